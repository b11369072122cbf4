/*
 * Declares two constants naming the kinds of value an update carries.
 */
package com.vivo.hiboard.appletengine.update;

public enum UpdateValueInfo$TYPE {
    TEXT,
    IMAGE,
}
