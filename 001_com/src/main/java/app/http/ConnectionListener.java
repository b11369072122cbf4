/*
 * Adds no methods; it only narrows the inherited request callback type.
 */
package app.http;

public interface ConnectionListener extends RequestCallback2 {
}
