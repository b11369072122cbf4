package com.vivo.hiboard.basemodules.message;

/** Posted on the event bus when the system card corner radius changes; cards re-read it. */
public class SystemCardRadiusEvent {
}
