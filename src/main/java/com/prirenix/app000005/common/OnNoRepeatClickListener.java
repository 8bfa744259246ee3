package com.prirenix.app000005.common;

import android.os.SystemClock;
import android.view.View;

/**
 * A click runs onNoRepeatClick, unless it follows the last one that ran within MIN_INTERVAL_MS.
 */
public abstract class OnNoRepeatClickListener implements View.OnClickListener {

    public static final long MIN_INTERVAL_MS = 800;

    private long lastClickTime = -MIN_INTERVAL_MS;

    public abstract void onNoRepeatClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_INTERVAL_MS) {
            lastClickTime = now;
            onNoRepeatClick(v);
        }
    }
}
