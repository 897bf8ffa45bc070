package com.g5e.crashreport;

/**
 * Stand-in for the maker's separate crash reporter, which is not part of this source. It only
 * records whether it is running.
 */
public class CrashReporter {
    public static boolean running;

    public static void init() {
        running = true;
    }

    public static void close() {
        running = false;
    }
}
