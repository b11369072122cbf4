package app.threading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A named task runs off the main thread, on a worker that carries the task's name while it runs. */
@RunWith(RobolectricTestRunner.class)
public class ExecutorHelperTest {

    @Test
    public void namedTaskRunsOnAWorkerNamedAfterIt() throws Exception {
        AtomicReference<Thread> worker = new AtomicReference<>();
        AtomicReference<String> during = new AtomicReference<>();
        ExecutorHelper.INSTANCE.submit(() -> {
            worker.set(Thread.currentThread());
            during.set(Thread.currentThread().getName());
        }, "loadCards").get(10, TimeUnit.SECONDS);
        // the worker has its own name back once the task is done
        assertNotSame(Thread.currentThread(), worker.get());
        assertEquals(worker.get().getName() + ":loadCards", during.get());
    }
}
