/*
 * An input filter that only warns: it adds the source end index to the end of the replaced range
 * in the destination, shows an over-limit toast when that sum passes 100, and returns null so the
 * edit is kept unchanged.
 */
package com.vivo.mirafen.news.follow.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.R;

import app.log.AppLog;

import toast.ToastUtils;

public class WarnInputFilter implements InputFilter {

    private static final int LENGTH = 100;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dStart, int dEnd) {
        int sum = end + dEnd;
        AppLog.debugLegacy("WarnInputFilter"," WarnInputFilter : " + sum);
        if (sum > LENGTH) {
            ToastUtils.showToast(BaseModuleApplication.getApplication(), R.string.news_feeds_follow_square_input_over_limit, Toast.LENGTH_SHORT);
        }
        return null;
    }

}
