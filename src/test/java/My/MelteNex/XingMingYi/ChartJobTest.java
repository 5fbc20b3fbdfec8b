/*
 * Drives the main activity under Robolectric with native graphics, so chart bitmaps compare pixel
 * by pixel, and checks chart text, drawn strings, clipboard and toasts. Helpers enter charts
 * through the dialogs: newLunarChart for lunar input and flowChart for a flow-year date. Other
 * helpers tap the chart by polar position and record the strings it draws by swapping its canvas
 * through reflection. The chart state read here sits in static fields of main, which is why every
 * test ends by closing all activities.
 */
package My.MelteNex.XingMingYi;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartJobTest {
	@After
	public void close() {
		// main keeps the chart, its text and its flags in static fields, so activities left open
		// by one test would otherwise carry into the next.
		AppDriver.closeAll();
	}

	private static String text() {
		return main.m_txtShow.getText().toString();
	}

	/**
	 * Returns the first line of txt that starts with head, or fails with the whole text so a
	 * missing line shows what was there; SettingsTest uses it as well.
	 */
	static String line(String txt, String head) {
		for (String s : txt.split("\n")) if (s.startsWith(head)) return s;
		throw new AssertionError("no line " + head + " in\n" + txt);
	}

	/** A tap on the chart at screen angle a (degrees clockwise from 3 o'clock), radius r × Pan_rangle. */
	private static void tapPolar(main m, double a, double r) {
		View v = AppDriver.chartView(m);
		int rad = v.getWidth() / 2; // MZxChina: Pan_rangle = width / 2, Fpanx = Pan_rangle, Fpany = Pan_rangle + 2
		double t = Math.toRadians(a);
		// Screen y grows downward, so positive angles run clockwise. The centre sits 2 pixels
		// below rad, and the tap also adds the menu bar height and 2 more. For a 400-pixel-wide
		// view, a = 305 and r = 0.74 give x = 200 + 148·cos 305° ≈ 284.9 and y = 202 − 121.2 +
		// MyMenuHei + 2.
		AppDriver.tap(v, (float) (rad + Math.cos(t) * r * rad),
				(float) (rad + 2 + Math.sin(t) * r * rad + Global.MyMenuHei + 2));
	}

	/** 新建 → InputDlg on a 农历 date → 排盘. */
	private static void newLunarChart(main m, boolean leap, int mo, int d) {
		AppDriver.menuBar(m, 1);
		InputDlg dlg = AppDriver.follow(m, InputDlg.class);
		AppDriver.select(dlg, R.id.SpnNlGlIn, 1);
		((CheckBox) dlg.findViewById(R.id.ChkRunIn)).setChecked(leap);
		// The year spinner starts at 1800, so 1999 is position 199; month and day positions are
		// zero-based.
		AppDriver.select(dlg, R.id.SpnYIn, 1999 - 1800);
		AppDriver.select(dlg, R.id.SpnMIn, mo - 1);
		AppDriver.select(dlg, R.id.SpnDIn, d - 1);
		AppDriver.click(dlg, R.id.BtoOkIn);
		AppDriver.result(dlg, m);
	}

	/** The texts the chart draws, caught from MZxChina's own off-screen canvas while the view draws. */
	private static List<String> drawnTexts(main m) throws Exception {
		// m_scCanvas is replaced with a Canvas over the same m_scBitmap that also records, in
		// drawing order, each string passed to drawText(String, float, float, Paint). The
		// replacement stays on main.m_zhanXing, and each call installs a fresh recorder.
		Field bmp = MZxChina.class.getDeclaredField("m_scBitmap"), can = MZxChina.class.getDeclaredField("m_scCanvas");
		can.setAccessible(true);
		List<String> out = new ArrayList<>();
		can.set(main.m_zhanXing, new Canvas((Bitmap) bmp.get(main.m_zhanXing)) {
			@Override
			public void drawText(String s, float x, float y, Paint p) {
				out.add(s);
				super.drawText(s, x, y, p);
			}
		});
		// The list is returned right after this draw, so it holds the strings of this one redraw.
		AppDriver.draw(m);
		return out;
	}

	static String drawnLine(main m, String head) throws Exception {
		for (String s : drawnTexts(m)) if (s.startsWith(head)) return s;
		throw new AssertionError("nothing drawn starting " + head);
	}

	/** 菜单 流年时间 → LiuPanDlg → a date and time zone (8 = 东八区) → 排盘. */
	private static void flowChart(main m, int y, int mo, int d, int h, int mi, int zone) {
		assertTrue(shadowOf(m).clickMenuItem(4));
		LiuPanDlg dlg = AppDriver.follow(m, LiuPanDlg.class);
		// Year positions count from 1800 as in InputDlg, and months and days from zero. Hour and
		// minute positions equal their values; zone 0 is used below for 零时区.
		AppDriver.select(dlg, R.id.SpnY2, y - 1800);
		AppDriver.select(dlg, R.id.SpnM2, mo - 1);
		AppDriver.select(dlg, R.id.SpnD2, d - 1);
		AppDriver.select(dlg, R.id.SpnH2, h);
		AppDriver.select(dlg, R.id.SpnMinute2, mi);
		AppDriver.select(dlg, R.id.SpnShiQu2, zone);
		AppDriver.click(dlg, R.id.BtoPaiLiu);
		AppDriver.result(dlg, m);
	}

	/** New chart: the natal chart from InputDlg, its text page and 文字拷贝. */
	@Test
	public void newChartThroughInputDlgAndItsTextPage() {
		main m = AppDriver.startMain();
		AppDriver.newChart(m, "张三", true, 1999, 6, 15, 10, 30);
		assertTrue(main.m_panFlag);
		String txt = text();
		assertTrue(txt.startsWith("　　　　本命盘信息"));
		assertTrue(txt.contains("姓名:张三"));
		// The true argument of newChart gives a 乾造 line, and its day pillar 戊戌 agrees with
		// GetRiZhu in MYiDateExTest.
		assertEquals("乾造:己卯（土）　庚午　　戊戌　　丁巳", line(txt, "乾造:"));
		String sun = line(txt, "日:");
		assertTrue(sun, sun.contains("申") && sun.contains("083:"));
		assertTrue(line(txt, "海:").trim().endsWith("-"));
		assertTrue(line(txt, "水:").trim().endsWith("+"));
		// 旺 from the general table: 金 in 午, 孛 in 寅.
		assertTrue(line(txt, "金:").endsWith("殿旺"));
		assertTrue(line(txt, "孛:").endsWith("旺"));
		assertTrue(txt.contains("★命宫坐午"));

		AppDriver.menuBar(m, 0); // 分析
		// 分析 swaps the chart view for layoutMain, whose text page repeats the chart text exactly.
		assertSame(main.layoutMain, AppDriver.chartView(m));
		assertEquals(txt, ((TextView) m.findViewById(R.id.TxtShowDecText)).getText().toString());
		AppDriver.click(m, R.id.BtoCopyText);
		ClipboardManager cb = (ClipboardManager) m.getSystemService(Context.CLIPBOARD_SERVICE);
		// 文字拷贝 puts the whole text on the clipboard, not a section, and confirms with a toast.
		assertEquals(txt, cb.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制完成！", ShadowToast.getTextOfLatestToast());
		AppDriver.click(m, R.id.BtoRetTu); // 盘式
		assertTrue(AppDriver.chartView(m) instanceof XingZuoPic);
	}

	/** Dates that do not exist give the engine's message as a toast and no chart. */
	@Test
	public void nonexistentBirthDatesGiveNoChart() {
		main m = AppDriver.startMain();
		AppDriver.newChart(m, "李四", false, 1999, 2, 30, 8, 0);
		// The impossible 2-30 reaches the engine, whose message comes back as the toast; no chart
		// flag is set.
		assertEquals("不存在这个日期", ShadowToast.getTextOfLatestToast());
		assertFalse(main.m_panFlag);
		newLunarChart(m, true, 5, 2); // 1999 has no 闰五月
		assertTrue(ShadowToast.getTextOfLatestToast().contains("没有闰五月"));
		assertFalse(main.m_panFlag);
		assertEquals("", text());
	}

	/** Chart taps: the centre, a star, the branch ring and the mansion ring. */
	@Test
	public void chartTaps() throws Exception {
		main m = AppDriver.startMain();
		AppDriver.newChart(m, "张三", true, 1999, 6, 15, 10, 30);
		// What a ring tap lists, drawn down the chart's top right corner by Show_SelectShenSha.
		Field shown = MZxChina.class.getDeclaredField("m_selShenSha");
		shown.setAccessible(true);
		// Two draws of the untouched chart must match, so any later difference comes from the taps
		// and not from drawing noise.
		Bitmap plain = AppDriver.draw(m);
		assertTrue(plain.sameAs(AppDriver.draw(m)));
		// 日 alone in 申 (zhi 9) at 23°: its label sits in the last third of sector (9+1)%12 = 10,
		// at 10*30 + 5 = 305°, radius 0.82 - 0.08.
		tapPolar(m, 305, 0.74);
		Bitmap sun = AppDriver.draw(m);
		assertFalse(sun.sameAs(plain)); // its aspect lines (与金刑、与火拱)
		// 木 alone in 戌 at 27°: sector 0, at 5°. Its line (与火对) replaces the Sun's, and a tap
		// back on 日 shows the Sun's again.
		tapPolar(m, 5, 0.74);
		Bitmap jupiter = AppDriver.draw(m);
		assertFalse(jupiter.sameAs(plain) || jupiter.sameAs(sun));
		tapPolar(m, 305, 0.74);
		assertTrue(AppDriver.draw(m).sameAs(sun));
		tapPolar(m, 305, 0.74);
		assertTrue(AppDriver.draw(m).sameAs(plain)); // a second tap takes them away

		// Branch ring (0.14..0.52): 卯 is the sixth sector from 戌 at 0°, 150..180°. In a 己卯 year
		// 太岁 sits on 卯, and the 纳音 土 (长生 in 申) is at 死 there.
		tapPolar(m, 165, 0.33);
		assertEquals("死、太岁、天哭、", shown.get(main.m_zhanXing));
		Bitmap branch = AppDriver.draw(m);
		assertFalse(branch.sameAs(plain));
		// Mansion ring (0.82..0.97) at 水's 104°, inside 井, whose 度主 is 木.
		tapPolar(m, 30 - 104, 0.9);
		assertEquals("度主、木星、", shown.get(main.m_zhanXing));
		assertFalse(AppDriver.draw(m).sameAs(branch));

		// The centre cycles 本命 → 流年 → 动盘 → 本命, text and all.
		tapPolar(m, 0, 0);
		assertTrue(text().startsWith("　　　　流年盘信息"));
		tapPolar(m, 0, 0);
		assertTrue(text().startsWith("　　　　动盘信息"));
		tapPolar(m, 0, 0);
		assertTrue(text().startsWith("　　　　本命盘信息"));
	}

	/** Flow year: 流年时间 before a chart, a flow chart, the same instant in another time zone, a flow
	 *  date before birth, and the lunar date at 23:30. */
	@Test
	public void flowYearChart() throws Exception {
		main m = AppDriver.startMain();
		// Without a natal chart, menu item 4 only warns and starts no dialog.
		assertTrue(shadowOf(m).clickMenuItem(4));
		assertEquals("请先点“新建”排一个本命盘！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(m).getNextStartedActivity());
		AppDriver.newChart(m, "张三", true, 1999, 6, 15, 10, 30);
		// Unregistered, main charts the flow year as 1999 (main.onActivityResult, Ret_LiuPan):
		// 1999-10-01 12:00 has the Sun at 187.5° and Jupiter at 32.8° (in 2020 it stood near 287°).
		flowChart(m, 2020, 10, 1, 12, 0, 8);
		assertTrue(main.m_panLiuFlag);
		String txt = text();
		assertTrue(txt.startsWith("　　　　流年盘信息"));
		assertTrue(line(txt, "日:").endsWith("187:32"));
		assertTrue(line(txt, "木:").contains("032:"));
		// 04:00 零时区 is 12:00 东八区.
		flowChart(m, 2020, 10, 1, 4, 0, 0);
		assertEquals(txt, text());
		Bitmap flow = AppDriver.draw(m);
		// 2020-03-01 becomes 1999-03-01, before the birth on 1999-06-15.
		flowChart(m, 2020, 3, 1, 12, 0, 8);
		assertEquals("流年时间应大于出生时间。", ShadowToast.getTextOfLatestToast());
		// A rejected flow date clears m_panLiuFlag but keeps the previous flow text and drawing.
		assertFalse(main.m_panLiuFlag);
		assertEquals(txt, text());
		assertTrue(AppDriver.draw(m).sameAs(flow));

		// From 23:00 the lunar date is the next day's, in the flow chart's header as in the natal one.
		AppDriver.newChart(m, "张三", true, 1999, 12, 31, 23, 30);
		String natal = drawnLine(m, "1999-12-31 23:30");
		assertTrue(natal, natal.startsWith("1999-12-31 23:30十一月二十五日"));
		// The flow instant equals the birth instant here and is accepted, so only an earlier time
		// is refused.
		flowChart(m, 1999, 12, 31, 23, 30, 8);
		assertTrue(main.m_panLiuFlag);
		// The flow header puts a full-width space between the time and the lunar date; the natal
		// header puts none.
		assertEquals("1999-12-31 23:30　十一月二十五日", drawnLine(m, "1999-12-31 23:30"));
	}
}
