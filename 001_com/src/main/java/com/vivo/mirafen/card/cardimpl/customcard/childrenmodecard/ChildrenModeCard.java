/*
 * Renders a three-part children-mode card and keeps it in sync with a local content provider and a
 * remote API. The top part shows a child picture and a speech bubble chosen from today's watch
 * time, the sex and the group read from the provider. The middle part shows a login or
 * weekly-report title, a report button, and a check-in line that combines local check-in rows with
 * a user count fetched from the server. The bottom part fills three video slots, first with random
 * defaults, then with the newest local play record and server recommendations. refreshCard runs
 * every data step on a worker thread and posts view work to mHandler; views found in
 * onFinishInflate must exist before any refresh runs.
 */
package com.vivo.mirafen.card.cardimpl.customcard.childrenmodecard;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.RoundedCornersTransformation;
import com.vivo.mirafen.widgetcard.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import app.event.FoldState;

import app.http.NetworkManager;
import app.http.RequestCallback2;
import app.http.HttpUtils2;

import app.display3.DimensionsKtKt;
import app.imageloader.ImageLoaderFactory;
import app.threading.HeavyWorkerThread;
import app.log.AppLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildrenModeCard extends AbstractCardLinearLayoutView implements View.OnClickListener {
    /**
     * Read once when the class loads, with "0x00000000" when the property is unset;
     * isCmFeatureValid and isCmFrameworkSupportBBkAccount parse it as hexadecimal text.
     */
    private static final String sCmFeatureBit = SystemPropertyUtil2.getSystemProperty("ro.cm.feature","0x00000000");
    //ServerUrl
    private final String SERVER_URL = "https://kids-api.example/";
    /**
     * The response's integer "data" field becomes mCheckInPersons in mUvCallback.
     */
    private final String URL_UV = SERVER_URL + "api/system/uv.do";
    /**
     * Ends in "?" so getUrlForCertification can append the startTime and endTime parameters
     * directly.
     */
    private final String URL_CERTIFICATION = SERVER_URL + "api/user/report/thisWeek.do?";
    //Context
    private Context mContext = null;
    //TAG
    private final String TAG = "ChildrenModeCard";
    //content
    private View mContentView = null;
    //module A
    private RelativeLayout mModuleALayout;
    private ImageView mModuleAChildPic;
    private TextView mModuleABubbleView;
    //module B
    private TextView mModuleBTitle1;
    /**
     * Filled by getBeyondString, which mixes mCheckInDays, mTodayCheckIn and mCheckInPersons.
     */
    private TextView mModuleBBeyond;
    private TextView mModuleBReport;
    //module C
    private TextView mModuleCTitle;

    /**
     * mSex, mGroup and mKidsStatus cache the last inputs to showStatusPic, so the picture is
     * reloaded only when one of them changes.
     */
    private int mSex = 0;
    private int mGroup = 0;
    /**
     * Set by setChildName (possibly shortened) and read when building certification titles;
     * cleared by refreshModuleBNotLogin.
     */
    private String mChildName = null;
    /**
     * Non-null once a report title has arrived; refreshReportButton and onClick both test it
     * together with network availability.
     */
    private String mCertification = null;

    /**
     * Reused buffer, cleared at the start of each successful series response in
     * refreshSeriesVideo.
     */
    private ArrayList<ChildVideoInfo> mVideoInfoList = new ArrayList<>();

    /**
     * One id per video slot; onFinishInflate builds one holder per id in this order, so holder
     * index equals slot index.
     */
    private int[] mVideoViewIdArray = {
            R.id.module_c_video1, R.id.module_c_video2, R.id.module_c_video3
    };

    /**
     * Six entries indexed 0..5, matching the range of getRandomList(3, 5, 0) in
     * showDefaultVideoSeries; mDefaultVideoTitle must stay parallel to it.
     */
    private int[] mDefaultVideoPic = {
         R.drawable.module_c_default_videopic1, R.drawable.module_c_default_videopic2, R.drawable.module_c_default_videopic3,
            R.drawable.module_c_default_videopic4, R.drawable.module_c_default_videopic5,
            R.drawable.module_c_default_videopic6
    };

    private int[] mDefaultVideoTitle = {
         R.string.module_c_default_video1, R.string.module_c_default_video2, R.string.module_c_default_video3,
            R.string.module_c_default_video4, R.string.module_c_default_video5, R.string.module_c_default_video6
    };

    /**
     * Ensures the default videos are applied at most once per card instance; nothing in the code
     * resets it.
     */
    private boolean mShowedDefaultVideo = false;

    private ArrayList<ChildVideoViewHolder> mVideoViewList = new ArrayList<>();

    private RequestOptions mImageOptions;

    /**
     * Set by bindVideoItem; once true, an offline refresh or a failed series request no longer
     * falls back to the defaults.
     */
    private boolean mBinded = false;

    /**
     * Only CODE_OK and CODE_TOKEN_EXPIRED are compared in the code; every other code, including
     * the two report codes below, takes the generic no-report branch in showCertification.
     */
    private final int CODE_OK = 0;
    private final int CODE_TOKEN_EXPIRED = 20005;
    private final int CODE_NOT_CREATE_REPORT = 30001;
    private final int CODE_NEXT_DAY_CREATE_REPORT = 30002;

    /**
     * Compared with today's summed duration in refreshModuleAView: a total of 1..599 gives status
     * "1", 600 or more gives status "2".
     */
    private final int DURATION_BORDER = 600;

    /**
     * Status string "0", "1" or "2" from refreshModuleAView; also sent as kids_status in click
     * reports and stays null until the first showStatusPic.
     */
    private String mKidsStatus = null;

    private final String URL_SERIES_VIDEO = SERVER_URL + "api/content/series/randomRecommended.do?";

    /**
     * Provider URIs queried from the worker thread in refreshModuleAData,
     * checkExistLocalRecordAndGroup and getCheckInDataFromCM.
     */
    private final Uri URI_CHILDRENMODE_ROLES = Uri.parse("content://com.vivo.mod.child/roles");
    private final Uri URI_CHILDRENMODE_SETTINGS = Uri.parse("content://com.vivo.mod.child/settings");
    private final Uri URI_CHILDRENMODE_PLAY_RECORD = Uri.parse("content://com.vivo.mod.child/play_record");
    private final Uri URI_CHILDRENMODE_CHECK_IN = Uri.parse("content://com.vivo.mod.child/check_in");
    private final Uri URI_CHILDRENMODE_VIDEO_RECORD = Uri.parse("content://com.vivo.mod.child/video_record");

    /**
     * Sent as "offset" to the recommendation endpoint; it starts at 1 and is replaced by the
     * server's returned offset after each successful response, so the next request asks for the
     * following batch.
     */
    private int mOffset = 1;
    /**
     * Group read from the settings provider; 0 means the kidsGroup parameter is left out of the
     * series URL, and a failed local-record query also resets it to 0.
     */
    private int mGroupId = 0;

    public final static int LIMIT_EXIST_LOCAL_RECORD = 2;
    /**
     * Number of video slots and the "limit" sent to the server; when a local record occupies slot
     * 0, only two server items are bound, to slots 1 and 2.
     */
    public final static int LIMIT_NOT_EXIST_LOCAL_RECORD = 3;

    /**
     * Serial id of the local record last bound to slot 0; slot 0 is rebound only when the newest
     * record's id differs from it.
     */
    private long mLocalSerialId = 0;
    /**
     * Reset to false at the start of every checkExistLocalRecordAndGroup and set true once the
     * newest play-record row is read; bindVideoList and bindVideoItem branch on it.
     */
    private boolean mIsExistLocalRecord = false;

    /**
     * mCheckInDays and mTodayCheckIn are computed by getCheckInDataFromCM from the provider's
     * check-in rows.
     */
    private int mCheckInDays = 0;
    private boolean mTodayCheckIn = false;

    /**
     * User count from the uv endpoint; 0 when offline or when the server returns a non-zero code.
     */
    private int mCheckInPersons = 0;

    /**
     * Thirteen inclusive percentage ranges; getBeyondPercent selects a row from the day of week
     * and the check-in count, then draws a random value inside it.
     */
    private int[][] mBeyondPercent = {{10, 17}, {18, 27}, {28, 34}, {35, 44}, {45, 54}, {55, 65}, {67, 72},
                                       {73, 76}, {77, 82}, {83, 86}, {87, 92}, {93, 96}, {97, 99}};
    /**
     * Caches the last row index and its drawn value, so repeated refreshes on the same row show
     * the same percentage instead of a new random one; -1 means nothing drawn yet.
     */
    private int mBeyondPercentIndex = -1;
    private int mBeyondPercentValue = -1;

    /**
     * Sum of today's durations from the video-record provider, reset to 0 at the start of each
     * refreshModuleAData.
     */
    private int mTotalVideoDur = 0;

    private boolean mExposed = false;
    private String mCardExposedType = "com.vivo.mirafen";

    /**
     * Last known login state; onMovingInMiraFen compares it with the account manager to decide
     * whether the middle part must be redrawn.
     */
    private boolean mLogin = false;

    /**
     * Rows are indexed by the parsed status 0..2 and columns 0..3 by sex and group, as chosen in
     * showStatusPic.
     */
    private int[][] mChildPic = {
        {R.drawable.child_boy2, R.drawable.child_girl2, R.drawable.child_boy2, R.drawable.child_girl2},
            {R.drawable.child_boy2, R.drawable.child_girl2, R.drawable.child_boy2, R.drawable.child_girl2},
            {R.drawable.child_boy2, R.drawable.child_girl2, R.drawable.child_boy2, R.drawable.child_girl2}
    };

    /**
     * Bound to the main looper; every view change computed on the worker thread is posted through
     * it.
     */
    private Handler mHandler;

    public ChildrenModeCard(Context context) {
        this(context, null);
    }

    public ChildrenModeCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChildrenModeCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The handler and mContext are set before initDisplayImageOptions, which loads drawables
     * through mContext, and before any refresh can post to the handler.
     */
    public ChildrenModeCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AppLog.debugLegacy(TAG, "ChildrenModeCard init");
        mHandler = new Handler(Looper.getMainLooper());
        this.mContext = context;
        // Card type id 27; the same number is passed to every HTTP request and activity launch in
        // this class.
        mCardTypeId = 27;
        initDisplayImageOptions();
    }

    @Override
    @Nullable
    public ViewGroup getContentView() {
        // Null until onFinishInflate finds the container, and also null if that view is not a
        // ViewGroup.
        return mContentView instanceof ViewGroup ? (ViewGroup) mContentView : null;
    }

    @Override
    public void refreshCard(ICardInfo cardInfo, Bundle args) {
        super.refreshCard(cardInfo, args);
        // The steps run in order on one worker thread: module A sets mGroupId before refreshData
        // builds the series URL that may include kidsGroup, and module B reads check-ins before
        // the uv request is sent.
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ChildrenModeUtils.updateChildrenModeState(mContext);
                refreshModuleAData();
                refreshModuleBData();
                refreshData();
                // Posted after the synchronous steps only; network callbacks started inside them
                // may still arrive after onCardLoadFinish runs.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onCardLoadFinish();
                    }
                });
            }
        });
    }

    /**
     * Empty: folding and expanding change nothing on this card.
     */
    @Override
    protected void foldCard() {
    }

    @Override
    protected void expandCard() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardType = 27;
        // Density and width in pixels pick a ratio used to scale two text sizes below.
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        float standardRatio = metrics.density;
        int screenWidth = metrics.widthPixels;
        float fontRatio;
        // Example: a 1080-pixel-wide screen with density 3.5 gives 3 / 3.5 ≈ 0.857, so text
        // shrinks; with density 2.75 it gives about 1.09, which the clamp below turns into 1.
        if (screenWidth == 1440) {
            fontRatio = 4 / standardRatio;
        } else if (screenWidth == 1080) {
            fontRatio = 3 / standardRatio;
        } else if (screenWidth == 720) {
            fontRatio = 2 / standardRatio;
        } else {
            fontRatio = 1;
        }
        // The ratio never enlarges text; any value above 1 is capped at 1.
        fontRatio = fontRatio > 1 ? 1 : fontRatio;
        // moduleA
        mModuleALayout = findViewById(R.id.module_a);
        // The whole top part is clickable and routed through onClick by view id.
        mModuleALayout.setOnClickListener(this);
        mModuleAChildPic = findViewById(R.id.module_a_image);
        mModuleABubbleView = findViewById(R.id.module_a_bubble);
        FontSizeUtils.limitFontSize(mContext, mModuleABubbleView, 4);
        // moduleB
        mModuleBTitle1 = findViewById(R.id.module_b_title1);
        BaseUtils.setTypeface(mModuleBTitle1, "DroidSansFallbackBBK.ttf");
        // Scaled by fontRatio first, then passed to limitFontSize.
        mModuleBTitle1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mModuleBTitle1.getTextSize() * fontRatio);
        FontSizeUtils.limitFontSize(mContext, mModuleBTitle1, 3);
        mModuleBBeyond = findViewById(R.id.module_b_beyond);
        mModuleBBeyond.setTextSize(TypedValue.COMPLEX_UNIT_PX, mModuleBBeyond.getTextSize() * fontRatio);
        mModuleBReport = findViewById(R.id.module_b_report);
        FontSizeUtils.limitFontSize(mContext, mModuleBReport, 4);
        mModuleBReport.setOnClickListener(this);
        BaseUtils.setTypeface(mModuleBReport, "HYQiHei-45.ttf");
        // moduleC_title
        mModuleCTitle = findViewById(R.id.module_c_title);
        BaseUtils.setTypeface(mModuleCTitle, "DroidSansBoldBBK.ttf");

        // Each slot's root view gets a holder whose position equals its index, giving
        // mVideoViewList the same order as mVideoViewIdArray.
        for (int i = 0; i < mVideoViewIdArray.length; i++) {
            ViewGroup rootViewGroup = findViewById(mVideoViewIdArray[i]);
            ChildVideoViewHolder videoViewHolder = new ChildVideoViewHolder(rootViewGroup);
            videoViewHolder.setPosition(i);
            mVideoViewList.add(videoViewHolder);
        }

        mContentView = findViewById(R.id.childrenmode_content_container);

        // Slots get default titles and pictures right after inflation, so they are never empty
        // while data loads.
        showDefaultVideoSeries();
    }

    private void refreshData() {
        AppLog.debugLegacy(TAG, "refreshData");

        // Online, the local record is checked and recommendations are requested; offline with
        // nothing bound, the defaults are shown; offline after a bind, the existing content stays.
        if (NetworkManager.getInstance().isNetworkAvailable()) {
            checkExistLocalRecordAndGroup();
        } else if (!getBindState()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showDefaultVideoSeries();
                }
            });
        }
    }

    public void showDefaultVideoSeries() {
        AppLog.debugLegacy(TAG, "showDefaultVideoSeries");
        // The flag is set before filling, so later calls, including those from refreshData and
        // refreshSeriesVideo, do nothing.
        if (!mShowedDefaultVideo) {
            mShowedDefaultVideo = true;

            // Three distinct indices from 0..5, for example [4, 0, 2], so the slots show default
            // title and picture 4, 0 and 2 in that order.
            ArrayList<Integer> resList = getRandomList(LIMIT_NOT_EXIST_LOCAL_RECORD, 5, 0);

            for (int i = 0; i < LIMIT_NOT_EXIST_LOCAL_RECORD; i++) {
                mVideoViewList.get(i).getTitleView().setText(mDefaultVideoTitle[resList.get(i)]);
                mVideoViewList.get(i).getCoverImage().setImageDrawable(mContext.getDrawable(mDefaultVideoPic[resList.get(i)]));
                // Default slots carry no video id; a tap only opens the children-mode default
                // screen.
                mVideoViewList.get(i).getRootLayout().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startChildrenMode(PURPOSE_DEFAULT_SCREEN, null);
                    }
                });
            }
        }
    }

    @Override
    public void onCardVisible(Bundle bundle) {
        super.onCardVisible(bundle);
        // Each time the card becomes visible the full refresh runs again, including all provider
        // queries and network requests.
        refreshCard(mCardInfo, bundle);
    }

    @Override
    public void onMovingInMiraFen(int index) {
        super.onMovingInMiraFen(index);
        // The middle part is redrawn only when the account's login state differs from the cached
        // mLogin.
        boolean newLogin = AccountManager.getInstance().isLogin();
        if (newLogin != getLoginStatus()) {
            updateLoginStatus(newLogin);
            updateModuleBLoginStatus();
        }
    }

    @Override
    public void onClick(View view) {
        // The top part always opens the default screen; the report button opens the growth report
        // only under the same condition refreshReportButton uses for its label.
        if (view.getId() == R.id.module_a) {
            startChildrenMode(PURPOSE_DEFAULT_SCREEN, null);
            reportClickEvent(PURPOSE_DEFAULT_SCREEN, null, null);
        } else if (view.getId() == R.id.module_b_report) {
            if (mCertification != null && NetworkManager.getInstance().isNetworkAvailable()) {
                startChildrenMode(PURPOSE_GROTH_REPORT, null);
                reportClickEvent(PURPOSE_GROTH_REPORT, null, null);
            } else {
                // Without a certificate or network the button opens the default screen instead,
                // and the click is reported with PURPOSE_PLAY_VIDEO.
                startChildrenMode(PURPOSE_DEFAULT_SCREEN, null);
                reportClickEvent(PURPOSE_PLAY_VIDEO, null, null);
            }
        }
    }

    private void refreshModuleAData() {
        // These defaults are what module A gets when children mode is unsupported: sex 0, no name,
        // group 0 and duration 0, which refreshModuleAView maps to status "0".
        int sex = 0;
        String childName = null;
        int groupId = 0;
        mTotalVideoDur = 0;

        if (ChildrenModeUtils.isChildrenModeSupported(mContext)) {
            Cursor rolesCursor = null;
            Cursor settingsCursor = null;
            Cursor recordCursor = null;
            try {
                rolesCursor = mContext.getContentResolver().query(URI_CHILDRENMODE_ROLES, null, null, null, null);
                if (rolesCursor != null) {
                    if (rolesCursor.getCount() > 0) {
                        int sexIndex = rolesCursor.getColumnIndexOrThrow("sex");
                        int nicknameIndex = rolesCursor.getColumnIndexOrThrow("nickname");
                        // With several role rows, the values of the last row are kept.
                        while (rolesCursor.moveToNext()) {
                            sex = rolesCursor.getInt(sexIndex);
                            childName = rolesCursor.getString(nicknameIndex);
                        }
                        AppLog.debugLegacy(TAG, "sex=" + sex + " name=" + childName);
                    }
                }

                // Reads the setting named "group_id" and parses the last matching row's set_value
                // as an integer.
                String selection = "set_name=?";
                String[] selectionArgs = {"group_id"};
                settingsCursor = mContext.getContentResolver().query(URI_CHILDRENMODE_SETTINGS, null, selection, selectionArgs, null);
                if (settingsCursor != null && settingsCursor.getCount() >= 1) {
                    if (settingsCursor.moveToLast()) {
                        int valueIndex = settingsCursor.getColumnIndexOrThrow("set_value");
                        // A non-numeric value throws here and the shared catch below skips the
                        // video-record query, so today's duration stays 0 for this refresh.
                        groupId = Integer.parseInt(settingsCursor.getString(valueIndex));
                        AppLog.debugLegacy(TAG, "get groupid is =" + groupId);
                    }
                }

                String[] fields = {"start_time", "duration"};
                recordCursor = mContext.getContentResolver().query(URI_CHILDRENMODE_VIDEO_RECORD, fields, null, null, null);
                // Today's bounds from the helper; the comparison below is strict, so a record
                // starting exactly at either bound is not counted.
                long todayStart = DateTimeUtils.getTodayTimeStamp(0);
                long todayEnd = DateTimeUtils.getTodayTimeStamp(1);
                if (recordCursor != null && recordCursor.getCount() > 0) {
                    int startTimeIndex = recordCursor.getColumnIndexOrThrow("start_time");
                    int durIndex = recordCursor.getColumnIndexOrThrow("duration");
                    while (recordCursor.moveToNext()) {
                        String startTimeStr = recordCursor.getString(startTimeIndex);
                        int duration = recordCursor.getInt(durIndex);
                        // A start time that cannot be parsed becomes 0 and falls outside the
                        // window, so its duration is ignored.
                        long startTime = getTimeFromString(startTimeStr);
                        if (startTime > todayStart && startTime < todayEnd) {
                            AppLog.debugLegacy(TAG, "today's video");
                            mTotalVideoDur += duration;
                        }
                        AppLog.debugLegacy(TAG, "duration=" + duration + " mTotalVideoDur=" + mTotalVideoDur + " starttime=" + startTime + " startTimeStr=" + startTimeStr);
                    }
                }
            } catch (Exception e) {
                // One catch covers all three queries; whatever was read before the failure is
                // still used below.
                AppLog.errorWithThrowable(TAG, "query cm role error", e);
            } finally {
                // All cursors are closed whether or not a query failed.
                BaseUtils.closeQuietly(rolesCursor);
                BaseUtils.closeQuietly(settingsCursor);
                BaseUtils.closeQuietly(recordCursor);
            }
        }

        // Written even when children mode is unsupported, which sets the group back to 0.
        mGroupId = groupId;
        AppLog.debugLegacy(TAG, "finalsex=" + sex + " childName=" + childName + " mGroupId=" + mGroupId + " mTotalVideoDur=" + mTotalVideoDur);
        final int finalSex = sex;
        final String finalChildName = childName;
        // The posted task reads mTotalVideoDur and mGroupId when it runs, not the values at
        // posting time.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AppLog.debugLegacy(TAG, "ready to refresh A");
                refreshModuleAView(mTotalVideoDur, finalSex, mGroupId);
                setChildName(finalChildName);
            }
        });
    }

    public long getTimeFromString(String timeStr) {
        // A new formatter per call, using the default time zone; the pattern must match the
        // provider's "start_time" text exactly.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timestamp = 0;
        try {
            timestamp = sdf.parse(timeStr).getTime();
        } catch (ParseException e) {
            AppLog.errorWithThrowable(TAG, "sdf parse string failed", e);
        }
        AppLog.debugLegacy(TAG, "getTimeFromString " + timestamp);
        return timestamp;
    }

    public void refreshModuleAView(final int totalDur, final int sex, final int groupId) {
        int hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        AppLog.debugLegacy(TAG, "showBubble hours = " + hours + " duration=" + totalDur);
        // The bubble may show only from 08:00 through 22:59, since the hour is compared
        // inclusively with 8 and 22.
        final boolean display = (hours >= 8 && hours <= 22);

        // Examples with the 600 border: 300 gives the "learn more" bubble and status "1"; 0 gives
        // the "want to learn" bubble and status "0"; 600 hides the bubble and gives status "2".
        if (totalDur < DURATION_BORDER && totalDur > 0) {
            mModuleABubbleView.setText(R.string.module_a_learn_more);
            mModuleABubbleView.setVisibility(display ? View.VISIBLE : View.GONE);
            showStatusPic("1", sex, groupId);
        } else if (totalDur == 0) {
            mModuleABubbleView.setText(R.string.module_a_want_to_learn);
            mModuleABubbleView.setVisibility(display ? View.VISIBLE : View.GONE);
            showStatusPic("0", sex, groupId);
        } else {
            mModuleABubbleView.setVisibility(View.GONE);
            showStatusPic("2", sex, groupId);
        }
    }

    public void showStatusPic(final String status, final int sex, final int group) {
        try {
            // mKidsStatus starts null, so the first call always loads a picture; later calls load
            // only when sex, group or status changed.
            if (sex != mSex || mGroup != group || !TextUtils.equals(mKidsStatus, status)) {
                AppLog.debugLegacy(TAG, "role changed, so refresh pic : " +
                        sex + " group = " + group + "  status=" + status);
                mSex = sex;
                mGroup = group;
                mKidsStatus = status;
                int statusIndex = Integer.parseInt(status);
                int picIndex = 0;
                // Sex 0 uses columns 0 or 2, any other sex columns 1 or 3; a group above 6 picks
                // the later column, e.g. sex 1 with group 8 uses column 3.
                if (mSex == 0) {
                    picIndex = mGroup > 6 ? mChildPic[statusIndex][2] : mChildPic[statusIndex][0];
                } else {
                    picIndex = mGroup > 6 ? mChildPic[statusIndex][3] : mChildPic[statusIndex][1];
                }
                mModuleAChildPic.setImageDrawable(mContext.getResources().getDrawable(picIndex, null));
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "", e);
        }
    }

    /**
     * Check-in data is read before the uv request is sent, so when its response arrives
     * getBeyondString sees this refresh's check-in values.
     */
    private void refreshModuleBData() {
        //1 查询登录状态及成长报告
        updateModuleBLoginStatus();
        //2 查询每日打卡数据
        getCheckInDataFromCM();
        //3 请求所有用户的uv
        getUvData();
    }

    public void updateModuleBLoginStatus() {
        // Also updates mLogin, which onMovingInMiraFen and onFold read later.
        mLogin = AccountManager.getInstance().isLogin();
        AppLog.debugLegacy(TAG, "refreshModuleBData mLogin=" + mLogin);
        if (mLogin) {
            // Logged in but offline, or children mode unsupported: the no-report title is shown
            // without any request.
            if (!NetworkManager.getInstance().isNetworkAvailable() ||
                    !ChildrenModeUtils.isChildrenModeSupported(mContext)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showCertification(null);
                    }
                });
            } else {
                // The report result arrives through mCallback, which posts showCertification to
                // the main thread.
                getChildrenModeInfo(getUrlForCertification());
            }
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshModuleBNotLogin();
                }
            });
        }
    }

    /**
     * The name and certificate are cleared before refreshReportButton, so the button falls back to
     * the "open" label.
     */
    public void refreshModuleBNotLogin() {
        refreshBTitleNotLogin();
        mChildName = null;
        mCertification = null;
        refreshReportButton();
    }

    private boolean isCmFeatureValid() {
        // Valid only when the text is longer than two characters and starts with "0x"; otherwise
        // the feature bit counts as absent.
        return (sCmFeatureBit.length() > 2 && sCmFeatureBit.charAt(0) == '0' && sCmFeatureBit.charAt(1) == 'x');
    }

    public final static int FEATURE_GOTO_STORE_MEGRE_MASK = 0x00000008;
    private boolean isCmFrameworkSupportBBkAccount() {
        if (isCmFeatureValid()) {
            try {
                // The digits after "0x" are parsed as hex and tested against the mask; e.g.
                // "0x0000000C" gives 0xC & 0x8 = 8, so true. Digits above 0x7FFFFFFF overflow
                // Integer.valueOf and return false through the catch.
                return (Integer.valueOf(sCmFeatureBit.substring(2), 16) & FEATURE_GOTO_STORE_MEGRE_MASK) > 0 ? true : false;
            } catch (Exception e) {
                AppLog.debugLegacy(TAG, "isGotoStoreMerge error");
                return false;
            }
        } else {
            return false;
        }
    }

    private void refreshBTitleNotLogin() {
        // With the feature bit set, the title becomes plain text followed by a tappable link
        // ending in an arrow image; without it, only the plain text is shown.
        if (isCmFrameworkSupportBBkAccount()) {
            SpannableString ss1 = new SpannableString(mContext.getString(R.string.module_b_title_not_login));
            SpannableString ss2 = new SpannableString(mContext.getString(R.string.module_b_title_go_to_login));
            // The clickable span covers every character of the link text except the last, which
            // the ImageSpan below replaces with the arrow; a tap opens the account screen and
            // reports click place "4".
            ss2.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    jumpVivoAccount();
                    reportClickEvent("4", null, null);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link is drawn without underline and in the report button's color.
                    ds.setUnderlineText(false);
                    ds.setColor(mContext.getColor(R.color.module_b_report_color));
                }
            }, 0, ss2.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            Drawable arrowDrawable = getResources().getDrawable(R.drawable.cm_right_arrow, null);
            // The arrow needs explicit bounds or the ImageSpan would have no size; width and
            // height come from dimension resources.
            arrowDrawable.setBounds(0, 0, (int) getResources().getDimensionPixelSize(R.dimen.module_b_arrow_width),
                    (int) getResources().getDimensionPixelSize(R.dimen.module_b_arrow_height));
            ImageSpan arrowImageSpan = new ImageSpan(arrowDrawable, ImageSpan.ALIGN_BASELINE);
            ss2.setSpan(arrowImageSpan, ss2.length() - 1, ss2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            final SpannableStringBuilder style = new SpannableStringBuilder();
            style.append(ss1);
            style.append(ss2);
            mModuleBTitle1.setText(style);
            // Without LinkMovementMethod the ClickableSpan would receive no taps.
            mModuleBTitle1.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mModuleBTitle1.setText(mContext.getString(R.string.module_b_title_not_login));
        }
    }

    private void jumpVivoAccount() {
        startChildrenMode(PURPOSE_JUMP_VIVO_ACCOUNT, null);
    }

    public void refreshReportButton() {
        // Uses the same condition as onClick, so the label always matches where a tap leads.
        if (mCertification != null && NetworkManager.getInstance().isNetworkAvailable()) {
            mModuleBReport.setText(R.string.module_b_report);
        } else {
            mModuleBReport.setText(R.string.module_b_open_cm);
        }
    }

    private String getReportStartTime() {
        // When DateTimeUtils.isTodayWeekday(1) holds, the range runs from getLastWeekSunday to
        // getLastWeekSaturday; otherwise from getThisWeekMonday to getYesterdayDate.
        // showCertification uses the same test to pick the last-week or this-week title.
        if (DateTimeUtils.isTodayWeekday(1)) {
            return DateTimeUtils.getLastWeekSunday();
        } else {
            return DateTimeUtils.getThisWeekMonday();
        }
    }

    private String getReportEndTime() {
        if (DateTimeUtils.isTodayWeekday(1)) {
            return DateTimeUtils.getLastWeekSaturday();
        } else {
            return DateTimeUtils.getYesterdayDate();
        }
    }

    private String getUrlForCertification() {
        // Produces URL_CERTIFICATION followed by "startTime=<start>&endTime=<end>", with both
        // dates in whatever format the helpers return.
        String url = URL_CERTIFICATION + "startTime=" + getReportStartTime() + "&endTime=" + getReportEndTime();
        return url;
    }

    private String getSeriesVideoUrl() {
        // Example: mOffset 1 and mGroupId 0 give "...randomRecommended.do?offset=1&limit=3"; with
        // mGroupId 5, "&kidsGroup=5" is appended.
        StringBuilder url = new StringBuilder();
        url.append(URL_SERIES_VIDEO);
        url.append("offset=").append(mOffset);
        url.append("&limit=").append(LIMIT_NOT_EXIST_LOCAL_RECORD);
        if (mGroupId != 0) {
            url.append("&kidsGroup=").append(mGroupId);
        }
        AppLog.debugLegacy(TAG, "getSeriesVideoUrl=" + url.toString());
        return url.toString();
    }

    private void getChildrenModeInfo(String url) {
        AppLog.debugLegacy(TAG, "getChildrenModeInfo url" + url);

        // Only this request carries the extra parameters from SecurityParamsHelper; the uv and
        // series requests pass null for them.
        HttpUtils2.getChildrenModeData(url, mCallback, 27, null, SecurityParamsHelper.getInstance().buildRequestParams());
    }

    /**
     * Errors are ignored, so mCheckInPersons keeps its previous value and the check-in line is not
     * redrawn.
     */
    private RequestCallback2 mUvCallback = new RequestCallback2() {
        @Override
        public void onError(String errorMsg, Object extraInfo) {
        }

        @Override
        public void onSusscess(String data, int responseCode, Object extraInfo) {
            AppLog.debugLegacy(TAG, "mUvCallback onSusscess data=" + data);

            try {
                JSONObject jsonObject = new JSONObject(data);
                // A missing "code" reads as 0 and so counts as success; any other code sets the
                // count to 0.
                int code = jsonObject.optInt("code");
                if (code == CODE_OK) {
                    mCheckInPersons = jsonObject.optInt("data");
                } else {
                    AppLog.debugLegacy(TAG, "uv return error code : " + code);
                    mCheckInPersons = 0;
                }
                AppLog.debugLegacy(TAG, "onSusscess mCheckInPersons = " + mCheckInPersons);

                // Reached only after the JSON parsed; a malformed body is logged and the line
                // stays unchanged.
                refreshModuleBBeyond();
            } catch (JSONException e) {
                AppLog.errorWithThrowable(TAG, "mUvCallback error", e);
            }
        }
    };

    public void refreshModuleBBeyond() {
        mModuleBBeyond.setText(getBeyondString());
    }

    private String getBeyondString() {
        String str = "";
        // Four cases: checked in with a count shows days plus a percentage; not checked in with a
        // count shows the count; checked in without a count shows days only; otherwise a fixed
        // text.
        if (mCheckInPersons != 0 && mTodayCheckIn) {
            str = mContext.getString(R.string.module_b_beyond_study_network, String.valueOf(mCheckInDays), String.valueOf(getBeyondPercent())) +
                    mContext.getString(R.string.module_b_beyond_study_network2);
        } else if (!mTodayCheckIn && mCheckInPersons != 0) {
            str = mContext.getString(R.string.module_b_beyond_no_study_network, String.valueOf(mCheckInPersons));
        } else if (mTodayCheckIn) {
            str = mContext.getString(R.string.module_b_beyond_study_no_network, String.valueOf(mCheckInDays));
        } else {
            str = mContext.getString(R.string.module_b_beyond_no_study_no_network);
        }
        AppLog.debugLegacy(TAG, "getBeyondString " + str);
        return str;
    }

    public int getBeyondPercent() {
        // Example: if getDayOfWeek returns 5 and mCheckInDays is 3, baseIndex is 7 - 5 + 2 * 2 =
        // 6, so the row {67, 72} is used.
        int index = DateTimeUtils.getDayOfWeek();
        int baseIndex = 7 - index + (mCheckInDays - 1) * 2;
        // A negative index is clamped to the first row.
        if (baseIndex < 0) {
            AppLog.error(TAG, "wrong checkindays value");
            baseIndex = 0;
        }
        int percent = 0;
        // A new row draws min + floor(random × (max - min + 1)), e.g. {28, 34} yields 28..34; the
        // same row as last time returns the cached value.
        if (baseIndex != mBeyondPercentIndex) {
            mBeyondPercentIndex = baseIndex;
            int min = mBeyondPercent[baseIndex][0];
            int max = mBeyondPercent[baseIndex][1];
            percent = min + (int) (Math.random() * (max - min + 1));
            mBeyondPercentValue = percent;
        } else {
            percent = mBeyondPercentValue;
        }
        AppLog.debugLegacy(TAG, "getBeyondPercent random=" + percent + " todayOfWeek=" + index + " mCheckInDays=" + mCheckInDays);
        return percent;
    }

    public boolean getBindState() {
        return mBinded;
    }

    public void checkExistLocalRecordAndGroup() {
        // Reset first, so a failed or empty query leaves the card in the no-local-record layout.
        mIsExistLocalRecord = false;

        String sortOrder = "start_time";
        Cursor cursor = null;
        try {
            // Sorted by start_time ascending, so moveToLast reads the most recent play record.
            cursor = mContext.getContentResolver().query(URI_CHILDRENMODE_PLAY_RECORD, null, null, null, sortOrder);
            if (cursor != null && cursor.getCount() >= 1) {
                if (cursor.moveToLast()) {
                    int nameIndex = cursor.getColumnIndexOrThrow("series_name");
                    int urlIndex = cursor.getColumnIndexOrThrow("picture_url");
                    int serialIndex = cursor.getColumnIndexOrThrow("serial_id");
                    final String videoName = cursor.getString(nameIndex);
                    String picUrl = cursor.getString(urlIndex);
                    long serialId = cursor.getLong(serialIndex);
                    AppLog.debugLegacy(TAG, "getLocalChildName videoName=" + videoName +
                            " picUrl=" + picUrl + " mIsExistLocalRecord=" + mIsExistLocalRecord
                            + " serialId=" + serialId + " mLocalSerialId=" + mLocalSerialId);

                    mIsExistLocalRecord = true;

                    // The same serial as last time skips rebinding; a new one is posted to slot 0
                    // with a scenario count of 0.
                    if (serialId != mLocalSerialId) {
                        mLocalSerialId = serialId;
                        final ChildVideoInfo record = new ChildVideoInfo(serialId, videoName, picUrl, 0);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                bindVideoItem(record, 0);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "query cm LocalRecordAndGroup error", e);
            mGroupId = 0;
        } finally {
            BaseUtils.closeQuietly(cursor);
            AppLog.debugLegacy(TAG, "mGroupId=" + mGroupId + " mIsExistLocalRecord="
                    + mIsExistLocalRecord + " net=" + NetworkManager.getInstance().isNetworkAvailable()
                    + " bind=" + getBindState());
            // Sent from finally, so the recommendation request always follows the local query,
            // success or failure, using the current mOffset and mGroupId.
            HttpUtils2.getChildrenModeData(getSeriesVideoUrl(), mSeriesVideoCallback, 27, null, null);
        }
    }

    private boolean isExistLocalRecord() {
        return mIsExistLocalRecord;
    }

    public void getCheckInDataFromCM() {
        Cursor cursor = null;
        // When unsupported, both check-in values drop to zero and no query runs.
        if (ChildrenModeUtils.isChildrenModeSupported(mContext)) {
            try {
                cursor = mContext.getContentResolver().query(URI_CHILDRENMODE_CHECK_IN, null, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    int dayIndex = cursor.getColumnIndexOrThrow("day");
                    int timeIndex = cursor.getColumnIndexOrThrow("time");
                    int today = DateTimeUtils.getDayOfWeek();
                    long todayTimeStamp = DateTimeUtils.getTodayTimeStamp(0);
                    // Reset only when rows exist; an empty or null cursor keeps the values from
                    // the previous refresh.
                    mCheckInDays = 0;
                    mTodayCheckIn =  false;
                    while (cursor.moveToNext()) {
                        int day = cursor.getInt(dayIndex);
                        long timeStamp = cursor.getLong(timeIndex);
                        // A row counts only if its day is not after today and its time equals
                        // today's start minus the day difference in whole days; e.g. today 4 and
                        // day 2 require exactly todayStart - 2 × 86,400,000.
                        if (day <= today && todayTimeStamp - (today - day) * 24 * 60 * 60 * 1000 == timeStamp) {
                            mCheckInDays++;
                            if (day == today) {
                                mTodayCheckIn = true;
                            }
                        }
                    }
                    AppLog.debugLegacy(TAG, "mCheckInDays=" + mCheckInDays + " mTodayCheckIn=" + mTodayCheckIn);
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "query check in error", e);
            } finally {
                BaseUtils.closeQuietly(cursor);
            }
        } else {
            mCheckInDays = 0;
            mTodayCheckIn =  false;
        }
    }

    public void getUvData() {
        if (NetworkManager.getInstance().isNetworkAvailable()) {
            // The count arrives asynchronously through mUvCallback.
            HttpUtils2.getChildrenModeData(URL_UV, mUvCallback, 27, null, null);
        } else {
            // Offline, the count drops to 0 and the line is redrawn on the main thread.
            mCheckInPersons = 0;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshModuleBBeyond();
                }
            });
        }
    }

    private RequestCallback2 mSeriesVideoCallback = new RequestCallback2() {

        @Override
        public void onError(String errorMsg, Object extraInfo) {
            AppLog.debugLegacy(TAG, "mHttpCallback onError meg=" + errorMsg);
            // A failed request passes null, which shows the defaults only if no video has been
            // bound yet.
            refreshSeriesVideo(null);
        }

        @Override
        public void onSusscess(String data, int responseCode, Object extraInfo) {
            AppLog.debugLegacy(TAG, "mHttpCallback onSusscess data=" + data);
            AppLog.debugLegacy(TAG, "mHttpCallback onSusscess type=" + responseCode);

            try {
                JSONObject jsonObject = new JSONObject(data);
                refreshSeriesVideo(jsonObject);
            } catch (JSONException e) {
                // A malformed body is only logged; the slots keep their current content.
                AppLog.error(TAG, "onSusscess");
            }
        }
    };

    public void refreshSeriesVideo(final JSONObject json) {
        if (json != null) {
            try {
                int code = json.optInt("code");
                AppLog.debugLegacy(TAG, "refreshSeriesVideo: " + code);
                if (code == CODE_OK) {
                    JSONObject obj = json.optJSONObject("data");
                    if (obj != null) {
                        JSONArray series = obj.optJSONArray("series");
                        // Cleared before parsing; a missing "series" array makes the loop throw,
                        // which the catch below logs with the list already empty and nothing
                        // bound.
                        mVideoInfoList.clear();
                        for (int i = 0; i < series.length(); i++) {
                            JSONObject video = series.getJSONObject(i);
                            long videoId = video.optLong("id");
                            String title = video.optString("title");
                            String coverPic = video.optString("coverPic");
                            int scenarioNum = video.optInt("scenarioNum");
                            ChildVideoInfo info = new ChildVideoInfo(videoId, title, coverPic, scenarioNum);
                            mVideoInfoList.add(info);
                        }
                        // Binding happens before the offset is stored; a missing "offset" reads as
                        // 0 and is stored as the next request's offset.
                        bindVideoList(mVideoInfoList);
                        int offset = obj.optInt("offset");
                        setOffset(offset);
                        AppLog.debugLegacy(TAG, "offset=" + offset);
                    }
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "refreshSeriesVideo error", e);
            }
        } else if (!mBinded){
            showDefaultVideoSeries();
        }
    }

    private void setOffset(int val) {
        mOffset = val;
    }

    /**
     * 返回一个len个元素的数组，值在min~max中获取，且每个元素都不重复
     */
    public ArrayList<Integer> getRandomList(int len, int max, int min) {
        ArrayList<Integer> list = new ArrayList<>();
        while (list.size() < len) {
            // Math.random() is below 1, so with min 0 and max 5 the value is 0..5 inclusive;
            // duplicates are drawn again.
            int n = (int) (min + Math.random() * (max - min + 1));
            if (!list.contains(n)) {
                list.add(n);
                AppLog.debugLegacy(TAG, "add random num " + n);
            }
        }
        return list;
    }

    public void bindVideoList(ArrayList<ChildVideoInfo> infoList) {
        AppLog.debugLegacy(TAG, "bindVideoList infos.size=" + infoList.size());
        if (isExistLocalRecord()) {
            // Id of the video currently in slot 0, or -1 when that slot has no bound info.
            long localRecordId = mVideoViewList.get(0).getVideoInfo() != null
                    ? mVideoViewList.get(0).getVideoInfo().getVideoId() : -1;
            /* 如有数据与本地记录重复，则去掉该项 */
            for (int i = 0; i < Math.min(LIMIT_NOT_EXIST_LOCAL_RECORD, infoList.size()); i++) {
                if (localRecordId == infoList.get(i).getVideoId()) {
                    AppLog.debugLegacy(TAG, "find same id, remove it " + localRecordId);
                    infoList.remove(i);
                    break;
                }
            }
            // Slots 1 and 2 take the first two remaining items, so the list needs at least two;
            // e.g. server items [A, L, B] with L matching the local id become [A, B], and A goes
            // to slot 1.
            bindVideoItem(infoList.get(0), 1);
            bindVideoItem(infoList.get(1), 2);
        } else {
            // Without a local record the "recent" marker on slot 0 is hidden and up to three
            // server items fill the slots from the start.
            mVideoViewList.get(0).getRecentView().setVisibility(View.GONE);
            int number = Math.min(LIMIT_NOT_EXIST_LOCAL_RECORD, infoList.size());
            for (int i = 0; i < number; i++) {
                ChildVideoInfo info = infoList.get(i);
                bindVideoItem(info, i);
                AppLog.debugLegacy(TAG, "bind no." + i + " info=" + info.toString());
            }
        }
    }

    public void bindVideoItem(final ChildVideoInfo info, final int index) {
        // Marks the card as bound, which stops later default fallbacks.
        mBinded = true;
        mVideoViewList.get(index).setVideoInfo(info);
        mVideoViewList.get(index).getTitleView().setText(info.getTitle());
        mVideoViewList.get(index).getRootLayout().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra "seriesScenarios=<id>" is appended after the purpose in the redirect
                // URI built by startChildrenMode.
                String videoScenario = "seriesScenarios=" + info.getVideoId();
                AppLog.debugLegacy(TAG, "seriesScenarios " + videoScenario);
                startChildrenMode(PURPOSE_PLAY_VIDEO, videoScenario);
                // Reported with click place "1", the slot index and the series id.
                reportClickEvent("1", String.valueOf(index), String.valueOf(info.getVideoId()));
            }
        });
        // The cover loads through mImageOptions, so the placeholder shows until the image arrives
        // and stays on error or a null URL.
        ImageLoaderFactory.createImageLoader(mContext).load(info.getCover()).apply(mImageOptions).intoImageView(mVideoViewList.get(index).getCoverImage());
        // The "recent" marker appears only on slot 0 while a local record exists.
        if (isExistLocalRecord() && index == 0) {
            mVideoViewList.get(0).getRecentView().setVisibility(View.VISIBLE);
        }
        AppLog.debugLegacy(TAG, "bind info=" + info.toString());
    }

    /**
     * 启动儿童模式，附加不同purpose参数
     */
    public static final String PURPOSE_DEFAULT_SCREEN = "0";
    /**
     * Purpose codes are placed verbatim in the redirect URI's purpose parameter; onClick also
     * reuses them as click places in reports.
     */
    public static final String PURPOSE_PLAY_VIDEO = "2";
    public static final String PURPOSE_GROTH_REPORT = "3";
    public static final String PURPOSE_JUMP_VIVO_ACCOUNT = "7";

    private void startChildrenMode(String purpose, String extra) {
        AppLog.debugLegacy(TAG, "startChildrenMode " + purpose);
        try {
            if (ChildrenModeUtils.isChildrenModeSupported(mContext)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.putExtra("android.intent.extra.REFERRER", Uri.parse("android-app://com.vivo.mirafen/card"));
                String uri = "vivocmredirect://vivocmredirect/home/router?purpose=" + purpose + "&" + extra;
                intent.setData(Uri.parse(uri));
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The launch goes through mMainAppModuleService; when it is null nothing is
                // started.
                if (null != mMainAppModuleService) {
                    mMainAppModuleService.startToActivityFromDismiss(intent, mContext, -1, String.valueOf(27));
                }
            } else {
                // Unsupported children mode, or a launch that throws ActivityNotFoundException,
                // opens the store page instead.
                jumpToStore();
            }
        } catch (ActivityNotFoundException exception) {
            AppLog.errorWithThrowable(TAG, "startChildrenMode not found", exception);
            jumpToStore();
        }
    }

    private void jumpToStore() {
        try {
            Intent intent = new Intent();
            // Builds a market "details" URI for the children-mode package and sends it to one
            // specific store package, with a parameter map as an extra.
            Uri uri = new Uri.Builder().scheme("market").authority("details").appendQueryParameter("id",
                    "com.vivo.childrenmode").build();
            intent.setPackage("com.evmerel.appstore");
            intent.setData(uri);
            HashMap params = new HashMap();
            params.put("th_name", "com.vivo.mirafen");
            params.put("is_auto_down", "false");
            intent.putExtra("param", params);
            if (null != mMainAppModuleService) {
                mMainAppModuleService.startToActivityFromDismiss(intent, mContext, -1, String.valueOf(27));
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "jumpToStore error", e);
        }
    }

    /**
     * Handles the weekly-report request: errors post the no-report title, success passes the body
     * to onChildrenModeCardRefresh.
     */
    private final RequestCallback2 mCallback = new RequestCallback2() {
        @Override
        public void onError(String errorMsg, Object extraInfo) {
            AppLog.error(TAG, "certificationCallback onError " + errorMsg);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showCertification(null);
                }
            });
        }

        @Override
        public void onSusscess(String data, int responseCode, Object extraInfo) {
            AppLog.debugLegacy(TAG, "certification onSusscess " + data);
            onChildrenModeCardRefresh(data);
        }
    };

    @SuppressLint("UseCompatLoadingForDrawables")
    public void initDisplayImageOptions() {
        // Rounded corners of 8 on every side, memory cache allowed, the same default drawable as
        // placeholder, error and fallback, and RGB_565 decoding, which uses 2 bytes per pixel
        // instead of 4.
        mImageOptions = (RequestOptions) ((RequestOptions) new RequestOptions()
                .transform(new RoundedCornersTransformation(8, 8, 8, 8))
                .skipMemoryCache(false))
                .error(mContext.getResources().getDrawable(R.drawable.default_expand_card, null))
                .fallback(mContext.getResources().getDrawable(R.drawable.default_expand_card, null))
                .placeholder(mContext.getResources().getDrawable(R.drawable.default_expand_card, null))
                .format(DecodeFormat.PREFER_RGB_565);
    }

    private void onChildrenModeCardRefresh(final String data) {
        try {
            ArrayList<String> strList = new ArrayList<>();
            strList.add(data);
            // Wraps the single response so onCardDataChange can parse the first list entry.
            onCardDataChange(strList);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "onChildrenModeCardRefresh error", e);
        }
    }

    private void onCardDataChange(final List<String> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            try {
                // Parsed on the calling thread and shown on the main thread; a parse failure is
                // logged and the title stays as it was.
                final JSONObject json = new JSONObject(dataList.get(0));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showCertification(json);
                    }
                });
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "datachange occurs error", e);
            }
        }
    }

    public void showCertification(JSONObject json) {
        AppLog.debugLegacy(TAG, "show certification");
        if (json != null) {
            try {
                int code = json.optInt("code");
                if (code == CODE_OK) {
                    JSONObject obj = json.optJSONObject("data");
                    if (obj != null) {
                        // optString returns "" for a missing title, which is still non-null and so
                        // still enables the report button.
                        mCertification = obj.optString("certificationTitle");
                        String title;
                        // One of four title resources is chosen from the weekday test and whether
                        // a non-empty child name is known.
                        if (DateTimeUtils.isTodayWeekday(1)) {
                            if (mChildName != null && !TextUtils.isEmpty(mChildName)) {
                                title = mContext.getString(R.string.module_b_title_ceti_name_lastweek,
                                        mChildName, mCertification);
                            } else {
                                title = mContext.getString(R.string.module_b_title_ceti_noname_lastweek,
                                        mCertification);
                            }
                        } else {
                            if (mChildName != null && !TextUtils.isEmpty(mChildName)) {
                                title = mContext.getString(R.string.module_b_title_ceti_name_thisweek,
                                        mChildName, mCertification);
                            } else {
                                title = mContext.getString(R.string.module_b_title_ceti_noname_thisweek,
                                            mCertification);
                            }
                        }
                        AppLog.debugLegacy(TAG, "showcert title=" + title + " monday=" + DateTimeUtils.isTodayWeekday(1)
                                + " mChildName=" + mChildName);
                        mModuleBTitle1.setText(title);
                        refreshReportButton();
                    } else {
                        // 无报告
                        AppLog.debugLegacy(TAG, "not create report");
                        mCertification = null;
                        mModuleBTitle1.setText(mContext.getString(R.string.module_b_title_no_cetification));
                        refreshReportButton();
                    }
                } else if (code == CODE_TOKEN_EXPIRED) {
                    // An expired token is handled as logged out: plain login title, name and
                    // certificate cleared.
                    refreshModuleBNotLogin();
                } else {
                    // Codes such as 30001 and 30002 end here with the no-report title.
                    AppLog.debugLegacy(TAG, "code is not create or next day create");
                    mCertification = null;
                    mModuleBTitle1.setText(mContext.getString(R.string.module_b_title_no_cetification));
                    refreshReportButton();
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "showCertication error", e);
            }
        } else {
            // Null arrives from request errors and from offline or unsupported states.
            AppLog.debugLegacy(TAG, "showCertication json is null");
            mCertification = null;
            mModuleBTitle1.setText(mContext.getString(R.string.module_b_title_no_cetification));
            refreshReportButton();
        }
    }

    public void setChildName(String name) {
        // A name longer than five characters is cut to its first four plus "...", e.g. "Alexander"
        // becomes "Alex..."; a five-character name is kept whole.
        if (!TextUtils.equals(name, mChildName)) {
            mChildName = name;
            AppLog.debugLegacy(TAG, "settitle " + mChildName);
            if (mChildName != null && mChildName.length() > 5) {
                mChildName = mChildName.substring(0, 4) + "...";
                AppLog.debugLegacy(TAG, "newtitle = " + mChildName);
            }
        }
    }

    private void updateLoginStatus(boolean login) {
        mLogin = login;
    }

    private boolean getLoginStatus() {
        return mLogin;
    }

    /**
     * Sends the click place, bubble visibility, mKidsStatus and whether a local record exists;
     * video number and series id are added only when videoNum is non-null.
     */
    public void reportClickEvent(String op, String videoNum, String id) {
        AppLog.debugLegacy(TAG, "reportClickEvent op=" + op + " videoNum=" + videoNum + " seriesId=" + id);
        HashMap<String, String> params = new HashMap<>();
        params.put("click_place", op);
        // 气泡显示情况，0 气泡不显示，1 气泡显示
        params.put("bubble_status", mModuleABubbleView.getVisibility() == View.GONE ? "0" : "1");
        params.put("kids_status", mKidsStatus);
        if (videoNum != null) {
            params.put("video_click", videoNum);
            // 用户点击时的推荐视频id
            params.put("series_id", id);
        }
        // 是否有本地首位视频信息 0 无，1 有
        params.put("first_video_status", isExistLocalRecord() ? "1" : "0");
        DataReportHelper2.getInstance().reportChildrenModeClick(params);
    }

    @Override
    public void resetCardBg() {
        // Reapplies the background for the current night-mode state.
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
    }

    /**
     * EventBus delivers this on the main thread; every size below is read again from dimension
     * resources and applied to the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFold(FoldState event) {
        // When logged out the title spans are rebuilt, since the arrow image bounds also come from
        // dimension resources.
        if (!getLoginStatus()) {
            refreshBTitleNotLogin();
        }
        int reportWidth =  mContext.getResources().getDimensionPixelSize(R.dimen.module_b_report_width);
        // setTextSize(float) takes sp, so the pixel dimension is converted to sp first and
        // truncated to an int.
        int reportTextSize = (int) DimensionsKtKt.pxToSp(mContext, mContext.getResources()
                .getDimensionPixelSize(R.dimen.module_b_report_text_size));
        LinearLayout.LayoutParams reportLp = (LinearLayout.LayoutParams) mModuleBReport.getLayoutParams();
        reportLp.width = reportWidth;
        mModuleBReport.setLayoutParams(reportLp);
        mModuleBReport.setTextSize(reportTextSize);
        int beyondWidth = mContext.getResources().getDimensionPixelSize(R.dimen.module_b_beyond_width);
        LinearLayout.LayoutParams beyondLp = (LinearLayout.LayoutParams) mModuleBBeyond.getLayoutParams();
        beyondLp.width = beyondWidth;
        mModuleBBeyond.setLayoutParams(beyondLp);
        // 上面文字大小
        int titleTextSize = (int) DimensionsKtKt.pxToSp(mContext, mContext.getResources()
                .getDimensionPixelSize(R.dimen.module_b_title_text_size));
        mModuleBTitle1.setTextSize(titleTextSize);
        LinearLayout.LayoutParams titleLp = (LinearLayout.LayoutParams) mModuleBTitle1.getLayoutParams();
        titleLp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        mModuleBTitle1.setLayoutParams(titleLp);
        int size = mVideoViewList.size();
        for (int index = 0; index < size; index++) {
            // 变更间距
            ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) mVideoViewList.get(index).getRootLayout()
                    .getLayoutParams();
            // Only slots that already have a non-zero left margin get the new margin, so a slot
            // with zero margin stays flush.
            if (marginLp.leftMargin != 0) {
                marginLp.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.module_c_video_margin_start);
            }
            // 固定大小
            ViewGroup.LayoutParams videoPicLp = (ViewGroup.LayoutParams) mVideoViewList.get(index).getCoverImage().getLayoutParams();
            // Cover images get a fixed width and height from the resources.
            videoPicLp.width = mContext.getResources().getDimensionPixelOffset(R.dimen.module_c_video_width);
            videoPicLp.height = mContext.getResources().getDimensionPixelOffset(R.dimen.module_c_video_height);
        }
    }
}
