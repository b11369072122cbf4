/*
 * Shows an uploader's collections as cover cards and opens playback when one is tapped. The
 * constructor registers a single delegate that accepts every item, so all binding goes through
 * bindItem. bindItem draws the cover, the name and either an update count or a now-playing label.
 * It also installs a click listener that works out the episode to resume, records the cover's
 * on-screen rectangle, launches VideoPlayRouter and reports the click. The data list is held by
 * the superclass and also in collections, which the click report reads by position.
 */
package com.quadedor.vv.uploader.uploaderdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.OutlineHelper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.online.event.UserProtocolOpenEvent;
import com.quadedor.vv.online.model.AggregationInfoBean;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.uploader.bean.CollectionReportBean;

import utils.ResourceUtils;
import utils.ViewUtils;

import imageloader.ImageLoadManager;
import imageloader.ImageOptions;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import aggregation.PlayHistoryManager;
import aggregation.VideoPlayRouter;

import theme.DrawableFactory;

/**
 * Description : 收藏夹
 */
public class CollectionAdapter extends CommonExposeAdapter<AggregationInfoBean> {
    private Context context2;
    private final ImageOptions imageOptions;
    private String upId;

    /**
     * The constructor turns a null or empty id into "", so the equals call in bindItem never runs
     * on null.
     */
    private String playingAggregationId = "";
    private List<AggregationInfoBean> collections;
    private boolean showFullPlayer;

    public CollectionAdapter(Context context, List data, String upId, String aggregationId, boolean showFullPlayer) {
        super(context, data, true);
        // Placeholder and error image are the same default drawable; covers are cached in memory
        // and on disk.
        imageOptions = new ImageOptions.Builder().cacheInMemory(true).placeholder(R.drawable.ic_aggregation_default_img)
                .errorImage(R.drawable.ic_aggregation_default_img).cacheOnDisk(true).build();
        context2 = context;
        this.upId = upId;
        playingAggregationId = TextUtils.isEmpty(aggregationId) ? "" : aggregationId;
        collections = data;
        this.showFullPlayer = showFullPlayer;
        // isForViewType accepts every item, so every row uses this layout and is bound by
        // bindItem.
        addItemViewDelegate(107, new ExtraViewDelegate<AggregationInfoBean>() {
                    @Override
                    public int getLayoutId() {
                        return R.layout.uploader_collection_new_type_item;
                    }

                    @Override
                    public boolean isForViewType(AggregationInfoBean aggregationInfoBean, int position) {
                        return true;
                    }

                    @Override
                    public void bind(BaseViewHolder holder, AggregationInfoBean info, int position) {
                        bindItem(holder, info, position);
                    }
                }
        );
        addReleaseDelegate();
        addDebugDelegate();
    }

    private void bindItem(BaseViewHolder holder, AggregationInfoBean aggregation, final int position) {
        // Any status other than 1 shows the fixed invalid icon, skips the cover load and hides the
        // description.
        boolean invalid = aggregation.mStatus != 1; // 1 为可用

        ViewUtils.applyItemStyle((RelativeLayout) holder.getView(R.id.item_root_view));

        TextView title = (TextView) holder.getView(R.id.item_title);
        TextView desc = (TextView) holder.getView(R.id.item_desc);
        ImageView itemImg = (ImageView) holder.getView(R.id.item_img);

        // The rounded outline is applied only when DrawableFactory reports outlines enabled.
        if (!DrawableFactory.isOutlineDisabled()) {
            OutlineHelper.apply(itemImg, 195);
        }

        if (invalid) {
            itemImg.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_collection_invalid));
        } else {
            ImageLoadManager.getInstance().loadImage(context2, this.contextProvider, aggregation.getAggregationCoverUrl(), itemImg, imageOptions);
        }
        title.setText(aggregation.mAggregationName);
        if (invalid) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setVisibility(View.VISIBLE);
            // The collection currently playing shows the locate-current-play text instead of an
            // update count.
            if (playingAggregationId.equals(aggregation.mAggregationId)) {
                desc.setText(ResourceUtils.getString(R.string.ugc_locate_current_play));
            } else {
                int aggregationNumber = aggregation.mUpdateNum;
                // Caps the displayed count at 1000; for example, 2500 shows as 1000 and 999 shows
                // as is.
                if (aggregationNumber >= 1000) {
                    aggregationNumber = 1000;
                }
                desc.setText(ResourceUtils.getString(R.string.mine_collection_item_update_num_count, String.valueOf(aggregationNumber)));
            }
        }

        // The listener is replaced on every bind and captures this row's aggregation and position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 协议不可用时先打开用户协议
                if (NetWorkManager.getInstance().protocolUnAccess()) {
                    EventBus.getDefault().post(new UserProtocolOpenEvent());
                    return;
                }


                // Resume episode falls back from the bean's value to PlayHistoryManager's record,
                // then to 1. A bean value of 0 with no history (≤0) launches episode 1.
                int lastPlayNum = aggregation.mLastPlayNum;
                if (lastPlayNum <= 0) {
                    lastPlayNum = PlayHistoryManager.getInstance().getLastPlayNum(aggregation.mAggregationId);
                }
                if (lastPlayNum <= 0) {
                    lastPlayNum = 1;
                }
                // The image view is looked up again at click time so its current screen position
                // and size are measured.
                ImageView itemImg = (ImageView) holder.getView(R.id.item_img);
                // getLocationOnScreen fills x then y. With the width, height and cover URL, this
                // describes the cover's on-screen rectangle passed to VideoPlayRouter.launch.
                int[] location = new int[2];
                itemImg.getLocationOnScreen(location);
                ImageBean imageBean = new ImageBean();
                imageBean.screenX = location[0];
                imageBean.screenY = location[1];
                imageBean.width = itemImg.getWidth();
                imageBean.height = itemImg.getHeight();
                imageBean.imgUrl = aggregation.getAggregationCoverUrl();
                imageBean.style = "cover_sharp_no_corner";

                VideoPlayRouter.launch(getContext(), lastPlayNum, null, aggregation.mAggregationId,
                        aggregation.mAggregationName, 1, 202,
                        aggregation.getAggregationCoverUrl(), "", aggregation.mIsALLFullPlayer, imageBean, showFullPlayer);

                CollectionReportBean collectionReportBean = new CollectionReportBean();
                collectionReportBean.mUpId = upId;
                // The report uses the position captured at bind time, and the id is read from
                // collections at that same index.
                collectionReportBean.mRecommendCollectionPos = String.valueOf(position);
                collectionReportBean.mRecommendCollectionId = collections.get(position).mAggregationId;
                ReportFacade.onTraceJumpImmediateEvent("011|007|01|203", collectionReportBean);
            }
        });
    }
}
