/*
 * Drives ReaderActivity against the stub server, which is reset before each test, through free,
 * paid, limited-free and whole-book chapters of novels n1, n2 and n3. open builds the activity
 * from an intent and waits until its data field holds the server's answer; go clicks a navigation
 * button and waits for a chapter number. account posts a form to the stub server to change sign-in
 * or balance during a test, and confirm and assertWholeBookPrice check the whole-book dialog and
 * the price spans. Tests read package-visible fields such as data, page, chargeView and adHolder
 * directly.
 */
package com.prirenix.app000005.reader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReaderActivityTest {

    @Before
    public void setUp() {
        // Resetting the shared server undoes account changes made by earlier tests, so each test
        // starts from the same balance and sign-in state.
        StubServer.startDefault().reset();
    }

    @Test
    public void freeChapterShowsItsTextAndNextGoesOn() {
        // An empty intent opens chapter 1 of the default novel, so the previous button is gone.
        ReaderActivity a = open(new Intent());
        assertEquals("星河旅人", text(a, R.id.reader_novel_name));
        assertEquals("第一章 启航", text(a, R.id.reader_chapter_title));
        assertTrue(text(a, R.id.reader_content).startsWith("港口的灯"));
        assertEquals(View.GONE, a.previousButton.getVisibility());
        go(a, R.id.reader_next, 2);
        assertTrue(text(a, R.id.reader_content).startsWith("窗外是"));
        go(a, R.id.reader_previous, 1);
    }

    @Test
    public void notSignedInShowsChapterPrice() throws Exception {
        // Set before open, so the chapter answer fetched on creation already sees the signed-out
        // account.
        account("signed_in=0");
        ReaderActivity a = open("n2", 2);
        assertEquals("本章价格：30", text(a, R.id.need_charge_not_logged_in_price_text_view));
        assertEquals("本书由晨星文学独家发布", text(a, R.id.need_charge_not_logged_in_publisher_text_view));
    }

    @Test
    public void lowBalanceShowsChargePanel() {
        ReaderActivity a = open("n2", 2);
        assertEquals("我的账号：reader01", text(a, R.id.need_charge_account_text_view));
        assertEquals("VIP3", text(a, R.id.need_charge_vip_text_view));
        assertEquals("折扣价格：25书豆", text(a, R.id.need_charge_actual_price_text_view));
        assertEquals("8.5折", text(a, R.id.need_charge_offer_discount_text_view));
        assertEquals("看视频免费读本章", text(a, R.id.need_charge_free_video_button));
        // Novel n3's chapter 2 shows the whole-book price in the original-price view, while its
        // chapter 3 (below) shows it in the actual-price view.
        assertWholeBookPrice(open("n3", 2), R.id.need_charge_original_price_text_view);
        a = open("n2", 3);
        // Chapter 3 of n2 shows the banner image instead of the account rows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.need_charge_logged_in_banner_image_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.need_charge_account_group).getVisibility());
    }

    @Test
    public void chargePanelReboundShowsOnlyTheNewChaptersRows() {
        // One panel is rebound to chapters taken from other activities; each bind must hide rows
        // the previous chapter showed, e.g. the free layout left from chapter 5 and the ad image
        // left from chapter 4.
        NeedChargeLoggedInView panel = open("n2", 5).chargeView;
        panel.bindChapter(open("n2", 4).data.chapter, null);
        assertEquals(View.GONE, panel.freeLayout.getVisibility());
        panel.bindChapter(open("n2", 2).data.chapter, null);
        assertEquals(View.GONE, panel.adImage.getVisibility());
        assertEquals(View.VISIBLE, panel.discountView.getVisibility());
        assertEquals(View.VISIBLE, panel.privilegesButton.getVisibility());
    }

    @Test
    public void bannerAndBookTapsRouteTheirLinks() {
        // The chapter 4 banner opens ShareRankActivity, while chapter 5's free title and chapter
        // 6's first recommended book open author pages with their own ids.
        open("n2", 4).findViewById(R.id.iv_need_charge_ad).performClick();
        assertTrue(nextStarted().getComponent().getClassName().endsWith("ShareRankActivity"));
        open("n2", 5).findViewById(R.id.iv_need_charge_free_title).performClick();
        assertEquals("a1", nextStarted().getStringExtra("author_id"));
        ReaderActivity a = open("n2", 6);
        assertEquals("雾城档案", text(a, R.id.four_book_name));
        ((ViewGroup) a.findViewById(R.id.four_item_view)).getChildAt(0).performClick();
        assertEquals("a2", nextStarted().getStringExtra("author_id"));
    }

    @Test
    public void unknownNovelShowsServerMessageAndButtonsWait() {
        // With an unknown id, data never fills, so open cannot be used; the test waits for the
        // server's message as a toast instead.
        ReaderActivity a = Robolectric.buildActivity(ReaderActivity.class,
                new Intent().putExtra(ReaderActivity.NOVEL_ID, "nope")).setup().get();
        TestSupport.waitUntil(() -> "书籍不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Every navigation and listen button is clicked while data is null; the test passes only
        // if none of them throws and data stays null.
        for (int id : new int[]{R.id.reader_previous, R.id.reader_next, R.id.reader_listen, R.id.reader_read_aloud}) {
            a.findViewById(id).performClick();
        }
        assertNull(a.data);
    }

    @Test
    public void payPanelUnlocksLimitedFreeOrPaidChapter() throws Exception {
        ReaderActivity a = open("n2", 7);
        assertEquals("今日免费阅读", text(a, R.id.need_pay_continue_read));
        assertEquals("剩余01天 02小时03分", text(a, R.id.need_charge_offer_discount_label_text_view));
        // Continuing on a limited-free chapter unlocks it without any balance; the wait ends when
        // the chapter text replaces the panel.
        a.findViewById(R.id.need_pay_continue_read).performClick();
        TestSupport.waitUntil(() -> "雨停了，书店的灯也灭了。".equals(text(a, R.id.reader_content)));
        // A balance of 30 covers the discounted chapter 2.
        account("balance=30");
        ReaderActivity b = open("n2", 2);
        assertEquals("继续阅读", text(b, R.id.need_pay_continue_read));
        assertEquals("8.5折", text(b, R.id.need_charge_offer_discount_text_view));
        b.findViewById(R.id.need_pay_continue_read).performClick();
        TestSupport.waitUntil(() -> "借书卡上的名字，是二十年前失踪的店主。".equals(text(b, R.id.reader_content)));
        // Buying at the discounted 25 leaves 30 − 25 = 5 of the balance.
        assertEquals(30 - 25, b.data.chapter.balance);
    }

    @Test
    public void wholeBookIsRefusedUnpaidAndBoughtWithBalance() throws Exception {
        ReaderActivity a = open("n3", 3);
        assertEquals("全本购买", text(a, R.id.need_pay_continue_read));
        assertWholeBookPrice(a, R.id.need_charge_actual_price_text_view);
        Dialog dialog = confirm(a);
        assertEquals("即将全本购买《长安十二时辰录》", ((TextView) dialog.findViewById(R.id.standard_dialog_message)).getText().toString());
        // Cancel only closes the dialog; the next confirm fails on the server with the starting
        // balance and shows its message.
        dialog.findViewById(R.id.standard_dialog_negative).performClick();
        assertFalse(dialog.isShowing());

        confirm(a).findViewById(R.id.standard_dialog_positive).performClick();
        TestSupport.waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // 100 covers the 80 whole-book price, so this confirm buys the book.
        account("balance=100");
        dialog = confirm(a);
        dialog.findViewById(R.id.standard_dialog_positive).performClick();
        assertFalse(dialog.isShowing());
        TestSupport.waitUntil(() -> "天将破晓，坊门未开。".equals(text(a, R.id.reader_content)));
    }

    @Test
    public void nextOnLastChapterShowsEndPage() {
        ReaderActivity a = open("n1", 3);
        // Next on the last chapter swaps in an end page that shows the novel's details.
        a.findViewById(R.id.reader_next).performClick();
        assertEquals("星河旅人", text(a, R.id.novel_name_text_view));
        assertEquals("林远舟", text(a, R.id.novel_author_text_view));
        assertEquals("少年驾驶一艘旧飞船，沿着星河寻找失散的父亲。", text(a, R.id.novel_introduction_text_view));
        assertEquals("科幻", text(a, R.id.novel_tag_text_view));
        String shown = shownText(a.page);
        // Each of these layout placeholder texts must have been replaced or hidden once the end
        // page is filled.
        for (String placeholder : new String[]{"标签", "书名", "推荐语", "书友说", "查看全部", "猜你喜欢", "写书评"}) {
            assertFalse(placeholder, shown.contains(placeholder));
        }
    }

    @Test
    public void adPageFollowsFreeChapterUntilClosed() {
        ReaderActivity a = open("n1", 1);
        ViewGroup ads = a.findViewById(R.id.reader_ad_view_group);
        // The ad view is filled only after an answer arrives, so the test waits for its single
        // child.
        TestSupport.waitUntil(() -> ads.getChildCount() == 1);
        assertSame(a.adHolder.rootView, a.page.getChildAt(0));
        ((ViewGroup) ads.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(0, a.page.getChildCount());
    }

    private static ReaderActivity open(String novelId, int orderNum) {
        return open(new Intent().putExtra(ReaderActivity.NOVEL_ID, novelId).putExtra(ReaderActivity.ORDER_NUM, orderNum));
    }

    private static ReaderActivity open(Intent intent) {
        ReaderActivity a = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
        // Waiting on data means the chapter answer has been applied, not only requested.
        TestSupport.waitUntil(() -> a.data != null);
        return a;
    }

    private static void go(ReaderActivity a, int button, int orderNum) {
        a.findViewById(button).performClick();
        TestSupport.waitUntil(() -> a.data.chapter.order_num == orderNum);
    }

    private static String text(ReaderActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of the shown text views under v. */
    private static String shownText(View v) {
        StringBuilder texts = new StringBuilder();
        // isShown also requires every ancestor to be visible, so hidden panels contribute nothing;
        // a TextView is treated as a leaf.
        if (v.isShown() && v instanceof TextView) {
            texts.append(((TextView) v).getText()).append('\n');
        } else if (v.isShown() && v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts.append(shownText(((ViewGroup) v).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the whole-book button (past the no-repeat interval) and returns the confirm dialog. */
    private static Dialog confirm(ReaderActivity a) {
        // Advancing one second clears the 800 ms no-repeat interval left by the previous tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.need_pay_continue_read).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void assertWholeBookPrice(ReaderActivity a, int id) {
        Spanned price = (Spanned) ((TextView) a.findViewById(id)).getText();
        assertEquals("全本价格：80书豆 100书豆", price.toString());
        // The first five characters are the label; the red span covers the discounted 80 with its
        // unit, 5 to 9, and the strike covers 100 with its unit after the space, 10 to 15.
        ForegroundColorSpan red = price.getSpans(0, price.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.parseColor("#ef3a3a"), red.getForegroundColor());
        assertEquals(5, price.getSpanStart(red));
        assertEquals(9, price.getSpanEnd(red));
        StrikethroughSpan struck = price.getSpans(0, price.length(), StrikethroughSpan.class)[0];
        assertEquals(10, price.getSpanStart(struck));
        assertEquals(15, price.getSpanEnd(struck));
    }

    /** Changes the stub server's account, e.g. "balance=100". */
    private static void account(String form) throws Exception {
        // The stub server listens on local port 18080; any answer other than 200 fails the test at
        // once.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/stub/account").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
    }
}
