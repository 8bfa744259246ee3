/*
 * Process-wide singleton holding one cached thread pool, which creates threads on demand and
 * reuses idle ones; getInstance and getExecutor return the same objects on every call.
 */
package cn.zalretro.adsuyi.internal.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * SDK的后台线程池
 */
public class ExecutorProvider {

    private static final ExecutorProvider instance = new ExecutorProvider();

    private final Executor executor = Executors.newCachedThreadPool();

    public static ExecutorProvider getInstance() {
        return instance;
    }

    public Executor getExecutor() {
        return executor;
    }
}
