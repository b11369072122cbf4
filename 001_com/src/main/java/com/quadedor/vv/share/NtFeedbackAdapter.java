/*
 * Multi-select list of FeedbackItem2 titles. Tapping a row flips that item's checked flag,
 * switches the tag text colour and shows or hides the check icon. It then reports the item and its
 * new state to the ItemCheckListener. The constructor keeps the caller's list by reference, so the
 * flags change in the caller's own items. setFeedbackListener must be called before any row is
 * tapped.
 */
package com.quadedor.vv.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.export.R;

import utils.ResourceUtils;

import java.util.List;

import ttfeedback.FeedbackItem2;

public class NtFeedbackAdapter extends RecyclerView.Adapter<NtFeedbackAdapter.NtFeedbackViewHolder> {

    private Context context;
    private List<FeedbackItem2> items;
    private ShareDialogBuilder.ItemCheckListener listener;

    public NtFeedbackAdapter(@NonNull Context context, List<FeedbackItem2> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Toggles rather than sets: a checked item becomes unchecked with the uncheck colour and a
     * hidden icon, and the reverse. The listener always receives the state just stored.
     */
    private void checked(int position, NtFeedbackViewHolder holder, View v) {
        if (items == null) {
            return;
        }

        if (items.get(position).checked) {
            holder.tagText.setTextColor(ResourceUtils.getColor(R.color.kxk_sdk_feed_back_uncheck));
            holder.tagIcon.setVisibility(View.GONE);
            items.get(position).checked = false;
            listener.onItemChecked(holder.tagText,items.get(position),false);
        } else {
            holder.tagText.setTextColor(ResourceUtils.getColor(R.color.kxk_sdk_feed_back_check));
            holder.tagIcon.setVisibility(View.VISIBLE);
            items.get(position).checked = true;
            listener.onItemChecked(holder.tagText,items.get(position),true);
        }
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NtFeedbackViewHolder holder, int position) {
        // Binding sets only the title; the colour and icon change only through checked(), and a
        // null title leaves the recycled row's text.
        String text = items.get(position).title;
        if (text != null) {
            holder.tagText.setText(text);
        }
        // The lambda captures the bind-time position, which indexes items when the row is tapped.
        holder.rootView.setOnClickListener(v -> checked(position, holder, v));
    }

    @NonNull
    @Override
    public NtFeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new NtFeedbackViewHolder(inflater.inflate(R.layout.vv_share_negative_feedback_item_content, parent, false));
    }

    public void setFeedbackListener(ShareDialogBuilder.ItemCheckListener listener) {
        this.listener = listener;
    }

    public class NtFeedbackViewHolder extends RecyclerView.ViewHolder {

        private TextView tagText;
        private ImageView tagIcon;
        private View rootView;

        public NtFeedbackViewHolder(View view) {
            super(view);
            tagText = view.findViewById(R.id.negative_feedback_item_tag_tv);
            tagIcon = view.findViewById(R.id.negative_feedback_item_tag_iv);
            rootView = view.findViewById(R.id.negative_feedback_rl_root);
        }
    }
}
