/*
 * Writes text to the Android log at error level under a fixed tag.
 */
package cn.zalretro.adsuyi.internal.log;

import android.util.Log;

/**
 * 把崩溃信息写进日志
 */
public class LogWriter {

    public static void write(String text) {
        Log.e("ADSuyi", text);
    }
}
