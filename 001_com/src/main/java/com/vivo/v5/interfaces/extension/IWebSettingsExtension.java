package com.vivo.v5.interfaces.extension;

import androidx.annotation.Keep;

/**
 * Settings the web view core offers beyond the platform WebSettings; WebSettings.getExtension()
 * hands it out. Without the core the calls have no effect.
 */
@Keep
public interface IWebSettingsExtension {
    /** Theme of the page the core renders (0 is the default theme). */
    void setPageThemeType(int type);

    /** Whether the core blocks advertisements in pages. */
    void setBlockAdvertiseEnable(boolean enable);
}
