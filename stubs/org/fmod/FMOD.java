package org.fmod;

import android.content.Context;

/**
 * Stand-in for FMOD's Java helper, which the FMOD libraries use to reach Android. The audio
 * engine itself is native and not rebuilt; this only keeps the context between init and close.
 */
public class FMOD {
    public static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static void close() {
        context = null;
    }
}
