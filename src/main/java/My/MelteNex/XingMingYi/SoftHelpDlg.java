/*
 * Help screen that loads the raw help resource into a text view and closes on its one button,
 * applying the saved UI text size to its labels, button and text.
 */
package My.MelteNex.XingMingYi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.InputStream;

public class SoftHelpDlg extends Activity implements View.OnClickListener {
  private Button BtoClose;
  private TextView TxtHelp;
	
	public void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
		setContentView(R.layout.softhelp);
		
		BtoClose = (Button)findViewById(R.id.BtoHelpOk);
		TxtHelp = (TextView)findViewById(R.id.TxtHelp);
		
		BtoClose.setOnClickListener(this);
		ShowText(R.raw.help, TxtHelp);
		
		UiSetTextSize();
	}
	
	public void onClick(View v) {
  		if ( v ==  BtoClose) finish();
	}
	
	private void ShowText(int iVal, TextView view) { 
		// try-with-resources closes the stream on both success and failure; any exception,
		// including a missing resource, shows the fixed error text instead.
		try (InputStream in = getResources().openRawResource(iVal)) {
			// The buffer is the reported available byte count plus ten zeroed bytes, filled by one
			// read call.
			byte[] buf = new byte[in.available() + 10];
		    for (int i=buf.length-1; i>=0; i--) buf[i]=0;
		    in.read(buf);
		    // Carriage returns are dropped so that CRLF line endings display as single line
		    // breaks.
		    String stmp = (new String(buf)).replace("\r", ""); 
		    view.setText( stmp );
		  } 
		  catch (Exception e) { 
			 view.setText("文件丢失，无法读取！");
		  }
 	}
	
	private void UiSetTextSize() {
		SharedPreferences set = 
            getSharedPreferences("xa_xingming",MODE_PRIVATE);
   		int size = set.getInt("uisize", 5);
   		
   		if ( size != 5 ) {
   			TextView t0 = (TextView)findViewById(R.id.TextViewShow0);
   			TextView t1 = (TextView)findViewById(R.id.TextViewShow1);
   			TextView t2 = (TextView)findViewById(R.id.TextViewShow2); 
   			TextView t4 = (TextView)findViewById(R.id.TextViewShow4);
   			 
   			t0.setTextSize(size);
			t1.setTextSize(size);
   			t2.setTextSize(size);
   			t4.setTextSize(size);
    		
 			BtoClose.setTextSize(size);
   			
			TxtHelp.setTextSize(size);
   		}
	}
 
}
