package com.vivo.card.engine.sdk.widget.anim;

import android.os.Bundle;
import android.view.View;

// 小组件动画接口
public interface IWidgetAnim {
    // 初始化view数据
    void initAnimParams(View animView, Bundle animParam);
    // 设置动画状态的监听
    void setWidgetAnimListener(IWidgetAnimListener widgetAnimListener);
    // 开始执行动画
    void doAnim(boolean needAnim);
    // 取消动画
    void cancelAnim();
    // 校验动画参数的合法性
    boolean checkAnimParams();
}
