package com.evtavik.cgictwjtk;

import static com.evtavik.cgictwjtk.ContentServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	MainActivity app;

	@Before
	public void setUp() throws Exception {
		reset();
	}

	void start() {
		// Files must be put before start, because the activity fetches them while being created.
		app = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	static void opens(Intent intent, Class<?> activity, String url) {
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		assertEquals(url, intent.getStringExtra("Url"));
	}

	@Test
	public void tabLabelSwitchesPageAndSlidesCursor() throws Exception {
		start();
		app.findViewById(R.id.text3).performClick();
		assertEquals(2, ((ViewPager) app.findViewById(R.id.vPager)).getCurrentItem());
		// Tab 3 is pager index 2, and the cursor slides there with a TranslateAnimation.
		assertTrue(app.findViewById(R.id.cursor).getAnimation() instanceof TranslateAnimation);
	}

	@Test
	public void newerVersionOffersUpdateAndInstallsDownload() throws Exception {
		// "\\n" puts a literal backslash-n in the file, which the dialog shows as a line break
		// (see the expected message).
		text("updata_ver.txt", "verCode=2\nverName=1.1\nupdatamsg=更快\\n更稳\n");
		// The download body, compared byte for byte with the file the installer is given.
		files.put("taobaokeapp.apk", new byte[] {1, 2, 3});
		start();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The installed version is 1.0, so verCode 2 counts as newer.
		assertEquals("当前版本是：1.0\n最新版本是：1.1\n更快\n更稳", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = next();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the downloaded file itself.
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void equalVersionOrFailedDownloadShowsNoInstaller() throws Exception {
		// verCode equals the installed 1, so no dialog is expected.
		text("updata_ver.txt", "verCode=1\nverName=1.0\n");
		start();
		// Settling after the request lets a late dialog show before the null check.
		until(() -> asked.contains("updata_ver.txt"));
		settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// No apk is served in this test, so the forced download gets a 404. The state text must
		// report failure, and no installer may start.
		new UpdateManager(app, "x").checkUpdateInfo();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		TextView state = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textID);
		until(() -> state.getText().toString().contains("失败"));
		assertTrue(state.getText().toString().contains("失败"));
		assertNull(next());
	}

	@Test
	public void bannerSlidesAndTapLeadsToKeyOrAddress() throws Exception {
		// Lines starting with "#" or ";" are notes. pmdurlfl is either a key that opens a list or
		// an http address that opens the browser.
		text("pmd.txt", "# 横幅\npmdimage=" + H + "b1.png\npmdurlfl=nsfz1\npmdtitle=女装\n"
				+ "pmdimage=" + H + "b2.png\npmdurlfl=http://data.example/p.html\npmdtitle=网页\n"
				+ ";pmdnewss=旧公告\npmdnewss=全场包邮\n");
		pic("b1.png", 60, 20);
		pic("b2.png", 60, 20);
		start();
		TextView news = (TextView) app.findViewById(R.id.pmdtext);
		until(() -> news.getText().length() > 0);
		assertEquals("全场包邮", news.getText().toString());
		assertNotNull(((ImageView) app.findViewById(R.id.pmd1)).getDrawable());
		ImageView front = (ImageView) app.findViewById(R.id.pmd2);
		// After 3 s the front image shows the second banner; 3 s more brings back the first.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(android.view.View.VISIBLE, front.getVisibility());
		front.performClick();
		opens(next(), WebActivity2.class, "http://data.example/p.html");
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		front.performClick();
		Intent show = next();
		opens(show, ShowActivity.class, "nsfz1");
		assertEquals("女装", show.getStringExtra("Title"));
	}

	RelativeLayout board(String items) throws Exception {
		text("view1.xml", "<?xml version=\"1.0\" encoding=\"GBK\"?><v>" + items + "</v>");
		start();
		RelativeLayout lay = (RelativeLayout) app.findViewById(R.id.relayID);
		// Board ids start at 1. The board counts as ready once view 1 has its picture.
		until(() -> lay.findViewById(1) != null && ((ImageView) lay.findViewById(1)).getDrawable() != null);
		return lay;
	}

	static String row(String attrs, String... items) {
		// Attributes shared by every row. attrs adds title and text visibility (ti, te) and rpix.
		return "<dfenlei lr=\"2\" tb=\"2\" tifz=\"12\" tefz=\"10\" ticol=\"#000000\" tecol=\"#ff0000\" " + attrs + ">"
				+ String.join("", items) + "</dfenlei>";
	}

	static String item(String pic, String url, String title) {
		return "<item><pic>" + H + pic + "</pic><url>" + url + "</url><title>" + title + "</title><text>说明</text></item>";
	}

	@Test
	public void boardRowsFillTheWidthWithTitles() throws Exception {
		pic("a.png", 40, 20);
		pic("b.png", 20, 20);
		// With ti and te at 1, each item takes three ids: image, title, text. That gives 1 to 3,
		// then 4 to 6.
		RelativeLayout lay = board(row("ti=\"1\" te=\"1\" rpix=\"5\"", item("a.png", "nsfz1", "女装"), item("b.png", "huodong1", "活动")));
		until(() -> ((ImageView) lay.findViewById(4)).getDrawable() != null);
		ImageView first = (ImageView) lay.findViewById(1), second = (ImageView) lay.findViewById(4);
		// The 40x20 and 20x20 pictures are scaled to one height, and their widths fill the screen
		// within 2 px.
		assertEquals(MainActivity.width, first.getLayoutParams().width + second.getLayoutParams().width, 2);
		assertEquals(first.getLayoutParams().height, second.getLayoutParams().height);
		assertEquals("女装", ((TextView) lay.findViewById(2)).getText().toString());
		assertEquals("说明", ((TextView) lay.findViewById(3)).getText().toString());
		assertEquals("活动", ((TextView) lay.findViewById(5)).getText().toString());
		second.performClick();
		opens(next(), HuodongActivity.class, "huodong1");
	}

	@Test
	public void boardTapLeadsByAddress() throws Exception {
		pic("a.png", 20, 20);
		// With ti and te at 0, items take consecutive ids 1 to 4. Taps: nsfz opens the product
		// list, huodong opens promotions, http opens the browser, and an empty address does
		// nothing.
		RelativeLayout lay = board(row("ti=\"0\" te=\"0\" rpix=\"0\"", item("a.png", "nsfz2", "女装"), item("a.png", "huodong2", ""),
				item("a.png", "http://data.example/x.html", ""), item("a.png", "", "")));
		lay.findViewById(1).performClick();
		Intent show = next();
		opens(show, ShowActivity.class, "nsfz2");
		assertEquals("女装", show.getStringExtra("Title"));
		lay.findViewById(2).performClick();
		opens(next(), HuodongActivity.class, "huodong2");
		lay.findViewById(3).performClick();
		opens(next(), WebActivity2.class, "http://data.example/x.html");
		lay.findViewById(4).performClick();
		assertNull(next());
	}

	@Test
	public void boardRowWithMissingPictureStopsNoThread() throws Exception {
		Throwable[] died = {null};
		// Records a crash on any thread. The default handler is restored in finally.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> died[0] = e);
		try {
			pic("a.png", 20, 20);
			// The second row's last picture is missing, so its fetch gets a 404.
			board(row("ti=\"0\" te=\"0\" rpix=\"0\"", item("a.png", "nsfz1", "")) + row("ti=\"0\" te=\"0\" rpix=\"0\"", item("a.png", "nsfz2", ""), item("none.png", "nsfz3", "")));
			until(() -> asked.contains("none.png"));
			settle();
			assertNull(died[0]);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(null);
		}
	}

	@Test
	public void cachedPicturesNoLongerListedAreDeleted() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("view1");
		// Cached pictures are named by the MD5 of their full address, in the external files dir
		// "view1".
		File kept = new File(dir, MD5.getMD5(H + "a.png")), stale = new File(dir, MD5.getMD5(H + "old.png"));
		pic("a.png", 20, 20);
		Files.write(kept.toPath(), files.get("a.png"));
		Files.write(stale.toPath(), files.get("a.png"));
		board(row("ti=\"0\" te=\"0\" rpix=\"0\"", item("a.png", "nsfz1", "")));
		assertTrue(kept.exists());
		assertFalse(stale.exists());
		// A cached picture still listed is used without a request, and a stale one is removed.
		assertFalse(asked.contains("a.png"));
	}

	@Test
	public void categoryTapSwitchesGridAndSubCategoryOpensAddress() throws Exception {
		text("fenglei.xml", "<?xml version=\"1.0\" encoding=\"GBK\"?><f><dfenlei name=\"女装\">"
				+ "<item><name>连衣裙</name><pic>" + H + "c0.png</pic><url>http://data.example/c?id=1</url></item>"
				+ "<item><name>T恤</name><pic>" + H + "c.png</pic><url>http://data.example/c?id=2</url></item></dfenlei>"
				+ "<dfenlei name=\"男装\"><item><name>衬衫</name><pic>" + H + "c.png</pic><url>http://data.example/c?id=3</url></item></dfenlei></f>");
		// Category pictures are fetched as pic plus "_150x150q90.jpg_.webp".
		pic("c0.png_150x150q90.jpg_.webp", 30, 30);
		pic("c.png_150x150q90.jpg_.webp", 20, 20);
		slow.add("c0.png_150x150q90.jpg_.webp");
		start();
		TextView heading = (TextView) app.findViewById(R.id.txtID);
		until(() -> heading.getText().length() > 0);
		AbsListView list = (AbsListView) app.findViewById(R.id.listID), grid = (AbsListView) app.findViewById(R.id.gridID);
		assertEquals("女装", heading.getText().toString());
		assertEquals(2, grid.getAdapter().getCount());
		// 20 is c.png's width, the picture of item 1.
		reboundRowKeepsItsPicture(grid, R.id.color_image2, 20);
		list.performItemClick(null, 1, 1);
		assertEquals("男装", heading.getText().toString());
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		// Sub-category addresses get "&pid=" and the pid appended.
		opens(next(), WebActivity2.class, "http://data.example/c?id=3&pid=YOUR_TAOBAOKE_PID");
	}

	@Test
	public void searchOpensTaobaoSearchForTypedWords() throws Exception {
		start();
		((EditText) app.findViewById(R.id.editID)).setText("羊毛衫");
		app.findViewById(R.id.imgID).performClick();
		// Typed words go into q percent-encoded as UTF-8.
		opens(next(), WebActivity2.class, "http://ai.m.taobao.com/search.html?q=%E7%BE%8A%E6%AF%9B%E8%A1%AB&pid=YOUR_TAOBAOKE_PID");
	}

	@Test
	public void headlinesListAndTapOpensAddress() throws Exception {
		text("stt.txt", "[1]\nTITLE=头条一\nJIA=说明一\nTKURL=http://data.example/1\nPIC=" + H + "t\n"
				+ "[2]\nTITLE=头条二\nJIA=说明二\nTKURL=http://data.example/2\nPIC=" + H + "s\n");
		pic("s_600x600q90.jpg_.webp", 30, 10);
		pic("t_600x600q90.jpg_.webp", 60, 20);
		slow.add("t_600x600q90.jpg_.webp");
		start();
		// Headlines are on the fifth tab.
		app.findViewById(R.id.text5).performClick();
		AbsListView list = (AbsListView) app.findViewById(R.id.list5ID);
		until(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// 30 is s's width, the picture of item 1.
		reboundRowKeepsItsPicture(list, R.id.image4ID, 30);
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("头条二", ((TextView) row.findViewById(R.id.title4ID)).getText().toString());
		assertEquals("说明二", ((TextView) row.findViewById(R.id.title5ID)).getText().toString());
		list.performItemClick(null, 1, 1);
		opens(next(), WebActivity2.class, "http://data.example/2");
	}
}
