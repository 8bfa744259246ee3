/*
 * Installs itself as the process default uncaught-exception handler on the first getInstance call
 * and keeps the handler it replaces. A TimeoutException thrown on the FinalizerWatchdogDaemon
 * thread returns without being logged or forwarded. Every other throwable has its stack trace
 * written through LogWriter and then goes to the previous handler, or, if there was none, the
 * process is killed.
 */
package cn.zalretro.adsuyi.reflect;

import android.content.Context;
import android.util.Log;

import cn.zalretro.adsuyi.internal.log.LogWriter;

import java.util.concurrent.TimeoutException;

/**
 * 异常处理器：忽略 FinalizerWatchdogDaemon 线程抛出的 <b>{@link TimeoutException}</b>，
 * 其余异常记录后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    private Thread.UncaughtExceptionHandler defaultHandler;

    private Context context;
    private CrashHandler(Context context) {
        // The old handler must be read before this one is installed; otherwise the class would
        // forward to itself.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.context = context;
    }

    public static CrashHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    // The application context is kept, so an activity passed in is not held.
                    instance = new CrashHandler(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (!shouldIgnore(t, e)) {
            logException(e);
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            } else {
                // With no previous handler, the process is ended directly.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
    }

    /**
     * 检测是否应该忽略该异常，不处理
     */
    private boolean shouldIgnore(Thread t, Throwable e) {
        return t != null && "FinalizerWatchdogDaemon".equals(t.getName()) && e instanceof TimeoutException;
    }

    private void logException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        LogWriter.write(Log.getStackTraceString(throwable));
    }


}
