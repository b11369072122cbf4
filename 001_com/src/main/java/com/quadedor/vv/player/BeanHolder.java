package com.quadedor.vv.player;

import android.text.TextUtils;

import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.player.model.ExtraInfo;
import com.quadedor.vv.player.model.OnlineVideoRetryModel;
import com.quadedor.vv.player.model.VideoUrlRetrier;

/**
 * Holds the bean a player controller plays and fetches its play address when it has none (through
 * the page's ExtraInfo if one was set, else the default play address request).
 */
public class BeanHolder {

    /** Told how the play address request ended. */
    public interface LoadCallback {
        void onFailed(NetException e);

        void onSucceed();
    }

    private PlayerBean bean;
    private ExtraInfo extraInfo;
    private boolean loading;

    public PlayerBean getBean() {
        return bean;
    }

    public void setBean(PlayerBean bean) {
        if (this.bean != bean) {
            loading = false;
        }
        this.bean = bean;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** The bean can be played: it has an address (or plays from its payload / is an image). */
    public boolean isReady() {
        return bean != null && (bean.videoUri != null || bean.hasExtraPayload() || bean.isImageFlag);
    }

    public boolean isLoading() {
        return loading;
    }

    /** An address can be asked for: the bean has a video id. */
    public boolean canLoad() {
        return bean != null && !loading && !TextUtils.isEmpty(bean.videoId);
    }

    public void load(final LoadCallback callback) {
        final PlayerBean target = bean;
        if (target == null) {
            return;
        }
        loading = true;
        VideoUrlRetrier retrier = extraInfo != null ? extraInfo : new OnlineVideoRetryModel(null);
        retrier.retryPlay(null, target, new VideoUrlRetrier.RetryCallback() {
            @Override
            public void onSuccess(PlayerBean playerBean) {
                if (bean != target) {
                    return;
                }
                loading = false;
                if (playerBean != null && playerBean != target) {
                    target.videoUri = playerBean.videoUri;
                    target.backupUri = playerBean.backupUri;
                }
                if (callback != null) {
                    callback.onSucceed();
                }
            }

            @Override
            public void onFailure(NetException exception) {
                if (bean != target) {
                    return;
                }
                loading = false;
                if (callback != null) {
                    callback.onFailed(exception);
                }
            }
        });
    }

    /** Drops the bean (a retry fetches it anew). */
    public void clear() {
        bean = null;
        extraInfo = null;
        loading = false;
    }
}
