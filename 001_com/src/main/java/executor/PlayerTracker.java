package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the module's background work (log packing and upload) one task after another. */
public class PlayerTracker {
    private static final PlayerTracker INSTANCE = new PlayerTracker();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "PlayerTracker");
        thread.setDaemon(true);
        return thread;
    });

    public static PlayerTracker getInstance() {
        return INSTANCE;
    }

    public void execute(AbConfig task) {
        executor.execute(task);
    }
}
