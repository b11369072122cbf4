/*
 * Shows an embedded hybrid game inside a card and swaps the card's content area between fold,
 * loading, error, upgrade, mask and game views. onFinishInflate inflates the state views and shows
 * the fold view. A click on adopt or error calls launchGameCard, which shows loading, builds a
 * GameCard engine and starts a launch whose callback picks the game, upgrade or error view. The
 * engine's runtime listener finishes loading and saves the adopted state. Pause, resume, release
 * and mask changes update flags at once and defer view and engine work through mHandler. Most
 * entry points dereference mPresenter, so setPresenter must run before the card is touched,
 * clicked, attached or shown.
 */
package com.vivo.hiboard.card.customcard.gamecard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mirafen.MiraFenApplication;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.a.FrameAnimationDrawable;
import com.vivo.hiboard.basemodules.b.ErrorReporter;
import com.vivo.hiboard.basemodules.b.ReportManager;
import com.vivo.hiboard.basemodules.f.Logger;
import com.vivo.hiboard.basemodules.g.CardEventMessage;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.hiboard.basemodules.j.ViewUtils;
import com.vivo.hiboard.card.customcard.AbstractCardView;
import com.vivo.hiboard.ui.MainView;
import com.vivo.hybrid.game.cardsdk.GameCard;
import com.vivo.hybrid.game.cardsdk.GameCardRuntimeListener;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MiraFenGameCard extends AbstractCardView {

    private static final String TAG = "MiraFenGameCard";

    private GameCardContract.AppRecommandPresenter mPresenter;

    private RelativeLayout mHeaderLayout;
    private FrameLayout mContentLayout;
    private View mLoadingView;
    private View mErrorView;
    private View mFoldView;
    private View mMaskView;
    private View mUpgradeView;
    private View mGameRootView;

    private ImageView mLoadingAnimationImage;
    private TextView mGameLoadingText;
    private TextView mSettingTextView;
    private FrameAnimationDrawable mAnimationDrawable;

    private final String GAME_ID = "com.jwetech.aipet.vivo";
    private final String GAME_FROM = "mirafen_direct";
    private final int API_VERSION = 2;

    /**
     * Loaded from the "pet_state" preference (1 means adopted) and set true once the game runtime
     * is created. Touch handling, resume and pause all do nothing unless it is true.
     */
    private boolean isPetAdopted = false;
    /**
     * The initial true is always overwritten by initCardView from the "pet_dialog_state"
     * preference.
     */
    private boolean hasDialogShown = true;
    private View mCardContainer = null;
    /**
     * Flipped right away while the mask view is added or removed later in a posted runnable, so
     * repeated show or dismiss calls before the post runs act only once.
     */
    private boolean isMaskingShowing = false;
    /**
     * Set by pauseGameCard and cleared by resumeGameCard; a touch-up while it is set resumes the
     * game.
     */
    private boolean isGamePaused = false;
    private Context mContext;
    /**
     * -1 means no visible start time is recorded; onDetachedFromWindow reports a visible span only
     * when a real value was set through setCardVisibleTime.
     */
    private long mCardVisibleTime = -1;
    private long mCardInvisibleTime = -1;
    /**
     * Only incremented, in showErrorView, so it counts errors over the whole life of this view.
     */
    private int mErrorCount = 0;
    private GameCard mGameCardEngine;
    /**
     * Set from outside through setHybridUpgraded; the next resumeGameCard reads it, clears it and
     * rebuilds the engine.
     */
    private boolean isHybidUpgraded;
    private boolean mIsFromPush = false;
    private boolean mAdoptSuccess = false;

    /**
     * Handles the launch result. A zero response code with JSON reads installStatus and errorCode:
     * status 0 shows the game, status 2 with code 111 shows the upgrade view, and any other pair,
     * such as status 2 with code 5, shows the error view. A zero code with null JSON, or JSON that
     * fails to parse, leaves the loading view in place.
     */
    private Hybrid.Callback mLaunchCallBack = new Hybrid.Callback() {
        @Override
        public void callback(int responseCode, String json) {
            if (responseCode == 0) {
                Logger.e(TAG, "launch game callback success");
                if (json != null) {
                    try {
                        JSONObject result = new JSONObject(json);
                        int status = result.optInt("installStatus");
                        int code = result.optInt("errorCode");
                        Logger.i(TAG, "status == " + status + ",code==" + code);
                        switch (status) {
                            case 0:
                                showGameView();
                                mAdoptSuccess = true;
                                break;
                            case 2:
                                if (code == 111) {
                                    showUpgradeView();
                                } else {
                                    showErrorView();
                                }
                                break;
                            default:
                                showErrorView();
                                break;
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, "getResult exception ", e);
                    }
                }
            } else {
                // A non-zero response code always ends on the error view and also sends an error
                // report.
                showErrorView();
                ErrorReporter.ReportEvent event =
                        new ErrorReporter.ReportEvent(11, 2, 1, 1, "GameCard");
                ErrorReporter.getInstance().report(event);
                Logger.e(TAG, "launch game callback error responseCode " + responseCode
                        + " responseJson " + json);
            }
            // 来自push类型的卡片，单独上报，跟通用卡片上报分开
            if (mIsFromPush) {
                // This block runs after every branch above, including null JSON, so a push launch
                // is reported once per callback; status is "1" only when installStatus was 0.
                Map<String, String> params = new HashMap<>();
                params.put("card_id", String.valueOf(12));
                params.put("is_adopt", "2");
                params.put("status", mAdoptSuccess ? "1" : "2");
                params.put("type", mPresenter.getType());
                params.put("open_id", mPresenter.getOpenId());
                params.put("is_add", mPresenter.isAdded() ? "1" : "0");
                ReportManager.getInstance().report(0, 0, "028|001|02|035", params);
                // Both flags are reset so that a later launch that is not from a push sends no
                // push report.
                mIsFromPush = false;
                mAdoptSuccess = false;
            }
        }
    };

    /**
     * Only logs the result of deleteRpk; nothing else depends on it.
     */
    private Hybrid.Callback mDeleteCallBack = new Hybrid.Callback() {
        @Override
        public void callback(int responseCode, String responseJson) {
            Logger.w(TAG,
                    "delete rpk file,resoinseCode==" + responseCode + " ,responseJson==" + responseJson);
        }
    };

    public MiraFenGameCard(Context context) {
        this(context, null);
    }

    public MiraFenGameCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiraFenGameCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains here with null or 0 defaults, so mContext is always set.
     */
    public MiraFenGameCard(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    @Override
    protected void changeMoreViewVisibility(boolean isPermanent) {
        super.changeMoreViewVisibility(isPermanent);
    }

    /**
     * The content layout, header and setting text are looked up before initCardView, because
     * showDefaultView uses them. mCardContainer is found before onNightModeChange, which reads its
     * background.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The same card type number is posted in CardEventMessage and reported as card_id
        // elsewhere in this class.
        mCardType = 12;
        mContentLayout = findViewById(R.id.game_card_container);
        mHeaderLayout = findViewById(R.id.card_headline);
        mSettingTextView = findViewById(R.id.card_headline_setting);
        mSettingTextView.setText(mContext.getString(R.string.game_card_title_setting));
        mSettingTextView.setOnClickListener(mClickListener);
        initCardView();

        mCardContainer = findViewById(R.id.game_card_layout);
        onNightModeChange(NightModeManager.getInstance().isNightMode());
    }

    /**
     * Night mode sets the container background alpha to 217 of 255, about 85% opaque; day mode
     * sets full 255. A container with no background is left as it is.
     */
    public void onNightModeChange(boolean isNightMode) {
        Drawable bgDrawable = mCardContainer.getBackground();

        int alpha = isNightMode ? 217 : 255;
        if (null != bgDrawable) {
            bgDrawable.setAlpha(alpha);
        }
    }

    /**
     * Restores the saved adoption and dialog flags, then inflates each state view with no parent
     * so it can be swapped into mContentLayout later. All four clickable views share
     * mClickListener, which branches on the clicked view's id.
     */
    private void initCardView() {
        int state = ViewUtils.getIntValue(mContext, "pet_state");
        int dialogState = ViewUtils.getIntValue(mContext, "pet_dialog_state");
        isPetAdopted = state == 1;
        hasDialogShown = dialogState == 1;

        mLoadingView = LayoutInflater.from(mContext).inflate(R.layout.game_card_loading_layout, null);
        mLoadingAnimationImage = mLoadingView.findViewById(R.id.game_loading_anim);
        mGameLoadingText = mLoadingView.findViewById(R.id.game_loading_text);
        mErrorView = LayoutInflater.from(mContext).inflate(R.layout.game_card_error_layout, null);
        mFoldView = LayoutInflater.from(mContext).inflate(R.layout.game_card_fold_layout, null);
        mMaskView = LayoutInflater.from(mContext).inflate(R.layout.game_card_masking_layout, null);
        mUpgradeView = LayoutInflater.from(mContext).inflate(R.layout.game_card_upgrade_layout, null);

        mFoldView.setOnClickListener(mClickListener);
        mErrorView.setOnClickListener(mClickListener);
        mMaskView.setOnClickListener(mClickListener);
        mUpgradeView.setOnClickListener(mClickListener);
        showDefaultView();
    }

    /**
     * Shows loading first, so the content area holds only the loading view until mLaunchCallBack
     * replaces it. The engine is created before the launch request because the success path in the
     * callback calls showGameView, which uses mGameCardEngine.
     */
    protected void launchGameCard(boolean isFromPush) {
        mIsFromPush = isFromPush;
        showLoadingView();
        Context appContext;
        // With the launcher enabled the MiraFen application context is used; otherwise the context
        // comes from ViewUtils. deleteRpkFile picks its context the same way.
        if (ViewUtils.isLauncherEnabled()) {
            appContext = MiraFenApplication.getApplication();
        } else {
            appContext = ViewUtils.getAppContext();
        }
        mGameCardEngine =
                new GameCard("com.vivo.hiboard", appContext, GAME_ID);
        WorldClockPresenter.launch(appContext, GAME_ID, GAME_FROM, mLaunchCallBack, API_VERSION);
    }

    private void showLoadingView() {
        mGameLoadingText.setVisibility(VISIBLE);
        // Removing all views drops whatever state view was showing before the loading view goes
        // in.
        mContentLayout.removeAllViews();
        mContentLayout.addView(mLoadingView);

        // start loading animation
        startLoadingAnimation();

        mContentLayout.requestLayout();
    }

    /**
     * Acts only on ACTION_UP for an adopted pet. It reports card use and resumes a paused game.
     * The event is always passed to super, so child views still get it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isPetAdopted && event.getAction() == MotionEvent.ACTION_UP) {
            mPresenter.onCardUsed();
            if (isGamePaused) {
                resumeGameCard();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The engine is paused and the mask is added inside the posted runnable. bringToFront keeps
     * the mask above the game root view. The report is sent only when the mask was not already
     * showing.
     */
    public void showMaskView() {
        Logger.i(TAG, "show MaskView,isMaskingShowing:" + isMaskingShowing);
        if (!isMaskingShowing) {
            isMaskingShowing = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mGameCardEngine) {
                        mGameCardEngine.onPause();
                    }
                    mContentLayout.addView(mMaskView);
                    mMaskView.bringToFront();
                    mContentLayout.requestLayout();
                }
            });
            Map<String, String> params = new HashMap<>();
            ReportManager.getInstance().report(0, 0, "021|004|02|035", params);
        }
    }

    /**
     * type is "1" when the mask itself is clicked and "2" when the game runtime starts or resumes,
     * and it is sent as the report's type value.
     */
    public void dismissMaskView(final String type) {
        Logger.i(TAG, "dismiss MaskView,isMaskingShowing:" + isMaskingShowing + " ,type:" + type);
        if (isMaskingShowing) {
            isMaskingShowing = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mContentLayout.removeView(mMaskView);
                }
            });

            Map<String, String> params = new HashMap<>();
            params.put("type", type);
            ReportManager.getInstance().report(0, 0, "021|004|22|035", params);
        }
    }

    /**
     * A non-null mGameRootView means an earlier game view was never released. In that case the
     * engine is released and the error view is posted instead of adding a second root view.
     */
    private void showGameView() {
        if (null != mGameRootView) {
            Logger.e(TAG, "show gameview,view not released");
            releaseGameCard();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showErrorView();
                }
            });
        } else {
            // The engine returns the root view while the runtime listener fires later, so the
            // loading view stays on top until onRuntimeCreated removes it.
            mGameRootView = mGameCardEngine.getGameRootView(GAME_ID, new GameCardRuntimeListener() {
                @Override
                public void onRuntimeCreated() {
                    Logger.i(TAG, "onRuntimeCreated");
                    try {
                        dismissMaskView("2");

                        stopLoadingAnimation();

                        // isPetAdopted is set true only further down, so this resume has an effect
                        // only when the pet was already adopted before this launch.
                        resumeGameCard();
                        mContentLayout.removeView(mLoadingView);
                        mGameRootView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    } catch (Exception e) {
                        Logger.w(TAG, "remove error，" + e.toString());
                    }
                    mContentLayout.requestLayout();
                    isPetAdopted = true;
                    // Saving pet_state as 1 lets initCardView restore the adopted state the next
                    // time the card is inflated.
                    ViewUtils.putIntValue(mContext, "pet_state", 1);
                }

                @Override
                public void onRuntimeDestoryed() {
                    Logger.i(TAG, "onRuntimeDestoryed");
                }

                @Override
                public void onRuntimeCrashed() {
                    Logger.i(TAG, "onRuntimeCrashed");
                    // A crash releases the engine and clears mGameRootView, so the next launch
                    // takes the normal path instead of the unreleased-view branch.
                    releaseGameCard();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showErrorView();
                        }
                    });
                }
            });
            if (null != mGameRootView) {
                mContentLayout.addView(mGameRootView);
                // The game view is added under the loading view, which stays in front while the
                // runtime starts.
                mLoadingView.bringToFront();
            } else {
                Logger.w(TAG, "get a null root view");
                // With no root view, the upgrade view is shown only when the launcher is enabled
                // and WorldClockPresenter reports the game as not installed; otherwise the error
                // view is shown.
                if (ViewUtils.isLauncherEnabled() && !WorldClockPresenter.isInstalled(mContext)) {
                    showUpgradeView();
                } else {
                    showErrorView();
                }
            }
        }
    }

    /**
     * The idle state: header and setting link visible, with only the fold view in the content
     * area.
     */
    private void showDefaultView() {
        Logger.i(TAG, "show default view");
        mHeaderLayout.setVisibility(VISIBLE);
        mSettingTextView.setVisibility(VISIBLE);
        mContentLayout.removeAllViews();
        mContentLayout.addView(mFoldView);
    }

    private void showErrorView() {
        Logger.i(TAG, "show error view");
        mContentLayout.removeAllViews();
        mContentLayout.addView(mErrorView);
        mContentLayout.requestLayout();
        mErrorCount++;
        // delete the rpk file on every fifth error
        if (mErrorCount % 5 == 0) {
            deleteRpkFile();
        }
    }

    private void showUpgradeView() {
        Logger.i(TAG, "show upgrade view");
        mContentLayout.removeAllViews();
        mContentLayout.addView(mUpgradeView);
        mContentLayout.requestLayout();
    }

    /**
     * Any Throwable from the delete request is caught and logged, so a failed delete never stops
     * the error view from showing.
     */
    private void deleteRpkFile() {
        try {
            Context appContext;
            if (ViewUtils.isLauncherEnabled()) {
                appContext = MiraFenApplication.getApplication();
            } else {
                appContext = ViewUtils.getAppContext();
            }
            WorldClockPresenter.deleteRpk(appContext, GAME_ID, GAME_FROM, mDeleteCallBack,
                    API_VERSION);
        } catch (Throwable t) {
            Logger.e(TAG, "deleteGameCard error: ", t);
        }
    }

    /**
     * Does nothing unless the pet is adopted. In the posted runnable, a pending hybrid upgrade
     * releases the old engine and relaunches. An existing engine is resumed and focused. With no
     * engine, a fresh launch starts. Relaunches pass false, so they never send the push report.
     */
    public void resumeGameCard() {
        if (isPetAdopted) {
            if (isMaskingShowing) {
                dismissMaskView("2");
            }
            isGamePaused = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isHybidUpgraded) {
                        isHybidUpgraded = false;
                        Logger.i(TAG, "resume and launch GameCard,hybrid upgraded");
                        if (null != mGameCardEngine) {
                            mGameCardEngine.onRelease();
                            mGameCardEngine = null;
                        }
                        // Clearing the root view before relaunching keeps showGameView from
                        // treating the old view as unreleased and showing the error view.
                        mGameRootView = null;
                        launchGameCard(false);
                    } else if (null != mGameCardEngine) {
                        Logger.i(TAG, "resumeGameCard");
                        mGameCardEngine.onResume();
                        mContentLayout.requestFocus();
                        mPresenter.onCardUsed();
                        mPresenter.onCardPause();
                    } else {
                        Logger.i(TAG, "resume and launch GameCard");
                        launchGameCard(false);
                    }
                }
            });
        }
    }

    /**
     * Returns at once without an adopted pet or an engine, so isGamePaused is set only when there
     * is a game to pause.
     */
    public void pauseGameCard() {
        if (!isPetAdopted || null == mGameCardEngine) {
            return;
        }
        isGamePaused = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "pauseGameCard");
                // Checked again because other posted runnables can null the engine before this one
                // runs.
                if (null != mGameCardEngine) {
                    mGameCardEngine.onPause();
                }
            }
        });
    }

    /**
     * The presenter is told about the pause and release right away, while engine teardown waits
     * for the handler. Afterwards the content area holds the loading view without its animation
     * restarted, until something else replaces it.
     */
    public void releaseGameCard() {
        if (null == mGameCardEngine) {
            return;
        }
        mPresenter.onCardPause();
        mPresenter.onCardRelease();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "releaseGameCard");
                try {
                    mGameCardEngine.onRelease();
                    mGameCardEngine = null;
                    mGameRootView = null;
                    mContentLayout.removeAllViews();
                    mContentLayout.addView(mLoadingView);
                } catch (Exception e) {
                    Logger.w(TAG, "releaseGameCard error，" + e.toString());
                }
            }
        });
    }

    public boolean isPetAdopted() {
        return isPetAdopted;
    }

    public void setPetAdopted(boolean adopted) {
        isPetAdopted = adopted;
    }

    public boolean hasDialogShown() {
        return hasDialogShown;
    }

    public void setDialogState(boolean isShown) {
        hasDialogShown = isShown;
    }

    public void refreshCard() {
    }

    /**
     * Only a move in, with ViewUtils.getViewState giving a non-zero value for this card, posts the
     * card event and activates the presenter.
     */
    public void fromLauncherInOut(boolean isInOut) {
        Logger.i(TAG, "fromLauncherInOut: direction: " + isInOut);
        if (isInOut && ViewUtils.getViewState(this) != 0) {
            Logger.i(TAG, "fromLauncherInOut: move in");
            EventBus.getDefault().post(new CardEventMessage(12));
            mPresenter.setCardActive(true);
        }
    }

    /**
     * Folding and expanding are no-ops for this card; its content is switched by the show methods
     * instead.
     */
    @Override
    protected void foldCard() {
    }

    @Override
    protected void expandCard() {
    }

    /**
     * Hiding always calls setCardHidden(false). Becoming visible activates the card only for a
     * view with an id, and in launcher mode only when ViewUtils reports the launcher card as
     * visible.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            mPresenter.setCardHidden(false);
        }

        if (changedView.getId() != View.NO_ID && visibility == View.VISIBLE) {
            if (ViewUtils.isLauncherEnabled()) {
                if (ViewUtils.isLauncherCardVisible()) {
                    ViewUtils.markCardVisible(this);
                    EventBus.getDefault().post(new CardEventMessage(12));
                    mPresenter.setCardActive(true);
                }
            } else {
                ViewUtils.markCardVisible(this);
                EventBus.getDefault().post(new CardEventMessage(12));
                mPresenter.setCardActive(true);
            }
        }
    }

    /**
     * Skipped entirely when no presenter is set. The visible span runs from mCardVisibleTime to
     * now and is sent with the adopted flag and source. It is then reset to -1, so a later detach
     * without a new start time sends nothing.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != mPresenter) {
            mPresenter.setCardActive(false);
            if (mCardVisibleTime != -1) {
                ReportManager.getInstance().report(mCardVisibleTime, SystemClock.elapsedRealtime(),
                        isPetAdopted ? "1" : "0",
                        mPresenter.isDefaultSource() ? "2" : "1");
                mCardVisibleTime = -1;
            }
            mPresenter.updateCardState(MainView.CardState.INVISIBLE);
            if (isPetAdopted()) {
                mPresenter.onCardRelease();
            }
        }
    }

    /**
     * Unlike onDetachedFromWindow this has no presenter check, so an adopted card needs its
     * presenter set before it is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isPetAdopted()) {
            mPresenter.onCardUsed();
        }
    }

    /**
     * Casts to the contract type, so any other object throws ClassCastException.
     */
    public void setPresenter(Object presenter) {
        setPresenter((GameCardContract.AppRecommandPresenter) presenter);
    }

    public void setPresenter(GameCardContract.AppRecommandPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * source_id is worked out on each click from the presenter. The settings and adopt buttons
     * report button 3 and 1. The error retry relaunches without a report. Upgrade sends a
     * checkUpgrade request marked as user-started and only logs its reply. The mask click
     * dismisses with type "1" and then resumes the game.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Map<String, String> params = new HashMap<>();
            params.put("source_id", mPresenter.isDefaultSource() ? "2" : "1");
            switch (v.getId()) {
                case R.id.card_headline_setting:
                    mPresenter.openSettings();
                    params.put("button", "3");
                    ReportManager.getInstance().report(0, 1, "021|001|01|035", params);
                    Logger.i(TAG, "jump to setting activity");
                    break;
                case R.id.game_card_adopt_view:
                    Logger.i(TAG, "adopt pet");
                    launchGameCard(false);
                    params.put("button", "1");
                    ReportManager.getInstance().report(0, 1, "021|001|01|035", params);
                    break;
                case R.id.game_card_error:
                    launchGameCard(false);
                    Logger.i(TAG, "load error ,retry");
                    break;
                case R.id.game_card_upgrade:
                    Request request = new Request("checkUpgrade");
                    request.addParam("byUser", true);
                    Hybrid.execute(mContext.getApplicationContext(), request,
                            new Hybrid.Callback() {
                                @Override
                                public void callback(int resultCode, String s) {
                                    Logger.e(TAG,
                                            "check upgrade,code:" + resultCode + " ,json:" + s);
                                }
                            });
                    break;
                case R.id.mask_layout:
                    dismissMaskView("1");
                    resumeGameCard();
                    break;
                default:
                    break;
            }
        }
    };

    public long getCardVisibleTime() {
        return mCardVisibleTime;
    }

    /**
     * Set from outside; onDetachedFromWindow reads it as the start of the visible span it reports.
     */
    public void setCardVisibleTime(long cardVisibleTime) {
        mCardVisibleTime = cardVisibleTime;
    }

    /**
     * Built only once: 36 frames named game_loading_frame_0 to game_loading_frame_35 are looked up
     * by name, 50 ms each, so one pass takes 36 × 50 = 1800 ms.
     */
    private void ensureAnimationDrawable() {
        if (null == mAnimationDrawable) {
            mAnimationDrawable = new FrameAnimationDrawable();
            int numberOfFrames = 36;
            int[] frames = new int[numberOfFrames];
            for (int i = 0; i < numberOfFrames; i++) {
                frames[i] = getResources().getIdentifier(
                        "game_loading_frame_" + i, "drawable", "com.vivo.hiboard");
                mAnimationDrawable.addFrame(mContext, frames[i], 50);
            }
            mAnimationDrawable.setRepeatCount(4);
            mAnimationDrawable.setStartFrame(0);
        }
    }

    /**
     * Builds the drawable on first use and starts it on the loading image, which showLoadingView
     * has just put on screen.
     */
    private void startLoadingAnimation() {
        Logger.i(TAG, "start loading animation");
        ensureAnimationDrawable();
        if (null != mAnimationDrawable) {
            mLoadingAnimationImage.setImageDrawable(mAnimationDrawable);
            mAnimationDrawable.start();
        }
    }

    /**
     * Clearing the image drops the view's reference to the drawable, while the frames themselves
     * are kept for the next start.
     */
    private void stopLoadingAnimation() {
        Logger.i(TAG, "stop loading animation");
        if (null != mAnimationDrawable) {
            mAnimationDrawable.stop();
            mLoadingAnimationImage.setImageDrawable(null);
        }
    }

    /**
     * Nulling the field makes the next startLoadingAnimation rebuild all 36 frames.
     */
    public void releaseLoadingAnimation() {
        Logger.i(TAG, "release loading animation");
        if (null != mAnimationDrawable) {
            mAnimationDrawable.release();
            mAnimationDrawable = null;
        }
    }

    /**
     * Read and cleared only by the next resumeGameCard, which then rebuilds the engine.
     */
    protected void setHybridUpgraded(boolean isUpgraded) {
        isHybidUpgraded = isUpgraded;
    }
}
