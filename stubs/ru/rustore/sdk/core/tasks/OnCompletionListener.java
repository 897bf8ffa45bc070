package ru.rustore.sdk.core.tasks;

/**
 * Stand-in for RuStore's task completion callback: cause is null on success.
 */
public interface OnCompletionListener {
    void onComplete(Throwable cause);
}
