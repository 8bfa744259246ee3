/*
 * Empty screen that adds nothing to BaseActivity.
 */
package com.prirenix.app000005.active;

import com.prirenix.app000005.common.uibase.BaseActivity;

public class GetCashPacketDialogActivity extends BaseActivity {
}
