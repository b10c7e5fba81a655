/*
 * Bridges a WebView page to Java: the page calls showSource to hand over its HTML and openImage to
 * open an image viewer. openImage parses the page HTML with returnImageUrlsFromHtml and starts
 * PhotoBrowserActivity with that list and the tapped image. The last parsed list stays in
 * imageUrls.
 */
package com.example.shenxintaifu;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MJavascriptInterface {
	 
	/**
	 * Used to start the viewer activity; the fragments pass the Main activity here.
	 */
	private Context context;
	private String[] imageUrls;
	 
	public MJavascriptInterface(Context context) {
		this.context = context;
	}
	
//	打印返回的html
	  @JavascriptInterface
	  public void showSource(String html) { 
		  // Kept in a static config field so other code can read the latest page source; bridge
		  // calls arrive on a WebView background thread, not the UI thread.
		  shenxintaifu_Config.htmlcode = html;
		  Log.i("HTML", html);
	    }
	 
	//点击时调用本地java方法，用于打开一个新的Activity来显示大图资源
	@JavascriptInterface
	public void openImage(String img,String html) { 
		imageUrls = returnImageUrlsFromHtml(html); 
		Log.e("图片地址","33333333333333"+img);
		Intent intent = new Intent();
		// Null when the HTML holds no usable image, so the viewer has to accept a missing list.
		intent.putExtra("imageUrls", imageUrls);
		intent.putExtra("curImageUrl", img);
		intent.setClass(context, PhotoBrowserActivity.class);
		context.startActivity(intent);
		
		if (imageUrls != null) {
			for(int i=0;i<imageUrls.length;i++){
				Log.e("图片地址"+i,imageUrls[i]);
			}
		}
		
	}

	/**
	 * 解析HTML，返回图片地址的字符串数组，未匹配到时返回null
	 */
	public static String[] returnImageUrlsFromHtml(String htmlCode) {
        List<String> imageSrcList = new ArrayList<String>();  
        Pattern p = Pattern.compile("<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\.tif|\\.tiff|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic|\\b)\\b)[^>]*>",  
                Pattern.CASE_INSENSITIVE);  
  
        Matcher m = p.matcher(htmlCode);  
        int i = 0;  
        while (m.find()) {  
             String quote = m.group(1);  
             String src ;
             // An unquoted value may run into later attributes, so it is cut at the first
             // whitespace; a quoted value cannot contain quotes, so group 2 is kept whole.
             if ((quote == null || quote.trim().length() == 0))  
             {  
                 src = m.group(2).split("\\s+")[0];  
             }  
             else  
             {  
                src = m.group(2);  
             }   
             // Skips sources containing images, ad_afiles or smallupload; the rest are normalized,
             // e.g. /upload/p/1.jpg becomes upload/p/1.jpg and then gets the fixed base address in
             // front, and midupload becomes upload.
             if (!(src.contains("images")||src.contains("ad_afiles")||src.contains("smallupload"))) {
        		  src = src.replaceAll("^/upload", "upload");
                  String srcnew = (src.contains("://") ? "" : "http://app.shop.example/")+src.replaceAll("midupload", "upload");
                  // Duplicates are dropped, and i always equals the list size, so add(i, ...)
                  // appends.
                  if (!imageSrcList.contains(srcnew)) {
                     imageSrcList.add(i, srcnew);
                     Log.e("imageSrcList","匹配到"+i+"图片"+srcnew);
                     i++;
                  }
              }
             
        }  
         
        // Returns null, not an empty array, when nothing matched.
        String[] urls = null;
        if(imageSrcList == null || imageSrcList.size() == 0) {
        	Log.e("imageSrcList","未匹配到图片链接");
        } else {
            urls = imageSrcList.toArray(new String[imageSrcList.size()]);
        }
        return urls;
    }
}
