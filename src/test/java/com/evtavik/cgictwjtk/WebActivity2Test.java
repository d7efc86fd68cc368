package com.evtavik.cgictwjtk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebActivity2Test {
	@Test
	public void browserLoadsStopsHomePagesHandsOnLinksAndGoesBack() throws Exception {
		WebActivity2 web = Robolectric.buildActivity(WebActivity2.class, new Intent().putExtra("Url", "http://data.example/a.html")).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webview);
		assertEquals("http://data.example/a.html", shadowOf(view).getLastLoadedUrl());
		WebViewClient client = shadowOf(view).getWebViewClient();

		// Before any touch, a link loads in the same view and starts nothing.
		assertFalse(client.shouldOverrideUrlLoading(view, "http://data.example/b.html"));
		assertNull(shadowOf(web).getNextStartedActivity());
		// A tel: page is handed to the system as ACTION_VIEW when it starts.
		client.onPageStarted(view, "tel:10086", null);
		Intent dial = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());

		long t = SystemClock.uptimeMillis();
		// After a touch, links open a new browser activity. Taobao's home and mtb pages still load
		// in place.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertFalse(client.shouldOverrideUrlLoading(view, "http://m.taobao.com"));
		assertFalse(client.shouldOverrideUrlLoading(view, "http://h5.m.taobao.com/awp/mtb/mtb.htm?x=1"));
		assertNull(shadowOf(web).getNextStartedActivity());
		assertTrue(client.shouldOverrideUrlLoading(view, "http://data.example/b.html"));
		Intent next = shadowOf(web).getNextStartedActivity();
		assertEquals(WebActivity2.class.getName(), next.getComponent().getClassName());
		assertEquals("http://data.example/b.html", next.getStringExtra("Url"));

		List<Boolean> allowed = new ArrayList<Boolean>();
		shadowOf(view).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://data.example", (origin, allow, retain) -> allowed.add(allow));
		// Nothing is answered until the user chooses; Deny answers false.
		assertTrue(allowed.isEmpty());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(List.of(false), allowed);

		shadowOf(view).setCanGoBack(true);
		// Back goes back in page history when possible, and the key is consumed.
		assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(view).getGoBackInvocations());
	}
}
