/*
 * Implements ISecurityKeyCipher by turning each AES, RSA, sign and verify call into a
 * NativeRequest for SDKCipherNative. It runs each request for at most two attempts and wraps the
 * native output in a ProtocolPackage, FixedKeyPackage or RandomKeyPackage byte layout, which the
 * matching decrypt or verify method parses back. getInstance keeps one instance per auto-report
 * flag. The first instance built runs initSdk to fill a CipherConfig with key versions, public key
 * hash, package name, cipher mode and key name, and the other instance reuses that same config
 * object. shouldRetry decides whether a failed attempt is repeated and, for the reporting
 * instance, sends each attempt's outcome to ActionReporter.
 */
package com.vivo.seckeysdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeSecurityKeyCipher implements ISecurityKeyCipher {
    /**
     * Slot 0 holds the instance without auto-report and slot 1 the one with it; both slots are
     * read and written only under the class lock taken by getInstance.
     */
    private static final NativeSecurityKeyCipher[] instances = new NativeSecurityKeyCipher[2];
    /**
     * When true, shouldRetry reports every native attempt's outcome to ActionReporter.
     */
    private final boolean reportEnabled;
    /**
     * Either filled by initSdk or borrowed from the instance in the other slot, so both instances
     * can hold one config object; a cipher-mode change made through either instance then applies
     * to both.
     */
    private CipherConfig keyConfig;
	
    private NativeSecurityKeyCipher(boolean autoReport) {
        this.keyConfig = null;
        this.reportEnabled = autoReport;
    }
	
    /**
     * Returns the cached instance for the flag or builds one. Example: getInstance(ctx, false)
     * with both slots empty uses index 0, finds slot 1 empty, creates a new CipherConfig and runs
     * initSdk. A later getInstance(ctx, true) uses index 1, finds slot 0 set and shares its config
     * without initializing again. If initSdk returns false, nothing is stored and null is
     * returned, so the next call tries again.
     */
    public synchronized static NativeSecurityKeyCipher getInstance(Context context, boolean autoReport) {
        NativeSecurityKeyCipher[] instanceArr = instances;
		int index = autoReport ? 1 : 0;
        if (instanceArr[index] != null) {
            return instanceArr[index];
        }
		
        NativeSecurityKeyCipher cipher = new NativeSecurityKeyCipher(autoReport);
		// Slot of the opposite flag: 1 - 1 = 0 for auto-report, 1 - 0 = 1 otherwise.
		int otherIndex = 1 - (autoReport ? 1 : 0);
        if (NativeSecurityKeyCipher.instances[otherIndex] == null) {
            cipher.keyConfig = new CipherConfig();
            cipher.keyConfig.setContext(context);
            // Native initialization runs only while the other slot is empty.
            if (cipher.initSdk()) {
                NativeSecurityKeyCipher.instances[index] = cipher;
            }
        } else {
            // share the configuration of the already initialized instance
            cipher.keyConfig = NativeSecurityKeyCipher.instances[otherIndex].keyConfig;
            NativeSecurityKeyCipher.instances[index] = cipher;
        }
        return NativeSecurityKeyCipher.instances[index];
    }
	
    private void applyKeyPrefix() {
        // Modes 1, 3 and 4 get a prefixed key name; a type-1 key version of exactly 1 selects the
        // first prefix and any other version the v2 prefix. All other modes use the bare package
        // name. This reads the package name and key version, so it must run after both are set.
        if(this.keyConfig.getCipherMode() == 4 || this.keyConfig.getCipherMode() == 1 || this.keyConfig.getCipherMode() == 3) {
            if (this.getKeyVersion(1) == 1) {
                this.keyConfig.setKeyName("jnisgmain@" + this.keyConfig.getPackageName());
            } else {
                this.keyConfig.setKeyName("jnisgmain_v2@" + this.keyConfig.getPackageName());
            }
        } else {
            this.keyConfig.setKeyName(this.keyConfig.getPackageName());
        }
    }	

	private String getDeviceModel() {
		return "unknown"; 
	}
	
    /**
     * Fills keyConfig in a fixed order: native init with the application context, then a
     * GET_UNIQUE_ID request whose response supplies the key version and public key hash, then the
     * package name, cipher mode 4 and finally the key name, which depends on all of these. Returns
     * false on a null config or context, a failed init, a nonzero response error or a null package
     * name; getInstance then caches nothing.
     */
    private boolean initSdk() {
        if (this.keyConfig == null || this.keyConfig.getContext() == null) {
            SecLog.d("SecurityKey", "Configure or context is null!");
            return false;
        }
        SDKCipherNative.initClass = true;
        // When the library did not load, this returns true with only the context set, so the
        // instance is cached and later crypto calls stop at checkNativeLoaded.
        if (!SDKCipherNative.isLoadSoOK) {
            SecLog.d("SecurityKey", "SDKCipherNative libvivoseckey.so is load failed, please check!");
            return true;
        }
        if (!SDKCipherNative.init(this.keyConfig.getContext().getApplicationContext())) {
            SecLog.d("SecurityKey", "SDKCipherNative init fail!");
            return false;
        }

        NativeRequest request = new NativeRequest();
        request.setOperateType(SDKCipherNative.OperateType.GET_UNIQUE_ID.ordinal());
        request.setEncryptType(0);
        NativeResponse response = SDKCipherNative.execute(request);
        if (response.getErr() != 0) {
            SecLog.d("SecurityKey", "SDKCipherNative get fail:" + response.getErr());
            return false;
        }
        String model = getDeviceModel();
        if (TextUtils.isEmpty(model)) {
            model = "Unknown";
        }
        // The unique id stored is the device-model string, not a value taken from the native
        // response.
        this.keyConfig.setUniqueId(model);
        this.keyConfig.setKeyVersion(response.getKeyVersion());
        this.keyConfig.setPublicKeyHash(HexUtil.toHexString(response.getPubicKeyHash()));
        String packageName = this.keyConfig.getContext().getPackageName();
        if (packageName == null) {
            SecLog.d("SecurityKey", "sdk cipher packageName fail");
            return false;
        }
        // Mode 4 is set before applyKeyPrefix runs, so the key name takes the prefixed branch.
        this.keyConfig.setCipherMode(4);
        this.keyConfig.setPackageName(packageName);
        applyKeyPrefix();
        return true;
    }

    @Override
    public boolean storeKey(String unused) throws SecurityKeyException {
        // Storing a key is not supported; every call throws with code 601.
        throw new SecurityKeyException("Not Supported.", 601);
    }

    @Override
    public String getToken() {
        return this.keyConfig.getToken();
    }

    @Override
    public String getUniqueId() {
        return this.keyConfig.getUniqueId();
    }

    @Override
    public int getCurCipherMode() {
        return this.keyConfig.getCipherMode();
    }
	
    @Override
    public boolean setCipherMode(int mode) {
        if(mode == 3 || mode == 4){
            this.keyConfig.setCipherMode(mode);
        } else {
            SecLog.d("SecurityKey", "setCipherMode not supported:"+mode);
            return false;
        }
        applyKeyPrefix();
        return true;
    }
	
    @Override
    public int getKeyVersion(int type) {
        return this.keyConfig.getKeyVersion(type);
    }

    @Override
    public boolean isAutoUpdateKey() {
        return false;
    }

    @Override
    public boolean setAutoUpdateKey(boolean isAutoUpdate) {
        return false;
    }

    @Override
    public byte[] exportKey(int i) throws SecurityKeyException {
        SecLog.d("SecurityKey", "exportKey not supported");
        throw new SecurityKeyException("operate mode not match", 152);
    }

    /**
     * Guard run before each native operation; code 182 tells the caller the native library did not
     * load.
     */
    private void checkNativeLoaded() throws SecurityKeyException {
        if (!SDKCipherNative.isLoadSoOK) {
            SecLog.d("SecurityKey", "SDKCipherNative libvivoseckey.so is load failed, please check!");
            throw new SecurityKeyException("libvivoseckey.so is load failed,please check!", 182);
        }
    }

    /**
     * Creates a new SecureRandom on each call; a len of 0 yields an empty array, and a negative
     * len makes the array allocation throw.
     */
    public byte[] randomBytes(int len) {
        SecureRandom random = new SecureRandom();
        byte[] data = new byte[len];
        random.nextBytes(data);
        return data;
    }
	
    /**
     * Fixed-key AES mode. A random 16-byte IV is placed before the plaintext in the native data;
     * for example, a 10-byte input becomes a 26-byte buffer. The same IV is also stored in the
     * FixedKeyPackage so aesFixedDecrypt can rebuild that buffer. Package type 16 matches the
     * fixed-key branch of getProtocolHeader.
     */
    public byte[] aesFixedEncrypt(byte[] input) throws SecurityKeyException {
        checkNativeLoaded();
        NativeRequest request = new NativeRequest();
        request.setOperateType(SDKCipherNative.OperateType.ENCRYPT.ordinal());
        request.setEncryptType(SDKCipherNative.EncryptType.AES_FIXED.ordinal());
        byte[] iv = randomBytes(16);
        byte[] inputIn = new byte[iv.length + input.length];
        System.arraycopy(iv, 0, inputIn, 0, iv.length);
        System.arraycopy(input, 0, inputIn, iv.length, input.length);
        request.setData(inputIn);
        int actionTime = 0;
        // shouldRetry returns true only after a failed first attempt, so the native call runs at
        // most twice, and the last response decides between throwing and returning.
        while (true) {
            NativeResponse response = SDKCipherNative.execute(request);
            actionTime++;
            if (!shouldRetry(6, 21312, actionTime, response)) {
                if (response.getErr() != 0) {
                    SecLog.d("SecurityKey", "aesEncryptByFixed fail:" + response.getErr());
                    throw new SecurityKeyException(response.getErr());
                } else if (response.getOutput() == null) {
                    SecLog.d("SecurityKey", "aesEncryptByFixed output is null");
                    throw new SecurityKeyException("unknown error!", -1000);
                } else {
                    String v = "fixedKey@" + this.keyConfig.getPackageName();
                    FixedKeyPackage p = new FixedKeyPackage(v, 1, 16, response.getOutput());
                    p.setIv(iv);
                    return p.toBytes();
                }
            }
        }
    }

    /**
     * Reverses aesFixedEncrypt. It parses the package and requires an IV of at least 16 bytes; an
     * IV of 15 bytes or fewer throws code -10. It then rebuilds the IV-then-ciphertext buffer and
     * decrypts under the key version recorded in the package rather than the current one.
     */
    public byte[] aesFixedDecrypt(byte[] input) throws SecurityKeyException {
        checkNativeLoaded();
        FixedKeyPackage pkg = FixedKeyPackage.parse(input);
        byte[] iv = pkg.getIv();
        new String(iv);
        if (iv.length <= 15) {
            throw new SecurityKeyException("aes decrypt error", -10);
        }
        NativeRequest request = new NativeRequest();
        request.setOperateType(SDKCipherNative.OperateType.DECRYPT.ordinal());
        request.setEncryptType(SDKCipherNative.EncryptType.AES_FIXED.ordinal());
        request.setKeyVersion(pkg.getKeyVersion());//set keyversion from pkg
        byte[] CipherText = pkg.getCipherData();
        byte[] inputIn = new byte[iv.length + CipherText.length];
        System.arraycopy(iv, 0, inputIn, 0, iv.length);
        System.arraycopy(CipherText, 0, inputIn, iv.length, CipherText.length);     
        request.setData(inputIn);
        int actionTime = 0;
        NativeResponse response;
        // Same at-most-two-attempts rule as the other loops, written as a do-while.
        do {
            response = SDKCipherNative.execute(request);
            actionTime++;
        } while (shouldRetry(6, 21313, actionTime, response));
        if (response.getErr() != 0) {
            SecLog.d("SecurityKey", "aesDecrypt fail:" + response.getErr());
            throw new SecurityKeyException(response.getErr());
        } else if (response.getOutput() != null) {
            return response.getOutput();
        } else {
            SecLog.d("SecurityKey", "aesDecrypt output is null");
            throw new SecurityKeyException("unknown error!", -1000);
        }
    }

    /**
     * Random-key AES mode. The 12-byte IV is passed to the native side as its own field rather
     * than prepended to the data. The package records the IV together with the additional data,
     * MAC and ECC public key from the response, because aesRandomDecrypt has to send all of them
     * back.
     */
    public byte[] aesRandomEncrypt(byte[] input) throws SecurityKeyException {
        checkNativeLoaded();
        NativeRequest request = new NativeRequest();
        request.setOperateType(SDKCipherNative.OperateType.ENCRYPT.ordinal());
        request.setEncryptType(SDKCipherNative.EncryptType.AES_RANDOM.ordinal());
        byte[] iv = randomBytes(12);
        request.setIV(iv);
        request.setData(input);
        int actionTime = 0;
        while (true) {
            NativeResponse response = SDKCipherNative.execute(request);
            actionTime++;
            // Report type 8 marks this mode, as 6 marks the fixed mode and 4 the ProtocolPackage
            // operations.
            if (!shouldRetry(8, 21312, actionTime, response)) {
                if (response.getErr() != 0) {
                    SecLog.d("SecurityKey", "aesRandomKeyEncrypt fail:" + response.getErr());
                    throw new SecurityKeyException(response.getErr());
                } else if (response.getOutput() == null) {
                    SecLog.d("SecurityKey", "aesRandomKeyEncrypt output is null");
                    throw new SecurityKeyException("aes encrypt error", -3);
                } else {
                    String v = "randomkey_v1@" + this.keyConfig.getPackageName();
                    RandomKeyPackage randomKeyPackage = new RandomKeyPackage(v, 5, 18, response.getOutput(), iv, response.getAdditionalData(), response.getGaloisMAC(), response.getEccPublicKey());
                    return randomKeyPackage.toBytes();
                }
            }
        }
    }

    /**
     * Copies each field the encrypt side recorded back into the request: the key version, IV,
     * additional data, MAC and ECC public key, with the ciphertext as data.
     */
    public byte[] aesRandomDecrypt(byte[] input) throws SecurityKeyException {
        checkNativeLoaded();
        RandomKeyPackage pkg = RandomKeyPackage.parse(input);
        NativeRequest request = new NativeRequest();
        request.setOperateType(SDKCipherNative.OperateType.DECRYPT.ordinal());
        request.setEncryptType(SDKCipherNative.EncryptType.AES_RANDOM.ordinal());
        request.setKeyVersion(pkg.getKeyVersion());
        request.setIV(pkg.getIv());
        request.setAdditionalData(pkg.getAdditionalData());
        byte[] galoisMac = pkg.getGaloisMAC();
        request.setGaloisMAC(galoisMac);
        request.setEccPublicKey(pkg.getEccPublicKey());
        request.setData(pkg.getData());
        int actionTime = 0;
        while (true) {
            NativeResponse response = SDKCipherNative.execute(request);
            actionTime++;
            if (!shouldRetry(8, 21313, actionTime, response)) {
                if (response.getErr() != 0) {
                    SecLog.d("SecurityKey", "aesRandomKeyDecrypt fail:" + response.getErr());
                    throw new SecurityKeyException(response.getErr());
                } else if (response.getOutput() != null) {
                    return response.getOutput();
                } else {
                    SecLog.d("SecurityKey", "aesRandomKeyDecrypt output is null");
                    throw new SecurityKeyException("aes decrypt error", -3);
                }
            }
        }
    }

    @Override
    public byte[] aesEncrypt(byte[] input) throws SecurityKeyException {
        // Encrypts under the current type-1 key version and labels the result package type 5.
        return aesEncryptWithVersion(input, this.keyConfig.getKeyVersion(1));
    }

    @Override
    public byte[] aesEncrypt(byte[] input, String json) throws SecurityKeyException {
        int encryptionType = 5;
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has("encryptionType")) {
                encryptionType = jsonObj.getInt("encryptionType");
            }
        } catch (JSONException e) {
            SecLog.e("SecurityKey", "Error: " + e.getMessage(), e);
        }

        return aesEncryptWithType(input, encryptionType, this.keyConfig.getKeyVersion(1));
    }

    @Override
    public byte[] aesDecrypt(byte[] input) throws SecurityKeyException {
        checkNativeLoaded();
        ProtocolPackage pkg = ProtocolPackage.buildProtocolPackage(input);
		int type = pkg.getType();
        // Only the package header type decides acceptance here; code 154 means the type is not in
        // this set.
        if (type != 5 && type != 3 && type != 4 && type != 17 && type != 15) {
            SecLog.d("SecurityKey", "aesDecrypt decrypt type " + type + " is not supported");
            throw new SecurityKeyException("encrypt type of data is not supported", 154);
        } else {
            int currSdkKeyVersion = this.keyConfig.getKeyVersion(1);
			int version = pkg.getKeyVersion();
            // Data encrypted under a newer key than the SDK holds is refused with code 183. For
            // example, package version 3 fails when the current type-1 version is 2. Equal or
            // older versions pass and are decrypted with the package's own version.
            if (version > currSdkKeyVersion) {
                SecLog.d("SecurityKey", "aesDecrypt  not supported for pkg.KeyVersion(" + version + ") > sdk_currentKeyVersion(" + currSdkKeyVersion + ")");
                throw new SecurityKeyException("decrypt  keyversion  of the data is greater than the currently supported version", 183);
            }
            NativeRequest request = new NativeRequest();
            request.setOperateType(SDKCipherNative.OperateType.DECRYPT.ordinal());
            request.setEncryptType(SDKCipherNative.EncryptType.AES.ordinal());
            request.setKeyVersion(pkg.getKeyVersion());//set keyversion from pkg
            request.setData(pkg.getData());
            int actionTime = 0;
            while (true) {
                NativeResponse response = SDKCipherNative.execute(request);
                actionTime++;
                if (!shouldRetry(4, 21313, actionTime, response)) {
                    if (response.getErr() != 0) {
                        SecLog.d("SecurityKey", "aesDecrypt fail:" + response.getErr());
                        throw new SecurityKeyException(response.getErr());
                    } else if (response.getOutput() != null) {
                        return response.getOutput();
                    } else {
                        SecLog.d("SecurityKey", "aesDecrypt output is null");
                        throw new SecurityKeyException("unknown error!", -1000);
                    }
                }
            }
        }
    }

    @Override
    public byte[] rsaEncrypt(byte[] input) throws SecurityKeyException {
        // Encrypts under the current type-2 key version and produces a type-7 package.
        return rsaEncryptWithVersion(input, this.keyConfig.getKeyVersion(2));
    }

    @Override
    public byte[] rsaEncrypt(byte[] input, String str) throws SecurityKeyException {
        // The string argument is ignored.
        return rsaEncrypt(input);
    }

    @Override
    public byte[] rsaDecrypt(byte[] input) throws SecurityKeyException {
        // Unlike aesDecrypt, this does not check the package type; it only compares the key
        // version, against the type-2 version.
        checkNativeLoaded();
        ProtocolPackage pkg = ProtocolPackage.buildProtocolPackage(input);
        int currSdkKeyVersion = this.keyConfig.getKeyVersion(2);
		int version = pkg.getKeyVersion();
        if (version > currSdkKeyVersion) {
            SecLog.d("SecurityKey", "rsaDecrypt  not supported for pkg.KeyVersion(" + version + ") > sdk_currentKeyVersion(" + currSdkKeyVersion + ")");
            throw new SecurityKeyException("decrypt  keyversion  of the data is greater than the currently supported version", 183);
        }
        NativeRequest request = new NativeRequest();
        request.setOperateType(SDKCipherNative.OperateType.DECRYPT.ordinal());
        request.setEncryptType(SDKCipherNative.EncryptType.RSA.ordinal());
        request.setKeyVersion(pkg.getKeyVersion());//set keyversion from pkg
        request.setData(pkg.getData());
        int actionTime = 0;
        while (true) {
            NativeResponse response = SDKCipherNative.execute(request);
            actionTime++;
            if (!shouldRetry(4, 21315, actionTime, response)) {
                if (response.getErr() != 0) {
                    SecLog.d("SecurityKey", "rsaDecrypt fail:" + response.getErr());
                    throw new SecurityKeyException(response.getErr());
                } else if (response.getOutput() != null) {
                    return response.getOutput();
                } else {
                    SecLog.d("SecurityKey", "rsaDecrypt output is null");
                    throw new SecurityKeyException("unknown error!", -1000);
                }
            }
        }
    }

    @Override
    public byte[] sign(byte[] input) throws SecurityKeyException {
        // Signs under the current type-2 key version and returns a type-9 ProtocolPackage.
        return signWithVersion(input, this.keyConfig.getKeyVersion(2));
    }
	
    @Override
    public byte[] sign(byte[] input, String str) throws SecurityKeyException {
        return sign(input);
    }
	
    public byte[] signWithVersion(byte[] input, int version) throws SecurityKeyException {
        checkNativeLoaded();
        NativeRequest request = new NativeRequest();
        request.setOperateType(SDKCipherNative.OperateType.SIGN.ordinal());
        request.setEncryptType(0);
        request.setData(input);
        request.setKeyVersion(version);
        int actionTime = 0;
        while (true) {
            NativeResponse response = SDKCipherNative.execute(request);
            actionTime++;
            if (!shouldRetry(4, 21316, actionTime, response)) {
                if (response.getErr() != 0) {
                    SecLog.d("SecurityKey", "sign fail:" + response.getErr());
                    throw new SecurityKeyException(response.getErr());
                } else if (response.getOutput() != null) {
                    // The header's key name and version come from the response, not from the
                    // requested version.
                    return new ProtocolPackage(this.keyConfig.getKeyName(response.getKeyVersion()), response.getKeyVersion(), 9, response.getOutput()).getbytes();
                } else {
                    SecLog.d("SecurityKey", "sign output is null");
                    throw new SecurityKeyException("unknown error!", -1000);
                }
            }
        }
    }	

    public byte[] rsaEncryptWithVersion(byte[] input, int version) throws SecurityKeyException {
        checkNativeLoaded();
        NativeRequest request = new NativeRequest();
        request.setOperateType(SDKCipherNative.OperateType.ENCRYPT.ordinal());
        request.setEncryptType(SDKCipherNative.EncryptType.RSA.ordinal());
        request.setData(input);
        request.setKeyVersion(version);
        int actionTime = 0;
        while (true) {
            NativeResponse response = SDKCipherNative.execute(request);
            actionTime++;
            if (!shouldRetry(4, 21314, actionTime, response)) {
                if (response.getErr() != 0) {
                    SecLog.d("SecurityKey", "rsaEncrypt fail:" + response.getErr());
                    throw new SecurityKeyException(response.getErr());
                } else if (response.getOutput() != null) {
                    return new ProtocolPackage(this.keyConfig.getKeyName(response.getKeyVersion()), response.getKeyVersion(), 7, response.getOutput()).getbytes();
                } else {
                    SecLog.d("SecurityKey", "rsaEncrypt output is null");
                    throw new SecurityKeyException("unknown error!", -1000);
                }
            }
        }
    }

    public byte[] aesEncryptWithVersion(byte[] input, int version) throws SecurityKeyException {
        // Same as aesEncrypt but with a key version chosen by the caller; the result is always
        // package type 5.
        return aesEncryptWithType(input, 5, version);
    }

    /**
     * Shared AES encryption path. The native request carries only the data and key version;
     * encryptionType is used solely as the package type of the result.
     */
    private byte[] aesEncryptWithType(byte[] input, int encryptionType, int keyVersion) throws SecurityKeyException {
        checkNativeLoaded();
        NativeRequest request = new NativeRequest();
        request.setOperateType(SDKCipherNative.OperateType.ENCRYPT.ordinal());
        request.setEncryptType(SDKCipherNative.EncryptType.AES.ordinal());
        request.setData(input);
        request.setKeyVersion(keyVersion);
        int actionTime = 0;
        while (true) {
            NativeResponse response = SDKCipherNative.execute(request);
            actionTime++;
            if (!shouldRetry(4, 21312, actionTime, response)) {
                if (response.getErr() != 0) {
                    SecLog.d("SecurityKey", "aesEncrypt fail:" + response.getErr());
                    throw new SecurityKeyException(response.getErr());
                } else if (response.getOutput() != null) {
                    return new ProtocolPackage(this.keyConfig.getKeyName(response.getKeyVersion()), response.getKeyVersion(), encryptionType, response.getOutput()).getbytes();
                } else {
                    SecLog.d("SecurityKey", "aesEncrypt output is null");
                    throw new SecurityKeyException("unknown error!", -1000);
                }
            }
        }
    }

    // Reports the attempt when enabled; returns true while a failed call should be retried
    public boolean shouldRetry(int type, int actionType, int retryTimes, NativeResponse response) {
        // Trace: a failing attempt 1 returns true (1 < 2) and the caller loops; attempt 2 returns
        // false whatever its error, so the caller handles that last response. A success returns
        // false at once. A null response is reported with error 1000. Action 21322, used by
        // signatureVerifyFast, is never reported.
        if (response != null) {
            if (this.reportEnabled && actionType != 21322) {
                ActionReporter.report(this.keyConfig.getContext(), type, retryTimes, actionType, response.getErr());
            }
            if (response.getErr() == 0) {
                return false;
            }
            SecLog.d("SecurityKey", "Actiontype " + ActionReporter.actionName(actionType) + "error: " + response.getErr());
            return retryTimes < 2;
        }
        if (this.reportEnabled && actionType != 21322) {
            ActionReporter.report(this.keyConfig.getContext(), type, retryTimes, actionType, 1000);
        }
        SecLog.d("SecurityKey", "Actiontype " + ActionReporter.actionName(actionType) + "return null");
        return retryTimes < 2;
    }	
 
    @Override
    public byte[] signFast(byte[] input) throws SecurityKeyException {
        // Fast signing is AES encryption of the DataEncoder form of the input under the current
        // type-1 key, packaged as type 17 and reported as action 21321.
        return encryptWithAction(DataEncoder.encode(input).getBytes(), 17, this.keyConfig.getKeyVersion(1), 21321);
    }

    @Override
    public boolean signatureVerify(byte[] data, byte[] signature) throws SecurityKeyException {
        // Compares the signature's key version with the type-4 version, then sends the data
        // followed by the signature bytes as one buffer. A native error left after the retries
        // returns false instead of throwing; only a too-new key version or a missing library
        // throws.
        checkNativeLoaded();
        ProtocolPackage pkg = ProtocolPackage.buildProtocolPackage(signature);	
		
        int currSdkKeyVersion = this.keyConfig.getKeyVersion(4);
		int version = pkg.getKeyVersion();
        if (version > currSdkKeyVersion) {
            SecLog.d("SecurityKey", "signatureVerify  not supported for pkg.KeyVersion(" + version + ") > sdk_currentKeyVersion(" + currSdkKeyVersion + ")");
            throw new SecurityKeyException("decrypt  keyversion  of the data is greater than the currently supported version", 183);
        }
		
        NativeRequest request = new NativeRequest();
        request.setOperateType(SDKCipherNative.OperateType.VERIFY.ordinal());
        request.setEncryptType(0);
        request.setKeyVersion(pkg.getKeyVersion()); // Set key version from pkg
		
        // Data comes first and the signature payload follows directly, with no length field
        // between them.
        byte[] buffer = new byte[data.length + pkg.getData().length];
        System.arraycopy(data, 0, buffer, 0, data.length);
        System.arraycopy(pkg.getData(), 0, buffer, data.length, pkg.getData().length);
        request.setData(buffer);
        int actionTime = 0;

        while (true) {
            NativeResponse response = SDKCipherNative.execute(request);
            actionTime++;
            if (!shouldRetry(4, 21317, actionTime, response)) {
                if (response.getErr() != 0) {
                    SecLog.d("SecurityKey", "sign fail:" + response.getErr());
                    return false;
                }
                return true;
            }
        }
    }

    @Override
    public boolean signatureVerifyFast(byte[] data, byte[] signature) throws SecurityKeyException {
        // Verifies by recomputing. It re-encrypts the encoded data under the key version taken
        // from the signature, then compares only the cipher data of the two packages, byte for
        // byte. The result is true only when the re-encryption reproduces the same bytes; action
        // 21322 keeps these attempts out of reports.
        String enc = DataEncoder.encode(data);
        ProtocolPackage pkg = ProtocolPackage.buildProtocolPackage(signature);
        byte[] cipherText = ProtocolPackage.buildProtocolPackage(encryptWithAction(enc.getBytes(), 17, pkg.getKeyVersion(), 21322)).getCipherData();
        return Arrays.equals(cipherText, pkg.getCipherData());
    }
	
    /**
     * Same flow as aesEncryptWithType, but the caller chooses the action type used for reporting
     * and retry logging.
     */
    private byte[] encryptWithAction(byte[] input, int pkgType, int version, int actionType) throws SecurityKeyException {
        checkNativeLoaded();
        NativeRequest request = new NativeRequest();
        request.setOperateType(SDKCipherNative.OperateType.ENCRYPT.ordinal());
        request.setEncryptType(SDKCipherNative.EncryptType.AES.ordinal());
        request.setData(input);
        request.setKeyVersion(version);
		
        int actionTime = 0;
        while (true) {
            NativeResponse response = SDKCipherNative.execute(request);
            actionTime++;
            if (!shouldRetry(4, actionType, actionTime, response)) {
                if (response.getErr() != 0) {
                    SecLog.d("SecurityKey", "aesEncrypt fail:" + response.getErr());
                    throw new SecurityKeyException(response.getErr());
                } else if (response.getOutput() == null) {
					SecLog.d("SecurityKey", "aesEncrypt output is null");
					throw new SecurityKeyException("unknown error!", -1000);
				} else {
					return new ProtocolPackage(this.keyConfig.getKeyName(response.getKeyVersion()), response.getKeyVersion(), pkgType, response.getOutput()).getbytes();
				}
            }
        }
    }

	/**
	 * Returns only the header bytes a package of the given type would carry. Types 5, 15 and 17
	 * use the type-1 key version, types 6 and 10 the type-2 version, type 16 version 1, and every
	 * other type version 0. Type 16 uses a FixedKeyPackage header with a fresh 16-byte IV; all
	 * other types use a ProtocolPackage header with the key name keyConfig gives for that version.
	 */
	@Override
	public byte[] getProtocolHeader(int pkgType) throws SecurityKeyException {
		checkNativeLoaded();
		byte[] header;
		int keyVersion;
		switch(pkgType) {
			case 5:
				keyVersion = this.keyConfig.getKeyVersion(1);
				break;
			case 6:
				keyVersion = this.keyConfig.getKeyVersion(2);
				break;
			case 7:
			case 8:
			case 9:
			case 11:
			case 12:
			case 13:
			case 14:
			default:
				keyVersion = 0;
				break;
			case 10:
				keyVersion = this.keyConfig.getKeyVersion(2);
				break;
			case 15:
				keyVersion = this.keyConfig.getKeyVersion(1);
				break;
			case 16:
				keyVersion = 1;
				break;
			// This is the last case, so falling off the end of the switch needs no break.
			case 17:
				keyVersion = this.keyConfig.getKeyVersion(1);
		}

		if (pkgType == 16) {
            String v = "fixedKey@" + this.keyConfig.getPackageName();
			FixedKeyPackage fixedKeyPackage = new FixedKeyPackage(v, 1, pkgType, (byte[])null);
			byte[] iv = this.randomBytes(16);
			fixedKeyPackage.setIv(iv);
			header = fixedKeyPackage.getHeaderBytes();
		} else {
			ProtocolPackage protocolPackage = new ProtocolPackage(this.keyConfig.getKeyName(keyVersion), keyVersion, pkgType, (byte[])null);
			header = protocolPackage.getHeaderbytes();
		}

		return header;
	}

    @Override
    public boolean updateKey() {
        return false;
    }

    @Override
    public String getUpdateKeyString() throws SecurityKeyException {
        throw new SecurityKeyException("Not Supported.", 601);
    }
}
