package com.mopub.waterstep.lineitem;

import com.mopub.common.AdFormat;

/**
 * One line item of the waterfall. Compared by identity; the CPM is a string as the ad server
 * gives it, and Waterfall rewrites it when it cannot be parsed.
 */
public class LineItem {
    private final int waterfallIndex;
    private final int networkIndex;
    private final String network;
    private final AdFormat adFormat;
    private String cpm;

    public LineItem(int waterfallIndex, int networkIndex, String network, AdFormat adFormat, String cpm) {
        this.waterfallIndex = waterfallIndex;
        this.networkIndex = networkIndex;
        this.network = network;
        this.adFormat = adFormat;
        this.cpm = cpm;
    }

    public int getWaterfallIndex() {
        return waterfallIndex;
    }

    public int getNetworkIndex() {
        return networkIndex;
    }

    public String getNetwork() {
        return network;
    }

    public AdFormat getAdFormat() {
        return adFormat;
    }

    public String getCpm() {
        return cpm;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }
}
