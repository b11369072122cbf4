/*
 * Builds one list-ad row in code: a horizontal row that splits its width between a text column
 * (title, a flexible spacer, and a bottom bar with the source name, an optional app name, an
 * action label and a close control) and a rounded thumbnail. The constructor creates every view
 * first and only then applies the theme and font limits, because both dereference those views.
 * changeDarkMode and changeNoImageMode swap colours and the placeholder backgrounds behind the
 * thumbnail. setResource shows the cached bitmap if one exists; otherwise it submits a local-only
 * load whose callback posts back to the UI handler, caches the bitmap and shows it.
 */
package com.vivo.adsdk.ads.unified.list.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.view.BaseRoundImageView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.FontSizeLimitUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.ReflectUtils;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

public class ListSmallImageView extends BaseNativeListChildView {

    /**
     * Image address handed to the loader in setResource; it is only read there.
     */
    private String smallPicUrl;
    private BaseRoundImageView smallPicImageView;
    private LinearLayout leftLayout;
    private TextView titleTextView;
    private RelativeLayout bottomLayout;
    private FrameLayout closeButtonLayout;
    private TextView dspNameTextView;
    private TextView appNameTextView;
    private TextView button;
    private ImageView closeButton;
    /**
     * Bitmap cache that stays null until the first successful load; setResource uses it to skip
     * reloading, and nothing in this class clears it.
     */
    private Bitmap mSmallPicBitmap = null;

    /**
     * Views are created in layout order, and ids are set before any RelativeLayout rule that
     * refers to them. appNameTextView exists only when isShowAppName is true.
     */
    public ListSmallImageView(Context context, ADModel model, boolean isShowAppName, String title, String appName, String dspName, String smallPIcUrl, String adName) {
        super(context, isShowAppName, model);
        smallPicUrl = smallPIcUrl;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout bgLayout = new LinearLayout(context);
        bgLayout.setPadding(0, DensityUtils.dp2px(context, 12), 0, DensityUtils.dp2px(context, 12));
        bgLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(bgLayout, layoutParams);
        // Zero width with weight 2, against the thumbnail's weight 1, gives this column two thirds
        // of the row's inner width, e.g. 240 px of 360 px, leaving 120 px for the image.
        LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        leftLayoutParams.weight = 2;
        leftLayout = new LinearLayout(context);
        leftLayout.setOrientation(LinearLayout.VERTICAL);
        bgLayout.addView(leftLayout, leftLayoutParams);
        // Fixed 102 x 66 dp size, converted to pixels and passed to the image view's constructor.
        int width = DensityUtils.dp2px(context, 102);
        int height = DensityUtils.dp2px(context, 66);

        LinearLayout.LayoutParams smallPicImageParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        smallPicImageParams.weight = 1;
        smallPicImageView = new WHBaseRoundImageView(getContext(), width, height);
        smallPicImageView.setId(R.id.list_small_pic);
        smallPicImageView.setRoundRadius(DensityUtils.dp2px(context, 6));
        smallPicImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgLayout.addView(smallPicImageView, smallPicImageParams);
        int margin = DensityUtils.dp2px(context, 6);
        LinearLayout.LayoutParams titleTextViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleTextViewParams.gravity = Gravity.TOP | Gravity.LEFT;
        titleTextViewParams.rightMargin = margin;
        titleTextView = new TextView(getContext());
        titleTextView.setId(R.id.list_title);
        titleTextView.setText(title);
        titleTextView.setMaxLines(2);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftLayout.addView(titleTextView, titleTextViewParams);

        // A zero-height Space with weight 1 takes up the column's leftover height, so the bottom
        // bar sits at the bottom of the column instead of directly under the title.
        LinearLayout.LayoutParams playHolderParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        playHolderParams.weight = 1;
        Space playHolder = new Space(getContext());
        leftLayout.addView(playHolder, playHolderParams);
        LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        bottomLayoutParams.rightMargin = DensityUtils.dp2px(context, 0);
        bottomLayout = new RelativeLayout(getContext());
        bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.addView(bottomLayout, bottomLayoutParams);
        RelativeLayout.LayoutParams dspNameTextViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dspNameTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dspNameTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        dspNameTextViewParams.leftMargin = DensityUtils.dp2px(context, 0);
        dspNameTextView = new TextView(getContext());
        dspNameTextView.setId(R.id.list_dsp_name);
        dspNameTextView.setText(dspName);
        dspNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        dspNameTextView.setAlpha(0.6f);
        bottomLayout.addView(dspNameTextView, dspNameTextViewParams);

        // The 24 x 12 dp container is the click target, bigger than the 8.07 dp icon inside it, so
        // a tap near the icon still counts as a close.
        RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 24), DensityUtils.dp2px(context, 12));
        closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButtonLayoutParams.rightMargin = DensityUtils.dp2px(context, 0);
        closeButtonLayout = new FrameLayout(getContext());
        closeButtonLayout.setId(R.id.list_close_button);
        // Closing is handed to onCloseClick, which the base view provides.
        closeButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick(v);
            }
        });
        bottomLayout.addView(closeButtonLayout, closeButtonLayoutParams);

        FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 8.07f), DensityUtils.dp2px(context, 8.07f));
        closeLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_icon);
        closeButtonLayout.addView(closeButton, closeLayoutParams);
        // The action label is placed LEFT_OF the close container by id, so that id must be set
        // before this rule is resolved, as it is above.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonParams.addRule(RelativeLayout.LEFT_OF, R.id.list_close_button);
        buttonParams.rightMargin = DensityUtils.dp2px(context, 18);
        button = new TextView(context);
        button.setId(R.id.list_ad_btn);
        button.setText(DataProcessUtil.getButtonDefaultText(context, model));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        button.setTextColor(Color.parseColor("#456FFF"));
        bottomLayout.addView(button, buttonParams);
        // Without an app name, appNameTextView stays null; changeDarkMode checks for null before
        // using it.
        if (isShowAppName) {
            // The 67 dp width is further limited by the RIGHT_OF and LEFT_OF rules; long names are
            // cut to one line with an ellipsis at the end.
            RelativeLayout.LayoutParams appNameTextViewParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 67), LayoutParams.WRAP_CONTENT);
            appNameTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            appNameTextViewParams.addRule(RelativeLayout.RIGHT_OF, R.id.list_dsp_name);
            appNameTextViewParams.addRule(RelativeLayout.LEFT_OF, R.id.list_ad_btn);
            appNameTextViewParams.leftMargin = DensityUtils.dp2px(context, 12);
            appNameTextView = new TextView(context);
            appNameTextView.setMaxLines(1);
            appNameTextView.setText(appName);
            appNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            appNameTextView.setEllipsize(TextUtils.TruncateAt.END);
            appNameTextView.setAlpha(0.6f);
            bottomLayout.addView(appNameTextView, appNameTextViewParams);
        }
        ReflectUtils.reflectSetNightMode(closeButton, 0);
        ReflectUtils.reflectSetNightMode(dspNameTextView, 0);
        // Applies the inherited isDarkMode flag once all views exist, so the first frame already
        // has the right colours.
        changeDarkMode(isDarkMode);
        fontSizeLimit();
    }


    /**
     * The title gets limit argument 3 and the three smaller labels get 4; appNameTextView may be
     * null here when the app name is hidden.
     */
    private void fontSizeLimit() {
        FontSizeLimitUtils.resetFontsizeIfneeded(getContext(), titleTextView, 3);
        FontSizeLimitUtils.resetFontsizeIfneeded(getContext(), dspNameTextView, 4);
        FontSizeLimitUtils.resetFontsizeIfneeded(getContext(), appNameTextView, 4);
        FontSizeLimitUtils.resetFontsizeIfneeded(getContext(), button, 4);
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        this.isDarkMode = isDarkMode;
        if (isDarkMode) {
            titleTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_title_color));
            smallPicImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_big_no_image_background_dark_mode_drawable));
            closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_dark_icon);
            dspNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
            if (appNameTextView != null) {
                appNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
            }
        } else {
            titleTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_text_color));
            smallPicImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_big_no_image_background_drawable));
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
        smallPicImageView.setImageBitmap(null);
        if (isDarkMode) {
            smallPicImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_small_no_image_background_dark_mode_drawable));
        } else {
            smallPicImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_small_no_image_background_drawable));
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

    /**
     * Hands this layout's action label to the base view's updateButton.
     */
    @Override
    public void setButton() {
        updateButton(button);
    }

    @Override
    public void setResource() {
        super.setResource();
        if (null == smallPicImageView) {
            return;
        }
        if (null == mSmallPicBitmap) {
            // While the cache is still null, each setResource call submits a new load, so two
            // quick calls can start two loads; the later success replaces the cache.
            LoadBitmapCallable runnable = new LoadBitmapCallable(smallPicUrl, mLoadBitmapCallback);
            runnable.setOnlyLocalLoad(true);
            runnable.setNeedAlpha(true);
            runnable.setReqHeight(0);
            runnable.setReqWidth(0);
            runnable.setSpared(false);
            runnable.setNativeExpress(true);
            ThreadUtils.submitOnExecutor(runnable);
        } else {
            smallPicImageView.setBackground(null);
            smallPicImageView.setImageBitmap(mSmallPicBitmap);
        }
    }

    /**
     * Loader callbacks are not assumed to run on the main thread, so the view is changed only
     * inside a task posted to mUIHandler and wrapped in SafeRunnable.
     */
    LoadBitmapCallable.LoadBitmapCallback mLoadBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onSuccess(final Bitmap bitmap, String url) {
            mUIHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    // The bitmap is cached before it is shown, so later setResource calls reuse it
                    // and skip another load.
                    mSmallPicBitmap = bitmap;
                    // The placeholder background is removed so it does not show through the
                    // image's rounded corners or transparent areas.
                    smallPicImageView.setBackground(null);
                    smallPicImageView.setImageBitmap(bitmap);
                }
            }));
        }

        @Override
        public void onFail(String url) {

        }
    };
}
