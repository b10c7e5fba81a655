/*
 * Shows one web page in a WebView that is built fresh for each view, and adds pull-down-to-refresh
 * on top of it. onCreateView resolves the URL through Util, adds the WebView to web_layout,
 * attaches two JavaScript bridges and the clients supplied by the host Main activity, then loads
 * the page. A touch listener slides the WebView down while the page is scrolled to the top and
 * switches the hint icons and text around a 140 px offset. Releasing past that offset reloads the
 * page. onDestroyView detaches and destroys the WebView made in onCreateView, and the host
 * activity must be a Main.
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
public class SecondFragment extends Fragment {
    private Html5WebView mWebView;
    private FrameLayout mLayout;
    Main mainActivity;//所属的Main activity
    View view = null;
	private LinearLayout loading_list_d;
	private ImageView loaddown;
	private ImageView loadup;
	private TextView loadtitle;
	// getoldy is set on press and getnewy on each move; shuaxin_start is a 0/1 flag that is 1 only
	// while a pull is in progress.
	public float getoldy = 0;
	public float getnewy = 0;
	public float shuaxin_start = 0;
	String Nurl;
	String TAG="TAG";
	// Static, so every instance shares these; pagenum_start is set to 1 on each finger release.
	public static int pagenum = 2;
	public static int pagenum_start = 0;
	
	public SecondFragment() {//默认的界面
		// Only a fallback, because onCreateView passes Nurl to Util.getUrl together with this
		// fragment.
		this.Nurl= Main.web_url_jiaju;
	}
	// 网址也存入arguments，系统用无参构造方法重建fragment时仍加载它
	public SecondFragment(String url) {//带参数的界面
		this.Nurl= url;
		Util.putUrl(this, url);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		//1 . 	//获取activity_main布局
    		view = inflater.inflate(R.layout.activity_main, container, false);
    		
    		//2.	//利用View对象，找到布局中的控件
    		mainActivity = (Main) getActivity();      //获取所属activity引用
    		Nurl = Util.getUrl(this, Nurl);
    		mLayout = view.findViewById(R.id.web_layout);
    		loading_list_d = view.findViewById(R.id.loading_list);
    		loadup = view.findViewById(R.id.loadup_ico);
    		loaddown = view.findViewById(R.id.loaddown_ico);
    		loadtitle = view.findViewById(R.id.load_title);
    		
    		//3,新建一个LayoutParams对象，设置宽高
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(  
    			    LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
    		
    		//4.	//使用当前组件的上下文实例化webView对象
    		mWebView = new Html5WebView(mainActivity.getApplicationContext());
    		mWebView.setLayoutParams(params);  
    		mLayout.addView(mWebView);   
    		
    	    
    	    //5.		//关联内部类JSobject和页面中的JS代码
            mWebView.addJavascriptInterface(mainActivity.new JsObject(),"login_jstojava");
            mWebView.addJavascriptInterface(new MJavascriptInterface(mainActivity), "imagelistener");  
            
    	    //6 . 		设置WebChromeClient类
    	    mWebView.setWebChromeClient(mainActivity.new Html5WebChromeClient());
    	     
    	    //7 . 		设置WebViewClient类
    	    mWebView.setWebViewClient(mainActivity.new Html5WebViewClient());
    	    
    	    //8 . 	调用loadUrl方法加载一个网页  
    	    mWebView.loadUrl(Nurl);
    	    
    	    //判断webview是否到顶，实现下拉刷新
    	    mWebView.setOnTouchListener(pullToRefreshListener);
    	    Log.i(TAG, "显示主Fragment");
    		return view;
	}
	@SuppressLint("NewApi")
	private View.OnTouchListener pullToRefreshListener = new View.OnTouchListener(){
		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		 public boolean onTouch(View v, MotionEvent event) {
		    switch (event.getAction()) {
		      case MotionEvent.ACTION_DOWN:
             	// The 10 px offset means the finger must move more than 10 px down before a pull
             	// starts, so a tap with slight jitter does not shift the view.
             	getoldy = event.getRawY()+10;
		        break;
		      case MotionEvent.ACTION_UP:
		    	  pagenum_start = 1;
		    	  // The offset is a quarter of the drag, so reaching 140 takes (D - 10) * 0.25 >=
		    	  // 140, which is a drag of D >= 570 px from the press point.
		    	  if(shuaxin_start==1&&mWebView.getY()>=140){
		  	    	loading_list_d.setVisibility(View.GONE);	  
		    		// Scroll and translation are reset before the reload so the reloaded page
		    		// appears at the top.
		    		mWebView.setScrollY(0);
		    		shuaxin_start = 0;
		    		mWebView.setY(0);
		    		mWebView.reload();
		    	  }
		    	  else if(shuaxin_start==1&&mWebView.getY()<140){
		    		    loading_list_d.setVisibility(View.GONE);	  
			    		loaddown.setVisibility(View.GONE);
			    		loadup.setVisibility(View.GONE);
			    		loadtitle.setVisibility(View.GONE);
			    		shuaxin_start = 0;
			    		mWebView.setY(0);
		    	  }
		        break;
		      case MotionEvent.ACTION_MOVE:
		    	   getnewy = event.getRawY();
		    	  // While pulling, the scroll is pinned to 0 so the drag moves the view, not the
		    	  // content, and the scrollY check below stays true.
		    	  if(shuaxin_start==1){
		    		  mWebView.setScrollY(0);
		    	  }
		    	   if(mWebView.getScrollY()==0){	 
		             	if(getnewy>getoldy){
		             		shuaxin_start = 1;
				    		// The int cast truncates, for example a 203 px difference gives 50.75,
				    		// which becomes 50. Moving back up (new <= old) leaves the last offset
				    		// in place.
				    		mWebView.setY((int)((getnewy-getoldy)*0.25));
				    		loading_list_d.setVisibility(View.VISIBLE);
				    		loadtitle.setVisibility(View.VISIBLE);
				    }
				    	  // Both checks read the offset just set: at 100 the pull-down hint shows,
				    	  // and at 150 the release hint shows.
				    	  if(shuaxin_start==1&&mWebView.getY()<=140){
				    		  loaddown.setVisibility(View.VISIBLE);
				    		  loadup.setVisibility(View.GONE);
				    		  loadtitle.setText("向下滑动刷新");
				    	  }	
				    	  if(shuaxin_start==1&&mWebView.getY()>140){
				    		  loadup.setVisibility(View.VISIBLE);
				    		  loaddown.setVisibility(View.GONE);
				    		  loadtitle.setText("释放刷新页面");
				    	  }
		    	  }
		        break;
		    }
		    return false;
		  }
		};

	@Override
	public void onDestroyView() {//视图销毁时释放WebView
		super.onDestroyView();
		// Detach the WebView from the layout before destroying it, since a new one is added on the
		// next onCreateView.
		mLayout.removeView(mWebView);
		mWebView.destroy();
	}
}
