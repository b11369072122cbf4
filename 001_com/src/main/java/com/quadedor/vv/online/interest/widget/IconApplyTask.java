/*
 * Runs on the main executor and puts the drawable built by IconLoadTask on the view's animation
 * image, doing nothing when that image view is null.
 */
package com.quadedor.vv.online.interest.widget;

import android.graphics.drawable.Drawable;

class IconApplyTask implements Runnable {
  final IconLoadTask loadTask;
  final Drawable icon;

  IconApplyTask(IconLoadTask loadTask, Drawable icon) {
    this.loadTask = loadTask;
    this.icon = icon;
  }

  @Override
  public void run() {
    if (null != loadTask.view.mAnimationImageView) {
      loadTask.view.mAnimationImageView.setImageDrawable(icon);
    }
  }
}
