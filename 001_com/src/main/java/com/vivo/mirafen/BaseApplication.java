package com.vivo.mirafen;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

/**
 * The app's base module, first in BaseFrameApplication's module list. It adds no lifecycle work of
 * its own; callers reach the hosting application through the inherited getApplication().
 */
public class BaseApplication extends BaseModuleApplication {
}
