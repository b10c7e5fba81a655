package com.example.shenxintaifu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class AMapUtil {

	/**
	 * 根据应用的数据目录(/data/data/包名)判断是否安装了该应用
	 */
	public static boolean isInstallByRead(String packageName) {
		return new File(Environment.getDataDirectory(), "data/" + packageName).exists();
	}

	/**
	 * 打开高德地图导航到指定坐标
	 */
	public static void goToNaviActivity(Context context, String sourceApplication, String poiname,
			String lat, String lon, String dev, String style) {
		StringBuilder uri = new StringBuilder("androidamap://navi?sourceApplication=").append(sourceApplication);
		// A null poiname leaves out the whole pair. StringBuilder writes every other null argument
		// as the text "null".
		if (poiname != null) {
			uri.append("&poiname=").append(poiname);
		}
		uri.append("&lat=").append(lat).append("&lon=").append(lon)
				.append("&dev=").append(dev).append("&style=").append(style);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setPackage("com.autonavi.minimap");
		context.startActivity(intent);
	}
}
