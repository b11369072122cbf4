/*
 * Supplies BaseErrorPageView with a popup-style error layout and returns its retry view. Looking
 * up that view also applies the FontManager typeface to the message text and the button text.
 */
package com.quadedor.vv.online.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.ui.view.net.BaseErrorPageView;
import com.quadedor.vv.export.R;

import font.FontManager;

public class CommonPopupViewErrorPageView extends BaseErrorPageView {

   public CommonPopupViewErrorPageView(Context context) {
      super(context);
   }

   public CommonPopupViewErrorPageView(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
   }

   public CommonPopupViewErrorPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   @Override
   public int getLayoutId() {
      return R.layout.kxk_sdk_common_popupview_error_page;
   }

   /**
    * Assumes the layout from getLayoutId contains TextViews with ids err_msg and err_btn. If
    * either is absent, findViewById returns null and the setTypeface call fails. The typeface is
    * set each time the retry view is requested, not once at inflation.
    */
   @Override
   public View getRetryButton() {
      ((TextView) findViewById(R.id.err_msg)).setTypeface(FontManager.getTypeface());
      TextView retryButton = (TextView) findViewById(R.id.err_btn);
      retryButton.setTypeface(FontManager.getTypeface());
      return retryButton;
   }
}
