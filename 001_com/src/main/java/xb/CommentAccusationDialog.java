/*
 * Shows the comment's report reasons, taken from the params' title list, as a list dialog. The
 * picked title is matched against the localized "others" text. That choice opens
 * CommonEditActivity, carrying the same params. Any other title is submitted straight away through
 * AccusationUtil with an empty description.
 */
package xb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadedor.vv.comment.accusation.AccusationCommentParams;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.AccusationUtil;
import com.quadedor.vv.online.ui.CommonEditActivity;

import java.util.List;

import utils.ResourceUtils;

/**
 * The report reasons of a comment. A reason sends the report at once; "others" opens the edit page,
 * where the user describes the problem before it is sent.
 */
public class CommentAccusationDialog {
    private final Context context;
    private final AccusationCommentParams params;

    public CommentAccusationDialog(Context context, AccusationCommentParams params) {
        this.context = context;
        this.params = params;
    }

    public void show() {
        List<String> titles = params.rawTitleList;
        // With no titles there is nothing to pick, so no dialog is shown at all.
        if (titles == null || titles.isEmpty()) {
            return;
        }
        // The click lambda captures this array, so the index it receives maps back to the exact
        // title that was shown.
        final String[] items = titles.toArray(new String[0]);
        new AlertDialog.Builder(context)
                .setTitle(R.string.kxk_sdk_accusation_tip)
                .setItems(items, (dialog, which) -> onReason(items[which]))
                .show();
    }

    private void onReason(String title) {
        // Titles are compared by text against the resource string, so any list title equal to the
        // localized "others" text takes the edit-page path.
        if (TextUtils.equals(title, ResourceUtils.getString(R.string.kxk_sdk_accusation_others_ugc))) {
            Intent intent = new Intent(context, CommonEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_feedback", false);
            bundle.putBoolean("from_video", false);
            // The params go as a Serializable extra beside these flags and type, so the edit page
            // receives the same report params.
            bundle.putInt("accusation_type", 2);
            bundle.putSerializable("accusation_comment_params", params);
            intent.putExtras(bundle);
            context.startActivity(intent);
            return;
        }
        // The empty third argument sends the report with no written description.
        AccusationUtil.submitCommentAccusation(params, title, "");
    }
}
