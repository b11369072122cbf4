package com.vivo.aisdk.scenesys.model.base;

/**
 * A time of day as hour (0-23) and minute (0-59); -1 marks a value the service did not give.
 */
public class TimePair {
    private final int hour;
    private final int minute;

    public TimePair(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    @Override
    public String toString() {
        return "TimePair{hour=" + hour + ", minute=" + minute + "}";
    }
}
