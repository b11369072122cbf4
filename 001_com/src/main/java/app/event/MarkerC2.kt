/*
 * Declares a stateless class whose only content is its type.
 */
package app.event

class MarkerC2
