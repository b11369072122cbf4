/*
 * Shows a card with one row per upcoming meeting from a MultipleMeetingInfo, capped at
 * MAX_COUNT_WITHOUT_SCHEDULE rows. init builds the rows from scratch, and refreshRecommendCard
 * matches existing rows to the new data by position, reusing, adding or returning views to a cache
 * pool. When the data yields no rows, a dismiss is queued one second later on the main handler,
 * and any later valid update cancels it. A bottom "show all" bar appears when the total meeting
 * count exceeds the cap, and it sets the background flag. Long-press opens an op window with
 * ignore and settings, and clicks are reported through CardReporter.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.mettingcard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.widget.dialog.VAlertDialogBuilder;
import com.vivo.mirafen.BaseCardOpWindow;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager2;
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.MeetingInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.MultipleMeetingInfo;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.mirafen.settings.AppletSettingActivity;
import com.vivo.mirafen.settings.SettingMyScheduleActivity;
import com.vivo.mirafen.ui.LauncherRadiusManager;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;
import com.vivo.mirafen.utils.common.DeviceStateUtils;
import com.vivo.mirafen.widgetcard.R;

import app.card.exposure.CardReporter;
import app.log.AppLog;

import java.util.ArrayList;
import java.util.List;

import app.model2.ToggleItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import news.cards.RecommandCardDataManager;
import news.cards.RecommandDataUtils;

public class MeetingCard extends BaseRecommandCard implements OSCustomBottomButton.OnBtnClickListener{
    private static final String TAG = "jovicard_MeetingCard";
    /**
     * Opened by the bottom "show all" entry (ability 11); unlike row clicks, this link carries no
     * card id.
     */
    private static final String ALL_MEETING_DEEPLINK = "assistant://vivo.com/guide?to=schedulemain&from=mirafen&parm=MEETING";
    private LinearLayout mCardContentLayout;
    /**
     * Pool of detached row views kept for reuse; getMeetingCardItemViewFromCache takes from index
     * 0 and inflates only when the pool is empty, and removeMeetItemView puts views back here.
     */
    private ArrayList<MeetingCardItemView> mCacheItemViewList = new ArrayList<>();
    /**
     * Rows currently in mCardContentLayout, in display order; on refresh, row i is paired with
     * meeting i, and an empty list sends refreshRecommendCard down the first-time path.
     */
    private ArrayList<MeetingCardItemView> mCurrentItemViewList = new ArrayList<>();
    /**
     * Main-thread handler that holds the delayed dismiss of an empty card; a later non-empty init
     * or refresh clears every pending callback on it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Total meetings in the latest data, stored by setMoreBtnClick; showOpAbilityWindow picks the
     * ignore callback from it.
     */
    private int mMeetingCount;
    private MultipleMeetingInfo mMultipleMeetingInfo;
    private Dialog mIgnoreAlertlDialog;
    /**
     * Rows drawn before the "show all" bar is needed. Example with 2: three meetings show two rows
     * plus the bar, while two meetings show two rows and no bar.
     */
    public static int MAX_COUNT_WITHOUT_SCHEDULE = 2;
    private OSCustomBottomButton mMeetingBottomBtn;
    /**
     * True while the bottom bar is shown; isNewCardBg returns it.
     */
    private boolean isNewCardBg;
    private String mOpStrIgnore;
    private String mListPos;
    /**
     * The list last passed to showBtnView; an equal list on refresh skips rebuilding the bar, and
     * it is cleared whenever the bar is hidden or the card reset.
     */
    private List<OSCardBtnInfo> lastBtnList = new ArrayList<>();

    /**
     * 点击会议条目进入日程主页
     */
    private View.OnClickListener mMeetingItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String deepLink;
            // A row builds its link from its own meeting's card id; any other view falls back to
            // the plain schedule page link.
            if (v != null && v instanceof MeetingCardItemView) {
                deepLink = RecommandDataUtils.buildScheduleMainSchema(((MeetingCardItemView) v).getMeetingInfo().getRecommendCardId(), "MEETING");
            } else {
                deepLink = "assistant://vivo.com/guide?to=schedulemain&from=mirafen";
            }
            if (mIMainAppModuleService != null) {
                mIMainAppModuleService.jumpToDeeplink4App(deepLink, "com.vivo.assistant", mContext,
                        "mul_meeting", true);
            }
            // The click is reported even when the module service is missing and no jump happened;
            // "1" marks a row click.
            CardReporter.getInstance().reportCardEvent(getCardType(), getToken(), getCardStatus(),
                    mListPos, getCardPrivateData(), "1", "2",
                    "com.vivo.assistant", getPageStatus());
        }
    };

    @Override
    public void btnClick(View v, String bizInfo, int ability, String title) {
        // Only ability 11, the single entry built in createBoottomBtn, reacts here; it is reported
        // with "2" to tell it apart from row clicks.
        if (ability == 11 && mIMainAppModuleService != null) {
            AppLog.debugLegacy(TAG, "jump to assistant meeting");
            mIMainAppModuleService.jumpToDeeplink4App(ALL_MEETING_DEEPLINK, "com.vivo.assistant", mContext, "mul_meeting", true);
            CardReporter.getInstance().reportCardEvent(getCardType(), getToken(), getCardStatus(),
                    mListPos, getCardPrivateData(), "2", "2",
                    "com.vivo.assistant", getPageStatus());
        }
    }

    /**
     * Ignore action for more than one meeting: it only opens a confirmation dialog, and removal
     * waits for the user's choice.
     */
    private BaseCardOpWindow.OnItemClickListener mIgnoreMoreOneClickCallback = new BaseCardOpWindow.OnItemClickListener() {
        @Override
        public void onItemClick() {
            AppLog.debugLegacy(TAG, "newIgnoreClicked: express ignore!!!");
            showAlertDialog();
            reportJoviCardAbility("2");
        }
    };

    /**
     * Ignore action for a single meeting: removes the card data at once, without asking.
     */
    private BaseCardOpWindow.OnItemClickListener mIgnoreOneClickCallback = new BaseCardOpWindow.OnItemClickListener() {
        @Override
        public void onItemClick() {
            AppLog.debugLegacy(TAG, "onClick: ignore");
            RecommandCardDataManager.getInstance().removeCard(mMultipleMeetingInfo);
            reportJoviCardAbility("2");
        }
    };

    /**
     * Returns the rows to draw, capped by the info object at MAX_COUNT_WITHOUT_SCHEDULE, or null
     * when the input is null, is not multi-meeting data, or yields no rows; callers treat null and
     * empty alike as bad data.
     */
    private ArrayList<MeetingInfo> convertMulMeetingInfo(RecommandCardInfo cardInfo) {
        if (cardInfo != null && cardInfo.isMulMeetingInfo()) {
            int maxCount = MAX_COUNT_WITHOUT_SCHEDULE;
            MultipleMeetingInfo info = (MultipleMeetingInfo) cardInfo;
            ArrayList<MeetingInfo> tempList = info.getShouldShowMeetingInfoList(maxCount);
            AppLog.debugLegacy(TAG, "convertMulMeetingInfo originList size = " + info.getMeetingCount() + "   tempListSize = " + tempList.size());
            if (tempList.isEmpty()) {
                AppLog.debugLegacy(TAG, "list is empty");
                return null;
            }
            return tempList;
        }
        return null;
    }

    /**
     * Every constructor chains down to the four-argument form; views are looked up in
     * onFinishInflate and data is bound in init.
     */
    public MeetingCard(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Reads an integer from the assistant package's manifest meta-data and returns 0 when that
     * package is not installed.
     */
    private int requestAssistantVersion() {
        int version = 0;
        try {
            version = AppContextHolder.getContext().getPackageManager().getApplicationInfo("com.vivo.assistant", PackageManager.GET_META_DATA).metaData
                    .getInt("vivo.assistant.support.calendar.version");
            AppLog.debugLegacy(TAG, "assistant_version : " + version);
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.debugLegacyWithThrowable(TAG, "showScheduleGuide : ", e);
        }
        return version;
    }

    @Override
    protected void onPopWindowSettingClicked() {
        // Opens schedule settings at index 3: on the main screen through the dedicated settings
        // activity, otherwise through the applet settings activity with selectView 2 in a cleared
        // task. NEW_TASK lets the start work from a context that is not an activity, and any
        // failure is only logged.
        try {
            if (DeviceStateUtils.INSTANCE.isMainScreen(mContext)) {
                Intent intent = new Intent(mContext, SettingMyScheduleActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("index", 3);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, AppletSettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("selectView", 2);
                intent.putExtra("index", 3);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            AppLog.error(TAG, "jump to jovi schedule setting error: " + e.getMessage());
        }
    }

    @Override
    protected OSCustomBottomButton getOSCustomBottomButton() {
        return mMeetingBottomBtn;
    }

    public MeetingCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetingCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MeetingCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onFinishInflate() {
        // mCardContentLayout is used without null checks from here on, so init and refresh must
        // run after inflation; the card also registers itself as the bottom bar's click listener.
        super.onFinishInflate();
        mHeaderIcon.setImageResource(R.drawable.ic_jovi_recommend_card_meeting);
        mHeaderTitle.setText(R.string.meeting);
        mCardContentLayout = (LinearLayout) findViewById(R.id.meeting_card_content);
        mMeetingBottomBtn = findViewById(R.id.meeting_card_bottom_btn);
        mMeetingBottomBtn.setCardType(getSchema());
        mMeetingBottomBtn.setBtnBarActionListener(this);
        mOpStrIgnore = mContext.getString(R.string.ignore_card_new);

        setContentDescription(mContext.getResources().getString(R.string.jovi_card_talkback_meeting));
    }

    @Override
    public void init(RecommandCardInfo cardInfo) {
        // Order matters here: any pending dismiss is cancelled, resetCard empties the lists and
        // layout, rows are created in data order, then the bottom bar is built, then the meeting
        // count for the ignore action is stored.
        if (cardInfo != null) {
            mListPos = cardInfo.getListpos();
        }
        if (cardInfo != null && cardInfo.isMulMeetingInfo()) {
            mMultipleMeetingInfo = (MultipleMeetingInfo) cardInfo;
        }
        final ArrayList<MeetingInfo> tempMeetingInfoList = convertMulMeetingInfo(cardInfo);
        // With no rows to draw, the dismiss below runs after one second and only if the card still
        // has a parent by then.
        if (tempMeetingInfoList == null || tempMeetingInfoList.size() == 0) {
            //数据异常，判定为脏数据
            mCacheItemViewList.clear();
            mCurrentItemViewList.clear();
            AppLog.debugLegacy(TAG, "tempMeetingInfoList is null");
            //延迟1秒后移除卡片数据
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getParent() != null) {
                        AppLog.debugLegacy(TAG, "init remove view");
                        RecommandCardDataManager.getInstance().dismissCard(cardInfo);
                    }
                }
            }, 1000);
            return;
        }
        // Cancels a dismiss queued by an earlier empty update, so valid data arriving within that
        // second keeps the card.
        mHandler.removeCallbacksAndMessages(null);
        for (MeetingInfo meetingInfo : tempMeetingInfoList) {
            AppLog.debugLegacy(TAG, "init tempMeetingInfoList: ");
        }
        resetCard();
        //添加几个卡
        boolean isSingle = (tempMeetingInfoList.size() == 1);
        // Decided by the total meeting count, not by the number of rows drawn.
        boolean showAllMeetingBtn = isShowAllMeetingBtn(mMultipleMeetingInfo);
        AppLog.debugLegacy(TAG, "init showSingleType:" + isSingle +
                ",isShowAllMeetingBtn=" + showAllMeetingBtn);
        for (int i = 0; i < tempMeetingInfoList.size(); i++) {
            createMeetItemView(tempMeetingInfoList.get(i), isSingle, showAllMeetingBtn, i);
        }
        createBoottomBtn(showAllMeetingBtn);
        setMoreBtnClick(((MultipleMeetingInfo)cardInfo).getMeetingCount());
    }

    /**
     * Shows or hides the "show all" bar. The one-entry list is compared with lastBtnList through
     * List.equals and rebuilt only when it differs. The background is refreshed in both cases with
     * the current night mode and widget radius.
     */
    private void createBoottomBtn(boolean isShow) {
        if (mMeetingBottomBtn == null) {
            return;
        }
        if (isShow) {
            List<OSCardBtnInfo> btnList = new ArrayList<>();
            String bottomText = mContext.getResources().getString(R.string.jovi_meetting_multi_show_all);
            btnList.add(new OSCardBtnInfo(11, bottomText));
            if (!btnList.equals(lastBtnList)) {
                lastBtnList = btnList;
                mMeetingBottomBtn.setVisibility(View.VISIBLE);
                mMeetingBottomBtn.showBtnView(btnList);
            }
            isNewCardBg = true;
        } else {
            mMeetingBottomBtn.removeAllViewsRoot();
            lastBtnList.clear();
            mMeetingBottomBtn.setVisibility(View.GONE);
            isNewCardBg = false;
        }
        updateCardBg(ThemeManager2.getInstance().isNightMode(), LauncherRadiusManager.INSTANCE.getWidgetRadius());
    }

    private boolean isShowAllMeetingBtn(MultipleMeetingInfo cardInfo) {
        // Strictly greater: with a cap of 2, a count of 2 hides the bar and 3 shows it; null info
        // hides it.
        boolean isShowAllBtn = (cardInfo != null && cardInfo.getMeetingCount() > MAX_COUNT_WITHOUT_SCHEDULE) ? true : false;
        return isShowAllBtn;
    }

    @Override
    public boolean isNewCardBg() {
        return isNewCardBg;
    }

    @Override
    public void refreshRecommendCard(RecommandCardInfo cardInfo) {
        // cardInfo is dereferenced here without a check, so refresh must never receive null.
        mListPos = cardInfo.getListpos();
        // Without existing rows there is nothing to reuse, so the full init path runs instead.
        if (mCurrentItemViewList == null || mCurrentItemViewList.isEmpty()) {
            //首次
            onCardInit(cardInfo);
            return;
        }
        if (cardInfo.isMulMeetingInfo()) {
            mMultipleMeetingInfo = (MultipleMeetingInfo) cardInfo;
        }
        for (MeetingCardItemView mMeetingCardItemView : mCurrentItemViewList) {
            AppLog.debugLegacy(TAG, "refreshCard mCurrentItemViewList: ");
        }
        final ArrayList<MeetingInfo> tempMeetingInfoList = convertMulMeetingInfo(cardInfo);
        if (tempMeetingInfoList == null || tempMeetingInfoList.size() == 0) {
            //数据异常，判定为脏数据
            mCacheItemViewList.clear();
            mCurrentItemViewList.clear();
            AppLog.debugLegacy(TAG, "refreshCard tempMeetingInfoList is null");
            // Unlike init, the refresh path also detaches this view from its parent at once. The
            // delayed dismiss then runs unless something re-attaches the card within that second.
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            //延迟1秒后移除卡片数据
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getParent() == null) {
                        AppLog.debugLegacy(TAG, "refresh card remove view");
                        RecommandCardDataManager.getInstance().dismissCard(cardInfo);
                    }
                }
            }, 1000);
            return;
        }
        mHandler.removeCallbacksAndMessages(null);

        for (MeetingInfo meetingInfo : tempMeetingInfoList) {
            AppLog.debugLegacy(TAG, "refreshCard tempMeetingInfoList: ");
        }
        boolean showAllMeetingBtn = isShowAllMeetingBtn(mMultipleMeetingInfo);
        boolean isSingle = (tempMeetingInfoList.size() == 1);
        AppLog.debugLegacy(TAG, "refreshCard showSingleType:" + isSingle +
                ",isShowAllMeetingBtn=" + showAllMeetingBtn);
        // The three branches reuse rows by position, covering equal, more and fewer meetings than
        // rows; every branch rebinds the overlapping rows first.
        if (mCurrentItemViewList.size() == tempMeetingInfoList.size()) {
            //相等，执行刷新
            for (int i = 0; i < mCurrentItemViewList.size(); i++) {
                refreshMeetItemView(mCurrentItemViewList.get(i), tempMeetingInfoList.get(i), isSingle, showAllMeetingBtn, i);
            }
        } else if (mCurrentItemViewList.size() < tempMeetingInfoList.size()) {
            //更新数据多于当前卡片数，刷新已有item，添加新增item
            int itemCount = mCurrentItemViewList.size();
            int datasCount = tempMeetingInfoList.size();
            for (int i = 0; i < itemCount; i++) {
                refreshMeetItemView(mCurrentItemViewList.get(i), tempMeetingInfoList.get(i), isSingle, showAllMeetingBtn, i);
            }
            for (int i = itemCount, j = 0; i < datasCount; i++, j++) {
                createMeetItemView(tempMeetingInfoList.get(i), isSingle, showAllMeetingBtn, j);
            }
        } else {
            //更新数据少于当前卡片数，刷新数据多的item 移除多余item
            int itemCount = mCurrentItemViewList.size();
            int datasCount = tempMeetingInfoList.size();
            for (int i = 0; i < datasCount; i++) {
                refreshMeetItemView(mCurrentItemViewList.get(i), tempMeetingInfoList.get(i), isSingle, showAllMeetingBtn, i);
            }
            // Pops rows off the end once per surplus row, so the remaining rows keep their places.
            // Example: three rows and one meeting remove two, each going back to the cache.
            for (int i = itemCount; i > datasCount; i--) {
                removeMeetItemView(mCurrentItemViewList.remove(mCurrentItemViewList.size() - 1));
            }
        }
        // Neither call reads what the other sets, so their order differs from init without effect.
        setMoreBtnClick(((MultipleMeetingInfo)cardInfo).getMeetingCount());
        createBoottomBtn(showAllMeetingBtn);
    }


    /**
     * Takes a pooled or newly inflated view and binds the meeting. It detaches the view from the
     * content layout if it still has a parent, then appends it to both mCurrentItemViewList and
     * the layout so list order matches child order. A null meeting adds nothing.
     */
    private void createMeetItemView(MeetingInfo meetingInfo, boolean isSingle, boolean isShowBottomBtn, int index) {
        if (meetingInfo == null) return;
        AppLog.debugLegacy(TAG, "createMeetItemView meetingInfo = ");
        MeetingCardItemView meetingItemView = getMeetingCardItemViewFromCache();
        meetingItemView.setMeetingInfo(meetingInfo, index);
        if (meetingItemView.getParent() != null) {
            mCardContentLayout.removeView(meetingItemView);
        }
        mCurrentItemViewList.add(meetingItemView);
        mCardContentLayout.addView(meetingItemView);
        meetingItemView.initView(meetingInfo, isSingle, isShowBottomBtn, index);
    }

    /**
     * Rebinds an existing row in place, without moving it in the layout; a null meeting leaves the
     * row unchanged.
     */
    private void refreshMeetItemView(MeetingCardItemView itemView, MeetingInfo meetingInfo, boolean isSingle, boolean isShowBottomBtn, int index) {
        if (meetingInfo == null) return;
        AppLog.debugLegacy(TAG, "refreshMeetItemView:");
        itemView.setMeetingInfo(meetingInfo, index);
        itemView.setSingle(isSingle, isShowBottomBtn, meetingInfo);
    }

    private void removeMeetItemView(MeetingCardItemView itemView) {
        // Reset before pooling, so a reused view starts without the old meeting's state.
        itemView.reset();
        mCacheItemViewList.add(itemView);
        mCardContentLayout.removeView(itemView);
    }

    /**
     * Every view handed out gets the row click listener again, whether it is new or reused;
     * inflating with attach false leaves adding it to the caller.
     */
    private MeetingCardItemView getMeetingCardItemViewFromCache() {
        MeetingCardItemView meetCardItemView;
        if (mCacheItemViewList.size() == 0) {
            meetCardItemView = (MeetingCardItemView) LayoutInflater.from(mContext).inflate(R.layout.meeting_single_recommand_card_view, this, false);
        } else {
            meetCardItemView = mCacheItemViewList.remove(0);
        }
        //设置点击事件
        meetCardItemView.setOnClickListener(mMeetingItemClickListener);
        return meetCardItemView;
    }

    @Override
    public void resetCard() {
        mCacheItemViewList.clear();
        mCurrentItemViewList.clear();
        mCardContentLayout.removeAllViews();
        lastBtnList.clear();
    }

    @Override
    protected void showOpAbilityWindow(boolean isShowRL, int offsetY, boolean isTopAlign, BaseCardOpWindow.OnStateChangeListener stateChangeListener) {
        // Passes false to the base class whatever isShowRL says, then builds titles and callbacks
        // in the same order: ignore first, then settings when present. Example: with mMeetingCount
        // 3 the ignore entry opens the confirmation dialog, and with 1 it removes the card at
        // once.
        super.showOpAbilityWindow(false, offsetY, isTopAlign, stateChangeListener);
        ArrayList<String> titles = new ArrayList<>();
        titles.add(mOpStrIgnore);
        if (!TextUtils.isEmpty(mOpStrSettings)) {
            titles.add(mOpStrSettings);
        }
        ArrayList<BaseCardOpWindow.OnItemClickListener> callbacks = new ArrayList<>();
        if (mMeetingCount > 1) {
            callbacks.add(mIgnoreMoreOneClickCallback);
        } else {
            callbacks.add(mIgnoreOneClickCallback);
        }
        if (mSettingClickCallback != null) {
            callbacks.add(mSettingClickCallback);
        }
        // Top-aligned windows anchor to the whole card, others to the more button.
        View adaptView = isTopAlign ? this : mCardMoreView;
        CardOpWindowManager.getInstance().showCardOpWindowWithSwitch(mContext, adaptView, mMultipleMeetingInfo, BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE, titles, callbacks,
                getCommonReportData(), offsetY, isTopAlign, stateChangeListener);
    }

    /**
     * Only records the count; the ignore callback is chosen from it when the op window next opens.
     */
    private void setMoreBtnClick(int meetingCount) {
        AppLog.debugLegacy(TAG, "setIgnoreBtnListener  meetingCount:" + meetingCount);
        mMeetingCount = meetingCount;

    }

    /**
     * Does nothing without data. The message has the total meeting count formatted in. Confirming
     * removes all of this card's data and cancelling only closes the dialog. The window type is
     * set before show(), because Android applies it when the window is added.
     */
    private void showAlertDialog() {
        if (mMultipleMeetingInfo == null) {
            AppLog.debugLegacy(TAG, "mMultipleMeetingInfo is null, return");
            return;
        }
        VAlertDialogBuilder ignoreDialogBuilder = new VAlertDialogBuilder(mContext, -1);
        ignoreDialogBuilder.D(R.string.card_install_title);
        ignoreDialogBuilder.p(String.format(mContext.getResources().getString(R.string.meeting_ignore_alert), "" + mMultipleMeetingInfo.getMeetingCount()));
        ignoreDialogBuilder.l(true);
        ignoreDialogBuilder.z(R.string.express_ignore_all, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses through the field, which holds the built dialog by the time any button
                // can be clicked.
                mIgnoreAlertlDialog.dismiss();
                AppLog.debugLegacy(TAG, "showAlertDialog onClick ignore: ");
                RecommandCardDataManager.getInstance().removeCard(mMultipleMeetingInfo);
            }
        });
        ignoreDialogBuilder.r(R.string.card_install_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mIgnoreAlertlDialog = ignoreDialogBuilder.a();
        mIgnoreAlertlDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        mIgnoreAlertlDialog.show();
    }

    /**
     * EventBus handler on the main thread. Once the assistant calendar version is at least 1, the
     * combined card is dismissed and each single meeting it holds is removed from the card list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssistantVersionChangeEvent(ToggleItem event) {
        if (BaseUtils.getAssistantCalendarVersion() >= 1 && mMultipleMeetingInfo != null) {
            RecommandCardDataManager.getInstance().dismissCard(mMultipleMeetingInfo);
            for (RecommandCardInfo aloneMeetingInfo : mMultipleMeetingInfo.getMeetingInfoList()) {
                RecommandCardDataManager.getInstance().removeFromCardList(aloneMeetingInfo);
            }
        }
    }

    @Override
    protected void onCardLongClick() {
        // After the base long-click handling, restores every row's alpha; each child of the
        // content layout is cast to MeetingCardItemView, so only rows may be added to it.
        super.onCardLongClick();
        for (int i = 0; i < mCardContentLayout.getChildCount(); i++) {
            ((MeetingCardItemView) mCardContentLayout.getChildAt(i)).resetAlpha();
        }
    }

    @Override
    public String getCardType() {
        return "3";
    }

    @Override
    public String getCardPrivateData() {
        if (mCurrentItemViewList == null || mCurrentItemViewList.isEmpty()) {
            return "";
        } else {
            try {
                JSONArray arrayData = new JSONArray();

                for (MeetingCardItemView itemView : mCurrentItemViewList) {
                    MeetingInfo eventInfo = itemView.getMeetingInfo();
                    if (eventInfo != null) {
                        JSONObject object = new JSONObject();
                        object.put("topic", eventInfo.getMeetingTopic());
                        object.put("beginTime", eventInfo.getMeetingBeginTime());
                        object.put("endTime", eventInfo.getMeetingEndTime());
                        object.put("place", eventInfo.getMeetingPlace());
                        arrayData.put(object);
                    }
                }
                return arrayData.toString();
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "initCard: e = ", e);
            }
            return "";
        }
    }

    @Override
    public String getCardStatus() {
        StringBuilder meetStatus = new StringBuilder();
        for (MeetingCardItemView itemView : mCurrentItemViewList) {
            MeetingInfo eventInfo = itemView.getMeetingInfo();
            if (eventInfo != null) {
                meetStatus.append(eventInfo.getMeetingState());
                meetStatus.append("|");
            }
        }
        return meetStatus.toString();
    }

    @Override
    public String getSchema() {
        return "MEETING";
    }
}
