/*
 * Hosts a pet game, rendered by the hybrid game-card engine, inside a card, and swaps one content
 * frame between fold, loading, error, upgrade, mask and live game views. launchGameCard creates a
 * GameCard engine and asks GameCardHybridUtil to launch the game; mLaunchCallBack then picks a
 * view from the returned install status, and on success showGameView adds the engine's root view,
 * whose runtime-created callback removes the loading view and persists the adopted state. Card
 * visibility drives the engine: becoming visible resumes or relaunches it, and hiding pauses it
 * and schedules a release one minute later. After adoption, each resume and finger-up restarts a
 * 15-second countdown that overlays the mask and pauses the engine. An event-bus subscriber reacts
 * to hybrid package changes by flagging a relaunch or removing the card.
 */
package com.vivo.mirafen.card.cardimpl.customcard.gamecard;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.event.ApplicationChangeEvent;
import app.log.AppLog;

import com.vivo.mirafen.basemodules.animation.VivoAnimationDrawable;
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter2;
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.CardUtils2;
import com.vivo.mirafen.basemodules.util.HybridVersionHelper;
import com.vivo.mirafen.basemodules.util.ThemeManager2;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.ui.CardState;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.widgetcard.R;
import com.vivo.hybrid.game.cardsdk.GameCard;
import com.vivo.hybrid.game.cardsdk.GameCardRuntimeListener;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * @brief 小宠物卡片，通过快游戏引擎加载宠物游戏
 */

public class MiraFenGameCard extends AbstractCardLinearLayoutView {
    private static final String TAG = "MiraFenGameCard";
    private Context mContext;

    private View mCardContainer;
    private FrameLayout mContentLayout;
    private RelativeLayout mHeaderLayout;
    private TextView mSettingTextView;
    private View mLoadingView;
    private View mErrorView;
    private View mFoldView;
    private View mMaskView;
    private View mUpgradeView;
    private TextView mGameLoadingText;
    private ImageView mLoadingAnimationImage;
    private VivoAnimationDrawable mAnimationDrawable;
    private GameCard mGameCardEngine;
    private View mGameRootView;
    private AlertDialog mDialog;

    /**
     * Passed unchanged to both the launch and delete helpers in GameCardHybridUtil.
     */
    public static final int ADJUST_POS = 2;

    /**
     * The same id builds the engine, fetches its root view, and is used to launch and delete the
     * game package.
     */
    private final String GAME_ID = "com.jwetech.aipet.vivo";
    private final String GAME_FROM = "mirafen_direct";
    private final int API_VERSION = 2;

    /**
     * Gates pausing, resuming, the release timer and the mask timer; it is loaded from the
     * "pet_state" setting and becomes true once the game runtime is created.
     */
    private boolean isPetAdopted = false;
    private boolean hasDialogShown = true;

    /**
     * Flipped synchronously while the matching view change is posted to mHandler, so repeated show
     * or dismiss calls act only once.
     */
    private boolean isMaskingShowing = false;
    private boolean isGamePaused = false;
    /**
     * Holds the elapsedRealtime of the last onCardVisible; -1 means no visible span is open, which
     * onDetachedFromWindow checks before reporting.
     */
    private long mCardVisibleTime = -1L;
    private long mCardInvisibleTime = -1L;
    /**
     * Only ever incremented, so it counts error views over this view's whole life.
     */
    private int mErrorCount = 0;
    private boolean isHybidUpgraded = false;
    /**
     * mIsFromPush and mAdoptSuccess live for a single launch: set by launchGameCard and the
     * success branch, then read and cleared by the report at the end of mLaunchCallBack.
     */
    private boolean mIsFromPush = false;
    private boolean mAdoptSuccess = false;

    private CardState mCardReportState = CardState.INVISIBLE;
    private boolean mExposed = false;

    private Timer mTimer;
    private ReleaseTimerTask mTimerTask;
    /**
     * 1 * 60 * 1000 = 60000 ms between hiding an adopted card and releasing its engine.
     */
    private final long TIME_RELEASE = 1 * 60 * 1000L;
    private Timer mTimerForMask;
    private MaskTimerTask mTimerTaskForMask;
    /**
     * 15 * 1000 = 15000 ms of no touch or resume before the mask appears.
     */
    private final long TIMER_SHOW_MASK = 15 * 1000L;
    /**
     * Selects source_id "2" (set) or "1" (clear) in click reports and the last argument of the
     * duration report; cleared on hide and on visibility change.
     */
    private boolean mIsClickNotification = false;
    /**
     * Reported as is_add "1" when true and "0" otherwise.
     */
    private boolean isAddedBefore = false;

    public MiraFenGameCard(Context context) {
        this(context, null);
    }

    public MiraFenGameCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiraFenGameCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MiraFenGameCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The same card id 12 is later sent as card_id and passed to removeCardFromDbAsync and
        // startToActivityFromDismiss.
        mCardType = 12;
        mContentLayout = (FrameLayout) findViewById(R.id.game_card_container);
        mHeaderLayout = (RelativeLayout) findViewById(R.id.card_headline);
        mSettingTextView = (TextView) findViewById(R.id.card_headline_setting);
        mSettingTextView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        mSettingTextView.setText(mContext.getString(R.string.game_card_title_setting));
        mSettingTextView.setOnClickListener(mClickListener);
        // Must run after the header, setting and content views are looked up, because
        // showDefaultView uses them.
        initCardView();
        mCardContainer = findViewById(R.id.game_card_layout);

        // Applies the current theme once inflation is done; resetCardBg repeats this later.
        onNightModeChanged(ThemeManager2.getInstance().isNightMode());
    }

    /**
     * Expanding and folding are no-ops here; the card shows its states by swapping
     * mContentLayout's children instead.
     */
    @Override
    protected void expandCard() {
    }

    @Override
    protected void foldCard() {
    }

    @Override
    public void resetCardBg() {
        onNightModeChanged(ThemeManager2.getInstance().isNightMode());
    }

    private void initCardView() {
        // Each setting is treated as true only when it equals 1, so any other stored value means
        // not adopted or not shown.
        int petState = BaseUtils.getMiraFenSettingInt(mContext,
                "pet_state");
        int petDialogState = BaseUtils.getMiraFenSettingInt(mContext,
                "pet_dialog_state");
        isPetAdopted = petState == 1 ? true : false;
        hasDialogShown = petDialogState == 1 ? true : false;

        // State views are inflated with no parent so they can be added to and removed from
        // mContentLayout at will.
        mLoadingView = LayoutInflater.from(mContext).inflate(R.layout.game_card_loading_layout,
                null);
        mLoadingAnimationImage = (ImageView) mLoadingView.findViewById(R.id.game_loading_anim);
        mGameLoadingText = (TextView) mLoadingView.findViewById(R.id.game_loading_text);
        mErrorView = LayoutInflater.from(mContext).inflate(R.layout.game_card_error_layout, null);
        mFoldView = LayoutInflater.from(mContext).inflate(R.layout.game_card_fold_layout, null);
        mMaskView = LayoutInflater.from(mContext).inflate(R.layout.game_card_masking_layout, null);
        mUpgradeView = LayoutInflater.from(mContext).inflate(R.layout.game_card_upgrade_layout,
                null);
        // Every state view shares mClickListener, which tells them apart by view id.
        mFoldView.setOnClickListener(mClickListener);
        mErrorView.setOnClickListener(mClickListener);
        mMaskView.setOnClickListener(mClickListener);
        mUpgradeView.setOnClickListener(mClickListener);
        showDefaultView();
    }

    /**
     * Dispatches on the clicked view's id; the adopt and setting branches report the same event
     * with button "1" or "3" and the notification-based source_id.
     */
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Map<String,String> map = new HashMap<>();
            map.put("source_id",getFromNotification() ? "2":"1");
            int id = v.getId();
            if (id == R.id.game_card_adopt_view) {
                AppLog.debugLegacy(TAG, "adopt pet");
                launchGameCard(false);
                map.put("button","1");
                VivoDataReporter.getInstance()
                        .reportChecked(0, 1,
                                "021|001|01|035", map);
            } else if (id == R.id.card_headline_setting) {
                startActivity();
                map.put("button","3");
                VivoDataReporter.getInstance()
                        .reportChecked(0, 1,
                                "021|001|01|035", map);
                AppLog.debugLegacy(TAG, "jump to setting activity");
            } else if (id == R.id.game_card_error) {
                // The error view retries with a full relaunch, which builds a new engine.
                launchGameCard(false);
                AppLog.debugLegacy(TAG, "load error ,retry");
            } else if (id == R.id.mask_layout) {
                // Type "1" marks a dismissal by tapping the mask; the automatic dismissals pass
                // "2".
                dismissMaskView("1");
                resumeGameCard();
            } else if (id == R.id.game_card_upgrade) {
                // The upgrade check's result is only logged; relaunching after an upgrade goes
                // through onHybridAppChanged and the next resume.
                Request request = new Request("checkUpgrade");
                request.addParam("byUser", true);
                Hybrid.execute(mContext.getApplicationContext(), request, new Hybrid.Callback() {
                    @Override
                    public void callback(int code, String result) {
                        AppLog.info(TAG, "check upgrade,code:" + code + " ,json:" + result);
                    }
                });
            }
        }
    };

    public void setPetAdopted(boolean isPetAdopted) {
        this.isPetAdopted = isPetAdopted;
    }

    private void setDialogState(boolean hasDialogShown) {
        this.hasDialogShown = hasDialogShown;
    }

    private boolean isPetAdopted() {
        return isPetAdopted;
    }

    private boolean hasDialogShown() {
        return hasDialogShown;
    }

    protected void setHybridUpgraded(boolean isUpgraded) {
        this.isHybidUpgraded = isUpgraded;
    }

    private void setCardReportState(CardState state) {
        this.mCardReportState = state;
    }

    private void setCardVisibleTime(long time) {
        this.mCardVisibleTime = time;
    }

    private long getCardVisibleTime() {
        return mCardVisibleTime;
    }

    private boolean getFromNotification() {
        return mIsClickNotification;
    }

    private void setFromNotification(boolean fromNoti) {
        mIsClickNotification = fromNoti;
    }

    /**
     * Also the state used on first inflation; removeAllViews keeps exactly one state view in the
     * frame.
     */
    private void showDefaultView() {
        AppLog.debugLegacy(TAG, "show default view");
        mHeaderLayout.setVisibility(VISIBLE);
        mSettingTextView.setVisibility(VISIBLE);
        mContentLayout.removeAllViews();
        mContentLayout.addView(mFoldView);
    }

    private void showLoadingView() {
        mGameLoadingText.setVisibility(VISIBLE);
        mContentLayout.removeAllViews();
        mContentLayout.addView(mLoadingView);
        // Starts the frame animation, which stopLoadingAnimation stops when the runtime is
        // created.
        startLoadingAnimation();
        mContentLayout.requestLayout();
    }

    /**
     * Each call also counts one failure toward the periodic package deletion below.
     */
    private void showErrorView() {
        AppLog.debugLegacy(TAG, "show error view");
        mContentLayout.removeAllViews();
        mContentLayout.addView(mErrorView);
        mContentLayout.requestLayout();
        mErrorCount++;
        // 每累计失败5次删除一次rpk文件
        if (mErrorCount % 5 == 0) {
            deleteRpkFile();
        }
    }

    private void deleteRpkFile() {
        // Any Throwable is caught so that a failed deletion cannot break showErrorView; the
        // helper's result goes to mDeleteCallBack, which only logs it.
        try {
            GameCardHybridUtil.deleteGameCard(BaseModuleApplication.getApplication(),
                    GAME_ID, GAME_FROM, mDeleteCallBack, ADJUST_POS);
        } catch (Throwable throwable) {
            AppLog.errorWithThrowable(TAG, "deleteGameCard error: ", throwable);
        }
    }

    private void showUpgradeView() {
        AppLog.debugLegacy(TAG, "show upgrade view");
        mContentLayout.removeAllViews();
        mContentLayout.addView(mUpgradeView);
        mContentLayout.requestLayout();
    }

    /**
     * Runs on the mask Timer's thread, so the flag is set at once and the engine pause and view
     * change are posted to mHandler.
     */
    private void showMaskView() {
        AppLog.debugLegacy(TAG, "show MaskView,isMaskingShowing:" + isMaskingShowing);
        if (isMaskingShowing) {
            return;
        }
        isMaskingShowing = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGameCardEngine != null) {
                    mGameCardEngine.onPause();
                }
                mContentLayout.addView(mMaskView);
                // The mask is added on top of the live game view, and bringToFront keeps it above
                // any view that sits there.
                mMaskView.bringToFront();
                mContentLayout.requestLayout();
            }
        });
        // isGamePaused is not set here; the game comes back through the mask click, which calls
        // resumeGameCard.
        Map<String,String> map = new HashMap<>();
        VivoDataReporter.getInstance().reportChecked(0, 0,
                "021|004|02|035",map);
    }

    /**
     * type is reported as the dismissal reason: "1" for a tap on the mask, "2" otherwise.
     */
    private void dismissMaskView(String type) {
        AppLog.debugLegacy(TAG, "dismiss MaskView,isMaskingShowing:" +
                isMaskingShowing + " ,type:" + type);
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
        Map<String,String> map = new HashMap<>();
        map.put("type",type);
        VivoDataReporter.getInstance().reportChecked(0, 0,
                "021|004|22|035", map);
    }

    protected void launchGameCard(boolean isFirstLoad) {
        // isFirstLoad is stored only for the launch report at the end of mLaunchCallBack.
        mIsFromPush = isFirstLoad;
        showLoadingView();
        final Application application = BaseModuleApplication.getApplication();
        // The engine must exist before the launch request, because its success path calls
        // showGameView, which reads mGameCardEngine.
        mGameCardEngine = new GameCard("com.vivo.mirafen", application,
                GAME_ID);
        GameCardHybridUtil.launchCardGame(application, GAME_ID,
                GAME_FROM, mLaunchCallBack, ADJUST_POS);
    }

    /**
     * Maps the launch result onto a view: installStatus 0 shows the game, status 2 with errorCode
     * 111 shows the upgrade view, and every other status shows the error view.
     */
    private Hybrid.Callback mLaunchCallBack = new Hybrid.Callback() {
        @Override
        public void callback(int responseCode, String responseJson) {
            if (responseCode == 0) {
                AppLog.info(TAG, "launch game callback success");
                if (responseJson != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseJson);
                        int status = jsonObject.optInt("installStatus");
                        int errorCode = jsonObject.optInt("errorCode");
                        AppLog.debugLegacy(TAG, "status == " + status + ",code==" + errorCode);
                        switch (status) {
                            case 0:
                                showGameView();
                                mAdoptSuccess = true;
                                break;
                            case 2:
                                if (errorCode == 111) {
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
                        AppLog.errorWithThrowable(TAG, "getResult exception ", e);
                    }
                }
            } else {
                // A non-zero responseCode shows the error view and sends an FFPM event carrying
                // both the code and the raw response.
                showErrorView();
                FFPMReporter.FFPMEvent event = new FFPMReporter.FFPMEvent(11,
                        2, 1,
                        1, "from =  GameCard \nresponseCode =  " +
                        responseCode + "\nresponseJson = " + responseJson);
                FFPMReporter.getInstance().reportEventInternal(event);

                AppLog.info(TAG, "launch game callback error responseCode " + responseCode +
                        " responseJson " + responseJson);
            }
            // Sent only for launches started with isFirstLoad true; status is "1" only when this
            // same callback took the installStatus 0 branch.
            if (mIsFromPush) {
                Map<String, String> params = new HashMap<>();
                params.put("card_id", String.valueOf(12));
                params.put("is_adopt", "2");
                params.put("status", (mAdoptSuccess ? "1" : "2"));
                params.put("type", getCardExposedType());
                params.put("open_id",getOpenId());
                params.put("is_add",(!isCardAddedBefore()) ? "0" : "1");
                VivoDataReporter.getInstance().reportChecked(0, 0,
                        "028|001|02|035", params);
                // Both flags are reset so the next launch reports from a clean state.
                mIsFromPush = false;
                mAdoptSuccess = false;
            }
        }
    };

    private Hybrid.Callback mDeleteCallBack = new Hybrid.Callback() {
        @Override
        public void callback(int responseCode, String responseJson) {
            AppLog.error(TAG, "delete rpk file,resoinseCode==" + responseCode +
                    " ,responseJson==" + responseJson);
        }
    };

    private void showGameView() {
        // A root view still held means the previous engine was never released; it is released now,
        // and the error view is queued behind the release task so it replaces the loading view
        // that the release adds.
        if (mGameRootView != null) {
            AppLog.info(TAG, "show gameview,view not released");
            releaseGameCard();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showErrorView();
                }
            });
            return;
        }
        // The listener's callbacks read mGameRootView, which is assigned from this call's return
        // value.
        mGameRootView = mGameCardEngine.getGameRootView(GAME_ID, new
                GameCardRuntimeListener() {
            @Override
            public void onRuntimeCreated() {
                AppLog.debugLegacy(TAG, "onRuntimeCreated");
                try {
                    // Order matters: drop any mask, stop the animation, resume the engine (which
                    // also restarts the mask timer), then remove the loading view that was
                    // covering the game.
                    dismissMaskView("2");
                    stopLoadingAnimation();
                    resumeGameCard();
                    mContentLayout.removeView(mLoadingView);
                    mGameRootView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } catch (Exception e) {
                    AppLog.error(TAG, "remove error，" + e.toString());
                }
                mContentLayout.requestLayout();
                // Persisting pet_state 1 lets initCardView restore the adopted state on the next
                // inflation.
                isPetAdopted = true;
                BaseUtils.writeMiraFenSettingInt(mContext, "pet_state", 1);
            }

            @Override
            public void onRuntimeDestoryed() {
                AppLog.debugLegacy(TAG, "onRuntimeDestoryed");
            }

            @Override
            public void onRuntimeCrashed() {
                AppLog.debugLegacy(TAG, "onRuntimeCrashed");
                // A crashed runtime is released, and the error view is queued after the release as
                // in the check above.
                releaseGameCard();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showErrorView();
                    }
                });
            }
        });
        if (mGameRootView != null) {
            mContentLayout.addView(mGameRootView);
            // The loading view stays above the newly added game view until onRuntimeCreated
            // removes it.
            mLoadingView.bringToFront();
            onCardLoadFinish();
        } else {
            AppLog.error(TAG, "get a null root view");
            // With no root view, the upgrade view is shown only when the feature is enabled and
            // the installed engine version is unsupported; otherwise the error view is shown.
            if(BaseUtils.isFeatureEnabled() && !GameCardHybridUtil.isGameCardVersionSupported(mContext)){
                showUpgradeView();
            } else {
                showErrorView();
            }
        }
    }

    /**
     * Nothing happens before adoption or without an engine; the flag is set right away, while the
     * engine call is posted and checks for null again because a posted release may clear the
     * engine first.
     */
    private void pauseGameCard() {
        if (!isPetAdopted || mGameCardEngine == null) {
            return;
        }
        isGamePaused = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AppLog.debugLegacy(TAG, "pauseGameCard");
                if (mGameCardEngine != null) {
                    mGameCardEngine.onPause();
                }
            }
        });
    }

    /**
     * Before adoption this does nothing; otherwise it drops any mask and takes one of three posted
     * paths: relaunch after an upgrade, normal resume, or relaunch when the engine was already
     * released.
     */
    private void resumeGameCard() {
        if (!isPetAdopted) {
            return;
        }
        if (isMaskingShowing) {
            dismissMaskView("2");
        }
        isGamePaused = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // After an engine upgrade the old engine is released and the whole game is
                // relaunched once instead of resumed; the flag is cleared first so later resumes
                // take the normal path.
                if (isHybidUpgraded) {
                    isHybidUpgraded = false;
                    AppLog.debugLegacy(TAG, "resume and launch GameCard,hybrid upgraded");
                    if (mGameCardEngine != null) {
                        mGameCardEngine.onRelease();
                        mGameCardEngine = null;
                    }
                    mGameRootView = null;
                    launchGameCard(false);
                } else if (mGameCardEngine != null) {
                    AppLog.debugLegacy(TAG, "resumeGameCard");
                    mGameCardEngine.onResume();
                    mContentLayout.requestFocus();
                    // A normal resume restarts the 15-second mask countdown and cancels any
                    // pending one-minute release.
                    startTimerForMask();
                    stopTimer();
                } else {
                    AppLog.debugLegacy(TAG, "resume and launch GameCard");
                    // Taken when the release timer has already freed the engine while the card was
                    // hidden.
                    launchGameCard(false);
                }
            }
        });
    }

    /**
     * Called from the release Timer's thread as well as the UI; both timers are cancelled
     * synchronously, while the engine release and view reset are posted.
     */
    private void releaseGameCard() {
        if (mGameCardEngine == null) {
            return;
        }
        stopTimer();
        stopTimerForMask();

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AppLog.debugLegacy(TAG, "releaseGameCard");
                try {
                    mGameCardEngine.onRelease();
                    mGameCardEngine = null;
                    mGameRootView = null;
                    mContentLayout.removeAllViews();
                    // After release the frame holds the loading view, and relaunch replaces it.
                    mContentLayout.addView(mLoadingView);
                } catch (Exception e) {
                    AppLog.error(TAG, "releaseGameCard error，" + e.toString());
                }
            }
        });
    }

    /**
     * Opens the game settings screen through mMainAppModuleService with come_from "1" and card id
     * 12; with no service nothing opens.
     */
    private void startActivity() {
        try {
            Intent intent = new Intent();
            intent.putExtra("come_from", "1");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.vivo.mirafen",
                    "com.vivo.mirafen.card.cardimpl.customcard.gamecard.settings.GameSettingsActivity");
            if (mMainAppModuleService != null) {
                mMainAppModuleService.startToActivityFromDismiss(intent, mContext, -1, String.valueOf(12));
            }
        } catch (ActivityNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "can not find activity", e);
        }
    }

    @Override
    public void onCardVisible(Bundle extra) {
        super.onCardVisible(extra);
        // The start time is stored before resuming so the hide report measures the whole visible
        // span.
        setCardVisibleTime(SystemClock.elapsedRealtime());
        AppLog.debugLegacy(TAG, "card exposed");
        resumeGameCard();
    }

    @Override
    public void onCardInVisible(Bundle extra) {
        super.onCardInVisible(extra);
        AppLog.debugLegacy(TAG, "card hided");
        // Reports the span from the stored visible time to now, using the adopted and notification
        // flags before they are reset below.
        BigDataReporter2.getInstance().reportAdoptDuration(getCardVisibleTime(),
                SystemClock.elapsedRealtime(), (isPetAdopted() ? "1" : "0"),
                (mIsClickNotification ? "2" : "1"));
        setCardVisibleTime(-1L);
        mIsClickNotification = false;
        mExposed = false;
        dismissMaskView("2");
        // After pausing, an adopted card gets a one-minute release timer, which a resume within
        // that minute cancels.
        pauseGameCard();
        if (isPetAdopted()) {
            startTimer();
        }
        // The pending mask countdown is dropped so the mask cannot appear while the card is
        // hidden.
        if (mTimerTaskForMask != null) {
            mTimerTaskForMask.cancel();
            mTimerForMask = null;
        }
    }

    @Override
    public void onCardDelete() {
        super.onCardDelete();
        // Marks the dialog as shown and frees the engine once the card is removed.
        setDialogState(true);
        releaseGameCard();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == INVISIBLE || visibility == GONE) {
            setFromNotification(false);
        }
    }

    /**
     * stopTimer cancels and nulls mTimer because a cancelled Timer cannot accept new tasks; the
     * null check then builds a fresh one.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer("GameCardPresenter-Timer");
        }
        mTimerTask = new ReleaseTimerTask();
        mTimer.schedule(mTimerTask, TIME_RELEASE);
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Cancels the previous mask task so only the latest countdown fires; on the first call the
     * task is null and the catch absorbs the resulting exception. Touches at 0 s and 10 s
     * therefore show the mask at 25 s.
     */
    private void startTimerForMask() {
        if (mTimerForMask == null) {
            mTimerForMask = new Timer("GameCardPresenter-Timer-For-Mask");
        }
        try {
            mTimerTaskForMask.cancel();
        } catch (Exception e) {
            //do nothing
        }
        mTimerTaskForMask = new MaskTimerTask();
        mTimerForMask.schedule(mTimerTaskForMask, TIMER_SHOW_MASK);
    }

    private void stopTimerForMask() {
        if (mTimerForMask != null) {
            mTimerForMask.cancel();
            mTimerForMask = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes a visible span left open when the view detaches without an invisible callback, so
        // it is reported only once.
        if (mCardVisibleTime != -1) {
            BigDataReporter2.getInstance().reportAdoptDuration(mCardVisibleTime,
                    SystemClock.elapsedRealtime(), (isPetAdopted ? "1" : "0"),
                    (getFromNotification() ? "2" : "1"));
            mCardVisibleTime = -1L;
        }
        setCardReportState(CardState.INVISIBLE);
        if(isPetAdopted){
            stopTimerForMask();
        }
    }

    /**
     * Runs on mTimer's background thread; releaseGameCard posts its UI work back through mHandler.
     */
    class ReleaseTimerTask extends TimerTask {
        @Override
        public void run() {
            AppLog.debugLegacy(TAG, "onTimer,release card");
            releaseGameCard();
        }
    }

    /**
     * Runs on mTimerForMask's thread; showMaskView posts its UI work back through mHandler.
     */
    class MaskTimerTask extends TimerTask {
        @Override
        public void run() {
            AppLog.debugLegacy(TAG, "onTimer,show mask");
            showMaskView();
        }
    }

    private void stopLoadingAnimation() {
        AppLog.debugLegacy(TAG, "stop loading animation");
        // Clearing the image detaches the paused drawable so the next startLoadingAnimation can
        // attach it again.
        if (mAnimationDrawable != null) {
            mAnimationDrawable.pause();
            mLoadingAnimationImage.setImageDrawable(null);
        }
    }

    private void startLoadingAnimation() {
        AppLog.debugLegacy(TAG, "start loading animation");
        ensureAnimationDrawable();
        if (mAnimationDrawable != null) {
            mLoadingAnimationImage.setImageDrawable(mAnimationDrawable);
            mAnimationDrawable.startPlayback();

        }
    }

    private void releaseLoadingAnimation() {
        AppLog.debugLegacy(TAG, "release loading animation");
        if (mAnimationDrawable != null) {
            mAnimationDrawable.release();
            mAnimationDrawable = null;
        }
    }

    /**
     * Built lazily and reused: 36 frames named game_loading_frame_0 to game_loading_frame_35 at 50
     * ms each, so one cycle takes 36 × 50 = 1800 ms, decoded on 4 threads.
     */
    private void ensureAnimationDrawable() {
        if (mAnimationDrawable != null) {
            return;
        }
        mAnimationDrawable = new VivoAnimationDrawable();
        int[] imageRes = new int[36];
        for (int i = 0; i < imageRes.length; i++) {
            imageRes[i] = getResources().getIdentifier("game_loading_frame_" + i, "drawable",
                    "com.vivo.mirafen");
            mAnimationDrawable.addFrame(mContext, imageRes[i], 50);
        }
        mAnimationDrawable.startDecoderThreads(4);
        mAnimationDrawable.setLoopCount(0);
    }

    /**
     * Runs on an event-bus background thread and only reacts to the hybrid package: type 1
     * (upgrade) either flags a relaunch for the next resume or removes card 12 when the game card
     * can no longer run, type 2 (removal) always removes it, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onHybridAppChanged(ApplicationChangeEvent changeEvent) {
        if (TextUtils.equals("com.vivo.hybrid", changeEvent.getPackageName())) {
            AppLog.debugLegacy(TAG, "hybrid app changed,message Type==" + changeEvent.getType());
            switch (changeEvent.getType()) {
                case 1:
                    if(HybridVersionHelper.canUseGameCard(mContext)){
                        setHybridUpgraded(true);
                        AppLog.debugLegacy(TAG, "hybrid app upgraded,wait to resolve card view");
                    }else {
                        AppLog.debugLegacy(TAG, "hybrid app upgraded,engine not availabe");
                        CardUtils2.removeCardFromDbAsync(mContext,12,false);
                    }
                    break;
                case 2:
                    AppLog.debugLegacy(TAG, "hybrid app removed");
                    CardUtils2.removeCardFromDbAsync(mContext,12,false);
                    break;
                default:
                    break;
            }

        }
    }

    public boolean isCardAddedBefore(){
        return isAddedBefore;
    }


    /**
     * Once adopted, every finger-up restarts the mask countdown and resumes a paused game; the
     * event is always passed on to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(isPetAdopted){
            if(ev.getAction() == MotionEvent.ACTION_UP){
                startTimerForMask();
                if (isGamePaused) {
                    resumeGameCard();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the mask countdown on attach, since onDetachedFromWindow stops it for adopted
        // cards.
        if(isPetAdopted){
            startTimerForMask();
        }
    }
}
