/*
 * Holds the bus card's shared state in one process-wide instance: the request type, the selected
 * station with its count and names, a 0/1 switch value, the latest surrounding-bus response, the
 * refresh interval, an enabled flag, a route URL and an error code. Callers write fields through
 * setters and read them back through getters, while getStations reads through to the stored
 * response. clearData drops only the station and the response, and every other field keeps its
 * last value.
 */
package zenlanex;

import com.vivo.mirafen.card.cardimpl.customcard.zenlanex.bean.BusStationInfoBean;
import com.vivo.mirafen.card.cardimpl.customcard.zenlanex.bean.SurroundingBusReturnBean;

import java.util.List;

public class ZenlaNexStore {

    /**
     * Stays 2 until setRequestType replaces it; clearData does not reset it.
     */
    private int requestType = 2;

    // 输出实体
    private BusStationInfoBean station;
    private int stationCount;
    private String stationName;
    // toggled between 0 and 1
    private int switchState = 0;

    // 车来了数据返回实体
    private SurroundingBusReturnBean surroundingBus;

    //请求车来了数据时间间隔
    private int refreshInterval = 1;

    private boolean isEnabled = false;

    /**
     * This default is what getRouteUrl returns until setRouteUrl replaces it.
     */
    private String routeUrl = "http://brivirel.org/app/com.baiduMapBus.quick/RoutesDetail/RouteSearch?src=com.vivo.assistant.busline";

    private String lineName;

    /**
     * Starts as "-99" and then holds whatever setErrorCode last stored; clearData leaves it alone.
     */
    private String errorCode = "-99";

    /**
     * The constructor is private, so the one InstanceHolder creates is the only instance.
     */
    private ZenlaNexStore() {
    }

    /**
     * Holder-class idiom: the instance is created when InstanceHolder is first loaded on the first
     * call, and JVM class initialization runs that creation once.
     */
    public static ZenlaNexStore getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Flips between 0 and 1, so 0 becomes 1 and 1 becomes 0; with no setter, the value never
     * leaves that range.
     */
    public void toggleSwitchState() {
        switchState = (switchState + 1) % 2;
    }

    public int getRequestType() {
        return requestType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public int getSwitchState() {
        return switchState;
    }

    public BusStationInfoBean getStation() {
        return station;
    }

    public int getStationCount() {
        return stationCount;
    }

    public String getStationName() {
        return stationName;
    }

    public String getLineName() {
        return lineName;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    /**
     * Returns null when no response is stored, including after clearData, so callers must check
     * for null before iterating.
     */
    public List<BusStationInfoBean> getStations() {
        if (surroundingBus == null) {
            return null;
        }
        return surroundingBus.getStations();
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * stationCount, stationName and lineName are not reset, so readers can still see names of a
     * station that is now null.
     */
    public void clearData() {
        station = null;
        surroundingBus = null;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setStation(BusStationInfoBean station) {
        this.station = station;
    }

    public void setStationCount(int stationCount) {
        this.stationCount = stationCount;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public void setSurroundingBus(SurroundingBusReturnBean surroundingBus) {
        this.surroundingBus = surroundingBus;
    }

    private static class InstanceHolder {
        private static final ZenlaNexStore instance = new ZenlaNexStore();
    }

}
