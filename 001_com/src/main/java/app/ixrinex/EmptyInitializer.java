/*
 * Provides an init entry point whose body does no work at all.
 */
package app.ixrinex;

public final class EmptyInitializer {

    public static void init() {
        // Do nothing.
    }
}
