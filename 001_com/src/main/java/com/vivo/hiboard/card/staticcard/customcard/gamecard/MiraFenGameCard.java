/*
 * Embeds a hybrid game in a card and swaps the card's content area between a fold panel, a loading
 * panel with a frame animation, the game's root view, an error panel, an upgrade panel and a mask
 * overlay. A click on the adopt button or the error panel calls launchGameCard, which builds a
 * GameCard engine and asks GameCardLoader to launch the game. The launch callback then picks the
 * next panel from the returned install status. Once the game runtime is created, the adopted flag
 * is saved to shared preferences. After that, touches, visibility changes and attach or detach
 * events drive the presenter's pause timer and the engine's resume, pause and release, mostly
 * through work posted to mHandler.
 */
package com.vivo.hiboard.card.staticcard.customcard.gamecard;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.hiboard.CardPresenter;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.anim.FrameAnimationDrawable;
import com.vivo.hiboard.basemodules.report.ClickReporter;
import com.vivo.hiboard.basemodules.report.ErrorEventReporter;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.message.CardVisibleMessage2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.staticcard.StaticCardApplication;
import com.vivo.hiboard.card.staticcard.customcard.common.widget.AbstractCardView;
import com.vivo.hiboard.common.log.HiLogger;
import com.vivo.mirafen.ui.CardState;
import com.vivo.hybrid.game.cardsdk.GameCard;
import com.vivo.hybrid.game.cardsdk.GameCardRuntimeListener;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Card view whose content area holds exactly one of the panels inflated in initCardView at a time,
 * except that the mask panel and the loading panel can sit on top of the game root view.
 */
public class MiraFenGameCard extends AbstractCardView {
    private static final String TAG = "MiraFenGameCard";
    private static final String GAME_ID = "com.jwetech.aipet.vivo";
    private static final String GAME_FROM = "mirafen_direct";
    private static final int API_VERSION = 2;
    private Context mContext;
    /**
     * Loaded from the "pet_state" preference in initCardView and set to true once the game runtime
     * is created; most lifecycle hooks do nothing while it is false.
     */
    private boolean isPetAdopted = false;
    private boolean hasDialogShown = true;
    private View mCardContainer = null;
    private GameCardContract.Presenter mPresenter;
    private GameCard mGameCardEngine;
    private FrameLayout mContentLayout;
    private RelativeLayout mHeaderLayout;
    private TextView mSettingTextView;
    private View mGameRootView;
    private View mLoadingView;
    private View mErrorView;
    private View mFoldView;
    private View mMaskView;
    /**
     * Set and cleared synchronously, before the posted view work runs, so repeated show or dismiss
     * calls are ignored until the opposite call arrives.
     */
    private boolean isMaskingShowing = false;
    /**
     * Set by pauseGameCard and cleared by resumeGameCard; dispatchTouchEvent reads it to decide
     * whether a tap must resume the game.
     */
    private boolean isGamePaused = false;
    /**
     * -1 means no visible period is waiting to be reported; onDetachedFromWindow reports and
     * resets it.
     */
    private long mCardVisibleTime = -1L;
    private long mCardInvisibleTime = -1L;

    private TextView mGameLoadingText;
    private ImageView mLoadingAnimationImage;
    private FrameAnimationDrawable mAnimationDrawable;
    /**
     * Counts error panels shown over this view's lifetime; nothing in this class resets it, so
     * successful launches between failures do not restart the count.
     */
    private int mErrorCount = 0;
    /**
     * One-shot flag set through setHybridUpgraded and consumed by the next posted resume, which
     * then discards the current engine and relaunches.
     */
    private boolean isHybidUpgraded = false;
    /**
     * Both flags live only between launchGameCard and the end of the next launch callback, where
     * the push report reads them and then resets them.
     */
    private boolean mIsFromPush = false;
    private boolean mAdoptSuccess = false;
    private View mUpgradeView;


    public MiraFenGameCard(Context context) {
        this(context, null);
    }

    public MiraFenGameCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiraFenGameCard(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * The three shorter constructors chain down to this one, so mContext is always the
     * construction context.
     */
    public MiraFenGameCard(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        mContext = context;
    }

    @Override
    protected void changeMoreViewVisibility(boolean visibility) {
        super.changeMoreViewVisibility(visibility);
    }

    @Override
    protected void expandCard() {
    }

    @Override
    protected void foldCard() {
    }

    /**
     * Re-reads the current theme so the background matches day or night mode after an outside
     * reset.
     */
    @Override
    public void resetCardBg() {
        onNightModeChange(ThemeManager.getInstance().isNightMode());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The same value 12 is also sent in CardVisibleMessage2 and reported as card_id, so all
        // three must be changed together.
        mCardType = 12;
        mContentLayout = (FrameLayout) findViewById(com.vivo.hiboard.R.id.game_card_container);
        mHeaderLayout = (RelativeLayout) findViewById(R.id.card_headline);
        mSettingTextView = (TextView) findViewById(R.id.card_headline_setting);
        mSettingTextView.setText(mContext.getString(R.string.game_card_title_setting));
        mSettingTextView.setOnClickListener(mClickListener);
        // Must run after the header and content layouts are found, because showDefaultView, called
        // at its end, uses both.
        initCardView();

        mCardContainer = findViewById(R.id.game_card_layout);
        onNightModeChange(ThemeManager.getInstance().isNightMode());
    }

    public void onNightModeChange(boolean isNight) {
        if (isNight) {
            setBackgroundResource(R.drawable.card_bg_night);
        } else {
            setBackgroundResource(R.drawable.card_bg);
        }
    }

    private void initCardView() {
        // Only a stored value of exactly 1, the value onRuntimeCreated writes, counts as adopted;
        // any other stored value leaves the flag false.
        int petState = BaseUtils.getSharedInt(mContext, "pet_state");
        int dialogState = BaseUtils.getSharedInt(mContext, "pet_dialog_state");
        isPetAdopted = petState == 1;
        hasDialogShown = dialogState == 1;

        // Each panel is inflated once with no parent and then moved in and out of mContentLayout.
        // A view can have only one parent, so each add is preceded by removeAllViews or guarded by
        // a flag.
        mLoadingView = LayoutInflater.from(mContext).inflate(R.layout.game_card_loading_layout, null);
        mLoadingAnimationImage = mLoadingView.findViewById(R.id.game_loading_anim);
        mGameLoadingText = mLoadingView.findViewById(R.id.game_loading_text);
        mErrorView = LayoutInflater.from(mContext).inflate(R.layout.game_card_error_layout, null);
        mFoldView = LayoutInflater.from(mContext).inflate(R.layout.game_card_fold_layout, null);
        mMaskView = LayoutInflater.from(mContext).inflate(R.layout.game_card_masking_layout, null);
        mUpgradeView = LayoutInflater.from(mContext).inflate(R.layout.game_card_upgrade_layout, null);
        // All panels share one listener, which tells them apart by the clicked view's id.
        mFoldView.setOnClickListener(mClickListener);
        mErrorView.setOnClickListener(mClickListener);
        mMaskView.setOnClickListener(mClickListener);
        mUpgradeView.setOnClickListener(mClickListener);

        // The fold panel is shown first even when the pet is already adopted; the game loads only
        // through launchGameCard.
        showDefaultView();
    }

    /**
     * Each call creates a new engine and shows the loading panel. The result arrives
     * asynchronously in mLaunchCallBack, which reads mIsFromPush to decide whether to send the
     * push report.
     */
    protected void launchGameCard(boolean isFromPush) {
        mIsFromPush = isFromPush;
        showLoadingView();
        Application application = StaticCardApplication.getApplication();
        mGameCardEngine = new GameCard("com.vivo.hiboard", application, GAME_ID);
        GameCardLoader.launchGame(application, GAME_ID, GAME_FROM, mLaunchCallBack,API_VERSION);
    }

    /**
     * removeAllViews also detaches any game root view or mask, so the loading panel is the only
     * child until the launch callback adds something.
     */
    private void showLoadingView(){
        mGameLoadingText.setVisibility(VISIBLE);
        mContentLayout.removeAllViews();
        mContentLayout.addView(mLoadingView);
        startLoadingAnimation();
        mContentLayout.requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only an adopted card reacts. Each finger lift restarts the presenter's pause timer and
        // resumes a paused game, and the event is still passed to super so the game receives it.
        if (isPetAdopted) {
            if (ev.getAction() == MotionEvent.ACTION_UP){
                mPresenter.startPauseTimer();
                if (isGamePaused){
                    resumeGameCard();
                }
            }
        }
        return super.dispatchTouchEvent(ev);

    }

    public void showMaskView() {

        HiLogger.Logger.info(TAG, "show MaskView,isMaskingShowing:" + isMaskingShowing);
        // The flag is set before posting, so a second call made before the runnable runs cannot
        // add mMaskView twice, which would throw because it already has a parent.
        if (isMaskingShowing) {
            return;
        }
        isMaskingShowing = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The engine is paused under the mask; resumeGameCard, or a tap on the mask,
                // brings it back.
                if (mGameCardEngine!=null){
                    mGameCardEngine.onPause();
                }
                mContentLayout.addView(mMaskView);
                mMaskView.bringToFront();
                mContentLayout.requestLayout();
            }
        });
        Map<String, String> map = new HashMap<>();
        ReportManager.getInstance().reportEvent(0, 0, "021|004|02|035", map);
    }

    /**
     * The type string only goes into the report: "1" comes from a tap on the mask and "2" from
     * runtime creation or resumeGameCard.
     */
    public void dismissMaskView(String type) {
        HiLogger.Logger.info(TAG, "dismiss MaskView,isMaskingShowing:" + isMaskingShowing + " ,type:" + type);
        if (!isMaskingShowing) {
            return;
        }
        isMaskingShowing = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mContentLayout.removeView(mMaskView);
            }
        });

        Map<String, String> map = new HashMap<>();
        map.put("type",type);
        ReportManager.getInstance().reportEvent(0, 0, "021|004|22|035", map);
    }

    private void showGameView() {

        // A root view left from an earlier launch is not stacked with a new one; the old engine is
        // released and the error panel offers a retry instead.
        if (mGameRootView != null) {
            HiLogger.Logger.error(TAG, "show gameview,view not released");
            releaseGameCard();
            // Posted after the runnable that releaseGameCard posts, so it runs second on the same
            // handler and replaces the loading panel that the release puts back.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showErrorView();
                }
            });
            return;
        }
        View gameRootView = mGameCardEngine.getGameRootView(GAME_ID, new GameCardRuntimeListener() {
            @Override
            public void onRuntimeCreated() {
                HiLogger.Logger.info(TAG, "onRuntimeCreated");
                // Failures while taking down the loading panel are only logged, so the layout
                // request and the saved adopted state below still happen.
                try {
                    dismissMaskView("2");
                    stopLoadingAnimation();
                    resumeGameCard();
                    mContentLayout.removeView(mLoadingView);
                    mGameRootView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } catch (Exception e) {
                    HiLogger.Logger.warn(TAG, "remove error，" + e.toString());
                }
                mContentLayout.requestLayout();
                isPetAdopted = true;
                // Saving 1 here makes the next initCardView start with the pet adopted.
                BaseUtils.putSharedInt(mContext, "pet_state", 1);
            }

            @Override
            public void onRuntimeDestoryed() {
                HiLogger.Logger.info(TAG, "onRuntimeDestoryed");
            }

            @Override
            public void onRuntimeCrashed() {
                HiLogger.Logger.info(TAG, "onRuntimeCrashed");
                // Same order as the stale-view branch above: release first, then the posted error
                // panel, so the error panel is what remains on screen.
                releaseGameCard();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showErrorView();
                    }
                });
            }
        });
        mGameRootView = gameRootView;
        if (mGameRootView != null) {
            // The game view goes under the loading panel, which stays in front until
            // onRuntimeCreated removes it.
            mContentLayout.addView(mGameRootView);
            mLoadingView.bringToFront();
        } else {
            HiLogger.Logger.warn(TAG,"get a null root view");
            // With no root view, the upgrade panel is chosen only when the mode is enabled and the
            // installed hybrid version is unsupported; every other case shows the error panel.
            if (BaseUtils.isModeEnabled() && !GameCardLoader.isHybridVersionSupported(mContext)){
                showUpgradeView();
            }else {
                showErrorView();
            }
        }

    }

    /**
     * Makes the header and the setting entry visible and leaves the fold panel as the content
     * area's only child.
     */
    private void showDefaultView() {
        HiLogger.Logger.info(TAG, "show default view");
        mHeaderLayout.setVisibility(VISIBLE);
        mSettingTextView.setVisibility(View.VISIBLE);
        mContentLayout.removeAllViews();
        mContentLayout.addView(mFoldView);
    }

    /**
     * Example: the 5th and 10th calls pass the modulo test and trigger deleteRpkFile; the 1st to
     * 4th only show the panel.
     */
    private void showErrorView() {
        HiLogger.Logger.info(TAG, "show error view");
        mContentLayout.removeAllViews();
        mContentLayout.addView(mErrorView);
        mContentLayout.requestLayout();
        mErrorCount++;
        // every fifth failure drops the cached game package
        if (mErrorCount % 5 == 0) {
            deleteRpkFile();
        }
    }

    private void showUpgradeView(){
        HiLogger.Logger.info(TAG, "show upgrade view");
        mContentLayout.removeAllViews();
        mContentLayout.addView(mUpgradeView);
        mContentLayout.requestLayout();
    }

    /**
     * Any Throwable is caught, so a failed delete cannot break showErrorView; the delete result is
     * only logged by mDeleteCallBack.
     */
    private void deleteRpkFile() {
        try {
            GameCardLoader.deleteGame(StaticCardApplication.getApplication(), MiraFenGameCard.GAME_ID, MiraFenGameCard.GAME_FROM, mDeleteCallBack, MiraFenGameCard.API_VERSION);
        } catch (Throwable e) {
            HiLogger.Logger.error(TAG, "deleteGameCard error: ", e);
        }
    }

    /**
     * Builds the drawable lazily, once, from 36 frames looked up by name, game_loading_frame_0
     * through game_loading_frame_35, at 50 ms each, about 1.8 s per cycle, with a repeat count of
     * 4. It is reused until releaseLoadingAnimation clears it.
     */
    private void ensureAnimationDrawable() {
        if (mAnimationDrawable != null) {
            return;
        }
        mAnimationDrawable = new FrameAnimationDrawable();
        int[] resourceIds = new int[36];
        for (int i = 0; i < 36; i++) {
            resourceIds[i] = getResources().getIdentifier("game_loading_frame_" + i, "drawable", "com.vivo.hiboard");
            mAnimationDrawable.addFrame(mContext, resourceIds[i], 50);
        }
        mAnimationDrawable.setRepeatCount(4);
        mAnimationDrawable.setStartFrame(0);
    }

    private void startLoadingAnimation(){
        HiLogger.Logger.info(TAG, "start loading animation");
        ensureAnimationDrawable();
        if (mAnimationDrawable != null){
            mLoadingAnimationImage.setImageDrawable(mAnimationDrawable);
            mAnimationDrawable.start();
        }
    }

    /**
     * Keeps the drawable for reuse and only detaches it from the image and stops it.
     */
    private void stopLoadingAnimation(){
        HiLogger.Logger.info(TAG, "stop loading animation");
        if (mAnimationDrawable != null){
            mAnimationDrawable.stop();
            mLoadingAnimationImage.setImageDrawable(null);
        }
    }

    /**
     * Frees the frames; the next startLoadingAnimation rebuilds them through
     * ensureAnimationDrawable.
     */
    public void releaseLoadingAnimation(){
        HiLogger.Logger.info(TAG, "release loading animation");
        if (mAnimationDrawable != null){
            mAnimationDrawable.release();
            mAnimationDrawable = null;
        }
    }

    public void resumeGameCard() {
        // Nothing happens before adoption, so taps or visibility changes cannot start the game on
        // an unadopted card.
        if (!isPetAdopted)
            return;

        if (isMaskingShowing) {
            dismissMaskView("2");
        }
        // Cleared synchronously, so a tap that arrives before the posted work runs does not call
        // resume again.
        isGamePaused = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // After a hybrid upgrade, the old engine is released and a fresh launch runs,
                // once, because the flag is cleared first.
                if (isHybidUpgraded){
                    isHybidUpgraded = false;
                    HiLogger.Logger.info(TAG, "resume and launch GameCard,hybrid upgraded");
                    if (mGameCardEngine != null) {
                        mGameCardEngine.onRelease();
                        mGameCardEngine = null;
                    }
                    mGameRootView = null;
                    launchGameCard(false);
                }else {
                    if (mGameCardEngine != null) {
                        HiLogger.Logger.info(TAG, "resumeGameCard");
                        mGameCardEngine.onResume();
                        mContentLayout.requestFocus();
                        // The timer is restarted and then any pending pause is cancelled, so a
                        // pause queued before this resume cannot undo it.
                        mPresenter.startPauseTimer();
                        mPresenter.cancelPendingPause();

                    } else {
                        HiLogger.Logger.info(TAG, "resume and launch GameCard");
                        launchGameCard(false);
                    }
                }

            }
        });
    }

    public void pauseGameCard() {
        // Only an adopted card with a live engine is paused; the engine is checked again inside
        // the runnable because a release posted earlier may have cleared it.
        if (!isPetAdopted || mGameCardEngine == null)
            return;
        isGamePaused = true;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                HiLogger.Logger.info(TAG, "pauseGameCard");
                if (mGameCardEngine != null) {
                    mGameCardEngine.onPause();
                }
            }
        });
    }

    /**
     * Presenter timers stop at once. The engine release and the return to the loading panel happen
     * on the handler, and clearing mGameRootView lets the next showGameView add a new root view.
     */
    public void releaseGameCard() {
        if (mGameCardEngine == null)
            return;
        mPresenter.cancelPendingPause();
        mPresenter.stopPauseTimer();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                HiLogger.Logger.info(TAG, "releaseGameCard");
                try {
                    mGameCardEngine.onRelease();
                    mGameCardEngine = null;
                    mGameRootView = null;

                    mContentLayout.removeAllViews();
                    mContentLayout.addView(mLoadingView);
                } catch (Exception e) {
                    HiLogger.Logger.warn(TAG, "releaseGameCard error，" + e.toString());
                }
            }
        });

    }

    public boolean isPetAdopted() {
        return isPetAdopted;
    }

    public void setPetAdopted(boolean petAdopted) {
        isPetAdopted = petAdopted;
    }

    public boolean hasDialogShown() {
        return hasDialogShown;
    }

    public void setDialogState(boolean shown) {
        hasDialogShown = shown;
    }

    public void fromLauncherInOut(boolean bInAnim) {
        HiLogger.Logger.info(TAG, "fromLauncherInOut: direction: " + bInAnim);
        // Only an inward move with a non-zero visible area counts as becoming visible; an outward
        // move does nothing here.
        if (bInAnim && BaseUtils.getVisibleArea(this) != 0) {
            HiLogger.Logger.info(TAG, "fromLauncherInOut: move in");
            CardVisibleMessage2 message2 = new CardVisibleMessage2(12);
            EventBus.getDefault().d(message2);

            mPresenter.setCardVisible(true);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any hidden state, INVISIBLE or GONE, tells the presenter the view is no longer visible.
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            if (mPresenter != null) {
                mPresenter.setViewVisible(false);
            }
        }
        // Exposure is counted only for a view with an id and, when the mode is enabled, only while
        // the app is in the foreground; the condition reduces to mode disabled or in foreground.
        if (changedView.getId() != -1 && visibility == View.VISIBLE) {
            if (!BaseUtils.isModeEnabled() || (BaseUtils.isModeEnabled() && BaseUtils.isInForeground())){
                BaseUtils.markViewExposed(this);
                CardVisibleMessage2 message2 = new CardVisibleMessage2(12);
                EventBus.getDefault().d(message2);
                if (mPresenter != null) {
                    mPresenter.setCardVisible(true);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPresenter==null){
            return;
        }
        mPresenter.setCardVisible(false);
        // Example: visible at elapsed time 10000 ms and detached at 25000 ms reports a 15000 ms
        // span. The time is then reset to -1 so the same period is never reported twice.
        if (mCardVisibleTime != -1) {
            ClickReporter.getInstance().reportCardDuration(mCardVisibleTime, SystemClock.elapsedRealtime(), isPetAdopted ? "1" : "0",mPresenter.isAlternateSource()?"2":"1");
            mCardVisibleTime = -1;
        }
        mPresenter.setCardState(CardState.INVISIBLE);
        // Only an adopted card runs the pause timer, so only it needs stopping.
        if (isPetAdopted)
            mPresenter.stopPauseTimer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Matches onDetachedFromWindow, restarting the timer that detaching stopped.
        if (isPetAdopted) {
            mPresenter.startPauseTimer();
        }
    }

    public void refreshCard() {

    }

    public void setPresenter(GameCardContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public long getCardVisibleTime() {
        return mCardVisibleTime;
    }

    public void setCardVisibleTime(long visibleTime) {
        mCardVisibleTime = visibleTime;
    }

    protected void setHybridUpgraded(boolean hasUpgraded){
        isHybidUpgraded = hasUpgraded;
    }

    @Override
    public CardPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Response code 0 means the call returned. The JSON installStatus then picks the panel, and
     * optInt gives 0 for a missing field, so a reply without installStatus takes the game-view
     * path. A null JSON changes no panel and leaves loading on screen.
     */
    private Hybrid.Callback mLaunchCallBack = new Hybrid.Callback() {
        @Override
        public void callback(int responseCode, String responseJson) {
            if (responseCode == 0) {
                HiLogger.Logger.error(TAG, "launch game callback success");
                if (responseJson != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseJson);
                            int status = jsonObject.optInt("installStatus");
                            int code = jsonObject.optInt("errorCode");
                            HiLogger.Logger.info(TAG, "status == " + status + ",code==" + code);

                            switch (status){
                                case 0:
                                    showGameView();
                                    // Marks the outcome for the push report below; it is set
                                    // whenever the status is 0.
                                    mAdoptSuccess = true;
                                    break;
                                case 2:
                                    // Status 2 with error code 111 leads to the upgrade panel;
                                    // status 2 with any other code, and any other status, leads to
                                    // the error panel.
                                    if (code == 111){
                                        showUpgradeView();
                                    }else {
                                        showErrorView();
                                    }
                                    break;
                                default:
                                    showErrorView();
                                    break;
                            }
                        } catch (Exception e) {
                            HiLogger.Logger.error(TAG, "getResult exception ", e);
                        }
                }
            } else {
                // A non-zero response code shows the error panel, counts toward the delete
                // threshold in showErrorView and sends an error event that carries the raw code
                // and JSON.
                showErrorView();
                ErrorEventReporter.ErrorEvent errorEvent = new ErrorEventReporter.ErrorEvent(
                        11, 2, 1,
                        1,
                        "from =  GameCard \nresponseCode =  " + responseCode + "\nresponseJson = " + responseJson);
                ErrorEventReporter.getInstance().report(errorEvent);
                HiLogger.Logger.error(TAG, "launch game callback error responseCode " + responseCode +" responseJson " + responseJson);
            }
            // Runs after every outcome of a push-started launch. Status "1" means installStatus
            // was 0, and resetting both flags keeps later non-push launches from being reported.
            if (mIsFromPush){
                Map<String, String> map = new HashMap<>();
                map.put("card_id", String.valueOf(12));
                map.put("is_adopt", "2");
                map.put("status",mAdoptSuccess?"1":"2");
                map.put("type",mPresenter.getPushType());
                map.put("open_id",mPresenter.getOpenId());
                map.put("is_add",mPresenter.isCardAdded()?"1":"0");
                ReportManager.getInstance().reportEvent(0, 0, "028|001|02|035", map);
                mIsFromPush = false;
                mAdoptSuccess = false;
            }
        }
    };

    private Hybrid.Callback mDeleteCallBack = new Hybrid.Callback() {
        @Override
        public void callback(int responseCode, String responseJson) {
            HiLogger.Logger.warn(TAG, "delete rpk file,resoinseCode==" + responseCode + " ,responseJson==" + responseJson);
        }
    };

    private OnClickListener mClickListener = new OnClickListener() {


        @Override
        public void onClick(View v) {
            int id = v.getId();
            Map<String, String> map = new HashMap<>();
            // source_id is computed on every click, but only the adopt and setting branches send a
            // report.
            map.put("source_id",mPresenter.isAlternateSource()?"2":"1");
            if (id == R.id.game_card_adopt_view) {
                HiLogger.Logger.info(TAG, "adopt pet");
                launchGameCard(false);
                map.put("button","1");
                ReportManager.getInstance().reportEvent(0, 1, "021|001|01|035", map);
            } else if (id == R.id.card_headline_setting) {
                mPresenter.openSettings();
                map.put("button","3");
                ReportManager.getInstance().reportEvent(0, 1, "021|001|01|035", map);
                HiLogger.Logger.info(TAG, "jump to setting activity");
            } else if (id == R.id.game_card_error) {
                // Retrying from the error panel starts a whole new launch, with a new engine and
                // the loading panel.
                launchGameCard(false);
                HiLogger.Logger.info(TAG, "load error ,retry");
            } else if (id == R.id.mask_layout) {
                // The mask is dismissed with type "1" first, so the resume that follows does not
                // dismiss it again with type "2".
                dismissMaskView("1");
                resumeGameCard();
            }else if (id == R.id.game_card_upgrade){
                // Asks the hybrid platform to check for an upgrade on the user's behalf; the reply
                // is only logged.
                Request request = new Request("checkUpgrade");
                request.addParam("byUser", true);
                Hybrid.execute(mContext.getApplicationContext(), request, new Hybrid.Callback() {
                    @Override
                    public void callback(int code, String json) {
                        HiLogger.Logger.error(TAG, "check upgrade,code:" + code + " ,json:" + json);
                    }
                });
            }
        }
    };
}
