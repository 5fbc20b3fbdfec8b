/*
 * Robolectric tests that drive main through AppDriver and check its title, toasts, menu navigation
 * and the registration dialog against fixed Chinese texts. Static fields on main, such as
 * m_regFlag and m_chkSoft, are read directly. closeAll runs after each test and destroys every
 * main that was started.
 */
package My.MelteNex.XingMingYi;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start, help, exit and registration of the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
	@After
	public void close() {
		AppDriver.closeAll();
	}

	/**
	 * These must match main's texts exactly; a changed wording in main fails these asserts.
	 */
	private static final String TRIAL_TITLE = "玄奥七政星命3.3未注册！";
	private static final String NO_SERIAL = "无法取得软件系列号,软件无法使用!";

	private static void menu(Activity a, int id) {
		// Menu ids used below: 1 finishes main, 6 opens SoftRegDlg, 7 opens SoftHelpDlg.
		shadowOf(a).clickMenuItem(id);
	}

	private static String edit(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	/** Start: the chart view, the trial title and the start notice; a device without an
	 *  ANDROID_ID is warned first that it has no serial number. */
	@Test
	public void startShowsChartTrialTitleAndNotice() {
		Context ctx = RuntimeEnvironment.getApplication();
		// With no ANDROID_ID set, main derives an empty serial and shows the extra NO_SERIAL
		// toast, hence two toasts.
		assertNull(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
		main m = AppDriver.startMain();
		assertTrue(AppDriver.chartView(m) instanceof XingZuoPic);
		assertEquals(TRIAL_TITLE, m.getTitle().toString());
		assertFalse(main.m_regFlag);
		assertEquals("", main.m_chkSoft.Fsoftsn);
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast(NO_SERIAL));
		// The start notice is the later of the two toasts.
		assertEquals(m.getString(R.string.Id_StartInfo), ShadowToast.getTextOfLatestToast());
	}

	/** Help and exit: 帮助 shows the help text, 退出 finishes main, and only a second back
	 *  press finishes it. */
	@Test
	public void helpExitAndDoubleBack() {
		main m = AppDriver.startMain();
		menu(m, 7);
		SoftHelpDlg help = AppDriver.follow(m, SoftHelpDlg.class);
		String txt = ((TextView) help.findViewById(R.id.TxtHelp)).getText().toString();
		assertTrue(txt, txt.contains("新建：输入姓名"));
		assertTrue(txt, txt.contains("帮助：显示本说明"));
		AppDriver.click(help, R.id.BtoHelpOk);
		assertTrue(help.isFinishing());
		// Closing help leaves main running until 退出.
		assertFalse(m.isFinishing());
		menu(m, 1);
		assertTrue(m.isFinishing());

		main b = AppDriver.startMain();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(b.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
		assertFalse(b.isFinishing());
		assertTrue(b.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(b.isFinishing());
	}

	/** Registration: 注册 shows the serial from ANDROID_ID, copies it, pastes a code, checks its length
	 *  and digits, and hands a refused code back to main, which stays unregistered. */
	@Test
	public void registrationDialogChecksAndRefuses() {
		Context ctx = RuntimeEnvironment.getApplication();
		// Any non-null ID yields a serial; the test compares only against whatever main derived
		// from it, never against a fixed value.
		Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		main m = AppDriver.startMain();
		assertFalse(ShadowToast.showedToast(NO_SERIAL));
		assertEquals(m.getString(R.string.Id_StartInfo), ShadowToast.getTextOfLatestToast());
		String sn = main.m_chkSoft.Fsoftsn;
		assertFalse(sn.isEmpty());

		menu(m, 6);
		SoftRegDlg dlg = AppDriver.follow(m, SoftRegDlg.class);
		assertEquals(sn, edit(dlg, R.id.EdtSerNum));
		assertEquals("", edit(dlg, R.id.EdtRegNum));

		ClipboardManager cb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		AppDriver.click(dlg, R.id.BtoSerCopy);
		assertEquals(sn, cb.getText().toString());
		assertEquals("系列号复制完成！", ShadowToast.getTextOfLatestToast());

		// A 14-character code is refused with the length message, and the dialog stays open.
		cb.setText("12345678901234"); // 14 characters
		AppDriver.click(dlg, R.id.BtoRegPaste);
		assertEquals("12345678901234", edit(dlg, R.id.EdtRegNum));
		AppDriver.click(dlg, R.id.BtoRegOk);
		assertEquals("请输入注册号。", ShadowToast.getTextOfLatestToast());
		assertFalse(dlg.isFinishing());

		// Fifteen characters that include a letter pass the length check but fail the digit check.
		AppDriver.text(dlg, R.id.EdtRegNum, "1234567890123a5");
		AppDriver.click(dlg, R.id.BtoRegOk);
		assertEquals("请输入数字。", ShadowToast.getTextOfLatestToast());
		assertFalse(dlg.isFinishing());

		// Paste trims the surrounding spaces, leaving 15 digits, which the dialog accepts; it then
		// finishes with Ret_RegOk and reg set to false.
		cb.setText(" 123456789012345 "); // trimmed to 15 digits
		AppDriver.click(dlg, R.id.BtoRegPaste);
		AppDriver.click(dlg, R.id.BtoRegOk);
		assertTrue(dlg.isFinishing());
		assertEquals(main.Ret_RegOk, shadowOf(dlg).getResultCode());
		assertTrue(shadowOf(dlg).getResultIntent().hasExtra("reg"));
		assertFalse(shadowOf(dlg).getResultIntent().getBooleanExtra("reg", true));
		// Delivering the refused result leaves main unregistered and keeps the trial title.
		AppDriver.result(dlg, m);
		assertFalse(main.m_regFlag);
		assertEquals(TRIAL_TITLE, m.getTitle().toString());
	}
}
