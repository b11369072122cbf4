/*
 * Builds one train-ticket card view and fills it from a CrgecentTrainBean. The constructor
 * inflates a layout chosen by version, looks up each child view by resource name, and sets text
 * sizes, fonts and colors for that version. bindTrainData then writes the bean's fields into those
 * views and uses "--" for missing values. It next wires click handlers: some open an app picked by
 * which packages are installed, others follow link beans from the converted protocol, and each
 * handled click reports a JSON action record. It finishes by setting accessibility descriptions
 * from the texts it just set and by applying day or night colors and drawables, so it must run
 * after construction.
 */
package mirafen;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.data.DataReportBean;
import com.dorrelix.trainsdk.business.protocol.ButtonLinkBean;
import com.dorrelix.trainsdk.business.protocol.JumpLinkBean;
import com.dorrelix.trainsdk.business.protocol.TrainProtocolConverter;
import com.dorrelix.trainsdk.common.BusinessType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.RailwayHost;
import app.device.RailwayListener;
import app.logging.LogUtils2;
import app.logging.ResourceUtils;
import app.trainticket.CalendarUtils2;
import util.DimensionUtils;
import app.trainticket.NightModeUtils2;
import app.trainticket.TrainBeanUtils;
import app.trainticket.TrainTicketHelper;
import app.trainticket.TypefaceUtils2;
import card.widget.AssistantCardUtils2;

/**
 * 卡片的ViewHolder类
 */
class TrainCardViewHolder {
    /**
     * Tag for every debug and error log line written by this holder.
     */
    protected String logTag = "MirafenBaseViewHolder";
    /**
     * Used to inflate the layout, resolve resource ids by name, read colors and strings, and
     * convert sp and dp sizes for text measuring.
     */
    protected Context context;
    /**
     * Root view from inflateLayout. Every other view field is looked up inside it, so it must
     * exist before bindViews runs.
     */
    protected View container;

    protected TextView trainNumber;
    protected TextView statusText;

    /**
     * Views for the route row: the date line, both station names, the trip duration, both clock
     * times and the "+N" day offset shown beside the arrival time.
     */
    protected TextView dateTimeText;
    protected TextView startStation;
    protected TextView timeConsume;
    protected TextView arriveStation;
    protected TextView startTime;
    protected TextView offsetTime;
    protected TextView arriveTime;

    /**
     * Check-in gate and seat values and their labels. bindTrainData fills only the value views,
     * and the labels are read back from string resources for the spoken description.
     */
    protected TextView checkInCounterKey;
    protected TextView checkInCounter;
    protected TextView trainSeatKey;
    protected TextView trainSeat;

    /**
     * Action buttons. detail and contentLayout go through jumpToApp, while navigation and taxi
     * follow link beans found in the converted protocol.
     */
    protected TextView detail;
    protected TextView navigation;
    protected TextView taxi;
    protected TextView dataSourceTips;
    /**
     * Whole-card click target, reported with button_name "4".
     */
    protected RelativeLayout contentLayout ;

    /**
     * Receives recordEvent for link type 1 and setSessionToken when jumpToApp finds its first
     * preferred package.
     */
    private final RailwayHost jumpCallback;

    /**
     * Receives one DataReportBean for each handled click.
     */
    private final RailwayListener reporter;

    /**
     * Receives the spoken route summary built in setContentDescriptions.
     */
    protected RelativeLayout stationInfoLayout;

    /**
     * Receives the spoken gate-and-seat summary built in setContentDescriptions.
     */
    protected RelativeLayout checkInInfoLayout;
    /**
     * Its background is switched between the dark and light dotted-line drawables in
     * applyThemeColors.
     */
    private TextView separateLine;

    /**
     * Can be null if the inflated layout lacks this id, so applyThemeColors checks it for null
     * before setting an image.
     */
    private ImageView travelImage;

    private ImageView travelIcon;

    /**
     * The steps must run in this order: bindViews searches container, so inflateLayout has to run
     * first, and bindViews ends by applying the text style for the same version.
     */
    public TrainCardViewHolder(Context context, RailwayHost jumpCallback,
        RailwayListener reporter,int version) {
        this.context = context;
        this.jumpCallback = jumpCallback;
        this.reporter = reporter;

        inflateLayout(version);
        bindViews(version);
        initDefaults();
    }

    /**
     * Shrinks both station names from 22sp to 17sp when either name, measured at 22sp, is wider
     * than 96sp converted to pixels. For example, where 1sp is 3px the limit is 288px, so a name
     * measuring 300px makes both names shrink. It does nothing when either view is missing or not
     * visible, or when either text is empty.
     */
    private void adjustTextSizeIfOverflow() {
        if (startStation == null || startStation.getVisibility() != View.VISIBLE ||
                arriveStation == null || arriveStation.getVisibility() != View.VISIBLE) {
            return;
        }

        String startStationStr = startStation.getText().toString();
        String arriveStationStr = arriveStation.getText().toString();
        if (TextUtils.isEmpty(startStationStr) || TextUtils.isEmpty(arriveStationStr)) {
            return;
        }

        // The limit is converted from sp, so it grows with the font scale just as the measured
        // text does.
        int maxAllowedWidthPx = DimensionUtils.spToPx(context, 96);
        float startStationTextWidth = measureTextWidth(startStationStr, 22);
        float arriveStationTextWidth = measureTextWidth(arriveStationStr, 22);
        LogUtils2.debug(logTag, "startStationTextWidth : " + startStationTextWidth + " maxWidthPx : " + maxAllowedWidthPx);
        // Both names shrink together even when only one overflows, so the two stay the same size.
        if (startStationTextWidth > maxAllowedWidthPx || arriveStationTextWidth > maxAllowedWidthPx) {
            startStation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            arriveStation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }
    }

    /**
     * Performs the jump that a link bean describes and returns the jump_type and jump_package
     * values used in the click report. Link type 1 passes the fast link and its package to
     * jumpCallback.recordEvent and reports type "3" with a fixed package. Link type 2 opens a deep
     * link in appPackageName and reports type "2". Any other type does nothing and returns an
     * empty map.
     */
    private Map<String, String> handleButtonLinkJump(ButtonLinkBean buttonLinkBean) {
        Map<String, String> map = new HashMap();
        // The bean must be non-null because toString is called on it. The navigation and taxi
        // handlers return before this call when they have no bean.
        LogUtils2.debug(logTag, "dynamicJump buttonLinkBean：" + buttonLinkBean.toString());
        if (buttonLinkBean.linkType == 1) {
            jumpCallback.recordEvent(buttonLinkBean.cpFastLink,
                buttonLinkBean.cpFastPackageName);
            map.put("jump_type","3");
            map.put("jump_package","com.vivo.hybrid");
        } else if (buttonLinkBean.linkType == 2) {
            MirafenJumpUtils.jumpToDeeplink(context,
                    buttonLinkBean.appPackageName, buttonLinkBean.url);
            map.put("jump_type","2");
            map.put("jump_package",buttonLinkBean.appPackageName);
        }
        return map;
    }

    /**
     * Version 1 and above use the newer container layout, and version 0 or below uses the older
     * one. The layout is inflated with no parent, so this method does not attach the view
     * anywhere.
     */
    private void inflateLayout(int version) {
        LogUtils2.debug(logTag, "content:" + context + " version : " + version);
        if (1 <= version) {
            container = LayoutInflater.from(context)
                .inflate(
                    ResourceUtils.getLayoutId(context, "jovicard_guotie_traincard_container_layout_sdk_new"),
                    null);
        } else {
            container = LayoutInflater.from(context)
                .inflate(
                    ResourceUtils.getLayoutId(context, "jovicard_guotie_traincard_container_layout_sdk"),
                    null);
        }

    }

    /**
     * Finds each child by resource name. A name that is not in the inflated layout leaves its
     * field null, and the later null checks on the travel image views handle that case.
     */
    private void bindViews(int version) {
        contentLayout = container.findViewById(ResourceUtils.getViewId(context, "content_layout"));
        trainNumber = container.findViewById(ResourceUtils.getViewId(context, "train_no"));
        NightModeUtils2.applyNightMode(trainNumber, 0);

        statusText = container.findViewById(ResourceUtils.getViewId(context, "tv_train_status"));
        dateTimeText = container.findViewById(ResourceUtils.getViewId(context, "date_time_expand"));
        NightModeUtils2.applyNightMode(dateTimeText, 0);

        stationInfoLayout = container.findViewById(ResourceUtils.getViewId(context, "station_info_container"));
        startStation = container.findViewById(ResourceUtils.getViewId(context, "start_station"));
        NightModeUtils2.applyNightMode(startStation, 0);

        timeConsume = container.findViewById(ResourceUtils.getViewId(context, "time_consume"));
        arriveStation = container.findViewById(ResourceUtils.getViewId(context, "arrive_station"));
        NightModeUtils2.applyNightMode(arriveStation, 0);

        startTime = container.findViewById(ResourceUtils.getViewId(context, "start_time"));
        NightModeUtils2.applyNightMode(startTime, 0);

        offsetTime = container.findViewById(ResourceUtils.getViewId(context, "offset_time"));
        arriveTime = container.findViewById(ResourceUtils.getViewId(context, "arrive_time"));
        NightModeUtils2.applyNightMode(arriveTime, 0);

        checkInInfoLayout = container.findViewById(ResourceUtils.getViewId(context, "checkin_info_container"));
        checkInCounter = container.findViewById(ResourceUtils.getViewId(context, "check_in_counter"));
        NightModeUtils2.applyNightMode(checkInCounter, 0);

        checkInCounterKey = container.findViewById(ResourceUtils.getViewId(context, "check_in_counter_key"));

        trainSeat = container.findViewById(ResourceUtils.getViewId(context, "train_seat"));
        NightModeUtils2.applyNightMode(trainSeat, 0);
        trainSeatKey = container.findViewById(ResourceUtils.getViewId(context, "train_seat_key"));

        dataSourceTips = container.findViewById(ResourceUtils.getViewId(context, "data_source_tips"));
        NightModeUtils2.applyNightMode(dataSourceTips, 0);

        navigation = container.findViewById(ResourceUtils.getViewId(context, "navigation"));
        taxi = container.findViewById(ResourceUtils.getViewId(context, "taxi"));
        detail = container.findViewById(ResourceUtils.getViewId(context, "detail"));

        travelIcon = container.findViewById(ResourceUtils.getViewId(context, "jovicard_traintcard_travel_icon"));
        NightModeUtils2.applyNightMode(travelIcon, 0);

        separateLine = container.findViewById(ResourceUtils.getViewId(context, "separate_line"));
        NightModeUtils2.applyNightMode(separateLine, 0);

        travelImage = container.findViewById(ResourceUtils.getViewId(context, "jovicard_traincard_travel"));

        // For every version except 1, this loads the left and right travel drawables and turns on
        // auto-mirroring so they flip in right-to-left layouts. For version 1 it applies night
        // mode to travelImage instead.
        if (1 != version) {
            travelIcon = container.findViewById(ResourceUtils.getViewId(context, "jovicard_traintcard_travel_icon"));
            NightModeUtils2.applyNightMode(travelIcon, 0);
            ImageView travelLeft = container.findViewById(ResourceUtils.getViewId(context, "jovicard_traincard_travel_left"));
            ImageView travelRight = container.findViewById(ResourceUtils.getViewId(context, "jovicard_flightcard_travel_right"));
            Drawable drawableLeft = context.getDrawable(ResourceUtils.getDrawableId(context,
                    "ic_jovi_travel_left_icon"));
            Drawable drawableRight = context.getDrawable(ResourceUtils.getDrawableId(context,
                "ic_jovi_travel_right_icon"));

            // 开启左右图标的自动镜像
            drawableLeft.setAutoMirrored(true);
            drawableRight.setAutoMirrored(true);
            // The drawables are set only when both image views exist, so a layout with just one of
            // them gets neither.
            if (travelLeft != null && travelRight != null) {
                travelLeft.setImageDrawable(drawableLeft);
                travelRight.setImageDrawable(drawableRight);
            }
        } else {
            NightModeUtils2.applyNightMode(travelImage, 0);
        }
        // Text sizes and fonts follow the same version that picked the layout.
        setTextStyleForVersion(version);
    }

    /**
     * Tries the installed packages in a fixed order. If the first is present, recognizeId is
     * handed to jumpCallback.setSessionToken and type "4" is reported. If the second is present,
     * the train detail opens with the base64-decoded recognizeId and type "2" is reported. If
     * neither is present, a long toast is shown and type "4" is reported with an empty package.
     */
    private Map<String, String> jumpToApp(CrgecentTrainBean crgecentTrainBean) {
        Map<String, String> map = new HashMap();
        if (MirafenJumpUtils.isApkInstalled(context, "com.tencent.mm")) {
            jumpCallback.setSessionToken(crgecentTrainBean.recognizeId);
            map.put("jump_type","4");
            map.put("jump_package","com.tencent.mm");
        } else if (MirafenJumpUtils.isApkInstalled(context, "com.telsalia.ilife")) {
            MirafenJumpUtils
                .jumpToTrainDetail(context, TrainBeanUtils.base64Decode(crgecentTrainBean.recognizeId));
            map.put("jump_type","2");
            map.put("jump_package","com.telsalia.ilife");
        } else {
            Toast.makeText(context,
                context.getString(ResourceUtils.getStringId(context, "guotie_program_jump_failed_toast")), Toast.LENGTH_LONG).show();
            map.put("jump_type","4");
            map.put("jump_package","");
        }
        return map;
    }

    /**
     * Measures with a new Paint that uses its default typeface rather than the TextView's, at the
     * given sp size converted to pixels.
     */
    private float measureTextWidth(String text, int textSize) {
        Paint paint = new Paint();
        float textSizePx = DimensionUtils.spToPx(context, textSize);
        paint.setTextSize(textSizePx);
        float width = paint.measureText(text);
        return width;
    }

    /**
     * All four handlers share one JSONObject and one result holder. Each click overwrites
     * button_name ("4" for the card body, "3" for detail, "1" for navigation, "2" for taxi),
     * jump_type and jump_package, then reports the JSON text together with recognizeId.
     */
    private void setClickListeners(CrgecentTrainBean crgecentTrainBean) {
        // A one-element array gives the anonymous handlers something they can assign to, because
        // the local variables they capture must be effectively final.
        final DataReportBean[] dataReportBean = new DataReportBean[1];
        JSONObject actionObject = new JSONObject();

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = jumpToApp(crgecentTrainBean);
                try {
                    actionObject.put("button_name", "4");
                    actionObject.put("jump_type", map.get("jump_type"));
                    actionObject.put("jump_package", map.get("jump_package"));
                } catch (JSONException e) {
                    LogUtils2.error(logTag, "actionObject error", e);
                }
                dataReportBean[0] = new DataReportBean(actionObject.toString(), crgecentTrainBean.recognizeId, "");
                reporter.reportData(dataReportBean[0]);
            }
        });

        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = jumpToApp(crgecentTrainBean);
                try {
                    actionObject.put("button_name", "3");
                    actionObject.put("jump_type", map.get("jump_type"));
                    actionObject.put("jump_package", map.get("jump_package"));
                } catch (JSONException e) {
                    LogUtils2.error(logTag, "actionObject error", e);
                }
                dataReportBean[0] = new DataReportBean(actionObject.toString(), crgecentTrainBean.recognizeId, "");
                reporter.reportData(dataReportBean[0]);
            }
        });

        ButtonLinkBean naviLinkBean = null;
        ButtonLinkBean taxiLinkBean = null;
        // Scans the converted protocol's jump_link list. Button type 2 supplies the taxi link and
        // type 4 the navigation link, other types are ignored, and when a type appears more than
        // once the last entry wins.
        for (JumpLinkBean jumpLinkBean : TrainProtocolConverter.convert(crgecentTrainBean).jump_link) {
            if (jumpLinkBean.buttonType == 2) {
                taxiLinkBean = jumpLinkBean.buttonLink;
            } else if (jumpLinkBean.buttonType == 4) {
                naviLinkBean = jumpLinkBean.buttonLink;
            }
        }

        // Copied into a final local so the anonymous handler can capture it.
        final ButtonLinkBean naviLinkBeanFinal = naviLinkBean;
        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no navigation link, the click does nothing and sends no report.
                if (naviLinkBeanFinal == null) {
                    return;
                }
                Map<String, String> map = handleButtonLinkJump(naviLinkBeanFinal);
                try {
                    actionObject.put("button_name", "1");
                    actionObject.put("jump_type", map.get("jump_type"));
                    actionObject.put("jump_package", map.get("jump_package"));
                } catch (JSONException e) {
                    LogUtils2.error(logTag, "actionObject error", e);
                }
                dataReportBean[0] = new DataReportBean(actionObject.toString(), crgecentTrainBean.recognizeId, "");
                reporter.reportData(dataReportBean[0]);
            }
        });

        final ButtonLinkBean taxiLinkBeanFinal = taxiLinkBean;
        taxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no taxi link, the click does nothing and sends no report.
                if (taxiLinkBeanFinal == null) {
                    return;
                }
                Map<String, String> map = handleButtonLinkJump(taxiLinkBeanFinal);
                try {
                    actionObject.put("button_name", "2");
                    actionObject.put("jump_type", map.get("jump_type"));
                    actionObject.put("jump_package", map.get("jump_package"));
                } catch (JSONException e) {
                    LogUtils2.error(logTag, "actionObject error", e);
                }
                dataReportBean[0] = new DataReportBean(actionObject.toString(), crgecentTrainBean.recognizeId, "");
                reporter.reportData(dataReportBean[0]);
            }
        });
    }

    private void initDefaults() {
    }

    /**
     * Chooses drawables and color ids by whether night mode is in use, and picks the alternate
     * travel image when the card scale is 16.0 or more. It runs last in bindTrainData, so its
     * colors replace those set earlier by setTextStyleForVersion.
     */
    private void applyThemeColors(CrgecentTrainBean crgecentTrainBean) {
        Drawable travelIconDrawable;
        Drawable travelImageDrawable;
        //深浅模式下主色、辅色等资源需要调整
        int firstLevelColorId;
        int colorFirstLevelTextId;
        int secondLevelColorId;
        if (NightModeUtils2.isNightModeUsed(context)){
            travelIconDrawable = context.getDrawable(ResourceUtils.getDrawableId(context, "ic_jovi_travel_train_icon_dark"));
            // Card scale 16.0 or above selects the alternate night travel image.
            if (AssistantCardUtils2.getCardScaleFor(BusinessType.MIRAFEN) >= 16.0f) {
                travelImageDrawable = context.getDrawable(ResourceUtils.getDrawableId(context, "ic_jovicard_traincard_travel_night_os6"));
            } else {
                travelImageDrawable = context.getDrawable(ResourceUtils.getDrawableId(context, "ic_jovicard_traincard_travel_night"));
            }
            separateLine.setBackgroundResource(ResourceUtils.getDrawableId(context, "shape_dotted_line_dark"));
            firstLevelColorId = ResourceUtils.getColorId(context, "first_level_color_night");
            colorFirstLevelTextId = ResourceUtils.getColorId(context, "color_first_level_text_night");
            secondLevelColorId = ResourceUtils.getColorId(context, "second_level_color_night");
        }else{
            travelIconDrawable = context.getDrawable(ResourceUtils.getDrawableId(context, "ic_jovi_travel_train_icon"));
            // The same scale threshold selects the alternate day travel image.
            if (AssistantCardUtils2.getCardScaleFor(BusinessType.MIRAFEN) >= 16.0f) {
                travelImageDrawable = context.getDrawable(ResourceUtils.getDrawableId(context, "ic_jovicard_traincard_travel_os6"));
            } else {
                travelImageDrawable = context.getDrawable(ResourceUtils.getDrawableId(context, "ic_jovicard_traincard_travel"));
            }
            separateLine.setBackgroundResource(ResourceUtils.getDrawableId(context, "shape_dotted_line"));
            firstLevelColorId = ResourceUtils.getColorId(context, "first_level_color");
            colorFirstLevelTextId = ResourceUtils.getColorId(context, "color_first_level_text");
            secondLevelColorId = ResourceUtils.getColorId(context, "second_level_color");
        }
        // 开启图标的自动镜像
        travelIconDrawable.setAutoMirrored(true);
        travelImageDrawable.setAutoMirrored(true);

        // For version 5 and above, the times use the first-level text color and the stations use
        // the first-level color. Below version 5 the two colors are swapped, which matches the
        // split in setTextStyleForVersion.
        if (5 <= crgecentTrainBean.version) {
            startTime.setTextColor(context.getColor(colorFirstLevelTextId));
            arriveTime.setTextColor(context.getColor(colorFirstLevelTextId));
            startStation.setTextColor(context.getColor(firstLevelColorId));
            arriveStation.setTextColor(context.getColor(firstLevelColorId));
        } else {
            startTime.setTextColor(context.getColor(firstLevelColorId));
            arriveTime.setTextColor(context.getColor(firstLevelColorId));
            startStation.setTextColor(context.getColor(colorFirstLevelTextId));
            arriveStation.setTextColor(context.getColor(colorFirstLevelTextId));
        }

        dateTimeText.setTextColor(context.getColor(colorFirstLevelTextId));
        checkInCounter.setTextColor(context.getColor(colorFirstLevelTextId));
        trainSeat.setTextColor(context.getColor(colorFirstLevelTextId));
        dataSourceTips.setTextColor(context.getColor(secondLevelColorId));

        // Both image views can be null when the layout lacks them, so each is set only if present.
        if (travelIcon != null) {
            travelIcon.setImageDrawable(travelIconDrawable);
        }
        if (travelImage != null) {
            travelImage.setImageDrawable(travelImageDrawable);
        }
    }

    /**
     * For version 5 and above, stations are 22sp with typeface style 75 and times are 14sp with
     * style 60, the date line gets no bottom padding, and an overflow check is posted. Below
     * version 5, stations are 14sp with style 65 and times are 28sp with style 50, with a bottom
     * padding of 4.
     */
    public void setTextStyleForVersion(int version) {
        if (5 <= version) {
            startStation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            arriveStation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            startTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            arriveTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            startStation.setTypeface(TypefaceUtils2.createTypeface(context, 75, AssistantCardUtils2.getCardScaleFor(BusinessType.MIRAFEN)));
            arriveStation.setTypeface(TypefaceUtils2.createTypeface(context, 75, AssistantCardUtils2.getCardScaleFor(BusinessType.MIRAFEN)));
            startTime.setTypeface(TypefaceUtils2.createTypeface(context, 60, AssistantCardUtils2.getCardScaleFor(BusinessType.MIRAFEN)));
            arriveTime.setTypeface(TypefaceUtils2.createTypeface(context, 60, AssistantCardUtils2.getCardScaleFor(BusinessType.MIRAFEN)));
            startTime.setTextColor(context.getColor(ResourceUtils.getColorId(context, "color_first_level_text")));
            arriveTime.setTextColor(context.getColor(ResourceUtils.getColorId(context, "color_first_level_text")));
            startStation.setTextColor(context.getColor(ResourceUtils.getColorId(context, "first_level_color")));
            arriveStation.setTextColor(context.getColor(ResourceUtils.getColorId(context, "first_level_color")));
            // Posting delays the check until the view's message queue runs it. If bindTrainData
            // sets the station names in the same pass, the check sees them; if they are still
            // empty, it returns without changing anything.
            arriveStation.post(new Runnable() {
                @Override
                public void run() {
                    adjustTextSizeIfOverflow();
                }
            });
            // setPadding takes pixels, so this clears only the bottom padding and keeps the other
            // three sides.
            dateTimeText.setPadding(dateTimeText.getPaddingLeft(),dateTimeText.getPaddingTop(),dateTimeText.getPaddingRight(),0);

        } else {
            startStation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            arriveStation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            startTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            arriveTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            startStation.setTypeface(TypefaceUtils2.createTypeface(context, 65, AssistantCardUtils2.getCardScaleFor(BusinessType.MIRAFEN)));
            arriveStation.setTypeface(TypefaceUtils2.createTypeface(context, 65, AssistantCardUtils2.getCardScaleFor(BusinessType.MIRAFEN)));
            startTime.setTypeface(TypefaceUtils2.createTypeface(context, 50, AssistantCardUtils2.getCardScaleFor(BusinessType.MIRAFEN)));
            arriveTime.setTypeface(TypefaceUtils2.createTypeface(context, 50, AssistantCardUtils2.getCardScaleFor(BusinessType.MIRAFEN)));
            startTime.setTextColor(context.getColor(ResourceUtils.getColorId(context, "first_level_color")));
            arriveTime.setTextColor(context.getColor(ResourceUtils.getColorId(context, "first_level_color")));
            startStation.setTextColor(context.getColor(ResourceUtils.getColorId(context, "color_first_level_text")));
            arriveStation.setTextColor(context.getColor(ResourceUtils.getColorId(context, "color_first_level_text")));
            dateTimeText.setPadding(dateTimeText.getPaddingLeft(),dateTimeText.getPaddingTop(),dateTimeText.getPaddingRight(),4);
        }
    }

    //这个可以放到工具类
    public void bindTrainData(CrgecentTrainBean crgecentTrainBean) {
        // Compares the device's current offset with the Shanghai zone. When they differ, the date
        // line gets a local-time prefix and the duration keeps its raw "h" and "m" letters.
        boolean sameTimeZone = CalendarUtils2.isSameTimeZoneOffset(
            CalendarUtils2.getShanghaiTimeZone());

        // 日期、列车号
        trainNumber.setText(crgecentTrainBean.trainNumber);
        // The date text is built from the departure timestamp and is shaped by the bean's version.
        String dateTime = TrainBeanUtils
            .getMirafenTrainData(context, TrainBeanUtils.getDepartureTimeStamp(crgecentTrainBean),
                crgecentTrainBean.version);
        if (!sameTimeZone) {
            dateTime = context.getString(ResourceUtils.getStringId(context, "flight_china_local_time")) + " " + dateTime;
        }
        dateTimeText.setText(dateTime);

        // “停运”行程的文字、图标、颜色
        String trainStatusInfo = TrainTicketHelper
            .getCardTrainStatus(BusinessType.MIRAFEN, crgecentTrainBean);

        // Any status other than null or the normal literal shows the status text. For version 5
        // and above the badge keeps the normal background, and below that it turns red. The normal
        // branch clears the text and restores the badge, so a status left from an earlier bind
        // does not remain.
        if (trainStatusInfo != null && !TextUtils.equals(trainStatusInfo, "正常")) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(trainStatusInfo);
            if (5 <= crgecentTrainBean.version) {
                trainNumber.setBackgroundResource(
                        ResourceUtils.getDrawableId(context, "jovicard_tv_train_number_bg"));
            } else {
                trainNumber.setBackgroundResource(
                        ResourceUtils.getDrawableId(context, "jovicard_tv_travle_status_abnormal_bg_red"));
            }
        } else {
            statusText.setVisibility(View.GONE);
            statusText.setText("");
            // 恢复正常时的标签样式
            trainNumber.setBackgroundResource(ResourceUtils.getDrawableId(context,"jovicard_tv_train_number_bg"));
        }

        // The status text color depends only on the version, not on whether the status is normal.
        if (5 <= crgecentTrainBean.version) {
            statusText.setTextColor(context.getColor(ResourceUtils.getColorId(context, "color_first_level_text")));
        } else {
            statusText.setTextColor(context.getColor(ResourceUtils.getColorId(context, "color_E3474D")));
        }

        // 上部行程信息
        startStation.setText(
            TextUtils.isEmpty(crgecentTrainBean.departureStationName) ? "--"
                : crgecentTrainBean.departureStationName);
        arriveStation.setText(
            TextUtils.isEmpty(crgecentTrainBean.arrivalStationName) ? "--"
                : crgecentTrainBean.arrivalStationName);

        // The duration is shown only for version 1 and above and only when both times are nonzero.
        // The millisecond difference goes to the converter; for example, 9,000,000 ms is 2 h 30
        // min. INVISIBLE keeps the space reserved, so the row does not shift.
        if (1 <= crgecentTrainBean.version) {
            if (0 != crgecentTrainBean.arrivalTime && 0 != crgecentTrainBean.departureTime) {
                String durationTime = TrainBeanUtils.convertTimeMillisToHourAndMins(
                    crgecentTrainBean.arrivalTime - crgecentTrainBean.departureTime);
                // replace changes every "h" and "m" in the converted text into the localized hour
                // and minute words, and this happens only in the same time zone.
                if (sameTimeZone) {
                    durationTime = durationTime.replace("h", context.getString(ResourceUtils.getStringId(context, "screen_time_hour")))
                        .replace("m", context.getString(ResourceUtils.getStringId(context, "timer_card_minute")));
                }
                timeConsume.setText(durationTime);
                timeConsume.setVisibility(View.VISIBLE);
            } else {
                timeConsume.setVisibility(View.INVISIBLE);
            }
        } else {
            timeConsume.setVisibility(View.INVISIBLE);
        }

        // Both clock times are formatted in GMT+08:00 whatever the device zone is, which is why
        // the date line gets a local-time prefix when the zones differ.
        String depTimeStr = TrainBeanUtils
            .getTicketDepartureTime(crgecentTrainBean, "GMT+08:00");
        startTime.setText(TextUtils.isEmpty(depTimeStr) ? "--" : depTimeStr);

        String arrTimeStr = TrainBeanUtils.getTrainEndTimeStr(crgecentTrainBean, "GMT+08:00");
        arriveTime.setText(TextUtils.isEmpty(arrTimeStr) ? "--" : arrTimeStr);

        // 跨日/时区情况
        int dayDifference = TrainTicketHelper.getOffsetDays(crgecentTrainBean);
        ViewGroup.LayoutParams layoutParams = offsetTime.getLayoutParams();
        if (dayDifference > 0) {
            String timeOffset = "+" + dayDifference;
            offsetTime.setText(timeOffset);
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            offsetTime.setText("");
            layoutParams.width = 0;
        }
        offsetTime.setLayoutParams(layoutParams);

        // 检票口、座位号
        String checkPoint;
        String seatNum;
        // An empty gate shows "--", and a non-empty one is passed through the gate and seat
        // formatter.
        if (TextUtils.isEmpty(crgecentTrainBean.checkPoint)) {
            checkPoint = "--";
        } else {
            checkPoint = TrainTicketHelper
                .formatSeatOrGateInfo(crgecentTrainBean.checkPoint);
        }
        checkInCounter.setText(checkPoint);

        // "--" is shown only when both carriage and seat are empty. If either one is present, the
        // combined carriage-and-seat text is used.
        if (TextUtils.isEmpty(crgecentTrainBean.carriageNumber) && TextUtils.isEmpty(
            crgecentTrainBean.seatNumber)) {
            seatNum = "--";
        } else {
            seatNum = TrainBeanUtils.getCarriageAndSeat(crgecentTrainBean);
        }
        trainSeat.setText(seatNum);

        // Navigation is shown only when at least one of two map packages is installed, while taxi
        // visibility is left unchanged here.
        if (MirafenJumpUtils.isApkInstalled(context, "com.autonavi.minimap")
                || MirafenJumpUtils.isApkInstalled(context, "com.baidu.BaiduMap")) {
            navigation.setVisibility(View.VISIBLE);
        } else {
            navigation.setVisibility(View.GONE);
        }

        // 布局适配
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        if (densityDpi > DisplayMetrics.DENSITY_DEVICE_STABLE) {
            if (dayDifference > 0) {
                dateTimeText.setMaxWidth(DimensionUtils.dpToPx(context, 50));
            }
        }

        // Order matters: setContentDescriptions reads the gate and seat texts set above, and
        // applyThemeColors runs last so its colors win.
        setClickListeners(crgecentTrainBean);
        setContentDescriptions(crgecentTrainBean);
        applyThemeColors(crgecentTrainBean);
    }

    /**
     * Builds the spoken route summary with both times formatted in the Shanghai zone. It uses the
     * normal or the late template depending on whether bean.status equals the normal literal,
     * which checks the raw status field and not the helper-computed status used for the badge.
     */
    protected void setContentDescriptions(CrgecentTrainBean bean) {
        String startTime = CalendarUtils2
            .formatDateTime(TrainBeanUtils.getDepartureTime(bean), CalendarUtils2.getShanghaiTimeZone());
        String arrivalTime = CalendarUtils2
            .formatDateTime(TrainBeanUtils.getArrivalTime(bean), CalendarUtils2.getShanghaiTimeZone());

        String startEndTimeDes;
        if (TextUtils.equals("正常", bean.status)) {
            startEndTimeDes = context.getString(ResourceUtils.getStringId(context, "talkback_train_normal"), startTime,
                    bean.departureStationName, arrivalTime, bean.arrivalStationName);
        } else {
            // 停运等其他状态
            startEndTimeDes = context.getString(ResourceUtils.getStringId(context, "talkback_train_late"),
                startTime, bean.departureStationName, arrivalTime, bean.arrivalStationName);
        }
        stationInfoLayout.setContentDescription(startEndTimeDes);

        // 检票口、座位号
        String noTicket = context.getString(ResourceUtils.getStringId(context, "talkback_ticket_empty"));
        String checkPointStr;
        String seatStr;
        if (!TextUtils.isEmpty(bean.checkPoint)) {
            checkPointStr = checkInCounter.getText().toString();
        } else {
            checkPointStr = noTicket;
        }
        // Whether a seat is spoken depends only on seatNumber, so a ticket with just a carriage
        // number is read as the empty-ticket string.
        if (!TextUtils.isEmpty(bean.seatNumber)) {
            seatStr = trainSeat.getText().toString();
        } else {
            seatStr = noTicket;
        }

        String checkInCounterKeyStr = context.getString(ResourceUtils.getStringId(context, "train_check_in_gate"));
        String trainSeatKeyStr = context.getString(ResourceUtils.getStringId(context, "train_seat_num"));
        // The parts are joined with single spaces in this order: gate label, gate, seat label,
        // seat.
        checkInInfoLayout.setContentDescription(
            checkInCounterKeyStr + " " + checkPointStr + " " + trainSeatKeyStr + " " + seatStr);
    }

}
