// Stand-in for the vivo security SDK (com.vivo.security; not served by any registry):
// start of the security SDK; the service is absent, so it reports failure.
package com.vivo.security;

import android.content.Context;

public final class SecurityInit {
    private SecurityInit() {}
    /** 0 would mean ready; the stand-in always answers SecurityCipher.ERROR_NOT_AVAILABLE. */
    public static int initialize(Context context) { return SecurityCipher.ERROR_NOT_AVAILABLE; }
}
