/*
 * Shows a list of schedule entries as a card: the first two entries always sit in the fold layout
 * and any further entries go into the expand layout, which is shown or hidden with an animation.
 * refreshCard rebuilds the rows only when the data string changes, reusing cached view holders by
 * index, and tags each row with its position so a tap can open either a note editor or a calendar
 * event. The expanded state lives in mExpanded, is mirrored into the card info and stored as a
 * setting, while mIsAnimation blocks toggles during an animation. onFinishInflate must run before
 * refreshCard, since it looks up the two layouts.
 */
package com.vivo.mirafen.ui.card.dynamic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.model.dynamic.bean.ScheduleCardInfo;
import com.vivo.mirafen.util.AnimationUtil;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ScheduleCard extends BaseRecommandCard<ScheduleCardInfo> {
    private static final String TAG = "ScheduleCard";
    /**
     * Cached row holders, where index i always backs entry i; the list only grows, so rows
     * inflated for a longer list are reused when a later list is shorter.
     */
    private List<ScheduleItemViewHolder> mViewHolderLists = new ArrayList<>(4);

    public ScheduleCard(Context context) {
        this(context,null);
    }

    public ScheduleCard(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ScheduleCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ScheduleCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // 前两条放在 mFoldLayout，其余放在 mExpandLayout
    private LinearLayout mFoldLayout, mExpandLayout;
    private ScheduleCardInfo mScheduleCardInfo;
    /**
     * Local expanded state, compared against the card info's flag to decide whether an animation
     * or an arrow update is needed.
     */
    private boolean mExpanded = false;
    /**
     * Set to true only once the animation has started and cleared when it ends; while true, both
     * expandCard and foldCard do nothing.
     */
    private boolean mIsAnimation = false;

    @Override
    protected void expandCard() {
        if (!mExpanded && !mIsAnimation) {
            mExpanded = true;
            mScheduleCardInfo.setExpanded(true);
            // Stores 1 for expanded here and 0 in foldCard under the same key.
            CommonUtils.saveIntSetting(mContext, "schedule_card_expand_status", 1);
            // The arrow flag is the opposite of the new expanded state, the same rule refreshCard
            // follows with !mExpanded.
            AnimationUtil.updateExpandArrow(mCardTitleView.getExpandIv(), false);
            AnimationUtil.animateFoldArea(mExpandLayout, true, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    LogUtils.i(TAG, "showFoldArea start");
                    mIsAnimation = true;
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    LogUtils.i(TAG, "showFoldArea end");
                    mIsAnimation = false;
                }
            });
        }
    }

    @Override
    protected void foldCard() {
        if (mExpanded && !mIsAnimation) {
            mExpanded = false;
            mScheduleCardInfo.setExpanded(false);
            CommonUtils.saveIntSetting(mContext, "schedule_card_expand_status", 0);
            AnimationUtil.updateExpandArrow(mCardTitleView.getExpandIv(), true);
            AnimationUtil.animateFoldArea(mExpandLayout, false, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    LogUtils.i(TAG, "hideFoldArea start");
                    mIsAnimation = true;
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    LogUtils.i(TAG, "hideFoldArea end");
                    mIsAnimation = false;
                }
            });
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mCardTitleView.setTitle(getResources().getString(R.string.schedule_card_title));
        mCardTitleView.setIcon(R.drawable.schedule_card_icon);
        mCardTitleView.getExpandIv().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow toggles by the local state, so a tap always moves to the other state
                // unless an animation is running.
                if (mExpanded) {
                    foldCard();
                } else {
                    expandCard();
                }
            }
        });

        // Both layouts must be found here, because refreshCard clears them and adds rows to them.
        mFoldLayout = findViewById(R.id.schedule_fold_layout);
        mExpandLayout = findViewById(R.id.schedule_expand_layout);
    }

    @Override
    public void init(ScheduleCardInfo recommandCardInfo) {
        // First binding and later updates take the same path; because mScheduleCardInfo is still
        // null on the first call, the rows are always built.
        refreshCard(recommandCardInfo);
    }

    @Override
    public void refreshCard(ScheduleCardInfo recommandCardInfo) {
        // Equal data strings skip the rebuild and only bring the expand state in line with the new
        // info's flag; the argument must not be null because getData is called on it.
        if (mScheduleCardInfo != null && TextUtils.equals(mScheduleCardInfo.getData(), recommandCardInfo.getData())) {
            onCardExpandStatusCheck();
            return;
        }
        mScheduleCardInfo = recommandCardInfo;
        // Reused row views must be detached before they are added again, since a view can have
        // only one parent and adding a view that still has one throws.
        mFoldLayout.removeAllViews();
        mExpandLayout.removeAllViews();
        ScheduleItemViewHolder itemViewHolder;
        int itemCount = mScheduleCardInfo.getScheduleList().size();
        for (int i = 0; i < itemCount; i++) {
            ScheduleCardInfo.Schedule schedule = mScheduleCardInfo.getScheduleList().get(i);
            if (i < mViewHolderLists.size()) {
                itemViewHolder = mViewHolderLists.get(i);
            } else {
                // Inflated with no parent so that the row can be added to either layout below.
                itemViewHolder = initViewHolder(LayoutInflater.from(mContext).inflate(R.layout.schedule_card_item_layout, null));
                mViewHolderLists.add(itemViewHolder);
            }
            // The position stored here is what the click listener reads later to find the matching
            // entry.
            itemViewHolder.getItemView().setTag(i);
            itemViewHolder.getContentView().setText(schedule.content);
            itemViewHolder.getTimeView().setText(schedule.timeDesc);
            // Type 1 is labelled as a note, and every other type value as a schedule; the click
            // listener uses the same split.
            if (schedule.type == 1) {
                itemViewHolder.getTypeView().setText(getResources().getString(R.string.note));
            } else {
                itemViewHolder.getTypeView().setText(getResources().getString(R.string.schedule));
            }
            // With 5 entries, indices 0 and 1 go to the fold layout and 2, 3 and 4 go to the
            // expand layout.
            if (i < 2) {
                mFoldLayout.addView(itemViewHolder.getItemView());
            } else {
                mExpandLayout.addView(itemViewHolder.getItemView());
            }
        }

        // Uses the flag carried by the incoming info, so a rebuilt card opens in the state the
        // info asks for.
        boolean showExpandInfo = mScheduleCardInfo.isExpanded();

        if (itemCount > 2) {
            mCardTitleView.getExpandIv().setVisibility(VISIBLE);
            mExpandLayout.setVisibility(showExpandInfo ? VISIBLE : GONE);
            // Only the arrow is updated here, without an animation, because visibility was already
            // set directly above.
            if (mExpanded != showExpandInfo) {
                mExpanded = showExpandInfo;
                AnimationUtil.updateExpandArrow(mCardTitleView.getExpandIv(), !mExpanded);
            }
        } else {
            // With two entries or fewer nothing can be expanded, so the arrow is hidden as well.
            mExpandLayout.setVisibility(GONE);
            mCardTitleView.getExpandIv().setVisibility(GONE);
        }
    }

    @Override
    public void onCardExpandStatusCheck(){
        // Animates toward the info's flag only when it differs from the local state; an animation
        // that is already running makes either call do nothing.
        if (mExpanded != mScheduleCardInfo.isExpanded()) {
            if (mScheduleCardInfo.isExpanded()) {
                expandCard();
            } else {
                foldCard();
            }
        }
    }

    /**
     * Holds one inflated row and its three text views, so a row can be refilled without further
     * lookups.
     */
    private static class ScheduleItemViewHolder {
        private View itemView;
        private TextView contentView, typeView, timeView;

        View getItemView() {
            return itemView;
        }

        void setItemView(View itemView) {
            this.itemView = itemView;
        }

        TextView getContentView() {
            return contentView;
        }

        void setContentView(TextView contentView) {
            this.contentView = contentView;
        }

        TextView getTypeView() {
            return typeView;
        }

        void setTypeView(TextView typeView) {
            this.typeView = typeView;
        }

        TextView getTimeView() {
            return timeView;
        }

        void setTimeView(TextView timeView) {
            this.timeView = timeView;
        }
    }

    private ScheduleItemViewHolder initViewHolder(View itemView) {
        ScheduleItemViewHolder itemViewHolder = new ScheduleItemViewHolder();
        itemViewHolder.setItemView(itemView);
        itemViewHolder.setContentView(itemView.findViewById(R.id.content_tv));
        itemViewHolder.setTimeView(itemView.findViewById(R.id.time_tv));
        itemViewHolder.setTypeView(itemView.findViewById(R.id.type_tv));
        // The position is read from the tag at click time, so a reused row always opens the entry
        // it currently shows.
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // Guards against a tag that lies outside the current list.
                if (position < 0 || position >= mScheduleCardInfo.getScheduleList().size()) {
                    return;
                }
                ScheduleCardInfo.Schedule schedule = mScheduleCardInfo.getScheduleList().get(position);
                if (schedule.type == 1) {
                    jumpToNote(schedule.id);
                } else {
                    jumpToCalendar(schedule.id, schedule.startTime, schedule.endTime);
                }
            }
        });
        return itemViewHolder;
    }

    //跳转到日历
    private void jumpToCalendar(int id, long startTime, long endTime) {
        try {
            // For id 42 the data becomes the calendar content URI followed by events/42, and the
            // start and end times go in the beginTime and endTime extras.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
            builder.appendEncodedPath("events/" + id);
            intent.setData(builder.build());
            intent.putExtra("beginTime", startTime);
            intent.putExtra("endTime", endTime);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PackageManager packageM = mContext.getPackageManager();
            // Lists every activity that can handle the view intent, so the code can tell which of
            // the two known calendar packages are installed.
            List<ResolveInfo> info = packageM.queryIntentActivities(intent, 0);
            boolean hasVivo = false;
            boolean hasGoogle = false;
            // On "vos" the Google calendar is preferred, otherwise com.evmerel.calendar. If the
            // preferred app is not installed, no package is set and the system resolves the
            // intent.
            boolean bIsVOS = TextUtils.equals(CommonUtils.getOsName(), "vos") ;
            for (ResolveInfo resolveInfo : info) {
                ActivityInfo tempInfo = resolveInfo.activityInfo;
                if (tempInfo != null) {
                    if (TextUtils.equals(tempInfo.packageName, "com.google.android.calendar")) {
                        hasGoogle = true;
                    } else if (TextUtils.equals(tempInfo.packageName, "com.evmerel.calendar")) {
                        hasVivo = true;
                    }
                }
            }
            if (bIsVOS && hasGoogle) {
                intent.setPackage("com.google.android.calendar");
            } else if (!bIsVOS && hasVivo) {
                intent.setPackage("com.evmerel.calendar");
            }
            // When no package was set above, the system picks the handler or shows a chooser.
            mContext.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(TAG, "jumpToCalendar error", e);
        }
    }

    /**
     * 跳转到便签编辑
     *
     * @param id
     */
    private void jumpToNote(int id) {
        try {
            Bundle data = new Bundle();
            // The int id is widened and stored as a long under the key id.
            data.putLong("id", id);
            Intent intent = new Intent();
            // Addresses a fixed activity by its class name together with a custom action string.
            intent.setClassName("com.vivo.notes", "com.vivo.notes.EditWidget");
            intent.setAction("WIDGET_VIEW_NOTE");
            intent.putExtras(data);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Added to the flags set above, so the target task is cleared before the note activity
            // starts.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(TAG, "jumpToNote error", e);
        }
    }
}
