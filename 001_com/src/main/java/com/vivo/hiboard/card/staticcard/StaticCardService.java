/*
 * Implements the custom card module service with an init step that does nothing.
 */
package com.vivo.hiboard.card.staticcard;

import com.vivo.hiboard.customcard.ICustomCardModuleService;

public class StaticCardService implements ICustomCardModuleService {

    @Override
    public void init() {
    }

}
