package com.vivo.mirafen.video;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

/**
 * Module application of the short-video pages, created by BaseFrameApplication by class name.
 * Video code reaches the hosting application through the inherited getApplication().
 */
public class ShortVideoApplication extends BaseModuleApplication {
}
