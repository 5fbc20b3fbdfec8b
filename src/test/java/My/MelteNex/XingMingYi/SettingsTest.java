/*
 * Robolectric tests that choices made in SetDlg and DefRangeDlg are stored in SharedPreferences
 * and reach the chart text, text sizes and dialog fonts; they also cover the analysis page
 * ShowDecDlg. A settings round opens SetDlg through option menu item 2 and sets spinners and
 * fields. BtoSet then validates and finishes with Ret_Set_Ok, and the result is handed to main.
 * chart() recomputes one fixed chart, so the text before and after can be compared. Saving also
 * changes the static Global.MyMenuHei, so each test keeps and restores it.
 */
package My.MelteNex.XingMingYi;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static My.MelteNex.XingMingYi.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings (SetDlg, DefRangeDlg) as they reach the chart text, and the analysis page ShowDecDlg. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	/**
	 * Read when JUnit creates the test instance, before the test body can change it.
	 */
	private final int menuHei = Global.MyMenuHei;

	@After
	public void restoreMenuHeight() {
		// Restoring the static height keeps other tests' tap positions right, since ChartJobTest
		// adds MyMenuHei to every tap.
		Global.MyMenuHei = menuHei;
		AppDriver.closeAll();
	}

	private static SetDlg openSettings(main m) {
		shadowOf(m).clickMenuItem(2);
		return follow(m, SetDlg.class);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String chart(main m) {
		newChart(m, "张三", true, 1999, 6, 15, 10, 30);
		assertTrue(main.m_panFlag);
		return main.m_txtShow.getText().toString();
	}

	/** Minutes of the palace degree in a line like "身宫:井木06:45 未11:59 …". */
	private static int palaceMinutes(String txt, String head) {
		// The regex skips the mansion token, takes the one-character branch and reads its
		// two-digit degree and minute. For "未11:59 " it returns 11·60 + 59 = 719.
		Matcher mt = Pattern.compile(head + ":\\S+ \\S(\\d\\d):(\\d\\d) ").matcher(txt);
		assertTrue(head + " line in\n" + txt, mt.find());
		return Integer.parseInt(mt.group(1)) * 60 + Integer.parseInt(mt.group(2));
	}

	private static float sp(Activity a, int size) {
		// getTextSize returns pixels, so sp sizes are converted with the activity's display
		// metrics before comparing.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, a.getResources().getDisplayMetrics());
	}

	@Test
	public void settingsReachTheChartAndTheDialogs() {
		main m = startMain();
		SharedPreferences set = m.getSharedPreferences("xa_xingming", Context.MODE_PRIVATE);
		SetDlg dlg = openSettings(m);
		select(dlg, R.id.SpnShenGong, 2);                 // 按酉时起: the branch where 身度 counts
		select(dlg, R.id.SpnUiFontSize, 25);              // 30号
		// Heights below 30 or above 400, empty ones and non-numbers are each refused. The dialog
		// stays open and nothing at all reaches the preferences, not even the other choices.
		for (String bad : new String[] { "20", "500", "", "abc" }) {
			text(dlg, R.id.EdtMenuHei, bad);
			click(dlg, R.id.BtoSet);
			assertEquals(bad, "导航栏高度，数字在 30-400之间！！", ShadowToast.getTextOfLatestToast());
			assertFalse(bad, dlg.isFinishing());
			assertTrue(bad, set.getAll().isEmpty());
		}
		text(dlg, R.id.EdtMenuHei, "60");
		click(dlg, R.id.BtoSet);
		assertTrue(dlg.isFinishing());
		assertEquals(main.Ret_Set_Ok, shadowOf(dlg).getResultCode());
		assertEquals(60, set.getInt("menuHei", 0));
		// The accepted height is stored under menuHei and set on Global.MyMenuHei at once.
		assertEquals(60, Global.MyMenuHei);
		result(dlg, m);
		assertEquals(sp(m, 30), main.m_txtShow.getTextSize(), 0.01f);
		String before = chart(m);

		// The saved choices come back in SetDlg, which applies the saved UI size to itself and to
		// DefRangeDlg.
		dlg = openSettings(m);
		assertEquals(2, ((Spinner) dlg.findViewById(R.id.SpnShenGong)).getSelectedItemPosition());
		assertEquals("60", ((TextView) dlg.findViewById(R.id.EdtMenuHei)).getText().toString());
		assertEquals(sp(dlg, 30), ((TextView) dlg.findViewById(R.id.TxtShenDu)).getTextSize(), 0.01f);
		click(dlg, R.id.BtoDefRange);
		DefRangeDlg def = follow(dlg, DefRangeDlg.class);
		assertEquals(sp(def, 30), ((TextView) def.findViewById(R.id.TextDefRange)).getTextSize(), 0.01f);
		def.finish();

		select(dlg, R.id.SpnShenDu, 1);                   // 折中计算
		click(dlg, R.id.BtoSet);
		result(dlg, m);
		String after = chart(m);
		// 折中计算 takes the mean of 15° and the Moon's degree in its sign; 月亮度数 takes the latter.
		int moon = palaceMinutes(before, "身宫");
		// With the default choice, 身宫's minutes are the Moon's degree in its sign, so before
		// supplies it. If that is 11:59 (719′), 折中计算 gives (900 + 719) / 2 = 809.5′, about 13:29,
		// within the 1′ tolerance; 命宫 does not move.
		assertEquals(after, (15 * 60 + moon) / 2.0, palaceMinutes(after, "身宫"), 1.0);
		assertEquals(palaceMinutes(before, "命宫"), palaceMinutes(after, "命宫"));
	}

	/** The aspect lines "太阳：与金刑、…" of a chart text, without the legend. */
	private static String aspects(String txt) {
		int from = txt.indexOf("太阳：");
		return txt.substring(from, txt.indexOf("(0度=守", from));
	}

	@Test
	public void aspectOrbsAndCustomAspectsReachTheChart() {
		main m = startMain();
		String before = chart(m);
		assertTrue(aspects(before), aspects(before).contains("拱、"));
		assertFalse(before.contains("与罗五、"));

		SetDlg set = openSettings(m);
		click(set, R.id.BtoDefRange);
		DefRangeDlg def = follow(set, DefRangeDlg.class);
		select(def, R.id.SpnDefXiangName, 5);             // 拱 (120°), shown with its default 3°
		idle();
		// Orb positions equal degrees, while angle positions are degrees plus one: 121 is 120° and
		// 73 below is 72°.
		assertEquals(3, ((Spinner) def.findViewById(R.id.SpnDefRange)).getSelectedItemPosition());
		assertEquals(121, ((Spinner) def.findViewById(R.id.SpnXiangAngle)).getSelectedItemPosition());
		// An orb of 0 drops 拱 from the chart text below.
		select(def, R.id.SpnDefRange, 0);
		click(def, R.id.BtoRange_Ok);
		assertEquals("保存完成！", ShadowToast.getTextOfLatestToast());

		select(def, R.id.SpnDefXiangName, 8);             // the first free custom slot
		idle();
		select(def, R.id.SpnXiangAngle, 73);              // 72度
		select(def, R.id.SpnDefRange, 1);
		click(def, R.id.BtoRange_Ok);                     // no name yet: refused, nothing saved
		assertEquals("自定义相位，请输入相位名称！", ShadowToast.getTextOfLatestToast());
		assertFalse(def.getSharedPreferences("xa_xiangwei", 0).contains("cusOneAngle"));
		text(def, R.id.EdtXiangName, "五");
		click(def, R.id.BtoRange_Ok);
		assertEquals("保存完成！", ShadowToast.getTextOfLatestToast());
		def.finish();
		set.finish();

		String after = chart(m);
		assertFalse(aspects(after), aspects(after).contains("拱、"));
		// 木 27°43' and 罗 315°40' lie 72°03' apart: within 1° of the new aspect.
		assertTrue(aspects(after), aspects(after).contains("木星：与火对、与罗五、"));
		// The legend ends with the new custom aspect.
		assertTrue(after, after.contains("180度=对、72度=五)"));
	}

	/** SetDlg's 命宫 and 时间 choices: 弧角计算 through the table of 时差, 真太阳时 for sunrise. */
	@Test
	public void solarTimeSettingsReachTheChart() throws Exception {
		main m = startMain();
		SetDlg dlg = openSettings(m);
		select(dlg, R.id.SpnMingGong, 0);                 // 弧角计算
		select(dlg, R.id.SpnDate, 1);                     // 使用真太阳时
		// A valid height is entered so BtoSet accepts the dialog.
		text(dlg, R.id.EdtMenuHei, "60");
		click(dlg, R.id.BtoSet);
		result(dlg, m);
		// 时差 at noon on 06-17 is -0.58 min, so the Sun's time is 11:59 (12:01 with the sign
		// slipped); on 09-09 it is +2.3 min, 12:02 (12:03 with 09-10's 3.5 for 2.5).
		newChart(m, "张三", true, 1999, 6, 17, 12, 0);
		assertEquals("命宫:翼火02:48 巳25:33 度主:火  宫主:水", ChartJobTest.line(main.m_txtShow.getText().toString(), "命宫:"));
		newChart(m, "张三", true, 1999, 9, 9, 12, 0);
		assertEquals("命宫:房日03:26 寅06:26 度主:日  宫主:木", ChartJobTest.line(main.m_txtShow.getText().toString(), "命宫:"));
		// 00:05 on 03-01 falls on 02-28 in the Sun's time; sunrise is still 03-01's, not 03-28's.
		newChart(m, "张三", true, 1999, 3, 1, 0, 5);
		// drawnLine reads the drawn header, where the sunrise and sunset times appear.
		String sun = ChartJobTest.drawnLine(m, "1999-03-01 00:05");
		assertTrue(sun, sun.endsWith("[日出:6:14(卯)，日落:17:46(酉)]"));
	}

	@Test
	public void moreAnalysisShowsEachSectionAndCopiesIt() {
		main m = startMain();
		String txt = chart(m);
		menuBar(m, 0);                                    // 分析: the chart text page
		click(m, R.id.BtoOtherExplain);
		ShowDecDlg dec = follow(m, ShowDecDlg.class);
		TextView shown = (TextView) dec.findViewById(R.id.TxtShowDec);
		String[] sections = new String[5];
		// Each of the five sections must be non-empty, appear inside the full chart text and
		// differ from every earlier one.
		for (int i = 0; i < 5; i++) {
			select(dec, R.id.SpnYuCe, i);
			idle();
			sections[i] = shown.getText().toString();
			assertFalse("section " + i, sections[i].trim().isEmpty());
			assertTrue("section " + i + ":\n" + sections[i], txt.contains(sections[i].trim()));
			for (int j = 0; j < i; j++) assertNotEquals(sections[j], sections[i]);
		}
		// 命主分析 names the chart's own rulers: "命宫:… 度主:土  宫主:日", with 土 in 娄 and 日 in 申.
		Matcher mg = Pattern.compile("命宫:.* 度主:(\\S)  宫主:(\\S)").matcher(txt);
		assertTrue(txt, mg.find());
		String du = mg.group(1), gong = mg.group(2);
		// The 度主's own line, such as "\n土:", starts with its mansion right after the colon; the
		// 宫主's line has its branch after the first full-width space.
		Matcher mdu = Pattern.compile("\n" + du + ":(\\S)").matcher(txt);
		Matcher mgong = Pattern.compile("\n" + gong + ":[^　]+　(\\S)").matcher(txt);
		assertTrue(mdu.find() && mgong.find());
		// full turns the short star name into the one the analysis uses, 日 into 太阳 and 土 into 土星.
		assertTrue(sections[1], sections[1].contains("命度主" + full(du) + "躔" + mdu.group(1) + "宿"));
		assertTrue(sections[1], sections[1].contains("命宫主" + full(gong) + "在" + mgong.group(1) + "宫"));

		select(dec, R.id.SpnYuCe, 1);
		idle();
		click(dec, R.id.BtoCopyDecText);
		assertEquals("复制完成！", ShadowToast.getTextOfLatestToast());
		ClipboardManager cb = (ClipboardManager) dec.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy takes only the shown section, not the whole chart text.
		assertEquals(sections[1], cb.getPrimaryClip().getItemAt(0).getText().toString());

		click(dec, R.id.BtoCloseDec);                     // main keeps the section for next time
		result(dec, m);
		assertEquals(1, main.m_decSel);
	}

	private static String full(String sim) {
		// 日 and 月 have their own full names; every other single-character name gets 星 appended.
		return sim.equals("日") ? "太阳" : sim.equals("月") ? "月亮" : sim + "星";
	}
}
