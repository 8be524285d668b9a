/*
 * Converts a prebid error into the public bid request error, keeping the publisher, ad space and
 * banner size from the original request.
 */
package com.smaato.sdk.ub.prebid;

import com.smaato.sdk.ub.UBBidRequestError;
import com.smaato.sdk.ub.UBError;

class UBBidRequestErrorMapper {

    static UBBidRequestError map(PrebidError prebidError) {
        UBError ubError;
        // Only connection, network and timeout failures count as network errors; everything else,
        // including cancellation and the cache limit, becomes INTERNAL_ERROR.
        switch (prebidError.error) {
            case NO_CONNECTION:
            case NETWORK:
            case TIMEOUT:
                ubError = UBError.NETWORK_ERROR;
                break;
            default:
                ubError = UBError.INTERNAL_ERROR;
        }

        return new UBBidRequestError(ubError,
                prebidError.prebidRequest.publisherId,
                prebidError.prebidRequest.adSpaceId,
                prebidError.prebidRequest.bannerSize);
    }

}
