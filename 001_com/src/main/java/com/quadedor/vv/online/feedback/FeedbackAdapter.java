/*
 * Binds a list of FeedbackData rows into RecyclerView items that show a title, a check mark on the
 * one selected row, and an extra icon on the row whose title matches the "other" string resource.
 * Tapping a normal row stores its position and reports it to a FeedbackListener. Tapping the
 * "other" row instead closes the hosting dialog through CloseDialogListener and opens
 * CommonEditActivity, passing the FeedbackInput and FeedbackReportBean as extras. The Context used
 * to start that activity is taken from the parent in onCreateViewHolder.
 */
package com.quadedor.vv.online.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.CloseDialogListener;
import com.quadedor.vv.online.ui.CommonEditActivity;
import com.quadedor.vv.share.base.model.FeedbackReportBean;

import theme.AppThemeConfig;

import utils.ListUtils;
import utils.ResourceUtils;

import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.FeedbackViewHolder> {
    /**
     * Starts at 0, so the first row is drawn as selected before any tap.
     */
    private int selectedPosition = 0;
    private List<FeedbackData> feedbackList;
    private Context context;
    private FeedbackListener itemClickListener;
    private FeedbackInput feedbackInput;
    private FeedbackReportBean reportBean;
    private CloseDialogListener dialogListener;

    private void onItemClick(String title, FeedbackViewHolder viewHolder, View v) {
        // The "other" row is recognised by its title text rather than its position, so it works
        // wherever it sits in the list.
        if (TextUtils.equals(ResourceUtils.getString(R.string.kxk_sdk_feedback_other_from_video), title)) {
            if (dialogListener != null) {
                dialogListener.onCloseDialog();
            }
            Bundle bundle = new Bundle();
            // Both objects go in as Serializable extras, so FeedbackInput and the report bean have
            // to stay serializable for this to compile.
            bundle.putSerializable("feedback_input", feedbackInput);
            bundle.putBoolean("from_feedback", true);
            bundle.putBoolean("from_video", true);
            bundle.putSerializable("report_data", reportBean);
            Intent intent = new Intent(context, CommonEditActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the holder is no longer
            // bound, and that value is stored and forwarded unchanged.
            selectedPosition = viewHolder.getAdapterPosition();
            if (null != itemClickListener) {
                itemClickListener.onItemSelected(selectedPosition);
            }
        }
    }

    @Override
    public int getItemCount() {
        // An unset list counts as empty.
        return feedbackList == null ? 0 : feedbackList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbackViewHolder holder, int position) {
        if (ListUtils.isEmpty(feedbackList)) {
            return;
        }
        final FeedbackData feedback = feedbackList.get(position);
        // A null entry returns before anything is set, so a recycled holder keeps showing whatever
        // it last displayed.
        if (feedback == null) {
            return;
        }
        String title = feedback.feedbackTitle;
        // A null title also keeps the old text of a recycled view, and it never equals the "other"
        // string, so the extra icon is hidden.
        if (null != title) {
            holder.tagText.setText(title);
        }
        if (TextUtils.equals(ResourceUtils.getString(R.string.kxk_sdk_feedback_other_from_video), title)) {
            holder.otherIcon.setVisibility(View.VISIBLE);
        } else {
            holder.otherIcon.setVisibility(View.GONE);
        }
        if (selectedPosition == position) {
            // A theme value of 0 falls back to the dialog confirm color; any other value is passed
            // on as the color resource id.
            int themeType = AppThemeConfig.getInstance().getThemeColor();
            themeType = themeType == 0 ? R.color.vv_base_dialog_confirm_text_color : themeType;
            holder.tagText.setTextColor(ResourceUtils.getColor(themeType));
            holder.chosenIcon.setVisibility(View.VISIBLE);
        } else {
            holder.tagText.setTextColor(ResourceUtils.getColor(R.color.ugc_comment_dialog_title_text_color));
            holder.chosenIcon.setVisibility(View.GONE);
        }
        // The click listener is replaced on every bind and captures this row's title, so a
        // recycled holder acts on its current row.
        holder.choiceLayout.setOnClickListener(v -> onItemClick(title, holder, v));
    }

    @NonNull
    @Override
    public FeedbackViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        // Keeps the parent's context for the startActivity call in onItemClick; each new holder
        // overwrites it.
        context = parent.getContext();
        LayoutInflater from = LayoutInflater.from(context);
        return new FeedbackViewHolder(
                from.inflate(R.layout.vv_online_item_feedback, parent, false));
    }

    public static class FeedbackViewHolder extends RecyclerView.ViewHolder {
        private TextView tagText;
        private ImageView otherIcon;
        private ImageView chosenIcon;
        private View choiceLayout;

        public FeedbackViewHolder(@NonNull final View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.feedback_item_tag_tv);
            otherIcon = itemView.findViewById(R.id.feedback_other_icon);
            chosenIcon = itemView.findViewById(R.id.feedback_chosen_icon);
            // The check-mark image is set once per holder, and binding only toggles its
            // visibility.
            chosenIcon.setImageResource(R.drawable.vv_base_feedback_chosen);
            choiceLayout = itemView.findViewById(R.id.choice_layout);
        }
    }
}
