/*
 * Encrypts, decrypts, signs and verifies data through a platform security-key service. Keys live
 * either in the TEE (real mode 2) or in a soft store (mode 3), and key types 1, 2 and 4 are bit
 * flags whose versions are packed one byte each in an int. Instances are cached per package name,
 * or per module id for the system package, and keep their state in a CipherState that
 * syncDeviceInfo fills. ensureKeyAvailable runs before each operation and may sync again or fetch
 * new keys from a server; encrypt and sign results are wrapped in a ProtocolPackage with key tag,
 * key version and header type. In auto mode a TEE failure with a negative or update-related code
 * switches to soft once and repeats the operation, and each service call is made at most twice
 * through shouldRetry, which also reports each attempt.
 */
package com.vivo.seckeysdk.platform;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.seckeysdk.platform.utils.CipherState;
import com.vivo.seckeysdk.platform.utils.KeyUpdateTask;
import com.vivo.seckeysdk.platform.utils.UpdateKeyResult;
import com.vivo.seckeysdk.platform.utils.VivoSecurityKeyResult;
import com.vivo.seckeysdk.utils.ActionReporter;
import com.vivo.seckeysdk.utils.DataEncoder;
import com.vivo.seckeysdk.utils.HexUtil;
import com.vivo.seckeysdk.utils.ProtocolPackage;
import com.vivo.seckeysdk.utils.SDKCipherConfig;
import com.vivo.seckeysdk.utils.SecLog;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultPlatformCipher implements IPlatformCipher
{
    /**
     * Per-instance state used by every method: context, token, requested cipher mode, real cipher
     * mode in use, unique id, key versions, key tag, app sign hash, and the timing fields that
     * drive AES spacing and TEE retries.
     */
    protected CipherState cipherState = new CipherState();    
    /**
     * Becomes true once syncDeviceInfo succeeds; while it is false, ensureKeyAvailable runs a full
     * sync first and getUniqueId answers "Unknown".
     */
    protected boolean ready = false;
    /**
     * Sent with every key store request in storeKeyData and used by getUpdateKeyString; 7 covers
     * all three key-type bits 1, 2 and 4.
     */
    private int updateKeyType = 7;//更新key的类型
    /**
     * When false, ensureKeyAvailable only checks that a key version exists, and checkKeyVersion
     * throws 153 on a mismatch instead of fetching a new key.
     */
    protected boolean autoUpdateKey = true; //key过期后是否自动更新
    /**
     * Versions from the last successful soft device-info query, one byte per key type, read with
     * byteAt; byte 1 also picks the soft key tag prefix in buildKeyTag.
     */
    private int softKeyVersion = 0;
    /**
     * Same packing for the last successful TEE query; checkKeyVersion compares incoming TEE
     * packages against it.
     */
    private int teeKeyVersion = 0;
    /**
     * Keyed by module id for the system package and by package name otherwise; read and written
     * only inside the synchronized getInstanceForModule.
     */
    private static volatile Map<String,DefaultPlatformCipher> instances = new HashMap<String,DefaultPlatformCipher>();
	/**
	 * Shared by all instances and filled by the first isSecurityKeyAvailable call.
	 */
	private static int cachedTeeSupport = -1;//0 false，1 true，-1 not check
    /**
     * Set true only when a TEE query succeeds with non-empty TEE info, and never set back to false
     * here; it gates server key updates and the auto choice in setCipherMode.
     */
    protected boolean teeSupported = false;

    /********************************
     *    util
     **********************************/
    private static int byteAt(int intVal, int index) {
        // Maps a key-type flag to a byte of a packed version: 1 reads bits 0-7, 2 reads bits 8-15,
        // 4 reads bits 16-23, and any other index gives 0. For 0x030201, type 1 gives 1, type 2
        // gives 2 and type 4 gives 3.
        switch (index) {
            case 1: return 0xFF & intVal;
            case 2: return 0xFF & (intVal >>  8);
            case 4: return 0xFF & (intVal >>  16);
            default: return 0;
        }
    }

    /**
     * For this context, instances are identified by a module id instead of the package name.
     */
    protected static boolean isAndroidSystem(Context context) {
        return context.getPackageName().equals("android");
    }

    // one bit for each key type whose key version is 0
    private int getModeFlags() 
    {
        // The flags name every key type that has no key yet, so one server request can fill all
        // gaps. With versions type1=3, type2=0 and type4=0 the result is 2|4 = 6.
        int v = 0;
        if (cipherState.getKeyVersion(1) == 0)
            v |= 1;
        if (cipherState.getKeyVersion(2) == 0) 
            v |= 2;
        if (cipherState.getKeyVersion(4) == 0)
            v |= 4;

        return v;
	}

    /**
     * Builds state only; device info is read later by initialize. For the system package the token
     * is package name, '.', id, and real mode starts as TEE; other apps use the package name as
     * token and keep the real mode CipherState starts with.
     */
    protected DefaultPlatformCipher(Context context,String id)
    {
		cipherState.setContext(context);
        cipherState.setCipherMode(1);//Default: auto

		if(isAndroidSystem(context))//Android system
		{
            if(id != null)
            {
                cipherState.setToken(context.getPackageName()+'.'+id);

                cipherState.getPlatformService().vivoSecurityKeyInit(context,id);
                cipherState.setRealCipherMode(2);
            }
		}
		else//vendor app, only handle package and not check moduleName
		{
            cipherState.setToken(context.getPackageName());

            cipherState.getPlatformService().vivoSecurityKeyInit(context,null);
		}
		SecLog.info("SecurityKey", cipherState, "Create new PlatformCipher");
	}
    /******************************
     * mode switch
     **************************/
    private boolean switchMode(int mode)
    {
        SecLog.debug("SecurityKey", cipherState, "PlatformCipher internal switch mode of cipher to "+mode);
        // Only auto mode may change its real mode by itself; a mode fixed through setCipherMode is
        // left alone and false is returned, so callers rethrow their original error.
        if(cipherState.getCipherMode() != 1)
        {
            SecLog.error("SecurityKey", cipherState, "Current mode is not auto");
            return false;
        }
        // The following sync re-reads device info for the new mode, but its unique-id check sets
        // the final real mode, so a non-"0000" id puts TEE back. Any sync exception is logged and
        // becomes false.
        cipherState.setRealCipherMode(mode);

        try {
            if(syncDeviceInfo(false)) return true;
        } catch (SecurityKeyException e) {
            SecLog.exception("SecurityKey", "Error: " + e.getMessage(), e);
        }
        return false;
    }
    //update key error codes
    private boolean isUpdateErrorCode(int resultCode)
    {
        // These 14 codes count as key-update failures, among them 157 (no network), 161 (update
        // timeout) and 171 and 172, all thrown in this class. They allow soft fallback in
        // shouldFallbackToSoft and a second fetch in fetchKeyFromServer, and when they persist
        // they enable the 8-hour TEE retry.
        switch (resultCode) {
            case 162:
            case 157:
            case 161:
            case 163:
            case 156:
            case 166:
            case 167:
            case 164:
            case 168:
            case 169:
            case 170:
            case 171:
            case 172:
            case 165:
                return true;
            default:
                return false;
        }
    }
    private String buildKeyTag(int cipherModeX) 
    {
        String keyTag;
        // TEE mode uses the key tag as is; every other mode gets a prefix, the v2 one when byte 1
        // of softKeyVersion is at least 2. Example: softKeyVersion 0x010102 has byte 1 = 2, so the
        // v2 prefix is used; byte 1 = 1 gives the older prefix.
        if (cipherModeX == 2)
        {
            keyTag = cipherState.getKeyTag();
        } else if (byteAt(softKeyVersion, 1) >= 2)
        {
            keyTag = "jnisgmain_v2" + "@" + cipherState.getKeyTag();
        } else
        {
            keyTag = "jnisgmain" + "@" + cipherState.getKeyTag();
        }
        return keyTag;
    }
    /***********************************
     * Public API
     *******************************/
    @Override
    public boolean isSupportTEE()
    {
         return teeSupported;
    }
    @Override
    public boolean isAutoUpdateKey()
    {
        return autoUpdateKey;
    }
    @Override
    public boolean setAutoUpdateKey(boolean value)
    {
        SecLog.debug("SecurityKey", cipherState, "setAutoUpdateKey  " + value);

         // Takes effect on the next ensureKeyAvailable or checkKeyVersion call; the return value
         // is just the input.
         autoUpdateKey = value;
         return value;
    }

    @Override
    public int getSoftKeyVersion(int key_type) {
        // key_type must be 1, 2 or 4; other values, or a type never synced, give 0.
        return byteAt(softKeyVersion, key_type);
    }

    @Override
    public int getTEEKeyVersion(int key_type) {
        // Same as getSoftKeyVersion, read from the last TEE query.
        return byteAt(teeKeyVersion, key_type);
    }

    //Simple do not select the mode    
    @Override
    public byte[] aesEncrypt(byte[] in) throws SecurityKeyException
    {
        // checkAesInput comes first because aesEncryptWithMode checks neither input nor key.
        // Header type 5 is the only type aesDecrypt accepts.
        try {             
            checkAesInput(in);
            return aesEncryptWithMode(in, cipherState.getRealCipherMode(), 5); 
        }catch(SecurityKeyException e){
            // Falls back once, only in auto mode, only while the real mode was TEE, and only for a
            // negative or update-error code. The repeat uses whatever real mode switchMode left,
            // and a second failure propagates.
            if(shouldFallbackToSoft(e.getErrorCode()) && switchMode(3))
            {
                SecLog.warn("SecurityKey", cipherState, "Aes Encrypt Auto Switch to Soft Mode");

                checkAesInput(in);
                return aesEncryptWithMode(in, cipherState.getRealCipherMode(), 5);
            }
            throw e;
        }
    }
    @Override    
    public byte[] rsaEncrypt(byte[] in) throws SecurityKeyException
    {
        try {
            // rsaEncryptWithMode checks its own input and key type 4, so no AES precondition runs
            // here.
            return rsaEncryptWithMode(in, cipherState.getRealCipherMode());
        }catch(SecurityKeyException e){
            if(shouldFallbackToSoft(e.getErrorCode()) && switchMode(3))
            {
                SecLog.warn("SecurityKey", cipherState, "rsa Encrypt Auto Switch to Soft Mode");
                return rsaEncryptWithMode(in,cipherState.getRealCipherMode());
            }
            throw e;
        }
    }

    @Override
    public byte[] sign(byte[] in) throws SecurityKeyException
    {
        try {
            // signWithMode validates its input and key type 2 itself; fallback follows the same
            // rule as aesEncrypt.
            return signWithMode(in, cipherState.getRealCipherMode());
        }catch(SecurityKeyException e){
            if(shouldFallbackToSoft(e.getErrorCode()) && switchMode(3))
            {
                SecLog.warn("SecurityKey", cipherState, "Sign Auto Switch to Soft Mode");
                return signWithMode(in, cipherState.getRealCipherMode());
            }
            throw e;
        }
    }

    @Override
    public byte[] signFast(byte[] in) throws SecurityKeyException
    {
        try {
            // Limits apply to the raw input, but the bytes encrypted are the DataEncoder string
            // form of it. Header type 17 and action 21321 mark a fast signature, and
            // signatureVerifyFast recomputes the same value under action 21322.
            checkAesInput(in);
            return signFastWithMode(DataEncoder.encode(in).getBytes(),
                                    cipherState.getRealCipherMode(),
                                    17,
                                    21321);
        }catch(SecurityKeyException e){
            if(shouldFallbackToSoft(e.getErrorCode()) && switchMode(3))
            {
                SecLog.warn("SecurityKey", cipherState, "Aes Encrypt Auto Switch to Soft Mode");

                checkAesInput(in);
                return signFastWithMode(DataEncoder.encode(in).getBytes(),                         
                        cipherState.getRealCipherMode(),
                        17,
                        21321);
            }
            throw e;
        }
    }
    @Override
    public byte[] aesDecrypt(byte[] in) throws SecurityKeyException 
    {		
		long startTime = System.currentTimeMillis();
		if(in == null) {
			SecLog.error("SecurityKey", cipherState, "aesDecrypt input data is null");
			throw new SecurityKeyException("invalid input params!",102);
		}

		// Key type 1 must be present; this may sync device info or fetch keys from the server
		// before returning.
		if(!ensureKeyAvailable(1))
		{
			 SecLog.error("SecurityKey", cipherState, "security key cipher is not available while aD");
			 throw new SecurityKeyException("not available!",101);
		 }
		 // keep at least 20ms between AES operations
		 if(startTime > cipherState.getLastAesTime() && startTime - cipherState.getLastAesTime() < 20)
		 {
			 try {
				 // Sleeps only the remainder: a last AES time of 1000 ms and a start of 1012 ms
				 // give an 8 ms sleep. The startTime > last test skips waiting if the clock went
				 // backwards, and an interrupt is logged while the call continues.
				 Thread.sleep(20 - (startTime - cipherState.getLastAesTime()));
			 } catch (InterruptedException e) {
				 SecLog.exception("SecurityKey", "Error: " + e.getMessage(), e);
			 }
		}

        // Splits the header written by aesEncryptWithMode into cipher mode, key version, type and
        // payload.
        ProtocolPackage pkg = ProtocolPackage.buildProtocolPackage(in);
        //max为200k+16
		if(pkg.getData().length > 204816)
		{
			// 204816 is the 204800-byte encryption limit of checkAesInput plus 16; larger payloads
			// fail with 121.
			SecLog.error("SecurityKey", cipherState, "aesDecrypt input data length "+
                    pkg.getData().length+" max length:204816");
			throw new SecurityKeyException("input length > 200k + 16",121);
		}
        // Check cipher mode & key version
        checkKeyVersion(pkg, 1, "aesDecrypt");

        // The key version check just above runs before this type test, so an old TEE key can start
        // a server update even for a package later rejected here. Only type 5 is decrypted; other
        // types fail with 154 before any service call.
        if(5 != pkg.getType())
        {
            SecLog.error("SecurityKey", cipherState, "aesDecrypt decrypt type "+ pkg.getType()+" is not supported");
            throw new SecurityKeyException("encrypt type of data is not supported",154);
        }

        VivoSecurityKeyResult result;
        int num = 0;
        do{

            // The package's own cipher mode and key version are passed, so decryption uses the key
            // that encrypted the data rather than the current real mode. shouldRetry permits one
            // repeat after a null or non-zero result.
            result = cipherState.getPlatformService().vivoSecurityKeyEKDecrypt(pkg.getCipherMode(),pkg.getKeyVersion(),pkg.getData());
            num ++;
        }while(shouldRetry(21313,num,result));

        if(result == null) {
            SecLog.error("SecurityKey", cipherState, "aesDecrypt result is null");
            throw new SecurityKeyException("aes decrypt error",1000);
        }

        // logErrorResult adds a device description when the code means a key version mismatch.
        if(result.resultCode != 0)
        {
            logErrorResult(result, pkg, 1,"aesDecrypt");
            throw new SecurityKeyException("aes decrypt error",result.resultCode);
        }

        byte[] out;
        if((out = result.operateData) == null)
        {
            SecLog.error("SecurityKey", cipherState, "aesDecrypt operateData is null");
            throw new SecurityKeyException("aes decrypt error",1000);
        }

        SecLog.debug("SecurityKey", cipherState, "aesDecrypt consume time: " + (System.currentTimeMillis() - startTime));

        // Updated only after success, so a failed decrypt does not delay the next AES call.
        cipherState.setLastAesTime(System.currentTimeMillis());
        return out;
	}

    /**
     * @param in : protocol package bytes
     * @return origin data
     * @throws SecurityKeyException
     */
    @Override
    public byte[] rsaDecrypt(byte[] in) throws SecurityKeyException
    {
        long startTime = System.currentTimeMillis();
        if(in == null)
        {
            SecLog.error("SecurityKey", cipherState, "rsaDecrypt input data is null");
            throw new SecurityKeyException("invalid input params!",102);
        }
        // Decryption needs key type 2, while rsaEncryptWithMode checks type 4.
        if(!ensureKeyAvailable(2)){
            SecLog.error("SecurityKey", cipherState, "security key cipher is not available rD");
            throw new SecurityKeyException("not available!",101);
        }

        ProtocolPackage pkg = ProtocolPackage.buildProtocolPackage(in);
        // 256 bytes is the largest payload; longer data fails with 131 before the key version
        // check.
        if(pkg.getData().length > 256)
        {
            SecLog.error("SecurityKey", cipherState, "rsaDecrypt input data length:"+pkg.getData().length+" max length:256");
            throw new SecurityKeyException("input length > 256",131);
        }

        // Check cipher mode & key version
        checkKeyVersion(pkg, 2, "rsaDecrypt");

        // Types 6 and 7 are accepted; rsaEncryptWithMode writes type 7.
        if(6 != pkg.getType()
                && 7 != pkg.getType()
                )
        {
            SecLog.error("SecurityKey", cipherState, "rsaDecrypt decrypt type "+ pkg.getType()+" is not supported");
            throw new SecurityKeyException("encrypt type of data is not supported",154);
        }

        int num = 0;
        VivoSecurityKeyResult result;
        do{
            result = cipherState.getPlatformService().vivoSecurityKeySKDecrypt(pkg.getCipherMode(),pkg.getKeyVersion(),pkg.getData() );
            num ++;
        }while(shouldRetry(21315,num,result));

        if(result == null) {
            SecLog.error("SecurityKey", cipherState, "rsaDecrypt result is null");
            throw new SecurityKeyException("rsa decrypt error",1000);
        }

        if(result.resultCode != 0)
        {
            logErrorResult(result, pkg, 2,"rsaDecrypt");
            throw new SecurityKeyException("rsa decrypt error",result.resultCode);
        }

        byte[] out;
        if((out = result.operateData) == null)
        {
            SecLog.error("SecurityKey", cipherState, "rsaDecrypt operateData is null");
            throw new SecurityKeyException("rsa decrypt error",1000);
        }
        SecLog.debug("SecurityKey", cipherState, "rsaDecrypt consume time: " + (System.currentTimeMillis() - startTime));

        return out;
    }

    @Override
    public boolean signatureVerify(byte[] data, byte[] sign) throws SecurityKeyException
    {
		long startTime = System.currentTimeMillis();

		if(data == null || sign == null) {
			SecLog.error("SecurityKey", cipherState, "signatureVerify input data is null");
			throw new SecurityKeyException("invalid input params!",102);
		}

		if(data.length > 204800)
		{
			SecLog.error("SecurityKey", cipherState, "signatureVerify input data length "+
					data.length + " max length:204800");
			throw new SecurityKeyException("input length > 200k",141);
		}

		// Verification needs key type 4, while signWithMode needs type 2.
		if(! ensureKeyAvailable(4))
		{
			SecLog.error("SecurityKey", cipherState, "security key cipher is not available while v");
			throw new SecurityKeyException("not available!",101);
		 }

        ProtocolPackage pkg = ProtocolPackage.buildProtocolPackage(sign);
        // The signature payload must be exactly 256 bytes; any other length fails with 142.
        if(pkg.getData().length != 256)
        {
            SecLog.error("SecurityKey", cipherState, "signatureVerify length: "+ pkg.getData().length+" must equals 256");
            throw new SecurityKeyException("sign length != 256",142);
        }

        // Check cipher mode & key version
        checkKeyVersion(pkg, 4, "signatureVerify");

		// Type 9 is what signWithMode writes; type 10 is also accepted.
		if(10 != pkg.getType()
				&& 9 != pkg.getType()
				)
		{
			SecLog.error("SecurityKey", cipherState, "signatureVerify decrypt type "+pkg.getType()+"is not supported");
			throw new SecurityKeyException("encrypt type of data is not supported",154);
		}

        // Data and signature are joined, data first, into one buffer for the service: 10 data
        // bytes and a 256-byte signature give 266 bytes.
        byte[] dataX = new byte[data.length+pkg.getData().length];
        System.arraycopy(data, 0, dataX, 0, data.length);
        System.arraycopy(pkg.getData(), 0, dataX, data.length, pkg.getData().length);

        int num = 0;
        VivoSecurityKeyResult result;
        do{
            result = cipherState.getPlatformService().vivoSecurityKeyVKVerify(pkg.getCipherMode(),pkg.getKeyVersion(),dataX);
            num ++;
        }while(shouldRetry(21317,num,result));
        // This method never returns false; a failed check becomes an exception carrying the
        // service's result code.
        if(result == null) {
            SecLog.error("SecurityKey", cipherState, "signatureVerify result is null");
            throw new SecurityKeyException("unknown error!",1000);
        }else if(result.resultCode != 0)
        {
            logErrorResult(result, pkg, 4, "signatureVerify");
            throw new SecurityKeyException("sign verify error ",result.resultCode);
        }
		SecLog.debug("SecurityKey", cipherState, "signatureVerify consume time: " + (System.currentTimeMillis() - startTime));
        return true;
    }

    @Override
    public boolean signatureVerifyFast(byte[] in, byte[] sign) throws SecurityKeyException
    {
        byte[] out;
        try {
            // Recomputes the fast signature of in along the same path as signFast, but with action
            // 21322, which shouldRetryWithPackage leaves unreported.
            checkAesInput(in);
            out =  signFastWithMode(DataEncoder.encode(in).getBytes(),
                                           cipherState.getRealCipherMode(),
                                           17,
                                           21322);
        }catch(SecurityKeyException e){
            if(shouldFallbackToSoft(e.getErrorCode()) && switchMode(3))
            {
                SecLog.warn("SecurityKey", cipherState, "Aes Encrypt Auto Switch to Soft Mode");

                checkAesInput(in);
                out = signFastWithMode(DataEncoder.encode(in).getBytes(),
                                           cipherState.getRealCipherMode(),
                                           17,
                                           21322);
            }
            else
            {
                throw e;
            }
        }
        // Only the cipher data of the two packages is compared; a mismatch returns false instead
        // of throwing.
        ProtocolPackage pkg = ProtocolPackage.buildProtocolPackage(out);
        byte[] signL = ProtocolPackage.buildProtocolPackage(sign).getCipherData();
        return Arrays.equals(pkg.getCipherData(),signL);
    }

    @Override
    public boolean storeKey(String keyString) throws SecurityKeyException 
    {
        // An empty string returns false without an exception; otherwise the hex text is turned
        // into bytes.
        if(TextUtils.isEmpty(keyString)) return false;

        return storeKeyData(HexUtil.toBytes(keyString));
   }

   public boolean storeKeyData(byte[] keyDatas) throws SecurityKeyException
   {
       // Null or fewer than 32 bytes fails with 103 before any service call.
       if(keyDatas == null || keyDatas.length < 32)
       {
           SecLog.error("SecurityKey", cipherState, "storeKey: input keyData error");
           throw new SecurityKeyException("update key fail", 103);
       }

       long startTime = System.currentTimeMillis();
       VivoSecurityKeyResult result;
       int num = 0;
       do{
           // Keys are always stored with mode 2 and updateKeyType, whatever the current real mode.
           result = cipherState.getPlatformService().vivoSecurityKeyUpdate(2,updateKeyType,keyDatas);
           num ++;
       }while(shouldRetry(21311,num,result));

       if(result == null) {
           SecLog.error("SecurityKey", cipherState, "updateKeyV2 return null");
           throw new SecurityKeyException("update key fail", 1000);
       }

       if(result.resultCode != 0)
       {
           SecLog.error("SecurityKey", cipherState, "updateKeyV2 error: " + result.resultCode);
           // Auto-retry mode 2 turns off the 8-hour TEE retry in ensureKeyAvailable, which runs
           // only in auto-retry mode 1.
           cipherState.setAutoRetryMode(2);
           throw new SecurityKeyException("update key fail",result.resultCode);
       }

       // Re-reads both TEE and soft info so the stored key's versions, key tag and teeKeyVersion
       // take effect; checkKeyVersion relies on this after an update. An exception from the sync
       // still propagates.
       syncDeviceInfo(true);//result ignored
       SecLog.debug("SecurityKey", cipherState, "Save Key consume time: " + (System.currentTimeMillis() - startTime));
       return true;
   }
   @Override
   public boolean updateKey() throws SecurityKeyException
   {
       SecLog.info("SecurityKey", cipherState, "Update all key");

       // Type 7 asks for all three key types, 1 | 2 | 4.
       return updateKeyFromServer(7, false);
    }
   @Override
   public boolean updateKeyFromBusinessServer(String url4GET) throws SecurityKeyException
   {
       if(TextUtils.isEmpty(url4GET))
       {
           SecLog.errorNoState("SecurityKey", "updateKeyFromBusinessServer url4GET is empty");
           throw new SecurityKeyException("Invalied url", 602);
       }
        // Returns false rather than throwing when no TEE has been seen; a missing network then
        // throws 157.
        if(!teeSupported)
        {
            SecLog.error("SecurityKey", cipherState, "Update key fail: device is not supported tee");
            return false;
        }

        if(!DataEncoder.isNetworkAvailable(cipherState.getContext()))
        {
            SecLog.errorNoState("SecurityKey", "updateKeyFromBusinessServer network is not Available");
            throw new SecurityKeyException("network is not Available", 157);
        }

       SecLog.debug("SecurityKey", cipherState, "Platform.updateKeyFromBusinessServer enter");

       // Type 0 is outside 1..7, so buildUpdateKeyRequest logs and gives null for the built
       // request and the task works from url4GET; the fetched key is stored like any other.
       return  storeKeyData(fetchKeyFromServer(0,url4GET, false));
   }

    @Override
    public int getKeyVersion(int keyType) {
         try {
			// In auto mode with TEE in use, a key still missing after ensureKeyAvailable (which
			// may already have tried a server update) moves to soft mode, as does an exception
			// from that check. The version is read after any switch, so it reflects the new mode.
			if(cipherState.getRealCipherMode() == 2 && cipherState.getCipherMode() == 1 &&
					 !ensureKeyAvailable(keyType) )
             {
                 /****
                  * 如果失败，尝试切成进入方式为soft
                  */
                 switchMode(3);
             }
		} catch (SecurityKeyException e) {

            SecLog.exceptionWithState("SecurityKey", cipherState, "isKeyReady Fail. Error: " + e.getMessage(), e);
             
             switchMode(3);
		}
         return 	cipherState.getKeyVersion(keyType);
    }
    @Override
    public String getUniqueId()
    {
        if(!ready) {
            SecLog.error("SecurityKey", cipherState, "security key cipher is not available while g");
            return "Unknown";
        }
         return cipherState.getUniqueId();
    }

    @Override
    public String getToken()
    {
        return cipherState.getToken();
    }

    public String describeDevice(int keyType) {    	
    	// The variable named token holds the key version. Output looks like "{device kt= 1, kv=3,
    	// mode= 3-Soft}"; in TEE mode getKeyVersion runs a second time for the env text.
    	int token = getKeyVersion(keyType);
    	
    	StringBuffer desp = new StringBuffer();
    	desp.append("{device kt= " + keyType + ", kv=" + token);
    	desp.append(", mode= ");
    	int curMode = getCurCipherMode();
    	desp.append(curMode);
    	if(curMode == 3) desp.append("-Soft");
    	else if(curMode == 2) desp.append("-TEE, env= ").append(ProtocolPackage.kv2EnvStr(getKeyVersion(keyType)));
    	desp.append("}");
    	
    	return desp.toString();
    }
    private boolean hasExportKeyMethod() {
        // Looks up exportKey(int) on the platform service class by reflection; any failure,
        // including a missing class, gives false. The lookup repeats on every exportKey call.
        boolean has = false;
        try {
            Class<?> clz = Class.forName("com.vivo.services.cipher.SecurityKeyCipher");
            Method method = clz.getDeclaredMethod("exportKey", Integer.TYPE);
            method.setAccessible(true);
            has = true;
        } catch (Exception ex) {
        }
        return has;
    }
    @Override
    public byte[] exportKey(int keyType) throws SecurityKeyException {
        long startTime = System.currentTimeMillis();
        byte[] out = null;
        // 接口不执行的机型返回
        if (!hasExportKeyMethod()) {
            SecLog.error("SecurityKey", cipherState, "exportKey interface not exist");
            // 直接返回null不影响结果
            return null;
        }
        // 执行到接口校验当前key是否可用
        if(!ensureKeyAvailable(1)){
            // The check is always on key type 1, not on the keyType being exported.
            SecLog.error("SecurityKey", cipherState, "security key cipher is not available while e");
            throw new SecurityKeyException("not available!",101);
        }
        // 运行时校验是否支持tee
        if (cipherState.getRealCipherMode() != 2) {
            SecLog.error("SecurityKey", cipherState, "Not support key exported");
            //跟机型不支持的状态保持一致
            throw new SecurityKeyException("not available!",101);
        }

        VivoSecurityKeyResult result;
        int num = 0;

        do{
            // The real mode passed here can only be 2, given the check above.
            result = cipherState.getPlatformService().vivoSecurityKeyExportKey(cipherState.getRealCipherMode(), keyType);
            num ++;
        }while(shouldRetry(21319,num,result));

        if(result == null)
        {
            SecLog.error("SecurityKey", cipherState, "exportKey result is null");
            throw new SecurityKeyException("security storage read error", 1000);
        }else if(result.resultCode != 0)
        {
            SecLog.error("SecurityKey", cipherState, "exportKey error: "+ result.resultCode);

            // these codes give null without an exception
            if (result.resultCode != -16 &&
                result.resultCode != -26) {
                throw new SecurityKeyException("security storage read error", result.resultCode);
            }
        }else if((out = result.operateData) == null)
        {
            SecLog.error("SecurityKey", cipherState, "exportKey operateData is null");
            throw new SecurityKeyException("security storage read error", 1000);
        }
        SecLog.info("SecurityKey", cipherState, "exportKey consume time: " + (System.currentTimeMillis() - startTime));
        // Null comes back when the method is missing or for result codes -16 and -26; otherwise
        // the exported bytes or an exception.
        return out;
    }
    @Override
    public byte[] getProtocolHeader(int cipherType) throws SecurityKeyException
    {
        int keyV;
    	int keyType;
    	// Picks the key type whose version goes into the header: header types 5, 15 and 17 use key
    	// type 1, 6 and 10 use key type 2, anything else uses 0. Example: cipherType 17 looks up
    	// key type 1.
    	switch(cipherType) {
        	case 5:
            case 15:
            case 17:
                keyType = 1;
                break;
        	case 6:
        	case 10:
                keyType = 2;
        		break;
            default:
                keyType = 0;
                break;
        }

        keyV = getKeyVersion(keyType);
                
        // The header carries the token, not the key tag used by the encrypt methods, and no
        // payload.
        return new ProtocolPackage(cipherState.getToken(), keyV,cipherType, null).getHeaderbytes();
    }

    @Override
    public int getCurCipherMode()
    {
    	try {
			// Falls back to soft only when all three key types are unavailable; the && stops at
			// the first available type, so later types are neither checked nor fetched.
			if(cipherState.getRealCipherMode() == 2 && cipherState.getCipherMode() == 1 &&
					 !ensureKeyAvailable(1) && !ensureKeyAvailable(2) && !ensureKeyAvailable(4) )
			 {
				 switchMode(3);
			 }
		} catch (SecurityKeyException e) {

            SecLog.exceptionWithState("SecurityKey", cipherState, "isKeyReady Fail. Error: " + e.getMessage(), e);
			 
			 switchMode(3);
		}
		return cipherState.getRealCipherMode();
    }
    @Override
    public String getUpdateKeyString()
    {
        // Uses updateKeyType (7); gives null when any required field is missing.
        return buildUpdateKeyRequest(updateKeyType);
    }

    @Override
    public boolean setCipherMode(int mode) throws SecurityKeyException {
        SecLog.debug("SecurityKey", cipherState, "switch mode of cipher to "+mode);

          // Mode 1 picks TEE only if a TEE was already detected, since teeSupported comes from
          // getTeeDeviceInfo; other values become the real mode directly. The sync that follows
          // may still change the real mode from the returned unique id, and its exception
          // propagates.
          cipherState.setCipherMode(mode);
          
          if(mode == 1)
              cipherState.setRealCipherMode(isSupportTEE() ? 2 : 3);
          else 
              cipherState.setRealCipherMode(mode);
          
         return syncDeviceInfo(false);
    }

   /**
    * Returns true to make the caller's do-while call the service again, only when the result is
    * null or non-zero on the first attempt, so each operation makes at most two calls. Every
    * attempt except action 21322 is reported, a null result as code 1000, and a failure with a
    * package also reports its token, mode and key version.
    */
   private boolean shouldRetryWithPackage(int act, int num, VivoSecurityKeyResult result, ProtocolPackage sendPkg)
   {
        if(result != null)
        {
            if(act != 21322) {
                if (result.resultCode == 0 || sendPkg == null) {
                    ActionReporter.report(cipherState, num, act, result.resultCode);
                }
                else {
                    String data = sendPkg.getToken();
                    int mode = sendPkg.getCipherMode();
                    int keyversion = sendPkg.getKeyVersion();
                    ActionReporter.reportDetail(cipherState, num, act, result.resultCode,
                            "pkg: {token: " + data
                                    + "ciphermode: " + mode
                                    + "kv: " + keyversion
                                    + "}");
                }
            }

            if(result.resultCode == 0) return false;
            SecLog.error("SecurityKey", cipherState, "Actiontype " + ActionReporter.actionName(act) + "error: " + result.resultCode);
            return (num < 2);//permit retry one times
        }

        if(act != 21322)ActionReporter.report(cipherState, num, act, 1000);
        SecLog.error("SecurityKey", cipherState, "Actiontype " + ActionReporter.actionName(act) + "return null");
        return (num < 2);
   }

   private boolean shouldRetry(int act, int num, VivoSecurityKeyResult result)
   {
      // No package is passed, so reports carry only the result code.
      return shouldRetryWithPackage(act, num, result, null);
   }

    private VivoSecurityKeyResult getTeeDeviceInfo()
    {
        // Queries mode 2 up to twice. On success it records teeKeyVersion and, only for non-empty
        // TEE info, marks TEE supported; the last result, good or not, goes back to
        // syncDeviceInfo.
        int num = 0;
        VivoSecurityKeyResult result;
        do{
            result = cipherState.getPlatformService().vivoSecurityKeyGetDeviceInfo(2);
            if(result != null && result.resultCode == 0)
            {
                teeKeyVersion = result.keyVersion;
                if(!TextUtils.isEmpty(result.getTeeInfo()))
                {
                    teeSupported = true;
                    cipherState.setTeeInfo(result.getTeeInfo());
                }
            }
            num ++;
        }while(shouldRetry(21310,num,result));
        return result;
    }

    private VivoSecurityKeyResult getSoftDeviceInfo()
    {
        // Same query for mode 3; only softKeyVersion is recorded.
        int num = 0;
        VivoSecurityKeyResult result;
        do{
            result = cipherState.getPlatformService().vivoSecurityKeyGetDeviceInfo(3);
            if(result != null && result.resultCode == 0)
            {
                softKeyVersion = result.keyVersion;
            }
            num ++;
        }while(shouldRetry(21310,num,result));
        return result;
    }

    /**
     * Returns true or throws, never false. getAll queries both stores; otherwise only the store
     * for the current real mode is queried. Shares the instance lock with ensureKeyAvailable and
     * updateKeyFromServer, which call it while holding that lock.
     */
    protected synchronized boolean syncDeviceInfo(boolean getAll) throws SecurityKeyException
    {
        int realCipherMode = cipherState.getRealCipherMode();
        SecLog.debug("SecurityKey", cipherState, "sync device information getAll=" + getAll + ",realCipherMode=" + realCipherMode);
        VivoSecurityKeyResult result = null;
        VivoSecurityKeyResult teeResult;
        VivoSecurityKeyResult softResult;
        if(getAll)
        {
            teeResult = getTeeDeviceInfo();
            softResult = getSoftDeviceInfo();
        }
        else if(realCipherMode == 2)
        {
            teeResult = getTeeDeviceInfo();
            softResult = null;
        }
        else
        {
            softResult = getSoftDeviceInfo();
            teeResult = null;
        }

        if(realCipherMode == 2)
        {
            // The TEE result is kept when the mode was fixed by the caller, or when TEE answered
            // with a code that is neither negative nor an update error. In auto mode a missing or
            // so-failing TEE result switches to soft and uses the soft result, queried now if
            // getAll did not.
            if(cipherState.getCipherMode() != 1 || teeResult != null && !shouldFallbackToSoft(teeResult.resultCode))
            {
                result = teeResult;
            }
            else
            {
                // auto mode falls back to soft
                cipherState.setRealCipherMode(3);
                if(softResult == null)
                    result = getSoftDeviceInfo();
                else
                    result = softResult;
            }
        }
        else if(realCipherMode == 3 && softResult != null)
        {
            result = softResult;
        }

        // Any other real mode, or soft mode without a soft result, leaves result null and fails
        // with 1000.
        if(result == null)
        {
            String modes = "realCipherMode=" + SecurityKeyCipher.modeToString(cipherState.getRealCipherMode()) + ",mCipherMode="
                    + SecurityKeyCipher.modeToString(cipherState.getCipherMode()) + ",getAll=" + getAll;
            SecLog.error("SecurityKey", cipherState, "Get device information return null," + modes);
            throw new SecurityKeyException("init failed!", 1000);
        }

        if(result.resultCode != 0)
        {
            SecLog.error("SecurityKey", cipherState,
                    "Get device information error: " + result.resultCode + ",realCipherMode="
                    + SecurityKeyCipher.modeToString(cipherState.getRealCipherMode()) + ",mCipherMode=" + SecurityKeyCipher.modeToString(cipherState.getCipherMode())
                    + ",getAll=" + getAll);
            throw new SecurityKeyException("init failed!", result.resultCode);
        }

        // The unique id overrides the choice above: "0000" means soft and any other id TEE.
        // Example: a TEE result whose id is "0000" still sets real mode 3.
        if(result.uniqueId.equals("0000"))
            cipherState.setRealCipherMode(3);
        else
            cipherState.setRealCipherMode(2);

        cipherState.setUniqueId(result.uniqueId);
        if(result.uniqueId.equals("0000"))
        {
            // For the "0000" id, a non-empty keystore id replaces it.
            String keystoreId = cipherState.getPlatformService().vivoKeystoreGetUniqueID();
            if(keystoreId != null && !TextUtils.isEmpty(keystoreId))
                cipherState.setUniqueId(keystoreId);
        }
        // Stores the packed versions for all key types at once; cipherState.getKeyVersion reads
        // them later.
        cipherState.setKeyVersions(result.keyVersion);

        // On API level 27 the app signature comes from a separate service call; on other levels it
        // is the hex form of the device-info result.
        if(Build.VERSION.SDK_INT == 27)
        {
            String appSign = cipherState.getPlatformService().getAppSign();
            cipherState.setAppSignHash(appSign);
        }
        else
        {
            cipherState.setAppSignHash(HexUtil.toHex(result.appSign));
        }

        // Computed last, from the final real mode, so the tag matches the mode the next encryption
        // uses.
        String keyTag = buildKeyTag(cipherState.getRealCipherMode());
        cipherState.setCurrentKeyTag(keyTag);
        ready = true;
        return true;
    }
   /*****************
    * Impl
    * ***************/
    protected boolean initialize() throws SecurityKeyException
    {
       // A failing sync throws rather than returning false, and getInstanceForModule catches that
       // exception.
       boolean ret;	   
       if(! (ret = syncDeviceInfo(true) ) )
       {
           SecLog.error("SecurityKey", cipherState, "synchronize device information fail");
           return false;
       }
       ready = true;
       return ret;
    }

    public static boolean hasSecurityKeyCipher()
    {
     	// Only checks that the platform service class can be loaded; the exception is logged and
     	// read as absence.
     	try {
			Class.forName("com.vivo.services.cipher.SecurityKeyCipher");
		}catch(Exception e) {
            SecLog.exception("SecurityKey", "PlatformCipher Exception:" + e.getMessage(), e);
			return false;
		}	
    	return true; 
    }

    public synchronized boolean ensureKeyAvailable(int type) throws SecurityKeyException
    {
        // A cipher whose first sync failed retries the full sync here; that sync throws instead of
        // returning false.
        if(!ready)
        {
            if(!syncDeviceInfo(true))
                return false;
        }
        if(!isAutoUpdateKey()) // 允许更新key,但不允许key过期自动更新
        {
            // With auto update off only the stored version counts: 0 means unavailable.
            if(cipherState.getKeyVersion(type) == 0)
                return false;
            return true;
        }
        //Auto Update：not check network ,maybe key is enough

        if((cipherState.getRealCipherMode() == 2 || cipherState.getCipherMode() == 3)
                && cipherState.getKeyVersion(type) != 0)
            return true;
        {
            // Reached when the key is missing, or whenever soft mode runs under auto mode. The
            // flags name every key type with version 0, so one request fills all gaps.
            long curTime = System.currentTimeMillis();

            int type4Sync = getModeFlags();
            // In TEE mode missing keys are fetched now and that outcome is returned: false when
            // updates are not allowed or no TEE was seen, an exception on other failures.
            if(cipherState.getRealCipherMode() == 2)
            {
            	SecLog.warn("SecurityKey", cipherState, "Try to get key "+type+"again");
                cipherState.setLastTryTime(curTime);
                return updateKeyFromServer(type4Sync, false);
            }
            else if(cipherState.getAutoRetryMode() == 1
                && cipherState.getCipherMode() == 1
                && cipherState.getRealCipherMode() == 3)
            {
                // In auto mode running soft with auto-retry mode 1, TEE is retried at most once
                // per 8 hours, that is 28,800,000 ms since the last try.
                if(curTime - cipherState.getLastTryTime() > 8*60*60*1000)
                {
                    SecLog.info("SecurityKey", cipherState,"Auto try to get keyType "+type+" again");
                    // Local flag, separate from the field of the same name.
                    boolean ready = false;
                    try {
                         // Switches to TEE and syncs before fetching, so the fetch runs against
                         // TEE state.
                         cipherState.setRealCipherMode(2);
                         if (syncDeviceInfo(false))
                             ready = updateKeyFromServer(getModeFlags(), false);
                    } catch (SecurityKeyException e) {
                        // Only non-update errors disable later retries through auto-retry mode 2.
                        if (!isUpdateErrorCode(e.getErrorCode())) {
                             cipherState.setAutoRetryMode(2);
                        }
                    }
                    // On any failure the try time is recorded and soft mode restored; this last
                    // sync may throw.
                    if (!ready) {
                        cipherState.setLastTryTime(curTime);
                        cipherState.setRealCipherMode(3);
                        syncDeviceInfo(false);
                    }
                }
            }
        }
        
		// The soft-mode paths end here and report the key available whether or not a retry ran or
		// succeeded.
		return true;
    }
    public boolean shouldFallbackToSoft(int resultCode)
    {
        // Fallback is considered only while TEE is in use; negative service codes and update-error
        // codes qualify.
        if(cipherState.getRealCipherMode() !=  2)
            return false;

        return resultCode < 0 || isUpdateErrorCode(resultCode);
    }
   /**
    * @param mode must check by caller, checkmode
    */
   public byte[] aesEncryptWithMode(byte[] in,int mode,int protocollHeaderType) throws SecurityKeyException
    {

        // Does no input or key checks, so callers run checkAesInput first. The tag comes from
        // mode, and the header's key version comes from the service result.
        long startTime = System.currentTimeMillis();
        int num = 0;
        VivoSecurityKeyResult result;

       String tag = buildKeyTag(mode);

       do{
            // mode is passed as given, so an explicit mode from ops can differ from the real mode.
            result = cipherState.getPlatformService().vivoSecurityKeyEKEncrypt(mode,in);
            num ++;
        }while(shouldRetry(21312,num,result));

        if(result == null) {
            SecLog.error("SecurityKey", cipherState, "aesEncrypt result is null");
        	throw new SecurityKeyException("aes encrypt error",1000);
        }

        if(result.resultCode != 0)
        {
            SecLog.error("SecurityKey", cipherState, "aesEncrypt error: " + result.resultCode);
        	throw new SecurityKeyException("aes encrypt error",result.resultCode);
        }
        byte[] out;
        if((out = result.operateData) == null)
        {
            SecLog.error("SecurityKey", cipherState, "aesEncrypt operateData is null ");
        	throw new SecurityKeyException("aes encrypt error",1000);
        }

        // Wraps the ciphertext with the tag, the service's key version and the requested header
        // type.
        byte[] resultData = new ProtocolPackage(tag, result.keyVersion, protocollHeaderType, out).getbytes();
        SecLog.debug("SecurityKey", cipherState, "aesEncrypt consume time: " + (System.currentTimeMillis() - startTime));

        // Recorded after success so the next AES call waits 20 ms from this one.
        cipherState.setLastAesTime(System.currentTimeMillis());
        return resultData;
    }
   /**
    * @param in: origin data
    * @return protocol data bytes
    * @throws SecurityKeyException
    */
   public byte[] rsaEncryptWithMode(byte[] in, int mode) throws SecurityKeyException
   {
       long startTime = System.currentTimeMillis();
       String tag = buildKeyTag(mode);
       if(in == null)
       {
           SecLog.error("SecurityKey", cipherState, "rsaEncrypt input data is null");
           throw new SecurityKeyException("invalid input params!",102);
       }

       // At most 245 input bytes; longer input fails with 130.
       if(in.length > 245)
       {
           SecLog.error("SecurityKey", cipherState, "rsaEncrypt input data length:"+in.length+"max length:245");
       	throw new SecurityKeyException("input length > 245",130);
       }
       // Encryption needs key type 4, checked only after the input checks, unlike the AES path.
       if(!ensureKeyAvailable(4)) {
           SecLog.error("SecurityKey", cipherState, "security key cipher is not available while rE");
    	throw new SecurityKeyException("not available!", 101);
       }

       int num = 0;
       VivoSecurityKeyResult result;
       do{
           result = cipherState.getPlatformService().vivoSecurityKeyVKEncrypt(mode, in);
           num ++;
       }while(shouldRetry(21314,num,result));

       if( result == null){
           SecLog.error("SecurityKey", cipherState, "rsaEncrypt result is null");
    	 throw new SecurityKeyException("rsa encrypt error",1000);}

       if(result.resultCode != 0)
       {
           SecLog.error("SecurityKey", cipherState,  "rsaEncrypt error:" + result.resultCode);
           throw new SecurityKeyException("rsa encrypt error",result.resultCode);
       }

       byte[] out;
       if((out = result.operateData) != null)
       {   
       	// Header type 7, one of the two types rsaDecrypt accepts.
       	byte[] resultData = new ProtocolPackage(tag, result.keyVersion, 7, out).getbytes();

           SecLog.debug("SecurityKey", cipherState, "rsaEncrypt consume time: " + (System.currentTimeMillis() - startTime));
           return resultData;
       }

       SecLog.error("SecurityKey", cipherState, "rsaEncrypt operateData is null");
       throw new SecurityKeyException("rsa encrypt error",1000);
   }

    /**
     * Shared precondition of aesEncrypt, signFast and signatureVerifyFast: key type 1 available,
     * calls spaced 20 ms apart, and input non-null and at most 204800 bytes.
     */
    void checkAesInput(byte[] in) throws SecurityKeyException
    {
        long startTime = System.currentTimeMillis();
        // Key availability is checked before the null and length checks, so a null input can still
        // trigger a sync or a key fetch before failing with 102.
        if(!ensureKeyAvailable(1))
        {
            SecLog.error("SecurityKey", cipherState, "security key cipher is not available while aE");
            throw new SecurityKeyException("not available!",101);
        }

        // Same 20 ms spacing as aesDecrypt, sharing cipherState's last AES time with it.
        if(startTime > cipherState.getLastAesTime() && startTime - cipherState.getLastAesTime() < 20)
        {
            try {
                Thread.sleep(20 - (startTime - cipherState.getLastAesTime()));
            } catch (InterruptedException e) {
                SecLog.exception("SecurityKey", "Error: " + e.getMessage(), e);
            }
        }

        if(in == null) {
            SecLog.error("SecurityKey", cipherState, "aesEncrypt input data is null");
            throw new SecurityKeyException("invalid input params!",102);
        }

        // 204800 bytes is 200 * 1024; longer input fails with 120.
        if(in.length > 204800)
        {
            SecLog.error("SecurityKey", cipherState, "aesEncrypt input data length "+
                    in.length + " max length:204800");
            throw new SecurityKeyException("input length > 200k",120);
        }
    }
    /**
     * Same as aesEncryptWithMode except that the caller supplies the action code, which affects
     * reporting and log names; 21322 leaves attempts unreported.
     */
    public byte[] signFastWithMode(byte[] in, int mode,int protocollHeaderType,int act) throws SecurityKeyException {

        long startTime = System.currentTimeMillis();
        int num = 0;
        VivoSecurityKeyResult result;

        String tag = buildKeyTag(mode);

        do {
            result = cipherState.getPlatformService().vivoSecurityKeyEKEncrypt(mode, in);
            num++;
        } while (shouldRetry(act, num, result));

        if (result == null) {
            SecLog.error("SecurityKey", cipherState, "signFastImpl result is null");
            throw new SecurityKeyException("aes encrypt error", 1000);
        }

        if (result.resultCode != 0) {
            SecLog.error("SecurityKey", cipherState, "signFastImpl error: " + result.resultCode);
            throw new SecurityKeyException("aes encrypt error", result.resultCode);
        }
        byte[] out;
        if ((out = result.operateData) == null) {
            SecLog.error("SecurityKey", cipherState, "signFastImpl operateData is null ");
            throw new SecurityKeyException("aes encrypt error", 1000);
        }

        byte[] resultData = new ProtocolPackage(tag, result.keyVersion, protocollHeaderType, out).getbytes();
        SecLog.debug("SecurityKey", cipherState, "signFastImpl consume time: " + (System.currentTimeMillis() - startTime));

        cipherState.setLastAesTime(System.currentTimeMillis());
        return resultData;
    }
    @Override
   public byte[] aesEncrypt(byte[] in,String ops) throws SecurityKeyException
    {
        // check input param
        checkAesInput(in);
        // Defaults are the current real mode and header type 5; ops may override either through
        // integer fields cipherMode and encryptionType. Example: {"encryptionType":17} keeps the
        // mode and writes header type 17.
        int mode = cipherState.getRealCipherMode();  
        int protocolType = 5;
        try {
            // A null ops string is read as empty options, so the defaults are kept.
            JSONObject jSONObject = new JSONObject(ops == null ? "{}" : ops);
            if (jSONObject.has("cipherMode")) {
                mode = jSONObject.getInt("cipherMode");
            }
            if (jSONObject.has("encryptionType")) {
                protocolType = jSONObject.getInt("encryptionType");
            }
        } catch (JSONException jSONException) {
            // Malformed JSON keeps whatever was read before the error.
            SecLog.exception("SecurityKey", "Error: " + jSONException.getMessage(), jSONException);
        }
        try {
            return aesEncryptWithMode(in,mode,protocolType);
        }catch(SecurityKeyException e){
            if(shouldFallbackToSoft(e.getErrorCode()) && switchMode(3))
            {
                SecLog.warn("SecurityKey", cipherState, "Aes Encrypt Auto Switch to Soft Mode");

                // The repeat forces mode 3 and does not run checkAesInput again.
                return aesEncryptWithMode(in,3, protocolType);
            }
            throw e;
        }
    }
    @Override
    public byte[] rsaEncrypt(byte[] in,String ops) throws SecurityKeyException
    {
        int mode = cipherState.getRealCipherMode();
        try {
            JSONObject jSONObject = new JSONObject(ops == null ? "{}" : ops);
            // getInt throws when cipherMode is absent, so empty or missing options keep the
            // current real mode through the catch.
            mode = jSONObject.getInt("cipherMode");
        } catch (JSONException jSONException) {
            SecLog.exception("SecurityKey", "Error: " + jSONException.getMessage(), jSONException);
        }
        try {
            return rsaEncryptWithMode(in,mode);
        }catch(SecurityKeyException e){
            if(shouldFallbackToSoft(e.getErrorCode()) && switchMode(3))
            {
                SecLog.warn("SecurityKey", cipherState, "rsa Encrypt Auto Switch to Soft Mode");

                // The repeat always uses mode 3, whatever ops asked for.
                return rsaEncryptWithMode(in,3);
            }
            throw e;
        }
    }

    @Override
    public byte[] sign(byte[] in, String ops) throws SecurityKeyException
    {
        int mode = cipherState.getRealCipherMode();
        try {
            JSONObject jSONObject = new JSONObject(ops == null ? "{}" : ops);
            // Same option handling as rsaEncrypt(in, ops): only cipherMode is read.
            mode = jSONObject.getInt("cipherMode");
        } catch (JSONException jSONException) {
            SecLog.exception("SecurityKey", "Error: " + jSONException.getMessage(), jSONException);
        }
        try {
            return signWithMode(in, mode);
        }catch(SecurityKeyException e){
            if(shouldFallbackToSoft(e.getErrorCode()) && switchMode(3))
            {
                SecLog.warn("SecurityKey", cipherState, "Sign Auto Switch to Soft Mode");
                return signWithMode(in, 3);
            }
            throw e;
        }
    }

    public byte[] signWithMode(byte[] in, int mode) throws SecurityKeyException
    {

       long startTime = System.currentTimeMillis();
       String tag = buildKeyTag(mode);

        if(in == null) {
            SecLog.error("SecurityKey", cipherState, "sign input data is null");
    	throw new SecurityKeyException("invalid input params!",102);
        }

        if(in.length > 204800)
        {
            SecLog.error("SecurityKey", cipherState, "sign input data length " + in.length + " max length:204800");
        	throw new SecurityKeyException("input length > 200k",140);
        }

        // Signing needs key type 2, checked after the null and size checks.
        if(!ensureKeyAvailable(2))
        {
            SecLog.error("SecurityKey", cipherState, "security key cipher is not available while s");
        	throw new SecurityKeyException("not available!",101);
        }
        
        VivoSecurityKeyResult result;

        int num = 0;
        do{
            result = cipherState.getPlatformService().vivoSecurityKeySKSign( mode,in);
            num ++;
        }while(shouldRetry(21316,num,result));

        if(result == null) {
            SecLog.error("SecurityKey", cipherState, "sign result is null");
        	throw new SecurityKeyException("sk sign error:",1000);
        }

        if(result.resultCode != 0)
        {
            SecLog.error("SecurityKey", cipherState, "sign error: " + result.resultCode);
        	throw new SecurityKeyException("sk sign error:",result.resultCode);
        }   

        byte[] out;
        if((out = result.operateData) == null)
        {
            SecLog.error("SecurityKey", cipherState, "sign operateData is null");
        	throw new SecurityKeyException("sk sign error:",1000);
        }

        // Header type 9, one of the two types signatureVerify accepts.
        byte[] resultData = new ProtocolPackage(tag, result.keyVersion, 9, out).getbytes();
        SecLog.debug("SecurityKey", cipherState, "sign consume time: " + (System.currentTimeMillis() - startTime));

        return resultData;              
       
    }
    
   /*********************************
    *    Util
    *******************************/
   public static DefaultPlatformCipher getInstance(Context context) {
  	   // Passes no module id, so a system-package context gets null here.
  	   return getInstanceForModule(context, null);
   }
   /**
    * Returns one cached cipher per key: the module id for the system package, the package name for
    * other apps. Null comes back for a null context, a system context without id, or an empty key.
    * The instance is stored before initialize runs, so a failed initialize still leaves it cached
    * with ready false, and ensureKeyAvailable retries the sync on first use.
    */
   public static synchronized DefaultPlatformCipher getInstanceForModule(Context context, String id) {

        if(context == null)
        {
            SecLog.errorNoState("SecurityKey", "getInstance context inputed is null");
       	 return null;
        }

        if (isAndroidSystem(context)) {
            if (id == null) {
                SecLog.errorNoState("SecurityKey", "getInstance moduleName inputed is null");
                return null;
            }
        }

        String packageName = null;
        if (isAndroidSystem(context)) packageName = id;
        else packageName = context.getPackageName();

		if(packageName == null || TextUtils.isEmpty(packageName))
		{
			SecLog.errorNoState("SecurityKey", "getInstance package name is null or empty");
			return null;
		}

		if(instances.containsKey(packageName))
		{
		     return instances.get(packageName);
		}
		else
		{
			// Construction reads no device info; initialize does.
			DefaultPlatformCipher cipher = new DefaultPlatformCipher(context, id);
            instances.put(packageName, cipher);
            try {
                cipher.initialize();
            }
            catch( Exception e)
            {
                SecLog.exception("SecurityKey", "PlatformCipher init fail,Error: " + e.getMessage(), e);

            }
			return cipher;
		}
       
    }

    private byte[] fetchUpdateKeyFromServer(int type,String request4GET, boolean updatePolicyKey)
            throws SecurityKeyException
    {
        // The key request task runs on a new thread and the wait is capped at 3000 ms. A timeout
        // becomes 161 and any other wait failure 1000; an unsuccessful result rethrows the task's
        // own exception when it carries one.
        KeyUpdateTask task = new KeyUpdateTask(cipherState, buildUpdateKeyRequest(type),
                request4GET,
                updatePolicyKey,
                SDKCipherConfig.cacheUpdateKeyResponse,
                SDKCipherConfig.cacheResponseMaxTime);

        // FutureTask lets get() bound the wait with a timeout.
        FutureTask<UpdateKeyResult> futureTask = new FutureTask<>(task);
        new Thread(futureTask).start();
        UpdateKeyResult result = null;

        try{
            result = futureTask.get(3000, TimeUnit.MILLISECONDS);
        }catch(TimeoutException e){
            SecLog.exceptionWithState("SecurityKey", cipherState, "update key network timeout:" + e.getMessage(), e);
            throw new SecurityKeyException("update key time out", 161);
        }catch(Exception e){
            SecLog.exceptionWithState("SecurityKey", cipherState, "update key network error:" + e.getMessage(), e);
            throw new SecurityKeyException("update key fail", 1000);
        }

        if(result == null){
            SecLog.error("SecurityKey", cipherState, "update key network return null");
            throw new SecurityKeyException("update key fail", 1000);
        }

        if(!result.isSuccess())
        {
            if(result.getException() != null)
            {
                SecLog.error("SecurityKey", cipherState, "update key network occur exception");
                throw result.getException();
            }
            else{
                SecLog.error("SecurityKey", cipherState, "update key network occur unkown error");
                throw new SecurityKeyException("update key fail", 1000);
            }
        }
        byte[] keys = result.getKeys();
        if(keys == null)
        {
            SecLog.error("SecurityKey", cipherState, "update key network keys is null");
            throw new SecurityKeyException("update key fail", 1000);
        }

        return keys;
    }
    private byte[] fetchKeyFromServer(int type,String request4GET, boolean updatePolicyKey)
            throws SecurityKeyException {
        long startTime = System.currentTimeMillis();

        byte[] ret;
        int num = 0;
        // At most two attempts. An update-error code on the first attempt retries; on the second
        // it sets auto-retry mode 1, enabling the 8-hour retry in ensureKeyAvailable, and throws.
        // Other codes throw at once, and any non-SecurityKeyException becomes 171. Example: 161
        // twice ends by throwing 161.
        do {
            num++;
            try {
                ret = fetchUpdateKeyFromServer(type,request4GET, updatePolicyKey);
            }catch(SecurityKeyException e){
                ActionReporter.reportDetail(cipherState, num, 21311, e.getErrorCode(), e.getMessage());
                SecLog.error("SecurityKey", cipherState, "update key network occur exception:" + e.getErrorCode());

                if(isUpdateErrorCode(e.getErrorCode()) && num != 2)
                {
                    // continue jumps to the while(true) test and so starts the next attempt.
                    if(num <= 2) continue;
                    else ret = null;
                }else{
                    if(isUpdateErrorCode(e.getErrorCode()))
                    {
                        cipherState.setAutoRetryMode(1);
                    }
                    throw e;
                }
            }catch(Exception e){
                ActionReporter.report(cipherState, num, 21311, 1000);
                SecLog.exceptionWithState("SecurityKey", cipherState, "update key network occur Error:" + e.getMessage(), e);

                throw new SecurityKeyException("update key fail", 171);
            }
            // Reached only after a successful fetch.
            break;
        }while(true);

        SecLog.debug("SecurityKey", cipherState, "Get key from server consume time: " + (System.currentTimeMillis() - startTime));
        if(ret == null)
        {
            SecLog.error("SecurityKey", cipherState, "update key network keyData is null");
            throw new SecurityKeyException("update key fail", 172);
        }

        return ret;
    }

    private synchronized boolean updateKeyFromServer(int type, boolean updatePolicyKey) 
            throws SecurityKeyException
    {
        // Returns false without an exception when updates are not allowed or no TEE was seen; only
        // a missing network throws (157). Holds the same lock as ensureKeyAvailable, which calls
        // it.
        SecLog.debug("SecurityKey", cipherState, "Update key " + type + ", autoUpdateKey " + autoUpdateKey);

        if(!KeyUpdateTask.isUpdateAllowed(cipherState.getContext()))
        {
            SecLog.error("SecurityKey", cipherState, "Not Allowed to Update key from F machine");
            return false;
        }

        if(!teeSupported)
        {
            SecLog.error("SecurityKey", cipherState, "Update key fail: device is not supported tee");
            return false;
        }

        if(!DataEncoder.isNetworkAvailable(cipherState.getContext()))
        {
            SecLog.errorNoState("SecurityKey", "updateKey network is not Available");
            throw new SecurityKeyException("network is not Available", 157);
        }

        // updatePolicyKey is true only for calls from checkKeyVersion.
        return  storeKeyData(fetchKeyFromServer(type,null, updatePolicyKey));
    }
    
    public String buildUpdateKeyRequest(int type)
    {
    	// uid, key tag, a key type in 1..7 and the app sign hash are all required; otherwise the
    	// unique id and token are logged and null returned.
    	if(TextUtils.isEmpty(cipherState.getUid()) || TextUtils.isEmpty(cipherState.getKeyTag())
                || !isValidKeyType(type) || TextUtils.isEmpty(cipherState.getAppSignHash()))
    	{    		
    		SecLog.error("SecurityKey", cipherState, "Request(update key) params: "  +
                    "id=" + cipherState.getUniqueId() +
                    ";packageName=" + cipherState.getToken() +
    				";keyType="+type+
                    ";appSignHash=" + cipherState.getAppSignHash()
            );
    		return null;
    	}

        // HashMap iteration order is unspecified, so parameter order in the query is not fixed.
        Map<String, String> params = new HashMap<String, String>();

        params.put("uid", cipherState.getUid());
        params.put("kt", cipherState.getKeyTag());
        params.put("ktp", String.valueOf(type));
        params.put("pkh", cipherState.getAppSignHash());
        params.put("cc", KeyUpdateTask.getCountryCode(cipherState.getContext()));
        
        StringBuffer sb = new StringBuffer();
        try {
            Set<Map.Entry<String, String>> entries = params.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                // Values are URL-encoded as UTF-8; an exception while encoding, such as from a
                // null value, makes the whole request null.
                sb.append(entry.getKey()).append("=")
                        .append(URLEncoder.encode(entry.getValue(), "utf-8"))
                        .append("&");
            }

            // Drops the trailing '&' so the query ends with the last value; the five entries above
            // mean there is always one to drop.
            sb.deleteCharAt(sb.length() - 1);
        } catch (Exception ex) {
            SecLog.exceptionWithState("SecurityKey", cipherState, "Build request data Error: " + ex.getMessage(), ex);
            return null;
        }
    	return sb.toString();    	
    }
    private  boolean isValidKeyType(int type)
    {
    	// Accepts any nonempty combination of the bits 1, 2 and 4; 0 and values above 7 are
    	// rejected.
    	return (type >0 && type <=7) ? true : false;
   }

    public static boolean isSecurityKeyAvailable()
    {
        // After the first call the cached value answers without loading the class again.
        if(cachedTeeSupport != -1) return cachedTeeSupport == 1;

        boolean available = hasSecurityKeyCipher();
        if(available) cachedTeeSupport = 1;
        else cachedTeeSupport = 0;

        return available;
    }
    private void checkKeyVersion(ProtocolPackage pkg,
                                 int type, String tag) throws SecurityKeyException {
        // Only TEE packages are checked; soft packages pass whatever their version.
        if(pkg.getCipherMode() != 2)
            return;
        // Compares with this type's byte of teeKeyVersion from the last TEE query, while the logs
        // below print cipherState's version.
        if (pkg.getCipherMode() == 2
                && pkg.getKeyVersion() != byteAt(teeKeyVersion, type)) {
            SecLog.warn("SecurityKey", cipherState, tag + " key version is not match current:" + cipherState.getKeyVersion(type)
                    + " target:" + pkg.getKeyVersion());
            SecLog.warn("SecurityKey", cipherState, tag + " Please check env info. machine's env:" +
                    ProtocolPackage.kv2EnvStr(cipherState.getKeyVersion(type)) + ". but cipher's env:" +
                    ProtocolPackage.kv2EnvStr(pkg.getKeyVersion()));

            /**
             * Check
             * 1. 本机key会跟新（本地判断是否OK）
             * 2. 密文key是否和本地key匹配
             */
            if (isAutoUpdateKey()) {
                // Fetches just this type; on success storeKeyData re-syncs and refreshes
                // teeKeyVersion, so the byte is read again below. A false result gives 155.
                if(!updateKeyFromServer(type, true)) {
                    SecLog.error("SecurityKey", cipherState, tag + " update key fail");
                    throw new SecurityKeyException("update key fail", 155);
                } else {
                    // 防止update key成功但是key依然不对
                    int kvs = byteAt(teeKeyVersion, type);
                    // 更新之后检查是否kv对上
                    if (pkg.getKeyVersion() != kvs) {
                        SecLog.error("SecurityKey", cipherState, tag + " key version still not match after sync key with server");
                        throw new SecurityKeyException("security key not match", 153);
                    }
                }
            } else {
                // With auto update off any mismatch fails at once with 153.
                throw new SecurityKeyException("security key not match", 153);
            }
        }
    }

    private void logErrorResult(VivoSecurityKeyResult result,
                                ProtocolPackage pkg, int type, String tag) {
        // The device description and package are added only for codes keyVersionNotMatched
        // recognises; describeDevice calls getKeyVersion, which may itself run key checks or
        // switch modes.
        if (result == null) return;
        int code = result.resultCode;
        StringBuilder sb = new StringBuilder(tag);
        sb.append(" error: ");
        sb.append(code);
        if (SecurityKeyException.keyVersionNotMatched(code)) {
            sb.append(" Please check env info ");
            sb.append(describeDevice(type));
            if (pkg != null) sb.append(pkg.toString());
        }
        SecLog.error("SecurityKey", cipherState, sb.toString());
    }
}
