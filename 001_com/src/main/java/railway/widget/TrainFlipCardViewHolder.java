/*
 * Builds and fills the flip-style train ticket card. createView inflates the layout, stores the
 * ticket for the bottom-row click, and finds every view. It then applies weighted typefaces and
 * night colours, sets TalkBack descriptions and limits font scaling. The ticket's number, times,
 * stations, duration, gate and seat are written only when createCardView runs bindTrainInfo, which
 * picks a one- or multi-seat layout and enlarges key texts at a large assistant font scale. All
 * methods share the context, cardView and view fields, so createView must run before
 * createCardView.
 */
package railway.widget;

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

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.widget.common.AnimLinearLayout;

import app.util2.Logger;
import app.util2.ResourceIdUtils;

import assistant.business.BusinessWrapper;
import business.BusinessWrapperFactory;

import railway3.RailwayScheduleHost;

import util.CalendarUtils;
import util.CommonUtils;
import util.DensityUtils;
import util.NightModeUtils;
import util.TrainBeanUtils;
import util.TrainTicketHelper;
import util.TypefaceUtils;

import java.lang.reflect.Method;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class TrainFlipCardViewHolder extends AbstractTrainCardViewHolder {
    private static final String TAG = "FlipCardViewHolder";
    private TextView gateView;
    private TextView seatView;
    private TextView trainNumberView;
    private TextView trainStatusView;
    private ImageView progressBarView;
    private TextView departureDateView;
    private RelativeLayout selectStationLayout;
    private TextView departureStationView;
    private TextView destinationStationView;
    private TextView departureTimeView;
    private TextView arrivalTimeView;
    private TextView runningTimeView;
    private RelativeLayout stationTimeLayout;
    private TextView offsetTimeView;
    private LinearLayout gateCheckLayout;
    private RelativeLayout seatNumberLayout;
    private LinearLayout seatCheckLayout;
    private LinearLayout bottomView;
    /**
     * Its text is read by setTalkBackContent to build the bottom row's spoken description.
     */
    private TextView moreContentView;

    /**
     * Hidden by setSingleSeatLayout and left as laid out when more than one seat is shown.
     */
    private View seatUnderlineView;
    private TextView gateLabelView;
    private TextView seatLabelView;
    /**
     * Set in createView and read by the bottom-row click handler, so clicks use the last ticket
     * passed to createView.
     */
    private ChinaRailwayBean trainTicket;

    /**
     * Runs only on API 26 and above; on older releases the views keep the typefaces from the
     * layout. Weights are 60 for times, 75 for stations, 50 for gate and seat values, and 40 for
     * date, running time and labels. The assistant scale is read again for each view. Called from
     * bindViews after the label views are found, so every view touched here must already be
     * assigned.
     */
    private void applyTypefaces() {
        if (Build.VERSION.SDK_INT >= 26) {
            int level = AssistantCardUtils.getAssistantScale();
            TypefaceUtils.applyBarlowFont(context, trainNumberView, level);
            departureTimeView.setTypeface(TypefaceUtils.getWeightedTypeface(context, 60, AssistantCardUtils.getAssistantScale()));
            arrivalTimeView.setTypeface(TypefaceUtils.getWeightedTypeface(context, 60, AssistantCardUtils.getAssistantScale()));
            departureDateView.setTypeface(TypefaceUtils.getWeightedTypeface(context, 40, AssistantCardUtils.getAssistantScale()));
            runningTimeView.setTypeface(TypefaceUtils.getWeightedTypeface(context, 40, AssistantCardUtils.getAssistantScale()));
            departureStationView.setTypeface(TypefaceUtils.getWeightedTypeface(context, 75, AssistantCardUtils.getAssistantScale()));
            destinationStationView.setTypeface(TypefaceUtils.getWeightedTypeface(context, 75, AssistantCardUtils.getAssistantScale()));
            gateView.setTypeface(TypefaceUtils.getWeightedTypeface(context, 50, AssistantCardUtils.getAssistantScale()));
            seatView.setTypeface(TypefaceUtils.getWeightedTypeface(context, 50, AssistantCardUtils.getAssistantScale()));
            gateLabelView.setTypeface(TypefaceUtils.getWeightedTypeface(context, 40, AssistantCardUtils.getAssistantScale()));
            seatLabelView.setTypeface(TypefaceUtils.getWeightedTypeface(context, 40, AssistantCardUtils.getAssistantScale()));
        }
    }

    /**
     * Left empty; this card writes its ticket data in bindTrainInfo instead.
     */
    @Override
    protected void bindExtraInfo(String eventId, ChinaRailwayBean trainTicket) {
    }

    /**
     * Needs bindViews to have run, because it writes straight into the view fields; a null ticket
     * only logs and returns.
     */
    private void bindTrainInfo(String eventId, View parent, ChinaRailwayBean trainTicket) {
        if (trainTicket == null) {
            Logger.debug(TAG, "initTrainInfo,trainTicket is null,return");
            return;
        }
        Logger.debug(TAG, "initTrainInfo,trainTicket = " + trainTicket);
        trainNumberView.setText(trainTicket.trainNo);
        // Status code "Train_06_00" gets red status text and a red number background. Any other
        // non-empty status gets the normal text colour and a blue background. An empty status
        // hides the status view and leaves the number background as inflated.
        String status = TrainTicketHelper.getDisplayStatus(context, trainTicket);
        if (TextUtils.equals(trainTicket.statusCode, "Train_06_00")) {
            trainStatusView.setText(status);
            trainStatusView.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "travel_abnormal_state_red_color")));
            trainNumberView.setBackgroundResource(ResourceIdUtils.getDrawableId(context, "title_train_red_bg_os4"));
        } else if (!TextUtils.isEmpty(status)) {
            trainStatusView.setText(status);
            trainStatusView.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "travel_font_new_text_color")));
            trainNumberView.setBackgroundResource(ResourceIdUtils.getDrawableId(context, "title_train_blue_bg_os4"));
        } else {
            trainStatusView.setVisibility(View.GONE);
        }
        String departureDateString = TrainBeanUtils.getDifferentTimeZoneText(context, trainTicket);
        departureDateView.setText(departureDateString);
        departureStationView.setText(trainTicket.depStation);
        destinationStationView.setText(trainTicket.arrStation);
        // Both times are formatted for the fixed GMT+08:00 zone, and an empty result is shown as
        // "- -".
        String start = TrainBeanUtils.getTicketDepartureTimeStr(trainTicket, "GMT+08:00");
        String departureTime = TextUtils.isEmpty(start) ? "- -" : start;
        departureTimeView.setText(departureTime);
        String end = TrainBeanUtils.getTrainEndTimeStr(trainTicket, "GMT+08:00");
        String arrivalTime = TextUtils.isEmpty(end) ? "- -" : end;
        arrivalTimeView.setText(arrivalTime);
        // The station picker is always hidden on this card.
        selectStationLayout.setVisibility(View.GONE);
        // A positive day count is shown as a plus sign followed by the count, e.g. 1 gives "+1".
        // In RTL it is built by concatenation, otherwise it is formatted with the default locale,
        // whose digit characters may differ. Zero or less uses INVISIBLE so the slot keeps its
        // space.
        int tripDays = TrainTicketHelper.getTripDays(trainTicket);
        if (tripDays > 0) {
            CharSequence offLsetText;
            if (CommonUtils.isRtl()) {
                offLsetText = "+" + tripDays;
            } else {
                offLsetText = String.format(Locale.getDefault(), "+%d", tripDays);
            }
            offsetTimeView.setText(offLsetText);
            offsetTimeView.setVisibility(View.VISIBLE);
        } else {
            offsetTimeView.setVisibility(View.INVISIBLE);
        }
        // Duration is shown only when both times are non-zero and is computed from arrTime minus
        // depTime. The unit letters are swapped only when the device's raw offset matches
        // Shanghai's. Otherwise the view is made INVISIBLE so the row keeps its layout.
        if (trainTicket.arrTime != 0 && trainTicket.depTime != 0) {
            String duration = TrainBeanUtils.formatDuration(trainTicket.arrTime - trainTicket.depTime);
            if (CalendarUtils.isSameRawOffset(CalendarUtils.getShanghaiTimeZone())) {
                // Replace the "h"/"m" unit letters with localized hour/minute texts
                duration = duration.replace("h", context.getString(ResourceIdUtils.getStringId(context, "hour")));
                duration = duration.replace("m", context.getString(ResourceIdUtils.getStringId(context, "voice_sport_time_minute")));
            }
            runningTimeView.setText(duration);
            runningTimeView.setTypeface(TypefaceUtils.getWeightedTypeface(context, 40, AssistantCardUtils.getAssistantScale()));
            runningTimeView.setVisibility(View.VISIBLE);
        } else {
            runningTimeView.setVisibility(View.INVISIBLE);
        }
        // The seat count comes from parsing the seat number string; more than one seat switches to
        // the weighted two-part layout.
        int seatNum = TrainTicketHelper.getSeatCount(trainTicket.seatNumber);
        if (seatNum > 1) {
            setMultiSeatLayout(trainTicket);
        } else {
            setSingleSeatLayout(trainTicket);
        }
        // At a large assistant font scale, fixed dip sizes and a heavier weight of 70 replace the
        // defaults. Dip sizes do not follow the system font scale, so these texts stay at the
        // given size.
        if (CommonUtils.isFontScaleLarge(AssistantCardUtils.getAssistantScale())) {
            trainNumberView.setTypeface(Typeface.create("sans-serif-extrabold", Typeface.NORMAL));
            trainNumberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            gateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            seatView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            departureTimeView.setTypeface(TypefaceUtils.getWeightedTypeface(context, 70, AssistantCardUtils.getAssistantScale()));
            departureTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f);
            arrivalTimeView.setTypeface(TypefaceUtils.getWeightedTypeface(context, 70, AssistantCardUtils.getAssistantScale()));
            arrivalTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f);
        }
    }

    /**
     * Must run after bindViews, since it reads moreContentView's text and writes descriptions onto
     * three layouts; a null ticket only logs.
     */
    private void setTalkBackContent(ChinaRailwayBean trainTicket) {
        if (null == trainTicket) {
            Logger.debug(TAG, "setTalkBackContent trainTicket is null");
            return;
        }
        // The station suffix is appended unless the name already contains it, so "X" becomes "X"
        // plus the suffix while a name with the suffix is kept as is. Both times are spoken in the
        // Shanghai zone.
        final String stationTxt = context.getString(ResourceIdUtils.getStringId(context, "notranslate_station"));
        String depText = String.format(context.getString(ResourceIdUtils.getStringId(context, "train_card_talkback_departure")),
                CalendarUtils.formatDateTimeMinutes(TrainBeanUtils.getRawDepartureTime(trainTicket), CalendarUtils.getShanghaiTimeZone()),
                trainTicket.depStation.contains(stationTxt) ? trainTicket.depStation : trainTicket.depStation + stationTxt);
        String arrText = String.format(context.getString(ResourceIdUtils.getStringId(context, "train_card_talkback_arrive")),
                CalendarUtils.formatDateTimeMinutes(TrainBeanUtils.getArrivalTimeMillis(trainTicket), CalendarUtils.getShanghaiTimeZone()),
                trainTicket.arrStation.contains(stationTxt) ? trainTicket.arrStation : trainTicket.arrStation + stationTxt);
        // Departure and arrival sentences are joined with ";" into one description for the time
        // row.
        CharSequence talkBack = depText + ";" + arrText;
        stationTimeLayout.setContentDescription(talkBack);
        Logger.debug(TAG, "timeTalkback: " + talkBack);
        // A missing gate is spoken as the gate label followed by the not-available text; otherwise
        // the raw gate fills the format string.
        String gateText;
        if (!TextUtils.isEmpty(trainTicket.gate)) {
            gateText = String.format(context.getString(ResourceIdUtils.getStringId(context, "train_superx_talkback_gate")), trainTicket.gate);
        } else {
            gateText = context.getString(ResourceIdUtils.getStringId(context, "train_gate")) +
                    context.getString(ResourceIdUtils.getStringId(context, "talkback_data_not_get"));
        }
        String seatText;
        // The seat uses formatSeatOrGateInfo before being put into the format string, unlike the
        // gate above.
        if (!TextUtils.isEmpty(trainTicket.seatNumber)) {
            seatText = String.format(context.getString(ResourceIdUtils.getStringId(context, "train_superx_talkback_seat")),
                    TrainTicketHelper.formatSeatOrGateInfo(trainTicket.seatNumber));
        } else {
            seatText = context.getString(ResourceIdUtils.getStringId(context, "train_seat_num")) +
                    context.getString(ResourceIdUtils.getStringId(context, "talkback_data_not_get"));
        }
        String gateAndSeatTalkback = gateText + ";" + seatText;
        Logger.debug(TAG, "gateAndSeatTalkback: " + gateAndSeatTalkback);
        // Gate and seat are read together from the gate layout as "gate;seat".
        gateCheckLayout.setContentDescription(gateAndSeatTalkback);
        // The bottom row reads its visible text followed by the continue-on-inner-screen hint.
        bottomView.setContentDescription(moreContentView.getText() +
                context.getString(ResourceIdUtils.getStringId(context, "talkback_flight_continue_inner_screen")));
    }

    /**
     * Replaces the inflated params so both children are MATCH_PARENT, with weight 3 for
     * seatCheckLayout and 1 for seatNumberLayout. An empty gate shows "- -", otherwise it is
     * formatted; the seat text comes from getSeatNumberDisplay.
     */
    private void setMultiSeatLayout(@NotNull ChinaRailwayBean trainTicket) {
        LinearLayout.LayoutParams gateParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 3);
        seatCheckLayout.setLayoutParams(gateParams);
        LinearLayout.LayoutParams seatParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        seatNumberLayout.setLayoutParams(seatParams);
        String gate = TextUtils.isEmpty(trainTicket.gate) ? "- -" : TrainTicketHelper.formatSeatOrGateInfo(trainTicket.gate);
        Logger.debug(TAG, "gate: " + gate);
        gateView.setText(gate);
        seatView.setText(TrainBeanUtils.getSeatNumberDisplay(trainTicket));
    }

    /**
     * Uses the same gate and seat text as the multi-seat case, but keeps the inflated weights and
     * hides the seat underline.
     */
    private void setSingleSeatLayout(@NotNull ChinaRailwayBean trainTicket) {
        String gate = TextUtils.isEmpty(trainTicket.gate) ? "- -" : TrainTicketHelper.formatSeatOrGateInfo(trainTicket.gate);
        gateView.setText(gate);
        seatView.setText(TrainBeanUtils.getSeatNumberDisplay(trainTicket));
        seatUnderlineView.setVisibility(View.GONE);
    }

    /**
     * Inflated with a null root, so the XML root's layout_ attributes take effect only once a
     * parent adds the view with its own params.
     */
    @Override
    protected View createCardLayout(String eventId) {
        return LayoutInflater.from(context).inflate(
                ResourceIdUtils.getLayoutId(context, "xflip_train_card_optimize_layout"), null);
    }

    /**
     * Relies on createView having set context and cardView. The destination view is forced visible
     * whatever the layout says.
     */
    @Override
    protected void bindViews(ChinaRailwayBean trainTicket) {
        trainNumberView = cardView.findViewById(ResourceIdUtils.getViewId(context, "flip_train_number"));
        departureDateView = cardView.findViewById(ResourceIdUtils.getViewId(context, "train_departure_date_flip"));
        trainStatusView = cardView.findViewById(ResourceIdUtils.getViewId(context, "train_status_flip"));
        progressBarView = cardView.findViewById(ResourceIdUtils.getViewId(context, "train_progress_bar_flip"));
        departureStationView = cardView.findViewById(ResourceIdUtils.getViewId(context, "departure_station_flip"));
        destinationStationView = cardView.findViewById(ResourceIdUtils.getViewId(context, "destination_station_flip"));
        destinationStationView.setVisibility(View.VISIBLE);
        departureTimeView = cardView.findViewById(ResourceIdUtils.getViewId(context, "departure_time_flip"));
        arrivalTimeView = cardView.findViewById(ResourceIdUtils.getViewId(context, "arrival_time_flip"));
        runningTimeView = cardView.findViewById(ResourceIdUtils.getViewId(context, "train_running_time"));
        offsetTimeView = cardView.findViewById(ResourceIdUtils.getViewId(context, "offset_time"));
        stationTimeLayout = cardView.findViewById(ResourceIdUtils.getViewId(context, "train_station_time_layout_flip"));
        selectStationLayout = cardView.findViewById(ResourceIdUtils.getViewId(context, "select_station_layout"));
        gateCheckLayout = cardView.findViewById(ResourceIdUtils.getViewId(context, "flight_check_gate_layout_flip"));
        seatCheckLayout = cardView.findViewById(ResourceIdUtils.getViewId(context, "flip_check_gate_layout"));
        seatNumberLayout = cardView.findViewById(ResourceIdUtils.getViewId(context, "flip_seat_number_layout"));
        gateView = cardView.findViewById(ResourceIdUtils.getViewId(context, "gate_flip"));
        seatView = cardView.findViewById(ResourceIdUtils.getViewId(context, "seat_flip"));
        gateLabelView = cardView.findViewById(ResourceIdUtils.getViewId(context, "gate_label_flip"));
        seatLabelView = cardView.findViewById(ResourceIdUtils.getViewId(context, "seat_label_flip"));
        seatUnderlineView = cardView.findViewById(ResourceIdUtils.getViewId(context, "seat_underline_flip"));
        // Runs before bottomView is looked up; applyTypefaces touches only the views found above.
        applyTypefaces();
        bottomView = cardView.findViewById(ResourceIdUtils.getViewId(context, "bottom_view"));
        moreContentView = cardView.findViewById(ResourceIdUtils.getViewId(context, "more_content_text"));
        // Must follow the bottomView lookup, since the reflective call targets that field.
        applyMoreContentAnim();
        // Opening the full schedule needs an assistant wrapper, its schedule host and a stored
        // ticket.
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug(TAG, "mMoreContentView onclick : ");
                BusinessWrapper businessWrapper = BusinessWrapperFactory.get(BusinessType.ASSISTANT);
                if (businessWrapper == null) {
                    return;
                }
                RailwayScheduleHost scheduleHost = businessWrapper.getCallback2();
                if (scheduleHost == null || TrainFlipCardViewHolder.this.trainTicket == null) {
                    return;
                }
                // This reads the field set in createView, not the parameter. Clicks use the last
                // ticket given to createView, and the click is dropped when there is no wrapper,
                // host or ticket.
                scheduleHost.jumpToScheduleAllActivity(TrainFlipCardViewHolder.this.trainTicket.recognizeId, "TRAIN", "outside");
            }
        });
        // In night mode, the text colours are set one by one. createView then applies the
        // tree-wide night style after this.
        if (NightModeUtils.isNightModeUsed(context)) {
            Logger.debug(TAG, "set night mode");
            departureDateView.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "schedule_card_airport_color")));
            departureStationView.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "lock_screen_train_station_color")));
            destinationStationView.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "lock_screen_train_station_color")));
            departureTimeView.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "white")));
            arrivalTimeView.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "white")));
            gateView.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "white")));
            gateLabelView.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "white_alpha_4")));
            seatView.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "white")));
            seatLabelView.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "white_alpha_4")));
        }
    }

    /**
     * Looks up the public setAnimType(int) on AnimLinearLayout and calls it on bottomView with 4.
     * Any failure, such as the method being absent or bottomView not being that type, is caught
     * and logged, and the row keeps its default behaviour.
     */
    private void applyMoreContentAnim() {
        try {
            int animNone = AnimLinearLayout.ANIM_NONE;
            final Class<?>[] paramBody = {int.class};
            // setAnimType is called reflectively on the bottom view
            final Method method = AnimLinearLayout.class.getMethod(
                    "setAnimType", paramBody);
            method.setAccessible(true);
            method.invoke(bottomView, 4);
        } catch (Exception e) {
            Logger.error(TAG, "invokeMoreContentAnim," + e);
        }
    }

    /**
     * Writes the ticket into the views found by createView and returns parent unchanged, not
     * cardView.
     */
    @Override
    public View createCardView(String eventId, View parent, ChinaRailwayBean trainTicket, boolean needAddfavorite) {
        bindTrainInfo(eventId, parent, trainTicket);
        return parent;
    }

    /**
     * Steps run in a fixed order: context, inflate, store the ticket, find views, night style,
     * TalkBack text, font limits. A null inflation result returns null before the ticket is
     * stored.
     */
    @Override
    public View createView(Context context, String eventId, ChinaRailwayBean trainTicket) {
        this.context = context;
        cardView = createCardLayout(eventId);
        if (cardView == null) {
            Logger.debug(TAG, "createCardView view is null");
            return null;
        }
        this.trainTicket = trainTicket;
        bindViews(trainTicket);
        // The tree-wide night style runs after bindViews' own colour changes, then the progress
        // bar is switched separately.
        NightModeUtils.setNightStyle((ViewGroup) cardView);
        NightModeUtils.setNightMode(progressBarView, 0);
        // TalkBack text is set here, before bindTrainInfo has written any ticket data into the
        // views.
        setTalkBackContent(trainTicket);
        bindAccessibility(cardView);
        return cardView;
    }

    /**
     * The four views are tagged first, then the whole tree gets font level 5, then each tagged
     * view is capped at level 4. It uses the bound fields directly and uses parent only for the
     * tree-wide call.
     */
    public void bindAccessibility(View parent) {
        seatView.setTag(DensityUtils.forbidFontChangeTag);
        departureTimeView.setTag(DensityUtils.forbidFontChangeTag);
        arrivalTimeView.setTag(DensityUtils.forbidFontChangeTag);
        gateView.setTag(DensityUtils.forbidFontChangeTag);
        DensityUtils.setFontSizeLevel((ViewGroup) parent, 5);
        DensityUtils.setFontLevelLimit(seatView.getContext(), seatView, 4);
        DensityUtils.setFontLevelLimit(departureTimeView.getContext(), departureTimeView, 4);
        DensityUtils.setFontLevelLimit(arrivalTimeView.getContext(), arrivalTimeView, 4);
        DensityUtils.setFontLevelLimit(gateView.getContext(), gateView, 4);
    }

    /**
     * Left empty; this card sets its spoken text in setTalkBackContent.
     */
    @Override
    protected void setTalkBackText(String infoTime) {
    }
}
