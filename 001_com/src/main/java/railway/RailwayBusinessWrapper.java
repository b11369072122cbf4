/*
 * Builds the train-ticket card for a widget from one ticket record, and only for five notification
 * states. toViewMap is the entry point: it rejects null data, expired cards and unlisted states,
 * then calls buildRemoteView. buildRemoteView starts a new RemoteViews from the layout that
 * initView resolved in the constructor. It fills every text field through updateDetail, then uses
 * the notification type to choose which sub-layouts are visible and what spoken announcement to
 * give. The finished views, a click broadcast and the card's timing go into a CardParams, and
 * isTomorrow supplies the "tomorrow" badges.
 */
package railway;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.common.BusinessType;

import app.business.ClientBusinessWrapper;

import card.CardParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import util.CalendarUtils2;
import app.trainticket.TrainBeanUtils;
import app.trainticket.TrainTicketHelper;

import app.device.RailwayHost;
import app.device.RailwayListener;

import static app.logging.LogUtils2.debug;
import static app.logging.LogUtils2.error;
import static app.logging.LogUtils2.warn;
import static app.logging.ResourceUtils.getDrawableId;
import static app.logging.ResourceUtils.getLayoutId;
import static app.logging.ResourceUtils.getStringId;
import static app.logging.ResourceUtils.getViewId;

/**
 * The layoutId and remoteViews fields are shared by every build, so builds on one instance are not
 * meant to overlap.
 */
public class RailwayBusinessWrapper extends ClientBusinessWrapper {
    /**
     * toViewMap checks this list before building a card, and any type not in it produces an empty
     * map. The list is public and mutable, so a type added here at runtime without its own case in
     * the switch gets the default layout.
     */
    public static final List<String> supportedNotificationTypes = new ArrayList<>();

    static {
        // Each of these five strings has a matching case in buildRemoteView.
        supportedNotificationTypes.add("railway_before_setting_off_notification");
        supportedNotificationTypes.add("railway_arrival_station_notification");
        supportedNotificationTypes.add("railway_check_in_overdue_notification");
        supportedNotificationTypes.add("railway_during_the_drive_notification");
        supportedNotificationTypes.add("train_stop_superx_notification");
    }

    /**
     * Resolved once in initView and reused by every build; it stays 0 if initView threw.
     */
    private int layoutId;
    /**
     * Replaced on each build, and updateDetail and the switch in buildRemoteView both write into
     * the current instance.
     */
    private RemoteViews remoteViews;

    public RailwayBusinessWrapper(BusinessType type, RailwayListener listener, Context context, RailwayHost platformServer) {
        super(type, listener, context, platformServer);
        debug("DtzcBusinessWrapper.RailwayServer", "DtzcBusinessWrapper");
        // Failures while resolving resources, including Errors, are only logged, so construction
        // still succeeds and the fields keep their defaults.
        try {
            initView();
        } catch (Exception | Error e) {
            error("DtzcBusinessWrapper.RailwayServer", "initView Error : " + e.getMessage());
        }
    }

    private void initView() {
        debug("DtzcBusinessWrapper.RailwayServer", "initView");
        // Looks the layout up by resource name at runtime, so renaming the XML resource breaks
        // this silently and only shows up in the log.
        layoutId = getLayoutId(context, "superx_widget_scenes_layout_train_global_theme");
        // The package name passed here must be the one that owns layoutId, because the host
        // inflates the layout from that package.
        remoteViews = new RemoteViews("com.vivo.doubletimezoneclock", layoutId);
    }

    private CardParams buildRemoteView(CrgecentTrainBean data) {
        // A new instance is needed on each build because RemoteViews piles up every setter as an
        // action, and reusing it would replay the actions left over from the last state.
        remoteViews = new RemoteViews("com.vivo.doubletimezoneclock", layoutId);

        // A failure while filling text fields is logged and the build goes on, so the card still
        // appears with the layout's default texts.
        try {
            updateDetail(data);
        } catch (Exception | Error e) {
            warn("DtzcBusinessWrapper.RailwayServer", "updateDetail railway Error : " + e.getMessage());
        }

        // The value can't be null on the toViewMap path, because the list check there rejects
        // null; a null reaching this switch would throw.
        String currentNotificationType = data.notificationType;
        String announceTextTemp;
        // Each case sets the same seven visibility flags, so every state fully sets those views no
        // matter what the layout defaults are. Each case also builds the spoken text for that
        // state.
        switch (currentNotificationType) {
            // Shows the arrival-station and after-check panels together and hides the hero image.
            // The announcement adds the gate and seat to the train and departure time.
            case "railway_check_in_overdue_notification":
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_ready"),
                        View.GONE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_arrival_station"),
                        View.VISIBLE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_after_check_layout"),
                        View.VISIBLE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_arrive_destination_layout"),
                        View.GONE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_out_of_service_layout"),
                        View.GONE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_mezzanine_element_base"),
                        View.GONE);
                remoteViews.setViewVisibility(getViewId(context, "simple_mode_img_layout"), View.GONE);
                // Same rule as updateDetail: with more than one seat the combined
                // carriage-and-seat text is used, otherwise the single carriage-and-seat form, so
                // the spoken and visible seat match.
                boolean isTicketCountMoreThanSingle = TrainTicketHelper.getSeatCount(data.seatNumber) > 1;
                String seatAndCarriageText;
                if (isTicketCountMoreThanSingle) {
                    seatAndCarriageText = TrainTicketHelper.getCarriageSeatText(data);
                } else {
                    seatAndCarriageText = TrainBeanUtils.getCarriageAndSeat(data);
                }
                // The departure time is formatted in the Shanghai zone, while updateDetail shows
                // it in the device's default zone, so spoken and visible times can differ on a
                // device set to another zone. The labels and checkPoint are joined as they are,
                // and an empty checkPoint is spoken as nothing rather than "--".
                String checkinOverdueTalkback = context.getResources().getString(
                                getStringId(context, "train_superx_talkback_content3"),
                                data.trainNumber,
                                CalendarUtils2.formatDateTimeMinutes(TrainBeanUtils.getDepartureTimeStamp(data), CalendarUtils2.getShanghaiTimeZone()))
                        + context.getResources().getString(getStringId(context, "ticket_barrier"))
                        + data.checkPoint
                        + context.getResources().getString(getStringId(context, "train_seat_num"))
                        + seatAndCarriageText;
                announceTextTemp = checkinOverdueTalkback;
                break;
            // Shows the ready panel plus the hero image stack for the "about to depart" state.
            case "railway_before_setting_off_notification":
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_ready"), View.VISIBLE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_arrival_station"),
                        View.GONE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_arrive_destination_layout"),
                        View.GONE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_after_check_layout"),
                        View.GONE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_out_of_service_layout"),
                        View.GONE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_mezzanine_element_base"),
                        View.VISIBLE);
                remoteViews.setViewVisibility(getViewId(context, "simple_mode_img_layout"), View.GONE);
                // The hero is drawn as a base image and three colour layers, each set by drawable
                // name.
                remoteViews.setImageViewResource(getViewId(context, "scenes_train_mezzanine_element_base"),
                        getDrawableId(context, "superx_scenes_train_global_theme"));
                remoteViews.setImageViewResource(getViewId(context, "scenes_train_mezzanine_element_base_back_color"),
                        getDrawableId(context, "ic_superx_scenes_train_back_color"));
                remoteViews.setImageViewResource(getViewId(context, "scenes_train_mezzanine_element_base_fore_color"),
                        getDrawableId(context, "ic_superx_scenes_train_fore_color"));
                remoteViews.setImageViewResource(getViewId(context, "scenes_train_mezzanine_element_base_main_color"),
                        getDrawableId(context, "ic_superx_scenes_train_main_color"));
                String beforeSetOff = context.getResources().getString(
                        getStringId(context, "train_superx_talkback_content2"),
                        data.trainNumber,
                        CalendarUtils2.formatDateTimeMinutes(TrainBeanUtils.getDepartureTimeStamp(data), CalendarUtils2.getShanghaiTimeZone()),
                        data.departureStationName);
                announceTextTemp = beforeSetOff;
                break;
            // Shows only the destination panel and the arriving-train image set. The announcement
            // gives the arrival time and station instead of the departure ones.
            case "railway_during_the_drive_notification":
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_ready"), View.GONE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_arrival_station"),
                        View.GONE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_arrive_destination_layout"),
                        View.VISIBLE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_after_check_layout"),
                        View.GONE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_out_of_service_layout"),
                        View.GONE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_mezzanine_element_base"),
                        View.VISIBLE);
                remoteViews.setViewVisibility(getViewId(context, "simple_mode_img_layout"), View.GONE);
                remoteViews.setImageViewResource(getViewId(context, "scenes_train_mezzanine_element_base"),
                        getDrawableId(context, "superx_scenes_train_arrives_global_theme"));
                // A null bitmap leaves the back-colour layer blank in this state, so only the fore
                // and main layers show images.
                remoteViews.setImageViewBitmap(getViewId(context, "scenes_train_mezzanine_element_base_back_color"),
                        null);
                remoteViews.setImageViewResource(getViewId(context, "scenes_train_mezzanine_element_base_fore_color"),
                        getDrawableId(context, "ic_superx_scenes_train_arrives_main_color"));
                remoteViews.setImageViewResource(getViewId(context, "scenes_train_mezzanine_element_base_main_color"),
                        getDrawableId(context, "ic_superx_scenes_train_arrives_fore_color"));
                // Format content4 takes two arguments (arrival time, arrival station), unlike
                // content2, which takes three.
                String duringTheDrive = context.getResources().getString(
                        getStringId(context, "train_superx_talkback_content4"),
                        CalendarUtils2.formatDateTimeMinutes(TrainBeanUtils.getArrivalTimeStamp(data), CalendarUtils2.getShanghaiTimeZone()),
                        data.arrivalStationName);
                announceTextTemp = duringTheDrive;
                break;
            // Keeps the ready panel and adds the out-of-service panel, with no hero image. The
            // announcement is the content2 departure sentence with the outage label appended.
            case "train_stop_superx_notification":
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_ready"), View.VISIBLE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_arrival_station"),
                        View.GONE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_arrive_destination_layout"),
                        View.GONE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_after_check_layout"),
                        View.GONE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_out_of_service_layout"),
                        View.VISIBLE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_mezzanine_element_base"),
                        View.GONE);
                remoteViews.setViewVisibility(getViewId(context, "simple_mode_img_layout"), View.GONE);
                String trainOutOfService = context.getResources().getString(
                        getStringId(context, "train_superx_talkback_content2"),
                        data.trainNumber,
                        CalendarUtils2.formatDateTimeMinutes(TrainBeanUtils.getDepartureTimeStamp(data), CalendarUtils2.getShanghaiTimeZone()),
                        data.departureStationName)
                        + context.getResources().getString(getStringId(context, "state_outage"));
                announceTextTemp = trainOutOfService;
                break;
            // Shows both the ready and arrival-station panels. The announcement adds the gate
            // label and checkPoint to the departure sentence, but no seat.
            case "railway_arrival_station_notification":
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_ready"), View.VISIBLE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_arrival_station"),
                        View.VISIBLE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_after_check_layout"),
                        View.GONE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_arrive_destination_layout"),
                        View.GONE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_out_of_service_layout"),
                        View.GONE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_mezzanine_element_base"),
                        View.GONE);
                remoteViews.setViewVisibility(getViewId(context, "simple_mode_img_layout"), View.GONE);
                String arrivalsStationTalkback = context.getResources().getString(
                                getStringId(context, "train_superx_talkback_content2"),
                                data.trainNumber,
                                CalendarUtils2.formatDateTimeMinutes(TrainBeanUtils.getDepartureTimeStamp(data), CalendarUtils2.getShanghaiTimeZone()),
                                data.departureStationName)
                        + context.getResources().getString(getStringId(context, "ticket_barrier"))
                        + data.checkPoint;
                announceTextTemp = arrivalsStationTalkback;
                break;
            // Same layout as the before-departure case, but the hero layers are not set and keep
            // whatever the layout defines.
            default:
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_ready"), View.VISIBLE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_arrival_station"),
                        View.GONE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_arrive_destination_layout"),
                        View.GONE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_after_check_layout"),
                        View.GONE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_out_of_service_layout"),
                        View.GONE);
                remoteViews.setViewVisibility(getViewId(context, "scenes_train_mezzanine_element_base"),
                        View.VISIBLE);
                remoteViews.setViewVisibility(getViewId(context, "simple_mode_img_layout"), View.GONE);
                String beforeTalkback = context.getResources().getString(
                        getStringId(context, "train_superx_talkback_content2"),
                        data.trainNumber,
                        CalendarUtils2.formatDateTimeMinutes(TrainBeanUtils.getDepartureTimeStamp(data), CalendarUtils2.getShanghaiTimeZone()),
                        data.departureStationName);
                announceTextTemp = beforeTalkback;
                break;
        }

        // 播报
        String announceText = announceTextTemp + "-" + context.getResources().getString(getStringId(context, "atomic_notification"));
        // The content description on the root view is what screen readers speak. The state
        // sentence is joined with "-" to the generic notification label.
        remoteViews.setContentDescription(getViewId(context, "superx_widget_scenes_train"), announceText);
        // Uses reflection to call updateSimpleMode(String) on the root view with "Railway". The
        // view class in the layout must have a public method with that exact name and signature
        // that RemoteViews can call, or applying the views fails.
        remoteViews.setString(getViewId(context, "superx_widget_scenes_train"), "updateSimpleMode", "Railway");

        // 设置点击响应事件
        Intent clickIntent = new Intent("com.vivo.doubletimezoneclock.click.railway.server.card");
        // Tapping the card sends a broadcast with this action. The receiver is found by action
        // alone, with no explicit component set.
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 1 together with FLAG_UPDATE_CURRENT means every card reuses and updates the
        // same PendingIntent instead of making new ones. FLAG_IMMUTABLE meets the rule on newer
        // Android that every PendingIntent states its mutability.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(getViewId(context, "superx_widget_scenes_train"), pendingIntent);

        // 组装RemoteView
        CardParams cardParams = new CardParams();
        // recognizeId lets the receiver of the map match this card with the same ticket from
        // earlier builds.
        cardParams.setRecognizeId(data.recognizeId);
        cardParams.setUpdateTime(System.currentTimeMillis());
        // Uses the same remove time that toViewMap has already checked to be in the future.
        cardParams.setRemoveTime(TrainTicketHelper.getTrainCardRemoveTime(data));
        ArrayList<RemoteViews> views = new ArrayList<>();
        views.add(remoteViews);
        cardParams.setRemoteViewsList(views);
        return  cardParams;
    }

    /**
     * Writes text into the fields of every sub-layout, whatever the state, and leaves the
     * visibility of the main panels to buildRemoteView. So any panel the switch shows already has
     * its data.
     */
    private void updateDetail(CrgecentTrainBean trainBean) {
        // buildRemoteView passes only non-null beans in practice, but the guard keeps the method
        // safe on its own.
        if (trainBean == null) {
            warn("DtzcBusinessWrapper.RailwayServer", "updateDetail scenesTrainItemInfo==null ");
            return;
        }

        // Times shown on screen use the device's default time zone ID, unlike the spoken text.
        remoteViews.setTextViewText(getViewId(context, "scenes_train_status_ready_departure_time"),
                TrainBeanUtils.getTicketDepartureTime(trainBean, TimeZone.getDefault().getID()));
        remoteViews.setTextViewText(getViewId(context, "scenes_train_status_ready_station"), trainBean.departureStationName);
        // An empty or null gate shows "--" so the field never shows up blank.
        if (TextUtils.isEmpty(trainBean.checkPoint)) {
            remoteViews.setTextViewText(getViewId(context, "scenes_train_status_arrival_station_check_gate_number"), "--");
        } else {
            remoteViews.setTextViewText(getViewId(context, "scenes_train_status_arrival_station_check_gate_number"), trainBean.checkPoint);
        }
        // getSeatCount is worked out from the seatNumber string, and a count above 1 switches to
        // the multi-seat display with its own count badge.
        boolean isTicketCountMoreThanSingle = TrainTicketHelper.getSeatCount(trainBean.seatNumber) > 1;
        if (isTicketCountMoreThanSingle) {
            remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_after_check_set_number_count"), View.VISIBLE);
            remoteViews.setTextViewText(getViewId(context, "scenes_train_status_after_check_set_number_count"),
                    TrainTicketHelper.getSeatCount(trainBean.seatNumber) + context.getResources().getString(getStringId(context, "superx_scenes_train_seat_count")));
            remoteViews.setTextViewText(getViewId(context, "scenes_train_status_after_check_seat_number"),
                    TrainTicketHelper.getCarriageSeatText(trainBean));
        } else {
            remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_after_check_set_number_count"), View.GONE);
            // Applies only when there is one seat or none; an empty seatNumber shows "--" instead
            // of asking the helper to format nothing.
            if (TextUtils.isEmpty(trainBean.seatNumber)) {
                remoteViews.setTextViewText(getViewId(context, "scenes_train_status_after_check_seat_number"),
                        "--");
            } else {
                remoteViews.setTextViewText(getViewId(context, "scenes_train_status_after_check_seat_number"),
                        TrainBeanUtils.getCarriageAndSeat(trainBean));
            }
        }
        remoteViews.setTextViewText(getViewId(context, "scenes_train_status_arrival_station_train_tips"), trainBean.trainNumber);
        remoteViews.setTextViewText(getViewId(context, "scenes_train_status_tomorrow"),
                context.getResources().getString(getStringId(context, "tomorrow")));
        // The badge text is always set, and only its visibility follows isTomorrow. So a departure
        // two or more days ahead, or one today, gets no badge.
        if (isTomorrow(TrainBeanUtils.getDepartureTimeStamp(trainBean))) {
            remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_tomorrow"), View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(getViewId(context, "scenes_train_status_tomorrow"), View.GONE);
        }
        remoteViews.setTextViewText(getViewId(context, "scenes_train_status_out_of_service_train_tips"),
                trainBean.trainNumber);

        // 正在赶往公共页面
        remoteViews.setTextViewText(getViewId(context, "scenes_train_arrive_destination_station"), trainBean.arrivalStationName);
        // An arrivalTime of 0 is treated as unknown and shown as "--". The tomorrow check below
        // still runs on the timestamp the helper gives.
        if (trainBean.arrivalTime == 0) {
            remoteViews.setTextViewText(getViewId(context, "scenes_train_arrive_destination_time"), "--");
        } else {
            remoteViews.setTextViewText(getViewId(context, "scenes_train_arrive_destination_time"),
                    TrainBeanUtils.getTrainEndTimeStr(trainBean, TimeZone.getDefault().getID()));
        }
        remoteViews.setTextViewText(getViewId(context, "scenes_train_arrive_destination_tomorrow"),
                context.getResources().getString(getStringId(context, "tomorrow")));
        if (isTomorrow(TrainBeanUtils.getArrivalTimeStamp(trainBean))) {
            remoteViews.setViewVisibility(getViewId(context, "scenes_train_arrive_destination_tomorrow"), View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(getViewId(context, "scenes_train_arrive_destination_tomorrow"), View.GONE);
        }
        // Only the cancelled case writes the abnormal-status text. Otherwise the view keeps the
        // layout's default, because each build starts from a new RemoteViews.
        if (trainBean.trainStop) {
            remoteViews.setTextViewText(getViewId(context, "scenes_train_abnormal_status_big"),
                    context.getResources().getString(getStringId(context, "cancel")));
        }
    }

    /**
     * Returns a map with at most one entry, keyed "dtcRailwayUiView". It is empty when data is
     * null, when the card's remove time has already passed, when the type isn't listed, or when
     * building throws an Exception.
     */
    @Override
    public Map<String, CardParams> toViewMap(CrgecentTrainBean data) {
        if (data == null) {
            debug("DtzcBusinessWrapper.RailwayServer", "CrgecentTrainBean is null");
            return new HashMap<>();
        }
        String currentNotificationType = data.notificationType;
        debug("DtzcBusinessWrapper.RailwayServer", "generateView bean = " + data);
        debug("DtzcBusinessWrapper.RailwayServer", "generateView notificationType = " + currentNotificationType);
        Map<String, CardParams> hashMap = new HashMap<>();
        // The expiry check comes first, so a card whose remove time has passed is never built,
        // even for a supported type.
        if ((TrainTicketHelper.getTrainCardRemoveTime(data) > System.currentTimeMillis())
                && supportedNotificationTypes.contains(currentNotificationType)) {
            try {
                // Only Exception is caught here, so an Error thrown from buildRemoteView outside
                // updateDetail reaches the caller.
                hashMap.put("dtcRailwayUiView", buildRemoteView(data));
            } catch (Exception e) {
                error("DtzcBusinessWrapper.RailwayServer", "generateView Error : " + e.getMessage());
            }
        } else {
            debug("DtzcBusinessWrapper.RailwayServer", "not support currentNotificationType");
        }
        return hashMap;
    }

    // Day boundaries are computed in a fixed UTC+8 offset
    public boolean isTomorrow(long endTime) {
        // Turns the timestamp into a day index by adding 8 hours and dividing by one day. For
        // example, endTime 86,400,000 gives (86,400,000 + 28,800,000) / 86,400,000 = 1. The int
        // cast drops the fraction, so any instant in the same UTC+8 calendar day gets the same
        // index.
        int day = (int) ((endTime + TimeUnit.HOURS.toMillis(8L)) / TimeUnit.DAYS.toMillis(1L));
        long currentSystemTime = System.currentTimeMillis();
        // Same sum for the current time. For example, 50,000,000 gives (50,000,000 + 28,800,000) /
        // 86,400,000 = 0, so with the endTime above the method returns true.
        int day1 = (int) ((currentSystemTime + TimeUnit.HOURS.toMillis(8L)) / TimeUnit.DAYS.toMillis(1L));
        debug("DtzcBusinessWrapper.RailwayServer", "isTommorrow timeInMillis = " + endTime +", systemTimeMillis = " + currentSystemTime);
        debug("DtzcBusinessWrapper.RailwayServer", "isTommorrow day = " + day +", day1 = " + day1);
        // True only for a difference of exactly one day: today, past days and two or more days
        // ahead all return false.
        return (day - day1) == 1;
    }
}
