/*
 * Shows a header picture from the ad's app info, cropped to a top strip as tall as 39% of its
 * width. initView finds the header root and image view. downloadPictureAndIcon picks
 * originGroundPic over videoGroundPic and crops the picture inside the load callback. updateData
 * puts the promote slogan in the description, and setDarkMode sets one close icon for both modes.
 */
package com.quadedor.vv.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.utils.GlideUtils;
import com.quadedor.vv.ad.model.AdsItem;

import utils.DarkModeUtils;
import utils.ResourceUtils;

public class HeadFigureCardView30000 extends DefaultAdCard30000 {

    private LinearLayout mHeadFigureParent;
    private ImageView mHeadFigureAreaIv;

    public HeadFigureCardView30000(Context context) {
        super(context);
    }

    public HeadFigureCardView30000(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadFigureCardView30000(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kxk_ad_render_head_figure_card_view_3000;
    }

    @Override
    protected void initView() {
        super.initView();
        mHeadFigureParent = findViewById(R.id.head_root);
        mHeadFigureAreaIv = findViewById(R.id.iv_head_figure_area);
        // Only the header root is handed to DarkModeUtils.disableForceDark here.
        DarkModeUtils.disableForceDark(mHeadFigureParent);
    }

    @Override
    public void downloadPictureAndIcon(AdsItem adsItem, boolean isRefresh) {
        super.downloadPictureAndIcon(adsItem, isRefresh);
        if (adsItem == null) {
            return;
        }
        AdsItem.AppInfo appInfo = adsItem.appInfo;
        if (appInfo == null) {
            return;
        }

        // headPic stays null when neither picture is set, and it is still passed to
        // GlideUtils.load.
        String headPic = null;
        if (!TextUtils.isEmpty(appInfo.originGroundPic)) {
            headPic = appInfo.originGroundPic;
        } else if (!TextUtils.isEmpty(appInfo.videoGroundPic)) {
            headPic = appInfo.videoGroundPic;
        }

        GlideUtils.load(mHeadFigureAreaIv, headPic, new GlideUtils.ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // The crop and setImageBitmap run directly inside onSuccess, with no handler post.
                if (mHeadFigureAreaIv != null) {
                    int width = bitmap.getWidth();
                    // Crops from the top to 39% of the width, at most the full height. For example,
                    // a width of 1000 gives a height of 390.
                    int height = Math.min((int) (width * 0.39), bitmap.getHeight());
                    // Because of the height cap, a 1000×300 picture keeps all of its 300 rows
                    // instead of 390.
                    Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                    mHeadFigureAreaIv.setImageBitmap(bitmap1);
                }
            }

            @Override
            public void onFail() {

            }
        });

    }

    @Override
    protected void updateData(AdsItem adsItem, boolean isRefresh) {
        super.updateData(adsItem, isRefresh);
        if (adsItem != null && adsItem.appInfo != null && !TextUtils.isEmpty(adsItem.appInfo.promoteSlogan)) {
            // The slogan replaces the description only when it is non-empty; otherwise the text
            // set by super stays.
            mDefaultCardDescTv.setContentText(adsItem.appInfo.promoteSlogan);
        }
    }

    @Override
    public void setDarkMode(boolean darkMode) {
        super.setDarkMode(darkMode);
        // mDarkMode is assigned again after super, and the close icon is the same drawable
        // whatever the mode.
        this.mDarkMode = darkMode;
        mDefaultCardCloseIv.setImageDrawable(ResourceUtils.getDrawableWithContext(getContext(), R.drawable.kxk_ad_render_card_close_3000));
    }
}
