/*
 * Offers two buttons that each start an activity for result: one picks an image from the gallery,
 * the other takes a camera photo. A successful result passes the image URI string to
 * Main.Zhaopian_url and closes the screen. photoFile is set only by the camera button and is read
 * back when the TAKE_PHOTO result arrives.
 */
package com.example.shenxintaifu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * 网页上传图片：拍照或从相册选一张，把图片地址交给网页(Main.Zhaopian_url)后关闭
 */
public class Photograph extends Activity {
	private static final int PICK_PHOTO = 1;
	private static final int TAKE_PHOTO = 2;
	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_huoqu);
		findViewById(R.id.huoqu_pic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
			}
		});
		findViewById(R.id.baocun_pic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current time in milliseconds makes each photo a new file on external
				// storage. The camera writes into that file through EXTRA_OUTPUT, so the camera
				// result needs no data intent.
				photoFile = new File(Environment.getExternalStorageDirectory(), "photo_" + System.currentTimeMillis() + ".jpg");
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				startActivityForResult(intent, TAKE_PHOTO);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture keeps the screen open, so the user can try again.
		if (resultCode != RESULT_OK) {
			return;
		}
		Uri uri = requestCode == TAKE_PHOTO ? Uri.fromFile(photoFile) : data.getData();
		Main.Zhaopian_url(uri.toString());
		finish();
	}
}
