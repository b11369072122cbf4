/*
 * Callbacks for the card runtime being created, destroyed or crashing, handed on to the plugin's
 * create method.
 */
package com.vivo.hybrid.game.cardsdk;

public interface GameCardRuntimeListener {

    void onRuntimeCreated();

    void onRuntimeDestoryed();

    void onRuntimeCrashed();

}
