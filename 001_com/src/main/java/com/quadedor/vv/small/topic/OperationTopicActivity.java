/*
 * Shows one topic's detail page: a header with cover, title, play count, description and optional
 * tag chips, above either a pager of tab fragments or a single video list. initData asks the
 * UgcTopicDataLoader for the topic detail, and onTopicDetailLoaded binds the header and then picks
 * the tabbed or single-list layout from the response. In single-list mode the loader's page
 * results come back through onDataLoaded, onDataEmpty and onDataFailed. Those callbacks share
 * videoList, hasMore and loadMoreWrapper, and the list is mirrored into VideoCacheManager under
 * topicId. App bar offset listeners fade the toolbar and toggle dividers as the header collapses,
 * while lifecycle callbacks track stay time, exposure and like-state updates.
 */
package com.quadedor.vv.small.topic;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.player.progress.PlayerProgressManager;
import com.quadedor.vv.baselibrary.config.KxkCommonConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.ui.view.ErrorPage;
import com.quadedor.vv.baselibrary.ui.view.ExpandableTextView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonGridLayoutManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeCallback;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.LayoutCallback;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.view.CommonVToolbar;
import com.quadedor.vv.baselibrary.view.os.CommonVBlankView;
import com.quadedor.vv.baselibrary.view.os.CommonVDivider;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.model.Cover;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.storage.VisionTopicTag;
import com.quadedor.vv.online.widget.CommonTabsScrollView;
import com.quadedor.vv.online.widget.UgcUploaderAppBarLayoutBehavior;
import com.quadedor.vv.online.widget.recyclerview.OnlineVideoRecyclerView;
import com.quadedor.vv.report.trace.PageTracer;
import com.quadedor.vv.report.trace.SlideTracer;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.manager.VideoCacheManager;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;
import com.quadedor.vv.small.topic.view.ExploreDecoration;
import com.quadedor.vv.small.topic.view.OperationTopicItemDecoration;
import com.quadedor.vv.small.topic.view.VisionTopicItemDecoration;
import com.quadedor.vv.small.topic.view.VisionTopicTagsAdapter;
import com.quadedor.vv.small.utils.SmallVideoListUtils;
import com.quadedor.vv.small.utils.ShareCacheManager;
import com.quadedor.vv.small.videocontainer.secondary.base.DataCallBack;
import com.quadedor.vv.small.videocontainer.secondary.base.SecondaryPlayStateHolder;
import com.quadedor.vv.small.videocontainer.secondary.topic.VideoTopicDetailOutput;
import com.torviria.core.utils.VViewUtils;
import com.torviria.vbaseres.token.SymbolType;

import com.quadedor.news.base.utils.AccessibilityUtils2;
import utils.TextViewUtils;
import utils.ViewUtils;
import util.FoldScreenUtils;
import com.quadedor.news.base.utils.NumberFormatUtils;
import util.ThemeIconUtils;
import utils.CastUtils;
import utils.ViewHelper;
import utils.ResourceUtils;
import utils.ListUtils;
import util.InsetsUtils;
import util.BlankAnimResources;
import utils.StatusBarUtils;
import utils.StringUtils2;
import com.quadedor.news.base.utils.ToastUtils;
import utils.ViewUtils2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import provider.ContextProvider;
import imageloader.ImageOptions;

import like.LikeRefreshEvent;
import log.Logger;
import report.TopicReporter;
import imageloader.ImageLoadManager;
import imagespan.CenterImageSpan;
import preload.PreloadManager;
import topicdetail.TopicDetailCallback;
import listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the loader's detail and list callback, the tag adapter's click listener and the expose
 * adapter's callback, so the loader and adapters drive most of its state changes.
 */
public class OperationTopicActivity extends BaseActivity
        implements TopicDetailCallback, ExposeCallback<OnlineVideo>, TopicTagListener,
        DataCallBack<SmallRecommendVideoListOutput> {
    private static final String TAG = "OperationTopicActivity";

    private int toolbarHeight = ResourceUtils.dp2px(60f);
    /**
     * Launch type read from the intent; only the value 10 matters here, and it makes detail
     * requests carry videoId.
     */
    private int type;

    private String videoId;
    /**
     * Video ids already reported as exposed, kept for the life of the activity so each id is
     * reported once; lookups scan the whole list.
     */
    private final List<String> exposedVideoIds = new ArrayList<>();

    /**
     * 主题id
     */
    private String topicId = "";

    /**
     * Index of the last clicked video, with -1 meaning none; set in onItemClick and reset when a
     * tag is chosen.
     */
    private int selectedIndex = -1;

    /**
     * Nothing in this class assigns any other value, so every report and fragment built here
     * receives false.
     */
    private boolean fromSearch;
    {
        fromSearch = false;
    }

    private RelativeLayout topicBackLayout;

    private LinearLayout topicInfoLayout;

    /**
     * Created in initData; it must exist before onErrorRefresh, onLoadMore or a tag click can run,
     * since those calls do not check it for null.
     */
    private UgcTopicDataLoader dataLoader;

    private View immersiveLoadingLayout;

    private View topicNoDataView;

    private RecyclerView tagRecyclerView;

    private CommonVDivider dividerView;

    private VisionTopicTagsAdapter tagsAdapter;

    /**
     * Tags shown in the chip row, with the synthetic "all" tag at index 0; onClick indexes this
     * list by adapter position, so the two must stay in the same order.
     */
    private List<VisionTopicTag> tags;
    /**
     * Whether the server reported more pages; onLoadMore reads it to choose between requesting a
     * page and showing the no-more footer.
     */
    private boolean hasMore;
    /**
     * Set from typeTagShow == 1; it only controls whether the tag row is made visible, as the
     * adapter is filled either way.
     */
    private boolean hasTypeTag;
    private CommonVNetErrorPageView networkErrorView;
    /**
     * Kept so onDestroy can remove the posted cover load if it has not run yet.
     */
    private Runnable coverLoadTask;
    /**
     * Memory and disk caching, with the empty-content shape used both as placeholder and as error
     * image.
     */
    private final ImageOptions imageOptions = new ImageOptions.Builder().cacheInMemory(true).
            placeholder(R.drawable.explore_empty_content_shape)
            .errorImage(R.drawable.explore_empty_content_shape).
                    cacheOnDisk(true).build();
    private View contentLayout;
    private AppBarLayout appBarLayout;
    private CommonVBlankView loadingView;
    private TextView titleView;
    private ImageView coverView;
    private ExpandableTextView descriptionView;
    private TextView playCountView;
    private View dividerTab;

    private RelativeLayout singlePagerContainer;
    private RelativeLayout viewPagerContainer;

    private CommonTabsScrollView tabsScrollView;
    private ViewPager viewPager;
    private final List<String> tabTitles = new ArrayList<>();
    private final List<Fragment> tabFragments = new ArrayList<>();
    /**
     * True when the detail's showType is 2, giving a two-column staggered list; otherwise a
     * three-column grid. Reports encode it as "1" or "2".
     */
    private boolean isStaggeredLayout;
    private CommonVToolbar toolbar;
    private UgcUploaderAppBarLayoutBehavior appBarBehavior;

    /**
     * Mirror of the items handed to loadMoreWrapper; it is what gets cached under topicId and what
     * decides whether the empty view appears.
     */
    private final List<OnlineVideo> videoList = new ArrayList<>();
    private OnlineVideoRecyclerView videoRecyclerView;
    private DefaultLoadMoreWrapper loadMoreWrapper;
    /**
     * Ticks once per second while resumed; created in onResume and cancelled in onPause.
     */
    private Timer pageTimer;
    /**
     * Incremented on the timer's own thread and read and reset in onPause.
     */
    private long stayedSeconds;
    private String hostEntrance;

    /**
     * Re-reads the title colour resource, so after a configuration change such as a night-mode
     * switch the toolbar picks up the colour for the new configuration.
     */
    private void updateToolbarTitleColor() {
        if (toolbar != null) {
            // 获取默认的标题颜色
            int titleColor = ResourceUtils.getColor(R.color.kxk_sdk_relate_video_top_title_color);
            toolbar.setTitleTextColor(titleColor);
        }
    }

    /**
     * Measures where the toolbar's bottom edge sits on screen and passes it to the shared return
     * animation, which calls back to decide on collapse and to drive the toolbar alpha.
     */
    private void applyToolbarAlpha(View mItemView, int position) {
        Rect rect = new Rect();
        toolbar.getGlobalVisibleRect(rect);
        int toolbarBottom = rect.bottom;
        ShareCacheManager.startReturnAnimation(mItemView, videoRecyclerView,
                appBarLayout, toolbarBottom, 0, new ShareCacheManager.OffsetListener() {
                    @Override
                    public boolean shouldCollapse(int index) {
                        // The index argument is ignored and the captured position decides: in
                        // staggered mode positions 0–1 (the first row of two) keep the header, and
                        // in grid mode positions 0–2 (the first row of three) do.
                        return isStaggeredLayout ? !(position < 2) : !(position < 3);
                    }

                    @Override
                    public void onAlphaChanged(float percent, int direction) {
                        // Alpha is the animation percent times 2.8, so a percent of 0.25 gives
                        // 0.7.
                        toolbar.setAlpha(percent * 2.8F);
                    }
                });
    }

    /**
     * loadType 2 appends a page and loadType 0 replaces the list; any other type only refreshes
     * hasMore and the cache. Empty input returns before hasMore is touched, so the previous value
     * stands.
     */
    private void updateVideoList(List<OnlineVideo> allVideos, int loadType, boolean hasMoreData) {
        if (ListUtils.isEmpty(allVideos)) {
            return;
        }
        if (loadType == 2) {
            // Items already in videoList are filtered out so a repeated page cannot duplicate
            // rows.
            List<OnlineVideo> additionalVideos = SmallVideoListUtils.filterDuplicates(this.videoList, allVideos);
            if (null != loadMoreWrapper) {
                this.videoList.addAll(additionalVideos);
                // Starts one before the wrapper's current count, so with a count of 21 the range
                // starts at 20; an empty wrapper starts at 0.
                int startIndex = loadMoreWrapper.getItemCount() > 0 ? loadMoreWrapper.getItemCount() - 1 : 0;
                loadMoreWrapper.appendData(additionalVideos);
                int endIndex = loadMoreWrapper.getItemCount() - 1;
                loadMoreWrapper.notifyItemRangeChanged(startIndex, endIndex);
            }
        } else if (loadType == 0) {
            this.videoList.clear();
            this.videoList.addAll(allVideos);
            if (null != loadMoreWrapper) {
                loadMoreWrapper.resetData(this.videoList);
            }
            // Any pending expose task is removed first so only one stays queued; a fresh list
            // schedules it one second later.
            videoRecyclerView.removeCallbacks(exposeRunnable);
            videoRecyclerView.postDelayed(exposeRunnable, 1000);
        }
        hasMore = hasMoreData;
        // The cache is keyed by topicId and is cleared for that key in onDestroy.
        VideoCacheManager.getInstance().setHasMore(this.hasMore, topicId);
        VideoCacheManager.getInstance().putVideos(topicId, this.videoList);
    }

    /**
     * Stamps every non-null video with pageFrom 24; null lists and null entries are skipped.
     */
    private void markPageFrom(List<OnlineVideo> videos) {
        if (videos == null) {
            return;
        }
        for (OnlineVideo video : videos) {
            if (video != null) {
                video.pageFrom = 24;
            }
        }
    }

    /**
     * Each of these three state methods sets every overlay it touches so that exactly one of
     * content, loading or empty is visible afterwards.
     */
    private void showTopicContent() {
        showContent();
        ViewUtils2.setVisibility(immersiveLoadingLayout, View.GONE);
        ViewUtils2.setVisibility(topicNoDataView, View.GONE);
        ViewUtils2.setVisibility(contentLayout, View.VISIBLE);
        ViewUtils2.setVisibility(loadingView, View.GONE);
        ViewUtils2.setVisibility(networkErrorView, View.GONE);
    }

    private void showLoadingState() {
        showContent();
        ViewUtils2.setVisibility(immersiveLoadingLayout, View.VISIBLE);
        ViewUtils2.setVisibility(contentLayout, View.GONE);
        ViewUtils2.setVisibility(loadingView, View.GONE);
        ViewUtils2.setVisibility(networkErrorView, View.GONE);
    }

    private void showEmptyState() {
        ViewUtils2.setVisibility(topicNoDataView, View.VISIBLE);
        ViewUtils2.setVisibility(contentLayout, View.GONE);
        ViewUtils2.setVisibility(immersiveLoadingLayout, View.GONE);

        ViewUtils2.setVisibility(networkErrorLayout, View.GONE);
        ViewUtils2.setVisibility(networkErrorView, View.GONE);
    }

    /**
     * Builds a horizontal chip row. The spacing decoration is added only when none exists, so
     * repeated binds do not stack gaps, but a new adapter is created on each call.
     */
    private void setupTagRecycler(List<VisionTopicTag> tags) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        tagRecyclerView.setLayoutManager(layoutManager);
        if (tagRecyclerView.getItemDecorationCount() == 0) {
            tagRecyclerView.addItemDecoration(new ExploreDecoration(ResourceUtils.dp2px(13.3f),
                    ResourceUtils.dp2px(16), ResourceUtils.getDimensionPixelSize(R.dimen.explore_group_item_distance)));
        }
        tagsAdapter = new VisionTopicTagsAdapter(this, this);
        tagRecyclerView.setAdapter(tagsAdapter);
        tagsAdapter.setData(tags);
        tagsAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null when either the output or its cover is missing; loadCover treats that the same
     * as an empty URL.
     */
    private String getCoverUrl(VideoTopicDetailOutput output) {
        if (output == null) {
            return null;
        }
        Cover topicCover =output. mTopicCover;
        return topicCover == null ? null : topicCover.url;
    }

    /**
     * Passes the toolbar's on-screen bottom edge so the shared image bean knows where the header
     * ends.
     */
    private ImageBean createImageBean(View view, OnlineVideo video) {
        Rect rect = new Rect();
        toolbar.getGlobalVisibleRect(rect);
        return ShareCacheManager.createImageBean(view, video, rect.bottom);
    }

    /**
     * Leaves the tags field unchanged when the output has no tags. Otherwise it keeps only tags
     * with names and puts a preselected "all" tag with id 0 in front, so a topic whose three tags
     * include one blank name shows "all" plus two chips.
     */
    private void bindTags(VideoTopicDetailOutput output) {
        if (null == output) {
            return;
        }
        List<VisionTopicTag> topicTags = output.tags;
        if (ListUtils.isEmpty(topicTags)) {
            return;
        }
        tags = new ArrayList<>();
        for (VisionTopicTag tag : topicTags) {
            if (!TextUtils.isEmpty(tag.tagName)) {
                tags.add(tag);
            }
        }
        //全部
        VisionTopicTag allTag = new  VisionTopicTag();
        allTag.tagId = 0L;
        allTag.tagName = ResourceUtils.getString(R.string.topic_tag_all);
        allTag.topicId = topicId;
        allTag.selected = true;
        tags.add(0, allTag);

        if (ListUtils.isEmpty(tags)) {
            return;
        }

        // The chip row stays hidden unless the response enabled type tags, although the adapter is
        // still bound below.
        if (hasTypeTag) {
            ViewUtils2.setVisibility(tagRecyclerView, View.VISIBLE);
        }
        setupTagRecycler(tags);
    }

    /**
     * Replaces the app bar's layout params with fresh CoordinatorLayout params that carry a new
     * scroll behavior. It then toggles the scroll flags of the app bar's first child so the header
     * can only collapse in certain offset states.
     */
    private void setupAppBarBehavior() {
        if (appBarLayout == null) {
            return;
        }
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT,
                CoordinatorLayout.LayoutParams.WRAP_CONTENT);

        appBarBehavior = new UgcUploaderAppBarLayoutBehavior();
        appBarBehavior.setCanScroll(true);
        layoutParams.setBehavior(appBarBehavior);
        appBarLayout.setLayoutParams(layoutParams);

        // The first child holds the collapsible header; without it there are no scroll flags to
        // switch, so setup stops here.
        ViewGroup viewGroup = (ViewGroup) appBarLayout;
        View scrollView = viewGroup.getChildAt(0);
        if (scrollView == null) {
            return;
        }
        AppBarLayout.LayoutParams scrollParam = (AppBarLayout.LayoutParams) scrollView.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (!(behavior instanceof UgcUploaderAppBarLayoutBehavior)) {
            return;
        }
        UgcUploaderAppBarLayoutBehavior ugcBehavior = (UgcUploaderAppBarLayoutBehavior) behavior;
        if (ugcBehavior == null) {
            return;
        }
        ugcBehavior.setOffsetChangeListener(new UgcUploaderAppBarLayoutBehavior.OffsetChangeListener() {
            @Override
            public void onOffsetChanged(float offsetRatio, boolean isMaxScroll) {
                Logger.d(TAG, String.valueOf(offsetRatio));
                // At an offset ratio of exactly 0 the header gets scroll plus exit-until-collapsed
                // flags, so it can scroll away; any other ratio clears the flags.
                if (offsetRatio == 0) {
                    toolbar.setAlpha(0);
                    scrollParam.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                    scrollView.setLayoutParams(scrollParam);
                } else {
                    scrollParam.setScrollFlags(0);
                }
            }

            @Override
            public void onScrollToTop() {
                if (videoRecyclerView != null) {
                    videoRecyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void onScrollEnd(float offsetRatio) {
                Logger.d(TAG, String.valueOf(offsetRatio));
                // Every scroll end hides the toolbar, whatever the ratio.
                toolbar.setAlpha(0);
                // A ratio of 0 freezes the header and scrolls the list back to its first item; a
                // ratio of 1 re-enables collapsing. Values in between leave the flags as they are.
                if (offsetRatio == 0) {
                    scrollParam.setScrollFlags(0);
                    scrollView.setLayoutParams(scrollParam);
                    if (videoRecyclerView != null) {
                        videoRecyclerView.scrollToPosition(0);
                    }
                } else if (offsetRatio == 1) {
                    scrollParam.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                    scrollView.setLayoutParams(scrollParam);
                }
            }
        });
    }

    /**
     * Builds the single-list mode. The topic adapter is wrapped in a load-more wrapper, and the
     * layout and decoration depend on isStaggeredLayout, which must already be set from the detail
     * response.
     */
    private void setupVideoList() {
        if (videoRecyclerView == null) {
            return;
        }
        ContextProvider mContext = new ContextProvider(this);
        CommonExposeAdapter wrapper = createAdapter(mContext);
        wrapper.setExposeCallback(this);
        RecyclerView.ItemAnimator itemAnimator = videoRecyclerView.getItemAnimator();
        // Turning off change animations keeps notifyItemChanged calls, such as the like refresh,
        // from cross-fading the item.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        if (isStaggeredLayout) {
            videoRecyclerView.addItemDecoration(new VisionTopicItemDecoration());
            // Two staggered columns with 12.5dp side margins. Only the grid branch below reports
            // page-load end, on its first layout.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            videoRecyclerView.setLayoutManager(layoutManager);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) videoRecyclerView.getLayoutParams();
            lp.setMargins(ResourceUtils.dp2px(12.5F), 0, ResourceUtils.dp2px(12.5F), 0);
        } else {
            videoRecyclerView.addItemDecoration(new OperationTopicItemDecoration());
            videoRecyclerView.setLayoutManager(new CommonGridLayoutManager(this,
                    3, new LayoutCallback() {
                        @Override
                        public void onFirstLayout() {
                            PageTracer.getInstance().reportPageLoadEnd("topic_detail_page");
                        }
                    }));
        }
        loadMoreWrapper = new DefaultLoadMoreWrapper(this, wrapper, mContext);
        loadMoreWrapper.setFooterHeight(ResourceUtils.dp2px(26f));

        // The wrapper passes a max item value, and onLoadMore decides whether to fetch or show the
        // end footer.
        loadMoreWrapper.setOnLoadMoreListener(maxItem -> {
            onLoadMore(maxItem);
        });
        videoRecyclerView.setAdapter(loadMoreWrapper);

        videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Slide tracing runs from the start of a drag until the list comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    SlideTracer.getInstance().startTracing(OperationTopicActivity.this, "scene_topic");
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    SlideTracer.getInstance().stopTracing();
                }
            }
        });
    }

    /**
     * Both text colours are white, so selected and unselected tabs differ only by the underline in
     * the theme colour.
     */
    private void setupTabStyle() {
        this.tabsScrollView.setAllBold(true);
        this.tabsScrollView.setNeedUnderLine(true);
        this.tabsScrollView.setFontWeight(65, 65);
        this.tabsScrollView.setTabTextColor(ResourceUtils.getColor(R.color.kxk_sdk_default_white), ResourceUtils.getColor(R.color.kxk_sdk_default_white));
        this.tabsScrollView.setUnderLineColor(ResourceUtils.getColor(R.color.ugc_lib_theme_color));
    }

    /**
     * Falls back to a static drawable when no URL exists. Otherwise it posts the load to the cover
     * view, keeping the task so onDestroy can cancel it, and it skips the load once the activity
     * is finishing or destroyed.
     */
    private void loadCover(VideoTopicDetailOutput operationTopic) {
        final String coverUrl = getCoverUrl(operationTopic);
        if (TextUtils.isEmpty(coverUrl)) {
            coverView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.top_no_img));
            return;
        }
        if (coverView != null && !isDestroyed() && !isFinishing()) {
            coverLoadTask = new Runnable() {
                @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
                @Override
                public void run() {
                    // Loaded with options that cache in memory and on disk and show the empty
                    // shape while loading or on failure.
                    ImageLoadManager.getInstance().loadImage(OperationTopicActivity.this, coverUrl,
                            coverView, imageOptions);
                }
            };
            coverView.post(coverLoadTask);
        }
    }

    /**
     * The description is shown only when it is non-empty and the topic status is not 2. Both the
     * expand and the collapse texts end with a character that an icon span replaces.
     */
    private void bindDescription(VideoTopicDetailOutput operationTopic) {
        descriptionView.setContext(this);
        if (!TextUtils.isEmpty(operationTopic.mDescription) && 2 != operationTopic.mStatus) {
            ViewUtils2.setVisibility(descriptionView, View.VISIBLE);

            // For a label of length L the string "...   label ." has length L + 8, and the span
            // below covers only its last character, the trailing dot.
            SpannableStringBuilder expendString = new SpannableStringBuilder(String.format("...   %s .", ResourceUtils.getString(R.string.topic_des_expend_text)));
            Drawable expendIcon = ResourceUtils.getDrawable(R.drawable.topic_expend_img);//展开按钮icon
            if (expendIcon != null) {
                expendIcon.setBounds(0, 0, expendIcon.getIntrinsicWidth(), expendIcon.getIntrinsicHeight());
            }
            CenterImageSpan expandSpan = new CenterImageSpan(expendIcon);
            int length = expendString.toString().length();
            expendString.setSpan(expandSpan, length - 1, length, 1);
            descriptionView.setExpendText(expendString);

            // The whole collapse setup and the content binding happen only when the collapse icon
            // resolves; if it is missing, the view is visible but gets no content.
            SpannableStringBuilder contractString = new SpannableStringBuilder(ResourceUtils.getString(R.string.topic_des_contract_text));
            Drawable contractIcon = ResourceUtils.getDrawable(R.drawable.topic_contract_img);//收起按钮icon
            if (contractIcon != null) {
                contractIcon.setBounds(0, 0, contractIcon.getIntrinsicWidth(), contractIcon.getIntrinsicHeight());
                CenterImageSpan contractSpan = new CenterImageSpan(contractIcon);
                length = contractString.toString().length();
                contractString.setSpan(contractSpan, length - 1, length, 1);
                descriptionView.setContractText(contractString);
                descriptionView.setEndSpanImageWidth(contractIcon.getIntrinsicWidth());//设置收起icon—end span的宽
                descriptionView.setSource(1);
                descriptionView.setContent(operationTopic.mDescription, 100);
                AccessibilityUtils2.setContentDescription(descriptionView, operationTopic.mDescription);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) descriptionView.getLayoutParams();
                boolean noRelatedTopics = ListUtils.isEmpty(operationTopic.mSameTopics);
                // Bottom margin is 12dp when there are no related topics and 17dp when there are.
                layoutParams.setMargins(0, 0, 0, ResourceUtils.dp2px(noRelatedTopics ? 12F : 17F));
                descriptionView.setLayoutParams(layoutParams);
            }
        } else {
            ViewUtils2.setVisibility(descriptionView, View.GONE);
        }
    }

    /**
     * Skips all header binding when the topic name is empty. The toolbar gets the plain name,
     * while the header title puts an icon before it.
     */
    private void bindTitle(VideoTopicDetailOutput operationTopic) {
        if (null == operationTopic || TextUtils.isEmpty(operationTopic.mTopicName)) {
            return;
        }
        String displayTitle = operationTopic.mTopicName;
        toolbar.setTitle(displayTitle);
        toolbar.setHighlightColor(false, ResourceUtils.getColor(R.color.kxk_sdk_ugc_color_title_shadow));
        toolbar.setTitleTextColor(ResourceUtils.getColor(R.color.kxk_sdk_relate_video_top_title_color));
        toolbar.setVToolBarHeightType(56);
        // Two leading spaces: the first is replaced by the icon span (range 0–1), and the second
        // stays as the gap before the name.
        SpannableString spannable = new SpannableString("  " + displayTitle);
        Drawable kickV = ResourceUtils.getDrawable(R.drawable.topic_icon_white);
        if (kickV != null) {
            kickV.setBounds(0, 0, kickV.getMinimumWidth(), kickV.getMinimumHeight());
        }
        CenterImageSpan imageSpan = new CenterImageSpan(kickV);
        spannable.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spannable);
        TextViewUtils.setMaxFontScale(this.titleView, 1.3f);

        // The play count is only written when positive, so zero leaves whatever text the layout
        // holds.
        if (operationTopic.mPlayCount > 0) {
            playCountView.setText(String.format(ResourceUtils.getString(R.string.explore_ugc_video_topic_play_count),
                    NumberFormatUtils.formatCount(operationTopic.mPlayCount, false)));
        }
    }

    /**
     * The comprehensive tab always comes first with type 0. Each entry of tabShow then adds a
     * "new" tab for 1 or a "hot" tab for 2, and other values add nothing.
     */
    private void setupTabs(List<Integer> tabShow) {
        tabTitles.clear();
        tabFragments.clear();
        String complexTabName = ResourceUtils.getString(R.string.topic_tab_name_complex);
        tabTitles.add(complexTabName);
        TopicDateFragment comprehensiveFragment = TopicDateFragment.newInstance(0, complexTabName, 0, topicId, fromSearch, hostEntrance);
        tabFragments.add(comprehensiveFragment);
        String tabName;
        for (int i = 0; i < tabShow.size(); i++) {
            int tabType = tabShow.get(i);
            if (1 == tabType) {
                tabName = ResourceUtils.getString(R.string.topic_tab_name_new);
                tabTitles.add(tabName);
                // The index passed is the entry's position in tabShow plus one, not its pager
                // position: tabShow [0, 2] gives the hot tab index 2 although it sits at pager
                // position 1.
                TopicDateFragment dateFragment = TopicDateFragment.newInstance(i + 1, tabName, 1, topicId, fromSearch, hostEntrance);
                tabFragments.add(dateFragment);
            }
            if (2 == tabType) {
                tabName = ResourceUtils.getString(R.string.topic_tab_name_hot);
                tabTitles.add(tabName);
                TopicDateFragment dateFragment = TopicDateFragment.newInstance(i + 1, tabName, 2, topicId, fromSearch, hostEntrance);
                tabFragments.add(dateFragment);
            }
        }
        // 埋点：tab展现事件
        TopicReporter.reportTabExpose(topicId, isStaggeredLayout ? "1" : "2", String.valueOf(1),
                fromSearch, this.hashCode());

        FragmentManager fragmentManager = getSupportFragmentManager();
        TopicDateFragmentAdapter dateFragmentAdapter = new TopicDateFragmentAdapter(fragmentManager, tabFragments, tabTitles);
        viewPager.setAdapter(dateFragmentAdapter);
        // A new page-change listener is added on each call, and the adapter is replaced each time.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int index) {
                // 埋点：tab展现事件
                TopicReporter.reportTabExpose(topicId, isStaggeredLayout ? "1" : "2",
                        String.valueOf(index + 1), fromSearch, OperationTopicActivity.this.hashCode());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabsScrollView.setViewPager(viewPager);
        tabsScrollView.notifyDataSetChanged();
        int count = dateFragmentAdapter.getCount();
        // Tabs share the strip width equally, and the count check avoids dividing by zero.
        if (count > 0) {
            tabsScrollView.setChildWidthbByDivide(count);
        }
    }
    /**
     * 设置滚动头部listener
     */
    private void setupAppBarListener() {
        // The background is cleared and the info block is pushed 104dp down; the added listener
        // only toggles the tab divider, while the toolbar fade is registered separately in
        // initContentView.
        appBarLayout.setBackground(null);

        FrameLayout.LayoutParams alphaParams = (FrameLayout.LayoutParams) topicInfoLayout.getLayoutParams();
        alphaParams.setMargins(0, ResourceUtils.dp2px(104F), 0, 0);
        topicInfoLayout.setLayoutParams(alphaParams);
        appBarLayout.addOnOffsetChangedListener((appBarLayout, i) ->
                onDividerOffsetChanged(appBarLayout, i));
    }

    /**
     * Retries only the detail request, sending videoId only for launch type 10; when offline the
     * user gets a toast and the error page stays.
     */
    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
        if (NetworkUtils.isNetworkConnected()) {
            showLoadingState();
            dataLoader.requestTopicDetail(topicId, 0, type == 10 ? videoId : null);
        } else {
            ToastUtils.showResToast(R.string.kxk_sdk_online_lib_network_error);
        }
    }

    /**
     * Below a 60dp offset the toolbar is hidden. Above it, alpha grows over the next 41dp, which
     * is 193 − 92 − 60; an offset of 80.5dp gives (80.5 − 60) / 41 = 0.5, and from 101dp on the
     * ratio reaches 1 and the divider shows.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int expandMinLimit = ResourceUtils.dp2px(92f);
        int expandMaxLimit = ResourceUtils.dp2px(193f);
        int toolbarHeight = ResourceUtils.dp2px(60f);
        int absOffsetValue = Math.abs(verticalOffset);
        if (absOffsetValue > toolbarHeight) {
            float offsetRatio =  (float)(Math.abs(verticalOffset) - toolbarHeight)/(float)(expandMaxLimit - expandMinLimit - toolbarHeight);
            toolbar.setAlpha(offsetRatio);
            ViewUtils2.setVisibility(dividerView, offsetRatio >= 1.0f ? View.VISIBLE : View.GONE);
        } else {
            toolbar.setAlpha(0);
            ViewUtils2.setVisibility(dividerView, View.GONE);
        }
    }

    /**
     * Runs posted from initContentView, after the toolbar is attached, and only when the insets
     * helper reports that the internal toolbar needs its padding adjusted.
     */
    private void adjustToolbarPadding() {
        if (InsetsUtils.needAdjustPadding(toolbar.getVToolbarInternal())) {
            VViewUtils.Q0(toolbar, StatusBarUtils.getStatusBarHeight());
        }
    }

    /**
     * Uses hasMore from the last response, so once the server says there are no more pages,
     * scrolling to the end only shows the footer text.
     */
    private void onLoadMore(int maxItem) {
        if (hasMore) {
            dataLoader.loadMoreData();
        } else {
            loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.explore_tip_no_more_data));
        }
    }

    /**
     * The threshold is in raw pixels, not dp: the tab divider shows once the offset reaches −400
     * or less, so −400 shows it and −399 hides it.
     */
    private void onDividerOffsetChanged(AppBarLayout appBarLayout, int offset) {
        int hide = -400;
        ViewUtils2.setVisibility(dividerTab, offset > hide ? View.INVISIBLE : View.VISIBLE);
    }


    @Override
    public boolean isSwipeBackDefaultEnabled() {
        return true;
    }
    /**
     * After the base handling, the back press goes to the custom app bar behavior when
     * setupAppBarBehavior installed one.
     */
    @Override
    protected void onBackKeyPressed() {
        super.onBackKeyPressed();
        if (appBarLayout == null || appBarLayout.getLayoutParams() == null) {
            return;
        }
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof UgcUploaderAppBarLayoutBehavior) {
            ((UgcUploaderAppBarLayoutBehavior) behavior).onBackPressed();
        }
    }

    /**
     * Night mode is supported only while the slide-to-back config is off.
     */
    @Override
    protected boolean supportsNightMode() {
        return !ConfigReader.isEnabled(KxkCommonConfig.fun_slide_to_back);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_operation_topic;
    }

    @Override
    protected boolean hasErrorPage() {
        return true;
    }

    /**
     * Every step is skipped if the loading views are not bound yet, including the hasMore update.
     * The empty view appears only when nothing was loaded earlier, so an empty later page keeps
     * the rows already shown.
     */
    @Override
    public void onDataEmpty(int loadMode, String requestId, boolean hasMoreData, boolean hasError) {
        if (immersiveLoadingLayout != null && loadingView != null) {
            ViewUtils2.setVisibility(immersiveLoadingLayout, View.GONE);
            hasMore = hasMoreData;

            if (!hasMore && loadMoreWrapper != null) {
                loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.explore_tip_no_more_data));
            }
            if (ListUtils.isEmpty(videoList)) {
                ViewUtils2.setVisibility(loadingView, View.VISIBLE);
                loadingView.show();
            }
        }
    }

    @Override
    protected ErrorPage createErrorPage() {
        return BlankAnimResources.create(this);
    }

    /**
     * A missing extra leaves topicId null, replacing the empty-string default; initData reads
     * these values when it builds the loader.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        topicId = intent.getStringExtra("topic_id");
        videoId = intent.getStringExtra("video_id");
        type = intent.getIntExtra("type", -1);
        hostEntrance = intent.getStringExtra("video_detail_host_entrance");
    }

    /**
     * The error type is ignored; every error shows the same network-error view.
     */
    @Override
    protected void showErrorPage(int errorType) {
        ViewUtils2.setVisibility(immersiveLoadingLayout, View.GONE);
        ViewUtils2.setVisibility(contentLayout, View.GONE);
        ViewUtils2.setVisibility(loadingView, View.GONE);
        ViewUtils2.setVisibility(networkErrorView, View.VISIBLE);
        networkErrorView.show();
    }

    @Override
    public void updateSystemUi() {
    }

    @Override
    public void onDataLoaded(List<OnlineVideo> videos, int loadType, String requestId, boolean hasMoreData,
                               boolean hasEndVideo) {
        // Only responses tagged with this activity's toString, the request id given to the loader
        // in initData, are handled; others are dropped.
        if (requestId != null && requestId.equals(this.toString())) {
            immersiveLoadingLayout.setVisibility(View.GONE);
            if (!ListUtils.isEmpty(videos)) {
                ViewUtils2.setVisibility(loadingView, View.GONE);
                ViewUtils2.setVisibility(videoRecyclerView, View.VISIBLE);
                updateVideoList(videos, loadType, hasMoreData);
                // Runs after the list update, on the same video objects that were passed in.
                markPageFrom(videos);
            } else {
                if (ListUtils.isEmpty(videoList)) {
                    ViewUtils2.setVisibility(loadingView, View.VISIBLE);
                    loadingView.show();
                }
            }
        }
    }

    @Override
    public void onTopicDetailFailed(int errorType, NetException e) {
        showErrorPage(0);
    }


    /**
     * Posted one second after a list replacement; it stops exposure tracking on the inner adapter,
     * and only when that adapter is a CommonExposeAdapter.
     */
    private final Runnable exposeRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadMoreWrapper == null) {
                return;
            }
            CommonExposeAdapter commonExposeAdapter = CastUtils.safeCast(
                    loadMoreWrapper.getInnerAdapter(), CommonExposeAdapter.class);
            if (commonExposeAdapter != null) {
                commonExposeAdapter.stopExpose();
            }
        }
    };

    @Override
    public void onTopicDetailLoaded(VideoTopicDetailOutput output) {
        if (null == output) {
            showEmptyState();
            return;
        }
        // Layout flags are read before the status check, so they are set even when the page then
        // shows the empty state.
        isStaggeredLayout = output.showType == 2;
        hasTypeTag = output.typeTagShow == 1;
        if (2 == output.mStatus) {
            showEmptyState();
            return;
        }
        // The connectivity check only chooses between content and error; the header is still bound
        // below in both cases.
        if (NetworkUtils.isNetworkConnected()) {
            showTopicContent();
        } else {
            showErrorPage(0);
        }
        loadCover(output);
        bindTitle(output);
        bindDescription(output);
        bindTags(output);
        setupAppBarListener();
        List<Integer> tabShow = output.tabShow;
        // Tabs are used unless tabShow is empty or is exactly [0]: [0] gives the single list,
        // while [0, 1] builds tabs for comprehensive and "new".
        if (!ListUtils.isEmpty(tabShow)
                && !(tabShow.size() == 1 && tabShow.get(0) == 0)) {
            ViewUtils2.setVisibility(singlePagerContainer, View.GONE);
            ViewUtils2.setVisibility(viewPagerContainer, View.VISIBLE);
            setupTabStyle();
            setupTabs(tabShow);
        } else {
            ViewUtils2.setVisibility(singlePagerContainer, View.VISIBLE);
            ViewUtils2.setVisibility(viewPagerContainer, View.GONE);
            setupVideoList();
            // Single-list mode asks for the first page directly and reports the tab exposure with
            // no tab index.
            dataLoader.loadCurrentData(0);
            TopicReporter.reportTabExpose(topicId, isStaggeredLayout ? "1" : "2", null, fromSearch, this.hashCode());
        }
        // Installed last, after either layout is built, because it replaces the app bar's layout
        // params.
        setupAppBarBehavior();
    }
    @Override
    public void onRequestFinished() {
        // The footer is updated only while the activity is resumed.
        if (loadMoreWrapper != null && isResumed()) {
            loadMoreWrapper.showLoadFinished(null);
        }
    }

    /**
     * Binds the views and sets their starting states, with overlays hidden and the toolbar
     * transparent until the offset listener fades it in. Both back buttons finish the activity.
     */
    @Override
    protected void initContentView() {
        super.initContentView();
        topicInfoLayout = findViewById(R.id.topic_info_layout);
        immersiveLoadingLayout = findViewById(R.id.small_video_immersive_loading_layout);
        topicNoDataView = findViewById(R.id.topic_no_data_view);
        topicNoDataView.setVisibility(View.GONE);
        loadingView = findViewById(R.id.no_data_view);
        loadingView.setVisibility(View.GONE);
        ViewUtils.applyTheme(loadingView);
        contentLayout = findViewById(R.id.cl_data_layout);

        singlePagerContainer = findViewById(R.id.fl_single_pager);
        viewPagerContainer = findViewById(R.id.rl_view_pager);
        dividerTab = findViewById(R.id.v_divider_tab);
        tabsScrollView = findViewById(R.id.topic_tab);
        viewPager = findViewById(R.id.view_pager);

        appBarLayout = findViewById(R.id.operation_topic_appbar);
        ImageView topicBackImg = findViewById(R.id.iv_topic_back);

        int backImgWidth = (int) ResourceUtils.getDimension(R.dimen.long_click_item_share_image_width);
        ThemeIconUtils.setIcon(topicBackImg, SymbolType.VTOOLBAR_ICON
                , 1073247, R.color.kxk_color_titlebar_page_icon_dark,
                R.drawable.ic_common_back, backImgWidth, backImgWidth);

        ImageView noNetWorkTopicBackImg = findViewById(R.id.iv_no_data_topic_back);
        OnViewClickListener backClickListener = new OnViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                OperationTopicActivity.this.finish();
            }
        };
        ViewHelper.setClickListener(topicBackImg, topicBackImg, backClickListener);
        ViewHelper.setClickListener(noNetWorkTopicBackImg, noNetWorkTopicBackImg, backClickListener);
        tagRecyclerView = findViewById(R.id.vision_topic_tag_recycler);

        toolbar = findViewById(R.id.tv_operation_topic_name);
        toolbar.forceDark();
        toolbar.setNavigationIcon(3859);
        toolbar.setVToolBarHeightType(56);
        toolbar.setNavigationViewVisiable(View.INVISIBLE);
        dividerView = findViewById(R.id.operation_topic_vd);
        dividerView.forceDark();
        titleView = findViewById(R.id.tv_topic_main_title);
        playCountView = findViewById(R.id.tv_topic_play_count);
        coverView = findViewById(R.id.topic_main_cover);
        descriptionView = findViewById(R.id.tv_topic_des);
        videoRecyclerView = findViewById(R.id.operation_topic_videos);

        toolbar.setAlpha(0);
        appBarLayout.addOnOffsetChangedListener((appBarLayout, i) ->
                onAppBarOffsetChanged(appBarLayout, i));
        topicBackLayout = findViewById(R.id.topic_rl_back);
        VViewUtils.z0(topicBackLayout, StatusBarUtils.getStatusBarHeight());

        networkErrorView = findViewById(R.id.no_network_view);
        ViewUtils2.setVisibility(networkErrorView, View.GONE);

        // The network-error view's retry goes to the same path as the base error page refresh.
        networkErrorView.setOnRefreshListener(this::onErrorRefresh);
        toolbar.post(() -> adjustToolbarPadding());
    }


    @Override
    protected void initData() {
        super.initData();
        // this.toString() is the request id that onDataLoaded matches, and the same string keys
        // the loader in SecondaryPlayStateHolder until onDestroy removes it.
        dataLoader = new UgcTopicDataLoader(topicId, 0, 0L, this.toString(), this,
                hostEntrance);
        dataLoader.setIsLight(true);
        dataLoader.registerDataCallBack(this);
        dataLoader.requestTopicDetail(topicId, 0, type ==
                10 ? videoId : null);
        SecondaryPlayStateHolder.getInstance().putDataLoader(this.toString(), dataLoader);
    }

    /**
     * Collapses the app bar without animation when the position is at least 3 and differs from the
     * last clicked index; after a tag change the index is -1, so any position of 3 or more
     * collapses it.
     */
    @Override
    public void onCurrentPositionChanged(int index, String tagId) {
        if (index >= 3 && selectedIndex != index) {
            appBarLayout.setExpanded(false, false);
        }
    }

    /**
     * The callback records clicks and, when a shared image bean is requested, schedules the
     * toolbar return animation for that item 500ms later.
     */
    protected UgcTopicAdapter createAdapter(ContextProvider mContext) {
        return new UgcTopicAdapter(this, getPageLink(), this.toString(),
                mContext, topicId, isStaggeredLayout, new TopicItemCallback() {
            private void onItemShown(View view, int position) {
                applyToolbarAlpha(view, position);
            }

            @Override
            public void onItemClick(int videoIndex, OnlineVideo video) {
                if (video != null) {
                    TopicReporter.reportVideoClick(topicId, video.videoId, null, video.isImageSet);
                }
                // Each video in the loader's list is marked 1 when its id matches the clicked
                // video and 2 otherwise; a null clicked video or an empty id marks them all 2.
                selectedIndex = videoIndex;
                List<OnlineVideo> videos = dataLoader.getOnlineVideos();
                if (!ListUtils.isEmpty(videos)) {
                    for (OnlineVideo item : videos) {
                        if (item != null) {
                            if (video != null && !StringUtils2.isEmpty(video.videoId) && TextUtils.equals(video.videoId, item.videoId)) {
                                item.mLoadUiType = 1;
                            } else {
                                item.mLoadUiType = 2;
                            }
                        }
                    }
                }
            }

            @Override
            public ImageBean getImageBean(View view, OnlineVideo video, int position) {
                // With no list or no view there is no bean, and no return animation is scheduled.
                if (videoRecyclerView == null || view == null) {
                    return null;
                }
                ImageBean imgBean = createImageBean(view, video);
                if (imgBean != null) {
                    videoRecyclerView.postDelayed(() ->
                            onItemShown(view, position), 500L);
                }
                return imgBean;
            }
        }, fromSearch);
    }

    /**
     * pos must be a valid index into tags, or tags.get throws. All chips are cleared, the tapped
     * one is selected and the adapter is redrawn.
     */
    @Override
    public void onClick(int pos) {
        if (!ListUtils.isEmpty(tags)) {
            for (VisionTopicTag tag : tags) {
                tag.selected = false;
            }
            VisionTopicTag tag = tags.get(pos);
            tag.selected = true;

            tagsAdapter.notifyDataSetChanged();

            // The tag's id, 0 for the synthetic "all" tag, becomes the loader's second-level
            // filter.
            dataLoader.setSecondTag(tag.tagId);
            // Changing the tag reloads from the first page. selectedIndex is reset so a later
            // onCurrentPositionChanged can collapse the header again.
            dataLoader.loadCurrentData(0);
            // 重置展示状态
            selectedIndex = -1;
        }
    }

    /**
     * Posted so the colour is read after the configuration change has been applied to the view.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (toolbar != null) {
            toolbar.post(() -> updateToolbarTitleColor());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so anything the base class inflates there uses the dark
        // theme.
        setTheme(R.style.AppDarkTheme);
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarDarkIcon(this, false);
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        PreloadManager.getInstance().init();
        if (FoldScreenUtils.isFoldScreen(this)) {
            InsetsUtils.update(this);
        }
    }

    /**
     * Cancels the posted expose and cover tasks, detaches from EventBus and the loader, and drops
     * the topic's cache entry, the shared loader entry and the behavior's resources.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoRecyclerView.removeCallbacks(exposeRunnable);
        if (coverLoadTask != null && coverView != null) {
            coverView.removeCallbacks(coverLoadTask);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (dataLoader != null) {
            dataLoader.unregisterDataCallBack(this);
        }
        VideoCacheManager.getInstance().remove(topicId);
        PlayerProgressManager.clearTypeCaches();
        SecondaryPlayStateHolder.getInstance().removeDataLoader(this.toString());
        if (appBarBehavior != null) {
            appBarBehavior.release();
        }
        if(videoRecyclerView != null){
            videoRecyclerView.removeCallbacks(null);
        }
    }

    /**
     * Reports each video id at most once per activity; the list passed in must not hold nulls,
     * since video.videoId is read without a check.
     */
    @Override
    public void onExpose(List<OnlineVideo> videos) {
        for (OnlineVideo video : videos) {
            if (exposedVideoIds.contains(video.videoId)) {
                continue;
            }
            TopicReporter.reportVideoExpose(topicId, video.videoId, null, video.isImageSet);
            exposedVideoIds.add(video.videoId);
        }
    }

    /**
     * Runs on the main thread. Only the first inner item whose id matches is updated, and position
     * i in the inner adapter is passed unchanged to the wrapper for the redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeRefresh(LikeRefreshEvent event) {
        // In tabbed mode the wrapper is never created, so like events are ignored here.
        if (loadMoreWrapper == null) {
            return;
        }
        MultiItemTypeAdapter innerAdapter = loadMoreWrapper.getInnerAdapter();
        if (innerAdapter == null) {
            return;
        }
        int itemCount = innerAdapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            Object item = innerAdapter.getItem(i);
            if (item instanceof OnlineVideo) {
                OnlineVideo video = (OnlineVideo) item;
                String videoId = video.getVideoId();
                if (TextUtils.equals(event.videoId, videoId)) {
                    video.userLiked = event.userLiked;
                    video.likedCount = event.likedCount;
                    loadMoreWrapper.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * The stay time is reported and reset on each pause, so every resume-to-pause span is reported
     * separately, and the loader is told the page is no longer in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (pageTimer != null) {
            pageTimer.cancel();
            pageTimer = null;
        }
        // 埋点：页面外退事件
        TopicReporter.reportPageExit(topicId, isStaggeredLayout ? "1" : "2", stayedSeconds,
                fromSearch, this.hashCode());
        stayedSeconds = 0;
        if (dataLoader != null) {
            dataLoader.setIsLight(false);
        }
        SlideTracer.getInstance().unRegisterActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageTimer = new Timer();
        // The first tick fires at once, so a 2.5-second visit counts 3 seconds, with ticks at 0, 1
        // and 2.
        pageTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                stayedSeconds++;
            }
        }, 0, 1000);
        if (dataLoader != null) {
            dataLoader.setIsLight(true);
        }
        SlideTracer.getInstance().registerActivity(this);
    }


    @Override
    protected boolean isPageBackEnabled() {
        return true;
    }

    /**
     * Only error types 0 and 2 show the no-more footer; any other type leaves the footer as it is.
     */
    @Override
    public void onDataFailed(int errorType, NetException e, String requestId) {
        if (loadMoreWrapper != null && (errorType == 0
                || errorType == 2)) {
            loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.explore_tip_no_more_data));
        }
    }
}
