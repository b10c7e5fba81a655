/*
 * Base activity that checks each permission in needPermissions whenever it starts, and sends one
 * request for only those not yet granted. The request result is not read in this class.
 */
package com.example.shenxintaifu;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动时申请应用用到而尚未授予的权限
 */
public class CheckPermissionsActivity extends Activity {
	private static final int PERMISSION_REQUESTCODE = 0;
	/**
	 * Protected so a subclass can replace the list. Each entry is checked on its own, so order
	 * does not matter.
	 */
	protected String[] needPermissions = {
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.CAMERA
	};

	@Override
	protected void onStart() {
		super.onStart();
		List<String> missing = new ArrayList<String>();
		for (String permission : needPermissions) {
			if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		// When every permission is granted, no prompt appears. Because the check runs in onStart,
		// a denied permission is asked for again each time the activity becomes visible.
		if (!missing.isEmpty()) {
			ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), PERMISSION_REQUESTCODE);
		}
	}
}
