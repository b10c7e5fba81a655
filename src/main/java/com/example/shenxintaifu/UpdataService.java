/*
 * Started service with no binding. On its own thread it downloads the file named UPDATE_APKNAME
 * from UPDATE_SERVER into external storage, then opens the package installer on that file and
 * stops itself in both outcomes.
 */
package com.example.shenxintaifu;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载新版本安装包到存储卡，完成后打开安装界面
 */
public class UpdataService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread() {
			@Override
			public void run() {
				// Server and file name are joined with nothing in between, so UPDATE_SERVER must
				// end with a separator.
				File apk = new File(Environment.getExternalStorageDirectory(), shenxintaifu_Config.UPDATE_APKNAME);
				try (InputStream is = new URL(shenxintaifu_Config.UPDATE_SERVER + shenxintaifu_Config.UPDATE_APKNAME).openStream();
						OutputStream os = new FileOutputStream(apk)) {
					byte[] buffer = new byte[8192];
					for (int len; (len = is.read(buffer)) != -1;) {
						os.write(buffer, 0, len);
					}
				} catch (Exception e) {
					// On failure the installer is not started and the service stops.
					Log.e(shenxintaifu_Config.TAG, "下载新版本失败", e);
					stopSelf();
					return;
				}
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				// NEW_TASK is needed because a service has no activity task to start the installer
				// into.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(install);
				stopSelf();
			}
		}.start();
		// NOT_STICKY: if the process is killed, the system does not restart the service, and the
		// download is not retried.
		return START_NOT_STICKY;
	}
}
