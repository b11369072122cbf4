/*
 * A process-wide thread pool singleton with two core threads, a maximum of the CPU count plus one,
 * an unbounded LinkedBlockingQueue and threads from NamedThreadFactory. Core threads may time out
 * after 30 idle seconds, and rejected tasks are dropped.
 */
package support;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CommonThreadPool extends ThreadPoolExecutor {

  private static final int CORE_POOL_SIZE = 2;

  // 线程池的大小
  private static final int maxPoolSize = Runtime.getRuntime().availableProcessors() + 1;

  /**
   * This value is in seconds, because getInstance passes TimeUnit.SECONDS with it.
   */
  private static final int KEEP_ALIVE_TIME = 30;

  /**
   * Built eagerly during class loading, after maxPoolSize is set since it is declared above. Being
   * volatile lets the double-checked lock in getInstance publish a fully built pool.
   */
  private static volatile CommonThreadPool instance = getInstance();


  /**
   * @param corePoolSize 常驻核心线程数
   * @param maxPoolSize 最大线程池大小
   * @param keepAliveTime 等待时间
   * @param unit 参数keepAliveTime的时间单位
   * @param workQueue 任务队列
   * @param threadFactory 线程工厂
   */
  private CommonThreadPool(int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit unit,
      BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
    super(corePoolSize, maxPoolSize, keepAliveTime, unit, workQueue, threadFactory,
        ((r, executor) -> {
          ignoreRejected(r, executor);
        }));
  }


  public static CommonThreadPool getInstance() {
    // 双重锁检索 单例模式
    if (instance == null) {
      synchronized (CommonThreadPool.class) {
        if (instance == null) {
          instance = new CommonThreadPool(CORE_POOL_SIZE, maxPoolSize, KEEP_ALIVE_TIME,
              TimeUnit.SECONDS,
              new LinkedBlockingQueue<>(),
              new NamedThreadFactory());

          // 默认情况下，即使线程处于空闲状态，核心线程也会存在。也可以将allowCoreThreadTimeOut（Boolean）方法设置为true。然后核心线程将会
          // 在有空闲的时候超时（这些超时时使用keepAliveTime参数设置时间）。
          instance.allowCoreThreadTimeOut(true);
        }
      }
    }
    return instance;
  }


  /**
   * Used as the RejectedExecutionHandler, so execute never throws RejectedExecutionException and a
   * rejected task simply never runs.
   */
  private static void ignoreRejected(Runnable r, ThreadPoolExecutor executor) {
    // 被拒绝的任务直接丢弃，不做处理
  }
}
