/*
 * Holds the recommended novel items that Gson parses from a server answer.
 */
package com.prirenix.app000005.search;

import com.prirenix.app000005.bean.NovelRecItem;

import java.util.List;

public class SearchResult {
    public List<NovelRecItem> recItems;
}
