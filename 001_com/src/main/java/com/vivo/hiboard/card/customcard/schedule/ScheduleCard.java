/*
 * Shows up to four schedule and note entries from a SchedulePresenter as a card. The first two
 * rows sit in a folded area, and rows three and four sit in an expandable area. refreshView stores
 * the new list and posts a message to mUIHandler, which either rebuilds every row when the list
 * size changed or rewrites the text of the rows already built. Expand, fold and row clicks share
 * one counter that can trigger a recommendation dialog instead of the click's action. Keyguard and
 * privacy-switch events swap the content for the privacy view, and visibility and detach callbacks
 * tell the presenter whether the card is active or hidden.
 */
package com.vivo.hiboard.card.customcard.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.mirafen.aidl.ScheduleInfo;
import com.vivo.hiboard.basemodules.animation.AnimationUtils;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.message.CardEventMessage;
import com.vivo.hiboard.basemodules.util.ViewUtils;
import com.vivo.hiboard.basemodules.util.TimeFormatUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.hiboard.card.customcard.AbstractCardView;
import com.vivo.hiboard.card.customcard.schedule.presenter.SchedulePresenter;
import com.vivo.hiboard.model.PrivacyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScheduleCard extends AbstractCardView {
    /**
     * Starts empty, so the first refreshView with a non-empty list triggers a full rebuild;
     * refreshView replaces it with the caller's own list object, not a copy.
     */
    private List<ScheduleInfo> mScheduleLists = new ArrayList<>();
    private TextView mTipsView;

    private ImageView mExpandImageBtn;
    private ViewGroup mHeaderView;
    private ViewGroup mFoldView;
    private ViewGroup mExpandView;
    private SchedulePresenter mPresenter;
    private Context mContext;
    /**
     * One holder per built row, indexed by row position; it stays null until the first full
     * rebuild, which is how MSG_UPDATE_ALLDATAS detects that no rows exist yet.
     */
    private List<ViewHolder> mViewHolderLists;
    /**
     * Replacement texts for the image and record markers in note content, loaded at inflate.
     */
    private String mImgHint;
    private String mRecordHint;
    /**
     * Message codes for mUIHandler: a full rebuild of rows, and a text-only update of the existing
     * rows.
     */
    private final int MSG_UPDATE_ALLVIEWS = 0;
    private final int MSG_UPDATE_ALLDATAS = 1;
    /**
     * Rows 0 and 1 go into mFoldView; rows from this index up go into mExpandView.
     */
    private final int MAX_FOLDED_COUNT = 2;
    /**
     * No more than four rows are built, whatever the list size.
     */
    private final int MAX_TOTAL_COUNT = 4;
    private Drawable mExpandDrawable, mFoldDrawable;
    private View mCardContainer = null;
    /**
     * Remembers whether the card was last expanded, so updateLayouts can restore the expand view
     * after a full rebuild.
     */
    private boolean mExpanded = false;
    /**
     * Counts expand, fold and row clicks together; shouldShowRecommandAlert checks it for
     * multiples of five.
     */
    private int mClickedCount = 0;
    /**
     * Time of the last recommendation dialog, or -1 until one has been shown.
     */
    private long mLastRecommandTime = -1L;
    private final String TAG = "ScheduleCard";
    private View mContentView = null;

    /**
     * Cached child views of one inflated row, so text updates avoid repeated findViewById calls.
     */
    private static class ViewHolder {
        /**
         * Holds the row position, copied from the row's view id.
         */
        private int viewId = -1;
        private View marginTopView;
        private ImageView dividerView;
        private TextView contentView;
        private TextView timeView;
        private TextView typeView;
    }

    public ScheduleCard(Context context) {
        this(context, null);
    }

    public ScheduleCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScheduleCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor ends here; card type id 3 matches the id this class passes to
     * ReportManager and CardEventMessage.
     */
    public ScheduleCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mCardTypeId = 3;

    }

    /**
     * Must be called before the card is clicked, shown or detached, because those paths call the
     * presenter without a null check.
     */
    public void setPresenter(SchedulePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void changeMoreViewVisibility(boolean isPermanent){
        super.changeMoreViewVisibility(isPermanent);
    }
    /**
     * Caches hint strings and drawables, wires the click listeners and applies the current night
     * mode once; every id looked up here must exist in the layout, or the listener and visibility
     * calls that follow fail on null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardType = 3;
        Logger.d(TAG, "onFinishInflate");
        mImgHint = mContext.getString(R.string.schedule_img_hint);
        mRecordHint = mContext.getString(R.string.schedule_record_hint);
        mExpandDrawable = mContext.getResources().getDrawable(R.drawable.expand_icon, null);
        mFoldDrawable = mContext.getResources().getDrawable(R.drawable.fold_icon, null);
        mHeaderView = (ViewGroup) findViewById(R.id.card_headline);
        mTipsView = (TextView) findViewById(R.id.schedule_empty_tips);
        mTipsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onEmptyTipsClick();
            }
        });

        // The empty-state text is two resources joined by a line break; updateLayouts shows it
        // only when there are zero rows.
        String emptyHint1 = getResources().getString(R.string.schedule_card_empty_hint_part1);
        String emptyHint2 = getResources().getString(R.string.schedule_card_empty_hint_part2);
        mTipsView.setText(emptyHint1 + "\n" + emptyHint2);

        mFoldView = (ViewGroup)findViewById(R.id.schedule_fold_layout);
        mExpandView = (ViewGroup)findViewById(R.id.schedule_expand_layout);
        mExpandImageBtn = (ImageView)findViewById(R.id.card_headline_expand);


        // Clicks during an animation are dropped. The current state is read from the expand view's
        // visibility rather than mExpanded, and the report passes 0 for a fold and 1 for an
        // expand.
        mExpandImageBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAnimating()) {
                    if(mExpandView.getVisibility() == View.VISIBLE) {
                        foldCard();
                        ReportManager.getInstance().reportExpandClick(3, 0, mPresenter.getTotalCount());
                    } else {
                        expandCard();
                        ReportManager.getInstance().reportExpandClick(3, 1, mPresenter.getTotalCount());
                    }
                }
            }
        });

        mCardContainer = findViewById(R.id.schedule_card_layout);
        // This call must come after mCardContainer is found, because onNightModeChange reads that
        // view's background.
        onNightModeChange(NightModeManager.getInstance().isNightMode());
        mContentView = findViewById(R.id.card_content);
    }

    /**
     * Sets the background alpha to 217 of 255 in night mode and back to fully opaque otherwise; a
     * container without a background is left unchanged.
     */
    public void onNightModeChange(boolean isNightModeOn) {
        Drawable cardBg = mCardContainer.getBackground();
        int i = isNightModeOn ? 217 : 255;
        if (cardBg != null) {
            cardBg.setAlpha(i);
        }
    }

    /**
     * A direction of true means the card is moving in, but the card marks itself active and posts
     * the event only when some part of it is on screen, so a zero visible area does nothing. A
     * direction of false reports the card hidden.
     */
    public void fromLauncherInOut(boolean direction) {
        Logger.d(TAG, "fromLauncherInOut: direction: " + direction);
        if(direction && ViewUtils.getVisibleArea(this) != 0) {
            Logger.d(TAG, "fromLauncherInOut: move in");
            EventBus.getDefault().post(new CardEventMessage(3));
            mPresenter.setActive(true);
        }
        if (!direction) {
            mPresenter.onCardHidden("com.vivo.hiboard");
        }
    }

    /**
     * When the screen locks with privacy enabled and the card's switch off, the content and expand
     * button are hidden behind the privacy view. On unlock, the content comes back and the expand
     * button returns only if there are more than two rows. The two checks need opposite lock
     * states, so at most one acts per message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage message) {
        Logger.d(TAG, "KeyguardOffOrOnMessage visibility: "
                + (mContentView != null ? mContentView.getVisibility() : null)
                + " privacySwitch: " + mPrivacySwitch
                + " locked: " + message.isLocked());
        if (mContentView.getVisibility() == View.VISIBLE && !mPrivacySwitch
                && PrivacyManager.getInstance().isPrivacyEnabled() && message.isLocked()) {
            mContentView.setVisibility(View.GONE);
            mPrivacyView.setVisibility(View.VISIBLE);
            mExpandImageBtn.setVisibility(View.GONE);
            ViewUtils.switchToPrivacyView(mPrivacyView, mContentView);
        }
        if (mContentView.getVisibility() != View.VISIBLE && !message.isLocked()) {
            mContentView.setVisibility(View.VISIBLE);
            mPrivacyView.setVisibility(View.GONE);
            setExpandImageBtnVisible();
        }
    }

    /**
     * Turning the switch off while privacy is enabled hides the content only if the keyguard is
     * locked now; while unlocked nothing changes until the next lock message. Turning it on, or
     * privacy being disabled, restores hidden content.
     */
    public void onPrivacySwitchChange(boolean isPrivacyOpen) {
        Logger.d(TAG, "onPrivacySwitchChange isPrivacyOpen: " + isPrivacyOpen);
        mPrivacySwitch = isPrivacyOpen;
        if (!mPrivacySwitch && PrivacyManager.getInstance().isPrivacyEnabled()) {
            if (PrivacyManager.getInstance().isKeyguardLocked() && mContentView.getVisibility() == View.VISIBLE) {
                mContentView.setVisibility(View.GONE);
                mPrivacyView.setVisibility(View.VISIBLE);
                mExpandImageBtn.setVisibility(View.GONE);
                ViewUtils.switchToPrivacyView(mPrivacyView, mContentView);
            }
        } else {
            if (mContentView.getVisibility() != View.VISIBLE) {
                mContentView.setVisibility(View.VISIBLE);
                mPrivacyView.setVisibility(View.GONE);
                setExpandImageBtnVisible();
            }
        }
    }

    /**
     * Uses the same capped count as the rebuild: 3 entries give min(3,4)=3 > 2, so the button
     * shows; with 2 or fewer the expand area is empty and the button is hidden.
     */
    private void setExpandImageBtnVisible() {
        if (Math.min(mScheduleLists.size(), MAX_TOTAL_COUNT) <= MAX_FOLDED_COUNT) {
            mExpandImageBtn.setVisibility(View.GONE);
        } else {
            mExpandImageBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A change to visible on a view with an id, while not in launcher-overlay mode or while the
     * overlay is visible, marks the card visible, posts the card event and activates the
     * presenter. A change to GONE from a view whose toString starts with the given prefix reports
     * the card hidden.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView.getId() != View.NO_ID && visibility == View.VISIBLE
                    && (!ViewUtils.isLauncherOverlay() || (ViewUtils.isLauncherOverlay() && ViewUtils.isOverlayVisible()))) {
            ViewUtils.markCardVisible(this);
            EventBus.getDefault().post(new CardEventMessage(3));
            mPresenter.setActive(true);
        }
        if (visibility == View.GONE && changedView.toString().startsWith("com.evmerel.launcher2")){
            mPresenter.onCardHidden("com.vivo.hiboard");
        }
    }

    /**
     * Detaching both deactivates the presenter and reports the card hidden; only a later
     * visibility or move-in callback sets it active again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.setActive(false);
        mPresenter.onCardHidden("com.vivo.hiboard");
    }

    /**
     * While the fold or expand animation runs, drawing is clipped to getActualHeight, so rows past
     * the animated height are not painted.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (isAnimating()) {
            canvas.clipRect(0, 0, getWidth(), getActualHeight());
        }
        super.onDraw(canvas);
    }

    /**
     * The shared counter is bumped first; if this click shows the recommendation dialog, the fold
     * is skipped and the card stays expanded. Otherwise the second folded row takes the rounded
     * background because it becomes the bottom of the visible card.
     */
    @Override
    protected void foldCard() {
        Logger.d(TAG,"foldCard");
        mClickedCount++;
        if (!shouldShowRecommandAlert()) {
            mExpanded = false;
            View foldLastItem = mFoldView.getChildAt(1);
            if(foldLastItem != null) {
                foldLastItem.setBackground(getRoundBgDrawable());
            }
            AnimationUtils.animateExpandView(this, mExpandView, false, false);
            AnimationUtils.animateExpandIcon(mExpandImageBtn, true);
        }
    }

    /**
     * As in foldCard, a click that shows the dialog does nothing else. Expanding also needs more
     * than two entries; the second folded row switches to the rectangular background because the
     * expand rows now follow it.
     */
    @Override
    protected void expandCard() {
        Logger.d(TAG,"expandCard");
        mClickedCount++;
        if (!shouldShowRecommandAlert()) {
            if(mScheduleLists != null && mScheduleLists.size() > 2) {
                mExpanded = true;
                View foldLastItem = mFoldView.getChildAt(1);
                if(foldLastItem != null) {
                    foldLastItem.setBackground(getRectBgDrawable());
                }
                AnimationUtils.animateExpandView(this, mExpandView, true, false);
                AnimationUtils.animateExpandIcon(mExpandImageBtn, false);
            }
        }
    }

    /**
     * The view work happens later on mUIHandler. A size change forces a full rebuild even when the
     * shown rows stay the same: going from 5 to 6 entries shows four rows both times but still
     * rebuilds, while going from 3 to 3 only rewrites text. A null list changes nothing on screen
     * and sends an exception report for card 3.
     */
    public void refreshView(List<ScheduleInfo> list) {
        if (list != null && list.size() >= 0) {
            if(list.size() != mScheduleLists.size()) {
                mScheduleLists = list;
                mUIHandler.sendEmptyMessage(MSG_UPDATE_ALLVIEWS);
            } else {
                mScheduleLists = list;
                mUIHandler.sendEmptyMessage(MSG_UPDATE_ALLDATAS);
            }
        } else {
            //error report
            Map<String, String> params = new HashMap<String, String>();
            params.put("exception_id", "2");
            params.put("card_id", String.valueOf(3));
            ReportManager.getInstance().reportException(0, "00048|035", params);
        }
    }

    /**
     * Gives the bottom visible row rounded corners. When expanded, that is the last row, such as
     * index 3 of 4. When folded, it happens only if every row fits in the fold, so index 0 of 1 or
     * index 1 of 2; with three or four rows folded, every row keeps the layout's own background.
     */
    private void applyItemBackground(View itemView, int index, int cardSize) {
        if(mExpanded) {
            if(index == (cardSize - 1)) {
                itemView.setBackground(getRoundBgDrawable());
            }
        } else {
            if(cardSize == 1 && index == 0) {
                itemView.setBackground(getRoundBgDrawable());
            } else if(cardSize == 2 && index == 1) {
                itemView.setBackground(getRoundBgDrawable());
            }
        }

    }

    private Drawable getRoundBgDrawable() {
        return getResources().getDrawable(R.drawable.schedule_item_bg_round, null);
    }

    private Drawable getRectBgDrawable() {
        return getResources().getDrawable(R.drawable.schedule_item_bg_rect, null);
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the card; all row building and text updates run here, not in refreshView.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int typeSchedule = 0;
            int typeNotes = 0;

            switch (msg.what) {
                // Update all views
                case MSG_UPDATE_ALLVIEWS:
                    // A full rebuild discards every row and holder; initViewHolder appends to the
                    // new list, so a holder's index matches its row position only because rows are
                    // built in order from 0.
                    mFoldView.removeAllViews();
                    mExpandView.removeAllViews();
                    mViewHolderLists = new ArrayList<ViewHolder>();

                    int cardSize = Math.min(mScheduleLists.size(), MAX_TOTAL_COUNT);
                    Logger.d(TAG, "Update all Views,ScheduleCardSize==" + cardSize);

                    // The type counts for the report cover the whole list, not just the four rows
                    // shown.
                    for(int index=0; index < mScheduleLists.size(); index++) {
                        if(mScheduleLists.get(index).getType() == 0) {
                            typeSchedule++;
                        } else if(mScheduleLists.get(index).getType() == 1) {
                            typeNotes++;
                        }
                    }
                    //report
                    ReportManager.getInstance().reportScheduleCount(typeSchedule,typeNotes);

                    typeSchedule = 0;
                    typeNotes = 0;
                    for (int position = 0; position < cardSize; position++) {
                        View inflateView = LayoutInflater.from(mContext).inflate(R.layout.schedule_card_item, null);
                        // The view id doubles as the row position; the row click listener reads it
                        // back to index mScheduleLists.
                        inflateView.setId(position);
                        // With four entries, positions 0 and 1 go to mFoldView at the same index,
                        // and positions 2 and 3 go to mExpandView at indexes 0 and 1.
                        if(position < MAX_FOLDED_COUNT) {
                            mFoldView.addView(inflateView, position);
                        } else {
                            mExpandView.addView(inflateView, position - MAX_FOLDED_COUNT);
                        }
                        applyItemBackground(inflateView, position, cardSize);

                        // Initialize view holder for new view item
                        initViewHolder(inflateView);

                        // Type 0 shows content with a start and end time, and type 1 shows a note
                        // with one time; a row of any other type keeps the layout's default text.
                        if (mScheduleLists.get(position).getType() == 0) {
                            typeSchedule++;
                            mViewHolderLists.get(position).contentView.setText(mScheduleLists.get(position).getContent());
                            mViewHolderLists.get(position).timeView
                                        .setText(TimeFormatUtils.formatScheduleTime(mContext,
                                                                      mScheduleLists.get(position).getStartTime(),
                                                                      mScheduleLists.get(position).getEndTime()));
                            mViewHolderLists.get(position).typeView.setText(mContext.getString(R.string.schedule));
                        } else if (mScheduleLists.get(position).getType() == 1) {
                            typeNotes++;
                            String content = mScheduleLists.get(position).getContent();
                            // Each lazily matched pair of part markers, with everything between
                            // them, becomes the image hint, so two separate pairs give two hints
                            // rather than one. Because . does not match a line break, a pair split
                            // across lines stays as text, and the case of the marker is ignored.
                            Pattern mPattern = Pattern.compile("__END_OF_PART__.*?__END_OF_PART__", Pattern.CASE_INSENSITIVE);
                            Matcher mMatcher = mPattern.matcher(content);
                            content = mMatcher.replaceAll(mImgHint);

                            // Runs after the part markers are replaced, and turns each record
                            // marker, in any case, into the record hint.
                            Pattern mRecordPattern = Pattern.compile("__RECORD__", Pattern.CASE_INSENSITIVE);
                            Matcher mRecordMatcher = mRecordPattern.matcher(content);
                            content = mRecordMatcher.replaceAll(mRecordHint);

                            mViewHolderLists.get(position).contentView.setText(content);
                            mViewHolderLists.get(position).timeView
                                    .setText(TimeFormatUtils.formatNoteTime(mContext,
                                            mScheduleLists.get(position).getStartTime()));
                            mViewHolderLists.get(position).typeView.setText(mContext.getString(R.string.note));
                        }
                    }
                    // updateLayouts comes after the rows are built, since it reads the first
                    // holder and the capped row count.
                    requestLayout();
                    updateLayouts(cardSize);
                    break;

                case MSG_UPDATE_ALLDATAS:
                    // If no rows have been built yet, for example when the first list has size 0
                    // and matches the initial empty list, a full rebuild is sent instead. The loop
                    // below runs over the built rows and indexes mScheduleLists by the same
                    // position, stopping at the end of the list if it is shorter than the rows.
                    if(null != mViewHolderLists) {
                        // Only text is rewritten; the backgrounds, ids, click listeners and fold
                        // or expand placement from the last rebuild are kept.
                        int cardlistSize = mViewHolderLists.size();
                        Logger.d(TAG, "Update all datas,ScheduleCardSize==" + cardlistSize);
                        for(int index=0; index<mViewHolderLists.size() && index<mScheduleLists.size(); index++) {
                            if (mScheduleLists.get(index).getType() == 0) {
                                mViewHolderLists.get(index).contentView.setText(mScheduleLists.get(index).getContent());
                                mViewHolderLists.get(index).timeView
                                        .setText(TimeFormatUtils.formatScheduleTime(mContext,
                                                mScheduleLists.get(index).getStartTime(),
                                                mScheduleLists.get(index).getEndTime()));
                                mViewHolderLists.get(index).typeView
                                        .setText(mContext.getString(R.string.schedule));
                            } else if (mScheduleLists.get(index).getType() == 1) {
                                String content = mScheduleLists.get(index).getContent();
                                Pattern mPattern = Pattern
                                        .compile("__END_OF_PART__.*?__END_OF_PART__", Pattern.CASE_INSENSITIVE);
                                Matcher mMatcher = mPattern.matcher(content);
                                content = mMatcher.replaceAll(mImgHint);

                                Pattern mRecordPattern = Pattern.compile(
                                        "__RECORD__", Pattern.CASE_INSENSITIVE);
                                Matcher mRecordMatcher = mRecordPattern
                                        .matcher(content);
                                content = mRecordMatcher.replaceAll(mRecordHint);

                                mViewHolderLists.get(index).contentView.setText(content);
                                mViewHolderLists.get(index).timeView
                                        .setText(TimeFormatUtils.formatNoteTime(mContext,
                                                mScheduleLists.get(index).getStartTime()));
                                mViewHolderLists.get(index).typeView
                                        .setText(mContext.getString(R.string.note));
                            }
                        }
                    } else {
                        sendEmptyMessage(MSG_UPDATE_ALLVIEWS);
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Sets the visibility of the tips, the expand button and the expand view from the capped row
     * count. A cardSize of 0 shows the empty tips, 1 or 2 hides both the tips and the button, and
     * 3 or 4 shows the button and reopens the expand view if the card was expanded.
     */
    private void updateLayouts(int cardSize) {
        // The first item shows its top margin instead of the divider
        if(null != mViewHolderLists && mViewHolderLists.size() > 0) {
            mViewHolderLists.get(0).dividerView.setVisibility(View.GONE);
            mViewHolderLists.get(0).marginTopView.setVisibility(View.VISIBLE);
        }

        // All items fit in the folded area, so there is nothing to expand
        if(cardSize <= MAX_FOLDED_COUNT) {
            if(cardSize == 0) {
                mTipsView.setVisibility(View.VISIBLE);
            } else {
                mTipsView.setVisibility(View.GONE);
            }
            mExpandImageBtn.invalidate();
            mExpandImageBtn.setVisibility(View.GONE);
        } else {
            Logger.d(TAG, "mExpanded==" + mExpanded);
            if(mExpanded) {
                mExpandView.setVisibility(View.VISIBLE);
            }
            mTipsView.setVisibility(View.GONE);
            mExpandImageBtn.invalidate();
            mExpandImageBtn.setVisibility(View.VISIBLE);
        }
        // The hide is posted to mHandler instead of done inline, and it reads mExpanded when it
        // runs, so a fold or expand that happens first decides whether the expand view is hidden.
        mHandler.post(new Runnable() {
            public void run() {
                if(!mExpanded) {
                    mExpandView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Must be called after mViewHolderLists is reset and in row order, because the holder is
     * appended to the list rather than stored by its id.
     */
    private void initViewHolder(View inflateView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.viewId = inflateView.getId();
        viewHolder.marginTopView = inflateView.findViewById(R.id.schedule_card_margin_top);
        viewHolder.dividerView = (ImageView) inflateView.findViewById(R.id.schedule_card_divider);
        viewHolder.contentView = (TextView) inflateView.findViewById(R.id.schedule_card_content);
        viewHolder.timeView = (TextView) inflateView.findViewById(R.id.schedule_card_time);
        viewHolder.typeView = (TextView) inflateView.findViewById(R.id.schedule_card_type);
        // Row clicks share the counter with expand and fold. The id set at build time indexes the
        // current mScheduleLists, which a same-size refresh may have replaced; type 0 opens the
        // schedule with its time range, and type 1 opens the note.
        inflateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ++mClickedCount;
                if (!shouldShowRecommandAlert()) {
                    int index = v.getId();
                    if (mScheduleLists.get(index).getType() == 0) {
                        mPresenter.openSchedule(mScheduleLists.get(index).getId(),
                                mScheduleLists.get(index).getStartTime(),
                                mScheduleLists.get(index).getEndTime());
                    } else if (mScheduleLists.get(index).getType() == 1){
                        mPresenter.openNote(mScheduleLists.get(index).getId(), false);
                    }
                    ReportManager.getInstance().reportCardClick(3, "0", mPresenter.isAppInstalled() ? "1" : "2",
                            mPresenter.getScheduleCount(),mPresenter.getNotesCount(),mPresenter.getTotalCount());
                }
            }
        });
        mViewHolderLists.add(viewHolder);
    }

    /**
     * Returns true only when it has just shown the dialog, which tells the caller to skip its own
     * action. The presenter must report the app as not installed and the counter must be a
     * multiple of five above 1, so clicks 5, 10 and 15 qualify. isRecommandAlertToday with the
     * stored time can still block it, and mLastRecommandTime changes only when the dialog is
     * shown.
     */
    private boolean shouldShowRecommandAlert(){
        boolean shouldAlert = false;
        if (!mPresenter.isAppInstalled() && mClickedCount > 1 && mClickedCount % 5 == 0) {
            if (isRecommandAlertToday(mLastRecommandTime)) {
                shouldAlert = false;
                Logger.e(TAG, "has alerted today");
            }else {
                super.showRecommandDialog(ViewUtils.getRecommendText(mContext,2), 2);
                mLastRecommandTime = System.currentTimeMillis();
                shouldAlert = true;
            }
        }
        return shouldAlert;
    }
}
