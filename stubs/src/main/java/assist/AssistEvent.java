// Stand-in for PlayerBase (com.kk.taurus.playerbase 3.x as modified by the app maker; not served by any registry):
// the tree's name for PlayerBase's assist.AssistPlay, the player that an AssistEventHandler drives on the request
// events of the covers (pause, resume, seek, stop, reset, retry, replay).
package assist;

public interface AssistEvent {
    void pause();

    void resume();

    void seekTo(int msc);

    void stop();

    void reset();

    /** Plays the current data source again from {@code msc}. */
    void rePlay(int msc);

    int getCurrentPosition();

    /** True while the player holds a prepared source (prepared, started, paused or completed). */
    boolean isInPlaybackState();
}
