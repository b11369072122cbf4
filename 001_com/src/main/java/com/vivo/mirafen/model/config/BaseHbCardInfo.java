/*
 * Serializable base for card data, holding five display strings for titles and button labels that
 * CollectInfo, DigitalWellbeingInfo and DrinkWaterCardInfo inherit. The fields are public and are
 * also reachable through plain getters and setters; all are null until set.
 */
package com.vivo.mirafen.model.config;

import java.io.Serializable;

public class BaseHbCardInfo implements Serializable {
    /**
     * A fixed value, so Java serialization does not compute one from this class's shape.
     * Subclasses that declare none still get a computed one.
     */
    private static final long serialVersionUID = 1;
    public String bigTitleMid;
    public String bottomBtn1;
    public String btn1;
    public String smallTitleMid;
    public String smallTitleRight;

    public String getBigTitleMid() {
        return this.bigTitleMid;
    }

    public String getBottomBtn1() {
        return this.bottomBtn1;
    }

    public String getBtn1() {
        return this.btn1;
    }

    public String getSmallTitleMid() {
        return this.smallTitleMid;
    }

    public String getSmallTitleRight() {
        return this.smallTitleRight;
    }

    public void setBigTitleMid(String bigTitleMid) {
        this.bigTitleMid = bigTitleMid;
    }

    public void setBottomBtn1(String bottomBtn1) {
        this.bottomBtn1 = bottomBtn1;
    }

    public void setBtn1(String btn1) {
        this.btn1 = btn1;
    }

    public void setSmallTitleMid(String smallTitleMid) {
        this.smallTitleMid = smallTitleMid;
    }

    public void setSmallTitleRight(String smallTitleRight) {
        this.smallTitleRight = smallTitleRight;
    }
}
