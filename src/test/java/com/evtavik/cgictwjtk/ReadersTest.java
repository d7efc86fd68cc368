package com.evtavik.cgictwjtk;

import static com.evtavik.cgictwjtk.ContentServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadersTest {
	/**
	 * Records the what of each message the readers post to the main looper.
	 */
	final List<Integer> what = new ArrayList<Integer>();
	final Handler han = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			what.add(msg.what);
		}
	};

	@Before
	public void setUp() throws Exception {
		reset();
	}

	/**
	 * Lines starting with "#" or ";" are notes, so a commented TITLE must not replace the real
	 * one. Only the first header is a tmall address.
	 */
	static final String ENTRIES = "# 注释=1\n[http://detail.tmall.com/item.htm?id=1]\nTITLE=甲\n;TITLE=旧\nJIA=10\nLIANG=5\nTKURL=u1\nPIC=p1\n"
			+ "[http://item.taobao.com/item.htm?id=2]\n#TITLE=旧\nTITLE=乙\nJIA=20\n";

	@Test
	public void productReaderSkipsNotesMarksTmallAndAnswersZeroForMissingFile() throws Exception {
		text("x.txt", ENTRIES);
		new GetHttpData(han, H + "x.txt").GetData();
		new GetHttpData(han, H + "none.txt").GetData();
		// The readers post their result; idling delivers it to han.
		shadowOf(Looper.getMainLooper()).idle();
		// what is 1 after a read and 0 for a missing file.
		assertEquals(List.of(1, 0), what);
		// The product reader fills the static ShowActivity.mTaobaoData.
		List<TaobaoData> items = ShowActivity.mTaobaoData;
		assertEquals(2, items.size());
		assertEquals("甲", items.get(0).title);
		// Price and sales get a prefix mark.
		assertEquals("\uffe510", items.get(0).price);
		assertEquals("\u27645", items.get(0).sales);
		assertEquals("u1", items.get(0).url);
		assertEquals("p1", items.get(0).bitmapurl);
		assertTrue(items.get(0).tm);
		assertEquals("乙", items.get(1).title);
		assertFalse(items.get(1).tm);
	}

	@Test
	public void headlineReaderSkipsNotesAndAnswersZeroForMissingFile() throws Exception {
		text("x.txt", ENTRIES);
		ArrayList<shentoutiao> list = new ArrayList<shentoutiao>();
		new GetSTTData(RuntimeEnvironment.getApplication(), list, han, H + "x.txt").GetData();
		new GetSTTData(RuntimeEnvironment.getApplication(), new ArrayList<shentoutiao>(), han, H + "none.txt").GetData();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(1, 0), what);
		assertEquals(2, list.size());
		assertEquals("甲", list.get(0).getTitle());
		// The headline reader keeps JIA as plain text, with no prefix.
		assertEquals("10", list.get(0).getText());
		assertEquals("u1", list.get(0).getUrl());
		assertEquals("p1", list.get(0).getImgurl());
		assertEquals("乙", list.get(1).getTitle());
	}

	static ByteArrayInputStream xml(String body) {
		// The parsers take a stream, so any declared encoding works; UTF-8 is used here.
		return new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"utf-8\"?><r>" + body + "</r>").getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void viewParserReadsRowsAndItems() throws Exception {
		ArrayList<Viewz> rows = new SaxViewParser().parse(xml(
				"<dfenlei lr=\"1\" tb=\"2\" rpix=\"3\" ti=\"1\" te=\"2\" tifz=\"14\" tefz=\"12\" ticol=\"#111111\" tecol=\"#222222\">"
				+ "<item><pic>a.png</pic><url>nsfz1</url><title>标题</title><text>文字</text></item><item><pic>b.png</pic><url/></item></dfenlei>"
				+ "<dfenlei lr=\"0\" tb=\"0\" rpix=\"0\" ti=\"0\" te=\"0\" tifz=\"0\" tefz=\"0\" ticol=\"\" tecol=\"\"><item><pic>c.png</pic></item></dfenlei>"));
		assertEquals(2, rows.size());
		Viewz row = rows.get(0);
		// Order: lr, tb, rpix, ti, te, tifz, tefz.
		assertArrayEquals(new int[] {1, 2, 3, 1, 2, 14, 12}, new int[] {row.getLr(), row.getTb(), row.getRpix(), row.getTi(), row.getTe(), row.getTifz(), row.getTefz()});
		assertEquals("#111111", row.getTicol());
		assertEquals("#222222", row.getTecol());
		assertEquals(2, row.getView().size());
		View first = row.getView().get(0);
		assertEquals("a.png nsfz1 标题 文字", first.getPic() + " " + first.getUrl() + " " + first.getTitle() + " " + first.getText());
		// An empty url element gives "" rather than null.
		assertEquals("", row.getView().get(1).getUrl());
		assertEquals("c.png", rows.get(1).getView().get(0).getPic());
	}

	@Test
	public void bookParserReadsCategoriesAndSubCategories() throws Exception {
		List<Bookz> cats = new SaxBookParser().parse(xml(
				"<dfenlei name=\"女装\"><item><name>连衣裙</name><pic>a</pic><url>http://x/1</url></item><item><name>T恤</name><pic>b</pic><url>nsfz1</url></item></dfenlei>"
				+ "<dfenlei name=\"男装\"><item><name>衬衫</name><pic>c</pic><url>http://x/3</url></item></dfenlei>"));
		assertEquals(2, cats.size());
		assertEquals("女装", cats.get(0).getName());
		assertEquals(2, cats.get(0).getBook().size());
		Book b = cats.get(0).getBook().get(1);
		assertEquals("T恤 b nsfz1", b.getName() + " " + b.getPic() + " " + b.getUrl());
		assertEquals("男装", cats.get(1).getName());
		assertEquals("衬衫", cats.get(1).getBook().get(0).getName());
	}
}
