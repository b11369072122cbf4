package route;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quadedor.vv.baselibrary.config.FragmentParam;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Carries the opening parameters of the short-video pages: into the bundle of a page opened by
 * route, and beside a page fragment made in code.
 */
public class RouteManager {

    /** The bundle key the pages read their FragmentParam from. */
    public static final String KEY_EXPORT_PARAM = "vv_small_export_param";

    private static final RouteManager INSTANCE = new RouteManager();

    private final Map<Fragment, FragmentParam> mFragmentParams = new WeakHashMap<>();

    public static RouteManager getInstance() {
        return INSTANCE;
    }

    /** Puts the param into the bundle of the route, unless the bundle already carries one. */
    public void putRouteParams(String url, FragmentParam param, Bundle bundle) {
        if (param == null || bundle == null || bundle.containsKey(KEY_EXPORT_PARAM)) {
            return;
        }
        bundle.putSerializable(KEY_EXPORT_PARAM, param);
    }

    public synchronized void bindFragment(Fragment fragment, FragmentParam param) {
        if (fragment != null && param != null) {
            mFragmentParams.put(fragment, param);
        }
    }

    /** The param a fragment was made with, or null. */
    public synchronized FragmentParam getFragmentParam(Fragment fragment) {
        return fragment == null ? null : mFragmentParams.get(fragment);
    }

    /**
     * Gets the bundle of a page about to be opened by url ready: the param goes into it as in
     * {@link #putRouteParams}. The page itself is opened by the Router.
     */
    public void route(Context context, String url, FragmentParam param, Bundle bundle) {
        putRouteParams(url, param, bundle);
    }
}
