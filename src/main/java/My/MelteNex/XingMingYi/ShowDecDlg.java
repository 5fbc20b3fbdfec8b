/*
 * Shows one of five interpretation texts, chosen with a spinner. Position 0 is the "ClickInfo"
 * string passed in the intent, and positions 1 to 4 come from methods on main.m_zhanXing. The
 * starting position arrives as the "decSel" extra. The close button hands the current position
 * back under the same key with Ret_AutoDec, so the caller can reopen at the same section. The
 * saved UI text size is applied to the buttons, the text and the spinner adapter.
 */
package My.MelteNex.XingMingYi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class ShowDecDlg extends Activity implements View.OnClickListener {
	private Spinner SpnYuCe;
	private Button BtoShow, BtoClose, BtoCopy;
	private TextView TxtShowDec;
	
	private String m_str = new String();
	/**
	 * Zero means keep the default sizes; otherwise it holds the saved uisize, which is also passed
	 * to the spinner adapter.
	 */
	private int m_iTextSize = 0;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showdec);
		
		m_str = getIntent().getStringExtra("ClickInfo");
		int iSel = getIntent().getIntExtra("decSel", 0);
		
		SpnYuCe = (Spinner) findViewById(R.id.SpnYuCe);
		BtoShow = (Button) findViewById(R.id.BtoShowDec);
		BtoClose = (Button) findViewById(R.id.BtoCloseDec);
		BtoCopy = (Button) findViewById(R.id.BtoCopyDecText);
		TxtShowDec = (TextView) findViewById(R.id.TxtShowDec);
		
		BtoShow.setOnClickListener(this);
		BtoClose.setOnClickListener(this);
		BtoCopy.setOnClickListener(this);
		// Must run before the adapter is built, because it sets m_iTextSize, which is copied into
		// adCe below.
		UiSetTextSize();
		
 		String sCe[] = { "星盘简况", "命主分析：", "入宫分析：", 
   				"主星飞宫：", "相位关系：" };
   		MySpinnerAdapter adCe = new MySpinnerAdapter(this,
                android.R.layout.simple_spinner_item,sCe);
   		adCe.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
   		adCe.g_iTextSize = m_iTextSize;
   		SpnYuCe.setAdapter(adCe);
   		
   		// The text is shown once right after the initial selection, before the listener is
   		// attached; later selections redraw through the listener.
   		SpnYuCe.setSelection(iSel);
 		ShowDecText();
   		
		SpnYuCe.setOnItemSelectedListener(
   				new AdapterView.OnItemSelectedListener() {
		    	public void onItemSelected(AdapterView<?> parent, 
                        View  view, int  position, long  id) {
		    		if ( position>=0 ) ShowDecText();
		    	}
		    	public void onNothingSelected(AdapterView<?> parent) { }
		    });
 	}
	
	public void onClick(View v) {
		if ( v == BtoClose) {
			Intent iet = getIntent();
			iet.putExtra("decSel", SpnYuCe.getSelectedItemPosition());
			setResult(main.Ret_AutoDec, iet);
			finish();
		}
		if ( v == BtoShow ) {
			ShowDecText();
		}
		if ( v == BtoCopy) {
			// Uses the older text-only clipboard API and copies whichever section is currently
			// displayed.
			ClipboardManager cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			cmb.setText(TxtShowDec.getText().toString());
			Toast
			.makeText(this, "复制完成！", Toast.LENGTH_LONG)
			.show();
			
		}
	}
	
	private void ShowDecText() {
   		String stmp = null;
  		// Each position maps to one text source, and the spinner holds exactly the five entries of
  		// sCe.
  		switch( SpnYuCe.getSelectedItemPosition() ) {
  		    case 0: stmp = m_str;   break;
   			case 1: stmp = main.m_zhanXing.Duan_1_MingZhu(); break;
  			case 2: stmp = main.m_zhanXing.Duan_2_RuGong();  break;
  			case 3: stmp = main.m_zhanXing.Duan_3_FeiGong();  break;
  			case 4: stmp = main.m_zhanXing.Duan_4_XiangWei(); break;
  		}
		TxtShowDec.setText(stmp);
	}
	
	private void UiSetTextSize() {
		SharedPreferences set = 
            getSharedPreferences("xa_xingming",MODE_PRIVATE);
		m_iTextSize = 0;
   		int size = set.getInt("uisize", 5);
   		if ( size != 5 ) {
			m_iTextSize = size;
			
			BtoShow.setTextSize(size);
			BtoClose.setTextSize(size);
			BtoCopy.setTextSize(size);
			TxtShowDec.setTextSize(size);
   		}
	}

}
