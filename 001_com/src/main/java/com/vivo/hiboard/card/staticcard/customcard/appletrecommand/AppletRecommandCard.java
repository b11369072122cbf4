/*
 * Renders a home-screen card with two rows of up to five applet slots (recommended and recently
 * used), a two-image banner area that can replace the recommended row, and shortcut buttons to
 * manage pages. The presenter pushes data through the three on…Ready methods. Each copies the data
 * into the card's own lists and refreshes the matching slots. The click listeners wired in
 * onFinishInflate read those same lists by slot index to launch hybrid apps through the presenter
 * and send reports. Visibility, launcher and detach callbacks tell the presenter when the card is
 * shown or left, while keyguard and privacy callbacks swap the content view with the privacy view.
 */
package com.vivo.hiboard.card.staticcard.customcard.appletrecommand;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.hiboard.CardPresenter;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.message.CardVisibleMessage2;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.report.ClickReporter;
import com.vivo.hiboard.basemodules.report.ReportManager;
import app.util3.BackgroundHandler;
import com.vivo.hiboard.basemodules.util.AppInstallUtils;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.staticcard.customcard.common.widget.AbstractCardView;
import com.vivo.hiboard.imageloader.ImageLoader;
import com.vivo.hiboard.common.log.HiLogger;
import com.vivo.mirafen.util.RoundedCornersTransform;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also uses fields inherited from AbstractCardView: mMainAppModuleService, mPrivacyView,
 * mPrivacySwitch, mCardType and mCardTypeId. Every use of mMainAppModuleService in this class is
 * null-checked, but the click and report paths call mPresenter without a check, so they expect
 * setPresenter to have run first.
 */
public class AppletRecommandCard extends AbstractCardView {
    private View mCardContainer = null;
    private View mContentView = null;

    private Context mContext;

    /**
     * Holds the last "launchManagerPage" compatibility answer, written only on the mHandler thread
     * by the checkHyBridVersion callbacks.
     */
    private boolean mSupportLaunchPage = false;
    /**
     * One-shot guard for checkHyBridVersion: cleared when a check starts and set again only by
     * initCardContent.
     */
    private boolean mNeedCheckHybridVersion = true;

    /**
     * The four slot-view lists are filled by initData in fixed order, so index 0 is view 1 and
     * index 4 is view 5; listeners and refresh methods rely on that mapping.
     */
    private ArrayList<ImageView> mRecommendIconsList = new ArrayList<>();
    private ArrayList<TextView> mRecommendTitlesList = new ArrayList<>();

    private ArrayList<ImageView> mRecentlyUsedIconsList = new ArrayList<>();
    private ArrayList<TextView> mRecentlyUsedTitlesList = new ArrayList<>();

    private CalendarCardCallback.CalendarContract2 mPresenter;
    /**
     * Index i of each data list drives slot i of the matching view list; click handlers read these
     * lists at click time, not at wiring time.
     */
    private ArrayList<AppletInfo> mRecommendAppletsList = new ArrayList<>();
    private ArrayList<AppletInfo> mRecentlyUsedAppletsList = new ArrayList<>();
    private ArrayList<ImageView> mBannerViewsList = new ArrayList<>();
    private ArrayList<BannerInfo> mBannerInfoList = new ArrayList<>();

    /**
     * Snapshots of the previous data, used only to detect, per slot, whether the icon URL changed
     * since the last refresh.
     */
    private ArrayList<AppletInfo> mLastRecommendAppletsList = new ArrayList<>();
    private ArrayList<AppletInfo> mLastRecentlyUsedAppletsList = new ArrayList<>();
    /**
     * A no-argument Handler binds to the Looper of the constructing thread; every background icon
     * result and Hybrid callback is posted through it before touching views.
     */
    private Handler mHandler = new Handler();

    private RequestOptions mImageOptions;

    //推荐应用图标
    private ImageView mRecommendIcon1;
    private ImageView mRecommendIcon2;
    private ImageView mRecommendIcon3;
    private ImageView mRecommendIcon4;
    private ImageView mRecommendIcon5;

    //推荐应用名称
    private TextView mRecommendTitle1;
    private TextView mRecommendTitle2;
    private TextView mRecommendTitle3;
    private TextView mRecommendTitle4;
    private TextView mRecommendTitle5;

    //历史应用图标
    private ImageView mHistoryIcon1;
    private ImageView mHistoryIcon2;
    private ImageView mHistoryIcon3;
    private ImageView mHistoryIcon4;
    private ImageView mHistoryIcon5;

    //历史应用名称
    private TextView mHistoryTitle1;
    private TextView mHistoryTitle2;
    private TextView mHistoryTitle3;
    private TextView mHistoryTitle4;
    private TextView mHistoryTitle5;

    //无历史应用提示文案
    private TextView mNoHistoryTitle;
    //无历史应用的布局
    private RelativeLayout mNoHistoryLayout;
    //历史应用的布局
    private LinearLayout  mRecentlyUsedLayout;
    //推荐应用的分割父布局
    private ViewGroup mRecommendParentView;
    //历史应用的分割父布局
    private ViewGroup mRecentlyUsedParentView;
    // 推荐应用布局
    private LinearLayout mAppletRecommendLayout;
    // 广告位布局
    private LinearLayout mBannerLayout;
    // 广告1
    private ImageView mBannerImage1;
    // 广告2
    private ImageView mBannerImage2;

    //应用管理
    private LinearLayout mAppletManageArea;
    //应用管理
    private TextView mAppletTextBtn;
    //游戏管理
    private TextView mGameTextBtn;
    // 更换推荐应用
    private TextView mRecommendRefreshBtn;
    //标题文案
    private TextView mAppletCardTitle;

    private static final String TAG = "AppletRecommandCard";

    public void setPresenter(Object presenter) {
        setPresenter((CalendarCardCallback.CalendarContract2) presenter);
    }

    public AppletRecommandCard(Context context) {
        this(context, null);
    }

    public AppletRecommandCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor path ends here; it builds the shared image options once and sets the card
     * type id.
     */
    public AppletRecommandCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        if (mImageOptions == null) {
            // Options used only for banner image loads: memory cache kept on, all disk caching
            // allowed, and a RoundedCornersTransform with four equal values of 4.
            mImageOptions = new RequestOptions().skipMemoryCache(false).a(new RoundedCornersTransform(4, 4, 4, 4)).diskCacheStrategy(
                    DiskCacheStrategy.ALL);
        }
        // The same value 7 also appears as mCardType, in CardVisibleMessage2, in startHybrid and
        // in applyImageUpdate; keep them in step if it changes.
        this.mCardTypeId = 7;
    }

    /**
     * Picks the night or day card background drawable; resetCardBg and onFinishInflate both call
     * this with the current theme state.
     */
    public void onNightModeChange(boolean isNightMode) {
        if (isNightMode) {
            setBackgroundResource(R.drawable.card_bg_night);
        } else { //白天模式适合卡片背景图资源
            setBackgroundResource(R.drawable.card_bg);
        }
    }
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
        mRecentlyUsedLayout = (LinearLayout)findViewById(R.id.applet_recently_used_layout);

        mRecommendParentView = (ViewGroup) findViewById(R.id.applet_recommend_parent_layout);
        mRecentlyUsedParentView = (ViewGroup) findViewById(R.id.applet_recently_used_parent_layout);
        mAppletRecommendLayout = findViewById(R.id.applet_recommend_layout);
        mBannerLayout = findViewById(R.id.banner_layout);

        mBannerImage1 = findViewById(R.id.banner_image_first);
        mBannerImage2 = findViewById(R.id.banner_image_second);

        mAppletManageArea = (LinearLayout) findViewById(R.id.applet_card_manage_area);

        mAppletTextBtn = (TextView) findViewById(R.id.applet_card_manage);
        mGameTextBtn = (TextView) findViewById(R.id.game_card_manage);
        mRecommendRefreshBtn = (TextView) findViewById(R.id.recommend_change_text);



        mCardContainer = findViewById(R.id.applet_recommand_card_layout);
        mAppletCardTitle = (TextView) findViewById(R.id.card_headline_title);
        // Applies the current theme right after inflation so the card does not start with the
        // wrong background.
        onNightModeChange(ThemeManager.getInstance().isNightMode());

        mContentView = findViewById(R.id.applet_recommend_content);

        initData();
        initViews();
        initListeners();

    }

    @Override
    protected void changeMoreViewVisibility(boolean isPrivacy) {
        super.changeMoreViewVisibility(isPrivacy);
    }

    /**
     * This card has no expanded state, so expand and fold are no-ops.
     */
    @Override
    protected void expandCard() {

    }

    @Override
    protected void foldCard() {
    }

    /**
     * Order matters: the position in each list is the slot index used by clicks, refreshes and
     * reports.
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

    private void initViews(){

    }

    /**
     * Registers every click handler once; each handler looks up its data when clicked, so later
     * data updates need no re-wiring.
     */
    private void initListeners(){
        //推荐应用分割的父布局
        mRecommendParentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //历史应用分割的父布局
        mRecentlyUsedParentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //推荐应用图标点击事件
        for(int i = 0; i < 5; i++){
            final int index = i;
            mRecommendIconsList.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Slots beyond the current data are ignored; for example, with three
                    // recommendations a tap on slot 4 or 5 does nothing.
                    if(index >= mRecommendAppletsList.size()) return;
                    String packageName = mRecommendAppletsList.get(index).getPackageName();
                    String url = "";
                    // Only this one package gets a preset start path; every other package is
                    // launched with an empty path.
                    if(TextUtils.equals(packageName, "com.VIP.VIPQuickAPP")) {
                        url = "/pages/webview?url=https%3a%2f%2fpromo.shop.example%2fpage.php%3fwapid%3dPLACEHOLDER_WAP_ID%26_src%3dmst%26extra_banner%3dPLACEHOLDER_BANNER_ID%26nova%3d1%26nova_platform%3d1%26mst_page_type%3dguide&tra_from=PLACEHOLDER_TRACKING_ID";
                    }
                    mPresenter.startHybridApp(packageName, url, "mirafen_recommend_hot");
                    // Reports the 1-based slot position (index 0 gives 1). The fifth argument is 1
                    // here and 2 in the history row's call; the other arguments are the same.
                    ClickReporter.getInstance().reportAppletClick(
                            mRecommendAppletsList.get(index).getPackageName(),
                            index + 1,
                            mPresenter.isReportTypeOne() ? "1" : "2", 1, 1,
                            mPresenter.getSourcePackage(),
                            mPresenter.getOpenId(),
                            VideoItemView.sReportScene,
                            mPresenter.getListPosition());
                }
            });
        }

        //历史应用图标点击事件
        for(int i = 0; i < 5; i++){
            final int index = i;
            mRecentlyUsedIconsList.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Matches what refreshRecentlyUsedViews draws. Slots holding data launch that
                    // app. Slot 4 with no data is the "more" entry shown when exactly four apps
                    // exist, and it opens the mine page. Any other empty slot is the "find more"
                    // entry. For example, with two history apps, slots 0 and 1 launch apps, slot 2
                    // opens the recommend page, and slots 3 and 4 are hidden.
                    if(index < mRecentlyUsedAppletsList.size()) { //已使用过的应用图标
                        String packageName = mRecentlyUsedAppletsList.get(index).getPackageName();
                        String url = "";
                        if (TextUtils.equals(packageName, "com.VIP.VIPQuickAPP")) {
                            // 为该快应用添加默认首页url
                            url = "/pages/webview?url=https%3a%2f%2fpromo.shop.example%2fpage.php%3fwapid%3dPLACEHOLDER_WAP_ID%26_src%3dmst%26extra_banner%3dPLACEHOLDER_BANNER_ID%26nova%3d1%26nova_platform%3d1%26mst_page_type%3dguide&tra_from=PLACEHOLDER_TRACKING_ID";
                        }
                        mPresenter.startHybridApp(packageName, url, "mirafen_recommend_history");
                        ClickReporter.getInstance().reportAppletClick(
                                mRecentlyUsedAppletsList.get(index).getPackageName(),
                                index + 1,
                                mPresenter.isReportTypeOne() ? "1" : "2", 1, 2,
                                mPresenter.getSourcePackage(),
                                mPresenter.getOpenId(),
                                VideoItemView.sReportScene,
                                mPresenter.getListPosition());
                    }else if(index == 4){
                        HiLogger.Logger.info(TAG, "startHybridApp com.quickapp.center mine");
                        mPresenter.startHybridApp("com.quickapp.center", "/index?page=mine", "mirafen_recommend_my_applet");
                        Map<String, String> map = new HashMap<>();
                        map.put("screen", String.valueOf(1));
                        map.put("action_type", "3");
                        map.put("source_pkg", mPresenter.getSourcePackage());
                        if (!TextUtils.isEmpty(mPresenter.getOpenId())) {
                            map.put("open_id", mPresenter.getOpenId());
                        }
                        // Maps list position 0 to 1 and keeps other values, so 0 and 1 both report
                        // "1" and 3 reports "3"; the same mapping is repeated in every report
                        // below.
                        map.put("listpos", String.valueOf(mPresenter.getListPosition() == 0 ? mPresenter.getListPosition() + 1 : mPresenter.getListPosition()));
                        ReportManager.getInstance().report(1, 1, "001|025|01|035", map);
                    }else{
                        HiLogger.Logger.info(TAG, "startHybridApp com.quickapp.center recommend");
                        mPresenter.startHybridApp("com.quickapp.center", "/index?page=recommend", "mirafen_recommend_my_applet");
                        Map<String, String> map = new HashMap<>();
                        map.put("screen", String.valueOf(1));
                        map.put("action_type", "6");
                        map.put("source_pkg", mPresenter.getSourcePackage());
                        if (!TextUtils.isEmpty(mPresenter.getOpenId())) {
                            map.put("open_id", mPresenter.getOpenId());
                        }
                        map.put("listpos", String.valueOf(mPresenter.getListPosition() == 0 ? mPresenter.getListPosition() + 1 : mPresenter.getListPosition()));
                        ReportManager.getInstance().report(1, 1, "001|025|01|035", map);
                    }
                }
            });
        }

        //广告位点击事件
        for (int i = 0; i < 2; i++) {
            final int index = i;
            mBannerViewsList.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击广告位
                    if (index < mBannerInfoList.size()) {
                        Map<String, String> map = new HashMap<>();
                        map.put("position", String.valueOf(index + 1));
                        map.put("screen", String.valueOf(1));
                        map.put("banner_id", String.valueOf(mBannerInfoList.get(index).getBannerId()));
                        map.put("source_pkg", mPresenter.getSourcePackage());
                        if (!TextUtils.isEmpty(mPresenter.getOpenId())) {
                            map.put("open_id", mPresenter.getOpenId());
                        }
                        map.put("listpos", String.valueOf(mPresenter.getListPosition() == 0 ? mPresenter.getListPosition() + 1 : mPresenter.getListPosition()));
                        // Banner types 1, 2 and 4 launch a hybrid app from package and path; type
                        // 3 opens a URL. The reported "type" is remapped (1→"2", 2→"3", 3→"1",
                        // 4→"4"). Any other type launches nothing and omits "type", but the report
                        // below is still sent.
                        switch (mBannerInfoList.get(index).getType()) {
                            case 1:
                                map.put("type", "2");
                                mPresenter.startHybridApp(mBannerInfoList.get(index).getPackageName(), mBannerInfoList.get(index).getPath(), "mirafen_recommend_banner");
                                break;
                            case 2:
                                map.put("type", "3");
                                mPresenter.startHybridApp(mBannerInfoList.get(index).getPackageName(), mBannerInfoList.get(index).getPath(), "mirafen_recommend_banner");
                                break;
                            case 3:
                                map.put("type", "1");
                                mPresenter.openUrl(mBannerInfoList.get(index).getUrl());
                                break;
                            case 4:
                                map.put("type", "4");
                                mPresenter.startHybridApp(mBannerInfoList.get(index).getPackageName(), mBannerInfoList.get(index).getPath(), "mirafen_recommend_banner");
                                break;
                        }
                        ReportManager.getInstance().report(1, 1, "001|026|01|035", map);
                    }
                }
            });
        }

        //跳转至快应用中心的推荐页面
        mAppletTextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HiLogger.Logger.info(TAG, "startHybridApp com.quickapp.center recommend");
                mPresenter.startHybridApp("com.quickapp.center", "/index?page=recommend", "mirafen_recommend_my_applet");
                // com.quickapp.center recommend
                ClickReporter.getInstance().reportManageClick(
                        mPresenter.isReportTypeOne() ? "1" : "2",
                        "1",
                        mPresenter.getSourcePackage(),
                        mPresenter.getOpenId(),
                        mPresenter.getListPosition());
            }
        });

        //跳转至快游戏中心
        mGameTextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HiLogger.Logger.info(TAG, "startHybridApp com.vivo.quickgamecenter recommend");
                mPresenter.startHybridApp("com.vivo.quickgamecenter", "", "mirafen_recommend_my_applet");
                // com.vivo.quickgamecenter
                ClickReporter.getInstance().reportManageClick(
                        mPresenter.isReportTypeOne() ? "1" : "2",
                        "2",
                        mPresenter.getSourcePackage(),
                        mPresenter.getOpenId(),
                        mPresenter.getListPosition());
            }
        });

        // 更换推荐应用事件
        mRecommendRefreshBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.changeRecommendApplets();
                Map<String, String> map = new HashMap<>();
                map.put("screen", String.valueOf(1));
                map.put("action_type", "4");
                map.put("source_pkg", mPresenter.getSourcePackage());
                if (!TextUtils.isEmpty(mPresenter.getOpenId())) {
                    map.put("open_id", mPresenter.getOpenId());
                }
                map.put("listpos", String.valueOf(mPresenter.getListPosition() == 0 ? mPresenter.getListPosition() + 1 : mPresenter.getListPosition()));
                ReportManager.getInstance().report(1, 1, "001|025|01|035", map);
            }
        });

        // 无最近使用应用提示事件
        mNoHistoryTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Request request = new Request("startHybridApp");
                request.addParam("packageName", "com.quickapp.center");
                request.addParam("path", "/index?page=recommend");
                request.addParam("type", "mirafen_recommend_my_applet");
                request.addParam("mode", 4);
                Hybrid.Callback callback = new Hybrid.Callback() {
                    @Override
                    public void callback(int responseCode, String responseJson) {
                        HiLogger.Logger.info(TAG, "launchManagerPage, resultCode = " + responseCode + ", responseJson = " + responseJson);
                    }
                };

                if (mMainAppModuleService != null) {
                    mMainAppModuleService.startHybrid(mContext, request, callback,
                            -1, String.valueOf(7));
                }

                Map<String, String> map = new HashMap<>();
                map.put("screen", String.valueOf(1));
                map.put("action_type", "5");
                map.put("source_pkg", mPresenter.getSourcePackage());
                if (!TextUtils.isEmpty(mPresenter.getOpenId())) {
                    map.put("open_id", mPresenter.getOpenId());
                }
                map.put("listpos", String.valueOf(mPresenter.getListPosition() == 0 ? mPresenter.getListPosition() + 1 : mPresenter.getListPosition()));
                ReportManager.getInstance().report(1, 1, "001|025|01|035", map);
            }
        });
    }

    /**
     * Runs at most once until initCardContent re-arms it. The flag is cleared before the two
     * asynchronous requests, so repeat calls made before any answer arrives send nothing. Each
     * request's callback posts its view change through mHandler, so the change runs on the card's
     * Looper thread whatever thread the answer comes on.
     */
    public void checkHyBridVersion(){
        HiLogger.Logger.debug(TAG, "checkHyBridVersion:" + mNeedCheckHybridVersion);
        //已检查过，不再重复检查
        if(mNeedCheckHybridVersion == false){
            return;
        }
        mNeedCheckHybridVersion = false;
        Request request = new Request("checkCompatible");
        request.addParam("interfaceName", "launchManagerPage");
        Hybrid.execute(mContext, request, new Hybrid.Callback() {
            @Override
            public void callback(int responseCode, String responseJson) {
                HiLogger.Logger.debug(TAG, "checkAppletCompatible responseCode = " + responseCode + ", responseJson = " + responseJson);

                // Only responseCode 0 together with the exact string "true" shows the manage area;
                // any error code, null JSON or other text hides it.
                if (responseCode == 0 && "true".equals(responseJson)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mSupportLaunchPage = true;
                            mAppletManageArea.setVisibility(VISIBLE);
                        }
                    });

                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mSupportLaunchPage = false;
                            mAppletManageArea.setVisibility(GONE);
                        }
                    });

                }
            }
        });
        Request request2 = new Request("checkCompatible");
        request2.addParam("interfaceName", "launchGameManagerPage");
        Hybrid.execute(mContext, request2, new Hybrid.Callback() {
            @Override
            public void callback(int responseCode, String responseJson) {
                HiLogger.Logger.debug(TAG, "checkGameCompatible responseCode = " + responseCode + ", responseJson = " + responseJson);

                // Same rule as above, applied separately to the game button, so the two controls
                // can end up with different visibility.
                if (responseCode == 0 && "true".equals(responseJson)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mGameTextBtn.setVisibility(VISIBLE);
                        }
                    });

                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mGameTextBtn.setVisibility(GONE);
                        }
                    });

                }
            }
        });
    }

    /**
     * Must be called before any click, exposure report or detach, since those paths dereference
     * mPresenter without a null check.
     */
    public void setPresenter(CalendarCardCallback.CalendarContract2 presenter) {
        mPresenter = presenter;
    }

    /**
     * Null or empty input is ignored and keeps the current layout. Otherwise the recommended data
     * is cleared, so recommend-slot taps return early and exposure reports list no recommended
     * packages. The layout switch happens at once; image loads are posted.
     */
    public void onBannerListsReady(ArrayList<BannerInfo> bannerList) {
        //收到广告位数据时，隐藏推荐应用并显示广告位
        if(bannerList == null || bannerList.isEmpty()){
            return;
        }

        mBannerInfoList.clear();
        mBannerInfoList.addAll(bannerList);


        mRecommendAppletsList.clear();
        mAppletRecommendLayout.setVisibility(GONE);
        mBannerLayout.setVisibility(VISIBLE);

        //更换显示内容
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only slots with banner data get a new image; with a single banner, the second
                // view keeps whatever it showed before.
                for(int i = 0; i < mBannerViewsList.size(); i++){
                    if(i < mBannerInfoList.size()){
                        ImageLoader.with(mContext).load(mBannerInfoList.get(i).getImageUrl()).apply(mImageOptions).into(mBannerViewsList.get(i));
                    }
                }
            }
        });
    }

    /**
     * Null is ignored, but an empty list is accepted and makes refreshRecentlyUsedViews show the
     * no-history layout.
     */
    public void onHistoryAppletsListReady(ArrayList<AppletInfo> historyAppletsList) {
        if (historyAppletsList == null) {
            return;
        }

        // The outgoing list is snapshotted first so the refresh can compare each slot's old and
        // new icon URL.
        mLastRecentlyUsedAppletsList.clear();
        mLastRecentlyUsedAppletsList.addAll(mRecentlyUsedAppletsList);


        mRecentlyUsedAppletsList.clear();
        mRecentlyUsedAppletsList.addAll(historyAppletsList);

        refreshRecentlyUsedViews();
    }


    /**
     * Clearing the banner data here makes banner taps do nothing and drops the "5" marker from the
     * exposure report. If the new list is empty, refreshRecommendViews returns at once and leaves
     * the layout as it was.
     */
    public void onRecommendAppletsListReady(ArrayList<AppletInfo> recommendAppletsList) {
        mLastRecommendAppletsList.clear();
        mLastRecommendAppletsList.addAll(mRecommendAppletsList);
        mRecommendAppletsList.clear();
        mRecommendAppletsList.addAll(recommendAppletsList);
        mBannerInfoList.clear();
        refreshRecommendViews();
    }

    /**
     * Draws one slot per history app, then one extra slot: "more" when there are exactly four
     * apps, "find more" otherwise. Unused slots are hidden. The click handler uses the same slot
     * layout.
     */
    public void refreshRecentlyUsedViews() {
        //无历史应用
        if (mRecentlyUsedAppletsList == null || mRecentlyUsedAppletsList.isEmpty()) {
            mNoHistoryLayout.setVisibility(VISIBLE);
            mRecentlyUsedLayout.setVisibility(GONE);
            return;
        }

        //有历史应用
        mNoHistoryLayout.setVisibility(GONE);
        mRecentlyUsedLayout.setVisibility(VISIBLE);

        int len = mRecentlyUsedAppletsList.size();
        for (int i = 0; i < len; i++) {
            //记录当前图片没有设置过，在读取完所有图标后再设置默认图标
            mRecentlyUsedIconsList.get(i).setTag(false);

            AppletInfo contract2 = mRecentlyUsedAppletsList.get(i);
            if (TextUtils.isEmpty(contract2.getIconUrl())) {
                //显示默认图标
                showDefaultIcon(mRecentlyUsedIconsList.get(i));
            } else {
                // If a slot's URL differs from the last refresh, the placeholder is shown before
                // the new load so the previous app's icon does not linger. For example, URL A
                // becoming B shows the default first, while A staying A goes straight to the load.
                if(i < mLastRecentlyUsedAppletsList.size()
                        && !TextUtils.equals(contract2.getIconUrl(), mLastRecentlyUsedAppletsList.get(i).getIconUrl())){
                        //应用icon不同时，覆盖掉之前使用的图片
                         showDefaultIcon(mRecentlyUsedIconsList.get(i));

                }
                //加载应用图标
                if (mMainAppModuleService != null) {
                    mMainAppModuleService.applyImageUpdate(mContext, contract2.getIconUrl(),
                            mRecentlyUsedIconsList.get(i), this.hashCode(), true, 7, 1);
                }
            }

            //设置应用名称
            mRecentlyUsedTitlesList.get(i).setText(mRecentlyUsedAppletsList.get(i).getTitle());
            mRecentlyUsedIconsList.get(i).setVisibility(VISIBLE);
            mRecentlyUsedTitlesList.get(i).setVisibility(VISIBLE);
        }

        // With len 2, slot 2 becomes "find more", then len becomes 3 and slots 3 and 4 are hidden;
        // with len 4, the else branch puts "more" in slot 4.
        if (len != 4) {
            //已用应用不是4个，显示"发现更多"的图标
            showAddIcon(mRecentlyUsedIconsList.get(len));
            mRecentlyUsedTitlesList.get(len).setText(R.string.applet_recently_used_find_more);
            mRecentlyUsedIconsList.get(len).setVisibility(VISIBLE);
            mRecentlyUsedTitlesList.get(len).setVisibility(VISIBLE);
            len += 1;

            //隐藏无用的图标
            for ( ;len < mRecentlyUsedIconsList.size(); len++) {
                mRecentlyUsedIconsList.get(len).setVisibility(GONE);
                mRecentlyUsedTitlesList.get(len).setVisibility(GONE);
            }
        } else {
            //已用应用为4个，显示"更多应用"按钮
            showMoreIcon(mRecentlyUsedIconsList.get(4));
            mRecentlyUsedTitlesList.get(4).setText(getResources().getString(R.string.applet_recommend_more));
            mRecentlyUsedIconsList.get(4).setVisibility(VISIBLE);
            mRecentlyUsedTitlesList.get(4).setVisibility(VISIBLE);
        }
    }

    /**
     * Only the first item decides whether the row is the default set. For a normal set, slots are
     * only redrawn when exactly five items arrived; for any other count, the layout is shown but
     * the slots are not touched.
     */
    private void refreshRecommendViews() {
        if(mRecommendAppletsList == null || mRecommendAppletsList.isEmpty()){
            return;
        }

        //若有推荐应用，则隐藏广告位
        mAppletRecommendLayout.setVisibility(VISIBLE);
        mBannerLayout.setVisibility(GONE);

        AppletInfo contract2 = mRecommendAppletsList.get(0);
        if(contract2 != null && contract2.isDefault()){  //该卡片为推荐应用缺省卡片
            showDefaultRecommendViews();
        } else {
            //如果推荐应用的图标数量等于5，则显示推荐应用
            if(mRecommendAppletsList.size() == 5){
                for(int i = 0; i < 5; i++){
                    //记录当前图片没有设置过，在读取完所有图标后再设置默认图标
                    mRecommendIconsList.get(i).setTag(false);

                    AppletInfo contract = mRecommendAppletsList.get(i);
                    // A null item is skipped after its tag reset, so its title and icon keep their
                    // previous content.
                    if (contract == null) {
                        continue;
                    }
                    // The placeholder logic matches the history row, but the load below runs for
                    // every non-null item, including ones with an empty URL.
                    if (TextUtils.isEmpty(contract.getIconUrl())) {
                        showDefaultIcon(mRecommendIconsList.get(i));
                    } else if(i < mLastRecommendAppletsList.size()
                            && !TextUtils.equals(contract.getIconUrl(), mLastRecommendAppletsList.get(i).getIconUrl())){
                        showDefaultIcon(mRecommendIconsList.get(i));
                    }

                    //设置应用名称
                    mRecommendTitlesList.get(i).setText(contract.getTitle());

                    //加载应用图标
                    if(mMainAppModuleService != null){
                        mMainAppModuleService.applyImageUpdate(mContext, contract.getIconUrl(), mRecommendIconsList.get(i),
                                this.hashCode(), true, 7, 1);
                    }
                }
            }
        }
    }

    /**
     * On entry, work happens only when at least part of the card is visible. The presenter gets a
     * separate copy of the recommended list. On exit, onPageExit is called whatever the
     * visibility.
     */
    public void fromLauncherInOut(boolean isLauncherIn) {
        HiLogger.Logger.debug(TAG, "fromLauncherInOut: direction: " + isLauncherIn);
        if (isLauncherIn && (BaseUtils.getVisiblePercent(this) != 0)) {
            HiLogger.Logger.debug(TAG, "fromLauncherInOut: move in");
            EventBus.getDefault().d(new CardVisibleMessage2(7));
            mPresenter.setCardVisible(true);
            reportAppletRecommendExposed();

            ArrayList<AppletInfo> dataList = new ArrayList<>();
            dataList.addAll(mRecommendAppletsList);
            mPresenter.refreshCurPageRecommendApplets(dataList);
        }
        if (!isLauncherIn) {
            mPresenter.onPageExit("com.vivo.hiboard");
        }
    }

    /**
     * Handled on the main thread. The first check hides the content behind the privacy view only
     * when the content is shown, mPrivacySwitch is false, the device is secure and the event says
     * locked. The second check shows the content again on any unlock event while it is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage message) {
        HiLogger.Logger.info(TAG, "KeyguardOffOrOnMessage "
                + "visibility: " + (mContentView != null ? mContentView.getVisibility() : null)
                + " privacySwitch: " + mPrivacySwitch + " locked: " + message.isLocked());
        if (mContentView == null || mPrivacyView == null) {
            HiLogger.Logger.error(TAG,"mContentView or mPrivacyView is null");
            return;
        }
        //如果当前卡片正在显示，隐私模式开关并且开启了锁屏密码，并且设备锁屏
        if (mContentView.getVisibility() == VISIBLE && !mPrivacySwitch && mMainAppModuleService != null && mMainAppModuleService.getIsDeviceSecure() && message.isLocked()) {
            mContentView.setVisibility(GONE);
            mPrivacyView.setVisibility(VISIBLE);

            BaseUtils.updatePrivacyView(mPrivacyView, mContentView);
        }
        //如果卡片内容未显示，且设备没有锁定
        if (mContentView.getVisibility() != VISIBLE && !message.isLocked()) {
            mContentView.setVisibility(VISIBLE);
            mPrivacyView.setVisibility(GONE);
        }
    }

    /**
     * Stores the switch first so later keyguard events see the new value. When the switch is false
     * and the device is secure, content is hidden only if currently locked and visible. Otherwise
     * hidden content is shown again.
     */
    public void onPrivacySwitchChange(boolean isPrivacyOpen) {
        HiLogger.Logger.info(TAG, "onPrivacySwitchChange isPrivacyOpen: " + isPrivacyOpen);
        mPrivacySwitch = isPrivacyOpen;
        //如果开启隐私模式开关且开启了锁屏密码，并且设备锁屏
        if (!mPrivacySwitch && mMainAppModuleService != null && mMainAppModuleService.getIsDeviceSecure()) {
            if (mMainAppModuleService.getIsKeyguardLocked()) {
                //如果当前内容正在显示
                if (mContentView.getVisibility() == VISIBLE) {
                    mContentView.setVisibility(GONE);
                    mPrivacyView.setVisibility(VISIBLE);

                    BaseUtils.updatePrivacyView(mPrivacyView, mContentView);
                }
            }
        } else { //如果没有开启了锁屏密码或者没有开启隐私模式开关，直接显示内容部分
            if (mContentView.getVisibility() != VISIBLE) {
                mContentView.setVisibility(VISIBLE);
                mPrivacyView.setVisibility(GONE);
            }
        }
    }

    /**
     * Runs for this view and for visibility changes of its ancestors, so changedView may not be
     * the card itself.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        HiLogger.Logger.debug(TAG, "onVisibilityChanged  " + (visibility == VISIBLE));
        // -1 equals View.NO_ID, so views without an id are skipped. The nested condition reduces
        // to "check disabled, or the screen is showing".
        if (changedView.getId() != -1 && (visibility == VISIBLE)) {
            //卡片可见
            if (!BaseUtils.isVisibilityCheckEnabled() || BaseUtils.isVisibilityCheckEnabled() && BaseUtils.isMirafenShowing()) {
                EventBus.getDefault().d(new CardVisibleMessage2(7));
                if (mPresenter != null) {
                    mPresenter.setCardVisible(true);
                }
            }
        }

        //显示后刷新最新的推荐应用列表
        if (visibility == View.VISIBLE && (changedView.toString().startsWith("com.evmerel.launcher2") || changedView.toString().startsWith("com.vivo.hiboard"))) {
            if (!BaseUtils.isVisibilityCheckEnabled() || BaseUtils.isVisibilityCheckEnabled() && BaseUtils.isMirafenShowing()) {
                HiLogger.Logger.debug(TAG, "onVisibilityChanged  true" + " refreshCurPageRecommendApplets");
                ArrayList<AppletInfo> dataList = new ArrayList<>();
                dataList.addAll(mRecommendAppletsList);
                if (mPresenter != null) {
                    mPresenter.refreshCurPageRecommendApplets(dataList);
                }
            }
        }
        // Exit is reported only for the first prefix; a GONE change on the second prefix's views
        // does nothing here.
        if (visibility == View.GONE && (changedView.toString().startsWith("com.evmerel.launcher2"))) {
            if (mPresenter != null) {
                mPresenter.onPageExit("com.vivo.hiboard");
            }
        }

    }

    /**
     * 上报推荐应用卡片的展现报表
     * 历史应用（2 历史已用应用数量=4个；3 历史已用应用数量<4个；4 无历史应用）
     * 5 存在广告位
     * 1 推荐应用可见
     */
    public void reportAppletRecommendExposed(){
        StringBuilder sb = new StringBuilder();
        StringBuilder historyAppList = new StringBuilder();
        if (mRecentlyUsedAppletsList.isEmpty()) {
            //历史应用不可见
            sb.append(4);
            sb.append(" | ");
        } else {
            //历史应用App包名
            for (AppletInfo data : mRecentlyUsedAppletsList) {
                historyAppList.append(data.getPackageName());
                historyAppList.append(" | ");
            }

            if (mRecentlyUsedAppletsList.size() < 4) {
                sb.append(3);
                sb.append(" | ");
            } else if (mRecentlyUsedAppletsList.size() == 4){
                sb.append(2);
                sb.append(" | ");
            }
        }

        //推荐应用App包名
        StringBuilder recommendAppList = new StringBuilder();
        if (!mRecommendAppletsList.isEmpty()) {
            for (AppletInfo data : mRecommendAppletsList) {
                recommendAppList.append(data.getPackageName());
                recommendAppList.append(" | ");
            }
        }

        if(!mBannerInfoList.isEmpty()){
            sb.append("5");
            sb.append(" | ");
        }

        // This call is made before the "1" marker is appended, but it does not receive sb, so the
        // order does not affect it.
        ClickReporter.getInstance().reportAppletExposure(historyAppList.toString(), //历史应用app包名
                recommendAppList.toString(), // 推荐应用app包名
                1,
                mPresenter.isReportTypeOne() ? "1" : "2",
                VideoItemView.sReportScene,
                mPresenter.getSourcePackage(),
                mPresenter.getOpenId(),
                mPresenter.getListPosition());
        //判断推荐应用是否可见
        if (mAppletRecommendLayout.getVisibility() == VISIBLE) {
            sb.append(1);
        }

        Map <String, String> map = new HashMap<>();
        map.put("button", sb.toString());
        map.put("source_pkg", mPresenter.getSourcePackage());
        if (!TextUtils.isEmpty(mPresenter.getOpenId())) {
            map.put("open_id", mPresenter.getOpenId());
        }
        map.put("listpos", String.valueOf(mPresenter.getListPosition() == 0 ? mPresenter.getListPosition() + 1 : mPresenter.getListPosition()));
        ReportManager.getInstance().report(1, 0, "001|025|02|035", map);
    }

    /**
     * Each detach reports the card hidden and the page exited to the presenter.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.setCardVisible(false);
        mPresenter.onPageExit("com.vivo.hiboard");
    }

    /**
     * 显示缺省推荐应用卡片
     */
    private void showDefaultRecommendViews() {
        if(mRecommendAppletsList.size() != 5) return;

        //显示推荐应用的名称
        for(int i = 0; i < 5; i++){
            mRecommendTitlesList.get(i).setText(mRecommendAppletsList.get(i).getTitle());
        }
        Runnable onLoadDefault = new Runnable() {
            @Override
            public void run() {
            }
        };

        BackgroundHandler.getHandler().post(onLoadDefault);
    }

    /**
     * 显示"更多应用"图标
     * @param imageView 显示更多应用图标的ImageView
     */
    private void showMoreIcon(final ImageView imageView) {
        Runnable onLoadDefaultIcon = new Runnable() {
            @Override
            public void run() {
                final Drawable drawable = AppInstallUtils.createIconDrawable(mContext, getResources().getDrawable(R.drawable.more_applet, null), false, false);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageDrawable(drawable);
                    }
                });
            }
        };

        BackgroundHandler.getHandler().post(onLoadDefaultIcon);
    }

    /**
     * 显示"增加应用"图标
     * @param imageView 显示增加应用图标的ImageView
     */
    private void showAddIcon(final ImageView imageView) {
        Runnable onLoadAddIcon = new Runnable() {
            @Override
            public void run() {
                final Drawable drawable = AppInstallUtils.createIconDrawable(mContext, getResources().getDrawable(R.drawable.find_applet, null), false, false);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageDrawable(drawable);
                    }
                });
            }
        };

        BackgroundHandler.getHandler().post(onLoadAddIcon);
    }

    /**
     * 显示快应用默认图标
     * @param imageView 显示默认图标的ImageView
     */
    private void showDefaultIcon(final ImageView imageView){

        Runnable onLoadDefaultIcon = new Runnable() {
            @Override
            public void run() {
                //显示默认图标R.drawable.applet_recommand_default
                final Drawable drawable = AppInstallUtils.createIconDrawable(mContext, getResources().getDrawable(R.drawable.applet_recommand_default, null), false, false);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        HiLogger.Logger.info(TAG, "imageView has setImageBitmap:" + imageView.getTag());

                        //如果当前图片还没有被设置为非默认图标，则设置回默认图标
                        if(((boolean)imageView.getTag()) == false) {
                            imageView.setImageDrawable(drawable);
                            imageView.setTag(true);
                        }
                    }
                });
            }
        };

        BackgroundHandler.getHandler().post(onLoadDefaultIcon);
    }

    /**
     * View.post defers the reset to the UI thread, after messages already queued there; the next
     * checkHyBridVersion then queries compatibility again.
     */
    public void initCardContent() {
        //重置标记，下次调用checkHyBridVersion时重新检查
        post(new Runnable() {
            @Override
            public void run() {
                mNeedCheckHybridVersion = true;
            }
        });
    }


    /**
     * Returns null when the content view was not found or is not a ViewGroup.
     */
    @Override
    public ViewGroup getContentView() {
        if (mContentView instanceof ViewGroup) {
            return (ViewGroup) mContentView;
        }
        return null;
    }

    /**
     * Re-reads the theme state, so callers can use it after any theme switch.
     */
    @Override
    public void resetCardBg() {
        onNightModeChange(ThemeManager.getInstance().isNightMode());
    }

    @Override
    public CardPresenter getPresenter() {
        return mPresenter;
    }
}
