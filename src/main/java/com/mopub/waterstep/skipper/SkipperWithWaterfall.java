package com.mopub.waterstep.skipper;

import com.mopub.waterstep.waterfall.Waterfall;

/**
 * Base of the skippers that decide from the state of a waterfall.
 */
public abstract class SkipperWithWaterfall {
    protected final Waterfall waterfall;

    public SkipperWithWaterfall(Waterfall waterfall) {
        this.waterfall = waterfall;
    }
}
