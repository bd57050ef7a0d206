/*
 * Tests KLLog's level filter and its two outputs. SystemAppLogger prints to System.out, which is
 * captured here in a buffer. AndroidAppLogger writes to android.util.Log, which Robolectric's
 * ShadowLog records. Level and output are static, so every test puts back the defaults when it
 * ends.
 */
package com.dorrarex.components.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KLLogTest {

    @After
    public void restoreDefaults() {
        // The level and output are static state that outlives a test, so the next test would
        // otherwise start with WARN or the System.out logger.
        KLLog.setLevel(KLLog.Level.VERBOSE);
        KLLog.setOutput(new AndroidAppLogger());
    }

    /**
     * Swaps System.out for an autoflushing buffer while the logging runs and restores it in
     * finally, even if the logging throws. It then returns everything printed.
     */
    private static String printed(Runnable logging) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            logging.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    public void messagesAtOrAboveTheLevelReachTheSystemOutput() {
        KLLog.setOutput(new SystemAppLogger());
        KLLog.setLevel(KLLog.Level.WARN);

        String output = printed(() -> {
            KLLog.v("Net", "verbose");
            KLLog.d("Net", "debug");
            KLLog.i("Net", "info");
            KLLog.w("Net", "timeout");
            KLLog.e("Net", "failed", new IllegalStateException("boom"));
        });

        // At WARN, v, d and i print nothing. The error line is followed by the stack trace, whose
        // first line is the exception's toString.
        String[] lines = output.split("\n");
        assertEquals("WARNING/Net: timeout", lines[0]);
        assertEquals("ERROR/Net: failed", lines[1]);
        assertTrue(lines[2].startsWith("java.lang.IllegalStateException: boom"));
    }

    @Test
    public void androidOutputSplitsLongMessagesIntoPiecesOf4000() {
        StringBuilder message = new StringBuilder();
        // i / 4000 is 0 for the first 4000 characters ('a') and 1 for the next 4000 ('b'), so a
        // split at the wrong place would show in either piece.
        for (int i = 0; i < 8000; i++) {
            message.append((char) ('a' + i / 4000));
        }

        KLLog.i("Long", message.toString());
        KLLog.i("Short", "hello");

        List<ShadowLog.LogItem> pieces = ShadowLog.getLogsForTag("Long");
        assertEquals(2, pieces.size());
        assertEquals(message.substring(0, 4000), pieces.get(0).msg);
        assertEquals(message.substring(4000), pieces.get(1).msg);
        // The second piece keeps the INFO priority of the original call.
        assertEquals(Log.INFO, pieces.get(1).type);
        assertEquals("hello", ShadowLog.getLogsForTag("Short").get(0).msg);
    }
}
