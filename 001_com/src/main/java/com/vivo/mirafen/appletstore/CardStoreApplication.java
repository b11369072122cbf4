package com.vivo.mirafen.appletstore;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

/**
 * Module application of the card store, created by BaseFrameApplication by class name. It adds
 * no lifecycle work of its own.
 */
public class CardStoreApplication extends BaseModuleApplication {
}
