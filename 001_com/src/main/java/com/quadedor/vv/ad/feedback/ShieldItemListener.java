/*
 * Binds each row of the immersive shield list with one row layout for every reason and reports a
 * tap to the ShieldCallback. The index passed along is the adapter position, or under the original
 * strategy the item's index in the given list.
 */
package com.quadedor.vv.ad.feedback;

import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;

import listener.OnViewClickListener;

import java.util.List;

/**
 * Row of the immersive shield list: shows the reason name and hands a tap to the ShieldCallback.
 * With the original strategy the row passes its index in the given list; otherwise the adapter
 * position.
 */
public class ShieldItemListener implements ExtraViewDelegate<UgcSdkAdShieldItemBean> {
    private final List<UgcSdkAdShieldItemBean> shieldItems;
    private final ShieldCallback callback;
    private final boolean useOriginalShieldStrategy;

    public ShieldItemListener(List<UgcSdkAdShieldItemBean> shieldItems, ShieldCallback callback,
            boolean useOriginalShieldStrategy) {
        this.shieldItems = shieldItems;
        this.callback = callback;
        this.useOriginalShieldStrategy = useOriginalShieldStrategy;
    }

    @Override
    public int getLayoutId() {
        return R.layout.kxk_sdk_ad_feedback_immersive_more_dialog_item;
    }

    @Override
    public boolean isForViewType(UgcSdkAdShieldItemBean item, int position) {
        // Every item and position uses this delegate.
        return true;
    }

    @Override
    public void bind(BaseViewHolder holder, UgcSdkAdShieldItemBean item, int position) {
        TextView title = holder.getView(R.id.vv_ad_kxk_sdk_tv);
        if (title != null) {
            // A null item shows an empty title.
            title.setText(item == null ? null : item.feedbackName);
        }
        // A new listener replaces the old one on each bind, so a recycled row reports its latest
        // item and position.
        holder.getItemView().setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Without a callback, taps are ignored.
                if (callback == null) {
                    return;
                }
                int index = position;
                if (useOriginalShieldStrategy && shieldItems != null) {
                    // indexOf matches by equals and returns the first match, so duplicate reasons
                    // both report the first index, and an item missing from the list reports -1.
                    index = shieldItems.indexOf(item);
                }
                callback.onShieldItemClick(index, item);
            }
        });
    }
}
