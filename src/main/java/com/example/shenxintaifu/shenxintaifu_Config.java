/*
 * Holds app-wide constants, such as the update server paths and a user-id endpoint. Its mutable
 * static fields are global state that other classes read and write, and two helpers read this
 * app's version from the PackageManager.
 */
package com.example.shenxintaifu;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 全局参数
 * 
 */
public class shenxintaifu_Config {
	public final static String TAG = "Config";
	public final static String UPDATE_SERVER = "http://m.appshop.example/app/";
	public final static String UPDATE_APKNAME = "appshop.apk";
	public final static String UPDATE_VERJSON = "ver.json";
	public final static String Userid = "http://m.member.example/userid.asp";
	public static String WebUrl = null;
	public static int openactivity = 0;
	public static int shujuku = 0;
	public static String web_url_center = null;
	public static int cookies_zhuangtai = 0;
	public static int login_zhuangtai = 0;
	public static int Exit_zhuangtai = 0;
	public static String cookie_name = null;
	public static String cookie_pass = null;
	public static String cookie_id = null;
	public static String User_id = null;
	public static String install_userid = null;
	public static String shangchuan_zt = "0";
	public static int wangluo_zt = 0;
	public static String htmlcode = null;
	public static String MacAddress;
	public static boolean loginzt = false;
	public static String users_tel;
	public static int Main_show_btn = 1;
	public static int cengci = 0;

	public static int cengci_num = 1;
	public static int cengci_numit = 0;

	public static String web_url_gouwuche;

	/**
	 * 获取程序的版本号
	 */
	public static int getVerCode(Context context) {
		// -1 is returned if the package lookup throws NameNotFoundException.
		int verCode = -1;
		try {
			// Looks up the fixed package name rather than context.getPackageName(), so the result
			// describes that package whichever context is passed in.
			verCode = context.getPackageManager().getPackageInfo(
					"com.example.shenxintaifu", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verCode;
	}

	/**
	 * 获取程序的版本名
	 */
	public static String getVerhao(Context context) {
		// "1.0.0" is returned unchanged if the lookup fails.
		String verHao = "1.0.0";
		try {
			verHao = context.getPackageManager().getPackageInfo(
					"com.example.shenxintaifu", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verHao;
	}

}
