// Plain stand-in for the ADSuyi ad SDK client (not the real one).
package cn.zalretro.adsuyi.util;

import android.view.View;
import android.view.ViewGroup;

public class ADSuyiViewUtil {

    /**
     * Replaces whatever the container holds with the ad view.
     */
    public static void addAdViewToAdContainer(ViewGroup container, View adView) {
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView);
    }
}
