/*
 * Holds the same stop data as StationBean (name and arrival, departure and stop times) plus a
 * three-letter station code, behind private fields with accessors. The accessor names keep the
 * fields' underscores, as in getArrive_time. toString prints every field in single quotes, so a
 * null code shows as 'null'. The converter builds its station list from StationBean, not from this
 * class.
 */
package com.dorrelix.trainsdk.business.protocol;

import java.io.Serializable;

public class StationInfo implements Serializable {
    private String name;
    private String arrive_time;
    private String depart_time;
    private String stop_time;
    private String threeLetterCode;

    public String getName() {
        return name;
    }

    public String getArrive_time() {
        return arrive_time;
    }

    public String getDepart_time() {
        return depart_time;
    }

    public String getStop_time() {
        return stop_time;
    }

    public String getThreeLetterCode() {
        return threeLetterCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setArrive_time(String arrive_time) {
        this.arrive_time = arrive_time;
    }

    public void setDepart_time(String depart_time) {
        this.depart_time = depart_time;
    }

    public void setStop_time(String stop_time) {
        this.stop_time = stop_time;
    }

    public void setThreeLetterCode(String threeLetterCode) {
        this.threeLetterCode = threeLetterCode;
    }

    @Override
    public String toString() {
        return "StationInfo{" +
                "name='" + name + '\'' +
                ", arrive_time='" + arrive_time + '\'' +
                ", depart_time='" + depart_time + '\'' +
                ", stop_time='" + stop_time + '\'' +
                ", threeLetterCode='" + threeLetterCode + '\'' +
                '}';
    }
}
