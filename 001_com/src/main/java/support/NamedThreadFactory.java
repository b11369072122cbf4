/*
 * Thread factory used by CommonThreadPool. Each factory instance takes a pool number from a shared
 * static counter and numbers its own threads from 1, giving names such as "trainNegativeScreen
 * No.1, thread No.3". Threads are made non-daemon with normal priority, and any uncaught throwable
 * has its stack trace printed.
 */
package support;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

  /**
   * Shared by every factory, so each new factory takes the next pool number.
   */
  private static final AtomicInteger poolNumber = new AtomicInteger(1);

  private final ThreadGroup group;

  private final AtomicInteger threadNumber = new AtomicInteger(1);

  // thread名字的前缀
  private final String namePrefix;

  public NamedThreadFactory() {
    System.getSecurityManager();
    // Threads join the group of whichever thread constructs the factory.
    group = Thread.currentThread().getThreadGroup();
    namePrefix = "trainNegativeScreen No." + poolNumber.getAndIncrement() + ", thread No.";
  }

  private static void logUncaught(Thread t, Throwable ex) {
    ex.printStackTrace();
  }

  @Override
  public Thread newThread(Runnable r) {
    String threadName = namePrefix + threadNumber.getAndIncrement();
    // A stack size of 0 leaves the VM default.
    Thread t = new Thread(group, r, threadName, 0);

    // New threads inherit daemon status and priority from the creating thread, so both are reset
    // here.
    if (t.isDaemon()) {
      t.setDaemon(false);
    }

    if (t.getPriority() != Thread.NORM_PRIORITY) {
      t.setPriority(Thread.NORM_PRIORITY);
    }

    t.setUncaughtExceptionHandler((thread, throwable) -> {
      logUncaught(thread, throwable);
    });
    return t;
  }

}
