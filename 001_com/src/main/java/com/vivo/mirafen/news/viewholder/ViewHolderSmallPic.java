/*
 * Holds the views of a news item with one small image and a video-duration label, plus a default
 * drawable from G2DrawableFactory for the item's context; the fields are public so binding code
 * outside this class can fill them.
 */
package com.vivo.mirafen.news.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.widget.G2DrawableFactory;
import com.vivo.mirafen.util.DragDrops;

public class ViewHolderSmallPic extends ViewHolderCommon {

    //单图小图停靠样式
    public ImageView newsImage;

    //视频时长
    public TextView playDuration;

    //默认图
    public Drawable mDefaultDrawable;

    public ViewHolderSmallPic(View itemView) {
        super(itemView);
        newsImage = itemView.findViewById(R.id.small_icon);
        playDuration = itemView.findViewById(R.id.news_item_video_duration);
        mDefaultDrawable =
                G2DrawableFactory.INSTANCE.getDrawableByRom(itemView.getContext());
        DragDrops.INSTANCE.fitDragAndDrop(newsImage);

    }

    /**
     * Unlike the single-argument constructor, this one passes the tag to the superclass and does
     * not call DragDrops.fitDragAndDrop on newsImage.
     */
    public ViewHolderSmallPic(View itemView, String tag) {
        super(itemView, tag);
        newsImage = itemView.findViewById(R.id.small_icon);
        playDuration = itemView.findViewById(R.id.news_item_video_duration);
        mDefaultDrawable =
                G2DrawableFactory.INSTANCE.getDrawableByRom(itemView.getContext());
    }
}
