/*
 * Sends a like for a comment to the server and, on success, updates the like button's count and
 * icon in place.
 */
package com.prirenix.app000005.common.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import platform.http.callback.RequestCallback;

public class CommentLikeHelper {

    public static void likeComment(String commentId, final TextView likeButton, String type, final LikeCallback callback) {

        // The server receives the comment id and the caller-supplied type unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("comment_id", commentId);
        params.put("type", type);

        HttpRequest request = new HttpRequest("/Comment/zan");
        // Only onSuccess is overridden, so nothing on screen changes unless the request succeeds.
        request.send(params, new RequestCallback() {
            @Override
            public void onSuccess() {
                // If the button is no longer shown, the count, icon and callback are all skipped.
                if (likeButton.isShown()) {
                    // The count is read back from the button text. Empty text becomes "1"; "7"
                    // becomes "8".
                    if (TextUtils.isEmpty(likeButton.getText().toString())) {
                        likeButton.setText("1");
                    } else {
                        likeButton.setText(Integer.toString(Integer.valueOf(likeButton.getText().toString()) + 1));
                    }
                    likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_checked, 0, 0, 0);
                    callback.onLiked();
                }
            }
        });
    }
}
