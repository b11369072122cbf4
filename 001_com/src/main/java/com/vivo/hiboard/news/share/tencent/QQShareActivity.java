/*
 * Headless activity that takes share content from its launch intent, builds a QQ share bundle from
 * it and hands that to the Tencent SDK, then closes once the SDK reports an outcome. onCreate
 * copies the extras into fields, creates the Tencent instance and calls shareActivityToQQ, which
 * chooses by share type between a plain QQ share and one that opens QZone. The SDK's result comes
 * back through onActivityResult, which forwards it to mIUiListener, and each listener callback
 * finishes the activity. onDestroy releases the SDK instance and drops the listener.
 */
package com.vivo.hiboard.news.share.tencent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ConditionVariable;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class QQShareActivity extends Activity {
    private final String TAG = "QQShareActivity";
    private Tencent mTencent;
    private String mShareUrl;
    private String mPicUrl;
    private String mTitle;
    private String mDesc;
    private int mShareType;
    ConditionVariable mConditionVariable;

    /**
     * All three callbacks end in finish(), so the activity lives only for one share attempt.
     */
    private IUiListener mIUiListener = new IUiListener() {
        @Override
        public void onError(UiError uiError) {
            Logger.d(TAG, "SHARE onError");
            finish();
        }

        @Override
        public void onComplete(Object values) {
            // A ret of 0 is only logged; the finally block finishes the activity whether or not
            // ret could be read.
            JSONObject obj = (JSONObject) values;
            try {
                int ret = obj.getInt("ret");
                if (ret == 0) {
                    Logger.d(TAG, "SHARE SUCCESS");
                }
            } catch (JSONException e) {
            } finally {
                finish();
            }
        }

        @Override
        public void onCancel() {
            Logger.d(TAG, "SHARE onCancel");
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without a launch intent there is nothing to share, so the activity closes at once.
        if (getIntent() == null) {
            finish();
        } else {
            mConditionVariable = new ConditionVariable();
            mShareUrl = intent.getStringExtra(Intent.EXTRA_TEXT);
            mPicUrl = intent.getStringExtra("pic");
            mTitle = intent.getStringExtra("title");
            // A missing shareType reads as 0 and so takes the plain QQ path.
            mShareType = intent.getIntExtra("shareType", 0);
            mDesc = intent.getStringExtra("desc");
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
            shareActivityToQQ();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding the result to the SDK is what makes mIUiListener fire; without it no callback
        // would finish the activity.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
    }

    private void shareActivityToQQ() {
        // share type 4 goes to QZone
        if (4 == mShareType) {
            handleShareQzon();
        } else {
            commonShareToQQTalk();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Finishing here means the activity is never recreated from saved state, so a relaunch
        // cannot replay the share.
        finish();
    }

    private void commonShareToQQTalk() {
        Bundle params = getCommonShareBundle(QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        // mTencent is set to null in onDestroy; this branch creates it again before sharing.
        if (mTencent != null) {
            mTencent.shareToQQ(this, params, mIUiListener);
        } else {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
            mTencent.shareToQQ(this, params, mIUiListener);
        }
    }

    private void handleShareQzon() {
        Bundle params = getCommonShareBundle(QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        // The QZone variant is the default bundle plus the flag that asks QQ to open QZone
        // automatically.
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT,
                QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);

        if (mTencent != null) {
            mTencent.shareToQQ(this, params, mIUiListener);
        } else {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
            mTencent.shareToQQ(this, params, mIUiListener);
        }
    }

    /**
     * Both share paths start from this bundle; every value comes straight from the intent extras
     * and is null when the launcher left that extra out.
     */
    private Bundle getCommonShareBundle(int shareType) {
        Bundle ret = new Bundle();
        ret.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);
        ret.putString(QQShare.SHARE_TO_QQ_TITLE, mTitle);
        ret.putString(QQShare.SHARE_TO_QQ_SUMMARY, mDesc);
        ret.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, mPicUrl);
        ret.putString(QQShare.SHARE_TO_QQ_TARGET_URL, mShareUrl);
        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTencent != null) {
            mTencent.releaseResource();
            mTencent = null;
        }
        mIUiListener = null;
    }
}
