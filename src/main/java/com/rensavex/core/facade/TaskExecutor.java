package com.rensavex.core.facade;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 后台任务: 单线程按提交顺序执行, 先提交的 init 先于之后的 login/pay 开始.
 */
public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
