package itemdelegate;

import android.content.Context;

import delegate.SearchVideoCardDelegate;
import provider.ContextProvider;
import zd.ExposeListener;

/**
 * The card (view type 6) of a video search result of search video type 6: cover and title.
 */
public class TextBannerDelegate extends SearchVideoCardDelegate {

    public static final int VIEW_TYPE = 6;

    public TextBannerDelegate(Context context, ContextProvider contextProvider, String pageName, String uuid,
            ExposeListener exposeListener) {
        super(VIEW_TYPE, context);
    }
}
