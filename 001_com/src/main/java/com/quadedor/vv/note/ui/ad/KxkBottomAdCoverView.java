/*
 * Image view for a bottom ad cover that sets its width to either full parent width or a fixed 124
 * dp and then loads the cover through ImageLoadManager. It keeps one set of image options for day
 * and one for night mode and picks between them at each load from the current night-mode state, so
 * a theme switch takes effect on the next loadAdCover call.
 */
package com.quadedor.vv.note.ui.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.common.view.KxkImageView;
import com.quadedor.vv.export.R;

import com.quadedor.news.base.utils.ResourceUtils;
import utils.ViewUtils;

import imageloader.ImageLoadManager;
import imageloader.ImageOptions;

public class KxkBottomAdCoverView extends KxkImageView {
    /**
     * Day options: the same drawable serves as placeholder and error image, caching is on, and
     * center-crop makes the cover fill whichever width is chosen.
     */
    private final ImageOptions mCoverHorizontalOption = new ImageOptions.Builder().placeholder(R.drawable.kxk_sdk_small_double_column_place_holder_no_radius)
            .errorImage(R.drawable.kxk_sdk_small_double_column_place_holder_no_radius)
            .setCacheEnabled(true)
            .scaleType(ImageView.ScaleType.CENTER_CROP)
            .build();
    private final ImageOptions mCoverHorizontalOptionNight = new ImageOptions.Builder().placeholder(R.drawable.kxk_sdk_small_double_column_place_holder_no_radius_night)
            .errorImage(R.drawable.kxk_sdk_small_double_column_place_holder_no_radius_night)
            .setCacheEnabled(true)
            .scaleType(ImageView.ScaleType.CENTER_CROP)
            .build();

    public KxkBottomAdCoverView(Context context) {
        super(context);
    }

    public KxkBottomAdCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KxkBottomAdCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs layout params already set on the view, because they are changed in place; only the
     * width changes, and the height stays as laid out.
     */
    public void loadAdCover(boolean isFullWidth, String coverUrl) {
        ImageOptions imageOptions = ViewUtils.isNightMode() ? mCoverHorizontalOptionNight : mCoverHorizontalOption;
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = isFullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ResourceUtils.dp(124f);
        setLayoutParams(layoutParams);
        ImageLoadManager.getInstance().load(getContext(), coverUrl, this, imageOptions , null);
    }
}
