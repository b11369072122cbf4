/*
 * Shows an app-promotion panel after an ad video finishes, and turns a tap on its button into
 * opening, deep-linking or installing the advertised app. The constructor builds the image options
 * and inflates the layout. setAppInfo stores the ad, and onVideoPlayComplete reads that ad's app
 * info to fill the icon and name and make the panel visible. The button label is recomputed from
 * the stored ad on inflation, on setAppInfo, on attach and on play completion. The click handler
 * reads the same stored ad to decide where to jump.
 */
package com.vivo.hiboard.news.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import log.Logger;
import com.vivo.mirafen.news.advertisement.AdObject;
import com.vivo.hiboard.news.advertisement.AdUtils;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.utils.NewsJumpUtils;

public class JalveZaAutoPlayCompleteView extends LinearLayout implements View.OnClickListener {

    private String TAG = "JalveZaAutoPlayCompleteView";
    private Context mContext;

    private LinearLayout mAppInfoLinearLayout;
    private ImageView mAppIcon;
    private TextView mAppName;
    private TextView mInstall;

    /**
     * Ad shown by the panel; it stays null until setAppInfo is called, and onVideoPlayComplete and
     * onClick return early while it or its nested app info is null.
     */
    private ADInfo mADInfo;
    /**
     * Built once in the constructor by initImageLoader and reused for every icon load.
     */
    private DisplayImageOptions mImageOptions = null;

    public JalveZaAutoPlayCompleteView(Context context) {
        this(context, null);
    }

    public JalveZaAutoPlayCompleteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JalveZaAutoPlayCompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initImageLoader();
        initView();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        Logger.debug(TAG, "onFocusChanged: gainFocus = " + gainFocus);
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        Logger.debug(TAG, "onScreenStateChanged: ");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.debug(TAG, "onAttachedToWindow: ");
        // The label is recomputed from the stored ad each time the view returns to a window, not
        // only when the ad is set.
        if(mInstall != null) {
            mInstall.setText(AdUtils.getBtnText4JalveZa(mContext, mADInfo));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug(TAG, "onDetachedFromWindow: ");
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.news_ad_auto_play_complete_layout, this, true);
        mAppInfoLinearLayout = (LinearLayout) findViewById(R.id.news_ad_app_info_ll);
        mAppIcon = (ImageView) findViewById(R.id.news_ad_item_app_icon);
        mAppName = (TextView) findViewById(R.id.news_ad_item_app_name);

        mInstall = (TextView) findViewById(R.id.news_ad_item_app_install);
        // At construction mADInfo has not been set yet, so this first label is computed from a
        // null ad. setAppInfo and later calls replace it.
        mInstall.setText(AdUtils.getBtnText4JalveZa(mContext, mADInfo));
        mInstall.setOnClickListener(this);
    }

    public void setAppInfo(ADInfo adInfo) {
        Logger.debug(TAG, "setAppInfo: ");
        mADInfo = adInfo;
        if(mInstall != null) {
            mInstall.setText(AdUtils.getBtnText4JalveZa(mContext, adInfo));
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void onVideoPlayComplete() {
        Logger.debug(TAG, "onVideoPlayComplete: mAppInfo = " + mADInfo);

        // Without app info there is nothing to fill in, so the panel keeps whatever visibility it
        // had.
        if (mADInfo == null || mADInfo.getAdObject() == null || mADInfo.getAdObject().appInfo == null) {
            return;
        }

        show();
        AdObject.AppInfo appInfo = mADInfo.getAdObject().appInfo;

        if(mAppIcon != null) {
            // The icon loads asynchronously through the shared loader, using the rounded-corner
            // options from initImageLoader.
            ImageLoader.getInstance().displayImage(appInfo.iconUrl, mAppIcon, mImageOptions);
            mAppIcon.setVisibility(View.VISIBLE);

        }
        if (mAppName != null) {
            mAppName.setText(appInfo.name);
        }

        mInstall.setText(AdUtils.getBtnText4JalveZa(mContext, mADInfo));
    }

    private void initImageLoader() {
        // Decodes into ARGB_8888 and rounds corners with a 6-pixel radius. Display work is posted
        // through a Handler bound to the looper of the thread that builds the view.
        mImageOptions = new DisplayImageOptions.Builder()
                .a(false)
                .b(false)
                .c(true)
                .d(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(6))
                .handler(new Handler()).build();
    }

    @Override
    public void onClick(View v) {
        // Only the install button registers this listener in initView; the id check keeps any
        // other view from triggering a jump.
        if(v.getId() == R.id.news_ad_item_app_install) {

            if (mADInfo == null || mADInfo.getAdObject() == null || mADInfo.getAdObject().appInfo == null) {
                return;
            }

            AdObject.AppInfo appInfo = mADInfo.getAdObject().appInfo;
            if(appInfo != null) {
                // Installed apps are opened, trying the deeplink first. Apps that are not
                // installed go to the app store with auto-download.
                if(BaseUtils.isAppInstalled(mContext, appInfo.appPackage)) {
                    if(mADInfo.getAdObject().deeplink != null) {
                        Logger.debug(TAG, "onClick: " + mADInfo.getAdObject().deeplink + ", deeplink url = " + (TextUtils.isEmpty(mADInfo.getAdObject().deeplink.url) ? "空" : mADInfo.getAdObject().deeplink.url));
                        // The deeplink is tried only when its URL is non-empty. A failed jump
                        // falls through to launching the app by package name.
                        if (mADInfo.getAdObject().deeplink != null && !TextUtils.isEmpty(mADInfo.getAdObject().deeplink.url)) {
                            boolean isSuccess = NewsJumpUtils.jumpToDeeplink4App(mADInfo.getAdObject().deeplink.url, appInfo.appPackage, mContext, "news_ad", false);
                            Logger.debug(TAG, "onClick: isSuccess = " + isSuccess);
                            if (isSuccess) {
                                return;
                            }
                        }
                    }
                    NewsJumpUtils.jumpToApp(mContext, appInfo.appPackage);
                } else {
                    Logger.debug(TAG, "onClick: install now ");
                    // The whole app info is passed along with the package name to the store jump.
                    NewsJumpUtils.jumpToAppStoreAutoDownload(mContext, appInfo.appPackage, appInfo);
                }
            }
        }
    }

}
