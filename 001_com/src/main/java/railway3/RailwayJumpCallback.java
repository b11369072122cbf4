package railway3;

import com.vivo.railwaysdk.common.BusinessType;

/**
 * Called when a railway view asks to jump, with the business type and a string parameter.
 */
public interface RailwayJumpCallback {
    /**
     * 跳转事件回调
     * @param businessType app type
     * @param param string param
     */
    void callbackJump(BusinessType businessType, String param);
}
