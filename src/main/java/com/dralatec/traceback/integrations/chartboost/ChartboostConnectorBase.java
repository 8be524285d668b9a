package com.dralatec.traceback.integrations.chartboost;

import android.content.Context;

import com.dralatec.traceback.IAgent;

/**
 * Base of the Chartboost connector: keeps the context and the agent it is given.
 */
public abstract class ChartboostConnectorBase {
    protected final Context context;
    protected final IAgent agent;

    protected ChartboostConnectorBase(Context context, IAgent agent) {
        this.context = context;
        this.agent = agent;
    }
}
