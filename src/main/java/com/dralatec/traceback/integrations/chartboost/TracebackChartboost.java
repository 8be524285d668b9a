package com.dralatec.traceback.integrations.chartboost;

import android.content.Context;

import com.dralatec.traceback.IAgent;

/**
 * Final connector for Chartboost that only fixes the version constants; all behaviour comes from
 * ChartboostConnectorBase. Chartboost SDK versions from 6.4.0 through 7.3.0 are the declared
 * supported range.
 */
public final class TracebackChartboost extends ChartboostConnectorBase {
    /* Connector-specific Versions
    ***********************************************************/
    public static final String CONNECTOR_VERSION = "4.0.0";

    /* Versions Related To The Agent
    ***********************************************************/
    public static final String MIN_AGENT_VERSION = "4.0.0";

    /* Versions Related To Chartboost's SDK
    ***********************************************************/

    /**
     * Minimum version supported of chartboost's SDK.
     */
    public static final String SDK_MIN_SUPPORTED_VERSION = "6.4.0";

    /**
     * Maximum version supported of chartboost's SDK.
     */
    public static final String SDK_MAX_SUPPORTED_VERSION = "7.3.0";

    /**
     * Takes the context and agent and passes both straight to the base class, which this class
     * never stores or checks itself.
     */
    public TracebackChartboost(Context context, IAgent agent) {
        super(context, agent);
    }
}
