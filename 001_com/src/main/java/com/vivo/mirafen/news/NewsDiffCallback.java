/*
 * Compares NewsInfo items for DiffUtil. Two items count as the same only when they are the same
 * object. A matched pair counts as unchanged when their article numbers are equal, and
 * TextUtils.equals treats two nulls as equal.
 */
package com.vivo.mirafen.news;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.vivo.mirafen.news.info.NewsInfo;

public class NewsDiffCallback extends DiffUtil.ItemCallback<NewsInfo> {

    @Override
    public boolean areItemsTheSame(@NonNull NewsInfo oldItem, @NonNull NewsInfo newItem) {
        return oldItem == newItem;
    }

    @Override
    public boolean areContentsTheSame(@NonNull NewsInfo oldItem, @NonNull NewsInfo newItem) {
        return TextUtils.equals(oldItem.getNewsArticlrNo(), newItem.getNewsArticlrNo());
    }
}
