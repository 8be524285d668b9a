/*
 * Stand-in for the ad SDK's AdFormat, which no registry serves: only the constants that the
 * waterstep code names.
 */
package com.mopub.common;

public enum AdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED_VIDEO
}
