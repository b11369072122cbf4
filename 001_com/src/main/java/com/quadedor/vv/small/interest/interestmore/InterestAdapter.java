/*
 * Binds a list of interest tag strings into clickable chips inside a grid. Each chip's background
 * and text colour come from the style provider, and the choice depends on whether the tag is in
 * the selection held by InterestSelectionManager. A click toggles the tag in that selection,
 * rebinds every row, then passes the tag to the listener. The selection lives in the manager's
 * shared instance, not in the adapter, so it is read again on each bind.
 */
package com.quadedor.vv.small.interest.interestmore;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.export.R;

import utils.ListUtils;
import util.ViewRadiusUtils;
import utils.ViewUtils;

import java.util.List;

import interest.InterestSelectListener;
import interest.InterestSelectionManager;

import style.InterestStyleProvider;

public class InterestAdapter extends RecyclerView.Adapter<InterestAdapter.InterestTagHolder> {

    private Context context;

    private List<String> items;

    private InterestStyleProvider styleProvider;

    private InterestSelectListener listener;

    public InterestAdapter(Context context, List<String> items, InterestStyleProvider styleProvider, InterestSelectListener listener) {
        this.listener = listener;
        this.items = items;
        this.context = context;
        this.styleProvider = styleProvider;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than failing.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull InterestTagHolder holder, int position) {
        // With no items there is nothing to bind, so the holder is left as it is.
        if (ListUtils.isEmpty(items)) {
            return;
        }
        final String tag = items.get(position);
        // An empty or null tag skips setText, so the holder keeps the text it last showed.
        if (!TextUtils.isEmpty(tag)) {
            holder.textView.setText(tag);
        }
        // A tag gets the selected style only when the list is non-empty and contains it. For
        // example, with selection ["music"], the tag "music" is drawn selected and "travel" is
        // drawn normal.
        List<String> interests = InterestSelectionManager.getInstance().getSelectedInterests();
        if (ListUtils.isEmpty(interests) || !interests.contains(tag)) {
            holder.rootLayout.setBackground(styleProvider.getNormalBackground());
            holder.textView.setTextColor(styleProvider.getNormalTextColor());
        } else {
            holder.rootLayout.setBackground(styleProvider.getSelectedBackground());
            holder.textView.setTextColor(styleProvider.getSelectedTextColor());
        }
        ViewUtils.applyViewStyle(holder.rootLayout);
        ViewRadiusUtils.setRadius(holder.rootLayout, 20f);
        // The click handler captures this bind's tag. It is replaced each time the holder is
        // rebound to another position.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterestSelectionManager.getInstance().toggleInterest(tag);
                // Rebinding every row re-reads the selection, so the clicked chip switches between
                // normal and selected styles before the listener runs.
                InterestAdapter.this.notifyDataSetChanged();
                if (listener != null) {
                    listener.onInterestClick(tag);
                }
            }
        });
    }

    @NonNull
    @Override
    public InterestTagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the view the parent's layout
        // params and leaves attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.interest_item, parent, false);
        return new InterestTagHolder(view);
    }


    /**
     * Caches the text view and root layout looked up once per inflated view, so each bind avoids
     * repeating findViewById.
     */
    static class InterestTagHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        private LinearLayout rootLayout;

        public InterestTagHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_text);
            rootLayout = itemView.findViewById(R.id.item_interest_more_root_view);
        }
    }
}
