package com.prirenix.app000005.common.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.active.bean.ReaderRedPacketObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.TreeSet;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushRouterTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets its own activity; the
     * shadow records the intents that activity starts, and getNextStartedActivity takes them out
     * one at a time.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ShadowActivity shadow = shadowOf(activity);

    @Test
    public void linksOpenTheirScreens() throws Exception {
        String[] table = {
                "all_comment_reward?type=2&title=T&personal_id=7 personalcenter.AllCommentActivity [personal_id='7', title='T', type=2]",
                "author?author_id=a1&personal_id=p1 personalcenter.AuthorActivity [author_id='a1', personal_id='p1']",
                "comment_square find.CommentSquareActivity []",
                "read_award personalcenter.ReadRewardActivity []",
                "read_comic?novel_id=n5&order_num=3 comic.ComicReaderActivity [NOVEL_ID='n5', order_num=3]",
                "red_packet?redPacketId=r1&redPacketToken=t1 find.ReceiveRedPacketActivity [redpacket_id='r1', redpacket_token='t1']",
                "red_packet?redPacketId=r1 find.ReceiveRedPacketActivity [redpacket_id='r1', redpacket_token='']",
                "share_in_come personalcenter.ShareIncomeActivity []",
                "share_invite personalcenter.ShareInviteActivity []",
                "share_rank?type=1 personalcenter.ShareRankActivity [pos=0]",
                "share_rank?type=2 personalcenter.ShareRankActivity [pos=1]",
        };
        for (String line : table) {
            // A limit of three parts keeps the extras column whole although it contains spaces;
            // e.g. row[2] becomes "[author_id='a1', personal_id='p1']".
            String[] row = line.split(" ", 3);
            PushRouter.route(activity, "readerapp://" + row[0]);
            Intent intent = shadow.getNextStartedActivity();
            assertEquals(row[0], "com.prirenix.app000005." + row[1], intent.getComponent().getClassName());
            // Resolving through the package manager requires the target to be declared in the
            // manifest and supplies the label for the title check below.
            ActivityInfo info = activity.getPackageManager().resolveActivity(intent, 0).activityInfo;
            assertEquals(row[0], row[2], extras(intent));
            // The screen shows its label in an action bar.
            Activity screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
            assertEquals(row[0], info.loadLabel(activity.getPackageManager()), screen.getActionBar().getTitle());
        }
        // An unknown path, an empty link and an http link with a known path must all leave no
        // started intent.
        for (String link : new String[]{"readerapp://no_such?type=1", "", "http://share_rank?type=1"}) {
            PushRouter.route(activity, link);
            assertNull(link, shadow.getNextStartedActivity());
        }
    }

    @Test
    public void cashPacketOpensOnlyForAKnownPacket() throws Exception {
        StubServer.startDefault();
        // Two routes but only one intent: the wait takes the first one started, and the final
        // check requires that no second one follows.
        PushRouter.route(activity, "readerapp://get_cash_packet?packet_id=p9&pieces_id=x");
        PushRouter.route(activity, "readerapp://get_cash_packet?packet_id=p1&pieces_id=x");
        Intent[] got = new Intent[1];
        TestSupport.waitUntil(() -> (got[0] = shadow.getNextStartedActivity()) != null);
        assertEquals("com.prirenix.app000005.active.GetCashPacketDialogActivity", got[0].getComponent().getClassName());
        assertEquals("p1", got[0].getStringExtra("packet_id"));
        assertEquals("x", got[0].getStringExtra("pieces_id"));
        // JsonResponseHandler parsed the answer's data into its type argument.
        assertTrue(got[0].getSerializableExtra("data") instanceof ReaderRedPacketObject);
        // The real sleep gives a late server answer time to arrive on its thread; the always-true
        // wait then idles the main looper once, so a start posted by that answer would be recorded
        // before the null check.
        Thread.sleep(300);
        TestSupport.waitUntil(() -> true);
        assertNull(shadow.getNextStartedActivity());
    }

    /** Sorted extras, strings quoted: an int shows bare. */
    private static String extras(Intent intent) {
        // Putting an empty bundle makes getExtras non-null even for links without parameters, so
        // rows such as comment_square yield [] rather than failing.
        Bundle bundle = intent.putExtras(new Bundle()).getExtras();
        TreeSet<String> items = new TreeSet<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // The TreeSet orders whole key=value strings, which sorts them by key; e.g. read_comic
            // gives [NOVEL_ID='n5', order_num=3], with the upper-case key first and the int
            // unquoted.
            items.add(key + "=" + (value instanceof String ? "'" + value + "'" : value));
        }
        return items.toString();
    }
}
