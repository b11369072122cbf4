/*
 * A WebView for a comment page. Each constructor runs setup that applies the client and settings,
 * then exposes CommentWebViewScript as "CommentInterface" and DetailPageArgs as "H5Interface" to
 * page JavaScript. Native code calls page functions through handleJsAction, which builds an
 * escaped javascript: URL and posts it to the view. A JsActionListener is stored on the script and
 * cleared when the view detaches.
 */
package com.quadedor.vv.comment.douyin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.CookieSyncManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.webview.BrowserWebViewClient;
import com.quadedor.vv.baselibrary.webview.WebViewFeatureChecker;
import com.quadedor.vv.comment.douyin.CommentWebViewScript;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.multiwebview.HtmlWebChromeClient;
import com.vivo.ic.multiwebview.WebCallBack;
import com.vivo.ic.multiwebview.multi.WebChecker;
import com.vivo.ic.webkit.WebSettings;
import com.vivo.ic.webkit.WebView;
import com.vivo.v5.webkit.V5Loader;

import java.io.File;

import utils.UserAgentUtil;
import util.V5CoreSwitch;
import util.DetailPageArgs;

import logging.Logger;

import appcontext.AppContextHolder;

import network.NetworkStateChecker;

public class CommentWebView extends CommonWebView {
	private static final String TAG = "CommentWebView";

	private CommentWebViewScript mCommentWebViewScript;

	/**
	 * Page-side function names meant to be passed as actionType to handleJsAction.
	 */
	public static final String JS_ACTION_CHANGE_SKIN_MODE = "changeSkinMode";
	public static final String JS_ACTION_SEND_COMMENT = "onSendComment";

	private JsActionListener mJsActionListener;

	public CommentWebView(@NonNull Context context) {
		this(context, null);
	}

	public CommentWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
		// The shorter constructors chain into the three-argument one, and only that one calls
		// initView, so setup runs once per instance whichever constructor is used.
		this(context, attrs, -1);
	}

	public CommentWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		// WebChecker.setSingularityEnable is called only when the V5 switch is on, V5Loader
		// reports error code -1 and the network is connected; otherwise that setting is left
		// untouched.
		if (V5CoreSwitch.isEnabled() && V5Loader.getErrorCode() == -1 && NetworkStateChecker.isNetworkConnected()) {
			WebChecker.setSingularityEnable(getContext(), true);
		}
		if (WebViewFeatureChecker.isSupported()) {
			UserAgentUtil.update();
		}
		// A failure to create the CookieSyncManager is only logged, so the rest of setup still
		// runs.
		try {
			CookieSyncManager.createInstance(getContext());
		} catch (Exception e) {
			Logger.error(e);
		}

		initWebViewSetting();

		// The script is kept in a field so setOnJsActionListener and the detach handler can reach
		// it after it is registered.
		mCommentWebViewScript = new CommentWebViewScript();
		addJavascriptInterface(mCommentWebViewScript, "CommentInterface");
		addJavascriptInterface(new DetailPageArgs(), "H5Interface");
	}

	/**
	 * 组装JS语句，交给post给WebView执行
	 */
	public void handleJsAction(String actionType, String data) {
		// Example: actionType "changeSkinMode" with data "it's" gives
		// javascript:changeSkinMode('it\'s'). Null data makes escapeJsString return null, and
		// string concatenation then inserts the text 'null'.
		String callMethodScript = "javascript:" + actionType + "('" + escapeJsString(data) + "')";
		// loadUrl runs later on the view's UI thread through post, so callers on other threads can
		// use this method. The log line is written right away, before the script has run.
		post(() -> {
			loadUrl(callMethodScript);
		});
		Logger.info(TAG, callMethodScript);
	}

	/**
	 * 转义放入单引号JS字符串中的特殊字符
	 */
	private static String escapeJsString(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes must be doubled first. Doing it after the quote step would also double the
		// backslash added before each quote. Example: a'b\c becomes a'b\\c, then a\'b\\c.
		return value.replace("\\", "\\\\")
				.replace("'", "\\'")
				.replace("\n", "\\n")
				.replace("\r", "\\r");
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initWebViewSetting() {
		// The inherited mWebViewClient field is set before setWebViewClient uses it. The activity
		// is cast to FragmentActivity, so a non-null host activity of any other type throws
		// ClassCastException.
		super.mWebViewClient = new BrowserWebViewClient((FragmentActivity) super.getActivity(), CommentWebView.this, CommentWebView.this);

		HtmlWebChromeClient webChromeClient = new HtmlWebChromeClient(getContext());
		setWebViewClient(mWebViewClient);
		setVerticalScrollBarEnabled(false);
		setWebChromeClient(webChromeClient);

		// Every callback only logs its argument, and each one returning a boolean always returns
		// false.
		this.setWebCallBack(new WebCallBack() {
			public boolean onVideoStart(String url) {
				Logger.info(TAG, "onVideoStart() : " + url);
				return false;
			}

			public void onReceiverdError(String error) {
				Logger.info(TAG, "onReceiverdError() : " + error);
			}

			public void onReceivedTitle(String title) {
				Logger.info(TAG, "onReceivedTitle() : " + title);
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.info(TAG, "shouldOverrideUrlLoading() : " + url);
				return false;
			}

			public void onPageStarted(String url) {
				Logger.info(TAG, "onPageStarted() : " + url);
			}

			public void onPageFinished(String url) {
				Logger.info(TAG, "onPageFinished() : " + url);
			}

			public void onGoBack() {
				Logger.info(TAG, "onGoBack()");
			}

			public void onBackToLastEmptyPage() {
				Logger.info(TAG, "onBackToLastEmptyPage()");
			}

			public void onProgressChanged(int progress) {
				Logger.info(TAG, "onProgressChanged() : " + progress);
			}

			public boolean shouldHandleUrl(String url) {
				Logger.info(TAG, "shouldHandleUrl() : " + url);
				return false;
			}
		});
		this.setDrawingCacheBackgroundColor(Color.WHITE);
		this.setFocusableInTouchMode(true);
		this.setFocusable(true);
		this.setDrawingCacheEnabled(false);
		this.setWillNotCacheDrawing(true);
		// Access to files and from file URLs is switched off, while JavaScript, automatic window
		// opening, DOM storage and the app cache are switched on.
		this.getSettings().setAllowFileAccessFromFileURLs(false);
		this.getSettings().setAllowFileAccess(false);
		this.getSettings().setAllowUniversalAccessFromFileURLs(false);
		WebSettings settings = this.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setBlockNetworkImage(false);
		settings.setLoadWithOverviewMode(true);
		settings.setDomStorageEnabled(true);
		settings.setAppCacheEnabled(true);
		// Mode 0 is Context.MODE_PRIVATE, so the app cache lives in the app's private "webcache"
		// directory.
		File cacheDir = AppContextHolder.getContext().getDir("webcache", 0);
		String cachePath = cacheDir.getPath();
		settings.setAppCachePath(cachePath);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	@Override
	protected void onDetachedFromWindowCompat() {
		super.onDetachedFromWindowCompat();
		// Detaching clears the script's listener, so page calls arriving after the view leaves the
		// window no longer reach it. Call setOnJsActionListener again if the view is reattached.
		if (mCommentWebViewScript != null) {
			mCommentWebViewScript.setActionListener(null);
		}
	}

	public void setOnJsActionListener(JsActionListener jsActionListener) {
		if (mCommentWebViewScript != null) {
			mCommentWebViewScript.setActionListener(jsActionListener);
		}
	}

	/**
	 * Has no methods; the view only hands it to the script through setActionListener.
	 */
	public interface JsActionListener {

	}
}
