package com.vivo.mirafen.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evmerel.account.oauth.activity.WebProgressBar;
import com.vivo.mirafen.fastwebview.config.FastCacheMode;
import com.vivo.v5.webkit.WebSettings;
import com.vivo.v5.webkit.WebView;

/**
 * The web view of the news pages (detail, comments, author page, ad privacy page): a V5 WebView
 * with a load progress bar along its top edge, a cache mode, and a listener for the page's
 * scrolling and drawing.
 */
public class CustomNewsWebView extends WebView {

    /**
     * Told when the page scrolls and each time the web view draws.
     */
    public interface IOnDrawListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onDraw(Canvas canvas);
    }

    private final WebProgressBar mProgressBar;
    private FastCacheMode mCacheMode = FastCacheMode.DEFAULT;
    private IOnDrawListener mOnDrawListener;
    private boolean mPaused;

    public CustomNewsWebView(Context context) {
        this(context, null);
    }

    public CustomNewsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new WebProgressBar(context);
        addView(mProgressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        getWebView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                IOnDrawListener listener = mOnDrawListener;
                if (listener != null) {
                    listener.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
                }
            }
        });
    }

    public WebProgressBar getProgressBar() {
        return mProgressBar;
    }

    public void setOnDrawListener(IOnDrawListener listener) {
        mOnDrawListener = listener;
    }

    public FastCacheMode getCacheMode() {
        return mCacheMode;
    }

    /**
     * FORCE serves the page from the cache when one is there (the preloaded news pages) and goes
     * to the network only otherwise; every other mode loads the normal way.
     */
    public void setCacheMode(FastCacheMode mode) {
        mCacheMode = mode == null ? FastCacheMode.DEFAULT : mode;
        getSettings().setCacheMode(mCacheMode == FastCacheMode.FORCE
                ? WebSettings.LOAD_CACHE_ELSE_NETWORK : WebSettings.LOAD_DEFAULT);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        IOnDrawListener listener = mOnDrawListener;
        if (listener != null) {
            listener.onDraw(canvas);
        }
    }

    /** True between onPause and the next onResume of this page. */
    public boolean isPaused() {
        return mPaused;
    }

    @Override
    public void onPause() {
        super.onPause();
        mPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPaused = false;
    }
}
