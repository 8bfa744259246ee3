/*
 * Contract a book-list screen implements: refresh, load, clear and more-click callbacks, title and
 * category queries, an empty state and its items.
 */
package com.prirenix.app000005.personalcenter.view;

import com.prirenix.app000005.personalcenter.bean.BookList;

import java.util.ArrayList;

/**
 * 书单支持的操作
 */
public interface BookListView {

    void onRefresh();

    void onLoad();

    String getTitle();

    String getCategory();

    void onClear();

    void onMoreClick();

    void showEmpty();

    ArrayList<BookList.BookItem> getBookList();
}
