package com.quadedor.vv.ad.view.sixelements;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.DialogFragment;

import com.quadedor.vv.ad.config.KxkAdConfigManager;
import com.quadedor.vv.ad.model.AdsItem;

/**
 * The "six elements" area of a download ad (developer, version, privacy, permissions...): shown
 * when the ad config turns it on, the ad downloads an app and the card shows its details.
 * The sheets that show those details register while they are shown: a change of screen size
 * class closes them all.
 */
public final class SheetLifecycleHelper {

    private static final List<WeakReference<DialogFragment>> SHOWN_SHEETS = new ArrayList<>();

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

    public static void register(DialogFragment sheet) {
        unregister(sheet);
        SHOWN_SHEETS.add(new WeakReference<>(sheet));
    }

    public static void unregister(DialogFragment sheet) {
        for (int i = SHOWN_SHEETS.size() - 1; i >= 0; i--) {
            DialogFragment shown = SHOWN_SHEETS.get(i).get();
            if (shown == null || shown == sheet) {
                SHOWN_SHEETS.remove(i);
            }
        }
    }

    /** Closes every shown sheet: their layout was made for the old screen size. */
    public static void onScreenSizeChanged() {
        List<WeakReference<DialogFragment>> sheets = new ArrayList<>(SHOWN_SHEETS);
        SHOWN_SHEETS.clear();
        for (WeakReference<DialogFragment> ref : sheets) {
            DialogFragment sheet = ref.get();
            if (sheet != null && sheet.isAdded()) {
                sheet.dismissAllowingStateLoss();
            }
        }
    }
}
