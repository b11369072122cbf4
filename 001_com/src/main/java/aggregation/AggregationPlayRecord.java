package aggregation;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * A play of a video of an aggregation (a series): which episode of which aggregation played and
 * when, with the aggregation's name and play count.
 */
public class AggregationPlayRecord {
    public String source;
    public String videoId;
    public String aggregationId;
    public String currentNum;
    public int videoType;
    public int type;
    public OnlineVideo video;
    public long time;
    public String aggregationName;
    public long playCount;

    public AggregationPlayRecord(String source, String videoId, String aggregationId, String currentNum,
                                 int videoType, int type) {
        this.source = source;
        this.videoId = videoId;
        this.aggregationId = aggregationId;
        this.currentNum = currentNum;
        this.videoType = videoType;
        this.type = type;
    }
}
