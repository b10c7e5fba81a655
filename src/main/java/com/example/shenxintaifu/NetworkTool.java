/*
 * Fetches a URL with a GET and returns the body decoded as UTF-8. Connect and read time out after
 * six seconds, and the connection is released whether the read succeeds or fails.
 */
package com.example.shenxintaifu;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkTool {

	/**
	 * HTTP GET取回的页面内容
	 */
	public static String getContent(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(6000);
		conn.setReadTimeout(6000);
		// An error status or a failed read comes out of getInputStream or read as an exception, so
		// callers get no partial text.
		try (InputStream is = conn.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int len; (len = is.read(buffer)) != -1;) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
