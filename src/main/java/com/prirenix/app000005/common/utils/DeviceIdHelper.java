/*
 * Process-wide singleton that holds device identifiers from the analytics SDK. The OAID arrives
 * asynchronously: requestOaid registers this object as the listener, and getOaid returns "" until
 * onGetOaid delivers a non-null value. The device id and MAC are cached as a JSON string by
 * cacheDeviceInfo, which must run before getDeviceInfo returns anything but "".
 */
package com.prirenix.app000005.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class DeviceIdHelper implements OnGetOaidListener {

    private static final DeviceIdHelper instance = new DeviceIdHelper();

    public static DeviceIdHelper getInstance() {
        return instance;
    }

    private String oaid = "";
    private String deviceInfoJson = "";

    private DeviceIdHelper() {

    }

    public void requestOaid(Context context) {
        UMConfigure.getOaid(context, this);
    }

    @Override
    public void onGetOaid(String oaid) {
        // A null result is ignored, so an earlier value or "" is kept.
        if (oaid != null) {
            this.oaid = oaid;
        }
    }

    public void cacheDeviceInfo(Context context) {
        try {
            // An existing cache is kept only if both keys are present and non-empty. A missing key
            // makes getString throw, and the catch below falls through to regenerate the cache.
            if (!TextUtils.isEmpty(deviceInfoJson)) {
                try {
                    JSONObject json = new JSONObject(deviceInfoJson);
                    if (!TextUtils.isEmpty(json.getString("device_id")) && !TextUtils.isEmpty(json.getString("mac"))) {
                        return;
                    }
                } catch (Exception e) {
                    // 什么都不做，下面会重新生成
                }
            }

            String deviceId = "";
            String mac = "";
            // With a null context both values stay "", so a later call will try to regenerate.
            if (context != null) {
                deviceId = DeviceConfig.getDeviceIdForGeneral(context);
                mac = DeviceConfig.getMac(context);
            }
            JSONObject json = new JSONObject();
            json.put("device_id", deviceId);
            json.put("mac", mac);
            // Any exception leaves the previous deviceInfoJson as it was.
            deviceInfoJson = json.toString();
        } catch (Exception e) {
            // 什么都不做
        }
    }

    public String getDeviceInfo() {
        return deviceInfoJson;
    }

    public String getOaid() {
        return oaid;
    }

    public String getImei(Context context) {
        // Null results are turned into "" here and in getMac, so callers never receive null.
        String imei = DeviceConfig.getImei(context);
        if (imei == null) {
            return "";
        }
        return imei;
    }

    public String getMac(Context context) {
        String mac = DeviceConfig.getMac(context);
        if (mac == null) {
            return "";
        }
        return mac;
    }
}
