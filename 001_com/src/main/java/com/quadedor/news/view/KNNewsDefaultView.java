/*
 * Drives a double-column feed list: it builds each request from one shared KNNewsInput, sends it,
 * reshapes the answer and hands it to the list. requestData calls onPreRequest, then
 * getCurrentInput, which advances refreshCount, renews the request id and fills the input before
 * returning a clone that is posted. On the parsing thread handlerPreSuccess fills the videos,
 * drops survey cards, preloads covers, merges cached recommend items and reports the ad request.
 * On the main thread onRequestSuccess appends a load-more page, or replaces the list, or defers a
 * refresh through the lazy notify timer. A refreshCount of 1 marks a first load, which picks the
 * request size, the carousel location and whether the first-load cache is saved.
 */
package com.quadedor.news.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.quadedor.news.ad.config.KNAdConfigOutput;
import com.quadedor.news.ad.input.KNAdMixMaterialRequest;
import com.quadedor.news.ad.model.KNAdBurialPointDTO;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.data.CarouselInfoBO;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.data.QuestionnaireV2;
import com.quadedor.news.base.data.VideoDataFiller;
import com.quadedor.news.base.manager.KNSensorManager;
import com.quadedor.news.base.net.KNNetException;
import com.quadedor.news.base.net.KNNetResponse;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.DeviceUtils;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.NumberFormatUtils;
import com.quadedor.news.base.utils.PerfTimer;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;
import com.quadedor.news.mulphone.MulPhoneSensorManager;
import com.quadedor.news.net.KNNewsInput;
import com.quadedor.news.net.KNNewsOutput;
import com.quadedor.news.preload.DoubleColumnPreloadManager;
import com.quadedor.news.preload.EnterVideoKeyResolver;
import com.quadedor.news.preload.FirstLoadCacheManager;
import com.quadedor.news.utils.KNNewsDuplicateDataManager;
import com.quadedor.news.utils.VideoInfoConverter;
import com.vivo.playengine.engine.util.base.Utils;

import app.ad.config.AdConfigManager;
import app.log4.ApiUrls;
import app.net.request.RequestCall;
import app.ad.config.AdCtrInfoHelper;
import app.ad.config.AdItemHelper;
import app.ad.config.ChannelProvider;
import app.ad.config.LastRecommendCache;
import ad.report.AdReporter;
import app.log4.DoubleColumnMapper;
import app.log4.HostManager;
import app.log4.LogUtil2;
import config.AdManager;
import jalveza.NewsToAdInputMapper;
import mimetype.HttpRequest;
import mimetype.ResponseCallback;
import zalvatra.AdRequestContext;
import app.report.NewsReportHelper;
import session.AlgReporter;
import session.SessionManager;
import news.survey.SurveyShowRecorder;
import newsconfig.NewsViewConfigBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 文章feeds默认的实现View。
 */
public class KNNewsDefaultView extends KNNewsBaseView<KNNewsOutput, KNNewsInput> {

    /**
     * 去重的最大次数。
     */
    public static final int DUPLICATE_COUNT = 3;

    /**
     * 数据延迟通知的超时时间，5s
     */
    private static final int LAZY_TIME_OUT = 5000;

    /**
     * 去重管理器。
     */
    private KNNewsDuplicateDataManager mDuplicateManager;

    /**
     * 去重的请求次数。
     */
    private int mDuplicateCount;

    /**
     * 延迟通知的数据。
     */
    private KNNewsOutput mLazyOutput;

    /**
     * 延迟通知的加载类型。
     */
    private int mLazyLoadType;

    /**
     * 延迟通知是否保存首次数据。
     */
    private boolean mLazyNeedSaveFirstLoad;

    /**
     * 延迟通知是否使用缓存。
     */
    private boolean mLazyUasCache;

    /**
     * 数据延迟通知的任务。
     */
    private Runnable mLazyRunnable;

    /**
     * Created on the first registerLogReceiver call and reused after that; onDestroy unregisters
     * it and sets it back to null. On the registered action it only rereads the log switch.
     */
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Each constructor calls initInput after super, so mInput exists and the log receiver is
     * registered before any request; registration is skipped if mContext is still null at that
     * point.
     */
    public KNNewsDefaultView(@NonNull Context context) {
        super(context);
        initInput();
    }

    public KNNewsDefaultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initInput();
    }

    public KNNewsDefaultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInput();
    }

    /**
     * 获取当前对外的场景入口。
     *
     * @return 对外的场景入口，会拼接 _outside。
     */
    private String getOutSideHostEntrance() {
        // For an entrance "home" this gives "home_outside", which getCurrentInput sends as
        // serverHostEntrance; a null entrance becomes "null_outside" through string concatenation.
        return getCurrentHostEntrance() + "_outside";
    }

    /**
     * Preloading needs a non-empty list, the image speed switch on and an input; refreshCount then
     * separates the first page (1) from later pages.
     */
    private void handlePreCovers(List<KNVideo> videoList) {
        if (CollectionUtils.isCollectionEmpty(videoList)) {
            return;
        }
        if (!StrategyConfigManager.getInstance().isImageLoadSpeedSwitch()) {
            return;
        }
        if (mInput == null) {
            return;
        }
        if (mInput.refreshCount > 1) {
            // 非首刷时，预加载全部封面。
            PreloadCoverUtils.preloadCover(videoList, mContext, mHashCodeKey, null);
            return;
        }
        // 首刷取列表末尾的4条做预加载
        int size = videoList.size();
        List<KNVideo> filterCovers = new ArrayList<>();
        // Walks back from the end while i > size - 5, so at most four items are taken, last first:
        // for size 10 it picks indices 9, 8, 7, 6; for size 2 only 1 and 0.
        for (int i = size - 1; i >= 0 && i > size - 5; i--) {
            filterCovers.add(videoList.get(i));
        }
        PreloadCoverUtils.preloadCover(filterCovers, mContext, mHashCodeKey, Priority.NORMAL);
    }

    /**
     * Each top-level ad item and each carousel entry of type 4 that carries an ad produces one
     * report tagged "1", with the response's burial point data and code (-1 when response is
     * null). If none is found, a single report tagged "2" is sent.
     */
    private void handleRequestAd(List<KNVideo> videoList, KNNetResponse<KNNewsOutput> response) {
        if (CollectionUtils.isCollectionEmpty(videoList)) {
            return;
        }
        KNAdBurialPointDTO burialPointDTO = null;
        if (response != null && response.data != null) {
            burialPointDTO = response.data.adBurialPointDTO;
        }
        int code = -1;
        if (response != null) {
            code = response.code;
        }
        boolean hasExistAd = false;
        for (KNVideo video : videoList) {
            if (video == null) {
                continue;
            }
            if (video.isAdsType() && video.ad != null) {
                AdReporter.requestAdWithItem(NewsToAdInputMapper.toAdTransInput(mInput), "1", video.ad, burialPointDTO, code, video.videoId);
                hasExistAd = true;
            }
            // 卡包中的广告信息也上报。
            if (video.carouselCard != null && !CollectionUtils.isCollectionEmpty(video.carouselCard.carouselInfoList)) {
                for (CarouselInfoBO carouselInfoBO : video.carouselCard.carouselInfoList) {
                    if (carouselInfoBO != null && carouselInfoBO.type == 4 && carouselInfoBO.videoBO != null && carouselInfoBO.videoBO.ad != null) {
                        AdReporter.requestAdWithItem(NewsToAdInputMapper.toAdTransInput(mInput), "1", carouselInfoBO.videoBO.ad, burialPointDTO, code, carouselInfoBO.videoBO.videoId);
                        // Carousel ads also report the received ad as JSON; top-level ad items do
                        // not get this call here.
                        AdReporter.reportReceiveAdResponse(JsonUtils2.toJson(carouselInfoBO.videoBO.ad));
                        hasExistAd = true;
                    }
                }
            }
        }
        // 没有广告时上报无内容。
        if (!hasExistAd) {
            AdReporter.requestAdWithItem(NewsToAdInputMapper.toAdTransInput(mInput), "2", null, burialPointDTO, code, null);
        }
    }

    /**
     * refreshCount starts at 0 so the first getCurrentInput yields 1 and counts as the first load;
     * the request id made here for key 1303 is cleared and regenerated by every getCurrentInput.
     */
    private void initInput() {
        // 初始化 Input。
        mInput = new KNNewsInput();
        mInput.videoType = 0;
        mInput.sessionId = SessionManager.getInstance().getSessionId();
        mInput.refreshCount = 0;
        mInput.reqId = SessionManager.getInstance().generateReqId(1303);
        mInput.refreshType = 3;
        registerLogReceiver();
    }

    /**
     * Returns true when the survey must be hidden: empty planId, a survey shown recently, this
     * plan already shown, or the tag used by another entrance. When it returns false it records
     * the scene tag for the current entrance, so calling it claims the plan; call it only for a
     * card that will be kept.
     */
    private boolean isRemoveSurveyItem(String planId) {
        if (StringUtils2.isEmpty(planId)) {
            return true;
        }
        if (SurveyShowRecorder.getInstance().isShownRecently()) {
            return true;
        }
        if (SurveyShowRecorder.getInstance().isPlanShown(planId)) {
            return true;
        }
        if (SurveyShowRecorder.getInstance().isTagUsedElsewhere(getCurrentHostEntrance(), planId)) {
            return true;
        }

        SurveyShowRecorder.getInstance().addSceneTag(getCurrentHostEntrance(), planId);
        return false;
    }

    @SuppressLint({"WrongConstant", "UnspecifiedRegisterReceiverFlag"})
    private void registerLogReceiver() {
        if (mContext == null) {
            return;
        }
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    if (TextUtils.equals(intent.getAction(), "android.vivo.bbklog.action.CHANGED")) {
                        LogUtil2.readLogSwitch();
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.vivo.bbklog.action.CHANGED");
        // From API 33 a receiver for a non-system broadcast must be registered with an explicit
        // export flag; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mBroadcastReceiver, filter);
        }
    }

    /**
     * Removes at most one card: the first survey card with a planId that isRemoveSurveyItem
     * rejects, after which the loop stops. Earlier survey cards that passed have had their tags
     * recorded. Removal goes through the iterator to avoid ConcurrentModificationException.
     */
    private void removeSurveyCardIfNeeded(List<KNVideo> videoList) {
        if (CollectionUtils.isCollectionEmpty(videoList)) {
            return;
        }
        Iterator<KNVideo> iterator = videoList.iterator();
        while (iterator.hasNext()) {
            KNVideo video = iterator.next();
            if (video == null) {
                continue;
            }
            QuestionnaireV2 questionnairev2 = video.questionnairev2;
            if (questionnairev2 == null) {
                continue;
            }
            String planId = questionnairev2.planId;
            if (TextUtils.isEmpty(planId)) {
                continue;
            }
            if (isRemoveSurveyItem(planId)) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * 继承类实现UGC的点击上报。
     *
     * @param viewInfo 卡片或文章数据。
     */
    @Override
    public void addAlgClickData(KNNewsBaseViewInfo viewInfo) {
        AlgReporter.reportAlgClick(viewInfo);
    }

    /**
     * 继承类实现UGC的点击上报。
     *
     * @param video 文章数据。
     */
    @Override
    public void addAlgClickData(KNVideo video) {
        AlgReporter.reportAlgVideoClick(video);
    }

    /**
     * Hides the view only when magazine opt v3 is on and the bound entrance is exactly
     * "magazine_double_column_recommend"; in every other case nothing changes.
     */
    @Override
    public void autoScrollBack() {
        if (!StrategyConfigManager.getInstance().isMagazineOptV3Enabled()) {
            // 非杂志优化
            return;
        }
        String bindEntrance = AdManager.getInstance().getHostEntrance(mHashCodeKey);
        if (!"magazine_double_column_recommend".equals(bindEntrance)) {
            // 只处理杂志-双列推荐
            return;
        }
        setKNViewVisible(false);
    }

    /**
     * Deferral is allowed only for types 0 and 1, never for load more (2), and only with
     * mLazyNotifySwitch on and a callback present, which makes the final decision.
     */
    @Override
    public boolean canLazyNotify(int type) {
        if (!mLazyNotifySwitch) {
            return false;
        }
        if (type != 1 && type != 0) {
            return false;
        }
        if (mApiCallback != null) {
            return mApiCallback.canFirstLazyNotify();
        }
        return false;
    }

    /**
     * Every call counts as a new request: it advances refreshCount and replaces reqId in the
     * shared mInput before filling the entry, entrance and user fields, so calling it only to read
     * the input changes the next request's numbers.
     */
    @Override
    public KNNewsInput getCurrentInput() {
        // refreshCount 自增
        mInput.refreshCount++;
        // 重置请求 ID。
        SessionManager.getInstance().clearReqId(1303);
        // 生成新的请求 ID。
        mInput.reqId = SessionManager.getInstance().generateReqId(1303);
        String enterVideoId = AdManager.getInstance().getFirstEnterVideoId(hashCode());
        int enterArticleType = AdManager.getInstance().getEnterArticleType(hashCode());
        mInput.firstEnterVideoId = enterVideoId;
        mInput.enterArticleType = enterArticleType;
        String hostEntrance = AdManager.getInstance().getHostEntrance(hashCode());
        mInput.recType = DoubleColumnMapper.toColumnId(hostEntrance);
        mInput.ugcReferral = DoubleColumnMapper.toRecommendTag(hostEntrance);
        // The request time is kept as a millisecond string; handlerPreSuccess later copies it,
        // reqId and refreshCount from mInput into the ad request context.
        mInput.requestTime = String.valueOf(System.currentTimeMillis());
        // Reported with refreshCount already advanced, so the first request reports 1.
        AlgReporter.reportRequest(enterVideoId, hostEntrance, mInput.refreshCount);
        mInput.mobilUserModel = SessionManager.getInstance().getMobileUserModel();
        mInput.hostEntrance = hostEntrance;
        mInput.serverHostEntrance = getOutSideHostEntrance();
        mInput.excludeOperateIds = ManualOperateManager.getInstance().getExcludeIdsString();

        // 请求条数设置。
        int requestNum;
        // refreshCount is 1 only on the first request after initInput or resetInput. If the first
        // and second content numbers are 20 and 10, the first request asks for 20 and each later
        // one for 10; 0 or a negative value leaves requestNum null.
        if (mInput.refreshCount == 1) {
            requestNum = StrategyConfigManager.getInstance().getDiscoveryFirstContentNum();
        } else {
            requestNum = StrategyConfigManager.getInstance().getDiscoverySecondContentNum();
        }
        if (requestNum > 0) {
            mInput.requestNum = requestNum;
        } else {
            // 后台不下发，不传。
            mInput.requestNum = null;
        }

        // Runs before the clone, so the serialized ad material request travels with the returned
        // copy.
        handleExportAdRequest(mInput);

        // 只有首刷且卡片开关打开时才上传卡片位置。
        mInput.carouselCardLoc = 0;
        // carouselCardLoc is reset to 0 on every call; only a first request with cards on, a host
        // name containing "51" and the card's own exposure count under the limit sends the
        // configured location. With a limit of 3, counts 0 to 2 send it and 3 or more send 0.
        if (mInput.refreshCount == 1 && StrategyConfigManager.getInstance().hasCarouselCards()) {
            String hostName = HostManager.getInstance().getHostName();
            if (!StringUtils2.isEmpty(hostName) && hostName.contains("51")) {
                int exposeLimit = StrategyConfigManager.getInstance().getCarouselCardShowMaxCount();
                int exposeCount = mAutoCardManager.getExposeCount();
                LogUtil2.debug("KNNewsBaseView", "exposeLimit:" + exposeLimit + " lastExposeCount:" + exposeCount);
                // 卡片上限只根据自身卡片的展示数量来控制
                if (exposeCount >= exposeLimit) {
                    // 超过展示上限，不再露出卡片
                    mInput.carouselCardLoc = 0;
                } else {
                    mInput.carouselCardLoc = StrategyConfigManager.getInstance().getCarouselCardLoc();
                }
            }
        }

        // requestData sends this copy and keeps it, so its callbacks read the refreshCount that
        // belonged to that request even after mInput moves on.
        return mInput.clone();
    }

    /**
     * Stamps the server return time before the list is handed out; a null output yields a new
     * empty list rather than null.
     */
    @Override
    public List<KNNewsBaseViewInfo> getUgcSdkDoubleColumnInfoList(KNNewsOutput output) {
        if (output == null) {
            return new ArrayList<>();
        }
        output.updateOnlineVideoServerReturnTime();
        return output.getUgcSdkDoubleColumnInfoList();
    }

    /**
     * requestData calls this before getCurrentInput, so the ad request is built from mInput still
     * holding the previous request id and refresh count.
     */
    @Override
    public void onPreRequest() {
        AdReporter.requestAdIfNeeded(NewsToAdInputMapper.toAdTransInput(mInput));
    }

    /**
     * Passes refreshCount + 1, the page about to be requested, while reportLoadMoreAnimShow passes
     * the current count; after two requests this reports 3.
     */
    @Override
    public void onReportLoadMoreRequested(int position) {
        String reqId = mInput == null ? "" : mInput.reqId;
        NewsReportHelper.reportFastSlideLastPos(reqId, getRefreshCount() + 1, position, getCurrentHostEntrance());
    }

    /**
     * Saving needs the module's save-cache flag, the cache switch as well when opt v3 is on, and
     * an adapter with items.
     */
    @Override
    public void onSaveCache() {
        // 判断 AdConfig 中的模块是否支持"保存缓存"
        if (!AdManager.getInstance().isSaveCacheEnabled(mHashCodeKey)) {
            return;
        }
        boolean enableOptV3 = StrategyConfigManager.getInstance().isMagazineOptV3Enabled();
        boolean cacheSwitch = StrategyConfigManager.getInstance().isMagazineOptV3CacheSwitch();
        if (enableOptV3 && !cacheSwitch) {
            // 杂志优化版本，缓存开关也需要打开。
            return;
        }
        if (mNewsAdapter == null) {
            return;
        }
        List<KNNewsBaseViewInfo> viewInfoList = mNewsAdapter.getList();
        if (CollectionUtils.isCollectionEmpty(viewInfoList)) {
            return;
        }
        List<KNNewsBaseViewInfo> ugcSdkVideoList = new ArrayList<>();
        int ugcSdkVideoCnt = 0;
        // Caps the saved items at 6, or 12 with opt v3; with 20 eligible items and opt v3 off,
        // only the first 6 in list order are saved.
        int cacheItemCnt = 6;
        if (enableOptV3) {
            cacheItemCnt = 12;
        }
        // One timestamp is shared by every saved item, marking when this batch was preloaded.
        long preloadMills = System.currentTimeMillis();
        for (KNNewsBaseViewInfo viewInfo : viewInfoList) {
            if (viewInfo == null) {
                continue;
            }

            // Only items not yet exposed are kept, so a later entry does not repeat what the
            // reader already saw.
            if (viewInfo.hasExpose) {
                // 已经曝光过的item不缓存
                continue;
            }

            int itemType = viewInfo.itemType;
            if (itemType == -1) {
                continue;
            }

            // Video-style items and item types -1, 5 and 6 are left out of the cache.
            if (AdItemHelper.isVideoStyleType(itemType)) {
                continue;
            }

            if (itemType == 5
                    || itemType == 6
                    ) {
                // 类型 5、6 的卡片不缓存
                continue;
            }

            viewInfo.preloadMills = preloadMills;
            ugcSdkVideoList.add(viewInfo);
            ugcSdkVideoCnt++;
            if (ugcSdkVideoCnt >= cacheItemCnt) {
                break;
            }
        }
        String enterVideoId = AdManager.getInstance().getFirstEnterVideoId(mHashCodeKey);
        int enterType = AdManager.getInstance().getEnterPosition(mHashCodeKey);
        KNNewsOutput output = new KNNewsOutput();
        output.setUgcSdkDoubleColumnInfoList(ugcSdkVideoList);
        // The key comes from the first enter video id and the enter position, so a later entry
        // with the same video and position looks this batch up under the same key.
        String cacheKey = EnterVideoKeyResolver.getInstance().getEnterVideoKey(enterVideoId, enterType);
        DoubleColumnPreloadManager.getInstance().saveCacheData(cacheKey, output);
    }

    /**
     * 上报推荐类型。
     *
     * @param recResult  推荐接口成功还是失败。
     * @param videoInfos 填充数据后的UGC列表数据。
     */
    @Override
    public void recTypeReport(boolean recResult, List<KNNewsBaseViewInfo> videoInfos) {
        // The perf timer is closed before the result is reported together with the current mInput.
        PerfTimer.getInstance().markEnd();
        NewsReportHelper.reportRecTypeResult(recResult, mInput, videoInfos);
    }

    /**
     * The manager is created once, with the slide id and entrance current at that time; later
     * calls only register the sensors on that same instance again.
     */
    @Override
    public void registerMulPhoneSensorManager() {
        if (mMulPhoneSensorManager == null) {
            String adLinkId = AdManager.getInstance().getSlideId(mHashCodeKey);
            mMulPhoneSensorManager = new MulPhoneSensorManager(adLinkId, getCurrentHostEntrance());
        }
        mMulPhoneSensorManager.registerSensors();
    }

    @Override
    public void reportLoadMoreAnimShow() {
        String reqId = mInput == null ? "" : mInput.reqId;
        // Index of the last item: an empty adapter gives -1, a missing adapter 0.
        int lastPosition = mNewsAdapter == null ? 0 : mNewsAdapter.getItemCount() - 1;
        NewsReportHelper.reportFastSlideCurrentPos(reqId, getRefreshCount(), lastPosition, getCurrentHostEntrance());
    }

    /**
     * With refreshCount back at 0 the next getCurrentInput is treated as a first request again
     * (first content size, carousel location, first-load cache); reqId and other fields stay as
     * they are.
     */
    @Override
    public void resetInput() {
        if (mInput != null) {
            mInput.refreshCount = 0;
        }
    }

    /**
     * Clears the stored ad material JSON and LastRecommendCache; the next getCurrentInput rebuilds
     * the JSON through handleExportAdRequest.
     */
    @Override
    public void resetServerRequestAds() {
        if (mInput != null) {
            mInput.exportAdMaterialRequest = null;
        }
        LastRecommendCache.reset();
    }

    @Override
    public void unregisterMulPhoneSensorManager() {
        if (mMulPhoneSensorManager != null) {
            mMulPhoneSensorManager.unregisterSensors();
        }
    }

    /**
     * 获取去重后的结果，有部分case需要重写实现。
     *
     * @param recVideoList 成功的结果。
     * @return 实际展现的结果。
     */
    @Override
    public List<KNNewsBaseViewInfo> getDuplicateRemovalResult(List<KNNewsBaseViewInfo> recVideoList) {
        // The counter rises on every call; calls one to three go through the lazily created
        // duplicate manager, and from the fourth call on (4 > 3) the list is returned unfiltered.
        mDuplicateCount++;
        if (mDuplicateCount > DUPLICATE_COUNT) {
            LogUtil2.debug("KNNewsBaseView", "getDuplicateRemovalResult return for mDuplicateCount > DUPLICATE_COUNT");
            return recVideoList;
        }
        if (mDuplicateManager == null) {
            mDuplicateManager = new KNNewsDuplicateDataManager();
        }
        return mDuplicateManager.filterDuplicates(recVideoList);
    }

    /**
     * 返回请求的次数，最小为 1。
     *
     * @return 请求的次数。
     */
    @Override
    public int getRefreshCount() {
        // Before the first request or after resetInput refreshCount is 0, and this still returns
        // 1.
        if (mInput == null) {
            return 1;
        }
        return Math.max(mInput.refreshCount, 1);
    }

    /**
     * A null input does nothing. Otherwise it overwrites exportAdMaterialRequest with the JSON of
     * a fresh request whose fromId is the channel; when a controller exists it fills the request
     * and receives the input first, so its data ends up in that JSON.
     */
    public void handleExportAdRequest(KNNewsInput input) {
        if (input == null) {
            return;
        }
        KNAdMixMaterialRequest request = new KNAdMixMaterialRequest();
        request.fromId = ChannelProvider.getChannel();
        if (mJalveZaInsertController != null) {
            // 先保存数据。
            mJalveZaInsertController.requestMaterial(request, input);
            mJalveZaInsertController.onInput(input);
        }
        input.exportAdMaterialRequest = JsonUtils2.toJson(request);
    }

    /**
     * Runs on the parsing thread before onSuccess. After the base handling, a null response or
     * null data sends one "2" ad report (code -1 or the response code) and stops, leaving the
     * answer untouched.
     */
    @Override
    public void handlerPreSuccess(KNNetResponse<KNNewsOutput> response) {
        super.handlerPreSuccess(response);
        int code = -1;
        if (response == null) {
            AdReporter.requestAdWithItem(NewsToAdInputMapper.toAdTransInput(mInput), "2", null, null, code, null);
            return;
        }
        code = response.code;
        KNNewsOutput netOutput = response.data;
        if (netOutput == null) {
            AdReporter.requestAdWithItem(NewsToAdInputMapper.toAdTransInput(mInput), "2", null, null, code, null);
            return;
        }
        List<KNVideo> videoList = netOutput.videos;
        // An empty holder that the controller receives while the cache map is built and again in
        // onVideoChanged with the filled list.
        KNVideo holderVideo = new KNVideo();

        Map<Integer, KNNewsBaseViewInfo> lastRecommendCache = null;
        if (mJalveZaInsertController != null) {
            // The map is built from the raw videos, before VideoDataFiller runs.
            lastRecommendCache = mJalveZaInsertController.buildViewInfoMap(videoList, holderVideo);
        }

        initContentView();

        // The context hands the filler this request's ids, trace data, entrance and fixed scene
        // and type values.
        AdRequestContext refContext = new AdRequestContext();
        refContext.realReqId = response.realReqId;
        if (mInput != null) {
            refContext.ugcReqId = mInput.reqId;
            refContext.refreshCount = mInput.refreshCount;
            refContext.requestTime = mInput.requestTime;
        }
        refContext.serverTraceId = response.serverTraceId;
        refContext.reqUrl = response.url;
        refContext.sceneType = 2;
        // 推荐相关信息填充。
        refContext.recommendType = 0;
        refContext.preType = 4;
        refContext.doubleLineRecommendV2 = netOutput.doubleLineRecommendV2;
        refContext.ugcSessionId = SessionManager.getInstance().getSessionId();
        refContext.hostEntrance = getCurrentHostEntrance();
        // From here on only availList is used; the raw list is not read again.
        List<KNVideo> availList = VideoDataFiller.fillVideoList(videoList, refContext);

        // 移除不需要展示的调查问卷V2卡片
        removeSurveyCardIfNeeded(availList);

        // Survey cards are removed before cover preloading and conversion, so removed cards get no
        // covers and no view items.
        handlePreCovers(availList);

        String entrance = AdManager.getInstance().getHostEntrance(mHashCodeKey);
        KNAdConfigOutput config = AdConfigManager.getInstance().getAdConfig(entrance);

        List<KNNewsBaseViewInfo> viewInfos = VideoInfoConverter.toViewInfos(availList);
        // Each cached entry is inserted at its key index in the map's iteration order; every
        // insert shifts later items, and a key past the current size makes List.add throw
        // IndexOutOfBoundsException. With 10 items and entries {2: A, 5: B}, A lands at 2 and B at
        // 5 of the shifted list.
        if (mJalveZaInsertController != null && !CollectionUtils.isMapEmpty(lastRecommendCache) && !Utils.isEmpty(viewInfos)) {
            for (Map.Entry<Integer, KNNewsBaseViewInfo> entry : lastRecommendCache.entrySet()) {
                if (entry == null || entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                viewInfos.add(entry.getKey(), entry.getValue());
            }
            mJalveZaInsertController.onVideoChanged(holderVideo, availList);
        }

        // The recommend cache is refreshed with the merged list, only when the controller accepts
        // the ad config for the current entrance.
        if (mJalveZaInsertController != null && config != null && mJalveZaInsertController.checkConfig(config)) {
            // 配置可用时刷新缓存。
            LastRecommendCache.refresh(viewInfos);
        }

        // The parsed list is replaced only by a non-empty result; an empty conversion leaves
        // response.data's list as parsed.
        if (viewInfos != null && viewInfos.size() > 0) {
            response.data.setUgcSdkDoubleColumnInfoList(viewInfos);
        }

        // 填充ctrInfo字段
        AdCtrInfoHelper.fillCtrInfo(availList);
        handleRequestAd(availList, response);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            DeviceUtils.unregisterReceiver(mContext, mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        // Cancels a pending lazy notify so its 5 s timeout cannot call onDataChanged after
        // destroy.
        ThreadUtils2.getMainHandler().removeCallbacks(mLazyRunnable);
    }

    /**
     * 请求失败时的回调，上报广告请求错误。
     *
     * @param e 错误的信息。
     */
    @Override
    public void onFailure(KNNetException e) {
        super.onFailure(e);
        // A null exception reports code -1; failures use the tag "0".
        int errorCode = e == null ? -1 : e.errorCode;
        AdReporter.requestAdWithItem(NewsToAdInputMapper.toAdTransInput(mInput), "0", null, null, errorCode, null);
    }

    /**
     * 记录触摸的按下和抬起坐标后，交给父类处理。
     *
     * @param event 点击事件。
     * @return 是否需要消费这个事件。
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Points are stored only when the sensor request interval is positive. MOVE is stored as
        // the up point too, so during a drag it holds the finger's latest position; the parent's
        // decision is returned in every case.
        if (StrategyConfigManager.getInstance().getSensorRequestInterval() > 0) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 按下坐标
                float downX = event.getRawX();
                float downY = event.getRawY();
                float[] downTouchPoint = {downX, downY};
                KNSensorManager.getInstance().setLastTouchDownPoint(downTouchPoint);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) {
                // 抬起坐标
                float upX = event.getRawX();
                float upY = event.getRawY();
                float[] upTouchPoint = {upX, upY};
                KNSensorManager.getInstance().setLastTouchUpPoint(upTouchPoint);
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onIntoDoubleColumnPage() {
        onCalExpose();
    }

    /**
     * 延迟通知开关打开且有延迟数据时，通知数据变化。
     */
    @Override
    public void onLazyNotify() {
        // After delivery the stored output is cleared and the timer removed, so the timeout and an
        // explicit call cannot deliver the same data twice.
        LogUtil2.debug("KNNewsBaseView", "onLazyNotify mLazyNotifySwitch " + mLazyNotifySwitch + " mLazyOutput " + mLazyOutput);
        if (mLazyNotifySwitch && mLazyOutput != null) {
            LogUtil2.debug("KNNewsBaseView", "onLazyNotify succeed");
            ThreadUtils2.getMainHandler().removeCallbacks(mLazyRunnable);
            onDataChanged(mLazyOutput, mLazyLoadType, false, mLazyNeedSaveFirstLoad, mLazyUasCache, false);
            mLazyOutput = null;
        }
    }

    /**
     * Type 1 ends the refresh as a success with a result count of 0; any other type is treated as
     * the end of a load more.
     */
    @Override
    public void onNoDataChange(int type) {
        if (type == 1) {
            // 下拉刷新没有新数据，结束刷新状态。
            mIsRefreshing = false;
            mIsRefreshSucceed = true;
            if (mRefreshHelper != null) {
                mRefreshHelper.showRefreshResult(0);
            }
        } else {
            // 加载更多的 Loaded 状态。
            mLoadMoreAdapter.showLoadFinished(null, true);
        }
    }

    /**
     * Each call overwrites any pending output and restarts the timer, so delivery happens 5 s
     * after the latest save unless onLazyNotify runs first. The runnable is created once and
     * reused.
     */
    @Override
    public void onSaveLazyNotify(KNNewsOutput output, int type, boolean isUseCache, boolean needSaveFirstLoad, boolean uasCache) {
        if (output == null) {
            return;
        }
        LogUtil2.debug("KNNewsBaseView", "onSaveLazyNotify type " + type);
        mLazyOutput = output;
        mLazyLoadType = type;
        mLazyNeedSaveFirstLoad = needSaveFirstLoad;
        mLazyUasCache = uasCache;
        if (mLazyRunnable == null) {
            mLazyRunnable = new Runnable() {
                @Override
                public void run() {
                    LogUtil2.debug("KNNewsBaseView", "onSaveLazyNotify time out");
                    onLazyNotify();
                }
            };
        }
        ThreadUtils2.getMainHandler().removeCallbacks(mLazyRunnable);
        ThreadUtils2.getMainHandler().postDelayed(mLazyRunnable, LAZY_TIME_OUT);
    }

    /**
     * 保存首刷的缓存。
     *
     * @param output 首刷的返回实体。
     */
    @Override
    public void saveLastFirstLoadCache(KNNewsOutput output) {
        FirstLoadCacheManager.getInstance().saveLastFirstLoadOutput(output);
    }

    /**
     * 同步其他页面的点赞结果：更新newsId对应条目(及其视频)的点赞状态和点赞数，并刷新该条目。
     */
    public void onSyncLikeStatus(String newsId, int likeNum, int likeStatus) {
        // Every item with the matching video id is updated, not only the first. The raw count goes
        // to the video and the NumberFormatUtils text to the item.
        if (mNewsAdapter == null || TextUtils.isEmpty(newsId) || mNewsAdapter.getList() == null) {
            return;
        }
        List<KNNewsBaseViewInfo> list = mNewsAdapter.getList();
        for (int i = 0; i < list.size(); i++) {
            KNNewsBaseViewInfo info = list.get(i);
            if (info != null && info.onlineVideo != null && newsId.equals(info.onlineVideo.videoId)) {
                info.likeStatus = likeStatus;
                info.onlineVideo.likeStatus = likeStatus;
                info.onlineVideo.setLikedCount(likeNum);
                info.likeNum = NumberFormatUtils.formatCount(likeNum);
                mNewsAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * 只更新newsId对应条目的点赞状态，点赞数不变，并刷新该条目。
     */
    public void updateLikeState(String newsId, boolean liked) {
        if (mNewsAdapter == null || TextUtils.isEmpty(newsId) || mNewsAdapter.getList() == null) {
            return;
        }
        List<KNNewsBaseViewInfo> list = mNewsAdapter.getList();
        for (int i = 0; i < list.size(); i++) {
            KNNewsBaseViewInfo info = list.get(i);
            if (info != null && info.onlineVideo != null && newsId.equals(info.onlineVideo.videoId)) {
                // liked maps to 1, otherwise 0, and the same value is copied to the video; the
                // like count is left unchanged.
                info.likeStatus = liked ? 1 : 0;
                info.onlineVideo.likeStatus = info.likeStatus;
                mNewsAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Set by init and read for load-more enabling and the top refresh view; while it is null, load
     * more is disabled and isShowingTopRefreshView returns false.
     */
    private NewsViewConfigBuilder mViewConfig;

    /**
     * Takes the page's view options and binds the list they name; init may be called again with
     * new options.
     */
    public void init(NewsViewConfigBuilder config) {
        mViewConfig = config;
        // The list is rebound only when the new list is non-null and differs from mRecyclerView; a
        // repeated init with the same list only swaps the options.
        if (config != null && config.getRecyclerView() != null && config.getRecyclerView() != mRecyclerView) {
            initRecyclerView(config.getRecyclerView());
        }
    }

    /**
     * Sends the feed request built from getCurrentInput to the recommend url. The answer is
     * converted on the parsing thread (handlerPreSuccess), then handed to the list on the main
     * thread.
     */
    @Override
    protected void requestData(final int type) {
        // Every input field becomes a string param of a signed, encrypted POST through
        // JsonUtils2.toMap. onSuccess passes the captured copy's refreshCount; on failure only
        // type 2 shows the load-failed footer.
        onPreRequest();
        KNNewsInput input = getCurrentInput();
        HttpRequest request = new HttpRequest(ApiUrls.recommendUrl).post().withCommonParams().signed().encrypted();
        for (Map.Entry<String, String> param : JsonUtils2.toMap(input).entrySet()) {
            request.param(param.getKey(), param.getValue());
        }
        RequestCall.create(request, mHashCodeKey, new ResponseCallback<KNNewsOutput>() {
            @Override
            public void onPreSuccessInBackground(KNNetResponse<KNNewsOutput> response) {
                handlerPreSuccess(response);
            }

            @Override
            public void onSuccess(KNNetResponse<KNNewsOutput> response) {
                onRequestSuccess(response.data, type, input.refreshCount);
            }

            @Override
            public void onFailure(KNNetException exception) {
                KNNewsDefaultView.this.onFailure(exception);
                if (type == 2) {
                    mLoadMoreAdapter.showLoadFailed();
                }
            }
        }).execute2();
    }

    /**
     * A page came in: a load more is appended; a refresh replaces the list (or waits for the
     * lazy notify), and the first load is kept as the first-load cache. A page without items ends
     * the load with no new data.
     */
    private void onRequestSuccess(KNNewsOutput output, int type, int refreshCount) {
        if (output == null || CollectionUtils.isCollectionEmpty(output.getUgcSdkDoubleColumnInfoList())) {
            onNoDataChange(type);
            return;
        }
        // A load-more page is appended and the footer shows the finished state; the first-load
        // cache and lazy notify apply only to refreshes.
        if (type == 2) {
            onDataChanged(output, type, true, false, false, false);
            mLoadMoreAdapter.showLoadFinished(null, true);
            return;
        }
        // The first page is saved before any deferral, so the cache holds it even while the list
        // waits for the lazy notify.
        if (refreshCount == 1) {
            saveLastFirstLoadCache(output);
        }
        if (canLazyNotify(type)) {
            onSaveLazyNotify(output, type, false, false, false);
        } else {
            onDataChanged(output, type, false, false, false, false);
        }
        // Re-read after every non-empty refresh; without options load more stays disabled.
        mLoadMoreAdapter.setLoadMoreEnabled(mViewConfig != null && mViewConfig.isEnableLoadMore());
    }

    /** The ad session of the list's items is the request id they came with. */
    @Override
    public String getAdSessionId() {
        return mInput == null ? "" : mInput.reqId;
    }

    /** True while a pull-down refresh runs on a page that shows the top refresh view. */
    public boolean isShowingTopRefreshView() {
        return mIsRefreshing && mViewConfig != null && mViewConfig.isShowTopRefresh();
    }

    /**
     * Asks for the list's first page before the list is scrolled to (a page showing the feed under
     * its own content calls it as the reader nears the feed); a list that already shows items is
     * left as it is.
     */
    public void requestPreData() {
        // Requests a type 1 page only when an adapter exists and shows no news yet; mIsRefreshing
        // is set, so isShowingTopRefreshView can report true while it runs.
        if (mNewsAdapter != null && !mNewsAdapter.isNewsReady()) {
            mIsRefreshing = true;
            requestData(1);
        }
    }

    /**
     * A pull-down refresh (type 1): the list shows the last first-load cache at once, if there is
     * one, and then asks the server for fresh items.
     */
    public void refreshDataByCache(boolean isAutoRefresh, boolean isSmoothShowLoading) {
        LogUtil2.debug("KNNewsBaseView", "refreshDataByCache isAutoRefresh " + isAutoRefresh);
        mIsRefreshing = true;
        if (isSmoothShowLoading && mNewsAdapter != null && !mNewsAdapter.isNewsReady()) {
            mNewsAdapter.showPreparingNewsAnm();
        }
        // The cached first page is shown at once; the server answer from requestData replaces it
        // later through onRequestSuccess.
        KNNewsOutput cached = FirstLoadCacheManager.getInstance().getLastFirstLoadOutput();
        if (cached != null) {
            onDataChanged(cached, 1, false, true, isSmoothShowLoading, false);
        }
        requestData(1);
    }

    /** The list around the view came to rest: exposure is counted again. */
    public void onContainerIdle() {
        onCalExpose();
    }

    /** Starts (play true) or stops the auto-play of the visible cards. */
    public void startPlayAndPause(boolean play) {
        if (mRecyclerView == null || mNewsAdapter == null) {
            return;
        }
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        // Auto play is driven only with the staggered grid layout manager; with any other manager
        // nothing happens.
        if (lm instanceof KNNewsStaggeredGridLayoutManager) {
            mAutoCardManager.updateAutoPlayByVisible(mRecyclerView, (KNNewsStaggeredGridLayoutManager) lm,
                    mNewsAdapter, play);
        }
    }

    /** The double column view type changed: the items are bound again in the new type. */
    public void viewTypeChange(int oldViewType, int newViewType) {
        // An unchanged type leaves the list as it is.
        if (oldViewType != newViewType && mNewsAdapter != null) {
            mNewsAdapter.notifyDataSetChanged();
        }
    }

    /** The window got (true) or lost focus, e.g. to the global search: playback follows it. */
    public void onGlobalSearchForDoubleVisible(boolean visible) {
        startPlayAndPause(visible);
        // Exposure is recounted only when visibility comes back.
        if (visible) {
            onCalExpose();
        }
    }

    /** The page's enter animation ended: exposure is counted for what is now on screen. */
    public void onEnterAnimationComplete() {
        onCalExpose();
    }
}
