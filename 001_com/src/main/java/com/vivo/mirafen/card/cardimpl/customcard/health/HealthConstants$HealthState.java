/*
 * Integer codes one through nine, declared as constants on an annotation type for health card
 * states.
 */
package com.vivo.mirafen.card.cardimpl.customcard.health;

public @interface HealthConstants$HealthState {
    int NOT_AUTHORIZED = 1;
    int NOT_LOGIN = 2;
    int SPORT_IDLE = 3;
    int SPORT_STARTING = 4;
    int SPORT_PAUSE = 5;
    int JOVI_UNABLE = 6;
    int SPORT_UNABLE = 7;
    int UPGRADE_TIP = 8;
    int NOT_INSTALLED = 9;
}
