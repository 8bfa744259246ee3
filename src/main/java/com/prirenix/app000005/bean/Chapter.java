/*
 * Plain holder with public, mutable fields and no logic: the chapter's identity and text, the
 * reader's account, pricing and purchase fields, and four nested promotion blocks. AppComponent
 * speaks content and builds its utterance id from novel_id and order_num. AudioPlayer streams
 * audioUrl.
 */
package com.prirenix.app000005.bean;

/**
 * One chapter as the server answers it, with the reader's account and the pay-wall fields. content
 * is null while the chapter is not bought.
 */
public class Chapter {
    public String novel_id;
    /**
     * Chapter number within the novel. AudioPlayer compares it to detect a chapter change, and
     * AppComponent joins it to novel_id.
     */
    public int order_num;
    public String title;
    public String content;
    public String audioUrl;

    public String userName;
    public int vipLevel;
    public int balance;
    public int coupon;

    public int price;
    public int actualPrice;
    public float discount;
    public int offerDiscount;
    public String payDescr;
    public int isEntirePurchase;
    public int whole_book_price;
    public int whole_book_discount_price;
    public int limit_free;
    public long left_seconds;
    public int before_order_num;
    public int next_order_num;

    public FirstPay firstPay;
    public FreeVideo free_video;
    public NeedPayBanner needPayBanner;
    public NeedPayFree needPayFree;

    public static class FirstPay {
        public String link;
        public String imageUrl;
    }

    public static class FreeVideo {
        public boolean enabled;
        public String buttonText;
    }

    public static class NeedPayBanner {
        public String imageUrl;
        public String link;
    }

    public static class NeedPayFree {
        public String title;
        public String content;
        public String imageUrl;
        public String link;
    }
}
