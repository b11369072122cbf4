/*
 * Declares an empty class, identifiable only by its type.
 */
package app.event

class MarkerO0
