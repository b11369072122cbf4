/*
 * Builds a dashboard card that shows up to four FocusNewsView entries, an update-time label and up
 * to three bottom shortcut buttons, all filled from one EpidemicCardData. onFinishInflate looks up
 * the child views and draws once from a fresh data object. Later refreshView calls redraw the same
 * views from new data. Taps on the bottom buttons and on two layout areas go through
 * mMainAppModuleService.jump4FocuseNews, each behind a fast-click check. Keyguard messages and the
 * privacy switch swap mContentView for mPrivacyView, and leaving or detaching reports to the
 * presenter through onCardLeave.
 */
package com.vivo.hiboard.card.staticcard.customcard.epidemic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.hiboard.CardPresenter;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.message.CardVisibleMessage2;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.staticcard.customcard.common.widget.AbstractCardView;
import com.vivo.hiboard.card.staticcard.customcard.epidemic.model.EpidemicCardData;
import com.vivo.hiboard.card.staticcard.customcard.epidemic.model.FocusNewsBean;
import com.vivo.hiboard.card.staticcard.customcard.epidemic.model.FocusNewsItem;
import com.vivo.hiboard.card.staticcard.customcard.epidemic.widget.FocusNewsView;
import com.vivo.hiboard.font.FontUtils;
import com.vivo.hiboard.utils.log.HiLogger;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Card type id 33 is written to both mCardTypeId and mCardType and passed as a string to child
 * views, the bottom button and every jump, so all these uses must stay in step if it changes.
 */
public class EpidemicCard extends AbstractCardView {
    private final String TAG;
    /**
     * Set by either setPresenter overload and returned by getPresenter, so it stays null until one
     * of them runs; onCardLeave calls go to it.
     */
    private CalendarContract2.CalendarPresenter mPresenter;
    private View mContentView;
    private FocusNewsView mFocusNewsViewFirst;
    private FocusNewsView mFocusNewsViewSecond;
    private FocusNewsView mFocusNewsViewThird;
    private FocusNewsView mFocusNewsViewFourth;
    /**
     * Clickable areas that open the card's main URL; their listeners are attached only when the
     * data has a non-empty main URL.
     */
    private LinearLayout mFocuseNewsIncressLayout1, mFocuseNewsIncressLayout2;

    /**
     * Beans behind the three bottom buttons, rebuilt on each setBottomBtnData; the click listener
     * reads these fields at tap time, so a later refresh changes what an existing button opens.
     */
    private FocusNewsBean mFocusNewsBeanFirst, mFocusNewsBeanSecond, mFocusNewsBeanThird;
    private OSCustomBottomButton mTrainBottomBtn;
    private TextView mFocusNewsUpdateTime;
    private Context mContext;

    /**
     * Unchecked cast: passing any object that is not a CalendarContract2.CalendarPresenter throws
     * ClassCastException.
     */
    public void setPresenter(Object presenter) {
        setPresenter((CalendarContract2.CalendarPresenter) presenter);
    }

    public EpidemicCard(Context context) {
        this(context, null);
    }

    public EpidemicCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpidemicCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors end here; mContext is kept for string lookups and for the jump
     * calls.
     */
    public EpidemicCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TAG = "EpidemicCard";
        mContext = context;
        mCardTypeId = 33;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        HiLogger.debug(TAG, "onFinishInflate");
        mCardType = 33;
        // Every view must be looked up before refreshView below, because each set* method
        // dereferences these fields.
        mContentView = findViewById(R.id.card_content);
        mFocusNewsViewFirst = (FocusNewsView) findViewById(R.id.focusnews_first);
        mFocusNewsViewSecond = (FocusNewsView) findViewById(R.id.focusnews_second);
        mFocusNewsViewThird = (FocusNewsView) findViewById(R.id.focusnews_third);
        mFocusNewsViewFourth = (FocusNewsView) findViewById(R.id.focusnews_fourth);
        mFocuseNewsIncressLayout1 = (LinearLayout) findViewById(R.id.epidemic_layout_incress1);
        mFocuseNewsIncressLayout2 = (LinearLayout) findViewById(R.id.epidemic_layout_incress2);
        mFocusNewsUpdateTime = (TextView) findViewById(R.id.focusnews_update_time);
        mTrainBottomBtn = (OSCustomBottomButton) findViewById(R.id.train_card_bottom_btn);
        mTrainBottomBtn.setCardType(String.valueOf(33));
        // Draws once with a fresh EpidemicCardData so the views hold a defined state before real
        // data arrives.
        refreshView(new EpidemicCardData());
        // The background follows the current theme; resetCardBg repeats this same call later.
        onNightModeChange(ThemeManager.getInstance().isNightMode());

        FontUtils.FontHolder.applyWeight(mFocusNewsUpdateTime, 60);

    }

    public void setPresenter(CalendarContract2.CalendarPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Each step writes its own views, so the order does not matter; setCardOnClickListener returns
     * early when the main URL is empty.
     */
    public void refreshView(EpidemicCardData epidemicCardData) {
        setUpdateTime(epidemicCardData);
        setContentData(epidemicCardData);
        setBottomBtnData(epidemicCardData);
        setCardOnClickListener(epidemicCardData);
    }

    /*刷新卡片的更新时间*/
    private void setUpdateTime(EpidemicCardData epidemicCardData) {
        // When the text before the first dot has at least four characters, that prefix is dropped
        // and the remaining dots become dashes, so "abcd.ef.gh" shows as the label plus "ef-gh". A
        // shorter prefix, as in "ab.cd", is shown unchanged.
        if (!TextUtils.isEmpty(epidemicCardData.getUpdateTime())) {
            try {
                String time = epidemicCardData.getUpdateTime();
                // With no dot, indexOf returns -1 and substring throws; the catch below then shows
                // the raw text after the label.
                String first = time.substring(0, time.indexOf("."));
                if (first != null && first.length() >= 4) {
                    String last = time.substring(time.indexOf(".") + 1);
                    last = last.replace(".", "-");
                    HiLogger.debug(TAG, "setUpdateTime: tiem =  " + last);
                    mFocusNewsUpdateTime.setText(mContext.getResources().getString(R.string.focusnews_update_label_new) + last);
                } else {
                    mFocusNewsUpdateTime.setText(mContext.getResources().getString(R.string.focusnews_update_label_new) + epidemicCardData.getUpdateTime());
                }
            } catch (Exception e) {
                HiLogger.debug(TAG, "initEpidemicView: e = " + e);
                mFocusNewsUpdateTime.setText(mContext.getResources().getString(R.string.focusnews_update_label_new) + epidemicCardData.getUpdateTime());
            }
            mFocusNewsUpdateTime.setVisibility(View.VISIBLE);
        } else {
            // An empty or null time clears the text and hides the label so it takes no space.
            mFocusNewsUpdateTime.setText("");
            mFocusNewsUpdateTime.setVisibility(View.GONE);
        }
    }

    /*刷新卡片的主体内容*/
    private void setContentData(EpidemicCardData epidemicCardData) {
        // getFocusNewsItems must not return null, since size() is called on it first.
        int listSize = epidemicCardData.getFocusNewsItems().size();
        List<FocusNewsItem> listFocusNewsItem = epidemicCardData.getFocusNewsItems();
        if (listSize == 0) {
            // An empty list falls back to four fixed labels instead of hiding the entry views.
            showDefaultContentData();
            return;
        }
        // Slot k is filled when the list has at least k items, so with two items only the first
        // two views show and the third and fourth are GONE; items past the fourth are ignored.
        if (listSize >= 4) {
            mFocusNewsViewFourth.setFocuseNewsContent(listFocusNewsItem.get(3), String.valueOf(33), String.valueOf(mListPos));
            mFocusNewsViewFourth.setVisibility(View.VISIBLE);
            mFocusNewsViewFourth.setMainUrl(epidemicCardData.getMainUrl());
        } else {
            mFocusNewsViewFourth.setVisibility(View.GONE);
        }
        if (listSize >= 3) {
            mFocusNewsViewThird.setFocuseNewsContent(listFocusNewsItem.get(2), String.valueOf(33), String.valueOf(mListPos));
            mFocusNewsViewThird.setVisibility(View.VISIBLE);
            mFocusNewsViewThird.setMainUrl(epidemicCardData.getMainUrl());
        } else {
            mFocusNewsViewThird.setVisibility(View.GONE);
        }
        if (listSize >= 2) {
            mFocusNewsViewSecond.setFocuseNewsContent(listFocusNewsItem.get(1), String.valueOf(33), String.valueOf(mListPos));
            mFocusNewsViewSecond.setVisibility(View.VISIBLE);
            mFocusNewsViewSecond.setMainUrl(epidemicCardData.getMainUrl());
        } else {
            mFocusNewsViewSecond.setVisibility(View.GONE);
        }
        if (listSize >= 1) {
            mFocusNewsViewFirst.setFocuseNewsContent(listFocusNewsItem.get(0), String.valueOf(33), String.valueOf(mListPos));
            mFocusNewsViewFirst.setVisibility(View.VISIBLE);
            mFocusNewsViewFirst.setMainUrl(epidemicCardData.getMainUrl());
        } else {
            mFocusNewsViewFirst.setVisibility(View.GONE);
        }
    }

    /*显示默认的主体内容*/
    private void showDefaultContentData() {
        // One item object is renamed before each setFocuseNewsContent call, and no main URL is set
        // on this path.
        FocusNewsItem focusNewsItem = new FocusNewsItem();

        mFocusNewsViewFirst.setVisibility(View.VISIBLE);
        focusNewsItem.setName("中国确诊");
        mFocusNewsViewFirst.setFocuseNewsContent(focusNewsItem, String.valueOf(33), String.valueOf(mListPos));

        mFocusNewsViewSecond.setVisibility(View.VISIBLE);
        focusNewsItem.setName("中国治愈");
        mFocusNewsViewSecond.setFocuseNewsContent(focusNewsItem, String.valueOf(33), String.valueOf(mListPos));

        mFocusNewsViewThird.setVisibility(View.VISIBLE);
        focusNewsItem.setName("海外确诊");
        mFocusNewsViewThird.setFocuseNewsContent(focusNewsItem, String.valueOf(33), String.valueOf(mListPos));

        mFocusNewsViewFourth.setVisibility(View.VISIBLE);
        focusNewsItem.setName("海外治愈");
        mFocusNewsViewFourth.setFocuseNewsContent(focusNewsItem, String.valueOf(33), String.valueOf(mListPos));
    }

    /*刷新卡片的底部快捷入口内容*/
    private void setBottomBtnData(EpidemicCardData epidemicCardData) {

        // Old buttons and beans are cleared first, so a list shorter than last time leaves no
        // stale button or bean.
        mTrainBottomBtn.removeAllViewsRoot();
        mFocusNewsBeanFirst = null;
        mFocusNewsBeanSecond = null;
        mFocusNewsBeanThird = null;
        List<FocusNewsBean> focusNewsBeanList = epidemicCardData.getFocusNewsBeans();
        // only the last three beans become buttons
        int minPos = focusNewsBeanList.size() > 3 ? (focusNewsBeanList.size() - 3) : 0;
        // Example: five beans give minPos 2, so indices 2, 3 and 4 fill first, second and third;
        // two beans give minPos 0 and leave the third bean null, so only two buttons are built.
        int btnPos = 0;
        for (int i = minPos; i < focusNewsBeanList.size(); i++) {
            FocusNewsBean focusNewsBean = focusNewsBeanList.get(i);
            if (btnPos == 0) {
                mFocusNewsBeanFirst = focusNewsBean;
            } else if (btnPos == 1) {
                mFocusNewsBeanSecond = focusNewsBean;
            } else if (btnPos == 2) {
                mFocusNewsBeanThird = focusNewsBean;
            }
            btnPos++;
        }
        List<OSCardBtnInfo> list = new ArrayList<>();
        // Button ids 14, 15 and 16 are tied to the first, second and third bean; btnClick below
        // maps them back, so both places must change together.
        if (mFocusNewsBeanFirst != null) {
            list.add(new OSCardBtnInfo(14, mFocusNewsBeanFirst.getName()));
        }
        if (mFocusNewsBeanSecond != null) {
            list.add(new OSCardBtnInfo(15, mFocusNewsBeanSecond.getName()));
        }
        if (mFocusNewsBeanThird != null) {
            list.add(new OSCardBtnInfo(16, mFocusNewsBeanThird.getName()));
        }
        mTrainBottomBtn.showBtnView(list);
        mTrainBottomBtn.setBtnBarActionListener(new OSCustomBottomButton.BtnBarActionListener() {
            @Override
            public void btnClick(View view, String type, int id, String id2) {
                // Each branch checks its bean, drops taps that come too soon after the last one,
                // then opens the bean's url with its jump and extra params, its name twice and its
                // news id; nothing opens when mMainAppModuleService is null.
                if (id == 14) {
                    if (mFocusNewsBeanFirst == null) {
                        HiLogger.warn(TAG, "setOnClickListener: mFocusNewsBeanFirst is null!!!");
                        return;
                    }
                    if (BaseUtils.isFastClick(600)) {
                        HiLogger.debug(TAG, "onClick: click is too quickly!!!");
                        return;
                    }
                    String url = mFocusNewsBeanFirst.getUrl();
                    HiLogger.debug(TAG, "onClick: url = " + url + ", name = " + mFocusNewsBeanFirst.getName());
                    if (null != mMainAppModuleService) {
                        mMainAppModuleService.jump4FocuseNews(url, mFocusNewsBeanFirst.getJumpParam(), mFocusNewsBeanFirst.getExtraParam(),
                                mContext, mFocusNewsBeanFirst.getName(), String.valueOf(33), true, mFocusNewsBeanFirst.getName(), String.valueOf(mFocusNewsBeanFirst.getNewsId()));
                    }
                } else if (id == 15) {
                    if (mFocusNewsBeanSecond == null) {
                        HiLogger.warn(TAG, "setOnClickListener: mFocusNewsBeanSecond is null!!!");
                        return;
                    }
                    if (BaseUtils.isFastClick(600)) {
                        HiLogger.debug(TAG, "onClick: click is too quickly!!!");
                        return;
                    }
                    String url = mFocusNewsBeanSecond.getUrl();
                    HiLogger.debug(TAG, "onClick: url = " + url + ", name = " + mFocusNewsBeanSecond.getName());
                    if (null != mMainAppModuleService) {
                        mMainAppModuleService.jump4FocuseNews(url, mFocusNewsBeanSecond.getJumpParam(), mFocusNewsBeanSecond.getExtraParam(),
                                mContext, mFocusNewsBeanSecond.getName(), String.valueOf(33), true, mFocusNewsBeanSecond.getName(), String.valueOf(mFocusNewsBeanSecond.getNewsId()));
                    }
                } else if (id == 16) {
                    if (mFocusNewsBeanThird == null) {
                        HiLogger.warn(TAG, "setOnClickListener: mFocusNewsBeanThird is null!!!");
                        return;
                    }
                    if (BaseUtils.isFastClick(600)) {
                        HiLogger.debug(TAG, "onClick: click is too quickly!!!");
                        return;
                    }
                    String url = mFocusNewsBeanThird.getUrl();
                    HiLogger.debug(TAG, "onClick: url = " + url + ", name = " + mFocusNewsBeanThird.getName());
                    if (null != mMainAppModuleService) {
                        mMainAppModuleService.jump4FocuseNews(url, mFocusNewsBeanThird.getJumpParam(), mFocusNewsBeanThird.getExtraParam(),
                                mContext, mFocusNewsBeanThird.getName(), String.valueOf(33), true, mFocusNewsBeanThird.getName(), String.valueOf(mFocusNewsBeanThird.getNewsId()));
                    }
                }
            }
        });
    }

    /*设置卡片的点击事件*/
    private void setCardOnClickListener(final EpidemicCardData epidemicCardData) {
        // Without a main URL, neither layout gets a new listener in this refresh.
        if (TextUtils.isEmpty(epidemicCardData.getMainUrl())) {
            return;
        }
        mFocuseNewsIncressLayout1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtils.isFastClick(600)) {
                    HiLogger.debug(TAG, "onClick: click is too quickly!!!");
                    return;
                }
                if (null != mMainAppModuleService) {
                    // Area taps pass an empty extra param, the card title string, false, "card"
                    // and "0" where the buttons pass per-bean values.
                    mMainAppModuleService.jump4FocuseNews(epidemicCardData.getMainUrl(), epidemicCardData.getMainJumpParam(), "",
                            mContext, getResources().getString(R.string.epidemic_card_title), String.valueOf(33), false, "card", "0");
                }
            }
        });
        mFocuseNewsIncressLayout2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtils.isFastClick(600)) {
                    HiLogger.debug(TAG, "onClick: click is too quickly!!!");
                    return;
                }
                if (null != mMainAppModuleService) {
                    mMainAppModuleService.jump4FocuseNews(epidemicCardData.getMainUrl(), epidemicCardData.getMainJumpParam(), "",
                            mContext, getResources().getString(R.string.epidemic_card_title), String.valueOf(33), false, "card", "0");
                }
            }
        });
    }

    @Override
    protected void changeMoreViewVisibility(boolean isShow) {
        super.changeMoreViewVisibility(isShow);
    }

    @Override
    public ViewGroup getContentView() {
        // Returns null when the content view is missing or is not a ViewGroup, so callers must
        // handle null.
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
        // Reapplies the theme background, for example after the night mode setting changes.
        onNightModeChange(ThemeManager.getInstance().isNightMode());
    }

    public void onNightModeChange(boolean isNightMode) {
        if (isNightMode) {
            setBackgroundResource(R.drawable.card_bg_night_new);
        } else {
            setBackgroundResource(R.drawable.card_bg_new);
        }
    }

    public void fromLauncherInOut(boolean isMoveIn) {
        HiLogger.debug(TAG, "fromLauncherInOut: direction: " + isMoveIn);
        // Moving in posts a visibility message only when part of the card is on screen (visible
        // height non-zero); moving out always calls onCardLeave, which needs mPresenter to be set.
        if (isMoveIn && BaseUtils.getVisibleHeight(this) != 0) {
            HiLogger.debug(TAG, "fromLauncherInOut: move in");
            EventBus.getDefault().post(new CardVisibleMessage2(33));
        }
        if (!isMoveIn) {
            mPresenter.onCardLeave("com.vivo.hiboard");
        }

    }

    @Override
    protected void expandCard() {

    }

    @Override
    protected void foldCard() {

    }

    /**
     * ThreadMode.MAIN makes EventBus deliver this on the main thread, so view changes here are
     * allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage stateMessage) {
        HiLogger.debug(TAG, "KeyguardOffOrOnMessage visibility: " + (null != mContentView ? mContentView.getVisibility() : null) + " privacySwitch: " + mPrivacySwitch + " locked: " + stateMessage.isLocked());
        if (null != mContentView && null != mPrivacyView) {
            // Content is hidden behind mPrivacyView only when it is showing, the privacy switch is
            // off, the device is secure and the message says locked; the privacy view gets the
            // content's height so the card keeps its size.
            if (mContentView.getVisibility() == View.VISIBLE && !mPrivacySwitch && mMainAppModuleService.getIsDeviceSecure() && stateMessage.isLocked()) {
                mContentView.setVisibility(View.GONE);
                mPrivacyView.setVisibility(View.VISIBLE);
                BaseUtils.syncViewHeight(mPrivacyView, mContentView);
            }
            // Any unlock message restores the content if it was hidden, whatever the privacy
            // switch says.
            if (mContentView.getVisibility() != View.VISIBLE && !stateMessage.isLocked()) {
                mContentView.setVisibility(View.VISIBLE);
                mPrivacyView.setVisibility(View.GONE);
            }
        } else {
            HiLogger.error(TAG, "mContentView or mPrivacyView is null");
        }
    }

    public void onPrivacySwitchChange(boolean isPrivacyOpen) {
        HiLogger.debug(TAG, "onPrivacySwitchChange isPrivacyOpen: " + isPrivacyOpen);
        // Stored first so later keyguard messages use the new value.
        mPrivacySwitch = isPrivacyOpen;
        // Privacy off on a secure device hides content only while the keyguard is locked; privacy
        // on, a missing service or a non-secure device shows the content again.
        if (!mPrivacySwitch && (null != mMainAppModuleService) && mMainAppModuleService.getIsDeviceSecure()) {
            if (mMainAppModuleService.getIsKeyguardLocked() && mContentView.getVisibility() == View.VISIBLE) {
                mContentView.setVisibility(View.GONE);
                mPrivacyView.setVisibility(View.VISIBLE);
                BaseUtils.syncViewHeight(mPrivacyView, mContentView);
            }
        } else if (mContentView.getVisibility() != View.VISIBLE) {
            mContentView.setVisibility(View.VISIBLE);
            mPrivacyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // An id of -1 is View.NO_ID. Exposure is recorded and visibility posted only for views
        // with an id turning visible, and in a launcher host only while isMiraFenShowing is true.
        if (changedView.getId() != -1 && visibility == View.VISIBLE) {
            if (!BaseUtils.isLauncherHost()
                    || (BaseUtils.isLauncherHost() && BaseUtils.isMiraFenShowing())) {
                BaseUtils.recordCardExposure(this);
                EventBus.getDefault().post(new CardVisibleMessage2(33));
            }
        }

        // A GONE change from a view whose toString starts with that fixed prefix counts as the
        // card leaving.
        if (visibility == View.GONE && changedView.toString().startsWith("com.evmerel.launcher2") && mPresenter != null) {
            mPresenter.onCardLeave("com.vivo.hiboard");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching also counts as leaving; the null check covers a card that never got a
        // presenter.
        if (mPresenter != null) {
            mPresenter.onCardLeave("com.vivo.hiboard");
        }
    }
}
