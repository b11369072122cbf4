/*
 * Holds one slide switch flag, which is false unless set through the one-argument constructor or
 * the setter.
 */
package com.vivo.mirafen.news.config.beans

import androidx.annotation.Keep

@Keep
class TabConfig {

    var slideSwitch: Boolean = false

    constructor(slideSwitch: Boolean) {
        this.slideSwitch = slideSwitch
    }

    constructor()
}
