package com.vivo.mirafen.basemodules.message;

/**
 * Tells pressed cards that the touch was released, so their press animation returns.
 */
public class ClickUpMessage {
}
