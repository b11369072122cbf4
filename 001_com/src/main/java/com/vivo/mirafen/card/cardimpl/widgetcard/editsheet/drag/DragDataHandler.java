package com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.news.model.config.WidgetCardInfo;

/**
 * 数据源操作辅助类 数据交换
 */
public interface DragDataHandler {
    /**
     * 判断是否交换
     */
    boolean canSwap(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder dragHolder,
                    @NonNull RecyclerView.ViewHolder targetHolder);

    /**
     * 判断有没有滑出去
     */
    boolean canExit(@NonNull WidgetCardInfo dragInfo);

    /**
     * 将拖拽item移除数据源
     */
    boolean removeItem(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder dragHolder);

    /**
     * 将拖拽item在目标位置下插入到数据源
     */
    boolean addItem(@NonNull RecyclerView recyclerView, int position, WidgetCardInfo info);
}
