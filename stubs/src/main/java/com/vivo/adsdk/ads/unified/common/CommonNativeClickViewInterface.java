// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry): what the click helper asks of a native ad view
// (its clickable parts, ending card, progress, video and dismiss hook).
package com.vivo.adsdk.ads.unified.common;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.unified.nativead.view.LabelView;
import com.vivo.adsdk.ads.unified.nativead.view.description.PointDescriptionView;

import java.lang.ref.WeakReference;

public interface CommonNativeClickViewInterface {
    WeakReference<IActionDismiss> getActionDismissRef();
    View getLastRootView();
    void setOnPreDrawListener(ViewTreeObserver.OnPreDrawListener listener);
    View getEndingCardView();
    TextView getEndingCardDownloadView();
    PointDescriptionView getDescriptionView();
    TextView getButton();
    LabelView getLabelView();
    View getDownloadView();
    boolean getIsBigDownloadButton();
    boolean isEndingCardView();
    void setProgress(int progress);
    void setSecondaryProgress(int secondaryProgress);
    void setVisibility(int visibility);
    String getVideoUrl();
    int getCurrentPosition();
}
