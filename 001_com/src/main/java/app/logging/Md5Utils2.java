/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 uppercase hex digits. It returns null
 * after printing the stack trace if hashing fails, including for null input.
 */
package app.logging;

import java.security.MessageDigest;

public final class Md5Utils2 {

  public static String md5(String input) {
    try {
      // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      // 计算后获得字节数组
      byte[] md5Bytes = messageDigest.digest(input.getBytes("UTF-8"));
      // 把数组每一字节换成16进制连成md5字符串
      StringBuilder md5Builder = new StringBuilder();
      for (byte md5Byte : md5Bytes) {
        // OR-ing with 0x100 forces three hex digits so the substring keeps a leading zero; for
        // example, byte 0x0A gives 10a, which becomes 0a.
        String md5Code = Integer.toHexString((md5Byte & 0xFF) | 0x100).substring(1, 3);
        md5Builder.append(md5Code);
      }
      return md5Builder.toString().toUpperCase();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}
