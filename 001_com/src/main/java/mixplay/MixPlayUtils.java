package mixplay;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGlobalConfig;

/**
 * The mixed play flow: an uploader opened from the mixed flow (source "mix") is a merged-flow
 * uploader while the merged uploader jump is switched on in the config.
 */
public class MixPlayUtils {

    static final String MERGE_SOURCE = "mix";

    public static boolean isMergeUploader(String source) {
        return TextUtils.equals(source, MERGE_SOURCE)
                && ConfigReader.getInt(KxkGlobalConfig.mergeUploaderJumpSwitch, 0) == 1;
    }
}
