/*
 * Supplies two identifier strings through getOaid and getVaid.
 */
package device.identifier;

public interface IdentifierSupplier {
    String getOaid();

    String getVaid();
}
