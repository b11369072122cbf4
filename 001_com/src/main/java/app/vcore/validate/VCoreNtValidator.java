/*
 * Checks VCoreNtVTO entities for the fields their action needs, and acts as a Filter that drops
 * anything failing. isValid runs its checks in a fixed order, logs the first failure and returns
 * false there. Action 1 needs only an id and a businessKey. Action 0 also needs priority 1 to 6, a
 * positive timeout and locations, a click response, a content template, and tempType 1 to 3 with
 * that template's text and icon fields. isFiltered inverts the result and filters out any data
 * that is not a VCoreNtVTO.
 */
package app.vcore.validate;

import android.content.Context;
import android.text.TextUtils;

import app.log2.LogUtil2;
import app.vcore.api.Filter;

import com.vivo.assistant.baseapp.entity.BaseDTO;
import com.vivo.assistant.vcorentsdk.entity.VCoreNtVTO;
import com.vivo.assistant.vcorentsdk.template.ContentTemp;
import com.vivo.assistant.vcorentsdk.template.ContentTemp01;
import com.vivo.assistant.vcorentsdk.template.ContentTemp02;
import com.vivo.assistant.vcorentsdk.template.ContentTemp03;

public class VCoreNtValidator implements Filter {

    private static final String TAG = "VCoreNtChecker";

    // 信息合法性过滤
    public static boolean isValid(VCoreNtVTO entity) {

        LogUtil2.debug(TAG, "isVaid entity=" + entity);
        if (entity == null) {
            LogUtil2.debug(TAG, "entity is null.");
            return false;
        }

        int action = entity.getAction();
        // Only actions 0 and 1 are accepted; for example action 2 is rejected here.
        if (action != 0
                && action != 1) {
            LogUtil2.debug(TAG, "entity action error.");
            return false;
        }

        if (TextUtils.isEmpty(entity.getId())) {
            LogUtil2.debug(TAG, "entity id is empty.");
            return false;
        }

        if (TextUtils.isEmpty(entity.getBusinessKey())) {
            LogUtil2.debug(TAG, "entity businessKey is empty.");
            return false;
        }

        // An action-1 entity with an id and a businessKey passes without the remaining checks, so
        // a priority of 0 does not reject it.
        if (action == 1) {
            return true;
        }

        int priority = entity.getPriority();
        // The range is inclusive, so 1 and 6 pass while 0 and 7 fail.
        if (priority < 1 || priority > 6) {
            LogUtil2.debug(TAG, "entity priority error.");
            return false;
        }

        long timeOut = entity.getTimeout();
        // Zero counts as invalid for both timeout and locations, not only negatives.
        if (timeOut <= 0) {
            LogUtil2.debug(TAG, "entity timeout error.");
            return false;
        }

        int locations = entity.getLocations();
        if (locations <= 0) {
            LogUtil2.debug(TAG, "entity locations error.");
            return false;
        }

        if (entity.getClickResp() == null) {
            LogUtil2.debug(TAG, "entity clickResp is null.");
            return false;
        }

        ContentTemp contentTemp = entity.getContentTemp();
        if (contentTemp == null) {
            LogUtil2.debug(TAG, "entity contentTemp is null.");
            return false;
        }

        int tempType = entity.getTempType();
        // Because tempType is limited to 1, 2 or 3 here, the switch below always reaches one of
        // its cases.
        if (tempType != 1
                && tempType != 2
                && tempType != 3) {
            LogUtil2.debug(TAG, "entity tempType error.");
            return false;
        }

        int tempTypeForCheck = entity.getTempType();
        switch (tempTypeForCheck) {
            case 1:
                // Each case checks fields only when the template's class matches tempType. For
                // example, tempType 1 with a ContentTemp02 skips the checks and breaks, so the
                // entity passes.
                if (contentTemp instanceof ContentTemp01) {
                    ContentTemp01 temp = (ContentTemp01) contentTemp;
                    // Type 1 needs text and an action icon, type 2 only text, and type 3 an icon,
                    // text and action text.
                    if (TextUtils.isEmpty(temp.getText())) {
                        LogUtil2.debug(TAG, "temp01 content is empty.");
                        return false;
                    }
                    if (temp.getActionIcon() == null) {
                        LogUtil2.debug(TAG, "temp01 rightIcon is null.");
                        return false;
                    }
                }
                break;
            case 2:
                if (contentTemp instanceof ContentTemp02) {
                    ContentTemp02 temp = (ContentTemp02) contentTemp;
                    if (TextUtils.isEmpty(temp.getText())) {
                        LogUtil2.debug(TAG, "temp02 content is empty.");
                        return false;
                    }
                }
                break;
            case 3:
                if (contentTemp instanceof ContentTemp03) {
                    ContentTemp03 temp = (ContentTemp03) contentTemp;
                    if (temp.getIcon() == null) {
                        LogUtil2.debug(TAG, "temp03 icon is null.");
                        return false;
                    }
                    if (TextUtils.isEmpty(temp.getText())) {
                        LogUtil2.debug(TAG, "temp03 content is empty.");
                        return false;
                    }
                    if (TextUtils.isEmpty(temp.getActionText())) {
                        LogUtil2.debug(TAG, "temp03 rightBottomMsg is empty.");
                        return false;
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public boolean isFiltered(Context context, BaseDTO data) {
        // null also fails instanceof, so null data is filtered out.
        if (!(data instanceof VCoreNtVTO)) {
            LogUtil2.debug(TAG, "data isn't match VCoreNtVTO");
            return true;
        }
        // A true result means the data is dropped, so a valid entity returns false.
        return !isValid((VCoreNtVTO) data);
    }
}
