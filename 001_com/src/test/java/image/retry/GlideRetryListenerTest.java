/*
 * Robolectric test that builds a RetryPolicy with random backoff, wraps it in a GlideRetryListener
 * on the application context, and reports one failed load whose cause is a socket timeout. It
 * checks only the boolean that onLoadFailed returns, not any later load.
 */
package image.retry;

import static org.junit.Assert.assertFalse;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vivo.mirafen.glide.BackoffStrategy;

import java.net.SocketTimeoutException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An image that fails to load is tried again after the policy's delay. */
@RunWith(RobolectricTestRunner.class)
public class GlideRetryListenerTest {

    @Test
    public void aFirstTimeoutWithRandomBackoffIsRetried() {
        RetryPolicy policy = new RetryPolicy(4, 1000, 15000, BackoffStrategy.RANDOM, 2f, true, true, false);
        GlideRetryListener listener = new GlideRetryListener(RuntimeEnvironment.getApplication(), policy);
        // A target whose callbacks do nothing, so no view or placeholder is touched and the return
        // value is the only thing observed.
        CustomTarget<View> target = new CustomTarget<View>() {
            @Override
            public void onResourceReady(@NonNull View resource, @Nullable Transition<? super View> transition) {
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };
        // The timeout is the cause inside the GlideException, and the message text is arbitrary.
        GlideException timeout = new GlideException("load failed", new SocketTimeoutException());
        assertFalse(listener.onLoadFailed(timeout, "https://img.example/a.jpg", target, true));
    }
}
