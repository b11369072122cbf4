// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry): hears a list ad's dislike request.
package com.vivo.adsdk.ads.unified.list.interf;

import android.view.View;

import com.vivo.adsdk.ads.unified.common.DisLikeBean;

public interface ListNativeAdListener {
    void onDislikeShow(View anchor, DisLikeBean bean, String adJson, DisLikeInterface dislike);
}
