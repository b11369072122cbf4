package com.vivo.hiboard.ui.headui.quickservices.utils;

import android.content.Context;
import android.content.Intent;

import com.vivo.hiboard.common.log.HiLogger;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.setting.QSSettingActivity;

/**
 * Opens the quick-services setting page from a quick-application push: the page points its bubble
 * at the quick service and records the operation that led there.
 */
public class QuickServiceJumper {
    private static final String TAG = "QuickServiceJumper";

    /**
     * The page reads the service id, the bubble text, the operation id and type; the category and
     * isJumpToQuickList are only logged: the page is the quick-service list either way.
     */
    public static void jump(Context context, long quickServiceId, long operationId, int operationType,
                            int category, String bubbleTips, boolean isJumpToQuickList) {
        HiLogger.debug(TAG, "jump: quickServiceId=" + quickServiceId + ",category=" + category
                + ",isJumpToQuickList=" + isJumpToQuickList);
        Intent intent = new Intent(context, QSSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("bubble_view_id", quickServiceId);
        intent.putExtra("bubble_tips", bubbleTips);
        intent.putExtra("operation_id", String.valueOf(operationId));
        intent.putExtra("operation_type", String.valueOf(operationType));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            HiLogger.error(TAG, "jump fail", e);
        }
    }
}
