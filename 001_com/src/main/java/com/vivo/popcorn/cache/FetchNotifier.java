/*
 * Turns a fetcher's lifecycle callbacks into reports to the listener registered on the app's
 * PlayerService. onBegin builds a single FetchRequest from the fetcher's segments and request
 * parameters, and every other callback returns early until that has happened. Later callbacks
 * update this shared record, and each report sends a clone so the listener's copy is unaffected by
 * further changes. onFinish also tells the app's PCDN service which URL served this cache key.
 * files arrives only through setFiles, so it must be set before onBegin for the record to carry
 * it, and before onFinish when a PCDN service exists.
 */
package com.vivo.popcorn.cache;

import com.vivo.playersdk.xyvodsdk.PCDNService;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.consts.StateDetail;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.io.DataSource;
import com.vivo.popcorn.io.DataSpec;
import com.vivo.popcorn.proxy.RequestParams;

import fetch.FetchRequest;

/*
   fetcher状态变动与上报
*/
class FetchNotifier<T extends Fetcher> implements FetchListener<T> {
    /**
     * Null until the first onBegin, and then reused and mutated by every callback.
     */
    private FetchRequest info;
    /**
     * The fetcher passed at construction. getAvailable and getProtocol read it rather than the
     * callback argument.
     */
    private T fetcher;
    private Files files;
    private String appId;

    public FetchNotifier(T fetcher, String appId) {
        this.fetcher = fetcher;
        this.appId = appId;
    }

    /**
     * Silently skips reporting when the fetcher has no data source or spec, or when the app has no
     * PCDN service.
     */
    private void reportPcdnInfo(T fetcher){
        DataSource dataSource = fetcher.getDataSource();
        if (dataSource == null){
            return;
        }

        DataSpec spec = dataSource.spec();
        if (spec == null){
            return;
        }
        String url = spec.url();
        PCDNService service = PCdnSdkManager.getInstance().getPcdnService(appId);
        if (service != null){
            service.reportInfo(files.cacheKey(), url);
        }
    }

    @Override
    public void onStop2(T fetcher) {
        if (info == null) {
            return;
        }
        PlayerService service = PlayerService.get(appId);
        service.listeners().getListener().onStop(info.clone());
    }

    @Override
    public void onError3(T fetcher, StateDetail e) {
        if (info == null){
            return;
        }
        //向客户端上报错误消息
        PlayerService service = PlayerService.get(appId);
        service.listeners().getListener().onError(info.clone().setStateDetail(e));
    }

    @Override
    public void onFinish2(T fetcher) {
        // Runs before the info check, so the URL is reported even if onBegin never ran.
        reportPcdnInfo(fetcher);
        if (info == null){
            return;
        }
        //向客户端上报任务结束信息
        PlayerService service = PlayerService.get(appId);
        service.listeners().getListener().onFinish(info.clone());
    }

    @Override
    public void onStart2(T fetcher) {
        if (info == null) {
            return;
        }
        info.setStartTime(getAvailable());
        info.setExtra(getProtocol());
        //把网络反馈的重要信息告诉客户端
        PlayerService service = PlayerService.get(appId);
        service.listeners().getListener().onStart(info.clone());
    }

    //重定向时只是变更了info的url
    @Override
    public void onRedirect(T fetcher) {
         if(info == null) {
             return;
         }
        info.setAppId(fetcher.info().url());
        FetchRequest clone = info.clone();
        //把重定向信息告诉客户端
        PlayerService service = PlayerService.get(appId);
        // A redirect is announced through onStart with the updated record, because the listener
        // has no separate redirect callback.
        service.listeners().getListener().onStart(clone);
    }

    @Override
    public void onProgress(T fetcher) {
        if (info == null) {
            return;
        }
        // The previous range is kept as the tail before the range is replaced by the newly fetched
        // segment.
        info.setTailSegment(info.getRangeSegment());
        info.setRangeSegment(fetcher.getFetchedSegment());
        //向客户端上报进度变更时间
        PlayerService service = PlayerService.get(appId);
        service.listeners().getListener().onProgressChanged(
                info.clone().setRangeSegment(fetcher.getFetchedSegment()));
    }

    @Override
    public void onSuccess2(T fetcher) {
        if (info == null) {
            return;
        }
        info.setRangeSegment(fetcher.getFetchedSegment())
                .setMaxAge(fetcher.getFetchedLength());
        PlayerService service = PlayerService.get(appId);
        service.listeners().getListener().onSuccess(info.clone());
    }

    @Override
    public void onBegin(T fetcher) {
        // The record is built only on the first onBegin. Repeated calls reuse it and only resend
        // onStart.
        if (this.info == null){
            info = new FetchRequest();
            info.setFiles(files)
                    .setHeadSegment(fetcher.segment())
                    .setRangeSegment(fetcher.getFetchedSegment())
                    .setTag(RequestParams.getCacheKeyFromParams(fetcher.extras()))
                    .setSourceKey(RequestParams.getUniqueKeyFromParams(fetcher.extras()))
                    .setParams(RequestParams.getTransParamsFromParams(fetcher.extras()))
                    .setForceRefresh(RequestParams.isPreload(fetcher.extras()));
        }
        //把网络反馈的重要信息告诉客户端
        PlayerService service = PlayerService.get(appId);
        service.listeners().getListener().onStart(info.clone());
    }

    /**
     * Returns -1 when there is no fetcher or it has no response info yet.
     */
    protected long getAvailable() {
        if (fetcher != null && fetcher.info() != null) {
            return fetcher.info().available();
        }

        return -1;
    }

    /**
     * Returns null when there is no fetcher or no response info.
     */
    protected String getProtocol() {
        if (fetcher != null && fetcher.info() != null){
            return fetcher.info().protocol();
        }

        return null;
    }

    public void setFiles(Files files) {
        this.files = files;
    }
}
