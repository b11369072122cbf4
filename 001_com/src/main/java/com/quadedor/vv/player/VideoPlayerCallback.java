package com.quadedor.vv.player;

import android.content.Context;
import android.view.View;

/** What the host app does for the player: keeps the no-network dialog flag, shows the mobile-data dialog. */
public interface VideoPlayerCallback {
    boolean isHasShowNetDialog();

    void setHasShowNetDialog(boolean hasShowNetDialog);

    void showWifiByMobileDialog(Context context, View view);
}
