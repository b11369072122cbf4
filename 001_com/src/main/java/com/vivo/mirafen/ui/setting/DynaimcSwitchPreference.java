/*
 * Switch preference that can show extra text in a right-hand text view and applies the same
 * fold-aware horizontal padding as DynaimcPreference. Text given through setRightText is stored
 * and written again on each bind. The text view found in the latest bind is also kept, so later
 * calls update the row right away. setRightText before the first bind only stores the text.
 */
package com.vivo.mirafen.ui.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreference;

import com.vivo.mirafen.R;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.DeviceFoldUtils;

public class DynaimcSwitchPreference extends SwitchPreference {
    /**
     * Refers to the view from the most recent bind and stays null until the first bind. With
     * recycled rows it can point at a view now showing another item.
     */
    private TextView rightTextView = null;
    /**
     * Kept so that each bind puts the text back after a view is recreated or recycled.
     */
    private String rightText;

    public DynaimcSwitchPreference(@NonNull Context context) {
        super(context);
    }

    public DynaimcSwitchPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DynaimcSwitchPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DynaimcSwitchPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        if (holder.itemView != null) {
            rightTextView = holder.itemView.findViewById(R.id.a_preference_card_item_right);
            // Null or empty text leaves the text view and its parent as the layout defined them.
            if (!TextUtils.isEmpty(rightText)) {
                rightTextView.setText(rightText);
                if (rightTextView != null && rightTextView.getParent() != null && rightTextView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) rightTextView.getParent()).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }
        }
        if (DeviceFoldUtils.foldStateHelper.isFoldEnabled()) {
            if (!DeviceFoldUtils.foldStateHelper.isSpecialScreen(getContext()) && getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Uses left and right padding rather than start and end, unlike DynaimcPreference.
                holder.itemView.setPadding(CommonUtils.dpToPx(getContext(), 14), holder.itemView.getPaddingTop(), CommonUtils.dpToPx(getContext(), 14), holder.itemView.getPaddingBottom());
            }else{
                holder.itemView.setPadding(0, holder.itemView.getPaddingTop(), 0, holder.itemView.getPaddingBottom());
            }
        }
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        // Null text is not written to the view; if a view exists it keeps its old text, and the
        // next bind skips empty text as well.
        if (rightText != null && rightTextView != null) {
            rightTextView.setText(rightText);
            // postInvalidate asks for a redraw and can be called from a thread other than the UI
            // thread.
            rightTextView.postInvalidate();
        }
    }
}
