/*
 * Sets up the shared title bar for news detail screens, with back and share icons, and reads the
 * entry source from the launching intent. Subclasses supply the web view and news metadata through
 * the abstract getters. A share tap posts a task that snapshots the web view to external storage
 * and records the file path. When getFrom() returns 0, the tap also reports the click and passes
 * the news URL, title and id to CommonUtils.shareNews.
 */
package com.vivo.mirafen.news;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.BaseActivityForScale;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.MainHandler;
import com.vivo.mirafen.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;

import resources.ColorResources;
import report.ReportManager;

public abstract class BaseShareActivity extends BaseActivityForScale{
    private static final String TAG = "BaseShareActivity";
    protected RelativeLayout mNewsTitleLayout;
    protected ImageView mBackBtn;
    protected ImageView mShareBtn;
    protected TextView mTitleView;
    /**
     * Holds the "enter_src" intent extra, or 0 when there is no intent or the extra is absent. A
     * value of 1 is passed on as 2 when reporting and sharing, and any other value as 1.
     */
    protected int mEnterSrc;

    /**
     * Path of the most recently saved snapshot, written by the getPagePic callback; it stays empty
     * until the first save finishes.
     */
    private String mPicUrl = "";

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The save happens in a task posted to MainHandler, so mPicUrl is set only when that
            // task runs, not during this call.
            getPagePic(getWebView(), new SavePagePicCallback() {
                @Override
                public void onResponse(String picUrl) {
                    mPicUrl = picUrl;
                }
            });
            // Any other getFrom() value only captures the snapshot. For example, enter_src 1 sends
            // source 2 to both calls below, while enter_src 0 sends 1.
            if (getFrom() == 0) {
                ReportManager.getInstance().reportShareClick(getNewsId(), String.valueOf(isVideoNews()? 1 : 0),
                        mEnterSrc == 1 ? 2 : 1);
                CommonUtils.shareNews(BaseShareActivity.this, getShareUrl(), getNewsTitle(), getNewsId(),
                        isVideoNews(), mEnterSrc == 1 ? 2 : 1);
            }
        }
    };

    public BaseShareActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because Android rejects window feature requests after the
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.news_detail_activity_layout);
        mNewsTitleLayout = (RelativeLayout) this.findViewById(R.id.news_detail_title_layout);
        mBackBtn = (ImageView) this.findViewById(R.id.news_back_icon);
        mTitleView = (TextView) this.findViewById(R.id.news_detail_title_view);
        mShareBtn = (ImageView) this.findViewById(R.id.news_share_icon);
        CommonUtils.applyViewStyle(mShareBtn, 0);
        mShareBtn.setOnClickListener(mOnClickListener);
        Drawable d = ColorResources.getDrawable(this, R.drawable.jovihomeback);
        // The themed drawable may be null. Auto-mirroring flips the back arrow in right-to-left
        // layouts.
        if (d != null) {
            d.setAutoMirrored(true);
        }
        mBackBtn.setImageDrawable(d);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
        // END_OF follows the layout direction, so the title sits after the back button in both
        // reading directions.
        params.addRule(RelativeLayout.END_OF, mBackBtn.getId());
        mTitleView.setLayoutParams(params);

        if (getIntent() != null) {
            mEnterSrc = getIntent().getIntExtra("enter_src", 0);
        }
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public abstract WebView getWebView();

    public abstract String getNewsTitle();

    public abstract String getShareUrl();

    public abstract String getSource();

    public abstract boolean isVideoNews();

    public abstract boolean isTopNews();

    public abstract String getNewsId();

    public abstract int getFrom();

    public abstract String getCategories();

    private interface SavePagePicCallback {
        void onResponse(String url);
    }

    // Captures the view's drawing cache and saves it as the share image.
    private void getPagePic(View view, final SavePagePicCallback callback) {
        if (view == null) {
            return;
        }
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        // This captures the cache built on the caller's thread; the posted task only copies or
        // encodes it.
        final Bitmap pagePic = view.getDrawingCache();
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                if (pagePic != null) {
                    bitmap = Bitmap.createBitmap(pagePic);
                } else {
                    // When the cache is null, a bundled placeholder picture is saved instead.
                    bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.one_small_picture);
                }
                String path = saveBitmap(bitmap);
                callback.onResponse(path);
            }
        };

        MainHandler.getInstance().post(task);
    }

    private String saveBitmap(Bitmap bitmap) {
        FileOutputStream fOut = null;
        // The directory and file name are fixed, so each save overwrites the previous image. The
        // path is returned even when writing fails.
        File file = new File(Environment.getExternalStorageDirectory(), "news_image");
        if(!file.exists()){
            file.mkdir();
        }
        File imageFile = new File(file, "news_image.png");
        String imagePath = imageFile.getAbsolutePath();
        try {
            fOut = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            LogUtils.debug(TAG, "save success");
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            LogUtils.error(TAG, "save bitmap fail", e);
        } finally {
            // On the success path the stream is already closed; this call covers streams left open
            // when an exception skips close().
            CommonUtils.closeQuietly(fOut);
        }
        return imagePath;
    }

}
