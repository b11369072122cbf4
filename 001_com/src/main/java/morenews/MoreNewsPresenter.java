/*
 * Presenter for the more-news screen; on construction it registers itself with its fragment.
 */
package morenews;

import android.content.Context;

import com.vivo.mirafen.card.staticcard.customcard.news.morenews.MoreNewsFragment;

public class MoreNewsPresenter implements MoreNewsContract{

    private Context mContext;
    private MoreNewsFragment mFragment;

    public MoreNewsPresenter(Context context, MoreNewsFragment fragment) {
        mContext = context;
        mFragment = fragment;
        // The fragment holds this presenter as its loader from construction onward.
        mFragment.setLoader(this);
    }

}
