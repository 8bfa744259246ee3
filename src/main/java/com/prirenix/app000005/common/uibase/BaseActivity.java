package com.prirenix.app000005.common.uibase;

import android.app.Activity;

/**
 * The app's base activity: every screen extends it.
 */
public class BaseActivity extends Activity {
}
