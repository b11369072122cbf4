package com.vivo.playengine.engine.listener;

/**
 * Download listener an engine may hold; the engine calls none of it yet.
 */
public interface OnPlayerDownloadListener {
}
