/*
 * Assembles the OpenRTB device object from system info, screen metrics, build constants, and the
 * injected user agent and device type. Language, location and advertising id come from the request
 * info provider and the geo mapper. Each call to map reads fresh values, so the result follows
 * changes in connectivity or tracking settings.
 */
package com.smaato.sdk.ub.prebid.api.model.request;

import android.content.res.Resources;
import android.os.Build;

import com.smaato.sdk.core.ad.RequestInfoProvider;
import com.smaato.sdk.core.ad.UserInfo;
import com.smaato.sdk.core.datacollector.DataCollector;
import com.smaato.sdk.core.datacollector.SystemInfo;
import com.smaato.sdk.core.network.NetworkConnectionType;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.ub.util.OpenRTBUtils;

class DeviceMapper {

    private final int deviceType;
    private final String userAgent;
    private final DataCollector dataCollector;
    private final GeoMapper geoMapper;
    private final RequestInfoProvider requestInfoProvider;

    DeviceMapper(int deviceType,
                 String userAgent,
                 DataCollector dataCollector,
                 GeoMapper geoMapper,
                 RequestInfoProvider requestInfoProvider) {

        this.deviceType = deviceType;
        this.userAgent = Objects.requireNonNull(userAgent);
        this.dataCollector = Objects.requireNonNull(dataCollector);
        this.geoMapper = Objects.requireNonNull(geoMapper);
        this.requestInfoProvider = Objects.requireNonNull(requestInfoProvider);
    }

    public final Device map(UserInfo userInfo) {
        final SystemInfo systemInfo = dataCollector.getSystemInfo();
        // Limit ad tracking is reported as 1 both when it is enabled and when its state is unknown
        // (null); only an explicit false gives 0.
        final int lmt = (systemInfo.isGoogleLimitAdTrackingEnabled() == null || systemInfo.isGoogleLimitAdTrackingEnabled()) ? 1 : 0;
        NetworkConnectionType networkConnectionType = dataCollector.getSystemInfo().getNetworkConnectionType();
        return Device.buildWith((deviceBuilder) -> {
            // Width and height are the system display metrics in pixels.
            deviceBuilder.w = Resources.getSystem().getDisplayMetrics().widthPixels;
            deviceBuilder.h = Resources.getSystem().getDisplayMetrics().heightPixels;
            deviceBuilder.devicetype = deviceType;
            deviceBuilder.osv = String.valueOf(Build.VERSION.SDK_INT);
            deviceBuilder.lmt = lmt;
            // A null connection type maps to 0 without calling the converter.
            deviceBuilder.connectiontype = (networkConnectionType == null) ? 0 :
                    OpenRTBUtils.getConnectionType(networkConnectionType);
            deviceBuilder.os = "Android";
            deviceBuilder.make = Build.MANUFACTURER;
            deviceBuilder.ua = userAgent;
            deviceBuilder.model = Build.MODEL;
            deviceBuilder.language = requestInfoProvider.getLanguage(userInfo);
            deviceBuilder.geo = geoMapper.map(userInfo);
            deviceBuilder.carrier = systemInfo.getCarrierName();
            deviceBuilder.ifa = requestInfoProvider.getGoogleAdId();
        });
    }
}
