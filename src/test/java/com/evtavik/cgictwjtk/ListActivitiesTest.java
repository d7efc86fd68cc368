package com.evtavik.cgictwjtk;

import static com.evtavik.cgictwjtk.ContentServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ListActivitiesTest {
	@Before
	public void setUp() throws Exception {
		reset();
	}

	/**
	 * Waits up to 10 s for the adapter, which is set once the background read ends.
	 */
	static AbsListView list(Activity activity, int id) throws Exception {
		AbsListView list = (AbsListView) activity.findViewById(id);
		until(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Expects the browser activity with url in "Url". It throws if nothing was started.
	 */
	static void opens(Activity from, String url) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(WebActivity2.class.getName(), intent.getComponent().getClassName());
		assertEquals(url, intent.getStringExtra("Url"));
	}

	@Test
	public void productGridShowsBadgePriceSalesAndPicture() throws Exception {
		// Each entry is a [header] line, where a tmall item address marks it tm, followed by
		// KEY=value lines. Pictures are fetched as PIC plus a size suffix.
		text("nsfz1.txt", "[http://detail.tmall.com/item.htm?id=1]\nTITLE=连衣裙\nJIA=199.00\nLIANG=1280\nTKURL=http://data.example/1\nPIC=" + H + "p\n"
				+ "[http://item.taobao.com/item.htm?id=2]\nTITLE=毛衣\nJIA=89.00\nLIANG=35\nTKURL=http://data.example/2\nPIC=" + H + "q\n");
		// The grid asks for "_300x300q90.jpg". The enlarged view asks for "_400x400q90.jpg", which
		// is 40 wide.
		pic("p_300x300q90.jpg", 30, 30);
		pic("q_300x300q90.jpg", 20, 20);
		slow.add("p_300x300q90.jpg");
		pic("p_400x400q90.jpg", 40, 40);
		Intent intent = new Intent().putExtra("Url", "nsfz1").putExtra("Title", "女装");
		ShowActivity show = Robolectric.buildActivity(ShowActivity.class, intent).setup().get();
		assertEquals("女装", ((TextView) show.findViewById(R.id.title)).getText().toString());
		AbsListView grid = list(show, R.id.gridview);
		// 20 is q's width, the picture of item 1.
		reboundRowKeepsItsPicture(grid, R.id.color_image, 20);
		assertEquals(2, grid.getAdapter().getCount());
		android.view.View tmall = grid.getAdapter().getView(0, null, grid), taobao = grid.getAdapter().getView(1, null, grid);
		assertEquals("连衣裙", ((TextView) tmall.findViewById(R.id.color_title)).getText().toString());
		// Price and sales are joined by spaces, each carrying its prefix mark.
		assertEquals("\uffe5199.00        ❤1280", ((TextView) tmall.findViewById(R.id.color_text)).getText().toString());
		assertEquals(R.drawable.tm, shadowOf(((ImageView) tmall.findViewById(R.id.tm)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.tb, shadowOf(((ImageView) taobao.findViewById(R.id.tm)).getDrawable()).getCreatedFromResId());
		tmall.findViewById(R.id.color_image).performClick();
		ImageView big = (ImageView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.imageID);
		until(() -> big.getDrawable() != null);
		assertEquals(40, big.getDrawable().getIntrinsicWidth());
		// Position 1 opens that entry's TKURL.
		grid.performItemClick(null, 1, 1);
		opens(show, "http://data.example/2");
	}

	@Test
	public void promotionsListAndTapOpensAddress() throws Exception {
		text("huodong1.txt", "# 活动\n[1]\nTITLE=家居节\nJIA=满百减十\nTKURL=http://data.example/h1\nPIC=" + H + "h\n"
				+ "[2]\nTITLE=数码节\nPIC=" + H + "g\n");
		// Promotion pictures are fetched as PIC plus "_600x600q90.jpg_.webp".
		pic("h_600x600q90.jpg_.webp", 60, 20);
		pic("g_600x600q90.jpg_.webp", 40, 20);
		slow.add("h_600x600q90.jpg_.webp");
		HuodongActivity hd = Robolectric.buildActivity(HuodongActivity.class, new Intent().putExtra("Url", "huodong1")).setup().get();
		AbsListView list = list(hd, R.id.listhdID);
		assertEquals(2, list.getAdapter().getCount());
		reboundRowKeepsItsPicture(list, R.id.image4ID, 40);
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("家居节", ((TextView) row.findViewById(R.id.title4ID)).getText().toString());
		assertEquals("满百减十", ((TextView) row.findViewById(R.id.title5ID)).getText().toString());
		list.performItemClick(null, 0, 0);
		opens(hd, "http://data.example/h1");
	}
}
