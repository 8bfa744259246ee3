/*
 * Recommendation list whose child items carry the cover, link, name and reason that one
 * FourBookItemView slot takes.
 */
package com.prirenix.app000005.bean;

import java.util.List;

public class NovelRecItem {
    public List<NovelRecChildItem> items;

    public static class NovelRecChildItem {
        public String cover;
        public String link;
        public String name;
        public String reason;
    }
}
