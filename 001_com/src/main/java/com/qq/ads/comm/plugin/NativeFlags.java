/*
 * Reads a whole text file into one string, and exposes five boolean checks that each pass either
 * an int or a Context to the native bridge under its own fixed id, with 1 as the middle argument.
 * No state is kept between calls.
 */
package com.qq.ads.comm.plugin;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import yaq.gdtadv;

// The checks are answered by the native gdtadv bridge, selected by numeric id.
public class NativeFlags {

  /**
   * Puts "\n" only between lines, never after the last one, so a file holding "a\nb\n" comes back
   * as "a\nb" and an empty file gives "".
   */
  private static String readFileText(String path) throws IOException {
    BufferedReader bufferedReader = null;
    try {
      final StringBuilder builder = new StringBuilder();
      bufferedReader = new BufferedReader(new InputStreamReader(
        new FileInputStream(path),
        Charsets.CHARSET));
      String line = bufferedReader.readLine();
      String prefix = "";
      while (line != null) {
        builder.append(prefix);
        builder.append(line);
        line = bufferedReader.readLine();
        prefix = "\n";
      }
      return builder.toString();
    } finally {
      // The reader stays null when opening the file throws, for example when the file is missing,
      // so the check stops close from being called on null.
      if (bufferedReader != null) {
        bufferedReader.close();
      }
    }
  }

  private static boolean hasFeatureB(int val) {
    return gdtadv.getZresult(351, 1, val);
  }

  private static boolean hasFeatureA(int val) {
    return gdtadv.getZresult(349, 1, val);
  }

  private static boolean hasContextB(Context context) {
    return gdtadv.getZresult(352, 1, context);
  }

  private static boolean hasContextA(Context context) {
    return gdtadv.getZresult(350, 1, context);
  }

  public static boolean hasContextC(Context context) {
    return gdtadv.getZresult(353, 1, context);
  }
}
