package topicdetail;

import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.small.videocontainer.secondary.topic.VideoTopicDetailOutput;

/**
 * Hears the result of a topic detail request (the topic's name, cover and tabs) and which video
 * of the topic's list the detail page is on; pages that need neither leave them empty.
 */
public interface TopicDetailCallback {

    default void onTopicDetailLoaded(VideoTopicDetailOutput output) {
    }

    default void onTopicDetailFailed(int taskType, NetException exception) {
    }

    /** The detail page opened from the list moved to another video (its index and id). */
    default void onCurrentPositionChanged(int currentPos, String videoId) {
    }
}
