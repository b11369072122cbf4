package com.vivo.playengine.engine.listener;

/**
 * Listener an engine may hold for the url it receives; nothing calls it yet.
 */
public interface OnReceiveUrlListener {
}
