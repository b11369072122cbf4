/*
 * Shows upcoming schedule entries on a collapsible card and switches among three layouts: the
 * entry list, an error prompt with an open button, and a plain no-schedule message. onCardInit
 * registers a callback with the shared schedule data manager and requests data, and every
 * refreshCard asks again. Results go through refreshView, which refreshes, adds or detaches item
 * views so the shown views match the new list. Codes from the callback and from event-bus notices
 * are kept in mAssistantState and decide which prompt and deep link the error layout offers. View
 * changes are posted to the content view, so they run on the UI thread in the order they were
 * posted.
 */
package com.vivo.mirafen.card.staticcard.customcard.JoviSchedule;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.AppLog;
import app.model2.ToggleItem;
import app.model2.ValueHolder;

import com.vivo.mirafen.basemodules.animation.CardAnimUtils;
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter2;
import com.vivo.mirafen.basemodules.util.JumpUtils2;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.card.cardimpl.recommandcard.ScheduleInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.CalendarNoteInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.FlightRecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.TrainRecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.ScheduleCallback;
import com.vivo.mirafen.card.staticcard.customcard.JoviSchedule.widget.ScheduleItemView;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.model.DismissKeyguardManager;
import com.vivo.mirafen.ui.widget.button.CardTextButton;

import java.util.ArrayList;
import java.util.HashMap;

import news.cards.RecommandCardDataManager;
import news.cards.RecommandDataUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JoviScheduleCard extends AbstractCardLinearLayoutView {
    private final String TAG = "JoviScheduleCard";

    /**
     * Layout states. mShowingLayout holds one of these, and refreshTime and
     * setExpandImageBtnVisible act only when it equals SHOW_SCHEDULE_LIST_LAYOUT.
     */
    private static int SHOW_SCHEDULE_LIST_LAYOUT = 0;
    private static int SHOW_ERROR_LAYOUT = 1;
    private static int SHOW_NO_SCHEDULE_LAYOUT = 2;

    /**
     * Set by expandCard and foldCard, and read by refreshView so that a data refresh keeps the
     * expand container open or closed as the user left it.
     */
    private boolean mExpanded = false;
    private Context mContext;

    private View mContentView;

    private ViewGroup mFoldView;

    private ViewGroup mExpandView;

    /*折叠与展开按钮*/
    private ImageView mExpandImageBtn;

    /*全部日程按钮*/
    private CardTextButton mAllScheduleBtn;

    /*异常布局*/
    private ViewGroup mErrorLayout;

    /*打开日程的提示文案*/
    private TextView mOpenScheduleText;

    /*打开日程按钮*/
    private CardTextButton mOpenScheduleBtn;

    /*无日程的布局*/
    private TextView mNoScheduleText;

    /*可复用的缓存item views*/
    private ArrayList<ScheduleItemView> mCacheItemViewList = new ArrayList<>();
    /*当前显示的item views*/
    private ArrayList<ScheduleItemView> mCurrentItemViewList = new ArrayList<>();

    /*当前显示的布局状态*/
    private int mShowingLayout = SHOW_NO_SCHEDULE_LAYOUT;
    /**
     * "status" becomes "1" when the list or no-schedule layout is shown and "2" when the error
     * layout is shown; nothing in this class reads it back.
     */
    HashMap<String, String> mReportParams = new HashMap<>();

    /**
     * Last code taken from onError or from the data-cleared event, starting at 1.
     * onScheduleDataChanged renders the list only while this is 1, and onError compares each new
     * code against it.
     */
    private int mAssistantState = 1;

    public JoviScheduleCard(Context context) {
        this(context, null);
    }

    public JoviScheduleCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JoviScheduleCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The other constructors chain here. The value 31 set here is also used as mCardType, as the
     * scene id string for deep links and in status reports.
     */
    public JoviScheduleCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mCardTypeId = 31;
    }

    /*折叠与展开按钮、全部日程按钮点击事件*/
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.all_schedule_button:
                    JumpUtils2.jumpByDeeplink("assistant://vendor.example/guide?to=schedulemain&from=mirafen",
                            "com.vivo.assistant", mContext, String.valueOf(31), true);
                    BigDataReporter2.getInstance().reportCardClick(mCardType, "0", "1",
                            getCardExposedType(), getOpenId(), getCardPos(), mContext.getResources().getString(R.string.all_jovi_schedule));
                    break;
                case R.id.card_headline_expand:
                    // Taps during a running fold or expand animation are dropped, so a second tap
                    // cannot start the opposite animation halfway through.
                    if (isAnimating()) {
                        return;
                    }
                    // The direction comes from the expand container's visibility, not from
                    // mExpanded. The status report sends 0 after folding and 1 after expanding.
                    if (mExpandView.getVisibility() == View.VISIBLE) {
                        foldCard();
                        BigDataReporter2.getInstance().reportCardStatus(31, 0, getCardPos());
                    } else {
                        expandCard();
                        BigDataReporter2.getInstance().reportCardStatus(31, 1, getCardPos());
                    }
                    break;
                default :
                    break;
            }
        }
    };

    /*日程item点击事件*/
    private final OnClickListener mOnClickItemListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only item views carry a ScheduleInfo, so any other view passed in is ignored and no
            // click is reported.
            if (v instanceof ScheduleItemView) {
                ScheduleItemView scheduleItemView = (ScheduleItemView) v;
                clickScheduleItem(scheduleItemView);
                BigDataReporter2.getInstance().reportCardClick(mCardType, "0", "1",
                        getCardExposedType(), getOpenId(), getCardPos(), scheduleItemView.getTitle());
            }
        }
    };

    /**
     * Chooses the target by the schema string. Precondition: getCardInfo must return the type cast
     * for that schema (flight info, train info or calendar/note info), or the cast throws
     * ClassCastException. Meeting, hotel and film entries build a link from the card id and
     * schema. Calendar and note entries start an activity directly. Any other schema opens nothing
     * and only logs.
     */
    private void clickScheduleItem(ScheduleItemView scheduleItemView) {
        ScheduleInfo scheduleInfo = scheduleItemView.getScheduleInfo();
        String url = "";
        String sceneId = String.valueOf(31);
        if (TextUtils.equals(scheduleInfo.getSchema(), "FLIGHT")) {
            url = RecommandDataUtils.getFlightSchema(
                    (FlightRecommandCardInfo) scheduleInfo.getCardInfo());
            JumpUtils2.jumpByDeeplink(url, "com.vivo.assistant", mContext, sceneId, true);
        } else if (TextUtils.equals(scheduleInfo.getSchema(), "TRAIN")) {
            url = RecommandDataUtils.getTrainSchema(
                    (TrainRecommandCardInfo) scheduleInfo.getCardInfo());
            JumpUtils2.jumpByDeeplink(url, "com.vivo.assistant", mContext, sceneId, true);
        } else if (TextUtils.equals(scheduleInfo.getSchema(), "MEETING") ||
                TextUtils.equals(scheduleInfo.getSchema(), "HOTEL") ||
                TextUtils.equals(scheduleInfo.getSchema(), "FILM")) {
            url = RecommandDataUtils.buildScheduleMainSchema(scheduleInfo.getCardId(), scheduleInfo.getSchema());
            JumpUtils2.jumpByDeeplink(url, "com.vivo.assistant", mContext, sceneId, true);
        } else if (TextUtils.equals(scheduleInfo.getSchema(), "CALENDAR")) {
            CalendarNoteInfo calendarNoteInfo = (CalendarNoteInfo) scheduleInfo.getCardInfo();
            startCalendarDetail(mContext, calendarNoteInfo.getEventId(), calendarNoteInfo.getStartTime(),
                    calendarNoteInfo.getEndTime(), sceneId, scheduleItemView);
        } else if (TextUtils.equals(scheduleInfo.getSchema(), "NOTE")) {
            CalendarNoteInfo noteInfo = (CalendarNoteInfo) scheduleInfo.getCardInfo();
            startNoteDetail(mContext, noteInfo.getNoteId(), sceneId, scheduleItemView);
        }

        // url stays empty for calendar, note and unrecognised schemas, because those paths do not
        // build a deep link.
        AppLog.debugLegacy(TAG, "click schedule item, schema" + scheduleInfo.getSchema() + "url:" + url);
    }

    @Override
    public void onCardInit(@NonNull ICardInfo cardInfo) {
        super.onCardInit(cardInfo);
        // The listener is registered before the two requests, so any result the manager delivers
        // for them can reach this card. Init passes 3 as the second argument, while refreshCard
        // passes 1.
        RecommandCardDataManager.getInstance().setScheduleListener(mScheduleDataChangedListener);
        RecommandCardDataManager.getInstance().updateScheduleCard(RecommandDataUtils.buildPackageRequest(), 3);

        RecommandCardDataManager.getInstance().updateAuthorizeCard(RecommandDataUtils.buildCmdRequest(), 3);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        AppLog.debugLegacy(TAG, "onFinishInflate");
        mCardType = 31;
        // Every view field is bound here, after inflation. Methods that touch these fields, such
        // as refreshView, would hit null if they ran before this.
        mExpandImageBtn = (ImageView) findViewById(R.id.card_headline_expand);
        mExpandImageBtn.setOnClickListener(mOnClickListener);

        mContentView = findViewById(R.id.card_content);
        mFoldView = (ViewGroup) findViewById(R.id.jovi_schedule_fold_layout);
        mExpandView = (ViewGroup) findViewById(R.id.jovi_schedule_expand_layout);
        mAllScheduleBtn = (CardTextButton) findViewById(R.id.all_schedule_button);
        mAllScheduleBtn.setOnClickListener(mOnClickListener);
        mErrorLayout = (ViewGroup) findViewById(R.id.schedule_error_layout);
        mOpenScheduleText = (TextView) findViewById(R.id.open_schedule_text);
        mOpenScheduleBtn = (CardTextButton) findViewById(R.id.open_schedule_button);
        mExpandImageBtn.setOnClickListener(mOnClickListener);

        mNoScheduleText = (TextView) findViewById(R.id.no_schedule_text);
        // Applies the current night mode immediately instead of waiting for the next mode change.
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
        mReportParams.put("status", "1");

        // The same OS check picks the prompt wording again in showErrorViews for states 2 and 3.
        if (SystemPropertyUtil2.isOsAtLeast13()) {
            mOpenScheduleText.setText(mContext.getString(R.string.open_jovi_function_new));
        } else {
            mOpenScheduleText.setText(mContext.getString(R.string.open_jovi_function));
        }
    }

    /**
     * The expand arrow only makes sense while the entry list is showing, so the error and
     * no-schedule layouts hide it.
     */
    private void setExpandImageBtnVisible() {
        if (mShowingLayout == SHOW_SCHEDULE_LIST_LAYOUT) {
            mExpandImageBtn.setVisibility(View.VISIBLE);
        } else {
            mExpandImageBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void expandCard() {
        // The flag is updated before the animation starts, so a refreshView that runs during the
        // animation already uses the target state.
        mExpanded = true;
        CardAnimUtils.foldExpand(this, mExpandView, true, false);
        CardAnimUtils.rotateArrow(mExpandImageBtn, false);
    }

    @Override
    protected void foldCard() {
        mExpanded = false;
        CardAnimUtils.foldExpand(this, mExpandView, false, false);
        CardAnimUtils.rotateArrow(mExpandImageBtn, true);
    }

    private final ScheduleCallback mScheduleDataChangedListener = new ScheduleCallback() {

        @Override
        public void onScheduleDataChanged(ArrayList<ScheduleInfo> scheduleInfos, int code, int switchState) {
            AppLog.debugLegacy(TAG, "onScheduleDataChanged code:" + code +
                    "  switch:" + switchState + "  mAssistantState:" + mAssistantState);
            int tmpCode;
            // a successful request with the schedule switch off is treated as state 4
            if (code == 1 && switchState == 0) {
                tmpCode = 4;
            } else {
                tmpCode = code;
            }
            // Example: code 1 with switchState 0 becomes 4 and shows the state-4 prompt. Code 1
            // with switchState 1 while mAssistantState is 1 renders the list. Code 1 while
            // mAssistantState is 3 calls showErrorViews(1), which shows the error layout but
            // matches none of its branches, so the prompt text and button keep their earlier
            // setup.
            if(tmpCode == 1 && mAssistantState == 1) {
                refreshView(scheduleInfos);
            } else {
                AppLog.info(TAG, "assistant state error , return");
                showErrorViews(tmpCode);
                return;
            }
        }

        @Override
        public void onError(int code) {
            AppLog.debugLegacy(TAG, "onAssistantStateChanged assistant:" + code +
                    " mAssistantState:" + mAssistantState);
            // A new non-1 code is stored and its error prompt is shown. A return to 1 then depends
            // on the stored code: from 3 the schedule is requested again, and from 2 or 4 the
            // no-schedule message is shown. Example: stored 1, code 3 shows the state-3 prompt; a
            // later code 1 then finds 3 stored and triggers a new request. A repeated non-1 code
            // does nothing.
            if(mAssistantState != code && code != 1) {
                mAssistantState = code;
                showErrorViews(mAssistantState);
            } else if (mAssistantState == 3 && code == 1) {
                RecommandCardDataManager.getInstance().updateScheduleCard(RecommandDataUtils.buildPackageRequest(), 1);
            } else if (mAssistantState == 2 && code == 1) {
                showNoScheduleView();
            }else if (mAssistantState == 4 && code == 1) {
                showNoScheduleView();
            }
            // Stored after the branches in every case, so the next call compares against the
            // latest code rather than the one from before.
            mAssistantState = code;
        }
    };

    private void refreshView(ArrayList<ScheduleInfo> scheduleInfos) {
        AppLog.info(TAG, "refreshView size:" + scheduleInfos.size());
        // Posting defers the work to the UI thread's queue, so it runs after earlier posted
        // updates such as showErrorViews, and the last posted layout wins.
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                mReportParams.put("status", "1");
                mShowingLayout = SHOW_SCHEDULE_LIST_LAYOUT;
                AppLog.info(TAG, "refreshView list size:" + scheduleInfos.size() +
                        "  current size:" + mCurrentItemViewList.size());
                // With an empty list, views are detached from the end of mCurrentItemViewList,
                // emptying it, and then the no-schedule message is shown.
                if (scheduleInfos.size() == 0) {
                    for (int i = mCurrentItemViewList.size() - 1; i >= 0; i--) {
                        ScheduleItemView scheduleItemView = mCurrentItemViewList.remove(i);
                        removeScheduleItemView(scheduleItemView, i);
                        AppLog.debugLegacy(TAG, "refreshView mCurrentItemViewList size:" + mCurrentItemViewList.size());
                    }
                    showNoScheduleView();
                } else {
                    mExpandImageBtn.setVisibility(View.VISIBLE);
                    mFoldView.setVisibility(View.VISIBLE);
                    mErrorLayout.setVisibility(View.GONE);
                    mNoScheduleText.setVisibility(View.GONE);
                    if (mExpanded) {
                        mExpandView.setVisibility(View.VISIBLE);
                    } else {
                        mExpandView.setVisibility(View.GONE);
                    }
                    // Equal sizes: each view is refreshed in place with the entry at the same
                    // index, and no views move between containers.
                    if (mCurrentItemViewList.size() == scheduleInfos.size()) {
                        int numViews = mCurrentItemViewList.size();
                        for (int i = 0; i < numViews; i++) {
                            mCurrentItemViewList.get(i).refreshViews(scheduleInfos.get(i));
                            AppLog.debugLegacy(TAG, "refresh:" + mCurrentItemViewList.get(i).getTitle() +
                                    "  index:" + i);
                        }
                    } else if (mCurrentItemViewList.size() > scheduleInfos.size()) {
                        // More views than entries. Example: 5 views and 2 entries refresh views 0
                        // and 1, then remove the last view three times, detaching the views at
                        // indices 4, 3 and 2.
                        int numViews = mCurrentItemViewList.size();
                        int numLists = scheduleInfos.size();
                        for (int i = 0; i < numLists; i++) {
                            mCurrentItemViewList.get(i).refreshViews(scheduleInfos.get(i));
                            AppLog.debugLegacy(TAG, "refresh:" + mCurrentItemViewList.get(i).getTitle() +
                                    "  index:" + i);
                        }
                        for (int j = numViews - 1; j >= numLists; j--) {
                            ScheduleItemView scheduleItemView = mCurrentItemViewList
                                    .remove(mCurrentItemViewList.size() - 1);
                            removeScheduleItemView(scheduleItemView, j);
                        }
                    } else if (mCurrentItemViewList.size() < scheduleInfos.size()) {
                        // Fewer views than entries. Example: 2 views and 4 entries refresh views 0
                        // and 1, then create views for indices 2 and 3. Index 2 goes to the fold
                        // container and index 3 goes to the expand container.
                        int numViews = mCurrentItemViewList.size();
                        int numLists = scheduleInfos.size();
                        for (int i = 0; i < numViews; i++) {
                            mCurrentItemViewList.get(i).refreshViews(scheduleInfos.get(i));
                            AppLog.debugLegacy(TAG, "refresh:" + mCurrentItemViewList.get(i).getTitle() +
                                    "  index:" + i);
                        }
                        for (int j = numViews; j < numLists; j++) {
                            ScheduleInfo scheduleInfo = scheduleInfos.get(j);
                            createScheduleItemView(scheduleInfo, j);
                        }
                    }
                }
            }
        });
    }

    /**
     * The view is detached from any old parent first, because ViewGroup.addView throws
     * IllegalStateException for a child that already has a parent. The view is appended to
     * mCurrentItemViewList, so callers must pass indices in ascending order to keep list and
     * entries aligned.
     */
    private void createScheduleItemView(ScheduleInfo scheduleInfo, int index) {
        AppLog.debugLegacy(TAG, "createScheduleItemView ScheduleInfo = " + scheduleInfo.toString());
        ScheduleItemView scheduleItemView = getScheduleItemViewFromCache();
        if (scheduleItemView.getParent() != null) {
            if ((((View) scheduleItemView.getParent()).getId() == mFoldView.getId())) {
                mFoldView.removeView(scheduleItemView);
            } else {
                mExpandView.removeView(scheduleItemView);
            }
        }
        mCurrentItemViewList.add(scheduleItemView);
        // Indices 0 to 2 are appended to the fold container. Higher indices are inserted into the
        // expand container at index minus 2. For example, index 3 lands at child position 1 and
        // index 4 at position 2.
        if (index > 2) {
            mExpandView.addView(scheduleItemView, index - 2);
        } else {
            mFoldView.addView(scheduleItemView);
        }
        scheduleItemView.refreshViews(scheduleInfo);
        AppLog.debugLegacy(TAG, "add view:" + scheduleItemView.getTitle());
    }

    @Override
    public void onCardVisible(Bundle bundle) {
        super.onCardVisible(bundle);
        // Each time the card becomes visible, the full refresh runs again with the card info
        // stored by the base class.
        refreshCard(mCardInfo, bundle);
    }

    @Override
    public void refreshCard(ICardInfo iCardInfo, Bundle bundle) {
        super.refreshCard(iCardInfo, bundle);
        // Existing item views get their time text refreshed at once, and the fresh schedule
        // request may then replace them through the callback.
        refreshTime();
        RecommandCardDataManager.getInstance().updateScheduleCard(RecommandDataUtils.buildPackageRequest(), 1);
    }

    public void refreshTime() {
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                // Time text is only refreshed while the list layout is showing; items left hidden
                // behind the error or no-schedule layout are skipped.
                if(mShowingLayout == SHOW_SCHEDULE_LIST_LAYOUT) {
                    for (ScheduleItemView scheduleItemView : mCurrentItemViewList) {
                        scheduleItemView.refreshTime();
                    }
                }
            }
        });
    }

    private ScheduleItemView getScheduleItemViewFromCache() {
        ScheduleItemView scheduleItemView;
        // When the cache is empty, a new item is inflated with attachToRoot false, so it is not
        // yet added anywhere and can be placed in either container. Otherwise the oldest cached
        // view is taken. The item click listener is set on every view handed out.
        if (mCacheItemViewList.size() == 0) {
            scheduleItemView = (ScheduleItemView) LayoutInflater.from(mContext).inflate(
                    R.layout.jovi_schedule_item_view, this, false);
        } else {
            scheduleItemView = mCacheItemViewList.remove(0);
        }
        scheduleItemView.setOnClickListener(mOnClickItemListener);
        return scheduleItemView;
    }

    /**
     * Chooses the container by comparing the parent's id with the fold container's id, and treats
     * any other parent as the expand container. index is only written to the log. The view is not
     * removed from mCurrentItemViewList or mCacheItemViewList here; callers manage those lists.
     */
    public void removeScheduleItemView(ScheduleItemView scheduleItemView, int index) {
        View parent = (View) scheduleItemView.getParent();
        AppLog.info(TAG, "removeScheduleItemView parent id:" + (parent != null ? parent.getId() : View.NO_ID) +
                "  foldId:" + mFoldView.getId() + "  expandId:" + mExpandView.getId() + "  index:" + index);
        if (scheduleItemView.getParent() != null) {
            if ((((View) scheduleItemView.getParent()).getId() == mFoldView.getId())) {
                AppLog.debugLegacy(TAG, "remove fold view:" + scheduleItemView.getTitle());
                mFoldView.removeView(scheduleItemView);
            } else {
                AppLog.debugLegacy(TAG, "remove expand view:" + scheduleItemView.getTitle());
                mExpandView.removeView(scheduleItemView);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationReplace(ToggleItem toggleItem) {
        // ThreadMode.MAIN delivers this on the main thread. It reacts only when the toggle's label
        // is the assistant package and the toggle is selected; mAssistantState is left unchanged.
        if (TextUtils.equals(toggleItem.getLabel(), "com.vivo.assistant") && toggleItem.isSelected()) {
            AppLog.debugLegacy(TAG, "assistant app uninstall");
            showNoScheduleView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationDataCleared(ValueHolder valueHolder) {
        if (TextUtils.equals(valueHolder.getValue(), "com.vivo.assistant")) {
            AppLog.debugLegacy(TAG, "assistant app data cleared");
            // Storing 2 means a later onError with code 1 takes the "from 2" branch and shows the
            // no-schedule message.
            mAssistantState = 2;
            showErrorViews(2);
        }
    }

    /**
     * Hides the list, arrow and no-schedule text, then shows the error layout. States 2, 3 and 4
     * each set their own prompt text and a fresh click listener that replaces the previous one;
     * the deep links differ by target page. Any other state keeps whatever prompt and listener
     * were set before.
     */
    public void showErrorViews(int assistantState) {
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                mReportParams.put("status", "2");
                AppLog.debugLegacy(TAG, "showErrorViews assistantState:" + assistantState);
                mShowingLayout = SHOW_ERROR_LAYOUT;
                mFoldView.setVisibility(View.GONE);
                mExpandView.setVisibility(View.GONE);
                mExpandImageBtn.setVisibility(View.GONE);
                mNoScheduleText.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.VISIBLE);
                if (assistantState == 2) {
                    if (SystemPropertyUtil2.isOsAtLeast13()) {
                        mOpenScheduleText.setText(mContext.getString(R.string.open_jovi_function_new));
                    } else {
                        mOpenScheduleText.setText(mContext.getString(R.string.open_jovi_function));
                    }
                    mOpenScheduleBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtils2.jumpByDeeplink("assistant://vendor.example/guide?from=hb&to=guide&parm=show_guide",
                                    "com.vivo.assistant", mContext, String.valueOf(31), true);
                            BigDataReporter2.getInstance().reportCardClick(mCardType, "0", "1",
                                    getCardExposedType(), getOpenId(), getCardPos(),
                                    mContext.getResources().getString(R.string.ffpm_string_open_immediately));
                        }
                    });
                } else if (assistantState == 3) {
                    if (SystemPropertyUtil2.isOsAtLeast13()) {
                        mOpenScheduleText.setText(mContext.getString(R.string.open_jovi_function_new));
                    } else {
                        mOpenScheduleText.setText(mContext.getString(R.string.open_jovi_function));
                    }
                    mOpenScheduleBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtils2.jumpByDeeplink("assistant://vendor.example/guide?to=scenemoresettings&from=mirafen",
                                    "com.vivo.assistant", mContext, String.valueOf(31), true);
                            BigDataReporter2.getInstance().reportCardClick(mCardType, "0", "1",
                                    getCardExposedType(), getOpenId(), getCardPos(),
                                    mContext.getResources().getString(R.string.ffpm_string_open_immediately));
                        }
                    });
                } else if (assistantState == 4) {
                    // Only state 4 uses the schedule-specific prompt strings; states 2 and 3 share
                    // the general prompt.
                    if (SystemPropertyUtil2.isOsAtLeast13()) {
                        mOpenScheduleText.setText(mContext.getString(R.string.open_jovi_schedule_function_new));
                    } else {
                        mOpenScheduleText.setText(mContext.getString(R.string.open_jovi_schedule_function));
                    }
                    mOpenScheduleBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtils2.jumpByDeeplink("assistant://vendor.example/guide?to=schedulesettings&from=mirafen",
                                    "com.vivo.assistant", mContext, String.valueOf(31), true);
                            BigDataReporter2.getInstance().reportCardClick(mCardType, "0", "1",
                                    getCardExposedType(), getOpenId(), getCardPos(),
                                    mContext.getResources().getString(R.string.ffpm_string_open_immediately));
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows only the no-schedule text. Existing item views stay attached inside the hidden
     * containers and in mCurrentItemViewList, so the next non-empty refreshView reuses them.
     */
    public void showNoScheduleView() {
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                mReportParams.put("status", "1");
                AppLog.debugLegacy(TAG, "showNoScheduleView");
                mShowingLayout = SHOW_NO_SCHEDULE_LAYOUT;
                mFoldView.setVisibility(View.GONE);
                mExpandView.setVisibility(View.GONE);
                mExpandImageBtn.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.GONE);
                mNoScheduleText.setVisibility(View.VISIBLE);
            }
        });
    }

    @Nullable
    @Override
    public ViewGroup getContentView() {
        // Returns null when the bound content view is not a ViewGroup, which callers must handle.
        if (mContentView instanceof ViewGroup) {
            return (ViewGroup) mContentView;
        }
        return null;
    }

    @Override
    public void resetCardBg() {
        // Shows the expand arrow whatever layout is current, so after this call it can be visible
        // over the error or no-schedule layout.
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
        if (mExpandImageBtn != null) {
            mExpandImageBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showForbiddenView(int type, int statusCode, String errorMsg) {
        super.showForbiddenView(type, statusCode, errorMsg);
        // Null-checked because this field is only set in onFinishInflate.
        if (mExpandImageBtn != null) {
            mExpandImageBtn.setVisibility(View.GONE);
        }
    }

    private void startCalendarDetail(Context context, int identify, long startTime,
                                     long endTime, String sceneId, ScheduleItemView scheduleItemView) {
        AppLog.debugLegacy(TAG, "startCalendarDetail eventId:" + identify);
        try {
            // The event URI is the calendar events content URI with the event id appended. The
            // begin and end extras tell the calendar which occurrence to open.
            Uri getEventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, identify);
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(getEventUri);
            intent.setPackage("com.evmerel.calendar");
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime);
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
            // setFlags replaces any earlier flags with CLEAR_TOP and NEW_TASK, then addFlags adds
            // CLEAR_TASK, so the target opens in a new task with its stack cleared.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            DismissKeyguardManager.getInstance().startToActivity(intent, context, -1, sceneId);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "jump calendar detail error", e);
            removeScheduleItemView(scheduleItemView, -1);
        }
    }

    private void startNoteDetail(Context context, long noteId, String sceneId,
                                 ScheduleItemView scheduleItemView) {
        AppLog.debugLegacy(TAG, "startNoteDetail noteId:" + noteId);
        try {
            // 跳转到a note
            Intent intent = new Intent();
            // Addresses the note activity by explicit package and class, with a fixed action and
            // the note id passed as a long extra named "id".
            intent.setClassName("com.android.notes", "com.android.notes.EditWidget");
            Bundle bundle = new Bundle();
            bundle.putLong("id", noteId);
            intent.setAction("WIDGET_VIEW_NOTE");
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Started the same way as calendar entries, through the keyguard helper with the
            // card's scene id.
            DismissKeyguardManager.getInstance().startToActivity(intent, context, -1, sceneId);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "jump note detail error", e);
            removeScheduleItemView(scheduleItemView, -1);
        }
    }
}
