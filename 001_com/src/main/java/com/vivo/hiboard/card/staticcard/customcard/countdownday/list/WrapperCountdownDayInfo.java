/*
 * Wraps a CountdownDayInfo for the list screen. Each overridden getter and setter forwards to the
 * wrapped object, and the wrapper adds a checked flag that records whether the row is selected in
 * edit mode. The list activity reads the id through it when deleting and hands getInfo() to the
 * detail screen.
 */
package com.vivo.hiboard.card.staticcard.customcard.countdownday.list;

import com.vivo.hiboard.card.staticcard.customcard.countdownday.CountdownDayInfo;

public class WrapperCountdownDayInfo extends CountdownDayInfo {

    private CountdownDayInfo info;
    /**
     * Starts unchecked; the list activity sets it on select-all, on row taps and on mode changes.
     */
    private boolean checked = false;

    /**
     * The reference is kept as given, so setters called on the wrapper change the same object that
     * getInfo returns.
     */
    WrapperCountdownDayInfo(CountdownDayInfo info) {
        this.info = info;
    }

    @Override
    public String getId() {
        return info.getId();
    }

    @Override
    public String getName() {
        return info.getName();
    }

    @Override
    public void setName(String name) {
        info.setName(name);
    }

    @Override
    public String getType() {
        return info.getType();
    }

    @Override
    public void setType(String type) {
        info.setType(type);
    }

    @Override
    public String getCalendarType() {
        return info.getCalendarType();
    }

    @Override
    public void setCalendarType(String calendarType) {
        info.setCalendarType(calendarType);
    }

    @Override
    public int getRepeatMode() {
        return info.getRepeatMode();
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        info.setRepeatMode(repeatMode);
    }

    @Override
    public long getNextTime() {
        return info.getNextTime();
    }

    @Override
    public void setNextTime(long time) {
        info.setNextTime(time);
    }

    @Override
    public int getDayDiff() {
        return info.getDayDiff();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public CountdownDayInfo getInfo() {
        return info;
    }
}
