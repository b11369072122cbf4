package listener;

import com.quadedor.vv.search.model.HotRankTabConfigBean;
import com.quadedor.vv.search.net.output.SearchHotWordInfo;
import com.quadedor.vv.search.net.output.SearchTopEventListOutput;

import java.util.List;

/**
 * Answer of the search page's start-up request: hot words (and the media page link), the hot
 * list tabs and the first hot list; or no data; or a failure.
 */
public interface ClickGuard {
    void onSuccess(List<SearchHotWordInfo> data, String weMediaH5Url, List<HotRankTabConfigBean> tabConfigList,
                   SearchTopEventListOutput hotEvent);

    void onNoData();

    void onFail();
}
