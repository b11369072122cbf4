/*
 * Declares an abstract base that leaves every Checkable method to its subclasses.
 */
package com.vivo.common.animation;

import android.widget.Checkable;

public abstract class CheckableView implements Checkable {
}
