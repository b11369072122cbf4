/*
 * Builds the RemoteViews for one flight card in the assistant's 42 card, filling in times,
 * airports, status, bottom details and buttons from a NorsabexFlightBean, and wraps it in a
 * NorsabexUiView. The single shared instance keeps the context, the UI version read once at
 * creation, and a name-to-id cache. initView must run first, because it loads the layout id and
 * every view id that later calls write into. Each innerGenerate42View call starts a fresh
 * RemoteViews and runs updateDetail, then the JiJian or night-mode recolouring, then typefaces and
 * vibrancy. Later RemoteViews actions win, so the recolouring overrides colours that updateDetail
 * set.
 */
package com.norsabex.flightsdk.business.assistant;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.norsabex.flightsdk.business.data.EnvironmentConfig;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.business.utils.CalendarUtils;
import com.norsabex.flightsdk.business.utils.CommonUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.business.utils.JiJianModeUtils;
import com.norsabex.flightsdk.business.utils.NightModeUtils;
import com.norsabex.flightsdk.business.utils.VibrancyEffectUtil;
import com.norsabex.flightsdk.business.vector.VectorChildFinder;
import com.norsabex.flightsdk.business.vector.VectorDrawableCompat;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;
import com.norsabex.flightsdk.controller.NorsabexController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * 智能助手42卡片生成类, 实现卡片的创建和更新
 */
public class Widget42RemoteViewGenerate {

    /**
     * Resource kinds for getResId. Any other value matches no case, so the lookup is skipped and 0
     * is cached for that name.
     */
    public static final int RES_STRING_TYPE = 1;
    public static final int RES_COLOR_TYPE = 2;
    public static final int RES_DRAWABLE_TYPE = 3;
    public static final int RES_LAYOUT_TYPE = 4;
    public static final int RES_ID_TYPE = 5;

    /**
     * Placeholder shown in a bottom info slot when the gate, counter, carousel or seat field is
     * empty.
     */
    public static final String HORIZONTAL_CHAR = "--";

    /**
     * Font file path passed in every typeface bundle that setTextViewTypeface builds.
     */
    private static String VIVO_SANS_SC_VF = "/system/fonts/vivoSansSCVF.ttf";
    private static final String TAG = "Widget42RemoteViewGenerate";

    /**
     * Rebuilt by initView and by each innerGenerate42View call, and shared by all the private
     * update methods. It must be set before any of them run.
     */
    private RemoteViews mRemoteViews;
    private Context mContext;
    private int mBottomInfoContent1Id, mBottomInfoContent2Id, mBottomInfoContent3Id;
    private int mTitleFlightNumberId, mTitleFlightCompanyIconId, mTitleFlightDelayTipsId, mTitleFlightDateId,
            mRunningTimeId;
    private int mPlanStartTimeId, mBottomInfoLable1Id, mBottomInfoLable2Id, mBottomInfoLable3Id;
    private int mPredictStartTimeId;
    private int mFlightStateViewId;
    private int mStartAirPortId, mEndAirportId, mPlanEndTimeId, mPredictEndTimeId, mOffsetTimeViewId,
            mMoreContentViewId, mCheckSeatId, mElectronicBoardTextId, mWidgetCardViewId, mBottomInfo1Line,
            mBottomInfo2Line;
    private int mLayoutId;
    private int mCardProgressImg;
    /**
     * Cache for getResId, keyed by resource name alone. Entries are never removed, so each name is
     * resolved through ResTool at most once while the instance lives.
     */
    private LinkedHashMap<String, Integer> mResMap = new LinkedHashMap<>();

    /**
     * Holds the progress-icon vector from the latest JiJian-mode update. It is replaced on every
     * such update.
     */
    private VectorChildFinder vector;
    /**
     * UI version from the device ability query. 0 selects the older layout behaviour in
     * updateDetail, updateJiJianView and innerGenerate42View. Any other value selects the newer
     * one.
     */
    private int version;

    /**
     * Reads the UI version once. The instance is a singleton, so that value stays fixed for as
     * long as it lives.
     */
    private Widget42RemoteViewGenerate(Context context) {
        this.mContext = context;
        version = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT).getDevAbility()
                .queryUIVersion();
    }

    /**
     * 单例模式，获取对象
     */
    private static volatile Widget42RemoteViewGenerate sInstance;

    /**
     * Double-checked creation on the volatile field, so the lock is taken only while no instance
     * exists yet.
     */
    public static Widget42RemoteViewGenerate getInstance(Context context) {
        if (sInstance == null) {
            // The lock is on NorsabexController.class, not on this class, so any other code holding
            // that lock also blocks creation here. Only the context from the first call is kept;
            // contexts passed on later calls are ignored.
            synchronized (NorsabexController.class) {
                if (sInstance == null) {
                    sInstance = new Widget42RemoteViewGenerate(context);
                }
            }
        }
        return sInstance;
    }

    // 获取资源id，内部缓存
    public int getResId(@NotNull String name, int resType) {

        // A cached name returns its stored id whatever resType is passed now. A name must
        // therefore be resolved with one type only.
        if (mResMap.containsKey(name)) {
            return mResMap.get(name);
        }

        int resId = 0;

        switch (resType) {
            case RES_STRING_TYPE:
                resId = ResTool.getStringId(mContext, name);
                break;
            case RES_COLOR_TYPE:
                resId = ResTool.getColorId(mContext, name);
                break;
            case RES_DRAWABLE_TYPE:
                resId = ResTool.getDrawableId(mContext, name);
                break;
            case RES_LAYOUT_TYPE:
                resId = ResTool.getLayoutId(mContext, name);
                break;
            case RES_ID_TYPE:
                resId = ResTool.getId(mContext, name);
                break;
            default:
                break;
        }
        // A failed lookup is cached too, including the 0 left by an unknown type, so the same name
        // is not looked up again.
        mResMap.put(name, resId);
        return resId;
    }

    // 初始化资源 id.
    private void initResId() {
        // Resolves every view id this class writes. The ids are cached by name, so a repeated
        // initView call costs only map lookups.
        mWidgetCardViewId = getResId("kg_widget_card_view", RES_ID_TYPE);
        mTitleFlightNumberId = getResId("card_flight_number", RES_ID_TYPE);
        mTitleFlightCompanyIconId = getResId("card_flight_company_icon", RES_ID_TYPE);
        mTitleFlightDelayTipsId = getResId("card_flight_delay_tips", RES_ID_TYPE);
        mTitleFlightDateId = getResId("flight_middle_date", RES_ID_TYPE);
        mRunningTimeId = getResId("flight_running_time", RES_ID_TYPE);
        mFlightStateViewId = getResId("card_flight_status", RES_ID_TYPE);
        mOffsetTimeViewId = getResId("flight_offset_time", RES_ID_TYPE);
        mPlanStartTimeId = getResId("card_flight_start_time", RES_ID_TYPE);
        mPlanEndTimeId = getResId("card_flight_end_time", RES_ID_TYPE);
        mPredictStartTimeId = getResId("predict_departure_time", RES_ID_TYPE);
        mPredictEndTimeId = getResId("predict_arrival_time", RES_ID_TYPE);
        mStartAirPortId = getResId("card_flight_start_station", RES_ID_TYPE);
        mEndAirportId = getResId("card_flight_end_station", RES_ID_TYPE);

        mCheckSeatId = getResId("card_bottom_button_check_seat", RES_ID_TYPE);
        mBottomInfoContent1Id = getResId("bottom_info1_content", RES_ID_TYPE);
        mBottomInfoContent2Id = getResId("bottom_info2_content", RES_ID_TYPE);
        mBottomInfoContent3Id = getResId("bottom_info3_content", RES_ID_TYPE);
        mBottomInfoLable1Id = getResId("bottom_info1_lable", RES_ID_TYPE);
        mBottomInfoLable2Id = getResId("bottom_info2_lable", RES_ID_TYPE);
        mBottomInfoLable3Id = getResId("bottom_info3_lable", RES_ID_TYPE);

        mMoreContentViewId = getResId("card_more_content_area", RES_ID_TYPE);
        mElectronicBoardTextId = getResId("card_bottom_button_electronic_board", RES_ID_TYPE);
        mCardProgressImg = getResId("card_progress_img", RES_ID_TYPE);

        mBottomInfo1Line = getResId("bottom_info1_line", RES_ID_TYPE);
        mBottomInfo2Line = getResId("bottom_info2_line", RES_ID_TYPE);
    }

    /**
     * Binds a broadcast PendingIntent to one view. Its action depends on which view it is: the
     * board button, the seat button, or anything else, which gets the card action. The card id
     * goes in as an extra.
     */
    private void setRemoteViewClick(int viewId, NorsabexFlightBean flightItemInfo) {
        LogTool.d(TAG, "setRemoteViewClick : " + viewId);
        Intent onClickIntent;
        if (viewId == mElectronicBoardTextId) {
            onClickIntent = new Intent("action_click_widget_remoteview_board");
        } else if (viewId == mCheckSeatId) {
            onClickIntent = new Intent("action_click_widget_remoteview_seat");
        } else {
            onClickIntent = new Intent("action_click_widget_remoteview_card");
        }
        onClickIntent.putExtra("key_flight_card_id", flightItemInfo.getCardId());
        onClickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LogTool.d(TAG, "setRemoteViewClick intent : " + onClickIntent);
        // The request code comes from the card id, so each card keeps its own PendingIntent. The
        // three clicks of one card stay distinct because their actions differ.
        int requestCode = String.valueOf(flightItemInfo.getCardId()).hashCode();
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent, so a card
        // being refreshed keeps the latest card id. FLAG_IMMUTABLE keeps receivers from changing
        // the intent.
        PendingIntent onClickPending = PendingIntent.getBroadcast(mContext, requestCode, onClickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mRemoteViews.setOnClickPendingIntent(viewId, onClickPending);
    }

    /**
     * Gives each text view a typeface bundle through RemoteViews.setBundle, which hands the bundle
     * to the view's textViewRemoteMethod when the views are applied. The caller wraps this in a
     * try, so a failure here leaves the rest of the card intact.
     */
    private void setTextViewTypeface() {
        // 创建Bundle
        Bundle bundle1000 = new Bundle();
        // 放入数据
        bundle1000.putString("method", "setTypeface");
        // The bundle names do not match their contents. bundle1000 sets weight 400, bundle750 sets
        // no variation, and bundle600 sets weight 600.
        bundle1000.putString("typeface_path", VIVO_SANS_SC_VF);
        bundle1000.putString("font_variation_settings", "'wght' 400");

        Bundle bundle750 = new Bundle();
        // 放入数据
        bundle750.putString("method", "setTypeface");
        bundle750.putString("typeface_path", VIVO_SANS_SC_VF);

        Bundle bundle600 = new Bundle();
        // 放入数据
        bundle600.putString("method", "setTypeface");
        bundle600.putString("typeface_path", VIVO_SANS_SC_VF);
        bundle600.putString("font_variation_settings", "'wght' 600");

        // 设置字体粗细
        mRemoteViews.setBundle(mTitleFlightNumberId, "textViewRemoteMethod", bundle750);
        // The delay tip, date, predicted times and bottom labels get weight 400. Flight number,
        // status, airports, bottom contents and both buttons get the bundle without a variation
        // setting. The three large time fields get weight 600.
        mRemoteViews.setBundle(mTitleFlightDelayTipsId, "textViewRemoteMethod", bundle1000);
        mRemoteViews.setBundle(mFlightStateViewId, "textViewRemoteMethod", bundle750);

        mRemoteViews.setBundle(mStartAirPortId, "textViewRemoteMethod", bundle750);
        mRemoteViews.setBundle(mTitleFlightDateId, "textViewRemoteMethod", bundle1000);
        mRemoteViews.setBundle(mEndAirportId, "textViewRemoteMethod", bundle750);

        mRemoteViews.setBundle(mPlanStartTimeId, "textViewRemoteMethod", bundle600);
        mRemoteViews.setBundle(mPredictStartTimeId, "textViewRemoteMethod", bundle1000);
        mRemoteViews.setBundle(mOffsetTimeViewId, "textViewRemoteMethod", bundle600);
        mRemoteViews.setBundle(mPlanEndTimeId, "textViewRemoteMethod", bundle600);
        mRemoteViews.setBundle(mPredictEndTimeId, "textViewRemoteMethod", bundle1000);

        mRemoteViews.setBundle(mBottomInfoLable1Id, "textViewRemoteMethod", bundle1000);
        mRemoteViews.setBundle(mBottomInfoContent1Id, "textViewRemoteMethod", bundle750);
        mRemoteViews.setBundle(mBottomInfoLable2Id, "textViewRemoteMethod", bundle1000);
        mRemoteViews.setBundle(mBottomInfoContent2Id, "textViewRemoteMethod", bundle750);
        mRemoteViews.setBundle(mBottomInfoLable3Id, "textViewRemoteMethod", bundle1000);
        mRemoteViews.setBundle(mBottomInfoContent3Id, "textViewRemoteMethod", bundle750);
        mRemoteViews.setBundle(mElectronicBoardTextId, "textViewRemoteMethod", bundle750);
        mRemoteViews.setBundle(mCheckSeatId, "textViewRemoteMethod", bundle750);
    }

    // Description: 更新卡片详情内容
    private void updateDetail(NorsabexFlightBean flightItemInfo) {
        // A null bean leaves the fresh RemoteViews unfilled. innerGenerate42View still goes on to
        // the styling steps afterwards.
        if (flightItemInfo == null) {
            LogTool.w(TAG, "updateDetail scenesFlightItemInfo==null ");
            return;
        }
        // Version 0 shows the delay tip only when the card status is "延误", and always hides the
        // running time.
        if (version == 0) {
            if ("延误".equals(FlightBeanUtils.getFlightCardStatus(flightItemInfo))) {
                mRemoteViews.setTextViewText(mTitleFlightDelayTipsId,
                        mContext.getResources().getString(
                                ResTool.getStringId(mContext, "notranslate_suggest_norsabex_delay_tips")));
                mRemoteViews.setViewVisibility(mTitleFlightDelayTipsId, View.VISIBLE);
            } else {
                mRemoteViews.setViewVisibility(mTitleFlightDelayTipsId, View.GONE);
            }
            mRemoteViews.setViewVisibility(mRunningTimeId, View.GONE);
        } else {
            // Newer versions show a statement tip when flightStatusIfAfterQF returns true. The
            // running time needs both planned departure and arrival times above 0, otherwise it is
            // made INVISIBLE so its layout space stays.
            if (FlightBeanUtils.flightStatusIfAfterQF(flightItemInfo)) {
                mRemoteViews.setTextViewText(mTitleFlightDelayTipsId,
                        mContext.getResources().getString(ResTool.getStringId(mContext, "flight_suggest_statement")));
                mRemoteViews.setViewVisibility(mTitleFlightDelayTipsId, View.VISIBLE);
            } else {
                mRemoteViews.setViewVisibility(mTitleFlightDelayTipsId, View.GONE);
            }
            if (FlightBeanUtils.getFlightPlanDepartTimeInMillis(flightItemInfo) > 0
                    && FlightBeanUtils.getFlightPlanDestTimeInMillis(flightItemInfo) > 0) {
                String hourStr = FlightBeanUtils.convertTimeMillisToHourAndMinsByVersion(flightItemInfo);
                // Only when the device time zone matches the Beijing zone, every "h" and "m" in
                // the duration string is replaced by the localized hour and minute strings. For
                // example, a value of "2h30m" would become 2, the hour string, 30, then the minute
                // string.
                if (CalendarUtils.isTimeZoneSame(CalendarUtils.getBeijingTimeZone())) {
                    hourStr = hourStr.replace("h", mContext.getString(getResId("hour", RES_STRING_TYPE)));
                    hourStr = hourStr.replace("m", mContext.getString(getResId("voice_sport_time_minute", RES_STRING_TYPE)));
                }
                mRemoteViews.setTextViewText(mRunningTimeId, hourStr);
                mRemoteViews.setViewVisibility(mRunningTimeId, View.VISIBLE);
            } else {
                mRemoteViews.setViewVisibility(mRunningTimeId, View.INVISIBLE);
            }
        }

        // The status label is hidden for an empty status. "延误" and "取消" pick the same background
        // and text colour, chosen by JiJian mode first, then night mode. Every other status gets
        // the normal background and keeps its current text colour.
        if (TextUtils.isEmpty(FlightBeanUtils.getFlightCardStatus(flightItemInfo))) {
            mRemoteViews.setViewVisibility(mFlightStateViewId, View.GONE);
        } else if ("延误".equals(FlightBeanUtils.getFlightCardStatus(flightItemInfo))) {
            // 延误
            mRemoteViews.setInt(mFlightStateViewId, "setBackgroundResource",
                    ResTool.getDrawableId(mContext, JiJianModeUtils.isJijianMode() ? "widget_flight_status_cancel_dock_button_shade_background_min" : NightModeUtils.isNightMode(mContext) ? "widget_flight_status_cancel_dock_button_shade_background_night" : "widget_flight_status_cancel_dock_button_shade_background"))  ;
            mRemoteViews.setTextColor(mFlightStateViewId,
                    mContext.getResources().getColor(ResTool.getColorId(mContext, JiJianModeUtils.isJijianMode() ? "status_flight_abnormal_color" :  NightModeUtils.isNightMode(mContext) ? "norsabex_text_white_color" : "flight_label_bg_color")));
            mRemoteViews.setTextViewText(mFlightStateViewId, FlightBeanUtils.getFlightCardStatus(flightItemInfo));
        } else {
            // 取消及其他状态
            if ("取消".equals(FlightBeanUtils.getFlightCardStatus(flightItemInfo))) {
                mRemoteViews.setInt(mFlightStateViewId, "setBackgroundResource",
                        ResTool.getDrawableId(mContext, JiJianModeUtils.isJijianMode() ? "widget_flight_status_cancel_dock_button_shade_background_min" : NightModeUtils.isNightMode(mContext) ? "widget_flight_status_cancel_dock_button_shade_background_night" : "widget_flight_status_cancel_dock_button_shade_background"));
                mRemoteViews.setTextColor(mFlightStateViewId,
                        mContext.getResources().getColor(ResTool.getColorId(mContext, JiJianModeUtils.isJijianMode() ? "status_flight_abnormal_color" : NightModeUtils.isNightMode(mContext) ? "norsabex_text_white_color" : "flight_label_bg_color")));
            } else {
                mRemoteViews.setInt(mFlightStateViewId, "setBackgroundResource",
                        ResTool.getDrawableId(mContext, "widget_flight_status_normal_dock_button_shade_background"));
            }
            mRemoteViews.setTextViewText(mFlightStateViewId, FlightBeanUtils.getFlightCardStatus(flightItemInfo));
        }
        // title 部分日期
        mRemoteViews.setTextViewText(mTitleFlightDateId, CalendarUtils.convertDate(flightItemInfo.getDeptDate()));

        // 中间部分：起飞时间 & 落地时间
        String predictDepTime = flightItemInfo.getEtd();
        String predictDestTime = flightItemInfo.getEta();
        // When the plan has changed, the main time slots and the predicted slots below swap roles
        // in newer versions.
        boolean isPlanTimeChange = AssistantCardUtils.isFlightPlanTimeChange(flightItemInfo);
        LogTool.d(TAG, "isPlanTimeChange: " + isPlanTimeChange);
        // 设置航班时间
        if (this.version == 0) {
            mRemoteViews.setTextViewText(mPlanStartTimeId, flightItemInfo.getDeptTime());
            mRemoteViews.setTextViewText(mPlanEndTimeId, flightItemInfo.getDestTime());
        } else {
            // Newer versions put the estimated times in the main slots only when the plan changed
            // and both estimates are non-empty. Otherwise the scheduled times go there, as they
            // always do on version 0.
            if (!isPlanTimeChange || TextUtils.isEmpty(predictDepTime) || TextUtils.isEmpty(predictDestTime)) {
                mRemoteViews.setTextViewText(mPlanStartTimeId, flightItemInfo.getDeptTime());
                mRemoteViews.setTextViewText(mPlanEndTimeId, flightItemInfo.getDestTime());
            } else {
                mRemoteViews.setTextViewText(mPlanStartTimeId, predictDepTime);
                mRemoteViews.setTextViewText(mPlanEndTimeId, predictDestTime);
            }
        }

        // 设置预测航班时间
        if (this.version == 0) {
            // Version 0 shows the predicted labels only under the same three conditions, formatted
            // with the estimated times, and hides them otherwise.
            if (!isPlanTimeChange || TextUtils.isEmpty(predictDepTime) || TextUtils.isEmpty(predictDestTime)) {
                mRemoteViews.setViewVisibility(mPredictStartTimeId, View.GONE);
                mRemoteViews.setViewVisibility(mPredictEndTimeId, View.GONE);
            } else {
                mRemoteViews.setViewVisibility(mPredictStartTimeId, View.VISIBLE);
                mRemoteViews.setViewVisibility(mPredictEndTimeId, View.VISIBLE);
                mRemoteViews.setTextViewText(mPredictStartTimeId, String
                        .format(mContext.getString(getResId("flight_predict_fly_time", RES_STRING_TYPE)), predictDepTime));
                mRemoteViews.setTextViewText(mPredictEndTimeId, String
                        .format(mContext.getString(getResId("flight_predict_arrive_time", RES_STRING_TYPE)), predictDestTime));
            }
        } else {
            // Newer versions always show both labels, filled from the plan start and end format
            // strings. They pass the scheduled times only when the plan changed and both are
            // non-empty, and an empty argument otherwise.
            if (!isPlanTimeChange || TextUtils.isEmpty(flightItemInfo.getDeptTime())
                    || TextUtils.isEmpty(flightItemInfo.getDestTime())) {
                mRemoteViews.setTextViewText(mPredictStartTimeId,
                        String.format(mContext.getString(getResId("flight_plan_start_time", RES_STRING_TYPE)), ""));
                mRemoteViews.setTextViewText(mPredictEndTimeId,
                        String.format(mContext.getString(getResId("flight_plan_end_time", RES_STRING_TYPE)), ""));
            } else {
                mRemoteViews.setTextViewText(mPredictStartTimeId,
                        String.format(mContext.getString(getResId("flight_plan_start_time", RES_STRING_TYPE)), flightItemInfo.getDeptTime()));
                mRemoteViews.setTextViewText(mPredictEndTimeId,
                        String.format(mContext.getString(getResId("flight_plan_end_time", RES_STRING_TYPE)), flightItemInfo.getDestTime()));
            }
            mRemoteViews.setViewVisibility(mPredictStartTimeId, View.VISIBLE);
            mRemoteViews.setViewVisibility(mPredictEndTimeId, View.VISIBLE);
        }

        // 跨天显示，从右到左布局时直接拼接
        int offsetDays = FlightBeanUtils.getOffsetDays(flightItemInfo);
        // A positive day offset such as 1 shows "+1". Zero or a negative offset hides the view as
        // INVISIBLE, keeping its space.
        if (offsetDays > 0) {
            String offsetDayStr;
            // Concatenation keeps ASCII digits in right-to-left layouts. String.format with the
            // default locale may instead render that locale's own digits.
            if (CommonUtils.isRtl()) {
                offsetDayStr = "+" + offsetDays;
            } else {
                offsetDayStr = String.format(Locale.getDefault(), "+%d", offsetDays);
            }
            mRemoteViews.setTextViewText(mOffsetTimeViewId, offsetDayStr);
            mRemoteViews.setViewVisibility(mOffsetTimeViewId, View.VISIBLE);
        } else {
            mRemoteViews.setViewVisibility(mOffsetTimeViewId, View.INVISIBLE);
        }

        mRemoteViews.setTextViewText(mTitleFlightNumberId, flightItemInfo.getFlightNo());
        mRemoteViews.setTextViewText(mStartAirPortId, AssistantCardUtils.getRectifyAirportName(
                flightItemInfo.getDeptAirportName(), flightItemInfo.getDeptTerminal(), flightItemInfo.getDeptCityName()));
        mRemoteViews.setTextViewText(mEndAirportId, AssistantCardUtils.getRectifyAirportName(
                flightItemInfo.getDestAirportName(), flightItemInfo.getDestTerminal(),flightItemInfo.getDestCityName()));

        // 卡片底部
        String gateStr =
                TextUtils.isEmpty(flightItemInfo.getBoardingGate()) ? HORIZONTAL_CHAR : flightItemInfo.getBoardingGate();
        // The boarding time text comes from CommonUtils and is not replaced by the placeholder
        // here.
        String boardingTime = CommonUtils.getBoardTimeStandardInfo(flightItemInfo);
        String checkCounter =
                TextUtils.isEmpty(flightItemInfo.getCheckinCounter()) ? HORIZONTAL_CHAR : flightItemInfo.getCheckinCounter();
        String carouselStr = TextUtils.isEmpty(flightItemInfo.getCarousel()) ? HORIZONTAL_CHAR : flightItemInfo.getCarousel();
        String seatStr =
                TextUtils.isEmpty(flightItemInfo.getSeatNum()) ? HORIZONTAL_CHAR : flightItemInfo.getSeatNum();

        // Three bottom layouts are checked in order. If boarding is over ("结束登机"), the user has
        // boarded, or the current time is past departure, the card shows seat and carousel. It
        // hides the third label and content and the second divider. Otherwise, if check-in is
        // closed ("已截止") or security is passed, it shows gate, boarding time and seat. Otherwise
        // it shows counter, gate and boarding time.
        if ("结束登机".equals(flightItemInfo.getBoardingStatus())
                || flightItemInfo.isUserBoardingStatus() || System.currentTimeMillis() > FlightBeanUtils.getDepartTimeInMillis(flightItemInfo)) {
            // 已结束登机、用户已登机或当前时间超过航班计划起飞时间，显示座位号、行李转盘
            mRemoteViews.setTextViewText(mBottomInfoLable1Id, "座位号");
            // The first two branches write labels and contents but never set visibility. A
            // RemoteViews rebuilt from the layout starts with each view as the layout declares it.
            mRemoteViews.setTextViewText(mBottomInfoLable2Id, "行李转盘");

            mRemoteViews.setViewVisibility(mBottomInfoLable3Id, View.GONE);
            mRemoteViews.setViewVisibility(mBottomInfo2Line, View.GONE);

            mRemoteViews.setTextViewText(mBottomInfoContent1Id, seatStr);
            mRemoteViews.setTextViewText(mBottomInfoContent2Id, carouselStr);
            mRemoteViews.setViewVisibility(mBottomInfoContent3Id, View.GONE);
        } else if ("已截止".equals(flightItemInfo.getCheckinStatus())
                || flightItemInfo.isSecurityCheckStatus()) {
            // 值机已截止或已过安检， 显示 登机口、登机时间、座位号
            mRemoteViews.setTextViewText(mBottomInfoLable1Id, "登机口");
            mRemoteViews.setTextViewText(mBottomInfoLable2Id, "登机时间");
            mRemoteViews.setTextViewText(mBottomInfoLable3Id, "座位号");
            mRemoteViews.setTextViewText(mBottomInfoContent1Id, gateStr);
            mRemoteViews.setTextViewText(mBottomInfoContent2Id, boardingTime);
            mRemoteViews.setTextViewText(mBottomInfoContent3Id, seatStr);
        } else {
            // 其他情况， 显示 值机柜台 登机口 登机时间，
            mRemoteViews.setTextViewText(mBottomInfoLable1Id, "值机口");
            mRemoteViews.setTextViewText(mBottomInfoLable2Id, "登机口");
            mRemoteViews.setTextViewText(mBottomInfoLable3Id, "登机时间");
            mRemoteViews.setTextViewText(mBottomInfoContent1Id, checkCounter);
            mRemoteViews.setTextViewText(mBottomInfoContent2Id, gateStr);
            mRemoteViews.setTextViewText(mBottomInfoContent3Id, boardingTime);

        }
        // Buttons are checked in order. Past departure, both are hidden. When check-in is closed,
        // security is passed or the user has checked in, only the board button can show, and only
        // if boarding passes are supported. Otherwise only the seat button can show, and only if
        // check-in is supported.
        if (System.currentTimeMillis() > FlightBeanUtils.getDepartTimeInMillis(flightItemInfo)) {
            // 当前时间大于航班计划起飞时间， 按钮不需要显示
            mRemoteViews.setViewVisibility(mCheckSeatId, View.GONE);
            mRemoteViews.setViewVisibility(mElectronicBoardTextId, View.GONE);
        } else if ("已截止".equals(flightItemInfo.getCheckinStatus())
                || flightItemInfo.isSecurityCheckStatus() || flightItemInfo.isUserCheckinStatus()) {
            mRemoteViews.setViewVisibility(mCheckSeatId, View.GONE);
            mRemoteViews.setViewVisibility(mElectronicBoardTextId,
                    flightItemInfo.isSupportBoardingPass() ? View.VISIBLE : View.GONE);
        } else {
            // 判断值机按钮显隐性
            mRemoteViews.setViewVisibility(mCheckSeatId,
                    flightItemInfo.isSupportCheckin() ? View.VISIBLE : View.GONE);
            mRemoteViews.setViewVisibility(mElectronicBoardTextId, View.GONE);
        }

        // 设置卡片点击事件
        setRemoteViewClick(mElectronicBoardTextId, flightItemInfo);
        // Clicks are bound even when a button is hidden, so the bindings are ready whenever the
        // button shows. The card view always gets the card action.
        setRemoteViewClick(mCheckSeatId, flightItemInfo);
        setRemoteViewClick(mWidgetCardViewId, flightItemInfo);
        // Newer versions tint both button backgrounds green through the view's gradient colour
        // method. In JiJian mode, the later call in updateJiJianView replaces this colour.
        if (version != 0) {
            // 创建Bundle
            Bundle bundle = new Bundle();
            // 放入数据
            bundle.putString("method", "setGradientDrawableColor");
            bundle.putInt("color", Color.parseColor("#32BF55"));
            // 设置按钮背景颜色
            mRemoteViews.setBundle(mCheckSeatId, "textViewRemoteMethod", bundle);
            mRemoteViews.setBundle(mElectronicBoardTextId, "textViewRemoteMethod", bundle);
        }

    }

    // 极简模式
    private void updateJiJianView(EnvironmentConfig environmentConfig) {

        // A null config still applies JiJian styling. Only a config that reports no support for it
        // skips the recolouring.
        if (environmentConfig != null && !environmentConfig.isSupportMin()) {
            LogTool.d(TAG, "updateJiJianView don't support min");
            return;
        }
        // Primary texts take getForeColor(false) and secondary texts take getForeColor(true).
        // These calls come after updateDetail, so they override the status colour it set.
        mRemoteViews.setTextColor(mTitleFlightNumberId, JiJianModeUtils.getForeColor(false));
        mRemoteViews.setTextColor(mPlanStartTimeId, JiJianModeUtils.getForeColor(false));
        mRemoteViews.setTextColor(mPlanEndTimeId, JiJianModeUtils.getForeColor(false));
        mRemoteViews.setTextColor(mBottomInfoContent1Id, JiJianModeUtils.getForeColor(false));
        mRemoteViews.setTextColor(mBottomInfoContent2Id, JiJianModeUtils.getForeColor(false));
        mRemoteViews.setTextColor(mBottomInfoContent3Id, JiJianModeUtils.getForeColor(false));
        mRemoteViews.setTextColor(mOffsetTimeViewId, JiJianModeUtils.getForeColor(false));
        mRemoteViews.setTextColor(mFlightStateViewId, JiJianModeUtils.getForeColor(false));

        mRemoteViews.setTextColor(mTitleFlightDelayTipsId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mTitleFlightDateId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mRunningTimeId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mPredictStartTimeId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mPredictEndTimeId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mStartAirPortId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mEndAirportId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mBottomInfoLable1Id, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mBottomInfoLable2Id, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mBottomInfoLable3Id, JiJianModeUtils.getForeColor(true));

        // The two bottom dividers take the primary foreground colour as their background.
        mRemoteViews.setInt(mBottomInfo1Line, "setBackgroundColor", JiJianModeUtils.getForeColor(false));
        mRemoteViews.setInt(mBottomInfo2Line, "setBackgroundColor", JiJianModeUtils.getForeColor(false));

        // 创建Bundle
        Bundle bundle = new Bundle();
        // 放入数据
        bundle.putString("method", "setGradientDrawableColor");
        // Both buttons get the primary foreground colour through the same bundle method that
        // updateDetail uses for its green.
        bundle.putInt("color", JiJianModeUtils.getForeColor(false));

        mRemoteViews.setBundle(mCheckSeatId, "textViewRemoteMethod", bundle);
        mRemoteViews.setBundle(mElectronicBoardTextId, "textViewRemoteMethod", bundle);

        // The progress icon is loaded as a vector, named paths are recoloured, and the result is
        // pushed as a bitmap. Version 0 uses three main-colour paths and two foreground paths.
        // Newer versions use four foreground paths and a background path.
        if (version == 0) {
            mRemoteViews.setImageViewResource(mCardProgressImg, ResTool.getDrawableId(mContext, "ic_jijian_suggest_flight_progress"));
            vector = new VectorChildFinder(mContext, ResTool.getDrawableId(mContext, "ic_jijian_suggest_flight_progress"));
            LogTool.d(TAG, "vector ： " + vector);
            VectorDrawableCompat.VFullPath colorOne = vector.findPathByName("maincolorOne");
            VectorDrawableCompat.VFullPath colorTwo = vector.findPathByName("maincolorTwo");
            VectorDrawableCompat.VFullPath colorThree = vector.findPathByName("maincolorThree");
            VectorDrawableCompat.VFullPath forecolor1 = vector.findPathByName("forecolor1");
            VectorDrawableCompat.VFullPath forecolor2 = vector.findPathByName("forecolor2");
            LogTool.d(TAG, "colorOne ： " + colorOne);
            // 修改主色与前景色
            colorOne.setFillColor(JiJianModeUtils.getJijianModeParams().getMainColor());
            colorTwo.setFillColor(JiJianModeUtils.getJijianModeParams().getMainColor());
            colorThree.setFillColor(JiJianModeUtils.getJijianModeParams().getMainColor());
            forecolor1.setFillColor(JiJianModeUtils.getForeColor(false));
            forecolor2.setFillColor(JiJianModeUtils.getForeColor(false));
            VectorDrawableCompat vectorDrawable = vector.vectorDrawable;
            // The bitmap is set after the resource, so the recoloured image is what shows.
            mRemoteViews.setImageViewBitmap(mCardProgressImg, JiJianModeUtils.drawableToBitmap(vectorDrawable));
        } else {
            mRemoteViews.setImageViewResource(mCardProgressImg, ResTool.getDrawableId(mContext, "ic_jijian_suggest_flight_progress_new"));
            vector = new VectorChildFinder(mContext, ResTool.getDrawableId(mContext, "ic_jijian_suggest_flight_progress_new"));
            VectorDrawableCompat.VFullPath colorOne = vector.findPathByName("forecolor1");
            VectorDrawableCompat.VFullPath colorTwo = vector.findPathByName("forecolor2");
            VectorDrawableCompat.VFullPath colorThree = vector.findPathByName("forecolor3");
            VectorDrawableCompat.VFullPath colorFour = vector.findPathByName("forecolor4");
            VectorDrawableCompat.VFullPath backColor1 = vector.findPathByName("backColor1");
            // 修改前景色
            colorOne.setFillColor(JiJianModeUtils.getForeColor(false));
            colorTwo.setFillColor(JiJianModeUtils.getForeColor(false));
            colorThree.setFillColor(JiJianModeUtils.getForeColor(false));
            colorFour.setFillColor(JiJianModeUtils.getForeColor(false));
            // The background path keeps its drawable colour when no JiJian parameters are present.
            if (JiJianModeUtils.getJijianModeParams() != null){
                backColor1.setFillColor(JiJianModeUtils.getJijianModeParams().getBackColor());
            }
            VectorDrawableCompat vectorDrawable = vector.vectorDrawable;
            mRemoteViews.setImageViewBitmap(mCardProgressImg, JiJianModeUtils.drawableToBitmap(vectorDrawable));
        }
    }

    /**
     * Used only outside JiJian mode. Primary texts turn white, airports use the white-80 colour,
     * and secondary texts and dividers share one font colour resource. Because this runs after
     * updateDetail, the status text is white for every status.
     */
    private void updateNightModeView() {
        mRemoteViews.setTextColor(mTitleFlightNumberId, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mPlanStartTimeId, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mPlanEndTimeId, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mBottomInfoContent1Id, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mBottomInfoContent2Id, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mBottomInfoContent3Id, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mOffsetTimeViewId, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mTitleFlightDelayTipsId,  mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        mRemoteViews.setTextColor(mFlightStateViewId, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mTitleFlightDateId,  mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        mRemoteViews.setTextColor(mRunningTimeId,  mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        mRemoteViews.setTextColor(mPredictStartTimeId,  mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        mRemoteViews.setTextColor(mPredictEndTimeId,  mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        mRemoteViews.setTextColor(mStartAirPortId,  mContext.getResources().getColor(ResTool.getColorId(mContext, "white_80_color")));
        mRemoteViews.setTextColor(mEndAirportId,  mContext.getResources().getColor(ResTool.getColorId(mContext, "white_80_color")));
        mRemoteViews.setTextColor(mBottomInfoLable1Id,  mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        mRemoteViews.setTextColor(mBottomInfoLable2Id,  mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        mRemoteViews.setTextColor(mBottomInfoLable3Id,  mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));

        mRemoteViews.setInt(mBottomInfo1Line, "setBackgroundColor",  mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        mRemoteViews.setInt(mBottomInfo2Line, "setBackgroundColor",  mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));

    }

    /**
     * Must run before innerGenerate42View, which reuses mLayoutId and the view ids set here. The
     * RemoteViews made here is replaced on the next generate call.
     */
    public void initView() {
        LogTool.d(TAG, "initView");
        mLayoutId = ResTool.getLayoutId(mContext, "widget_suggest_norsabex_42card");
        mRemoteViews = new RemoteViews("com.vivo.assistant", mLayoutId);
        initResId();
    }

    // Description: 生成 42 卡片结构
    public NorsabexUiView innerGenerate42View(NorsabexFlightBean flightInfo, EnvironmentConfig environmentConfig) {

        // 里面装的是卡片
        NorsabexUiView norsabexUiView = new NorsabexUiView();

        // 远程控件列表
        ArrayList<RemoteViews> remoteViewsArrayList = new ArrayList<>();

        LogTool.d(TAG, "sendFlightNotification innerGenerate42View");
        // 新建一个远程View
        mRemoteViews = new RemoteViews("com.vivo.assistant", mLayoutId);
        // Any Exception or Error from filling the card is logged and swallowed, so a partly filled
        // card is still styled and returned.
        try {
            updateDetail(flightInfo);
        } catch (Exception | Error e) {
            LogTool.w(TAG, "updateDetail mFlightBigStatus Error : " + e.getMessage());
        }

        LogTool.d(TAG, "JiJianModeUtils.isJijianMode() : " + JiJianModeUtils.isJijianMode());

        // Newer versions swap in the new progress icon here. JiJian mode then replaces it with its
        // recoloured bitmap.
        if (version != 0) {
            mRemoteViews.setImageViewResource(mCardProgressImg, ResTool.getDrawableId(mContext, "ic_suggest_flight_progress_new"));
        }

        // JiJian mode takes precedence over night mode, and at most one of the two recolourings
        // runs.
        if (JiJianModeUtils.isJijianMode()) {
            // 处理极简模式
            updateJiJianView(environmentConfig);
        } else if (NightModeUtils.isNightMode(mContext)){
            updateNightModeView();
        }


        try {
            setTextViewTypeface();
        } catch (Exception exception) {
            LogTool.e(TAG, "setTextViewTypeface error:" + exception.getMessage());
        }

        // Runs last, so its effect on the two time fields is applied after any colour set earlier.
        setVibrancyEffectColor(environmentConfig);

        // 将布局添加到UmetripUiView
        remoteViewsArrayList.add(mRemoteViews);

        // 设置卡片属性
        norsabexUiView.setCardId(flightInfo.getCardId());
        norsabexUiView.setTimestamp(System.currentTimeMillis());
        norsabexUiView.setRemoveTime(FlightBeanUtils.getCardRemoveTime(flightInfo));
        // setPriority is called twice, with 1 when is4hFlight holds for the planned departure, and
        // with 16 when that departure is not in the future.
        norsabexUiView.setPriority(FlightBeanUtils.is4hFlight(FlightBeanUtils.getFlightPlanDepartTimeInMillis(flightInfo)), 1);
        norsabexUiView.setPriority(!CalendarUtils.isFuture(FlightBeanUtils.getFlightPlanDepartTimeInMillis(flightInfo)), 16);
        norsabexUiView.setRemoteViews(remoteViewsArrayList);

        return norsabexUiView;
    }

    /**
     * Applies the vibrancy effect to the planned start and end times only when the config bundle
     * has isSupportVibrancyEffect set to true. contentType defaults to 1 when the bundle has no
     * value.
     */
    public void setVibrancyEffectColor(EnvironmentConfig environmentConfig) {
        if (environmentConfig != null && environmentConfig.getVibrancyEffectBundle() != null &&
                environmentConfig.getVibrancyEffectBundle().getBoolean("isSupportVibrancyEffect", false)) {
            LogTool.d(TAG, "setVibrancyEffectColor support VibrancyEffect!");
            int contentType = environmentConfig.getVibrancyEffectBundle().getInt("contentType", 1);
            VibrancyEffectUtil.setVibrancyEffect(mContext, mRemoteViews, mPlanStartTimeId, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")), true, contentType);
            VibrancyEffectUtil.setVibrancyEffect(mContext, mRemoteViews, mPlanEndTimeId, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")), true, contentType);
        }
    }
}
