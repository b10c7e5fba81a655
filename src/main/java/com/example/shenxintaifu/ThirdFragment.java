/*
 * Hosts one web page in a WebView, like SecondFragment but without pull-to-refresh. onCreateView
 * resolves the URL through Util, adds a fresh WebView to web_layout, attaches the JavaScript
 * bridges and the clients from the host Main activity, and loads the page. onDestroyView detaches
 * and destroys that WebView, so each view gets its own.
 */
package com.example.shenxintaifu;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

// 新建Fragment的子类,Fragment必须是依附于Activity而存在，因此会有很多onXXX方法看起来和Activity中是一样的
@SuppressLint("ValidFragment")
public class ThirdFragment extends Fragment {
    private Html5WebView mWebView;
    private FrameLayout mLayout;
    Main mainActivity;//所属的Main activity
    View view = null;
	String Nurl;
	String TAG="TAG";
	
	public ThirdFragment() {//默认的界面
		// Only a fallback, because onCreateView passes Nurl to Util.getUrl together with this
		// fragment.
		this.Nurl= Main.web_url_zhuangxiu;
	}
	/**
	 * 网址也存入arguments，系统用无参构造方法重建fragment时仍加载它
	 */
	public ThirdFragment(String url) {//带参数的界面
		this.Nurl= url;
		Util.putUrl(this, url);
	}
	
	//若是在界面上有需要交互的控件，那么只能从该方法返回出来的View中去寻找；
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		//1 . 	//获取activity_main布局
    		view = inflater.inflate(R.layout.activity_main, container, false);
    		
    		//2.	//利用View对象，找到布局中的控件
    		mainActivity = (Main) getActivity();      //获取所属activity引用
    		Nurl = Util.getUrl(this, Nurl);
    		mLayout = view.findViewById(R.id.web_layout);
    		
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
    	    Log.i(TAG, "显示主Fragment");
    		return view;
	}

	@Override
	public void onDestroyView() {//视图销毁时释放WebView
		super.onDestroyView();
		// Detach before destroying so the layout holds no reference to a destroyed WebView.
		mLayout.removeView(mWebView);
		mWebView.destroy();
	}
}
