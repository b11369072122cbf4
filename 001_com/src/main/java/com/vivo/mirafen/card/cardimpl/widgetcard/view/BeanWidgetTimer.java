package com.vivo.mirafen.card.cardimpl.widgetcard.view;

import java.util.ArrayList;
import java.util.List;

/**
 * Timers shown on a widget card. An empty list means no timer is running on the card.
 */
public class BeanWidgetTimer {
    private List<Object> timerLists = new ArrayList<>();

    public List<Object> getTimerLists() {
        return timerLists;
    }

    public void setTimerLists(List<Object> timerLists) {
        this.timerLists = timerLists == null ? new ArrayList<>() : timerLists;
    }

    @Override
    public String toString() {
        return "BeanWidgetTimer{timerLists=" + timerLists + "}";
    }
}
