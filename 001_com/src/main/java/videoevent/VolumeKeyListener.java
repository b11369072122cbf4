package videoevent;

/** A video's collect state changed (bus event): the video, where it came from, the kind and the new state. */
public class VolumeKeyListener {
    public String videoId;
    public int source;
    public int type;
    public int collectState;
}
