/*
 * Declares a class with an empty body and no state, known only by type.
 */
package app.event

class MarkerJ1{
}
