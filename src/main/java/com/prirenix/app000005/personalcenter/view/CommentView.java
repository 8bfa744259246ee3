/*
 * Contract for a comment screen: loading indicator, showing a comment, reading the typed reply
 * text, and list requests.
 */
package com.prirenix.app000005.personalcenter.view;

import com.prirenix.app000005.bean.Comment;

/**
 * 评论回复
 */

public interface CommentView {

    void showLoading();

    void showComment(Comment comment);

    void hideLoading();

    String getCommentText();

    //请求刷新
    void onRefresh();

    //请求加载更多
    void onLoadMore();
}
