/*
 * Fills a compact train card from a CrgecentTrainBean. It chooses one of two layouts by uiVersion,
 * binds the text views inside the normal station section, and writes stations, times, the day
 * offset and the running time into them. findViews must run before setupCardContent or
 * applyVersionStyle, because both use the text fields it assigns. uiVersion, context and the
 * layout fields are inherited state that every step reads. applyVersionStyle can restyle the texts
 * afterwards, but only for a ticket version that TrainTicketHelper accepts.
 */
package card.widget;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;

import java.util.Locale;

import app.trainticket.CalendarUtils2;
import app.trainticket.CommonUtils2;
import app.trainticket.FontSizeUtils;
import app.trainticket.NightModeUtils2;
import app.trainticket.TrainBeanUtils;
import app.trainticket.TrainTicketHelper;
import app.trainticket.TypefaceUtils2;
import app.logging.LogUtils2;
import app.logging.ResourceUtils;

public class AssistantCardViewHolder extends AbstractCardViewHolder {

    private static final String TAG = "AssistantCardViewHolder";

    @Override
    protected void setupCardContent(String flag, CrgecentTrainBean bean) {
        // 设置普通视图
        LogUtils2.debug(TAG, "setNormalStationTimeLayout,orderId = " + bean.recognizeId);
        normalStationLayout.setVisibility(View.VISIBLE);
        nextDayStationLayout.setVisibility(View.GONE);
        extraLayout.setVisibility(View.GONE);
        // uiVersion 0 keeps the original progress icon. Any other value takes the newer icon plus
        // night-mode handling.
        if (uiVersion == 0) {
            progressBar.setImageResource(ResourceUtils.getDrawableId(context, "ic_svg_train_card_progress_icon"));
        } else {
            progressBar.setImageResource(ResourceUtils.getDrawableId(context, "ic_svg_train_card_progress_icon_new"));
            NightModeUtils2.applyNightMode(progressBar, 0);
        }
        departureStationText.setText(TextUtils.isEmpty(bean.departureStationName) ? "- -" : bean.departureStationName);
        // Both times are formatted in the fixed GMT+08:00 offset, whatever the device's own zone
        // is.
        String departTime = TrainBeanUtils.getTicketDepartureTime(bean, "GMT+08:00");
        departureTimeText.setText(TextUtils.isEmpty(departTime) ? "- -" : departTime);
        arrivalStationText.setVisibility(View.VISIBLE);
        arrivalStationText.setText(TextUtils.isEmpty(bean.arrivalStationName) ? "- -" : bean.arrivalStationName);
        String arriveTime = TrainBeanUtils.getTrainEndTimeStr(bean, "GMT+08:00");
        arrivalTimeText.setText(TextUtils.isEmpty(arriveTime) ? "- -" : arriveTime);

        // A positive offset becomes a "+N" badge, so 1 gives "+1". Zero or a negative value hides
        // the badge with INVISIBLE, which keeps its space in the row.
        int offsetDays = TrainTicketHelper.getOffsetDays(bean);
        if (offsetDays > 0) {
            String text;
            // In right-to-left layouts the text is built by concatenation, which gives plain ASCII
            // digits. Otherwise String.format applies the default locale, which may produce
            // locale-specific digits.
            if (CommonUtils2.isRtlLayout()) {
                text = "+" + offsetDays;
            } else {
                text = String.format(Locale.getDefault(), "+%d", offsetDays);
            }
            extraText.setText(text);
            extraText.setVisibility(View.VISIBLE);
        } else {
            extraText.setVisibility(View.INVISIBLE);
        }

        // Running time is only shown on the newer UI.
        if (uiVersion == 0) {
            extraInfoText.setVisibility(View.GONE);
        } else {
            long arriveStamp = bean.arrivalTime;
            long startStamp = bean.departureTime;
            // A zero timestamp at either end means no duration can be computed. The slot keeps its
            // space but shows nothing.
            if (arriveStamp == 0 || startStamp == 0) {
                extraInfoText.setVisibility(View.INVISIBLE);
            } else {
                // Duration is arrival minus departure in milliseconds. For example, 9:00 to 13:30
                // gives 16,200,000 ms, which the helper turns into an hours-and-minutes string.
                long duration = arriveStamp - startStamp;
                String durationStr = TrainBeanUtils.convertTimeMillisToHourAndMins(duration);
                // Only when the device zone offset equals Shanghai's are the "h" and "m" letters
                // swapped for localized strings. replace swaps every occurrence of each letter.
                if (CalendarUtils2.isSameTimeZoneOffset(CalendarUtils2.getShanghaiTimeZone())) {
                    durationStr = durationStr.replace("h", context.getString(ResourceUtils.getStringId(context, "hour")));
                    durationStr = durationStr.replace("m", context.getString(ResourceUtils.getStringId(context, "voice_sport_time_minute")));
                }
                extraInfoText.setText(durationStr);
                extraInfoText.setTypeface(TypefaceUtils2.createTypeface(context, 40, AssistantCardUtils2.getCardScale()));
                extraInfoText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected View inflateCardView(String status) {
        // Inflated without a parent view. The layout is the original one for uiVersion 0 and the
        // optimized one otherwise.
        if (uiVersion == 0) {
            return LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "railway_assistant_card_layout"), null);
        } else {
            return LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "railway_assistant_card_optimize_layout"), null);
        }
    }

    @Override
    protected void findViews(CrgecentTrainBean ticket) {
        // Runs the inherited lookups first. The lookups below search only within
        // normalStationLayout, so that field must already be set by this point.
        super.findViews(ticket);

        departureStationText = normalStationLayout.findViewById(ResourceUtils.getViewId(context, "departure_station"));
        arrivalStationText = normalStationLayout.findViewById(ResourceUtils.getViewId(context, "destination"));
        extraText = normalStationLayout.findViewById(ResourceUtils.getViewId(context, "offset_time"));
        extraInfoText = normalStationLayout.findViewById(ResourceUtils.getViewId(context, "train_running_time"));
        trainDateText = normalStationLayout.findViewById(ResourceUtils.getViewId(context, "select_station"));
        extraLayout = normalStationLayout.findViewById(ResourceUtils.getViewId(context, "direction_layout"));
    }

    @Override
    public void applyVersionStyle(int newVersion) {
        // Returns without changes for unsupported versions. Station names are sized in sp, so they
        // follow the user's font scale up to the cap from limitFontSize. Times use dip, so they
        // ignore the font scale.
        if (!TrainTicketHelper.isVersionSupported(newVersion)) {
            return;
        }
        float scaleRatio = AssistantCardUtils2.getCardScale();
        departureStationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0F);
        arrivalStationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0F);
        departureTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        arrivalTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        FontSizeUtils.limitFontSize(context, departureStationText, 5);
        FontSizeUtils.limitFontSize(context, arrivalStationText, 5);
        statusText.setTypeface(TypefaceUtils2.createTypeface(context, 60, scaleRatio));
        departureStationText.setTypeface(TypefaceUtils2.createTypeface(context, 70, scaleRatio));
        arrivalStationText.setTypeface(TypefaceUtils2.createTypeface(context, 70, scaleRatio));
        departureTimeText.setTypeface(TypefaceUtils2.createTypeface(context, 60, scaleRatio));
        arrivalTimeText.setTypeface(TypefaceUtils2.createTypeface(context, 60, scaleRatio));
        extraInfoText.setTypeface(TypefaceUtils2.createTypeface(context, 50, scaleRatio));
        departureDateText.setTypeface(TypefaceUtils2.createTypeface(context, 50, scaleRatio));
        statusText.setTextColor(context.getColor(ResourceUtils.getColorId(context, "travel_font_new_text_color")));
        extraText.setTextColor(context.getColor(ResourceUtils.getColorId(context, "travel_font_new_text_color")));
        departureStationText.setTextColor(context.getColor(ResourceUtils.getColorId(context, "train_time_color")));
        arrivalStationText.setTextColor(context.getColor(ResourceUtils.getColorId(context, "train_time_color")));
        departureTimeText.setTextColor(context.getColor(ResourceUtils.getColorId(context, "travel_font_new_text_color")));
        arrivalTimeText.setTextColor(context.getColor(ResourceUtils.getColorId(context, "travel_font_new_text_color")));
    }

    @Override
    protected void setTimeTalkback(String talkbackText) {
        // The time talkback goes on the whole normal station section, so it is read out as one
        // unit.
        normalStationLayout.setContentDescription(talkbackText);
    }
}
