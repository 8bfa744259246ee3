/*
 * Contract for a message list screen: keyword setting, loading indicator, its messages, current
 * tab name, search text and a refresh request.
 */
package com.prirenix.app000005.personalcenter.view;

import com.prirenix.app000005.personalcenter.bean.MessageItem;

import java.util.ArrayList;

/**
 * Description: 消息
 */

public interface MessageListView {
    void setKeyword(String keyword);

    void showLoading();

    void hideLoading();

    ArrayList<MessageItem> getMessages();

    String getTabName();

    void onRefresh();

    String getSearchText();
}
