/*
 * Declares a stateless class whose instances carry no data.
 */
package app.event

class MarkerL2
