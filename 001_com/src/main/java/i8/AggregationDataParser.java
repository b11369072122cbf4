/*
 * Builds the rows that detail pages and episode popups show from an aggregation response. The full
 * parse puts one header row built from the profile fields first, then video rows, then at most one
 * row of similar aggregations. The video rows come from parseVideos, which the popup overload also
 * uses for later pages. There the header is left out, and the caller picks the row type of the
 * similar aggregations.
 */
package i8;

import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.aggregation.bean.AggregationProfileBean;
import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the aggregation detail response into the rows of the detail list: the header (type 0,
 * profile), then one row per video (type 2), then the similar aggregations (type 1).
 */
public class AggregationDataParser {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_SAME_AGGREGATION = 1;
    public static final int TYPE_VIDEO = 2;

    private AggregationDataParser() {
    }

    public static List<AggregationDetailItemBean> parse(AggregationDetailOutput output) {
        List<AggregationDetailItemBean> items = new ArrayList<>();
        // A missing response gives an empty list, not a header-only one.
        if (output == null) {
            return items;
        }
        AggregationProfileBean profile = new AggregationProfileBean();
        profile.mAggregationId = output.mAggregationId;
        profile.mAggregationName = output.mAggregationName;
        profile.mAggregationCover = output.mAggregationCover;
        profile.mUser = output.mUser;
        profile.mDescription = output.mDescription;
        profile.mLatestUpdateNum = output.mLatestUpdateNum;
        profile.mPlayCount = output.mPlayCount;
        profile.mStatus = output.mStatus;
        // The stored flag arrives as a code; only AGGREGATION_STORED counts as stored.
        profile.mIsStore = output.mIsStore == AggregationDetailOutput.AGGREGATION_STORED;
        // The header is always the first row whenever a response exists, even with no videos.
        items.add(new AggregationDetailItemBean(TYPE_HEADER, profile));
        AggregationDetailOutput.AggregationVideosBean videos = output.mAggregationVideos;
        if (videos != null) {
            // The aggregation id is passed on so that videos lacking one are tied to this
            // aggregation.
            items.addAll(parseVideos(videos, output.mAggregationId));
            // The similar aggregations share a single row, added only when the list is non-empty.
            if (videos.mSameAggregations != null && !videos.mSameAggregations.isEmpty()) {
                items.add(new AggregationDetailItemBean(TYPE_SAME_AGGREGATION, videos.mSameAggregations));
            }
        }
        return items;
    }

    /** One video row per video of a page. */
    public static List<AggregationDetailItemBean> parseVideos(AggregationDetailOutput.AggregationVideosBean videos,
                                                              String aggregationId) {
        List<AggregationDetailItemBean> items = new ArrayList<>();
        if (videos == null || videos.mVideos == null) {
            return items;
        }
        // All videos of one page share a single request info, so they carry the same request time.
        VideoRequestInfo info = new VideoRequestInfo();
        info.requestTime = String.valueOf(System.currentTimeMillis());
        for (OnlineVideo video : VideoConverter.convert(videos.mVideos, info)) {
            // An id the server already set is kept; only missing ones are filled.
            if (video.aggregationId == null) {
                video.aggregationId = aggregationId;
            }
            items.add(new AggregationDetailItemBean(TYPE_VIDEO, video));
        }
        return items;
    }

    /**
     * Rows of one page of the episode popups: the video rows (when withVideos) and, when
     * withSameAggregations and the page carries them, one row of similar aggregations of the given
     * row type after them.
     */
    public static List<AggregationDetailItemBean> parse(AggregationDetailOutput.AggregationVideosBean videos,
                                                        boolean withSameAggregations, int sameAggregationType,
                                                        boolean withVideos) {
        List<AggregationDetailItemBean> items = new ArrayList<>();
        if (videos == null) {
            return items;
        }
        if (withVideos) {
            // No aggregation id is passed here, so popup videos keep whatever id the server sent.
            items.addAll(parseVideos(videos, null));
        }
        // Both the flag and a non-empty list are needed; otherwise no similar row is added.
        if (withSameAggregations && videos.mSameAggregations != null && !videos.mSameAggregations.isEmpty()) {
            items.add(new AggregationDetailItemBean(sameAggregationType, videos.mSameAggregations));
        }
        return items;
    }
}
