/*
 * Encrypts strings to Base64 text and decrypts Base64 text back through a SecurityKeyCipher built
 * once in the constructor. encrypt takes the UTF-8 bytes, has the cipher encrypt them and
 * Base64-encodes the output. decrypt does the reverse: it Base64-decodes first and builds the
 * string from the returned bytes. Null or empty input is returned as it is by both methods.
 */
package security.crypto;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.io.UnsupportedEncodingException;

import app.log.AppLog;

/**
 * Wraps SecurityKeyCipher; every failure is logged instead of thrown. A failed decrypt hands the
 * input string back unchanged, a failed encrypt gives null, never the plain text.
 */
public class DefaultCipher implements Cipher2 {

    private final String logTag = "DefaultCipher";
    private SecurityKeyCipher securityCipher;
    private final int cipherMode = 1;

    public DefaultCipher(Context context) {
        String authCode = "AAAAfAAAFURfN6bDTFFMAJVWEuYiyiNazwK2qqCsqM1mFKDkxF53vPYtFblmUk3zeyJEAteBZ3MSvLPOLgjGkCt3FtbKszZcvkDacnmgjgTfsq08EGJ0mK7wXVlxOIRfTL8zAZX6JFftd3NyfJGtrZlSi7MoZwrqNUN3QU";
        // Errors such as NoSuchMethodError are caught as well, so construction never throws. If
        // only setCipherMode fails, securityCipher is kept but mode 4 is not applied.
        try {
            securityCipher = SecurityKeyCipher.getInstance(context, authCode);
            AppLog.info(logTag, "" + logTag + ": ---------------------------mSecurityKeyCipher = " + securityCipher);
            // If getInstance fails, securityCipher stays null: decrypt returns its input as-is and
            // encrypt returns null.
            securityCipher.setCipherMode(4);
        } catch (SecurityKeyException e) {
            AppLog.error(logTag, "CipherHolder: SecurityKeyException e=" + e);
        } catch (Exception e) {
            AppLog.error(logTag, "CipherHolder: Exception e=" + e);
        } catch (NoSuchMethodError e) {
            AppLog.error(logTag, "CipherHolder: NoSuchMethodError e=" + e);
        } catch (Error e) {
            AppLog.error(logTag, "CipherHolder: Error e=" + e);
        }
    }

    @Override
    public String decrypt(String data) {
        if (TextUtils.isEmpty(data)) {
            AppLog.debugLegacy(logTag, "decrypt: data=null");
            // Null and empty input both come back unchanged.
            return data;
        }
        if (securityCipher == null) {
            AppLog.error(logTag, "decrypt: mSecurityKeyCipher=null");
            return data;
        }
        // result starts as the input, so a null byte array from aesDecrypt, or input that is not
        // valid Base64, returns the Base64 text unchanged.
        String result = data;
        try {
            byte[] bytes = securityCipher.aesDecrypt(Base64.decode(data, Base64.DEFAULT));
            if (bytes != null) {
                // new String(bytes) uses the default charset while encrypt uses UTF-8; on Android
                // the default is UTF-8, so the two match.
                result = new String(bytes);
            }
            AppLog.debugLegacy(logTag, "decrypt success");
            return result;
        } catch (SecurityKeyException e) {
            AppLog.error(logTag, "decrypt: SecurityKeyException e=" + e);
        } catch (Exception e) {
            AppLog.error(logTag, "decrypt: Exception e=" + e);
        } catch (NoSuchMethodError e) {
            AppLog.error(logTag, "decrypt: NoSuchMethodError e=" + e);
        } catch (Error e) {
            AppLog.error(logTag, "decrypt: Error e=" + e);
        }
        return result;
    }

    @Override
    public String encrypt(String data) {
        if (TextUtils.isEmpty(data)) {
            AppLog.debugLegacy(logTag, "encrypt: data=null");
            return data;
        }
        // Only the length is logged here, not the text.
        AppLog.debugLegacy(logTag, "encrypt: data length=" + data.length());
        if (securityCipher == null) {
            AppLog.error(logTag, "encrypt: mSecurityKeyCipher=null");
            return null;
        }
        String result = null;
        try {
            byte[] bytes = securityCipher.aesEncrypt(data.getBytes("UTF-8"), 1);
            // Base64.DEFAULT output contains line breaks, which decrypt's Base64.DEFAULT decode
            // accepts. A null array from aesEncrypt makes encode throw, and the catch leaves
            // result null.
            result = new String(Base64.encode(bytes, Base64.DEFAULT));
        } catch (SecurityKeyException e) {
            AppLog.error(logTag, "encrypt: SecurityKeyException e=" + e);
        } catch (UnsupportedEncodingException e) {
            AppLog.error(logTag, "encrypt: UnsupportedEncodingException e=" + e);
        } catch (Exception e) {
            AppLog.error(logTag, "encrypt: Exception e=" + e);
        } catch (NoSuchMethodError e) {
            AppLog.error(logTag, "encrypt: NoSuchMethodError e=" + e);
        } catch (Error e) {
            AppLog.error(logTag, "decrypt: Error e=" + e);
        }
        // Logs the resulting string, which is null if encryption failed.
        AppLog.debugLegacy(logTag, "encrypt: result=" + result);
        return result;
    }
}
