package com.evtavik.cgictwjtk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** The tests' content server: serves what a test puts in, on 127.0.0.1:80, under every host name of stubs/hosts. */
public class ContentServer {
	public static final String H = "http://data.example/taobaokeapp/";
	static final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	static final Set<String> asked = ConcurrentHashMap.newKeySet();
	/** Files answered only after a second and a half. */
	static final Set<String> slow = ConcurrentHashMap.newKeySet();
	private static HttpServer server;

	/** Empties the server and the app's statics; starts the server on first use. */
	static void reset() throws Exception {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", ex -> {
				// The name is the path with "/taobaokeapp/" removed, so /taobaokeapp/p.png is
				// looked up as "p.png".
				String name = ex.getRequestURI().getPath().replace("/taobaokeapp/", "");
				// Recorded before the delay, so a test waiting on asked sees a slow request as
				// soon as it arrives.
				asked.add(name);
				try {
					Thread.sleep(slow.contains(name) ? 1500 : 0);
				} catch (InterruptedException e) {
				}
				byte[] body = files.get(name);
				// A length of -1 means no body. The 404 makes getInputStreamFromUrl return null,
				// as for a missing file.
				ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null) {
					try (OutputStream os = ex.getResponseBody()) {
						os.write(body);
					}
				}
				ex.close();
			});
			// Each request gets its own thread, so a slow answer does not hold up the others.
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		files.clear();
		asked.clear();
		slow.clear();
		// Cleared so that pages read by one test cannot show up in the next.
		MainActivity.viewzs1 = MainActivity.viewzs3 = MainActivity.viewzs4 = null;
		MainActivity.mShentoutiao = null;
		Field chosenCategory = MainActivity.class.getDeclaredField("chosenCategory");
		chosenCategory.setAccessible(true);
		chosenCategory.set(null, 0L);
	}

	static void text(String name, String text) throws Exception {
		// GBK, the encoding the tests' XML files declare.
		files.put(name, text.getBytes("GBK"));
	}

	/** A w x h picture served under that name. */
	static void pic(String name, int w, int h) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		files.put(name, out.toByteArray());
	}

	/** Runs the main looper, with the app's threads going, until cond holds (10 s at most). */
	static void until(BooleanSupplier cond) throws Exception {
		// Runs 100 rounds of 100 ms sleep plus 100 ms of looper time. At the limit it returns
		// quietly and leaves the failure to the caller's asserts.
		for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** With item 0's picture slow: the first row, bound again to item 1 (whose picture is in) meanwhile, ends with item 1's, w wide. */
	static void reboundRowKeepsItsPicture(AbsListView list, int imageId, int w) throws Exception {
		until(() -> list.getChildCount() > 1);
		// At 500 ms, item 0's 1.5 s delay is still running when the row is bound to item 1.
		Thread.sleep(500);
		android.view.View row = list.getChildAt(0);
		list.getAdapter().getView(1, row, list);
		// Lets the slow picture arrive, so the assert fails if it lands on the rebound row.
		Thread.sleep(1500);
		settle();
		assertEquals(w, ((ImageView) row.findViewById(imageId)).getDrawable().getIntrinsicWidth());
	}

	/** Lets the app's threads finish what they were asked and the main looper take their messages. */
	static void settle() throws Exception {
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
