package applet.listener;

/**
 * 游戏 启动 监听
 */
public interface GameStartListener {
    void startGame();
}
