package com.quadedor.vv.baselibrary.ui.view.recyclerview;

/**
 * One row type of a multi-type list: the layout it inflates, which items it shows and how it
 * binds them.
 */
public interface ExtraViewDelegate<T> {

    int getLayoutId();

    boolean isForViewType(T item, int position);

    void bind(BaseViewHolder holder, T item, int position);

    /**
     * The row's width code in a grid: 1 fills the row, n takes 1/n of it
     * (see MultiItemTypeAdapter).
     */
    default int getSpanSize(T item, int position) {
        return 1;
    }
}
