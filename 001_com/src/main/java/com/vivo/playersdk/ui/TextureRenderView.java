/*
 * A TextureView used as the video surface by VivoPlayerView. It logs when it is detached from the
 * window, holds a screen-switch flag that VivoPlayerView sets, and can call a no-argument method
 * declared on View, looked up by name through reflection.
 */
package com.vivo.playersdk.ui;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

import com.vivo.playersdk.common.LogEx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TextureRenderView extends TextureView {

    /**
     * VivoPlayerView.beginSwitchScreen sets this to true after it swaps the texture listener, and
     * nothing in this class resets it.
     */
    private boolean needChangeScreen = false;
    public TextureRenderView(Context context) {
        super(context);
    }


    public void setNeedChangeScreen(boolean needChangeScreen) {
        this.needChangeScreen = needChangeScreen;
    }

    @Override
    protected void onDetachedFromWindow() {
        LogEx.i("TextureRenderView", "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    // Invokes a hidden no-argument method of View on this view via reflection.
    private void invokeViewMethod(String methodName) {
        try {
            // getDeclaredMethod searches only View's own declarations, so a method inherited from
            // a superclass is not found. The resulting NoSuchMethodException is logged and not
            // rethrown.
            Method method = View.class.getDeclaredMethod(methodName);
            method.setAccessible(true);
            method.invoke(this);
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
            LogEx.e("TextureRenderView", "IllegalAccessException", e);
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
            LogEx.e("TextureRenderView", "IllegalAccessException", e);
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
            LogEx.e("TextureRenderView", "IllegalAccessException", e);
        }
    }
}
