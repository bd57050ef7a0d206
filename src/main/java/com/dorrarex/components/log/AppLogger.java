package com.dorrarex.components.log;

/**
 * Simple wrapper for logger
 */
public interface AppLogger {
    /**
     * Log verbose message
     */
    void verbose(String tag, String message);

    /**
     * Log debug message
     */
    void debug(String tag, String message);

    /**
     * Log information message
     */
    void info(String tag, String message);

    /**
     * Log warning message
     */
    void warning(String tag, String message);

    /**
     * Log error message
     */
    void error(String tag, String message);

    /**
     * Log error message with stack trace
     */
    void error(String tag, String message, Throwable e);
}
