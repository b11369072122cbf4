/*
 * Supplies a Context: getContext returns the application object from BaseModuleApplication when it
 * is non-null and otherwise the fallback, which is always null, so callers of getContext must
 * handle a null result.
 */
package com.vivo.mirafen.basemodules.util;

import android.content.Context;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

// 获取Application的Context
public class AppContextProvider {
  // 优先返回Application的Context，为空时返回fallback
  public static Context getContext() {
    Context context = getApplicationContext();
    if (context != null) {
      return context;
    } else {
      return getFallbackContext();
    }
  }

  public static Context getApplicationContext() {
    return BaseModuleApplication.getApplication();
  }

  // fallback，始终返回null
  public static Context getFallbackContext() {
    return null;
  }
}
