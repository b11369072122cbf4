// Stand-in for the vivo AI SDK (com.vivo.aisdk; no registry serves it; its awareness/scene frames stand in the tree):
// the SDK's context (the one given at init, else the running application).
package com.vivo.aisdk.fbe;

import android.content.Context;

import com.vivo.aisdk.SdkGlobalHolder;

public final class FbeCompat {
    private FbeCompat() { }

    public static Context getGlobalContext() {
        Context c = SdkGlobalHolder.getInstance().getContext();
        return c != null ? c : stubsupport.AppContext.get();
    }
}
