/*
 * Shows one chapter at a time, fetched from /Reader/chapter, and uses the answer to choose what
 * follows the text. A free chapter gets an ad page; when the content is withheld, one of three pay
 * panels appears instead. data holds the last answer, and the navigation, listen and read-aloud
 * buttons, reload and the end page all read it, so they wait for the first successful load.
 * clearPage runs before each new page so that the charge panel can release its images. An
 * AdCloseEvent on the default EventBus removes the ad page, so the activity registers in onCreate
 * and unregisters in onDestroy.
 */
package com.prirenix.app000005.reader;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.prirenix.app000005.R;
import com.prirenix.app000005.audio.AppComponent;
import com.prirenix.app000005.audiobook.AudioPlayer;
import com.prirenix.app000005.bean.Chapter;
import com.prirenix.app000005.bean.Novel;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.http.HttpRequest;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.ReadPayHelper;
import com.prirenix.app000005.reader.event.AdCloseEvent;
import com.prirenix.app000005.search.SearchResult;

import java.util.HashMap;

import de.greenrobot.event.EventBus;
import platform.http.responsehandler.JsonResponseHandler;

/**
 * The reader, the app's launcher: one chapter of a novel (extras NOVEL_ID and ORDER_NUM, else the
 * server's first novel at its first chapter), its pay-wall, ad page or the novel's end page.
 */
public class ReaderActivity extends BaseActivity {

    /**
     * These are the intent extra keys; PlayerReceiver also uses them to open the reader at a
     * playing chapter.
     */
    public static final String NOVEL_ID = "NOVEL_ID";
    public static final String ORDER_NUM = "ORDER_NUM";

    /**
     * The answer of /Reader/chapter; recommend comes only with some paid chapters.
     */
    public static class ChapterData {
        public Novel novel;
        public Chapter chapter;
        public SearchResult recommend;
    }

    /**
     * Holds the last answer shown. It stays null until the first load succeeds, which is why the
     * click handlers check it first.
     */
    ChapterData data;
    TextView novelNameText, titleText, contentText;
    View previousButton;
    ViewGroup page;
    /**
     * Kept so that clearPage can release its images before the page is replaced; it is null while
     * any other panel is shown.
     */
    NeedChargeLoggedInView chargeView;
    /**
     * Holds the ad holder of the last free chapter shown; the close event removes its root from
     * the page.
     */
    ReaderAdHolder adHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_activity);
        novelNameText = findViewById(R.id.reader_novel_name);
        titleText = findViewById(R.id.reader_chapter_title);
        contentText = findViewById(R.id.reader_content);
        page = findViewById(R.id.reader_page);
        previousButton = findViewById(R.id.reader_previous);
        // The buttons do nothing until a chapter has loaded.
        previousButton.setOnClickListener(v -> {
            if (data != null) {
                // This never runs with an order of 0, because show hides this button on the first
                // chapter.
                load(data.novel.id, data.chapter.before_order_num);
            }
        });
        findViewById(R.id.reader_next).setOnClickListener(v -> {
            if (data == null) {
                return;
            }
            // The last chapter has next_order_num 0, so instead of sending a request the end page
            // with the novel's details replaces the page.
            if (data.chapter.next_order_num > 0) {
                load(data.novel.id, data.chapter.next_order_num);
            } else {
                showEndPage();
            }
        });
        findViewById(R.id.reader_listen).setOnClickListener(v -> {
            if (data != null) {
                AudioPlayer.getInstance().play(data.novel, data.chapter);
            }
        });
        findViewById(R.id.reader_read_aloud).setOnClickListener(v -> {
            if (data != null) {
                AppComponent.getInstance().play(data.novel, data.chapter);
            }
        });
        // Registered before the first load, so the listener is in place before any ad page can
        // appear.
        EventBus.getDefault().register(this);
        // A missing NOVEL_ID sends a null novel_id, and a missing ORDER_NUM defaults to chapter 1.
        load(getIntent().getStringExtra(NOVEL_ID), getIntent().getIntExtra(ORDER_NUM, 1));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Asks for the shown chapter again, e.g. after it was bought.
     */
    public void reload() {
        // Reads data without a null check, so this may only be called once a chapter is shown;
        // reusing order_num fetches the same chapter, now with its content.
        load(data.novel.id, data.chapter.order_num);
    }

    void load(String novelId, int orderNum) {
        HashMap<String, String> params = new HashMap<>();
        params.put("novel_id", novelId);
        params.put("order_num", String.valueOf(orderNum));
        // JsonResponseHandler parses the answer into ChapterData. On failure the server's message
        // appears as a toast and the current page stays as it is.
        new HttpRequest("/Reader/chapter").send(params, new JsonResponseHandler<ChapterData>() {
            @Override
            public void success(ChapterData answer) {
                show(answer);
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(ReaderActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    void show(ChapterData answer) {
        data = answer;
        Chapter chapter = answer.chapter;
        // Removes the previous ad page or pay panel before a new one is added.
        clearPage();
        novelNameText.setText(answer.novel.name);
        titleText.setText(chapter.title);
        contentText.setText(chapter.content);
        // The first chapter, whose before_order_num is 0, shows no previous button.
        previousButton.setVisibility(chapter.before_order_num > 0 ? View.VISIBLE : View.GONE);
        // Non-null content means the chapter can be read; null content means the server withheld
        // it, and one of the three pay panels below is shown.
        if (chapter.content != null) {
            // A price of 0 marks a free chapter; a readable paid chapter gets no extra page after
            // its text.
            if (chapter.price == 0) {
                // The ad page follows a free chapter's text until the ad is closed.
                adHolder = new ReaderAdHolder(this, page);
                page.addView(adHolder.rootView);
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // The ad is given the reader page colour and the full display size in pixels.
                adHolder.showAd(getColor(R.color.reader_page), metrics.widthPixels, metrics.heightPixels,
                        getString(R.string.reader_ad_pos_id));
            }
        } else if (chapter.userName == null) {
            // A withheld chapter whose answer carries no userName gets the not-logged-in panel.
            NeedChargeNotLoggedInView view = new NeedChargeNotLoggedInView(this, page);
            view.bindChapter(chapter);
            page.addView(view.rootView);
        } else if (chapter.limit_free != 1 && chapter.balance + chapter.coupon < chapter.price) {
            // Charge: the account must be topped up first.
            chargeView = new NeedChargeLoggedInView(this, page);
            // Reached when limit_free is not 1 and balance plus coupon is below price. For
            // example, price 50, balance 20 and coupon 20 sum to 40 and land here, while coupon 30
            // reaches 50 and goes to the pay panel.
            chargeView.bindChapter(chapter, answer.recommend);
            page.addView(chargeView.rootView);
        } else {
            // Reached for limit_free chapters and whenever balance plus coupon covers the price.
            NeedPayChargeView view = new NeedPayChargeView(this, page);
            view.bindChapter(answer.novel, chapter);
            // When isEntirePurchase is 1, this activity adds no listener to continueButton.
            if (chapter.isEntirePurchase != 1) {
                // Unlocks this chapter; the whole-book button is wired by the panel itself.
                view.continueButton.setOnClickListener(new OnNoRepeatClickListener() {
                    @Override
                    public void onNoRepeatClick(View v) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("novel_id", answer.novel.id);
                        params.put("order_num", String.valueOf(chapter.order_num));
                        // answer and chapter are the locals this panel was built for, so a later
                        // load cannot change which chapter gets bought.
                        ReadPayHelper.purchaseChapter(ReaderActivity.this, params);
                    }
                });
            }
            page.addView(view.rootView);
        }
    }

    void showEndPage() {
        clearPage();
        NovelBottomCoverHolder holder = new NovelBottomCoverHolder(this, page);
        // data is non-null here because the next button calls this only after a load has
        // succeeded.
        ImageLoader.loadImage(holder.novelCoverImage, data.novel.coverUrl);
        holder.novelNameText.setText(data.novel.name);
        holder.novelTagText.setText(data.novel.tag);
        holder.novelAuthorText.setText(data.novel.author);
        holder.novelIntroText.setText(data.novel.introduction);
        page.addView(holder.rootView);
    }

    void clearPage() {
        // Only the logged-in charge panel holds images to release; dropping the reference keeps a
        // later clear from releasing them again.
        if (chargeView != null) {
            chargeView.releaseImages();
            chargeView = null;
        }
        page.removeAllViews();
    }

    public void onEventMainThread(AdCloseEvent event) {
        // adHolder is null until the first free chapter is shown. After that the last holder
        // stays, and removeView does nothing if the page no longer holds its root.
        if (adHolder != null) {
            page.removeView(adHolder.rootView);
        }
    }
}
