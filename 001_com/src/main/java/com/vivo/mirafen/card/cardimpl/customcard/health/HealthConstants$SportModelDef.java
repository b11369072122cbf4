/*
 * Integer codes one through five, declared on an annotation type to select a sport model.
 */
package com.vivo.mirafen.card.cardimpl.customcard.health;

public @interface HealthConstants$SportModelDef {
    int LOVE_HEALTH = 1;
    int JOVI_HEALTH = 2;
    int COMPAT_SPORT = 3;
    int LOVE_HEALTH_ONLY = 4;
    int LOVE_HEALTH_INSTALLER = 5;
}
