/*
 * Plays the dinosaur game automatically: a background loop polls the game about every 16 ms and
 * calls jump when an obstacle is close enough. It registers as the game's status listener, and
 * after setAwaitingStatus(true) the next status change starts the loop for status 1 or stops it
 * for any other. The running flag is shared with the loop thread, and the game is held weakly so
 * the loop ends once the controller is gone.
 */
package autojump;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import app.game2.GameController;
import app.game2.GameStatusListener;
import app.log.AppLog;
import app.sprite.BaseSprite;
import app.sprite.CactusSprite;
import app.sprite.LongObstacleSprite;

/**
 * 自动控制小恐龙跳跃，运行在另一个线程上
 *
 */

public class AutoJumper implements GameStatusListener {

    // 运行状态标志
    private AtomicBoolean running = new AtomicBoolean(false);
    // 运行的线程池
    private ExecutorService executor;

    // 用弱引用持有游戏对象
    private WeakReference<GameController> game;
    // 是否在下一次状态变化时开始或停止自动控制
    private boolean awaitingStatus;
    // 控制小恐龙的任务
    private Runnable hostingLoop = new Runnable() {
        @Override
        public void run() {
            while (running.get()) {
                GameController gc = game.get();
                if (gc == null) {
                    break;
                }
                if (shouldJump()) {
                    gc.jump(true);
                }
                // 每秒约60次循环，暂停16ms
                try {
                    Thread.sleep(16);
                } catch (InterruptedException e) {
                    // shutdownNow in stopHosting interrupts this sleep; the loop then reads
                    // running as false and exits.
                    AppLog.errorWithThrowable("Hosting", "startHosting: ", e);
                }
            }
        }
    };

    /**
     * 初始化自动跳跃控制器，设置游戏状态监听器
     *
     */
    public AutoJumper(GameController game) {
        game.setGameStatusChangeListener(this);
        this.game = new WeakReference<>(game);
    }

    public boolean isAwaitingStatus() {
        return awaitingStatus;
    }

    private boolean shouldJump() {
        boolean should = false;
        GameController gc = this.game.get();
        // A cactus is always judged by distance; any other obstacle only when the dinosaur's
        // height plus its y reaches the obstacle's y.
        if (gc != null) {
            // 当前出现的障碍物
            BaseSprite obstacle = gc.getCurrentObstacle();
            // 小恐龙对象
            LongObstacleSprite dinosaur = (LongObstacleSprite) gc.getDinosaur();

            // 仙人掌或者高度判断需要跳跃
            if (obstacle instanceof CactusSprite || dinosaur.getHeight() + gc.getDinosaur().y >= obstacle.y) {
                // 障碍距离
                float distance = obstacle.x - obstacle.getWidth() / 2.0f - dinosaur.x;
                // Obstacle x 300 and width 40 minus dinosaur x 200 gives a distance of 300 - 20 -
                // 200 = 80, so it jumps once targetZ is at least 80.
                should = distance <= dinosaur.targetZ;
            }
        }
        return should;
    }

    /**
     * 是否允许控制器操作恐龙跳跃
     *
     */
    public boolean isRunning() {
        return running.get();
    }

    /**
     * 设置是否在下一次状态变化时开始或停止自动控制
     *
     */
    public void setAwaitingStatus(boolean awaiting) {
        this.awaitingStatus = awaiting;
    }

    /**
     * 开始自动控制跳跃
     */
    public void startHosting() {
        // Set before submitting so the new loop does not exit on its first check; a shut-down
        // executor is replaced because it rejects new tasks.
        running.getAndSet(true);
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(hostingLoop);
    }

    /**
     * 停止自动控制
     */
    public void stopHosting() {
        running.getAndSet(false);
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    /**
     * 游戏状态变化时，按需开始或停止自动控制
     *
     */
    @Override
    public void onStatusChange(int status) {
        // Acts on only one change per setAwaitingStatus(true), since the flag is cleared before
        // starting or stopping.
        if (awaitingStatus) {
            awaitingStatus = false;
            if (status == 1) {
                // 进入游戏之后自动开始控制
                startHosting();
            } else {
                // 其他状态，停止自动控制
                stopHosting();
            }
        }
    }
}
