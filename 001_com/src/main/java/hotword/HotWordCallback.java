package hotword;

import com.quadedor.vv.search.net.output.SearchHotWordInfo;

import java.util.List;

/**
 * Answer of the hot words ("everyone is searching") request of the search page.
 */
public interface HotWordCallback {
    /** The words in the server's order, and the word to show as the search box hint. */
    void onSuccess(List<SearchHotWordInfo> data, String darkWord);

    /** Nothing came back (no words, or the request failed). */
    void onNoData();
}
