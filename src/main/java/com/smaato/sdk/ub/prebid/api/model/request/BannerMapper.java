/*
 * Builds the OpenRTB banner object for an impression, with subclasses deciding the size from the
 * request. EMPTY yields a null banner and a 0x0 size when no banner is wanted.
 */
package com.smaato.sdk.ub.prebid.api.model.request;

import com.smaato.sdk.core.ad.AdFormat;
import com.smaato.sdk.core.util.Size;
import com.smaato.sdk.core.util.collections.Lists;
import com.smaato.sdk.core.util.collections.Sets;
import com.smaato.sdk.ub.prebid.PrebidRequest;
import com.smaato.sdk.ub.util.MimeTypeUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

abstract class BannerMapper {

    final static BannerMapper EMPTY = new BannerMapper() {

        @Override
        Size specifySize(PrebidRequest request) {
            return new Size(0, 0);
        }

        @Override
        Banner map(String impId, PrebidRequest request) {
            return null;
        }
    };

    Banner map(String impId, PrebidRequest request) {
        Size size = specifySize(request);
        return Banner.buildWith(builder -> {
            builder.id = impId;
            builder.w = size.width;
            builder.h = size.height;
            // The API set is filled only for rich media requests; otherwise it is empty.
            builder.api = request.adFormats.contains(AdFormat.RICH_MEDIA) ?
                    Collections.unmodifiableSet(Sets.of(
                            6,
                            7)) : Collections.emptySet();
            // Copies the formats so that removing VIDEO leaves the request untouched; the mime
            // types then come only from the remaining display formats.
            final Set<AdFormat> adFormats = new HashSet<>(request.adFormats);
            adFormats.remove(AdFormat.VIDEO);
            builder.mimes = Lists.toImmutableList(MimeTypeUtils.getSupportedMimeTypes(adFormats));
        });
    }


    abstract Size specifySize(PrebidRequest request);
}
