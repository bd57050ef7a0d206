/*
 * Writes AppLogger output to standard output, one "LEVEL/tag: message" line per call. No level
 * filtering happens here; any filtering must be done by the caller.
 */
package com.dorrarex.components.log;

/**
 * Log output for console
 */
public class SystemAppLogger implements AppLogger {
    private static final String DEBUG = "DEBUG";
    private static final String ERROR = "ERROR";
    private static final String INFO = "INFO";
    private static final String VERBOSE = "VERBOSE";
    private static final String WARNING = "WARNING";

    @Override
    public void verbose(String tag, String message) {
        printMessage(VERBOSE, tag, message);
    }

    @Override
    public void debug(String tag, String message) {
        printMessage(DEBUG, tag, message);
    }

    @Override
    public void info(String tag, String message) {
        printMessage(INFO, tag, message);
    }

    @Override
    public void warning(String tag, String message) {
        printMessage(WARNING, tag, message);
    }

    @Override
    public void error(String tag, String message) {
        printMessage(ERROR, tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable e) {
        // The stack trace is added after a newline. KLLog.stackTraceToString returns "" for a null
        // throwable, so in that case the line ends with a bare newline.
        printMessage(ERROR, tag, message + "\n" + KLLog.stackTraceToString(e));
    }

    private void printMessage(String level, String tag, String message) {
        // For example, info("Net", "up") prints "INFO/Net: up".
        System.out.println(level + "/" + tag + ": " + message);
    }
}
