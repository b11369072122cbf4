/*
 * Hosts a hybrid mini-app card inside the card list: it reads the card's configuration from the
 * cards content provider, creates the card through the shared CardClient and places the resulting
 * view in a content frame with header title, icon and optional fold button. Resolution is deferred
 * while the list scrolls; mWaitingForResolve records a pending resolve that refreshCard,
 * onListScrollStop or rebindCard later starts. startResolveCardView queries on HeavyWorkerThread,
 * fills the path, title and refresh-interval fields, then posts refreshCardView to mHandler. The
 * CardListener callbacks then swap in the card view, an error view on failure, and rate-limit card
 * updates. Card messages feed click reports, and an event bus subscription reacts to the hybrid
 * platform being upgraded or removed.
 */
package com.vivo.mirafen.card.cardimpl.hybridcard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.event.AppletCardUpdateMessage;
import app.event.ApplicationChangeEvent;
import app.http.NetworkManager;
import app.imageloader.ImageLoaderFactory;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;
import card2.CustomCardAnimUtils;
import card.recommend.CardTransferManager;
import eventbus.EventBus2;
import settings.store.SettingsStore;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter2;
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel;
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.CardUtils2;
import com.vivo.mirafen.basemodules.util.HybridVersionHelper;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.card.MiraFenCardManager;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.CardCallback;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.MiraFenStaticCardParent;
import com.vivo.mirafen.card.staticcard.universalcard.nuwaengine.PropertyHelper;
import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.util.OfflineCardUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.widgetcard.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.brivirel.card.api.Card;
import org.brivirel.card.api.CardListener;
import org.brivirel.card.api.CardMessageCallback;
import org.brivirel.card.sdk.CardClient;
import org.json.JSONObject;

public class HybridCard extends AbstractHybridCardView {

    /**
     * View tag key under which the resolved card type is stored; it is set when resolution starts
     * and cleared to null when creation fails.
     */
    public static final int CARD_TYPE_TAG = R.id.hybrid_card_type_tag;

    /**
     * Card type that gets its own talkback description once resolution starts.
     */
    private static final int MY_CAR_CARD_ID = 11311;

    private static final String TAG = "HybridCard";

    /**
     * JSON text read from the provider's hybridPath column (or the card info); it is parsed for
     * icon, height, fold and refresh settings and is also the path passed to createCard.
     */
    private String path = "";
    private String title = "";
    private String iconUrl = "";
    /**
     * Minimum height text such as "120dp"; only values ending in "dp" are applied.
     */
    private String cardMinHeight = "";
    /**
     * 1 shows the fold button in the header; any other value hides it.
     */
    private int enableFold = 0;

    /**
     * Elapsed-realtime millis of the last update that onUpdate allowed; 0 means none yet, or reset
     * after a failure, so the next update passes at once.
     */
    private long mLastRefreshTime = 0;
    private final long mDefRefreshDuration = 300 * 1000;
    /**
     * Update intervals in millis taken from the card JSON; a missing key gives 0, which lets every
     * onUpdate through.
     */
    private long mRefreshDuraInMobile = 0;
    private long mRefreshDuraInWlan = 0;

    /**
     * True when a resolve is pending; it is set at construction, on platform upgrade and when a
     * rebind happens during scrolling, and cleared at the start of startResolveCardView.
     */
    private boolean mWaitingForResolve;

    /**
     * Set when the provider's online column is -1; refreshCardView then shows the forbidden view
     * instead of creating a card.
     */
    private boolean mIsForbidden = false;

    /**
     * Classify data for the forbidden view, taken from the offline card list entry with the same
     * card type.
     */
    private int mCardClassifyId = -1;
    private String mCardClassifyName = "";

    private FrameLayout mContentView;
    private View mCardContainer;
    private AlertDialog mCardDialog;

    /**
     * Expanded state and status mirror each other: true/1 after expandCard, false/0 after foldCard
     * or a fresh refreshCardView.
     */
    private ImageView mExpandFoldBtn;
    private boolean mExpand = false;
    private int mExpandStatus = 0;
    private View mExpandView = null;

    private String mCardExposedType = "com.vivo.mirafen";
    /**
     * Button value from the last "click" card message, reported with the next jump message and
     * then cleared.
     */
    private String mClickButton = "";

    private int mMinHeight;
    private int mMaxHeight;
    private int mTotalHeight;

    private Card mCard;
    private View mLoadingView;
    private View mErrorView;
    /**
     * True after onFailed; onMovingInMiraFen uses it to retry the whole card creation.
     */
    private boolean mCardLoadFail = false;
    /**
     * True once destroyCard has actually destroyed the card; onCardVisible then rebinds instead of
     * refreshing.
     */
    private boolean mCardContentDestroyed = false;

    private boolean mIsRequestDismiss = false;
    ///服务前台版本号
    private int mServiceVersion;
    ///服务卡片id
    private String mServiceId;

    private RequestOptions mImageOptions;

    /**
     * Counts requests to correct an invalid card URL so that at most three are made for this view.
     */
    private int mCorrectTimes = 0;

    private String mAuthCode = "";
    private String mThemePath = "";

    private int mCardId = -1;
    /**
     * Deep-link context fields; both onCreated and onUpdate clear all five, but only when the four
     * non-package fields are all non-empty.
     */
    private String deeplink = "";
    private String taskId = "";
    private String userId = "";
    private String activityId = "";
    private String sourcePkg = "";
    /**
     * Starts with mWaitingForResolve true, so the first refreshCard or scroll stop resolves the
     * card. RGB_565 decoding uses two bytes per pixel, half of ARGB_8888, for the header icon.
     */
    public HybridCard(Context context, AttributeSet attrs) {
        super(context, attrs);

        mWaitingForResolve = true;

        mImageOptions = new RequestOptions()
                .skipMemoryCache(false)
                .format(DecodeFormat.PREFER_RGB_565);
    }

    /**
     * Destruction is posted 200 ms later through mHandler, and mCard is checked again inside the
     * runnable because it may have been cleared or replaced meanwhile. The message callback is
     * detached before destroy so that later card messages produce no reports.
     */
    private void destroyCard() {
        if (mCard != null) {
            AppLog.debugLegacy(TAG, "card destroyed:" + this.title);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCard != null) {
                        mCardContentDestroyed = true;
                        mCard.setMessageCallback(null);
                        mCard.destroy();
                        mCard = null;
                    }
                }
            }, 200);
        }
    }

    /**
     * Runs on the handler after startResolveCardView has filled path, title, iconUrl and the other
     * fields; it rebuilds the header and then asks CardClient to create the card asynchronously.
     */
    private void refreshCardView() {
        mCardLoadFail = false;
        TextView titleView = (TextView) findViewById(R.id.card_headline_title);
        ImageView iconView = (ImageView) findViewById(R.id.card_headline_icon);

        titleView.setText(title);
        ImageLoaderFactory.createImageLoader(getContext()).load(iconUrl).apply(mImageOptions).into(iconView);
        // A forbidden card keeps its header but gets no hybrid content, so card creation is
        // skipped entirely.
        if (mIsForbidden) {
            showForbiddenView(mCardInfo.getType(), mCardClassifyId, mCardClassifyName);
            return;
        }

        // A reused view may still be expanded from an earlier card, so the state is reset to
        // folded and the arrow rotated back before the new card loads.
        if (enableFold == 1) {
            mExpandFoldBtn.setVisibility(View.VISIBLE);
            if (mExpand) {
                mExpand = false;
                mExpandStatus = 0;
                CustomCardAnimUtils.rotateArrow(mExpandFoldBtn, true);
            }
        } else {
            mExpandFoldBtn.setVisibility(View.GONE);
        }

        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // Three card types show the shared loading view until onCreated or onFailed replaces the
        // frame's children.
        mContentView.removeAllViews();
        if (mCardInfo.getType() == 10269
                || mCardInfo.getType() == 10483 || mCardInfo.getType() == 10519) {
            mContentView.addView(mLoadingView);
        }

        // For "120dp", substring drops the last two characters, leaving "120", which is converted
        // by dpToPx. A value such as "12.5dp" fails Integer.valueOf, gets logged, and the previous
        // minimum height stays in place.
        if (!TextUtils.isEmpty(cardMinHeight) && cardMinHeight.endsWith("dp")) {
            try {
                String heightStr = cardMinHeight.substring(0, cardMinHeight.length() - 2);
                int height = Integer.valueOf(heightStr);
                mContentView.setMinimumHeight((int) PropertyHelper.dpToPx(height));
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "error getting card minHeight:" + cardMinHeight, e);
            }
        }

        // The client is resumed before creation because onCreated may pause it while the main view
        // has never been entered.
        CardClient.getInstance().resume();

        StringBuilder extraStringBuild = new StringBuilder();
        AppLog.debugLegacy(TAG, "refreshCardView cardtype: " + mCardInfo.getType());
        // Source parameter added to the card url, marking the request as a mirafen card and
        // carrying the card type as card_id.
        extraStringBuild.append("?__SRC__=" + "{" + "packageName:com.vivo.mirafen,"
                + "type:mirafen_card,"
                + "extra:{third_st_param:{source_version:" + 77005000
                + ",card_id:" + mCardInfo.getType()
                + "}}" + "}");

        // An earlier card is destroyed before a new one is requested; mCard keeps the old
        // reference until onCreated replaces it.
        if (mCard != null) {
            AppLog.debugLegacy(TAG, "destroy card before create");
            mCard.destroy();
        }

        // Start time for the loading duration reported from onCreated.
        final long startTime = SystemClock.elapsedRealtime();

        // The path gets scale parameters appended, and the source string gets the app version
        // appended, before being handed to the client.
        CardClient.getInstance().createCard(BaseUtils.appendScaleParams(getContext(), path),
                BaseUtils.appendMiraFenVersion(extraStringBuild),
                "",
                new CardListener() {
            @Override
            public void onCreated(Card card) {
                AppLog.debugLegacy(TAG, "onCardCreate,cardName:" + HybridCard.this.title);
                mCardLoadFail = false;

                // Removes the loading view (or an old card view) so the frame holds only the new
                // card.
                mContentView.removeAllViews();

                mCard = card;
                View cardView = mCard.getView();
                // Without a view, the frame stays empty and no load-finish, report, message
                // callback or preload handling happens.
                if (cardView == null) {
                    AppLog.error(TAG, "error getting card view");
                    return;
                }
                mContentView.addView(cardView, layoutParams);

                // The parent is notified on a later frame-loop turn, after the card view has been
                // added to the frame.
                mContentView.post(new Runnable() {
                    @Override
                    public void run() {
                        final ViewParent parent = getParent();
                        if (parent instanceof MiraFenStaticCardParent) {
                            ((MiraFenStaticCardParent) parent).onCardLoadFinish();
                        }
                    }
                });
                // Reports elapsed millis between the createCard request and this callback together
                // with the card type.
                long endTime = SystemClock.elapsedRealtime();
                Map<String, String> params = new HashMap<>();
                params.put("loading_duration", String.valueOf(endTime - startTime));
                params.put("card_id", String.valueOf(mCardInfo.getType()));
                VivoDataReporter.getInstance().reportEventChecked(0, "00050|035", params);

                // The callback is attached only to a card that produced a view; destroyCard
                // detaches it again.
                setCardMessageCallback();

                if (!TextUtils.isEmpty(deeplink) && !TextUtils.isEmpty(userId)
                    && !TextUtils.isEmpty(activityId) && !TextUtils.isEmpty(taskId)) {
                    deeplink = "";
                    userId = "";
                    activityId = "";
                    taskId = "";
                    sourcePkg = "";
                }

                // While the main view status is 0 and it has not been entered since launch, the
                // first card created in that state pauses the client (count 0 → pause, then stored
                // as 1); later cards only raise the stored count.
                int preloadCount = SettingsStore.getInstance().getInt("hybrid_card_preload_count");
                int miraFenStatus = SettingsStore.getInstance().getInt("mirafen_mainview_status");
                boolean isEnter = SettingsStore.getInstance().getBoolean("enter_since_launch");
                AppLog.debugLegacy(TAG, "已经预加载卡片数量："+ preloadCount + "，当前负一屏状态： " + miraFenStatus + ", 有没有进入过负一屏：" + isEnter);

                if (miraFenStatus == 0 && !isEnter) {
                    if (preloadCount == 0) {
                        AppLog.debugLegacy(TAG, "invoke pause mathod!!!");
                        CardClient.getInstance().pause();
                    }
                    SettingsStore.getInstance().putInt("hybrid_card_preload_count", preloadCount + 1);
                }
            }

            @Override
            public void onFailed(final int i) {
                // Failure handling goes through mHandler and is skipped entirely when the handler
                // is null.
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppLog.error(TAG, "onCardFail,title:" + HybridCard.this.title + "," +
                                    "errorCode:" + i);
                            mCardLoadFail = true;
                            Map<String, String> params = new HashMap<>();
                            params.put("exception_id", "errorCode:" + i);
                            params.put("card_id", String.valueOf(mCardInfo.getType()));
                            VivoDataReporter.getInstance().reportEventChecked(0, "00052|035", params);
                            // Resetting the refresh time to 0 lets the next onUpdate refresh
                            // immediately whatever the interval. mCardLoadFail makes
                            // onMovingInMiraFen retry the whole create.
                            mLastRefreshTime = 0;
                            // Clearing the type tag marks this view as holding no resolved card.
                            setTag(CARD_TYPE_TAG, null);
                            // Four card types replace the frame's content with a freshly inflated
                            // error view whose clicks go to mOnClickListener; card type 11437
                            // shows a network hint and the other three show a loading-error text.
                            if (mCardInfo.getType() == 10269 ||
                                    mCardInfo.getType() == 10483 || mCardInfo.getType() == 10519 || mCardInfo.getType() == 11437) { // 加载失败时显示错误态
                                AppLog.error(TAG, "onCardFail,title:" );
                                mErrorView = LayoutInflater.from(getContext()).inflate(R.layout.hybrid_card_error_layout, null);
                                mErrorView.setOnClickListener(mOnClickListener);
                                TextView loadFailedTips = mErrorView.findViewById(R.id.load_tips);
                                if (mCardInfo.getType() == 11437) {
                                    loadFailedTips.setText(getResources().getString(R.string.network_abnormal_and_check_wlan));
                                } else {
                                    loadFailedTips.setText(getResources().getString(R.string.game_card_loading_error));
                                }
                                mContentView.removeAllViews();
                                mContentView.addView(mErrorView, layoutParams);
                            }
                            // Also raises a trouble report carrying the error code.
                            FFPMReporter.getInstance().reportEvent(27, new FFPMLevel.LevelThree(),
                                    1, new FFPMTrouble.TroubleOne(), "card = hybrid card;\n" + "errorCode = " + i, null);
                        }
                    });
                }
            }

            @Override
            public void onReloadStart() {
                AppLog.debugLegacy(TAG, "onReloadStart");
            }

            @Override
            public void onReloadEnd() {
                AppLog.debugLegacy(TAG, "onReloadEnd");
            }

            // Returning true lets the card refresh and records the time; false skips this update.
            // Example on Wi-Fi with a 300000 ms interval: last refresh at 100000, now 250000 gives
            // 150000 < 300000, so false; at 420000 it gives 320000, so true and the time becomes
            // 420000.
            @Override
            public boolean onUpdate() {
                if (!TextUtils.isEmpty(deeplink) && !TextUtils.isEmpty(userId)
                    && !TextUtils.isEmpty(activityId) && !TextUtils.isEmpty(taskId)) {
                    deeplink = "";
                    userId = "";
                    activityId = "";
                    taskId = "";
                    sourcePkg = "";
                }

                // Math.abs keeps the difference non-negative whatever the stored value.
                long timePassed = Math.abs(SystemClock.elapsedRealtime() - mLastRefreshTime);
                if (NetworkManager.getInstance().isWifi()) {
                    AppLog.debugLegacy(TAG, "onCardUpdate,title:" + HybridCard.this.title +
                            " ," + "timePassed:" + timePassed + " ," + "refreshDuraInWlan:" +
                            mRefreshDuraInWlan);
                    if (timePassed < mRefreshDuraInWlan && mLastRefreshTime != 0) {
                        return false;
                    }
                    mLastRefreshTime = SystemClock.elapsedRealtime();
                    return true;
                } else if (NetworkManager.getInstance().isMobile()) {
                    AppLog.debugLegacy(TAG, "onCardUpdate,title:" + HybridCard.this.title +
                            " ," + "timePassed:" + timePassed + " ," + "refreshDuraInMobile:" +
                            mRefreshDuraInMobile);
                    if (timePassed < mRefreshDuraInMobile && mLastRefreshTime != 0) {
                        return false;
                    }
                    mLastRefreshTime = SystemClock.elapsedRealtime();
                    return true;
                } else { // 无网络时按 WLAN 的刷新间隔处理
                    AppLog.debugLegacy(TAG, "onCardUpdate,title:" + HybridCard.this.title +
                            " ," + "timePassed:" + timePassed + " ," + "refreshDuraOffNetwork:" +
                            mRefreshDuraInWlan);
                    if (timePassed < mRefreshDuraInWlan && mLastRefreshTime != 0) {
                        return false;
                    }
                    mLastRefreshTime = SystemClock.elapsedRealtime();
                    return true;
                }
            }
        });

        refreshIconIfNeed();
    }

    /**
     * Messages with a positive type are JSON key/value events; all other types are treated as a
     * jump and reported with the stored click button.
     */
    private void setCardMessageCallback() {
        if (mCard != null) {
            mCard.setMessageCallback(new CardMessageCallback() {
                @Override
                public void onMessage(final int type, final String msg) {
                    AppLog.debugLegacy(TAG, "onMessage i:" + type + " s:" + msg);

                    if (TextUtils.isEmpty(msg)) {
                        return;
                    }

                    if (type > 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            final String cardKey = jsonObject.optString("key");
                            final String cardValue = jsonObject.optString("value");
                            // isJump defaults to true, so a click message without it only stores
                            // the button for the next jump report.
                            final boolean isJump = jsonObject.optBoolean("isJump", true);

                            String cardGoal = jsonObject.optString("goal");
                            AppLog.debugLegacy(TAG, "goal" + cardGoal);

                            if (TextUtils.equals(cardKey, "click")) {
                                mClickButton = cardValue;
                            }

                            // A click that causes no jump is reported at once with an empty open
                            // type, and the stored button is cleared.
                            if (!isJump && TextUtils.equals(cardKey, "click")) {
                                BigDataReporter2.getInstance().reportServiceCard(mCardInfo.getType(), "", "1",
                                        mCardExposedType, mServiceId, mServiceVersion, mClickButton, "", MiraFenCardManager.INSTANCE.indexOfWidgetCard(mCardInfo));
                                mClickButton = "";
                            }

                        } catch (Exception e) {
                            AppLog.errorWithThrowable(TAG, "card message call back error", e);
                        }

                    } else {
                        // A jump whose message text contains "http" is reported with open type
                        // "3", any other jump with "1".
                        String openType = "1";
                        if (msg.contains("http")) {
                            openType = "3";
                        }
                        BigDataReporter2.getInstance().reportServiceCard(mCardInfo.getType(), openType, "1",
                                mCardExposedType, mServiceId, mServiceVersion, mClickButton, "", MiraFenCardManager.INSTANCE.indexOfWidgetCard(mCardInfo));
                        mClickButton = "";
                    }

                }
            });
        }
    }

    /**
     * 无障碍属性设置
     */
    private void setDescription(boolean expand) {
        // The fold button's talkback label follows mExpand; both fold paths and onFinishInflate
        // call this after changing state.
        if(expand) {
            mExpandFoldBtn.setContentDescription(getContext().getResources().getString(R.string.permanent_schedule_talkback_expand));
        } else {
            mExpandFoldBtn.setContentDescription(getContext().getResources().getString(R.string.permanent_schedule_talkback_fold));
        }

    }

    ///更新服务卡片的id和前台版本号
    private void updateServiceParams() {
        AppLog.debugLegacy(TAG, "update Service Params");

        // Looks up the card row on HeavyWorkerThread; only the first matching row is read, and the
        // service id and version it yields are used in the service-card click reports.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = getContext().getContentResolver();
                Cursor cursor = null;
                // Copying mCardInfo to a local lets the null check and the query work on one
                // consistent reference.
                CardInfo cardInfo = mCardInfo;
                if (cardInfo == null) {
                    return;
                }
                int cardType = cardInfo.getType();
                try {
                    cursor = resolver.query(ProviderUris.CARDS_URI, null,
                            "type=?", new String[]{String.valueOf(cardType)}, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int version = cursor.getColumnIndexOrThrow("serviceVersion");
                        int serviceId = cursor.getColumnIndexOrThrow("serviceId");
                        mServiceId = cursor.getString(serviceId);
                        mServiceVersion = cursor.getInt(version);
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "update service version error", e);
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }
            }
        };
        HeavyWorkerThread.getInstance().execute(runnable);
    }

    /**
     * fold(false) asks the card to expand; without a card nothing changes and an error is logged.
     */
    @Override
    protected void expandCard() {
        AppLog.debugLegacy(TAG, "expand card");
        if (mCard != null) {
            mExpand = true;
            mExpandStatus = 1;
            mCard.fold(false);
            CustomCardAnimUtils.rotateArrow(mExpandFoldBtn, false);
            setDescription(mExpand);
        } else {
            AppLog.error(TAG, "error expanding card");
        }
    }

    @Override
    protected void foldCard() {
        AppLog.debugLegacy(TAG, "fold card");
        if (mCard != null) {
            mExpand = false;
            mExpandStatus = 0;
            mCard.fold(true);
            CustomCardAnimUtils.rotateArrow(mExpandFoldBtn, true);
            setDescription(mExpand);
        } else {
            AppLog.error(TAG, "error folding card");
        }
    }

    public boolean isCardDestroyed() {
        return mCardContentDestroyed;
    }

    @Override
    @Nullable
    public CardCallback getRealCardImpl() {
        return this;
    }

    /**
     * After this card is destroyed and unregistered, the shared engine is released once the
     * manager reports no hybrid cards.
     */
    @Override
    public void onCardDelete() {
        destroyCard();
        if (EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().unregister(this);
        }
        if (MiraFenCardManager.INSTANCE.countHybridCards() == 0) {
            HybridEngineManager.getInstance().release();
        }
    }

    @Override
    public void onCardInit(@NonNull ICardInfo cardInfo) {
        if (cardInfo instanceof CardInfo) {
            mCardInfo = (CardInfo) cardInfo;
            if (!EventBus2.getInstance().isRegistered(this)) {
                EventBus2.getInstance().register(this);
            }
            updateServiceParams();
        } else {
            AppLog.error(TAG, "invalid cardInfo: " + cardInfo);
        }
    }


    @Override
    public void onCardInVisible(Bundle bundle) {

    }

    /**
     * A card destroyed by destroyCard is resolved again; otherwise refreshCard resolves only if a
     * resolve is pending.
     */
    @Override
    public void onCardVisible(Bundle bundle) {
        if (isCardDestroyed()) {
            rebindCard(mCardInfo.getType(), MiraFenCardManager.INSTANCE.isCardListScrolling());
        } else {
            refreshCard(mCardInfo, bundle);
        }
    }

    /**
     * 删除按钮点击时触发
     */
    @Override
    public void onClickRemoveBtn(int position) {
        AppLog.debugLegacy(TAG, "onClickRemoveBtn: ");
        MiraFenCardManager.INSTANCE.deleteCard(mCardInfo);
    }

    /**
     * During an animation, drawing is clipped to the animated height so content below it is not
     * drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (isAnimating()) {
            AppLog.debugLegacy(TAG, "onDraw: appletcard: height: " + getActualHeight());
            canvas.clipRect(0, 0, getWidth(), getActualHeight());
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mExpandFoldBtn = (ImageView) findViewById(R.id.card_headline_expand);
        mExpandFoldBtn.setOnClickListener(mOnClickListener);
        mCardContainer = findViewById(R.id.hybrid_card_layout);
        mContentView = (FrameLayout) findViewById(R.id.hybrid_card_container);
        // The loading view is inflated once without a parent and reused on every refreshCardView.
        mLoadingView = LayoutInflater.from(getContext()).inflate(R.layout.hybrid_card_loading_layout, null);
        cardHeadline.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        AccessibilityUtils.initAccessibility(this);
        setDescription(mExpand);
    }

    @Override
    public void onCardForbidden() {

    }

    /**
     * Runs on an event bus background thread. An upgrade that keeps the platform usable destroys
     * the card and marks a resolve as pending for the next visible refresh or scroll stop;
     * otherwise the card is removed from the database.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onHybridAppChanged(ApplicationChangeEvent event) {
        if (TextUtils.equals("com.vivo.hybrid.platform", event.getPackageName())) {
            final boolean available = HybridVersionHelper.isHybridCardAvailable(getContext());
            AppLog.debugLegacy(TAG, "hybrid app changed,isHybridSupported:" + available);
            if (available) {
                AppLog.debugLegacy(TAG, "hybrid app upgraded,wait to resolve card view");
                destroyCard();
                mWaitingForResolve = true;
            } else {
                AppLog.debugLegacy(TAG, "hybrid app removed");

                CardUtils2.removeCardFromDbAsync(getContext(), mCardInfo.getType(), false);
            }
        }
    }

    @Override
    public void onListScrollStart() {

    }

    /**
     * Starts the resolve that was held back while the list was scrolling.
     */
    @Override
    public void onListScrollStop() {
        if (mWaitingForResolve) {
            AppLog.debugLegacy(TAG, "waiting for resolve, list scroll stop, start resolve");
            startResolveCardView();
        }
    }

    /**
     * Only a failed load is retried here; a loaded card is left untouched.
     */
    @Override
    public void onMovingInMiraFen(int cardType) {
        if (mCardLoadFail) {
            AppLog.debugLegacy(TAG, "fromLauncherInOut refreshCardView");
            refreshCardView();
        }
    }

    @Override
    public void onMovingOutMiraFen(int cardType) {
    }


    /**
     * While scrolling, the resolve is only marked as pending and runs on the next scroll stop or
     * refresh.
     */
    public void rebindCard(int cardType, boolean isScrolling) {
        AppLog.debugLegacy(TAG, "onAppletCardRebind:" + cardType + ",isFling:" + isScrolling);
        if (isScrolling) {
            mWaitingForResolve = true;
        } else {
            startResolveCardView();
        }
    }

    /**
     * The item and bundle are not read; this only starts a pending resolve once the list has
     * stopped scrolling.
     */
    @Override
    public void refreshCard(ICardInfo item, Bundle bundle) {
        if (mWaitingForResolve && !MiraFenCardManager.INSTANCE.isCardListScrolling()) {
            startResolveCardView();
        }
    }

    /**
     * Loads the icon only when the header has no drawable yet and an icon URL is known.
     */
    public void refreshIconIfNeed() {
        final ImageView iconView = (ImageView) findViewById(R.id.card_headline_icon);
        AppLog.debugLegacy(TAG, "refreshIconIfNeed, drawable: " + (iconView != null ? iconView.getDrawable() : null));
        if (iconView != null && !TextUtils.isEmpty(iconUrl) && mImageOptions != null) {
            final Drawable iconDrawable = iconView.getDrawable();
            if (iconDrawable == null) {
                ImageLoaderFactory.createImageLoader(getContext()).load(iconUrl).apply(mImageOptions).into(iconView);
            }
        }
    }

    /**
     * Without card info nothing happens; otherwise the frame is cleared and the card is resolved
     * again from the provider.
     */
    public void reload(int type) {
        if (mCardInfo == null) {
            AppLog.info(TAG, "reload with null cardInfo");
            return;
        }
        AppLog.debugLegacy(TAG, "reload hybridCard, info: " + mCardInfo);
        mContentView.removeAllViews();

        startResolveCardView();
    }

    @Override
    public void resetContentView(final int cardType) {
        super.resetContentView(cardType);
        AppLog.debugLegacy(TAG, "resetContentView: ");
        mContentView.removeAllViews();
        reload(cardType);
    }

    @Override
    public void setForbiddenBg(boolean isAgeLimit) {
        super.setForbiddenBg(isAgeLimit);
        AppLog.debugLegacy(TAG, "setForbiddenBg: ");
    }

    @Override
    public void showForbiddenView(int type, int classifyId, String classifyName) {
        super.showForbiddenView(type, classifyId, classifyName);
        if (mExpandFoldBtn != null) {
            mExpandFoldBtn.setVisibility(View.GONE);
        }
    }

    @Override
    @Nullable
    public ViewGroup getContentView() {
        return mContentView;
    }

    /**
     * Synchronized so that two threads do not both pass the pending check and start parallel
     * resolves on this view. The flag is cleared first, so a later refreshCard does not start
     * another resolve while this one runs.
     */
    public synchronized void startResolveCardView() {
        if (mCardInfo == null) {
            AppLog.error(TAG, "card info  is null, can not resolve");
            return;
        }
        mWaitingForResolve = false;

        final Context context = AppContextHolder.getContext();
        // When the engine is unavailable, the engine version is reported and the card is removed
        // from the database instead of being created.
        if (context == null || !HybridVersionHelper.isHybridCardAvailable(context)) {
            AppLog.debugLegacy(TAG,"engine not available,current versionCode:" + HybridVersionHelper.getPlatformVersionCode(getContext()));
            Map<String, String> params = new HashMap<>();
            params.put("exception_id", "engine version:" + HybridVersionHelper.getPlatformVersionCode(context));
            params.put("card_id", String.valueOf(mCardInfo.getType()));
            VivoDataReporter.getInstance().reportEventChecked(0, "00051|035", params);
            CardUtils2.removeCardFromDbAsync(getContext(), mCardInfo.getType(), false);
            return;
        }
        // The content-destroyed flag is cleared here, before the background work starts, so
        // onCardVisible does not rebind again while this resolve is running.
        setTag(CARD_TYPE_TAG, mCardInfo.getType());
        mCardContentDestroyed = false;
        final Runnable runnable = new Runnable() {
            @SuppressLint("SecDev_Quality_DR_48")
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    cursor = getContext().getContentResolver().query(ProviderUris.CARDS_URI,
                            new String[]{"hybridPath", "title", "online"}, "type=?",
                            new String[]{String.valueOf(mCardInfo.getType())}, null);
                    // The provider row wins; when there is none, path and title come from the card
                    // info itself.
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        int pathIndex = cursor.getColumnIndexOrThrow("hybridPath");
                        int titleIndex = cursor.getColumnIndexOrThrow("title");
                        int online = cursor.getColumnIndexOrThrow("online");

                        path = cursor.getString(pathIndex);
                        title = cursor.getString(titleIndex);
                        int offline = cursor.getInt(online);
                        mIsForbidden = offline == -1;
                        // For an offline card, the classify id and name come from the matching
                        // offline list entry; if several entries match, the last one wins.
                        if (offline == -1) {
                            List<AppletCardUpdateMessage> cardList = OfflineCardUtils.INSTANCE.readOfflineCardList(getContext());
                            for (AppletCardUpdateMessage appletCard : cardList) {
                                if (appletCard.getCardType() == mCardInfo.getType()) {
                                    mCardClassifyId = appletCard.getClassifyTypeId();
                                    mCardClassifyName = appletCard.getClassifyName();
                                }
                            }
                        }
                    } else {
                        path = mCardInfo.getHybridPath();
                        title = mCardInfo.getTitle();
                    }

                    // If parsing throws, the error is logged and the fields keep their earlier
                    // values, but the engine init and refreshCardView below still run.
                    JSONObject jsonObject = new JSONObject(path);
                    iconUrl = jsonObject.optString("iconUrl");
                    cardMinHeight = jsonObject.optString("minHeight");
                    enableFold = jsonObject.optInt("enableFold");
                    mRefreshDuraInMobile = jsonObject.optInt("refreshDuraInMobile");
                    mRefreshDuraInWlan = jsonObject.optInt("refreshDuraInWlan");

                    // For card id 10138, a missing interval becomes 5 × 60 × 1000 = 300000 ms
                    // instead of 0.
                    if (mCardInfo.getCardId() == 10138) {
                        if (mRefreshDuraInWlan == 0) {
                            mRefreshDuraInWlan = 5 * 60 * 1000;
                        }
                        if (mRefreshDuraInMobile == 0) {
                            mRefreshDuraInMobile = 5 * 60 * 1000;
                        }
                    }

                    String appPath = jsonObject.optString("cardUrl");

                    // A card URL must start with "http" and end with "rpk"; otherwise a correction
                    // is requested, at most three times for this view.
                    if ((TextUtils.isEmpty(appPath) || !appPath.startsWith("http") || !appPath.endsWith("rpk")) && mCorrectTimes < 3) {
                        AppLog.error(TAG, "invalid card path: " + path + ", cardType: " + mCardInfo.getType());
                        CardTransferManager.getInstance().correctHybridCardInfo(mCardInfo.getType());
                        mCorrectTimes++;
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "get hybrid card info error", e);
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }

                AppLog.debugLegacy(TAG, "HybridCard startResolveCardView, cardType: " + mCardInfo.getType() + " ,path==" + path);

                // The engine is initialized on the worker thread before the view refresh is posted
                // to the handler.
                HybridEngineManager.getInstance().initCardEngine(context);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshCardView();
                    }
                });
            }
        };

        HeavyWorkerThread.getInstance().execute(runnable);

        // This description is set right away, without waiting for the background query.
        if (MY_CAR_CARD_ID == mCardInfo.getType()) {
            setContentDescription(context.getString(R.string.permanent_card_talkback_my_car));
        }
    }

    /**
     * Shared by the fold button and the error view; only a fold-button click outside an animation
     * acts, toggling the card and reporting the new state (0 folded, 1 expanded) with the card's
     * list index.
     */
    private final OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCardInfo == null) {
                AppLog.error(TAG, "click with null cardInfo");
                return;
            }
            if (v == mExpandFoldBtn) {
                if (isAnimating()) return; // 动画过程中不处理点击事件
                if (mExpand) {
                    foldCard();
                    BigDataReporter2.getInstance().reportCardStatus(mCardInfo.getType(),
                            0,
                            MiraFenCardManager.INSTANCE.indexOfWidgetCard(mCardInfo));
                } else {
                    expandCard();
                    BigDataReporter2.getInstance().reportCardStatus(mCardInfo.getType(),
                            1,
                            MiraFenCardManager.INSTANCE.indexOfWidgetCard(mCardInfo));
                }
            }
        }
    };
}
