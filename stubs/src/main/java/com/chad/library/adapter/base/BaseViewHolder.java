// Stand-in for BaseRecyclerViewAdapterHelper 2.x's view holder (com.chad.library.adapter.base.BaseViewHolder; 2.x is
// served only by JitPack, the build serves 3.0.14): the 3.x holder, so the 3.x adapter makes and binds it, plus the
// 2.x setChecked.
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.Checkable;

public class BaseViewHolder extends com.chad.library.adapter.base.viewholder.BaseViewHolder {
    public BaseViewHolder(View view) { super(view); }

    /** Sets a Checkable view's state; other views are left as they are. */
    public BaseViewHolder setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        if (view instanceof Checkable) ((Checkable) view).setChecked(checked);
        return this;
    }
}
