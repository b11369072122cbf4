/*
 * Builds the flight capsule views shown in the system status bar and decides when they may appear.
 * allowDisplayOnLocation looks up a bit mask of allowed time windows for the bean's notification
 * type. It compares that mask with the window for the current time to departure, which
 * calculateCurrentTimeStampArea computes. makeIslandView puts a plane icon and the flight number
 * on the left, and a right icon and text chosen by notification type. It returns a bundle that
 * reports which right content it chose when the caller asked for one. makeView fills a simpler
 * one-icon layout and sets its background colour through reflection.
 */
package com.norsabex.flightsdk.business.systemui.capsule;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.systemui.SysUIViewBuilder;
import com.norsabex.flightsdk.business.systemui.util.NorsabexBeautifyUtil;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class StatusbarCapsuleBuilder implements SysUIViewBuilder {
    private static final String TAG = "StatusbarCapsuleBuilder";
    /**
     * Right-content codes shared with the system UI bundle. A request arrives under
     * request_right_content_type and the answer goes back under request_right_content_type_result,
     * both using these values. The default of 0 leads to the check-in counter view.
     */
    private static final int RIGHT_CONTENT_TYPE_DEFAULT = 0;
    private static final int RIGHT_CONTENT_TYPE_CHECK_IN_COUNTER = 1;
    private static final int RIGHT_CONTENT_TYPE_BOARDING_GATE = 2;
    /**
     * Both spans are in milliseconds and computed in int arithmetic. 86,400,000 and 18,000,000
     * stay well inside the int range before widening to long.
     */
    private static final long TIME_LONG_24H = 24 * 60 * 60 * 1000;
    private static final long TIME_LONG_5H = 5 * 60 * 60 * 1000;
    /**
     * Maps a notification type to a bit mask of the time windows in which it may show. Bit 1 is
     * more than 24 hours before planned departure, 16 is between 5 and 24 hours, and 256 is under
     * 5 hours, so 17 allows the first two windows and 273 allows all three. The map is public,
     * static and mutable, so any entry added elsewhere changes allowDisplayOnLocation for every
     * instance.
     */
    public static Map<String, Integer> PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP = new HashMap<>();

    /**
     * Returns the single window bit for the time left until planned departure, measured against
     * the device clock. For example, 30 hours left gives 1 and 10 hours gives 16. Both boundaries
     * fall into the middle window: exactly 24 hours is not greater than 24 hours, and exactly 5
     * hours is not less than 5 hours, so both give 16. A departure already past gives a negative
     * difference and so 256.
     */
    public static int calculateCurrentTimeStampArea(NorsabexFlightBean bean) {
        long diffInMillis = FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean) - System.currentTimeMillis();
        if (diffInMillis > TIME_LONG_24H) {
            return 1;
        } else if (diffInMillis < TIME_LONG_5H) {
            return 256;
        } else {
            return 16;
        }
    }

    static {
        // Keys are matched by exact string equality against the notification type. The same
        // literals are repeated in the branches of makeIslandView, so a key and its branch must
        // stay identical character for character, including spaces.
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_purchase_trigger_notification ", 1);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_online_checked_opend_notification", 17);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_checked_in_notification", 256);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_securityCheck_notification", 256);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_before_45min_provider_notification", 256);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_boarding_start_notification", 256);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_boarding_urge_notification", 256);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_already_boarded_notification", 256);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_boarding_finish_notification", 256);
        // 273 is 1 | 16 | 256, so arrival and cancellation capsules are allowed whatever the time
        // to departure.
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_arrived_dest_notication", 273);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_cancel_notification", 273);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_boarding_gate_change_notification", 256);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_baggage_notification", 256);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_bag_change_notification", 256);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_delay_notification", 256);
    }

    /**
     * 根据通知类型和距计划起飞的时间判断是否允许显示
     */
    @Override
    public boolean allowDisplayOnLocation(NorsabexFlightBean bean) {
        if (bean == null) {
            LogTool.e(TAG, "bean is null");
            return false;
        }
        String notificationType = bean.getNotificationType();
        LogTool.d(TAG, "allowDisplayOnLocation:" + notificationType);
        boolean allow = false;
        // A type with no map entry is never allowed. This includes a null type, because HashMap
        // accepts a null lookup and returns null for it.
        if (PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.get(notificationType) != null) {
            int calculateCurrentTimeStampArea = calculateCurrentTimeStampArea(bean);
            int compareStampArea = PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.get(notificationType);
            LogTool.d(TAG, "allowDisplayOnLocation:" + bean.getNotificationType() + "," + calculateCurrentTimeStampArea + " --compare-- " + compareStampArea);
            // Allowed when the current window bit is set in the type's mask. For example, 10 hours
            // before departure gives 16. That passes the online check-in mask of 17 (16 & 17 = 16)
            // but fails the checked-in mask of 256 (16 & 256 = 0).
            allow = (calculateCurrentTimeStampArea & compareStampArea) != 0;
        }
        return allow;
    }

    /**
     * Reuses the supplied view when there is one; otherwise it inflates the island layout without
     * attaching it to statusBar. The returned bundle is new and stays empty except when
     * setRightContentForCheckInOrDelay reaches its request-driven branch and records which right
     * content it showed.
     */
    @Override
    public Bundle makeIslandView(NorsabexFlightBean bean, Context context, View statusBarView, ViewGroup statusBar, Bundle sysUIBundle) {
        int layoutId = ResTool.getLayoutId(context, "vivo_island_statusbar_layout");
        View statusBarView2 = statusBarView;
        if (statusBarView2 == null) {
            statusBarView2 = LayoutInflater.from(context).inflate(layoutId, statusBar, false);
        }
        Bundle sysUIRetBundle = new Bundle();
        View finalStatusBarView = statusBarView2;
        if (statusBarView2 != null) {

            int viewId1 = ResTool.getId(context, "vivo_island_status_left_icon");
            ImageView leftIcon = finalStatusBarView.findViewById(viewId1);

            int viewId2 = ResTool.getId(context, "vivo_island_status_left_text");
            TextView leftTextView = finalStatusBarView.findViewById(viewId2);

            // The left side is the same for every type: a plane icon and the flight number.
            Drawable plane = context.getDrawable(ResTool.getDrawableId(context, "vivo_island_airplane"));

            int viewId3 = ResTool.getId(context, "vivo_island_status_right_icon");
            ImageView rightIcon = finalStatusBarView.findViewById(viewId3);

            int viewId4 = ResTool.getId(context, "vivo_island_status_right_text");
            TextView rightTextView = finalStatusBarView.findViewById(viewId4);

            String type = bean.getNotificationType();

            leftIcon.setImageDrawable(plane);
            leftTextView.setText(bean.getFlightNo());

            // Missing seat, carousel, gate and counter values are replaced with a dash placeholder
            // here, so every branch below shows a placeholder rather than blank text.
            // setRightContentForCheckInOrDelay still tests the raw bean values for emptiness, not
            // these placeholders.
            String seatNum = TextUtils.isEmpty(bean.getSeatNum()) ? "--" : bean.getSeatNum();
            String carousel = TextUtils.isEmpty(bean.getCarousel()) ? "--" : bean.getCarousel();
            String boardingGate = TextUtils.isEmpty(bean.getBoardingGate()) ? "--" : bean.getBoardingGate();
            String counter = TextUtils.isEmpty(bean.getCheckinCounter()) ? "--" : bean.getCheckinCounter();

            // 购票成功
            if ("norsabex_flight_purchase_trigger_notification ".equals(type)) {
                // Purchase and cancellation set only a fixed string and no right icon. The icon is
                // therefore whatever the layout or a reused view already holds.
                rightTextView.setText(context.getString(ResTool.getStringId(context, "vivo_superx_flight_norsabex_buy_ticket_success")));
            }
            //值机开放
            else if ("norsabex_flight_online_checked_opend_notification".equals(type)) {
                // The check-in-open text is wrapped by getRightCapsuleText, so the whole string
                // carries the configured white colour span.
                rightTextView.setText(getRightCapsuleText(context.getString(ResTool.getStringId(context, "vivo_superx_flight_terminal_choose_seat")), context));
            }
            //已值机
            else if ("norsabex_flight_checked_in_notification".equals(type)) {
                // A checked-in capsule can show either the counter or the gate, depending on what
                // the caller asks for in sysUIBundle.
                setRightContentForCheckInOrDelay(bean, context, sysUIBundle, rightIcon, rightTextView, sysUIRetBundle, counter, boardingGate);
            }
            //安检、登机
            else if ("norsabex_flight_securityCheck_notification".equals(type)
                    || "norsabex_flight_boarding_finish_notification".equals(type)
                    || "norsabex_flight_boarding_start_notification".equals(type)
                    || "norsabex_flight_boarding_urge_notification".equals(type)) {
                rightIcon.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_capsule_boarding_gate")));
                rightTextView.setText(boardingGate);
            }
            //已登机
            else if ("norsabex_flight_already_boarded_notification".equals(type)) {
                rightIcon.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_capsule_seat_num")));
                rightTextView.setText(seatNum);
            }
            //到达目的地
            else if ("norsabex_flight_arrived_dest_notication".equals(type)) {
                rightIcon.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_capsule_airplane_baggage_white")));
                rightTextView.setText(carousel);
            }
            //航班取消
            else if ("norsabex_flight_cancel_notification".equals(type)) {
                rightTextView.setText(context.getString(ResTool.getStringId(context, "vivo_superx_flight_cancel_airport")));
            }
            //行李转盘、行李转盘变更
            else if ("norsabex_flight_baggage_notification".equals(type)
                    || "norsabex_flight_bag_change_notification".equals(type)) {
                rightIcon.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_capsule_airplane_baggage_white")));
                rightTextView.setText(carousel);
            }
            //前45
            else if ("norsabex_flight_before_45min_provider_notification".equals(type)) {
                // The gate is shown once security is passed, or when the UI status equals the
                // PROVIDERBEFORE45MIN policy name. Otherwise the counter is shown with the
                // security-check icon.
                if (bean.isSecurityCheck() || TextUtils.equals(bean.getUiStatus(), PolicyType.PROVIDERBEFORE45MIN.name())) {
                    rightIcon.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_capsule_boarding_gate")));
                    rightTextView.setText(boardingGate);
                } else {
                    rightIcon.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_capsule_security_check")));
                    rightTextView.setText(counter);
                }
            } else if ("norsabex_flight_delay_notification".equals(type)) {
                // Delay checks its cases in order. First, the same gate test as the 45-minute
                // branch. Next, a checked-in user goes through the same counter-or-gate choice as
                // a checked-in capsule. Only after both does it fall back to the counter.
                if (bean.isSecurityCheck() || TextUtils.equals(bean.getUiStatus(), PolicyType.PROVIDERBEFORE45MIN.name())) {
                    rightIcon.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_capsule_boarding_gate")));
                    rightTextView.setText(boardingGate);
                } else if (bean.isUserCheckinStatus()) {
                    setRightContentForCheckInOrDelay(bean, context, sysUIBundle, rightIcon, rightTextView, sysUIRetBundle, counter, boardingGate);
                } else {
                    rightIcon.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_capsule_security_check")));
                    rightTextView.setText(counter);
                }
            } else {
                // Any other type falls back to the gate. This includes gate change, which has a
                // map entry but no branch of its own.
                rightIcon.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_capsule_boarding_gate")));
                rightTextView.setText(boardingGate);
            }
        }
        return sysUIRetBundle;
    }

    /**
     * Builds a label plus the formatted seat number, with only the label coloured, through
     * getRightInfoText.
     */
    private SpannableString getBoardingFlightSeatNumInfo(Context context, NorsabexFlightBean bean) {
        String seatNumInfo = context.getString(ResTool.getStringId(context, "vivo_superx_train_seat_num"));
        String vivoFlightSeatNum = NorsabexBeautifyUtil.getInstance().getBeautifulSeatNum(bean);
        return getRightInfoText(seatNumInfo, vivoFlightSeatNum, context);
    }

    /**
     * Builds a label plus the formatted boarding gate, with only the label coloured, through
     * getRightInfoText.
     */
    private SpannableString getBoardingFlightGateInfo(Context context, NorsabexFlightBean bean) {
        String boardingFlightGateInfo = context.getString(ResTool.getStringId(context, "vivo_super_x_flight_gate"));
        String vivoFlightGate = NorsabexBeautifyUtil.getInstance().getBeautifulBoardGate(bean);
        return getRightInfoText(boardingFlightGateInfo, vivoFlightGate, context);
    }

    /**
     * Joins label and value with one space and colours only the label. For label Gate and value
     * A12 the text is "Gate A12" and the span covers characters 0 to 4. SPAN_EXCLUSIVE_EXCLUSIVE
     * keeps text inserted at either edge of the span out of it.
     */
    private SpannableString getRightInfoText(String gateInfo, String vivoFlightGate, Context context) {
        String strName = gateInfo + ' ' + vivoFlightGate;
        SpannableString s = new SpannableString(strName);
        int colorRes = ResTool.getColorId(context, "vivo_island_flight_color");
        int color = context.getColor(colorRes);
        ForegroundColorSpan textColor = new ForegroundColorSpan(color);
        s.setSpan(textColor, 0, gateInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Colours the entire text, from index 0 to its length, with the configured white colour.
     */
    private SpannableString getRightCapsuleText(String txt, Context context) {
        SpannableString s = new SpannableString(txt);
        int color = context.getColor(ResTool.getColorId(context, "vivo_white"));
        ForegroundColorSpan textColor = new ForegroundColorSpan(color);
        s.setSpan(textColor, 0, txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Uses the single icon-and-text layout and returns the filled view itself rather than a
     * bundle. Like makeIslandView, it inflates without attaching when no view is supplied.
     */
    @Override
    public View makeView(NorsabexFlightBean bean, Context context, View statusBarView, ViewGroup statusBar) {
        String type = bean.getNotificationType();
        LogTool.d(TAG, "makeView() notificationType=" + type);
        int layoutId = ResTool.getLayoutId(context, "vivo_super_x_statusbar_layout");
        View statusBarView2 = statusBarView;
        if (statusBarView2 == null) {
            statusBarView2 = LayoutInflater.from(context).inflate(layoutId, statusBar, false);
        }

        if (statusBarView2 != null) {
            int viewId = ResTool.getId(context, "vivo_super_x_status_icon_text");
            TextView sysAppContent = statusBarView2.findViewById(viewId);

            int viewId2 = ResTool.getId(context, "vivo_super_x_status_icon_Image");
            ImageView imageView1 = statusBarView2.findViewById(viewId2);

            // 通过反射调用视图的 setBackGroundColor 设置背景色
            Class viewClass = statusBarView2.getClass();
            // getMethod finds only a public method with this exact name, capital G included, that
            // takes an int. A status bar view without it throws NoSuchMethodException, which is
            // logged as a warning, and the text and icon below are still filled.
            try {
                Method setBackgroundColor = viewClass.getMethod("setBackGroundColor", int.class);
                setBackgroundColor.invoke(statusBarView2,
                        context.getResources().getColor(
                                ResTool.getColorId(context, "vivo_capsule_flight_background_color")));
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException error) {
                // 视图可能没有此方法
                LogTool.w(TAG, " setBackGroundColor error " + error.getMessage());
            }
            // Baggage shows the formatted carousel, boarding start shows the raw seat number, and
            // every other type shows the formatted boarding gate.
            if ("norsabex_flight_baggage_notification".equals(type)) {
                // 显示行李转盘信息
                sysAppContent.setText(NorsabexBeautifyUtil.getInstance().getBeautifulCarousel(bean));
                imageView1.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_capsule_airplane_baggage")));
            } else if ("norsabex_flight_boarding_start_notification".equals(type)) {
                sysAppContent.setText(bean.getSeatNum());
                imageView1.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_capsule_airplane")));
            } else {
                sysAppContent.setText(NorsabexBeautifyUtil.getInstance().getBeautifulBoardGate(bean));
                imageView1.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_capsule_airplane")));
            }
        }
        return statusBarView2;
    }

    /**
     * Reads the caller's requested right content. A null bundle or a missing key gives the default
     * 0, which setRightContentForCheckInOrDelay treats the same as a counter request.
     */
    private int getRightContentType(Bundle sysUIBundle) {
        if (sysUIBundle != null && sysUIBundle.containsKey("request_right_content_type")) {
            return sysUIBundle.getInt("request_right_content_type");
        }
        return RIGHT_CONTENT_TYPE_DEFAULT;
    }

    /**
     * Chooses between the check-in counter and the boarding gate for the right side. The counter
     * is forced when either the raw counter or the raw gate is empty. It is also forced when the
     * user is neither at the departure airport nor in the PROVIDERBEFORE2H state, and in these
     * forced cases nothing is written to sysUIRetBundle. Otherwise the caller's request decides,
     * and the choice is echoed back. Example: both fields present and a request of 2 gives the
     * gate and result 2; a request of 0 or 1 gives the counter and result 1.
     */
    private void setRightContentForCheckInOrDelay(NorsabexFlightBean bean, Context context, Bundle sysUIBundle, ImageView rightIcon, TextView rightTextView, Bundle sysUIRetBundle, String counter, String boardingGate) {
        if ((!bean.isInDepAirPort && !TextUtils.equals(bean.getUiStatus(), PolicyType.PROVIDERBEFORE2H.name()))
                || TextUtils.isEmpty(bean.getCheckinCounter())
                || TextUtils.isEmpty(bean.getBoardingGate())) {
            // 不在出发机场且不处于起飞前2小时状态，或缺少值机柜台/登机口信息
            rightIcon.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_capsule_security_check")));
            rightTextView.setText(counter);
        } else {
            if (getRightContentType(sysUIBundle) == RIGHT_CONTENT_TYPE_BOARDING_GATE) {
                rightIcon.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_capsule_boarding_gate")));
                rightTextView.setText(boardingGate);
                sysUIRetBundle.putInt("request_right_content_type_result", RIGHT_CONTENT_TYPE_BOARDING_GATE);

            } else {
                rightIcon.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_capsule_security_check")));
                rightTextView.setText(counter);
                sysUIRetBundle.putInt("request_right_content_type_result", RIGHT_CONTENT_TYPE_CHECK_IN_COUNTER);
            }
        }
    }

    /**
     * The key is constant and does not depend on the context or the view.
     */
    @Override
    public String getJumpLinkKey(Context context, View rootView) {
        return "";
    }

}
