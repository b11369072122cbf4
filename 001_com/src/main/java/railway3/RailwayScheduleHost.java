package railway3;

import com.vivo.railwaysdk.business.data.ChinaRailwayOperationBean;
import com.vivo.railwaysdk.event.data.JiJianMode;

/**
 * Host-side hooks for railway schedules; getOperationBean returns null unless an implementation
 * overrides it.
 */
public interface RailwayScheduleHost {

    boolean isScheduled(String pnrCode);

    void jumpToScheduleAllActivity(String startCode, String startDate, String pageSource);

    /**
     * The default returns null, so callers must handle a missing operation bean.
     */
    default ChinaRailwayOperationBean getOperationBean() {
        return null;
    }

    /**
     * State of one switch or account event (e.g. "event_train_switch"); hosts answer it through
     * isScheduled, which takes the event type.
     */
    default boolean getState(String event) {
        return isScheduled(event);
    }

    float getScale();

    String getStartStation();

    String getTitle();

    JiJianMode getJiJianModeParams();

    String getRouteName();

    String getStationNameById(String id);

    void setJumpCallback(RailwayJumpCallback callback);

}
