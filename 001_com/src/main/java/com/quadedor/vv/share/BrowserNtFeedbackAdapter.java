/*
 * Lists FeedbackItem texts in rows inflated from one layout and reports the item of a tapped row
 * to the feedback listener. Each holder sets its night and day text colours once through
 * ConfigChangeDispatcher. Each bind sets the text, applies a text style and installs a new click
 * handler.
 */
package com.quadedor.vv.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.export.R;

import utils.TextStyleUtils;

import java.util.List;

import com.quadedor.vv.share.base.model.dislike.FeedbackItem;
import theme.ConfigChangeDispatcher;

public class BrowserNtFeedbackAdapter extends RecyclerView.Adapter<BrowserNtFeedbackAdapter.NtFeedbackViewHolder> {

    private List<FeedbackItem> items;
    private Context context;
    private ShareDialogBuilder.FeedbackClickListener listener;

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NtFeedbackViewHolder holder, int position) {
        String text = items.get(position).text;
        // A null text leaves whatever the recycled row showed before.
        if (text != null) {
            holder.contentText.setText(text);
        }
        TextStyleUtils.applyStyle(holder.contentText, 55);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up by the position captured at bind time, so the list must be
                // rebound after it changes.
                if (items != null) {
                    FeedbackItem feedbackItem = items.get(position);
                    listener.onFeedbackClick(feedbackItem);
                }
            }
        });
    }

    @NonNull
    @Override
    public NtFeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new NtFeedbackViewHolder(inflater.inflate(R.layout.vv_share_negative_feedback_item_content_browser, parent, false));
    }

    public class NtFeedbackViewHolder extends RecyclerView.ViewHolder {

        private TextView contentText;
        private View rootView;
        public NtFeedbackViewHolder(View view) {
            super(view);
            contentText = view.findViewById(R.id.tv_feedback_content);
            rootView = view.findViewById(R.id.negative_feedback_rl_root);
            ConfigChangeDispatcher.getInstance().applyTextColor(contentText,
                    R.color.kxk_sdk_share_speed_item_text_color_night, R.color.kxk_sdk_lib_black);

        }
    }
}
