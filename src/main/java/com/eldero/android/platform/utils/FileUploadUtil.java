/*
 * Sends a multipart/form-data POST: each text parameter as its own part, then each file as a part
 * named "file", then the closing boundary. It returns the response body decoded as UTF-8, or
 * "error" on any status other than 200 or on any exception. Connecting, writing, reading and
 * disconnecting all happen within one blocking call.
 */
package com.eldero.android.platform.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

/**
 * 表单上传（multipart/form-data）
 */
public class FileUploadUtil {

	/**
	 * Must not occur inside any part's content, because the receiver splits the body on this
	 * marker.
	 */
	private static final String BOUNDARY = "----PlatformFormBoundary7MA4YWxkTrZu0gW";
	/**
	 * Multipart framing uses CRLF line endings.
	 */
	private static final String LINE_END = "\r\n";

	/**
	 * 上传文件及表单参数，返回服务器应答；失败返回"error"
	 */
	public static String doPost1(ArrayList<File> files, String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Each part is a boundary line, a disposition header naming the key, a blank
					// line, the value, then a line end.
					out.write(("--" + BOUNDARY + LINE_END
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
							+ LINE_END + entry.getValue() + LINE_END).getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (File file : files) {
					out.write(("--" + BOUNDARY + LINE_END
							+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END
							+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
					InputStream is = new FileInputStream(file);
					try {
						// Copies the file in 4 KB chunks.
						byte[] buffer = new byte[4096];
						int len;
						while ((len = is.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						is.close();
					}
					// Each file part ends with a line end before the next boundary.
					out.write(LINE_END.getBytes("UTF-8"));
				}
			}
			// The closing boundary carries a trailing "--" to mark the end of the body.
			out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();
			// Any status other than 200, including 201 or 204, returns "error" without reading the
			// body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "error";
			}
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[4096];
			int len;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			in.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
