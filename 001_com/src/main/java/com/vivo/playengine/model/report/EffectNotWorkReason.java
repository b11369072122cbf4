/*
 * Integer codes for why an effect is not applied, with 0 meaning it is open; the values do not
 * follow declaration order, so match them by constant.
 */
package com.vivo.playengine.model.report;

public interface EffectNotWorkReason {
    int EFFECT_IS_OPEN = 0;
    int EFFECT_NOT_WORK_DISALBE_BY_ALG = 1;
    int EFFECT_NOT_WORK_DISALBE_BY_CLIENT = 2;
    int EFFECT_NOT_WORK_DISALBE_BY_SERVER = 4;
    int EFFECT_NOT_WORK_NO_AVAIBLE_WH = 3;
    int EFFECT_NOT_WORK_LOW_API = 5;
    int EFFECT_NOT_WORK_RESOLUTION = 6;
    int EFFECT_NOT_WORK_NO_AVAIBLE_SURFACE = 7;
    int EFFECT_NOT_WORK_RUNNING_SLOW = 8;
}
