package ui.refresh.listener;

import refresh.RefreshFooterComponent;
import refresh.RefreshHeaderComponent;

/**
 * Motion callbacks for header and footer drag, release and finish, plus lifecycle and state
 * callbacks inherited from the extended interfaces.
 */
public interface RefreshMotionHandler extends RefreshLifecycleListener, RefreshStateListener {
    /**
     * <b>功能描述:   下拉中 </b><br>
     * <br><b>参数:  header 头部 </b>
     * <br><b>参数:  b 是否拖动</b>
     */
    void onHeaderPulling(RefreshHeaderComponent header, boolean b);

    /**
     * <b>功能描述:   底部上拉 </b><br>
     * <br><b>参数:  footer 底部 </b>
     * <br><b>参数:  b 是否拖动 </b>
     * <br><b>参数:  percent 拖动的百分比 </b>
     * <br><b>参数:  offset 偏移量 </b>
     * <br><b>参数:  footerHeight 底部高度 </b>
     * <br><b>参数:  extendHeight 底部延伸高度 </b>
     */
    void onFooterPulling(RefreshFooterComponent footer, boolean b, float percent, int offset, int footerHeight, int extendHeight);

    /**
     * <b>功能描述:   下拉放开 </b><br>
     * <br><b>参数:  header 头部 </b>
     * <br><b>参数:  b  是否拖动</b>
     * <br><b>参数:  percent 百分比 </b>
     * <br><b>参数:  offset 偏移量</b>
     */
    void onHeaderReleasing(RefreshHeaderComponent header, boolean b, float percent, int offset, int headerHeight, int extendHeight);

    /**
     * <b>功能描述:   底部 开启动画 </b><br>
     * <br><b>参数:  footer 底部</b>
     * <br><b>参数:  headerHeight 底部高度 </b>
     * <br><b>参数:  extendHeight 底部拉长高度 </b>
     */
    void onFooterStartAnimator(RefreshFooterComponent footer, int headerHeight, int extendHeight);

    /**
     * <b>功能描述:   底部上拉 结束 </b><br>
     * <br><b>参数:  footer 底部 </b>
     * <br><b>参数:  headerHeight 底部高度</b>
     * <br><b>参数:  extendHeight 底部拉伸 </b>
     */
    void onFooterFinish(RefreshFooterComponent footer, int headerHeight, int extendHeight);

    /**
     * <b>功能描述:   下拉结束 </b><br>
     * <br><b>参数:  headerHeight 头部高度</b>
     */
    void onHeaderFinish(RefreshHeaderComponent header, int headerHeight, int extendHeight);

    /**
     * <b>功能描述:  下拉开始 </b><br>
     * <br><b>参数:  footer 头部 </b>
     * <br><b>参数:  headerHeight 头部高度 </b>
     * <br><b>参数:  extendHeight 延伸高度</b>
     */
    void onHeaderStart(RefreshHeaderComponent footer, int headerHeight, int extendHeight);

    /**
     * <b>功能描述:   没有更多数据 </b><br>
     * <br><b>参数:  footer 底部</b>
     * <br><b>参数:  noMoreData 没有更多数据</b>
     */
    void onFooterNoMoreData(RefreshFooterComponent footer,boolean noMoreData);
}
