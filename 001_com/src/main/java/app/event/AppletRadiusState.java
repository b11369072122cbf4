/*
 * Holds one integer radius, fixed at construction and read through getRadius.
 */
package app.event;

public class AppletRadiusState {
    int radius;

    public AppletRadiusState(int radius) {
        this.radius = radius;
    }

    public int getRadius() {
        return this.radius;
    }
}
