package com.vivo.hiboard.basemodules.message;

/**
 * Posted when the card cache has been read (or found empty); the board hides its progress bar.
 */
public class CardsUpdateEvent {
}
