/*
 * Lazily created singleton that runs upload tasks on one shared thread pool, which is built on the
 * first execute call.
 */
package com.cyderix.tao.uploadimage.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 说明：上传文件线程池
 */
public class TaskExecutor {
    private BlockingQueue<Runnable> workQueue;
    private ThreadPoolExecutor executor;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static TaskExecutor instance;

    /**
     * 单例创建
     */
    private TaskExecutor() {
    }

    /**
     * DCL单例同步块
     *
     * @return TaskExecutor instance
     */
    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * 启动任务
     *
     * @param task 任务
     */
    public void execute(Runnable task) {
        if (workQueue == null) {
            workQueue = new LinkedBlockingQueue<>();
        }
        if (executor == null) {
            // Three core threads and an unbounded queue: the queue never fills, so the pool never
            // grows beyond three threads, and extra tasks wait in order.
            executor = new ThreadPoolExecutor(3, 5,
                    0L, TimeUnit.MILLISECONDS, workQueue);
        }
        executor.execute(task);
    }

}
