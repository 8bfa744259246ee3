/*
 * Calls CommentLikeHelper.likeComment against the stub server with text views attached to a bare
 * activity as like buttons. The callback records each comment id in liked once its like succeeds,
 * and the tests then read each button's count text and its left compound drawable.
 */
package com.prirenix.app000005.common.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommentLikeHelperTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> liked = new ArrayList<>();

    private TextView like(String commentId, String text) {
        TextView button = new TextView(activity);
        button.setText(text);
        activity.addContentView(button, new ViewGroup.LayoutParams(-2, -2));
        // The callback is how the tests learn that the server answered, so they wait on liked
        // rather than on the button text.
        CommentLikeHelper.likeComment(commentId, button, "1", () -> liked.add(commentId));
        return button;
    }

    @Test
    public void likeCountsUp() {
        StubServer.startDefault();
        TextView twelve = like("c1", "12");
        TextView empty = like("c2", "");
        TestSupport.waitUntil(() -> liked.size() == 2);
        assertEquals("13", twelve.getText().toString());
        // An empty count counts up from zero to 1, just as 12 becomes 13.
        assertEquals("1", empty.getText().toString());
        assertEquals(R.drawable.common_like_button_checked, shadowOf(twelve.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    @Test
    public void refusedLikeChangesNothing() throws Exception {
        StubServer.startDefault();
        TextView refused = like("c404", "5");
        like("c1", "1");
        TestSupport.waitUntil(() -> liked.contains("c1"));
        // A refused like never calls back, so the test waits on c1's callback, sleeps to let stray
        // answers arrive, then idles once before checking that c404 changed nothing.
        Thread.sleep(300);
        TestSupport.waitUntil(() -> true);
        assertEquals("5", refused.getText().toString());
        assertNull(refused.getCompoundDrawables()[0]);
        assertEquals(List.of("c1"), liked);
    }
}
