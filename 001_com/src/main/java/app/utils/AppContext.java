/*
 * Hands out the application context, which is captured once from AppContextProvider when the class
 * loads.
 */
package app.utils;

import android.content.Context;

import com.vivo.mirafen.basemodules.util.AppContextProvider;

public class AppContext {
    /**
     * This field is never reassigned, so if it is null at load time, every getContext call throws.
     */
    private static Context appContext = AppContextProvider.getContext();

    public static Context getContext() {
        if (appContext == null) {
            throw new RuntimeException("you must call BaseLib.initSdk before using libs !!!");
        }
        return appContext;
    }
}
