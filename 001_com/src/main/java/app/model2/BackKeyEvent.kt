/*
 * Empty marker class with no state; only its type carries meaning.
 */
package app.model2

class BackKeyEvent
