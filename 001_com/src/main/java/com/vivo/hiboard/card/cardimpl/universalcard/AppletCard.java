/*
 * Renders a card whose layout, actions and data come from a downloaded applet package, then keeps
 * it filled with JSON updates and routes its taps. startResolveCardView reads the package's
 * manifest XML through a ResourceLoader and lets AppletViewResolver build the views. The resolver
 * hands back an AppletHolder that maps manifest id strings to view ids (mIds) and view ids to
 * ActionInfo click actions. refreshCard resolves the card first if needed, then on
 * HeavyWorkerThread decides from refresh intervals, the cards provider and the network state
 * whether to fetch; HTTP results pass through onCardDataChange to applyUpdate, which writes text,
 * images, function properties and list rows into the views found through mIds. Clicks either
 * request a fresh update or jump to a native app page, an app store page or a hybrid page, and
 * update dialogs send their results back as event bus messages, with registration in onCardInit
 * and removal in onCardDelete.
 */
package com.vivo.hiboard.card.cardimpl.universalcard;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel;
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.basemodules.util.MirafenConstants;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.card.MiraFenCardManager;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.MiraFenStaticCardParent;
import com.vivo.mirafen.card.cardimpl.universalcard.AbstractAppletCardView;
import com.vivo.mirafen.card.cardimpl.universalcard.CardDownloadUtils;
import com.vivo.mirafen.card.staticcard.universalcard.nuwaengine.ActionInfo;
import com.vivo.mirafen.card.staticcard.universalcard.nuwaengine.AppletViewResolver;
import com.vivo.mirafen.card.staticcard.universalcard.nuwaengine.PropertyHelper;
import com.vivo.hiboard.card.staticcard.universalcard.nuwaengine.update.UpdateValueInfo;
import com.vivo.mirafen.filemanager.StorageManager;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.config.DialogInfo;
import com.vivo.mirafen.permission.PermissionManager;
import com.vivo.mirafen.util.OfflineCardUtils;
import com.vivo.mirafen.util.RoundedCornersTransformation;
import com.vivo.hiboard.widgetcard.R;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import card2.CustomCardAnimUtils;

import applet.manifest.AppletConfig;
import applet.manifest.AppletInfo;
import applet.manifest.AppletManager2;

import card.json.FunctionInfo2;
import card.json.ListInfo;
import card.json.UpdateListInfo;
import card.json.UpdateValueSet;

import density.DensityUtils;

import dialog.DialogClickEvent;
import dialog.DialogPositiveClickEvent;

import app.display3.DimensionsKtKt;

import app.event.AppletCardUpdateMessage;
import app.event.AppletIconState;
import app.event.AppletSizeState;
import event.CardFoldMessage;

import eventbus.EventBus2;

import mirafen.feature.MiraFenFeatureController;

import app.http.HttpUtils2;
import app.http.NetworkChangeMessage;
import app.http.NetworkManager;
import app.http.RequestCallback2;

import app.imageloader.ImageLoaderFactory;

import app.log.AppLog;

import tips.util.NetworkUtils2;

import app.resource.ResourceLoader;

import app.threading.HeavyWorkerThread;
import app.threading.ThreadPoolManager;

import card.recommend.CardTransferManager;

import com.bumptech.glide.request.transition.Transition;

import card.visibility.CardVisibilityListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 通用卡片控件
 */
public class AppletCard extends AbstractAppletCardView implements CardVisibilityListener {
    /**
     * Modes for jumpToAppStore: INSTALL opens the store detail page at once, while UPDATE first
     * shows an update dialog (DialogInfo type 4) and opens the store only when its positive button
     * is clicked.
     */
    private static final int JUMP_TO_APPSTORE_INSTALL = 0;
    private static final int JUMP_TO_APPSTORE_UPDATE = 1;
    /**
     * Integer keys for View.setTag(int, Object): LIST_ITEM_DATA marks the value-set list stored on
     * a list view, and LIST_ITEM_IDS marks the id map stored on each list row view.
     */
    public static int LIST_ITEM_DATA = 2130837508;
    public static int LIST_ITEM_IDS = 2130837506;
    public static int VIEW_DATA = 2130837510;
    private static final String TAG = "AppletCard";
    /**
     * Key under which startResolveCardView stores the resolved card type on this view;
     * onCardUpdated clears it for card style 0. It has the same value as LIST_ITEM_DATA, but the
     * two are set on different views.
     */
    public static final int CARD_TYPE_TAG = 2130837508;
    private static final String APP_STORE_PACKAGE_NAME = "com.evmerel.appstore";
    /**
     * Store detail URI prefix; the target package name is appended, and the resulting intent is
     * pinned to APP_STORE_PACKAGE_NAME.
     */
    private static final String APP_STORE_URL_PREFIX = "vivomarket://details?id=";
    public static final int FOLD_HEIGHT = 372;
    /**
     * Placeholder inside a deep-link action value; jumpToNativeAppPage replaces it with the
     * clicked valueId instead of appending the valueId.
     */
    private static final String ACTION_DEFALUT_VALUE_ID = "default_valueId";
    /**
     * Pixel and sp sizes reloaded from resources at the start of every applyUpdate; only the
     * density-changed branches for card types 207, 223 and 54 read them.
     */
    private int bookImageWidth;
    private int bookImageHeight;
    private int calendarDaySize;
    private int calendarFeatureSize;
    private int calendarFeatureWidth;
    private int iThemeBannerWidth;
    private int iThemeTabWidth;
    /**
     * Last JSON object passed to applyUpdate, kept so refreshAppletCard can reapply it without a
     * network request.
     */
    private JSONObject jsonObject;

    /**
     * Expansion state flipped by expandCard and foldCard; mExpandStatus mirrors it as 1 or 0 for
     * getExpandStatus.
     */
    private boolean mExpand = false;
    /**
     * Card heights in pixels computed in startResolveCardView; while either is 0, expandCard and
     * foldCard log an error and change nothing.
     */
    private int mMinHeight = 0;
    private int mMaxHeight = 0;
    private int mTotalHeight;
    private int mFliexibleHeight; //AppletView 背部流体卡片的高度
    /**
     * Maps a manifest id string to an Android view id and is replaced by the holder's map on each
     * successful resolve; updates whose id is not a key here are ignored.
     */
    private HashMap<String, Integer> mIds = new HashMap<String, Integer>();
    private int mExpandStatus = 0;

    /**
     * When the manifest declares mirafen_special_expand_view, fold and expand animate this view by
     * mFliexibleHeight instead of animating the whole card between mMinHeight and mMaxHeight.
     */
    private View mExpandView = null; //三方卡片内部DIY动画View,
    private android.widget.ImageView mExpandFoldBtn;

    /**
     * Refresh icon, looked up only for card type 207; its tint follows night mode.
     */
    private android.widget.ImageView mIvRefresh = null;
    private View mMoreRecommand = null;
    private View mCardContainer = null;
    private ViewGroup mContentView;
    private TextView mPrivacyTipsText;
    private TextView mPrivacySettingsView;
    private View mPrivacyView;
    protected boolean mPrivacySwitch = true;
    /**
     * Retry counters capped at 3: resolves retried by onCardDownloadAgain, and card-info
     * corrections requested after a failed resolve.
     */
    private int mRetryDownloadTime = 0;
    private int mCorrectTimes = 0;

    /**
     * True while storage-permission tips replace the card because manifest.xml could not be read;
     * onCardVisible, onListScrollStop and onMovingInMiraFen reload the package once permission is
     * granted while this is set.
     */
    private boolean isShowGetStoragePermissionTips = false;
    /**
     * Set by applyUpdate when the display density differs from the default; nothing shown resets
     * it, so the per-type size fixes keep applying afterwards.
     */
    private boolean mIsDensityChanged = false;

    private ResourceLoader mResourceLoader;

    /**
     * 卡片缓存类别
     */
    private int mCardClassifyId = -1;
    /**
     * Classification id and name of an offline card, read from the offline cache or an update
     * message and passed to showForbiddenView.
     */
    private String mCardClassifyName = "";
    private float mLastRadius = 0f;

    /**
     * mIsForbidden--> 当前是否为禁用（离线）状态
     * mResolved --> 卡片视图是否已解析
     */
    private boolean mIsForbidden = false;
    /**
     * mResolved is set before resolving starts so a second call does not resolve again;
     * mWaitingForResolve marks a resolve postponed until onListScrollStop.
     */
    private boolean mResolved = false;
    private boolean mWaitingForResolve = false;
    /**
     * Parsed manifest info, null until a resolve succeeds and reset to null when parsing throws;
     * click routing and background fetches do nothing while it is null.
     */
    private AppletInfo mAppletInfo;
    private AlertDialog mCardDialog;
    /**
     * Alias for this, used by the hint overlay and by the list adapter.
     */
    private AppletCard mAppletCard;
    /**
     * Static, so shared by every AppletCard: the type of the card that last opened a dialog.
     * Dialog result events reach all registered cards, and the handlers act only when their own
     * type matches this value.
     */
    private static int sDialogCardType = -1;

    /**
     * Shared listener for the expand arrow, the two privacy texts and every action view wired in
     * startResolveCardView; it tells them apart by identity and by an ActionInfo tag.
     */
    private final View.OnClickListener mOnClickListener = new OnClickListener() {
        public void onClick(View v) {
            if (mCardInfo == null) {
                return;
            }
            AppLog.debugLegacy(TAG, "onClick: card status: " + mIsForbidden);
            // An offline card runs no action; every tap shows the hint overlay instead.
            if (mIsForbidden) { // 禁用状态
                showMaskingCard(mCardInfo.getType());
            } else if (v == mExpandFoldBtn) {
                // Ignored mid-animation so mExpand cannot flip while a height animation is still
                // running.
                if (isAnimating()) {
                    return;
                }
                // Receives mExpand as read before foldCard or expandCard flips it.
                setDescription(mExpand);
                // Status 0 is reported for a fold and 1 for an expand, together with the card's
                // position among widget cards.
                int mCardShowPos = MiraFenCardManager.INSTANCE.indexOfWidgetCard(mCardInfo);

                if (mExpand) {
                    foldCard();
                    DataReportHelper2.getInstance().reportCardStatus(mCardInfo.getType(), 0, mCardShowPos);
                } else {
                    expandCard();
                    DataReportHelper2.getInstance().reportCardStatus(mCardInfo.getType(), 1, mCardShowPos);
                }
            } else {
                Object object = v.getTag();
                // Action views carry the ActionInfo set during resolve; its extra holds the
                // valueId last written by applyNormalUpdate, which becomes the valueId of the
                // action.
                if (object instanceof ActionInfo) {
                    ActionInfo info = (ActionInfo) object;
                    // A click whose action value equals this fixed URL also sends a checked report
                    // with card id 54 before the action runs.
                    if (TextUtils.equals(info.getValue(), "https://theme.vivo.com.cn/api30.do")) {
                        Map<String, String> map = new HashMap<>();
                        map.put("card_id", String.valueOf(54));
                        VivoDataReporter.getInstance().reportChecked(1, 0, "001|009|01|035", map);
                    }
                    applyClickAction(info, info.getExtra());
                } else if (v == mPrivacyTipsText) {
                    if (mainAppModuleService != null) {
                        mainAppModuleService.dismissKeyguardBackMiraFen(String.valueOf(mCardInfo.getType()));
                    }
                } else if (v == mPrivacySettingsView) {
                    // Privacy settings open through the host service with the card type as an
                    // extra; a failure to start is logged, not thrown.
                    try {
                        Intent intent = new Intent("com.vivo.hiboard.keyguardprivacy.action");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("cardType", mCardInfo.getType());
                        if (mainAppModuleService != null) {
                            mainAppModuleService.startToActivityFromDismiss(intent, mContext,
                                    14, String.valueOf(mCardInfo.getType()));
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("card_id", String.valueOf(mCardInfo.getType()));
                        map.put("button", "1");
                        VivoDataReporter.getInstance().reportChecked(1, 1, "030|001|01|035", map);
                    } catch (Exception e) {
                        AppLog.errorWithThrowable(TAG, "can not start KeyguardPrivacyActivity", e);
                    }
                }
            }
        }
    };

    /**
     * Item clicks for list and grid views filled by applyListUpdate. The list's ActionInfo tag and
     * its LIST_ITEM_DATA tag must both be present; the clicked position picks the value set whose
     * valueId feeds the action.
     */
    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            AppLog.info(TAG, "parent :" + adapterView + ", tag: " + adapterView.getTag() + ", listData: "
                    + adapterView.getTag(LIST_ITEM_DATA));
            Object object = adapterView.getTag();
            Object object1 = adapterView.getTag(LIST_ITEM_DATA);
            if (object instanceof ActionInfo && object1 != null) {
                ActionInfo actionInfo = (ActionInfo) object;
                ArrayList<UpdateValueSet> ivs = (ArrayList<UpdateValueSet>) object1;
                // Skips positions beyond the stored list, for example position 5 when only 5 value
                // sets (indices 0 to 4) are stored.
                if (position < ivs.size()) {
                    UpdateValueSet uv = ivs.get(position);
                    applyClickAction(actionInfo, uv.getValueId());
                }
            }
        }

    };

    private Context mContext;
    private RequestOptions mImageOptions;

    /**
     * Builds the Glide options used for http images in applyNormalUpdate: the same default
     * drawable serves as error, fallback and placeholder, and RGB_565 decoding is preferred, using
     * two bytes per pixel instead of four.
     */
    public AppletCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mAppletCard = this;

        RequestOptions imageOptions = new RequestOptions()
                .transform(new RoundedCornersTransformation(4, 4, 4, 4))
                .skipMemoryCache(false);
        mImageOptions = imageOptions.error(mContext.getResources().getDrawable(R.drawable.default_expand_card, null))
                .fallback(mContext.getResources().getDrawable(R.drawable.default_expand_card, null))
                .placeholder(mContext.getResources().getDrawable(R.drawable.default_expand_card, null))
                .format(DecodeFormat.PREFER_RGB_565);

        // An empty listener still makes the card clickable, so taps not handled by a child stop
        // here.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Forces a fetch on the next refreshCard regardless of elapsed time; onCardDataChange clears
     * it and rebindCard sets it again.
     */
    private boolean needRefresh = true;

    /**
     * CLICK_UPDATE fetches new card JSON from the action value with the valueId appended, so value
     * "list?page=" with valueId "2" requests "list?page=2"; CLICK_JUMP navigates through
     * jumpToClickDestination. Other action types are ignored.
     */
    private void applyClickAction(ActionInfo action, String valueId) {
        AppLog.info(TAG, "applyClickAction, action type: " + action.getType() + ", valueId: " + valueId);
        switch (action.getType()) {
            case CLICK_UPDATE: {
                // Network type 0 stops the request before any URL is built and shows a toast
                // instead.
                if (NetworkManager.getInstance().getNetworkType() == 0) {//没网
                    ToastUtils.showToast(mContext, R.string.not_connected_to_network_to_try, Toast.LENGTH_SHORT);
                    return;
                }
                String url = action.getValue();
                if (!TextUtils.isEmpty(valueId)) {
                    url = url + valueId;
                }
                AppLog.info(TAG, "click update url:" + url);
                // Uses the same HTTP callback as timed refreshes, so the response replaces the
                // card content through onCardDataChange.
                getAppletInfo(mCardInfo.getType(), url);
            }
            break;
            case CLICK_JUMP: {
                jumpToClickDestination(action, valueId);
            }
            break;
            default:break;
        }
    }

    /**
     * Filled by AppletViewResolver.parseXml and read back from the APPLET_ACTION tag: ids maps
     * manifest id strings to view ids, and actions maps view ids to their click actions.
     */
    public static class AppletHolder {
        public HashMap<String,Integer> ids = null;
        public HashMap<Integer, ActionInfo> actions = null;
    }

    /**
     * Fills a ListView or GridView with value sets. The row layout named in the view's ListInfo
     * tag is read from the package and parsed on every call; an existing adapter only receives new
     * items, otherwise a ListItemAdapter is created from the parsed element.
     */
    private void applyListUpdate(View listView, ArrayList<UpdateValueSet> uvs) {
        AppLog.info(TAG, "applyListUpdate， need update listItems size: " + (uvs == null ? 0 : uvs.size()));
        ListInfo listInfo = (ListInfo) listView.getTag(AppletViewResolver.LIST_INFO_ID);
        // A missing row layout leaves the list untouched.
        InputStream inputStream = mResourceLoader.getInputStream(listInfo.getName());
        if (inputStream == null) {
            AppLog.error(TAG, "can not find list item layout file, return");
            return;
        }

        Element documentElement = null;
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is turned on here the same way as when the manifest is parsed.
        documentBuilderFactory.setNamespaceAware(true);
        try {
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(inputStream);
            documentElement = document.getDocumentElement();
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "generate xml element error", e);
        } finally {
            BaseUtils.closeQuietly(inputStream);
        }

        // If parsing failed, documentElement is null and nothing changes. Any adapter already set
        // is cast to ListItemAdapter.
        if (listView instanceof AbsListView && documentElement != null) {
            AppLog.info(TAG, "start init listView");
            AbsListView absListView = (AbsListView) listView;
            if (absListView.getAdapter() != null) {
                ((ListItemAdapter) absListView.getAdapter()).setItems(uvs);
            } else {
                AppLog.info(TAG, "create a new Adapter");
                absListView.setAdapter(new ListItemAdapter(mContext, documentElement, uvs));
            }
            // Stores the same list the adapter shows so onItemClick can map a position to its
            // valueId.
            absListView.setTag(LIST_ITEM_DATA, uvs);
            absListView.setOnItemClickListener(mOnItemClickListener);
            absListView.setVerticalScrollBarEnabled(false);
            // Switching to GONE and back to VISIBLE makes the list lay itself out again with the
            // new rows.
            absListView.setVisibility(View.GONE);
            absListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies one common value to a view: its valueId is first stored in the view's ActionInfo for
     * later clicks, then IMAGE and TEXT values are written to matching view types. A type mismatch
     * or another update type changes nothing but the stored valueId; card-type size fixes run only
     * when mIsDensityChanged.
     */
    private void applyNormalUpdate(View view, UpdateValueInfo update) {
        AppLog.info(TAG, "applyNormalUpdate, id: " + update.getId());
        if (view.getTag() instanceof ActionInfo) {
            ActionInfo info = (ActionInfo) view.getTag();
            info.setExtra(update.getValueId());
            view.setTag(info);
        }
        switch (update.getType()) {
            case IMAGE:
                if (view instanceof ImageView) {
                    view.setBackground(null);
                    final String url = update.getValue();

                    // Values starting with http load through Glide with mImageOptions; anything
                    // else is a file path inside the applet package, loaded by the ResourceLoader.
                    if (url.startsWith("http")) {
                        final ImageView imageView = ((ImageView) view);
                        ImageLoaderFactory.createImageLoader(mContext).load(url).apply(mImageOptions).intoTarget(new CustomViewTarget<ImageView, Bitmap>(imageView) {
                            @Override
                            protected void onResourceCleared(@Nullable Drawable errorDrawable) {
                                imageView.setImageDrawable(errorDrawable);
                            }

                            @Override
                            protected void onResourceLoading(@Nullable Drawable placeholder) {
                                imageView.setImageDrawable(placeholder);
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                imageView.setImageBitmap(resource);
                            }

                            @Override
                            public void onLoadFailed(@Nullable @org.jetbrains.annotations.Nullable Drawable placeholder) {
                                AppLog.debugLegacy(TAG, "using uil, value: " + url);
                                imageView.setImageDrawable(placeholder);
                            }

                        });
                    } else {
                        mResourceLoader.setImageAsync(update.getValue(), ((ImageView) view), 0);
                    }

                    // For type 207, image ids starting with book_ get fresh LinearLayout params of
                    // bookImageWidth by bookImageHeight, centred horizontally and centre-cropped.
                    if (mIsDensityChanged && 207 == mCardInfo.getType()) {
                        if (update.getId().startsWith("book_")) {
                            ImageView imageView = (ImageView) view;
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bookImageWidth, bookImageHeight);
                            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setLayoutParams(layoutParams);
                        }
                    }

                    // For type 54, the two banner images keep their own params with only the width
                    // changed; the cast needs a LinearLayout parent.
                    if (mIsDensityChanged && 54 == mCardInfo.getType()) {
                        if (TextUtils.equals("right_banner_image", update.getId()) || TextUtils.equals("left_banner_image", update.getId())) {
                            ImageView imageView = (ImageView) view;
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                            layoutParams.width = iThemeBannerWidth;
                            imageView.setLayoutParams(layoutParams);
                        }
                    }
                }
                break;
            case TEXT:
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setBackground(null);
                    textView.setText(update.getValue());
                    // For type 207, book_text_ ids get bookImageWidth with wrapped height, and
                    // tag_ ids get bookImageWidth by their measured height, which is 0 if the view
                    // was never measured; the tag_ params object is also set on the parent.
                    if (mIsDensityChanged && 207 == mCardInfo.getType()) {
                        if (update.getId().startsWith("book_text_")) {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bookImageWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                            textView.setLayoutParams(layoutParams);
                        }

                        if (update.getId().startsWith("tag_")) {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bookImageWidth, textView.getMeasuredHeight());
                            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                            textView.setLayoutParams(layoutParams);
                            ((View) textView.getParent()).setLayoutParams(layoutParams);
                        }
                    }

                    if (mIsDensityChanged && 223 == mCardInfo.getType()) {
                        if (TextUtils.equals(update.getId(), "date_number")) {
                            // calendarDaySize is reloaded at the start of applyUpdate, so it is
                            // adjusted once per date_number value in that update and does not
                            // compound across updates.
                            calendarDaySize = BaseUtils.adjustTextSize(calendarDaySize, mContext);
                            textView.setTextSize(calendarDaySize);
                        }

                        if (TextUtils.equals(update.getId(), "year_month_text") || TextUtils.equals(update.getId(), "lunar_year_month")) {
                            // Only year_month_text adjusts calendarFeatureSize; lunar_year_month
                            // and the feature texts use whatever value it holds, so an entry
                            // processed before year_month_text gets the unadjusted size.
                            if (TextUtils.equals(update.getId(), "year_month_text")) {
                                calendarFeatureSize = BaseUtils.adjustTextSize(calendarFeatureSize, mContext);
                            }
                            textView.setTextSize(calendarFeatureSize);
                        }

                        if (TextUtils.equals(update.getId(), "feature_yi") || TextUtils.equals(update.getId(), "feature_ji")) {
                            // The grandparent of a feature_yi or feature_ji text gets
                            // calendarFeatureWidth with wrapped height.
                            View parent = (View) textView.getParent().getParent();
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(calendarFeatureWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                            parent.setLayoutParams(layoutParams);
                            textView.setTextSize(calendarFeatureSize);
                        }
                    }

                    if (mIsDensityChanged && 54 == mCardInfo.getType()) {
                        if (TextUtils.equals("right_banner_text", update.getId()) || TextUtils.equals("left_banner_text", update.getId())) {
                            LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams) textView.getLayoutParams();
                            layoutParams.width = iThemeBannerWidth;
                            textView.setLayoutParams(layoutParams);
                        }
                    }
                }
                break;
            default:break;
        }
    }

    private AppletInfo getAppletInfo() {
        return mAppletInfo;
    }

    /**
     * Posts to the UI thread and opens an update guide dialog of DialogInfo type 6 with the
     * package name as extra; its positive result opens that app's launch page in
     * onDialogPositiveClickMessage.
     */
    private void showUpdateGuideDialog( String message, final String packageName) {
        post(new Runnable() {
            @Override
            public void run() {
                Resources resources = mContext.getResources();
                String positiveStr = resources.getString(R.string.applet_card_update_guide_ok);
                String negativeStr = resources.getString(R.string.cancel);
                String title = resources.getString(R.string.app_store_update_alert_title);
                DialogInfo info = new DialogInfo(6);
                info.setDialogTitle(title);
                info.setDialogMessage(message);
                info.setPositiveStr(positiveStr);
                info.setNegativeStr(negativeStr);
                info.setExtraInfo(packageName);

                startDialogActivity(info);
            }
        });
    }

    /**
     * Starts the host app's transparent dialog activity through the host service and records this
     * card's type in sDialogCardType, so only this card reacts to the click events sent back; a
     * start failure is logged.
     */
    private void startDialogActivity(DialogInfo info) {
        if (mContext == null) {
            AppLog.debugLegacy(TAG, "startDialogActivity: context is null");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("dialoginfo", info);
            intent.setClassName("com.vivo.hiboard", "com.vivo.hiboard.ui.TransparentDialogActivity");
            sDialogCardType = mCardInfo.getType();
            if (mainAppModuleService != null) {
                mainAppModuleService.startToActivityFromDismiss(intent, mContext,
                        -1, String.valueOf(mCardInfo.getType()));
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "jumpTo TransparentDialogActivity: error ", e);
        }
    }

    /**
     * 获取应用名称
     */
    private String getAppletName() {
        // For three listed native packages the title is the installed app's label; every other
        // card uses the applet name from the manifest.
        String appName = mAppletInfo.getNativePackageName();
        switch (appName) {
            case "com.android.bbkmusic":
            case "com.evmerel.theme":
            case "com.cymerio.secure":
                appName = BaseUtils.getAppLabel(BaseModuleApplication.getApplication(), appName);
                break;
            default:
                appName = mAppletInfo.getAppletName();
                break;
        }
        return appName;
    }

    /**
     * Routes a jump action. Built-in cards, types 50 to 199, go to
     * jumpToClickDestinationForInternalCard. Otherwise, when the preferred destination is 0 or the
     * package is the listed one, an installed app at or above the minimum version opens the native
     * page, an older one gets one update prompt per day and its launch page after that, and a
     * missing one opens the store install page; any other destination opens the hybrid page named
     * by the applet icon value.
     */
    private void jumpToClickDestination(ActionInfo action, String valueId) {
        AppletInfo appletInfo = getAppletInfo();
        if (appletInfo == null) {
            AppLog.warn(TAG, "appletInfo os null, return");
            return;
        }

        // 内置卡片
        if (mCardInfo.getType() >= 50 && mCardInfo.getType() < 200) {
            jumpToClickDestinationForInternalCard(action, valueId, appletInfo);
            return;
        }

        String actionValue = action.getValue();
        String appPackageName = appletInfo.getNativePackageName();
        String appClassName = appletInfo.getNativeClassName();
        String appletPackageName = appletInfo.getAppletIcon();
        int minSupportAppVersion = appletInfo.getMinAppSupportVersion();
        int preferredJumpDestination = appletInfo.getPreferredJumpDestination();

        AppLog.debugLegacy(TAG, "jumpToClickDestination, appPackageName: " + appPackageName
                + ", appClassName: " + appClassName + ", appletPackageName: " + appletPackageName
                + ", minSupportAppVersion: " + minSupportAppVersion + ", preferredJumpDestination: "
                + preferredJumpDestination + " actionValue: " + actionValue);

        if (preferredJumpDestination == 0 || TextUtils.equals(appPackageName, "com.chaozh.iReader")) {
            if (checkPackageExists(appPackageName)) {
                int currentVersionCode = getCurrentVersionCode(appPackageName);
                // For example, installed version 120 with minimum 130 takes the update branch,
                // while version 130 or higher opens the native page.
                if (currentVersionCode >= minSupportAppVersion) {
                    jumpToNativeAppPage(appPackageName, appClassName, actionValue, valueId);
                } else {
                    // Update prompt at most once per calendar day; later taps on the same day open
                    // the app's launch page.
                    if (!isLastAlertToday()) {
                        jumpToAppStore(appPackageName, JUMP_TO_APPSTORE_UPDATE, true);
                        updateAlertTime();
                    } else {
                        jumpToNativeAppIndexPage(appPackageName);
                    }
                }
            } else {
                jumpToAppStore(appPackageName, JUMP_TO_APPSTORE_INSTALL, true);
            }
        } else {
            jumpToHyBridPage(appletPackageName, actionValue, valueId);
        }
    }

    /**
     * Built-in card routing has no install check: a missing package reports version 0, so it opens
     * the native page only when the minimum version is 0 or less and otherwise takes the
     * type-specific update path.
     */
    private void jumpToClickDestinationForInternalCard(ActionInfo action, String valueId, AppletInfo appletInfo) {
        String actionValue = action.getValue();
        String appPackageName = appletInfo.getNativePackageName();
        String appClassName = appletInfo.getNativeClassName();
        String appletPackageName = appletInfo.getAppletIcon();
        int minSupportAppVersion = appletInfo.getMinAppSupportVersion();
        int preferredJumpDestination = appletInfo.getPreferredJumpDestination();
        boolean isUpdateInAppstore = appletInfo.isUpdateInAppstore();
        String updateClassName = appletInfo.getUpdateClassName();
        AppLog.debugLegacy(TAG, "jumpToClickDestinationForInternalCard, appPackageName: " + appPackageName
                + ", appClassName: " + appClassName + ", appletPackageName: " + appletPackageName
                + ", minSupportAppVersion: " + minSupportAppVersion
                + ", preferredJumpDestination: " + preferredJumpDestination);

        int currentVersionCode = getCurrentVersionCode(appPackageName);
        if (currentVersionCode >= minSupportAppVersion) {
            jumpToNativeAppPage(appPackageName, appClassName, actionValue, valueId);
        } else {
            // Type 56 opens the store update dialog on every tap with isJump4Applet false, so
            // cancelling does not fall back to the launch page; type 9 shows the guide dialog and
            // every other type the store update dialog, both at most once per day.
            switch (mCardInfo.getType()) {
                case 56: {
                    jumpToAppStore(appPackageName, JUMP_TO_APPSTORE_UPDATE, false);
                }
                break;
                case 9: {
                    if (!isLastAlertToday()) {
                        String packageName = BaseUtils.getAppLabel(mContext, "com.android.bbkmusic");
                        String message = String.format(mContext.getResources()
                                .getString(R.string.applet_card_update_guide_for_app), packageName);
                        showUpdateGuideDialog(message, appPackageName);
                        updateAlertTime();
                    } else {
                        jumpToNativeAppIndexPage(appPackageName);
                    }
                }
                break;
                default: {
                    if (!isLastAlertToday()) {
                        jumpToAppStore(appPackageName, JUMP_TO_APPSTORE_UPDATE, true);
                        updateAlertTime();
                    } else {
                        jumpToNativeAppIndexPage(appPackageName);
                    }
                }
                break;
            }
        }

    }

    /**
     * Compares the day of year of mLastAlertTime with the current one; -1 means no prompt was
     * shown since this view was created.
     */
    private boolean isLastAlertToday() {
        if (mLastAlertTime == -1) { // 从未提示过
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mLastAlertTime);
        int lastDay = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(System.currentTimeMillis());
        return lastDay == calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Time of the last update prompt, held in memory; updateAlertTime also writes it to the cards
     * table.
     */
    private long mLastAlertTime = -1;

    /**
     * Sets mLastAlertTime and persists it from HeavyWorkerThread, so a check made before this
     * runnable runs still sees the old value.
     */
    private void updateAlertTime() {
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ContentResolver contentResolver = mContext.getContentResolver();
                ContentValues contentValues = new ContentValues();
                mLastAlertTime = System.currentTimeMillis();
                contentValues.put("lastAlertUpdate", mLastAlertTime);
                contentResolver.update(ProviderUris.CARDS_URI, contentValues, "type=?",
                        new String[]{String.valueOf(mCardInfo.getType())});
            }
        });


    }

    /**
     * Stores the applet icon value as rpkPackageName in this card's row from HeavyWorkerThread;
     * refreshCard later looks up the request token by this same value. Update failures are
     * swallowed.
     */
    private void updatePkgNameInDB(final String rpkPackageName) {
        Runnable updateRunnable = new Runnable() {
            @Override
            public void run() {
                ContentResolver contentResolver = mContext.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put("rpkPackageName", rpkPackageName);
                try {
                    contentResolver.update(ProviderUris.CARDS_URI, contentValues, "type=?",
                            new String[]{String.valueOf(mCardInfo.getType())});
                } catch (Exception e) {
                    // 忽略数据库更新失败
                }
            }
        };
        HeavyWorkerThread.getInstance().post(updateRunnable);
    }

    /**
     * Runs on the UI thread. UPDATE mode shows DialogInfo type 4 carrying the package and
     * isJump4Applet as text, which the dialog handlers read back; INSTALL mode opens the store
     * detail intent at once and reports the click.
     */
    private void jumpToAppStore(final String packageName, final int mode, final boolean isJump4Applet) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mode == JUMP_TO_APPSTORE_UPDATE) {
                    Resources resources = mContext.getResources();
                    String title = resources.getString(R.string.app_store_update_alert_title);
                    String dialogMessage = resources.getString(R.string.app_store_update_alert_msg);
                    String negativeStr = resources.getString(R.string.cancel);
                    String positiveStr = resources.getString(R.string.app_store_update);
                    DialogInfo info = new DialogInfo(4);
                    info.setDialogTitle(title);
                    info.setDialogMessage(dialogMessage);
                    info.setNegativeStr(negativeStr);
                    info.setPositiveStr(positiveStr);
                    info.setExtraInfo(packageName);
                    // Stored as "true" or "false"; on cancel, onDialogNegativeClickMessage opens
                    // the app's launch page only when it is true.
                    info.setSecExtraInfo(String.valueOf(isJump4Applet));

                    startDialogActivity(info);
                } else {
                    String uriString = APP_STORE_URL_PREFIX + packageName;
                    try {
                        Intent intent = Intent.parseUri(uriString, 0);
                        intent.setPackage(APP_STORE_PACKAGE_NAME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (mainAppModuleService != null) {
                            mainAppModuleService.startToActivityFromDismiss(intent, mContext,
                                    -1, String.valueOf(mCardInfo.getType()));
                        }
                        // Click report layout id: 2 for the store, 1 for a hybrid page, 0 for a
                        // native page.
                        String layoutId = "2";
                        DataReportHelper2.getInstance().reportCardClick(mCardInfo.getType(), layoutId,
                                "1", "com.vivo.hiboard", "",
                                MiraFenCardManager.INSTANCE.indexOfWidgetCard(mCardInfo), null);
                    } catch (ActivityNotFoundException e) {
                        AppLog.errorWithThrowable(TAG, "can not found app store acticity", e);
                    } catch (URISyntaxException e) {
                        AppLog.errorWithThrowable(TAG, "parse url error", e);
                    }
                }
            }
        });
    }

    /**
     * getLaunchIntentForPackage returns null for a package without a launch activity; the
     * resulting exception is caught and logged, so the tap does nothing.
     */
    private void jumpToNativeAppIndexPage(final String appPackageName) {
        AppLog.debugLegacy(TAG, "jumpToNativeAppIndexPage, packageName: " + appPackageName);
        try {
            Context context = mContext;
            PackageManager packageManager = context.getPackageManager();
            Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(appPackageName);
            launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (mainAppModuleService != null) {
                mainAppModuleService.startToActivityFromDismiss(launchIntentForPackage, context, -1, String.valueOf(mCardInfo.getType()));
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "can not jump to native app index page, packageName: "
                    + appPackageName, e);
        }
    }

    /**
     * Runs on the UI thread and asks the host service to start the hybrid app named by packageName
     * at path plus valueId; a non-zero callback code is reported and logged. The click is reported
     * even when the host service is absent.
     */
    private void jumpToHyBridPage(final String packageName, final String path, final String valueId) {
        post(new Runnable() {
            @Override
            public void run() {
                Request request = new Request("startHybridApp");
                request.addParam("packageName", packageName);
                String requestParams = path;
                if (!TextUtils.isEmpty(valueId)) {
                    requestParams = path + valueId;
                }
                AppLog.debugLegacy(TAG, "requestParams:" + requestParams);
                request.addParam("path", requestParams);
                request.addParam("type", "mirafen_card");
                request.addParam("mode", 4);
                Hybrid.Callback callback = new Hybrid.Callback() {
                    @Override
                    public void callback(int responseCode, String responseJson) {//返回码
                        // Response code 0 counts as success; anything else is reported with the
                        // card type.
                        if (responseCode != 0) {
                            int cardType = mCardInfo.getType();
                            FFPMReporter.getInstance().reportEvent(6,
                                    new FFPMLevel.LevelThree(),
                                    1, new FFPMTrouble.TroubleOne(),
                                    "from = card type " + cardType + ";\n" +
                                            "msg = responseCode " + responseCode, null);
                            AppLog.error(TAG, "jump to hybrid page fail, responseCode: "
                                    + responseCode + ", responseJson: " + responseJson);
                        }
                    }
                };
                AppLog.info(TAG, "start applet page, packageName: " + packageName + ", requestParams: "
                        + requestParams);
                if (mainAppModuleService != null) {
                    mainAppModuleService.startHybrid(mContext, request, callback, -1,
                            String.valueOf(mCardInfo.getType()));
                }

                String layoutId = "1";
                DataReportHelper2.getInstance().reportCardClick(mCardInfo.getType(), layoutId,
                        "1", "com.vivo.hiboard", "",
                        MiraFenCardManager.INSTANCE.indexOfWidgetCard(mCardInfo), null);
            }
        });
    }

    private void jumpToNativeAppPage(String appPackageName, String appClassName, String actionValue, String valueId) {
        boolean deepLinkJumpSuc = false;
        try {
            Intent intent = null;
            if (actionValue.contains("://")) {
                if (actionValue.contains(ACTION_DEFALUT_VALUE_ID)) {
                    AppLog.debugLegacy(TAG, "contains default valueid");
                    actionValue = actionValue.replace(ACTION_DEFALUT_VALUE_ID, valueId);
                } else {
                    actionValue = actionValue + valueId;
                }
                AppLog.debugLegacy(TAG, "deeplink jump, actionValue: " + actionValue + ", valueId: " + valueId);
                try {
                    intent = Intent.parseUri(actionValue, 0);
                    deepLinkJumpSuc = true;
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "parse uri fail", e);
                    deepLinkJumpSuc = false;
                }
            } else {
                deepLinkJumpSuc = false;
            }
            if (!deepLinkJumpSuc || intent == null) {
                intent = new Intent();
                intent.setClassName(appPackageName, appClassName);
                intent.setAction(actionValue);
                // Packages listed in DOWNLOAD_REDIRECT_PACKAGES also clear the target task, so the
                // activity starts in a fresh task.
                for (String pkg : MirafenConstants.DOWNLOAD_REDIRECT_PACKAGES) {
                    if (appPackageName.equals(pkg)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        break;
                    }
                }
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// Mirafen is Activity
            }
            if (!TextUtils.isEmpty(valueId)) {
                intent.putExtra("mirafen_valueId", valueId);
            }
            // Without a context or host service nothing starts, but the click is still reported
            // below.
            if (mContext != null && mainAppModuleService != null) {
                mainAppModuleService.startToActivityFromDismiss(intent, mContext,
                        -1, String.valueOf(mCardInfo.getType()));
            }

            String layoutId = "0";
            DataReportHelper2.getInstance().reportCardClick(mCardInfo.getType(),
                    layoutId, "1", "com.vivo.hiboard", "",
                    MiraFenCardManager.INSTANCE.indexOfWidgetCard(mCardInfo), null);
        } catch (Exception e) {
            AppLog.infoWithThrowable(TAG, "app activity does not exist, appPackageName: " + appPackageName
                    + ", appClassName: " + appClassName, e);
        }
    }

    /**
     * Installed versionCode of a package, or 0 when the context is null or the package lookup
     * throws, for example because the package is not installed.
     */
    private int getCurrentVersionCode(String appPackageName) {
        Context context = mContext;
        if (context == null) {
            return 0;
        }
        PackageManager packageManager = context.getPackageManager();
        Intent searchIntent = new Intent(Intent.ACTION_MAIN, null);
        searchIntent.setPackage(appPackageName);
        int versionCode = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(appPackageName, 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "query package version code fail", e);
        }

        return versionCode;
    }

    /**
     * 获取控件关联的资源loader
     */
    private ResourceLoader getResourceLoader() {
        return mResourceLoader;
    }

    /**
     * Applies one update JSON to the resolved views and remembers it for refreshAppletCard. Sizes
     * are reloaded and the density flag checked first; an offline card shows the forbidden view
     * instead. Common values, then functions, then lists are applied, each only for ids present in
     * mIds, so an update arriving before resolve changes nothing.
     */
    private void applyUpdate(JSONObject json) {
        jsonObject = json;
        bookImageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.applet_card_book_img_width);
        bookImageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.applet_card_book_img_height);
        calendarDaySize = (int)DimensionsKtKt.pxToSp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.applet_card_calendar_date_size));
        calendarFeatureSize = (int)DimensionsKtKt.pxToSp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.applet_card_calendar_feature_size));
        calendarFeatureWidth = mContext.getResources().getDimensionPixelSize(R.dimen.applet_card_calendar_feature_width);

        iThemeBannerWidth = mContext.getResources().getDimensionPixelSize(R.dimen.applet_card_theme_banner_width);
        iThemeTabWidth = mContext.getResources().getDimensionPixelSize(R.dimen.applet_card_theme_tab_width);

        // Compares the current display density with the default from DensityUtils; any difference
        // turns on the per-type size fixes.
        if (DensityUtils.getDefaultDensity() != getContext().getResources().getDisplayMetrics().density) {
            AppLog.info(TAG, "applyUpdate: " + DensityUtils.getDefaultDensity() + ", default = " + getContext().getResources().getDisplayMetrics().density);
            mIsDensityChanged = true;
        }

        if (mCardInfo == null) {
            return;
        }
        if (mIsForbidden) {
            AppLog.debugLegacy(TAG, "startResolveCardView: forbidden return !!!");
            showForbiddenView(mCardInfo.getType(), mCardClassifyId, mCardClassifyName);
            return;
        }
        AppLog.debugLegacy(TAG, "apply update, cardType: " + mCardInfo.getType());

        ArrayList<UpdateValueInfo> common = new ArrayList<>();
        ArrayList<FunctionInfo2> functions = new ArrayList<>();
        ArrayList<UpdateListInfo> lists = new ArrayList<>();
        parseUpdateInfo(json, common, functions, lists);
        AppLog.debugLegacy(TAG, "normal update size: " + common.size());
        if (common.size() > 0) {
            // Theme tab sizes are fixed before the common values are written.
            setIThemeTab();
            for (int i = 0; i < common.size(); i++) {
                UpdateValueInfo info = common.get(i);
                String idStr = info.getId();
                AppLog.info(TAG, "applyUpdate, idStr: " + idStr + ", mIds: " + mIds);
                if (idStr == null) {
                    continue;
                }
                if (mIds.containsKey(idStr)) {
                    int id = mIds.get(idStr);
                    View view = findViewById(id);
                    if (view != null) {
                        applyNormalUpdate(view, info);
                    } else {
                        AppLog.error(TAG, "can not find view :" + id);
                    }
                }
            }
        } else {
            // 输出服务返回的增量信息
            AppLog.debugLegacy(TAG, "jsonObject: " + json);
        }

        AppLog.debugLegacy(TAG, "functions size: " + functions.size());
        if (functions.size() > 0) {
            for (int i = 0; i < functions.size(); i++) {
                FunctionInfo2 info = functions.get(i);
                String idStr = info.getFunctionId();
                if (idStr == null) {
                    return;
                }
                boolean showAnimation = false;
                // Function ids containing flexibleHeight are applied with animation; all others
                // change at once.
                if(idStr.indexOf("flexibleHeight") != -1){
                    showAnimation = true;
                }
                AppLog.info(TAG, "apply function, idStr: " + idStr);
                if (mIds.containsKey(idStr)) {
                    int id = mIds.get(idStr);
                    View view = findViewById(id);
                    if (view != null) {
                        PropertyHelper.applyFunction(view, info.getJson(), this, showAnimation);
                    } else {
                        AppLog.error(TAG, "can not find view :" + id);
                    }
                }
            }
        }

        AppLog.info(TAG, "applyUpdate, size: " + lists.size());
        if (lists.size() > 0) {
            for (int i = 0; i < lists.size(); i++) {
                UpdateListInfo info = lists.get(i);
                String idStr = info.getListId();
                AppLog.info(TAG, "apply listUpdates, idStr: " + idStr + ", mIds: " + mIds);
                if (idStr == null) {
                    continue;
                }
                if (mIds.containsKey(idStr)) {
                    int listViewId = mIds.get(idStr);
                    View listView = findViewById(listViewId);
                    // Only ListView and GridView ids are filled; a list id pointing at another
                    // view type is skipped.
                    if (listView instanceof ListView || listView instanceof GridView) {
                        ArrayList<UpdateValueSet> listValues = new ArrayList<>();
                        ArrayList<UpdateValueSet> uvs = info.getValueSets();

                        if (listView.getTag(AppletViewResolver.LIST_INFO_ID) instanceof ListInfo) {
                            ListInfo listInfo = (ListInfo) listView.getTag(AppletViewResolver.LIST_INFO_ID);
                            // Caps rows at the ListInfo display count, so 8 value sets with
                            // displayCount 5 keep the first 5; without a ListInfo tag all rows are
                            // kept.
                            int displayCount = listInfo.getDisplayCount();
                            if (uvs.size() > displayCount) {
                                listValues.addAll(uvs.subList(0, displayCount));
                            } else {
                                listValues.addAll(uvs);
                            }
                        } else {
                            listValues.addAll(uvs);
                        }
                        applyListUpdate(listView, listValues);
                    }
                }
            }
        }
        // Reapplies the night-mode tint, which also recolours the refresh icon the update may have
        // changed.
        if(mIvRefresh != null){
            onNightModeChanged(NightModeManager.getInstance().isNightMode());
        }

    }

    /**
     * 用上次的数据重新应用更新
     */
    public void refreshAppletCard() {
        // Reapplies the last JSON, as on a fold message; does nothing until one update has
        // arrived.
        JSONObject jsonObject = this.jsonObject;
        if (jsonObject != null) {
            applyUpdate(jsonObject);
        }
    }

    /**
     * 未解析时重新解析卡片，否则在后台按刷新间隔拉取卡片数据
     */
    @Override
    public void refreshCard(ICardInfo cardinfo, Bundle paramBundle) {
        // Called with nulls by several handlers here, relying on the mCardInfo held since init. An
        // unresolved card is resolved instead of fetched, and startResolveCardView calls back here
        // once done; a resolved card schedules the fetch check below.
        super.refreshCard(cardinfo, paramBundle);

        if (mCardInfo == null) {
            AppLog.error(TAG, "refresh card fail, cardInfo is null");
            return;
        }

        if (!mResolved) {
            // A resolve postponed during scrolling leaves mResolved false, so each later refresh
            // calls rebindCard again until the resolve completes.
            rebindCard(mCardInfo.getType(), MiraFenCardManager.INSTANCE.isCardListScrolling());
            return;
        }

        // Runs on HeavyWorkerThread: combines refresh intervals from the manifest and the cards
        // provider, rereads the offline state, and fetches only if the interval passed or
        // needRefresh is set.
        final Runnable fetchDataRunnable = new Runnable() {
            public void run() {
                getResourceLoader();
                AppletInfo appletInfo = getAppletInfo();
                if (appletInfo != null) {
                    // Manifest refresh interval in seconds, converted to milliseconds.
                    long refreshDuration = appletInfo.getRefreshDuration() * 1000L;  //云控刷新时间
                    String updateUrl = appletInfo.getUpdateUrl();

                    Cursor cursor = null;
                    try {
                        cursor = mContext.getContentResolver().query(
                                ProviderUris.CARDS_URI,
                                new String[]{"refreshDuration", "controlUrl"},
                                "type=?",
                                new String[]{String.valueOf(mCardInfo.getType())},
                                null);
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            int dbRefreshDurationIndex = cursor.getColumnIndexOrThrow("refreshDuration");
                            int controlUrlIndex = cursor.getColumnIndexOrThrow("controlUrl");
                            int dbRefreshDuration = cursor.getInt(dbRefreshDurationIndex) * 1000;// 刷新时间单位秒
                            // The provider interval wins only if longer, so manifest 300 s and
                            // provider 600 s give 600000 ms; a controlUrl starting with http
                            // replaces the update URL.
                            if (dbRefreshDuration > refreshDuration) {
                                AppLog.debugLegacy(TAG, "use db controll refresh duration, old refresh duration: "
                                        + refreshDuration + ", controll refresh duration: " + dbRefreshDuration);
                                refreshDuration = dbRefreshDuration;
                            }
                            String controlUrl = cursor.getString(controlUrlIndex);
                            if (controlUrl != null && controlUrl.startsWith("http")) {
                                AppLog.debugLegacy(TAG, "use db control updateUrl" + controlUrl);
                                updateUrl = controlUrl;
                            }
                        }
                    } catch (Exception e) {
                        AppLog.errorWithThrowable(TAG, "query db error", e);
                    } finally {
                        BaseUtils.closeQuietly(cursor);
                    }

                    // Elapsed realtime is monotonic; with mLastRefreshTime 0 or 1 the value is
                    // about the time since boot, which exceeds any interval shorter than the
                    // uptime.
                    long timePasted = Math.abs(SystemClock.elapsedRealtime() - mLastRefreshTime);
                    try {
                        cursor = mContext.getContentResolver().query(
                                ProviderUris.CARDS_URI,
                                new String[]{"online"},
                                "type=?",
                                new String[]{String.valueOf(mCardInfo.getType())},
                                null);
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            int onlineStatus = cursor.getInt(cursor.getColumnIndexOrThrow("online"));
                            // Each fetch check resets mIsForbidden from the online column, -1
                            // meaning offline; an offline card takes its classification from the
                            // offline cache, and when several entries match, the last one wins.
                            mIsForbidden = (onlineStatus == -1);
                            if (mIsForbidden) {
                                // 离线卡片读取缓存，非离线卡片不读取
                                // 从本地读取缓存
                                for (AppletCardUpdateMessage updateMessage : OfflineCardUtils.INSTANCE.readOfflineCardList(mContext)) {
                                    if (updateMessage.getCardType() == mCardInfo.getType()) {
                                        mCardClassifyId = updateMessage.getClassifyTypeId();
                                        mCardClassifyName = updateMessage.getClassifyName();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppLog.errorWithThrowable(TAG, "query db onlineStatus error", e);
                    } finally {
                        BaseUtils.closeQuietly(cursor);
                    }

                    // On Wi-Fi the Wi-Fi interval replaces the value chosen above, including a
                    // longer provider interval; a 600000 ms provider value becomes 60000 ms when
                    // the Wi-Fi interval is 60 s.
                    if (NetworkManager.getInstance().isWifi()) {
                        refreshDuration = appletInfo.getRefreshDurationInWifi() * 1000L;//云控刷新时间
                    }

                    AppLog.debugLegacy(TAG, "start load,refreshDuration: " + refreshDuration + " timePasted=="
                            + timePasted + " needRefresh==" + needRefresh
                            + " cardType==" + mCardInfo.getType());

                    // Records reachability so checkNetworkStatus can refresh once the network
                    // returns.
                    if (NetworkManager.getInstance().isNetworkAvailable()) {
                        mNetWorkAvailable = true;
                    } else {
                        mNetWorkAvailable = false;
                    }

                    if (timePasted > refreshDuration  || needRefresh) {
                        // With no network and no earlier data, default_json.json from the package
                        // fills the card; onCardDataChange then sets mLastRefreshTime to 1, so
                        // this fallback runs once and later checks try the network.
                        if (!NetworkManager.getInstance().isNetworkAvailable() && mLastRefreshTime == 0) {//Network is disconnect
                            String jsonData = readDefaultJsonData();
                            AppLog.debugLegacy(TAG, "current can not connect to network, so get default json data, jsonData: "
                                    + jsonData);
                            if (!TextUtils.isEmpty(jsonData)) {
                                ArrayList<String> datas = new ArrayList<>();
                                datas.add(jsonData);
                                onCardDataChange(datas);
                            }
                        } else {
                            String appletPackageName = appletInfo.getAppletIcon();
                            String token = null;

                            try {
                                // The token row is keyed by the applet icon value that
                                // updatePkgNameInDB stores as rpkPackageName.
                                cursor = mContext.getContentResolver().query(MirafenConstants.TOKEN_TABLE_URI, null,
                                        "rpkPackageName=?", new String[]{appletPackageName}, null, null);
                                if (cursor != null && cursor.getCount() > 0) {
                                    cursor.moveToFirst();
                                    int index = cursor.getColumnIndexOrThrow("token");
                                    token = cursor.getString(index);
                                }
                            } catch (Exception e) {
                                AppLog.errorWithThrowable(TAG, "query token error", e);
                            } finally {
                                BaseUtils.closeQuietly(cursor);
                            }

                            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(updateUrl)) {
                                StringBuilder urlBuilder = new StringBuilder();
                                urlBuilder.append(updateUrl);
                                // Appends the token with the right separator: "a?b=1" and "a?b=1&"
                                // both become "a?b=1&token=T", and "a" becomes "a?token=T".
                                // Without a token or URL the URL is used unchanged.
                                if (updateUrl.contains("?") && !updateUrl.endsWith("&")) {
                                    urlBuilder.append("&");
                                } else if (!updateUrl.contains("?")) {
                                    urlBuilder.append("?");
                                }
                                urlBuilder.append("token=").append(token);
                                updateUrl = urlBuilder.toString();
                            }

                            // An empty URL makes getAppletInfo return without sending a request.
                            getAppletInfo(mCardInfo.getType(), updateUrl);
                        }
                    }

                }
            }
        };
        // Outside that time range, or with the feature off, the runnable is posted with no delay.
        boolean isLauncherActive = BaseUtils.isCompatFeatureEnabled(mContext);
        int delayTime = 0;
        if (isLauncherActive && DateTimeUtils.isCurrentInTimeRange(2, 6)) {
            delayTime = (int) (Math.random() * 600000.0);// 随机延迟最多10分钟
        }
        AppLog.debugLegacy(TAG, "isLauncherActive: " + isLauncherActive + ", delay time: " + delayTime +
            ", cardType: " + mCardInfo.getType());
        HeavyWorkerThread.getInstance().postDelayed(fetchDataRunnable,delayTime);
    }

    /**
     * Reads default_json.json from the package and joins its lines without separators; returns
     * null when the file is missing or reading fails.
     */
    private String readDefaultJsonData() {
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        String jsonData = null;
        try {
            inputStream = getResourceLoader().getInputStream("default_json.json");
            if (inputStream != null) {
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line = null;
                StringBuilder stringBuilder = new StringBuilder();
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                jsonData = stringBuilder.toString();
            }
        } catch (IOException e) {
            AppLog.error(TAG, "read defalut json data error");
        } finally {
            BaseUtils.closeQuietly(inputStream);
            BaseUtils.closeQuietly(bufferedReader);
        }
        return jsonData;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNetworkStatus(NetworkChangeMessage message) {
        AppLog.debugLegacy(TAG, "NetworkChangeMessage isNetworkAvailable（） = " + message.isNetworkAvailable());
        // Refreshes only on a switch from unavailable to available, as last recorded by the fetch
        // check or the HTTP callback.
        if (message.isNetworkAvailable()) {
            if (!mNetWorkAvailable) {
                mNetWorkAvailable = true;
                refreshCard(null, null);
            }
        }
    }

    /**
     * 检测应用是否已安装
     */
    public boolean checkPackageExists(String appPackageName) {
        // False when the view has no context.
        Context context = mContext;
        if (context == null) {
            return false;
        }
        return BaseUtils.isAppInstalled(context, appPackageName);
    }

    /**
     * 0 means no data has arrived yet, 1 means the last data arrived while offline, and any other
     * value is the elapsedRealtime of the last online refresh.
     */
    private long mLastRefreshTime = 0;

    /**
     * 重置解析状态并重新解析卡片
     * @param cardType 卡片类型
     * @param isFling 列表是否在滑动
     */
    private void rebindCard(int cardType,boolean isFling){
        // Marks the card unresolved and due for a fetch, then resolves again, possibly postponed
        // while the list flings.
        AppLog.debugLegacy(TAG, "onAppletCardRebind:" + cardType +",isFling:"+ isFling);
        mResolved = false;
        needRefresh = true;
        startResolveCard(isFling);
    }

    private boolean mNetWorkAvailable = true;
    /**
     * Shared HTTP callback for every request of this card; cardType is the Integer passed as the
     * request argument. Errors mark the network unavailable and report exception_id 2 when the
     * device is online and 1 when it is not; success goes to onAppletCardRefresh.
     */
    RequestCallback2 mHttpCallback = new RequestCallback2() {
        @Override
        public void onError(String msg, Object cardType) {
            AppLog.info(TAG, "get json update fail msg: " + msg);
            mNetWorkAvailable = false;
            Map<String, String> map = new HashMap<>();
            if (NetworkUtils2.isNetworkAvailable(mContext)) {
                map.put("exception_id", "2");
            } else {
                map.put("exception_id", "1");
            }
            map.put("card_id", String.valueOf((Integer) cardType));
            VivoDataReporter.getInstance().reportEvent(0, "00049|035", map);
            Map<String, String> errorMap = new HashMap<>();
            errorMap.put("card_id", String.valueOf((Integer) cardType));
            errorMap.put("error", msg);
            VivoDataReporter.getInstance().reportEvent(1, "00016|035", errorMap);
        }

        @Override
        public void onSusscess(String json, int type, Object args) {
            AppLog.info(TAG, "get json update success , type: " + type);
            // Sets the network flag again so this result counts as an online refresh in
            // onCardDataChange.
            mNetWorkAvailable = true;
            onAppletCardRefresh(json, type);
        }
    };

    private void getAppletInfo(final int cardType, final String updateUrl) {
        // Empty URLs are rejected here; the request itself runs on the thread pool, with card type
        // 54 using the theme-card request.
        if (TextUtils.isEmpty(updateUrl)) {
            AppLog.error(TAG,"updateUrl is null, ruturn");
            return;
        }
        ThreadPoolManager.getInstance().getProxy().execute(new Runnable() {
            @Override
            public void run() {
                if (54 == cardType) {
                    HttpUtils2.requestThemeCardJson(updateUrl, mHttpCallback, cardType, cardType);
                } else {
                    HttpUtils2.requestCardJson(updateUrl, mHttpCallback, cardType, cardType);
                }
            }
        });
    }

    private void setDescription(boolean expand) {
        // true sets the fold talkback text, false the expand text.
        if (expand) {
            mExpandFoldBtn.setContentDescription(mContext.getResources().getString(R.string.permanent_schedule_talkback_fold));
        } else {
            mExpandFoldBtn.setContentDescription(mContext.getResources().getString(R.string.permanent_schedule_talkback_expand));
        }
    }

    public void onAppletCardRefresh(String content, int cardType) {
        // A null response becomes an empty list, which onCardDataChange ignores.
        ArrayList<String> list = new ArrayList<>();
        if (content != null) {
            list.add(content);
        }
        onCardDataChange(list);
    }

    /**
     * Only the first string is used. The refresh time and needRefresh are updated before parsing,
     * so invalid JSON still counts as a refresh and waits for the next interval; valid JSON is
     * applied through mHandler.
     */
    public void onCardDataChange(List<String> list) {
        AppLog.debugLegacy(TAG, "got update json string, card:" + mCardInfo.getType());
        if (list != null && list.size() > 0) {
            if (mNetWorkAvailable) {
                // Online data stamps the current elapsedRealtime; offline data stamps 1, which
                // keeps the default-data fallback from running again.
                mLastRefreshTime = SystemClock.elapsedRealtime();
            } else {
                mLastRefreshTime = 1;
            }
            needRefresh = false;
            try {
                final JSONObject json = new JSONObject(list.get(0));
                Runnable applyRunnable = new Runnable() {
                    @Override
                    public void run() {
                        applyUpdate(json);
                    }
                };
                mHandler.post(applyRunnable);
            } catch (JSONException e) {
                AppLog.infoWithThrowable(TAG, "got a invalid json data: " + list.get(0), e);
            }
        }
    }

    /**
     * For type 54 with changed density, the four tab images get iThemeTabWidth and the parent of
     * font_layout wraps its width; the casts need LinearLayout and RelativeLayout parents.
     */
    private void setIThemeTab() {
        if (mIsDensityChanged && 54 == mCardInfo.getType()) {
            for (Map.Entry<String, Integer> entry : mIds.entrySet()) {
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
                    View parent = (View) findViewById(entry.getValue()).getParent();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parent.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    parent.setLayoutParams(layoutParams);
                }
            }
        } else {
            AppLog.debugLegacy(TAG, "setIThemeTab: not themecard return");
        }
    }

    /**
     * 卡片更新消息，处理在线/离线状态变化
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardUpdated(AppletCardUpdateMessage msg) {
        // Acts only on messages for this card type. A change of offline state switches between the
        // forbidden view and a rebuilt content view; with no change, card style 0 clears
        // CARD_TYPE_TAG.
        int cardType = msg.getCardType();
        int cardStyle = msg.getCardStyle();

        if (mCardInfo.getType() == cardType) {
            AppLog.debugLegacy(TAG, "onCardUpdated ,startResolveCardView,id:" + cardType + " ,mCardStyle:" + cardStyle);
            // 对在线/离线状态进行处理判断
            boolean curOnlineState = OfflineCardUtils.INSTANCE.isOfflineState(msg.getOnlineState());
            AppLog.debugLegacy(TAG, "onCardUpdated: curOnlineState = " + curOnlineState);
            // Only a transition acts, so repeated messages with the same state do not rebuild the
            // card.
            if(curOnlineState != mIsForbidden) { // 两者值不一样，则为在离线变化，需要刷新
                mIsForbidden = curOnlineState;
                if (mIsForbidden) { // 离线状态
                    mCardClassifyId = msg.getClassifyTypeId();
                    mCardClassifyName = msg.getClassifyName();
                    showForbiddenView(mCardInfo.getType(), msg.getClassifyTypeId(), msg.getClassifyName());
                } else { // 正常卡片
                    // Back online: resetContentView clears the content and rebinds, which resolves
                    // and fetches again.
                    resetContentView(mCardInfo.getType());
                }
            } else if (cardStyle == 0) {
                // 重置卡片
                setTag(CARD_TYPE_TAG, null);
            }
        }
    }

    /**
     * Plays the expand animation from mMinHeight to mMaxHeight, or the custom animation of
     * mExpandView by mFliexibleHeight; the state flips before the animation starts.
     */
    @Override
    protected void expandCard() {
        if (mMaxHeight != 0 && mMinHeight != 0) {
            AppLog.info(TAG, "expandCard, mMinHeight: " + mMinHeight + ", mMaxHeight: " + mMaxHeight);
            mExpand = true;
            mExpandStatus = 1;
            CustomCardAnimUtils.rotateArrow(mExpandFoldBtn, false);
            if (mExpandView == null) {
                CustomCardAnimUtils.heightAnim(this, mMinHeight, mMaxHeight, true);
            } else {
                CustomCardAnimUtils.foldExpandDiyAnim(this, mExpandView, mFliexibleHeight, true);
            }
            return;
        }
        AppLog.error(TAG, "expandCard but with invalid minHeight or maxHeight, mMaxHeight: " + mMaxHeight
                + ", mMinHeight: " + mMinHeight);
    }

    /**
     * Mirror of expandCard: records the folded state, turns the arrow back and animates down.
     */
    @Override
    protected void foldCard() {
        if (mMaxHeight != 0 && mMinHeight != 0) {
            AppLog.info(TAG, "foldCard, mMinHeight: " + mMinHeight + ", mMaxHeight: " + mMaxHeight);
            mExpand = false;
            mExpandStatus = 0;
            CustomCardAnimUtils.rotateArrow(mExpandFoldBtn, true);
            if (mExpandView == null) {
                CustomCardAnimUtils.heightAnim(this, mMinHeight, mMaxHeight, false);
            } else {
                CustomCardAnimUtils.foldExpandDiyAnim(this, mExpandView, mFliexibleHeight, false);
            }
            return;
        }
        AppLog.error(TAG, "foldCard but with invalid minHeight or maxHeight, mMaxHeight: " + mMaxHeight
                + ", mMinHeight: " + mMinHeight);
    }

    @Override
    @Nullable
    public ViewGroup getContentView() {
        return mContentView;
    }

    @Override
    public void onClickRemoveBtn(int index) {
        AppLog.debugLegacy(TAG, "onClickRemoveBtn: ");
        MiraFenCardManager.INSTANCE.deleteCard(mCardInfo);
    }

    /**
     * Brings the parent's child at index 1 to the front, whichever child that is; the parent needs
     * at least two children.
     */
    private void moveToBack(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.bringChildToFront(parent.getChildAt(1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While animating, drawing is clipped to the current animated height so content below it
        // stays hidden.
        if (isAnimating()) {
            AppLog.debugLegacy(TAG, "onDraw: appletcard: height: " + getActualHeight());
            canvas.clipRect(0, 0, getWidth(), getActualHeight());
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Wires the arrow and privacy texts to mOnClickListener; the arrow starts with the fold
        // talkback text.
        mExpandFoldBtn = (android.widget.ImageView) findViewById(R.id.card_headline_expand);
        mExpandFoldBtn.setOnClickListener(mOnClickListener);
        mExpandFoldBtn.setContentDescription(mContext.getResources().getString(R.string.permanent_schedule_talkback_fold));

        mCardContainer = findViewById(R.id.applet_card_layout);

        // mIvRefresh is set only during resolve, so applyUpdate applies its tint later.
        onNightModeChanged(NightModeManager.getInstance().isNightMode());

        mContentView = (ViewGroup) findViewById(R.id.applet_card_container);
        mPrivacyView = (View) findViewById(R.id.card_privacy_content);
        mPrivacyTipsText = (TextView) mPrivacyView.findViewById(R.id.keyguard_mirafen_card_tips_text);
        mPrivacySettingsView = (TextView) mPrivacyView.findViewById(R.id.keyguard_privacy_settings_enter_text);
        mPrivacyTipsText.setOnClickListener(mOnClickListener);
        mPrivacySettingsView.setOnClickListener(mOnClickListener);
        cardHeadline.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFoldMessage(CardFoldMessage msg) {
        refreshAppletCard();
    }



    @Override
    public void onCardDelete() {
        // Unregisters from the event bus that onCardInit registered with.
        super.onCardDelete();
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardDownloadAgain(AppletSizeState message){
        AppLog.debugLegacy(TAG, "card was deleted before, download again success, cardType: " + message.getSize());
        if (mCardInfo == null) {
            return;
        }
        if (message.getSize() == mCardInfo.getType() &&
                !TextUtils.isEmpty(mCardInfo.getRpkName())) {
            if (mRetryDownloadTime < 3) {
                mRetryDownloadTime++;
                startResolveCardView(mCardInfo.getType(), mCardInfo.getRpkName());
            }
        }
    }

    @Override
    public void onNightModeChanged(boolean mode) {
        super.onNightModeChanged(mode);
        if (mode) {
            if (mExpandFoldBtn != null) {
                mExpandFoldBtn
                        .setImageResource(R.drawable.card_title_expand_icon_white);
            }
            if (mIvRefresh != null) {
                mIvRefresh.setColorFilter(mContext.getResources()
                        .getColor(R.color.mine_tab_normal_color, null));
            }

        } else {
            if (mExpandFoldBtn != null) {
                mExpandFoldBtn.setImageResource(R.drawable.card_title_expand_icon);
            }
            if (mIvRefresh != null) {
                mIvRefresh.setColorFilter(null);
            }

        }
    }

    /**
     * 查找已回收 bitmap 的 ImageView，并带上其视图路径重新抛出异常
     *
     * @param e
     */
    private void traceCrash(Exception e) {
        // Depth-first search for the first ImageView whose BitmapDrawable holds a recycled bitmap,
        // then a message with the card title and that view's chain of parents up to this card. It
        // always ends by throwing a RuntimeException that wraps the original exception.
        Stack<View> stack = new Stack<>();
        stack.add(AppletCard.this);
        View view = null;
        Drawable d = null;
        while (!stack.isEmpty()) {
            view = (View) stack.pop();
            if (view instanceof ImageView) {
                d = ((ImageView) view).getDrawable();
                if (d instanceof BitmapDrawable) {
                    Bitmap b = ((BitmapDrawable) d).getBitmap();
                    if (b != null && b.isRecycled()) {
                        break;
                    }
                }
            }

            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                int count = group.getChildCount();
                // Children are pushed in reverse so they are popped in layout order.
                for (int i = count - 1; i >= 0; i--) {
                    stack.add(group.getChildAt(i));
                }
            }

            // Cleared each round, so after the loop view is non-null only when the search broke on
            // a recycled bitmap.
            view = null;
        }
        StringBuilder builder = new StringBuilder();
        if (view != null) {
            TextView title = (TextView) findViewById(R.id.card_headline_title);
            if (title != null) {
                builder.append("title:");
                builder.append(title.getText());
            }

            // Walks parents until reaching this card or a null parent; the card itself is not
            // printed.
            do {
                builder.append("\n");
                builder.append(view.toString());
                view = (View) view.getParent();
                if (view == null) {
                    break;
                }
            } while (view != AppletCard.this);

        } else {
            builder.append("did not found ImageView");
        }

        throw new RuntimeException(builder.toString(), e);
    }

    /**
     * 绘制异常时输出出错视图的信息
     */
    @Override
    public void draw(Canvas canvas) {
        // Any exception while drawing is rethrown by traceCrash with the path of the failing view.
        try {
            super.draw(canvas);
        } catch (Exception e) {
            traceCrash(e);
        }
    }

    /**
     * The card never takes focus through requestFocus.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return false;
    }

    /**
     * Records this card's type in mViewCardType before every touch is dispatched.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mCardInfo != null) {
            mViewCardType = mCardInfo.getType();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Posted to the UI thread: the flexible height is added to the layout height and both
     * animation bounds when a component becomes visible, and subtracted otherwise; min 400, max
     * 800 and flexible 120 become 520 and 920. Repeated calls with the same visibility add or
     * subtract again.
     */
    @Override
    public void onCardCompomentVisibilityChanged(final View v, final int visibility) {
        post(new Runnable() {
            @Override
            public void run() {
                final int diff = mFliexibleHeight;
                ViewGroup.LayoutParams params = getLayoutParams();
                if (visibility == View.VISIBLE) {
                    params.height += diff;
                    mMaxHeight += diff;
                    mMinHeight += diff;
                } else {
                    params.height -= diff;
                    mMaxHeight -= diff;
                    mMinHeight -= diff;
                }
                requestLayout();
            }
        });
    }

    /**
     * Adapter for list rows: each row view is parsed from the row layout element, and its id map
     * is kept as the LIST_ITEM_IDS tag so recycled rows can be updated in place.
     */
    public class ListItemAdapter extends BaseAdapter {
        Context context;
        Element documentElement;
        ArrayList<UpdateValueSet> items;

        public ListItemAdapter(Context context, Element element, ArrayList<UpdateValueSet> uvs) {
            this.context = context;
            this.documentElement = element;
            this.items = uvs;
        }

        /**
         * Replaces the rows and tells the list to redraw.
         */
        public void setItems(ArrayList<UpdateValueSet> uvs) {
            items = uvs;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null item list counts as empty.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) { return null; }

        @Override
        public long getItemId(int i) { return 0; }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            AppLog.info(TAG, "getView, position: " + i);

            viewGroup.requestFocus();
            ArrayList<UpdateValueInfo> uvs = items.get(i).getValues();
            // A new row is parsed with its own id map; a recycled row reuses the map stored on it.
            // If parsing returns null, null is returned as the row view.
            if (view == null) {
                HashMap<String, Integer> mItemIds = new HashMap<>();
                view = AppletViewResolver.parseListItem(context, documentElement, mResourceLoader, mItemIds);
                if (view != null) {
                    view.setTag(LIST_ITEM_IDS, mItemIds);
                    applyItemUpdates(view, uvs);
                }
            } else {
                applyItemUpdates(view, uvs);
            }
            return view;
        }

        private void applyItemUpdates(View itemView, ArrayList<UpdateValueInfo> uvs) {
            // Writes each value of a row into the view whose id the row's map holds; values with
            // unknown ids or mismatched view types are skipped.
            HashMap<String, Integer> mItemIds = (HashMap<String, Integer>) itemView.getTag(LIST_ITEM_IDS);
            if (uvs != null && uvs.size() > 0 && mItemIds != null) {
                for (int i = 0; i < uvs.size(); i++) {
                    UpdateValueInfo uv = uvs.get(i);

                    Integer id = mItemIds.get(uv.getId());
                    if (id != null) {
                        View view = itemView.findViewById(id);
                        switch (uv.getType()) {
                            case TEXT: {
                                if (view instanceof TextView) {
                                    ((TextView) view).setText(uv.getValue());
                                }
                                break;
                            }
                            case IMAGE: {
                                if (view instanceof ImageView) {
                                    String url = uv.getValue();
                                    AppLog.info(TAG, "apply image type, url: " + url);
                                    // http images go through the host service with this card's
                                    // hashCode; onImageCacheFinish accepts only AppletIconState
                                    // messages carrying that same hashCode. Other values load from
                                    // the package.
                                    if (url.startsWith("http")) {
                                        if (mainAppModuleService != null) {
                                            mainAppModuleService.applyImageUpdate(context, url, (ImageView) view, mAppletCard.hashCode(), true,
                                                    mCardInfo.getType(), 0);
                                        }
                                    } else {
                                        mResourceLoader.setImageAsync(url, (ImageView) view, 0);
                                    }
                                }
                                break;
                            }
                            default:break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCardVisible(Bundle args) {
        super.onCardVisible(args);

        if (PermissionManager.getInstance().checkPermissionsGranted(mContext, "android.permission.WRITE_EXTERNAL_STORAGE") &&
                isShowPermissionTipsView()) {
            reFetchAppletPackInfo();
        }
        refreshCard(null, null);
    }

    @Override
    public void onListScrollStop() {
        super.onListScrollStop();

        AppLog.debugLegacy(TAG, "onScrollStop,cardType:" + mCardInfo.getType() + " ,mWaitingForResolve:" + mWaitingForResolve);

        if (PermissionManager.getInstance().checkPermissionsGranted(mContext, "android.permission.WRITE_EXTERNAL_STORAGE") &&
                isShowPermissionTipsView()) {
            reFetchAppletPackInfo();
        } else {
            if (mWaitingForResolve) {
                mWaitingForResolve = false;
                mResolved = true;
                startResolveCardView(mCardInfo.getType(), mCardInfo.getRpkName());
            }
        }
    }

    /**
     * 解析卡片，列表滑动中时可能推迟到滑动停止后再解析
     * @param isFling 列表是否在滑动
     */
    private void startResolveCard(boolean isFling) {
        // Resolves at most once until rebindCard resets mResolved. During a fling the resolve
        // waits for onListScrollStop when MiraFenFeatureController's device check fails or
        // BaseUtils.isFeatureEnabled() is true.
        if (mResolved) {
            return ;
        } else {
            if (isFling && (!MiraFenFeatureController.getInstance().isSnapdragonAbove660() || BaseUtils.isFeatureEnabled())) {
                mWaitingForResolve = true;
            } else {
                mWaitingForResolve = false;
                mResolved = true;
                startResolveCardView(mCardInfo.getType(), mCardInfo.getRpkName());
            }
        }
    }

    /**
     * Builds the card from its package file. A missing file drops the cached package and requests
     * the card again; otherwise the manifest element comes from the cached config or from
     * manifest.xml, AppletViewResolver builds the views and holder, and heights, actions and ids
     * are taken from it. Title and icon are then set, the package name is stored, a fetch check
     * follows, and the parent is told the load finished.
     */
    private void startResolveCardView(final int cardType, String rpkName) {
        AppLog.debugLegacy(TAG, "AppletCard startResolveCardView, cardType: " + cardType + ", rpkName = " + rpkName);
        // A new layout starts folded, so a previous expanded state and its arrow are reset.
        if (mExpand) {
            mExpand = false;
            CustomCardAnimUtils.rotateArrow(mExpandFoldBtn, true);
        }
        final String path = StorageManager.getAppletExternalFile().getAbsolutePath() + "/.applet/" + rpkName;
        final File appletFile = new File(path);
        // After removal CardDownloadUtils queries the card again; a later AppletSizeState message
        // for this type makes onCardDownloadAgain resolve again.
        if (!appletFile.exists()) {
            AppLog.error(TAG, "applet file was deleted, download again, path: " + path);
            AppletManager2.getInstance().removeAppletConfig(rpkName);
            AppletManager2.getInstance().removeApplet(rpkName);
            CardDownloadUtils.queryCardInfo(cardType);
            return;
        }

        InputStream inputStream = null;
        try {
            // mResourceLoader is replaced on every resolve. A null loader returns early; the
            // finally block still clears the holder tag and records the type, but the title and
            // fetch steps are skipped.
            AppletConfig config = AppletManager2.getInstance().getAppletConfig(rpkName);
            mResourceLoader = AppletManager2.getInstance().getApplet(rpkName);//getResourceLoader的资源返回
            if (mResourceLoader == null) {
                AppLog.error(TAG, "mResource loader is null");
                return;
            }
            Element documentElement = null;
            if (config != null) {
                documentElement = config.getManifestElement();
            }
            if (documentElement == null) {
                AppLog.debugLegacy(TAG, "documentElement is null");
                inputStream = mResourceLoader.getInputStream("manifest.xml");
                // Without a manifest the views are cleared; if storage permission is missing,
                // permission tips with the card title and default icon replace them, and the
                // package listing is reported from the thread pool.
                if (inputStream == null) {
                    AppLog.error(TAG, "can not found manifest.xml in zip file");
                    AppletViewResolver.removeAllViews(this);
                    if (!PermissionManager.getInstance().checkPermissionsGranted(mContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        AppletViewResolver.showGetStoragePermissionTips(this, mContext);
                        isShowGetStoragePermissionTips = true;

                        final String title = mCardInfo.getTitle();
                        AppLog.info(TAG, "checkpermission title: " + title);
                        TextView titleView = (TextView) this
                                .findViewById(R.id.card_headline_title);

                        if (titleView != null && !TextUtils.isEmpty(title)) {
                            mResourceLoader.setTextAsync(title, titleView);
                            this.setContentDescription(title);
                        }

                        ImageView logoView = (ImageView) findViewById(R.id.card_headline_icon);
                        mResourceLoader.setImageResourceAsync(logoView, R.drawable.card_default_icon,
                                mContext, 2);
                    }

                    // 上报 applet 包内容以便排查
                    ThreadPoolManager.getInstance().getProxy().execute(new Runnable() {
                        @Override
                        public void run() {
                            String file = "";
                            String fileSize = "";
                            try {
                                // File size and zip entry listing go into the report; a read
                                // failure leaves them empty.
                                fileSize = "" + appletFile.length();
                                file = AppletCard.readDataFile(path);
                                AppLog.debugLegacy(TAG, "startResolveCardView: appletFile = " + fileSize + ", file = " + file);
                            } catch (Exception e) {
                                AppLog.debugLegacyWithThrowable(TAG, "startResolveCardView: e = ", e);
                            }

                            FFPMReporter.getInstance().reportEventInternal(new FFPMReporter.FFPMEvent(2, 1, 3, 1,
                                    "from = card type  " + cardType + ";\n" +
                                            "msg = doc is empty, zipFileSize = " + fileSize + ", detail = " + file + ""));
                        }
                    });

                    return;
                }
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                documentBuilderFactory.setNamespaceAware(true);

                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                Document document = documentBuilder.parse(inputStream);

                documentElement = document.getDocumentElement();
            }

            // Reaching here means a manifest element exists, so the permission tips are no longer
            // shown.
            isShowGetStoragePermissionTips = false;
            // parseXml builds the views into this card and leaves an AppletHolder under the
            // APPLET_ACTION tag, read back below.
            mAppletInfo = AppletViewResolver.parseXml(mContext, documentElement, this, mResourceLoader,AppletHolder.class);

            if (mAppletInfo != null) {
                int titleHeight = getResources().getDimensionPixelSize(R.dimen.card_header_height);
                int costomHeight = getResources().getDimensionPixelSize(R.dimen.applet_card_add_height_for_x50);
                // Manifest heights plus header and extra height: min 300 and max 600 with header
                // 48 and extra 10 give 358 and 658, and the flexible height gets only the extra
                // 10.
                mMinHeight = mAppletInfo.getMinHeight() + titleHeight + costomHeight;
                mMaxHeight = mAppletInfo.getMaxHeight() + titleHeight + costomHeight;
                mFliexibleHeight = mAppletInfo.getFlexibleHeight() + costomHeight;
                AppLog.debugLegacy(TAG, "mMinHeight: " + mMinHeight + ", mMaxHeight: " + mMaxHeight);
                // The arrow shows only when the card can grow, and the card starts at its minimum
                // height.
                if (mMaxHeight > mMinHeight) {
                    if (mExpandFoldBtn != null) {
                        mExpandFoldBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mExpandFoldBtn != null) {
                        mExpandFoldBtn.setVisibility(View.GONE);
                    }
                }
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = mMinHeight;
                requestLayout();
            }

            AppletHolder holder = (AppletHolder) getTag(AppletViewResolver.APPLET_ACTION);
            if (holder != null) {
                HashMap<Integer, ActionInfo> actions = holder.actions;
                if (actions != null) {
                    for (Map.Entry<Integer, ActionInfo> entry : actions.entrySet()) {
                        View view = findViewById(entry.getKey());
                        view.setTag(entry.getValue());
                        // List and grid views keep the action only as tag; their clicks arrive per
                        // item through mOnItemClickListener, set in applyListUpdate.
                        if (!(view instanceof ListView) && !(view instanceof GridView)) {
                            view.setOnClickListener(mOnClickListener);
                        }
                    }
                }
            }

            if (holder != null) {
                HashMap<String, Integer> holderIds = holder.ids;
                if (holderIds != null) {
                    // The holder's map replaces mIds, so ids from a previous layout no longer
                    // match any update.
                    mIds = holderIds;

                    for (Map.Entry<String, Integer> entry : holderIds.entrySet()) {
                        AppLog.info(TAG, "id string: " + entry.getKey() + ", id int: " + entry.getValue());

                        if (TextUtils.equals("mirafen_special_expand_view", entry.getKey())) {
                            mExpandView = findViewById(entry.getValue());
                        }

                        if (cardType == 207) {
                            if (TextUtils.equals("refresh_iv", entry.getKey())) {
                                mIvRefresh = (ImageView) findViewById(entry.getValue());//日期卡片刷新按钮
                            }
                        }
                    }
                }
            }
        } catch (ParserConfigurationException e) {
            // Parse failures clear mAppletInfo and the views, so clicks and fetches do nothing for
            // this card.
            AppLog.errorWithThrowable(TAG, "read json error", e);
            mAppletInfo = null;//重置getAppletInfo为null
            AppletViewResolver.removeAllViews(this);
        } catch (SAXException e) {
            AppLog.errorWithThrowable(TAG, "read json error", e);
            mAppletInfo = null;//重置getAppletInfo为null
            AppletViewResolver.removeAllViews(this);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "read json error", e);
            mAppletInfo = null;//重置getAppletInfo为null
            AppletViewResolver.removeAllViews(this);//xml解析异常时

            String msg = e.getMessage();
            FFPMReporter.getInstance().reportEvent(2, new FFPMLevel.LevelOne(), 2, new FFPMTrouble.TroubleOne(),
                    "from = card type  " + cardType + ";\n" +
                            "msg = " + msg, e.getCause());

            // Other exceptions also ask CardTransferManager to correct the card info, at most 3
            // times per view; types above 10000 use the hybrid correction.
            if (mCorrectTimes < 3) {
                mCorrectTimes++;
                if (cardType > 10000) {
                    CardTransferManager.getInstance().correctHybridCardInfo(cardType);
                } else {
                    CardTransferManager.getInstance().correctUniversalCardInfo(cardType);
                }
            }
        } finally {
            // Runs even after the early return: the holder tag is cleared so a later resolve
            // cannot read a stale one, and the card type is recorded under CARD_TYPE_TAG.
            setTag(AppletViewResolver.APPLET_ACTION, null);
            setTag(CARD_TYPE_TAG, cardType);
            BaseUtils.closeQuietly(inputStream);
        }

        //设置标题，图标
        if (mAppletInfo != null) {
            // Without applet info the title and icon are blanked instead.
            String str = getAppletName();
            AppLog.info(TAG, "------------title: " + str);
            TextView titleView = (TextView) findViewById(R.id.card_headline_title);
            if (titleView != null) {
                mResourceLoader.setTextAsync(str, titleView);
                setContentDescription(str);
            }
            ImageView logoView = (ImageView) findViewById(R.id.card_headline_icon);
            mResourceLoader.setImageAsync("icon.png", logoView, 2);
        } else {
            TextView titleView = (TextView) findViewById(R.id.card_headline_title);
            if (titleView != null) {
                titleView.setText("");
            }

            ImageView logoView = (ImageView) findViewById(R.id.card_headline_icon);
            if (logoView != null) {
                logoView.setImageBitmap(null);
            }
        }
        // A non-empty applet icon value is stored as the package name used for token lookups.
        if (mAppletInfo != null) {
            String appletIcon = mAppletInfo.getAppletIcon();
            if (appletIcon != null && !TextUtils.equals(appletIcon, "")) {
                updatePkgNameInDB(appletIcon);
            }
        }
        // mResolved is already true, so this refresh goes straight to the fetch check.
        refreshCard(null, null);
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so the parent hears of the finished load after the pending layout work.
                if (getParent() instanceof MiraFenStaticCardParent) {
                    ((MiraFenStaticCardParent) getParent()).onCardLoadFinish();
                }
            }
        });

    }

    @Override
    public void onCardInit(@NonNull ICardInfo info) {
        super.onCardInit(info);
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
    }

    @Override
    public void resetContentView(int type) {
        super.resetContentView(type);
        AppLog.debugLegacy(TAG, "resetContentView: ");
        mContentView.removeAllViews();
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
        rebindCard(type,false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageCacheFinish(AppletIconState message) {
        // Only messages carrying this card's hashCode are handled; the image goes back to the host
        // service with false where the adapter passes true.
        if (AppletCard.this.hashCode() == message.getUpdatedAt() && mCardInfo != null) {
            ImageView view = message.getIcon();
            String url = message.getName();
            if (mainAppModuleService != null) {
                mainAppModuleService.applyImageUpdate(mContext, url, view, message.getUpdatedAt(), false,
                        mCardInfo.getType(), 0);
            }
        }
    }

    @Override
    public void setForbiddenBg(boolean flag) {
        super.setForbiddenBg(flag);
        AppLog.debugLegacy(TAG, "setForbiddenBg: ");
        mCardContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void showForbiddenView(int cardType, int classifyId, String classifyName) {
        super.showForbiddenView(cardType, classifyId, classifyName);

        if (mExpandFoldBtn != null) {
            mExpandFoldBtn.setVisibility(View.GONE); // 展开箭头强制隐藏
        }
    }

    /**
     * 展示遮罩层，并提供“关闭”和“删除卡片”两个操作按钮
     */
    public void showMaskingCard(final int cardType) {
        // Adds the hint overlay only when the card has exactly 3 children, so repeated taps while
        // it is shown add nothing; close removes it, remove deletes the card and then removes it.
        if (mAppletCard.getChildCount() == 3) {
            final View hintView = LayoutInflater.from(mContext).inflate(R.layout.card_hint_view_layout, null);
            mAppletCard.addView(hintView);
            hintView.bringToFront();
            final ImageView closeBtn = (ImageView) hintView.findViewById(R.id.hint_view_close_btn);
            final TextView removeBtn = (TextView) hintView.findViewById(R.id.hint_view_remove_btn);

            closeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAppletCard.removeView(hintView);
                }
            });

            removeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MiraFenCardManager.INSTANCE.deleteCard(mCardInfo);
                    mAppletCard.removeView(hintView);
                }
            });
        }
    }

    public int getExpandStatus() {
        return mExpandStatus;
    }

    public boolean isShowPermissionTipsView() {
        return isShowGetStoragePermissionTips;
    }

    /**
     * Reloads the package asynchronously and resolves again when loading finishes.
     */
    private void reFetchAppletPackInfo() {
        AppLog.debugLegacy(TAG, "reFetchAppletPackInfo: ");
        AppletManager2.getInstance().loadAppletAsync(mCardInfo.getRpkName(), new AppletManager2.LoadCallback() {
            @Override
            public void onLoaded() {
                AppLog.debugLegacy(TAG, "onFetched: ");
                startResolveCardView(mCardInfo.getType(), mCardInfo.getRpkName());
            }
        });
    }

    /**
     * Same reload as reFetchAppletPackInfo, used when the card moves into view with permission now
     * granted.
     */
    private void onGaindStoragePermission() {
        AppLog.debugLegacy(TAG, "fromLauncherInOut: resolve again!");
        AppletManager2.getInstance().loadAppletAsync(mCardInfo.getRpkName(), new
                AppletManager2.LoadCallback() {
                    @Override
                    public void onLoaded() {
                        startResolveCardView(mCardInfo.getType(), mCardInfo.getRpkName());
                    }
        });
    }

    /**
     * Lists the zip entries as name=size pairs, each followed by a comma, such as
     * "manifest.xml=1200,icon.png=-1,"; ZipInputStream reports -1 for sizes it does not know yet.
     * An archive with no entries yields "null data".
     */
    public static String readDataFile(String fileName) throws IOException {
        String type = fileName.substring(fileName.length() - 7, fileName.length() - 4);
        ZipFile zf = new ZipFile(fileName);

        InputStream in = new BufferedInputStream(new FileInputStream(fileName));
        ZipInputStream zin = new ZipInputStream(in);
        ZipEntry ze;
        StringBuilder sbuilder = new StringBuilder();
        // list zip files
        while ((ze = zin.getNextEntry()) != null) {
            String entryName = ze.getName();
            long size = ze.getSize();
            sbuilder.append(entryName + "=" + size);
            sbuilder.append(",");
        }
        zin.closeEntry();

        if(TextUtils.isEmpty(sbuilder.toString())){
            sbuilder.append("null data");
        }

        return sbuilder.toString();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogNegativeClickMessage(DialogClickEvent message) {
        // Type 4 is the store update dialog: cancelling opens the app's launch page only for the
        // card that opened it and only if isJump4Applet was true. Type 5 reports a cancel click
        // with button 0.
        if (message.getType() == 4) {
            if (mCardInfo == null || mCardInfo.getType() != sDialogCardType) {
                return;
            }
            if (Boolean.valueOf(message.getSecExtraInfo())) {
                jumpToNativeAppIndexPage(message.getExtraInfo());
            }
        } else if (message.getType() == 5) {
            Map<String, String> map = new HashMap<>();
            map.put("card_id", String.valueOf(mCardInfo.getType()));
            map.put("button", "0");
            VivoDataReporter.getInstance().reportChecked(1, 0, "009|005|01|035", map);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogPositiveClickMessage(DialogPositiveClickEvent message) {
        // Only the card that opened the dialog acts: type 4 opens the store detail page for the
        // package in the extra, type 6 opens that package's launch page.
        if (mCardInfo == null || mCardInfo.getType() != sDialogCardType) {
            return;
        }
        if (message.getType() == 4) {
            String uriString = APP_STORE_URL_PREFIX + message.getExtraInfo();
            try {
                Intent intent = Intent.parseUri(uriString, 0);
                intent.setPackage(APP_STORE_PACKAGE_NAME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (mainAppModuleService != null) {
                    mainAppModuleService.startToActivityFromDismiss(intent, mContext,
                            -1, String.valueOf(mCardInfo.getType()));
                }
                String layoutId = "2";
                DataReportHelper2.getInstance().reportCardClick(mCardInfo.getType(), layoutId,
                        "1", "com.vivo.hiboard", "",
                        MiraFenCardManager.INSTANCE.indexOfWidgetCard(mCardInfo), null);
            } catch (ActivityNotFoundException e) {
                AppLog.errorWithThrowable(TAG, "can not found app store acticity", e);
            } catch (URISyntaxException e) {
                AppLog.errorWithThrowable(TAG, "parse url error", e);
            }
        } else if (message.getType() == 6) {
            jumpToNativeAppIndexPage(message.getExtraInfo());
        }
    }

    /**
     * 解析服务返回的增量更新数据
     *
     * @param json      更新数据
     * @param common    普通参数
     * @param functions 功能参数
     * @param uls       列表数据
     */
    private void parseUpdateInfo(JSONObject json, ArrayList<UpdateValueInfo> common,
                                 ArrayList<FunctionInfo2> functions, ArrayList<UpdateListInfo> uls) {
        // Collects the optional updateCommonValues, functions and updateListValues arrays into the
        // given lists; a malformed entry stops parsing, keeping entries already added.
        if (json == null) {
            return;
        }
        try {
            JSONObject jsonObject = json;
            JSONArray updateCommonValues = jsonObject.optJSONArray("updateCommonValues");
            if (updateCommonValues != null && updateCommonValues.length() > 0) {
                for (int i = 0; i < updateCommonValues.length(); i++) {
                    JSONObject value = updateCommonValues.getJSONObject(i);
                    UpdateValueInfo common2 = new UpdateValueInfo(value);
                    common.add(common2);
                }
            }

            JSONArray functions2 = jsonObject.optJSONArray("functions");
            if (functions2 != null && functions2.length() > 0) {
                for (int i = 0; i < functions2.length(); i++) {
                    JSONObject function = functions2.getJSONObject(i);
                    FunctionInfo2 info2 = new FunctionInfo2(function);
                    functions.add(info2);

                }
            }

            JSONArray listValues = jsonObject.optJSONArray("updateListValues");
            if (listValues != null && listValues.length() > 0) {
                for (int i = 0; i < listValues.length(); i++) {
                    JSONObject listValue = listValues.getJSONObject(i);
                    UpdateListInfo info2 = new UpdateListInfo(listValue);
                    uls.add(info2);
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "parseUpdateInfo error", e);
        }
    }

    @Override
    public void onMovingInMiraFen(int visibility) {
        super.onMovingInMiraFen(visibility);
        if (PermissionManager.getInstance().checkPermissionsGranted(mContext, "android.permission.WRITE_EXTERNAL_STORAGE") &&
                isShowPermissionTipsView()) {
            onGaindStoragePermission();
        }
    }
}
