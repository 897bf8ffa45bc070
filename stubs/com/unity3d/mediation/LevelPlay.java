package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for LevelPlay's entry point: init succeeds for a non-empty app key and fails otherwise,
 * answering on the main thread (posted). No ad service is reached.
 */
public final class LevelPlay {
    /** The request last passed to init, for tests. */
    public static LevelPlayInitRequest lastRequest;

    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        lastRequest = request;
        final String key = request.getAppKey();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (key != null && !key.isEmpty())
                listener.onInitSuccess(new LevelPlayConfiguration());
            else
                listener.onInitFailed(new LevelPlayInitError("empty app key"));
        });
    }
}
