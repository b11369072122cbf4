/*
 * Marker interface that adds nothing to BaseMarker; two other markers extend it.
 */
package app.markers

interface Marker : BaseMarker {
}
