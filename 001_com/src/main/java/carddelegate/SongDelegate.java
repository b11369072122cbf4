package carddelegate;

import android.content.Context;

import delegate.SearchVideoCardDelegate;
import provider.ContextProvider;
import zd.ExposeListener;

/**
 * The app download ad card (view type 101) placed into the video search results by the ad
 * controller: the ad video's cover and title.
 */
public class SongDelegate extends SearchVideoCardDelegate {

    public static final int VIEW_TYPE = 101;

    public SongDelegate(Context context, ContextProvider contextProvider, int style, ExposeListener exposeListener) {
        super(VIEW_TYPE, context);
    }
}
