/*
 * Declares an empty activity whose behaviour all comes from BaseActivity.
 */
package com.prirenix.app000005.find;

import com.prirenix.app000005.common.uibase.BaseActivity;

public class ReceiveRedPacketActivity extends BaseActivity {
}
