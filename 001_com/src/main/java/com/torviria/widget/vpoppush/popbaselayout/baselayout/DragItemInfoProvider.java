/*
 * Hands out one DragItemInfo built at class load, so every caller of getDefault gets the same
 * instance.
 */
package com.torviria.widget.vpoppush.popbaselayout.baselayout;

import com.torviria.widget.edittext.DragItemInfo;

/**
 * 提供弹出提示行为使用的默认拖动信息
 */
public final class DragItemInfoProvider {

    private static final DragItemInfo DEFAULT = new DragItemInfo();

    private DragItemInfoProvider() {
    }

    public static DragItemInfo getDefault() {
        return DEFAULT;
    }
}
