package com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils;

/**
 * Holds no members; the shared helpers and the icon cache are in CydaViaUtils2.
 */
public final class CydaViaUtils {
}
