/*
 * Binds an ad model to a bottom bar made of a name label, an ad tag, an action button and a close
 * area, while subclasses choose the layout through getLayoutId. initView looks up the child views
 * and wires the clicks: the button calls buttonClick, and the close area calls closeClick with the
 * current adModel. setAdData fills the texts and calls setButton, which picks the button text and
 * colour from the style info and whether the app is installed; setButton runs again each time the
 * window becomes visible. changeDarkMode repaints the same views, so whichever of it and setButton
 * runs last sets the button colour.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.common.adview.font.DateTimeUtils;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.ReflectUtils;

public abstract class DefaultBottomView extends BaseBottomView {

    /**
     * Action button. Both setButton and changeDarkMode write its text colour. It stays null until
     * initView runs, which is why setDownloadButtonText checks it.
     */
    private TextView defaultDownloadTv;
    private ImageView imageView;
    private FrameLayout closeLayout;
    protected TextView defaultAdTv;
    protected TextView defaultAdTagTv;
    /**
     * Shared typeface built once per instance when the field is set up; initView applies it only
     * when mediaSceneType is 0.
     */
    protected Typeface typeface = DateTimeUtils.getTypeface(55, 0, false, false);
    private RelativeLayout mBottomBackgroundLayout;

    public DefaultBottomView(Context context) {
        this(context, null);
    }

    public DefaultBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Runs setButton again each time the view becomes visible, so the install check inside it
        // is redone. The button text and colour can then switch between the installed and
        // not-installed forms without a new setAdData call.
        if (visibility == VISIBLE) {
            setButton(adModel);
        }
    }

    @Override
    protected void initView(Context context) {
        // The base initView runs first because every lookup below reads parentView, and the
        // typeface check reads mediaSceneType; both come from the base class.
        super.initView(context);
        defaultDownloadTv = parentView.findViewById(R.id.tv_default_download);
        defaultDownloadTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonClick();
            }
        });
        imageView = parentView.findViewById(R.id.iv_default_close);
        closeLayout = parentView.findViewById(R.id.rl_default_close);
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the adModel field when the click happens, so the click uses the model
                // stored by the latest setAdData, not the one present when the listener was made.
                closeClick(adModel, imageView);
            }
        });
        defaultAdTv = parentView.findViewById(R.id.tv_default_ad_text);
        defaultAdTagTv = parentView.findViewById(R.id.tv_default_ad_tag);
        ReflectUtils.reflectSetNightMode(defaultAdTagTv, 0);
        // Searched from this view rather than parentView. changeDarkMode uses it without a null
        // check, so the layout must contain this id.
        mBottomBackgroundLayout= (RelativeLayout) findViewById(R.id.rl_bottom_background);
        // 自定义字体
        if (mediaSceneType == 0) {
            defaultDownloadTv.setTypeface(typeface);
            defaultAdTv.setTypeface(typeface);
            defaultAdTagTv.setTypeface(typeface);
        }
    }

    @Override
    public void setAdData(ADModel adModel) {
        // Stored even when null. A later visibility change then calls setButton with null, which
        // returns early and leaves the old texts in place.
        this.adModel = adModel;
        if (adModel != null) {
            defaultAdTagTv.setText(DataProcessUtil.getAdTagText(adModel));
            // The name label is overwritten only when app info exists; otherwise it keeps its
            // previous text.
            if(adModel.getAppInfo()!=null){
                defaultAdTv.setText(adModel.getAppInfo().getName());
            }
            setButton(adModel);
        }
    }

    public void setAdData(ADModel adModel, boolean isImmerseScene, String playScene) {

    }

    @Override
    public void setButton(ADModel adModel) {
        // Order of decisions: no style info gives the default text and keeps the current colour;
        // template 1702 or 1703 gives the default text plus the colour from ADModelUtil. Any other
        // template changes nothing unless button attribute info exists, and then the result
        // depends on the install state and the copywriting.
        if(adModel == null)
        {
            return;
        }
        if(adModel.getStyleInfo()==null){
            defaultDownloadTv.setText(DataProcessUtil.getButtonDefaultText(
                    getContext(), adModel));
        }
        else{
            int tempId = adModel.getStyleInfo().getTemplateId();
            // 全跳类型
            if (tempId == 1702 || tempId == 1703){
                defaultDownloadTv.setText(DataProcessUtil.getButtonDefaultText(
                        getContext(), adModel));
                try {
                    // Color.parseColor throws on a malformed string, for example "zz" raises
                    // IllegalArgumentException, and any exception here falls back to the resource
                    // colour. A value like "#FF3366" is applied as is.
                    defaultDownloadTv.setTextColor(Color.parseColor(ADModelUtil.getButtonColor(this.adModel)));
                } catch (Exception e) {
                    defaultDownloadTv.setTextColor(getResources().getColor(R.color.vivo_ad_download_text_color));
                }
            }
            // 其它类型
            else {
                if(adModel.getStyleInfo().getButtonAttributeInfo() != null) {
                    boolean alreadyInstalled;
                    if (adModel.getAppInfo() != null) {
                        alreadyInstalled = CommonHelper.isAppInstalled(getContext(), adModel.getAppInfo().getAppPackage());
                    } else {
                        alreadyInstalled = CommonHelper.isAppInstalled(getContext(), "");
                    }
                    //已安装
                    if (alreadyInstalled) {
                        defaultDownloadTv.setText(DataProcessUtil.getButtonDefaultText(
                                getContext(), adModel));
                        try {
                            defaultDownloadTv.setTextColor(Color.parseColor(adModel.getStyleInfo().getButtonAttributeInfo().getColour()));
                        } catch (Exception e) {
                            defaultDownloadTv.setTextColor(getResources().getColor(R.color.vivo_ad_download_text_color));
                        }
                    } else {
                        // 未安装且无自定义文字
                        String copywriting = adModel.getStyleInfo().getButtonAttributeInfo().getCopyWriting();
                        // TextUtils.isEmpty treats null and "" alike, and both fall back to the
                        // default text. The configured colour is then tried only for the default
                        // template; other templates get the resource colour directly.
                        if (TextUtils.isEmpty(copywriting)){
                            defaultDownloadTv.setText(DataProcessUtil.getButtonDefaultText(
                                    getContext(), adModel));
                            if (ADModelUtil.isDefaultTemplate(adModel)) {
                                try {
                                    defaultDownloadTv.setTextColor(Color.parseColor(adModel.getStyleInfo().getButtonAttributeInfo().getColour()));
                                } catch (Exception e) {
                                    defaultDownloadTv.setTextColor(getResources().getColor(R.color.vivo_ad_download_text_color));
                                }
                            } else {
                                defaultDownloadTv.setTextColor(getResources().getColor(R.color.vivo_ad_download_text_color));
                            }
                        }
                        // 未安装有自定义文字
                        else {
                            // When the app is not installed and copywriting is set, that text is
                            // shown verbatim with the configured colour, and the resource colour
                            // is used if the configured colour fails to parse.
                            defaultDownloadTv.setText(copywriting);
                            try {
                                defaultDownloadTv.setTextColor(Color.parseColor(adModel.getStyleInfo().getButtonAttributeInfo().getColour()));
                            } catch (Exception e) {
                                defaultDownloadTv.setTextColor(getResources().getColor(R.color.vivo_ad_download_text_color));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void changeDarkMode(int uiMode, boolean isNightMode) {
        // uiMode 1 picks the night or day colours by isNightMode. Every other uiMode ignores
        // isNightMode and uses a third set of colours, the night background and the more_default
        // icon.
        if (uiMode == 1) {
            if (isNightMode) {
                mBottomBackgroundLayout.setBackgroundColor(getResources().getColor(R.color.vivo_feed_ad_bottom_view_background_night));
                defaultAdTv.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
                defaultAdTagTv.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
                // Overwrites the colour that setButton chose. A later setButton, for example on
                // the next visibility change, can overwrite it again.
                defaultDownloadTv.setTextColor(getResources().getColor(R.color.vivo_color_E6256FFF));
                // The close icon is replaced by decoding a bitmap resource on each call.
                imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.more_light));
            } else {
                mBottomBackgroundLayout.setBackgroundColor(getResources().getColor(R.color.vivo_feed_ad_bottom_view_background));
                defaultAdTv.setTextColor(getResources().getColor(R.color.vivo_color_66000000));
                defaultAdTagTv.setTextColor(getResources().getColor(R.color.vivo_color_66000000));
                defaultDownloadTv.setTextColor(getResources().getColor(R.color.vivo_color_FF456FFF));
                imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.more_dark));
            }
        } else {
            mBottomBackgroundLayout.setBackgroundColor(getResources().getColor(R.color.vivo_feed_ad_bottom_view_background_night));
            defaultAdTv.setTextColor(getResources().getColor(R.color.vivo_color_FF505050));
            defaultAdTagTv.setTextColor(getResources().getColor(R.color.vivo_color_FF505050));
            defaultDownloadTv.setTextColor(getResources().getColor(R.color.vivo_color_E6256FFF));
            imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.more_default));
        }
    }

    @Override
    public TextView getButton() {
        return defaultDownloadTv;
    }

    @Override
    public void setDownloadButtonText(String text) {
        // Null until initView has run, so calls made before that are ignored.
        if(defaultDownloadTv!=null){
            defaultDownloadTv.setText(text);
        }

    }

    @Override
    public View getFeedBackShowView() {
        // The close icon is the view that is returned as the anchor for showing feedback.
        return imageView;
    }
}
