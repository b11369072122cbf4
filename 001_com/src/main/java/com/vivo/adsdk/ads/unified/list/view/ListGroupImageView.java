/*
 * Shows a list ad whose picture is three images merged into one strip, under a two-line title and
 * above a bottom row with a source label, an optional name, the action button and a close control.
 * Until a merged bitmap exists, the strip shows a pure-colour placeholder chosen by dark mode, and
 * hasPic tells changeDarkMode whether it may repaint that placeholder. setResource starts one
 * LoadBitmapCallable per URL, each releasing one count of a shared CountDownLatch, while a
 * GroupBitmapCallable waits on that latch on an executor thread, merges whatever bitmaps reached
 * mBitmaps and posts the result back through the handler. The merged bitmap is kept in
 * mGroupBitmap so later setResource calls reuse it without reloading.
 */
package com.vivo.adsdk.ads.unified.list.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.view.BaseRoundImageView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.BitmapUtil;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.ReflectUtils;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * 信息流模版三图合并广告view
 */
public class ListGroupImageView extends BaseNativeListChildView {

    private TextView titleTextView, dspNameTextView, appNameTextView, button;
    private BaseRoundImageView groupPicImageView;
    private ImageView closeButton;
    /**
     * Strip from the last successful merge. Once it is set, setResource shows it directly and
     * skips all loading.
     */
    private Bitmap mGroupBitmap;
    /**
     * True once a real merged picture is shown. While it is false, changeDarkMode and the
     * merge-failure path may overwrite the strip with a placeholder.
     */
    private boolean hasPic = false;
    /**
     * URLs as passed in. A merge is attempted only when this list holds exactly three entries.
     */
    private List<String> groupPicUrlList;

    /**
     * Keyed by the MD5 of each URL. Load callbacks write it and GroupBitmapCallable reads it from
     * another thread, so it is a concurrent map. Entries stay across setResource calls, so cached
     * images are not fetched again.
     */
    private ConcurrentHashMap<String, Bitmap> mBitmaps = new ConcurrentHashMap<String, Bitmap>();

    public ListGroupImageView(Context context, ADModel adModel, boolean hasImage, String title, String name,
                              String advLogo, List<String> urls, String markView) {
        super(context, hasImage, adModel);
        groupPicUrlList = urls;
        // 添加广告容器
        FrameLayout.LayoutParams adSourceLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        RelativeLayout adSourceLl = new RelativeLayout(context);
        addView(adSourceLl, adSourceLp);
        // 标题
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 312),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleLp.topMargin = DensityUtils.dp2px(context, 14);
        titleTextView = new TextView(getContext());
        titleTextView.setId(R.id.list_title);
        titleTextView.setText(title);
        titleTextView.setMaxLines(2);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        adSourceLl.addView(titleTextView, titleLp);
        // 图片
        RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(context, 312), DensityUtils.dp2px(context, 66));
        imageLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageLp.addRule(RelativeLayout.BELOW, titleTextView.getId());
        imageLp.topMargin = DensityUtils.dp2px(context, 6);
        // 312 dp is three 102 dp tiles plus two 3 dp gaps (3×102 + 2×3 = 312), the same sizes used
        // for the placeholder and the merged strip.
        groupPicImageView = new WHBaseRoundImageView(getContext(), DensityUtils.dp2px(context, 312),
                DensityUtils.dp2px(context, 66));
        groupPicImageView.setId(R.id.list_group_pic);
        groupPicImageView.setRoundRadius(DensityUtils.dp2px(context, 6));
        groupPicImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // changeDarkMode at the end of the constructor paints this placeholder again, because
        // hasPic is still false then.
        if (isDarkMode) {
            groupPicImageView.setImageBitmap(BitmapUtil.getHorizontalGroupBitmapPureColor(DensityUtils.dp2px(context, 102),
                    DensityUtils.dp2px(context, 66), DensityUtils.dp2px(getContext(), 3),
                    getResources().getColor(R.color.vivo_ad_list_no_image_dark_mode_background_color)));
        } else {
            groupPicImageView.setImageBitmap(BitmapUtil.getHorizontalGroupBitmapPureColor(DensityUtils.dp2px(context, 102),
                    DensityUtils.dp2px(context, 66), DensityUtils.dp2px(getContext(), 3),
                    getResources().getColor(R.color.vivo_ad_list_no_image_background_color)));
        }
        adSourceLl.addView(groupPicImageView, imageLp);
        // 广告底部
        RelativeLayout.LayoutParams bottomRl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        bottomRl.addRule(RelativeLayout.BELOW, groupPicImageView.getId());
        bottomRl.topMargin = DensityUtils.dp2px(context, 3);
        bottomRl.bottomMargin = DensityUtils.dp2px(context, 7);
        RelativeLayout bottomLl = new RelativeLayout(getContext());
        bottomLl.setGravity(Gravity.CENTER_VERTICAL);
        adSourceLl.addView(bottomLl, bottomRl);
        // 第三方广告主信息
        RelativeLayout.LayoutParams dspLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        dspLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dspLp.addRule(RelativeLayout.CENTER_VERTICAL);
        dspLp.bottomMargin = DensityUtils.dp2px(context, 13);
        dspNameTextView = new TextView(getContext());
        dspNameTextView.setId(R.id.list_dsp_name);
        dspNameTextView.setText(advLogo);
        dspNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        dspNameTextView.setAlpha(0.6f);
        bottomLl.addView(dspNameTextView, dspLp);
        // 关闭按钮
        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(context, 18), DensityUtils.dp2px(context, 24));
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLp.addRule(RelativeLayout.CENTER_VERTICAL);
        closeLp.bottomMargin = DensityUtils.dp2px(context, 6);
        FrameLayout closeFl = new FrameLayout(getContext());
        // The id is required because the button is placed LEFT_OF this frame.
        closeFl.setId(R.id.list_close_button);
        closeFl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClick(view);
            }
        });
        bottomLl.addView(closeFl, closeLp);
        FrameLayout.LayoutParams closeImgLp = new FrameLayout.LayoutParams(
                DensityUtils.dp2px(context, 8.07f), DensityUtils.dp2px(context, 8.07f));
        closeImgLp.gravity = (Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        closeImgLp.rightMargin = (0);
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(com.vivo.adsdk.R.drawable.vivo_ad_list_dislike_icon);
        closeFl.addView(closeButton, closeImgLp);
        // 按钮
        RelativeLayout.LayoutParams buttonLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        buttonLp.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonLp.addRule(RelativeLayout.LEFT_OF, closeFl.getId());
        buttonLp.rightMargin = DensityUtils.dp2px(context, 18);
        buttonLp.bottomMargin = DensityUtils.dp2px(context, 11);
        button = new TextView(context);
        button.setId(R.id.list_ad_btn);
        button.setText(DataProcessUtil.getButtonDefaultText(context, adModel));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        button.setTextColor(Color.parseColor("#456FFF"));
        bottomLl.addView(button, buttonLp);
        // 应用名称
        if (hasImage) {
            RelativeLayout.LayoutParams topNameLp = new RelativeLayout.LayoutParams(
                    DensityUtils.dp2px(context, 181), LayoutParams.WRAP_CONTENT);
            topNameLp.addRule(RelativeLayout.CENTER_VERTICAL);
            // Sits between the source label and the button at a fixed 181 dp, and long names are
            // cut to one line with an ellipsis.
            topNameLp.addRule(RelativeLayout.RIGHT_OF, dspNameTextView.getId());
            topNameLp.addRule(RelativeLayout.LEFT_OF, button.getId());
            topNameLp.leftMargin = DensityUtils.dp2px(context, 12);
            topNameLp.bottomMargin = DensityUtils.dp2px(context, 11);
            appNameTextView = new TextView(context);
            appNameTextView.setEllipsize(TextUtils.TruncateAt.END);
            appNameTextView.setMaxLines(1);
            appNameTextView.setText(name);
            appNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            appNameTextView.setAlpha(0.6f);
            bottomLl.addView(appNameTextView, topNameLp);
        }
        // 夜间模式设置
        ReflectUtils.reflectSetNightMode(closeButton, 0);
        ReflectUtils.reflectSetNightMode(dspNameTextView, 0);

        // Needs every view above to exist. appNameTextView is null-checked inside because it may
        // not exist.
        changeDarkMode(isDarkMode);
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // Stores the mode so later placeholder draws, in changeNoImageMode and after a failed
        // merge, pick the matching colour.
        this.isDarkMode = isDarkMode;
        if (isDarkMode) {
            titleTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_title_color));
            // A real merged picture is left alone. Only the placeholder is redrawn in the new
            // colour.
            if (!hasPic) {
                groupPicImageView.setImageBitmap(BitmapUtil.getHorizontalGroupBitmapPureColor(DensityUtils.dp2px(getContext(), 102),
                        DensityUtils.dp2px(getContext(), 66), DensityUtils.dp2px(getContext(), 3),
                        getResources().getColor(R.color.vivo_ad_list_no_image_dark_mode_background_color)));
            }
            dspNameTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_dsp_name_color));
            closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_dark_icon);
            dspNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
            if (appNameTextView != null) {
                appNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
            }
        } else {
            titleTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_text_color));
            if (!hasPic) {
                groupPicImageView.setImageBitmap(BitmapUtil.getHorizontalGroupBitmapPureColor(DensityUtils.dp2px(getContext(), 102),
                        DensityUtils.dp2px(getContext(), 66), DensityUtils.dp2px(getContext(), 3),
                        getResources().getColor(R.color.vivo_ad_list_no_image_background_color)));
            }
            dspNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_66000000));
            if (appNameTextView != null) {
                appNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_66000000));
            }
            closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_icon);
        }
        setBottomLine(isDarkMode);
    }

    @Override
    public void changeNoImageMode() {
        // Clears any merged picture, then draws the placeholder for the current mode. hasPic and
        // mGroupBitmap are not changed here, so a later setResource shows the merged picture
        // again.
        groupPicImageView.setImageBitmap(null);
        if (isDarkMode) {
            groupPicImageView.setImageBitmap(BitmapUtil.getHorizontalGroupBitmapPureColor(DensityUtils.dp2px(getContext(), 102),
                    DensityUtils.dp2px(getContext(), 66), DensityUtils.dp2px(getContext(), 3),
                    getResources().getColor(R.color.vivo_ad_list_no_image_dark_mode_background_color)));
        } else {
            groupPicImageView.setImageBitmap(BitmapUtil.getHorizontalGroupBitmapPureColor(DensityUtils.dp2px(getContext(), 102),
                    DensityUtils.dp2px(getContext(), 66), DensityUtils.dp2px(getContext(), 3),
                    getResources().getColor(R.color.vivo_ad_list_no_image_background_color)));
        }
    }

    @Override
    public TextView getButton() {
        return button;
    }

    @Override
    public View getFeedBackShowView() {
        return closeButton;
    }

    @Override
    public void setButton() {
        updateButton(button);
    }

    @Override
    public void setResource() {
        // Base work runs first. The early return only covers a missing image view.
        super.setResource();
        if (groupPicImageView == null) {
            return;
        }
        // Reuse path: the bitmap from an earlier merge is shown again and no loading starts.
        if (mGroupBitmap != null) {
            groupPicImageView.setImageBitmap(mGroupBitmap);
            hasPic = true;
        } else {
            if (groupPicUrlList != null && !groupPicUrlList.isEmpty()) {
                int size = groupPicUrlList.size();
                // Any count other than three returns here, and the placeholder stays.
                switch (size) {
                    case 3:
                        break;
                    default:
                        return;
                }
                // Keys are kept in URL order so the merge follows the list order. A URL whose
                // hashing throws gets no key.
                List<String> groupPicUrlKey = new ArrayList<>();
                // One count per URL. GroupBitmapCallable awaits with no timeout, so it goes on
                // only after all three are released. For example, with one cached URL and two
                // loads, the count drops from 3 to 2 in this loop, then to 0 as the two callbacks
                // finish.
                CountDownLatch countDownLatch = new CountDownLatch(size);
                for (int i = 0; i < size; i++) {
                    String url = groupPicUrlList.get(i);
                    String urlKey = "";
                    try {
                        urlKey = MD5Util.generateMD5(url);
                        groupPicUrlKey.add(urlKey);
                    } catch (Exception e) {
                        //ignore exception
                    }
                    // If hashing fails, that picture's count is released at once and the picture
                    // is left out of the merge.
                    if (TextUtils.isEmpty(urlKey)) {
                        countDownLatch.countDown();
                        continue;
                    }
                    // Cached from an earlier run, so its count is released at once and it is not
                    // reloaded.
                    Bitmap bitmap = mBitmaps.get(urlKey);
                    if (bitmap != null) {
                        countDownLatch.countDown();
                    } else {
                        // The callback stores the result under urlKey before releasing the count.
                        // On failure it only releases the count, so that image is missing from the
                        // merge.
                        CustomLoadBitmapCallback callback = new CustomLoadBitmapCallback(mUIHandler,
                                countDownLatch, urlKey, mBitmaps);
                        LoadBitmapCallable loadBitmapCallable = new LoadBitmapCallable(url, callback);
                        loadBitmapCallable.setOnlyLocalLoad(true);
                        loadBitmapCallable.setNeedAlpha(true);
                        loadBitmapCallable.setReqHeight(0);
                        loadBitmapCallable.setReqWidth(0);
                        loadBitmapCallable.setSpared(false);
                        loadBitmapCallable.setNativeExpress(true);
                        ThreadUtils.submitOnExecutor(loadBitmapCallable);
                    }
                }
                // Submitted right after the loads are queued, not after they finish. It blocks on
                // its own executor thread until the latch reaches zero.
                GroupBitmapCallable callable = new GroupBitmapCallable(countDownLatch, getContext(),
                        this, mBitmaps, mUIHandler, groupPicUrlKey);
                ThreadUtils.submitOnExecutor(callable);
            }
        }
    }

    /**
     * 三个图片合并
     */
    static class GroupBitmapCallable implements Callable {

        private CountDownLatch mCountDownLatch;
        /**
         * Held weakly, so a pending merge does not keep the view reachable, and the result is
         * dropped if the view has been collected.
         */
        private WeakReference<ListGroupImageView> mListGroupImageViewRef;
        private Context mContext;
        ConcurrentHashMap<String, Bitmap> mBitmaps;
        private Handler mUIHandler;
        private List<String> mGroupPicUrlKey;

        public GroupBitmapCallable(CountDownLatch countDownLatch, Context context,
                                   ListGroupImageView listGroupImageView,
                                   ConcurrentHashMap<String, Bitmap> bitmaps, Handler handler,
                                   List<String> groupPicUrlKey) {
            mCountDownLatch = countDownLatch;
            // Only the application context is kept, so the worker does not reference the view's
            // context.
            mContext = context.getApplicationContext();
            mListGroupImageViewRef = new WeakReference<ListGroupImageView>(listGroupImageView);
            mBitmaps = bitmaps;
            mUIHandler = handler;
            mGroupPicUrlKey = groupPicUrlKey;
        }

        @Override
        public Object call() throws InterruptedException {
            // Counts from successful loads are released by runnables posted to mUIHandler. Waiting
            // on that handler's own thread would keep them from ever running.
            mCountDownLatch.await();
            List<Bitmap> bitmap = new ArrayList<Bitmap>();
            // Keys with no cached bitmap, such as failed loads, are skipped, so the list can hold
            // fewer than three bitmaps, or none.
            if (mGroupPicUrlKey != null && mGroupPicUrlKey.size() <= 3) {
                for (String key : mGroupPicUrlKey) {
                    Bitmap image = mBitmaps.get(key);
                    if (image != null) {
                        bitmap.add(image);
                    }
                }
            }
            final Bitmap bitmap1 = BitmapUtil.getHorizontalGroupBitmap(bitmap,
                    DensityUtils.dp2px(mContext, 3),
                    DensityUtils.dp2px(mContext, 102), DensityUtils.dp2px(mContext, 66));

            // A null merge result falls back to the placeholder in the else branch.
            if (bitmap1 != null) {
                mUIHandler.post(new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ListGroupImageView listGroupImageView = mListGroupImageViewRef.get();
                        if (listGroupImageView != null) {
                            // Setting mGroupBitmap and hasPic together lets setResource reuse the
                            // strip and stops changeDarkMode from painting over it.
                            listGroupImageView.mGroupBitmap = bitmap1;
                            listGroupImageView.groupPicImageView.setImageBitmap(bitmap1);
                            listGroupImageView.hasPic = true;
                        }
                    }
                }));
            } else {
                mUIHandler.post(new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ListGroupImageView listGroupImageView = mListGroupImageViewRef.get();
                        if (listGroupImageView != null) {

                            // hasPic is still false here, because a merge only starts while
                            // mGroupBitmap is null, so re-applying the current mode redraws the
                            // placeholder.
                            listGroupImageView.changeDarkMode(listGroupImageView.isDarkMode);
                        }
                    }
                }));

            }

            return null;
        }
    }

    /**
     * Per-URL load callback that fills the shared map and releases exactly one latch count on
     * either outcome.
     */
    public static class CustomLoadBitmapCallback implements LoadBitmapCallable.LoadBitmapCallback {

        private Handler mUIHandler;
        private CountDownLatch mCountDownLatch;
        private String mUrlKey;
        ConcurrentHashMap<String, Bitmap> mBitmaps;

        public CustomLoadBitmapCallback(Handler handler, CountDownLatch countDownLatch, String urlKey,
                                        ConcurrentHashMap<String, Bitmap> bitmaps) {
            mUIHandler = handler;
            mCountDownLatch = countDownLatch;
            mUrlKey = urlKey;
            mBitmaps = bitmaps;
        }

        @Override
        public void onFail(String imgUrl) {
            // Releases the count directly on the calling thread and stores nothing.
            mCountDownLatch.countDown();
        }

        @Override
        public void onSuccess(final Bitmap bitmap, String imgUrl) {
            // Storing the bitmap and counting down in the same posted runnable means the count is
            // released only after the map holds the bitmap, and GroupBitmapCallable reads the map
            // as soon as the latch opens.
            mUIHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(mUrlKey)) {
                        mBitmaps.put(mUrlKey, bitmap);
                    }
                    mCountDownLatch.countDown();
                }
            }));
        }
    }
}
