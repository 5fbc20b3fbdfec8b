/*
 * Turns the form into the TSearchData that is passed in and handed back through the Intent. It
 * runs the search itself, so the caller receives the matching ids directly. onCreate adds a
 * leading 不限 to the class and province lists and presets every control from the previous
 * conditions. GetInputData maps the controls back to flag and value fields before SearchData runs.
 */
package My.MelteNex.XingMingYi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Search conditions for DataRecordDlg. 搜索 fills the TSearchData, runs main.m_openData.SearchData
 * and returns DataRecordDlg.Ret_SearchData with "TSearchData", "classInd" (class spinner position,
 * 0 = 不限) and "getId" (matching record ids, ended by -2). 取消 returns 0.
 */
public class SearchDlg extends Activity implements View.OnClickListener {
	private Button BtoOk, BtoCancel;
	private EditText EdtName, EdtY1, EdtY2;
	private Spinner SpnClass, SpnSex, SpnSheng;
	private TSearchData m_search;
	private int m_iTextSize = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		setTitle("搜索命例");

		// The extra must be present: the presets below read it without a null check.
		m_search = (TSearchData)getIntent().getSerializableExtra("TSearchData");

		BtoOk = (Button)findViewById(R.id.BtoOkSch);
		BtoOk.setOnClickListener(this);
		BtoCancel = (Button)findViewById(R.id.BtoCancelSch);
		BtoCancel.setOnClickListener(this);
		EdtName = (EditText)findViewById(R.id.EdtNameSch);
		EdtY1 = (EditText)findViewById(R.id.EdtY1Sch);
		EdtY2 = (EditText)findViewById(R.id.EdtY2Sch);
		SpnClass = (Spinner)findViewById(R.id.SpnClassSch);
		SpnSex = (Spinner)findViewById(R.id.SpnSexSch);
		SpnSheng = (Spinner)findViewById(R.id.SpnShengSch);
		UiSetTextSize();

		// Position 0 of each spinner is 不限; class and province positions are then index+1.
		String sClass[] = getResources().getStringArray(R.array.classname);
		String sSheng[] = getResources().getStringArray(R.array.sheng);
		String sClassAll[] = new String[sClass.length+1];
		String sShengAll[] = new String[sSheng.length+1];
		sClassAll[0] = sShengAll[0] = "不限";
		System.arraycopy(sClass, 0, sClassAll, 1, sClass.length);
		System.arraycopy(sSheng, 0, sShengAll, 1, sSheng.length);
		String sSex[] = { "不限", "男", "女" };
		InputDlg.SetSpinner(this, SpnClass, sClassAll, m_iTextSize);
		InputDlg.SetSpinner(this, SpnSex, sSex, m_iTextSize);
		InputDlg.SetSpinner(this, SpnSheng, sShengAll, m_iTextSize);

		// Preset from the previous search.
		EdtName.setText(m_search.Iname > 0 ? String.valueOf(m_search.name).trim() : "");
		SpnClass.setSelection(getIntent().getIntExtra("classInd", 0));
		// With Bsex false, 不限 at position 0 is selected; otherwise male selects 1 and female
		// selects 2.
		SpnSex.setSelection(m_search.Bsex ? (m_search.sex ? 1 : 2) : 0);
		if (m_search.Bdate) {
			EdtY1.setText(String.valueOf(m_search.y1));
			EdtY2.setText(String.valueOf(m_search.y2));
		}
		// sheng −1 (any province) selects 不限 at 0; province i selects i+1.
		SpnSheng.setSelection(m_search.sheng + 1);
	}

	public void onClick(View v) {
		if (v == BtoCancel) {
			setResult(RESULT_CANCELED, getIntent());
			finish();
		}
		if (v == BtoOk) {
			GetInputData();
			// One slot per record plus the -2 end mark.
			int iCount = main.m_openData.GetRecordCount();
			// A negative count is clamped to 0 so the array still has room for the end mark.
			if (iCount < 0) iCount = 0;
			int[] ids = new int[iCount+1];
			int n = main.m_openData.SearchData(m_search, ids);
			// The mark goes just after the last id written; with no match, ids starts with −2.
			ids[n] = -2;

			Intent intent = getIntent();
			intent.putExtra("TSearchData", m_search);
			intent.putExtra("classInd", SpnClass.getSelectedItemPosition());
			intent.putExtra("getId", ids);
			setResult(DataRecordDlg.Ret_SearchData, intent);
			finish();
		}
	}

	private void GetInputData()
	{
		// Name: 1 = contains, 0 = any. The array is cleared first so no old tail remains.
		String stmp = EdtName.getText().toString().trim();
		InputDlg.CopyText(stmp, m_search.name, m_search.name.length);
		// Iname is 0 for a blank name, and the whole name array is zeros in that case.
		m_search.Iname = (byte)(stmp.length() > 0 ? 1 : 0);

		// Class: 2 = the same class name, 0 = any.
		int iClass = SpnClass.getSelectedItemPosition();
		InputDlg.CopyText(iClass > 0 ? (String)SpnClass.getSelectedItem() : "", m_search.cname, m_search.cname.length);
		m_search.Icname = (byte)(iClass > 0 ? 2 : 0);

		int iSex = SpnSex.getSelectedItemPosition();
		m_search.Bsex = (iSex > 0);
		// Position 0 clears Bsex and leaves sex true; position 1 gives true (male), position 2
		// gives false (female).
		m_search.sex = (iSex != 2);

		// A blank year is open on that side; both blank means any year.
		String s1 = EdtY1.getText().toString().trim();
		String s2 = EdtY2.getText().toString().trim();
		m_search.Bdate = (s1.length() > 0 || s2.length() > 0);
		// A blank bound defaults to 1800 or 2100, so "1990" in only the first field searches
		// 1990..2100.
		m_search.y1 = (short)(s1.length() > 0 ? Integer.parseInt(s1) : 1800);
		m_search.y2 = (short)(s2.length() > 0 ? Integer.parseInt(s2) : 2100);

		// This inverts the preset: position 0 gives −1 and position i gives province i−1.
		m_search.sheng = (short)(SpnSheng.getSelectedItemPosition() - 1);
	}

	// 设置文字尺寸
	private void UiSetTextSize() {
		int size;
		SharedPreferences set = getSharedPreferences("xa_xingming",MODE_PRIVATE);
		m_iTextSize = 0;
		size = set.getInt("uisize",5);
		if(size!=5) {
			m_iTextSize = size;
			int ids[] = { R.id.TxtNameSch, R.id.TxtClassSch, R.id.TxtSexSch, R.id.TxtYearSch,
					R.id.TxtToSch, R.id.TxtShengSch };
			for(int i=0;i<ids.length;i++)
				((TextView)findViewById(ids[i])).setTextSize(size);
			EdtName.setTextSize(size);
			EdtY1.setTextSize(size);
			EdtY2.setTextSize(size);
			BtoOk.setTextSize(size);
			BtoCancel.setTextSize(size);
		}
	}
}
