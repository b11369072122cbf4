package ui.refresh.listener;

import androidx.annotation.NonNull;

import refresh.RefreshContainer;

/**
 * 刷新开始监听
 */
public interface RefreshStartListener {

    /**
     * <b>功能描述: 刷新开始 </b><br>
     * <br><b>参数:  refreshLayout 刷新</b>
     */
    void onRefreshStart(@NonNull RefreshContainer refreshLayout);
}
