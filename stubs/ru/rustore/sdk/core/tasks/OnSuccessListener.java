package ru.rustore.sdk.core.tasks;

/**
 * Stand-in for RuStore's task success callback: gets the task's result.
 */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
