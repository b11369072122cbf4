package com.vivo.mirafen.settings;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

/**
 * Module application of the settings screens, created by BaseFrameApplication by class name.
 * Settings code reaches the hosting application through the inherited getApplication().
 */
public class SettingApplication extends BaseModuleApplication {
}
