/*
 * Lazily creates one process-wide wrapper around a cached thread pool. The pool reuses idle
 * threads and starts new ones whenever all are busy, with no upper bound. getInstance uses
 * double-checked locking on the volatile instance field.
 */
package com.garrolix.upload;

import android.content.Context;

import com.garrolix.androiddaydow.DDApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池工具类
 */
public class TaskExecutor {
    private static final String TAG = TaskExecutor.class.getName();
    private static volatile TaskExecutor instance;
    private ExecutorService executor;

    private TaskExecutor(Context context){
        executor = Executors.newCachedThreadPool();
    }

    public static TaskExecutor getInstance(){
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor(DDApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task){
        // Tasks go through submit, so an exception thrown by a task is held in the returned
        // Future, which is discarded here.
        executor.submit(task);
    }
}
