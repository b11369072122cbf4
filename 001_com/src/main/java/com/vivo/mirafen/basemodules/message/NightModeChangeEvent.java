package com.vivo.mirafen.basemodules.message;

/**
 * Posted on the event bus when the system switches between day and night mode.
 */
public class NightModeChangeEvent {
}
