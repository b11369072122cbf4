/*
 * Groups fixed package-name strings under a source-only StringDef annotation, so lint can flag an
 * annotated String parameter or field that is given anything other than these six constants.
 */
package com.vivo.assistant.baseapp.entity;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({AppPkg.COM_VIVO_AIE, AppPkg.COM_VIVO_MIRAFEN, AppPkg.COM_VIVO_JOVI, AppPkg.COM_VIVO_LAUNCHER2, AppPkg.COM_VIVO_LAUNCHERCOPILOT, AppPkg.COM_VIVO_SUPERPOWERSAVE})
public @interface AppPkg {
    String COM_VIVO_AIE = "com.vivo.aiengine";

    String COM_VIVO_MIRAFEN = "com.vivo.mirafen";

    String COM_VIVO_JOVI = "com.vivo.assistant";

    String COM_VIVO_LAUNCHER2 = "com.evmerel.launcher2";

    String COM_VIVO_LAUNCHERCOPILOT = "com.vivo.launchercopilot";

    String COM_VIVO_SUPERPOWERSAVE = "com.evmerel.SuperPowerSave";
}
