/*
 * Single-method callback interface; onLiked takes no arguments and returns nothing.
 */
package com.prirenix.app000005.common.utils;

public interface LikeCallback {
    void onLiked();
}
