/*
 * Builds the RemoteViews for a 2x2 flight card from a NorsabexFlightBean and wraps them in a
 * NorsabexUiView with card id, timestamps and priority flags. A single shared instance holds the
 * current RemoteViews and the view ids resolved by name through a cache, so initView must run once
 * before innerGenerate22View. Each innerGenerate22View call starts a fresh RemoteViews, fills
 * text, visibility and click broadcasts from the bean, then lets the minimal mode or night mode
 * colouring, the vibrancy effect and the typeface bundles override what came before. Every mutable
 * field belongs to the one instance, and no code here guards those fields against concurrent
 * callers.
 */
package com.norsabex.flightsdk.business.assistant;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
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
 * Lazily created singleton; the UI version read at construction picks between two time layouts in
 * updateDetail, and all later state lives in the instance fields below.
 */
public class Widget22RemoteViewGenerate {

    private static final String TAG = "Widget22RemoteViewGenerate";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile Widget22RemoteViewGenerate sInstance;
    /**
     * Context from the first getInstance call; contexts passed on later calls are ignored.
     */
    private Context mContext;
    private int mLayoutId;
    private RemoteViews mRemoteViews;
    /**
     * Placeholder text shown for any gate, counter, carousel or seat value that is empty.
     */
    public static final String HORIZONTAL_CHAR = "--";
    private int mTitleFlightNumberId;
    private int mTitleFlightCompanyIconId;
    private int mTitleFlightDateId;
    private int mPlanStartTimeId;
    private int mPredictStartTimeId;
    private int mOffsetTimeViewId;
    private int mStartAirPortId;

    private int mFlightStateViewId;
    private int mCheckSeatId;

    private int mElectronicBoardTextId;

    private int mBottomInfoLable1Id;
    private int mBottomInfoLable2Id;
    private int mBottomInfoContent1Id;
    private int mBottomInfoContent2Id;
    /**
     * Resource-name-to-id cache filled by getResId; it keeps insertion order and is never cleared,
     * so ids stay fixed for the life of the singleton.
     */
    private LinkedHashMap<String, Integer> mResMap = new LinkedHashMap<>();

    private int mMoreContentViewId;
    /**
     * Type selectors for getResId; each picks which ResTool lookup resolves a name.
     */
    public static final int RES_STRING_TYPE = 1;
    public static final int RES_COLOR_TYPE = 2;
    public static final int RES_DRAWABLE_TYPE = 3;
    public static final int RES_LAYOUT_TYPE = 4;
    public static final int RES_ID_TYPE = 5;
    /**
     * UI version from the device ability, read once in the constructor; 0 selects the older layout
     * where the scheduled time stays large, any other value puts the estimated time large and adds
     * coloured button icons.
     */
    private int version;

    private int mWidgetCardViewId;

    /**
     * Font file path placed into each typeface bundle in setTextViewTypeface.
     */
    private static String VIVO_SANS_SC_VF = "/system/fonts/vivoSansSCVF.ttf";

    private Widget22RemoteViewGenerate(Context context) {
        mContext = context;
        // Queried once here, so a UI version change after the first getInstance call is not seen.
        version = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT).getDevAbility().queryUIVersion();
    }

    /**
     * The context argument only matters on the first call, when the instance is built.
     */
    public static Widget22RemoteViewGenerate getInstance(Context context) {
        if (sInstance == null) {
            // Locks on NorsabexController.class, not this class, so it contends with any other code
            // synchronizing on that class.
            synchronized (NorsabexController.class) {
                if (sInstance == null) {
                    sInstance = new Widget22RemoteViewGenerate(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Resolves every view id the card touches; runs from initView, and every update method reads
     * these fields, so they hold 0 until initView has been called.
     */
    private void initResId() {

        mWidgetCardViewId = getResId("kg_widget_card_view", RES_ID_TYPE);

        mTitleFlightNumberId = getResId("card_flight_number", RES_ID_TYPE);
        mTitleFlightCompanyIconId = getResId("card_flight_company_icon", RES_ID_TYPE);
        mTitleFlightDateId = getResId("flight_middle_date", RES_ID_TYPE);
        mFlightStateViewId = getResId("card_flight_status", RES_ID_TYPE);
        mOffsetTimeViewId = getResId("flight_offset_time", RES_ID_TYPE);

        mPlanStartTimeId = getResId("card_flight_start_time", RES_ID_TYPE);
        mPredictStartTimeId = getResId("predict_departure_time", RES_ID_TYPE);
        mStartAirPortId = getResId("card_flight_start_station", RES_ID_TYPE);

        mCheckSeatId = getResId("card_bottom_button_check_seat", RES_ID_TYPE);

        mBottomInfoContent1Id = getResId("bottom_info1_content", RES_ID_TYPE);
        mBottomInfoContent2Id = getResId("bottom_info2_content", RES_ID_TYPE);

        mBottomInfoLable1Id = getResId("bottom_info1_lable", RES_ID_TYPE);
        mBottomInfoLable2Id = getResId("bottom_info2_lable", RES_ID_TYPE);

        mMoreContentViewId = getResId("card_more_content_area", RES_ID_TYPE);

        mElectronicBoardTextId = getResId("card_bottom_button_electronic_board", RES_ID_TYPE);
    }

    /**
     * Wires one view to a broadcast carrying the card id: the boarding pass view, the seat view
     * and any other id (the card root) each get their own action.
     */
    private void setRemoteViewClick(int id, NorsabexFlightBean norsabexFlightBean) {
        LogTool.d(TAG, "setRemoteViewClick : " + id);
        if (norsabexFlightBean == null) {
            LogTool.d(TAG, "bean is null");
            return;
        }
        Intent putIntent;
        // Ids are compared against the resolved fields, so any id other than the board and seat
        // views falls to the generic card action.
        if (id == mElectronicBoardTextId) {
            putIntent = new Intent("action_click_widget_remoteview_board");
        } else if (id == mCheckSeatId) {
            putIntent = new Intent("action_click_widget_remoteview_seat");
        } else {
            putIntent = new Intent("action_click_widget_remoteview_card");
        }
        // The receiver uses this extra to find which card was tapped.
        putIntent.putExtra("key_flight_card_id", norsabexFlightBean.getCardId());
        LogTool.d(TAG, "bean.getCardId() : " + norsabexFlightBean.getCardId() + "---intent.getAction()" + putIntent.getAction());
        putIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LogTool.d(TAG, "setRemoteViewClick intent : " + putIntent);
        // All three clicks for one bean share the request code bean.hashCode(), but their actions
        // differ, so the system keeps three distinct PendingIntents; FLAG_UPDATE_CURRENT refreshes
        // the card id extra when the same action and code repeat.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
                norsabexFlightBean.hashCode(), putIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mRemoteViews.setOnClickPendingIntent(id, pendingIntent);
    }

    /**
     * Queues a font call on each text view; setBundle only records the call, which runs when the
     * host applies the views and needs the target view to expose textViewRemoteMethod taking a
     * Bundle.
     */
    private void setTextViewTypeface() {
        Bundle bundle = new Bundle();
        bundle.putString("method", "setTypeface");
        bundle.putString("typeface_path", VIVO_SANS_SC_VF);
        bundle.putString("font_variation_settings", "'wght' 400");

        // The plain bundle has no variation setting, so those views keep the font's default
        // weight; bundle carries weight 400 and bundle2 weight 600.
        Bundle bundle1 = new Bundle();
        bundle1.putString("method", "setTypeface");
        bundle1.putString("typeface_path", VIVO_SANS_SC_VF);

        // Weight 600 goes to the main time and the day-offset views.
        Bundle bundle2 = new Bundle();
        bundle2.putString("method", "setTypeface");
        bundle2.putString("typeface_path", VIVO_SANS_SC_VF);
        bundle2.putString("font_variation_settings", "'wght' 600");
        // Flight number, status, airport and the two bottom values get the bundle without a
        // weight; date, predicted time and both bottom labels get weight 400.
        mRemoteViews.setBundle(mTitleFlightNumberId, "textViewRemoteMethod", bundle1);
        mRemoteViews.setBundle(mFlightStateViewId, "textViewRemoteMethod", bundle1);
        mRemoteViews.setBundle(mStartAirPortId, "textViewRemoteMethod", bundle1);
        mRemoteViews.setBundle(mTitleFlightDateId, "textViewRemoteMethod", bundle);
        mRemoteViews.setBundle(mPlanStartTimeId, "textViewRemoteMethod", bundle2);
        mRemoteViews.setBundle(mPredictStartTimeId, "textViewRemoteMethod", bundle);
        mRemoteViews.setBundle(mOffsetTimeViewId, "textViewRemoteMethod", bundle2);
        mRemoteViews.setBundle(mBottomInfoLable1Id, "textViewRemoteMethod", bundle);
        mRemoteViews.setBundle(mBottomInfoContent1Id, "textViewRemoteMethod", bundle1);
        mRemoteViews.setBundle(mBottomInfoLable2Id, "textViewRemoteMethod", bundle);
        mRemoteViews.setBundle(mBottomInfoContent2Id, "textViewRemoteMethod", bundle1);
    }

    /**
     * Fills every text, visibility and click binding from the bean; the choice of departure or
     * arrival side rests on the current time against the bean's departure time.
     */
    private void updateDetail(NorsabexFlightBean scenesFlightItemInfo) {
        if (scenesFlightItemInfo == null) {
            LogTool.w(TAG, "updateDetail scenesFlightItemInfo==null ");
            return;
        }

        // The status text is read from FlightBeanUtils three times; an empty status hides the view
        // here, the delayed or cancelled texts get the cancel background and label colour, and any
        // other text gets the normal background.
        if (TextUtils.isEmpty(FlightBeanUtils.getFlightCardStatus(scenesFlightItemInfo))) {
            mRemoteViews.setViewVisibility(mFlightStateViewId, View.GONE);
        } else if ("延误".equals(FlightBeanUtils.getFlightCardStatus(scenesFlightItemInfo))
                || "取消".equals(FlightBeanUtils.getFlightCardStatus(scenesFlightItemInfo))) {
            mRemoteViews.setInt(mFlightStateViewId, "setBackgroundResource", ResTool.getDrawableId(mContext,
                    "widget_flight_status_cancel_dock_button_shade_background"));
            mRemoteViews.setTextColor(mFlightStateViewId, mContext.getResources().getColor(
                    ResTool.getColorId(mContext, "dianping_label_content_color")));
            mRemoteViews.setTextViewText(mFlightStateViewId, FlightBeanUtils.getFlightCardStatus(scenesFlightItemInfo));
        } else {
            mRemoteViews.setInt(mFlightStateViewId, "setBackgroundResource", ResTool.getDrawableId(mContext,
                    "widget_flight_status_normal_dock_button_shade_background"));
            mRemoteViews.setTextViewText(mFlightStateViewId, FlightBeanUtils.getFlightCardStatus(scenesFlightItemInfo));
        }

        // Estimated arrival and departure strings, shown as is in the predicted-time lines without
        // reformatting.
        String eta = scenesFlightItemInfo.getEta();
        String etd = scenesFlightItemInfo.getEtd();

        // One timestamp decides the departure or arrival side and the offset badge; the later
        // bottom-area and button checks read the clock again.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis < FlightBeanUtils.getDepartTimeInMillis(scenesFlightItemInfo)) {

            mRemoteViews.setTextViewText(mTitleFlightDateId, CalendarUtils.convertDate(scenesFlightItemInfo.getDeptDate()));
            mRemoteViews.setTextViewText(mStartAirPortId, AssistantCardUtils.getRectifyAirportName(
                    scenesFlightItemInfo.getDeptAirportName(),
                    scenesFlightItemInfo.getDeptTerminal(), scenesFlightItemInfo.getDeptCityName()));

            // Version 0 keeps the scheduled time large and shows the predicted line only when plan
            // and departure millis are both positive and differ, for example plan 08:00 and
            // departure 08:40 shows the line with etd filled into flight_predict_fly_time.
            if (version == 0) {
                mRemoteViews.setTextViewText(mPlanStartTimeId, scenesFlightItemInfo.getDeptTime());
                if (FlightBeanUtils.getFlightPlanDepartTimeInMillis(scenesFlightItemInfo) > 0
                        && FlightBeanUtils.getDepartTimeInMillis(scenesFlightItemInfo) > 0 && (FlightBeanUtils.getFlightPlanDepartTimeInMillis(scenesFlightItemInfo) != FlightBeanUtils.getDepartTimeInMillis(scenesFlightItemInfo))) {
                    mRemoteViews.setViewVisibility(mPredictStartTimeId, View.VISIBLE);
                    mRemoteViews.setTextViewText(mPredictStartTimeId, String.format(mContext.getString(getResId("flight_predict_fly_time", RES_STRING_TYPE)), etd));
                } else {
                    mRemoteViews.setViewVisibility(mPredictStartTimeId, View.GONE);
                }
            } else {
                // Other versions compare plan against the ETD millis instead; when they differ the
                // large text becomes etd and the small line shows the plan, so plan 08:00 and etd
                // 08:45 give large 08:45 and the plan format filled with 08:00.
                if (FlightBeanUtils.getFlightPlanDepartTimeInMillis(scenesFlightItemInfo) > 0
                        && FlightBeanUtils.getFlightEtdTimeInMillis(scenesFlightItemInfo) > 0 && (FlightBeanUtils.getFlightPlanDepartTimeInMillis(scenesFlightItemInfo) != FlightBeanUtils.getFlightEtdTimeInMillis(scenesFlightItemInfo))) {
                    mRemoteViews.setTextViewText(mPlanStartTimeId, etd);
                    mRemoteViews.setTextViewText(mPredictStartTimeId, String.format(mContext.getString(getResId("flight_plan_start_time", RES_STRING_TYPE)), scenesFlightItemInfo.getDeptTime()));
                } else {
                    mRemoteViews.setTextViewText(mPlanStartTimeId, scenesFlightItemInfo.getDeptTime());
                    mRemoteViews.setTextViewText(mPredictStartTimeId, String.format(mContext.getString(getResId("flight_plan_start_time", RES_STRING_TYPE)), ""));
                }
                // On these versions the small line always stays visible, filled with an empty
                // value when there is no change.
                mRemoteViews.setViewVisibility(mPredictStartTimeId, View.VISIBLE);
            }
        } else {

            // After departure the same views switch to the arrival date, arrival airport and
            // arrival times, following the same two version rules with the arrival strings.
            mRemoteViews.setTextViewText(mTitleFlightDateId, CalendarUtils.convertDate(scenesFlightItemInfo.getDestDate()));
            mRemoteViews.setTextViewText(mStartAirPortId, AssistantCardUtils.getRectifyAirportName(scenesFlightItemInfo.getDestAirportName(), scenesFlightItemInfo.getDestTerminal(), scenesFlightItemInfo.getDestCityName()));

            if (version == 0) {
                mRemoteViews.setTextViewText(mPlanStartTimeId, scenesFlightItemInfo.getDestTime());
                if (FlightBeanUtils.getFlightPlanDestTimeInMillis(scenesFlightItemInfo) > 0
                        && FlightBeanUtils.getDestTimeInMillis(scenesFlightItemInfo) > 0 && (FlightBeanUtils.getFlightPlanDestTimeInMillis(scenesFlightItemInfo) != FlightBeanUtils.getDestTimeInMillis(scenesFlightItemInfo))) {
                    mRemoteViews.setViewVisibility(mPredictStartTimeId, View.VISIBLE);
                    mRemoteViews.setTextViewText(mPredictStartTimeId, String.format(mContext.getString(getResId("flight_predict_arrive_time", RES_STRING_TYPE)), eta));
                } else {
                    mRemoteViews.setViewVisibility(mPredictStartTimeId, View.GONE);
                }
            } else {
                if (FlightBeanUtils.getFlightPlanDestTimeInMillis(scenesFlightItemInfo) > 0
                        && FlightBeanUtils.getFlightEtaTimeInMillis(scenesFlightItemInfo) > 0 && (FlightBeanUtils.getFlightPlanDestTimeInMillis(scenesFlightItemInfo) != FlightBeanUtils.getFlightEtaTimeInMillis(scenesFlightItemInfo))) {
                    mRemoteViews.setTextViewText(mPlanStartTimeId, eta);
                    mRemoteViews.setTextViewText(mPredictStartTimeId, String.format(mContext.getString(getResId("flight_plan_end_time", RES_STRING_TYPE)), scenesFlightItemInfo.getDestTime()));
                } else {
                    mRemoteViews.setTextViewText(mPlanStartTimeId, scenesFlightItemInfo.getDestTime());
                    mRemoteViews.setTextViewText(mPredictStartTimeId, String.format(mContext.getString(getResId("flight_plan_end_time", RES_STRING_TYPE)), ""));
                }
                mRemoteViews.setViewVisibility(mPredictStartTimeId, View.VISIBLE);
            }
        }

        // The day offset badge only appears once departed and the offset is positive; an offset of
        // 1 reads "+1".
        int datesOffset = FlightBeanUtils.getOffsetDays(scenesFlightItemInfo);
        if (datesOffset > 0 && currentTimeMillis >= FlightBeanUtils.getDepartTimeInMillis(scenesFlightItemInfo)) {
            String dateChangedDiff = "";
            // Right-to-left layouts use plain concatenation, while the other branch formats with
            // the default locale, which may render the digits in that locale's numerals.
            if (CommonUtils.isRtl()) {
                dateChangedDiff = "+" + datesOffset;
            } else {
                dateChangedDiff = String.format(Locale.getDefault(), "+%d", datesOffset);
            }
            mRemoteViews.setTextViewText(mOffsetTimeViewId, dateChangedDiff);
            mRemoteViews.setViewVisibility(mOffsetTimeViewId, View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so neighbouring text does not
            // shift.
            mRemoteViews.setViewVisibility(mOffsetTimeViewId, View.INVISIBLE);
        }

        mRemoteViews.setTextViewText(mTitleFlightNumberId, scenesFlightItemInfo.getFlightNo());

        // Overrides the earlier status visibility using the raw flight status: a bean with a
        // non-empty raw status but an empty card status ends up with a visible view.
        if (!TextUtils.isEmpty(scenesFlightItemInfo.getFlightStatus())) {
            mRemoteViews.setTextViewText(mFlightStateViewId, FlightBeanUtils.getFlightCardStatus(scenesFlightItemInfo));
            mRemoteViews.setViewVisibility(mFlightStateViewId, View.VISIBLE);
        } else {
            mRemoteViews.setViewVisibility(mFlightStateViewId, View.GONE);
        }

        // Each bottom value falls back to the placeholder when empty; boarding time comes
        // formatted from CommonUtils.
        String boardingGateInfo = TextUtils.isEmpty(scenesFlightItemInfo.getBoardingGate()) ? HORIZONTAL_CHAR : scenesFlightItemInfo.getBoardingGate();
        String boardingTimeInfo = CommonUtils.getBoardTimeStandardInfo(scenesFlightItemInfo);
        String luggageTurntableInfo = TextUtils.isEmpty(scenesFlightItemInfo.getCheckinCounter()) ? HORIZONTAL_CHAR : scenesFlightItemInfo.getCheckinCounter();
        String planeTurntableInfo = TextUtils.isEmpty(scenesFlightItemInfo.getCarousel()) ? HORIZONTAL_CHAR : scenesFlightItemInfo.getCarousel();
        String seatNumInfo = TextUtils.isEmpty(scenesFlightItemInfo.getSeatNum()) ? HORIZONTAL_CHAR : scenesFlightItemInfo.getSeatNum();

        // The bottom pair has three states checked in order: boarding ended, user boarded or
        // departed shows seat and baggage carousel; check-in closed or through security shows gate
        // and boarding time; otherwise check-in counter and gate.
        if ("结束登机".equals(scenesFlightItemInfo.getBoardingStatus()) || scenesFlightItemInfo.isUserBoardingStatus() || (System.currentTimeMillis() > FlightBeanUtils.getDepartTimeInMillis(scenesFlightItemInfo))) {
            mRemoteViews.setTextViewText(mBottomInfoLable1Id, "座位号");
            mRemoteViews.setTextViewText(mBottomInfoLable2Id, "行李转盘");

            mRemoteViews.setTextViewText(mBottomInfoContent1Id, seatNumInfo);
            mRemoteViews.setTextViewText(mBottomInfoContent2Id, planeTurntableInfo);
        } else if ("已截止".equals(scenesFlightItemInfo.getCheckinStatus())
                || scenesFlightItemInfo.isSecurityCheckStatus()) {
            mRemoteViews.setTextViewText(mBottomInfoLable1Id, "登机口");
            mRemoteViews.setTextViewText(mBottomInfoLable2Id, "登机时间");

            mRemoteViews.setTextViewText(mBottomInfoContent1Id, boardingGateInfo);
            mRemoteViews.setTextViewText(mBottomInfoContent2Id, boardingTimeInfo);
        } else {
            mRemoteViews.setTextViewText(mBottomInfoLable1Id, "值机口");
            mRemoteViews.setTextViewText(mBottomInfoLable2Id, "登机口");

            mRemoteViews.setTextViewText(mBottomInfoContent1Id, luggageTurntableInfo);
            mRemoteViews.setTextViewText(mBottomInfoContent2Id, boardingGateInfo);
        }

        // Action buttons follow a similar order: after departure both hide; after check-in closes,
        // security or user check-in only the boarding pass may show, if supported; before that
        // only seat selection may show, if check-in is supported.
        if ((System.currentTimeMillis() > FlightBeanUtils.getDepartTimeInMillis(scenesFlightItemInfo))) {
            mRemoteViews.setViewVisibility(mCheckSeatId, View.GONE);
            mRemoteViews.setViewVisibility(mElectronicBoardTextId, View.GONE);
        } else if ("已截止".equals(scenesFlightItemInfo.getCheckinStatus())
                || scenesFlightItemInfo.isSecurityCheckStatus()
                || scenesFlightItemInfo.isUserCheckinStatus()) {
            mRemoteViews.setViewVisibility(mCheckSeatId, View.GONE);
            mRemoteViews.setViewVisibility(mElectronicBoardTextId, scenesFlightItemInfo.isSupportBoardingPass() ? View.VISIBLE : View.GONE);
        } else {
            mRemoteViews.setViewVisibility(mCheckSeatId, scenesFlightItemInfo.isSupportCheckin() ? View.VISIBLE : View.GONE);
            mRemoteViews.setViewVisibility(mElectronicBoardTextId, View.GONE);
        }
        /**
         * 下面这三个点击事件描述
         *1、电子登机牌
         *2、选座
         *3、卡片其他区域
         */
        setRemoteViewClick(mElectronicBoardTextId, scenesFlightItemInfo);
        setRemoteViewClick(mCheckSeatId, scenesFlightItemInfo);
        // Clicks are bound even on hidden buttons, and the card root gets the generic card action.
        setRemoteViewClick(mWidgetCardViewId, scenesFlightItemInfo);

        // Non-zero versions swap in the coloured button icons; minimal mode, applied later,
        // replaces both with recoloured bitmaps.
        if (version != 0) {
            mRemoteViews.setImageViewResource(mCheckSeatId, ResTool.getDrawableId(mContext, "ic_suggest_green_norsabex_checkin"));
            mRemoteViews.setImageViewResource(mElectronicBoardTextId, ResTool.getDrawableId(mContext, "ic_suggest_green_norsabex_boardele"));
        }
    }

    /**
     * Recolours text and rebuilds both button icons for minimal mode; a null config still
     * proceeds, only a config that reports no minimal support stops it.
     */
    private void updateJiJianView(EnvironmentConfig norsabexItemConfigurationInfo) {
        if (norsabexItemConfigurationInfo != null) {
            if (!norsabexItemConfigurationInfo.isSupportMin()) {
                LogTool.d(TAG, "updateJiJianView don't support min");
                return;
            }
        }
        // Primary foreground colour for the main values, false selecting it from JiJianModeUtils.
        mRemoteViews.setTextColor(mTitleFlightNumberId, JiJianModeUtils.getForeColor(false));
        mRemoteViews.setTextColor(mPlanStartTimeId, JiJianModeUtils.getForeColor(false));
        mRemoteViews.setTextColor(mBottomInfoContent1Id, JiJianModeUtils.getForeColor(false));
        mRemoteViews.setTextColor(mBottomInfoContent2Id, JiJianModeUtils.getForeColor(false));
        mRemoteViews.setTextColor(mOffsetTimeViewId, JiJianModeUtils.getForeColor(false));

        // Secondary foreground colour, true selecting it, for date, status, predicted time,
        // airport and labels.
        mRemoteViews.setTextColor(mTitleFlightDateId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mFlightStateViewId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mPredictStartTimeId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mStartAirPortId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mBottomInfoLable1Id, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mBottomInfoLable2Id, JiJianModeUtils.getForeColor(true));

        // The resource is set first, then replaced below by a bitmap of the same vector with its
        // named paths recoloured.
        mRemoteViews.setImageViewResource(
                mElectronicBoardTextId,
                ResTool.getDrawableId(mContext, "ic_jijian_suggest_norsabex_board"));
        // Paths are found by name, so the vector must define backcolor and forecolor1 to
        // forecolor3.
        VectorChildFinder boardVector = new VectorChildFinder(mContext, ResTool.getDrawableId(mContext, "ic_jijian_suggest_norsabex_board"));
        LogTool.d(TAG, "boardVector ： " + boardVector);
        VectorDrawableCompat.VFullPath boardBackColor = boardVector.findPathByName("backcolor");
        VectorDrawableCompat.VFullPath boardForColor1 = boardVector.findPathByName("forecolor1");
        VectorDrawableCompat.VFullPath boardForColor2 = boardVector.findPathByName("forecolor2");
        VectorDrawableCompat.VFullPath boardForColor3 = boardVector.findPathByName("forecolor3");

        LogTool.d(TAG, "boardBackColor ： " + boardBackColor);

        // The background path keeps its drawable colour when no mode params are present;
        // foreground paths are always recoloured.
        if (JiJianModeUtils.getJijianModeParams() != null) {
            boardBackColor.setFillColor(JiJianModeUtils.getJijianModeParams().getBackColor());
        }
        boardForColor1.setFillColor(JiJianModeUtils.getForeColor(false));
        boardForColor2.setFillColor(JiJianModeUtils.getForeColor(false));
        boardForColor3.setFillColor(JiJianModeUtils.getForeColor(false));
        // The vector is rasterised through JiJianModeUtils because RemoteViews cannot take a
        // modified drawable object.
        VectorDrawableCompat vectorDrawableCompat = boardVector.vectorDrawable;
        mRemoteViews.setImageViewBitmap(mElectronicBoardTextId, JiJianModeUtils.drawableToBitmap(vectorDrawableCompat));

        // Same treatment for the seat icon, whose vector has a single forecolor path.
        mRemoteViews.setImageViewResource(
                mCheckSeatId,
                ResTool.getDrawableId(mContext, "ic_jijian_suggest_norsabex_seat"));
        VectorChildFinder seatVector = new VectorChildFinder(mContext, ResTool.getDrawableId(mContext, "ic_jijian_suggest_norsabex_seat"));
        LogTool.d(TAG, "seatVector ： " + seatVector);
        VectorDrawableCompat.VFullPath seatBackColor = seatVector.findPathByName("backcolor");
        VectorDrawableCompat.VFullPath seatForColor1 = seatVector.findPathByName("forecolor");

        LogTool.d(TAG, "seatBackColor ： " + seatBackColor);

        if (JiJianModeUtils.getJijianModeParams() != null) {
            seatBackColor.setFillColor(JiJianModeUtils.getJijianModeParams().getBackColor());
        }
        seatForColor1.setFillColor(JiJianModeUtils.getForeColor(false));
        VectorDrawableCompat seatCheckVectorDrawableCompat = seatVector.vectorDrawable;
        mRemoteViews.setImageViewBitmap(mCheckSeatId, JiJianModeUtils.drawableToBitmap(seatCheckVectorDrawableCompat));
    }

    /**
     * Night mode colours: white for main values and status, the font colour resource for date,
     * predicted time and labels, and an 80 percent white for the airport.
     */
    private void updateNightModeView() {
        mRemoteViews.setTextColor(mTitleFlightNumberId, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mPlanStartTimeId, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mBottomInfoContent1Id, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mBottomInfoContent2Id, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mOffsetTimeViewId, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mFlightStateViewId, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));

        mRemoteViews.setTextColor(mTitleFlightDateId, mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        mRemoteViews.setTextColor(mPredictStartTimeId, mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        mRemoteViews.setTextColor(mStartAirPortId, mContext.getResources().getColor(ResTool.getColorId(mContext, "white_80_color")));
        mRemoteViews.setTextColor(mBottomInfoLable1Id, mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        mRemoteViews.setTextColor(mBottomInfoLable2Id, mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
    }

    /**
     * Returns the cached id for a name if present, otherwise resolves it with the ResTool call
     * matching type; the cache key is the name alone, so a second call with the same name returns
     * the first result whatever type is passed.
     */
    public int getResId(@NotNull String resName, int type) {
        int resId = 0;
        // A cached 0 from a failed lookup is also returned here, so the name is never resolved
        // again.
        if (mResMap.containsKey(resName)) {
            return mResMap.get(resName);
        } else {
            switch (type) {
                case RES_STRING_TYPE:
                    resId = ResTool.getStringId(mContext, resName);
                    break;
                case RES_COLOR_TYPE:
                    resId = ResTool.getColorId(mContext, resName);
                    break;
                case RES_DRAWABLE_TYPE:
                    resId = ResTool.getDrawableId(mContext, resName);
                    break;
                case RES_LAYOUT_TYPE:
                    resId = ResTool.getLayoutId(mContext, resName);
                    break;
                // Falls through into default, which only breaks, so the result matches an explicit
                // break.
                case RES_ID_TYPE:
                    resId = ResTool.getId(mContext, resName);
                default:
                    break;
            }
            // Unknown types leave resId at 0 and cache it.
            mResMap.put(resName, resId);
        }
        return resId;
    }

    /**
     * Resolves the layout and all view ids; must precede innerGenerate22View, which reuses
     * mLayoutId.
     */
    public void initView() {

        LogTool.d(TAG, "initView");
        mLayoutId = ResTool.getLayoutId(mContext, "widget_suggest_norsabex_22card");
        // The target package identifies where the layout resource is loaded when the views are
        // applied.
        mRemoteViews = new RemoteViews("com.vivo.assistant", mLayoutId);
        LogTool.d(TAG, "mLayoutId : " + mLayoutId);
        initResId();
    }

    /**
     * Produces one card: the bean must be non-null, since updateDetail tolerates null but the card
     * id read afterwards dereferences it; the config may be null.
     */
    public NorsabexUiView innerGenerate22View(NorsabexFlightBean scenesFlightItemInfo, EnvironmentConfig norsabexItemConfigurationInfo) {
        // 初始化推送卡片RemoteViews
        NorsabexUiView norsabexUiView = new NorsabexUiView();
        ArrayList<RemoteViews> remoteViewsList = new ArrayList<>();
        LogTool.d(TAG, "sendFlightNotification innerGenerate22View");
        // A fresh RemoteViews per call, so actions queued for a previous card are not carried
        // over.
        mRemoteViews = new RemoteViews("com.vivo.assistant", mLayoutId);
        // Any Exception or Error in updateDetail is logged and swallowed, so a partly filled card
        // is still styled and returned.
        try {
            updateDetail(scenesFlightItemInfo);
        } catch (Exception | Error e) {
            LogTool.w(TAG, "updateDetail mFlightBigStatus Error : " + e.getMessage());
        }

        LogTool.d(TAG, "JiJianModeUtils.isJijianMode() : " + JiJianModeUtils.isJijianMode());
        //极简模式
        if (JiJianModeUtils.isJijianMode()) {
            updateJiJianView(norsabexItemConfigurationInfo);
        } else if (NightModeUtils.isNightMode(mContext)) {
            updateNightModeView();
        }
        // Vibrancy and typeface run after the colour passes, so their effects on the same views
        // come last.
        setVibrancyEffectColor(norsabexItemConfigurationInfo);
        // Only Exceptions are caught here, not Errors as around updateDetail.
        try {
            setTextViewTypeface();
        } catch (Exception e) {
            LogTool.e(TAG, "setTextViewTypeface error:" + e.getMessage());
        }
        remoteViewsList.add(mRemoteViews);

        // The remove time comes from FlightBeanUtils, and the timestamp marks when this card was
        // built.
        norsabexUiView.setCardId(scenesFlightItemInfo.getCardId());
        norsabexUiView.setTimestamp(System.currentTimeMillis());
        norsabexUiView.setRemoveTime(FlightBeanUtils.getCardRemoveTime(scenesFlightItemInfo));
        // The 4-hour check on the planned departure is passed with 1 and the history check below
        // with 16.
        norsabexUiView.setPriority(FlightBeanUtils.is4hFlight(FlightBeanUtils.getFlightPlanDepartTimeInMillis(scenesFlightItemInfo)), 1);

        // A flight whose planned departure is not in the future counts as history.
        boolean isHistoryFlight = !CalendarUtils.isFuture(FlightBeanUtils.getFlightPlanDepartTimeInMillis(scenesFlightItemInfo));
        norsabexUiView.setPriority(isHistoryFlight, 16);

        norsabexUiView.setRemoteViews(remoteViewsList);

        return norsabexUiView;
    }

    /**
     * 特效处理：配置支持时，为计划时间控件设置特效颜色
     */
    public void setVibrancyEffectColor(EnvironmentConfig norsabexItemConfigurationInfo) {
        // Runs only when the config has a vibrancy bundle whose isSupportVibrancyEffect is true;
        // any null along the way skips it silently.
        if (norsabexItemConfigurationInfo != null) {
            if (norsabexItemConfigurationInfo.getVibrancyEffectBundle() != null) {
                boolean isSupportVibrancyEffect = norsabexItemConfigurationInfo.getVibrancyEffectBundle().getBoolean("isSupportVibrancyEffect", false);
                if (isSupportVibrancyEffect) {
                    LogTool.d(TAG, "setVibrancyEffectColor support VibrancyEffect");
                    // contentType defaults to 1 when absent; the effect targets only the large
                    // time view, passing the white text colour.
                    int ContentType = norsabexItemConfigurationInfo.getVibrancyEffectBundle().getInt("contentType", 1);
                    VibrancyEffectUtil.setVibrancyEffect(mContext, mRemoteViews, mPlanStartTimeId, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")), true, ContentType);
                }
            }
        }
    }
}
