/*
 * Base class for card views that switch between their normal content and an offline (forbidden)
 * panel. onCardInit records the card type and registers for EventBus messages, and onCardDelete
 * unregisters. Offline state arrives both from AppletCardUpdateMessage events and from a
 * background check scheduled in onFinishInflate; either path ends in showForbiddenView or
 * resetContentView on the main thread. The forbidden panel is inflated from a ViewStub on first
 * need and reused afterwards, while night-mode changes recolor the headline title and background,
 * with subclasses supplying resetCardBg and fold/expand.
 */
package com.vivo.mirafen.card.cardimpl.customcard.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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

import app.event.AppletCardUpdateMessage;
import event.WorkspaceMoveEvent;
import app.log.AppLog;
import app.threading.ThreadPoolManager;

import com.vivo.mirafen.basemodules.util.CardUtils2;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.card.CardCallback;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.util.OfflineCardUtils;
import com.vivo.mirafen.utils.common.RomVersionUtils;
import com.vivo.mirafen.widgetcard.R;

import eventbus.EventBus2;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbstractCardFrameLayoutView extends CardForbiddenFrameLayout implements CardCallback {
    private static final String TAG = "AbstractCardFrameLayoutView";
    protected View cardHeadline;
    protected TextView mCardHeadineTitle;

    /**
     * 卡片实际高度
     */
    protected int mActualHeight;
    /**
     * Set by onCardInit, which must receive a CardInfo because the type is read through that cast.
     */
    protected ICardInfo mCardInfo = null;
    private boolean mAnimating = false;
    /**
     * Stays -1 until onCardInit runs; onCardUpdated compares each incoming message's type against
     * it.
     */
    protected int mCardType = -1;
    /**
     * Null until showForbiddenView inflates the stub, so getForbiddenBtnType returns "" before
     * that.
     */
    private CardForbiddenView mCardForbiddenView;
    /**
     * Filled only by the background check in onFinishInflate, from the stored offline card list.
     */
    private int mCardClassifyId = -1;
    private String mCardClassifyName = "";
    protected ViewStub mForbiddenViewStub;
    public boolean isRecommendCard = false;
    protected IMainAppModuleService mMainAppModuleService;
    protected Handler mHandler;
    /**
     * True while the card is in the forbidden state; onCardUpdated acts only when a message flips
     * it.
     */
    private boolean mIsForbidden = false;


    public AbstractCardFrameLayoutView(Context context) {
        this(context, null);
    }

    public AbstractCardFrameLayoutView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractCardFrameLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AbstractCardFrameLayoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mMainAppModuleService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
        // Main-looper handler that lets the background check in onFinishInflate hand its result to
        // the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    private void updateTextColor() {
        if (mCardHeadineTitle == null) {
            return;
        }
        if (NightModeManager.getInstance().isNightMode()) {
            mCardHeadineTitle.setTextColor(getResources().getColor(R.color.color_E6FFFFFF, null));
        } else {
            mCardHeadineTitle.setTextColor(getResources().getColor(R.color.card_headline_title_text_color, null));
        }
    }

    @Override
    public void onCardForbidden() {

    }

    @Nullable
    public CardCallback getRealCardImpl() {
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Copies this card's type into the superclass field before the event is handled, so the
        // touch handling there sees the current type.
        mViewCardType = mCardType;
        return super.dispatchTouchEvent(event);
    }

    public int getActualHeight() {
        return mActualHeight;
    }

    public int getCardClassifyId() {
        return mCardClassifyId;
    }

    public String getCardClassifyName() {
        return mCardClassifyName;
    }

    public String getCardExposedType() {
        return "com.vivo.mirafen";
    }

    @Override
    public String getForbiddenBtnType() {
        if (mCardForbiddenView != null) {
            return mCardForbiddenView.getBtnType();
        }
        return "";
    }

    public String getOpenId() {
        return "";
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    public boolean isCardForbidden() {
        return mIsForbidden;
    }

    @Override
    public void onCardDelete() {
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
    }

    @Override
    public void onCardInit(@NonNull ICardInfo cardInfo) {
        mCardInfo = cardInfo;
        // The isRegistered guard keeps a repeated onCardInit from registering the same view twice.
        mCardType = ((CardInfo) mCardInfo).getType();
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
    }

    @Override
    public void onCardInVisible(Bundle bundle) {

    }

    @Override
    public void onCardListHorizontalScrollStart(@Nullable Bundle bundle) {

    }

    @Override
    public void onCardListHorizontalScrollStop(@Nullable Bundle bundle) {

    }

    @Override
    public void onCardRadiusChange(float cardRaduis) {

    }

    @Override
    public void onCardVisible(Bundle bundle) {

    }

    protected void onCardLoadFinish() {
        // Only a MiraFenStaticCardParent parent is told; under any other parent, nothing happens.
        if (getParent() instanceof MiraFenStaticCardParent) {
            ((MiraFenStaticCardParent) getParent()).onCardLoadFinish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardUpdated(AppletCardUpdateMessage msg) {
        // Messages for other card types are ignored; with mCardType 12, a message for type 7 does
        // nothing.
        int cardId = msg.getCardType();
        if (mCardType == cardId) {
            AppLog.debugLegacy(TAG, "onCardUpdated ,startResolveCardView " + mCardType);
            // True means the message reports the offline state. If mIsForbidden is false, an
            // offline message sets it true and shows the panel; a later online message sets it
            // false and restores the content; a repeated state does nothing.
            boolean curOnlineState = OfflineCardUtils.INSTANCE.isOfflineState(msg.getOnlineState());
            AppLog.debugLegacy(TAG, "onCardUpdated: curOnlineState = " + curOnlineState);
            if (curOnlineState != isCardForbidden()) {
                mIsForbidden = curOnlineState;
                if (curOnlineState) {
                    showForbiddenView(mCardType, msg.getClassifyTypeId(), msg.getClassifyName());
                } else {
                    resetContentView(mCardType);
                }
            }
        }
    }

    @Override
    public void onDarkIconSwitchChange(boolean isDark) {

    }

    @Override
    public void onClickRemoveBtn(int cardType) {
        super.onClickRemoveBtn(cardType);
        AppLog.debugLegacy(TAG, "onClickRemoveBtn: " + cardType);
        // After the superclass handling, the card is also removed from the database through
        // CardUtils2's async removal.
        CardUtils2.removeCardFromDbAsync(getContext(), cardType, false);
    }

    @Override
    protected void onFinishInflate() {
        cardHeadline = findViewById(R.id.card_headline);
        mCardHeadineTitle = (TextView) findViewById(R.id.card_headline_title);
        if (cardHeadline != null) {
            // Even an empty listener makes the headline clickable, so taps on it are consumed by
            // the headline instead of passing to views behind it.
            cardHeadline.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        super.onFinishInflate();
        mForbiddenViewStub = (ViewStub) findViewById(R.id.card_fobidden_viewstub);
        updateTextColor();
        updateCardBg(NightModeManager.getInstance().isNightMode());
        // The forbidden state is checked on a pool thread after a 100 ms sleep. mCardType is read
        // after the sleep, so it is still -1 if onCardInit has not run by then.
        ThreadPoolManager.getInstance().getProxy().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    AppLog.errorWithThrowable(TAG,"onFinishInflate: ",e);
                }
                mIsForbidden = OfflineCardUtils.INSTANCE.isCardForbidden(mCardType, getContext());
                AppLog.debugLegacy(TAG, "run: mIsForbidden = " + mIsForbidden + ", mCardTypeId = " + mCardType);
                if (!mIsForbidden) {
                    return;
                }
                List<AppletCardUpdateMessage> readOfflineCardList = OfflineCardUtils.INSTANCE.readOfflineCardList(getContext());
                // If several stored entries match, the last one wins for classify id and name;
                // with no match, they keep -1 and "".
                for (AppletCardUpdateMessage readOfflineCard : readOfflineCardList) {
                    int cardId = readOfflineCard.getCardType();
                    if (cardId == mCardType) {
                        mCardClassifyId = readOfflineCard.getClassifyTypeId();
                        mCardClassifyName = readOfflineCard.getClassifyName();
                    }
                }
                // View changes must run on the main thread, so the panel is shown through
                // mHandler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showForbiddenView(mCardType, mCardClassifyId, mCardClassifyName);
                    }
                });
            }
        });
    }

    @Override
    public void onNightModeChanged(boolean nightMode) {
        // Reads the night state from NightModeManager again, instead of using the nightMode
        // argument.
        updateTextColor();
        updateCardBg(NightModeManager.getInstance().isNightMode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkspaceMoveMessage(WorkspaceMoveEvent moveEvent) {
        AppLog.debugLegacy(TAG, "onWorkspaceMoveMessage");
        super.doUpAnim();
    }

    @Override
    public void refreshCard(ICardInfo cardInfo, Bundle bundle) {

    }

    @Override
    public void resetContentView(int cardType) {
        // Without a content view, nothing changes, including the forbidden panel.
        if (getContentView() == null) {
            AppLog.debugLegacy(TAG, "resetContentView: contentview is null!!!");
            return;
        }
        // The background is cleared first so that resetCardBg, supplied by the subclass, starts
        // from no background.
        setBackground(null);
        resetCardBg();
        getContentView().setVisibility(View.VISIBLE);
        if (mCardForbiddenView != null) {
            mCardForbiddenView.hiddenForbiddenView();
        }
    }

    public void setActualHeight(int height) {
        mActualHeight = height;
    }

    public void setAnimating(boolean animating) {
        mAnimating = animating;
    }

    @Override
    public void showForbiddenView(int cardType, int cardTypeId, String cardName) {
        AppLog.debugLegacy(TAG, "showForbiddenView: ");
        if (getContentView() == null) {
            AppLog.error(TAG, "showForbiddenView: contentview is null!!!");
            return;
        }
        // A ViewStub can be inflated only once, so the panel is inflated on first use and later
        // calls reuse it, refreshing only its data and listener.
        if (mCardForbiddenView == null) {
            try {
                View view = mForbiddenViewStub.inflate();
                if (view instanceof CardForbiddenView) {
                    mCardForbiddenView = (CardForbiddenView) view;
                    mCardForbiddenView.initView(cardTypeId, cardName, getCardPos(), cardType);
                    mCardForbiddenView.setOnBtnClickListener(new CardForbiddenView.OnBtnClickListener() {
                        @Override
                        public void onMoreClick(int cardTypeId1, String cardClassifyName) {
                            // The more button runs the more action and then removes the card,
                            // using the cardType passed to showForbiddenView.
                            onClickMoreBtn(cardTypeId1, cardClassifyName);
                            onClickRemoveBtn(cardType);

                        }

                        @Override
                        public void onRemoveClick(int cardType) {
                            // Here the removed type is the one the panel passes in, which shadows
                            // the outer cardType.
                            onClickRemoveBtn(cardType);
                        }
                    });
                }
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "showForbiddenView: e = ", e);
            }
        } else {
            mCardForbiddenView.initView(cardTypeId, cardName, getCardPos(), cardType);
            // The listener is replaced on each call so that its captured cardType matches the
            // latest call.
            mCardForbiddenView.setOnBtnClickListener(new CardForbiddenView.OnBtnClickListener() {
                @Override
                public void onMoreClick(int cardTypeId12, String cardClassifyName) {
                    onClickMoreBtn(cardTypeId12, cardClassifyName);
                    onClickRemoveBtn(cardType);

                }

                @Override
                public void onRemoveClick(int cardType) {
                    onClickRemoveBtn(cardType);
                }
            });
        }
        // Content is hidden and the forbidden background is set on every call, even when inflation
        // failed and no panel exists.
        getContentView().setVisibility(GONE);
        setForbiddenBg(NightModeManager.getInstance().isNightMode());
    }

    protected abstract void foldCard();

    protected abstract void expandCard();

    public abstract void resetCardBg();

    protected void updateCardBg(boolean isNightMode) {
        int nightId;
        // The night color depends on the ROM version: color_night_card_OS50 from version 15 on and
        // another color before that; the day color is the same on every version.
        if (RomVersionUtils.isRomVersionAtLeast15()) {
            nightId = R.color.color_night_card_OS50;
        }else {
            nightId = R.color.os_2_mirafen_main_bg_night_color;
        }
        int dayId;
        dayId = R.color.os_2_mirafen_main_bg_color;
        setBackground(isNightMode ? new ColorDrawable(getResources().getColor(nightId, null))
                : new ColorDrawable(getResources().getColor(dayId, null)));
    }

    @Override
    public void onListScrollStart() {

    }

    @Override
    public void onListScrollStop() {

    }

    @Override
    public void onMovingInMiraFen(int cardType) {

    }

    @Override
    public void onMovingOutMiraFen(int cardType) {

    }
}
