/*
 * Holds the collaborators for unified bidding under one publisher id and runs prebid requests
 * through them. requestPrebid builds the field values that identify the ad type and turns them
 * into a UBAdTypeStrategy through adTypeStrategyProviderFunction. It then hands everything, with
 * the current user info and shared key-value pairs, to the prebid provider on the io scheduler.
 * The provider's result reaches the listener on the UI thread. isMissingParameters lets callers
 * check required arguments up front and log every absent one in a single error.
 */
package com.smaato.sdk.ub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.SdkConfiguration;
import com.smaato.sdk.core.ad.AdFormat;
import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.ad.SharedKeyValuePairsHolder;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.repository.AdTypeStrategy;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.Pair;
import com.smaato.sdk.core.util.Threads;
import com.smaato.sdk.core.util.collections.Lists;
import com.smaato.sdk.core.util.collections.Maps;
import com.smaato.sdk.core.util.fi.BiFunction;
import com.smaato.sdk.core.util.fi.Function;
import com.smaato.sdk.flow.Flow;
import com.smaato.sdk.ub.config.ConfigurationProvider;
import com.smaato.sdk.ub.prebid.PrebidProvider;
import com.smaato.sdk.util.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class UnifiedBiddingInstance {

    @NonNull
    private final SdkConfiguration sdkConfiguration;
    @NonNull
    private final PrebidProvider prebidProvider;
    @NonNull
    final String publisherId;
    @NonNull
    final Logger logger;
    @NonNull final ConfigurationProvider configurationProvider;
    @NonNull final SharedKeyValuePairsHolder sharedKeyValuePairsHolder;
    @NonNull
    private final Schedulers executors;
    @NonNull
    final Map<Class<? extends AdPresenter>, Set<AdFormat>> supportedAdFormats;

    /**
     * Kept as a function field so requestPrebid can apply it inside the flow's map step; both
     * arguments are passed through requireNonNull.
     */
    @NonNull
    private final BiFunction<Class<? extends AdPresenter>, List<?>, AdTypeStrategy>
            adTypeStrategyProviderFunction = (adPresenterClass, fieldValues) ->
            new UBAdTypeStrategy(Objects.requireNonNull(adPresenterClass), Objects.requireNonNull(fieldValues));

    UnifiedBiddingInstance(@NonNull String publisherId,
                           @NonNull Logger logger,
                           @NonNull Map<Class<? extends AdPresenter>, Set<AdFormat>> supportedAdFormats,
                           @NonNull PrebidProvider prebidProvider,
                           @NonNull ConfigurationProvider configurationProvider,
                           @NonNull SharedKeyValuePairsHolder sharedKeyValuePairsHolder,
                           @NonNull SdkConfiguration sdkConfiguration,
                           @NonNull Schedulers executors) {
        this.publisherId = Objects.requireNonNull(publisherId);
        this.logger = Objects.requireNonNull(logger);
        this.supportedAdFormats = Maps.toImmutableMap(Objects.requireNonNull(supportedAdFormats));
        this.prebidProvider = Objects.requireNonNull(prebidProvider);
        this.configurationProvider = Objects.requireNonNull(configurationProvider);
        this.sharedKeyValuePairsHolder = Objects.requireNonNull(sharedKeyValuePairsHolder);
        this.sdkConfiguration = Objects.requireNonNull(sdkConfiguration);
        this.executors = Objects.requireNonNull(executors);
    }

    /**
     * The publisherId parameter shadows the field, so the parameter is what goes into the key and
     * the provider call.
     */
    final void requestPrebid(
            @NonNull String publisherId,
            @NonNull String adUnitId,
            @NonNull Class<? extends AdPresenter> adPresenterClass,
            @NonNull Set<AdFormat> supportedAdFormat,
            @Nullable UBBannerSize ubBannerSize,
            @NonNull final UnifiedBidding.PrebidListener listener) {

        Flow.fromCallable(() -> {
            // Without a banner size the values have two parts; with one, the size's ordinal is
            // appended, so the same ad unit at different sizes gets distinct strategies. For
            // example, publisher "p", unit "u" and ordinal 2 give the values p, u, 2.
            if (ubBannerSize == null) {
                return Lists.of(publisherId, adUnitId);
            } else {
                return Lists.of(publisherId, adUnitId, ubBannerSize.ordinal());
            }
        })
                .map(fieldValues -> adTypeStrategyProviderFunction.apply(adPresenterClass, fieldValues))
                .doOnNext(adTypeStrategy -> prebidProvider.requestPrebid(
                        publisherId,
                        adUnitId,
                        supportedAdFormat,
                        adTypeStrategy,
                        sdkConfiguration.getUserInfo(),
                        sharedKeyValuePairsHolder.getKeyValuePairs(),
                        ubBannerSize,
                        (bid, exception) -> Threads.runOnUi(() -> listener.onPrebidResult(bid, exception))))
                .subscribeOn(executors.io())
                .observeOn(executors.main())
                .subscribe();
    }

    /**
     * Each pair holds a value and its parameter name. For example, (null, "adUnitId") with ("p",
     * "publisherId") logs [adUnitId] once and returns true; with no pairs, or no null values, it
     * returns false without logging.
     */
    final boolean isMissingParameters(@NonNull Pair<?, String>... toCheck) {
        final List<String> missedParameters = new ArrayList<>();
        for (Pair<?, String> pair: toCheck) {
            if (pair.first() == null) {
                // The name is passed through requireNonNull, so every pair whose value may be
                // missing must carry a name.
                missedParameters.add(Objects.requireNonNull(pair.second()));
            }
        }

        if (missedParameters.isEmpty()) {
            return false;
        }
        logger.error(LogDomain.UNIFIED_BIDDING, "Missing required parameter(s): %s", missedParameters);
        return true;
    }

    /**
     * Function from a string to an instance, declared here for subclasses to implement.
     */
    abstract static class InitFunction implements Function<String, UnifiedBiddingInstance> {
    }
}
