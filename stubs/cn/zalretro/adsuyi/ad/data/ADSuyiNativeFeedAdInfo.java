// Plain stand-in for the ADSuyi ad SDK client (not the real one).
package cn.zalretro.adsuyi.ad.data;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;

/**
 * A plain image feed ad: its view names the position and has a close control.
 */
public class ADSuyiNativeFeedAdInfo implements ADSuyiNativeAdInfo {

    private final String posId;
    private final ADSuyiNativeAdListener listener;

    public ADSuyiNativeFeedAdInfo(String posId, ADSuyiNativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    public boolean hasMediaView() {
        return false;
    }

    /**
     * Child 0 names the position (a click is an ad click), child 1 closes the ad.
     */
    public View getAdView(Context context) {
        LinearLayout view = new LinearLayout(context);
        TextView ad = new TextView(context);
        ad.setText("广告 " + posId);
        ad.setOnClickListener(v -> listener.onAdClick(this));
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setOnClickListener(v -> listener.onAdClose(this));
        view.addView(ad);
        view.addView(close);
        return view;
    }
}
