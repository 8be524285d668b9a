/*
 * Turns ad loader failures into sampled error reports. report maps each AdLoader.Error to one of
 * four reporting categories, looks up the publisher's creative error logging rate, and passes a
 * Report built by createReport to the error reporter. Failures with no category are dropped
 * without a report. Each report combines the factory's common parameters for the request with
 * category-specific parameters and carries the same sampling rate.
 */
package com.smaato.sdk.ub.ad;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.UbErrorReporting;
import com.smaato.sdk.core.ad.AdLoader;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.collections.Lists;
import com.smaato.sdk.ub.errorreporter.ErrorReporter;
import com.smaato.sdk.ub.errorreporter.Report;

final class AdLoaderUbErrorReporting implements UbErrorReporting {

    @NonNull
    private final ErrorReporter errorReporter;

    @NonNull
    private final ErrorReportFactory reportFactory;

    AdLoaderUbErrorReporting(@NonNull ErrorReporter errorReporter,
                             @NonNull ErrorReportFactory reportFactory) {
        this.errorReporter = Objects.requireNonNull(errorReporter);
        this.reportFactory = Objects.requireNonNull(reportFactory);
    }

    @Override
    public final void report(@NonNull AdLoader.Error failReason, @NonNull Param param) {
        Error error;

        // NO_AD and NO_MANDATORY_CACHE count as failed cache access. Presenter, response and API
        // failures count as a damaged creative, bad request and configuration errors as a wrong
        // type, and both expiry cases as an expired cache.
        switch (failReason) {
            case NO_AD:
            case NO_MANDATORY_CACHE:
                error = Error.AD_FAILED_CACHE_ACCESS;
                break;
            case PRESENTER_BUILDER_GENERIC:
            case INVALID_RESPONSE:
            case API:
                error = Error.AD_DAMAGED_CREATIVE;
                break;
            case BAD_REQUEST:
            case CONFIGURATION_ERROR:
                error = Error.AD_WRONG_TYPE;
                break;
            case TTL_EXPIRED:
            case CREATIVE_RESOURCE_EXPIRED:
                error = Error.AD_EXPIRED_CACHE;
                break;
            // Any other loader error returns before the configuration lookup, so nothing is
            // reported.
            default:
                return;
        }

        // The rate comes from the creative setting of the publisher's configuration and is used
        // both inside the category parameters and as the report's own sampling value.
        int samplingPct = reportFactory.configurationProvider.getConfiguration(param.publisherId())
                .getErrorLoggingRate().getCreative();
        errorReporter.report(
                createReport(param, samplingPct, error));
    }

    private Report createReport(@NonNull Param param, int samplingPct, @NonNull Error error) {
        // Every category gives a two-part list: first the common parameters from param, then the
        // category's own parameters built from the sampling rate.
        switch (error) {
            case AD_DAMAGED_CREATIVE:
                return new Report(
                        Lists.of(
                                reportFactory.createCommonParams(param),
                                ErrorReportFactory.createForDamagedCreative(samplingPct)
                        ),
                        samplingPct);
            case AD_WRONG_TYPE:
                return new Report(
                        Lists.of(
                                reportFactory.createCommonParams(param),
                                ErrorReportFactory.createForWrongType(samplingPct)
                        ),
                        samplingPct);
            case AD_EXPIRED_CACHE:
                return new Report(
                        Lists.of(
                                reportFactory.createCommonParams(param),
                                ErrorReportFactory.createForExpiredCache(samplingPct)
                        ),
                        samplingPct);
            case AD_FAILED_CACHE_ACCESS:
                return new Report(
                        Lists.of(
                                reportFactory.createCommonParams(param),
                                ErrorReportFactory.createForFailedCacheAccess(samplingPct)
                        ),
                        samplingPct);
            // Reached only for a category without a case here. It logs the value and returns
            // Report.EMPTY, which report still passes to the error reporter.
            default:
                String errorMessage = String.format("Cannot create error report: unexpected %s: %s",
                        Error.class.getSimpleName(),
                        error);
                reportFactory.logger.error(LogDomain.UNIFIED_BIDDING, errorMessage);
                return Report.EMPTY;
        }
    }
}
