/*
 * Final class with no members and no behavior as shown.
 */
package com.vivo.mirafen.telephony;

public final class TelephonyStateHelper {
}
