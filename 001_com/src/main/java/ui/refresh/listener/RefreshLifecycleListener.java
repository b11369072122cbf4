package ui.refresh.listener;

/**
 *声明周期的监听
 */
public interface RefreshLifecycleListener extends RefreshStartListener, RefreshInitListener {
}
