/*
 * Hosts one remotely loaded hybrid card inside a framed view with a header (title, icon, expand
 * button, more-menu button), a privacy cover for the locked screen, and optional loading and error
 * views. startResolveCardView reads the card's row from a content provider on a background thread
 * and parses its JSON config into fields. It then posts onPrivacySwitchChange and refreshCardView
 * to mHandler; refreshCardView asks CardClient to create the card, and the CardListener callbacks
 * install the card view, attach the message callback and push any pending data. EventBus handlers
 * store theme, spring and dismiss data in shared fields, which are delivered on the next create or
 * update. Most methods do nothing until a presenter has been set.
 */
package com.vivo.hiboard.card.staticcard.hybridcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Canvas;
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

import com.evmerel.account.oauth.OauthResult;
import com.evmerel.account.oauth.b_2;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ClickReporter;
import com.vivo.hiboard.basemodules.report.ErrorEventReporter;
import com.vivo.hiboard.basemodules.report.ReportCategory;
import com.vivo.hiboard.basemodules.report.ReportEvent;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.preference.PreferenceManager2;
import com.vivo.hiboard.basemodules.network.CmSwitchManager;
import com.vivo.hiboard.basemodules.thread.BackgroundHandler;
import com.vivo.hiboard.basemodules.message.CardConfigItem;
import com.vivo.hiboard.basemodules.message.CardDetachedMessage;
import com.vivo.hiboard.basemodules.message.CardThemeMessage;
import com.vivo.hiboard.basemodules.message.CardVisibleMessage2;
import com.vivo.hiboard.basemodules.message.DismissResultMessage;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.message.SpringMessage;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.basemodules.util.CardPositionHelper;
import com.vivo.hiboard.basemodules.util.CardUris;
import com.vivo.hiboard.basemodules.util.HybridUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.staticcard.manager.CardAnimator;
import com.vivo.hiboard.card.staticcard.customcard.common.CustomCardSettingManager;
import com.vivo.mirafen.card.staticcard.universalcard.nuwaengine.PropertyHelper;
import com.vivo.hiboard.card.staticcard.utils.CardPrivacyHelper;
import com.vivo.hiboard.frame.log.Logger;
import com.vivo.hiboard.frame.utils.FoldStateHelper;
import com.vivo.hiboard.frame.utils.ViewUtils;
import com.vivo.hiboard.imageloader.ImageLoader;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.hiboard.typography.config.CardConfigLoader;
import com.vivo.mirafen.ui.widget.imageview.ClickableImageViewAlpha;
import com.vivo.identifier.IdentifierManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.brivirel.card.api.Card;
import org.brivirel.card.api.CardListener;
import org.brivirel.card.api.CardMessageCallback;
import org.brivirel.card.api.KeyguardListener;
import org.brivirel.card.sdk.CardClient;
import org.json.JSONException;
import org.json.JSONObject;

public class HybridCard extends AbstractHybridCardView {
    /**
     * View tag key holding the card type; startResolveCardView sets it and onFailed clears it to
     * null.
     */
    public static final int CARD_TYPE_TAG = R.id.tag_card_type;
    public static int VIEW_DATA = R.id.view_data;

    /**
     * Expand state as a flag and as a number: expandCard sets true/1, while foldCard and
     * refreshCardView reset it to false/0.
     */
    private boolean mExpand = false;
    private int mExpandStatus = 0;
    private View mExpandView = null;
    /**
     * Raw "hybridPath" column, parsed as JSON config and also passed to BaseUtils.getCardUrl. When
     * the query finds no row it keeps its previous value, and parsing an empty string throws into
     * the silent catch, so the config fields are left unchanged.
     */
    private String path = "";
    private String title = "";
    private String iconUrl = "";
    /**
     * Minimum height text such as "120dp"; only values ending in "dp" are applied in
     * refreshCardView.
     */
    private String cardMinHeight = "";
    /**
     * 1 shows the expand/fold button; any other value, including the optInt default 0, hides it.
     */
    private int enableFold = 0;
    /**
     * elapsedRealtime of the last update onUpdate allowed; 0 means none yet, so the next update
     * always passes.
     */
    private long mLastRefreshTime = 0;
    /**
     * Minimum milliseconds between allowed updates on mobile and on WLAN; a missing key gives 0,
     * which lets every update through.
     */
    private long mRefreshDuraInMobile = 0;
    private long mRefreshDuraInWlan = 0;
    /**
     * Value of the last "click" message from the card; attached to the next click report and then
     * cleared.
     */
    private String mClickButton = "";
    /**
     * True lets card content show on the locked screen; false on a secure, locked device swaps the
     * content for mPrivacyView.
     */
    private boolean mPrivacySwitch = true;
    /**
     * Set only when this card asks for the authentication screen, so onDismissResultMessage
     * forwards only results that this view requested.
     */
    private boolean mIsRequestDismiss = false;
    private CalendarContract2.CalendarPresenter mPresenter;
    private Context mContext;
    private int mMinHeight;
    private int mMaxHeight;
    private int mTotalHeight;
    private Card mCard;
    private TextView mPrivacyTipsText;
    private TextView mPrivacySettingsView;
    private ClickableImageViewAlpha mCardMoreView;
    private View mDividerView;
    private AlertDialog mCardDialog;
    /**
     * Self reference used by the anonymous listeners in showMaskingCard to add and remove the hint
     * overlay.
     */
    private HybridCard mHybridCard;
    /**
     * Caps correctCardInfo at three calls for the lifetime of this view, however often an invalid
     * path is read.
     */
    private int mCorrectTimes = 0;
    /**
     * OAuth result JSON, resent on every create and update for card type 10483.
     */
    private String mAuthCode = "";
    /**
     * Pending theme message and its target card type; sendMessageOauthToCard resets them to "" and
     * -1 after any successful send.
     */
    private String mThemePath = "";
    private int mCardId = -1;
    /**
     * Spring message fields; sent only to card type 10519, and cleared after a create or update
     * once deeplink, userId, activityId and taskId are all non-empty.
     */
    private String taskId = "";
    private String userId = "";
    private String activityId = "";
    private String sourcePkg = "";
    private String deeplink = "";
    /**
     * Set from outside; the next onVisibilityChanged pushes the current fold state to a
     * CalendarCardCallback presenter and clears it.
     */
    private boolean isNeedResolveCard = false;
    private boolean isCardAttachToWindow = false;

    private static final String TAG = "HybridCard";
    /**
     * Set by onFailed and reset by refreshCardView and onCreated; fromLauncherInOut uses it to
     * retry card type 11437.
     */
    private boolean mCardLoadFail = false;

    /**
     * Shared by the expand button, the privacy tips text, the privacy settings text and the error
     * view; it acts only on the first three.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks do nothing without a presenter or in edit mode; the expand button is also
            // ignored during an animation.
            if (mPresenter == null || mPresenter.isEditMode()) {
                return;
            }

            // The button flips the current state; the report passes 0 for a fold and 1 for an
            // expand.
            if (v == mExpandFoldBtn) {
                if (isAnimating()) {
                    return;
                }
                if (mExpand) {
                    foldCard();
                    // makes sure the report manager exists
                    ReportManager.getInstance();
                    ClickReporter.getInstance().reportExpandClick(mPresenter.getCardType(), 0,
                            mPresenter.getReportSource());
                } else {
                    expandCard();
                    // makes sure the report manager exists
                    ReportManager.getInstance();
                    ClickReporter.getInstance().reportExpandClick(mPresenter.getCardType(), 1,
                            mPresenter.getReportSource());
                }
            } else if (v == mPrivacyTipsText) {
                // The tips text asks the main module to dismiss the keyguard and return, passing
                // the card type as a string.
                if (mainAppModuleService != null) {
                    mainAppModuleService.dismissKeyguardBackMiraFen(String.valueOf(mPresenter.getCardType()));
                }
            } else if (v == mPrivacySettingsView) {
                // FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an Activity. Any
                // exception from building or starting the intent, or from the report, is only
                // logged.
                try {
                    Intent intent = new Intent("com.vivo.hiboard.keyguardprivacy.action");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("cardType", mPresenter.getCardType());
                    if (mainAppModuleService != null) {
                        mainAppModuleService.startToActivityFromDismiss(intent, mContext, 14, String.valueOf(mPresenter.getCardType()));
                    }

                    // Click report for the privacy settings entry: card_id plus button "1".
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("card_id", String.valueOf(mPresenter.getCardType()));
                    params.put("button", "1");
                    ReportManager.getInstance().reportClickEvent(1, 1,
                            "030|001|01|035", params);
                } catch (Exception e) {
                    Logger.error(TAG, "can not start KeyguardPrivacyActivity", e);
                }
            }
        }
    };
    /**
     * RGB_565 decoding stores two bytes per pixel instead of four; the memory cache stays enabled.
     */
    private RequestOptions mImageOptions;
    private View mLoadingView;
    private View mErrorView;
    private FrameLayout mContentView;
    private View mPrivacyView;
    private View mCardContainer;
    private ImageView mExpandFoldBtn;

    /**
     * Untyped overload; an argument that is not a CalendarPresenter throws ClassCastException.
     */
    public void setPresenter(Object presenter) {
        setPresenter((CalendarContract2.CalendarPresenter) presenter);
    }


    /**
     * mImageOptions is built once here and reused for every icon load.
     */
    public HybridCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mHybridCard = this;
        mImageOptions = new RequestOptions().skipMemoryCache(false)
                .format(DecodeFormat.PREFER_RGB_565);
    }

    /**
     * Refreshes mViewCardType before each touch is handled, so the more-menu click opens the menu
     * for the current card type.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPresenter != null) {
            mViewCardType = mPresenter.getCardType();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Binds header, content and privacy views and wires their listeners. It then applies the
     * current night mode once, after mCardMoreView and mDividerView exist, so that their icon and
     * color get set.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mExpandFoldBtn = findViewById(R.id.card_headline_expand);
        mExpandFoldBtn.setOnClickListener(mOnClickListener);

        mCardMoreView = (ClickableImageViewAlpha) findViewById(R.id.card_more_setting_applet);
        ViewUtils.adjustView(mCardMoreView, 0);
        mCardMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (mPresenter != null) {
                    CustomCardSettingManager.CardMoreMenuManager.getInstance().showMenu(mContext, mViewCardType, mCardMoreView);
                }
            }
        });

        mCardContainer = findViewById(R.id.hybrid_card_layout);
        mContentView = findViewById(R.id.hybrid_card_container);

        mPrivacyView = findViewById(R.id.card_privacy_content);
        mPrivacyTipsText = mPrivacyView.findViewById(R.id.keyguard_mirafen_card_tips_text);
        mPrivacySettingsView = mPrivacyView.findViewById(R.id.keyguard_privacy_settings_enter_text);
        mPrivacyTipsText.setOnClickListener(mOnClickListener);
        mPrivacySettingsView.setOnClickListener(mOnClickListener);

        // Inflated with no parent and kept detached; refreshCardView adds it to mContentView for
        // three card types.
        mLoadingView = LayoutInflater.from(mContext).inflate(R.layout.hybrid_card_loading_layout,null);

        mDividerView = findViewById(R.id.applet_card_header_divider_view);
        ViewUtils.adjustView(mDividerView, 0);

        updateViewByNightmodeChanged(ThemeManager.getInstance().isNightMode());
    }

    /**
     * When entering with part of the view visible, sends one visibility message unless the
     * presenter is already marked exposed. Leaving calls onLeave; entering after a failed load of
     * card type 11437 re-creates the card.
     */
    public void fromLauncherInOut(boolean entering) {
        Logger.info(TAG, "fromLauncherInOut: direction: " + entering);
        if (null == mPresenter) {
            return;
        }

        if (entering && BaseUtils.getVisibleArea(this) != 0) {
            Logger.info(TAG, "fromLauncherInOut: move in");
            if (!mPresenter.isExposed()) {
                CardVisibleMessage2 eventMessaage = new CardVisibleMessage2(mPresenter.getCardType());
                eventMessaage.setCardStatus(mPresenter.getCardStatus());
                eventMessaage.setCardExtra(mPresenter.getCardExtra());
                EventBus.getDefault().d(eventMessaage);
                mPresenter.setExposed(true);
            }
        }

        if (!entering) {
            mPresenter.onLeave("com.vivo.hiboard");
        }

        if (entering && mCardLoadFail && mPresenter.getCardType() == 11437) {
            Logger.info(TAG, "fromLauncherInOut refreshCardView");
            refreshCardView();
        }
    }

    /**
     * Runs on the main thread. With the privacy switch off on a secure device, locking hides
     * visible content behind the privacy view. Any unlock brings the content back and restores the
     * expand button according to enableFold.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage keyguardStateMessage) {
        Logger.info(TAG, "KeyguardOffOrOnMessage visibility: " + (mContentView != null? mContentView.getVisibility():null) + " privacySwitch: " + mPrivacySwitch + " locked: " + keyguardStateMessage.isLocked());

        if (mContentView == null) {
            return;
        }
        if (mContentView.getVisibility() == View.VISIBLE) {
            if (!mPrivacySwitch && mainAppModuleService.getIsDeviceSecure() && keyguardStateMessage.isLocked()) {
                mContentView.setVisibility(View.GONE);
                mPrivacyView.setVisibility(View.VISIBLE);
                mExpandFoldBtn.setVisibility(View.GONE);
                BaseUtils.syncViewHeight(mPrivacyView, mContentView);
            }
        }

        // Checked after the first block, so content hidden there stays hidden, since that case
        // needs a locked state and this one needs an unlocked state.
        if (mContentView.getVisibility() != View.VISIBLE && !keyguardStateMessage.isLocked()) {
            mContentView.setVisibility(View.VISIBLE);
            mPrivacyView.setVisibility(View.GONE);
            setExpandFlodBtnVisible();
        }
    }

    /**
     * Stores the switch, then decides the cover. Switch off, secure device, locked and content
     * visible shows the cover. Switch off, secure but unlocked changes nothing. Switch on, or no
     * service, or an insecure device restores hidden content.
     */
    public void onPrivacySwitchChange(boolean isPrivacyOpen) {
        Logger.info(TAG, "onPrivacySwitchChange isPrivacyOpen: " + isPrivacyOpen);
        mPrivacySwitch = isPrivacyOpen;
        if (!isPrivacyOpen && mainAppModuleService != null && mainAppModuleService.getIsDeviceSecure()) {
            if (mainAppModuleService.getIsKeyguardLocked() && (mContentView.getVisibility() == View.VISIBLE)) {
                mContentView.setVisibility(View.GONE);
                mPrivacyView.setVisibility(View.VISIBLE);
                mExpandFoldBtn.setVisibility(View.GONE);
                BaseUtils.syncViewHeight(mPrivacyView, mContentView);
            }
        } else {
            if (mContentView.getVisibility() != View.VISIBLE) {
                mContentView.setVisibility(View.VISIBLE);
                mPrivacyView.setVisibility(View.GONE);
                setExpandFlodBtnVisible();
            }
        }
    }

    /**
     * Mirrors refreshCardView's rule: the button is visible only when enableFold is 1.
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
     * Loads the header icon only when the view has no drawable yet and an icon URL is known, so an
     * icon already shown is not fetched again.
     */
    public void refreshIconIfNeed() {
        ImageView mIconView = (ImageView) findViewById(R.id.card_headline_icon);
        Logger.info(TAG, "refreshIconIfNeed, drawable: " + (mIconView != null? mIconView.getDrawable():null));
        if (mIconView != null && !TextUtils.isEmpty(iconUrl) && mImageOptions != null && mIconView.getDrawable() == null) {
            ImageLoader.with(mContext).load(iconUrl).apply(mImageOptions).into(mIconView);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mPresenter == null) {
            return;
        }

        // Counts as exposure only for a view with an id turning VISIBLE while the keyguard is
        // hidden, or while it shows and isMiraFenShowing is true. The visibility message itself is
        // sent once per exposed flag.
        if (changedView.getId() != View.NO_ID && visibility == VISIBLE && (!BaseUtils.isKeyguardShowing() || (BaseUtils.isKeyguardShowing() && BaseUtils.isMiraFenShowing()))) {
            BaseUtils.markCardExposed(this);
            if (!mPresenter.isExposed()) {
                CardVisibleMessage2 eventMessaage = new CardVisibleMessage2(mPresenter.getCardType());
                eventMessaage.setCardStatus(mPresenter.getCardStatus());
                eventMessaage.setCardExtra(mPresenter.getCardExtra());
                EventBus.getDefault().d(eventMessaage);
                mPresenter.setExposed(true);
            }
        }

        // View.toString starts with the class name, so this matches views whose class lives under
        // that package prefix.
        if (visibility == View.GONE && changedView.toString().startsWith("com.evmerel.launcher2")) {
            mPresenter.onLeave("com.vivo.hiboard");
        }

        // Hides the more-menu button whenever the presenter disables it; nothing here shows it
        // again.
        if (!mPresenter.isMoreMenuEnabled()) {
            mCardMoreView.setVisibility(View.GONE);
        }

        Logger.info(TAG, "onVisibilityChanged:  isNeedResolveCard = " + isNeedResolveCard + ", title = " + title);
        // The instanceof test is false for null, so only CalendarCardCallback presenters receive
        // the fold state.
        if (isNeedResolveCard && mPresenter != null && mPresenter instanceof CalendarCardCallback) {
            ((CalendarCardCallback) mPresenter).updateFoldState(FoldStateHelper.Companion.getFoldState(mContext));
            isNeedResolveCard = false;
        }
    }

    public void setIsNeedResolveCard(boolean needResolveCard) {
        isNeedResolveCard = needResolveCard;
    }

    public boolean isCardAttachToWindow() {
        return isCardAttachToWindow;
    }

    @Override
    protected void onAttachedToWindow() {
        Logger.info(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        isCardAttachToWindow = true;
    }

    /**
     * Clearing the exposed flag lets the next visibility or launcher entry report exposure again.
     */
    @Override
    protected void onDetachedFromWindow() {
        Logger.info(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        isCardAttachToWindow = false;
        if (mPresenter != null) {
            mPresenter.setExposed(false);
            mPresenter.onLeave("com.vivo.hiboard");
        }
    }

    /**
     * Releases the card 200 ms later on mHandler, detaching its message callback before destroy,
     * and then drops the reference.
     */
    public void destroyCard() {
        if (mCard != null) {
            Logger.info(TAG, "card destroyed:" + title);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCard.setMessageCallback(null);
                    mCard.destroy();
                    mCard = null;
                }
            },200);
        }
    }

    /**
     * Another view now owns this card type, so this view releases and drops its presenter and
     * stops driving it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardDetached(CardDetachedMessage cardDetachedMessage) {
        if (mPresenter != null && cardDetachedMessage.getCardType() == mPresenter.getCardType()) {
            Logger.info(TAG, "cardType: " + cardDetachedMessage.getCardType() + ", has already taken by other card, separate presenter");
            mPresenter.release();
            mPresenter = null;
        }
    }

    /**
     * Resolves and loads the card for cardType. When the engine is available, the content provider
     * query and JSON parsing run on the background handler, and privacy state and refreshCardView
     * are then posted to mHandler. When it is not, only an error event is reported and the card
     * state is set to false.
     */
    public void startResolveCardView(final int cardType) {
        final Context context = AppContextHolder.getContext();
        if (context != null && HybridUtils.isEngineAvailable(context)) {
            HybridCard.this.setTag(HybridCard.CARD_TYPE_TAG, cardType);
            HybridCard.this.setTag(-1895825402, null);

            Runnable loadHybridRunnable = new Runnable() {
                @Override
                public void run() {
                    Cursor cursor = null;
                    try {
                        cursor = mContext.getContentResolver().query(CardUris.CARD_URI,
                                new String[]{"hybridPath", "title", "online"},
                                "type=?", new String[]{String.valueOf(cardType)}, null);
                        // Only the first matching row is used. online == -1 marks the card
                        // offline, and the offline code and message come from the config item with
                        // the same type; if several items match, the last one wins.
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            int pathColumnIndex = cursor.getColumnIndexOrThrow("hybridPath");
                            int titleColumnIndex = cursor.getColumnIndexOrThrow("title");
                            int onlineColumnIndex = cursor.getColumnIndexOrThrow("online");
                            path = cursor.getString(pathColumnIndex);
                            title = cursor.getString(titleColumnIndex);
                            int online = cursor.getInt(onlineColumnIndex);
                            mPresenter.setOffline(online == -1);
                            if (online == -1) {
                                for (CardConfigItem item : CardConfigLoader.loadCardConfigs(mContext)) {
                                    if (item.getCardType() == mPresenter.getCardType()) {
                                        mPresenter.setOfflineCode(item.getOfflineCode());
                                        mPresenter.setOfflineMessage(item.getOfflineMessage());
                                    }
                                }
                            }
                        }
                        // Example: {"cardUrl":"http…x.rpk","enableFold":1,"minHeight":"120dp"}
                        // gives enableFold 1 and cardMinHeight "120dp", and the URL passes. A
                        // cardUrl that is missing, not starting with "http" or not ending in "rpk"
                        // triggers correctCardInfo, at most three times.
                        JSONObject jsonObject = new JSONObject(path);
                        iconUrl = jsonObject.optString("iconUrl");
                        cardMinHeight = jsonObject.optString("minHeight");
                        enableFold = jsonObject.optInt("enableFold");
                        mRefreshDuraInMobile = jsonObject.optInt("refreshDuraInMobile");
                        mRefreshDuraInWlan = jsonObject.optInt("refreshDuraInWlan");
                        String url = jsonObject.optString("cardUrl");
                        if (TextUtils.isEmpty(url) || !url.startsWith("http") || !url.endsWith("rpk")) {
                            if (mCorrectTimes < 3) {
                                Logger.warn(TAG, "invalid card path: " + path + ", cardType: " + cardType);
                                CardAnimator.getInstance().correctCardInfo(cardType);
                                mCorrectTimes++;
                            }
                        }

                    } catch (Exception e) {
                    } finally {
                        BaseUtils.closeCursor(cursor);
                    }

                    Logger.info(TAG, "HybridCard startResolveCardView, cardType: " + cardType + " ,path==" + path);

                    SeriesVideoInfo.getInstance().prepare(context);

                    // Both runnables go to mHandler in this order, so the privacy cover is decided
                    // before refreshCardView builds the card.
                    if (BaseUtils.isPrivacyModeSupported(mContext)) {
                        final boolean privacyOpen = CardPrivacyHelper.getInstance(mContext).isPrivacyOpen(cardType);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onPrivacySwitchChange(privacyOpen);
                            }
                        });
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshCardView();
                        }
                    });
                }
            };
            BackgroundHandler.getInstance().post(loadHybridRunnable);
        } else {
            Logger.info(TAG, "engine not available,current versionCode:" + HybridUtils.getEngineVersionCode(mContext));
            Map<String, String> extraParams = new HashMap<>();
            String id = "engine version:" + HybridUtils.getEngineVersionCode(context);
            extraParams.put("exception_id", id);
            if (mPresenter != null) {
                extraParams.put("card_id", String.valueOf(mPresenter.getCardType()));
            }
            ReportManager.getInstance().reportSingleEvent(0, "00051|035", extraParams);
            // The card state is updated only while a presenter is set.
            if (mPresenter != null) {
                CardPositionHelper.updateCardState(mContext, mPresenter.getCardType(), false);
            }
        }
    }

    /**
     * Main-thread rebuild of the card. It sets header text and icon, stops at the forbidden view,
     * resets the fold state and button, shows a loading view and applies a minimum height. It then
     * destroys any old card and requests a new one from CardClient, whose listener completes the
     * work asynchronously.
     */
    private void refreshCardView() {
        mCardLoadFail = false;
        if (mPresenter == null) {
            Logger.info(TAG, "refreshCardView mPresenter is null");
            return;
        }

        TextView titleView = (TextView) findViewById(R.id.card_headline_title);
        ImageView iconView = (ImageView) findViewById(R.id.card_headline_icon);

        titleView.setText(title);
        ImageLoader.with(mContext).load(iconUrl).apply(mImageOptions).into(iconView);


        // A forbidden card shows the forbidden view and returns before any card is created.
        if (mPresenter.isForbidden()) {
            showForbiddenView(mPresenter.getCardType(), mPresenter.getForbiddenCode(), mPresenter.getForbiddenMessage());
            return;
        }

        // A re-created card starts folded, so an expanded state is reset and the button is rotated
        // back.
        if (enableFold == 1) {
            mExpandFoldBtn.setVisibility(View.VISIBLE);
            if (mExpand) {
                mExpand = false;
                mExpandStatus = 0;
                CustomCardSettingManager.CardAnimationUtils.rotateExpandButton(mExpandFoldBtn, true);
            }
        } else {
            mExpandFoldBtn.setVisibility(View.GONE);
        }

        final FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);

        mContentView.removeAllViews();
        // These three types show the loading view until onCreated or onFailed replaces the
        // content.
        if (mPresenter.getCardType() == 10269 || mPresenter.getCardType() == 10483 || mPresenter.getCardType() == 10519) {
            mContentView.addView(mLoadingView);
        }

        // Example: "120dp" becomes substring "120", and dpToPx(120) becomes the minimum height. A
        // value without the "dp" suffix is ignored, and non-numeric text is caught and logged.
        if (!TextUtils.isEmpty(cardMinHeight) && cardMinHeight.endsWith("dp")) {
            try {
                int minHeight = Integer.valueOf(cardMinHeight.substring(0, cardMinHeight.length() - 2));
                mContentView.setMinimumHeight((int) PropertyHelper.dpToPx(minHeight));
            } catch (Exception e) {
                Logger.warn(TAG, "error getting card height," + e.toString() + " minHeight:" + cardMinHeight);
            }
        }
        // Resumes the client before creating; onCreated may pause it again during preloading.
        CardClient.getInstance().resume();

        StringBuilder sb = new StringBuilder();
        Logger.info(TAG, "refreshCardView cardtype: " + mPresenter.getCardType());
        // Produces
        // ?__SRC__={packageName:com.vivo.hiboard,type:mirafen_card,extra:{third_st_param:{source_version:6162110,card_id:<type>}}},
        // with the three closing braces coming from the "}}" and "}" appends.
        sb.append("?__SRC__=").append("{")
                .append("packageName:com.vivo.hiboard,")
                .append("type:mirafen_card,")
                .append("extra:{third_st_param:{"+"source_version:"+6162110 + ",card_id:" + mPresenter.getCardType())
                .append("}}").append("}");
        // Destroys the previous instance so mCard never holds two live cards.
        if (mCard != null) {
            Logger.info(TAG, "destroy card before create");
            mCard.destroy();
        }
        final long startTime = SystemClock.elapsedRealtime();
        CardClient.getInstance().createCard(BaseUtils.getCardUrl(mContext, path), BaseUtils.buildParams(sb), "",
                new CardListener() {
                    @Override
                    public void onCreated(Card card) {
                        Logger.info(TAG,"onCardCreate,cardName:" + title);
                        mCardLoadFail = false;
                        mContentView.removeAllViews();
                        mCard = card;
                        View cardView = mCard.getView();
                        if (cardView == null) {
                            Logger.warn(TAG, "error getting card view");
                            return;
                        }
                        mContentView.addView(cardView, layoutParams);
                        final long endTime = SystemClock.elapsedRealtime();

                        Map<String, String> extraParams = new HashMap<>();
                        long loadDuration = endTime - startTime;
                        extraParams.put("loading_duration", String.valueOf(loadDuration));
                        if (mPresenter != null) {
                            extraParams.put("card_id", String.valueOf(mPresenter.getCardType()));
                        }
                        ReportManager.getInstance().reportSingleEvent(0, "00050|035", extraParams);

                        // The callback is attached before messages go out. Pending theme and auth
                        // data are sent, and the spring fields are cleared once all four needed
                        // ones were present.
                        setCardMessageCallback();
                        sendMessageToCard();
                        if (!TextUtils.isEmpty(mThemePath) && mCardId != -1) {
                            sendMessageOauthToCard(mThemePath, mCardId);
                        }
                        if (!TextUtils.isEmpty(mAuthCode)) {
                            sendMessageOauthToCard(mAuthCode, 10483);
                        }
                        if (!TextUtils.isEmpty(deeplink) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(activityId) && !TextUtils.isEmpty(taskId)) {
                            deeplink = "";
                            userId = "";
                            activityId = "";
                            taskId = "";
                            sourcePkg = "";
                        }

                        int cardCount = PreferenceManager2.getInstance().getInt("hybrid_card_count");
                        int preLoadCount = PreferenceManager2.getInstance().getInt("hybrid_card_preload_count");
                        int status = PreferenceManager2.getInstance().getInt("mirafen_mainview_status");
                        boolean entered = PreferenceManager2.getInstance().getBoolean("enter_since_launch");
                        Logger.info(TAG, "所有快应用卡片数量： " + cardCount + ", 已经预加载卡片数量：" + preLoadCount + "，当前负一屏状态： " + status + ", 有没有进入过负一屏：" + entered);
                        // Preloading before the main view was ever entered: only the first such
                        // card pauses CardClient. Example: count 0 pauses and stores 1; the next
                        // card sees 1, skips the pause and stores 2.
                        if (status == 0 && !entered) {
                            if (preLoadCount == 0) {
                                Logger.info(TAG, "invoke pause mathod!!!");
                                CardClient.getInstance().pause();
                            }
                            PreferenceManager2.getInstance().putInt("hybrid_card_preload_count", ++preLoadCount);
                        }
                    }

                    @Override
                    public boolean onUpdate() {
                        sendMessageToCard();
                        if (!TextUtils.isEmpty(mThemePath) && mCardId != -1) {
                            sendMessageOauthToCard(mThemePath, mCardId);
                        }
                        if (!TextUtils.isEmpty(mAuthCode)) {
                            sendMessageOauthToCard(mAuthCode, 10483);
                        }
                        if (!TextUtils.isEmpty(deeplink) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(activityId) && !TextUtils.isEmpty(taskId)) {
                            deeplink = "";
                            userId = "";
                            activityId = "";
                            taskId = "";
                            sourcePkg = "";
                        }

                        // Math.abs keeps the difference positive; mLastRefreshTime 0 bypasses the
                        // duration check in every branch.
                        long timePassed = Math.abs(SystemClock.elapsedRealtime() - mLastRefreshTime);
                        if (CmSwitchManager.getInstance().isWifiConnected()) {
                            Logger.info(TAG, "onCardUpdate,title:" + title + " ,timePassed:" + timePassed + " ,refreshDuraInWlan:" + mRefreshDuraInWlan);
                            if (timePassed < mRefreshDuraInWlan && mLastRefreshTime != 0) {
                                return false;
                            } else {
                                mLastRefreshTime = SystemClock.elapsedRealtime();
                                return true;
                            }
                        } else if (CmSwitchManager.getInstance().isMobileConnected()) {
                            Logger.info(TAG, "onCardUpdate,title:" + title + " ,timePassed:" + timePassed + " ,refreshDuraInMobile:" + mRefreshDuraInMobile);
                            if (timePassed < mRefreshDuraInMobile && mLastRefreshTime != 0) {
                                return false;
                            } else {
                                mLastRefreshTime = SystemClock.elapsedRealtime();
                                return true;
                            }
                        } else {
                            Logger.info(TAG, "onCardUpdate,title:" + title + " ,timePassed:" + timePassed + " ,refreshDuraOffNetwork:" + mRefreshDuraInWlan);
                            if (timePassed < mRefreshDuraInWlan && mLastRefreshTime != 0) {
                                return false;
                            } else {
                                mLastRefreshTime = SystemClock.elapsedRealtime();
                                return true;
                            }
                        }
                    }

                    @Override
                    public void onFailed(final int errorCode) {
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.warn(TAG, "onCardFail,title:" + title + ",errorCode:" + errorCode);
                                    mCardLoadFail = true;
                                    Map<String, String> params = new HashMap<>();
                                    params.put("exception_id", "errorCode:" + errorCode);
                                    if (mPresenter != null) {
                                        params.put("card_id", String.valueOf(mPresenter.getCardType()));
                                    }
                                    ReportManager.getInstance().reportSingleEvent(0, "00052|035", params);
                                    mLastRefreshTime = 0;
                                    setTag(CARD_TYPE_TAG, null);
                                    if (mPresenter != null && (mPresenter.getCardType() == 10269 || mPresenter.getCardType() == 10483 || mPresenter.getCardType() == 10519 || mPresenter.getCardType() == 11437)) {
                                        Logger.warn(TAG, "onCardFail,title:");
                                        mErrorView = LayoutInflater.from(mContext).inflate(R.layout.hybrid_card_error_layout,null);
                                        mErrorView.setOnClickListener(mOnClickListener);
                                        // Card type 11437 gets the network tip text; the other
                                        // three get the loading error text.
                                        if (mPresenter.getCardType() == 11437) {
                                            TextView tipsText = mErrorView.findViewById(R.id.load_tips);
                                            tipsText.setText(getResources().getString(R.string.network_abnormal_and_check_wlan));
                                        } else {
                                            TextView tipsText = mErrorView.findViewById(R.id.load_tips);
                                            tipsText.setText(getResources().getString(R.string.game_card_loading_error));
                                        }
                                        mContentView.removeAllViews();
                                        mContentView.addView(mErrorView,layoutParams);
                                    }
                                    ErrorEventReporter.getInstance().reportError(27,
                                            new ReportEvent.ReportEventInfo(), 1,
                                            new ReportCategory.ReportCategoryInfo(), "card = hybrid card;\nerrorCode = " + errorCode, null);
                                }
                            });
                        }
                    }

                    @Override
                    public void onReloadStart() {
                        Logger.info(TAG,"onReloadStart");
                    }

                    @Override
                    public void onReloadEnd() {
                        Logger.info(TAG,"onReloadEnd");
                    }
                });
            // Called once the create request has been issued.
            mPresenter.onCardLoad();
            // When the card asks for authentication, it records the request and asks the main
            // module to dismiss the keyguard; the outcome returns through onDismissResultMessage.
            CardClient.getInstance().setKeyguardListener(new KeyguardListener() {
                @Override
                public void requestAuthenticationScreen() {
                    Logger.info(TAG, "requestAuthenticationScreen cardtype: " + mPresenter.getCardType());
                    mIsRequestDismiss = true;
                    if (mainAppModuleService != null) {
                        mainAppModuleService.requestDismiss(false, String.valueOf(mPresenter.getCardType()));
                    }
                }
            });
    }

    /**
     * Runs on a background thread. It forwards the keyguard result only for this view's own
     * request and then clears the flag. The trace report's status is the card type, or
     * "hybrid_card" without a presenter.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDismissResultMessage(DismissResultMessage keyguardDismissMessage) {
        if (!mIsRequestDismiss) {
            return;
        }
        CardClient.getInstance().notifyKeyguardResult(keyguardDismissMessage.getResult());
        mIsRequestDismiss = false;

        Map<String, String> params = new HashMap<>();
        String cardType = "hybrid_card";
        if (mPresenter != null) {
            cardType = String.valueOf(mPresenter.getCardType());
        }
        params.put("status", cardType);
        params.put("entrance_status", "2");

        ReportManager.getInstance().reportTraceEvent(1, 0,
                "030|002|176|035", params);
    }

    /**
     * Overlays a hint view on top of the card. Close only removes the overlay; remove first asks
     * the presenter to remove the card of cardType.
     */
    public void showMaskingCard(final int cardType) {
        Logger.info(TAG, "show mask view");

        final View mHintView = LayoutInflater.from(mContext).inflate(R.layout.card_hint_view_layout, null);
        mHybridCard.addView(mHintView);
        mHintView.bringToFront();
        ImageView closeBtn = (ImageView) mHintView.findViewById(R.id.hint_view_close_btn);
        TextView removeBtn = (TextView) mHintView.findViewById(R.id.hint_view_remove_btn);

        if (mHintView != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHybridCard.removeView(mHintView);
                }
            });
            removeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.removeCard(cardType);
                    mHybridCard.removeView(mHintView);
                }
            });
        }
    }

    /**
     * Clears the content at once and then runs the full resolve and load again.
     */
    public void reload(final int cardType) {
        Logger.info(TAG, "reload: ");
        mContentView.removeAllViews();
        startResolveCardView(cardType);
    }

    /**
     * Builds {"from":"mirafen","cardpath":…} for a matching card type and only stores it; it is
     * sent on the card's next create or update.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCardThemeChange(CardThemeMessage themeMessage) {
        if (mPresenter != null) {
            if (mPresenter.getCardType() == themeMessage.getCardType()) {
                JSONObject json = new JSONObject();
                try {
                    json.put("from", "mirafen");
                    json.put("cardpath", themeMessage.getCardPath());
                } catch (JSONException e) {
                }
                Logger.info(TAG, "HyBridCardThemeMessage:" + json.toString());
                mThemePath = json.toString();
                mCardId = themeMessage.getCardType();
            }
        }
    }

    /**
     * Raises the child at index 1 of target's parent to the top of the parent's z-order; target
     * only selects the parent.
     */
    private void moveToBack(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        parent.bringChildToFront(parent.getChildAt(1));
    }

    /**
     * Does nothing but log when no card exists, so the expand state and button then stay
     * unchanged.
     */
    @Override
    protected void foldCard() {
        Logger.info(TAG, "fold card");
        if (mCard != null) {
            mExpand = false;
            mExpandStatus = 0;
            mCard.fold(true);
            CustomCardSettingManager.CardAnimationUtils.rotateExpandButton(mExpandFoldBtn, true);
        } else {
            Logger.warn(TAG, "error folding card");
        }
    }

    /**
     * fold(false) unfolds the card; the state changes only when a card exists.
     */
    @Override
    protected void expandCard() {
        Logger.info(TAG, "expand card");
        if (mCard != null) {
            mExpand = true;
            mExpandStatus = 1;
            mCard.fold(false);
            CustomCardSettingManager.CardAnimationUtils.rotateExpandButton(mExpandFoldBtn, false);
        } else {
            Logger.warn(TAG, "error expanding card");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While animating, drawing is clipped to the animated height, so content below it is not
        // painted.
        if (isAnimating()) {
            Logger.info(TAG, "onDraw: appletcard: height: " + getActualHeight());
            canvas.clipRect(0, 0, getWidth(),
                    getActualHeight());
        }
        super.onDraw(canvas);
    }

    /**
     * Releases the current presenter before replacing it. A CalendarCardCallback also gets the
     * fold state and whether the screen is portrait.
     */
    public void setPresenter(CalendarContract2.CalendarPresenter presenter) {
        Logger.info(TAG, "setPresenter, new presenter type：  " + (presenter != null? presenter.getCardType() : null));

        if (mPresenter != null) {
            mPresenter.release();
            mPresenter = null;
        }

        mPresenter = presenter;


        if (mPresenter != null && mPresenter instanceof CalendarCardCallback) {
            ((CalendarCardCallback) mPresenter).setFoldState(FoldStateHelper.Companion.getFoldState(mContext));
            ((CalendarCardCallback) mPresenter).setPortrait(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public CalendarContract2.CalendarPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * 0 when folded, 1 when expanded.
     */
    public int getExpandStatus() {
        return mExpandStatus;
    }

    public void onNightModeChange(boolean isNightMode) {
        updateViewByNightmodeChanged(isNightMode);
    }

    /**
     * Chooses the card background and more-icon pair for the mode; the divider color comes from
     * the theme-specific color resource.
     */
    private void updateViewByNightmodeChanged(boolean isNightMode) {
        if (isNightMode) {
            setBackgroundResource(R.drawable.card_bg_night);
            if (mCardMoreView != null) {
                mCardMoreView.setImageResource(R.drawable.card_title_more_icon_white);
            }
        } else {
            setBackgroundResource(R.drawable.card_bg);
            if (mCardMoreView != null) {
                mCardMoreView.setImageResource(R.drawable.card_title_more_icon);
            }
        }

        if (mDividerView != null) {
            mDividerView.setBackgroundColor(getResources().getColor(isNightMode ? R.color.card_headline_view_divider_night_color : R.color.card_headline_view_divider_color, null));
        }
    }

    /**
     * Messages with i > 0 are JSON commands carrying key, value, isJump and goal. i <= 0 is a jump
     * click whose payload is reported as is, with click type "3" when it contains "http" and "1"
     * otherwise, for example "http…/page" gives "3".
     */
    private void setCardMessageCallback() {
        if (mCard != null) {
            mCard.setMessageCallback(new CardMessageCallback() {
                @Override
                public void onMessage(int i, String s) {
                    Logger.info(TAG, "onMessage i:" + i + " s:" + s);
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    if (i > 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String key = jsonObject.optString("key");
                            String value = jsonObject.optString("value");
                            // isJump defaults to true. Only non-jump click messages report at
                            // once; a jump click keeps its value in mClickButton for the later i
                            // <= 0 report.
                            boolean isJump = jsonObject.optBoolean("isJump", true);
                            String goal = jsonObject.optString("goal");
                            Logger.info(TAG, "goal" + goal);

                            if (TextUtils.equals(key,"click")) {
                                mClickButton = value;
                            }
                            if (!isJump) {
                                if (TextUtils.equals(key, "click")) {
                                    ClickReporter.getInstance().reportCardClick(mPresenter.getCardType(), "",
                                            mPresenter.isMoreMenuEnabled() ? "1" : "2", mPresenter.getCardPosition(), mPresenter.getCardStatus(),
                                            mPresenter.getCardExtra(), mClickButton, "",
                                            mPresenter.getReportSource());
                                    mClickButton = "";
                                }
                            }

                            // A goal containing "petAuthorization" with a logged-in account starts
                            // the OAuth flow. On success, the code and status code go into
                            // mAuthCode and are sent to card type 10483.
                            if (goal.contains("petAuthorization") && AccountManager.getInstance().isLogin()) {
                                Logger.info(TAG, "onMessage i:" + i + " s:" + s);
                                new com.evmerel.account.oauth.a_2.a_3((Activity) AppContextHolder.getContext()).a("APP_ID_PLACEHOLDER").b("https://oauth-redirect.example").a(false).a().a(new b_2() {
                                    @Override
                                    public void a(OauthResult bbkAccountsResult) {
                                        JSONObject json = new JSONObject();
                                        try {
                                            json.put("code", bbkAccountsResult.b());
                                            json.put("statuscode", bbkAccountsResult.a());
                                        } catch (JSONException e) {
                                            Logger.info(TAG, "onMessage i:" + e);
                                        }
                                        mAuthCode = json.toString();
                                        sendMessageOauthToCard(json.toString(), 10483);
                                    }

                                    @Override
                                    public void a() {

                                    }

                                    @Override
                                    public void b() {

                                    }
                                });
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, "card message call back error", e);
                        }
                    } else {
                        String clickType = "1";
                        if (s.contains("http")) {
                            clickType = "3";
                        }
                        ClickReporter.getInstance().reportCardClick(mPresenter.getCardType(), clickType,
                                mPresenter.isMoreMenuEnabled() ? "1" : "2", mPresenter.getCardPosition(), mPresenter.getCardStatus(),
                                mPresenter.getCardExtra(), mClickButton, s, mPresenter.getReportSource());
                        mClickButton = "";
                    }
                }
            });
        }
    }

    /**
     * Sends one startup message. Type 10483 gets {"vaid":id}, with "" when no id is available.
     * Type 10519 gets the spring fields only when deeplink, userId, taskId and activityId are all
     * non-empty, and otherwise nothing. Any other type falls through and sends "". Nothing is sent
     * while mCard is null.
     */
    private void sendMessageToCard() {
        if (mPresenter == null) {
            return;
        } else {
            Logger.info(TAG, "messageCard" + mPresenter.getCardType());
        }
        Logger.info(TAG, "sendMessage,mPresenter.getSchema():" + mPresenter.getCardType());
        JSONObject json = new JSONObject();
        String data = "";
        switch (mPresenter.getCardType()) {
            case 10483:
                try {
                    String vaid = IdentifierManager.getVAID(AppContextHolder.getContext());
                    if (TextUtils.isEmpty(vaid)) {
                        Logger.info(TAG, "empty id");
                    } else {
                        data = vaid;
                    }
                    json.put("vaid", data);
                } catch (JSONException e) {
                    Logger.warn(TAG, "generate json error:" + e.toString());
                }
                data = json.toString();
                Logger.info(TAG, "sendMessage,data:" + data);
                break;
            case 10519:
                if (!TextUtils.isEmpty(deeplink)) {
                    if (!TextUtils.isEmpty(userId)) {
                        if (!TextUtils.isEmpty(taskId)) {
                            if (!TextUtils.isEmpty(activityId)) {
                                try {
                                    json.put("deeplink", deeplink);
                                    json.put("userId", userId);
                                    json.put("activityId", activityId);
                                    json.put("taskId", taskId);
                                    json.put("source", sourcePkg);
                                } catch (JSONException e) {
                                    Logger.warn(TAG, "generate json error1:" + e.toString());
                                }
                                data = json.toString();
                                Logger.info(TAG, "sendMessage,data:" + data);
                                break;
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
        }
        if (mCard != null) {
            mCard.sendMessage(0, data);
        }
    }

    /**
     * Sends only when the presenter's type equals cardType. Re-parsing checks that the text is
     * JSON: valid text is sent and clears the pending theme fields, and invalid text sends null
     * instead.
     */
    private void sendMessageOauthToCard(String json, int cardType) {
        if (mPresenter != null && mPresenter.getCardType() == cardType) {
            if (mCard != null) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String config = jsonObject.toString(); // 进行JSON格式化
                    mCard.sendMessage(0, config);
                    mThemePath = "";
                    mCardId = -1;
                } catch (JSONException e) {
                    mCard.sendMessage(0, null);
                    Logger.warn(TAG, "generate json error:" + e.toString());
                }
            }
        }
    }

    public void removeCardMessage() {
        if (mCard != null) {
            mCard.setMessageCallback(null);
        }
    }

    /**
     * Runs on a background thread and keeps the fields even when no card exists yet, so onCreated
     * can still deliver them.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSpringMessageArrived(SpringMessage springMessage) {
        Logger.info(TAG, "message:" + springMessage.cardType);
        if (mPresenter != null) {
            if (mPresenter.getCardType() == springMessage.cardType) {
                taskId = springMessage.taskId;
                activityId = springMessage.activityId;
                userId = springMessage.userId;
                sourcePkg = springMessage.sourcePkg;
                deeplink = springMessage.deeplink;
                sendMessageToCard();
            }
        }
    }

    @Override
    public ViewGroup getContentView() {
        return mContentView;
    }

    @Override
    public void onClickRemoveBtn(int cardType) {
        Logger.info(TAG, "onClickRemoveBtn: ");
        if (mPresenter != null) {
            mPresenter.removeCard(cardType);
        }
    }

    /**
     * Uses the white more icon while the forbidden background shows and the normal icon otherwise.
     */
    @Override
    public void setForbiddenBg(boolean show) {
        super.setForbiddenBg(show);
        Logger.info(TAG, "setForbiddenBg: ");
        if (show) {
            if (mCardMoreView != null) {
                mCardMoreView.setImageResource(R.drawable.card_title_more_icon_white);
            }
        } else {
            if (mCardMoreView != null) {
                mCardMoreView.setImageResource(R.drawable.card_title_more_icon);
            }
        }
    }

    /**
     * Clears the content, re-applies the current theme and resolves the card again.
     */
    @Override
    public void resetContentView(final int cardType) {
        super.resetContentView(cardType);
        Logger.info(TAG, "resetContentView: ");
        mContentView.removeAllViews();
        updateViewByNightmodeChanged(ThemeManager.getInstance().isNightMode());
        reload(cardType);
    }

    /**
     * A forbidden card cannot be expanded, so the fold button is hidden.
     */
    @Override
    public void showForbiddenView(int cardType, int forbiddenCode, String forbiddenMessage) {
        super.showForbiddenView(cardType, forbiddenCode, forbiddenMessage);
        if (mExpandFoldBtn != null) {
            mExpandFoldBtn.setVisibility(View.GONE);
        }
    }

}
