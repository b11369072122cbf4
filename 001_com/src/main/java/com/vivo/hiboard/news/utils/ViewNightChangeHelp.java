/*
 * Styles views with drawables or text colors from resource IDs, and restyles them each time a
 * night mode change is reported for the watched view. One path handles a single view and ID,
 * optionally with an extra ImageView. Another pairs a list of views with a list of IDs by index,
 * and each pass picks between these two from the current fields. A separate path loads an author
 * icon URL into an ImageView, or shows a resource drawable when picture mode is 0 and the device
 * is off Wi-Fi. Negative sentinel IDs select a click feedback drawable or leave a background as it
 * is.
 */
package com.vivo.hiboard.news.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.DrawableWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.torviria.widget.vclickdrawable.ClickFeedbackDrawable;
import com.vivo.mirafen.ConfigurationCallback;
import com.vivo.mirafen.ConfigurationObserver;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.hiboard.news.R;
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController;
import com.vivo.mirafen.news.mainviewnews.glide.CommonRequestOptions;
import com.vivo.mirafen.util.FontSymbolHelper;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import app.http.NetworkManager;
import app.imageloader.ImageLoaderFactory;

import java.util.List;

public class ViewNightChangeHelp {
    /**
     * Sentinel ID: apply a new ClickFeedbackDrawable as the background instead of a resource.
     */
    public static final int RESOURCES_FOR_OS4_BG = -1;
    /**
     * Sentinel ID: in list mode the view's background is left untouched; in single-view mode every
     * non-positive ID is ignored anyway.
     */
    public static final int RESOURCES_FOR_FINDER_BG = -2;
    /**
     * Paired by index with mResourcesIds, and used only when both lists are non-empty and the same
     * size.
     */
    private List<View> mViews;
    private List<Integer> mResourcesIds;

    private View mView;
    private int mResourcesId;
    private Context mContext;
    private boolean mIsSetTextColor;//只设置TextColor，而不设置背景
    /**
     * Extra image target in single-view mode; its drawable is set only when mImageResourceId is
     * positive.
     */
    private ImageView mImageView;
    private int mImageResourceId;

    public ViewNightChangeHelp(View view, int resourcesId) {
        mView = view;
        mResourcesId = resourcesId;
        mContext = mView.getContext();
        setDrawableResources();
        setNightChangeObserver();
    }

    public ViewNightChangeHelp(View view, int resourcesId, boolean isSetTextColor) {
        mView = view;
        mResourcesId = resourcesId;
        mIsSetTextColor = isSetTextColor;
        mContext = mView.getContext();
        setDrawableResources();
        setNightChangeObserver();
    }

    public ViewNightChangeHelp(ImageView imageView, int resourcesId, String picUrl) {
        new ViewNightChangeHelp(imageView, resourcesId, picUrl, R.drawable.news_feed_default_author_icon, R.drawable.news_feed_default_author_icon);
    }

    public ViewNightChangeHelp(ImageView view, int resourcesId, String picUrl, int defaultResourceId, int placeholderId) {
        mView = view;
        mResourcesId = resourcesId;
        mContext = mView.getContext();
        setDrawableResourcesIncludeNetPic(picUrl, defaultResourceId, placeholderId);
        setNightChangeObserverIncludeNetPic(picUrl, defaultResourceId, placeholderId);
    }

    public ViewNightChangeHelp(View view, int resourcesId, ImageView imageView, int imageResourceId) {
        mView = view;
        mResourcesId = resourcesId;
        mImageView = imageView;
        mImageResourceId = imageResourceId;
        mContext = mView.getContext();
        setDrawableResources();
        setNightChangeObserver();
    }

    /**
     * List mode: root supplies the context and carries the night change observer, and each view
     * gets the ID at the same index.
     */
    public ViewNightChangeHelp(View root, List<View> views, List<Integer> resourceIds) {
        mView = root;
        mViews = views;
        mResourcesIds = resourceIds;
        mContext = root.getContext();
        setDrawableResources();
        setNightChangeObserver();
    }

    /**
     * Wraps the drawable so each draw first calls ReflectUtils2.setCanvasNightMode with 0 before
     * normal drawing.
     */
    private DrawableWrapper getBackground(int resourceId) {
        return new DrawableWrapper(ContextCompat.getDrawable(mContext, resourceId)) {
            @Override
            public void draw(Canvas canvas) {
                ReflectUtils2.setCanvasNightMode(canvas, 0);
                super.draw(canvas);
            }
        };
    }

    private void setDrawableResources() {
        int viewLen = 0;
        if (mViews != null) {
            viewLen = mViews.size();
        }
        int resourceIdLen = 0;
        if (mResourcesIds != null) {
            resourceIdLen = mResourcesIds.size();
        }
        // Null, empty or mismatched lists fall through to single-view handling of mView and
        // mResourcesId.
        if (viewLen > 0 && resourceIdLen > 0 && viewLen == resourceIdLen) {
            for (int i=0; i<viewLen; i++) {
                View targetView = mViews.get(i);
                int targetResId = mResourcesIds.get(i);
                // An ImageView with a positive ID gets an image drawable, not a background; the
                // two feedback views instead go to FontSymbolHelper.setSymbolImageWithPadding with
                // a color chosen by the current night mode.
                if (targetResId > 0 && targetView instanceof ImageView) {
                    if (targetView.getId() == R.id.news_feedback || targetView.getId() == R.id.ads_feedback) {
                        FontSymbolHelper.setSymbolImageWithPadding((ImageView) targetView, FontSymbolHelper.symbolCodeU, mContext.getColor(NightModeManager.getInstance().isNightMode() ? R.color.color_80FFFFFF : R.color.news_adapter_feedback_color), 400, 10, 5, targetResId);
                    } else {
                        ((ImageView) targetView).setImageDrawable(getBackground(targetResId));
                    }
                } else if (targetResId > 0 && targetView instanceof TextView && targetView.getTag(targetResId) instanceof Boolean) {
                    // 根据设置TextView颜色，而不是设置背景（当前场景，getColorStateList仅判断id是R.color不适合判断，因此加上tag判断）
                    ((TextView) targetView).setTextColor(mContext.getResources().getColorStateList(targetResId, null));
                } else if (targetView != null) {
                    // Reached by every other non-null view, including ImageViews with non-positive
                    // IDs and TextViews lacking a Boolean tag keyed by the ID; a positive ID
                    // becomes a wrapped background.
                    if (targetResId == ViewNightChangeHelp.RESOURCES_FOR_OS4_BG) {
                        // Posted, so the click feedback background is set later from the view's
                        // message queue rather than during this pass.
                        targetView.post(() -> targetView.setBackground(new ClickFeedbackDrawable(mContext)));
                    } else if (targetResId != ViewNightChangeHelp.RESOURCES_FOR_FINDER_BG && targetResId > 0) {
                        targetView.setBackground(getBackground(targetResId));
                    }
                }
            }
        } else {
            // Text color mode returns early, so neither the background nor mImageView is touched.
            if (mIsSetTextColor && mView instanceof TextView && mResourcesId > 0) {
                ((TextView) mView).setTextColor(mContext.getResources().getColorStateList(mResourcesId, null));
                return;
            }

            // Here the sentinel is applied at once, not posted; zero and other negative IDs leave
            // the background unchanged.
            if (mResourcesId == ViewNightChangeHelp.RESOURCES_FOR_OS4_BG) { 
                ClickFeedbackDrawable defaultClickBg = new ClickFeedbackDrawable(mContext);
                mView.setBackground(defaultClickBg);
            } else if (mResourcesId <= 0) {

            } else {
                DrawableWrapper drawable = getBackground(mResourcesId);
                mView.setBackground(drawable);
            }

            if (mImageView != null) {
                if (mImageResourceId <= 0) {

                } else {
                    DrawableWrapper drawable = getBackground(mImageResourceId);
                    mImageView.setImageDrawable(drawable);
                }
            }
        }
    }

    /**
     * Throws IllegalArgumentException unless mView is an ImageView. The offline fallback shows
     * mResourcesId; otherwise the image loader shows placeholderId while loading and
     * defaultResourceId on error.
     */
    private void setDrawableResourcesIncludeNetPic(String authorIcon, int defaultResourceId, int placeholderId) {
        if (!(mView instanceof ImageView)) {
            throw new IllegalArgumentException("setDrawableResourcesIncludeNetPic mView must be ImageView");
        }
        //若开启无图模式且是非wifi环境，则显示默认头像
        if (MainNewsSettingController.INSTANCE.getPictureMode() == 0 && !NetworkManager.getInstance().isWifi()) {
            ((ImageView) mView).setImageDrawable(getBackground(mResourcesId));
        } else {
            ImageLoaderFactory.createImageLoader(mContext).load(authorIcon).apply(CommonRequestOptions.INSTANCE.getRequestOptions()).placeholder(placeholderId).error(defaultResourceId).into((ImageView) mView);
        }
    }

    /**
     * Registers once against the view held now. Each night change reruns setDrawableResources,
     * which reads the fields at that moment, so targets set later through updateResources are the
     * ones restyled; other configuration changes are ignored.
     */
    private void setNightChangeObserver() {
        ConfigurationObserver.Companion.create(mView, new ConfigurationCallback() {
            @Override
            public void onNightModeChanged() {
                setDrawableResources();
            }

            @Override
            public void onConfigurationChanged(@NonNull Configuration configuration) {

            }
        });
    }

    /**
     * Same registration for the network picture path, reusing the URL and fallback IDs captured
     * here on every night change.
     */
    private void setNightChangeObserverIncludeNetPic(String authorIcon, int defaultResourceId, int placeholderId) {
        ConfigurationObserver.Companion.create(mView, new ConfigurationCallback() {
            @Override
            public void onNightModeChanged() {
                setDrawableResourcesIncludeNetPic(authorIcon, defaultResourceId, placeholderId);
            }

            @Override
            public void onConfigurationChanged(@NonNull Configuration configuration) {

            }
        });
    }

    /**
     * If list targets with matching sizes are set, the pass stays in list mode and this view and
     * ID are not applied; mContext keeps its earlier value.
     */
    public void updateResources(View view, int resourceId) {
        mView = view;
        mResourcesId = resourceId;
        setDrawableResources();
    }

    /**
     * Replaces the root and both lists, refreshes mContext from the root, and restyles at once.
     */
    public void updateResources(View root, List<View> views, List<Integer> resourceIds) {
        mView = root;
        mViews = views;
        mResourcesIds = resourceIds;
        mContext = root.getContext();
        setDrawableResources();
    }
}
