// Plain stand-in for the MSA device-id SDK (not the real one).
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Answers at once with ids derived from the device's ANDROID_ID; a device without one is
 * unsupported.
 */
public class MdidSdkHelper {

    public static void InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.isEmpty()) {
            listener.OnSupport(false, null);
            return;
        }
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return derive("oaid", androidId);
            }

            @Override
            public String getVAID() {
                return derive("vaid", androidId);
            }
        });
    }

    private static String derive(String kind, String androidId) {
        return UUID.nameUUIDFromBytes((kind + ":" + androidId).getBytes(StandardCharsets.UTF_8))
                .toString();
    }
}
