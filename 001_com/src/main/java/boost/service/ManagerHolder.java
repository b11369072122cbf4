/*
 * Holds the DraveRioManager instance, which is created when this class is first accessed through
 * getInstance.
 */
package boost.service;

public abstract class ManagerHolder {
    public static final DraveRioManager instance = new DraveRioManager(null);

    public ManagerHolder() {
    }
}
