// Stand-in for the maker's multi-web-view SDK HtmlWebChromeClient: a platform WebChromeClient that
// hands progress on in the SDK's web view type and serves the page's file choosers (a picker, or
// the camera when the page asks to capture and the camera may be used).
package com.vivo.ic.multiwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import com.vivo.ic.webkit.WebView;

import java.io.File;

public class HtmlWebChromeClient extends android.webkit.WebChromeClient {
    public static final int REQUEST_FILE_CHOOSER = 0x3e1;

    protected Context mContext;
    private ValueCallback<Uri[]> mFilePathCallback;
    private Uri mCaptureUri;

    public HtmlWebChromeClient(Context context) {
        mContext = context;
    }

    /** Uri the camera writes a captured picture to. */
    protected Uri generateFileUri(File file) {
        return Uri.fromFile(file);
    }

    /** True when the camera permission is still being asked for, so no capture starts now. */
    protected boolean checkCameraPermission() {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public final void onProgressChanged(android.webkit.WebView view, int newProgress) {
        if (view instanceof WebView) {
            onProgressChanged((WebView) view, newProgress);
        }
        if (view instanceof CommonWebView && ((CommonWebView) view).getWebCallBack() != null) {
            ((CommonWebView) view).getWebCallBack().onProgressChanged(newProgress);
        }
    }

    @Override
    public boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (!(mContext instanceof Activity)) {
            return false;
        }
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        mCaptureUri = null;
        Intent intent;
        if (fileChooserParams.isCaptureEnabled()) {
            if (checkCameraPermission()) {
                deliver(null);
                return true;
            }
            File file = new File(mContext.getExternalCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
            mCaptureUri = generateFileUri(file);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent = fileChooserParams.createIntent();
        }
        try {
            ((Activity) mContext).startActivityForResult(intent, REQUEST_FILE_CHOOSER);
        } catch (Exception e) {
            deliver(null);
        }
        return true;
    }

    /** Passes the activity's result of a chooser started here on to the page. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || mFilePathCallback == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            deliver(null);
        } else if (mCaptureUri != null) {
            deliver(new Uri[]{mCaptureUri});
        } else {
            deliver(FileChooserParams.parseResult(resultCode, data));
        }
    }

    private void deliver(Uri[] result) {
        ValueCallback<Uri[]> callback = mFilePathCallback;
        mFilePathCallback = null;
        mCaptureUri = null;
        if (callback != null) {
            callback.onReceiveValue(result);
        }
    }

    /** The page's title goes on to the web view's WebCallBack. */
    @Override
    public void onReceivedTitle(android.webkit.WebView view, String title) {
        if (view instanceof CommonWebView && ((CommonWebView) view).getWebCallBack() != null) {
            ((CommonWebView) view).getWebCallBack().onReceivedTitle(title);
        }
    }
}
