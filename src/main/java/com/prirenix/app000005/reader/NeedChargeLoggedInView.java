/*
 * Builds and fills the paywall block shown to a signed-in reader on a chapter that must be bought.
 * The constructor inflates the layout without attaching it and caches the child views. bindChapter
 * then sets texts and visibilities from a Chapter and optional search results in a fixed order,
 * where later steps override earlier ones: the whole-book price step overrides the per-chapter
 * price rows, and an ad banner or limited-free offer hides nearly all payment rows. Because the
 * same views are rebound for each chapter, several steps reset what a previous chapter may have
 * hidden or shown. releaseImages cancels pending image loads into three of the picture views.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.bean.Chapter;
import com.prirenix.app000005.bean.NovelRecItem;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.StringUtils;
import com.prirenix.app000005.common.widget.FourBookItemView;
import com.prirenix.app000005.search.SearchResult;

import java.util.Locale;

class NeedChargeLoggedInView {
    View rootView;
    View separator1View;
    TextView separatorText;
    View separator2View;
    View discountView;
    ViewGroup accountGroup;
    TextView accountText;
    TextView vipText;
    TextView balanceText;
    TextView originalPriceText;
    TextView actualPriceText;
    TextView offerDiscountText;
    TextView publisherText;
    TextView offerDiscountLabelText;
    ImageView bannerImage;
    FourBookItemView bookItemView;

    //限时免费
    ImageView adImage;
    RelativeLayout freeLayout;
    TextView freeHeadText;
    TextView freeTitleText;
    TextView freeContentText;
    ImageView freePagerImage;

    View privilegesButton;
    TextView freeVideoButton;
    /**
     * Kept so that taps on the ad banner and the free offer can route to their links.
     */
    Context context;

    public NeedChargeLoggedInView(Context context, ViewGroup parent) {
        this.context = context;
        // Inflated with attachToRoot false, so the caller has to add rootView to a parent itself;
        // parent only supplies layout params.
        rootView = LayoutInflater.from(context).inflate(R.layout.reader_view_need_charge_logged_in, parent, false);
        separator1View = rootView.findViewById(R.id.need_charge_logged_in_separator1_view);
        separatorText = rootView.findViewById(R.id.need_charge_logged_in_separator_text_view);
        separator2View = rootView.findViewById(R.id.need_charge_logged_in_separator2_view);
        discountView = rootView.findViewById(R.id.ll_discount);

        accountGroup = rootView.findViewById(R.id.need_charge_account_group);
        accountText = rootView.findViewById(R.id.need_charge_account_text_view);
        vipText = rootView.findViewById(R.id.need_charge_vip_text_view);
        balanceText = rootView.findViewById(R.id.need_charge_balance_text_view);
        originalPriceText = rootView.findViewById(R.id.need_charge_original_price_text_view);
        actualPriceText = rootView.findViewById(R.id.need_charge_actual_price_text_view);
        offerDiscountText = rootView.findViewById(R.id.need_charge_offer_discount_text_view);

        publisherText = rootView.findViewById(R.id.need_charge_logged_in_publisher_text_view);
        offerDiscountLabelText = rootView.findViewById(R.id.need_charge_offer_discount_label_text_view);
        bannerImage = rootView.findViewById(R.id.need_charge_logged_in_banner_image_view);
        bookItemView = rootView.findViewById(R.id.four_item_view);

        adImage = rootView.findViewById(R.id.iv_need_charge_ad);
        freeLayout = rootView.findViewById(R.id.rl_need_charge_free);
        freeHeadText = rootView.findViewById(R.id.tv_need_charge_free_head);
        freeTitleText = rootView.findViewById(R.id.iv_need_charge_free_title);
        freeContentText = rootView.findViewById(R.id.iv_need_charge_free_content);
        freePagerImage = rootView.findViewById(R.id.iv_need_charge_free_pager);

        privilegesButton = rootView.findViewById(R.id.need_charge_privileges_button);
        freeVideoButton = rootView.findViewById(R.id.need_charge_free_video_button);
    }

    /**
     * Does nothing for a null chapter. searchResult may be null, and only its first recommendation
     * group is used.
     */
    public void bindChapter(final Chapter chapter, SearchResult searchResult) {
        if (chapter == null) {
            return;
        }

        // The first-pay banner counts only when it has a non-empty link, even though only its
        // image URL is used below.
        boolean hasFirstPay = chapter.firstPay != null && !StringUtils.isEmpty(chapter.firstPay.link);
        boolean hasRecItem = searchResult != null && searchResult.recItems != null && searchResult.recItems.size() > 0;

        if (hasFirstPay || hasRecItem) {
            // 有首充横幅或推荐书时隐藏账号和原价
            accountGroup.setVisibility(View.GONE);
            originalPriceText.setVisibility(View.GONE);
        } else {
            // A null user name shows as an empty account name rather than the text null.
            String userName = chapter.userName != null ? chapter.userName : "";
            accountText.setText(String.format("我的账号：%s", userName));
            // VIP level 0 means no badge; any other level shows as VIP plus the number, e.g. level
            // 3 gives VIP3.
            if (chapter.vipLevel == 0) {
                vipText.setVisibility(View.GONE);
            } else {
                vipText.setText(String.format(Locale.getDefault(), "VIP%d", chapter.vipLevel));
                vipText.setVisibility(View.VISIBLE);
            }
            accountGroup.setVisibility(View.VISIBLE);
            originalPriceText.setText(String.format(Locale.getDefault(), "本章原价：%d书豆", chapter.price));

            originalPriceText.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(chapter.payDescr)) {
            publisherText.setVisibility(View.GONE);
        } else {
            publisherText.setText(chapter.payDescr);
            publisherText.setVisibility(View.VISIBLE);
        }

        balanceText.setText(String.format(Locale.getDefault(), "账户余额：%d书豆 %d书券", chapter.balance, chapter.coupon));
        // Shown again after a whole-book, banner or limited-free chapter hid them.
        discountView.setVisibility(View.VISIBLE);
        privilegesButton.setVisibility(View.VISIBLE);
        // An offerDiscount of 0 replaces the discount figure with a line naming the reader's VIP
        // level; otherwise discount is printed to one decimal, e.g. 8.5 becomes 8.5折. Both
        // branches show actualPrice.
        if (chapter.offerDiscount == 0) {
            actualPriceText.setText(String.format(Locale.getDefault(), "折扣价格：%d书豆", chapter.actualPrice));
            offerDiscountLabelText.setText(String.format(Locale.getDefault(), "VIP%d不能享受订阅折扣", chapter.vipLevel));
            offerDiscountLabelText.setVisibility(View.VISIBLE);
            offerDiscountText.setVisibility(View.GONE);
        } else {
            actualPriceText.setText(String.format(Locale.getDefault(), "折扣价格：%d书豆", chapter.actualPrice));
            offerDiscountText.setText(String.format(Locale.getDefault(), "%.1f折", chapter.discount));
            offerDiscountText.setVisibility(View.VISIBLE);
            offerDiscountLabelText.setVisibility(View.GONE);
        }


        // When both a first-pay banner and recommendations exist, the recommendations win and the
        // banner stays hidden.
        if (hasFirstPay && !hasRecItem) {
            bannerImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(bannerImage, chapter.firstPay.imageUrl);
        } else {
            bannerImage.setVisibility(View.GONE);
        }
        if (hasRecItem) {
            bookItemView.setVisibility(View.VISIBLE);
            // Fills up to four slots from the first group's items in order; slots past the item
            // count are not touched by this call.
            NovelRecItem novelRecItem = searchResult.recItems.get(0);
            if (novelRecItem.items.size() > 0) {
                NovelRecItem.NovelRecChildItem item = novelRecItem.items.get(0);
                bookItemView.setItem1(item.cover, item.link, item.name, item.reason);
            }
            if (novelRecItem.items.size() > 1) {
                NovelRecItem.NovelRecChildItem item = novelRecItem.items.get(1);
                bookItemView.setItem2(item.cover, item.link, item.name, item.reason);
            }
            if (novelRecItem.items.size() > 2) {
                NovelRecItem.NovelRecChildItem item = novelRecItem.items.get(2);
                bookItemView.setItem3(item.cover, item.link, item.name, item.reason);
            }
            if (novelRecItem.items.size() > 3) {
                NovelRecItem.NovelRecChildItem item = novelRecItem.items.get(3);
                bookItemView.setItem4(item.cover, item.link, item.name, item.reason);
            }
        } else {
            bookItemView.setVisibility(View.GONE);
        }
        // free_video must be non-null and enabled for its button to show; the button text comes
        // from the data.
        if (chapter.free_video != null && chapter.free_video.enabled) {
            freeVideoButton.setText(chapter.free_video.buttonText);
            freeVideoButton.setVisibility(View.VISIBLE);
        } else {
            freeVideoButton.setVisibility(View.GONE);
        }
        //全本买断
        if (chapter.isEntirePurchase == 1) {
            accountGroup.setVisibility(View.GONE);
            discountView.setVisibility(View.GONE);
            originalPriceText.setVisibility(View.VISIBLE);
            String discountPrice = chapter.whole_book_discount_price + "书豆";
            String price = chapter.whole_book_price + "书豆";

            // With a discount, e.g. discount 80 and price 100, full reads 全本价格：80书豆 100书豆. Index 5
            // skips the five-character prefix, so the colour covers 80书豆 (5 to 9) and the strike
            // runs from index 10 to the end. lastIndexOf finds the struck price even when both
            // numbers are equal.
            if (chapter.whole_book_discount_price > 0) {
                String full = "全本价格：" + discountPrice + " " + price;
                SpannableString ss = new SpannableString(full);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ef3a3a")), 5, 5 + discountPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StrikethroughSpan(), full.lastIndexOf(price), full.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                originalPriceText.setText(ss);
            } else {
                originalPriceText.setText(String.format(Locale.getDefault(), "全本价格：%d书豆", chapter.whole_book_price));
            }

        }
        // Hidden unless this chapter has them, so a previous chapter's banner and links go.
        adImage.setVisibility(View.GONE);
        freeLayout.setVisibility(View.GONE);
        //有广告横幅或限时免费时隐藏付费信息
        if (chapter.needPayBanner != null || chapter.needPayFree != null) {
            accountGroup.setVisibility(View.GONE);
            discountView.setVisibility(View.GONE);
            originalPriceText.setVisibility(View.GONE);
            privilegesButton.setVisibility(View.GONE);
            bookItemView.setVisibility(View.GONE);
            bannerImage.setVisibility(View.GONE);
            if (chapter.needPayBanner != null) {
                adImage.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(adImage, chapter.needPayBanner.imageUrl);
                // The listener reads the link from the captured chapter at tap time.
                adImage.setOnClickListener(new OnNoRepeatClickListener() {
                    @Override
                    public void onNoRepeatClick(View v) {
                        PushRouter.route(context, chapter.needPayBanner.link);
                    }
                });
            }
            if (chapter.needPayFree != null) {
                freeLayout.setVisibility(View.VISIBLE);
                // Html.fromHtml lets a font tag colour the bracketed part of the heading.
                freeHeadText.setText(Html.fromHtml("限时免费 全本畅读<font color='#ef3a3a'>(仅限今日)</font>"));
                freeTitleText.setText(chapter.needPayFree.title);
                freeContentText.setText(chapter.needPayFree.content);
                ImageLoader.loadImage(freePagerImage, chapter.needPayFree.imageUrl);


                // One listener is shared by the title, content and picture, so all three open the
                // same link.
                OnNoRepeatClickListener onNoRepeatClickListener = new OnNoRepeatClickListener() {
                    @Override
                    public void onNoRepeatClick(View v) {
                        PushRouter.route(context, chapter.needPayFree.link);
                    }
                };

                freeTitleText.setOnClickListener(onNoRepeatClickListener);
                freeContentText.setOnClickListener(onNoRepeatClickListener);
                freePagerImage.setOnClickListener(onNoRepeatClickListener);
            }
        }

    }

    /**
     * Cancels pending Picasso loads into the free-offer, ad and first-pay pictures, so a late
     * result does not land in a view that is gone or has been rebound.
     */
    public void releaseImages() {
        ImageLoader.getPicasso().cancelRequest(freePagerImage);
        ImageLoader.getPicasso().cancelRequest(adImage);
        ImageLoader.getPicasso().cancelRequest(bannerImage);
    }
}
