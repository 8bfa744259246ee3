/*
 * Tracks whether the app is in the foreground, using activity start and stop callbacks. A single
 * static flag is shared by every registered listener. A stop only counts as going to the
 * background when isAppOnTop finds that the app's package is no longer on top. On API 21 and later
 * this check uses running processes and a reflected processState field; on older versions it uses
 * the top task.
 */
package com.prirenix.app000005.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 应用程序前后台监听
 */
public class ForegroundMonitor {

    /**
     * Starts as true, so the first activity start after launch does not fire onForeground; only a
     * return from the background does.
     */
    private static boolean isForeground = true;

    public interface ForegroundListener {
        void onForeground(Activity activity);
        void onBackground(Activity activity);
    }

    /**
     * 注册Activity生命周期回调，监听前后台切换
     */
    public static void registerForegroundListener(final Application application, final ForegroundListener listener) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Fires once per switch. Starting another activity while the app is already in the
                // foreground does nothing.
                if (!isForeground) {
                    Log.d("AppState", "start: to foreground");
                    isForeground = true;
                    if (listener != null) {
                        listener.onForeground(activity);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Checked at every stop, because a stop caused by moving to another activity in
                // this app must not count. The switch happens only once isAppOnTop reports that
                // another app is on top.
                if (isForeground && !isAppOnTop(application)) {
                    isForeground = false;
                    if (listener != null) {
                        listener.onBackground(activity);
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static boolean isAppOnTop(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Both helpers return a package or process name, which is then compared with this app's
        // package name.
        String topPackageName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? getForegroundProcessName(am) // 适用5.0及以上
                : getTopPackageName(am); // 适用5.0以下

        // On API 21 and later a process name is compared, so a match needs the foreground process
        // name to equal the package name; an empty result means not on top.
        return context.getPackageName().equals(topPackageName);
    }

    /**
     * 获取栈顶应用包名，适用5.0以下
     */
    public static String getTopPackageName(ActivityManager am) {
        // Asks for one task only and reads its top activity's package.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        return cn.getPackageName();
    }

    /**
     * 获取前台程序包名，适用5.0及以上
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static String getForegroundProcessName(ActivityManager activityManager) {
        Field field = null;
        try {
            // If the field lookup fails, field stays null, no process can match, and the method
            // returns "".
            field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (Exception e) {
            // 取不到字段时按无状态处理
        }

        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) { // 遍历当前进程集合
                // Only foreground-importance processes with a reason code of 0 are considered.
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && info.importanceReasonCode == 0) {

                    Integer state;
                    if (field != null) {
                        try {
                            state = field.getInt(info);
                        } catch (Exception e) {
                            state = null;
                        }
                    } else {
                        state = null;
                    }

                    // A process is returned only when its reflected processState equals 2; a null
                    // or different state is skipped.
                    if (state != null && state == 2) {
                        return info.processName;
                    }
                }
            }
        }
        return "";
    }

    /**
     * 根据进程ID获取进程名
     */
    public static String getProcessNameByPid(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = am.getRunningAppProcesses();
        // Returns null both when the process list is unavailable and when no entry has the given
        // pid.
        if (appProcessList == null || appProcessList.isEmpty()) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo info : appProcessList) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

}
