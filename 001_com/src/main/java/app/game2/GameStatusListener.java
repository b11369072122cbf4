/*
 * Callback receiving each game status change as an integer code.
 */
package app.game2;

public interface GameStatusListener {
    void onStatusChange(int status);
}
