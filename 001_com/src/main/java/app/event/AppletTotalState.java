/*
 * Stores one integer total given at construction in a package-private field.
 */
package app.event;

public class AppletTotalState {
    int total;

    public AppletTotalState(int total) {
        this.total = total;
    }
}
