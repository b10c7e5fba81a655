/*
 * Behaves as Main, except that the back key finishes this activity; other keys go to Main.
 */
package com.example.shenxintaifu;

import android.view.KeyEvent;

public class Webshow extends Main {
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
