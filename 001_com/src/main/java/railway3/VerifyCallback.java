package railway3;

import androidx.annotation.Nullable;

/**
 * Result of a 12306 verification-code request: the code data as JSON with the code itself, or the
 * failure code and message.
 */
public interface VerifyCallback {
    void onFailure(@Nullable String errorCode, @Nullable String errorMsg);

    void onSuccess(@Nullable String data, @Nullable String code);
}
