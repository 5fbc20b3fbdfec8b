/*
 * Displays the text passed as the "ClickInfo" intent extra with a single button that closes the
 * screen, resizing both views when a non-default UI size is saved.
 */
package My.MelteNex.XingMingYi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ShowTextDlg extends Activity implements View.OnClickListener {
 	private Button BtoRet;
  	private TextView TxtShow;
	
 	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showtext);
 		
		BtoRet = (Button)findViewById(R.id.BtoRetShow);
		TxtShow = (TextView)findViewById(R.id.TxtShowText);
		BtoRet.setOnClickListener(this);
		
		TxtShow.setText(getIntent().getStringExtra("ClickInfo"));
		
		UiSetTextSize();
	}
	
	public void onClick(View v) {
		if ( v == BtoRet ) finish();
	}
	
	private void UiSetTextSize() {
		SharedPreferences set = 
            getSharedPreferences("xa_xingming",MODE_PRIVATE);
   		int size = set.getInt("uisize", 5);
   		
   		// 5 is the stored marker for the default entry, so the layout sizes are kept.
   		if ( size != 5 ) {
  			BtoRet.setTextSize(size);
			TxtShow.setTextSize(size);
   		}
	}
 
}
