/*
 * Dialog with the caller's theme and the loading layout. A tap outside it does not dismiss it.
 */
package com.example.shenxintaifu;

import android.app.Dialog;
import android.content.Context;

/**
 * 页面加载中的提示框
 */
public class Loading_view extends Dialog {

	public Loading_view(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.loading);
		setCanceledOnTouchOutside(false);
	}
}
