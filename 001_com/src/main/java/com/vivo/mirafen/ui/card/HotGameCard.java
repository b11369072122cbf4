/*
 * Shows a card of four game slots under a banner image, with a status view that replaces the
 * content while loading or on network or server errors. onFinishInflate finds the views, fills the
 * parallel title and icon lists, shows the loading or network-error state and wires clicks, in
 * that order; the presenter then feeds games through refreshCard and the banner through setBanner.
 * refreshCard picks four games, at random when more arrive, and records them in
 * mDisplayingHotGamesList, which onItemClick reads by slot index to open either a deep link or a
 * plain URL depending on the installed browser's version. Clicks and exposure are reported as
 * events built with the value 8.
 */
package com.vivo.mirafen.ui.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.model.config.Banner;
import com.vivo.mirafen.model.config.CardInfo;
import com.vivo.mirafen.model.config.Game;
import com.vivo.mirafen.ui.presenter.HotGamePresenter;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.DeviceFoldUtils;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.util.MainHandler;
import com.vivo.mirafen.util.NetworkMonitor;
import com.vivo.mirafen.util.ViewHelper;
import com.vivo.mirafen.widget.CommonCardStatusView;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

import report.ExposeEvent;
import report.ReportDispatcher;
import report.ReportEvent;
import report.ReportManager;

import effect.ViewEffectUtils;

import imageloader.ImageLoader;

import mvp.BasePresenter;

import cardconfig.CardConfigManager;

/**
 * 热门游戏卡片
 */
public class HotGameCard extends AbstractCardFrameLayoutView<HotGamePresenter> {
    private static final String TAG = "HotGameCard";
    /**
     * Required browser version, read by isVersionAtLeast as major 7 and minor 7, so 7.12 passes
     * and 7.5 does not.
     */
    private static final float KEY_GAME_SUPPORT = 7.7f;
    private TextView mRefreshBtn;
    private View mContentLayout;
    private CommonCardStatusView mCommonCardStatusView;
    private TextView tvTitle;
    /**
     * Parallel to mDisplayIcons and mDisplayingHotGamesList: index i in each list is the same
     * slot, filled in initData in slot order 1 to 4.
     */
    ArrayList<TextView> mDisplayTitles = new ArrayList<>();
    ArrayList<ImageView> mDisplayIcons = new ArrayList<>();
    /**
     * Games currently shown, one per slot; emptied whenever the loading or an error state is
     * shown, so item clicks are ignored until refreshCard fills it again.
     */
    private ArrayList<Game> mDisplayingHotGamesList = new ArrayList<>();
    private FrameLayout mFlBanner;

    private ImageView mHotGameBannerImg;
    private FrameLayout mFlGameContent;
    private ImageView mDisplayIcon1;
    private TextView mDisplayTitle1;
    private ImageView mDisplayIcon2;
    private TextView mDisplayTitle2;
    private ImageView mDisplayIcon3;
    private TextView mDisplayTitle3;
    private ImageView mDisplayIcon4;
    private TextView mDisplayTitle4;
    private String mVivoBrowserVersionName = "";
    /**
     * Holds either 0 or KEY_GAME_SUPPORT and is cached between clicks by the Runnable in
     * onItemClick.
     */
    private float mVivoBrowserVersion = 0;
    /**
     * Set only by setBanner when the banner has a non-empty image; until then banner clicks do
     * nothing.
     */
    private Banner mBannerInfo;
    private BasePresenter mPresenter;

    public HotGameCard(Context context) {
        this(context, null);
    }

    public HotGameCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setPresenter(HotGamePresenter presenter) {
        mPresenter = presenter;
    }

    public HotGameCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HotGameCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Draws distinct random indices until length of them are collected, then returns the games in
     * draw order. It is called only with source larger than length, e.g. 6 games and 4 slots give
     * 4 of the 6 in random order.
     */
    private ArrayList<Game> generateRandomList(ArrayList<Game> source, int length) {
        Random random = new SecureRandom();
        ArrayList<Integer> index = new ArrayList<>();
        ArrayList<Game> result = new ArrayList<>();
        while (index.size() < length) {
            int ran = random.nextInt(source.size());
            if (!index.contains(ran)) {
               index.add(ran);
            }
        }
        for (Integer i : index) {
            result.add(source.get(i));
        }
        return result;
    }

    /**
     * Must run after initData, since item listeners are set only for the slots already in
     * mDisplayIcons.
     */
    private void initClickListener() {
       mFlBanner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                 if (mBannerInfo != null) {
                      mPresenter.openUrl(mBannerInfo.getUrl(), mBannerInfo.getUrl());
                      reportBannerClick(String.valueOf(mBannerInfo.getId()), mBannerInfo.getName());
                 }
            }
       });

        mRefreshBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that CommonUtils.isFastClick reports as too quick for the 1000 interval are
                // ignored.
                if (CommonUtils.isFastClick(1000)) {
                    return;
                }
                mPresenter.refreshGames(false);
            }
        });
        for (int i = 0; i< mDisplayIcons.size(); i++) {
            // Copied into a final local so each listener keeps its own slot index.
            final int position = i;
            mDisplayTitles.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });
            mDisplayIcons.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });
        }
    }

    /**
     * Order matters: list index i must match slot i+1 and the game at index i of
     * mDisplayingHotGamesList.
     */
    private void initData() {
        mDisplayTitles.add(mDisplayTitle1);
        mDisplayTitles.add(mDisplayTitle2);
        mDisplayTitles.add(mDisplayTitle3);
        mDisplayTitles.add(mDisplayTitle4);
        mDisplayIcons.add(mDisplayIcon1);
        mDisplayIcons.add(mDisplayIcon2);
        mDisplayIcons.add(mDisplayIcon3);
        mDisplayIcons.add(mDisplayIcon4);
    }

    private void loadImageView(ImageView iv, String url) {
        iv.setBackground(null);
        ImageLoader.with(mContext).load(url).roundCorners(CommonUtils.dp2px(mContext, 10))
                .into(iv);
    }
    private void onItemClick(final int position) {
        // Slots with no game, e.g. after an error state cleared the list, are ignored.
        if (position >= mDisplayingHotGamesList.size()) {
            return;
        }
        final Game game = mDisplayingHotGamesList.get(position);
        // Version lookup, URL opening and reporting run in a posted Runnable; an exception inside
        // it resets the cached version and logs, and if thrown before openUrl the game is neither
        // opened nor reported.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                 try {
                     mVivoBrowserVersionName = CommonUtils.getAppVersionName(mContext, "com.vivo.browser");
                     // Only the first two version parts are compared, each as a whole number, e.g.
                     // "7.12.3" as 7 and 12. A name with no dot leaves the value from the previous click.
                     String[] versionName = mVivoBrowserVersionName.split("\\.");
                     if (versionName.length >= 2) {
                         int major = Integer.parseInt(versionName[0].trim());
                         int minor = Integer.parseInt(versionName[1].trim());
                         // Example: browser 7.12 gives major 7 and minor 12, which meets 7.7, so
                         // the deep link is used; 7.6 stores 0 and the plain URL is used.
                         mVivoBrowserVersion = isVersionAtLeast(major, minor, KEY_GAME_SUPPORT) ? KEY_GAME_SUPPORT : 0;
                     }
                     // The plain URL is passed as the second argument next to either the deep link
                     // or that same URL.
                     mPresenter.openUrl(mVivoBrowserVersion >= KEY_GAME_SUPPORT ? game.getDpLink() : game.getUrl() , game.getUrl());

                     // The slot position is reported 1-based.
                     reportGameClick(String.valueOf(game.getId()), game.getName(), position + 1);
                 } catch (Exception e) {
                     mVivoBrowserVersionName = "";
                     mVivoBrowserVersion = 0;
                     LogUtils.e(TAG, "get browser version error");
                 }
            }
        });
    }

    /**
     * Splits the float's decimal text, so 7.7f becomes major 7 and minor 7; a different major
     * decides on its own, otherwise the minor must be at least the required one. Examples: 8 and 0
     * pass, 7 and 6 fail, 7 and 7 pass.
     */
    private static boolean isVersionAtLeast(int major, int minor, float required) {
        String[] parts = String.valueOf(required).split("\\.");
        int requiredMajor = Integer.parseInt(parts[0]);
        int requiredMinor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        return major != requiredMajor ? major > requiredMajor : minor >= requiredMinor;
    }

    /**
     * Builds a JSON extra of name and code and reports it; any exception is logged and swallowed
     * so a failed report does not break the click.
     */
    private void reportBannerClick(String code, String name) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", name);
            jsonObject.put("code", code);
            ReportEvent reportEvent = new ReportEvent(8);
            // From type is "2" when mFromType is 1 and "1" for any other value.
            reportEvent.setFromType((mFromType == 1) ? String.valueOf(2) : String.valueOf(1));
            reportEvent.setModule("banner");
            reportEvent.setAction(mContext.getString(R.string.report_game_card_land_page));
            reportEvent.setExtra(jsonObject.toString());
            reportEvent.setSource("3");
            ReportManager.getInstance().report(reportEvent);
        } catch (Exception e) {
            LogUtils.e(TAG, "reportBannerClick", e);
        }
    }

    /**
     * Same pattern as reportBannerClick plus the 1-based position, with module and action taken
     * from string resources.
     */
    private void reportGameClick(String code, String name, int position) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", name);
            jsonObject.put("code", code);
            jsonObject.put("position", position);
            ReportEvent reportEvent = new ReportEvent(8);
            reportEvent.setFromType((mFromType == 1) ? String.valueOf(2) : String.valueOf(1));
            reportEvent.setModule(mContext.getString(R.string.report_game_card_game_logo));
            reportEvent.setAction(mContext.getString(R.string.report_game_card_game));
            reportEvent.setExtra(jsonObject.toString());
            reportEvent.setSource("3");
            ReportManager.getInstance().report(reportEvent);
        } catch (Exception e) {
            LogUtils.e(TAG, "reportGameClick", e);
        }
    }

    private void showContentLayoutView() {
        LogUtils.i(TAG, "showContentLayoutView");
        mContentLayout.setVisibility(VISIBLE);
        mCommonCardStatusView.setVisibility(GONE);
        requestLayout();
    }
    @Override
    protected CardInfo getCustomCardInfo() {
        // Card configuration is looked up with the same value 8 used in the report and expose
        // events.
        return CardConfigManager.getInstance().getCardInfo(8);
    }

    @Override
    public String onCardExpose() {
        // The expose event is built and dispatched later on the view's queue, while the value 8 is
        // returned at once.
        post(new Runnable() {
            @Override
            public void run() {
                ExposeEvent exposeEvent = new ExposeEvent(8, 2);
                // Here the mapping is 1 for mFromType 0 and 2 for any other value.
                exposeEvent.setFromType(mFromType == 0 ? 1 : 2);
                exposeEvent.setContent(mPresenter.getExposeContent());
                ReportDispatcher.dispatchExpose(exposeEvent);
            }
        });
        return String.valueOf(8);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardTitleView.getMoreIv().setImageResource(R.drawable.icon_card_title_more_white_selector);
        mContentLayout = findViewById(R.id.hot_game_card_content);
        mFlBanner = findViewById(R.id.fl_banner);
        ViewHelper.setRoundCorner(mFlBanner);
        TextView hotGameTitle = findViewById(R.id.tv_hot_game_title);
        ViewEffectUtils.setFontWeight(hotGameTitle, 700);

        mHotGameBannerImg = findViewById(R.id.hot_game_banner_image);
        mFlGameContent = findViewById(R.id.fl_game_content);
        TextView hotGameTitle2 = findViewById(R.id.hot_game_expand_title);
        ViewEffectUtils.setFontWeight(hotGameTitle2, 400);
        mRefreshBtn = findViewById(R.id.hot_game_refresh_text);
        // The refresh button starts hidden; its click listener is still wired in
        // initClickListener.
        mRefreshBtn.setVisibility(GONE);
        mDisplayIcon1 = findViewById(R.id.hot_game_expand_icon1);
        mDisplayTitle1 = findViewById(R.id.hot_game_expand_title_1);
        mDisplayIcon2 = findViewById(R.id.hot_game_expand_icon2);
        mDisplayTitle2 = findViewById(R.id.hot_game_expand_title_2);
        mDisplayIcon3 = findViewById(R.id.hot_game_expand_icon3);
        mDisplayTitle3 = findViewById(R.id.hot_game_expand_title_3);
        mDisplayIcon4 = findViewById(R.id.hot_game_expand_icon4);
        mDisplayTitle4 = findViewById(R.id.hot_game_expand_title_4);
        initData();
        // Posted, so it runs after mCommonCardStatusView is looked up further down; shows loading
        // when connected and the network error otherwise.
        showErrorLayoutView(NetworkMonitor.getInstance().isNetworkConnected() ? 1 : 0);
        initClickListener();
        tvTitle = findViewById(R.id.card_headline_title);
        tvTitle.setTextColor(getResources().getColor(R.color.hot_game_title_color, null));
        mCommonCardStatusView = findViewById(R.id.commoncardstatusview);
        // Applies the current fold layout at inflate time on devices that support folding.
        if (DeviceFoldUtils.foldStateHelper.isSupportFold()) {
            updateFoldStatusChanged(DeviceFoldUtils.foldStateHelper.isFolded(getContext()));
        }
    }

    /**
     * Shows content first. Fewer than four games keep the current display if it is full, otherwise
     * post a server error (state 2) that hides the content again; exactly four are used in order;
     * more than four are cut to a random four.
     */
    public void refreshCard(ArrayList<Game> games) {
        showContentLayoutView();
        int size = mDisplayTitles.size();
        if (games.size() < size) {
            if (mDisplayingHotGamesList.size() < size) {
                showErrorLayoutView(2);
            }
            return;
        }
        mDisplayingHotGamesList.clear();
        if (games.size() > size) {
            games = generateRandomList(games, size);
        }
        for (int i = 0; i < size; i++) {
            mDisplayingHotGamesList.add(i, games.get(i));
            String title = games.get(i).getName();
            String url = games.get(i).getIcon();
            LogUtils.i(TAG, "hot game title = " + title);
            mDisplayTitles.get(i).setVisibility(VISIBLE);
            mDisplayTitles.get(i).setText(games.get(i).getName());
            mDisplayTitles.get(i).setContentDescription(games.get(i).getName());
            mDisplayIcons.get(i).setVisibility(VISIBLE);
            loadImageView(mDisplayIcons.get(i), url);
        }
    }

    public void setBanner(Banner bannerInfo) {
        // Runs posted; a null banner or one with an empty image is ignored, and the previous
        // banner and image stay.
        post(new Runnable() {
            @Override
            public void run() {
                if (bannerInfo == null || TextUtils.isEmpty(bannerInfo.getBannerImage())) {
                    return;
                }
                mBannerInfo = bannerInfo;
                ImageLoader.with(mContext).loadImage(bannerInfo.getBannerImage()).placeholder(R.color.novel_default_bg_color).into(mHotGameBannerImg);
            }
        });
    }
    /**
     * Posted to the view's queue; clears the displayed games and hides content, then shows network
     * error for 0, loading for 1 and server error for any other state.
     */
    public void showErrorLayoutView(final int state) {
        post(new Runnable() {
            @Override
            public void run() {
                mDisplayingHotGamesList.clear();
                mContentLayout.setVisibility(GONE);
                switch (state) {
                    case 0: mCommonCardStatusView.showNetworkError();  break;
                    case 1: mCommonCardStatusView.showLoading(); break;
                    default: mCommonCardStatusView.showServerError();break;
                }
                requestLayout();
            }
        });
    }

    public void updateFoldStatusChanged(boolean isFolded) {
        // Returns early when called before onFinishInflate has found both views.
        if (mHotGameBannerImg == null || mFlGameContent == null) {
            return;
        }
        ViewGroup.LayoutParams params = mHotGameBannerImg.getLayoutParams();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFlGameContent.getLayoutParams();
        // Banner height and content top margin get the same value, 104 dp folded and 161 dp
        // unfolded, so the content offset follows the banner height.
        if (isFolded) {
            params.height = CommonUtils.dp2px(mContext, 104);
            layoutParams.topMargin = CommonUtils.dp2px(mContext, 104);
        } else {
            params.height = CommonUtils.dp2px(mContext, 161);
            layoutParams.topMargin = CommonUtils.dp2px(mContext, 161);
        }
    }
}
