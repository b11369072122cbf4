package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import java.util.List;

/**
 * Told which list items have just been exposed (shown long enough to count as seen).
 */
public interface ExposeCallback<T> {

    void onExpose(List<T> exposeList);
}
