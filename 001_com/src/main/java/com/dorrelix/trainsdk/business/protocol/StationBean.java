/*
 * Holds one intermediate stop: its name and its arrival, departure and stop times, all as strings.
 */
package com.dorrelix.trainsdk.business.protocol;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 中转站点信息
 */
@Keep
public class StationBean implements Serializable {
    public String name;
    public String arrive_time;
    public String depart_time;
    public String stop_time;
}
