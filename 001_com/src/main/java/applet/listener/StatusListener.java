package applet.listener;

/**
 * Applet 的状态监听器
 */
public interface StatusListener {
    /**
     * @param status 卡片的状态
     */
    void onStatusChange(int status);
}
