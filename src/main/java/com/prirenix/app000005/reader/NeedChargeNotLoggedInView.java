/*
 * Fills the paywall block for a reader who is not signed in: one price line and one publisher
 * line, built from a Chapter that may be null.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.bean.Chapter;

import java.util.Locale;

class NeedChargeNotLoggedInView {
    View rootView;
    View separator1View;
    TextView separatorText;
    View separator2View;
    TextView priceText;
    TextView publisherText;

    public NeedChargeNotLoggedInView(Context context, ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.reader_view_need_charge_not_logged_in, parent, false);
        separator1View = rootView.findViewById(R.id.need_charge_not_logged_in_separator1_view);
        separatorText = rootView.findViewById(R.id.need_charge_not_logged_in_separator_text_view);
        separator2View = rootView.findViewById(R.id.need_charge_not_logged_in_separator2_view);
        priceText = rootView.findViewById(R.id.need_charge_not_logged_in_price_text_view);
        publisherText = rootView.findViewById(R.id.need_charge_not_logged_in_publisher_text_view);
    }

    /**
     * A null chapter gives an empty chapter price. Prices go through %s, so the number prints as
     * plain digits. A whole-book purchase shows the whole-book price instead of the chapter price.
     */
    public void bindChapter(Chapter chapter) {

        if (chapter != null && chapter.isEntirePurchase == 1) {
            priceText.setText(String.format(Locale.getDefault(), "全本价格：%s书豆", chapter.whole_book_price));
        } else {
            priceText.setText(String.format(Locale.getDefault(), "本章价格：%s", (chapter != null) ? chapter.price : ""));
        }

        // A missing or empty payDescr falls back to a fixed support message.
        publisherText.setText((chapter != null && !TextUtils.isEmpty(chapter.payDescr)) ? chapter.payDescr : "请支持晨星书城作者原创作品");
    }
}
