/*
 * Runs on the main thread: it logs, then sets the task's ImageView to a bitmap decoded from a
 * fixed drawable resource, as the fallback when no icon was found.
 */
package com.vivo.mirafen.basemodules.util;

import android.graphics.BitmapFactory;

import app.log.AppLog;

class DefaultIconSetter implements Runnable {
    final ImageLoadTask task;

    DefaultIconSetter(ImageLoadTask imageLoadTask) {
        this.task = imageLoadTask;
    }

    @Override
    public void run() {
        AppLog.debugLegacy("MiraFen.ImageLoader", "setCardsIcon run: load default icon");
        ImageLoadTask imageLoadTask = this.task;
        imageLoadTask.view.setImageBitmap(BitmapFactory.decodeResource(imageLoadTask.context.getResources(), 2131232193));
    }
}
