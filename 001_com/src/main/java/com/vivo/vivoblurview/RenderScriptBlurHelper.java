/*
 * Wraps RenderScript's intrinsic Gaussian blur behind the BlurAlgorithm interface. The first
 * prepare creates a RenderScript context and a four-channel blur script and keeps them. Every
 * prepare then applies the radius and makes fresh input and output allocations from the buffer
 * bitmap. blur copies pixels in, runs the kernel and copies the result out. release destroys the
 * allocations, then the script, then the context, nulling each so a later prepare rebuilds them.
 */
package com.vivo.vivoblurview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * The annotation tells lint that the RenderScript calls below are meant for API 17 and later.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class RenderScriptBlurHelper implements BlurAlgorithm {

    private RenderScript rs;
    private Allocation overlayInAlloc, overlayOutAlloc;
    private ScriptIntrinsicBlur blurScript;
    /**
     * Static cache of the app's debuggable flag; null until a non-null context has been checked.
     */
    static Boolean debuggable = null;

    static boolean isAppDebuggable(Context context) {
        if (debuggable == null && context != null) {
            debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return debuggable == Boolean.TRUE;
    }

    @Override
    public void blur(Bitmap inputBitmap, Bitmap outputBitmap) {
        // Depends on a prior successful prepare, since the allocations and script are null
        // otherwise.
        overlayInAlloc.copyFrom(inputBitmap);
        blurScript.setInput(overlayInAlloc);
        blurScript.forEach(overlayOutAlloc);
        overlayOutAlloc.copyTo(outputBitmap);
    }

    @Override
    public boolean prepare(Context context, Bitmap buffer, float radius) {
        if (rs == null) {
            try {
                rs = RenderScript.create(context);
                // U8_4 means four unsigned 8-bit channels per pixel, the layout of an ARGB_8888
                // bitmap.
                blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            } catch (RSRuntimeException e) {
                // Debuggable builds surface the RenderScript failure instead of degrading quietly.
                if (isAppDebuggable(context)) {
                    throw e;
                }
                // Tears down any partially created objects so the next prepare call retries
                // creation.
                release();
                return false;
            }
        }

        blurScript.setRadius(radius);
        overlayInAlloc = Allocation.createFromBitmap(rs, buffer, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        // Typed from the input allocation, so the output has the same width, height and element.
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
