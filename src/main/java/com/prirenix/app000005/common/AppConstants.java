/*
 * Holder class with one public string constant and no behaviour.
 */
package com.prirenix.app000005.common;

public class AppConstants {

    public static final String AD_ONLY_SUPPORT_PLATFORM = "";
}
