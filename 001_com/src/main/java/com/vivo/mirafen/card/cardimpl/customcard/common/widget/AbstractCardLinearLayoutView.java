/*
 * Base card view that plugs into the card framework through CardCallback and adds offline
 * (forbidden) handling on top of CardForbiddenLinearLayout. After inflation it binds the headline
 * and applies background and text colors for the current night mode. It then checks on a pool
 * thread whether the card type is offline; if so, it posts showForbiddenView to the main thread
 * with the classify id and name read from the stored offline list. onCardInit must run first so
 * the view is registered on EventBus2. onCardUpdated then switches between the forbidden view and
 * restored content when the card's online state flips, and onCardDelete unregisters the view.
 */
package com.vivo.mirafen.card.cardimpl.customcard.common.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.card.MiraFenCardManager;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.CardCallback;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.ui.widget.clickAlphaLayout.ClickableTextViewAlpha;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.util.OfflineCardUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.RomVersionUtils;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.widgetcard.R;

import eventbus.EventBus2;

import app.event.AppletCardUpdateMessage;
import event.WorkspaceMoveEvent;

import app.log.AppLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.threading.ThreadPoolManager;

import java.util.List;

/**
 * feature:抽象卡片view
 */
public abstract class AbstractCardLinearLayoutView extends CardForbiddenLinearLayout implements CardCallback {
    private static final String TAG = "AbstractCardView";

    protected View cardHeadline;

    protected TextView mCardHeadineTitle;

    protected ClickableTextViewAlpha mCardHeadineSetting;

    /**
     * Set by onCardInit; getCardPos looks this value up in MiraFenCardManager, so before init it
     * passes null.
     */
    protected ICardInfo mCardInfo = null;

    private boolean mAnimating = false;

    private Context mContext = null;

    private CardForbiddenView mCardForbiddenView;

    protected int mActualHeight; //实际的高度

    /**
     * Read from the CardInfo in onCardInit, matched against the message type in onCardUpdated, and
     * copied into mViewCardType on every touch.
     */
    protected int mCardType = -1;
    /**
     * Card type id used for the offline check after inflation; this class never assigns it, so it
     * stays -1 unless a subclass sets it before the pool task reads it, about 100 ms after
     * onFinishInflate.
     */
    protected int mCardTypeId = -1;
    protected ViewStub mForbiddenViewStub;
    /**
     * Both flags are captured once at the end of onFinishInflate and are not updated elsewhere in
     * this class.
     */
    private boolean isFoldState = true;
    private boolean isPortState = true;
    /**
     * Filled from the matching offline-list entry in the pool task; if no entry matches, they keep
     * -1 and the empty string, and those values go to showForbiddenView.
     */
    private int mCardClassifyId = -1;
    private String mCardClassifyName = "";
    public boolean isRecommendCard = false;
    /**
     * Main-looper handler, so work started on pool threads reaches views only through post.
     */
    protected Handler mHandler;
    /**
     * True while the forbidden view is the shown state; set by the pool task in onFinishInflate
     * and flipped only on a real change in onCardUpdated.
     */
    private boolean mIsForbidden = false;
    /**
     * Fetched by name from ServiceManager2 when the field initializes, after the superclass
     * constructor has returned.
     */
    public IMainAppModuleService mMainAppModuleService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
    public AbstractCardLinearLayoutView(Context context) {
        this(context, null);
    }

    public AbstractCardLinearLayoutView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractCardLinearLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor funnels here, so the superclass four-argument constructor always
     * runs and the main-thread handler always exists.
     */
    public AbstractCardLinearLayoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onMovingOutMiraFen(int oldScreen) {

    }

    @Override
    public void onListScrollStart() {

    }

    @Override
    public void onListScrollStop() {

    }

    @Override
    public void onCardListHorizontalScrollStart(@Nullable Bundle bundle) {

    }

    @Override
    public void onCardListHorizontalScrollStop(@Nullable Bundle bundle) {

    }

    @Override
    public void onMovingInMiraFen(int currentScreen) {

    }

    @Override
    public void onCardInVisible(@Nullable Bundle bundle) {

    }

    @Override
    public void onCardVisible(@Nullable Bundle bundle) {

    }

    @Override
    public void refreshCard(@Nullable ICardInfo cardInfo, @Nullable Bundle bundle) {

    }

    @Override
    public void onCardInit(@NonNull ICardInfo cardInfo) {
        // Precondition: cardInfo must be a CardInfo, or the cast throws ClassCastException.
        mCardInfo = cardInfo;
        mCardType = ((CardInfo)mCardInfo).getType();
        // The guard turns a repeated onCardInit into a no-op for registration.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
    }

    @Override
    public void onCardDelete() {
        // Unregisters so the two @Subscribe methods stop receiving events; the guard makes
        // deleting a card that was never initialised do nothing.
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
    }

    @Override
    public void onCardForbidden() {
    }

    public boolean isCardForbidden() {
        return mIsForbidden;
    }

    public String getOpenId() {
        return "";
    }

    public String getCardExposedType() {
        return "com.vivo.mirafen";
    }

    /**
     * 获取实际高度
     *
     * @return 返回实际高度
     */
    public int getActualHeight() {
        return mActualHeight;
    }

    public void setActualHeight(int actualHeight) {
        mActualHeight = actualHeight;
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    public void setAnimating(boolean animating) {
        mAnimating = animating;
    }

    @Override
    protected void onFinishInflate() {
        // The headline lookups run before super.onFinishInflate; the title is used at once, so the
        // layout must contain card_headline_title.
        cardHeadline = findViewById(R.id.card_headline);
        mCardHeadineTitle = findViewById(R.id.card_headline_title);
        mCardHeadineTitle.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
        FontSizeUtils.limitFontSize(this.mContext, this.mCardHeadineTitle, 5);

        if (cardHeadline != null) {
            // An empty listener makes the headline clickable, so taps on it are consumed there
            // instead of reaching the card.
            cardHeadline.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        super.onFinishInflate();

        // Only looked up here; this class does not inflate the stub.
        mForbiddenViewStub = findViewById(R.id.card_fobidden_viewstub);
        // Colors are applied during inflation, so the card matches the current night mode from the
        // first draw.
        updateCardBg(NightModeManager.getInstance().isNightMode());
        updateTextColor();
        // The offline lookup reads stored data off the main thread; the view is touched only
        // through mHandler.post.
        ThreadPoolManager.getInstance().getProxy().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // A 100 ms delay precedes the check; if the sleep is interrupted, the error is
                    // logged and the check still runs.
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    AppLog.errorWithThrowable(TAG, "onFinishInflate: ", e);
                }

                mIsForbidden = OfflineCardUtils.INSTANCE.isCardForbidden(mCardTypeId, mContext);
                AppLog.debugLegacy(TAG, "run: mIsForbidden = " + mIsForbidden + ", mCardTypeId = " + mCardTypeId);
                if (mIsForbidden) {
                    List<AppletCardUpdateMessage> allmsg = OfflineCardUtils.INSTANCE.readOfflineCardList(mContext);
                    // The loop has no break, so when several entries share the type the last one's
                    // classify id and name win.
                    for (AppletCardUpdateMessage msg : allmsg) {
                        if (msg.getCardType() == mCardTypeId) {
                            mCardClassifyId = msg.getClassifyTypeId();
                            mCardClassifyName = msg.getClassifyName();
                        }
                    }
                    // showForbiddenView edits the view tree, so it is posted to the main looper.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showForbiddenView(mCardTypeId, mCardClassifyId, mCardClassifyName);
                        }
                    });
                }
            }
        });
        isPortState = isCurrentOrientationPort();
        isFoldState = ScreenUtils.INSTANCE.isMainScreen(mContext);
        AccessibilityUtils.initAccessibility(this);
    }

    /**
     * Every workspace move resets the press-scale state through the superclass, delivered on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkspaceMoveMessage(WorkspaceMoveEvent msg) {
        AppLog.debugLegacy(TAG, "onWorkspaceMoveMessage");
        super.doUpAnim();
    }

    @Override
    public void doUpAnim() {
        super.doUpAnim();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stores this card's type in the superclass field before dispatch, so the superclass has
        // it during the touch.
        mViewCardType = mCardType;
        return super.dispatchTouchEvent(event);
    }

    /**
     * 资源重置
     */
    public abstract void resetCardBg();

    protected abstract void expandCard();

    protected abstract void foldCard();

    protected int getCardPos() {
        // Index of this card in MiraFenCardManager; CardForbiddenView.initView receives it as the
        // position.
        return MiraFenCardManager.INSTANCE.indexOfWidgetCard(mCardInfo);
    };

    /**
     * 更新卡片背景色
     *
     * @param nightMode day or night
     */
    protected void updateCardBg(boolean nightMode) {
        // Night mode uses the OS50 color on ROM 15 and later and the older night color otherwise;
        // day always uses one color.
        int bgColor = RomVersionUtils.isRomVersionAtLeast15() ? R.color.color_night_card_OS50 : R.color.os_2_mirafen_main_bg_night_color;
        int dayColor = R.color.os_2_mirafen_main_bg_color;
        setBackground(nightMode ? new ColorDrawable(getResources().getColor(bgColor, null)) :
                new ColorDrawable(getResources().getColor(dayColor, null)));
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        // updateTextColor reads NightModeManager rather than the argument, so the text follows the
        // manager while the background follows isNightMode.
        updateTextColor();
        updateCardBg(isNightMode);
    }

    @Override
    public void onDarkIconSwitchChange(boolean isUseDarkIcon) {

    }

    @Override
    public void onCardRadiusChange(float radius) {

    }

    @Nullable
    public CardCallback getRealCardImpl() {
        // Returns this view itself as the implementation.
        return this;
    }

    protected void onCardLoadFinish() {
        // Load completion is forwarded only when the parent is a MiraFenStaticCardParent;
        // otherwise nothing happens.
        if (getParent() instanceof MiraFenStaticCardParent) {
            ((MiraFenStaticCardParent) getParent()).onCardLoadFinish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardUpdated(AppletCardUpdateMessage oflineMessage) {
        int updatedCardType = oflineMessage.getCardType();
        // Messages for other card types, and messages whose online state is -100, are ignored.
        if (mCardType == updatedCardType && oflineMessage.getOnlineState() != -100) {
            AppLog.debugLegacy(TAG, "onCardUpdated ,startResolveCardView " + mCardType);
            boolean curOnlineState = OfflineCardUtils.INSTANCE.isOfflineState(oflineMessage.getOnlineState());
            AppLog.debugLegacy(TAG, "onCardUpdated: curOnlineState = " + curOnlineState + ", mIsForbidden = " + mIsForbidden);
            // Acts only on a change: if already forbidden and the message says offline, nothing
            // happens; if forbidden and it says online, mIsForbidden becomes false and
            // resetContentView restores the content.
            if (curOnlineState != isCardForbidden()) {
                mIsForbidden = curOnlineState;
                if (curOnlineState) {
                    showForbiddenView(mCardType, oflineMessage.getClassifyTypeId(), oflineMessage.getClassifyName());
                } else {
                    resetContentView(mCardType);
                }
            }
        }
    }

    public boolean isCurrentOrientationPort() {
        // A null context counts as portrait.
        return mContext == null || mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public int getCardClassifyId() {
        return mCardClassifyId;
    }

    public String getCardClassifyName() {
        return mCardClassifyName;
    }

    @Override
    public void resetContentView(int cardType) {
        // Without a content view nothing is restored, while mIsForbidden keeps the value
        // onCardUpdated just set.
        if (getContentView() == null) {
            AppLog.debugLegacy(TAG, "resetContentView: contentview is null!!!");
            return;
        }
        AppLog.debugLegacy(TAG, "resetContentView: ");
        // Clears the forbidden background before the subclass's resetCardBg applies its own.
        setBackground(null);
        resetCardBg();
        getContentView().setVisibility(VISIBLE);
        if (mCardForbiddenView != null) {
            mCardForbiddenView.hiddenForbiddenView();
        }
        // Passing nulls asks the subclass to redraw its content; the base refreshCard does
        // nothing.
        refreshCard(null, null);
    }

    @Override
    public String getForbiddenBtnType() {
        if(mCardForbiddenView != null){
            return mCardForbiddenView.getBtnType();
        }
        return "";
    }

    /**
     * Picks the drawable by the SystemPropertyUtil2 OS check and casts it to LayerDrawable, so
     * these resources must be layer lists or the cast throws.
     */
    protected void updateCardGradientBg(boolean isNightMode) {
        if (isNightMode) {
            setBackground((LayerDrawable) ContextCompat.getDrawable(getContext(),
                     SystemPropertyUtil2.isOsAtLeast15() ? R.drawable.card_bg_night_new_os50 : R.drawable.card_bg_night_new));
        } else {
            setBackground((LayerDrawable) ContextCompat.getDrawable(getContext(),
                    SystemPropertyUtil2.isOsAtLeast15() ? R.drawable.card_bg_new_os50 : R.drawable.card_bg_new));
        }
    }

    /**
     * true sets the expand talkback string and false the fold string.
     */
    protected void setFoldExpandDescription(boolean expandType, View view) {
        if (expandType) {
            view.setContentDescription(mContext.getResources().getString(R.string.permanent_schedule_talkback_expand));
        } else {
            view.setContentDescription(mContext.getResources().getString(R.string.permanent_schedule_talkback_fold));
        }
    }

    public void clearParentBg() {
        if(getParent()!= null && getParent() instanceof MiraFenStaticCardParent){
            ((MiraFenStaticCardParent)getParent()).clearBg();
        }
    }

    /**
     * mCardHeadineTitle must be non-null here; mCardHeadineSetting is never assigned in this
     * class, so it is recolored only when a subclass sets it.
     */
    private void updateTextColor() {
        if (NightModeManager.getInstance().isNightMode()) {
            mCardHeadineTitle.setTextColor(getResources().getColor(R.color.color_E6FFFFFF, null));
            if (mCardHeadineSetting != null) {
                mCardHeadineSetting.setTextColor(getResources().getColor(R.color.color_E6FFFFFF, null));
            }
        } else {
            mCardHeadineTitle.setTextColor(getResources().getColor(R.color.card_headline_title_text_color, null));
            if (mCardHeadineSetting != null) {
                mCardHeadineSetting.setTextColor(getResources().getColor(R.color.color_CC000000, null));
            }
        }
    }
}
