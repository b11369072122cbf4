package com.vivo.playengine.engine.listener;

import com.vivo.playengine.model.IPlayModel;

/**
 * Lets a search page share the player of the page it was opened from.
 */
public interface SearchAdapterListener {
    /**
     * @return whether the shared player is held by this page
     */
    boolean shareContiansPlayer();

    /**
     * @return whether the bean is the one the original play view is showing
     */
    boolean shareIsOrignalPlayView(IPlayModel bean);
}
