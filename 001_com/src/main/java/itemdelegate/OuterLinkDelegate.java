package itemdelegate;

import android.content.Context;

import delegate.SearchVideoCardDelegate;
import provider.ContextProvider;
import zd.ExposeListener;

/** The plain video card (view type 9) of the video search results: cover and title. */
public class OuterLinkDelegate extends SearchVideoCardDelegate {

    public static final int VIEW_TYPE = 9;

    public OuterLinkDelegate(Context context, ContextProvider contextProvider, String pageName, String uuid,
            ExposeListener exposeListener) {
        super(VIEW_TYPE, context);
    }
}
