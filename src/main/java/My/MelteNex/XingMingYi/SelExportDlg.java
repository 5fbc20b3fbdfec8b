/*
 * Stores the export choice in the static main.m_iExport for main to read after this returns. OK
 * rebuilds the value from zero, so unchecked boxes clear their bits: both boxes give 3, text only
 * gives 1, picture only gives 2, and none gives 0. Cancel leaves the previous value untouched.
 */
package My.MelteNex.XingMingYi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

/**
 * Chooses what 导出 writes: 文本 sets bit value 1 and 图片 bit value 2 of main.m_iExport. OK
 * returns main.Ret_Sel_Export, 取消 returns 0.
 */
public class SelExportDlg extends Activity implements View.OnClickListener {
	private Button BtoOk, BtoCancel;
	private CheckBox ChkText, ChkPic;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selexport);
		setTitle("导出");

		BtoOk = (Button)findViewById(R.id.BtoOkExp);
		BtoOk.setOnClickListener(this);
		BtoCancel = (Button)findViewById(R.id.BtoCancelExp);
		BtoCancel.setOnClickListener(this);
		// Both are checked in the layout.
		ChkText = (CheckBox)findViewById(R.id.ChkTextExp);
		ChkPic = (CheckBox)findViewById(R.id.ChkPicExp);
		UiSetTextSize();
	}

	public void onClick(View v) {
		if (v == BtoCancel) {
			setResult(RESULT_CANCELED, getIntent());
			finish();
		}
		if (v == BtoOk) {
			main.m_iExport = 0;
			if (ChkText.isChecked()) main.m_iExport |= 1;
			if (ChkPic.isChecked()) main.m_iExport |= 2;
			setResult(main.Ret_Sel_Export, getIntent());
			finish();
		}
	}

	// 设置文字尺寸
	private void UiSetTextSize() {
		SharedPreferences set = getSharedPreferences("xa_xingming",MODE_PRIVATE);
		int size = set.getInt("uisize",5);
		// 5 is the stored default and means the layout sizes are kept.
		if(size!=5) {
			ChkText.setTextSize(size);
			ChkPic.setTextSize(size);
			BtoOk.setTextSize(size);
			BtoCancel.setTextSize(size);
		}
	}
}
