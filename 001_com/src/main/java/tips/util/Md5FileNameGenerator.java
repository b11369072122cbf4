/*
 * Turns a string into a file name of digits and lowercase letters only, by hashing its bytes with
 * MD5 and writing the digest in base 36.
 */
package tips.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5FileNameGenerator{
    private static final String TAG = "Md5FileNameGenerator";

    /**
     * 产生文件名，只保留字母和数字
     */
    public String generateFileName(String url) {
        byte[] md5_arr=md5(url.getBytes());//转换成md5的字节数组
        // The 16 digest bytes are read as a signed two's-complement number, so abs() drops any
        // minus sign before the base-36 text is built.
        return new BigInteger(md5_arr).abs().toString(36);
    }

    private byte[] md5(byte[] in) {
        MessageDigest hashType;
        byte[] ret = null;
        try {
            hashType = MessageDigest.getInstance("MD5");
            hashType.update(in);
            ret = hashType.digest();
        } catch (NoSuchAlgorithmException e) {
            TipsLog.error(TAG,"Md5FileNameGenerator getMD5:" + e.toString());
        }
        return ret;
    }
}
