/*
 * Holds the display data of a sport card on top of BaseHbCardInfo. This includes a card state,
 * hint and button text, and a step count set against a step target. Distance and calorie values
 * are each kept as text with their own label text and unit.
 */
package com.vivo.mirafen.model.dynamic.bean;

import com.vivo.mirafen.model.config.BaseHbCardInfo;

public class SportCardInfo extends BaseHbCardInfo {
    public int cardState;
    public String hint;
    public String btnDesc;
    public int step;
    public String stepDesc;
    public int stepTarget;
    public String distanceDesc;
    public String distance;
    public String distanceUnit;
    public String calorieDesc;
    public String calorie;
    public String calorieUnit;

    @Override
    public String toString() {
        // Prints the twelve fields declared in this class for logging. It does not call
        // super.toString, so fields inherited from BaseHbCardInfo are not included.
        return "SportCardInfo{" +
                "cardState=" + cardState +
                ", hint='" + hint + '\'' +
                ", btnDesc='" + btnDesc + '\'' +
                ", step=" + step +
                ", stepDesc='" + stepDesc + '\'' +
                ", stepTarget=" + stepTarget +
                ", distanceDesc='" + distanceDesc + '\'' +
                ", distance=" + distance +
                ", distanceUnit='" + distanceUnit + '\'' +
                ", calorieDesc='" + calorieDesc + '\'' +
                ", calorie=" + calorie +
                ", calorieUnit='" + calorieUnit + '\'' +
                '}';
    }
}
