/*
 * Builds and refreshes a larger train ticket card. createView inflates one of two layouts, binds
 * every view, and applies night styling, accessibility descriptions and font-scaling tags;
 * updateView later fills those views from a CrgecentTrainBean. The ticket given to createView is
 * kept in trainBean. It is reused for the status lookup and for the bottom row's click, which
 * opens the full schedule through the assistant business wrapper's host callback. Seat and gate
 * rows switch between single-seat and multi-seat arrangements by seat count. Large card scales
 * enlarge the key texts and then restyle them by ticket version.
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
import com.vivo.widget.common.AnimLinearLayout;

import java.lang.reflect.Method;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import app.business.BaseBusinessWrapper;
import app.business.BusinessWrapperFactory2;
import app.device.RailwayHost;
import app.trainticket.CalendarUtils2;
import app.trainticket.CommonUtils2;
import app.trainticket.FontSizeUtils;
import app.trainticket.NightModeUtils2;
import app.trainticket.TrainBeanUtils;
import app.trainticket.TrainTicketHelper;
import app.trainticket.TypefaceUtils2;
import app.logging.LogUtils2;
import app.logging.ResourceUtils;

public class FlipCardViewHolder extends AbstractCardViewHolder {

    private static final String TAG = "FlipCardViewHolder";

    private TextView trainNumberView;
    private TextView departureDateView;
    private TextView statusView;
    private ImageView progressBar2;
    private TextView departureStationView;
    private TextView destinationStationView;
    private TextView departureTimeView;
    private TextView arrivalTimeView;
    private TextView runningTimeView;
    private RelativeLayout stationTimeLayout;
    private RelativeLayout selectStationLayout;
    private LinearLayout flipGateLayout;
    private RelativeLayout seatNumberLayout;
    private TextView gateView;
    private TextView seatView;
    private TextView offsetTimeView;
    private TextView gateLabelView;
    private TextView seatLabelView;
    private LinearLayout flightGateLayout;
    private LinearLayout bottomView;
    private TextView moreContentText;
    /**
     * Underline beneath the seat value. Only the single-seat path on uiVersion 0 can make it
     * visible.
     */
    private View seatUnderline3;
    /**
     * Ticket stored by createView. The status lookup in initTrainInfo and the bottom-row click
     * both read this field, not the bean passed to updateView.
     */
    private CrgecentTrainBean trainBean;

    /**
     * Used when the ticket has more than one seat. It sets weight 3 on the gate container and
     * weight 1 on the seat container, both filling their parent, then writes the gate text and the
     * combined carriage and seat text.
     */
    private void setMultiSeatLayout(@NotNull CrgecentTrainBean bean) {
        LinearLayout.LayoutParams flipRootParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 3);
        flipGateLayout.setLayoutParams(flipRootParams);
        LinearLayout.LayoutParams flipGateParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        seatNumberLayout.setLayoutParams(flipGateParams);

        String checkPointStr;
        // An empty checkpoint shows "- -". Otherwise it goes through the same formatter that seat
        // numbers use.
        if (TextUtils.isEmpty(bean.checkPoint)) {
            checkPointStr = "- -";
        } else {
            checkPointStr = TrainTicketHelper.formatSeatOrGateInfo(bean.checkPoint);
        }
        LogUtils2.debug(TAG, "gate: " + checkPointStr);
        gateView.setText(checkPointStr);
        seatView.setText(TrainBeanUtils.getCarriageAndSeat(bean));
    }

    /**
     * The single-seat path leaves the container layout parameters as the layout defines them and
     * only writes the texts and the underline.
     */
    private void setSingleSeatLayout(@NotNull CrgecentTrainBean bean) {
        String checkPointStr = TextUtils.isEmpty(bean.checkPoint) ? "- -" :
                TrainTicketHelper.formatSeatOrGateInfo(bean.checkPoint);
        gateView.setText(checkPointStr);
        seatView.setText(TrainBeanUtils.getCarriageAndSeat(bean));
        // On uiVersion 0 a missing seat number makes the underline INVISIBLE, so the row keeps its
        // height. Newer UIs remove it with GONE.
        if (uiVersion == 0) {
            seatUnderline3.setVisibility(TextUtils.isEmpty(bean.seatNumber) ? View.INVISIBLE : View.VISIBLE);
        } else {
            seatUnderline3.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the bottom row's animation type by calling the public setAnimType(int) method through
     * reflection, with 4 as the argument. Any failure is caught and logged, and the card is still
     * returned. Failures include bottomView not being an AnimLinearLayout or being null. It must
     * run after bottomView is bound, as findViews does.
     */
    private void invokeMoreContentAnim() {
        try {
            int ANIM_NONE = AnimLinearLayout.ANIM_NONE;
            Class<?>[] parameterTypes = new Class<?>[1];
            parameterTypes[0] = Integer.TYPE;
            Method animTypeMethod = AnimLinearLayout.class.getMethod("setAnimType", parameterTypes);
            animTypeMethod.setAccessible(true);
            animTypeMethod.invoke(bottomView, 4);
        } catch (Exception e) {
            LogUtils2.error(TAG, "invokeMoreContentAnim," + e);
        }
    }

    private void applyFonts() {
        // uiVersion 0 always gets the Barlow and Bebas helpers for the train number and the two
        // times. The remaining typefaces are set only on API 26 and above.
        if (uiVersion == 0) {
            TypefaceUtils2.applyBarlowFont(context, trainNumberView, AssistantCardUtils2.getCardScale());
            TypefaceUtils2.applyBebasFont(context, departureTimeView, AssistantCardUtils2.getCardScale());
            TypefaceUtils2.applyBebasFont(context, arrivalTimeView, AssistantCardUtils2.getCardScale());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                departureDateView.setTypeface(TypefaceUtils2.createTypeface(context, 75, AssistantCardUtils2.getCardScale()));
                departureStationView.setTypeface(TypefaceUtils2.createTypeface(context, 75, AssistantCardUtils2.getCardScale()));
                destinationStationView.setTypeface(TypefaceUtils2.createTypeface(context, 75, AssistantCardUtils2.getCardScale()));
                gateView.setTypeface(TypefaceUtils2.createTypefaceWithWeight(context, 70, 1, AssistantCardUtils2.getCardScale()));
                seatView.setTypeface(TypefaceUtils2.createTypefaceWithWeight(context, 70, 1, AssistantCardUtils2.getCardScale()));
                gateLabelView.setTypeface(TypefaceUtils2.createTypeface(context, 55, AssistantCardUtils2.getCardScale()));
                seatLabelView.setTypeface(TypefaceUtils2.createTypeface(context, 55, AssistantCardUtils2.getCardScale()));
            }
        } else {
            // On newer UIs every typeface change, including the train number, is skipped below API
            // 26. Stations, arrival time and date get their typefaces here only when
            // isVersionSupported rejects uiVersion itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                TypefaceUtils2.applyBarlowFont(context, trainNumberView, AssistantCardUtils2.getCardScale());
                departureTimeView.setTypeface(TypefaceUtils2.createTypeface(context, 60, AssistantCardUtils2.getCardScale()));
                runningTimeView.setTypeface(TypefaceUtils2.createTypeface(context, 40, AssistantCardUtils2.getCardScale()));
                gateView.setTypeface(TypefaceUtils2.createTypeface(context, 50, AssistantCardUtils2.getCardScale()));
                seatView.setTypeface(TypefaceUtils2.createTypeface(context, 50, AssistantCardUtils2.getCardScale()));
                gateLabelView.setTypeface(TypefaceUtils2.createTypeface(context, 40, AssistantCardUtils2.getCardScale()));
                seatLabelView.setTypeface(TypefaceUtils2.createTypeface(context, 40, AssistantCardUtils2.getCardScale()));
                if (!TrainTicketHelper.isVersionSupported(uiVersion)) {
                    departureStationView.setTypeface(TypefaceUtils2.createTypeface(context, 75, AssistantCardUtils2.getCardScale()));
                    destinationStationView.setTypeface(TypefaceUtils2.createTypeface(context, 75, AssistantCardUtils2.getCardScale()));
                    arrivalTimeView.setTypeface(TypefaceUtils2.createTypeface(context, 60, AssistantCardUtils2.getCardScale()));
                    departureDateView.setTypeface(TypefaceUtils2.createTypeface(context, 40, AssistantCardUtils2.getCardScale()));
                }
            }
        }
    }

    private void initTrainInfo(String flag, View view, CrgecentTrainBean bean) {
        // A null bean is logged and every view keeps its current content.
        if (bean == null) {
            LogUtils2.debug(TAG, "initTrainInfo,trainTicket is null,return");
            return;
        }

        LogUtils2.debug(TAG, "initTrainInfo,trainTicket = " + bean);
        trainNumberView.setText(bean.trainNumber);
        // Status is computed from trainBean, the ticket stored by createView, rather than from the
        // bean argument.
        String status = TrainTicketHelper.getCardTrainStatus(BusinessType.ASSISTANT, trainBean);

        // An empty status, or one equal to the fixed literal, hides the label with GONE. Any other
        // text is shown as is.
        if ((TextUtils.isEmpty(status) || "\u6b63\u5e38".equals(status))) {
            statusView.setVisibility(View.GONE);
        } else {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(status);
        }
        departureDateView.setText(TrainBeanUtils.getDifferentTimeZoneDateStr(context, bean));
        // Station names are set as given. Unlike the times below, they get no "- -" placeholder
        // when empty.
        departureStationView.setText(bean.departureStationName);
        destinationStationView.setText(bean.arrivalStationName);
        // Times use the fixed GMT+08:00 offset regardless of the device zone. An empty result
        // shows "- -".
        String departTime = TrainBeanUtils.getTicketDepartureTime(bean, "GMT+08:00");
        departureTimeView.setText(TextUtils.isEmpty(departTime) ? "- -" : departTime);
        String arriveTime = TrainBeanUtils.getTrainEndTimeStr(bean, "GMT+08:00");
        arrivalTimeView.setText(TextUtils.isEmpty(arriveTime) ? "- -" : arriveTime);

        // The select-station row is always hidden on this card.
        selectStationLayout.setVisibility(View.GONE);

        // Same day badge as the compact card: an offset of 2 shows "+2", and zero or less hides it
        // with INVISIBLE so the row keeps its width.
        int offsetDays = TrainTicketHelper.getOffsetDays(bean);
        if (offsetDays > 0) {
            String text;
            // The right-to-left branch concatenates to get ASCII digits. Otherwise String.format
            // uses the default locale's digits.
            if (CommonUtils2.isRtlLayout()) {
                text = "+" + offsetDays;
            } else {
                text = String.format(Locale.getDefault(), "+%d", offsetDays);
            }
            offsetTimeView.setText(text);
            offsetTimeView.setVisibility(View.VISIBLE);
        } else {
            offsetTimeView.setVisibility(View.INVISIBLE);
        }

        // uiVersion 0 has no running-time slot, so it is removed with GONE.
        if (uiVersion == 0) {
            runningTimeView.setVisibility(View.GONE);
        } else {
            long arriveStamp = bean.arrivalTime;
            long startStamp = bean.departureTime;

            // Either timestamp being zero leaves the slot empty but still occupying space.
            if (arriveStamp == 0 || startStamp == 0) {
                runningTimeView.setVisibility(View.INVISIBLE);
            } else {
                // Milliseconds between arrival and departure. For example, 36,000,000 ms is ten
                // hours, which the helper formats as hours and minutes.
                long duration = arriveStamp - startStamp;
                String durationStr = TrainBeanUtils.convertTimeMillisToHourAndMins(duration);
                // Unit letters are localized only when the device offset matches Shanghai's. Every
                // "h" and every "m" in the string is replaced.
                if (CalendarUtils2.isSameTimeZoneOffset(CalendarUtils2.getShanghaiTimeZone())) {
                    durationStr = durationStr.replace("h", context.getString(ResourceUtils.getStringId(context, "hour")));
                    durationStr = durationStr.replace("m", context.getString(ResourceUtils.getStringId(context, "voice_sport_time_minute")));
                }
                runningTimeView.setText(durationStr);
                runningTimeView.setTypeface(TypefaceUtils2.createTypeface(context, 40, AssistantCardUtils2.getCardScale()));
                runningTimeView.setVisibility(View.VISIBLE);
            }
        }
        // The seat count comes from the raw seat string. More than one seat selects the multi-seat
        // arrangement; one, zero or an unparseable count falls to the single-seat one.
        int seatNum = TrainTicketHelper.getSeatCount(bean.seatNumber);
        if (seatNum > 1) {
            setMultiSeatLayout(bean);
        } else {
            setSingleSeatLayout(bean);
        }

        // Large card scales override the defaults. The train number gets a bold system font at
        // 12dip, with one background drawable for a non-normal status and another for a normal or
        // empty one.
        if (CommonUtils2.isLargeFontScale(AssistantCardUtils2.getCardScale())) {
            trainNumberView.setTypeface(Typeface.create("sans-serif-extrabold", Typeface.NORMAL));
            trainNumberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            if (!TextUtils.isEmpty(status) && !TextUtils.equals(status, "\u6b63\u5e38")) {
                trainNumberView.setBackgroundResource(ResourceUtils.getDrawableId(context, "title_train_red_bg_os4"));
            } else {
                trainNumberView.setBackgroundResource(ResourceUtils.getDrawableId(context, "title_train_blue_bg_os4"));
            }
            // Gate and seat values are 16dip on uiVersion 0 and 14dip on newer UIs.
            if (uiVersion == 0) {
                gateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                seatView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            } else {
                gateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                seatView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            }
            departureTimeView.setTypeface(TypefaceUtils2.createTypeface(context, 70, AssistantCardUtils2.getCardScale()));
            departureTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f);
            arrivalTimeView.setTypeface(TypefaceUtils2.createTypeface(context, 70, AssistantCardUtils2.getCardScale()));
            arrivalTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f);
            // Runs last, so for supported ticket versions its values replace the ones just set.
            // For example, the departure time drops from 22dip to 14dip.
            applyVersionStyle(bean.version);
        }
    }

    /**
     * Builds accessibility descriptions in three places: stations with their times on the
     * station-time block, gate and seat on the gate block, and the more-content text on the bottom
     * row. A null bean logs a warning and no description is set.
     */
    private void setTalkBackContent(CrgecentTrainBean bean) {
        if (bean == null) {
            LogUtils2.warn(TAG, "setTalkBackContent trainTicket is null");
            return;
        }
        // The station suffix is appended to a name only when the name doesn't already contain it,
        // so it isn't spoken twice.
        String stationStr = context.getString(ResourceUtils.getStringId(context, "notranslate_station"));
        // The departure and real arrival timestamps are both formatted in the Shanghai zone before
        // being placed into their format strings.
        String tickeTimeStr = CalendarUtils2.formatDateTime(TrainBeanUtils.getDepartureTime(bean), CalendarUtils2.getShanghaiTimeZone());
        String tickeTimeTalkback = String.format(context.getString(ResourceUtils.getStringId(context, "train_card_talkback_departure")),
                tickeTimeStr, bean.departureStationName.contains(stationStr) ? bean.departureStationName : (bean.departureStationName + stationStr));
        String arrivalTimeStr = CalendarUtils2.formatDateTime(TrainBeanUtils.getRealArrivalTimeStamp(bean), CalendarUtils2.getShanghaiTimeZone());
        String arrivalTimeTalkback = String.format(context.getString(ResourceUtils.getStringId(context, "train_card_talkback_arrive")),
                arrivalTimeStr, bean.arrivalStationName.contains(stationStr) ? bean.arrivalStationName : (bean.arrivalStationName + stationStr));
        // The departure and arrival phrases are joined with ";" and read as one description.
        String timeTalkBack = tickeTimeTalkback + ";" + arrivalTimeTalkback;
        stationTimeLayout.setContentDescription(timeTalkBack);
        LogUtils2.debug(TAG, "timeTalkback: " + timeTalkBack);

        String gateAndSeatTalkback;
        String gateTalkback;
        // A present gate is spoken as its raw checkpoint. A missing gate is spoken as the gate
        // label followed by a not-available string.
        if (!TextUtils.isEmpty(bean.checkPoint)) {
            gateTalkback = String.format(context.getString(ResourceUtils.getStringId(context, "train_superx_talkback_gate")), bean.checkPoint);
        } else {
            gateTalkback = context.getString(ResourceUtils.getStringId(context, "train_gate"))
                    + context.getString(ResourceUtils.getStringId(context, "talkback_data_not_get"));
        }

        String seatTalkback;
        // Seat numbers, unlike the gate, are run through the formatter before being spoken. A
        // missing seat uses its label plus the same not-available string.
        if (!TextUtils.isEmpty(bean.seatNumber)) {
            String formatSeatNumber = TrainTicketHelper.formatSeatOrGateInfo(bean.seatNumber);
            seatTalkback = String.format(context.getString(ResourceUtils.getStringId(context, "train_superx_talkback_seat")), formatSeatNumber);
        } else {
            seatTalkback = context.getString(ResourceUtils.getStringId(context, "train_seat_num"))
                    + context.getString(ResourceUtils.getStringId(context, "talkback_data_not_get"));
        }
        gateAndSeatTalkback = gateTalkback + ";" + seatTalkback;


        LogUtils2.debug(TAG, "gateAndSeatTalkback: " + gateAndSeatTalkback);
        flightGateLayout.setContentDescription(gateAndSeatTalkback);
        // Reads moreContentText's current text, so findViews must have bound it first, which
        // createView guarantees.
        bottomView.setContentDescription(moreContentText.getText() +
                context.getString(ResourceUtils.getStringId(context, "talkback_flight_continue_inner_screen")));
    }

    @Override
    public View createView(Context context, String status, CrgecentTrainBean bean) {
        // context and cardView are set before inflating and binding, because inflateCardView and
        // findViews both read them.
        this.context = context;
        this.cardView = inflateCardView(status);
        // If inflation returns null, the method returns null before trainBean or any view field is
        // touched.
        if (cardView == null) {
            LogUtils2.debug(TAG, "createCardView view is null");
            return null;
        }
        // Stored before findViews so that the bottom-row click and later status lookups see this
        // ticket.
        this.trainBean = bean;
        findViews(bean);
        // Night styling is applied to the whole view tree first, then separately to the progress
        // image.
        NightModeUtils2.applyNightStyle((ViewGroup) cardView);
        NightModeUtils2.applyNightMode(progressBar2, 0);
        setTalkBackContent(bean);
        // applyTags needs the seat, gate and time views that findViews bound.
        applyTags(cardView);
        return cardView;
    }

    @Override
    public View updateView(String flag, View view, CrgecentTrainBean bean, boolean animation) {
        initTrainInfo(flag, view, bean);
        return view;
    }

    @Override
    public void applyVersionStyle(int newVersion) {
        // Same version gate as the compact card. Beyond that, it also styles the running time and
        // the offset badge. Stations use sp capped by limitFontSize, and times use dip so they
        // ignore the user's font scale.
        if (!TrainTicketHelper.isVersionSupported(newVersion)) {
            return;
        }
        float scaleRatio = AssistantCardUtils2.getCardScale();
        departureStationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0F);
        destinationStationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0F);
        arrivalTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        departureTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        FontSizeUtils.limitFontSize(context, departureStationView, 5);
        FontSizeUtils.limitFontSize(context, destinationStationView, 5);
        statusView.setTypeface(TypefaceUtils2.createTypeface(context, 60, scaleRatio));
        departureStationView.setTypeface(TypefaceUtils2.createTypeface(context, 70, scaleRatio));
        destinationStationView.setTypeface(TypefaceUtils2.createTypeface(context, 70, scaleRatio));
        departureTimeView.setTypeface(TypefaceUtils2.createTypeface(context, 60, scaleRatio));
        arrivalTimeView.setTypeface(TypefaceUtils2.createTypeface(context, 60, scaleRatio));
        departureDateView.setTypeface(TypefaceUtils2.createTypeface(context, 50, scaleRatio));
        runningTimeView.setTypeface(TypefaceUtils2.createTypeface(context, 50, scaleRatio));
        statusView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "travel_font_new_text_color")));
        departureStationView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "train_time_color")));
        destinationStationView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "train_time_color")));
        departureTimeView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "travel_font_new_text_color")));
        arrivalTimeView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "travel_font_new_text_color")));
        offsetTimeView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "travel_font_new_text_color")));
    }

    @Override
    protected void setupCardContent(String flag, CrgecentTrainBean bean) {
    }

    @Override
    protected View inflateCardView(String status) {
        // uiVersion 0 picks the original flip layout and any other value the optimized one. Both
        // are inflated without a parent.
        if (uiVersion == 0) {
            return LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "xflip_train_card_layout"), null);
        } else {
            return LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "xflip_train_card_optimize_layout"), null);
        }
    }

    @Override
    protected void findViews(CrgecentTrainBean ticket) {
        // Every lookup searches cardView, so inflation must already have succeeded.
        trainNumberView = cardView.findViewById(ResourceUtils.getViewId(context, "flip_train_number"));
        departureDateView = cardView.findViewById(ResourceUtils.getViewId(context, "train_departure_date_flip"));
        statusView = cardView.findViewById(ResourceUtils.getViewId(context, "train_status_flip"));
        progressBar2 = cardView.findViewById(ResourceUtils.getViewId(context, "train_progress_bar_flip"));

        departureStationView = cardView.findViewById(ResourceUtils.getViewId(context, "departure_station_flip"));
        destinationStationView = cardView.findViewById(ResourceUtils.getViewId(context, "destination_station_flip"));
        // The destination view is made visible whatever its default visibility in the layout is.
        destinationStationView.setVisibility(View.VISIBLE);
        departureTimeView = cardView.findViewById(ResourceUtils.getViewId(context, "departure_time_flip"));
        arrivalTimeView = cardView.findViewById(ResourceUtils.getViewId(context, "arrival_time_flip"));
        runningTimeView = cardView.findViewById(ResourceUtils.getViewId(context, "train_running_time"));
        offsetTimeView = cardView.findViewById(ResourceUtils.getViewId(context, "offset_time"));
        stationTimeLayout = cardView.findViewById(ResourceUtils.getViewId(context, "train_station_time_layout_flip"));
        selectStationLayout = cardView.findViewById(ResourceUtils.getViewId(context, "select_station_layout"));
        flightGateLayout = cardView.findViewById(ResourceUtils.getViewId(context, "flight_check_gate_layout_flip"));
        flipGateLayout = cardView.findViewById(ResourceUtils.getViewId(context, "flip_check_gate_layout"));
        seatNumberLayout = cardView.findViewById(ResourceUtils.getViewId(context, "flip_seat_number_layout"));
        gateView = cardView.findViewById(ResourceUtils.getViewId(context, "gate_flip"));
        seatView = cardView.findViewById(ResourceUtils.getViewId(context, "seat_flip"));
        gateLabelView = cardView.findViewById(ResourceUtils.getViewId(context, "gate_label_flip"));
        seatLabelView = cardView.findViewById(ResourceUtils.getViewId(context, "seat_label_flip"));
        seatUnderline3 = cardView.findViewById(ResourceUtils.getViewId(context, "seat_underline_flip"));
        // Fonts are applied once the text views are bound. The night-mode colors below come after,
        // so they are not reset by font changes.
        applyFonts();
        bottomView = cardView.findViewById(ResourceUtils.getViewId(context, "bottom_view"));
        moreContentText = cardView.findViewById(ResourceUtils.getViewId(context, "more_content_text"));
        // Runs only after bottomView is bound, because the reflective call targets that view.
        invokeMoreContentAnim();
        // The listener reads trainBean when the click happens, not when it is registered.
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils2.debug(TAG, "mMoreContentView onclick : ");
                BaseBusinessWrapper businessWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
                if (businessWrapper == null) {
                    return;
                }
                RailwayHost callback = businessWrapper.getCallback();
                if (callback == null || trainBean == null) {
                    return;
                }
                // Does nothing when there is no wrapper, host callback or ticket. Otherwise it opens
                // the schedule list for this ticket's recognizeId.
                callback.jumpToScheduleAllActivity(trainBean.recognizeId, "TRAIN", "outside");
            }
        });
        // In night mode the date, stations, times, gate and seat get night colors.
        // applyVersionStyle may later replace the station and time colors for supported versions.
        if (NightModeUtils2.isNightModeUsed(context)) {
            LogUtils2.debug(TAG, "set night mode");
            departureDateView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "schedule_card_airport_color")));
            departureStationView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "lock_screen_train_station_color")));
            destinationStationView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "lock_screen_train_station_color")));
            departureTimeView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "white")));
            arrivalTimeView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "white")));
            gateView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "white")));
            gateLabelView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "white_alpha_4")));
            seatView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "white")));
            seatLabelView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "white_alpha_4")));
        }
    }

    @Override
    protected void setTimeTalkback(String talkbackText) {
    }

    /**
     * Tags the seat, gate and both times with the forbid-font-change marker, then passes level 5
     * to setFontSizeLevel across the whole tree. Those four tagged views are then capped at level
     * 4 through limitFontSize.
     */
    public void applyTags(View root) {
        seatView.setTag(FontSizeUtils.FORBID_FONT_CHANGE_TAG);
        departureTimeView.setTag(FontSizeUtils.FORBID_FONT_CHANGE_TAG);
        arrivalTimeView.setTag(FontSizeUtils.FORBID_FONT_CHANGE_TAG);
        gateView.setTag(FontSizeUtils.FORBID_FONT_CHANGE_TAG);
        FontSizeUtils.setFontSizeLevel((ViewGroup) root, 5);
        FontSizeUtils.limitFontSize(seatView.getContext(), seatView, 4);
        FontSizeUtils.limitFontSize(departureTimeView.getContext(), departureTimeView, 4);
        FontSizeUtils.limitFontSize(arrivalTimeView.getContext(), arrivalTimeView, 4);
        FontSizeUtils.limitFontSize(gateView.getContext(), gateView, 4);
    }
}
