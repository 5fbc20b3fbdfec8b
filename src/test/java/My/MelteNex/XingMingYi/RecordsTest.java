/*
 * Robolectric tests of the record store behind main: saving the current chart, per-record
 * comments, reopening, deleting, searching and exporting files. main.m_openData is the static
 * store these checks read directly. The helpers reach DataRecordDlg through menu bar entry 3, read
 * its rows as "name|date(calendar)|category" strings, and drive PingYu, SearchDlg and
 * SelExportDlg. Option menu item 3 saves and item 5 exports.
 */
package My.MelteNex.XingMingYi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Records (命例): saving, comments (评语), opening, deleting, searching, and export (导出). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordsTest {
	/**
	 * Shown both when no chart exists and when the chart came from an opened record.
	 */
	private static final String NO_CHART = "请先点“新建”排一个正确的星盘才能保存！";

	@After
	public void close() {
		AppDriver.closeAll();
	}

	@Test
	public void savedRecordIsListedReopenedAndDeleted() {
		main m = AppDriver.startMain();
		shadowOf(m).clickMenuItem(3);
		assertEquals(NO_CHART, ShadowToast.getTextOfLatestToast());
		assertEquals(0, main.m_openData.GetRecordCount());

		AppDriver.newChart(m, "甲一", true, 1999, 6, 15, 10, 30);
		// A full store takes no record and says so.
		String path = main.m_openData.m_path;
		// /dev/full refuses every write with a no-space error, so the save fails; m_path is
		// restored before the real save.
		main.m_openData.m_path = "/dev/full";
		shadowOf(m).clickMenuItem(3);
		assertEquals("保存失败！", ShadowToast.getTextOfLatestToast());
		main.m_openData.m_path = path;
		shadowOf(m).clickMenuItem(3);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		DataRecordDlg d = records(m);
		assertEquals(List.of("甲一|1999-6-15 10:30(公历)|未分类"), items(d));
		AppDriver.closeAll();

		// The app started again: its text is empty until the record is opened.
		m = AppDriver.startMain();
		assertEquals("", main.m_txtShow.getText().toString());
		d = records(m);
		AppDriver.click(d, R.id.BtoPaiData);
		assertEquals("请先选择一条命例！", ShadowToast.getTextOfLatestToast());
		pick(d, "甲一");
		AppDriver.click(d, R.id.BtoPaiData);
		AppDriver.result(d, m);
		assertTrue(main.m_panFlag);
		// m_selMingId holds the position of the record that was opened, here 0.
		assertEquals(0, main.m_selMingId);
		assertTrue(main.m_txtShow.getText().toString().contains("姓名:甲一"));
		// A chart opened from a record is not saved again.
		shadowOf(m).clickMenuItem(3);
		assertEquals(NO_CHART, ShadowToast.getTextOfLatestToast());
		assertEquals(1, main.m_openData.GetRecordCount());

		d = records(m);
		pick(d, "甲一");
		AppDriver.click(d, R.id.BtoDel);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets work posted by the confirmation run before the list is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(), items(d));
		// ReadData returns false for position 0 once its only record is gone, and a newly opened
		// list is empty too.
		assertFalse(main.m_openData.ReadData(0, new TDataStruct()));
		assertEquals(List.of(), items(records(m)));
	}

	@Test
	public void commentsAreKeptPerRecord() {
		main m = AppDriver.startMain();
		// The first comment is far longer than the second, so exact equality after trim shows the
		// shorter one holds no leftover of the longer.
		String longText = "第一条很长的评语，命宫坐子，日月同宫，写得比第二条长得多。";
		AppDriver.newChart(m, "乙二", true, 1999, 6, 15, 10, 30);
		comment(m, longText);
		shadowOf(m).clickMenuItem(3);
		AppDriver.newChart(m, "丙三", false, 1999, 3, 2, 8, 0);
		comment(m, "短评");
		shadowOf(m).clickMenuItem(3);
		assertEquals(longText, tagText(0));
		assertEquals("短评", tagText(1));

		// Opening record 0 brings its comment back into PingYu.
		DataRecordDlg d = records(m);
		pick(d, "乙二");
		AppDriver.click(d, R.id.BtoPaiData);
		AppDriver.result(d, m);
		AppDriver.menuBar(m, 2);
		PingYu p = AppDriver.follow(m, PingYu.class);
		assertEquals(longText, ((EditText) p.findViewById(R.id.EdtPingYuPy)).getText().toString());
		// Saved there, the edit goes into the opened record only.
		AppDriver.text(p, R.id.EdtPingYuPy, "改过");
		AppDriver.click(p, R.id.BtoSavePy);
		assertEquals("改过", tagText(0));
		assertEquals("短评", tagText(1));
		TDataStruct rec = new TDataStruct();
		main.m_openData.ReadData(0, rec);
		// The record's name survives the comment edit.
		assertEquals("乙二", String.valueOf(rec.name).trim());
	}

	@Test
	public void searchListsOnlyMatchingRecords() {
		main m = AppDriver.startMain();
		AppDriver.newChart(m, "王五", true, 1999, 6, 15, 10, 30);
		shadowOf(m).clickMenuItem(3);
		AppDriver.newChart(m, "赵六", false, 1999, 6, 15, 10, 30);
		shadowOf(m).clickMenuItem(3);
		DataRecordDlg d = records(m);
		assertEquals(2, items(d).size());

		// Sex positions are 0 for no limit and 2 for female; the record made with false is the
		// only one found.
		search(d, "王", 0);
		assertEquals(List.of("王五"), names(d));
		search(d, "", 2);
		assertEquals(List.of("赵六"), names(d));
		// Name and sex filters combine, so 王 together with female matches nobody.
		search(d, "王", 2);
		assertEquals(List.of(), names(d));
	}

	@Test
	public void exportWritesTheChosenKinds() throws Exception {
		// Storage must be mounted before main starts, which is when the export folder already
		// exists.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main m = AppDriver.startMain();
		File dir = new File(main.g_sdPath + "MelteNex_Export");
		assertTrue(dir.isDirectory());
		shadowOf(m).clickMenuItem(5);
		assertEquals("请先排一个正确的盘，才能导出！", ShadowToast.getTextOfLatestToast());

		AppDriver.newChart(m, "孙七", true, 1999, 6, 15, 10, 30);
		export(m, true, true);
		// Text export uses UTF-8 with CRLF line ends: the shown text with each \n turned into
		// \r\n.
		String txt = new String(Files.readAllBytes(new File(dir, "孙七_1.txt").toPath()), StandardCharsets.UTF_8);
		assertEquals(main.m_txtShow.getText().toString().replace("\n", "\r\n"), txt);
		assertTrue(txt.contains("姓名:孙七"));
		byte[] png = Files.readAllBytes(new File(dir, "孙七_1.png").toPath());
		// Bytes 1 to 3 of a PNG signature read PNG.
		assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));

		export(m, true, false);
		// A text-only export writes name_2.txt and no picture. The following picture-only export
		// writes name_2.png, and no _3 file appears.
		assertTrue(new File(dir, "孙七_2.txt").exists());
		assertFalse(new File(dir, "孙七_2.png").exists());
		export(m, false, true);
		assertTrue(new File(dir, "孙七_2.png").exists());
		assertFalse(new File(dir, "孙七_3.txt").exists());
	}

	private static DataRecordDlg records(main m) {
		AppDriver.menuBar(m, 3);
		return AppDriver.follow(m, DataRecordDlg.class);
	}

	private static List<String> items(DataRecordDlg d) {
		ListAdapter a = ((ListView) d.findViewById(R.id.list)).getAdapter();
		List<String> out = new ArrayList<>();
		// Adapter rows are maps, and the shown row text sits under ItemText.
		for (int i = 0; i < a.getCount(); i++)
			out.add(String.valueOf(((Map<?, ?>) a.getItem(i)).get("ItemText")));
		return out;
	}

	private static List<String> names(DataRecordDlg d) {
		List<String> out = new ArrayList<>();
		// A row's name is everything before its first '|'.
		for (String s : items(d)) out.add(s.substring(0, s.indexOf('|')));
		return out;
	}

	/** Taps the list row whose text starts with the name. */
	private static void pick(DataRecordDlg d, String name) {
		ListView lv = d.findViewById(R.id.list);
		int pos = names(d).indexOf(name);
		assertTrue(name + " not listed", pos >= 0);
		// The click goes through the list's item-click listener with position and id both pos; no
		// row view is passed.
		lv.performItemClick(null, pos, pos);
	}

	/** 评语 → PingYu → 保存. */
	private static void comment(main m, String text) {
		AppDriver.menuBar(m, 2);
		PingYu p = AppDriver.follow(m, PingYu.class);
		AppDriver.text(p, R.id.EdtPingYuPy, text);
		AppDriver.click(p, R.id.BtoSavePy);
	}

	private static String tagText(int id) {
		TDataStruct rec = new TDataStruct();
		assertTrue(main.m_openData.ReadData(id, rec));
		// trim strips characters up to U+0020 at both ends, which includes any NUL fill in the
		// char array.
		return String.valueOf(rec.tagText).trim();
	}

	/** 搜索 → SearchDlg (name contains; sex 0 不限, 1 男, 2 女) → OK, result back to the list. */
	private static void search(DataRecordDlg d, String name, int sex) {
		AppDriver.click(d, R.id.BtoSearch);
		SearchDlg s = AppDriver.follow(d, SearchDlg.class);
		AppDriver.text(s, R.id.EdtNameSch, name);
		AppDriver.select(s, R.id.SpnSexSch, sex);
		AppDriver.click(s, R.id.BtoOkSch);
		// SearchDlg's result goes back to DataRecordDlg, which then lists only matching rows.
		AppDriver.result(s, d);
	}

	/** 菜单 导出 → SelExportDlg with the boxes set → OK → main writes the files. */
	private static void export(main m, boolean text, boolean pic) {
		shadowOf(m).clickMenuItem(5);
		SelExportDlg e = AppDriver.follow(m, SelExportDlg.class);
		((CheckBox) e.findViewById(R.id.ChkTextExp)).setChecked(text);
		((CheckBox) e.findViewById(R.id.ChkPicExp)).setChecked(pic);
		AppDriver.click(e, R.id.BtoOkExp);
		// main writes the files when it receives the dialog's result.
		AppDriver.result(e, m);
	}
}
