/*
 * Logs under one fixed tag. info formats its message with Locale.US, so "%.1f" of 1.5 prints 1.5
 * whatever the device locale.
 */
package service;

import android.util.Log;

import java.util.Locale;

public final class ServiceLogger {
    public final String tag;

    public ServiceLogger(String tag) {
        this.tag = tag;
    }

    public final void info(String format, Object... args) {
        Log.i(tag, String.format(Locale.US, format, args));
    }

    public final void error(String message) {
        Log.e(tag, message);
    }
}
