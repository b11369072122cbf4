/*
 * Sends two server queries for a device id, one for flight card data and one for binding status,
 * and passes each result to the caller's callback. Each query first looks up the ASSISTANT
 * business wrapper, reports a "beginRequest" event through it, and returns before sending if that
 * wrapper's dev ability says the app is not authorized. Results arrive asynchronously through
 * UmeRequestListener, and both the success and the error path report an "api_response" event. When
 * the binding query comes back unbound, controller state is cleared, the module callback is told
 * auth is false, an empty view list is handed to the wrapper, and a "delete_multi" event is
 * reported.
 */
package com.norsabex.flightsdk.business.impl;

import android.text.TextUtils;

import com.norsabex.android.sdk.net.UmeRequestListener;
import com.norsabex.android.sdk.net.entity.c2s.C2sCard;
import com.norsabex.android.sdk.net.entity.s2c.MobileBindingStatus;
import com.norsabex.flightsdk.business.api.IBindCallback;
import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.api.INorsabexBaseService;
import com.norsabex.flightsdk.business.api.INorsabexNetCallBack;
import com.norsabex.flightsdk.business.api.INorsabexNetService;
import com.norsabex.flightsdk.business.data.DataReportBean;
import com.norsabex.flightsdk.business.data.ProtocolBean;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.GsonTool;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.connect.INorsabexServerService;
import com.norsabex.flightsdk.connect.NorsabexWrapper;
import com.norsabex.flightsdk.controller.NorsabexController;

import java.util.ArrayList;
import java.util.Map;

public class NorsabexNetServiceImpl implements INorsabexNetService {

    private static final String TAG = "NorsabexNetServiceImpl";

    @Override
    public void queryAllFlightInfo(final String androidId, final INorsabexNetCallBack callback,
            final String callerPackage) {
        LogTool.d(TAG, "queryAllFlightInfo: " + androidId);
        // The same androidId is used as both open id and device id.
        C2sCard c2sCard = new C2sCard();
        // The same fixed mobile-source tag is passed to the binding query in queryBindStatus.
        c2sCard.setMobileSource("vivo_sq_fyp");
        c2sCard.setOpenId(androidId);
        c2sCard.setDeviceId(androidId);

        DefaultBusinessWrapper wrapper = BusinessWrapperFactory
                .getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        // With no assistant wrapper there is no begin report and no auth gate, and the request is
        // still sent.
        if (wrapper != null) {
            DataReportBean brquest = new DataReportBean("api_request", "", "beginRequest");
            brquest.setScene(callerPackage);
            brquest.setApi("queryCard");
            wrapper.callbackDataReport(brquest);

            IDevAbility ability = wrapper.getDevAbility();
            // A null ability counts as authorized; only an explicit false from isAppAuth stops the
            // call. In that case the callback receives neither onSuccess nor onFailed.
            if (ability != null && !ability.isAppAuth()) {
                LogTool.d(TAG, "assistant isn't auth");
                return;
            }
        }

        NorsabexWrapper.queryCard(c2sCard, new UmeRequestListener<String>() {
            @Override
            public void onRequestSuccess(String s) {
                LogTool.d(TAG, "queryAllFlightInfo onRequestSuccess : ");
                // An empty body is only logged and is still passed to the callback as a success.
                if (TextUtils.isEmpty(s)) {
                    LogTool.d(TAG, "onRequestSuccess s : " + s);
                }
                LogTool.d(TAG, "onRequestSuccess callback : " + callback);
                if (callback != null) {
                    // The code is always 200 here, whatever the body holds.
                    callback.onSuccess(200, s);
                }

                // Uses the wrapper captured when the request started, whereas the error path looks
                // the wrapper up again.
                if (wrapper != null) {
                    DataReportBean success = new DataReportBean("api_response", "", "onRequestSuccess");
                    success.setScene(callerPackage);
                    success.setApi("queryCard");
                    success.setCode("200");
                    wrapper.callbackDataReport(success);
                }
            }

            @Override
            public void onRequestError(String error, long code) {
                LogTool.d(TAG, "queryAllFlightInfo onRequestError : " + error);
                if (callback != null) {
                    // The long code is narrowed to int, so values outside int range wrap; for
                    // example 4294967297L arrives as 1.
                    callback.onFailed((int) code, error);
                }

                // Fetches the wrapper current at error time; this local shadows the outer one
                // captured at request time.
                final DefaultBusinessWrapper wrapper =
                        BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                if (wrapper != null) {
                    // The code is only appended to the event text, for example
                    // "onRequestError:404", and setCode is not called; the binding error path does
                    // the opposite.
                    DataReportBean errorReport = new DataReportBean("api_response", "", "onRequestError:" + code);
                    errorReport.setScene(callerPackage);
                    errorReport.setApi("queryCard");
                    wrapper.callbackDataReport(errorReport);
                }
            }
        });
    }

    /**
     * Uses the same wrapper lookup, begin report and auth gate as queryAllFlightInfo, but reports
     * the api as "queryBindingStatus".
     */
    @Override
    public void queryBindStatus(final String androidId, final IBindCallback callback, final String callerPackage) {
        final DefaultBusinessWrapper wrapper =
                BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);

        if (wrapper != null) {
            DataReportBean brquest = new DataReportBean("api_request", "", "beginRequest");
            brquest.setScene(callerPackage);
            brquest.setApi("queryBindingStatus");
            wrapper.callbackDataReport(brquest);

            IDevAbility ability = wrapper.getDevAbility();
            if (ability != null && !ability.isAppAuth()) {
                LogTool.d(TAG, "queryBindStatus assistant isn't auth");
                return;
            }
        }

        NorsabexWrapper.queryBindingStatus(androidId, "vivo_sq_fyp",
                new UmeRequestListener<MobileBindingStatus>() {
                    @Override
                    public void onRequestSuccess(MobileBindingStatus mobileBindingStatus) {
                        // A null status reaches no callback; it only produces a report when a
                        // wrapper exists.
                        if (mobileBindingStatus != null) {
                            boolean isBind = mobileBindingStatus.isResult();
                            LogTool.d(TAG, "onRequestSuccess isBind: " + isBind +
                                    " mobileBindingStatus," + mobileBindingStatus);
                            // The controller update, server notification and unbound cleanup all
                            // sit inside this check, so they are skipped when callback is null.
                            if (callback != null) {
                                callback.callbackState(isBind, "");

                                // The controller records the bind state before the server service
                                // is notified.
                                NorsabexController.getInstance(null).updateNorsabexBound(isBind);
                                // The instanceof check rejects both a null service and a service
                                // of another type.
                                INorsabexBaseService service = ServiceManager.getService(INorsabexServerService.class);
                                if (service instanceof INorsabexServerService) {
                                    INorsabexServerService norsabexServerService = (INorsabexServerService) service;
                                    // For example, isBind true gives ProtocolBean("bind", "1"),
                                    // which is serialized with Gson and sent to the server
                                    // service.
                                    ProtocolBean bean = new ProtocolBean("bind", isBind ? "1" : "0");
                                    norsabexServerService.callbackData(GsonTool.toJson(bean));
                                }

                                // Unbound cleanup runs in this order: clear the controller, report
                                // auth false, pass an empty view list to processViews, then report
                                // "delete_multi".
                                if (!isBind) {
                                    NorsabexController.getInstance(null).clear();
                                    if (wrapper != null) {
                                        wrapper.getCallback().callbackAuthState(false);
                                        ArrayList<Map<String, NorsabexUiView>> list = new ArrayList<>();
                                        wrapper.processViews(list);
                                        // Only the report is inside the try; an exception from
                                        // callbackAuthState or processViews propagates out of this
                                        // listener.
                                        try {
                                            DataReportBean report = new DataReportBean("delete_multi", "", "");
                                            report.setScene(callerPackage);
                                            report.setApi("queryBindStatus");
                                            wrapper.callbackDataReport(report);
                                        } catch (Exception e) {
                                            LogTool.e(TAG, "notifyAllClient delete error:" + e.getMessage());
                                        }
                                    }
                                }
                            }

                            // This runs even when callback is null; the code is "200" when bound
                            // and "0" when unbound.
                            if (wrapper != null) {
                                DataReportBean success = new DataReportBean("api_response", "", "onRequestSuccess");
                                success.setScene(callerPackage);
                                success.setApi("queryBindingStatus");
                                success.setCode(isBind ? "200" : "0");
                                wrapper.callbackDataReport(success);
                            }
                        } else if (wrapper != null) {
                            LogTool.w(TAG, "onRequestSuccess mobileBindingStatus is null");
                            DataReportBean success =
                                    new DataReportBean("api_response", "", "onRequestSuccess mobileBindingStatus is null");
                            success.setScene(callerPackage);
                            success.setApi("queryBindingStatus");
                            wrapper.callbackDataReport(success);
                        }
                    }

                    @Override
                    public void onRequestError(String error, long code) {
                        LogTool.d(TAG, "queryBindingStatus onFailed code=" + code + ", content=" + error);
                        if (callback != null) {
                            // For example, code 500 with error "timeout" gives the message
                            // "code=500, content=timeout".
                            callback.callbackFailure("code=" + code + ", content=" + error);
                        }

                        final DefaultBusinessWrapper wrapper =
                                BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                        if (wrapper != null) {
                            // Here the error text goes into the event and the numeric code goes
                            // into setCode.
                            DataReportBean errorReport = new DataReportBean("api_response", "", "onRequestError:" + error);
                            errorReport.setScene(callerPackage);
                            errorReport.setApi("queryBindingStatus");
                            errorReport.setCode(String.valueOf(code));
                            wrapper.callbackDataReport(errorReport);
                        }
                    }
                });
    }
}
