/*
 * Loads the shared birth record into the form and writes the form back into that same record.
 * onCreate builds each spinner from fixed lists, LiuPanDlg.DateItems and string resources, then
 * selects the record's values. 排盘 runs GetInputData, which checks the coordinates before copying
 * any field, and finishes only if the check passes. SetSpinner and CopyText are static helpers
 * that other dialogs reuse.
 */
package My.MelteNex.XingMingYi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Enters a natal chart. 排盘 writes the choices into main.m_mlin and returns main.Ret_Pai with
 * "className" = the class position, while 取消 returns 0 and leaves it unchanged. The date is not
 * checked here: MZxChina.Pan_benming reports a date that does not exist.
 */
public class InputDlg extends Activity implements View.OnClickListener {
	private Button BtoOk, BtoCancel;
	private EditText EdtName, EdtJingDu, EdtWeiDu, EdtDiName;
	private CheckBox ChkRun;
	private Spinner SpnSex, SpnNlGl, SpnY, SpnM, SpnD, SpnH, SpnMinute, SpnShiQu, SpnSheng, SpnClass;
	private TMlInfo m_mlin;
	/**
	 * Stays 0 unless UiSetTextSize finds a stored size other than the default 5; SetSpinner passes
	 * it to every adapter.
	 */
	private int m_iTextSize = 0;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inputdlg);
		// Same object as main.m_mlin, so GetInputData changes it in place.
		m_mlin = main.m_mlin;
		setTitle("新建命例");

		BtoOk = (Button)findViewById(R.id.BtoOkIn);
		BtoOk.setOnClickListener(this);
		BtoCancel = (Button)findViewById(R.id.BtoCancelIn);
		BtoCancel.setOnClickListener(this);
		EdtName = (EditText)findViewById(R.id.EdtNameIn);
		EdtJingDu = (EditText)findViewById(R.id.EdtJingDuIn);
		EdtWeiDu = (EditText)findViewById(R.id.EdtWeiDuIn);
		EdtDiName = (EditText)findViewById(R.id.EdtDiNameIn);
		ChkRun = (CheckBox)findViewById(R.id.ChkRunIn);
		SpnSex = (Spinner)findViewById(R.id.SpnSexIn);
		SpnNlGl = (Spinner)findViewById(R.id.SpnNlGlIn);
		SpnY = (Spinner)findViewById(R.id.SpnYIn);
		SpnM = (Spinner)findViewById(R.id.SpnMIn);
		SpnD = (Spinner)findViewById(R.id.SpnDIn);
		SpnH = (Spinner)findViewById(R.id.SpnHIn);
		SpnMinute = (Spinner)findViewById(R.id.SpnMinuteIn);
		SpnShiQu = (Spinner)findViewById(R.id.SpnShiQuIn);
		SpnSheng = (Spinner)findViewById(R.id.SpnShengIn);
		SpnClass = (Spinner)findViewById(R.id.SpnClassIn);
		// Must run before the SetSpinner calls below, because it sets the m_iTextSize they pass
		// on.
		UiSetTextSize();

		// Sex position 0 is 男 (sex true); 历法 position 0 is 公历 (nlorgl false).
		String sSex[] = { "男", "女" };
		String sNlGl[] = { "公历", "农历" };
		String[][] items = LiuPanDlg.DateItems();

		SetSpinner(this, SpnSex, sSex, m_iTextSize);
		SetSpinner(this, SpnNlGl, sNlGl, m_iTextSize);
		SetSpinner(this, SpnY, items[0], m_iTextSize);
		SetSpinner(this, SpnM, items[1], m_iTextSize);
		SetSpinner(this, SpnD, items[2], m_iTextSize);
		SetSpinner(this, SpnH, items[3], m_iTextSize);
		SetSpinner(this, SpnMinute, items[4], m_iTextSize);
		SetSpinner(this, SpnShiQu, items[5], m_iTextSize);
		SetSpinner(this, SpnSheng, getResources().getStringArray(R.array.sheng), m_iTextSize);
		SetSpinner(this, SpnClass, getResources().getStringArray(R.array.classname), m_iTextSize);

		// The stored date, shiqu and sheng must already fall within the spinner ranges above.
		EdtName.setText(String.valueOf(m_mlin.name).trim());
		SpnSex.setSelection(m_mlin.sex ? 0 : 1);
		SpnNlGl.setSelection(m_mlin.nlorgl ? 1 : 0);
		ChkRun.setChecked(m_mlin.nlrun);
		// The year spinner position is year − 1800, so 1990 selects position 190; month and day
		// are 1-based and shift down by one, while hour and minute are positions as they stand.
		SpnY.setSelection(m_mlin.date[0]-1800);
		SpnM.setSelection(m_mlin.date[1]-1);
		SpnD.setSelection(m_mlin.date[2]-1);
		SpnH.setSelection(m_mlin.date[3]);
		SpnMinute.setSelection(m_mlin.date[4]);
		SpnShiQu.setSelection(m_mlin.shiqu);
		SpnSheng.setSelection(m_mlin.sheng);
		EdtJingDu.setText(String.valueOf(m_mlin.jingdu));
		EdtWeiDu.setText(String.valueOf(m_mlin.weidu));
		EdtDiName.setText(String.valueOf(m_mlin.diname).trim());
		// The class position comes from the launching Intent, not from the record, and is 0 when
		// the extra is absent.
		SpnClass.setSelection(getIntent().getIntExtra("className", 0));
	}

	// A spinner of the given texts at the UI text size (0 = the layout's); SearchDlg uses it too.
	static void SetSpinner(Activity a, Spinner spn, String[] items, int size)
	{
		MySpinnerAdapter adapter=new MySpinnerAdapter(a, android.R.layout.simple_spinner_item,items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.g_iTextSize = size;
		spn.setAdapter(adapter);
	}

	public void onClick(View v) {
		if (v == BtoCancel) {
			setResult(RESULT_CANCELED,getIntent());
			this.finish();
		}
		if (v == BtoOk) {	// 排盘
			// On bad coordinates GetInputData has already shown a toast, and the dialog stays open
			// for a retry.
			if( GetInputData() ) {
				Intent intent = getIntent();
				// The launching Intent is reused, so any other extras it carried go back to the
				// caller along with className.
				intent.putExtra("className", SpnClass.getSelectedItemPosition());
				setResult(main.Ret_Pai,intent);
				finish();
			}
		}
	}

	/**
	 * Returns false, changing nothing, when longitude or latitude is not a number in range.
	 */
	private boolean GetInputData()
	{
		float fJing, fWei;
		// If either parse fails, both values become 1000, which is outside both ranges and so
		// lands in the rejection below; "abc" as longitude therefore rejects a valid latitude too.
		try {
			fJing = Float.parseFloat(EdtJingDu.getText().toString().trim());
			fWei = Float.parseFloat(EdtWeiDu.getText().toString().trim());
		} catch (NumberFormatException e) {
			fJing = fWei = 1000;
		}
		// The bounds are inclusive: 180 and −90 pass, 180.1 fails.
		if (Math.abs(fJing) > 180 || Math.abs(fWei) > 90) {
			Toast.makeText(this, "经纬度输入有误！经度-180到180，纬度-90到90", Toast.LENGTH_LONG).show();
			return false;
		}
		m_mlin.jingdu = fJing;
		m_mlin.weidu = fWei;

		// The arrays are cleared first so a shorter text keeps no tail of the previous one.
		CopyText(EdtName.getText().toString().trim(), m_mlin.name, 6);
		CopyText(EdtDiName.getText().toString().trim(), m_mlin.diname, 30);
		CopyText((String)SpnClass.getSelectedItem(), m_mlin.className, 7);

		m_mlin.sex = (SpnSex.getSelectedItemPosition() == 0);
		m_mlin.nlorgl = (SpnNlGl.getSelectedItemPosition() == 1);
		m_mlin.nlrun = ChkRun.isChecked();
		// This is the inverse of the mapping in onCreate: position 190 gives year 1990 and month
		// position 0 gives 1.
		m_mlin.date[0] = (short)(SpnY.getSelectedItemPosition()+1800);
		m_mlin.date[1] = (short)(SpnM.getSelectedItemPosition()+1);
		m_mlin.date[2] = (short)(SpnD.getSelectedItemPosition()+1);
		m_mlin.date[3] = (short)SpnH.getSelectedItemPosition();
		m_mlin.date[4] = (short)SpnMinute.getSelectedItemPosition();
		m_mlin.shiqu = (byte)SpnShiQu.getSelectedItemPosition();
		m_mlin.sheng = (short)SpnSheng.getSelectedItemPosition();
		return true;
	}

	// Clears buf, then copies str cut to max chars into it; SearchDlg and PingYu use it too.
	static void CopyText(String str, char[] buf, int max)
	{
		// max must not exceed buf.length, or getChars throws; with max 6, "ABCDEFGH" leaves ABCDEF
		// in buf followed by zeros.
		for(int i=0;i<buf.length;i++) buf[i] = 0;
		if (str.length() > max) str = str.substring(0, max);
		str.getChars(0, str.length(), buf, 0);
	}

	// 设置文字尺寸
	private void UiSetTextSize() {
		int size;
		SharedPreferences set = getSharedPreferences("xa_xingming",MODE_PRIVATE);
		// Reset first, so that the default size leaves 0, which tells the adapters to keep the
		// layout size.
		m_iTextSize = 0;
		size = set.getInt("uisize",5);
		// 5 is the stored default and means no override; any other value is applied in sp to each
		// label, field and button.
		if(size!=5) {
			m_iTextSize = size;
			int ids[] = { R.id.TxtNameIn, R.id.TxtSexIn, R.id.TxtNlGlIn, R.id.TxtShiQuIn,
					R.id.TxtShengIn, R.id.TxtJingDuIn, R.id.TxtWeiDuIn, R.id.TxtDiNameIn,
					R.id.TxtClassIn };
			for(int i=0;i<ids.length;i++)
				((TextView)findViewById(ids[i])).setTextSize(size);
			EdtName.setTextSize(size);
			EdtJingDu.setTextSize(size);
			EdtWeiDu.setTextSize(size);
			EdtDiName.setTextSize(size);
			ChkRun.setTextSize(size);
			BtoOk.setTextSize(size);
			BtoCancel.setTextSize(size);
		}
	}
}
