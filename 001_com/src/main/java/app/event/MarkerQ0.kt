/*
 * Declares an empty class with no fields, so instances differ only by type.
 */
package app.event

class MarkerQ0
