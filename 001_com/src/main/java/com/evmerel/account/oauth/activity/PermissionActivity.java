/*
 * A screen with no layout that asks for GET_ACCOUNTS, plus READ_CONTACTS on API 26 and above, as
 * soon as it is created, logs each grant result and finishes once the answer arrives, whatever was
 * granted.
 */
package com.evmerel.account.oauth.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.vivo.utils.VALog;

public class PermissionActivity extends Activity{
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps a touch outside a dialog-styled window from closing the screen while the
		// permission prompt is pending.
		this.setFinishOnTouchOutside(false);
			if (Build.VERSION.SDK_INT >= 26) {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS}, 1);
				} else {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, 1);
				}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		// Both requests in onCreate use code 1; any other code is passed on to the superclass.
		switch (requestCode) {
				case 1:
					if (grantResults != null && grantResults.length > 0) {
						for (int i = 0; i < grantResults.length; i++) {
							VALog.e("PermissionActivity","i: "+i+grantResults[i]);
						}
					}
					finish();
				break;
				default:
					super.onRequestPermissionsResult(requestCode,permissions,grantResults);
				break;
			}
	}

}
