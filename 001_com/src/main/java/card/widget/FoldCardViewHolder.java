/*
 * Fills a train card's next-day station block from a train bean. inflateCardView picks one of two
 * layouts by the base class's uiVersion. findViews runs the base lookup and then binds this
 * block's views inside nextDayStationLayout. setupCardContent writes stations, times, the day
 * offset and the running time. applyVersionStyle overrides text sizes, typefaces and colors when
 * the style version is supported. findViews must run before the other two methods, because they
 * use the fields it assigns, and uiVersion also decides the progress icon, which extra views are
 * bound and whether running time shows.
 */
package card.widget;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;

import java.util.Locale;

import app.logging.LogUtils2;
import app.logging.ResourceUtils;
import app.trainticket.CalendarUtils2;
import app.trainticket.CommonUtils2;
import util.DimensionUtils;
import app.trainticket.FontSizeUtils;
import app.trainticket.NightModeUtils2;
import app.trainticket.TrainBeanUtils;
import app.trainticket.TrainTicketHelper;
import app.trainticket.TypefaceUtils2;

/**
 * assistant train card view holder.
 */
public class FoldCardViewHolder extends AbstractCardViewHolder {
    /**
     * Only acts when TrainTicketHelper.isVersionSupported accepts the version, so otherwise the
     * layout's own styling stays. Station names use sp units, so they follow the user's font
     * scale, and limitFontSize then caps them at level 5. The two next-day times use dip units,
     * which ignore font scale.
     */
    @Override
    public void applyVersionStyle(int styleVersion) {
        if (TrainTicketHelper.isVersionSupported(styleVersion)) {
            // This scale is read once for the first five typefaces; the last two calls fetch
            // AssistantCardUtils2.getCardScale() again.
            float scale = AssistantCardUtils2.getCardScale();
            this.departureStationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
            this.arrivalStationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
            this.departureTimeNextText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            this.arrivalTimeNextText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            FontSizeUtils.limitFontSize(this.context, this.departureStationText, 5);
            FontSizeUtils.limitFontSize(this.context, this.arrivalStationText, 5);
            // The number passed to createTypeface differs per role: 70 for station names, 60 for
            // status and times, 50 for the extra info and the departure date.
            AbstractCardViewHolder.statusText.setTypeface(TypefaceUtils2
                    .createTypeface(this.context, 60, scale));
            this.departureStationText.setTypeface(TypefaceUtils2
                    .createTypeface(this.context, 70, scale));
            this.arrivalStationText.setTypeface(TypefaceUtils2
                    .createTypeface(this.context, 70, scale));
            this.departureTimeNextText.setTypeface(TypefaceUtils2
                    .createTypeface(this.context, 60, scale));
            this.arrivalTimeNextText.setTypeface(TypefaceUtils2
                    .createTypeface(this.context,60, scale));
            AbstractCardViewHolder.extraInfoText.setTypeface(TypefaceUtils2
                    .createTypeface(this.context, 50, AssistantCardUtils2.getCardScale()));
            this.departureDateText.setTypeface(TypefaceUtils2
                    .createTypeface(this.context, 50, AssistantCardUtils2.getCardScale()));
            // Each color is resolved by resource name through ResourceUtils, then turned into a
            // color value by the context.
            AbstractCardViewHolder.statusText.setTextColor(this.context.getColor(ResourceUtils
                    .getColorId(this.context, "travel_font_new_text_color")));
            this.extraText.setTextColor(this.context.getColor(ResourceUtils
                    .getColorId(this.context, "travel_font_new_text_color")));
            this.departureStationText.setTextColor(this.context.getColor(ResourceUtils
                    .getColorId(this.context, "train_time_color")));
            this.arrivalStationText.setTextColor(this.context.getColor(ResourceUtils
                    .getColorId(this.context, "train_time_color")));
            this.departureTimeNextText.setTextColor(this.context.getColor(ResourceUtils
                    .getColorId(this.context, "travel_font_new_text_color")));
            this.arrivalTimeNextText.setTextColor(this.context.getColor(ResourceUtils
                    .getColorId(this.context, "travel_font_new_text_color")));
        }
    }

    /**
     * Switches the card to the next-day station block, then fills it field by field, using "- -"
     * as the placeholder for any missing text.
     */
    @Override
    protected void setupCardContent(String eventId, CrgecentTrainBean trainInfo) {
        LogUtils2.debug("FoldCardViewHolder", "bindStationTimeLayout = "
                + trainInfo.recognizeId);
        // Hides the normal station row and the extra layout, and shows the next-day block. It also
        // pushes the gate/seat block 30dp down, converted to pixels for the current density.
        normalStationLayout.setVisibility(View.GONE);
        nextDayStationLayout.setVisibility(View.VISIBLE);
        AbstractCardViewHolder.extraLayout.setVisibility(View.GONE);
        adjustLinearLayoutMarginTop(AbstractCardViewHolder.gateSeatInfoLayout,
                DimensionUtils.dpToPx(this.context, 30.0f));
        // uiVersion 0 gets the older progress icon; every other version gets the new one.
        if (0 == super.uiVersion) {
            AbstractCardViewHolder.progressBar
                    .setImageResource(ResourceUtils.getDrawableId(this.context,
                            "ic_svg_train_card_progress_nex_icon"));
        } else {
            AbstractCardViewHolder.progressBar
                    .setImageResource(ResourceUtils.getDrawableId(this.context,
                            "ic_svg_train_card_progress_icon_new"));
        }
        // TextUtils.isEmpty treats both null and "" as missing, so either shows "- -".
        this.departureStationText.setText(TextUtils
                .isEmpty(trainInfo.departureStationName)
                ? "- -"
                : trainInfo.departureStationName);
        // Times are formatted for the fixed GMT+08:00 zone, not the device zone.
        String departureTime = TrainBeanUtils
                .getTicketDepartureTime(trainInfo, "GMT+08:00");
        this.departureTimeNextText
                .setText(TextUtils.isEmpty(departureTime)
                        ? "- -"
                        : departureTime);
        this.arrivalStationText.setVisibility(View.VISIBLE);
        this.arrivalStationText.setText(TextUtils
                .isEmpty(trainInfo.arrivalStationName)
                ? "- -"
                : trainInfo.arrivalStationName);
        String arrivalTime = TrainBeanUtils.getTrainEndTimeStr(trainInfo, "GMT+08:00");
        this.arrivalTimeNextText
                .setText(!TextUtils.isEmpty(arrivalTime)
                        ? arrivalTime
                        : "- -");
        // For a positive offset, a train arriving one day later shows "+1". For 0 or a negative
        // value the view becomes INVISIBLE, so it keeps its space and the row does not shift.
        int offsetDays = TrainTicketHelper.getOffsetDays(trainInfo);
        if (offsetDays > 0) {
            String offsetDaysString;
            // In RTL layouts the text is built by plain concatenation, so the digits stay ASCII.
            // Elsewhere, String.format with the default locale may render locale-specific digits.
            if (CommonUtils2.isRtlLayout()) {
                offsetDaysString = "+" + offsetDays;
            } else {
                offsetDaysString = String
                        .format(Locale.getDefault(), "+%d", offsetDays);
            }
            this.extraText.setText(offsetDaysString);
            this.extraText.setVisibility(View.VISIBLE);
        } else {
            this.extraText.setVisibility(View.INVISIBLE);
        }
        // uiVersion 0 removes the running-time view from the layout entirely.
        if (0 == super.uiVersion) {
            AbstractCardViewHolder.extraInfoText.setVisibility(View.GONE);
        } else {
            // A zero timestamp at either end is treated as missing; INVISIBLE keeps the view's
            // space.
            if ((trainInfo.arrivalTime) == 0 || (trainInfo.departureTime) == 0) {
                AbstractCardViewHolder.extraInfoText.setVisibility(View.INVISIBLE);
            } else {
                // The duration is arrival minus departure in milliseconds. For example, 08:00 to
                // 10:30 gives 9,000,000 ms before conversion.
                long duration = (trainInfo.arrivalTime) - (trainInfo.departureTime);
                String runningTime = TrainBeanUtils.convertTimeMillisToHourAndMins(duration);
                // Only when the device's offset matches Shanghai's are the "h" and "m" letters in
                // the converted string swapped for localized hour and minute words. String.replace
                // swaps every occurrence.
                if (CalendarUtils2
                        .isSameTimeZoneOffset(CalendarUtils2.getShanghaiTimeZone())) {
                    runningTime = runningTime
                            .replace("h", this.context
                                    .getString(ResourceUtils.getStringId(this.context, "hour")))
                            .replace("m", this.context
                                    .getString(ResourceUtils.getStringId(this.context, "voice_sport_time_minute")));
                }
                AbstractCardViewHolder.extraInfoText.setText(runningTime);
                AbstractCardViewHolder.extraInfoText.setTypeface(
                        TypefaceUtils2.createTypeface(this.context, 40,
                                AssistantCardUtils2.getCardScale()));
                AbstractCardViewHolder.extraInfoText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inflating with a null parent means the root's layout_* attributes are not applied until the
     * view is attached somewhere.
     */
    @Override
    protected View inflateCardView(String eventId) {
        if (0 == uiVersion) {
            return LayoutInflater.from(this.context).inflate(ResourceUtils
                    .getLayoutId(this.context, "railway_assistant_card_layout"), null);
        } else {
            return LayoutInflater.from(this.context).inflate(ResourceUtils
                    .getLayoutId(this.context, "railway_assistant_card_optimize_layout"), null);
        }
    }

    /**
     * The time announcement is attached to the whole next-day block, so TalkBack reads it as one
     * unit.
     */
    @Override
    protected void setTimeTalkback(String timeTalkback) {
        this.nextDayStationLayout.setContentDescription(timeTalkback);
    }

    /**
     * super.findViews runs first because nextDayStationLayout and the shared views come from it.
     * Every lookup below is scoped to that block, so ids resolve only inside it.
     */
    @Override
    protected void findViews(CrgecentTrainBean trainInfo) {
        super.findViews(trainInfo);
        this.departureStationText = this.nextDayStationLayout.findViewById(ResourceUtils.getViewId(this.context, "departure_station"));
        this.arrivalStationText = this.nextDayStationLayout.findViewById(ResourceUtils.getViewId(this.context, "destination"));
        this.extraText = this.nextDayStationLayout.findViewById(ResourceUtils.getViewId(this.context, "offset_time"));
        this.extraInfoText = this.nextDayStationLayout.findViewById(ResourceUtils.getViewId(this.context, "train_running_time"));
        this.trainDateText = this.nextDayStationLayout.findViewById(ResourceUtils.getViewId(this.context, "select_station"));
        extraLayout = this.nextDayStationLayout.findViewById(ResourceUtils.getViewId(this.context, "direction_layout"));
        // Only uiVersion 1 and above bind the departure date and the progress bar from this block;
        // version 0 keeps whatever the base lookup set.
        if (super.uiVersion >= 1) {
            this.departureDateText = this.nextDayStationLayout
                    .findViewById(ResourceUtils.getViewId(this.context, "tv_train_departure_date"));
            progressBar = this.nextDayStationLayout.findViewById(ResourceUtils
                    .getViewId(this.context, "train_progress_bar"));
            NightModeUtils2.applyNightMode(progressBar, 0);
        }
    }

    /**
     * 修改LinearLayout中View的marginTop值
     * @param fieldView 要修改的view
     * @param value 修改的marginTop值
     */
    public static void adjustLinearLayoutMarginTop(View fieldView, int value) {
        // Casting requires the view's parent to be a LinearLayout. A ClassCastException, or a null
        // view or params, is caught and logged, and the margin stays unchanged.
        try {
            LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) fieldView.getLayoutParams();
            para.topMargin = value;
            fieldView.setLayoutParams(para);
        } catch (Exception exception) {
            LogUtils2.error("FoldCardViewHolder", "adjustLinearLayoutMarginTop e:",
                    exception);
        }
    }
}
