package com.vivo.mirafen.basemodules.util;

import android.content.Context;

// 获取Application的Context; the lookup stands in AppContextProvider.
public class AppContextHolder extends AppContextProvider {

  public static Context getAppContext() {
    return getContext();
  }
}
