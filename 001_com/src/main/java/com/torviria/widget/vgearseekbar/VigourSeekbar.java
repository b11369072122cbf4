/*
 * Private constructor makes this a namespace only, holding the marker listener type.
 */
package com.torviria.widget.vgearseekbar;

/**
 * 旧版滑动条的监听类型容器。
 */
public final class VigourSeekbar {

    private VigourSeekbar() {
    }

    /**
     * 旧版刻度监听：滑动条只登记它，不回调它的任何方法。
     */
    public interface VigourSeekbarMarker {
    }
}
