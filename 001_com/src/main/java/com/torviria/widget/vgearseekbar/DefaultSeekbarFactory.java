/*
 * Builds seek bars for callers: either a platform SeekBar styled by ROM version, or a VBaseSeekbar
 * whose class depends on whether ticks are wanted and on whether the caller asks for the new style
 * and the device supports it.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.widget.SeekBar;

import com.torviria.core.utils.CanvasUtils;

/**
 * 创建Seekbar的默认工厂类
 */
public class DefaultSeekbarFactory implements SeekbarFactory {

    public SeekBar createSystemSeekBar(Context context) {
        // The comparison is exact: only a getRomVersion() of 13.5f picks the os2_5 level style,
        // and any other value gets the default level style.
        boolean isCopyOS135 = CanvasUtils.getRomVersion() == 13.5f;
        if (isCopyOS135) {
            return new SeekBar(context, null, 0, com.vivo.widget.theme.R.style.Widget_Vigour_SeekBar_Level_os2_5);
        } else {
            return new SeekBar(context, null, 0, com.vivo.widget.theme.R.style.Widget_Vigour_SeekBar_Level);
        }
    }

    public VBaseSeekbar createSeekbar(Context context, boolean withTick) {
        // Passes newStyle as false, so tick bars made here are always VGearSeekbar.
        return createSeekbarWithStyle(context, withTick, false);
    }

    public VBaseSeekbar createSeekbarWithStyle(Context context, boolean withTick, boolean newStyle) {
        if (withTick) {
            VBaseSeekbar baseSeekBar;
            // Both conditions must hold: a device that supports the new style still gets
            // VGearSeekbar unless newStyle is true.
            boolean isAOSv15 = SeekbarDeviceUtils.supportsNewStyle(context) && newStyle;
            if (isAOSv15) {
                baseSeekBar = new VAbsSeekbarNewStyle(context, null, 0, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
                // Both tick branches set max to 10000; the tickless VProgressSeekbar branch sets
                // no max here.
                baseSeekBar.setMax(10000);
            } else {
                baseSeekBar = new VGearSeekbar(context, null, 0, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
                baseSeekBar.setMax(10000);
            }
            return baseSeekBar;
        } else {
            return new VProgressSeekbar(context, null, 0, R.style.Widget_TorviRia_SeekBar);
        }
    }
}
