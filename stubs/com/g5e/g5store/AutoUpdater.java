package com.g5e.g5store;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the maker's separate auto-updater, which is not part of this source. It checks for
 * no update; it keeps what it was started with until close.
 */
public class AutoUpdater {
    public static Activity activity;
    public static String providerAuthority;

    public static void init(Context context, Activity activity, String providerAuthority) {
        AutoUpdater.activity = activity;
        AutoUpdater.providerAuthority = providerAuthority;
    }

    public static void close() {
        activity = null;
        providerAuthority = null;
    }
}
