/*
 * Turns a prebid response into the price and metadata values that go with a bid. buildBidPrice
 * scales the response price by the Smaato partner's bid adjustment percent and snaps it to a
 * multiple of the configured price granularity. When the snapped value is zero or negative, the
 * granularity itself is returned. buildMetadata copies the identifiers and the expiry from the ad
 * response. Both methods are static, so the stored converter plays no part in them.
 */
package com.smaato.sdk.ub.prebid;

import com.smaato.sdk.core.api.ApiAdResponse;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.Precision;
import com.smaato.sdk.core.util.collections.Iterables;
import com.smaato.sdk.core.util.collections.Maps;
import com.smaato.sdk.ub.UbId;
import com.smaato.sdk.ub.config.Configuration;
import com.smaato.sdk.ub.config.Partner;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Map;

final class BidParamBuilder {

    private final BidPriceConverter bidPriceConverter;

    BidParamBuilder(BidPriceConverter bidPriceConverter) {
        this.bidPriceConverter = Objects.requireNonNull(bidPriceConverter);
    }

    static BidPrice buildBidPrice(Configuration configuration, PrebidResponseData prebidResponseData) {
        Partner smaatoPartner = Iterables.filterFirst(configuration.getPartners(), Partner::isSmaato);

        double price = prebidResponseData.price;
        // Without a Smaato partner the adjustment is 0, so the adjusted price is 0 and the
        // granularity is returned unchanged.
        double adjustment = (smaatoPartner != null) ? smaatoPartner.getBidAdjustment() : 0;
        double priceGranularity = configuration.getPriceGranularity();

        double adjustedPriceDouble = adjustment * price / 100;
        // The adjustment is a percent: 90 with a price of 2.37 gives 2.133. With granularity 0.1
        // this is 21.33 steps, which rounds to 21, so grossPrice1 is 2.1 and grossPrice2 is 2.2.
        int adjustedPriceInt = (int) Math.round(adjustedPriceDouble / priceGranularity);
        double grossPrice1 = adjustedPriceInt * priceGranularity;
        if (!Precision.equals(grossPrice1, 0, priceGranularity)) {
            double grossPrice2 = (adjustedPriceInt + 1) * priceGranularity;
            int meaningfulDecimalPlaces = Math.min(10, BidPriceConverter.getNumberOfPrecisionDecimals(priceGranularity));

            // The lower step is kept only when it is strictly closer, so a tie goes to the upper
            // step. In the example 2.1 is 0.033 away against 0.067, so 2.1 is kept.
            if (Math.abs(grossPrice1 - adjustedPriceDouble) < Math.abs(grossPrice2 - adjustedPriceDouble)) {
                grossPrice2 = grossPrice1;
            }
            // Trims floating-point noise to the decimal count of the granularity, at most 10. It
            // uses HALF_EVEN with a precision of integer digits plus those decimals.
            if (BidPriceConverter.getNumberOfPrecisionDecimals(grossPrice2) > meaningfulDecimalPlaces) {
                String price2Str = String.valueOf(Math.round(grossPrice2));
                MathContext mathContext = new MathContext(price2Str.length() + meaningfulDecimalPlaces, RoundingMode.HALF_EVEN);
                grossPrice2 = new BigDecimal(grossPrice2).round(mathContext).doubleValue();
            }
            // A negative or zero result is dropped, and the granularity is returned as the price
            // instead.
            if (!(grossPrice2 < 0) && !Precision.equals(grossPrice2, 0, priceGranularity)) {
                priceGranularity = grossPrice2;
            }
        }

        return new BidPrice(priceGranularity);
    }

    static Map<String, Object> buildMetadata(UbId ubId, PrebidResponseData prebidResponseData) {
        ApiAdResponse apiAdResponse = prebidResponseData.apiPrebidResponse.apiAdResponse;
        return Maps.mapOf(
                Maps.entryOf("sma_ub_unique_id", ubId.toString()),
                Maps.entryOf("sma_ub_session_id", apiAdResponse.getSessionId()),
                Maps.entryOf("sma_ub_expiration_timestamp", apiAdResponse.getExpiration().getTimestamp())
        );
    }
}
