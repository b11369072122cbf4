/*
 * Receives an action on an ad item and its download view, with a URL and optional extras.
 */
package app.ad.download;

import android.os.Bundle;

import app.store.AdItemHolder;
import com.quadedor.news.ad.download.view.AdDownloadView;

public interface AdActionHandler {

    public void onAdAction(AdItemHolder adItemHolder, AdDownloadView adDownloadView, String url, Bundle extras);
}
