/*
 * Loads the small-video tab list one page at a time through one process-wide instance. request
 * builds the list input, sends it to the tab list endpoint as a signed POST, and on success
 * converts the page's videos for the callback. The two cursors and the refresh count are fields
 * shared across requests, so each successful response sets where the next load-more starts.
 */
package datasource;

import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.smallvideo.SmallVideoDataSource;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;

/**
 * Video list of the small-video tab, loaded page by page from the tab's list endpoint; a load-more
 * continues from the cursor of the last page, a refresh starts over.
 */
public class DefaultSmallVideoDataSource extends SmallVideoDataSource {

    static final UrlConfig SMALL_TAB_LIST =
            new UrlConfig("/api/smallVideo/tab/list").usePost().setSign().build();

    private static volatile DefaultSmallVideoDataSource instance;

    private String pcursor;
    private String cursor;
    private int refreshCount;

    public static DefaultSmallVideoDataSource getInstance() {
        if (instance == null) {
            synchronized (DefaultSmallVideoDataSource.class) {
                if (instance == null) {
                    instance = new DefaultSmallVideoDataSource();
                }
            }
        }
        return instance;
    }

    @Override
    protected void request(final int loadType, int from, String pageLink, int pageSize, final RequestCallback callback) {
        final VideoListInput input = new VideoListInput();
        input.pageSize = String.valueOf(pageSize);
        input.requestTime = String.valueOf(System.currentTimeMillis());
        // A load-more sends the cursors saved from the last successful page; any other load type
        // sends no cursors and counts one more refresh.
        if (loadType == LOAD_MORE) {
            input.pcursor = pcursor;
            input.cursor = cursor;
        } else {
            refreshCount++;
        }
        // The refresh count goes out on every request, so a load-more made after two refreshes
        // carries 2.
        input.refreshCount = refreshCount;
        EasyNet.startRequest(SMALL_TAB_LIST, input, new INetCallback<SmallRecommendVideoListOutput>() {
            @Override
            public void onSuccess(NetResponse<SmallRecommendVideoListOutput> response) {
                SmallRecommendVideoListOutput output = response.getData();
                // A response without data is reported as a failure with code -1, and the cursors
                // keep their old values.
                if (output == null) {
                    callback.onFailure(new NetException(-1));
                    return;
                }
                // The cursors are saved from every page, a refresh included, so the next load-more
                // continues from this page.
                pcursor = output.pcursor;
                cursor = String.valueOf(output.cursor);
                VideoRequestInfo info = new VideoRequestInfo();
                info.requestTime = input.requestTime;
                info.realReqId = response.getRealReqId();
                info.serverTraceId = response.getServerTraceId();
                info.requestType = loadType;
                // A load-more's videos are placed after those already listed: with 20 in
                // getVideoList the new page starts at 20, while a refresh starts at 0.
                info.position = loadType == LOAD_MORE ? getVideoList().size() : 0;
                callback.onSuccess(VideoConverter.convert(output.videos, info));
            }

            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);
            }
        });
    }
}
