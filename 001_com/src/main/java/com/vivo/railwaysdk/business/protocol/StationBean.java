/*
 * Serializable holder for one stop: its name, arrival, departure and stop time, all as public
 * strings.
 */
package com.vivo.railwaysdk.business.protocol;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class StationBean implements Serializable {
    //站名
    public String name;
    //本道车站预计到达时间
    public String arrive_time;
    //本道车站预计离开时间
    public String depart_time;
    //停靠时间
    public String stop_time;
}
