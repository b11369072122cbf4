/*
 * Runs a debug overlay that slides in over an Activity's decor view and shows tabbed pages: the
 * current video's content and playback details, app and device info, config values, report-check
 * failures, error entries and tracking events. One shared instance keeps state per Activity in
 * SparseArrays keyed by the Context's hashCode. That state holds weak references to the inflated
 * views and the pager adapter, the expanded flag, and the latest video and params. attachTo must
 * run first for an Activity. After that, updateVideo caches data and, only while the panel is
 * expanded, builds sections on a worker thread and applies them on the main thread. The report
 * methods and validateParams add rows to the panel of the top Activity, or of the last attached
 * one when the top Activity has none.
 */
package com.quadedor.vv.small.debug;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.reflect.TypeToken;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.baselibrary.config.CommonConfigOutput;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGlobalConfig;
import com.quadedor.vv.baselibrary.config.KxkGrayConfig;
import com.quadedor.vv.baselibrary.utils.CommonDialog;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.CommonTabsScrollView2;
import com.vivo.upgradelibrary.utils.SystemUpdateParamsUtils;
import com.vivo.network.okhttp3.vivo.networkquality.NetworkQualityOutParameter;
import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playersdk.player.UnitedPlayer;

import com.vivo.mirafen.AppForegroundMonitor;
import com.quadedor.news.base.utils.NumberFormatUtils;
import com.quadedor.news.base.utils.DeviceIdUtils;
import util.DisplayUtils;
import utils.FloatUtils;
import utils.ListUtils;
import utils.ResourceUtils;
import com.quadedor.news.base.utils.ThreadUtils2;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import utils.ToastUtils2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger;

import org.json.JSONObject;

import page.PageManager;
import appinfo.AppInfo2;
import tabs.PageTitleProvider;
import tracker.PlayerTracker;

/**
 * Eager singleton reached through getInstance; all per-Activity maps live on this one object, so
 * every Activity's panel shares the closedByUser and disabledCache flags.
 */
public class KxkDebugLayer {

    /**
     * True while the panel for that hash is slid open; flipped only when the open or close
     * animation ends, and reset to false by setLayerVisible(false); updateVideo rebuilds sections
     * only while this is true.
     */
    private final SparseBooleanArray expandedStates = new SparseBooleanArray();
    /**
     * Marks hashes that already have an overlay, so a repeated attachTo for the same Activity
     * returns early instead of adding a second layer view.
     */
    private final SparseBooleanArray initializedStates = new SparseBooleanArray();

    /**
     * Map<ActivityHash, VideoId>
     */
    private final SparseArray<String> videoIds = new SparseArray<>();
    /**
     * Weak references let the overlay views and adapters be collected with their Activity, so
     * every reader below must handle both a missing entry and a cleared reference.
     */
    private final SparseArray<WeakReference<View>> layerViews = new SparseArray<>();
    private final SparseArray<WeakReference<ImageView>> switchButtons = new SparseArray<>();
    private final SparseArray<WeakReference<CommonTabsScrollView2>> tabLayouts = new SparseArray<>();
    private final SparseArray<WeakReference<TextView>> exposeStatusViews = new SparseArray<>();
    private final SparseArray<WeakReference<TextView>> positionStatusViews = new SparseArray<>();
    private final SparseArray<WeakReference<TextView>> tipViews = new SparseArray<>();
    private final SparseArray<WeakReference<DebugPagerAdapter>> pagerAdapters = new SparseArray<>();

    /**
     * Latest video and play params per hash, held strongly; animatePanel replays them through
     * updateVideo when the panel opens, so data that arrived while collapsed is still shown.
     */
    private final SparseArray<OnlineVideo> videos = new SparseArray<>();
    private final SparseArray<Map<String, String>> videoParams = new SparseArray<>();

    /**
     * Null until isDisabled first runs, then fixed for the rest of the process, so later changes
     * to the remote switch or gray value have no effect until restart.
     */
    private Boolean disabledCache;
    /**
     * Hash of the Activity most recently given an overlay by attachTo; addEntry and reportTrack
     * fall back to it when the top Activity has no pager adapter.
     */
    private int lastActivityHash;
    /**
     * Set when the user confirms the long-press dialog; because it lives on the singleton, it
     * hides the switch for every Activity until the process restarts, and it makes setLayerVisible
     * a no-op.
     */
    private boolean closedByUser;

    /**
     * Both caches stay null when the META-INF resource is missing or unreadable, so the read is
     * retried on each later call.
     */
    private static String playerSdkVersion;
    private static String okHttpVersion;

    /**
     * Matches a run of 10 to 13 digits bounded by non-word characters, so "t=1234567890" matches
     * while "abc1234567890" does not, because no word boundary separates c and 1.
     */
    private static final Pattern timestampPattern = Pattern.compile("\\b\\d{10,13}\\b");

    /**
     * 数据上报检查规则
     */
    private static final Map<String, ReportRule> reportRules = new HashMap<>();

    public KxkDebugLayer() {
        String rules = ResourceUtils.readAsset("kxk_report_check.json");
        Map<String, String> tmpMap = JsonUtils.decode(rules, new TypeToken<Map<String, String>>() {}.getType());
        if (tmpMap == null) {
            return;
        }

        for (Map.Entry<String, String> entry : tmpMap.entrySet()) {
            // String.split always returns at least one element, so items[0] exists even for an
            // empty value, which then gives a rule with an empty title and no fields.
            String[] items = entry.getValue().split(";");

            ReportRule rule = new ReportRule();
            rule.id = entry.getKey();
            rule.title = items[0];

            int len = items.length;
            Map<String, FieldRule> fields = new HashMap<>();
            for (int i = 1; i < len; i++) {
                // Missing parts default to an empty type and a max of 0; a repeated key within one
                // rule keeps the last definition, because fields.put overwrites.
                String[] item = items[i].split(":");

                FieldRule fieldRule = new FieldRule();
                fieldRule.key = item[0];
                fieldRule.valueType = item.length > 1 ? item[1] : "";
                fieldRule.maxValue = item.length > 2 ? FloatUtils.toInt(item[2]) : 0;

                fields.put(fieldRule.key, fieldRule);
            }
            rule.fields = fields;

            reportRules.put(rule.id, rule);
        }
    }

    /**
     * Static fields initialise in textual order, so reportRules and timestampPattern already exist
     * when this constructor runs; moving this field above them would make the constructor write to
     * a null map.
     */
    private static final KxkDebugLayer instance = new KxkDebugLayer();

    public static KxkDebugLayer getInstance() {
        return instance;
    }

    /**
     * Not cached, unlike isDisabled; true in a debug build or when the page manager reports it is
     * enabled, and it gates the error tab, the expose section and the report entries.
     */
    public boolean isDebugEnabled() {
        return PageManager.getInstance().isEnabled() || AppInfo2.isDebug();
    }

    /**
     * 是否禁用
     *
     * @return true:禁用，false:启用
     */
    public boolean isDisabled() {
        // Evaluation order matters: a debug build always enables the layer; otherwise the remote
        // switch must be on, and then the gray value must equal exactly 1.
        if (disabledCache != null) {
            return disabledCache;
        }

        if (AppInfo2.isDebug()) {
            disabledCache = false;
            return false;
        }

        // 线上开关
        boolean hasSwitch = ConfigReader.getBoolean(KxkGlobalConfig.inside_function_switch);
        if (!hasSwitch) {
            disabledCache = true;
            return true;
        }

        // 灰度开关
        boolean isGray = ConfigReader.getGrayValue(KxkGrayConfig.isShowVideoDetailButton) != 1;
        disabledCache = isGray;

        return isGray;
    }

    /**
     * 更新视频详情
     *
     * @param ctx    需要使用Activity的Context对象
     * @param video  展示的视频
     * @param params 播放上报参数
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateVideo(Context ctx, @Nullable OnlineVideo video, @Nullable Map<String, String> params) {
        if (isDisabled()) {
            return;
        }
        if (ctx == null || video == null) {
            return;
        }

        // Contexts are told apart only by hashCode, so every map entry for an Activity uses this
        // same key from attachTo onward.
        int hash = ctx.hashCode();
        videos.put(hash, video);
        videoParams.put(hash, params);

        // While collapsed, the work stops here; animatePanel calls back into this method after
        // expanding, so the build happens then instead.
        if (!expandedStates.get(hash)) {
            return;
        }

        // 隐藏加载 没有获取到数据
        WeakReference<TextView> tipViewRef = tipViews.get(hash);
        if (tipViewRef != null) {
            TextView tipView = tipViewRef.get();
            if (tipView != null) {
                tipView.setVisibility(View.GONE);
            }
        }

        // Building sections queries the player, network estimator and config off the main thread;
        // refreshVideoInfo then hands the result to the main executor to touch the adapter.
        ThreadUtils2.getWorkExecutor().execute(() -> refreshVideoInfo(hash, video, params));
    }

    /**
     * 获取视频ID
     */
    @Nullable
    private String getVideoId(@Nullable Context ctx) {
        if (ctx == null) {
            return null;
        }

        int hash = ctx.hashCode();
        return videoIds.get(hash);
    }

    /**
     * 设置位置状态文本
     */
    public void setTipText(Context ctx, String text) {
        if (isDisabled() || !isDebugEnabled()) {
            return;
        }

        if (ctx == null) {
            return;
        }

        WeakReference<TextView> ref = positionStatusViews.get(ctx.hashCode());
        if (ref == null) {
            return;
        }

        TextView tv = ref.get();
        if (tv == null) {
            return;
        }

        tv.setText(text);
    }

    /**
     * 控制层级是否可见
     */
    public void setLayerVisible(Context ctx, boolean visible) {
        if (isDisabled()) {
            return;
        }

        if (closedByUser) {
            return;
        }

        int hash = ctx.hashCode();

        WeakReference<ImageView> switchRef = switchButtons.get(hash);
        if (switchRef != null) {
            ImageView sw = switchRef.get();
            if (sw != null) {
                sw.setVisibility(visible ? View.VISIBLE : View.GONE);
                if (!visible) {
                    sw.setImageResource(R.drawable.kxk_ic_debug_layer_open);
                }
            }
        }

        WeakReference<View> layerRef = layerViews.get(hash);
        if (layerRef != null) {
            View lv = layerRef.get();
            if (lv != null) {
                if (!visible) {
                    int w = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_debug_layer_w);
                    // Shifting left by exactly the panel width, the same value attachTo uses,
                    // places the panel fully off-screen; clearing the flag makes the next tap
                    // animate it open.
                    lv.setTranslationX(-w);
                    expandedStates.put(hash, false);
                }
            }
        }
    }

    /**
     * 设置开关按钮高亮
     *
     * @param isHighlight true:高亮 false:取消高亮
     */
    public void setSwitchHighlight(Context ctx, boolean isHighlight) {
        if (isDisabled()) {
            return;
        }

        if (ctx == null) {
            return;
        }

        WeakReference<ImageView> ref = switchButtons.get(ctx.hashCode());
        if (ref == null) {
            return;
        }

        ImageView iv = ref.get();
        if (iv == null) {
            return;
        }

        iv.setBackgroundResource(isHighlight ?
                R.drawable.kxk_shape_bg_debug_layer_switch_red :
                R.drawable.kxk_shape_bg_debug_layer_switch);
    }

    /**
     * 添加异常数据
     */
    private void addEntry(DataSubType subType, String key, String value) {
        if (isDisabled() || !isDebugEnabled()) {
            return;
        }

        Activity activity = AppForegroundMonitor.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }

        int hash = activity.hashCode();
        WeakReference<DebugPagerAdapter> ref = pagerAdapters.get(hash);
        if (ref == null) {
            hash = lastActivityHash;
            ref = pagerAdapters.get(hash);
        }
        if (ref == null) {
            return;
        }

        DebugPagerAdapter adapter = ref.get();
        if (adapter == null) {
            return;
        }

        // The error tab exists only after applyItems has run with debug enabled; before that the
        // adapter has no sections, getSection(-1) returns null and the entry is dropped.
        int index = adapter.indexOfTitle("异常");
        DebugSection section = adapter.getSection(index);
        if (section == null) {
            return;
        }

        List<DebugItem> items = section.items;
        int position = section.indexOfType(subType);
        position += 1;

        // Each value is prefixed with the current time on its own line, so a stored entry reads as
        // a timestamp line followed by the message.
        value = PlayerTracker.getCurrentTime() + "\n" + value;
        // Section items are a CopyOnWriteArrayList, so this insert from the caller's thread does
        // not disturb an iteration running in onBindViewHolder; the UI refresh is still posted to
        // the view's thread below.
        items.add(position, new DebugItem(subType, key, value));

        // Uses the same hash as the adapter, possibly the fallback one. If the tab view has been
        // cleared, the row is still stored and appears the next time the page is bound.
        WeakReference<CommonTabsScrollView2> tabRef = tabLayouts.get(hash);
        if (tabRef != null) {
            CommonTabsScrollView2 tabView = tabRef.get();
            if (tabView != null) {
                tabView.post(() -> refreshItem(adapter, index, activity));
            }
        }
    }

    /**
     * notifyItemChanged rebinds the whole page, which rebuilds its rows from section.items, and
     * then the switch is marked red to flag the new entry.
     */
    private void refreshItem(DebugPagerAdapter adapter, int index, Activity activity) {
        adapter.notifyItemChanged(index);

        // 更新高亮
        setSwitchHighlight(activity, true);
    }

    /**
     * 记录耗时
     *
     * @param scene 耗时场景
     * @param cost  耗时毫秒
     * @param msg   费事消息
     */
    public void reportCost(String scene, long cost, String msg) {
        if (cost < 1000) {
            return;
        }

        // The title is null for scenes not listed in getSceneName, and the entry is then stored
        // with a null key.
        String title = getSceneName(scene);
        String value;
        if (TextUtils.equals(scene, "net_api_cost")) {
            value = String.format("→ %sms\n%s", cost, msg);
        } else {
            value = cost + "ms";
        }
        addEntry(DataSubType.ERR_COST, title, value);
    }

    /**
     * 记录网络错误
     */
    public void reportNet(String api, String err) {
        addEntry(DataSubType.ERR_NET, api, err);
    }

    /**
     * 记录崩溃
     */
    public void reportCrash(String key, String value) {
        addEntry(DataSubType.ERR_CRASH, key, value);
    }

    /**
     * 记录播放错误
     */
    public void reportPlay(String key, String value) {
        addEntry(DataSubType.ERR_PLAY, key, value);
    }

    @Nullable
    private String getSceneName(String scene) {
        return switch (scene) {
            case "play_scene_browser_push" -> "浏览器小视频push•起播";
            case "play_scene_browser_mix" -> "浏览器混合分发•起播";
            case "play_scene_video_mix" -> "i视频精选频道•起播";
            case "play_scene_video_push" -> "i视频小视频push•起播";
            case "play_scene_mirafen_recommend" -> "负一屏推荐频道•起播";
            case "uploader_page" -> "作者主页•加载";
            case "topic_detail_page" -> "话题详情页•加载";
            case "comment_page" -> "评论列表•加载";
            case "net_api_cost" -> "网络接口请求•耗时";
            case "aggregation_detail_page" -> "合集详情页•加载";
            default -> null;
        };
    }

    /**
     * 检查上报的数据参数
     *
     * @param scene 上报场景
     * @param params 上报的数据参数
     */
    public void validateParams(String scene, Map<String, String> params) {
        if (isDisabled()) {
            return;
        }

        // Scenes without a rule are ignored, so only scenes listed in the asset are ever checked.
        if (!reportRules.containsKey(scene)) {
            return;
        }

        ReportRule rule = reportRules.get(scene);
        if (rule == null) {
            return;
        }

        StringBuilder msg = new StringBuilder();
        for (Map.Entry<String, FieldRule> entry : rule.fields.entrySet()) {
            String key = entry.getKey();

            // 缺失
            if (!params.containsKey(key)) {
                // 特例-起播上报 第一条视频
                if (!isFirstVideoRequest(key, params)) {
                    msg.append(String.format("缺少：%s\n", key));
                    continue;
                }
            }

            FieldRule rr = entry.getValue();
            String value = params.get(key);

            // 空值
            if (value == null || value.isEmpty() ||
                    value.toLowerCase(Locale.US).equals("null") ||
                    value.toLowerCase(Locale.US).equals("none")) {

                // 特例-起播上报 第一条视频
                if (!isFirstVideoRequest(key, params)) {
                    msg.append(String.format("空值：%s\n", key));
                    continue;
                }
            }

            // 异常值
            switch (rr.valueType) {
                case "I": {
                    int iv = FloatUtils.parseInt(value, 0);
                    if (iv <= 0 || iv > rr.maxValue) {
                        msg.append(String.format("异常：%s=%s\n", key, value));
                    }
                }
                break;

                case "F": {
                    float fv = FloatUtils.parseFloat(value, 0f);
                    if (fv <= 0 || fv > rr.maxValue) {
                        msg.append(String.format("异常：%s=%s\n", key, value));
                    }
                }
                break;

                default:
                    break;
            }
        }

        // Nothing is recorded when every field passes.
        if (msg.length() == 0) {
            return;
        }

        // The content id, when present, becomes the first line, so failures can be matched to a
        // video.
        String contentId = params.get("content_id");
        if (!TextUtils.isEmpty(contentId)) {
            msg.insert(0, contentId + "\n");
        }

        // The key shows the scene id, then an arrow and the rule title on the next line; the
        // message lists one failure per line.
        String key = scene + "\n" + "→ " + rule.title;
        String value = msg.toString();
        addEntry(DataSubType.ERR_REPORT, key, value);
    }

    /**
     * 记录播放跟踪上报
     *
     * @param scene 上报场景
     * @param data  上报数据
     */
    public void reportTrack(String scene, Object data) {
        if (isDisabled() || !isDebugEnabled()) {
            return;
        }

        Activity activity = AppForegroundMonitor.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }

        int hash = activity.hashCode();
        WeakReference<DebugPagerAdapter> ref = pagerAdapters.get(hash);
        if (ref == null) {
            hash = lastActivityHash;
            ref = pagerAdapters.get(hash);
        }
        if (ref == null) {
            return;
        }

        DebugPagerAdapter adapter = ref.get();
        if (adapter == null) {
            return;
        }

        int index = adapter.indexOfTitle("埋点");
        DebugSection section = adapter.getSection(index);
        if (section == null) {
            return;
        }

        // Null data leaves extra null, and exportLog then skips the extra line for this row.
        String value = data != null ? JsonUtils.encode(data) : null;
        List<DebugItem> items = new ArrayList<>();
        String key = PlayerTracker.getCurrentTime();
        items.add(new DebugItem("❎ " + scene, key, value));

        WeakReference<CommonTabsScrollView2> tabRef = tabLayouts.get(hash);
        if (tabRef != null) {
            CommonTabsScrollView2 tabView = tabRef.get();
            if (tabView != null) {
                tabView.post(() -> appendItems(adapter, index, items));
            }
        }
    }

    /**
     * Runs on the worker executor; an empty or null section list means nothing is posted.
     */
    private void refreshVideoInfo(int hash, OnlineVideo video, Map<String, String> params) {
        List<DebugSection> items = buildSections(hash, video, params);
        if (ListUtils.isEmpty(items)) {
            return;
        }
        ThreadUtils2.getMainExecutor().execute(() -> applyItems(hash, items));
    }

    /**
     * 生成DebugSection
     */
    private List<DebugSection> buildSections(int hash, OnlineVideo video, Map<String, String> params) {
        if (video == null) {
            return null;
        }

        // Without extension data, every field below keeps its empty default and avgPlayTime shows
        // as 0.0.
        Videos.Ext etraOne = video.etraOne;

        // 来源
        String videoSource = "";

        // 播放次数
        String playCnt = "";

        // 有效播放率
        float avgPlayTime = 0f;

        // 高爆复审结果
        String smallVideoRecheckResult = "";

        // 画风
        String styleCategoryList = "";

        // 作者审核结果
        String authorChecks = "";

        // 完播率
        String heatscore = "";

        // 算法id
        String algId = "";

        // 发布时间
        String publishTime = "";

        // 分类
        String ditingtimeliness = "";

        if (etraOne != null) {
            videoSource = etraOne.videoSource;
            playCnt = NumberFormatUtils.formatCount(etraOne.playCnt, true);
            avgPlayTime = etraOne.avgPlayTime;
            smallVideoRecheckResult = etraOne.smallVideoRecheckResult;
            styleCategoryList = etraOne.styleCategoryList;
            authorChecks = etraOne.authorChecks;
            heatscore = etraOne.heatscore;
            algId = etraOne.algId;
            publishTime = TimeUtils.formatDate(etraOne.postTime, "yyyy-MM-dd HH:mm:ss");
            ditingtimeliness = etraOne.ditingtimeliness;
        }

        // 分辨率
        String videoRes = video.playWidth + " x " + video.playHeight;

        // 服务器时间
        String serverTimeStr = PlayerTracker.formatTime(video.getServerReturnTime());

        // 平均网速
        NetworkQualityOutParameter nqop = VivoVideoEngineUtils.getBitrateEstimate(
                PlayContext.getCtxByModule("com.kaixinkan.ugc.video"),
                5);
        String avgNetSpeed;
        if (nqop == null) {
            avgNetSpeed = "";
        } else {
            avgNetSpeed = String.valueOf(nqop.networkSpeed);
        }

        // 媒体信息
        String moovPos = "";
        String fileSize = "", moovSize = "";
        String mediaInfo = "";
        // Media info is read only when play params are present. Keys missing from the JSON give ""
        // for moov_pos and 0 for the sizes, so a row can read "0 = " followed by the formatted
        // zero.
        if (!ListUtils.isEmpty(params)) {
            UnitedPlayer player = VivoVideoEngineShareData.getCurrentPlayer();
            if (player != null) {
                mediaInfo = player.getMediaInfo();
                try {
                    JSONObject mi = new JSONObject(mediaInfo);
                    moovPos = mi.optString("moov_pos");
                    long val = mi.optLong("moov_size");
                    moovSize = val + " = " + FloatUtils.formatSize(val);
                    val = mi.optLong("file_size");
                    fileSize = val + " = " + FloatUtils.formatFileSize(val);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }

        // 内容类型
        String contentType = getContentTypeName(video.type);

        // 网络SDK版本
        String netSdkVersion = getOkHttpVersion();

        // 播放SDK版本
        String playSdkVersion = getPlayerSdkVersion();

        // ----------------------------------------
        // 保存内容id
        videoIds.put(hash, video.videoId);

        // ----------------------------------------
        // 内容
        List<DebugItem> itemContent = new ArrayList<>();
        itemContent.add(new DebugItem("ℹ️ 内容相关", ""));
        itemContent.add(new DebugItem("内容id", video.videoId));
        itemContent.add(new DebugItem("内容类型", contentType));
        itemContent.add(new DebugItem("分辨率", videoRes));
        itemContent.add(new DebugItem("来源", videoSource));
        itemContent.add(new DebugItem("作者id", video.userId));
        itemContent.add(new DebugItem("作者名称", video.nickname));
        itemContent.add(new DebugItem("播放次数", playCnt));
        itemContent.add(new DebugItem("有效播放率", String.valueOf(avgPlayTime)));
        itemContent.add(new DebugItem("高爆复审结果", smallVideoRecheckResult));
        itemContent.add(new DebugItem("画风", styleCategoryList));
        itemContent.add(new DebugItem("作者审核结果", authorChecks));
        itemContent.add(new DebugItem("完播率", heatscore));
        itemContent.add(new DebugItem("发布时间", publishTime));
        itemContent.add(new DebugItem("分类", ditingtimeliness));

        // Ad rows appear only when the video both reports an ad type and carries an ad object.
        if (video.isAdsType() && video.ad != null) {
            AdsItem ai = video.ad;

            itemContent.add(new DebugItem("广告位", ai.positionId));
            itemContent.add(new DebugItem("广告adStyle", String.valueOf(ai.adStyle)));
            itemContent.add(new DebugItem("广告adType", String.valueOf(ai.adType)));
            itemContent.add(new DebugItem("广告预算dspId", String.valueOf(ai.dspId)));
            itemContent.add(new DebugItem("广告物料类型", String.valueOf(ai.fileFlag)));
            itemContent.add(new DebugItem("广告请求id(token)", ai.token));
            itemContent.add(new DebugItem("广告下载方式", String.valueOf(ai.dldStyle)));
            itemContent.add(new DebugItem("是否为聚合广告", String.valueOf(ai.biddingAd)));
        }

        // 算法相关
        itemContent.add(new DebugItem("ℹ️ 算法相关", ""));
        // These three rows use yellow text; every other row keeps the default textColor of -1.
        itemContent.add(new DebugItem("hostEntrance", video.hostEntrance, Color.YELLOW));
        itemContent.add(new DebugItem("ugcReferral", video.ugcReferral, Color.YELLOW));
        itemContent.add(new DebugItem("recType", String.valueOf(video.recType), Color.YELLOW));
        itemContent.add(new DebugItem("当前刷次", String.valueOf(video.refreshCount)));
        itemContent.add(new DebugItem("种子视频id", video.firstVideoIdFromOuter));
        itemContent.add(new DebugItem("算法id", algId));
        itemContent.add(new DebugItem("请求id", video.ugcReqId));
        itemContent.add(new DebugItem("会话id", video.ugcSessionId));
        itemContent.add(new DebugItem("服务端返回时间", serverTimeStr));

        // ----------------------------------------
        // 应用
        itemContent.add(new DebugItem("ℹ️ 应用相关", ""));
        itemContent.add(new DebugItem("SDK版本", AppInfo2.getSdkVersion()));
        itemContent.add(new DebugItem("网络SDK版本", netSdkVersion));
        itemContent.add(new DebugItem("播放SDK版本", playSdkVersion));
        itemContent.add(new DebugItem("宿主包名", DisplayUtils.getHostPackageName()));
        itemContent.add(new DebugItem("宿主版本名", DisplayUtils.getHostVersionName()));
        itemContent.add(new DebugItem("宿主版本号", String.valueOf(DisplayUtils.getHostVersionCode())));
        itemContent.add(new DebugItem("设备型号", Build.MODEL));
        itemContent.add(new DebugItem("设备名称", Build.DEVICE));
        itemContent.add(new DebugItem("市场名称", DisplayUtils.getMarketName()));
        itemContent.add(new DebugItem("系统版本", SystemUpdateParamsUtils.getSoftVersion()));
        itemContent.add(new DebugItem("Android版本", DisplayUtils.getAndroidVersion()));
        itemContent.add(new DebugItem("AndroidApi", DisplayUtils.getApiLevel()));
        itemContent.add(new DebugItem("vaid", DeviceIdUtils.getSystemVaid()));

        // ----------------------------------------
        // 播放
        List<DebugItem> itemPlay = new ArrayList<>();
        itemPlay.add(new DebugItem("▶️ 基本信息", ""));
        itemPlay.add(new DebugItem("编码信息", video.codecType));
        itemPlay.add(new DebugItem("缓存大小系数", String.valueOf(video.wifiCacheRate)));
        itemPlay.add(new DebugItem("是否本地缓存", String.valueOf(video.isShareCached)));
        itemPlay.add(new DebugItem("是否使用pcdn", String.valueOf(video.usePcdn)));
        itemPlay.add(new DebugItem("视频码率", String.valueOf(video.bitrate)));
        itemPlay.add(new DebugItem("平均网速", avgNetSpeed + "KB/s"));
        itemPlay.add(new DebugItem("moov头位置", moovPos));
        itemPlay.add(new DebugItem("moov头大小", moovSize));
        itemPlay.add(new DebugItem("视频大小", fileSize));
        itemPlay.add(new DebugItem("视频时长", video.duration + "s"));

        // 播放状态
        itemPlay.add(new DebugItem("▶️ 播放状态", ""));
        // Each play parameter becomes one row, in the map's own iteration order, with any
        // epoch-like number rewritten by formatTimestamps.
        if (!ListUtils.isEmpty(params)) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                value = formatTimestamps(value);
                itemPlay.add(new DebugItem(key, value));
            }
        }
        itemPlay.add(new DebugItem("更多视频信息", mediaInfo));

        // ----------------------------------------
        // 异常
        DebugSection secEntry = null;
        // The error tab is created only in debug mode, with one header row per error subType;
        // addEntry relies on these headers to position new rows.
        if (isDebugEnabled()) {
            secEntry = findSection(hash, "异常");
            if (secEntry == null) {
                List<DebugItem> items = new ArrayList<>();
                items.add(new DebugItem(DataSubType.ERR_PLAY, "❎ 播放异常", ""));
                items.add(new DebugItem(DataSubType.ERR_CRASH, "❎ 崩溃异常", ""));
                items.add(new DebugItem(DataSubType.ERR_NET, "❎ 网络异常", ""));
                items.add(new DebugItem(DataSubType.ERR_COST, "❎ 耗时异常", ""));
                items.add(new DebugItem(DataSubType.ERR_REPORT, "❎ 埋点异常", ""));
                // The second argument is the key column width in dp, applied by InfoAdapter to
                // each row.
                secEntry = new DebugSection(TYPE_KV, 100, "异常", items);
            }
        }

        // ----------------------------------------
        // 配置
        DebugSection secConfig = findSection(hash, "配置");
        if (secConfig == null) {
            List<DebugItem> items = buildConfigItems();
            secConfig = new DebugSection(TYPE_KV, 100, "配置", items);
        }

        // ----------------------------------------
        // 埋点
        DebugSection secLog = findSection(hash, "埋点");
        if (secLog == null) {
            List<DebugItem> items = new ArrayList<>();
            secLog = new DebugSection(TYPE_KV, 100, "埋点", items);
        }

        // ----------------------------------------
        // 更多
        DebugSection secMore = findSection(hash, "更多");
        if (secMore == null) {
            // The "more" tab uses the button layout and has no rows; null items become an empty
            // list in the constructor.
            secMore = new DebugSection(TYPE_BUTTON, 0, "更多", null);
        }

        // ----------------------------------------
        List<DebugSection> sections = new ArrayList<>();
        // The new list replaces the adapter's sections entirely in applyItems; reused sections
        // keep their identity, so entries appended to them carry over.
        sections.add(new DebugSection(TYPE_KV, 70, "内容", itemContent));
        sections.add(new DebugSection(TYPE_KV, 100, "播放", itemPlay));
        if (secEntry != null) {
            sections.add(secEntry);
        }
        sections.add(secConfig);
        sections.add(secLog);
        sections.add(secMore);

        return sections;
    }

    /**
     * Returns null when the adapter is missing or cleared, or when no tab has that title, because
     * indexOfTitle gives -1 and getSection rejects it.
     */
    @Nullable
    private DebugSection findSection(int hash, String type) {
        WeakReference<DebugPagerAdapter> ref = pagerAdapters.get(hash);
        if (ref == null) {
            return null;
        }

        DebugPagerAdapter adapter = ref.get();
        if (adapter == null) {
            return null;
        }

        int index = adapter.indexOfTitle(type);
        return adapter.getSection(index);
    }

    /**
     * Only request_id is exempt, and only when sdk_isfirst_video equals "1"; for example, params
     * with sdk_isfirst_video "0" and no request_id are still reported as missing.
     */
    private boolean isFirstVideoRequest(String key, Map<String, String> params) {
        if (!TextUtils.equals(key, "request_id")) {
            return false;
        }

        // sdk_isfirst_video
        if (!params.containsKey("sdk_isfirst_video")) {
            return false;
        }

        String val = params.get("sdk_isfirst_video");

        return TextUtils.equals(val, "1");
    }

    /**
     * Several type codes map to the ad label; any unlisted code is shown with its number, for
     * example 42 shows as "未知: 42".
     */
    private String getContentTypeName(int type) {
        return switch (type) {
            case 1 -> "视频";
            case 3, 6, 57 -> "广告";
            case 8 -> "图文";
            case 9 -> "短剧";
            case 7 -> "壁纸";
            case 10 -> "笔记";
            default -> "未知: " + type;
        };
    }

    /**
     * 查找播放SDK的版本
     */
    private String getPlayerSdkVersion() {
        if (playerSdkVersion != null) {
            return playerSdkVersion;
        }
        playerSdkVersion = readMetaInfo("com.vivo.cn_playerSDK.version");
        return playerSdkVersion;
    }

    /**
     * 查找网络SDK的版本
     */
    private String getOkHttpVersion() {
        if (okHttpVersion != null) {
            return okHttpVersion;
        }
        okHttpVersion = readMetaInfo("com.vivo.v5_okhttp3.version");
        return okHttpVersion;
    }

    /**
     * Reads the whole META-INF resource through this class's loader and joins its lines with
     * newlines. The trailing newline is then trimmed, so a file with lines A and B gives "A\nB". A
     * missing resource or a read error returns null. Closing the BufferedReader also closes the
     * stream, and decoding uses the platform default charset.
     */
    private String readMetaInfo(String fileName) {
        ClassLoader loader = getClass().getClassLoader();
        if (loader == null) {
            return null;
        }

        String path = "META-INF/" + fileName;
        InputStream is = loader.getResourceAsStream(path);
        if (is == null) {
            return null;
        }

        try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder sb = new StringBuilder();
            while (true) {
                String ln = br.readLine();
                if (ln != null) {
                    sb.append(ln);
                    sb.append("\n");
                    continue;
                }
                break;
            }
            return sb.toString().trim();
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * 加载配置项
     */
    private List<DebugItem> buildConfigItems() {
        // 播放
        boolean usePCDN = ConfigReader.getInt(KxkGlobalConfig.usePcdnSdk, 1) == 1;
        String usePCDNStr = String.valueOf(usePCDN);

        boolean pcdnInitDelay = ConfigReader.getGrayValue(KxkGrayConfig.kxkPcdnDelayInit) == 1;
        String pcdnInitDelayStr = String.valueOf(pcdnInitDelay);

        boolean cacheV2 = ConfigReader.getGrayValue(KxkGrayConfig.playerCacheV2) == 1;
        String cacheV2Str = String.valueOf(cacheV2);

        List<DebugItem> configs = new ArrayList<>();
        configs.add(new DebugItem("⚙️ 播放配置", ""));
        configs.add(new DebugItem("使用PCDN", usePCDNStr));
        configs.add(new DebugItem("延迟initPCDN", pcdnInitDelayStr));
        configs.add(new DebugItem("二级缓存", cacheV2Str));

        // 灰度配置
        String grayId = ConfigReader.getConfigId();
        configs.add(new DebugItem("⚙️ 灰度配置", ""));
        Map<String, String> grayConfig = ConfigReader.getGrayConfigs().get(grayId);
        if (grayConfig != null) {
            configs.add(new DebugItem(grayId, "↓"));
            // Copying into a TreeMap lists the entries sorted by key, so the order is stable
            // between builds.
            Map<String, String> gc = new TreeMap<>(grayConfig);
            for (Map.Entry<String, String> entry : gc.entrySet()) {
                String key = entry.getKey();
                String value = String.valueOf(entry.getValue());
                configs.add(new DebugItem(key, value));
            }
        }

        // 全局配置
        configs.add(new DebugItem("⚙️ 全局配置", ""));
        Map<String, String> globalConfig = ConfigReader.getGrayConfigs().get(grayId);
        if (globalConfig != null) {
            configs.add(new DebugItem(grayId, "↓"));
            Map<String, String> gc = new TreeMap<>(globalConfig);
            for (Map.Entry<String, String> entry : gc.entrySet()) {
                String key = entry.getKey();
                String value = String.valueOf(entry.getValue());
                configs.add(new DebugItem(key, value));
            }
        }

        // 通用配置
        configs.add(new DebugItem("⚙️ 通用配置", ""));
        // Common config lists all theme entries first, then all switch entries, each in its own
        // map's order.
        CommonConfigOutput cco = ConfigReader.getCommonConfigs().get(grayId);
        if (cco != null) {
            configs.add(new DebugItem(grayId, "↓"));
            for (Map.Entry<String, String> entry : cco.themeConfig.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                configs.add(new DebugItem(key, value));
            }
            for (Map.Entry<String, String> entry : cco.switchConfig.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                configs.add(new DebugItem(key, value));
            }
        }

        return configs;
    }

    /**
     * 格式化时间戳
     */
    private String formatTimestamps(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }

        Matcher matcher = timestampPattern.matcher(input);
        if (matcher.find()) {
            String timestampStr = matcher.group();
            String formatStr = PlayerTracker.formatTimestamp(Long.parseLong(timestampStr));
            input = input.replace(timestampStr, formatStr);
            if (input.contains("=")) {
                input = input.replace("=", "=\n");
            }
        }

        return input;
    }

    /**
     * 添加调试信息数据项
     */
    private static void appendItems(DebugPagerAdapter adapter, int index, List<DebugItem> items) {
        adapter.appendItemsAt(index, items);
    }

    /**
     * Runs on the main thread; a cleared adapter drops the build. The tab strip is notified
     * separately because it reads page titles from the adapter and does not observe adapter
     * changes.
     */
    private void applyItems(int hash, List<DebugSection> items) {
        WeakReference<DebugPagerAdapter> ref = pagerAdapters.get(hash);
        if (ref == null) {
            return;
        }

        DebugPagerAdapter adapter = ref.get();
        if (adapter == null) {
            return;
        }

        adapter.setItems(items);
        adapter.notifyDataSetChanged();

        WeakReference<CommonTabsScrollView2> tabRef = tabLayouts.get(hash);
        if (tabRef != null) {
            CommonTabsScrollView2 tabView = tabRef.get();
            if (tabView != null) {
                tabView.notifyDataSetChanged();
            }
        }
    }

    /**
     * 按照指定Activity添加调试按钮视图
     */
    public void attachTo(Context ctx) {
        if (isDisabled()) {
            return;
        }

        if (!(ctx instanceof Activity)) {
            return;
        }

        Window win = ((Activity) ctx).getWindow();
        if (win == null) {
            return;
        }

        // 获取DecorView
        View decorView = win.peekDecorView();
        if (!(decorView instanceof ViewGroup)) {
            return;
        }

        int hash = ctx.hashCode();
        if (initializedStates.get(hash)) {
            return;
        }

        // Marking the hash before inflating means any attachTo for this Activity after this point
        // returns early; the fallback hash now points to this Activity.
        initializedStates.put(hash, true);
        lastActivityHash = hash;

        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Inflated without a parent, so the match-parent params must be supplied when it is added
        // to the decor view.
        View layerView = inflater.inflate(R.layout.kxk_layout_debug_layer, null, false);
        layerViews.put(hash, new WeakReference<>(layerView));

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // 添加到DecorView
        ViewGroup vg = (ViewGroup) decorView;
        vg.addView(layerView, params);
        // Keeps the overlay above every other decor child at attach time.
        layerView.bringToFront();

        ViewPager2 viewPager = layerView.findViewById(R.id.pager_debug_layer);

        CommonTabsScrollView2 tabLayout = layerView.findViewById(R.id.tab_layout_debug);
        tabLayouts.put(hash, new WeakReference<>(tabLayout));

        ImageView imageSwitch = layerView.findViewById(R.id.img_btn_debug_switch);
        switchButtons.put(hash, new WeakReference<>(imageSwitch));

        TextView exposeStatus = layerView.findViewById(R.id.txt_expose_status);
        exposeStatusViews.put(hash, new WeakReference<>(exposeStatus));

        TextView positionStatus = layerView.findViewById(R.id.txt_position_status);
        positionStatusViews.put(hash, new WeakReference<>(positionStatus));

        TextView tipTv = layerView.findViewById(R.id.txt_debug_tip);
        tipViews.put(hash, new WeakReference<>(tipTv));

        // 非Debug环境中 不加载播放监测
        boolean isDebug = isDebugEnabled();
        int expView = isDebug ? View.VISIBLE : View.GONE;
        View expRoot = layerView.findViewById(R.id.relative_expose);
        expRoot.setVisibility(expView);

        int layerWidth = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_debug_layer_w);

        // 初始隐藏布局
        layerView.setTranslationX(-layerWidth);

        DebugPagerAdapter pagerAdapter = new DebugPagerAdapter();
        pagerAdapters.put(hash, new WeakReference<>(pagerAdapter));

        // The listener captures the views, adapter and width, so toggling needs no lookups in the
        // weak maps.
        imageSwitch.setOnClickListener(v -> togglePanel(this, hash,
                layerWidth, layerView, imageSwitch, pagerAdapter, viewPager, ctx, v));

        // Confirming hides the panel and the switch and sets closedByUser on the singleton, which
        // suppresses the switch in every Activity until the process restarts.
        imageSwitch.setOnLongClickListener(v -> {
            CommonDialog.showConfirmDialog(ctx, "关闭工具图层入口？\n下次冷启动恢复显示", new CommonDialog.DialogCallback() {
                @Override
                public void onConfirm() {
                    closedByUser = true;
                    layerView.setTranslationX(-layerWidth);
                    imageSwitch.setVisibility(View.GONE);
                }
            });
            return false;
        });

        viewPager.setAdapter(pagerAdapter);
        // Viewing the error tab acknowledges new entries by removing the red highlight.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                String title = pagerAdapter.getPageTitle(position);
                if (TextUtils.equals(title, "异常")) {
                    setSwitchHighlight(ctx, false);
                }
            }
        });

        tabLayout.setUnderLineColor(Color.WHITE);
        tabLayout.setUnderLineHeight(ResourceUtils.dp2px(4));
        tabLayout.setIndicatorPadding(ResourceUtils.dp2px(4));
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Public static entry point used by the switch's click listener; it forwards all arguments
     * unchanged to animatePanel on the given instance.
     */
    public static void togglePanel(KxkDebugLayer self, int hash, int width, View layerView,
                                           ImageView imageSwitch, DebugPagerAdapter pagerAdapter,
                                           ViewPager2 viewPager, Context ctx, View view) {
        self.animatePanel(hash, width, layerView, imageSwitch, pagerAdapter, viewPager, ctx, view);
    }

    /**
     * Animates to 0 to open or to -width to close. The flag flips only when the animation ends, so
     * a second tap during the animation reads the old state and animates in the same direction
     * again. After opening, it clears the highlight if the error tab is showing, and replays the
     * cached video so the pages fill in; with no cached video, updateVideo returns early and the
     * tip stays visible.
     */
    private void animatePanel(int hash, int width, View layerView, ImageView imageSwitch,
                                    DebugPagerAdapter pagerAdapter, ViewPager2 pager, Context ctx, View view) {
        boolean expanded = expandedStates.get(hash);
        int translationX = expanded ? -width : 0;
        int drawable = expanded ? R.drawable.kxk_ic_debug_layer_open :
                R.drawable.kxk_ic_debug_layer_close;

        layerView.animate()
                .translationX(translationX)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        expandedStates.put(hash, !expanded);
                        imageSwitch.setImageResource(drawable);

                        // Page切换至Expanded时有效
                        if (!expanded && pagerAdapter.getItemCount() > 0) {
                            int current = pager.getCurrentItem();
                            String title = pagerAdapter.getPageTitle(current);
                            if (TextUtils.equals(title, "异常")) {
                                setSwitchHighlight(ctx, false);
                            }
                        }

                        if (!expanded) {
                            OnlineVideo video = videos.get(hash);
                            Map<String, String> params = videoParams.get(hash);
                            KxkDebugLayer.this.updateVideo(ctx, video, params);
                        }
                    }
                })
                .start();
    }

    /**
     * These values are also the RecyclerView view types returned by getItemViewType, which picks
     * the page layout.
     */
    private static final int TYPE_KV = 0;
    private static final int TYPE_BUTTON = 1;

    /**
     * One pager page: its layout type, the key column width in dp, its tab title and its rows.
     * Rows are copied into a CopyOnWriteArrayList so that background inserts and UI iteration can
     * overlap.
     */
    private static class DebugSection {
        public int type;
        public int widthDp;
        public String title;
        public List<DebugItem> items;

        public DebugSection(int type, int widthDp, String title, List<DebugItem> items) {
            this.type = type;
            this.widthDp = widthDp;
            this.title = title;
            this.items = items != null ? new CopyOnWriteArrayList<>(items) : new CopyOnWriteArrayList<>();
        }

        /**
         * Returns the index of the first row tagged with the given subType, or -1 if there is
         * none; addEntry inserts just after it.
         */
        public int indexOfType(DataSubType type) {
            if (items.isEmpty()) {
                return -1;
            }
            int count = items.size();
            for (int i = 0; i < count; ++i) {
                if (items.get(i).subType == type) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * KV tags ordinary rows; each ERR value tags one header row in the error tab and the entries
     * filed under it.
     */
    private enum DataSubType {
        KV,
        ERR_NET,
        ERR_CRASH,
        ERR_COST,
        ERR_REPORT,
        ERR_PLAY
    }

    /**
     * The default textColor of -1 is opaque white as an Android color int, and setTextColor
     * applies it directly.
     */
    static class DebugItem {
        public DataSubType subType = DataSubType.KV;
        public String key, extra, value;

        // 文字颜色
        public int textColor = -1;

        public DebugItem(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Note the argument order: extra comes last, after value.
         */
        public DebugItem(String key, String value, String extra) {
            this.key = key;
            this.extra = extra;
            this.value = value;
        }

        public DebugItem(String key, String value, int textColor) {
            this.key = key;
            this.value = value;
            this.textColor = textColor;
        }

        public DebugItem(DataSubType type, String key, String value) {
            this.subType = type;
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Holds one page per section and caches one InfoAdapter per page position, so rebinding a page
     * reuses its row adapter. clickCheckOn remembers the hot-zone check toggle across taps.
     */
    static class DebugPagerAdapter extends RecyclerView.Adapter<PagerViewHolder>
            implements PageTitleProvider {

        private final List<DebugSection> sections = new ArrayList<>();
        private final SparseArray<InfoAdapter> infoAdapters = new SparseArray<>();
        private boolean clickCheckOn = false;

        @Override
        public String getPageTitle(int position) {
            return sections.get(position).title;
        }

        @NonNull
        @Override
        public PagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layoutId = viewType == TYPE_BUTTON ?
                    R.layout.kxk_layout_item_debug_pager_btn : R.layout.kxk_layout_item_debug_pager_kv;
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new PagerViewHolder(view);
        }

        /**
         * The scroll position is saved from the old layout manager before it is replaced, then
         * restored after the new rows are set, so rebinding after a new entry keeps the user's
         * place. Rows are rebuilt from section.items on every bind.
         */
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onBindViewHolder(@NonNull PagerViewHolder holder, int position) {
            DebugSection section = sections.get(position);

            final int type = section.type;
            if (type == TYPE_KV) {
                Context ctx = holder.itemView.getContext();

                RecyclerView infoView = holder.itemView.findViewById(R.id.recycler_debug_info);

                // 保存并恢复滚动位置
                Parcelable outState = null;
                RecyclerView.LayoutManager lm = infoView.getLayoutManager();
                if (lm != null) {
                    outState = lm.onSaveInstanceState();
                }

                lm = new LinearLayoutManager(ctx, RecyclerView.VERTICAL, false);
                infoView.setLayoutManager(lm);

                InfoAdapter adapter = infoAdapters.get(position);
                if (adapter == null) {
                    adapter = new InfoAdapter();
                    infoView.setAdapter(adapter);
                    infoAdapters.put(position, adapter);
                } else {
                    infoView.setAdapter(adapter);
                }

                final int widthDp = section.widthDp;
                List<InfoRow> rows = new ArrayList<>();
                for (DebugItem item : section.items) {
                    rows.add(new InfoRow(item.key, item.value, widthDp, item.textColor));
                }

                // 自定义RecyclerView adapter set data
                adapter.setRows(rows);
                adapter.notifyDataSetChanged();
                if (outState != null) {
                    lm.onRestoreInstanceState(outState);
                }

                CheckBox check = holder.itemView.findViewById(R.id.checkbox_export_log);

                // The listener captures this bind's section and checkbox, so an export always uses
                // the section currently bound to the page.
                holder.itemView.findViewById(R.id.btn_export).setOnClickListener(view ->
                        exportLog(section, ctx, check, view));
            } else {
                holder.itemView.findViewById(R.id.btn_debug_click_check)
                        .setOnClickListener(view -> toggleClickCheck(view));
                holder.itemView.findViewById(R.id.btn_debug_demo_more)
                        .setOnClickListener(view -> openDemoActivity(holder, view));
            }
        }

        /**
         * The tool is looked up by class name at runtime, and the value passed is the one before
         * the flip, so the first tap calls handleCurrentPage(false). The flag flips even when the
         * lookup fails, in which case a toast explains the failure.
         */
        private void toggleClickCheck(View view) {
            boolean checkOn = clickCheckOn;
            clickCheckOn = !checkOn;

            try {
                // CHECKSTYLE:OFF

                Class<?> customClass = Class.forName("com.quadedor.tool.click.KxkClickTool");
                Method getInstance = customClass.getMethod("getInstance");
                Object customObj = getInstance.invoke(customClass);
                Method method = customClass.getMethod("handleCurrentPage", boolean.class);
                customClass.cast(customObj);
                method.invoke(customObj, checkOn);

                // CHECKSTYLE:ON
            } catch (Exception e) {
                Logger.logException(e);
                ToastUtils2.showToast("操作失败！请确认已接入热区点检工具（KxkClickTool）");
            }
        }

        /**
         * Starts an explicit component; NEW_TASK is set because the call may come from a context
         * outside an Activity task. Any failure, such as the component being absent, shows a toast
         * instead.
         */
        private static void openDemoActivity(PagerViewHolder holder, View view) {
            try {
                Intent intent = new Intent();
                ComponentName cn = new ComponentName("com.kaixinkan.ugc.video.sdk",
                        "com.quadedor.ugc.video.sdk.capacityconfig.DemoCapacityConfigActivity");
                intent.setComponent(cn);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                holder.itemView.getContext().startActivity(intent);
            } catch (Exception e) {
                Logger.logException(e);
                ToastUtils2.showToast("打开失败！仅支持短视频SDK-Demo应用");
            }
        }

        /**
         * Writes a header, the tab title and one "key,value" line per row, with extra on its own
         * line when set. Every tab except content gets a footer with the video id and URL when
         * known, versions, device info, time and VAID, which the content tab already lists. With
         * the checkbox ticked the text is exported as a file, otherwise as text.
         */
        private static void exportLog(DebugSection section, Context ctx, CheckBox check, View view) {
            StringBuilder sb = new StringBuilder();
            sb.append("短视频SDK - 工具图层").append("\n");
            sb.append("***").append(section.title).append("\n");
            for (DebugItem item : section.items) {
                sb.append(item.key).append(",").append(item.value).append("\n");
                if (item.extra != null) {
                    sb.append(item.extra).append("\n");
                }
            }
            if (!TextUtils.equals(section.title, "内容")) {
                sb.append("------------------------------\n");

                String videoUrl = VivoVideoEngineShareData.getCurrentPlayUrl();

                String videoId = KxkDebugLayer.getInstance().getVideoId(ctx);
                videoId = TextUtils.isEmpty(videoId) ? null : String.format("内容id：%s", videoId);
                videoUrl = TextUtils.isEmpty(videoUrl) ? null : String.format("播放链接：%s", videoUrl);
                String sdkVersion = String.format("SDK版本：%s", AppInfo2.getSdkVersion());
                String appName = String.format("宿主信息：%s - %s - %s", DisplayUtils.getHostPackageName(),
                        DisplayUtils.getHostVersionName(), DisplayUtils.getHostVersionCode());
                String deviceInfo = String.format("设备信息：%s - %s - %s", Build.DEVICE, DisplayUtils.getMarketName(),
                        SystemUpdateParamsUtils.getSoftVersion());
                String curSysTime = String.format("当前时间：%s", PlayerTracker.getCurrentTime());
                String vaidInfo = String.format("VAID：%s", DeviceIdUtils.getSystemVaid());

                if (videoId != null) {
                    sb.append(videoId).append("\n");
                }
                if (videoUrl != null) {
                    sb.append(videoUrl).append("\n");
                }
                sb.append(sdkVersion).append("\n");
                sb.append(appName).append("\n");
                sb.append(deviceInfo).append("\n");
                sb.append(curSysTime).append("\n");
                sb.append(vaidInfo);
            }

            // CHECKSTYLE:OFF
            if (check == null || !check.isChecked()) {
                DebugExporter.exportText(ctx, sb);
            } else {
                DebugExporter.exportFile(ctx, sb);
            }
            // CHECKSTYLE:ON
        }

        @Override
        public int getItemViewType(int position) {
            return sections.get(position).type;
        }

        @Override
        public int getItemCount() {
            return sections.size();
        }

        /**
         * Replaces all sections; the caller must notify the adapter afterwards, as applyItems
         * does.
         */
        public void setItems(List<DebugSection> has) {
            sections.clear();
            sections.addAll(has);
        }

        /**
         * Only key-value sections accept rows. If the page's row adapter already exists, it gets
         * the full rebuilt list and an insert notice at the old end; for example, with 3 rows and
         * 1 appended, notifyItemRangeInserted(3, 1). Otherwise the rows appear on the first bind.
         */
        public void appendItemsAt(int position, List<DebugItem> append) {
            if (position < 0 || position >= sections.size()) {
                return;
            }

            DebugSection section = sections.get(position);
            if (section.type != TYPE_KV) {
                return;
            }

            int size = section.items.size();
            section.items.addAll(append);

            InfoAdapter adapter = infoAdapters.get(position);
            if (adapter != null) {
                final int widthDp = section.widthDp;
                List<InfoRow> rows = new ArrayList<>();
                for (DebugItem item : section.items) {
                    rows.add(new InfoRow(item.key, item.value, widthDp, item.textColor));
                }
                adapter.setRows(rows);
                adapter.notifyItemRangeInserted(size, append.size());
            }
        }

        /**
         * Returns null for an empty adapter or an out-of-range position, including the -1 that
         * indexOfTitle gives for a missing title.
         */
        public DebugSection getSection(int position) {
            if (sections.isEmpty()) {
                return null;
            }
            int s = sections.size();
            if (position < 0 || position >= s) {
                return null;
            }
            return sections.get(position);
        }

        /**
         * Returns the first section whose title matches, or -1, which getSection maps to null.
         */
        public int indexOfTitle(String title) {
            if (sections.isEmpty()) {
                return -1;
            }

            int count = sections.size();
            for (int i = 0; i < count; ++i) {
                if (TextUtils.equals(sections.get(i).title, title)) {
                    return i;
                }
            }

            return -1;
        }
    }

    private static class PagerViewHolder extends RecyclerView.ViewHolder {

        public PagerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * A display snapshot of one DebugItem plus its section's key column width; extra is not
     * carried into it.
     */
    private static class InfoRow {
        public String title, value;
        public int widthDp;
        public int textColor;

        public InfoRow(String title, String value, int widthDp, int textColor) {
            this.title = title;
            this.value = value;
            this.widthDp = widthDp;
            this.textColor = textColor;
        }
    }

    private static class InfoAdapter extends RecyclerView.Adapter<InfoViewHolder> {

        /**
         * Replaced wholesale by setRows, and callers notify the change themselves.
         */
        private final List<InfoRow> rows = new ArrayList<>();

        public void setRows(List<InfoRow> hi) {
            rows.clear();
            rows.addAll(hi);
        }

        @NonNull
        @Override
        public InfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.kxk_layout_item_debug_info, parent, false);
            return new InfoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull InfoViewHolder holder, int position) {
            InfoRow row = rows.get(position);
            TextView txtKey = holder.itemView.findViewById(R.id.txt_key);
            TextView txtValue = holder.itemView.findViewById(R.id.txt_value);
            txtKey.setText(row.title);
            txtValue.setText(row.value);
            txtKey.setTextColor(row.textColor);
            txtValue.setTextColor(row.textColor);
            // Converts the section's dp width to pixels and changes the key view's params in
            // place, before the row is laid out.
            txtKey.getLayoutParams().width = ResourceUtils.dp2px(row.widthDp);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    private static class InfoViewHolder extends RecyclerView.ViewHolder {

        public InfoViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * A parsed rule for one scene: its id, its title and its field rules by key.
     */
    private static class ReportRule {
        public String id;
        public String title;
        public Map<String, FieldRule> fields;
    }

    /**
     * A valueType of "I" or "F" turns on the range check in validateParams, and any other type is
     * checked only for presence; maxValue is 0 when the rule string has no third part.
     */
    private static class FieldRule {
        public String key, valueType;
        public int maxValue;
    }
}
