/*
 * A test helper that runs the real activities under Robolectric. startMain records each main so
 * closeAll can destroy it after a test. follow builds whichever child the last start request
 * named, and result passes that child's result code and data back to the parent. Taps are sent to
 * the chart view at computed menu-bar positions.
 */
package My.MelteNex.XingMingYi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user would: taps, the screens main starts, and their results back. */
final class AppDriver {
	private AppDriver() {}

	/**
	 * Holds every main started until closeAll runs, so no main outlives its test.
	 */
	private static final List<ActivityController<main>> started = new ArrayList<>();

	static main startMain() {
		ActivityController<main> c = Robolectric.buildActivity(main.class).setup();
		started.add(c);
		return c.get();
	}

	/** Closes every main started, as leaving the app does: its onDestroy clears m_panFlag. */
	static void closeAll() {
		for (ActivityController<main> c : started)
			if (!c.get().isDestroyed()) c.pause().stop().destroy();
		started.clear();
	}

	/** The chart view, main's own content once onCreate has run. */
	static View chartView(main m) {
		// Returns null when the content is not a ViewGroup; otherwise child 0 is the view that
		// main set as its content.
		return m.findViewById(android.R.id.content) instanceof ViewGroup
				? ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0) : null;
	}

	/** Draws the chart view as the screen would, into a new bitmap. */
	static Bitmap draw(main m) {
		View v = chartView(m);
		// The view must already be laid out, since createBitmap throws on a zero width or height.
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		return bmp;
	}

	static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, with no matching UP.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** A tap on menu bar cell 0..4: 分析 新建 评语 命例 菜单. */
	static void menuBar(main m, int cell) {
		View v = chartView(m);
		// The draw comes first so the chart has rescaled Global.MyMenuHei before it is used for y.
		draw(m);
		// The cell centre is x = (cell + 0.5) × width / 5, so cell 1 on a 480-wide view taps x =
		// 144; y is the middle of the bar.
		tap(v, (cell + 0.5f) * v.getWidth() / 5, Global.MyMenuHei / 2f);
	}

	/** Starts the Activity that from asked for last, with its Intent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the request it returns, so each start can be followed
		// only once.
		Intent iet = shadowOf(from).getNextStartedActivity();
		if (iet == null || !iet.getComponent().getClassName().equals(cls.getName()))
			throw new AssertionError("not started: " + cls.getSimpleName() + " but " + iet);
		return Robolectric.buildActivity(cls, iet).setup().get();
	}

	/** Hands a finished child's result to its parent, as the system does. */
	static void result(Activity child, Activity parent) {
		ShadowActivity sc = shadowOf(child);
		// The child's launching Intent is passed as the request so the parent receives the request
		// code it started the child with.
		shadowOf(parent).receiveResult(child.getIntent(), sc.getResultCode(), sc.getResultIntent());
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void text(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void select(Activity a, int id, int pos) {
		((Spinner) a.findViewById(id)).setSelection(pos);
	}

	/** 新建 → InputDlg → 排盘: a solar-calendar chart, time zone 8 (东八区), at 116.4°E 39.9°N. */
	static InputDlg newChart(main m, String name, boolean male, int y, int mo, int d, int h, int mi) {
		// Cell 1 is 新建.
		menuBar(m, 1);
		InputDlg dlg = follow(m, InputDlg.class);
		text(dlg, R.id.EdtNameIn, name);
		select(dlg, R.id.SpnSexIn, male ? 0 : 1);
		select(dlg, R.id.SpnNlGlIn, 0);
		// Positions follow InputDlg's own mapping: year − 1800, and month and day − 1.
		select(dlg, R.id.SpnYIn, y - 1800);
		select(dlg, R.id.SpnMIn, mo - 1);
		select(dlg, R.id.SpnDIn, d - 1);
		select(dlg, R.id.SpnHIn, h);
		select(dlg, R.id.SpnMinuteIn, mi);
		select(dlg, R.id.SpnShiQuIn, 8);
		text(dlg, R.id.EdtJingDuIn, "116.4");
		text(dlg, R.id.EdtWeiDuIn, "39.9");
		click(dlg, R.id.BtoOkIn);
		// Passes the Ret_Pai result to main, as the system would after the dialog finishes.
		result(dlg, m);
		return dlg;
	}
}
