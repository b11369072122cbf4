/*
 * Blurs one bitmap into another with RenderScript's intrinsic blur, following the BlurAlgorithm
 * cycle of prepare, blur and release. prepare creates the RenderScript context and blur script
 * only on its first successful run, then sets the radius and builds input and output allocations
 * shaped like the buffer bitmap. blur works only after prepare has returned true. If creation
 * fails, a debuggable app gets the exception rethrown; otherwise everything is released and
 * prepare returns false.
 */
package com.vivo.vivoblurview;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RenderScriptBlurAlgorithm implements BlurAlgorithm {

    private RenderScript rs;
    private Allocation overlayInAlloc;
    private ScriptIntrinsicBlur blurScript;
    private Allocation overlayOutAlloc;
    /**
     * Cached debuggable flag shared by all instances of this class; null means it has not been
     * read yet.
     */
    static Boolean debuggable = null;

    /**
     * A null context leaves the cache unset and yields false; once a context is seen, later calls
     * reuse the cached answer.
     */
    static boolean isAppDebuggable(Context context) {
        if (debuggable == null && context != null) {
            debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return debuggable == Boolean.TRUE;
    }

    @Override
    public void blur(Bitmap bitmap, Bitmap outBitmap) {
        // Both bitmaps must match the size and config of the buffer given to prepare, since the
        // allocations were typed from it.
        overlayInAlloc.copyFrom(bitmap);
        blurScript.setInput(overlayInAlloc);
        blurScript.forEach(overlayOutAlloc);
        overlayOutAlloc.copyTo(outBitmap);
    }

    @Override
    public boolean prepare(Context context, Bitmap buffer, float radius) {
        // The context and script outlive individual prepare calls; only the radius and allocations
        // are redone each time.
        if (rs == null) {
            try {
                rs = RenderScript.create(context);
                blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            } catch (RSRuntimeException e) {
                if(isAppDebuggable(context)){
                    throw  e;
                }
                // Clears a half-built state, for example a context created before the script
                // failed, so the next prepare starts from scratch.
                release();
                return false;
            }
        }
        blurScript.setRadius(radius);
        overlayInAlloc = Allocation.createFromBitmap(rs, buffer, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        // The output allocation copies the input's type, so its dimensions and element match and
        // the kernel maps pixel to pixel.
        overlayOutAlloc = Allocation.createTyped(rs, overlayInAlloc.getType());
        return true;
    }

    @Override
    public void release() {
        if (overlayInAlloc != null) {
            overlayInAlloc.destroy();
            overlayInAlloc = null;
        }
        if (overlayOutAlloc != null) {
            overlayOutAlloc.destroy();
            overlayOutAlloc = null;
        }

        if (blurScript != null) {
            blurScript.destroy();
            blurScript = null;
        }

        if (rs != null) {
            rs.destroy();
            rs = null;
        }

    }


}
