/*
 * Sends each statistics event to two sinks: the offline logger and the analytics SDK's
 * MobclickAgent, which uses the app's Application instance as context. Every method reports to
 * both. Parameters are always passed as string-to-string maps, and the single-value helpers build
 * a one-entry map.
 */
package com.prirenix.app000005.common.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirenix.app000005.Application;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import platform.offlinelog.OfflineLogger;

/**
 * 事件统计工具类
 */
@SuppressWarnings("unused")
public class StatisticsUtils {

    /**
     * 统计事件
     *
     * @param event 事件名称
     */
    public static void onEvent(@NonNull String event) {
        OfflineLogger.onEvent(event);
        MobclickAgent.onEvent(Application.getInstance(), event);
    }

    /**
     * 统计事件
     *
     * @param event 事件名称
     * @param key   参数名
     * @param value 参数值
     */
    public static void onEventKeyValue(@NonNull String event, @NonNull String key, @NonNull String value) {
        Map<String, String> map = new HashMap<>();
        // The one key/value pair becomes a single-entry map shared by both sinks.
        map.put(key, value);

        OfflineLogger.onEventWithParams(event, map);
        MobclickAgent.onEvent(Application.getInstance(), event, map);
    }

    /**
     * 统计事件
     *
     * @param event  事件名称
     * @param params 参数
     */
    public static void onEventWithParams(@NonNull String event, @NonNull Map<String, String> params) {
        OfflineLogger.onEventWithParams(event, params);
        MobclickAgent.onEvent(Application.getInstance(), event, params);
    }

    /**
     * 统计事件
     *
     * @param event  事件名称
     * @param params 参数
     * @param index  写入__ct__参数的数值
     */
    public static void onEventWithIndex(@NonNull String event, @Nullable Map<String, String> params, int index) {
        // The caller's map is copied rather than changed, so adding "__ct__" never alters it; a
        // null map becomes an empty one.
        if (params == null) {
            params = new HashMap<>();
        } else {
            params = new HashMap<>(params);
        }
        // Any "__ct__" already in params is replaced. For example, index 3 stores "__ct__" = "3".
        params.put("__ct__", String.valueOf(index));

        OfflineLogger.onEventWithParams(event, params);
        MobclickAgent.onEvent(Application.getInstance(), event, params);
    }

    /**
     * Push事件
     *
     * @param event  事件名称
     * @param pushId Push id
     */
    public static void onPushEvent(@NonNull String event, @NonNull String pushId) {
        Map<String, String> map = new HashMap<>();
        // MobclickAgent gets the push id under the key "PUSH_ID"; the offline logger receives the
        // raw id through its own push method.
        map.put("PUSH_ID", pushId);

        MobclickAgent.onEvent(Application.getInstance(), event, map);
        OfflineLogger.onPushEvent(event, pushId);
    }

    /**
     * 页面访问开始
     *
     * @param pageName 页面名称
     */
    public static void onPageStart(@NonNull String pageName) {
        // A page view is reported as a "page_start" event with the page name under "name";
        // onPageEnd mirrors this with "page_end".
        Map<String, String> map = new HashMap<>();
        map.put("name", pageName);

        MobclickAgent.onEvent(Application.getInstance(), "page_start", map);
        OfflineLogger.onEventWithParams("page_start", map);
    }

    /**
     * 页面访问结束
     *
     * @param pageName 页面名称
     */
    public static void onPageEnd(@NonNull String pageName) {
        Map<String, String> map = new HashMap<>();
        map.put("name", pageName);

        MobclickAgent.onEvent(Application.getInstance(), "page_end", map);
        OfflineLogger.onEventWithParams("page_end", map);
    }
}
