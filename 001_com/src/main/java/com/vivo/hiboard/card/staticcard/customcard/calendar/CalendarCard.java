/*
 * A card view that shows a month calendar with previous and next month arrows, a week-day header
 * and an add-event link, and reports each interaction through ClickReporter. Children are bound in
 * onFinishInflate, and setPresenter must be called before any click or refresh, because the
 * listeners call the presenter directly. refreshCard applies new CalendarInfo to
 * MirafenCalendarView on mHandler and then sets the arrow states from the selected day, using the
 * same year boundaries the arrow clicks use. Keyguard and privacy-switch changes swap the content
 * view for the inherited privacy view, and visibility and detach events tell the presenter whether
 * the card is shown.
 */
package com.vivo.hiboard.card.staticcard.customcard.calendar;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.calendar.sdk.CalendarTime;
import com.vivo.hiboard.R;
import com.vivo.hiboard.CardPresenter;
import com.vivo.hiboard.basemodules.report.ClickReporter;
import com.vivo.hiboard.basemodules.message.CardVisibleMessage2;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.staticcard.customcard.calendar.util.CalendarUtils;
import com.vivo.hiboard.card.staticcard.customcard.calendar.widget.MirafenCalendarView;
import com.vivo.hiboard.card.staticcard.customcard.common.widget.AbstractCardView;
import com.vivo.hiboard.common.log.HiLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Calendar;

public class CalendarCard extends AbstractCardView {
    private static final String TAG = "CalendarCard";
    private View mCardContainer;
    private View mContentView;
    private MirafenCalendarView mMirafenCalendarView;
    private CalendarContract2.CalendarPresenter mPresenter;
    private Context mContext;
    private ImageView mIvNextBtn;
    private ImageView mIvPreBtn;
    private LinearLayout mWeekDayTitle;
    private TextView mTvYearMonth;
    private TextView mTvBuildEvent;
    /**
     * Week start day last written to the header, as a Calendar day constant (1 to 7); refreshCard
     * compares it with the current setting and rebuilds the titles only when they differ.
     */
    private int mWeekStartDay = Calendar.SUNDAY;

    public CalendarCard(Context context) {
        this(context, null);
    }

    public CalendarCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor delegates here, so the context and card type id are set on every
     * construction path.
     */
    public CalendarCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mCardTypeId = 26;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mCardType = 26;
        mCardContainer = findViewById(R.id.calendar_card_layout);
        mContentView = findViewById(R.id.calendar_card_content_view);
        mTvBuildEvent = (TextView)findViewById(R.id.calendar_tv_add_more);
        mTvBuildEvent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTvBuildEvent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                HiLogger.Logger.d(TAG, "click contact card title to jump to calendar build new event");
                mPresenter.jumpToBuildEvent();
                ClickReporter.getInstance().reportClick(26,
                    "0", mPresenter.isDefaultSource() ? "1" : "2",
                    mPresenter.getPageName(), mPresenter.getModuleName(), mPresenter.getListPos(),"calendar_build_new_event");
            }
        });
        mWeekDayTitle = (LinearLayout)findViewById(R.id.calendar_card_week_title);
        mMirafenCalendarView = (MirafenCalendarView) findViewById(R.id.calendar_card_calendar_view);
        mMirafenCalendarView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A report is sent only on ACTION_UP inside the current month, so taps on days
                // from a neighbouring month are not counted.
                if(motionEvent.getAction() == MotionEvent.ACTION_UP && mMirafenCalendarView.isWithinCurrentMonth(motionEvent)) {
                    ClickReporter.getInstance().reportClick(26,
                        "0", mPresenter.isDefaultSource() ? "1" : "2",
                        mPresenter.getPageName(), mPresenter.getModuleName(), mPresenter.getListPos(),"calendar_date_btn");
                }
                // Returning false leaves the touch unconsumed, so MirafenCalendarView still
                // handles the tap; this listener only observes it.
                return false;
            }
        });

        mTvYearMonth = (TextView) findViewById(R.id.calendar_tv_year_month);
        mIvPreBtn= (ImageView) findViewById(R.id.calendar_iv_pre_month);
        mIvPreBtn.setClickable(true);
        mIvPreBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The version is read again on each click, so an update of the calendar app
                // changes the allowed range without recreating the card.
                int versionCode = BaseUtils.getAppVersionCode(AppContextHolder.getContext(),"com.evmerel.calendar");
                CalendarTime calendarDate = new CalendarTime();
                calendarDate.set(mMirafenCalendarView.getSelectedDay());
                // The selected day is copied into a CalendarTime and shifted there before it is
                // written back; for example, a selection in March 2020 becomes February 2020.
                CalendarUtils.shiftMonth(calendarDate,-1);
                mMirafenCalendarView.setSelectedDay(calendarDate.toMillis(),false);
                // The refresh runs only after the new selection is stored, so any read of the
                // selected day during it sees the shifted month.
                mPresenter.refreshInfo();
                mTvYearMonth.setText(CalendarUtils.formatYearMonth(mContext,mMirafenCalendarView.getSelectedDay()));

                // older calendar apps only support 1970-2037, newer ones 1901-2099
                if(versionCode < 5120) {
                    // The arrow is disabled only when the shift lands exactly on the first month
                    // of the range; for example, with an older app, moving back from February 1970
                    // reaches year 1970, month 0, and disables it.
                    if (calendarDate.getYear() == 1970 &&
                        calendarDate.getMonth() == 0) {
                        mIvPreBtn.setClickable(false);
                        mIvPreBtn.setImageResource(R.drawable.calendar_pre_month_disable);
                    }
                }else {
                    if (calendarDate.getYear() == 1901 &&
                        calendarDate.getMonth() == 0) {
                        mIvPreBtn.setClickable(false);
                        mIvPreBtn.setImageResource(R.drawable.calendar_pre_month_disable);
                    }
                }
                // A backward move always leaves the last month of the range, so the next arrow can
                // be re-enabled unconditionally.
                mIvNextBtn.setClickable(true);
                mIvNextBtn.setImageResource(R.drawable.calendar_next_month_enable);

                ClickReporter.getInstance().reportClick(26,
                    "", mPresenter.isDefaultSource() ? "1" : "2",
                    mPresenter.getPageName(), mPresenter.getModuleName(), mPresenter.getListPos(),"calendar_change_date");
            }
        });
        mIvNextBtn = (ImageView) findViewById(R.id.calendar_iv_next_month);
        mIvNextBtn.setClickable(true);
        mIvNextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int versionCode = BaseUtils.getAppVersionCode(AppContextHolder.getContext(),"com.evmerel.calendar");
                CalendarTime calendarDate = new CalendarTime();
                calendarDate.set(mMirafenCalendarView.getSelectedDay());
                CalendarUtils.shiftMonth(calendarDate,1);
                mMirafenCalendarView.setSelectedDay(calendarDate.toMillis(),false);
                mPresenter.refreshInfo();
                mTvYearMonth.setText(CalendarUtils.formatYearMonth(mContext,mMirafenCalendarView.getSelectedDay()));
                // This mirrors the backward case: with an older app, moving forward from November
                // 2037 reaches year 2037, month 11, and disables the next arrow.
                if(versionCode < 5120) {
                    if (calendarDate.getYear() == 2037 && calendarDate.getMonth() == 11) {
                        mIvNextBtn.setClickable(false);
                        mIvNextBtn.setImageResource(R.drawable.calendar_next_month_disable);
                    }
                }else {
                    if (calendarDate.getYear() == 2099 && calendarDate.getMonth() == 11) {
                        mIvNextBtn.setClickable(false);
                        mIvNextBtn.setImageResource(R.drawable.calendar_next_month_disable);
                    }
                }
                // A forward move always leaves the first month of the range, so the previous arrow
                // is re-enabled unconditionally.
                mIvPreBtn.setClickable(true);
                mIvPreBtn.setImageResource(R.drawable.calendar_pre_month_enable);

                ClickReporter.getInstance().reportClick(26,
                    "", mPresenter.isDefaultSource() ? "1" : "2",
                    mPresenter.getPageName(), mPresenter.getModuleName(), mPresenter.getListPos(),"calendar_change_date");
            }
        });
    }

    public void refreshCard(CalendarInfo calendarInfo) {
        HiLogger.Logger.d(TAG, "calendar card refresh");
        // The update is posted to mHandler, so every view change below runs on that handler's
        // thread whatever thread calls refreshCard; the runnable captures calendarInfo.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                //refresh calendar weekstart day when calendar app setting change
                int currentWeek = CalendarUtils.getWeekStartDay(mContext);
                // The week start setting is checked on every refresh, but the seven titles are
                // rewritten only when it has changed.
                if(mWeekStartDay != currentWeek) {
                    mWeekStartDay = currentWeek;
                    resetWeekDayTitle(mWeekStartDay);
                }

                // The info is applied first, so the label and arrow states below are computed from
                // the selected day after the update.
                mMirafenCalendarView.setInfo(calendarInfo);
                mTvYearMonth.setText(CalendarUtils.formatYearMonth(mContext, mMirafenCalendarView.getSelectedDay()));

                CalendarTime calendarDate = new CalendarTime();
                calendarDate.set(mMirafenCalendarView.getSelectedDay());

                int versionCode = BaseUtils.getAppVersionCode(AppContextHolder.getContext(),"com.evmerel.calendar");
                // Unlike the arrow clicks, which switch a button only at a boundary, each branch
                // here sets both buttons, overwriting any earlier state: the last month disables
                // next, the first month disables previous, and any other month enables both.
                if(versionCode < 5120) {
                    if (calendarDate.getYear() == 2037 && calendarDate.getMonth() == 11) {
                        mIvNextBtn.setClickable(false);
                        mIvNextBtn.setImageResource(R.drawable.calendar_next_month_disable);

                        mIvPreBtn.setClickable(true);
                        mIvPreBtn.setImageResource(R.drawable.calendar_pre_month_enable);
                    } else if (calendarDate.getYear() == 1970 && calendarDate.getMonth() == 0) {
                        mIvNextBtn.setClickable(true);
                        mIvNextBtn.setImageResource(R.drawable.calendar_next_month_enable);

                        mIvPreBtn.setClickable(false);
                        mIvPreBtn.setImageResource(R.drawable.calendar_pre_month_disable);
                    } else {
                        mIvPreBtn.setClickable(true);
                        mIvPreBtn.setImageResource(R.drawable.calendar_pre_month_enable);

                        mIvNextBtn.setClickable(true);
                        mIvNextBtn.setImageResource(R.drawable.calendar_next_month_enable);
                    }
                }else {
                    if (calendarDate.getYear() == 2099 && calendarDate.getMonth() == 11) {
                        mIvNextBtn.setClickable(false);
                        mIvNextBtn.setImageResource(R.drawable.calendar_next_month_disable);

                        mIvPreBtn.setClickable(true);
                        mIvPreBtn.setImageResource(R.drawable.calendar_pre_month_enable);
                    } else if (calendarDate.getYear() == 1901 && calendarDate.getMonth() == 0) {
                        mIvNextBtn.setClickable(true);
                        mIvNextBtn.setImageResource(R.drawable.calendar_next_month_enable);

                        mIvPreBtn.setClickable(false);
                        mIvPreBtn.setImageResource(R.drawable.calendar_pre_month_disable);
                    } else {
                        mIvPreBtn.setClickable(true);
                        mIvPreBtn.setImageResource(R.drawable.calendar_pre_month_enable);

                        mIvNextBtn.setClickable(true);
                        mIvNextBtn.setImageResource(R.drawable.calendar_next_month_enable);
                    }
                }
            }
        });

    }

    @Override
    protected void expandCard() {

    }

    @Override
    protected void foldCard() {

    }

    public void setPresenter(CalendarContract2.CalendarPresenter presenter) {
        mPresenter = presenter;
    }

    public void fromLauncherInOut(boolean moveIn) {
        HiLogger.Logger.d(TAG, "fromLauncherInOut: direction: " + moveIn);
        // A move-in counts only if part of the card is actually on screen (non-zero visible
        // height); a move-out notifies the presenter regardless of height.
        if (moveIn && BaseUtils.getVisibleHeight(CalendarCard.this) != 0) {
            HiLogger.Logger.d(TAG, "fromLauncherInOut: move in");
            EventBus.getDefault().post(new CardVisibleMessage2(26));
            mPresenter.setVisible(true);
        }
        if (!moveIn) {
            mPresenter.notifyPackage("com.vivo.hiboard");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage message) {
        HiLogger.Logger.d(TAG, "KeyguardOffOrOnMessage visibility: "
                + (mContentView != null ? mContentView.getVisibility() : null)
                + " privacySwitch: " + mPrivacySwitch + " locked: " + message.isLocked());
        // Both views must exist before they can be swapped; otherwise the message is only logged.
        if (mContentView == null || mPrivacyView == null) {
            HiLogger.Logger.e(TAG, "mContentView or mPrivacyView is null");
            return;
        }
        // Hiding needs every condition: content shown, privacy switch off, a module service
        // reporting a secure device, and a locked keyguard; the privacy view is then resized to
        // fit the content's space.
        if (mContentView.getVisibility() == View.VISIBLE && !mPrivacySwitch && mMainAppModuleService != null &&
                mMainAppModuleService.getIsDeviceSecure() && message.isLocked()) {
            mContentView.setVisibility(View.GONE);
            mPrivacyView.setVisibility(View.VISIBLE);
            BaseUtils.adjustPrivacyViewSize(mPrivacyView, mContentView);
        }
        // Unlocking restores the content whatever the privacy switch or device security says.
        if (mContentView.getVisibility() != View.VISIBLE && !message.isLocked()) {
            mContentView.setVisibility(View.VISIBLE);
            mPrivacyView.setVisibility(View.GONE);
        }
    }

    public void onPrivacySwitchChange(boolean isOpen) {
        HiLogger.Logger.d(TAG, "onPrivacySwitchChange isPrivacyOpen: " + isOpen);
        mPrivacySwitch = isOpen;
        // With the switch off on a secure device, content is hidden only while the keyguard is
        // locked; in every other case it is shown again.
        if (!isOpen && mMainAppModuleService != null && mMainAppModuleService.getIsDeviceSecure()) {
            if (mMainAppModuleService.getIsKeyguardLocked() && mContentView.getVisibility() == View.VISIBLE) {
                mContentView.setVisibility(View.GONE);
                mPrivacyView.setVisibility(View.VISIBLE);
                BaseUtils.adjustPrivacyViewSize(mPrivacyView, mContentView);
            }
        } else {
            if (mContentView.getVisibility() != View.VISIBLE) {
                mContentView.setVisibility(View.VISIBLE);
                mPrivacyView.setVisibility(View.GONE);
            }
        }
    }

    public void onNightModeChange(boolean isNightMode) {
        HiLogger.Logger.d(TAG, "calendar card night mode change");
        if (isNightMode) {
            setBackgroundResource(R.drawable.card_bg_night);
        } else {
            setBackgroundResource(R.drawable.card_bg);
        }

        // The redraw is queued 100 ms later instead of running inline, so it happens after this
        // call returns and the new background is set.
        mMirafenCalendarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMirafenCalendarView.redraw(true);
            }
        }, 100);
    }

    @Override
    protected void changeMoreViewVisibility(boolean isEdit) {
        super.changeMoreViewVisibility(isEdit);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The list position is read only once the presenter has been set.
        if (null != mPresenter) {
            mListPos = this.mPresenter.getListPos();
        }
        // Exposure is reported when a view with an id (not -1) becomes visible, either on a
        // single-screen device or on a multi-screen device whose main screen is on.
        if (changedView.getId() != -1 && visibility == View.VISIBLE &&
                (!BaseUtils.isMultiScreenDevice() || (BaseUtils.isMultiScreenDevice() && BaseUtils.isMainScreenOn()))) {
            BaseUtils.reportCardExposure(this);
            EventBus.getDefault().post(new CardVisibleMessage2(26));
            if (null != mPresenter) {
                mPresenter.setVisible(true);
            }
        }
        if (visibility == View.GONE) {
            // Only a GONE change from a view whose toString starts with this prefix notifies the
            // presenter; other hide events leave it alone.
            if (changedView.toString().startsWith("com.evmerel.launcher2")) {
                if (null != mPresenter) {
                    mPresenter.notifyPackage("com.vivo.hiboard");
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching marks the card invisible and sends the same package notification as a
        // move-out, but only if a presenter was set.
        if (null != mPresenter) {
            mPresenter.setVisible(false);
            mPresenter.notifyPackage("com.vivo.hiboard");
        }
    }

    public long getSelectedDay() {
        return mMirafenCalendarView.getSelectedDay();
    }

    public void setSelectedDay(long selectedTime) {
        mMirafenCalendarView.setSelectedDay(selectedTime,false);
    }

    public long getToday() {
        return mMirafenCalendarView.getToday();
    }

    @Override
    public ViewGroup getContentView() {
        // Null is returned when the content view is missing or is not a ViewGroup.
        if (mContentView instanceof ViewGroup) {
            return (ViewGroup) mContentView;
        } else {
            return null;
        }
    }

    @Override
    public CardPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void resetCardBg() {
        // Reapplies the background and calendar redraw for the theme's current night-mode state.
        onNightModeChange(ThemeManager.getInstance().isNightMode());
    }

    private void resetWeekDayTitle(int weekStartDay) {
        for (int i = 0; i < 7; ++i) {
            // Maps index i to a Calendar day constant starting at weekStartDay and wrapping after
            // 7; with Monday (2), i=0 gives ((2+0-1)%7)+1 = 2, and i=6 gives (7%7)+1 = 1, Sunday.
            int currentDay = (((weekStartDay + i - 1) % 7) + 1);
            String dayStr = DateUtils.getDayOfWeekString(currentDay,
                    DateUtils.LENGTH_SHORTEST);
            TextView weekDayView = (TextView) mWeekDayTitle.getChildAt(i);
            // If the header has fewer than seven children, the missing positions are skipped
            // rather than failing.
            if (weekDayView != null) {
                weekDayView.setText(dayStr);
            }
        }
    }

}
