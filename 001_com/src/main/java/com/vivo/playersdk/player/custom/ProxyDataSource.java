/*
 * Serves a proxied media URL to ExoPlayer from a shared cache task, reading either bytes the cache
 * already holds or bytes from a network reader. open strips the proxy prefix, looks up the cache
 * task and works out how many bytes remain from the known total size and the requested length,
 * then calls openNextSource to pick a reader. read hands out bytes only up to mCheckCachePosition,
 * the end of the range the current reader covers, and calls openNextSource again when the read
 * position reaches it. close drops the reader and position, and it ends the transfer only if open
 * had completed.
 */
package com.vivo.playersdk.player.custom;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.vivo.mediabase.LogEx;
import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.popcorn.cache.BytesReader;
import com.vivo.popcorn.cache.BytesReaderNet;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.proxy.ProxyCacheServer;
import com.vivo.popcorn.proxy.ProxyRequest;
import com.vivo.popcorn.proxy.RequestParams;

import fetch.CacheTask;

import lombok.SneakyThrows;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义代理类
 *
 */
public class ProxyDataSource extends BaseDataSource {

    public static final String TAG = "ProxyDataSource";
    public static final int DEFAULT_SLEEP_TIME_MILLIS = 500;
    /**
     * Bytes left to deliver, or -1 while the length is unknown; read counts it down and returns -1
     * once it reaches 0.
     */
    private long mBytesRemaining;
    @Nullable
    private Uri mActualUri;
    private boolean mOpened;
    @Nullable
    private BytesReader mBytesReader;
    @Nullable
    private DataSpec mRequestDataSpec;
    private ProxyRequest mProxyRequest;
    private String mRealUrl;
    private boolean mShareRequested;
    private long mReadPosition;
    /**
     * End of the range the current reader can serve; when read gets this far it opens the next
     * source.
     */
    private long mCheckCachePosition;
    /**
     * Reader kind ("net" or "disk") at the first read, and the position of the first reader
     * switch; both go to CachePositionRecorder.
     */
    private String mInitReaderName = null;
    private long mSwitchSourcePosition = 0;
    private CacheTask mCacheInternal;

    /**
     * 新建一个读取
     *
     * @param dataSpec The {@link DataSpec}.
     */
    @SneakyThrows
    private void openNextSource(DataSpec dataSpec) {
        // cache内存和磁盘边界点
        DataSpec dataSpecIter = dataSpec.buildUpon().setPosition(mReadPosition).setLength(mBytesRemaining).build();
        // Number of bytes the cache files hold starting at the current read position.
        long cacheAvailable = mCacheInternal.getFiles().available(dataSpecIter.position);
        LogEx.i(TAG, " openNextSource = " + mReadPosition + " " + cacheAvailable + " this = " + this);
        long fetchPos = -1;
        if (mBytesReader != null) {
            mBytesReader.close();
        }
        final String appId = RequestParams.getAppId(mProxyRequest);
        BytesReader fetchTask = mCacheInternal.getFetcher();
        if (fetchTask != null) {
            fetchPos = fetchTask.position();
        }
        // If the cache's fetcher is already at the read position, the network branch is taken even
        // when cached bytes exist.
        if (mReadPosition == fetchPos) {
            openNetReader(dataSpecIter, appId);
        } else if (cacheAvailable > 0) {
            PlayerService.get(appId).proxyCache()
                    .cleaner().onFileTouched(new File(mCacheInternal.getFiles().path()), true);
            //内存
            mBytesReader = mCacheInternal.fetchRange(dataSpecIter.position, -1, 0);
            // The cached reader covers up to the end of the available bytes, but stops early at
            // the fetcher position if that lies strictly inside the range; for example, position
            // 1000 with 5000 available and the fetcher at 3000 gives a check position of 3000.
            mCheckCachePosition = dataSpecIter.position + cacheAvailable;
            if (fetchPos > dataSpecIter.position && fetchPos < mCheckCachePosition) {
                mCheckCachePosition = fetchPos;
            }
            // An unknown length is filled in from the cache's total size.
            if (mBytesRemaining == -1) {
                mBytesRemaining = mCacheInternal.totalSize() - dataSpecIter.position;
            }
            // When the cache is complete, this reports code 8 with the URL (the real URL if set,
            // else the data spec URI), the total length and, if files exist, the buffer size
            // limit.
            if (mCacheInternal.complete()) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("url", TextUtils.isEmpty(mRealUrl)
                        ? mActualUri.toString() : mRealUrl);
                map.put("total_length", mCacheInternal.totalSize());
                if (mCacheInternal.getFiles() != null) {
                    map.put("cache_size",
                            mCacheInternal.getFiles().limitBufferSize());
                }
                VideoProxyCacheManager.get(appId)
                        .notifyProxyCacheInfo(8, map);
            }
        } else { //net
            openNetReader(dataSpecIter, appId);
        }
    }

    /**
     * Opens a reader with mode 3 and tags it with the request's extras, then bounds the check
     * position by the value returned from skip.
     */
    private void openNetReader(DataSpec dataSpecIter, String appId) throws IOException {
        mBytesReader = mCacheInternal
                .fetchRange(dataSpecIter.position, -1, 3);
        String shareUrl = RequestParams.getShareUrl(mProxyRequest);
        String cacheKey = RequestParams.getCacheKey(mProxyRequest);
        String uniqueKey = RequestParams.getUniqueKey(mProxyRequest);
        if (shareUrl != null && !TextUtils.isEmpty(shareUrl)) {
            // The share URL is attached only once for each instance, because close never clears
            // mShareRequested.
            if (!mShareRequested) {
                mShareRequested = true;
                LogEx.i(TAG, " shareUrl = " + shareUrl);
                mBytesReader.putExtra("share_url", shareUrl);
            }
        }
        mBytesReader.putExtra("keepAliveCtrl",
                PlayerService.get(appId).proxyCache().keepAliveSwitch(uniqueKey));
        mBytesReader.putExtra("cache_key", cacheKey);
        mBytesReader.putExtra("unique_key", uniqueKey);
        mBytesReader.putExtra("trans_params", RequestParams.
                getTransParams(mProxyRequest));
        mBytesReader.putExtra("appId", appId);
        mBytesReader.putExtra("use_range_request",
                RequestParams.useRangeRequest(mProxyRequest));

        long skipped = mBytesReader.skip(dataSpecIter.position, mBytesRemaining);
        mCheckCachePosition = dataSpecIter.position + skipped;
        // When the length is still unknown, the amount reported by skip becomes the remaining
        // count.
        if (mBytesRemaining == -1) {
            mBytesRemaining = skipped;
        }
    }


    /**
     * Finds the cache task by the request's cache key within its app's proxy cache, sets its URI
     * when the files have none, and sets its app id from getSeelUrl.
     */
    public CacheTask cacheForRequest(ProxyRequest proxyRequest) {
        String uid = RequestParams.getCacheKey(proxyRequest);
        CacheTask result = PlayerService.get(RequestParams.getAppId(proxyRequest))
                .proxyCache().innerCache(uid);

        if (result.getFiles() != null && TextUtils.isEmpty(result.getFiles().uri())) {
            result.setUri(proxyRequest.getUrl());
        }

        result.setAppId(RequestParams.getSeelUrl(proxyRequest));
        return result;
    }

    /**
     * Polls every 500 ms while shouldSuspendTransfer holds; any exception, interruption included,
     * is rethrown as an HttpDataSourceException of type open.
     */
    private void suspendTransferIfNeeded() throws HttpDataSource.HttpDataSourceException {
        try {
            while (shouldSuspendTransfer()) {
                Thread.sleep(DEFAULT_SLEEP_TIME_MILLIS);
            }
        } catch (Exception e) {
            throw HttpDataSource.HttpDataSourceException.createForIOException(new InterruptedIOException(), mRequestDataSpec,
                    HttpDataSource.HttpDataSourceException.TYPE_OPEN);
        }
    }


    @SneakyThrows
    @Override
    public void close() {
        mRequestDataSpec = null;
        mActualUri = null;
        mReadPosition = 0;
        if (mBytesReader != null) {
            mBytesReader.close();
        }
        // transferEnded runs only if open reached transferStarted, so listener start and end
        // callbacks stay paired.
        if (mOpened) {
            mOpened = false;
            transferEnded();
        }
    }

    /**
     * Private, so instances come only from Factory, always marked as network sources.
     */
    private ProxyDataSource(boolean isNetwork) {
        super(isNetwork);
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        Map<String, List<String>> ret = null;
        // Headers come only from a network reader; for a cache reader, or when there are no
        // headers, an empty map is returned.
        if (mBytesReader instanceof BytesReaderNet) {
            BytesReaderNet readerNet = (BytesReaderNet) mBytesReader;
            ret = readerNet.getResponseHeaders();
        }
        return ret == null ? Collections.<String, List<String>>emptyMap() : ret;
    }

    @Nullable
    @Override
    public Uri getUri() {
        return mActualUri;
    }


    @SneakyThrows
    @Override
    public long open(DataSpec dataSpec) {
        suspendTransferIfNeeded();
        transferInitializing(dataSpec);
        LogEx.i(TAG, " open dataSpec = " + dataSpec.position + " " + dataSpec.length + " this = ");
        mRequestDataSpec = dataSpec;
        mActualUri = dataSpec.uri;
        mReadPosition = dataSpec.position;
        mProxyRequest = ProxyRequest.fromUrl(ProxyCacheServer
                .getInstance().removeProxyPrefix(dataSpec.uri.toString()));
        mRealUrl = mProxyRequest.getUrl();
        mCacheInternal = cacheForRequest(mProxyRequest);

        // With a total of 10000 and position 4000, 6000 remain; a position past the total throws
        // DataSourceException 2008. An unknown total leaves -1.
        if (mCacheInternal.totalSize() > 0) {
            mBytesRemaining = mCacheInternal.totalSize() - dataSpec.position;
            if (mBytesRemaining < 0) {
                throw new DataSourceException(2008);
            }
        } else {
            mBytesRemaining = -1;
        }

        // adjust by offset and length, it considers the data length of read cache.
        long length = dataSpec.length;
        if (length != -1) {
            // A requested length caps the count: length 2000 against 6000 remaining gives 2000,
            // and an unknown count takes the length.
            mBytesRemaining = mBytesRemaining == -1 ? length : Math.min(mBytesRemaining, length);
        }

        // When nothing remains, no reader is opened.
        if (mBytesRemaining > 0 || mBytesRemaining == -1) {
            openNextSource(mRequestDataSpec);
        }

        transferStarted(dataSpec);
        mOpened = true;

        // Returns the requested length if one was given, otherwise the computed remaining count,
        // which can be -1.
        return dataSpec.length != -1 ? dataSpec.length : mBytesRemaining;
    }


    @SneakyThrows
    @Override
    public int read(byte[] buffer, int offset, int readLength) {
        suspendTransferIfNeeded();
        // A zero-length request returns 0 even at end of data; the end is reported as -1 only for
        // non-empty reads.
        if (readLength == 0) {
            return 0;
        } else if (mBytesRemaining == 0) {
            return -1;
        }
        if (mReadPosition >= mCheckCachePosition) {
            openNextSource(mRequestDataSpec);
            if (mSwitchSourcePosition == 0) {
                mSwitchSourcePosition = mReadPosition;
            }
        }

        // For example, check position 3000, read position 2500, readLength 4096 and 10000
        // remaining gives 500 bytes.
        long toReadBytes = mCheckCachePosition - mReadPosition;
        if (toReadBytes > readLength) {
            toReadBytes = readLength;
        }
        if (mBytesRemaining != -1 && toReadBytes > mBytesRemaining) {
            toReadBytes = mBytesRemaining;
        }

        int bytesRead = 0;
        if (mInitReaderName == null) {
            mInitReaderName = mBytesReader instanceof BytesReaderNet ? "net" : "disk";
        }
        // A reader that ends before the remaining count reaches zero is treated as a protocol
        // error.
        if ((bytesRead = mBytesReader.read(buffer, offset, (int) toReadBytes)) == -1) {
            throw new ProtocolException("unexpected end of stream, "
                    + mBytesReader.getClass().getSimpleName() + ", read pos = "
                    + mReadPosition);
        }

        mReadPosition += bytesRead;
        String tag2 = mBytesReader instanceof BytesReaderNet ? "net" : "disk";
        // Records for this URL the first and current reader kinds, the read position and the first
        // switch position.
        CachePositionRecorder.getInstance().setBufferItem(mRealUrl, mInitReaderName, tag2, mReadPosition, mSwitchSourcePosition);
        if (mBytesRemaining != -1) {
            mBytesRemaining -= bytesRead;
        }
        bytesTransferred(bytesRead);
        return bytesRead;
    }

    /**
     * {@link com.google.android.exoplayer2.upstream.DataSource.Factory} from {@link ProxyDataSource}.
     */
    public static final class Factory implements DataSource.Factory {
        @Nullable
        private TransferListener mTransferListener;

        public Factory() {
        }

        public Factory setTransferListener(@Nullable TransferListener transferListener) {
            this.mTransferListener = transferListener;
            return this;
        }

        @Override
        public ProxyDataSource createDataSource() {
            ProxyDataSource proxyDataSource =
                    new ProxyDataSource(true);
            if (mTransferListener != null) {
                proxyDataSource.addTransferListener(mTransferListener);
            }
            return proxyDataSource;
        }
    }
}
