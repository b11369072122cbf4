package com.quadedor.vv.player;

/**
 * A host (usually the activity) that decides whether videos start by themselves.
 */
public interface AutoPlayAware {

    boolean isAutoPlayEnabled();
}
