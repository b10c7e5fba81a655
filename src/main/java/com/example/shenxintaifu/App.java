/*
 * Keys Main.activities by class, so a second activity of the same class replaces the first.
 * clearActivity finishes each activity and then empties the map.
 */
package com.example.shenxintaifu;

import android.app.Activity;

/**
 * 记录首个之后打开的页面(Main.activities)，需要时全部关闭
 */
public class App {

	public static void addActivity(Activity activity) {
		Main.activities.put(activity.getClass(), activity);
	}

	public static void clearActivity() {
		for (Activity activity : Main.activities.values()) {
			activity.finish();
		}
		Main.activities.clear();
	}
}
