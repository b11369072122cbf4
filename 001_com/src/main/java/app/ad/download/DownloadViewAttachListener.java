/*
 * Ties a notify view binder's observer registration to the download button's window attachment: it
 * registers on attach and unregisters on detach.
 */
package app.ad.download;

import com.quadedor.news.ad.download.view.AdNotifyViewBinder;
import com.quadedor.news.ad.download.view.KNAdCommonDownLoadApkView;

import java.lang.ref.WeakReference;

/**
 * 下载按钮生命周期回调
 */
public class DownloadViewAttachListener implements KNAdCommonDownLoadApkView.AttachToWindowListener {

    /**
     * Held weakly so this listener does not keep the binder alive; once the binder is collected,
     * both callbacks do nothing.
     */
    private final WeakReference<AdNotifyViewBinder> mViewRef;

    public DownloadViewAttachListener(AdNotifyViewBinder binder) {
        mViewRef = new WeakReference<>(binder);
    }

    @Override
    public void onAttachedToWindow() {
        AdNotifyViewBinder binder = mViewRef.get();
        if (null != binder) {
            binder.registerObserver();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        AdNotifyViewBinder binder = mViewRef.get();
        if (null != binder) {
            binder.unregisterObserver();
        }
    }
}
