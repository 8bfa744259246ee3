/*
 * Puts a native feed ad's view, built for the given activity, into the container fixed at
 * construction; FeedVideoAdHolder reuses this unchanged.
 */
package com.prirenix.app000005.reader;

import android.app.Activity;
import android.view.ViewGroup;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeFeedAdInfo;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

/**
 * 图片信息流广告
 */
class FeedImageAdHolder {

    private final ViewGroup adContainer;

    FeedImageAdHolder(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    void bindAd(Activity activity, ADSuyiNativeFeedAdInfo adInfo) {
        ADSuyiViewUtil.addAdViewToAdContainer(adContainer, adInfo.getAdView(activity));
    }
}
