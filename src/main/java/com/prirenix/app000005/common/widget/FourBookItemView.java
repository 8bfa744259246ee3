/*
 * LinearLayout whose constructor inflates reader_item_four_book into itself four times, so
 * children 0 to 3 are the four slots. Each setItemN fills slot N-1: the cover through ImageLoader,
 * the name and reason as text, and a click handler that routes the link through PushRouter. Taps
 * that come too soon after the last handled one are ignored.
 */
package com.prirenix.app000005.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.ImageLoader;

/**
 * A row of four book slots, each a cover, a name and a reason; a tap on a slot routes its link.
 */
public class FourBookItemView extends LinearLayout {

    public FourBookItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The count of 4 must match the child indexes 0 to 3 that setItem1 to setItem4 use.
        for (int i = 0; i < 4; i++) {
            inflate(context, R.layout.reader_item_four_book, this);
        }
    }

    public void setItem1(String cover, String link, String name, String reason) {
        setItem(getChildAt(0), cover, link, name, reason);
    }

    public void setItem2(String cover, String link, String name, String reason) {
        setItem(getChildAt(1), cover, link, name, reason);
    }

    public void setItem3(String cover, String link, String name, String reason) {
        setItem(getChildAt(2), cover, link, name, reason);
    }

    public void setItem4(String cover, String link, String name, String reason) {
        setItem(getChildAt(3), cover, link, name, reason);
    }

    private void setItem(View item, String cover, final String link, String name, String reason) {
        ImageLoader.loadImage((ImageView) item.findViewById(R.id.four_book_cover), cover);
        ((TextView) item.findViewById(R.id.four_book_name)).setText(name);
        ((TextView) item.findViewById(R.id.four_book_reason)).setText(reason);
        // Each call replaces the slot's listener, so the link set last is the one a tap routes.
        item.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                PushRouter.route(getContext(), link);
            }
        });
    }
}
