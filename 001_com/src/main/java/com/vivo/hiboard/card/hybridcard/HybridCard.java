/*
 * Hosts one quick-app card inside a foldable card frame: it looks up the card's stored package
 * data, has the shared card client create the card, and puts the card's view into its content
 * container. startResolveCardView does the database read and JSON parsing on a worker thread and
 * then posts refreshCardView to the main handler, which builds the card, reports load timing and
 * wires message and keyguard callbacks. The attached presenter supplies the card type and bound
 * state and receives leave-launcher calls; when it is absent, most click, visibility and load
 * paths skip their work. Keyguard and privacy-switch events swap the content for a privacy panel,
 * and the fold button drives the card's fold state.
 */
package com.vivo.hiboard.card.hybridcard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vivo.mirafen.MiraFenApplication;
import com.vivo.hiboard.R;
import com.vivo.hiboard.appletstore.cardrecommand.CardRecommandInfo;
import com.vivo.hiboard.appletstore.cardrecommand.CardRecommandManager;
import com.vivo.hiboard.basemodules.anim.CardAnimationUtils;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.preferences.HiBoardPreferences;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.message.CardDetachedMessage;
import com.vivo.hiboard.basemodules.message.CardEventMessage;
import com.vivo.hiboard.basemodules.message.DismissResultMessage;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.network.CardRequestClient;
import com.vivo.hiboard.basemodules.network.RequestCallback;
import com.vivo.hiboard.basemodules.network.NetworkStateManager;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.hiboard.basemodules.utils.CardSettingsLauncher;
import com.vivo.hiboard.basemodules.utils.EngineVersionUtils;
import com.vivo.hiboard.basemodules.utils.ViewUtils;
import com.vivo.hiboard.basemodules.publicwidgets.ClickableImageViewAlpha;
import com.vivo.hiboard.card.universalcard.nuwaengine.PropertyHelper;
import com.vivo.hiboard.model.database.MiraFenProvider;
import com.vivo.hiboard.model.CardPrivacyManager;
import com.vivo.hiboard.model.PrivacyManager;
import com.vivo.identifier.IdentifierManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.brivirel.card.api.Card;
import org.brivirel.card.api.CardListener;
import org.brivirel.card.api.CardMessageCallback;
import org.brivirel.card.api.KeyguardListener;
import org.brivirel.card.sdk.CardClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 快应用card view
 */
public class HybridCard extends AbstractHybridCardView {
    private static final String TAG = "HybridCard";
    private static boolean isLongClickModule = false;
    public static int VIEW_DATA = R.id.hybrid_card_view_data;
    //记录卡片类型的view tag
    public static final int CARD_TYPE_TAG = R.id.hybrid_card_type_tag;
    /**
     * Card created by the card client in onCreated; destroyCard, refreshCardView and the fold
     * methods all act on it, and destroyCard nulls it.
     */
    private Card mCard;
    private HybridCard mHybridCard;
    private ImageView mExpandFoldBtn;
    private FrameLayout mContentView;
    private ClickableImageViewAlpha mCardMoreView;
    private HybridCardContract.CardPresenter mPresenter;
    private int mMaxHeight;
    private int mMinHeight;
    private int mTotalHeight;
    private boolean mExpand = false;
    /**
     * Numeric mirror of mExpand (1 expanded, 0 folded), kept in step by foldCard, expandCard and
     * refreshCardView and read through getExpandStatus.
     */
    private int mExpandStatus = 0;
    private View mExpandView = null;
    private Runnable mLongPressRunnable;
    private Runnable mLongPressColorRunnable;
    private Runnable mEidtFlagRunnable;
    private Context mContext;
    /**
     * Holds the whole JSON text of the hybridPath column; the package URL itself sits in its
     * cardUrl key, and the field as a whole is passed to createCard.
     */
    private String path = "";
    private String title = "";
    private String iconUrl = "";
    private String cardMinHeight = "";
    /**
     * Copied from the JSON enableFold key; only the value 1 shows the fold button, and any other
     * value, including a missing key read as 0, hides it.
     */
    private int enableFold = 0;
    private DisplayImageOptions mImageOptions;
    /**
     * Elapsed-realtime timestamp of the last refresh that onUpdate allowed; 0 means none yet, so
     * the next update refreshes whatever the interval is.
     */
    private long mLastRefreshTime = 0;
    /**
     * Refresh intervals read from the card JSON and compared directly with elapsed-realtime
     * differences, so they act as milliseconds; missing keys give 0, which lets every update
     * refresh.
     */
    private long mRefreshDuraInMobile = 0;
    private long mRefreshDuraInWlan = 0;
    private View mLoadingView;
    private View mErrorView;
    /**
     * Button name from the last "click" message that had not yet been reported; it is cleared
     * after each click report.
     */
    private String mClickButton = "";
    private AlertDialog mCardDialog;
    private View mPrivacyView;
    private TextView mPrivacyTipsText;
    private TextView mPrivacySettingsView;
    /**
     * Starts true so content stays visible until a privacy result arrives through
     * onPrivacySwitchChange.
     */
    private boolean mPrivacySwitch = true;
    /**
     * Set when the card asks for the authentication screen, so only this view forwards the next
     * dismiss result to the card client.
     */
    private boolean mIsRequestDismiss = false;
    /**
     * Caps calls to repairCardPath at three per view instance for invalid card URLs; it is never
     * reset.
     */
    private int mCorrectTimes = 0;
    private float startX = 0;
    private float startY = 0;


    /**
     * Refreshes the inherited mViewCardType from the presenter before any touch reaches the
     * superclass, so touch handling there sees the current type.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(mPresenter != null){
            mViewCardType = mPresenter.getCardType();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * One listener shared by the fold button, both privacy texts and the error view, told apart by
     * view identity.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // While there is no presenter, or it is processing, all clicks in this view are ignored.
            if (mPresenter == null || mPresenter.isProcessing())
                return;

            // Taps are dropped while a fold animation runs; each accepted tap flips the state and
            // reports the new fold state with the presenter's extra.
            if (v == mExpandFoldBtn) {
                if (!isAnimating()) {
                    if (mExpand) {
                        foldCard();
                        ReportManager.getInstance().reportFoldState(mPresenter.getCardType(), ReportManager.getInstance().CARD_FOLDED,
                                mPresenter.getExtra());
                    } else {
                        expandCard();
                        ReportManager.getInstance().reportFoldState(mPresenter.getCardType(), ReportManager.getInstance().CARD_EXPAND,
                                mPresenter.getExtra());
                    }
                }

            } else if (v == mPrivacyTipsText) {
                // Opens the privacy tips for this card, keyed by the card type as a string.
                PrivacyManager.getInstance().openPrivacyTips(String.valueOf(mPresenter.getCardType()));
            } else if (v == mPrivacySettingsView) {
                // Launches the keyguard privacy settings for this card through PrivacyManager; any
                // launch failure is caught and only logged, and no report is sent then.
                try {
                    Intent intent = new Intent("com.vivo.hiboard.keyguardprivacy.action");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("cardType", mPresenter.getCardType());
                    PrivacyManager.getInstance().launchForResult(intent, mContext, 14, String.valueOf(mPresenter.getCardType()));
                    Map<String, String> params = new HashMap<>();
                    params.put("card_id", String.valueOf(mPresenter.getCardType()));
                    params.put("button", "1");
                    ReportManager.getInstance().reportTraceEvent(ReportManager.LEVEL_ONE,
                            ReportManager.LEVEL_ONE, "030|001|01|035", params);
                } catch (Exception exception) {
                    Logger.warn(TAG, "can not start KeyguardPrivacyActivity", exception);

                }

            }  else if (v == mErrorView) {
                // Second stage of the retry: a type 1 response carries the package URL in
                // data.cardUrl, which is written into the recommendation info before the info is
                // saved.
                RequestCallback mCardRpkCallBack = new RequestCallback() {
                    @Override
                    public void onSusscess(String data, int type, final Object cardObject) {
                        Logger.info(TAG, "onSuccess " + data + " type==" + type);
                        // Only responses tagged with request type 1 are handled; other types are
                        // ignored without logging.
                        if (type == 1) {
                            try {
                                JSONObject dataObject = new JSONObject(data);
                                JSONObject jsonObject = dataObject.getJSONObject("data");
                                String hybidPath = jsonObject.optString("cardUrl");
                                if (cardObject instanceof CardRecommandInfo) {
                                    CardRecommandInfo cardObject1 = (CardRecommandInfo) cardObject;
                                    cardObject1.setCardUrl(hybidPath);
                                }
                                // Saving runs on a worker thread, and only after it finishes is
                                // the view rebuilt on the main handler, so startResolveCardView
                                // reads the updated row.
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        CardRecommandManager.getInstance().saveRecommendCard(mContext, (CardRecommandInfo) cardObject, mPresenter.getCardType());
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                startResolveCardView(mPresenter.getCardType());
                                            }
                                        });
                                    }
                                };
                                ThreadManager.getInstance().post(runnable);


                            } catch (JSONException e) {
                                Logger.error(TAG, e.toString());
                            } catch (NumberFormatException e) {
                                Logger.error(TAG, e.toString());
                            }
                        }
                    }

                    @Override
                    public void onError(String meg, Object recommendInfoObject) {
                        Logger.error(TAG, "get hybrid actual download info fail, msg: " + meg);
                    }
                };
                // First stage of the retry: the card info response's data object becomes a
                // CardRecommandInfo whose download URL is requested next with type 1, passing the
                // info along.
                RequestCallback mCardInfoCallBack = new RequestCallback() {
                    @Override
                    public void onSusscess(String data, int what, Object object) {
                        Logger.info(TAG, "onSuccess:" + data);
                        JSONObject jsonObject = null;
                        try {
                            JSONObject dataObject = new JSONObject(data);
                            jsonObject = dataObject.getJSONObject("data");
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                        // A response without a parsable data object stops the retry here and logs
                        // a parse error.
                        if (jsonObject != null) {
                            CardRecommandInfo info = new CardRecommandInfo(jsonObject);
                            CardRequestClient.request(info.getDownloadUrl(), mCardRpkCallBack, 1, info);

                        } else {
                            Logger.error(TAG, "parse error");
                        }
                    }

                    @Override
                    public void onError(String meg, Object object) {
                        Logger.info(TAG, "onError: get card detail error");
                    }
                };
                // Starts the two-request retry chain with the card type as the id and request type
                // 11; nothing else happens until the callbacks run.
                CardRequestClient.request("https://cards.example/card/info/v1?id=" + mPresenter.getCardType(), mCardInfoCallBack, 11, null);
            }

        }
    };

    /**
     * Stores the context and a self reference used by showMaskingCard, and builds the image
     * options for the headline icon once, with an ARGB_8888 bitmap config and a handler bound to
     * the constructing thread.
     */
    public HybridCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mHybridCard = this;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .a(false)
                .b(false)
                .c(true)
                .d(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .a(new com.nostra13.universalimageloader.core.b.c())
                .handler(new Handler());
        mImageOptions = builder.a();
    }

    /**
     * Finds the header, container and privacy views and attaches listeners; the loading view is
     * inflated once here and reused by each refreshCardView.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mExpandFoldBtn = (ImageView) findViewById(R.id.card_headline_expand);
        mExpandFoldBtn.setOnClickListener(mOnClickListener);
        mCardMoreView = (ClickableImageViewAlpha) findViewById(R.id.card_more_setting_applet);
        // The settings button opens card settings only while a presenter is attached.
        mCardMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    CardSettingsLauncher.launchSettings(mContext, mPresenter.getCardType());
                }
            }
        });
        mContentView = (FrameLayout) findViewById(R.id.hybrid_card_container);
        mPrivacyView = findViewById(R.id.card_privacy_content);
        mPrivacyTipsText = (TextView) mPrivacyView.findViewById(R.id.keyguard_mirafen_card_tips_text);
        mPrivacySettingsView = (TextView) mPrivacyView.findViewById(R.id.keyguard_privacy_settings_enter_text);
        mPrivacyTipsText.setOnClickListener(mOnClickListener);
        mPrivacySettingsView.setOnClickListener(mOnClickListener);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        mLoadingView = inflater.inflate(R.layout.hybrid_card_loading_layout, null);

    }

    /**
     * Called when the launcher moves in or out: moving in on any screen but index 0 posts a card
     * event once per bind, and moving out tells the presenter it left.
     */
    public void fromLauncherInOut(boolean direction) {
        Logger.info(TAG, "fromLauncherInOut: direction: " + direction);
        if (mPresenter != null) {
            // isBound guards the event so repeated move-ins do not resend it until setBound(false)
            // is called on detach.
            if (direction && ViewUtils.getScreenIndex(this) != 0) {
                Logger.info(TAG, "fromLauncherInOut: move in");
                if (!mPresenter.isBound()) {
                    CardEventMessage message = new CardEventMessage(mPresenter.getCardType());
                    message.setSource(mPresenter.getSourceId());
                    message.setExtra(mPresenter.getSourceExtra());
                    org.greenrobot.eventbus.c.a().d(message);
                    mPresenter.setBound(true);
                }
            }
            // Runs for every move-out, bound or not.
            if (!direction) {
                mPresenter.onLeaveLauncher("com.vivo.hiboard");
            }
        }
    }

    /**
     * Hides content when the keyguard locks, this card's privacy switch is off and privacy is
     * enabled; shows it again on unlock, with the fold button restored from enableFold.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage message) {
        Logger.info(TAG, "KeyguardOffOrOnMessage visibility: " + (mContentView != null ? mContentView.getVisibility() : null) + " privacySwitch: "
                + mPrivacySwitch + " locked: " + message.isLocked());

        // All four conditions are needed; for example a lock with mPrivacySwitch true leaves the
        // content visible.
        if (mContentView.getVisibility() == View.VISIBLE && !mPrivacySwitch &&
                PrivacyManager.getInstance().isPrivacyEnabled() && message.isLocked()) {
            mContentView.setVisibility(View.GONE);
            mPrivacyView.setVisibility(View.VISIBLE);
            mExpandFoldBtn.setVisibility(View.GONE);
            ViewUtils.swapVisibility(mPrivacyView, mContentView);
        }

        // Unlocking restores content only if it is hidden, so a visible card is left as is.
        if (mContentView.getVisibility() != View.VISIBLE && !message.isLocked()) {
            mContentView.setVisibility(View.VISIBLE);
            mPrivacyView.setVisibility(View.GONE);
            setExpandFlodBtnVisible();
        }
    }


    /**
     * Stores the card's privacy switch and applies it right away: with the switch off, privacy
     * enabled and the keyguard on, visible content is replaced by the privacy panel.
     */
    public void onPrivacySwitchChange(boolean isPrivacyOpen) {
        Logger.info(TAG, "onPrivacySwitchChange isPrivacyOpen: " + isPrivacyOpen);
        mPrivacySwitch = isPrivacyOpen;
        // Switch off but keyguard not on changes nothing here; the content is hidden later by the
        // lock message.
        if (!mPrivacySwitch && PrivacyManager.getInstance().isPrivacyEnabled()) {
            if (PrivacyManager.getInstance().isPrivacyKeyguardOn() && mContentView.getVisibility() == View.VISIBLE) {
                mContentView.setVisibility(View.GONE);
                mPrivacyView.setVisibility(View.VISIBLE);
                mExpandFoldBtn.setVisibility(View.GONE);
                ViewUtils.swapVisibility(mPrivacyView, mContentView);
            }
        } else if (mContentView.getVisibility() != View.VISIBLE) {
            // Reached when the switch is on or privacy is disabled; a hidden content view is shown
            // again.
            mContentView.setVisibility(View.VISIBLE);
            mPrivacyView.setVisibility(View.GONE);
            setExpandFlodBtnVisible();
        }
    }

    /**
     * Fold button visibility depends only on enableFold; called after privacy hides and then
     * restores the content.
     */
    private void setExpandFlodBtnVisible() {
        if (enableFold == 1) {
            if (mExpandFoldBtn != null) {
                mExpandFoldBtn.setVisibility(View.VISIBLE);
            }
        } else {
            if (mExpandFoldBtn != null) {
                mExpandFoldBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reloads the headline icon only when no drawable is set yet and an icon URL is known, so a
     * loaded icon is not fetched again.
     */
    public void refreshIconIfNeed() {
        ImageView iconView = (ImageView) findViewById(R.id.card_headline_icon);
        Logger.info(TAG, "refreshIconIfNeed, drawable: " + (iconView != null ? iconView.getDrawable() : null));
        if (iconView != null &&
                !TextUtils.isEmpty(iconUrl) &&
                mImageOptions != null &&
                iconView.getDrawable() == null) {
            ImageLoader.getInstance().displayImage(iconUrl, iconView, mImageOptions);
        }
    }

    /**
     * When this view or an ancestor with an id becomes visible, attaches the view to the launcher
     * and sends the bind event once; it also reacts to the launcher hiding.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mPresenter != null) {
            if (changedView.getId() != View.NO_ID) {
                if (visibility == View.VISIBLE) {
                    // In large-screen mode this runs only when MiraFen is enabled. In normal mode
                    // it always runs.
                    if (!ViewUtils.isLargeScreenMode() || ViewUtils.isLargeScreenMode() && ViewUtils.isMiraFenEnabled()) {
                        // Runs in normal mode, or in large-screen mode only when
                        // ViewUtils.isMiraFenEnabled is true, since the condition reduces to that.
                        ViewUtils.attachToLauncher(this);

                        // Same once-per-bind event as in fromLauncherInOut, with source id and
                        // source extra from the presenter.
                        if (!mPresenter.isBound()) {
                            CardEventMessage message = new CardEventMessage(mPresenter.getCardType());
                            message.setSource(mPresenter.getSourceId());
                            message.setExtra(mPresenter.getSourceExtra());
                            org.greenrobot.eventbus.c.a().d(message);
                            mPresenter.setBound(true);
                        }
                    }
                }
            }

            // Matched by the changed view's toString prefix; a GONE view of that class counts as
            // leaving.
            if (visibility == View.GONE && changedView.toString().startsWith("com.evmerel.launcher2")) {
                mPresenter.onLeaveLauncher("com.vivo.hiboard");
            }

            // The more-settings button is hidden for non-custom cards on every visibility change.
            if (!mPresenter.isCustomCard()) {
                mCardMoreView.setVisibility(GONE);
            }
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    /**
     * Clearing bound here lets the next visibility or move-in send the bind event again after
     * reattach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPresenter != null) {
            mPresenter.setBound(false);
            mPresenter.onLeaveLauncher("com.vivo.hiboard");
        }

    }

    /**
     * Clears the message callback before destroying, then drops the reference so later calls do
     * nothing.
     */
    public void destroyCard() {
        if (mCard != null) {
            Logger.info(TAG, "card destroyed:" + title);
            mCard.setMessageCallback(null);
            mCard.destroy();
            mCard = null;
        }
    }

    /**
     * Another card view now owns this card type, so this view releases and drops its presenter;
     * later handlers then skip their presenter paths.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardDetached(CardDetachedMessage message) {
        if (mPresenter != null && message.getCardType() == mPresenter.getCardType()) {
            Logger.info(TAG, "cardType: " + message.getCardType() + ", " + "has already taken by other card, separate presenter");
            mPresenter.release();
            mPresenter = null;
        }
    }

    /**
     * Entry point for loading a card of the given type: checks the engine, reads the card row on a
     * worker thread, then applies privacy and rebuilds the view on the main handler.
     */
    public void startResolveCardView(final int cardType) {
        Context context = null;
        // Large-screen mode uses the application context; otherwise the launcher context, which
        // may be null and is treated as an unavailable engine.
        if (ViewUtils.isLargeScreenMode()) {
            context = MiraFenApplication.getApplication();
        } else {
            context = ViewUtils.getLauncherContext();
        }if (context == null || !EngineVersionUtils.isEngineAvailable(context)) {
            // On a missing engine the failure is reported with the engine version and the method
            // returns before any tag is set or query runs.
            Logger.info(TAG, "engine not available,current versionCode:" + EngineVersionUtils.getEngineVersion(mContext));
            Map<String, String> params = new HashMap<>();
            params.put("exception_id", "engine version:" + (EngineVersionUtils.getEngineVersion(context)));
            if(mPresenter != null){
                params.put("card_id", String.valueOf(mPresenter.getCardType()));
            }
            ReportManager.getInstance().reportEvent(ReportManager.LEVEL_ZERO, "00051|035", params);
            // The missing engine is handled only while a presenter is set.
            if (mPresenter != null) {
                CardRecommandManager.getInstance().handleEngineUnavailable(mContext, mPresenter.getCardType(), false);
            }
            return;
        }
        // Tags the view with the type before loading; onFailed clears this tag again.
        setTag(CARD_TYPE_TAG, Integer.valueOf(cardType));
        final Context finalContext = context;
        // Database access and JSON parsing run off the main thread; every view change is posted
        // back through mHandler.
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                Cursor cur = null;
                try {
                    cur = mContext.getContentResolver().query(MiraFenProvider.cardsUri, new String[] { "hybridPath", "title", "online"},
                            "type=?", new String[] { String.valueOf(cardType) }, null);

                    // With no matching row, path and title keep their previous values and the JSON
                    // below is parsed from them.
                    if (cur != null && cur.getCount() > 0) {
                        cur.moveToFirst();
                        //快应用的地址
                        int pathIndex = cur.getColumnIndexOrThrow("hybridPath");
                        //卡片名称
                        int titleIndex = cur.getColumnIndexOrThrow("title");
                        int onlineIndex = cur.getColumnIndexOrThrow("online");

                        // Writes shared fields from the worker thread; refreshCardView reads them
                        // later on the main thread after the post below.
                        path = cur.getString(pathIndex);
                        title = cur.getString(titleIndex);
                        int online = cur.getInt(onlineIndex);
                        // An online value of -1 marks the card online; any other value marks it
                        // offline.
                        mPresenter.setOnline(online == -1);
                    }
                    // Any parsing or cursor failure falls to the empty catch, so loading continues
                    // with whatever fields were set before the failure.
                    JSONObject pathObject = new JSONObject(path);
                    iconUrl = pathObject.optString("iconUrl");
                    cardMinHeight = pathObject.optString("minHeight");
                    enableFold = pathObject.optInt("enableFold");
                    mRefreshDuraInMobile = pathObject.optInt("refreshDuraInMobile");
                    mRefreshDuraInWlan = pathObject.optInt("refreshDuraInWlan");
                    String hybridPath = pathObject.optString("cardUrl");

                    if (TextUtils.isEmpty(hybridPath) || !hybridPath.startsWith("http")
                            || !hybridPath.endsWith("rpk")) {

                            // At most three repair requests per view, counted over all loads.
                            if (mCorrectTimes < 3) {
                                Logger.error(TAG, "invalid card path: " + path + ", " + "cardType: " + cardType);
                                HybridCardManager.getInstance().repairCardPath(cardType);
                                mCorrectTimes++;
                            }

                    }

                } catch (Exception e) {
                } finally {
                    // The cursor is closed on every path, including after a parse exception.
                    ViewUtils.closeCursor(cur);
                }



                Logger.info(TAG, "HybridCard startResolveCardView, cardType: "+cardType+" ,path==" + path);
                // The engine is initialised with the context chosen above before the view is
                // rebuilt.
                HybridCardEngine.getInstance().init(finalContext);
                // The privacy state is read on this worker thread and applied on the main handler,
                // so it is posted, and runs, before refreshCardView.
                if (ViewUtils.shouldCheckPrivacy(mContext)) {
                    final boolean privacyOpen = CardPrivacyManager.getInstance(mContext).isPrivacyOpen(cardType);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onPrivacySwitchChange(privacyOpen);
                        }
                    });
                }

                // Runs even when the query failed, so the card is created from the previous or
                // default path.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshCardView();
                    }
                });

            }


        };

        ThreadManager.getInstance().post(runnable);

    }

    /**
     * Rebuilds the card on the main thread: header, fold state, container, minimum height, then
     * the card client creates a new card for path and wires its callbacks.
     */
    private void refreshCardView() {

        TextView titleView = (TextView) findViewById(R.id.card_headline_title);
        ImageView iconView = (ImageView) findViewById(R.id.card_headline_icon);

        titleView.setText(title);
        ImageLoader.getInstance().displayImage(iconUrl, iconView, mImageOptions);
        // A rebuilt card always starts folded: if it was expanded, the flag, status and button
        // animation are reset to the folded state.
        if (enableFold == 1) {
            mExpandFoldBtn.setVisibility(View.VISIBLE);
            if (mExpand) {
                mExpand = false;
                mExpandStatus = 0;
                CardAnimationUtils.animateFoldButton(mExpandFoldBtn, true);
            }
        } else {
            mExpandFoldBtn.setVisibility(View.GONE);
        }
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clears any previous card, loading or error view before the new card loads.
        mContentView.removeAllViews();
        // Only the three listed card types show the loading view while the card is created.
        if (mPresenter != null && (mPresenter.getCardType() == 10269 || mPresenter.getCardType() == 10483 || mPresenter.getCardType() == 10519)) {
            mContentView.addView(mLoadingView);
        }

        // Only values ending in "dp" are used: "120dp" becomes 120 and then pixels through dpToPx;
        // "120px" is ignored and "abcdp" throws and is logged.
        if (!TextUtils.isEmpty(cardMinHeight) && cardMinHeight.endsWith("dp")) {
            try {
                int minHeightInDp = Integer.valueOf(cardMinHeight.substring(0, cardMinHeight.length() - 2));
                mContentView.setMinimumHeight((int) PropertyHelper.dpToPx(minHeightInDp));
            } catch (Exception e) {
                Logger.error(TAG, "error getting card height," + e.toString() + " minHeight:" + cardMinHeight);
            }
        }

        // The card client is resumed before every creation, which undoes a pause from an earlier
        // preload.
        CardClient.getInstance().resume();

        // The engine version is put into the query string as source_version.
        int versionCode = HybridCardEngine.getVersionCode(mContext);
        StringBuilder data = new StringBuilder();
        if(mPresenter != null){
            // The query string and card creation are built only while a presenter is attached;
            // without one, the method stops after preparing the container.
            data.append("?__SRC__={")
                    .append("packageName:" + "com.vivo.hiboard" + ",")
                    .append("type:" + "mirafen_card" + ",")
                    .append("extra:{third_st_param:{source_version:" + versionCode + ",")
                    .append("card_id:" + mPresenter.getCardType())
                    .append("}}")
                    .append("}");
            // An earlier card is destroyed before a new one is created, so only the newest card
            // stays live.
            if (mCard != null) {
                Logger.info(TAG, "destroy card before create");
                mCard.destroy();
            }
            final long startResolveTime = SystemClock.elapsedRealtime();
            // The query string is hand-built and not JSON-quoted, e.g.
            // ?__SRC__={packageName:com.vivo.hiboard,type:mirafen_card,extra:{third_st_param:{source_version:1200,card_id:42}}}
            // for version 1200 and type 42.
            CardClient.getInstance().createCard(path, data.toString(), "", new CardListener() {
                @Override
                public void onCreated(final Card card) {
                    Logger.info(TAG, "onCardCreate,cardName:" + title);
                    // Removes the loading view before adding the created card's view.
                    mContentView.removeAllViews();
                    mCard = card;
                    View view = mCard.getView();
                    // A card without a view leaves the container empty and skips the timing report
                    // and callbacks.
                    if (view == null) {
                        Logger.error(TAG, "error getting card view");
                    } else {
                        mContentView.addView(view, lp);
                        // Load time is measured from just before createCard to this callback, in
                        // milliseconds of elapsed realtime.
                        final long endResolveTime = SystemClock.elapsedRealtime();
                        Map<String, String> params = new HashMap<>();
                        //加载时长(ms)
                        params.put("loading_duration", String.valueOf(endResolveTime - startResolveTime));
                        if(mPresenter != null){
                            params.put("card_id", String.valueOf(mPresenter.getCardType()));
                        }
                        ReportManager.getInstance().reportEvent(ReportManager.LEVEL_ZERO, "00050|035", params);
                        setCardMessageCallback();
                        sendMessageToCard();
                        //首次未进入过负一屏时，只预加载一个卡片后暂停卡片加载
                         int cardCount = HiBoardPreferences.getInstance().getInt("hybrid_card_count");
                         // cardCount is read only for the log line; only preloadCount and the two
                         // status values below decide whether to pause.
                         int preloadCount = HiBoardPreferences.getInstance().getInt("hybrid_card_preload_count");
                         int mirafenMainViewStatus = HiBoardPreferences.getInstance().getInt("mirafen_mainview_status");
                         //记录是否曾进入过负一屏：false:未进入过，true:已进入过
                         boolean isEnterMirafenSinceLaunch = HiBoardPreferences.getInstance().getBoolean("enter_since_launch");

                         Logger.info(TAG, "所有快应用卡片数量： " + cardCount + ", 已经预加载卡片数量："
                                 + preloadCount + "，当前负一屏状态： " + mirafenMainViewStatus + "," + " 有没有进入过负一屏：" + isEnterMirafenSinceLaunch);
                        // The preload limit applies only while mirafen_mainview_status is 0 and
                        // the screen has never been entered. The first card created pauses the
                        // engine (count still 0). Every later creation only bumps the counter, so
                        // one created card is enough to pause.
                        if(mirafenMainViewStatus == 0 && !isEnterMirafenSinceLaunch){
                            //没有进入过负一屏，预加载一个卡片停止加载，其他卡片数据不需要加载
                            if(preloadCount == 0){
                                Logger.info(TAG, "invoke pause mathod!!!");
                                CardClient.getInstance().pause();
                            }
                            int count = preloadCount + 1;
                            HiBoardPreferences.getInstance().putInt("hybrid_card_preload_count", count);
                        }
                    }

                }

                // Called by the card to ask whether it may refresh; the interval depends on the
                // network: Wi-Fi and no network both use the WLAN interval, and mobile data uses
                // the mobile one.
                @Override
                public boolean onUpdate() {
                    boolean shouldRefresh = false;
                    sendMessageToCard();
                    // Example: with last refresh at 100000 and now 130000, timePassed is 30000;
                    // with a WLAN interval of 60000 this returns false and leaves mLastRefreshTime
                    // unchanged.
                    long timePassed = Math.abs(SystemClock.elapsedRealtime() - mLastRefreshTime);

                    if (NetworkStateManager.getInstance().isWifi()) {
                        Logger.info(TAG, "onCardUpdate,title:" + title + " ,timePassed:" + timePassed + " ,refreshDuraInWlan:" + mRefreshDuraInWlan);
                        // mLastRefreshTime 0 always allows a refresh, which covers the first
                        // update and the update after a failure.
                        if (timePassed >= mRefreshDuraInWlan || mLastRefreshTime == 0) {
                            shouldRefresh = true;
                            mLastRefreshTime = SystemClock.elapsedRealtime();
                        } else {
                            shouldRefresh = false;
                        }
                    } else if (NetworkStateManager.getInstance().isMobile()) {
                        Logger.info(TAG, "onCardUpdate,title:" + title + " ,timePassed:" + timePassed + " ,refreshDuraInMobile:" + mRefreshDuraInMobile);
                        if (timePassed >= mRefreshDuraInMobile || mLastRefreshTime == 0) {
                            shouldRefresh = true;
                            mLastRefreshTime = SystemClock.elapsedRealtime();
                        } else {
                            shouldRefresh = false;
                        }
                    } else {
                        // With no network the WLAN interval is used and logged under the
                        // off-network label.
                        Logger.info(TAG, "onCardUpdate,title:" + title + " ,timePassed:" + timePassed + " ,refreshDuraOffNetwork:" + mRefreshDuraInWlan);
                        if (timePassed >= mRefreshDuraInWlan || mLastRefreshTime == 0) {
                            shouldRefresh = true;
                            mLastRefreshTime = SystemClock.elapsedRealtime();
                        } else {
                            shouldRefresh = false;
                        }
                    }
                    return shouldRefresh;
                }

                // On failure the error code is reported, the next update is made to refresh, and
                // the type tag is cleared; for the three listed types an error view is shown.
                @Override
                public void onFailed(int i) {
                    Logger.error(TAG, "onCardFail,title:" + title + ",errorCode:" + i);
                    Map<String, String> params = new HashMap<>();
                    params.put("exception_id", "errorCode:" + i);
                    if(mPresenter != null){
                        params.put("card_id", String.valueOf(mPresenter.getCardType()));
                    }
                    ReportManager.getInstance().reportEvent(ReportManager.LEVEL_ZERO, "00052|035", params);
                    // Resetting to 0 makes the next onUpdate return true whatever the interval.
                    mLastRefreshTime = 0;
                    setTag(CARD_TYPE_TAG, null);
                    // The error view is inflated anew on each failure and uses the shared click
                    // listener, which runs the info and download requests and then reloads.
                    if (mPresenter != null && (mPresenter.getCardType() == 10269 || mPresenter.getCardType() == 10483 || mPresenter.getCardType() == 10519)) {
                        Logger.error(TAG, "onCardFail,title:");
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        mErrorView = inflater.inflate(R.layout.hybrid_card_error_layout, null);
                        mErrorView.setOnClickListener(mOnClickListener);
                        mContentView.removeAllViews();
                        mContentView.addView(mErrorView, lp);
                    }
                }

                @Override
                public void onReloadStart() {
                    Logger.info(TAG, "onReloadStart");
                }

                @Override
                public void onReloadEnd() {
                    Logger.info(TAG, "onReloadEnd");
                }
            });
            // The presenter's loadCard runs right after creation has been requested, before
            // onCreated may have fired.
            mPresenter.loadCard();
            // The keyguard listener is installed on the shared card client on each rebuild, so the
            // last built card view receives requests.
            CardClient.getInstance()
                    .setKeyguardListener(new KeyguardListener() {
                        @Override
                        public void requestAuthenticationScreen() {
                            Logger.info(TAG, "requestAuthenticationScreen cardtype: " + mPresenter.getCardType());
                            mIsRequestDismiss = true;
                            PrivacyManager.getInstance().setPrivacyState(false, String.valueOf(mPresenter.getCardType()));
                        }
                    });
        }
    }
    //解锁
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDismissResultMessage(DismissResultMessage message) {
        // Runs on a background thread; only the view whose card asked for authentication forwards
        // the result, and the flag is cleared so each request forwards one result.
        if (mIsRequestDismiss) {
            CardClient.getInstance().notifyKeyguardResult(message.getResult());
            mIsRequestDismiss = false;
        }
    }

    /**
     * Adds the hint overlay only when this view has exactly three children, so a second call while
     * a hint is shown adds nothing.
     */
    public void showMaskingCard(final int type) {
        if(mHybridCard.getChildCount() == 3){
            Logger.info(TAG, "show mask view");
            LayoutInflater inflater = LayoutInflater.from(mContext);
            final View hintView = inflater.inflate(R.layout.card_hint_view_layout, null);
            mHybridCard.addView(hintView);
            hintView.bringToFront();
            ImageView closeImage = (ImageView)hintView.findViewById(R.id.hint_view_close_btn);
            TextView removeBtn = (TextView)hintView.findViewById(R.id.hint_view_remove_btn);
            // Close only removes the hint; remove also tells the presenter to dismiss the hint of
            // the given type.
            if(hintView != null){
                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHybridCard.removeView(hintView);
                    }
                });
                removeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.dismissHint(type);
                        mHybridCard.removeView(hintView);
                    }
                });

            }
        }
    }

    private void moveToBack(View view){
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        viewGroup.bringChildToFront(viewGroup.getChildAt(1));
    }


    /**
     * Folds only when a card exists; the state fields change first and the button animation
     * follows the card's fold call.
     */
    @Override
    protected void foldCard() {
        Logger.info(TAG, "fold card");
        if (mCard != null) {
            mExpand = false;
            mExpandStatus = 0;
            mCard.fold(true);
            CardAnimationUtils.animateFoldButton(mExpandFoldBtn, true);
        } else {
            Logger.error(TAG, "error folding card");
        }
    }

    /**
     * Counterpart of foldCard: marks the card expanded, unfolds it and animates the button to the
     * expanded state.
     */
    @Override
    protected void expandCard() {
        Logger.info(TAG, "expand card");
        if (mCard != null) {
            mExpand = true;
            mExpandStatus = 1;
            mCard.fold(false);
            CardAnimationUtils.animateFoldButton(mExpandFoldBtn, false);
        } else {
            Logger.error(TAG, "error expanding card");
        }
    }

    /**
     * While animating, drawing is clipped to the current actual height so the part beyond it is
     * not drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        if (isAnimating()) {
            Logger.info(TAG, "onDraw: appletcard: height: " + getActualHeight());
            //在执行动画时，只绘制实际视图显示的部分
            canvas.clipRect(0, 0,
                    getWidth(),
                    getActualHeight());
        }
        super.onDraw(canvas);
    }

    /**
     * Any previous presenter is released before being replaced, so one view holds at most one live
     * presenter; passing null just releases the old one.
     */
    public void setPresenter(HybridCardContract.CardPresenter presenter) {
        Logger.info(TAG, "setPresenter, new presenter type：  "+ (presenter != null ? presenter.getCardType() : null));
        if (mPresenter != null) {
            mPresenter.release();
            mPresenter = null;
        }
        mPresenter = presenter;
    }

    public HybridCardContract.CardPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Returns 1 after expandCard and 0 after foldCard or a rebuild.
     */
    public int getExpandStatus() {
        return mExpandStatus;
    }


    public void onNightModeChange(boolean isNightModeOn) {

    }




    /**
     * Installs the click-report callback on the current card; it is called after each successful
     * creation because every new card needs its own callback.
     */
    private void setCardMessageCallback(){
        if(mCard != null){
            mCard.setMessageCallback(new CardMessageCallback() {
                @Override
                public void onMessage(int i, String s) {
                    Logger.info(TAG, "onMessage i:" + i + " s:" + s);
                    // Empty messages are ignored; a positive id carries JSON, any other id carries
                    // the jump target as text.
                    if(!TextUtils.isEmpty(s)){
                        //json数据
                        if(i > 0){
                            // Example: {"key":"click","value":"buy","isJump":false} stores "buy"
                            // and reports the click with an empty jump type and target at once;
                            // isJump defaults to true, which keeps "buy" for the next jump
                            // message.
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String key = jsonObject.optString("key");
                                String value = jsonObject.optString("value");
                                boolean isJump = jsonObject.optBoolean("isJump", true);
                                // Any "click" key replaces the stored button, even if an earlier
                                // one was never reported.
                                if(TextUtils.equals(key, "click")){
                                    mClickButton = value;
                                }
                                if(!isJump){
                                    if(TextUtils.equals(key, "click")){
                                        //jumpType 为空
                                        ReportManager.getInstance().reportCardClick(mPresenter.getCardType(),"",  mPresenter.isCustomCard() ? "1" : "2", mPresenter.getPageId(), mPresenter.getSourceId(),
                                                mPresenter.getSourceExtra(), mClickButton, "", mPresenter.getExtra());
                                        mClickButton = "";
                                    }
                                }
                            } catch (Exception e) {
                                Logger.warn(TAG, "card message call back error", e);
                            }
                        }else {
                            // A target containing "http" is reported as jump type "3", any other
                            // as "1", with the stored button and the target text, and the button
                            // is then cleared.
                            String jumpType;
                            if(s.contains("http")){
                                jumpType = "3";
                            }else {
                                jumpType = "1";
                            }
                            ReportManager.getInstance().reportCardClick(mPresenter.getCardType(),jumpType,  mPresenter.isCustomCard() ? "1" : "2", mPresenter.getPageId(), mPresenter.getSourceId(),
                                    mPresenter.getSourceExtra(), mClickButton, s, mPresenter.getExtra());
                            mClickButton = "";
                        }

                    }
                }
            });
        }
    }

    /**
     * Only card type 10483 gets a message: a JSON object with a single vaid key, sent with message
     * id 0 after creation and on each update request.
     */
    private void sendMessageToCard(){
        if(mPresenter != null && mPresenter.getCardType() == 10483){
            JSONObject jsonObject = new JSONObject();
            try {
                String vaid = IdentifierManager.getVAID(ViewUtils.getAppContext());
                // An empty identifier is sent as an empty string so the key is always present.
                if (TextUtils.isEmpty(vaid)) {
                    Logger.info(TAG, "empty id");
                    vaid = "";
                }
                jsonObject.put("vaid", vaid);
            } catch (JSONException e) {
                Logger.error(TAG, "generate json error:" + e.toString());
            }

            String data = jsonObject.toString();
            Logger.info(TAG, "sendMessage,data:" + data);
            mCard.sendMessage(0, data);
        }
    }

    /**
     * Clears the message callback but keeps the card alive, unlike destroyCard.
     */
    public void removeCardMessage(){
        if(mCard != null){
            mCard.setMessageCallback(null);
        }
    }

}
