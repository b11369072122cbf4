/*
 * Turns the entries of a raw Map into "key value" text, either logging one line per entry through
 * LogPrinter or joining all entries into one newline-separated string.
 */
package com.vivo.upgradelibrary.utils;

import com.vivo.upgradelibrary.log.LogPrinter;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Log打印辅助类。
 */
public class PrinterHelperUtils {

    /**
     * 打印Map
     *
     * @param map Map对象
     */
    public static void printMap(Map map) {
        // This method has no null check, so the map must not be null.
        Set set = map.entrySet();
        for (Iterator it = set.iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            LogPrinter.print(entry.getKey() + " " + entry.getValue());
        }
    }

    /**
     * 返回map拼接的字符串
     *
     * @param map Map对象，参考类型：<string,object>类型
     */
    public static String printMapString(Map map) {
        if (map != null) {
            StringBuilder sb = new StringBuilder();
            Set set = map.entrySet();
            for (Iterator it = set.iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                // Every entry ends with a newline, in the map's iteration order; e.g. {a=1, b=2}
                // gives "a 1\nb 2\n", and an empty map gives an empty string.
                sb.append(entry.getKey()).append(" ").append(entry.getValue()).append("\n");
            }
            return sb.toString();
        } else {
            return "PrinterHelperUtils.printMapString is null";
        }
    }
}
