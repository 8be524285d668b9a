/*
 * Builds the fixed parameter list for an error report, in this order: publisher id, timestamp, SDK
 * version, connection type read through the DataCollector, a sample rate of 100 and the error
 * type. The logger is a package-visible field and plays no part in building the list.
 */
package com.smaato.sdk.ub.config;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.datacollector.DataCollector;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.collections.Lists;
import com.smaato.sdk.ub.errorreporter.Param;

import java.util.List;

final class ErrorReportFactory {

    @NonNull
    final Logger logger;

    @NonNull
    private final DataCollector dataCollector;

    ErrorReportFactory(@NonNull Logger logger,
                       @NonNull DataCollector dataCollector) {
        this.logger = Objects.requireNonNull(logger);
        this.dataCollector = Objects.requireNonNull(dataCollector);
    }

    @NonNull
    final List<Param> createParams(@NonNull String errorType,
                                   @NonNull String publisherId,
                                   long timestamp) {
        // The timestamp is passed through unchanged, so the caller decides its unit.
        return Lists.of(
                new Param.PublisherId(publisherId),
                new Param.Timestamp(timestamp),
                new Param.SdkVersion(),
                new Param.ConnectionType(dataCollector),
                new Param.SampleRate(100),
                new Param.ErrorType(errorType)
        );
    }
}
