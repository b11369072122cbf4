/*
 * Shows up to four calendar schedules and notes as rows in a foldable card: rows 0 and 1 go in the
 * fold layout, and rows 2 and 3 go in the expand layout. A presenter pushes data in through
 * refreshView, which checks the calendar runtime permission and a stored consent flag, stores the
 * list and posts a message to mUIHandler. Message 0 rebuilds every row, message 1 only rebinds
 * text, and messages 5 and 6 switch the empty-state tips. Expand, fold and row clicks all add to a
 * shared click counter that can turn a click into a recommendation dialog. Keyguard events and the
 * privacy switch swap the content view for a privacy view while a secure device is locked.
 */
package com.vivo.hiboard.card.staticcard.customcard.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.hiboard.CardPresenter;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.message.CardVisibleMessage2;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.report.ClickReporter;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.hiboard.basemodules.util.SwitchConstants;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.basemodules.util.TimeFormatUtils;
import com.vivo.hiboard.card.staticcard.customcard.common.anim.CardAnimationUtils;
import com.vivo.hiboard.card.staticcard.customcard.common.recommend.RecommendHelper;
import com.vivo.hiboard.card.staticcard.customcard.common.widget.AbstractCardView;
import com.vivo.hiboard.card.staticcard.customcard.schedule.presenter.SchedulePresenter;
import com.vivo.hiboard.common.log.HiLogger;
import com.vivo.mirafen.permission.PermissionManager;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.hiboard.typography.TextPaintUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Card view for the schedule card, using card type 3 in its visibility messages and click reports;
 * its presenter supplies data and handles opening schedules and notes.
 */
public class ScheduleCard extends AbstractCardView {
    private Drawable mExpandDrawable;
    private ImageView mExpandImageBtn;
    private ViewGroup mExpandView;
    private Drawable mFoldDrawable;
    private ViewGroup mFoldView;
    private ViewGroup mHeaderView;
    private String mImgHint;
    private TextView mPermissionBtn;
    private TextView mPermissionContent;
    private ViewStub mPermissionExpressedStub;
    private View mPermissionLayout;
    private SchedulePresenter mPresenter;
    private String mRecordHint;
    private TextView mTipsView;
    /**
     * One holder per inflated row, where position i matches row view id i and list entry i. It
     * stays null until the first message 0, which is why message 1 falls back to sending message
     * 0.
     */
    private List<ScheduleItemHolder> mViewHolderLists;
    private View mCardContainer = null;
    private View mContentView = null;
    /**
     * Replaced as a whole by refreshView. The handler, the row click listener and
     * setExpandImageBtnVisible all read it by index, so every row index must stay below its size.
     */
    private List<ScheduleInfo> mScheduleLists = new ArrayList();
    /**
     * The handler compares msg.what against the literal values 0, 1, 5 and 6, which match these
     * constants.
     */
    private final int MSG_UPDATE_ALLVIEWS = 0;
    private final int MSG_UPDATE_ALLDATAS = 1;
    /**
     * Same values as the literal 2 (rows kept in the fold layout) and 4 (row cap) used in the
     * handler, expandCard, applyItemBackground, updateLayouts and setExpandImageBtnVisible.
     */
    private final int MAX_FOLDED_COUNT = 2;
    private final int MAX_TOTAL_COUNT = 4;
    private final int MSG_UPDATE_SHOW_PERMISSION_TIPS = 5;
    private final int MSG_UPDATE_SHOW_PERMISSION_EXPRESSED_TIPS = 6;
    /**
     * True between expandCard and foldCard; it decides row backgrounds and whether updateLayouts
     * leaves the expand layout visible after a rebuild.
     */
    private boolean mExpanded = false;
    /**
     * Each expand, fold and row click adds one; shouldShowRecommandAlert reads it to decide when
     * to show the recommendation dialog.
     */
    private int mClickedCount = 0;
    /**
     * -1 until the first recommendation dialog; after that it holds the wall-clock millis when the
     * dialog was last shown.
     */
    private long mLastRecommandTime = -1;
    private final String TAG = "ScheduleCard";
    private Context mContext;
    /**
     * Starts true, becomes false on message 5, and is set back to true by refreshView once both
     * checks pass. It picks the tips text, the tips click target, and whether a move-in reloads
     * schedules.
     */
    private boolean hasCalendarPermission = true;
    /**
     * All view updates from refreshView go through this handler, so the list swap and the row
     * rebuild reach the views through its message queue.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            int index = 0;
            // Dispatch: what 0 rebuilds the rows, 1 rebinds text, 5 marks the permission as
            // missing, and 6 only refreshes the tips; any other value does nothing here.
            if (what != 0) {
                if (what != 1) {
                    if (what != 5) {
                        if (what == 6) {
                            ScheduleCard.this.updateTips();
                        }
                    } else {
                        ScheduleCard.this.hasCalendarPermission = false;
                        ScheduleCard.this.updateTips();
                    }
                } else if (ScheduleCard.this.mViewHolderLists != null) {
                    HiLogger.Logger.debug("ScheduleCard", "Update all datas,ScheduleCardSize==" + ScheduleCard.this.mViewHolderLists.size());
                    // Flag 2 is Pattern.CASE_INSENSITIVE, so marker case in note text does not
                    // matter.
                    Pattern imagePattern = Pattern.compile("__END_OF_PART__.*?__END_OF_PART__", 2);
                    Pattern recordPattern = Pattern.compile("__RECORD__", 2);
                    // Rebinds text only, reusing the item views built by message 0. refreshView
                    // sends message 1 only when the new list size equals the old one, and the loop
                    // stops at the end of the list if it is shorter than the rows.
                    while (index < ScheduleCard.this.mViewHolderLists.size() && index < ScheduleCard.this.mScheduleLists.size()) {
                        // Status 0 shows a start-end time range with the schedule label; status 1
                        // shows only the start time with the note label. For any other status the
                        // row keeps the text it had before.
                        if (((ScheduleInfo) ScheduleCard.this.mScheduleLists.get(index)).getStatus() == 0) {
                            ((ScheduleItemHolder) ScheduleCard.this.mViewHolderLists.get(index)).contentView.setText(((ScheduleInfo) ScheduleCard.this.mScheduleLists.get(index)).getTitle());
                            ((ScheduleItemHolder) ScheduleCard.this.mViewHolderLists.get(index)).timeView.setText(TimeFormatUtils.formatTimeRange(ScheduleCard.this.mContext, ((ScheduleInfo) ScheduleCard.this.mScheduleLists.get(index)).getStartTime(), ((ScheduleInfo) ScheduleCard.this.mScheduleLists.get(index)).getEndTime()));
                            ((ScheduleItemHolder) ScheduleCard.this.mViewHolderLists.get(index)).typeView.setText(ScheduleCard.this.mContext.getString(R.string.schedule));
                        } else if (((ScheduleInfo) ScheduleCard.this.mScheduleLists.get(index)).getStatus() == 1) {
                            // Replace embedded image and recording markers in notes with readable hints
                            String title = ((ScheduleInfo) ScheduleCard.this.mScheduleLists.get(index)).getTitle();
                            // The lazy .*? makes each pair of markers match separately, so
                            // "A__END_OF_PART__x__END_OF_PART__B" becomes "A" + image hint + "B".
                            // Two image blocks produce two hints rather than one span covering the
                            // text between them.
                            title = imagePattern.matcher(title).replaceAll(ScheduleCard.this.mImgHint);
                            title = recordPattern.matcher(title).replaceAll(ScheduleCard.this.mRecordHint);
                            ((ScheduleItemHolder) ScheduleCard.this.mViewHolderLists.get(index)).contentView.setText(title);
                            ((ScheduleItemHolder) ScheduleCard.this.mViewHolderLists.get(index)).timeView.setText(TimeFormatUtils.formatTime(ScheduleCard.this.mContext, ((ScheduleInfo) ScheduleCard.this.mScheduleLists.get(index)).getStartTime()));
                            ((ScheduleItemHolder) ScheduleCard.this.mViewHolderLists.get(index)).typeView.setText(ScheduleCard.this.mContext.getString(R.string.note));
                        }
                        index++;
                    }
                } else {
                    // A null holder list means no rows have been built, so there is nothing to
                    // rebind; message 0 builds them instead.
                    sendEmptyMessage(0);
                }
            } else {
                // Both containers are emptied first; otherwise old rows would remain next to the
                // new ones, and the indexed addView calls below would insert among stale children.
                ScheduleCard.this.mFoldView.removeAllViews();
                ScheduleCard.this.mExpandView.removeAllViews();
                // A fresh list that initViewHolder appends to, so holder i is created in the same
                // pass as row i.
                ScheduleCard.this.mViewHolderLists = new ArrayList();
                // Caps the rows at 4. For example, 6 entries give 4 rows: rows 0 and 1 folded,
                // rows 2 and 3 in the expand layout.
                int min = Math.min(ScheduleCard.this.mScheduleLists.size(), 4);
                HiLogger.Logger.debug("ScheduleCard", "Update all Views,ScheduleCardSize==" + min);
                int noteCount = 0;
                int scheduleCount = 0;
                // Counts run over the whole list, not only the rows shown. For example, 5
                // schedules and 1 note report 5 and 1 even though only 4 rows are built.
                for (int j = 0; j < ScheduleCard.this.mScheduleLists.size(); j++) {
                    if (((ScheduleInfo) ScheduleCard.this.mScheduleLists.get(j)).getStatus() == 0) {
                        scheduleCount++;
                    } else if (((ScheduleInfo) ScheduleCard.this.mScheduleLists.get(j)).getStatus() == 1) {
                        noteCount++;
                    }
                }
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("num_1", String.valueOf(scheduleCount));
                hashMap.put("num_2", String.valueOf(noteCount));
                ReportManager.getInstance().reportEvent(1, "00015|035", hashMap);
                Pattern imagePattern = Pattern.compile("__END_OF_PART__.*?__END_OF_PART__", 2);
                Pattern recordPattern = Pattern.compile("__RECORD__", 2);
                while (index < min) {
                    View itemView = LayoutInflater.from(ScheduleCard.this.mContext).inflate(R.layout.schedule_card_item, (ViewGroup) null);
                    // The view id must equal the list position, because the row click listener
                    // uses getId() as the index into mScheduleLists.
                    itemView.setId(index);
                    if (index < 2) {
                        ScheduleCard.this.mFoldView.addView(itemView, index);
                    } else {
                        // Subtracting 2 puts the third row at child 0 of the expand layout and the
                        // fourth at child 1.
                        ScheduleCard.this.mExpandView.addView(itemView, index - 2);
                    }
                    // Runs before initViewHolder, so the background uses only position and count;
                    // mExpanded decides the case.
                    ScheduleCard.this.applyItemBackground(itemView, index, min);
                    ScheduleCard.this.initViewHolder(itemView);
                    if (((ScheduleInfo) ScheduleCard.this.mScheduleLists.get(index)).getStatus() == 0) {
                        ((ScheduleItemHolder) ScheduleCard.this.mViewHolderLists.get(index)).contentView.setText(((ScheduleInfo) ScheduleCard.this.mScheduleLists.get(index)).getTitle());
                        ((ScheduleItemHolder) ScheduleCard.this.mViewHolderLists.get(index)).timeView.setText(TimeFormatUtils.formatTimeRange(ScheduleCard.this.mContext, ((ScheduleInfo) ScheduleCard.this.mScheduleLists.get(index)).getStartTime(), ((ScheduleInfo) ScheduleCard.this.mScheduleLists.get(index)).getEndTime()));
                        ((ScheduleItemHolder) ScheduleCard.this.mViewHolderLists.get(index)).typeView.setText(ScheduleCard.this.mContext.getString(R.string.schedule));
                    } else if (((ScheduleInfo) ScheduleCard.this.mScheduleLists.get(index)).getStatus() == 1) {
                        String title = ((ScheduleInfo) ScheduleCard.this.mScheduleLists.get(index)).getTitle();
                        title = imagePattern.matcher(title).replaceAll(ScheduleCard.this.mImgHint);
                        title = recordPattern.matcher(title).replaceAll(ScheduleCard.this.mRecordHint);
                        ((ScheduleItemHolder) ScheduleCard.this.mViewHolderLists.get(index)).contentView.setText(title);
                        ((ScheduleItemHolder) ScheduleCard.this.mViewHolderLists.get(index)).timeView.setText(TimeFormatUtils.formatTime(ScheduleCard.this.mContext, ((ScheduleInfo) ScheduleCard.this.mScheduleLists.get(index)).getStartTime()));
                        ((ScheduleItemHolder) ScheduleCard.this.mViewHolderLists.get(index)).typeView.setText(ScheduleCard.this.mContext.getString(R.string.note));
                    }
                    index++;
                }
                // updateLayouts then sets the tips, expand button and expand layout visibility for
                // the new row count.
                ScheduleCard.this.requestLayout();
                ScheduleCard.this.updateLayouts(min);
            }
            super.handleMessage(msg);
        }
    };

    public ScheduleCard(Context context) {
        this(context, null);
    }

    public ScheduleCard(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ScheduleCard(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    /**
     * All shorter constructors chain here. mContext keeps the inflating context for strings,
     * inflation and permission queries.
     */
    public ScheduleCard(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.mContext = context;
        this.mCardTypeId = 3;
    }

    public void setPresenter(SchedulePresenter schedulePresenter) {
        this.mPresenter = schedulePresenter;
    }

    /**
     * Untyped overload that casts; passing anything other than a SchedulePresenter throws
     * ClassCastException.
     */
    public void setPresenter(Object obj) {
        setPresenter((SchedulePresenter) obj);
    }

    @Override
    protected void changeMoreViewVisibility(boolean visible) {
        super.changeMoreViewVisibility(visible);
    }

    @Override
    protected void onFinishInflate() {
        // Caches hint strings and icons, then looks up views. mTipsView and the permission stub
        // must be found before updateTips runs, because updateTips uses both.
        super.onFinishInflate();
        this.mCardType = 3;
        HiLogger.Logger.debug("ScheduleCard", "onFinishInflate");
        this.mImgHint = this.mContext.getString(R.string.schedule_img_hint);
        this.mRecordHint = this.mContext.getString(R.string.schedule_record_hint);
        this.mExpandDrawable = this.mContext.getResources().getDrawable(R.drawable.expand_icon, null);
        this.mFoldDrawable = this.mContext.getResources().getDrawable(R.drawable.fold_icon, null);
        this.mHeaderView = (ViewGroup) findViewById(R.id.card_headline);
        this.mTipsView = (TextView) findViewById(R.id.schedule_empty_tips);
        // With permission the presenter handles the empty-tips click; without it, the click opens
        // the permission settings instead.
        this.mTipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HiLogger.Logger.debug("ScheduleCard", "onClick: hasPermission = " + ScheduleCard.this.hasCalendarPermission);
                if (ScheduleCard.this.hasCalendarPermission) {
                    ScheduleCard.this.mPresenter.onEmptyTipsClick();
                } else {
                    PermissionManager.getInstance().openPermissionSettings(ScheduleCard.this.mContext);
                }
            }
        });
        this.mPermissionExpressedStub = (ViewStub) findViewById(R.id.viewstub_permission);
        updateTips();
        this.mFoldView = (ViewGroup) findViewById(R.id.schedule_fold_layout);
        this.mExpandView = (ViewGroup) findViewById(R.id.schedule_expand_layout);
        this.mExpandImageBtn = (ImageView) findViewById(R.id.card_headline_expand);
        // The toggle goes by the expand layout's current visibility, not mExpanded, and clicks
        // during an animation are ignored. The second report argument is 0 for fold and 1 for
        // expand.
        this.mExpandImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ScheduleCard.this.isAnimating()) {
                    return;
                }
                if (ScheduleCard.this.mExpandView.getVisibility() == 0) {
                    ScheduleCard.this.foldCard();
                    ClickReporter reporter = ClickReporter.getInstance();
                    ReportManager.getInstance();
                    reporter.reportExpandClick(3, 0, ScheduleCard.this.mPresenter.getCardPosition());
                    return;
                }
                ScheduleCard.this.expandCard();
                ClickReporter expandReporter = ClickReporter.getInstance();
                ReportManager.getInstance();
                expandReporter.reportExpandClick(3, 1, ScheduleCard.this.mPresenter.getCardPosition());
            }
        });
        this.mCardContainer = findViewById(R.id.schedule_card_layout);
        // Applies the day or night background once at inflate; resetCardBg and later theme changes
        // reapply it.
        onNightModeChange(ThemeManager.getInstance().isNightMode());
        this.mContentView = findViewById(R.id.card_content);
    }

    /**
     * If the consent flag is set, shows the normal tips. Otherwise it inflates the consent stub,
     * but only while mPermissionLayout is null, because a ViewStub can be inflated only once.
     */
    private void updateTips() {
        if (PermissionManager.getInstance().isPermissionExpressed("smart_launcher_permission_calendar_expressed", this.mContext)) {
            updateTipsNormal();
        } else if (this.mPermissionLayout == null) {
            this.mPermissionLayout = this.mPermissionExpressedStub.inflate();
            this.mPermissionBtn = (TextView) this.mPermissionLayout.findViewById(R.id.need_permisson_expresssed_btn);
            this.mPermissionContent = (TextView) this.mPermissionLayout.findViewById(R.id.need_permisson_expresssed_text);
            FontUtils.INSTANCE.setFontWeight(this.mPermissionBtn, 70);
            this.mPermissionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the flag under the same key that isPermissionExpressed is queried
                    // with, hides the consent layout, then asks the presenter to load schedules so
                    // refreshView runs again.
                    PrefsUtils.putValue(ScheduleCard.this.mContext, "smart_launcher_permission_calendar_expressed", SwitchConstants.VALUE_ON);
                    if (ScheduleCard.this.mPermissionLayout != null) {
                        ScheduleCard.this.mPermissionLayout.setVisibility(8);
                    }
                    if (ScheduleCard.this.mPresenter != null) {
                        ScheduleCard.this.mPresenter.loadSchedules();
                    }
                    ClickReporter.getInstance().reportCardClick(3, "-1", "1", ScheduleCard.this.mPresenter.getCardName(), ScheduleCard.this.mPresenter.getCardStyle(), ScheduleCard.this.mPresenter.getCardPosition(), "9");
                }
            });
        }
    }

    private void updateTipsNormal() {
        // With permission the tips show the two-part empty hint on two lines; without it, they
        // show the settings tip that the tips click listener acts on.
        if (this.hasCalendarPermission) {
            String part1 = getResources().getString(R.string.schedule_card_empty_hint_part1);
            String part2 = getResources().getString(R.string.schedule_card_empty_hint_part2);
            this.mTipsView.setText(part1 + "\n" + part2);
        } else {
            this.mTipsView.setText(getResources().getString(R.string.permission_calendar_setting_tip));
        }
        this.mTipsView.setVisibility(0);
    }

    /**
     * Called from onFinishInflate and resetCardBg, and by callers when the theme changes; it swaps
     * only the card background drawable.
     */
    public void onNightModeChange(boolean nightMode) {
        if (nightMode) {
            setBackgroundResource(R.drawable.card_bg_night);
        } else {
            setBackgroundResource(R.drawable.card_bg);
        }
    }

    public void fromLauncherInOut(boolean moveIn) {
        HiLogger.Logger.debug("ScheduleCard", "fromLauncherInOut: direction: " + moveIn);
        // A move-in counts only when some of the card's height is on screen; a move-in with zero
        // visible height sends no visibility message.
        if (moveIn && BaseUtils.getVisibleHeight(this) != 0) {
            HiLogger.Logger.debug("ScheduleCard", "fromLauncherInOut: move in");
            EventBus.getDefault().post(new CardVisibleMessage2(3));
            this.mPresenter.setCardVisible(true);
            // Schedules are reloaded on move-in only when the last refresh found calendar
            // permission missing and calendar permission is now granted.
            if (PermissionManager.getInstance().hasPermissions(this.mContext, new String[]{"android.permission.READ_CALENDAR"}) && !this.hasCalendarPermission) {
                HiLogger.Logger.debug("ScheduleCard", "fromLauncherInOut: resolve again!");
                this.mPresenter.loadSchedules();
            }
        }
        // Any move-out notifies the presenter that the user left, whatever the visible height.
        if (!moveIn) {
            this.mPresenter.onLeave("com.vivo.hiboard");
        }
    }

    /**
     * Delivered on the main thread by EventBus, so the view changes below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage keyguardStateMessage) {
        StringBuilder sb = new StringBuilder();
        sb.append("KeyguardOffOrOnMessage visibility: ");
        View view = this.mContentView;
        sb.append(view != null ? Integer.valueOf(view.getVisibility()) : null);
        sb.append(" privacySwitch: ");
        sb.append(this.mPrivacySwitch);
        sb.append(" locked: ");
        sb.append(keyguardStateMessage.isLocked());
        HiLogger.Logger.debug("ScheduleCard", sb.toString());
        if (this.mContentView != null && this.mPrivacyView != null) {
            // Hides content only when all of these hold: content is visible, the privacy switch is
            // off, the app module service exists, the device is secure, and it is locked. The
            // expand button is hidden as well.
            if (this.mContentView.getVisibility() == 0 && !this.mPrivacySwitch && this.mMainAppModuleService != null && this.mMainAppModuleService.getIsDeviceSecure() && keyguardStateMessage.isLocked()) {
                this.mContentView.setVisibility(8);
                this.mPrivacyView.setVisibility(0);
                this.mExpandImageBtn.setVisibility(8);
                BaseUtils.matchViewHeight(this.mPrivacyView, this.mContentView);
            }
            // Runs after the hide check; since it requires the unlocked state, it never undoes a
            // hide made by the same locked message.
            if (this.mContentView.getVisibility() != 0 && !keyguardStateMessage.isLocked()) {
                this.mContentView.setVisibility(0);
                this.mPrivacyView.setVisibility(8);
                setExpandImageBtnVisible();
                return;
            }
            return;
        }
        HiLogger.Logger.error("ScheduleCard", "mContentView or mPrivacyView is null");
    }

    /**
     * The stored switch value is also read by the keyguard handler on later lock events.
     */
    public void onPrivacySwitchChange(boolean isPrivacyOpen) {
        HiLogger.Logger.debug("ScheduleCard", "onPrivacySwitchChange isPrivacyOpen: " + isPrivacyOpen);
        this.mPrivacySwitch = isPrivacyOpen;
        // The switch on, no service, or a device that is not secure all mean content should show,
        // so any hidden content is restored.
        if (this.mPrivacySwitch || this.mMainAppModuleService == null || !this.mMainAppModuleService.getIsDeviceSecure()) {
            if (this.mContentView.getVisibility() != 0) {
                this.mContentView.setVisibility(0);
                this.mPrivacyView.setVisibility(8);
                setExpandImageBtnVisible();
                return;
            }
            return;
        }
        // Otherwise the content is hidden only if the keyguard is locked right now and the content
        // is still visible.
        if (this.mMainAppModuleService.getIsKeyguardLocked() && this.mContentView.getVisibility() == 0) {
            this.mContentView.setVisibility(8);
            this.mPrivacyView.setVisibility(0);
            this.mExpandImageBtn.setVisibility(8);
            BaseUtils.matchViewHeight(this.mPrivacyView, this.mContentView);
        }
    }

    private void setExpandImageBtnVisible() {
        // The button shows only with more than 2 entries; for example 3 entries show it and 2 hide
        // it. The min with 4 does not change this result.
        if (Math.min(this.mScheduleLists.size(), 4) <= 2) {
            this.mExpandImageBtn.setVisibility(8);
        } else {
            this.mExpandImageBtn.setVisibility(0);
        }
    }

    @Override
    protected void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        // An id of -1 is View.NO_ID. Exposure is reported when the screen check is not needed or
        // the screen state is valid.
        if (view.getId() != -1 && visibility == 0 && (!BaseUtils.needCheckScreenState() || (BaseUtils.needCheckScreenState() && BaseUtils.isScreenStateValid()))) {
            BaseUtils.reportCardExposure(this);
            EventBus.getDefault().post(new CardVisibleMessage2(3));
            if (this.mPresenter != null) {
                this.mPresenter.setCardVisible(true);
            }
        }
        // On GONE, the presenter is told the user left only when the changed view's string form
        // starts with the launcher prefix.
        if (visibility == 8 && view.toString().startsWith("com.evmerel.launcher2") && this.mPresenter != null) {
            this.mPresenter.onLeave("com.vivo.hiboard");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching marks the card invisible and notifies the presenter that the user left.
        super.onDetachedFromWindow();
        if (this.mPresenter != null) {
            this.mPresenter.setCardVisible(false);
            this.mPresenter.onLeave("com.vivo.hiboard");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // During an expand or fold animation, drawing is clipped to the animated height so content
        // below it is not painted.
        if (isAnimating()) {
            canvas.clipRect(0, 0, getWidth(), getActualHeight());
        }
        super.onDraw(canvas);
    }

    @Override
    protected void foldCard() {
        HiLogger.Logger.debug("ScheduleCard", "foldCard");
        // The click is counted before the recommendation check, so a fold can itself be the click
        // that triggers the dialog and is then skipped.
        this.mClickedCount++;
        if (shouldShowRecommandAlert()) {
            return;
        }
        this.mExpanded = false;
        // When folded, the second folded row becomes the bottom row, so it gets the rounded
        // background.
        View childAt = this.mFoldView.getChildAt(1);
        if (childAt != null) {
            childAt.setBackground(getRoundBgDrawable());
        }
        CardAnimationUtils.animateExpandView(this, this.mExpandView, false, false);
        CardAnimationUtils.animateExpandIcon(this.mExpandImageBtn, true);
    }

    @Override
    protected void expandCard() {
        HiLogger.Logger.debug("ScheduleCard", "expandCard");
        this.mClickedCount++;
        if (shouldShowRecommandAlert()) {
            return;
        }
        List<ScheduleInfo> list = this.mScheduleLists;
        // Expanding does nothing with 2 or fewer entries. Otherwise the second row switches to the
        // square background so it joins the expand rows below it.
        if (list != null && list.size() > 2) {
            this.mExpanded = true;
            View childAt = this.mFoldView.getChildAt(1);
            if (childAt != null) {
                childAt.setBackground(getRectBgDrawable());
            }
            CardAnimationUtils.animateExpandView(this, this.mExpandView, true, false);
            CardAnimationUtils.animateExpandIcon(this.mExpandImageBtn, false);
        }
    }

    /**
     * Order matters: no runtime permission sends message 5, missing consent sends message 6, and
     * only after both checks pass is the list stored. In those two early cases the previous rows
     * stay on screen.
     */
    public void refreshView(List<ScheduleInfo> list) {
        boolean granted = PermissionManager.getInstance().hasPermissions(this.mContext, new String[]{"android.permission.READ_CALENDAR"});
        HiLogger.Logger.debug("ScheduleCard", "refreshView: hasCalendarPermission = " + granted);
        if (!granted) {
            this.mUIHandler.sendEmptyMessage(5);
            return;
        }
        if (!PermissionManager.getInstance().isPermissionExpressed("smart_launcher_permission_calendar_expressed", this.mContext)) {
            HiLogger.Logger.debug("ScheduleCard", "refreshView: calendar permission is not expressed!!!");
            this.mUIHandler.sendEmptyMessage(6);
            return;
        }
        this.hasCalendarPermission = true;
        if (list != null && list.size() >= 0) {
            // A size change rebuilds the rows. For example, going from 3 to 5 entries sends
            // message 0, while going from 3 to 3 sends message 1 and only rewrites text on the
            // existing rows.
            if (list.size() != this.mScheduleLists.size()) {
                this.mScheduleLists = list;
                this.mUIHandler.sendEmptyMessage(0);
                return;
            }
            this.mScheduleLists = list;
            this.mUIHandler.sendEmptyMessage(1);
            return;
        }
        // A null list is reported as an exception event with card id 3, and the shown rows are
        // left unchanged.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("exception_id", "2");
        hashMap.put("card_id", String.valueOf(3));
        ReportManager.getInstance().reportEvent(0, "00048|035", hashMap);
    }

    /**
     * Expanded: only the last row gets the rounded background. Folded: only the last row of a 1-
     * or 2-row card does. For example, with count 3 and the card folded, no row is set here;
     * foldCard sets the second row later.
     */
    private void applyItemBackground(View view, int position, int count) {
        if (this.mExpanded) {
            if (position == count - 1) {
                view.setBackground(getRoundBgDrawable());
                return;
            }
            return;
        }
        if ((count == 1 && position == 0) || (count == 2 && position == 1)) {
            view.setBackground(getRoundBgDrawable());
        }
    }

    private Drawable getRoundBgDrawable() {
        return getResources().getDrawable(R.drawable.schedule_item_bg_round, null);
    }

    private Drawable getRectBgDrawable() {
        return getResources().getDrawable(R.drawable.schedule_item_bg_rect, null);
    }

    private void updateLayouts(int count) {
        List<ScheduleItemHolder> list = this.mViewHolderLists;
        // Only the first row's top margin view is made visible; the other rows keep the layout
        // default.
        if (list != null && list.size() > 0) {
            this.mViewHolderLists.get(0).marginTopView.setVisibility(0);
        }
        // 0 rows show the tips through updateTips, 1 or 2 rows hide the tips and the button, and 3
        // or more hide the tips and show the button, leaving the expand layout visible if the card
        // was expanded.
        if (count <= 2) {
            if (count == 0) {
                updateTips();
            } else {
                this.mTipsView.setVisibility(8);
            }
            this.mExpandImageBtn.invalidate();
            this.mExpandImageBtn.setVisibility(8);
        } else {
            HiLogger.Logger.debug("ScheduleCard", "mExpanded==" + this.mExpanded);
            if (this.mExpanded) {
                this.mExpandView.setVisibility(0);
            }
            this.mTipsView.setVisibility(8);
            this.mExpandImageBtn.invalidate();
            this.mExpandImageBtn.setVisibility(0);
        }
        // Posted to mHandler, so the expand layout is hidden after this pass finishes, and only if
        // the card is still folded when the runnable runs.
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ScheduleCard.this.mExpanded) {
                    ScheduleCard.this.mExpandView.setVisibility(8);
                }
            }
        });
    }

    /**
     * Must run once per row in position order, after mViewHolderLists is replaced, so that the
     * appended holder lands at the row's index.
     */
    private void initViewHolder(View view) {
        ScheduleItemHolder scheduleItemHolder = new ScheduleItemHolder();
        scheduleItemHolder.itemId = view.getId();
        scheduleItemHolder.marginTopView = view.findViewById(R.id.schedule_card_margin_top);
        scheduleItemHolder.contentView = (TextView) view.findViewById(R.id.schedule_card_content);
        scheduleItemHolder.timeView = (TextView) view.findViewById(R.id.schedule_card_time);
        scheduleItemHolder.typeView = (TextView) view.findViewById(R.id.schedule_card_type);
        TextPaintUtils.setFontWeight(scheduleItemHolder.contentView.getPaint(), 65);
        TextPaintUtils.setFontWeight(scheduleItemHolder.timeView.getPaint(), 75);
        TextPaintUtils.setFontWeight(scheduleItemHolder.typeView.getPaint(), 55);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                ScheduleCard.this.mClickedCount++;
                if (ScheduleCard.this.shouldShowRecommandAlert()) {
                    return;
                }
                int id = clickedView.getId();
                // Reads mScheduleLists at click time, so after message 1 rebinds the text, the
                // same row opens the new entry at that position.
                if (((ScheduleInfo) ScheduleCard.this.mScheduleLists.get(id)).getStatus() == 0) {
                    ScheduleCard.this.mPresenter.openSchedule(((ScheduleInfo) ScheduleCard.this.mScheduleLists.get(id)).getType(), ((ScheduleInfo) ScheduleCard.this.mScheduleLists.get(id)).getStartTime(), ((ScheduleInfo) ScheduleCard.this.mScheduleLists.get(id)).getEndTime());
                } else if (((ScheduleInfo) ScheduleCard.this.mScheduleLists.get(id)).getStatus() == 1) {
                    ScheduleCard.this.mPresenter.openNote(((ScheduleInfo) ScheduleCard.this.mScheduleLists.get(id)).getType(), false);
                }
                ClickReporter.getInstance().reportCardClick(3, "0", ScheduleCard.this.mPresenter.isAppInstalled() ? "1" : "2", ScheduleCard.this.mPresenter.getCardName(), ScheduleCard.this.mPresenter.getCardStyle(), ScheduleCard.this.mPresenter.getCardPosition(), null);
            }
        });
        this.mViewHolderLists.add(scheduleItemHolder);
    }

    private boolean shouldShowRecommandAlert() {
        // Only counts when the presenter reports the app as not installed; with the app installed,
        // clicks always go through.
        if (!this.mPresenter.isAppInstalled()) {
            int count = this.mClickedCount;
            // Fires on the 5th, 10th, 15th click and so on. For example, the 5th click shows the
            // dialog if none was shown today and swallows the click; the 10th click on the same
            // day logs a warning and proceeds.
            if (count > 1 && count % 5 == 0) {
                if (!isRecommandAlertToday(this.mLastRecommandTime)) {
                    showRecommandDialog(RecommendHelper.INSTANCE.getRecommendInfo(this.mContext, 2), 2);
                    this.mLastRecommandTime = System.currentTimeMillis();
                    return true;
                }
                HiLogger.Logger.warn("ScheduleCard", "has alerted today");
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public ViewGroup getContentView() {
        View view = this.mContentView;
        // Returns null when the content view was not found or is not a ViewGroup.
        if (view instanceof ViewGroup) {
            return (ViewGroup) view;
        }
        return null;
    }

    @Override
    public CardPresenter getPresenter() {
        return this.mPresenter;
    }

    @Override
    public void resetCardBg() {
        onNightModeChange(ThemeManager.getInstance().isNightMode());
        ImageView imageView = this.mExpandImageBtn;
        if (imageView != null) {
            imageView.setVisibility(0);
        }
    }

    @Override
    public void showForbiddenView(int type, int code, String text) {
        // While the forbidden view shows, the expand button is hidden; resetCardBg is the shown
        // path that makes it visible again.
        super.showForbiddenView(type, code, text);
        ImageView imageView = this.mExpandImageBtn;
        if (imageView != null) {
            imageView.setVisibility(8);
        }
    }

    /**
     * Caches one row's child views so the handler can rebind text without new lookups; itemId is
     * -1 until initViewHolder copies the row's view id.
     */
    private static class ScheduleItemHolder {
        private View marginTopView;
        private TextView contentView;
        private int itemId;
        private TextView timeView;
        private TextView typeView;

        private ScheduleItemHolder() {
            this.itemId = -1;
        }
    }
}
