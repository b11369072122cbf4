// Stand-in for the Pangle / CSJ ads SDK (com.bytedance.sdk.openadsdk; not served by any registry): a bidding ad.
package com.bytedance.sdk.openadsdk;

public interface TTClientBidding {
    void setAdInteractionListener(TTAdInteractionListener listener);
}
