/*
 * Hosts the main card page: a card list with a top search bar, a quick-service title, a loading
 * layout and a dynamic recommendation area, all inherited from BaseMainView. The constructor
 * builds a CardManager presenter and picks one MainViewCallback implementation. From then on,
 * window, visibility, scroll, click and launcher-movement events are forwarded to that
 * implementation. Public methods let callers switch the loading state, apply night mode, scroll to
 * or highlight recommended cards, and open quick-service targets. The implementation object must
 * exist before onFinishInflate, because the card adapter is built with it.
 */
package com.vivo.hiboard.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.vivo.mirafen.BaseApplication;
import com.vivo.mirafen.MiraFenApplication;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.publicwidgets.DragSortAdapter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.basemodules.util.CardStatManager;
import com.vivo.hiboard.basemodules.util.CardUtils;
import com.vivo.hiboard.basemodules.util.DrawableUtils;
import com.vivo.mirafen.basemodules.util.NavBarManager;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.mirafen.basemodules.util.WallpaperTextManager;
import com.vivo.mirafen.ui.card.dynamic.BaseRecommandCard;
import com.vivo.mirafen.ui.card.dynamic.RecommandCardContainer;
import com.vivo.mirafen.ui.HighLightViewHelper;
import com.vivo.hiboard.common.log.HiLogger;
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager;
import com.vivo.hiboard.news.model.loader.LoaderManager;
import com.vivo.mirafen.news.widget.NestScrollListView;
import com.vivo.hiboard.ui.headui.quickservices.utils.QuickServiceJumper;

/**
 * MainView,大首页View
 */
public class MainView extends BaseMainView implements NavBarManager.NavBarSwitchListener {

    public static final String TAG = "itemMiraFen.MainView";
    /**
     * Created in onFinishInflate; onNightModeChange and getCardAdpater dereference it, so they
     * rely on inflation having finished.
     */
    private CardAdapter mCardAdapter;
    protected DragSortAdapter mDslvAdapter;
    /**
     * Chosen once in the constructor; the listener fields at the end of the class and most public
     * methods forward to it.
     */
    private MainViewCallback mMainViewImpl = null;
    /**
     * Bound to the main looper, so runnables posted through it in highLightJoviCard run on the UI
     * thread whatever thread the caller is on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Only ever 0 or 1: showNoCardTips sets 1, hideNoCardsTips sets 0, and getShowNocards reports
     * it.
     */
    private int mShowNocards = 0;

    public MainView(Context context) {
        this(context, null);
    }

    public MainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        HiLogger.info(TAG, "MainView construction");
        LoaderManager ldManager = new LoaderManager("MainView", context, true);
        // Registers for navigation bar switches, which arrive in onNavigationBarSwitchChange.
        NavBarManager.getInstance(mContext).addCallback(this);
        // Initialize Cards Manager Instance.
        mPresenter = new CardManager(mContext, ldManager, this);
        /** 判断功能调用方式，根据不同的方式进行实例化 */
        if (BaseUtils.isFeatureEnabled()) {
            // The feature flag is checked first, before the launcher is queried at all; otherwise
            // the launcher metadata flag picks the lifecycle mode, and the non-lifecycle mode is
            // the fallback when neither holds.
            mMainViewImpl = new IndependentMainViewImpl(this, mPresenter);
        } else if (isLauncherSupportNotifyFunction()) {
            mMainViewImpl = new LifeCycleMainViewImpl(this, mPresenter);
        } else {
            mMainViewImpl = new NonLifeCycleMainViewImpl(this, mPresenter);
        }

        // The presenter reports back to the implementation, so this must follow the choice above;
        // the implementation is initialised only after both sides are linked.
        mPresenter.setCallback(mMainViewImpl);
        mMainViewImpl.onInitialize();
        // Records once, at construction, whether the assistant package is installed.
        CardStatManager.getInstance().setAssistantInstalled(CardUtils.isPackageInstalled(mContext, "com.vivo.assistant"));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Scroll, overscroll and click events on the list are forwarded to mMainViewImpl through
        // the listener fields at the end of the class.
        mCardListView.setOnScrollListener(mOnScrollListener);
        mCardListView.setOverScrollListener(mOverScrollListener);
        mCardListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View v, int position, long arg3) {
                    }
                });
        // The adapter takes the implementation chosen in the constructor, which has already run by
        // the time inflation finishes.
        mCardAdapter = new CardAdapter(mContext, mMainViewImpl);

        mDslvAdapter = new DragSortAdapter(mContext, R.layout.drag_sort_item, null);
        mCardListView.setAdapter(mCardAdapter);
        // The initial refresh runs only after the adapter is set on the list.
        mMainViewImpl.onCardsRefreshed();
        // Called last because it dereferences mCardAdapter and the inflated header views; it
        // applies the current theme state at start-up.
        onNightModeChange(ThemeManager.getInstance().isNightMode());
    }

    @Override
    protected void setOnClickListenerInternal(View view) {
        // A null view is only logged, and setup goes on without a listener for it.
        if (null != view) {
            view.setOnClickListener(mOnClickListener);
        } else {
            HiLogger.error(TAG, "view is null");
        }
    }

    public void updateSearchBoxHotWord(String hotWord) {
        // Null or empty hot words keep the current text, and nothing happens while the text view
        // does not exist.
        if (null != mTvTopHotSearchWord && !TextUtils.isEmpty(hotWord)) {
            mTvTopHotSearchWord.setText(hotWord);
        }
    }

    /**
     * Reads a boolean metadata flag from the launcher package named below, defaulting to false
     * when the flag or the metadata is absent. Any exception, such as the package not being
     * installed, is logged and also yields false.
     */
    private boolean isLauncherSupportNotifyFunction() {
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo
                    ("com.evmerel.launcher2", PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                return info.metaData.getBoolean("vivo.launcher.suport.notify.mirafen", false);
            }
        } catch (Exception e) {
            HiLogger.info(TAG, "can not get meta data from launcher", e);
        }
        return false;
    }

    public void showProgressBar() {
        HiLogger.info(TAG, "start showProgressBar");
        // The loading layout is inflated lazily on first use; if it is still null afterwards, the
        // list is left untouched and only an error is logged.
        if (null == mLoadingLayout) {
            initLoadingLayout();
        }
        if (null != mLoadingLayout) {
            // The list and the loader are swapped so only one of them is visible at a time.
            mCardListView.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
        } else {
            HiLogger.error(TAG, "after inflate, still null ?");
        }
    }

    public void hideProgressBar() {
        // The Throwable is logged only to capture the caller's stack trace.
        HiLogger.debug(TAG, "hideProgressBar + progress bar visibility: ", new Throwable());
        // Acts only while the loader is showing, so repeated calls do nothing; besides the list,
        // it also reveals the top search and setting bar.
        if (null != mLoadingLayout && View.VISIBLE == mLoadingLayout.getVisibility()) {
            mLoadingLayout.setVisibility(View.GONE);
            mCardListView.setVisibility(View.VISIBLE);
            mTopSearchSettingLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onMovingIn() {
        HiLogger.debug(TAG, "onMovingIn invoked from launcher");
        mMainViewImpl.onMovingIn(0);
    }

    public void onMovingOut() {
        HiLogger.debug(TAG, "onMovingOut: ");
        mMainViewImpl.onMovingOut(2);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        mMainViewImpl.onNewsStateChanged(hasWindowFocus);

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mMainViewImpl.onCardTypeChanged(visibility);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        mMainViewImpl.onVisibilityChanged(changedView, visibility);
    }


    /**
     * Only records the flag; no view is shown or hidden here.
     */
    public void showNoCardTips() {
        HiLogger.info(TAG, "showNoCardTips, mShowNocards: " + mShowNocards);
        mShowNocards = 1;
    }

    public void hideNoCardsTips() {
        HiLogger.info(TAG, "hideNoCardsTips, mShowNocards: " + mShowNocards);
        mShowNocards = 0;
    }

    public void onNightModeChange(boolean isNightModeOn) {
        HiLogger.debug(TAG, "onNightModeChange " + isNightModeOn);
        mCardAdapter.setNightMode(isNightModeOn);
        mFloatHeadline.refreshArrowIcon();
        // In night mode, the setting icon's colour filter is cleared and the dark search
        // background is used. Otherwise the search bar gets a rounded drawable coloured by the
        // theme's dark style, and the quick-service title colour is set and then handed to
        // WallpaperTextManager with black and white choices.
        if (isNightModeOn) {
            mTopIvSetting.setColorFilter(null);
            mTopSearchLayout.setBackground(getResources().getDrawable(R.drawable.search_box_bg_dark_mode, null));
            mQuickServiceTitleView.setTextColor(Color.WHITE);
            mQuickServiceTitleView.setTextColor(Color.WHITE);
        } else {
            boolean isDarkTheme = ThemeManager.getInstance().isDarkStyle();
            // With a dark-style theme, the box uses the color_CCFFFFFF resource, otherwise
            // color_FFF2F2F2; the corners are rounded by the search_corner_fos11 dimension.
            mTopSearchLayout.setBackground(DrawableUtils.createRoundedDrawable(
                    mContext.getResources().getColor(isDarkTheme ? R.color.color_CCFFFFFF : R.color.color_FFF2F2F2,
                            null), BaseApplication.getApplication().getResources().getDimensionPixelOffset(R.dimen.search_corner_fos11)));
            mQuickServiceTitleView.setTextColor(isDarkTheme ? Color.WHITE : Color.BLACK);
            WallpaperTextManager.getInstance().applyTextColor(false, new WallpaperTextManager.WallpaperInfo2(
                    "quick_service_title", Color.BLACK, Color.WHITE, true), mQuickServiceTitleView);
        }
        // The search, scan and hot-word views switch resources in both modes, whichever branch ran
        // above.
        mIvTopSearchIcon.setImageResource(isNightModeOn ? R.drawable.main_search_icon_night : R.drawable.main_search_icon);
        mIvTopScanIcon.setImageResource(isNightModeOn ? R.drawable.icon_scan_night : R.drawable.main_view_top_scan_icon);
        mTvTopHotSearchWord.setTextColor(isNightModeOn ? Color.parseColor("#99FFFFFF")
                : getResources().getColor(R.color.search_edit_text_color, null));
        // The setting icon resource is the same in both modes; only the colour filter, cleared in
        // night mode, differs.
        mTopIvSetting.setImageResource(R.drawable.main_setting_icon);
    }

    @Override
    public void onNavigationBarSwitchChange() {
        HiLogger.debug(TAG, "navightion bar change");
        // post defers the height adjustment to the view's message queue, so it runs on the UI
        // thread after the current callback returns.
        post(new Runnable() {
            @Override
            public void run() {
                adjustNavigationBarHeight();
            }
        });
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false tells the framework this view need not be drawn into an offscreen layer
        // when it is faded with alpha.
        return false;
    }

    public int getShowNocards() {
        return mShowNocards;
    }

    public ViewGroup getDecorView() {
        // Prefers the launcher activity's window decor view; without a launcher activity, it falls
        // back to this view's root.
        return (ViewGroup)((mLauncherActivity != null)? mLauncherActivity.getWindow().getDecorView() :getRootView());
    }

    public void setPresenter(CardManager presenter) {
        // Replaces only the field; the implementation built in the constructor keeps the presenter
        // it was given, and the new presenter gets no callback here.
        mPresenter = presenter;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mMainViewImpl.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mMainViewImpl.onAttachedToWindow();
    }

    public void pointToCardRecommend() {
    }

    /**
     * 返回桌面
     */
    public void backToLauncher() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // NEW_TASK is required when mContext is not an Activity; ACTION_MAIN with CATEGORY_HOME
        // resolves to the home screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        mContext.startActivity(intent);
    }

    /**
     * 回到HiBoard页面
     */
    public void snapToMiraFen() {
        // Resets the news top layout before the implementation handles the launcher move.
        MainViewNewsManager.getInstance().resetTopLayoutWhenSlideToMain();
        mMainViewImpl.onLauncherMove();
    }

    /**
     * 滑动到顶部
     */
    public void scrollToTop() {
        // scrollTo clears any scroll offset of the list view itself before the smooth scroll
        // brings item 0 into view.
        getCardListView().scrollTo(0, 0);
        getCardListView().smoothScrollToPosition(0);
    }

    public void scrollToPosition(int position) {
        mMainViewImpl.restoreScrollPosition(position);
    }

    public void showJoviCard(String cardId) {
        // The card's offset is negated, so list position 2 is placed that far above the top; for
        // an offset of 300 px, the item's top lands at -300, which brings the card into view.
        int yHeight = mDynamicArea.getRecommendCardNeedScrollOffsetToShow(cardId);
        mCardListView.setSelectionFromTop(2, -yHeight);
    }

    /**
     * 上报意图和动态卡执行状态
     */
    public void reportCardOperationExposed(String cardId, String cardPos, String cardType) {
        // String.valueOf turns a null cardId into the text "null" rather than passing null on.
        mMainViewImpl.onDataUpdated(String.valueOf(cardId), cardPos, cardType);
    }

    public int[] getCardPositionAndStyle(int aiEngineNub) {
        return CardUtils.getCardPositionAndStyle(aiEngineNub, mContext);
    }

    public void showOperationInQuickServiceCard(long quickServiceId, String packageName, long operationId) {
        getQuickServiceCard().showOperationFromQuickApplication(quickServiceId, packageName, operationId);
    }

    public boolean isQuickServiceOperationOpen() {
        return CardUtils.isQuickServiceOpen();
    }

    public boolean isQuickServiceAdded(long compId) {
        return CardUtils.isQuickServiceAdded(MiraFenApplication.getApplication(), compId);
    }

    public void jumpToCydaViaSetting(Context context, long quickServiceId, long operationId, int operationType, int category, String packageName, boolean isJumpToQuickList) {
        // Only logs the arguments and delegates to QuickServiceJumper; the package name appears in
        // the log under the bubbleTips label.
        HiLogger.debug(TAG, "jumpToCydaViaSetting: quickServiceId=" + quickServiceId
                + ",operationId=" + operationId + ",operationType=" + operationType
                + ",category=" + category + ",bubbleTips=" + packageName);
        QuickServiceJumper.jump(context, quickServiceId, operationId, operationType,
                category, packageName, isJumpToQuickList);
    }

    public String[] getJoviCardIdAndType(String matchInformation) {
        return mDynamicArea.getCardIdAndTypeByMatchInformation(matchInformation);
    }

    public int getJoviCardPosition(String cardId) {
        return mDynamicArea.getRecommendCardPosition(cardId);
    }

    public void highLightJoviCard(int position, final String cardId, final String cardType) {
        HiLogger.debug(TAG, "highLightJoviCard: position=" + position + ",cardId=" + cardId + ",cardType=" + cardType);
        // Works in two stages on the main looper. 500 ms after the call, the card is reported and
        // the list is scrolled as in showJoviCard. 800 ms after that, 1300 ms from the call, the
        // card view is looked up and outlined, so the lookup follows the scroll.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 意图上报
                mMainViewImpl.onDataUpdated(cardId, "7", cardType);
                int yScrollOffset = mDynamicArea.getRecommendCardNeedScrollOffsetToShow(cardId);
                HiLogger.debug(TAG, "highLightJoviCard: yScrollOffset=" + yScrollOffset);
                mCardListView.setSelectionFromTop(2, -yScrollOffset);
                // 高亮展示
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The card view is fetched from the existing views now, after the scroll,
                        // rather than when highLightJoviCard was called.
                        BaseRecommandCard showCard = mDynamicArea.getFromExistingCardViews(cardId);
                        HighLightViewHelper cardStroke = new HighLightViewHelper(mContext, MainView.this);
                        cardStroke.showLocateView(showCard, false);
                    }
                }, 800);
            }
        }, 500);
    }



    public void refreshQSEmptyView() {
        if (getCardAdpater().getCount() > 0 || mDynamicArea.getUsingCardCount() > 0) {
            mQSEmptyView.setVisibility(View.VISIBLE);
        } else {
            mQSEmptyView.setVisibility(View.GONE);
        }
    }

    /** 获取card适配器 */
    public CardAdapter getCardAdpater() {
        return mCardAdapter;
    }

    public MainViewCallback getMainViewImpl() {
        return mMainViewImpl;
    }

    public RecommandCardContainer getDynamicArea() {
        return mDynamicArea;
    }

    /**
     * Overscroll offsets from the nested list are forwarded unchanged.
     */
    private NestScrollListView.OnOverScrolledBy mOverScrollListener = new NestScrollListView.OnOverScrolledBy() {

        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedY) {
            mMainViewImpl.onListScrolled(scrollX, scrollY, clampedY);
        }
    };

    /**
     * Views registered through setOnClickListenerInternal share this one listener; the
     * implementation tells them apart by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            mMainViewImpl.onViewClick(view.getId());
        }
    };

    /**
     * Both scroll callbacks are passed through without the AbsListView argument.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mMainViewImpl.onScrollStateChanged(scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mMainViewImpl.onScroll(firstVisibleItem, visibleItemCount, totalItemCount);
        }
    };
}
