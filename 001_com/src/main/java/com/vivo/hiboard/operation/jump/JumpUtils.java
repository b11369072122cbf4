package com.vivo.hiboard.operation.jump;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.hiboard.operation.opype.selecttopic.model.bean.optemplate.newstemplate3.JumpUrlBean;
import com.vivo.mirafen.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens the first link of an operation item that an activity can handle: the jump list in its
 * order, then the standby quick-app link (in the standby package when one is given), then the
 * standby H5 page. The result holds one entry, jump type to the url opened.
 */
public class JumpUtils {
    private static final String TAG = "JumpUtils";
    /** Key of the standby quick-app link in the result. */
    public static final int JUMP_TYPE_STANDBY_RPK = 2;
    /** Key of the standby H5 page in the result. */
    public static final int JUMP_TYPE_STANDBY_H5 = 3;
    /** Key when nothing could be opened; its url is empty. */
    public static final int JUMP_TYPE_NONE = -1;

    public static Map<Integer, String> jump(List<JumpUrlBean> jumpUrlList, String standbyRpkLink,
                                            String standbyRpkPackage, String standbyH5, Context context) {
        Map<Integer, String> result = new HashMap<>();
        if (jumpUrlList != null) {
            for (JumpUrlBean bean : jumpUrlList) {
                if (bean != null && open(context, bean.getUrl(), null)) {
                    result.put(bean.getJumpType(), bean.getUrl());
                    return result;
                }
            }
        }
        if (open(context, standbyRpkLink, standbyRpkPackage)) {
            result.put(JUMP_TYPE_STANDBY_RPK, standbyRpkLink);
        } else if (open(context, standbyH5, null)) {
            result.put(JUMP_TYPE_STANDBY_H5, standbyH5);
        } else {
            result.put(JUMP_TYPE_NONE, "");
        }
        return result;
    }

    private static boolean open(Context context, String url, String packageName) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtils.d(TAG, "no activity for " + url);
            return false;
        }
    }
}
