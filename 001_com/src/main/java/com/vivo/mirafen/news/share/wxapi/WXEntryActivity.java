/*
 * Receives a share request through its launching intent, builds a SendMessageToWX request and
 * passes it to the IWXAPI, then closes itself on an SDK response or when it leaves the foreground.
 * onCreate reads the extras into fields, colors the system bars, and branches. A shareMediaType of
 * 1 downloads the picture with Glide and sends it as an image or GIF emoji. Any other value builds
 * a webpage message on a worker thread, with a thumbnail decoded from the local path in picUrl.
 * The IWXAPI created in onCreate is used by every sending path and by onNewIntent, and is
 * unregistered in onDestroy.
 */
package com.vivo.mirafen.news.share.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.hiboard.news.utils.WXUtil;
import com.vivo.mirafen.utils.common.FileUtilsKt;

import app.log.AppLog;

import java.io.File;
import java.io.FileInputStream;

import app.threading.HeavyWorkerThread;
import hash.HashCodeStringHasher;

public class WXEntryActivity extends Activity {
    private static final String TAG = "TAG_WXEntryActivity";

    public static final int SHARE_NEWS = 0x00;
    /**
     * Compared with mShareType in the picture path: a GIF is sent as an emoji only when the share
     * type equals this value.
     */
    public static final int SHARE_PIC = 0x01;

    private IWXAPI mApi;
    private String mShareUrl;
    private String mPicUrl;
    private String mTitle;
    private String mDesc;
    /**
     * Comes from the shareType extra and defaults to 0. The value 1 targets a chat session. The
     * webpage path sends 2 to the timeline and sets no scene otherwise; the picture paths send
     * every value other than 1 to the timeline.
     */
    private int mShareType;
    private Bitmap mShareBitmap;
    /**
     * 是否已经暂停过，恢复时据此关闭页面
     */
    private boolean isPaused;

    /**
     * onResp logs the result code and finishes for every code, success included, so one response
     * closes the activity; incoming requests are ignored.
     */
    private IWXAPIEventHandler mEventHandler = new IWXAPIEventHandler() {

        @Override
        public void onResp(BaseResp resp) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    AppLog.d(TAG, "BaseResp.ErrCode.ERR_OK");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    AppLog.d(TAG, "BaseResp.ErrCode.ERR_USER_CANCEL");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    AppLog.d(TAG, "BaseResp.ErrCode.ERR_AUTH_DENIED");
                    break;
                default:
                    AppLog.d(TAG, "BaseResp.ErrCode.default");
                    break;
            }

            finish();
        }

        @Override
        public void onReq(BaseReq req) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != mApi) {
            mApi.unregisterApp();
        }
        // The isRecycled check keeps the bitmap from being recycled twice.
        if (null != mShareBitmap && !mShareBitmap.isRecycled()) {
            mShareBitmap.recycle();
            mShareBitmap = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.d(TAG, "WXEntryActivity create");
        mApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        // handleIntent runs before the extras are read, so an intent that carries an SDK response
        // reaches onResp and finishes the activity.
        mApi.handleIntent(getIntent(), mEventHandler);
        mApi.registerApp("YOUR_WECHAT_APP_ID");
        Intent intent = getIntent();
        if (getIntent() == null) {
            finish();
            return;
        }
        // Any exception while reading extras or starting a share is only logged; onStop later
        // closes the activity.
        try {
            mShareUrl = intent.getStringExtra(Intent.EXTRA_TEXT);
            mPicUrl = intent.getStringExtra("picUrl");
            mTitle = intent.getStringExtra("title");
            mDesc = intent.getStringExtra("desc");
            mShareType = intent.getIntExtra("shareType", 0);
            // Dark bars are used if either the isDark extra or the app-wide night mode says so.
            final boolean isDarkMode = intent.getBooleanExtra("isDark", false)
                    || NightModeManager.getInstance().isNightMode();
            setSystemNightMode(isDarkMode);
            //分享的媒体类型，1 为图片，其他为网页
            int type = intent.getIntExtra("shareMediaType", -1);
            AppLog.d(TAG, "share media type: " + type);
            if (type == 1) {
                sharePicToWX(mPicUrl);
            } else {
                shareActivityToWX();
            }
        } catch (Exception e) {
            AppLog.e(TAG, "onCreate intent error = ", e);
        }
    }

    private void shareActivityToWX() {
        // Decoding, scaling and compressing the thumbnail happen on HeavyWorkerThread rather than
        // the main thread.
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //初始化一个 WXWebpageObject，填写 url
                WXWebpageObject webPage = new WXWebpageObject();
                if (!TextUtils.isEmpty(mShareUrl)) {
                    webPage.webpageUrl = mShareUrl;
                }
                // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
                WXMediaMessage msg = new WXMediaMessage(webPage);

                // picUrl is treated here as a local file path. If it cannot be decoded,
                // initShareImge returns null and the message carries no thumbnail.
                Bitmap bitmap = BitmapFactory.decodeFile(mPicUrl);
                byte[] thumbData = initShareImge(bitmap);
                msg.thumbData = thumbData;
                msg.title = mTitle;
                msg.description = mDesc;
                // 构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                if (1 == mShareType) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (2 == mShareType) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                mApi.sendReq(req);
            }
        });
    }

    private void sharePicToWX(final String picUrl) {
        AppLog.d(TAG, "share to wx, picUrl: " + picUrl);
        // downloadOnly yields the cached File instead of a decoded image; preload at the end
        // starts the request without a view target.
        RequestBuilder<File> builder = Glide.with(this.getApplicationContext()).downloadOnly();
        builder.load(picUrl);
        builder.listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                AppLog.d(TAG, "download image error, image: " + picUrl);
                // On failure nothing is sent, and returning false leaves Glide's default handling
                // in place.
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                AppLog.d(TAG, "download file success");
                // The download is copied into a sharedata cache folder under a hash of the URL.
                // The same URL maps to the same file, and an existing copy is reused without
                // copying again.
                File f = new File(FileUtilsKt.getAppCacheDir2(getApplicationContext()) + File.separator + "sharedata");
                if (!f.exists() && !f.mkdirs()) {
                    AppLog.e(TAG, "create dirs error, return");
                    return false;
                }
                File file = new File(f, new HashCodeStringHasher().hash(picUrl) + ".jpeg");
                try {
                    if (!file.exists()) {
                        FileUtilsKt.copyFile(resource.getAbsolutePath(), file.getAbsolutePath());
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // This second decode fills options.outMimeType, which chooses the GIF branch
                    // below.
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);

                    WXImageObject imgObj = new WXImageObject();
                    WXMediaMessage msg = new WXMediaMessage();
                    SendMessageToWX.Req req = new SendMessageToWX.Req();

                    if (TextUtils.equals("image/gif", options.outMimeType) && mShareType == SHARE_PIC) {
                        shareGif(file, bitmap);
                    } else if (checkVersionValid() && checkAndroidNotBelowN()) {
                        String picPath = getFileUri(WXEntryActivity.this, file);
                        AppLog.d(TAG, "bitmap picPath: " + picPath);
                        imgObj.setImagePath(picPath);
                    } else {
                        imgObj.imageData = WXUtil.bmpToByteArray(bitmap, false);
                    }
                    msg.mediaObject = imgObj;

                    // The thumbnail is 100 pixels wide with height scaled to keep the aspect
                    // ratio. For example, 800x600 gives 600*100/800 = 75. Integer division rounds
                    // down.
                    int thumbHeight = bitmap.getHeight() * 100 / bitmap.getWidth();
                    msg.thumbData = WXUtil.bmpToByteArray(
                            Bitmap.createScaledBitmap(bitmap, 100, thumbHeight, true),
                            true);
                    req.transaction = buildTransaction("supplier");
                    req.message = msg;
                    if (1 == mShareType) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }

                    bitmap.recycle();
                    mApi.sendReq(req);
                } catch (Exception e) {
                    AppLog.e(TAG, e.getMessage());
                }
                return false;
            }
        });
        builder.preload();
    }

    private void shareGif(File file, Bitmap bitmap) {
        AppLog.d(TAG, "share gif to wx");
        try {
            WXEmojiObject imgObj = new WXEmojiObject();
            // The whole GIF file is read into emojiData so the animation is sent as is; the
            // thumbnail uses the same 100-pixel-wide scaling as static images.
            imgObj.emojiData = WXUtil.inputStreamToByte(new FileInputStream(file));
            WXMediaMessage msg = new WXMediaMessage();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            msg.mediaObject = imgObj;
            int thumbHeight = bitmap.getHeight() * 100 / bitmap.getWidth();
            msg.thumbData = WXUtil.bmpToByteArray(
                    Bitmap.createScaledBitmap(bitmap, 100, thumbHeight, true),
                    true);
            req.transaction = buildTransaction("supplier");
            req.message = msg;
            if (1 == mShareType) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            bitmap.recycle();
            mApi.sendReq(req);
        } catch (Exception e) {
            AppLog.e(TAG, "e: " + e.getMessage());
        }
    }

    public boolean checkVersionValid() {
        // Compares the API level that the installed WeChat reports against a fixed minimum.
        int wxSdkVersion = mApi.getWXAppSupportAPI();
        return wxSdkVersion >= 654314752;
    }

    public boolean checkAndroidNotBelowN() {
        // True only on API level 30 (R) or higher.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * Returns the content URI string for the file under the app's FileProvider authority, after
     * granting com.tencent.mm read access to it. Returns null for a null or missing file.
     */
    private String getFileUri(Context context, File file) {
        Uri imageUri = null;
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            imageUri = FileProvider.getUriForFile(context, "com.vivo.mirafen.fileprovider", file);
        } catch (Exception e) {
            AppLog.e(TAG, "getFileProvider error, return", e);
        }
        context.grantUriPermission("com.tencent.mm", imageUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return imageUri.toString();
    }

    private String buildTransaction(final String type) {
        // Tags the request as the type followed by the current milliseconds, for example "webpage"
        // plus the millisecond count; a null type yields only the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps later getIntent calls in step with the newest intent before the SDK
        // parses it for a response.
        setIntent(intent);
        mApi.handleIntent(intent, mEventHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set on the first pause so that the next resume, such as returning from WeChat, closes
        // the page.
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPaused) {
            runOnUiThread(() -> finish());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every stop finishes the activity, so it never stays in the back stack once hidden.
        runOnUiThread(() -> finish());
    }

    /**
     * Scales to a fixed 100x100 thumbnail regardless of aspect ratio and recycles the source
     * bitmap. It returns null when decoding yielded no bitmap.
     */
    private byte[] initShareImge(Bitmap shareBitmap) {
        if (null != shareBitmap) {
            Bitmap shareBitmap2 = Bitmap.createScaledBitmap(shareBitmap, 100, 100, true);
            shareBitmap.recycle();
            return WXUtil.bmpToByteArray(shareBitmap2, true);
        }
        return null;
    }

    public void setSystemNightMode(boolean isNight) {
        // 状态栏透明
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (isNight) {
            // 夜间模式：深色导航栏，清除浅色状态栏和浅色导航栏标志
            getWindow().setNavigationBarColor(Color.parseColor("#FF1E1E1E"));
            // Clearing both light flags gives light icons on the dark bars; the day branch sets
            // the same two flags for dark icons.
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()
                    & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            // 日间模式：白色导航栏，设置浅色状态栏和浅色导航栏标志
            getWindow().setNavigationBarColor(Color.WHITE);
            int flag = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flag);
        }
    }
}
