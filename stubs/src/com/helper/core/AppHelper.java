// Stand-in for com.helper.core.AppHelper (a leak watcher library, served by no registry here): a
// small working leak watcher. watch keeps a weak reference and, a few seconds later on a
// background thread, logs the object as leaked if a GC has not cleared it.
package com.helper.core;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class AppHelper {

    private static final long WATCH_DELAY_SECONDS = 5;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "AppHelper-watcher");
            thread.setDaemon(true);
            return thread;
        }
    });

    AppHelper() {
    }

    public void watch(Object watched) {
        final WeakReference<Object> reference = new WeakReference<>(watched);
        final String name = watched.getClass().getName();
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                if (reference.get() == null) {
                    return;
                }
                Runtime.getRuntime().gc();
                System.runFinalization();
                if (reference.get() != null) {
                    Log.w("AppHelper", "leaked: " + name);
                }
            }
        }, WATCH_DELAY_SECONDS, TimeUnit.SECONDS);
    }
}
