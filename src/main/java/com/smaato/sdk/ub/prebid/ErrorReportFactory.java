/*
 * Builds the report parameters that prebid error reports share, taken from the request and from
 * the data collector. The logger and configuration provider are package-visible fields, so other
 * code in this package can reach them.
 */
package com.smaato.sdk.ub.prebid;

import com.smaato.sdk.core.datacollector.DataCollector;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.collections.Lists;
import com.smaato.sdk.ub.config.ConfigurationProvider;
import com.smaato.sdk.ub.errorreporter.Param;

import java.util.List;

final class ErrorReportFactory {

    private final DataCollector dataCollector;
    final ConfigurationProvider configurationProvider;
    final Logger logger;

    ErrorReportFactory(Logger logger, DataCollector dataCollector, ConfigurationProvider configurationProvider) {
        this.logger = Objects.requireNonNull(logger);
        this.dataCollector = Objects.requireNonNull(dataCollector);
        this.configurationProvider = Objects.requireNonNull(configurationProvider);
    }

    /**
     * The order is fixed: publisher, timestamp, SDK version, connection type, then ad space.
     */
    final List<Param> createCommonParams(PrebidRequest prebidRequest) {
        return Lists.of(
                new Param.PublisherId(prebidRequest.publisherId),
                new Param.Timestamp(prebidRequest.timestamp),
                new Param.SdkVersion(),
                new Param.ConnectionType(dataCollector),
                new Param.AdSpaceId(prebidRequest.adSpaceId)
        );
    }
}
