package com.vivo.mirafen.operation;

import android.annotation.SuppressLint;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.security.SecurityCipher;

/**
 * Module application of the operation (banner, topic) pages, created by BaseFrameApplication by
 * class name. It holds the cipher that operation reports encode their urls with.
 */
public class OperationApplication extends BaseModuleApplication {
    @SuppressLint("StaticFieldLeak")
    private static SecurityCipher mSecurityCipher;

    /**
     * Lazily created on first call over the hosting application; later calls return the same
     * instance.
     */
    public static SecurityCipher getSecurityCipherInstance() {
        if (mSecurityCipher == null) {
            mSecurityCipher = new SecurityCipher(BaseModuleApplication.getApplication());
        }
        return mSecurityCipher;
    }
}
