/*
 * Shows Android toasts and reports AMap search SDK error codes. showShortToast keeps one shared
 * Toast, swaps in a new black TextView on each call, and re-arms a Handler callback that cancels
 * the toast one second after the latest call. showerror maps each recognised AMapException code to
 * a Chinese message, then throws and catches it in the same method, so every path ends with a long
 * toast and a boxed block in logcat; unknown codes show the raw number instead. logError writes
 * that block through print, framed by 80-character rules built once in the static initialiser.
 */
package util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;

public class ToastUtil {
    public static final String TAG = "AMAP_ERROR";
    /**
     * Vertical border that printLog puts on each side of a framed row.
     */
    static final String BOARD_CHAR = "|";
    static final String LINE_CHAR = "=";
    /**
     * Width of every rule and framed row, borders included.
     */
    static final int LENGTH = 80;
    static String LINE;

    static {
        // Built once at class load: 80 copies of "=", used as the rules in logError.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            sb.append(LINE_CHAR);
        }
        LINE = sb.toString();
    }

    /**
     * Single shared toast; null when none has been shown yet or after cancelToast has run.
     */
    private static Toast mToast;
    /**
     * Created when the class loads, so it is bound to the looper of the thread that first touches
     * ToastUtil.
     */
    private static Handler mHandler = new Handler();  
    /**
     * Cancels and forgets the shared toast, so the next showShortToast call builds a fresh one.
     */
    private static Runnable cancelToast = new Runnable() {  
        public void run() {  
            if(mToast != null){  
            	mToast.cancel();  
            	mToast = null;
            }  
        }  
    };  
    
    /**
    * 短时toast，显示在底部，清除上一个toast再显示
    */
    public static void showShortToast(Context context,String msg){
        // A fresh black TextView with 10-pixel padding is built on every call and becomes the
        // toast's content.
        TextView view = new TextView(context);
        view.setText(msg);
        view.setBackgroundColor(Color.BLACK);
        view.setPadding(10, 10, 10, 10);
        // A live toast gets its text replaced in place instead of a second toast being stacked on
        // it. The pending cancel is removed first so the earlier one-second timer cannot close the
        // new message early.
        if(mToast != null){
        	mHandler.removeCallbacks(cancelToast);
        	mToast.setView(view);
        }else{
        	// On the first call, or after a cancel, the toast sits 150 pixels above the bottom
        	// edge.
        	mToast = new Toast(context);  
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.BOTTOM, 0, 150);
            mToast.setView(view);
        }
        // Every call restarts the one-second countdown, so rapid calls keep one toast on screen
        // until one second after the last call.
        mHandler.postDelayed(cancelToast, 1000);  
        mToast.show();
    }
    /**
     * Long toast that builds a new Toast each time, unlike showShortToast.
     */
    public static void show(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    /**
     * This overload takes a string resource id rather than a message.
     */
    public static void show(Context context, int info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    /**
     * Turns an AMap result code into a toast and a logcat block; nothing escapes, because every
     * thrown AMapException is caught below.
     */
    public static void showerror(Context context, int rCode) {

        // Each known case sets info and throws it. The catch block then shows e.getMessage() and
        // logs it together with rCode.
        try {
            String info = null;
            switch (rCode) {
                // Key, signature, quota and access-permission failures.
                case AMapException.CODE_AMAP_SIGNATURE_ERROR:
                    info = "用户签名未通过";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_INVALID_USER_KEY:
                    info = "用户key不正确或过期";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_SERVICE_NOT_AVAILBALE:
                    info = "请求服务不存在";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_DAILY_QUERY_OVER_LIMIT:
                    info = "访问已超出日访问量";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_ACCESS_TOO_FREQUENT:
                    info = "用户访问过于频繁";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_INVALID_USER_IP:
                    info = "用户IP无效";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_INVALID_USER_DOMAIN:
                    info = "用户域名无效";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_INVALID_USER_SCODE:
                    info = "用户MD5安全码未通过";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_USERKEY_PLAT_NOMATCH:
                    info = "请求key与绑定平台不符";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_IP_QUERY_OVER_LIMIT:
                    info = "IP访问超限";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_NOT_SUPPORT_HTTPS:
                    info = "服务不支持https请求";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_INSUFFICIENT_PRIVILEGES:
                    info = "权限不足，服务请求被拒绝";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_USER_KEY_RECYCLED:
                    info = "开发者删除了key，key被删除后无法正常使用";
                    throw new AMapException(info);

                // Errors reported by the service engine: bad responses and timeouts.
                case AMapException.CODE_AMAP_ENGINE_RESPONSE_ERROR:
                    info = "请求服务响应错误";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_ENGINE_RESPONSE_DATA_ERROR:
                    info = "引擎返回数据异常";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_ENGINE_CONNECT_TIMEOUT:
                    info = "服务端请求链接超时";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_ENGINE_RETURN_TIMEOUT:
                    info = "读取服务结果超时";
                    throw new AMapException(info);

                // Request-side problems: invalid or missing parameters, an illegal protocol, or an
                // unknown service error.
                case AMapException.CODE_AMAP_SERVICE_INVALID_PARAMS:
                    info = "请求参数非法";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_SERVICE_MISSING_REQUIRED_PARAMS:
                    info = "缺少必填参数";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_SERVICE_ILLEGAL_REQUEST:
                    info = "请求协议非法";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_SERVICE_UNKNOWN_ERROR:
                    info = "其他未知错误";
                    throw new AMapException(info);

                // Client-side failures; each message names the Java exception type it corresponds
                // to.
                case AMapException.CODE_AMAP_CLIENT_ERRORCODE_MISSSING:
                    info = "没有对应的错误";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_CLIENT_ERROR_PROTOCOL:
                    info = "协议解析错误 - ProtocolException";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_CLIENT_SOCKET_TIMEOUT_EXCEPTION:
                    info = "socket 连接超时 - SocketTimeoutException";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_CLIENT_URL_EXCEPTION:
                    info = "url异常 - MalformedURLException";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION:
                    info = "未知主机 - UnKnowHostException";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION:
                    info = "http或socket连接失败 - ConnectionException";
                    throw new AMapException(info);

                case AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR:
                    info = "未知错误";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER:
                    info = "无效的参数 - IllegalArgumentException";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION:
                    info = "IO 操作异常 - IOException";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_CLIENT_NULLPOINT_EXCEPTION:
                    info = "空指针异常 - NullPointException";
                    throw new AMapException(info);

                // Table and ID lookup errors, and server maintenance.
                case AMapException.CODE_AMAP_SERVICE_TABLEID_NOT_EXIST:
                    info = "tableID格式不正确不存在";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_ID_NOT_EXIST:
                    info = "ID不存在";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_SERVICE_MAINTENANCE:
                    info = "服务器维护中";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_ENGINE_TABLEID_NOT_EXIST:
                    info = "key对应的tableID不存在";
                    throw new AMapException(info);

                // Errors from the nearby-user and location-upload features.
                case AMapException.CODE_AMAP_NEARBY_INVALID_USERID:
                    info = "找不到对应的userid信息,请检查您提供的userid是否存在";
                    throw new AMapException(info);

                case AMapException.CODE_AMAP_NEARBY_KEY_NOT_BIND:
                    info = "App key未开通“附近”功能,请注册附近KEY";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_CLIENT_UPLOADAUTO_STARTED_ERROR:
                    info = "已开启自动上传";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_CLIENT_USERID_ILLEGAL:
                    info = "USERID非法";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_CLIENT_NEARBY_NULL_RESULT:
                    info = "NearbyInfo对象为空";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_CLIENT_UPLOAD_TOO_FREQUENT:
                    info = "两次单次上传的间隔低于7秒";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_CLIENT_UPLOAD_LOCATION_ERROR:
                    info = "Point为空，或与前次上传的相同";
                    throw new AMapException(info);
                    
                // Route planning errors: points outside the service range, no roads nearby, route
                // calculation failure, and a distance that is too long.
                case AMapException.CODE_AMAP_ROUTE_OUT_OF_SERVICE:
                    info = "规划点（包括起点、终点、途经点）不在中国陆地范围内";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_ROUTE_NO_ROADS_NEARBY:
                    info = "规划点（起点、终点、途经点）附近搜不到路";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_ROUTE_FAIL:
                    info = "路线计算失败，通常是由于道路连通关系导致";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_OVER_DIRECTION_RANGE:
                    info = "起点终点距离过长";
                    throw new AMapException(info);
                    
                // Short-link sharing failures.
                case AMapException.CODE_AMAP_SHARE_LICENSE_IS_EXPIRED:
                	info = "短串分享认证失败";
                    throw new AMapException(info);
                case AMapException.CODE_AMAP_SHARE_FAILURE:
                	info = "短串请求失败";
                    throw new AMapException(info);
                // An unrecognised code is not thrown. It is shown as "错误码：" plus the number and
                // logged with the message "查询失败"; for example, rCode 9999 shows "错误码：9999".
                default:
                    Toast.makeText(context, "错误码：" + rCode, Toast.LENGTH_LONG).show();
                    logError("查询失败", rCode);
                    break;
            }
        } catch (Exception e) {
            // e.getMessage() is the info text of the case that threw, for example "用户IP无效" for
            // CODE_AMAP_INVALID_USER_IP.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            logError(e.getMessage(), rCode);
        }
    }

    /**
     * 打印错误信息
     */
    private static void logError(String info, int errorCode) {
        // Writes a fixed ten-line block: a rule, a centred heading, a rule, the message, the code,
        // a blank spacer, three help lines and a closing rule.
        print(LINE);
        print("                                   错误信息                                     ");
        print(LINE);
        // info is printed as is, without printLog's border, so long messages are not wrapped.
        print(info);
        print("错误码: " + errorCode);
        print("                                                                               ");
        print("如果需要更多信息，请根据错误码到以下地址进行查询");
        print("  http://lbs.amap.com/api/android-sdk/guide/map-tools/error-code/");
        print("如若仍无法解决问题，请将全部log信息提交到工单系统，多谢合作");
        print(LINE);
    }

    /**
     * 打印Log
     */
    private static void printLog(String s) {
        // Frames one string into 80-character rows, each made of two border characters plus 78
        // characters of content.
        if (s.length() < LENGTH - 2) {
            StringBuilder sb = new StringBuilder();
            sb.append(BOARD_CHAR).append(s);
            // Pads short text to 78 columns; for "abc" this appends 75 spaces, giving an
            // 80-character row.
            for (int i = 0; i < LENGTH - 2 - s.length(); i++) {
                sb.append(" ");
            }
            sb.append(BOARD_CHAR);
            print(sb.toString());
        } else {
            // Longer text is cut at 78 characters and the rest is framed recursively. A
            // 100-character string becomes one full row of 78 plus a row of 22 characters and 56
            // spaces. A string of exactly 78 characters also takes this branch and is followed by
            // an all-space row.
            String temp = s.substring(0, LENGTH - 2);
            print(BOARD_CHAR + temp + BOARD_CHAR);
            printLog(s.substring(LENGTH - 2));
        }
    }

    private static void print(String s) {
        // All output goes to logcat at info level under the AMAP_ERROR tag.
        Log.i(TAG, s);
    }


}
