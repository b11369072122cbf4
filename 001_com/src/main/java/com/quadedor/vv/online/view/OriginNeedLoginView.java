/*
 * Inflates a layout into this LinearLayout during construction and then calls initView. Subclasses
 * may override getLayoutId and initView to supply another layout and bind its views.
 */
package com.quadedor.vv.online.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;

public class OriginNeedLoginView extends LinearLayout {

   public OriginNeedLoginView(Context context) {
      this(context, null);
   }

   public OriginNeedLoginView(Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public OriginNeedLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // Both hooks run inside the constructor, before a subclass's own field initializers, so
      // overrides must not rely on subclass fields.
      inflate(context, getLayoutId(), this);
      initView(context);
   }

   protected void initView(Context context) {

   }

   protected int getLayoutId() {
      return R.layout.ugc_layout_small_need_login_view;
   }
}
