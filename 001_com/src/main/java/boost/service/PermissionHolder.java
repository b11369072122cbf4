/*
 * Exposes one shared PermissionTable through a static field.
 */
package boost.service;

public abstract class PermissionHolder {
    public static final PermissionTable permissions = new PermissionTable();
}
