/*
 * Play, pause and destroy callbacks that the receiver manager calls on each receiver.
 */
package app.player.receiver;

public interface Lifecycle2 {

    void play();

    void pause();

    void destroy();

}
