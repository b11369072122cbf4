package feedad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.group.base.FeedAdParams;

/**
 * Stand-in for the vivo ad SDK's feed ad (not served by any registry): the SDK's ad server
 * cannot be reached, so every load ends in onNoAD on the main thread.
 */
public class NativeAd {
    /** Code of a load that found no ad to serve. */
    public static final int ERROR_NO_AD = 40218;

    private final Context mContext;
    private final FeedAdParams mParams;
    private final NativeAdListener mListener;

    private NativeAd(NativeAdBuilder builder) {
        mContext = builder.mContext;
        mParams = builder.mParams;
        mListener = builder.mListener;
    }

    /** Loads the ad described by {@code adJson} for the params' positions. */
    public void load(String adJson) {
        if (mListener == null) {
            return;
        }
        final AdError error = mContext == null || mParams == null
                ? new AdError(ERROR_NO_AD, "feed ad without context or params")
                : new AdError(ERROR_NO_AD, "no ad service");
        new Handler(Looper.getMainLooper()).post(() -> mListener.onNoAD(error));
    }

    public static class NativeAdBuilder {
        private Context mContext;
        private FeedAdParams mParams;
        private NativeAdListener mListener;

        public NativeAdBuilder context(Context context) {
            mContext = context;
            return this;
        }

        public NativeAdBuilder params(FeedAdParams params) {
            mParams = params;
            return this;
        }

        public NativeAdBuilder listener(NativeAdListener listener) {
            mListener = listener;
            return this;
        }

        public NativeAd build() {
            return new NativeAd(this);
        }
    }
}
