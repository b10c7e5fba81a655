/*
 * Holds one popup menu entry. The drawable is loaded from its resource id once, in the
 * constructor, so a bad id fails there.
 */
package com.example.shenxintaifu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 标题弹出菜单的一项：文字和图标
 */
public class ActionItem {
	public Drawable mDrawable;
	public CharSequence mTitle;

	public ActionItem(Context context, String title, int drawableId) {
		this.mTitle = title;
		this.mDrawable = context.getResources().getDrawable(drawableId);
	}
}
