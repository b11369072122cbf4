// Stand-in for com.vivo.fastrenderengine.canvasrender.RenderNodeBuilder of the vivo fast render engine (absent off-device): builds a framework android.graphics.RenderNode under the given name.
package com.vivo.fastrenderengine.canvasrender;

import android.graphics.RenderNode;

public final class RenderNodeBuilder {
    private RenderNodeBuilder() {}

    /** Returns a new RenderNode; callers keep it as Object and cast it on hardware canvases. */
    public static Object build(String name) {
        return new RenderNode(name);
    }
}
