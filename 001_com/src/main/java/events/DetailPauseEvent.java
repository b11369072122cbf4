package events;

/**
 * The detail page of the activity with the given hash moved away from a video: the players of
 * other videos pause. sceneType is the scene of the newly shown item.
 */
public class DetailPauseEvent {
    public String videoId;
    public int activityHash;
    public int sceneType;

    public DetailPauseEvent(String videoId, int activityHash) {
        this.videoId = videoId;
        this.activityHash = activityHash;
    }
}
