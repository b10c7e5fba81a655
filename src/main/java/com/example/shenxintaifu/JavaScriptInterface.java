/*
 * An activity whose callOnJs2 logs a marker and starts Main, ignoring its mode argument.
 */
package com.example.shenxintaifu;

import android.app.Activity;
import android.content.Intent;

public class JavaScriptInterface extends Activity {
	public void callOnJs2(String mode) {
		System.out.println("paizhao_jstojava");
		Intent intent = new Intent();
		intent.setClass(this, Main.class);
		startActivity(intent);
	}
}
