/*
 * Builds a train ticket card from an inflated layout and fills it from a ChinaRailwayBean. The
 * constructor inflates the layout and caches its child views. bindData then writes the trip texts,
 * picks the single- or multi-seat block, wires click handlers, sets accessibility descriptions and
 * applies day or night colours, in that order. Operation buttons come either from a server button
 * group for the resolved status code or from a fixed set per status type, matched by keyword
 * against the bean's buttons and tied to at most three TextViews. Clicks jump through
 * MirafenJumpUtils and report a JSON record through the RailwayStateListener.
 */
package mirafen.railway;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.ChinaRailwayBeanUtil;
import com.vivo.railwaysdk.business.data.ChinaRailwayOperationBean;
import com.vivo.railwaysdk.business.data.DataReportBean;
import com.vivo.railwaysdk.common.BusinessType;

import util.CalendarUtils2;
import util.DimensionUtils;
import util.NightModeUtils2;
import util.TrainBeanUtils;
import util.TrainTicketHelper;

import app.util2.Logger;
import app.util2.ResourceIdUtils;

import railway3.RailwayScheduleHost;
import railway3.RailwayStateListener;

import railway.widget.AssistantCardUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one inflated card. bindData can be called again on the same instance, and each call
 * overwrites the view texts, visibilities, listeners and the trainSeat and checkInCounter
 * references.
 */
class TrainCardViewHolder {
    protected Context context;
    private final RailwayScheduleHost callback;

    /**
     * Log tag passed to every Logger call in this holder.
     */
    protected String tag = "MirafenBaseViewHolder";

    protected View contentView;
    protected RelativeLayout contentLayout;
    protected TextView trainNoText;
    protected TextView statusText;
    protected TextView dateTimeText;
    protected RelativeLayout stationInfoContainer;
    protected TextView startStation;
    protected TextView timeConsumeText;
    protected TextView arriveStation;
    protected TextView startTime;
    protected TextView offsetTime;
    protected TextView arriveTime;
    protected RelativeLayout checkinInfoContainer;
    protected TextView checkInCounter;
    protected TextView checkInCounterKey;
    protected TextView trainSeat;
    private RelativeLayout singleSeatItem;
    private LinearLayout multiSeatItem;
    protected TextView trainSeatKey;
    protected TextView dataSourceTips;
    protected TextView button1;
    protected TextView button2;
    protected TextView button3;
    private TextView separateLine;
    private ViewGroup operationContainer;
    private ImageView travelIcon;
    private ImageView cardIcon;
    private View divider;
    private final RailwayStateListener reporter;
    /**
     * Keyword fields such as this one are substrings that matchButton looks for inside a button's
     * name, one per button kind; a button matches when its name contains the keyword anywhere.
     */
    private final String mealKeyword = "\u9910";
    private final String hotelKeyword = "\u9152\u5e97";
    private final String codeKeyword = "\u7801";
    private final String screenKeyword = "\u5c4f";
    private final String carKeyword = "\u7ea6\u8f66";
    private final String ticketKeyword = "\u7968";


    /**
     * versionCode is only logged by inflateCard and does not change which layout is inflated.
     */
    public TrainCardViewHolder(Context context, RailwayScheduleHost callback, RailwayStateListener reporter,
            int versionCode) {
        this.context = context;
        this.callback = callback;
        this.reporter = reporter;
        // Inflation has to come first because bindViews looks up every child inside contentView
        // and would throw on a null contentView.
        inflateCard(versionCode);
        bindViews();
    }

    /**
     * Used by the live button path: entries are tied to button1, button2 and button3 in list
     * order, and any entry past the third keeps a null view, so bindClickListeners later skips it
     * with a warning.
     */
    private void bindButtonList(List<OperationButton> operationBeans) {
        // An empty or null list hides the whole operation row and leaves each button's own
        // visibility as it was.
        if (operationBeans == null || operationBeans.isEmpty()) {
            if (operationContainer != null) {
                operationContainer.setVisibility(View.GONE);
            }
            return;
        }
        int size = operationBeans.size();
        if (operationContainer != null) {
            operationContainer.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < size; i++) {
            OperationButton o = operationBeans.get(i);
            switch (i) {
                case 0:
                    o.view = button1;
                    break;
                case 1:
                    o.view = button2;
                    break;
                case 2:
                    o.view = button3;
                    break;
                default:
                    break;
            }
            // reportName is copied here, after fillButtonTexts has set the localized config text,
            // so the click report carries the text shown on the button.
            o.reportName = o.text;
        }

        // Visibility follows the list size: 1 entry hides button2 and button3, 2 entries show
        // button2 only, and 3 or more show both.
        button2.setVisibility((size == 1) ? View.GONE : View.VISIBLE);
        button3.setVisibility((size > 2) ? View.VISIBLE : View.GONE);
    }

    /**
     * Used by the fixed, per-status path. Each non-null argument is tied to the matching view by
     * position, so a null middle argument hides button2 while button1 and button3 can still show.
     */
    private void bindThreeButtons(OperationButton button1Operation, OperationButton button2Operation,
            OperationButton button3Operation) {
        if (button1Operation != null) {
            button1Operation.reportName = button1Operation.text;
            button1Operation.view = button1;
        }
        if (button2Operation != null) {
            button2Operation.reportName = button2Operation.text;
            button2Operation.view = button2;
        }
        if (button3Operation != null) {
            button3Operation.reportName = button3Operation.text;
            button3Operation.view = button3;
        }
        // The row is hidden only when all three are null; otherwise each button is shown or hidden
        // on its own below.
        if (button1Operation == null && button2Operation == null && button3Operation == null) {
            if (operationContainer != null) {
                operationContainer.setVisibility(View.GONE);
            }
            return;
        }
        if (operationContainer != null) {
            operationContainer.setVisibility(View.VISIBLE);
        }

        button1.setVisibility(button1Operation == null ? View.GONE : View.VISIBLE);
        button2.setVisibility(button2Operation == null ? View.GONE : View.VISIBLE);
        button3.setVisibility(button3Operation == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns the first button whose name contains mealKeyword, relabelled with the local meal
     * string; returns null when the list is empty or nothing matches.
     */
    private OperationButton buildMealButton(List<ChinaRailwayBeanUtil.Button> buttons) {
        OperationButton button;
        if (buttons == null || buttons.isEmpty()) {
            Logger.warn(tag, "buttons is empty, " + buttons);
            return null;
        }

        // The list is scanned in order and the first match wins, so a later button with the same
        // keyword is never used.
        for (ChinaRailwayBeanUtil.Button b : buttons) {
            button = matchButton(b, mealKeyword);
            if (button != null) {
                button.text = context.getString(ResourceIdUtils.getStringId(context, "train_operation_meal"));
                return button;
            }
        }
        Logger.warn(tag, String.format("mealOperation > wtf undefined buttons %s", buttons));
        return null;
    }

    /**
     * Measures with a fresh default Paint, so the width reflects the default typeface at the given
     * size and not the TextView's own font.
     */
    private float measureTextWidth(String input, int spSize) {
        Paint p = new Paint();
        p.setTextSize(DimensionUtils.spToPx(context, spSize));
        return p.measureText(input);
    }

    /**
     * Shared matcher for every keyword builder. It returns a new OperationButton only when the
     * name contains the keyword; for example a name "abc" matches keyword "b" but not "d".
     */
    private OperationButton matchButton(ChinaRailwayBeanUtil.Button b, String keyword) {
        if (b == null) {
            return null;
        }
        // An empty keyword is rejected here; without this check String.contains("") would match
        // every button.
        if (TextUtils.isEmpty(b.name) || TextUtils.isEmpty(keyword)) {
            return null;
        }
        if (b.name.contains(keyword)) {
            OperationButton button = new OperationButton();
            button.jumpUrl = b.jumpUrl;
            // jumpType is fixed at "2" for every keyword-matched button and is only sent in the
            // click report; jumpUrl is passed on unchanged to MirafenJumpUtils.jumpByTarget.
            button.jumpType = "2";
            if (b.jumpUrl != null) {
                button.deepLink = b.jumpUrl.deepLink;
            }
            return button;
        }
        Logger.verbose(tag, "mismatched button " + b + ", key=" + keyword);
        return null;
    }

    /**
     * Builds the operation buttons and also binds them to views as a side effect. Returns null
     * only for a null bean; otherwise it returns a list, possibly empty.
     */
    private List<OperationButton> buildOperationButtons(ChinaRailwayBean trainBean) {
        if (trainBean == null) {
            return null;
        }
        OperationButton button1Operation = null;
        OperationButton button2Operation = null;
        OperationButton button3Operation = null;
        OperationButton button4Operation = null;
        OperationButton button5Operation = null;
        OperationButton button6Operation = null;

        // In the fixed path this list is filled only after the switch, in slot order with nulls
        // skipped, so the list order matches the view order chosen by bindThreeButtons.
        List<OperationButton> operationBeans = new ArrayList<>(3);
        if (trainBean.operationBean != null) {
            // The status code used to pick the live button group is resolved by TrainTicketHelper
            // and can differ from the bean's raw statusCode; a difference is only logged.
            String statusCode = TrainTicketHelper.resolveStatusCode(trainBean);
            if (!TextUtils.equals(statusCode, trainBean.statusCode)) {
                Logger.warn(tag, "getNoticeType " + statusCode + " by " + trainBean.statusCode + " & "
                        + trainBean.notificationType);
            }
            // The live path is taken only when the operation data has a group for this resolved
            // state; a missing group falls through to the fixed layouts below.
            ChinaRailwayOperationBean.ButtonGroup buttonGroup =
                    trainBean.operationBean.getButtonGroupByState(statusCode);
            if (buttonGroup != null) {
                fillButtonTexts(
                        buttonGroup.getLiveButtons(),
                        trainBean.actionButton,
                        trainBean.buttons,
                        operationBeans
                );
                Logger.debug(tag, "use live buttons!");
                // Returns even when fillButtonTexts added nothing, and in that case bindButtonList
                // hides the operation row.
                bindButtonList(operationBeans);
                return operationBeans;
            }
        }
        // Button set depends on the card's status type
        switch (MirafenJumpUtils.getStatusType(trainBean)) {
            case 0:
                button1Operation = this.buildMealButton(trainBean.buttons);
                button2Operation = buildCarButton(trainBean.buttons);
                button3Operation = buildHotelButton(trainBean.buttons);
                bindThreeButtons(button1Operation, button2Operation, button3Operation);
                break;
            case 1:
            case 4:
            case 5:
                button1Operation = buildCodeButton(trainBean);
                button2Operation = buildMealButton(trainBean.buttons);
                button3Operation = buildCarButton(trainBean.buttons);
                bindThreeButtons(button1Operation, button2Operation, button3Operation);
                break;
            case 2:
                button1Operation = this.buildMealButton(trainBean.buttons);
                button2Operation = buildScreenButton(trainBean.buttons);
                button3Operation = buildHotelButton(trainBean.buttons);
                bindThreeButtons(button1Operation, button2Operation, button3Operation);
                break;
            case 3:
                button1Operation = buildCarButton(trainBean.buttons);
                button2Operation = buildScreenButton(trainBean.buttons);
                button3Operation = buildHotelButton(trainBean.buttons);
                bindThreeButtons(button1Operation, button2Operation, button3Operation);
                break;
            // The ticket button is passed as the first argument, so it is tied to button1, and
            // button2 and button3 are hidden.
            case 6:
                button3Operation = buildTicketButton(trainBean.buttons);
                bindThreeButtons(button3Operation, null, null);
                break;
            default:
                Logger.warn(tag, "undefined statusCode " + trainBean.statusCode);
                // Among unknown status types, the code "Train_09_00" gets the same meal, car and
                // hotel set as type 0; every other unknown code gets car, hotel and code buttons.
                if (Objects.equals(trainBean.statusCode, "Train_09_00")) {
                    button1Operation = this.buildMealButton(trainBean.buttons);
                    button2Operation = buildCarButton(trainBean.buttons);
                    button3Operation = buildHotelButton(trainBean.buttons);
                    bindThreeButtons(button1Operation, button2Operation, button3Operation);
                } else {
                    button1Operation = buildCarButton(trainBean.buttons);
                    button2Operation = buildHotelButton(trainBean.buttons);
                    button3Operation = buildCodeButton(trainBean);
                    bindThreeButtons(button1Operation, button2Operation, button3Operation);
                }
                break;
        }
        // The fixed path adds the slots in order 1 to 6 and skips nulls. Slots 4 to 6 are never
        // assigned, so at most three entries result.
        if (button1Operation != null) {
            operationBeans.add(button1Operation);
        }
        if (button2Operation != null) {
            operationBeans.add(button2Operation);
        }
        if (button3Operation != null) {
            operationBeans.add(button3Operation);
        }
        if (button4Operation != null) {
            operationBeans.add(button4Operation);
        }
        if (button5Operation != null) {
            operationBeans.add(button5Operation);
        }
        if (button6Operation != null) {
            operationBeans.add(button6Operation);
        }
        return operationBeans;
    }

    /**
     * Same pattern as buildMealButton, using screenKeyword and the screen label.
     */
    private OperationButton buildScreenButton(List<ChinaRailwayBeanUtil.Button> buttons) {
        OperationButton button;
        if (buttons == null || buttons.isEmpty()) {
            Logger.warn(tag, "buttons is empty, " + buttons);
            return null;
        }

        for (ChinaRailwayBeanUtil.Button b : buttons) {
            button = matchButton(b, screenKeyword);
            if (button != null) {
                button.text = context.getString(ResourceIdUtils.getStringId(context, "train_operation_screen"));
                return button;
            }
        }
        Logger.warn(tag, String.format("screenOperation > wtf undefined buttons %s", buttons));
        return null;
    }

    /**
     * Wires the card click and the operation buttons; called from bindData after the texts are
     * set.
     */
    private void bindClickListeners(ChinaRailwayBean trainBean) {
        // The card listener is set before the null check, so even a null bean gets a listener, and
        // onCardClick then returns at once.
        contentLayout.setOnClickListener(v -> onCardClick(trainBean, v));
        // With no bean buttons at all, the operation buttons are not rebuilt, and they keep
        // whatever text, visibility and listener an earlier bind gave them.
        if (trainBean == null || trainBean.buttons.isEmpty()) {
            return;
        }

        // 全部解析一遍操作卡片的按钮
        List<OperationButton> operationBeans = buildOperationButtons(trainBean);
        if (operationBeans == null || operationBeans.isEmpty()) {
            Logger.warn(tag, "operationBeans is empty, " + operationBeans);
            return;
        }
        // Each entry carries the view it was tied to during buildOperationButtons; entries without
        // a view, such as a fourth live button, are skipped.
        for (OperationButton operationBean : operationBeans) {
            if (operationBean.view == null) {
                Logger.warn(tag, "wtf operationBean's buttonView is null! trainNo=" + trainBean.trainNo + ", buttonName="
                        + operationBean.text);
                continue;
            }

            // An empty text leaves the view's current label in place rather than blanking it.
            if (!TextUtils.isEmpty(operationBean.text)) {
                operationBean.view.setText(operationBean.text);
            }

            // The lambda captures this entry and this bean, so a later bindData call replaces the
            // listener and never reuses the old one.
            operationBean.view.setOnClickListener(v -> onOperationButtonClick(operationBean, trainBean, v));
        }
    }

    /**
     * Picks day or night resources from NightModeUtils2. The colour variables hold resource ids,
     * which are turned into colours with context.getColor when they are applied.
     */
    private void applyTheme(ChinaRailwayBean trainBean) {
        Drawable cardIconDrawable;
        Drawable travelIconDrawable;
        int firstLevelColor;
        int firstLevelTextColor;
        int secondLevelColor;
        if (NightModeUtils2.isNightModeUsed(context)) {
            cardIconDrawable =
                    context.getDrawable(ResourceIdUtils.getDrawableId(context, "ic_jovi_travel_train_icon_dark"));
            // The travel icon variant depends on whether the scale reported by AssistantCardUtils2
            // for the MIRAFEN business type is at least 16.0.
            if (AssistantCardUtils2.getScale(BusinessType.MIRAFEN) >= 16.0) {
                travelIconDrawable = context.getDrawable(
                        ResourceIdUtils.getDrawableId(context, "ic_jovicard_traincard_travel_night_os6"));
            } else {
                travelIconDrawable =
                        context.getDrawable(ResourceIdUtils.getDrawableId(context, "ic_jovicard_traincard_travel_night"));
            }
            separateLine.setBackgroundResource(ResourceIdUtils.getDrawableId(context, "shape_dotted_line_dark"));
            if (divider != null) {
                divider.setBackgroundColor(
                        context.getColor(ResourceIdUtils.getColorId(context, "color_26FFFFFF")));
            }

            // In night mode the secondary colour comes from a fixed colour resource, while day
            // mode uses second_level_color.
            firstLevelColor = ResourceIdUtils.getColorId(context, "first_level_color_night");
            firstLevelTextColor = ResourceIdUtils.getColorId(context, "color_first_level_text_night");
            secondLevelColor = ResourceIdUtils.getColorId(context, "color_73FFFFFF");
        } else {
            cardIconDrawable =
                    context.getDrawable(ResourceIdUtils.getDrawableId(context, "ic_jovi_travel_train_icon"));
            if (AssistantCardUtils2.getScale(BusinessType.MIRAFEN) >= 16.0) {
                travelIconDrawable =
                        context.getDrawable(ResourceIdUtils.getDrawableId(context, "ic_jovicard_traincard_travel_os6"));
            } else {
                travelIconDrawable = context.getDrawable(ResourceIdUtils.getDrawableId(context, "ic_jovicard_traincard_travel"));
            }
            separateLine.setBackgroundResource(ResourceIdUtils.getDrawableId(context, "shape_dotted_line"));
            if (divider != null) {
                divider.setBackgroundColor(
                        context.getColor(ResourceIdUtils.getColorId(context, "color_26000000")));
            }

            firstLevelColor = ResourceIdUtils.getColorId(context, "first_level_color");
            firstLevelTextColor = ResourceIdUtils.getColorId(context, "color_first_level_text");
            secondLevelColor = ResourceIdUtils.getColorId(context, "second_level_color");
        }

        // Auto-mirroring flips both icons in right-to-left layouts.
        cardIconDrawable.setAutoMirrored(true);
        travelIconDrawable.setAutoMirrored(true);
        // trainSeat and checkInCounter are coloured here, after bindData has pointed them at the
        // seat block currently shown, so the visible views receive the colour.
        startStation.setTextColor(context.getColor(firstLevelColor));
        arriveStation.setTextColor(context.getColor(firstLevelColor));
        dateTimeText.setTextColor(context.getColor(firstLevelTextColor));
        startTime.setTextColor(context.getColor(firstLevelTextColor));
        arriveTime.setTextColor(context.getColor(firstLevelTextColor));
        offsetTime.setTextColor(context.getColor(firstLevelTextColor));
        checkInCounter.setTextColor(context.getColor(firstLevelTextColor));
        trainSeat.setTextColor(context.getColor(firstLevelTextColor));
        dataSourceTips.setTextColor(context.getColor(secondLevelColor));

        // The two icons are optional in the layout and are null-checked before use; the drawables
        // were already loaded and mirrored above either way.
        if (cardIcon != null) {
            cardIcon.setImageDrawable(cardIconDrawable);
        }
        if (travelIcon != null) {
            travelIcon.setImageDrawable(travelIconDrawable);
        }
    }

    /**
     * Matches ticketKeyword and labels the result with the booking string; only status type 6 uses
     * it.
     */
    private OperationButton buildTicketButton(List<ChinaRailwayBeanUtil.Button> buttons) {
        OperationButton button;
        if (buttons == null || buttons.isEmpty()) {
            Logger.warn(tag, "buttons is empty, " + buttons);
            return null;
        }

        for (ChinaRailwayBeanUtil.Button b : buttons) {
            button = matchButton(b, ticketKeyword);
            if (button != null) {
                button.text =
                        context.getString(ResourceIdUtils.getStringId(context, "jovi_advice_ticket_state_booking"));
                return button;
            }
        }
        Logger.warn(tag, String.format("ticketOperation > wtf undefined buttons %s", buttons));
        return null;
    }

    /**
     * Shrinks both station names from the layout size to 17sp when either name, measured at 22sp,
     * is wider than 96sp in pixels.
     */
    private void adjustStationTextSize() {
        if (startStation == null || startStation.getVisibility() != View.VISIBLE || arriveStation == null
                || arriveStation.getVisibility() != View.VISIBLE) {
            return;
        }

        String startStationText = startStation.getText().toString();
        String endStationText = arriveStation.getText().toString();
        if (TextUtils.isEmpty(startStationText) || TextUtils.isEmpty(endStationText)) {
            return;
        }

        // For example, at a scaled density of 3, the limit is 288px; a name measuring 300px at
        // 22sp makes both labels 17sp, so the two stay the same size.
        int maxTextWidthPx = DimensionUtils.spToPx(context, 96.0F);
        float startStationTextWidth = measureTextWidth(startStationText, 22);
        float endStationTextWidth = measureTextWidth(endStationText, 22);
        Logger.debug(tag, "startStationTextWidth : " + startStationTextWidth + " maxWidthPx : " + maxTextWidthPx);
        // Returns without changes when both names fit; it does not set the size back to 22sp.
        if (!(startStationTextWidth > maxTextWidthPx) && !(endStationTextWidth > maxTextWidthPx)) {
            return;
        }
        this.startStation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
        this.arriveStation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
    }

    /**
     * Builds a JSON action record and hands it to reporter.reportData along with the bean's
     * recognizeId.
     */
    private void reportClick(ChinaRailwayBeanUtil.DeepLink deepLink, String buttonName, String jumpType,
            String packageName, String recognizeId) {
        JSONObject actionObject = new JSONObject();
        try {
            actionObject.put("button_name", buttonName);
            actionObject.put("jump_type", jumpType);
            // A deep link's app package takes precedence over packageName; a null packageName is
            // sent as an empty string.
            if (deepLink != null) {
                actionObject.put("jump_package", deepLink.appPackage);
            } else {
                actionObject.put("jump_package", packageName == null ? "" : packageName);
            }
        } catch (JSONException e) {
            // On a JSON error the record is still reported with whichever keys were put before the
            // failure.
            Logger.errorWithThrowable(tag, "actionObject error", e);
        }

        DataReportBean bean = new DataReportBean(actionObject.toString(), recognizeId, "", "", "");
        reporter.reportData(bean);
    }

    /**
     * Same pattern as buildMealButton, using carKeyword and the car label.
     */
    private OperationButton buildCarButton(List<ChinaRailwayBeanUtil.Button> buttons) {
        OperationButton button;
        if (buttons == null || buttons.isEmpty()) {
            Logger.warn(tag, "buttons is empty, " + buttons);
            return null;
        }

        for (ChinaRailwayBeanUtil.Button b : buttons) {
            button = matchButton(b, carKeyword);
            if (button != null) {
                button.text =
                        context.getString(ResourceIdUtils.getStringId(context, "train_operation_car"));
                return button;
            }
        }
        Logger.warn(tag, String.format("carOperation > wtf undefined buttons %s", buttons));
        return null;
    }

    /**
     * Needs both an action button and a non-empty button list; if either is missing it returns
     * null before trying the code keyword.
     */
    private OperationButton buildCodeButton(ChinaRailwayBean trainBean) {
        if (trainBean == null || trainBean.actionButton == null || trainBean.buttons == null ||
                trainBean.buttons.isEmpty()) {
            Logger.warn(tag, "code data is null");
            return null;
        }

        return buildActionCodeButton(trainBean.actionButton, trainBean.buttons, codeKeyword);
    }

    /**
     * Tries the action button first: if its name contains key, the result uses the action button's
     * jump target. Otherwise the button list is scanned for key. Either way the text is the
     * passenger code string, which callers may overwrite.
     */
    private OperationButton buildActionCodeButton(ChinaRailwayBeanUtil.ActionButton btn,
            List<ChinaRailwayBeanUtil.Button> buttons, String key) {
        if (btn == null) {
            Logger.warn(tag, "actionButton is null");
            return null;
        }
        OperationButton button;
        // An empty key always goes to the fallback scan, and the scan then finds nothing because
        // matchButton rejects an empty keyword.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(btn.name) || !btn.name.contains(key)) {
            Logger.warn(tag, String.format("codeOperation > wtf undefined action button " + btn + ", key=" + key));
            if (buttons == null) {
                return null;
            }

            for (ChinaRailwayBeanUtil.Button b : buttons) {
                button = matchButton(b, key);
                if (button != null) {
                    button.text = context.getString(ResourceIdUtils.getStringId(context, "passenger_code"));
                    return button;
                }
            }

            Logger.warn(tag, String.format("codeOperation > wtf undefined buttons " + buttons));
            return null;
        }

        // This branch runs only when the action button's name contains key.
        button = new OperationButton();
        button.text = context.getString(ResourceIdUtils.getStringId(context, "passenger_code"));
        button.jumpUrl = btn.jumpUrl;
        button.jumpType = "2";
        if (btn.jumpUrl != null) {
            button.deepLink = btn.jumpUrl.deepLink;
        }
        return button;
    }

    /**
     * Turns live button configs into OperationButtons appended to result in config order. For each
     * config, the action button is tried first and the button list second.
     */
    private void fillButtonTexts(List<ChinaRailwayOperationBean.ButtonConfig> buttonConfigs,
            ChinaRailwayBeanUtil.ActionButton actionButton,
            List<ChinaRailwayBeanUtil.Button> buttons,
            List<OperationButton> result
    ) {
        if (buttonConfigs == null || buttonConfigs.isEmpty()) {
            return;
        }
        for (ChinaRailwayOperationBean.ButtonConfig config : buttonConfigs) {
            // The label comes from the config's multi-language text, looked up with the default
            // Locale string, for example "zh_CN", and it replaces any text set by the builders.
            String buttonText = config.parseMultiLanguageText().getTextByLanguage(Locale.getDefault().toString());
            String key = config.getUrlKeyword();
            // Because buildActionCodeButton already scans the button list when the action button
            // does not match, the else branch below adds a button only when actionButton is null.
            OperationButton actionOperationButton = buildActionCodeButton(actionButton, buttons, key);
            if (actionOperationButton != null) {
                actionOperationButton.text = buttonText;
                result.add(actionOperationButton);
            } else if (buttons != null && !buttons.isEmpty()) {
                // In that case each matched button is removed from trainBean.buttons itself, so
                // two configs with the same keyword take two different buttons in list order.
                for (ChinaRailwayBeanUtil.Button b : buttons) {
                    OperationButton operationButton = matchButton(b, key);
                    if (operationButton == null) {
                        continue;
                    }
                    operationButton.text = buttonText;
                    result.add(operationButton);
                    // The loop breaks right after the remove, so the for-each iterator is never
                    // advanced after the list changes and no ConcurrentModificationException is
                    // raised.
                    buttons.remove(b);
                    break;
                }
            }
        }
    }

    /**
     * 格式化火车票的触发时间
     */
    private String formatTrainTime(Context mContext, long time) {
        String value;

        // A time of 0 is treated as missing and shown as an empty string, and so is a formatting
        // exception.
        if (time == 0) {
            value = "";
            Logger.debug(tag, "getMirafenTrainData: time is 0");
        } else {
            try {
                // The date is always formatted in the Asia/Shanghai zone, whatever zone the device
                // uses.
                value = CalendarUtils2.formatDateTime(
                        mContext,
                        time,
                        131072,
                        true,
                        "Asia/Shanghai"
                );
            } catch (Exception e) {
                value = "";
                Logger.debugWithThrowable(tag, "getMirafenTrainData: e = ", e);
            }
        }
        return value;
    }


    /**
     * Maps the status type from MirafenJumpUtils to a local string. A null bean gives an empty
     * string, which bindData treats as no status.
     */
    private String getStatusText(ChinaRailwayBean bean) {
        if (bean == null) {
            return "";
        }
        String statusText;
        switch (MirafenJumpUtils.getStatusType(bean)) {
            case 0:
                statusText = context.getString(ResourceIdUtils.getStringId(context, "train_status_ready"));
                break;
            case 1:
                statusText = context.getString(ResourceIdUtils.getStringId(context, "train_status_departure_remind"));
                break;
            case 4:
                statusText = context.getString(ResourceIdUtils.getStringId(context, "train_status_check_remind"));
                break;
            case 2:
                statusText = context.getString(ResourceIdUtils.getStringId(context, "train_status_train_plan_start"));
                break;
            case 5:
                statusText = context.getString(ResourceIdUtils.getStringId(context, "jovi_advice_doze_late"));
                break;
            case 6:
                statusText = context.getString(ResourceIdUtils.getStringId(context, "train_status_successful_refund"));
                break;
            case 3:
                statusText =
                        context.getString(ResourceIdUtils.getStringId(context, "jovicard_flightcard_scheduled_time_end"));
                break;
            default:
                // Unknown types show the bean's own statusName, which may be empty; bindData then
                // hides the status label.
                statusText = bean.statusName;
        }
        return statusText;
    }

    private OperationButton buildHotelButton(List<ChinaRailwayBeanUtil.Button> buttons) {
        OperationButton button;
        if (buttons == null || buttons.isEmpty()) {
            Logger.warn(tag, "buttons is empty, " + buttons);
            return null;
        }

        for (ChinaRailwayBeanUtil.Button b : buttons) {
            button = matchButton(b, hotelKeyword);
            if (button != null) {
                button.text =
                        context.getString(ResourceIdUtils.getStringId(context, "train_operation_hotel"));
                return button;
            }
        }
        Logger.warn(tag, String.format("hotelOperation > wtf undefined buttons %s", buttons));
        return null;
    }

    /**
     * Inflates with a null root, so contentView is not attached to any parent here, and its root
     * layout params are not taken from a parent.
     */
    private void inflateCard(int versionCode) {
        Logger.debug(tag, "content:" + context + " version : " + versionCode);
        contentView = LayoutInflater.from(context).inflate(
                ResourceIdUtils.getLayoutId(context, "jovicard_12306_traincard_container_layout_sdk"),
                null);
    }

    /**
     * Caches every child view once. trainSeat and checkInCounter are looked up here across the
     * whole tree, and bindData later repoints them to the seat block it shows.
     */
    private void bindViews() {
        contentLayout = contentView.findViewById(ResourceIdUtils.getViewId(context, "content_layout"));
        trainNoText = contentView.findViewById(ResourceIdUtils.getViewId(context, "train_no"));
        // Several views get NightModeUtils2.setNightMode with argument 0 right after lookup;
        // divider is null-checked first because the layout may not contain it.
        NightModeUtils2.setNightMode(trainNoText, 0);
        statusText = contentView.findViewById(ResourceIdUtils.getViewId(context, "tv_train_status"));
        dateTimeText = contentView.findViewById(ResourceIdUtils.getViewId(context, "date_time_expand"));
        NightModeUtils2.setNightMode(dateTimeText, 0);
        stationInfoContainer = contentView.findViewById(ResourceIdUtils.getViewId(context, "station_info_container"));
        startStation = contentView.findViewById(ResourceIdUtils.getViewId(context, "start_station"));
        NightModeUtils2.setNightMode(startStation, 0);
        timeConsumeText = contentView.findViewById(ResourceIdUtils.getViewId(context, "time_consume"));
        arriveStation = contentView.findViewById(ResourceIdUtils.getViewId(context, "arrive_station"));
        NightModeUtils2.setNightMode(arriveStation, 0);
        startTime = contentView.findViewById(ResourceIdUtils.getViewId(context, "start_time"));
        NightModeUtils2.setNightMode(startTime, 0);
        offsetTime = contentView.findViewById(ResourceIdUtils.getViewId(context, "offset_time"));
        arriveTime = contentView.findViewById(ResourceIdUtils.getViewId(context, "arrive_time"));
        NightModeUtils2.setNightMode(arriveTime, 0);
        checkinInfoContainer = contentView.findViewById(ResourceIdUtils.getViewId(context, "checkin_info_container"));
        checkInCounter = contentView.findViewById(ResourceIdUtils.getViewId(context, "check_in_counter"));
        NightModeUtils2.setNightMode(checkInCounter, 0);
        checkInCounterKey = contentView.findViewById(ResourceIdUtils.getViewId(context, "check_in_counter_key"));
        trainSeat = contentView.findViewById(ResourceIdUtils.getViewId(context, "train_seat"));
        NightModeUtils2.setNightMode(trainSeat, 0);
        singleSeatItem = contentView.findViewById(ResourceIdUtils.getViewId(context, "checkin_info_single_seat_item"));
        multiSeatItem = contentView.findViewById(ResourceIdUtils.getViewId(context, "checkin_info_multi_seat_item"));
        trainSeatKey = contentView.findViewById(ResourceIdUtils.getViewId(context, "train_seat_key"));
        dataSourceTips = contentView.findViewById(ResourceIdUtils.getViewId(context, "data_source_tips"));
        NightModeUtils2.setNightMode(dataSourceTips, 0);
        button1 = contentView.findViewById(ResourceIdUtils.getViewId(context, "button1"));
        button2 = contentView.findViewById(ResourceIdUtils.getViewId(context, "button2"));
        button3 = contentView.findViewById(ResourceIdUtils.getViewId(context, "button3"));
        cardIcon = contentView.findViewById(ResourceIdUtils.getViewId(context, "jovicard_traintcard_travel_icon"));
        NightModeUtils2.setNightMode(cardIcon, 0);
        separateLine = contentView.findViewById(ResourceIdUtils.getViewId(context, "separate_line"));
        NightModeUtils2.setNightMode(separateLine, 0);
        divider = contentView.findViewById(ResourceIdUtils.getViewId(context, "divider"));
        if (divider != null) {
            NightModeUtils2.setNightMode(divider, 0);
        }
        operationContainer = contentView.findViewById(ResourceIdUtils.getViewId(context, "train_operation_container"));
        travelIcon = contentView.findViewById(ResourceIdUtils.getViewId(context, "jovicard_traincard_travel"));
        NightModeUtils2.setNightMode(travelIcon, 0);
    }

    /**
     * Drives the TalkBack choice between the normal and late description; it delegates to
     * isNormalStatus using the displayed status text.
     */
    private boolean isOnTime(ChinaRailwayBean bean) {
        String statusText = getStatusText(bean);
        String statusCode = bean.statusCode;
        return isNormalStatus(statusText, statusCode);
    }

    /**
     * Returns true only when none of three fixed substrings is found: two are checked against the
     * displayed status text and one against the raw status code.
     */
    private boolean isNormalStatus(String statusText, String statusCode) {
        return !statusText.contains("\u665a\u70b9") && !statusCode.contains("\u505c\u8fd0")
                && !statusText.contains("\u53d8\u66f4");
    }

    /**
     * Card taps jump with the bean's jumpLink and then always send a report, whichever callback
     * MirafenJumpUtils runs.
     */
    private void onCardClick(ChinaRailwayBean bean, View v) {
        if (bean == null) {
            return;
        }
        // The two jump callbacks are passed in order: a primary one that requests a refresh and a
        // fallback one that reports a started request. Which one runs is decided by
        // MirafenJumpUtils.
        MirafenJumpUtils.jumpByBean(context, bean.jumpLink, this::onJumpPrimary, this::onJumpFallback);
        // The card report has no deep link, so the fixed package string passed here is what fills
        // jump_package, with jump type "4".
        reportClick(
                null,
                context.getString(ResourceIdUtils.getStringId(context, "card_other_area_nonsupport")),
                "4",
                "com.MobileTicket",
                bean.recognizeId
        );
    }

    /**
     * Returns Void so it can be passed as a method reference to a callback type that returns a
     * value; null is the only Void value. A null reporter is ignored.
     */
    private Void onJumpPrimary() {
        if (reporter != null) {
            reporter.onRefreshRequested();
        }
        return null;
    }

    private Void onJumpFallback() {
        if (reporter != null) {
            reporter.onRequestStarted();
        }
        return null;
    }

    /**
     * Jumps with the button's own jumpUrl, then reports the button's reportName, jumpType and deep
     * link; the package argument is null, so without a deep link jump_package is empty.
     */
    private void onOperationButtonClick(OperationButton button, ChinaRailwayBean trainBean, View v1) {
        Logger.debug(tag, "click jump to " + button.jumpUrl);

        MirafenJumpUtils.jumpByTarget(context, button.jumpUrl, this::onActionPrimary, this::onActionFallback);
        reportClick(button.deepLink, button.reportName, button.jumpType, null, trainBean.recognizeId);
    }

    private Void onActionPrimary() {
        if (reporter != null) {
            reporter.onRefreshRequested();
        }
        return null;
    }

    private Void onActionFallback() {
        if (reporter != null) {
            reporter.onRequestStarted();
        }
        return null;
    }

    /**
     * Sets content description (for accessibility).
     *
     * @param trainBean ChinaRailwayBean
     */
    protected void bindContentDescription(ChinaRailwayBean trainBean) {
        // Builds the TalkBack text for the station block and the check-in block. It reads the
        // displayed gate and seat texts, so it must run after bindData has set them.
        String contentDescription;
        long departTimeMillis = TrainBeanUtils.getRawDepartureTime(trainBean);
        String startTime = CalendarUtils2.formatDateTimeMinutes(departTimeMillis,
                CalendarUtils2.getShanghaiTimeZone());
        long arrivalTimeMillis = TrainBeanUtils.getArrivalTimeMillis(trainBean);
        String endTime = CalendarUtils2.formatDateTimeMinutes(arrivalTimeMillis,
                CalendarUtils2.getShanghaiTimeZone());
        // The normal and late resources take the same four format arguments in the same order:
        // departure time, departure station, arrival time and arrival station.
        if (isOnTime(trainBean)) {
            contentDescription = context.getString(
                    ResourceIdUtils.getStringId(context, "talkback_train_normal"),
                    startTime, trainBean.depStation, endTime, trainBean.arrStation);
        } else {
            contentDescription = context.getString(
                    ResourceIdUtils.getStringId(context, "talkback_train_late"),
                    startTime, trainBean.depStation, endTime, trainBean.arrStation);
        }

        stationInfoContainer.setContentDescription(contentDescription);

        // A missing gate or seat in the bean is announced with the empty-ticket string rather than
        // the "--" shown on screen.
        String emptyText = context.getString(ResourceIdUtils.getStringId(context, "talkback_ticket_empty"));
        String gateClockwisePart = emptyText;
        if (!TextUtils.isEmpty(trainBean.gate)) {
            gateClockwisePart = checkInCounter.getText().toString();
        }
        String seatNumClockwisePart = emptyText;
        if (!TextUtils.isEmpty(trainBean.seatNumber)) {
            seatNumClockwisePart = trainSeat.getText().toString();
        }
        String trainCheckInGate = context.getString(ResourceIdUtils.getStringId(context, "train_check_in_gate"));
        String trainSeatNum = context.getString(ResourceIdUtils.getStringId(context, "train_seat_num"));
        checkinInfoContainer.setContentDescription(
                trainCheckInGate + " " + gateClockwisePart + " " + trainSeatNum + " " + seatNumClockwisePart);
    }

    /**
     * Fills every view from the bean. The order matters: seat and gate views are reselected before
     * their text is set, and click binding, content description and theme run last because they
     * read or restyle those views.
     */
    public void bindData(ChinaRailwayBean trainBean) {
        trainNoText.setText(trainBean.trainNo);
        // When the device's raw UTC offset differs from the Shanghai zone, the date gets the
        // local-time label prefix, since formatTrainTime always formats in that zone.
        boolean isShanghaiTimeZone = CalendarUtils2.isSameRawOffset(CalendarUtils2.getShanghaiTimeZone());
        String startDate = formatTrainTime(context, TrainBeanUtils.getDepartureTimeMillis(trainBean));
        if (!isShanghaiTimeZone) {
            startDate = context.getString(ResourceIdUtils.getStringId(context, "flight_china_local_time")) + " " +
                    startDate;
        }
        dateTimeText.setText(startDate);
        String statusCode = trainBean.statusCode;
        Logger.debug(tag, "state is " + statusCode);
        String status = getStatusText(trainBean);
        // An empty status hides the label and resets the train number background to the normal
        // drawable, so an abnormal background from an earlier bind does not remain.
        if (TextUtils.isEmpty(status)) {
            statusText.setVisibility(View.GONE);
            statusText.setText("");
            trainNoText.setBackgroundResource(
                    ResourceIdUtils.getDrawableId(context, "jovicard_tv_train_number_bg"));
        } else {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(status);
            // A status counted as abnormal by isNormalStatus turns the status text red and gives
            // the train number the red abnormal background.
            if (!isNormalStatus(status, statusCode)) {
                statusText.setTextColor(context.getColor(
                        ResourceIdUtils.getColorId(context, "color_FFED4D47")));
                trainNoText.setBackgroundResource(
                        ResourceIdUtils.getDrawableId(context, "jovicard_tv_travle_status_abnormal_bg_red"));
            } else {
                statusText.setTextColor(context.getColor(
                        ResourceIdUtils.getColorId(context, "color_first_level_text")));
                trainNoText.setBackgroundResource(
                        ResourceIdUtils.getDrawableId(context, "jovicard_tv_train_number_bg"));
            }
        }

        startStation.setText(TextUtils.isEmpty(trainBean.depStation) ? "--" : trainBean.depStation);
        arriveStation.setText(TextUtils.isEmpty(trainBean.arrStation) ? "--" : trainBean.arrStation);
        // Must run after both station texts are set, because it measures their current text.
        adjustStationTextSize();
        // Departure and arrival times are formatted for the fixed "GMT+08:00" zone, and empty
        // results are shown as "--".
        String depStrForStartTime = TrainBeanUtils.getTicketDepartureTimeStr(trainBean, "GMT+08:00");
        startTime.setText(TextUtils.isEmpty(depStrForStartTime) ? "--" : depStrForStartTime);
        String arriveStrForEndTime = TrainBeanUtils.getTrainEndTimeStr(trainBean, "GMT+08:00");
        arriveTime.setText(TextUtils.isEmpty(arriveStrForEndTime) ? "--" : arriveStrForEndTime);
        // 跨天
        int tripDays = TrainTicketHelper.getTripDays(trainBean);
        // A trip spanning days shows "+N" next to the arrival time, for example "+1" for a
        // next-day arrival. With no extra days the label is emptied and its width set to 0 so it
        // takes no space.
        ViewGroup.LayoutParams lp = offsetTime.getLayoutParams();
        if (tripDays > 0) {
            String betweenDayString = "+" + tripDays;
            offsetTime.setText(betweenDayString);
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            offsetTime.setText("");
            lp.width = 0;
        }
        offsetTime.setLayoutParams(lp);

        // A seat count above 1 switches to the multi-seat block. The trainSeat and checkInCounter
        // fields are repointed to the views inside the block now visible, and later steps write to
        // and style those views.
        if (TrainTicketHelper.getSeatCount(trainBean.seatNumber) > 1) {
            singleSeatItem.setVisibility(View.GONE);
            multiSeatItem.setVisibility(View.VISIBLE);
            trainSeat =
                    multiSeatItem.findViewById(ResourceIdUtils.getViewId(context, "train_seat"));
            checkInCounter =
                    multiSeatItem.findViewById(ResourceIdUtils.getViewId(context, "check_in_counter"));
        } else {
            singleSeatItem.setVisibility(View.VISIBLE);
            multiSeatItem.setVisibility(View.GONE);
            trainSeat =
                    singleSeatItem.findViewById(ResourceIdUtils.getViewId(context, "train_seat"));
            checkInCounter =
                    singleSeatItem.findViewById(ResourceIdUtils.getViewId(context, "check_in_counter"));
        }
        // The gate and seat are formatted by the helper utilities only when present; otherwise
        // they show "--".
        String gate = TextUtils.isEmpty(trainBean.gate)
                ? "--"
                : TrainTicketHelper.formatSeatOrGateInfo(trainBean.gate);
        checkInCounter.setText(gate);
        String seat = TextUtils.isEmpty(trainBean.seatNumber)
                ? "--"
                : TrainBeanUtils.getSeatNumberDisplay(trainBean);
        trainSeat.setText(seat);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // When the display density is above the device's stable default and the trip spans days,
        // the date text is capped at 50dp to leave room for the day offset.
        if (metrics.densityDpi > DisplayMetrics.DENSITY_DEVICE_STABLE && tripDays > 0) {
            dateTimeText.setMaxWidth(DimensionUtils.dpToPx(context, 50.0F));
        }
        // The status codes "Train_06_00" and "Train_07_00" get the delay-specific data source tip;
        // every other code gets the general tip.
        if (TextUtils.equals(trainBean.statusCode, "Train_06_00") ||
                TextUtils.equals(trainBean.statusCode, "Train_07_00")) {
            dataSourceTips.setText(
                    context.getString(ResourceIdUtils.getStringId(context, "train_12306_data_tips_in_delay_status")));
        } else {
            dataSourceTips.setText(context.getString(ResourceIdUtils.getStringId(context, "train_12306_data_tips_new")));
        }

        // Binding the click listeners also builds and shows the operation buttons, so it runs
        // after the status text is set.
        bindClickListeners(trainBean);
        bindContentDescription(trainBean);
        // The theme runs last so it colours the seat and gate views chosen above and the trainSeat
        // and checkInCounter references in their current state.
        applyTheme(trainBean);
    }

    /**
     * One operation button. The builders fill it, the bind methods tie it to a view, and its click
     * handler uses it for the jump and the report.
     */
    static class OperationButton {
        String text;
        /**
         * Label sent as button_name in the click report. The bind methods copy it from text, so a
         * later change to text does not change the report.
         */
        String reportName;
        /**
         * The jump target taken from the bean's button or action button and passed unchanged to
         * MirafenJumpUtils.jumpByTarget.
         */
        Object jumpUrl;
        String jumpType;
        /**
         * The TextView this entry was tied to; it stays null for a live entry past the third, and
         * bindClickListeners skips such entries.
         */
        TextView view;
        ChinaRailwayBeanUtil.DeepLink deepLink;
    }
}
