/*
 * Drives a home-screen card with three areas: recently used mini apps, recommended mini apps, and
 * image banners, plus buttons that open app pages or a web page. Each time the card becomes
 * visible, refreshCard reports exposure, fetches the history list through the Hybrid SDK on the
 * main thread, and schedules a throttled, sometimes delayed, HTTP request for recommendations on a
 * worker thread. The JSON response fills mTotalRecommandAppletList and mBannersList, and
 * refreshNextPageRecommendApplets or onBannerListsReady then chooses which one is displayed. Icon
 * and title views are grouped in index-aligned lists by initData, and the click listeners, refresh
 * methods and reports all read the same item lists by slot index.
 */
package com.vivo.mirafen.card.cardimpl.customcard.appletrecommand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter2;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.card.MiraFenCardManager;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.ui.CardState;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.util.RoundedCornersTransformation;
import com.vivo.mirafen.widgetcard.R;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import app.imageloader.ImageLoaderFactory;
import app.threading.HeavyWorkerThread;
import app.log.AppLog;
import app.http.HttpUtils2;
import app.http.RequestCallback2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inflated card view that binds its widgets in onFinishInflate, is seeded with a fixed
 * recommendation list in onCardInit, and reloads its data in refreshCard, which onCardVisible
 * calls.
 */
public class AppletRecommandCard extends AbstractCardLinearLayoutView {
    /**
     * Glide options used for banner images: rounded corners of 4 and full disk caching. The list
     * icons use their own corner radius of 10.
     */
    private RequestOptions mImageOptions;
    private ImageView mRecommendIcon1;
    private TextView mRecommendTitle1;
    private ImageView mRecommendIcon2;
    private TextView mRecommendTitle2;
    private ImageView mRecommendIcon3;
    private TextView mRecommendTitle3;
    private ImageView mRecommendIcon4;
    private TextView mRecommendTitle4;
    private ImageView mRecommendIcon5;
    private TextView mRecommendTitle5;

    private ImageView mHistoryIcon1;
    private TextView mHistoryTitle1;
    private ImageView mHistoryIcon2;
    private TextView mHistoryTitle2;
    private ImageView mHistoryIcon3;
    private TextView mHistoryTitle3;
    private ImageView mHistoryIcon4;
    private TextView mHistoryTitle4;
    private ImageView mHistoryIcon5;
    private TextView mHistoryTitle5;
    private TextView mNoHistoryTitle;
    private RelativeLayout mNoHistoryLayout;

    private IMainAppModuleService iMainAppModuleService;

    private ViewGroup mRecommendParentView;
    private ViewGroup mRecentlyUsedParentView;
    private LinearLayout mAppletRecommendLayout;
    private TextView mAppletRecommendLeftTitle;
    private TextView mAppletappletRecentlyTitle;
    private TextView mAppletTextBtn;
    private TextView mGameTextBtn;
    private TextView mAppletCardTitle;
    private TextView mRecommendRefreshBtn;
    private LinearLayout mAppletManageArea;
    private View mCardContainer = null;
    private View mContentView = null;

    /**
     * The four view lists below are filled in slot order by initData. Slot i of an icon list pairs
     * with slot i of the matching title list and with item i of the matching data list.
     */
    private final ArrayList<ImageView> mRecommendIconsList = new ArrayList<>();
    private final ArrayList<TextView> mRecommendTitlesList = new ArrayList<>();
    private final ArrayList<ImageView> mRecentlyUsedIconsList = new ArrayList<>();
    private final ArrayList<TextView> mRecentlyUsedTitlesList = new ArrayList<>();
    /**
     * The five recommended items now on screen. Recommend icon clicks look up their package here,
     * so this list must match the visible titles.
     */
    private final ArrayList<AppletItem> mRecommendAppletsList = new ArrayList<>();
    //保存从云控那边得到的所有推荐应用
    private final ArrayList<AppletItem> mTotalRecommandAppletList = new ArrayList<>();
    /**
     * Recent items now on screen, at most four after parsing. Slot 4 of the view lists is kept for
     * the More or Add button.
     */
    private final ArrayList<AppletItem> mRecentlyUsedAppletsList = new ArrayList<>();

    /**
     * Two banner image views, and the banners now shown in them. The click handlers index
     * mBannerInfoList by the same slot position.
     */
    private final ArrayList<ImageView> mBannerViewsList = new ArrayList<>();
    private final ArrayList<BannerInfo> mBannerInfoList = new ArrayList<>();
    private LinearLayout mBannerLayout;
    private ImageView mBannerImage1;
    private ImageView mBannerImage2;

    /**
     * Snapshots of the previously displayed lists. The refresh methods compare icon URLs slot by
     * slot against them to decide when to show a placeholder first.
     */
    private final ArrayList<AppletItem> mLastRecommendAppletsList = new ArrayList<>();
    private final ArrayList<AppletItem> mLastRecentlyUsedAppletsList = new ArrayList<>();
    /**
     * Starts as INVISIBLE. In this class it is only read for logging.
     */
    private CardState mCardState = CardState.INVISIBLE;

    private LinearLayout mRecentlyUsedLayout;
    private Context mContext;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private final String TAG = "AppletRecommandCard";
    /**
     * Minimum time between recommendation requests: 1,800,000 ms, which is 30 minutes.
     */
    private final long REQUEST_INTERVAL = 1800000L;

    private boolean mSupportLaunchPage = false;
    private boolean mNeedCheckHybridVersion = true;
    private boolean mExposed = false;
    private boolean mIsStartLoad = false;
    private boolean mFirstMoveIn = true;
    /**
     * Starts at 0, so the first refreshCard always sends a request. It is updated when a request
     * is sent, not when a reply arrives.
     */
    private long mLastRequestRecommendTime = 0L;
    private ArrayList<AppletItem> mHistoryAppletsList = new ArrayList<>();

    /**
     * Banners parsed from the latest response. They are copied into mBannerInfoList only when
     * banners are chosen for display.
     */
    private ArrayList<BannerInfo> mBannersList = new ArrayList<>();
    /**
     * Package names of the parsed history, kept parallel to mHistoryAppletsList. They are passed
     * to AppletRecommendManager.selectPage when a recommendation page is built.
     */
    private ArrayList<String> mPkgNamesList = new ArrayList<>();

    public AppletRecommandCard(Context context) {
        this(context, null);
    }

    public AppletRecommandCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. The service lookup under the key "mainapp" can yield null, so
     * every launch path checks the field before using it.
     */
    public AppletRecommandCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mImageOptions = new RequestOptions()
                .skipMemoryCache(false)
                .transform(new RoundedCornersTransformation(4, 4, 4, 4)).diskCacheStrategy(DiskCacheStrategy.ALL);
        // Type id 7 matches the String.valueOf(7) passed with every launch request in this class.
        mCardTypeId = 7;
        iMainAppModuleService =
                (IMainAppModuleService) ServiceManager2.getInstance().getService(
                        "mainapp");
    }

    /**
     * Asks the Hybrid SDK for the recently used mini apps and rebuilds the history lists from the
     * JSON array in the reply. The views are refreshed only when the package order differs from
     * the previous result.
     */
    private void getHistoryHybridList() {
        AppLog.debugLegacy(TAG, "getHistory Applets List");
        Request request = new Request("getHistoryHybridList");
        Hybrid.execute(mContext, request, new Hybrid.Callback() {
            public void callback(int resultCode, String responseJson) {
                AppLog.debugLegacy(TAG, "getHistoryHybridList callback");
                // A result code of 0 is treated as success. Any other code only logs a warning and
                // leaves the current lists and views unchanged.
                if (resultCode == 0) {
                    try {
                        JSONArray jsonArray = new JSONArray(responseJson);
                        // Keeps a copy of the old list before clearing it, so the new result can
                        // be compared with it afterwards.
                        ArrayList<AppletItem> historyAppletsList = new ArrayList<>(mHistoryAppletsList);
                        mHistoryAppletsList.clear();
                        mPkgNamesList.clear();
                        // Reads at most the first five entries. An entry whose package equals the
                        // one the More and Add buttons open is skipped, so such an entry lowers
                        // the count.
                        for (int i = 0; i < Math.min(jsonArray.length(), 5); i++) {
                            JSONObject data = jsonArray.getJSONObject(i);
                            String packageName = data.optString("package_name");
                            if (!"com.quickapp.center".equals(packageName)) {
                                AppletItem applet = new AppletItem(data);
                                mPkgNamesList.add(packageName);
                                mHistoryAppletsList.add(applet);
                                AppLog.debugLegacy(TAG, "get history pkg:" + applet.getPackageName()
                                        + " title:" + applet.getTitle() + " iconurl:" + applet.getIconUrl());
                            }
                        }

                        // Caps the history at four so that slot 4 stays free for the More button.
                        // For example, five usable entries become four. Four or fewer entries are
                        // kept as they are.
                        if (mHistoryAppletsList.size() == 5 && mPkgNamesList.size() == 5) {
                            mHistoryAppletsList.remove(4);
                            mPkgNamesList.remove(4);
                        }

                        // Example: old [a,b] and new [a,b] give no refresh, while new [b,a] does
                        // refresh. If both are empty, the views are not touched either.
                        if (!checkListSame(mHistoryAppletsList, historyAppletsList))
                            onHistoryAppletsListReady(mHistoryAppletsList);
                    } catch (JSONException error) {
                        AppLog.errorWithThrowable(TAG, "parse history json data error", error);
                    }
                } else {
                    AppLog.warn(TAG, "get history fail");
                }
            }
        });
    }

    /**
     * Two lists are equal only if they have the same size and the same package name at each index.
     * Title or icon URL changes are not detected.
     */
    private boolean checkListSame(ArrayList<AppletItem> list1, ArrayList<AppletItem> list2) {
        if (list1.size() != list2.size()) {
            return false;
        }

        for (int i = 0; i < list1.size(); i++) {
            AppletItem app1 = list1.get(i);
            AppletItem app2 = list2.get(i);
            if (!TextUtils.equals(app1.getPackageName(), app2.getPackageName())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Handler for the recommendation HTTP request sent in refreshCard with request type 8006.
     */
    private final RequestCallback2 mRecommendCallBack = new RequestCallback2() {
        // On a failed request, only the built-in fixed list is shown again, starting from its
        // first page. A list that came from the server is left as it is.
        @Override
        public void onError(String errormsg, Object flag) {
            AppLog.error(TAG, "request data error:" + errormsg);
            if (!mTotalRecommandAppletList.isEmpty()
                    && mTotalRecommandAppletList.get(0).isFixed()) {
                AppletRecommendManager.pageIndex = 0;
                refreshNextPageRecommendApplets();
            }
        }

        // Parses the "data" object into banners and recommended items, then chooses what to show.
        // Replies of other types, and a null body, are ignored.
        @Override
        public void onSusscess(String response, int type, Object flag) {
            AppLog.debugLegacy(TAG, "onSuccess:type==" + type + " data:" + response);
            if (type == 8006 && response != null) {
                try {
                    JSONObject modifyJsonObject = new JSONObject(response);
                    JSONObject recommendData = modifyJsonObject.optJSONObject("data");

                    if (recommendData == null) {
                        AppLog.warn(TAG, "get invalid recommend list，data is null");
                        return;
                    }

                    JSONArray bannerElems = recommendData.optJSONArray("banner");
                    if (bannerElems == null) {
                        AppLog.warn(TAG, "get invalid banner recommend list");
                    } else {
                        // A present "banner" array replaces the parsed banners and clears
                        // cachedKey. cachedKey is set again below if a "resources" array is
                        // present.
                        mBannersList.clear();
                        AppletRecommendManager.cachedKey = "";
                        for (int i = 0; i < bannerElems.length(); i++) {
                            JSONObject bannerObj = bannerElems.getJSONObject(i);
                            if (bannerObj != null) {
                                // getInt and getString throw JSONException when a key is missing,
                                // which ends parsing of the whole reply in the catch block below.
                                int refType = bannerObj.getInt("refType");
                                int bannerId = bannerObj.getInt("id");
                                String src = bannerObj.getString("src");
                                String url = bannerObj.getString("url");

                                String linkUrl = "";
                                String quickAppPkg = "";
                                // Reference types 1, 2 and 4 open a mini app page, so the package
                                // and path are split out of the URL. Type 3 keeps only the URL and
                                // opens it as a web page.
                                if (refType == 1 || refType == 2 || refType == 4) {
                                    if (!TextUtils.isEmpty(url)) {
                                        // The package is the path segment that follows the first
                                        // "app" segment. Example: "a/app/p.q/page" splits into [a,
                                        // app, p.q, page], which gives the package "p.q".
                                        String[] strArr = url.split("/");
                                        if (strArr != null) {
                                            for (int k = 0; k < strArr.length; k++) {
                                                if ("app".equals(strArr[k])) {
                                                    quickAppPkg = strArr[k + 1];
                                                    break;
                                                }
                                            }
                                        }

                                        if (!TextUtils.isEmpty(quickAppPkg)) {
                                            int index = url.indexOf(quickAppPkg);
                                            // The path is whatever follows the first occurrence of
                                            // the package in the URL. In the example above, that
                                            // gives "/page".
                                            linkUrl = url.substring(index + quickAppPkg.length());
                                            AppLog.info(TAG, "banner path " + linkUrl);
                                        }
                                    }
                                }
                                BannerInfo bannerInfo = new BannerInfo(bannerId, refType, quickAppPkg, linkUrl, src, url);
                                mBannersList.add(bannerInfo);
                            }
                        }
                    }

                    JSONArray recommendElems = recommendData
                            .optJSONArray("resources");
                    if (recommendElems == null) {
                        AppLog.warn(TAG, "get invalid resources recommend list");
                    } else {
                        // A present "resources" array replaces the full list, restarts paging at
                        // 0, and stores its "algoID" as cachedKey. The click and exposure reports
                        // send cachedKey.
                        mTotalRecommandAppletList.clear();
                        AppletRecommendManager.pageIndex = 0;

                        AppletRecommendManager.cachedKey = recommendData.optString("algoID");
                        for (int i = 0; i < recommendElems.length(); i++) {
                            JSONObject recommendObj = recommendElems.optJSONObject(i);
                            if (recommendObj != null) {
                                JSONArray rpkRecList = recommendObj.optJSONArray("rpkRecList");
                                // Each resource object has its own "rpkRecList", and the entries
                                // of all of them are joined into one flat list in arrival order.
                                for (int j = 0; j < rpkRecList.length(); j++) {
                                    JSONObject rpkRecObject = rpkRecList.getJSONObject(j);
                                    if (rpkRecObject != null) {
                                        String packageName = rpkRecObject.optString("pkgName");
                                        String title = rpkRecObject.optString("rpkCnName");
                                        String iconUrl = rpkRecObject.optString("iconUrl");
                                        int rpkType = rpkRecObject.getInt("rpkType");
                                        AppletItem applet = new AppletItem(packageName, title, iconUrl, rpkType);
                                        mTotalRecommandAppletList.add(applet);
                                        AppLog.info(TAG, "get recommend applet length:" + rpkRecList.length() + " package:" + packageName + " title:" + title + " iconurl:" + iconUrl);
                                    }
                                }
                                // The page count is the number of whole pages of five. For
                                // example, 12 items give 2 pages. It is recomputed after each
                                // resource object.
                                AppletRecommendManager.pageCount =  mTotalRecommandAppletList.size() / 5;
                            }
                        }
                    }

                    // With no banners, the next recommendation page is shown. With banners but no
                    // resources, the banners are shown. When both arrays are non-empty, neither
                    // display method runs here.
                    if (null == bannerElems || bannerElems.length() == 0) {
                        refreshNextPageRecommendApplets();
                    } else if (null == recommendElems || recommendElems.length() == 0) {
                        onBannerListsReady(mBannersList);
                    }
                    onCardLoadFinish();
                } catch(JSONException error) {
                    AppLog.errorWithThrowable("AppletRecommandCard", "parse recommend error", error);
                }
            }
        }
    };

    /**
     * Groups the numbered widgets into index-aligned lists. It must run before initListeners,
     * which calls get(0..4) on these lists.
     */
    private void initData() {
        mRecommendTitlesList.add(mRecommendTitle1);
        mRecommendTitlesList.add(mRecommendTitle2);
        mRecommendTitlesList.add(mRecommendTitle3);
        mRecommendTitlesList.add(mRecommendTitle4);
        mRecommendTitlesList.add(mRecommendTitle5);
        mRecommendIconsList.add(mRecommendIcon1);
        mRecommendIconsList.add(mRecommendIcon2);
        mRecommendIconsList.add(mRecommendIcon3);
        mRecommendIconsList.add(mRecommendIcon4);
        mRecommendIconsList.add(mRecommendIcon5);

        mRecentlyUsedTitlesList.add(mHistoryTitle1);
        mRecentlyUsedTitlesList.add(mHistoryTitle2);
        mRecentlyUsedTitlesList.add(mHistoryTitle3);
        mRecentlyUsedTitlesList.add(mHistoryTitle4);
        mRecentlyUsedTitlesList.add(mHistoryTitle5);
        mRecentlyUsedIconsList.add(mHistoryIcon1);
        mRecentlyUsedIconsList.add(mHistoryIcon2);
        mRecentlyUsedIconsList.add(mHistoryIcon3);
        mRecentlyUsedIconsList.add(mHistoryIcon4);
        mRecentlyUsedIconsList.add(mHistoryIcon5);

        mBannerViewsList.add(mBannerImage1);
        mBannerViewsList.add(mBannerImage2);
    }

    /**
     * Attaches every click handler. Each handler reads the current data lists when it is clicked,
     * so later refreshes need no new listeners.
     */
    private void initListeners() {
        // These empty listeners make the two section containers clickable, so taps between the
        // icons are consumed by the container and do nothing.
        mRecommendParentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mRecentlyUsedParentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The captured slot index selects the item in mRecommendAppletsList at the moment of the
        // click.
        for (int index = 0; index < 5; index++) {
            int finalIndex = index;
            mRecommendIconsList.get(index).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guards against a click before five recommendations have been loaded into the
                    // list.
                    if (finalIndex >= mRecommendAppletsList.size()) return;
                    String packageName = mRecommendAppletsList.get(finalIndex).getPackageName();
                    String path = "";
                    // This package is opened at a fixed path instead of its default page.
                    if (TextUtils.equals(packageName, "com.VIP.VIPQuickAPP")) {
                        //该应用特殊处理
                        path = "/pages/webview?url=https%3a%2f%2fmst.vip.com%2fW5Yv6SzrfXDAKpyKKHy1Xw.php%3fwapid%3dmst_100003875%26_src%3dmst%26extra_banner%3d115003875%26nova%3d1%26nova_platform%3d1%26mst_page_type%3dguide&tra_from=adp%3aC01V4m5tj5dsri14%3a%3al4dgiv4h%3a%3aff37d5856a1f412fbb9ab8b13aba142f";
                    }
                    jumpToHyBridPage(packageName, path,
                            "mirafen_recommend_hot");
                    // Reports the clicked package with a 1-based position. Module value 1 marks
                    // the recommend section, and the history handler below passes 2.
                    BigDataReporter2.getInstance().reportFastAppExpose(mRecommendAppletsList.get(finalIndex).getPackageName(), finalIndex + 1, "1", 1, 1, "com.vivo.mirafen", "", AppletRecommendManager.cachedKey, MiraFenCardManager.INSTANCE.indexOfWidgetCard(mCardInfo));
                }
            });
        }

        for (int index = 0; index < 5; index++) {
            int finalIndex = index;
            mRecentlyUsedIconsList.get(index).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A slot that holds a history item opens it. A slot past the end is the button
                    // drawn by refreshRecentlyUsedViews: slot 4 is More when there are four items,
                    // otherwise the slot is Add.
                    if (finalIndex < mRecentlyUsedAppletsList.size()) {
                        String packageName = mRecentlyUsedAppletsList.get(finalIndex).getPackageName();
                        String path = "";
                        if (TextUtils.equals(packageName, "com.VIP.VIPQuickAPP")) {
                            //该应用特殊处理
                            path = "/pages/webview?url=https%3a%2f%2fmst.vip.com%2fW5Yv6SzrfXDAKpyKKHy1Xw.php%3fwapid%3dmst_100003875%26_src%3dmst%26extra_banner%3d115003875%26nova%3d1%26nova_platform%3d1%26mst_page_type%3dguide&tra_from=adp%3aC01V4m5tj5dsri14%3a%3al4dgiv4h%3a%3aff37d5856a1f412fbb9ab8b13aba142f";
                        }
                        jumpToHyBridPage(packageName, path,
                                "mirafen_recommend_history");
                        BigDataReporter2.getInstance().reportFastAppExpose(mRecentlyUsedAppletsList.get(finalIndex).getPackageName(), finalIndex + 1, "1", 1, 2, "com.vivo.mirafen", "", AppletRecommendManager.cachedKey, MiraFenCardManager.INSTANCE.indexOfWidgetCard(mCardInfo));
                    } else {
                        if (finalIndex == 4) {
                            //点击了更多
                            AppLog.debugLegacy(TAG, "startHybridApp com.quickapp.center mine");
                            jumpToHyBridPage("com.quickapp.center",
                                    "/index?page=mine",
                                    "mirafen_recommend_my_applet");

                            Map<String,String> param = new HashMap<>();
                            param.put("screen", String.valueOf(1));
                            param.put("action_type", "3");
                            param.put("source_pkg", "com.vivo.mirafen");
                            if (!TextUtils.isEmpty(getOpenId())) {
                                param.put("open_id", getOpenId());
                            }
                            // Card position 0 is reported as 1, and every other position is
                            // reported as it is, so positions 0 and 1 both appear as 1.
                            param.put("listpos", String.valueOf(getCardPos() == 0 ? (getCardPos() + 1) : getCardPos()));
                            VivoDataReporter.getInstance().reportChecked(1,1, "001|025|01|035", param);
                        } else {
                            //点击了添加
                            AppLog.debugLegacy(TAG, "startHybridApp com.quickapp.center recommend");
                            jumpToHyBridPage("com.quickapp.center",
                                    "/index?page=recommend",
                                    "mirafen_recommend_my_applet");

                            Map<String,String> param = new HashMap<>();
                            param.put("screen", String.valueOf(1));
                            param.put("action_type", "6");
                            param.put("source_pkg", getCardExposedType());
                            if (!TextUtils.isEmpty(getOpenId())) {
                                param.put("open_id", getOpenId());
                            }
                            param.put("listpos", String.valueOf(getCardPos() == 0 ? (getCardPos() + 1) : getCardPos()));
                            VivoDataReporter.getInstance().reportChecked(1,1, "001|025|01|035", param);
                        }
                    }
                }
            });
        }

        // A banner click opens a target chosen by its reference type and reports the 1-based slot
        // and the banner id. An unknown reference type opens nothing, but the click is still
        // reported, without a "type" entry.
        for (int index = 0; index < 2; index++) {
            int finalIndex = index;
            mBannerViewsList.get(index).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalIndex < mBannerInfoList.size()) {
                        Map<String,String> param = new HashMap<>();
                        param.put("position", String.valueOf(finalIndex + 1));
                        param.put("screen", String.valueOf(1));
                        param.put("banner_id", String.valueOf(mBannerInfoList.get(finalIndex).getId()));
                        param.put("source_pkg", getCardExposedType());
                        if (!TextUtils.isEmpty(getOpenId())) {
                            param.put("open_id", getOpenId());
                        }
                        param.put("listpos", String.valueOf(getCardPos() == 0 ? (getCardPos() + 1) : getCardPos()));
                        switch (mBannerInfoList.get(finalIndex).getRefType()) {
                            case 1:
                                //内跳应用页面
                                param.put("type", "2");
                                jumpToHyBridPage(mBannerInfoList.get(finalIndex).getPackageName(), mBannerInfoList.get(finalIndex).getPath(),
                                        "mirafen_recommend_banner");
                                break;
                            case 2:
                                param.put("type", "3");
                                jumpToHyBridPage(mBannerInfoList.get(finalIndex).getPackageName(), mBannerInfoList.get(finalIndex).getPath(),
                                        "mirafen_recommend_banner");
                                break;
                            case 3:
                                //跳转H5
                                param.put("type", "1");
                                jumpToH5Page(mBannerInfoList.get(finalIndex).getUrl());
                                break;
                            case 4:
                                param.put("type", "4");
                                jumpToHyBridPage(mBannerInfoList.get(finalIndex).getPackageName(), mBannerInfoList.get(finalIndex).getPath(),
                                        "mirafen_recommend_banner");
                                break;
                        }
                        VivoDataReporter.getInstance().reportChecked(1,1, "001|026|01|035", param);
                    }
                }
            });
        }

        // The two manage buttons open the recommend page of the hub package and the game package.
        // Their reports differ only in the second argument, "1" or "2".
        mAppletTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLog.debugLegacy(TAG, "startHybridApp com.quickapp.center recommend");
                jumpToHyBridPage("com.quickapp.center",
                        "/index?page=recommend",
                        "mirafen_recommend_my_applet");

                BigDataReporter2.getInstance().reportModuleButton("1", "1", getCardExposedType(), getOpenId(), getCardPos());
            }
        });

        mGameTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLog.debugLegacy(TAG, "startHybridApp com.vivo.quickgamecenter recommend");
                jumpToHyBridPage("com.vivo.quickgamecenter", "",
                        "mirafen_recommend_my_applet");

                BigDataReporter2.getInstance().reportModuleButton("1", "2", getCardExposedType(), getOpenId(), getCardPos());
            }
        });

        // Shows the next recommendation page, then reports action type 4.
        mRecommendRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshNextPageRecommendApplets();
                Map<String,String> param = new HashMap<>();
                param.put("screen", String.valueOf(1));
                param.put("action_type", "4");
                param.put("source_pkg", getCardExposedType());
                if (!TextUtils.isEmpty(getOpenId())) {
                    param.put("open_id", getOpenId());
                }
                param.put("listpos", String.valueOf(getCardPos() == 0 ? (getCardPos() + 1) : getCardPos()));
                VivoDataReporter.getInstance().reportChecked(1,1, "001|025|01|035", param);
            }
        });

        // The empty-history prompt builds its own launch request with mode 4, instead of calling
        // jumpToHyBridPage. The launch is skipped when mMainAppModuleService is null, but the
        // click is still reported.
        mNoHistoryTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Request request = new Request("startHybridApp");
                request.addParam("packageName", "com.quickapp.center");
                request.addParam("path", "/index?page=recommend");
                request.addParam("type", "mirafen_recommend_my_applet");
                request.addParam("mode", 4);
                Hybrid.Callback util = new Hybrid.Callback() {
                    public void callback(int resultCode, String responseJson) {
                        AppLog.debugLegacy(TAG, "launchManagerPage, resultCode = " + resultCode + ", responseJson = " + responseJson);
                    }
                };
                if (mMainAppModuleService != null) {
                    mMainAppModuleService.startHybrid(mContext, request, util, -1, String.valueOf(7));
                }
                Map<String,String> param = new HashMap<>();
                param.put("screen", String.valueOf(1));
                param.put("action_type", "5");
                param.put("source_pkg", getCardExposedType());
                if (!TextUtils.isEmpty(getOpenId())) {
                    param.put("open_id", getOpenId());
                }
                param.put("listpos", String.valueOf(getCardPos() == 0 ? (getCardPos() + 1) : getCardPos()));
                VivoDataReporter.getInstance().reportChecked(1,1, "001|025|01|035", param);
            }
        });
    }

    /**
     * Opens a URL with an ACTION_VIEW intent. It does nothing for an empty URL or when the service
     * lookup failed. Errors from parsing or launching are logged, not thrown.
     */
    private void jumpToH5Page(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            // A new-task flag is needed here because the intent is started from a view context,
            // not from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (iMainAppModuleService != null) {
                iMainAppModuleService.startToActivityFromDismiss(intent, mContext, -1,
                        String.valueOf(7));
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "jumpToH5Page ", e);
        }
    }

    /**
     * Sends a Hybrid "startHybridApp" request for a package and path. The type string marks which
     * part of the card the launch came from. A failed launch is only logged.
     */
    private void jumpToHyBridPage(String packageName, String path, String type) {
        Request request = new Request("startHybridApp");
        request.addParam("packageName", packageName);
        request.addParam("path", path);
        request.addParam("type", type);
        Hybrid.Callback callback = new Hybrid.Callback() {
            @Override
            public void callback(int responseCode, String responseJson) {
                if (responseCode != 0) {
                    AppLog.error(TAG, "jump to hybrid page fail, responseCode: " + responseCode +
                            ", responseJson: " + responseJson);
                }
            }
        };
        AppLog.info(TAG, "start applet page, packageName: " + packageName);
        if (iMainAppModuleService != null) {
            iMainAppModuleService.startHybrid(mContext, request, callback, -1,
                    String.valueOf(7));
        }
    }

    @Override
    @Nullable
    public ViewGroup getContentView() {
        // Returns null if the content view was not found during inflate or is not a ViewGroup.
        if (mContentView instanceof ViewGroup) {
            return (ViewGroup) mContentView;
        } else {
            return null;
        }

    }

    /**
     * The flag is set from a runnable posted to the view's message queue, so it changes on the UI
     * thread after the work already queued there.
     */
    public void initCardContent() {
        post(new Runnable() {
            @Override
            public void run() {
                mNeedCheckHybridVersion = true;
            }
        });
    }

    /**
     * Fills the recommendation list with the fixed defaults, so the card has ten entries to page
     * through before any server reply arrives.
     */
    @Override
    public void onCardInit(@NonNull ICardInfo cardInfo) {
        super.onCardInit(cardInfo);
        AppLog.debugLegacy(TAG, "AppletRecommandCard onCardInit");
        initDefaultRecommendDatas();
    }

    /**
     * Each time the card is shown, a full refresh starts.
     */
    @Override
    public void onCardVisible(Bundle extras) {
        super.onCardVisible(extras);
        refreshCard(mCardInfo, extras);
    }

    /**
     * Binds every widget, applies a font of weight 65 to the section titles and buttons, and
     * applies the current night mode. The lists and listeners are set up last, because they need
     * the bound views.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardType = 7;
        mRecommendIcon1 = (ImageView) findViewById(R.id.applet_recommand_icon_1);
        mRecommendTitle1 = (TextView) findViewById(R.id.applet_recommand_title_1);
        mRecommendIcon2 = (ImageView) findViewById(R.id.applet_recommand_icon_2);
        mRecommendTitle2 = (TextView) findViewById(R.id.applet_recommand_title_2);
        mRecommendIcon3 = (ImageView) findViewById(R.id.applet_recommand_icon_3);
        mRecommendTitle3 = (TextView) findViewById(R.id.applet_recommand_title_3);
        mRecommendIcon4 = (ImageView) findViewById(R.id.applet_recommand_icon_4);
        mRecommendTitle4 = (TextView) findViewById(R.id.applet_recommand_title_4);
        mRecommendIcon5 = (ImageView) findViewById(R.id.applet_recommand_icon_5);
        mRecommendTitle5 = (TextView) findViewById(R.id.applet_recommand_title_5);
        mHistoryIcon1 = (ImageView) findViewById(R.id.applet_recently_used_icon_1);
        mHistoryTitle1 = (TextView) findViewById(R.id.applet_recently_used_title_1);
        mHistoryIcon2 = (ImageView) findViewById(R.id.applet_recently_used_icon_2);
        mHistoryTitle2 = (TextView) findViewById(R.id.applet_recently_used_title_2);
        mHistoryIcon3 = (ImageView) findViewById(R.id.applet_recently_used_icon_3);
        mHistoryTitle3 = (TextView) findViewById(R.id.applet_recently_used_title_3);
        mHistoryIcon4 = (ImageView) findViewById(R.id.applet_recently_used_icon_4);
        mHistoryTitle4 = (TextView) findViewById(R.id.applet_recently_used_title_4);
        mHistoryIcon5 = (ImageView) findViewById(R.id.applet_recently_used_icon_5);
        mHistoryTitle5 = (TextView) findViewById(R.id.applet_recently_used_title_5);
        mNoHistoryTitle = (TextView) findViewById(R.id.applet_recently_used_no_history_tv);
        mNoHistoryLayout = (RelativeLayout) findViewById(R.id.applet_recently_used_no_history_layout);
        mRecentlyUsedLayout = (LinearLayout) findViewById(R.id.applet_recently_used_layout);

        mRecommendParentView = (ViewGroup) findViewById(R.id.applet_recommend_parent_layout);
        mRecentlyUsedParentView = (ViewGroup) findViewById(R.id.applet_recently_used_parent_layout);
        mAppletRecommendLayout = (LinearLayout) findViewById(R.id.applet_recommend_layout);
        mAppletRecommendLeftTitle = (TextView) findViewById(R.id.applet_recommend_left_title);
        mAppletappletRecentlyTitle = (TextView) findViewById(R.id.applet_recently_used_title);

        mBannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
        mBannerImage1 = (ImageView) findViewById(R.id.banner_image_first);
        mBannerImage2 = (ImageView) findViewById(R.id.banner_image_second);
        mAppletManageArea = (LinearLayout) findViewById(R.id.applet_card_manage_area);
        mAppletTextBtn = (TextView) findViewById(R.id.applet_card_manage);
        mGameTextBtn = (TextView) findViewById(R.id.game_card_manage);
        mRecommendRefreshBtn = (TextView) findViewById(R.id.recommend_change_text);
        mCardContainer = findViewById(R.id.applet_recommand_card_layout);
        mAppletCardTitle = (TextView) findViewById(R.id.card_headline_title);
        mAppletRecommendLeftTitle.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        mAppletappletRecentlyTitle.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));

        mAppletTextBtn.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        mGameTextBtn.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));

        onNightModeChanged(NightModeManager.getInstance().isNightMode());
        mContentView = findViewById(R.id.applet_recommend_content);
        initData();
        initListeners();
    }

    @Override
    protected void expandCard() {
    }

    @Override
    protected void foldCard() {
    }

    @Override
    public void onMovingInMiraFen(int pos) {
        super.onMovingInMiraFen(pos);
    }

    @Override
    public void onMovingOutMiraFen(int pos) {
        super.onMovingOutMiraFen(pos);
    }

    @Override
    public void onNightModeChanged(boolean isNight) {
        super.onNightModeChanged(isNight);
    }

    /**
     * Reports exposure for the content currently on screen, then starts loading new history and
     * recommendations. Replies update the views when they arrive.
     */
    @Override
    public void refreshCard(ICardInfo cardinfo, Bundle extras) {
        super.refreshCard(cardinfo, extras);
        mIsStartLoad = true;
        mFirstMoveIn = false;
        reportAppletRecommendExposed();

        // The history request is posted to the main looper instead of being run inline. Its result
        // updates views directly.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                getHistoryHybridList();
            }
        });

        Runnable getRecommendListRunnable = new Runnable() {
            @Override
            public void run() {
                // Requests are sent at most once per 30 minutes. Calls inside that window do
                // nothing, including after a request that failed.
                boolean isRefreshInterval = (System.currentTimeMillis() - mLastRequestRecommendTime) > REQUEST_INTERVAL;
                if (isRefreshInterval) {
                    AppLog.info(TAG, "request recommend applets");
                    HttpUtils2.getJson("https://applet-center.example/negative-screen/rpk-card",
                            mRecommendCallBack, 8006, null);
                    mLastRequestRecommendTime = System.currentTimeMillis();
                }
            }
        };
        // When the launcher is in the foreground and DateTimeUtils reports the current time within
        // the range 2 to 6, the request is delayed by a random amount from 0 to 599,999 ms, which
        // is just under 10 minutes. Otherwise it runs without delay.
        boolean isForegroundApp = BaseUtils.isLauncherForeground();
        int asynDelayTime = 0;
        if (isForegroundApp && DateTimeUtils.isCurrentInTimeRange(2, 6)) {
            asynDelayTime = (int) (Math.random() * 600000);
        }
        AppLog.debugLegacy(TAG, "isLauncherActive: " + isForegroundApp + ", delay time: " + asynDelayTime + ", cardState: " + mCardState);
        HeavyWorkerThread.getInstance().postDelayed(getRecommendListRunnable, asynDelayTime);
    }

    /**
     * Builds the ten fixed fallback items. They have no icon URL and are flagged as fixed, which
     * makes paging and rendering use the simpler fixed path.
     */
    private void initDefaultRecommendDatas() {
        if (mTotalRecommandAppletList == null || mContext == null) {
            return;
        }
        mTotalRecommandAppletList.clear();
        mTotalRecommandAppletList.add(new AppletItem("com.cainiao.guoguoquickapp",
                mContext.getResources().getString(R.string.applet_recommand_1), null, true));
        mTotalRecommandAppletList.add(new AppletItem("com.qunar.quick",
                mContext.getResources().getString(R.string.applet_recommand_2), null, true));
        mTotalRecommandAppletList.add(new AppletItem("cn.ultralisk.gameapp.game49.vivo",
                mContext.getResources().getString(R.string.applet_recommand_3), null, true));
        mTotalRecommandAppletList.add(new AppletItem("vivo.crazycar.gameley.com",
                mContext.getResources().getString(R.string.applet_recommand_4), null, true));
        mTotalRecommandAppletList.add(new AppletItem("com.caihongdao.mrglee",
                mContext.getResources().getString(R.string.applet_recommand_5), null, true));
        mTotalRecommandAppletList.add(new AppletItem("com.sina.weibo.quickapp",
                mContext.getResources().getString(R.string.applet_recommand_6), null, true));
        mTotalRecommandAppletList.add(new AppletItem("com.VIP.VIPQuickAPP",
                mContext.getResources().getString(R.string.applet_recommand_7), null, true));
        mTotalRecommandAppletList.add(new AppletItem("com.didi.quick.passenger",
                mContext.getResources().getString(R.string.applet_recommand_8), null, true));
        mTotalRecommandAppletList.add(new AppletItem("com.hxddzqg.ql.vivo",
                mContext.getResources().getString(R.string.applet_recommand_9), null, true));
        mTotalRecommandAppletList.add(new AppletItem("com.xnhd.xmxx.vivo",
                mContext.getResources().getString(R.string.applet_recommand_10), null, true));
    }

    /**
     * Shows the next five recommendations. Fixed lists alternate between items 0–4 and 5–9. Server
     * lists are paged by AppletRecommendManager.selectPage. It is synchronized because both the
     * HTTP callback and the refresh button call it.
     */
    @SuppressLint("SecDev_Quality_DR_49")
    public synchronized void refreshNextPageRecommendApplets() {
        if (mTotalRecommandAppletList == null || mTotalRecommandAppletList.isEmpty()) {
            return;
        }

        // This branch needs at least ten items, because it takes subList(5*pageIndex,
        // 5*(pageIndex+1)) with pageIndex 0 or 1. The default list has exactly ten.
        if (mTotalRecommandAppletList.get(0).isFixed()) {
            // Puts the page index back to 0 if something outside this branch left it above 1.
            if (AppletRecommendManager.pageIndex > 1) {
                AppletRecommendManager.pageIndex = 0;
            }

            onRecommendAppletsListReady(new ArrayList<>(mTotalRecommandAppletList.subList(5 * AppletRecommendManager.pageIndex,
                    5 * (AppletRecommendManager.pageIndex + 1))));

            //控制pageIndex在0和1之间变化
            if (AppletRecommendManager.pageIndex == 0) {
                // Example: index 0 shows items 0–4 and becomes 1, the next call shows items 5–9
                // and becomes 0 again.
                AppletRecommendManager.pageIndex = AppletRecommendManager.pageIndex + 1;
            } else if (AppletRecommendManager.pageIndex == 1) {
                AppletRecommendManager.pageIndex = AppletRecommendManager.pageIndex - 1;
            }
        } else {
            // The history package names are passed along with the full list. A null result is
            // handled below by clearing every item's shown flag and trying once more from page 0.
            ArrayList<AppletItem> appList = AppletRecommendManager.selectPage(mTotalRecommandAppletList, mPkgNamesList);
            if (appList == null) {
                //默认只展示一次，从头开始再次加载卡片
                for (AppletItem app : mTotalRecommandAppletList) {
                    if (app != null) {
                        app.setShowed(false);
                    }
                }
                AppletRecommendManager.pageIndex = 0;
                appList = AppletRecommendManager.selectPage(mTotalRecommandAppletList, mPkgNamesList);
            }

            // If the second attempt also returns null, the displayed page is left unchanged.
            if (appList != null) {
                onRecommendAppletsListReady(appList);
            }
        }
    }

    /**
     * Saves the current history as the previous list, installs the new one, and redraws the
     * history section. A null argument changes nothing.
     */
    private void onHistoryAppletsListReady(ArrayList<AppletItem> appletsList) {
        if (appletsList == null) {
            return;
        }
        mLastRecentlyUsedAppletsList.clear();
        mLastRecentlyUsedAppletsList.addAll(mRecentlyUsedAppletsList);
        mRecentlyUsedAppletsList.clear();
        mRecentlyUsedAppletsList.addAll(appletsList);
        refreshRecentlyUsedViews();
    }

    /**
     * Same swap for recommendations. Clearing the banner list also drops banner clicks and the
     * banner exposure code, because the banner area is hidden by refreshRecommendViews.
     */
    private void onRecommendAppletsListReady(ArrayList<AppletItem> appletsList) {
        mLastRecommendAppletsList.clear();
        mLastRecommendAppletsList.addAll(mRecommendAppletsList);
        mRecommendAppletsList.clear();
        mRecommendAppletsList.addAll(appletsList);
        // The incoming list is copied, so changes the caller makes to it later do not reach the
        // displayed list.
        mBannerInfoList.clear();
        refreshRecommendViews();
    }

    /**
     * Replaces the recommendation area with the banners. An empty or null list changes nothing, so
     * the current recommendations stay on screen.
     */
    private void onBannerListsReady(ArrayList<BannerInfo> bannersList) {
        if (null == bannersList || bannersList.isEmpty())
            return;
        mBannerInfoList.clear();
        mBannerInfoList.addAll(bannersList);
        // Clearing the recommendation list makes recommend icon clicks fall through their size
        // guard while banners are shown.
        mRecommendAppletsList.clear();
        mAppletRecommendLayout.setVisibility(GONE);
        mBannerLayout.setVisibility(VISIBLE);
        // Images are loaded in a posted runnable, one per banner view. Views beyond the number of
        // banners keep their old image.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mBannerViewsList.size(); i++) {
                    if (i < mBannerInfoList.size()) {
                        ImageLoaderFactory.createImageLoader(mContext)
                                .load(mBannerInfoList.get(i).getImageUrl())
                                .apply(mImageOptions)
                                .into(mBannerViewsList.get(i));
                    }
                }
            }
        });
    }

    /**
     * Shows the empty-history prompt when there are no items. Otherwise it fills slots 0..n-1 and
     * uses the next slot for More or Add. This relies on the history holding at most four items,
     * so slot n always exists.
     */
    public void refreshRecentlyUsedViews() {
        if (mRecentlyUsedAppletsList == null || mRecentlyUsedAppletsList.isEmpty()) {
            mNoHistoryLayout.setVisibility(VISIBLE);
            mRecentlyUsedLayout.setVisibility(GONE);
            return;
        }

        mNoHistoryLayout.setVisibility(GONE);
        mRecentlyUsedLayout.setVisibility(VISIBLE);
        int historyAppletCount = mRecentlyUsedAppletsList.size();
        // The tag is reset to false for each refilled slot. showDefaultIcon reads the tag as a
        // Boolean, so it must be set before that call.
        for (int i = 0; i < historyAppletCount; i++) {
            mRecentlyUsedIconsList.get(i).setTag(false);
            AppletItem applet = mRecentlyUsedAppletsList.get(i);
            if (TextUtils.isEmpty(applet.getIconUrl())) {
                showDefaultIcon(mRecentlyUsedIconsList.get(i));
            } else {
                // When the icon URL in a slot changed since the last list, the default icon is
                // requested first while Glide loads the new one. A slot that had no earlier item
                // gets no placeholder.
                if (i < mLastRecentlyUsedAppletsList.size() &&
                        !TextUtils.equals(applet.getIconUrl(), mLastRecentlyUsedAppletsList.get(i).getIconUrl())) {
                    showDefaultIcon(mRecentlyUsedIconsList.get(i));
                }
                Glide.with(getContext())
                        .load(applet.getIconUrl())
                        .transform(new RoundedCornersTransformation(10, 10, 10, 10))
                        .into(mRecentlyUsedIconsList.get(i));
            }
            mRecentlyUsedTitlesList.get(i).setText(mRecentlyUsedAppletsList.get(i).getTitle());

            mRecentlyUsedIconsList.get(i).setVisibility(VISIBLE);
            mRecentlyUsedTitlesList.get(i).setVisibility(VISIBLE);
        }

        // Exactly four items: slot 4 becomes More, which the click handler opens as the hub's
        // "mine" page. Fewer items: slot n becomes Add, and every slot after it is hidden. For
        // example, two items show Add in slot 2 and hide slots 3 and 4.
        if (4 == historyAppletCount) {
            //在常用处显示更多，点击后进入我的应用页面
            showMoreIcon(mRecentlyUsedIconsList.get(4));
            mRecentlyUsedTitlesList.get(4).setText(getResources().getString(R.string.applet_recommend_more));
            mRecentlyUsedIconsList.get(4).setVisibility(VISIBLE);
            mRecentlyUsedTitlesList.get(4).setVisibility(VISIBLE);
        } else {
            showAddIcon(mRecentlyUsedIconsList.get(historyAppletCount));
            mRecentlyUsedTitlesList.get(historyAppletCount).setText(R.string.applet_recently_used_find_more);
            mRecentlyUsedIconsList.get(historyAppletCount).setVisibility(VISIBLE);
            mRecentlyUsedTitlesList.get(historyAppletCount).setVisibility(VISIBLE);

            for (int i = 1 + historyAppletCount; i < mRecentlyUsedIconsList.size(); i++) {
                mRecentlyUsedIconsList.get(i).setVisibility(GONE);
                mRecentlyUsedTitlesList.get(i).setVisibility(GONE);
            }
        }
    }

    /**
     * Shows the recommendation area instead of the banners, then renders the current list. An
     * empty list returns before any visibility change, so the banners stay.
     */
    private void refreshRecommendViews() {
        if (mRecommendAppletsList == null || mRecommendAppletsList.isEmpty()) {
            return;
        }

        mAppletRecommendLayout.setVisibility(VISIBLE);
        mBannerLayout.setVisibility(GONE);
        AppletItem firstApplet = mRecommendAppletsList.get(0);
        // Fixed default items have no icon URL, so only their titles are set and the icon views
        // keep the images they already have.
        if (firstApplet != null && firstApplet.isFixed()) {
            showDefaultRecommendViews();
        } else {
            // Server items are drawn only when there are exactly five. Any other size leaves the
            // previous icons and titles on screen.
            if (mRecommendAppletsList.size() == 5) {
                for (int i = 0; i < 5; i++) {
                    mRecommendIconsList.get(i).setTag(false);
                    AppletItem applet = mRecommendAppletsList.get(i);
                    if (applet == null)
                        continue;

                    if (TextUtils.isEmpty(applet.getIconUrl())) {
                        showDefaultIcon(mRecommendIconsList.get(i));
                    } else if (i < mLastRecommendAppletsList.size() &&
                            !TextUtils.equals(applet.getIconUrl(), mLastRecommendAppletsList.get(i).getIconUrl())) {
                        showDefaultIcon(mRecommendIconsList.get(i));
                    }
                    mRecommendTitlesList.get(i).setText(applet.getTitle());
                    // Glide loads the URL even when the default icon was requested above. A null
                    // slot is skipped before this line, and its old icon and title remain.
                    Glide.with(getContext())
                            .load(applet.getIconUrl())
                            .transform(new RoundedCornersTransformation(10, 10, 10, 10))
                            .into(mRecommendIconsList.get(i));
                }
            }
        }
    }

    /**
     * Sends two exposure reports for what is currently displayed: the package lists joined with "
     * | ", and a string of codes for the visible buttons and sections.
     */
    public void reportAppletRecommendExposed() {
        StringBuilder recentlyUsedPackageName = new StringBuilder();
        StringBuilder recommendPackageName = new StringBuilder();
        StringBuilder button = new StringBuilder();
        // Button codes: 4 means no history, 3 means the Add slot is shown, 2 means the More slot
        // is shown, 5 means banners are present, 1 means the recommendation area is visible.
        // Example: four history items with recommendations shown give "2 | 1".
        if (mRecentlyUsedAppletsList.isEmpty()) {
            button.append("4").append(" | ");
        } else {
            for (AppletItem applet : mRecentlyUsedAppletsList) {
                recentlyUsedPackageName.append(applet.getPackageName()).append(" | ");
            }
            if (mRecentlyUsedAppletsList.size() < 4) {
                //添加分割常用，最近使用
                button.append("3").append(" | ");
            } else if (mRecentlyUsedAppletsList.size() == 4) {
                //更多分割常用，最近使用
                button.append("2").append(" | ");
            }
        }

        if (!mRecommendAppletsList.isEmpty()) {
            for (AppletItem applet : mRecommendAppletsList) {
                recommendPackageName.append(applet.getPackageName()).append(" | ");
            }
        }

        if (!mBannerInfoList.isEmpty()) {
            button.append("5").append(" | ");
        }
        // This report is sent before code 1 is appended, but it does not use the button string.
        BigDataReporter2.getInstance().reportRecommendPackageExpose(recentlyUsedPackageName.toString(), recommendPackageName.toString(), 1, "1", AppletRecommendManager.cachedKey, getCardExposedType(), getOpenId(), getCardPos());

        if (mAppletRecommendLayout.getVisibility() == View.VISIBLE) {
            button.append("1");
        }

        Map<String,String> param = new HashMap<>();
        param.put("button", button.toString());
        param.put("source_pkg", getCardExposedType());
        if (!TextUtils.isEmpty(getOpenId())) {
            param.put("open_id", getOpenId());
        }
        param.put("listpos", String.valueOf(getCardPos() == 0 ? (getCardPos() + 1) : getCardPos()));
        VivoDataReporter.getInstance().reportChecked(1,0, "001|025|02|035", param);
    }

    /**
     * Builds the default icon on a worker thread and applies it on the main thread. The tag makes
     * sure it is applied at most once per slot until the next refresh sets the tag back to false.
     */
    private void showDefaultIcon(ImageView imageView) {
        Runnable defaultIconTask = new Runnable() {
            @Override
            public void run() {
                Drawable defaultIconBitmap;
                defaultIconBitmap = AppUtils2.getProcessedAppIconFromDrawable(mContext, getResources().getDrawable(R.drawable.applet_recommand_default, null), false, false);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.debugLegacy(TAG, "imageView has setImageBitmap:" + imageView.getTag());
                        // The tag must already hold a Boolean, or the cast fails. Both refresh
                        // methods set it before they call this method.
                        if (!(Boolean) imageView.getTag()) {
                            //防止已经设置了bitmap被覆盖
                            imageView.setImageDrawable(defaultIconBitmap);
                            imageView.setTag(true);
                        }
                    }
                });
            }
        };
        HeavyWorkerThread.getInstance().execute(defaultIconTask);
    }

    /**
     * Same worker-then-main-thread pattern for the More icon. Unlike the default icon, no tag is
     * checked, so each call replaces the image.
     */
    private void showMoreIcon(ImageView imageView) {
        Runnable moreTask = new Runnable() {
            @Override
            public void run() {
                Drawable moreIconBitmap;
                moreIconBitmap = AppUtils2.getProcessedAppIconFromDrawable(mContext, getResources().getDrawable(R.drawable.more_applet, null), false, false);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageDrawable(moreIconBitmap);
                    }
                });
            }
        };
        HeavyWorkerThread.getInstance().execute(moreTask);
    }

    /**
     * Same pattern for the Add icon, which also applies with no tag check.
     */
    private void showAddIcon(ImageView imageView) {
        Runnable addTask = new Runnable() {
            @Override
            public void run() {
                Drawable findIconBitmap;
                findIconBitmap = AppUtils2.getProcessedAppIconFromDrawable(mContext, getResources().getDrawable(R.drawable.find_applet, null), false, false);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageDrawable(findIconBitmap);
                    }
                });
            }
        };
        HeavyWorkerThread.getInstance().execute(addTask);
    }

    /**
     * Sets only the five titles of a fixed page. It does nothing unless exactly five items are
     * displayed.
     */
    private void showDefaultRecommendViews() {
        if (mRecommendAppletsList.size() != 5) {
            return;
        }

        for (int i = 0; i < 5; i++) {
            mRecommendTitlesList.get(i).setText(mRecommendAppletsList.get(i).getTitle());
        }
    }

    @Override
    public void resetCardBg() {
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
    }
}
