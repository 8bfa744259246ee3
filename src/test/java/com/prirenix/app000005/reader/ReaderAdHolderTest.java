package com.prirenix.app000005.reader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.reader.event.AdCloseEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class ReaderAdHolderTest {

    private int closes;

    public void onEvent(AdCloseEvent event) {
        closes++;
    }

    @Test
    public void showsAdAndAnnouncesItsClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReaderAdHolder holder = new ReaderAdHolder(activity, new FrameLayout(activity));
        String posId = activity.getString(R.string.reader_ad_pos_id);
        holder.showAd(Color.BLACK, 100, 200, posId);
        TestSupport.waitUntil(() -> holder.adContainer.getChildCount() == 1);
        ViewGroup ad = (ViewGroup) holder.adContainer.getChildAt(0);
        assertTrue(((TextView) ad.getChildAt(0)).getText().toString().contains(posId));

        EventBus.getDefault().register(this);
        try {
            ad.getChildAt(1).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, closes);

        // same size again: only the colour changes, no new ad is loaded
        holder.showAd(Color.WHITE, 100, 200, posId);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(ad, holder.adContainer.getChildAt(0));
        assertEquals(Color.WHITE, ((ColorDrawable) holder.adContainer.getBackground()).getColor());
    }
}
