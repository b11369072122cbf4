/*
 * Abstract FrameLayout base for operation-card views. Every constructor overload chains to the
 * four-argument one, which stores the context and fetches the object registered under
 * "newsService" from ServiceManager2, cast to INewsModuleService. New data arrives through
 * refreshData, which stores the bean and then hands it to the subclass's setData. Subclasses
 * implement hooks for fold changes, activity lifecycle, moving in, moving out, removal, scrolling,
 * exposure and the more action. Fold state and the top container are plain fields set from outside
 * through their setters.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.OperationBean;
import com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.OperationContainerCard;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.news.api.INewsModuleService;

import app.viewclick.OpViewCallback;

public abstract class BaseOperationView extends FrameLayout {

    private static final String TAG = "BaseOperationView";

    protected Context mContext;
    protected OperationContainerCard mTopOperationContainer;
    protected INewsModuleService mNewsModuleService;
    protected OperationBean mOperationBean;
    /**
     * Starts true, so a view counts as folded until setFoldState is called with false.
     */
    protected boolean mIsFoldState = true;

    public BaseOperationView(@NonNull Context context) {
        this(context, null);
    }

    public BaseOperationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseOperationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseOperationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        // A null result is stored as is, but an object of another type makes the constructor throw
        // ClassCastException, so the registry entry must implement INewsModuleService.
        mNewsModuleService = (INewsModuleService) ServiceManager2.getInstance().getService("newsService");
    }

    public OperationContainerCard getTopOperationContainer() {
        return mTopOperationContainer;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public abstract void setData(OperationBean bean, OpViewCallback opViewCallback);

    /**
     * The bean is stored before setData runs, so a subclass's setData can already read
     * mOperationBean; calling setData directly skips this step and leaves mOperationBean to the
     * subclass.
     */
    public void refreshData(OperationBean operationBean, OpViewCallback opViewCallback) {
        mOperationBean = operationBean;
        setData(mOperationBean, opViewCallback);
    }

    public abstract void onNexFoldStateChanged(boolean isInfoFold);

    public abstract void onActivityLifecycleChange(int lifeState);

    public abstract void onMovingIn(int scene);

    public abstract void onRemoved();

    public abstract void onMovingOut(int scene);

    public abstract void onScrollStart();

    public abstract void onScrollStop();

    public abstract void openHotNewsSwitch();

    public abstract void cardExpose();

    public abstract void moreClick();

    public void setFoldState(boolean isFoldState) {
        mIsFoldState = isFoldState;
    }

    /**
     * Holds only the reference; getTopOperationContainer returns null until this is called.
     */
    public void setTopOperationContainer(OperationContainerCard operationContainerCard) {
        mTopOperationContainer = operationContainerCard;
    }
}
