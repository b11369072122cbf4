/*
 * A custom launcher card with type id 5 that shows a vocabulary word: its title, its meaning, two
 * phonetics with voice buttons, a lexicon-type label, and a bottom bar for collect, next word and
 * the collection book. A WordCardContract.WordCardPresenter set through setPresenter receives
 * every user action and pushes data back through refreshCard, which switches between a setup view
 * and the word content. Keyguard and privacy-switch events swap the content for the inherited
 * privacy view while a secure device is locked. Visibility changes, launcher moves and detaching
 * report the card as shown or hidden to the presenter. Clicks on the inflated views can first pop
 * a recommend dialog.
 */
package com.vivo.hiboard.card.staticcard.customcard.word;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.hiboard.CardPresenter;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.message.CardVisibleMessage2;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.report.ClickReporter;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.basemodules.util.LexiconConstants;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.staticcard.customcard.common.data.card.CardInfoLoader;
import com.vivo.hiboard.card.staticcard.customcard.common.widget.AbstractCardView;
import com.vivo.hiboard.core.log.HiLogger;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.hiboard.typography.TextPaintUtils;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WordCard extends AbstractCardView {

    private static final String TAG = "WordCard";

    private WordCardContract.WordCardPresenter mPresenter;
    private View mContentView;
    private TextView mTtitleView;
    private TextView mDescView;

    private ViewGroup mContentLayout;

    private View mTotalView;
    private View mSetupView;

    private View mUsVoiceIcon;
    private View mEnVoiceIcon;

    private TextView mUsVoiceDesc;
    private TextView mEnVoiceDesc;
    private TextView mLexiconTypeView;
    /**
     * -1 matches no lexicon type, so the first refreshCard with a real type always sets the label
     * text.
     */
    private int mCurrentLexiconType = -1;
    private OSCustomBottomButton mCustomBottomButton;

    private Context mContext;

    /**
     * Counts clicks handled by mOnClickListener only; the bottom-bar buttons go through their own
     * listener and never raise it.
     */
    private int mClickedCount = 0;
    private long mLastRecommandTime = -1;
    /**
     * Set true when word content is shown and false in setup mode; setExpandImageBtnVisible uses
     * it to restore the lexicon label after the privacy view is dismissed.
     */
    private boolean mIsTitleSettingVisible = false;
    private View mCardContainer;

    /**
     * All four constructors chain into the last, which records the context and card type id 5.
     */
    public WordCard(Context context) {
        this(context, null);
    }

    public WordCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WordCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mCardTypeId = 5;
    }

    /**
     * mSetupView must be found before onNightModeChange runs, because refreshBackground picks the
     * drawable from its visibility. Only mLexiconTypeView is null-checked, so every other id is
     * expected in the inflated layout.
     */
    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        mCardType = 5;
        mTotalView = findViewById(R.id.word_content);
        mSetupView = findViewById(R.id.word_card_setup_view);
        mSetupView.setOnClickListener(mOnClickListener);
        mContentLayout = findViewById(R.id.word_content_layout);
        mContentLayout.setOnClickListener(mOnClickListener);
        mTtitleView = findViewById(R.id.word_title);
        mDescView = findViewById(R.id.word_detail);
        mUsVoiceIcon = findViewById(R.id.word_card_voice_us_area);
        mEnVoiceIcon = findViewById(R.id.word_card_voice_en_area);
        mUsVoiceDesc = findViewById(R.id.word_voice_us);
        mEnVoiceDesc = findViewById(R.id.word_voice_en);
        mLexiconTypeView = findViewById(R.id.card_headline_setting);
        if (mLexiconTypeView != null) {
            mLexiconTypeView.setVisibility(View.VISIBLE);
            mLexiconTypeView.setOnClickListener(mOnClickListener);
        }
        mUsVoiceIcon.setOnClickListener(mOnClickListener);
        mEnVoiceIcon.setOnClickListener(mOnClickListener);
        mCardContainer = findViewById(R.id.word_card_layout);
        onNightModeChange(ThemeManager.getInstance().isNightMode());

        mContentView = findViewById(R.id.word_card_content_container);
        TextPaintUtils.setFontWeight(mTtitleView.getPaint(), 75);
        // If the font file cannot be loaded, the exception is only logged: the description keeps
        // its default typeface and also skips the weight 55 setting.
        try {
            mDescView.setTypeface(Typeface.createFromFile("system/fonts/DroidSansFallbackMonster.ttf"));
            TextPaintUtils.setFontWeight(mDescView.getPaint(), 55);
        } catch (Exception e) {
            HiLogger.info(TAG, "onFinishInflate: e = " + e);
        }
        mCustomBottomButton = findViewById(R.id.word_card_bottom_btn);
        mCustomBottomButton.setCardType(String.valueOf(5));
        setBottomBtn();
    }

    private void setBottomBtn() {
        // The bar is cleared before the three buttons are added. The numeric ids 1, 2 and 3 are
        // what the listener switches on and what refreshCard updates for id 1.
        mCustomBottomButton.removeAllViewsRoot();
        List<OSCardBtnInfo> list = new ArrayList<>();
        OSCardBtnInfo info = new OSCardBtnInfo(1, getResources().getString(R.string.collect));
        list.add(info);
        OSCardBtnInfo info2 = new OSCardBtnInfo(2, getResources().getString(R.string.next_one));
        list.add(info2);
        OSCardBtnInfo info3 = new OSCardBtnInfo(3, getResources().getString(R.string.collection));
        list.add(info3);
        mCustomBottomButton.showBtnView(list);
        mCustomBottomButton.setBtnBarActionListener(new OSCustomBottomButton.BtnBarActionListener() {
            @Override
            public void btnClick(View v, String pkgName, int id, String detail) {
                switch (id) {
                    case 1:
                        onClickCollectBtn(v);
                        break;
                    case 2:
                        switchBtn();
                        break;
                    case 3:
                        onClickCollectBookBtn();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Asks the presenter for the next word before reporting the event; the new word arrives later
     * through refreshCard.
     */
    private void switchBtn() {
        Map<String, String> param = new HashMap<>();
        param.put("card_id", String.valueOf(5));
        mPresenter.switchWord();
        ReportManager.getInstance().reportEvent(1, 0, "001|011|01|035", param);
    }

    /**
     * Flips the label between the collected and collect strings before telling the presenter. If v
     * is not a TextView, neither the label nor the collected state changes. A later refreshCard
     * resets the label from wordInfo.isCollected.
     */
    private void onClickCollectBtn(View v) {
        String collected = getResources().getString(R.string.already_collect);
        String collectStr = getResources().getString(R.string.collect);
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            if (TextUtils.equals(tv.getText(), collected)) {
                tv.setText(collectStr);
            } else {
                tv.setText(collected);
            }
            mPresenter.toggleCollect();
        }
    }

    private void onClickCollectBookBtn() {
        Map<String, String> param = new HashMap<>();
        param.put("card_id", String.valueOf(5));
        mPresenter.openCollectionBook();
        ReportManager.getInstance().reportEvent(1, 1, "001|012|01|035", param);
    }

    @Override protected void changeMoreViewVisibility(boolean isPremanent) {
        super.changeMoreViewVisibility(isPremanent);
    }

    @Override protected void expandCard() {
    }

    @Override
    protected void foldCard() {
    }

    public void onNightModeChange(boolean isNight) {
        refreshBackground(isNight);
    }

    /**
     * Uses the older card_bg drawables while the setup view is visible and the _new ones
     * otherwise, each with a night variant. Callers must change mSetupView's visibility before
     * calling this.
     */
    private void refreshBackground(boolean mIsNight) {
        if (mSetupView != null && mSetupView.getVisibility() == VISIBLE) {
            if (mIsNight) {
                setBackgroundResource(R.drawable.card_bg_night);
            } else {
                setBackgroundResource(R.drawable.card_bg);
            }
        }else{
            if (mIsNight) {
                setBackgroundResource(R.drawable.card_bg_night_new);
            } else {
                setBackgroundResource(R.drawable.card_bg_new);
            }
        }
    }

    /**
     * Shows the dialog only on a non-permanent card, when the click count is above 1 and a
     * multiple of 5, and when isRecommandAlertToday is false for the last shown time. Example:
     * clicks 5, 10 and 15 qualify, while 1 to 4 and 6 do not. When shown, the time is stored and
     * true makes the click listener skip its normal action.
     */
    private boolean shouldShowRecommandAlert() {
        boolean isPermanent = mPresenter.isPermanentCard();
        if (! isPermanent && mClickedCount > 1 && (mClickedCount % 5 == 0)) {
            if (! isRecommandAlertToday(mLastRecommandTime)) {
                showRecommandDialog(CardInfoLoader.load(mContext, 5), 5);
                mLastRecommandTime = System.currentTimeMillis();
                return true;
            } else {
                HiLogger.debug(TAG, "has alerted today");
            }
        } else {
            HiLogger.debug(TAG, "is permanent card");
        }
        return false;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Counted before the alert check, so the click that opens the dialog is included in
            // the count.
            mClickedCount += 1;
            if (shouldShowRecommandAlert()) {
                return;
            }

            Map<String, String> param = new HashMap<>();
            param.put("card_id", String.valueOf(5));
            // The content area opens word details, and the setup view and lexicon label open
            // lexicon settings. Both voice areas send the same report code, and only the content
            // and setup views also report through ClickReporter.
            if (v == mContentLayout) {
                mPresenter.openWordDetail();
                ReportManager.getInstance().reportEvent(1, 1, "001|015|01|035", param);
                ClickReporter.getInstance().reportClick(5, "0", mPresenter.isPermanentCard() ? "1" : "2",
                        mPresenter.getReportPosition(), mPresenter.getReportIndex(), mPresenter.getReportExtra(), null);
            } else if (v == mSetupView) {
                ClickReporter.getInstance().reportClick(5, "0", mPresenter.isPermanentCard() ? "1" : "2",
                        mPresenter.getReportPosition(), mPresenter.getReportIndex(), mPresenter.getReportExtra(), null);
                mPresenter.openLexiconSetting();
            } else if (v == mUsVoiceIcon) {
                mPresenter.playUsVoice();
                ReportManager.getInstance().reportEvent(1, 0, "001|013|01|035", param);
            } else if (v == mEnVoiceIcon) {
                mPresenter.playEnVoice();
                ReportManager.getInstance().reportEvent(1, 0, "001|013|01|035", param);
            } else if (v == mLexiconTypeView) {
                mPresenter.openLexiconSetting();
            }
        }
    };

    /**
     * A move in counts only when BaseUtils.getVisibleState reports non-zero; a move out always
     * reports the card hidden.
     */
    public void fromLauncherInOut(boolean isMovein) {
        HiLogger.info(TAG, "fromLauncherInOut: direction: " + isMovein);
        if (isMovein && BaseUtils.getVisibleState(this) != 0) {
            HiLogger.info(TAG, "fromLauncherInOut: move in");
            // Calls d on the default EventBus with a CardVisibleMessage2 for card 5 before marking
            // the presenter visible.
            EventBus.getDefault().d(new CardVisibleMessage2(5));
            mPresenter.setCardVisible(true);
        }
        if (!isMovein) {
            mPresenter.onCardHidden("com.vivo.hiboard");
        }
    }

    /**
     * Runs on the main thread through EventBus. It swaps to the privacy view only when all of
     * these hold: content is showing, the privacy switch is off, the module service exists, the
     * device is secure and the lock is engaged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage keyguardStateMessage) {
        HiLogger.info(TAG, "KeyguardOffOrOnMessage visibility: " + (mContentView != null?mContentView.getVisibility():null)
                + " privacySwitch: " + mPrivacySwitch
                + " locked: " + keyguardStateMessage.isLocked());
        if (null == mContentView || null == mPrivacyView) {
            HiLogger.error(TAG, "mContentView or mPrivacyView is null");
            return;
        }
        if ((mContentView.getVisibility() == View.VISIBLE) && (!mPrivacySwitch)
                && (null != mMainAppModuleService) && mMainAppModuleService.getIsDeviceSecure() && keyguardStateMessage.isLocked()) {
                mContentView.setVisibility(GONE);
                mPrivacyView.setVisibility(VISIBLE);
                mLexiconTypeView.setVisibility(GONE);
            BaseUtils.alignPrivacyView(mPrivacyView, mContentView);
        }
        // On unlock, content hidden by the branch above comes back, and the lexicon label returns
        // only if word content, not setup, was showing.
        if ((mContentView.getVisibility() != View.VISIBLE) && (!keyguardStateMessage.isLocked())) {
            mContentView.setVisibility(VISIBLE);
            mPrivacyView.setVisibility(GONE);
            setExpandImageBtnVisible();
        }
    }

    /**
     * Any of these shows the content: privacy switch on, no service, or an insecure device.
     * Otherwise the content is hidden only while the keyguard is locked. mContentView and
     * mPrivacyView are used without null checks, so this expects onFinishInflate to have run.
     */
    public void onPrivacySwitchChange(boolean isPrivacyOpen) {
        HiLogger.info(TAG, "onPrivacySwitchChange isPrivacyOpen: " + isPrivacyOpen);
        mPrivacySwitch = isPrivacyOpen;
        if (mPrivacySwitch || mMainAppModuleService == null || !mMainAppModuleService.getIsDeviceSecure()) {
            if (mContentView.getVisibility() != View.VISIBLE) {
                mContentView.setVisibility(VISIBLE);
                mPrivacyView.setVisibility(GONE);
                setExpandImageBtnVisible();
            }
        } else {
            if (mMainAppModuleService.getIsKeyguardLocked() && (mContentView.getVisibility() == View.VISIBLE)) {
                mContentView.setVisibility(GONE);
                mPrivacyView.setVisibility(VISIBLE);
                mLexiconTypeView.setVisibility(GONE);
                BaseUtils.alignPrivacyView(mPrivacyView, mContentView);
            }
        }
    }

    private void setExpandImageBtnVisible() {
        mLexiconTypeView.setVisibility(mIsTitleSettingVisible ? VISIBLE : GONE);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Views without an id are ignored. The page check reduces to: proceed if no check is
        // needed or the page is shown.
        if ((changedView.getId() != View.NO_ID) && (visibility == View.VISIBLE)) {
            if(!BaseUtils.needCheckPageShown() || (BaseUtils.needCheckPageShown() && BaseUtils.isPageShown()))
            {
                BaseUtils.markCardVisible(this);
                EventBus.getDefault().d(new CardVisibleMessage2(5));
                if (mPresenter != null) {
                    mPresenter.setCardVisible(true);
                }
            }
        }
        // A GONE change reports the card hidden only when the changed view's toString starts with
        // the checked prefix.
        if (visibility == View.GONE && changedView.toString().startsWith("com.evmerel.launcher2")) {
            if (mPresenter != null) {
                mPresenter.onCardHidden("com.vivo.hiboard");
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Marks the card invisible before reporting it hidden; mPresenter may still be null if
        // setPresenter was never called.
        super.onDetachedFromWindow();
        if (mPresenter != null) {
            mPresenter.setCardVisible(false);
            mPresenter.onCardHidden("com.vivo.hiboard");
        }
    }

    public void refreshCard(final WordInfo wordInfo) {
        HiLogger.debug(TAG, "wordCard refreshCard, info: " + wordInfo);
        // While a secure device is locked with the privacy switch off, the update is dropped
        // entirely, not queued. Content shown after unlock keeps whatever was last rendered.
        if (!mPrivacySwitch && (mMainAppModuleService != null && mMainAppModuleService.getIsDeviceSecure())
                && mMainAppModuleService.getIsKeyguardLocked()) {
            HiLogger.info(TAG, "refreshcard in keyguard device secure privacy switch off");
            return;
        }
        // Posted to the inherited mHandler, so the views change later on that handler's thread
        // rather than during this call.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // In the content branch, mSetupView is hidden before refreshBackground runs, so
                // leaving setup mode switches to the _new drawable. The background is refreshed
                // only when mTotalView was not already visible.
                if (wordInfo.needSetup()) {
                    showSetupView();
                } else {
                    mSetupView.setVisibility(GONE);
                    if (mTotalView.getVisibility() != View.VISIBLE) {
                        refreshBackground(ThemeManager.getInstance().isNightMode());
                    }
                    mLexiconTypeView.setVisibility(View.VISIBLE);
                    mTotalView.setVisibility(View.VISIBLE);
                    mIsTitleSettingVisible = true;
                    mTtitleView.setText(wordInfo.getWord() + mContext.getString(R.string.word_card_logo));

                    // The sub-description goes on a second line and is skipped when null or empty.
                    StringBuilder builder = new StringBuilder();
                    builder.append(wordInfo.getDescription());
                    if (!TextUtils.isEmpty(wordInfo.getSubDescription())) {
                        builder.append("\n");
                        builder.append(wordInfo.getSubDescription());
                    }
                    mDescView.setText(builder.toString());
                    mUsVoiceDesc.setText(wordInfo.getUsPhonetic());
                    mEnVoiceDesc.setText(wordInfo.getEnPhonetic());
                    if (wordInfo.isCollected()) {
                        mCustomBottomButton.updateViewTextWitId(1, getResources().getString(R.string.already_collect));
                    } else {
                        mCustomBottomButton.updateViewTextWitId(1, getResources().getString(R.string.collect));
                    }
                    // The label text is looked up only when the type changes, and the type is used
                    // directly as an index into LEXICON_TYPE_NAMES, so it must be a valid index.
                    if (wordInfo.getLexiconType() != mCurrentLexiconType) {
                        mCurrentLexiconType = wordInfo.getLexiconType();
                        if (mLexiconTypeView != null) {
                            mLexiconTypeView.setText(getResources().getString(LexiconConstants.LEXICON_TYPE_NAMES[mCurrentLexiconType]));
                        }
                    }
                }
            }
        });
    }

    private void showSetupView() {
        // The setup view is made visible before refreshBackground so the older card_bg drawable is
        // chosen.
        mTotalView.setVisibility(View.GONE);
        mLexiconTypeView.setVisibility(GONE);
        mSetupView.setVisibility(View.VISIBLE);
        mIsTitleSettingVisible = false;
        refreshBackground(ThemeManager.getInstance().isNightMode());
    }

    public void setPresenter(WordCardContract.WordCardPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public ViewGroup getContentView() {
        // Returns null when the content container is missing or is not a ViewGroup.
        return (mContentView instanceof ViewGroup) ? (ViewGroup) mContentView : null;
    }

    @Override
    public CardPresenter getPresenter() {
        return mPresenter;
    }
    @Override
    public void resetCardBg(){
        onNightModeChange(ThemeManager.getInstance().isNightMode());
        if (mLexiconTypeView != null) {
            mLexiconTypeView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void showForbiddenView(int type, int position, String detailInfo) {
        // After the base class shows the forbidden view, the lexicon label is hidden as well.
        super.showForbiddenView(type, position, detailInfo);
        if (mLexiconTypeView != null) {
            mLexiconTypeView.setVisibility(View.GONE);
        }
    }


}
