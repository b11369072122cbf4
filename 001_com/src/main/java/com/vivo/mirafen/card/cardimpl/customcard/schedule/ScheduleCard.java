/*
 * Builds a card that lists upcoming calendar events and alarm-bearing notes for the next seven
 * days, and opens the matching calendar event or note when a row is tapped. refreshCard starts
 * getScheduleInfo, which queries both providers on a background worker, merges and sorts the rows,
 * and passes them to refreshView. refreshView checks the calendar permission and the stored
 * consent flag, stores the list in mScheduleLists, and posts a message to mUIHandler on the main
 * looper. The handler either rebuilds all row views or rewrites the text of the existing rows,
 * then updateLayouts decides between the empty tip, the folded two-row view and the expand button.
 * expandCard and foldCard switch the extra rows in and out, and mExpanded keeps that choice across
 * rebuilds.
 */
package com.vivo.mirafen.card.cardimpl.customcard.schedule;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CalendarContract;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.log.AppLog;
import app.threading.HeavyWorkerThread;
import card2.CustomCardAnimUtils;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel;
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.QuickServiceManager;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.permission.PermissionManager;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;

import eventbus.EventBus2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日程卡相关操作封装
 */

public class ScheduleCard extends AbstractCardLinearLayoutView {
    /**
     * Root of the card content, looked up in onFinishInflate; getContentView returns it only when
     * it is a ViewGroup.
     */
    private View mCardContainer = null;
    private View mContentView = null;
    private Drawable mExpandDrawable;
    private Drawable mFoldDrawable;
    /**
     * Current merged rows, sorted by the worker. refreshView replaces it from the worker thread,
     * and the handler and row click listeners read it on the main thread. A row view's id is its
     * index into this list.
     */
    private List<ScheduleInfo> mScheduleLists = new ArrayList<>();
    private ViewGroup mHeaderView;
    private ViewGroup mFoldView;
    private ViewGroup mExpandView;
    private ImageView mExpandImageBtn;
    private TextView mHeaderTitle;
    private TextView mTipsView;
    private TextView mTitleText;
    private TextView mTimeText;
    private TextView mTvType;
    private Context mContext;
    /**
     * One holder per inflated row, in the same order as the rows, so holder i describes
     * mScheduleLists entry i. It stays null until the first full rebuild, and the data-only update
     * falls back to a rebuild while it is null.
     */
    private List<ScheduleItemHolder> mViewHolderLists;
    /**
     * The four handler message codes are 0, 1, 5 and 6, and mUIHandler's switch dispatches on
     * them.
     */
    private final int MSG_UPDATE_ALLVIEWS = 0;
    private final int MSG_UPDATE_ALLDATAS = 1;
    /**
     * The folded card shows at most two rows and the expanded card at most four. Rows past the
     * fourth are never inflated, although they still count toward the size comparison in
     * refreshView.
     */
    private final int MAX_FOLDED_COUNT = 2;
    private final int MAX_TOTAL_COUNT = 4;
    private final int MSG_UPDATE_SHOW_PERMISSION_TIPS = 5;
    private final int MSG_UPDATE_SHOW_PERMISSION_EXPRESSED_TIPS = 6;
    /**
     * Fold state that survives rebuilds: updateLayouts and applyItemBackground read it to decide
     * visibility and corner backgrounds for freshly inflated rows.
     */
    private boolean mExpanded = false;
    private int mClickedCount = 0;
    private long mLastRecommandTime = -1;
    private String mImgHint;
    private String mRecordHint;
    private final String TAG = "ScheduleCard";

    /**
     * Caches the child views of one inflated row so that text and colours can be updated without
     * repeated lookups. itemId copies the row view's id, which is also its list index.
     */
    private static class ScheduleItemHolder {
        private int itemId = -1;
        private View itemView;
        private TextView timeText;
        private TextView typeText;
        private View marginTopView;
        private TextView contentText;
        private TextView timeSecLineText;
    }

    /**
     * Starts true and is set false only by the permission-missing message. While false, tapping
     * the tip opens app settings, and onMovingInMiraFen triggers a reload once the permission is
     * granted.
     */
    private boolean hasCalendarPermission = true;

    /**
     * 审视设置，需要用户提供日历权限
     */
    private View mPermissionLayout;
    private TextView mPermissionBtn;
    private TextView mPermissionContent;
    private ViewStub mPermissionExpressedStub;
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms. Both queries use it as the upper bound, so a note
     * alarm or event start at now + 604,800,000 or later is left out.
     */
    private final long DURA_ONE_WEEK = 7 * 24 * 60 * 60 * 1000L;//查询时间间隔（7天）
    /**
     * Localised joiner placed between the start and end times in row content descriptions. Each
     * "-" in a formatted time range is replaced by it before the range is read aloud.
     */
    private String talkbackTo;


    /**
     * Intent action and activity class names used by jumpToSelectedNote. The locked flag decides
     * which of the two activities is targeted.
     */
    private final String ACTION_NOTES = "WIDGET_VIEW_NOTE";
    private final String ACTIVITY = "com.android.notes.EditWidget";
    private final String ACTIVITY_NOTES = "com.android.notes.Notes";


    /**
     * Convenience constructors chain down to the four-argument one, so the context field and card
     * type id are set whichever constructor inflation uses.
     */
    public ScheduleCard(Context context) {
        this(context, null);
    }

    public ScheduleCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScheduleCard(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ScheduleCard(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        // The same 3 is passed as the card id in every report call and start request in this
        // class.
        mCardTypeId = 3;
        // Read once here from the application context, not the view context, and reused for every
        // content description.
        talkbackTo = BaseUtils.getStringById(AppContextProvider.getContext(), R.string.talk_back_to);

    }

    /**
     * Wires up all views once inflation completes, so every lookup below depends on the card
     * layout ids. updateTips runs early, before the row containers are looked up, and it touches
     * only the tip view and the consent stub.
     */
    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardType = 3;
        AppLog.debugLegacy(TAG, "onFinishInflate");
        mImgHint = mContext.getString(R.string.schedule_img_hint);
        mRecordHint = mContext.getString(R.string.schedule_record_hint);
        // Loaded but not read in this class. The expand button icon is set from resource ids
        // instead.
        mExpandDrawable = mContext.getResources().getDrawable(R.drawable.expand_icon, null);
        mFoldDrawable = mContext.getResources().getDrawable(R.drawable.fold_icon, null);
        mHeaderView = findViewById(R.id.card_headline);
        mTipsView = findViewById(R.id.schedule_empty_tips);
        FontSizeUtils.limitFontSize(mContext, mTipsView, 5);
        // The empty-state tip has two roles. With calendar permission it opens the agenda, and
        // without it the same text (set by updateTipsNormal) sends the user to this app's settings
        // page.
        mTipsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.debugLegacy(TAG, "onClick: hasPermission = " + hasCalendarPermission);
                if (hasCalendarPermission) {
                    jumpToCalendarEvents();
                } else {
                    PermissionManager.getInstance().openAppSettings(mContext);
                }

            }
        });
        setContentDescription(getResources().getString(R.string.permanent_schedule_card_talkback));
        /**
         * 审视设置，需要用户提供日历权限给出提示
         */
        mPermissionExpressedStub = findViewById(R.id.viewstub_permission);
        updateTips();
        mFoldView = findViewById(R.id.schedule_fold_layout);
        mExpandView = findViewById(R.id.schedule_expand_layout);
        mExpandImageBtn = findViewById(R.id.card_headline_expand);
        mExpandImageBtn.setImageResource(NightModeManager.getInstance().isNightMode() ? R.drawable.card_title_expand_icon_white
                : R.drawable.card_title_expand_icon);
        setFoldExpandDescription(mExpanded, mExpandImageBtn);
        mExpandImageBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a fold or expand animation runs, so the two can't
                // overlap. The current visibility of the expand container, not mExpanded, picks
                // the direction, and the report passes 0 for fold and 1 for expand.
                if (isAnimating()) {
                    return;
                }
                if (mExpandView.getVisibility() == VISIBLE) {
                    foldCard();
                    VivoDataReporter.getInstance();
                    DataReportHelper2.getInstance().reportFoldExpand(3, 0, getCardPos());
                } else {
                    expandCard();
                    VivoDataReporter.getInstance();
                    DataReportHelper2.getInstance().reportFoldExpand(3, 1, getCardPos());
                }
            }
        });
        ReflectUtils2.setNightMode(mExpandImageBtn, 0);
        mCardContainer = findViewById(R.id.schedule_card_layout);
        // Called before mHeaderTitle is looked up, so its null check skips the title here and the
        // colour is set a few lines below instead. mTipsView and mExpandImageBtn are already
        // assigned, which matters because onNightModeChanged dereferences them without a null
        // check.
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
        mContentView = findViewById(R.id.card_content);
        mHeaderTitle = findViewById(R.id.card_headline_title);
        ReflectUtils2.setNightMode(mHeaderView, 0);
        mHeaderTitle.setTextColor(mContext.getColor(NightModeManager.getInstance().isNightMode() ? R.color.color_E6FFFFFF : R.color.card_headline_title_text_color));
        // The expand button is reported to accessibility services as not clickable, with its click
        // action removed and an empty class name. Its fold state is exposed through
        // setFoldExpandDescription instead.
        ViewCompat.setAccessibilityDelegate(mExpandImageBtn, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(false);
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                info.setClassName("");
            }
        });
        // The registration check keeps repeated inflate callbacks from registering the same card
        // twice on the event bus.
        if (!EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().register(this);
        }


    }

    /**
     * 审视设置，需要用户提供日历权限
     */
    private void updateTips() {
        // Shows the consent panel while the stored flag is not set, otherwise the normal tip text.
        // The ViewStub can be inflated only once, so the null check on mPermissionLayout ensures
        // inflation and listener setup happen a single time. Later calls leave the panel as it is.
        boolean hasStoragePermission = PermissionManager.getInstance().isTargetPermissionExpressed("smart_launcher_permission_calendar_expressed", mContext);
        if (!hasStoragePermission) {
            if (mPermissionLayout == null) {
                mPermissionLayout = mPermissionExpressedStub.inflate();
                mPermissionBtn = mPermissionLayout.findViewById(R.id.need_permisson_expresssed_btn);
                FontSizeUtils.limitFontSize(mContext, mPermissionBtn, 5);
                AccessibilityUtils.INSTANCE.setAccessibilityClassName(mPermissionBtn, Button.class.getName(), null);
                mPermissionContent = mPermissionLayout.findViewById(R.id.need_permisson_expresssed_text);
                FontSizeUtils.limitFontSize(mContext, mPermissionContent, 5);
                mPermissionContent.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
                mPermissionBtn.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(70));
                mPermissionBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Storing the flag first matters: refreshCard leads back to refreshView,
                        // which checks this same flag, so the data queries now reach the list
                        // update instead of showing the panel again.
                        SharedPreferenceUtils.putValue(mContext, "smart_launcher_permission_calendar_expressed", MirafenSettingUris.typeDefault);
                        if (mPermissionLayout != null) {
                            mPermissionLayout.setVisibility(View.GONE);
                        }
                        refreshCard(null, null);
                        DataReportHelper2.getInstance().reportCardClick(3, "-1", "1", getCardExposedType(), getOpenId(), getCardPos(), "9");
                        setContentDescription(getResources().getString(R.string.permanent_schedule_card_talkback));
                    }
                });
                // While the consent panel is up, the card announces the authorisation variant of
                // its description. Tapping the button restores the regular one.
                setContentDescription(getResources().getString(R.string.permanent_schedule_card_talkback_authorized));
            }
        } else {
            updateTipsNormal();
        }
    }

    /**
     * With permission, the tip is two localised parts joined by a newline, except at system font
     * level 7, where they are joined directly (likely to save vertical space). Without permission
     * it shows the settings hint. The tip is made visible in both cases.
     */
    private void updateTipsNormal() {
        if (hasCalendarPermission) {
            String part1 = getResources().getString(R.string.schedule_card_empty_hint_part1);
            String part2 = getResources().getString(R.string.schedule_card_empty_hint_part2);
            if (FontSizeUtils.getSystemLevel(mContext) == 7) {
                mTipsView.setText(part1 + part2);
            } else {
                mTipsView.setText(part1 + "\n" + part2);
            }
        } else {
            mTipsView.setText(getResources().getString(R.string.permission_calendar_setting_tip));
        }
        mTipsView.setVisibility(View.VISIBLE);
    }


    /**
     * Opens the calendar agenda screen with beginTime -1. If the calendar package is missing, it
     * shows an install dialog for the bundled APK and returns without starting anything. The start
     * goes through mMainAppModuleService and is skipped when that service is null. Failures are
     * only logged.
     */
    private void jumpToCalendarEvents() {
        if (!AppUtils2.isAppInstalled(mContext, "com.evmerel.calendar")) {
            QuickServiceManager.INSTANCE.showApkInstallDialog(mContext, "/system/custom/app/VivoCalendar/VivoCalendar.apk", mContext.getString(R.string.calendar_install_message));
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.evmerel.calendar",
                    "com.evmerel.calendar.agenda.AgendaActivity"));
            intent.putExtra("beginTime", -1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			if (mMainAppModuleService != null) {
				mMainAppModuleService.startToActivityFromDismiss(intent, mContext, -1, String.valueOf(3));
			}
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "jumpToCalendarEvents error", e);
        }
    }

    private void jumpToSelectedCal(int id, long beginTime, long endTime) {
        if (!AppUtils2.isAppInstalled(mContext, "com.evmerel.calendar")) {
            QuickServiceManager.INSTANCE.showApkInstallDialog(mContext, "/system/custom/app/VivoCalendar/VivoCalendar.apk", mContext.getString(R.string.calendar_install_message));
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.evmerel.calendar");
            Uri.Builder builder = CalendarContract.CONTENT_URI
                    .buildUpon();
            builder.appendEncodedPath("events/" + id);
            intent.setData(builder.build());
            intent.putExtra("beginTime", beginTime);
            intent.putExtra("endTime", endTime);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			if (mMainAppModuleService != null) {
				mMainAppModuleService.startToActivityFromDismiss(intent, mContext, -1, String.valueOf(3));
			}
            // The jump report sends "1" for calendar rows, while jumpToSelectedNote sends "0" for
            // notes.
            DataReportHelper2.getInstance().reportCardJump(3, "1");
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "jumpToCalendarEvents error", e);
        }
    }


    /**
     * Opens one note by its row id, sent as a long extra together with the locked and encrypted
     * flags. The row listener always passes false for the locked flag, so the edit activity is the
     * one used from this card. Exceptions are swallowed without logging.
     */
    private void jumpToSelectedNote(int id, boolean isNoteAppLocked) {
        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putLong("id", id);
            bundle.putBoolean("isNoteAppLocked", isNoteAppLocked);
            bundle.putBoolean("isEncrypted", false);
            intent.setAction(ACTION_NOTES);
            intent.putExtras(bundle);
            intent.putExtra("come_from", "mirafen");
            if (isNoteAppLocked) {
                intent.setClassName("com.android.notes", ACTIVITY_NOTES);
            } else {
                intent.setClassName("com.android.notes", ACTIVITY);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			if (mMainAppModuleService != null) {
				mMainAppModuleService.startToActivityFromDismiss(intent, mContext, -1, String.valueOf(3));
			}
            DataReportHelper2.getInstance().reportCardJump(3, "0");
        } catch (Exception e) {

        }
    }


    /**
     * Builds the Instances query URI with the time window as path segments, e.g. start 1,000 and
     * end 604,801,000 give ".../instances/when/1000/604801000". The provider expands recurring
     * events into one row per occurrence in that window.
     */
    private Uri buildQueryUri(long startMillis, long endMillis) {
        return Uri.withAppendedPath(CalendarContract.Instances.CONTENT_URI, startMillis + "/" + endMillis);
    }

    /**
     * 刷新视图
     */
    private void refreshView(List<ScheduleInfo> mList) {
        //查询之前先判断有没有日历权限
        boolean hasPermission = PermissionManager.getInstance()
                .checkPermissionsGranted(mContext, "android.permission.READ_CALENDAR");
        // Runs on the worker thread, so it only stores the list and posts messages, and all view
        // work happens in mUIHandler. It checks in order: the runtime READ_CALENDAR permission,
        // then the stored consent flag, and only then updates the list.
        AppLog.debugLegacy(TAG, "refreshView: hasCalendarPermission = " + hasPermission);
        if (!hasPermission) {
            // The permission-missing path returns without calling onCardLoadFinish, and only the
            // fully permitted path below signals load completion.
            mUIHandler.sendEmptyMessage(MSG_UPDATE_SHOW_PERMISSION_TIPS);

        } else {
            boolean hasStoragePermission = PermissionManager.getInstance().isTargetPermissionExpressed("smart_launcher_permission_calendar_expressed", mContext);
            if (!hasStoragePermission) {
                AppLog.debugLegacy(TAG, "refreshView: calendar permission is not expressed!!!");
                mUIHandler.sendEmptyMessage(MSG_UPDATE_SHOW_PERMISSION_EXPRESSED_TIPS);
                return;
            }
            hasCalendarPermission = true;
            // Choosing the message: a size change forces a full rebuild, while an equal size only
            // rewrites texts in the existing rows. Example: 3 rows before and 3 now gives the
            // data-only update, and 4 before and 5 now rebuilds, even though only 4 rows are drawn
            // either way.
            if (mList != null && mList.size() >= 0) {
                if (mList.size() != (mScheduleLists.size())) {
                    mScheduleLists = mList;
                    mUIHandler.sendEmptyMessage(MSG_UPDATE_ALLVIEWS);
                } else {
                    mScheduleLists = mList;
                    mUIHandler.sendEmptyMessage(MSG_UPDATE_ALLDATAS);
                }
            } else {
                // A null list is reported as an exception event and leaves the displayed rows
                // untouched.
                Map<String, String> infoMap = new HashMap<>();
                infoMap.put("exception_id", "2");
                infoMap.put("card_id", String.valueOf(3));
                VivoDataReporter.getInstance().reportEvent(0, "00048|035", infoMap);
            }
            onCardLoadFinish();
        }
    }

    /**
     * Called after every full rebuild with the number of inflated rows (0 to 4). Zero rows shows
     * the tip again through updateTips. Up to two rows hides the expand button. Three or four rows
     * shows it, and reopens the expand container if the card was expanded.
     */
    private void updateLayouts(int count) {
        if (mViewHolderLists != null && mViewHolderLists.size() > 0) {
            mViewHolderLists.get(0).marginTopView.setVisibility(View.VISIBLE);
        }
        if (count <= MAX_FOLDED_COUNT) {
            if (count == 0) {
                updateTips();
            } else {
                mTipsView.setVisibility(View.GONE);
            }
            mExpandImageBtn.invalidate();
            mExpandImageBtn.setVisibility(GONE);
        } else {
            AppLog.debugLegacy(TAG, "mExpanded==" + mExpanded);
            if (mExpanded) {
                mExpandView.setVisibility(View.VISIBLE);
            }
            mTipsView.setVisibility(View.GONE);
            mExpandImageBtn.invalidate();
            mExpandImageBtn.setVisibility(View.VISIBLE);
        }
        // The hide is posted to mHandler rather than done inline, so it runs after the current
        // message has finished. This covers rebuilds that happen while the card is folded.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mExpanded) {
                    mExpandView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Does nothing with two or fewer rows, apart from counting the click. Otherwise the second
     * folded row gets square corners so it joins the expanded block, and the container animates
     * open with the arrow rotated.
     */
    @Override
    protected void expandCard() {
        AppLog.debugLegacy(TAG, "expandCard");
        mClickedCount++;
        if (mScheduleLists != null && mScheduleLists.size() > 2) {
            mExpanded = true;
            View child = mFoldView.getChildAt(MAX_FOLDED_COUNT - 1);
            if (child != null) {
                child.setBackground(getRectBgDrawable());
            }
            CustomCardAnimUtils.foldExpandAnim(this, mExpandView, true, false);
            CustomCardAnimUtils.rotateArrow(mExpandImageBtn, false);
            setFoldExpandDescription(mExpanded, mExpandImageBtn);
        }
    }

    /**
     * Unlike expandCard, it has no row-count check: it always clears mExpanded and gives the
     * second folded row rounded corners again, since that row now ends the visible card. It then
     * animates the container closed and rotates the arrow back.
     */
    @Override
    protected void foldCard() {
        AppLog.debugLegacy(TAG, "foldCard");
        mClickedCount++;
        mExpanded = false;
        View child = mFoldView.getChildAt(MAX_FOLDED_COUNT - 1);
        if (child != null) {
            child.setBackground(getRoundBgDrawable());
        }
        CustomCardAnimUtils.foldExpandAnim(this, mExpandView, false, false);
        CustomCardAnimUtils.rotateArrow(mExpandImageBtn, true);
        setFoldExpandDescription(mExpanded, mExpandImageBtn);
    }


    /**
     * Reloads only in one case: the runtime permission is now granted but hasCalendarPermission is
     * still false from an earlier failed check. Moves with unchanged permission state therefore
     * cost nothing.
     */
    @Override
    public void onMovingInMiraFen(int left) {
        super.onMovingInMiraFen(left);
        // The reload only runs after a permission check has failed. It is triggered by moving the
        // card on the board once calendar permission is granted.
        if (PermissionManager.getInstance().checkPermissionsGranted(mContext, Manifest.permission.READ_CALENDAR)) {
            if (!hasCalendarPermission) {
                /**
                 * 当卡片从左右滑动时判断有无权限，若有，就直接刷新卡片。
                 */
                AppLog.debugLegacy(TAG, "fromLauncherInOut: resolve again!");
                refreshCard(null, null);
            }
        }
    }


    /**
     * During a fold or expand animation, drawing is clipped to getActualHeight so rows outside the
     * current height are not painted over neighbouring content.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (isAnimating()) {
            canvas.clipRect(0, 0, getWidth(), getActualHeight());
        }
        super.onDraw(canvas);
    }

    /**
     * Every refresh starts a new asynchronous query pair. The view is updated later through
     * mUIHandler, not within this call.
     */
    @Override
    public void refreshCard(ICardInfo info, Bundle configChangeBundle) {
        super.refreshCard(info, configChangeBundle);
        getScheduleInfo();
    }

    /**
     * Each time the card becomes visible, it refetches with the stored card info so the seven-day
     * window is measured from the current time.
     */
    @Override
    public void onCardVisible(Bundle bundle) {
        super.onCardVisible(bundle);
        refreshCard(mCardInfo, bundle);
    }

    @Override
    public void onCardInVisible(Bundle bundle) {
        super.onCardInVisible(bundle);
    }

    /**
     * Returns null rather than throwing when the content view is missing or not a ViewGroup.
     */
    @Nullable
    @Override
    public ViewGroup getContentView() {
        return mContentView instanceof ViewGroup ? (ViewGroup) mContentView : null;
    }

    /**
     * 获得日程卡所需数据
     */
    @SuppressLint("Range")
    public void getScheduleInfo() {
        // The anonymous task owns its results list, so each call collects into a fresh list. The
        // notes query runs first and the calendar query second. Each has its own try block, so a
        // failure in one still lets the other add its rows. The merged list is sorted by
        // ScheduleInfo's natural ordering and handed to refreshView on the same worker thread.
        if (mContext == null) {
            AppLog.debugLegacy(TAG, "getScheduleInfo: context is null !");
            return;
        }
        HeavyWorkerThread.getInstance().post(new Runnable() {
            ArrayList<ScheduleInfo> results = new ArrayList<>();

            @Override
            public void run() {
                Cursor cursor = null;
                ContentResolver mContentResolver = mContext.getContentResolver();
                long currentTime = System.currentTimeMillis();
                final String selection;
                final String sortBy;
                final String[] noteProjection;
                final String[] selectionArgs;
                // Keeps notes that have an alarm, are not encrypted, have dirty and has_passwd not
                // equal to 2, and whose alarm lies strictly inside (now, now + one week). Ties on
                // alarm time are ordered by curtimemillis.
                selection = "((has_alarm=?) AND (dirty <> ?) AND (isEncrypted=?) AND (has_passwd!=?) AND (alarmtime>?) AND (alarmtime<?))";
                sortBy = "alarmtime,curtimemillis ASC";
                noteProjection = new String[]{
                        "_id",
                        "alarmtime",
                        "curtimemillis",
                        "has_alarm",
                        "has_photo",
                        "dirty",
                        "isEncrypted",
                        "new_content"
                };
                selectionArgs = new String[]{"1", "2", "0", "2", currentTime + "", (currentTime + DURA_ONE_WEEK) + ""};
                try {
                    cursor = mContentResolver.query(NoteColumns.CONTENT_URI, noteProjection, selection, selectionArgs, sortBy);
                    if (cursor != null) {
                        AppLog.debugLegacy(TAG, "getNotesInfo:cursor count==" + cursor.getCount());
                        while (cursor.moveToNext()) {
                            int id = cursor.getInt(cursor.getColumnIndex("_id"));
                            String content = cursor.getString(cursor.getColumnIndex("new_content"));
                            long alarmTime = cursor.getLong(cursor.getColumnIndex("alarmtime"));
                            long editTime = cursor.getLong(cursor.getColumnIndex("curtimemillis"));
                            ScheduleInfo scheduleInfo = new ScheduleInfo();
                            // For notes, type holds the note row id and status 1 marks the row as
                            // a note. End time equals the alarm time because a note has a single
                            // moment.
                            scheduleInfo.setType(id);
                            scheduleInfo.setContent(content);
                            scheduleInfo.setTime(alarmTime);
                            scheduleInfo.setEndTime(alarmTime);
                            scheduleInfo.setStatus(1);
                            results.add(scheduleInfo);
                            AppLog.debugLegacy(TAG, "getNotesInfo:id==" + id + " content==" + content + "current time==" + currentTime + " alarmTime==" + alarmTime + " editTime==" + editTime);
                        }
                    }
                } catch (Exception e) {
                    FFPMReporter.getInstance().reportEvent(51, new FFPMLevel.LevelTwo(), 3, new FFPMTrouble.TroubleOne(), "Schedule card get data error  note : " + e, e.getCause());
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }
                final String[] calProjection = new String[]{
                        CalendarContract.Instances.EVENT_ID,
                        CalendarContract.Instances.TITLE,
                        CalendarContract.Instances.BEGIN,
                        CalendarContract.Instances.END
                };
                try {
                    // Uses the same window as the notes query, with rows ordered by DTSTART. The
                    // cursor variable is reused, and the first cursor has already been closed in
                    // the preceding finally block.
                    cursor = mContentResolver.query(buildQueryUri(currentTime, currentTime + DURA_ONE_WEEK), calProjection, null, null, CalendarContract.Instances.DTSTART);
                    if (cursor != null) {
                        AppLog.debugLegacy(TAG, "getCalInfo:cursor count==" + cursor.getCount());
                        while (cursor.moveToNext()) {
                            int id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Instances.EVENT_ID));
                            String content = cursor.getString(cursor.getColumnIndex(CalendarContract.Instances.TITLE));
                            long startTime = cursor.getLong(cursor.getColumnIndex(CalendarContract.Instances.BEGIN));
                            long endTime = cursor.getLong(cursor.getColumnIndex(CalendarContract.Instances.END));
                            ScheduleInfo scheduleInfo = new ScheduleInfo();
                            // For calendar rows, type holds the event id (not the instance id) and
                            // status 0 marks a calendar entry. Begin and end come from the
                            // individual occurrence.
                            scheduleInfo.setType(id);
                            scheduleInfo.setContent(content);
                            scheduleInfo.setTime(startTime);
                            scheduleInfo.setEndTime(endTime);
                            scheduleInfo.setStatus(0);
                            results.add(scheduleInfo);
                            AppLog.debugLegacy(TAG, "getCalInfo:id==" + id + "content==" + content + "currentTime==" + currentTime + " startTime==" + startTime + " endTime==" + endTime);
                        }
                    }
                } catch (Exception e) {
                    AppLog.debugLegacyWithThrowable(TAG, "run: calendar = ", e);
                    FFPMReporter.getInstance().reportEvent(51, new FFPMLevel.LevelTwo(), 3, new FFPMTrouble.TroubleOne(), "Schedule card get data error: calendar " + e, e.getCause());
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }
                //使用Collections.sort(list) 进行自然排序
                Collections.sort(results);
                //刷新视图(本地集合数据)
                refreshView(results);
            }
        });
    }

    /**
     * Shows the expand button only when more than two rows would be drawn. With a capped count of
     * min(size, 4), 2 rows hide it and 3 or 7 rows show it.
     */
    private void setExpandImageBtnVisible() {
        int totalViewCount = 0;
        totalViewCount = Math.min(mScheduleLists.size(), MAX_TOTAL_COUNT);
        if (totalViewCount <= MAX_FOLDED_COUNT) {
            mExpandImageBtn.setVisibility(View.GONE);
        } else {
            mExpandImageBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after the row view has its index id set and has been added to its container,
     * because the click listener reads the id as a list index. The holder is appended last, so
     * holder i matches row i. mTitleText, mTimeText and mTvType end up pointing at the most
     * recently initialised row.
     */
    private void initViewHolder(View itemView) {
        final ScheduleItemHolder holder = new ScheduleItemHolder();
        holder.itemView = itemView;
        holder.itemId = itemView.getId();
        holder.marginTopView = itemView.findViewById(R.id.schedule_card_margin_top);
        holder.contentText = itemView.findViewById(R.id.schedule_card_content);
        holder.timeText = itemView.findViewById(R.id.schedule_card_time);
        holder.timeSecLineText = itemView.findViewById(R.id.schedule_card_time_sec_line);
        holder.typeText = itemView.findViewById(R.id.schedule_card_type);
        holder.contentText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        holder.timeText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(50));
        holder.timeSecLineText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(50));
        holder.typeText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(50));
        mTitleText = holder.contentText;
        mTimeText = holder.timeText;
        mTvType = holder.typeText;
        FontSizeUtils.limitFontSize(mContext, mTitleText, 5);
        FontSizeUtils.limitFontSize(mContext, mTimeText, 5);
        FontSizeUtils.limitFontSize(mContext, mTvType, 5);
        FontSizeUtils.limitFontSize(mContext, holder.timeSecLineText, 5);
        ReflectUtils2.setNightMode(mTitleText, 0);
        ReflectUtils2.setNightMode(mTimeText, 0);
        ReflectUtils2.setNightMode(mTvType, 0);
        itemView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mClickedCount++;
                int id = v.getId();
                // The lookup happens at click time, so it uses the current mScheduleLists. Status
                // 0 opens the calendar event for that occurrence's time span, and status 1 opens
                // the note.
                if (mScheduleLists.get(id).getStatus() == 0) {
                    jumpToSelectedCal(mScheduleLists.get(id).getType(), mScheduleLists.get(id).getTime(), mScheduleLists.get(id).getEndTime());
                } else if (mScheduleLists.get(id).getStatus() == 1) {
                    jumpToSelectedNote(mScheduleLists.get(id).getType(), false);
                }
                DataReportHelper2.getInstance().reportCardClick(3, "0", "1", getCardExposedType(), getOpenId(), getCardPos(), null);
            }
        });
        mViewHolderLists.add(holder);
    }

    /**
     * Bound to the main looper so all view changes happen on the UI thread, even though
     * refreshView posts from the worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mUIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_ALLVIEWS:
                    // Full rebuild: both containers and the holder list are discarded, so nothing
                    // from the previous list survives except mExpanded.
                    mFoldView.removeAllViews();
                    mExpandView.removeAllViews();
                    mViewHolderLists = new ArrayList<>();
                    int totalViewCount;
                    int calCount = 0;
                    int noteCount = 0;
                    //需要改变日程类型标签的view
                    totalViewCount = Math.min(mScheduleLists.size(), MAX_TOTAL_COUNT);
                    AppLog.debugLegacy(TAG, "Update all Views,ScheduleCardSize==" + totalViewCount);
                    /**
                     * 通过遍历日程的类型，得到便签数和日程数
                     */
                    for (int i = 0; i < mScheduleLists.size(); i++) {
                        if (mScheduleLists.get(i).getStatus() == 0) {
                            calCount++;
                        } else if (mScheduleLists.get(i).getStatus() == 1) {
                            noteCount++;
                        }
                    }
                    Map<String, String> infoMapCount = new HashMap<>();
                    infoMapCount.put("num_1", String.valueOf(calCount));
                    infoMapCount.put("num_2", String.valueOf(noteCount));
                    VivoDataReporter.getInstance().reportEvent(1, "00015|035", infoMapCount);
                    for (int i = 0; i < totalViewCount; i++) {
                        View v = LayoutInflater.from(mContext).inflate(R.layout.schedule_card_item, null);
                        // The view id equals the list index. Rows 0 and 1 go into the fold
                        // container, and rows 2 and 3 go into the expand container at positions 0
                        // and 1.
                        v.setId(i);
                        AccessibilityUtils.makeAccessibilityClickable(v);
                        if (i < MAX_FOLDED_COUNT) {
                            mFoldView.addView(v, i);
                        } else {
                            mExpandView.addView(v, i - 2);
                        }
                        applyItemBackground(v, i, totalViewCount);
                        initViewHolder(v);
                        // Recolours every holder created so far on each pass. With at most four
                        // rows this is at most ten recolours, and every row ends up in the current
                        // night or day colours.
                        for (int j = 0; j < mViewHolderLists.size(); j++) {
                            if (NightModeManager.getInstance().isNightMode()) {
                                mViewHolderLists.get(j).contentText.setTextColor(getResources().getColor(R.color.color_E6FFFFFF));
                                mViewHolderLists.get(j).timeText.setTextColor(getResources().getColor(R.color.color_E6FFFFFF));
                                mViewHolderLists.get(j).timeSecLineText.setTextColor(getResources().getColor(R.color.color_E6FFFFFF));
                                mViewHolderLists.get(j).typeText.setTextColor(getResources().getColor(R.color.color_80FFFFFF));
                            } else {
                                mViewHolderLists.get(j).contentText.setTextColor(getResources().getColor(R.color.schedule_card_title_color));
                                mViewHolderLists.get(j).timeText.setTextColor(getResources().getColor(R.color.color_first_level_text));
                                mViewHolderLists.get(j).timeSecLineText.setTextColor(getResources().getColor(R.color.color_first_level_text));
                                mViewHolderLists.get(j).typeText.setTextColor(getResources().getColor(R.color.color_59000000));
                            }

                        }
                        if (mScheduleLists.get(i).getStatus() == 0) {
                            mViewHolderLists.get(i).contentText.setText(mScheduleLists.get(i).getContent());
                            mViewHolderLists.get(i).typeText.setText(mContext.getString(R.string.schedule));
                            String timeNow = DateTimeUtils.formatScheduleTimeRange(mContext, mScheduleLists.get(i).getTime(), mScheduleLists.get(i).getEndTime());
                            int fontLevel = FontSizeUtils.getSystemLevel(mContext);
                            StringBuilder sb = new StringBuilder();
                            // At font levels 6 and 7, a range string longer than 20 characters is
                            // split over two lines. The first line shows the start time followed
                            // by " - ", and the second line shows the end time. Shorter ranges, or
                            // smaller font levels, keep one line and hide the second.
                            if ((fontLevel == 7 || fontLevel == 6) && timeNow.length() > 20) {
                                String time1 = DateTimeUtils.formatScheduleDateTime(mContext, mScheduleLists.get(i).getTime());
                                String time2 = DateTimeUtils.formatScheduleDateTime(mContext, mScheduleLists.get(i).getEndTime());
                                mViewHolderLists.get(i).timeText.setText(time1 + " - ");
                                mViewHolderLists.get(i).timeSecLineText.setText(time2);
                                mViewHolderLists.get(i).timeSecLineText.setVisibility(View.VISIBLE);
                                v.setContentDescription(sb.append(mScheduleLists.get(i).getContent())
                                        .append("-").append(time1).append(talkbackTo).append(time2)
                                        .append("-").append(getResources().getString(R.string.permanent_schedule_talkback_click_tip)));

                            } else {
                                mViewHolderLists.get(i).timeText.setText(timeNow);
                                mViewHolderLists.get(i).timeSecLineText.setVisibility(View.GONE);
                                v.setContentDescription(sb.append(mScheduleLists.get(i).getContent()).append(timeNow.replace("-",talkbackTo)).append("-").append(getResources().getString(R.string.permanent_schedule_talkback_click_tip)));
                            }
                        } else if (mScheduleLists.get(i).getStatus() == 1) {
                            String content = mScheduleLists.get(i).getContent();
                            // Note text is cleaned before display. The non-greedy pattern replaces
                            // each paired __END_OF_PART__ block with the image hint, so two
                            // separate blocks give two hints. Since "." doesn't cross line breaks
                            // here, a block that spans lines is left unchanged. Each __RECORD__
                            // marker then becomes the record hint, ignoring case.
                            Pattern pattern = Pattern.compile("__END_OF_PART__.*?__END_OF_PART__", Pattern.CASE_INSENSITIVE);
                            Matcher matcher = pattern.matcher(content);
                            content = matcher.replaceAll(mImgHint);

                            pattern = Pattern.compile("__RECORD__", Pattern.CASE_INSENSITIVE);
                            matcher = pattern.matcher(content);
                            content = matcher.replaceAll(mRecordHint);

                            mViewHolderLists.get(i).contentText.setText(content);
                            mViewHolderLists.get(i).timeText.setText(DateTimeUtils.formatScheduleDateTime(mContext, mScheduleLists.get(i).getTime()));
                            mViewHolderLists.get(i).typeText.setText(mContext.getString(R.string.note));
                            v.setContentDescription(new StringBuilder().append(content).append(DateTimeUtils.formatScheduleDateTime(mContext, mScheduleLists.get(i).getTime()).replace("-",talkbackTo)).append("-").append(getResources().getString(R.string.permanent_schedule_talkback_click_tip)));
                        }

                    }
                    // Layout is requested before updateLayouts so the new rows are measured along
                    // with the visibility changes that follow.
                    requestLayout();
                    updateLayouts(totalViewCount);
                    break;
                case MSG_UPDATE_ALLDATAS:
                    // Reached only when the list size is unchanged. Texts are rewritten in place
                    // with the same split and marker rules as a rebuild, but no views are inflated
                    // and no backgrounds or colours change.
                    if (mViewHolderLists != null) {
                        int size = mViewHolderLists.size();
                        AppLog.debugLegacy(TAG, "Update all datas,ScheduleCardSize==" + size);
                        // The loop runs up to the holder count, which is at most MAX_TOTAL_COUNT,
                        // and stops at the end of the list if it is shorter than the holders.
                        for (int i = 0; i < size && i < mScheduleLists.size(); i++) {
                            if (mScheduleLists.get(i).getStatus() == 0) {
                                mViewHolderLists.get(i).contentText.setText(mScheduleLists.get(i).getContent());
                                String timeNow = DateTimeUtils.formatScheduleTimeRange(mContext, mScheduleLists.get(i).getTime(), mScheduleLists.get(i).getEndTime());
                                mViewHolderLists.get(i).timeText.setText(DateTimeUtils.formatScheduleTimeRange(mContext, mScheduleLists.get(i).getTime(), mScheduleLists.get(i).getEndTime()));
                                mViewHolderLists.get(i).typeText.setText(mContext.getString(R.string.schedule));
                                int fontLevel = FontSizeUtils.getSystemLevel(mContext);
                                if ((fontLevel == 7 || fontLevel == 6) && timeNow.length() > 20) {
                                    String time1 = DateTimeUtils.formatScheduleDateTime(mContext, mScheduleLists.get(i).getTime());
                                    String time2 = DateTimeUtils.formatScheduleDateTime(mContext, mScheduleLists.get(i).getEndTime());
                                    mViewHolderLists.get(i).timeText.setText(time1 + " - ");
                                    mViewHolderLists.get(i).timeSecLineText.setText(time2);
                                    mViewHolderLists.get(i).timeSecLineText.setVisibility(View.VISIBLE);
                                    mViewHolderLists.get(i).itemView.setContentDescription(new StringBuilder().append(mScheduleLists.get(i).getContent()).append(time1.replace("-",talkbackTo)).append("-").append(getResources().getString(R.string.permanent_schedule_talkback_click_tip)));

                                } else {
                                    mViewHolderLists.get(i).timeText.setText(timeNow);
                                    mViewHolderLists.get(i).timeSecLineText.setVisibility(View.GONE);
                                    mViewHolderLists.get(i).itemView.setContentDescription(new StringBuilder().append(mScheduleLists.get(i).getContent()).append(timeNow.replace("-",talkbackTo)).append("-").append(getResources().getString(R.string.permanent_schedule_talkback_click_tip)));
                                }
                            } else if (mScheduleLists.get(i).getStatus() == 1) {
                                String content = mScheduleLists.get(i).getContent();
                                Pattern pattern = Pattern.compile("__END_OF_PART__.*?__END_OF_PART__", Pattern.CASE_INSENSITIVE);
                                Matcher matcher = pattern.matcher(content);
                                content = matcher.replaceAll(mImgHint);

                                pattern = Pattern.compile("__RECORD__", Pattern.CASE_INSENSITIVE);
                                matcher = pattern.matcher(content);
                                content = matcher.replaceAll(mRecordHint);
                                mViewHolderLists.get(i).contentText.setText(content);
                                mViewHolderLists.get(i).timeText.setText(DateTimeUtils.formatScheduleDateTime(mContext, mScheduleLists.get(i).getTime()));
                                mViewHolderLists.get(i).typeText.setText(mContext.getString(R.string.note));
                                mViewHolderLists.get(i).itemView.setContentDescription(new StringBuilder().append(content).append(DateTimeUtils.formatScheduleDateTime(mContext, mScheduleLists.get(i).getTime()).replace("-",talkbackTo)).append("-").append(getResources().getString(R.string.permanent_schedule_talkback_click_tip)));
                            }
                        }
                    } else {
                        // If no holders exist yet (for example, the first list has size 0), the
                        // data-only message turns into a full rebuild.
                        sendEmptyMessage(MSG_UPDATE_ALLVIEWS);
                    }
                    break;
                case MSG_UPDATE_SHOW_PERMISSION_TIPS:
                    // Marks the permission as missing, which switches the tip text and tap action
                    // to the settings path and enables the reload in onMovingInMiraFen.
                    hasCalendarPermission = false;
                    updateTips();
                    break;
                case MSG_UPDATE_SHOW_PERMISSION_EXPRESSED_TIPS:
                    //1.先判断是否有日历权限，再判断审视设置是否给过权限
                    updateTips();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Picks corners from the row position. Expanded: only the last row (index total - 1) is
     * rounded. Folded with one row: that row is rounded. Folded with two rows: row 0 is square and
     * row 1 is rounded. With three or four rows folded, no background is set here, and foldCard
     * sets the one on the second row.
     */
    private void applyItemBackground(View child, int index, int totalViewCount) {
        if (mExpanded) {
            if (index == totalViewCount - 1) {
                child.setBackground(getRoundBgDrawable());
            }
        } else {
            if ((totalViewCount == 1 && index == 0) || (totalViewCount == 2 && index == 1)) {
                child.setBackground(getRoundBgDrawable());
            } else if (totalViewCount == 2 && index == 0) {
                child.setBackground(getRectBgDrawable());
            }
        }
    }

    /**
     * Each call loads a fresh drawable for the current night mode, so rows never share one
     * background instance.
     */
    private Drawable getRoundBgDrawable() {
        return getResources().getDrawable(NightModeManager
                .getInstance().isNightMode() ? R.drawable.schedule_item_bg_round_night : R.drawable.schedule_item_bg_round, null);
    }

    /**
     * Square-cornered counterpart, used for a row that another row follows directly.
     */
    private Drawable getRectBgDrawable() {
        return getResources().getDrawable(NightModeManager
                .getInstance().isNightMode() ? R.drawable.schedule_item_bg_rect_night : R.drawable.schedule_item_bg_rect, null);
    }

    /**
     * Reapplies the night-mode colours and makes the expand button visible whatever the row count
     * is. The next updateLayouts hides it again when two or fewer rows exist.
     */
    @Override
    public void resetCardBg() {
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
        if (mExpandImageBtn != null) {
            mExpandImageBtn.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The tip and expand icon are recoloured only while visible, so a hidden one keeps its old
     * colours until it is next updated. Rows are recoloured only when holders exist.
     */
    @Override
    public void onNightModeChanged(boolean isNightMode) {
        super.onNightModeChanged(isNightMode);
        if (mHeaderTitle != null) {
            mHeaderTitle.setTextColor(mContext.getColor(NightModeManager
                    .getInstance().isNightMode() ? R.color.white_color : R.color.card_headline_title_text_color));
        }
        if (mTipsView.getVisibility() == View.VISIBLE) {
            mTipsView.setTextColor(mContext.getColor(isNightMode ? R.color.second_level_color_night : R.color.color_first_level_text));
        }
        if (mExpandImageBtn.getVisibility() == View.VISIBLE) {
            mExpandImageBtn.setImageResource(isNightMode ? R.drawable.card_title_expand_icon_white : R.drawable.card_title_expand_icon);
        }
        if (mViewHolderLists == null || mViewHolderLists.size() == 0) {
            return;
        }
        for (int i = 0; i < mViewHolderLists.size(); i++) {
            if (NightModeManager.getInstance().isNightMode()) {
                mViewHolderLists.get(i).contentText.setTextColor(getResources().getColor(R.color.color_E6FFFFFF));
                mViewHolderLists.get(i).timeText.setTextColor(getResources().getColor(R.color.color_E6FFFFFF));
                mViewHolderLists.get(i).timeSecLineText.setTextColor(getResources().getColor(R.color.color_E6FFFFFF));
                mViewHolderLists.get(i).typeText.setTextColor(getResources().getColor(R.color.ticket_key_color_night));
            } else {
                mViewHolderLists.get(i).contentText.setTextColor(getResources().getColor(R.color.first_level_color));
                mViewHolderLists.get(i).timeText.setTextColor(getResources().getColor(R.color.color_first_level_text));
                mViewHolderLists.get(i).timeSecLineText.setTextColor(getResources().getColor(R.color.color_first_level_text));
                mViewHolderLists.get(i).typeText.setTextColor(getResources().getColor(R.color.ticket_key_color));
            }
        }
    }


    /**
     * The forbidden view replaces the content, so the expand button is hidden to stop fold and
     * expand taps on a card that shows no rows.
     */
    @Override
    public void showForbiddenView(int checkControlState, int checkInstallState, String cardName) {
        super.showForbiddenView(checkControlState, checkInstallState, cardName);
        if (mExpandImageBtn != null) {
            mExpandImageBtn.setVisibility(GONE);
        }
    }
}
