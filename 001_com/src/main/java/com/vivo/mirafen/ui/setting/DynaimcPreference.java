/*
 * Preference that adjusts its row's horizontal padding on bind, but only when the fold helper
 * reports fold support. In landscape on screens that are not special, each side gets 14dp;
 * otherwise both sides are set to 0. Top and bottom padding are kept.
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

public class DynaimcPreference extends Preference {


    public DynaimcPreference(@NonNull Context context) {
        // Passing null attrs makes this behave like a preference with no XML attributes.
        this(context, null);
    }

    public DynaimcPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DynaimcPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // With fold support off, padding is never touched, so whatever the layout or an earlier
        // bind set stays in place.
        if (DeviceFoldUtils.foldStateHelper.isFoldEnabled()) {
            if (!DeviceFoldUtils.foldStateHelper.isSpecialScreen(getContext()) && getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                holder.itemView.setPaddingRelative(CommonUtils.dpToPx(getContext(), 14), holder.itemView.getPaddingTop(), CommonUtils.dpToPx(getContext(), 14), holder.itemView.getPaddingBottom());
            }else{
                // Zeroing in this branch clears the 14dp a recycled view may carry from a
                // landscape bind.
                holder.itemView.setPaddingRelative(0, holder.itemView.getPaddingTop(), 0, holder.itemView.getPaddingBottom());
            }
        }
    }
}
