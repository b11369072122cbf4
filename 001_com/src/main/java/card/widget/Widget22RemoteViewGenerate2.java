/*
 * Builds the RemoteViews for a train-ticket widget card from one CrgecentTrainBean and wraps it in
 * a CardParams with the card id, update time and removal time. One shared instance keeps the
 * Context from its first getInstance call, reads the UI version once and caches resource ids by
 * name. initView must run before generate22View, because it sets layoutId and binds the view ids
 * that every setter targets. Each generate22View call starts a fresh RemoteViews and fills text
 * and visibility from the bean, then applies simple-mode or night colors. It then applies
 * typefaces and installs a broadcast click intent.
 */
package card.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.common.BusinessType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

import app.business.BusinessWrapperFactory2;
import app.logging.LogUtils2;
import app.logging.ResourceUtils;
import app.trainticket.CalendarUtils2;
import app.trainticket.CommonUtils2;
import app.trainticket.JiJianModeUtils2;
import app.trainticket.NightModeUtils2;
import app.trainticket.TrainBeanUtils;
import app.trainticket.TrainTicketHelper;
import app.state.JiJianCardState;
import card.CardParams;
import vector.SvgVector;
import vector.SvgVectorLoader;

public class Widget22RemoteViewGenerate2 {
    /**
     * Created lazily by getInstance; volatile so that the double-checked locking sees a fully
     * built object.
     */
    private static volatile Widget22RemoteViewGenerate2 instance;
    private Context context;
    private RemoteViews remoteView;
    /**
     * Maps a resource name to its id; resolveResourceId fills it, and nothing clears it.
     */
    private LinkedHashMap<String, Integer> idCache = new LinkedHashMap<>();
    /**
     * Font file put into every typeface bundle built by applyTextTypefaces.
     */
    private static String fontPath = "/system/fonts/vivoSansSCVF.ttf";

    /**
     * Set by initView and reused for each new RemoteViews in generate22View.
     */
    private int layoutId;

    /**
     * View ids inside the card layout, resolved by name in bindResourceIds.
     */
    private int cardViewId;
    private int trainNumberId;
    private int companyIconId;
    private int middleDateId;
    private int statusId;
    private int extraTextId;
    private int startTimeId;
    private int startStationId;
    private int offsetTimeId;
    private int info1ContentId;
    private int info1LabelId;
    private int bottomInfo1Id;
    private int info2ContentId;
    private int info2LabelId;
    private int bottomInfo2Id;
    /**
     * Holds the vector loaded by the latest simple-mode render; replaced on each call to
     * updateJijianView.
     */
    private SvgVectorLoader themeLoader;
    /**
     * Read once in the constructor; zero selects the older day label and icon resources, and any
     * other value selects the newer ones.
     */
    private int uiVersion;

    /**
     * Queries the UI version through the assistant business wrapper, so that wrapper must be
     * available when the first instance is created.
     */
    private Widget22RemoteViewGenerate2(Context context) {
        this.context = context;
        uiVersion = BusinessWrapperFactory2.get(BusinessType.ASSISTANT).getUiService().queryUIVersion();
    }

    /**
     * Later calls return the first instance and ignore their own context argument.
     */
    public static Widget22RemoteViewGenerate2 getInstance(Context context) {
        if (instance == null) {
            synchronized (Widget22RemoteViewGenerate2.class) {
                if (instance == null) {
                    instance = new Widget22RemoteViewGenerate2(context);
                }
            }
        }
        return instance;
    }

    /**
     * Type code 5 resolves each name as a view id; the results land in idCache, so repeat calls
     * skip the resource lookup.
     */
    private void bindResourceIds() {
        cardViewId = resolveResourceId("gt_widget_card_view", 5);
        trainNumberId = resolveResourceId("card_train_number", 5);
        companyIconId = resolveResourceId("card_train_company_icon", 5);
        middleDateId = resolveResourceId("train_middle_date", 5);
        statusId = resolveResourceId("card_train_status", 5);

        offsetTimeId = resolveResourceId("train_offset_time", 5);
        startTimeId = resolveResourceId("card_train_start_time", 5);
        startStationId = resolveResourceId("card_train_start_station", 5);

        info1ContentId = resolveResourceId("bottom_info1_content", 5);
        info2ContentId = resolveResourceId("bottom_info2_content", 5);
        info1LabelId = resolveResourceId("bottom_info1_lable", 5);
        info2LabelId = resolveResourceId("bottom_info2_lable", 5);

        bottomInfo1Id = resolveResourceId("bottom_info1", 5);
        bottomInfo2Id = resolveResourceId("bottom_info2", 5);
    }

    /**
     * The request code is the bean's hashCode, so beans with equal hashes share one PendingIntent,
     * and FLAG_UPDATE_CURRENT replaces its extras with this card's recognizeId.
     */
    private void setClickIntent(int rootLayoutId, CrgecentTrainBean trainBean) {
        LogUtils2.debug("Widget22RemoteViewGenerate", "setRemoteViewClick : " + rootLayoutId);
        Intent intent = new Intent("action_click_widget_remoteview_card");
        intent.putExtra("key_train_card_id", trainBean.recognizeId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LogUtils2.debug("Widget22RemoteViewGenerate", "setRemoteViewClick intent : " + intent);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, trainBean.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteView.setOnClickPendingIntent(rootLayoutId, pendingIntent);
    }

    /**
     * Hands each text view a bundle through the view method named textViewRemoteMethod; every
     * bundle names setTypeface and the same font file. Start and offset times use weight 600, the
     * middle date uses weight 400, and the rest carry no variation setting.
     */
    private void applyTextTypefaces() {
        Bundle boldTypefaceBundle = new Bundle();
        boldTypefaceBundle.putString("method", "setTypeface");
        boldTypefaceBundle.putString("typeface_path", fontPath);
        boldTypefaceBundle.putString("font_variation_settings", "'wght' 600");

        Bundle regularTypefaceBundle = new Bundle();
        regularTypefaceBundle.putString("method", "setTypeface");
        regularTypefaceBundle.putString("typeface_path", fontPath);
        regularTypefaceBundle.putString("font_variation_settings", "'wght' 400");

        Bundle defaultTypefaceBundle = new Bundle();
        defaultTypefaceBundle.putString("method", "setTypeface");
        defaultTypefaceBundle.putString("typeface_path", fontPath);

        remoteView.setBundle(trainNumberId, "textViewRemoteMethod", defaultTypefaceBundle);
        remoteView.setBundle(statusId, "textViewRemoteMethod", defaultTypefaceBundle);
        remoteView.setBundle(startStationId, "textViewRemoteMethod", defaultTypefaceBundle);
        remoteView.setBundle(startTimeId, "textViewRemoteMethod", boldTypefaceBundle);
        remoteView.setBundle(offsetTimeId, "textViewRemoteMethod", boldTypefaceBundle);
        remoteView.setBundle(middleDateId, "textViewRemoteMethod", regularTypefaceBundle);
        remoteView.setBundle(info1LabelId, "textViewRemoteMethod", defaultTypefaceBundle);
        remoteView.setBundle(info1ContentId, "textViewRemoteMethod", defaultTypefaceBundle);
        remoteView.setBundle(info2LabelId, "textViewRemoteMethod", defaultTypefaceBundle);
        remoteView.setBundle(info2ContentId, "textViewRemoteMethod", defaultTypefaceBundle);
    }

    /**
     * Fills every text, visibility and icon from the bean against the current clock, then sets the
     * click intent. Later steps overwrite earlier ones: the start time and station slots first get
     * departure values, and arrival values replace them once departure has passed.
     */
    private void updateDetail(CrgecentTrainBean trainBean) {
        if (trainBean == null) {
            LogUtils2.warn("Widget22RemoteViewGenerate", "updateDetail CrgecentTrainBean==null ");
            return;
        }

        // Version zero uses the helper's day label. Otherwise a Chinese month-day in the Shanghai
        // zone is used only when the device offset matches that zone; else a month-day in the
        // device zone.
        if (uiVersion == 0) {
            remoteView.setTextViewText(middleDateId, TrainTicketHelper.getDayLabel(trainBean.departureTime));
        } else {
            if (CalendarUtils2.isSameTimeZoneOffset(CalendarUtils2.getShanghaiTimeZone())) {
                remoteView.setTextViewText(middleDateId, CalendarUtils2.formatChineseMonthDay(trainBean.departureTime, CalendarUtils2.getShanghaiTimeZone()));
            } else {
                remoteView.setTextViewText(middleDateId, CalendarUtils2.formatMonthDay(trainBean.departureTime, TimeZone.getDefault()));
            }
        }

        // Times are formatted at GMT+08:00 whatever the device zone is.
        String departureTime = TrainBeanUtils.getTicketDepartureTime(trainBean, "GMT+08:00");

        remoteView.setTextViewText(startTimeId, departureTime);

        int offsetDays = TrainTicketHelper.getOffsetDays(trainBean);
        // The day-offset badge shows only after departure and only for a positive offset; an
        // offset of 1 gives +1. Right-to-left layouts get plain concatenation, others a
        // locale-formatted number.
        if (offsetDays > 0 && trainBean.departureTime <= System.currentTimeMillis()) {
            String offsetTimeString = CommonUtils2.isRtlLayout()
                    ? "+" + offsetDays
                    : String.format(Locale.getDefault(), "+%d", offsetDays);

            remoteView.setTextViewText(offsetTimeId, offsetTimeString);
            remoteView.setViewVisibility(offsetTimeId, View.VISIBLE);
        } else {
            remoteView.setViewVisibility(offsetTimeId, View.INVISIBLE);
        }

        remoteView.setTextViewText(trainNumberId, trainBean.trainNumber);

        // Status example with departure 10:00 and arrival 14:00: at 12:00 the arriving text shows,
        // at 15:00 the arrive-station text shows, and at 09:00 the view is gone.
        if (trainBean.departureTime <= System.currentTimeMillis() && trainBean.arrivalTime > System.currentTimeMillis()) {
            remoteView.setViewVisibility(statusId, View.VISIBLE);
            remoteView.setTextViewText(statusId, context.getString(resolveResourceId("xiao_v_train_arriving", 1)));
        } else if (trainBean.departureTime <= System.currentTimeMillis() && System.currentTimeMillis() >= trainBean.arrivalTime) {
            remoteView.setViewVisibility(statusId, View.VISIBLE);
            remoteView.setTextViewText(statusId, context.getString(resolveResourceId("xiao_v_train_arrive_station", 1)));
        } else {
            remoteView.setViewVisibility(statusId, View.GONE);
        }

        if (uiVersion == 0) {
            remoteView.setImageViewResource(companyIconId, ResourceUtils.getDrawableId(context, "xiaov_train_icon"));
        } else {
            remoteView.setImageViewResource(companyIconId, ResourceUtils.getDrawableId(context, "ic_suggest_train_icon"));
        }

        remoteView.setTextViewText(startStationId, TextUtils.isEmpty(trainBean.departureStationName) ? "--" : trainBean.departureStationName);

        // An empty check point or seat number shows -- in that row.
        if (!TextUtils.isEmpty(trainBean.checkPoint)) {
            String checkPoint = TrainTicketHelper.formatSeatOrGateInfo(trainBean.checkPoint);
            remoteView.setTextViewText(info1ContentId, checkPoint);
        } else {
            remoteView.setTextViewText(info1ContentId, "--");
        }

        if (!TextUtils.isEmpty(trainBean.seatNumber)) {
            String carriageAndSeat = TrainBeanUtils.getCarriageAndSeat(trainBean);
            remoteView.setTextViewText(info2ContentId, carriageAndSeat);
        } else {
            remoteView.setTextViewText(info2ContentId, "--");
        }

        // Once departure has passed, the time and station slots show arrival values and the first
        // bottom row is hidden. The second branch is reached only while departure is still ahead
        // but the arrival time is already past, and it hides both bottom rows.
        if (trainBean.departureTime <= System.currentTimeMillis()) {
            String endTime = TrainBeanUtils.getTrainEndTimeStr(trainBean, "GMT+08:00");
            remoteView.setTextViewText(startTimeId, endTime);
            remoteView.setTextViewText(startStationId, TextUtils.isEmpty(trainBean.arrivalStationName) ? "--" : trainBean.arrivalStationName);
            remoteView.setViewVisibility(bottomInfo1Id, View.GONE);
        } else if (trainBean.arrivalTime <= System.currentTimeMillis()) {
            String endTime = TrainBeanUtils.getTrainEndTimeStr(trainBean, "GMT+08:00");
            remoteView.setTextViewText(startTimeId, endTime);
            remoteView.setTextViewText(startStationId, TextUtils.isEmpty(trainBean.arrivalStationName) ? "--" : trainBean.arrivalStationName);
            remoteView.setViewVisibility(bottomInfo1Id, View.GONE);
            remoteView.setViewVisibility(bottomInfo2Id, View.GONE);

        }
        setClickIntent(cardViewId, trainBean);

    }

    /**
     * A null state counts as enabled; only a non-null disabled state skips the restyle. Primary
     * texts take getForegroundColor(false) and secondary texts take getForegroundColor(true).
     */
    private void updateJijianView(JiJianCardState jijianMode) {
        if (jijianMode != null && !jijianMode.isEnabled()) {
            LogUtils2.debug("Widget22RemoteViewGenerate", "updateJiJianView don't support min");
            return;
        }
        remoteView.setTextColor(trainNumberId, JiJianModeUtils2.getForegroundColor(false));
        remoteView.setTextColor(startTimeId, JiJianModeUtils2.getForegroundColor(false));
        remoteView.setTextColor(info1ContentId, JiJianModeUtils2.getForegroundColor(false));
        remoteView.setTextColor(info2ContentId, JiJianModeUtils2.getForegroundColor(false));
        remoteView.setTextColor(offsetTimeId, JiJianModeUtils2.getForegroundColor(false));

        remoteView.setTextColor(middleDateId, JiJianModeUtils2.getForegroundColor(true));
        remoteView.setTextColor(statusId, JiJianModeUtils2.getForegroundColor(true));
        remoteView.setTextColor(extraTextId, JiJianModeUtils2.getForegroundColor(true));
        remoteView.setTextColor(startStationId, JiJianModeUtils2.getForegroundColor(true));
        remoteView.setTextColor(info1LabelId, JiJianModeUtils2.getForegroundColor(true));
        remoteView.setTextColor(info2LabelId, JiJianModeUtils2.getForegroundColor(true));
        // The status view's background is recolored through a bundle that names
        // setGradientDrawableColor.
        Bundle statusBundle = new Bundle();
        statusBundle.putString("method", "setGradientDrawableColor");
        statusBundle.putInt("color", JiJianModeUtils2.getBackgroundColor(true));
        remoteView.setBundle(statusId, "textViewRemoteMethod", statusBundle);

        // The icon resource set here is then replaced by a bitmap of the same vector, recolored
        // below.
        if (uiVersion == 0) {
            remoteView.setImageViewResource(companyIconId, ResourceUtils.getDrawableId(context, "xiaov_train_icon_min"));
        } else {
            remoteView.setImageViewResource(companyIconId, ResourceUtils.getDrawableId(context, "ic_jijian_suggest_train_icon"));
        }

        // Loads the icon vector, sets its named color paths from the current simple mode and draws
        // it to a bitmap. The newer icon has two back-color paths, and its mode colors are applied
        // only when a mode is present.
        if (uiVersion == 0) {
            themeLoader = new SvgVectorLoader(context, ResourceUtils.getDrawableId(context, "xiaov_train_icon_min"));
            SvgVector.ColorSlot backColor = themeLoader.getPath("backColor_path1");
            SvgVector.ColorSlot foreColor = themeLoader.getPath("foreColor_path1");
            SvgVector.ColorSlot mainColor = themeLoader.getPath("mainColor_path1");
            backColor.setColor(JiJianModeUtils2.getJiJianMode().getBackColor());
            foreColor.setColor(JiJianModeUtils2.getForegroundColor(false));
            mainColor.setColor(JiJianModeUtils2.getJiJianMode().getMainColor());
            SvgVector companyDrawable = themeLoader.vector;
            remoteView.setImageViewBitmap(companyIconId, JiJianModeUtils2.drawableToBitmap(companyDrawable));
        } else {
            themeLoader = new SvgVectorLoader(context, ResourceUtils.getDrawableId(context, "ic_jijian_suggest_train_icon"));
            SvgVector.ColorSlot backColor = themeLoader.getPath("backColor_path1");
            SvgVector.ColorSlot backColor1 = themeLoader.getPath("backColor_path2");
            SvgVector.ColorSlot foreColor = themeLoader.getPath("foreColor_path1");
            SvgVector.ColorSlot mainColor = themeLoader.getPath("mainColor_path1");
            if (JiJianModeUtils2.getJiJianMode() != null) {
                backColor.setColor(JiJianModeUtils2.getJiJianMode().getBackColor());
                backColor1.setColor(JiJianModeUtils2.getJiJianMode().getBackColor());
                mainColor.setColor(JiJianModeUtils2.getJiJianMode().getMainColor());
            }
            foreColor.setColor(JiJianModeUtils2.getForegroundColor(false));
            SvgVector companyDrawable = themeLoader.vector;
            remoteView.setImageViewBitmap(companyIconId, JiJianModeUtils2.drawableToBitmap(companyDrawable));
        }
    }

    /**
     * Main values take one white color resource, and the date, extra text and labels take another
     * font color resource. The station takes its own color; the status view is not recolored here.
     */
    private void applyWhiteTextColors() {
        remoteView.setTextColor(trainNumberId, context.getResources().getColor(ResourceUtils.getColorId(context, "norsabex_text_white_color")));
        remoteView.setTextColor(startTimeId, context.getResources().getColor(ResourceUtils.getColorId(context, "norsabex_text_white_color")));
        remoteView.setTextColor(info1ContentId, context.getResources().getColor(ResourceUtils.getColorId(context, "norsabex_text_white_color")));
        remoteView.setTextColor(info2ContentId, context.getResources().getColor(ResourceUtils.getColorId(context, "norsabex_text_white_color")));
        remoteView.setTextColor(offsetTimeId, context.getResources().getColor(ResourceUtils.getColorId(context, "norsabex_text_white_color")));

        remoteView.setTextColor(middleDateId, context.getResources().getColor(ResourceUtils.getColorId(context, "vivo_keyguard_superx_flight_flight_font_color")));
        remoteView.setTextColor(extraTextId, context.getResources().getColor(ResourceUtils.getColorId(context, "vivo_keyguard_superx_flight_flight_font_color")));
        remoteView.setTextColor(startStationId, context.getResources().getColor(ResourceUtils.getColorId(context, "white_80_color")));
        remoteView.setTextColor(info1LabelId, context.getResources().getColor(ResourceUtils.getColorId(context, "vivo_keyguard_superx_flight_flight_font_color")));
        remoteView.setTextColor(info2LabelId, context.getResources().getColor(ResourceUtils.getColorId(context, "vivo_keyguard_superx_flight_flight_font_color")));
    }

    /**
     * Looks up a resource by name for a type code: 1 string, 2 color, 3 drawable, 4 layout, 5 view
     * id. The cache is keyed by name alone, so a name first resolved as one type returns that id
     * for any later type. Zero results are cached too.
     */
    public int resolveResourceId(@NotNull String resourceName, int resTypeId) {
        if (idCache.containsKey(resourceName)) return idCache.get(resourceName);

        // Unknown type codes resolve to 0
        int resId = 0;
        switch (resTypeId) {
            case 1: // string
                resId = ResourceUtils.getStringId(context, resourceName);
                break;
            case 2: // color
                resId = ResourceUtils.getColorId(context, resourceName);
                break;
            case 3: // drawable
                resId = ResourceUtils.getDrawableId(context, resourceName);
                break;
            case 4: // layout
                resId = ResourceUtils.getLayoutId(context, resourceName);
                break;
            case 5: // view id
                resId = ResourceUtils.getViewId(context, resourceName);
                break;
        }

        idCache.put(resourceName, resId);
        return resId;
    }

    /**
     * Resolves the card layout, builds a first RemoteViews and binds all view ids; it must run
     * before generate22View.
     */
    public void initView() {
        LogUtils2.debug("Widget22RemoteViewGenerate", "initView");
        layoutId = ResourceUtils.getLayoutId(context, "widget_suggest_crgtrain_22card");
        remoteView = new RemoteViews("com.vivo.assistant", layoutId);
        LogUtils2.debug("Widget22RemoteViewGenerate", "mLayoutId : " + layoutId);
        bindResourceIds();
    }

    /**
     * Returns a CardParams holding one RemoteViews; the update time comes from the current clock
     * and the removal time from TrainTicketHelper.getValidTime.
     */
    public CardParams generate22View(CrgecentTrainBean trainBean, JiJianCardState jijianMode) {
        CardParams cardParam = new CardParams();
        ArrayList<RemoteViews> remoteViewsList = new ArrayList<>();
        LogUtils2.debug("Widget22RemoteViewGenerate", "innerGenerate22View suggest22Time: " + (trainBean.departureTime - System.currentTimeMillis()));

        // A new RemoteViews per call keeps actions from the previous card from piling up on this
        // one.
        remoteView = new RemoteViews("com.vivo.assistant", layoutId);

        // Detail failures, Error included, are only logged, so a partly filled card is still
        // returned.
        try {
            updateDetail(trainBean);
        } catch (Exception | Error e) {
            LogUtils2.warn("Widget22RemoteViewGenerate", "updateDetail innerGenerate22View Error : " + e.getMessage());
        }
        LogUtils2.debug("Widget22RemoteViewGenerate", "JiJianModeUtils.isJijianMode() : " + JiJianModeUtils2.isJiJianMode());
        // Simple mode takes precedence; night colors apply only when it is off, and either one
        // runs after the detail so its colors override the layout defaults.
        if (JiJianModeUtils2.isJiJianMode()) {
            updateJijianView(jijianMode);
        } else if (NightModeUtils2.isNightModeUsed(context)) {
            applyWhiteTextColors();
        }

        // A typeface failure is logged and does not stop the card from being returned.
        try {
            applyTextTypefaces();
        } catch (Exception e) {
            LogUtils2.error("Widget22RemoteViewGenerate", "setTextViewTypeface error:" + e.getMessage());
        }

        remoteViewsList.add(remoteView);
        cardParam.setRecognizeId(trainBean.recognizeId);
        cardParam.setUpdateTime(System.currentTimeMillis());
        cardParam.setRemoveTime(TrainTicketHelper.getValidTime(trainBean));
        cardParam.setRemoteViewsList(remoteViewsList);
        return cardParam;
    }
}
