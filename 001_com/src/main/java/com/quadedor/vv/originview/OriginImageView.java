/*
 * Shows an animated vector image chosen from styled attributes and starts it as soon as the view
 * is built. The constructor reads a light and a dark resource id, a loop flag and a type.
 * startAnimatedVector then picks the resource, or in demo mode takes one chosen by type, sets the
 * repeat mode by reflection and starts the animation. A static failure flag and a cached reflected
 * method are shared by every instance, so one failure stops reflection and animation start for all
 * later calls.
 */
package com.quadedor.vv.originview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.common.view.KxkImageView;
import com.quadedor.vv.export.R;

import util.BlankAnimResources;
import util.DemoModeUtils;
import utils.ResourceUtils;
import utils.ViewUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.reflect.Method;

import log.Logger;

public class OriginImageView extends KxkImageView {

	/** 反射或启动动画时是否出现过异常 */
	@SuppressFBWarnings(value = {"ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD"})
	private volatile static boolean sFoundException;
	/**
	 * Looked up from the first animated drawable's class and then reused by all instances.
	 */
	private volatile static Method sRepeatMethod;
	private int mImageRes;
	private int mImageDarkRes;
	/** 动画是否循环播放 */
	private boolean mLoop;
	/**
	 * 0 selects the primary demo animation in getIconDrawable; any other value selects the
	 * secondary one.
	 */
	private int mType = 0;

	public OriginImageView(Context context) {
		this(context, null);
	}

	public OriginImageView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OriginImageView(final Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Missing attributes fall back to 0 or false, so a resource id of 0 means no image was
		// given.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OriginImageView,
				defStyle, 0);
		if (typedArray != null) {
			mImageRes = typedArray
					.getResourceId(R.styleable.OriginImageView_origin_image_view_resource, 0);
			mImageDarkRes = typedArray
					.getResourceId(R.styleable.OriginImageView_origin_image_view_dark_resource, 0);
			mLoop = typedArray.getBoolean(R.styleable.OriginImageView_origin_image_view_loop, false);
			mType = typedArray.getInteger(R.styleable.OriginImageView_origin_image_view_type, 0);
			typedArray.recycle();
		}

		// The animation is started from the constructor, before the view is attached.
		initView();
	}

	private Drawable getIconDrawable() {
		Drawable drawable;
		if (mType == 0) {
			drawable = ResourceUtils.getDrawable(BlankAnimResources.getPrimaryAnimRes());
		} else {
			drawable = ResourceUtils.getDrawable(BlankAnimResources.getSecondaryAnimRes());
		}
		return drawable;
	}

	private void initView() {
		startAnimatedVector();
	}

	/**
	 * 判断是否是夜间模式，如设置了mImageDarkRes则使用mImageDarkRes
	 */
	public void startAnimatedVector() {
		int resource = mImageRes;
		// The dark id is used only when night mode is on and it was set; for example, night mode
		// with a dark id of 0 still uses mImageRes.
		if (ViewUtils.isNightMode() && mImageDarkRes != 0) {
			resource = mImageDarkRes;
		}
		startAnimatedVector(resource);
	}

	public void startAnimatedVector(int resId) {
		Drawable drawable;
		// Demo mode ignores resId, even when it is 0, and takes the animation from mType.
		if (DemoModeUtils.isDemoMode()) {
			drawable = getIconDrawable();
		} else if (resId == 0) {
			// With id 0 outside demo mode, the current image is left unchanged.
			return;
		} else {
			drawable = ResourceUtils.getDrawable(resId);
		}
		// Drawables that are not animated vectors, and any drawable after an earlier failure, are
		// only shown without starting.
		if (drawable instanceof AnimatedVectorDrawable && !sFoundException) {
			AnimatedVectorDrawable avd = (AnimatedVectorDrawable) drawable;
			setImageDrawable(avd);
			try {
				if (sRepeatMethod == null) {
					// getDeclaredMethod looks only at methods declared on the runtime class
					// itself.
					sRepeatMethod = avd.getClass().getDeclaredMethod("setRepeat",
							Boolean.TYPE);
				}
				sRepeatMethod.invoke(avd, mLoop);
			} catch (Exception e) {
				sFoundException = true;
				/*
				 * 出现异常后，后续所有的动画都不会再进行反射
				 */
				Logger.logError(e.getMessage());
			}
			// A separate try block, so the animation is still started on this call even when
			// setting repeat just failed.
			try {
				avd.start();
			} catch (Exception e) {
				sFoundException = true;
				Logger.logException(e);

			}
		} else {
			setImageDrawable(drawable);
		}
	}
}
