/*
 * Shows the pay-to-read block for a chapter that has to be paid for, with balance, price and a
 * continue button. bindChapter fills the rows in three passes. First comes the balance. Then comes
 * either the limited-free countdown or the discount price. Last, a whole-book pass overrides the
 * button text, the price line and the visibilities set before it. In whole-book mode the button
 * opens a confirm dialog, and confirming asks ReadPayHelper to buy the novel by its id.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.bean.Chapter;
import com.prirenix.app000005.bean.Novel;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.DialogUtils;
import com.prirenix.app000005.common.utils.ReadPayHelper;
import com.prirenix.app000005.common.utils.StandardDialog;

import java.util.HashMap;
import java.util.Locale;

public class NeedPayChargeView {
    View rootView;

    Context context;
    TextView titleText;
    TextView subtitleText;
    TextView noteText;


    View separator1View;
    TextView separatorText;
    View separator2View;
    TextView balanceText;
    TextView actualPriceText;
    TextView discountText;
    TextView balanceLabelText;
    TextView offerDiscountLabelText;

    TextView hintText;
    TextView hintLabelText;
    TextView extraText;
    TextView extraLabelText;

    CheckBox payCheckBox;
    TextView downloadText;
    Button continueButton;


    /**
     * The context is later used for the dialog and must be a BaseActivity, because the purchase
     * call casts it.
     */
    public NeedPayChargeView(Context context, ViewGroup parent) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.reader_view_need_pay_charge, parent, false);
        separator1View = rootView.findViewById(R.id.need_charge_logged_in_separator1_view);
        separatorText = rootView.findViewById(R.id.need_charge_logged_in_separator_text_view);
        separator2View = rootView.findViewById(R.id.need_charge_logged_in_separator2_view);

        balanceText = rootView.findViewById(R.id.need_charge_balance_text_view);
        actualPriceText = rootView.findViewById(R.id.need_charge_actual_price_text_view);
        discountText = rootView.findViewById(R.id.need_charge_offer_discount_text_view);
        balanceLabelText = rootView.findViewById(R.id.eed_charge_balance_label_text_view);
        offerDiscountLabelText = rootView.findViewById(R.id.need_charge_offer_discount_label_text_view);

        payCheckBox = rootView.findViewById(R.id.need_pay_checkbox);
        downloadText = rootView.findViewById(R.id.tv_download);
        continueButton = rootView.findViewById(R.id.need_pay_continue_read);
    }

    /**
     * chapter is read at once and must not be null; novel is read only when the whole-book dialog
     * opens and is confirmed.
     */
    public void bindChapter(Novel novel, final Chapter chapter) {
        balanceText.setText(String.format(Locale.getDefault(), "账户余额：%d书豆 %d书券", chapter.balance, chapter.coupon));

        // A limit_free of 1 marks the chapter as free today: the price shows as free and the label
        // becomes a countdown instead of a discount.
        if (chapter.limit_free == 1) {
            continueButton.setText("今日免费阅读");
            discountText.setVisibility(View.GONE);
            offerDiscountLabelText.setVisibility(View.VISIBLE);
            actualPriceText.setText(Html.fromHtml("折扣价格：<html><font color='#ef3a3a'>免费</font></html>"));
            // 剩余秒数拆分为天、小时、分钟
            long leftSeconds = chapter.left_seconds;
            // For example, 93784 seconds gives 1 day; the remaining 7384 give 2 hours; the
            // remaining 184 give 3 minutes. Leftover seconds are dropped, and the label reads
            // 剩余01天 02小时03分, with each part padded with a zero only when it is under 10.
            long day = leftSeconds / (24 * 60 * 60);
            long hour = (leftSeconds - day * 24 * 60 * 60) / 3600;
            long minute = (leftSeconds - day * 24 * 60 * 60 - hour * 3600) / 60;
            offerDiscountLabelText.setText("剩余" + (day >= 10 ? String.valueOf(day) : "0" + day) + "天 " +
                    (hour >= 10 ? String.valueOf(hour) : "0" + hour) + "小时" +
                    (minute >= 10 ? String.valueOf(minute) : "0" + minute) + "分");
        } else {
            continueButton.setText("继续阅读");
            // Without an offered discount, the chapter's price is shown as the payable price and
            // the label names the VIP level; otherwise actualPrice is shown with the discount to
            // one decimal.
            if (chapter.offerDiscount == 0) {
                actualPriceText.setText(String.format(Locale.getDefault(), "折扣价格：%d书豆", chapter.price));
                offerDiscountLabelText.setText(String.format(Locale.getDefault(), "VIP%d不能享受订阅折扣", chapter.vipLevel));
                discountText.setVisibility(View.GONE);
                offerDiscountLabelText.setVisibility(View.VISIBLE);
            } else {
                actualPriceText.setText(String.format(Locale.getDefault(), "折扣价格：%d书豆", chapter.actualPrice));
                discountText.setText(String.format(Locale.getDefault(), "%.1f折", chapter.discount));
                discountText.setVisibility(View.VISIBLE);
                offerDiscountLabelText.setVisibility(View.GONE);
            }
        }

        //全本买断
        if (chapter.isEntirePurchase == 1) {
            separatorText.setText("全本购买");
            continueButton.setText("全本购买");
            // Only this branch sets a click listener here; the dialog text names the novel, and
            // the positive button's label is HTML.
            continueButton.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    StandardDialog dialog = DialogUtils.createStandardDialog(context);
                    dialog.setMessage(String.format("即将全本购买《%s》", novel.name));
                    dialog.setNegativeButton("取消", null);
                    dialog.setPositiveButton("<font color='#ef3a3a'>确认</font>", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The purchase request carries only novel_id.
                            HashMap<String, String> data = new HashMap<>();
                            data.put("novel_id", novel.id);
                            ReadPayHelper.purchaseWholeBook((BaseActivity) context, data);
                        }
                    });
                    dialog.show();
                }
            });

            // Rows that do not apply to a whole-book purchase are hidden: the balance label, the
            // discount figure and label, the pay checkbox and the download text.
            balanceLabelText.setVisibility(View.GONE);
            discountText.setVisibility(View.GONE);
            offerDiscountLabelText.setVisibility(View.GONE);
            payCheckBox.setVisibility(View.GONE);
            downloadText.setVisibility(View.GONE);

            String discountPrice = chapter.whole_book_discount_price + "书豆";
            String price = chapter.whole_book_price + "书豆";
            // Same layout as the signed-in view: the prefix length 5 is where the coloured
            // discount price starts, and lastIndexOf is where the strike on the full price starts,
            // even if both prices are equal.
            if (chapter.whole_book_discount_price > 0) {
                String full = "全本价格：" + discountPrice + " " + price;
                SpannableString ss = new SpannableString(full);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ef3a3a")), 5, 5 + discountPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StrikethroughSpan(), full.lastIndexOf(price), full.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                actualPriceText.setText(ss);
            } else {
                actualPriceText.setText(String.format(Locale.getDefault(), "全本价格：%d书豆", chapter.whole_book_price));
            }
        }
    }
}
