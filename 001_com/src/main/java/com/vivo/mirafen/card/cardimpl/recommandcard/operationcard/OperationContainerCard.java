/*
 * Recommendation card that hosts one operation content view inside its top_operation_area and
 * forwards card events to it. init and refreshRecommendCard accept only an OperationBean and pass
 * it to refreshView, which keeps the current view while the operation type is unchanged and
 * otherwise inflates a view from the type's layout, with "MC" the only type mapped to one.
 * EventBus messages, activity lifecycle and move in or out events reach the view only while one
 * exists. Removal through the ignore menu, a closed subscription switch or a released card type
 * sets mIsCardRemoved, notifies the view and unregisters from EventBus; a later refresh registers
 * again.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.operationcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mirafen.BaseCardOpWindow;
import com.vivo.mirafen.basemodules.util.NewsSwitchKeys;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.OperationBean;
import com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.baseview.BaseOperationView;
import com.vivo.mirafen.news.model.TimeNewsLimitManager;
import com.vivo.mirafen.ui.LauncherRadiusManager;
import com.vivo.mirafen.widgetcard.R;

import app.card.exposure.CardReporter;
import app.log.AppLog;
import app.event.AppletNamedState;
import app.event.AppletCardSlotJ;
import app.event.AppletCardSlotK;
import app.event.AppletCardSlotP;
import app.event.CardTypeRelease;
import app.event.VisibleState;
import app.event.MarkerV2;
import app.event.AppletCardSlotR;

import news.cards.RecommandCardDataManager;

import app.viewclick.OpViewCallback;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OperationContainerCard extends BaseRecommandCard {
    private static final String TAG = "OperationContainerCard";
    private Context mContext;
    private BaseOperationView mBaseOperationView;
    private OperationBean mOperationBean;
    /**
     * Operation type of the last bean passed to refreshView; comparing against it decides whether
     * the current view is reused.
     */
    private String mLastOperationType;
    private FrameLayout mOperationArea;
    /**
     * Set by removeCard and onCardRemoved; refreshView reads it to register with EventBus again
     * before pushing new data.
     */
    private boolean mIsCardRemoved;

    public OperationContainerCard(@NonNull Context context) {
        this(context, null);
    }

    public OperationContainerCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OperationContainerCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public OperationContainerCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * Visibility uses fixed codes, move-in 1 and move-out 3, and unlike onMovingInMiraFen it does
     * not check the page status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardVisibleChanged(VisibleState message) {
        AppLog.debugLegacy(TAG, "onCardVisibleChanged message: " + message.isVisible());
        if (mBaseOperationView != null) {
            if (message.isVisible()) {
                mBaseOperationView.onMovingIn(1);
            } else {
                mBaseOperationView.onMovingOut(3);
            }
        }
    }

    @Override
    protected boolean isNewCardBg() { return true; }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // refreshView adds views to this area, so init must not run before inflation has finished.
        mOperationArea = findViewById(R.id.top_operation_area);
    }

    @Override
    public void init(RecommandCardInfo cardInfo) {
        AppLog.debugLegacy(TAG, "init card");
        if(cardInfo instanceof OperationBean){
            // The background is drawn from the current night mode and widget radius before the
            // bean is applied.
            updateCardBg(NightModeManager.getInstance().isNightMode(), LauncherRadiusManager.INSTANCE.getWidgetRadius());
            mOperationBean = (OperationBean)cardInfo;
            setIconAndTitle(mOperationBean);
            // The menu labels are loaded only here; showOpAbilityWindow puts them into the
            // more-menu, so they stay null until a valid init.
            mOpStrIgnore = mContext.getString(R.string.ignore_card_new);
            mOpStrSetting = mContext.getString(R.string.jovi_recommend_card_more_setting);
            refreshView(mOperationBean);
        }else {
            AppLog.error(TAG,"invalid card info: " + cardInfo);
        }
    }

    @Override
    public void refreshRecommendCard(RecommandCardInfo cardInfo) {
        AppLog.debugLegacy(TAG,"refresh card");
        if(cardInfo instanceof OperationBean) {
            mOperationBean = (OperationBean) cardInfo;
            refreshView(mOperationBean);
        }else {
            AppLog.error(TAG,"invalid card info: " + cardInfo);
        }

    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (mBaseOperationView != null) {
            // Lifecycle codes sent to the view: 2 on resume, 3 on pause.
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

    @Override
    public void onMovingInMiraFen(int enterType) {
        super.onMovingInMiraFen(enterType);
        AppLog.debugLegacy(TAG, "onMovingInMiraFen enterMode: " + enterType);
        // Moves are forwarded only when the page status is "0"; any other status drops them.
        if (mBaseOperationView != null && TextUtils.equals(getPageStatus(), "0")) {
            mBaseOperationView.onMovingIn(enterType);
        }
    }

    @Override
    public void onMovingOutMiraFen(int outType) {
        super.onMovingOutMiraFen(outType);
        AppLog.debugLegacy(TAG, "onMovingOutMiraFen outMode: " + outType);
        if (mBaseOperationView != null && TextUtils.equals(getPageStatus(), "0")) {
            mBaseOperationView.onMovingOut(outType);
        }
    }

    @Override
    protected void onNexFoldStateChanged(boolean isFoldState) {
        if (mBaseOperationView != null) {
            mBaseOperationView.onNexFoldStateChanged(isFoldState);
        }
    }

    /**
     * Expects a view built by refreshView and forwards the exposure to it directly.
     */
    public void cardExposed() {
        mBaseOperationView.cardExpose();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotNewsCardDownloaded(AppletCardSlotR message){
        if(mBaseOperationView != null) {
            mBaseOperationView.openHotNewsSwitch();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestNewsWhenNewsCardChangeToFlowMessage(AppletCardSlotP message) {
        if(mBaseOperationView != null) {
            mBaseOperationView.openHotNewsSwitch();
        }
    }

    @Override
    public String getSchema() {
        return "OPERATION";
    }

    @Override
    public void resetCard() {

    }

    @Override
    public String getCardType() {
        // Card type "18" is compared with released types in onCardRemoved and sent with each click
        // report.
        return "18";
    }

    @Override
    public String getCardStatus() {
        return "";
    }

    @Override
    public String getCardPrivateData() {
        return "";
    }

    private void refreshView(OperationBean mOperationBean) {
        AppLog.debugLegacy(TAG, "refreshView:" + mOperationBean.toString());
        // Same operation type as last time: reuse the current view and only push new data. Without
        // a view, as after a type with no layout, the view is built again below.
        if(mBaseOperationView != null && TextUtils.equals(mLastOperationType,mOperationBean.getOperationType())) {
            // A card removed earlier was unregistered from EventBus, so it registers again before
            // taking new data.
            if (mIsCardRemoved) {
                registerEventBus();
            }
            mBaseOperationView.refreshData(mOperationBean, mOnOpViewCallback);
        }else {
            // Example: beans of types "MC", "MC", then "X" reuse the view once, then clear the
            // area, find no layout for "X" and remove the card; a following "MC" finds
            // mBaseOperationView null and builds a fresh view.
            mOperationArea.removeAllViews();
            setIconAndTitle(mOperationBean);
            mBaseOperationView = getOperationView(mOperationBean);
            if(mBaseOperationView != null) {
                // Fold state is handed over before refreshData, so the view has it by the time
                // setData runs.
                mBaseOperationView.setFoldState(isFoldState);
                if (mIsCardRemoved) {
                    registerEventBus();
                }
                mBaseOperationView.refreshData(mOperationBean, mOnOpViewCallback);
                mOperationArea.addView(mBaseOperationView);
            }else {
                // Dismissed without writing to OperationIgnoreStore, so this operation is not
                // recorded as ignored.
                removeCard("baseOperationView null",false);
            }
        }
        // Recorded even when no view was made.
        mLastOperationType = mOperationBean.getOperationType();
    }

    private BaseOperationView getOperationView(OperationBean bean) {
        // A layout id of -1 means the type has no layout and no view is built.
        int layoutId = getOpViewLayoutId(bean.getOperationType(), bean);
        AppLog.debugLegacy(TAG, "operationType is " + bean.getOperationType() + " layoutId is " + layoutId);
        return layoutId != -1 ? createOpView(layoutId) : null;
    }

    private BaseOperationView createOpView(final int layoutId) {
        // The card is given as parent only for layout parameters; attachToRoot is false because
        // refreshView adds the view to mOperationArea. The layout's root must be a
        // BaseOperationView or the cast throws.
        return (BaseOperationView) LayoutInflater.from(mContext).inflate(layoutId, OperationContainerCard.this, false);
    }

    private int getOpViewLayoutId(final String optype, final OperationBean bean) {
        int layoutId = -1;
        if (TextUtils.equals(optype, "MC")) {
            layoutId = R.layout.jovicard_operation_morning_layout;
        }
        return layoutId;
    }

    private void removeCard(String from,boolean isWrite) {
        AppLog.debugLegacy(TAG, "removeCard from: " + from +"  isWrite:" +isWrite);
        // With no bean there is nothing to dismiss, so it returns before flagging removal or
        // unregistering.
        if (mOperationBean == null) {
            AppLog.debugLegacy(TAG, "info is null, return!");
            return;
        }
        AppLog.debugLegacy(TAG, "removeCard, operationId " + mOperationBean.getOperationID());
        RecommandCardDataManager.getInstance().dismissCard(mOperationBean);
        // Only the ignore menu passes true, storing this operation's ID under its type.
        if(isWrite) {
            OperationIgnoreStore.getInstance().saveOperationId(mOperationBean);
        }
        mIsCardRemoved = true;
        if(mBaseOperationView != null) {
            mBaseOperationView.onRemoved();
        }
        // From here the card receives no bus events until refreshView registers it again.
        unRegisterEventBus();
    }

    private void setIconAndTitle(OperationBean operationBean) {
        // Only "MC" sets the header; other types keep whatever icon and title are already shown.
        if (TextUtils.equals(operationBean.getOperationType(), "MC")) {
            mHeaderIcon.setImageResource(R.drawable.cp_morning_express_icon);
            mHeaderTitle.setText(R.string.morning_news);
        }
    }

    /**
     * Each click in the content view is reported with card type, token, status, list position
     * (empty when no bean), private data, scene, action, extra and page status, then the time news
     * limit count is reset.
     */
    private final OpViewCallback mOnOpViewCallback = new OpViewCallback() {
        @Override
        public void onViewClick(@NonNull String actionId, @Nullable String sceneId, @Nullable String extra) {
            CardReporter.getInstance().reportCardEvent(getCardType(),
                    getToken(), getCardStatus(), mOperationBean != null ? mOperationBean.getListpos() : "",
                    getCardPrivateData(), sceneId, actionId, extra, getPageStatus());
            TimeNewsLimitManager.INSTANCE.resetLimitCountWhenClickNews(true);
        }
    };


    /**
     * 忽略卡片回调
     */

    private final BaseCardOpWindow.OnItemClickListener mOpIgnoreCallback = new BaseCardOpWindow.OnItemClickListener() {

        @Override
        public void onItemClick() {
            AppLog.debugLegacy(TAG,"newIgnoreClicked: ignore!!!");
            // Ignoring writes the operation ID so it is remembered, then reports ability "2"; the
            // settings item reports "3".
            removeCard("ignore_card",true);
            reportJoviCardAbility("2");
        }
    };

    /**
     * 设置卡片回调
     */

    private final BaseCardOpWindow.OnItemClickListener mOpSettingCallback = new BaseCardOpWindow.OnItemClickListener() {
        @Override
        public void onItemClick() {
            // Opens account binding for the morning news switch key, the same key that
            // onSubscribeStateChange treats as keeping an "MC" card.
            jumpToCpAccountBind("recommend_morning_news_switch");
            reportJoviCardAbility("3");
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardRemoved(CardTypeRelease message) {
        AppLog.debugLegacy(TAG, "onCardRemoved for cardType: " + message.getCardType());
        // Only releases for this card's type "18" remove it; other types are ignored.
        if (TextUtils.equals(message.getCardType(), getCardType())) {
            mIsCardRemoved = true;
            if(mBaseOperationView != null) {
                mBaseOperationView.onRemoved();
            }
            unRegisterEventBus();
        }
    }

    /**
     * 订阅状态置为非开状态时则删除卡片信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribeStateChange(AppletNamedState message) {
        //订阅开关变化的情况下
        if (Arrays.asList(NewsSwitchKeys.NEWS_SWITCH_KEYS).contains(message.getName())) {
            //当前卡片为早报卡片且早报开关被打开时保留卡片
            boolean isViewNewsExit = mOperationBean != null
                    && TextUtils.equals(mOperationBean.getOperationType(),"MC") &&
                    TextUtils.equals(message.getName(), "recommend_morning_news_switch") && message.isActive();
            if (RecommandCardDataManager.getInstance().
                            findCard("OPERATION", "operation_card")!= null
                    && !isViewNewsExit) {
                removeCard("switch close",false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenOffClearListMessage(MarkerV2 message) {
        AppLog.debugLegacy(TAG, "onMovingOutMiraFen outMode: screen off");
        // Screen off is passed on as move-out type 4, and only when the page status is "0",
        // matching onMovingOutMiraFen.
        if (mBaseOperationView != null && TextUtils.equals(getPageStatus(), "0")) {
            mBaseOperationView.onMovingOut(4);
        }
    }

    @Override
    protected void showOpAbilityWindow(boolean isShowMsgUnsafeOp, int switchOnStrId, boolean isSwitchOn, BaseCardOpWindow.OnStateChangeListener onStateChangeListener) {
        // The incoming isShowMsgUnsafeOp is replaced by false. The two label lists and the two
        // listener lists are built in the same order, ignore then setting, so each entry lines up
        // with its handler.
        super.showOpAbilityWindow(false, switchOnStrId, isSwitchOn, onStateChangeListener);
        ArrayList<String> items = new ArrayList<>();
        items.add(mOpStrIgnore);
        items.add(mOpStrSetting);
        ArrayList<BaseCardOpWindow.OnItemClickListener> itemClickListeners = new ArrayList<>();
        itemClickListeners.add(mOpIgnoreCallback);
        itemClickListeners.add(mOpSettingCallback);
        CardOpWindowManager.getInstance().showCardOpWindowWithSwitch(mContext, mCardMoreView,
                mOperationBean, BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE, items, itemClickListeners, getCommonReportData(), switchOnStrId, isSwitchOn, onStateChangeListener);

        // Forwards the menu tap to the current view and, as a content click does, resets the time
        // news limit count.
        mBaseOperationView.moreClick();
        TimeNewsLimitManager.INSTANCE.resetLimitCountWhenClickNews(true);
    }

    /**
     * Both labels are filled in init and read when the more-menu is built.
     */
    private String mOpStrSetting;
    private String mOpStrIgnore;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollStart(AppletCardSlotJ message) {
        AppLog.debugLegacy(TAG,"onScrollStart : " + message);
        if(mBaseOperationView != null) {
            mBaseOperationView.onScrollStart();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollStop(AppletCardSlotK message) {
        AppLog.debugLegacy(TAG,"onScrollStop : " + message);
        if(mBaseOperationView != null) {
            mBaseOperationView.onScrollStop();
        }
    }
}
