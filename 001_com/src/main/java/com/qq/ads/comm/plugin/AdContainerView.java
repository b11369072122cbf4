/*
 * Holds one ad in a FrameLayout and shows either a built ad view or a fallback view. The
 * constructor makes the fallback first, then tries to build the ad view; if that throws,
 * currentView becomes the fallback. show() uses the ad view when it reports it was shown, and
 * otherwise rebuilds it and puts up the fallback. dismissAd() dismisses whichever view is current,
 * and after a fallback dismissal it retries building the ad view. The listener is kept in a field
 * so that rebuilt views receive it too.
 */
package com.qq.ads.comm.plugin;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 描述: AdContainer 接口的具体实现，作为广告视图的容器。
 * 它的主要职责是根据广告加载的状态，灵活地显示广告视图或一个降级视图（备用视图）
 */
public class AdContainerView extends FrameLayout implements AdContainer {
    private final Context context;
    private final AdRequestInfo adData;
    /**
     * 降级广告视图
     */
    private final AdView fallbackView;
    /**
     * 广告视图
     */
    private AdView adView;
    /**
     * 当前广告视图引用
     */
    private AdView currentView;
    /**
     * 广告视图管理器
     */
    private ViewManager2 viewManager;
    /**
     * 动作回调
     */
    private ContainerListener listener;

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setListener(ContainerListener l) {
        this.listener = l;
        // adView stays null when the first build failed, so only the fallback gets the listener
        // then.
        if (adView != null) {
            adView.setListener(l);
        }
        fallbackView.setListener(l);
    }

    public AdContainerView(Context context, AdRequestInfo adData) {
        super(context);
        this.context = context;
        this.adData = adData;
        fallbackView = new FallbackView(context, adData);
        // 初始化广告视图
        createAdView();
    }

    private void createAdView() {
        // On a rebuild, the old ad view is destroyed and detached first, so only one ad view stays
        // in the layout.
        if (adView != null) {
            adView.destroy();
            removeView(adView.getView());
        }
        // 1.初始化数据管理器
        viewManager = new ViewController(new ViewModel2(adData));
        try {
            // 2.初始化布局适配器
            ViewSource view2 = new LayoutLoader(context, adData, true).load();
            // 3.初始化视图包装器
            adView = new ViewAdapter(viewManager, view2);
            // 4.初始化监听
            adView.setListener(listener);
            // 5.添加至视图管理器
            viewManager.setAdView(adView);
            addView(adView.getView());
            currentView = adView;
        } catch (Exception ex) {
            currentView = fallbackView;
        }
    }

    @Override
    public void dismissAd() {
        currentView.dismiss();
        // After the fallback is dismissed, it is detached and the ad view is built again so a
        // later show can use it.
        if (currentView == fallbackView) {
            removeView(fallbackView.getView());
            // 重新创建AdView
            createAdView();
        }
        viewManager.onDismiss();
    }

    @Override
    public void destroy() {
        if (adView != null) adView.destroy();
        fallbackView.destroy();
    }

    @Override
    public void show() {
        // A null adView counts as not shown.
        boolean adViewIsShown = adView != null && adView.show();
        if (!adViewIsShown) {
            createAdView();
            View v = fallbackView.getView();
            // The fallback is detached before it is added, because Android refuses to add a view
            // that already has a parent.
            ViewUtils.removeFromParent(v);
            addView(v);
            fallbackView.show();
            currentView = fallbackView;
        }
    }

    public interface ContainerListener {
        void onAction(View view, String str);

        void onClose();
    }
}
