/*
 * Sends AppLogger output to android.util.Log by mapping each level to a Log priority and passing
 * everything through one write method. The throwable overload is the only one that passes a
 * non-null error.
 */
package com.dorrarex.components.log;

import android.util.Log;

/**
 * Default logger
 */
public class AndroidAppLogger implements AppLogger {
    @Override
    public void verbose(String tag, String message) {
        write(Log.VERBOSE, tag, message);
    }

    @Override
    public void debug(String tag, String message) {
        write(Log.DEBUG, tag, message);
    }

    @Override
    public void info(String tag, String message) {
        write(Log.INFO, tag, message);
    }

    @Override
    public void warning(String tag, String message) {
        write(Log.WARN, tag, message);
    }

    @Override
    public void error(String tag, String message) {
        write(Log.ERROR, tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable throwable) {
        write(Log.ERROR, tag, message, throwable);
    }

    private static void write(int priority, String tag, String message) {
        write(priority, tag, message, null);
    }

    private static void write(int priority, String tag, String message, Throwable error) {
        // The message must not be null, because length() is called on it. For example, a
        // 9000-character message is printed as three entries: 0–3999, 4000–7999 and 8000–8999. A
        // message of 4096 characters or fewer goes out as one entry.
        if (message.length() > 4096) {
            for (int i = 0; i < message.length(); i += 4000) {
                Log.println(priority, tag, message.substring(i, Math.min(i + 4000, message.length())));
            }
        } else {
            Log.println(priority, tag, message);
        }

        if (error != null) {
            // The throwable is logged as a separate entry under the fixed tag "TAG" at error
            // priority, whatever tag and priority the message used.
            Log.e("TAG", "Exception = " + error.getMessage(), error);
        }
    }
}
