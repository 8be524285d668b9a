package com.dralatec.traceback.integrations.facebook;

import android.content.Context;

import com.dralatec.traceback.IAgent;

/**
 * Final connector for Facebook that only fixes the version constants; all behaviour comes from
 * FacebookConnectorBase. Its connector version 4.0.2 still requires agent 4.0.0 or later.
 */
public final class TracebackFacebook extends FacebookConnectorBase {

    /* Connector-specific Versions
    ***********************************************************/
    public static final String CONNECTOR_VERSION = "4.0.2";

    /* Versions Related To The Agent
    ***********************************************************/
    public static final String MIN_AGENT_VERSION = "4.0.0";

    /* Versions Related To Facebook's SDK
    ***********************************************************/

    /**
     * Minimum version supported of Facebook's SDK.
     */
    public static final String SDK_MIN_SUPPORTED_VERSION = "4.22.0";

    /**
     * Maximum version supported of Facebook's SDK.
     */
    public static final String SDK_MAX_SUPPORTED_VERSION = "5.1.0";

    /**
     * Takes the context and agent and passes both unchanged to the base class, adding no setup of
     * its own.
     */
    public TracebackFacebook(Context context, IAgent agent) {
        super(context, agent);
    }

}
