// Plain stand-in for the ADSuyi ad SDK client (not the real one).
package cn.zalretro.adsuyi.ad.data;

import android.view.View;
import android.view.ViewGroup;

public interface ADSuyiNativeExpressAdInfo extends ADSuyiNativeAdInfo {

    View getNativeExpressAdView(ViewGroup container);

    void render(ViewGroup container);
}
