/*
 * Binds each row of a shield-reason list. isForViewType accepts every item, so this delegate
 * serves all rows with one layout. bind writes the item's feedbackName into the row's text view
 * and sets a new click listener on the row view each time. A tap goes to the callback given at
 * construction, with the position and item captured at that bind.
 */
package com.quadedor.vv.ad.feedback;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;

import listener.OnViewClickListener;

/**
 * Row of the double-column shield list: shows the reason name and hands a tap to the
 * ShieldCallback with the row position.
 */
public class UgcSdkAdDoubleColumnShieldItemDelegate implements ExtraViewDelegate<UgcSdkAdShieldItemBean> {
    private final Context context;
    private final ShieldCallback callback;

    public UgcSdkAdDoubleColumnShieldItemDelegate(Context context, ShieldCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.kxk_sdk_ad_double_column_more_dialog_item;
    }

    @Override
    public boolean isForViewType(UgcSdkAdShieldItemBean item, int position) {
        // Accepts every item and position, null items included, so no other delegate is ever
        // picked for this list.
        return true;
    }

    @Override
    public void bind(BaseViewHolder holder, UgcSdkAdShieldItemBean item, int position) {
        TextView title = holder.getView(R.id.vv_ad_kxk_sdk_tv);
        // A layout without the text view skips the text, and a null item clears the text instead
        // of throwing.
        if (title != null) {
            title.setText(item == null ? null : item.feedbackName);
        }
        // The listener is replaced on every bind, so a recycled row reports the position and item
        // of its latest bind.
        holder.getItemView().setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (callback != null) {
                    callback.onShieldItemClick(position, item);
                }
            }
        });
    }
}
