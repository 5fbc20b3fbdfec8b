/*
 * Lets the user set up eight custom angle entries, each a spinner choosing between the 不使用 entry
 * and 1 to 180 degrees, paired with a text box. onCreate builds the spinners and fills each row
 * from the "xa_xingming" preferences, and the save button writes each row back under the same key
 * pair before closing. Both methods walk the rows with the same index-to-key switch and park the
 * current row in the shared SpnTemp/EdtTemp fields. A stored angle of -1 marks an unused row. The
 * "uisize" preference sets the label, button and spinner text size.
 */
package My.MelteNex.XingMingYi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class CusAngleDlg extends Activity implements View.OnClickListener{
	private Spinner SpnOne;
	private Spinner SpnTwo;
	private Spinner Spn3;
	private Spinner Spn4;
	private Spinner Spn5;
	private Spinner Spn6;
	private Spinner Spn7;
	private Spinner Spn8;
	private EditText EdtOne;
	private EditText EdtTwo;
	private EditText Edt3;
	private EditText Edt4;
	private EditText Edt5;
	private EditText Edt6;
	private EditText Edt7;
	private EditText Edt8;
	/**
	 * Scratch references to the spinner and text box of the row being handled, reassigned on every
	 * pass of the loops in onCreate and onClick.
	 */
	private Spinner SpnTemp;
	private EditText EdtTemp ;
	private Button BtoSave;
	private Button BtoClose;
	private SharedPreferences m_set;
	/**
	 * Text size handed to each spinner adapter; it stays 0 when "uisize" holds its default of 5.
	 */
	private int m_iTextSize = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		String stmp = "";
		String str1 = "";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cusangle);

		m_set = getSharedPreferences("xa_xingming",MODE_PRIVATE);

		SpnOne = (Spinner)findViewById(R.id.SpnAngleOne);  //获取资源对象
		SpnTwo = (Spinner)findViewById(R.id.SpnAngleTwo);  //获取资源对象
		Spn3 = (Spinner)findViewById(R.id.SpnAngle3);  //获取资源对象
		Spn4 = (Spinner)findViewById(R.id.SpnAngle4);  //获取资源对象
		Spn5 = (Spinner)findViewById(R.id.SpnAngle5);  //获取资源对象
		Spn6 = (Spinner)findViewById(R.id.SpnAngle6);  //获取资源对象
		Spn7 = (Spinner)findViewById(R.id.SpnAngle7);  //获取资源对象
		Spn8 = (Spinner)findViewById(R.id.SpnAngle8);  //获取资源对象
		EdtOne = (EditText)findViewById(R.id.EdtNameOne);
		EdtTwo = (EditText)findViewById(R.id.EdtNameTwo);
		Edt3 = (EditText)findViewById(R.id.EdtName3);
		Edt4 = (EditText)findViewById(R.id.EdtName4);
		Edt5 = (EditText)findViewById(R.id.EdtName5);
		Edt6 = (EditText)findViewById(R.id.EdtName6);
		Edt7 = (EditText)findViewById(R.id.EdtName7);
		Edt8 = (EditText)findViewById(R.id.EdtName8);
		BtoSave = (Button)findViewById(R.id.BtoSaveAngle);
		BtoClose = (Button)findViewById(R.id.BtoCloseAngle);
		BtoSave.setOnClickListener(this);
		BtoClose.setOnClickListener(this);

		// Must come after the buttons are looked up, because it resizes them. It must also come
		// before the adapters are built, because it sets m_iTextSize, which they copy.
		UiSetTextSize();

		String[] sOne = new String[181];
		String[] sTwo = new String[181];
		String[] sX3 = new String[181];
		String[] sX4 = new String[181];
		String[] sX5 = new String[181];
		String[] sX6 = new String[181];
		String[] sX7 = new String[181];
		String[] sX8 = new String[181];

		// Position 0 means the row is unused, so each later position equals its degree count.
		sOne[0] = "不使用";
		sTwo[0] = "不使用";
		sX3[0] = "不使用";
		sX4[0] = "不使用";
		sX5[0] = "不使用";
		sX6[0] = "不使用";
		sX7[0] = "不使用";
		sX8[0] = "不使用";

		// Fills positions 1 to 180 with the degree label, so position 45 reads "45度".
		for(int i=1;i<=180;i++) {
			stmp = String.format("%d度", i);
			sOne[i] = stmp;
			sTwo[i] = stmp;
			sX3[i] = stmp;
			sX4[i] = stmp;
			sX5[i] = stmp;
			sX6[i] = stmp;
			sX7[i] = stmp;
			sX8[i] = stmp;
		}
		MySpinnerAdapter aOne = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,sOne);
		aOne.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		aOne.g_iTextSize = m_iTextSize;
		SpnOne.setAdapter(aOne);

		MySpinnerAdapter aTwo = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,sTwo);
		aTwo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		aTwo.g_iTextSize = m_iTextSize;
		SpnTwo.setAdapter(aTwo);

		MySpinnerAdapter ad3 = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,sX3);
		ad3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ad3.g_iTextSize = m_iTextSize;
		Spn3.setAdapter(ad3);

		MySpinnerAdapter ad4 = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,sX4);
		ad4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ad4.g_iTextSize = m_iTextSize;
		Spn4.setAdapter(ad4);

		MySpinnerAdapter ad5 = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,sX5);
		ad5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ad5.g_iTextSize = m_iTextSize;
		Spn5.setAdapter(ad5);

		MySpinnerAdapter ad6 = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,sX6);
		ad6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ad6.g_iTextSize = m_iTextSize;
		Spn6.setAdapter(ad6);

		MySpinnerAdapter ad7 = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,sX7);
		ad7.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ad7.g_iTextSize = m_iTextSize;
		Spn7.setAdapter(ad7);

		MySpinnerAdapter ad8 = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,sX8);
		ad8.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ad8.g_iTextSize = m_iTextSize;
		Spn8.setAdapter(ad8);

		// Each row i maps to a pair of preference keys, an angle key and a text key, e.g. row 2
		// uses "cus3Angle" and "cus3Text". The same mapping appears in onClick, so both must
		// change together.
		int i = 0;
		for(i=0;i<8;i++) {
			switch(i) {
			case 0:
				stmp = "cusOneAngle";
				str1 = "cusOneText";
				SpnTemp = SpnOne;
				EdtTemp = EdtOne;
				break;

			case 1:
				stmp = "cusTwoAngle";
				str1 = "cusTwoText";
				SpnTemp = SpnTwo;
				EdtTemp = EdtTwo;
				break;

			case 2:
				stmp = "cus3Angle";
				str1 = "cus3Text";
				SpnTemp = Spn3;
				EdtTemp = Edt3;
				break;

			case 3:
				stmp = "cus4Angle";
				str1 = "cus4Text";
				SpnTemp = Spn4;
				EdtTemp = Edt4;
				break;

			case 4:
				stmp = "cus5Angle";
				str1 = "cus5Text";
				SpnTemp = Spn5;
				EdtTemp = Edt5;
				break;

			case 5:
				stmp = "cus6Angle";
				str1 = "cus6Text";
				SpnTemp = Spn6;
				EdtTemp = Edt6;
				break;

			case 6:
				stmp = "cus7Angle";
				str1 = "cus7Text";
				SpnTemp = Spn7;
				EdtTemp = Edt7;
				break;

			case 7:
				stmp = "cus8Angle";
				str1 = "cus8Text";
				SpnTemp = Spn8;
				EdtTemp = Edt8;
				break;
			}

			// A missing key or a stored -1 resets the row to unused with empty text. Otherwise the
			// stored value is used directly as the spinner position, so 30 selects "30度", and the
			// text falls back to "相" when its key is absent.
			int t1 = m_set.getInt(stmp, -1);
			if(t1 == -1) {
				SpnTemp.setSelection(0);
				EdtTemp.setText("");
			}else {
				SpnTemp.setSelection(t1);
				EdtTemp.setText(m_set.getString(str1, "相"));
			}
		}
	}
	@Override
	public void onClick(View v) {
		String stmp = "";
		String str1 = "";
		// Close drops any edits without writing preferences.
		if(v == BtoClose) {
			finish();
		}
		if(v == BtoSave) {
			int i = 0;
			// Gathers every row's writes into one editor, so they land together at commit.
			SharedPreferences.Editor editor = m_set.edit();
			for(i=0;i<8;i++) {
				switch(i) {
				case 0:
					stmp = "cusOneAngle";
					str1 = "cusOneText";
					SpnTemp = SpnOne;
					EdtTemp = EdtOne;
					break;

				case 1:
					stmp = "cusTwoAngle";
					str1 = "cusTwoText";
					SpnTemp = SpnTwo;
					EdtTemp = EdtTwo;
					break;

				case 2:
					stmp = "cus3Angle";
					str1 = "cus3Text";
					SpnTemp = Spn3;
					EdtTemp = Edt3;
					break;

				case 3:
					stmp = "cus4Angle";
					str1 = "cus4Text";
					SpnTemp = Spn4;
					EdtTemp = Edt4;
					break;

				case 4:
					stmp = "cus5Angle";
					str1 = "cus5Text";
					SpnTemp = Spn5;
					EdtTemp = Edt5;
					break;

				case 5:
					stmp = "cus6Angle";
					str1 = "cus6Text";
					SpnTemp = Spn6;
					EdtTemp = Edt6;
					break;

				case 6:
					stmp = "cus7Angle";
					str1 = "cus7Text";
					SpnTemp = Spn7;
					EdtTemp = Edt7;
					break;

				case 7:
					stmp = "cus8Angle";
					str1 = "cus8Text";
					SpnTemp = Spn8;
					EdtTemp = Edt8;
					break;
				}

				int iSel = SpnTemp.getSelectedItemPosition();
				// A row with an angle but blank trimmed text only shows a toast and writes
				// nothing. Its earlier stored values stay, and the loop still goes on, commits and
				// closes.
				if(iSel > 0) {
					String strIn = EdtTemp.getText().toString().trim();
					if(strIn.length() == 0) {
						Toast.makeText(this,"请输入一个文字的名称！",Toast.LENGTH_LONG).show();
					}else {
						editor.putInt(stmp, iSel);
						editor.putString(str1, strIn);
					}
				}else {
					String strIn = "";
					iSel = -1;
					editor.putInt(stmp, iSel);
					editor.putString(str1, strIn);
				}
			}
			editor.commit();
			finish();
		}
	}
	/**
	 * Applies the "uisize" preference to the row labels and both buttons. The default 5 leaves the
	 * layout's sizes untouched and keeps m_iTextSize at 0.
	 */
	private void UiSetTextSize() {
		TextView t1 = (TextView)findViewById(R.id.TextShow1);
		TextView t2 = (TextView)findViewById(R.id.TextShow2);
		TextView t3 = (TextView)findViewById(R.id.TextShow3);
		TextView t4 = (TextView)findViewById(R.id.TextShow4);
		TextView t5 = (TextView)findViewById(R.id.TextShow5);
		TextView t6 = (TextView)findViewById(R.id.TextShow6);
		TextView t7 = (TextView)findViewById(R.id.TextShow7);
		TextView t8 = (TextView)findViewById(R.id.TextShow8);
		TextView tOne = (TextView)findViewById(R.id.TextOne);
		TextView tTwo = (TextView)findViewById(R.id.TextTwo);
		TextView tN3 = (TextView)findViewById(R.id.Text3);
		TextView tN4 = (TextView)findViewById(R.id.Text4);
		TextView tN5 = (TextView)findViewById(R.id.Text5);
		TextView tN6 = (TextView)findViewById(R.id.Text6);
		TextView tN7 = (TextView)findViewById(R.id.Text7);
		TextView tN8 = (TextView)findViewById(R.id.Text8);
		int size = m_set.getInt("uisize",5);
		m_iTextSize = 0;
		if(size != 5){
			m_iTextSize = size;
			t1.setTextSize(size);
			t2.setTextSize(size);
			t3.setTextSize(size);
			t4.setTextSize(size);
			t5.setTextSize(size);
			t6.setTextSize(size);
			t7.setTextSize(size);
			t8.setTextSize(size);
			tOne.setTextSize(size);
			tTwo.setTextSize(size);
			tN3.setTextSize(size);
			tN4.setTextSize(size);
			tN5.setTextSize(size);
			tN6.setTextSize(size);
			tN7.setTextSize(size);
			tN8.setTextSize(size);
			BtoSave.setTextSize(size);
			BtoClose.setTextSize(size);
		}
	}
}
