/*
 * DiffUtil callback for the recommendation list, where items match through
 * RecommandCardInfo.equals, which compares class, card id and schema. Contents count as the same
 * only when both items are UmeInfo with equal card ids, so every other matched pair is reported as
 * changed. The new item is handed on as the change payload.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.UmeInfo;

public class JoviAdviceDiffCallback extends DiffUtil.ItemCallback<RecommandCardInfo> {

    @Override
    public boolean areItemsTheSame(@NonNull RecommandCardInfo oldItem, @NonNull RecommandCardInfo newItem) {
        // RecommandCardInfo 重写了equals，按 recommendCardId 和 schema 判定
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(@NonNull RecommandCardInfo oldItem, @NonNull RecommandCardInfo newItem) {
        if (oldItem instanceof UmeInfo && newItem instanceof UmeInfo) {
            return TextUtils.equals(oldItem.getRecommendCardId(), newItem.getRecommendCardId());
        }
        return false;
    }

    @Nullable
    @Override
    public Object getChangePayload(@NonNull RecommandCardInfo oldItem, @NonNull RecommandCardInfo newItem) {
        return newItem;
    }
}
