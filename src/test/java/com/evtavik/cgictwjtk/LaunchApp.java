package com.evtavik.cgictwjtk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as the launcher does, against the content server on this machine, and prints each page. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	/**
	 * Moves the main looper and real time on together in 100 ms steps, so both the app's threads
	 * and its posted messages advance.
	 */
	static void run(long ms) throws Exception {
		for (long t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}

	@Test
	public void launch() throws Exception {
		Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// Built with the launcher intent, so the activity starts as it would from the home screen.
		MainActivity app = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		run(3000);
		// Prints any dialog raised during start, such as an update offer.
		if (ShadowDialog.getLatestDialog() != null) {
			System.out.println("== dialog: " + ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
		}
		int[] tabs = {R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5};
		for (int i = 0; i < 5; i++) {
			TextView tab = (TextView) app.findViewById(tabs[i]);
			tab.performClick();
			run(3000);
			System.out.println("== page " + (i + 1) + " (" + tab.getText() + ")");
			int[] pics = {0, 0};
			// Pages are read by reflection from the fields view1 to view5.
			Field page = MainActivity.class.getDeclaredField("view" + (i + 1));
			page.setAccessible(true);
			print((View) page.get(app), pics);
			System.out.println("   pictures set: " + pics[0] + " of " + pics[1]);
		}
	}

	static void print(View v, int[] pics) {
		// Hidden branches are skipped, but a hidden image is still counted.
		if (v.getVisibility() != View.VISIBLE && !(v instanceof ImageView)) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("   " + ((TextView) v).getText().toString().replace("\n", " / "));
		} else if (v instanceof ImageView) {
			pics[1]++;
			// pics[0] counts images with a drawable, pics[1] counts all images.
			pics[0] += ((ImageView) v).getDrawable() != null ? 1 : 0;
		} else if (v instanceof AbsListView && ((AbsListView) v).getAdapter() != null) {
			System.out.println("   [list of " + ((AbsListView) v).getAdapter().getCount() + "]");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), pics);
			}
		}
	}
}
