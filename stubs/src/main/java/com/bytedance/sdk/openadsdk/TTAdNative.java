// Stand-in for the Pangle / CSJ ads SDK (com.bytedance.sdk.openadsdk; not served by any registry): the loader of ads (the absent SDK loads none).
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {
}
