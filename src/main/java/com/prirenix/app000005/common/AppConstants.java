package com.prirenix.app000005.common;

public class AppConstants {

    public static final String EMPTY_CONST = "";
}
