package com.quadedor.vv.baselibrary.model;

/**
 * Starts a load for the given input; actionType says which kind of load it is and comes back
 * with the result.
 */
public interface Loader2<I> {

    void load(I input, int actionType);
}
