/*
 * Hosts a full-size Html5WebView inside a FrameLayout, loads the fragment's URL into it, wires up
 * the hosting Main activity's chrome client, view client and two JavaScript bridges, and adds a
 * pull-to-refresh gesture on top. The touch listener drags the web view down by a quarter of the
 * finger's travel while the page is scrolled to its top. It swaps the arrow icons and hint text
 * around a 140-pixel threshold, and on release it either reloads the page or snaps the view back.
 * The gesture state lives in the getoldy, getnewy and shuaxin_start fields, which every touch
 * event shares.
 */
package com.example.shenxintaifu;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressLint({ "NewApi", "ValidFragment", "InlinedApi", "JavascriptInterface", "SetJavaScriptEnabled" })
public class mainFragment extends Fragment {
	String TAG = "TAG";
	View view = null;
	public FrameLayout mLayout;
	// Static, so each onCreateView call replaces the single shared reference with the newest
	// fragment's web view.
	public static Html5WebView mWebView;

	private ImageView loaddown;
	private ImageView loadup;
	private TextView loadtitle;
	private LinearLayout loading_list_d;

	public float getoldy = 0;
	public float getnewy = 0;

	Main mainActivity;
	public static int pagenum = 2;
	public static int pagenum_start = 0;

	public static String Shuaxin_page = null;
	// Pull flag: 1 while a downward drag from the top of the page is in progress, 0 otherwise.
	public float shuaxin_start = 0;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_main, container, false);
		// The cast requires the hosting activity to be Main, because its inner client and bridge
		// classes are created against it below.
		mainActivity = (Main) getActivity();
		// Nurl is resolved through Util.getUrl before it is loaded; this pairs with the
		// Util.putUrl call in the URL constructor.
		Nurl = Util.getUrl(this, Nurl);

		mLayout = view.findViewById(R.id.web_layout);

		loading_list_d = view.findViewById(R.id.loading_list);

		loadup = view.findViewById(R.id.loadup_ico);
		loaddown = view.findViewById(R.id.loaddown_ico);
		loadtitle = view.findViewById(R.id.load_title);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mWebView = new Html5WebView(mainActivity.getApplicationContext());
		mWebView.setLayoutParams(params);

		mLayout.addView(mWebView);
		mWebView.loadUrl(Nurl);
		mWebView.setWebChromeClient(mainActivity.new Html5WebChromeClient());
		mWebView.setWebViewClient(mainActivity.new Html5WebViewClient());
		mWebView.addJavascriptInterface(mainActivity.new JsObject(), "login_jstojava");
		mWebView.addJavascriptInterface(
				new MJavascriptInterface(mainActivity),
				"imagelistener");

		mWebView.setOnTouchListener(pullToRefreshListener);
		Log.i(TAG, "显示主mainFragment--------" + Nurl);
		return view;
	}

	String Nurl;

	public mainFragment() {

	}

	// 带参数传递网址的初始化方法
	public mainFragment(String url) {
		super();
		Nurl = url;
		Util.putUrl(this, url);
	}

	/**
	 * mWebView事件监听
	 */
	@SuppressLint("NewApi")
	private View.OnTouchListener pullToRefreshListener = new View.OnTouchListener() {
		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// 手指压下屏幕
			case MotionEvent.ACTION_DOWN:
				// The 10-pixel offset means the finger must travel more than 10 pixels down before
				// a move counts as a pull.
				getoldy = event.getRawY() + 10;
				break;
			// 手指抬起
			case MotionEvent.ACTION_UP:
				pagenum_start = 1;
				// A release at or past 140 pixels reloads the page. A shorter pull only hides the
				// indicators and returns the view to Y = 0.
				if (shuaxin_start == 1
						&& mWebView.getY() >= 140) {
					loading_list_d.setVisibility(View.GONE);
					mWebView.setScrollY(0);
					shuaxin_start = 0;
					mWebView.setY(0);
					mWebView.reload();
				} else if (shuaxin_start == 1
						&& mWebView.getY() < 140) {
					loading_list_d.setVisibility(View.GONE);
					loaddown.setVisibility(View.GONE);
					loadup.setVisibility(View.GONE);
					loadtitle.setVisibility(View.GONE);

					shuaxin_start = 0;
					mWebView.setY(0);
				}
				break;

			// 手指在屏幕移动
			case MotionEvent.ACTION_MOVE:
				getnewy = event.getRawY();
				if (shuaxin_start == 1) {
					// While pulling, the content stays pinned to its top so the drag moves the
					// view instead of scrolling the page.
					mWebView.setScrollY(0);
				}
				if (mWebView.getScrollY() == 0) {
					if (getnewy > getoldy) {
						shuaxin_start = 1;

						// The view moves at a quarter of the finger's speed. A finger 600 pixels
						// past getoldy gives Y = 150, which is beyond 140, so the release hint is
						// shown.
						mWebView.setY(
								(int) ((getnewy - getoldy) * 0.25f));

						loading_list_d.setVisibility(View.VISIBLE);
						loadtitle.setVisibility(View.VISIBLE);

					}
					if (shuaxin_start == 1
							&& mWebView.getY() <= 140) {
						loaddown.setVisibility(View.VISIBLE);
						loadup.setVisibility(View.GONE);
						loadtitle.setText("向下滑动刷新");
					}
					if (shuaxin_start == 1
							&& mWebView.getY() > 140) {
						loadup.setVisibility(View.VISIBLE);
						loaddown.setVisibility(View.GONE);
						loadtitle.setText("释放刷新页面");
					}
				}
				break;

			default:
				break;
			}
			// Returning false leaves the event to the WebView's own handling, so normal scrolling
			// and taps still work.
			return false;
		}
	};
}
