package com.vivo.hiboard.basemodules.message;

/** Posted on the event bus when a finger lifts from (or cancels a touch on) the card list. */
public class ClickUpEvent {
}
