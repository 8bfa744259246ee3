// Plain stand-in for the ADSuyi ad SDK client (not the real one).
package cn.zalretro.adsuyi.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeFeedAdInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers each load on the main thread with plain image feed ads made from the position id.
 */
public class ADSuyiNativeAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ADSuyiNativeAdListener listener;

    public ADSuyiNativeAd(Activity activity) {
    }

    public void setLocalExtraParams(ADSuyiExtraParams params) {
    }

    public void setListener(ADSuyiNativeAdListener listener) {
        this.listener = listener;
    }

    public void setOnlySupportPlatform(String platform) {
    }

    public void loadAd(final String posId, final int count) {
        mainHandler.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onAdFailed(new ADSuyiError(-1, "empty position id"));
                return;
            }
            List<ADSuyiNativeAdInfo> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new ADSuyiNativeFeedAdInfo(posId, listener));
            }
            listener.onAdReceive(ads);
        });
    }
}
