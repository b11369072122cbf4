/*
 * Declares one private hasShown flag, initialised to false, with no methods.
 */
package app.event;

public class AppletShownState {
    private boolean hasShown = false;
}
