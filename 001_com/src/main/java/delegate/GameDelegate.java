/*
 * Binds the game row, view type 4, of the combined search results. It reuses the hot rank row
 * layout: the rank number and label are hidden, the game card's name goes in the title, and the
 * search word goes in the subtitle. The constructor keeps the context, provider, search callback
 * and the two listeners it is given.
 */
package delegate;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import ae.CommentPopupListener;
import ae.SearchPageCallback;
import provider.ContextProvider;
import zd.ExposeResultListener;

/** The game row (view type 4) of the combined search results: the game card's name under the search word. */
public class GameDelegate implements ExtraViewDelegate<UgcSearchResultBean> {

    /** View type of the row in the combined search results (see UgcSearchMultiAdapter). */
    public static final int VIEW_TYPE = 4;

    private final Context context;
    private final ContextProvider contextProvider;
    private final SearchPageCallback searchCallback;
    private final ExposeResultListener exposeResultListener;
    private final CommentPopupListener commentPopupListener;

    public GameDelegate(Context context, ContextProvider contextProvider, SearchPageCallback searchCallback,
            ExposeResultListener exposeResultListener, CommentPopupListener commentPopupListener) {
        this.context = context;
        this.contextProvider = contextProvider;
        this.searchCallback = searchCallback;
        this.exposeResultListener = exposeResultListener;
        this.commentPopupListener = commentPopupListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_hot_rank_item;
    }

    @Override
    public boolean isForViewType(UgcSearchResultBean item, int position) {
        // Checking viewType lets this delegate share the bean class with the other result rows
        // without claiming their items.
        return item != null && item.viewType == VIEW_TYPE;
    }

    @Override
    public void bind(BaseViewHolder holder, UgcSearchResultBean item, int position) {
        // The borrowed hot rank layout has a rank number and a label that a game row does not use,
        // so both are set to GONE on every bind.
        holder.getView(R.id.rank_num).setVisibility(View.GONE);
        // A missing gameCard gives a null name, which clears the title instead of leaving a
        // recycled row's text.
        String name = item.gameCard != null ? item.gameCard.gameName : null;
        ((TextView) holder.getView(R.id.title)).setText(name);
        ((TextView) holder.getView(R.id.subtitle)).setText(item.searchWord);
        holder.getView(R.id.label).setVisibility(View.GONE);
    }
}
