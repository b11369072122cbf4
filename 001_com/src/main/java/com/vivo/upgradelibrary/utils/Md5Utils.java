/*
 * Computes MD5 digests of files or byte arrays as 32-character lowercase hex strings and folds
 * such a string into a 32-bit number. Both digest paths share toCharsString for hex encoding, and
 * calculateMdFiveHash chains calculateMdFive into hashMd5.
 */
package com.vivo.upgradelibrary.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
  /**
   * Returns null for a null file, a non-file, an unopenable file or a missing MD5 provider; read
   * errors are rethrown as RuntimeException, and the stream is closed once reading starts.
   */
  public static String calculateMdFive(File file) {
    String str = null;
    if (file == null)
      return str;

    if (!file.isFile())
      return str;

    InputStream fileStream = null;
    try {
      fileStream = new FileInputStream(file);
    } catch (FileNotFoundException e2) {
      return null;
    }

    MessageDigest digest = null;
    try {
      digest = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e2) {
      return null;
    }
    byte[] buffer = new byte[8192];

    try {
      int n;
      while ((n = fileStream.read(buffer)) > 0) {
        digest.update(buffer, 0, n);
      }
      return toCharsString(digest.digest());
    } catch (IOException e3) {
      throw new RuntimeException("Unable to process file for MD5", e3);
    } finally {
      try {
        fileStream.close();
      } catch (IOException e3) {
      }
    }
  }

  public static String calculateMdFive(String path) {
    return calculateMdFive(new File(path));
  }

  public static String calculateMdFiveHash(String path) {
    // If the digest is null, hashMd5 falls back to System.nanoTime, so the result then differs
    // between calls.
    long hash = hashMd5(calculateMdFive(new File(path)));
    return Long.toString(hash);
  }

  public static String getMd5FromBytes(byte[] rawBytes) {
    MessageDigest digest = null;
    try {
      digest = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      return null;
    }
    digest.update(rawBytes, 0, rawBytes.length);
    return toCharsString(digest.digest());
  }

  public static long hashMd5(String str) {
    // Inputs under 24 characters cannot supply the middle 16 hex digits used below.
    if (TextUtils.isEmpty(str) || str.length() < 24) {
      return System.nanoTime();
    }
    // Sum of the two 8-digit hex halves of the middle 16 characters, kept to 32 bits.
    String md5 = str.substring(8, 24);
    long high = 0;
    for (int i = 0; i < 8 ; i++) {
      high = high*16 + Integer.parseInt(md5.substring(i, i+1), 16);
    }
    long code = 0;
    for (int i = 8; i < md5.length() ; i++) {
      code = code*16 + Integer.parseInt(md5.substring(i, i+1), 16);
    }
    code += high;
    // Example: middle digits ffffffff00000001 give high 4294967295 and code 1; their sum
    // 4294967296 masks to 0.
    code = code&0x00000000FFFFFFFFl;
    return code;
  }

  private static String toCharsString(byte[] bytes) {
    int k = bytes.length * 2;
    char[] chars = new char[k];

    char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
                         '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    for (int i = 0; i < bytes.length; i++) {
      byte b = bytes[i];
      // Each byte becomes two lowercase hex digits, high nibble first; masking with 0xF handles
      // negative bytes, so -1 gives ff.
      chars[i * 2] = (char)hexDigits[(b >> 4 & 0xF)];
      chars[(i * 2 + 1)] = (char)hexDigits[(b & 0xF)];
    }
    return new String(chars);
  }
}
