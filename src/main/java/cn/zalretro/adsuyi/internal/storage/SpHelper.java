/*
 * Singleton that reads and writes string values in private SharedPreferences files, one file per
 * spName, and finds its Context on its own. Writes use apply, so they reach memory at once and
 * disk later. getString returns null for a key that was never stored.
 */
package cn.zalretro.adsuyi.internal.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写，每个值存在以spName命名的文件里
 */
public class SpHelper {

    private static final SpHelper instance = new SpHelper();

    public static SpHelper getInstance() {
        return instance;
    }

    public void putString(String key, String spName, String value) {
        sp(spName).edit().putString(key, value).apply();
    }

    /**
     * null when nothing is stored
     */
    public String getString(String key, String spName) {
        return sp(spName).getString(key, null);
    }

    private SharedPreferences sp(String spName) {
        return appContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    // Nobody hands the SDK a context here, so take the process's application.
    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            // Any reflection failure becomes an unchecked exception, thrown from every get and put
            // call.
            throw new IllegalStateException(e);
        }
    }
}
