/*
 * Builds one display card for a rail ticket notification. getCardViewMap accepts a ticket only
 * while its card removal time is still ahead and its notification type is in the eight-entry list;
 * buildView then routes by type to one of the update methods. Each update method looks up a layout
 * and its views by resource name, fills them from the ticket and leaves the inflated root in the
 * shared currentView field. buildView wraps that view into a CardInfo2 whose expiry equals the
 * removal time. The reflection helpers call a method on a view by name, which the start-train card
 * uses to turn off a text view option.
 */
package app.railway.privotia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.icu.text.DateFormat;
import android.icu.text.SimpleDateFormat;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.common.BusinessType;

import app.util2.Logger;
import app.util2.ResourceIdUtils;
import assistant.business.ClientBusinessWrapper;
import card.data.CardInfo2;
import railway3.RailwayScheduleHost;
import railway3.RailwayStateListener;
import util.CalendarUtils2;
import util.TrainTicketHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class RailwayPrivoTiaWrapper extends ClientBusinessWrapper {
    private static final String TAG = "RailwayPrivoTiaBusinessWrapper";
    private static final String DEFAULT_TIME_ZONE = "GMT+08:00";
    /**
     * Both fields are overwritten by every update method and currentView is read by buildView
     * straight after the switch, so one build must finish before another starts on the same
     * instance.
     */
    private int layoutId;
    private View currentView;

    /**
     * Acts as the whitelist in getCardViewMap, and every entry has a case in buildView's switch; a
     * type added here without a case would produce a card holding whatever view the previous build
     * left in currentView, or null on the first build.
     */
    public static final List<String> notificationTypes = new ArrayList<>();

    static {
        notificationTypes.add("china_railway_24h_notification");
        notificationTypes.add("china_railway_3h_notification");
        notificationTypes.add("china_railway_check_in_overdue_notification");
        notificationTypes.add("china_railway_start_train_notification");
        notificationTypes.add("china_railway_end_train_notification");
        notificationTypes.add("china_railway_refund_notification");
        notificationTypes.add("china_railway_delay_notification");
        notificationTypes.add("china_railway_checkpoint_change");
    }

    /**
     * All arguments go to the base wrapper; the context field used by the view builders comes from
     * there.
     */
    public RailwayPrivoTiaWrapper(BusinessType businessType, RailwayStateListener mRailwayResultListener, Context context, RailwayScheduleHost mFeatureHelper) {
        super(businessType, mRailwayResultListener, context, mFeatureHelper);
        Logger.debug(TAG, "PrivoTiaBusinessWrapper");
    }

    /**
     * 用于判断列车时间和当前时间是否是一天
     *
     * @param timestamp 列车时间
     * @param zone      时区
     * @return true 不是一天  false 是一天
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean isDifferentDay(long timestamp, String zone) {
        // Starts as false, so any exception inside the try reports the same day.
        boolean isDiffDay = false;

        try {
            // One formatter renders both instants as yyyy-MM-dd date strings, and the method
            // compares those strings; for example, departure at 23:30 checked at 00:10 the
            // following day gives two different strings and returns true.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date systemTime = Calendar.getInstance().getTime();
            String sysDate = formatter.format(systemTime);
            // An empty or null zone falls back to Asia/Shanghai; updateDepartureView always passes
            // an empty string, so it always gets this fallback.
            String timeZone = TextUtils.isEmpty(zone) ? "Asia/Shanghai" : zone;
            Calendar train = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
            train.setTimeInMillis(timestamp);
            Date trainTime = train.getTime();
            String tzDate = formatter.format(trainTime);
            // The strings hold only digits and dashes, so the case-insensitive comparison behaves
            // like plain equals.
            isDiffDay = !sysDate.equalsIgnoreCase(tzDate);
            Logger.debug(TAG, "isDiffDay sysDate = "
                    + sysDate + " , tzDate = " + tzDate);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        return isDiffDay;
    }

    /**
     * 检票通知
     *
     * @param bean                      车票信息
     * @param currentednotificationType 当前通知类型
     */
    private void updateArrivalStationView(ChinaRailwayBean bean, String currentednotificationType) {
        Logger.debug(TAG, "updateArrivalStationView");
        // Inflating with a null parent means the root's layout params from the XML are not applied
        // against any container at this point.
        layoutId = ResourceIdUtils.getLayoutId(context, "super_x_train_arrival_station");
        currentView = LayoutInflater.from(context).inflate(layoutId, null);
        TextView mTitle = currentView.findViewById(ResourceIdUtils.getViewId(context, "tv_title"));
        TextView mContent = currentView.findViewById(ResourceIdUtils.getViewId(context, "tv_content"));
        TextView mRightTitle = currentView.findViewById(ResourceIdUtils.getViewId(context, "tv_title_right"));
        TextView mRightLargeContent = currentView.findViewById(ResourceIdUtils.getViewId(context, "tv_content_large_right"));
        ImageView mNewCheckPointIcon = currentView.findViewById(ResourceIdUtils.getViewId(context, "iv_new_check_point"));
        TextView delayRightTip = currentView.findViewById(ResourceIdUtils.getViewId(context, "delay_right_tip"));
        ImageView mtvTitleRedBackground = currentView.findViewById(ResourceIdUtils.getViewId(context, "iv_right_title_bkg"));
        // The delay tip starts hidden and is shown only on the checkpoint-change path below.
        delayRightTip.setVisibility(View.GONE);

        // Only a checkpoint change shows the new-checkpoint icon, and only when TrainTicketHelper
        // reports it as within the 3h delay does it also get the red title background and the
        // delay tip; the 3h and overdue types always get the plain version.
        if ("china_railway_checkpoint_change".equals(currentednotificationType)) {
            mNewCheckPointIcon.setVisibility(View.VISIBLE);
            if (TrainTicketHelper.isWithin3hDelay(bean)) {
                mtvTitleRedBackground.setImageResource(ResourceIdUtils.getDrawableId(context, "super_x_train_tv_title_red_background"));
                delayRightTip.setVisibility(View.VISIBLE);
            }
        } else {
            mNewCheckPointIcon.setVisibility(View.GONE);
        }
        // Times are always formatted in GMT+08:00, whatever zone the device uses.
        mTitle.setText(CalendarUtils2.formatHourAndMinutes(bean.depTime, DEFAULT_TIME_ZONE));
        mContent.setText(bean.depStation);
        mRightTitle.setText(bean.trainNo);
        // A null or empty gate shows the shared no-info string instead of a blank field.
        if (TextUtils.isEmpty(bean.gate)) {
            mRightLargeContent.setText(context.getString(ResourceIdUtils.getStringId(context, "super_x_taxi_no_info")));
        } else {
            mRightLargeContent.setText(bean.gate);
        }

    }

    private void updateDepartureView(ChinaRailwayBean bean) {
        Logger.debug(TAG, "updateDepartureView");
        layoutId = ResourceIdUtils.getLayoutId(context, "super_x_train_departure");
        currentView = LayoutInflater.from(context).inflate(layoutId, null);
        TextView mTitle = currentView.findViewById(ResourceIdUtils.getViewId(context, "tv_title"));
        TextView mContent = currentView.findViewById(ResourceIdUtils.getViewId(context, "tv_content"));
        // The subtitle is only ever switched on below; if the days match, it keeps whatever
        // visibility the layout XML gives it.
        TextView mSubtitle = currentView.findViewById(ResourceIdUtils.getViewId(context, "tv_title_subsidiary"));
        mTitle.setText(CalendarUtils2.formatHourAndMinutes(bean.depTime, DEFAULT_TIME_ZONE));
        mContent.setText(bean.depStation);
        // 是否是同一天，不是同一天的时候才展示此副标题
        boolean isDiffDay = isDifferentDay(bean.depTime, "");
        if (isDiffDay) {
            mSubtitle.setVisibility(View.VISIBLE);
        }
    }

    private void updateEndView(ChinaRailwayBean bean) {
        Logger.debug(TAG, "updateEndView");
        layoutId = ResourceIdUtils.getLayoutId(context, "super_x_train_running");
        currentView = LayoutInflater.from(context).inflate(layoutId, null);
        TextView mTitle = currentView.findViewById(ResourceIdUtils.getViewId(context, "tv_title"));
        TextView mContent = currentView.findViewById(ResourceIdUtils.getViewId(context, "tv_content"));
        TextView mRightTitle = currentView.findViewById(ResourceIdUtils.getViewId(context, "tv_title_right"));
        mRightTitle.setText(bean.trainNo);
        mContent.setText(bean.arrStation);
        // An arrival time of zero or below counts as unknown and shows the no-info string.
        if (bean.arrTime > 0L) {
            mTitle.setText(CalendarUtils2.formatHourAndMinutes(bean.arrTime, DEFAULT_TIME_ZONE));
        } else {
            mTitle.setText(context.getString(ResourceIdUtils.getStringId(context, "super_x_taxi_no_info")));
        }

    }

    private void updateStartTrainView(ChinaRailwayBean bean) {
        Logger.debug(TAG, "updateStartTrainView");
        layoutId = ResourceIdUtils.getLayoutId(context, "super_x_train_start");
        currentView = LayoutInflater.from(context).inflate(layoutId, null);
        TextView mTitle = currentView.findViewById(ResourceIdUtils.getViewId(context, "tv_title"));
        TextView mContent = currentView.findViewById(ResourceIdUtils.getViewId(context, "tv_content"));
        TextView mRightTitle = currentView.findViewById(ResourceIdUtils.getViewId(context, "tv_title_right"));
        ImageView mLargeIcon = currentView.findViewById(ResourceIdUtils.getViewId(context, "iv_large_icon"));
        mRightTitle.setText(bean.trainNo);

        // With no seat number the card shows arrival time, the arrived icon and the arrival
        // station; with a seat number it shows the arrival station as title, the train icon and
        // the seat number as content.
        if (TextUtils.isEmpty(bean.seatNumber)) {
            mTitle.setText(CalendarUtils2.formatHourAndMinutes(bean.arrTime, DEFAULT_TIME_ZONE));
            mLargeIcon.setImageResource(ResourceIdUtils.getDrawableId(context, "super_x_os2_train_arrived"));
            mContent.setText(bean.arrStation);
        } else {
            mTitle.setText(bean.arrStation);
            mLargeIcon.setImageResource(ResourceIdUtils.getDrawableId(context, "super_x_os2_train"));

            try {
                // If no class in the text view's hierarchy declares setEnableFLayout(boolean),
                // invokeMethod throws AndroidRuntimeException; catching it here lets the seat
                // number still be set.
                invokeMethod(mContent, "setEnableFLayout", new Class<?>[]{boolean.class}, new Object[]{false});
            } catch (Exception e) {
                Logger.error(TAG, "e = " + e.getMessage());
            }
            mContent.setText(bean.seatNumber);
        }
    }

    private void updateTrainStopView(ChinaRailwayBean bean, String currentednotificationType) {
        Logger.debug(TAG, "updateTrainStopView");
        // Delay notifications split on the 3h-delay check, and refunds get their own layout;
        // buildView calls this method only for these two types.
        if ("china_railway_delay_notification".equals(currentednotificationType)) {
            if (TrainTicketHelper.isWithin3hDelay(bean)) {
                // A delay within the 3h window reuses the arrival-station layout, with the red
                // title background and the delay tip always shown.
                layoutId = ResourceIdUtils.getLayoutId(context, "super_x_train_arrival_station");
                currentView = LayoutInflater.from(context).inflate(layoutId, null);
                TextView mTitle = currentView.findViewById(ResourceIdUtils.getViewId(context, "tv_title"));
                TextView mDelayRightTip = currentView.findViewById(ResourceIdUtils.getViewId(context, "delay_right_tip"));
                TextView mContent = currentView.findViewById(ResourceIdUtils.getViewId(context, "tv_content"));
                TextView mRightTitle = currentView.findViewById(ResourceIdUtils.getViewId(context, "tv_title_right"));
                TextView mRightLargeContent = currentView.findViewById(ResourceIdUtils.getViewId(context, "tv_content_large_right"));
                ImageView mtvTitleRedBackground = currentView.findViewById(ResourceIdUtils.getViewId(context, "iv_right_title_bkg"));

                mTitle.setText(CalendarUtils2.formatHourAndMinutes(bean.depTime, DEFAULT_TIME_ZONE));
                mtvTitleRedBackground.setImageResource(ResourceIdUtils.getDrawableId(context, "super_x_train_tv_title_red_background"));
                mContent.setText(bean.depStation);
                mRightTitle.setText(bean.trainNo);
                mDelayRightTip.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(bean.gate)) {
                    mRightLargeContent.setText(context.getString(ResourceIdUtils.getStringId(context, "super_x_taxi_no_info")));
                } else {
                    mRightLargeContent.setText(bean.gate);
                }
            } else {
                // Other delays use the stop layout: departure station on the left, the delay label
                // on the right and a red title background.
                layoutId = ResourceIdUtils.getLayoutId(context, "super_x_train_stop");
                currentView = LayoutInflater.from(context).inflate(layoutId, null);
                TextView mTitle = currentView.findViewById(ResourceIdUtils.getViewId(context, "tv_title"));
                TextView mRightTitle = currentView.findViewById(ResourceIdUtils.getViewId(context, "tv_title_right"));
                TextView mContentLeft = currentView.findViewById(ResourceIdUtils.getViewId(context, "tv_content_left"));
                ImageView mtvTitleRedBackground = currentView.findViewById(ResourceIdUtils.getViewId(context, "iv_right_title_bkg"));
                TextView mContentRight = currentView.findViewById(ResourceIdUtils.getViewId(context, "tv_content_right"));
                mtvTitleRedBackground.setImageResource(ResourceIdUtils.getDrawableId(context, "super_x_train_tv_title_red_background"));
                mContentLeft.setText(bean.depStation);
                // A departure time of zero or below shows the no-info string in place of a
                // formatted time.
                if (bean.depTime > 0L) {
                    mTitle.setText(CalendarUtils2.formatHourAndMinutes(bean.depTime, DEFAULT_TIME_ZONE));
                } else {
                    mTitle.setText(context.getString(ResourceIdUtils.getStringId(context, "super_x_taxi_no_info")));
                }

                mRightTitle.setText(bean.trainNo);
                mContentRight.setText(context.getString(ResourceIdUtils.getStringId(context, "super_x_train_delay")));
            }
        } else if ("china_railway_refund_notification".equals(currentednotificationType)) {
            // Refunds use the same field arrangement as the stop layout, with the refund label in
            // the right-hand slot.
            layoutId = ResourceIdUtils.getLayoutId(context, "super_x_train_refund");
            currentView = LayoutInflater.from(context).inflate(layoutId, null);
            TextView mTitle = currentView.findViewById(ResourceIdUtils.getViewId(context, "tv_title"));
            TextView mRightTitle = currentView.findViewById(ResourceIdUtils.getViewId(context, "tv_title_right"));
            TextView mContentLeft = currentView.findViewById(ResourceIdUtils.getViewId(context, "tv_content_left"));
            ImageView mtvTitleRedBackground = currentView.findViewById(ResourceIdUtils.getViewId(context, "iv_right_title_bkg"));
            TextView mContentRight = currentView.findViewById(ResourceIdUtils.getViewId(context, "tv_content_right"));
            mtvTitleRedBackground.setImageResource(ResourceIdUtils.getDrawableId(context, "super_x_train_tv_title_red_background"));
            mContentLeft.setText(bean.depStation);

            if (bean.depTime > 0L) {
                mTitle.setText(CalendarUtils2.formatHourAndMinutes(bean.depTime, DEFAULT_TIME_ZONE));
            } else {
                mTitle.setText(context.getString(ResourceIdUtils.getStringId(context, "super_x_taxi_no_info")));
            }

            mRightTitle.setText(bean.trainNo);
            mContentRight.setText(context.getString(ResourceIdUtils.getStringId(context, "super_x_train_refund")));
        }

    }


    /**
     * Walks from the runtime class up the superclass chain, stopping before Object, and uses
     * getDeclaredMethod so private and protected methods are found too; each miss is logged before
     * moving up. For a TextView subclass it tries the subclass, then TextView, then View, and
     * returns null if none declares a matching signature. A null thiz throws NullPointerException
     * from getClass.
     */
    public static Method findMethod(Object thiz, String methodName, Class<?>... parameterTypes) {
        Class<?> clazz = thiz.getClass();
        Method method;
        while (clazz != Object.class) {
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {
                Logger.error(TAG, "e=" + e.toString());
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }


    /**
     * 火车卡片的构建
     *
     * @param bean 服务实体对象
     * @return 卡片数据
     */
    private CardInfo2 buildView(ChinaRailwayBean bean) {
        // A switch on a null String throws NullPointerException; getCardViewMap screens this out
        // because the whitelist holds no null, so contains(null) is false.
        String currentednotificationType = bean.notificationType;
        Logger.debug(TAG, "notificationType = " + currentednotificationType);
        switch (currentednotificationType) {
            case "china_railway_24h_notification":
                updateDepartureView(bean);
                break;
            case "china_railway_check_in_overdue_notification":
            case "china_railway_3h_notification":
            case "china_railway_checkpoint_change":
                updateArrivalStationView(bean, currentednotificationType);
                break;
            case "china_railway_start_train_notification":
                updateStartTrainView(bean);
                break;
            case "china_railway_end_train_notification":
                updateEndView(bean);
                break;
            case "china_railway_delay_notification":
            case "china_railway_refund_notification":
                updateTrainStopView(bean, currentednotificationType);
                break;
        }

        // 卡片信息
        CardInfo2 cardInfo = new CardInfo2();
        // The card title is the ticket's recognizeId, not text shown on the views.
        cardInfo.setTitle(bean.recognizeId);
        cardInfo.setCreateTime(System.currentTimeMillis());
        // Expiry comes from the same helper that getCardViewMap checked against the current time,
        // so a card built there starts out unexpired.
        cardInfo.setExpireTime(TrainTicketHelper.getTrainCardRemoveTime(bean));
        ArrayList<View> viewList = new ArrayList<>();
        // The card always holds exactly one view, the one the switch above left in currentView.
        viewList.add(currentView);
        cardInfo.setViews(viewList);
        return cardInfo;
    }

    /**
     * setAccessible(true) allows private methods returned by findMethod to be called. A missing
     * method throws AndroidRuntimeException. Argument or access errors, and exceptions raised by
     * the target method (wrapped in InvocationTargetException), are logged at info level and give
     * null. A null result can therefore mean a void method, a method that returned null, or a
     * failed call.
     */
    public static Object invokeMethod(Object thiz, String methodName, Class<?>[] parameterTypes, Object[] args) {
        Method method = findMethod(thiz, methodName, parameterTypes);
        if (method == null) {
            throw new AndroidRuntimeException("method: " + methodName + " is not exist!");
        }
        method.setAccessible(true);
        try {
            return method.invoke(thiz, args);
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            Logger.info(TAG, e.toString());
        }

        return null;
    }

    @Override
    public Map<String, CardInfo2> getCardViewMap(ChinaRailwayBean bean) {
        // The map is empty for a null ticket, an expired card, an unlisted type or a build
        // failure; otherwise it holds one entry under the key CHINA_RAILWAY_NIGHT_PEARL_VIEW.
        Map<String, CardInfo2> cardViewMap = new HashMap<>();
        if (bean == null) {
            Logger.debug(TAG, "ChinaRailwayBean is null");
            return cardViewMap;
        }
        // The removal time must be strictly later than now, so a card whose removal time equals
        // the current millisecond is rejected.
        if ((TrainTicketHelper.getTrainCardRemoveTime(bean) > System.currentTimeMillis()) && notificationTypes.contains(bean.notificationType)) {
            try {
                // Any runtime exception from view building, such as a view id missing from an
                // inflated layout, is logged and leaves the map empty rather than reaching the
                // caller.
                CardInfo2 cardInfo = buildView(bean);
                cardViewMap.put("CHINA_RAILWAY_NIGHT_PEARL_VIEW", cardInfo);
            } catch (Exception e) {
                Logger.error(TAG, "generateView Error" + e.getMessage());
            }
        } else {
            Logger.debug(TAG, "PrivoTia not support currentNotificationType or bean is timeout");
        }
        return cardViewMap;
    }
}
