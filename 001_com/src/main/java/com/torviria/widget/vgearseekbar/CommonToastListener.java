package com.torviria.widget.vgearseekbar;

/**
 * 滑动条回调类型：调用方只登记它，滑动条不回调它的任何方法。
 */
public interface CommonToastListener {
}
