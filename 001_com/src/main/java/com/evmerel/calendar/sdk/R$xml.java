/*
 * Holds the single XML resource id for the network security configuration.
 */
package com.evmerel.calendar.sdk;

public final class R$xml {
    public static final int network_security_config = 2132017168;

    private R$xml() {
    }
}
