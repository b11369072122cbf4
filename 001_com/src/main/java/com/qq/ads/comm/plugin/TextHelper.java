/*
 * Static string helpers with no shared state. They cover lenient number parsing with defaults,
 * URL-safe Base64 without line breaks, joining, decimal file-size text, flattening a stack trace,
 * prefix tests, today's date and zero-width-space insertion.
 */
package com.qq.ads.comm.plugin;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TextHelper {
  /**
   * Catching Throwable covers both null and malformed input, so parseFloatOr(null, 1f) gives 1f
   * and "1e3" gives 1000.0.
   */
  public static float parseFloatOr(String str, float defValue) {
    try {
      return Float.parseFloat(str);
    } catch (Throwable t) {
      return defValue;
    }

  }

  public static String base64Encode(String data) {
    if (TextUtils.isEmpty(data)) {
      return "";
    }
    // Null or empty gives "". URL_SAFE uses '-' and '_' instead of '+' and '/', and NO_WRAP drops
    // line breaks; '=' padding is still written.
    return Base64.encodeToString(data.getBytes(Charsets.CHARSET), Base64.NO_WRAP | Base64.URL_SAFE);
  }

  public static String base64Decode(String data) {
    if (TextUtils.isEmpty(data)) {
      return "";
    }
    // Malformed Base64 makes decode throw IllegalArgumentException, which is not caught here.
    return new String(Base64.decode(data.getBytes(Charsets.CHARSET), Base64.NO_WRAP | Base64.URL_SAFE), Charsets.CHARSET);
  }

  public static int parseIntOr(String str, int defValue) {
    try {
      return Integer.parseInt(str);
    } catch (Throwable t) {
      return defValue;
    }
  }

  /**
   * A null array gives "" and a null separator just concatenates. For example, join(",", {"a",
   * "b"}) is "a,b"; a null element appears as "null".
   */
  public static String join(String separator, String[] pieces) {
    StringBuffer stringBuffer = new StringBuffer();
    if (pieces != null) {
      for (int i = 0; i < pieces.length; i++) {
        if (separator != null && i != 0) {
          stringBuffer.append(separator);
        }
        stringBuffer.append(pieces[i]);
      }
    }
    return stringBuffer.toString();
  }

  /**
   * Uses powers of 1000, not 1024, with one decimal in the default locale. For example, 1536 gives
   * ("1.5", "KB"), while 999999 rounds to ("1000.0", "KB").
   */
  public static Pair<String, String> formatFileSize(long fileSize) {
    String textWithUnit;
    double textNum;

    if (fileSize <= 0) {
      return new Pair("0", "B");
    } else if (fileSize < 1000) {
      textNum = fileSize;
      textWithUnit = "B";
    } else if (fileSize < 1000000) {
      double kb = (double) fileSize;
      Double.isNaN(kb);
      Double.isNaN(kb);
      textNum = kb / 1000.0;
      textWithUnit = "KB";
    } else if (fileSize < 1000000000) {
      double mb = (double) fileSize;
      Double.isNaN(mb);
      Double.isNaN(mb);
      textNum = mb / 1000000.0;
      textWithUnit = "MB";
    } else {
      double gb = (double) fileSize;
      Double.isNaN(gb);
      Double.isNaN(gb);
      textNum = gb / 1.0E9;
      textWithUnit = "GB";
    }
    return new Pair(String.format(Locale.getDefault(), "%.1f", Double.valueOf(textNum)), textWithUnit);
  }

  /**
   * Each non-null element is preceded by a tab, with no newline between elements; stack must not
   * be null.
   */
  public static String stackTraceToString(StackTraceElement[] stack) {
    StringBuilder sb = new StringBuilder();
    for (StackTraceElement stackTraceElement : stack) {
      if (stackTraceElement != null) {
        sb.append("\t");
        sb.append(stackTraceElement);
      }
    }
    return sb.toString();
  }

  /**
   * Empty prefixes are skipped, so a list holding only "" never matches.
   */
  public static boolean startsWithAny(String str, String[] prefixes) {
    if (!(TextUtils.isEmpty(str) || prefixes == null)) {
      for (String prefix : prefixes) {
        if (!TextUtils.isEmpty(prefix) && str.startsWith(prefix)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Uses the default locale and time zone.
   */
  public static String currentDate() {
    return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
  }

  /**
   * Appends U+200B after every char, including the last, so "ab" becomes a, ZWSP, b, ZWSP and line
   * breaks may fall between any two chars.
   */
  public static String insertZeroWidthSpaces(String str) {
    if (TextUtils.isEmpty(str)) {
      return "";
    }
    StringBuilder builder = new StringBuilder();
    for (char c : str.toCharArray()) {
      builder.append(c);
      builder.append((char) 8203);
    }
    return builder.toString();
  }
}
