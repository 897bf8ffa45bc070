/*
 * Detects a stalled main thread and reports it once to Crashlytics. A daemon thread posts a tick
 * update to the main looper, sleeps five seconds, and then checks that the update ran. If the
 * counter still holds the old value, it records the main thread's stack as a non-fatal exception
 * and the thread ends.
 */
package com.g5e;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.concurrent.atomic.AtomicLong;

public class AnrWatchdog extends Thread {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicLong tickCounter = new AtomicLong(0);

    public AnrWatchdog() {
        super("ANR-StackTracer");

        // Daemon so the watchdog never keeps the process alive by itself.
        setDaemon(true);
    }

    private void setTick(long tick) {
        tickCounter.set(tick);
    }

    private void reportAnr() {
        Thread mainThread = Looper.getMainLooper().getThread();
        StackTraceElement[] stack = mainThread.getStackTrace();

        Throwable throwable = new Throwable("\"main\" tid=" + mainThread.getId() + " state=" + mainThread.getState() + " [ANR detected]");
        // The stack is the main thread's, so the report shows where the main thread is stuck
        // rather than where this thread is.
        throwable.setStackTrace(stack);

        // Create event on firebase and record stack trace
        FirebaseCrashlytics.getInstance().log(throwable.toString());
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            final long newTickValue = tickCounter.get() + 1;
            mainHandler.post(() -> setTick(newTickValue));

            try {
                Thread.sleep(5 * 1000);
            } catch (InterruptedException e) {
                return;
            }
            // Example: the counter is 3, so 4 is posted; if the main looper has not run the setter
            // within five seconds, the counter still reads 3.
            if (tickCounter.get() != newTickValue) {
                reportAnr();
                return;
            }
        }
    }
}
