/*
 * Builds a card whose body comes from a packaged template at runtime and then keeps that body up
 * to date. startResolveCardView finds the template, either as a cached manifest element or by
 * parsing manifest.xml through a ResourceLoader. AppletViewResolver builds the child views, and
 * the method records the folded and expanded heights, attaches click handling to views that carry
 * an ActionInfo, and keeps the map of template id strings to view ids in mIds. applyUpdate later
 * asks the CardPresenter to split a JSON object into value, function and list updates, and routes
 * each one to the view found through mIds. Expand and fold animate between the two recorded
 * heights. A privacy view replaces the content while the keyguard is locked and this card's
 * privacy switch is off.
 */
package com.vivo.hiboard.card.universalcard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ErrorReporter;
import com.vivo.hiboard.basemodules.report.event.ReportEvent;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.anim.CardAnimationUtils;
import com.vivo.hiboard.basemodules.message.ImageCacheMessage;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.message.CardDownloadMessage;
import com.vivo.hiboard.basemodules.message.CardEventMessage;
import com.vivo.hiboard.basemodules.message.CardDetachedMessage;
import com.vivo.hiboard.basemodules.utils.ViewUtils;
import com.vivo.hiboard.basemodules.utils.CardSettingsLauncher;
import com.vivo.hiboard.basemodules.utils.AppletIconLoader;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.hiboard.card.hybridcard.HybridCardManager;
import com.vivo.hiboard.basemodules.publicwidgets.ClickableImageViewAlpha;
import com.vivo.hiboard.card.universalcard.presenter.CardPresenter;
import com.vivo.hiboard.card.universalcard.nuwaengine.ActionInfo;
import com.vivo.hiboard.card.universalcard.nuwaengine.AppletInfo;
import com.vivo.hiboard.card.universalcard.nuwaengine.AppletManager;
import com.vivo.hiboard.card.universalcard.nuwaengine.AppletManifest;
import com.vivo.hiboard.card.universalcard.nuwaengine.AppletViewResolver;
import com.vivo.hiboard.card.universalcard.nuwaengine.PropertyHelper;
import app.resource.ResourceLoader;
import com.vivo.hiboard.card.universalcard.nuwaengine.update.FunctionUpdateInfo;
import card.json.ListInfo;
import com.vivo.hiboard.card.universalcard.nuwaengine.update.ListItemInfo;
import com.vivo.hiboard.card.universalcard.nuwaengine.update.ListUpdateInfo;
import com.vivo.hiboard.card.universalcard.nuwaengine.update.UpdateValueInfo;
import com.vivo.hiboard.model.PrivacyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Implementing CardComponent lets resolved child components report their visibility changes back
 * through onCardCompomentVisibilityChanged, which resizes the card.
 */
public class AppletCard extends AbstractAppletCardView implements CardComponent {
    /**
     * View-tag key under which startResolveCardView stores the card type on this view at the end
     * of every resolve, whether it succeeded or failed.
     */
    public static final int CARD_TYPE_TAG = 2130837508;
    private static final String TAG = "AppletCard";
    public static final int FOLD_HEIGHT = 372;
    /**
     * Tag key for the per-row map of template id strings to view ids, attached to each list row
     * when it is first inflated so recycled rows can be rebound without parsing again.
     */
    public static int LIST_ITEM_IDS = 2130837506;
    /**
     * Tag key on a list or grid view holding the item list last shown by applyListUpdate; the item
     * click listener reads it to turn a position into an item id.
     */
    public static int LIST_ITEM_DATA = 2130837508;
    public static int VIEW_DATA = 2130837510;

    private AppletInfo mAppletInfo;

    /**
     * True while the card is expanded; the fold button's click reads it to choose between foldCard
     * and expandCard.
     */
    private boolean mExpand = false;
    private int mTotalHeight;
    /**
     * Also the distance used by the expand-view animation, and the amount added to or removed from
     * all heights when a component's visibility changes.
     */
    private int mFliexibleHeight;//异形卡中可以伸展的高度
    /**
     * Both bounds include the headline height and stay 0 until a resolve succeeds; foldCard and
     * expandCard do nothing while either is 0.
     */
    private int mMinHeight = 0;
    private int mMaxHeight = 0;
    private ImageView mExpandFoldBtn;
    /**
     * Replaced by the resolver's id map after each resolve; while it is empty, applyUpdate finds
     * no match and changes no view.
     */
    private HashMap<String, Integer> mIds = new HashMap<String, Integer>();
    /**
     * Holds 1 after expandCard and 0 after foldCard; it is sent in CardEventMessage and in the
     * expand and exposure reports.
     */
    private int mExpandStatus = 0; //whether expand or not
    /**
     * When this is set, expand and fold animate this view by mFliexibleHeight instead of animating
     * the card between its minimum and maximum heights.
     */
    private View mExpandView = null;//扩展区view
    private View mMoreRecommand = null; //检查更多建议
    private DisplayImageOptions mImageOptions;
    private Context mContext;
    private CardPresenter mPresenter;
    private View mCardContainer = null;
    /**
     * The privacy view is shown only when this is false, the privacy feature is enabled and the
     * keyguard is locked.
     */
    protected boolean mPrivacySwitch = true;
    private AlertDialog mCardDialog;
    private View mContentView;
    private View mPrivacyView;
    private TextView mPrivacyTipsText;
    private TextView mPrivacySettingsView;
    private ClickableImageViewAlpha mCardMoreView;
    /**
     * Counts re-resolves triggered by CardDownloadMessage; at 3 no more are started for this view.
     */
    private int mRetryDownloadTime = 0;
    /**
     * Refers to this view so the anonymous hint-view listeners can add and remove views on the
     * card.
     */
    private AppletCard mAppletCard;
    /**
     * Limits reload requests made when manifest.xml cannot be opened to three for this view.
     */
    private int mCorrectTimes = 0;

    /**
     * Set on each resolve from AppletManager for the current rpk; header text, images and list
     * item layouts are all loaded through it.
     */
    private ResourceLoader mResourceLoader;

    /**
     * Shared by the fold button, every action view and the two privacy texts, so it tells them
     * apart by identity or by the tag of the clicked view.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPresenter != null) {
                Logger.i(TAG, "onClick: card status: " + mPresenter.isMasked());
                // A click-disabled presenter stops every branch, including the fold button and the
                // privacy entries.
                if (mPresenter.isClickDisabled()) {
                    return;
                }

                // A masked card only offers the hint overlay; no action or expand runs until the
                // mask is lifted.
                if (mPresenter.isMasked()) {
                    showMaskingCard(mPresenter.getCardType());
                } else {
                    if (v == mExpandFoldBtn) {
                        // Taps during an animation are ignored, so mExpand cannot flip while the
                        // height is still moving.
                        if (!isAnimating()) {
                            if (mExpand) {
                                foldCard();
                                // The second argument is the new state: 0 after folding, 1 after
                                // expanding.
                                ReportManager.getInstance().reportExpandClick(mPresenter.getCardType(), 0,
                                        mPresenter.getReportExtra());
                            } else {
                                expandCard();
                                ReportManager.getInstance().
                                        reportExpandClick(mPresenter.getCardType(), 1, mPresenter.getReportExtra());
                            }
                        }
                    } else if (v.getTag() instanceof ActionInfo) {
                        // Action views receive their ActionInfo as tag in startResolveCardView.
                        ActionInfo action = (ActionInfo) v.getTag();
                        // These matches only add a report; the action itself is still handled
                        // below like any other.
                        if (TextUtils.equals(action.getValue(), "https://theme.vivo.com.cn/api30.do")) {
                            ReportManager.getInstance().reportActionClick(54);
                        }
                        if (TextUtils.equals(action.getValue(), "com.vivo.browser.action.card.news.seemore")) {
                            ReportManager.getInstance().reportSeeMoreClick(56);
                        }

                        if (TextUtils.equals(action.getValue(), "https://browser.vivo.com.cn/client/news/getCardNews.do")) {
                            ReportManager.getInstance().reportNewsClick(56);
                        }

                        // The value id passed here may have been replaced by applyNormalUpdate
                        // since the template was resolved.
                        mPresenter.handleAction(action, action.getValueId());
                    } else if (v == mPrivacyTipsText) {
                        PrivacyManager.getInstance().showPrivacyTips(String.valueOf(mPresenter.getCardType()));
                    } else if (v == mPrivacySettingsView) {
                        // Any failure while starting the privacy screen is logged, and the click
                        // then does nothing further.
                        try {
                            Intent intent = new Intent("com.vivo.hiboard.keyguardprivacy.action");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("cardType", mPresenter.getCardType());
                            PrivacyManager.getInstance().startPrivacyActivity(intent, mContext,
                                    14, String.valueOf(mPresenter.getCardType()));

                            HashMap<String, String> map = new HashMap<>();
                            map.put("card_id", String.valueOf(mPresenter.getCardType()));
                            map.put("button", "1");
                            ReportManager.getInstance().reportEvent(1, 1,
                                    "030|001|01|035", map);
                        } catch (Exception e) {
                            Logger.e(TAG, "can not start KeyguardPrivacyActivity", e);
                        }
                    }
                }

            }
        }
    };

    /**
     * Handles item clicks on resolved lists and grids: the list's plain tag is its ActionInfo and
     * LIST_ITEM_DATA holds the items last shown; with three items, position 2 sends the third
     * item's id, and a position at or beyond the item count is ignored.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Logger.d(TAG, "parent :" + parent + ", tag: " + parent.getTag()
                    + ", listData: " + parent.getTag(LIST_ITEM_DATA));
            Object actionInfo = parent.getTag();
            Object listData = parent.getTag(LIST_ITEM_DATA);

            if (actionInfo instanceof ActionInfo && listData != null) {
                ActionInfo action = (ActionInfo) actionInfo;

                // The tag is set only by applyListUpdate, which always stores an ArrayList of
                // ListItemInfo.
                ArrayList<ListItemInfo> itemsValue = (ArrayList<ListItemInfo>) listData;
                if (position < itemsValue.size()) {
                    ListItemInfo info = itemsValue.get(position);
                    mPresenter.handleAction(action, info.getId());
                }

            }
        }

    };

    /**
     * Builds image options for remote images once per card: ARGB_8888 bitmaps shown with corners
     * rounded by a radius of 12, and a Handler bound to the thread creating the view.
     */
    public AppletCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mAppletCard = this;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .a(false)
                .b(true)
                .c(true)
                .d(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(12))
                .handler(new Handler());
        mImageOptions = builder.build();

        // Setting a listener also makes the card clickable, so taps on its blank areas stop here
        // and do not pass to the views behind it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // consumes clicks on the card itself
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Refreshes the superclass's mViewCardType from the presenter before every touch dispatch,
        // so it follows presenter changes.
        if (mPresenter != null) {
            mViewCardType = mPresenter.getCardType();
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Refuses every focus request made through this overload, so the card never takes focus
        // this way.
        return false;
    }

    @Override
    protected void onFinishInflate() {
        // Looks up the fixed header, container and privacy views; the layout must contain these
        // ids, since they are used without null checks.
        super.onFinishInflate();
        mExpandFoldBtn = (ImageView) findViewById(R.id.card_headline_expand);
        mExpandFoldBtn.setOnClickListener(mOnClickListener);
        mCardContainer = findViewById(R.id.applet_card_layout);

        // Applies the current night-mode alpha as soon as the container exists, instead of waiting
        // for a change notification.
        onNightModeChange(NightModeManager.getInstance().isNightMode());

        mCardMoreView = (ClickableImageViewAlpha) findViewById(R.id.card_more_setting_applet);

        mCardMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    CardSettingsLauncher.launchSettings(mContext, mPresenter.getCardType());
                }
            }
        });

        mContentView = findViewById(R.id.applet_card_container);
        mPrivacyView = findViewById(R.id.card_privacy_content);
        mPrivacyTipsText = (TextView) mPrivacyView.findViewById(R.id.keyguard_mirafen_card_tips_text);
        mPrivacySettingsView = (TextView) mPrivacyView.findViewById(R.id.keyguard_privacy_settings_enter_text);
        mPrivacyTipsText.setOnClickListener(mOnClickListener);
        mPrivacySettingsView.setOnClickListener(mOnClickListener);
    }

    /**
     * Night mode sets the container background alpha to 0xd9 (217 of 255) and day mode to fully
     * opaque 0xff; a container with no background is left unchanged.
     */
    public void onNightModeChange(boolean isNightMode) {
        Drawable background = mCardContainer.getBackground();
        int alpha = isNightMode ? 0xd9 : 0xff;
        if (background != null) {
            background.setAlpha(alpha);
        }
    }

    /**
     * inOut true means the card is moving in; that branch runs only while the window is not yet
     * visible, and it activates an inactive presenter once by posting a CardEventMessage with the
     * expand state.
     */
    public void fromLauncherInOut(boolean inOut) {
        Logger.i(TAG, "fromLauncherInOut: direction: " + inOut);
        if (inOut && ViewUtils.getWindowVisibility(this) != VISIBLE) {
            Logger.i(TAG, "fromLauncherInOut: move in");
            if (mPresenter != null && !mPresenter.isActive()) {
                CardEventMessage cardEvent = new CardEventMessage(mPresenter.getCardType());
                cardEvent.setExpandStatus(mExpandStatus);
                EventBus.getDefault().d(cardEvent);
                mPresenter.setActive(true);
            }
            if (mPresenter != null && mPresenter.getCardType() == 56) {
                ReportManager.getInstance().reportExposure(56, mExpandStatus);
            }
        }

        // Moving out only notifies the caller; the presenter stays active until the view is
        // detached.
        if (!inOut && mPresenter != null) {
            mPresenter.notifyCaller("com.vivo.hiboard");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage message) {
        // Locking hides the content only when it is visible, the privacy switch is off and the
        // feature is enabled; unlocking restores hidden content whatever the switch state.
        Logger.i(TAG, "KeyguardOffOrOnMessage visibility: " + ((mContentView != null) ? mContentView.getVisibility() : null)
                + " privacySwitch: " + mPrivacySwitch + " locked: " + message.isLocked());
        if (mContentView.getVisibility() == View.VISIBLE && !mPrivacySwitch && PrivacyManager.getInstance().isFeatureEnabled()) {
            if (message.isLocked()) {
                mContentView.setVisibility(View.GONE);
                mPrivacyView.setVisibility(View.VISIBLE);
                mExpandFoldBtn.setVisibility(View.GONE);
                // The swap runs after both visibilities are set.
                ViewUtils.swapViews(mPrivacyView, mContentView);
            }
        }

        if (mContentView.getVisibility() != View.VISIBLE && !message.isLocked()) {
            mContentView.setVisibility(View.VISIBLE);
            mPrivacyView.setVisibility(View.GONE);
            // The fold button comes back only if the card has an expandable range.
            setExpandFoldBtnVisible();
        }
    }

    public void onPrivacySwitchChange(boolean privacySwitch) {
        Logger.i(TAG, "onPrivacySwitchChange isPrivacyOpen: " + privacySwitch + " cardType: "
                + ((mPresenter != null) ? mPresenter.getCardType() : -1));
        // The new value is applied at once using the current lock state, so a change made while
        // locked hides the content immediately.
        mPrivacySwitch = privacySwitch;

        if (!mPrivacySwitch && PrivacyManager.getInstance().isFeatureEnabled()) {
            if (PrivacyManager.getInstance().isKeyguardLocked()) {
                if (mContentView.getVisibility() == View.VISIBLE) {
                    mContentView.setVisibility(View.GONE);
                    mPrivacyView.setVisibility(View.VISIBLE);
                    mExpandFoldBtn.setVisibility(View.GONE);
                    ViewUtils.swapViews(mPrivacyView, mContentView);
                }
            }
        } else {
            if (mContentView.getVisibility() != View.VISIBLE) {
                mContentView.setVisibility(View.VISIBLE);
                mPrivacyView.setVisibility(View.GONE);
                setExpandFoldBtnVisible();
            }
        }
    }

    /**
     * The fold button shows only when the card can grow; for example, minimum 300 and maximum 300
     * hides it, while 300 and 460 shows it.
     */
    private void setExpandFoldBtnVisible() {
        if (mMaxHeight > mMinHeight) {
            if (mExpandFoldBtn != null) {
                mExpandFoldBtn.setVisibility(View.VISIBLE);
            }
        } else {
            if (mExpandFoldBtn != null) {
                mExpandFoldBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Ignores visibility changes reported for a changedView with no id; the card only
        // activates its presenter when it becomes visible on an older launcher or on a compatible
        // newer one.
        if (changedView.getId() != -1) {
            if (mPresenter != null && visibility == VISIBLE &&
                    (!ViewUtils.isNewLauncher() || (ViewUtils.isNewLauncher() && ViewUtils.isCompatLauncher()))) {
                // markShown runs on every qualifying visibility change; the event post and
                // setActive run once per inactive period.
                ViewUtils.markShown(this);

                if (!mPresenter.isActive()) {
                    CardEventMessage cardEvent = new CardEventMessage(mPresenter.getCardType());
                    cardEvent.setExpandStatus(mExpandStatus);
                    EventBus.getDefault().d(cardEvent);
                    mPresenter.setActive(true);
                }
            }

        }

        // The exposure report and the caller notification depend on what changedView's toString
        // begins with, so they only run for those ancestors.
        if (visibility == VISIBLE && (changedView.toString().startsWith("com.evmerel.launcher2") || changedView.toString().startsWith("com.vivo.hiboard"))
                && (!ViewUtils.isNewLauncher() || (ViewUtils.isNewLauncher() && ViewUtils.isCompatLauncher()))
                && mPresenter != null && mPresenter.getCardType() == 56) {
            ReportManager.getInstance().reportExposure(56, mExpandStatus);
        }

        if (visibility == GONE && changedView.toString().startsWith("com.evmerel.launcher2") && mPresenter != null) {
            mPresenter.notifyCaller("com.vivo.hiboard");
        }

        // Resets the more-settings button on every visibility change, so it shows only for
        // permanent cards.
        if (mPresenter != null) {
            if (!mPresenter.isPermanent()) {
                mCardMoreView.setVisibility(GONE);
            } else {
                mCardMoreView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Sets the more-settings button directly; the next onVisibilityChanged with a presenter
     * overrides this choice.
     */
    public void changeMoreViewVisibility(boolean visible) {
        if (visible) {
            mCardMoreView.setVisibility(VISIBLE);
        } else {
            mCardMoreView.setVisibility(GONE);
        }
    }

    // left == 0 grows the card by the flexible height, any other value shrinks it
    @Override
    public void onCardCompomentVisibilityChanged(View v, int left) {
        // Posting defers the change until the layout params exist. Both bounds move by the same
        // amount, so the expand range stays the same: for example, min 300 and max 500 with
        // flexible height 80 become 380 and 580 when left is 0.
        post(new Runnable() {
            @Override
            public void run() {
                int addHeight = mFliexibleHeight;
                ViewGroup.LayoutParams params = getLayoutParams();
                if (left == 0) {
                    params.height += addHeight;
                    mMaxHeight += addHeight;
                    mMinHeight += addHeight;
                } else {
                    params.height -= addHeight;
                    mMaxHeight -= addHeight;
                    mMinHeight -= addHeight;
                }

                requestLayout();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach notifies the caller through the presenter.
        if (mPresenter != null) {
            mPresenter.notifyCaller("com.vivo.hiboard");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPresenter != null) {
            // Marking the presenter inactive on detach makes the next visible or moving-in event
            // post a fresh CardEventMessage.
            mPresenter.setActive(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardDetached(CardDetachedMessage e) {
        // Another card now owns this card type, so this view detaches and drops its presenter and
        // stops acting for that type.
        if (mPresenter != null && e.getCardType() == mPresenter.getCardType()) {
            Logger.i(TAG, "cardType: " + e.getCardType() + ", has already taken by other card, separate presenter");
            mPresenter.detach();
            mPresenter = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardDownloadAgain(CardDownloadMessage e) {
        Logger.i(TAG, "card was deleted before, download again success, cardType: " + e.getCardType());
        if (mPresenter != null && e.getCardType() == mPresenter.getCardType()) {
            // Re-resolves only for this card's type when an rpk name is known; the counter is only
            // incremented, so this happens at most three times in this view's life.
            if (!TextUtils.isEmpty(mPresenter.getRpkName()) && mRetryDownloadTime < 3) {
                mRetryDownloadTime++;
                startResolveCardView(mPresenter.getCardType(), mPresenter.getRpkName());
            }
        }
    }

    /**
     * *
     * 解析应用卡片模板文件
     */
    public void startResolveCardView(int cardType, String rpkName) {
        // Resolves the template for rpkName. A missing file on external storage leads to cleanup
        // and a new download. Otherwise the view tree is rebuilt, heights and ids are reset, and
        // the presenter is refreshed. The presenter is used without a null check once the file
        // exists, so it must be set first.
        Logger.i(TAG, "AppletCard startResolveCardView, cardType: " + cardType);

        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        InputStream inputStream = null;
        Element documentElement = null;

        // reset the fold button while the card is expanded
        if (mExpand) {
            // A re-resolve starts folded: the flag and button are reset here, and the height is
            // set back to the minimum once parsing succeeds.
            mExpand = false;
            CardAnimationUtils.rotateFoldButton(mExpandFoldBtn, true);
        }

        // Applets are expected as files named by rpkName under the ".applet" folder at the
        // external storage root.
        String cardPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + ".applet/" + rpkName;
        File cardFile = new File(cardPath);
        if (cardFile.exists()) {
            try {
                AppletManifest manifest = AppletManager.getInstance()
                        .getManifest(rpkName);

                // The loader is fetched before the manifest check because it serves both the
                // fallback parse and the header, image and list loading later.
                mResourceLoader = AppletManager.getInstance().getResourceLoader(rpkName);

                if (manifest != null) {
                    documentElement = manifest.getDocumentElement();
                }

                // Falls back to parsing manifest.xml from the package when AppletManager has no
                // cached element for this rpk.
                if (documentElement == null) {
                    Logger.i(TAG, "documentElement is null");

                    inputStream = mResourceLoader.openStream("manifest.xml");
                    if (inputStream == null) {
                        Logger.w(TAG, "can not found manifest.xml in zip file");

                        // Without a manifest the card is cleared and an error is reported; reload
                        // requests stop after three for this view.
                        AppletViewResolver.removeAllViews(this);
                        ReportEvent reportEvent = new ReportEvent(2, 1, 3, 1, String.valueOf(cardType));
                        ErrorReporter.getInstance().report(reportEvent);

                        if (mCorrectTimes < 3) {
                            mCorrectTimes += 1;
                            // Card types above 10000 go through loadCard and all others through
                            // reloadCard.
                            if (cardType > 10000) {
                                HybridCardManager.getInstance().loadCard(cardType);
                            } else {
                                HybridCardManager.getInstance().reloadCard(cardType);
                            }
                        }

                        return;
                    }
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // Namespace-aware parsing, the same setup applyListUpdate uses for list item
                    // layouts.
                    factory.setNamespaceAware(true);
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    documentElement = builder.parse(inputStream).getDocumentElement();
                }

                // parseXml builds the child views into this card; the AppletHolder read below is
                // taken from this view's APPLET_ACTION tag.
                mAppletInfo = AppletViewResolver.parseXml(mContext, documentElement, this,
                        mResourceLoader, AppletHolder.class);

                if (mAppletInfo != null) {
                    // The headline height is added to both bounds: for example, template heights
                    // 200 and 420 with a 48-pixel headline give 248 and 468, the fold button
                    // shows, and the card starts at 248.
                    int mTitleHeight = this.getResources().getDimensionPixelSize(
                            R.dimen.card_headline_total_height);
                    mMinHeight = mAppletInfo.getMinHeight() + mTitleHeight;
                    mMaxHeight = mAppletInfo.getMaxHeight() + mTitleHeight;
                    mFliexibleHeight = mAppletInfo.getFlexibleHeight();
                    Logger.i(TAG, "mMinHeight: " + mMinHeight + ", mMaxHeight: " + mMaxHeight);

                    if (mMaxHeight > mMinHeight) {
                        if (mExpandFoldBtn != null) { //如果扩展区域有数据
                            mExpandFoldBtn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (mExpandFoldBtn != null) {  //如果扩展区域没有数据
                            mExpandFoldBtn.setVisibility(View.GONE);
                        }
                    }

                    ViewGroup.LayoutParams params = this.getLayoutParams();
                    // Every successful resolve leaves the card at its folded height.
                    params.height = mMinHeight;
                    this.requestLayout();
                }

                AppletHolder holder = (AppletHolder) this.getTag(AppletViewResolver.APPLET_ACTION);
                if (holder != null && holder.actions != null) {
                    HashMap<Integer, ActionInfo> actions = holder.actions;
                    for (Map.Entry<Integer, ActionInfo> entry : actions.entrySet()) {
                        View view = this.findViewById(entry.getKey());
                        // Each action view gets its ActionInfo as tag; lists and grids are left
                        // out because AdapterView rejects setOnClickListener, so their clicks come
                        // through mOnItemClickListener instead.
                        view.setTag(entry.getValue());

                        if (!(view instanceof ListView) && !(view instanceof GridView)) {
                            view.setOnClickListener(mOnClickListener);
                        }
                    }
                }

                if (holder != null && holder.ids != null) {
                    // From here on, applyUpdate can only reach views whose id strings appear in
                    // this map.
                    mIds = holder.ids;

                    for (Map.Entry<String, Integer> entry : holder.ids.entrySet()) {
                        Logger.d(TAG, "id string: " + entry.getKey() + ", id int: " + String.valueOf(entry.getValue()));

                        // A view with this reserved id string becomes the expand view, which
                        // changes how expand and fold animate.
                        if (TextUtils.equals("mirafen_special_expand_view", entry.getKey())) {
                            mExpandView = this.findViewById(entry.getValue());
                        }
                    }
                }


            } catch (ParserConfigurationException e) {
                // Parser setup and XML errors clear the card without an error report; only other
                // exceptions are reported below.
                Logger.e(TAG, "read json error", e);
                mAppletInfo = null;
                AppletViewResolver.removeAllViews(this);
            } catch (SAXException e) {
                Logger.e(TAG, "read json error", e);
                mAppletInfo = null;
                AppletViewResolver.removeAllViews(this);
            } catch (Exception e) {
                Logger.e(TAG, "read json error", e);
                mAppletInfo = null;
                AppletViewResolver.removeAllViews(this);
                ReportEvent reportEvent = new ReportEvent(2, 1, 2, 1, String.valueOf(cardType));
                ErrorReporter.getInstance().report(reportEvent);
            } finally {
                // Clearing the holder tag keeps a later resolve from reading this resolve's
                // actions and ids; the card type tag is written even when the resolve failed.
                setTag(AppletViewResolver.APPLET_ACTION, null);
                setTag(CARD_TYPE_TAG, cardType);

                ViewUtils.closeQuietly(reader);
                ViewUtils.closeQuietly(bufferedReader);
                ViewUtils.closeQuietly(inputStream);
            }

            // After a successful resolve the header shows the template title and the package's
            // icon.png; after a failure it is blanked.
            if (mAppletInfo != null) {

                String title = mAppletInfo.getTitle();
                Logger.d(TAG, "------------title: " + title);

                TextView titleView = (TextView) findViewById(R.id.card_headline_title);
                if (titleView != null) {
                    mResourceLoader.loadText(title, titleView);
                }

                ImageView icon = (ImageView) findViewById(R.id.card_headline_icon);
                mResourceLoader.loadImage("icon.png", icon, 2);
            } else {
                TextView titleView = (TextView) findViewById(R.id.card_headline_title);
                if (titleView != null) {
                    titleView.setText("");
                }

                ImageView iconView = (ImageView) findViewById(R.id.card_headline_icon);
                if (iconView != null) {
                    iconView.setImageBitmap(null);
                }
            }

            if (mAppletInfo != null) {
                // The presenter's package name is replaced only by a non-empty value from the
                // template.
                String packageName = mAppletInfo.getPackageName();
                if (packageName != null && !TextUtils.equals(packageName, "")) {
                    mPresenter.setPackageName(packageName);
                }
            }

            // The refresh runs after both successful and failed resolves.
            mPresenter.refresh();

        } else {
            Logger.w(TAG, "applet file was deleted, download again, path: " + cardPath);
            // The stale applet and its cache are dropped before the download; a later
            // CardDownloadMessage re-resolves the card through onCardDownloadAgain.
            AppletManager.getInstance().deleteApplet(rpkName);
            AppletManager.getInstance().clearCache(rpkName);

            WorldClockInfo.downloadCard(cardType);
        }
    }

    public void showMaskingCard(final int cardType) {
        // The hint is added only when the card has exactly three children; once added, the count
        // is four, so repeated taps do not stack hints until it is removed.
        if (mAppletCard.getChildCount() == 3) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            final View hintView = inflater.inflate(R.layout.card_hint_view_layout, null);
            mAppletCard.addView(hintView);
            hintView.bringToFront();

            ImageView hintCloseBtn = hintView.findViewById(R.id.hint_view_close_btn);
            TextView hintRemoveBtn = hintView.findViewById(R.id.hint_view_remove_btn);

            if (hintView != null) {
                hintCloseBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing removes only the hint and leaves the card as it is.
                        mAppletCard.removeView(hintView);
                    }
                });
                hintRemoveBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing hides the card through the presenter and then takes the hint
                        // away.
                        mPresenter.hideCard(cardType);
                        mAppletCard.removeView(hintView);
                    }
                });
            }
        }

    }

    private void moveToBack(View mask) {
        ViewGroup parent = (ViewGroup) mask.getParent();
        parent.bringChildToFront(parent.getChildAt(1));
    }

    /**
     * Applies one JSON update in three passes: plain values, then functions, then lists. Each
     * entry reaches its view through mIds, so ids the template did not declare are skipped, and a
     * declared id with no matching view is logged.
     */
    public void applyUpdate(JSONObject jsonObject) {
        if (mPresenter != null) {
            Logger.i(TAG, "apply update, cardType: " + mPresenter.getCardType());
            ArrayList<UpdateValueInfo> numUpdates = new ArrayList<UpdateValueInfo>();
            ArrayList<FunctionUpdateInfo> functions = new ArrayList<FunctionUpdateInfo>();
            ArrayList<ListUpdateInfo> listUpdates = new ArrayList<ListUpdateInfo>();

            // The three lists are filled in place by the presenter.
            mPresenter.applyUpdates(jsonObject, numUpdates, functions, listUpdates);

            Logger.i(TAG, "normal update size: " + numUpdates.size());
            if (numUpdates != null && numUpdates.size() > 0) {
                for (int i = 0; i < numUpdates.size(); i++) {
                    UpdateValueInfo info = numUpdates.get(i);
                    String idStr = info.getId();
                    Logger.d(TAG, "applyUpdate, idStr: " + idStr + ", mIds: " + mIds);
                    if (idStr != null && mIds.containsKey(idStr)) {
                        int idValue = mIds.get(idStr);
                        View view = this.findViewById(idValue);
                        if (view != null) {
                            applyNormalUpdate(view, info);
                        } else {
                            Logger.w(TAG, "can not find view :" + idValue);
                        }
                    }
                }
            } else {
                Logger.i(TAG, "jsonObject: " + jsonObject);
            }

            Logger.i(TAG, "functions size: " + functions.size());
            if (functions != null && functions.size() > 0) {
                for (int i = 0; i < functions.size(); i++) {
                    FunctionUpdateInfo functionInfo = functions.get(i);
                    String idStr = functionInfo.getId();

                    boolean special = false;
                    // A function id containing "flexibleHeight" is passed on with special set to
                    // true.
                    if (idStr.indexOf("flexibleHeight") != -1) {
                        special = true;
                    }

                    Logger.d(TAG, "apply function, idStr: " + idStr);
                    if (idStr != null && mIds.containsKey(idStr)) {
                        int idValue = mIds.get(idStr);
                        View view = this.findViewById(idValue);
                        if (view != null) {
                            PropertyHelper.applyFunction(view, functionInfo.getFunction(), this, special);
                        } else {
                            Logger.w(TAG, "can not find view :" + idValue);
                        }
                    }
                }
            }

            Logger.d(TAG, "applyUpdate, size: " + listUpdates.size());
            if (listUpdates != null && listUpdates.size() > 0) {

                for (int i = 0; i < listUpdates.size(); i++) {
                    ListUpdateInfo listUpdate = listUpdates.get(i);
                    String idStr = listUpdate.getId();


                    Logger.d(TAG, "apply listUpdates, idStr: " + idStr + ", mIds: " + mIds);
                    if (idStr != null && mIds.containsKey(idStr)) {
                        int idValue = mIds.get(idStr);
                        View v = this.findViewById(idValue);
                        ArrayList<ListItemInfo> listData;

                        // Only list and grid views take list updates; an id naming any other kind
                        // of view is ignored.
                        if (v instanceof ListView || v instanceof GridView) {
                            listData = new ArrayList<ListItemInfo>();
                            ArrayList<ListItemInfo> listItems = listUpdate.getItems();
                            int count = -1;
                            // The template's display count caps the rows: 8 items with a count of
                            // 5 show the first 5, and 3 items show all 3. The items are copied
                            // into a new list, so the update's own list is not changed.
                            if (v.getTag(AppletViewResolver.LIST_INFO_ID) instanceof ListInfo) {
                                ListInfo listInfo = (ListInfo) v.getTag(AppletViewResolver.LIST_INFO_ID);
                                count = listInfo.getDisplayCount();

                                if (listItems.size() > count) {
                                    listData.addAll(listItems.subList(0, count));
                                } else {
                                    listData.addAll(listItems);
                                }
                            } else {
                                listData.addAll(listItems);
                            }

                            if (v != null) {
                                applyListUpdate(v, listData);
                            } else {
                                Logger.w(TAG, "can not find view :" + idValue);
                            }
                        }
                    }
                }

            }

        }
    }

    /**
     * Clears the view's background before setting text or an image; for images, a value starting
     * with "http", which also matches "https", is fetched remotely and any other value is loaded
     * from the package.
     */
    private void applyNormalUpdate(View view, UpdateValueInfo info) {
        Logger.d(TAG, "applyNormalUpdate, id: " + info.getId());

        if (view.getTag() instanceof ActionInfo) {
            ActionInfo actionInfo = (ActionInfo) view.getTag();
            // Storing the new value id on the view's ActionInfo makes later clicks on this view
            // send it.
            actionInfo.setValueId(info.getValueId());
            view.setTag(actionInfo);
        }
        switch (info.getType()) {
            case TEXT:
                if (view instanceof TextView) {
                    view.setBackground(null);
                    ((TextView) view).setText(info.getValue());
                }
                break;
            case IMAGE:
                if (view instanceof ImageView) {
                    view.setBackground(null);

                    String imagePath = info.getValue();
                    if (imagePath.startsWith("http")) {
                        // Universal Image Loader is used when it has been initialised; otherwise
                        // AppletIconLoader loads the image keyed by this card's hash code, which
                        // onImageCacheFinish later matches.
                        if (ImageLoader.getInstance().isInited()) {
                            Logger.i(TAG, "using uil, value: " + imagePath);
                            ImageLoader.getInstance().displayImage(imagePath, (ImageView) view, mImageOptions);
                        } else {
                            AppletIconLoader.loadIcon(mContext, imagePath,
                                    (ImageView) view, this.hashCode(), true,
                                    mPresenter.getCardType(), 0);
                        }
                    } else {
                        mResourceLoader.loadImage(imagePath, (ImageView) view, 0);
                    }

                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageCacheFinish(ImageCacheMessage event) {
        // Only messages carrying this card's hash code are handled; the image is then loaded again
        // with the fourth argument false, for the same view and URL.
        if (this.hashCode() == event.getHashCode()) {
            if (mPresenter != null) {
                ImageView imageView = event.getImageView();
                String path = event.getUrl();
                AppletIconLoader.loadIcon(mContext, path,
                        imageView, event.getHashCode(), false, mPresenter.getCardType(), 0);
            }
        }
    }

    /**
     * Parses the list's item layout named by its ListInfo tag, then binds the given items to the
     * list or grid. If the layout file is missing or fails to parse, the list is left as it was.
     */
    private void applyListUpdate(View view, ArrayList<ListItemInfo> listData) {
        Logger.d(TAG, "applyListUpdate， need update listItems size: " + ((listData == null) ? 0 : listData.size()));
        InputStream inputStream = null;
        Element documentElement = null;

        ListInfo listInfo = (ListInfo) view.getTag(AppletViewResolver.LIST_INFO_ID);

        inputStream = mResourceLoader.openStream(listInfo.getLayoutFile());
        if (inputStream == null) {
            Logger.w(TAG, "can not find list item layout file, return");
            return;
        }

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        DocumentBuilder builder;
        try {
            builder = factory.newDocumentBuilder();
            documentElement = builder.parse(inputStream).getDocumentElement();
        } catch (Exception e) {
            Logger.e(TAG, "generate xml element error", e);
        } finally {
            ViewUtils.closeQuietly(inputStream);
        }

        if (view instanceof AbsListView && documentElement != null) {
            Logger.d(TAG, "start init listView");
            AbsListView listView = (AbsListView) view;

            ListAdapter adapter;

            // A list that already has an adapter keeps the layout element from its first binding;
            // the layout parsed here is used only when a new adapter is created.
            if (listView.getAdapter() != null) {
                adapter = (ListAdapter) listView.getAdapter();
                adapter.updateData(listData);
            } else {
                Logger.d(TAG, "create a new Adapter");
                adapter = new ListAdapter(mContext, documentElement, listData);
                listView.setAdapter(adapter);
            }

            // Stored for mOnItemClickListener, which turns a clicked position into an item id from
            // this list.
            listView.setTag(LIST_ITEM_DATA, listData);
            listView.setOnItemClickListener(mOnItemClickListener);
            listView.setVerticalScrollBarEnabled(false);

            // Switching to GONE and back to VISIBLE forces a visibility change and a new layout
            // pass on the list.
            listView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void foldCard() {
        // Needs both heights set by a resolve; with either at 0 only a warning is logged and the
        // state stays unchanged.
        if (mMaxHeight != 0 && mMinHeight != 0) {
            Logger.d(TAG, "foldCard, mMinHeight: " + mMinHeight + ", mMaxHeight: " + mMaxHeight);
            mExpand = false;
            mExpandStatus = 0;

            CardAnimationUtils.rotateFoldButton(mExpandFoldBtn, true);

            // Without an expand view the whole card animates from the maximum height back to the
            // minimum height; with one, only that view shrinks by the flexible height.
            if (mExpandView == null) {
                CardAnimationUtils.animateHeight(this, mMinHeight, mMaxHeight, false);
            } else {
                CardAnimationUtils.animateExpandView(this, mExpandView, mFliexibleHeight, false);
            }
        } else {
            Logger.w(TAG, "foldCard but with invalid minHeight or maxHeight, mMaxHeight: " +
                    mMaxHeight + ", mMinHeight: " + mMinHeight);
        }
    }

    @Override
    protected void expandCard() {
        // Mirrors foldCard: the flag and the status are set before the animation starts, so a
        // click during the animation already sees the new state.
        if (mMaxHeight != 0 && mMinHeight != 0) {
            Logger.d(TAG, "expandCard, mMinHeight: " + mMinHeight + ", mMaxHeight: " + mMaxHeight);
            mExpand = true;
            mExpandStatus = 1;
            CardAnimationUtils.rotateFoldButton(mExpandFoldBtn, false);

            if (mExpandView == null) {
                CardAnimationUtils.animateHeight(this, mMinHeight, mMaxHeight, true);
            } else {
                CardAnimationUtils.animateExpandView(this, mExpandView, mFliexibleHeight, true);
            }
        } else {
            Logger.w(TAG, "expandCard but with invalid minHeight or maxHeight, mMaxHeight: " +
                    mMaxHeight + ", mMinHeight: " + mMinHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While animating, drawing is clipped to the current animated height so content below it
        // is not drawn.
        if (isAnimating()) {
            Logger.i(TAG, "onDraw: appletcard: height: " + getActualHeight());
            canvas.clipRect(0, 0, getWidth(), getActualHeight());
        }

        super.onDraw(canvas);
    }

    public ResourceLoader getResourceLoader() {
        return mResourceLoader;
    }

    public void setPresenter(CardPresenter presenter) {
        Logger.i(TAG, "setPresenter, new presenter type：  " + ((presenter != null) ? presenter.getCardType() : null));
        // The previous presenter is detached before the new one is stored, so only one presenter
        // is attached to this card at a time.
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }

        mPresenter = presenter;
    }

    public CardPresenter getPresenter() {
        return mPresenter;
    }

    public int getExpandStatus() {
        return mExpandStatus;
    }

    public AppletInfo getAppletInfo() {
        return mAppletInfo;
    }

    public void setPresenter(Object presenter) {
        // Any object that is not a CardPresenter makes the cast throw ClassCastException.
        setPresenter((CardPresenter) presenter);
    }

    /**
     * Filled by AppletViewResolver during parseXml: ids maps template id strings to view ids, and
     * actions maps view ids to their ActionInfo.
     */
    public static class AppletHolder {
        public HashMap<String, Integer> ids = null;
        public HashMap<Integer, ActionInfo> actions = null;
    }

    /**
     * Inner class, so it uses the card's current mResourceLoader and mPresenter when loading rows.
     */
    public class ListAdapter extends BaseAdapter {

        Element layoutElement;
        Context context;

        ArrayList<ListItemInfo> listData;

        public ListAdapter(Context context, Element layoutElement, ArrayList<ListItemInfo> listData) {
            super();
            this.context = context;
            this.layoutElement = layoutElement;
            this.listData = listData;
        }

        public void updateData(ArrayList<ListItemInfo> listData) {
            // Replaces the whole list by reference and redraws the rows.
            this.listData = listData;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return listData == null ? 0 : listData.size();
        }

        @Override
        public Object getItem(int position) {
            // Item clicks read the list's LIST_ITEM_DATA tag instead of these methods, so they
            // return fixed placeholders.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Logger.d(TAG, "getView, position: " + position);

            parent.requestFocus();
            View item;
            ArrayList<UpdateValueInfo> values = listData.get(position).getData();
            // A new row is built from the template element with its own id map, which is kept on
            // the row so recycled rows can be rebound directly.
            if (convertView == null) {
                HashMap<String, Integer> ids = new HashMap<String, Integer>();
                item = AppletViewResolver.parseListItem(context, layoutElement, mResourceLoader, ids);

                if (item != null) {
                    item.setTag(LIST_ITEM_IDS, ids);

                    bindItemData(item, values);
                }

            } else {
                item = convertView;
                bindItemData(item, values);
            }

            return item;
        }

        private void bindItemData(View convertView, ArrayList<UpdateValueInfo> values) {
            // Works like applyNormalUpdate for row views, but it keeps backgrounds and ignores
            // value entries whose id strings the row layout does not define.
            HashMap<String, Integer> ids = (HashMap<String, Integer>) convertView.getTag(LIST_ITEM_IDS);

            if (values != null && values.size() > 0 && ids != null) {
                for (int i = 0; i < values.size(); i++) {
                    UpdateValueInfo info = values.get(i);
                    String idStr = info.getId();

                    Integer idValue = ids.get(idStr);
                    if (idValue != null) {
                        View view = convertView.findViewById(idValue);
                        switch (info.getType()) {
                            case TEXT:
                                if (view instanceof TextView) {
                                    ((TextView) view).setText(info.getValue());
                                }
                                break;
                            case IMAGE:
                                if (view instanceof ImageView) {
                                    String imagePath = info.getValue();
                                    Logger.d(TAG, "apply image type, url: " + imagePath);

                                    if (imagePath.startsWith("http")) {
                                        // Row images are keyed by the card's hash code, so the
                                        // card's onImageCacheFinish also handles them; unlike
                                        // applyNormalUpdate, remote row images never go through
                                        // Universal Image Loader.
                                        AppletIconLoader.loadIcon(context, imagePath,
                                                (ImageView) view, AppletCard.this.hashCode(), true,
                                                mPresenter.getCardType(), 0);
                                    } else {
                                        mResourceLoader.loadImage(imagePath, (ImageView) view, 0);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }

    }
}
