/*
 * Builds a card's body at runtime from a downloaded applet package and then fills it with JSON
 * data. startResolveCardView finds the package in storage and gets the manifest's root element,
 * from the AppletManager cache or by parsing manifest.xml through the package's ResourceLoader.
 * AppletViewResolver turns that element into child views and leaves an AppletHolder tag that maps
 * script id strings to view ids and view ids to ActionInfo click actions. applyUpdate has the
 * presenter split JSON into value, function and list updates, which reach views through that id
 * map and the package's ResourceLoader. Heights taken from AppletInfo drive fold and expand, and a
 * privacy view replaces the content on a locked secure keyguard. A presenter must be bound before
 * startResolveCardView, and views exist only after it, so it must run before applyUpdate.
 */
package com.vivo.hiboard.card.staticcard.universalcard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.executor.ExecutorManager;
import com.vivo.hiboard.basemodules.message.CardDetachedMessage;
import com.vivo.hiboard.basemodules.message.CardDownloadAgainMessage;
import com.vivo.hiboard.basemodules.message.CardVisibleMessage2;
import com.vivo.hiboard.basemodules.message.ImageCacheMessage;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.report.ClickReporter;
import com.vivo.hiboard.basemodules.report.ErrorEventReporter;
import com.vivo.hiboard.basemodules.report.ReportCategory;
import com.vivo.hiboard.basemodules.report.ReportEvent;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.staticcard.customcard.common.helper.CardAnimationUtils;
import com.vivo.hiboard.card.staticcard.customcard.common.helper.CardMoreMenuManager;
import com.vivo.hiboard.card.staticcard.manager.CardAnimator;
import com.vivo.mirafen.card.staticcard.universalcard.nuwaengine.ActionInfo;
import com.vivo.hiboard.card.staticcard.universalcard.nuwaengine.AppletElement;
import com.vivo.hiboard.card.staticcard.universalcard.nuwaengine.AppletInfo;
import com.vivo.hiboard.card.staticcard.universalcard.nuwaengine.AppletManager;
import com.vivo.mirafen.card.staticcard.universalcard.nuwaengine.AppletViewResolver;
import com.vivo.mirafen.card.staticcard.universalcard.nuwaengine.PropertyHelper;
import app.resource.ResourceLoader;
import com.vivo.hiboard.card.staticcard.universalcard.nuwaengine.update.FunctionUpdate;
import card.json.ListInfo;
import com.vivo.hiboard.card.staticcard.universalcard.nuwaengine.update.ListItemUpdate;
import com.vivo.hiboard.card.staticcard.universalcard.nuwaengine.update.ListUpdate;
import com.vivo.hiboard.card.staticcard.universalcard.nuwaengine.update.UpdateValueInfo;
import com.vivo.hiboard.card.staticcard.universalcard.presenter.AppletPresenter;
import com.vivo.hiboard.imageloader.ImageLoader;
import com.vivo.mirafen.permission.PermissionManager;
import com.vivo.hiboard.storage.FileManager;
import com.vivo.mirafen.util.RoundedCornersTransform;
import com.vivo.mirafen.ui.widget.imageview.ClickableImageViewAlpha;
import com.vivo.hiboard.ui.widget.utils.DensityUtils;
import com.vivo.hiboard.utils.log.HiLogger;
import com.vivo.hiboard.utils.view.ViewUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 小程序卡片
 */
public class AppletCard extends AbstractAppletCardView implements CardCallback {

    private static final String TAG = "AppletCard";
    /**
     * Pixel and sp sizes that applyUpdate reloads from resources on every call; applyNormalUpdate
     * and setIThemeTab use them to resize book, calendar and theme views, and they stay zero until
     * the first applyUpdate.
     */
    private int bookImageWidth;
    private int bookImageHeight;
    private int calendarDaySize;
    private int calendarFeatureSize;
    private int calendarFeatureWidth;
    private int iThemeBannerWidth;
    private int iThemeTabWidth;
    /**
     * Keys for View.setTag(int, Object). LIST_ITEM_DATA and CARD_TYPE_TAG hold the same value, so
     * they stay apart only because list data is stored on list views and the card type on this
     * card.
     */
    public static int VIEW_DATA = 2130837510;
    public static int LIST_ITEM_IDS = 2130837506;
    public static int LIST_ITEM_DATA = 2130837508;
    public static final int CARD_TYPE_TAG = 2130837508;

    //卡片最大高度
    private int mMaxHeight;
    //卡片最小高度
    private int mMinHeight;
    //脚本内标记独特点
    private HashMap<String, Integer> mIds = new HashMap<String, Integer>();
    //卡片展开收缩时候的高度
    private int mFliexibleHeight;
    //卡片是否展开收缩时
    private boolean mExpand = false;

    public static final int FOLD_HEIGHT = 372;

    //0-折叠状态 1-展开状态
    private int mExpandStatus = 0;
    private AlertDialog mCardDialog;
    /**
     * Set from a special expand-view id in the script; when present, fold and expand animate only
     * this view by mFliexibleHeight instead of moving the whole card between mMinHeight and
     * mMaxHeight.
     */
    private View mExpandView = null;
    /**
     * Looked up only when the card type is 207; its tint follows night mode in
     * updateViewByNightmodeChanged, and applyUpdate reapplies that tint whenever it is set.
     */
    private ImageView mIvRefresh = null;

    private View mMoreRecommand = null;
    private View mCardContainer = null;

    /**
     * Starts true; while it is false on a secure device, a locked keyguard swaps the content view
     * for the privacy view.
     */
    protected boolean mPrivacySwitch = true;
    /**
     * Counts re-resolves triggered by CardDownloadAgainMessage; it stops at 3 and nothing in this
     * class lowers it, so each instance retries at most three times.
     */
    private int mRetryDownloadTime = 0;
    /**
     * Counts correction requests sent to CardAnimator after a failed resolve, capped at 3 in the
     * same way as the download retries.
     */
    private int mCorrectTimes = 0;
    /**
     * True while the storage-permission tips are shown in place of the card body;
     * fromLauncherInOut checks it to resolve again once the permission has been granted.
     */
    private boolean isShowGetStoragePermissionTips = false;

    private ViewGroup mContentView;

    /**
     * The Glide request options are built once and reused for every http image in
     * applyNormalUpdate: a RoundedCornersTransform with 4 on each corner, the same default
     * drawable passed to three option calls, and RGB_565 decoding, which uses two bytes per pixel
     * instead of four for ARGB_8888.
     */
    public AppletCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mAppletCard = this;
        mImageOptions = new RequestOptions()
                .a(new RoundedCornersTransform(4, 4, 4, 4))
                .b(false)
                .c(mContext.getResources().getDrawable(R.drawable.default_expand_card, null))
                .b(mContext.getResources().getDrawable(R.drawable.default_expand_card, null))
                .a(mContext.getResources().getDrawable(R.drawable.default_expand_card, null))
                .format(DecodeFormat.PREFER_RGB_565);
        // An empty listener still makes the card clickable, so taps on blank areas of the card are
        // consumed here instead of falling through.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * True gives the fold description and false the expand description. The click handler passes
     * the flag as it stands before toggling, so the text matches the action being started.
     */
    private void setDescription(boolean mExpand) {
        if (mExpand) {
            mExpandFoldBtn.setContentDescription(mContext.getResources().getString(R.string.expandable_text_fold));
        } else {
            mExpandFoldBtn.setContentDescription(mContext.getResources().getString(R.string.expandable_text_expand));
        }
    }

    /**
     * Casts without a check; anything that is not an AppletPresenter throws ClassCastException
     * before the typed overload runs.
     */
    public void setPresenter(Object presenter) {
        this.setPresenter((AppletPresenter) presenter);
    }

    /**
     * Refreshes mViewCardType from the presenter before each touch is dispatched, so the more-menu
     * click below uses the card type that is current at that moment.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPresenter != null) {
            mViewCardType = mPresenter.getCardType();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Wires up the views from the inflated layout. onNightModeChange runs before mCardMoreView and
     * mDividerView are found, so its null checks skip them, and the second night-mode update at
     * the end reaches every view. The privacy tips and settings views share mOnClickListener,
     * which tells them apart by identity.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mExpandFoldBtn = findViewById(R.id.card_headline_expand);
        mExpandFoldBtn.setOnClickListener(mOnClickListener);
        mCardContainer = findViewById(R.id.applet_card_layout);
        onNightModeChange(ThemeManager.getInstance().isNightMode());
        mCardMoreView = findViewById(R.id.card_more_setting_applet);
        ViewUtils.setNightMode(mCardMoreView, 0);
        mCardMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter == null) {
                    return;
                }
                HiLogger.i(TAG, "click more view");
                CardMoreMenuManager.getInstance().showMoreMenu(mContext,
                        mViewCardType, mCardMoreView);
            }
        });
        mContentView = findViewById(R.id.applet_card_container);
        mPrivacyView = findViewById(R.id.card_privacy_content);
        mPrivacyTipsText = mPrivacyView.findViewById(R.id.keyguard_mirafen_card_tips_text);
        mPrivacySettingsView = mPrivacyView.findViewById(R.id.keyguard_privacy_settings_enter_text);
        mPrivacyTipsText.setOnClickListener(mOnClickListener);
        mPrivacySettingsView.setOnClickListener(mOnClickListener);

        mDividerView = findViewById(R.id.applet_card_header_divider_view);
        ViewUtils.setNightMode(mDividerView, 0);
        //初始化实例时，更新皮肤的背景
        updateViewByNightmodeChanged(ThemeManager.getInstance().isNightMode());
    }

    public void onNightModeChange(boolean isNightMode) {
        updateViewByNightmodeChanged(isNightMode);
    }

    /**
     * Day and night differ in the card background, the more and expand icons, the refresh icon
     * tint and the divider color; views not yet found are skipped, so calling this again after
     * lookups completes the update.
     */
    private void updateViewByNightmodeChanged(boolean isNightMode) {
        if (isNightMode) {
            setBackgroundResource(R.drawable.card_bg_night);
            if (mCardMoreView != null) {
                mCardMoreView.setImageResource(R.drawable.card_title_more_icon_white);
            }
            if (mExpandFoldBtn != null) {
                mExpandFoldBtn.setImageResource(R.drawable.card_title_expand_icon_white);
            }
            if (mIvRefresh != null) {
                mIvRefresh.setColorFilter(mContext.getResources().getColor(R.color.mine_tab_normal_color, null));
            }
        } else {
            setBackgroundResource(R.drawable.card_bg);
            if (mCardMoreView != null) {
                mCardMoreView.setImageResource(R.drawable.card_title_more_icon);
            }
            if (mExpandFoldBtn != null) {
                mExpandFoldBtn.setImageResource(R.drawable.card_title_expand_icon);
            }
            if (mIvRefresh != null) {
                mIvRefresh.setColorFilter(null);
            }
        }
        if (mDividerView != null) {
            mDividerView.setBackgroundColor(getResources().getColor(
                    isNightMode ? R.color.card_headline_view_divider_night_color : R.color.card_headline_view_divider_color,
                    null));
        }
    }

    /**
     * Reloads the applet package and resolves the card again once the reload reports ready;
     * mPresenter must be non-null both when this is called and when onReady runs.
     */
    private void onGaindStoragePermission(){
        HiLogger.i(TAG, "fromLauncherInOut: resolve again!");
        AppletManager.getInstance().reload(mPresenter.getRpkName(), new AppletManager.ResolveCallback() {
            @Override
            public void onReady() {
                startResolveCardView(mPresenter.getCardType(), mPresenter.getRpkName());
            }
        });
    }

    /**
     * Moving in only counts when some of the card is actually visible, i.e. getVisibleHeight is
     * non-zero. Then the card announces its visibility once and retries the resolve if the
     * permission tips were showing and storage permission is now granted. Moving out resets the
     * presenter's source.
     */
    public void fromLauncherInOut(boolean isIn) {
        HiLogger.i(TAG, "fromLauncherInOut: direction: " + isIn);
        if (isIn && BaseUtils.getVisibleHeight(this) != 0) {
            HiLogger.i(TAG, "fromLauncherInOut: move in");
            // isVisible guards the message so one visibility event is sent per appearance;
            // onDetachedFromWindow clears the flag so the next appearance reports again.
            if (mPresenter != null && !mPresenter.isVisible()) {
                CardVisibleMessage2 message = new CardVisibleMessage2(mPresenter.getCardType());
                message.setExpandStatus(mExpandStatus);
                EventBus.a().d(message);
                mPresenter.setVisible(true);
            }
            if (PermissionManager.getInstance().hasPermissions(mContext, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                if (isShowPermissionTipsView()) {
                    onGaindStoragePermission();
                }
            }
        }
        if(!isIn && mPresenter != null){
            mPresenter.setSource("com.vivo.hiboard");
        }
    }

    /**
     * Hides the content behind the privacy view only when all four conditions hold: content
     * visible, privacy switch off, device secure and keyguard locked. Any unlock restores the
     * content whatever the switch says.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage message) {
        HiLogger.i(TAG, "KeyguardOffOrOnMessage visibility: "
                + (mContentView != null ? mContentView.getVisibility() : null)
                + " privacySwitch: " + mPrivacySwitch + " locked: " + message.isLocked());
        if (mContentView == null || mPrivacyView == null) {
            HiLogger.w(TAG, "mContentView or mPrivacyView is null");
            return;
        }
        if (mContentView.getVisibility() == VISIBLE && !mPrivacySwitch && mainAppModuleService != null && mainAppModuleService.getIsDeviceSecure() && message.isLocked()) {
            mContentView.setVisibility(GONE);
            mPrivacyView.setVisibility(VISIBLE);
            // The expand button is hidden with the content, so restoring the content must call
            // setExpandFoldBtnVisible to derive it from the heights again.
            mExpandFoldBtn.setVisibility(GONE);
            BaseUtils.syncHeight(mPrivacyView, mContentView);
        }
        if (mContentView.getVisibility() != VISIBLE && !message.isLocked()) {
            mContentView.setVisibility(VISIBLE);
            mPrivacyView.setVisibility(GONE);
            setExpandFoldBtnVisible();
        }
    }

    /**
     * Stores the switch first so later keyguard messages use it. With privacy off on a secure
     * device, content is hidden only while locked; in every other case hidden content is shown
     * again. mContentView is used without a null check, so this must run after onFinishInflate.
     */
    public void onPrivacySwitchChange(boolean isPrivacyOpen) {
        HiLogger.i(TAG, "onPrivacySwitchChange isPrivacyOpen: " + isPrivacyOpen + " cardType: " + (mPresenter != null ? mPresenter.getCardType() : -1));
        this.mPrivacySwitch = isPrivacyOpen;
        if (!isPrivacyOpen && mainAppModuleService != null && mainAppModuleService.getIsDeviceSecure()) {
            if (mainAppModuleService.getIsKeyguardLocked()
                    && mContentView.getVisibility() == VISIBLE) {
                mContentView.setVisibility(GONE);
                mPrivacyView.setVisibility(VISIBLE);
                mExpandFoldBtn.setVisibility(GONE);
                BaseUtils.syncHeight(mPrivacyView, mContentView);
            }
        } else if (mContentView.getVisibility() != VISIBLE) {
            mContentView.setVisibility(VISIBLE);
            mPrivacyView.setVisibility(GONE);
            setExpandFoldBtnVisible();
        }
    }

    /**
     * The button is shown only when the card has something to expand into: for example min 300 and
     * max 300 hides it, min 300 and max 480 shows it.
     */
    private void setExpandFoldBtnVisible() {
        if (mMaxHeight > mMinHeight) {
            if (mExpandFoldBtn != null)
                mExpandFoldBtn.setVisibility(VISIBLE);
        } else {
            if (mExpandFoldBtn != null) {
                mExpandFoldBtn.setVisibility(GONE);
            }
        }
    }

    /**
     * Fires for this view and for changes in its ancestors. Showing the card needs a changed view
     * with an id, a presenter, and either no restriction or a passed restriction. It calls
     * onCardShown and sends the visibility message once, as in fromLauncherInOut.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView.getId() != View.NO_ID && mPresenter != null && visibility == VISIBLE && (!BaseUtils.isRestricted() || BaseUtils.isRestricted() && BaseUtils.isRestrictionPassed())) {
            BaseUtils.onCardShown(this);
            if (!mPresenter.isVisible()) {
                CardVisibleMessage2 message = new CardVisibleMessage2(mPresenter.getCardType());
                message.setExpandStatus(mExpandStatus);
                EventBus.a().d(message);
                mPresenter.setVisible(true);
            }
        }
        // A View's toString starts with its class name, so this matches a view from the launcher
        // package in the string being hidden; the presenter's source is then reset.
        if (visibility == View.GONE && changedView.toString().startsWith("com.evmerel.launcher2")) {
            if (mPresenter != null) {
                mPresenter.setSource("com.vivo.hiboard");
            }
        }

        if (mPresenter == null) {
            return;
        }
        // The more button follows the presenter on every visibility change, so any change made
        // through changeMoreViewVisibility lasts only until the next such callback.
        if (!mPresenter.isMoreViewEnabled()) {
            mCardMoreView.setVisibility(GONE);
        } else {
            mCardMoreView.setVisibility(VISIBLE);
        }
    }

    public void changeMoreViewVisibility(boolean showMore) {
        if (showMore) {
            mCardMoreView.setVisibility(VISIBLE);
        } else {
            mCardMoreView.setVisibility(GONE);
        }
    }

    /**
     * Posted so that the size change runs on the UI thread after the current pass. Height, max and
     * min move together by mFliexibleHeight, read when the runnable runs: with min 400, max 700
     * and flexible 120, a component going GONE gives 280 and 580 and shrinks the layout height by
     * 120.
     */
    @Override
    public void onCardCompomentVisibilityChanged(View view, int visibility) {
        post(new Runnable() {
            @Override
            public void run() {
                int flexibleHeight = mFliexibleHeight;
                ViewGroup.LayoutParams params = getLayoutParams();
                if (visibility == VISIBLE) {
                    params.height += flexibleHeight;
                    mMaxHeight += flexibleHeight;
                    mMinHeight += flexibleHeight;
                } else {
                    params.height -= flexibleHeight;
                    mMaxHeight -= flexibleHeight;
                    mMinHeight -= flexibleHeight;
                }
                requestLayout();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPresenter != null) {
            mPresenter.setSource("com.vivo.hiboard");
        }
    }

    /**
     * Clearing the visible flag lets the next appearance send a fresh CardVisibleMessage2.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPresenter != null) {
            mPresenter.setVisible(false);
        }
    }

    /**
     * Another card has taken this card type, so the presenter is released and dropped. Most later
     * paths check for null, but startResolveCardView ends by calling the presenter unchecked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardDetached(CardDetachedMessage message) {
        if (mPresenter != null && message.getCardType() == mPresenter.getCardType()) {
            HiLogger.i(TAG, "cardType: " + message.getCardType() + ", has already taken by other card, separate presenter");
            mPresenter.release();
            mPresenter = null;
        }
    }

    /**
     * Only a re-download for this card's own type, with a known package name, triggers a new
     * resolve, and only while the retry counter is below 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardDownloadAgain(CardDownloadAgainMessage message) {
        HiLogger.i(TAG, "card was deleted before, download again success, cardType: " + message.getCardType());
        if (mPresenter != null && message.getCardType() == mPresenter.getCardType() && !TextUtils.isEmpty(mPresenter.getRpkName())) {
            if (mRetryDownloadTime < 3) {
                mRetryDownloadTime++;
                startResolveCardView(mPresenter.getCardType(), mPresenter.getRpkName());
            }
        }
    }

    public boolean isShowPermissionTipsView() {
        return isShowGetStoragePermissionTips;
    }

    /**
     * Builds the card body from package rpkName and ends by calling onCardViewResolved. The early
     * returns for a missing file, a missing ResourceLoader or a missing manifest skip that call.
     * Parse and other failures are caught, the views are cleared, and the method carries on to the
     * header and onCardViewResolved with mAppletInfo null.
     */
    public void startResolveCardView(final int cardType, String rpkName) {
        HiLogger.i(TAG, "AppletCard startResolveCardView, cardType: " + cardType + ", rpkName = " + rpkName);
        // A new layout always starts folded: the flag is cleared and the button rotated back, and
        // the height is reset to mMinHeight further down.
        if (mExpand) {
            mExpand = false;
            // 卡片收缩动画
            CardAnimationUtils.rotateExpandButton(mExpandFoldBtn,true);
        }
        String path = FileManager.getStorageDir().getAbsolutePath() + "/.applet/" + rpkName;
        final File appletFile = new File(path);
        // A missing package is treated as deleted: its cache is cleared and a download is started,
        // and resolving resumes in onCardDownloadAgain once that succeeds.
        if (!appletFile.exists()) {
            HiLogger.w(TAG, "applet file was deleted, download again, path: " + path);
            AppletManager.getInstance().clearApplet(rpkName);
            AppletManager.getInstance().downloadApplet(rpkName);
            AppletCardHelper.onAppletFileMissing(cardType);
            return;
        }
        InputStream inputStream = null;
        try {
            AppletElement appletElement = AppletManager.getInstance().getAppletElement(rpkName);
            mResourceLoader = AppletManager.getInstance().getResourceLoader(rpkName);
            // Without a ResourceLoader, neither images nor the manifest can be read, so the card
            // is left as it is.
            if (mResourceLoader == null) {
                HiLogger.w("AppletCard", "mResource loader is null");
                return;
            }
            // The cached element from AppletManager is used when available; otherwise manifest.xml
            // is opened from the package and parsed below.
            Element doc = appletElement != null ? appletElement.getDocumentElement() : null;
            if(doc == null) {
                HiLogger.i("AppletCard", "documentElement is null");
                inputStream = mResourceLoader.openFile("manifest.xml");
                // Without a manifest the card body is cleared. If storage permission is missing,
                // the permission tips and a header are shown instead, the header title coming from
                // a CalendarCardCallback presenter when there is one. The flag set here lets
                // fromLauncherInOut retry later.
                if (inputStream == null) {
                    HiLogger.w("AppletCard", "can not found manifest.xml in zip file");
                    AppletViewResolver.removeAllViews(this);
                    if (!PermissionManager.getInstance().hasPermissions(mContext, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                        AppletViewResolver.showGetStoragePermissionTips(this, mContext);
                        isShowGetStoragePermissionTips = true;
                        String title = "";
                        if (mPresenter instanceof CalendarCardCallback) {
                            title = ((CalendarCardCallback) mPresenter).getCardTitle();
                        }
                        HiLogger.d(TAG, "checkpermission title: " + title);
                        TextView textView = (TextView) findViewById(R.id.card_headline_title);
                        if (textView != null && !TextUtils.isEmpty(title)) {
                            mResourceLoader.loadText(title, textView);
                        }
                        ImageView icon = (ImageView) findViewById(R.id.card_headline_icon);
                        mResourceLoader.loadImageResource(icon, R.drawable.card_default_icon, mContext, 2);
                    }
                    // The error report runs on the work executor because readDataFile opens and
                    // walks the whole archive. The package size and the entry list go into the
                    // message, and any read error only leaves those parts empty.
                    ExecutorManager.getInstance().getWorkExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            String content = "";
                            String file = "";
                            try {
                                content = content + appletFile.length();
                                file = readDataFile(path);
                                HiLogger.i(TAG, "startResolveCardView: appletFile = " + content + ", file = " + file);
                            } catch (Exception e) {
                                HiLogger.i(TAG, "startResolveCardView: e = " + e);
                            }
                            ErrorEventReporter.ErrorEvent errorEvent = new ErrorEventReporter.ErrorEvent(
                                    2,
                                    1,
                                    3,
                                    1, "from = card type  " + cardType+";\nmsg = doc is empty, zipFileSize = " + content + ", detail = " + file);
                            ErrorEventReporter.getInstance().report(errorEvent);
                        }
                    });
                    return;
                }
                // The manifest is parsed namespace-aware, presumably to match how the cached
                // elements were built; a parse failure lands in the SAXException or general catch
                // below.
                DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
                domFactory.setNamespaceAware(true);
                doc = domFactory.newDocumentBuilder().parse(inputStream).getDocumentElement();
            }
            // Reaching this point means a manifest element exists, so the permission tips are no
            // longer showing.
            isShowGetStoragePermissionTips = false;
            // parseXml adds the generated views to this card and leaves an AppletHolder under the
            // APPLET_ACTION tag, which is read just below and cleared in finally.
            mAppletInfo = AppletViewResolver.parseXml(mContext, doc, this,
                    mResourceLoader, AppletHolder.class);
            if (null != mAppletInfo) {
                // The header height and a bottom margin are added to the script's heights. For
                // example, script min 200 and max 500 with header 48 and margin 12 give 260 and
                // 560. The flexible height gets only the margin, because the header does not
                // change size.
                int cardTitleHeight = getResources().getDimensionPixelSize(R.dimen.card_header_height);
                int cardBottomBlank = getResources().getDimensionPixelSize(R.dimen.applet_card_add_height_for_x50);
                mMinHeight = mAppletInfo.getMinHeight() + cardTitleHeight + cardBottomBlank;
                mMaxHeight = mAppletInfo.getMaxHeight() + cardTitleHeight + cardBottomBlank;
                mFliexibleHeight = mAppletInfo.getFlexibleHeight() + cardBottomBlank;
                HiLogger.i("AppletCard", "mMinHeight: " + mMinHeight + ", mMaxHeight: " + mMaxHeight);
                if (mMaxHeight > mMinHeight) {
                    if (mExpandFoldBtn != null) {
                        mExpandFoldBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mExpandFoldBtn != null) {
                        mExpandFoldBtn.setVisibility(View.GONE);
                    }
                }

                // The card is laid out folded at first; expandCard later animates toward
                // mMaxHeight.
                getLayoutParams().height = mMinHeight;
                requestLayout();
            }
            // Each view that has an action gets its ActionInfo as its plain tag. Lists and grids
            // get no click listener because their taps go through mOnItemClickListener, which
            // reads the same tag from the list itself.
            AppletHolder holder = (AppletHolder) getTag(AppletViewResolver.APPLET_ACTION);
            if (holder != null && holder.actions != null) {
                for (HashMap.Entry<Integer, ActionInfo> entry : holder.actions.entrySet()) {
                    View view = findViewById(entry.getKey());
                    view.setTag(entry.getValue());
                    if (!(view instanceof ListView) && !(view instanceof GridView)) {
                        view.setOnClickListener(mOnClickListener);
                    }
                }
            }
            if (holder != null && holder.ids != null) {
                // Replacing mIds points applyUpdate at the views of this layout; ids that
                // applyUpdate asks for and this map lacks are skipped there.
                mIds = holder.ids;
                for (HashMap.Entry<String, Integer> entry : holder.ids.entrySet()) {
                    HiLogger.d(TAG, "id string: " + entry.getKey() + ", id int: " + entry.getValue());
                    if (TextUtils.equals("mirafen_special_expand_view", entry.getKey())) {
                        //从脚本获取指定的展开区域
                        mExpandView = findViewById(entry.getValue());
                    }
                    if ((cardType == 207) && TextUtils.equals("refresh_iv", entry.getKey())) {
                        mIvRefresh = findViewById(entry.getValue());
                    }
                }
            }
        } catch (ParserConfigurationException e) {
            HiLogger.d(TAG, "read json error", e);
            mAppletInfo = null;
            AppletViewResolver.removeAllViews(this);
        } catch (SAXException e) {
            HiLogger.d(TAG, "read json error", e);
            mAppletInfo = null;
            AppletViewResolver.removeAllViews(this);
        } catch (Exception e) {
            HiLogger.d(TAG, "read json error", e);
            mAppletInfo = null;
            AppletViewResolver.removeAllViews(this);
            String errorMsg = e.getMessage();

            ErrorEventReporter.getInstance().reportError( 2,
                    new ReportEvent.EventInfo(), 2,
                    new ReportCategory.ReportCategoryInfo(),
                    "from = card type  " + cardType + ";\nmsg = " + errorMsg, e.getCause());
            if(mCorrectTimes < 3) {
                mCorrectTimes++;
                if (cardType > 10000) {
                    CardAnimator.getInstance().correctAppletCard(cardType);
                } else {
                    CardAnimator.getInstance().correctStaticCard(cardType);
                }
            }
        } finally {
            // Runs on every exit, early returns included. The holder tag is cleared so a later
            // resolve cannot reuse stale actions, the card type is recorded on the card, and the
            // manifest stream, if one was opened, is closed.
            setTag(AppletViewResolver.APPLET_ACTION, null);
            setTag(CARD_TYPE_TAG, cardType);
            BaseUtils.closeQuietly(null);
            BaseUtils.closeQuietly(null);
            BaseUtils.closeQuietly(inputStream);
        }
        // With a resolved layout, the header shows the script title and the package's icon.png;
        // otherwise both are blanked, so a failed resolve does not leave the previous card's
        // header.
        if (mAppletInfo != null) {
            String title = mAppletInfo.getTitle();
            HiLogger.d(TAG, "------------title: " + title);
            TextView textView = (TextView) findViewById(R.id.card_headline_title);
            if (textView != null) {
                mResourceLoader.loadText(title, textView);
            }
            ImageView icon = (ImageView) findViewById(R.id.card_headline_icon);
            mResourceLoader.loadImage("icon.png", icon, 2);
        } else {
            TextView textView = (TextView) findViewById(R.id.card_headline_title);
            if (textView != null) {
                textView.setText("");
            }
            ImageView icon = (ImageView) findViewById(R.id.card_headline_icon);
            if (icon != null) {
                icon.setImageBitmap(null);
            }
        }
        // Data for the layout is fetched only when the script names a non-empty JSON URL.
        if (mAppletInfo != null) {
            String jsonUrl = mAppletInfo.getJsonUrl();
            if (jsonUrl != null && !TextUtils.equals(jsonUrl, "")) {
                mPresenter.loadJson(jsonUrl); //获取JSON内容，并更新卡片
            }
        }
        // mPresenter must be non-null here; a presenter dropped by onCardDetached before this
        // point would fail at this call.
        mPresenter.onCardViewResolved();
    }

    /**
     * The mask is added only when the card has exactly three children. Adding it makes four, so
     * repeated taps do not stack masks, and removing it brings the count back to three. Close only
     * removes the mask; remove asks the presenter to delete the card and then removes the mask.
     */
    public void showMaskingCard(int type) {
        if (mAppletCard.getChildCount() == 3) {
            final View maskView = LayoutInflater.from(mContext).inflate(R.layout.card_hint_view_layout, null);
            mAppletCard.addView(maskView);
            maskView.bringToFront();
            ImageView ivRemoveCloseBtn = maskView.findViewById(R.id.hint_view_close_btn);
            TextView removeBtn = maskView.findViewById(R.id.hint_view_remove_btn);
            if (maskView != null) {
                //点击遮罩遮罩卡
                ivRemoveCloseBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAppletCard.removeView(maskView);
                    }
                });
                //点击删除按钮
                removeBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.removeCard(type);
                        mAppletCard.removeView(maskView);
                    }
                });
            }
        }
    }

    /**
     * Drawing errors are caught and rethrown by traceCrash with the view path of the first
     * recycled bitmap found, which a bare stack trace would not show.
     */
    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
            traceCrash(e);
        }
    }

    /**
     * Walks the tree depth-first with a stack, pushing children in reverse so they pop in index
     * order, and stops at the first ImageView whose BitmapDrawable holds a recycled bitmap. It
     * always throws, wrapping the original exception.
     */
    private void traceCrash(Exception e) {
        Stack<View> views = new Stack<>();
        views.add(this);
        View error = null;
        while (!views.isEmpty()) {
            View view = views.pop();
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                Drawable drawable = imageView.getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    if (bitmap != null && bitmap.isRecycled()) {
                        error = imageView;
                        break;
                    }
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = group.getChildCount() - 1; i >= 0; i--) {
                    View child = group.getChildAt(i);
                    views.add(child);
                }
            }
        }
        StringBuilder builder = new StringBuilder();
        if (error != null) {
            TextView title = findViewById(R.id.card_headline_title);
            if (title != null) {
                builder.append("title:");
                builder.append(title.getText());
            }
            // Lists the faulty view and its ancestors up to, but not including, this card. For
            // card > LinearLayout > ImageView the message is the title line, then the ImageView,
            // then the LinearLayout.
            View tempView = error;
            while (true) {
                builder.append("\n");
                builder.append(tempView.toString());
                View parent = (View) tempView.getParent();
                if (parent == null || parent == this) {
                    break;
                }
                tempView = parent;
            }
        } else {
            // No recycled bitmap was found, so a fixed not-found text becomes the message.
            builder.append("未找到ImageView");
        }
        throw new RuntimeException(builder.toString(),e);
    }
    /**
     * Only the parent of the given view is used: it moves that parent's child at index 1 to the
     * top of the drawing order.
     */
    private void moveToBack(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.bringChildToFront(parent.getChildAt(1));
    }

    /**
     * Shared by the fold button, every action view and both privacy views. The checks run in
     * order: no presenter, clicks disabled, card masked. A masked card shows the mask for
     * whichever view was tapped, and only after that does the clicked view decide the action.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mPresenter == null)
                return;
            HiLogger.i(TAG, "onClick: card status: " + mPresenter.isMasked());
            if (mPresenter.isClickDisabled()) {
                return;
            }
            if (mPresenter.isMasked()) {
                showMaskingCard(mPresenter.getCardType());
                return;
            }
            if (v == mExpandFoldBtn) {
                // Taps during a fold or expand animation are dropped so the two animations cannot
                // overlap.
                if (isAnimating()) {
                    //如果正在展开或者折叠，直接返回
                    return;
                }
                setDescription(mExpand);
                if (mExpand) {
                    foldCard();
                    ReportManager.getInstance();
                    ClickReporter.getInstance().reportExpandClick(mPresenter.getCardType(), 0, mPresenter.getReportSource());
                } else {
                    expandCard();
                    ReportManager.getInstance();
                    ClickReporter.getInstance().reportExpandClick(mPresenter.getCardType(), 1, mPresenter.getReportSource());
                }
            } else if (v.getTag() instanceof ActionInfo) {
                final ActionInfo actionInfo = (ActionInfo) v.getTag();
                // An action pointing at this one fixed URL also reports an extra event with
                // card_id 54 before the action runs.
                if (TextUtils.equals(actionInfo.getUrl(), "https://theme.vivo.com.cn/api30.do")) {
                    Map<String, String> eventParams = new HashMap<>();
                    eventParams.put("card_id", String.valueOf(54));
                    ReportManager.getInstance().reportEvent(1, 0, "001|009|01|035", eventParams);
                }
                // The params are read from the ActionInfo now, so they are whatever the latest
                // applyNormalUpdate wrote into the same object.
                mPresenter.handleAction(actionInfo, actionInfo.getParams());
            } else if (v == mPrivacyTipsText) {
                if (mainAppModuleService != null) {
                    mainAppModuleService.dismissKeyguardBackMiraFen(String.valueOf(mPresenter.getCardType()));
                }
            } else if (v == mPrivacySettingsView) {
                // Opens the keyguard privacy settings as a new task through the main-app service
                // and then reports the button click; any exception on the way is only logged.
                try {
                    Intent intent = new Intent("com.vivo.hiboard.keyguardprivacy.action");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("cardType", mPresenter.getCardType());
                    if (mainAppModuleService != null) {
                        mainAppModuleService.startToActivityFromDismiss(intent, mContext, 14, String.valueOf(mPresenter.getCardType()));
                    }
                    Map<String, String> eventParams = new HashMap<>();
                    eventParams.put("card_id", String.valueOf(mPresenter.getCardType()));
                    eventParams.put("button", "1");
                    ReportManager.getInstance().reportEvent(1, 1, "030|001|01|035", eventParams);
                } catch (Exception e) {
                    HiLogger.d(TAG, "can not start KeyguardPrivacyActivity", e);
                }
            }
        }
    };
    /**
     * The list view carries its ActionInfo as the plain tag and its items under LIST_ITEM_DATA,
     * both set by startResolveCardView and applyListUpdate. A position beyond the item list is
     * ignored, and each item supplies its own action params.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            HiLogger.d(TAG, "parent :" + parent + ", tag: " + parent.getTag() + ", listData: " + parent.getTag(LIST_ITEM_DATA));
            Object actionInfo = parent.getTag();
            Object itemDatas = parent.getTag(LIST_ITEM_DATA);
            if (actionInfo instanceof ActionInfo && itemDatas != null) {
                ActionInfo action = (ActionInfo) actionInfo;
                ArrayList<ListItemUpdate> items = (ArrayList<ListItemUpdate>) itemDatas;
                if (position < items.size()) {
                    ListItemUpdate item = items.get(position);
                    mPresenter.handleAction(action, item.getActionParams());
                }
            }
        }
    };

    /**
     * Null until a resolve succeeds, and set back to null by any failed resolve.
     */
    private AppletInfo mAppletInfo;
    private AppletPresenter mPresenter;

    public AppletInfo getAppletInfo() {
        return mAppletInfo;
    }

    /**
     * Filled by AppletViewResolver.parseXml and read once by startResolveCardView; both maps stay
     * null when the script defines no ids or actions.
     */
    public static class AppletHolder {

        //<id string, id int>
        public HashMap<String, Integer> ids = null;

        //<viewId, actionInfo>
        public HashMap<Integer, ActionInfo> actions = null;
    }

    /**
     * The current package's loader, also used by applyListUpdate and AppletListAdapter to read
     * item layouts and local images.
     */
    private ResourceLoader mResourceLoader;
    private View mDividerView;
    /**
     * The last JSON passed to applyUpdate, kept so refreshAppletCard can apply it again.
     */
    private JSONObject jsonObject;
    private Context mContext;
    private AppletCard mAppletCard;
    private int mTotalHeight;
    private ClickableImageViewAlpha mCardMoreView;
    private TextView mPrivacyTipsText;
    private TextView mPrivacySettingsView;
    private View mPrivacyView;
    private ImageView mExpandFoldBtn;
    private RequestOptions mImageOptions;

    /**
     * Reloads the size fields, then stops at a forbidden card to show the forbidden view.
     * Otherwise the presenter splits the JSON into three lists that are applied in order: value
     * updates, function updates, then list updates. Each finds its view through mIds, so it needs
     * the ids from startResolveCardView.
     */
    public void applyUpdate(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        bookImageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.applet_card_book_img_width);
        bookImageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.applet_card_book_img_height);

        // The calendar sizes are converted from pixels to sp because TextView.setTextSize(float)
        // takes sp.
        calendarDaySize = (int) DensityUtils.pxToSp(mContext,mContext.getResources().getDimensionPixelSize(R.dimen.applet_card_calendar_date_size));
        calendarFeatureSize = (int) DensityUtils.pxToSp(mContext,mContext.getResources().getDimensionPixelSize(R.dimen.applet_card_calendar_feature_size));
        calendarFeatureWidth = mContext.getResources().getDimensionPixelSize(R.dimen.applet_card_calendar_feature_width);
        iThemeBannerWidth = mContext.getResources().getDimensionPixelSize(R.dimen.applet_card_theme_banner_width);
        iThemeTabWidth = mContext.getResources().getDimensionPixelSize(R.dimen.applet_card_theme_tab_width);
        if (mPresenter != null && mPresenter.isForbidden()) {
            HiLogger.i(TAG, "startResolveCardView: forbidden return !!!");
            showForbiddenView(mPresenter.getCardType(), mPresenter.getForbiddenType(), mPresenter.getForbiddenText());
            return;
        }
        if (mPresenter == null) {
            return;
        }
        HiLogger.i(TAG, "apply update, cardType: " + mPresenter.getCardType());

        ArrayList<UpdateValueInfo> normalUpdates = new ArrayList<UpdateValueInfo>();
        ArrayList<FunctionUpdate> functions = new ArrayList<FunctionUpdate>();
        ArrayList<ListUpdate> listData = new ArrayList<ListUpdate>();

        mPresenter.parseUpdates(jsonObject, normalUpdates, functions, listData);
        HiLogger.i(TAG, "normal update size: " + normalUpdates.size());
        // Theme tab widths are adjusted only when there are value updates to apply.
        if (normalUpdates.size() > 0) {
            setIThemeTab();
            for (int i = 0; i < normalUpdates.size(); i++) {
                UpdateValueInfo valueInfo = normalUpdates.get(i);
                String idStr = valueInfo.getId();
                HiLogger.d(TAG, "applyUpdate, idStr: " + idStr + ", mIds: " + mIds);
                if (idStr != null && mIds.containsKey(idStr)) {
                    int id = mIds.get(idStr).intValue();
                    View view = findViewById(id);
                    if (view != null) {
                        applyNormalUpdate(view, valueInfo);
                    } else {
                        HiLogger.w(TAG, "can not find view :" + id);
                    }
                }
            }
        } else {
            HiLogger.i(TAG, "jsonObject: " + jsonObject);
        }
        HiLogger.i(TAG, "functions size: " + functions.size());
        if (functions.size() > 0) {
            for (int i = 0; i < functions.size(); i++) {
                FunctionUpdate function = functions.get(i);
                String idStr = function.getId();
                // A function update with a null id ends applyUpdate at once, so the remaining
                // functions, all list updates and the refresh-icon tint below are skipped.
                if (idStr == null) {
                    return;
                }
                // Tells PropertyHelper.applyFunction whether the function id contains
                // flexibleHeight; it is passed along with this card.
                boolean flexibleHeightInclude = idStr.indexOf("flexibleHeight") != -1;
                HiLogger.d(TAG, "apply function, idStr: " + idStr);
                if (mIds.containsKey(idStr)) {
                    int id = mIds.get(idStr).intValue();
                    View view = findViewById(id);
                    if (view != null) {
                        PropertyHelper.applyFunction(view, function.getFunction(), this, flexibleHeightInclude);
                    } else {
                        HiLogger.w(TAG, "can not find view :" + id);
                    }
                }

            }
        }
        HiLogger.d(TAG, "applyUpdate, size: " + listData.size());
        if (listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                ListUpdate listUpdate = listData.get(i);
                String idStr = listUpdate.getId();
                HiLogger.d(TAG, "apply listUpdates, idStr: " + idStr + ", mIds: " + mIds);
                if (idStr != null && mIds.containsKey(idStr)) {
                    int id = mIds.get(idStr).intValue();
                    View view = findViewById(id);
                    if (view instanceof ListView || view instanceof GridView) {
                        ArrayList<ListItemUpdate> listItemData = new ArrayList<ListItemUpdate>();
                        ArrayList<ListItemUpdate> items = listUpdate.getItems();
                        // A ListInfo on the view caps the items at its maximum count: 8 items with
                        // a maximum of 5 keep the first 5. Without a ListInfo all items are kept,
                        // though applyListUpdate then returns at once.
                        if (view.getTag(AppletViewResolver.LIST_INFO_ID) instanceof ListInfo) {
                            int count = ((ListInfo) view.getTag(AppletViewResolver.LIST_INFO_ID)).getMaxCount();
                            if (items.size() > count) {
                                listItemData.addAll(items.subList(0, count));
                            } else {
                                listItemData.addAll(items);
                            }
                        } else {
                            listItemData.addAll(items);
                        }
                        if (view != null) {
                            applyListUpdate(view, listItemData);
                        } else {
                            HiLogger.w(TAG, "can not find view :" + id);
                        }
                    }
                }
            }
        }

        if (mIvRefresh != null) {
            //适应日历卡片刷新时候的日夜模式
            updateViewByNightmodeChanged(ThemeManager.getInstance().isNightMode());
        }
    }

    /**
     * Writes the new action params into the view's existing ActionInfo, so later clicks use them.
     * It then sets text or an image by update type, and some id names also fix sizes. The new
     * layout params assume LinearLayout parents, and the banner casts assume the existing params
     * are LinearLayout ones.
     */
    private void applyNormalUpdate(View view, UpdateValueInfo valueInfo) {
        HiLogger.d(TAG, "applyNormalUpdate, id: " + valueInfo.getId());
        if (view.getTag() instanceof ActionInfo) {
            ActionInfo actionInfo = (ActionInfo) view.getTag();
            actionInfo.setParams(valueInfo.getActionParams());
            view.setTag(actionInfo);
        }

        switch (valueInfo.getType()) {
            case TEXT:
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setBackground(null);
                    textView.setText(valueInfo.getValue());
                    if (valueInfo.getId().startsWith("book_text_")) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bookImageWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                        textView.setLayoutParams(layoutParams);
                    }
                    if (valueInfo.getId().startsWith("tag_")) {
                        // Uses the measured height, which is 0 for a view that has not been
                        // measured yet, and gives the parent the same params object.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bookImageWidth, textView.getMeasuredHeight());
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                        textView.setLayoutParams(layoutParams);
                        View parent = (View) textView.getParent();
                        parent.setLayoutParams(layoutParams);
                    }
                    // The scaled size is stored back into the field, and applyUpdate resets it
                    // from resources at its start.
                    if (TextUtils.equals(valueInfo.getId(), "date_number")) {
                        calendarDaySize = BaseUtils.scaleTextSize(calendarDaySize, mContext);
                        textView.setTextSize(calendarDaySize);
                    }
                    // Only year_month_text rescales calendarFeatureSize. lunar_year_month and the
                    // feature entries below use whatever the field holds when they come, so their
                    // size depends on whether year_month_text came earlier in the same update.
                    if (TextUtils.equals(valueInfo.getId(), "year_month_text") || TextUtils.equals(valueInfo.getId(), "lunar_year_month")) {
                        if (TextUtils.equals(valueInfo.getId(), "year_month_text")) {
                            calendarFeatureSize = BaseUtils.scaleTextSize(calendarFeatureSize, mContext);
                        }
                        textView.setTextSize(calendarFeatureSize);
                    }
                    // The width goes to the text view's grandparent, so the whole feature column
                    // gets calendarFeatureWidth.
                    if (TextUtils.equals(valueInfo.getId(), "feature_yi") || TextUtils.equals(valueInfo.getId(), "feature_ji")) {
                        View parent = (View) textView.getParent().getParent();
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(calendarFeatureWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                        parent.setLayoutParams(layoutParams);
                        textView.setTextSize(calendarFeatureSize);
                    }
                    if (TextUtils.equals("right_banner_text", valueInfo.getId()) || TextUtils.equals("left_banner_text", valueInfo.getId())) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                        layoutParams.width = iThemeBannerWidth;
                        textView.setLayoutParams(layoutParams);
                    }
                }
                break;
            case IMAGE:
                if (view instanceof ImageView) {
                    view.setBackground(null);
                    final String url = valueInfo.getValue();
                    // Values starting with http, https included, are loaded through ImageLoader
                    // with the shared rounded options; every other value is a path inside the
                    // package, read by the ResourceLoader.
                    if (url.startsWith("http")) {
                        ImageLoader.with(mContext).load(url).apply(mImageOptions).into(new CustomViewTarget((ImageView) view) {

                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                setBitmap((Bitmap)resource, transition);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                HiLogger.i(TAG, "using uil, value: " + url);
                                ((ImageView) view).setImageDrawable(errorDrawable);
                            }

                            @Override
                            protected void b(Drawable placeholder) {
                                ((ImageView) view).setImageDrawable(placeholder);
                            }

                            public void setBitmap(final Bitmap bitmap,
                                    Transition<? super Bitmap> transition) {
                                ((ImageView) view).setImageBitmap(bitmap);
                            }

                            @Override
                            protected void a(Drawable errorDrawable) {
                                ((ImageView) view).setImageDrawable(errorDrawable);
                            }
                        });
                    } else {
                        mResourceLoader.loadImage(url, (ImageView) view, 0);
                    }
                    // Any image id starting with book_ gets a fixed book-cover size, centered and
                    // center-cropped.
                    if (valueInfo.getId().startsWith("book_")) {
                        ImageView imageView = (ImageView) view;
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bookImageWidth, bookImageHeight);
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setLayoutParams(layoutParams);
                    }
                    if (TextUtils.equals("right_banner_image", valueInfo.getId()) || TextUtils.equals("left_banner_image", valueInfo.getId())) {
                        ImageView imageView = (ImageView) view;
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        layoutParams.width = iThemeBannerWidth;
                        imageView.setLayoutParams(layoutParams);
                    }
                }
                break;
        }
    }

    /**
     * Applies the stored JSON again, for example so resized or re-themed views pick it up; it does
     * nothing before the first applyUpdate.
     */
    public void refreshAppletCard() {
        if (jsonObject != null) {
            applyUpdate(jsonObject);
        }
    }

    /**
     * The four tab images get the fixed tab width and font_layout's parent gets wrap-content
     * width. Each lookup assumes the view exists and has params of the cast type.
     */
    private void setIThemeTab() {
        for (HashMap.Entry<String, Integer> entry : mIds.entrySet()) {
            if (TextUtils.equals("image_font", entry.getKey())
                    || TextUtils.equals("image_wallpaper", entry.getKey())
                    || TextUtils.equals("image_ring", entry.getKey())
                    || TextUtils.equals("image_theme", entry.getKey())) {
                View view = findViewById(entry.getValue());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = iThemeTabWidth;
                view.setLayoutParams(layoutParams);
            }
            if (TextUtils.equals("font_layout", entry.getKey())) {
                View view = findViewById(entry.getValue());
                View parent = (View) view.getParent();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parent.getLayoutParams();
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                parent.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The owner hash filters out messages meant for other cards; it matches the value
     * bindItemViews passes for http images. Nothing happens once the presenter is gone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageCacheFinish(ImageCacheMessage message) {
        if (this.hashCode() == message.getOwnerHash()) {
            if (null == mPresenter) {
                return;
            }
            ImageView imageView = message.getImageView();
            String uri = message.getUri();
            if (mainAppModuleService != null) {
                mainAppModuleService.applyImageUpdate(mContext, uri, imageView, message.getOwnerHash(), false,mPresenter.getCardType(),0);
            }
        }
    }

    /**
     * Parses the list's item layout file from the package on every call, and a missing file or
     * parse error leaves the list unchanged. An existing adapter only gets the new items and keeps
     * the layout element it was built with. The items are also stored on the view for
     * mOnItemClickListener.
     */
    private void applyListUpdate(View view, ArrayList<ListItemUpdate> listItemData) {
        HiLogger.d(TAG, "applyListUpdate，" +
                " need update listItems size: " + (listItemData == null ? 0 : listItemData.size()));
        ListInfo listInfo = (ListInfo) view.getTag(AppletViewResolver.LIST_INFO_ID);
        if (listInfo == null) {
            HiLogger.w(TAG, "list info is null, return");
            return;
        }
        Element element = null;
        InputStream inputStream = mResourceLoader.openFile(listInfo.getItemLayout());
        if (inputStream == null) {
            HiLogger.w(TAG, "can not find list item layout file, return");
            return;
        }
        DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
        domFactory.setNamespaceAware(true);
        try {
            element = domFactory.newDocumentBuilder().parse(inputStream).getDocumentElement();
        } catch (Exception e) {
            HiLogger.d(TAG, "generate xml element error", e);
        } finally {
            BaseUtils.closeQuietly(inputStream);
        }
        if (view instanceof AbsListView && element != null) {
            HiLogger.d(TAG, "start init listView");
            AbsListView listView = (AbsListView) view;
            if (listView.getAdapter() != null) {
                AppletListAdapter adapter = (AppletListAdapter) listView.getAdapter();
                adapter.updateItems(listItemData);
            } else {
                HiLogger.d(TAG, "create a new Adapter");
                listView.setAdapter(new AppletListAdapter(mContext, element, listItemData));
            }
            view.setTag(LIST_ITEM_DATA, listItemData);
            listView.setOnItemClickListener(mOnItemClickListener);
            listView.setVerticalScrollBarEnabled(false);
            // Each switch to or from GONE requests a new layout, so the list is measured again for
            // the new item count.
            listView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An inner class, so it draws on this card's mResourceLoader and mPresenter; item views are
     * built from one parsed layout element and filled from the matching ListItemUpdate.
     */
    public class AppletListAdapter extends BaseAdapter {
        ArrayList<ListItemUpdate> mItems;
        Element mItemLayout;
        Context mItemContext;

        public AppletListAdapter(Context context, Element itemLayout, ArrayList<ListItemUpdate> items) {
            mItemContext = context;
            mItemLayout = itemLayout;
            mItems = items;
        }

        /**
         * Swaps the list reference and redraws; the list is not copied, so the caller should not
         * change it afterwards.
         */
        public void updateItems(ArrayList<ListItemUpdate> items) {
            mItems = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return (mItems == null) ? 0 : mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * A new row is parsed from the item layout, and its id-string map is stored under
         * LIST_ITEM_IDS for reuse. A recycled row is bound again through the map stored on it.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HiLogger.d(TAG, "getView, position: " + position);
            parent.requestFocus();
            View view = convertView;
            ArrayList<UpdateValueInfo> listItemUpdate = mItems.get(position).getValues();
            if (convertView == null) {
                HashMap<String, Integer> ids = new HashMap<String, Integer>();
                view = AppletViewResolver.parseListItem(mItemContext, mItemLayout, mResourceLoader, ids);
                if (view != null) {
                    view.setTag(LIST_ITEM_IDS, ids);
                    bindItemViews(view, listItemUpdate);
                }
            } else {
                bindItemViews(convertView, listItemUpdate);
            }
            return view;
        }

        /**
         * Matches each value to a child by id string and sets only those children. On a recycled
         * row, children whose ids are absent from the new values keep the text or image of the row
         * shown before.
         */
        private void bindItemViews(View view, ArrayList<UpdateValueInfo> listItemUpdate) {
            HashMap<String, Integer> ids = (HashMap) view.getTag(LIST_ITEM_IDS);
            if (listItemUpdate == null || listItemUpdate.size() <= 0 || ids == null) {
                return;
            }
            for (int i = 0; i < listItemUpdate.size(); i++) {
                UpdateValueInfo valueInfo = listItemUpdate.get(i);
                Integer id = ids.get(valueInfo.getId());
                if (id != null) {
                    View childView = view.findViewById(id);
                    switch (valueInfo.getType()) {
                        case TEXT:
                            if (childView instanceof TextView) {
                                TextView textView = (TextView) childView;
                                textView.setText(valueInfo.getValue());
                            }
                            break;
                        case IMAGE:
                            if (childView instanceof ImageView) {
                                String url = valueInfo.getValue();
                                HiLogger.d(TAG, "apply image type, url: " + url);
                                // http images go through the main-app service with this card's
                                // hash as owner, which is how onImageCacheFinish recognizes its
                                // own images; other values load from the package.
                                if (url.startsWith("http")) {
                                    if (mainAppModuleService != null) {
                                        mainAppModuleService.applyImageUpdate(mItemContext, url, (ImageView) childView, AppletCard.this.hashCode(), true,mPresenter.getCardType(),0);
                                    }
                                } else {
                                    mResourceLoader.loadImage(url, (ImageView) childView, 0);
                                }
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * A zero min or max height means no layout has been resolved, so the call is ignored. Without
     * an expand view the whole card animates from mMaxHeight down to mMinHeight; with one, only
     * that view shrinks by mFliexibleHeight.
     */
    @Override
    protected void foldCard() {
        if (mMaxHeight == 0 || mMinHeight == 0) {
            HiLogger.w(TAG, "foldCard but with invalid minHeight or maxHeight," +
                    " mMaxHeight: " + mMaxHeight + ", mMinHeight: " + mMinHeight);
            return;
        }
        HiLogger.d(TAG, "foldCard, mMinHeight: " + mMinHeight + ", mMaxHeight: " + mMaxHeight);
        mExpand = false;
        mExpandStatus = 0;
        // 图片从上变为下
        CardAnimationUtils.rotateExpandButton(mExpandFoldBtn,true);
        if (mExpandView == null) {
            CardAnimationUtils.animateHeight(this, mMinHeight, mMaxHeight, false);
        } else {
            CardAnimationUtils.animateExpandView(this, mExpandView, mFliexibleHeight, false);
        }
    }

    /**
     * Mirrors foldCard: it sets the expanded state and animates the whole card up to mMaxHeight,
     * or grows the expand view by mFliexibleHeight.
     */
    @Override
    protected void expandCard() {
        if (mMaxHeight == 0 || mMinHeight == 0) {
            HiLogger.w(TAG, "expandCard but with invalid minHeight or maxHeight," +
                    " mMaxHeight: " + mMaxHeight + ", mMinHeight: " + mMinHeight);
            return;
        }
        HiLogger.d(TAG, "expandCard, mMinHeight: " + mMinHeight + ", mMaxHeight: " + mMaxHeight);
        mExpand = true;
        mExpandStatus = 1;
        // 图片由下变成上
        CardAnimationUtils.rotateExpandButton(mExpandFoldBtn,false);
        if (mExpandView == null) {
            CardAnimationUtils.animateHeight(this, mMinHeight, mMaxHeight, true);
        } else {
            CardAnimationUtils.animateExpandView(this, mExpandView, mFliexibleHeight, true);
        }
    }

    /**
     * While an animation runs, drawing is clipped to the animated height, so content below it does
     * not show through before the layout catches up.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (isAnimating()) {
            HiLogger.i(TAG, "onDraw: appletcard: height: " + getActualHeight());
            canvas.clipRect(0, 0, getWidth(), getActualHeight());
        }
        super.onDraw(canvas);
    }

    public ResourceLoader getResourceLoader() {
        return mResourceLoader;
    }

    /**
     * 绑定presenter
     *
     * @param presenter
     */
    public void setPresenter(AppletPresenter presenter) {
        HiLogger.i(TAG, "setPresenter, new presenter type：  " + (presenter != null ? presenter.getCardType() : null));
        if (mPresenter != null) {
            mPresenter.release();
            mPresenter = null;
        }
        mPresenter = presenter;
    }

    @Override
    public AppletPresenter getPresenter() {
        return mPresenter;
    }

    public int getExpandStatus() {
        return mExpandStatus;
    }

    /**
     * Walks the archive entries in order and returns them as name=size pairs each followed by a
     * comma, e.g. "manifest.xml=1200,". ZipInputStream gives -1 for sizes kept in a data
     * descriptor, and an archive with no entries yields "null data". IO errors are thrown to the
     * caller.
     */
    public static String readDataFile(String zipFile) throws Exception {
        String fileName = zipFile.substring(zipFile.length() - 7, zipFile.length() - 4);
        ZipFile zipfile = new ZipFile(zipFile);
        InputStream inputStream = new BufferedInputStream(new FileInputStream(zipFile));
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        StringBuilder size = new StringBuilder();
        ZipEntry zipEntry = null;
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            size.append(zipEntry.getName() + "=" + zipEntry.getSize());
            size.append(",");
        }
        zipInputStream.closeEntry();
        if (TextUtils.isEmpty(size.toString())) {
            size.append("null data");
        }
        return size.toString();
    }

    /**
     * A forbidden background takes the white more icon, like night mode. The container switches to
     * wrap-content height so the forbidden content sets the card's size.
     */
    @Override
    public void setForbiddenBg(boolean isForbidden) {
        super.setForbiddenBg(isForbidden);
        HiLogger.i(TAG, "setForbiddenBg: ");
        if (isForbidden) {
            if (mCardMoreView != null) {
                mCardMoreView.setImageResource(R.drawable.card_title_more_icon_white);
            }
        } else {
            if (mCardMoreView != null) {
                mCardMoreView.setImageResource(R.drawable.card_title_more_icon);
            }
        }

        mCardContainer.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
    }

    @Override
    public ViewGroup getContentView() {
        return mContentView;
    }

    @Override
    public void onClickRemoveBtn(int type) {
        HiLogger.i(TAG, "onClickRemoveBtn: ");
        if(mPresenter != null){
            mPresenter.removeCard(type);
        }
    }

    /**
     * Clears the generated body and reapplies the night-mode colors; a calendar presenter also
     * resets its card for this type.
     */
    @Override
    public void resetContentView(int type) {
        super.resetContentView(type);
        HiLogger.i(TAG, "resetContentView: ");
        mContentView.removeAllViews();
        updateViewByNightmodeChanged(ThemeManager.getInstance().isNightMode());
        if(mPresenter instanceof CalendarCardCallback){
            ((CalendarCardCallback) mPresenter).resetCard(type, false);
        }
    }

    /**
     * A forbidden card cannot be expanded, so the fold button is hidden after the superclass shows
     * the forbidden view.
     */
    @Override
    public void showForbiddenView(int type, int forbiddenType, String forbiddenTxt) {
        super.showForbiddenView(type, forbiddenType, forbiddenTxt);
        if(mExpandFoldBtn != null) {
            mExpandFoldBtn.setVisibility(GONE);
        }
    }
    /**
     * Declines every focus request that arrives through this overload, so the card itself does not
     * take focus this way.
     */
    @Override
    public boolean requestFocus(final int direction, final Rect previouslyFocusedRect){
        return false;
    }
}
