/*
 * Keeps one process-wide OAID and VAID pair. init starts a background fetch through OaidFetcher on
 * the shared executor and saves each non-empty result to SpHelper. getOaid and getVaid return the
 * cached field; on the first call they fill it from the stored value, or with "" when nothing is
 * stored. The fetch callback and both getters lock the same instance, so a getter called before
 * the fetch ends returns the value saved by an earlier run, and calls after the callback see the
 * new value.
 */
package cn.zalretro.adsuyi.oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.exception.ADSuyiInitException;
import cn.zalretro.adsuyi.internal.executor.ExecutorProvider;
import cn.zalretro.adsuyi.reflect.ReflectUtil;
import cn.zalretro.adsuyi.internal.storage.SpHelper;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

/**
 * OAID管理器
 */
public class OaidManager {

    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully built
     * instance.
     */
    private volatile static OaidManager instance;

    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    private String oaid;
    private String vaid;

    private OaidManager() {
    }


    /**
     * 初始化
     * 异步获取oaid、vaid，并且存入sp中，以便下次同步获取
     * @param supportOaid       是否支持使用oaid
     */
    public void init(final Context context, boolean supportOaid) {
        // Opting out returns before the class check, so it never throws even when the OAID library
        // is absent.
        if (!supportOaid) {
            ADSuyiLogUtil.d("Oaid同步获取失败 : 不允许SDK使用oaid信息，不进行oaid初始化");
            return;
        }
        // A class that can't be loaded, for example one removed by code shrinking, stops
        // initialisation with error -10005 instead of just logging.
        if (!ReflectUtil.classExists("com.bun.miitmdid.core.MdidSdkHelper")) {
            throw new ADSuyiInitException(new ADSuyiError(-10005, "OAID必须集成, 如已经集成请检查混淆是否正确"));
        }
        // Below API 26 no fetch runs, so the getters can only return a value stored earlier or "".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            ADSuyiLogUtil.d("Oaid同步获取失败 : 8.0以下系统获取不了oaid");
            return;
        }
        // The fetch runs off the caller's thread and init returns at once; results arrive later
        // through the callback.
        ExecutorProvider.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                OaidFetcher oaidFetcher = new OaidFetcher(context);
                oaidFetcher.setCallback(new OaidFetcher.OaidCallback() {
                    @Override
                    public void onResult(String oaidResult, String vaidResult) {
                        // Empty results are skipped, so a failed fetch never overwrites a stored
                        // id. The getters take the same lock, so they can't overwrite it either.
                        synchronized (OaidManager.this) {
                            if (!TextUtils.isEmpty(oaidResult)) {
                                oaid = oaidResult;
                                SpHelper.getInstance().putString("oaid", "SP_SUYI_AD_OAID", oaid);
                            }
                            if (!TextUtils.isEmpty(vaidResult)) {
                                vaid = vaidResult;
                                SpHelper.getInstance().putString("vaid", "SP_SUYI_AD_VAID", vaid);
                            }
                        }
                    }
                });
                oaidFetcher.fetch();
            }
        });
    }

    /**
     * 同步获取oaid
     */
    public synchronized String getOaid(boolean supportOaid) {
        // Returns "" without touching the cached field, so a later call with true still returns
        // the real id.
        if (!supportOaid) {
            return "";
        }
        // null means not yet loaded. After a miss, "" is cached so SpHelper is read only once;
        // after that, only the fetch callback changes the value.
        if (oaid == null) {
            oaid = SpHelper.getInstance().getString("oaid", "SP_SUYI_AD_OAID");
            if (oaid == null) {
                oaid = "";
            }
        }
        return oaid;
    }

    /**
     * 同步获取vaid
     */
    public synchronized String getVaid() {
        // Unlike getOaid, there is no opt-out flag here, so a stored VAID is returned even when
        // OAID use is disallowed.
        if (vaid == null) {
            vaid = SpHelper.getInstance().getString("vaid", "SP_SUYI_AD_VAID");
            if (vaid == null) {
                vaid = "";
            }
        }
        return vaid;
    }

}
