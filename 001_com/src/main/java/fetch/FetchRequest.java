/*
 * Holds the settings for one fetch: the target Files, the time window, the head, range and tail
 * segments, the refresh and max-age options, and a StateDetail. Setters return this so they can be
 * chained. Segments and StateDetail are cloned on the way in and again in clone(), so a request
 * never shares them with a caller or with a copy. The Files reference and the plain fields are
 * shared as they are. Getters that go through files return a fixed fallback when no Files has been
 * set.
 */
package fetch;

import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.cache.Files;
import com.vivo.popcorn.consts.StateDetail;

import java.util.HashMap;
import java.util.Map;

public class FetchRequest {
    private Files files;
    private long startTime;
    /**
     * Stored and copied but never read by the code here apart from getDuration().
     */
    private long duration;//时长
    private Segment rangeSegment, headSegment, tailSegment;
    private boolean forceRefresh = false;
    private Map<String, Object> params;
    private String sourceKey;
    private String tag;
    private StateDetail stateDetail;
    private String appId;
    /**
     * -1 is the default when no max age has been set.
     */
    private long maxAge = -1;
    private String extra;

    public FetchRequest() {
        // Every new request starts with a StateDetail, so getStateDetail() is non-null unless the
        // field is replaced.
        stateDetail = new StateDetail(1000);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public long getMaxAge() {
        return maxAge;
    }

    public String getUri() {
        // Returns an empty string rather than null when no Files is attached.
        return files == null ? "" : files.uri();
    }

    public FetchRequest setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public FetchRequest setRangeSegment(Segment rangeSegment) {
        // A null argument is ignored and any earlier range segment is kept, so this setter cannot
        // clear the field. The head and tail setters work the same way.
        if (rangeSegment != null) {
            this.rangeSegment = rangeSegment.clone();
        }
        return this;
    }

    public FetchRequest setFiles(Files files) {
        this.files = files;
        return this;
    }

    public FetchRequest setStateDetail(StateDetail stateDetail) {
        // A null argument leaves the StateDetail from the constructor or an earlier call in place.
        if(null != stateDetail)
            this.stateDetail = stateDetail.clone();
        return this;
    }

    public FetchRequest setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
        return this;
    }

    public FetchRequest setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public FetchRequest setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
        return this;
    }

    public String getCacheKey() {
        return files != null ? files.cacheKey() : "";
    }

    @Override
    public FetchRequest clone(){
        FetchRequest request = new FetchRequest();
        request.files = files;
        request.forceRefresh = forceRefresh;
        request.maxAge = maxAge;
        request.appId = appId;
        request.tag = tag;
        request.sourceKey = sourceKey;
        request.duration = duration;
        if (headSegment != null) {
            request.headSegment = headSegment.clone();
        }
        if (rangeSegment != null) {
            request.rangeSegment = rangeSegment.clone();
        }
        if (tailSegment != null) {
            request.tailSegment = tailSegment.clone();
        }
        if (stateDetail != null) {
            request.stateDetail = stateDetail.clone();
        }
        request.extra = extra;
        request.startTime = startTime;
        // An empty or null params map leaves the copy's params null, so getParams() on the clone
        // returns null rather than an empty map.
        if(null != params && params.size()>0){
            request.params = new HashMap<>(params);
        }
        return request;
    }

    public FetchRequest setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public FetchRequest setHeadSegment(Segment headSegment) {
        if (headSegment != null) {
            this.headSegment = headSegment.clone();
        }
        return this;
    }

    public FetchRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public FetchRequest setMaxAge(long maxAge) {
        this.maxAge = maxAge;
        return this;
    }

    public FetchRequest setTailSegment(Segment tailSegment) {
        if (tailSegment != null) {
            this.tailSegment = tailSegment.clone();
        }
        return this;
    }

    public FetchRequest setExtra(String extra){
        this.extra = extra;
        return this;
    }

    public boolean isComplete(){
        return files != null && files.complete();
    }

    public FetchRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public Segment getTailSegment() {
        return tailSegment;
    }

    public long getLimitBufferSize(){
        // Falls back to the fixed value 819200 when no Files is attached.
        return files != null ? files.limitBufferSize() : 819200L;
    }

    public String getExtra() {
        return extra;
    }

    public Segment getRangeSegment() {
        return rangeSegment;
    }

    public StateDetail getStateDetail() {
        return stateDetail;
    }

    public long getTotalSize(){
        // -1 means the size is unknown because no Files is attached.
        return files == null ? -1L : files.totalSize();
    }
}
