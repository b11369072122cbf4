package playstate;

/** The kind of content the user is on now (1: a note page), read by the play reports. */
public class PlayTypeRecorder {

    private static final PlayTypeRecorder INSTANCE = new PlayTypeRecorder();

    private volatile int playType;

    public static PlayTypeRecorder getInstance() {
        return INSTANCE;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }
}
