/*
 * Hands a confirmation task's completion, with its Throwable, to KDStore.onFinishConfirmed
 * together with the callback kept at construction, which reports the outcome to the engine.
 */
package com.g5e.rustore;

import androidx.core.util.Consumer;

import ru.rustore.sdk.core.tasks.OnCompletionListener;

/**
 * Reports a two-step confirmation's outcome to the engine's callback.
 */
public final class ConfirmCompletionListener implements OnCompletionListener {
    public final Consumer<Integer> callback;

    public ConfirmCompletionListener(Consumer<Integer> callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(Throwable t) {
        KDStore.onFinishConfirmed(callback, t);
    }
}
