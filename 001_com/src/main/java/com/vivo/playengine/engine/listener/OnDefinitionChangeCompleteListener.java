package com.vivo.playengine.engine.listener;

/**
 * Asked when the stream of the new definition is ready.
 */
public interface OnDefinitionChangeCompleteListener {
    /**
     * @return true to switch the main player to the new definition, false to keep the current stream
     */
    boolean onChangeCompleted();
}
