/*
 * Lists the accusation titles carried by an AccusationData as tappable rows. Each title keeps its
 * own check state in its mChecked flag, while the adapter keeps a running list of the checked
 * titles. Each toggle updates that list and enables the shared confirm view only while the list is
 * non-empty. Ticking the title whose text matches the localized "others" string closes the host
 * dialog and opens an edit dialog instead. Pressing confirm with a network connection submits the
 * accusation, closes the dialog, may post a negative-feedback event and reports the data.
 */
package com.quadedor.vv.online.accusation;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.fragment.AccusationEditDialogFragment;

import utils.ListUtils;
import utils.ResourceUtils;
import utils.ToastUtils2;
import utils.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

public class AccusationChoiceAdapter extends RecyclerView.Adapter<AccusationChoiceAdapter.AccusationChoiceViewHolder>
{
    private Context context;

    private TextView confirmView;

    private List<AccusationTitleData> titleList;

    private AccusationData data;

    /**
     * Created lazily on the first toggle, so confirming before any toggle stores null as the
     * data's checked list.
     */
    private List<AccusationTitleData> checkedTitles;

    /**
     * Called to close the host dialog both before the edit dialog opens and after a confirm
     * submit.
     */
    public CloseDialogListener listener;

    /**
     * 1 picks the plain item layout, the feed-back uncheck colour and allows event dispatch; any
     * other value picks the _dark layout and the popup text colour.
     */
    private int style;

    public AccusationChoiceAdapter(@NonNull Context context,
            TextView confirmView, AccusationData data, CloseDialogListener listener, int style)
    {
        this.context = context;
        this.confirmView = confirmView;
        this.data = data;
        // With null data the title list stays null and the adapter shows no rows.
        if (data != null)
        {
            titleList = data.rawTitleList;
        }
        this.style = style;
        this.listener = listener;
    }

    /**
     * Keeps checkedTitles in step with the rows, whose click handler flips mChecked before calling
     * here; null input is ignored.
     */
    private void onTitleChecked(AccusationTitleData checkedTitleData, boolean isCheck)
    {
        if (checkedTitleData == null)
        {
            return;
        }
        if (checkedTitles == null)
        {
            checkedTitles = new ArrayList<AccusationTitleData>();
        }
        if (isCheck)
        {
            checkedTitles.add(checkedTitleData);
        }
        else
        {
            checkedTitles.remove(checkedTitleData);
        }
        // Confirm is enabled exactly while something is checked: check A gives size 1, enabled;
        // uncheck A gives size 0, disabled.
        if (checkedTitles.size() > 0)
        {
            confirmView.setEnabled(true);
        }
        else
        {
            confirmView.setEnabled(false);
        }

        // Matched by title text against the localized string; unchecking that row takes no extra
        // step.
        if (TextUtils.equals(ResourceUtils.getString(R.string.kxk_sdk_accusation_others), checkedTitleData.mTitle) && isCheck)
        {
            if (listener != null)
            {
                listener.onCloseDialog();
            }

            //代表选择了其他选项，则直接弹窗过去
            data.checkedTitleList = checkedTitles;
            // The edit dialog gets the same data object, with the checked titles attached just
            // above, plus the current style.
            final BaseDialogFragment dialogFragment = AccusationEditDialogFragment.newInstance(data, style);
            if (!dialogFragment.isAdded())
            {
                // The cast requires the context to be a FragmentActivity to reach its fragment
                // manager.
                dialogFragment.showDialog(((FragmentActivity) context).getSupportFragmentManager(), "accusationEditDialogFragment");
            }
        }

    }

    @Override
    public int getItemCount()
    {
        return titleList == null ? 0 : titleList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final AccusationChoiceViewHolder holder, final int position)
    {
        if (ListUtils.isEmpty(titleList))
        {
            return;
        }

        // Text is set only when non-null, so a recycled row keeps its earlier title if mTitle is
        // null.
        String str = titleList.get(position).mTitle;
        if (str != null)
        {
            holder.titleView.setText(str);
        }
        holder.choiceLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (titleList == null)
                {
                    return;
                }
                // This local data is the title entry, shadowing the AccusationData field only
                // inside this listener.
                AccusationTitleData data = titleList.get(position);
                if (data.mChecked)
                {
                    // 选中了,改为非选中即可
                    if (style == 1)
                    {
                        // The unchecked colour depends on style; the checked colour below is the
                        // same for both.
                        holder.titleView.setTextColor(ResourceUtils.getColor(R.color.kxk_sdk_feed_back_uncheck));
                    }
                    else
                    {
                        holder.titleView.setTextColor(ResourceUtils.getColor(R.color.kxk_sdk_accusation_popupview_text_color));
                    }
                    // The tag icon is visible only while the title is checked.
                    ViewUtils2.setVisibility(holder.tagIcon, View.GONE);
                    data.mChecked = false; // 重置
                    onTitleChecked(data, false);
                }
                else
                {
                    // 不是选中态
                    holder.titleView.setTextColor(ResourceUtils.getColor(R.color.kxk_sdk_feed_back_check));
                    ViewUtils2.setVisibility(holder.tagIcon, View.VISIBLE);
                    data.mChecked = true;
                    onTitleChecked(data, true);
                }
            }
        });

        // Reinstalled on every bind; each copy does the same work against the field data, so the
        // latest one replaces the others without changing behaviour.
        confirmView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Offline, the user sees a toast and nothing is submitted, closed or reported.
                if (!NetworkUtils.isNetworkConnected())
                {
                    ToastUtils2.showToast(ResourceUtils.getString(R.string.kxk_sdk_net_error_tip));
                    return;
                }

                // Attach the selection before submitting and reporting, so both see the checked
                // titles.
                data.checkedTitleList = checkedTitles;
                AccusationUtil.submitVideoAccusation(data, "");
                if (listener != null)
                {
                    listener.onCloseDialog();
                }

                // Posts only when the data asks for dispatch, the type is 0 or 1 and style is 1; a
                // type of 2 never posts.
                if (data.needDispatch && (data.accusationType == 0 || data.accusationType == 1)
                        && style == 1)
                {
                    NegativeFeedbackEvent event = new NegativeFeedbackEvent(data.videoId, data.type, data.dbId, data.needFeedDelete);
                    eventbus.EventBus.c().l(event);
                }
                // Reporting runs on every online submit, whether or not an event was posted.
                AccusationReporter.report(data);

            }
        });
    }

    @NonNull
    @Override
    public AccusationChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (style == 1)
        {
            return new AccusationChoiceViewHolder(inflater.inflate(R.layout.kxk_sdk_accusation_item_content, parent, false));
        }
        return new AccusationChoiceViewHolder(inflater.inflate(R.layout.kxk_sdk_accusation_item_content_dark, parent, false));
    }

    /**
     * Holds the title text, the tag icon shown only while checked, and the clickable row layout.
     */
    public static class AccusationChoiceViewHolder extends RecyclerView.ViewHolder
    {
        private TextView titleView;

        private ImageView tagIcon;

        private View choiceLayout;

        public AccusationChoiceViewHolder(View view)
        {
            super(view);
            titleView = view.findViewById(R.id.accusation_item_tag_tv);
            tagIcon = view.findViewById(R.id.accusation_item_tag_iv);
            choiceLayout = view.findViewById(R.id.choice_layout);
        }
    }
}
