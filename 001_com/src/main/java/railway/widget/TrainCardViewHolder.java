/*
 * Builds and fills a lock-screen train ticket card from a ticket bean. createView stores the
 * context, inflates the card layout, binds every view field in setWidgetView, applies the night
 * style and a font-size level over the whole tree, and then writes the accessibility descriptions.
 * createCardView fills text, colours and seat layout through initTrainInfo, and it reads the same
 * view fields, so setWidgetView must have run before it. The inherited context and cardView, plus
 * the bound view fields, are the state all helpers share. The parsed seat count picks either the
 * single-seat block or the multi-seat block, and the talkback code uses the same rule.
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

import app.util2.Logger;
import app.util2.ResourceIdUtils;

import util.CalendarUtils2;
import util.CommonUtils2;
import util.DensityUtils2;
import util.DimensionUtils;
import util.NightModeUtils2;
import util.TrainBeanUtils;
import util.TrainTicketHelper;
import util.TypefaceUtils2;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps one reference per card view as a field. The fields are filled once per inflated card in
 * setWidgetView and then written by the fill and talkback methods.
 */
public class TrainCardViewHolder extends AbstractTrainCardViewHolder {

    private static final String TAG = "LockscreenCardViewHolder";

    /**
     * Header container. setTalkBackContent gives it a spoken description made of the departure
     * time and the train number.
     */
    private RelativeLayout trainNumberDateInfo;
    private TextView trainNumberText2;
    private TextView departureDateText;
    private TextView statusText2;

    /**
     * Station and time container. It gets the spoken departure and arrival sentence built in
     * setTalkBackContent.
     */
    private RelativeLayout stationTimeInfo;
    private TextView departureStationText;
    private TextView arrivalStationText;
    private TextView departureTimeText;
    private TextView arrivalTimeText;

    private TextView runningTimeText;
    private TextView offsetTimeText;

    /**
     * Gets a 77dp top margin when the ticket has more than three seats, to make room for the
     * taller gate-and-seat block.
     */
    private ImageView progressBarImage;

    /**
     * Gate-and-seat block. It is set to 163dp tall for more than three seats, gets its own
     * background colour in night mode, and receives the combined gate and seat description.
     */
    private LinearLayout gateAndSeatInfo;

    /**
     * Single-seat block, shown when the seat count is 0 or 1. After initTrainInfo, exactly one of
     * this block and multiSeatLayout2 is visible.
     */
    private LinearLayout singleSeatLayout2;
    private TextView singleGateText;
    private TextView singleSeatText;
    private TextView gateLabel;
    private TextView seatLabel;
    private View seatUnderline2;

    private LinearLayout multiSeatLayout2;
    private TextView multiGateText;
    private TextView multiSeatText;
    private TextView multiGateLabel;
    private TextView multiSeatLabel;

    private LinearLayout dataSourceLayout2;
    private TextView dataSourceText;

    private ImageView companyIconView;
    private ChinaRailwayBean trainTicket;

    /**
     * Fills the bound views from the ticket. A null ticket returns before any view is touched, so
     * the inflated layout defaults stay on screen.
     */
    private void initTrainInfo(ChinaRailwayBean trainTicket) {
        if (trainTicket == null) {
            Logger.debug(TAG, "initTrainInfo,trainTicket is null,return");
            return;
        }
        Logger.debug(TAG, "initTrainInfo,trainTicket = " + trainTicket);
        trainNumberText2.setText(trainTicket.trainNo);

        // The branch checks the raw statusCode field, while the data-source text below uses
        // TrainTicketHelper.resolveStatusCode. Code "Train_06_00" gets the red colour and red
        // background even when displayStatus is empty. Any other non-empty status gets the normal
        // text colour and the blue background.
        String displayStatus = TrainTicketHelper.getDisplayStatus(context, trainTicket);
        if (TextUtils.equals(trainTicket.statusCode, "Train_06_00")) {
            statusText2.setText(displayStatus);
            statusText2.setTextColor(context.getColor(ResourceIdUtils.getColorId(context,
                    "travel_abnormal_state_red_color")));
            trainNumberText2.setBackgroundResource(
                    ResourceIdUtils.getDrawableId(context, "title_train_red_bg_os4"));
        } else if (!TextUtils.isEmpty(displayStatus)) {
            statusText2.setText(displayStatus);
            statusText2.setTextColor(context.getColor(ResourceIdUtils.getColorId(context,
                    "travel_font_new_text_color")));
            trainNumberText2.setBackgroundResource(
                    ResourceIdUtils.getDrawableId(context, "title_train_blue_bg_os4"));
        } else {
            // With no status text, the status view is removed and the train number keeps the
            // background from the layout.
            statusText2.setVisibility(View.GONE);
        }
        departureDateText.setText(TrainBeanUtils.getDifferentTimeZoneText(context, trainTicket));

        departureStationText.setText(trainTicket.depStation);

        // Both times are formatted in the fixed GMT+08:00 zone. An empty result shows the "- -"
        // placeholder instead of a blank.
        String departTimeStr = TrainBeanUtils.getTicketDepartureTimeStr(trainTicket, "GMT+08:00");
        departureTimeText.setText(TextUtils.isEmpty(departTimeStr) ? "- -" : departTimeStr);
        String arriveTimeStr = TrainBeanUtils.getTrainEndTimeStr(trainTicket, "GMT+08:00");
        arrivalTimeText.setText(TextUtils.isEmpty(arriveTimeStr) ? "- -" : arriveTimeStr);
        arrivalStationText.setText(trainTicket.arrStation);
        arrivalTimeText.setText(TextUtils.isEmpty(arriveTimeStr) ? "- -" : arriveTimeStr);

        // Example: a trip that ends one day later gives offsetDays = 1 and shows "+1". In RTL the
        // number is joined as plain text, and otherwise String.format uses the default locale's
        // digits. INVISIBLE, not GONE, keeps the view's space so the time row does not shift.
        int offsetDays = TrainTicketHelper.getTripDays(trainTicket);
        if (offsetDays > 0) {
            String tmp = CommonUtils2.isRtl() ? "+" + offsetDays : String.format(Locale.getDefault(), "+%d",
                    offsetDays);
            offsetTimeText.setText(tmp);
            offsetTimeText.setVisibility(View.VISIBLE);
        } else {
            offsetTimeText.setVisibility(View.INVISIBLE);
        }

        // The running-time view is hidden on every ticket.
        runningTimeText.setVisibility(View.GONE);

        // The data-source row is always shown. Its text depends only on whether the resolved code
        // is "Train_06_00" or "Train_07_00"; any other code gets the general hint string.
        dataSourceLayout2.setVisibility(View.VISIBLE);
        String code = TrainTicketHelper.resolveStatusCode(trainTicket);
        if (TextUtils.equals(code, "Train_06_00")
                || TextUtils.equals(code, "Train_07_00")) {
            dataSourceText.setText(context.getString(ResourceIdUtils.getStringId(context,
                    "train_12306_data_tips_in_delay_status")));
        } else {
            dataSourceText.setText(context.getString(ResourceIdUtils.getStringId(context,
                    "railway12306_new_card_hint")));
        }

        // Example: a seat string that counts as 2 seats takes the multi-seat path, and 0 or 1
        // takes the single path. setTalkBackContent repeats this count on the same field, so the
        // described block matches the visible one.
        int seatNum = TrainTicketHelper.getSeatCount(trainTicket.seatNumber);
        if (seatNum > 1) {
            setMultiSeatLayout(trainTicket, seatNum);

        } else {
            setSingleSeatLayout(trainTicket);
        }
        // At a large font scale these sizes are set in dip, so they no longer grow with the user's
        // font scale. This also replaces the typefaces applyTypefaces set earlier on the train
        // number and both time views.
        if (CommonUtils2.isFontScaleLarge(AppContext.getFontScale())) {
            trainNumberText2.setTypeface(Typeface.create("sans-serif-extrabold",
                    Typeface.NORMAL));
            trainNumberText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            singleGateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            singleSeatText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            multiGateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            multiSeatText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            departureTimeText.setTypeface(TypefaceUtils2.getWeightedTypeface(context, 70,
                    AppContext.getFontScale()));
            departureTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28f);
            arrivalTimeText.setTypeface(TypefaceUtils2.getWeightedTypeface(context, 70,
                    AppContext.getFontScale()));
            arrivalTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28f);
        }
        // In night mode the colours are set view by view through resource names. Gate and seat
        // values get white, and their labels share the station colour.
        if (NightModeUtils2.isNightModeUsed(context)) {
            departureDateText.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "schedule_card_airport_color")));

            departureStationText.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "lock_screen_train_station_color")));
            arrivalStationText.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "lock_screen_train_station_color")));

            departureTimeText.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "white")));
            arrivalTimeText.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "white")));

            singleGateText.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "white")));
            gateLabel.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "lock_screen_train_station_color")));
            singleSeatText.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "white")));
            seatLabel.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "lock_screen_train_station_color")));
            multiGateText.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "white")));
            multiGateLabel.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "lock_screen_train_station_color")));
            multiSeatText.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "white")));
            multiSeatLabel.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "lock_screen_train_station_color")));
            dataSourceText.setTextColor(context.getColor(ResourceIdUtils.getColorId(context,
                    "lock_screen_flight_source_color")));

            gateAndSeatInfo.setBackgroundColor(
                    context.getColor(ResourceIdUtils.getColorId(context,
                            "lock_screen_flight_info_are_color")));
        }
    }

    /**
     * Example: with 4 seats the progress bar moves to a 77dp top margin and the gate-and-seat
     * block grows to 163dp. With 2 or 3 seats both keep their layout sizes and only the blocks
     * switch.
     */
    private void setMultiSeatLayout(@NotNull ChinaRailwayBean trainTicket, int seatNum) {
        if (seatNum > 3) {
            Logger.info(TAG, "setMultiSeatLayout,seatCount = " + seatNum);
            adjustViewMarginTop(progressBarImage, DimensionUtils.dpToPx(context, 77f));
            adjustViewHeight(gateAndSeatInfo, DimensionUtils.dpToPx(context, 163f));
        }
        singleSeatLayout2.setVisibility(View.GONE);
        multiSeatLayout2.setVisibility(View.VISIBLE);
        // An empty gate shows "- -". Otherwise the gate is formatted by the same helper used for
        // seats.
        String gate = TextUtils.isEmpty(trainTicket.gate) ? "- -" :
                TrainTicketHelper.formatSeatOrGateInfo(trainTicket.gate);
        multiGateText.setText(gate);
        multiSeatText.setText(TrainBeanUtils.getSeatNumberDisplay(trainTicket));
    }

    /**
     * Sets the fonts for the bound text views, so it must run after every field is assigned. The
     * weighted and variable typefaces are applied only on API 26 and above; older devices get only
     * the Barlow and Bebas fonts. Weights used: 75 for the date and stations, 70 for the gate and
     * seat values, 55 for the labels, and 65 for the data source.
     */
    private void applyTypefaces() {
        TypefaceUtils2.applyBarlowFont(context, trainNumberText2, AppContext.getFontScale());
        TypefaceUtils2.applyBebasFont(context, departureTimeText, AppContext.getFontScale());
        TypefaceUtils2.applyBebasFont(context, arrivalTimeText, AppContext.getFontScale());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            departureDateText.setTypeface(
                    TypefaceUtils2.getWeightedTypeface(context, 75, AppContext.getFontScale()));
            departureStationText.setTypeface(
                    TypefaceUtils2.getWeightedTypeface(context, 75, AppContext.getFontScale()));
            arrivalStationText.setTypeface(
                    TypefaceUtils2.getWeightedTypeface(context, 75, AppContext.getFontScale()));
            singleGateText.setTypeface(
                    TypefaceUtils2.getVariableTypeface(context, 70, 1,
                            AppContext.getFontScale()));
            singleSeatText.setTypeface(
                    TypefaceUtils2.getVariableTypeface(context, 70, 1,
                            AppContext.getFontScale()));
            gateLabel.setTypeface(
                    TypefaceUtils2.getWeightedTypeface(context, 55, AppContext.getFontScale()));
            seatLabel.setTypeface(
                    TypefaceUtils2.getWeightedTypeface(context, 55, AppContext.getFontScale()));
            multiGateText.setTypeface(
                    TypefaceUtils2.getVariableTypeface(context, 70, 1,
                            AppContext.getFontScale()));
            multiSeatText.setTypeface(
                    TypefaceUtils2.getVariableTypeface(context, 70, 1,
                            AppContext.getFontScale()));
            multiGateLabel.setTypeface(
                    TypefaceUtils2.getWeightedTypeface(context, 55, AppContext.getFontScale()));
            multiSeatLabel.setTypeface(
                    TypefaceUtils2.getWeightedTypeface(context, 55, AppContext.getFontScale()));
            dataSourceText.setTypeface(TypefaceUtils2.getWeightedTypeface(context, 65,
                    AppContext.getFontScale()));
        }
    }

    /**
     * Builds three spoken descriptions: the header (time;train number), the stations, and the gate
     * and seat. Times are formatted in the Shanghai zone, to the minute.
     */
    private void setTalkBackContent(ChinaRailwayBean trainTicket) {
        if (trainTicket == null) {
            Logger.warn(TAG, "setTalkBackContent,trainTicket is null,return");
            return;
        }
        String departTimeText = CalendarUtils2.formatDateTimeMinutes(TrainBeanUtils.getRawDepartureTime(trainTicket),
                CalendarUtils2.getShanghaiTimeZone());
        trainNumberDateInfo.setContentDescription(departTimeText + ";" + trainTicket.trainNo);

        // The notranslate_station string is added to a station name only if the name does not
        // already contain it, so it never appears twice.
        String notranslateStation = context.getString(ResourceIdUtils.getStringId(context,
                "notranslate_station"));
        String gateAndSeatTalkback = String.format(
                context.getString(ResourceIdUtils.getStringId(context,
                        "train_card_talkback_departure")),
                departTimeText,
                trainTicket.depStation.contains(notranslateStation)
                        ? trainTicket.depStation : trainTicket.depStation + notranslateStation);
        gateAndSeatTalkback += ";" + String.format(
                context.getString(ResourceIdUtils.getStringId(context,
                        "train_card_talkback_arrive")),
                CalendarUtils2.formatDateTimeMinutes(TrainBeanUtils.getArrivalTimeMillis(trainTicket),
                        CalendarUtils2.getShanghaiTimeZone()),
                trainTicket.arrStation.contains(notranslateStation)
                        ? trainTicket.arrStation : trainTicket.arrStation + notranslateStation);
        stationTimeInfo.setContentDescription(gateAndSeatTalkback);
        Logger.debug(TAG, "timeTalkback: " + gateAndSeatTalkback);

        // A present gate goes into the gate template as it is. A missing gate becomes the gate
        // label followed by the not-available text. The seat below follows the same pattern,
        // except that a present seat is passed through formatSeatOrGateInfo first.
        String gateString;
        if (!TextUtils.isEmpty(trainTicket.gate)) {
            gateString = String.format(
                    context.getString(ResourceIdUtils.getStringId(context, "train_superx_talkback_gate")),
                    trainTicket.gate);
        } else {
            gateString = context.getString(ResourceIdUtils.getStringId(context, "train_gate")) +
                    context.getString(ResourceIdUtils.getStringId(context, "talkback_data_not_get"));
        }
        String seatString;
        if (!TextUtils.isEmpty(trainTicket.seatNumber)) {
            seatString = String.format(
                    context.getString(ResourceIdUtils.getStringId(context, "train_superx_talkback_seat")),
                    TrainTicketHelper.formatSeatOrGateInfo(trainTicket.seatNumber));
        } else {
            seatString = context.getString(ResourceIdUtils.getStringId(context, "train_seat_num")) +
                    context.getString(ResourceIdUtils.getStringId(context, "talkback_data_not_get"));
        }
        // This reuses the variable; the station sentence is already stored on stationTimeInfo, so
        // overwriting it here changes nothing already set. Gate and seat are joined with "-".
        gateAndSeatTalkback = gateString + "-" + seatString;
        Logger.debug(TAG, "gateAndSeatTalkback: " + gateAndSeatTalkback);
        gateAndSeatInfo.setContentDescription(gateAndSeatTalkback);
        // The description goes to the gate-and-seat container and also to whichever seat block is
        // visible, using the same count rule as initTrainInfo.
        if (TrainTicketHelper.getSeatCount(trainTicket.seatNumber) > 1) {
            multiSeatLayout2.setContentDescription(gateAndSeatTalkback);
        } else {
            singleSeatLayout2.setContentDescription(gateAndSeatTalkback);
        }
    }

    /**
     * Shows the single-seat block and hides the multi-seat one. The gate gets the "- -"
     * placeholder when empty.
     */
    private void setSingleSeatLayout(@NotNull ChinaRailwayBean trainTicket) {
        singleSeatLayout2.setVisibility(View.VISIBLE);
        multiSeatLayout2.setVisibility(View.GONE);
        String gate = TextUtils.isEmpty(trainTicket.gate)
                ? "- -"
                : TrainTicketHelper.formatSeatOrGateInfo(trainTicket.gate);
        singleGateText.setText(gate);

        singleSeatText.setText(TrainBeanUtils.getSeatNumberDisplay(trainTicket));
        // An empty seat number hides the underline with INVISIBLE, which keeps its space so the
        // row keeps its width.
        int visibility = TextUtils.isEmpty(trainTicket.seatNumber) ? View.INVISIBLE : View.VISIBLE;
        seatUnderline2.setVisibility(visibility);
    }

    /**
     * Works only when the view's layout params are RelativeLayout.LayoutParams. Any other params
     * type, or a null view, raises an exception that is caught and logged, and the view keeps its
     * old height.
     */
    private void adjustViewHeight(View view, int newHeight) {
        try {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.height = newHeight;
            view.setLayoutParams(lp);
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG, "adjustViewHeight e:", e);
        }
    }

    /**
     * Same cast and catch as adjustViewHeight. On failure the top margin is left as it was.
     */
    private void adjustViewMarginTop(View view, int newMarginTop) {
        try {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.topMargin = newMarginTop;
            view.setLayoutParams(lp);
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG, "adjustViewMarginTop e:", e);
        }
    }

    /**
     * Ignores type and isDeletable. It fills the fields createView bound and returns the given
     * view unchanged, not cardView.
     */
    @Override
    public View createCardView(String type, View view, ChinaRailwayBean trainTicket, boolean isDeletable) {
        initTrainInfo(trainTicket);
        return view;
    }

    @Override
    public View createView(Context context, String type, ChinaRailwayBean trainTicket) {
        // Context must be assigned first: createCardLayout inflates with it and setWidgetView resolves
        // every view id through it.
        this.context = context;
        // If the layout fails to inflate, the method returns null before the ticket is stored or
        // any view is bound.
        cardView = createCardLayout(type);
        if (cardView == null) {
            Logger.debug(TAG, "createCardView view is null");
            return null;
        }
        // Stored on the holder here. Within this class, nothing else reads it.
        this.trainTicket = trainTicket;
        // Views are bound before setTalkBackContent, which writes content descriptions into the
        // fields setWidgetView fills.
        setWidgetView(trainTicket);
        // Applies the night style to the whole inflated tree. It runs before the font-size pass
        // noted below.
        NightModeUtils2.setNightStyle((ViewGroup) cardView);
        // Applied after the night style, and after the time views were tagged in setWidgetView.
        DensityUtils2.setFontSizeLevel((ViewGroup) cardView, 5);
        setTalkBackContent(trainTicket);
        return cardView;
    }

    @Override
    protected void bindExtraInfo(String type, ChinaRailwayBean trainTicket) {

    }

    @Override
    protected void setTalkBackText(String talkBackText) {

    }

    /**
     * Looks up the layout id by name at runtime. Inflating with a null root means the root view's
     * own layout_ attributes from XML are not applied.
     */
    @Override
    protected View createCardLayout(String type) {
        return LayoutInflater.from(context).inflate(
                ResourceIdUtils.getLayoutId(context, "train_12306_card_lockscreen_optimize_layout"),
                null);
    }

    /**
     * Requires cardView to be set already. Each id is looked up by name, and each cast must match
     * the view type in the layout, or a ClassCastException is thrown.
     */
    @Override
    protected void setWidgetView(ChinaRailwayBean trainTicket) {
        trainNumberDateInfo = (RelativeLayout) cardView.findViewById(
                ResourceIdUtils.getViewId(context, "train_number_date_info"));
        trainNumberText2 =
                (TextView) cardView.findViewById(ResourceIdUtils.getViewId(context, "train_number_ls"));
        departureDateText = (TextView) cardView.findViewById(
                ResourceIdUtils.getViewId(context, "train_departure_date_ls"));
        statusText2 =
                (TextView) cardView.findViewById(ResourceIdUtils.getViewId(context, "train_status_ls"));

        stationTimeInfo = (RelativeLayout) cardView.findViewById(
                ResourceIdUtils.getViewId(context, "train_station_time_info"));
        departureStationText = (TextView) cardView.findViewById(
                ResourceIdUtils.getViewId(context, "departure_station_ls"));
        arrivalStationText = (TextView) cardView.findViewById(
                ResourceIdUtils.getViewId(context, "destination_station_ls"));
        departureTimeText = (TextView) cardView.findViewById(
                ResourceIdUtils.getViewId(context, "departure_time_ls"));
        arrivalTimeText =
                (TextView) cardView.findViewById(ResourceIdUtils.getViewId(context, "arrival_time_ls"));

        runningTimeText = (TextView) cardView.findViewById(
                ResourceIdUtils.getViewId(context, "train_running_time"));
        offsetTimeText =
                (TextView) cardView.findViewById(ResourceIdUtils.getViewId(context, "offset_time"));

        progressBarImage = (ImageView) cardView.findViewById(
                ResourceIdUtils.getViewId(context, "iv_train_progress_bar"));

        gateAndSeatInfo = (LinearLayout) cardView.findViewById(
                ResourceIdUtils.getViewId(context, "train_gate_and_seat_info"));

        singleSeatLayout2 = (LinearLayout) cardView.findViewById(
                ResourceIdUtils.getViewId(context, "train_single_seat_ls_layout"));
        singleGateText = (TextView) cardView.findViewById(
                ResourceIdUtils.getViewId(context, "single_gate_ls"));
        singleSeatText =
                (TextView) cardView.findViewById(ResourceIdUtils.getViewId(context, "single_seat_ls"));
        gateLabel = (TextView) cardView.findViewById(
                ResourceIdUtils.getViewId(context, "gate_label"));
        seatLabel = (TextView) cardView.findViewById(
                ResourceIdUtils.getViewId(context, "seat_label"));
        seatUnderline2 = cardView.findViewById(
                ResourceIdUtils.getViewId(context, "seat_underline"));

        multiSeatLayout2 = (LinearLayout) cardView.findViewById(
                ResourceIdUtils.getViewId(context, "train_multi_seat_ls_layout"));
        multiGateText =
                (TextView) cardView.findViewById(ResourceIdUtils.getViewId(context, "multi_gate_ls"));
        multiSeatText =
                (TextView) cardView.findViewById(ResourceIdUtils.getViewId(context, "multi_seat_ls"));
        multiGateLabel = (TextView) cardView.findViewById(
                ResourceIdUtils.getViewId(context, "multi_gate_label"));
        multiSeatLabel = (TextView) cardView.findViewById(
                ResourceIdUtils.getViewId(context, "multi_seat_label"));

        dataSourceLayout2 = (LinearLayout) cardView.findViewById(
                ResourceIdUtils.getViewId(context, "train_data_source_ls_layout"));
        dataSourceText =
                (TextView) cardView.findViewById(ResourceIdUtils.getViewId(context, "train_data_source_ls"));

        companyIconView = (ImageView) cardView.findViewById(
                ResourceIdUtils.getViewId(context, "train_company_icon_ls"));

        // Called only after the last field is bound, because applyTypefaces dereferences nearly
        // every text field.
        applyTypefaces();
        // Both time views are tagged here, after applyTypefaces, because createView calls
        // DensityUtils2.setFontSizeLevel right after setWidgetView; the tag has to be in place before
        // that pass walks the card.
        departureTimeText.setTag(DensityUtils2.forbidFontChangeTag);
        arrivalTimeText.setTag(DensityUtils2.forbidFontChangeTag);
    }

}
