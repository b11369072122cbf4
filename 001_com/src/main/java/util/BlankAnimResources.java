package util;

import com.quadedor.vv.export.R;

/**
 * Art of the video side's blank pages.
 */
public class BlankAnimResources {

    /** Icon of the network error page. */
    public static int getErrorIcon() {
        return R.drawable.kxk_os_blank_view_default_icon_os6;
    }
}
