package com.evtavik.cgictwjtk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FromUrl {
	/**
	 * Gives the body of a request answered 200, or null for any other status, a bad URL or an I/O
	 * failure. Connect and read each time out after 10 s.
	 */
	public static InputStream getInputStreamFromUrl(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return conn.getInputStream();
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * True only once the whole body is copied to path. An existing file there is overwritten.
	 */
	public static boolean UrlToFileName(String url, String path) {
		InputStream is = getInputStreamFromUrl(url);
		if (is == null) {
			return false;
		}
		File file = new File(path);
		try {
			OutputStream os = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = is.read(buf)) != -1) {
					os.write(buf, 0, n);
				}
			} finally {
				os.close();
				is.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				is.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			// Removes the partly written file, so a failed download leaves nothing at path.
			file.delete();
			return false;
		}
	}

	public static Bitmap getBitmapFromFilename(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * Null when the request fails or the body does not decode as an image.
	 */
	public static Bitmap getBitmapFormUrl(String url) {
		InputStream is = getInputStreamFromUrl(url);
		if (is == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
