package com.quadedor.vv.small.immersive;

/** Told when the immersive state of a page (video only, page controls hidden) starts and ends. */
public interface ImmersiveListener {
    void onImmersiveHide();

    void onImmersiveShow();
}
