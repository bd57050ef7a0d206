package com.dorrarex.components.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helper for app logging
 */
public class KLLog {
    /**
     * Logging levels
     */
    public enum Level {
        /**
         * Values equal the android.util.Log priority constants, from VERBOSE 2 up to ASSERT 7.
         */
        VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR), ASSERT(Log.ASSERT);
        /**
         * Underlying priority value for android loggers
         */
        public final int value;

        Level(int value) {
            this.value = value;
        }
    }

    /**
     * Volatile so a level set on one thread is seen by logging calls on others.
     */
    private static volatile Level sLevel = Level.VERBOSE;

    /**
     * Swapped by setOutput; SystemAppLogger prints to standard output instead.
     */
    private static volatile AppLogger sOutput = new AndroidAppLogger();

    /**
     * Set logger output. Default is Android Log
     */
    public static void setOutput(AppLogger logOutput) {
        // The assert runs only when assertions are enabled; a null output must not be passed.
        assert logOutput != null;
        sOutput = logOutput;
    }

    /**
     * Get logger output
     */
    public static AppLogger getOutput() {
        return sOutput;
    }

    /**
     * Set logging level. Logger will output all messages with level above or equal provide one
     */
    public static void setLevel(Level level) {
        sLevel = level;
    }

    /**
     * Output verbose message
     */
    public static void v(String tag, String message) {
        // Lower values are more verbose. With the level at WARN (5), only w and e messages pass.
        if (sLevel.value <= Level.VERBOSE.value) {
            sOutput.verbose(tag, message);
        }
    }

    /**
     * Output verbose message with stack trace
     */
    public static void v(String tag, String message, Throwable t) {
        if (sLevel.value <= Level.VERBOSE.value) {
            // The trace is appended to the text, so each level calls the output's plain
            // two-argument method.
            sOutput.verbose(tag, message + "\n" + stackTraceToString(t));
        }
    }

    /**
     * Output debug message
     */
    public static void d(String tag, String message) {
        if (sLevel.value <= Level.DEBUG.value) {
            sOutput.debug(tag, message);
        }
    }

    /**
     * Output debug message with stack trace
     */
    public static void d(String tag, String message, Throwable t) {
        if (sLevel.value <= Level.DEBUG.value) {
            sOutput.debug(tag, message + "\n" + stackTraceToString(t));
        }
    }

    /**
     * Output info message
     */
    public static void i(String tag, String message) {
        if (sLevel.value <= Level.INFO.value) {
            sOutput.info(tag, message);
        }
    }

    /**
     * Output info message with stack trace
     */
    public static void i(String tag, String message, Throwable t) {
        if (sLevel.value <= Level.INFO.value) {
            sOutput.info(tag, message + "\n" + stackTraceToString(t));
        }
    }

    /**
     * Output warning message
     */
    public static void w(String tag, String message) {
        if (sLevel.value <= Level.WARN.value) {
            sOutput.warning(tag, message);
        }
    }

    /**
     * Output warning message with stack trace
     */
    public static void w(String tag, String message, Throwable t) {
        if (sLevel.value <= Level.WARN.value) {
            sOutput.warning(tag, message + "\n" + stackTraceToString(t));
        }
    }

    /**
     * Output error message
     */
    public static void e(String tag, String message) {
        if (sLevel.value <= Level.ERROR.value) {
            sOutput.error(tag, message);
        }
    }

    /**
     * Output exception message with stack trace
     */
    public static void e(String tag, Throwable t) {
        // The throwable's message may be null; concatenation then shows it as "null".
        e(tag, t.getMessage(), t);
    }

    /**
     * Output error message with stack trace
     */
    public static void e(String tag, String message, Throwable t) {
        if (sLevel.value <= Level.ERROR.value) {
            // Errors with a throwable also go through the two-argument error, with the trace
            // inlined.
            sOutput.error(tag, message + "\n" + stackTraceToString(t));
        }
    }

    /**
     * Convert throwable stack trace to string
     */
    public static String stackTraceToString(Throwable t) {
        // Null gives an empty string, so callers can append the result without a check.
        if (t == null) {
            return "";
        }

        StringWriter strWriter = new StringWriter();
        t.printStackTrace(new PrintWriter(strWriter));

        return strWriter.toString();
    }
}
