/*
 * Renders the video row of the combined search results. isForViewType claims only non-null beans
 * whose viewType equals VIEW_TYPE (14). bind writes the online video's title into the horizontal
 * video layout. The constructor keeps the context, provider, scene name, video proxy and the two
 * listeners it is given.
 */
package delegate;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import ae.HorizontalItemListener;
import ae.RecommendedWordListener;
import com.quadedor.vv.search.player.SearchVideoProxy;
import provider.ContextProvider;

/** The video row (view type 14) of the combined search results in the scene scene: the video's title. */
public class ClickGuard implements ExtraViewDelegate<UgcSearchResultBean> {

    /** View type of the row in the combined search results (see UgcSearchMultiAdapter). */
    public static final int VIEW_TYPE = 14;

    private final Context context;
    private final ContextProvider contextProvider;
    private final String scene;
    private final SearchVideoProxy videoProxy;
    private final HorizontalItemListener horizontalItemListener;
    private final RecommendedWordListener recommendedWordListener;

    public ClickGuard(Context context, ContextProvider contextProvider, String scene, SearchVideoProxy videoProxy,
            HorizontalItemListener horizontalItemListener, RecommendedWordListener recommendedWordListener) {
        this.context = context;
        this.contextProvider = contextProvider;
        this.scene = scene;
        this.videoProxy = videoProxy;
        this.horizontalItemListener = horizontalItemListener;
        this.recommendedWordListener = recommendedWordListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_horizontal_video_item;
    }

    @Override
    public boolean isForViewType(UgcSearchResultBean item, int position) {
        // Checking viewType lets this delegate share the UgcSearchResultBean class with the other
        // result rows without claiming their items.
        return item != null && item.viewType == VIEW_TYPE;
    }

    @Override
    public void bind(BaseViewHolder holder, UgcSearchResultBean item, int position) {
        TextView titleView = holder.getView(R.id.search_horizontal_title);
        // A bean with no onlineVideo sets null text, which clears a title left in a recycled
        // holder instead of showing it again.
        titleView.setText(item.onlineVideo != null ? item.onlineVideo.getTitle() : null);
    }
}
