/*
 * Registration screen. When the "reg" extra says the app is already registered, it only shows
 * placeholders; otherwise it shows the serial from main.m_chkSoft and accepts a registration code.
 * The code must be exactly 15 ASCII digits before it reaches the three checks on main.m_chkSoft,
 * and it is written only if all three pass. The result goes back under code 104 with the final
 * flag in the "reg" extra, whether or not the checks passed.
 */
package My.MelteNex.XingMingYi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

public class SoftRegDlg extends Activity implements View.OnClickListener {
 	private Button BtoOk, BtoClose, BtoCopy, BtoPaste;
 	private EditText EdtSer, EdtReg;
 	private TextView TxtSoftReg;
	
	/**
	 * True once registered, either from the intent or after a code passes the checks.
	 */
	private boolean m_bFlag;
	
	public void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
		setContentView(R.layout.softreg);
 		
 		m_bFlag = getIntent().getBooleanExtra("reg", false);
  		
		BtoOk = (Button)findViewById(R.id.BtoRegOk);
		BtoClose = (Button)findViewById(R.id.BtoRegClose);
 		EdtSer = (EditText)findViewById(R.id.EdtSerNum);
 		EdtReg = (EditText)findViewById(R.id.EdtRegNum);
  		BtoCopy = (Button)findViewById(R.id.BtoSerCopy);
 		BtoPaste = (Button)findViewById(R.id.BtoRegPaste);
 		
		BtoOk.setOnClickListener(this);
		BtoClose.setOnClickListener(this);
  		BtoCopy.setOnClickListener(this);
 		BtoPaste.setOnClickListener(this);
 		
		if ( m_bFlag ) {
 			EdtSer.setText("已注册");
 			EdtReg.setText("已注册");
 		}
 		else {
 			EdtSer.setText(main.m_chkSoft.Fsoftsn);
 			EdtReg.setText("");
 		}
		
		TxtSoftReg = (TextView)findViewById(R.id.TxtSoftReg);
		ShowText(R.raw.softreg, TxtSoftReg);
		
		UiSetTextSize();
	}
	  
	private void ShowText(int iVal, TextView view) { 
		try {   
			// Reads the raw resource into a zero-filled buffer of available()+10 bytes and strips
			// carriage returns; any exception shows the fixed error text.
			InputStream in = getResources().openRawResource(iVal);    
			byte[] buf = new byte[in.available()+10];
		    for (int i=buf.length-1; i>=0; i--) buf[i]=0;
		    in.read(buf);
		    String stmp = (new String(buf)).replace("\r",""); 
		    view.setText( stmp );
		  } 
		  catch (Exception e) { 
			 view.setText("文件丢失，无法读取！");
		  } 
	}
	
	public void onClick(View v) {
 		if ( v == BtoClose ) {
 			setResult(0);
 			finish();
 		}
 		
  		if ( v == BtoCopy ) {
			ClipboardManager cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			cmb.setText(EdtSer.getText().toString());
			Toast
			.makeText(this,"系列号复制完成！", Toast.LENGTH_LONG)
			.show();
 		}
 		
  		if ( v == BtoPaste ) {
			ClipboardManager cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			// Nothing is pasted when the clipboard holds no text.
			if ( cmb.getText() != null ) {
				EdtReg.setText(cmb.getText().toString());
			}
  		}
  		
  		if ( v == BtoOk ) {
			if ( m_bFlag ) {
				setResult(0);
	 			finish();
			}
			else {
				String stmp;
		 		stmp = EdtReg.getText().toString().trim();
		 		// Length is checked on the trimmed text, so surrounding spaces are ignored; a 14-
		 		// or 16-character entry gets the prompt.
		 		if ( stmp.length() != 15 ) {
					Toast
					.makeText(this, "请输入注册号。", Toast.LENGTH_LONG)
					.show();
		 		}
		 		else {
		 			for ( int i=0; i<15; i++ ) {
		 				// Only characters '0' to '9' pass; the first other character shows the
		 				// digits message and returns with the dialog still open.
		 				if ( stmp.charAt(i)<'0' || stmp.charAt(i)>'9' ) {
		 					Toast
							.makeText(this, "请输入数字。", Toast.LENGTH_LONG)
							.show();
		 					return;
		 				}
		 			}
		 			
		 			// The code is stored on the shared object before the checks run, and it stays
		 			// there even if they fail.
		 			main.m_chkSoft.Fregcode = stmp;
		 			// The && chain stops at the first failing check, so later checks run only when
		 			// the earlier ones pass.
		 			if (main.m_chkSoft.ChkNumA() 
		 					&& main.m_chkSoft.ChkNumB() && main.m_chkSoft.ChkNumC() )
		 			{
		 				main.m_chkSoft.WriteRegCode(stmp);
		 				m_bFlag = true;
		 			}  
		 			
		 			Intent iet = getIntent();
		 			iet.putExtra("reg", m_bFlag);
			 		// 104 is returned for both outcomes, so the caller must read the "reg" extra
			 		// to learn whether registration succeeded.
			 		setResult(104, iet);
		 			finish();
		 		}
			}
  		}
  	}
	
 	private void UiSetTextSize() {
		SharedPreferences set = 
            getSharedPreferences("xa_xingming",MODE_PRIVATE);
   		int size = set.getInt("uisize", 5);
   		
   		if ( size != 5 ) {
   			TextView tXi = (TextView)findViewById(R.id.TextViewXiLieHao); 
   			TextView tZhu = (TextView)findViewById(R.id.TextViewZhuCeHao);
   			tXi.setTextSize(size);
   			tZhu.setTextSize(size);
   		 
 			BtoOk.setTextSize(size);
			BtoClose.setTextSize(size);
			EdtSer.setTextSize(size);
			EdtReg.setTextSize(size);
			BtoCopy.setTextSize(size);
			BtoPaste.setTextSize(size);
			
			TxtSoftReg.setTextSize(size);
   		}
	}

}
