/*
 * Pairs a card type string with a release flag, both read-only.
 */
package app.event

class CardTypeRelease(val cardType: String, val release: Boolean)
