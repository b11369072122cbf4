/*
 * Shows up to MAX_COUNT calendar events or notes as rows in a recommendation card, opens the
 * matching app when a row is tapped, and offers a bottom button to view all schedules plus an
 * ignore menu. init builds rows from scratch, while refreshRecommendCard reuses the rows already
 * shown, adding or removing rows by index to match the new data. Rows removed during a refresh are
 * reset and kept in a cache list for reuse. When an update yields no rows, both paths clear the
 * lists and dismiss the card one second later, unless later data with rows cancels that. The
 * ignore action removes the card at once for a single schedule, or after a confirmation dialog
 * when there are several.
 */
package com.vivo.hiboard.card.recommandcard.calendarschedulecard;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.mirafen.BaseCardOpWindow;
import com.vivo.hiboard.R;
import app.model2.ToggleItem;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.ui.CardRadiusConfig;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import app.card.exposure.CardReporter;
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviCalendarNoteInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.MultiJoviCalendarNoteInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.calendarschedulecard.CalendarScheduleItemView;
import news.cards.RecommandCardDataManager;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The card is its own bottom-button listener; onFinishInflate registers it for the single button,
 * which has id 1.
 */
public class CalendarScheduleCard extends BaseRecommandCard implements OSCustomBottomButton.OnBtnClickListener {
  /**
   * Most rows the card shows. It is passed as the limit when asking the info for rows, and a full
   * list longer than this turns on the bottom button and the other card background.
   */
  public static final int MAX_COUNT = 2;
  /**
   * Events whose account name matches this get the default zone's raw offset added to their times
   * before the calendar is opened.
   */
  public static final String ACCOUNT_BIRTHDAY = "Birthday";

  private static final String TAG = "CalendarScheduleCard";
  private Context mContext;
  private OSCustomBottomButton mCustomBottomButton;
  private LinearLayout mCardContentLayout;
  /**
   * Detached item views kept for reuse. removeScheduleItemView fills it and
   * getCalendarScheduleItemViewFromCache drains it from the front; resetCard empties it.
   */
  private ArrayList<CalendarScheduleItemView> mCacheItemViewList = new ArrayList<>();
  /**
   * Rows now attached to mCardContentLayout, in the same order as the data list;
   * refreshRecommendCard matches them to data by index.
   */
  private ArrayList<CalendarScheduleItemView> mCurrentItemViewList = new ArrayList<>();
  /**
   * Main-thread handler used for the delayed dismiss; removeCallbacksAndMessages(null) on it
   * cancels a pending dismiss once rows arrive.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper());
  private String mListPos;
  private AlertDialog mIgnoreAlertlDialog;
  /**
   * Last multi-schedule info seen. The ignore actions, the dialog and the background choice all
   * read it, so it stays null until an info of that kind arrives.
   */
  private MultiJoviCalendarNoteInfo mMultiJoviCalendarNoteInfo;
  private String mOpStrIgnore;
  /**
   * Shared by every row view through getCalendarScheduleItemViewFromCache. It reads the row's
   * info, builds the target intent from the row type and starts it, then reports a click.
   */
  private View.OnClickListener mItemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if (view instanceof CalendarScheduleItemView) {
        JoviCalendarNoteInfo joviCalendarNoteInfo =
            ((CalendarScheduleItemView)view).getJoviCalendarNoteInfo();
        joviCalendarNoteInfo.getCardId();
        String getType = joviCalendarNoteInfo.getType();
        Intent intent = getTargetIntent(getType, joviCalendarNoteInfo);

        // A note row is opened only when the intent resolves to an activity and the main-app
        // service is present; otherwise the failure is only logged.
        if (TextUtils.equals(getType, "NOTE")) {
          try {
            if ((intent.resolveActivity(mContext.getPackageManager()) != null)
                && mIMainAppModuleService != null) {
              mIMainAppModuleService.startToActivityFromDismiss(intent, mContext, -1,
                  "jovi_schedule_card_note");
            } else {
              Logger.info(TAG, "Jump to calendar by noteId failed: Activity not found");
            }
          } catch (Exception e) {
            Logger.error(TAG, "Jump to calendar by noteId failed", e);
          }
        } else if (TextUtils.equals(getType, "CALENDAR")) {
          Logger.info(TAG, "Schedule card clicked: " + joviCalendarNoteInfo.getEventId());
          try {
            // If no activity resolves and the calendar package is not installed, an install prompt
            // for the bundled APK is shown instead.
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
              mIMainAppModuleService.startToActivityFromDismiss(intent, mContext, -1,
                  "jovi_schedule_card_calendar");
            } else {
              Logger.info(TAG, "Jump to calendar by eventId failed: Activity not found");
              if (!AppUtils2.isAppInstalled(mContext, "com.evmerel.calendar")) {
                AppUtils2.installApk(mContext, "/system/custom/app/VivoCalendar/VivoCalendar.apk",
                    mContext.getString(R.string.calendar_install_message));
              }
            }
          } catch (Exception e) {
            Logger.error(TAG, "Jump to calendar by eventId failed", e);
          }
        }
      }
      // Runs after either branch, so a click is reported even when no activity was started; this
      // listener passes "1" where btnClick passes "2".
      CardReporter.getInstance()
          .reportCardEvent(getCardType(), getToken(), getCardStatus(), mListPos, getCardPrivateData(), "1", "2",
              "com.vivo.assistant", getPageStatus());
    }
  };

  /**
   * Builds the intent for a row: an explicit notes edit activity keyed by noteId for NOTE, or a
   * view intent on the calendar events URI for CALENDAR. Returns null for any other type, and for
   * CALENDAR when building the intent throws.
   */
  private Intent getTargetIntent(String getType, JoviCalendarNoteInfo joviCalendarNoteInfo) {
    if (TextUtils.equals(getType, "NOTE")) {
      Intent intent = new Intent();
      intent.setClassName("com.android.notes", "com.android.notes.EditWidget");
      Bundle bundle = new Bundle();
      long noteId = joviCalendarNoteInfo.getNoteId();
      // The note id travels in the extras bundle under the key "id".
      bundle.putLong("id", noteId);
      intent.setAction("WIDGET_VIEW_NOTE");
      intent.putExtras(bundle);
      intent.setFlags(
          Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(32 << 10);
      return intent;
    } else if (TextUtils.equals(getType, "CALENDAR")) {
      Logger.info(TAG, "Schedule card clicked: " + joviCalendarNoteInfo.getEventId());
      try {
        // The event URI is the events content URI with the event id appended; for example, id 42
        // gives a URI ending in /42.
        Uri uri = ContentUris
            .withAppendedId(CalendarContract.Events.CONTENT_URI, joviCalendarNoteInfo.getEventId());
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
        // Pinned to the calendar package, so resolveActivity in the click listener finds nothing
        // when that app is absent.
        intent.setPackage("com.evmerel.calendar");
        long startTime = joviCalendarNoteInfo.getStartTime();
        long endTime = joviCalendarNoteInfo.getEndTime();
        // Birthday events get the default zone's raw offset added to both times; in a zone at
        // UTC+8 that adds 28,800,000 ms to the start and to the end.
        if (ACCOUNT_BIRTHDAY.equals(joviCalendarNoteInfo.getAccountName())) {
          long offsetMillis = TimeZone.getDefault().getRawOffset();
          startTime += offsetMillis;
          endTime += offsetMillis;
        }
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime);
        // The end time is sent only when it is not before the start; otherwise only the begin time
        // is sent.
        if (endTime >= startTime) {
          intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
        }
        intent.setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(32 << 10);
        return intent;
      } catch (Exception e) {
        Logger.error(TAG, "Jump to calendar by eventId failed", e);
      }
    }
    return null;
  }

  /**
   * Ignore action for a single schedule: it removes the whole card info at once without asking,
   * then reports ability code "2".
   */
  private BaseCardOpWindow.OnItemClickListener mOneClickCallback = new BaseCardOpWindow.OnItemClickListener() {
    @Override
    public void onItemClick() {
      Logger.info(TAG, "onClick: ignore");
      RecommandCardDataManager.getInstance().removeCard(mMultiJoviCalendarNoteInfo);
      reportJoviCardAbility("2");
    }
  };

  /**
   * Uses the other background only when the full schedule list is longer than MAX_COUNT, the same
   * test that shows the bottom button; three schedules give true, two give false.
   */
  @Override
  protected boolean isNewCardBg() {
    return mMultiJoviCalendarNoteInfo != null && mMultiJoviCalendarNoteInfo.getJoviScheduleList() != null && mMultiJoviCalendarNoteInfo.getJoviScheduleList().size() > MAX_COUNT;
  }

  /**
   * Ignore action when there are several schedules: it asks for confirmation through
   * showAlertDialog before anything is removed, but reports the ability event right away.
   */
  private BaseCardOpWindow.OnItemClickListener mMoreOneClickCallback = new BaseCardOpWindow.OnItemClickListener() {
    @Override
    public void onItemClick() {
      Logger.info(TAG, "newIgnoreClicked: schedule ignore!!!");
      showAlertDialog();
      reportJoviCardAbility("2");
    }
  };

  public CalendarScheduleCard(Context context) {
    this(context, null);
  }

  public CalendarScheduleCard(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CalendarScheduleCard(Context context, AttributeSet attrs, int defStyle) {
    this(context, attrs, defStyle, 0);
  }

  /**
   * All shorter constructors chain here; the context is kept for intents, dialogs and inflation.
   */
  public CalendarScheduleCard(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
    mContext = context;
  }

  /**
   * Sets the header, finds the content layout and bottom button, and gives the button one entry
   * with id 1. The button stays hidden until init or a refresh finds more than MAX_COUNT
   * schedules. The ignore label is read here because the ignore menu is built later, on each
   * click.
   */
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    mHeaderIcon.setImageResource(R.drawable.jovi_ic_calendar_schedule_card_icon);
    mHeaderTitle.setText(R.string.jovi_calendar_schedule_card_title);
    mCardContentLayout = (LinearLayout) findViewById(R.id.calendar_schedule_card_content);
    mCustomBottomButton = findViewById(R.id.calendar_card_bottom_btn);
    List<OSCardBtnInfo> bottomBtnInfoList = new ArrayList<>();
    bottomBtnInfoList.add(
        new OSCardBtnInfo(1, getResources().getString(R.string.jovi_calendar_note_more_schedule)));
    mCustomBottomButton.showBtnView(bottomBtnInfoList);
    mCustomBottomButton.setVisibility(View.GONE);
    mCustomBottomButton.setBtnBarActionListener(this);
    mOpStrIgnore = mContext.getString(R.string.ignore_card);
  }

  /**
   * Handles the bottom button; only btnId 1 is acted on.
   */
  @Override
  public void btnClick(View view, String action, int btnId, String text) {
    if (btnId == 1) {
      if (mIMainAppModuleService != null) {
        // When the assistant is supported, the calendar app is opened directly, with an
        // install prompt if it is absent. Otherwise the assistant deeplink is used.
        if (BaseUtils.isAssistantSupported(mContext)) {
          if (!AppUtils2.isAppInstalled(mContext, "com.evmerel.calendar")) {
            AppUtils2.installApk(mContext, "/system/custom/app/VivoCalendar/VivoCalendar.apk",
                mContext.getString(R.string.calendar_install_message));
            // Returning here skips the click report below, so showing an install prompt is not
            // reported as a click.
            return;
          }
          try {
            Intent intent = new Intent();
            intent.setPackage("com.evmerel.calendar");
            intent.setAction("com.vivo.action.calendar.VIEW_EVENTS");
            mIMainAppModuleService.startToActivityFromDismiss(intent, mContext, -1,
                "jovi_schedule_card_calendar");
          } catch (Exception e) {
            Logger.error(TAG, "Jump to calendar by eventId failed", e);
          }
        } else {
          mIMainAppModuleService.jumpToDeeplink4App(
              "assistant://vivo.com/guide?to=schedulemain&from=mirafen", "com.vivo.assistant",
              mContext, "MULTI_SCHEDULE", true);
        }
      }

      // Reported whenever btnId is 1 and no install prompt returned early, even if
      // mIMainAppModuleService is null and nothing was opened.
      CardReporter.getInstance()
          .reportCardEvent(getCardType(), getToken(), getCardStatus(), mListPos, getCardPrivateData(), "2", "2",
              "com.vivo.assistant", getPageStatus());
    }
  }

  /**
   * Builds the card from scratch. resetCard drops both row lists and all child views, so every row
   * here is freshly inflated rather than taken from the cache.
   */
  @Override
  public void init(final RecommandCardInfo info) {
    if (info != null) {
      mListPos = info.getListpos();
    }
    /**
     * info 有可能为非JoviCalendarNoteInfo/MultiJoviCalendarNoteInfo
     */
    if (info != null) {
      if (info.isMultiJoviCalendarNoteInfo()) {
        mMultiJoviCalendarNoteInfo = (MultiJoviCalendarNoteInfo) info;
      }
    }

    // Null when info is missing, is not a multi-schedule info, or yields no rows.
    ArrayList<JoviCalendarNoteInfo> tempScheduleInfoList = convertMultiScheduleInfo(info);
    if (tempScheduleInfoList == null || tempScheduleInfoList.size() == 0) {
      // 当前没有属于日程的卡片列表，等待刷新后，移除卡片视图
      mCacheItemViewList.clear();
      mCurrentItemViewList.clear();
      Logger.info(TAG, "tempScheduleInfoList is null");
      // The dismiss waits one second and runs only if the card is still attached; a later init or
      // refresh with rows cancels it through removeCallbacksAndMessages.
      mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (getParent() != null) {
            Logger.info(TAG, "init remove view");
            RecommandCardDataManager.getInstance().dismissCard(info);
          }
        }
      }, 1000);
      return;
    }

    // Rows exist, so a delayed dismiss left pending by an earlier empty update is dropped.
    mHandler.removeCallbacksAndMessages(null);
    for (JoviCalendarNoteInfo schedule : tempScheduleInfoList) {
      Logger.info(TAG, "init tempScheduleInfoList: " + schedule);
    }

    // 首次创建日程段落
    resetCard();
    for (JoviCalendarNoteInfo schedule : tempScheduleInfoList) {
      createScheduleItemView(schedule);
    }

    // 构建好后处理风格切换
    if (mMultiJoviCalendarNoteInfo != null && mMultiJoviCalendarNoteInfo.getJoviScheduleList() != null
        && mMultiJoviCalendarNoteInfo.getJoviScheduleList().size() > MAX_COUNT) {
      mCustomBottomButton.setVisibility(View.VISIBLE);
    } else {
      mCustomBottomButton.setVisibility(View.GONE);
    }
    // The cast holds because tempScheduleInfoList is non-empty only when info reported
    // isMultiJoviCalendarNoteInfo.
    setMoreBtnClick(((MultiJoviCalendarNoteInfo) info).getJoviScheduleCount());
    updateCardBg(NightModeManager.getInstance().isNightMode(), CardRadiusConfig.INSTANCE.getWidgetRadiusValue());
  }

  /**
   * Updates the card in place, reusing shown rows by index. info must not be null, since
   * getListpos is called before any check.
   */
  @Override
  public void refreshRecommendCard(RecommandCardInfo info) {
    mListPos = info.getListpos();
    // With no rows shown there is nothing to reuse, so the whole card is built through onCardInit
    // instead.
    if (mCurrentItemViewList == null || mCurrentItemViewList.isEmpty()) {
      onCardInit(info);
      return;
    }

    if (info.isMultiJoviCalendarNoteInfo()) {
      mMultiJoviCalendarNoteInfo = (MultiJoviCalendarNoteInfo) info;
    }

    for (CalendarScheduleItemView itemView : mCurrentItemViewList) {
      Logger.info(TAG, "refreshCard mCurrentItemViewList: ");
    }

    ArrayList<JoviCalendarNoteInfo> tempScheduleInfoList = convertMultiScheduleInfo(info);
    if (tempScheduleInfoList == null || tempScheduleInfoList.size() == 0) {
      // 当前没有属于日程的卡片列表，等待刷新后，移除卡片视图
      mCacheItemViewList.clear();
      mCurrentItemViewList.clear();
      Logger.info(TAG, "refreshCard tempScheduleInfoList is null");
      mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (getParent() != null) {
            Logger.info(TAG, "refresh card remove view");
            RecommandCardDataManager.getInstance().dismissCard(info);
          }
        }
      }, 1000);
      return;
    }

    mHandler.removeCallbacksAndMessages(null);
    for (JoviCalendarNoteInfo schedule : tempScheduleInfoList) {
      Logger.info(TAG, "refreshCard tempScheduleInfoList: " + schedule);
    }
    Logger.info(TAG, "refreshCard showSingleType:" + (tempScheduleInfoList.size() == 1));

    if (mCurrentItemViewList.size() == tempScheduleInfoList.size()) {
      // case 1: 两个列表长度一致，遍历刷新当前展示日历段落视图内容
      int currentListSize = mCurrentItemViewList.size();
      for (int i = 0; i < currentListSize; i++) {
        CalendarScheduleItemView itemView = mCurrentItemViewList.get(i);
        refreshItemView(itemView, tempScheduleInfoList.get(i));
      }
    } else if (mCurrentItemViewList.size() < tempScheduleInfoList.size()) {
      // case 2: 已展示段落数小于数据列表长度, 先更新已展示段落数，剩余数据转换后加入视图
      int currentListSize = mCurrentItemViewList.size();
      int tempSize = tempScheduleInfoList.size();

      for (int i = 0; i < currentListSize; i++) {
        CalendarScheduleItemView itemView = mCurrentItemViewList.get(i);
        refreshItemView(itemView, tempScheduleInfoList.get(i));
      }

      // New rows are appended after the existing ones; for example, two data entries against one
      // shown row refresh index 0 and create one row for index 1.
      for (int i = currentListSize; i < tempSize; i++) {
        JoviCalendarNoteInfo schedule = tempScheduleInfoList.get(i);
        createScheduleItemView(schedule);
      }
    } else {
      // case 3: 已展示段落数大于数据列表长度，遍历刷新视图内容，多余的进行remove处理
      int currentListSize = mCurrentItemViewList.size();
      int tempSize = tempScheduleInfoList.size();

      for (int i = 0; i < tempSize; i++) {
        CalendarScheduleItemView itemView = mCurrentItemViewList.get(i);
        refreshItemView(itemView, tempScheduleInfoList.get(i));
      }

      // Removes one row from the end per pass: with three shown rows and one data entry, i runs 3
      // then 2, so the last two rows go and index 0 stays. Each removed view is reset and cached.
      for (int i = currentListSize; i > tempSize; i--) {
        CalendarScheduleItemView scheduleItemView =
            mCurrentItemViewList.remove(mCurrentItemViewList.size() - 1);
        removeScheduleItemView(scheduleItemView);
      }
    }

    // 构建好后处理风格切换
    if (mMultiJoviCalendarNoteInfo != null && mMultiJoviCalendarNoteInfo.getJoviScheduleList() != null
        && mMultiJoviCalendarNoteInfo.getJoviScheduleList().size() > MAX_COUNT) {
      mCustomBottomButton.setVisibility(View.VISIBLE);
    } else {
      mCustomBottomButton.setVisibility(View.GONE);
    }
    updateCardBg(NightModeManager.getInstance().isNightMode(), CardRadiusConfig.INSTANCE.getWidgetRadiusValue());
    // The cast holds for the same reason as in init: this line is reached only after rows were
    // found, which requires a multi-schedule info.
    setMoreBtnClick(((MultiJoviCalendarNoteInfo) info).getJoviScheduleCount());
  }

  /**
   * Rebuilds the more-view listener on each init and refresh. count is captured now, so the choice
   * between asking first and removing at once follows the count from the last update, not from
   * click time.
   */
  private void setMoreBtnClick(int count) {
    Logger.info(TAG, "setIgnoreBtnListener  count:" + count);
    if (mCardMoreView != null) {
      mCardMoreView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ArrayList<String> opTextList = new ArrayList<>();
          opTextList.add(mOpStrIgnore);
          ArrayList<BaseCardOpWindow.OnItemClickListener> listeners = new ArrayList<>();
          // More than one schedule routes to the confirming callback; one or fewer routes to
          // immediate removal.
          if (count > 1) {
            listeners.add(mMoreOneClickCallback);
          } else {
            listeners.add(mOneClickCallback);
          }
          // The menu shows the single ignore entry paired with the chosen callback; the label list
          // and the listener list line up by index.
          CardOpWindowManager.getInstance().showCardOpWindow(mContext, mCardMoreView, mMultiJoviCalendarNoteInfo,
              BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE, opTextList, listeners,
              getCommonReportData(), 0, null);
        }
      });
    }
  }

  /**
   * 将info转化为日程列表，采用固定长度截断
   */
  private ArrayList<JoviCalendarNoteInfo> convertMultiScheduleInfo(RecommandCardInfo info) {
    // Only multi-schedule infos produce rows; MAX_COUNT is passed as the limit to the info's own
    // selection.
    if (info != null && info.isMultiJoviCalendarNoteInfo()) {
      MultiJoviCalendarNoteInfo multiScheduleInfo = (MultiJoviCalendarNoteInfo) info;
      ArrayList<JoviCalendarNoteInfo> tempScheduleInfoList = multiScheduleInfo.getShouldShowJoviScheduleList(MAX_COUNT);
      Logger.info(TAG, "convertMultiScheduleInfo originList size = " + multiScheduleInfo.getJoviScheduleCount()
          + "   tempListSize = " + tempScheduleInfoList.size());
      // An empty list is returned as null, the same result as for a non-multi info.
      if (!tempScheduleInfoList.isEmpty()) {
        return tempScheduleInfoList;
      } else {
        Logger.info(TAG, "list is empty");
        return null;
      }
    }
    return null;
  }

  /**
   * 创建新的日程段落View，添加到List中，并更新标题、标签以及时间项
   */
  private void createScheduleItemView(JoviCalendarNoteInfo info) {
    if (info == null) {
      Logger.info(TAG, "createScheduleItemView info is null");
      return;
    }

    Logger.info(TAG, "createScheduleItemView info = " );
    // Takes a cached view or inflates a new one; either way the view gets mItemClickListener.
    CalendarScheduleItemView scheduleItemView = getCalendarScheduleItemViewFromCache();
    scheduleItemView.setJoviCalendarNoteInfo(info);
    // addView rejects a child that already has a parent, so the view is detached first.
    if (scheduleItemView.getParent() != null) {
      mCardContentLayout.removeView(scheduleItemView);
    }
    // Added to mCurrentItemViewList and the layout in the same order, so list index and child
    // order stay aligned; initViews then fills the row from info.
    mCurrentItemViewList.add(scheduleItemView);
    mCardContentLayout.addView(scheduleItemView);
    scheduleItemView.initViews(info);
  }

  /**
   * 从cache列表中获取日程段落View，若cache列表中没有，新建即可
   */
  private CalendarScheduleItemView getCalendarScheduleItemViewFromCache() {
    CalendarScheduleItemView scheduleItemView;
    // Inflated with attachToRoot false, so the new view has no parent yet while its layout params
    // come from this card.
    if (mCacheItemViewList.size() == 0) {
      LayoutInflater inflater = LayoutInflater.from(mContext);
      scheduleItemView = (CalendarScheduleItemView) inflater
          .inflate(R.layout.jovi_calendar_schedule_item_view, CalendarScheduleCard.this, false);
    } else {
      // Taking index 0 reuses the oldest cached view first.
      scheduleItemView = mCacheItemViewList.remove(0);
    }
    scheduleItemView.setOnClickListener(mItemClickListener);
    return scheduleItemView;
  }

  /**
   * Updates a reused row. Title and description are set only when they changed, while the time is
   * set on every call; a null info leaves the row and its old info untouched.
   */
  private void refreshItemView(CalendarScheduleItemView scheduleItemView,
      JoviCalendarNoteInfo info) {
    if (info == null) {
      return;
    }
    Logger.info(TAG, "refreshItemView info = " + info);
    scheduleItemView.setJoviCalendarNoteInfo(info);
    if (!TextUtils.equals(info.getTitle(), scheduleItemView.getTitle())) {
      scheduleItemView.setTitle(info.getTitle());
    }
    if (!TextUtils.equals(info.getDescription(), scheduleItemView.getDescription())) {
      scheduleItemView.setDescription(info.getDescription());
    }

    scheduleItemView.setTime(info.getStartTime(), info.getEndTime(), info.getTimezone());
  }

  /**
   * Resets the row and keeps it in the cache; the caller has already taken it out of
   * mCurrentItemViewList.
   */
  private void removeScheduleItemView(CalendarScheduleItemView scheduleItemView) {
    scheduleItemView.reset();
    mCacheItemViewList.add(scheduleItemView);
    mCardContentLayout.removeView(scheduleItemView);
  }

  /**
   * Clears both lists and detaches every child, so cached views are dropped rather than reused.
   */
  @Override
  public void resetCard() {
    mCacheItemViewList.clear();
    mCurrentItemViewList.clear();
    mCardContentLayout.removeAllViews();
  }

  @Override
  public String getCardType() {
    return "9";
  }

  @Override
  public String getCardStatus() {
    return "";
  }

  /**
   * Builds a JSON array with one object per shown row whose info is set, each with schedule_name
   * and a formatted schedule_time, such as [{"schedule_name":"Meeting","schedule_time":"..."}].
   * Returns an empty string when there are no rows, no context, or JSON building throws.
   */
  @Override
  public String getCardPrivateData() {
    if (mCurrentItemViewList == null || mCurrentItemViewList.size() == 0
        || mContext == null) {//异常保护  正常为不为null的
      Logger.info(TAG, "getCardPrivateData null");
      return "";
    }
    try {
      JSONArray jsonArray = new JSONArray();
      for (CalendarScheduleItemView view : mCurrentItemViewList) {
        JoviCalendarNoteInfo schedule = view.getJoviCalendarNoteInfo();
        if (schedule != null) {
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("schedule_name", schedule.getTitle());
          jsonObject.put("schedule_time",
              DateTimeUtils.formatDateTimeRange(mContext, schedule.getStartTime(),
                  schedule.getEndTime(), schedule.getTimezone(), false));
          jsonArray.put(jsonObject);
        }
      }
      return jsonArray.toString();
    } catch (Exception e) {
      Logger.info(TAG, "getCardPrivateData: e = " + e);
      return "";
    }
  }

  @Override
  public String getSchema() {
    return "SCHEDULE";
  }

  /**
   * Asks before removing every schedule. The message is filled with the schedule count as text; a
   * count of 5 becomes "5".
   */
  private void showAlertDialog() {
    if (mMultiJoviCalendarNoteInfo == null) {
      Logger.info(TAG, "showAlertDialog mMultiJoviCalendarNoteInfo is null, return");
      return;
    }
    AlertDialog.Builder builder;
    // On API 26 and above the builder is given an explicit theme id.
    if (Build.VERSION.SDK_INT >= 26) {
      builder = new AlertDialog.Builder(mContext, 51314792);
    } else {
      builder = new AlertDialog.Builder(mContext);
    }
    builder.setTitle(R.string.card_install_title);
    builder.setMessage(String.format(mContext.getResources().getString(R.string.calendar_note_ignore_alert), mMultiJoviCalendarNoteInfo.getJoviScheduleCount() + ""));
    builder.setCancelable(true);
    builder.setPositiveButton(R.string.express_ignore_all, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // mIgnoreAlertlDialog is assigned below, before show, so it is set by the time this button
        // can be pressed.
        mIgnoreAlertlDialog.dismiss();
        Logger.info(TAG, "showAlertDialog onClick ignore: ");
        // Confirming removes the whole multi-schedule info, not only the rows shown.
        RecommandCardDataManager.getInstance().removeCard(mMultiJoviCalendarNoteInfo);
      }
    });
    builder.setNegativeButton(R.string.card_install_cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });

    // Kept in a field so onMovingOutMiraFen can close it.
    mIgnoreAlertlDialog = builder.create();
    mIgnoreAlertlDialog.setCanceledOnTouchOutside(true);
    // The window type is chosen by API level and set before show is called.
    if (Build.VERSION.SDK_INT >= 26) {
      mIgnoreAlertlDialog.getWindow().setType(2038);
    } else {
      mIgnoreAlertlDialog.getWindow().setType(2003);
    }
    mIgnoreAlertlDialog.show();
  }

  /**
   * Runs on the main thread for ToggleItem events; when the label names the assistant or calendar
   * package, it only logs.
   */
  @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
  public void onApplicationReplace(ToggleItem event) {
    String packageName = event.getLabel();
    if (TextUtils
        .equals(packageName, "com.vivo.assistant")
        || TextUtils.equals(packageName, "com.evmerel.calendar")) {
      Logger.info(TAG, "assistant or calendar replace:" + packageName);
    }
  }

  /**
   * After the base class handling, closes the ignore dialog if it is still showing when the card
   * moves out.
   */
  @Override
  public void onMovingOutMiraFen(int outMode) {
    super.onMovingOutMiraFen(outMode);
    if (mIgnoreAlertlDialog != null && mIgnoreAlertlDialog.isShowing()) {
      mIgnoreAlertlDialog.dismiss();
    }
  }

  private boolean isSupportColorShow() {
    try {
      ApplicationInfo info = mContext.getPackageManager()
          .getApplicationInfo("com.vivo.assistant", PackageManager.GET_META_DATA);
      boolean isAssistantSupport = false;
      if (info != null && info.metaData != null) {
        isAssistantSupport =
            info.metaData.getBoolean("vivo.assistant.support.calendar.color", false);
      }
      boolean isCalendarSupport = false;
      if (BaseUtils.getAppVersionCode(mContext, "com.evmerel.calendar")
          >= 5010) {
        isCalendarSupport = true;
      }
      Logger.info(TAG,
          "isAssistantSupport:" + isAssistantSupport + "  isCalendarSupport:" + isCalendarSupport);
      return isAssistantSupport && isCalendarSupport;
    } catch (Exception e) {
      Logger.warn(TAG, "can not get meta data from launcher", e);
      return false;
    }
  }
}
