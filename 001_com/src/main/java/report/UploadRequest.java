/*
 * Request that sends the raw file bytes as an octet-stream body to the upload endpoint from
 * ConfigFacade, with the file name in the fn query parameter. It turns off encryption and gzip,
 * parses the response as JSON, and gives BaseRequest a retry limit of 3 through getMaxRetries.
 */
package report;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.vivo.vcodeimpl.config.ConfigFacade;

import org.json.JSONObject;

import http.BaseRequest;
import http.JsonResponseParser;
import http.RequestConfig;
import http.ResponseCallback;
import app.net.request.ResponseParser;

/**
 * 上传文件请求
 */
public class UploadRequest extends BaseRequest<JSONObject> {
  private final byte[] data;
  private final String fileName;
  private static final int MAX_RETRY_TIME = 3;

  public UploadRequest(String moduleId, String eventId, byte[] data, String fileName,
                       @NonNull ResponseCallback<JSONObject> callback) {
    super(moduleId, eventId, callback);
    this.data = data;
    this.fileName = fileName;
  }

  @NonNull
  @Override
  protected ResponseParser<JSONObject> createParser() {
    return new JsonResponseParser();
  }

  @NonNull
  @Override
  protected RequestConfig buildRequest() {
    // The file name is URL-encoded before it is appended.
    String url = ConfigFacade.k().concat("?fn=").concat(Uri.encode(fileName));
    // Both encryption and gzip are turned off for this request.
    return new RequestConfig.Builder().contentType("application/octet-stream").url(url).encrypt(false).gzip(false).build();
  }

  @Override
  protected byte[] getBody() {
    return data;
  }

  @Override
  protected int getMaxRetries() {
    return MAX_RETRY_TIME;
  }
}
