/*
 * Builds the home screen: a card list with stacked header regions and a news footer, a top
 * search/setting bar, a floating headline, and loading and no-network overlays. Constructors
 * initialise the data manager and engine with the context, then onFinishInflate wires the children
 * in a fixed order: search bar, list view, the quick-service, top-operation and dynamic-card
 * headers, the floating headline (which needs the dynamic area), the news footer and toolbar, and
 * finally the loading stub. Scroll callers drive the search bar's alpha and scale, and navigation
 * bar state sets the list's bottom padding. mContext and mLauncherActivity are static and shared
 * by every instance. Click wiring goes through setOnClickListenerInternal, which is empty here and
 * is called for each clickable child.
 */
package com.vivo.hiboard.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.hiboard.basemodules.network.CmSwitchManager;
import com.vivo.hiboard.basemodules.util.CardUtils;
import com.vivo.mirafen.basemodules.util.NavBarManager;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.mirafen.basemodules.util.WallpaperTextManager;
import com.vivo.mirafen.basemodules.util.MainThreadUtils;
import com.vivo.mirafen.ui.card.dynamic.RecommandCardContainer;
import com.vivo.hiboard.card.staticcard.universalcard.nuwaengine.NuwaEngineManager;
import com.vivo.hiboard.common.log.Logger;
import com.vivo.hiboard.common.view.ViewUtils;
import com.vivo.mirafen.news.mainviewnews.MainNewsUiController;
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager;
import com.vivo.mirafen.news.model.MiraFenDataManager;
import com.vivo.mirafen.news.widget.NestScrollListView;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaCard;
import com.vivo.hiboard.ui.widget.HeadlineLayout;
import com.vivo.mirafen.ui.widget.imageview.ClickableImageViewAlpha;

/**
 * 首页view的基类
 */


public class BaseMainView extends FrameLayout {
    private static final String TAG = "BaseMainView";

    /**
     * Holds every card region as a header view and the news view as its footer.
     */
    protected NestScrollListView mCardListView;

    protected ViewGroup mCydaViaRegion;
    protected CydaViaCard mCydaViaCard;
    protected View mQSEmptyView;
    protected TextView mQuickServiceTitleView;
    protected RecommandCardContainer mDynamicArea;
    protected CardManager mPresenter;

    protected HeadlineLayout mFloatHeadline;

    /**
     * Static and overwritten by each constructor call, so all instances see the context of the
     * most recently built view.
     */
    protected static Context mContext;

    protected RelativeLayout mTopSearchLayout;

    protected ClickableImageViewAlpha mTopIvSetting;

    protected ImageView mIvTopSearchIcon;
    protected ImageView mIvTopScanIcon;
    protected View mTopOperationArea;
    protected TextView mTvTopHotSearchWord;

    protected int mSearchBoxHeight = 0;// 搜索栏高度

    protected RelativeLayout mTopSearchOuterLayout;
    protected LinearLayout mTopSearchSettingLayout;

    public DisplayImageOptions mImageOptions;

    /**
     * Bottom padding given to the list; it is 0 whenever the navigation bar is off.
     */
    protected int mNavigationBarHeight = 0;    // navigation bar height

    /**
     * Resolved in onFinishInflate; the loading stub is inflated at once, and the no-network stub
     * only on the first showNoNetLayout call.
     */
    private ViewStub mLoadingStub = null;
    private ViewStub mNoNetRefreshStub = null;

    protected RelativeLayout mLoadingLayout;
    protected LinearLayout mNoNetRefreshLayout;
    protected TextView mNoNetRefreshNoNetTip;
    protected TextView mNoNetRefreshSetNet;

    /**
     * Set in onAttachedToWindow from the parent's context; static, so it is shared across
     * instances.
     */
    protected static Activity mLauncherActivity;

    /**
     * True from the start of showSearchBoxAnimation until the scaleX animator ends or is
     * cancelled.
     */
    private boolean mTopSearchLayoutAnimating = false;//搜索框动画是否正在执行

    /**
     * Kept in a field so the same instance can be removed before it is posted again, leaving at
     * most one pending hide.
     */
    private Runnable hideNoNetLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            hideNoNetLayout();
        }
    };

    public BaseMainView(Context context) {
        this(context, null);
    }

    public BaseMainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors delegate here.
     */
    public BaseMainView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        MiraFenDataManager.getMiraFenDataManager().initContext(context);
        NuwaEngineManager.getInstance().init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //launcher view 回调时获取
        if (getParent() != null && ((View)getParent()).getContext() instanceof Activity) {
            mLauncherActivity = (Activity) ((View)getParent()).getContext();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        int portLeftRight = CardUtils.getPortLeftRightPadding(mContext);
        mSearchBoxHeight = CardUtils.getSearchBoxHeight(mContext);

        //初始化搜索设置栏
        initTopSearchSettingLayout(portLeftRight);

        int topPadding = (int) mContext.getResources().getDimension(R.dimen.card_list_padding_top);
        mCardListView = (NestScrollListView) findViewById(R.id.card_list);
        //初始化listview
        initListView(portLeftRight, 0, topPadding);

        // Headers appear in the order they are added: quick-service region, then top operation
        // area, then dynamic card area.
        initCydaViaCard();//初始化快捷服务card

        initTopOperationArea();

        initDynamicCardArea();

        initFloatHeadline();

        initNewsView();

        mLoadingStub = (ViewStub) findViewById(R.id.loading_progress_bar_stub);
        mNoNetRefreshStub = (ViewStub) findViewById(R.id.update_nonet_bar_stub);

        // Only the loading stub is inflated here; the no-network stub stays deferred until it is
        // needed.
        initLoadingLayout();
    }

    private void initTopSearchSettingLayout(int portLeftRight) {
        Logger.debug(TAG, "initTopSearchSettingLayout");
        boolean isNightMode = ThemeManager.getInstance().isNightMode();
        mTopSearchSettingLayout = (LinearLayout) findViewById(R.id.top_layout);
        mTopSearchOuterLayout = (RelativeLayout) findViewById(R.id.search_area);
        mTopSearchLayout = (RelativeLayout) findViewById(R.id.search_bar);
        mTvTopHotSearchWord = (TextView) findViewById(R.id.search_hint_text);
        // Raises the bar above the list within this FrameLayout so it draws over the scrolling
        // cards.
        mTopSearchSettingLayout.bringToFront();
        mTopIvSetting = (ClickableImageViewAlpha)findViewById(R.id.main_view_iv_top_setting);
        mIvTopSearchIcon = (ImageView) mTopSearchLayout.findViewById(R.id.news_title_search_icon);
        mIvTopScanIcon = (ImageView) findViewById(R.id.news_title_scan_image);

        ViewUtils.setNightMode(mTopSearchLayout, 0);
        ViewUtils.setNightMode(mTopIvSetting, 0);
        ViewUtils.setNightMode(mIvTopScanIcon, 0);
        // Night mode uses a fixed dark background; otherwise the bar is registered with
        // WallpaperTextManager, which recolours it from the two given colours as the wallpaper
        // changes.
        if (ThemeManager.getInstance().isNightMode()){
            mTopSearchLayout.setBackground(getResources().getDrawable(R.drawable.search_box_bg_dark_mode, null));
            mTopIvSetting.setImageResource(R.drawable.main_setting_icon);
        }else {
            WallpaperTextManager.WallpaperInfo2 topSearch = new WallpaperTextManager.WallpaperInfo2(
                    "mTopSearchLayout",
                    mContext.getResources().getColor(R.color.color_FFF2F2F2, null),
                    mContext.getResources().getColor(R.color.color_CCFFFFFF, null), false);
            WallpaperTextManager.getInstance().addColorChangeView(mTopSearchLayout,topSearch);
            mTopIvSetting.setImageResource(R.drawable.main_setting_icon);
        }

        // Reuses the night-mode flag read at the top of the method.
        mIvTopSearchIcon.setImageResource(isNightMode ? R.drawable.main_search_icon_night
                : R.drawable.main_search_icon);

        mIvTopScanIcon.setImageResource(isNightMode ? R.drawable.icon_scan_night : R.drawable.main_view_top_scan_icon);
        setOnClickListenerInternal(mTopSearchLayout);
        setOnClickListenerInternal(mIvTopScanIcon);
        setOnClickListenerInternal(mTopIvSetting);
    }

    /**
     * [功能说明] 首页根据滚动距离改变搜图设置栏透明度
     *
     * @param alpha [入参] 传入搜图设置栏的透明度
     */
    public void changeSearchBox(float alpha){
        // Negative alpha is clamped to 0 and there is no upper clamp; exactly 0 sets GONE so the
        // bar stops taking touches and layout space. For example -0.2 becomes 0 and hides the bar,
        // while 0.5 shows it half transparent.
        if (alpha < 0){
            alpha = 0;
        }
        mTopSearchSettingLayout.setAlpha(alpha);
        if (alpha == 0) {
            mTopSearchSettingLayout.setVisibility(View.GONE);
        } else {
            mTopSearchSettingLayout.setVisibility(View.VISIBLE);
        }
    }

    public void changeSearchBoxScale(float scale){
        // Maps scale 0..1 onto 0.9..1.0 with no clamping; for example 0.5 gives 0.95 and 0 gives
        // 0.9.
        mTopSearchOuterLayout.setScaleX(scale * 0.1f + 0.9f);
        mTopSearchOuterLayout.setScaleY(scale * 0.1f + 0.9f);
    }

    public int getSearchLayoutVisible(){
        return mTopSearchSettingLayout.getVisibility();
    }

    public boolean getIsTopSearchLayoutAnimating(){
        return mTopSearchLayoutAnimating;
    }

    public void showSearchBoxAnimation(){
        // When the bar is already visible the animation is skipped and the bar snaps to full
        // alpha; the animating flag is never set.
        if (mTopSearchSettingLayout.getVisibility() == VISIBLE){
            changeSearchBox(1);
            return;
        }
        mTopSearchLayoutAnimating = true;
        mTopSearchSettingLayout.setVisibility(VISIBLE);
        // Easing curve built from the two control points (0.3, 0.977) and (0.32, 1.0).
        Path path = BezierCurvePath.createPath(new PointF(0.3f, 0.977f), new PointF(0.32f, 1.0f));
        PathInterpolator touchInterpolator = new PathInterpolator(path);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mTopSearchOuterLayout, "scaleX", 0.85f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mTopSearchOuterLayout, "scaleY", 0.85f, 1.0f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mTopSearchSettingLayout, "alpha", 0.0f, 1.0f);
        // Only scaleX clears the flag; the three animators start together and the 500 ms scale
        // outlasts the 300 ms fade, so the flag clears when the whole set finishes.
        animatorX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTopSearchLayoutAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mTopSearchLayoutAnimating = false;
            }
        });
        animatorX.setDuration(500);
        animatorX.setInterpolator(touchInterpolator);
        animatorY.setDuration(500);
        animatorY.setInterpolator(touchInterpolator);
        alphaAnimator.setDuration(300);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX,animatorY,alphaAnimator);
        animatorSet.start();
    }

    /**
     * [功能说明] 首页恢复位置时重置浮层，搜图框
     */
    public void resetTopLayout() {
        // changeSearchBox(1.0f) also restores VISIBLE, which a plain alpha change would not.
        mTopSearchSettingLayout.setAlpha(1.0f);
        mFloatHeadline.setAlpha(1.0f);
        changeSearchBox(1.0f);
    }

    private void initFloatHeadline() {
        mFloatHeadline = (HeadlineLayout) findViewById(R.id.float_headline_layout);
        ViewGroup.LayoutParams lp  = mFloatHeadline.getLayoutParams();
        // Sets the headline height from a dimension resource, replacing the height given in the
        // layout.
        lp.height = mContext.getResources().getDimensionPixelOffset(R.dimen.main_view_list_headline_layout_height);
        mFloatHeadline.setLayoutParams(lp);
        ViewUtils.setNightMode(mFloatHeadline, 0);
        setOnClickListenerInternal(mFloatHeadline.getMoreLayout());
        // mDynamicArea must already exist at this point, which the call order in onFinishInflate
        // ensures.
        mDynamicArea.setFloatHeadline(mFloatHeadline);
    }

    private void initCydaViaCard() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent and attached to the list as a header below.
        mCydaViaRegion = (ViewGroup)inflater.inflate(R.layout.quick_services_region_layout, null);
        mQuickServiceTitleView = (TextView) mCydaViaRegion.findViewById(R.id.quick_services_card_title_text);
        mCydaViaCard = (CydaViaCard) mCydaViaRegion.findViewById(R.id.quick_services_card_layout);
        mQSEmptyView = mCydaViaRegion.findViewById(R.id.qs_empty_view);

        mCardListView.addHeaderView(mCydaViaRegion);
        ViewUtils.setNightMode(mQuickServiceTitleView, 0);

        // The title is plain white in night mode; otherwise its colour follows the wallpaper using
        // the black/white pair.
        if (ThemeManager.getInstance().isNightMode()) {
            mQuickServiceTitleView.setTextColor(Color.WHITE);
        } else {
            WallpaperTextManager.WallpaperInfo2 quickTitle = new WallpaperTextManager.WallpaperInfo2(
                    "quick_service_title",
                    Color.BLACK,
                    Color.WHITE,
                    true);
            WallpaperTextManager.getInstance().addColorChangeView(mQuickServiceTitleView,quickTitle);
        }
    }

    private void initTopOperationArea() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mTopOperationArea = inflater.inflate(R.layout.main_view_top_operation_area, null);
        mCardListView.addHeaderView(mTopOperationArea);
    }

    /**
     * 初始化动态card区域
     */
    private void initDynamicCardArea() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mDynamicArea = (RecommandCardContainer)inflater.inflate(R.layout.dynamic_card_area, null);
        mCardListView.addHeaderView(mDynamicArea);
        mDynamicArea.setCardListView(mCardListView);
    }

    private void initNewsView() {
        // Added as a footer, the news view follows all the cards; the toolbar is added to this
        // FrameLayout directly, so it sits outside the scrolling list.
        View newsView = MainViewNewsManager.getInstance().getNewsMainView(mCardListView);
        mCardListView.addFooterView(newsView);
        View newsBottomView = MainNewsUiController.INSTANCE.getNewsToolBar(this, true);
        addView(newsBottomView);
    }


    /**
     * [功能说明] 初始化loading Layout
     */
    protected void initLoadingLayout() {
        // ViewStub.inflate throws if the stub has already been inflated, because the stub leaves
        // the hierarchy; it is called once, from onFinishInflate.
        if (mLoadingStub != null) {
            mLoadingStub.inflate();
            mLoadingLayout = (RelativeLayout) findViewById(R.id.loading_progress_bar);
        }
    }

    /**
     * [功能说明] 初始化无网layout
     */
    private void initNoNetRefreshStub() {
        // After this runs, mNoNetRefreshLayout is non-null, so showNoNetLayout never inflates the
        // stub a second time.
        if (mNoNetRefreshStub != null) {
            mNoNetRefreshStub.inflate();
            mNoNetRefreshLayout = (LinearLayout) findViewById(R.id.no_net_layout);
            mNoNetRefreshNoNetTip = (TextView) findViewById(R.id.no_net_tip);
            mNoNetRefreshSetNet = (TextView) findViewById(R.id.set_net);
            setOnClickListenerInternal(mNoNetRefreshLayout);
        }
    }

    /**
     * Empty hook called for the search bar, scan icon, setting icon, headline "more" layout and
     * no-network layout; subclasses override it to attach click handling.
     */
    protected void setOnClickListenerInternal(View view) {

    }

    private void initListView(int portLeftRight, int leftPadding, int topPadding) {
        ViewUtils.applyListViewStyle(mCardListView);
        mCardListView.setHoldingModeEnabled(false);
        mCardListView.setSelector(android.R.color.transparent);
        mCardListView.setVerticalScrollBarEnabled(false);
        // adjustNavigationBarHeight computes mNavigationBarHeight and pads the list; the next line
        // then applies that bottom padding with the given left padding.
        adjustNavigationBarHeight();
        mCardListView.setPadding(leftPadding, 0, 0, mNavigationBarHeight);
        mCardListView.setFocusable(false);
        mCardListView.setClickable(false);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void adjustListViewHeight(boolean isBottom) {
        if (mCardListView == null) {
            Logger.debug(TAG, "adjustListViewHeight mCardListView is null");
            return;
        }

        // Returns early if the list is already in the requested state: bottom mode expects padding
        // 0, otherwise padding above 0. For example, isBottom false with padding 0 proceeds, but
        // padding changes only when the navigation bar is on.
        if ((isBottom && mCardListView.getPaddingBottom() == 0)
                || (!isBottom && mCardListView.getPaddingBottom() > 0)) {
            Logger.debug(TAG, "adjustListViewHeight has adjusted");
            return;
        }
        if (NavBarManager.getInstance(mContext).isNavBarOn()) {
            mNavigationBarHeight = NavBarManager.getInstance(mContext).getCachedNavBarHeight();
            mCardListView.setPadding(mCardListView.getPaddingLeft(), mCardListView.getPaddingTop(), mCardListView.getPaddingRight(), isBottom ? 0 : mNavigationBarHeight);
            Logger.debug(TAG, "adjustListViewHeight,nav on,paddingBottom==" + mNavigationBarHeight);
            mCardListView.invalidate();
        }
    }

    /**
     * 根据navigation bar是否显示，调整card列表区域/热点新闻区域高度
     */
    public void adjustNavigationBarHeight() {
        // Also passes the height to the news controller so its region matches, and resets the
        // list's left, top and right padding to 0.
        if (NavBarManager.getInstance(mContext).isNavBarOn()) {// 是否显示navigation bar
            mNavigationBarHeight = NavBarManager.getInstance(mContext).getCachedNavBarHeight();// 获取navigation bar高度
            mCardListView.setPadding(0, 0, 0, mNavigationBarHeight);

            MainNewsUiController.INSTANCE.adjustNavigationBarHeight(mNavigationBarHeight);
        } else {
            mNavigationBarHeight = 0;
            mCardListView.setPadding(0, 0, 0, 0);
            MainNewsUiController.INSTANCE.adjustNavigationBarHeight(0);
        }
    }

    /**
     * [功能说明] 展示无网界面
     *
     * @param networkState 网络状态
     */
    public void showNoNetLayout(int networkState) {
        // The first call inflates the stub.
        if (mNoNetRefreshLayout == null) {//inflate
            initNoNetRefreshStub();
        }
        if (mNoNetRefreshLayout != null) {
            mNoNetRefreshLayout.setVisibility(View.VISIBLE);
            // With the switch off, fixed generic texts are shown and no auto-hide is scheduled;
            // with it on, the tip depends on networkState and the layout hides itself after a
            // delay.
            if (!CmSwitchManager.getInstance().isCmSwitchOn()) {//cm开关关闭，显示应用无网络刷新逻辑
                mNoNetRefreshNoNetTip.setText(getResources().getString(R.string.not_connected_to_network));
                mNoNetRefreshSetNet.setText(getResources().getString(R.string.network_abnormal_connect_network));
            } else {//cm开光开启，显示cm无网络刷新逻辑
                mNoNetRefreshSetNet.setVisibility(View.VISIBLE);
                // Each listed value selects its own tip and any other value gets the default text;
                // only case 2 hides the set-network text, which is made visible just above for
                // every case.
                switch (networkState) {
                    case 2:
                        mNoNetRefreshNoNetTip.setText(mContext.getResources().getString(R.string.network_abnormal_status_bg_download_text));
                        mNoNetRefreshSetNet.setVisibility(View.GONE);
                        break;
                    case 4:
                        mNoNetRefreshNoNetTip.setText(mContext.getResources().getString(R.string.network_abnormal_status_limit_speed_text));
                        break;
                    case 8:
                        mNoNetRefreshNoNetTip.setText(mContext.getResources().getString(R.string.network_abnormal_status_unstable_text));
                        break;
                    case 16:
                        mNoNetRefreshNoNetTip.setText(mContext.getResources().getString(R.string.network_abnormal_status_signal_strength_text));
                        break;
                    case 32:
                        mNoNetRefreshNoNetTip.setText(mContext.getResources().getString(R.string.network_abnormal_status_not_confirm_text));
                        break;
                    case 64:
                        mNoNetRefreshNoNetTip.setText(mContext.getResources().getString(R.string.network_abnormal_status_wlan_weak_text));
                        break;
                    case 128:
                        mNoNetRefreshNoNetTip.setText(mContext.getResources().getString(R.string.network_abnormal_status_wlan_not_work_text));
                        break;
                    default:
                        mNoNetRefreshNoNetTip.setText(getResources().getString(R.string.network_abnormal_status_default_text));
                }
                mNoNetRefreshSetNet.setText(getResources().getString(R.string.network_abnormal_check_setting));
                // Removing before reposting makes repeated calls restart the 6000 ms timer instead
                // of stacking hides.
                MainThreadUtils.removeCallbacks2(hideNoNetLayoutRunnable);
                MainThreadUtils.postDelayed2(hideNoNetLayoutRunnable,6*1000);
            }
            // Raises the overlay above the list and the search bar.
            mNoNetRefreshLayout.bringToFront();
        } else {
            Logger.error(TAG, "mNoNetRefreshLayout after inflate still null ?");
        }
    }

    /**
     * [功能说明] 隐藏无网刷新界面
     */
    public void hideNoNetLayout() {
        // Does nothing if the layout was never inflated or is already hidden, so the delayed
        // runnable can fire harmlessly.
        if (mNoNetRefreshLayout != null && mNoNetRefreshLayout.getVisibility() == View.VISIBLE) {
            mNoNetRefreshLayout.setVisibility(View.GONE);
        }
    }


    public CydaViaCard getQuickServiceCard() {
        return mCydaViaCard;
    }

    public NestScrollListView getCardListView() {
        return mCardListView;
    }

    public ViewGroup getCydaViaRegion() {
        return mCydaViaRegion;
    }

    public HeadlineLayout getFloatHeadline() {
        return mFloatHeadline;
    }

    public View getTopOperationArea() {
        return mTopOperationArea;
    }

    public View getQuickServiceCardTitleView(){
        return mQuickServiceTitleView;
    }
}
