/*
 * Helpers for the feedback flow: building a FeedbackInput from a content item, submitting it,
 * tracing the chosen problem, and packaging the local log for upload. submitFeedback and the log
 * upload go through EasyNet and report back through FeedbackResultListener callbacks. The log path
 * starts in uploadLogInBackground, which prepares the log on the caller's thread and then runs the
 * copy, zip and upload as a task on PlayerTracker. The temporary .txt and .zip copies in the
 * external cache directory are deleted after a zip failure, an upload success or an upload
 * failure.
 */
package com.quadedor.vv.online.feedback;

import com.quadedor.vv.baselibrary.model.FileUploadBean;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.MultipartFormData;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.net.AccusationUrls;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.share.base.model.FeedbackReportBean;

import utils.ToastUtils2;
import utils.ResourceUtils;
import utils.CloseUtils;

import java.io.File;
import java.io.IOException;

import logging.Logger;

import appcontext.AppContextHolder;

import logfile.SmallVideoSettings;

import executor.AbConfig;
import executor.PlayerTracker;

public class FeedbackUtil {
    
    /**
     * Posts the input to FEEDBACK_SUBMIT. The listener's onFeedbackSubmitted call and the toast
     * both run only when a listener was given, and isNegative picks the negative-feedback tip
     * instead of the general success text.
     */
    public static void submitFeedback(FeedbackInput feedbackInput, FeedbackResultListener listener, boolean isNegative) {
        EasyNet.startRequest(
                AccusationUrls.FEEDBACK_SUBMIT,
                feedbackInput,
                new INetCallback<Object>() {
                    @Override
                    public void onSuccess(NetResponse<Object> response) {
                        if (null != listener) {
                            listener.onFeedbackSubmitted();
                            ToastUtils2.showToast(
                                    isNegative
                                            ? R.string.vv_share_negative_feedback_select_toast_new_tips

                                            : R.string.kxk_sdk_feedback_success);
                        }
                    }

                    // Same handling as onSuccess, so these callbacks look the same to callers on
                    // either outcome.
                    @Override
                    public void onFailure(NetException e) {
                        if (null != listener) {
                            listener.onFeedbackSubmitted();
                            ToastUtils2.showToast(
                                    isNegative
                                            ? R.string.vv_share_negative_feedback_select_toast_new_tips
                                            : R.string.kxk_sdk_feedback_success);
                        }
                    }
                });
    }

    /**
     * Chooses which id, title and source go into the request based on contentType, maps the
     * incoming type to a different output type code, and sets reqId only in the fallback branch.
     */
    public static FeedbackInput createInput(
            int contentType,
            String contentId,
            String contentTitle,
            String publisherContentId,
            String publisherContentTitle,
            String rankLabelContentId,
            String rankLabelContentTitle,
            String professionLabelContentId,
            String professionLabelContentTitle,
            String intelliLabelContentId,
            String intelliLabelContentTitle,
            String contentSource,
            String publisherContentSource,
            String traceId,
            String reqId,
            String shareUrl,
            String reqUrl,
            String officialLabelContentId,
            String officialLabelContentTitle) {
        FeedbackInput feedbackInput = new FeedbackInput();
        // These three fields are copied for every content type, before the branch below.
        feedbackInput.traceId = traceId;
        feedbackInput.shareUrl = shareUrl;
        feedbackInput.reqUrl = reqUrl;

        // Example: contentType 113 sends the publisher pair with output type 3 and
        // publisherContentSource, and ignores contentId and contentTitle; an unlisted type such as
        // 1 falls through to the plain content pair with type 1.
        if (contentType == 113) {
            feedbackInput.contentTitle = publisherContentTitle;
            feedbackInput.contentId = publisherContentId;
            feedbackInput.contentType = 3;
            feedbackInput.contentSource = publisherContentSource;
        } else if (contentType == 116) {
            feedbackInput.contentTitle = rankLabelContentTitle;
            feedbackInput.contentId = rankLabelContentId;
            feedbackInput.contentType = 8;
            // The label branches for 116, 114, 115 and 119 all set this same fixed source string
            // and ignore both source arguments.
            feedbackInput.contentSource = "VIVOUGC";
        } else if (contentType == 114) {
            feedbackInput.contentTitle = professionLabelContentTitle;
            feedbackInput.contentId = professionLabelContentId;
            feedbackInput.contentType = 2;
            feedbackInput.contentSource = "VIVOUGC";
        } else if (contentType == 115) {
            feedbackInput.contentTitle = intelliLabelContentTitle;
            feedbackInput.contentId = intelliLabelContentId;
            feedbackInput.contentType = 7;
            feedbackInput.contentSource = "VIVOUGC";
        } else if (contentType == 119) {
            feedbackInput.contentTitle = officialLabelContentTitle;
            feedbackInput.contentId = officialLabelContentId;
            feedbackInput.contentType = 9;
            feedbackInput.contentSource = "VIVOUGC";
        } else {
            feedbackInput.contentTitle = contentTitle;
            feedbackInput.contentId = contentId;
            feedbackInput.contentType = 1;
            feedbackInput.contentSource = contentSource;
            // Only this branch copies reqId, so publisher and label requests leave it null.
            feedbackInput.reqId = reqId;
        }
        return feedbackInput;
    }

    /**
     * 上报所选的反馈问题
     */
    public static void reportProblem(FeedbackReportBean feedbackReportBean, int antiPorn) {
        // A null bean is ignored; otherwise the problem code is stored as decimal text, for
        // example 5 becomes "5", overwriting any earlier value on the same bean.
        if (feedbackReportBean == null) {
            return;
        }
        feedbackReportBean.problem = String.valueOf(antiPorn);
        ReportFacade.onTraceImmediateEvent("263|001|01|203", feedbackReportBean);
    }

    /**
     * 上传日志到服务端
     */
    public static void uploadLogInBackground(FeedbackResultListener uploadLogListener) {
        // Runs on the caller's thread before the task is queued, so the log is prepared before the
        // worker reads getLogFile.
        SmallVideoSettings.prepareLog();
        AbConfig task =
                new AbConfig() {
                    @Override
                    public void run() {
                        compressAndUploadLog(uploadLogListener);
                    }
                };
        // The copy, zip and request start on PlayerTracker's executor, so the no-log and
        // zip-failure callbacks arrive on that thread.
        PlayerTracker.getInstance().execute(task);
    }

    /**
     * 压缩日志，上传日志到服务端
     */
    private static void compressAndUploadLog(FeedbackResultListener uploadLogListener) {
        File originFile = SmallVideoSettings.getLogFile();
        // Created up front so each failure path can fill logFailReason; it is passed to the
        // listener only on failure.
        FeedbackInputExt feedbackInputExt = new FeedbackInputExt();
        // With no log file, the listener gets a null bean, and there are no temporary files yet to
        // clean up.
        if (originFile == null) {
            Logger.d("FeedbackUtil", "log is null");
            if (uploadLogListener != null) {
                // 通知用户上传失败：无日志
                feedbackInputExt.logFailReason =
                        ResourceUtils.getString(R.string.kxk_sdk_log_fail_no_log);
                uploadLogListener.onLogUploaded(null, feedbackInputExt);
            }
            return;
        }
        // The zip is made from a copy of the log in the cache directory. Both names come from the
        // current time in milliseconds, and the .txt and .zip suffixes keep them apart even if
        // both calls return the same value.
        File txtFile =
                new File(
                        AppContextHolder.getContext().getExternalCacheDir()
                                + File.separator
                                + System.currentTimeMillis()
                                + ".txt");
        CloseUtils.copyFile(originFile.getPath(), txtFile.getPath());
        File zipFile =
                new File(
                        AppContextHolder.getContext().getExternalCacheDir()
                                + File.separator
                                + System.currentTimeMillis()
                                + ".zip");
        try {
            // On IOException, the reason is the resource text followed directly by the exception
            // message, and both temporary files are deleted.
            CloseUtils.zip(txtFile.getPath(), zipFile);
        } catch (IOException e) {
            Logger.e("FeedbackUtil", "compress fail" + e.getMessage());
            if (uploadLogListener != null) {
                // 通知用户上传失败:压缩失败
                feedbackInputExt.logFailReason =
                        ResourceUtils.getString(R.string.kxk_sdk_log_fail_compress_fail)
                                + e.getMessage();
                uploadLogListener.onLogUploaded(null, feedbackInputExt);
            }
            CloseUtils.delete(zipFile);
            CloseUtils.delete(txtFile);
            return;
        }
        // The object read from LOG_UPLOAD is set up in place as a multipart POST upload, so each
        // call configures it again with its own zip.
        UrlConfig urlConfig = AccusationUrls.LOG_UPLOAD;
        // The text part "from" is always "1"; the zip is added below under the form key "file".
        MultipartFormData multipartFormData =
                new MultipartFormData.Builder()
                        .addTextPart("from", String.valueOf(1))
                        .build();
        // The part is named after the zip file, labelled application/zip, and refers to the file
        // by its absolute path.
        MultipartFormData.BinaryBody binaryBody =
                new MultipartFormData.BinaryBody(
                        zipFile.getName(), "application/zip", zipFile.getAbsolutePath());
        multipartFormData.getFileForm().put("file", binaryBody);
        urlConfig.setUpload().setMultipartFormData(multipartFormData);
        urlConfig.usePost();
        // The body argument is null because the multipart form on urlConfig carries the payload.
        EasyNet.startRequest(
                urlConfig,
                null,
                new INetCallback<FileUploadBean>() {
                    @Override
                    public void onSuccess(NetResponse<FileUploadBean> response) {
                        // Both temporary files are deleted before the listener runs, here and in
                        // onFailure.
                        CloseUtils.delete(zipFile);
                        CloseUtils.delete(txtFile);
                        FileUploadBean responseData = response.getData();
                        if (responseData != null) {
                            // fileType is set to 3 before the bean reaches the listener, and a
                            // null bean is passed on as null.
                            responseData.fileType = 3;
                        }
                        if (uploadLogListener != null) {
                            // On success the ext argument is null; each failure path instead
                            // passes a null bean and a FeedbackInputExt with logFailReason set.
                            uploadLogListener.onLogUploaded(responseData, null);
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        CloseUtils.delete(zipFile);
                        CloseUtils.delete(txtFile);
                        if (uploadLogListener != null) {
                            // 通知用户上传失败：上传失败
                            feedbackInputExt.logFailReason =
                                    ResourceUtils.getString(R.string.kxk_sdk_log_fail_upload_fail)
                                            + e.getErrorMsg();

                            uploadLogListener.onLogUploaded(null, feedbackInputExt);
                        }
                    }
                });
    }
}
