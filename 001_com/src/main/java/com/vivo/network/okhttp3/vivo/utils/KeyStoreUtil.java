/*
 * Encrypts and decrypts bytes with a 256-bit AES-GCM key kept in the Android keystore under a
 * caller-chosen alias. Encryption first ensures the key exists, optionally replacing it, and
 * returns the cipher-chosen IV followed by ciphertext and tag. Decryption splits the first 12
 * bytes back off as the IV. The string wrappers add Base64 and turn errors into "". One static
 * KeyStore, loaded lazily by init, is shared.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.ProviderException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Class to create a keystore and to generate, retrieve and delete keys from it
 */
public class KeyStoreUtil {
    private static final String KEY_STORE_INSTANCE_NAME = "AndroidKeyStore";
    private static final String ANDROID_KEY_STORE_CIPHER_PROVIDER = "AndroidKeyStoreBCWorkaround";
    private static final String AES_TRANSFORMATION = "AES/GCM/NoPadding";
    private static final String ANDROID_KEY_STORE_PROVIDER = "AndroidKeyStore";
    private static final String TAG = "com.vivo.network.okhttp3.vivo.utils.KeyStoreUtil";
    private static final int AES_KEY_SIZE = 256;

    /**
     * Loaded on first use by init; each method that reads it directly first calls init when it is
     * null.
     */
    private static KeyStore mKeyStore;

    @RequiresApi(api = 23)
    public static byte[] decrypt(byte[] encryptedData, String keyAlias) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 12 bytes matches the IV length the keystore cipher produces for GCM in encryptWithAES;
        // copyOfRange pads with zeros if the input is shorter.
        byte[] iv = Arrays.copyOfRange(encryptedData, 0, 12); // the first 12 bytes are the IV

        // For input shorter than 12 bytes this throws IllegalArgumentException, which
        // decryptByKeyStoreOrBase64 catches.
        byte[] encryptedPayload = Arrays.copyOfRange(encryptedData, 12, encryptedData.length);
        byte[] result = decryptWithAES(encryptedPayload, keyAlias, iv);

        return result;
    }

    public static String decryptByKeyStoreOrBase64(String data, String key) {
        byte[] rawData = Base64.decode(data, Base64.DEFAULT);
        String deData = "";
        try {
            // Bytes become text with the platform default charset, as getBytes in
            // encryptByKeyStoreOrBase64 does. An unknown alias yields an empty array and so "".
            deData = new String(decrypt(rawData, key));
        } catch (GeneralSecurityException e) {
            deData = "";
        } catch (IllegalArgumentException e) {
            deData = "";
        }
        return deData;
    }

    @RequiresApi(api = 23)
    private static byte[] decryptWithAES(byte[] encryptedData, String keyAlias, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        KeyStore.Entry keyEntry = getKey(keyAlias);

        byte[] raw = new byte[0];

        if (keyEntry != null) {
            Cipher c = Cipher.getInstance(AES_TRANSFORMATION, ANDROID_KEY_STORE_CIPHER_PROVIDER);

            // The tag length is 128 bits. doFinal checks the tag and throws AEADBadTagException, a
            // BadPaddingException, when the data, IV or key do not match.
            GCMParameterSpec spec = new GCMParameterSpec(128, iv);

            c.init(Cipher.DECRYPT_MODE, ((KeyStore.SecretKeyEntry) keyEntry).getSecretKey(), spec);
            raw = c.doFinal(encryptedData);
        }

        return raw;
    }

    public static void deleteKey(String keyAlias) {
        try {
            if (mKeyStore == null) {
                init();
            }
            mKeyStore.deleteEntry(keyAlias);
        } catch (Exception e) {
        }
    }

    @RequiresApi(api = 23)
    public static byte[] encrypt(byte[] payload, String keyAlias, boolean forceKeyGeneration) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The boolean from generateKey is not checked; if no key exists afterwards, encryptWithAES
        // returns an empty array.
        generateKey(keyAlias, forceKeyGeneration);

        return encryptWithAES(payload, keyAlias);
    }

    public static String encryptByKeyStoreOrBase64(String data, String key) {
        String enData = "";
        try {
            // Passing true replaces the alias's key on every call, so data encrypted by an earlier
            // call under the same alias can no longer be decrypted.
            byte[] resultData = KeyStoreUtil.encrypt(data.getBytes(), key, true);
            enData = Base64.encodeToString(resultData, Base64.DEFAULT);
        } catch (GeneralSecurityException e) {
            enData = "";
        }
        return enData;
    }

    private static byte[] encryptWithAES(byte[] payload, String keyAlias) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        try {
            KeyStore.Entry keyEntry = getKey(keyAlias);

            byte[] result = new byte[0];
            if (keyEntry != null) {
                Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION, ANDROID_KEY_STORE_CIPHER_PROVIDER);
                // No IV is passed, so the keystore cipher generates one that must be read back
                // with getIV for decryption.
                cipher.init(Cipher.ENCRYPT_MODE, ((KeyStore.SecretKeyEntry) keyEntry).getSecretKey());

                byte[] iv = cipher.getIV();
                // The output holds the ciphertext plus the 16-byte tag, so a 5-byte payload gives
                // 21 bytes here and 33 once the 12-byte IV is prepended.
                byte[] encodedPayload = cipher.doFinal(payload);

                // create a new array to hold unencrypted iv + encoded payload
                result = new byte[iv.length + encodedPayload.length];

                // copy iv
                System.arraycopy(iv, 0, result, 0, iv.length);

                // copy encoded message
                System.arraycopy(encodedPayload, 0, result, iv.length, encodedPayload.length);
            }

            return result;
        } catch (ProviderException e) {
            // Keystore runtime failures raised as ProviderException become an empty result instead
            // of propagating.
            return new byte[0];
        }
    }


    /**
     * Generates a symmetric key suitable for AES encryption.
     * <p>
     * Only generates a key if alias does not match any other in the store
     */
    @RequiresApi(api = 23)
    private static void generateAESKeyIfNeed(KeyStore keyStore, String keyAlias) throws InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        keyStore.size();

        // only generate a key for the given alias if it does not exist already
        if (!keyStore.containsAlias(keyAlias)) {

            final KeyGenerator keyGen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE_PROVIDER);

            // The key is limited to encrypt/decrypt, GCM mode and no padding, which must agree
            // with AES_TRANSFORMATION or cipher init fails.
            keyGen.init(new KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setKeySize(AES_KEY_SIZE).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());

            // The returned SecretKey is not kept; callers fetch it later through getKey by alias.
            keyGen.generateKey();
        }

        keyStore.size();
    }

    @RequiresApi(api = 23)
    public static boolean generateKey(String keyAliasII, boolean forceKeyGeneration) {
        String keyAlias = keyAliasII;
        try {
            if (mKeyStore == null) {
                init();
            }

            // Deleting first makes generateAESKeyIfNeed create a fresh key, because it skips
            // aliases that already exist.
            if (forceKeyGeneration && mKeyStore.containsAlias(keyAlias)) {
                deleteKey(keyAlias);
            }
            generateAESKeyIfNeed(mKeyStore, keyAlias);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static KeyStore.Entry getKey(String keyAlias) {
        try {
            if (mKeyStore == null) {
                init();
            }

            KeyStore.Entry key = mKeyStore.getEntry(keyAlias, null);

            // Only private-key and secret-key entries are returned; any other entry type, a
            // missing alias or an exception gives null.
            if (key instanceof KeyStore.PrivateKeyEntry) {
            } else if (key instanceof KeyStore.SecretKeyEntry) {
            } else {
                return null;
            }

            return key;
        } catch (Exception e) {
            return null;
        }
    }

    private static void init() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        if (mKeyStore == null) {
            mKeyStore = KeyStore.getInstance(KEY_STORE_INSTANCE_NAME);
            // load(null) must run before any other keystore call, or those calls throw
            // KeyStoreException.
            mKeyStore.load(null);
        }
    }
}
