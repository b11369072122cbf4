package imagepicker;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import log.Logger;

/**
 * Opens a picker for at most maxCount pictures, for a result under requestCode. The picker page
 * that uploads the chosen pictures and answers with their upload beans (result 80,
 * "image_upload_bean") is not part of this build: the system picker is asked instead, as for the
 * feedback page (MediaSelectManager), and a page that reads only uploaded beans takes nothing from
 * its answer.
 */
public class ImagePicker {
    private final Context context;

    public ImagePicker(Context context) {
        this.context = context;
    }

    public void pickImages(Fragment fragment, int maxCount, int requestCode) {
        if (fragment == null || maxCount <= 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Logger.e("ImagePicker", "no image picker: " + e.getMessage());
        }
    }
}
