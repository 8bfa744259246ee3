/*
 * Starts the stub server, checks that the application has registered its two notification
 * channels, then builds the activity the package's launch intent names. It polls the main looper
 * until the decor view's visible texts include the expected title, prints every collected text and
 * requires more than one. collectTexts walks the view tree depth-first and is run afresh on each
 * poll.
 */
package com.prirenix.app000005;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * The app's start: launches the manifest's launcher activity as Android would, against the stub
 * server, and prints the texts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheServersFirstChapter() throws Exception {
        StubServer.startDefault();
        Application app = Application.getInstance();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("tingshu"));
        assertNotNull(manager.getNotificationChannel("yuyinlangdu"));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the resolved launch component, so the test follows whichever
        // activity the manifest declares as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        List<String> texts = new ArrayList<>();
        TestSupport.waitUntil(() -> {
            // Cleared on each poll so texts from layouts shown before the server answered do not
            // stay in the list.
            texts.clear();
            collectTexts(activity.getWindow().getDecorView(), texts);
            return texts.contains("星河旅人");
        });
        for (String text : texts) {
            System.out.println(text);
        }
        assertTrue(texts.size() > 1);
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not visible cuts off its whole subtree, so its children are never
        // collected even when they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are skipped, so only texts with content count toward the size check.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
