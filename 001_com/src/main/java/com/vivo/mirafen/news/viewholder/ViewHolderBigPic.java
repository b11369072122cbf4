/*
 * Row holder for a large-image news item. ViewHolderCommon first wires the title, source, time and
 * feedback views. This class then finds the image and search text views, fetches a default
 * drawable from G2DrawableFactory and registers the image with DragDrops.
 */
package com.vivo.mirafen.news.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.widget.G2DrawableFactory;
import com.vivo.mirafen.util.DragDrops;

/**
 * 功能描述： 大图的ViewHolder
 */
public class ViewHolderBigPic extends ViewHolderCommon {
    public ImageView newsImage;
    public TextView newsSearch;
    public Drawable mDefaultDrawable;

    public ViewHolderBigPic(View view) {
        super(view);
        newsImage = view.findViewById(R.id.big_icon);
        newsSearch = view.findViewById(R.id.news_searchs);
        mDefaultDrawable = G2DrawableFactory.INSTANCE.getDrawableByRom(view.getContext());
        DragDrops.INSTANCE.fitDragAndDrop(newsImage);
    }

    public ViewHolderBigPic(View view, String sourcePage) {
        // Passing sourcePage up lets the parent apply its font limits when the value is
        // "main_view"; the one-argument form keeps the parent's default.
        super(view, sourcePage);
        newsImage = view.findViewById(R.id.big_icon);
        newsSearch = view.findViewById(R.id.news_searchs);
        mDefaultDrawable = G2DrawableFactory.INSTANCE.getDrawableByRom(view.getContext());

        DragDrops.INSTANCE.fitDragAndDrop(newsImage);
    }
}
