/*
 * Builds and fills a train card for the lock screen. createView stores the context, inflates the
 * layout, binds every view through findViews (which also applies fonts), then applies night style
 * and font level and sets TalkBack descriptions. updateView later writes the visible content
 * through initTrainInfo. The gate/seat area switches between single and multi sub-layouts using
 * the seat count parsed from seatNumber, and grows when there are more than three seats.
 * applyVersionStyle restyles station and time views, and like updateView it needs createView to
 * have run first so the fields are bound.
 */
package card.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.common.BusinessType;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import app.logging.LogUtils2;
import app.logging.ResourceUtils;
import util.CalendarUtils2;
import app.trainticket.CommonUtils2;
import util.DimensionUtils;
import app.trainticket.FontSizeUtils;
import app.trainticket.NightModeUtils2;
import app.trainticket.TrainBeanUtils;
import app.trainticket.TrainTicketHelper;
import app.trainticket.TypefaceUtils2;

/**
 * Unlike the other holders, it binds its views directly from cardView instead of calling the base
 * findViews.
 */
public class LockscreenCardViewHolder extends AbstractCardViewHolder {
    /**
     * Set in createView from the bean passed there.
     */
    private CrgecentTrainBean trainTicket;

    // 行程卡片的View属性定义
    private RelativeLayout numberDateLayout;

    private TextView trainNumberView;

    private TextView departureDateView;

    private TextView trainStatusView;

    /**
     * Receives the combined departure/arrival TalkBack description.
     */
    private RelativeLayout stationTimeLayout;

    private TextView departureStationView;

    private TextView destinationStationView;

    private TextView departureTimeView;

    private TextView arrivalTimeView;

    private TextView runningTimeView;

    private TextView offsetTimeView;

    /**
     * Its top margin is moved to 77dp when more than three seats are shown.
     */
    private ImageView progressBarView;

    /**
     * Holds both gate/seat sub-layouts. Its height is set to 163dp for more than three seats, and
     * it also takes the night-mode background.
     */
    private LinearLayout gateAndSeatLayout;

    //显示单个检票口和单个席位的父控件
    private LinearLayout singleSeatLayout3;

    private TextView singleGateView;

    private TextView singleSeatView;

    private TextView gateLabelView;

    private TextView seatLabelView;

    /**
     * Visible only when the ticket has a seat number; otherwise INVISIBLE, so it keeps its space.
     */
    private View seatUnderline4;

    //显示多检票和多中转席位的父控件
    private LinearLayout multiSeatLayout3;

    private TextView multiGateView;

    private TextView multiSeatView;

    private TextView multiGateLabelView;

    private TextView multiSeatLabelView;

    /**
     * Made visible on every initTrainInfo call that gets a non-null bean.
     */
    private LinearLayout dataSourceLayout3;

    private TextView dataSourceView;

    private ImageView companyIconView;

    private void setSingleSeatLayout(@NotNull CrgecentTrainBean trainTicket) {
        //逻辑控制
        singleSeatLayout3.setVisibility(View.VISIBLE);
        // Exactly one of the single or multi sub-layouts is visible at a time; setMultiSeatLayout
        // does the reverse.
        multiSeatLayout3.setVisibility(View.GONE);

        //显示检票口信息
        String gateInfo = TextUtils.isEmpty(trainTicket.checkPoint)
                ? "- -"
                : TrainTicketHelper.formatSeatOrGateInfo(trainTicket.checkPoint);
        // A missing check point shows "- -"; otherwise the text comes from formatSeatOrGateInfo.
        singleGateView.setText(gateInfo);
        //显示席位信息
        singleSeatView.setText(TrainBeanUtils.getCarriageAndSeat(trainTicket));
        // The underline follows seatNumber alone, even when getCarriageAndSeat produces text.
        int seatUnderVisibility = TextUtils.isEmpty(trainTicket.seatNumber) ? View.INVISIBLE
                : View.VISIBLE;
        seatUnderline4.setVisibility(seatUnderVisibility);
    }

    /**
     * 根据传递的View修改高度
     * @param view 要修改的view
     * @param value 修改的高度
     */
    private void adjustViewHeight(View view, int value) {
        // The cast requires a RelativeLayout parent. A wrong params type or a null view is caught
        // and logged, and the height stays unchanged.
        try {
            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) view.getLayoutParams();
            para.height = value;
            view.setLayoutParams(para);
        } catch (Exception e) {
            LogUtils2.error("LockscreenCardViewHolder", "adjustViewHeight e:", e);
        }
    }

    /**
     * 根据传递的View修改marginTop值
     * @param view 要修改的view
     * @param value 修改的marginTop值
     */
    private void adjustViewMarginTop(View view, int value) {
        // Same contract as adjustViewHeight, but it changes only topMargin.
        try {
            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) view.getLayoutParams();
            para.topMargin = value;
            view.setLayoutParams(para);
        } catch (Exception e) {
            LogUtils2.error("LockscreenCardViewHolder", "adjustViewMarginTop e:", e);
        }
    }

    /**
     * Writes all visible card content. A null bean only logs and returns, so the views keep their
     * previous content.
     */
    private void initTrainInfo(CrgecentTrainBean trainTicket) {
        if (null == trainTicket) {
            LogUtils2.debug("LockscreenCardViewHolder",
                    "initTrainInfo,trainTicket is null,return");
            return;
        }
        LogUtils2.debug("LockscreenCardViewHolder",
                "initTrainInfo,trainTicket = " + trainTicket);

        // 车次
        trainNumberView.setText(trainTicket.trainNumber);

        // 车次状态,正常行程不显示。
        String trainStatus = TrainTicketHelper
                .getCardTrainStatus(BusinessType.ASSISTANT, trainTicket);
        // The status row hides when the status is empty or equals this fixed status string, and
        // shows the text otherwise.
        if (TextUtils.isEmpty(trainStatus) || "\u6b63\u5e38"
                .equals(trainStatus)) {
            trainStatusView.setVisibility(View.GONE);
        } else {
            trainStatusView.setVisibility(View.VISIBLE);
            trainStatusView.setText(trainStatus);
        }

        // 出发日期
        departureDateView.setText(TrainBeanUtils.getDifferentTimeZoneDateStr(context, trainTicket));

        // 出发站
        departureStationView.setText(trainTicket.departureStationName);

        // 出发时间
        String departureTime = TrainBeanUtils.getTicketDepartureTime(trainTicket, "GMT+08:00");
        // Both times use the fixed GMT+08:00 zone, and "- -" replaces an empty result.
        departureTimeView.setText(TextUtils.isEmpty(departureTime)
                ? "- -"
                : departureTime);

        // 到达时间
        String arrivalTime = TrainBeanUtils.getTrainEndTimeStr(trainTicket, "GMT+08:00");
        arrivalTimeView.setText(TextUtils.isEmpty(arrivalTime)
                ? "- -"
                : arrivalTime);

        // 到达站
        destinationStationView.setText(trainTicket.arrivalStationName);

        // 到达时间
        arrivalTimeView.setText(!TextUtils.isEmpty(arrivalTime) ? arrivalTime
                : "- -");

        // 偏移天数时间差
        int offsetDays = TrainTicketHelper.getOffsetDays(trainTicket);
        // A positive offset shows "+N", for example "+2" for two days later. RTL uses
        // concatenation to keep ASCII digits; other layouts use default-locale formatting.
        // Otherwise the view becomes INVISIBLE, keeping its space.
        if (offsetDays > 0) {
            String offsetDaysString;
            if (CommonUtils2.isRtlLayout()) {
                offsetDaysString = "+" + offsetDays;
            } else {
                offsetDaysString = String
                        .format(Locale.getDefault(), "+%d", offsetDays);
            }
            offsetTimeView.setText(offsetDaysString);
            offsetTimeView.setVisibility(View.VISIBLE);
        } else {
            offsetTimeView.setVisibility(View.INVISIBLE);
        }

        //运行时长,默认不显示
        runningTimeView.setVisibility(View.GONE);

        //数据来源
        dataSourceLayout3.setVisibility(View.VISIBLE);
        // The source label is a string resource looked up by name, not a value from the bean.
        String dataSource = context.getString(ResourceUtils.getStringId(context, "railway_data_source"));
        dataSourceView.setText(dataSource);

        //检票口信息与多中转
        int seatCount = TrainTicketHelper.getSeatCount(trainTicket.seatNumber);
        // getSeatCount decides the layout: more than one seat uses the multi layout, and zero or
        // one uses the single layout.
        if (seatCount > 1) {
            //多共用检票口和多侧边席位
            setMultiSeatLayout(trainTicket, seatCount);
        } else {
            //单检票口和单席位
            setSingleSeatLayout(trainTicket);
        }

        //大字体，重置字体
        if (CommonUtils2.isLargeFontScale(AssistantCardUtils2.getCardScale())) {
            // Under a large font scale, the train number gets a fixed extra-bold face at 14dip and
            // the times a fixed 28dip, so they stop growing with the scale.
            trainNumberView.setTypeface(Typeface.create("sans-serif-extrabold", Typeface.NORMAL));
            trainNumberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            // The badge is red when the status is present and differs from the fixed status
            // string, and blue otherwise. This is the same test that decides the status row's
            // visibility above.
            if (!TextUtils.isEmpty(trainStatus) && !TextUtils
                    .equals(trainStatus, "\u6b63\u5e38")) {
                trainNumberView.setBackgroundResource(ResourceUtils
                        .getDrawableId(this.context, "title_train_red_bg_os4"));
            } else {
                trainNumberView.setBackgroundResource(ResourceUtils
                        .getDrawableId(this.context, "title_train_blue_bg_os4"));
            }
            // The gate and seat values in both sub-layouts get 16dip, whichever one is visible.
            singleGateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            singleSeatView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            multiGateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            multiSeatView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            departureTimeView.setTypeface(TypefaceUtils2
                    .createTypeface(this.context, 70,
                            AssistantCardUtils2.getCardScale()));
            departureTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
            arrivalTimeView.setTypeface(TypefaceUtils2
                    .createTypeface(this.context, 70,
                            AssistantCardUtils2.getCardScale()));
            arrivalTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
        }

        //深色模式颜色
        if (NightModeUtils2.isNightModeUsed(this.context)) {
            // Night mode overrides text colors by name on every view, visible or not, and sets the
            // gate/seat background. Outside night mode the layout's colors remain.
            departureDateView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "schedule_card_airport_color")));
            departureStationView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "lock_screen_train_station_color")));
            destinationStationView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "lock_screen_train_station_color")));
            departureTimeView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "white")));
            arrivalTimeView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "white")));
            singleGateView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "white")));
            gateLabelView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "lock_screen_train_station_color")));
            singleSeatView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "white")));
            seatLabelView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "lock_screen_train_station_color")));
            multiGateView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "white")));
            multiGateLabelView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "lock_screen_train_station_color")));
            multiSeatView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "white")));
            multiSeatLabelView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "lock_screen_train_station_color")));
            dataSourceView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "lock_screen_flight_source_color")));
            gateAndSeatLayout.setBackgroundColor(context.getColor(ResourceUtils.getColorId(context, "lock_screen_flight_info_are_color")));
        }
    }

    /**
     * 设置多侧边席位
     *
     * @param trainTicket : 车次信息
     * @param seatCount :
     *            座位个数
     */
    private void setMultiSeatLayout(@NotNull CrgecentTrainBean trainTicket, int seatCount) {
        //多席位信息，需要增高父布局
        if (seatCount > 3) {
            // Above three seats, the card grows the gate/seat area to 163dp and moves the progress
            // bar to a 77dp top margin. For two or three seats only the sub-layout switch happens.
            LogUtils2.error(
                    "LockscreenCardViewHolder", "setMultiSeatLayout,seatCount = " + seatCount);
            adjustViewMarginTop(this.progressBarView, DimensionUtils.dpToPx(this.context, 77.0f));
            adjustViewHeight(this.gateAndSeatLayout, DimensionUtils.dpToPx(this.context,
                    163.0f));
        }

        //逻辑控制
        singleSeatLayout3.setVisibility(View.GONE);
        // The multi sub-layout is shown and the single one hidden; setSingleSeatLayout does the
        // reverse.
        multiSeatLayout3.setVisibility(View.VISIBLE);

        //显示检票口信息
        String gateInfo = TextUtils.isEmpty(trainTicket.checkPoint)
                ? "- -"
                : TrainTicketHelper.formatSeatOrGateInfo(trainTicket.checkPoint);
        // Gate text uses the same "- -" fallback as the single layout.
        multiGateView.setText(gateInfo);
        //显示席位信息
        multiSeatView.setText(TrainBeanUtils.getCarriageAndSeat(trainTicket));
    }

    /**
     * Runs at the end of findViews, so every view field it touches is already bound.
     */
    private void applyTypefaces() {
        // The train number and both times get their fonts on every API level.
        TypefaceUtils2.applyBarlowFont(this.context, this.trainNumberView, AssistantCardUtils2.getCardScale());
        TypefaceUtils2.applyBebasFont(this.context, this.departureTimeView, AssistantCardUtils2.getCardScale());
        TypefaceUtils2.applyBebasFont(this.context, this.arrivalTimeView, AssistantCardUtils2.getCardScale());
        // The remaining views get scaled typefaces only on Android 8.0 (API 26) and later; earlier
        // versions keep the layout's fonts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            departureDateView.setTypeface(TypefaceUtils2.createTypeface(context, 75, AssistantCardUtils2.getCardScale()));
            departureStationView.setTypeface(TypefaceUtils2.createTypeface(context, 75, AssistantCardUtils2.getCardScale()));
            destinationStationView.setTypeface(TypefaceUtils2.createTypeface(context, 75, AssistantCardUtils2.getCardScale()));
            // Gate and seat values use createTypefaceWithWeight with 70 and 1, while their labels
            // use createTypeface with 55.
            singleGateView.setTypeface(TypefaceUtils2.createTypefaceWithWeight(context,
                    70, 1, AssistantCardUtils2.getCardScale()));
            singleSeatView.setTypeface(TypefaceUtils2.createTypefaceWithWeight(context,
                    70, 1, AssistantCardUtils2.getCardScale()));
            gateLabelView.setTypeface(TypefaceUtils2.createTypeface(context, 55, AssistantCardUtils2.getCardScale()));
            seatLabelView.setTypeface(TypefaceUtils2.createTypeface(context, 55, AssistantCardUtils2.getCardScale()));
            multiGateView.setTypeface(TypefaceUtils2.createTypefaceWithWeight(context,
                    70, 1, AssistantCardUtils2.getCardScale()));
            multiSeatView.setTypeface(TypefaceUtils2.createTypefaceWithWeight(context,
                    70, 1, AssistantCardUtils2.getCardScale()));
            multiGateLabelView.setTypeface(TypefaceUtils2.createTypeface(context, 55, AssistantCardUtils2.getCardScale()));
            multiSeatLabelView.setTypeface(TypefaceUtils2.createTypeface(context, 55, AssistantCardUtils2.getCardScale()));
            dataSourceView.setTypeface(TypefaceUtils2.createTypeface(context, 65, AssistantCardUtils2.getCardScale()));
        }
    }

    /**
     * Builds three spoken descriptions: date and train number, departure and arrival, and gate and
     * seat. A null bean only logs and returns.
     */
    private void setTalkBackContent(CrgecentTrainBean trainTicket) {
        if (null == trainTicket) {
            LogUtils2.warn("LockscreenCardViewHolder",
                    "setTalkBackContent,trainTicket is null,return");
            return;
        }
        // The date is formatted in the Shanghai zone, so it matches the GMT+08:00 times shown on
        // screen.
        String departureDateStr = CalendarUtils2
                .formatDateTime(TrainBeanUtils
                        .getDepartureTime(trainTicket), CalendarUtils2.getShanghaiTimeZone());
        // Joined with ";", for example the formatted date, then ";", then the train number.
        String dateAndTrainNumber = departureDateStr + ";" + trainTicket.trainNumber;
        numberDateLayout.setContentDescription(dateAndTrainNumber);

        // The suffix is appended only when the name does not already contain it, so it never
        // appears twice. A null station name throws here.
        String notTranslateStationSuffix = this.context.getString(ResourceUtils.getStringId(context, "notranslate_station"));
        //避免追加两次_station
        String departureStationContent = trainTicket.departureStationName.contains(notTranslateStationSuffix)
                ? trainTicket.departureStationName
                : trainTicket.departureStationName + notTranslateStationSuffix;
        // The format resource takes two arguments in order, the date-time first and then the
        // station.
        String departureContent = String.format(
                this.context.getString(ResourceUtils.getStringId(context, "train_card_talkback_departure")),
                departureDateStr, departureStationContent);

        //避免追加两次_station
        String arrivalStationContent = trainTicket.arrivalStationName.contains(notTranslateStationSuffix)
                ? trainTicket.arrivalStationName
                : trainTicket.arrivalStationName + notTranslateStationSuffix;
        // Arrival uses getRealArrivalTimeStamp, not the displayed arrival string, and is formatted
        // in the same Shanghai zone.
        String arriveTimeStr = CalendarUtils2
                .formatDateTime(TrainBeanUtils.getRealArrivalTimeStamp(trainTicket),
                        CalendarUtils2.getShanghaiTimeZone());
        String arriveContent = String.format(
                this.context.getString(ResourceUtils.getStringId(context, "train_card_talkback_arrive")),
                arriveTimeStr, arrivalStationContent);

        // Departure and arrival parts are joined with ";" and attached to the station-time layout
        // as one description.
        String timeTalkback = departureContent + ";" + arriveContent;
        stationTimeLayout.setContentDescription(timeTalkback);
        LogUtils2.debug("LockscreenCardViewHolder", "timeTalkback: " + timeTalkback);

        String checkPointInfo;
        // With a check point, the raw value fills the gate template. Without one, the gate label
        // is followed by the "data not got" string.
        if (!TextUtils.isEmpty(trainTicket.checkPoint)) {
            checkPointInfo = String.format(this.context.getString(ResourceUtils.getStringId(this.context, "train_superx_talkback_gate")), trainTicket.checkPoint);
        } else {
            checkPointInfo = this.context.getString(ResourceUtils.getStringId(context, "train_gate"))
                    + this.context.getString(ResourceUtils.getStringId(context, "talkback_data_not_get"));
        }

        String seatNumberInfo;
        if (!TextUtils.isEmpty(trainTicket.seatNumber)) {
            // The one-element array fills the varargs of String.format, so the formatted seat
            // becomes the template's only argument.
            Object[] strArr = { TrainTicketHelper.formatSeatOrGateInfo(trainTicket.seatNumber) };
            seatNumberInfo = String.format(this.context.getString(ResourceUtils.getStringId(this.context, "train_superx_talkback_seat")), strArr);
        } else {
            seatNumberInfo = this.context.getString(ResourceUtils.getStringId(context, "train_seat_num"))
                    + this.context.getString(ResourceUtils.getStringId(context, "talkback_data_not_get"));
        }
        // Gate and seat parts are joined with "-". The result goes on the outer layout and on
        // whichever sub-layout matches the seat-count rule used in initTrainInfo.
        String gateAndSeatInfo = checkPointInfo + "-" + seatNumberInfo;
        LogUtils2.debug("LockscreenCardViewHolder", "gateAndSeatTalkback: " + gateAndSeatInfo);
        gateAndSeatLayout.setContentDescription(gateAndSeatInfo);
        if (TrainTicketHelper.getSeatCount(trainTicket.seatNumber) > 1) {
            multiSeatLayout3.setContentDescription(gateAndSeatInfo);
        } else {
            singleSeatLayout3.setContentDescription(gateAndSeatInfo);
        }
    }

    /**
     * Order matters: context first for inflation, then inflation, then binding, styling and
     * TalkBack. All of them read this.context and this.cardView.
     */
    @Override
    public View createView(Context context, String eventId, CrgecentTrainBean trainInfo) {
        // 赋值应用上下文
        this.context = context;

        // 创建锁屏行程卡片
        this.cardView = inflateCardView(eventId);
        // A null inflation returns null before any view is bound.
        if (null == this.cardView) {
            LogUtils2.debug("LockscreenCardViewHolder",
                    "createCardView view is null");
            return null;
        }

        // 初始化控件
        this.trainTicket = trainInfo;
        // findViews reads this.cardView, so it can only run after inflation has succeeded.
        this.findViews(trainInfo);

        // 字体适配
        NightModeUtils2.applyNightStyle((ViewGroup) this.cardView);
        // By this point findViews has already tagged both time views with FORBID_FONT_CHANGE_TAG.
        FontSizeUtils.setFontSizeLevel((ViewGroup) this.cardView, 5);

        //TalkBack适配
        setTalkBackContent(trainInfo);

        return this.cardView;
    }

    /**
     * Refills the content on every call. eventId and isRefund are ignored, and the given view is
     * returned unchanged.
     */
    @Override
    public View updateView(String eventId, View cardView, CrgecentTrainBean trainInfo,
                           boolean isRefund) {
        this.initTrainInfo(trainInfo);
        return cardView;
    }

    /**
     * Runs only for versions accepted by isVersionSupported. Station names use sp at 22 and are
     * capped at level 5; times use dip at 14. The typefaces and colors use the same role numbers
     * and color names as the next-day card.
     */
    @Override
    public void applyVersionStyle(int styleVersion) {
        if (TrainTicketHelper.isVersionSupported(styleVersion)) {
            float scale = AssistantCardUtils2.getCardScale();
            this.departureStationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
            this.destinationStationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
            this.arrivalTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            this.departureTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);

            FontSizeUtils.limitFontSize(this.context, this.departureStationView, 5);
            FontSizeUtils.limitFontSize(this.context, this.destinationStationView, 5);
            this.trainStatusView.setTypeface(TypefaceUtils2.createTypeface(this.context, 60, scale));
            this.departureStationView.setTypeface(TypefaceUtils2.createTypeface(this.context, 70, scale));
            this.destinationStationView.setTypeface(TypefaceUtils2.createTypeface(this.context, 70, scale));
            this.departureTimeView.setTypeface(TypefaceUtils2.createTypeface(this.context, 60, scale));
            this.arrivalTimeView.setTypeface(TypefaceUtils2.createTypeface(this.context, 60, scale));
            this.trainStatusView.setTextColor(this.context.getColor(ResourceUtils
                    .getColorId(this.context, "travel_font_new_text_color")));
            this.departureStationView.setTextColor(this.context.getColor(ResourceUtils
                    .getColorId(this.context, "train_time_color")));
            this.destinationStationView.setTextColor(this.context.getColor(ResourceUtils
                    .getColorId(this.context, "train_time_color")));
            this.departureTimeView.setTextColor(this.context.getColor(ResourceUtils
                    .getColorId(this.context, "travel_font_new_text_color")));
            this.arrivalTimeView.setTextColor(this.context.getColor(ResourceUtils
                    .getColorId(this.context, "travel_font_new_text_color")));
            this.offsetTimeView.setTextColor(this.context.getColor(ResourceUtils
                    .getColorId(this.context, "travel_font_new_text_color")));
        }
    }

    /**
     * Content is written by initTrainInfo through updateView rather than here.
     */
    @Override
    protected void setupCardContent(String eventId, CrgecentTrainBean trainInfo) {

    }

    /**
     * Uses a single layout regardless of eventId or uiVersion. With a null parent, the root's
     * layout_* attributes stay unapplied.
     */
    @Override
    protected View inflateCardView(String eventId) {
        return LayoutInflater.from(this.context).inflate(ResourceUtils
                .getLayoutId(this.context, "train_card_lockscreen_layout"), null);
    }

    /**
     * Time descriptions are set directly in setTalkBackContent instead.
     */
    @Override
    protected void setTimeTalkback(String timeTalkback) {

    }

    /**
     * Binds every field from this.cardView by resource name, then applies fonts. It does not call
     * the base findViews.
     */
    @Override
    protected void findViews(CrgecentTrainBean trainInfo) {
        this.numberDateLayout = this.cardView
                .findViewById(ResourceUtils.getViewId(this.context, "train_number_date_info"));
        this.trainNumberView = this.cardView.findViewById(ResourceUtils.getViewId(this.context, "train_number_ls"));
        this.departureDateView = this.cardView.findViewById(ResourceUtils.getViewId(this.context, "train_departure_date_ls"));
        this.trainStatusView = this.cardView.findViewById(ResourceUtils.getViewId(this.context, "train_status_ls"));
        this.stationTimeLayout = this.cardView.findViewById(ResourceUtils.getViewId(this.context, "train_station_time_info"));
        this.departureStationView = this.cardView.findViewById(ResourceUtils.getViewId(this.context, "departure_station_ls"));
        this.destinationStationView = this.cardView.findViewById(ResourceUtils.getViewId(this.context, "destination_station_ls"));
        this.departureTimeView = this.cardView.findViewById(ResourceUtils.getViewId(this.context, "departure_time_ls"));
        this.arrivalTimeView = this.cardView.findViewById(ResourceUtils.getViewId(this.context, "arrival_time_ls"));
        this.runningTimeView = this.cardView.findViewById(ResourceUtils.getViewId(this.context, "train_running_time"));
        this.offsetTimeView = this.cardView.findViewById(ResourceUtils.getViewId(this.context, "offset_time"));
        this.progressBarView = this.cardView.findViewById(ResourceUtils
                .getViewId(this.context, "iv_train_progress_bar"));
        this.gateAndSeatLayout = this.cardView.findViewById(ResourceUtils
                .getViewId(this.context, "train_gate_and_seat_info"));
        this.singleSeatLayout3 = this.cardView
                .findViewById(ResourceUtils.getViewId(this.context, "train_single_seat_ls_layout"));
        this.singleGateView = this.cardView.findViewById(ResourceUtils.getViewId(this.context, "single_gate_ls"));
        this.singleSeatView = this.cardView.findViewById(ResourceUtils.getViewId(this.context, "single_seat_ls"));
        this.gateLabelView = this.cardView.findViewById(ResourceUtils.getViewId(this.context, "gate_label"));
        this.seatLabelView = this.cardView.findViewById(ResourceUtils.getViewId(this.context, "seat_label"));
        this.seatUnderline4 = this.cardView.findViewById(ResourceUtils.getViewId(this.context, "seat_underline"));
        this.multiSeatLayout3 = this.cardView
                .findViewById(ResourceUtils.getViewId(this.context, "train_multi_seat_ls_layout"));
        this.multiGateView = this.cardView.findViewById(ResourceUtils.getViewId(this.context, "multi_gate_ls"));
        this.multiSeatView = this.cardView.findViewById(ResourceUtils.getViewId(this.context, "multi_seat_ls"));
        this.multiGateLabelView = this.cardView.findViewById(ResourceUtils.getViewId(this.context, "multi_gate_label"));
        this.multiSeatLabelView = this.cardView.findViewById(ResourceUtils.getViewId(this.context, "multi_seat_label"));
        this.dataSourceLayout3 = this.cardView
                .findViewById(ResourceUtils.getViewId(this.context, "train_data_source_ls_layout"));
        this.dataSourceView = this.cardView.findViewById(ResourceUtils.getViewId(this.context, "train_data_source_ls"));
        this.companyIconView = this.cardView.findViewById(ResourceUtils
                .getViewId(this.context, "train_company_icon_ls"));
        applyTypefaces();
        // The tag marks both time views as excluded from font-size changes, before createView
        // applies the font level.
        this.departureTimeView.setTag(FontSizeUtils.FORBID_FONT_CHANGE_TAG);
        this.arrivalTimeView.setTag(FontSizeUtils.FORBID_FONT_CHANGE_TAG);
    }

}
