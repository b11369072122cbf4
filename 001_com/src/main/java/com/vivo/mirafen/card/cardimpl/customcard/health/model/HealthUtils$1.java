/*
 * ArrayList of strings that its constructor fills with three fixed entries in insertion order.
 */
package com.vivo.mirafen.card.cardimpl.customcard.health.model;

import java.util.ArrayList;

class HealthUtils$1 extends ArrayList<String> {
    HealthUtils$1() {
        this.add("PD2002");
        this.add("PD2008");
        this.add("PD2012");
    }
}
