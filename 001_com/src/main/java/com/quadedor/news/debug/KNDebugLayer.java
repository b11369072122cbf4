/*
 * Builds an in-app debug panel for each screen and keeps it in step with reports that arrive from
 * any thread. The panel lists facts about the current video, collected errors, configuration and
 * extra tools. A screen is keyed by its Context hash code. attach inflates a hidden panel for that
 * key, bindVideo fills its pages in the background, and reports append rows to the shared 异常 page.
 * Views, adapters and listeners are held through weak references in per-key sparse arrays, so a
 * screen that goes away drops out of later lookups. currentHashCode, the most recently attached
 * key, is the fallback target for reports and for the entry icon.
 */
package com.quadedor.news.debug;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.reflect.TypeToken;
import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.config.CommonConfigOutput;
import com.quadedor.news.base.config.KNStrategyConfigOutput;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.data.KNExt;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.utils.NumberFormatUtils;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.DeviceInfoUtils;
import com.quadedor.news.base.utils.ThreadUtils2;
import com.quadedor.news.base.utils.DateUtils2;
import com.quadedor.news.base.utils.DeviceIdUtils;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.ToastUtils;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.NumberUtils2;
import com.quadedor.news.base.view.SuperHorizontalScrollView;
import com.quadedor.news.bundle.R;
import com.quadedor.news.utils.PlaybackRestrictionPolicy;
import com.vivo.ic.SystemUtils;
import app.log4.DoubleColumnMapper;
import app.log4.LogUtil2;
import app.config.CommonConfigLoader;
import sdkinfo.DebugConfig;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 工具图层
 */
public class KNDebugLayer {

    //--------------------常/变量--------------------//
    private static String playerSdkVersion;
    /**
     * Cached text of a META-INF version file. A null result is not stored, so a missing file is
     * looked up again on every build.
     */
    private static String okHttpVersion;
    /**
     * Matches word-bounded runs of 10 to 13 digits.
     */
    private final static Pattern timestampPattern = Pattern.compile("\\b\\d{10,13}\\b");
    /**
     * Event type mapped to its validation rule, parsed from the asset file by the constructor. It
     * is static, so every instance built adds to the same map.
     */
    private final static Map<String, CheckRule> ruleMap = new HashMap<>();
    /**
     * Static fields initialise in the order written, so ruleMap must stay above this line: the
     * constructor writes into ruleMap and would fail if the map were still null.
     */
    private final static KNDebugLayer instance = new KNDebugLayer();

    /**
     * Per key, true once the expand animation has finished and false once the collapse animation
     * has finished. expandPanel uses it to skip a panel that is already open.
     */
    private final SparseBooleanArray expandedStates = new SparseBooleanArray();
    /**
     * Per key, marks a panel as already inflated so that a repeated attach for the same Context
     * adds no second panel.
     */
    private final SparseBooleanArray inflatedStates = new SparseBooleanArray();
    /**
     * Content id of the last video built for each key; shareSection reads it to add the content id
     * to exported pages.
     */
    private final SparseArray<String> videoIds = new SparseArray<>();
    /**
     * Each per-key array below holds a weak reference, and every reader checks for both a missing
     * entry and a cleared reference before using it.
     */
    private final SparseArray<WeakReference<VisibilityListener>> listeners = new SparseArray<>();
    private final SparseArray<WeakReference<View>> panelViews = new SparseArray<>();
    private final SparseArray<WeakReference<ImageView>> switchButtons = new SparseArray<>();
    private final SparseArray<WeakReference<SuperHorizontalScrollView>> tabLayouts = new SparseArray<>();
    private final SparseArray<WeakReference<TextView>> exposeStatusViews = new SparseArray<>();
    private final SparseArray<WeakReference<TextView>> positionStatusViews = new SparseArray<>();
    private final SparseArray<WeakReference<DebugPagerAdapter>> pagerAdapters = new SparseArray<>();
    /**
     * Last video and parameters passed to bindVideo for each key, stored strongly.
     */
    private final SparseArray<KNVideo> videos = new SparseArray<>();
    private final SparseArray<Map<String, String>> videoParams = new SparseArray<>();

    /**
     * Key of the panel attached last. It is the fallback target for addDebugItem and the only
     * target of setSwitchIcon.
     */
    private int currentHashCode;

    //--------------------公共方法--------------------//

    public KNDebugLayer() {
        // When playback is restricted, the rule map stays empty, so validateReport returns at once
        // for every type.
        if (PlaybackRestrictionPolicy.isPlaybackRestricted()) {
            return;
        }
        Map<String, String> map = (Map<String, String>) JsonUtils2.fromJsonType(ResourceUtils.readAssetText("kxk_report_check.json"), new TypeToken<Map<String, String>>() {}.getType());
        if (map == null) {
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // A value with no ';' yields a single element, which gives a rule with a title and no
            // field checks.
            String[] rules = entry.getValue().split(";");
            CheckRule checkRule = new CheckRule();
            checkRule.key = entry.getKey();
            checkRule.title = rules[0];
            int rulesLength = rules.length;
            Map<String, FieldRule> fieldRuleMap = new HashMap<>();
            // Starts at 1 because index 0 is the title.
            for (int i = 1; i < rulesLength; i++) {
                String[] field_type_max = rules[i].split(":");
                FieldRule fieldRule = new FieldRule();
                fieldRule.field = field_type_max[0];
                int field_type_maxLength = field_type_max.length;
                // Missing parts fall back to an empty type, which the validation switch in
                // validateReport ignores, and to a max of 0.
                fieldRule.type = field_type_maxLength > 1 ? field_type_max[1] : "";
                fieldRule.maxValue = field_type_maxLength > 2 ? NumberUtils2.parseInt(field_type_max[2]) : 0;
                fieldRuleMap.put(fieldRule.field, fieldRule);
            }
            checkRule.rules = fieldRuleMap;
            // A later entry with the same key would replace an earlier one. The asset is parsed as
            // a map, so each key appears once per load.
            ruleMap.put(checkRule.key, checkRule);
        }
    }

    public static KNDebugLayer getInstance() {
        return instance;
    }

    /**
     * 是否显示调试图层
     */
    public boolean isDebugEnabled() {
        // The error tab, the exposure bar and error collection all depend on this check.
        return DebugConfig.isDebugMode() || DebugConfig.isTestMode();
    }

    /**
     * 绑定视频
     */
    @SuppressLint("NotifyDataSetChanged")
    public void bindVideo(Context context, KNVideo video, Map<String, String> params) {
        if (PlaybackRestrictionPolicy.isPlaybackRestricted()) {
            return;
        }
        if (context == null || video == null) {
            return;
        }
        // The Context hash code is the key shared with attach, so bindVideo must use the same
        // Context that was attached for the data to reach that panel.
        int key = context.hashCode();
        videos.put(key, video);
        videoParams.put(key, params);
        // Slides the panel open if one is attached for this key. Page data then arrives later from
        // the background build.
        expandPanel(key);
        // Building the pages reads config and META-INF files, so it runs off the main thread;
        // loadPagesAsync hands the result back to the main thread.
        ThreadUtils2.getTaskExecutor().execute(() -> loadPagesAsync(key, video, params));
    }

    /**
     * 推荐位置信息
     */
    public void setPositionStatus(Context context, String positionStatus) {
        if (PlaybackRestrictionPolicy.isPlaybackRestricted()) {
            return;
        }
        if (!isDebugEnabled()) {
            return;
        }
        if (context == null) {
            return;
        }
        // Only a panel attached for this Context has a position view, so calls made before attach
        // are ignored.
        WeakReference<TextView> weakRef = positionStatusViews.get(context.hashCode());
        if (weakRef == null) {
            return;
        }
        TextView textView = weakRef.get();
        if (textView == null) {
            return;
        }
        textView.setText(positionStatus);
    }

    /**
     * 展开面板
     */
    public void expandPanel(int hashCode) {
        // Skips a panel that is already open. The flag is set only when the animation ends, so two
        // calls made during one animation both start it.
        if (expandedStates.get(hashCode)) {
            return;
        }

        WeakReference<View> panelRef = panelViews.get(hashCode);
        if (panelRef == null) {
            return;
        }
        View panel = panelRef.get();
        if (panel == null) {
            return;
        }

        // A translationY of 0 is the visible spot. attachPanel starts the panel shifted down by
        // the panel height, and slidePanel moves it back there.
        panel.animate()
                .translationY(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Marked open before any lookups, so the flag is set even when the later
                        // steps return early.
                        expandedStates.put(hashCode, true);

                        WeakReference<DebugPagerAdapter> pagerRef = pagerAdapters.get(hashCode);
                        if (pagerRef == null) {
                            return;
                        }
                        DebugPagerAdapter pagerAdapter = pagerRef.get();
                        if (pagerAdapter == null) {
                            return;
                        }

                        WeakReference<SuperHorizontalScrollView> tabRef = tabLayouts.get(hashCode);
                        if (tabRef == null) {
                            return;
                        }
                        SuperHorizontalScrollView tabLayout = tabRef.get();
                        // If the 异常 tab is selected when the panel opens, the user is already
                        // seeing the errors, so the red entry icon is reset.
                        if (TextUtils.equals(pagerAdapter.getPageTitle(tabLayout.getSelectedTabIndex()), "异常")) {
                            setSwitchIcon(false);
                        }

                        WeakReference<VisibilityListener> listenerRef = listeners.get(hashCode);
                        if (listenerRef == null) {
                            return;
                        }
                        VisibilityListener listener = listenerRef.get();
                        if (listener == null) {
                            return;
                        }
                        // The listener hears about the change only after the animation has ended,
                        // not when it starts.
                        listener.onVisibilityChanged(true);
                    }
                })
                .start();
    }

    /**
     * 设置入口开关
     */
    public void setSwitchIcon(boolean abnormal) {
        if (PlaybackRestrictionPolicy.isPlaybackRestricted()) {
            return;
        }
        // Always uses the most recently attached panel, whatever Context the triggering report
        // came from.
        WeakReference<ImageView> weakReference = switchButtons.get(currentHashCode);
        if (weakReference == null) {
            return;
        }
        ImageView imageView = weakReference.get();
        if (imageView == null) {
            return;
        }
        // Red icon means new error rows are waiting; the plain icon means they have been seen.
        imageView.setImageResource(abnormal ? R.drawable.kxk_ic_debug_layer_open_red : R.drawable.kxk_ic_debug_layer_open);
    }

    /**
     * 曝光状态
     */
    public void setExposeStatus(Context context, boolean isBodyExposed, long exposureTime, long currentTime) {
        if (PlaybackRestrictionPolicy.isPlaybackRestricted()) {
            return;
        }
        if (!isDebugEnabled()) {
            return;
        }

        // Unlike setPositionStatus, a null Context is not checked here.
        int key = context.hashCode();
        WeakReference<TextView> weakRef = exposeStatusViews.get(key);
        if (weakRef == null) {
            return;
        }
        TextView textView = weakRef.get();
        if (textView == null) {
            return;
        }

        // Converts milliseconds to seconds with one truncated decimal: 12345 gives 12 and 345/100
        // = 3, so "12.3"; 12045 gives "12.0".
        String expose = String.format(Locale.US, "%d.%d", exposureTime / 1000, exposureTime % 1000 / 100);
        String lastExposureTime = String.format(Locale.US, "%d.%d", currentTime / 1000, currentTime % 1000 / 100);

        // Shows the current timer, the previous timer and the visibility flag on two lines.
        textView.setText(String.format(Locale.US, "⌚️本次计时：%s秒 ⌚️上次计时：%s秒 \n可见状态：%s", expose, lastExposureTime, isBodyExposed));
    }

    /**
     * 上报接口耗时
     */
    public void reportApiCost(String apiType, long costTime, String costUrl) {
        // Only calls of one second or more are logged; 999 ms is dropped and 1000 ms is kept.
        if (costTime < 1000) {
            return;
        }
        String title = describeKey(apiType);
        // Only net_api_cost adds the URL. Example: 1500 ms gives "→ 1500ms\n<url>" titled
        // 网络接口请求•耗时, while any other type gives "1500ms" titled 未知.
        String desc = TextUtils.equals(apiType, "net_api_cost") ? String.format("→ %sms\n%s", costTime, costUrl) : costTime + "ms";
        addDebugItem(DataSubType.ERR_COST, title, desc);
    }

    /**
     * 设置容器
     */
    public void attach(Context context, View topLevelView, VisibilityListener listener) {
        if (PlaybackRestrictionPolicy.isPlaybackRestricted()) {
            return;
        }
        // The panel is added as a child view, so a root that is not a ViewGroup gets no panel.
        ViewGroup rootView = topLevelView instanceof ViewGroup ? (ViewGroup) topLevelView : null;
        if (rootView == null) {
            return;
        }
        // Same key scheme as bindVideo, setExposeStatus and setPositionStatus.
        int key = context.hashCode();
        attachPanel(rootView, key, listener);
    }

    /**
     * 网络异常上报
     */
    public void reportNetError(String url, String error) {
        addDebugItem(DataSubType.ERR_NET, url, error);
    }

    /**
     * 校验指定事件
     */
    public void validateReport(String type, Map<String, String> params) {
        if (PlaybackRestrictionPolicy.isPlaybackRestricted()) {
            return;
        }
        // Types with no entry in the asset are not checked.
        if (!ruleMap.containsKey(type)) {
            return;
        }
        CheckRule rule = ruleMap.get(type);
        if (rule == null) {
            return;
        }

        StringBuilder errorMsg = new StringBuilder();
        for (Map.Entry<String, FieldRule> entry : rule.rules.entrySet()) {
            String key = entry.getKey();
            FieldRule fieldRule = entry.getValue();
            // A missing field is an error, except request_id on a first-video request. That
            // exception then falls through to the value checks with a null value.
            if (!params.containsKey(key) && !isFirstVideoRequest(key, params)) {
                errorMsg.append(String.format("缺少：%s\n", key));
                continue;
            }
            String value = params.get(key);
            // Empty text and the literal texts null and none, in any case, count as empty values.
            if (value == null || value.isEmpty() || value.toLowerCase(Locale.US).equals("null") || value.toLowerCase(Locale.US).equals("none")) {
                // 首刷请求允许空值，但仍按类型校验
                if (!isFirstVideoRequest(key, params)) {
                    errorMsg.append(String.format("空值：%s\n", key));
                    continue;
                }
            }
            switch (fieldRule.type) {
                case "I":
                    int intValue = NumberUtils2.parseIntOrDefault(value, 0);
                    // A value passes only when it lies in 1..max. Example: rule max 100 with value
                    // "150" gives "异常：mid=150"; "0" also fails.
                    if (intValue <= 0 || intValue > fieldRule.maxValue) {
                        errorMsg.append(String.format("异常：%s=%s\n", key, value));
                    }
                    break;
                case "F":
                    float floatValue = NumberUtils2.parseFloatOrDefault(value, 0f);
                    if (floatValue <= 0 || floatValue > fieldRule.maxValue) {
                        errorMsg.append(String.format("异常：%s=%s\n", key, value));
                    }
                    break;
            }
        }

        // Nothing is posted when every field passed.
        if (errorMsg.length() == 0) {
            return;
        }
        // Puts the content id, when present, above the list of problems so the row can be traced
        // to a video.
        String contentId = params.get("content_id");
        if (!TextUtils.isEmpty(contentId)) {
            errorMsg.insert(0, contentId + "\n");
        }
        // Title is the event type, then an arrow and the rule title from the asset.
        String title = type + "\n→ " + rule.title;
        String content = errorMsg.toString();
        addDebugItem(DataSubType.ERR_REPORT, title, content);
    }

    //--------------------私有方法--------------------//

    /**
     * 是否为首刷请求
     */
    private boolean isFirstVideoRequest(String key, Map<String, String> params) {
        // The exemption covers request_id only, and only when sdk_isfirst_video is exactly "1".
        if (!TextUtils.equals(key, "request_id")) {
            return false;
        }
        if (!params.containsKey("sdk_isfirst_video")) {
            return false;
        }
        return TextUtils.equals(params.get("sdk_isfirst_video"), "1");
    }

    /**
     * 向异常页追加一条记录
     */
    private void addDebugItem(DataSubType type, String tittle, String content) {
        if (PlaybackRestrictionPolicy.isPlaybackRestricted()) {
            return;
        }
        if (!isDebugEnabled()) {
            return;
        }
        // Looks first under the layer's own hash code. When no adapter is stored there, it falls
        // back to the most recently attached panel.
        int hashCode = this.hashCode();
        WeakReference<DebugPagerAdapter> pagerRefWeak = pagerAdapters.get(hashCode);
        if (pagerRefWeak == null) {
            // The fallback key is kept in tabHashCode below, so the later UI refresh targets the
            // same panel.
            hashCode = currentHashCode;
            pagerRefWeak = pagerAdapters.get(hashCode);
        }
        if (pagerRefWeak == null) {
            return;
        }
        DebugPagerAdapter pagerAdapter = pagerRefWeak.get();
        if (pagerAdapter == null) {
            return;
        }
        // Without the 异常 page, as when debug is off, indexOfSection gives -1, getSection gives
        // null, and the report is dropped.
        int sectionIndex = pagerAdapter.indexOfSection("异常");
        DebugSection section = pagerAdapter.getSection(sectionIndex);
        if (section == null) {
            return;
        }
        // Each row's value starts with the time the report arrived, captured on the calling
        // thread.
        String now = DateUtils2.now();
        String value = now + "\n" + content;
        DebugItem errItem = new DebugItem(type, tittle, value);
        int tabHashCode = hashCode;
        // The list is changed and refreshed on the UI thread because report methods may be called
        // from any thread.
        ThreadUtils2.getMainExecutor().execute(() -> {
            List<DebugItem> debugItems = section.items;
            // Finds the header row for this error type, for example ERR_NET at index 1 in a fresh
            // page.
            int index = section.indexOfType(type);
            // Inserts just below its header, so the newest error of each type comes first. If no
            // header of that type exists, -1 + 1 puts the row at the top.
            debugItems.add(index + 1, errItem);

            WeakReference<SuperHorizontalScrollView> tabRefWeak = tabLayouts.get(tabHashCode);
            if (tabRefWeak != null) {
                HorizontalScrollView scrollView = tabRefWeak.get();
                if (scrollView != null) {
                    // The refresh is posted to the tab view, so it runs after any layout pending
                    // on that view.
                    scrollView.post(() -> refreshItem(pagerAdapter, sectionIndex));
                }
            }
        });
    }

    /**
     * 局部更新异常分项数据，并点亮入口开关
     */
    private void refreshItem(DebugPagerAdapter pagerAdapter, int sectionIndex) {
        // Rebinds only the 异常 page. onBindViewHolder keeps that page's scroll position.
        pagerAdapter.notifyItemChanged(sectionIndex);
        setSwitchIcon(true);
    }

    /**
     * 初始化容器
     */
    private void attachPanel(ViewGroup topLevelView, int hashCode, VisibilityListener listener) {
        if (topLevelView == null) {
            return;
        }
        // The flag is set before any view work, so a second attach for the same key is a no-op
        // even if this one fails part way.
        if (inflatedStates.get(hashCode)) {
            return;
        }
        inflatedStates.put(hashCode, true);
        // A weakly held listener is dropped once nothing else holds it, and visibility callbacks
        // then stop.
        listeners.put(hashCode, new WeakReference<>(listener));

        // Later reports and the entry icon follow this newest panel.
        currentHashCode = hashCode;

        LayoutInflater inflater = LayoutInflater.from(topLevelView.getContext());
        // Inflated with no parent and added below with explicit full-size params, so the layout's
        // own root params are not applied.
        View panel = inflater.inflate(R.layout.kxk_layout_debug_layer, null, false);
        panelViews.put(hashCode, new WeakReference<>(panel));

        // Covers the whole root, and bringToFront keeps it above the screen's other children.
        topLevelView.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        panel.bringToFront();

        ViewPager2 viewPager = panel.findViewById(R.id.pager_debug_layer);
        SuperHorizontalScrollView tabLayout = panel.findViewById(R.id.tab_layout_debug);
        tabLayouts.put(hashCode, new WeakReference<>(tabLayout));

        ImageView imgBtnDebugSwitch = panel.findViewById(R.id.img_btn_debug_switch);
        switchButtons.put(hashCode, new WeakReference<>(imgBtnDebugSwitch));

        TextView txtExposeStatus = panel.findViewById(R.id.txt_expose_status);
        exposeStatusViews.put(hashCode, new WeakReference<>(txtExposeStatus));

        TextView txtPositionStatus = panel.findViewById(R.id.txt_position_status);
        positionStatusViews.put(hashCode, new WeakReference<>(txtPositionStatus));

        boolean isDebug = isDebugEnabled();
        View relativeExpose = panel.findViewById(R.id.relative_expose);
        View topSpaceView = panel.findViewById(R.id.view_top_space);
        // The exposure bar is shown only in debug or test mode, matching the gate on
        // setExposeStatus.
        relativeExpose.setVisibility(isDebug ? View.VISIBLE : View.GONE);

        // The panel height in pixels. It is used both as the starting offset and as the collapse
        // target, so the panel begins hidden off the bottom.
        int hTranslation = ResourceUtils.getDimenPixelSize(R.dimen.kn_sdk_debug_layer_h);
        panel.setTranslationY(hTranslation);

        DebugPagerAdapter pagerAdapter = new DebugPagerAdapter();
        // This adapter is the one shared object that bindVideo, addDebugItem, findSection and the
        // tab callbacks all reach through the key.
        pagerAdapters.put(hashCode, new WeakReference<>(pagerAdapter));

        // Both the top space and the exposure bar collapse the panel by the same offset.
        topSpaceView.setOnClickListener(view -> onTopSpaceClick(hashCode, panel, hTranslation, view));
        relativeExpose.setOnClickListener(view -> onExposeClick(hashCode, panel, hTranslation, view));

        viewPager.setAdapter(pagerAdapter);

        // The order must match the section list in buildPages, because tab index and pager page
        // index are used as one.
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add("内容");
        // Mirrors the isDebugEnabled gate on section1 in buildPages; if the two checks differ, the
        // tab titles shift against the pages.
        if (isDebugEnabled()) {
            tabTitles.add("异常");
        }
        tabTitles.add("配置");
        tabTitles.add("更多");
        tabLayout.setTabTitles(tabTitles);
        tabLayout.setViewPager(viewPager);
        // Tab taps drive the pager, and the page callback below drives the tab back, keeping the
        // two in sync both ways.
        tabLayout.setOnTabSelectedListener(index -> selectPage(viewPager, index));

        // A swipe selects the matching tab. Landing on the 异常 page clears the red entry icon, the
        // same as in expandPanel.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int pageIndex) {
                super.onPageSelected(pageIndex);
                tabLayout.selectTab(pageIndex, true);
                // Titles come from the adapter, so before bindVideo fills it this returns "" and
                // the icon is left as it is.
                if (TextUtils.equals(pagerAdapter.getPageTitle(pageIndex), "异常")) {
                    setSwitchIcon(false);
                }
            }
        });
    }

    /**
     * 选中页面
     */
    private static void selectPage(ViewPager2 viewPager, int tabIndex) {
        viewPager.setCurrentItem(tabIndex, true);
    }

    /**
     * 点击顶部空白区域收起面板
     */
    private void onTopSpaceClick(int hashCode, View panel, int hTranslation, View topSpaceView) {
        slidePanel(hashCode, panel, hTranslation);
    }

    /**
     * 点击曝光信息栏收起面板
     */
    private void onExposeClick(int hashCode, View panel, int hTranslation, View exposeView) {
        slidePanel(hashCode, panel, hTranslation);
    }

    /**
     * 收起面板
     */
    private void slidePanel(int hashCode, View panel, int hTranslation) {
        // Moves the panel back down by its height; the open flag and the listener update only when
        // the animation ends.
        panel.animate()
                .translationY(hTranslation)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Cleared at the end of the animation, so expandPanel can open the panel
                        // again afterwards.
                        expandedStates.put(hashCode, false);
                        WeakReference<VisibilityListener> listenerRef = listeners.get(hashCode);
                        if (listenerRef == null) {
                            return;
                        }
                        VisibilityListener listener = listenerRef.get();
                        if (listener == null) {
                            return;
                        }
                        listener.onVisibilityChanged(false);
                    }
                })
                .start();
    }

    //--------------------调试数据--------------------//

    private void refreshPageData(int hashCode, List<DebugSection> sections) {
        // Runs on the main thread through loadPagesAsync. A panel released since the build started
        // is skipped.
        WeakReference<DebugPagerAdapter> pagerRefWeak = pagerAdapters.get(hashCode);
        if (pagerRefWeak == null) {
            return;
        }
        DebugPagerAdapter pagerAdapter = pagerRefWeak.get();
        if (pagerAdapter == null) {
            return;
        }
        // Replaces every page, but the 异常, 配置 and 更多 objects are the ones buildPages found on this
        // adapter, so their rows carry over.
        pagerAdapter.setItems(sections);
        pagerAdapter.notifyDataSetChanged();

        WeakReference<SuperHorizontalScrollView> tabRefWeak = tabLayouts.get(hashCode);
        if (tabRefWeak != null) {
            SuperHorizontalScrollView scrollView = tabRefWeak.get();
            if (scrollView != null) {
                scrollView.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取调试信息
     */
    private void loadPagesAsync(int hashCode, KNVideo video, Map<String, String> nameValues) {
        // A null result, which happens when the video is null, ends the work with no UI update.
        List<DebugSection> sections = buildPages(hashCode, video, nameValues);
        if (CollectionUtils.isCollectionEmpty(sections)) {
            return;
        }
        // Adapter and tab updates have to run on the main thread, so the result is posted there.
        ThreadUtils2.getMainExecutor().execute(() -> refreshPageData(hashCode, sections));
    }

    /**
     * 获取页面数据
     */
    private List<DebugSection> buildPages(int key, KNVideo video, Map<String, String> retryNameValues) {
        // Runs on a worker thread; it reads the adapter's sections through findSection while the
        // main thread may change them.
        if (video == null) {
            return null;
        }
        // Without ext, those fields stay empty strings and the average play time stays 0.
        KNExt ext = video.ext;
        String source = "";
        String postTime = "";
        String ditingtimeliness = "";
        String playCnt = "";
        float avgPlayTime = 0;
        String smallVideoRecheckResult = "";
        String styleCategoryList = "";
        String authorChecks = "";
        String heatscore = "";
        String algId = "";
        if (ext != null) {
            source = ext.videoSource;
            // The boolean option's meaning lies in NumberFormatUtils.
            playCnt = NumberFormatUtils.formatCount(ext.playCnt, true);
            avgPlayTime = ext.avgPlayTime;
            smallVideoRecheckResult = ext.smallVideoRecheckResult;
            styleCategoryList = ext.styleCategoryList;
            authorChecks = ext.authorChecks;
            heatscore = ext.heatscore; /*完播率*/
            algId = ext.algId;
            postTime = DateUtils2.formatDateTime(ext.postTime);
            ditingtimeliness = ext.ditingtimeliness;
        }
        // Shown as width x height, for example "1080 x 1920".
        String resolution = video.getPlayWidth() + " x " + video.getPlayHeight();
        String typeName = getTypeName(video.type);
        String okHttpVersion = getOkHttpVersion();
        String playerSdkVersion = getPlayerSdkVersion();
        String contentId = video.videoId;
        // Recorded here so that exporting any page can name the content this panel last showed.
        videoIds.put(key, contentId);

        List<DebugItem> itemList0 = new ArrayList<>();
        itemList0.add(new DebugItem("ℹ️ 内容相关", ""));
        itemList0.add(new DebugItem("内容id", contentId));
        itemList0.add(new DebugItem("内容类型", typeName));
        itemList0.add(new DebugItem("分辨率", resolution));
        itemList0.add(new DebugItem("来源", source));
        itemList0.add(new DebugItem("作者id", video.getUserId()));
        itemList0.add(new DebugItem("作者名称", video.getNickname()));
        itemList0.add(new DebugItem("播放次数", playCnt));
        itemList0.add(new DebugItem("有效播放率", String.valueOf(avgPlayTime)));
        itemList0.add(new DebugItem("高爆复审结果", smallVideoRecheckResult));
        itemList0.add(new DebugItem("画风", styleCategoryList));
        itemList0.add(new DebugItem("作者审核结果", authorChecks));
        itemList0.add(new DebugItem("完播率", heatscore));
        itemList0.add(new DebugItem("发布时间", postTime));
        itemList0.add(new DebugItem("分类", ditingtimeliness));
        if (video.isAdsType()) {
            KNAdsItem ad = video.ad;
            if (ad != null) {
                itemList0.add(new DebugItem("广告位", ad.positionId));
                itemList0.add(new DebugItem("广告adStyle", String.valueOf(ad.adStyle)));
                itemList0.add(new DebugItem("广告adType", String.valueOf(ad.adType)));
                itemList0.add(new DebugItem("广告预算dspId", String.valueOf(ad.dspId)));
                itemList0.add(new DebugItem("广告物料类型", String.valueOf(ad.fileFlag)));
                itemList0.add(new DebugItem("广告请求id(token)", ad.token));
                itemList0.add(new DebugItem("广告下载方式", String.valueOf(ad.dldStyle)));
                itemList0.add(new DebugItem("是否为聚合广告", String.valueOf(ad.biddingAd)));
            }
        }
        itemList0.add(new DebugItem("ℹ️ 算法相关", ""));
        // The three yellow rows are the raw hostEntrance and two values that DoubleColumnMapper
        // derives from it.
        itemList0.add(new DebugItem("hostEntrance", video.hostEntrance, Color.YELLOW));
        itemList0.add(new DebugItem("ugcReferral", DoubleColumnMapper.toRecommendTag(video.hostEntrance), Color.YELLOW));
        itemList0.add(new DebugItem("recType", DoubleColumnMapper.toColumnId(video.hostEntrance) + "", Color.YELLOW));
        itemList0.add(new DebugItem("当前刷次", String.valueOf(video.refreshCount)));
        itemList0.add(new DebugItem("算法id", algId));
        itemList0.add(new DebugItem("请求id", video.ugcReqId));
        itemList0.add(new DebugItem("会话id", video.ugcSessionId));

        itemList0.add(new DebugItem("ℹ️ 应用相关", ""));
        itemList0.add(new DebugItem("SDK版本", DebugConfig.getSdkVersion()));
        itemList0.add(new DebugItem("网络SDK版本", okHttpVersion));
        itemList0.add(new DebugItem("播放SDK版本", playerSdkVersion));
        itemList0.add(new DebugItem("宿主包名", DeviceInfoUtils.getPackageName()));
        itemList0.add(new DebugItem("宿主版本名", DeviceInfoUtils.getVersionName()));
        itemList0.add(new DebugItem("宿主版本号", String.valueOf(DeviceInfoUtils.getVersionCode())));
        itemList0.add(new DebugItem("设备型号", Build.MODEL));
        itemList0.add(new DebugItem("设备名称", Build.DEVICE));
        itemList0.add(new DebugItem("市场名称", DeviceInfoUtils.getProductName()));
        itemList0.add(new DebugItem("系统版本", SystemUtils.getSoftVersion()));
        itemList0.add(new DebugItem("Android版本", DeviceInfoUtils.getOsVersion()));
        itemList0.add(new DebugItem("vaid", DeviceIdUtils.getDeviceId()));

        // Stays null when debug is off, so no 异常 page is added, matching the tab list in
        // attachPanel.
        DebugSection section1 = null;
        if (isDebugEnabled()) {
            // Reuses the existing page so collected errors survive a new bindVideo; a new page is
            // built only the first time.
            section1 = findSection(key, "异常");
            if (section1 == null) {
                List<DebugItem> itemList2 = new ArrayList<>();
                itemList2.add(new DebugItem(DataSubType.ERR_CRASH, "❎ 崩溃异常", ""));
                itemList2.add(new DebugItem(DataSubType.ERR_NET, "❎ 网络异常", ""));
                itemList2.add(new DebugItem(DataSubType.ERR_COST, "❎ 耗时异常", ""));
                itemList2.add(new DebugItem(DataSubType.ERR_REPORT, "❎ 埋点异常", ""));
                // Each header row's type is where addDebugItem inserts the matching errors.
                // viewType 0 is a key-value list, and 100 is the key column width in dp.
                section1 = new DebugSection(0, 100, "异常", itemList2);
            }
        }
        // The config page is built once per adapter and is not rebuilt on later binds.
        DebugSection section2 = findSection(key, "配置");
        if (section2 == null) {
            List<DebugItem> itemList3 = buildConfigItems();
            section2 = new DebugSection(0, 100, "配置", itemList3);
        }
        DebugSection section3 = findSection(key, "更多");
        if (section3 == null) {
            // viewType 1 selects the button layout, which shows no rows, so its list is null.
            section3 = new DebugSection(1, 0, "更多", null);
        }

        // The order 内容, 异常, 配置, 更多 must match the tab titles in attachPanel. The 内容 page is
        // rebuilt on every bind, with a 70 dp key column.
        List<DebugSection> sectionList = new ArrayList<>();
        sectionList.add(new DebugSection(0, 70, "内容", itemList0));
        if (section1 != null) {
            sectionList.add(section1);
        }
        sectionList.add(section2);
        sectionList.add(section3);

        return sectionList;
    }

    /**
     * 构建配置页数据
     */
    private List<DebugItem> buildConfigItems() {
        // Group headers have an empty value. Under the first header, the package name row with an
        // arrow is the only entry.
        List<DebugItem> items = new ArrayList<>();
        items.add(new DebugItem("⚙️ 播放配置", ""));
        items.add(new DebugItem(DeviceInfoUtils.getPackageName(), "↓"));
        KNStrategyConfigOutput config = StrategyConfigManager.getInstance().getStrategyConfig();
        items.add(new DebugItem("⚙️ 灰度配置", ""));
        // When the JSON text does not convert to a map, that group keeps just its header.
        Map<String, String> map1 = JsonUtils2.toMap(config.magazineGrayTestStrategy);
        if (map1 != null) {
            for (Map.Entry<String, String> entry : map1.entrySet()) {
                items.add(new DebugItem(entry.getKey(), entry.getValue()));
            }
        }
        items.add(new DebugItem("⚙️ 全局配置", ""));
        Map<String, String> map2 = JsonUtils2.toMap(config.commonConfig);
        if (map2 != null) {
            for (Map.Entry<String, String> entry : map2.entrySet()) {
                items.add(new DebugItem(entry.getKey(), entry.getValue()));
            }
        }
        items.add(new DebugItem("⚙️ 通用配置", ""));
        // Theme entries come before switch entries, each in its map's iteration order.
        CommonConfigOutput commonConfig = CommonConfigLoader.readConfig();
        if (commonConfig != null) {
            for (Map.Entry<String, String> entry : commonConfig.themeConfig.entrySet()) {
                items.add(new DebugItem(entry.getKey(), entry.getValue()));
            }
            for (Map.Entry<String, String> entry : commonConfig.switchConfig.entrySet()) {
                items.add(new DebugItem(entry.getKey(), entry.getValue()));
            }
        }

        return items;
    }

    /**
     * 通过 context 获取 ContentId
     */
    private String findVideoId(Context context) {
        // Returns the id stored by buildPages for this Context, or null if nothing has been built
        // for it.
        if (context == null) {
            return null;
        }
        int key = context.hashCode();
        return videoIds.get(key);
    }

    /**
     * 获取内容类型名称
     */
    private String getTypeName(int type) {
        // Codes 3, 6 and 57 all show as 广告, and any other code shows its number, for example "未知:
        // 4".
        switch (type) {
            case 1:
                return "视频";
            case 3:
            case 6:
            case 57:
                return "广告";
            case 7:
                return "壁纸";
            case 8:
                return "图文";
            case 9:
                return "短剧";
            case 10:
                return "笔记";
            default:
                return "未知: " + type;
        }
    }

    /**
     * Maps an API cost type to its row title; only net_api_cost has its own title.
     */
    private String describeKey(String key) {
        switch (key) {
            case "net_api_cost":
                return "网络接口请求•耗时";
            default:
                return "未知";
        }
    }

    /**
     * 获取播放器SDK版本
     */
    private String getPlayerSdkVersion() {
        // Filled on first success and shared by all instances; not synchronized, so two threads
        // may both read the file.
        if (playerSdkVersion != null) {
            return playerSdkVersion;
        }
        String version = readMetaInfo("com.vivo.cn_playerSDK.version");
        playerSdkVersion = version;
        return version;
    }

    /**
     * 获取网络框架版本
     */
    private String getOkHttpVersion() {
        if (okHttpVersion != null) {
            return okHttpVersion;
        }
        // Same caching as getPlayerSdkVersion, for the network library's version file.
        String version = readMetaInfo("com.vivo.v5_okhttp3.version");
        okHttpVersion = version;
        return version;
    }

    /**
     * 读取 META-INF 下的版本文件内容
     */
    private String readMetaInfo(String filename) {
        // Reads a classpath resource under META-INF through this class's own loader.
        ClassLoader loader = getClass().getClassLoader();
        if (loader == null) {
            return null;
        }
        // No such file on the classpath gives null, so the version row shows an empty value.
        InputStream input = loader.getResourceAsStream("META-INF/" + filename);
        if (input == null) {
            return null;
        }
        // try-with-resources closes the reader, and with it the underlying stream, even when a
        // read fails.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(input))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            // Lines are joined with newlines and the ends trimmed, so a one-line file yields just
            // that line.
            return sb.toString().trim();
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
        return null;
    }

    /**
     * Looks up a page on this key's adapter by title. It returns null when there is no adapter
     * yet, as on the first bind, or no page with that title.
     */
    private DebugSection findSection(int key, String title) {
        WeakReference<DebugPagerAdapter> pagerRefWeak = pagerAdapters.get(key);
        if (pagerRefWeak == null) {
            return null;
        }
        DebugPagerAdapter pagerAdapter = pagerRefWeak.get();
        if (pagerAdapter == null) {
            return null;
        }
        // A title that is not found gives -1, which getSection turns into null.
        int index = pagerAdapter.indexOfSection(title);

        return pagerAdapter.getSection(index);
    }

    //--------------------私有枚举--------------------//

    private enum DataSubType {KV, ERR_NET, ERR_CRASH, ERR_COST, ERR_REPORT, ERR_PLAY}

    //--------------------内部类--------------------//

    public interface VisibilityListener {
        /**
         * show is true after the expand animation ends and false after the collapse animation
         * ends.
         */
        void onVisibilityChanged(boolean show);
    }

    /**
     * One asset entry: the event type, its display title, and field rules keyed by field name.
     */
    private static class CheckRule {
        public String key;
        public String title;
        public Map<String, FieldRule> rules;
    }

    private static class FieldRule {
        public String field;
        public String type;
        public int maxValue;
    }

    /*-----------------------适配器-----------------------*/

    private static class DebugPagerAdapter extends RecyclerView.Adapter<DebugPagerViewHolder> {

        /**
         * Pages in tab order. viewType decides the page layout, and weight sets the key column
         * width of its rows.
         */
        private final List<DebugSection> items = new ArrayList<>();
        /**
         * Flipped on each tap of the click-check button.
         */
        private boolean isCheckClickEnabled = false;

        /**
         * 获取页签 title
         */
        public String getPageTitle(int pageIndex) {
            // Gives "" for an empty list or an index out of range, so callers can compare titles
            // without checking bounds.
            if (items.isEmpty()) {
                return "";
            }
            if (pageIndex < 0 || pageIndex >= items.size()) {
                return "";
            }
            return items.get(pageIndex).title;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // 0 for key-value pages and 1 for the button page; onCreateViewHolder picks the layout
            // from it.
            return items.get(position).viewType;
        }

        /**
         * 更新数据
         */
        public void setItems(List<DebugSection> items) {
            // Copies into the adapter's own list, so later changes to the list the caller passed
            // in do not reach the adapter.
            this.items.clear();
            this.items.addAll(items);
        }

        /**
         * 获取 section
         */
        public DebugSection getSection(int index) {
            // Out-of-range indexes, including the -1 from indexOfSection, give null.
            if (items.isEmpty()) {
                return null;
            }
            int size = items.size();
            if (index < 0 || index >= size) {
                return null;
            }
            return items.get(index);
        }

        /**
         * 获取 section 索引
         */
        public int indexOfSection(String title) {
            // Returns the first match by title, or -1.
            if (items.isEmpty()) {
                return -1;
            }
            int size = items.size();
            for (int i = 0; i < size; i++) {
                DebugSection section = items.get(i);
                if (TextUtils.equals(section.title, title)) {
                    return i;
                }
            }
            return -1;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onBindViewHolder(@NonNull DebugPagerViewHolder holder, int position) {
            // A new row adapter is built on every bind, so rows appended to the section show up
            // after notifyItemChanged.
            DebugSection section = this.items.get(position);
            if (section.viewType == 0) {
                Context context = holder.itemView.getContext();
                RecyclerView rvDebugInfo = holder.itemView.findViewById(R.id.recycler_debug_info);
                RecyclerView.LayoutManager layoutManager = rvDebugInfo.getLayoutManager();
                // Saves the old scroll state before the layout manager is replaced, and restores
                // it after the rows are set, so a refresh does not jump to the top.
                Parcelable state = layoutManager == null ? null : layoutManager.onSaveInstanceState();
                // A fresh vertical manager is installed each time; the saved state above is what
                // carries the position across.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                rvDebugInfo.setLayoutManager(linearLayoutManager);
                DebugInfoAdapter adapter = new DebugInfoAdapter();
                rvDebugInfo.setAdapter(adapter);
                List<DebugInfoRow> rows = new ArrayList<>();
                for (DebugItem item : section.items) {
                    if (item == null) {
                        continue;
                    }
                    rows.add(new DebugInfoRow(item.key, item.value, section.weight, item.color));
                }
                adapter.setRows(rows);
                adapter.notifyDataSetChanged();
                // Null on the first bind, when the list had no layout manager yet.
                if (state != null) {
                    linearLayoutManager.onRestoreInstanceState(state);
                }
                // The export button shares this page's rows as plain text.
                holder.itemView.findViewById(R.id.btn_export).setOnClickListener(v -> shareSection(section, context, v));
            } else {
                // Pages with viewType 1 only wire the tool buttons.
                holder.itemView.findViewById(R.id.btn_debug_click_check).setOnClickListener(v -> toggleClickCheck(v));
                holder.itemView.findViewById(R.id.btn_debug_demo_more).setOnClickListener(v -> openDemo(holder, v));
            }
        }

        /**
         * 点检开关
         */
        private void toggleClickCheck(View view) {
            // The value held before the flip is passed on, so the first tap passes false and the
            // next passes true.
            boolean isEnable = isCheckClickEnabled;
            isCheckClickEnabled = !isCheckClickEnabled;
            try {
                Class<?> clickTool = Class.forName("com.quadedor.tool.click.KxkClickTool");
                Object instance = clickTool.getMethod("getInstance").invoke(clickTool);
                Method methodHandleCurrentPage = clickTool.getMethod("handleCurrentPage", boolean.class);
                // The tool is found by reflection; if it is absent or a call fails, the error is
                // logged and a toast is shown.
                methodHandleCurrentPage.invoke(clickTool.cast(instance), isEnable);
            } catch (Exception e) {
                LogUtil2.warnThrowable(e);
                ToastUtils.showTextToast("操作失败！请确认已接入热区点检工具（KxkClickTool）");
            }
        }

        /**
         * 打开测试工具
         */
        private static void openDemo(DebugPagerViewHolder holder, View view) {
            try {
                Intent intent = new Intent();
                // Opens an activity in another app by explicit component. If that app is not
                // installed, startActivity throws and the catch shows a toast.
                intent.setComponent(new ComponentName("com.quadedor.news.demo", "com.quadedor.news.demo" + ".DemoTestFunActivity"));
                // The Context may not be an Activity, so a new task is needed to start one from
                // it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                holder.itemView.getContext().startActivity(intent);
            } catch (Exception e) {
                LogUtil2.warnThrowable(e);
                ToastUtils.showTextToast("打开失败！仅支持短视频SDK-Demo应用");
            }
        }

        /**
         * 分享页
         */
        private static void shareSection(DebugSection section, Context context, View exportBtn) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            StringBuilder content = new StringBuilder();
            // The text starts with a banner and the page title, then one "key,value" line per row.
            content.append("短视频SDK - 工具图层").append("\n").append("***").append(section.title).append("\n");
            for (DebugItem item : section.items) {
                content.append(item.key).append(",").append(item.value).append("\n");
            }
            // Every page except 内容 gets a footer with content id, SDK version, host, device, time
            // and VAID, since only 内容 already holds these.
            if (!TextUtils.equals(section.title, "内容")) {
                content.append("------------------------------").append("\n");
                String videoId = KNDebugLayer.getInstance().findVideoId(context);
                String textId = TextUtils.isEmpty(videoId) ? null : String.format("内容id：%s", videoId);
                String txtDebugVersion = String.format("SDK版本：%s", DebugConfig.getSdkVersion());
                String host = String.format("宿主信息：%s - %s - %s", DeviceInfoUtils.getPackageName(), DeviceInfoUtils.getVersionName(), DeviceInfoUtils.getVersionCode());
                String device = String.format("设备信息：%s - %s - %s", Build.DEVICE, DeviceInfoUtils.getProductName(), SystemUtils.getSoftVersion());
                String curTime = String.format("当前时间：%s", DateUtils2.now());
                String vaid = String.format("VAID：%s", DeviceIdUtils.getDeviceId());
                if (textId != null) {
                    content.append(textId).append("\n");
                }
                content.append(txtDebugVersion).append("\n");
                content.append(host).append("\n");
                content.append(device).append("\n");
                content.append(curTime).append("\n");
                content.append(vaid);
            }
            intent.putExtra(Intent.EXTRA_TEXT, content.toString());
            Intent shareIntent = Intent.createChooser(intent, "导出到...");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 如果从非Activity中调用，添加该 flag
            context.startActivity(shareIntent);
        }

        @NonNull
        @Override
        public DebugPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType 1 inflates the button layout; every other value inflates the key-value
            // layout.
            int layoutId = viewType == 1 ? R.layout.kxk_layout_item_debug_pager_btn : R.layout.kxk_layout_item_debug_pager_kv;
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new DebugPagerViewHolder(itemView);
        }
    }

    /*-----------------------数据结构-----------------------*/

    private static class DebugItem {
        /**
         * KV for plain rows. The ERR_* types mark the header rows that addDebugItem inserts under.
         */
        public DataSubType type;
        public String key;
        public String value;
        /**
         * White unless a constructor passes another color.
         */
        public int color = Color.WHITE;

        public DebugItem(String key, String value) {
            this.type = DataSubType.KV;
            this.key = key;
            this.value = value;
        }

        public DebugItem(String key, String value, int color) {
            this.type = DataSubType.KV;
            this.key = key;
            this.value = value;
            this.color = color;
        }

        public DebugItem(DataSubType type, String key, String value) {
            this.type = type;
            this.key = key;
            this.value = value;
        }
    }

    /**
     * viewType picks the page layout, and weight is passed on to each row as its key width in dp.
     */
    private static class DebugSection {
        public int viewType;
        /**
         * The key column width in dp for this page's rows: 70 on 内容 and 100 on the other list
         * pages.
         */
        public int weight;
        public String title;
        public List<DebugItem> items;

        public DebugSection(int viewType, int weight, String title, List<DebugItem> items) {
            this.viewType = viewType;
            this.weight = weight;
            this.title = title;
            this.items = items;
        }

        /**
         * 查找 index
         */
        public int indexOfType(DataSubType type) {
            // -1 when no item has the type; addDebugItem then inserts at the top.
            if (items.isEmpty()) {
                return -1;
            }
            int size = items.size();
            for (int i = 0; i < size; i++) {
                DebugItem item = items.get(i);
                if (item.type == type) {
                    return i;
                }
            }
            return -1;
        }
    }

    /*-----------------------适配器-----------------------*/

    private static class DebugPagerViewHolder extends RecyclerView.ViewHolder {

        public DebugPagerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * One rendered row: key and value text, key width in dp, and a text color used for both
     * columns.
     */
    private static class DebugInfoRow {
        public String key;
        public String value;
        /**
         * Taken from the section weight and converted to pixels when bound.
         */
        public int width;
        public int color;

        public DebugInfoRow(String key, String value, int width, int color) {
            this.key = key;
            this.value = value;
            this.width = width;
            this.color = color;
        }
    }

    /**
     * Shows the rows of one key-value page. The pager adapter rebuilds it on every bind of that
     * page.
     */
    private static class DebugInfoAdapter extends RecyclerView.Adapter<DebugInfoViewHolder> {

        private final List<DebugInfoRow> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * 设置数据
         */
        public void setRows(List<DebugInfoRow> debugRows) {
            this.items.clear();
            this.items.addAll(debugRows);
        }

        @Override
        public void onBindViewHolder(@NonNull DebugInfoViewHolder holder, int position) {
            DebugInfoRow item = this.items.get(position);
            TextView txtKey = holder.itemView.findViewById(R.id.txt_key);
            TextView txtValue = holder.itemView.findViewById(R.id.txt_value);
            txtKey.setText(item.key);
            txtValue.setText(item.value);
            txtKey.setTextColor(item.color);
            txtValue.setTextColor(item.color);
            ViewGroup.LayoutParams params = txtKey.getLayoutParams();
            // Changes the key width in place through the params object already on the view,
            // turning the row's dp width into pixels.
            params.width = ResourceUtils.dpToPx(item.width);
        }

        @NonNull
        @Override
        public DebugInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kxk_layout_item_debug_info, parent, false);
            return new DebugInfoViewHolder(itemView);
        }
    }

    private static class DebugInfoViewHolder extends RecyclerView.ViewHolder {

        public DebugInfoViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
