/*
 * Runs a subclass's doInBackground on a shared static thread pool and reports the result, error or
 * cancellation to a Callback on the main thread. execute stores the param, the callback and a
 * cleared cancelled flag on the task, then submits work whose outcome is posted through the
 * main-looper Handler that it creates on first use. The pool, queue and Handler are static and
 * shared by all tasks. A task instance keeps only its latest param and callback, so running the
 * same instance again overwrites them.
 */
package com.dallero.common.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BackgroundTask<Param, Result> {

    /**
     * Pool sizing follows the core count: with 4 processors the pool keeps 5 core threads and can
     * grow to 9.
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    public static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    public static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        public final AtomicInteger threadNumber = new AtomicInteger(1);

        // The counter is shared by every pool thread, so names are numbered from 1 in creation
        // order.
        public Thread newThread(final Runnable r) {
            return new Thread(r, "Instal BackgroundTask #" + threadNumber.getAndIncrement());
        }

    };

    /**
     * ThreadPoolExecutor adds threads beyond the core count only once this 128-slot queue is full.
     * When the pool is at its maximum and the queue is full, the default policy throws from
     * execute.
     */
    public static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<Runnable>(128);

    public static Executor THREAD_POOL_EXECUTOR =
            new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY);

    public boolean cancelled;
    public Callback<Param, Result> callback;
    public Param param;
    public static Handler mainHandler;

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Callback getCallback(BackgroundTask task) {
        return task.callback;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public static Object getParam(BackgroundTask task) {
        return task.param;
    }

    /**
     * Needs execute to have run once, since mainHandler is created there. Sets the flag and posts
     * onCancelled; a later result or error is dropped. doInBackground must poll isCancelled() to
     * stop early.
     */
    public void cancel() {
        cancelled = true;

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                getCallback(BackgroundTask.this).onCancelled(getParam(BackgroundTask.this));
            }
        });
    }

    public abstract Result doInBackground(Param param) throws Exception;

    public static <Param, Result> void execute(final BackgroundTask<Param, Result> task, final Param param, final Callback<Param, Result> callback) {
        if(mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        task.param = param;
        task.callback = callback;
        // Clearing the flag lets a task that was cancelled earlier be run again.
        task.cancelled = false;

        THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Result result = task.doInBackground(param);

                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is read when this runnable runs on the main thread, not
                            // when the work finishes, so a cancel() that comes between the two
                            // still suppresses delivery.
                            if(task.isCancelled()) {
                                return;
                            }
                            callback.onSuccess(param, result);
                        }
                    });
                } catch(final Throwable e) {
                    // Catching Throwable sends Errors as well as Exceptions from doInBackground to
                    // onError.
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(task.isCancelled()) {
                                return;
                            }
                            callback.onError(param, e);
                        }
                    });
                }
            }
        });
    }

    public static abstract class Callback<Param, Result> {
        public abstract void onSuccess(Param param, Result result);
        public abstract void onError(Param param, Throwable e);
        public void onCancelled(Param param) {}
    }
}
