/*
 * Plugs the scene subsystem into the SDK router. It creates SceneFrame instances and initialises
 * or releases the shared SceneServiceManager using the global SDK context.
 */
package com.vivo.aisdk.scenesys;

import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.router.IFrame;
import com.vivo.aisdk.router.IRouter;
import com.vivo.aisdk.scenesys.service.SceneServiceManager;
import com.vivo.aisdk.support.LogUtils;

/**
 * @Description: scene router
 */
public class SceneRouter implements IRouter {

    @Override
    public IFrame createFrame() {
        // Each call returns a new frame, but all frames use the same SceneServiceManager
        // singleton.
        return new SceneFrame();
    }

    @Override
    public void initFrame() {
        LogUtils.i("init scene version = 1.5.0.0");
        SceneServiceManager.getInstance().init(SdkGlobalHolder.getInstance().getContext());
    }

    @Override
    public void releaseFrame() {
        // Release acts on that shared singleton, so it affects every frame created here.
        SceneServiceManager.getInstance().release();
    }
}
