/*
 * Builds the RemoteViews for a train-ticket widget card. It fills one card layout with a train
 * bean's date, times, stations, seat, gate and status, applies a color theme and fonts, and wraps
 * the result in a CardParams with update and removal times. One process-wide instance holds the
 * context, a UI version read once at construction, the resolved view ids and a resource-id cache
 * keyed by name. initView must run before buildNotification so the layout id and view ids are set.
 * Each build starts a fresh RemoteViews and passes it through updateDetail, an optional theme
 * pass, then typefaces and tips visibility, all writing into the shared remoteViews field.
 */
package card.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import app.business.BusinessWrapperFactory2;
import app.business.BaseBusinessWrapper;
import app.device.RailwayHost;
import app.logging.LogUtils2;
import app.logging.ResourceUtils;
import app.svg.SvgVector;
import app.svg.SvgVectorLoader;
import app.trainticket.CalendarUtils2;
import app.trainticket.CommonUtils2;
import app.trainticket.JiJianModeUtils2;
import app.trainticket.NightModeUtils2;
import app.trainticket.TrainBeanUtils;
import app.trainticket.TrainTicketHelper;
import card.CardParams;
import app.state.JiJianCardState;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.common.BusinessType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

public class Widget42RemoteViewGenerate2
{
    /**
     * Declared volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile Widget42RemoteViewGenerate2 instance;
    /**
     * Taken from the first getInstance call and used for every resource lookup, string and
     * PendingIntent in this class.
     */
    private Context context;
    /**
     * Read once in the constructor. A value of 0 selects one set of date text, icons and progress
     * art throughout this class, and any other value selects the other set.
     */
    private int uiVersion;

    /**
     * Each typeface bundle in applyTypefaces points at this one font file and differs only in its
     * weight setting.
     */
    private static String fontPath = "/system/fonts/vivoSansSCVF.ttf";
    /**
     * These loaders are rebuilt on every updateJiJianView call and keep only the vector from the
     * most recent themed build.
     */
    private SvgVectorLoader progressVector;
    private SvgVectorLoader iconVector;
    private SvgVectorLoader guideVector;
    /**
     * Maps a resource name to its id, including 0 for names whose lookup gave 0. Nothing here
     * removes entries.
     */
    private LinkedHashMap<String, Integer> resIdCache = new LinkedHashMap();

    /**
     * Set by initView and reused by every buildNotification to inflate a fresh RemoteViews.
     */
    private int layoutId;
    /**
     * Replaced at the start of each buildNotification, and every private helper writes its actions
     * into whichever instance is current.
     */
    private RemoteViews remoteViews;

    /**
     * View ids filled in by initResIds, and any id not assigned there stays 0.
     */
    private int cardViewId;
    private int delayTipsId;
    private int trainNumberId;
    private int companyIconId;
    private int middleDateId;
    private int runningTimeId;
    private int statusId;
    private int startStationId;
    private int endStationId;
    private int tertiaryTextId;
    private int extraTextId;
    private int bottomInfo1Id;
    private int bottomInfo1LineId;
    private int bottomInfo1LabelId;
    private int bottomInfo2LabelId;
    private int bottomInfo1ContentId;
    private int bottomInfo2ContentId;
    private int startTimeId;
    private int endTimeId;
    private int offsetTimeId;
    private int progressImgId;

    private int bottomInfoListId;
    private int bottomListGuideId;
    private int guideMainTextId;
    private int guideSummaryTextId;
    private int guideBtnId;

    /**
     * Returns the single instance. The lock is only taken while instance is still null, and the
     * context from the first call is kept while later contexts are ignored.
     */
    public static Widget42RemoteViewGenerate2 getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (Widget42RemoteViewGenerate2.class)
            {
                if (instance == null)
                {
                    instance = new Widget42RemoteViewGenerate2(context);
                }
            }
        }
        return instance;
    }

    private Widget42RemoteViewGenerate2(Context context)
    {
        this.context = context;
        // Stays fixed for the instance's lifetime, so a later change in the host's reported UI
        // version does not reach this instance.
        this.uiVersion = BusinessWrapperFactory2.get(BusinessType.ASSISTANT).getCallback().queryUIVersion();
    }

    /**
     * Resolves each view id through getResId with type 5, so each name is looked up once and then
     * served from the cache. It is called from initView.
     */
    private void initResIds()
    {
        cardViewId = getResId("gt_widget_card_view", 5);
        trainNumberId = getResId("card_train_number", 5);
        companyIconId = getResId("card_train_company_icon", 5);
        delayTipsId = getResId("card_train_delay_tips", 5);
        middleDateId = getResId("train_middle_date", 5);
        runningTimeId = getResId("train_running_time", 5);
        statusId = getResId("card_train_status", 5);
        offsetTimeId = getResId("train_offset_time", 5);
        startTimeId = getResId("card_train_start_time", 5);
        endTimeId = getResId("card_train_end_time", 5);
        startStationId = getResId("card_train_start_station", 5);
        endStationId = getResId("card_train_end_station", 5);
        bottomInfo1ContentId = getResId("bottom_info1_content", 5);
        bottomInfo2ContentId = getResId("bottom_info2_content", 5);
        bottomInfo1LineId = getResId("bottom_info1_line", 5);
        bottomInfo1LabelId = getResId("bottom_info1_lable", 5);
        bottomInfo2LabelId = getResId("bottom_info2_lable", 5);
        bottomInfo1Id = getResId("bottom_info1", 5);
        progressImgId = getResId("card_progress_img", 5);
        // These lookups share one try, so if any of them throws, the error is only logged and the
        // rest of the block keeps their previous values (0 on the first run), while the ids above
        // are already set.
        try
        {
            bottomInfoListId = getResId("bottom_info_list", 5);
            bottomListGuideId = getResId("bottom_list_guide", 5);

            guideMainTextId = getResId("guide_main_text", 5);
            guideSummaryTextId = getResId("guide_summary_text", 5);
            guideBtnId = getResId("guide_btn", 5);
        }
        catch (Exception e)
        {
            LogUtils2.error("Widget42RemoteViewGenerate", "initResId e:" + e.getMessage());
        }
    }

    /**
     * Wraps a broadcast carrying the bean's recognizeId in a PendingIntent and attaches it to
     * viewId, so a tap tells the receiver which card was pressed.
     */
    private void bindCardClick(int viewId, CrgecentTrainBean trainInfoBean)
    {
        LogUtils2.debug("Widget42RemoteViewGenerate", "setRemoteViewClick : " + viewId);
        Intent intent = new Intent("action_click_widget_remoteview_card");
        intent.putExtra("key_train_card_id", trainInfoBean.recognizeId);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(268435456);
        LogUtils2.debug("Widget42RemoteViewGenerate", "setRemoteViewClick intent : " + intent);
        // The request code is the bean's hashCode. 201326592 is FLAG_UPDATE_CURRENT combined with
        // FLAG_IMMUTABLE, so binding the same bean again keeps the existing PendingIntent and
        // replaces its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, trainInfoBean.hashCode(), intent, 201326592);
        remoteViews.setOnClickPendingIntent(viewId, pendingIntent);
    }

    /**
     * Same steps as bindCardClick but with its own action string, so the receiver can tell a tips
     * tap from a card tap by action alone.
     */
    private void bindTipsClick(int viewId, CrgecentTrainBean trainInfoBean)
    {
        LogUtils2.debug("Widget42RemoteViewGenerate", "setTipsViewClick : " + viewId);
        Intent intent = new Intent("action_click_tips_remoteview_card");
        intent.putExtra("key_train_card_id", trainInfoBean.recognizeId);
        intent.setFlags(268435456);
        LogUtils2.debug("Widget42RemoteViewGenerate", "setTipsViewClick intent : " + intent);
        // This uses the same request code as bindCardClick, but the intent action differs, so the
        // two PendingIntents stay distinct.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, trainInfoBean.hashCode(), intent, 201326592);
        remoteViews.setOnClickPendingIntent(viewId, pendingIntent);
    }

    /**
     * setBundle makes RemoteViews call a method named textViewRemoteMethod with the given bundle
     * on each target view when the views are applied. The bundle's "method" entry names the
     * operation.
     */
    private void applyTypefaces()
    {
        // Uses the same font file at variation weight 400.
        Bundle bundle = new Bundle();
        bundle.putString("method", "setTypeface");
        bundle.putString("typeface_path", fontPath);
        bundle.putString("font_variation_settings", "'wght' 400");

        // Sets the font with no variation setting.
        Bundle bundle2 = new Bundle();
        bundle2.putString("method", "setTypeface");
        bundle2.putString("typeface_path", fontPath);

        // Uses the same font at weight 600.
        Bundle bundle3 = new Bundle();
        bundle3.putString("method", "setTypeface");
        bundle3.putString("typeface_path", fontPath);
        bundle3.putString("font_variation_settings", "'wght' 600");

        // Train number, status, station names and the two content values get the plain font.
        // Running time, date and labels get weight 400, and the three time fields get weight 600.
        remoteViews.setBundle(trainNumberId, "textViewRemoteMethod", bundle2);

        remoteViews.setBundle(statusId, "textViewRemoteMethod", bundle2);
        remoteViews.setBundle(startStationId, "textViewRemoteMethod", bundle2);
        remoteViews.setBundle(runningTimeId, "textViewRemoteMethod", bundle);
        remoteViews.setBundle(middleDateId, "textViewRemoteMethod", bundle);
        remoteViews.setBundle(endStationId, "textViewRemoteMethod", bundle2);

        remoteViews.setBundle(startTimeId, "textViewRemoteMethod", bundle3);
        remoteViews.setBundle(offsetTimeId, "textViewRemoteMethod", bundle3);
        remoteViews.setBundle(endTimeId, "textViewRemoteMethod", bundle3);

        remoteViews.setBundle(bottomInfo1LabelId, "textViewRemoteMethod", bundle);
        remoteViews.setBundle(bottomInfo1ContentId, "textViewRemoteMethod", bundle2);
        remoteViews.setBundle(bottomInfo2LabelId, "textViewRemoteMethod", bundle);
        remoteViews.setBundle(bottomInfo2ContentId, "textViewRemoteMethod", bundle2);
    }

    /**
     * Asks the host whether the feature is on for this bean's recognizeId. When it is, the info
     * list is hidden and the guide is shown; otherwise the reverse. 8 is View.GONE and 0 is
     * View.VISIBLE.
     */
    private void refreshTipsVisibility(CrgecentTrainBean bean)
    {
        BaseBusinessWrapper businessWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
        // With no wrapper or host the method returns early, and both views keep the visibility
        // given by the layout.
        if (businessWrapper == null)
        {
            LogUtils2.debug("Widget42RemoteViewGenerate", "isNeedShow12306Tips businessWrapper == null");
            return;
        }
        RailwayHost devAbility = businessWrapper.getCallback();
        if (devAbility == null)
        {
            LogUtils2.debug("Widget42RemoteViewGenerate", "isNeedShow12306Tips devAbility == null");
            return;
        }
        boolean needShow12306Tips = devAbility.isFeatureEnabled(bean.recognizeId);
        LogUtils2.debug("Widget42RemoteViewGenerate", "isNeedShow12306Tips needShow12306Tips:" + needShow12306Tips);
        remoteViews.setViewVisibility(bottomInfoListId, needShow12306Tips ? 8 : 0);
        remoteViews.setViewVisibility(bottomListGuideId, needShow12306Tips ? 0 : 8);
    }

    /**
     * Writes every piece of bean text, the status and the click handlers into remoteViews. A null
     * bean only logs and returns, which leaves the card with layout defaults.
     */
    private void updateDetail(CrgecentTrainBean bean)
    {
        String runningTime ;
        if (bean == null)
        {
            LogUtils2.warn("Widget42RemoteViewGenerate", "updateDetail CrgecentTrainBean==null ");
            return;
        }
        // With uiVersion 0 the date comes from the time-zone-aware helper. Otherwise a device
        // whose offset matches Shanghai gets a Chinese month-day in the Shanghai zone, and any
        // other device gets a month-day in its own default zone.
        if (uiVersion == 0){
            remoteViews.setTextViewText(middleDateId, TrainBeanUtils.getDifferentTimeZoneDateStr(this.context, bean));
        }else {
            if (CalendarUtils2.isSameTimeZoneOffset(CalendarUtils2.getShanghaiTimeZone()))
            {
                remoteViews.setTextViewText(middleDateId, CalendarUtils2.formatChineseMonthDay(bean.departureTime, CalendarUtils2.getShanghaiTimeZone()));
            }
            else
            {
                remoteViews.setTextViewText(middleDateId, CalendarUtils2.formatMonthDay(bean.departureTime, TimeZone.getDefault()));
            }
        }

        // Departure and arrival times are always formatted in GMT+08:00, whatever the device zone,
        // unlike the date above, which can use the default zone.
        String departureTime = TrainBeanUtils.getTicketDepartureTime(bean, "GMT+08:00");
        String arriveTime = TrainBeanUtils.getTrainEndTimeStr(bean, "GMT+08:00");
        remoteViews.setTextViewText(startTimeId, departureTime);
        remoteViews.setTextViewText(endTimeId, arriveTime);

        int offsetDays = TrainTicketHelper.getOffsetDays(bean);
        String offsetTimeText = "";
        // For example, an arrival one day after departure gives offsetDays 1 and shows "+1". A
        // value of 0 or less sets the view INVISIBLE, which keeps its space so the times do not
        // shift.
        if (offsetDays > 0)
        {
            // In RTL layouts plain concatenation keeps ASCII digits. String.format with the
            // default locale may render the number in that locale's digits.
            if (CommonUtils2.isRtlLayout())
            {
                offsetTimeText = "+" + offsetDays;
            }
            else
            {
                offsetTimeText = String.format(Locale.getDefault(), "+%d", new Object[] {Integer.valueOf(offsetDays)});
            }
            remoteViews.setTextViewText(offsetTimeId, offsetTimeText);
            remoteViews.setViewVisibility(offsetTimeId, View.VISIBLE);
        }
        else
        {
            remoteViews.setViewVisibility(offsetTimeId, View.INVISIBLE);
        }
        remoteViews.setTextViewText(trainNumberId, bean.trainNumber);


        // This is evaluated against a new clock reading at each comparison. A bean with departure
        // <= now < arrival shows "arriving", a bean with departure <= now and now >= arrival shows
        // "arrived", and the status is hidden before departure. If both times are 0, the second
        // branch applies.
        if ((bean.departureTime <= System.currentTimeMillis()) && (bean.arrivalTime > System.currentTimeMillis()))
        {
            remoteViews.setViewVisibility(statusId, View.VISIBLE);

            remoteViews.setTextViewText(statusId, context.getString(getResId("xiao_v_train_arriving", 1)));

        }
        else if ((bean.departureTime <= System.currentTimeMillis()) && (System.currentTimeMillis() >= bean.arrivalTime))
        {
            remoteViews.setViewVisibility(statusId, View.VISIBLE);
            remoteViews.setTextViewText(statusId, context.getString(getResId("xiao_v_train_arrive_station",1)));
        }
        else
        {
            remoteViews.setViewVisibility(statusId, View.GONE);
        }

        // With uiVersion 0 the running time is removed entirely (GONE) and a fixed icon is used.
        // The other branch shows a duration and a different icon.
        if (uiVersion == 0){
            remoteViews.setViewVisibility(runningTimeId, View.GONE);

            remoteViews.setImageViewResource(companyIconId, ResourceUtils.getDrawableId(context, "xiaov_train_icon"));
        }else {  if (bean.arrivalTime != 0 && bean.departureTime != 0)
        {
            // A duration is only shown when both times are nonzero. For example, 08:00 to 10:30
            // passes 9,000,000 ms to the helper.
            runningTime = TrainBeanUtils.convertTimeMillisToHourAndMins(bean.arrivalTime - bean.departureTime);
            if (CalendarUtils2.isSameTimeZoneOffset(CalendarUtils2.getShanghaiTimeZone()))
            {
                // Only when the device offset matches Shanghai is every 'h' and 'm' character in
                // the helper's text replaced with the localized hour and minute strings. Elsewhere
                // the helper's text is shown as returned.
                runningTime = runningTime.replace("h", this.context.getString(ResourceUtils.getStringId(context, "hour"))).replace("m", this.context.getString(ResourceUtils.getStringId(context, "voice_sport_time_minute")));
            }
            remoteViews.setViewVisibility(runningTimeId, View.VISIBLE);
            remoteViews.setTextViewText(runningTimeId, runningTime);
            LogUtils2.debug("Widget42RemoteViewGenerate", "runningTime=" + runningTime);
        }
        else
        {
            // INVISIBLE rather than GONE keeps the slot's space when either time is 0.
            remoteViews.setViewVisibility(runningTimeId, View.INVISIBLE);
        }

        remoteViews.setImageViewResource(companyIconId, ResourceUtils.getDrawableId(context, "ic_suggest_train_icon"));}

        // A null or empty station name shows "--" instead of a blank field.
        remoteViews.setTextViewText(startStationId, TextUtils.isEmpty(bean.departureStationName) ? "--" : bean.departureStationName);
        remoteViews.setTextViewText(endStationId, TextUtils.isEmpty(bean.arrivalStationName) ? "--" : bean.arrivalStationName);

        // The gate value is passed through the formatting helper only when present, otherwise "--"
        // is shown. The seat below works the same way, but its text comes from getCarriageAndSeat
        // rather than the raw field.
        if (!TextUtils.isEmpty(bean.checkPoint))
        {
            remoteViews.setTextViewText(bottomInfo1ContentId, TrainTicketHelper.formatSeatOrGateInfo(bean.checkPoint));
        }
        else
        {
            remoteViews.setTextViewText(bottomInfo1ContentId, "--");
        }
        if (!TextUtils.isEmpty(bean.seatNumber))
        {
            remoteViews.setTextViewText(bottomInfo2ContentId, TrainBeanUtils.getCarriageAndSeat(bean));
        }
        else
        {
            remoteViews.setTextViewText(bottomInfo2ContentId, "--");
        }
        // Once departure time has passed, the gate block and its divider are hidden. No else
        // branch is needed because each build inflates a fresh RemoteViews, so these views
        // otherwise keep the layout's visibility.
        if (bean.departureTime <= System.currentTimeMillis())
        {
            remoteViews.setViewVisibility(bottomInfo1Id, View.GONE);
            remoteViews.setViewVisibility(bottomInfo1LineId, View.GONE);
        }
        bindCardClick(cardViewId, bean);
        // The tips broadcast is bound to the guide view, so the card view keeps its card-click one.
        bindTipsClick(bottomListGuideId, bean);
    }

    /**
     * Recolors text, divider and vector images from the JiJian mode colors, turning the progress,
     * company icon and guide button art into bitmaps with those colors.
     */
    private void updateJiJianView(JiJianCardState style)
    {
        // A null style still gets the full theme. Only a non-null style that reports no min
        // support skips it.
        if ((style != null) && (!style.isMinSupported()))
        {
            LogUtils2.debug("Widget42RemoteViewGenerate", "updateJiJianView don't support min");
            return;
        }
        // Train number, times, content values, offset and guide main text take
        // getForegroundColor(false). Delay tips, date, running time, status, stations, labels and
        // guide summary take getForegroundColor(true).
        remoteViews.setTextColor(trainNumberId, JiJianModeUtils2.getForegroundColor(false));
        remoteViews.setTextColor(startTimeId, JiJianModeUtils2.getForegroundColor(false));
        remoteViews.setTextColor(endTimeId, JiJianModeUtils2.getForegroundColor(false));
        remoteViews.setTextColor(bottomInfo1ContentId, JiJianModeUtils2.getForegroundColor(false));
        remoteViews.setTextColor(bottomInfo2ContentId, JiJianModeUtils2.getForegroundColor(false));
        remoteViews.setTextColor(tertiaryTextId, JiJianModeUtils2.getForegroundColor(false));
        remoteViews.setTextColor(offsetTimeId, JiJianModeUtils2.getForegroundColor(false));

        remoteViews.setTextColor(guideMainTextId, JiJianModeUtils2.getForegroundColor(false));

        remoteViews.setTextColor(delayTipsId, JiJianModeUtils2.getForegroundColor(true));
        remoteViews.setTextColor(middleDateId, JiJianModeUtils2.getForegroundColor(true));
        remoteViews.setTextColor(runningTimeId, JiJianModeUtils2.getForegroundColor(true));
        remoteViews.setTextColor(statusId, JiJianModeUtils2.getForegroundColor(true));
        remoteViews.setTextColor(startStationId, JiJianModeUtils2.getForegroundColor(true));
        remoteViews.setTextColor(endStationId, JiJianModeUtils2.getForegroundColor(true));
        remoteViews.setTextColor(bottomInfo1LabelId, JiJianModeUtils2.getForegroundColor(true));
        remoteViews.setTextColor(bottomInfo2LabelId, JiJianModeUtils2.getForegroundColor(true));
        remoteViews.setTextColor(extraTextId, JiJianModeUtils2.getForegroundColor(true));

        remoteViews.setTextColor(guideSummaryTextId, JiJianModeUtils2.getForegroundColor(true));

        // The divider is a plain view, so its color is set by calling setBackgroundColor on it
        // through setInt.
        remoteViews.setInt(bottomInfo1LineId, "setBackgroundColor", JiJianModeUtils2.getForegroundColor(false));

        // The drawable is first set as a resource and then replaced by a recolored bitmap of the
        // same drawable. When the views are applied the later action wins, so the resource only
        // shows if the bitmap step is never reached.
        if (uiVersion == 0) {
            this.remoteViews.setImageViewResource(this.progressImgId, ResourceUtils.getDrawableId(this.context, "xiaov_train_min"));
            this.progressVector = new SvgVectorLoader(this.context, ResourceUtils.getDrawableId(this.context, "xiaov_train_min"));
            LogUtils2.debug("Widget42RemoteViewGenerate", "vector ： " + this.progressVector);
            // Each ColorSlot is looked up by its path name in the vector, so these names must
            // match the paths inside the drawable.
            SvgVector.ColorSlot foreColor1 = this.progressVector.findPath("foreColor_path1");
            SvgVector.ColorSlot mainColor1 = this.progressVector.findPath("mainColor_path1");
            SvgVector.ColorSlot backColor1 = this.progressVector.findPath("backColor_path1");
            SvgVector.ColorSlot mainColor2 = this.progressVector.findPath("mainColor_path2");
            SvgVector.ColorSlot mainColor3 = this.progressVector.findPath("mainColor_path3");

            foreColor1.setFillColor(JiJianModeUtils2.getForegroundColor(false));
            mainColor1.setFillColor(JiJianModeUtils2.getJiJianMode().getMainColor());
            backColor1.setFillColor(JiJianModeUtils2.getJiJianMode().getBackColor());
            mainColor2.setFillColor(JiJianModeUtils2.getJiJianMode().getMainColor());
            mainColor3.setFillColor(JiJianModeUtils2.getJiJianMode().getMainColor());

            SvgVector vector = this.progressVector.vector;
            // The recolored vector is rasterized with drawableToBitmap, because RemoteViews cannot
            // carry the in-memory vector itself.
            this.remoteViews.setImageViewBitmap(this.progressImgId, JiJianModeUtils2.drawableToBitmap(vector));
        }else {
            this.remoteViews.setImageViewResource(this.progressImgId, ResourceUtils.getDrawableId(this.context, "ic_jijian_sms_train_progress"));
            progressVector = new SvgVectorLoader(this.context, ResourceUtils.getDrawableId(context, "ic_jijian_sms_train_progress"));
            LogUtils2.debug("Widget42RemoteViewGenerate", "vector ： " + this.progressVector);

            SvgVector.ColorSlot foreColor1 = progressVector.findPath("foreColor_path1");
            SvgVector.ColorSlot foreColor2= progressVector.findPath("foreColor_path2");
            SvgVector.ColorSlot foreColor3 = progressVector.findPath("foreColor_path3");
            SvgVector.ColorSlot foreColor4 = progressVector.findPath("foreColor_path4");

            SvgVector.ColorSlot backColor1 = progressVector.findPath("backColor_path1");

            foreColor1.setFillColor(JiJianModeUtils2.getForegroundColor(false));
            foreColor2.setFillColor(JiJianModeUtils2.getForegroundColor(false));
            foreColor3.setFillColor(JiJianModeUtils2.getForegroundColor(false));
            foreColor4.setFillColor(JiJianModeUtils2.getForegroundColor(false));
            // In this branch the foreground paths are always recolored, while the background path
            // is recolored only when a mode object exists.
            if(JiJianModeUtils2.getJiJianMode()!=null) {
                backColor1.setFillColor(JiJianModeUtils2.getJiJianMode().getBackColor());
            }
            SvgVector vector = progressVector.vector;
            this.remoteViews.setImageViewBitmap(this.progressImgId, JiJianModeUtils2.drawableToBitmap(vector));
        }

        // The status view's background gradient takes the mode's background color through the same
        // textViewRemoteMethod mechanism used for typefaces.
        Bundle bgBundle = new Bundle();
        bgBundle.putString("method", "setGradientDrawableColor");
        bgBundle.putInt("color", JiJianModeUtils2.getBackgroundColor(true));
        this.remoteViews.setBundle(this.statusId,"textViewRemoteMethod", bgBundle);
        // The company icon follows the same resource-then-bitmap steps as the progress art, with a
        // separate drawable for each uiVersion branch.
        if (uiVersion == 0){
            this.remoteViews.setImageViewResource(this.companyIconId, ResourceUtils.getDrawableId(this.context, "xiaov_train_icon_min"));
            this.iconVector = new SvgVectorLoader(this.context, ResourceUtils.getDrawableId(this.context, "xiaov_train_icon_min"));
            SvgVector.ColorSlot backColor = this.iconVector.findPath("backColor_path1");
            SvgVector.ColorSlot foreColor = this.iconVector.findPath("foreColor_path1");
            SvgVector.ColorSlot mainColor = this.iconVector.findPath("mainColor_path1");
            backColor.setFillColor(JiJianModeUtils2.getJiJianMode().getBackColor());
            foreColor.setFillColor(JiJianModeUtils2.getForegroundColor(false));
            mainColor.setFillColor(JiJianModeUtils2.getJiJianMode().getMainColor());
            SvgVector icon = this.iconVector.vector;
            this.remoteViews.setImageViewBitmap(this.companyIconId, JiJianModeUtils2.drawableToBitmap(icon));
        }else {  this.remoteViews.setImageViewResource(this.companyIconId, ResourceUtils.getDrawableId(this.context, "ic_jijian_suggest_train_icon"));

            this.iconVector = new SvgVectorLoader(this.context, ResourceUtils.getDrawableId(this.context, "ic_jijian_suggest_train_icon"));
            SvgVector.ColorSlot backColor1 = this.iconVector.findPath("backColor_path1");
            SvgVector.ColorSlot backColor2 = this.iconVector.findPath("backColor_path2");

            SvgVector.ColorSlot foreColor1 = this.iconVector.findPath("foreColor_path1");
            SvgVector.ColorSlot mainColor1 = this.iconVector.findPath("mainColor_path1");

            // Without a mode object, only the foreground path is recolored and the background and
            // main paths keep the drawable's own colors.
            if (JiJianModeUtils2.getJiJianMode() != null) {
                backColor1.setFillColor(JiJianModeUtils2.getJiJianMode().getBackColor());
                backColor2.setFillColor(JiJianModeUtils2.getJiJianMode().getBackColor());
                mainColor1.setFillColor(JiJianModeUtils2.getJiJianMode().getMainColor());
            }
            foreColor1.setFillColor(JiJianModeUtils2.getForegroundColor(false));
            SvgVector icon = this.iconVector.vector;
            this.remoteViews.setImageViewBitmap(this.companyIconId, JiJianModeUtils2.drawableToBitmap(icon));
        }

        // If loading or recoloring the guide button fails, the error is only logged and the
        // resource set on the next line stays as the button image.
        try
        {
            this.remoteViews.setImageViewResource(this.guideBtnId, ResourceUtils.getDrawableId(this.context, "norsabex_card_next_min_bg"));
            this.guideVector = new SvgVectorLoader(this.context, ResourceUtils.getDrawableId(this.context, "norsabex_card_next_min_bg"));
            SvgVector.ColorSlot foreColor1 = this.guideVector.findPath("foreColor_path1");
            SvgVector.ColorSlot foreColor2 = this.guideVector.findPath("foreColor_path2");

            if (JiJianModeUtils2.getJiJianMode() != null){
                foreColor1.setFillColor(JiJianModeUtils2.getForegroundColor(false));
                foreColor2.setFillColor(JiJianModeUtils2.getForegroundColor(false));
            }

            SvgVector nextIcon = guideVector.vector;
            this.remoteViews.setImageViewBitmap(this.guideBtnId, JiJianModeUtils2.drawableToBitmap(nextIcon));
        }
        catch (Exception e)
        {
            LogUtils2.error("Widget42RemoteViewGenerate", "mGuideBtn min error:" + e.getMessage());
        }
    }

    /**
     * Applies fixed night color resources instead of computed colors, and swaps the progress and
     * guide images for night resources rather than recolored bitmaps.
     */
    private void applyNightTheme()
    {
        remoteViews.setTextColor(trainNumberId, context.getResources().getColor(ResourceUtils.getColorId(context, "norsabex_text_white_color")));
        remoteViews.setTextColor(startTimeId, context.getResources().getColor(ResourceUtils.getColorId(context, "norsabex_text_white_color")));
        remoteViews.setTextColor(endTimeId, context.getResources().getColor(ResourceUtils.getColorId(context, "norsabex_text_white_color")));
        remoteViews.setTextColor(bottomInfo1ContentId, context.getResources().getColor(ResourceUtils.getColorId(context, "norsabex_text_white_color")));
        remoteViews.setTextColor(bottomInfo2ContentId, context.getResources().getColor(ResourceUtils.getColorId(context, "norsabex_text_white_color")));
        remoteViews.setTextColor(tertiaryTextId, context.getResources().getColor(ResourceUtils.getColorId(context, "norsabex_text_white_color")));
        remoteViews.setTextColor(offsetTimeId, context.getResources().getColor(ResourceUtils.getColorId(context, "norsabex_text_white_color")));

        remoteViews.setTextColor(delayTipsId, context.getResources().getColor( ResourceUtils.getColorId(context, "vivo_keyguard_superx_flight_flight_font_color")));
        remoteViews.setTextColor(middleDateId, context.getResources().getColor( ResourceUtils.getColorId(context, "vivo_keyguard_superx_flight_flight_font_color")));
        remoteViews.setTextColor(runningTimeId, context.getResources().getColor( ResourceUtils.getColorId(context, "vivo_keyguard_superx_flight_flight_font_color")));
        remoteViews.setTextColor(startStationId, context.getResources().getColor(ResourceUtils.getColorId(context, "white_80_color")));
        remoteViews.setTextColor(endStationId, context.getResources().getColor(ResourceUtils.getColorId(context, "white_80_color")));
        remoteViews.setTextColor(bottomInfo1LabelId, context.getResources().getColor( ResourceUtils.getColorId(context, "vivo_keyguard_superx_flight_flight_font_color")));
        remoteViews.setTextColor(bottomInfo2LabelId, context.getResources().getColor( ResourceUtils.getColorId(context, "vivo_keyguard_superx_flight_flight_font_color")));
        remoteViews.setTextColor(extraTextId, context.getResources().getColor(  ResourceUtils.getColorId(context, "vivo_keyguard_superx_flight_flight_font_color")));

        remoteViews.setTextColor(guideMainTextId, context.getResources().getColor( ResourceUtils.getColorId(context, "white")));
        remoteViews.setTextColor(guideSummaryTextId, context.getResources().getColor(ResourceUtils.getColorId(context, "white_a6")));
        remoteViews.setInt(bottomInfo1LineId, "setBackgroundColor", context.getResources().getColor(ResourceUtils.getColorId(context, "flip_white_alpha_15")));

        // This replaces the progress image set earlier in buildNotification for uiVersion other
        // than 0.
        remoteViews.setImageViewResource(progressImgId, ResourceUtils.getDrawableId(context, "xiaov_train_min_img_night"));

        remoteViews.setImageViewResource(guideBtnId, ResourceUtils.getDrawableId(context, "norsabex_card_next_bg"));
    }

    // type: 1 string, 2 color, 3 drawable, 4 layout, 5 view id; results are cached by name
    public int getResId(@NotNull String resName, int type)
    {
        // The cache is keyed by name alone, so a later call with the same name returns the cached
        // id whatever type it passes.
        if (resIdCache.containsKey(resName)) {
            return (Integer) resIdCache.get(resName);
        }
        // A type outside 1 to 5 yields 0, and that 0 is cached like any other result.
        int resId = 0;
        switch (type)
        {
            case 1:
                resId = ResourceUtils.getStringId(context, resName);
                break;
            case 2:
                resId = ResourceUtils.getColorId(context, resName);
                break;
            case 3:
                resId = ResourceUtils.getDrawableId(context, resName);
                break;
            case 4:
                resId = ResourceUtils.getLayoutId(context, resName);
                break;
            case 5:
                resId = ResourceUtils.getViewId(context, resName);
                break;
            default:
                resId = 0;
        }
        // A result of 0 is cached too, so a name that failed is not looked up again.
        resIdCache.put(resName, resId);
        return resId;
    }

    /**
     * Must run before buildNotification: it resolves the layout id used for every later build and
     * fills the view ids.
     */
    public void initView()
    {
        LogUtils2.debug("Widget42RemoteViewGenerate", "initView");
        this.layoutId = ResourceUtils.getLayoutId(this.context, "widget_suggest_crgtrain_42card");
        // This first RemoteViews is replaced at the start of each buildNotification. The layout id
        // and view ids resolved here are what carry over.
        this.remoteViews = new RemoteViews("com.vivo.assistant", this.layoutId);
        initResIds();
    }

    /**
     * Produces one card. The JiJian theme takes precedence over the night theme, and neither is
     * applied when both are off, which leaves the layout's own colors. The result holds a single
     * RemoteViews.
     */
    public CardParams buildNotification(CrgecentTrainBean trainInfoBean, JiJianCardState state)
    {
        CardParams traininfo = new CardParams();
        ArrayList<RemoteViews> tips = new ArrayList();

        // trainInfoBean must be non-null, because this log reads departureTime before
        // updateDetail's own null check runs.
        LogUtils2.debug("Widget42RemoteViewGenerate",
                "sendTrainNotification suggest42Time: " + (trainInfoBean.departureTime - System.currentTimeMillis()));
        // A fresh RemoteViews per build means no actions from an earlier build carry over.
        this.remoteViews = new RemoteViews("com.vivo.assistant", this.layoutId);
        try
        {
            updateDetail(trainInfoBean);
        } catch (Exception|Error e) {
            LogUtils2.warn("Widget42RemoteViewGenerate", "updateDetail mTrainBigStatus Error : " + e.getMessage());
        }

        LogUtils2.debug("Widget42RemoteViewGenerate", "JiJianModeUtils.isJijianMode() : " + JiJianModeUtils2.isJiJianMode());
        // This resource is set before the theme pass, so updateJiJianView's bitmap or
        // applyNightTheme's night image replaces it when either runs.
        if (uiVersion != 0){
            this.remoteViews.setImageViewResource(this.progressImgId, ResourceUtils.getDrawableId(this.context, "ic_svg_train_card_progress_icon_new"));
        }
        if (JiJianModeUtils2.isJiJianMode())
        {
            updateJiJianView(state);
        }
        else if (NightModeUtils2.isNightModeUsed(this.context))
        {
            applyNightTheme();
        }
        // Typefaces and tips share one try, so a failure in applyTypefaces also skips the tips
        // visibility refresh.
        try
        {
            applyTypefaces();
            refreshTipsVisibility(trainInfoBean);
        }
        catch (Exception e)
        {
            LogUtils2.error("Widget42RemoteViewGenerate", "setTextViewTypeface error:" + e.getMessage());
        }
        tips.add(this.remoteViews);
        traininfo.setRecognizeId(trainInfoBean.recognizeId);
        traininfo.setUpdateTime(System.currentTimeMillis());
        // The removal time comes from the helper for this bean, and the update time is the build
        // moment.
        traininfo.setRemoveTime(TrainTicketHelper.getTrainCardRemoveTime(trainInfoBean));
        traininfo.setRemoteViewsList(tips);
        return  traininfo;
    }
}
