/*
 * A FrameLayout subclass that adds no behaviour of its own. Each shorter constructor passes null
 * attributes or zero style values to the next, so every path reaches the four-argument super
 * constructor.
 */
package com.quadedor.vv.online.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class KxkImgSetContainerFrameLayout extends FrameLayout {
   public KxkImgSetContainerFrameLayout(Context context) {
      this(context, null);
   }

   public KxkImgSetContainerFrameLayout(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public KxkImgSetContainerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      this(context, attrs, defStyleAttr, 0);
   }

   /**
    * The four-argument FrameLayout constructor exists only from Android API level 21.
    */
   public KxkImgSetContainerFrameLayout(
         Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
   }
}
