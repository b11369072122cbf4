/*
 * Abstract FrameLayout base for the content views of an official-express card, whose owning card
 * drives them through the abstract callbacks. Every constructor chains into the four-argument one,
 * which keeps the context and fetches the news module service registered under "newsService".
 * refreshData stores the incoming bean and then hands it to the subclass's setData to render. Fold
 * state, page status, token and owning card are plain fields filled through setters, for
 * subclasses and callers to read back.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.officialexpress.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.OfficialExpressBean;
import com.vivo.mirafen.card.cardimpl.recommandcard.officialexpress.OfficialExpressCard;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.news.api.INewsModuleService;

import app.viewclick.OpViewCallback;

/**
 * 官方快讯卡片内容视图基类
 */

public abstract class BaseOfficialView extends FrameLayout {
    private static final String TAG = "BaseOfficialView";

    /**
     * Starts folded (true) and stays so until the owner calls setFoldState.
     */
    protected boolean mIsFoldState = true;
    protected Context mContext;
    protected OfficialExpressBean mOfficialExpressBean;
    private String mToken;
    private String mPageStatus;
    protected OfficialExpressCard mOfficialExpressCard;
    public OfficialExpressCard getOfficialExpressCard() {
        return mOfficialExpressCard;
    }
    protected INewsModuleService mNewsModuleService;

    public String getPageStatus() {
        return mPageStatus;
    }

    public String getToken() {
        return mToken;
    }


    public BaseOfficialView(@NonNull Context context) {
        this(context,null);
    }

    public BaseOfficialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BaseOfficialView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context,attrs,defStyleAttr,0);
    }

    public BaseOfficialView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        // The service is looked up by string key and cast, so whatever is registered under
        // "newsService" must implement INewsModuleService or this constructor throws
        // ClassCastException.
        mNewsModuleService = (INewsModuleService) ServiceManager2.getInstance().getService("newsService");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * The bean is stored before setData runs, so subclass code reached from setData can read
     * mOfficialExpressBean as well as its argument; a null bean is stored and passed on unchanged.
     */
    public void refreshData(@Nullable OfficialExpressBean officialExpressBean, OpViewCallback callback){
        mOfficialExpressBean = officialExpressBean;
        setData(officialExpressBean, callback);
    }

    /**
     * Subclasses render the bean here; callers go through refreshData so the stored field stays in
     * step with what is shown.
     */
    public abstract void setData(OfficialExpressBean officialExpressBean, OpViewCallback callback);
    public void setFoldState(boolean foldState) {
        mIsFoldState = foldState;
    }

    public void setPageStatus(String mPageStatus) {
        this.mPageStatus = mPageStatus;
    }

    public void setOfficialExpressCard(OfficialExpressCard officialExpressCard) {
        mOfficialExpressCard = officialExpressCard;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    /**
     * Event hooks the owning card forwards; integer arguments are type codes chosen by the caller
     * and passed through untouched.
     */
    public abstract void onScrollStart();
    public abstract void onScrollStop();
    public abstract void onActivityLifecycleChange(int type);
    public abstract void onMovingIn(int enterType);
    public abstract void cardExpose();
    public abstract void onMovingOut(int outType);
    public abstract void onRadiusChange(int radius);
    public abstract void onNightModeChange(boolean isNightMode);
    public abstract void onScheduleCardUpdateTime();
    public abstract void onNexFoldStateChanged(boolean isFold);
    public abstract void moreClick();
    public abstract void onRemoved(boolean isTip);
    public abstract String getCardStatus();
    public abstract String getCardPrivateData();
}
