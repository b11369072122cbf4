/*
 * Asks for the calendar read permission from an invisible, edge-to-edge screen and then closes.
 * onCreate checks the grant through the package manager. If the permission is already held, the
 * activity finishes without posting anything; otherwise the system request starts with code 1.
 * When that request returns, an argument-less PermissionResultEvent is posted to the default
 * EventBus whatever the user chose, and the activity finishes.
 */
package com.vivo.mirafen.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.core.app.ActivityCompat;

import com.vivo.mirafen.util.LogUtils;

import org.greenrobot.eventbus.EventBus;
import event.PermissionResultEvent;

public class TransparentActivity extends BaseActivityForScale {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 内容延伸到状态栏和导航栏下方
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        grantCalendarPermission(this);
        LogUtils.debug("TransparentActivity", "onCreate");
    }

    public void grantCalendarPermission(Activity mActivity) {//授权日历权限
        boolean hasPermission = hasPermission(mActivity, Manifest.permission.READ_CALENDAR);
        if (hasPermission) {
            LogUtils.debug("TransparentActivity", "grantPermission success");
            finish();
            return;
        }
        ActivityCompat.requestPermissions(mActivity,new String[]{Manifest.permission.READ_CALENDAR}, 1);
    }

    public boolean hasPermission(Context context, String permission) {      //判断是否授予该权限
        boolean hasPermission = false;
        // Asks the package manager about this app's own package, which yields a plain granted or
        // not-granted result.
        int result = context.getPackageManager().checkPermission(permission, context.getPackageName());
        hasPermission = result == PackageManager.PERMISSION_GRANTED;

        return hasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode){
            // Only code 1, the code sent by grantCalendarPermission, posts and finishes; results
            // with other codes leave the activity open.
            case 1:
                EventBus.getDefault().post(new PermissionResultEvent());
                finish();
                break;
        }
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim){
        super.overridePendingTransition(enterAnim, 0);
    }
}
