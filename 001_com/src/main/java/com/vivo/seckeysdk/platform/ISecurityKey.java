/*
 * Declares the platform key operations: an init with a context and name, the encrypt, decrypt,
 * sign, verify, export and update calls (each taking a call id and returning a result object), and
 * queries for the app signature and the device's unique id.
 */
package com.vivo.seckeysdk.platform;

import android.content.Context;

import com.vivo.seckeysdk.platform.utils.VivoSecurityKeyResult;

/**
 * The platform key service operations the SDK calls; SecurityKeyProxy bridges them to the device
 * service.
 */
public interface ISecurityKey {
    String getAppSign();

    String vivoKeystoreGetUniqueID();

    VivoSecurityKeyResult vivoSecurityKeyEKDecrypt(int callId, int version, byte[] keyDescriptor);

    VivoSecurityKeyResult vivoSecurityKeyEKEncrypt(int callId, byte[] keyDescriptor);

    VivoSecurityKeyResult vivoSecurityKeyExportKey(int callId, int version);

    VivoSecurityKeyResult vivoSecurityKeyGetDeviceInfo(int callId);

    /**
     * Returns whether initialisation succeeded.
     */
    boolean vivoSecurityKeyInit(Context context, String name);

    VivoSecurityKeyResult vivoSecurityKeySKDecrypt(int callId, int version, byte[] data);

    VivoSecurityKeyResult vivoSecurityKeySKSign(int callId, byte[] data);

    /**
     * needUpdate is an int flag here, not a boolean.
     */
    VivoSecurityKeyResult vivoSecurityKeyUpdate(int callId, int needUpdate, byte[] verifyData);

    VivoSecurityKeyResult vivoSecurityKeyVKEncrypt(int callId, byte[] data);

    VivoSecurityKeyResult vivoSecurityKeyVKVerify(int callId, int triggerVerify, byte[] data);
}
