/*
 * Translates network client failures into prebid loader error codes, folding the two I/O failures
 * and the generic failure into NETWORK.
 */
package com.smaato.sdk.ub.prebid;

import com.smaato.sdk.core.api.ApiConnector;
import com.smaato.sdk.core.network.NetworkClient;
import com.smaato.sdk.core.util.fi.Function;

class NetworkErrorMapper implements Function<NetworkClient.Error, PrebidLoader.Error> {

    @Override
    public PrebidLoader.Error apply(NetworkClient.Error arg) {
        switch (arg) {
            case TIMEOUT:
                return PrebidLoader.Error.TIMEOUT;
            case NO_NETWORK_CONNECTION:
                return PrebidLoader.Error.NO_CONNECTION;
            case CANCELLED:
                return PrebidLoader.Error.CANCELLED;
            case IO_ERROR:
            case IO_TOO_MANY_REDIRECTS:
            case GENERIC:
                return PrebidLoader.Error.NETWORK;
            // Any network error constant not listed above raises IllegalArgumentException instead
            // of mapping to a default code.
            default:
                throw new IllegalArgumentException(String.format("Unexpected %s : %s", ApiConnector.class.getSimpleName(), ApiConnector.Error.class.getSimpleName()));
        }
    }
}
