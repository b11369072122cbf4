/*
 * Fold-style train card that reuses the base view binding, then finds extra views inside
 * nexStationLayout. bindExtraInfo switches the card to that layout and fills stations, times,
 * gate, seat and the trip-day offset, showing "- -" for any empty value. Spoken text is placed on
 * nexStationLayout through setTalkBackText.
 */
package railway.widget;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;

import app.util2.Logger;
import app.util2.ResourceIdUtils;

import util.CommonUtils;
import util.DimensionUtils;
import util.NightModeUtils;
import util.TrainBeanUtils;
import util.TrainTicketHelper;

import java.util.Locale;

public class TrainFoldCardViewHolder extends AbstractTrainCardViewHolder {
    private static final String TAG = "FoldCardViewHolder";

    /**
     * Works only when the view's params are LinearLayout.LayoutParams. A different params type,
     * null params or a null view throws inside the try, which is logged, and the view is left
     * unchanged.
     */
    public static void setLinearTopMargin(View view, int topMargin) {
        try {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.topMargin = topMargin;
            view.setLayoutParams(lp);
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG, "adjustLinearLayoutMarginTop e:", e);
        }
    }

    /**
     * Needs a non-null ticket, since its id is read first, and needs bindViews to have run. It
     * hides the normal and direction layouts, shows the nex layout and converts the 30 dp
     * gate/seat margin to pixels.
     */
    @Override
    protected void bindExtraInfo(String eventId, ChinaRailwayBean trainTicket) {
        Logger.debug(TAG, "bindStationTimeLayout = " + trainTicket.recognizeId);
        normalStationLayout.setVisibility(View.GONE);
        nexStationLayout.setVisibility(View.VISIBLE);
        directionLayout.setVisibility(View.GONE);
        setLinearTopMargin(gateSeatLayout, DimensionUtils.dpToPx(context, 30.0F));
        progressBarNex.setImageResource(ResourceIdUtils.getDrawableId(context, "ic_svg_train_card_progress_icon_new"));
        departureStationNex.setText(TextUtils.isEmpty(trainTicket.depStation) ? "- -" : trainTicket.depStation);
        String start = TrainBeanUtils.getTicketDepartureTimeStr(trainTicket, "GMT+08:00");
        String departureTime = TextUtils.isEmpty(start) ? "- -" : start;
        departureTimeNex.setText(departureTime);
        destinationView.setVisibility(View.VISIBLE);
        destinationView.setText(TextUtils.isEmpty(trainTicket.arrStation) ? "- -" : trainTicket.arrStation);
        // Gate and seat are shown as stored, without the formatting used for the spoken seat text.
        gateTextView.setText(TextUtils.isEmpty(trainTicket.gate) ? "- -" : trainTicket.gate);
        seatTextView.setText(TextUtils.isEmpty(trainTicket.seatNumber) ? "- -" : trainTicket.seatNumber);
        // Arrival is formatted in GMT+08:00 like departure, with "- -" when empty.
        String end = TrainBeanUtils.getTrainEndTimeStr(trainTicket, "GMT+08:00");
        String arrivalTime = TextUtils.isEmpty(end) ? "- -" : end;
        arrivalTimeNex.setText(arrivalTime);
        // Same "+N" rule as the flip card, e.g. 2 gives "+2"; zero or less leaves the slot
        // INVISIBLE.
        int tripDays = TrainTicketHelper.getTripDays(trainTicket);
        if (tripDays > 0) {
            CharSequence offLsetText;
            if (CommonUtils.isRtl()) {
                offLsetText = "+" + tripDays;
            } else {
                offLsetText = String.format(Locale.getDefault(), "+%d", tripDays);
            }
            offsetTimeNex.setText(offLsetText);
            offsetTimeNex.setVisibility(View.VISIBLE);
        } else {
            offsetTimeNex.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected View createCardLayout(String eventId) {
        return LayoutInflater.from(context).inflate(
                ResourceIdUtils.getLayoutId(context, "railway_12306_assistant_card_optimize_layout"), null);
    }

    /**
     * Calls the base binding first because nexStationLayout comes from it; the lookups below
     * search only inside that layout.
     */
    @Override
    protected void bindViews(ChinaRailwayBean trainTicket) {
        super.bindViews(trainTicket);
        departureStationNex = nexStationLayout.findViewById(ResourceIdUtils.getViewId(context, "departure_station"));
        destinationView = nexStationLayout.findViewById(ResourceIdUtils.getViewId(context, "destination"));
        offsetTimeNex = nexStationLayout.findViewById(ResourceIdUtils.getViewId(context, "offset_time"));
        selectStationView = nexStationLayout.findViewById(ResourceIdUtils.getViewId(context, "select_station"));
        directionLayout = nexStationLayout.findViewById(ResourceIdUtils.getViewId(context, "direction_layout"));
        runningTimeNex = nexStationLayout.findViewById(ResourceIdUtils.getViewId(context, "train_running_time"));
        departureDateNex = nexStationLayout.findViewById(ResourceIdUtils.getViewId(context, "tv_train_departure_date"));
        progressBarNex = nexStationLayout.findViewById(ResourceIdUtils.getViewId(context, "train_progress_bar"));
        NightModeUtils.setNightMode(progressBarNex, 0);
    }

    /**
     * Puts the given text on the nex layout, the one bindExtraInfo makes visible.
     */
    @Override
    protected void setTalkBackText(String infoTime) {
        nexStationLayout.setContentDescription(infoTime);
    }
}
