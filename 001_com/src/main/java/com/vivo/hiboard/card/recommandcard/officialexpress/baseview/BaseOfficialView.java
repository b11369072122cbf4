/*
 * Abstract FrameLayout base for the content views of an official express card. Subclasses
 * implement data binding, exposure, the more click and the lifecycle, night mode, scroll, move,
 * fold and removal callbacks. The base holds state that the host and subclasses share: the owning
 * card, token, page status, fold flag and current bean. It also resolves the news module service
 * once per instance. refreshData is the entry point for new data; it stores the bean before
 * delegating to setData.
 */
package com.vivo.hiboard.card.recommandcard.officialexpress.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.mirafen.card.recommandcard.model.bean.OfficialExpressBean;
import com.vivo.hiboard.card.recommandcard.officialexpress.OfficialExpressCard;
import app.viewclick.OpViewCallback;
import com.vivo.hiboard.frameapi.frame.FrameServiceManager;
import com.vivo.mirafen.news.api.INewsModuleService;

public abstract class BaseOfficialView extends FrameLayout {
    private static final String TAG = "BaseOfficialView";
    private String mPageStatus;
    protected OfficialExpressCard mOfficialExpressCard;
    private String mToken;
    /**
     * Starts as true and changes only through setFoldState.
     */
    protected boolean mIsFoldState = true;
    protected Context mContext;
    /**
     * 实体类
     */
    protected OfficialExpressBean mOfficialExpressBean;
    protected INewsModuleService mNewsModuleService;


    /**
     * The shorter constructors pass null attributes and zero defaults down the chain, so every
     * path runs the field setup in the four-argument constructor.
     */
    public BaseOfficialView(Context context) {
        this(context, null);
    }

    public BaseOfficialView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BaseOfficialView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public BaseOfficialView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        mContext = context;
        // The service is looked up by the key "newsService" and cast to INewsModuleService, so
        // subclasses can use mNewsModuleService as soon as construction finishes.
        mNewsModuleService = (INewsModuleService) FrameServiceManager.getInstance().getService("newsService");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 属性数据刷新
     */
    public abstract void setData(OfficialExpressBean info, OpViewCallback opViewCallback);

    /**
     * 卡片曝光
     */
    public abstract void cardExpose();

    /**
     * 当点击更多按钮
     */
    public abstract void moreClick();

    /**
     * Activity 生命周期变化回调
     *
     * @param state 生命周期状态
     */
    public abstract void onActivityLifecycleChange(int state);

    public abstract void onNightModeChange(boolean isNightMode);

    public abstract void onScrollStart();

    public abstract void onScrollStop();

    /**
     * 移出HiBoard页面
     */
    public abstract void onMovingOut(int mode);

    /**
     * 移进HiBoard页面
     */
    public abstract void onMovingIn(int mode);

    /**
     * 用于卡片特殊操作上报
     */
    public abstract String getCardStatus();

    /**
     * 卡片上报扩展字段
     */
    public abstract String getCardPrivateData();

    public abstract void onNexFoldStateChanged(boolean mode);

    public abstract void onRemoved(boolean isRemove);

    /**
     * The bean is stored before setData runs, so a subclass's setData can already read
     * mOfficialExpressBean.
     */
    public void refreshData(OfficialExpressBean info, OpViewCallback opViewCallback) {
        mOfficialExpressBean = info;
        setData(info, opViewCallback);
    }

    public OfficialExpressCard getOfficialExpressCard() {
        return mOfficialExpressCard;
    }

    public void setOfficialExpressCard(OfficialExpressCard officialExpressCard) {
        mOfficialExpressCard = officialExpressCard;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public String getPageStatus() {
        return mPageStatus;
    }

    public void setPageStatus(String pageStatus) {
        this.mPageStatus = pageStatus;
    }

    /**
     * Only records the flag; onNexFoldStateChanged is not invoked from here.
     */
    public void setFoldState(boolean foldState) {
        this.mIsFoldState = foldState;
    }
}
