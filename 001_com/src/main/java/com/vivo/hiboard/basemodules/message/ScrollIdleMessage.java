package com.vivo.hiboard.basemodules.message;

/**
 * Posted when the board's card list stops being dragged or flung.
 */
public class ScrollIdleMessage {
}
