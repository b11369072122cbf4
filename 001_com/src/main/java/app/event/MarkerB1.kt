/*
 * Declares an empty, stateless class distinguished from the others only by its type.
 */
package app.event

class MarkerB1
