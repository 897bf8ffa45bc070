package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IronSource SDK: keeps what it is given in public fields for tests to read.
 */
public final class IronSource {
    /** Last consent given; null while unset. */
    public static Boolean consent;
    public static final Map<String, String> metaData = new HashMap<>();
    public static Activity pausedActivity;
    public static Activity resumedActivity;
    public static int testSuiteLaunches;

    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
    }

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static void onPause(Activity activity) {
        pausedActivity = activity;
    }

    public static void onResume(Activity activity) {
        resumedActivity = activity;
    }

    public static void launchTestSuite(Context context) {
        testSuiteLaunches++;
    }

    /** For tests: forgets everything kept above. */
    public static void reset() {
        consent = null;
        metaData.clear();
        pausedActivity = resumedActivity = null;
        testSuiteLaunches = 0;
    }
}
