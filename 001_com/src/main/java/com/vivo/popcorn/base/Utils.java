/*
 * Static helpers shared by the proxy: quiet closing of streams with logged failures, US-locale
 * formatting and joining, short stack-trace text for logs, and disk ids built from an MD5 hex
 * digest with a version suffix. The only shared state is one Gson instance and the hex table, so
 * the methods need no setup or call order.
 */
package com.vivo.popcorn.base;

import com.google.gson.Gson;

import java.io.Closeable;
import java.security.MessageDigest;
import java.util.Locale;

import player.log.ProxyLog;

/**
 * 工具类
 */
public class Utils {

    private static final String TAG = "Utils";

    /**
     * Single Gson returned by gson(); ProxyRequest uses it both to write and to read the $PROXY$
     * payload, so both directions share one configuration.
     */
    private static Gson sGson = new Gson();

    /**
     * Lookup table indexed by a 4-bit nibble value from 0 to 15.
     */
    private static final char[] sHexCode = "0123456789abcdef".toCharArray();

    /**
     * Appended to every disk id by makeDiskId; changing it gives every source a new id, so data
     * stored under the old ids is no longer found through them.
     */
    private static int VERSION = 2;

    private Utils() {
    }


    /**
     * Closes each non-null argument in order; a failure on one is logged and does not stop the
     * rest, and a null array is ignored.
     */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Throwable e) {
                    ProxyLog.warnWithException(TAG, e.getMessage(), e);
                }
            }
        }

    }

    public static String format(String format, Object... args) {
        // Locale.US keeps digits and separators ASCII whatever the device locale, which matters
        // for URLs and for numbers parsed back later.
        return String.format(Locale.US, format, args);
    }

    public static String formatUrl(String newPath, String domain, int port) {
        String url = Utils.format("http://%s:%d/%s", domain, port, newPath);
        return url;
    }

    /**
     * 格式化运行堆栈
     *
     * @param throwable 运行时异常
     * @return 运行堆栈
     */
    public static String getTopStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StackTraceElement[] tracerElements = throwable.getStackTrace();
        if (tracerElements == null || tracerElements.length < 1) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        String excName = throwable.getClass().getName();
        String excMsg = throwable.getLocalizedMessage();
        if (excMsg != null) {
            excName += ": " + excMsg;
        }
        // Result is the class name, then ": message" when a localized message exists, a newline,
        // and then the top frames from the array overload.
        sb.append(excName).append("\n").append(getTopStackTrace(tracerElements));
        return sb.toString();
    }

    /**
     * 获取全局gson对象
     *
     * @return 返回{@link Gson}
     */
    public static Gson gson() {
        return sGson;
    }

    /**
     * 打印堆栈，最多10行
     *
     * @param tracerElements 堆栈集合
     * @return 堆栈信息
     */
    public static String getTopStackTrace(StackTraceElement[] tracerElements) {
        if (tracerElements == null || tracerElements.length < 1) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Caps output at 10 frames: a 25-frame trace yields its first 10 lines, a 3-frame trace
        // all 3.
        int count = 10;
        if (tracerElements.length <= 10) {
            count = tracerElements.length;
        }
        for (int i = 0; i < count; ++i) {
            String stack = tracerElements[i].toString();
            sb.append(stack).append("\n");
        }
        return sb.toString();
    }

    /**
     * 拼接args
     *
     * @param seperator 分割符
     * @param be Object
     * @return 返回拼接后的字符串
     */
    public static String join(String seperator, Object... be) {
        if (seperator == null) {
            seperator = "";
        }
        if (be == null || be.length == 0) {
            return "";
        }
        StringBuilder sb = null;
        for (Object b : be) {
            String aStr;
            if (b == null) {
                aStr = "";
            } else {
                aStr = String.valueOf(b);
            }
            // The first element seeds the builder, so no leading separator is written.
            if (sb == null) {
                sb = new StringBuilder(aStr);
            } else {
                sb.append(seperator);
                sb.append(aStr);
            }
        }
        return sb.toString();
    }

    public static boolean isLinebreak(int ch) {
        // 10 is line feed and 13 carriage return.
        return ch == 10 || ch == 13;
    }

    /**
     * 生成磁盘文件id
     */
    public static String makeDiskId(String source) {
        // With VERSION 2 the id is 32 hex characters plus "_2"; it is null when hashing failed.
        String id = md5(source);
        if (null != id) {
            id = id + "_" + VERSION;
        }
        return id;
    }

    /**
     * 计算md5
     */
    private static String md5(String src) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset; a null src throws here, is logged, and
            // the method returns null.
            return printHexBinary(md.digest(src.getBytes()));
        } catch (Exception e) {
            ProxyLog.warnWithException(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * 转为十六进制字符串
     */
    private static String printHexBinary(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The shift takes the high nibble, and & 0xf drops the sign bits Java adds when
            // widening a negative byte: byte -1 (0xff) gives "ff", byte 10 gives "0a".
            sb.append(sHexCode[(b >> 4) & 0xf]).append(sHexCode[b & 0xf]);
        }
        return sb.toString();
    }

    /**
     * 转小写
     * @param what 要转的字符串
     * @return 结果字符串
     */
    public static String toLowerInvariant(String what) {
        if (what == null) {
            return null;
        } else {
            // Locale.US avoids locale-specific case rules such as the Turkish dotless i, so
            // lowercased keys match on every device.
            return what.toLowerCase(Locale.US);
        }
    }
}
