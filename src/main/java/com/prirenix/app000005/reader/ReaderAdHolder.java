/*
 * Shows a native ad inside a reader page. The constructor inflates the page and resolves its
 * container, description text and image. showAd applies the background color each time but asks
 * the ad SDK for a new ad only when the requested size differs from the last one it loaded for.
 * The listener places the first received ad into adContainer as an express view, a video feed or
 * an image feed, and reports a user close as an AdCloseEvent on the default EventBus for other
 * code to handle.
 */
package com.prirenix.app000005.reader;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeExpressAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeFeedAdInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiAdSize;
import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.AppConstants;
import com.prirenix.app000005.reader.event.AdCloseEvent;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 广告
 */
class ReaderAdHolder {

    private final Activity activity;
    ViewGroup rootView, adContainer;
    TextView descriptionText;
    ImageView adImage;
    /**
     * Last size an ad was requested for; both start at 0, so the first showAd call with any
     * non-zero size loads, and a 0 by 0 call before any load never does.
     */
    private int adWidth;
    private int adHeight;

    /**
     * Inflated without attaching; the caller adds rootView to a parent.
     */
    public ReaderAdHolder(Activity activity, ViewGroup parent) {
        this.activity = activity;
        rootView = (ViewGroup) LayoutInflater.from(activity)
                .inflate(R.layout.reader_view_advertise, parent, false);
        adContainer = rootView.findViewById(R.id.reader_ad_view_group);
        descriptionText = rootView.findViewById(R.id.reader_ad_description_text_view);
        adImage = rootView.findViewById(R.id.reader_ad_image_view);
    }

    /**
     * theme is used directly as a color int for the container background.
     */
    void showAd(int theme, int showWidth, int showHeight, String adId) {
        adContainer.setBackgroundColor(theme);
        // First showAd(theme, 1080, 1600, id) differs from 0 by 0 and loads; a repeat with 1080 by
        // 1600 only recolors; 1600 by 1080 loads again.
        if (showWidth != adWidth || showHeight != adHeight) {
            adWidth = showWidth;
            adHeight = showHeight;
            ADSuyiNativeAd nativeAd = new ADSuyiNativeAd(activity);
            // Sizes come from the measured sizes of adContainer and adImage, not from showWidth
            // and showHeight, so both views need a layout pass before this call or the SDK gets
            // zero sizes.
            nativeAd.setLocalExtraParams(new ADSuyiExtraParams.Builder()
                    .adSize(new ADSuyiAdSize(adContainer.getMeasuredWidth(),
                            adContainer.getMeasuredHeight()))
                    .nativeAdMediaViewSize(new ADSuyiAdSize(adImage.getMeasuredWidth(),
                            adImage.getMeasuredHeight()))
                    .nativeAdPlayWithMute(false)
                    .build());
            //监听
            nativeAd.setListener(new ADSuyiNativeAdListener() {
                @Override
                public void onAdClick(ADSuyiNativeAdInfo adSuyiAdInfo) {

                }

                @Override
                public void onAdClose(ADSuyiNativeAdInfo adSuyiAdInfo) {
                    // The holder only posts the event; removing the page or ad is left to
                    // subscribers.
                    EventBus.getDefault().post(new AdCloseEvent());
                }

                @Override
                public void onRenderFailed(ADSuyiNativeAdInfo adSuyiAdInfo,
                                           ADSuyiError adSuyiError) {
                    Log.d("ADSuyi", "onRenderFailed() - " + adSuyiError);
                }

                @Override
                public void onAdExpose(ADSuyiNativeAdInfo adSuyiNativeAdInfo) {

                }

                @Override
                public void onAdReceive(List<ADSuyiNativeAdInfo> list) {
                    // A null or empty result leaves the container unchanged.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    // Only the first ad is used, matching the count of 1 passed to loadAd.
                    final ADSuyiNativeAdInfo adSuyiNativeAdInfo = list.get(0);
                    // Stops when the SDK utility reports this ad info as released.
                    if (ADSuyiAdUtil.adInfoIsRelease(adSuyiNativeAdInfo)) {
                        return;
                    }
                    // An express ad that is not an ADSuyiNativeExpressAdInfo matches neither
                    // branch and shows nothing.
                    if (adSuyiNativeAdInfo.isNativeExpress()) {
                        if (adSuyiNativeAdInfo instanceof ADSuyiNativeExpressAdInfo) {
                            ADSuyiNativeExpressAdInfo expressAdInfo =
                                    (ADSuyiNativeExpressAdInfo) adSuyiNativeAdInfo;
                            View nativeExpressAdView =
                                    expressAdInfo.getNativeExpressAdView(adContainer);
                            // The express view is added to the container before render is called
                            // on it.
                            ADSuyiViewUtil.addAdViewToAdContainer(adContainer, nativeExpressAdView);
                            expressAdInfo.render(adContainer);
                        }
                    } else if (adSuyiNativeAdInfo instanceof ADSuyiNativeFeedAdInfo) {
                        ADSuyiNativeFeedAdInfo feedAdInfo = (ADSuyiNativeFeedAdInfo) adSuyiNativeAdInfo;
                        //视频广告
                        if (feedAdInfo.hasMediaView()) {
                            // Feed ads with a media view are treated as video; each holder is
                            // built on adContainer and bound with the activity.
                            FeedVideoAdHolder videoAdHolder = new FeedVideoAdHolder(adContainer);
                            videoAdHolder.bindAd(activity, feedAdInfo);
                        } else {
                            //图片广告
                            FeedImageAdHolder imageAdHolder = new FeedImageAdHolder(adContainer);
                            imageAdHolder.bindAd(activity, feedAdInfo);
                        }
                    }
                }

                @Override
                public void onAdFailed(ADSuyiError adSuyiError) {
                    Log.d("ADSuyi", "onAdFailed() - " + adSuyiError);
                }
            });
            //限定广告平台
            if (!TextUtils.isEmpty(AppConstants.AD_ONLY_SUPPORT_PLATFORM)) {
                nativeAd.setOnlySupportPlatform(AppConstants.AD_ONLY_SUPPORT_PLATFORM);
            }

            //加载广告
            nativeAd.loadAd(adId, 1);
        }
    }
}
