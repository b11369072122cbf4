/*
 * Picks how to size a ViewItem along width or height. resolveSizeFlags turns a DimensionValue into
 * flags, and pickMeasurer maps the flags to one of two measurers. One measures the item's own
 * parent view, the other the view its container holds. Both measurers return 0 when a view is
 * missing and never return a negative size.
 */
package com.qq.ads.comm.plugin;

import android.view.View;
import android.view.ViewParent;

class SizeMeasurers {

  static final class SizeFlags {
    final boolean fromContainer;
    final boolean fromParent;

    SizeFlags(boolean fromParent, boolean fromContainer) {
      this.fromParent = fromParent;
      this.fromContainer = fromContainer;
    }

    /**
     * Both flags must be equal; a null argument never matches.
     */
    boolean matches(SizeFlags other) {
      return other != null && this.fromParent == other.fromParent && this.fromContainer == other
        .fromContainer;
    }
  }

  // Measures the parent of the item's view.
  static final SizeMeasurer parentSizer = new SizeMeasurer() {
    @Override
    public int measure(ViewItem viewItem, boolean width) {
      View targetView = viewItem.getView();
      if (targetView == null) {
        return 0;
      }
      ViewParent parent = targetView.getParent();
      // A parent that is not a View, such as the root's ViewRootImpl, also gives 0.
      if (!(parent instanceof View)) {
        return 0;
      }
      View pv = (View) parent;
      // A negative size is clamped to 0.
      return Math.max(width ? pv.getWidth() : pv.getHeight(), 0);
    }
  };

  // Measures the view held by the item's container.
  static final SizeMeasurer viewSizer = new SizeMeasurer() {
    @Override
    public int measure(ViewItem viewItem, boolean width) {
      ViewContainer vc = viewItem.getViewContainer();
      if (vc == null) {
        return 0;
      }
      View view = vc.getView();
      if (view == null) {
        return 0;
      }
      return Math.max(width ? view.getWidth() : view.getHeight(), 0);
    }
  };

  interface SizeMeasurer {
    int measure(ViewItem viewItem, boolean width);
  }

  /**
   * Only fromContainer decides the choice. sizeFlags must not be null, yet resolveSizeFlags can
   * return null.
   */
  static SizeMeasurer pickMeasurer(SizeFlags sizeFlags) {
    return sizeFlags.fromContainer ? SizeMeasurers.viewSizer :
           SizeMeasurers.parentSizer;
  }

  /**
   * Parent-relative is tested first, so a value that is both gets fromContainer false and
   * therefore parentSizer. A value that is neither gives null.
   */
  static SizeFlags resolveSizeFlags(DimensionValue dimensionValue) {
    if (dimensionValue.isParentRelative()) {
      return new SizeFlags(dimensionValue.isFromParent(), false);
    }
    if (dimensionValue.isContainerRelative()) {
      return new SizeFlags(dimensionValue.isFromParent(), true);
    }
    return null;
  }
}
