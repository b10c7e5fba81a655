/*
 * Reads screen width and height in pixels from the context's display metrics. Also stores a page
 * URL in a fragment's arguments under the key "url" and reads it back.
 */
package com.example.shenxintaifu;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

public class Util {

	/**
	 * 屏幕宽度(像素)
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕高度(像素)
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 网址存入fragment的arguments，系统用无参构造方法重建fragment时仍能取回
	 */
	public static void putUrl(Fragment fragment, String url) {
		Bundle arguments = new Bundle();
		arguments.putString("url", url);
		fragment.setArguments(arguments);
	}

	/**
	 * fragment的arguments中的网址；无参构造、没有arguments时为给定的网址
	 */
	public static String getUrl(Fragment fragment, String url) {
		// When arguments exist, their value wins, even if it is null. The passed url is used only
		// when the fragment has no arguments at all.
		return fragment.getArguments() != null ? fragment.getArguments().getString("url") : url;
	}
}
