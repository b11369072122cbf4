/*
 * Polls, with exponential backoff, for a producer app's content provider and reports the outcome
 * to a Handler. startCheck schedules run on the handler through ExponentialBackoff. Each run that
 * finds the provider posts message 10002; each miss either reschedules itself with a longer delay
 * or, once retries are exhausted, posts message 10001. recycle stops the schedule and drops every
 * reference, after which startCheck and stopCheck do nothing.
 */
package vipc.client;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.vivo.vipc.common.database.constants.VipcDbConstants;

public class CheckProducerTask implements Runnable {

    private Context context;
    private String producerPkgName;
    private String authority;
    private Handler handler;
    private ExponentialBackoff backoff;

    private CheckProducerTask(Context context, String producerPkgName, Handler handler, long maxBackoff, int maxRetries) {
        this.context = context;
        this.producerPkgName = producerPkgName;
        // Provider authority checked in run: the producer package name plus ".vipc", so pkg
        // becomes pkg.vipc.
        this.authority = this.producerPkgName + ".vipc";
        this.handler = handler;
        backoff = ExponentialBackoff.create(handler, this, maxBackoff, maxRetries);
    }

    public static CheckProducerTask create(@NonNull Context context, @NonNull String producerPkgName, @NonNull Handler handler,
                                           long maxBackoff, int maxRetries) {
        return new CheckProducerTask(context, producerPkgName, handler, maxBackoff, maxRetries);
    }

    /**
     * Stops the backoff before releasing it so that no queued run remains against the cleared
     * fields.
     */
    public void recycle() {
        VipcLog.logDebug("CheckProducerRunnable", "recycle");
        if (backoff != null) {
            backoff.stop();
            backoff.recycle();
            backoff = null;
        }

        if (context != null) {
            context = null;
        }

        if (producerPkgName != null) {
            producerPkgName = null;
        }

        if (authority != null) {
            authority = null;
        }

        if (handler != null) {
            handler = null;
        }
    }

    public void startCheck() {
        VipcLog.logDebug("CheckProducerRunnable", "startCheck: for " + producerPkgName);
        if (backoff != null) {
            backoff.start();
        }
    }

    public void stopCheck() {
        VipcLog.logDebug("CheckProducerRunnable", "stopCheck: for " + producerPkgName);
        if (backoff != null) {
            backoff.stop();
        }
    }

    @Override
    public void run() {
        boolean exist = VipcDbConstants.checkProviderExist(context, authority);

        if (exist) {
            VipcLog.logDebug("CheckProducerRunnable", "run: producer exist for " + producerPkgName);

            // The arguments come from the shared pool and travel as the message's obj, with argi1
            // set to 1002 and the package name in arg1.
            final PooledArgs args = PooledArgs.obtain();
            args.argi1 = 1002;
            args.arg1 = producerPkgName;

            handler.obtainMessage(10002, args).sendToTarget();
        } else {
            // isInRange is checked before notifyFailed increments the counter: with maxRetries 2,
            // runs one and two retry and run three reports failure.
            boolean shouldRetry = backoff != null && backoff.isInRange();

            if (shouldRetry) {
                VipcLog.logDebug("CheckProducerRunnable", "run: producer not exist and retry for " + producerPkgName);
                backoff.notifyFailed();
            } else {
                // A null handler here means recycle has already run, so nothing is sent.
                if (handler == null) {
                    VipcLog.logError("CheckProducerRunnable", "unexpected state, maybe we're already recycled");
                    return;
                }

                VipcLog.logDebug("CheckProducerRunnable", "run: producer not exist and retry max failed " + producerPkgName);

                final PooledArgs args = PooledArgs.obtain();
                args.argi1 = 1002;
                // Failure message 10001 also sets argi2 to -2 and argi3 to -1 for the receiver.
                args.argi2 = -2;
                args.argi3 = -1;
                args.arg1 = producerPkgName;

                handler.obtainMessage(10001, args).sendToTarget();
            }
        }
    }

    @Override
    public String toString() {
        return "CheckProducerRunnable{" +
                "mContext=" + context +
                ", mProducerPkgName='" + producerPkgName + '\'' +
                ", mAuthority='" + authority + '\'' +
                '}';
    }
}
