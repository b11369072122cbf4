/*
 * Abstract base for recommendation cards drawn on a shadowed card view: it keeps the card's info,
 * wires the title's menu button and the bottom button after inflation, and turns clicks,
 * deeplinks, exposures and ignores into reports. Callers bind data through initCard, which stores
 * the info, runs the subclass's init and, on foldable devices, subscribes the card to EventBus.
 * Attaching and detaching the view register and unregister it again. Fold and orientation events
 * update shared fields and then call overridable hooks, so subclasses react without touching the
 * subscription. mFromType, fixed in the constructor, picks the source value in each report.
 */
package com.vivo.mirafen.ui.card.dynamic;

import authorization.AuthorizationManager;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.widget.popup.DropDownListItem;
import com.vivo.hiboard.basemodules.message.FoldMessage;
import com.vivo.mirafen.R;
import com.vivo.mirafen.model.config.ViewClick;
import com.vivo.mirafen.model.dynamic.bean.RecommandCardInfo;
import com.vivo.mirafen.ui.card.widget.CardBottomView;
import com.vivo.mirafen.ui.card.widget.CardTitleView;
import com.vivo.mirafen.util.DeviceFoldUtils;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.util.ViewHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import orientationevents.OrientationChangeEvent;

import report.ExposeEvent;
import report.ReportDispatcher;
import report.ReportManager;

import menu.CardMenuHelper;

import uimode.UiModeUtils;

import app.card.CardDataManager;

public abstract class BaseRecommandCard<T extends RecommandCardInfo> extends ShadowCardView {
    private static final String TAG = "BaseRecommandCard";
    /**
     * Set by initCard before the subclass's init runs; it stays null until the first initCard, and
     * the click, deeplink and expose paths skip reporting in that case.
     */
    protected RecommandCardInfo mCardInfo;
    /**
     * 1 when the context resolves to an Activity, otherwise 0; reports turn 1 into "2" and 0 into
     * "1", and exposure events do the same with from type 2 or 1.
     */
    protected int mFromType;
    protected Context mContext;
    private CardMenuHelper.DynamicCardCallback mDynamicCardCallback;
    protected CardTitleView mCardTitleView;
    protected CardBottomView mCardBottomView;
    /**
     * Read from the device only when it is foldable; on other devices mOrientation stays portrait
     * and isFoldState stays true.
     */
    protected boolean mIsFoldableDevice = false;
    protected int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    // 默认收起状态
    protected boolean isFoldState = true;

    public BaseRecommandCard(Context context) {
        this(context, null);
    }

    public BaseRecommandCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecommandCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors all end here with null attrs and zero styles, so every card sets
     * its source type and fold state once, before inflation.
     */
    public BaseRecommandCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        if (UiModeUtils.findActivity(context) != null) {
            mFromType = 1;
        } else {
            mFromType = 0;
        }
        initFoldStatus();
    }

    /**
     * Reads fold state and orientation once at construction; after that they change only through
     * the two subscriber methods below.
     */
    private void initFoldStatus() {
        mIsFoldableDevice = DeviceFoldUtils.INSTANCE.isFoldableDevice();
        if (mIsFoldableDevice) {
            isFoldState = DeviceFoldUtils.INSTANCE.isFolded(getContext());
            if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mOrientation = Configuration.ORIENTATION_LANDSCAPE;
            } else {
                mOrientation = Configuration.ORIENTATION_PORTRAIT;
            }
        }
    }

    protected void expandCard() {}

    protected void foldCard() {}

    public RecommandCardInfo getCardInfo() {
        return mCardInfo;
    }

    /**
     * Subclass binding hook; initCard calls it after mCardInfo is set, so implementations may read
     * either the argument or the field.
     */
    public abstract void init(T cardInfo);

    /**
     * Public entry for binding data. The isRegistered check stops a card that is initialized
     * twice, or was already registered in onAttachedToWindow, from registering again, since
     * EventBus throws on a duplicate registration.
     */
    public void initCard(T cardInfo) {
        this.mCardInfo = cardInfo;
        init(cardInfo);
        if (mIsFoldableDevice && !EventBus.getDefault().isRegistered(this)) {
            LogUtils.d(TAG, "register EventBus");
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again a card that was detached and then attached; requiring mCardInfo keeps a
        // card that was never initialized out of the subscriber list.
        if (mIsFoldableDevice && mCardInfo != null && !EventBus.getDefault().isRegistered(this)) {
            LogUtils.d(TAG, "register EventBus");
            EventBus.getDefault().register(this);
        }
    }

    protected void onCardBottomViewClick(View v) {
    }

    public void onCardExpandStatusCheck() {
    }

    /**
     * Posts the exposure to the view's message queue, so the shouldExpose check and the dispatch
     * run later rather than inside the caller, while the type key is returned at once. Example:
     * mFromType 1 and position 3 dispatch an event with from type 2 and position 3.
     */
    public String onCardExpose(int position) {
        post(new Runnable() {
            @Override
            public void run() {
                if (ReportDispatcher.shouldExpose(BaseRecommandCard.this) && mCardInfo != null) {
                    ExposeEvent event = new ExposeEvent(mCardInfo.getTypeKey(), 1);
                    event.setPosition(position);
                    if (mFromType != 0) {
                        event.setFromType(2);
                    } else {
                        event.setFromType(1);
                    }
                    ReportDispatcher.dispatch(event);
                }
            }
        });
        return mCardInfo.getTypeKey();
    }

    /**
     * Removes the card through AuthorizationManager, drops its EventBus subscription so no more
     * fold events reach it, then reports the ignore with source "2" when mFromType is 1 and "1"
     * otherwise.
     */
    public void onCardIgnore() {
        AuthorizationManager.getInstance().removeCard(mCardInfo);
        if (mIsFoldableDevice && EventBus.getDefault().isRegistered(this)) {
            LogUtils.d(TAG, "unregister EventBus");
            EventBus.getDefault().unregister(this);
        }
        ReportManager.getInstance().report(mFromType == 1 ? String.valueOf(2) : String.valueOf(1), mContext.getString(R.string.report_card_ignore), mCardInfo.getTypeKey(), String.valueOf(1), "", "", "");
    }

    /**
     * Builds a ViewClick from the card's type key, key and id plus the caller's flag and data, and
     * hands it to CardDataManager; with no card info nothing is sent.
     */
    public void onCardViewClick(int flag, String data) {
        LogUtils.d(TAG, "onCardViewClick flag :" + flag);
        if (mCardInfo != null) {
            ViewClick cardClick = new ViewClick.Builder()
                    .setTypeKey(mCardInfo.getTypeKey())
                    .setKey(mCardInfo.getKey())
                    .setCardId(mCardInfo.getCardId())
                    .setFlag(flag)
                    .setData(data)
                    .build();
            CardDataManager.getInstance().reportClick(cardClick);
        }
    }

    /**
     * Same ViewClick as onCardViewClick but sent as a deeplink; subclasses call it from their own
     * item and bottom-button clicks with their own flags.
     */
    public void onCardViewDeeplink(int flag, String data) {
        LogUtils.d(TAG, "onCardViewDeeplink flag :" + flag);
        if (mCardInfo != null) {
            ViewClick cardClick = new ViewClick.Builder()
                    .setTypeKey(mCardInfo.getTypeKey())
                    .setKey(mCardInfo.getKey())
                    .setCardId(mCardInfo.getCardId())
                    .setFlag(flag)
                    .setData(data)
                    .build();
            CardDataManager.getInstance().reportDeeplink(cardClick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters whenever the view leaves the window, so a detached card holds no EventBus
        // subscription; onAttachedToWindow registers it again.
        if (mIsFoldableDevice && EventBus.getDefault().isRegistered(this)) {
            LogUtils.d(TAG, "unregister EventBus");
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardTitleView = findViewById(R.id.card_title_view);
        mCardBottomView = findViewById(R.id.card_bottom_layout);

        // Built once per card and reused for every menu shown from the more icon: the public item
        // sends a report, the ignore item runs onCardIgnore.
        if (mDynamicCardCallback == null) {
            mDynamicCardCallback = new CardMenuHelper.DynamicCardCallback() {
                @Override
                public void onPublicClick() {
                    ReportManager.getInstance().report(mFromType == 1 ? String.valueOf(2) : String.valueOf(1), mContext.getString(R.string.report_abstract_card_public), mCardInfo.getTypeKey(), String.valueOf(1), "", "", "");
                }

                @Override
                public void onIgnoreClick() {
                    onCardIgnore();
                }
            };
        }

        if (mCardTitleView != null) {
            ViewHelper.applyStyle(mCardTitleView.getMoreIv());
            mCardTitleView.getMoreIv().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismissMenu is called right before showMenu; the order decides whether the
                    // menu just opened survives.
                    CardMenuHelper.getInstance().dismissMenu();
                    CardMenuHelper.getInstance().showMenu(v, mDynamicCardCallback, new CardMenuHelper.ItemViewInflateCallback() {
                        @Override
                        public void onItemViewInflate(DropDownListItem item) {
                            LogUtils.d(TAG, "itemViewInflateCallback vDropDownListItem = " + item.toString());
                        }
                    });
                }
            });
        }

        if (mCardBottomView != null) {
            // Bottom-button clicks go through onCardBottomViewClick, so each subclass decides what
            // the button does.
            ViewHelper.applyStyle(mCardBottomView.getBottomButton());
            mCardBottomView.getBottomButton().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCardBottomViewClick(v);
                }
            });
        }
    }

    /**
     * Final so subclasses cannot change the subscription; MAIN thread mode delivers on the UI
     * thread, and the orientation is stored before the hook runs so overrides read the new value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onFoldOrientationChange(OrientationChangeEvent event) {
        this.mOrientation = event.orientation;
        onFoldOrientationChanged();
    }

    protected void onFoldOrientationChanged() {


    }

    /**
     * Stores the fold state before calling the no-argument onFoldStatusChange hook, which
     * subclasses override to redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onFoldStatusChange(FoldMessage event) {
        this.isFoldState = event.isFolded();
        onFoldStatusChange();
    }

    protected void onFoldStatusChange() {


    }

    /**
     * Called with new data for a card that has already been initialized.
     */
    public abstract void refreshCard(T cardInfo);
}
