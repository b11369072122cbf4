/*
 * Fetches an applet card package in two stages through static callbacks that keep no state of
 * their own. queryCardInfo posts the card id to the info service, and queryCallback turns the
 * response's "data" object into a CardFileDownloadInfo. If that info is valid, it is posted to its
 * download URL with the info as tag and type 1. downloadCallback reads the type 1 reply's md5, URL
 * and size, then asks HttpUtils2 to download the file, passing itself and the same tag. Its type 2
 * branch treats the result as a file name and, for names ending in "zip", posts an AppletSizeState
 * carrying the card id.
 */
package com.vivo.mirafen.card.cardimpl.universalcard;

import app.event.AppletSizeState;
import app.http.HttpUtils2;
import app.http.RequestCallback2;
import app.log.AppLog;

import com.vivo.mirafen.news.model.config.CardDataResponse;

import eventbus.EventBus2;

import org.json.JSONException;
import org.json.JSONObject;

public class CardDownloadUtils {
    private static RequestCallback2 queryCallback = new RequestCallback2() {
        @Override public void onError(String msg, Object tag) {
            AppLog.error("CardDownloadUtils", "query card info fail, reason: " + msg);
        }

        @Override public void onSusscess(String data, int what, Object tag) {
            AppLog.debugLegacy("CardDownloadUtils", "query card info success, data: " + data);
            // Stays null if the body is not JSON or lacks a "data" object, which leads to the
            // "parse error" branch.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data).getJSONObject("data");
            } catch (JSONException e) {
                AppLog.errorWithThrowable("CardDownloadUtils", "invalid format json data", e);
            }
            if (jsonObject != null) {
                CardFileDownloadInfo info = new CardFileDownloadInfo(jsonObject);
                // Invalid info is dropped here without a further log line from this class.
                if (!info.isValid()) {
                    return;
                }
                startDownload(info);
            } else {
                AppLog.error("CardDownloadUtils", "parse error");
            }
        }
    };

    private static void startDownload(CardFileDownloadInfo info) {
        // The info rides along as the tag and 1 as the type, so downloadCallback knows both the
        // stage and the card.
        HttpUtils2.postFormDataAsync(info.getDownloadUrl(), downloadCallback, null, info, 1);
    }

    private static RequestCallback2 downloadCallback = new RequestCallback2() {
        @Override public void onError(String msg, Object tag) {
            AppLog.error("CardDownloadUtils", "get card actual download info fail, msg: " + msg);
        }

        @Override public void onSusscess(String result, int type, Object tag) {
            AppLog.debugLegacy("CardDownloadUtils", "onSuccess " + result + " type==" + type);
            if(type==1) {
                // Only a code of 0 fills the fields; any other code leaves the response at its
                // defaults but still non-null.
                CardDataResponse response = new CardDataResponse();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONObject single = jsonObject.getJSONObject("data");
                        response.setMd5(single.optString("cardMd5"));
                        response.setFileUrl(single.optString("cardUrl"));
                        // cardSize arrives as a string, e.g. "2048" becomes 2048L; non-numeric
                        // text throws NumberFormatException, caught below.
                        response.setLength(Long.valueOf(single.optString("cardSize")));
                    }
                } catch (JSONException e) {
                    // A null response skips the download step entirely.
                    response = null;
                    AppLog.error("CardDownloadUtils", e.toString());
                } catch (NumberFormatException e) {
                    AppLog.error("CardDownloadUtils", e.toString());
                    // The md5 and URL set just before stay in place; only the length falls back to
                    // 0.
                    response.setLength(0L);
                }
                if (response != null && tag instanceof CardFileDownloadInfo) {
                    // Passing this routes the download's own result back into this same callback,
                    // with the original tag.
                    HttpUtils2.downloadFile(response.getFileUrl(), response.getMd5(), response.getLength(), ".applet", this, tag);

                }
            } else if(type==2) {
                AppLog.debugLegacy("CardDownloadUtils", "download file name: " + result);
                // Only names ending in "zip" produce an event; if the tag is not a
                // CardFileDownloadInfo, the event is still posted with no size set.
                if(result != null && result.endsWith("zip")) {
                    AppletSizeState appletSizeState = new AppletSizeState();
                    if(tag instanceof CardFileDownloadInfo) {
                        appletSizeState.setSize(((CardFileDownloadInfo)tag).getId());
                    }
                    EventBus2.getDefault().post(appletSizeState);
                }
            }
        }
    };

    public static void queryCardInfo(int id) {
        // The id goes in as a query parameter; 9001 is passed as the request type, which
        // queryCallback does not read.
        HttpUtils2.postFormDataAsync("https://cardservice.example/card/info/v1" + "?id=" + id, queryCallback, null, null, 9001);
    }
}
