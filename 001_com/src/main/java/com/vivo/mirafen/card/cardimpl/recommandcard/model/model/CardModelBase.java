/*
 * Base for card data models: subclasses handle lifecycle, package, pass-through and data events.
 * While frozen, a subclass may park one response task in pendingTask, and unfreezing replays it on
 * the kind of thread recorded in runOnMainThread.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.model;

import android.os.Handler;
import android.os.Looper;

import app.threading.HeavyWorkerThread;

/**
 * 卡片基础model类
 */
public abstract class CardModelBase {
    protected boolean frozen = false;  //是否处于冻结状态
    protected Runnable pendingTask = null;
    /**
     * Records whether the parked task came from the main looper, which picks the main handler or
     * the worker thread when it is replayed.
     */
    protected boolean runOnMainThread = true;
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 设置卡片数据冻结状态
     */
    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
        // Only the latest parked task survives, and it runs once. It is cleared after posting so a
        // later unfreeze cannot run it a second time.
        if (!frozen && pendingTask != null) {
            if (runOnMainThread) {
                mainHandler.post(pendingTask);
            } else {
                HeavyWorkerThread.getInstance().execute(pendingTask);
            }
            pendingTask = null;
        }
    }

    /**
     * 处理生命周期变化
     * @param action
     */
    public abstract void onLifeCycle(int action);

    /**
     * 处理app包信息变更
     * @param pkgName
     */
    public abstract void onPackageChanged(String pkgName);

    /**
     *  处理穿透数据
     * @param dataStr
     */
    public abstract void onPenetration(String dataStr);

    /**
     * 手动加载数据
     * @param params
     */
    public abstract void loadData(String params, int action);

    /**
     * 处理数据变化
     * @param data
     */
    public abstract void onDataReceived(String data);
}
