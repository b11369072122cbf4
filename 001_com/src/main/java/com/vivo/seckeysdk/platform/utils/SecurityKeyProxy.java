/*
 * Implements ISecurityKey by turning each key operation into one reflective call to
 * vivoSecurityKeyOperate with nine arguments: call id, operation code, cipher code, key or mode
 * code, package name, version, description, the caller's Base64 signing public key and the
 * payload. The constructor picks the backend from the SDK level, and that choice holds for the
 * object's life. vivoSecurityKeyInit must run first so the context and package name are set.
 * Public methods check input sizes and return code -201 on a bad size, then go through operate.
 * convertResult maps the backend's result into the local VivoSecurityKeyResult.
 */
package com.vivo.seckeysdk.platform.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.seckeysdk.platform.ISecurityKey;
import com.vivo.seckeysdk.utils.HexUtil;
import com.vivo.seckeysdk.utils.ReflectUtil;
import com.vivo.seckeysdk.utils.SecLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

@SuppressWarnings("unchecked")
public class SecurityKeyProxy implements ISecurityKey {

    /**
     * Set only by vivoSecurityKeyInit; while it is null, getPublicKeyBase64 and getPackageName
     * both return null.
     */
    private Context context = null;

    private String packageName = null;

    /**
     * On SDK 27 and below this is the platform KeyStore singleton; later it is an instance of the
     * class named by serviceName.
     */
    private Object target = null;
    private String serviceName = "";

    /**
     * Cache for getAppSign; empty means not yet computed.
     */
    private String appSign = "";

    /**
     * Set only on the older path, where operate invokes the keystore interface method on this
     * object instead of on target.
     */
    private Object binder = null;

    /**
     * getId returns the explicit code, which differs from ordinal() for VK (4 against 3) and END
     * (5 against 4).
     */
    public enum KeyType {
        // 0
        NONE(0),
        // 1--EncryptData
        EK(1),
        // 2
        SK(2),

        // 4
        VK(4),

        END(5);

        private int id = 0;
        KeyType(int type) {
            id = type;
        }

        int getId() {
            return id;
        }
    }

    /**
     * The ordinal is the operation code sent to the service, for example SIGN is 3 and EXPORT_KEY
     * is 10, so adding or reordering constants changes what every call sends.
     */
    public enum OperateType {
        // 0
        NONE,
        // 1--EncryptData data
        ENCRYPT,
        // 2--Decrypt data
        DECRYPT,
        // 3--Signature
        SIGN,
        // 4--Verify signature
        VERIFY,
        // 5
        UPDATE,
        // 6
        UPDATE_WITH_NAME,

        // 7--Get device ID
        GET_UNIQUE_ID,

        // 8
        WRITE_SFS,

        // 9
        READ_SFS,

        // 10--export key
        EXPORT_KEY,
        END,
    }

    /**
     * The ordinal is the cipher code, AES 1 and RSA 2; decryptData and encryptData also choose
     * their size limits by comparing against these ordinals.
     */
    public enum EncryptType {
        // 0
        NONE,
        // 1
        AES,
        // 2
        RSA,
        END,
    }

    public SecurityKeyProxy() {
        // Up to Android 8.1 operations go through the keystore service binder
        if (android.os.Build.VERSION.SDK_INT <=  android.os.Build.VERSION_CODES.O_MR1) {
            serviceName = "android.security.KeyStore";
            target = ReflectUtil.invokeStatic("android.security.KeyStore", "getInstance",
                    new Class[]{}, new Object[]{});
            // The old path needs the raw binder field from the KeyStore object because operate
            // calls the IKeystoreService method on it.
            binder = ReflectUtil.getField(serviceName, target, "mBinder");
        } else {
            serviceName = "com.vivo.services.cipher.utils.SecurityKeyProxy";
            target = ReflectUtil.newInstance("com.vivo.services.cipher.utils.SecurityKeyProxy");
        }
    }

    private Object getTarget() {
        return target;
    }

    /**
     * Prefers the name stored by vivoSecurityKeyInit, which may carry a suffix, over the context's
     * own package name.
     */
    private String getPackageName() {
        if (packageName != null) {
            return packageName;
        }
        if (context == null) {
            return null;
        }
        return context.getPackageName();
    }

    /**
     * Returns the Base64 of the public key from the app's first signing certificate, read through
     * a reflective Signature.getPublicKey call. Returns null when the context, package data or key
     * is missing, or when any step throws.
     */
    private String getPublicKeyBase64() {
        if (context == null) {
            SecLog.logError("SecurityKeyProxy", "SecurityKeyContext is null");
            return null;
        }
        String pkgName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        if (pkgName == null || pm == null) {
            return null;
        }
        try {
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            if (null != packageInfo) {
                Signature[] signatures = packageInfo.signatures;
                if (signatures.length > 0) {
                    Signature signature = signatures[0];
                    PublicKey publicKey = (PublicKey) ReflectUtil.invokeClassMethod(
                            Signature.class, "getPublicKey", signature, new Class[]{}, new Object[]{});
                    if (null != publicKey) {
                        byte[] publicKeyBytes = publicKey.getEncoded();
                        // Base64.DEFAULT inserts line breaks, so the text that is sent and hashed
                        // includes them.
                        return new String(Base64.encode(publicKeyBytes, Base64.DEFAULT));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            SecLog.logException("SecurityKeyProxy", "NameNotFoundException", e);
        } catch (Exception e) {
            SecLog.logException("SecurityKeyProxy", "Exception", e);
        }
        return null;
    }

    /**
     * app signature
     * @return appSignature
     */
    @Override
    public String getAppSign() {
        // An empty result from computeAppSign is not kept, so the hash is tried again on the next
        // call until a key can be read.
        if (TextUtils.isEmpty(appSign)) {
            appSign = computeAppSign();
        }
        return appSign;
    }

    /**
     * Get the unique code of the device
     * @return Unique code
     */
    @Override
    public String vivoKeystoreGetUniqueID() {
        String uniqueId = null;
        // On SDK 27 and below this calls the method on the KeyStore object, and later on the
        // service instance; a null result becomes an empty string.
        Object uid = ReflectUtil.invokeMethod(serviceName, "vivoKeystoreGetUniqueID",
                getTarget(), new Class[]{}, new Object[]{});
        if (uid == null) {
            return "";
        }
        uniqueId = (String)uid;
        return uniqueId;
    }


    @Override
    public VivoSecurityKeyResult vivoSecurityKeyEKDecrypt(final int callId, final int version, final byte[] keyDescriptor) {
        // EK decryption sends cipher code 1 and key code 1 and forwards the caller's version,
        // where encryption always sends version 0.
        return decryptData(callId, EncryptType.AES.ordinal(), KeyType.EK.getId(), version, null, keyDescriptor);
    }

    @Override
    public VivoSecurityKeyResult vivoSecurityKeyEKEncrypt(final int callId, final byte[] keyDescriptor) {
        return encryptData(callId, EncryptType.AES.ordinal(), KeyType.EK.getId(), null, keyDescriptor);
    }

    @Override
    public VivoSecurityKeyResult vivoSecurityKeyExportKey(final int callId, final int version) {

        String clientPublicKeyBase64 = getPublicKeyBase64();
        String clientPackageName = getPackageName();

        // Export sends cipher code 0, puts the version in the type slot rather than the version
        // slot, and sends no payload.
        VivoSecurityKeyResult vivoSecurityKeyResult =
                operate(callId, OperateType.EXPORT_KEY.ordinal(), 0, version, clientPackageName, 0, null,
                        clientPublicKeyBase64, null);

        return vivoSecurityKeyResult;
    }

    @Override
    public VivoSecurityKeyResult vivoSecurityKeyGetDeviceInfo(final int callId) {

        String clientPublicKeyBase64 = getPublicKeyBase64();
        String clientPackageName = getPackageName();

        // Device info is the GET_UNIQUE_ID operation (code 7), with cipher code, type and version
        // all 0 and no payload.
        VivoSecurityKeyResult vivoSecurityKeyResult =
                operate(callId, OperateType.GET_UNIQUE_ID.ordinal(), 0, 0, clientPackageName, 0, null,
                        clientPublicKeyBase64, null);

        return vivoSecurityKeyResult;
    }

    /**
     * Stores the context and package name. For package "android" the name gets "." plus mane, so
     * mane "x" gives "android.x", and a null mane returns false.
     */
    @Override
    public boolean vivoSecurityKeyInit(final Context context, final String mane) {
        if (context == null) {
            return false;
        }

        this.context = context;
        packageName = context.getPackageName();
        if (packageName.equals("android")) {
            // By the time this returns false, the context and the plain "android" name are already
            // stored.
            if (mane == null) {
                return false;
            }
            packageName += ("." + mane);
        }
        return true;
    }

    @Override
    public VivoSecurityKeyResult vivoSecurityKeySKDecrypt(final int callId, final int version, final byte[] data) {
        // SK decryption uses RSA cipher code 2, so decryptData caps its input at 256 bytes.
        return decryptData(callId, EncryptType.RSA.ordinal(), KeyType.SK.getId(), version, null, data);
    }

    @Override
    public VivoSecurityKeyResult vivoSecurityKeySKSign(final int callId, final byte[] data) {

        String clientPublicKeyBase64 = getPublicKeyBase64();
        String clientPackageName = getPackageName();

        // Accepts 1 to 204800 bytes (200 × 1024). The key code goes in the type slot, with cipher
        // code 0.
        if (data == null || data.length == 0 || data.length > 200 * 1024) {
            SecLog.logError("SecurityKeyProxy", "input data error");
            return new VivoSecurityKeyResult(-201);
        }

        VivoSecurityKeyResult vivoSecurityKeyResult =
                operate(callId, OperateType.SIGN.ordinal(), 0, KeyType.SK.ordinal(), clientPackageName, 0, null,
                        clientPublicKeyBase64, data);

        return vivoSecurityKeyResult;
    }

    @Override
    public VivoSecurityKeyResult vivoSecurityKeyUpdate(final int callId, final int needUpdate,
            final byte[] verifyData) {

        String clientPublicKeyBase64 = getPublicKeyBase64();
        String clientPackageName = getPackageName();

        // Only null is rejected, so an empty array still reaches the service; needUpdate travels
        // in the type slot.
        if (verifyData == null) {
            SecLog.logError("SecurityKeyProxy", "input data error");
            return new VivoSecurityKeyResult(-201);
        }

        VivoSecurityKeyResult vivoSecurityKeyResult =
                operate(callId, OperateType.UPDATE.ordinal(), 0, needUpdate, clientPackageName, 0, null,
                        clientPublicKeyBase64, verifyData);

        return vivoSecurityKeyResult;
    }

    @Override
    public VivoSecurityKeyResult vivoSecurityKeyVKEncrypt(final int callId, final byte[] data) {
        // RSA encryption with key code 4, so encryptData caps the input at 245 bytes.
        return encryptData(callId, EncryptType.RSA.ordinal(), KeyType.VK.getId(), null, data);
    }

    @Override
    public VivoSecurityKeyResult vivoSecurityKeyVKVerify(final int callId,
            final int triggerVerify, final byte[] data) {

        String clientPublicKeyBase64 = getPublicKeyBase64();
        String clientPackageName = getPackageName();

        // The limit is 204800 + 256 = 205056 bytes; triggerVerify is passed in the version slot.
        if (data == null || data.length == 0 || data.length > 200 * 1024 + 256) {
            SecLog.logError("SecurityKeyProxy", "input data error");
            return new VivoSecurityKeyResult(-201);
        }

        VivoSecurityKeyResult vivoSecurityKeyResult =
                operate(callId, OperateType.VERIFY.ordinal(), 0, KeyType.VK.ordinal(), clientPackageName,
                        triggerVerify, null, clientPublicKeyBase64, data);

        return vivoSecurityKeyResult;
    }

    private VivoSecurityKeyResult decryptData(final int callId, final int keyType, final int type,
            final int version, final String desc, final byte[] data) {

        String clientPublicKeyBase64 = getPublicKeyBase64();
        String clientPackageName = getPackageName();
        // AES input may be up to 204800 + 16 = 204816 bytes, 16 more than encryptData accepts, and
        // RSA input up to 256 bytes. Any other cipher code only needs a non-empty array.
        if (data == null || (data.length == 0)
                || (keyType == EncryptType.AES.ordinal() && data.length > 200 * 1024 + 16)
                || (keyType == EncryptType.RSA.ordinal() && data.length > 256)){
            SecLog.logError("SecurityKeyProxy", "input data error");
            return new VivoSecurityKeyResult(-201);
        }

        VivoSecurityKeyResult vivoSecurityKeyResult =
                operate(callId, OperateType.DECRYPT.ordinal(), keyType, type, clientPackageName, version, desc,
                        clientPublicKeyBase64, data);

        return vivoSecurityKeyResult;
    }

    private VivoSecurityKeyResult encryptData(final int callId, final int keyType, final int type, final String desc,
            final byte[] data) {
        String clientPublicKeyBase64 = getPublicKeyBase64();
        String clientPackageName = getPackageName();

        // Plaintext limits are 204800 bytes for AES and 245 (256 − 11) for RSA; a failed check
        // returns -201 before any service call.
        if (data == null || (data.length == 0)
                || (keyType == EncryptType.AES.ordinal() && data.length > 200 * 1024)
                || (keyType == EncryptType.RSA.ordinal() && data.length > 245)) {
            SecLog.logError("SecurityKeyProxy", "input data error");
            return new VivoSecurityKeyResult(-201);
        }
        VivoSecurityKeyResult vivoSecurityKeyResult =
                operate(callId, OperateType.ENCRYPT.ordinal(), keyType, type, clientPackageName, 0, desc,
                        clientPublicKeyBase64, data);
        return vivoSecurityKeyResult;
    }

    /**
     * Returns the hex of the SHA-256 of the Base64 public key text, not of the raw key bytes.
     * Returns an empty string when no key can be read or hashing throws.
     */
    public String computeAppSign() {
        String appSign = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            String publicKeyBase64 = getPublicKeyBase64();
            if (publicKeyBase64 == null) {
                return "";
            }
            // Base64 text is ASCII, so the platform default charset encodes it one byte per
            // character.
            messageDigest.update(publicKeyBase64.getBytes());
            byte[] publicKeyHash = messageDigest.digest();
            appSign = HexUtil.bytesToHex(publicKeyHash);

        } catch (NoSuchAlgorithmException e) {
            SecLog.logException("SecurityKeyProxy", "Error: " + e.getMessage(), e);
        } catch (Exception e) {
            SecLog.logException("SecurityKeyProxy", "Error: " + e.getMessage(), e);
        }
        return appSign;
    }

    private VivoSecurityKeyResult operate(final int callId,
            final int operateType, final int encryptType, final int type,
            final String clientPackageName, final int version, final String desc,
            final String clientPublicKeyBase64, final byte[] data) {
        VivoSecurityKeyResult vivoSecurityKeyResult = null;
        Object vsk = null;
        // Both branches send the same nine values in the same order. The Class array must match
        // the service method's declared parameter types, with Integer.TYPE for int, because
        // reflective lookup matches exact parameter types.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.O_MR1) {
            // On this path the method comes from the IKeystoreService interface and is invoked on
            // the binder, not on the KeyStore object.
            vsk = ReflectUtil.invokeMethod(
                    "android.security.IKeystoreService",
                    "vivoSecurityKeyOperate",
                    binder,
                    new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE,
                            Integer.TYPE, String.class, Integer.TYPE,
                            String.class, String.class, byte[].class},
                    new Object[]{callId, operateType, encryptType, type,
                            clientPackageName, version, desc,
                            clientPublicKeyBase64, data});
        } else {
            vsk = ReflectUtil.invokeMethod(
                    serviceName,
                    "vivoSecurityKeyOperate",
                    getTarget(),
                    new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE,
                            Integer.TYPE, String.class, Integer.TYPE,
                            String.class, String.class, byte[].class},
                    new Object[]{callId, operateType, encryptType, type,
                            clientPackageName, version, desc,
                            clientPublicKeyBase64, data});
        }
        vivoSecurityKeyResult = convertResult(vsk);
        return vivoSecurityKeyResult;
    }

    /**
     * Copies the six fields of either backend's result type into a local result. null or any other
     * object gives code -1000, the same code PlatformCipherProxy uses for its own failures.
     */
    private VivoSecurityKeyResult convertResult(Object result) {
        VivoSecurityKeyResult vivoSecurityKeyResult = null;
        if (result instanceof com.vivo.services.cipher.utils.VivoSecurityKeyResult) {
            com.vivo.services.cipher.utils.VivoSecurityKeyResult sours
                    = (com.vivo.services.cipher.utils.VivoSecurityKeyResult)result;
            vivoSecurityKeyResult = new VivoSecurityKeyResult(sours.resultCode,
                    sours.operateData, sours.keyVersion, sours.uniqueId,
                    sours.publicKeyHash, sours.needUpdateKey);
        } else if (result instanceof android.security.keymaster.VivoSecurityKeyResult) {
            android.security.keymaster.VivoSecurityKeyResult sours
                    = (android.security.keymaster.VivoSecurityKeyResult)result;
            vivoSecurityKeyResult = new VivoSecurityKeyResult(sours.resultCode,
                    sours.operateData, sours.keyVersion, sours.uniqueId,
                    sours.publicKeyHash, sours.needUpdateKey);
        }
        if (vivoSecurityKeyResult == null) {
            vivoSecurityKeyResult = new VivoSecurityKeyResult(-1000);
        }
        return vivoSecurityKeyResult;
    }

}
