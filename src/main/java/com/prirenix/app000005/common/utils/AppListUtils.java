/*
 * Gathers the installed packages that isUserApp accepts into a list of AppInfo, using the package
 * manager of the app's Application instance.
 */
package com.prirenix.app000005.common.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.prirenix.app000005.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * APP列表获取
 */
public class AppListUtils {

    /**
     * Fields start as empty strings and 0 until getInstalledApps fills them in.
     */
    public static class AppInfo {
        public String appName = "";
        public String packageName = "";
        public String versionName = "";
        public int versionCode = 0;
    }

    /**
     * 获取APP列表
     *
     * @return 用户安装的APP信息列表
     */
    public static List<AppInfo> getInstalledApps() {
        List<AppInfo> appInfoList = new ArrayList<>();
        PackageManager pm = Application.getInstance().getPackageManager();
        // Flags 0 asks for no optional package details; only the basic fields read below are
        // needed.
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        for (PackageInfo pi : packageInfoList) {
            if (isUserApp(pi.applicationInfo)) {
                AppInfo appInfo = new AppInfo();
                // loadLabel resolves the display label through the package manager.
                appInfo.appName = pi.applicationInfo.loadLabel(pm).toString();
                appInfo.packageName = pi.packageName;
                appInfo.versionName = pi.versionName;
                appInfo.versionCode = pi.versionCode;
                appInfoList.add(appInfo);
            }
        }
        return appInfoList;
    }

    /**
     * 判断是否是用户安装的app（含已更新的系统app）
     */
    public static boolean isUserApp(ApplicationInfo ai) {
        // True for any app not flagged as system, and also for a system app that has been updated.
        // For example, a preinstalled app that was never updated has FLAG_SYSTEM only, so it is
        // excluded; after an update it is included.
        return (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0 || (ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }
}
