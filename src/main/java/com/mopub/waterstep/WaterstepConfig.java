package com.mopub.waterstep;

import com.mopub.common.AdFormat;

/**
 * Per-format stepdown CPM and stepback count, set by the program that hosts the library. Until it
 * sets them, the stepdown is "3.00" and the stepback 3.
 */
public final class WaterstepConfig {
    private static String bannerAdmobStepdown = "3.00";
    private static String interstitialAdmobStepdown = "3.00";
    private static String rewardedVideoAdmobStepdown = "3.00";
    private static int bannerStepback = 3;
    private static int interstitialStepback = 3;
    private static int rewardedVideoStepback = 3;

    private WaterstepConfig() {
    }

    public static String getAdFormatAdmobStepdown(AdFormat adFormat) {
        return UtilsKt.resolveValueFromAdFormat(adFormat,
                bannerAdmobStepdown, interstitialAdmobStepdown, rewardedVideoAdmobStepdown);
    }

    public static int getAdFormatStepback(AdFormat adFormat) {
        return UtilsKt.resolveValueFromAdFormat(adFormat,
                bannerStepback, interstitialStepback, rewardedVideoStepback);
    }

    public static void setBannerAdmobStepdown(String stepdown) {
        bannerAdmobStepdown = stepdown;
    }

    public static void setInterstitialAdmobStepdown(String stepdown) {
        interstitialAdmobStepdown = stepdown;
    }

    public static void setRewardedVideoAdmobStepdown(String stepdown) {
        rewardedVideoAdmobStepdown = stepdown;
    }

    public static void setBannerStepback(int stepback) {
        bannerStepback = stepback;
    }

    public static void setInterstitialStepback(int stepback) {
        interstitialStepback = stepback;
    }

    public static void setRewardedVideoStepback(int stepback) {
        rewardedVideoStepback = stepback;
    }
}
