/*
 * Holds a CollectionActivity reference until release() clears it by setting the field to null.
 */
package com.vivo.mirafen.card.cardimpl.customcard.word.collection;

public class ActivityHolder {
    private CollectionActivity activity;

    public ActivityHolder(CollectionActivity activity) {
        this.activity = activity;
    }

    public void release() {
        activity = null;
    }
}
