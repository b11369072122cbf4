/*
 * Declares an empty class distinguished from the others only by its type.
 */
package app.event

class MarkerL3
