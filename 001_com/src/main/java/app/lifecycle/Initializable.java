/*
 * Declares a single init method that takes no arguments and returns nothing, for implementers to
 * provide.
 */
package app.lifecycle;

public interface Initializable {
    void init();
}
