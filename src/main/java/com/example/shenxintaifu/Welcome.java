/*
 * Splash activity that shows a default logo and a skip countdown, then opens Main with the index
 * URL. With a network, a background thread waits 3 seconds, tries to download a new logo and posts
 * a message whose handler applies the image if it arrived and calls Start, which waits 3 more
 * seconds before launching Main and finishing. Tapping the logo launches Main at once and
 * interrupts the current thread. Without a network, a dialog offers the wireless settings, and
 * onResume starts the logo thread when the user comes back.
 */
package com.example.shenxintaifu;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Welcome extends CheckPermissionsActivity {
    private String url = "http://app.shop.example/logo/logo_new.png";
    private Bitmap bitmap;
    private ImageView imageView;
    private TextView listtxtView;
    private int wl_zt;
    /**
     * Set to 1 when the user chooses network settings; onResume starts the logo thread once on
     * return and resets it to 0.
     */
    private int wl_zt_gb = 0;//监听网络设置-
    Thread thread;
    Timer timer = new Timer();
    private int recLen = 3;//跳过倒计时提示3秒
    public DataBaseOpenHelper myHelper;
    private WifiInfo info;
    public ConnectivityManager cwjManager;
    /**
     * Created during construction on the main thread, so the image update and the call to Start
     * run there, not on the download thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // arg1 is 100 only when the download code ran to its end; on any failure the message
            // still arrives with arg1 0, the default logo stays, and Start still runs.
            if (msg.arg1 == 100) {
                imageView.setImageBitmap(bitmap);
            }
            Start();
            return false;
        }
    });
    Runnable LOGOrunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // An interrupt during this wait, from a logo tap, lands in the outer catch, so no
                // message is sent and Start never runs.
                Thread.sleep(1000 * 3);
                Message msg = handler.obtainMessage();
                try {
                    URL myFileURL = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
                    conn.setConnectTimeout(6000);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    msg.arg1 = 100;
                } catch (Exception e) {
                }
                //obtain()从全局池中返回一个message实例，避免重复创建Message。
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };
    final Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    listtxtView.setText("跳过：" + recLen + "秒");
                    // Trace: the task fires at 1, 2, 3 and 4 seconds, setting recLen to 2, 1, 0
                    // and -1; the -1 tick sets the text, then cancels the timer and hides it.
                    if (recLen < 0) {
                        timer.cancel();
                        listtxtView.setVisibility(View.GONE);//倒计时结束隐藏字体

                    }
                    break;
            }

        }

    };
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's thread, so it only changes recLen and posts message 1;
            // countdownHandler updates the view on the main thread.
            recLen--;
            Log.i("recLen", "------" + recLen);
            Message message = new Message();
            message.what = 1;
            countdownHandler.sendMessage(message);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        // Created here but started only when a network exists, or later from onResume after the
        // settings screen.
        thread = new Thread(LOGOrunnable);
        listtxtView = findViewById(R.id.home_text);
        // First tick after 1 second, then one every second.
        timer.schedule(task, 1000, 1000);
        imageView = findViewById(R.id.home_logo);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.logo));

        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Welcome.this, Main.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://app.shop.example/index.asp");
                //放参数
                intent.putExtra("bundle", bundle);
                // 启动
                startActivity(intent);
                Welcome.this.finish();
                // Interrupting during either thread's 3-second sleep ends that thread without it
                // launching Main again.
                thread.interrupt();
            }
        });
        cwjManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // A null active network means offline: the logo thread is not started and the settings
        // dialog is shown instead.
        if (cwjManager.getActiveNetworkInfo() != null) {
            //有网络的时候更新广告图
            thread.start();
        } else {
            //设置默认图片
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.logo));
            //没网弹出设置网络提示
            AlertDialog.Builder Ab = new AlertDialog.Builder(this);
            Ab.setTitle("没有可用的网络").setMessage("是否对网络进行设置?");
            Ab.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        String sdkVersion = Build.VERSION.SDK;//API版本处理
                        Intent intent;
                        // Build.VERSION.SDK is the API level as a string; above GINGERBREAD_MR1
                        // (10) the wireless settings action is used, otherwise the settings
                        // component is named directly.
                        if (Integer.valueOf(sdkVersion) > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            wl_zt_gb = 1;
                            intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                        } else {
                            wl_zt_gb = 1;
                            intent = new Intent();
                            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                            intent.setComponent(comp);
                            intent.setAction(Intent.ACTION_VIEW);
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining closes the splash without opening Main.
                    dialog.cancel();
                    // 退出
                    Welcome.this.finish();
                }
            }).show();

        }
    }

    /**
     * Replaces thread with a new one, so a logo tap during this wait interrupts this thread rather
     * than the finished logo thread.
     */
    public void Start() {
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000 * 3);
                } catch (InterruptedException e) {
                    return;//点击跳过时已启动主页面
                }
                Intent intent = new Intent(Welcome.this, Main.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://app.shop.example/index.asp");
                //放参数
                intent.putExtra("bundle", bundle);
                // 启动
                startActivity(intent);
                Welcome.this.finish();
            }
        };
        thread.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        if (wl_zt_gb == 1) {//从网络设置返回
            wl_zt_gb = 0;
            // Starts the logo thread created in onCreate, which was not started while offline.
            thread.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /*
    * 生成一个指定长度的随机字符串
    * */
    public static String getRandomString(int length) {
        // Each of the length positions picks one of these 36 symbols at random, so length 4 gives
        // four such characters; 0 or a negative length skips the loop and returns an empty string.
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }
}
