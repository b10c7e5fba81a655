/*
 * Shows one image at a time from the URL list passed in the intent. It starts at the tapped image,
 * found by file name, and shows its place as n/N. Horizontal swipes on the image view move one
 * step either way. Each image loads on its own thread. curPosition is shared by the touch
 * listener, showImage and the loader callback, and the callback drops any bitmap whose position is
 * no longer current.
 */
package com.example.shenxintaifu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * 网页图片大图浏览：显示点击的图片和"n/N"，左右滑动看下一张、上一张
 */
public class PhotoBrowserActivity extends Activity {
	private String[] imageUrls;
	private int curPosition;
	private ImageView pager;
	private TextView photoOrderTv;
	private ProgressBar pb_load;
	private float downX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_browser);
		pager = findViewById(R.id.pager);
		photoOrderTv = findViewById(R.id.photoOrderTv);
		pb_load = findViewById(R.id.pb_load);

		String curImageUrl = getIntent().getStringExtra("curImageUrl");
		imageUrls = getIntent().getStringArrayExtra("imageUrls");
		// Without a list, only the tapped image is shown and the count reads 1/1.
		if (imageUrls == null) {
			imageUrls = new String[] { curImageUrl };
		}
		// 列表中的地址已换成大图目录，按文件名找到点击的图片
		String name = curImageUrl.substring(curImageUrl.lastIndexOf('/') + 1);
		// Example: curImageUrl .../midupload/2.png matches a list entry .../upload/2.png through
		// "/2.png". When nothing matches, curPosition stays 0 and the first image shows.
		for (int i = 0; i < imageUrls.length; i++) {
			if (imageUrls[i].endsWith("/" + name)) {
				curPosition = i;
				break;
			}
		}

		pager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downX = event.getRawX();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					float moved = event.getRawX() - downX;
					// The sign of the move picks the direction. For example, DOWN at 600 and UP at
					// 100 gives -500, which means the next image; a move of more than 100 the
					// other way means the previous one. A move of 100 or less changes nothing.
					if (moved < -100) {
						showImage(curPosition + 1);
					} else if (moved > 100) {
						showImage(curPosition - 1);
					}
				}
				// Returns true for every event, DOWN included, so the view goes on to receive the
				// matching UP.
				return true;
			}
		});
		showImage(curPosition);
	}

	private void showImage(final int position) {
		// The check comes before curPosition changes, so a swipe past either end leaves the image
		// and the n/N text as they were.
		if (position < 0 || position >= imageUrls.length) {
			return;
		}
		curPosition = position;
		photoOrderTv.setText((position + 1) + "/" + imageUrls.length);
		pb_load.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try (InputStream is = new URL(imageUrls[position]).openStream()) {
					bitmap = BitmapFactory.decodeStream(is);
				} catch (Exception e) {
				}
				// A failed download leaves the bitmap null, and setting null clears the view. The
				// progress bar stays visible until the load for the current position returns.
				final Bitmap loaded = bitmap;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A slower load for an image the user has already swiped away is discarded
						// here, so it cannot overwrite the newer image.
						if (position == curPosition) {
							pager.setImageBitmap(loaded);
							pb_load.setVisibility(View.GONE);
						}
					}
				});
			}
		}.start();
	}
}
