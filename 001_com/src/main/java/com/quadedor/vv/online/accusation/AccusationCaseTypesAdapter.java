/*
 * Binds a list of case types to chip rows inflated from one layout, each showing the case type's
 * name in regular weight. A set owned by the adapter holds the selection. On bind, each holder's
 * flag is read from that set. A click flips the flag, updates the set, restyles the chip and
 * passes the name and new state to the listener. The style step uses the holder's flag alone:
 * theme-coloured text and a tinted, theme-bordered background when selected, and separate light
 * and dark colours and outlines when not.
 */
package com.quadedor.vv.online.accusation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.common.view.KxkLinearLayout;
import com.quadedor.vv.baselibrary.common.view.KxkTextView;
import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.export.R;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VViewUtils;

import utils.ResourceUtils;

import com.quadedor.vv.online.feedback.FeedbackListener;

import drawable.DrawableFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import model.CaseType;

import theme.ColorUtils2;

/**
 * Shows case types as toggle chips; selection is kept per case type in the adapter, and each
 * toggle is reported to the listener.
 */
public class AccusationCaseTypesAdapter extends RecyclerView.Adapter<AccusationCaseTypesAdapter.CaseTypesViewHolder>
{
    private Context context;

    private List<CaseType> caseTypes;

    private FeedbackListener listener;

    /**
     * Keyed by the CaseType items themselves through their equals and hashCode; nothing in this
     * adapter clears it.
     */
    private final Set<CaseType> selectedCaseTypes = new HashSet<>();

    public AccusationCaseTypesAdapter(Context context, List<CaseType> caseTypes, FeedbackListener listener)
    {
        this.caseTypes = caseTypes;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Restyles from holder.selected alone, so callers must set that flag first, as both the bind
     * and the click paths do; missing views make it a no-op.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void applyItemStyle(CaseTypesViewHolder holder)
    {
        if (holder.rootView == null || holder.textView == null)
        {
            return;
        }

        int selectTextColor = ColorUtils2.getThemeColor();
        // The selected background is built from the theme colour at 0.12 alpha and the full theme
        // colour, with 1dp converted to pixels.
        VRoundedCornerDrawable selectRoundedDrawable = DrawableFactory.createRoundedDrawable(context, 4, ColorUtils2.getThemeColorWithAlpha(0.12F), ColorUtils2.getThemeColor(), ResourceUtils.dp2px(1.0F));

        // Light and dark variants both start as the selected style, so a selected chip looks the
        // same in either colour mode; only the unselected branch splits them.
        int textDefaultColorLight = selectTextColor;
        int textDefaultColorDark = selectTextColor;
        VRoundedCornerDrawable normalRoundedDrawableLight = selectRoundedDrawable;
        VRoundedCornerDrawable normalRoundedDrawableDark = selectRoundedDrawable;
        if (!holder.selected)
        {
            textDefaultColorLight = ResourceUtils.getColor(R.color.kxk_color_filter_text_default_light);
            textDefaultColorDark = ResourceUtils.getColor(R.color.kxk_color_filter_text_default_dark);
            // Unselected outlines pass 0 where the selected one passes its tint, and differ by
            // mode: translucent black for light, translucent white for dark, with 0 as the parse
            // fallback.
            normalRoundedDrawableLight = DrawableFactory.createRoundedDrawable(context, 4, 0, ResourceUtils.parseColor("#1a000000", 0), ResourceUtils.dp2px(1.0F));
            normalRoundedDrawableDark = DrawableFactory.createRoundedDrawable(context, 4, 0, ResourceUtils.parseColor("#26ffffff", 0), ResourceUtils.dp2px(1.0F));
        }
        holder.textView.setLightDarkTextColor(textDefaultColorLight, textDefaultColorDark);
        holder.rootView.setColorModeResource(normalRoundedDrawableLight, normalRoundedDrawableDark);
        VViewUtils.g0(holder.rootView);
    }

    @Override
    public int getItemCount()
    {
        // A null list yields zero rows instead of failing.
        return caseTypes == null ? 0 : caseTypes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CaseTypesViewHolder holder, final int position)
    {
        if (holder.rootView == null || holder.textView == null)
        {
            return;
        }

        // Read from the set on every bind, because a recycled holder may last have shown another
        // item.
        holder.selected = selectedCaseTypes.contains(caseTypes.get(position));
        holder.textView.setText(caseTypes.get(position).name);
        FontTypeFaceUtils.setFontWeight(holder.textView, FontTypeFaceUtils.FontWeight.REGULAR_400);

        // The listener captures position from this bind and reaches the list and the set through
        // that index.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Selection is kept per case type, so a recycled holder shows the state of the
                // item it is bound to.
                holder.selected = !holder.selected;
                // Add on select, remove on deselect; removing an item that is absent leaves the
                // set unchanged.
                if (holder.selected)
                {
                    selectedCaseTypes.add(caseTypes.get(position));
                }
                else
                {
                    selectedCaseTypes.remove(caseTypes.get(position));
                }
                // Restyle before notifying, so the chip already shows the new state when the
                // listener runs.
                applyItemStyle(holder);
                if (listener != null)
                {
                    // The listener gets the name, not the CaseType: tapping an unselected chip
                    // adds the item to the set and sends (name, true).
                    listener.onCaseTypeChecked(caseTypes.get(position).name, holder.selected);
                }
            }
        });
        // Style on every bind, since a recycled view still carries the previous item's colours and
        // drawable.
        applyItemStyle(holder);
    }

    @NonNull
    @Override
    public CaseTypesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.kxk_accusation_case_types_item, parent, false);
        return new CaseTypesViewHolder(view);
    }

    /**
     * Either cached view may be null if the layout lacks its id; both bind and style then skip the
     * item.
     */
    public static class CaseTypesViewHolder extends RecyclerView.ViewHolder
    {
        public KxkTextView textView;

        public KxkLinearLayout rootView;

        /**
         * Set from the adapter's selection on bind; a click on the item flips it.
         */
        private boolean selected;

        public CaseTypesViewHolder(@NonNull View itemView)
        {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_root_view);
            textView = itemView.findViewById(R.id.case_types_item_text);
        }
    }

}
