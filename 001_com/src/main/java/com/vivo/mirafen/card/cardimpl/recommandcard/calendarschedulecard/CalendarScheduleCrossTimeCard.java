/*
 * Shows a recommendation card listing up to two calendar or note entries taken from a multi-entry
 * info object, and lets the user open an entry, join its meeting link, open a wider calendar view,
 * or ignore one or all entries. init builds the item views from scratch. refreshRecommendCard
 * compares the new list with mCurrentItemViewList: it refreshes views in place, appends new ones,
 * or animates surplus ones away, and recycles detached views through mCacheItemViewList. A long
 * press on one item of a two-item card sets mCurSelectedItemView, which showOpAbilityWindow reads
 * to offer an "ignore this" entry. A private preferences file remembers whether the confirmation
 * dialogs should still appear.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.calendarschedulecard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Path;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.card.exposure.CardReporter;
import app.log.AppLog;
import app.model2.ToggleItem;

import com.torviria.widget.dialog.VAlertDialogBuilder;
import com.vivo.mirafen.BaseCardOpWindow;
import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.basemodules.util.JumpUtils3;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviCalendarNoteInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.MultiJoviCalendarNoteInfo;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.mirafen.settings.AppletSettingActivity;
import com.vivo.mirafen.settings.SettingMyScheduleActivity;
import com.vivo.mirafen.ui.CardRadiusConfig;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.RomUtils;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.widgetcard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import news.cards.RecommandCardDataManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the bottom-button click listener so the single "more schedules" button registered in
 * onFinishInflate reaches btnClick. onFinishInflate must run before init or refresh, because it
 * looks up the content layout, the bottom button and the preferences those methods use.
 */
public class CalendarScheduleCrossTimeCard extends BaseRecommandCard implements OSCustomBottomButton.OnBtnClickListener {
    private static final String TAG = "CalendarScheduleCard";
    private static final int BUBBLE_GUIDE_APPEAR = 0;
    private static final int BUBBLE_GUIDE_DISAPPEAR = 1;
    public static final String DINGTALK_CLIENT_SCHEME = "dingtalk";
    public static final String DINGTALK_PACKAGE_NAME = "com.alibaba.android.rimet";
    /**
     * Written as the "is_meeting" value in getCardPrivateData: 0 when an entry has no meeting URL,
     * 1 when it has one.
     */
    private static final int NO_JOIN_MEETING_BUTTON = 0;
    private static final int SHOW_JOIN_MEETING_BUTTON = 1;
    private static final int IS_MEETING_INFO = 1;
    public static final String ACCOUNT_BIRTHDAY = "Birthday";
    /**
     * Caps how many entries are shown. When the full list is longer than this, the bottom button
     * is shown and isNewCardBg returns true.
     */
    public static final int MAX_COUNT = 2;
    /**
     * Compared with getAllDay(). Matching entries, like those on the birthday account, get the
     * default zone's raw offset added to their begin and end times in getTargetIntent.
     */
    public static final int ALL_DAY_SCHEDULE = 1;
    private Context mContext;

    private SharedPreferences mSharedPreferences;

    private LinearLayout mCardContentLayout;
    private ImageView mSeparateLine;
    private String mOpStrIgnore;
    private String mIgnoreThisSchedule;
    private OSCustomBottomButton mCustomBottomButton;
    private String mListPos;
    private RelativeLayout mHeadline;
    private RelativeLayout mCardContainer;
    private String mIgnoreFirstString;
    private String mIgnoreSecondString;

    /**
     * Pool of detached item views. removeScheduleItemView resets a view and appends it here, and
     * getCalendarScheduleCrossTimeItemViewFromCache takes from the front. resetCard and the
     * empty-list paths clear it, so pooled views are dropped at those points.
     */
    private ArrayList<CalendarScheduleCrossTimeItemView> mCacheItemViewList = new ArrayList<CalendarScheduleCrossTimeItemView>();
    /**
     * Views currently attached, in display order. Index 0 and 1 match the first and second shown
     * entries, and the ignore callbacks index into this list directly, so its order must follow
     * the entry list.
     */
    private ArrayList<CalendarScheduleCrossTimeItemView> mCurrentItemViewList = new ArrayList<CalendarScheduleCrossTimeItemView>();

    /**
     * Target of the per-item ignore actions. It is set by the long-press runnable or the ignore
     * callbacks, and cleared on any ACTION_DOWN on the card or bottom button and when the
     * single-ignore dialog is dismissed.
     */
    private CalendarScheduleCrossTimeItemView mCurSelectedItemView;
    /**
     * Item under the current touch-down. It becomes mCurSelectedItemView only if the long-press
     * timeout passes before the finger lifts.
     */
    private CalendarScheduleCrossTimeItemView mTempPressItemView;

    /**
     * Main-looper handler for delayed ignores, delayed dismissal and long-press detection. init
     * and refreshRecommendCard call removeCallbacksAndMessages(null) on it, which cancels all of
     * those at once.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Dialog mIgnoreAlertlDialog;
    private Dialog mIgnoreSingleScheduleDialog;
    private MultiJoviCalendarNoteInfo mMultiJoviCalendarNoteInfo;

    /**
     * Opens the clicked entry according to its type. NOTE opens the notes editor when the intent
     * resolves and the service exists. CALENDAR opens the event in the calendar app, and if
     * nothing resolves and that package is missing, asks to install the bundled APK. Other types
     * open nothing.
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof CalendarScheduleCrossTimeItemView) {
                JoviCalendarNoteInfo joviCalendarNoteInfo = ((CalendarScheduleCrossTimeItemView) v).getJoviCalendarNoteInfo();

                String type = joviCalendarNoteInfo.getType();
                Intent intent = getTargetIntent(type, joviCalendarNoteInfo);
                // For NOTE, getTargetIntent always builds an intent, so resolveActivity here runs
                // on a real object.
                if (TextUtils.equals(type, "NOTE")) {
                    try {
                        if (intent.resolveActivity(mContext.getPackageManager()) != null && mIMainAppModuleService != null) {
                            mIMainAppModuleService.startToActivityFromDismiss(intent, mContext, -1, "jovi_schedule_card_note");
                        } else {
                            AppLog.debugLegacy(TAG, "Jump to calendar by noteId failed: Activity not found");
                        }
                    } catch (Exception e) {
                        AppLog.debugLegacyWithThrowable(TAG, "Jump to calendar by noteId failed", e);
                    }
                } else if (TextUtils.equals(type, "CALENDAR")) {
                    AppLog.debugLegacy(TAG, "Schedule card clicked: " + joviCalendarNoteInfo.getEventId());
                    try {
                        // For CALENDAR, getTargetIntent returns null only if building the event
                        // URI threw. Any exception raised from this block is caught below and
                        // logged.
                        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                            mIMainAppModuleService.startToActivityFromDismiss(intent, mContext, -1, "jovi_schedule_card_calendar");
                        } else {
                            AppLog.debugLegacy(TAG, "Jump to calendar by eventId failed: Activity not found");
                            // The install prompt appears only when the package is absent. An
                            // installed calendar that cannot resolve the intent only produces the
                            // log line.
                            if (!AppUtils2.isAppInstalled(mContext, "com.evmerel.calendar")) {
                                AppUtils2.installApk(mContext, "/system/custom/app/VivoCalendar/VivoCalendar.apk", mContext.getString(R.string.calendar_install_message));
                            }
                        }
                    } catch (Exception e) {
                        AppLog.debugLegacyWithThrowable(TAG, "Jump to calendar by eventId failed", e);
                    }
                }
            }
            // Runs after the type branch for every click, including clicks whose launch failed or
            // whose type matched neither branch.
            CardReporter.getInstance().reportCardEvent(getCardType(), getToken(), getCardStatus(), mListPos, getCardPrivateData(), "1",
                    "2",
                    "com.evmerel.calendar", getPageStatus());

        }
    };
    /**
     * Op-window action used when the total entry count is at most one. While the confirmation flag
     * is on, it targets the first item and asks first; the dialog's positive button then removes
     * the whole card if only one view is shown. With the flag off, it removes the card directly.
     */
    private BaseCardOpWindow.OnItemClickListener mOneClickCallback = new BaseCardOpWindow.OnItemClickListener() {
        @Override
        public void onItemClick() {
            final boolean isShow = isShowIgnoreScheduleDialog();
            AppLog.debugLegacy(TAG, "IgnoreClicked  isShow: " + isShow);
            if (isShow) {
                // Needs at least one current item view; get(0) throws on an empty list.
                mCurSelectedItemView = mCurrentItemViewList.get(0);
                ignoreSingleScheduleDialog();
            } else {
                RecommandCardDataManager.getInstance().removeCard(mMultiJoviCalendarNoteInfo);
            }
            reportJoviCardAbility("2");
        }
    };
    /**
     * Op-window action used when the total entry count is above one. It honours the flag that
     * showAlertDialog's checkbox stores: once set, all entries are removed without asking again.
     */
    private BaseCardOpWindow.OnItemClickListener mMoreOneClickCallback = new BaseCardOpWindow.OnItemClickListener() {
        @Override
        public void onItemClick() {
            final boolean isNoMoreShow = mSharedPreferences.getBoolean("schedule_dialog_no_more_show", false);
            AppLog.debugLegacy(TAG, "newIgnoreClicked: schedule ignore!!!  isNoMoreShow: " + isNoMoreShow);
            if (isNoMoreShow) {
                RecommandCardDataManager.getInstance().removeCard(mMultiJoviCalendarNoteInfo);
            } else {
                showAlertDialog();
            }
            reportJoviCardAbility("2");
        }
    };
    /**
     * Offered only when mCurSelectedItemView is non-null at the time showOpAbilityWindow builds
     * its lists. Without the dialog, removal goes through the 250 ms delayed path.
     */
    private BaseCardOpWindow.OnItemClickListener mIgnoreThisScheduleCallback = new BaseCardOpWindow.OnItemClickListener() {
        @Override
        public void onItemClick() {
            AppLog.debugLegacy(TAG, "mIgnoreThisScheduleCallback");
            if (isShowIgnoreScheduleDialog()) {
                ignoreSingleScheduleDialog();
            } else {
                ignoreSelectedSchedule(true);
            }
        }
    };
    /**
     * Targets the first shown entry. Unlike the "ignore this" action, removal here is immediate.
     */
    private BaseCardOpWindow.OnItemClickListener mIgnoreFirstScheduleCallback = new BaseCardOpWindow.OnItemClickListener() {
        @Override
        public void onItemClick() {
            AppLog.debugLegacy(TAG, "mIgnoreFirstScheduleCallback");
            mCurSelectedItemView = mCurrentItemViewList.get(0);
            if (isShowIgnoreScheduleDialog()) {
                ignoreSingleScheduleDialog();
            } else {
                ignoreSelectedSchedule(false);
            }
        }
    };

    /**
     * Targets the second shown entry, so mCurrentItemViewList must hold at least two views.
     */
    private BaseCardOpWindow.OnItemClickListener mIgnoreSecondScheduleCallback = new BaseCardOpWindow.OnItemClickListener() {
        @Override
        public void onItemClick() {
            AppLog.debugLegacy(TAG, "mIgnoreSecondScheduleCallback");
            mCurSelectedItemView = mCurrentItemViewList.get(1);
            if (isShowIgnoreScheduleDialog()) {
                ignoreSingleScheduleDialog();
            } else {
                ignoreSelectedSchedule(false);
            }
        }
    };

    /**
     * Set by onCardLongClick when the base card's own long press fires. It is read and then
     * cleared on the item's ACTION_UP or ACTION_CANCEL.
     */
    private boolean mSuperTriggerLongClick = false;
    /**
     * Set by mLongPressRunnable once an item press outlasts the long-press timeout. It is cleared
     * with the flag above at the end of each gesture.
     */
    private boolean mTriggerLongClick = false;

    /**
     * Posted on each item ACTION_DOWN and removed on UP or CANCEL. With a single item it clears
     * both selection fields, so the op window offers no per-item ignore. Otherwise it promotes the
     * pressed view to selected and highlights it.
     */
    private Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            AppLog.debugLegacy(TAG, "CalendarScheduleCrossTimeItemView, trigger long press " + mCurrentItemViewList.size());
            if (mCurrentItemViewList.size() == 1) {
                mTempPressItemView = null;
                mCurSelectedItemView = null;
                return;
            }
            mTriggerLongClick = true;
            mCurSelectedItemView = mTempPressItemView;
            if (mCurSelectedItemView != null) {
                mCurSelectedItemView.setSelectedBackground();
            }
        }
    };


    /**
     * Total entry count, not the shown count. It is stored by setMoreBtnClick, and
     * showOpAbilityWindow uses it to choose between the one-entry and many-entry ignore actions.
     */
    private int mScheduleCount;

    /**
     * Easing curve shared by both removal animations. pathInterpolator is reused by
     * removeSingleInfoAnim, while removeSeparateLineAnim builds its own interpolator from the same
     * path.
     */
    private Path removeItemPath = BezierCurvePath.createPath(new PointF(0.2f, 0.15f), new PointF(0f, 1f));
    private PathInterpolator pathInterpolator = new PathInterpolator(removeItemPath);


    public CalendarScheduleCrossTimeCard(@NonNull Context context) {
        this(context, null);
    }

    public CalendarScheduleCrossTimeCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarScheduleCrossTimeCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains here; only this one stores the context that all later
     * resource, package and dialog calls use.
     */
    public CalendarScheduleCrossTimeCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * Sends the meeting URL to the calendar app's attend deep link, with the caller's package as
     * the channel extra. Any exception from the start, for example no matching activity, falls
     * back to attendMeetingException. A null or empty URL returns without doing anything.
     */
    private void attendMeeting(Context context, String meetingUrl) {
        if (TextUtils.isEmpty(meetingUrl)) {
            AppLog.debugLegacy(TAG, " attendMeeting url is empty");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            intent.setPackage("com.evmerel.calendar");
            intent.putExtra("channel", context.getPackageName());
            intent.setData(Uri.parse("vivocalendar://com.evmerel.calendar/attend?link=" + Uri.encode(meetingUrl)));
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "attendMeeting ActivityNotFound ", e);
            attendMeetingException(context, meetingUrl);
        }
    }

    /**
     * Opens the raw meeting URL directly. For the meeting-client scheme, if no activity handles
     * it, the app store page for that client's package opens instead and the method returns. Any
     * other scheme is pinned to the first browser package getDefaultBrowser finds. Every exception
     * is only logged.
     */
    private void attendMeetingException(Context context, String meetingUrl) {
        final Uri uri;
        try {
            uri = Uri.parse(meetingUrl);
            PackageManager packageManager = context.getPackageManager();
            final Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.setData(uri);
            List<ResolveInfo> resInfoList;
            // On API 33 and above, queryIntentActivities takes a ResolveInfoFlags object; older
            // releases take the plain int flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                resInfoList = packageManager.queryIntentActivities(viewIntent,
                        PackageManager.ResolveInfoFlags.of(PackageManager.GET_RESOLVED_FILTER));
            } else {
                resInfoList = packageManager.queryIntentActivities(viewIntent, PackageManager.GET_RESOLVED_FILTER);
            }
            if (DINGTALK_CLIENT_SCHEME.equals(uri.getScheme())) {
                if (resInfoList == null || resInfoList.size() == 0) {
                    JumpUtils3.jumpToAppStore4ChildrenMode(context, DINGTALK_PACKAGE_NAME);
                    return;
                }
            } else {
                final String defaultBrowser = getDefaultBrowser(context);
                if (!TextUtils.isEmpty(defaultBrowser)) {
                    viewIntent.setPackage(defaultBrowser);
                }
            }
            // NEW_TASK is required when starting an activity from a non-activity context;
            // CLEAR_TASK also clears the target task before launching.
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(viewIntent);
        } catch (Exception e) {

            AppLog.debugLegacy(TAG, "attendMeeting ActivityNotFound " + e);
        }
    }

    /**
     * Returns at most MAX_COUNT entries. It returns null for null info, non-multi info or an empty
     * list, so callers handle every "nothing to show" case through the null and size checks.
     */
    private ArrayList<JoviCalendarNoteInfo> convertMultiScheduleInfo(RecommandCardInfo info) {
        if (info == null || !info.isMultiJoviCalendarNoteInfo()) return null;
        MultiJoviCalendarNoteInfo multiJoviCalendarNoteInfo = (MultiJoviCalendarNoteInfo) info;
        ArrayList<JoviCalendarNoteInfo> tempScheduleInfoList = multiJoviCalendarNoteInfo.getShouldShowJoviScheduleList(MAX_COUNT);
        AppLog.debugLegacy(TAG, "convertMultiScheduleInfo originList size = " + multiJoviCalendarNoteInfo.getJoviScheduleCount() + "   tempListSize = " + tempScheduleInfoList.size());
        if (tempScheduleInfoList.isEmpty()) {
            AppLog.debugLegacy(TAG, "list is empty");
            return null;
        }
        return tempScheduleInfoList;
    }

    /**
     * Adds one entry at the given position. At index 1 it first inserts a dotted separator 5 px
     * high with 20 dp side margins. It then takes a view from the cache or inflates one, binds the
     * entry, appends it to mCurrentItemViewList and the layout, and sets its top margin.
     */
    private void createScheduleItemView(JoviCalendarNoteInfo info, int index) {
        if (info == null) {
            AppLog.debugLegacy(TAG, "createScheduleItemView info is null");
            return;
        }
        AppLog.debugLegacy(TAG, "createScheduleItemView info = " + info);
        if (index == 1) {
            // Each second item creates a new separator and overwrites this field, so night-mode
            // updates and the removal animations only act on the latest one.
            mSeparateLine = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
            lp.setMargins(BaseUtils.dpToPx(mContext, 20.0f), (int) getResources().getDimension(R.dimen.dp_6), BaseUtils.dpToPx(mContext, 20.0f), 0);
            mSeparateLine.setLayoutParams(lp);
            ReflectUtils2.setNightMode(mSeparateLine, 0);
            if (NightModeManager.getInstance().isNightMode()) {
                mSeparateLine.setBackground(ResourcesCompat.getDrawable(getResources(),
                        SystemPropertyUtil2.isOsAtLeast15() ? R.drawable.shape_dotted_line_26_white : R.drawable.shape_dotted_line_dark, null));
            } else {
                mSeparateLine.setBackground(ResourcesCompat.getDrawable(getResources(),
                        SystemPropertyUtil2.isOsAtLeast15() ? R.drawable.shape_dotted_line_26000000 : R.drawable.shape_dotted_line, null));
            }
            // The separator is added before the second item view, so it sits between the two
            // entries in the vertical layout.
            mCardContentLayout.addView(mSeparateLine);
        }
        CalendarScheduleCrossTimeItemView itemView = getCalendarScheduleCrossTimeItemViewFromCache();
        itemView.setJoviCalendarNoteInfo(info);
        // The listener is set whatever the URL is, but a click only acts when the URL is non-null.
        // It reports action "3" with the URL as its target.
        itemView.findViewById(R.id.jovi_schedule_join_meeting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getMeetingUrl() != null) {
                    attendMeeting(getContext(), info.getMeetingUrl());
                    CardReporter.getInstance().reportCardEvent(getCardType(), getToken(), getCardStatus(), mListPos, getCardPrivateData(),
                            "3", "1",
                            info.getMeetingUrl(),
                            getPageStatus());
                }
            }
        });
        // A recycled view that is still attached is detached first, because addView throws if the
        // child already has a parent.
        if (itemView.getParent() != null) {
            mCardContentLayout.removeView(itemView);
        }
        mCurrentItemViewList.add(itemView);
        mCardContentLayout.addView(itemView);
        // The layout params cast below must come after addView: LinearLayout converts params of
        // another type when the child is added, and params inflated against this card may not be
        // LinearLayout ones.
        itemView.initViews(info);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
        // On OS 15 and above the first item gets a 1 dp top margin; every other case, including
        // the second item, gets 7 dp.
        if (index == 0 && SystemPropertyUtil2.isOsAtLeast15()) {
            layoutParams.topMargin = BaseUtils.dpToPx(mContext, 1.0f);
        } else {
            layoutParams.topMargin = BaseUtils.dpToPx(mContext, 7.0f);
        }
    }

    /**
     * Inflates a new item view when the pool is empty, using the card only as the layout-params
     * parent (attachToRoot false). Otherwise it reuses the oldest pooled view and refreshes its
     * time layout. The click listener is set again each time, because the reset a pooled view went
     * through may have changed it.
     */
    private CalendarScheduleCrossTimeItemView getCalendarScheduleCrossTimeItemViewFromCache() {
        CalendarScheduleCrossTimeItemView view;
        if (mCacheItemViewList.size() == 0) {
            view = (CalendarScheduleCrossTimeItemView) LayoutInflater.from(mContext).inflate(R.layout.jovi_calendar_schedule_cross_timezone_item_view, this, false);
        } else {
            view = mCacheItemViewList.remove(0);
            view.refreshItemTimeLayout();
        }
        view.setOnClickListener(mItemClickListener);
        return view;
    }

    private static String getDefaultBrowser(Context context) {
        if (context == null) {
            AppLog.debugLegacy(TAG, "getDefaultBrowser: null");
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("http://"));
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (list.size() > 0) {
            return list.get(0).activityInfo.packageName;
        }
        return null;
    }

    /**
     * Builds the launch intent for an entry. NOTE gets an explicit notes-editor component with the
     * note id in an extras bundle. CALENDAR gets a VIEW on the event's content URI, pinned to the
     * calendar package, with begin and end extras. Any other type, or an exception while building
     * the calendar intent, yields null.
     */
    private Intent getTargetIntent(String type, JoviCalendarNoteInfo info) {
        if (TextUtils.equals(type, "NOTE")) {
            Intent intent = new Intent();
            intent.setClassName("com.android.notes", "com.android.notes.EditWidget");
            Bundle bundle = new Bundle();
            bundle.putLong("id", info.getNoteId());
            intent.setAction("WIDGET_VIEW_NOTE");
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            return intent;
        } else if (TextUtils.equals(type, "CALENDAR")) {
            AppLog.debugLegacy(TAG, "Schedule card clicked: " + info.getEventId());
            try {
                Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, info.getEventId());
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
                intent.setPackage("com.evmerel.calendar");
                long startTime = info.getStartTime();
                long endTime = info.getEndTime();
                // Birthday-account and all-day entries are shifted by the zone's raw offset, which
                // excludes daylight saving. For example, in a zone at UTC+8 the offset is
                // 28,800,000 ms, so a start of 0 becomes 28,800,000.
                if (ACCOUNT_BIRTHDAY.equals(info.getAccountName())
                        || info.getAllDay() == ALL_DAY_SCHEDULE) {
                    long offset = TimeZone.getDefault().getRawOffset();
                    startTime += offset;
                    endTime += offset;
                }
                intent.putExtra("beginTime", startTime);
                // The end time is sent only when it is not before the begin time; otherwise only
                // beginTime goes to the calendar.
                if (endTime >= startTime) {
                    intent.putExtra("endTime", endTime);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                return intent;
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "Jump to calendar by eventId failed", e);
            }
        }
        return null;
    }

    /**
     * With isDelay, removal waits 250 ms. mCurSelectedItemView is read when this is called, so a
     * later change to it does not affect the pending removal.
     */
    private void ignoreSelectedSchedule(final boolean isDelay) {
        if (isDelay) {
            final CalendarScheduleCrossTimeItemView selectedItemView = mCurSelectedItemView;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The multi-entry info is read when the runnable runs, not when it is posted,
                    // so a refresh during the 250 ms wait decides which card the note is removed
                    // from.
                    RecommandCardDataManager.getInstance().removeCalendarNote(selectedItemView.getJoviCalendarNoteInfo(), mMultiJoviCalendarNoteInfo);
                }
            }, 250);
        } else {
            // The immediate path needs mCurSelectedItemView to be non-null at the moment of the
            // call.
            RecommandCardDataManager.getInstance().removeCalendarNote(mCurSelectedItemView.getJoviCalendarNoteInfo(), mMultiJoviCalendarNoteInfo);
        }
    }

    /**
     * Asks once before ignoring a single entry. The positive button switches future confirmations
     * off, then removes the whole card when only one view is shown, otherwise removes the selected
     * entry at once. Dismissing the dialog by any route clears mCurSelectedItemView.
     */
    private void ignoreSingleScheduleDialog() {
        VAlertDialogBuilder ignoreDialogBuilder = new VAlertDialogBuilder(mContext, -1);
        ignoreDialogBuilder.E(mContext.getString(R.string.ignore_schedule))
                .p(mContext.getString(R.string.ignore_schedule_msg))
                .A(mContext.getString(R.string.mirafen_permission_request_know), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppLog.debugLegacy(TAG, "mIgnoreThisScheduleCallback ignoreSingleSchedule!!!");
                        setIsShowIgnoreScheduleDialog(false);
                        if (mCurrentItemViewList.size() == 1) {
                            RecommandCardDataManager.getInstance().removeCard(mMultiJoviCalendarNoteInfo);
                        } else {
                            ignoreSelectedSchedule(false);
                        }
                    }
                });
        mIgnoreSingleScheduleDialog = ignoreDialogBuilder.a();
        mIgnoreSingleScheduleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mCurSelectedItemView = null;
            }
        });
        mIgnoreSingleScheduleDialog.setCanceledOnTouchOutside(true);
        // The overlay window type lets the dialog appear from a non-activity context; on current
        // Android it requires the draw-over-other-apps permission.
        mIgnoreSingleScheduleDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        mIgnoreSingleScheduleDialog.show();
    }

    /**
     * Returns true only when the assistant package's metadata flag is true and the calendar
     * package's version code is at least 5010. Any exception, such as the assistant package not
     * being found, gives false.
     */
    private boolean isSupportColorShow() {
        boolean isAssistantSupport = false;
        boolean isCalendarSupport = false;
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo("com.vivo.assistant", PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                isAssistantSupport = info.metaData.getBoolean("vivo.assistant.support.calendar.color", false);
            }
            if (BaseUtils.getAppVersionCode(mContext, "com.evmerel.calendar") >= 5010) {
                isCalendarSupport = true;
            }
            AppLog.debugLegacy(TAG, "isAssistantSupport:" + isAssistantSupport + "  isCalendarSupport:" + isCalendarSupport);
            return isAssistantSupport && isCalendarSupport;
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "can not get meta data from launcher", e);
            return false;
        }
    }

    /**
     * Rebinds an existing view to new info and touches only the fields that changed. Description
     * and location are also set again when their text is non-empty but the matching TextView is
     * GONE, so matching text cannot leave a field hidden.
     */
    private void refreshItemView(CalendarScheduleCrossTimeItemView itemView, final JoviCalendarNoteInfo info, int index) {
        if (info == null) {
            return;
        }
        AppLog.debugLegacy(TAG, "refreshItemView info = " + info);
        itemView.setJoviCalendarNoteInfo(info);
        if (!TextUtils.equals(info.getTitle(), itemView.getTitle())) {
            itemView.setTitle(info.getTitle());
        }
        if (!TextUtils.equals(info.getDescription(), itemView.getDescription()) || (!TextUtils.isEmpty(info.getDescription()) && itemView.findViewById(R.id.jovi_schedule_item_description_tv).getVisibility() == View.GONE)) {
            itemView.setDescription(info.getDescription());
        }
        if (!TextUtils.equals(info.getLocation(), itemView.getLocation()) || (!TextUtils.isEmpty(info.getLocation()) && itemView.findViewById(R.id.jovi_schedule_item_place_tv).getVisibility() == View.GONE)) {
            itemView.setLocation(info.getLocation());
        }
        if (info.getCalendarColor() != itemView.getStyleIcon().getCircleColor()) {
            itemView.setStyleIconColor(info.getCalendarColor());
        }
        // The join button is hidden whenever the URL is null or empty, and otherwise shown with a
        // new listener that captures this info.
        if (TextUtils.isEmpty(info.getMeetingUrl()) || info.getMeetingUrl().equals("")) {
            itemView.findViewById(R.id.jovi_schedule_join_meeting).setVisibility(View.GONE);
        } else {
            itemView.findViewById(R.id.jovi_schedule_join_meeting).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.jovi_schedule_join_meeting).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attendMeeting(mContext, info.getMeetingUrl());
                    CardReporter.getInstance().reportCardEvent(getCardType(), getToken(), getCardStatus(), mListPos, getCardPrivateData(), "3", "1", info.getMeetingUrl(), getPageStatus());
                }
            });
        }
        // The time layout is rebuilt only when begin or end changed, but setTime runs on every
        // refresh, so time zone, all-day and meeting-status changes still apply.
        if (info.getStartTime() != itemView.getBeginTime() ||
                info.getEndTime() != itemView.getEndTime()) {
            itemView.refreshItemTimeLayout();
        }
        itemView.setTime(info.getStartTime(), info.getEndTime(), info.getTimezone(), info.getAllDay(), info.getMeetingStatus());
    }

    /**
     * The view is reset before it enters the pool, so
     * getCalendarScheduleCrossTimeItemViewFromCache hands out cleared views.
     */
    private void removeScheduleItemView(CalendarScheduleCrossTimeItemView view) {
        view.reset();
        mCacheItemViewList.add(view);
        mCardContentLayout.removeView(view);
    }

    /**
     * Collapses the separator's height from its measured value to 0 over 350 ms, then detaches it.
     * mSeparateLine keeps pointing at the detached view, and removeSingleInfoAnim still reads its
     * layout params in the same refresh.
     */
    private void removeSeparateLineAnim() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSeparateLine.getLayoutParams();
        ValueAnimator separateLineAnimator = ValueAnimator.ofInt(mSeparateLine.getMeasuredHeight(), 0);
        PathInterpolator pathInterpolator = new PathInterpolator(removeItemPath);
        separateLineAnimator.setDuration(350L);
        separateLineAnimator.setInterpolator(pathInterpolator);
        separateLineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.height = (int) animation.getAnimatedValue();
                mCardContentLayout.requestLayout();
            }
        });
        separateLineAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mCardContentLayout.removeView(mSeparateLine);
            }
        });
        separateLineAnimator.start();
    }

    /**
     * Removes the last shown item. It pops the view from mCurrentItemViewList straight away, so
     * the list shows the new count during the animation. Over 350 ms it shrinks the view's height
     * to 0 and, in parallel, both its top margin and the separator's top margin. At the end it
     * recycles the view. It needs mSeparateLine to be non-null.
     */
    private void removeSingleInfoAnim() {
        final CalendarScheduleCrossTimeItemView view = mCurrentItemViewList.remove(mCurrentItemViewList.size() - 1);
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        ValueAnimator infoAnimator = ValueAnimator.ofInt(view.getMeasuredHeight(), 0);
        infoAnimator.setDuration(350L);
        infoAnimator.setInterpolator(pathInterpolator);
        infoAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.height = (int) animation.getAnimatedValue();
                mCardContentLayout.requestLayout();
            }
        });
        infoAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeScheduleItemView(view);
                // Height goes back to WRAP_CONTENT after recycling, so a reused view is not stuck
                // at the 0 height the animation left.
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
        });
        final LinearLayout.LayoutParams separateLp = (LinearLayout.LayoutParams) mSeparateLine.getLayoutParams();
        // Animates from the item's current top margin, for example 7 dp, down to 0, writing the
        // same value into the separator's top margin on each frame.
        ValueAnimator marginAnim = ValueAnimator.ofInt(layoutParams.topMargin, 0);
        marginAnim.setInterpolator(pathInterpolator);
        marginAnim.setDuration(350L);
        marginAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.topMargin = (int) animation.getAnimatedValue();
                separateLp.topMargin = (int) animation.getAnimatedValue();
                mCardContentLayout.requestLayout();
            }
        });
        marginAnim.start();
        infoAnimator.start();
    }

    /**
     * Handles only action id 1, the "more schedules" button. When the service exists and the
     * assistant is supported, it opens the calendar's events view at the current time, or asks to
     * install the calendar if it is missing. Without assistant support it follows the assistant
     * deep link instead. The report for id 1 runs even when the service is null.
     */
    @Override
    public void btnClick(View view, String label, int btnClickActId, String param) {
        if (btnClickActId == 1) {
            if (mIMainAppModuleService != null) {
                if (BaseUtils.isAssistantSupported(mContext)) {
                    if (!AppUtils2.isAppInstalled(mContext, "com.evmerel.calendar")) {
                        AppUtils2.installApk(mContext, "/system/custom/app/VivoCalendar/VivoCalendar.apk", mContext.getString(R.string.calendar_install_message));
                    } else {
                        try {
                            Intent intent = new Intent();
                            intent.setPackage("com.evmerel.calendar");
                            intent.setAction("com.vivo.action.calendar.VIEW_EVENTS");
                            intent.putExtra("beginTime", System.currentTimeMillis());
                            mIMainAppModuleService.startToActivityFromDismiss(intent, mContext, -1, "jovi_schedule_card_calendar");
                        } catch (Exception e) {
                            AppLog.debugLegacyWithThrowable(TAG, "Jump to calendar by eventId failed", e);
                        }
                    }
                } else {
                    mIMainAppModuleService.jumpToDeeplink4App("assistant://app.example/guide?to=schedulemain&from=mirafen", "com.vivo.assistant", mContext, "MULTI_SCHEDULE", true);
                }
            }
            CardReporter.getInstance().reportCardEvent(getCardType(), getToken(), getCardStatus(), mListPos, getCardPrivateData(), "2",
                    "2",
                    "com.evmerel.calendar", getPageStatus());
        }
    }

    /**
     * Builds report data as a JSON array with one object per shown view whose info is non-null:
     * title, formatted time range and is_meeting 0 or 1. For example, two entries where only the
     * second has a URL give is_meeting values 0 and 1. It returns an empty string when there are
     * no views or serialisation throws.
     */
    @Override
    public String getCardPrivateData() {
        if (mCurrentItemViewList == null || mCurrentItemViewList.size() == 0 || mContext == null) {
            AppLog.debugLegacy(TAG, "getCardPrivateData null");
            return "";
        }
        try {
            JSONArray jsonArray = new JSONArray();
            for (CalendarScheduleCrossTimeItemView itemView : mCurrentItemViewList) {
                JoviCalendarNoteInfo joviSchedule = itemView.getJoviCalendarNoteInfo();
                if (joviSchedule != null) {
                    JSONObject json = new JSONObject();
                    json.put("schedule_name", joviSchedule.getTitle());
                    json.put("schedule_time", DateTimeUtils.formatDateTimeRange(mContext, joviSchedule.getStartTime(), joviSchedule.getEndTime(), joviSchedule.getTimezone(), false));
                    if (TextUtils.isEmpty(joviSchedule.getMeetingUrl()) || joviSchedule.getMeetingUrl().equals("")) {
                        json.put("is_meeting", NO_JOIN_MEETING_BUTTON);
                    } else {
                        json.put("is_meeting", SHOW_JOIN_MEETING_BUTTON);
                    }
                    jsonArray.put(json);
                }
            }
            return jsonArray.toString();
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "getCardPrivateData: e = ", e);
        }
        return "";
    }


    @Override
    public String getCardStatus() {
        return "";
    }

    @Override
    public String getCardType() {
        return "9";
    }

    @Override
    protected OSCustomBottomButton getOSCustomBottomButton() {
        return mCustomBottomButton;
    }

    @Override
    public String getSchema() {
        return "SCHEDULE";
    }

    /**
     * Full build from new info. It stores the list position and, for multi info, the info itself.
     * With nothing to show, it drops all views and asks the data manager after 1 s to dismiss the
     * card, but only if the card is still attached. Otherwise it cancels pending handler work,
     * rebuilds every item view and updates the bottom button, count, background and touch
     * handling.
     */
    @Override
    public void init(RecommandCardInfo info) {
        AppLog.debugLegacy(TAG, "init : " + info);
        if (info != null) {
            mListPos = info.getListpos();
        }
        if (info != null && info.isMultiJoviCalendarNoteInfo()) {
            mMultiJoviCalendarNoteInfo = (MultiJoviCalendarNoteInfo) info;
        }
        ArrayList<JoviCalendarNoteInfo> tempScheduleInfoList = convertMultiScheduleInfo(info);
        if (tempScheduleInfoList == null || tempScheduleInfoList.size() == 0) {
            mCacheItemViewList.clear();
            mCurrentItemViewList.clear();
            AppLog.debugLegacy(TAG, "tempScheduleInfoList is null");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getParent() != null) {
                        AppLog.debugLegacy(TAG, "init remove view");
                        RecommandCardDataManager.getInstance().dismissCard(info);
                    }
                }
            }, 1000);
        } else {
            // Cancels a dismissal posted by an earlier empty update, as well as any pending long
            // press or delayed ignore.
            mHandler.removeCallbacksAndMessages(null);
            for (JoviCalendarNoteInfo tempInfo : tempScheduleInfoList) {
                AppLog.debugLegacy(TAG, "init tempScheduleInfoList: " + tempInfo);
            }
            // resetCard empties the pool as well, so every item view here is inflated anew.
            resetCard();
            for (JoviCalendarNoteInfo joviCalendarNoteInfo : tempScheduleInfoList) {
                // indexOf returns the first equal entry's position, and that position decides the
                // separator and top margin. If the info class treats two entries as equal, both
                // get index 0 and no separator is added.
                createScheduleItemView(joviCalendarNoteInfo, tempScheduleInfoList.indexOf(joviCalendarNoteInfo));
            }
            if (mMultiJoviCalendarNoteInfo != null && mMultiJoviCalendarNoteInfo.getJoviScheduleList() != null && mMultiJoviCalendarNoteInfo.getJoviScheduleList().size() > MAX_COUNT) {
                mCustomBottomButton.setVisibility(VISIBLE);
            } else {
                mCustomBottomButton.setVisibility(GONE);
            }
            // The cast holds because convertMultiScheduleInfo returns a list only for multi info.
            setMoreBtnClick(((MultiJoviCalendarNoteInfo) info).getJoviScheduleCount());
            updateCardBg(NightModeManager.getInstance().isNightMode(), CardRadiusConfig.INSTANCE.getWidgetRadiusValue());
            // Writes the fixed value 6 under this key each time a card with entries is
            // initialised.
            PrefsUtils.putIntPreference(mContext, "mirafen_setting_prefs", "schedule_guide_card_appear_count", 6);
            // Touch listeners are installed again because the item views were just rebuilt.
            recordItemViewLongPress();
        }
    }

    /**
     * Uses the same condition as the bottom button's visibility: the full list is longer than
     * MAX_COUNT.
     */
    @Override
    protected boolean isNewCardBg() {
        return mMultiJoviCalendarNoteInfo != null && mMultiJoviCalendarNoteInfo.getJoviScheduleList() != null
                && mMultiJoviCalendarNoteInfo.getJoviScheduleList().size() > MAX_COUNT;
    }

    /**
     * Defaults to true, so the single-ignore confirmation keeps appearing until its positive
     * button stores false.
     */
    public boolean isShowIgnoreScheduleDialog() {
        return mSharedPreferences.getBoolean("schedule_ignore_dialog_show", true);
    }

    /**
     * Runs on the main thread for each replaced-package event; it only logs when the assistant or
     * calendar package is replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationReplace(ToggleItem item) {
        String packageName = item.getLabel();
        if (TextUtils.equals(packageName, "com.vivo.assistant") || TextUtils.equals(packageName, "com.evmerel.calendar")) {
            AppLog.debugLegacy(TAG, "assistant or calendar replace:" + packageName);
        }
    }

    /**
     * Records that the base card handled the long press, so the item's ACTION_UP keeps the
     * selected highlight while the op window is open. It also restores alpha on every item child
     * of the content layout.
     */
    @Override
    protected void onCardLongClick() {
        super.onCardLongClick();
        mSuperTriggerLongClick = true;
        for (int childIndex = 0; childIndex < mCardContentLayout.getChildCount(); childIndex++) {
            if (mCardContentLayout.getChildAt(childIndex) instanceof CalendarScheduleCrossTimeItemView) {
                ((CalendarScheduleCrossTimeItemView) mCardContentLayout.getChildAt(childIndex)).resetAlpha();
            }
        }
    }

    /**
     * Picks the header icon by ROM version, finds the content layout and containers, and registers
     * a bottom button with one entry of id 1, hidden until data arrives. It caches the op-window
     * strings and sets the accessibility description. Touch listeners on the card and the bottom
     * button clear both selection fields on ACTION_DOWN, so an old selection never reaches the op
     * window. The preferences are opened last; the ignore callbacks depend on them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (RomUtils.isRomVersionAtLeast16()) {
            mHeaderIcon.setImageResource(R.drawable.jovi_ic_calendar_schedule_card_icon_os6);
        } else {
            mHeaderIcon.setImageResource(R.drawable.jovi_ic_calendar_schedule_card_icon);
        }
        mHeaderTitle.setText(R.string.jovi_calendar_schedule_card_title);
        mCardContentLayout = findViewById(R.id.calendar_schedule_card_content);
        mCustomBottomButton = findViewById(R.id.calendar_card_bottom_btn);
        List<OSCardBtnInfo> cardBtnList = new ArrayList<>();
        OSCardBtnInfo info = new OSCardBtnInfo(1, getResources().getString(R.string.jovi_calendar_note_more_schedule));
        cardBtnList.add(info);
        mCustomBottomButton.showBtnView(cardBtnList);
        mCustomBottomButton.setVisibility(GONE);
        mCustomBottomButton.setBtnBarActionListener(this);
        mOpStrIgnore = mContext.getString(R.string.ignore_card_new);
        mIgnoreThisSchedule = mContext.getString(R.string.ignore_this_schedule);
        mIgnoreFirstString = mContext.getString(R.string.ignore_first);
        mIgnoreSecondString = mContext.getString(R.string.ignore_second);
        mHeadline = findViewById(R.id.headline);
        mCardContainer = findViewById(R.id.jovi_calendar_schedule_container);
        if (SystemPropertyUtil2.isQualifiedWidget()) {
            setContentDescription(mContext.getString(R.string.jovi_advice_new) + "," + mContext.getString(R.string.jovi_advice_schedule_calendar) + "," + mContext.getString(R.string.jovi_card_talkback_hotel_card));
        } else {
            setContentDescription(mContext.getResources().getString(R.string.jovi_card_talkback_schedule));
        }
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mCurSelectedItemView = null;
                    mTempPressItemView = null;
                }
                // Returning false leaves the touch unconsumed, so the card's normal click and
                // long-press handling still runs.
                return false;
            }
        });
        mCustomBottomButton.setOnViewTouchListener(new OSCustomBottomButton.OnTouchEventListener() {
            @Override
            public void onTouchEvent(@Nullable MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mCurSelectedItemView = null;
                    mTempPressItemView = null;
                }
            }
        });
        mSharedPreferences = mContext.getSharedPreferences("dialog_not_show_pref", Context.MODE_PRIVATE);
    }

    /**
     * Only the ignore-all dialog is dismissed when the card moves out.
     */
    @Override
    public void onMovingOutMiraFen(int scrollY) {
        super.onMovingOutMiraFen(scrollY);
        if (mIgnoreAlertlDialog != null && mIgnoreAlertlDialog.isShowing()) {
            mIgnoreAlertlDialog.dismiss();
        }
    }

    /**
     * Recolours the separator with the same drawable choice as createScheduleItemView, reading the
     * mode from NightModeManager, and lets each shown item recolour itself.
     */
    @Override
    public void onNightModeChanged(boolean isNightMode) {
        super.onNightModeChanged(isNightMode);
        if (mSeparateLine != null) {
            if (NightModeManager.getInstance().isNightMode()) {
                mSeparateLine.setBackground(ResourcesCompat.getDrawable(getResources(),
                        SystemPropertyUtil2.isOsAtLeast15() ? R.drawable.shape_dotted_line_26_white : R.drawable.shape_dotted_line_dark, null));
            } else {
                mSeparateLine.setBackground(ResourcesCompat.getDrawable(getResources(),
                        SystemPropertyUtil2.isOsAtLeast15() ? R.drawable.shape_dotted_line_26000000 : R.drawable.shape_dotted_line, null));
            }
        }
        for (CalendarScheduleCrossTimeItemView view : mCurrentItemViewList) {
            view.refreshForNight();
        }
    }

    /**
     * On OS 15 and above this follows the assistant's settings deep link. Otherwise, off the main
     * screen it opens AppletSettingActivity with selectView 2 and index 5 in a cleared task, and
     * on the main screen it opens SettingMyScheduleActivity with index 5. A failed start is only
     * logged.
     */
    @Override
    protected void onPopWindowSettingClicked() {

        if (SystemPropertyUtil2.isOsAtLeast15()) {
            JoviAdviceSettingsDataManager.instance.jumpAssistantByDeeplink(mContext, "assistant://app.example/guide?to=basebizsettingactivity&from=mirafen&parm=schedule_select");
        } else {
            try {
                if (!ScreenUtils.INSTANCE.isMainScreen(mContext)) {
                    Intent intent = new Intent(mContext, AppletSettingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("selectView", 2);
                    intent.putExtra("index", 5);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, SettingMyScheduleActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("index", 5);
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {
                AppLog.error(TAG, "jump to jovi schedule setting error: " + e.getMessage());
            }
        }
    }

    @Override
    protected void popWindowDismiss() {
        super.popWindowDismiss();
        // Clears the press highlight on every shown item once the op window closes, including the
        // highlight left by a long press.
        for (CalendarScheduleCrossTimeItemView view : mCurrentItemViewList) {
            view.resetBackground();
        }

    }

    /**
     * Installs the press tracking that drives per-item selection. With exactly one item it only
     * disables click alpha and returns. A view that had a listener from an earlier two-item state
     * keeps it, which is why the listener checks the list size at event time.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void recordItemViewLongPress() {
        if (mCurrentItemViewList.size() == 1) {
            mCurrentItemViewList.get(0).setClickAlphaEnable(false);
            return;
        }
        for (int itemViewIndex = 0; itemViewIndex < mCurrentItemViewList.size(); itemViewIndex++) {
            CalendarScheduleCrossTimeItemView itemView = mCurrentItemViewList.get(itemViewIndex);
            AppLog.debugLegacy(TAG, "CalendarScheduleCrossTimeItemView, MotionEvent.ACTION_DOWN11");
            itemView.setClickAlphaEnable(false);
            itemView.setOnItemTouchListener(new CalendarScheduleCrossTimeItemView.OnItemTouchListener() {
                @Override
                public void onItemTouch(MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mTempPressItemView = itemView;
                            // The highlight is shown on touch-down only when more than one item is
                            // shown; a single-item press clears both selection fields instead.
                            if (mTempPressItemView != null && mCurrentItemViewList.size() > 1) {
                                mTempPressItemView.setSelectedBackground();
                            }
                            if (mCurrentItemViewList.size() == 1) {
                                mTempPressItemView = null;
                                mCurSelectedItemView = null;
                            }
                            AppLog.debugLegacy(TAG, "CalendarScheduleCrossTimeItemView, MotionEvent.ACTION_DOWN");
                            // Every touch-down posts the same runnable instance, so the single
                            // removeCallbacks on UP or CANCEL cancels it.
                            mHandler.postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            AppLog.debugLegacy(TAG, "CalendarScheduleView " + mTriggerLongClick + " -- " + mSuperTriggerLongClick);
                            // A tap that never reached the long-press timeout on a multi-item card
                            // clears the highlight set on touch-down.
                            if (!mTriggerLongClick && mCurrentItemViewList.size() > 1) {
                                itemView.resetBackground();
                            }
                            // If the item long press fired but the base card's long press did not,
                            // no op window holds the selection, so the highlight is cleared here.
                            // Otherwise it stays until popWindowDismiss.
                            if (mTriggerLongClick && !mSuperTriggerLongClick) {
                                itemView.resetBackground();
                            }
                            // Both flags reset after every gesture, so the next press starts from
                            // a clean state.
                            mSuperTriggerLongClick = false;
                            mTriggerLongClick = false;
                            mHandler.removeCallbacks(mLongPressRunnable);
                            break;
                    }

                }
            });
        }
    }

    /**
     * Updates the card in place. With no current views it falls back to the base onCardInit path.
     * With nothing to show it clears state and dismisses after 1 s, as init does. Otherwise it
     * matches views to entries by position. For example, going from 1 to 2 entries refreshes item
     * 0 and creates item 1 with its separator; going from 2 to 1 animates the separator out,
     * refreshes item 0 and runs removeSingleInfoAnim once.
     */
    @Override
    public void refreshRecommendCard(final RecommandCardInfo infoObject) {
        mListPos = infoObject.getListpos();
        if (mCurrentItemViewList == null || mCurrentItemViewList.isEmpty()) {
            onCardInit(infoObject);
            return;
        }
        if (infoObject.isMultiJoviCalendarNoteInfo()) {
            mMultiJoviCalendarNoteInfo = (MultiJoviCalendarNoteInfo) infoObject;
        }
        for (CalendarScheduleCrossTimeItemView view : mCurrentItemViewList) {
            AppLog.debugLegacy(TAG, "refreshCard mCurrentItemViewList: ");
        }
        ArrayList<JoviCalendarNoteInfo> tempScheduleInfoList = convertMultiScheduleInfo(infoObject);

        if (tempScheduleInfoList == null || tempScheduleInfoList.size() == 0) {
            mCacheItemViewList.clear();
            mCurrentItemViewList.clear();
            AppLog.debugLegacy(TAG, "refreshCard tempScheduleInfoList is null");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getParent() != null) {
                        AppLog.debugLegacy(TAG, "refresh card remove view");
                        RecommandCardDataManager.getInstance().dismissCard(infoObject);
                    }
                }
            }, 1000);
        } else {
            // The separator animation starts before the handler queue is cleared; animators do not
            // use this handler, so the clear does not stop it.
            if (tempScheduleInfoList.size() == 1 && mSeparateLine != null) {
                removeSeparateLineAnim();
            }
            // Also cancels a pending 250 ms ignore and any pending long press from before this
            // refresh.
            mHandler.removeCallbacksAndMessages(null);
            for (JoviCalendarNoteInfo tempInfo : tempScheduleInfoList) {
                AppLog.debugLegacy(TAG, "refreshCard tempScheduleInfoList: " + tempInfo);
            }
            final boolean showSingleType = tempScheduleInfoList.size() == 1;
            AppLog.debugLegacy(TAG, "refreshCard showSingleType:" + showSingleType);
            if (mCurrentItemViewList.size() == tempScheduleInfoList.size()) {
                for (int i = 0, n = mCurrentItemViewList.size(); i < n; i++) {
                    refreshItemView(mCurrentItemViewList.get(i), tempScheduleInfoList.get(i), i);
                }
                recordItemViewLongPress();
            } else if (mCurrentItemViewList.size() < tempScheduleInfoList.size()) {//添加一条日程
                int currLength = mCurrentItemViewList.size();
                int nextLength = tempScheduleInfoList.size();
                for (int i = 0; i < currLength; i++) {
                    refreshItemView(mCurrentItemViewList.get(i), tempScheduleInfoList.get(i), i);
                }
                for (int i = currLength; i < nextLength; i++) {
                    createScheduleItemView(tempScheduleInfoList.get(i), i);
                }
                recordItemViewLongPress();
            } else {//删除一条日程
                int currLength = mCurrentItemViewList.size();
                int nextLength = tempScheduleInfoList.size();
                for (int i = 0; i < nextLength; i++) {
                    refreshItemView(mCurrentItemViewList.get(i), tempScheduleInfoList.get(i), i);
                }
                // Runs currLength minus nextLength times, and each call pops the current last
                // view, so the surplus views are removed from the end.
                for (int i = currLength; i > nextLength; i--) {
                    removeSingleInfoAnim();
                }
                recordItemViewLongPress();
            }
            if (mMultiJoviCalendarNoteInfo != null && mMultiJoviCalendarNoteInfo.getJoviScheduleList() != null && mMultiJoviCalendarNoteInfo.getJoviScheduleList().size() > MAX_COUNT) {
                mCustomBottomButton.setVisibility(VISIBLE);
            } else {
                mCustomBottomButton.setVisibility(GONE);
            }
            updateCardBg(NightModeManager.getInstance().isNightMode(), CardRadiusConfig.INSTANCE.getWidgetRadiusValue());
            // The cast holds for the same reason as in init: a non-null list comes only from multi
            // info.
            setMoreBtnClick(((MultiJoviCalendarNoteInfo) infoObject).getJoviScheduleCount());
        }
    }

    /**
     * Drops both view lists, so pooled views are discarded. It also removes every child, including
     * the separator, but mSeparateLine keeps its old reference until a new second item replaces
     * it.
     */
    @Override
    public void resetCard() {
        mCacheItemViewList.clear();
        mCurrentItemViewList.clear();
        mCardContentLayout.removeAllViews();
    }

    /**
     * commit writes to the preferences file synchronously before returning.
     */
    public void setIsShowIgnoreScheduleDialog(boolean value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("schedule_ignore_dialog_show", value);
        editor.commit();
    }

    /**
     * Only stores the total count that showOpAbilityWindow reads.
     */
    private void setMoreBtnClick(final int count) {
        AppLog.debugLegacy(TAG, "setIgnoreBtnListener  count:" + count);
        mScheduleCount = count;
    }

    /**
     * Asks before ignoring every entry. The message is formatted with the total entry count, and
     * the checkbox starts unchecked. Confirming removes the whole card and stores the checkbox
     * state, which lets mMoreOneClickCallback skip this dialog later. Cancel only dismisses. It
     * does nothing if no multi-entry info has been stored yet.
     */
    private void showAlertDialog() {
        if (mMultiJoviCalendarNoteInfo == null) {
            AppLog.debugLegacy(TAG, "showAlertDialog mMultiJoviCalendarNoteInfo is null, return");
            return;
        }
        VAlertDialogBuilder builder = new VAlertDialogBuilder(mContext, -1);
        builder.D(R.string.ignore_all_schedule);
        builder.N(String.format(mContext.getResources().getString(R.string.calendar_note_ignore_alert), "" + mMultiJoviCalendarNoteInfo.getJoviScheduleCount()));
        builder.d().setGravity(Gravity.START);
        builder.l(true);
        builder.I(R.string.ignore_schedule_msg);
        builder.G(R.string.nofify_switch_nolong_reminder);
        final CheckBox checkBox = (CheckBox) builder.i();
        checkBox.setChecked(false);
        builder.z(R.string.express_ignore_all, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mIgnoreAlertlDialog.dismiss();
                AppLog.debugLegacy(TAG, "showAlertDialog onClick ignore: ");
                RecommandCardDataManager.getInstance().removeCard(mMultiJoviCalendarNoteInfo);
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putBoolean("schedule_dialog_no_more_show", checkBox.isChecked());
                editor.commit();
            }
        });

        builder.r(R.string.card_install_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mIgnoreAlertlDialog = builder.a();
        mIgnoreAlertlDialog.setCanceledOnTouchOutside(true);
        // API 26 and above need the overlay window type; older releases use the system alert type
        // for the same purpose.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mIgnoreAlertlDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            mIgnoreAlertlDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        mIgnoreAlertlDialog.show();
    }

    /**
     * Opens the op window with parallel label and listener lists. The base call always gets false
     * for isLongClicked. Labels and listeners pair by position, so the settings label lines up
     * with its callback only while the string is non-empty and the callback is non-null together.
     * The window is anchored to the card when fromCard is true, and to the more-button view
     * otherwise.
     */
    @Override
    protected void showOpAbilityWindow(boolean isLongClicked, int index, boolean fromCard, BaseCardOpWindow.OnStateChangeListener stateListener) {
        super.showOpAbilityWindow(false, index, fromCard, stateListener);
        final ArrayList<BaseCardOpWindow.OnItemClickListener> listeners = new ArrayList<>();
        final ArrayList<String> labels = new ArrayList<>();
        // The "ignore this" entry appears only when a long press selected an item before this
        // window opened.
        if (mCurSelectedItemView != null) {
            labels.add(mIgnoreThisSchedule);
            listeners.add(mIgnoreThisScheduleCallback);
        }

        labels.add(mOpStrIgnore);
        if (!TextUtils.isEmpty(mOpStrSettings)) {
            labels.add(mOpStrSettings);
        }
        if (mScheduleCount > 1) {
            listeners.add(mMoreOneClickCallback);
        } else {
            listeners.add(mOneClickCallback);
        }
        if (mSettingClickCallback != null) {
            listeners.add(mSettingClickCallback);
        }
        View view = fromCard ? CalendarScheduleCrossTimeCard.this : mCardMoreView;
        CardOpWindowManager.getInstance().showCardOpWindowWithSwitch(mContext, view, mMultiJoviCalendarNoteInfo, BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE, labels, listeners, getCommonReportData(), index, fromCard, stateListener);
    }
}
