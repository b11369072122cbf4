package util;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.ErrorPage;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.export.R;

/**
 * Art of the video side's blank pages.
 */
public class BlankAnimResources {

    /** Art of the first kind of blank page (no data) in demo mode. */
    public static int getPrimaryAnimRes() {
        return R.drawable.vv_base_origin_no_data_light;
    }

    /** Art of the other blank pages in demo mode. */
    public static int getSecondaryAnimRes() {
        return R.drawable.kxk_os_blank_view_default_icon_os6;
    }

    /** Icon of the network error page. */
    public static int getErrorIcon() {
        return R.drawable.kxk_os_blank_view_default_icon_os6;
    }

    /** The blank (network error / no data) page of a video page. */
    public static ErrorPage create(Context context) {
        return new CommonVNetErrorPageView(context);
    }
}
