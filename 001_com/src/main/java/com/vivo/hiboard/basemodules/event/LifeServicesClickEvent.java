package com.vivo.hiboard.basemodules.event;

import com.vivo.hiboard.card.customcard.lifeservices.LifeServicesInfo;

/** Posted on the event bus when the user opens a life service from the card. */
public class LifeServicesClickEvent {
    public final LifeServicesInfo info;

    public LifeServicesClickEvent(LifeServicesInfo info) {
        this.info = info;
    }
}
