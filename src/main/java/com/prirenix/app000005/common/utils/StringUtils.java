/*
 * Null-tolerant string checks, UTF-8 URL encoding and decoding, and UTF-16 surrogate range tests.
 */
package com.prirenix.app000005.common.utils;

import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class StringUtils {

    public static boolean isEmpty(@Nullable String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 字符串是否为null或是空格字符串
     *
     * @param str 字符串
     * @return 如果为null或为空格字符串，返回true，否则返回false
     */
    public static boolean isBlank(@Nullable String str) {
        // The loop stops at the first non-whitespace character, so i equals the length only if
        // every character is whitespace. For example, "" gives 0 == 0 (true), and "  a" stops at 2
        // != 3 (false).
        if (str == null) {
            return true;
        }
        int strLen = str.length();
        int i;
        for (i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                break;
            }
        }
        return i == strLen;
    }

    public static String urlEncode(@Nullable String s) {
        if (s == null) {
            return "";
        }
        try {
            // URLEncoder uses form encoding, so a space becomes "+". A null input yields "".
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String urlDecode(@Nullable String s) {
        if (s == null) {
            return "";
        }
        try {
            // Only the charset exception is caught; a malformed escape such as "%zz" throws
            // IllegalArgumentException to the caller.
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * 判断一个16位的UTF-16编码是否是高代理项
     */
    public static boolean isHighSurrogate(char c) {
        // High surrogates are U+D800 through U+DBFF and come first in a surrogate pair.
        return (c >= '\uD800') && (c <= '\uDBFF');
    }

    /**
     * 判断一个16位的UTF-16编码是否是低代理项
     */
    public static boolean isLowSurrogate(char c) {
        // Low surrogates are U+DC00 through U+DFFF and follow a high surrogate.
        return (c >= '\uDC00') && (c <= '\uDFFF');
    }
}
