/*
 * Inflates the reader's bottom-cover page layout and caches references to its child views in
 * package-private fields, so other reader classes fill them directly. The view groups cover a
 * finished-novel block, a serialising block, a two-entry talk preview with a link to all, a
 * comment entry, a single recommended novel card with cover, tags, author and audio marker, an ad
 * image and a four-book grid. No data or logic lives here; the holder only resolves views once, at
 * construction.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.widget.FourBookItemView;
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView;

/**
 * Holds no state beyond view references; each instance owns one inflated rootView.
 */
class NovelBottomCoverHolder {
    /**
     * Inflated without attaching to the parent, so the caller must add it to a container itself.
     */
    View rootView;

    /**
     * Text views of all sections, declared together; the grouped findViewById calls in the
     * constructor show which block each belongs to.
     */
    TextView likeTitleText, novelNameText, novelTagText, novelTagAuthorSeparator, novelAuthorText,
            novelAuthorAudioSeparator, novelIntroText, serialiseCommentText, talkSnapGotoAllText,
            talkSnapText1, talkSnapText2, overNameText, overDesText, overCommentText,
            serialiseDesText, serialiseNameText;

    /**
     * Section containers, so callers can toggle whole blocks (finished, serialising, talk preview)
     * by visibility.
     */
    LinearLayout talkSnapItem2Layout, talkSnapItem1Layout, talkSnapLayout, serialiseLayout, overLayout;

    CircleImageView talkSnapPhoto2, talkSnapPhoto1;

    RelativeLayout novel1View;

    ImageView novelCoverImage, novelAudioImage, adImage, writeCommentImage;

    FrameLayout bookFrame;

    FourBookItemView fourBookView;

    /**
     * parent supplies layout params for inflation only; attachToRoot is false, so parent is not
     * modified.
     */
    public NovelBottomCoverHolder(Context context, ViewGroup parent) {
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.reader_view_novel_bottom_cover, parent, false);
        likeTitleText = rootView.findViewById(R.id.tv_like_title);

        // Views shown when the novel is finished: name, description and a comment entry.
        overLayout = rootView.findViewById(R.id.ll_novel_over);
        overNameText = rootView.findViewById(R.id.tv_novel_over_name);
        overDesText = rootView.findViewById(R.id.tv_novel_over_des);
        overCommentText = rootView.findViewById(R.id.tv_novel_over_comment);

        // Views for a novel still being serialised.
        serialiseLayout = rootView.findViewById(R.id.ll_novel_serialise);
        serialiseNameText = rootView.findViewById(R.id.tv_novel_serialise_name);
        serialiseDesText = rootView.findViewById(R.id.tv_novel_serialise_des);

        // Two fixed talk-preview slots, each with photo and text, plus a link to the full list.
        talkSnapLayout = rootView.findViewById(R.id.ll_talk_snap);
        talkSnapItem1Layout = rootView.findViewById(R.id.ll_talk_snap_item_1);
        talkSnapPhoto1 = rootView.findViewById(R.id.iv_talk_snap_item_photo_1);
        talkSnapText1 = rootView.findViewById(R.id.tv_talk_snap_item_text_1);
        talkSnapItem2Layout = rootView.findViewById(R.id.ll_talk_snap_item_2);
        talkSnapPhoto2 = rootView.findViewById(R.id.iv_talk_snap_item_photo_2);
        talkSnapText2 = rootView.findViewById(R.id.tv_talk_snap_item_text_2);
        talkSnapGotoAllText = rootView.findViewById(R.id.tv_talk_snap_gotoall);

        // Write-comment icon and comment text; the ids keep their layout spelling.
        writeCommentImage = rootView.findViewById(R.id.iv_serlialise_write_comment);
        serialiseCommentText = rootView.findViewById(R.id.tv_novel_serlialise_comment);


        // Recommended novel card: cover, name, tag, author, audio marker and introduction, with
        // the two separator views between tag, author and audio.
        novel1View = rootView.findViewById(R.id.novel_1_view);
        novelCoverImage = rootView.findViewById(R.id.novel_cover_image_view);
        novelNameText = rootView.findViewById(R.id.novel_name_text_view);
        novelTagText = rootView.findViewById(R.id.novel_tag_text_view);
        novelTagAuthorSeparator = rootView.findViewById(R.id.novel_tag_author_separator_view);
        novelAuthorText = rootView.findViewById(R.id.novel_author_text_view);
        novelAudioImage = rootView.findViewById(R.id.novel_audio_image_view);
        novelIntroText = rootView.findViewById(R.id.novel_introduction_text_view);
        novelAuthorAudioSeparator = rootView.findViewById(R.id.novel_author_audio_separator_view);
        // Book frame, ad image and the four-book grid view close the lookup.
        bookFrame = rootView.findViewById(R.id.fl_book);
        adImage = rootView.findViewById(R.id.iv_ad);
        fourBookView = rootView.findViewById(R.id.four_item_view);
    }
}
