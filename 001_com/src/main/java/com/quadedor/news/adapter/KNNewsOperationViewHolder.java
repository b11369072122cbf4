/*
 * Renders a feed row with one cover image and reports its exposure. The constructor rounds the
 * cover's corners and enables drag-and-drop. Binding sets the cover ratio, loads the image with
 * Glide unless the host is in no-picture mode, and attaches exposure data to the outer layout.
 * After the next layout pass, a one-shot listener measures cover and root sizes. When the helper
 * returns a report, that report replaces the exposure data with one carrying the sizes. Recycling
 * clears the Glide request except on low-end devices.
 */
package com.quadedor.news.adapter;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.quadedor.news.base.adapter.KNRecyclerViewHolder;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.report.KNNewsExposeReportItem;
import com.quadedor.news.base.utils.DeviceUtils;
import com.quadedor.news.base.utils.KNDragDrops;
import com.quadedor.news.base.utils.RoundedCornerUtils;
import com.quadedor.news.base.view.KNCoverImageView;
import com.quadedor.news.bundle.R;
import com.quadedor.news.utils.ImageLoadReporter;
import com.quadedor.news.view.CornerDrawableHelper;
import com.quadedor.news.view.CornerHelperKt;
import com.quadedor.news.view.KNNewsExposableConstraintLayout;

import itemview.ExposeTarget;

import app.host.HostConfigHolder;

import app.report.ExposeReportHelper;

import image.transform2.CenterCropAvoidUpscale;

import config.AdManager;

import news.callback.ImageLoadListener;

public class KNNewsOperationViewHolder extends KNRecyclerViewHolder<KNNewsBaseViewInfo> implements ExposeTarget {

    public KNCoverImageView coverImage;
    /**
     * Glide options: a center crop through CenterCropAvoidUpscale, CENTER_OUTSIDE downsampling,
     * and decoding as RGB_565, which uses two bytes per pixel instead of four.
     */
    public RequestOptions requestOptions = new RequestOptions()
            .transform(new CenterCropAvoidUpscale(4))
            .downsample(DownsampleStrategy.CENTER_OUTSIDE)
            .format(DecodeFormat.PREFER_RGB_565);
    private final KNNewsExposableConstraintLayout exposableLayout;
    /**
     * KNNewsAdapter passes its layoutType into this field, and the field selects the report source
     * for load and exposure reports.
     */
    private int columnIndex;

    public KNNewsOperationViewHolder(@NonNull ViewGroup parent, int columnIndex) {
        super(inflateItemView(R.layout.kn_news_manual_operation_type_layout, parent));
        this.columnIndex = columnIndex;
        coverImage = itemView.findViewById(R.id.kn_news_operation_cover);
        exposableLayout = itemView.findViewById(R.id.kn_news_operation_cover_root);

        float cornerRadius = RoundedCornerUtils.getCornerRadius(2);
        // The same radius drives the foreground corner overlay and, when isG2RoundRect is false,
        // an extra corner clip on the cover.
        coverImage.setForeground(CornerDrawableHelper.INSTANCE.createCornerDrawable(itemView.getContext(), 15, cornerRadius));
        if (!RoundedCornerUtils.isG2RoundRect()) {
            CornerHelperKt.setCornerClip(coverImage, 15, cornerRadius);
        }
        KNDragDrops.INSTANCE.fitDragAndDrop(coverImage);
    }

    @Override
    protected void onBindItem(KNNewsBaseViewInfo data, int position) {
        // Set again on every bind because holders are reused across items.
        coverImage.setRatioW2H(0.75f);
        coverImage.setNoPicMode(HostConfigHolder.getHostConfig().isNoPictureMode(), RoundedCornerUtils.getCornerRadius(2));

        if (!HostConfigHolder.getHostConfig().isNoPictureMode()) {
            // coverUrlAppend is set to the plain cover URL before the load report is sent.
            data.coverUrlAppend = data.coverUrl;
            ImageLoadReporter.reportImageLoad(data, "1", AdManager.getInstance().getReportSource(columnIndex));
            // waitForLayout holds the request until the image view has been laid out, so the
            // bitmap is sized for the real view.
            Glide.with(coverImage.getContext()).asBitmap().load(data.coverUrl)
                    .transition(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade())
                    .apply(requestOptions)
                    .listener(new ImageLoadListener<>(data.coverUrl))
                    .into(new BitmapImageViewTarget(coverImage).waitForLayout());
        }

        // Exposure data without sizes is bound first; the layout listener below may replace it.
        exposableLayout.bindExposeData(ExposeReportHelper.createExposeReportItem(data, AdManager.getInstance().getReportSource(columnIndex)));
        exposableLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so each bind measures once, though every bind adds a
                // new listener.
                exposableLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int coverWidth = coverImage.getMeasuredWidth();
                int coverHeight = coverImage.getMeasuredHeight();
                int rootWidth = exposableLayout.getMeasuredWidth();
                int rootHeight = exposableLayout.getMeasuredHeight();
                StringBuilder reportParams = new StringBuilder();
                reportParams.append(ExposeReportHelper.coverWidthKey).append(coverWidth).append(ExposeReportHelper.coverHeightKey).append(coverHeight).append(ExposeReportHelper.rootWidthKey).append(rootWidth).append(ExposeReportHelper.rootHeightKey).append(rootHeight);
                KNNewsExposeReportItem report = ExposeReportHelper.fillCoverSize(data, reportParams.toString(), coverWidth, coverHeight, rootWidth, coverHeight);
                // A null report leaves the earlier exposure data in place.
                if (report != null) {
                    exposableLayout.bindExposeData(report);
                }
            }
        });

    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // On low-end devices the request is left alone when the row is recycled.
        if (!DeviceUtils.isLowEndDevice(itemView.getContext())) {
            Glide.with(itemView.getContext()).clear(coverImage);
        }
    }
}
