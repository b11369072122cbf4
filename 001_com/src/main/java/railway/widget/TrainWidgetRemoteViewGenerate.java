/*
 * Builds the RemoteViews for a train-trip card widget from a ChinaRailwayBean and wraps them in a
 * CardInfo2 with title, creation time and expiry time. initView must run first: it picks the
 * layout and resolves every child view id through a per-name cache, and buildWidgetResult then
 * rebuilds the RemoteViews from that layout on each call. A build fills the date, times, stations,
 * status button, seat or gate line and card click, then applies a color scheme that depends on the
 * display mode, then font weights, then the optional vibrancy effect. One shared instance holds
 * the context, the ids, the current RemoteViews and the id cache.
 */
package railway.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import app.util2.Logger;
import app.util2.ResourceIdUtils;

import assistant.business.BusinessWrapperFactory2;

import card.data.CardInfo2;

import com.vivo.railwaysdk.business.data.BundleHolder;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.ChinaRailwayBeanUtil;
import com.vivo.railwaysdk.business.data.ChinaRailwayOperationBean;
import com.vivo.railwaysdk.common.BusinessType;

import vector.ColorPalette;
import vector.ColorResourceLoader;

import util.CalendarUtils2;
import util.CommonUtils2;
import util.JiJianModeUtils2;
import util.NightModeUtils2;
import util.TrainBeanUtils;
import util.TrainTicketHelper;
import util.VibrancyEffectUtil2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

/**
 * Process-wide singleton whose remoteViews field is replaced on each build, so it holds only the
 * most recent card's views.
 */
public class TrainWidgetRemoteViewGenerate extends BaseRemoteViewGenerate {
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile TrainWidgetRemoteViewGenerate instance = null;
    private static String typefacePath = "/system/fonts/vivoSansSCVF.ttf";
    /**
     * Set by initView and reused by every later buildWidgetResult; it stays 0 until initView runs.
     */
    private int layoutId;
    /**
     * The view id fields below stay 0 until loadViewIds fills them, so RemoteViews actions set
     * before initView target id 0.
     */
    private int progressImageViewId;
    private int hintViewId;
    private int cardViewId;
    private int statusViewId;
    private int middleDateViewId;
    private int trainNumberViewId;
    private int startTimeViewId;
    private int offsetTimeViewId;
    private int endTimeViewId;
    private int startStationViewId;
    private int endStationViewId;
    private int bottomInfoViewId;

    /**
     * Holds the recolored progress icon from the most recent pass through the JiJian mode branch.
     */
    private ColorResourceLoader vectorIcon = null;
    /**
     * Keyed by resource name only, never cleared, and also stores a 0 result, so a failed lookup
     * is not retried.
     */
    private LinkedHashMap<String, Integer> resourceIdCache = new LinkedHashMap();


    // Keeps the RGB part of the color and replaces its alpha with 0x0F.
    public static int withFixedAlpha(int color) {
        // Example: 0xFF336699 becomes 0x0F336699; applyJijianMode uses this for the faint back
        // path of the progress icon.
        return (color & 0xffffff) | 0xf000000;
    }

    /**
     * The first caller's context is kept; later calls ignore their argument and return the same
     * instance.
     */
    public static TrainWidgetRemoteViewGenerate getInstance(Context context) {
        if (instance == null) {
            synchronized (TrainWidgetRemoteViewGenerate.class) {
                if (instance == null) {
                    instance = new TrainWidgetRemoteViewGenerate(context);
                }
            }
        }
        return instance;
    }

    private TrainWidgetRemoteViewGenerate(Context context) {
        this.context = context;
        BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
    }

    /**
     * Every lookup uses type 5, so each name is resolved as a view id within the layout chosen by
     * initView.
     */
    private void loadViewIds() {
        this.progressImageViewId = getResourceId("card_progress_img", 5);
        this.hintViewId = getResourceId("train_card_hint", 5);
        this.cardViewId = getResourceId("gt_widget_card_view", 5);
        this.trainNumberViewId = getResourceId("card_train_number", 5);
        this.statusViewId = getResourceId("card_code_status", 5);
        this.middleDateViewId = getResourceId("train_middle_date", 5);

        this.offsetTimeViewId = getResourceId("train_offset_time", 5);
        this.startTimeViewId = getResourceId("card_train_start_time", 5);
        this.endTimeViewId = getResourceId("card_train_end_time", 5);
        this.startStationViewId = getResourceId("card_train_start_station", 5);
        this.endStationViewId = getResourceId("card_train_end_station", 5);
        this.bottomInfoViewId = getResourceId("bottom_info2_content", 5);
    }

    /**
     * Builds three bundles that differ only in font variation weight (400, 500, 600) and hands
     * each to a view's textViewRemoteMethod. Going by the values, the train number, stations and
     * day offset get weight 600, the status, times and bottom line get 500, and the date and hint
     * get 400.
     */
    private void applyTypefaces() {
        Bundle trainNumberTypefaceBundle = new Bundle();
        trainNumberTypefaceBundle.putString("method", "setTypeface");
        trainNumberTypefaceBundle.putString("typeface_path", typefacePath);
        trainNumberTypefaceBundle.putString("font_variation_settings", "'wght' 400");

        Bundle p400TypefaceBundle = new Bundle();
        p400TypefaceBundle.putString("method", "setTypeface");
        p400TypefaceBundle.putString("typeface_path", typefacePath);
        p400TypefaceBundle.putString("font_variation_settings", "'wght' 500");

        Bundle p500TypefaceBundle = new Bundle();
        p500TypefaceBundle.putString("method", "setTypeface");
        p500TypefaceBundle.putString("typeface_path", typefacePath);
        p500TypefaceBundle.putString("font_variation_settings", "'wght' 600");

        remoteViews.setBundle(trainNumberViewId, "textViewRemoteMethod", p500TypefaceBundle);
        remoteViews.setBundle(statusViewId, "textViewRemoteMethod", p400TypefaceBundle);
        remoteViews.setBundle(startStationViewId, "textViewRemoteMethod", p500TypefaceBundle);
        remoteViews.setBundle(middleDateViewId, "textViewRemoteMethod", trainNumberTypefaceBundle);
        remoteViews.setBundle(endStationViewId, "textViewRemoteMethod", p500TypefaceBundle);
        remoteViews.setBundle(startTimeViewId, "textViewRemoteMethod", p400TypefaceBundle);
        remoteViews.setBundle(offsetTimeViewId, "textViewRemoteMethod", p500TypefaceBundle);
        remoteViews.setBundle(endTimeViewId, "textViewRemoteMethod", p400TypefaceBundle);
        remoteViews.setBundle(bottomInfoViewId, "textViewRemoteMethod", p400TypefaceBundle);
        remoteViews.setBundle(hintViewId, "textViewRemoteMethod", trainNumberTypefaceBundle);
    }

    /**
     * Fills all text fields, chooses what the status button shows and wires the card click; any
     * exception here is caught and logged by buildWidgetResult, which keeps whatever actions were
     * already added.
     */
    private void updateDetailViews(ChinaRailwayBean bean) {
        if (bean == null) {
            Logger.warn("Widget42RemoteViewGenerate", "updateDetail ChinaRailwayBean==null ");
            return;
        }
        // When the device's raw offset matches Shanghai's, the full year/month/day is shown in
        // Shanghai time; otherwise only month and day, in the device's zone.
        boolean isSameZone = CalendarUtils2.isSameRawOffset(CalendarUtils2.getShanghaiTimeZone());
        if (isSameZone) {
            this.remoteViews.setTextViewText(middleDateViewId, CalendarUtils2.formatDate(bean.depTime, "yyyy/MM/dd", CalendarUtils2.getShanghaiTimeZone()));
        } else {
            int viewId = this.middleDateViewId;
            String formatMonthDay = CalendarUtils2.formatMonthDay(bean.depTime, TimeZone.getDefault());
            this.remoteViews.setTextViewText(viewId, formatMonthDay);
        }
        // Departure and arrival times are always formatted at fixed GMT+08:00, whatever the device
        // zone.
        String departureTime = TrainBeanUtils.getTicketDepartureTimeStr(bean, "GMT+08:00");
        String arrivalTime = TrainBeanUtils.getTrainEndTimeStr(bean, "GMT+08:00");
        this.remoteViews.setTextViewText(startTimeViewId, departureTime);
        this.remoteViews.setTextViewText(endTimeViewId, arrivalTime);
        // A positive day count marks an arrival on a later day, shown as for example "+1";
        // INVISIBLE rather than GONE keeps the view's space in the layout.
        int tripDays = TrainTicketHelper.getTripDays(bean);
        if (tripDays > 0) {
            // For right-to-left locales, plain concatenation keeps ASCII digits, while
            // String.format with the default locale may render locale-specific digits.
            String daysText = CommonUtils2.isRtl() ? "+" + tripDays : String.format(Locale.getDefault(), "+%d", Integer.valueOf(tripDays));
            this.remoteViews.setTextViewText(offsetTimeViewId, daysText);
            this.remoteViews.setViewVisibility(offsetTimeViewId, View.VISIBLE);
        } else {
            this.remoteViews.setViewVisibility(offsetTimeViewId, View.INVISIBLE);
        }
        String stateCode = TrainTicketHelper.resolveStatusCode(bean);
        // Becomes true only when the server-supplied operation config yields a button; it decides
        // whether the local fallback below runs.
        boolean hashServeAction = false;

        ChinaRailwayOperationBean operationBean = bean.operationBean;
        if (operationBean != null) {
            // Only the first suggestion button of the group for the current state code is used,
            // and only if it has both a deep link and non-empty text for the current locale.
            ChinaRailwayOperationBean.ButtonGroup buttonGroup = operationBean.getButtonGroupByState(stateCode);
            if (buttonGroup != null) {
                List<ChinaRailwayOperationBean.ButtonConfig> suggestions = buttonGroup.getSuggestionButtons();
                if (suggestions != null && !suggestions.isEmpty()) {
                    ChinaRailwayOperationBean.ButtonConfig buttonConfig = suggestions.get(0);
                    String buttonText = buttonConfig.parseMultiLanguageText().getTextByLanguage(Locale.getDefault().toString());
                    ChinaRailwayBeanUtil.DeepLink deepLink = TrainTicketHelper.findDeepLink(bean, buttonConfig.getUrlKeyword());
                    if (deepLink != null && !TextUtils.isEmpty(buttonText)) {
                        bindJumpButton(deepLink, bean, buttonText);
                        hashServeAction = true;
                    }
                }
            }
        }

        Logger.debug("Widget42RemoteViewGenerate", "showNetButtonState is " + hashServeAction);
        if (!hashServeAction) {
            // Fallback when no server button was bound: the status priority picks a deep-link
            // keyword and a local string resource for the button. Priorities 2, 6, 7, 8 and 9 each
            // map to one keyword, and any other value hides the status view.
            int visibility = TrainTicketHelper.getStatusPriority(stateCode);
            switch (visibility) {
                case 2:
                    ChinaRailwayBeanUtil.DeepLink bookRideLink = TrainTicketHelper.findDeepLink(bean, "约车");
                    bindJumpButton(bookRideLink, bean, this.context.getString(ResourceIdUtils.getStringId(this.context, "book_ride")));
                    break;
                case 6:
                    ChinaRailwayBeanUtil.DeepLink bookHotelLink = TrainTicketHelper.findDeepLink(bean, "酒店");
                    bindJumpButton(bookHotelLink, bean, this.context.getString(ResourceIdUtils.getStringId(this.context, "book_hotel")));
                    break;
                case 7:
                    ChinaRailwayBeanUtil.DeepLink bookMealLink = TrainTicketHelper.findDeepLink(bean, "餐");
                    bindJumpButton(bookMealLink, bean, this.context.getString(ResourceIdUtils.getStringId(this.context, "book_meal")));
                    break;
                case 8:
                    ChinaRailwayBeanUtil.DeepLink getCodeLink = TrainTicketHelper.findDeepLink(bean, "乘车码");
                    bindJumpButton(getCodeLink, bean, this.context.getString(ResourceIdUtils.getStringId(this.context, "card_item_code")));
                    break;
                case 9:
                    ChinaRailwayBeanUtil.DeepLink orderTicketLink = TrainTicketHelper.findDeepLink(bean, "订票");
                    bindJumpButton(orderTicketLink, bean, this.context.getString(ResourceIdUtils.getStringId(this.context, "book_the_ticket")));
                    break;
                // bindJumpButton also hides the status view when the fallback link is missing or
                // has an empty URL.
                default:
                    this.remoteViews.setViewVisibility(statusViewId, View.INVISIBLE);
                    break;
            }
        }

        // An empty or null station name is shown as "--" so the text view is never blank.
        String departureStation = TextUtils.isEmpty(bean.depStation) ? "--" : bean.depStation;
        String arrivalStation = TextUtils.isEmpty(bean.arrStation) ? "--" : bean.arrStation;
        this.remoteViews.setTextViewText(this.startStationViewId, departureStation);
        this.remoteViews.setTextViewText(endStationViewId, arrivalStation);
        // The status text comes straight after the train number, separated by a single space.
        String trainInfo = bean.trainNo + " " + TrainTicketHelper.getStatusText(this.context, bean);
        this.remoteViews.setTextViewText(trainNumberViewId, trainInfo);
        // Builds the bottom line from the seat and gate. For example, seat display S and gate text
        // G without the barrier label give "S | <label> G"; with no seat, the line starts at the
        // label.
        String seatInfo = !TextUtils.isEmpty(bean.seatNumber) ? TrainBeanUtils.getSeatNumberDisplay(bean) : "";
        if (!TextUtils.isEmpty(bean.gate)) {
            if (!TextUtils.isEmpty(seatInfo)) {
                seatInfo = seatInfo + " | ";
            }
            String checkpointLabel = this.context.getString(ResourceIdUtils.getStringId(this.context, "ticket_barrier"));
            // The barrier label is added only if the formatted gate text does not already contain
            // it, so it never appears twice.
            String gateInfo = TrainTicketHelper.formatSeatOrGateInfo(bean.gate);
            seatInfo = seatInfo + (!gateInfo.contains(checkpointLabel) ? checkpointLabel + " " + gateInfo : gateInfo);
        }
        // With neither seat nor gate, a hint string is shown in place of an empty line.
        if (TextUtils.isEmpty(seatInfo)) {
            seatInfo = this.context.getString(ResourceIdUtils.getStringId(this.context, "time_plan_hint"));
        }
        this.remoteViews.setTextViewText(bottomInfoViewId, seatInfo);
        // The bean's hashCode is passed as the card click's code, separate from the status button,
        // which passes the button text's hashCode.
        setRemoteViewClick(cardViewId, bean.hashCode(), bean.recognizeId, bean.jumpLink.deepLink.url);
    }

    /**
     * Paints every text view and the progress icon with the JiJian foreground color, then
     * overrides the status view. RemoteViews applies actions in order, so the later white text
     * color wins over the foreground color set earlier for the status view.
     */
    private void applyJijianMode() {
        remoteViews.setTextColor(trainNumberViewId, JiJianModeUtils2.getForeColor(false));
        remoteViews.setTextColor(startTimeViewId, JiJianModeUtils2.getForeColor(false));
        remoteViews.setTextColor(endTimeViewId, JiJianModeUtils2.getForeColor(false));
        remoteViews.setTextColor(bottomInfoViewId, JiJianModeUtils2.getForeColor(false));
        remoteViews.setTextColor(offsetTimeViewId, JiJianModeUtils2.getForeColor(false));
        remoteViews.setTextColor(hintViewId, JiJianModeUtils2.getForeColor(false));
        remoteViews.setTextColor(middleDateViewId, JiJianModeUtils2.getForeColor(false));

        remoteViews.setTextColor(statusViewId, JiJianModeUtils2.getForeColor(false));
        remoteViews.setTextColor(startStationViewId, JiJianModeUtils2.getForeColor(false));
        remoteViews.setTextColor(endStationViewId, JiJianModeUtils2.getForeColor(false));

        // Loads the progress vector and recolors its named paths; findPath results are used
        // without null checks, so the drawable must contain all five path names.
        vectorIcon = new ColorResourceLoader(context, ResourceIdUtils.getDrawableId(context, "ic_jijian_sms_train_progress"));
        Logger.debug("Widget42RemoteViewGenerate", "vector ： " + vectorIcon);
        ColorPalette.ColorPathTarget foreColorPath1 = vectorIcon.findPath("foreColor_path1");
        ColorPalette.ColorPathTarget foreColorPath2 = vectorIcon.findPath("foreColor_path2");
        ColorPalette.ColorPathTarget foreColorPath3 = vectorIcon.findPath("foreColor_path3");
        ColorPalette.ColorPathTarget foreColorPath4 = vectorIcon.findPath("foreColor_path4");
        ColorPalette.ColorPathTarget backColorPath1 = vectorIcon.findPath("backColor_path1");
        foreColorPath1.setFillColor(JiJianModeUtils2.getForeColor(false));
        foreColorPath2.setFillColor(JiJianModeUtils2.getForeColor(false));
        foreColorPath3.setFillColor(JiJianModeUtils2.getForeColor(false));
        foreColorPath4.setFillColor(JiJianModeUtils2.getForeColor(false));
        // The background path reuses the foreground RGB at alpha 0x0F, giving a faint track behind
        // the four foreground paths.
        backColorPath1.setFillColor(withFixedAlpha(JiJianModeUtils2.getForeColor(false)));
        ColorPalette mDrawable = vectorIcon.vectorDrawable;
        // The recolored drawable is converted to a bitmap before it is handed to the image view.
        remoteViews.setImageViewBitmap(progressImageViewId, JiJianModeUtils2.drawableToBitmap(mDrawable));

        // The status view becomes white text on a background filled with the foreground color
        // through a setGradientDrawableColor call in the bundle.
        remoteViews.setTextColor(statusViewId, Color.WHITE);
        Bundle trainNumberTypefaceBundle = new Bundle();
        trainNumberTypefaceBundle.putString("method", "setGradientDrawableColor");
        trainNumberTypefaceBundle.putInt("color", JiJianModeUtils2.getForeColor(false));
        remoteViews.setBundle(statusViewId, "textViewRemoteMethod", trainNumberTypefaceBundle);
    }

    /**
     * Used only in night mode outside JiJian mode; the status view and progress image keep their
     * layout defaults.
     */
    private void applyDefaultTextColors() {
        remoteViews.setTextColor(hintViewId, context.getResources().getColor(ResourceIdUtils.getColorId(context, "white_65_color")));
        remoteViews.setTextColor(trainNumberViewId, context.getResources().getColor(ResourceIdUtils.getColorId(context, "railway_text_white_color")));
        remoteViews.setTextColor(startTimeViewId, context.getResources().getColor(ResourceIdUtils.getColorId(context, "white_80_color")));
        remoteViews.setTextColor(endTimeViewId, context.getResources().getColor(ResourceIdUtils.getColorId(context, "white_80_color")));
        remoteViews.setTextColor(bottomInfoViewId, context.getResources().getColor(ResourceIdUtils.getColorId(context, "white_65_color")));
        remoteViews.setTextColor(offsetTimeViewId, context.getResources().getColor(ResourceIdUtils.getColorId(context, "white_80_color")));
        remoteViews.setTextColor(middleDateViewId, context.getResources().getColor(ResourceIdUtils.getColorId(context, "white_alpha_4")));
        remoteViews.setTextColor(startStationViewId, context.getResources().getColor(ResourceIdUtils.getColorId(context, "white")));
        remoteViews.setTextColor(endStationViewId, context.getResources().getColor(ResourceIdUtils.getColorId(context, "white")));
    }

    /**
     * Shows the status view as a button only when the link has a non-empty URL; otherwise it hides
     * the view, so a missing link never leaves a stale label visible.
     */
    private void bindJumpButton(ChinaRailwayBeanUtil.DeepLink deepLink, ChinaRailwayBean bean, String buttonText) {
        if (deepLink != null && !TextUtils.isEmpty(deepLink.url)) {
            this.remoteViews.setTextViewText(statusViewId, buttonText);
            this.remoteViews.setViewVisibility(statusViewId, View.VISIBLE);
            // The button text's hashCode is passed as the click code, so different button labels
            // give different values.
            setRemoteViewClick(statusViewId, buttonText.hashCode(), bean.recognizeId, deepLink.url);
            return;
        }
        this.remoteViews.setViewVisibility(statusViewId, View.INVISIBLE);
        Logger.debug("Widget42RemoteViewGenerate", "cardStatusVisible jumpLink is empty");
    }

    // resType: 1 string, 2 color, 3 drawable, 4 layout, 5 view id; ids are cached by name.
    public int getResourceId(@NotNull String resName, int resType) {
        // The cache is checked by name before the type, so a name first resolved as one type
        // returns that id for any later type.
        if (this.resourceIdCache.containsKey(resName)) {
            return this.resourceIdCache.get(resName);
        } else {
            int resId;
            switch (resType) {
                case 1:
                    resId = ResourceIdUtils.getStringId(this.context, resName);
                    break;
                case 2:
                    resId = ResourceIdUtils.getColorId(this.context, resName);
                    break;
                case 3:
                    resId = ResourceIdUtils.getDrawableId(this.context, resName);
                    break;
                case 4:
                    resId = ResourceIdUtils.getLayoutId(this.context, resName);
                    break;
                case 5:
                    resId = ResourceIdUtils.getViewId(this.context, resName);
                    break;
                // An unknown type yields 0, and that 0 is cached for the name as well.
                default:
                    resId = 0;
            }

            this.resourceIdCache.put(resName, resId);
            return resId;
        }
    }

    /**
     * Must run before buildWidgetResult, because that method reuses layoutId and the view ids this
     * sets.
     */
    public void initView() {
        Logger.debug("Widget42RemoteViewGenerate", "initView");
        layoutId = ResourceIdUtils.getLayoutId(this.context, "widget_suggest_12306rain_42card");
        // This first RemoteViews only gives the fields a layout; buildWidgetResult replaces it on
        // each build.
        remoteViews = new RemoteViews("com.vivo.assistant", layoutId);
        loadViewIds();
    }

    /**
     * Order matters: detail content first, then mode colors, typefaces and vibrancy, so later
     * actions override earlier ones on the same views.
     */
    public CardInfo2 buildWidgetResult(ChinaRailwayBean bean, BundleHolder bundleHolder) {
        CardInfo2 cardInfo = new CardInfo2();
        ArrayList<RemoteViews> list = new ArrayList<>();
        Logger.debug("Widget42RemoteViewGenerate", "sendTrainNotification suggest42Time: " + (bean.depTime - System.currentTimeMillis()));
        // A fresh RemoteViews per build keeps actions from earlier builds from piling up and
        // replaying.
        this.remoteViews = new RemoteViews("com.vivo.assistant", this.layoutId);
        // Catching both Exception and Error keeps a failed detail fill from losing the whole card;
        // the card is still returned with the actions added so far.
        try {
            updateDetailViews(bean);
        } catch (Exception | Error e) {
            Logger.warn("Widget42RemoteViewGenerate", "updateDetail mTrainBigStatus Error : " + e.getMessage());
        }
        Logger.debug("Widget42RemoteViewGenerate", "JiJianModeUtils.isJijianMode() : " + JiJianModeUtils2.isJiJianMode());
        // JiJian mode takes precedence; night mode applies only outside it, and in normal day mode
        // the layout colors stay unchanged.
        if (JiJianModeUtils2.isJiJianMode()) {
            applyJijianMode();
        } else if (NightModeUtils2.isNightModeUsed(this.context)) {
            applyDefaultTextColors();
        }
        // A typeface failure is logged and skipped, and the card is still built.
        try {
            applyTypefaces();
        } catch (Exception e2) {
            Logger.error("Widget42RemoteViewGenerate", "setTextViewTypeface error:" + e2.getMessage());
        }
        applyVibrancyEffect(bundleHolder);
        list.add(this.remoteViews);
        // The card title is the bean's recognizeId, and its expiry comes from the train's removal
        // time.
        cardInfo.setTitle(bean.recognizeId);
        cardInfo.setCreateTime(System.currentTimeMillis());
        cardInfo.setExpireTime(TrainTicketHelper.getTrainCardRemoveTime(bean));
        cardInfo.setRemoteViews(list);
        return cardInfo;
    }

    /**
     * Runs only when the host's bundle sets isSupportVibrancyEffect to true; a null holder or
     * bundle returns without changes.
     */
    public void applyVibrancyEffect(BundleHolder bundleHolder) {
        if (bundleHolder == null || bundleHolder.getBundle() == null) {
            return;
        }
        if (bundleHolder.getBundle().getBoolean("isSupportVibrancyEffect", false)) {
            Logger.debug("Widget42RemoteViewGenerate", "setVibrancyEffectColor support VibrancyEffect!");
            // contentType selects the vibrancy style and defaults to 1 when it is absent.
            int vibrancyStyle = bundleHolder.getBundle().getInt("contentType", 1);
            Context context = this.context;
            // Only the two station views get the effect, both based on the same white text color
            // resource.
            VibrancyEffectUtil2.applyVibrancyToView(context, this.remoteViews, startStationViewId, context.getResources().getColor(ResourceIdUtils.getColorId(this.context, "railway_text_white_color")), true, vibrancyStyle);
            Context context2 = this.context;
            VibrancyEffectUtil2.applyVibrancyToView(context2, this.remoteViews, endStationViewId, context2.getResources().getColor(ResourceIdUtils.getColorId(this.context, "railway_text_white_color")), true, vibrancyStyle);
        }
    }
}
