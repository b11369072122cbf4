/*
 * Shows a card that, when the card or its grant button is tapped, opens an authorization settings
 * screen and updates a stored card status. It binds no data: init and refreshCard do nothing, and
 * all behaviour lives in the two click listeners set after inflation.
 */
package com.vivo.mirafen.ui.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.R;
import com.vivo.mirafen.model.dynamic.bean.PermissionsCardInfo;
import com.vivo.mirafen.ui.card.dynamic.BaseRecommandCard;
import com.vivo.mirafen.util.CommonUtils;

import effect.ViewEffectUtils;

public class PermissionsCard extends BaseRecommandCard<PermissionsCardInfo> {
    private static final String TAG = "PermissionsCard";

    private VButton grantPermissionsBtn;
    private TextView mGuideTv;

    public PermissionsCard(Context context) {
        this(context, null);
    }

    public PermissionsCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PermissionsCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PermissionsCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(PermissionsCardInfo data) {
    }

    @Override
    public void refreshCard(PermissionsCardInfo data) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The whole card and the button share one handler, so either tap takes the same path.
        this.setOnClickListener(v -> {
            getStarted();
        });
        ViewEffectUtils.setFontWeight((TextView) findViewById(R.id.guide_permission_text), 400);
        grantPermissionsBtn = findViewById(R.id.grant_permissions);
        grantPermissionsBtn.setOnClickListener(v -> {
            getStarted();
        });
    }

    private void getStarted() {
        Intent intent = new Intent();
        // The settings screen is addressed by explicit package and class name and receives
        // mFromType as the firstFrom extra.
        intent.putExtra("firstFrom", mFromType);
        intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.ui.setting.AuthorizationSettingActivity");
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // CLEAR_TASK also clears any existing task the screen would join.
        if (!(mContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        mContext.startActivity(intent);
        // Runs after the screen is started; only the stored values 100 and -1 are changed to 0,
        // and any other value is kept.
        int status = CommonUtils.getIntSetting(MiraFenApplication.getAppContext(), "permission_card_status");
        if (status == 100 || status == -1) {
            CommonUtils.putIntSetting(MiraFenApplication.getAppContext(), "permission_card_status", 0);
        }
    }
}
