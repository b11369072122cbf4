/*
 * Abstract base type that MorningNewsItem.setStyle accepts as a style.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.morningnews

abstract class MorningNewsStyle {
}
