/*
 * Checks OnNoRepeatClickListener's throttle on the main looper's clock: a second click 799 ms
 * after the first is dropped, and one at 800 ms runs. Idling the paused looper advances
 * Robolectric's system clock, so no real time passes.
 */
package com.prirenix.app000005.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OnNoRepeatClickListenerTest {

    private int runs;

    @Test
    public void clickWithinIntervalIsDropped() {
        OnNoRepeatClickListener listener = new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                runs++;
            }
        };
        listener.onClick(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(799));
        listener.onClick(null);
        assertEquals(1, runs);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // 799 + 1 = 800 ms after the first run, the interval has passed.
        listener.onClick(null);
        assertEquals(2, runs);
    }
}
