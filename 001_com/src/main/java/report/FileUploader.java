/*
 * Checks a file upload and sends it as an UploadRequest, turning the JSON response into success or
 * failure on the listener. An invalid module id, null data or an illegal size fails at once with
 * code 6. A null response gives -1. A response whose "data" field is not a legal file uri gives 1.
 */
package report;

import com.vivo.vcodecommon.RuleUtil;

import org.json.JSONObject;

import http.ResponseCallback;

/**
 * 上传文件类
 */
public class FileUploader {

  public static void upload(String moduleId, String eventId, byte[] data, String fileName, UploadResultListener resultListener) {
    // Without a listener nothing is sent.
    if (resultListener == null) {
      return;
    }

    // 检查moduleId, 文件大小
    if (!RuleUtil.isLegalModuleId(moduleId) || data == null
      || !RuleUtil.isLegalFileSize(data.length)) {
      resultListener.onUploadFailed(6);
      return;
    }

    UploadRequest uploadRequest = new UploadRequest(moduleId, eventId, data, fileName,
      new ResponseCallback<JSONObject>() {
        @Override
        public void onResponse(JSONObject jsonObject) {
          if (jsonObject == null) {
            resultListener.onUploadFailed(-1);
            return;
          }
          //将uri返回
          String uri = jsonObject.optString("data");
          if (RuleUtil.isLegalFileUri(uri)) {
            resultListener.onUploadSuccess(uri);
          } else {
            resultListener.onUploadFailed(1);
          }
        }

        @Override
        public void onFailure(int errorCode, String message) {
          // Transport error codes are passed through unchanged.
          resultListener.onUploadFailed(errorCode);
        }
      });
    uploadRequest.execute();
  }
}
