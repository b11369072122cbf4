/*
 * Declares a stateless class with no members beyond those inherited from Any.
 */
package app.event

class MarkerN2
