/*
 * Hosts the home screen: a pull-to-refresh layout around a RecyclerView of cards, with a news feed
 * that NewsFlowManager drives at the end of the list. The constructor builds the card adapter, the
 * news manager and the presenter. onFinishInflate then looks up the child views, wires the adapter
 * and the scroll listener, and posts the first load through startLoad. The adapter reports special
 * holders as they are created, and each handler stores its view in a field and configures it. The
 * scroll listener keeps the cached first, visible and total counts that exposure reporting, the
 * news manager, the jump-to-top button and the pending-highlight logic all read. onMovingIn and
 * onMovingOut toggle mVisible, which gates exposure reporting and keeps the presenter and news
 * manager from seeing duplicate transitions.
 */
package com.vivo.mirafen.ui.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.button.VShadowLayout;
import com.vivo.mirafen.R;
import com.vivo.mirafen.model.config.DialogInfo;
import com.vivo.mirafen.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.model.dynamic.notification.JoviNotificationManager;
import com.vivo.mirafen.news.NewsFlowManager;
import com.vivo.mirafen.news.widget.NewsFlowContainer;
import com.vivo.hiboard.ui.card.AbstractCardFrameLayoutView;
import com.vivo.mirafen.ui.card.DorroRiaCard;
import com.vivo.mirafen.ui.card.dynamic.RecommandCardContainer;
import com.vivo.mirafen.ui.presenter.HomePresenter;
import com.vivo.mirafen.ui.presenter.CardPresenter2;
import com.vivo.mirafen.ui.setting.PrivacySettingsActivity;
import com.vivo.mirafen.ui.shareoverlay.OverlaySwitchView;
import com.vivo.mirafen.util.NetworkMonitor;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.util.DorroRiaAnim;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.widget.CardListHeaderLoadingView;
import com.vivo.sybenix.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;
import com.vivo.sybenix.nestedScroll.nestedrefresh.OnRefreshListener;

import java.lang.reflect.Method;

import highlight.ExposableCard;
import report.ReportManager;
import report.ReportDispatcher;
import bus.MessageBus;
import event.ConfirmEvent;

/**
 * Serves as an ExposableCard through highLight(), which scrolls to the presenter's target and
 * animates it, and as the refresh target of mLayout through onRefresh().
 */
public class HomeView extends FrameLayout implements ExposableCard, OnRefreshListener {
    /**
     * Entry source set by init to 1; every report call maps 1 to the value 2 and any other value
     * to 1.
     */
    protected int mEnterSrc;
    protected Context mContext;
    /**
     * Used as the bottom padding of mLayout in onFinishInflate; nothing in this class changes it
     * from 0.
     */
    protected int mNavigationBarHeight = 0;
    protected NewsFlowManager mNewsFlowManager;
    protected NestedScrollRefreshLoadMoreLayout mLayout;
    protected View mProgressBar;
    protected ImageView mNewsRefreshView;
    protected ImageView mNewsFoldView;
    protected LinearLayout mNewsToolLayout;
    protected LinearLayout mNewsLayoutTitle;
    protected ImageView mNewsLanguageChange;
    protected ImageView mNewsBackTop;
    protected ImageView mJumpTopView;
    protected VShadowLayout mJumpTopIv;
    protected ImageView mJumpTopViewBg;
    protected View mCoverLayout;
    protected HomeCardAdapter mCardAdapter;
    protected HomeBasePresenter mPresenter;
    protected OverlaySwitchView mOverlaySwitchView;
    /**
     * Pixel height over which changeAlpha fades the news cover from transparent to opaque.
     */
    private float mNewsTitleViewHeight;
    /**
     * The constructor appends '1' or '0' according to isFromHome, so log lines show which kind of
     * context built this instance.
     */
    private String TAG = "HomeView";
    /**
     * Created on the first onRefresh and reused, so removeCallbacks can cancel a pending
     * stop-refreshing call before a new one is posted.
     */
    private Runnable mRunnable;
    /**
     * Status bar height in pixels, read in onFinishInflate and re-read in onApplyWindowInsets if
     * it is still 0.
     */
    private int mStatusHeight;
    /**
     * Set only by onMovingIn and onMovingOut; card exposure is reported only while it is true, and
     * initDynamicView reads it to catch a late-created container up.
     */
    protected boolean mVisible = false;
    protected RecyclerView mCardListView;
    protected CardListHeaderLoadingView mHeaderLoadingView;
    private ObjectAnimator mNewsLayoutTitleAnimator;
    /**
     * True while the list is dragging or settling, so a plain finger drag also counts; the
     * transition back to idle triggers the scroll-stop work.
     */
    private boolean mIsFling = false;
    /**
     * Direction of the last fling: true when the first visible position grew, false when it
     * shrank, unchanged when it stayed the same.
     */
    private boolean mDownFling = false;
    private ValueAnimator mShowFooterTipsAnimator = null;
    /**
     * Target position kept while a long smoothMoveToPosition scroll runs; read when the list goes
     * idle.
     */
    private int mToPositionHighLight;
    /**
     * Set together with mToPositionHighLight and cleared on the next idle state, so the highlight
     * retry runs once per request.
     */
    private boolean mShouldScrollToHighLight;
    /**
     * Scroll metrics cached from the previous onScrolled call; -1 until the first call, which
     * makes the first comparison treat every position as changed.
     */
    protected int mFirstVisibleItem = -1;
    protected int mVisibleItemCount = -1;
    protected int mTotalItemCount = -1;
    protected DorroRiaCard mCydaViaCard;
    protected RecommandCardContainer mRecommandCardContainer;
    /**
     * Number of times the privacy window has been dismissed, as stored in the secure setting; the
     * window shows only while this is at most SHOW_PRIVACY.
     */
    private int mIsPrivacyWindowShow = 0;
    private final int SHOW_PRIVACY = 0;
    public static int NOT_SHOW_PRIVACY = 1;
    /**
     * Makes the cutout adjustment in onApplyWindowInsets run at most once, after the first
     * non-zero cutout top is seen.
     */
    private boolean mHasUpdateInsetTop = false;
    /**
     * One listener for the news tool buttons, the news title bar and the jump-to-top view; it
     * dispatches on the clicked view's id.
     */
    private View.OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.news_refresh) {
                mNewsFlowManager.refreshNewsDataByClick();
                ReportManager.getInstance().reportNewsToolClick(2, mEnterSrc == 1 ? 2 : 1);
            } else if (v.getId() == R.id.news_fold) {
                foldNewsLayout(true);
                // Stores 0 as the folded news state; onClickShowMore stores 1 when the user
                // expands.
                CommonUtils.putSettingsInt(mContext, "news_state", 0);
                ReportManager.getInstance().reportNewsToolClick(3, mEnterSrc != 1 ? 1 : 2);
            } else if (v.getId() == R.id.news_language_change) {
                showNewsLanguageChooseDialog();
                mNewsFlowManager.getLanguage();
                ReportManager.getInstance().reportNewsClick(3, false, mEnterSrc != 1 ? 1 : 2);
            } else if (v.getId() == R.id.news_back_top) {
                // Resets the news list to the top first; the card-list scroll is posted so it runs
                // after the current click has been handled.
                mNewsFlowManager.scrollToPosition(0);
                post(new Runnable() {
                    @Override
                    public void run() {
                        mCardListView.smoothScrollToPosition(0);
                    }
                });
                hideToolsLayout();
                ReportManager.getInstance().reportNewsToolClick(1, mEnterSrc != 1 ? 1 : 2);
            } else if (v.getId() == R.id.shadow_jump_top) {
                mCardListView.smoothScrollToPosition(0);
                ReportManager.getInstance().reportButtonClick(mContext.getString(R.string.report_jump_to_top), mEnterSrc != 1 ? 1 : 2);
            }
        }
    };

    /**
     * Receives events from NewsFlowManager and maps them onto this view's title bar, tool bar,
     * cover and card list.
     */
    private NewsFlowManager.NewsFlowCallback mNewsFlowCallback = new NewsFlowManager.NewsFlowCallback() {

        @Override
        public void onNewsExistFullAndHide() {
            hideNewsLayoutTitle();
            hideNewsTitle();
            hideToolsLayout();
            mCoverLayout.setAlpha(0);
            mCoverLayout.setVisibility(View.GONE);
            mNewsFlowManager.scrollToPosition(0);
            mCardListView.scrollToPosition(0);
        }

        @Override
        public boolean isNewsCardExposed() {
            return isNewsCardExpose();
        }

        @Override
        public void onNewsFlowBgChange(boolean isListViewAtTop, int firstVisibleItem, int visibleItemCount) {
            changeAlpha(isListViewAtTop, firstVisibleItem, visibleItemCount);
        }

        @Override
        public void onClickUpdateNews(boolean isNewsExpose) {
            if (isNewsExpose) {
                // getItemCount() is one past the last index; the news container is treated as the
                // last adapter item (see isNewsVisible), so this targets the end of the list.
                mCardListView.scrollToPosition(mCardAdapter.getItemCount());
            }
            ReportManager.getInstance().reportNewsClick(1, false, mEnterSrc == 1 ? 2 : 1);
        }

        @Override
        public void onClickShowMore(boolean isNewsExpose) {
            expandNewsLayout(true);
            // Records that the user has expanded the news once, then stores the expanded state 1
            // (the fold button stores 0).
            CommonUtils.putSettingsInt(mContext, "news_never_expand", MiraFenSettingProvider.defaultOn);
            CommonUtils.putSettingsInt(mContext, "news_state", 1);
            ReportManager.getInstance().reportNewsClick(2, isNewsExpose, mEnterSrc == 1 ? 2 : 1);
        }

        @Override
        public void onClickRefreshNews(boolean isNewsExpose) {
            if (isNewsExpose) {
                mCardListView.scrollToPosition(mCardAdapter.getItemCount());
            }
        }

        @Override
        public void onNewsLanguageChooseDialogShow() {
            showNewsLanguageChooseDialog();
        }

        @Override
        public void onNewsHeadlineStateChange(boolean isHeadlineExist, boolean fromHeadlineLogic) {
            // Posted, so the presenter sees the headline state on the view's message queue after
            // this callback returns.
            post(new Runnable() {
                @Override
                public void run() {
                    mPresenter.updateHeadlineState(isHeadlineExist);
                }
            });
        }


        @Override
        public void onExpandStateChange(boolean isExpand, boolean withAnim) {
            // Posted like the headline change; withAnim decides whether NewsFlowManager animates
            // the fold or expand.
            post(new Runnable() {
                @Override
                public void run() {
                    if (isExpand) {
                        expandNewsLayout(withAnim);
                    } else {
                        foldNewsLayout(withAnim);
                    }
                }
            });

        }

        @Override
        public void onExpandAnimStart() {

        }

        @Override
        public void onExpandAnimEnd() {

        }

        @Override
        public void onFoldAnimStart(boolean isHideTitle) {
            mCoverLayout.setAlpha(0);
            mCoverLayout.setVisibility(View.GONE);
            if (isHideTitle) {
                hideNewsTitle();
                hideToolsLayout();
                hideNewsLayoutTitle();
            }
        }

        @Override
        public void onFoldAnimEnd() {
            mCoverLayout.setVisibility(View.GONE);
        }

        @Override
        public void onNewsTitleShow(int scrollOffset) {
            showToolsLayout();
            showNewsTitle();
            showNewsLayoutTitle();
        }

        @Override
        public void onNewsTitleHide() {
            hideNewsTitle();
            hideToolsLayout();
            hideNewsLayoutTitle();
        }

    };

    /**
     * Walks down the ContextWrapper chain and returns true as soon as one link is an Activity; a
     * null context, or a chain that ends without an Activity (an application context, for
     * example), gives false.
     */
    public static boolean isFromHome(Context context) {
        if (context != null) {
            for (; context instanceof ContextWrapper; context = ((ContextWrapper)context).getBaseContext()) {
                if (context instanceof Activity) {
                    return true;
                }
            }
        }
        return false;
    }
    public HomeView(Context context) {
        this(context, null);
    }

    public HomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HomeView(Context context, AttributeSet attrs, int defStyleAttr, int styleResId) {
        super(context, attrs, defStyleAttr, styleResId);
        // The suffix is '1' for an Activity-backed context and '0' otherwise, giving tags such as
        // "HomeView1".
        TAG = (new StringBuilder()).append(TAG).append(isFromHome(context) ? '1' : '0').toString();
        this.mContext = context;
        // The adapter must exist before init runs, because the presenter created there receives
        // it; the news manager receives the callback field, which has already been initialised
        // when the constructor body starts.
        this.mCardAdapter = new HomeCardAdapter(context);
        this.mNewsFlowManager = new NewsFlowManager(mContext, mNewsFlowCallback);
        this.init(context);
    }

    /**
     * Overridable hook run at the end of construction; it sets the entry source and creates the
     * presenter, so a subclass can supply its own values.
     */
    protected void init(Context context) {
        mEnterSrc = 1;
        this.mPresenter = new HomePresenter(context, HomeView.this, mCardAdapter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LogUtils.debug(TAG, "onFinishInflate " + mEnterSrc);
        this.mStatusHeight = CommonUtils.getStatusBarHeight(mContext);
        // Distance in pixels over which changeAlpha fades the news cover in.
        this.mNewsTitleViewHeight = getResources().getDimensionPixelSize(R.dimen.card_headline_view_height);
        int cardListPaddingLeft = (int) mContext.getResources().getDimension(R.dimen.card_list_padding_left);
        mLayout = findViewById(R.id.nsv_layout);
        mCardListView = findViewById(R.id.card_list);
        mProgressBar = findViewById(R.id.loading_progress_bar);
        mHeaderLoadingView = findViewById(R.id.header_loading);
        mJumpTopIv = findViewById(R.id.shadow_jump_top);
        mJumpTopView = findViewById(R.id.jump_to_top_iv);
        mJumpTopViewBg = findViewById(R.id.jump_to_top_iv_bg);
        // The jump-to-top icon is tinted white only in night mode with theme colours enabled; in
        // every other case its filter is cleared.
        if (NightModeManager.getInstance().isNightMode()) {
            if (VThemeIconUtils.isThemeColorEnabled(mContext)) {
                mJumpTopView.setColorFilter(mContext.getColor(R.color.my_color_home_white));
            } else {
                mJumpTopView.setColorFilter(null);
            }
        } else {
            mJumpTopView.setColorFilter(null);
        }
        updateTopBtn();
        // This touch-state listener mirrors the pressed state on both the icon and its background,
        // clears it again on cancel or click, and scrolls to the top on click.
        mJumpTopIv.setOnClickListener(new VShadowLayout.OnTouchStateListener() {
            @Override
            public void onCancel() {
                mJumpTopView.setSelected(false);
                mJumpTopViewBg.setSelected(false);

            }

            @Override
            public void onPress() {
                mJumpTopView.setSelected(true);
                mJumpTopViewBg.setSelected(true);
            }

            @Override
            public void onClick() {
                mJumpTopView.setSelected(false);
                mJumpTopViewBg.setSelected(false);
                mCardListView.smoothScrollToPosition(0);
                ReportManager.getInstance().reportButtonClick(mContext.getString(R.string.report_jump_to_top), mEnterSrc == 1 ? 2 : 1);

            }
        });
        // Every smoothScrollToPosition call on the list goes through PositionSmoothScroller,
        // including jump-to-top, scrollToNews and highlight scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.mContext) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                PositionSmoothScroller scroller = new PositionSmoothScroller(recyclerView.getContext());
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        };
        mLayout.setOnRefreshListener(this);
        mCardListView.setLayoutManager(layoutManager);
        // The top padding keeps the list below the status bar with a 5dp gap; the same status
        // height plus 5dp is the threshold used in onApplyWindowInsets.
        mLayout.setPadding(cardListPaddingLeft, mStatusHeight + CommonUtils.dp2px(mContext, 5.0F), cardListPaddingLeft, mNavigationBarHeight);
        // With no item animator, adapter changes appear without change or move animations.
        mCardListView.setItemAnimator(null);
        mCardListView.setHasFixedSize(true);
        mCardListView.setAdapter(mCardAdapter);
        mCardListView.addOnScrollListener(mOnScrollListener);
        // The adapter creates the special holders and reports them here, so each one is wired the
        // first time it exists; bind and action events go straight to the presenter.
        mCardAdapter.setAdapterListener(new HomeCardAdapter.HomeCardAdapterListener() {
            @Override
            public void onDorroRiaCardCreated(DorroRiaCard card) {
                initQuickServiceView(card);
            }

            @Override
            public void onRecommandContainerCreated(RecommandCardContainer container) {
                initDynamicView(container);
            }

            @Override
            public void onPrivacyWindowCreated(RelativeLayout layout) {
                initPrivacyUpdateWindow(layout);
            }

            @Override
            public void onOverlaySwitchViewCreated(OverlaySwitchView view) {
                initOverlaySwitchView(view);
            }

            @Override
            public void onNewsContainerCreated(NewsFlowContainer container) {
                initNewsLayout(container);
            }

            @Override
            public void onCardBound(AbstractCardFrameLayoutView cardView, int cardType, boolean state) {
                mPresenter.onCardBound(cardView, cardType, state);
            }
            @Override
            public void onCardAction(int cardType) {
                mPresenter.handleCardAction(cardType);
            }
        });
        // Runs last, after the adapter, layout manager and listeners are set, so the first load
        // finds the list fully wired.
        this.startLoad();
    }

    /**
     * Stores the card and gives it its own CardPresenter2, which is attached and told state 1
     * immediately.
     */
    private void initQuickServiceView(DorroRiaCard view) {
        mCydaViaCard = view;
        CardPresenter2 presenter = new CardPresenter2(this.mContext, mCydaViaCard);
        presenter.onCardAttached();
        presenter.onCardStateChange(1);
    }

    private void initDynamicView(RecommandCardContainer container) {
        mRecommandCardContainer = container;
        mRecommandCardContainer.onAttached();
        // A container created while the home view is already visible would otherwise miss the
        // onMovingIn call, so it receives a moving-in event right away.
        if (mVisible) {
            mRecommandCardContainer.onMovingStateChange(true, mEnterSrc == 1);
        }
    }

    private void initPrivacyUpdateWindow(RelativeLayout layout) {
        try {
            // The default is 0; if the read throws, the field keeps its previous value and the
            // window may still be shown.
            mIsPrivacyWindowShow = Settings.Secure.getInt(mContext.getContentResolver(), "privacy_update_window_show", 0);
        } catch (Exception e) {
            LogUtils.error(TAG, "COLUMN_PRIVACY_UPDATE_WINDOW_SHOW getInt error", e);
        }
        // Shows the window only while the stored count is 0 or lower; the first dismissal raises
        // it to 1, and the window stays hidden from then on.
        if (SHOW_PRIVACY < mIsPrivacyWindowShow) {
            return;
        }
        layout.setVisibility(View.VISIBLE);
        ImageView deleteIcon = layout.findViewById(R.id.privacy_delete_icon);
        TextView contentView = layout.findViewById(R.id.privacy_content);
        TextView checkButton = layout.findViewById(R.id.privacy_check_button);
        String checkButtonText = mContext.getString(R.string.privacy_update_window_check_button_text, mContext.getString(R.string.jovi_home));
        String contentText = mContext.getString(R.string.privacy_update_window_content, mContext.getString(R.string.jovi_home));
        // The layout has already been made visible; when any of the three children is missing, the
        // method returns before setting texts or listeners.
        if (deleteIcon == null || contentView == null || checkButton == null) {
            return;
        }
        contentView.setText(contentText);
        checkButton.setText(checkButtonText);

        deleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.setVisibility(View.GONE);
                // Increments the stored count and writes it back, which keeps the window hidden on
                // later inflations.
                mIsPrivacyWindowShow++;
                Settings.Secure.putInt(mContext.getContentResolver(), "privacy_update_window_show", mIsPrivacyWindowShow);
            }
        });
        checkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.putExtra("extra_privacy_from", 1);
                    intent.setClass(mContext, PrivacySettingsActivity.class);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    LogUtils.error(TAG, "start PrivacySettingsActivity exception,", e);
                }
                // Hides the window and stores the new count 1000 ms after the privacy screen is
                // started, whether or not starting it threw.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout.setVisibility(View.GONE);
                        mIsPrivacyWindowShow++;
                        Settings.Secure.putInt(mContext.getContentResolver(), "privacy_update_window_show", mIsPrivacyWindowShow);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Sets the settings icon and forwards its clicks to the presenter; showUpdateReddot also
     * updates this view once it exists.
     */
    protected void initOverlaySwitchView(OverlaySwitchView view) {
        mOverlaySwitchView = view;
        mOverlaySwitchView.setSettingRes(R.drawable.icon_card_setting);
        mOverlaySwitchView.setCallback(new OverlaySwitchView.SettingCallback() {
            @Override
            public void onSettingClick() {
                mPresenter.onSettingClick();
            }
        });
    }

    public DorroRiaCard getDorroRiaCard() {
        return mCydaViaCard;
    }

    public RecommandCardContainer getDynamicContainer() {
        return mRecommandCardContainer;
    }

    private void initNewsLayout(NewsFlowContainer layout) {
        // The container goes to NewsFlowManager first; the tool and title views are then found
        // from the whole HomeView rather than from the container.
        mNewsFlowManager.initNewsLayout(layout);
        mNewsToolLayout = findViewById(R.id.tools_layout);
        mNewsRefreshView = findViewById(R.id.news_refresh);
        mNewsFoldView = findViewById(R.id.news_fold);
        mNewsRefreshView.setOnClickListener(mOnClickListener);
        mNewsFoldView.setOnClickListener(mOnClickListener);
        mCoverLayout = findViewById(R.id.news_bg_cover);
        FrameLayout.LayoutParams params = (LayoutParams) mCoverLayout.getLayoutParams();
        // Places the news cover just below the status bar.
        params.setMargins(0, mStatusHeight, 0, 0);
        mCoverLayout.setLayoutParams(params);
        // 0 is View.VISIBLE; changeAlpha then controls how opaque the cover is.
        CommonUtils.setViewVisibility(mCoverLayout, 0);

        mNewsLayoutTitle =  findViewById(R.id.news_layout_title);
        mNewsLayoutTitle.setOnClickListener(mOnClickListener);
        // The title bar is status height plus its own dimension tall, and the top padding pushes
        // its content below the status bar.
        mNewsLayoutTitle.getLayoutParams().height = mStatusHeight + this.getResources().getDimensionPixelSize(R.dimen.news_top_title_layout_height);
        mNewsLayoutTitle.setPadding(0, mStatusHeight, 0, 0);
        mNewsLanguageChange = findViewById(R.id.news_language_change);
        mNewsBackTop = findViewById(R.id.news_back_top);
        mNewsLanguageChange.setOnClickListener(mOnClickListener);
        mNewsBackTop.setOnClickListener(mOnClickListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.debug(TAG, "HomeView onAttachedToWindow " + mEnterSrc);
        // Matched by onDetached in onDetachedFromWindow, so the presenter follows each window
        // attach and detach.
        mPresenter.onAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.debug(TAG, "HomeView onDetachedFromWindow " + mEnterSrc);
        mPresenter.onDetached();
    }

    public HomeBasePresenter getPresenter() {
        return mPresenter;
    }
    public RecyclerView getCardListView() {
        return mCardListView;
    }
    /**
     * Empty here; onCardLoadFinish still calls hideProgressBar, so an override of that method
     * takes effect there.
     */
    public void showProgressBar() {

    }
    public void hideProgressBar() {

    }

    /**
     * Picks the themed or the normal selector for the jump-to-top background; onFinishInflate
     * calls this once, and callers can call it again after a theme change.
     */
    public void updateTopBtn() {
        if (VThemeIconUtils.isThemeColorEnabled(mContext)) {
            mJumpTopViewBg.setImageResource(R.drawable.icon_jump_to_top_bg_my_selector);
        } else {
            mJumpTopViewBg.setImageResource(R.drawable.icon_jump_to_top_bg_normal_selector);
        }
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                if (!mHasUpdateInsetTop) {
                    Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.displayCutout());
                    int top = insets.top;
                    if (top != 0) {
                        // Set before the threshold test, so a first cutout too small to need a
                        // margin also ends all later checks.
                        mHasUpdateInsetTop = true;
                        if (mStatusHeight == 0) {
                            mStatusHeight = CommonUtils.getStatusBarHeight(mContext);
                        }
                        if (top > mStatusHeight + CommonUtils.dp2px(mContext, 5.0F)) {
                            if (mLayout != null) {
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLayout.getLayoutParams();
                                layoutParams.setMargins(0, top, 0, 0);
                                mLayout.setLayoutParams(layoutParams);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.error(TAG, "onApplyWindowInsets update loading params error = " + e);
            }
        }
        return super.onApplyWindowInsets(windowInsets);
    }

    public int getFirstVisiblePosition() {
        // Returns 0 without a layout manager; with one, an empty list gives
        // RecyclerView.NO_POSITION (-1).
        if (mCardListView.getLayoutManager() != null) {
            return ((LinearLayoutManager) mCardListView.getLayoutManager()).findFirstVisibleItemPosition();
        }
        return 0;
    }

    public int getLastVisiblePosition() {
        if (mCardListView.getLayoutManager() != null) {
            return ((LinearLayoutManager) mCardListView.getLayoutManager()).findLastVisibleItemPosition();
        }
        return 0;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void onCardLoadFinish() {
        // Waits 500 ms before hiding the progress bar and binding this view to
        // JoviNotificationManager.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressBar();
                JoviNotificationManager.getInstance().bindView(HomeView.this);
            }
        }, 500L);
    }

    public void onMovingIn(boolean fromLauncher) {
        // A repeated moving-in call returns early, so the presenter and news manager see only real
        // transitions.
        if (mVisible) {
            LogUtils.debug(TAG, "onMovingIn already visible");
            return;
        }
        LogUtils.info(TAG, "onMovingIn fromHome:" + fromLauncher);
        mVisible = true;
        mPresenter.onMovingIn(fromLauncher);
        // isNewsVisible() tells the news manager whether the last adapter item, the news
        // container, is on screen at this moment.
        mNewsFlowManager.onMovingIn(isNewsVisible());
        // The jump-to-top exposure is reported again whenever the view becomes visible with the
        // button already shown.
        if (mJumpTopIv.getVisibility() == View.VISIBLE) {
            ReportManager.getInstance().reportJumpTopExposure(mEnterSrc == 1 ? 2 : 1);
        }
    }

    public void onMovingOut(boolean fromHome) {
        if (!mVisible) {
            LogUtils.debug(TAG, "onMovingOut already invisible");
            return;
        }
        LogUtils.info(TAG, "onMovingOut fromHome:" + fromHome);
        mVisible = false;
        mPresenter.onMovingOut(fromHome);
        mNewsFlowManager.onMovingOut();
        // Each real moving-out transition asks the window manager to trim memory once the
        // presenter and news manager have been told.
        releaseMemoryImpl();
    }

    public void onMovingStateChange(boolean isMovingIn, boolean fromLauncher) {
        // The presenter receives every state change, even a repeated one, before the guarded
        // onMovingIn or onMovingOut runs.
        mPresenter.onMovingStateChange(isMovingIn, fromLauncher);
        if (isMovingIn) {
            onMovingIn(fromLauncher);
        } else {
            onMovingOut(fromLauncher);
        }
    }

    private void releaseMemoryImpl() {
        try {
            // 20 and 40 match ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN and
            // TRIM_MEMORY_BACKGROUND; SDK levels above 33 use the lighter level.
            int level = Build.VERSION.SDK_INT > 33 ? 20 : 40;
            LogUtils.debug(TAG, "start release memory");
            // WindowManagerGlobal is not public API, so it is reached by reflection; any failure
            // is logged as a warning and otherwise ignored.
            Class<?> wmgClazz = Class.forName("android.view.WindowManagerGlobal");
            Method getInstanceMethod = wmgClazz.getDeclaredMethod("getInstance");
            Object wmgInstance = getInstanceMethod.invoke(null);

            Method trimMemoryMethod = wmgClazz.getDeclaredMethod("trimMemory", int.class);
            trimMemoryMethod.invoke(wmgInstance, level);
        } catch (Exception e) {
            LogUtils.warn(TAG, "release memory error", e);
        }
    }

    /**
     * Tracks scroll state for fling detection, card exposure, the jump-to-top button and pending
     * highlights, and updates the cached mFirstVisibleItem, mVisibleItemCount and mTotalItemCount.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        // The child most recently found at the edge the list is scrolling towards, and the
        // position it holds.
        View curView = null;
        // Last view reported as exposed; the same view is never reported twice in a row.
        View lastExposedView = null;
        int exposePosition = 0;

        // lastState and lastDy hold the previous scroll state and the last vertical delta, which
        // the fling-end check reads.
        int lastFirstPosition = 0;
        int lastState = RecyclerView.SCROLL_STATE_IDLE;
        int lastDy = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
             LogUtils.info(TAG, "listView onScrollStateChanged, scrollState: " + newState + ", isHardware: " + isHardwareAccelerated() + " ,mFirstVisibleItem:" + mFirstVisibleItem + " ,mTotalItemCount:" + mTotalItemCount + " mVisibleItemCount:" + mVisibleItemCount);
             // Dragging and settling both count as a fling; the return to idle is detected by the
             // flag flipping back.
             if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                 mIsFling = true;
             } else {
                 // The flag is read before it is cleared, so the scroll-stop work below runs once
                 // per move and not on repeated idle events.
                 boolean isFling = mIsFling;
                 mIsFling = false;
                 if (isFling) {
                     mPresenter.onScrollStop();
                     ReportDispatcher.reportCardExposure(mCardListView);
                     mNewsFlowManager.onCardListScrollStop();
                 }
             }
            // Reports reaching the bottom only while offline: for example, first 5 plus 3 visible
            // equals a total of 8.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mTotalItemCount > 0 && (mFirstVisibleItem + mVisibleItemCount) == mTotalItemCount  && !NetworkMonitor.getInstance().isNetworkConnected()) {
                ReportManager.getInstance().reportScrollToBottom(1, mEnterSrc == 1 ? 2 : 1);
            }
            // a fling that stopped at the top, or at the bottom without an expanded news flow
            if (lastState == RecyclerView.SCROLL_STATE_SETTLING && newState == RecyclerView.SCROLL_STATE_IDLE
                    && mHeaderLoadingView.getVisibility() != View.VISIBLE
                    && (lastDy < 0 && !mCardListView.canScrollVertically(-1)
                    || lastDy > 0 && !mCardListView.canScrollVertically(1)
                    && (!mNewsFlowManager.isNewsSwitchOpen() || mNewsFlowManager.isNewsFoldState()))) {
                // Clears the remembered direction so the next fling-end check starts fresh.
                lastDy = 0;
            }
            lastState = newState;
            // Completes a smoothMoveToPosition that had to scroll far: once idle, the target
            // should be on screen and the second call scrolls it to the top and highlights it.
            if (mShouldScrollToHighLight && newState == RecyclerView.SCROLL_STATE_IDLE) {
                mShouldScrollToHighLight = false;
                smoothMoveToPosition(mCardListView, mToPositionHighLight);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Kept for the fling-end check in onScrollStateChanged.
            lastDy = dy;

            int first = getFirstVisiblePosition();
            int lastVisibleItem = getLastVisiblePosition();
            // Inclusive count of visible items: first 2 and last 5 give 4.
            int visibleItemCount = lastVisibleItem - first + 1;
            int totalItemCount = mCardAdapter.getItemCount();

            // Receives the previous first position together with the new values, before the cache
            // below is updated.
            mNewsFlowManager.onCardListScroll(first, visibleItemCount, totalItemCount, mFirstVisibleItem, isVisible());

            if (first != mFirstVisibleItem || visibleItemCount != mVisibleItemCount) {
                // Scrolling up exposes the top child; scrolling down, or showing more items,
                // exposes the bottom child at index visibleItemCount - 1.
                if (first < mFirstVisibleItem) {
                    curView = mCardListView.getChildAt(0);
                    exposePosition = first;

                } else if (first > mFirstVisibleItem || visibleItemCount > mVisibleItemCount) {
                    curView = mCardListView.getChildAt(visibleItemCount - 1);
                    exposePosition = first + visibleItemCount - 1;
                }
            }
            if (mIsFling) {
                // During a fling the direction is inferred from the first position: larger means
                // down, smaller means up, equal leaves it unchanged.
                if (first > mFirstVisibleItem) {
                    mDownFling = true;
                } else if (first < mFirstVisibleItem) {
                    mDownFling = false;
                }
            }

            if (curView != null && (curView != lastExposedView)) {
                float precent = CommonUtils.getVisiblePercent(curView);
                // A card counts as exposed at 95% visibility; the view is remembered even while
                // hidden, so it is not reported later when the home becomes visible.
                if (precent >= 0.95f) {
                    if (mVisible) {
                        mPresenter.onCardExposed(exposePosition);
                    }
                    lastExposedView = curView;
                }
            }
            // The jump-to-top button is managed only when getPreinstallType() equals "vos" and the
            // home is visible.
            if (TextUtils.equals(CommonUtils.getPreinstallType(), "vos") && HomeView.this.isVisible()) {
                // Hidden for a position below 0, and at position 0 when no card exists yet or its
                // content layout is exposed; shown otherwise, with one exposure report each time
                // it goes from hidden to visible.
                if (first <= 0 && (first != 0 || mCydaViaCard == null || mCydaViaCard.isContentLayoutExposed())) {
                    mJumpTopIv.setVisibility(View.GONE);
                } else if (mJumpTopIv.getVisibility() != View.VISIBLE) {
                    mJumpTopIv.setVisibility(View.VISIBLE);
                    ReportManager.getInstance().reportJumpTopExposure(mEnterSrc == 1 ? 2 : 1);
                }
            }
            // The cache is updated only here at the end, so every check above compares against the
            // previous call's values.
            mFirstVisibleItem = first;
            mVisibleItemCount = visibleItemCount;
            mTotalItemCount = totalItemCount;
        }
    };
    

    public void onOrientationChange(int rotation) {
        if (mCardAdapter != null) {
            mCardAdapter.onOrientationChange(rotation);
        }
    }

    public void onNightModeChange(boolean isNightMode) {
        // Night mode picks black and day picks white; setNewsBackgroundColor turns that into a
        // colour resource.
        setNewsBackgroundColor(isNightMode ? Color.BLACK : Color.WHITE);
    }

    public void onFoldStateChange(boolean isScreenFolded) {
        if (mCardAdapter != null) {
            mCardAdapter.onFoldStateChange(isScreenFolded);
        }
    }

    @Override
    public void onRefresh() {
        LogUtils.debug(TAG, "onRefresh");
        ReportManager.getInstance().reportButtonClick(mContext.getString(R.string.report_pull_to_refresh), mEnterSrc == 1 ? 2 : 1);
        if (mRunnable != null) {
            mLayout.removeCallbacks(mRunnable);
        }
        if (NetworkMonitor.getInstance().isNetworkConnected()) {
            LogUtils.debug(TAG, "refreshCards");
            mPresenter.refreshCards(true);
        }
        if (mRunnable == null) {
            mRunnable = () -> mLayout.requestRefreshing(false);
        }
        mLayout.postDelayed(mRunnable, 1000);
    }

    private boolean isNewsCardExpose() {
        // True only when the last adapter item is on screen and the last attached child is at
        // least 95% visible.
        if (getLastVisiblePosition() == mCardAdapter.getItemCount() - 1) {
            return ReportDispatcher.isViewExposed(mCardListView.getChildAt(mCardListView.getChildCount() - 1), 0.95f);
        }
        return false;
    }

    private void foldNewsLayout(boolean withAnim) {
        if (withAnim) {
            mNewsFlowManager.foldNewsLayout(true);
        } else {
            mNewsFlowManager.foldNewsLayout(false);
        }
    }

    private void expandNewsLayout(boolean withAnim) {
        if (withAnim) {
            mNewsFlowManager.expandNewsLayout(true);
        } else {
            mNewsFlowManager.expandNewsLayout(false);
        }
    }

    /**
     * @param position 滑动的位置
     */
    public void scrollToPosition(int position) {
        // Out-of-range positions are ignored; the scroll runs after 300 ms.
        if (position >= 0 && position < mCardAdapter.getItemCount()) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCardListView.scrollToPosition(position);
                }
            }, 300);
        }
    }

    /**
     * 改变遮罩背景的透明度
     *
     * @param isTop   是否滑到了顶部
     * @param offset  滑动的偏移量
     * @param count   滑动的总数量
     */
    protected void changeAlpha(boolean isTop, int offset, int count) {
        if (mCoverLayout != null) {
            // A cover that is not showing is made visible first, unless the card list itself is
            // hidden.
            if (mCoverLayout.getVisibility() != View.VISIBLE && mCardListView.getVisibility() == View.VISIBLE) {
                mCoverLayout.setVisibility(View.VISIBLE);
            }
            if (isTop) {
                View itemView = findViewByPosition(count - 1);
                if (itemView == null) {
                    return;
                }
                // Distance of the last item, the news container, below the list's top padding.
                int top = itemView.getTop() - mCardListView.getPaddingTop();
                if (offset == count - 1) {
                    mCoverLayout.setAlpha(1.0f);
                } else if (offset <= count - 2 && top >= 0 && top < mNewsTitleViewHeight) {
                    float scale = 1.0f - top * 1.0f / mNewsTitleViewHeight;
                    mCoverLayout.setAlpha(scale);
                } else {
                    mCoverLayout.setAlpha(0);
                }
            } else {
                mCoverLayout.setAlpha(0);
            }
        }
    }

    /**
     * Returns null when there is no layout manager or the position is not laid out.
     */
    private View findViewByPosition(int position) {
        View view = null;
        if (mCardListView.getLayoutManager() != null) {
            view = mCardListView.getLayoutManager().findViewByPosition(position);
        }
        return view;
    }

    private void hideNewsTitle() {
        LogUtils.debug(TAG, "hide news title");
        mNewsFlowManager.hideNewsTitle();

    }

    /**
     * Cancelling a running animator calls its onAnimationEnd, so cancelling an earlier hide sets
     * the bar GONE; the new hide then runs from the current translation to minus the measured
     * height over 300 ms.
     */
    private void hideNewsLayoutTitle() {
        if (mNewsLayoutTitle == null) {
            return;
        }
        if (mNewsLayoutTitleAnimator != null && mNewsLayoutTitleAnimator.isRunning()) {
            mNewsLayoutTitleAnimator.cancel();
        }
        int height = mNewsLayoutTitle.getMeasuredHeight();
        float translationY = mNewsLayoutTitle.getTranslationY();
        mNewsLayoutTitleAnimator = ObjectAnimator.ofFloat(mNewsLayoutTitle, "translationY", translationY, -height);
        mNewsLayoutTitleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mNewsLayoutTitle.setVisibility(View.GONE);
            }

        });
        mNewsLayoutTitleAnimator.setDuration(300);
        mNewsLayoutTitleAnimator.start();
    }

    private void showNewsTitle() {
        LogUtils.debug(TAG, "showNewsTitle");
        mNewsFlowManager.showNewsTitle();
    }

    /**
     * Cancelling a running hide makes the bar GONE through its listener, so the visibility check
     * below then restarts the show from the bar's current offset.
     */
    private void showNewsLayoutTitle() {
        if (mNewsLayoutTitle == null) {
            return;
        }
        if (mNewsLayoutTitleAnimator != null && mNewsLayoutTitleAnimator.isRunning()) {
            mNewsLayoutTitleAnimator.cancel();
        }
        if (mNewsLayoutTitle.getVisibility() != View.VISIBLE) {
            mNewsLayoutTitle.setVisibility(View.VISIBLE);
            float translationY = mNewsLayoutTitle.getTranslationY();
            LogUtils.debug(TAG, "translationY:" + translationY);
            // A zero offset while not visible means the bar was never slid out; it is measured
            // unconstrained and slides in from above, for example from -80 to 0 for an 80px bar.
            if (translationY == 0) {
                int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                mNewsLayoutTitle.measure(width, height);
                translationY = -mNewsLayoutTitle.getMeasuredHeight();
            }
            mNewsLayoutTitleAnimator = ObjectAnimator.ofFloat(mNewsLayoutTitle, "translationY", translationY, 0);
            mNewsLayoutTitleAnimator.setDuration(300);
            mNewsLayoutTitleAnimator.start();
        }
    }

    private void hideToolsLayout() {
        if (mNewsToolLayout != null) {
            mNewsToolLayout.setVisibility(GONE);
        }
    }

    private void showToolsLayout() {
        if (mNewsToolLayout != null) {
            mNewsToolLayout.setVisibility(VISIBLE);
        }
    }

    public boolean isNewsVisible() {
        // The news container is the last adapter item, so being on screen means the last visible
        // position equals the last index.
        boolean isLastItem = getLastVisiblePosition() == mCardAdapter.getItemCount() - 1;
        return isLastItem;

    }

    /**
     * Posted so the load starts after onFinishInflate has returned and the view is wired; the
     * progress bar is hidden first.
     */
    private void startLoad() {
        post(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(GONE);
                mPresenter.loadCards();
            }
        });
    }

    /**
     * 滚到新闻位置
     */
    public void scrollToNews() {
        // Targets one past the last index and, after 500 ms, scrolls again if the first visible
        // position is still before the last item.
        mCardListView.smoothScrollToPosition(mCardAdapter.getItemCount());
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getFirstVisiblePosition() < mCardAdapter.getItemCount() - 1) {
                    mCardListView.smoothScrollToPosition(mCardAdapter.getItemCount());
                }
            }
        }, 500);
    }

    public void setNewsBackgroundColor(int color) {
        LogUtils.debug(TAG, "setNewsBackgroundColor color: " + color);
        if (mCoverLayout != null) {
            // Only Color.WHITE selects the white resource; every other value selects the night
            // news background.
            mCoverLayout.setBackgroundResource(color == Color.WHITE ? R.color.white_color : R.color.news_bg_night_color);
        }
    }

    private void showNewsLanguageChooseDialog() {
        Resources r = mContext.getResources();
        String title = r.getString(R.string.news_language_choose_dialog_title);
        String negativeBtnText = r.getString(R.string.privacy_dialog_cancel_text);
        String positiveBtnText = r.getString(R.string.privacy_dialog_confirm_text);
        // The dialog is described by a DialogInfo and shown by a separate transparent activity;
        // the entry source is 1 for an Activity-backed context and 0 otherwise.
        DialogInfo dialogInfo = new DialogInfo(6);
        dialogInfo.setDialogTitle(title);
        dialogInfo.setNegativeStr(negativeBtnText);
        dialogInfo.setPositiveStr(positiveBtnText);
        dialogInfo.setEnterSrc(isFromHome(mContext) ? 1 : 0);
        try {
            Intent intent = new Intent();
            intent.putExtra("dialoginfo", dialogInfo);
            intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.ui.TransparentDialogActivity");
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity;
            // CLEAR_TASK is added with it.
            if (!(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            mContext.startActivity(intent);
        } catch (Exception e) {
            LogUtils.warn(TAG, "jumpToTransparentDialogActivity: error ", e);
        }
    }

    public void dealNewsLanguagePositiveBtnClicked() {
        // Posts a confirm event on the bus, then reloads the news so the chosen language takes
        // effect.
        MessageBus.getDefault().post(new ConfirmEvent("confirm"));
        mNewsFlowManager.refreshNewsDataByClick();
    }

    @Override
    public void highLight() {
        // The presenter returns a list position; a negative value means there is nothing to
        // highlight.
        int cardType = mPresenter.getHighLightPosition();
        if (cardType >= 0) {
            smoothMoveToPosition(mCardListView, cardType);
        }
    }

    /**
     * Three cases by where the target lies: above the visible range it scrolls there and
     * highlights; inside it, for example first 3, last 7 and target 5, child index 2 is scrolled
     * until its top sits at the status bar height, then highlighted; below it, the scroll starts
     * after 100 ms and the idle handler in mOnScrollListener calls this again to finish.
     */
    public void smoothMoveToPosition(final RecyclerView recyclerView, int position) {
        // 第一个可见位置
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 跳到需要置顶位置
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 在中间位置则将将要移动的位置滚动到最上面，将需要置顶的位置减去第一个可见位置得到index，可以直接滚动显示在最前面
            int movePosition = position - firstItem;
            // Guards against a child index outside the attached children, which would make
            // getChildAt return null.
            if (movePosition < 0 || movePosition >= recyclerView.getChildCount()) {
                return;
            }
            int top = recyclerView.getChildAt(movePosition).getTop();
            int topPopup = CommonUtils.getStatusBarHeight(getContext());
            recyclerView.smoothScrollBy(0, top - topPopup);
        } else {
            // 在最后可见位置之后：先滚过去，停止后再次定位并高亮
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(position);
                    mToPositionHighLight = position;
                    mShouldScrollToHighLight = true;
                }
            }, 100);

            return;
        }
        // Reached only in the first two cases; the third case highlights on the retry.
        highLightView(position);

    }

    /**
     * 卡片高亮
     * @param position
     */
    private void highLightView(int position) {
        // Waits 800 ms so a running smooth scroll can settle before the view is found. The view is
        // used if it is a card; otherwise only its first child is checked once, and nothing is
        // highlighted if that is not a card either.
        mCardListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = findViewByPosition(position);
                if (view == null) {
                    return;
                }
                while (!(view instanceof AbstractCardFrameLayoutView)) {
                    if (view instanceof ViewGroup) {
                        view = ((ViewGroup) view).getChildAt(0);
                    } else {
                        view = null;
                    }
                    if (!(view instanceof AbstractCardFrameLayoutView)) {
                        view = null;
                    }
                    break;
                }
                if (view != null) {
                    // A card with no background gets card_bg before DorroRiaAnim.startHighLight
                    // runs.
                    if (view.getBackground() == null) {
                        view.setBackgroundResource(R.color.card_bg);
                    }
                    DorroRiaAnim.startHighLight(view, HomeView.this);
                }
            }
        }, 800);
    }

    public boolean isFling() {
        return mIsFling;
    }

    /**
     *
     * @param hasNew true 有更新 false 无更新
     * @param text 需要显示的文本信息
     */
    public void showUpdateReddot(boolean hasNew, String text) {
        LogUtils.debug(TAG,"hasNew:"+hasNew+"  --  bubbleText:"+text);
        // Nothing is shown before the adapter has created the overlay switch view.
        if (mOverlaySwitchView != null) {
            mOverlaySwitchView.updateNewState(hasNew,text);
        }
    }

    public void toNewsFeed(boolean expand) {
        // Does nothing when news is disabled; otherwise it marks the headline present and turns
        // the news switch on if it is off, storing 0 as its setting.
        if (!CommonUtils.isNewsEnabled(mContext)) {
            return;
        }
        mPresenter.updateHeadlineState(true);
        if (!mNewsFlowManager.isNewsSwitchOpen()) {
            CommonUtils.putSettingsInt(mContext, "news_switch_state", 0);
            mNewsFlowManager.updateNewsSwitchState(true);
        }
        if (expand) {
            // Expands without animation so the layout is final before the scroll posted 500 ms
            // later.
            expandNewsLayout(false);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToNews();
            }
        }, 500);
    }
}
