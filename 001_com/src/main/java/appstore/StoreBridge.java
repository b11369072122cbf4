/*
 * Adds no methods of its own to the connection contract it extends.
 */
package appstore;

public interface StoreBridge extends StoreConnection {
}
