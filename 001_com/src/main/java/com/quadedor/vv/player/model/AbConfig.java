package com.quadedor.vv.player.model;

/**
 * The play address retry model a control view hands its controller (setRetryUrlModel).
 */
public interface AbConfig extends ExtraInfo {
}
