/*
 * Builds a shopping-app screen around a WebView and up to five web fragments that the bottom bar
 * switches between. The start URL comes from the "bundle" extra, and its target_id query value
 * decides the header icons, the menu button's action and whether Back closes only this screen or
 * asks to quit the app. Link clicks go through Html5WebViewClient.shouldOverrideUrlLoading, which
 * opens external intents, starts new Main or MainTemp screens, swaps fragments or loads the page
 * inline. The WebView, the fragment slots and several URLs are static, so every Main instance and
 * other classes share them; onPause saves this instance's fragments into tabs and onRestart puts
 * them back. A background version check, continuous AMap location updates into jingdu/weidu, and a
 * JavaScript bridge that stores login data complete the screen.
 */
package com.example.shenxintaifu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.AMapLocationQualityReport;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity for one web page screen; each blank-type link opens another Main instance, and all
 * instances share the static fields declared below.
 */
@SuppressLint({"NewApi", "InlinedApi", "JavascriptInterface", "SetJavaScriptEnabled"})
public class Main extends Activity{
	public int webpage;
	// Set back to 2 each time a pull-to-refresh reloads the page; being static, one value is
	// shared by all Main instances.
	public static int pagenum = 2;  //定义全局变量,网页点击返回键加载页面用
	// Set to 1 on every finger release over the WebView, in pullToRefreshListener.
	public static int pagenum_start = 0;  //定义网页点击返回键加载页面用的开始方案
	public static int webpage_stop = 1;  //是否下拉刷新锁定
	
	public String user_name;
	public String user_pass;
    // Each onCreate overwrites this with its own WebView, so static callers such as Zhaopian_url
    // and the JS bridge reach the most recently created screen's WebView.
    public static Html5WebView mWebView; 
    private FrameLayout mLayout;
    public int new_Progress;  //网页加载进度
    public String webURL;  
    private String url;
    public ResolveInfo homeInfo;
    public static String web_url_home;
    public static String web_url_jiaju;
    public static String web_url_jiaofei;
    public static String web_url_zhuangxiu;
    public static String web_url;
    public static String web_name;
    public static String yd_url;
    public  static String xiaoxi_url;
    // When non-null, a pull-to-refresh passes this value to the page's ShowPage function instead
    // of reloading the whole page.
    public static String Shuaxin_page = null;  //页面刷新
	// Raw Y of the press plus 10 px, recorded on ACTION_DOWN; drags must pass this point before
	// the pull begins.
	public float getoldy =0;
	public float getnewy =0;
	// 1 while a downward pull from the top of the page is in progress, 0 otherwise; cleared on
	// release.
	public float shuaxin_start = 0;
	public int fenpage = 1;
	private UpdateManager mUpdateManager;
	protected Context tscontext;
	private ImageView logo_top;
	
	private int alert_zt = 0;
	private int fanhui_zt = 0;
	// Selects what the header menu icon does: 1 shows the popup, 2 and 3 do nothing, 4 runs a
	// search and 5 opens the address page; onCreate sets it from target_type.
	private int Main_show_btn = 1;
	public static int ccnum=1;
	//私有变量
	private String mUrl;
	// Holds the launching intent during onCreate, and is then reused for the intents that start
	// new screens.
	private Intent intent;
	// Written on the versionCheck worker thread; it holds the local version code reported by
	// shenxintaifu_Config.
	private int vercode;
	private int newVerCode = 0;
	// 1 makes Back show the quit dialog, 0 makes Back just finish this screen; blank-type pages
	// set 0 and bottom-bar taps set it back to 1.
	private int root_id = 1;
	// Launch time in milliseconds, appended as the md parameter so that URLs built here differ on
	// each launch.
	private Long xttime;  //每次进入时间
	public static EditText title_edit;
	
	//fragment定义
	public static mainFragment fm_main =null;
	public static FirstFragment fm_first =null;
	public static SecondFragment fm_second =null;
	public static ThirdFragment fm_third =null;
	public static FourthFragment fm_fourth =null;
	public static FragmentManager fm = null;
	public static FragmentTransaction transaction = null;
	//本页面自己的fragment：暂停时保存，回到本页面时换回，新页面从空开始
	private Fragment[] tabs = new Fragment[5];

	// Non-null only while the loading dialog is up; onPageStarted creates it only when null, and
	// onPageFinished dismisses it and sets it back to null.
	public Loading_view loading;
	
	//动态权限
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	// Requested together; onRequestPermissionsResult checks only index 0 of the result, which is
	// the read permission.
	private static String[] PERMISSIONS_STORAGE = {
	    Manifest.permission.READ_EXTERNAL_STORAGE,
	    Manifest.permission.WRITE_EXTERNAL_STORAGE 
	};
	//标题定义
	private ImageView fanhui_but;
	public ImageView home_but;
    private ImageView meau_ico;
    public ImageView go_center_ico,go_jiaju_ico,go_zhuangxiu_ico,go_gouwuche_ico;
    private ProgressBar progressBar;
    private RelativeLayout topbarBase;
    private RelativeLayout RelrlStatus;
    public static TextView title_n;
    private TitlePopup titlePopup;
    public static TextView loadtitle;
    private String[] imageUrls;
    public ProgressDialog progressDialog;
    public static DataBaseOpenHelper dbHelper; //数据库定义
    public AlertDialog zjbuilder = null; //信息提示框
    public Timer timer =null;
    /**
     * 定义下拉刷新空间
     */
    public static ImageView loaddown;
    public static LinearLayout loading_list_d;
    public static ImageView loadup;
    public int pagejiazai = 0;
    public static HashMap<Class<?>, Activity> activities = new LinkedHashMap<>();
    // Longitude and latitude of the last successful fix (jingdu takes getLongitude); they stay 0.0
    // until the first successful callback.
    public static double jingdu;
    public static double weidu;
    // Created in onCreate and released in onDestroy; the listener keeps firing as long as it
    // exists.
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    // Value of target_id in mUrl, or the empty string when there is none; an empty value leaves
    // the default header and root_id 1.
    public String target_type;

    /**
     * 有新版本时启动更新服务
     */
    Handler handler = new Handler(new Handler.Callback() {
    	// The Handler binds to the looper of the thread that constructs Main, so the message sent
    	// by versionCheck's worker thread is handled there.
    	@Override
    	public boolean handleMessage(Message msg) {
    		// arg1 is the server version and arg2 the local one; both stay 0 when the check
    		// failed, and 0 > 0 starts nothing. Example: server 5 and local 4 starts
    		// UpdataService, while 4 and 4 does not.
    		if(msg.arg1 > msg.arg2){
    			Intent startService = new Intent(Main.this, UpdataService.class);
    			Main.this.startService(startService);
    		}
    		return false;
    	}
    });

    /**
     * 检查服务器上的版本号
     */
    Runnable versionCheck = new Runnable() {
    	@Override
    	public void run() {
    		try {
    			// Waits three seconds before the request so the check does not compete with the
    			// first page load.
    			Thread.sleep(3000);
    			Message message = handler.obtainMessage();
    			try {
    				// Expects a JSON array whose first object carries verCode as a string. A
    				// network, parse or missing-key failure falls into the inner catch and leaves
    				// the message arguments at 0.
    				String verjson = NetworkTool.getContent("http://m.shop.example/app/ver.json");
    				JSONArray array = new JSONArray(verjson);
    				if(array.length() > 0){
    					JSONObject obj = array.getJSONObject(0);
    					newVerCode = Integer.parseInt(obj.getString("verCode"));
    					// A server code of 0 leaves both arguments unset, so the handler sees 0 >
    					// 0 and does nothing.
    					if(newVerCode != 0){
    						vercode = shenxintaifu_Config.getVerCode(Main.this);
    						message.arg1 = newVerCode;
    						message.arg2 = vercode;
    					}
    				}
    			} catch (Exception e) {
    				//版本检查失败时不提示升级
    			}
    			// Sent even after a failed check, so the handler always runs once per check.
    			handler.sendMessage(message);
    		} catch (InterruptedException e) {
    			e.printStackTrace();
    		}
    	}
    };
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {	
        super.onCreate(savedInstanceState);
        // Counts Main creations across the process; only the second and later instances are passed
        // to App.addActivity, so App.clearActivity in the close_main branch never includes the
        // first screen.
        shenxintaifu_Config.openactivity = shenxintaifu_Config.openactivity+1;
        if(shenxintaifu_Config.openactivity>1){
        	App.addActivity(this);
        }
        
        // On Android 7.0 and later this installs an empty VM policy, so no StrictMode VM checks
        // run, including the file URI exposure check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//版本7.0以上
		    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		    StrictMode.setVmPolicy(builder.build());
		} 
		
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		dbHelper = new DataBaseOpenHelper(this, "shenxintaifu", 2); //数据库实例化
        // Fills mUrl from the intent; weblink and the target_type lookup below both need it.
        getParameter();
        setContentView(R.layout.activity_web);
        
        mLayout = findViewById(R.id.web_layout);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
		// The WebView is made in code and added to web_layout, the same container the fragments
		// are added to.
		mWebView = new Html5WebView(this);
		mWebView.setLayoutParams(params);
        mLayout.addView(mWebView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// The page calls JsObject through the name login_jstojava; the script injected by
		// addImageClickListener calls the image handler through imagelistener.
		mWebView.addJavascriptInterface(
                new JsObject(), "login_jstojava");
        mWebView.addJavascriptInterface(
                new MJavascriptInterface(this), "imagelistener");
 		mWebView.setWebChromeClient(new Html5WebChromeClient());
        mWebView.setWebViewClient(new Html5WebViewClient());       


        //顶部菜单定义        
        fanhui_but = this.findViewById(R.id.fanhui);
		title_n = this.findViewById(R.id.title);
		logo_top = this.findViewById(R.id.logo_top);
        meau_ico = this.findViewById(R.id.meau);
        title_edit = this.findViewById(R.id.edit_text);
        loading_list_d = this.findViewById(R.id.loading_list);
        loadup = this.findViewById(R.id.loadup_ico);
        loaddown = this.findViewById(R.id.loaddown_ico);
        loadtitle = this.findViewById(R.id.load_title);

		//底部菜单栏目定义
        go_center_ico = this.findViewById(R.id.go_center);
        go_jiaju_ico = this.findViewById(R.id.go_jiaju);
        go_zhuangxiu_ico = this.findViewById(R.id.go_zhuangxiu);
        go_gouwuche_ico = this.findViewById(R.id.go_gouwuche);
        home_but = this.findViewById(R.id.ic_home);

        topbarBase = this.findViewById(R.id.topbarBase);
        RelativeLayout layout = findViewById(R.id.rlStatus);

        /**
         * 打开主页面地址定义
         */
        useTabs();
        // Must run after the view lookups above because weblink changes home_but's icon. index.asp
        // URLs go to the home fragment; anything else loads into this screen's WebView.
        weblink(mUrl);
        xttime = System.currentTimeMillis();
        
        //标题定义判断
        intent = getIntent();
		url = intent.getStringExtra("url");
		web_url_home = "http://app.shop.example/index.asp?md="+xttime;
		web_url_jiaju = "http://app.shop.example/speed.asp?md="+xttime;
		web_url_zhuangxiu = "http://app.shop.example/zhuangxiu/Designpic_list.asp?md="+xttime;
        web_name = "示例商城";
		// Example: mUrl "list.asp?target_id=blank_show" gives "blank_show", which takes the
		// blank_show branch below. Exact matches are used for blank_jia, blank_wu, blank_souso and
		// blank_fenxiang; substring matches for blank_list and blank_show.
		target_type = getValueByName(mUrl,"target_id");//页面打开方式
		
		// Every branch hides the logo, shows the back arrow and sets root_id 0 so Back closes just
		// this screen. blank_jia and blank_fenxiang keep the rlStatus bar visible; the others hide
		// it.
		if(target_type.equals("blank_jia")){
			logo_top.setVisibility(View.GONE);
			fanhui_but.setVisibility(View.VISIBLE);
			title_n.setVisibility(View.VISIBLE);
			meau_ico.setImageDrawable(getResources().getDrawable(R.drawable.jiahao));
			Main_show_btn = 5;
			root_id = 0;
		}else if(target_type.contains("blank_list")){
			logo_top.setVisibility(View.GONE);
			fanhui_but.setVisibility(View.VISIBLE);
			title_n.setVisibility(View.VISIBLE);
			layout.setVisibility(View.GONE);
			meau_ico.setImageDrawable(getResources().getDrawable(R.drawable.meau));
			root_id = 0;
			Main_show_btn = 1;
		}else if(target_type.contains("blank_show")){
			logo_top.setVisibility(View.GONE);
			fanhui_but.setVisibility(View.VISIBLE);
			title_n.setVisibility(View.VISIBLE);
			layout.setVisibility(View.GONE);
			meau_ico.setImageDrawable(getResources().getDrawable(R.drawable.fenxiang));
			root_id = 0;
			Main_show_btn = 2;
		}else if(target_type.equals("blank_wu")){
			logo_top.setVisibility(View.GONE);
			fanhui_but.setVisibility(View.VISIBLE);
			title_n.setVisibility(View.VISIBLE);
			meau_ico.setImageDrawable(getResources().getDrawable(R.drawable.kong));
			layout.setVisibility(View.GONE);
			root_id = 0;
			Main_show_btn = 3;
		}else if(target_type.equals("blank_souso")){
			logo_top.setVisibility(View.GONE);
			fanhui_but.setVisibility(View.VISIBLE);
			title_edit.setVisibility(View.VISIBLE);
			meau_ico.setImageDrawable(getResources().getDrawable(R.drawable.sousuo));
			layout.setVisibility(View.GONE);
			root_id = 0;
			Main_show_btn = 4;
		}else if(target_type.equals("blank_fenxiang")){
			logo_top.setVisibility(View.GONE);
			fanhui_but.setVisibility(View.VISIBLE);
			title_n.setVisibility(View.VISIBLE);
			meau_ico.setImageDrawable(getResources().getDrawable(R.drawable.fenxiang));
			root_id = 0;
			Main_show_btn = 2;
		}
		
		PackageManager pm = getPackageManager();			
		// 由getPackageManager()可以返回PackageManager的instance
		homeInfo = pm.resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
		// 由PackageManager的resolveActivity()方法可以返回包含HOME Activity相关信息的ResolveInfo;
		//判断定时推送网址
        web_url = "http://app.shop.example/index.asp?md="+xttime+"&mac="+shenxintaifu_Config.MacAddress;
        
	    yd_url = intent.getStringExtra("yd_url");
	    xiaoxi_url = intent.getStringExtra("xiaoxi_url");
	    if(yd_url!=null){
	    	web_url =yd_url;
	    }else if(xiaoxi_url!=null){
	    	web_url = xiaoxi_url;
	    }
	    
        //title菜单
        meau_ico.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The action follows Main_show_btn as set in onCreate; values 2, 3 and 6
				// deliberately do nothing.
				if(Main_show_btn ==1){
					titlePopup.show(v);
				}else if(Main_show_btn ==2 || Main_show_btn ==3){

				}else if(Main_show_btn ==4){
					fm = getFragmentManager();
            		transaction = fm.beginTransaction();
            		hideFragment(transaction);
            		// The search words are appended to the query as typed. Each tap adds a new
            		// SecondFragment, and the earlier one stays in the container, hidden.
            		fm_second = new SecondFragment("http://app.shop.example/shops_fl.asp?act=search&words="+title_edit.getText().toString());
            		transaction.add(R.id.web_layout, fm_second);
                	transaction.commit();
				}else if(Main_show_btn ==5){
					fm = getFragmentManager();
            		transaction = fm.beginTransaction();
            		hideFragment(transaction);
            		fm_first = new FirstFragment("http://app.shop.example/personal/address.asp");
            		transaction.add(R.id.web_layout, fm_first);
                	transaction.commit();
				}else if(Main_show_btn ==6){
					
				}
			}    	
        });
        
        // The click listener above reads titlePopup only at click time, so creating the popup
        // after setting the listener is fine.
        titlePopup = new TitlePopup(this, LinearLayout.LayoutParams.WRAP_CONTENT,
		                LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// Eight entries are added; no item click handler is attached in this method.
		titlePopup.addAction(new ActionItem(this, "家居建材", R.drawable.tab_icon1));
		titlePopup.addAction(new ActionItem(this, "交物业费", R.drawable.tab_icon2));
		titlePopup.addAction(new ActionItem(this, "我要装修", R.drawable.tab_icon3));
		titlePopup.addAction(new ActionItem(this, "我要买房", R.drawable.tab_icon4));
		titlePopup.addAction(new ActionItem(this, "我要租房", R.drawable.tab_icon5));
		titlePopup.addAction(new ActionItem(this, "个人中心", R.drawable.tab_icon6));
		titlePopup.addAction(new ActionItem(this, "路线导航", R.drawable.tab_icon7));
		titlePopup.addAction(new ActionItem(this, "版本号", R.drawable.tab_icon8));
			
			//底部菜单栏
        go_center_ico.setOnTouchListener(new OnTouchListener() {
        	public boolean onTouch(View v, MotionEvent event) {
        	switch (event.getAction()) {
    		case MotionEvent.ACTION_DOWN: 
    			go_center_ico.setImageDrawable(getResources().getDrawable(R.drawable.center_down));
    			go_jiaju_ico.setImageDrawable(getResources().getDrawable(R.drawable.jiaju));  
    			go_zhuangxiu_ico.setImageDrawable(getResources().getDrawable(R.drawable.zhuangxiu));  
    			go_gouwuche_ico.setImageDrawable(getResources().getDrawable(R.drawable.gouwuche));
    			home_but.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
    			break;
    		case MotionEvent.ACTION_UP :
    			fm = getFragmentManager();
        		transaction = fm.beginTransaction();
        		hideFragment(transaction);
        		if(fm_first==null){
        			fm_first = new FirstFragment();
        			transaction.add(R.id.web_layout, fm_first);
        		}else{
        			// Once logged in (state 1), a centre fragment still showing the login page is
        			// replaced by a new one at web_url_center; the old one stays added but hidden.
        			if(shenxintaifu_Config.login_zhuangtai ==1 && fm_first.Nurl.contains("login.asp")){
        				fm_first = new FirstFragment(shenxintaifu_Config.web_url_center);
            			transaction.add(R.id.web_layout, fm_first);
        				transaction.show(fm_first);
        			}else{
        				transaction.show(fm_first);
        			}
        		}
            	transaction.commit();
            	// There is no break here, so control falls into the ACTION_POINTER_DOWN case,
            	// which only breaks.
            	root_id = 1;
    		case MotionEvent.ACTION_POINTER_DOWN:
    			break;
        	}
        	return false;
        }
        });
        
        go_jiaju_ico.setOnTouchListener(new OnTouchListener() {
        	public boolean onTouch(View v, MotionEvent event) {
        	switch (event.getAction()) {
    		case MotionEvent.ACTION_DOWN: 
    			go_center_ico.setImageDrawable(getResources().getDrawable(R.drawable.center));
    			go_jiaju_ico.setImageDrawable(getResources().getDrawable(R.drawable.jiaju_down));  
    			go_zhuangxiu_ico.setImageDrawable(getResources().getDrawable(R.drawable.zhuangxiu));  
    			go_gouwuche_ico.setImageDrawable(getResources().getDrawable(R.drawable.gouwuche));
    			home_but.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
    			break;
    		case MotionEvent.ACTION_UP :
    			fm = getFragmentManager();
        		transaction = fm.beginTransaction();
        		hideFragment(transaction);
        		if(fm_second==null){
        			fm_second = new SecondFragment();
        			transaction.add(R.id.web_layout, fm_second);
        		}else{
        			transaction.show(fm_second);
        		}
            	transaction.commit();
            	root_id = 1;
    			break;
    		case MotionEvent.ACTION_POINTER_DOWN:
    			break;
        	}
        	return false;
        }
        });
        
        go_zhuangxiu_ico.setOnTouchListener(new OnTouchListener() {
        	public boolean onTouch(View v, MotionEvent event) {
        	switch (event.getAction()) {
    		case MotionEvent.ACTION_DOWN: 
    			go_center_ico.setImageDrawable(getResources().getDrawable(R.drawable.center));
    			go_jiaju_ico.setImageDrawable(getResources().getDrawable(R.drawable.jiaju));  
    			go_zhuangxiu_ico.setImageDrawable(getResources().getDrawable(R.drawable.zhuangxiu_down));  
    			go_gouwuche_ico.setImageDrawable(getResources().getDrawable(R.drawable.gouwuche));
    			home_but.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
    			break;
    		case MotionEvent.ACTION_UP :
    			fm = getFragmentManager();
        		transaction = fm.beginTransaction();
        		hideFragment(transaction);
        		if(fm_third==null){
        			fm_third = new ThirdFragment();
        			transaction.add(R.id.web_layout, fm_third);
        		}else{
        			transaction.show(fm_third);
        		}
            	transaction.commit();
            	root_id = 1;
    			break;
    		case MotionEvent.ACTION_POINTER_DOWN:
    			break;
        		}
        	return false;
        	}
        });
        
        home_but.setOnTouchListener(new OnTouchListener() {
        	public boolean onTouch(View v, MotionEvent event) {
        	switch (event.getAction()) {
    		case MotionEvent.ACTION_DOWN: 
    			go_center_ico.setImageDrawable(getResources().getDrawable(R.drawable.center));
    			go_jiaju_ico.setImageDrawable(getResources().getDrawable(R.drawable.jiaju));  
    			go_zhuangxiu_ico.setImageDrawable(getResources().getDrawable(R.drawable.zhuangxiu)); 
    			go_gouwuche_ico.setImageDrawable(getResources().getDrawable(R.drawable.gouwuche));
    			home_but.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_down));
    			break;
    		case MotionEvent.ACTION_UP :  
    			fm = getFragmentManager();
        		transaction = fm.beginTransaction();
        		hideFragment(transaction);
        		if(fm_main==null){
        			fm_main = new mainFragment("http://app.shop.example/index.asp");
        			transaction.add(R.id.web_layout, fm_main);
        		}else{
        			transaction.show(fm_main);
        		}
            	transaction.commit();
            	root_id = 1;
    			break;
    		case MotionEvent.ACTION_POINTER_DOWN:
    			break;
        		}
        	return false;
        }
        });
        
        //底部菜单栏
        go_gouwuche_ico.setOnTouchListener(new OnTouchListener() {
        	public boolean onTouch(View v, MotionEvent event) {
        	switch (event.getAction()) {
    		case MotionEvent.ACTION_DOWN: 
    			go_center_ico.setImageDrawable(getResources().getDrawable(R.drawable.center));
    			go_jiaju_ico.setImageDrawable(getResources().getDrawable(R.drawable.jiaju));  
    			go_zhuangxiu_ico.setImageDrawable(getResources().getDrawable(R.drawable.zhuangxiu));  
    			go_gouwuche_ico.setImageDrawable(getResources().getDrawable(R.drawable.gouwuche_down));
    			home_but.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
    			break;
    		case MotionEvent.ACTION_UP :
    			fm = getFragmentManager();
        		transaction = fm.beginTransaction();
        		hideFragment(transaction);
        		if(fm_fourth==null){
        			fm_fourth = new FourthFragment();
        			transaction.add(R.id.web_layout, fm_fourth);
        		}else{
        			// State 1 means a login has just happened: the cart fragment is rebuilt once
        			// and the state moves to 2, so later taps reuse it.
        			if(shenxintaifu_Config.login_zhuangtai == 1){
        				fm_fourth = new FourthFragment();
            			transaction.add(R.id.web_layout, fm_fourth);
            			shenxintaifu_Config.login_zhuangtai = 2;
        			}
        			transaction.show(fm_fourth);
        		}
            	transaction.commit();
            	root_id = 1;
    			break;
    		case MotionEvent.ACTION_POINTER_DOWN:
    			break;
        	}
        	return false;
        }
        });   
        
        fanhui_but.setOnTouchListener(new OnTouchListener() {
        	@Override
        	public boolean onTouch(View v, MotionEvent event) {
        	switch (event.getAction()) {
    		case MotionEvent.ACTION_UP :
    			// Fires on release only, closing just this screen.
    			finish();
    			break;
    	    	default:
    	    		break;
        	}
        	return false;
        }
        });


        //提醒升级
      try {
  		// The version check starts only once write-storage permission is held; otherwise the
  		// request result decides it in onRequestPermissionsResult. If the user refuses, no check
  		// runs.
  		int permission = ActivityCompat.checkSelfPermission(this,
 	            Manifest.permission.WRITE_EXTERNAL_STORAGE);
  		 if (permission != PackageManager.PERMISSION_GRANTED) {
	           ActivityCompat.requestPermissions(
	        		   this,
	                   PERMISSIONS_STORAGE,
	                   REQUEST_EXTERNAL_STORAGE
	            );
	        } else {
	        	new Thread(versionCheck).start();
	        }
    } catch (Exception e) {
        e.printStackTrace();
    }

    /**
     * 获取定位
     */
	locationClient = new AMapLocationClient(this.getApplicationContext());
	
	// 设置定位参数
	locationOption = getDefaultOption();
	// Uses the application context so the client does not hold this activity. Updates continue
	// every two seconds until onDestroy calls locationClient.onDestroy.
	locationClient.setLocationOption(locationOption);
	// 设置定位回调监听
	locationClient.setLocationListener(locationListener);

	// 启动定位
	locationClient.startLocation();
	
	// Replaces any touch listener the WebView had; the listener returns false, so normal scrolling
	// and clicks still reach the page.
	mWebView.setOnTouchListener(pullToRefreshListener);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	// Only the result for the first entry of PERMISSIONS_STORAGE is checked before the version
    	// check is started.
    	if (requestCode == REQUEST_EXTERNAL_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
    		new Thread(versionCheck).start();
    	}
    }
    
    
   /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption(){
    	// Continuous high-accuracy updates every 2000 ms with address lookup and a 30 s network
    	// timeout. setLocationProtocol is a static call, so it applies to every client in the
    	// process, not just this option object.
    	AMapLocationClientOption mOption = new AMapLocationClientOption();
    	mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
    	mOption.setGpsFirst(false);//设置是否gps优先
    	mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
    	mOption.setInterval(2000);//设置定位间隔为2秒
    	mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
    	mOption.setOnceLocation(false);//设置是否单次定位
    	mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
    	AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议为HTTP
    	mOption.setSensorEnable(false);//设置是否使用传感器
    	mOption.setWifiScan(true); //设置是否开启wifi扫描
    	mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
    	return mOption;
    }

    /**
     * 定位监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
    	@Override
    	public void onLocationChanged(AMapLocation location) {
    		// A null location or a non-zero error code leaves the previous jingdu/weidu values
    		// untouched.
    		if(null != location){
    			//errCode等于0代表定位成功
    			if(location.getErrorCode() == AMapLocation.LOCATION_SUCCESS){
    				jingdu = location.getLongitude();
    				weidu =  location.getLatitude();
    			}
    		}
    	}
    };
    
    /**
     * 状态改变回调函数
     */
    private String getGPSStatusString(int statusCode){
    	// Turns a quality-report GPS status code into a message for the user; any code not listed
    	// returns the empty string.
    	String str = "";
    	switch(statusCode){
	    	case AMapLocationQualityReport.GPS_STATUS_OK:
	    		str = "GPS状态正常";
	    		break;
	    	case AMapLocationQualityReport.GPS_STATUS_NOGPSPROVIDER:
	    		str = "手机中没有GPS Provider，无法进行GPS定位";
	    		break;
	    	case AMapLocationQualityReport.GPS_STATUS_OFF:
	    		str = "GPS关闭，建议开启GPS，提高定位质量";
	    		break;
	    	case AMapLocationQualityReport.GPS_STATUS_MODE_SAVING:
	    		str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
	    		break;
	    	case AMapLocationQualityReport.GPS_STATUS_NOGPSPERMISSION:
	    		str = "没有GPS定位权限，建议开启gps定位权限";
	    		break;
    	}
    	return str;
    }
    
	
	@SuppressLint("NewApi")
	private OnTouchListener pullToRefreshListener = new OnTouchListener(){
	    @Override  
        @SuppressLint("NewApi")
	    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	    public boolean onTouch(View v, MotionEvent event) {  
	        // Pull-to-refresh: the WebView moves down by a quarter of the finger travel, and 140
	        // px of offset is the refresh threshold. Example: press at 300 gives getoldy 310;
	        // moving to 900 gives setY((900-310)*0.25) = 147, which passes 140 and shows the
	        // release text.
	        switch (event.getAction()) { 
	        case MotionEvent.ACTION_DOWN://按下
	        	getoldy = event.getRawY()+10;
	        	break;  
	        
	        case MotionEvent.ACTION_MOVE://移动
	        	getnewy = event.getRawY();
	        	// Once a pull has started, the page is pinned to its top so the content does not
	        	// scroll while the WebView is dragged.
	        	if(shuaxin_start ==1){
	        		mWebView.setScrollY(0);
	        	}
	        	// A pull can only begin while the page is scrolled to the very top and the finger
	        	// is below its starting point plus the 10 px margin.
	        	if(mWebView.getScrollY()==0){
	        		if(getnewy>getoldy){
	        			shuaxin_start = 1;
	        			mWebView.setY((int)((getnewy-getoldy)*0.25));
	        			loading_list_d.setVisibility(View.VISIBLE);
	        			loadtitle.setVisibility(View.VISIBLE);
	        		}
	        		if(shuaxin_start ==1 && mWebView.getY()<=140){
	        			loaddown.setVisibility(View.VISIBLE);
	        			loadup.setVisibility(View.GONE);
	        			loadtitle.setText("向下滑动刷新");
	        		}
	        		if(shuaxin_start ==1 && mWebView.getY()>140){
	        			loadup.setVisibility(View.VISIBLE);
	        			loaddown.setVisibility(View.GONE);
	        			loadtitle.setText("释放刷新页面");
	        		}
	        	}
	        	break;
	        
	        case MotionEvent.ACTION_UP://松手滑动
	        	pagenum_start =1;
	        	// A release at 140 px or more resets the offset and refreshes; smaller pulls just
	        	// hide the indicators and snap back. JSONObject.quote turns Shuaxin_page into a
	        	// JavaScript string literal, so quotes in it cannot end the call early.
	        	if(shuaxin_start ==1 && mWebView.getY()>=140){
		        	mWebView.setScrollY(0);
		        	shuaxin_start = 0;
		        	mWebView.setY(0);
		        	if(Shuaxin_page !=null){
		        		mWebView.loadUrl("javascript:ShowPage("+JSONObject.quote(Shuaxin_page)+")");
		        	}else{
		        		mWebView.reload();
		        	}
		        	pagenum = 2;
	        	}else if(shuaxin_start ==1 && mWebView.getY()<140){
	        		loaddown.setVisibility(View.GONE);
	        		loadup.setVisibility(View.GONE);
	        		loadtitle.setVisibility(View.GONE);
	        		shuaxin_start = 0;
		        	mWebView.setY(0);
	        	}
	        	break;
	        default:
	        	break;
	        }  
	    	// Returning false keeps the WebView's own touch handling active during and after a
	    	// pull.
	    	return false;  
	    }

	};
	
  @Override
  protected void onNewIntent(Intent intent) {
	  // Only web_url is updated here; the page already on screen is not reloaded.
	  yd_url = intent.getStringExtra("yd_url");
	  xiaoxi_url = intent.getStringExtra("xiaoxi_url");
	  if(yd_url!=null){
		  web_url = yd_url;
		}else if(xiaoxi_url!=null){
			web_url = xiaoxi_url;
		}
	  super.onNewIntent(intent);
  }
   
 @Override
 protected void onRestart() {
	    super.onRestart();
	    // Other Main instances may have replaced the static fragment slots while this one was
	    // stopped, so the slots are reset to the fragments saved in onPause.
	    useTabs();
  }

 @Override
 protected void onResume() {
	    super.onResume();     
  }
   
  //监听按键,重载主按键程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;  		
		// With root_id 0 Back finishes just this screen; otherwise it opens the quit dialog. Both
		// paths consume the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(root_id ==0){
				Main.this.finish();
				flag = true;
			}else{
				dialog();	
				flag = true;
			}
	    }else {  		
	    	flag = super.onKeyDown(keyCode, event);  		
	    }  		
		return flag;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A single menu entry showing the version name from config.
		menu.add(0,0,0, "版本："+shenxintaifu_Config.getVerhao(Main.this)+"  示例商城版权所有");
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * JS调用
	 */
	
	class JsObject {
		/**
		 * Called from page JavaScript on a WebView background thread. It marks the user logged in
		 * (state 1), points the centre and cart URLs at member pages, then stores the credentials
		 * in loginSharedPreferences on a worker thread after 100 ms.
		 */
		@JavascriptInterface
	    public void callOnJs_login(final String user_u_name,final String user_u_pass) {  
			shenxintaifu_Config.login_zhuangtai =1;
			shenxintaifu_Config.web_url_center =  "http://app.shop.example/personal/member.asp?md="+xttime;
			shenxintaifu_Config.web_url_gouwuche = "http://app.shop.example/shopcart.asp?md="+xttime;
			new Thread(){
				@Override
                public void run() {
					try {
						Thread.sleep(100);
	                } catch (InterruptedException e) {
	                    e.printStackTrace();
	                }
					SharedPreferences mSharedPreferences = getSharedPreferences(   
    	        			"loginSharedPreferences", MODE_PRIVATE);  
    	        	user_name = mSharedPreferences.getString("user_name", "没有保存数据");  
    	        	user_pass = mSharedPreferences.getString("user_pass", "没有保存数据"); 
    	        	// The placeholder default means nothing is saved yet; only in that case is
    	        	// cookie_id set. In both branches the stored pair ends up equal to the
    	        	// submitted pair.
    	        	if(user_name.equals("没有保存数据")){
    	        		//将数据进行保存  
    	                SharedPreferences sp = getSharedPreferences(   
    	        				"loginSharedPreferences", MODE_PRIVATE);  
    	        		SharedPreferences.Editor editor = sp.edit();  
    	        		editor.putString("user_name", user_u_name);  
    	        		editor.putString("user_pass", user_u_pass);
    	        		shenxintaifu_Config.cookie_id = user_u_name;
    	        		//使用提交的方法提交数据  
    	        		editor.commit();  
    	           }else{ 
    	        	    SharedPreferences sp = getSharedPreferences(   
    	        				"loginSharedPreferences", MODE_PRIVATE);  
    	        		SharedPreferences.Editor editor = sp.edit();
    	        		if(user_name==user_u_name){
    	        			editor.putString("user_name", user_name);
    	        		}else{
    	        			editor.putString("user_name", user_u_name);
    	        		}
    	        		if(user_pass==user_u_pass){
    	        			editor.putString("user_pass", user_pass);
    	        		}else{
    	        			editor.putString("user_pass", user_u_pass);
    	        		}
    	        		editor.commit();
    	           }
					
				}
			}.start();
	    }
		@JavascriptInterface
		public void callOnJs_yhq(final String yhqid) {
			new Thread(){
				@Override
                public void run() {
					try {
						Thread.sleep(100);
	                } catch (InterruptedException e) {
	                    e.printStackTrace();
	                }
					mWebView.post(new Runnable() {
		                @Override
		                public void run() {
		                	Main.this.finish();
		                	mWebView.loadUrl("javascript: yhqshow ("+JSONObject.quote(yhqid)+")");   
		                }
		            });
				}
			}.start();
			
	    }
		@JavascriptInterface
	    public void callOnJs2() {  
			new Thread(){
				@Override
                public void run() {
					try {
						Thread.sleep(100);
	                } catch (InterruptedException e) {
	                    e.printStackTrace();
	                }
					 Intent intent = new Intent();  
		              intent.setClass(Main.this, Photograph.class);  
		              Main.this.startActivity(intent);  
				}
			}.start();
		}
		@JavascriptInterface
	    public void callOnJs3(final String imgurl) {
					Main.this.finish();
					mWebView.post(new Runnable() {
		                 @Override
		                 public void run() {
		                	 FirstFragment.mWebView.loadUrl("javascript: tx_imgload ("+JSONObject.quote(imgurl)+")");   
		                 }
		            });
		}
			
		@JavascriptInterface
	    public void callOnJs_forgetpass(final String user_u_name,final String user_u_pass) {
			new Thread(){
				@Override
                public void run() {
					try {
						Thread.sleep(100);
	                } catch (InterruptedException e) {
	                    e.printStackTrace();
	                }
					  //将数据进行保存  
                      SharedPreferences sp = getSharedPreferences(   
              				"loginSharedPreferences", MODE_PRIVATE);  
              		SharedPreferences.Editor editor = sp.edit();  
              		editor.putString("user_name", user_u_name);  
              		editor.putString("user_pass", user_u_pass);  
              		//使用提交的方法提交数据  
              		editor.commit(); 
				}
			}.start();
	    }
	}
    
    /**
     * 根据字符串取值
     */
    public static String getValueByName(String url, String name) {  
        // Splits the part after the first "?" on "&" and returns the first piece that contains
        // name, with "name=" removed. Example: "a.asp?id=3&target_id=blank_show" with "target_id"
        // gives "blank_show". A URL without "?" is searched whole, and no match gives "".
        String result="";
        int index = url.indexOf("?");
        String[] keyValue = url.substring(index+1).split("&");
        for(String str : keyValue){
        	if(str.contains(name)){
        		result=str.replace(name+"=", "");
        		break;
        	}
        }
        return result;
    }  
    
    /**
     * 推送内链
     */
    public void weblink(String url){
    	// Every call hides all fragments first. For non-index URLs the hide is committed only if a
    	// later transaction commits it, because this branch never calls commit.
    	fm = getFragmentManager();
        transaction = fm.beginTransaction();
        hideFragment(transaction);
		// The home fragment is created once per slot state; if fm_main already exists it is only
		// shown, not reloaded with url.
		if(url.contains("index.asp")){
			if(fm_main==null){
    			fm_main = new mainFragment(url);
    			transaction.add(R.id.web_layout, fm_main);
    		}else{
    			transaction.show(fm_main);
    		}
			transaction.commit();
			home_but.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_down));
		}else{
			mWebView.loadUrl(url);
		}
	}
	
    /**
     * 获取传入的页面地址
     */
    public void getParameter(){  
       // Main screens opened by shouldOverrideUrlLoading pass their URL in the "bundle" extra; a
       // launch without one opens the shop's index page.
       Bundle bundle = getIntent().getBundleExtra("bundle");  
       if (null != bundle) {  
    	   mUrl = bundle.getString("url");  
       }else{
   		   mUrl = "http://app.shop.example/index.asp";
       }
   }  
    
	 @Override
    public void onPause() {
		 super.onPause();
		 // Saves the current slot values so onRestart can restore this instance's fragments after
		 // other screens have used the static slots.
		 tabs = new Fragment[] {fm_main, fm_first, fm_second, fm_third, fm_fourth};
	 }

	private void useTabs() {
		// The casts succeed because tabs is only filled from the typed static fields in onPause.
		fm_main = (mainFragment) tabs[0];
		fm_first = (FirstFragment) tabs[1];
		fm_second = (SecondFragment) tabs[2];
		fm_third = (ThirdFragment) tabs[3];
		fm_fourth = (FourthFragment) tabs[4];
	}
	 
	 @Override
	protected void onDestroy() {
		 super.onDestroy();
		 // Stops location updates; without it the client would keep running after this screen is
		 // gone.
		 locationClient.onDestroy();
		 System.out.println("界面被销毁了");
	}
	
     //隐藏
	private void hideFragment(FragmentTransaction fragmentTransaction) {
		// Adds a hide for each existing fragment to the caller's transaction; it does not commit.
		if (fm_first != null) {
			fragmentTransaction.hide(fm_first);   
		}
		if (fm_third != null) {
			fragmentTransaction.hide(fm_third);   
		}
		if (fm_second != null) {
			fragmentTransaction.hide(fm_second);
		}
		if (fm_fourth != null) {
			fragmentTransaction.hide(fm_fourth);
		}		
		if (fm_main != null) {
			fragmentTransaction.hide(fm_main);
		}
	}

	

	// Routes this screen's WebView events: the loading dialog, auto-login, image click hooks,
	// error pages and link handling.
	class Html5WebViewClient extends Html5WebView.BaseWebViewClient {

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any certificate error cancels the request instead of loading the page.
			handler.cancel();
		}

		@Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	        // Any load error replaces the page with the bundled 404 asset.
	        view.stopLoading();
            view.loadUrl("file:///android_asset/404.html");
	    }
		 /**
	     * 页面开始加载
	     */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	String target_type = Main.getValueByName(url, "target_id");
			// At most one loading dialog at a time; pages whose target_id contains close_main
			// start without one.
			if (loading == null && !target_type.contains("close_main")) {
				loading = new Loading_view(Main.this ,R.style.CustomDialog);
                loading.show();
            }
			
            super.onPageStarted(view, url, favicon);
        }
		/**
		 * 页面结束
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			if(loading!=null){
				if (loading.isShowing()) {
		        	loading.dismiss();
		        	loading = null;
		        }
			}
			//判断登陆页面
			if(shenxintaifu_Config.login_zhuangtai == 0 && url.contains("index.asp")){
				SharedPreferences mSharedPreferences = getSharedPreferences(   
	        			"loginSharedPreferences", MODE_PRIVATE);  
	        	user_name = mSharedPreferences.getString("user_name", "没有保存数据");  
	        	user_pass = mSharedPreferences.getString("user_pass", "没有保存数据"); 
	        	
	        	if(user_name.equals("没有保存数据")){
	        		shenxintaifu_Config.web_url_center = "http://app.shop.example/personal/login.asp?target_id=show_wu&md="+xttime;
	        		shenxintaifu_Config.web_url_gouwuche = "http://app.shop.example/personal/login.asp?target_id=show_wu&md="+xttime;
	           }else{
	        	   if(shenxintaifu_Config.login_zhuangtai ==0){
	        		   shenxintaifu_Config.web_url_center = "http://app.shop.example/personal/member.asp?md="+xttime;
	        		   shenxintaifu_Config.web_url_gouwuche = "http://app.shop.example/shopcart.asp?md="+xttime;
		        	   // The post runs after this callback returns. The saved name and password
		        	   // are quoted into the page's login function on the home fragment's WebView,
		        	   // and the state becomes 1 so the auto-login happens once.
		        	   new Handler().post(new Runnable() {
						   @Override						
						   public void run() {								
							//用保存的账号自动登录，参数转成JS字符串字面量
							mainFragment.mWebView.loadUrl("javascript:login_android_to_web("+JSONObject.quote(user_name)+","+JSONObject.quote(user_pass)+")");	
							shenxintaifu_Config.login_zhuangtai =1; 
						  }
						});	
	        	   }
	           }
			}
			// Only detail.asp pages get the image click hooks.
			if (url.contains("detail.asp")) {
				addImageClickListener(view);
			}
			
			super.onPageFinished(view, url);
		}
		
		/**
		 * The injected script covers only img tags whose alt is "showpic". On a click it passes
		 * the image source and the page's full HTML to openImage on the imagelistener object.
		 */
		private void addImageClickListener(WebView webView) {
			// 这段js函数的功能就是：遍历alt为showpic的img节点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去 
			webView.loadUrl("javascript:(function(){"
					+ "var objs = document.getElementsByTagName(\"img\"); "
					+ "for(var i=0;i<objs.length;i++)  " 
					+ "{    if (objs[i].alt=='showpic'){     "
					+ "  objs[i].onclick=function()  "
					+ "        {   " 
                    + "             window.imagelistener.openImage(this.src,document.getElementsByTagName('html')[0].innerHTML);  " 
                    + "               "  
					+ "   }" 
					+ "    }"
					+ "  }" + "})()");
		}
		
		/**
		 * Checks run in order: external schemes and .apk, exit, close_main, blank, member.asp,
		 * then the two exact tab URLs. Because blank is checked first, a member.asp link carrying
		 * a blank target opens a new screen. Returning true means the link was handled here.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean flag = false;
			fanhui_zt = 1;
			//现加入外链判断
            if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:") || url.endsWith(".apk")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
            }
            Log.i("Config","loadUrl:" + url);
            	
            //判断页面跳转类型
            String target_type = Main.getValueByName(url, "target_id");
				
        	// Logout: the centre icon is highlighted and the saved credentials are overwritten
        	// with the placeholder. flag stays false, so the WebView still loads the URL.
        	if(target_type.equals("exit")){
        		go_center_ico.setImageDrawable(getResources().getDrawable(R.drawable.center_down));
    			go_jiaju_ico.setImageDrawable(getResources().getDrawable(R.drawable.jiaju));  
    			go_zhuangxiu_ico.setImageDrawable(getResources().getDrawable(R.drawable.zhuangxiu));  
    			home_but.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
    			SharedPreferences sp = getSharedPreferences(   
        				"loginSharedPreferences", MODE_PRIVATE);  
        		SharedPreferences.Editor editor = sp.edit();  
        		editor.putString("user_name", "没有保存数据");  
        		editor.putString("user_pass", "没有保存数据");  
        		editor.commit();
        	}else if(target_type.contains("close_main")){
        		// Closes the screens held by App, then opens a fresh Main on the fixed order list
        		// page with target blank_show.
        		App.clearActivity();
				intent = new Intent(Main.this,Main.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", "http://app.shop.example/personal/rengoulist.asp?target_id=blank_show");
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				flag = true;
            }else if(target_type.contains("blank")){//新加页面
            	// Coupon links open in MainTemp; every other blank link opens a new Main, whose
            	// onCreate reads the target_id to set up its header.
            	if(url.contains("yhq.asp?target_id=blank_yhq")){
					intent = new Intent(Main.this,MainTemp.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
					flag = true;
				}else{
					intent = new Intent(Main.this,Main.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
					flag = true;
				}
            }else if(url.contains("member.asp")){
				// The member link always rebuilds the centre fragment from web_url_center, so it
				// reflects the latest login state.
				fm = getFragmentManager();
        		transaction = fm.beginTransaction();
        		hideFragment(transaction);
        		if(fm_first==null){
        			fm_first = new FirstFragment(shenxintaifu_Config.web_url_center);
        			transaction.add(R.id.web_layout, fm_first);
        		}else{
        			transaction.remove(fm_first);
        			fm_first = new FirstFragment(shenxintaifu_Config.web_url_center);
        			transaction.add(R.id.web_layout, fm_first);
        			transaction.show(fm_first);
        		}
            	transaction.commit();
            	go_center_ico.setImageDrawable(getResources().getDrawable(R.drawable.center_down));
    			go_jiaju_ico.setImageDrawable(getResources().getDrawable(R.drawable.jiaju));  
    			go_zhuangxiu_ico.setImageDrawable(getResources().getDrawable(R.drawable.zhuangxiu));
    			go_gouwuche_ico.setImageDrawable(getResources().getDrawable(R.drawable.gouwuche));
    			home_but.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
    			shenxintaifu_Config.web_url_gouwuche = "http://app.shop.example/shopcart.asp?md="+xttime;
            	flag = true;
            }else if(url.equals("http://app.shop.example/speed.asp")){
				fm = getFragmentManager();
        		transaction = fm.beginTransaction();
        		hideFragment(transaction);
        		if(fm_second==null){
        			fm_second = new SecondFragment("http://app.shop.example/speed.asp");
        			transaction.add(R.id.web_layout, fm_second);
        		}else{
        			transaction.show(fm_second);
        		}
            	transaction.commit();
            	go_center_ico.setImageDrawable(getResources().getDrawable(R.drawable.center));
    			go_jiaju_ico.setImageDrawable(getResources().getDrawable(R.drawable.jiaju_down));  
    			go_zhuangxiu_ico.setImageDrawable(getResources().getDrawable(R.drawable.zhuangxiu)); 
    			home_but.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
            	flag = true;
            }else if(url.equals("http://app.shop.example/zhuangxiu/Designpic_list.asp")){
				fm = getFragmentManager();
        		transaction = fm.beginTransaction();
        		hideFragment(transaction);
        		if(fm_third==null){
        			fm_third = new ThirdFragment("http://app.shop.example/zhuangxiu/Designpic_list.asp");
        			transaction.add(R.id.web_layout, fm_third);
        		}else{
        			transaction.show(fm_third);
        		}
            	transaction.commit();
            	go_center_ico.setImageDrawable(getResources().getDrawable(R.drawable.center));
    			go_jiaju_ico.setImageDrawable(getResources().getDrawable(R.drawable.jiaju));  
    			go_zhuangxiu_ico.setImageDrawable(getResources().getDrawable(R.drawable.zhuangxiu_down));  
    			home_but.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
            	flag = true;
            }else {
            	view.loadUrl(url);
            }
			return flag;
    	}
	}
	
	//信息提示框
	protected void dialog() {
		// Confirming kills the whole process, not just this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	

	public void tiaozhuan_url(String url){
		// mWebView is static, so this loads into the most recently created screen's WebView, which
		// may not be this instance's.
		mWebView.loadUrl(url);
		
	}
	
	public static void Zhaopian_url(String imgurl){
		// Callable without an instance; the quoted URL goes to the page's imgload function.
		mWebView.loadUrl("javascript: imgload ("+JSONObject.quote(imgurl)+")");   
        System.out.println("_photo_javascript.jpg-----main------"+imgurl);
	}
	
	// Handles page titles, geolocation prompts, progress and JavaScript alerts for this screen's
	// WebView.
	class Html5WebChromeClient extends Html5WebView.BaseWebChromeClient {

		@Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles containing a slash are skipped, so the header keeps its previous text.
            if(!title.contains("/")){
            	title_n.setText(title);
            }
        }
		
		// 商城自己的页面直接授予地理位置权限，其他网站先询问用户
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,final GeolocationPermissions.Callback callback) {
			// Hosts ending in the shop's own domain are allowed without asking. String.valueOf
			// turns a missing host into "null", which fails the test and leads to the prompt.
			// Nothing is retained, so the same origin is checked again next time.
			if (String.valueOf(Uri.parse(origin).getHost()).endsWith(".shop.example")) {
				callback.invoke(origin, true, false);
			} else {
				DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
					}
				};
				new AlertDialog.Builder(Main.this).setTitle("提示").setMessage(origin + " 请求获取您的位置")
					.setPositiveButton("允许", answer).setNegativeButton("拒绝", answer).show();
			}
			super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
        
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
           	// Stores the latest progress value, from 0 to 100, for other code to read.
           	pagejiazai = newProgress;
           	Log.i("newProgress","newProgress："+newProgress);
        }
        
        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }
        
        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
            return super.onCreateWindow(view, dialog, userGesture, resultMsg);
        }
       
        @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
            {
                    // Shows the alert text in a dialog that cannot be cancelled, and whose key
                    // listener consumes every key. result.confirm runs immediately, so the page's
                    // script continues without waiting for the OK button. Returning true stops the
                    // WebView's default alert.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    builder.setTitle("提示信息").setMessage(message).setPositiveButton(
                        "确定",null);
	                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
						     Log.v("onJsAlert", "keyCode==" + keyCode + "event="+ event);
						     return true;
						}
	                });
                   
                   // 禁止响应按back键的事件
                  builder.setCancelable(false);       
                  AlertDialog dialog = builder.create();
                  dialog.show();              
                  // 返回true表示已自行弹出提示框
                  result.confirm();      
                  return true;
            }
    }
	
}
