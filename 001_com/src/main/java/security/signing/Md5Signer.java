/*
 * Signs strings with an MD5 hash of the message plus a random salt, and checks such signatures.
 * The salt is six characters drawn from a 62-character set and is made once, when the lazily
 * created singleton is built. A signature therefore only verifies against the instance, and so the
 * process, that produced it.
 */
package security.signing;

import android.text.TextUtils;

import app.logging.Md5Utils2;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 数据签名
 */
public class Md5Signer {
    private static volatile Md5Signer instance;
    private String salt;

    private Md5Signer() {
        salt = randomString(6);
    }

    private String randomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new SecureRandom();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int num = random.nextInt(str.length());
            buf.append(str.charAt(num));
        }
        return buf.toString();
    }

    /**
     * Double-checked locking: the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static Md5Signer getInstance() {
        if (instance == null) {
            synchronized (Md5Signer.class) {
                if (instance == null) {
                    instance = new Md5Signer();
                }
            }
        }
        return instance;
    }

    /**
     * For the message abc, the hash input is abc_ followed by the salt. A null or empty message
     * returns null, and verify rejects it.
     */
    public String sign(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        return Md5Utils2.md5(message + "_" + salt);
    }

    public boolean verify(String message, String signature) {
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(signature)) {
            return false;
        }
        return signature.equals(sign(message));
    }
}
