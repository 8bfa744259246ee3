package com.prirenix.app000005.common.utils.jump;

import android.content.Context;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;

/**
 * One action a link can run. Subclasses call super first; the base handles nothing itself.
 */
public class BaseAction {

    public boolean execute(Context context, Schema schema, Bundle bundle) {
        return false;
    }
}
