/*
 * Builds the OpenRTB video object for fullscreen video impressions. Subclasses supply the skip
 * settings and whether the ad is rewarded, while EMPTY returns null for requests without video.
 */
package com.smaato.sdk.ub.prebid.api.model.request;

import com.smaato.sdk.core.ad.AdDimension;
import com.smaato.sdk.core.ad.AdFormat;
import com.smaato.sdk.core.util.collections.Lists;
import com.smaato.sdk.ub.util.MimeTypeUtils;
import com.smaato.sdk.ub.util.OpenRTBUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

abstract class VideoMapper {

    static final VideoMapper EMPTY = new VideoMapper(false) {
        @Override
        int getSkipValue() {
            return 0;
        }

        @Override
        int getSkipminValue() {
            return 0;
        }

        @Override
        boolean isRewarded() {
            return false;
        }

        @Override
        Video map() {
            return null;
        }
    };

    private final boolean isPhone;

    VideoMapper(boolean isPhone) {
        this.isPhone = isPhone;
    }

    Video map() {
        // isPhone picks the fullscreen dimension used for width and height.
        AdDimension adDimension = OpenRTBUtils.specifyFullscreenAdDimension(isPhone);
        Map<String, Object> ext = new HashMap<>();
        // The rewarded flag goes in ext as 1 or 0 rather than as a boolean.
        ext.put("rewarded", isRewarded() ? 1 : 0);
        return Video.buildWith(builder -> {
            builder.w = adDimension.getWidth();
            builder.h = adDimension.getHeight();
            builder.boxingallowed = 1;
            builder.startdelay = 0; // start immediately
            builder.skip = getSkipValue();
            builder.skipmin = getSkipminValue();
            builder.linearity = 1; // linear in-stream
            builder.playbackmethod = Collections.emptySet();
            builder.protocols = Collections.singleton(11);
            // Accepted creatives last from 5 to 30 seconds.
            builder.minduration = 5;
            builder.maxduration = 30;
            // Mime types are limited to those supported for the VIDEO format.
            builder.mimes = Lists.toImmutableList(MimeTypeUtils.getSupportedMimeTypes(AdFormat.VIDEO));
            builder.ext = ext;
            builder.api = Collections.singleton(7);
        });

    }

    /**
     * Subclasses return the skip flag and the minimum length before skipping; EMPTY returns 0 for
     * both.
     */
    abstract int getSkipValue();

    abstract int getSkipminValue();

    abstract boolean isRewarded();
}
