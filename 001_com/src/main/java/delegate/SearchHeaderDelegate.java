package delegate;

import android.text.TextUtils;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.search.bean.UgcSearchResultBean;

import helper.SearchReporter;
import stat.MediaStatManager;
import zd.ExposeListener;

/**
 * The header row (view type 12) over results shown for a corrected query: it names the corrected
 * query and the word typed, and reports that the correction was shown.
 */
public class SearchHeaderDelegate implements ExtraViewDelegate<UgcSearchResultBean> {

    /** View type of the header row. */
    public static final int VIEW_TYPE = 12;

    /** The page told of exposed rows. */
    private final ExposeListener exposeListener;
    /** Whether the header sits over the video results (true) or the combined results (false). */
    private final boolean videoPage;

    public SearchHeaderDelegate(ExposeListener exposeListener, boolean videoPage) {
        this.exposeListener = exposeListener;
        this.videoPage = videoPage;
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_result_correct_header;
    }

    @Override
    public boolean isForViewType(UgcSearchResultBean item, int position) {
        return item != null && item.viewType == VIEW_TYPE;
    }

    @Override
    public void bind(BaseViewHolder holder, UgcSearchResultBean item, int position) {
        TextView text = holder.getView(R.id.search_correct_text);
        if (text != null) {
            text.setText(text.getContext().getString(R.string.search_corrected_query,
                    TextUtils.isEmpty(item.correctWords) ? "" : item.correctWords,
                    TextUtils.isEmpty(item.input) ? "" : item.input));
        }
        SearchReporter.reportCorrectShow(MediaStatManager.getInstance().getRequestId(),
                videoPage ? "2" : "1", item.correctWords);
    }
}
