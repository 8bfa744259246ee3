/*
 * Asks the MdidSdkHelper library for the device's OAID and VAID and hands both to one callback.
 * The result does not come back from fetch; it arrives later through the library's listener. Set
 * the callback before calling fetch, because the listener calls it directly.
 */
package cn.zalretro.adsuyi.oaid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * 通过移动安全联盟SDK获取oaid、vaid
 */
public class OaidFetcher {

    public interface OaidCallback {
        void onResult(String oaid, String vaid);
    }

    private final Context context;
    /**
     * Not final: setCallback may replace it, and it is read only when the library answers, so the
     * callback set last is the one used.
     */
    private OaidCallback callback;

    public OaidFetcher(Context context) {
        this.context = context;
    }

    public void setCallback(OaidCallback callback) {
        this.callback = callback;
    }

    public void fetch() {
        MdidSdkHelper.InitSdk(context, false, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                // An unsupported device answers empty ids.
                if (isSupport) {
                    callback.onResult(supplier.getOAID(), supplier.getVAID());
                } else {
                    callback.onResult("", "");
                }
            }
        });
    }
}
