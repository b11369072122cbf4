/*
 * DiffUtil item callback for BannerBean lists that compares only the view type, both for identity
 * and for contents. An update that keeps the view type therefore produces no change notification.
 */
package com.vivo.mirafen.operation.adpter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.vivo.mirafen.operation.bean.BannerBean;

public class OperationDiffCallback extends DiffUtil.ItemCallback<BannerBean> {
    @Override
    public boolean areItemsTheSame(@NonNull BannerBean oldItem, @NonNull BannerBean newItem) {
        return oldItem.getViewType() == newItem.getViewType();
    }

    @Override
    public boolean areContentsTheSame(@NonNull BannerBean oldItem, @NonNull BannerBean newItem) {
        return oldItem.getViewType() == newItem.getViewType();
    }
}
