/*
 * Ad type strategy pairing a fixed presenter class with a key made by joining its field values
 * with "_". UnifiedBiddingInstance builds one per prebid request from the publisher id, the ad
 * unit id and, when given, the banner size ordinal.
 */
package com.smaato.sdk.ub;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.repository.AdTypeStrategy;
import com.smaato.sdk.core.util.Joiner;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.collections.Lists;

import java.util.List;

final class UBAdTypeStrategy extends AdTypeStrategy {

    private final Class<? extends AdPresenter> adPresenterClass;
    private final List<?> fieldValues;

    UBAdTypeStrategy(Class<? extends AdPresenter> adPresenterClass, List<?> fieldValues) {
        this.adPresenterClass = Objects.requireNonNull(adPresenterClass);
        this.fieldValues = Lists.toImmutableList(Objects.requireNonNull(fieldValues));
    }

    @NonNull
    @Override
    public final String getUniqueKey() {
        // Two strategies holding the same values in the same order produce the same key.
        return Joiner.join("_", fieldValues);
    }

    @NonNull
    @Override
    public final Class<? extends AdPresenter> getAdPresenterClass() {
        return adPresenterClass;
    }
}
