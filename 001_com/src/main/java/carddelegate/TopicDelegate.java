package carddelegate;

import android.content.Context;

import delegate.SearchVideoCardDelegate;
import provider.ContextProvider;
import zd.ExposeListener;

/**
 * The ad card (view type 100) placed into the video search results by the ad controller: the ad
 * video's cover and title.
 */
public class TopicDelegate extends SearchVideoCardDelegate {

    public static final int VIEW_TYPE = 100;

    public TopicDelegate(Context context, ContextProvider contextProvider, int style, ExposeListener exposeListener) {
        super(VIEW_TYPE, context);
    }
}
