/*
 * A compound view that shows a bar of up to six function items, three in a left group and three in
 * a right group, each with an animated Lottie view or a static icon plus an optional text label.
 * initLeftItems and initRightItems fill the slots from parallel resource arrays through setItems
 * and setItemByIndex, and every slot starts hidden until it receives a resource. The click-binding
 * methods then read each slot's current Lottie visibility to decide whether a click plays the
 * animation or only forwards to the caller's listener, so items must be filled before listeners
 * are bound. Per-slot state (reverse flags, integer flags, Lottie listeners) lives in parallel
 * fields addressed by index 0..2 from the public API, while right slots map to 3..5 internally.
 */
package com.vivo.video.vp.middlefun;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.video.vp.base.R;

import ui.common.ThrottledClickListener;
import ui.common.ViewClickHelper;

/**
 * Every item is kept in three numbered fields per group instead of an array, so each public method
 * switches on the index to pick the matching field.
 */
public class VpMiddleFunctionView extends RelativeLayout {

  private static final String TAG = "VpMiddleFunctionView";

  /**
   * Inflated content; the layout is inflated without attaching and then added once as this view's
   * only child.
   */
  private RelativeLayout mRoot;

  /**
   * Containers for the two item groups, exposed through getLeftView and getRightView.
   */
  private RelativeLayout mLeftLayout;
  private RelativeLayout mRightLayout;

  /**
   * Item containers; setItemByIndex makes one VISIBLE only when it receives a Lottie or icon
   * resource, so unused slots stay GONE.
   */
  private RelativeLayout mLeftItem1;
  private RelativeLayout mLeftItem2;
  private RelativeLayout mLeftItem3;

  private RelativeLayout mRightItem1;
  private RelativeLayout mRightItem2;
  private RelativeLayout mRightItem3;

  /**
   * Animated variant of each item; its visibility at listener-binding time decides which click
   * behaviour the item gets.
   */
  private LottieAnimationView mLeftItemLottie1;
  private LottieAnimationView mLeftItemLottie2;
  private LottieAnimationView mLeftItemLottie3;

  private LottieAnimationView mRightItemLottie1;
  private LottieAnimationView mRightItemLottie2;
  private LottieAnimationView mRightItemLottie3;

  /**
   * Static icon variant; INVISIBLE when a Lottie is shown and VISIBLE when only an icon resource
   * is set.
   */
  private ImageView mLeftItemIcon1;
  private ImageView mLeftItemIcon2;
  private ImageView mLeftItemIcon3;

  private ImageView mRightItemIcon1;
  private ImageView mRightItemIcon2;
  private ImageView mRightItemIcon3;

  /**
   * When true, the matching Lottie is played with speed -1 on click, so it runs from its last
   * frame back to its first.
   */
  private boolean mLeftItemLottieReverse1;
  private boolean mLeftItemLottieReverse2;
  private boolean mLeftItemLottieReverse3;

  private boolean mRightItemLottieReverse1;
  private boolean mRightItemLottieReverse2;
  private boolean mRightItemLottieReverse3;

  /**
   * Label views, shown only after a non-empty description is passed to setItemByIndex.
   */
  private TextView mLeftItemDes1;
  private TextView mLeftItemDes2;
  private TextView mLeftItemDes3;

  private TextView mRightItemDes1;
  private TextView mRightItemDes2;
  private TextView mRightItemDes3;

  /**
   * Caller-defined tags stored per item; the view itself never reads them, only stores and returns
   * them.
   */
  private Integer mLeftItemFlag1;
  private Integer mLeftItemFlag2;
  private Integer mLeftItemFlag3;

  private Integer mRightItemFlag1;
  private Integer mRightItemFlag2;
  private Integer mRightItemFlag3;

  /**
   * Per-item listeners registered by setLeftItemLottieListener and setRightItemLottieListener and
   * checked in the animator callbacks.
   */
  private ItemLottieListener mLeftLottieListener1;
  private ItemLottieListener mLeftLottieListener2;
  private ItemLottieListener mLeftLottieListener3;

  private ItemLottieListener mRightLottieListener1;
  private ItemLottieListener mRightLottieListener2;
  private ItemLottieListener mRightLottieListener3;

  /**
   * All three constructors end in initView, so the child views exist whichever inflation path the
   * framework uses.
   */
  public VpMiddleFunctionView(Context context) {
    super(context);
    initView(context);
  }

  public VpMiddleFunctionView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public VpMiddleFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    // Passing false for attachToRoot returns the inflated layout itself as a RelativeLayout, which
    // is why the cast holds; it is attached later by addView.
    mRoot = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_vp_middle_fun_layout, this, false);

    mLeftLayout = mRoot.findViewById(R.id.vp_middle_fun_left_layout);
    mRightLayout = mRoot.findViewById(R.id.vp_middle_fun_right_layout);

    mLeftItem1 = mRoot.findViewById(R.id.vp_middle_fun_left_item1);
    mLeftItem2 = mRoot.findViewById(R.id.vp_middle_fun_left_item2);
    mLeftItem3 = mRoot.findViewById(R.id.vp_middle_fun_left_item3);

    mRightItem1 = mRoot.findViewById(R.id.vp_middle_fun_right_item1);
    mRightItem2 = mRoot.findViewById(R.id.vp_middle_fun_right_item2);
    mRightItem3 = mRoot.findViewById(R.id.vp_middle_fun_right_item3);

    // Every container, icon, Lottie and label starts GONE; setItemByIndex later reveals only the
    // pieces a slot actually uses.
    mLeftItem1.setVisibility(View.GONE);
    mLeftItem2.setVisibility(View.GONE);
    mLeftItem3.setVisibility(View.GONE);

    mRightItem1.setVisibility(View.GONE);
    mRightItem2.setVisibility(View.GONE);
    mRightItem3.setVisibility(View.GONE);

    mLeftItemIcon1 = mRoot.findViewById(R.id.vp_middle_fun_left_item1_icon);
    mLeftItemIcon2 = mRoot.findViewById(R.id.vp_middle_fun_left_item2_icon);
    mLeftItemIcon3 = mRoot.findViewById(R.id.vp_middle_fun_left_item3_icon);

    mRightItemIcon1 = mRoot.findViewById(R.id.vp_middle_fun_right_item1_icon);
    mRightItemIcon2 = mRoot.findViewById(R.id.vp_middle_fun_right_item2_icon);
    mRightItemIcon3 = mRoot.findViewById(R.id.vp_middle_fun_right_item3_icon);

    mLeftItemIcon1.setVisibility(View.GONE);
    mLeftItemIcon2.setVisibility(View.GONE);
    mLeftItemIcon3.setVisibility(View.GONE);

    mRightItemIcon1.setVisibility(View.GONE);
    mRightItemIcon2.setVisibility(View.GONE);
    mRightItemIcon3.setVisibility(View.GONE);

    mLeftItemLottie1 = mRoot.findViewById(R.id.vp_middle_fun_left_item1_lottie);
    mLeftItemLottie2 = mRoot.findViewById(R.id.vp_middle_fun_left_item2_lottie);
    mLeftItemLottie3 = mRoot.findViewById(R.id.vp_middle_fun_left_item3_lottie);

    mRightItemLottie1 = mRoot.findViewById(R.id.vp_middle_fun_right_item1_lottie);
    mRightItemLottie2 = mRoot.findViewById(R.id.vp_middle_fun_right_item2_lottie);
    mRightItemLottie3 = mRoot.findViewById(R.id.vp_middle_fun_right_item3_lottie);

    mLeftItemLottie1.setVisibility(View.GONE);
    mLeftItemLottie2.setVisibility(View.GONE);
    mLeftItemLottie3.setVisibility(View.GONE);

    mRightItemLottie1.setVisibility(View.GONE);
    mRightItemLottie2.setVisibility(View.GONE);
    mRightItemLottie3.setVisibility(View.GONE);

    mLeftItemDes1 = mRoot.findViewById(R.id.vp_middle_fun_left_item1_desc);
    mLeftItemDes2 = mRoot.findViewById(R.id.vp_middle_fun_left_item2_desc);
    mLeftItemDes3 = mRoot.findViewById(R.id.vp_middle_fun_left_item3_desc);

    mRightItemDes1 = mRoot.findViewById(R.id.vp_middle_fun_right_item1_desc);
    mRightItemDes2 = mRoot.findViewById(R.id.vp_middle_fun_right_item2_desc);
    mRightItemDes3 = mRoot.findViewById(R.id.vp_middle_fun_right_item3_desc);

    mLeftItemDes1.setVisibility(View.GONE);
    mLeftItemDes2.setVisibility(View.GONE);
    mLeftItemDes3.setVisibility(View.GONE);

    mRightItemDes1.setVisibility(View.GONE);
    mRightItemDes2.setVisibility(View.GONE);
    mRightItemDes3.setVisibility(View.GONE);

    // Adding the root last means all lookups above work on the detached tree before it enters this
    // view's hierarchy.
    addView(mRoot);
  }

  /**
   * Fills one slot by its internal index, 0..2 for left and 3..5 for right, choosing Lottie over
   * icon when both are given. The container is made visible, and the description is applied
   * independently when it is non-empty.
   */
  private void setItemByIndex(int index, String lottieRes, Integer imgRes, String des) {
    // Indices outside 0..5 are ignored silently, so a bad index leaves the slot hidden.
    if (index < 0 || index > 5) {
      return;
    }
    // A slot with neither resource is skipped entirely, including its description, so it stays
    // GONE; imgRes is an Integer, so only its null check can ever match here.
    if ((lottieRes == null || lottieRes.equals("")) && (imgRes == null || imgRes.equals(""))) {
      return;
    }
    // A non-empty Lottie path takes precedence: for lottieRes "a.json" and imgRes 7 on index 0,
    // only the Lottie is shown and the icon resource is never applied.
    if (lottieRes != null && !lottieRes.equals("")) {
      switch (index) {
        case 0:
          mLeftItem1.setVisibility(View.VISIBLE);
          // The icon is set INVISIBLE rather than GONE, so it keeps its space in the layout beside
          // the Lottie.
          mLeftItemIcon1.setVisibility(View.INVISIBLE);
          mLeftItemLottie1.setVisibility(View.VISIBLE);
          mLeftItemLottie1.setAnimation(lottieRes);
          break;
        case 1:
          mLeftItem2.setVisibility(View.VISIBLE);
          mLeftItemIcon2.setVisibility(View.INVISIBLE);
          mLeftItemLottie2.setVisibility(View.VISIBLE);
          mLeftItemLottie2.setAnimation(lottieRes);
          break;
        case 2:
          mLeftItem3.setVisibility(View.VISIBLE);
          mLeftItemIcon3.setVisibility(View.INVISIBLE);
          mLeftItemLottie3.setVisibility(View.VISIBLE);
          mLeftItemLottie3.setAnimation(lottieRes);
          break;
        case 3:
          mRightItem1.setVisibility(View.VISIBLE);
          mRightItemIcon1.setVisibility(View.INVISIBLE);
          mRightItemLottie1.setVisibility(View.VISIBLE);
          mRightItemLottie1.setAnimation(lottieRes);
          break;
        case 4:
          mRightItem2.setVisibility(View.VISIBLE);
          mRightItemIcon2.setVisibility(View.INVISIBLE);
          mRightItemLottie2.setVisibility(View.VISIBLE);
          mRightItemLottie2.setAnimation(lottieRes);
          break;
        case 5:
          mRightItem3.setVisibility(View.VISIBLE);
          mRightItemIcon3.setVisibility(View.INVISIBLE);
          mRightItemLottie3.setVisibility(View.VISIBLE);
          mRightItemLottie3.setAnimation(lottieRes);
          break;
      }
    } else {
      // Icon-only branch: imgRes is non-null here because the earlier check returned when both
      // resources were missing.
      switch (index) {
        case 0:
          mLeftItem1.setVisibility(View.VISIBLE);
          mLeftItemIcon1.setVisibility(View.VISIBLE);
          mLeftItemIcon1.setImageResource(imgRes);
          // Hiding the Lottie here matters because the click binders test its visibility to choose
          // the animated click path.
          mLeftItemLottie1.setVisibility(View.GONE);
          break;
        case 1:
          mLeftItem2.setVisibility(View.VISIBLE);
          mLeftItemIcon2.setVisibility(View.VISIBLE);
          mLeftItemIcon2.setImageResource(imgRes);
          mLeftItemLottie2.setVisibility(View.GONE);
          break;
        case 2:
          mLeftItem3.setVisibility(View.VISIBLE);
          mLeftItemIcon3.setVisibility(View.VISIBLE);
          mLeftItemIcon3.setImageResource(imgRes);
          mLeftItemLottie3.setVisibility(View.GONE);
          break;
        case 3:
          mRightItem1.setVisibility(View.VISIBLE);
          mRightItemIcon1.setVisibility(View.VISIBLE);
          mRightItemIcon1.setImageResource(imgRes);
          mRightItemLottie1.setVisibility(View.GONE);
          break;
        case 4:
          mRightItem2.setVisibility(View.VISIBLE);
          mRightItemIcon2.setVisibility(View.VISIBLE);
          mRightItemIcon2.setImageResource(imgRes);
          mRightItemLottie2.setVisibility(View.GONE);
          break;
        case 5:
          mRightItem3.setVisibility(View.VISIBLE);
          mRightItemIcon3.setVisibility(View.VISIBLE);
          mRightItemIcon3.setImageResource(imgRes);
          mRightItemLottie3.setVisibility(View.GONE);
          break;
      }
    }

    // A null or empty description leaves the label as it was, hidden on first fill or showing an
    // earlier text on a refill.
    if (des != null && !des.equals("")) {
      switch (index) {
        case 0:
          mLeftItemDes1.setVisibility(View.VISIBLE);
          mLeftItemDes1.setText(des);
          break;
        case 1:
          mLeftItemDes2.setVisibility(View.VISIBLE);
          mLeftItemDes2.setText(des);
          break;
        case 2:
          mLeftItemDes3.setVisibility(View.VISIBLE);
          mLeftItemDes3.setText(des);
          break;
        case 3:
          mRightItemDes1.setVisibility(View.VISIBLE);
          mRightItemDes1.setText(des);
          break;
        case 4:
          mRightItemDes2.setVisibility(View.VISIBLE);
          mRightItemDes2.setText(des);
          break;
        case 5:
          mRightItemDes3.setVisibility(View.VISIBLE);
          mRightItemDes3.setText(des);
          break;
      }
    }

  }

  /**
   * Maps parallel arrays onto one group: element i of each array fills slot i, with right slots
   * offset by 3. The number of slots filled is the longer of the Lottie and icon arrays after each
   * array is cut to three elements.
   */
  private void setItems(boolean isLeft, String[] lottie, Integer[] img, String[] des) {
    // At least one of the resource arrays must be non-empty; descriptions alone never fill a slot.
    if ((lottie == null || lottie.length == 0)
        && (img == null || img.length == 0)) {
      Log.e(TAG, "need at least one res");
      return;
    }

    // Extra elements beyond three are dropped with a warning, since each group has only three
    // slots; cutOutOfBounds returns a three-element copy because these branches only run when the
    // length exceeds 3.
    if (lottie != null && lottie.length > 3) {
      Log.w(TAG, "lottieRes index out of bounds");
      lottie = cutOutOfBounds(lottie, 3);
    }
    if (img != null && img.length > 3) {
      Log.w(TAG, "iconRes index out of bounds");
      img = cutOutOfBounds(img, 3);
    }
    if (des != null && des.length > 3) {
      Log.w(TAG, "desc index out of bounds");
      des = cutOutOfBounds(des, 3);
    }
    // Example: lottie length 1 and img length 2 give count 2; slot 0 gets lottie[0] (Lottie wins),
    // slot 1 gets img[1] with a null Lottie, so it shows the icon.
    final int lottieLength = lottie == null ? 0 : lottie.length;
    final int imageLength = img == null ? 0 : img.length;
    final int count = lottieLength > imageLength ? lottieLength : imageLength;
    for (int i = 0; i < count; ++i) {
      String lRes = null;
      Integer iRes = null;
      String desTemp = null;
      // Shorter arrays yield null for missing positions, and setItemByIndex falls back to the icon
      // when the Lottie entry is null or empty.
      if (lottie != null && i < lottieLength) {
        lRes = lottie[i];
      }
      if (img != null && i < imageLength) {
        iRes = img[i];
      }
      if (des != null && i < des.length) {
        desTemp = des[i];
      }
      // Left items use indices 0..2 directly; right items are shifted to 3..5 to reach the
      // right-hand fields in setItemByIndex.
      if (isLeft) {
        setItemByIndex(i, lRes, iRes, desTemp);
      } else {
        setItemByIndex(3 + i, lRes, iRes, desTemp);
      }
    }
  }

  /**
   * Call before setOnLeftItemsClickListener, since binding reads which Lottie views these arrays
   * made visible.
   */
  public void initLeftItems(String[] lottieRes, Integer[] iconRes, String[] desc) {
    setItems(true, lottieRes, iconRes, desc);
  }

  /**
   * Same contract as initLeftItems for the right group, with slots 0..2 stored internally as 3..5.
   */
  public void initRightItems(String[] lottieRes, Integer[] iconRes, String[] desc) {
    setItems(false, lottieRes, iconRes, desc);
  }

  /**
   * Returns a new array holding the first size elements. It returns null when the input is null,
   * empty, not longer than size, or when size is below 1, so callers only use it once the length
   * is known to exceed size.
   */
  private String[] cutOutOfBounds(String[] array, int size) {
    String result[] = null;
    if (array == null || array.length == 0 || size < 1 || array.length <= size) {
      return null;
    }
    result = new String[size];
    for (int i = 0; i < size; ++i) {
      result[i] = array[i];
    }
    return result;
  }

  /**
   * Integer twin of the String overload with the same null rules.
   */
  private Integer[] cutOutOfBounds(Integer[] array, int size) {
    Integer result[] = null;
    if (array == null || array.length == 0 || size < 1 || array.length <= size) {
      return null;
    }
    result = new Integer[size];
    for (int i = 0; i < size; ++i) {
      result[i] = array[i];
    }
    return result;
  }

  /**
   * Accepts only 0, 1 and 2, the left-group positions used by the public API.
   */
  private boolean checkLeftIndex(int index) {
    boolean result = true;
    if (index < 0 || index > 2) {
      result = false;
    }
    return result;
  }

  // Right items are addressed internally by indices 3..5.
  private boolean checkRightIndex(int index) {
    boolean result = true;
    if (index < 3 || index > 5) {
      result = false;
    }
    return result;
  }

  /**
   * Changes label text only; it does not change visibility, so a label never revealed by
   * setItemByIndex stays GONE.
   */
  public void updateLeftItemDescByIndex(int index, String desc) {
    if (!checkLeftIndex(index)) {
      return;
    }
    // Null or empty text is ignored, so this cannot be used to clear a label.
    if (desc == null || desc.isEmpty()) {
      return;
    }

    switch (index) {
      case 0:
        mLeftItemDes1.setText(desc);
        break;
      case 1:
        mLeftItemDes2.setText(desc);
        break;
      case 2:
        mLeftItemDes3.setText(desc);
        break;
    }
  }

  /**
   * Swaps the animation source of an existing left Lottie without touching visibility or the bound
   * click behaviour.
   */
  public void updateLeftItemLottieByIndex(int index, String lottie) {
    if (!checkLeftIndex(index)) {
      return;
    }
    if (lottie == null || lottie.isEmpty()) {
      return;
    }

    switch (index) {
      case 0:
        mLeftItemLottie1.setAnimation(lottie);
        break;
      case 1:
        mLeftItemLottie2.setAnimation(lottie);
        break;
      case 2:
        mLeftItemLottie3.setAnimation(lottie);
        break;
    }
  }

  /**
   * Replaces a left icon drawable; a null resource is ignored and visibility is left unchanged.
   */
  public void updateLeftItemIconByIndex(int index, Integer icon) {
    if (!checkLeftIndex(index)) {
      return;
    }
    if (icon == null) {
      return;
    }

    switch (index) {
      case 0:
        mLeftItemIcon1.setImageResource(icon);
        break;
      case 1:
        mLeftItemIcon2.setImageResource(icon);
        break;
      case 2:
        mLeftItemIcon3.setImageResource(icon);
        break;
    }
  }

  /**
   * Public right indices are 0..2; adding 3 maps them onto the internal 3..5 range, so index 1
   * becomes 4 and selects the second right label.
   */
  public void updateRightItemDescByIndex(int index, String desc) {
    if (!checkRightIndex(index + 3)) {
      return;
    }
    if (desc == null || desc.isEmpty()) {
      return;
    }

    switch (index + 3) {
      case 3:
        mRightItemDes1.setText(desc);
        break;
      case 4:
        mRightItemDes2.setText(desc);
        break;
      case 5:
        mRightItemDes3.setText(desc);
        break;
    }
  }

  /**
   * Right-group counterpart of updateLeftItemLottieByIndex, using the same +3 mapping.
   */
  public void updateRightItemLottieByIndex(int index, String lottie) {
    if (!checkRightIndex(index + 3)) {
      return;
    }
    if (lottie == null || lottie.isEmpty()) {
      return;
    }

    switch (index + 3) {
      case 3:
        mRightItemLottie1.setAnimation(lottie);
        break;
      case 4:
        mRightItemLottie2.setAnimation(lottie);
        break;
      case 5:
        mRightItemLottie3.setAnimation(lottie);
        break;
    }
  }

  /**
   * Right-group counterpart of updateLeftItemIconByIndex; index 2 maps to 5, the third right icon.
   */
  public void updateRightItemIconByIndex(int index, Integer icon) {
    if (!checkRightIndex(index + 3)) {
      return;
    }
    if (icon == null) {
      return;
    }

    switch (index + 3) {
      case 3:
        mRightItemIcon1.setImageResource(icon);
        break;
      case 4:
        mRightItemIcon2.setImageResource(icon);
        break;
      case 5:
        mRightItemIcon3.setImageResource(icon);
        break;
    }
  }

  /**
   * Stores the play direction read at the next click, so it can be changed after listeners are
   * bound.
   */
  public void setRightItemLottieReverseByIndex(int index,
      boolean reverse) {
    if (!checkRightIndex(index + 3)) {
      return;
    }
    switch (index + 3) {
      case 3:
        mRightItemLottieReverse1 = reverse;
        break;
      case 4:
        mRightItemLottieReverse2 = reverse;
        break;
      case 5:
        mRightItemLottieReverse3 = reverse;
        break;
    }
  }

  /**
   * Left-group direction flag, taking effect on the next click of that item.
   */
  public void setLeftItemLottieReverseByIndex(int index,
      boolean reverse) {
    if (!checkLeftIndex(index)) {
      return;
    }
    switch (index) {
      case 0:
        mLeftItemLottieReverse1 = reverse;
        break;
      case 1:
        mLeftItemLottieReverse2 = reverse;
        break;
      case 2:
        mLeftItemLottieReverse3 = reverse;
        break;
    }
  }

  /**
   * A null flag is ignored, so once set, a flag cannot be reset to null through this method.
   */
  public void setLeftItemFlagByIndex(int index, Integer flag) {
    boolean isValid = checkLeftIndex(index);
    if (!isValid) {
      return;
    }

    if (flag == null) {
      return;
    }

    switch (index) {
      case 0:
        mLeftItemFlag1 = flag;
        break;
      case 1:
        mLeftItemFlag2 = flag;
        break;
      case 2:
        mLeftItemFlag3 = flag;
        break;
    }
  }

  /**
   * Stores a right-group flag after mapping index 0..2 to 3..5; out-of-range indices and null are
   * ignored.
   */
  public void setRightItemFlagByIndex(int index, Integer flag) {
    boolean isValid = checkRightIndex(index + 3);
    if (!isValid) {
      return;
    }

    if (flag == null) {
      return;
    }

    switch (index + 3) {
      case 3:
        mRightItemFlag1 = flag;
        break;
      case 4:
        mRightItemFlag2 = flag;
        break;
      case 5:
        mRightItemFlag3 = flag;
        break;
    }
  }


  /**
   * Binds clicks for the three left items, choosing per item at call time: if its Lottie is
   * visible the click plays the animation, otherwise it only forwards to the given listener.
   * Calling it before initLeftItems finds every Lottie GONE and binds the plain path.
   */
  public void setOnLeftItemsClickListener(final ThrottledClickListener item1, final ThrottledClickListener item2, final ThrottledClickListener item3) {
    if (mLeftItemLottie1 != null && mLeftItemLottie1.getVisibility() == View.VISIBLE) {
      mLeftItem1.setOnClickListener(new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
          // Clicks during a running animation are dropped entirely, including the caller's
          // listener, so rapid taps cannot restart or stack the animation.
          if (mLeftItemLottie1.isAnimating()) {
            return;
          }
          // The caller's listener runs before the animation starts; a null listener still lets the
          // animation play.
          if (item1 != null) {
            item1.onThrottledClick(view);
          }

          // The direction is read on every click, so a flag changed after binding applies to the
          // next play.
          if (mLeftItemLottieReverse1) {
            mLeftItemLottie1.setSpeed(-1.0f);
          } else {
            mLeftItemLottie1.setSpeed(1.0f);
          }
          // Listeners are cleared before adding a fresh one, so repeated clicks keep exactly one
          // adapter attached; this also restores callbacks after onDetachedFromWindow cleared
          // them.
          mLeftItemLottie1.removeAllAnimatorListeners();
          mLeftItemLottie1.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
              super.onAnimationStart(animation);
              if (mLeftLottieListener1 != null) {
              }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              if (mLeftLottieListener1 != null) {
              }
            }

          });
          // Playback starts only after speed and listener are set, so the start callback sees the
          // chosen direction.
          mLeftItemLottie1.playAnimation();
        }
      });
    } else {
      // Non-animated items are bound through ViewClickHelper, passing the item container as both
      // arguments.
      ViewClickHelper.bindClick(mLeftItem1, mLeftItem1, new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
          if (item1 != null) {
            item1.onThrottledClick(mLeftItem1);
          }
        }
      });
    }
    if (mLeftItemLottie2 != null && mLeftItemLottie2.getVisibility() == View.VISIBLE) {
      mLeftItem2.setOnClickListener(new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
          if (mLeftItemLottie2.isAnimating()) {
            return;
          }
          if (item2 != null) {
            item2.onThrottledClick(mLeftItem2);
          }
          if (mLeftItemLottieReverse2) {
            mLeftItemLottie2.setSpeed(-1.0f);
          } else {
            mLeftItemLottie2.setSpeed(1.0f);
          }
          mLeftItemLottie2.removeAllAnimatorListeners();
          mLeftItemLottie2.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
              super.onAnimationStart(animation);
              if (mLeftLottieListener2 != null) {
              }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              if (mLeftLottieListener2 != null) {
              }
            }

          });
          mLeftItemLottie2.playAnimation();
        }
      });
    } else {
      ViewClickHelper.bindClick(mLeftItem2, mLeftItem2, new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
          if (item2 != null) {
            item2.onThrottledClick(mLeftItem2);
          }
        }
      });
    }
    if (mLeftItemLottie3 != null && mLeftItemLottie3.getVisibility() == View.VISIBLE) {
      mLeftItem3.setOnClickListener(new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
          if (mLeftItemLottie3.isAnimating()) {
            return;
          }
          if (item3 != null) {
            item3.onThrottledClick(mLeftItem3);
          }
          if (mLeftItemLottieReverse3) {
            mLeftItemLottie3.setSpeed(-1.0f);
          } else {
            mLeftItemLottie3.setSpeed(1.0f);
          }
          mLeftItemLottie3.removeAllAnimatorListeners();
          mLeftItemLottie3.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
              super.onAnimationStart(animation);
              if (mLeftLottieListener3 != null) {
              }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              if (mLeftLottieListener3 != null) {
              }
            }

          });
          mLeftItemLottie3.playAnimation();
        }
      });
    } else {
      ViewClickHelper.bindClick(mLeftItem3, mLeftItem3, new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
          if (item3 != null) {
            item3.onThrottledClick(mLeftItem3);
          }
        }
      });
    }
  }

  /**
   * Right-group twin of setOnLeftItemsClickListener, with the same dependence on Lottie visibility
   * at call time, so call it after initRightItems.
   */
  public void setOnRightItemsClickListener(final ThrottledClickListener item1, final ThrottledClickListener item2, final ThrottledClickListener item3) {
    if (mRightItemLottie1 != null && mRightItemLottie1.getVisibility() == View.VISIBLE) {
      mRightItem1.setOnClickListener(new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
          if (mRightItemLottie1.isAnimating()) {
            return;
          }
          if (item1 != null) {
            item1.onThrottledClick(mRightItem1);
          }
          if (mRightItemLottieReverse1) {
            mRightItemLottie1.setSpeed(-1.0f);
          } else {
            mRightItemLottie1.setSpeed(1.0f);
          }

          mRightItemLottie1.removeAllAnimatorListeners();
          mRightItemLottie1.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
              super.onAnimationStart(animation);
              if (mRightLottieListener1 != null) {
              }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              if (mRightLottieListener1 != null) {
              }
            }
          });

          mRightItemLottie1.playAnimation();
        }
      });
    } else {
      ViewClickHelper.bindClick(mRightItem1, mRightItem1, new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
          if (item1 != null) {
            item1.onThrottledClick(mRightItem1);
          }
        }
      });
    }
    if (mRightItemLottie2 != null && mRightItemLottie2.getVisibility() == View.VISIBLE) {
      mRightItem2.setOnClickListener(new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
          if (mRightItemLottie2.isAnimating()) {
            return;
          }
          if (item2 != null) {
            item2.onThrottledClick(mRightItem2);
          }
          if (mRightItemLottieReverse2) {
            mRightItemLottie2.setSpeed(-1.0f);
          } else {
            mRightItemLottie2.setSpeed(1.0f);
          }

          mRightItemLottie2.removeAllAnimatorListeners();
          mRightItemLottie2.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
              super.onAnimationStart(animation);
              if (mRightLottieListener2 != null) {
              }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              if (mRightLottieListener2 != null) {
              }
            }

          });

          mRightItemLottie2.playAnimation();
        }
      });
    } else {
      ViewClickHelper.bindClick(mRightItem2, mRightItem2, new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
          if (item2 != null) {
            item2.onThrottledClick(mRightItem2);
          }
        }
      });
    }
    if (mRightItemLottie3 != null && mRightItemLottie3.getVisibility() == View.VISIBLE) {
      mRightItem3.setOnClickListener(new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
          if (mRightItemLottie3.isAnimating()) {
            return;
          }
          if (item3 != null) {
            item3.onThrottledClick(mRightItem3);
          }
          if (mRightItemLottieReverse3) {
            mRightItemLottie3.setSpeed(-1.0f);
          } else {
            mRightItemLottie3.setSpeed(1.0f);
          }

          mRightItemLottie3.removeAllAnimatorListeners();
          mRightItemLottie3.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
              super.onAnimationStart(animation);
              if (mRightLottieListener3 != null) {
              }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              if (mRightLottieListener3 != null) {
              }
            }

          });

          mRightItemLottie3.playAnimation();
        }
      });
    } else {
      ViewClickHelper.bindClick(mRightItem3, mRightItem3, new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
          if (item3 != null) {
            item3.onThrottledClick(mRightItem3);
          }
        }
      });
    }
  }

  /**
   * Registers a listener for a left item; a null listener is accepted and clears the slot.
   */
  public void setLeftItemLottieListener(int index, ItemLottieListener listener) {
    if (!checkLeftIndex(index)) {
      return;
    }

    switch (index) {
      case 0:
        mLeftLottieListener1 = listener;
        break;
      case 1:
        mLeftLottieListener2 = listener;
        break;
      case 2:
        mLeftLottieListener3 = listener;
    }
  }

  /**
   * Validates with the +3 mapping but switches on the raw index, so public indices 0..2 select the
   * first to third right listener as in the other right-group setters.
   */
  public void setRightItemLottieListener(int index, ItemLottieListener listener) {
    if (!checkRightIndex(index + 3)) {
      return;
    }

    switch (index) {
      case 0:
        mRightLottieListener1 = listener;
        break;
      case 1:
        mRightLottieListener2 = listener;
        break;
      case 2:
        mRightLottieListener3 = listener;
    }
  }

  /**
   * Exposes a left Lottie so callers can control it directly; returns null for indices outside
   * 0..2.
   */
  public LottieAnimationView getLeftItemLottieByIndex(int index) {
    if (!checkLeftIndex(index)) {
      return null;
    }
    switch (index) {
      case 0:
        return mLeftItemLottie1;
      case 1:
        return mLeftItemLottie2;
      case 2:
        return mLeftItemLottie3;
      default:
        return null;
    }
  }

  /**
   * Returns the right Lottie for public index 0..2, mapped internally to 3..5, or null when out of
   * range.
   */
  public LottieAnimationView getRightItemLottieByIndex(int index) {
    if (!checkRightIndex(index + 3)) {
      return null;
    }
    switch (index + 3) {
      case 3:
        return mRightItemLottie1;
      case 4:
        return mRightItemLottie2;
      case 5:
        return mRightItemLottie3;
      default:
        return null;
    }
  }

  /**
   * Returns the left item container for index 0..2, or null otherwise, whether or not the item is
   * visible.
   */
  public RelativeLayout getLeftItemByIndex(int index) {
    if (!checkLeftIndex(index)) {
      return null;
    }
    switch (index) {
      case 0:
        return mLeftItem1;
      case 1:
        return mLeftItem2;
      case 2:
        return mLeftItem3;
      default:
        return null;
    }
  }

  /**
   * Returns the right container for public index 0..2 via the +3 mapping, or null when out of
   * range.
   */
  public RelativeLayout getRightItemByIndex(int index) {
    if (!checkRightIndex(index + 3)) {
      return null;
    }
    switch (index + 3) {
      case 3:
        return mRightItem1;
      case 4:
        return mRightItem2;
      case 5:
        return mRightItem3;
      default:
        return null;
    }
  }

  /**
   * Returns the stored flag, which is null both for an invalid index and for a slot never given a
   * flag.
   */
  public Integer getLeftItemFlagByIndex(int index) {
    if (!checkLeftIndex(index)) {
      return null;
    }

    switch (index) {
      case 0:
        return mLeftItemFlag1;
      case 1:
        return mLeftItemFlag2;
      case 2:
        return mLeftItemFlag3;
      default:
        return null;
    }
  }

  /**
   * Right-group flag lookup with the same null meanings as getLeftItemFlagByIndex.
   */
  public Integer getRightItemFlagByIndex(int index) {
    if (!checkRightIndex(index + 3)) {
      return null;
    }

    switch (index + 3) {
      case 3:
        return mRightItemFlag1;
      case 4:
        return mRightItemFlag2;
      case 5:
        return mRightItemFlag3;
      default:
        return null;
    }
  }

  /**
   * Removes animator listeners before cancelling, so cancellation does not deliver callbacks from
   * the adapters added on click.
   */
  private void cancelAnimation() {
    if (mLeftItemLottie1 != null) {
      mLeftItemLottie1.removeAllAnimatorListeners();
      mLeftItemLottie1.cancelAnimation();
    }
    if (mLeftItemLottie2 != null) {
      mLeftItemLottie2.removeAllAnimatorListeners();
      mLeftItemLottie2.cancelAnimation();
    }
    if (mLeftItemLottie3 != null) {
      mLeftItemLottie3.removeAllAnimatorListeners();
      mLeftItemLottie3.cancelAnimation();
    }

    if (mRightItemLottie1 != null) {
      mRightItemLottie1.removeAllAnimatorListeners();
      mRightItemLottie1.cancelAnimation();
    }
    if (mRightItemLottie2 != null) {
      mRightItemLottie2.removeAllAnimatorListeners();
      mRightItemLottie2.cancelAnimation();
    }
    if (mRightItemLottie3 != null) {
      mRightItemLottie3.removeAllAnimatorListeners();
      mRightItemLottie3.cancelAnimation();
    }
  }

  /**
   * Stops all six animations when the view leaves the window; the click handlers re-add their
   * adapters on the next click, so items keep working after reattachment.
   */
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    cancelAnimation();
  }

  /**
   * Returns the left group container; it is always non-null after construction because initView
   * runs in every constructor.
   */
  public RelativeLayout getLeftView() {
    return mLeftLayout;
  }

  public RelativeLayout getRightView() {
    return mRightLayout;
  }

  public interface ItemLottieListener {
  }

}
