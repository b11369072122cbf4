/*
 * Shows a word-learning card: a word with its meanings, US and UK phonetics, and buttons to play
 * pronunciations, collect the word, move to the next one, open the collection book or open setup.
 * Every click goes to an AppRecommandPresenter, which must be set through setPresenter before any
 * click, visibility or refresh callback arrives, and most clicks are also reported to
 * ReportManager. Word data comes in through refreshCard, which posts its UI work to mHandler and
 * either fills the fields or falls back to the setup view. Keyguard and privacy-switch events swap
 * the content for the privacy view while a secure device is locked. Visibility and launcher in/out
 * callbacks tell the presenter when the card is seen or left.
 */
package com.vivo.hiboard.card.customcard.word;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.aidl.WordInfo;
import com.vivo.hiboard.basemodules.b.ReportManager;
import com.vivo.hiboard.basemodules.f.Logger;
import com.vivo.hiboard.basemodules.g.CardEventMessage;
import com.vivo.hiboard.basemodules.g.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.j.LexiconConstants;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.hiboard.basemodules.j.ViewUtils;
import com.vivo.hiboard.card.customcard.AbstractCardView;
import com.vivo.hiboard.card.customcard.word.WordCardContract.AppRecommandPresenter;
import com.vivo.hiboard.model.PrivacyManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WordCard extends AbstractCardView {

    private static final String TAG = "WordCard";

    private View mContentView;

    private View mTotalView;

    private View mSetupView;

    private TextView mLexiconTypeView;

    private TextView mTtitleView;

    private TextView mDescView;

    private TextView mUsVoiceDesc;

    private TextView mEnVoiceDesc;

    private TextView mCollectBtn;

    private TextView mSwitchBtn;

    private TextView mCollectionBookBtn;

    private View mUsVoiceIcon;

    private View mEnVoiceIcon;

    private ViewGroup mContentLayout;

    private ViewGroup mTitleSettingLayout;

    private AppRecommandPresenter mPresenter;

    private Context mContext;

    private View mCardContainer;

    /**
     * Lexicon type whose title is currently shown; starting at -1 makes the first complete refresh
     * always set the lexicon title.
     */
    private int mCurrentLexiconType = -1;

    /**
     * Counts clicks on every wired view, and is incremented before the recommend check, so clicks
     * swallowed by the alert still count toward the next multiple of five.
     */
    private int mClickedCount = 0;

    /**
     * Time in milliseconds of the last recommend dialog, -1 before any; isRecommandAlertToday
     * reads it to decide whether another dialog may be shown.
     */
    private long mLastRecommandTime = -1;

    /**
     * Whether the title setting layout should come back when content is restored from the privacy
     * view; false while the setup view is shown.
     */
    private boolean mIsTitleSettingVisible = false;

    /**
     * One listener serves every clickable view and tells them apart by reference; when the
     * recommend dialog is shown, the click is consumed and the presenter never sees it.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            mClickedCount++;
            if (shouldShowRecommandAlert()) {
                return;
            }
            if (v == mContentLayout) {
                mPresenter.onContentClick();

                ReportManager.getInstance().reportCardExpand(5);
                ReportManager.getInstance().reportWordClick(5, "0", mPresenter.isPermanentCard() ? "1" : "2", mPresenter.getWordId(), mPresenter.getUnitId(), mPresenter.getLexiconType());
            } else if (v == mSwitchBtn) {
                mPresenter.onSwitchClick();
                ReportManager.getInstance().reportSwitch(5);
            } else if (v == mCollectionBookBtn) {
                mPresenter.onCollectionBookClick();
                ReportManager.getInstance().reportCollectionBook(5);
            } else if (v == mCollectBtn) {
                // The label is flipped from its current text before the presenter handles the
                // collect, so the button changes at once; the next refreshCard sets it again from
                // isCollected.
                String alreadyCollect = getResources().getString(R.string.already_collect);
                String collect = getResources().getString(R.string.collect);

                if (TextUtils.equals(mCollectBtn.getText(), alreadyCollect)) {
                    mCollectBtn.setText(collect);
                } else {
                    mCollectBtn.setText(alreadyCollect);
                }
                mPresenter.onCollectClick();
            } else if (v == mSetupView) {
                ReportManager.getInstance().reportWordClick(5, "0", mPresenter.isPermanentCard() ? "1" : "2", mPresenter.getWordId(), mPresenter.getUnitId(), mPresenter.getLexiconType());
                mPresenter.onSetupClick();
            } else if (v == mUsVoiceIcon) {
                mPresenter.onUsVoiceClick();
                ReportManager.getInstance().reportVoiceClick(5);
            } else if (v == mEnVoiceIcon) {
                mPresenter.onEnVoiceClick();
                ReportManager.getInstance().reportVoiceClick(5);
            } else if (v == mTitleSettingLayout) {
                // Opens setup like the setup view, but without reporting a word click.
                mPresenter.onSetupClick();
            }
        }
    };

    /**
     * Every shorter constructor delegates here with nulls and zeros for the missing arguments, and
     * the card type id is fixed at 5.
     */
    public WordCard(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        mContext = context;
        mCardTypeId = 5;
    }

    public WordCard(Context context) {
        this(context, null);
    }

    public WordCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views only exist after inflation, so no view field may be used before this method
        // has run.
        mCardType = 5;
        mTotalView = findViewById(R.id.word_content);

        mSetupView = findViewById(R.id.word_card_setup_view);
        mSetupView.setOnClickListener(mOnClickListener);

        mContentLayout = (ViewGroup) findViewById(R.id.word_content_layout);
        mContentLayout.setOnClickListener(mOnClickListener);

        mTtitleView = (TextView) findViewById(R.id.word_title);
        mDescView = (TextView) findViewById(R.id.word_detail);
        mUsVoiceIcon = findViewById(R.id.word_card_voice_us_area);
        mEnVoiceIcon = findViewById(R.id.word_card_voice_en_area);
        mUsVoiceDesc = (TextView) findViewById(R.id.word_voice_us);
        mEnVoiceDesc = (TextView) findViewById(R.id.word_voice_en);
        mCollectBtn = (TextView) findViewById(R.id.word_collection_collect);
        mCollectBtn.setText(getResources().getString(R.string.collect));
        mSwitchBtn = (TextView) findViewById(R.id.word_collection_switch);
        mSwitchBtn.setText(getResources().getString(R.string.next_one));
        mCollectionBookBtn = (TextView) findViewById(R.id.word_collection_collectbook);
        mCollectionBookBtn.setText(getResources().getString(R.string.collection));

        // The logo, setting layout and lexicon label are optional and null-checked; the other
        // views are dereferenced directly and must be present in the layout.
        View logoView = findViewById(R.id.word_card_logo);
        if (logoView != null) {
            logoView.setVisibility(View.VISIBLE);
        }

        // The title setting stays visible only if the layout provides it, and that choice is
        // remembered for later restores.
        mTitleSettingLayout = (ViewGroup) findViewById(R.id.setting_layout);
        if (mTitleSettingLayout != null) {
            mIsTitleSettingVisible = true;
            mTitleSettingLayout.setVisibility(View.VISIBLE);
            mTitleSettingLayout.setOnClickListener(mOnClickListener);
        }

        mLexiconTypeView = (TextView) findViewById(R.id.word_card_lexicdon);
        if (mLexiconTypeView != null) {
            mLexiconTypeView.setVisibility(View.VISIBLE);
        }

        mUsVoiceIcon.setOnClickListener(mOnClickListener);
        mEnVoiceIcon.setOnClickListener(mOnClickListener);

        mCollectBtn.setOnClickListener(mOnClickListener);
        mSwitchBtn.setOnClickListener(mOnClickListener);
        mCollectionBookBtn.setOnClickListener(mOnClickListener);
        mCardContainer = findViewById(R.id.word_card_layout);

        // mCardContainer has to be looked up first because onNightModeChange reads its background.
        onNightModeChange(NightModeManager.getInstance().isNightMode());
        mContentView = findViewById(R.id.word_card_content_container);

    }

    @Override
    protected void changeMoreViewVisibility(boolean isPermanent) {
        super.changeMoreViewVisibility(isPermanent);
    }

    @Override
    protected void foldCard() {

    }

    @Override
    protected void expandCard() {

    }

    /**
     * Night mode sets the background alpha to 217 of 255, about 85% opacity, and day mode restores
     * 255; a container with no background is left unchanged.
     */
    public void onNightModeChange(boolean mode) {
        Drawable drawable = mCardContainer.getBackground();
        int alpha = mode ? 217 : 255;
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    /**
     * The alert is tried only on a non-permanent card at every fifth click. Example: at click 5
     * with mLastRecommandTime -1 and isRecommandAlertToday false, the dialog is shown, the time is
     * stored and true is returned, so the click is dropped; at click 10, if isRecommandAlertToday
     * is true for that time, false is returned and the click goes through.
     */
    private boolean shouldShowRecommandAlert() {
        boolean shouldShow = false;
        if (!mPresenter.isPermanentCard() && mClickedCount > 1 && mClickedCount % 5 == 0) {
            if (!isRecommandAlertToday(mLastRecommandTime)) {
                showRecommandDialog(ViewUtils.getCardTitle(mContext, 5), 5);
                mLastRecommandTime = System.currentTimeMillis();
                shouldShow = true;
            } else {
                shouldShow = false;
                Logger.e(TAG, "has alerted today");
            }
        } else {
            shouldShow = false;
            Logger.e(TAG, "is permanent card");
        }

        return shouldShow;
    }

    /**
     * 移入时通知卡片可见，移出时通知离开
     */
    public void fromLauncherInOut(boolean in) {
        Logger.d(TAG, "fromLauncherInOut: direction: " + in);
        // A move-in only counts while some of the card's width is visible; with zero visible
        // width, no event is posted and the presenter is not marked visible.
        if (in && ViewUtils.getVisibleWidth(this) != 0){
            Logger.d(TAG, "fromLauncherInOut: move in");
            EventBus.getDefault().post(new CardEventMessage(5));
            mPresenter.setCardVisible(true);
        }

        if (!in) {
            mPresenter.onLeaveApp("com.vivo.hiboard");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage message) {

        Logger.d(TAG, "KeyguardOffOrOnMessage visibility: " + (mContentView != null ? mContentView.getVisibility() : null) + " privacySwitch: "
                + mPrivacySwitch + " locked: " + message.isLocked());
        // Content is hidden only when it is showing, the privacy switch is off, the device is
        // secure and the message reports locked; the settings row is hidden with it.
        if (mContentView.getVisibility() == View.VISIBLE && !mPrivacySwitch
                && PrivacyManager.getInstance().isDeviceSecure() && message.isLocked()) {
            mContentView.setVisibility(View.GONE);
            mPrivacyView.setVisibility(View.VISIBLE);
            mTitleSettingLayout.setVisibility(View.GONE);
            ViewUtils.switchToPrivacyView(mPrivacyView, mContentView);
        }

        // Any unlock restores the content whatever the privacy switch is, and restores the
        // settings row from mIsTitleSettingVisible. Content hidden above is never shown again here
        // in the same call, because that needs an unlocked message.
        if (mContentView.getVisibility() != View.VISIBLE && !message.isLocked()) {
            mContentView.setVisibility(View.VISIBLE);
            mPrivacyView.setVisibility(View.GONE);
            setExpandImageBtnVisible();
        }
    }

    public void onPrivacySwitchChange(boolean on) {
        Logger.d(TAG, "onPrivacySwitchChange isPrivacyOpen: " + on);
        mPrivacySwitch = on;
        // Hiding needs the switch off, a secure device and a locked keyguard at once; turning the
        // switch on, or a non-secure device, restores any hidden content.
        if (!mPrivacySwitch && PrivacyManager.getInstance().isDeviceSecure()) {

            if (PrivacyManager.getInstance().isKeyguardLocked() && mContentView.getVisibility() == View.VISIBLE) {
                mContentView.setVisibility(View.GONE);
                mPrivacyView.setVisibility(View.VISIBLE);
                mTitleSettingLayout.setVisibility(View.GONE);
                ViewUtils.switchToPrivacyView(mPrivacyView, mContentView);
            }

        } else {
            if (mContentView.getVisibility() != View.VISIBLE) {
                mContentView.setVisibility(View.VISIBLE);
                mPrivacyView.setVisibility(View.GONE);
                setExpandImageBtnVisible();
            }
        }
    }

    /**
     * Restores the settings row from the remembered flag, so it stays hidden while the setup view
     * is the one showing.
     */
    private void setExpandImageBtnVisible() {
        mTitleSettingLayout.setVisibility(mIsTitleSettingVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Marks the card seen when it becomes visible and the changed view has an id; in pad mode
        // this also requires the fold state. Each such change posts a CardEventMessage and sets
        // the presenter visible.
        if (changedView.getId() != -1 && (visibility == View.VISIBLE && (!ViewUtils.isPadMode() || (ViewUtils.isPadMode() && ViewUtils.isFoldState())))
            && (visibility == View.VISIBLE)) {
            ViewUtils.markViewVisible(this);
            EventBus.getDefault().post(new CardEventMessage(5));
            mPresenter.setCardVisible(true);
        }

        // A GONE change is treated as leaving only when the changed view's toString starts with
        // the given prefix.
        if (visibility == View.GONE && changedView.toString().startsWith("com.evmerel.launcher2")) {
            mPresenter.onLeaveApp("com.vivo.hiboard");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching always counts as hidden and as leaving, whatever state the card was in.
        mPresenter.setCardVisible(false);
        mPresenter.onLeaveApp("com.vivo.hiboard");
    }

    public void refreshCard(final WordInfo info) {
        Logger.e(TAG, "wordCard refreshCard, info: " + info);

        // While a secure device is locked with the privacy switch off, the update is dropped
        // instead of being drawn behind the privacy view.
        if (!mPrivacySwitch && PrivacyManager.getInstance().isDeviceSecure() && PrivacyManager.getInstance().isKeyguardLocked()) {
            Logger.d(TAG, "refreshcard in keyguard device secure privacy switch off");
            return;
        }

        // All view changes run in a runnable posted to mHandler, not on the calling thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // An incomplete word shows the setup view and leaves the previous word fields
                // untouched.
                if (info.isIncomplete()) {
                    showSetupView();
                    return;
                }

                mSetupView.setVisibility(View.GONE);
                mTitleSettingLayout.setVisibility(View.VISIBLE);
                mTotalView.setVisibility(View.VISIBLE);
                mIsTitleSettingVisible = true;
                mTtitleView.setText(info.getWord());
                // The second meaning goes on its own line only when it is not empty; meanings "a"
                // and "b" give "a\nb", and "a" with an empty second meaning gives "a".
                StringBuilder descBuilder = new StringBuilder();
                descBuilder.append(info.getMeaning1());
                if (!TextUtils.isEmpty(info.getMeaning2())) {
                    descBuilder.append("\n").append(info.getMeaning2());
                }
                mDescView.setText(descBuilder.toString());
                mUsVoiceDesc.setText(info.getUsPhonetic());
                mEnVoiceDesc.setText(info.getUkPhonetic());
                if (info.isCollected()) {
                    mCollectBtn.setText(getResources().getString(R.string.already_collect));
                } else {
                    mCollectBtn.setText(getResources().getString(R.string.collect));
                }

                // The title is reloaded only when the type changes, and the type is used as an
                // index into LEXICON_TITLES, so it must lie within that array.
                if (info.getLexiconType() != mCurrentLexiconType) {
                    mCurrentLexiconType = info.getLexiconType();
                    if (mLexiconTypeView != null) {
                        mLexiconTypeView.setText(getResources().getString(LexiconConstants.LEXICON_TITLES[mCurrentLexiconType]));
                    }
                }
            }
        });
    }

    /**
     * Clearing mIsTitleSettingVisible keeps the settings row hidden if content is later restored
     * from the privacy view.
     */
    private void showSetupView() {
        mTotalView.setVisibility(View.GONE);
        mTitleSettingLayout.setVisibility(View.GONE);
        mSetupView.setVisibility(View.VISIBLE);
        mIsTitleSettingVisible = false;
    }

    public void setPresenter(AppRecommandPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Casts to AppRecommandPresenter, so an argument of another type throws ClassCastException.
     */
    public void setPresenter(Object obj) {
        setPresenter((AppRecommandPresenter) obj);
    }

}
