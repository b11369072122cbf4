/*
 * Joins any number of values, each followed by a space, into one info line under the icupgrade
 * tag, but only while sLog is true.
 */
package com.vivo.upgradelibrary.log;

import com.vivo.upgradelibrary.utils.SystemPropertyUtils;

import vivo.util.VLog;

public class LogPrinter {
    /**
     * Read once when the class loads, from the persist.sys.log.ctrl property; only the exact value
     * yes turns logging on.
     */
    public static boolean sLog = SystemPropertyUtils.get("persist.sys.log.ctrl", "no").equals("yes");
    // estimated characters per argument, used for the initial buffer capacity
    private static int charsPerItem = 20;

    public static void print(Object... args) {
        if (sLog) {
            if (args == null) {
                VLog.i("icupgrade", "----null---");
            } else {
                // Only a capacity hint: three arguments reserve 60 chars, and the builder grows
                // past that if needed.
                int length = args.length * charsPerItem;
                StringBuilder sb = new StringBuilder(length);
                for (Object object : args) {
                    sb.append(object).append(" ");
                }

                VLog.i("icupgrade", sb.toString());
            }
        }
    }
}
