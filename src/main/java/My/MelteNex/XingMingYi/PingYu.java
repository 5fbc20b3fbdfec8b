/*
 * Shows the saved comment when the screen opens. On 保存 it overwrites the file with the editor text
 * and copies that text into record mingId of main.m_openData; 取消 changes neither. File errors are
 * ignored, so a missing file opens an empty editor, and a failed write still updates the record.
 */
package My.MelteNex.XingMingYi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Edits the comment file PingYu.txt (at most 500 chars). 保存 writes the file and, when the
 * chart came from a stored record ("mingId" >= 0), that record's tagText too.
 */
public class PingYu extends Activity implements View.OnClickListener {
	private Button BtoSave, BtoCancel;
	private EditText EdtPingYu;
	/**
	 * Stays −1 when the Intent has no mingId, which skips the record update.
	 */
	private int m_mingId = -1;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingyu);
		setTitle("评语");
		m_mingId = getIntent().getIntExtra("mingId", -1);

		BtoSave = (Button)findViewById(R.id.BtoSavePy);
		BtoSave.setOnClickListener(this);
		BtoCancel = (Button)findViewById(R.id.BtoCancelPy);
		BtoCancel.setOnClickListener(this);
		EdtPingYu = (EditText)findViewById(R.id.EdtPingYuPy);
		UiSetTextSize();

		// Read as main reads it: at most 1510 bytes in the default charset, trimmed.
		try {
			FileInputStream fis = openFileInput("PingYu.txt");
			byte[] buf = new byte[1510];
			// Only one read is made, so text beyond the buffer's 1510 bytes is never loaded.
			int n = fis.read(buf);
			fis.close();
			if (n > 0) EdtPingYu.setText(new String(buf, 0, n).trim());
		} catch (Exception e) {
		}
	}

	public void onClick(View v) {
		if (v == BtoCancel) {
			finish();
		}
		if (v == BtoSave) {
			String stmp = EdtPingYu.getText().toString();
			try {
				FileOutputStream fos = openFileOutput("PingYu.txt", Context.MODE_PRIVATE);
				// Written in the platform default charset, which matches how the file is read
				// above.
				fos.write(stmp.getBytes());
				fos.flush();
				fos.close();
			} catch (Exception e) {
			}
			if (m_mingId >= 0) {
				TDataStruct data = new TDataStruct();
				// The record is changed only if it can be read back; the comment is cut to
				// tagText's own length.
				if (main.m_openData.ReadData(m_mingId, data)) {
					// Cleared first so a shorter comment keeps no tail of the old one.
					InputDlg.CopyText(stmp, data.tagText, data.tagText.length);
					main.m_openData.EditData(m_mingId, data);
				}
			}
			finish();
		}
	}

	// 设置文字尺寸
	private void UiSetTextSize() {
		SharedPreferences set = getSharedPreferences("xa_xingming",MODE_PRIVATE);
		int size = set.getInt("uisize",5);
		if(size!=5) {
			BtoSave.setTextSize(size);
			BtoCancel.setTextSize(size);
			EdtPingYu.setTextSize(size);
		}
	}
}
