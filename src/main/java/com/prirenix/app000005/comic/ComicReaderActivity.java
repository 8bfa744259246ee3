/*
 * Screen built on BaseActivity that only declares its order_num extra key.
 */
package com.prirenix.app000005.comic;

import com.prirenix.app000005.common.uibase.BaseActivity;

public class ComicReaderActivity extends BaseActivity {

    public static final String EXTRA_ORDER_NUM = "order_num";
}
