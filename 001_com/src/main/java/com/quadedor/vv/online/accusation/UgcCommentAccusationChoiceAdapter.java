/*
 * Binds comment report reasons given as plain strings in commentParams.rawTitleList. Each row
 * shows its string, and the "others" string also shows an icon. Tapping the "others" reason closes
 * the dialog and opens CommonEditActivity with the comment parameters. Tapping any other reason
 * submits the comment report with that string as its reason and then closes the dialog.
 */
package com.quadedor.vv.online.accusation;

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

import com.quadedor.vv.comment.accusation.AccusationCommentParams;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.ui.CommonEditActivity;

import utils.ListUtils;
import utils.ResourceUtils;
import utils.ViewUtils;
import utils.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论举报列表适配器
 */
public class UgcCommentAccusationChoiceAdapter extends RecyclerView.Adapter<UgcCommentAccusationChoiceAdapter.CommentAccusationChoiceViewHolder> {
    private Context context;
    private List<AccusationTitleData> titleItems = new ArrayList<>();
    /**
     * rawTitles refers to the same list object as commentParams.rawTitleList. It stays null when
     * no parameters are given, which gives zero rows.
     */
    private List<String> rawTitles;
    private AccusationCommentParams commentParams;
    public CloseDialogListener closeListener;

    public UgcCommentAccusationChoiceAdapter(@NonNull Context context, AccusationCommentParams commentParams, CloseDialogListener closeDialogListener) {
        this.context = context;
        this.commentParams = commentParams;
        if (commentParams != null) {
            rawTitles = commentParams.rawTitleList;
        }
        this.closeListener = closeDialogListener;
    }

    @Override
    public int getItemCount() {
        return rawTitles == null ? 0 : rawTitles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CommentAccusationChoiceViewHolder holder, int position) {
        if (ListUtils.isEmpty(rawTitles)) {
            return;
        }

        String rawTitle = rawTitles.get(position);
        if (rawTitle != null) {
            holder.titleView.setText(rawTitle);
        }
        // The icon is compared against the comment-specific "others" string resource, and it is
        // only ever made visible here.
        if (TextUtils.equals(ResourceUtils.getString(R.string.vv_comment_accusation_others_ugc), rawTitle)) {
            ViewUtils2.setVisibility(holder.otherIcon, View.VISIBLE);
        }
        ViewUtils.adjustLineStyle(holder.recommendLine);
        com.torviria.widget.vclickdrawable.f.i(holder.choiceLayout);

        // The lambda captures this row's string, so a click reports the text bound to that row.
        holder.choiceLayout.setOnClickListener(view -> {
            onChoiceClicked(rawTitle, view);
        });
    }

    private void onChoiceClicked(String title, View view) {
        if (rawTitles == null) {
            return;
        }

        // Routing compares against the SDK "others" string resource. A match closes the dialog
        // before leaving for the edit screen.
        if (TextUtils.equals(ResourceUtils.getString(R.string.kxk_sdk_accusation_others_ugc), title)) {
            if (closeListener != null) {
                closeListener.onCloseDialog();
            }

            Intent intent = new Intent(context, CommonEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_feedback", false);
            bundle.putSerializable("accusation_comment_params", commentParams);
            // Type 2 marks a comment report for the edit screen; the video adapter sends 1.
            bundle.putInt("accusation_type", 2);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            // The chosen string is sent as the reason with an empty extra text, and then the
            // dialog is closed.
            AccusationUtil.submitCommentAccusation(commentParams, title, "");
            closeListener.onCloseDialog();
        }
    }

    @NonNull
    @Override
    public CommentAccusationChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.accusation_comment_item_content_ugc, parent, false);
        // The row is inflated without attaching it, because RecyclerView adds the view itself.
        return new CommentAccusationChoiceViewHolder(view);
    }

    /**
     * 定义viewHolder
     */
    public static class CommentAccusationChoiceViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View choiceLayout;
        private ImageView otherIcon;
        private View recommendLine;

        public CommentAccusationChoiceViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.accusation_item_tag_tv);
            choiceLayout = view.findViewById(R.id.choice_layout);
            otherIcon = view.findViewById(R.id.comment_accusation_other_icon);
            recommendLine = view.findViewById(R.id.online_search_recommend_line);
        }
    }
}
