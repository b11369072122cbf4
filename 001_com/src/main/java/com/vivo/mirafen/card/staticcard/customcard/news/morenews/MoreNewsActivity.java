/*
 * Shows a two-page news screen: a ViewPager2 whose page 0 holds a fragment of type 1 (selected)
 * and page 1 a fragment of type 2 (recommend), with a tab bar and a blurred toolbar above it.
 * Fragments are found through MoreNewsViewModel, keyed by fragment type rather than page index,
 * and only read from it here. Refresh requests from the floating button, tab reselection, the
 * toolbar title and event-bus messages are all sent to the current page's fragment. onCreate
 * builds the toolbar, then the tabs and pager, then the pager snap, because each step uses views
 * found by the one before; the view model is created last, so tab listeners check it for null.
 */
package com.vivo.mirafen.card.staticcard.customcard.news.morenews;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.VivoPagerSnapHelper;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.button.VShadowLayout;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.TabBlurAnimator;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.torviria.widget.tabs.internal.TabMediator;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.ActionBarActivity;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.SystemUIUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.message.ClickRefreshNewsMessage;
import com.vivo.mirafen.news.message.OnActivityDestroyMessage;
import com.vivo.mirafen.news.utils.NewsBackgroundButtonUtils;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.util.BlurStyleHelper;
import com.vivo.mirafen.ktx.ActivityTopKtKt;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout3;

import app.log.AppLog;

import eventbus.EventBus2;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * As a ScrollBlurListener it receives scroll-derived alpha values, which drive the toolbar blur in
 * onScrollTopCalculated.
 */
public class MoreNewsActivity extends ActionBarActivity implements ScrollBlurListener {

    private static final String TAG = "MoreNewsActivity";
    private VBlurLinearLayout blurLayout;
    private VShadowLayout shadowLayout;
    private VTabLayout tabLayout;
    private ViewPager2 viewPager;
    /**
     * Runs deferred fragment calls on the main thread; onDestroy clears everything still queued.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TabMediator tabLayoutMediator;
    private MoreNewsPagerAdapter pagerAdapter;
    private MoreNewsViewModel viewModel;
    /**
     * Stays -1 until the first onResume, then marks the start of each visible period measured in
     * onPause.
     */
    private long resumeTimeMs = -1;
    /**
     * Created at the start of onCreate, attached to toolbar, tabs and pager in initTabsAndPager,
     * and detached in onDestroy.
     */
    private TabBlurAnimator pageHelper;

    public VBlurLinearLayout getTopBlurViewGroup() {
        return blurLayout;
    }

    @Override
    protected boolean isNeedActionbar() {
        return false;
    }

    public TabBlurAnimator getPageHelper() {
        return pageHelper;
    }

    /**
     * Maps page index to fragment type through fragmentTypes, so page 0 gives type 1 and page 1
     * gives type 2; a position outside 0..1 throws ArrayIndexOutOfBoundsException.
     */
    static class MoreNewsPagerAdapter extends FragmentStateAdapter {

        // fragment types per page: 1 for the selected tab, 2 for the recommend tab
        private int[] fragmentTypes = { 1, 2 };

        public MoreNewsPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return MoreNewsFragment.newInstance(getFragmentType(position));
        }

        @Override
        public int getItemCount() {
            return fragmentTypes.length;
        }

        public int getFragmentType(int position) {
            return fragmentTypes[position];
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must exist before initTabsAndPager calls attach on it.
        pageHelper = new TabBlurAnimator(this);
        SystemUIUtils.setStatusBarAndNavigationBar(this);
        super.onCreate(savedInstanceState);
        SystemUIUtils.updateStatusBar(this);
        setContentView(R.layout.activity_more_news);
        AppLog.debugLegacy(TAG, "onCreate");
        // Checking first means the activity is never registered twice on the bus.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
        NightModeManager.getInstance().updateNightModeState(true);
        // Any exception while reading the autoplay extra is logged, and the player manager's
        // autoplay setting stays as it was.
        try {
            if (getIntent().hasExtra("autoplay")) {
                boolean autoPlay = getIntent().getBooleanExtra("autoplay", false);
                VideoPlayerManager.getInstance().setIsAutoPlay(autoPlay);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "onCreate intent error = ", e);
        }
        initToolbar();
        initTabsAndPager();
        initViewPagerAnim();
        // Assigned after the listeners are installed, so any listener that fires earlier sees
        // viewModel as null.
        viewModel = new ViewModelProvider(this).get(MoreNewsViewModel.class);
    }

    private void initToolbar() {
        ViewGroup vToolbarRootView = findViewById(R.id.toolbar_rootview);
        blurLayout = findViewById(R.id.vtoolbar_blur);
        VToolbar vToolbar = findViewById(R.id.toolbar_id);
        vToolbar.setVisibility(View.VISIBLE);
        vToolbar.setTitle(getString(R.string.more_news));
        vToolbar.setNavigationIcon(3859);
        vToolbar.setNavigationOnClickListener(this::onBackClicked);
        // The OS toolbar background is used only when blur is unavailable on this device.
        vToolbar.setUseVToolbarOSBackground(!VBlurUtils.isBlurAvailable(this));
        setToolbarStatusBarHeight(vToolbar);
        setToolbarNavBarHeight(vToolbarRootView, false);
        BlurStyleHelper.INSTANCE.applyDividerStyle(findViewById(com.vivo.adsdk.R.id.view_line));
        // The toolbar blur starts fully transparent until scroll callbacks raise it, and
        // bringToFront keeps it drawn above the pager.
        blurLayout.setBlurAlpha(0f);
        blurLayout.bringToFront();
        vToolbar.setOnTitleClickListener(this::onTitleClicked);
    }

    private void initViewPagerAnim() {
        NestedScrollLayout3 nestedScrollLayout = findViewById(R.id.nested_scroll_parent_layout);
        nestedScrollLayout.setIsDisplacement(false);
        nestedScrollLayout.setIsViewPager(true);
        // ViewPager2's first child is its internal RecyclerView; the snap helper is attached only
        // when that holds.
        View child = viewPager.getChildAt(0);
        if (child instanceof RecyclerView) {
            VivoPagerSnapHelper snapHelper = new VivoPagerSnapHelper();
            snapHelper.attachToRecyclerView((RecyclerView) child);
            nestedScrollLayout.setVivoPagerSnapHelper(snapHelper);
        }
    }

    private MoreNewsFragment getCurrentFragment() {
        // Turns the current page index into its fragment type and looks that type up, e.g. page 1
        // gives type 2; returns null if no fragment has been stored under that type.
        return viewModel.getFragment(pagerAdapter.getFragmentType(viewPager.getCurrentItem()));
    }

    private MoreNewsFragment getRecommendFragment() {
        return viewModel.getFragment(2);
    }

    private void initShadowButton() {
        shadowLayout = findViewById(R.id.shadow_layout);
        ImageView imageView = findViewById(R.id.vbutton_shadow_bottom_img);
        ImageView imageViewTop = findViewById(R.id.vbutton_shadow_top_img);
        // The top image is picked from the night-mode state once, when the button is set up.
        if (NightModeManager.getInstance().isNightMode()) {
            imageViewTop.setImageResource(R.drawable.morenews_loading);
        } else {
            imageViewTop.setImageResource(R.drawable.morenews_loading_black);
        }

        imageView.setImageResource(R.drawable.shape_bg_blue_planet);
        imageView.setColorFilter(NewsBackgroundButtonUtils.getSystemColor(getApplicationContext()));
        shadowLayout.setOnClickListener(new VShadowLayout.OnClickListener() {
            @Override
            public void clickUp() {
                // Both a touch click and an accessibility click send refresh code 2 with the
                // button as the source view.
                getCurrentFragment().refreshNews(2, shadowLayout);
            }
        });
        shadowLayout.setClickable(true);
        shadowLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Announced to accessibility services as a Button, not as a plain layout.
                info.setClassName(Button.class.getName());
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    getCurrentFragment().refreshNews(2, shadowLayout);
                }
                // super still runs after the refresh, so default click handling and the return
                // value are kept.
                return super.performAccessibilityAction(host, action, args);
            }
        });
    }

    private void initTabsAndPager() {
        AppLog.debugLegacy(TAG, "initViews: ");
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setFontScaleLevel(5);
        tabLayout.bringToFront();
        tabLayout.setTabMode(1);
        tabLayout.setIndicatorColor(NewsBackgroundButtonUtils.getSystemColor(this));
        tabLayout.addOnTabSelectedListener(new VTabLayoutInternal.TabSelectedListener() {
            @Override
            public void onTabSelected(VTabLayoutInternal.Tab tab) {
                // Choosing tab 0 pauses the recommend fragment's video; any other tab resumes it
                // with false; skipped while the view model or that fragment is missing.
                if (viewModel != null && getRecommendFragment() != null) {
                    if (tab.getPosition() == 0) {
                        getRecommendFragment().pauseVideoPlayback();
                    } else {
                        getRecommendFragment().resumeVideoPlayback(false);
                    }
                }
                if (viewModel != null && pagerAdapter != null && viewPager != null) {
                    // Stores the fragment type, not the tab index, so selecting page 1 stores 2.
                    viewModel.setCurrentPosition(pagerAdapter.getFragmentType(viewPager.getCurrentItem()));
                }
            }

            @Override
            public void onTabUnselected(VTabLayoutInternal.Tab tab) {
            }

            @Override
            public void onTabReselected(VTabLayoutInternal.Tab tab) {
                // Tapping the already-selected tab refreshes the current fragment with code 4 on
                // the first tab and 5 on the other.
                if (tab.getPosition() == 0) {
                    getCurrentFragment().refreshNews(4, tabLayout);
                } else {
                    getCurrentFragment().refreshNews(5, tabLayout);
                }
            }
        });
        viewPager = findViewById(R.id.morenews_viewpager);
        pagerAdapter = new MoreNewsPagerAdapter(getSupportFragmentManager(), getLifecycle());
        viewPager.setAdapter(pagerAdapter);
        final String[] titles = new String[] {getString(R.string.news_select), getString(R.string.news_recommend)};
        // One material alpha per tab, all starting at zero: two tabs give [0.0, 0.0].
        ArrayList<Float> materialAlphas = new ArrayList<>(Collections.nCopies(titles.length, 0F));
        // Needs blurLayout from initToolbar and the pager created just above, which is why
        // initToolbar runs first.
        pageHelper.attach(blurLayout, tabLayout, viewPager, materialAlphas);
        tabLayoutMediator = new TabMediator(tabLayout, viewPager, new TabMediator.ConfigureTabStrategy() {
                @Override
                public void onConfigureTab(@NonNull VTabLayoutInternal.Tab tab, int position) {
                    // Tab titles come from titles by position, so the titles array must have as
                    // many entries as the adapter has pages.
                    tabLayout.onConfigureTab(tab, titles[position]);
                }
            });
        // Attached after the adapter is set, so the mediator can build one tab per page.
        tabLayoutMediator.attach();
        initShadowButton();
    }

    private void onBackClicked(View view) {
        finish();
    }


    /**
     * Resumes the fragment's temporarily held video only when the shared player is destroyed and
     * this activity is on top.
     */
    private void resumeFragmentIfPlayerDestroyed(MoreNewsFragment moreNewsFragment) {
        //AssistPlayer播放器销毁时，直接恢复原来的播放
        if (AssistPlayer.get().isDestroyed() && ActivityTopKtKt.isActivityOnTop(this)) {
            AppLog.debugLegacy(TAG, "Player is destroyed in feed.");
            moreNewsFragment.resumeTempPlayingVideo();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Releases the shared video view whenever the activity finishes, including through the
        // toolbar back button.
        VideoPlayerManager.getInstance().releaseVideoView(null);
    }

    @Override
    public void onScrollTopCalculated(float alpha) {
        // While the pager is settling after a swipe, incoming alpha values are ignored and the
        // toolbar blur keeps its current value.
        if (viewPager != null && viewPager.getScrollState() == ViewPager2.SCROLL_STATE_SETTLING) {
            AppLog.debugLegacy(TAG + "_blur", "viewpager isscroolling,do not set alpha");
            return;
        }
        if (blurLayout != null) {
            blurLayout.setBlurAlpha(alpha);
            // The same alpha sets both the blur strength and the default material alpha of the
            // toolbar.
            VBlurUtils.setMaterialAlphaDefault(blurLayout, alpha);
        }
    }

    @Override
    public void onScrollBottomCalculated(float alpha) {
    }

    /**
     * Scoped to the activity by ViewModelProvider, so the type-to-fragment map and current type
     * outlive configuration changes.
     */
    public static class MoreNewsViewModel extends ViewModel {
        /**
         * Keyed by fragment type (1 or 2); putFragment with an existing type replaces the earlier
         * fragment.
         */
        SparseArray<MoreNewsFragment> fragments = new SparseArray<>();

        public MoreNewsFragment getFragment(int type) {
            return fragments.get(type);
        }

        /**
         * Despite its name this holds a fragment type, as set from the tab listener.
         */
        private int currentPosition;

        public int getCurrentPosition() {
            return currentPosition;
        }

        public void putFragment(int type, MoreNewsFragment fragment) {
            fragments.put(type, fragment);
        }

        public void setCurrentPosition(int type) {
            this.currentPosition = type;
        }
    }

    private void onTitleClicked(View view) {
        getCurrentFragment().clearAdapterScrollState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityDestroy(OnActivityDestroyMessage message) {
        // Acts only when the destroyed page is the video feed activity and a video is still
        // playing; otherwise the message is ignored.
        if (viewModel == null || message == null || !TextUtils.equals(message.page, "com.vivo.mirafen.news.videofeed.VideoFeedActivity")
                || !VideoPlayerManager.getInstance().isPlaying()) {
            return;
        }
        MoreNewsFragment recommendFragment = getRecommendFragment();
        if (recommendFragment != null) {
            AppLog.debugLegacy(TAG, "Back to more news from feed.");
            // Posting lets the player-destroyed check run after the current bus dispatch;
            // onDestroy drops it if still pending.
            mainHandler.post(() -> resumeFragmentIfPlayerDestroyed(recommendFragment));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickRefreshNewsMessage(ClickRefreshNewsMessage message) {
        // Type 1 refreshes the current fragment with code 3 and no source view; type 2 loads more
        // only when the current fragment reports few items.
        if (message.getType() == 1) {
            getCurrentFragment().refreshNews(3, null);
        } else if (message.getType() == 2 && getCurrentFragment().isFewItems()) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The current fragment is looked up again when the 300 ms delay ends, so a
                    // page change in the meantime targets the new page.
                    getCurrentFragment().loadMoreNews(1);
                }
            }, 300L);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.debugLegacy(TAG, "onDestroy: ");
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
        // Detaching the animator and clearing the handler stops any queued resume or load-more
        // from touching fragments after destroy.
        pageHelper.detach(viewPager);
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        String.valueOf(resumeTimeMs);
        // Time visible since the last resume, e.g. resumed at 10,000 ms and paused at 12,500 ms
        // reports 2,500 ms.
        long resumeTimeCost = SystemClock.elapsedRealtime() - resumeTimeMs;
        VivoDataReporter.getInstance().reportEventWithDuration(0, "00062|035", null, resumeTimeCost);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // elapsedRealtime is monotonic, so wall-clock changes do not distort the measured
        // duration.
        resumeTimeMs = SystemClock.elapsedRealtime();
    }
}
