// Plain stand-in for the ADSuyi ad SDK client (not the real one).
package cn.zalretro.adsuyi.ad.listener;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;

import java.util.List;

public interface ADSuyiNativeAdListener {

    void onAdClick(ADSuyiNativeAdInfo adInfo);

    void onAdClose(ADSuyiNativeAdInfo adInfo);

    void onRenderFailed(ADSuyiNativeAdInfo adInfo, ADSuyiError error);

    void onAdExpose(ADSuyiNativeAdInfo adInfo);

    void onAdReceive(List<ADSuyiNativeAdInfo> list);

    void onAdFailed(ADSuyiError error);
}
