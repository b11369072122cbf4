/*
 * VButton subclass whose shorter constructors chain to the three-argument one, passing null
 * attributes and a defStyle of -1 to the parent unchanged.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.button.VButton;

public class CommonVButton extends VButton {

	public CommonVButton(Context context) {
		this(context, null);
	}

	public CommonVButton(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public CommonVButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
