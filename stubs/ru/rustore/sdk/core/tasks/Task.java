package ru.rustore.sdk.core.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RuStore's task: made already finished, it answers once on the main thread, after
 * the listeners attached on the creating thread; success listeners first, and a failed task calls
 * only completion listeners. A listener attached after that answer gets its own later one.
 */
public final class Task<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final T result;
    private final Throwable cause;
    private List<OnSuccessListener<T>> onSuccess = new ArrayList<>();
    private List<OnCompletionListener> onComplete = new ArrayList<>();

    private Task(T result, Throwable cause) {
        this.result = result;
        this.cause = cause;
        MAIN.post(this::answer);
    }

    public static <T> Task<T> success(T result) { return new Task<>(result, null); }

    public static <T> Task<T> failure(Throwable cause) { return new Task<>(null, cause); }

    public synchronized Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (onSuccess != null) onSuccess.add(listener);
        else if (cause == null) MAIN.post(() -> listener.onSuccess(result));
        return this;
    }

    public synchronized Task<T> addOnCompletionListener(OnCompletionListener listener) {
        if (onComplete != null) onComplete.add(listener);
        else MAIN.post(() -> listener.onComplete(cause));
        return this;
    }

    private void answer() {
        List<OnSuccessListener<T>> success;
        List<OnCompletionListener> complete;
        synchronized (this) {
            success = onSuccess;
            complete = onComplete;
            onSuccess = null;
            onComplete = null;
        }
        if (cause == null) for (OnSuccessListener<T> l : success) l.onSuccess(result);
        for (OnCompletionListener l : complete) l.onComplete(cause);
    }
}
