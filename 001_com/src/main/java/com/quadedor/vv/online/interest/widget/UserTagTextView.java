/*
 * Text view for user tags that adds only the two standard view constructors to its
 * transparent-text base; the four constants are tag codes 0 to 3, and nothing in this class reads
 * them.
 */
package com.quadedor.vv.online.interest.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quadedor.vv.baselibrary.ui.view.TransparentTextTextView;

public class UserTagTextView extends TransparentTextTextView {
  public static final int RECENT_INTEREST = 2;
  public static final int RECENT_UPDATE = 3;
  public static final int UNKOWN_INTEREST = 0;
  public static final int YOUR_INTEREST = 1;

  public UserTagTextView(Context context) {
    super(context);
  }

  public UserTagTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

}
