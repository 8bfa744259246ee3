package com.prirenix.app000005.common.utils;

import android.content.Context;

/**
 * Builds the app's dialogs; the caller fills and shows them.
 */
public class DialogUtils {

    public static StandardDialog createStandardDialog(Context context) {
        return new StandardDialog(context);
    }
}
