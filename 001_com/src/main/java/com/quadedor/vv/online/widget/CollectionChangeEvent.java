package com.quadedor.vv.online.widget;

/**
 * The collect state of an aggregate (topic, music, collection) changed: its id and whether it is
 * now collected.
 */
public class CollectionChangeEvent {

    public final String aggregationId;
    public final boolean isStored;

    public CollectionChangeEvent(String aggregationId, boolean isStored) {
        this.aggregationId = aggregationId;
        this.isStored = isStored;
    }
}
