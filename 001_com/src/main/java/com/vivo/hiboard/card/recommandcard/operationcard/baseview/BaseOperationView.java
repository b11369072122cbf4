/*
 * Base for the views that render one operation entry inside an OperationContainerCard. Subclasses
 * supply the abstract hooks for data binding, fold changes, paging in and out, scrolling,
 * exposure, removal and activity lifecycle events. This class keeps the state they share: the
 * container, the fold flag, the current OperationBean and the news module service looked up at
 * construction. refreshData stores the bean in mOperationBean before calling the subclass's
 * setData, so that field is already current while binding.
 */
package com.vivo.hiboard.card.recommandcard.operationcard.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.hiboard.card.recommandcard.model.bean.OperationBean;
import com.vivo.hiboard.card.recommandcard.operationcard.OperationContainerCard;
import app.viewclick.OpViewCallback;
import com.vivo.hiboard.frameapi.frame.FrameServiceManager;
import com.vivo.mirafen.news.api.INewsModuleService;

public abstract class BaseOperationView extends FrameLayout {
    private static final String TAG = "BaseOperationView";
    protected OperationContainerCard mTopOperationContainer;
    /**
     * Starts true, so a view counts as folded until setFoldState says otherwise.
     */
    protected boolean mIsFoldState = true;
    protected INewsModuleService mNewsModuleService;
    /**
     * Assigned only by refreshData in this class, so it stays null until the first refresh.
     */
    protected OperationBean mOperationBean;
    protected Context mContext;

    public BaseOperationView(Context context) {
        this(context, null);
    }

    public BaseOperationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseOperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor delegates here, so each instance sets mContext and looks up the
     * "newsService" service exactly once. A null result is stored as is, because casting null
     * succeeds, while a service of another type throws ClassCastException.
     */
    public BaseOperationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mNewsModuleService = (INewsModuleService) FrameServiceManager.getInstance().getService("newsService");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public OperationContainerCard getTopOperationContainer() {
        return mTopOperationContainer;
    }

    public void setTopOperationContainer(OperationContainerCard topOperationContainer) {
        mTopOperationContainer = topOperationContainer;
    }

    /**
     * 设置折叠状态
     */
    public void setFoldState(boolean isFoldState) {
        // Only records the flag; it does not call onNexFoldStateChanged, so subclasses learn
        // nothing through this method.
        mIsFoldState = isFoldState;
    }

    public abstract void setData(OperationBean bean, OpViewCallback viewCallback);

    public abstract void onNexFoldStateChanged(boolean isFoldState);

    public abstract void moreClick();

    public abstract void onMovingIn(int position);

    public abstract void onMovingOut(int position);

    public abstract void openHotNewsSwitch();

    public abstract void onScrollStart();

    public abstract void onScrollStop();

    public abstract void cardExpose();

    public abstract void onRemoved();

    public abstract void onActivityLifecycleChange(int event);

    public void refreshData(final OperationBean bean, OpViewCallback viewCallback) {
        mOperationBean = bean;
        setData(mOperationBean, viewCallback);
    }
}
