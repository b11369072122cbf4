/*
 * Wraps a schema and a card id in private mutable properties that nothing outside can read.
 */
package app.event

class CardSchema(private var schema: String, private var cardId: String)
