/*
 * Writes a message to the Android debug log under a fixed tag.
 */
package cn.zalretro.adsuyi.util;

import android.util.Log;

public class ADSuyiLogUtil {

    public static void d(String msg) {
        Log.d("ADSuyi", msg);
    }
}
