/*
 * Builds the OpenRTB user object from user info and custom key-value pairs, gating personal fields
 * on the GDPR data source. Gender and year of birth are filled only when the consent data allows
 * that parameter. Keywords and the consent string pass through as they are, and custom pairs are
 * renamed and flattened to strings.
 */
package com.smaato.sdk.ub.prebid.api.model.request;

import com.smaato.sdk.core.Gender;
import com.smaato.sdk.core.KeyValuePairs;
import com.smaato.sdk.core.ad.UserInfo;
import com.smaato.sdk.core.gdpr.PiiParam;
import com.smaato.sdk.core.gdpr.SomaGdprDataSource;
import com.smaato.sdk.core.util.CurrentTimeProvider;
import com.smaato.sdk.core.util.Joiner;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.collections.Maps;
import com.smaato.sdk.core.util.fi.Function;

import java.util.List;
import java.util.Map;

class UserMapper {

    private final SomaGdprDataSource somaGdprDataSource;
    private final CurrentTimeProvider currentTimeProvider;

    UserMapper(SomaGdprDataSource somaGdprDataSource,
               CurrentTimeProvider currentTimeProvider) {
        this.somaGdprDataSource = Objects.requireNonNull(somaGdprDataSource);
        this.currentTimeProvider = Objects.requireNonNull(currentTimeProvider);
    }

    public final User map(UserInfo userInfo,
                          KeyValuePairs keyValuePairs) {

        // Consent is checked again on each call, so a change in GDPR data affects the next
        // request.
        final String gender = somaGdprDataSource.getSomaGdprData().isUsageAllowedFor(PiiParam.GENDER) ?
                Objects.transformOrNull(userInfo.getGender(), this::mapGender) : null;

        final Integer yob = somaGdprDataSource.getSomaGdprData().isUsageAllowedFor(PiiParam.AGE) ?
                Objects.transformOrNull(userInfo.getAge(), this::calculateYob) : null;

        return new User(gender,
                yob,
                Objects.transformOrNull(keyValuePairs, this::mapKeyValuePairs),
                userInfo.getKeywords(),
                somaGdprDataSource.getSomaGdprData().getConsentString()
        );
    }

    /**
     * For example, the key "genre" with values ["rock","jazz"] becomes "cs_genre" mapped to
     * "rock,jazz".
     */
    private Map<String, String> mapKeyValuePairs(KeyValuePairs keyValuePairs) {
        Function<Map.Entry<String, List<String>>, String> keyMapper = entry -> String.format("cs_%s", entry.getKey());
        Function<Map.Entry<String, List<String>>, String> valueMapper = entry -> Joiner.join(",", entry.getValue());
        return Maps.toMap(keyValuePairs.getAllKeyValuePairs().entrySet(), keyMapper, valueMapper);
    }

    /**
     * The year of birth is the current year minus the age, so an age of 30 gives the current year
     * minus 30, whether or not the birthday has passed.
     */
    private Integer calculateYob(int age) {
        return currentTimeProvider.getCurrentYear() - age;
    }

    private String mapGender(Gender gender) {
        // Any Gender value not listed below throws IllegalArgumentException.
        switch (Objects.requireNonNull(gender)) {
            case MALE:
                return "M";
            case FEMALE:
                return "F";
            case OTHER:
                return "O";
            default:
                throw new IllegalArgumentException("Unable to parse unknown Gender: %s" + gender.name());
        }
    }
}
