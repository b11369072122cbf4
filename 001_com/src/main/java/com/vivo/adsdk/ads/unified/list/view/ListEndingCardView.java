/*
 * Builds an ending card for a list ad: a vertically centred block with a rounded icon, a
 * single-line outlined name under it, and an action button under that. The icon is loaded off the
 * UI thread through LoadBitmapCallable. Its callback posts back through a main-looper handler
 * before touching the view. The button text comes from DataProcessUtil for the given ADModel, and
 * the button is handed out through a getter.
 */
package com.vivo.adsdk.ads.unified.list.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.common.StrokeTextView;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.view.BaseRoundImageView;
import com.vivo.adsdk.common.adview.util.DateTimeUtils;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

public class ListEndingCardView extends RelativeLayout {

    private BaseRoundImageView mIconImageView;
    private TextView endingButton;
    /**
     * Shared by the name label and the action button, so both draw in the same face.
     */
    private Typeface typeface = DateTimeUtils.getTypeface(65,0,false,false);
    /**
     * Bound to the main looper, so the icon callback can return to the UI thread from whichever
     * executor thread finished the load.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    public ListEndingCardView(Context context, String iconUrl, String appName, String markView, ADModel adModel) {
        super(context);
        //自适应结尾卡片的高度
        LayoutParams contentLp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        contentLp.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout contentLl = new RelativeLayout(getContext());
        addView(contentLl,contentLp);

        //图标
        RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context,42),DensityUtils.dp2px(context,42));
        iconLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mIconImageView = new BaseRoundImageView(getContext());
        // The id is required because the name label is placed BELOW this view.
        mIconImageView.setId(R.id.list_ending_card_icon);
        mIconImageView.setRoundRadius(DensityUtils.dp2px(context,11));
        contentLl.addView(mIconImageView,iconLp);
        //加载图标
        ThreadUtils.submitOnExecutor(new LoadBitmapCallable(iconUrl,mLoadBitmapCallback));
        //商品或者应用名称
        LayoutParams appNameLp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        appNameLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        appNameLp.addRule(RelativeLayout.BELOW,mIconImageView.getId());
        appNameLp.topMargin = DensityUtils.dp2px(context,6);
        StrokeTextView appNameTv = new StrokeTextView(getContext());
        appNameTv.setMaxLines(1);
        appNameTv.setId(R.id.list_ending_card_app_name);
        appNameTv.setStroke(Color.parseColor("#979797"),DensityUtils.dp2px(context,1));
        appNameTv.setText2(appName);
        appNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        appNameTv.setTextColor(getResources().getColor(R.color.Write));
        appNameTv.setTypeface(typeface);
        contentLl.addView(appNameTv,appNameLp);
        //下载或者跳转button
        LayoutParams buttonLp = new LayoutParams(DensityUtils.dp2px(context,72),DensityUtils.dp2px(context,24));
        buttonLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Positioning the button BELOW the name depends on the setId call on the name label above.
        buttonLp.addRule(RelativeLayout.BELOW,appNameTv.getId());
        buttonLp.topMargin = DensityUtils.dp2px(context,6);

        endingButton = new TextView(getContext());
        endingButton.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_ending_button_download_drawable));
        endingButton.setText(DataProcessUtil.getButtonDefaultText(context,adModel));
        endingButton.setTextColor(getResources().getColor(R.color.Write));
        endingButton.setTypeface(typeface);
        endingButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,DensityUtils.dp2px(context,4));
        endingButton.setGravity(Gravity.CENTER);
        contentLl.addView(endingButton,buttonLp);

    }

    /**
     * On success the bitmap is set on the UI thread. On failure nothing happens and the icon view
     * stays empty.
     */
    LoadBitmapCallable.LoadBitmapCallback mLoadBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onSuccess(Bitmap bitmap, String imgUrl) {
            mUIHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    if (mIconImageView != null) {
                        mIconImageView.setImageBitmap(bitmap);
                    }
                }
            }));
        }

        @Override
        public void onFail(String imgUrl) {

        }
    };


    /**
     * Returns the button created in the constructor, so it is non-null for any constructed card.
     */
    public TextView getEndingCardDownloadView(){
        return endingButton;
    }
}
