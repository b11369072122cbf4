package com.vivo.hiboard.basemodules.message;

/** Posted on the event bus when the recommended card lists change; receivers reload them. */
public class JoviRecommendDataChangeEvent {
}
