/*
 * Declares an empty interface with no members.
 */
package app.index;

public interface FastIndexMarker {}
