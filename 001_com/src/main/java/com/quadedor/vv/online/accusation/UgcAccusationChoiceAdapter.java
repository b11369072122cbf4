/*
 * Binds video report reasons, each with a title, an optional description and an icon. Tapping a
 * row makes it the single selected reason in checkedTitles, and that list is then copied into
 * accusationData.checkedTitleList. The "others" reason closes the dialog and opens
 * CommonEditActivity with the report data. Any other reason needs a network connection; it closes
 * the dialog, sends the report and then routes by title. An infringement reason opens
 * InfringeComplaintActivity, a protect-right reason opens the reason's openUrl as a web page, and
 * every other reason submits the accusation and posts negative feedback.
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

import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.ui.CommonEditActivity;
import com.quadedor.vv.share.NegativeFeedbackManager;

import utils.ListUtils;
import utils.ResourceUtils;
import utils.ToastUtils2;
import utils.ViewUtils2;
import web.WebPageRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报列表适配器
 */
public class UgcAccusationChoiceAdapter extends RecyclerView.Adapter<UgcAccusationChoiceAdapter.AccusationChoiceViewHolder> {
    private Context context;
    private List<AccusationTitleData> titleList;
    private AccusationData accusationData;
    /**
     * Holds at most one entry, the reason last clicked. It is created lazily in selectItem and
     * copied into accusationData before the dialog closes.
     */
    private List<AccusationTitleData> checkedTitles;
    public CloseDialogListener closeListener;

    public UgcAccusationChoiceAdapter(@NonNull Context context, AccusationData accusationData, CloseDialogListener closeDialogListener) {
        this.context = context;
        this.accusationData = accusationData;
        if (accusationData != null) {
            // titleList refers to the same list object as accusationData.rawTitleList. If
            // accusationData is null, titleList stays null and the list shows zero rows.
            titleList = accusationData.rawTitleList;
        }
        this.closeListener = closeDialogListener;
    }

    @Override
    public int getItemCount() {
        return titleList == null ? 0 : titleList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AccusationChoiceViewHolder holder, int position) {
        if (ListUtils.isEmpty(titleList)) {
            return;
        }

        AccusationTitleData title = titleList.get(position);
        if (title == null) {
            return;
        }

        if (title.mTitle != null) {
            holder.titleView.setText(title.mTitle);
        }
        // The description view is handled only when the row layout actually contains it.
        if (holder.describeView != null) {
            if (!TextUtils.isEmpty(title.mDescriptionTitle)) {
                ViewUtils2.setVisibility(holder.describeView, View.VISIBLE);
                ViewUtils2.setVisibility(holder.otherIcon, View.VISIBLE);
                holder.describeView.setText(title.mDescriptionTitle);
            } else {
                ViewUtils2.setVisibility(holder.describeView, View.GONE);
            }
        }

        // This check runs on every bind because holders are recycled. The icon is shown for the
        // "others" reason or for any reason with a description, and hidden for a plain reason such
        // as one with only a title.
        if (TextUtils.equals(ResourceUtils.getString(R.string.kxk_sdk_accusation_others_ugc), title.mTitle) || !TextUtils.isEmpty(title.mDescriptionTitle)) {
            ViewUtils2.setVisibility(holder.otherIcon, View.VISIBLE);
        } else {
            ViewUtils2.setVisibility(holder.otherIcon, View.GONE);
        }

        holder.choiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleList == null) {
                    return;
                }

                AccusationTitleData data = titleList.get(position);
                // The item is selected before branching, so checkedTitles already holds exactly
                // this item when it is read below.
                selectItem(data, true);
                if (TextUtils.equals(ResourceUtils.getString(R.string.kxk_sdk_accusation_others_ugc), data.mTitle)) {
                    /**
                     * 跳转到自定义界面前先关闭弹窗
                     */
                    if (closeListener != null) {
                        closeListener.onCloseDialog();
                    }
                    accusationData.checkedTitleList = checkedTitles;

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("accusation_data", accusationData);
                    bundle.putBoolean("from_feedback", false);
                    // Type 1 marks a video report for the edit screen; the comment adapter sends
                    // 2.
                    bundle.putInt("accusation_type", 1);
                    Intent intent = new Intent(context, CommonEditActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    // Only non-"others" reasons check the network, because they send the report
                    // right away. The "others" path defers sending to the edit screen.
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils2.showToast(ResourceUtils.getString(R.string.kxk_sdk_net_error_tip));
                        return;
                    }
                    // The selection is attached before AccusationReporter.report, so the report
                    // carries the chosen reason.
                    accusationData.checkedTitleList = checkedTitles;
                    if (closeListener != null) {
                        closeListener.onCloseDialog();
                    }

                    AccusationReporter.report(accusationData);
                    onSubmitComplete();

                    // Index 0 is safe here because selectItem has just left exactly one entry, the
                    // clicked item.
                    if (TextUtils.equals(ResourceUtils.getString(R.string.kxk_sdk_accusation_infringement), checkedTitles.get(0).mTitle)) {
                        Intent infringeIntent = new Intent(context, InfringeComplaintActivity.class);
                        infringeIntent.putExtra("video_id", accusationData.videoId);
                        infringeIntent.putExtra("video_title", accusationData.videoTitle);
                        infringeIntent.putExtra("be_report_user_name", accusationData.beReportUserName);
                        infringeIntent.putExtra("be_report_user_id", accusationData.beReportUserId);
                        infringeIntent.putExtra("video_publish_time", accusationData.videoPublishTime);
                        context.startActivity(infringeIntent);
                    } else if (TextUtils.equals(checkedTitles.get(0).mTitle, ResourceUtils.getString(R.string.kxk_sdk_accusation_protect_right))) {
                        if (closeListener != null) {
                            closeListener.onCloseDialog();
                        }
                        // Opens the web address stored on the chosen reason, titled with the
                        // reason's text.
                        WebPageRouter.getInstance().openH5(context, checkedTitles.get(0).openUrl, checkedTitles.get(0).mTitle, 1);
                    } else {
                        // The report is submitted with an empty extra text. An event with the
                        // video's ids is then posted, and the feedback is recorded with
                        // NegativeFeedbackManager.
                        AccusationUtil.submitVideoAccusation(accusationData, "");
                        eventbus.EventBus.c().l(new NegativeFeedbackEvent(accusationData.videoId, accusationData.type, accusationData.dbId, accusationData.needFeedDelete));
                        NegativeFeedbackManager.getInstance().onNegativeFeedback(accusationData.videoId);
                        NegativeFeedbackManager.getInstance().recordNegativeFeedback(accusationData.videoTitle, accusationData.videoId, 8);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public AccusationChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The row is inflated without attaching it, because RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.accusation_item_content_ugc, parent, false);
        return new AccusationChoiceViewHolder(view);
    }

    /**
     * 定义viewHolder
     */
    public static class AccusationChoiceViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView describeView;
        private ImageView otherIcon;
        private View choiceLayout;

        public AccusationChoiceViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.accusation_item_tag_tv);
            otherIcon = view.findViewById(R.id.accusation_other_icon);
            describeView = view.findViewById(R.id.accusation_item_tag_describe_tv);
            choiceLayout = view.findViewById(R.id.choice_layout);
        }
    }

    /**
     * 选择某个item
     */
    private void selectItem(AccusationTitleData title, boolean isChecked) {
        // A null title leaves the current selection and all check flags unchanged.
        if (title == null) {
            return;
        }

        if (checkedTitles == null) {
            checkedTitles = new ArrayList<>();
        }
        // All flags and the list are cleared first to keep the selection single. For example,
        // tapping A and then B leaves A.mChecked false and checkedTitles as [B].
        checkedTitles.clear();
        for (AccusationTitleData one : titleList) {
            one.mChecked = false;
        }

        title.mChecked = isChecked;
        if (title.mChecked) {
            checkedTitles.add(title);
        } else {
            checkedTitles.remove(title);
        }

        // The whole list is rebound so every row reflects the new check flags.
        notifyDataSetChanged();
    }

    /**
     * 提交成功
     */
    private void onSubmitComplete() {

    }
}
