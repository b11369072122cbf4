/*
 * Decrypts a byte array with AES using raw key bytes, a caller-chosen cipher transformation and
 * caller-supplied algorithm parameters.
 */
package crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

    private static final byte[] iv = new byte[]{-124, -76, 94, 56, -80, -114, -72, 61, 74, -49, 124, -106, -7, 83, 34, -69};
    private static final IvParameterSpec ivSpec = new IvParameterSpec(iv);

    public static byte[] decrypt(byte[] input, byte[] aesmt, String algorithm, AlgorithmParameterSpec params)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        Key aesKey = toAesKey(aesmt);
        Cipher e = Cipher.getInstance(algorithm);
        // Init throws InvalidKeyException when the key is not a length AES accepts (16, 24 or 32
        // bytes), and InvalidAlgorithmParameterException for parameters the mode rejects.
        e.init(Cipher.DECRYPT_MODE, aesKey, params);
        // Processes the whole input in one call; with a padded transformation, bad padding, as
        // from a wrong key, throws BadPaddingException.
        byte[] data = e.doFinal(input);
        return data;
    }

    /**
     * 生成AES 加密Key
     */
    public static Key toAesKey(byte[] aesmts) {
        return new SecretKeySpec(aesmts, "AES");
    }
}
