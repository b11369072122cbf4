/*
 * Declares an empty final class with no members.
 */
package com.vivo.mirafen.card.cardimpl.customcard.timer;

public final class TimerUtils {

}
