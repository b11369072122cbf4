/*
 * Builds ad tracking reports and sends them off the calling thread: each public sender wraps a net
 * helper call in a Runnable handed to ThreadUtils, so the caller returns before any request runs.
 * Batch methods sort ReporterInfo lists by their natural order on the worker thread and then pass
 * each item to a single-report method, which queues its own task again. The splash and interaction
 * paths split a batch by level: levels 1 and 3 are submitted in parallel and awaited on a
 * CountDownLatch for at most five seconds, while other levels are sent without waiting. The splash
 * path pre-requests the next splash ad once that wait ends.
 */
package com.vivo.adsdk.common.util;

import com.vivo.adsdk.ads.SplashAdPreRequester;
import com.vivo.adsdk.ads.splash.BaseSplashAd2;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ReportUtils {

    private static final String TAG = "ReportUtils";

    /**
     * Adds four ad identifiers from the model. The + "" concatenation turns each getter result,
     * including null, into text, so a missing id is stored as the string "null" and not as a null
     * value. Does nothing when either argument is null, which lets reportExposureStep pass a null
     * model.
     */
    private static void appendCommon(HashMap<String, String> request, ADModel adModel) {
        if (request == null || adModel == null) {
            return;
        }
        request.put("ad_Uuid", adModel.getAdUUID() + "");
        request.put("ad_Token", adModel.getToken() + "");
        request.put("ad_Pstuuid", adModel.getPositionID() + "");
        request.put("ad_Muuid", adModel.getMaterialUUID() + "");
    }

    /**
     * Merges request2's entries into request through CollectionUtil; the raw map type lets it
     * accept the exposure step map.
     */
    private static void appendDatas(HashMap request, HashMap<String, String> request2) {
        CollectionUtil.appendDatas(request, request2);
    }

    /**
     * @param point    仅用日志上报时指示具体的上报点
     * @param adModel  仅用于验证
     * @param request2 验证是用的数据集合，不验证时可以放置null
     */
    public static void reportExposureStep(String point, ADModel adModel, HashMap<String, String> request2) {
        HashMap<String, String> request = new HashMap<String, String>();
        request.put("step", point);
        request.put("cfrom", "50002");
        // Order matters: step and cfrom are put first, request2 is merged next, and the common ad
        // fields go last. A request2 key such as ad_Uuid is therefore overwritten by appendCommon.
        if (request2 != null) {
            appendDatas(request, request2);
        }
        appendCommon(request, adModel);
        // Sent through the URL and map overload of sendReporter, so this method returns before the
        // network call happens.
        sendReporter("https://adlog.example/reportExposureStep", request);
    }

    /**
     * Runs on commonExecute, not commonNonUiExecute. An exception from the send is caught inside
     * the task and goes no further.
     */
    public static void sendBiddingReporter(final String url, final HashMap<String, String> request) {
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    new VivoAdNetHelper().sendReportPoint(url, request);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Sends dislikeOps to url with the app context from VAdContext. The two trailing zeros are
     * passed through to the net helper unchanged.
     */
    public static void sendDislikeAd(final String url, final String dislikeOps) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    new VivoAdNetHelper().sendDislikeReport(VAdContext.getGAppContext(), url, dislikeOps, 0, 0);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Same body as sendBiddingReporter; both queue on commonExecute.
     */
    public static void sendNewThreadReporter(final String url, final HashMap<String, String> request) {
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    new VivoAdNetHelper().sendReportPoint(url, request);

                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 实时上报开屏广告展现结果
     *
     * @param adModel
     * @param result
     * @param errorCode
     * @param requestId
     */
    public static void sendRealTimeSplashADShowResult(final ADModel adModel, String result, int errorCode, String requestId, final long loadTime, String launchType) {
        // result, requestId and launchType are captured by the anonymous Runnable, so they must
        // stay effectively final. The report runs later on a non-UI thread.
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    new VivoAdNetHelper().reportRealSplashADShowResult(adModel, result, errorCode, requestId, loadTime, launchType);

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 单条异步上报方法
     *
     * @param request
     * @param isFirst
     */
    public static void sendReporter(final ReporterInfo request, final boolean isFirst) {
        // isFirst is passed straight to sendReportRequest. The debug line is logged only when the
        // send returns without throwing.
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    new VivoAdNetHelper().sendReportRequest(VAdContext.getGAppContext(), request, isFirst);
                    VADLog.d(TAG, "send report, report url row id = " + request.getReportUrlRowID()
                            + ", level = " + request.getLevel() + ", type = " + request.getType()
                            + ", retry time = " + request.getRetryTime());

                } catch (Exception e) {
                }
            }
        });
    }


    public static void sendReporter2(final ReporterInfo request, final ADModel adModel, final boolean isVhs) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exposure step 3 is queued before the main send, and step 4 is queued if the
                    // step-3 call or sendReportRequest2 throws. Step reports go through their own
                    // tasks, so their timing against the main request is not fixed.
                    VADLog.d("testReport", "step 3");
                    //上报下串评测上报点
                    reportExposureStep("3", adModel, null);
                    new VivoAdNetHelper().sendReportRequest2(VAdContext.getGAppContext(), request, adModel, isVhs);
                    VADLog.d(TAG, "send report, report url row id = " + request.getReportUrlRowID()
                            + ", level = " + request.getLevel() + ", type = " + request.getType()
                            + ", retry time = " + request.getRetryTime());

                } catch (Exception e) {
                    // e.getMessage() may be null; HashMap accepts a null value, so the error key
                    // is still put.
                    HashMap<String, String> map2 = new HashMap<>();
                    map2.put("error", e.getMessage());
                    //上报下串评测上报点
                    reportExposureStep("4", adModel, map2);
                }
            }
        });
    }


    /**
     * 异步曝光上报请求
     *
     * @param request
     */
    public static void sendReporterForExposure(final String url, final HashMap<String, String> request, final ADModel adModel) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The ad model travels with the URL and parameters so that
                    // sendReportPointForExposure can use it.
                    new VivoAdNetHelper().sendReportPointForExposure(url, request, adModel);

                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 按排序依次异步上报
     *
     * @param reqs
     */
    public static void sendReporterInQueue(final ArrayList<ReporterInfo> reqs) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                // Collections.sort reorders the caller's list in place on the worker thread, so
                // the list should not be changed after it is passed in. The sort fixes the order
                // in which items are queued through sendReporter(req, true). Their completion
                // order depends on the executor.
                if (reqs != null && reqs.size() > 0) {
                    Collections.sort(reqs);
                    for (ReporterInfo req : reqs) {
                        VADLog.d(TAG, "The req: type:" + req.getType() + " level:" + req.getLevel());
                        sendReporter(req, true);
                    }
                }
            }
        });
    }

    /**
     * viewStatus is written onto the level 1 and 3 requests. coldPosId, launchType, baseAD and
     * shakeSwitch are used only by the splash pre-request at the end.
     */
    public static void sendReporterInQueue(final ArrayList<ReporterInfo> reqs, final BaseSplashAd2 baseAD, final String launchType, final String coldPosId, final int viewStatus, final Integer shakeSwitch) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                if (reqs != null && reqs.size() > 0) {
                    Collections.sort(reqs);
                    final ArrayList<ReporterInfo> sycReportList = new ArrayList<>();
                    for (ReporterInfo req : reqs) {
                        VADLog.d(TAG, "The req: type:" + req.getType() + " level:" + req.getLevel());
                        // Levels 1 and 3 are held back to be sent in parallel and awaited. Every
                        // other level is queued through sendReporter at once and is not waited
                        // for.
                        if (req.getLevel() == 1 || req.getLevel() == 3) {
                            //同步上报
                            req.setViewStatus(viewStatus);
                            sycReportList.add(req);

                        } else {
                            //正常的异步上报
                            sendReporter(req, true);
                        }
                    }

                    if (!sycReportList.isEmpty()) {
                        // The latch starts at the number of held-back requests. Each callable
                        // counts down in finally, so a request that throws still releases its slot
                        // and cannot stretch the wait.
                        final CountDownLatch countDownLatch = new CountDownLatch(sycReportList.size());
                        for (final ReporterInfo req : sycReportList) {
                            Callable<Object> call = new Callable<Object>() {

                                @Override
                                public Object call() {
                                    try {
                                        new VivoAdNetHelper().sendReportRequest(VAdContext.getGAppContext(), req, true);
                                        return null;
                                    } catch (Exception e) {
                                        return null;
                                    } finally {
                                        countDownLatch.countDown();
                                    }
                                }
                            };
                            ThreadUtils.submitOnExecutor(call);
                        }

                        try {
                            // Waits at most five seconds and ignores await's boolean result.
                            // Example: with three held-back reports, two finishing in one second
                            // and one hanging, the code moves on at the five-second mark while the
                            // slow one keeps running.
                            countDownLatch.await(5, TimeUnit.SECONDS);

                        } catch (Exception e) {
                            VADLog.w(TAG, e.getMessage() + "");
                        }
                    }
                }
                // isFirstSplash is 1 only when launchType is exactly "1", otherwise null. Calling
                // equals on the literal also covers a null launchType.
                Integer isFirstSplash = "1".equals(launchType) ? 1 : null;
                // Runs after the awaited reports, even when reqs is null or empty, and only for
                // viewStatus 1. Each pre-request gets a new id from MD5Util.getRandomID32.
                if (viewStatus == 1) {
                    SplashAdPreRequester.preReqSplashAd(coldPosId, launchType, baseAD, isFirstSplash,
                            MD5Util.getRandomID32(), shakeSwitch);
                }
            }
        });
    }

    public static void sendReporterInQueue2(final ArrayList<ReporterInfo> reqs, final ADModel adModel) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                // Logged whether or not the list is empty. Each sorted item goes through
                // sendReporter2 with isVhs true, so each one also produces exposure step reports.
                VADLog.d("testReport", "step 2.5");
                if (reqs != null && reqs.size() > 0) {
                    Collections.sort(reqs);
                    for (ReporterInfo req : reqs) {
                        VADLog.d(TAG, "The req: type:" + req.getType() + " level:" + req.getLevel());
                        sendReporter2(req, adModel, true);
                    }
                }
            }
        });
    }

    /**
     * 互动广告的异步等待上报，走独立的上报通道
     *
     * @param ad
     * @param viewStatus
     * @param touchType
     * @param touchAreaType
     */
    public static void sendReporterInteraction(final ADModel ad, final int viewStatus, int touchType, int touchAreaType, final ReporterInfo.OnPlatformAdShowReportSucListener adShowReportSucListener, long clickTime) {
        // ad must be non-null because its getters run on the caller's thread. The jump report,
        // click type, clicked mark and request list are all built here before anything is queued.
        HashMap<String, String> request2 = new HashMap<String, String>();
        request2.put("cfrom", "234");
        request2.put("uuid", ad.getAdUUID());
        request2.put("token", ad.getToken());
        request2.put("puuid", ad.getPositionID());
        // A viewStatus of 1 selects the screen material id; any other value selects the
        // interactive material id.
        request2.put("muuid", viewStatus == 1 ? ad.getMaterialIdOfScreen() : ad.getMaterialIdOfInteractive());
        request2.put("view_status", "" + viewStatus);
        request2.put("touch_type", "" + touchType);
        sendReporter("https://adlog.example/jumpInteraction", request2);
        // Example: a top-view ad gives 1 whatever viewStatus is. Otherwise viewStatus 1 gives 3,
        // viewStatus 2 gives 4, and any other value leaves 0. The result is the second argument to
        // getReporterRequestFromUrlType, next to the fixed 3.
        int clickType = 0;
        if (ADModel.isTopView(ad.getFileTag())) {
            clickType = 1;
        } else {
            if (viewStatus == 1) {
                clickType = 3;
            } else if (viewStatus == 2) {
                clickType = 4;

            }
        }

        ADModelUtil.setClicked(ad);
        final ArrayList<ReporterInfo> reqs = ad.getReporterRequestFromUrlType(3, clickType, touchAreaType, clickTime);
        //为上报info添加属性区分是否是上屏第一单上报
        if (reqs != null) {
            // Null items are skipped. The loop stops after the first level-1 request, so only
            // items up to and including that one get the top-view flag, sub position id and screen
            // material id. Only that one item carries the listener; items after it keep their own
            // values.
            for (int i = 0; i < reqs.size(); i++) {
                ReporterInfo req = reqs.get(i);
                if (req != null) {
                    req.setTopViewPart("1");
                    req.setSubPuuid(ad.getPositionID());
                    req.setMaterialId(ad.getMaterialIdOfScreen());
                    //对第一个物料展现上报设置回调
                    if (req.getLevel() == 1) {
                        VADLog.d(TAG, "this is platform show report, setListener");
                        req.setOnPlatformAdShowReportSucListener(adShowReportSucListener);
                        break;
                    }
                }
            }
        }
        //互动广告独立上报通道异步上报逻辑
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                // Same split and five-second wait as the splash queue, with nothing run
                // afterwards. Tagging was done before the sort, so the tags follow the items and
                // not their positions.
                if (reqs != null && reqs.size() > 0) {
                    Collections.sort(reqs);
                    final ArrayList<ReporterInfo> sycReportList = new ArrayList<>();
                    for (ReporterInfo req : reqs) {
                        VADLog.d(TAG, "The req: type:" + req.getType() + " level:" + req.getLevel());
                        if (req.getLevel() == 1 || req.getLevel() == 3) {
                            //同步上报
                            req.setViewStatus(viewStatus);
                            sycReportList.add(req);

                        } else {
                            //正常的异步上报
                            sendReporter(req, true);
                        }
                    }

                    if (!sycReportList.isEmpty()) {
                        final CountDownLatch countDownLatch = new CountDownLatch(sycReportList.size());
                        for (final ReporterInfo req : sycReportList) {
                            Callable<Object> call = new Callable<Object>() {

                                @Override
                                public Object call() {
                                    try {
                                        new VivoAdNetHelper().sendReportRequest(VAdContext.getGAppContext(), req, true);
                                        return null;
                                    } catch (Exception e) {
                                        return null;
                                    } finally {
                                        countDownLatch.countDown();
                                    }
                                }
                            };
                            ThreadUtils.submitOnExecutor(call);
                        }

                        try {
                            countDownLatch.await(5, TimeUnit.SECONDS);
                        } catch (Exception e) {
                            VADLog.w(TAG, e.getMessage() + "");
                        }
                    }
                }
            }
        });
    }

    /**
     * 可见行上报
     */
    public static void sendVisiableReporter(final ReporterInfo request) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses sendVisiableReportRequest, which takes no first-send flag; otherwise it
                    // works like sendReporter(ReporterInfo, boolean).
                    new VivoAdNetHelper().sendVisiableReportRequest(VAdContext.getGAppContext(), request);
                    VADLog.d(TAG, "send report, report url row id = " + request.getReportUrlRowID()
                            + ", level = " + request.getLevel() + ", type = " + request.getType()
                            + ", retry time = " + request.getRetryTime());

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 可见行上报，按排序依次异步上报
     */
    public static void sendVisiableReportersInQueue(final ArrayList<ReporterInfo> reqs) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The try covers the sort and the whole loop. An exception stops queuing the
                    // rest of the batch without leaving the task, and items already queued still
                    // run.
                    if (reqs != null && reqs.size() > 0) {
                        Collections.sort(reqs);
                        for (ReporterInfo req : reqs) {
                            VADLog.d(TAG, "The req: type:" + req.getType() + " level:" + req.getLevel());
                            sendVisiableReporter(req);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 异步上报请求
     *
     * @param request
     */
    public static void sendReporter(final String url, final HashMap<String, String> request) {
        // The map reference is captured as is and read by sendReportPoint on the worker thread.
        // reportExposureStep and sendReporterInteraction build a fresh map for each call.
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    new VivoAdNetHelper().sendReportPoint(url, request);

                } catch (Exception e) {

                }
            }
        });
    }


}
