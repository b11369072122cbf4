/*
 * A ViewPager whose paging can be switched off and whose drags can be handed to child views. The
 * forbid flag, or the seek-bar dragging state held in AppThemeConfig, makes the pager neither
 * intercept nor handle touches. Otherwise, interception is skipped for two gestures. One is a
 * mostly horizontal rightward drag that the InterceptSlideListener asks to leave alone. The other
 * is a clearly leftward move on the last page. Exceptions of two types thrown during dispatch are
 * logged and swallowed.
 */
package com.quadedor.vv.small.ugcsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.news.base.utils.ResourceUtils;

import theme.AppThemeConfig;

import z9.ViewEventChangedListener;

import l9.Logger;

public class UgcSdkChannelViewPager extends ViewPager {

  /**
   * Previous pointer position, updated only while the last page is current, so each last-page test
   * measures the step since the event before.
   */
  private float mLastX, mLastY;
  private static final int MOVE_LEFT_OFFSET = ResourceUtils.dpToPx(0);

  private boolean mForbidTouch;

  /**
   * Touch-down position, truncated to int, used for the total displacement of the gesture.
   */
  private int startX, startY;

  private boolean mCanScroll = true;

  private InterceptSlideListener mInterceptSlideListener;

  private ViewEventChangedListener mViewEventChangedListener;

  public UgcSdkChannelViewPager(@NonNull Context context) {
    super(context);
  }

  public UgcSdkChannelViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public void setOnViewEventChangedListener(ViewEventChangedListener listener) {

  }

  private boolean userDragSeekBar() {
    return AppThemeConfig.getInstance().isUserDraggingSeekBar();
  }

  @Override
  protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
    // ViewPager asks canScroll whether a child can scroll horizontally before taking a drag;
    // answering false makes it treat the children as not scrollable.
    if (!mCanScroll) {
      return false;
    }
    return super.canScroll(v, checkV, dx, x, y);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    try {
      // An IllegalArgumentException or IndexOutOfBoundsException from the pager's touch code is
      // logged, and the event is reported as unhandled instead of propagating.
      return super.dispatchTouchEvent(ev);
    } catch (IllegalArgumentException | IndexOutOfBoundsException ex) {
      Logger.logException(ex);
    }
    return false;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (mForbidTouch || userDragSeekBar()) {
      return false;
    }
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        startX = (int) ev.getX();
        startY = (int) ev.getY();
        break;
      case MotionEvent.ACTION_MOVE:
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        int endX = (int) (ev.getX() - startX);
        int endY = (int) (ev.getY() - startY);
        // A rightward drag that is more horizontal than vertical, e.g. dx=40, dy=10, is left to
        // the children when the listener asks for it.
        if (Math.abs(endX) > Math.abs(endY) && endX > 0) {
          if (mInterceptSlideListener != null && mInterceptSlideListener.shouldInterceptSlide()) {
            return false;
          }
        }
        // The current index is compared with the adapter count.
        if (getAdapter() != null && getCurrentItem() == getAdapter().getCount() - 1) {
          float x = ev.getX();
          float y = ev.getY();
          float xDiffLast = Math.abs(x - mLastX);
          float yDiffLast = Math.abs(y - mLastY);
          // Example on the last page: mLastX=230 and x=200 give a leftward step of 30; with a
          // vertical step of 10, 30*0.5=15 > 10, so the pager does not intercept and mLastX is
          // left unchanged.
          if (x >= MOVE_LEFT_OFFSET
              && xDiffLast > 0
              && (x - mLastX < 0 && xDiffLast * 0.5 > yDiffLast)) {
            return false;
          }
          mLastX = x;
          mLastY = y;
        }
        break;
      default:
    }
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Returning false in these states keeps the pager from dragging pages on events that reach it
    // directly.
    return !mForbidTouch && !userDragSeekBar() && super.onTouchEvent(ev);
  }

  public void setCanScroll(boolean enable) {
    mCanScroll = enable;
  }

  /**
   * 禁止滑动
   */
  public void setForbidTouch(boolean forbidTouch) {
    this.mForbidTouch = forbidTouch;
  }

  public void setInterceptSlideListener(
      InterceptSlideListener interceptSlideListener) {
    mInterceptSlideListener = interceptSlideListener;
  }

  public interface InterceptSlideListener {
    boolean shouldInterceptSlide();
  }
}
