/*
 * Binds a list of VpEpisodeItemVo to VpEpisodeItemView rows. Per-item flags come from each entry,
 * while the badge image, the texts, the Lottie file and the selected colour are set once in the
 * constructor and applied to every row. The two constructors differ only in the badge source, a
 * drawable resource or an image URL, and the other field stays null. Binding order matters,
 * because each show setter on the view hides its partner badge and setState(true) hides all
 * badges.
 */
package com.vivo.video.vp.episodeselect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class VpEpisodeItemAdapter extends RecyclerView.Adapter<VpEpisodeItemAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Shared by reference with the caller, so a changed entry appears once a notify call rebinds
     * its row.
     */
    private List<VpEpisodeItemVo> mData;
    private String mRapidPlayText;
    private String mVipIvUrl;
    private Integer mVipIvRes;
    private String mHistoryText;
    private Integer mSelectedBgColor;
    private boolean clickEnabled;
    private String mLottieFile;
    public VpEpisodeItemAdapter(Context context, List<VpEpisodeItemVo> data, String rapidPlayText, Integer vipIvRes, String historyText, Integer selectedBgColor, String lottieFile) {
        this.mContext = context;
        mData = data;
        mRapidPlayText = rapidPlayText;
        mHistoryText = historyText;
        mSelectedBgColor = selectedBgColor;
        mLottieFile = lottieFile;
        mVipIvRes = vipIvRes;
    }

    public VpEpisodeItemAdapter(Context context, List<VpEpisodeItemVo> data, String rapidPlayText, String vipIvUrl, String historyText, Integer selectedBgColor, String lottieFile) {
        this.mContext = context;
        mData = data;
        mRapidPlayText = rapidPlayText;
        mHistoryText = historyText;
        mSelectedBgColor = selectedBgColor;
        mLottieFile = lottieFile;
        mVipIvUrl = vipIvUrl;
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the slot, not the episode.
        return position;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VpEpisodeItemVo vo = mData.get(position);
        // A null entry, or a row without its item view, is skipped, and the recycled row keeps
        // whatever it last showed.
        if (vo != null && holder.mItemView != null) {
            holder.mItemView.setIndex(position);
            holder.mItemView.setEpisodeNum(vo.episodeNum);
            // Later calls win in each pair. With both isHistoryShow and isDownloadShow true,
            // setDownloadIconShow runs second and hides the history text; likewise isVipShow wins
            // over isRapidPlayShow.
            holder.mItemView.setHistoryShow(vo.isHistoryShow);
            holder.mItemView.setDownloadIconShow(vo.isDownloadShow);
            holder.mItemView.setRapidPlayShow(vo.isRapidPlayShow);
            holder.mItemView.setVipIvShow(vo.isVipShow);
            if (mVipIvUrl != null && !(mVipIvUrl.equals(""))) {
                // 角标图片地址，优先于上层传入的png资源
                holder.mItemView.setVipIvUrl(mVipIvUrl);
            } else if (mVipIvRes != null) {
                // png资源或图片地址二选一。
                holder.mItemView.setVipIvRes(mVipIvRes);
            }
            holder.mItemView.setLottieFile(mLottieFile);
            // The colour must be set before setState, which reads it when the entry is selected.
            holder.mItemView.setSelectedBgColor(mSelectedBgColor);
            if (mRapidPlayText != null && !(mRapidPlayText.equals("")) && holder.mItemView.getRapidPlayTv() != null) {
                holder.mItemView.getRapidPlayTv().setText(mRapidPlayText);
            }
            if (mHistoryText != null && !(mHistoryText.equals("")) && holder.mItemView.getHistoryTv() != null) {
                holder.mItemView.getHistoryTv().setText(mHistoryText);
            }
            holder.mItemView.setState(vo.isSelected);
        }
    }




    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row is a new VpEpisodeItemView built from the adapter's context; viewType is not
        // used.
        return new ViewHolder(new VpEpisodeItemView(mContext));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private VpEpisodeItemView mItemView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mItemView = (VpEpisodeItemView) itemView;
        }
    }

    public void setOnItemClickListener(OnEpisodeItemClickListener onItemClickListener, boolean enable) {
        clickEnabled = enable;
    }

}
