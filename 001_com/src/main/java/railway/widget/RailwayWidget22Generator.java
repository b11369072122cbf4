/*
 * Builds one railway ticket card as a RemoteViews tree from a ChinaRailwayBean and returns it
 * inside a CardInfo2. A single shared instance resolves the layout id and all view ids by name in
 * initView. Each generateCardView call then inflates a fresh RemoteViews and fills the texts for
 * the current trip phase: not yet departed, en route or arrived. It then applies JiJian mode
 * colours, or the default colours in night mode, followed by typefaces and an optional vibrancy
 * effect. initView must run before generateCardView, because layoutId and every view id field stay
 * 0 until it does.
 */
package railway.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.vivo.railwaysdk.business.data.BundleHolder;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.common.BusinessType;

import card.data.CardInfo2;

import assistant.business.BusinessWrapperFactory2;

import app.util2.Logger;
import app.util2.ResourceIdUtils;

import util.CalendarUtils2;
import util.CommonUtils2;
import util.DeviceUtils;
import util.JiJianModeUtils2;
import util.NightModeUtils2;
import util.TrainBeanUtils;
import util.TrainTicketHelper;

import graphics.ColorPalette;
import graphics.ColorResourceLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

/**
 * 12306 高铁卡片22版本生成器
 */
public class RailwayWidget22Generator extends BaseRemoteViewGenerate {

    private static final String TAG = "Widget22RemoteViewGenerate";

    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private static volatile RailwayWidget22Generator instance;

    /**
     * Maps a resource name to its resolved id so each name is resolved through ResourceIdUtils at
     * most once per instance.
     */
    private LinkedHashMap<String, Integer> resourceIdCache = new LinkedHashMap<>();

    /**
     * Set only by initView and reused by every generateCardView call to inflate a new RemoteViews.
     */
    private int layoutId;

    // ViewId 缓存
    private int widgetCardViewId;
    private int trainNumberViewId;           // 车次号
    private int trainCompanyIconViewId;      // 车次图标
    private int trainMiddleDateViewId;       // 中间日期
    private int trainStatusViewId;
    private int offsetTimeViewId;            // 跨天标识 +1
    private int trainStartTimeViewId;        // 出发时间
    private int startStationViewId;
    private int gateInfoViewId;              // 检票口
    private int seatInfoViewId;  
    /**
     * Row containers: hidden with View.GONE once the train has departed (row 1) or arrived (rows 1
     * and 2); the label and content ids are resolved separately.
     */
    private int bottomInfo1ViewId;
    private int bottomInfo2ViewId;
    private int bottomInfo1LabelViewId;      // "检票口" 标签
    private int bottomInfo2LabelViewId;      // "座位" 标签
    // 从未赋值，始终为 0
    private int trainDepartDateViewId;



    /**
     * Shared by all three typeface bundles; they differ only in the font_variation_settings
     * weight.
     */
    private static String  fontPath = "/system/fonts/vivoSansSCVF.ttf";

    /**
     * Rebuilt on every applyJijianTheme call from the JiJian train icon drawable.
     */
    private ColorResourceLoader colorLoader;

    /**
     * 获取资源ID
     *
     * @param viewName 视图名称
     * @param type 1:字符串 2:颜色 3:图片id 4:布局 5:视图
     */
    public int getResourceId(@NotNull String viewName, int type) {
        int cacheId;
        // Keyed by name alone, so a later call with the same name but a different type returns the
        // id cached by the first call.
        if (resourceIdCache.containsKey(viewName)) {
            cacheId = resourceIdCache.get(viewName);
        } else {
            switch (type) {
                case 1:
                    cacheId = ResourceIdUtils.getStringId(context, viewName);
                    break;
                case 2:
                    cacheId = ResourceIdUtils.getColorId(context, viewName);
                    break;
                case 3:
                    cacheId = ResourceIdUtils.getDrawableId(context, viewName);
                    break;
                case 4:
                    cacheId = ResourceIdUtils.getLayoutId(context, viewName);
                    break;
                case 5:
                    cacheId = ResourceIdUtils.getViewId(context, viewName);
                    break;
                default:
                    // An unknown type resolves to 0, and that 0 is cached like any other result.
                    cacheId = 0;
                    break;
            }
            // Results of 0 are cached too, so a name that failed to resolve is not looked up
            // again.
            resourceIdCache.put(viewName, cacheId);
        }
        return cacheId;
    }

    private RailwayWidget22Generator(Context context) {
        // Every later resource lookup, colour read and icon load goes through this context.
        this.context = context;
        BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
    }

    /**
     * Only the context from the first call is kept; contexts passed on later calls are ignored
     * once the instance exists.
     */
    public static RailwayWidget22Generator getInstance(Context context) {
        if (instance == null) {
            synchronized (RailwayWidget22Generator.class) {
                if (instance == null) {
                    instance = new RailwayWidget22Generator(context);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化ViewId
     */
    private void initViewIds() {

        // All ids use type 5 (view). Because getResourceId caches by name, calling initView again
        // returns the same ids without fresh lookups.
        widgetCardViewId = getResourceId("gt_widget_card_view", 5);
        
        trainNumberViewId = getResourceId("card_train_number", 5);  // 车次号
        trainCompanyIconViewId = getResourceId("card_train_company_icon", 5);
        
        trainMiddleDateViewId = getResourceId("train_middle_date", 5);
        trainStatusViewId = getResourceId("card_train_status", 5);
        offsetTimeViewId = getResourceId("train_offset_time", 5);  // 跨天标识 +1
        
        trainStartTimeViewId = getResourceId("card_train_start_time", 5);  // 出发时间
        startStationViewId = getResourceId("card_train_start_station", 5);

        // The gate and seat content views are the generic bottom_info1/bottom_info2 content slots.
        gateInfoViewId = getResourceId("bottom_info1_content", 5);  
        seatInfoViewId = getResourceId("bottom_info2_content", 5);
        
        bottomInfo1LabelViewId = getResourceId("bottom_info1_lable", 5);
        bottomInfo2LabelViewId = getResourceId("bottom_info2_lable", 5);

        bottomInfo1ViewId = getResourceId("bottom_info1", 5);
        bottomInfo2ViewId = getResourceId("bottom_info2", 5);
    }

    /**
     * 设置卡片点击事件
     */
    private void bindCardClick(int viewId, ChinaRailwayBean railwayBean) {
        Logger.debug(TAG, "setRemoteViewClick : " + viewId);
        // Attaches the bean's jumpLink to the given view through the base class's
        // jumpDeepLinkPage; here it is the whole card view.
        jumpDeepLinkPage(viewId, railwayBean.jumpLink);
    }

    /**
     * 字体修改
     */
    private void applyTypefaces() {
        // Thin style: the variable font at wght 400.
        Bundle thinTypefaceBundle = new Bundle();
        thinTypefaceBundle.putString("method", "setTypeface");
        thinTypefaceBundle.putString("typeface_path", fontPath);
        thinTypefaceBundle.putString("font_variation_settings", "'wght' 400");

        // Medium style sets no font_variation_settings, so the font file's default axis values
        // apply.
        Bundle mediumTypefaceBundle = new Bundle();
        mediumTypefaceBundle.putString("method", "setTypeface");
        mediumTypefaceBundle.putString("typeface_path", fontPath);

        // Bold style: the variable font at wght 600, used for the departure time and the +N day
        // marker.
        Bundle boldTypefaceBundle = new Bundle();
        boldTypefaceBundle.putString("method", "setTypeface");
        boldTypefaceBundle.putString("typeface_path", fontPath);
        boldTypefaceBundle.putString("font_variation_settings", "'wght' 600");

        // Each bundle is delivered to the view's textViewRemoteMethod through setBundle;
        // generateCardView catches any exception thrown here.
        remoteViews.setBundle(trainNumberViewId, "textViewRemoteMethod", mediumTypefaceBundle); // 车次号
        remoteViews.setBundle(trainStatusViewId, "textViewRemoteMethod", mediumTypefaceBundle);
        remoteViews.setBundle(startStationViewId, "textViewRemoteMethod", mediumTypefaceBundle);
        remoteViews.setBundle(trainStartTimeViewId, "textViewRemoteMethod", boldTypefaceBundle); // 出发时间
        remoteViews.setBundle(offsetTimeViewId, "textViewRemoteMethod", boldTypefaceBundle); // 跨天标识 +1
        
        remoteViews.setBundle(trainMiddleDateViewId, "textViewRemoteMethod", thinTypefaceBundle); // 中间日期

        remoteViews.setBundle(bottomInfo1LabelViewId, "textViewRemoteMethod", mediumTypefaceBundle); // 检票口标签
        remoteViews.setBundle(gateInfoViewId, "textViewRemoteMethod", mediumTypefaceBundle); // 检票口内容
        remoteViews.setBundle(bottomInfo2LabelViewId, "textViewRemoteMethod", mediumTypefaceBundle); // 座位标签
        remoteViews.setBundle(seatInfoViewId, "textViewRemoteMethod", mediumTypefaceBundle); // 座位内容
        }
    /**
     * 更新车票详情信息
     */
    private void updateDetail(ChinaRailwayBean trainBean) {
        // A null bean leaves every text at its layout default and binds no click.
        if (trainBean == null) {
            Logger.debug(TAG, "updateDetail ChinaRailwayBean==null ");
            return;
        }
        // 1. 设置中间日期（从发车时间获取日期）
        if (CalendarUtils2.isSameRawOffset(CalendarUtils2.getShanghaiTimeZone())) {
            remoteViews.setTextViewText(trainMiddleDateViewId, CalendarUtils2.formatDate(trainBean.depTime, "yyyy/MM/dd", CalendarUtils2.getShanghaiTimeZone()));
        } else {
            remoteViews.setTextViewText(trainMiddleDateViewId, CalendarUtils2.formatMonthDay(trainBean.depTime, TimeZone.getDefault()));
        }
        
        // 2. 设置出发时间
        String departureTime = TrainBeanUtils.getTicketDepartureTimeStr(trainBean, "GMT+08:00");
        remoteViews.setTextViewText(trainStartTimeViewId, departureTime);

        // 3. 处理跨天标识
        int days = TrainTicketHelper.getTripDays(trainBean);

        // The marker appears only when the trip spans days and departure is already past. For
        // example, days = 1 after departure shows "+1", while the same ticket before departure
        // keeps the marker INVISIBLE, which still reserves its space.
        if (days > 0 && trainBean.depTime <= System.currentTimeMillis()) {
            String dayText;
            // String.format with the default locale can produce localized digits; in RTL layouts
            // plain concatenation keeps ASCII digits such as "+2".
            if (CommonUtils2.isRtl()) {
                dayText = "+" + days;
            } else {
                dayText = String.format(Locale.getDefault(), "+%d", days);
            }
            remoteViews.setTextViewText(offsetTimeViewId, dayText);
            remoteViews.setViewVisibility(offsetTimeViewId, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(offsetTimeViewId, View.INVISIBLE);
        }
        
        remoteViews.setTextViewText(trainNumberViewId, trainBean.trainNo);
        remoteViews.setImageViewResource(trainCompanyIconViewId, ResourceIdUtils.getDrawableId(context, "ic_suggest_train_icon"));

        remoteViews.setTextViewText(startStationViewId, TextUtils.isEmpty(trainBean.depStation) ? "--" : trainBean.depStation);
        
        // An empty or null gate, or seat number below, shows "--" rather than an empty field.
        if(!TextUtils.isEmpty(trainBean.gate)) {
            remoteViews.setTextViewText(gateInfoViewId, TrainTicketHelper.formatSeatOrGateInfo(trainBean.gate));
        } else {
            remoteViews.setTextViewText(gateInfoViewId, "--");
        } 

        if(!TextUtils.isEmpty(trainBean.seatNumber)) {
            remoteViews.setTextViewText(seatInfoViewId, TrainBeanUtils.getSeatNumberDisplay(trainBean));
        } else {
            remoteViews.setTextViewText(seatInfoViewId, "--");
        }

        // 已发车未到站：只隐藏检票口；已到站：检票口与座位都隐藏
        if (trainBean.depTime <= System.currentTimeMillis() && trainBean.arrTime > System.currentTimeMillis()) {
            String trainEndTimeStr = TrainBeanUtils.getTrainEndTimeStr(trainBean,"GMT+08:00");
            remoteViews.setTextViewText(trainStartTimeViewId, trainEndTimeStr);
            remoteViews.setTextViewText(startStationViewId, TextUtils.isEmpty(trainBean.arrStation)? "--" : trainBean.arrStation);
            remoteViews.setViewVisibility(bottomInfo1ViewId, View.GONE);
        } else if (trainBean.arrTime <= System.currentTimeMillis()) {
            String trainEndTimeStr = TrainBeanUtils.getTrainEndTimeStr(trainBean,"GMT+08:00");
            remoteViews.setTextViewText(trainStartTimeViewId, trainEndTimeStr);
            remoteViews.setTextViewText(startStationViewId, TextUtils.isEmpty(trainBean.arrStation)? "--" : trainBean.arrStation);
            remoteViews.setViewVisibility(bottomInfo1ViewId, View.GONE);
            remoteViews.setViewVisibility(bottomInfo2ViewId, View.GONE);
        }



        // 设置卡片点击事件
        bindCardClick(widgetCardViewId, trainBean);
    }

    /**
     * 应用 JiJian 模式主题
     */
    private void applyJijianTheme() {
        // Primary texts take getForeColor(false); dates, station and labels below take
        // getForeColor(true).
        remoteViews.setTextColor(trainNumberViewId, JiJianModeUtils2.getForeColor(false));
        remoteViews.setTextColor(trainStartTimeViewId, JiJianModeUtils2.getForeColor(false));
        remoteViews.setTextColor(gateInfoViewId, JiJianModeUtils2.getForeColor(false));
        remoteViews.setTextColor(seatInfoViewId, JiJianModeUtils2.getForeColor(false));
        remoteViews.setTextColor(offsetTimeViewId, JiJianModeUtils2.getForeColor(false));

        remoteViews.setTextColor(trainMiddleDateViewId, JiJianModeUtils2.getForeColor(true));
        remoteViews.setTextColor(trainDepartDateViewId, JiJianModeUtils2.getForeColor(true));
        remoteViews.setTextColor(startStationViewId, JiJianModeUtils2.getForeColor(true));
        remoteViews.setTextColor(bottomInfo1LabelViewId, JiJianModeUtils2.getForeColor(true));
        remoteViews.setTextColor(bottomInfo2LabelViewId, JiJianModeUtils2.getForeColor(true));

        // This plain resource is replaced by the recoloured bitmap set at the end of this method.
        remoteViews.setImageViewResource(trainCompanyIconViewId, 
                    ResourceIdUtils.getDrawableId(context, "ic_jijian_suggest_train_icon"));
        // The icon's named paths are recoloured in the loader's palette. If getJiJianMode()
        // returns null, the back and main paths keep their drawable colours and only the fore path
        // is changed.
        colorLoader = new ColorResourceLoader(context, ResourceIdUtils.getDrawableId(context, "ic_jijian_suggest_train_icon"));
        ColorPalette.ColorPathTarget backColor1 = colorLoader.getPathTarget("backColor_path1");
        ColorPalette.ColorPathTarget backColor2 = colorLoader.getPathTarget("backColor_path2");
        ColorPalette.ColorPathTarget foreColor1 = colorLoader.getPathTarget("foreColor_path1");
        ColorPalette.ColorPathTarget mainColor1 = colorLoader.getPathTarget("mainColor_path1");

        if (JiJianModeUtils2.getJiJianMode() != null) {
            backColor1.setColor(JiJianModeUtils2.getJiJianMode().getBackColor());
            backColor2.setColor(JiJianModeUtils2.getJiJianMode().getBackColor());
            mainColor1.setColor(JiJianModeUtils2.getJiJianMode().getMainColor());
        }
        foreColor1.setColor(JiJianModeUtils2.getForeColor(false));
        
        ColorPalette colorPalette = colorLoader.palette;
        // The recoloured palette is rasterized and overrides the icon resource set above.
        remoteViews.setImageViewBitmap(trainCompanyIconViewId, JiJianModeUtils2.drawableToBitmap(colorPalette));
    }

    /**
     * 应用默认主题
     */
    private void applyDefaultTheme() {
        // Applied only in night mode and outside JiJian mode: primary texts use
        // railway_text_white_color, the station uses white_80_color and the secondary texts use
        // the flight font colour.
        remoteViews.setTextColor(trainNumberViewId, context.getResources().getColor(ResourceIdUtils.getColorId(context, "railway_text_white_color")));
        remoteViews.setTextColor(trainStartTimeViewId, context.getResources().getColor(ResourceIdUtils.getColorId(context, "railway_text_white_color")));
        remoteViews.setTextColor(gateInfoViewId, context.getResources().getColor(ResourceIdUtils.getColorId(context, "railway_text_white_color")));
        remoteViews.setTextColor(seatInfoViewId, context.getResources().getColor(ResourceIdUtils.getColorId(context, "railway_text_white_color")));
        remoteViews.setTextColor(offsetTimeViewId, context.getResources().getColor(ResourceIdUtils.getColorId(context, "railway_text_white_color")));

        remoteViews.setTextColor(trainMiddleDateViewId, context.getResources().getColor(ResourceIdUtils.getColorId(context, "vivo_keyguard_superx_flight_flight_font_color")));
        remoteViews.setTextColor(trainDepartDateViewId, context.getResources().getColor(ResourceIdUtils.getColorId(context, "vivo_keyguard_superx_flight_flight_font_color")));
        remoteViews.setTextColor(startStationViewId, context.getResources().getColor(ResourceIdUtils.getColorId(context, "white_80_color")));
        remoteViews.setTextColor(bottomInfo1LabelViewId, context.getResources().getColor(ResourceIdUtils.getColorId(context, "vivo_keyguard_superx_flight_flight_font_color")));
        remoteViews.setTextColor(bottomInfo2LabelViewId, context.getResources().getColor(ResourceIdUtils.getColorId(context, "vivo_keyguard_superx_flight_flight_font_color")));
    }

    public void initView() {
        Logger.debug(TAG, "initView");
        // Resolves the layout, builds a RemoteViews and fills the view id fields. generateCardView
        // inflates its own RemoteViews, so this one is used only until the first card is
        // generated.
        layoutId = ResourceIdUtils.getLayoutId(context, "widget_suggest_12306_12306rain_22card");
        remoteViews = new RemoteViews("com.vivo.assistant", layoutId);
        Logger.debug(TAG, "mLayoutId : " + layoutId);
        initViewIds();
    }

    /**
     * 生成22版本卡片
     */
    public CardInfo2 generateCardView(ChinaRailwayBean chinaRailwayBean, BundleHolder bundleHolder) {
        CardInfo2 cardInfo2 = new CardInfo2();
        ArrayList<RemoteViews> arrayList = new ArrayList<RemoteViews>();

        // chinaRailwayBean must be non-null: its fields are read here and again when the CardInfo2
        // is filled, outside updateDetail's null check.
        Logger.debug(TAG, "innerGenerate22View suggest22Time: " + (chinaRailwayBean.depTime - System.currentTimeMillis()));

        // A new RemoteViews per card keeps texts, visibility and colours from earlier cards out of
        // this one.
        remoteViews = new RemoteViews("com.vivo.assistant", layoutId);

        // 更新详情
        try {
            updateDetail(chinaRailwayBean);
        } catch (Exception | Error ex) {
            Logger.error(TAG, "updateDetail innerGenerate22View Error : " + ex.getMessage());
        }

        Logger.debug(TAG, "JiJianModeUtils.isJijianMode() : " + JiJianModeUtils2.isJiJianMode());
        // JiJian mode takes priority. Otherwise default colours are set only in night mode, and in
        // day mode the colours come from the layout.
        if (JiJianModeUtils2.isJiJianMode()) {
            applyJijianTheme();
        } else {
            if (NightModeUtils2.isNightModeUsed(context)) {
                applyDefaultTheme();
            }
        }
        try {
            applyTypefaces();
        } catch (Exception e) {
            Logger.error(TAG, "setTextViewTypeface error:" + e.getMessage());
        }

        // Runs after theming, so its colour on the start station view overrides the theme colour
        // there.
        applyVibrancyEffect(bundleHolder);

        arrayList.add(remoteViews);

        // The ticket's recognizeId is the tag, the sort order is the creation time and the expiry
        // comes from TrainTicketHelper.
        cardInfo2.setTag(chinaRailwayBean.recognizeId);
        cardInfo2.setSortOrder(System.currentTimeMillis());
        cardInfo2.setExpireTime(TrainTicketHelper.getTrainCardRemoveTime(chinaRailwayBean));
        cardInfo2.setRemoteViews(arrayList);
        return cardInfo2;
    }

    @Override
    public void applyVibrancyEffect(BundleHolder bundleHolder) {
        // The effect is applied only when the bundle explicitly sets isSupportVibrancyEffect to
        // true; a null holder or bundle skips it.
        if (bundleHolder == null || bundleHolder.getBundle() == null
                || !bundleHolder.getBundle().getBoolean("isSupportVibrancyEffect", false)) {
            return;
        }
        Logger.debug(TAG, "setVibrancyEffectColor support VibrancyEffect!");
        // contentType defaults to 1 when the bundle does not carry it.
        int contentType = bundleHolder.getBundle().getInt("contentType", 1);
        // Only the start station view receives the effect, with railway_text_white_color as its
        // colour.
        DeviceUtils.applyVibrancyToView(this.context, this.remoteViews, this.startStationViewId,
                context.getResources().getColor(ResourceIdUtils.getColorId(context, "railway_text_white_color")), true, contentType);
    }
}
