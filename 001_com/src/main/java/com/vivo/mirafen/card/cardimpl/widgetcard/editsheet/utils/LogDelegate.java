/*
 * A static log sink that can be swapped out. All three log methods forward the tag and text to the
 * printer last passed to setPrinter, and they drop the message while no printer is set.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.utils;

/**
 * 用于提供一个可以桥接在任意工程中简易日志
 * 若要进行绑定，只需要调用{@link LogDelegate#setPrinter(LogPrinter2)} 方法
 */
public class LogDelegate {
    private static LogPrinter2 printer;

    public interface LogPrinter2 {
        void print(String tag,String log);
    }

    public static void logInfo(String tag,String log) {
        // Copying the field to a local means the null check and the call use the same printer,
        // even if setPrinter runs in between.
        LogPrinter2 current = printer;
        if (current != null) {
            current.print(tag,log);
        }
    }

    public static void logDebug(String tag,String log) {
        LogPrinter2 current = printer;
        if (current != null) {
            current.print(tag,log);
        }
    }

    public static void logWarn(String tag,String log) {
        LogPrinter2 current = printer;
        if (current != null) {
            current.print(tag,log);
        }
    }

    public static void setPrinter(LogPrinter2 printer) {
        LogDelegate.printer = printer;
    }

}
