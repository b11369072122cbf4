/*
 * Binds a paged carousel card in a feed list, advances it on a timer and reports sub-card
 * exposures, slides and exposure durations. With more than one sub-card, the pager gets a loop
 * list padded with the last card in front and the first card at the end, so pager index 1 is the
 * first real card and toRealIndex maps back. When scrolling stops on a padding page, the pager
 * jumps without animation to its real twin. startAutoPlay, stopAutoPlay, pauseAutoScroll and
 * resumeAutoScroll share autoCardPlaying, the posted autoPlayRunnable and remainingPlayTime, and
 * each start or stop opens or closes the exposure window of the current page.
 */
package com.quadedor.news.adapter.autocard;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import news.callback.AdExposureReporter;

import com.quadedor.news.adapter.DownPointLongClickListener;
import com.quadedor.news.base.adapter.KNRecyclerViewHolder;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.data.CarouselCard;
import com.quadedor.news.base.data.CarouselInfoBO;
import com.quadedor.news.base.data.CategoryCardDTO;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.NightModeUtils2;
import com.quadedor.news.base.utils.NumberUtils2;
import com.quadedor.news.base.utils.RoundedCornerUtils;
import com.quadedor.news.bundle.R;
import com.quadedor.news.dplinks.DeepLinkSdkHolder;
import com.quadedor.news.report.KNNNewsAutoCardReportBean;
import com.quadedor.news.utils.CoverRatioUtils;
import com.torviria.widget.vbannerindicator.VBannerIndicator;

import app.log4.AppContextHolder;
import app.log4.LogUtil2;
import app.log4.NightModeHelper;
import app.report.NewsReportHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import itemview.ExposeTarget;

import config.AdManager;

public class KNNewsAutoCardViewHolder extends KNRecyclerViewHolder<KNNewsBaseViewInfo> implements ExposeTarget {
    public KNAutoCardFrameLayout rootLayout;
    public ViewPager viewPager;
    public KNNewsAutoCardAdapter adapter;
    /**
     * This is a pager (loop-list) index, set by onPageSelected or set to 0 when the card cannot
     * loop; the exposure reports and the padding-page jumps read it.
     */
    public int currentPage = AutoCardConstants.DEFAULT_POSITION;
    /**
     * 记录上次曝光的位置
     */
    public int lastExposedPage = AutoCardConstants.INVALID_POSITION;
    /**
     * True between a start and a stop or pause; a card that cannot loop is still marked playing so
     * that its exposure is reported.
     */
    public boolean autoCardPlaying = false;
    /**
     * 子卡曝光开始时间
     */
    public long exposeStartMillis = 0L;
    /**
     * 用户手动拖动的标记，用于上报滑动事件
     */
    private boolean userDragged;
    /**
     * The loop index that was selected before the current one; reportSlideEvent uses it to find
     * the direction and the card being left.
     */
    private int previousPage = AutoCardConstants.INVALID_POSITION;
    /**
     * 后端返回的子卡数量
     */
    public int cardCount;
    /**
     * 页面上加上头尾子卡后的数量
     */
    public int loopItemCount;
    /**
     * 上次自播开始时间 uptimeMillis
     */
    private long autoPlayStartTime;
    /**
     * 剩余播放时间
     */
    private long remainingPlayTime;
    /**
     * 记录自卡比例
     */
    private float cardRatio = 0.65F;
    /**
     * Posted by startAutoPlay. It does nothing once play has stopped, for a card that cannot loop,
     * or when there is no pager. After its animated page change, the scroll state returns to idle
     * and onPageScrollStateChanged posts the next timer, which keeps the cycle going.
     */
    public Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil2.debug("KNNewsAutoCardViewHolder", "autoPlayRunnable autoCardPlaying:" + autoCardPlaying);
            if (viewPager != null && canLoop && autoCardPlaying) {
                viewPager.setCurrentItem(currentPage + 1 % loopItemCount, true);
                //播放到下一页时重置播放时间
                remainingPlayTime = 0;
            }
        }
    };
    private List<CarouselInfoBO> carouselInfos;
    /**
     * True only when there is more than one card; it controls the padding, sliding, index mapping
     * and the timer.
     */
    public boolean canLoop;
    private AdExposureReporter adSession;
    private final DownPointLongClickListener adListener;
    public int entranceType;
    public VBannerIndicator bannerIndicator;
    public VBannerIndicator.b_2 indicatorChangeListener;
    public ImageView feedbackButton;
    /**
     * 记录一下自卡里的第一个子卡的样式，也影响了他整个自卡的样式
     */
    private int firstCardType;
    /**
     * Set when the V2 carousel style switch is on and the first card is type 3; it forces the
     * white indicator colors and is passed to the pager's ratio setting.
     */
    private boolean useWhiteIndicator;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Only inflates the layout; the child views are looked up again on every bind.
     */
    public KNNewsAutoCardViewHolder(@NonNull ViewGroup parent, int entranceType, AdExposureReporter adSession,
                                    DownPointLongClickListener adListener) {
        super(inflateItemView(R.layout.kn_news_auto_card_layout, parent));
        this.entranceType = entranceType;
        this.adSession = adSession;
        this.adListener = adListener;
    }

    /**
     * A null or empty link anywhere from data down to the carousel list leaves the holder
     * unchanged. Otherwise it tags each card with its feed position, builds the padded loop list
     * and a new adapter, restores the page saved on data, and sets up the indicator colors and
     * selection.
     */
    @Override
    protected void onBindItem(KNNewsBaseViewInfo data, int positionInData) {
        if (data == null) {
            return;
        }
        KNVideo onlineVideo = data.onlineVideo;
        if (onlineVideo == null) {
            return;
        }
        final CarouselCard carouselCard = onlineVideo.carouselCard;
        if (carouselCard == null) {
            return;
        }
        carouselInfos = carouselCard.carouselInfoList;
        if (CollectionUtils.isCollectionEmpty(carouselInfos)) {
            return;
        }
        //给子卡设置在上层数据流的位置
        for (CarouselInfoBO carouselInfo : carouselInfos) {
            if (carouselInfo == null) {
                continue;
            }
            carouselInfo.positionInData = positionInData;
        }
        cardCount = carouselInfos.size();
        rootLayout = (KNAutoCardFrameLayout) itemView.findViewById(R.id.kn_news_auto_card_root_view);
        rootLayout.setNestedScrollingEnabled(Boolean.TRUE);
        // A single card turns off sliding, padding and the timer.
        canLoop = cardCount > 1;
        rootLayout.setCanSlide(canLoop);
        rootLayout.setSupportClickAnimation(StrategyConfigManager.getInstance().isDoubleColumnClickAnimationSwitch());
        viewPager = itemView.findViewById(R.id.kn_news_auto_card_view_pager);
        feedbackButton = itemView.findViewById(R.id.kn_news_feedback);
        RoundedCornerUtils.setCornerRadiusLevel(viewPager, 2);
        // A new adapter is made on every bind; setAdapter below replaces the old one.
        adapter = new KNNewsAutoCardAdapter(itemView.getContext(), entranceType, adSession, cardCount, adListener);
        //头尾各加一张子卡，才能在viewpager上做到无限滚动
        List<CarouselInfoBO> homeItemBos = new ArrayList<CarouselInfoBO>();
        if (canLoop) {
            homeItemBos.add(carouselInfos.get(cardCount - 1));
        }
        homeItemBos.addAll(carouselInfos);
        CarouselInfoBO firstCardInfo = carouselInfos.get(0);
        if (canLoop) {
            homeItemBos.add(firstCardInfo);
        }
        // For cards A, B, C the list is C, A, B, C, A, so loopItemCount is 5; a single card A
        // gives just A and a count of 1.
        loopItemCount = homeItemBos.size();
        adapter.setCards(homeItemBos);
        //有可能第一个子卡的数据是空，这里做兼容处理
        if (firstCardInfo != null) {
            CategoryCardDTO categoryCardDTO = firstCardInfo.categoryCardDTO;
            if (categoryCardDTO != null) {
                cardRatio = CoverRatioUtils.getCoverRatio(categoryCardDTO.videoBO);
                firstCardType = firstCardInfo.type;
            }
        }
        adapter.setCardRatio(cardRatio);
        useWhiteIndicator = StrategyConfigManager.getInstance().isCarouselCardStyleV2()
                && firstCardType == 3;
        adapter.setUseWhiteIndicator(useWhiteIndicator);
        // Only a type 3 first card changes the pager's width-to-height ratio, and it reads
        // cardRatio and useWhiteIndicator, so both must be set before this call.
        updateWidthHeightRatio(carouselInfos.get(0));
        viewPager.setAdapter(adapter);
        // The listener from the previous bind is removed before a new one is added, so rebinding
        // the same holder keeps a single listener.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil2.debug("KNNewsAutoCardViewHolder", "onPageScrollStateChanged state " + state + " currentPositionViewPager " + currentPage);
                // When the scroll settles on a padding page, the pager jumps without animation to
                // the real copy: with 5 pages, index 0 goes to 3 and index 4 goes to 1. The timer
                // restarts only for a card that can loop.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    userDragged = false;
                    if (canLoop) {
                        if (currentPage == 0) {
                            //切换到倒数第二个位置，即为真实的最后一张
                            viewPager.setCurrentItem(loopItemCount - 2, false);
                        } else if (currentPage == loopItemCount - 1) {
                            //切换到第二个位置，即为真实的第一张
                            viewPager.setCurrentItem(1, false);
                        }
                        startAutoPlay(AutoCardConstants.TAG_START_PLAY_IDLE, false);
                    }
                } else {
                    // Dragging or settling stops the timer and closes the exposure window; the
                    // SCROLL tag lets the duration report skip when the page has not changed.
                    stopAutoPlay(AutoCardConstants.TAG_STOP_PLAY_SCROLL);
                }
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Marks a user swipe so the next onPageSelected reports a slide; an automatic
                    // advance leaves this false.
                    userDragged = true;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil2.debug("KNNewsAutoCardViewHolder", "onPageSelected position " + position + " currentPositionViewPager " + currentPage);
                // The index saved on data lets a later bind of the same item restore this page.
                // previousPage is updated only after the slide report, so the report still sees
                // the page being left.
                currentPage = position;
                //记录自卡最后选中的位置
                data.lastAutoCardSelectPos = position;
                updateIndicatorSelection(position);
                reportSlideEvent(position);
                previousPage = position;
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        int lastSelectPos = data.lastAutoCardSelectPos;
        //没有记录过选中位置时，默认选中第一张真实子卡
        if (lastSelectPos < 0) {
            lastSelectPos = 1;
        }
        LogUtil2.debug("KNNewsAutoCardViewHolder", "lastSelectPos " + lastSelectPos);
        // A saved padding index is mapped to its real twin before it is selected. The listener is
        // already attached, so selecting a page that differs from the current one runs
        // onPageSelected, which sets currentPage. Without looping, the only page is 0.
        if (canLoop) {
            if (lastSelectPos == 0) {
                lastSelectPos = loopItemCount - 2;
            } else if (lastSelectPos == loopItemCount - 1) {
                lastSelectPos = 1;
            }
            viewPager.setCurrentItem(lastSelectPos, false);
        } else {
            currentPage = 0;
        }
        bannerIndicator = itemView.findViewById(R.id.kn_news_auto_card_banner);
        bannerIndicator.setCount(cardCount);
        applyIndicatorColors(firstCardInfo);
        //监听夜间模式的变化
        NightModeHelper.Companion.addNightModeListener(rootLayout, new NightModeHelper.ThemeChangeCallback() {
            @Override
            public void onNightModeChanged(boolean isNightMode) {
                if (viewPager != null) {
                    int selectedPos = viewPager.getCurrentItem();
                    CarouselInfoBO carouselInfo = adapter.getCard(selectedPos);
                    applyIndicatorColors(carouselInfo);
                }
            }
        });
        // The indicator has only cardCount dots, so updateIndicatorSelection converts each loop
        // index to a real index before passing it to this listener.
        indicatorChangeListener = bannerIndicator.manualGetChangeListener();
        if (canLoop) {
            updateIndicatorSelection(lastSelectPos);
        } else {
            updateIndicatorSelection(0);
        }
    }

    /**
     * carouselInfos is the list held by the bound data, so the removal changes that data too. The
     * caller must rebuild the adapter list and the indicator afterwards.
     */
    private void removeCarouselItem(int realPos) {
        carouselInfos.remove(realPos);
        cardCount = carouselInfos.size();
        canLoop = cardCount > 1;
        if (rootLayout != null) {
            rootLayout.setCanSlide(canLoop);
        }
    }

    /**
     * Reports only a user swipe, once, for the card being left. previousPage minus one gives its
     * real index, so leaving a padding page is not reported: index 0 gives -1 and the last index
     * gives cardCount.
     */
    private void reportSlideEvent(int currentPosition) {
        if (adapter == null) {
            return;
        }
        if (!userDragged) {
            return;
        }
        userDragged = false;
        int realPos = previousPage - 1;
        if (!isValidPosition(realPos)) {
            return;
        }
        if (carouselInfos == null) {
            return;
        }
        CarouselInfoBO carouselInfo = carouselInfos.get(realPos);
        if (carouselInfo == null) {
            return;
        }
        KNNNewsAutoCardReportBean reportBean = new KNNNewsAutoCardReportBean();
        reportBean.cardNum = carouselInfos.size();
        reportBean.cardPos = Math.max(1, previousPage);
        reportBean.cardSize = cardRatio == 1.0F ? 1 : 2;
        reportBean.cardSlideType = getSlideType(currentPosition);
        reportBean.contentId = NewsReportHelper.getCarouselVideoId(carouselInfo);
        reportBean.contentPosition = carouselInfo.positionInData;
        reportBean.tagName = CarouselCardBinder.getCategoryName(carouselInfo);
        reportBean.algId = NewsReportHelper.getCarouselUgcReqId(carouselInfo);
        reportBean.requestId = NewsReportHelper.getCarouselUgcReqId(carouselInfo);
        reportBean.hostEntrance = AdManager.getInstance().getHostEntrance(entranceType);
        reportBean.hostSource = NewsReportHelper.getCarouselHostSource(carouselInfo);
        NewsReportHelper.reportAutoCardFinish(reportBean);
    }

    private void updateWidthHeightRatio(CarouselInfoBO carouselInfoBO) {
        if (carouselInfoBO == null) {
            return;
        }
        if (carouselInfoBO.type != 3) {
            return;
        }
        if (viewPager instanceof KNAutoCardViewPager) {
            ((KNAutoCardViewPager) viewPager).setWidthHeightRatio(useWhiteIndicator, cardRatio);
        }
    }

    /**
     * Called after a removal so the dot count matches the new cardCount and the selection is
     * mapped again from the pager's current page.
     */
    private void refreshIndicator() {
        if (bannerIndicator == null) {
            return;
        }
        //重新设置子卡的个数，删除数据之后，一定得手动去刷新一下，处理Loop的逻辑
        bannerIndicator.setCount(cardCount);
        updateIndicatorSelection(viewPager.getCurrentItem());
    }

    /**
     * Uses the same padding as onBindItem, built from the current carouselInfos; with no cards it
     * returns an empty list.
     */
    private List<CarouselInfoBO> buildLoopList() {
        List<CarouselInfoBO> homeItemBos = new ArrayList<>();
        if (cardCount == 0) {
            return homeItemBos;
        }
        if (canLoop) {
            homeItemBos.add(carouselInfos.get(cardCount - 1));
        }
        homeItemBos.addAll(carouselInfos);
        if (canLoop) {
            homeItemBos.add(carouselInfos.get(0));
        }
        return homeItemBos;
    }

    /**
     * Returns 1 when moving to a higher loop index and 2 otherwise, which includes the jump from a
     * padding page back to a lower index.
     */
    private int getSlideType(int currentPosition) {
        if (currentPosition > previousPage) {
            return 1;
        }
        return 2;
    }

    /**
     * Maps a loop index to a carouselInfos index: the front padding maps to the last card, the end
     * padding maps to the first card, and every other index moves down by one. With 3 cards (5
     * pages), 0 gives 2, 4 gives 0, and 2 gives 1. Without looping, the index is used as it is.
     */
    private int toRealIndex(int loopIndex) {
        int realIndex = loopIndex;
        if (canLoop) {
            if (loopIndex == 0) {
                realIndex = loopItemCount - 3;
            } else if (loopIndex == loopItemCount - 1) {
                realIndex = 0;
            } else {
                realIndex = loopIndex - 1;
            }
        }
        return realIndex;
    }

    private void applyIndicatorColors(CarouselInfoBO carouselInfoBO) {
        if (carouselInfoBO == null) {
            return;
        }
        if (bannerIndicator == null) {
            return;
        }
        int selectColor;
        int unselectColor;
        // Type 2 cards and the white style use white colors that follow night mode; every other
        // card uses the normal pair.
        if (carouselInfoBO.type == 2 || useWhiteIndicator) {
            boolean nightMode = NightModeUtils2.isNightMode();
            selectColor = nightMode ? R.color.kn_auto_card_indicator_white_select_bg_dark : R.color.kn_auto_card_indicator_white_select_bg_light;
            unselectColor = nightMode ? R.color.kn_auto_card_indicator_white_unselect_bg_dark : R.color.kn_auto_card_indicator_white_unselect_bg_light;
        } else {
            selectColor = R.color.kn_auto_card_indicator_normal_select_bg;
            unselectColor = R.color.kn_auto_card_indicator_normal_unselect_bg;
        }
        bannerIndicator.setCustomSelectedColorId(selectColor, unselectColor);
    }

    private boolean isValidPosition(int position) {
        // Checks against the live list, so the result reflects earlier removals.
        return position >= 0 && position < carouselInfos.size();
    }

    /**
     * Clears the pending timer and the playing flag first, so startAutoPlay does not return early.
     * The RESUME tag then skips the stop-and-report step and the new exposure report, which keeps
     * the exposure window and remainingPlayTime left by the pause.
     */
    public void resumeAutoScroll() {
        LogUtil2.debug("KNNewsAutoCardViewHolder", "resumeAutoScroll autoCardPlaying");
        if (viewPager != null) {
            autoCardPlaying = false;
            viewPager.removeCallbacks(autoPlayRunnable);
        }
        startAutoPlay(AutoCardConstants.TAG_START_PLAY_RESUME, false);
    }

    /**
     * Does nothing while already playing, unless ignorePlayingStatus is set. Except on resume, it
     * first closes the previous exposure window. A looping card then opens a new window for
     * currentPage and posts the timer for the shorter of remainingPlayTime and the configured
     * interval, or for the full interval when nothing is left. For example, an interval of 3000
     * with 1200 left posts after 1200 ms. A single card is marked playing and exposed but gets no
     * timer.
     */
    public void startAutoPlay(String tag, boolean ignorePlayingStatus) {
        LogUtil2.debug("KNNewsAutoCardViewHolder", "startAutoPlay tag:" + tag + " autoCardPlaying "
                + autoCardPlaying + " ignorePlayingStatus " + ignorePlayingStatus);
        //这里需要加上忽略状态的判断
        if (autoCardPlaying && !ignorePlayingStatus) {
            LogUtil2.debug("KNNewsAutoCardViewHolder", "startAutoPlay return for autoCardPlaying");
            return;
        }
        //恢复播放的时候，不需要在这里停止自播
        if (!TextUtils.equals(tag, AutoCardConstants.TAG_START_PLAY_RESUME)) {
            //这里主动停止自播并上报曝光时长
            stopAutoPlay(AutoCardConstants.TAG_STOP_PLAY_RE_START);
        }
        //判断此时能否自播
        if (canLoop && viewPager != null) {
            autoCardPlaying = true;
            reportExposeStart(currentPage, tag);
            autoPlayStartTime = SystemClock.uptimeMillis();
            long loopManualPageTurnInterval = StrategyConfigManager.getInstance().getAutoCardScrollTimeMs();
            long playTime = (remainingPlayTime > 0) ? Math.min(remainingPlayTime, loopManualPageTurnInterval) : loopManualPageTurnInterval;
            viewPager.postDelayed(autoPlayRunnable, playTime);
        } else {
            if (viewPager != null) {
                autoCardPlaying = true;
                reportExposeStart(currentPage, tag);
            }
        }
    }

    public void stopAutoPlay(String tag) {
        LogUtil2.debug("KNNewsAutoCardViewHolder", "stopAutoPlay tag:" + tag + " autoCardPlaying " + autoCardPlaying);
        // Reports the open window's duration before it clears the flag and cancels the timer;
        // before the first bind, viewPager is null and nothing happens.
        if (viewPager != null) {
            reportAutoCardExposeDuration(tag);
            autoCardPlaying = false;
            viewPager.removeCallbacks(autoPlayRunnable);
        }
    }

    /**
     * 子卡开始曝光时调用，记录曝光开始时间并上报
     */
    private void reportExposeStart(int itemPosition, String tag) {
        // itemPosition is a pager (loop) index, and the card is looked up through the adapter.
        if (adapter == null) {
            return;
        }
        //必须要在播放的时候，才能上报曝光
        if (!autoCardPlaying) {
            return;
        }
        CarouselInfoBO carouselInfo = adapter.getCard(itemPosition);
        if (carouselInfo == null) {
            return;
        }
        //针对空闲状态的曝光，避免同一位置重复上报
        if (TextUtils.equals(tag, AutoCardConstants.TAG_START_PLAY_IDLE) && lastExposedPage == itemPosition) {
            return;
        }
        //恢复播放的时候，忽略对曝光的处理
        if (TextUtils.equals(tag, AutoCardConstants.TAG_START_PLAY_RESUME)) {
            return;
        }
        // Only a report that passes every check moves the window start, so the later duration
        // report uses this index and this time.
        lastExposedPage = itemPosition;
        exposeStartMillis = System.currentTimeMillis();
        //上报监测
        String adSessionId = adSession == null ? "" : adSession.getAdSessionId();
        KNNNewsAutoCardReportBean reportBean = new KNNNewsAutoCardReportBean();
        reportBean.cardNum = cardCount;
        reportBean.cardPos = Math.max(1, itemPosition);
        reportBean.cardSize = NewsReportHelper.getCarouselRatio(carouselInfo) == 1.0F ? 1 : 2;
        reportBean.tagName = CarouselCardBinder.getCategoryName(carouselInfo);
        NewsReportHelper.reportVideoCardExpose(NewsReportHelper.getCarouselVideoId(carouselInfo), carouselInfo.positionInData
                , NewsReportHelper.getCarouselTypeCode(carouselInfo), AdManager.getInstance().getHostEntrance(entranceType), 0
                , NewsReportHelper.getCarouselUgcReqId(carouselInfo), NewsReportHelper.getCarouselAlgId(carouselInfo)
                , AdManager.getInstance().getEntranceFrom(entranceType), NewsReportHelper.getCarouselHostSource(carouselInfo)
                , NewsReportHelper.getCarouselCtrInfo(carouselInfo), NewsReportHelper.getCarouselCoverId(carouselInfo)
                , AdManager.getInstance().getEntrancePage(entranceType), carouselInfo.videoBO
                , adSessionId, NewsReportHelper.getHotCardVideoIds(carouselInfo), reportBean);
        // An ad card (type 4) is reported to the ad session once per card object, tracked by the
        // flag on the card. Today's count for the host entrance scene then goes up by one, and
        // shouldShowEvneRel later checks that count against its cap.
        if (carouselInfo.type == 4 && adSession != null && carouselInfo
                .hasAdExposeReported == false) {
            //广告曝光上报
            carouselInfo.hasAdExposeReported = true;
            // The ad exposure is sent as a new type 2 item that wraps the card's video.
            KNNewsBaseViewInfo dataInfo = new KNNewsBaseViewInfo();
            dataInfo.hasReported = false;
            dataInfo.itemType = 2;
            dataInfo.onlineVideo = carouselInfo.videoBO;
            adSession.evneRelExposureReport(carouselInfo.positionInData, dataInfo);
            int validExposeCount = EvneRelExposureManager.getInstance().getValidExposeCount(AdManager.getInstance().getHostEntrance(entranceType));
            EvneRelExposureManager.getInstance().updateExposeRecord(AdManager.getInstance().getHostEntrance(entranceType), validExposeCount + 1,
                    System.currentTimeMillis());
        }
        //专题曝光调用
        if (carouselInfo.type == 1) {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("originalUrl", CarouselCardBinder.getTopicLink(carouselInfo));
            paramsMap.put("showType", "1");
            // base64逻辑性编码
            String paramsStr = Base64.encodeToString(JsonUtils2.toJson(paramsMap).getBytes(),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            // The params JSON, Base64-encoded URL-safe with no padding or line breaks, goes into
            // the newsinfo parameter of a deep link. That link is passed to the deep-link SDK with
            // the app's package name as come_from.
            String urlDetail = new Uri.Builder().scheme("hiboardnews")
                    .authority("externaldetails")
                    .path("/params")
                    .appendQueryParameter("newsinfo", paramsStr)
                    .appendQueryParameter("come_from", AppContextHolder.getAppContext().getPackageName())
                    .build().toString();
            DeepLinkSdkHolder.getSdk().handleDeepLink(urlDetail);
        }
    }

    /**
     * Stops the timer and keeps what is left of the interval. The uptime since the last start is
     * taken off remainingPlayTime, or off the full interval when nothing was left, and the result
     * never goes below 0. For example, an interval of 3000 paused 1000 ms after start leaves 2000.
     * Unlike stopAutoPlay it reports no duration, so the exposure window stays open.
     */
    public void pauseAutoScroll() {
        LogUtil2.debug("KNNewsAutoCardViewHolder", "pauseAutoScroll autoCardPlaying");
        if (viewPager == null) {
            return;
        }
        autoCardPlaying = false;
        long uptimeMillis = SystemClock.uptimeMillis() - autoPlayStartTime;
        long remainTime = 0;
        if (remainingPlayTime <= 0) {
            //没有剩余时间时使用默认的自播间隔
            remainTime = StrategyConfigManager.getInstance().getAutoCardScrollTimeMs();
        } else {
            remainTime = remainingPlayTime;
        }
        remainingPlayTime = Math.max(0, remainTime - uptimeMillis);
        LogUtil2.debug("KNNewsAutoCardViewHolder", "pauseAutoScroll mRemainTime:" + remainingPlayTime);
        viewPager.removeCallbacks(autoPlayRunnable);
    }

    /**
     * Finds the page view tagged "page_" plus the current pager index, then that view's topic
     * cover image; it returns null when the pager, page or image is not there.
     */
    public View getCurrentCoverView() {
        if (viewPager == null) {
            return null;
        }
        int current = viewPager.getCurrentItem();
        View topicCardView = viewPager.findViewWithTag("page_" + current);
        if (topicCardView == null) {
            return null;
        }
        return topicCardView.findViewById(R.id.kn_news_auto_topic_card_image_cover);
    }

    /**
     * Reports how long the last exposed page was shown, measured from exposeStartMillis, then sets
     * that start back to 0 so the same window is not reported twice. It skips when a scroll stop
     * finds the page unchanged, when lastExposedPage has no card, or when no window is open.
     */
    private void reportAutoCardExposeDuration(String tag) {
        if (adapter == null) {
            return;
        }
        LogUtil2.debug("KNNewsAutoCardViewHolder", "onReportAutoCardExposeDur tag "
                + tag + " lastIdleExposePosition " + lastExposedPage + " currentPositionViewPager " + currentPage
                + " autoCardExposeMills " + exposeStartMillis + " System.currentTimeMillis() " + System.currentTimeMillis());
        if (lastExposedPage == currentPage && TextUtils.equals(AutoCardConstants.TAG_STOP_PLAY_SCROLL, tag)) {
            return;
        }
        CarouselInfoBO carouselInfoBO = adapter.getCard(lastExposedPage);
        if (carouselInfoBO == null) {
            return;
        }
        if (NumberUtils2.isFloatEqual(exposeStartMillis, AutoCardConstants.DEFAULT_EXPOSE_TIME)) {
            return;
        }
        float autoCardExposeDurMills = System.currentTimeMillis() - exposeStartMillis;
        exposeStartMillis = 0;
        NewsReportHelper.reportAutoCardHotRank(NewsReportHelper.getCarouselAlgId(carouselInfoBO),
                NewsReportHelper.getCarouselVideoId(carouselInfoBO), autoCardExposeDurMills,
                NewsReportHelper.getCarouselUgcReqId(carouselInfoBO), NewsReportHelper.getCarouselTypeCode(carouselInfoBO),
                AdManager.getInstance().getHostEntrance(entranceType), NewsReportHelper.getHotCardVideoIds(carouselInfoBO),
                NewsReportHelper.getCarouselHostSource(carouselInfoBO));
    }

    /**
     * Removes the card under the current page, rebuilds the loop list and the indicator, and drops
     * the leftover play time. If the removed card was at the last real page (old page count minus
     * two), the pager goes to page 1. For example, removing C from cards A, B, C on page 3 leaves
     * the pages B, A, B, A, where page 3 is now the end copy of A.
     */
    public void removeCurrentCard() {
        if (adapter == null) {
            return;
        }
        if (viewPager == null) {
            return;
        }
        if (carouselInfos == null) {
            return;
        }
        int currentPage = viewPager.getCurrentItem();
        int oldLoopCount = adapter.getCount();
        int realPos = toRealIndex(currentPage);
        if (!isValidPosition(realPos)) {
            return;
        }
        removeCarouselItem(realPos);
        refreshLoopAdapter();
        refreshIndicator();
        remainingPlayTime = 0;
        int tailPosition = oldLoopCount - 2;
        if (currentPage == tailPosition) {
            viewPager.setCurrentItem(1, false);
        }
    }

    private void refreshLoopAdapter() {
        // loopItemCount must be updated together with the list, because toRealIndex and the
        // padding jumps depend on it.
        List<CarouselInfoBO> homeItemBos = buildLoopList();
        loopItemCount = homeItemBos.size();
        adapter.setCards(homeItemBos);
    }

    public int getIndicatorSelection() {
        // Returns 0 before a bind has found the indicator.
        if (bannerIndicator == null) {
            return 0;
        }
        return bannerIndicator.getSelection();
    }

    public int getCardCount() {
        return cardCount;
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
    }

    private void updateIndicatorSelection(int loopIndex) {
        // Does nothing until a bind has fetched the indicator's listener.
        if (indicatorChangeListener == null) {
            return;
        }
        int realIndex = toRealIndex(loopIndex);
        indicatorChangeListener.onPageSelected(realIndex);
    }
}
