/*
 * Declares a class holding no data; only its type distinguishes it.
 */
package app.event

class MarkerP0
