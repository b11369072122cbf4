/*
 * Final class that declares no fields or methods, so it has no behaviour.
 */
package com.vivo.mirafen.settings.cpaccountbind;

public final class CpAccountBindUtils {
}
