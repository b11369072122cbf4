/*
 * Result listener for the detail icon load. On a Bitmap result it runs
 * BitmapUtils.applyDarkModeFilter and draws the output into the view with
 * ImageUtils.applyShadeOverlay at level 3.
 */
package com.vivo.mirafen.appletstore.cardrecommand;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.vivo.mirafen.basemodules.util.ImageUtils;
import com.vivo.mirafen.utils.common.BitmapUtils;

import card.CardRecommendInfo;

import image.loader2.LoadResultListener;

class ImageLoadListener implements LoadResultListener {

    final CardsDetailActivity activity;
    final CardRecommendInfo cardInfo;
    final ImageView imageView;

    ImageLoadListener(CardsDetailActivity activity, CardRecommendInfo cardInfo, ImageView imageView) {
        this.activity = activity;
        this.cardInfo = cardInfo;
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadingSuccess(String url, Object resource) {
        // Any non-Bitmap resource leaves the view unchanged.
        if (resource instanceof Bitmap && 32 == cardInfo.getCardType()) {
            Bitmap bitmap = (Bitmap) resource;
            Bitmap optBitmap = BitmapUtils.applyDarkModeFilter(bitmap, imageView.getContext());
            ImageUtils.applyShadeOverlay(imageView, optBitmap, 3);
        } else if (resource instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) resource;
            Bitmap optBitmap = BitmapUtils.applyDarkModeFilter(bitmap, imageView.getContext());
            ImageUtils.applyShadeOverlay(imageView, optBitmap, 3);
        }
        return false;
    }

    @Override
    public boolean onLoadingFailed(String url, Exception e) {
        return false;
    }
}
