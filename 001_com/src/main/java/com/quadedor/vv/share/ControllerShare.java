package com.quadedor.vv.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quadedor.vv.share.base.model.ShareData;

import app.ShareUtils2;
import sharelistener.ShareDataChangeListener;
import utils.ViewUtils2;

/**
 * Share controller types used by the share dialogs.
 */
public class ControllerShare {

    /** Listens to the share view's show state; the dialogs keep it for their host. */
    public interface ShareViewStatusListener {
    }

    private Context mContext;
    private ShareDataChangeListener mShareDataChangeListener;

    public ControllerShare() {
    }

    /** A controller that shares from the page of the context. */
    public ControllerShare(Context context) {
        mContext = context;
    }

    /** Told once a share of the video was started from this controller. */
    public void setShareDataChangeListener(ShareDataChangeListener listener) {
        mShareDataChangeListener = listener;
    }

    /**
     * Opens the share dialog for the data (its share url, else its url; title and description)
     * on the controller's page, as the detail page's share button does, and tells the listener.
     */
    public void share(ShareData shareData) {
        Activity activity = ViewUtils2.getActivity(mContext);
        if (shareData == null || activity == null || activity.isFinishing()) {
            return;
        }
        String url = !TextUtils.isEmpty(shareData.shareUrl) ? shareData.shareUrl : shareData.mUrl;
        ShareUtils2.getInstance().initContext(activity)
                .showShareDialog(activity, url, shareData.mTitle, shareData.mDescription, false);
        if (mShareDataChangeListener != null) {
            mShareDataChangeListener.onShareDataChanged();
        }
    }
}
