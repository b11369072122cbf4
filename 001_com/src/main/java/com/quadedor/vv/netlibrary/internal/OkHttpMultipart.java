/*
 * Converts MultipartFormData into a multipart/form-data body: text fields become plain form parts
 * first, then each binary entry becomes a part carrying its file name and media type.
 */
package com.quadedor.vv.netlibrary.internal;

import com.quadedor.vv.netlibrary.MultipartFormData;
import com.vivo.network.okhttp3.MediaType;
import com.vivo.network.okhttp3.MultipartBody;
import com.vivo.network.okhttp3.RequestBody;

import java.io.File;
import java.util.Map;

/**
 * 用OkHttp 包装MultipartFormData
 *
 */
class OkHttpMultipart {
    static RequestBody getRequestBody(MultipartFormData data) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        for (Map.Entry<String, MultipartFormData.TextBody> entry : data.getTextForm()
                .entrySet()
                ) {
            builder.addFormDataPart(entry.getKey(), entry.getValue().value());
        }
        for (Map.Entry<String, MultipartFormData.BinaryBody> entry : data.getFileForm()
                .entrySet()
                ) {
            // Entries marked as files are read from filePath when the body is written; the others
            // use the in-memory bytes from binary().
            RequestBody body = entry.getValue().isFile() ? RequestBody.create(MediaType
                    .parse(entry.getValue().mediaType()), new File(entry.getValue().filePath()))
                    : RequestBody.create(MediaType
                    .parse(entry.getValue().mediaType()), entry.getValue().binary());
            builder.addFormDataPart(entry.getKey(), entry.getValue().fileName(),
                    body);
        }
        return builder.build();
    }
}
