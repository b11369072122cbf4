/*
 * Implements the security bridge by delegating to SecurityCipher: decode turns a cipher string
 * back into text, and encrypt encodes request parameters and joins the result into key=value pairs
 * separated by '&'. A static initializer checks once whether SecurityCipher can be loaded. Both
 * methods throw SecurityError when it cannot, when the context is null, or when the cipher call
 * fails.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.content.Context;

import com.vivo.security.JVQException;
import com.vivo.security.SecurityCipher;
import com.vivo.upgradelibrary.common.log.UpgradeLogger;
import com.vivo.upgradelibrary.common.modulebridge.bridge.SecurityBridge;

import java.util.Map;

/**
 * UI 侧安全框架（桥接接口实现）<br>
 */
public final class UiSecurityManager implements SecurityBridge {

    /**
     * SecurityCipher是否存在
     */
    protected static boolean isSecurityAvailable = false;

    static {
        // Referencing the class literal forces SecurityCipher to load; if it is absent, the
        // resulting Throwable is caught below and the flag stays false.
        try {
            SecurityCipher.class.getSimpleName().equals("");
            isSecurityAvailable = true;
        } catch (Throwable e) {
            isSecurityAvailable = false;
            UpgradeLogger.e("SecurityManager","SecurityCipher error " + e);
        }
        UpgradeLogger.i("SecurityManager","sIsSecurityInit is "
                + isSecurityAvailable);
    }
    /**
     * 解密
     *
     * @param context 上下文
     * @param value 待解密值
     */
    @Override
    public final String decode(Context context, String value) throws SecurityError {
        String result = "";
        if (context == null) {
            throw new SecurityError("parseDecode context is null");
        }
        if (!isSecurityAvailable) {
            throw new SecurityError("parseDecode : no com.vivo.security.SecurityCipher");
        } else {
            // decode builds the cipher from the application context, while encrypt passes the
            // given context unchanged.
            SecurityCipher cipher = new SecurityCipher(context.getApplicationContext());
            try {
                result = cipher.decodeString(value);
            } catch (JVQException e) {
                throw new SecurityError("no com.vivo.security.SecurityCipher" + e);
            }
        }
        return result;
    }

    /**
     * 加密，返回处理后的参数串，以&拼接
     *
     * @param context 上下文
     * @param params 待加密值
     */
    @Override
    public final String encrypt(Context context, Map<String, String> params)
            throws SecurityError {
        String encodeUrl = "";
        if (context == null) {
            throw new SecurityError("encrypt context is null");
        }
        if (!isSecurityAvailable) {
            throw new SecurityError("encrypt : no com.vivo.security.SecurityCipher");
        }
        SecurityCipher cipher = new SecurityCipher(context);
        try {
            Map<String, String> map = cipher.encodeUrlParams(params);
            // A null or empty result, or one without a jvq key, counts as a failed encode.
            if (map == null || map.size() == 0) {
                throw new SecurityError("encrypt failed, return original url");
            }
            if (!map.containsKey("jvq")) {
                throw new SecurityError("encrypt failed, return original url");
            }
            StringBuilder sb = new StringBuilder();
            // Pairs follow the returned map's iteration order, and values are appended as they
            // are; for example {a=1, jvq=x} yields "a=1&jvq=x".
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (sb.length() != 0) {
                    sb.append('&');
                }
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(key);
                sb.append('=');
                sb.append(value);
            }
            encodeUrl = sb.toString();
        } catch (Throwable e) {
            throw new SecurityError("encrypt failed, return original url \n" + e);
        }
        return encodeUrl;
    }

    /**
     * Checked exception used for every failure in this bridge.
     */
    public static class SecurityError extends Exception {
        public SecurityError(String detailMessage) {
            super(detailMessage);
        }
    }
}
