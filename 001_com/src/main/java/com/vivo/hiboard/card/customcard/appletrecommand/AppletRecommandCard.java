/*
 * A launcher-screen card that shows two applet rows, recommended and recently used, and launches
 * the tapped applet through a presenter. The recommended row can be swapped for two banner images.
 * The presenter, set through setPresenter, pushes data in with onRecommendAppletsListReady,
 * onHistoryAppletsListReady and onBannerListsReady. Each of these stores its list and redraws its
 * row, and the click listeners later index those same lists by slot position. Icon bitmaps are
 * decoded on a ThreadManager background thread and applied on the UI thread through mHandler,
 * while visibility, keyguard and privacy callbacks switch between the content and privacy views
 * and tell the presenter whether the card is shown.
 */
package com.vivo.hiboard.card.customcard.appletrecommand;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.message.CardEventMessage;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.hiboard.basemodules.util.ViewUtils;
import com.vivo.hiboard.basemodules.util.AppletIconLoader;
import com.vivo.mirafen.basemodules.util.BitmapUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.hiboard.card.customcard.AbstractCardView;
import com.vivo.hiboard.model.PrivacyManager;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Card view for card type 7. Every click, visibility and exposure path calls mPresenter directly,
 * so setPresenter has to run before the card is shown or tapped.
 */
public class AppletRecommandCard extends AbstractCardView {
    private static final String TAG = "AppletRecommandCard";
    private TextView mRecommendRefreshBtn;
    private TextView mNoHistoryTitle;
    private RelativeLayout mNoHistoryLayout;
    private LinearLayout mRecentlyUsedLayout;
    private Context mContext;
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
    private LinearLayout mAppletManageArea;
    private TextView mGameTextBtn;
    private TextView mAppletTextBtn;
    /**
     * Its background alpha follows night mode in onNightModeChange.
     */
    private View mCardContainer = null;
    private View mContentView = null;
    /**
     * Compared with the first recommended package in showDefaultRecommendViews to pick the first
     * of two bundled icon sets.
     */
    private static final String mDefaultRecommendPkg1 = "com.cainiao.guoguoquickapp";
    /**
     * Selects the second bundled icon set when it matches the first recommended package.
     */
    private static final String mDefaultRecommendPkg2 = "com.sina.weibo.quickapp";
    /**
     * The view lists hold the five slots in on-screen order, so view index i always pairs with
     * data index i in the matching applet list.
     */
    private ArrayList<ImageView> mRecommendIconsList = new ArrayList<>();
    private ArrayList<TextView> mRecommendTitlesList = new ArrayList<>();
    private ArrayList<ImageView> mRecentlyUsedIconsList = new ArrayList<>();
    private ArrayList<TextView> mRecentlyUsedTitlesList = new ArrayList<>();
    /**
     * Current data behind each row. The click listeners read these, so a slot whose index is past
     * the list size does nothing or falls back to a center page.
     */
    private ArrayList<AppletInfo> mRecommendAppletsList = new ArrayList<>();
    private ArrayList<AppletInfo> mRecentlyUsedAppletsList = new ArrayList<>();
    private ViewGroup mRecommendParentView;
    private ViewGroup mRecentlyUsedParentView;
    private LinearLayout mAppletRecommendLayout;
    private LinearLayout mBannerLayout;
    private ImageView mBannerImage1;
    private ImageView mBannerImage2;
    private ArrayList<ImageView> mBannerViewsList = new ArrayList<>();
    /**
     * Data behind the two banner slots. It is emptied whenever recommendations arrive, which turns
     * banner taps into no-ops.
     */
    private ArrayList<BannerInfo> mBannerInfoList = new ArrayList<>();
    /**
     * Copies of the previous lists, kept only to check, slot by slot, whether an icon URL changed
     * since the last refresh.
     */
    private ArrayList<AppletInfo> mLastRecommendAppletsList = new ArrayList<>();
    private ArrayList<AppletInfo> mLastRecentlyUsedAppletsList = new ArrayList<>();
    private AppletContract.Presenter mPresenter;
    /**
     * Created on the constructing thread, normally the UI thread. Background work and Hybrid
     * callbacks post view updates through it.
     */
    private Handler mHandler = new Handler();
    private TextView mAppletCardTitle;
    private DisplayImageOptions mImageOptions;
    /**
     * Written by the compatibility check in checkHyBridVersion together with the manage area
     * visibility.
     */
    private boolean mSupportLaunchPage = false;
    /**
     * Lets checkHyBridVersion query the Hybrid service only once. initCardContent sets it back to
     * true so the next check runs again.
     */
    private boolean mNeedCheckHybridVersion = true;

    public AppletRecommandCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Display options for the banner images: rounded corners with radius 12, ARGB_8888
        // bitmaps, and results delivered on a Handler of the constructing thread.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .a(false).b(true)
                .c(true).d(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(12))
                .handler(new Handler());
        mImageOptions = builder.build();
        // The card type id is set here, and mCardType is set again to the same value in
        // onFinishInflate.
        mCardTypeId = 7;
    }

    /**
     * Both shorter constructors chain to the three-argument one, so every instance gets the same
     * image options and type id.
     */
    public AppletRecommandCard(Context context) {
        this(context, null);
    }

    public AppletRecommandCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void changeMoreViewVisibility(boolean isPermanent) {
        super.changeMoreViewVisibility(isPermanent);
    }

    /**
     * Night mode makes the background 217 of 255 opaque, about 85 percent, and day mode restores
     * full 255. A null background is left alone. mCardContainer must already be bound, so this is
     * first called after its lookup in onFinishInflate.
     */
    public void onNightModeChange(boolean nightModeOn) {
        Drawable background = mCardContainer.getBackground();
        if (background != null && nightModeOn) {
            background.setAlpha(217);
        } else if (background != null) {
            background.setAlpha(255);
        }
    }


    /**
     * Binds every child view, then runs initData, initViews and initListeners in that order. The
     * listeners loop over the slot lists, so initData must fill them first or the get(i) calls
     * would fail on empty lists.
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
        mBannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
        mBannerImage1 = (ImageView) findViewById(R.id.banner_image_first);
        mBannerImage2 = (ImageView) findViewById(R.id.banner_image_second);

        mAppletManageArea = (LinearLayout) findViewById(R.id.applet_card_manage_area);
        mAppletTextBtn = (TextView) findViewById(R.id.applet_card_manage);
        mGameTextBtn = (TextView) findViewById(R.id.game_card_manage);

        mRecommendRefreshBtn = (TextView) findViewById(R.id.recommend_change_text);
        mCardContainer = findViewById(R.id.applet_recommand_card_layout);
        mAppletCardTitle = (TextView) findViewById(R.id.card_headline_title);
        // Applies the current night mode once at inflation. Later changes arrive through
        // onNightModeChange from outside this class.
        onNightModeChange(NightModeManager.getInstance().isNightMode());
        mContentView = findViewById(R.id.applet_recommend_content);
        initData();
        initViews();
        initListeners();
    }

    /**
     * Fills the slot lists in slot order. This order is the index contract used by the click
     * listeners and the refresh methods.
     */
    private void initData(){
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
     * The bundled banner drawables stay in place until onBannerListsReady loads remote images over
     * them.
     */
    private void initViews() {
        Drawable draw1 = getResources().getDrawable(R.drawable.banner_left, null);
        Drawable draw2 = getResources().getDrawable(R.drawable.banner_right, null);
        mBannerImage2.setImageDrawable(draw2);
        mBannerImage1.setImageDrawable(draw1);
        // Builds a two-part HTML string so the no-history prompt shows its two parts in different
        // colors within one TextView.
        String noHistoryStr = "<font color=\"#343434\">" + getResources().getString( R.string.applet_recently_used_no_history_part1)+
                "</font><font color=\"#456FFF\">" + getResources().getString( R.string.applet_recently_used_no_history_part2)+"</font>";
        mNoHistoryTitle.setText(Html.fromHtml(noHistoryStr));
    }

    private void initListeners() {
        // Empty listeners make both row containers clickable, so taps in the gaps between slots
        // are consumed here instead of reaching views behind the card.
        mRecommendParentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mRecentlyUsedParentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // One listener per recommended slot. A tap is ignored when the slot index is not below the
        // list size, for example after onBannerListsReady cleared the list while banners are
        // shown.
        for (int i =0; i < 5; i++) {
            final int index = i;
            mRecommendIconsList.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(index < mRecommendAppletsList.size()){
                        String pkgName = mRecommendAppletsList.get(index).getPackageName();
                        String startParam = "";
                        // One specific package is launched with a fixed start path and query.
                        // Every other package gets an empty start parameter.
                        if(TextUtils.equals(pkgName, "com.VIP.VIPQuickAPP")){
                            startParam = "pages/index?target=pages/webview&params=%7b%22url%22%3a%22https%3a%2f%2fmst.vip.com%2fMSDJv9flhc0l88KS1jcBTQ.php%3fwapid%3dmst_100007886%26_src%3dmst%26extra_banner%3d0%26nova%3d1%26nova_platform%3d1%26mst_page_type%3dguide%22%2c%22tra_from%22%3a%22adp%3aC01V4m5tj5dsri14%3a%3al4dgiv4h%3a%3aff37d5856a1f412fbb9ab8b13aba142f%22%7d&tra_from=adp%3aC01V4m5tj5dsri14%3a%3al4dgiv4h%3a%3aff37d5856a1f412fbb9ab8b13aba142f";
                        }
                        mPresenter.launchApplet(pkgName, startParam, "mirafen_recommend_hot");
                        // Reports the 1-based slot position, with "1" for a logged-in user and "2"
                        // otherwise. The argument after the position is 1 for this row and 2 for
                        // the recently used row.
                        ReportManager.getInstance().reportRecommendClick(mRecommendAppletsList.get(index).getPackageName(), index + 1, mPresenter.isLoggedIn() ?
                                        "1" : "2", 1, 1, mPresenter.getSourcePkg(), mPresenter.getOpenId(),
                                ReportConstants.CARD_TYPE, mPresenter.getListPos());

                    }

                }
            });
        }

        // Recently used slots have three outcomes: launch the applet at that index, open the
        // center's mine page from the last slot, or open its recommend page from any other empty
        // slot. This matches refreshRecentlyUsedViews: with four entries slot 4 shows "more", and
        // with two entries slot 2 shows "find more", so tapping it lands in the final else branch.
        for (int i =0; i < 5; i++) {
            final int index = i;
            mRecentlyUsedIconsList.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(index < mRecentlyUsedAppletsList.size()){
                        String pkgName = mRecentlyUsedAppletsList.get(index).getPackageName();
                        String startParam = "";
                        if(TextUtils.equals(pkgName, "com.VIP.VIPQuickAPP")){
                            startParam = "pages/index?target=pages/webview&params=%7b%22url%22%3a%22https%3a%2f%2fmst.vip.com%2fMSDJv9flhc0l88KS1jcBTQ.php%3fwapid%3dmst_100007886%26_src%3dmst%26extra_banner%3d0%26nova%3d1%26nova_platform%3d1%26mst_page_type%3dguide%22%2c%22tra_from%22%3a%22adp%3aC01V4m5tj5dsri14%3a%3al4dgiv4h%3a%3aff37d5856a1f412fbb9ab8b13aba142f%22%7d&tra_from=adp%3aC01V4m5tj5dsri14%3a%3al4dgiv4h%3a%3aff37d5856a1f412fbb9ab8b13aba142f";
                        }
                        mPresenter.launchApplet(pkgName, startParam, "mirafen_recommend_history");
                        ReportManager.getInstance().reportRecommendClick(mRecentlyUsedAppletsList.get(index).getPackageName(), index + 1, mPresenter.isLoggedIn() ?
                                        "1" : "2", 1, 2, mPresenter.getSourcePkg(), mPresenter.getOpenId(),
                                ReportConstants.CARD_TYPE, mPresenter.getListPos());

                    } else if (index == 4) {
                        Logger.i(TAG, "startHybridApp com.quickapp.center mine");

                        mPresenter.launchApplet("com.quickapp.center", "/index?page=mine", "mirafen_recommend_my_applet");

                        Map<String, String> reportMap = new HashMap<>();
                        reportMap.put("screen", String.valueOf(1));
                        reportMap.put("action_type", "3");
                        reportMap.put("source_pkg", mPresenter.getSourcePkg());
                        if (!TextUtils.isEmpty(mPresenter.getOpenId())) {
                            reportMap.put("open_id", mPresenter.getOpenId());
                        }
                        // A list position of 0 is reported as "1" and any other value is passed
                        // through, so positions 0 and 1 both report as "1".
                        reportMap.put("listpos", (mPresenter.getListPos() == 0 ? String.valueOf(mPresenter.getListPos() + 1) : String.valueOf(mPresenter.getListPos())));
                        // Reported with action type 3. The other row actions use 6 for find-more,
                        // 4 for refresh and 5 for the no-history prompt.
                        ReportManager.getInstance().reportEvent(1, 1, "001|025|01|035", reportMap);
                    } else {
                        Logger.i(TAG, "startHybridApp com.quickapp.center recommend");

                        mPresenter.launchApplet("com.quickapp.center", "/index?page=recommend", "mirafen_recommend_my_applet");

                        Map<String, String> reportMap = new HashMap<>();
                        reportMap.put("screen", String.valueOf(1));
                        reportMap.put("action_type", "6");
                        reportMap.put("source_pkg", mPresenter.getSourcePkg());
                        if (!TextUtils.isEmpty(mPresenter.getOpenId())) {
                            reportMap.put("open_id", mPresenter.getOpenId());
                        }
                        reportMap.put("listpos", (mPresenter.getListPos() == 0 ? String.valueOf(mPresenter.getListPos() + 1) : String.valueOf(mPresenter.getListPos())));
                        ReportManager.getInstance().reportEvent(1, 1, "001|025|01|035", reportMap);

                    }
                }
            });
        }

        // Two banner slots. Taps are ignored when fewer banners than the slot index are loaded,
        // including after recommendations have cleared the banner list.
        for (int i =0; i < 2; i++) {
            final int index = i;
            mBannerViewsList.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(index < mBannerInfoList.size()){
                        Map<String, String> reportMap = new HashMap<>();
                        reportMap.put("position", String.valueOf(index + 1));
                        reportMap.put("screen", String.valueOf(1));
                        reportMap.put("banner_id", String.valueOf(mBannerInfoList.get(index).getBannerId()));
                        reportMap.put("source_pkg", mPresenter.getSourcePkg());
                        if (!TextUtils.isEmpty(mPresenter.getOpenId())) {
                            reportMap.put("open_id", mPresenter.getOpenId());
                        }
                        reportMap.put("listpos", (mPresenter.getListPos() == 0 ? String.valueOf(mPresenter.getListPos() + 1) : String.valueOf(mPresenter.getListPos())));

                        // Banner types map to reported types as 1 to "2", 2 to "3", 3 to "1" and 4
                        // to "4". Type 3 opens a URL and the others launch an applet path. An
                        // unknown type launches nothing but is still reported, without a type key.
                        switch (mBannerInfoList.get(index).getType()){
                            case 1:
                                reportMap.put("type", String.valueOf("2"));
                                mPresenter.launchApplet(mBannerInfoList.get(index).getPackageName(), mBannerInfoList.get(index).getPath(), "mirafen_recommend_banner");
                                break;
                            case 2:
                                reportMap.put("type", String.valueOf("3"));
                                mPresenter.launchApplet(mBannerInfoList.get(index).getPackageName(), mBannerInfoList.get(index).getPath(), "mirafen_recommend_banner");
                                break;
                            case 3:
                                reportMap.put("type", String.valueOf("1"));
                                mPresenter.launchUrl(mBannerInfoList.get(index).getUrl());
                                break;
                            case 4:
                                reportMap.put("type", String.valueOf("4"));
                                mPresenter.launchApplet(mBannerInfoList.get(index).getPackageName(), mBannerInfoList.get(index).getPath(), "mirafen_recommend_banner");
                                break;
                            default:
                                break;

                        }
                        ReportManager.getInstance().reportEvent(1, 1, "001|026|01|035", reportMap);

                    }
                }
            });
        }

        // Opens the center's recommend page and reports the entry with "1". The game button below
        // reports "2" with an empty launch path.
        mAppletTextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.i(TAG, "startHybridApp com.quickapp.center recommend");

                mPresenter.launchApplet("com.quickapp.center", "/index?page=recommend", "mirafen_recommend_my_applet");

                ReportManager.getInstance().reportAppletEntry(mPresenter.isLoggedIn() ?
                                "1" : "2", "1", mPresenter.getSourcePkg(), mPresenter.getOpenId(),
                        mPresenter.getListPos());
            }
        });

        mGameTextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.i(TAG, "startHybridApp com.vivo.quickgamecenter recommend");

                mPresenter.launchApplet("com.vivo.quickgamecenter", "", "mirafen_recommend_my_applet");
                ReportManager.getInstance().reportAppletEntry(mPresenter.isLoggedIn() ?
                                "1" : "2", "2", mPresenter.getSourcePkg(), mPresenter.getOpenId(),
                        mPresenter.getListPos());
            }
        });

        // Asks the presenter for a new batch. The row itself is redrawn only when the presenter
        // later calls onRecommendAppletsListReady.
        mRecommendRefreshBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.refreshRecommendApplets();
                Map<String, String> reportMap = new HashMap<>();
                reportMap.put("screen", String.valueOf(1));
                reportMap.put("action_type", "4");
                reportMap.put("source_pkg", mPresenter.getSourcePkg());
                if (!TextUtils.isEmpty(mPresenter.getOpenId())) {
                    reportMap.put("open_id", mPresenter.getOpenId());
                }
                reportMap.put("listpos", (mPresenter.getListPos() == 0 ? String.valueOf(mPresenter.getListPos() + 1) : String.valueOf(mPresenter.getListPos())));
                ReportManager.getInstance().reportEvent(1, 1, "001|025|01|035", reportMap);
            }
        });

        // Builds the start request by hand with mode 4 and sends it through PrivacyManager rather
        // than the presenter. The callback only logs the result.
        mNoHistoryTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Request request = new Request("startHybridApp");
                request.addParam("packageName", "com.quickapp.center");
                request.addParam("path", "/index?page=recommend");
                request.addParam("type", "mirafen_recommend_my_applet");
                request.addParam("mode", 4);
                Hybrid.Callback callback = new Hybrid.Callback() {
                    @Override
                    public void callback(int resultCode, String responseJson) {
                        Logger.i(TAG, "launchManagerPage, resultCode = " + resultCode + ", responseJson = " + responseJson);
                    }
                };
                PrivacyManager.getInstance().launchHybrid(mContext, request, callback, -1, String.valueOf(7));

                Map<String, String> reportMap = new HashMap<>();
                reportMap.put("screen", String.valueOf(1));
                reportMap.put("action_type", "5");
                reportMap.put("source_pkg", mPresenter.getSourcePkg());
                if (!TextUtils.isEmpty(mPresenter.getOpenId())) {
                    reportMap.put("open_id", mPresenter.getOpenId());
                }
                reportMap.put("listpos", (mPresenter.getListPos() == 0 ? String.valueOf(mPresenter.getListPos() + 1) : String.valueOf(mPresenter.getListPos())));
                ReportManager.getInstance().reportEvent(1, 1, "001|025|01|035", reportMap);
            }
        });
    }


    /**
     * Runs two asynchronous compatibility queries, one for the manage page and one for the game
     * manage page. The first query decides whether the whole manage area shows, and the second
     * decides whether the game button shows. The flag is cleared before the queries, so repeated
     * calls do nothing until initCardContent re-arms it.
     */
    public void checkHyBridVersion(){
        Logger.d(TAG, "checkHyBridVersion:" + mNeedCheckHybridVersion);
        if(mNeedCheckHybridVersion) {
            mNeedCheckHybridVersion = false;
            Request request = new Request("checkCompatible");
            request.addParam("interfaceName", "launchManagerPage");
            Hybrid.Callback callback = new Hybrid.Callback() {
                @Override
                public void callback(int resultCode, String responseJson) {
                    Logger.d(TAG, "checkAppletCompatible responseCode = " + resultCode + ", responseJson = " + responseJson);
                    // Only result code 0 with a response of exactly "true" counts as supported.
                    // Any other code or text hides the area, including a code of 0 with a
                    // different response.
                    if (resultCode == 0 && "true".equals(responseJson)) {
                        // The Hybrid callback thread is not assumed to be the UI thread, so view
                        // changes are posted to mHandler.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mSupportLaunchPage = true;
                                mAppletManageArea.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mSupportLaunchPage = false;
                                mAppletManageArea.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            };

            Hybrid.execute(mContext, request, callback);

            Request requestGame = new Request("checkCompatible");
            requestGame.addParam("interfaceName", "launchGameManagerPage");
            Hybrid.Callback callBackGame = new Hybrid.Callback() {
                @Override
                public void callback(int resultCode, String responseJson) {
                    Logger.d(TAG, "checkGameCompatible responseCode = " + resultCode + ", responseJson = " + responseJson);
                    if (resultCode == 0 && "true".equals(responseJson)) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mGameTextBtn.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mGameTextBtn.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            };

            Hybrid.execute(mContext, requestGame, callBackGame);
        }
    }

    public void setPresenter(AppletContract.Presenter presenter){
        mPresenter = presenter;
    }

    /**
     * A null or empty banner list is ignored and whatever is shown stays. Otherwise banners
     * replace the recommended row, and the recommendation list is emptied so recommended-slot taps
     * become no-ops and the exposure report lists no recommended packages.
     */
    public void onBannerListsReady(final ArrayList<BannerInfo> bannerInfoArray){
        if(bannerInfoArray == null || bannerInfoArray.isEmpty()){
            return;
        }
        mBannerInfoList.clear();
        mBannerInfoList.addAll(bannerInfoArray);

        mRecommendAppletsList.clear();
        mAppletRecommendLayout.setVisibility(GONE);
        mBannerLayout.setVisibility(VISIBLE);

        // Image loading is posted so it runs after the visibility change on the UI thread. A slot
        // with no banner data, or any slot when ImageLoader is not initialised, keeps its bundled
        // drawable and logs a warning.
        mHandler.post(new Runnable() {
            public void run() {
                for (int i = 0; i < mBannerViewsList.size(); i++) {
                    if (ImageLoader.getInstance().isInited() && i < mBannerInfoList.size()) {
                        ImageLoader.getInstance().displayImage(mBannerInfoList.get(i).getImageUrl(), mBannerViewsList.get(i), mImageOptions);
                    } else {
                        Logger.w(TAG, "image loader not inited");
                    }
                }


            }
        });
    }

    /**
     * A null list is ignored. Otherwise the shown list is saved as the previous list before it is
     * replaced, so refreshRecentlyUsedViews can compare icon URLs per slot. An empty list switches
     * the row to the no-history prompt.
     */
    public void onHistoryAppletsListReady(final ArrayList<AppletInfo> appletInfoArray){
        if(appletInfoArray != null){
            mLastRecentlyUsedAppletsList.clear();
            mLastRecentlyUsedAppletsList.addAll(mRecentlyUsedAppletsList);
            mRecentlyUsedAppletsList.clear();
            mRecentlyUsedAppletsList.addAll(appletInfoArray);
            refreshRecentlyUsedViews();
        }

    }

    /**
     * Replaces the recommendations and empties the banner list. Banner taps then do nothing, and
     * the next exposure report omits the banner code "5".
     */
    public void onRecommendAppletsListReady(final ArrayList<AppletInfo> appletInfoArray){
        mLastRecommendAppletsList.clear();
        mLastRecommendAppletsList.addAll(mRecommendAppletsList);
        mRecommendAppletsList.clear();
        mRecommendAppletsList.addAll(appletInfoArray);
        mBannerInfoList.clear();
        refreshRecommendViews();
    }

    /**
     * Fills one slot per entry, then puts a trailing action in the next slot. With two entries,
     * slots 0 and 1 show applets, slot 2 shows "find more" and slots 3 and 4 are hidden. With four
     * entries, slot 4 shows "more" and nothing is hidden.
     */
    public void refreshRecentlyUsedViews(){
        if(mRecentlyUsedAppletsList != null && !mRecentlyUsedAppletsList.isEmpty()){
            mNoHistoryLayout.setVisibility(GONE);
            mRecentlyUsedLayout.setVisibility(VISIBLE);
            int i = 0;
            for(i =0; i < mRecentlyUsedAppletsList.size(); i++){
                // Resets the marker so that showDefaultIcon may draw the placeholder once for this
                // refresh.
                mRecentlyUsedIconsList.get(i).setTag(false);
                AppletInfo applet = mRecentlyUsedAppletsList.get(i);
                if(TextUtils.isEmpty(applet.getIconUrl())){
                    showDefaultIcon(mRecentlyUsedIconsList.get(i));
                } else {
                    // A slot whose icon URL changed since the previous list gets the placeholder
                    // first, so the old applet's icon does not stay visible while the new one
                    // loads. An unchanged URL keeps the current image.
                    if(i < mLastRecentlyUsedAppletsList.size() && !TextUtils.equals(applet.getIconUrl(), mLastRecentlyUsedAppletsList.get(i).getIconUrl())){
                        showDefaultIcon(mRecentlyUsedIconsList.get(i));
                    }
                    AppletIconLoader.load(mContext, applet.getIconUrl(),
                            mRecentlyUsedIconsList.get(i), hashCode(), true, 7, 1);

                }
                mRecentlyUsedTitlesList.get(i).setText(mRecentlyUsedAppletsList.get(i).getTitle());
                mRecentlyUsedIconsList.get(i).setVisibility(VISIBLE);
                mRecentlyUsedTitlesList.get(i).setVisibility(VISIBLE);
            }
            // Four history entries: the last slot becomes "more"; otherwise the next slot becomes "find more"
            if(i == 4){
                showMoreIcon(mRecentlyUsedIconsList.get(4));
                mRecentlyUsedTitlesList.get(4).setText(getResources().getString(R.string.applet_recommend_more));
                mRecentlyUsedIconsList.get(4).setVisibility(VISIBLE);
                mRecentlyUsedTitlesList.get(4).setVisibility(VISIBLE);
            } else {
                showAddIcon(mRecentlyUsedIconsList.get(i));
                mRecentlyUsedTitlesList.get(i).setText(R.string.applet_recently_used_find_more);
                mRecentlyUsedIconsList.get(i).setVisibility(VISIBLE);
                mRecentlyUsedTitlesList.get(i).setVisibility(VISIBLE);
                for(int j = i + 1; j < mRecentlyUsedIconsList.size(); j++){
                    mRecentlyUsedIconsList.get(j).setVisibility(GONE);
                    mRecentlyUsedTitlesList.get(j).setVisibility(GONE);
                }
            }
        } else {
            mNoHistoryLayout.setVisibility(VISIBLE);
            mRecentlyUsedLayout.setVisibility(GONE);
        }

    }

    /**
     * Shows the recommended row and hides banners whenever the list is non-empty, and does nothing
     * for an empty list. A first entry marked default switches to the bundled icon sets. Otherwise
     * slots are updated only when exactly five entries exist, and any other count leaves the
     * previous titles and icons in place.
     */
    private void refreshRecommendViews(){
        if(mRecommendAppletsList != null && !mRecommendAppletsList.isEmpty()){
            mAppletRecommendLayout.setVisibility(VISIBLE);
            mBannerLayout.setVisibility(GONE);
            AppletInfo tempApplet = mRecommendAppletsList.get(0);
            if(tempApplet!= null && tempApplet.isDefault()){
                showDefaultRecommendViews();
            } else {
                if(mRecommendAppletsList.size() == 5){
                    for(int i =0; i < 5; i++){
                        mRecommendIconsList.get(i).setTag(false);
                        AppletInfo applet = mRecommendAppletsList.get(i);
                        if(applet != null){
                            // An empty URL gets the placeholder, and a URL that changed for this
                            // slot gets the placeholder before the load. AppletIconLoader.load is
                            // still called for every non-null entry, using this view's hashCode as
                            // the last-but-four argument.
                            if(TextUtils.isEmpty(applet.getIconUrl())){
                                showDefaultIcon(mRecommendIconsList.get(i));
                            } else {
                                if(i < mLastRecommendAppletsList.size() && !TextUtils.equals(applet.getIconUrl(), mLastRecommendAppletsList.get(i).getIconUrl())){
                                    showDefaultIcon(mRecommendIconsList.get(i));
                                }
                            }

                            mRecommendTitlesList.get(i).setText(applet.getTitle());
                            AppletIconLoader.load(mContext, applet.getIconUrl(),
                                    mRecommendIconsList.get(i), hashCode(), true, 7, 1);
                        }
                    }
                }
            }

        }
    }

    /**
     * On entry, with part of the card actually on screen, it notifies subscribers, marks the card
     * visible, reports exposure and hands the presenter a copy of the current recommendations.
     * Leaving always tells the presenter the page was left, whatever the visible height.
     */
    public void fromLauncherInOut(boolean into) {
        Logger.d(TAG, "fromLauncherInOut: direction: " + into);
        if(into && ViewUtils.getVisibleHeight(this) != 0) {
            Logger.d(TAG, "fromLauncherInOut: move in");
            EventBus.getDefault().post(new CardEventMessage(7));
            mPresenter.setCardVisible(true);
            reportAppletRecommendExposed();
            // A separate copy is passed, so later clear and addAll calls on mRecommendAppletsList
            // do not change what the presenter received.
            ArrayList<AppletInfo> appletList = new ArrayList<>();
            appletList.addAll(mRecommendAppletsList);
            mPresenter.refreshCurPageRecommendApplets(appletList);
        }

        if(!into){
            mPresenter.onPageLeave("com.vivo.hiboard");
        }
    }

    /**
     * On lock it hides the content behind the privacy view, but only if the content is showing,
     * this card's privacy switch is off and privacy protection is enabled globally. On unlock it
     * always brings the content back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage message) {
        Logger.i(TAG, "KeyguardOffOrOnMessage visibility: " +
                (mContentView != null ? mContentView.getVisibility() : null) +
                " privacySwitch: " + mPrivacySwitch + " locked: " + message.isLocked());
        if (mContentView.getVisibility() == VISIBLE && !mPrivacySwitch &&
                PrivacyManager.getInstance().isPrivacyEnabled() && message.isLocked()) {
            mContentView.setVisibility(GONE);
            mPrivacyView.setVisibility(VISIBLE);
            // Called after both visibilities are set. The same order is kept in
            // onPrivacySwitchChange.
            ViewUtils.swapViews(mPrivacyView, mContentView);
        }
        if (mContentView.getVisibility() != VISIBLE && !message.isLocked()) {
            mContentView.setVisibility(VISIBLE);
            mPrivacyView.setVisibility(GONE);
        }
    }

    /**
     * Saves the switch state that the keyguard handler reads later. With the switch off and
     * privacy both enabled and currently protected, visible content is covered. In every other
     * combination, including switch on, hidden content is restored.
     */
    public void onPrivacySwitchChange(boolean isPrivacyOpen) {
        Logger.i(TAG, "onPrivacySwitchChange isPrivacyOpen: " + isPrivacyOpen);
        mPrivacySwitch = isPrivacyOpen;
        if (!mPrivacySwitch && PrivacyManager.getInstance().isPrivacyEnabled()) {
            if (PrivacyManager.getInstance().isPrivacyProtected()){
                if (mContentView.getVisibility() == VISIBLE) {
                    mContentView.setVisibility(GONE);
                    mPrivacyView.setVisibility(VISIBLE);
                    ViewUtils.swapViews(mPrivacyView, mContentView);
                }
            }
        } else {
            if (mContentView.getVisibility() != VISIBLE) {
                mContentView.setVisibility(VISIBLE);
                mPrivacyView.setVisibility(GONE);
            }
        }
    }

    /**
     * Folding and expanding do nothing for this card.
     */
    @Override
    protected void foldCard() {
    }

    @Override
    protected void expandCard() {
    }

    /**
     * Three independent checks on each visibility change. A visible view with an id, outside
     * multi-window or with the launcher visible there, marks the card visible. A visible view
     * whose toString starts with either of two package prefixes also resends the current
     * recommendations. The launcher-prefixed view going GONE reports a page leave.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger.d(TAG, "onVisibilityChanged " + " " + (visibility == View.VISIBLE));
        if (changedView.getId() != View.NO_ID && visibility == View.VISIBLE &&
                (!ViewUtils.isInMultiWindow() || (ViewUtils.isInMultiWindow() && ViewUtils.isLauncherVisible()))) {
            EventBus.getDefault().post(new CardEventMessage(7));
            mPresenter.setCardVisible(true);
        }

        // View.toString begins with the class name, so these prefix tests recognise the changed
        // view by its package.
        if (visibility == View.VISIBLE && (changedView.toString().startsWith("com.evmerel.launcher2")
                || changedView.toString().startsWith("com.vivo.hiboard")) &&
                (!ViewUtils.isInMultiWindow() || (ViewUtils.isInMultiWindow() && ViewUtils.isLauncherVisible()))) {
            Logger.d(TAG, "onVisibilityChanged " + " true refreshCurPageRecommendApplets");
            ArrayList<AppletInfo> appletList = new ArrayList<>();
            appletList.addAll(mRecommendAppletsList);
            mPresenter.refreshCurPageRecommendApplets(appletList);
        }

        if(visibility == View.GONE && changedView.toString().startsWith("com.evmerel.launcher2")){
            mPresenter.onPageLeave("com.vivo.hiboard");
        }
    }

    /**
     * Builds the exposure codes. "4" means no history, "3" means fewer than four entries, "2"
     * means exactly four, and more than four adds nothing. "5" is added when banners are loaded,
     * and "1" when the recommended row is visible. Example: two history entries with banners shown
     * gives recent "a | b | " and button "3 | 5 | ". The "1" is not added in that case because
     * onBannerListsReady hid the recommended row.
     */
    public void reportAppletRecommendExposed(){
        StringBuilder recentSB = new StringBuilder();
        StringBuilder recommendSB = new StringBuilder();
        StringBuilder buttonSB = new StringBuilder();
        if(mRecentlyUsedAppletsList.isEmpty()){
            buttonSB.append("4").append(" | ");
        } else {
            for(AppletInfo applet : mRecentlyUsedAppletsList){
                recentSB.append(applet.getPackageName()).append(" | ");
            }
            if(mRecentlyUsedAppletsList.size() < 4){
                buttonSB.append("3").append(" | ");
            } else if(mRecentlyUsedAppletsList.size() == 4){
                buttonSB.append("2").append(" | ");
            }
        }

        if(!mRecommendAppletsList.isEmpty()){
            for(AppletInfo applet : mRecommendAppletsList){
                recommendSB.append(applet.getPackageName()).append(" | ");
            }
        }

        if(!mBannerInfoList.isEmpty()){
            buttonSB.append("5").append(" | ");
        }

        // This report is sent before "1" is appended, and it does not take the button string at
        // all. Only the event map below carries the button codes.
        ReportManager.getInstance().reportExposure(recentSB.toString()
                , recommendSB.toString(), 1,mPresenter.isLoggedIn()? "1" : "2",
                ReportConstants.CARD_TYPE, mPresenter.getSourcePkg(),  mPresenter.getOpenId(), mPresenter.getListPos());
        if(mAppletRecommendLayout.getVisibility() == View.VISIBLE){
            buttonSB.append("1");
        }

        Map<String, String> reportMap = new HashMap<>();
        reportMap.put("button", buttonSB.toString());
        reportMap.put("source_pkg", mPresenter.getSourcePkg());
        if (!TextUtils.isEmpty(mPresenter.getOpenId())) {
            reportMap.put("open_id", mPresenter.getOpenId());
        }
        reportMap.put("listpos", (mPresenter.getListPos() == 0 ? String.valueOf(mPresenter.getListPos() + 1) : String.valueOf(mPresenter.getListPos())));
        ReportManager.getInstance().reportEvent(1, 0, "001|025|02|035", reportMap);

    }

    /**
     * Detaching always marks the card hidden and reports a page leave, even if the launcher-exit
     * path already reported one.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.setCardVisible(false);
        mPresenter.onPageLeave("com.vivo.hiboard");
    }

    /**
     * Needs exactly five entries. Titles are set at once on the calling thread, and the five
     * bundled icons are decoded on a background thread. The first package chooses which set is
     * used. If it matches neither default, the icons are left as they were, and a decoding
     * exception is logged instead of being thrown.
     */
    private void showDefaultRecommendViews(){
        if(mRecommendAppletsList.size() == 5) {
            for(int i =0; i< 5; i++) {
                mRecommendTitlesList.get(i).setText(mRecommendAppletsList.get(i).getTitle());
            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mDefaultRecommendPkg1.equals(mRecommendAppletsList.get(0).getPackageName())) {
                            final Bitmap image1 = BitmapUtils.processIcon(mContext, getResources()
                                    .getDrawable(R.drawable.recommend_icon1, null), false);
                            final Bitmap image2 = BitmapUtils.processIcon(mContext, getResources()
                                    .getDrawable(R.drawable.recommend_icon2, null), false);
                            final Bitmap image3 = BitmapUtils.processIcon(mContext, getResources()
                                    .getDrawable(R.drawable.recommend_icon3, null), false);
                            final Bitmap image4 = BitmapUtils.processIcon(mContext, getResources()
                                    .getDrawable(R.drawable.recommend_icon4, null), false);
                            final Bitmap image5 = BitmapUtils.processIcon(mContext, getResources()
                                    .getDrawable(R.drawable.recommend_icon5, null), false);
                            // Decoded bitmaps are applied together in one UI-thread post, so the
                            // five slots change in a single step.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mRecommendIcon1.setImageBitmap(image1);
                                    mRecommendIcon2.setImageBitmap(image2);
                                    mRecommendIcon3.setImageBitmap(image3);
                                    mRecommendIcon4.setImageBitmap(image4);
                                    mRecommendIcon5.setImageBitmap(image5);
                                }
                            });
                        } else if (mDefaultRecommendPkg2.equals(mRecommendAppletsList.get(0).getPackageName())) {
                            final Bitmap image1 = BitmapUtils.processIcon(mContext, getResources()
                                    .getDrawable(R.drawable.recommend_icon6, null), false);
                            final Bitmap image2 = BitmapUtils.processIcon(mContext, getResources()
                                    .getDrawable(R.drawable.recommend_icon7, null), false);
                            final Bitmap image3 = BitmapUtils.processIcon(mContext, getResources()
                                    .getDrawable(R.drawable.recommend_icon8, null), false);
                            final Bitmap image4 = BitmapUtils.processIcon(mContext, getResources()
                                    .getDrawable(R.drawable.recommend_icon9, null), false);
                            final Bitmap image5 = BitmapUtils.processIcon(mContext, getResources()
                                    .getDrawable(R.drawable.recommend_icon10, null), false);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mRecommendIcon1.setImageBitmap(image1);
                                    mRecommendIcon2.setImageBitmap(image2);
                                    mRecommendIcon3.setImageBitmap(image3);
                                    mRecommendIcon4.setImageBitmap(image4);
                                    mRecommendIcon5.setImageBitmap(image5);
                                }
                            });
                        }
                    }catch (Exception e){
                        Logger.e(TAG, "process icon fail", e);
                    }
                }
            };
            ThreadManager.getInstance().post(runnable);
        }
    }

    /**
     * Decodes the "more" drawable off the UI thread and applies it on the UI thread. There is no
     * tag check, so it always replaces the slot image.
     */
    private void showMoreIcon(final ImageView view){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final Bitmap image = BitmapUtils.processIcon(mContext, getResources()
                        .getDrawable(R.drawable.more_applet, null), false);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(image);
                    }
                });
            }
        };
        ThreadManager.getInstance().post(runnable);
    }

    /**
     * Same pattern for the "find more" drawable, used on the slot right after the last history
     * entry.
     */
    private void showAddIcon(final ImageView view){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final Bitmap image = BitmapUtils.processIcon(mContext, getResources()
                        .getDrawable(R.drawable.find_applet, null), false);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(image);
                    }
                });
            }
        };
        ThreadManager.getInstance().post(runnable);
    }

    /**
     * Decodes the placeholder off the UI thread. Whether it is applied is decided later on the UI
     * thread from the view's Boolean tag, so it is drawn at most once per refresh. The refresh
     * methods set the tag to false before calling this, which the cast needs.
     */
    private void showDefaultIcon(final ImageView view){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final Bitmap image = BitmapUtils.processIcon(mContext, getResources()
                        .getDrawable(R.drawable.applet_recommand_default, null), false);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.i(TAG, "imageView has setImageBitmap:" + view.getTag());
                        // The tag marks whether the default icon was already applied to this view
                        if(!(Boolean)view.getTag()){
                            view.setImageBitmap(image);
                            view.setTag(true);
                        }
                    }
                });
            }
        };
        ThreadManager.getInstance().post(runnable);
    }

    /**
     * Re-arms the one-time Hybrid compatibility check. Posting through the view's own queue makes
     * the flag change run on the UI thread after messages already queued there.
     */
    public void initCardContent(){
        post(new Runnable() {
            @Override
            public void run() {
                mNeedCheckHybridVersion = true;
            }
        });
    }

}
