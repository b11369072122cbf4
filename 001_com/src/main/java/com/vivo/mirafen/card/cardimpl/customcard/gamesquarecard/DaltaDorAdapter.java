/*
 * Feeds a list widget with game video items, turning each item into a cell with a cover image, a
 * title and at most one of two live badges. The list is held by reference and can be swapped
 * through setGames, which asks the widget to redraw. Cells are recycled through a ViewHolder
 * stored in the view's tag, so getView must set each view's state for every item rather than rely
 * on the state a previous item left. Image loading uses one RequestOptions built in the
 * constructor.
 */
package com.vivo.mirafen.card.cardimpl.customcard.gamesquarecard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.util.RoundedCornersTransformation;
import com.vivo.mirafen.widgetcard.R;

import app.game.GameVideoItemInfo;
import app.imageloader.ImageLoaderFactory;

import java.util.List;

/**
 * 游戏广场数据适配器
 */
public class DaltaDorAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<GameVideoItemInfo> games;
    protected RequestOptions imageOptions = null;

    /**
     * 构造函数
     */
    public DaltaDorAdapter(Context context, LayoutInflater inflater, List<GameVideoItemInfo> games) {
        this.context = context;
        this.layoutInflater = inflater;
        this.games = games;
        // Built once and reused for every cover: a RoundedCornersTransformation, memory cache kept
        // on, the ALL disk cache strategy and RGB_565 decoding, which uses half the memory per
        // pixel of ARGB_8888.
        imageOptions = new RequestOptions().skipMemoryCache(false)
                .transform(new RoundedCornersTransformation(8, 8, 8, 8))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565);
    }

    /**
     * item数目
     */
    @Override
    public int getCount() {
        // A null list counts as empty, so the widget draws nothing.
        return null != games ? games.size() : 0;
    }

    /**
     * 从数据中或者对应position的数据item
     *
     * @param position ：item序号
     */
    @Override
    public GameVideoItemInfo getItem(int position) {
        // Out-of-range positions and a null list give null instead of throwing; getView relies on
        // this.
        if (position < 0 || null == games || games.size() <= position)
            return null;

        return games.get(position);
    }

    /**
     * 更新数据
     *
     * @param gameList : 新的数据集
     */
    public void setGames(List<GameVideoItemInfo> gameList) {
        // The list is kept by reference, so the adapter reads whatever the list holds at the next
        // redraw.
        this.games = gameList;
        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取相应item的view
     *
     * @param position    ：相对应卡片位置
     * @param convertView ：当前view
     * @param parent      ：父view
     * @return ：视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so layout attributes on the layout's root element are not
            // applied.
            convertView = layoutInflater.inflate(R.layout.game_item_layout_new, null);
            viewHolder = new ViewHolder();
            viewHolder.coverImage = convertView.findViewById(R.id.cover_ImageView);
            viewHolder.titleView = convertView.findViewById(R.id.title_textView);
            viewHolder.liveBroadcastView = convertView.findViewById(R.id.liveBroadcast_textView);
            // The alternate badge background and the font-size limits are set only when a cell is
            // first created, because a recycled cell keeps them.
            if (SystemPropertyUtil2.isOsAtLeast15()) {
                viewHolder.liveBroadcastView.setBackgroundResource(R.drawable.game_live_os50_bg);
            }
            viewHolder.matchLiveBroadcastView = convertView.findViewById(R.id.match_liveBroadcast_view);
            FontSizeUtils.limitFontSize(context, viewHolder.titleView, 5);
            FontSizeUtils.limitFontSize(context, viewHolder.liveBroadcastView, 5);
            FontSizeUtils.limitFontSize(context, viewHolder.matchLiveBroadcastView, 5);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GameVideoItemInfo item = getItem(position);
        if (item == null) {
            // A position with no item returns the cell unchanged, still showing whatever it held
            // when recycled.
            return convertView;
        }
        if(TextUtils.isEmpty(item.getTitle())) {
            // INVISIBLE rather than GONE keeps the title's space in the layout.
            viewHolder.titleView.setVisibility(View.INVISIBLE);
        } else {
            if (viewHolder.titleView.getVisibility() != View.VISIBLE) {
                viewHolder.titleView.setVisibility(View.VISIBLE);
            }
        }
        viewHolder.titleView.setText(item.getTitle());
        // Without a cover URL the placeholder is set directly, which also replaces any image a
        // recycled cell still shows.
        if(!TextUtils.isEmpty(item.getRandCover())) {
            ImageLoaderFactory.createImageLoader(context).load(item.getRandCover())
                    .apply(imageOptions)
                    .placeholder(R.drawable.game_square_game_video_placeholder)
                    .intoImageView(viewHolder.coverImage);
        } else {
            viewHolder.coverImage.setImageResource(R.drawable.game_square_game_video_placeholder);
        }
        viewHolder.liveBroadcastView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(40));
        // Both badges are set in every branch: type 1 shows only the match badge; any other type
        // shows the live badge when isCurrent is true and no badge otherwise.
        if(item.getGameVideoType() == 1) {
            viewHolder.matchLiveBroadcastView.setVisibility(View.VISIBLE);
            viewHolder.liveBroadcastView.setVisibility(View.GONE);
        }else {
            if (item.isCurrent()) {
                viewHolder.matchLiveBroadcastView.setVisibility(View.GONE);
                viewHolder.liveBroadcastView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.matchLiveBroadcastView.setVisibility(View.GONE);
                viewHolder.liveBroadcastView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * item索引保持器，易于切换item是的快速索引
     */
    private class ViewHolder {
        ImageView coverImage;     //封面图片
        TextView titleView;       //标题内容
        TextView liveBroadcastView;   //直播
        TextView matchLiveBroadcastView; // 赛事直播
    }
}
