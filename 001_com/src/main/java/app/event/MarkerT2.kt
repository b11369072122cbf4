/*
 * Declares a class with no properties or methods; its type alone tells it apart.
 */
package app.event

class MarkerT2
