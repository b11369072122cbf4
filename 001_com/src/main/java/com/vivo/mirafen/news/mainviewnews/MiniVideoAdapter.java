/*
 * Shows at most two mini-video cards inside one row of a parent news list, while the backing list
 * may hold more videos in reserve. Binding sizes each card from the screen width, reveals its text
 * once the cover loads, and reports taps. Tapping close sends a dislike request; on success the
 * card is replaced from the reserve, the reserve is refilled when it runs down to two, or the
 * whole parent row is removed. setBoundData must run before any tap, because those paths read the
 * parent adapter and the row position.
 */
package com.vivo.mirafen.news.mainviewnews;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.sydalor.ResponseCallback;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.hiboard.network.HttpManager;
import com.vivo.mirafen.network.exception.ResponseThrowable;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.util.FontUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.event.AppletCardSlotU;
import app.event.AppletCardSlotW;

import app.imageloader.ImageLoaderFactory;

import app.http.NetworkManager;

import app.log.AppLog;

import eventbus.EventBus2;

import image.loader2.LoadResultListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import timeformat.TimeFormatUtils;

public class MiniVideoAdapter extends RecyclerView.Adapter<MiniVideoAdapter.MiniVideoHolder> {
    public static final String TAG = "MiniVideoAdapter";
    private Context mContext;
    /**
     * Holds every video for the row, but only the first SIZE are displayed and the rest are a
     * reserve. setData stores the caller's list reference, so removals and additions here change
     * that same list object.
     */
    private List<NewsInfo> mMiniVideoList = new ArrayList<>();
    /**
     * Built once in the constructor and shared by every cover load.
     */
    private final RequestOptions mGlideOptions;
    private NewsAdapter mNewsAdapter;
    private AlertDialog mAlertDialog;
    /**
     * Index of this row in the parent adapter, sent as listpos in reports and used as the index
     * removed when the row is dismissed.
     */
    private int mPosition;
    /**
     * A value of 0 on a mobile network makes onBindViewHolder skip the cover request.
     */
    private int mNewsPictureMode;

    /**
     * Number of visible cards, and also the list size that decides how a dismissal is handled.
     */
    public static final int SIZE = 2;

    public MiniVideoAdapter(Context context) {
        mContext = context;
        CenterCrop bitmapTransformation = new CenterCrop();
        // The memory cache is skipped while the disk cache keeps both the source and the
        // transformed results. RGB_565 uses 2 bytes per pixel instead of 4, and the same default
        // drawable is passed to h0, n and o.
        mGlideOptions = new RequestOptions().skipMemoryCache(true).
                diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).
                format(DecodeFormat.PREFER_RGB_565).transform(bitmapTransformation).h0(mContext.getResources().getDrawable(R.drawable.mini_video_image_default, null)).
                n(mContext.getResources().getDrawable(R.drawable.mini_video_image_default, null)).
                o(mContext.getResources().getDrawable(R.drawable.mini_video_image_default, null));
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<NewsInfo> data) {
        mMiniVideoList = data;
        // Only the first SIZE positions are refreshed, whatever the new list's length, since no
        // other positions can be shown.
        notifyItemRangeChanged(0, SIZE);
    }

    public void setBoundData(NewsAdapter adapter, int position) {
        mNewsAdapter = adapter;
        mPosition = position;
    }

    public void setNewsPictureMode(int mode) {
        mNewsPictureMode = mode;
    }

    @NonNull
    @NotNull
    @SuppressLint("LongLogTag")
    @Override
    public MiniVideoHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        AppLog.error(TAG, "MiniVideoAdapter ::onCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_mini_video_child, parent, false);

        return new MiniVideoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MiniVideoHolder holder, int position, @NotNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @SuppressLint({"LongLogTag", "NewApi"})
    @Override
    public void onBindViewHolder(@NonNull final MiniVideoHolder holder, final int position) {
        AppLog.error(TAG, "MiniVideoAdapter ::onBindViewHolder：：" + position);
        // Here the position indexes directly into the backing list, which is valid because
        // getItemCount never exceeds SIZE.
        NewsInfo newsInfo = mMiniVideoList.get(position);
        // The listener captures newsInfo and position at bind time, so the dismissal acts on the
        // slot as it was bound. Close taps report button "2" and root taps report "1".
        holder.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.onClick = true;
                handNoInterset(newsInfo, position);
                reportClick(newsInfo, position, "2");
            }
        });
        // Two cards share the screen width minus a 4dp gap. For example, a 1080px screen with
        // dip2px giving 12 yields (1080 - 12) / 2 = 534 wide, and 534 * 220 / 158 = 743 high,
        // keeping a 158:220 shape.
        int width = ((int) (BaseUtils.getScreenWidth(mContext)
                - BaseUtils.dip2px(mContext, 4))) / 2;
        AppLog.error(TAG, "MiniVideoAdapter ::onBindViewHolder ::" + newsInfo.getNewsFirstIconUrl());
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.height = (int) (width * 220f / 158);
        params.width = width;
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(newsInfo, position, "1");
            }
        });

        // Holders are recycled, so every overlay is hidden first and loadImageSuccess shows them
        // again. tvDuring gets text there but is never made visible.
        holder.tvTitle.setVisibility(View.GONE);
        holder.tvDuring.setVisibility(View.GONE);
        holder.tvCount.setVisibility(View.GONE);
        holder.ivClose.setVisibility(View.GONE);
        holder.ivCount.setVisibility(View.GONE);
        holder.ivIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // In this branch no image request is made and the text overlays are shown at once.
        if (mNewsPictureMode == 0 && NetworkManager.getInstance().isMobileNetwork()) {
            loadImageSuccess(holder, newsInfo);
        } else {
            // The cover is loaded with the shared options, and the overlays appear only from the
            // success callback.
            ImageLoaderFactory.createImageLoader(AppContextProvider.getContext())
                    .load(newsInfo.getNewsFirstIconUrl())
                    .apply(mGlideOptions).listener(new LoadResultListener() {
                        @Override
                        public boolean onLoadingSuccess(String url, Object o) {
                            AppLog.error(TAG, "load bitmap success:" + url);
                            loadImageSuccess(holder, newsInfo);
                            return false;
                        }

                        @Override
                        public boolean onLoadingFailed(String url, Exception exp) {
                            // On failure the overlays stay hidden and only the scale type is set
                            // again.
                            holder.ivIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            AppLog.error(TAG, "load bitmap failed:" + (exp != null ? exp.getMessage() : ""));
                            return false;
                        }
                    }).into(holder.ivIcon);
        }
    }

    /**
     * Reveals the title, play count, count icon and close icon and fills their text from the bound
     * item.
     */
    private void loadImageSuccess(MiniVideoHolder holder, NewsInfo newsInfo) {
        holder.tvTitle.setVisibility(View.VISIBLE);
        holder.tvCount.setVisibility(View.VISIBLE);
        holder.ivClose.setVisibility(View.VISIBLE);
        holder.ivCount.setVisibility(View.VISIBLE);
        holder.tvTitle.setText(newsInfo.getNewsTitle());
        // The video duration is multiplied by 1000 before formatting, so a value of 75 is passed
        // as 75000.
        String time = TimeFormatUtils.formatDuration(newsInfo.getVideoDur() * 1000);
        holder.tvDuring.setText(TimeFormatUtils.getDurationText(time, newsInfo.getVideoDur() * 1000));
        String count = mContext.getString(R.string.news_video_mini_video_played_count, BaseUtils.formatCount(newsInfo.getVideoPlayedCount()));
        holder.tvCount.setText(count);
    }

    /**
     * Sends the article number and the device identifiers to the dislike endpoint. The list
     * changes only in the asynchronous success callback, and a null item does nothing.
     */
    public void handNoInterset(final NewsInfo newsInfo, final int position) {
        if (newsInfo == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("articleNo", newsInfo.getNewsArticlrNo());
        params.put("imei", SystemPropertyUtil2.getImei(mContext));
        params.put("oaid", SystemPropertyUtil2.getOaid(mContext));
        params.put("vaid", SystemPropertyUtil2.getVaid(mContext));
        HttpManager.getInstance().newRequest("smartfeeds", "articlecore/recommend/dislike")
                .params(params).env("release")
                .enqueue(new ResponseCallback<String>() {

                    @Override
                    public void fail(ResponseThrowable exception) {
                        AppLog.debugLegacy(TAG, "onError: meg " + exception.message);
                        // On failure the list stays unchanged and only a network-error toast
                        // appears.
                        ToastUtils.showToastText(mContext, mContext.getString(R.string.network_abnormal_check_connections), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void success(String data) {
                        // Logged-out users get an extra toast, but the dismissal still goes ahead.
                        if (!AccountManager.getInstance().isLogin()) {
                            ToastUtils.showToastText(mContext, mContext.getString(R.string.feed_back_toast_loginout), Toast.LENGTH_SHORT);
                        }
                        // The size is read when the response arrives, not when the user tapped.
                        // With exactly two videos the whole row is dropped from the parent list at
                        // mPosition.
                        if (mMiniVideoList.size() == SIZE) {
                            mNewsAdapter.getData().remove(mPosition);
                            mNewsAdapter.notifyDataSetChanged();
                        } else {
                            // Worked cases: [a,b,c,d] with slot 0 tapped becomes [b,c,d], then d
                            // moves into slot 0, giving [d,b,c]. [a,b,c] with slot 1 tapped
                            // becomes [a,c], then c is taken from index 1 and put back at index 1,
                            // and more videos are fetched. With a single video the list ends
                            // empty, info stays null and nothing is notified.
                            mMiniVideoList.remove(position);
                            NewsInfo info = null;
                            if (mMiniVideoList.size() > SIZE) {
                                info = mMiniVideoList.remove(2);
                                mMiniVideoList.add(position, info);
                                notifyItemChanged(position);
                            } else if (mMiniVideoList.size() == SIZE) {
                                info = mMiniVideoList.remove(1);
                                mMiniVideoList.add(position, info);
                                notifyItemChanged(position);
                                getMoreVideos();
                            }
                            // The report is sent only when a replacement was placed, since it
                            // returns early for null.
                            reportPatch(info, position);
                        }
                    }
                });
    }

    /**
     * Reports a tap on a card. The slot is sent 1-based ("1" for position 0, "2" otherwise), and
     * listpos is the row's index in the parent list.
     */
    private void reportClick(NewsInfo newsInfo, int position, String button) {
        if (newsInfo == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("news_id", newsInfo.getNewsArticlrNo());
        params.put("listpos", mPosition + "");
        params.put("position", position == 0 ? "1" : "2");
        params.put("source", "1");
        params.put("token", newsInfo.getToken());
        params.put("button", button);
        VivoDataReporter.getInstance().reportEvent(0, 0, "107|003|01|035", params);
    }

    /**
     * Reports the video that moved into a freed slot, using the same fields as a click but a
     * different event id and no button.
     */
    private void reportPatch(NewsInfo newsInfo, int position) {
        if (newsInfo == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("news_id", newsInfo.getNewsArticlrNo());
        params.put("listpos", mPosition + "");
        params.put("position", position == 0 ? "1" : "2");
        params.put("source", "1");
        params.put("token", newsInfo.getToken());
        VivoDataReporter.getInstance().reportEvent(0, 0, "107|002|02|035", params);
    }

    @Override
    public void onAttachedToRecyclerView(@NotNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        AppLog.error(TAG, "register eventbus:" + this);
        // The check prevents a second registration if the adapter is attached again while it is
        // still registered.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull @NotNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        AppLog.error(TAG, "unregister eventbus:" + this);
        // Unregistering on detach lets the bus drop its reference to this adapter.
        EventBus2.getDefault().unregister(this);
    }

    @SuppressLint("LongLogTag")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountChange(AppletCardSlotU message) {
        AppLog.error(TAG, "ShortVideoPlayCountMessage has arrive:");
    }

    @SuppressLint("LongLogTag")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoInterset(AppletCardSlotW message) {
        AppLog.error(TAG, "ShortVideoPlayNoIntersetMessage has arrive:");
    }

    /**
     * Fetches more reserve videos. netType 1 is sent as "4g" and 2 as "wifi", while any other
     * value leaves the field out, and the uid field carries the IMEI value.
     */
    private void getMoreVideos() {
        Map<String, Object> params = new HashMap<>();
        int netType = NetworkManager.getInstance().getNetType();
        if (netType == 1) {
            params.put("netType", "4g");
        } else if (netType == 2) {
            params.put("netType", "wifi");
        }
        params.put("uid", SystemPropertyUtil2.getImei(mContext));
        params.put("clientVersion", BaseUtils.getVersionName(mContext, "com.vivo.mirafen"));
        HttpManager.getInstance()
                .newRequest("smartfeeds", "/articlecore/recommend/funnyVideo")
                .params(params)
                .env("release")
                .enqueue(new ResponseCallback<String>() {
                    @Override
                    public void success(String data) {
                        try {
                            AppLog.error(TAG, "miniVideo get More videos success the data is::" + data + "::" + mMiniVideoList.size());

                            // A response is used only when code is 0 and a data array exists;
                            // otherwise the method logs and returns with the list unchanged.
                            JSONObject jsonObject = new JSONObject(data);
                            JSONArray videoJsonArray = jsonObject.optJSONArray("data");
                            String requestId = jsonObject.optString("requestId");
                            int code = jsonObject.optInt("code");
                            if (code != 0) {
                                AppLog.error(TAG, "miniVideo get More videos  failed code is:" + code);
                                return;
                            }
                            AppLog.error(TAG, " ");
                            if (videoJsonArray == null) {
                                AppLog.debugLegacy(TAG, "miniVideo get More videos  success ,but  videoJsonArray is null");
                                return;
                            }
                            JSONObject videoInfo = null;
                            // Entries that are not JSON objects are skipped, and each valid one is
                            // appended behind the visible slots. No notify is needed because
                            // appended items sit past position SIZE - 1.
                            for (int i = 0; i < videoJsonArray.length(); i++) {
                                videoInfo = videoJsonArray.optJSONObject(i);
                                if (videoInfo == null) {
                                    continue;
                                }
                                NewsInfo video = new NewsInfo(videoInfo);
                                // optString returns an empty string when requestId is missing, so
                                // the token is then empty.
                                video.setToken("" + requestId);
                                mMiniVideoList.add(video);
                                AppLog.error(TAG, "miniVideo last size:" + mMiniVideoList.size());
                            }
                        } catch (Exception e) {
                            // Any parse error is logged, and videos appended before the error stay
                            // in the list.
                            AppLog.errorWithThrowable(TAG, "miniVideo get More videos  parse json failed:", e);
                        }

                    }

                    @Override
                    public void fail(ResponseThrowable exception) {
                        AppLog.error(TAG, "miniVideo get More videos request  failed，：" + exception);
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Returns the smaller of the list size and SIZE, or 0 for a null list: five videos give 2
        // and one video gives 1.
        if (mMiniVideoList == null) {
            return 0;
        }
        return mMiniVideoList != null && mMiniVideoList.size() < SIZE ? mMiniVideoList.size() : (mMiniVideoList != null && mMiniVideoList.size() >= SIZE) ? SIZE : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's news type is used, or 0 for a null entry. onCreateViewHolder ignores the type
        // and inflates the same layout for every card.
        return mMiniVideoList.get(position) != null ? mMiniVideoList.get(position).getNewsType() : 0;
    }

    public static class MiniVideoHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public ImageView ivClose;
        public TextView tvCount;
        public TextView tvTitle;
        public TextView tvDuring;
        public ImageView ivCount;
        public View root;
        public boolean onClick;

        /**
         * Looks up each child view once per holder so that binds can reuse them.
         */
        public MiniVideoHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            ivClose = itemView.findViewById(R.id.iv_minivideo_x);
            ivIcon = itemView.findViewById(R.id.iv_minivideo_free_icon);
            tvCount = itemView.findViewById(R.id.tv_minivideo_count);
            tvTitle = itemView.findViewById(R.id.tv_minivideo_title);
            tvDuring = itemView.findViewById(R.id.tv_video_dur);
            ivCount = itemView.findViewById(R.id.iv_minivideo_count);
            root = itemView.findViewById(R.id.cl_mini_video_container);

            tvTitle.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
        }
    }
}
