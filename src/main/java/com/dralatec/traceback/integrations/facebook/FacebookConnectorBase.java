package com.dralatec.traceback.integrations.facebook;

import android.content.Context;

import com.dralatec.traceback.IAgent;

/**
 * Base of the Facebook connector: keeps the context and the agent it is given.
 */
public abstract class FacebookConnectorBase {
    protected final Context context;
    protected final IAgent agent;

    protected FacebookConnectorBase(Context context, IAgent agent) {
        this.context = context;
        this.agent = agent;
    }
}
