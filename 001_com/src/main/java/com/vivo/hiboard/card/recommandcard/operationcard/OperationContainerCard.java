/*
 * Hosts an operation card in the recommend list by choosing a child view from the bean's operation
 * type. Only "MC" maps to a layout, which is inflated into top_operation_area and given data along
 * with a report callback. EventBus messages for moving in and out, screen off, visibility,
 * scrolling, news and lifecycle are forwarded to that child when it exists. The more button opens
 * an op window with ignore and setting items. Removal can come from ignore, a closed switch, a
 * type with no layout, or a CardRemovedEvent for type "18". It drops the card data, tells the
 * child view, calls unRegisterEventBus and sets mIsCardRemoved, so a later refresh registers
 * again.
 */
package com.vivo.hiboard.card.recommandcard.operationcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mirafen.BaseCardOpWindow;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.message.CpSubscribeEvent;
import com.vivo.hiboard.basemodules.message.HotNewsCardDownloadedEvent;
import com.vivo.hiboard.basemodules.message.NewsCardChangeToFlowEvent;
import com.vivo.hiboard.basemodules.message.MovingInMessage;
import com.vivo.hiboard.basemodules.message.MovingOutMiraFenMessage;
import com.vivo.hiboard.basemodules.message.CardListScrollStartMessage;
import com.vivo.hiboard.basemodules.message.CardListScrollStopMessage;
import com.vivo.hiboard.basemodules.message.CardRemovedEvent;
import com.vivo.hiboard.basemodules.message.ScreenOffClearEvent;
import com.vivo.hiboard.basemodules.message.CardVisibleChangedEvent;
import com.vivo.hiboard.basemodules.util.LocalCpIds;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.recommandcard.BaseRecommandCard;
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import app.card.exposure.CardReporter;
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager;
import com.vivo.hiboard.card.recommandcard.model.bean.OperationBean;
import app.card.CardDataManager;
import com.vivo.hiboard.card.recommandcard.operationcard.callback.OpViewCallback;
import com.vivo.hiboard.card.recommandcard.operationcard.baseview.BaseOperationView;
import com.vivo.hiboard.common.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OperationContainerCard extends BaseRecommandCard {
    private static final String TAG = "OperationContainerCard";
    private OperationBean mOperationBean;

    private BaseOperationView mBaseOperationView;
    private FrameLayout mOperationArea;
    private Context mContext;
    /**
     * mOpStrIgnore and mOpStrSetting are filled in init; the more-button listener reads them at
     * click time, not when it is attached.
     */
    private String mOpStrIgnore;
    private String mOpStrSetting;
    /**
     * Operation type of the last bean rendered; refreshView compares it to decide between
     * rebinding the current view and rebuilding the layout.
     */
    private String mLastOperationType;
    /**
     * Set by removeCard and onCardRemoved; while true, each refreshView calls registerEventBus
     * again before rebinding.
     */
    private boolean mIsCardRemoved;

    public OperationContainerCard(Context context) {
        this(context, null);
    }

    public OperationContainerCard(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public OperationContainerCard(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public OperationContainerCard(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must be found here because refreshView clears and fills this container.
        mOperationArea = findViewById(R.id.top_operation_area);
        // The listener is attached only if the inherited mCardMoreView already exists when
        // inflation finishes.
        setMoreBtnClick();
    }

    @Override
    public void init(RecommandCardInfo info) {
        Logger.d(TAG, "init card");
        // A null info also fails instanceof, so invalid input returns before any state changes.
        if (!(info instanceof OperationBean)) {
            Logger.w(TAG, "invalid card info: " + info);
            return;
        }
        // The theme background is applied only in init; refreshCard does not reapply it.
        updateCardBg(ThemeManager.getInstance().getCurrentTheme());
        mOperationBean = (OperationBean) info;
        setIconAndTitle(mOperationBean);
        mOpStrIgnore = mContext.getString(R.string.ignore_card);
        mOpStrSetting = mContext.getString(R.string.jovi_recommend_card_more_setting);
        refreshView(mOperationBean);
    }

    private void setMoreBtnClick() {
        if (mCardMoreView != null) {
            mCardMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Texts and watchers are parallel lists: index 0 pairs the ignore text with
                    // mOpIgnoreCallback and index 1 pairs the setting text with
                    // mOpSettingCallback, so their orders must match.
                    ArrayList<String> operateTexts = new ArrayList<>();
                    operateTexts.add(mOpStrIgnore);
                    operateTexts.add(mOpStrSetting);
                    ArrayList<BaseCardOpWindow.OpItemClickListener> operateWatchers = new ArrayList<>();
                    operateWatchers.add(mOpIgnoreCallback);
                    operateWatchers.add(mOpSettingCallback);
                    CardOpWindowManager.getInstance().showOpWindow(
                            mContext,
                            mCardMoreView, mOperationBean,
                            BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE,
                            operateTexts, operateWatchers, getCommonReportData());
                    mBaseOperationView.moreClick();
                }
            });
        }
    }

    /**
     * Given to the child view through refreshData. Each report merges the card's own type, token,
     * status, list position ("" when no bean is set) and private data with the token, extra and
     * cardStatus the view supplies, plus the page status.
     */
    private final OpViewCallback mOnOpViewCallback = new OpViewCallback() {
        @Override
        public void onReport(String extra, String token, String cardStatus) {
            CardReporter.getInstance().report(
                    getCardType(),
                    getToken(),
                    getCardStatus(),
                    mOperationBean != null ? mOperationBean.getListpos() : "",
                    getCardPrivateData(),
                    token,
                    extra,
                    cardStatus,
                    getPageStatus());
        }
    };

    private final BaseCardOpWindow.OpItemClickListener mOpIgnoreCallback = new BaseCardOpWindow.OpItemClickListener() {
        @Override
        public void onItemClick() {
            Logger.d(TAG, "newIgnoreClicked: ignore!!!");
            // Ignoring writes a record (isWriteDb true) and reports ability code "2"; the setting
            // item reports "3".
            removeCard("ignore_card", true);
            reportJoviCardAbility("2");
        }
    };

    private final BaseCardOpWindow.OpItemClickListener mOpSettingCallback = new BaseCardOpWindow.OpItemClickListener() {
        @Override
        public void onItemClick() {
            // Uses the same switch id that onSubscribeStateChange checks for the morning card.
            jumpToCpAccountBind("recommend_morning_news_switch");
            reportJoviCardAbility("3");
        }
    };

    @Override
    public void refreshCard(RecommandCardInfo info) {
        Logger.d(TAG, "refresh card");
        if (!(info instanceof OperationBean)) {
            Logger.w(TAG, "invalid card info: " + info);
            return;
        }
        // Only the bean and view change here; theme and op strings keep the values set in init.
        mOperationBean = (OperationBean) info;
        refreshView(mOperationBean);
    }

    @Override
    public void resetCard() {
    }

    @Override
    protected void onNexFoldStateChanged(boolean isFoldState) {
        if (mBaseOperationView != null) {
            mBaseOperationView.onNexFoldStateChanged(isFoldState);
        }
    }

    private void refreshView(OperationBean bean) {
        Logger.d(TAG, "refreshView:" + bean.toString());
        //类型一样,只刷新
        if (mBaseOperationView != null && TextUtils.equals(mLastOperationType, bean.getOperationType())) {
            // Example: a second "MC" bean arriving while an "MC" view exists lands here and only
            // rebinds data, keeping the inflated layout.
            if (mIsCardRemoved) {
                registerEventBus();
            }
            // A type with no layout leaves mBaseOperationView null, so a second bean of that
            // same type takes the else branch instead of arriving here.
            mBaseOperationView.refreshData(bean, mOnOpViewCallback);
        } else {
            //类型变化，重新加载布局
            mOperationArea.removeAllViews();
            // The header is set from the new bean before the view is built; types other than "MC"
            // leave the header unchanged.
            setIconAndTitle(bean);
            mBaseOperationView = getOperationView(bean);
            if (mBaseOperationView != null) {
                // The inherited fold state is copied before data is bound, so the new view renders
                // in the current fold mode.
                mBaseOperationView.setFoldState(isFoldState);
                if (mIsCardRemoved) {
                    registerEventBus();
                }
                mBaseOperationView.refreshData(bean, mOnOpViewCallback);
                // The view is added only after it is bound.
                mOperationArea.addView(mBaseOperationView);
            } else {
                // Unknown type: the area is already cleared and the card is dropped without
                // writing a record.
                removeCard("baseOperationView null", false);
            }
        }
        // Recorded after either branch, including when no view was built.
        mLastOperationType = bean.getOperationType();
    }

    private void setIconAndTitle(OperationBean operationBean) {
        if (TextUtils.equals(operationBean.getOperationType(), "MC")) {
            mHeaderIcon.setImageResource(R.drawable.cp_morning_express_icon);
            mHeaderTitle.setText(R.string.morning_news);
        }
    }

    @Override
    public String getCardType() {
        // Also matched against CardRemovedEvent types in onCardRemoved.
        return "18";
    }

    @Override
    public String getSchema() {
        // Same schema key that onSubscribeStateChange passes to getCardInfo.
        return "OPERATION";
    }

    @Override
    protected boolean isNewCardBg() {
        return true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingInMiraFen(MovingInMessage message) {
        Logger.d(TAG, "onMovingInMiraFen enterMode: " + message.getEnterMode());
        // Moves are forwarded only when a view exists and the page status is "0".
        if (mBaseOperationView != null && TextUtils.equals(getPageStatus(), "0")) {
            mBaseOperationView.onMovingIn(message.getEnterMode());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingOutMiraFen(MovingOutMiraFenMessage message) {
        Logger.d(TAG, "onMovingOutMiraFen outMode: " + message.getOutMode());
        if (mBaseOperationView != null && TextUtils.equals(getPageStatus(), "0")) {
            mBaseOperationView.onMovingOut(message.getOutMode());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenOffClearListMessage(ScreenOffClearEvent message) {
        Logger.d(TAG, "onMovingOutMiraFen outMode: screen off");
        if (mBaseOperationView != null && TextUtils.equals(getPageStatus(), "0")) {
            // Screen off reaches the view as onMovingOut mode 4; visibility changes use 1 for in
            // and 3 for out.
            mBaseOperationView.onMovingOut(4);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardVisibleChanged(CardVisibleChangedEvent message) {
        Logger.d(TAG, "onCardVisibleChanged message: " + message.isVisible());
        // Unlike the move messages, visibility, scroll and news events skip the page status check.
        if (mBaseOperationView != null) {
            if (message.isVisible()) {
                mBaseOperationView.onMovingIn(1);
            } else {
                mBaseOperationView.onMovingOut(3);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollStart(CardListScrollStartMessage message) {
        Logger.d(TAG, "onScrollStart : " + message);
        if (mBaseOperationView != null) {
            mBaseOperationView.onScrollStart();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollStop(CardListScrollStopMessage message) {
        Logger.d(TAG, "onScrollStop : " + message);
        if (mBaseOperationView != null) {
            mBaseOperationView.onScrollStop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotNewsCardDownloaded(HotNewsCardDownloadedEvent message) {
        if (mBaseOperationView != null) {
            // Both the download event and the change-to-flow event call the same
            // openHotNewsSwitch.
            mBaseOperationView.openHotNewsSwitch();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestNewsWhenNewsCardChangeToFlowMessage(NewsCardChangeToFlowEvent message) {
        if (mBaseOperationView != null) {
            mBaseOperationView.openHotNewsSwitch();
        }
    }

    /**
     * The resume and pause handlers skip the view when none was built. cardExposed calls the view
     * without a null check and relies on init having built a view.
     */
    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (mBaseOperationView != null) {
            // The lifecycle codes passed to the view are 2 for resume and 3 for pause.
            mBaseOperationView.onActivityLifecycleChange(2);
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (mBaseOperationView != null) {
            mBaseOperationView.onActivityLifecycleChange(3);
        }
    }

    public void cardExposed() {
        mBaseOperationView.cardExpose();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribeStateChange(CpSubscribeEvent event) {
        String changeSwitchId = event.getSwitchId();

        // Switch ids outside LocalCpIds.SWITCH_IDS are ignored.
        if (Arrays.asList(LocalCpIds.SWITCH_IDS).contains(changeSwitchId)) {
            // subscribeState becomes true only for an "MC" bean and the morning news switch being
            // subscribed. So unsubscribing that switch, or any change to another listed switch,
            // removes the card while operation card data exists.
            boolean subscribeState = false;

            if (mOperationBean != null && TextUtils.equals(mOperationBean.getOperationType(), "MC")
                    && TextUtils.equals(changeSwitchId, "recommend_morning_news_switch")) {
                subscribeState = event.isSubscribed();
            }

            // Removal also needs the data manager to still hold the "OPERATION"/"operation_card"
            // entry.
            if (CardDataManager.getInstance().getCardInfo("OPERATION", "operation_card") != null
                    && !subscribeState) {
                removeCard("switch close", false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardRemoved(CardRemovedEvent message) {
        Logger.d(TAG, "onCardRemoved for cardType: " + message.getCardType());
        // Only removals of this card's own type, "18", are handled.
        if (TextUtils.equals(message.getCardType(), getCardType())) {
            mIsCardRemoved = true;
            if (mBaseOperationView != null) {
                mBaseOperationView.onRemoved();
            }
            unRegisterEventBus();
        }
    }

    private BaseOperationView getOperationView(OperationBean info) {
        int layoutId = getOpViewLayoutId(info.getOperationType(), info);
        Logger.d(TAG, "operationType is " + info.getOperationType() + " layoutId is " + layoutId);
        // -1 from getOpViewLayoutId means no layout for this type, and the caller removes the
        // card.
        if (layoutId != -1) {
            return createOpView(layoutId);
        }
        return null;
    }

    private BaseOperationView createOpView(int layoutId) {
        // Inflating with this as the parent but not attaching gives the view layout params;
        // refreshView attaches it to mOperationArea. The layout's root must be a BaseOperationView
        // for the cast to succeed.
        return (BaseOperationView) LayoutInflater.from(mContext).inflate(layoutId, this, false);
    }

    private int getOpViewLayoutId(String operationType, OperationBean info) {
        int layoutId = -1;
        if (TextUtils.equals(operationType, "MC")) {
            layoutId = R.layout.jovicard_operation_morning_layout;
        }
        return layoutId;
    }

    private void removeCard(String removeFrom, boolean isWriteDb) {
        Logger.d(TAG, "removeCard from: " + removeFrom + "  isWrite:" + isWriteDb);
        // With no bean nothing is removed, mIsCardRemoved stays unchanged and unRegisterEventBus
        // is not called.
        if (mOperationBean == null) {
            Logger.d(TAG, "info is null, return!");
            return;
        }
        Logger.d(TAG, "removeCard, operationId " + mOperationBean.getOperationID());
        // The card data is removed first; an operation record is written only when isWriteDb is
        // true, which here is only the ignore path.
        CardDataManager.getInstance().removeCardInfo(mOperationBean);
        if (isWriteDb) {
            OperationRecordManager.getInstance().writeRecord(mOperationBean);
        }
        mIsCardRemoved = true;
        if (mBaseOperationView != null) {
            mBaseOperationView.onRemoved();
        }
        unRegisterEventBus();
    }

    @Override
    public String getCardPrivateData() {
        // getCardPrivateData and getCardStatus both return an empty string, and mOnOpViewCallback
        // passes these values to the reporter.
        return "";
    }

    @Override
    public String getCardStatus() {
        return "";
    }
}
