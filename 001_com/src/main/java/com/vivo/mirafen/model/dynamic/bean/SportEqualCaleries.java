/*
 * Pairs an int type with a float scale; it is serializable, and both fields are public and set by
 * the constructor.
 */
package com.vivo.mirafen.model.dynamic.bean;

import java.io.Serializable;

public class SportEqualCaleries implements Serializable {
    public int type;
    public float scale;

    public SportEqualCaleries(int type, float scale) {
        this.type = type;
        this.scale = scale;
    }
}
