package com.quadedor.vv.ad.view.sixelements;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadedor.vv.ad.config.KxkAdConfigManager;
import com.quadedor.vv.ad.model.AdsItem;

/**
 * The "six elements" area of a download ad (developer, version, privacy, permissions...): shown
 * when the ad config turns it on, the ad downloads an app and the card shows its details.
 */
public final class SheetLifecycleHelper {

    private SheetLifecycleHelper() {
    }

    public static boolean isSixElementsEnabled() {
        return KxkAdConfigManager.getInstance().isShowSixElements();
    }

    public static void bindData(Context context, View sixElementsView, AdsItem adsItem, boolean showDetail) {
        if (sixElementsView == null) {
            return;
        }
        boolean show = showDetail && isSixElementsEnabled() && adsItem != null
                && adsItem.isDownloadStyleAd() && adsItem.appInfo != null;
        sixElementsView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Texts of the area turn white on a dark card and black on a light one. */
    public static void setDarkMode(View sixElementsView, boolean darkMode) {
        if (sixElementsView instanceof TextView) {
            ((TextView) sixElementsView).setTextColor(darkMode ? Color.WHITE : Color.BLACK);
        } else if (sixElementsView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) sixElementsView;
            for (int i = 0; i < group.getChildCount(); i++) {
                setDarkMode(group.getChildAt(i), darkMode);
            }
        }
    }
}
