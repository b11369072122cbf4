/*
 * Wraps two requests to the main app module service: asking for the keyguard to be dismissed, and
 * closing the system UI workspace. The service is looked up by the name "mainapp" once, in the
 * constructor, and each request is skipped silently if that lookup returned null. An optional
 * listener is told when a dismiss request is pending.
 */
package com.vivo.jovi.remoteservice.systemuiclient;

import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.hiboard.utils.log.HiLogger;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;

public class RequestDismissApi {

    private IMainAppModuleService mainAppModuleService;
    private RequestDismissListener mRequestDismissListener;

    private static final String TAG = "RequestDismissApi";

    public RequestDismissApi() {
        mainAppModuleService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
    }

    /**
     * @param listener 请求解锁状态监听器
     */

    public RequestDismissApi(RequestDismissListener listener) {
        // Chains to the no-argument constructor, so the service lookup runs before the listener is
        // stored.
        this();
        mRequestDismissListener = listener;
    }

    /**
     * 请求解锁
     */
    public void requestDismissKeyguard() {
        HiLogger.info(TAG, "requestDismissKeyguard");
        try {

            // The listener is told that a dismiss is pending before the request is sent, and is
            // set back to false if anything in this block throws.
            if (null != mRequestDismissListener) {
                mRequestDismissListener.setIsRequestDismiss(true);
            }
            if (mainAppModuleService != null) {
                // Passes false together with the fixed caller tag "plugincard".
                mainAppModuleService.requestDismiss(false, "plugincard");
            }

        } catch (Exception e) {
            if (null != mRequestDismissListener) {
                mRequestDismissListener.setIsRequestDismiss(false);
            }
            HiLogger.error(TAG, "requestDismissKeyguard fail ", e);
        }
    }


    /**
     * 关闭systemui空间
     */
    public void closeSystemUISpace() {
        HiLogger.info(TAG, "closeSystemuiSpace");
        if (mainAppModuleService != null) {
            mainAppModuleService.closeSystemUIWorkspace();
        }
    }

    public interface RequestDismissListener {
        void setIsRequestDismiss(boolean isDismiss);
    }

}
