/*
 * Builds a train-ticket card view from a ChinaRailwayBean and links its taps to deep links opened
 * in an external ticketing app. createView must run first: it inflates the layout through the
 * subclass, caches child views in fields, adds function buttons, then applies night mode, fonts
 * and accessibility text. createCardView later reuses those cached fields to fill the train
 * number, date, status, gate and seat. Both passes choose the single- or multi-seat layout with
 * the same seat-count test, so they need the same bean. Every tap checks that the app is
 * installed, may check its version, reports a click event and fires a VIEW intent.
 */
package railway.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.ChinaRailwayBeanUtil.DeepLink;
import com.vivo.railwaysdk.business.data.ChinaRailwayOperationBean;
import com.vivo.railwaysdk.business.data.DataReportBean;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.controller.ChinaRailwayController;

import app.util2.Logger;
import app.util2.ResourceIdUtils;

import assistant.business.BusinessWrapper;
import assistant.business.BusinessWrapperFactory2;

import railway3.RailwayViewFactory;

import util.CalendarUtils2;
import util.CommonUtils2;
import util.DensityUtils2;
import util.NightModeUtils2;
import util.TrainBeanUtils;
import util.TrainTicketHelper;
import util.TypefaceUtils2;

import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Subclasses supply the layout for each scene tag, the extra bindings, and the view that speaks
 * the time description. The view fields are protected so subclasses can read and fill them.
 */
public abstract class AbstractTrainCardViewHolder implements RailwayViewFactory {
    private static final String TAG = "AbstractCardViewHolder";
    /**
     * These are font family names passed to Typeface.create. The weight comes from the family, so
     * the style argument stays NORMAL.
     */
    private static final String TEXT_BOLD = "sans-serif-extrabold";
    private static final String TEXT_MEDIUM = "sans-serif-medium";
    private static final String TEXT_SEMIBOLD = "sans-serif-semibold";

    protected Context context;
    protected View cardView;
    protected RelativeLayout titleLayout;
    protected LinearLayout functionLayout;
    protected TextView trainNumberText;
    protected TextView statusText;
    protected ImageView progressBar;
    protected LinearLayout gateSeatLayout;
    protected LinearLayout normalStationLayout;
    protected LinearLayout nexStationLayout;
    protected LinearLayout singleSeatLayout;
    protected LinearLayout multiSeatLayout;
    protected TextView depStationTextA;
    protected TextView arrStationTextA;
    protected TextView stationTextExtra;
    protected TextView stationTextExtraB;
    protected TextView departureTimeNormal;
    protected TextView arrivalTimeNormal;
    protected TextView departureTimeNex;
    protected TextView arrivalTimeNex;
    /**
     * gateText, seatText and their labels point into the single- or multi-seat layout chosen in
     * setWidgetView, never into both. showTrainCard writes into whichever layout was picked.
     */
    protected TextView gateText;
    protected TextView seatText;
    protected TextView gateLabelText;
    protected TextView seatLabelText;
    protected TextView dateText;
    protected TextView dataSourcesText;
    protected LinearLayout dataSourceLayout;
    protected ImageView rightArrowIcon;
    protected RelativeLayout multiSeatLayoutHost;
    protected TextView seatExtraText;
    /**
     * This view is looked up only in the single-seat branch of setWidgetView, which is why
     * setSingleSeatLayout null-checks it.
     */
    protected View seatUnderline;

    @Override
    public View createView(Context context, String sceneTag, ChinaRailwayBean bean) {
        // context is stored before anything else because every resource lookup below resolves ids
        // by name through it.
        this.context = context;
        // cardView is kept in the field even when bean is null and the method returns null.
        cardView = createCardLayout(sceneTag);

        if (cardView == null) {
            Logger.debug(TAG, "createCardView view is null");
            return null;
        }

        if (bean == null) {
            Logger.debug(TAG, "ChinaRailwayBean is null");
            return null;
        }

        // The order matters. setWidgetView fills the fields and adds the function buttons that
        // updateNightMode then restyles, and the typeface and talkback steps dereference those
        // fields.
        setWidgetView(bean);
        setWidgetViewProperty();
        updateNightMode();
        setStationAndTimeTypeface();
        setTalkBackContent(sceneTag, bean);
        return cardView;
    }

    @Override
    public View createCardView(String sceneTag, View view, ChinaRailwayBean bean, boolean isFocusCard) {
        // This binds into fields cached by createView; the passed view is returned unchanged and
        // is not searched again. createView must therefore have run on this instance with a bean
        // of the same seat count.
        showTrainCard(sceneTag, view, bean);
        onFocusCardShow(sceneTag, isFocusCard);
        return view;
    }

    /**
     * Receives the spoken departure-arrival description built in setTalkBackContent.
     */
    protected abstract void setTalkBackText(String text);

    /**
     * Called from showTrainCard after the date is set and before the status is bound.
     */
    protected abstract void bindExtraInfo(String sceneTag, ChinaRailwayBean bean);

    /**
     * Returning null makes createView return null before any binding.
     */
    protected abstract View createCardLayout(String sceneTag);

    // No extra handling when the card gains focus.
    private void onFocusCardShow(String sceneTag, boolean isFocusCard) {
    }

    protected void setWidgetView(ChinaRailwayBean bean) {
        // Ids are resolved by resource name at runtime. If a layout id is renamed, findViewById
        // returns null and a later call on that field throws.
        titleLayout = cardView.findViewById(ResourceIdUtils.getViewId(context, "train_title_layout"));
        functionLayout = cardView.findViewById(ResourceIdUtils.getViewId(context, "railway_12306_card_function_view"));
        trainNumberText = cardView.findViewById(ResourceIdUtils.getViewId(context, "tv_train_number"));
        statusText = cardView.findViewById(ResourceIdUtils.getViewId(context, "tv_train_status"));
        progressBar = (ImageView) cardView.findViewById(ResourceIdUtils.getViewId(context, "train_progress_bar"));

        gateSeatLayout = cardView.findViewById(ResourceIdUtils.getViewId(context, "train_gate_and_seat_info"));

        normalStationLayout = cardView.findViewById(ResourceIdUtils.getViewId(context, "train_superx_station_time_normal_optimize_12306_layout"));
        nexStationLayout = cardView.findViewById(ResourceIdUtils.getViewId(context, "train_superx_station_time_nex_optimize_12306_layout"));

        singleSeatLayout = cardView.findViewById(ResourceIdUtils.getViewId(context, "train_superx_passenger_single_seat_layout"));
        multiSeatLayout = cardView.findViewById(ResourceIdUtils.getViewId(context, "train_superx_passenger_multi_seat_layout"));

        // The normal and nex layouts reuse the same child ids, so each time view is looked up
        // inside its own parent rather than on cardView.
        departureTimeNormal = normalStationLayout.findViewById(ResourceIdUtils.getViewId(context, "departure_time"));
        departureTimeNex = nexStationLayout.findViewById(ResourceIdUtils.getViewId(context, "departure_time"));
        arrivalTimeNormal = normalStationLayout.findViewById(ResourceIdUtils.getViewId(context, "arrival_time"));
        arrivalTimeNex = nexStationLayout.findViewById(ResourceIdUtils.getViewId(context, "arrival_time"));

        dataSourcesText = cardView.findViewById(ResourceIdUtils.getViewId(context, "data_sources"));
        dataSourceLayout = cardView.findViewById(ResourceIdUtils.getViewId(context, "train_data_source_layout"));

        rightArrowIcon = cardView.findViewById(ResourceIdUtils.getViewId(context, "travel_right_arrow"));

        // The four time views are tagged with DensityUtils2.forbidFontChangeTag and later get a
        // fixed 14 dp size in setStationAndTimeTypeface.
        departureTimeNormal.setTag(DensityUtils2.forbidFontChangeTag);
        arrivalTimeNormal.setTag(DensityUtils2.forbidFontChangeTag);

        departureTimeNex.setTag(DensityUtils2.forbidFontChangeTag);
        arrivalTimeNex.setTag(DensityUtils2.forbidFontChangeTag);

        // More than one seat number selects the multi-seat layout, and showTrainCard and
        // setTalkBackContent repeat this getSeatCount test so all three agree. For example, if
        // getSeatCount returns 2, the gate and seat views come from multiSeatLayout and
        // seatUnderline is not looked up.
        if (TrainTicketHelper.getSeatCount(bean.seatNumber) > 1) {
            gateText = multiSeatLayout.findViewById(ResourceIdUtils.getViewId(context, "gate"));
            seatText = multiSeatLayout.findViewById(ResourceIdUtils.getViewId(context, "seat"));
            gateLabelText = multiSeatLayout.findViewById(ResourceIdUtils.getViewId(context, "gate_label"));
            seatLabelText = multiSeatLayout.findViewById(ResourceIdUtils.getViewId(context, "seat_label"));
        } else {
            gateText = singleSeatLayout.findViewById(ResourceIdUtils.getViewId(context, "gate"));
            seatText = singleSeatLayout.findViewById(ResourceIdUtils.getViewId(context, "seat"));
            gateLabelText = singleSeatLayout.findViewById(ResourceIdUtils.getViewId(context, "gate_label"));
            seatLabelText = singleSeatLayout.findViewById(ResourceIdUtils.getViewId(context, "seat_label"));
            seatUnderline = singleSeatLayout.findViewById(ResourceIdUtils.getViewId(context, "seat_underline"));
        }

        // The listener captures this bean, so a later bind with another bean does not change where
        // a card tap leads.
        cardView.setOnClickListener((view) -> {
            onCardClick(bean, view);
        });

        initButtonView(bean);
    }

    private void initButtonView(ChinaRailwayBean bean) {
        boolean showNetButtonState = false;
        // The resolved state code drives both the configured-button lookup and the default switch,
        // and the deep-link map is built for that same state.
        String stateNumber = TrainTicketHelper.resolveStatusCode(bean);
        Map<String, DeepLink> buttonClickMap = TrainTicketHelper.getDeepLinkMap(stateNumber, bean);
        // A null map returns before configured buttons are considered, so the card then shows no
        // function buttons at all.
        if (buttonClickMap == null) {
            Logger.debug(TAG, "initButtonView buttonClickMap is null");
            return;
        }
        ChinaRailwayOperationBean operationBean = bean.operationBean;
        if (operationBean != null) {
            ChinaRailwayOperationBean.ButtonGroup buttonGroup = operationBean.getButtonGroupByState(stateNumber);
            if (buttonGroup != null && buttonGroup.getLiveButtons() != null) {
                int groupSize = buttonGroup.getLiveButtons().size();
                Logger.debug(TAG, "buttonGroup size is: " + groupSize);
                // At most three configured buttons are tried. For example, with five live buttons,
                // indices 0 to 2 are tried and isLast is true only at index 2, which gets no right
                // margin.
                for (int i = 0; i < Math.min(groupSize, 3); i++) {
                    boolean isLast = i == Math.min(groupSize, 3) - 1;
                    boolean addSuccess = addConfiguredButton(bean, buttonGroup.getLiveButtons().get(i), isLast);
                    // A single successful add is enough to suppress every default button below.
                    if (addSuccess) {
                        showNetButtonState = true;
                    }
                }
            }
        }
        Logger.debug(TAG, "showNetButtonState is " + showNetButtonState + "\uff0c" + "bean.operationBean is null :" + ((bean.operationBean == null) ? "true" : "false"));
        // Without configured buttons, fall back to the default buttons of the current train state.
        if (!showNetButtonState) {
            // Each default set holds three buttons, and only the third passes marginFlag false; an
            // unknown state adds none. A button whose key is missing from the map is skipped, so
            // the row can hold fewer than three.
            switch (stateNumber) {
                case "waiting_departure":
                case "Train_01_00":
                case "Train_02_00":
                case "Train_03_00":
                    addFunctionButton("book_meal", buttonClickMap, "\u9910", true, bean.recognizeId);
                    addFunctionButton("book_ride", buttonClickMap, "\u7ea6\u8f66", true, bean.recognizeId);
                    addFunctionButton("hotel_name", buttonClickMap, "\u9152\u5e97", false, bean.recognizeId);
                    break;
                case "Train_04_00":
                case "Train_10_00":
                    addFunctionButton("large_screen", buttonClickMap, "\u5c4f", true, bean.recognizeId);
                    addFunctionButton("book_ride", buttonClickMap, "\u7ea6\u8f66", true, bean.recognizeId);
                    addFunctionButton("hotel_name", buttonClickMap, "\u9152\u5e97", false, bean.recognizeId);
                    break;
                case "Train_05_00":
                case "Train_06_00":
                case "Train_07_00":
                    addFunctionButton("card_item_code", buttonClickMap, "\u4e58\u8f66\u7801", true, bean.recognizeId);
                    addFunctionButton("book_meal", buttonClickMap, "\u9910", true, bean.recognizeId);
                    addFunctionButton("book_ride", buttonClickMap, "\u7ea6\u8f66", false, bean.recognizeId);
                    break;
                case "Train_11_00":
                    addFunctionButton("book_ride", buttonClickMap, "\u7ea6\u8f66", true, bean.recognizeId);
                    addFunctionButton("large_screen", buttonClickMap, "\u5c4f", true, bean.recognizeId);
                    addFunctionButton("hotel_name", buttonClickMap, "\u9152\u5e97", false, bean.recognizeId);
                    break;
                default:
                    break;
            }
        }
    }

    private void addFunctionButton(String buttonName, Map<String, DeepLink> clickMap, String jumpKey, boolean marginFlag, String eventId) {
        // The button is skipped both when the key is absent and when it maps to null; containsKey
        // alone would let a null value through.
        boolean containsKey = clickMap.containsKey(jumpKey);
        if (!containsKey || clickMap.get(jumpKey) == null) {
            Logger.debug(TAG, "cardButtonClick deepLink is null");
            return;
        }
        TextView textView = (TextView) LayoutInflater.from(context).inflate(ResourceIdUtils.getLayoutId(context, "railway_12306_card_function_layout"), null);
        // Width 0 with weight 1 makes the buttons share the row width equally whatever their
        // labels; the height of -2 is WRAP_CONTENT.
        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(0, -2);
        buttonParam.weight = 1.0f;
        if (marginFlag) {
            // The margin is a raw pixel count, not dp. It is set on every default button except
            // the last of its set.
            buttonParam.rightMargin = 50;
        }
        textView.setLayoutParams(buttonParam);
        // buttonName is a string resource name used as the label, while jumpKey serves only as the
        // lookup key into clickMap.
        textView.setText(ResourceIdUtils.getStringId(context, buttonName));

        // The map and key are passed instead of the DeepLink, so the link is looked up again when
        // the button is tapped.
        textView.setOnClickListener((view) -> {
            onMapButtonClick(clickMap, jumpKey, eventId, buttonName, view);
        });
        functionLayout.addView(textView);
    }

    private boolean addConfiguredButton(ChinaRailwayBean bean, ChinaRailwayOperationBean.ButtonConfig config, boolean isLastButton) {
        // A keyword with no link rejects the button; the boolean here is true when the link is
        // null.
        DeepLink deepLink = TrainTicketHelper.findDeepLink(bean, config.getUrlKeyword());
        boolean containsKey = deepLink == null;
        if (containsKey) {
            Logger.debug(TAG, "cardButtonClick deepLink is null");
            return false;
        }

        // The default locale string, for example zh_CN, selects the label. An empty result also
        // rejects the button, so no blank button is added.
        String language = Locale.getDefault().toString();
        String texts = config.parseMultiLanguageText().getTextByLanguage(language);

        boolean isEmpty = TextUtils.isEmpty(texts);
        if (isEmpty) {
            Logger.debug(TAG, "language text is null");
            return false;
        }
        TextView textView = (TextView) LayoutInflater.from(context).inflate(ResourceIdUtils.getLayoutId(context, "railway_12306_card_function_layout"), null);

        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(0, -2);
        buttonParam.weight = 1.0f;
        // Unlike the default buttons, the margin here depends on position: 50 px on every button
        // except the last one planned.
        buttonParam.rightMargin = isLastButton ? 0 : 50;
        textView.setLayoutParams(buttonParam);
        textView.setText(texts);
        // Configured labels are kept to one line and cut with an ellipsis at the end.
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        textView.setOnClickListener((view) -> {
            onDeepLinkButtonClick(bean, deepLink, view);
        });
        functionLayout.addView(textView);

        Logger.debug(TAG, "add function button, keyword is " + config.getUrlKeyword());
        return true;
    }

    private void onCardClick(ChinaRailwayBean bean, View view) {
        // The ticketing app is identified by package name. If it is missing, the controller is
        // told and nothing is opened or reported.
        boolean isInstall = CommonUtils2.isAppInstalled(context, "com.MobileTicket");
        if (!isInstall) {
            Logger.debug(TAG, "cardButtonClick: no install com.MobileTicket");
            ChinaRailwayController.getInstance(context).notifyNoInstall12306App();
            return;
        }

        // Both jumpLink and its deepLink must be present; otherwise the tap is ignored.
        boolean url = bean.jumpLink != null && bean.jumpLink.deepLink != null;
        if (!url) {
            Logger.debug(TAG, "mChinaBean's child bean is null");
            return;
        }

        Logger.debug(TAG, "mCurrentView click url is: " + bean.jumpLink.deepLink.url);
        // The version check runs only when minVersion is set. For example, with installed version
        // 100 and minVersion " 120 ", the value trims to 120, so the tap reports an unsupported
        // version and stops. A minVersion of "abc" fails to parse, leaves -1, and the check is
        // skipped so the link opens.
        boolean versionNull = bean.jumpLink.deepLink.minVersion != null;
        if (versionNull) {
            int versionCode = CommonUtils2.getVersionCode(context, "com.MobileTicket");
            Logger.debug(TAG, "jumpForDp: versionCode = " + versionCode);
            int minVersionCode = -1;
            try {
                minVersionCode = Integer.parseInt(bean.jumpLink.deepLink.minVersion.trim());
            } catch (Exception exception) {
                Logger.error(TAG, "jumpForDp: versionCode = " + exception);
            }
            boolean isSupportVersion = versionCode >= minVersionCode;
            if (minVersionCode != -1 && !isSupportVersion) {
                Logger.debug(TAG, "cardButtonClick: no install com.MobileTicket");
                ChinaRailwayController.getInstance(context).callbackNotSupported12306AppVersion();
                return;
            }
        }

        // The click is reported only when the assistant wrapper exists, but the link opens either
        // way.
        BusinessWrapper wrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
        if (wrapper != null) {
            wrapper.reportData(new DataReportBean("card_click", bean.recognizeId, "", "", ""));
        }
        openDeepLink(bean.jumpLink.deepLink.url);
    }

    private void onMapButtonClick(Map map, String jumpKey, String eventId, String buttonName, View view) {
        boolean isInstall = CommonUtils2.isAppInstalled(context, "com.MobileTicket");
        if (!isInstall) {
            Logger.debug(TAG, "cardButtonClick: no install com.MobileTicket");
            ChinaRailwayController.getInstance(context).notifyNoInstall12306App();
            return;
        }
        // If the key's link is null at tap time, nothing happens beyond the install check.
        DeepLink deepLink = (DeepLink) map.get(jumpKey);
        if (deepLink != null) {
            // The rule matches the card tap. An absent or unparsable minVersion skips the check,
            // and a parsed value above the installed version code stops the jump.
            boolean isVersion = deepLink.minVersion != null;
            if (isVersion) {
                int versionCode = CommonUtils2.getVersionCode(context, "com.MobileTicket");
                Logger.debug(TAG, "jumpForDp: versionCode = " + versionCode);
                int minVersionCode = -1;
                try {
                    minVersionCode = Integer.parseInt(deepLink.minVersion.trim());
                } catch (Exception exception) {
                    Logger.error(TAG, "jumpForDp: versionCode = " + exception);
                }
                boolean isSupportVersion = versionCode >= minVersionCode;
                if (minVersionCode != -1 && !isSupportVersion) {
                    Logger.debug(TAG, "cardButtonClick: no install com.MobileTicket");
                    ChinaRailwayController.getInstance(context).callbackNotSupported12306AppVersion();
                    return;
                }
            }
            BusinessWrapper assistantWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
            if (assistantWrapper != null) {
                // The report carries eventId, which callers fill with the bean's recognizeId, plus
                // the button's resource name.
                assistantWrapper.reportData(new DataReportBean("button_click",
                        eventId, "", "", buttonName));
            }
            openDeepLink(deepLink.url);
        }
    }

    /**
     * Configured buttons skip the minimum-version check and report without a button name.
     */
    private void onDeepLinkButtonClick(ChinaRailwayBean bean, DeepLink deepLink, View view) {
        boolean isInstall = CommonUtils2.isAppInstalled(context, "com.MobileTicket");
        if (!isInstall) {
            Logger.debug(TAG, "cardButtonClick: no install com.MobileTicket");
            ChinaRailwayController.getInstance(context).notifyNoInstall12306App();
            return;
        }
        BusinessWrapper assistantWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
        if (assistantWrapper != null) {
            assistantWrapper.reportData(new DataReportBean("button_click",
                    bean.recognizeId, "", "", ""));
        }
        openDeepLink(deepLink.url);
    }

    protected void openDeepLink(String deepLink) {
        try {
            // Any failure, including a null or unparsable link or no activity to handle the
            // intent, is logged and swallowed, so a tap does not throw out of the click handler.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(deepLink));
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which starting an activity needs when
            // the stored context is not an Activity.
            intent.addFlags(268435456);
            context.startActivity(intent);
        } catch (Exception exception) {
            Logger.error(TAG, "jumpForDp is error:" + exception);
        }
    }

    private void setMultiSeatLayout(@NotNull ChinaRailwayBean bean) {
        Logger.debug(TAG, "setMultiSeatLayout,mTripNumber = " + bean.seatNumber);
        // Only one seat layout is visible at a time; the hidden one keeps whatever it held.
        singleSeatLayout.setVisibility(View.GONE);
        multiSeatLayout.setVisibility(View.VISIBLE);
        // An empty gate shows the "- -" placeholder instead of calling the formatter.
        String gateText = TextUtils.isEmpty(bean.gate) ? "- -" : TrainTicketHelper.formatSeatOrGateInfo(bean.gate);
        this.gateText.setText(gateText);
        seatText.setText(TrainBeanUtils.getSeatNumberDisplay(bean));
        gateLabelText.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "railway_arrow_icon_bg")));
        seatLabelText.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "railway_arrow_icon_bg")));
    }

    private void updateNightMode() {
        NightModeUtils2.setNightMode(trainNumberText, 0);
        boolean isNightUsed = NightModeUtils2.isNightModeUsed(context);
        // In night mode the train number turns white and each function button gets the night
        // background. This relies on the buttons already being added and on every child being a
        // TextView.
        if (isNightUsed) {
            trainNumberText.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "white")));
            for (int i = 0; i < functionLayout.getChildCount(); i++) {
                TextView textView = (TextView) functionLayout.getChildAt(i);
                textView.setBackground(context.getDrawable(ResourceIdUtils.getDrawableId(context, "railway_function_night_bg")));
            }
        }
    }

    private void setSingleSeatLayout(@NotNull ChinaRailwayBean bean) {
        Logger.debug(TAG, "setSingleSeatLayout,mTripNumber = " + bean.seatNumber);
        multiSeatLayout.setVisibility(View.GONE);
        singleSeatLayout.setVisibility(View.VISIBLE);

        String gateText = TextUtils.isEmpty(bean.gate) ? "- -" : TrainTicketHelper.formatSeatOrGateInfo(bean.gate);
        this.gateText.setText(gateText);
        seatText.setText(TrainBeanUtils.getSeatNumberDisplay(bean));
        // The underline follows the raw seatNumber, not the displayed text, so it is hidden when
        // no seat was assigned.
        boolean showUnderline = !TextUtils.isEmpty(bean.seatNumber);
        if (seatUnderline != null) {
            seatUnderline.setVisibility(showUnderline ? View.VISIBLE : View.GONE);
        }
    }

    private void setStationAndTimeTypeface() {
        // All the styling sits in one try block, so the first failing view stops the rest and only
        // a log entry remains.
        try {
            depStationTextA.setTypeface(Typeface.create(TEXT_SEMIBOLD, Typeface.NORMAL));
            arrStationTextA.setTypeface(Typeface.create(TEXT_SEMIBOLD, Typeface.NORMAL));
            stationTextExtra.setTypeface(Typeface.create(TEXT_SEMIBOLD, Typeface.NORMAL));
            statusText.setTypeface(TypefaceUtils2.getWeightedTypeface(context, 60, AppContext.getFontScale()));
            dateText.setTypeface(TypefaceUtils2.getWeightedTypeface(context, 50, AppContext.getFontScale()));
            dataSourcesText.setTypeface(TypefaceUtils2.getWeightedTypeface(context, 50, AppContext.getFontScale()));
            trainNumberText.setTypeface(Typeface.create(TEXT_BOLD, Typeface.NORMAL));
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so these sizes stay at 14 dp.
            trainNumberText.setTextSize(1, 14.0f);
            trainNumberText.setBackgroundResource(ResourceIdUtils.getDrawableId(context, "title_train_blue_bg_os4"));
            departureTimeNormal.setTypeface(Typeface.create(TEXT_MEDIUM, Typeface.NORMAL));
            departureTimeNormal.setTextSize(1, 14.0f);
            departureTimeNex.setTypeface(Typeface.create(TEXT_MEDIUM, Typeface.NORMAL));
            departureTimeNex.setTextSize(1, 14.0f);

            arrivalTimeNormal.setTypeface(Typeface.create(TEXT_MEDIUM, Typeface.NORMAL));
            arrivalTimeNormal.setTextSize(1, 14.0f);
            arrivalTimeNex.setTypeface(Typeface.create(TEXT_MEDIUM, Typeface.NORMAL));
            arrivalTimeNex.setTextSize(1, 14.0f);
            gateText.setTextSize(1, 14.0f);
            seatText.setTextSize(1, 14.0f);
            stationTextExtraB.setTypeface(Typeface.create(TEXT_MEDIUM, Typeface.NORMAL));

            // The gate and seat values use a fixed scale of 1.0f, while their labels and the
            // status, date and source texts follow AppContext.getFontScale().
            gateText.setTypeface(TypefaceUtils2.getWeightedTypeface(context, 50, 1.0f));

            seatText.setTypeface(TypefaceUtils2.getWeightedTypeface(context, 50, 1.0f));

            gateLabelText.setTypeface(TypefaceUtils2.getWeightedTypeface(context, 40, AppContext.getFontScale()));
            seatLabelText.setTypeface(TypefaceUtils2.getWeightedTypeface(context, 40, AppContext.getFontScale()));
        } catch (Exception exception) {
            Logger.errorWithThrowable(TAG, "setStationAndTimeTypeface,e:", exception);
        }
    }

    private void setWidgetViewProperty() {
        // Applied once to the whole card tree, after the views are bound and before night mode and
        // typefaces.
        DensityUtils2.setFontSizeLevel((ViewGroup) cardView, 5);
    }

    private void setTalkBackContent(String sceneTag, @NonNull ChinaRailwayBean bean) {
        // The "assistant_sec" scene leaves the time-zone text out of the title description; other
        // scenes put it first.
        boolean isAssistant = TextUtils.equals("assistant_sec", sceneTag);
        if (isAssistant) {
            titleLayout.setContentDescription(bean.trainNo + ";" + context.getString(ResourceIdUtils.getStringId(context, "touch_twice_enable_hint")) + context.getString(ResourceIdUtils.getStringId(context, "touch_twice_enable_funtion_window")));
        } else {
            titleLayout.setContentDescription(TrainBeanUtils.getDifferentTimeZoneText(context, bean) + ";" + bean.trainNo + ";" + context.getString(ResourceIdUtils.getStringId(context, "touch_twice_enable_hint")) + context.getString(ResourceIdUtils.getStringId(context, "touch_twice_enable_funtion_window")));
        }

        // The no-translate marker is appended to each station name unless the name already
        // contains it, so it never appears twice.
        String notTranslate = context.getString(ResourceIdUtils.getStringId(context, "notranslate_station"));
        // Both times are formatted in the Shanghai time zone whatever the device zone. Departure
        // uses the raw departure time from TrainBeanUtils, while arrival uses bean.arrTime
        // directly.
        String departTime = CalendarUtils2.formatDateTimeMinutes(TrainBeanUtils.getRawDepartureTime(bean), CalendarUtils2.getShanghaiTimeZone());
        String departContent = context.getString(ResourceIdUtils.getStringId(context, "train_card_talkback_departure"),
                departTime, bean.depStation.contains(notTranslate) ? bean.depStation : bean.depStation + notTranslate);
        String arrTime = CalendarUtils2.formatDateTimeMinutes(bean.arrTime, CalendarUtils2.getShanghaiTimeZone());
        String timeDescription = departContent + "-"
                + context.getString(ResourceIdUtils.getStringId(context, "train_card_talkback_arrive"),
                arrTime, bean.arrStation.contains(notTranslate) ? bean.arrStation : bean.arrStation + notTranslate);
        Logger.debug(TAG, "setTalkBackContent timeTalkback: " + timeDescription);
        // The combined description goes to the subclass, which decides which view speaks it.
        setTalkBackText(timeDescription);

        String gateContent;
        // A missing gate is spoken as the gate label plus a not-updated phrase instead of an empty
        // value.
        if (!TextUtils.isEmpty(bean.gate)) {
            gateContent = context.getString(ResourceIdUtils.getStringId(context, "train_superx_talkback_gate"), bean.gate);
        } else {
            gateContent = context.getString(ResourceIdUtils.getStringId(context, "train_gate")) + context.getString(ResourceIdUtils.getStringId(context, "talkback_flight_data_not_update"));
        }

        String seatContent;
        // Unknown seats are detected by the "- -" placeholder returned from getSeatNumberDisplay,
        // not by an empty seatNumber.
        boolean emptySeat = TextUtils.equals(TrainBeanUtils.getSeatNumberDisplay(bean), "- -");
        if (!emptySeat) {
            seatContent = context.getString(ResourceIdUtils.getStringId(context, "train_superx_talkback_seat"),
                    TrainTicketHelper.formatSeatOrGateInfo(TrainBeanUtils.getSeatNumberDisplay(bean)));
        } else {
            seatContent = context.getString(ResourceIdUtils.getStringId(context, "train_seat_num")) + context.getString(ResourceIdUtils.getStringId(context, "talkback_data_not_get"));
        }

        String gateAndSeatContent = gateContent + "-" + seatContent + context.getString(ResourceIdUtils.getStringId(context, "touch_twice_enable_hint"));
        Logger.debug(TAG, "gateAndSeatTalkback: " + gateAndSeatContent);
        gateSeatLayout.setContentDescription(gateAndSeatContent);
        // The same description is set on gateSeatLayout and on whichever seat layout the
        // seat-count test selects.
        int splitCount = TrainTicketHelper.getSeatCount(bean.seatNumber);
        if (splitCount > 1) {
            multiSeatLayout.setContentDescription(gateAndSeatContent);
        } else {
            singleSeatLayout.setContentDescription(gateAndSeatContent);
        }
    }

    private void showTrainCard(String sceneTag, View view, @NonNull ChinaRailwayBean bean) {
        Logger.debug(TAG, "showTrainCard,ticket = " + bean.recognizeId);
        // XOR with true negates isEmpty, so the train number is set only when present; otherwise
        // the layout's text stays.
        boolean trainNo = TextUtils.isEmpty(bean.trainNo) ^ true;
        if (trainNo) {
            trainNumberText.setText(bean.trainNo);
        }

        // The date is formatted in the Asia/Shanghai zone, matching the talkback times.
        dateText.setText(CalendarUtils2.formatDateTime(context, bean.depTime, 131072, true, "Asia/Shanghai"));
        bindExtraInfo(sceneTag, bean);
        String statusText = TrainTicketHelper.getDisplayStatus(context, bean);

        // Status colouring uses the raw bean.statusCode, while the data-source hint below uses
        // resolveStatusCode, so the two can differ. For example, a statusCode of Train_06_00 gives
        // red status text and a red train-number background whatever the resolved code is.
        boolean isDelay = TextUtils.equals(bean.statusCode, "Train_06_00");
        boolean isPass = TextUtils.equals(bean.statusCode, "Train_07_00");
        if (!isDelay && !isPass) {
            if (!TextUtils.isEmpty(statusText)) {
                this.statusText.setText(statusText);
                this.statusText.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "travel_font_new_text_color")));
                this.trainNumberText.setBackground(context.getDrawable(ResourceIdUtils.getDrawableId(context, "title_blue_bg")));
            } else {
                // In a normal state, an empty status hides the view instead of leaving a blank
                // line.
                this.statusText.setVisibility(View.GONE);
            }
        } else {
            this.statusText.setText(statusText);
            this.statusText.setTextColor(context.getColor(ResourceIdUtils.getColorId(context, "travel_abnormal_state_red_color")));
            this.trainNumberText.setBackground(context.getDrawable(ResourceIdUtils.getDrawableId(context, "state_changed_red_bg")));
        }

        // This is the same seat-count test as in setWidgetView, so the gate and seat fields
        // already point into the layout being shown.
        int seatCount = TrainTicketHelper.getSeatCount(bean.seatNumber);
        if (seatCount > 1) {
            setMultiSeatLayout(bean);
        } else {
            setSingleSeatLayout(bean);
        }


        String displayStatus = TrainTicketHelper.resolveStatusCode(bean);
        boolean delayStatus = TextUtils.equals(displayStatus, "Train_06_00");
        boolean trainPassed = TextUtils.equals(displayStatus, "Train_07_00");
        // Delayed and passed resolved states replace the source line with a delay-specific tip.
        // The source row is shown in every case.
        if (delayStatus || trainPassed) {
            this.dataSourcesText.setText(context.getString(ResourceIdUtils.getStringId(context, "train_12306_data_tips_in_delay_status")));
        } else {
            this.dataSourcesText.setText(context.getString(ResourceIdUtils.getStringId(context, "railway12306_new_card_hint")));
        }
        dataSourceLayout.setVisibility(View.VISIBLE);
    }

}
