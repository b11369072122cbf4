/*
 * Builds a random string of the requested length from 62 ASCII letters and digits, drawing each
 * character separately with SecureRandom.
 */
package support;

import java.security.SecureRandom;
import java.util.Random;

public class RandomUtils {

  /**
   * 根据长度获取随机字符串.
   *
   * @param length 长度
   * @return 随机字符串
   */
  public static String randomString(int length) {
    String pattern = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    Random random = new SecureRandom();
    // A length of 0 gives an empty string, and a negative length fails here with
    // NegativeArraySizeException.
    StringBuilder sb = new StringBuilder(length);
    for (int i = 0; i < length; i++) {
      sb.append(pattern.charAt(random.nextInt(pattern.length())));
    }
    return sb.toString();
  }
}
