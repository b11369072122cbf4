/*
 * Holds the same four stop fields as StationBean plus threeLetterCode, but keeps them private
 * behind getters and setters and adds a toString for logging. Unlike StationBean it carries no
 * @Keep annotation.
 */
package com.vivo.railwaysdk.business.protocol;

import java.io.Serializable;

public class StationInfo implements Serializable {

    //站名
    private String name;
    //本道车站预计到达时间
    private String arrive_time;
    //本道车站预计离开时间
    private String depart_time;
    //停靠时间
    private String stop_time;
    /**
     * The only field with no counterpart in StationBean; it stays null until setThreeLetterCode is
     * called.
     */
    private String threeLetterCode;

    public String getArrive_time() {
        return arrive_time;
    }

    public String getDepart_time() {
        return depart_time;
    }

    public String getName() {
        return name;
    }

    public String getStop_time() {
        return stop_time;
    }

    public String getThreeLetterCode() {
        return threeLetterCode;
    }

    public void setArrive_time(String arrive_time) {
        this.arrive_time = arrive_time;
    }

    public void setDepart_time(String depart_time) {
        this.depart_time = depart_time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStop_time(String stop_time) {
        this.stop_time = stop_time;
    }

    public void setThreeLetterCode(String threeLetterCode) {
        this.threeLetterCode = threeLetterCode;
    }

    @Override
    public String toString() {
        // Every value is single-quoted, so an unset field shows as 'null' and an empty one as ''.
        return "StationInfo{" +
                "name='" + name + '\'' +
                ", arrive_time='" + arrive_time + '\'' +
                ", depart_time='" + depart_time + '\'' +
                ", stop_time='" + stop_time + '\'' +
                ", threeLetterCode='" + threeLetterCode + '\'' +
                '}';
    }
}
