// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry): how a list ad's dislike panel shows and closes its view.
package com.vivo.adsdk.ads.unified.list.interf;

public interface DisLikeInterface {
    void showDislikeView();

    void closeDislikeView();
}
