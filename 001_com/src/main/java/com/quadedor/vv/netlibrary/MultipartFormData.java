/*
 * Collects the fields of a multipart form in two insertion-ordered maps keyed by field name, one
 * for text values and one for binary parts. The getters return the live maps, so parts can also be
 * added through them after building. Builder.build() returns the one instance it has been filling
 * rather than a copy.
 */
package com.quadedor.vv.netlibrary;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A multipart form: text parts and binary parts by field name, in the order they were put.
 * OkHttpMultipart turns it into a request body.
 */
public class MultipartFormData {
    /**
     * Putting a name that is already present replaces its value but keeps the place where that
     * name was first added, as LinkedHashMap does.
     */
    private final Map<String, TextBody> mTextForm = new LinkedHashMap<>();
    private final Map<String, BinaryBody> mFileForm = new LinkedHashMap<>();

    public Map<String, TextBody> getTextForm() {
        return mTextForm;
    }

    public Map<String, BinaryBody> getFileForm() {
        return mFileForm;
    }

    public static class TextBody {
        private final String mValue;

        public TextBody(String value) {
            mValue = value;
        }

        public String value() {
            return mValue;
        }
    }

    /** A file part: sent from the file at filePath, or from bytes when made from bytes. */
    public static class BinaryBody {
        private final String mFileName;
        private final String mMediaType;
        private final String mFilePath;
        private final byte[] mBinary;

        /**
         * Path-based part: the bytes stay null, so isFile() is true whenever the path is non-null.
         */
        public BinaryBody(String fileName, String mediaType, String filePath) {
            mFileName = fileName;
            mMediaType = mediaType;
            mFilePath = filePath;
            mBinary = null;
        }

        /**
         * Byte-based part: the path stays null, so isFile() is false and binary() holds the
         * content.
         */
        public BinaryBody(String fileName, String mediaType, byte[] binary) {
            mFileName = fileName;
            mMediaType = mediaType;
            mFilePath = null;
            mBinary = binary;
        }

        /**
         * Decided by the path alone; a part built with a null path counts as a byte part even if
         * its bytes are null too.
         */
        public boolean isFile() {
            return mFilePath != null;
        }

        public String fileName() {
            return mFileName;
        }

        public String mediaType() {
            return mMediaType;
        }

        public String filePath() {
            return mFilePath;
        }

        public byte[] binary() {
            return mBinary;
        }
    }

    public static class Builder {
        /**
         * build() hands out this same object, so text parts added after build() still land in the
         * form already returned.
         */
        private final MultipartFormData mData = new MultipartFormData();

        public Builder addTextPart(String name, String value) {
            mData.mTextForm.put(name, new TextBody(value));
            return this;
        }

        public MultipartFormData build() {
            return mData;
        }
    }
}
