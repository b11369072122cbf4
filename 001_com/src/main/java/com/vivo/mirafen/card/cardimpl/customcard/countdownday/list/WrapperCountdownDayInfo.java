/*
 * Wraps a CountdownDayInfo so each list row can carry a selected flag. The overridden getters and
 * setters forward to the wrapped instance, so a change made through the wrapper changes that
 * instance. getInfo hands the wrapped instance back to callers that need the plain record, such as
 * the detail screen launch.
 */
package com.vivo.mirafen.card.cardimpl.customcard.countdownday.list;

import com.vivo.mirafen.card.cardimpl.customcard.countdownday.CountdownDayInfo;

public class WrapperCountdownDayInfo extends CountdownDayInfo {
    private CountdownDayInfo info;
    /**
     * Starts false; list selection, select-all, cancel and edit-mode changes set or clear it.
     */
    private boolean selected = false;

    WrapperCountdownDayInfo(CountdownDayInfo info) {
        this.info = info;
    }

    @Override
    public String getCalendarType() {
        return info.getCalendarType();
    }

    @Override
    public int getDayDiff() {
        return info.getDayDiff();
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
    public long getNextTime() {
        return info.getNextTime();
    }

    @Override
    public int getRepeatMode() {
        return info.getRepeatMode();
    }

    @Override
    public String getType() {
        return info.getType();
    }

    @Override
    public void setCalendarType(String calendarType) {
        info.setCalendarType(calendarType);
    }

    @Override
    public void setName(String name) {
        info.setName(name);
    }

    @Override
    public void setNextTime(long nextTime) {
        info.setNextTime(nextTime);
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        info.setRepeatMode(repeatMode);
    }

    @Override
    public void setType(String type) {
        info.setType(type);
    }

    public CountdownDayInfo getInfo() {
        return info;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
