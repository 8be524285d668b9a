package com.mopub.waterstep;

import static org.junit.Assert.assertEquals;

import com.mopub.waterstep.lineitem.AdLoadForUnity;
import com.mopub.waterstep.lineitem.LineItemForUnity;

import org.junit.Test;

public class UtilsKtTest {

    @Test
    public void resolveNetworkNameTakesFirstMatchAndFallsBackToMopub() {
        assertEquals("fyber", UtilsKt.resolveNetworkName("InneractiveFyberInterstitial"));
        assertEquals("Fyber", UtilsKt.resolveNetworkName("FyberRewardedVideo"));
        assertEquals("admob", UtilsKt.resolveNetworkName("GooglePlayServicesBanner"));
        assertEquals("smaato", UtilsKt.resolveNetworkName("SomaMopubAdapter"));
        assertEquals("mopub", UtilsKt.resolveNetworkName("googleplayBanner"));
    }

    @Test
    public void unityJsonStrings() {
        assertEquals("{\"ad_type\": \"banner\", \"stepback\": \"true\", \"fill_index\": \"2\", "
                        + "\"previous_fill_index\": \"5\", \"is_lat\": \"false\", \"network\": \"admob\", "
                        + "\"line\": \"admob_2\", \"current_floor\": \"1.5\", \"previous_floor\": \"3.0\", "
                        + "\"duration\": \"120\"}",
                UtilsKt.convertLineItemForUnityToJsonString(new LineItemForUnity(
                        "banner", true, 2, 5, false, "admob", "admob_2", "1.5", "3.0", 120L)));
        assertEquals("{\"ad_type\": \"interstitial\", \"stepback\": \"false\", \"fill_index\": \"1\", "
                        + "\"previous_fill_index\": \"1\", \"is_lat\": \"true\", \"network\": \"vungle\", "
                        + "\"line\": \"v1\", \"current_floor\": \"2.0\", \"previous_floor\": \"2.0\", "
                        + "\"duration\": \"80\", \"total_duration\": \"400\"}",
                UtilsKt.convertAdLoadForUnityToJsonString(new AdLoadForUnity(
                        "interstitial", false, 1, 1, true, "vungle", "v1", "2.0", "2.0", 80L, 400L)));
        assertEquals("{\"event\": \"ad_loaded\", \"data\": \"{}\"}",
                UtilsKt.convertUnityMessageToJsonString("ad_loaded", "{}"));
    }

    @Test
    public void epochToDate() {
        assertEquals(1_600_000_000_000L, UtilsKt.epochToDate(1_600_000_000_000L).getTime());
    }
}
