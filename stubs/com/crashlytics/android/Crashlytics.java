package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Crashlytics (crash and non-fatal reporting): keeps the logged lines and exceptions
 * in memory and sends nothing.
 */
public class Crashlytics extends Kit {

    private static final List<String> LOG = new ArrayList<>();
    private static final List<Throwable> EXCEPTIONS = new ArrayList<>();

    public static synchronized void log(String message) {
        LOG.add(message);
    }

    public static synchronized void logException(Throwable throwable) {
        EXCEPTIONS.add(throwable);
    }
}
