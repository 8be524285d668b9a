/*
 * Contract for starting prebid loads and asking how many more a key can accept.
 */
package com.smaato.sdk.ub.prebid;

import com.smaato.sdk.ub.config.Configuration;

interface PrebidLoaderRegistry {
    void loadPrebid(PrebidRequest prebidRequest, Configuration configuration, PrebidLoader.Listener listener);

    int remainingCapacity(String key);
}
