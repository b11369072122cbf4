package com.vivo.hiboard.basemodules.message;

/** Posted on the event bus when the screen folds or unfolds; cards reload their sizes. */
public class FoldMessage {
    private final boolean folded;

    public FoldMessage(boolean folded) {
        this.folded = folded;
    }

    public boolean isFolded() {
        return folded;
    }
}
