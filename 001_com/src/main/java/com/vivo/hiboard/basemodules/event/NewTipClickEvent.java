package com.vivo.hiboard.basemodules.event;

/** Posted on the event bus when the user opens the "more services" entry that carries a new tip. */
public class NewTipClickEvent {
}
