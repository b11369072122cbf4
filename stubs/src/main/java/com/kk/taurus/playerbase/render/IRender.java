// Stand-in for PlayerBase (com.kk.taurus.playerbase 3.x as modified by the app maker; not served by any registry):
// the view a player draws into.
package com.kk.taurus.playerbase.render;

import android.view.View;

public interface IRender {
    void updateAspectRatio(AspectRatio aspectRatio);

    void updateVideoSize(int videoWidth, int videoHeight);

    View getRenderView();

    void release();

    boolean isReleased();
}
