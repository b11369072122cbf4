/*
 * Bundles a card id, an action and a private description; equality is by reference.
 */
package app.event

class CardActionInfo(
    val cardId: String,
    val action: String,
    private val desc: String
)
