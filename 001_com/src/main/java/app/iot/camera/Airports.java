/*
 * Holds one airport stop of a trip as plain string fields filled through setters, with getters to
 * read them back and a toString that lists every field. Only getTerminalAirportName does work of
 * its own: it joins the airport name with the terminal after trimming a resource-defined suffix.
 * It writes the trimmed name back into the object, so its result also changes what getAirportName
 * returns afterwards.
 */
package app.iot.camera;

import android.text.TextUtils;

import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.widgetcard.R;

public class Airports {
    /**
     * Read from the string resources through AppContextProvider's context each time an instance is
     * built; only getTerminalAirportName uses it.
     */
    private final String airportSuffix = BaseUtils.getStringById(AppContextProvider.getContext(), R.string.airport);
    private String airportCode;
    private String airportName;
    private String arriveTime;
    private String baggage;
    private String chkdesk;
    private String cityName;
    private String departTime;
    private String exit;
    private String gate;
    private String latitude;
    private String longitude;
    private String terminal;
    private String timeZone;

    public String getAirportCode() {
        return this.airportCode;
    }

    public String getAirportName() {
        return this.airportName;
    }

    public String getArriveTime() {
        return this.arriveTime;
    }

    public String getBaggage() {
        return this.baggage;
    }

    public String getChkdesk() {
        return this.chkdesk;
    }

    public String getCityName() {
        return this.cityName;
    }

    public String getDepartTime() {
        return this.departTime;
    }

    public String getGate() {
        return this.gate;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    /**
     * Returns the name directly followed by the terminal, with no separator; a null name or
     * terminal shows up as the text null through string concatenation. Example: a stored name of
     * six characters ending in the suffix, with terminal T2, yields its first four characters
     * followed by T2.
     */
    public String getTerminalAirportName() {
        // Strip the two-character airport suffix before appending the terminal
        if (!TextUtils.isEmpty(this.airportName) && this.airportName.endsWith(this.airportSuffix)) {
            // Overwrites the field rather than a local copy, so the trim persists: getAirportName
            // and toString then show the shortened name, and a later call trims again only if what
            // remains still ends with the suffix.
            this.airportName = this.airportName.substring(0, this.airportName.length() - 2);
        }
        return this.airportName + this.terminal;
    }

    public String getTerminal() {
        return this.terminal;
    }

    public String getTimeZone() {
        return this.timeZone;
    }

    public void setAirportCode(String code) {
        this.airportCode = code;
    }

    public void setAirportName(String name) {
        this.airportName = name;
    }

    public void setArriveTime(String time) {
        this.arriveTime = time;
    }

    public void setBaggage(String baggage) {
        this.baggage = baggage;
    }

    public void setChkdesk(String chkdesk) {
        this.chkdesk = chkdesk;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }

    public void setExit(String exit) {
        this.exit = exit;
    }

    public void setGate(String gate) {
        this.gate = gate;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String toString() {
        return "Airports{baggage='" + this.baggage + '\'' + ", cityName='" + this.cityName + '\'' + ", departTime='" + this.departTime + '\'' + ", arriveTime='" + this.arriveTime + '\'' + ", terminal='" + this.terminal + '\'' + ", gate='" + this.gate + '\'' + ", exit='" + this.exit + '\'' + ", airportName='" + this.airportName + '\'' + ", airportCode='" + this.airportCode + '\'' + ", longitude='" + this.longitude + '\'' + ", latitude='" + this.latitude + '\'' + ", chkdesk='" + this.chkdesk + '\'' + ", timeZone='" + this.timeZone + '\'' + '}';
    }
}
