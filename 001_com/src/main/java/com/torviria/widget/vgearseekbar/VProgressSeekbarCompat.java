/*
 * Private constructor keeps this a pure namespace for the nested listener type.
 */
package com.torviria.widget.vgearseekbar;

/**
 * 进度滑动条的监听类型容器。
 */
public final class VProgressSeekbarCompat {

    private VProgressSeekbarCompat() {
    }

    /**
     * 进度提示监听：滑动条只登记它，不回调它的任何方法。
     */
    public interface ToastListener {
    }
}
