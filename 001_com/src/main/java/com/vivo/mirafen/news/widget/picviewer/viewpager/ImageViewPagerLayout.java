/*
 * Shows a full-screen, swipeable viewer for a list of image URLs, with a page counter and a bottom
 * menu for saving or sharing the current image. setImageViewUrlList fills the per-image info list,
 * and enterBrowseMode then builds the pager adapter and animates the tapped page out of the
 * caller's on-screen rectangle. instantiateItem and configureItem reuse detached page layouts and
 * load each image with Glide. exitBrowseMode either shrinks the current page back into that
 * rectangle or fades it out, and then reports through ExistListener. Saving downloads the file
 * through Glide, writes it into MediaStore and offers a snackbar that opens it in a gallery.
 */
package com.vivo.mirafen.news.widget.picviewer.viewpager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.torviria.widget.vlinearmenu.Menu;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.mirafen.basemodules.util.MainThreadUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.news.R;
import com.vivo.hiboard.news.share.ShareUtils;
import com.vivo.mirafen.news.utils.SnackBarUtils;
import com.vivo.mirafen.news.widget.picviewer.photo.PhotoView;
import com.vivo.mirafen.news.widget.picviewer.photo.PhotoViewLayout;
import com.vivo.mirafen.permission.PermissionManager;
import com.vivo.mirafen.util.FontUtils;
import app.util3.IoUtils;
import com.vivo.mirafen.util.ImageMimeTypeResolver;
import com.vivo.mirafen.util.UrlContentType;

import hash.HashCodeStringHasher;
import app.http.NetworkManager;
import app.log.AppLog;
import swipeback.ConfigTracker;

import java.io.File;
import java.io.FileInputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import com.vivo.hiboard.news.widget.picviewer.viewpager.ImageViewSizeInfo;
import com.vivo.hiboard.news.widget.picviewer.viewpager.ImageViewPager;
import com.vivo.hiboard.news.widget.picviewer.viewpager.ImagePagerAdapter;

/**
 * Starts INVISIBLE after inflation and becomes VISIBLE only in enterBrowseMode.
 * setImageViewUrlList must be called before enterBrowseMode, and the inflated layout must contain
 * the index text, the pager and the menu view that onFinishInflate looks up.
 */
public class ImageViewPagerLayout extends RelativeLayout {
    private static final String TAG = "TAG_ImageViewPagerLayout";
    private TextView mIndexTextView;
    private int startPosition;//the start view position the image in viewPager
    private Rect outerViewBounds;//the rect size of view previous clicking the image
    private float imageCorners;//the corners of image view.

    /*背景*/
    private ColorDrawable mBgDrawable = new ColorDrawable(Color.BLACK);

    /**
     * Created anew on each valid enterBrowseMode and set to null by reset on detach.
     * exitBrowseMode and the enter pre-draw listener check it for null before use.
     */
    private ImagePagerAdapter mImagePagerAdapter;

    //index for image view url list.the views will be added in ViewPage one by one.
    private ArrayList<ImageViewSizeInfo> mImageViewSizeInfoList;

    //是否在查看模式
    private boolean mIsInViewMode = false;

    /**
     * Pool of every page layout ever inflated. instantiateItem takes the first one that has no
     * parent, so layouts the pager has removed are reused rather than inflated again.
     */
    private ArrayList<PhotoViewLayout> mPhotoViewLayoutCache = new ArrayList<>();
    private Activity mActivity;

    /**
     * Built once in onFinishInflate with memory caching on and every disk cache strategy, then
     * applied to each page's Glide load.
     */
    private RequestOptions mImageOptions = null;

    private VLinearMenuView mMenuView;

    /**
     * 点击分享时需要上报的额外参数
     * key为参数名，value为参数值
     */
    private HashMap<String, String> mShareReportParams;
    private boolean mNeedNightMode = true;

    /**
     * Duration in milliseconds for both the enter and exit animator sets.
     */
    private final int ANIM_DURATION = 400;
    /**
     * Shared easing curve for every enter and exit animator set.
     */
    private final PathInterpolator PATH_INTERPOLATOR = new PathInterpolator(0.41f, 0.65f, 0.3f, 0.99f);
    private Context mContext;
    //进入时的折叠状态
    private final boolean firstIntoFoldable;
    private boolean newFoldable;//配置变化后的折叠状态
    /**
     * Built from the configuration at construction. Its getDarkMode result is stored twice, and
     * isDarkMode is checked again on each configuration change.
     */
    private final ConfigTracker mFoldableHelper;

    private ImageViewPager mImageViewPager;

    /**
     * Last scroll state reported by the pager. exitBrowseMode waits until it is SCROLL_STATE_IDLE.
     */
    private int mViewpagerState;

    /**
     * Gets a visibility change for the caller's details view (INVISIBLE after the enter animation,
     * VISIBLE when exit begins) and onExist once the viewer has finished closing.
     */
    private ExistListener mExistListener;

    public ImageViewPagerLayout(Context context) {
        this(context, null);
    }

    public ImageViewPagerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both captured values start out equal. exitAnimStart only uses the plain fade for this reason
     * when a later configuration change makes newFoldable differ.
     */
    public ImageViewPagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mFoldableHelper = new ConfigTracker(getResources().getConfiguration());
        firstIntoFoldable = mFoldableHelper.getDarkMode();
        newFoldable = mFoldableHelper.getDarkMode();
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /** Whether the share panel opened from the viewer uses the night colours (the default). */
    public void setNeedNightMode(boolean needNightMode) {
        this.mNeedNightMode = needNightMode;
    }

    /**
     * Callback pair for the host. onExist is called only from exitBrowseMode, and
     * onDetailsViewVisibilityChanged is called from both the enter and exit paths.
     */
    public interface ExistListener {
        void onExist();

        void onDetailsViewVisibilityChanged(int visibility);
    }

    public void setExistListener(ExistListener listener) {
        this.mExistListener = listener;
    }

    /**
     * Dropping the list and the adapter means a later exitBrowseMode returns at once, and a later
     * page selection skips the index update.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mImageViewSizeInfoList = null;
        reset();
    }

    /**
     * Only refreshes newFoldable. The value is compared with firstIntoFoldable when the exit
     * animation is chosen.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLog.debugLegacy(TAG, "onConfigurationChanged");
        newFoldable = mFoldableHelper.isDarkMode(newConfig);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The null check keeps any options already set, so the default is built only once.
        if (mImageOptions == null) {
            mImageOptions = new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        mIndexTextView = (TextView) findViewById(R.id.image_view_pager_layout_index);
        mImageViewPager = (ImageViewPager) findViewById(R.id.image_view_pager_layout_item);
        // Keeps three pages loaded on each side of the current one, so neighbouring images stay
        // loaded while swiping.
        mImageViewPager.setOffscreenPageLimit(3);
        mImageViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Stored so exitBrowseMode can postpone closing while a swipe or settle is still
                // running.
                mViewpagerState = state;
            }

            @Override
            public void onPageSelected(int position) {
                // The list can be null after detach, and handleIndexUI reads its size.
                if (mIndexTextView != null && mImageViewSizeInfoList != null) {
                    handleIndexUI(position);
                }
            }
        });

        // The pager's callback leads to the animated exit (selfExit false).
        mImageViewPager.setFirstItemRightMoveListener(() -> exitBrowseMode(false));

        // Screen readers get the pager reported as not clickable, and the click action is removed
        // from its node.
        ViewCompat.setAccessibilityDelegate(mImageViewPager, new AccessibilityDelegateCompat() {
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(false);
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            }
        });

        // Must run before the background is set on mMenuView below, because this call looks up
        // that view.
        initEditMenuView();

        Drawable customBackgroundDrawable = ContextCompat.getDrawable(mContext, R.drawable.news_image_viewpager_tools_drawable);
        mMenuView.setCustomLinearMenuViewBackground(customBackgroundDrawable);

        mIndexTextView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(75));
        // Hidden until enterBrowseMode makes it VISIBLE.
        setVisibility(INVISIBLE);
    }

    /**
     * Returns this so calls can be chained. A null or empty list is logged and ignored, so any
     * list set earlier is kept.
     */
    public ImageViewPagerLayout setImageViewUrlList(List<String> list) {
        if (list == null || list.size() == 0) {
            AppLog.error(TAG, "list is null or size is 0");
            return this;
        }
        // Reuses the existing list by clearing it. Each URL becomes a new ImageViewSizeInfo whose
        // size is filled in later by configureItem.
        if (mImageViewSizeInfoList == null) {
            mImageViewSizeInfoList = new ArrayList<>();
        } else {
            mImageViewSizeInfoList.clear();
        }
        for (int i = 0, size = list.size(); i < size; i++) {
            ImageViewSizeInfo info = new ImageViewSizeInfo(list.get(i));
            mImageViewSizeInfoList.add(info);
        }
        return this;
    }

    /**
     * 设置分享时需要上报的额外参数
     *
     * @param reportParams 需要上报的参数，key为参数名，value为参数值
     */
    public void setShareReportParams(HashMap<String, String> reportParams) {
        // Stores a copy, so later changes to the caller's map do not affect what sharing reports.
        mShareReportParams = new HashMap<>(reportParams);
    }

    /**
     * 进入查看模式
     *
     * @param startPosition 开始查看的图位于mImageViewSizeInfoList中的位置（索引）
     * @param r             开始查看单张图时所显示的图所在view的屏幕位置及其大小
     */
    public void enterBrowseMode(int startPosition, Rect r, int imageCorners) {
        // These fields are set before validation, so an invalid call still leaves mIsInViewMode
        // true without creating an adapter. exitBrowseMode then returns early because the adapter
        // is null.
        this.startPosition = startPosition;
        this.imageCorners = imageCorners;
        outerViewBounds = r;
        mIsInViewMode = true;

        // startPosition must fall in [0, size). With 5 URLs, values 0 to 4 are accepted and 5 is
        // rejected.
        if (mImageViewSizeInfoList == null || mImageViewSizeInfoList.size() == 0
                || startPosition < 0 || startPosition >= mImageViewSizeInfoList.size()) {
            AppLog.error(TAG, "SourceList is null or StartPosition greater than or equal to "
                    + "the length of mImageViewSizeInfoList.");
            return;
        }

        // Each page comes from this layout's instantiateItem, so pooling and image loading stay in
        // this class.
        mImagePagerAdapter = new ImagePagerAdapter(mImageViewSizeInfoList.size()) {
            @NotNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                return ImageViewPagerLayout.this.instantiateItem(container, position);
            }
        };

        mImageViewPager.setAdapter(mImagePagerAdapter);
        // Set after the adapter so the pager opens on the tapped image rather than on page 0.
        mImageViewPager.setCurrentItem(startPosition);
        mImageViewPager.setScrollable(true);
        // Sends a hover-enter accessibility event to the pager 100 ms later.
        mImageViewPager.postDelayed(() -> mImageViewPager.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER), 100);

        setVisibility(VISIBLE);
        handleIndexUI(startPosition);

        // The counter and the menu appear 200 ms after the viewer shows. exitBrowseMode sets both
        // to GONE.
        postDelayed(() -> {
            mIndexTextView.setVisibility(VISIBLE);
            mMenuView.setVisibility(VISIBLE);
        }, 200);

        // Runs once, on the next draw after becoming VISIBLE. By then this layout has a width and
        // height, which the thumbnail-to-fullscreen maths needs, and the listener removes itself.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (mImagePagerAdapter != null) {
                    enterAnimStart((PhotoViewLayout) mImagePagerAdapter.getCurrentChildView(), new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (mIsInViewMode && mExistListener != null) {
                                mExistListener.onDetailsViewVisibilityChanged(INVISIBLE);
                            }
                        }
                    });
                }
                // Removing the listener keeps the enter animation from restarting on every later
                // frame.
                getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    /**
     * 退出查看模式
     */
    public void exitBrowseMode(boolean selfExit) {
        // Ignores calls when not browsing, or after detach has cleared the adapter.
        if (!mIsInViewMode || mImagePagerAdapter == null) {
            return;
        }
        // While the pager is dragging or settling, the call retries after 200 ms with selfExit
        // true and the state forced to idle. The retry therefore always takes the immediate exit
        // with no animation.
        if(mViewpagerState != ViewPager.SCROLL_STATE_IDLE) {
            postDelayed(()-> {
                AppLog.debugLegacy(TAG, "mViewpagerState != 0 post delay to exitBrowse");
                mViewpagerState = ViewPager.SCROLL_STATE_IDLE;
                exitBrowseMode(true);
            }, 200);
            return;
        }
        // Clearing the mode flag first makes repeat calls (back key, tap, pager callback) return
        // early during the exit animation.
        mViewpagerState = ViewPager.SCROLL_STATE_IDLE;
        mIsInViewMode = false;

        mIndexTextView.setVisibility(GONE);
        mMenuView.setVisibility(GONE);

        // The adapter's current page is the view that gets animated back. If there is none, or
        // selfExit is true, the host is told at once without animating.
        PhotoViewLayout childView = (PhotoViewLayout) mImagePagerAdapter.getCurrentChildView();
        SnackBarUtils.INSTANCE.dismissSnackBar();
        if (childView == null || selfExit) {
            if (mExistListener != null) {
                mExistListener.onDetailsViewVisibilityChanged(VISIBLE);
                mExistListener.onExist();
            }
            return;
        }

        // The host's details view is made visible before the shrink starts, so it shows behind the
        // fading background.
        if (mExistListener != null) {
            mExistListener.onDetailsViewVisibilityChanged(VISIBLE);
        }

        // Cancel and end both hide the page and report onExist, so the host is notified even if
        // the animation is cut short.
        exitAnimStart(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                childView.setVisibility(GONE);
                if (mExistListener != null) {
                    mExistListener.onExist();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                childView.setVisibility(GONE);
                if (mExistListener != null) {
                    mExistListener.onExist();
                }
            }
        });
    }

    /**
     * @return 是否处于查看模式
     */
    public boolean isInViewMode() {
        return mIsInViewMode;
    }

    /**
     * Builds a two-item menu. The numbers 0 and 1 passed to the Menu items match the indices
     * tested in onItemClick: 0 saves and 1 shares.
     */
    private void initEditMenuView() {
        mMenuView = (VLinearMenuView) findViewById(R.id.lmv_bottom);
        int downloadMenuResId = R.drawable.news_news_detail_picviewer_download_icon_night;
        int shareMenuResId = R.drawable.news_news_detail_picviewer_share_icon_night;
        Drawable downloadDrawable = getResources().getDrawable(downloadMenuResId, null);
        Drawable shareDrawable = getResources().getDrawable(shareMenuResId, null);
        Menu downloadItem = new Menu(downloadDrawable, getContext().getString(R.string.save), 0);
        Menu shareItem = new Menu(shareDrawable, getContext().getString(R.string.news_mine_tab_share), 1);
        mMenuView.setShowPopItemIcon(true);

        mMenuView.addMenu(downloadItem);
        mMenuView.addMenu(shareItem);

        mMenuView.setItemClickListener(new VLinearMenuView.MenuItemListener() {
            @Override
            public void onItemClick(int i) {
                // Both actions first need a network connection; without one they show a short
                // toast and stop.
                if (i == 0) {
                    AppLog.debugLegacy(TAG, "click download view");
                    if (!NetworkManager.getInstance().isNetworkAvailable()) {
                        AppLog.debugLegacy(TAG, "no network, show toast");
                        ToastUtils.showToast(mContext, R.string.news_net_error_os5, Toast.LENGTH_SHORT);
                        return;
                    }
                    // If the storage permission key has not been recorded, the dialog is shown and
                    // nothing is saved on this tap. The image is only downloaded on a tap made
                    // after the check passes.
                    if (!PermissionManager.getInstance().isTargetPermissionExpressed("smart_launcher_permission_storage_expressed", mContext)) {
                        PermissionManager.getInstance().showPermissionExpressedDialog(mContext, 3);
                    } else {
                        loadPic();
                    }
                } else if (i == 1) {
                    AppLog.debugLegacy(TAG, "click share view");
                    if (!NetworkManager.getInstance().isNetworkAvailable()) {
                        AppLog.debugLegacy(TAG, "no network, show toast");
                        ToastUtils.showToast(mContext, R.string.news_net_error_os5, Toast.LENGTH_SHORT);
                        return;
                    }
                    // Shares the URL of the page currently shown in the pager, together with the
                    // report parameters and the night-mode flag.
                    ShareUtils.sharePic(mActivity, mImageViewSizeInfoList.get(mImageViewPager.getCurrentItem()).getImageUrl(), mMenuView, mShareReportParams, mNeedNightMode);
                }
            }
        });
        mMenuView.setItemLayoutUIMode(3);
        mMenuView.setSeletedState(false);
        mMenuView.init();
    }

    /**
     * Has Glide download the current page's image to a file with no view target, then copies that
     * file into the device image store in onResourceReady.
     */
    private void loadPic() {
        RequestBuilder<File> requestBuilder = Glide.with(mContext)
                .downloadOnly();
        // The URL is read when the tap happens, so swiping during the download does not change
        // which image is saved.
        String imgUrl = mImageViewSizeInfoList.get(mImageViewPager.getCurrentItem()).getImageUrl();

        requestBuilder.load(imgUrl);

        // Both callbacks return false, so Glide finishes the request normally after logging or
        // saving.
        requestBuilder.listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                AppLog.debugLegacy(TAG, "download image error, image: " + imgUrl);
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                AppLog.debugLegacy(TAG, "download file success");
                Uri uri;
                try {
                    UrlContentType mimeTypeResolver = new ImageMimeTypeResolver(resource.toURI().toURL());
                    // The name is a hash of the URL plus the current time, so saving the same
                    // image twice gives two different names. The extension comes from the
                    // resolver, which is given the downloaded file's URL and "jpeg".
                    String resourceName = new HashCodeStringHasher().hash(imgUrl + System.currentTimeMillis()) + "." + mimeTypeResolver.getFileExtension("jpeg");
                    // Below API 29, insertImage copies the file and returns a content URI string,
                    // and a scanner broadcast is sent for it. On API 29 and above, a MediaStore
                    // row is inserted under Pictures/ and its bytes are written here.
                    if (Build.VERSION.SDK_INT < 29) {
                        String path = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), resource.getAbsolutePath(), resourceName, "");
                        uri = Uri.parse(path);
                        mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } else {
                        ContentValues cv = new ContentValues();
                        cv.put(MediaStore.Images.Media.DISPLAY_NAME, resourceName);
                        cv.put(MediaStore.Images.Media.MIME_TYPE, mimeTypeResolver.getContentType2("image/jpeg"));
                        cv.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/");
                        uri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);

                        FileChannel fc = null;
                        java.io.OutputStream outputStream = null;
                        try {
                            outputStream = mActivity.getContentResolver().openOutputStream(uri);
                            final FileChannel inputChannel = (fc = new FileInputStream(resource).getChannel());
                            final WritableByteChannel outputChannel = Channels.newChannel(outputStream);
                            // Copies the whole cached file from byte 0 to its size into the new
                            // MediaStore entry's output stream.
                            inputChannel.transferTo(0L, inputChannel.size(), outputChannel);
                        } catch (Exception ignored) {
                            // 写入失败不影响后续跳转
                        } finally {
                            IoUtils.closeQuietly(outputStream);
                            IoUtils.closeQuietly(fc);
                        }
                    }
                    // The snackbar is only offered once an entry URI exists.
                    if (uri != null) {
                        jump2Album(uri);
                    } else {
                        AppLog.error(TAG, "insert image failed, uri is null");
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "error: ", e);
                }
                return false;
            }
        });
        // Starts the request without a view target. The work happens in the listener above.
        requestBuilder.preload();
    }

    /**
     * 跳转至图库
     */
    private void jump2Album(Uri uri) {
        // Posts to the main thread and skips the snackbar if the activity is already finishing or
        // destroyed.
        MainThreadUtils.post2(() -> {
            if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                AppLog.debugLegacy(TAG, "iamge uri path: " + uri.getPath());
                SnackBarUtils.INSTANCE.showSnackBar(mActivity.findViewById(R.id.main_view), mActivity.getString(R.string.already_save_to_album), mActivity.getString(R.string.click_to_show), 0, view -> {
                    Activity activity = mActivity;
                    // The snackbar action opens the saved URI in a new task through the gallery
                    // view intent. If no activity can start it, the error is only logged.
                    Intent intent = new Intent("com.vivo.gallery.ACTION_VIEW");
                    intent.setData(uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        AppLog.warnWithThrowable(TAG, "start gallery failed: ", e);
                    }
                });
            }
        });
    }

    /**
     * If no current page exists yet, nothing is animated. In that case the background and the
     * listener are skipped too, so onDetailsViewVisibilityChanged(INVISIBLE) is not sent.
     */
    private void enterAnimStart(PhotoViewLayout photoViewLayout, Animator.AnimatorListener listener) {
        if (photoViewLayout == null) {
            return;
        }
        ImageView iv = photoViewLayout.getPhotoView();
        setBackground(mBgDrawable);
        // Fades the black background from transparent to opaque. ColorDrawable.getColor reflects
        // the alpha just set, so the navigation bar follows the fade; at alpha 0 black gives 0,
        // and the bar is left as it is.
        ValueAnimator bgTransFade = ValueAnimator.ofInt(0, 255);
        bgTransFade.addUpdateListener(animation -> {
            mBgDrawable.setAlpha((Integer) animation.getAnimatedValue());
            if(mBgDrawable.getColor() != 0) {
                mActivity.getWindow().setNavigationBarColor(mBgDrawable.getColor());
            }
        });

        // Without a usable source rectangle or a measured size, the image instead grows from 92%
        // to full size while fading in.
        if (!isOuterViewSizeAndViewPagerSizeValid()) {
            AnimatorSet set2 = new AnimatorSet();
            set2.setInterpolator(PATH_INTERPOLATOR);
            set2.setDuration(ANIM_DURATION);
            set2.playTogether(
                    ObjectAnimator.ofFloat(iv, View.SCALE_X, 0.92f, 1.0f),
                    ObjectAnimator.ofFloat(iv, View.SCALE_Y, 0.92f, 1.0f),
                    ObjectAnimator.ofFloat(iv, View.ALPHA, 0.0f, 1.0f),
                    bgTransFade
            );
            if (listener != null) {
                set2.addListener(listener);
            }
            set2.start();
            return;
        }

        // Copied so the offset below does not change outerViewBounds, which the exit animation
        // uses again.
        Rect outerViewRect = new Rect(outerViewBounds);
        float ratio;
        // Scales by whichever side fits. With a 300x200 thumbnail and a 1080x1920 layout, 1.5 ≥
        // 0.5625, so ratio = 300/1080 ≈ 0.278 and the full-size image starts at the thumbnail's
        // width.
        if (outerViewRect.width() / (float) outerViewRect.height() >= this.getWidth() / (float) this.getHeight()) {
            ratio = (float) outerViewRect.width() / this.getWidth();
        } else {
            ratio = (float) outerViewRect.height() / this.getHeight();
        }
        // 获取iv相较于当前ImageViewLayout的坐标,面向ImageViewLayout
        int[] loc2 = new int[2];
        // Converts the screen-space thumbnail rectangle into this layout's coordinates before its
        // centre is measured.
        ImageViewPagerLayout.this.getLocationOnScreen(loc2);
        outerViewRect.offset(-loc2[0], -loc2[1]);
        // Vertical gap between the thumbnail centre and the layout centre. With top 400 and bottom
        // 600 in a 1920-high layout, transY = 500 − 960 = −460, so the image starts 460 px up.
        float transY = (outerViewRect.top + outerViewRect.bottom) / 2.0f - this.getHeight() / 2.0f;
        AnimatorSet set2 = new AnimatorSet();
        set2.setInterpolator(PATH_INTERPOLATOR);
        set2.setDuration(ANIM_DURATION);
        // Applies the starting corner radius at the starting scale before the first frame, so the
        // image begins with the thumbnail's rounded corners.
        cornersAnimUpdate(iv, this.imageCorners, ratio);
        // Starts the background fully transparent, so the page is not black before the first
        // animation frame.
        mBgDrawable.setAlpha(0);
        ValueAnimator cornerAnim = ValueAnimator.ofFloat(this.imageCorners, 0f);
        cornerAnim.addUpdateListener(animation -> cornersAnimUpdate(iv, (float) animation.getAnimatedValue(), iv.getScaleX()));
        set2.playTogether(
                ObjectAnimator.ofFloat(iv, View.SCALE_X, ratio, 1.0f),
                ObjectAnimator.ofFloat(iv, View.SCALE_Y, ratio, 1.0f),
                ObjectAnimator.ofFloat(iv, View.TRANSLATION_Y, transY, 0f),
                bgTransFade,
                cornerAnim
        );
        if (listener != null) {
            set2.addListener(listener);
        }
        set2.start();
    }

    /**
     * Called from exitBrowseMode only after a current page has been found. It still returns
     * without starting anything, and without calling the listener, if the adapter reports no page.
     */
    public void exitAnimStart(Animator.AnimatorListener listener) {
        PhotoViewLayout photoViewLayout = (PhotoViewLayout) mImagePagerAdapter.getCurrentChildView();
        if (photoViewLayout == null) {
            return;
        }
        PhotoView pv = photoViewLayout.getPhotoView();
        // Undoes any pinch zoom first, so the scale animators below start from the photo's reset
        // scale.
        pv.resetScale();

        // Starts from the current background alpha rather than 255, so an exit during the enter
        // fade continues smoothly.
        ValueAnimator bgTransFade = ValueAnimator.ofInt(mBgDrawable.getAlpha(), 0);
        bgTransFade.addUpdateListener(animation -> {
            mBgDrawable.setAlpha((Integer) animation.getAnimatedValue());
            if(mBgDrawable.getColor() != 0) {
                mActivity.getWindow().setNavigationBarColor(mBgDrawable.getColor());
            }
        });
        AppLog.debugLegacy(TAG,"firstIntoFoldable:" + firstIntoFoldable + "," + "newFoldable:" + newFoldable);
        // The page shrinks back into the thumbnail only when the viewer is still on the image it
        // opened with, the bounds are valid, and the tracker value has not changed since
        // construction. Otherwise it shrinks to 92% and fades out.
        if (!(startPosition == mImageViewPager.getCurrentItem())
                || !isOuterViewSizeAndViewPagerSizeValid() || firstIntoFoldable != newFoldable) {
            AnimatorSet set2 = new AnimatorSet();
            set2.setInterpolator(PATH_INTERPOLATOR);
            set2.setDuration(ANIM_DURATION);
            set2.playTogether(
                    ObjectAnimator.ofFloat(pv, View.SCALE_X, pv.getScaleX(), 0.92f),
                    ObjectAnimator.ofFloat(pv, View.SCALE_Y, pv.getScaleY(), 0.92f),
                    ObjectAnimator.ofFloat(pv, View.ALPHA, pv.getAlpha(), 0.0f),
                    bgTransFade
            );
            if (listener != null) {
                set2.addListener(listener);
            }
            set2.start();
            return;
        }
        // Same fit-by-aspect ratio as on enter, so the image lands on the thumbnail's size. The
        // copy again keeps outerViewBounds unchanged.
        Rect outerViewRect = new Rect(outerViewBounds);
        float ratio;
        if (outerViewRect.width() / (float) outerViewRect.height() >= this.getWidth() / (float) this.getHeight()) {
            ratio = (float) outerViewRect.width() / this.getWidth();

        } else {
            ratio = (float) outerViewRect.height() / this.getHeight();
        }

        // 获取iv相较于当前ImageViewLayout的坐标,面向ImageViewLayout
        int[] loc2 = new int[2];
        // Measured from the page's own screen position rather than this layout's, then turned into
        // a vertical offset as on enter.
        photoViewLayout.getLocationOnScreen(loc2);
        outerViewRect.offset(-loc2[0], -loc2[1]);

        float transY = (outerViewRect.top + outerViewRect.bottom) / 2.0f - this.getHeight() / 2.0f;
        AnimatorSet set2 = new AnimatorSet();
        set2.setInterpolator(PATH_INTERPOLATOR);
        set2.setDuration(ANIM_DURATION);

        // Rounds the corners back up from 0 to the thumbnail radius while the image shrinks,
        // reversing the enter animation.
        ValueAnimator cornerAnim = ValueAnimator.ofFloat(0f, this.imageCorners);
        cornerAnim.addUpdateListener(animation -> cornersAnimUpdate(pv, (float) animation.getAnimatedValue(), pv.getScaleX()));

        set2.playTogether(
                ObjectAnimator.ofFloat(pv, View.SCALE_X, pv.getScaleX(), ratio),
                ObjectAnimator.ofFloat(pv, View.SCALE_Y, pv.getScaleY(), ratio),
                ObjectAnimator.ofFloat(pv, View.TRANSLATION_Y, pv.getTranslationY(), transY),
                bgTransFade,
                cornerAnim
        );
        if (listener != null) {
            set2.addListener(listener);
        }
        set2.start();
    }

    /**
     * True only when a non-empty source rectangle was given and this layout has been measured.
     * Both animations need this before dividing by its width or height.
     */
    private boolean isOuterViewSizeAndViewPagerSizeValid() {
        return outerViewBounds != null && !outerViewBounds.isEmpty() && this.getWidth() > 0 && this.getHeight() > 0;
    }

    /**
     * Divides the wanted on-screen radius by the view's current scale. For example, 24 at scale
     * 0.25 sets a radius of 96, which counteracts the view's SCALE_X. Drawables of other types are
     * left unchanged.
     */
    private void cornersAnimUpdate(ImageView iv, float newCorners, float scaleRatio) {
        Drawable drawable = iv.getDrawable();
        // If the image has not loaded yet, an empty rounded drawable is installed to hold the
        // radius. configureItem copies that radius when the real image arrives.
        if (drawable == null) {
            drawable = new RoundedCornersDrawable(null);
            iv.setImageDrawable(drawable);
        }
        if (drawable instanceof RoundedCornersDrawable) {
            ((RoundedCornersDrawable) drawable).setRadius(Math.round(newCorners / scaleRatio));
        }
    }

    /**
     * Position 0 of 5 images shows "1/5". The talkback text is the string resource formatted with
     * the same two numbers.
     */
    private void handleIndexUI(int position) {
        String currIndex = String.valueOf(position + 1);
        String checkContent = getResources().getString(R.string.talkback_news_picture_index);
        String newContent = String.format(checkContent, position + 1, mImageViewSizeInfoList.size());

        mIndexTextView.setText(currIndex + "/" + mImageViewSizeInfoList.size());
        // A new delegate is set on each page change so the spoken text matches the current index.
        // The counter is also reported as not clickable.
        mIndexTextView.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setText(newContent);
                info.setClickable(false);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
            }
        });
    }

    /**
     * Returns whether the event's coordinates lie inside the view's on-screen rectangle, edges
     * included.
     */
    private boolean inRangeOfView(View view, MotionEvent ev) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (ev.getX() < x || ev.getX() > (x + view.getWidth()) || ev.getY() < y || ev.getY() > (y + view.getHeight())) {
            return false;
        }
        return true;
    }

    /**
     * The tag records which position this reused layout now shows. Glide's target replaces any
     * earlier load into the same photo view.
     */
    private void configureItem(final int position, PhotoViewLayout photoViewLayout) {
        photoViewLayout.setTag(position);
        final String imageUrl = mImageViewSizeInfoList.get(position).getImageUrl();
        Glide.with(getContext())
                .load(imageUrl)
                .apply(mImageOptions)
                .centerInside()
                .into(new DrawableImageViewTarget(photoViewLayout.getPhotoView()) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        AppLog.debugLegacy(TAG, "Browse image onLoadFailed " + position + " : " + imageUrl);
                    }

                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        // Only the start image is wrapped in a rounded drawable, because only that
                        // page takes part in the corner animation.
                        if (position == startPosition) {
                            AppLog.error(TAG, "Browse image setResource " + position + " : " + imageUrl + " : " + resource);
                        }
                        if (position == startPosition && resource != null) {
                            ImageView view = photoViewLayout.getPhotoView();
                            RoundedCornersDrawable roundedCornersDrawable = new RoundedCornersDrawable(resource);
                            // Keeps the radius the running enter animation had already set on the
                            // placeholder, so the corners do not jump when the image appears.
                            if (view.getDrawable() instanceof RoundedCornersDrawable) {
                                roundedCornersDrawable.setRadius(((RoundedCornersDrawable) view.getDrawable()).getRadius());
                            }
                            super.setResource(roundedCornersDrawable);
                        } else {
                            super.setResource(resource);
                        }

                        // The list may have been cleared by detach before this late callback
                        // arrives.
                        if (mImageViewSizeInfoList == null || position < 0 || position >= mImageViewSizeInfoList.size()) {
                            AppLog.error(TAG, "onResource ready data error");
                            return;
                        }
                        // The size is recorded from the first loaded drawable only when width or
                        // height is still unknown, so later loads do not overwrite it.
                        if (mImageViewSizeInfoList.get(position).getImageWidth() == 0
                                || mImageViewSizeInfoList.get(position).getImageHeight() == 0) {
                            if (resource != null) {
                                mImageViewSizeInfoList.get(position).setImageWidth(resource.getIntrinsicWidth());
                                mImageViewSizeInfoList.get(position).setImageHeight(resource.getIntrinsicHeight());
                            }
                        }
                    }
                });
    }

    /**
     * Forgets the pooled pages and the adapter. A new enterBrowseMode inflates fresh pages and
     * builds a new adapter.
     */
    private void reset() {
        if (mPhotoViewLayoutCache != null && mPhotoViewLayoutCache.size() > 0) {
            mPhotoViewLayoutCache.clear();
        }
        mImagePagerAdapter = null;
    }

    /**
     * The back key is always consumed here, even when not browsing. In that case exitBrowseMode
     * simply returns.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBrowseMode(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns a page for the pager, reusing a pooled layout that the pager has detached (its
     * parent is null) before inflating a new one.
     */
    private PhotoViewLayout instantiateItem(ViewGroup view, int position) {
        PhotoViewLayout photoViewLayout = null;
        if (!mPhotoViewLayoutCache.isEmpty()) {
            int size = mPhotoViewLayoutCache.size();
            for (int i = 0; i < size; i++) {
                final PhotoViewLayout cache = mPhotoViewLayoutCache.get(i);
                if (cache.getParent() == null) {
                    photoViewLayout = cache;
                    break;
                }
            }
        }
        // A new layout gets the tap-to-exit listener only once, at inflation, and joins the pool
        // for later reuse.
        if (photoViewLayout == null) {
            photoViewLayout = (PhotoViewLayout) LayoutInflater.from(mContext).inflate(R.layout.news_image_view_pager_item_layout, view, false);
            photoViewLayout.getPhotoView().setOnClickListener(v -> ImageViewPagerLayout.this.exitBrowseMode(false));
            mPhotoViewLayoutCache.add(photoViewLayout);
        }
        // Added to the container before configureItem starts its image load.
        view.addView(photoViewLayout);
        configureItem(position, photoViewLayout);
        return photoViewLayout;
    }
}
