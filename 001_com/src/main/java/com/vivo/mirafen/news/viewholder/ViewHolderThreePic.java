/*
 * Holds the three image views of a three-picture news item, with one default drawable per position
 * (left, middle and right), each fetched from G2DrawableFactory for the item's context. Both
 * constructors do the same lookups and register all three images with DragDrops. They differ only
 * in whether a tag is passed to ViewHolderCommon.
 */
package com.vivo.mirafen.news.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.widget.G2DrawableFactory;
import com.vivo.mirafen.util.DragDrops;

public class ViewHolderThreePic extends ViewHolderCommon {

    public ImageView image1;

    public ImageView image2;

    public ImageView image3;

    /**
     * There is a separate default for each slot because the factory offers distinct left, middle
     * and right drawables rather than one shared image.
     */
    public Drawable mLeftDefaultDrawable;
    public Drawable mRightDefaultDrawable;
    public Drawable mMiddleDefaultDrawable;

    public ViewHolderThreePic(View itemView) {
        super(itemView);
        image1 = itemView.findViewById(R.id.first_icon);
        image2 = itemView.findViewById(R.id.second_icon);
        image3 = itemView.findViewById(R.id.three_icon);
        mLeftDefaultDrawable =
                G2DrawableFactory.INSTANCE.getLeftDrawableByRom(itemView.getContext());
        mRightDefaultDrawable =
                G2DrawableFactory.INSTANCE.getRightDrawableByRom(itemView.getContext());
        mMiddleDefaultDrawable =
                G2DrawableFactory.INSTANCE.getMiddleDrawableByRom(itemView.getContext());
        // One DragDrops reference is reused for the three calls, and each image is registered on
        // its own.
        DragDrops dragDrops = DragDrops.INSTANCE;
        dragDrops.fitDragAndDrop(image1);
        dragDrops.fitDragAndDrop(image2);
        dragDrops.fitDragAndDrop(image3);
    }

    public ViewHolderThreePic(View itemView, String tag) {
        super(itemView, tag);
        image1 = itemView.findViewById(R.id.first_icon);
        image2 = itemView.findViewById(R.id.second_icon);
        image3 = itemView.findViewById(R.id.three_icon);
        mLeftDefaultDrawable =
                G2DrawableFactory.INSTANCE.getLeftDrawableByRom(itemView.getContext());
        mRightDefaultDrawable =
                G2DrawableFactory.INSTANCE.getRightDrawableByRom(itemView.getContext());
        mMiddleDefaultDrawable =
                G2DrawableFactory.INSTANCE.getMiddleDrawableByRom(itemView.getContext());
        DragDrops dragDrops = DragDrops.INSTANCE;
        dragDrops.fitDragAndDrop(image1);
        dragDrops.fitDragAndDrop(image2);
        dragDrops.fitDragAndDrop(image3);
    }
}
