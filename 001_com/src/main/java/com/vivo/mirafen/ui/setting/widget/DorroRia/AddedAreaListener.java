package com.vivo.mirafen.ui.setting.widget.DorroRia;

import android.view.View;

import com.vivo.mirafen.model.config.DorroRiaInfo;

/**
 * Told by the added area when an icon from the to-add area is dropped into it, and when an
 * icon that left its place comes back, so the icons after that place move up.
 */
public interface AddedAreaListener {
    void onDropAdd(DorroRiaInfo info, View view);

    void onPositionsChanged(int index);
}
