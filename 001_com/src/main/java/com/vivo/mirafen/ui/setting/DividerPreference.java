/*
 * Preference whose item row has horizontal padding chosen on every bind: 40dp on each side in
 * landscape on screens that the fold helper does not treat as special, and 26dp in every other
 * case. Top and bottom padding are left as they are.
 */
package com.vivo.mirafen.ui.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.DeviceFoldUtils;

public class DividerPreference extends Preference {
    public DividerPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DividerPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        //非特殊屏横屏时使用较大的左右内边距
        if (!DeviceFoldUtils.foldStateHelper.isSpecialScreen(getContext()) && getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Both branches set the padding because item views are recycled; setting it in one
            // branch only would leave stale padding from an earlier bind.
            holder.itemView.setPaddingRelative(CommonUtils.dpToPx(getContext(), 40), holder.itemView.getPaddingTop(), CommonUtils.dpToPx(getContext(), 40), holder.itemView.getPaddingBottom());
        }else{
            // dpToPx converts the dp amounts so the padding scales with screen density.
            holder.itemView.setPaddingRelative(CommonUtils.dpToPx(getContext(), 26), holder.itemView.getPaddingTop(), CommonUtils.dpToPx(getContext(), 26), holder.itemView.getPaddingBottom());
        }
    }
}
