package com.torviria.widget.selection;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.provider.Settings;

import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.OsVersionUtils;

/**
 * Resources and colours of VRadioButton: the drawable set for the compat type, the default
 * colours per ROM version and the accessibility high-text frame colour.
 */
class TrainTimeConverter {
    /** Gap between the radio drawable and the text, in dp. */
    private static final float DRAWABLE_TEXT_PADDING_DP = 8f;
    /** VRadioButton.COMPAT_TO_ROM11: keep the ROM 11 look, without stroke paths. */
    private static final int COMPAT_TO_ROM11 = 20;

    /** The radio drawables; stroke paths are coloured only from ROM 15 on. */
    static DownloadCallback createDrawableRes(Context context, int compatToRom) {
        int[] resIds = {
                R.drawable.torviria_vradiobutton_on_normal_light_13_5,
                R.drawable.torviria_vradiobutton_off_normal_light_13_5,
                R.drawable.torviria_vradiobutton_light_anim_on_13_5,
                R.drawable.torviria_vradiobutton_light_anim_off_13_5
        };
        boolean stroke = compatToRom != COMPAT_TO_ROM11 && OsVersionUtils.getRomVersion() >= 15f;
        // On: filled background with its frame; off: frame only.
        boolean[] on = {true, true, stroke, stroke, stroke};
        boolean[] off = {false, true, false, stroke, stroke};
        return new DownloadCallback(resIds, on, off, on, on, off, off, stroke);
    }

    static boolean supportsStroke(Context context, DownloadCallback drawableRes) {
        return drawableRes != null && drawableRes.isStrokeSupported();
    }

    /** True when the system's high contrast text setting is on. */
    static boolean isAccessibilityHighTextEnabled(Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), "high_text_contrast_enabled", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    static int getBackgroundColorResId(Context context) {
        return R.color.torviria_selection_radio_background_color_rom13_5;
    }

    static int getFrameColorResId(Context context) {
        float rom = OsVersionUtils.getRomVersion();
        if (rom >= 16f) {
            return R.color.torviria_selection_radio_frame_color_rom16_0;
        }
        if (rom >= 15f) {
            return R.color.torviria_selection_radio_frame_color_rom15_0;
        }
        return R.color.torviria_selection_radio_frame_color_rom13_5;
    }

    /** With high contrast text the frame is drawn black, or white in night mode. */
    static int getHighTextFrameColor(Context context) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? Color.WHITE : Color.BLACK;
    }

    static int getTextColorResId(Context context) {
        return R.color.torviria_selection_text_color_rom13_5;
    }

    static int getDrawableTextPadding(Context context) {
        return DensityUtils2.dp2px(context, DRAWABLE_TEXT_PADDING_DP);
    }
}
