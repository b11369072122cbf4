/*
 * Runs a RenderScript intrinsic blur over bitmaps for the BlurAlgorithm interface. prepare lazily
 * builds the RenderScript context and blur script once, then on each call sets the radius and
 * allocates input and output buffers matching the given bitmap. blur pushes a bitmap through those
 * buffers into the output bitmap. On a creation error, debuggable apps rethrow, and other apps
 * release everything and get false.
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

public class RenderScriptBlurProcessor implements BlurAlgorithm {

    private RenderScript rs;
    private Allocation overlayInAlloc, overlayOutAlloc;
    private ScriptIntrinsicBlur blurScript;
    /**
     * Shared across instances; null marks that the app's flags have not been read.
     */
    static Boolean debuggable = null;

    static boolean isAppDebuggable(Context context) {
        if (debuggable == null && context != null) {
            debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        // The comparison with Boolean.TRUE returns false while the cache is still null.
        return debuggable == Boolean.TRUE;
    }

    @Override
    public void blur(Bitmap inputBitmap, Bitmap outputBitmap) {
        // Copy in, set the input, run the kernel into the output allocation, and copy out; the
        // order is required because the script reads its input during forEach.
        overlayInAlloc.copyFrom(inputBitmap);
        blurScript.setInput(overlayInAlloc);
        blurScript.forEach(overlayOutAlloc);
        overlayOutAlloc.copyTo(outputBitmap);
    }

    @Override
    public boolean prepare(Context context, Bitmap buffer, float radius) {
        // Creation happens once per instance; after release sets rs to null, the next prepare
        // creates it again.
        if (rs == null) {
            try {
                rs = RenderScript.create(context);
                blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            } catch (RSRuntimeException e) {
                if (isAppDebuggable(context)) {
                    throw e;
                }
                release();
                return false;
            }
        }

        // The radius is reapplied on every prepare, so callers can change it without recreating
        // the script.
        blurScript.setRadius(radius);
        overlayInAlloc = Allocation.createFromBitmap(rs, buffer, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        overlayOutAlloc = Allocation.createTyped(rs, overlayInAlloc.getType());
        return true;
    }

    @Override
    public void release() {
        // Allocations are destroyed before the script and the context they were created from.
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
