/*
 * Declares an empty final manager class with no members at all.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.manager;

public final class AppRecommendManager {
}
