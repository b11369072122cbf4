/*
 * Shows a select-topic news card with a header icon and title, a row of image buttons and a large
 * foreground image. After inflation it caches its child views and one shared set of Glide options.
 * setData then stores the SelectTopic, and refreshView fills the header, rebuilds the buttons and
 * loads the foreground image. A click on a button or on the image passes the matching jump list
 * and fallback links to JumpUtils.jump, then reports a click event built from the map it returns.
 * exposeInfo reports exposure with the template's news id and its button jump types. A button
 * without a name marks the data unavailable and hides the operation container.
 */
package com.vivo.hiboard.operation.opype.selecttopic.ui.optemplate.newstemplate3;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ReportManager;
import util.DimensionUtils;
import com.vivo.mirafen.basemvvm.BaseBean;
import com.vivo.mirafen.util.LogUtils;
import utils.ViewUtils;
import com.bumptech.glide.Glide;
import com.vivo.hiboard.operation.OperationDataManager;
import com.vivo.mirafen.operation.baseview.BaseTopOperationView;
import com.vivo.hiboard.operation.baseview.CheckDataCallback;
import com.vivo.mirafen.operation.bean.OperationBean;
import com.vivo.mirafen.operation.opype.selecttopic.model.bean.optemplate.SelectTopic;
import com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.selecttopic.model.bean.newstemplate.ButtonBean;
import com.vivo.hiboard.operation.opype.selecttopic.model.bean.optemplate.newstemplate3.ButtonBeanT3;
import com.vivo.hiboard.operation.opype.selecttopic.model.bean.optemplate.newstemplate3.NewsTemplateBeanT3;
import app.display3.ViewIntCallback;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView;
import com.vivo.mirafen.ui.widget.operation.VerticalImageButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsTemplateViewT3 extends BaseTopOperationView {
    private static final String TAG = "NewsTemplateViewT3";
    /**
     * Shared by every Glide load in this view: memory cache kept, every disk variant cached, and
     * decoding to RGB_565, which uses 2 bytes per pixel instead of 4.
     */
    private RequestOptions mImageOptions;
    /**
     * 前景大图
     */
    private CustomRoundImageView foregroundImage;
    /**
     * 标题左侧图片
     */
    private CustomRoundImageView headImg;
    /**
     * 标题
     */
    private TextView headTitle;

    /**
     * Holds the generated VerticalImageButton children; cleared and refilled each time initButtons
     * gets a non-empty list.
     */
    private LinearLayout buttonContainerText;

    /**
     * Set only by setData; the click handlers read operationId and topTitle from it, so they
     * depend on setData having run first.
     */
    private com.vivo.mirafen.operation.opype.selecttopic.model.bean.optemplate.SelectTopic mSelectTopic;

    /**
     * Starts true and is only set to false, by initButtons on a nameless button; nothing in this
     * view sets it back.
     */
    private boolean mIsDataAvailable = true;


    public NewsTemplateViewT3(Context context) {
        this(context, null);
    }

    public NewsTemplateViewT3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsTemplateViewT3(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public NewsTemplateViewT3(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These fields stay null until inflation finishes, so refreshView must not run before
        // this.
        headImg = findViewById(R.id.head_img);
        headTitle = findViewById(R.id.head_title);
        foregroundImage = findViewById(R.id.foreground_image);
        ViewUtils.setNightMode(foregroundImage, 0);
        ViewUtils.setNightMode(headImg, 0);
        ViewUtils.setNightMode(headTitle, 0);
        buttonContainerText = findViewById(R.id.button_container_text);
        initImageOptions();
    }

    private void initImageOptions() {
        // The null check keeps a second call from replacing options that setData may already have
        // built.
        if (mImageOptions == null) {
            mImageOptions = new RequestOptions()
                    .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .format((DecodeFormat.PREFER_RGB_565));
        }
    }

    public boolean isTemplateDataAvailable() {
        LogUtils.d(TAG, "isTemplateDataAvailable: mIsDataAvailable = " + mIsDataAvailable);
        return mIsDataAvailable;
    }

    /**
     * Expects a non-null selectTopic. Order is header, buttons, then image; if initButtons returns
     * early after hiding the container, the foreground image is still loaded.
     */
    public void refreshView(SelectTopic selectTopic) {
        LogUtils.d(TAG, "refreshView");
        if (selectTopic.cardTemplate == null) {
            LogUtils.d(TAG, "refreshView: cardTemplate is null!!! ");
            return;
        }
        initHeadView(selectTopic);
        initButtons(selectTopic.cardTemplate.getButtonArrayT3());
        initImageBg(selectTopic.cardTemplate);
    }

    @Override
    public void moreClick() {

    }

    /**
     * 上报点击事件
     *
     * @param url    按钮标识
     * @param title  按钮
     * @param btnJmp 按钮跳转类型
     */
    private void reportClick(String url, String title, String btnJmp) {
        // The only caller passes the button name as url and an empty title, so button_id carries
        // the name and the button key is left out.
        LogUtils.d(TAG, "reportClick buttonId " + url + " button " + title + " operationId " + mSelectTopic.operationId);
        HashMap<String, String> map = new HashMap<>();
        map.put("operation_id", mSelectTopic.operationId + "");
        if (!TextUtils.isEmpty(url)) {
            map.put("button_id", url);
        }
        if (!TextUtils.isEmpty(title)) {
            map.put("button", title);
        }
        // Empty values are skipped, so their keys are absent rather than present with empty
        // strings.
        if (!TextUtils.isEmpty(btnJmp)){
            map.put("button_type",btnJmp);
        }
        ReportManager.getInstance().reportClickEvent(0, 0, "001|043|01|035", map);
    }

    @Override
    public void setData(com.vivo.mirafen.operation.bean.OperationBean bean) {
        if (bean != null && bean.getSelectTopic() != null) {
            mSelectTopic = bean.getSelectTopic();
            // Makes sure the options exist before refreshView loads images, with the same settings
            // as initImageOptions.
            if (mImageOptions == null) {
                mImageOptions = new RequestOptions()
                        .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .format((DecodeFormat.PREFER_RGB_565));
            }
            refreshView(mSelectTopic);
        } else {
            // A null bean or a missing topic leaves the stored topic and every view unchanged.
            LogUtils.d(TAG, "init bean is null or not template bean");
        }
    }

    @Override
    public void onMovingIn(int direction) {
        LogUtils.d(TAG, "onMovingIn: ");
    }

    @Override
    public void onMovingOut(int direction) {
        LogUtils.d(TAG, "onMovingOut: ");
    }

    @Override
    public void onNightModeChange(boolean isNight) {

    }

    @Override
    public void onScrollStart() {
        LogUtils.d(TAG, "onScrollStart: ");
    }

    @Override
    public void onScrollStop() {
        LogUtils.d(TAG, "onScrollStop: ");
    }

    @Override
    public void onRemoved() {
        LogUtils.d(TAG, "onRemoved: ");
    }

    @Override
    public void onCloseClick(com.vivo.mirafen.operation.bean.OperationBean bean) {
        // Reports the close against the stored topic; the bean argument is not read.
        OperationDataManager.getInstance().reportClose("3", "", mSelectTopic);
    }

    @Override
    public void exposeInfo() {
        if (mSelectTopic != null && mSelectTopic.cardTemplate != null) {
            // The exposed news id comes from getNewsId: first jump URL, then the quick-app link,
            // then the H5 link, else "".
            OperationDataManager.getInstance().onNewsExposed(mSelectTopic.cardTemplate.getNewsId(), mSelectTopic);
        }
        HashMap<String,String> map = new HashMap<>();
        // With no topic the map still gets empty operation_id and type values, and button_type is
        // left out.
        map.put("operation_id",mSelectTopic != null ? String.valueOf(mSelectTopic.getOperationId()) : "");
        map.put("type",mSelectTopic != null ? String.valueOf(mSelectTopic.getOperationType()) : "");
        map.put("button_id", OperationDataManager.getInstance().getButtonIds(mSelectTopic));
        if (mSelectTopic!=null&&mSelectTopic.cardTemplate!=null){
            map.put("button_type",mSelectTopic.cardTemplate.getBtnJumpType());
        }
        ReportManager.getInstance().reportExposeEvent(1, 0, "001|043|02|035", map);

    }

    @Override
    public void checkData(com.vivo.mirafen.operation.bean.OperationBean operationBean,
                          CheckDataCallback checkSuccessLister) {
        // Always reports success without looking at the bean; a null callback is simply skipped.
        if (checkSuccessLister != null) {
            checkSuccessLister.onCheckDataResult(true);
        }
    }

    public void initHeadView(SelectTopic selectTopic) {
        LogUtils.d(TAG, "initHeadView");
        // Icon and title change only when a value is present, so an empty value keeps whatever was
        // shown before.
        if (selectTopic != null && !TextUtils.isEmpty(selectTopic.topIcon)) {
            LogUtils.d(TAG, "glideImgContext " + mContext + " buttonView.getContext() " + headImg.getContext());
            Glide.with(mContext).load(selectTopic.topIcon).apply(mImageOptions).into(headImg);
        }

        if (selectTopic != null && !TextUtils.isEmpty(selectTopic.topTitle)) {
            headTitle.setText(selectTopic.topTitle);
        }
    }

    public void initButtons(List<ButtonBeanT3> buttonArray) {
        LogUtils.d(TAG, "initButtons");
        // Returns before removeAllViews, so an empty or null list leaves the previously built
        // buttons on screen.
        if (buttonArray == null || buttonArray.size() == 0) {
            return;
        }
        buttonContainerText.removeAllViews();
        for (ButtonBean buttonBean : buttonArray) {
            if (buttonBean instanceof ButtonBeanT3) {
                ButtonBeanT3 buttonT3 = (ButtonBeanT3) buttonBean;
                VerticalImageButton button = new VerticalImageButton(mContext);
                // Worked example: screen 1080 px, gap dimension 60 px and three entries give (1080
                // - 60) / 3 = 340 px each. Integer division drops any remainder, and the divisor
                // counts every entry, including any that are skipped as not ButtonBeanT3.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // 按钮平分除去间距后的宽度
                layoutParams.width = (DimensionUtils.getScreenWidth(mContext) -
                        mContext.getResources().getDimensionPixelSize(R.dimen.top_op_topic_news_template_button_gap))
                        / buttonArray.size();
                button.setLayoutParams(layoutParams);
                // A nameless button stops the whole build: buttons already added stay, later ones
                // are never created, the data is flagged unavailable and the container is hidden.
                if (TextUtils.isEmpty(buttonT3.name)) {
                    LogUtils.d(TAG, "initButtons: btn name is null !!! = " + buttonT3.imgUrl);
                    mIsDataAvailable = false;
                    if (getTopOperationContainer() != null) {
                        getTopOperationContainer().hideOpContainerWithAnimation();
                    }
                    return;
                }

                button.setText(buttonT3.name);
                ViewUtils.setNightMode(button.getImageView(), 0);
                ViewUtils.setNightMode(button.getButton(), 0);

                button.setClickListener(new ViewIntCallback() {
                    @Override
                    public void onViewResult(View view, int viewIndex) {
                        LogUtils.d(TAG, "button click name " + buttonT3.name);
                        // Each button jumps with its own jump list and fallback links, using the
                        // container's context.
                        Map<Integer, String> urlInfo = com.vivo.hiboard.operation.jump.JumpUtils.jump(buttonT3.jumpUrlList,
                                buttonT3.standbyRpkLink,
                                buttonT3.standbyRpkPackage,
                                buttonT3.standbyH5,
                                buttonContainerText.getContext());
                        // Needs jump to return a non-empty map, since next() on an empty key set
                        // throws NoSuchElementException; that key, as a string, becomes
                        // button_type.
                        reportClick(buttonT3.name, "", String.valueOf(urlInfo.keySet().iterator().next()));
                    }
                });
                buttonContainerText.addView(button);
                // The image request starts after the button is added, using the shared options.
                Glide.with(mContext).load(buttonT3.imgUrl).apply(mImageOptions).into(button.getImageView());
            } else {
                LogUtils.d(TAG, "initButtons: button is not buttonT3!!!");
            }

        }
        // One layout request after the whole row has been added.
        buttonContainerText.requestLayout();
    }

    public void initImageBg(BaseBean bean) {
        // A template that is not NewsTemplateBeanT3, or an empty image URL, leaves the foreground
        // image and any earlier click listener as they were.
        if (bean instanceof NewsTemplateBeanT3) {
            NewsTemplateBeanT3 newsBean = (NewsTemplateBeanT3) bean;
            LogUtils.d(TAG, "initImageBg");
            if (TextUtils.isEmpty(newsBean.getImgUrl())) {
                LogUtils.d(TAG, "initImageBg: img url is null!!!");
                return;
            }
            Glide.with(mContext).load(newsBean.getImgUrl()).apply(mImageOptions).into(foregroundImage);
            // The listener captures this newsBean, so later clicks use the template from this
            // refresh, while mSelectTopic is read at click time.
            foregroundImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.d(TAG, "news image click");
                    Map<Integer, String> urlInfo = com.vivo.hiboard.operation.jump.JumpUtils.jump(newsBean.getJumpBeanList(),
                            newsBean.getStandbyRpkLink(),
                            newsBean.getStandbyRpkPackage(),
                            newsBean.getStandbyH5(),
                            buttonContainerText.getContext());
                    HashMap<String, String> map = new HashMap<>();
                    // news_id is the value stored under the first key of the jump result; as with
                    // the button clicks, the map must not be empty.
                    map.put("news_id", urlInfo.get(urlInfo.keySet().iterator().next()));
                    map.put("operation_id", mSelectTopic.operationId + "");
                    map.put("title", mSelectTopic.topTitle);
                    ReportManager.getInstance().reportClickEvent(1, 1, "056|002|01|035", map);
                }
            });
        } else {
            LogUtils.d(TAG, "initImageBg: newsTemplateBean is not T3bean!!!");
        }

    }


}
