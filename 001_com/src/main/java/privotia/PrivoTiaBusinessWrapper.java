/*
 * Turns one train-trip bean into a single card view. toViewMap drops null, expired or unsupported
 * beans, then buildView picks one of five update methods by notification type. That method
 * inflates its layout into the instance field currentView and fills its text views, and buildView
 * then wraps the view with recognize id, update time and removal time in a CardParams. Every text
 * view is styled by applyTextStyle: on ROM version 14 or later it builds a variable font from
 * weight and optical size, and below that it uses bundled asset fonts, with both kinds held in
 * static caches. Static helpers read the ROM version from the factory's PRIVOTIA wrapper, invoke
 * methods by reflection, compare calendar days and produce AM/PM labels.
 */
package privotia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.icu.text.DateFormat;
import android.icu.text.SimpleDateFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.common.BusinessType;

import app.business.BaseBusinessWrapper;
import app.business.BusinessWrapperFactory2;
import app.business.ClientBusinessWrapper;

import app.logging.LogUtils2;
import app.logging.ResourceUtils;

import app.ixrinex.EmptyInitializer;
import app.ixrinex.FontBuilderFactory;

import app.device.RailwayHost;
import app.device.RailwayListener;

import util.DimensionUtils;
import app.trainticket.TrainBeanUtils;
import app.trainticket.TrainTicketHelper;

import card.CardParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 夜明珠 业务封装类
 */
public class PrivoTiaBusinessWrapper extends ClientBusinessWrapper {
    /**
     * Asset fonts keyed by asset path and filled lazily by loadAssetTypeface, so a font file is
     * normally read from assets once per process; the shown code never removes an entry.
     */
    private static HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    /**
     * Variable-font typefaces keyed by the full variation string, e.g. "'wght' 600,'opsz' 20", so
     * each weight and optical-size pair is built once; as a ConcurrentHashMap it cannot hold null
     * values.
     */
    private static final ConcurrentHashMap<String, Typeface> variationTypefaceCache =
            new ConcurrentHashMap<String, Typeface>();

    /**
     * Set by whichever update method ran last and read by buildView right after its switch, so it
     * only holds the intended view immediately after one of the five update methods has run on
     * this instance.
     */
    private View currentView;

    /**
     * Layout resource id resolved by name in each update method just before inflating it.
     */
    private int layoutId;

    /**
     * Whitelist checked by toViewMap before buildView runs; its five entries match buildView's
     * five cases, so any entry added here needs a matching case there.
     */
    public static final List<String> NOTIFICATION_TYPES = new ArrayList<String>();

    static {
        NOTIFICATION_TYPES.add("railway_before_setting_off_notification");
        NOTIFICATION_TYPES.add("railway_arrival_station_notification");
        NOTIFICATION_TYPES.add("railway_check_in_overdue_notification");
        NOTIFICATION_TYPES.add("railway_during_the_drive_notification");
        NOTIFICATION_TYPES.add("train_stop_superx_notification");
    }

    /**
     * @param type     类型
     * @param callBack 回调
     * @param context  上下文
     * @param callback 设备能力
     */
    public PrivoTiaBusinessWrapper(BusinessType type, RailwayListener callBack,
                                     Context context, RailwayHost callback) {
        super(type, callBack, context, callback);
        LogUtils2.debug("RailwayPrivoTiaBusinessWrapper", "PrivoTiaBusinessWrapper");
    }

    private static Typeface loadAssetTypeface(Context ctx, String assetPath) {
        // A hit returns the earlier Typeface; a miss creates it from assets and stores it, so a
        // missing asset makes createFromAsset throw on every call instead of being cached.
        if (typefaceCache.containsKey(assetPath)) {
            return typefaceCache.get(assetPath);
        }

        Typeface assetTypeface = Typeface.createFromAsset(ctx.getAssets(), assetPath);
        typefaceCache.put(assetPath, assetTypeface);
        return assetTypeface;
    }

    /**
     * 创建可变字体样式
     *
     * @param variationSettings 字体变化参数
     * @return 字体，异常时返回默认字体
     */
    private static Typeface createVariableTypeface(String variationSettings) {
        // Checked before the try, so a cached typeface skips both the SDK check and the builder.
        if (variationTypefaceCache.containsKey(variationSettings)) {
            return variationTypefaceCache.get(variationSettings);
        }
        try {
            Typeface typeface = null;
            // Variation settings need API 26; below that typeface stays null, the put below throws
            // NullPointerException because ConcurrentHashMap rejects null values, and the catch
            // logs it so DEFAULT is returned without being cached.
            if (Build.VERSION.SDK_INT >= 26) {
                EmptyInitializer.init();
                typeface = FontBuilderFactory.createBuilder(
                        "system/fonts/DroidSansFallbackMonster.ttf"
                ).setFontVariationSettings(variationSettings).build();
            }
            variationTypefaceCache.put(variationSettings, typeface);
            return typeface;
        } catch (Exception e) {
            LogUtils2.error("RailwayPrivoTiaBusinessWrapper", "getTypeface exception: " + e.getMessage());
        }
        // Reached only through the catch; the default face is not cached, so the next call with
        // the same settings tries again.
        return Typeface.DEFAULT;
    }

    /**
     * 构建view
     *
     * @param bean 实体类
     * @return 卡片参数
     */
    private CardParams buildView(CrgecentTrainBean bean) {
        //通知类型
        String currentNotificationType = bean.notificationType;
        LogUtils2.debug("RailwayPrivoTiaBusinessWrapper", "notificationType = " + currentNotificationType);
        // The string switch would throw on a null type; toViewMap prevents that because the
        // whitelist contains no null. Each case inflates a fresh layout into currentView.
        switch (currentNotificationType) {
            case "railway_before_setting_off_notification":
                /* 出发前展示出发站 */
                updateDepartureView(bean);
                break;

            case "railway_arrival_station_notification":
                /* 侯车室展示检票口 */
                updateTrainArrivalStationView(bean);
                break;

            case "train_stop_superx_notification":
                /* 停站展示终点站 */
                updateStopView(bean);
                break;

            case "railway_during_the_drive_notification":
                /* 出发后展示终点站 */
                updateRunningView(bean);
                break;

            case "railway_check_in_overdue_notification":
                /* 开始检票展示检票口 */
                updateTrainCheckTicketView(bean);
                break;

            default:
                break;
        }
        // Built after the switch so it wraps the view the chosen case just set; the removal time
        // comes from the same helper toViewMap used to reject expired beans.
        CardParams cardParams = new CardParams();
        cardParams.setRecognizeId(bean.recognizeId);
        cardParams.setUpdateTime(System.currentTimeMillis());
        cardParams.setRemoveTime(TrainTicketHelper.getTrainCardRemoveTime(bean));
        ArrayList<View> views = new ArrayList<View>();
        views.add(currentView);
        cardParams.setViews(views);
        return cardParams;
    }

    /**
     * 反射调用方法
     *
     * @param receiver       调用对象
     * @param methodName     方法名
     * @param parameterTypes 参数类型
     * @param parameters     参数
     * @return 方法返回值，调用失败时为null
     */
    public static Object invokeMethod(Object receiver, String methodName, Class<?>[] parameterTypes,
                                      Object[] parameters) {
        // The lookup walks the receiver's class chain, so private methods and those declared on
        // superclasses below Object are found; a missing method is thrown as an exception, while
        // invocation failures below only return null.
        Method method = findDeclaredMethod(receiver, methodName, parameterTypes);
        if (method == null) {
            throw new AndroidRuntimeException("method: " + methodName + " is not exist!");
        }
        // Needed for non-public methods; without it invoke throws IllegalAccessException, which
        // would only be logged.
        method.setAccessible(true);
        try {
            // Parameters must match parameterTypes in count and boxed type, e.g. Boolean.FALSE for
            // boolean.class; an exception thrown inside the target arrives as
            // InvocationTargetException and is logged, not rethrown.
            return method.invoke(receiver, parameters);
        } catch (IllegalArgumentException e) {
            LogUtils2.info("RailwayPrivoTiaBusinessWrapper", e.toString());
        } catch (IllegalAccessException e) {
            LogUtils2.info("RailwayPrivoTiaBusinessWrapper", e.toString());
        } catch (InvocationTargetException e) {
            LogUtils2.info("RailwayPrivoTiaBusinessWrapper", e.toString());
        }
        // A null result can mean a failed call or a void or null-returning method; callers cannot
        // tell them apart.
        return null;
    }

    /**
     * 判断时间戳所在日期是否与系统当前日期不同
     *
     * @param timeStamp 时间戳
     * @param timeZone  时区
     * @return 是否不是同一天
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean isDifferentDay(long timeStamp, String timeZone) {
        boolean isDiffDay = false;
        try {
            // Date-only pattern, so two instants on the same calendar day compare equal whatever
            // their times, e.g. 08:00 and 23:59 on one day give false.
            DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date sysDate = Calendar.getInstance().getTime();
            String sysDateStr = outputFormat.format(sysDate);
            // An empty or null timeZone falls back to Asia/Shanghai.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(
                    TextUtils.isEmpty(timeZone) ? "Asia/Shanghai" : timeZone));
            calendar.setTimeInMillis(timeStamp);
            Date date = calendar.getTime();
            String dateStr = outputFormat.format(date);
            // The strings hold only digits and dashes, so equalsIgnoreCase acts as plain equals; a
            // departure dated tomorrow yields true.
            isDiffDay = !sysDateStr.equalsIgnoreCase(dateStr);
            LogUtils2.debug("RailwayPrivoTiaBusinessWrapper", "isDiffDay sysDate = " + sysDateStr + " , tzDate = " + dateStr);
        } catch (Exception e) {
            // Any exception leaves isDiffDay false, so updateDepartureView does not show its date
            // label on failure.
            LogUtils2.error("RailwayPrivoTiaBusinessWrapper", e.getMessage());
        }
        return isDiffDay;
    }

    /**
     * 将px（像素）为单位的值转换为dp
     *
     * @param context  context
     * @param dipValue 像素值
     * @return dp值
     */
    private static int dpToPx(Context context, float dipValue) {
        // Divides by density and rounds half up, so the result is in dp: 60 px at density 3.0
        // gives 60/3+0.5 = 20.5, truncated to 20. applyTextStyle uses this to turn getTextSize,
        // which reports pixels, back into dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue / scale + 0.5f);
    }

    /**
     * 侯车室展示检票口信息
     *
     * @param bean 实体类
     */
    private void updateTrainArrivalStationView(CrgecentTrainBean bean) {
        LogUtils2.debug("RailwayPrivoTiaBusinessWrapper", "updateTrainArrivalStationView");
        // Layouts, view ids, strings and drawables are all looked up by name through
        // ResourceUtils, so renaming a resource means changing the matching string here.
        layoutId = ResourceUtils.getLayoutId(context, "super_x_os2_train_arrival_station");
        // Inflated with a null root, so the view has no parent and the XML root's own layout
        // params are not applied.
        currentView = LayoutInflater.from(context).inflate(layoutId, null);
        //展示左边地名
        TextView tvTitleLeft = currentView.findViewById(ResourceUtils.getViewId(context, "tv_title_left"));
        //展示左边日期
        TextView tvContent = currentView.findViewById(ResourceUtils.getViewId(context, "tv_content"));
        //展示右边车次
        TextView tvTitleRight = currentView.findViewById(ResourceUtils.getViewId(context, "tv_title_right"));
        //展示检票口
        TextView tvContentLargeRight = currentView.findViewById(ResourceUtils.getViewId(context, "tv_content_large_right"));
        //检查口两个字
        TextView tvContentSmallRight = currentView.findViewById(ResourceUtils.getViewId(context, "tv_content_small_right"));
        //上午下午
        TextView tvAmPm = currentView.findViewById(ResourceUtils.getViewId(context, "tv_am_pm"));
        //出发地
        applyTextStyle(tvTitleLeft, 70, 10, 2);
        tvTitleLeft.setText(bean.departureStationName);
        //出发时间
        applyTextStyle(tvContent, 60, 20, 0);
        tvContent.setText(TrainBeanUtils.getTicketDepartureTime(bean, "GMT+08:00"));
        // The applyTextStyle arguments are weight, size in dp, and the older-ROM font type: 0
        // Bebas, 1 Barlow ExtraBold, anything else a variable font at the raw weight.
        applyTextStyle(tvTitleRight, 80, 8, 1);
        tvTitleRight.setText(bean.trainNumber);
        applyTextStyle(tvContentLargeRight, 70, 8, 0);
        // On ROM 14+ the check-point text gets a 7 dp top margin; the cast requires this view's
        // parent in the layout to be a RelativeLayout, and setLayoutParams is called again so the
        // changed margin is applied.
        if (getRomVersion() >= 14) {
            ((RelativeLayout.LayoutParams) tvContentLargeRight.getLayoutParams()).topMargin = DimensionUtils.dpToPx(context, 7);
            tvContentLargeRight.setLayoutParams(tvContentLargeRight.getLayoutParams());
        }
        // A missing check point shows the shared no-info string instead of an empty field.
        if (TextUtils.isEmpty(bean.checkPoint)) {
            tvContentLargeRight.setText(context.getString(ResourceUtils.getStringId(context, "super_x_taxi_no_info")));
        } else {
            tvContentLargeRight.setText(bean.checkPoint);
        }
        applyTextStyle(tvContentSmallRight, 70, 7, 2);
        tvContentSmallRight.setText(context.getString(ResourceUtils.getStringId(context, "super_x_train_gate")));
        applyTextStyle(tvAmPm, 50, 7, 2);
        // The empty zone selects Asia/Shanghai, so the marker follows the departure hour there.
        tvAmPm.setText(getAmPmMarker(TrainBeanUtils.getDepartureTimeStamp(bean), ""));
    }

    /**
     * 开始检票展示检票口信息
     *
     * @param bean 实体类
     */
    @SuppressLint("SetTextI18n")
    private void updateTrainCheckTicketView(CrgecentTrainBean bean) {
        LogUtils2.debug("RailwayPrivoTiaBusinessWrapper", "updateTrainCheckTicketView");
        layoutId = ResourceUtils.getLayoutId(context, "super_x_os2_train_check_ticket");
        currentView = LayoutInflater.from(context).inflate(layoutId, null);
        //展示座位号
        TextView tvTitleLeft = currentView.findViewById(ResourceUtils.getViewId(context, "tv_title_left"));
        //展示几人同行
        TextView tvTitleLeftSubsidiary = currentView.findViewById(ResourceUtils.getViewId(context, "tv_title_left_subsidiary"));
        //展示车厢与座位
        TextView tvContent = currentView.findViewById(ResourceUtils.getViewId(context, "tv_content"));
        //展示车次
        TextView tvTitleRight = currentView.findViewById(ResourceUtils.getViewId(context, "tv_title_right"));
        //展示检票口
        TextView tvContentLargeRight = currentView.findViewById(ResourceUtils.getViewId(context, "tv_content_large_right"));
        //检票口两个字
        TextView tvContentSmallRight = currentView.findViewById(ResourceUtils.getViewId(context, "tv_content_small_right"));
        //上午下午
        TextView tvAmPm = currentView.findViewById(ResourceUtils.getViewId(context, "tv_am_pm"));
        //座位号标题
        applyTextStyle(tvTitleLeft, 70, 10, 2);
        // On this card the left title is a fixed label, not bean data.
        tvTitleLeft.setText(context.getString(ResourceUtils.getStringId(context, "super_x_train_seat_number")));
        applyTextStyle(tvTitleLeftSubsidiary, 55, 7, 2);
        //车厢与座位号
        if (getRomVersion() >= 14) {
            try {
                invokeMethod(tvContent, "setEnableFLayout",
                        new Class[]{boolean.class}, new Object[]{Boolean.FALSE});
            } catch (Exception e) {
                LogUtils2.error("RailwayPrivoTiaBusinessWrapper", "e = " + e.getMessage());
            }
        }
        applyTextStyle(tvContent, 70, 14, 0);
        // With more than one seat the label shows the count followed by the seat-count suffix,
        // e.g. "3" plus the suffix, and the content shows the combined carriage and seat text.
        // Otherwise the label is made INVISIBLE, which unlike GONE keeps its space in the layout.
        if (TrainTicketHelper.getSeatCount(bean.seatNumber) > 1) {
            tvTitleLeftSubsidiary.setText(TrainTicketHelper.getSeatCount(bean.seatNumber)
                    + context.getString(ResourceUtils.getStringId(context, "super_x_seat_count")));
            tvTitleLeftSubsidiary.setVisibility(View.VISIBLE);
            tvContent.setText(TrainTicketHelper.getCarriageSeatText(bean));
        } else {
            // With one seat or fewer, an empty seat number shows the no-info string.
            if (TextUtils.isEmpty(bean.seatNumber)) {
                tvContent.setText(context.getString(ResourceUtils.getStringId(context, "super_x_taxi_no_info")));
            } else {
                tvContent.setText(TrainBeanUtils.getCarriageAndSeat(bean));
            }
            tvTitleLeftSubsidiary.setVisibility(View.INVISIBLE);
        }
        applyTextStyle(tvTitleRight, 80, 8, 1);
        tvTitleRight.setText(bean.trainNumber);
        applyTextStyle(tvContentLargeRight, 70, 8, 0);
        if (getRomVersion() >= 14) {
            ((RelativeLayout.LayoutParams) tvContentLargeRight.getLayoutParams()).topMargin = DimensionUtils.dpToPx(context, 7);
            tvContentLargeRight.setLayoutParams(tvContentLargeRight.getLayoutParams());
        }
        if (TextUtils.isEmpty(bean.checkPoint)) {
            tvContentLargeRight.setText(context.getString(ResourceUtils.getStringId(context, "super_x_taxi_no_info")));
        } else {
            tvContentLargeRight.setText(bean.checkPoint);
        }
        // Weight 65 here versus 70 on the arrival-station card: on ROM 14+ that is 'wght' 500
        // instead of 600, and below it 650 instead of 700.
        applyTextStyle(tvContentSmallRight, 65, 7, 2);
        tvContentSmallRight.setText(context.getString(ResourceUtils.getStringId(context, "super_x_train_gate")));
        applyTextStyle(tvAmPm, 50, 7, 2);
        tvAmPm.setText(getAmPmMarker(TrainBeanUtils.getDepartureTimeStamp(bean), ""));
    }


    /**
     * 出发前展示出发站信息
     *
     * @param bean 实体类
     */
    private void updateDepartureView(CrgecentTrainBean bean) {
        LogUtils2.debug("RailwayPrivoTiaBusinessWrapper", "updateTrainDepartureView");
        layoutId = ResourceUtils.getLayoutId(context, "super_x_os2_train_departure");
        currentView = LayoutInflater.from(context).inflate(layoutId, null);
        //展示出发地
        TextView tvTitle = currentView.findViewById(ResourceUtils.getViewId(context, "tv_title"));
        //展示时间
        TextView tvContent = currentView.findViewById(ResourceUtils.getViewId(context, "tv_content"));
        //展示Logo
        ImageView ivLargeIcon = currentView.findViewById(ResourceUtils.getViewId(context, "iv_large_icon"));
        //下级日期标题
        TextView tvTitleSubsidiary = currentView.findViewById(ResourceUtils.getViewId(context, "tv_title_subsidiary"));
        //上午下午
        TextView tvAmPm = currentView.findViewById(ResourceUtils.getViewId(context, "tv_am_pm"));
        //出发地
        applyTextStyle(tvTitle, 70, 10, 2);
        tvTitle.setText(bean.departureStationName);
        //出发时间
        applyTextStyle(tvContent, 60, 20, 0);
        tvContent.setText(TrainBeanUtils.getTicketDepartureTime(bean, "GMT+08:00"));
        ivLargeIcon.setImageResource(ResourceUtils.getDrawableId(context, "super_x_os2_train"));
        applyTextStyle(tvAmPm, 50, 7, 2);
        applyTextStyle(tvTitleSubsidiary, 50, 8, 2);
        // The subsidiary date title is only ever made VISIBLE here; when the departure falls on
        // today it keeps the visibility set in the layout XML.
        if (isDifferentDay(TrainBeanUtils.getDepartureTimeStamp(bean), "")) {
            tvTitleSubsidiary.setVisibility(View.VISIBLE);
        }
        // The departure timestamp is fetched again for the marker; it is the same value used by
        // the day check above.
        tvAmPm.setText(getAmPmMarker(TrainBeanUtils.getDepartureTimeStamp(bean), ""));
    }

    /**
     * 出发后展示终点站信息
     *
     * @param bean 实体类
     */
    private void updateRunningView(CrgecentTrainBean bean) {
        LogUtils2.debug("RailwayPrivoTiaBusinessWrapper", "updateTrainRunningView");
        layoutId = ResourceUtils.getLayoutId(context, "super_x_os2_train_running");
        currentView = LayoutInflater.from(context).inflate(layoutId, null);
        //展示目的地
        TextView tvTitle = currentView.findViewById(ResourceUtils.getViewId(context, "tv_title"));
        //展示时间
        TextView tvContent = currentView.findViewById(ResourceUtils.getViewId(context, "tv_content"));
        //展示Logo
        ImageView ivLargeIcon = currentView.findViewById(ResourceUtils.getViewId(context, "iv_large_icon"));
        //上午下午
        TextView tvAmPm = currentView.findViewById(ResourceUtils.getViewId(context, "tv_am_pm"));
        //目的地
        applyTextStyle(tvTitle, 70, 10, 2);
        tvTitle.setText(bean.arrivalStationName);
        //展示时间
        applyTextStyle(tvContent, 60, 20, 0);
        // A positive realArrivalTimeStamp means an end time can be shown; zero or negative shows
        // no-info. The marker below uses getArrivalTimeStamp whatever this check decides.
        if (bean.realArrivalTimeStamp > 0) {
            tvContent.setText(TrainBeanUtils.getTrainEndTimeStr(bean, "GMT+08:00"));
        } else {
            tvContent.setText(context.getString(ResourceUtils.getStringId(context, "super_x_taxi_no_info")));
        }
        ivLargeIcon.setImageResource(ResourceUtils.getDrawableId(context, "super_x_os2_train_arrived"));
        applyTextStyle(tvAmPm, 50, 7, 2);
        tvAmPm.setText(getAmPmMarker(TrainBeanUtils.getArrivalTimeStamp(bean), ""));
    }

    /**
     * 停站展示终点站信息
     *
     * @param bean 实体类
     */
    private void updateStopView(CrgecentTrainBean bean) {
        LogUtils2.debug("RailwayPrivoTiaBusinessWrapper", "updateTrainStopView");
        layoutId = ResourceUtils.getLayoutId(context, "super_x_os2_train_stop");
        currentView = LayoutInflater.from(context).inflate(layoutId, null);
        //展示终点站
        TextView tvTitleLeft = currentView.findViewById(ResourceUtils.getViewId(context, "tv_title_left"));
        //展示车次
        TextView tvTitleRight = currentView.findViewById(ResourceUtils.getViewId(context, "tv_title_right"));
        //展示时间
        TextView tvContentLeft = currentView.findViewById(ResourceUtils.getViewId(context, "tv_content_left"));
        //右侧内容
        TextView tvContentRight = currentView.findViewById(ResourceUtils.getViewId(context, "tv_content_right"));
        //展示地点
        applyTextStyle(tvTitleLeft, 70, 10, 2);
        tvTitleLeft.setText(bean.arrivalStationName);
        applyTextStyle(tvContentLeft, 70, 20, 0);
        // Same arrival-time rule as the running card, but this card has no AM/PM marker.
        if (bean.realArrivalTimeStamp > 0) {
            tvContentLeft.setText(TrainBeanUtils.getTrainEndTimeStr(bean, "GMT+08:00"));
        } else {
            tvContentLeft.setText(context.getString(ResourceUtils.getStringId(context, "super_x_taxi_no_info")));
        }
        applyTextStyle(tvTitleRight, 80, 8, 1);
        tvTitleRight.setText(bean.trainNumber);
        // tvContentRight is only styled in this method; no text is set on it here.
        applyTextStyle(tvContentRight, 80, 14, 2);
    }

    /**
     * Maps a caller's weight to the variable-font level used on ROM 14+, e.g. 70 gives 60, which
     * applyTextStyle multiplies to 'wght' 600. Only the listed values change; any other, including
     * 40, 50 and 55, gives 40.
     */
    private static int mapWeightLevel(int w) {
        switch (w) {
            case 30:
            case 35:
                return 20;
            case 60:
            case 65:
                return 50;
            case 70:
            case 75:
                return 60;
            case 80:
            case 85:
                return 70;
            case 90:
            case 95:
                return 80;
            default:
                return 40;
        }
    }

    private static Typeface getBebasTypeface(Context ctx) {
        // Shares the asset cache under this path; applyTextStyle uses it for font type 0 below ROM
        // 14.
        return loadAssetTypeface(ctx, "fonts/Bebas.ttf");
    }

    /**
     * 寻找声明方法
     *
     * @param object owner
     * @param methodName 方法名
     * @param parameterTypes 参数类型
     */
    public static Method findDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        // A null object throws NullPointerException here. The search starts at the runtime class,
        // so a subclass declaration is found before a superclass one, and Object itself is never
        // searched.
        Class<?> clazz = object.getClass();
        for (; clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                // getDeclaredMethod needs exact parameter types and throws NoSuchMethodException
                // for each class that lacks the method; each miss is logged before moving up, so a
                // method on a grandparent logs two errors first.
                return clazz.getDeclaredMethod(methodName, parameterTypes);
            } catch (Exception e) {
                LogUtils2.error("RailwayPrivoTiaBusinessWrapper", "e=" + e.toString());
            }
        }
        // Null when no class below Object declares the method; invokeMethod turns this into an
        // exception.
        return null;
    }

    /**
     * 获取操作系统的版本
     *
     * @return 系统版本，获取不到时为0
     */
    public static float getRomVersion() {
        // The version is read from whatever wrapper the factory holds for PRIVOTIA, not from
        // this instance. It returns 0 when either that wrapper or its host is missing, so every
        // ">= 14" branch then takes the older path.
        BaseBusinessWrapper businessWrapper = BusinessWrapperFactory2.get(BusinessType.PRIVOTIA);
        if (businessWrapper != null) {
            LogUtils2.debug("RailwayPrivoTiaBusinessWrapper", "queryRomVersion businessWrapper PrivoTia != null");
            RailwayHost callback = businessWrapper.getCallback();
            if (callback != null) {
                LogUtils2.debug("RailwayPrivoTiaBusinessWrapper",
                        "queryRomVersion devAbility.getRomVersion() ：" + callback.getRomVersion());
                return callback.getRomVersion();
            }
        }
        LogUtils2.debug("RailwayPrivoTiaBusinessWrapper", "businessWrapper or  devAbility is null");
        return 0;
    }

    /**
     * 格式化时间戳为 AM/PM
     *
     * @param timeStamp 时间戳
     * @param timeZone  时区，为空时使用Asia/Shanghai
     * @return AM 或 PM
     */
    public static String getAmPmMarker(long timeStamp, String timeZone) {
        // An empty or null zone means Asia/Shanghai.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(
                TextUtils.isEmpty(timeZone) ? "Asia/Shanghai" : timeZone));
        calendar.setTimeInMillis(timeStamp);
        // Hours 0 to 11 are AM and 12 to 23 PM, so 00:30 gives AM and exactly 12:00 gives PM.
        if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
            return "AM";
        }
        return "PM";
    }

    /**
     * 根据字号和系统版本，设置字体和字重
     *
     * @param textView 目标TextView
     * @param weight   确定字重
     * @param textSize 确定字号
     * @param fontType 低版本下使用的字体类型
     */
    public void applyTextStyle(TextView textView, int weight, int textSize, int fontType) {
        // A null view returns silently, so a findViewById miss in one layout does not stop the
        // rest of the card.
        if (textView == null) {
            return;
        }
        try {
            // The version is queried again on every call, so each text view follows the host's
            // answer at that moment.
            if (getRomVersion() >= 14) {
                // The size is set first so getTextSize reports the pixel value it produces, which
                // dpToPx turns back into dp for the optical size.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                int opsz = dpToPx(context, textView.getTextSize());
                // Optical size is clamped to 10 through 22: an 8 dp label gives 10, and a 20 dp
                // label at density 3 gives 60 px and then 20.
                if (opsz < 10) {
                    opsz = 10;
                } else if (opsz > 22) {
                    opsz = 22;
                }
                // Weight 70 and size 20 give "'wght' 600,'opsz' 20"; the multiplication binds
                // before string concatenation.
                String variationSettings = "'wght' " + mapWeightLevel(weight) * 10 + ","
                        + "'opsz' " + opsz;
                textView.setTypeface(createVariableTypeface(variationSettings));
            } else {
                // Below ROM 14 the text size is not set here, so the size from the layout XML
                // stays; fontType selects the face.
                if (0 == fontType) {// Bebas.ttf
                    textView.setTypeface(getBebasTypeface(context));
                } else if (1 == fontType) {// Barlow-ExtraBold.ttf
                    textView.setTypeface(loadAssetTypeface(context, "fonts/Barlow-ExtraBold.ttf"));
                } else {
                    // This path skips mapWeightLevel and optical size, e.g. weight 50 gives
                    // "'wght' 500".
                    textView.setTypeface(createVariableTypeface("'wght' " + weight * 10));
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset in createFromAsset, falls back to the default
            // face instead of propagating into buildView.
            textView.setTypeface(Typeface.DEFAULT);
            LogUtils2.error("RailwayPrivoTiaBusinessWrapper", "e = " + e.getMessage());
        }

    }

    @Override
    public Map<String, CardParams> toViewMap(CrgecentTrainBean bean) {
        // A null bean gets a fresh empty map, the same result as the other rejections.
        if (bean == null) {
            LogUtils2.debug("RailwayPrivoTiaBusinessWrapper", "CrgecentTrainBean is null");
            return new HashMap<>();
        }
        Map<String, CardParams> cardParamsMap = new HashMap<>();
        // A card whose removal time has passed, or whose type is not in NOTIFICATION_TYPES, yields
        // an empty map; a null type fails the contains check, which keeps buildView's switch from
        // seeing null.
        if (TrainTicketHelper.getTrainCardRemoveTime(bean) <= System.currentTimeMillis()
                || !NOTIFICATION_TYPES.contains(bean.notificationType)) {
            LogUtils2.debug("RailwayPrivoTiaBusinessWrapper", "PrivoTia not support currentNotificationType or bean is timeout");
            return cardParamsMap;
        }
        try {
            // A failure while inflating or filling views is logged and leaves the map empty
            // instead of reaching the caller.
            CardParams cardParams = buildView(bean);
            // A successful build gives exactly one entry, under this fixed key.
            cardParamsMap.put("RAILWAY_NIGHT_PEARL_VIEW", cardParams);
        } catch (Exception exception) {
            LogUtils2.error("RailwayPrivoTiaBusinessWrapper", "generateView Error" + exception.getMessage());
        }
        return cardParamsMap;
    }
}
