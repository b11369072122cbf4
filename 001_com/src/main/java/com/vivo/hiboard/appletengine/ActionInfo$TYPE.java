/*
 * Declares three constants naming the kinds an action can take.
 */
package com.vivo.hiboard.appletengine;

public enum ActionInfo$TYPE {
    INVALID,
    CLICK_JUMP,
    CLICK_UPDATE,
}
