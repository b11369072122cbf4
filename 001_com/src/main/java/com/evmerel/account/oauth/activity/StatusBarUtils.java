/*
 * Static helpers for the status bar. They tint it with a given color and request dark status-bar
 * icons, make it transparent through StatusBarColorHelper, or grow a placeholder view so content
 * sits below the bar.
 */
package com.evmerel.account.oauth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.utils.DeviceInfo;

import java.lang.reflect.Method;

public class StatusBarUtils  extends Activity{

    //设置颜色
	@SuppressLint("NewApi")
	public static void  setStatusBarColor(Context context,int color){

		// The context must be an Activity. A failed cast or reflection error is swallowed, leaving
		// whatever flags were already applied.
		try {
			((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			((Activity)context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			Class<?>[] paramTypes= {int.class};
			Method method=Window.class.getDeclaredMethod("setStatusBarColor", paramTypes); //获得方法
			method.setAccessible(true);
			method.invoke(((Activity)context).getWindow(), color);
		}catch (Exception e){

		}

	}

	@SuppressLint("NewApi")
	public static void setTransparentStatusBar(Activity activity){
		StatusBarColorHelper.applyTransparentStatus(activity);
	}

	public static void setStatusBarViewLayout(View statusBarView) {
		ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
		statusBarView.setVisibility(View.VISIBLE);
		int statusBarHeight = DeviceInfo.getDeviceStatusBarHeight();
		// Example with a 24 px bar: a view 48 px high becomes 72 px and gets 24 px more top
		// padding. WRAP_CONTENT and MATCH_PARENT are negative and 0 is not above 0, so those cases
		// take the bar height alone.
		if (params.height > 0) {
			params.height += statusBarHeight;
		} else {
			params.height = statusBarHeight;
		}
		statusBarView.setPadding(statusBarView.getPaddingStart(), statusBarView.getPaddingTop() + statusBarHeight,
				statusBarView.getPaddingEnd(), statusBarView.getPaddingBottom());
	}
}
