/*
 * Shows up to four countdown days in a card, with an empty-state prompt, a bottom button bar, and
 * a privacy view that replaces the content on a secure lock screen. A presenter given through
 * setPresenter supplies the list and handles the create, open and show-all actions.
 * initCountdownDayAndDisplay posts work that either shows the empty prompt or fills the item
 * views. EventBus subscriptions handle fold changes, the card moving in and keyguard lock changes,
 * and onPrivacySwitchChange applies the same hide-or-show rule when the switch flips. Views are
 * bound in onFinishInflate, so the other methods assume inflation has finished.
 */
package com.vivo.hiboard.card.staticcard.customcard.countdownday;

import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mirafen.BaseApplication;
import com.vivo.hiboard.CardPresenter;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ClickReporter;
import com.vivo.hiboard.basemodules.message.CardVisibleMessage2;
import com.vivo.hiboard.basemodules.message.FoldMessage;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.message.MovingInMessage;
import com.vivo.hiboard.basemodules.message.MovingOutMiraFenMessage;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.staticcard.customcard.common.widget.AbstractCardView;
import com.vivo.hiboard.common.log.HiLogger;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CountdownDayCard extends AbstractCardView {

    private static final String TAG = "CountdownDayCard";

    private TextView mCountdownDayEmpty;
    private LinearLayout mCountdownDayItemContainer;

    /**
     * Fixed at four slots. Item i shows list entry i, and a click on item i opens index i through
     * the presenter.
     */
    private CountdownItemView[] mCountdownItemViewArray = new CountdownItemView[4];

    /**
     * Stays null until setPresenter is called. Clicks, bottom buttons and
     * initCountdownDayAndDisplay all call it directly, so it must be set first.
     */
    private CalendarCardCallback.Presenter mPresenter;
    private View mContentView = null;
    private boolean mIsNeedShowExpand = false;
    private View mCountdownDayCardLayout;
    private OSCustomBottomButton mCustomBottomButton;

    public CountdownDayCard(Context context) {
        this(context, null);
    }

    public CountdownDayCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownDayCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CountdownDayCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The same type number 22 is sent again with CardVisibleMessage2 and with click reports
        // below.
        mCardType = 22;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCountdownDayCardLayout = findViewById(R.id.countdown_day_card_layout);

        mCountdownDayEmpty = (TextView) findViewById(R.id.countdown_day_content_empty);
        mCountdownDayEmpty.setOnClickListener(mOnClickListener);
        mCountdownDayItemContainer = (LinearLayout) findViewById(R.id.countdown_day_item_container);
        mCountdownItemViewArray[0] = (CountdownItemView) findViewById(R.id.countdown_day_item0);
        mCountdownItemViewArray[1] = (CountdownItemView) findViewById(R.id.countdown_day_item1);
        mCountdownItemViewArray[2] = (CountdownItemView) findViewById(R.id.countdown_day_item2);
        mCountdownItemViewArray[3] = (CountdownItemView) findViewById(R.id.countdown_day_item3);
        mCustomBottomButton = (OSCustomBottomButton) findViewById(R.id.countdown_day_card_bottom_btn);

        // Starts with only the create button. The show-all button is added once a non-empty list
        // is displayed.
        setBottomBtn(false);

        mContentView = findViewById(R.id.countdown_day_card_content_view);
        onNightModeChange(ThemeManager.getInstance().isNightMode());
    }

    /**
     * Rebuilds the button list on each call: entry 1 is create, and entry 2 (show all) is added
     * only when haveValue is true. The listener dispatches on the same numbers 1 and 2, and any
     * other position is ignored.
     */
    private void setBottomBtn(boolean haveValue) {
        mCustomBottomButton.removeAllViewsRoot();
        List<OSCardBtnInfo> actionInfos = new ArrayList<>();
        actionInfos.add(new OSCardBtnInfo(1, getResources().getString(R.string.countdown_day_create)));
        if (haveValue) {
            actionInfos.add(new OSCardBtnInfo(2, getResources().getString(R.string.countdown_day_all)));
        }
        mCustomBottomButton.showBtnView(actionInfos);

        mCustomBottomButton.setBtnBarActionListener(new OSCustomBottomButton.BtnBarActionListener() {
            @Override
            public void btnClick(View view, String source, int position, String paraInfo) {
                if (position == 1) {
                    mPresenter.createCountdownDay();
                } else if (position == 2) {
                    mPresenter.showAllCountdownDays();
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

    @Override
    protected void changeMoreViewVisibility(boolean moreVisible) {
        super.changeMoreViewVisibility(moreVisible);
    }

    public void onNightModeChange(boolean isOpenNight) {
        if(isOpenNight){
            setBackgroundResource(R.drawable.card_bg_night_new);
        }else{
            setBackgroundResource(R.drawable.card_bg_new);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While the card animates, drawing is clipped to the full width and getActualHeight(), so
        // content below that height is not drawn.
        if (isAnimating()) {
            canvas.clipRect(0, 0, getWidth(), getActualHeight());
        }
        super.onDraw(canvas);
    }


    public void setPresenter(CalendarCardCallback.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Unchecked cast: passing an object that is not a CalendarCardCallback.Presenter throws
     * ClassCastException.
     */
    public void setPresenter(Object obj) {
        setPresenter((CalendarCardCallback.Presenter) obj);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFold(FoldMessage message) {
        int maxWidth = getContext().getResources().getDimensionPixelSize(R.dimen.countdown_day_max_width);
        for (CountdownItemView itemView : mCountdownItemViewArray) {
            if (itemView != null) {
                itemView.setDayNameViewMaxWidth(maxWidth);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingInMiraFen(MovingInMessage message) {
        // A reported position of 0 stops here, so no refresh happens for that position.
        int position = BaseUtils.getCardPosition(this);
        if (position == 0) {
            return;
        }
        EventBus.getDefault().d(new CardVisibleMessage2(22));
        mPresenter.refresh(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingOutMiraFen(MovingOutMiraFenMessage message) {
    }

    /**
     * 初始化倒数日卡片，并显示
     */
    public void initCountdownDayAndDisplay() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<CountdownDayInfo> list = mPresenter.getCountdownDayList();
                // A null list is treated the same as an empty one: the prompt is shown, the
                // container is hidden and only the create button remains.
                if (list == null || list.isEmpty()) {
                    if (mCountdownDayEmpty != null) {
                        mCountdownDayEmpty.setVisibility(View.VISIBLE);
                    }
                    if (mCountdownDayItemContainer != null) {
                        mCountdownDayItemContainer.setVisibility(View.GONE);
                    }

                    setBottomBtn(false);
                    return;
                }
                int size = list.size();
                // Hides every slot before filling, so slots left over from a longer earlier list
                // do not stay visible.
                resetCountdownItemViewArray();
                for (int i = 0; i < size && i < mCountdownItemViewArray.length; i++) {
                    CountdownDayInfo info = list.get(i);
                    // A null entry leaves its slot hidden. The slot still keeps its index, so
                    // later entries do not shift up.
                    if (info == null) {
                        continue;
                    }
                    mCountdownItemViewArray[i].displayNameAndCountdownNum(info.getName(), String.valueOf(info.getDayDiff()));
                    mCountdownItemViewArray[i].setOnClickListener(mOnClickListener);
                }
            }
        });
    }

    private void solveItemLayoutParams(int size) {
        if (size <= 0) {
            return;
        }
        float[][] itemMargins = {{20, 34},{2, 0, 20, 14},{12, 0, 30, 0, 30, 26}, {2, 0, 20, 0, 20, 0, 20, 18}};
        for (int i = 0; i < size && i < mCountdownItemViewArray.length; i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mCountdownItemViewArray[i].getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            int j = Math.min(size, mCountdownItemViewArray.length) - 1;
            Application application = BaseApplication.getApplication();
            lp.topMargin = BaseUtils.dip2px(application, itemMargins[j][2 * i]);
            lp.bottomMargin = BaseUtils.dip2px(BaseApplication.getApplication(), itemMargins[j][2 * i + 1]);
            mCountdownItemViewArray[i].setLayoutParams(lp);
        }
    }

    /**
     * Switches the card into the list state: the prompt is hidden, the container is shown, both
     * bottom buttons are present and all four items are GONE. displayNameAndCountdownNum makes a
     * slot visible again.
     */
    private void resetCountdownItemViewArray() {
        if (mCountdownDayEmpty != null) {
            mCountdownDayEmpty.setVisibility(View.GONE);
        }
        if (mCountdownDayItemContainer != null) {
            mCountdownDayItemContainer.setVisibility(View.VISIBLE);
        }

        setBottomBtn(true);

        if (mCountdownItemViewArray == null) {
            return;
        }
        int size = mCountdownItemViewArray.length;
        for (int i = 0; i < size; i++) {
            CountdownItemView itemView = mCountdownItemViewArray[i];
            if (itemView == null) {
                continue;
            }
            itemView.setVisibility(View.GONE);
        }
    }


    /**
     * Shared by the empty prompt and the four items. Clicks during animation are dropped.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isAnimating()) {
                return;
            }
            int viewId = v.getId();
            if (viewId == R.id.countdown_day_content_empty) {
                mPresenter.createCountdownDay();
            } else if (viewId == R.id.countdown_day_item0) {
                mPresenter.openCountdownDay(0);
            } else if (viewId == R.id.countdown_day_item1) {
                mPresenter.openCountdownDay(1);
            } else if (viewId == R.id.countdown_day_item2) {
                mPresenter.openCountdownDay(2);
            } else if (viewId == R.id.countdown_day_item3) {
                mPresenter.openCountdownDay(3);
            }

            // Runs for every click that gets past the animation check, including ids that match no
            // branch.
            ClickReporter.getInstance().reportCardClick(22, "0",
                    "1", "com.vivo.hiboard", "",
                    mPresenter.getReportExtra(), null);

        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage message) {
        if (mContentView.getVisibility() == View.VISIBLE) {
            if (!mPrivacySwitch && mMainAppModuleService != null && mMainAppModuleService.getIsDeviceSecure() && message.isLocked()) {
                mContentView.setVisibility(View.GONE);
                mPrivacyView.setVisibility(View.VISIBLE);
                BaseUtils.matchViewSize(mPrivacyView, mContentView);
            }
        }

        if (mContentView.getVisibility() != View.VISIBLE) {
            if (!message.isLocked()) {
                mContentView.setVisibility(View.VISIBLE);
                mPrivacyView.setVisibility(View.GONE);
            }
        }
    }


    public void onPrivacySwitchChange(boolean isPrivacyOpen) {
        HiLogger.Logger.log(TAG, "onPrivacySwitchChange isPrivacyOpen: " + isPrivacyOpen);
        mPrivacySwitch = isPrivacyOpen;
        // With the switch off on a secure device, the content is hidden only if the keyguard is
        // currently locked. The method then returns either way, so an unlocked state is left as it
        // is. In every other case the content is made visible again.
        if (!mPrivacySwitch && mMainAppModuleService != null && mMainAppModuleService.getIsDeviceSecure()) {
            if (mMainAppModuleService.getIsKeyguardLocked() && mContentView.getVisibility() == View.VISIBLE) {
                mContentView.setVisibility(View.GONE);
                mPrivacyView.setVisibility(View.VISIBLE);
                BaseUtils.matchViewSize(mPrivacyView, mContentView);
            }
            return;
        }
        if (mContentView.getVisibility() != View.VISIBLE) {
            mContentView.setVisibility(View.VISIBLE);
            mPrivacyView.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewGroup getContentView() {
        // Returns null when the content view is missing or is not a ViewGroup.
        if (mContentView instanceof ViewGroup) {
            return (ViewGroup) mContentView;
        }
        return null;
    }

    @Override
    public CardPresenter getPresenter() {
        return mPresenter;
    }


    @Override
    public void resetCardBg() {
        // Reads the current night-mode flag again and reapplies the matching background.
        onNightModeChange(ThemeManager.getInstance().isNightMode());
    }
}
