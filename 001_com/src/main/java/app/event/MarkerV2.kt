/*
 * Declares an empty, stateless class distinguished only by its type.
 */
package app.event

class MarkerV2
