/*
 * Builds the concern icon background, tinted through a DrawableRequest that calls its fill color
 * setter with a theme color, then posts the result to IconApplyTask on the main executor, because
 * Android views may only be changed on the main thread.
 */
package com.quadedor.vv.online.interest.widget;

import skin.ColorUtils2;
import skin.DrawableRequest;

import android.graphics.drawable.Drawable;

import com.quadedor.vv.export.R;

import com.quadedor.news.base.utils.ThreadUtils2;

/**
 * 异步加载icon
 */
class IconLoadTask implements Runnable {
  final CommonInterestView view;

  IconLoadTask(CommonInterestView view) {
    this.view = view;
  }

  @Override
  public void run() {
    Drawable icon = ColorUtils2
        .getTintedDrawable(R.drawable.kxk_concern_icon_bg,
            new DrawableRequest(DrawableRequest.themeColor(1), new String[]{"setFillColor"}));
    ThreadUtils2.getMainExecutor().execute(new IconApplyTask(this, icon));
  }
}
