/*
 * Binds recommended cards for an OPItemRecyclerView: an icon, a title and a download button whose
 * look follows each card's download status. The adapter reads that view's op type to size each
 * item, and uses its presenter to start downloads and report clicks. initData() swaps in the list
 * and also builds the image options the icon loader uses, so it has to run before rows bind. The
 * adapter is the click listener for both the whole item and its download button. It tells them
 * apart by view id and finds the card through the position stored as the view tag at bind time.
 * Icon and card-count lookups run on HeavyWorkerThread and post their view work back through
 * view.post.
 */
package com.vivo.mirafen.appletstore.cardrecommand.widget;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import card.CardRecommendInfo;

import app.card.presenter.CommonCardListPresenter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.vivo.mirafen.appletstore.cardrecommand.CardsDetailActivity;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils;
import com.vivo.mirafen.basemodules.util.ImageUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.cardstore.R;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableViewGroupAlpha;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.IWidgetCardModuleService;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;
import events.MoveToMirafenEvent;
import eventbus.EventBus2;

import java.util.ArrayList;
import java.util.List;

public class OPItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Starts empty; initData() assigns the caller's list itself, not a copy.
     */
    private List<CardRecommendInfo> items = new ArrayList<>();

    private OPItemRecyclerView recyclerView;
    /**
     * Stays null until the first initData() call; loadIcon() passes it to the image loader.
     */
    private DisplayImageOptions imageOptions = null;

    private Context context;
    private String logTag = "OPItemAdapter";

    public OPItemAdapter(Context ctx, OPItemRecyclerView recyclerView) {
        AppLog.debugLegacy(logTag, "OPItemAdapter construction");
        context = ctx;
        this.recyclerView = recyclerView;
    }

    /**
     * Images are cached on disk but not in memory and decoded as ARGB_8888. The Handler binds to
     * the looper of the thread that first calls initData(), so that thread needs one.
     */
    private void initImageLoader() {
        imageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .handler(new Handler())
                .build();
    }

    @Override
    public int getItemCount() {
        AppLog.debugLegacy(logTag, "get item count：" + items.size());
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * A null list still builds the image options but keeps the current items.
     */
    public void initData(ArrayList<CardRecommendInfo> infos) {
        if (imageOptions == null) {
            initImageLoader();
        }
        if (infos == null) {
            return;
        }
        items = infos;
        AppLog.debugLegacy(logTag, "init data:" + items.size());
        // The new list may be longer or shorter than the old one, so every row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppLog.debugLegacy(logTag, "onBindViewHolder position:" + position + "  opType:" + recyclerView.getOpType() + "  size:" + items.size());
        ItemViewHolder hold = (ItemViewHolder) holder;
        // Tags are set before the bounds check, so every bound view carries the position that
        // onClick reads back.
        holder.itemView.setTag(position);
        hold.downloadLayout.setTag(position);
        if (items.size() <= position) {
            AppLog.error(logTag, "invalid position, position: " + position);
            return;
        }
        CardRecommendInfo info = items.get(position);
        // items.size() is at least position + 1 here, so the divisions below never divide by zero.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        int screenWidth = BaseUtils.getScreenShortSide(context);
        // Example with a screen width of 1080 and a padding of 40: op type 3 with 4 items gives
        // (1080 - 80) / 4 = 250. Op type 2 with 3 items gives 1080 / 3 = 360. Any other case gives
        // (1080 - 120) / 4 = 240 whatever the item count.
        if (recyclerView.getOpType() == 3) {
            params.width = (screenWidth - 2 * context.getResources().getDimensionPixelOffset(R.dimen.card_recommend_default_item_padding_left)) / items.size();
            holder.itemView.setLayoutParams(params);
        } else {
            if (recyclerView.getOpType() == 2 && (items.size() == 3 || items.size() == 4)) {
                params.width = screenWidth / items.size();
                holder.itemView.setLayoutParams(params);
            } else {
                params.width = (screenWidth - 3 * context.getResources().getDimensionPixelOffset(R.dimen.card_recommend_default_item_padding_left)) / 4;
                holder.itemView.setLayoutParams(params);
            }
        }

        // Style 3 first tries a bundled asset icon on a worker thread and falls back to the URL
        // when it is absent.
        if (info.getCardStyle() == 3) {
            loadCachedIcon(info, hold.iconImage, "card_detail_icon.png", info.getIconUrl());
        } else {
            loadIcon(info.getIconUrl(), hold.iconImage, info.getTitle());
        }

        hold.titleText.setText(items.get(position).getTitle());
        refreshDownloadButton(hold, position);
    }

    /**
     * loadImage returns a bitmap rather than filling the view, so the shade overlay is applied by
     * hand on completion. Failed or cancelled loads leave the view as it was.
     */
    private void loadIcon(final String downloadUrl, final ImageView imageView, String title) {
        AppLog.debugLegacy(logTag, "display icon url:" + downloadUrl + "  title:" + title + "  imageView getTag:" + imageView.getTag());
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(downloadUrl, imageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (bitmap != null) {
                    ImageUtils.applyShadeOverlay(imageView, bitmap, 1);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    /**
     * Status 0, or priority 1 whatever the status, shows an enabled download button. Status 1
     * hides the button behind the progress bar. Status 2 shows an enabled "downloaded" button
     * without the plus icon. Any other status changes nothing, so the views keep what the recycled
     * holder last showed.
     */
    @SuppressLint("NewApi")
    private void refreshDownloadButton(ItemViewHolder holder, int position) {
        AppLog.debugLegacy(logTag, "refresh text down load position:" + position + "  status:" + items.get(position).getDownloadStatus());
        if (items.get(position).getDownloadStatus() == 0 || items.get(position).getPriority() == 1) {
            holder.downloadLayout.setVisibility(View.VISIBLE);
            holder.downloadLayout.setEnabled(true);
            holder.loadingProgress.setVisibility(View.GONE);
            // The plus icon appears only when isOs9AndNotWholeTheme is true.
            if (SystemPropertyUtil2.isOs9AndNotWholeTheme(context)) {
                holder.downloadPlusIcon.setVisibility(View.VISIBLE);
            } else {
                holder.downloadPlusIcon.setVisibility(View.GONE);
            }
            holder.downloadText.setText(context.getString(R.string.card_recommand_btn_download));
            holder.downloadLayout.setAlpha(1.0f);
        } else {
            if (items.get(position).getDownloadStatus() == 1) {
                holder.downloadLayout.setAlpha(1.0f);
                holder.downloadLayout.setVisibility(View.GONE);
                holder.downloadLayout.setEnabled(false);
                // onVisibilityAggregated exists only from API 24, which the NewApi suppression on
                // this method covers.
                holder.loadingProgress.onVisibilityAggregated(false);
                holder.loadingProgress.setVisibility(View.VISIBLE);
            } else {
                if (items.get(position).getDownloadStatus() == 2) {
                    holder.downloadLayout.setAlpha(1.0f);
                    holder.downloadLayout.setVisibility(View.VISIBLE);
                    holder.downloadLayout.setEnabled(true);
                    holder.loadingProgress.setVisibility(View.GONE);
                    holder.downloadPlusIcon.setVisibility(View.GONE);
                    holder.downloadText.setText(context.getString(R.string.card_recommand_btn_hasdownloaded));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The Integer tag was set in onBindViewHolder for both the item and its download layout.
        int position = (Integer) view.getTag();
        if (view.getId() == R.id.card_download_layout) {

            handleDownloadClick(position);
        } else {
            //item点击监听事件
            openCardDetail(position);
            // Reports action "4" with 1-based positions for both the row and the item within it.
            recyclerView.getPresenter().onOperationStatusChanged(recyclerView.getOpId(), recyclerView.getOpType(), items.get(position).getCardType(), "4", recyclerView.getRecyclerViewPosition() + 1, position + 1);
        }
    }

    /**
     * Status 0 checks the added-card count on a worker thread, then shows a limit toast or starts
     * the download on the UI thread. Status 2 jumps to the already-added card. Other statuses only
     * report.
     */
    private void handleDownloadClick(int position) {
        String statusAction = "1";
        CommonCardListPresenter presenter = recyclerView.getPresenter();
        if (presenter != null) {
            if (items.get(position).getDownloadStatus() == 0) {
                HeavyWorkerThread.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        IWidgetCardModuleService infoService = null;
                        int cardAddedCount = 0;
                        infoService = (IWidgetCardModuleService) ServiceManager2.getInstance().getService("widgetService");
                        if (infoService != null) {
                            cardAddedCount = infoService.getWidgetAndStaticCardCount();
                        }
                        final int cardAddedCountFinal = cardAddedCount;
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Example: 20 cards gives exceedCount 1 and the single-card
                                // message; 22 cards gives 3 and the plural message built with 3.
                                // This is how many must be removed to get back to 19.
                                if (cardAddedCountFinal >= 20) {
                                    int exceedCount = cardAddedCountFinal - 19;
                                    if (exceedCount == 1) {
                                        ToastUtils.showToastText(context, context.getString(R.string.add_card_limit_mind), Toast.LENGTH_SHORT);
                                    } else {
                                        ToastUtils.showToastText(context, context.getResources().getQuantityString(R.plurals.add_card_limit_remove_mind, exceedCount, exceedCount), Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    AppLog.debugLegacy(logTag, "add op item no smart recommend card type:" + items.get(position).getCardType());
                                    // Receives the row position and the item position, both
                                    // 0-based.
                                    recyclerView.getPresenter().startDownload(recyclerView.getRecyclerViewPosition(), position, null);
                                }

                            }
                        });
                    }
                });
            } else if (items.get(position).getDownloadStatus() == 2) {
                // 直接到该卡片
                Intent intent = new Intent();
                // The broadcast carries the card type, and the event is posted right after it.
                intent.setAction("action_direct_move_to_mirafen");
                intent.putExtra("card_type", items.get(position).getCardType());
                context.sendBroadcast(intent);
                EventBus2.getInstance().post(new MoveToMirafenEvent());
                statusAction = "2";
            }
        }
        // Runs for every download click, before any asynchronous download starts. It reports "2"
        // for the jump to an added card and "1" otherwise.
        recyclerView.getPresenter().onOperationStatusChanged(recyclerView.getOpId(), recyclerView.getOpType(), items.get(position).getCardType(), statusAction, recyclerView.getRecyclerViewPosition() + 1, position + 1);
    }

    private void openCardDetail(int position) {
        // Out-of-range positions open nothing.
        if (items != null && position < items.size()) {
            Intent intent = new Intent();
            try {
                intent.setClass(context, CardsDetailActivity.class);
                // Enter source 10 marks op type 2; every other op type sends 11.
                if (recyclerView.getOpType() == 2) {
                    intent.putExtra("extra_enter_from", 10);
                } else {
                    intent.putExtra("extra_enter_from", 11);
                }
                intent.putExtra("extra_card_type", items.get(position).getCardType());
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppLog.errorWithThrowable(logTag, "op can not start CardsDetailActivity", e);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppLog.debugLegacy(logTag, "onCreateViewHolder:" + viewType + "  opTpe:" + recyclerView.getOpType() + "  size:" + items.size());
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_recommend_operation_inner_item, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        // One listener serves both views; onClick tells them apart by view id.
        holder.itemView.setOnClickListener(this);
        holder.downloadLayout.setOnClickListener(this);

        holder.downloadLayout.setBackground(ButtonBackgroundUtils.getSmallButtonBackground(context));
        holder.downloadText.setTextColor(ButtonBackgroundUtils.getThemeButtonColor(context));
        // Both OS checks apply the same size dimens. The layout params already exist because the
        // layout was inflated against the parent.
        if (SystemPropertyUtil2.isOsAtLeast12()) {
            holder.downloadLayout.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.card_recommand_download_inner_text_height_fos9);
            holder.downloadLayout.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.card_recommand_download_inner_text_width_fos9);
            holder.downloadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.card_recommand_download_inner_text_size_fos9));

        } else if (SystemPropertyUtil2.isOs9AndNotWholeTheme(context)) {
            holder.downloadLayout.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.card_recommand_download_inner_text_height_fos9);
            holder.downloadLayout.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.card_recommand_download_inner_text_width_fos9);
            holder.downloadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.card_recommand_download_inner_text_size_fos9));
        }
        return holder;
    }


    /**
     * The asset lookup runs on a worker thread. A hit posts the overlay to the icon's UI thread. A
     * miss calls loadIcon() from that worker thread, with the URL as the fallback.
     */
    private void loadCachedIcon(final CardRecommendInfo info, final ImageView iconView, final String iconFileName, final String defaultIconUrl) {
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = (BitmapDrawable) BaseUtils.getAssetIcon(BaseModuleApplication.getApplication(), info.getCardType(), info.getRpkName(), iconFileName);
                if (drawable != null) {
                    iconView.post(new Runnable() {
                        @Override
                        public void run() {
                            ImageUtils.applyShadeOverlay(iconView, drawable.getBitmap(), 1);
                        }
                    });
                    return;
                }
                loadIcon(defaultIconUrl, iconView, info.getTitle());
            }
        });

    }


    /**
     * Views are looked up and styled once per holder and reused on every bind.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconImage;
        public TextView titleText;
        ImageView downloadPlusIcon;
        public TextView downloadText;
        ClickableViewGroupAlpha downloadLayout;
        ProgressBar loadingProgress;

        ItemViewHolder(View itemView) {
            super(itemView);

            iconImage = (ImageView) itemView.findViewById(R.id.card_icon_image);
            titleText = (TextView) itemView.findViewById(R.id.card_title_text);
            // 设置字体字重为65
            titleText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));

            downloadText = (TextView) itemView.findViewById(R.id.card_download);
            downloadText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
            downloadPlusIcon = (ImageView) itemView.findViewById(R.id.card_download_plus);

            downloadLayout = (ClickableViewGroupAlpha) itemView.findViewById(R.id.card_download_layout);
            ReflectUtils2.setNightMode(downloadLayout, 0);

            loadingProgress = (ProgressBar) itemView.findViewById(R.id.card_recommend_loading_progress_bar);
        }
    }
}
