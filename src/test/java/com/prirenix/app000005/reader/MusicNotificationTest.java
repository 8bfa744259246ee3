/*
 * Checks the media notification driven by AudioPlayer while the stub server serves three audio
 * chapters of novel n1. Its static helpers, also used by PlaybackNotificationTest, fetch a chapter
 * over HTTP, build the posted notification's remote views into a real view tree, poll until the
 * play or pause icon matches, click remote buttons and wait for a cover to load. The flow plays
 * chapter 1, pauses from the notification, moves to chapter 2, then checks that a stopped player's
 * notification stays removed when a late cover arrives and that a novel with no cover still shows
 * one.
 */
package com.prirenix.app000005.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.Application;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.audiobook.AudioPlayer;
import com.prirenix.app000005.bean.Novel;
import com.prirenix.app000005.common.http.HttpRequest;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import platform.http.responsehandler.JsonResponseHandler;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MusicNotificationTest {

    @Before
    public void setUp() {
        StubServer.startDefault();
        for (int i = 1; i <= 3; i++) {
            // Robolectric's media player needs metadata for each data source it prepares; every
            // chapter file gets a 60000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:18080/audio/n1/" + i + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    @Test
    public void notificationFollowsPlayerAndItsButtons() {
        AudioPlayer player = AudioPlayer.getInstance();
        ReaderActivity.ChapterData d = load(1);
        player.play(d.novel, d.chapter);
        View v = shown(R.drawable.audio_notify_pause);
        assertEquals(d.novel.name, ((TextView) v.findViewById(R.id.title_music_name)).getText().toString());
        // Pausing from the notification turns its icon to play; nextRemovesNotification then moves
        // on from that paused view.
        click(v, R.id.paly_pause_music);
        nextRemovesNotification(shown(R.drawable.audio_notify_play), d);
        // Next from chapter 1 lands on chapter 2.
        assertEquals(2, player.getChapter().order_num);
        lateCoverDroppedAndMissingCoverShown(player.getNovel(), () -> {
            player.pause();
            player.stop();
        }, () -> player.play(player.getNovel(), player.getChapter()));
    }

    @Test
    public void previousAndNextDimAtFirstAndLastChapter() {
        // Chapter 1 has no previous and chapter 3, the last one set up, has no next; each end must
        // show the *_pause icon on that side and the normal icon on the other.
        for (int order : new int[]{1, 3}) {
            ReaderActivity.ChapterData d = load(order);
            AudioPlayer.getInstance().play(d.novel, d.chapter);
            View v = shown(R.drawable.audio_notify_pause);
            assertEquals(order == 1 ? R.drawable.audio_notify_pre_pause : R.drawable.audio_notify_pre, icon(v, R.id.iv_pre_world));
            assertEquals(order == 3 ? R.drawable.audio_notify_next_pause : R.drawable.audio_notify_next, icon(v, R.id.iv_next_world));
        }
    }

    static ReaderActivity.ChapterData load(int order) {
        ReaderActivity.ChapterData[] out = {null};
        Map<String, String> p = new HashMap<>();
        p.put("novel_id", "n1");
        p.put("order_num", "" + order);
        // Fetching through the app's own HttpRequest and JsonResponseHandler yields the same
        // ChapterData type the reader parses; waitUntil idles the main looper until success has
        // run.
        new HttpRequest("/Reader/chapter").send(p, new JsonResponseHandler<ReaderActivity.ChapterData>() {
            @Override
            public void success(ReaderActivity.ChapterData data) {
                out[0] = data;
            }
        });
        TestSupport.waitUntil(() -> out[0] != null);
        return out[0];
    }

    static Notification posted() {
        NotificationManager manager = Application.getInstance().getSystemService(NotificationManager.class);
        // The notification is looked up under the app_name resource id; null means none is posted.
        return shadowOf(manager).getNotification(R.string.app_name);
    }

    /** The notification's views once it shows this play/pause icon; Picasso hands the cover over after 200 ms. */
    static View shown(int playIcon) {
        View[] v = {null};
        TestSupport.waitUntil(() -> {
            // Each poll also advances the looper clock by 50 ms, so four polls cover the 200 ms
            // cover hand-off.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Application app = Application.getInstance();
            // Applying the RemoteViews to a throwaway parent builds real views whose icons and
            // texts can be read.
            v[0] = posted() == null ? null : posted().contentView.apply(app, new FrameLayout(app));
            return v[0] != null && icon(v[0], R.id.paly_pause_music) == playIcon;
        });
        return v[0];
    }

    /**
     * Stopped while its uncached cover loads, the notification stays removed once the cover arrives;
     * played again with no cover, it shows without one.
     */
    static void lateCoverDroppedAndMissingCoverShown(Novel novel, Runnable pauseAndStop, Runnable play) {
        // Removing the cover from Picasso's cache forces a real load, so the cover arrives only
        // after the player has stopped.
        ImageLoader.getPicasso().invalidate(novel.coverUrl);
        pauseAndStop.run();
        coverDelivered(novel.coverUrl);
        assertNull(posted());
        // With no cover url there is nothing to load, so the next play must post the notification
        // without a cover.
        novel.coverUrl = null;
        play.run();
        shown(R.drawable.audio_notify_pause);
    }

    /** Waits until Picasso hands the cover at url to every target that waits for it. */
    static void coverDelivered(String url) {
        boolean[] done = {false};
        ImageLoader.load(url, new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                done[0] = true;
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        });
        TestSupport.waitUntil(() -> {
            // Advancing the clock lets Picasso's delayed delivery run on the main thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done[0];
        });
    }

    static int icon(View v, int id) {
        // Compares icons by the drawable resource the shadow records they were created from.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Clicks the button: its PendingIntent sends the broadcast. */
    static void click(View v, int id) {
        v.findViewById(id).performClick();
    }

    /** NEXT plays the next chapter: its change removes the notification until the uncached cover is back. */
    static void nextRemovesNotification(View v, ReaderActivity.ChapterData d) {
        // Without invalidating the cover, a cached one could post the notification again at once,
        // and the wait for null might never see it removed.
        ImageLoader.getPicasso().invalidate(d.novel.coverUrl);
        click(v, R.id.iv_next_world);
        TestSupport.waitUntil(() -> posted() == null);
        shown(R.drawable.audio_notify_pause);
    }
}
