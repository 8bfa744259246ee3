// Plain stand-in for the ADSuyi ad SDK client (not the real one).
package cn.zalretro.adsuyi.util;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;

public class ADSuyiAdUtil {

    // The stand-in's ads are never released; only a missing one counts.
    public static boolean adInfoIsRelease(ADSuyiNativeAdInfo adInfo) {
        return adInfo == null;
    }
}
