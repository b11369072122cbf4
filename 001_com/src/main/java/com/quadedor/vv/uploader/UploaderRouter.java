/*
 * Registers the uploader screens with the app's routers: one activity is bound by class name to a
 * route string, and one fragment class is bound to two separate route strings, so either key opens
 * the same fragment.
 */
package com.quadedor.vv.uploader;

import androidx.annotation.Keep;

import com.quadedor.vv.uploader.ugcuploader.activity.UgcUploaderActivity;
import com.quadedor.vv.uploader.ugcuploader.fragment.UgcUploaderFragment;

import router.RouterRegistry;
import router.FragmentRouter;

@Keep
public class UploaderRouter {

    public static void init() {
        RouterRegistry.getInstance().registerActivity("kxksdkvideo://ugc_uploader_activity", UgcUploaderActivity.class.getName());
        FragmentRouter.getInstance().registerFragment("ugcvideo://ugc/upload/upload/fragment", UgcUploaderFragment.class);
        FragmentRouter.getInstance().registerFragment("ugcvideo://upload/upload/fragment", UgcUploaderFragment.class);
    }
}
