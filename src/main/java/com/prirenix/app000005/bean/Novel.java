/*
 * Plain holder of a book's fields; AudioPlayer compares id to detect a novel change.
 */
package com.prirenix.app000005.bean;

public class Novel {
    public String id;
    public String name;
    public String coverUrl;
    public String author;
    public String tag;
    public String introduction;
}
