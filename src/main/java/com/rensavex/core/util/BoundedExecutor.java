/*
 * A ThreadPoolExecutor of fixed size with a bounded queue, plus a static helper that runs delayed
 * tasks on the main Handler or on one lazily made background scheduler.
 */
package com.rensavex.core.util;

import com.rensavex.core.facade.CoreUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程数和排队数都有上限的线程池; 队列满时由提交者的线程自己执行, 任务不会丢.
 */
public class BoundedExecutor extends ThreadPoolExecutor {

    /**
     * Daemon threads do not keep the JVM alive at exit; pool and scheduler threads share one name.
     */
    private static final ThreadFactory DAEMON = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "rensavex-bounded");
            thread.setDaemon(true);
            return thread;
        }
    };

    private static ScheduledExecutorService scheduler;

    public BoundedExecutor(int maxThreads, int queueSize) {
        // Core equals maximum, so up to maxThreads threads start before tasks queue;
        // allowCoreThreadTimeOut then lets each idle thread exit after 30 seconds.
        super(maxThreads, maxThreads, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(queueSize), DAEMON, new CallerRunsPolicy());
        allowCoreThreadTimeOut(true);
    }

    /**
     * 延时执行
     *
     * @param task        任务
     * @param delayMillis 延时 (毫秒)
     * @param onUiThread  true: 在主线程执行; false: 在后台线程执行
     */
    public static void schedule(Runnable task, long delayMillis, boolean onUiThread) {
        if (onUiThread) {
            CoreUtils.getHandler().postDelayed(task, delayMillis);
            return;
        }
        // The scheduler is made once under the class lock and then shared, so all background
        // delays run one at a time on its single thread.
        synchronized (BoundedExecutor.class) {
            if (scheduler == null) {
                scheduler = Executors.newSingleThreadScheduledExecutor(DAEMON);
            }
        }
        scheduler.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
