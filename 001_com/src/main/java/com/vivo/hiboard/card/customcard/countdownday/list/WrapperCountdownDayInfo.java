/*
 * Wraps a CountdownDayInfo so that a list row can carry an edit-mode selection flag. The
 * overridden getters and setters forward to the wrapped object, so a change made through the
 * wrapper changes the original. getInfo hands back that original object.
 */
package com.vivo.hiboard.card.customcard.countdownday.list;

import com.vivo.hiboard.card.customcard.countdownday.CountdownDayInfo;

public class WrapperCountdownDayInfo extends CountdownDayInfo {
    /**
     * 是否在编辑时被选中
     */
    private boolean selected = false;

    private CountdownDayInfo info;

    /**
     * Package-private, so only code in this package builds wrappers. info must not be null, since
     * every forwarding method dereferences it.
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
    public void setNextTime(long nextTime) {
        info.setNextTime(nextTime);
    }

    @Override
    public int getDayDiff() {
        return info.getDayDiff();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns the wrapped object itself, which the list screen passes to the detail screen.
     */
    public CountdownDayInfo getInfo() {
        return info;
    }
}
