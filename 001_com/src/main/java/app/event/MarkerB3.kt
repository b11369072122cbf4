/*
 * Declares an empty class carrying no data beyond its own type.
 */
package app.event

class MarkerB3
