package com.vivo.hiboard.basemodules.event;

/** Posted on the event bus once the user's news preferences were saved. */
public class NewsPrefChangeEvent {
}
