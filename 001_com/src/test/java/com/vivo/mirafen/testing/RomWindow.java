package com.vivo.mirafen.testing;

import android.view.Window;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWindow;

/**
 * Host part: the vivo ROM's own drawables (resource package 0x03) are not on this host, so a window
 * asked for one keeps its theme background. Tests of screens whose base activity sets such a
 * background use both shadows: {@code @Config(shadows = {RomWindow.class, RomWindow.Phone.class})}.
 */
@Implements(Window.class)
public class RomWindow extends ShadowWindow {
    @RealObject Window window;

    @Implementation
    protected void setBackgroundDrawableResource(int resId) {
        if (resId >>> 24 != 0x03) {
            window.setBackgroundDrawable(window.getContext().getDrawable(resId));
        }
    }

    /** The same for the platform's window class. */
    @Implements(className = "com.android.internal.policy.PhoneWindow")
    public static class Phone extends RomWindow {
    }
}
