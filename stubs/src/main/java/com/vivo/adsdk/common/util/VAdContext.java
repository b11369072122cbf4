// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the SDK's application context.
package com.vivo.adsdk.common.util;

import android.content.Context;

public final class VAdContext {
    private VAdContext() {}
    public static Context getGAppContext() { return stubsupport.AppContext.get(); }
}
