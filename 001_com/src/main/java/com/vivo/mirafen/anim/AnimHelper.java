/*
 * Declares a final class that has no members and no behaviour of its own.
 */
package com.vivo.mirafen.anim;

public final class AnimHelper {
}
