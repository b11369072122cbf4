package com.vivo.mirafen.card.cardimpl.recommandcard;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

/**
 * Module application of the recommend (Jovi) cards, created by BaseFrameApplication by class
 * name. Card code reaches the hosting application through the inherited getApplication().
 */
public class JoviCardApplication extends BaseModuleApplication {
}
