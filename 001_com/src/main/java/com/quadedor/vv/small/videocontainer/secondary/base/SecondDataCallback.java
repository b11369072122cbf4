package com.quadedor.vv.small.videocontainer.secondary.base;

/**
 * The loader listener under the name the topic pages use.
 */
public interface SecondDataCallback<S> extends DataCallBack<S> {
}
