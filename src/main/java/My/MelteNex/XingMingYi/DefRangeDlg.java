/*
 * Lets the user choose an allowed range of 0 to 12 degrees for each entry of the xiang list and
 * stores it in the "xa_xiangwei" preferences. onCreate fills three spinners: the xiang list (eight
 * built-in entries from MZxChina followed by 18 custom slots), the range list, and an angle list
 * used only by custom slots. Selecting a list entry calls Read_XiangRange, which loads that
 * entry's stored values into the other spinners and enables the angle and name inputs only for
 * custom slots. The OK button writes the current selections back through onClick, which derives
 * the same preference key names from the list position that onCreate used.
 */
package My.MelteNex.XingMingYi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class DefRangeDlg extends Activity implements View.OnClickListener {
	private Button BtoOk,BtoCancel;
	private Spinner  SpnXiang,SpnRange,SpnXiangAngle;
	private EditText EdtXiang;
    SharedPreferences m_set;
    /**
     * Preference key for each list position's range: "defRange0" to "defRange7" for built-in
     * entries and "cusRangeN" for custom slot N at position 8+N. It is only filled for custom
     * slots that already have a stored angle, until OK is pressed on one.
     */
    private String[] m_strKey = new String[26];
    /**
     * Texts shown in SpnXiang: positions 0 to 7 hold built-in names, and positions 8 to 25 hold a
     * custom name or "自定义" when the slot is unused.
     */
    private String[] m_sXiang = new String[26];
    /**
     * Passed to every spinner adapter. It stays 0 when the stored uisize is the default 5.
     */
    private int m_iTextSize = 0;

    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.defrange);
    	
    	m_set = getSharedPreferences("xa_xiangwei", MODE_PRIVATE);
		SpnXiang =(Spinner)findViewById(R.id.SpnDefXiangName);
		SpnXiangAngle =(Spinner)findViewById(R.id.SpnXiangAngle);
		SpnRange =(Spinner)findViewById(R.id.SpnDefRange);
		EdtXiang =(EditText)findViewById(R.id.EdtXiangName);
		BtoOk = (Button)findViewById(R.id.BtoRange_Ok);
		BtoCancel = (Button)findViewById(R.id.BtoRange_Close);
    	BtoOk.setOnClickListener(this);
    	BtoCancel.setOnClickListener(this);
   		// Must run after the buttons and EdtXiang are looked up, and before the adapters below
   		// copy m_iTextSize.
   		UiSetTextSize();
    	
    	// 182 entries: position 0 means not used, and position k+1 is k degrees for k = 0 to 180,
    	// so a stored angle a is shown at position a+1.
    	String sOne[] = new String[182];
        String sRange[] = new String[13];
        String stmp;
        int i;
        // 取得相位列表
        sOne[0]="不使用";
        for(i=0;i<=180;i++) {
            stmp = String.format("%d度",i);
            sOne[i+1] = stmp;
        }
        MySpinnerAdapter aOne = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,sOne);
		aOne.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        aOne.g_iTextSize = m_iTextSize;
		SpnXiangAngle.setAdapter(aOne);
        // 体能相位列表
		for(i=0;i<26;i++) {
			// Every slot starts as "自定义"; the loops below overwrite the eight built-in entries and
			// any custom slot with a stored angle.
			m_sXiang[i]="自定义";
		}
		// Fills the 13 range texts 0度 to 12度 and, for i < 8, the built-in names and their defRange
		// keys.
		for(i=0;i<13;i++) {
			sRange[i] = String.format("%d度",i);
			if( i<8 ) {
                m_sXiang[i]=String.format("%s",MZxChina.chXiangWei[i]);
                m_strKey[i] = String.format("defRange%d",i);
            }
		}
		MySpinnerAdapter adRange = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,sRange);
		adRange.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adRange.g_iTextSize = m_iTextSize;
		SpnRange.setAdapter(adRange);
		SpnRange.setSelection(0);
        // Custom slot i (0 to 17) sits at list position 8+i.
        int iLen = 8;
        // Slots 0 and 1 use the word keys cusOne and cusTwo; the others use cus(i+1). For example,
        // i = 2 gives cus3Angle at position 10, and onClick and Read_XiangRange map position 10
        // back to the same key.
        for(i=0;i<18;i++) {
            String strText;
            switch(i) {
                case 0:
                    stmp = "cusOneAngle"; strText = "cusOneText";
                    break;
                case 1:
                    stmp = "cusTwoAngle"; strText = "cusTwoText";
                    break;
                default:
                    stmp = String.format("cus%dAngle",i+1);
                    strText = String.format("cus%dText",i+1);
            }
            // An angle of -1 marks an unused slot, so only used slots get their stored name and a
            // range key.
            if( m_set.getInt(stmp,-1) != -1 ) {
                m_sXiang[iLen+i] = String.format("%s",m_set.getString(strText,"相"));
                m_strKey[iLen+i] = String.format("cusRange%d",i);
            }
        }
		MySpinnerAdapter adXiang = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,m_sXiang);
		adXiang.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adXiang.g_iTextSize = m_iTextSize;
        adXiang.g_iColor = Color.rgb(0,128,0);
		SpnXiang.setAdapter(adXiang);
		SpnXiang.setSelection(0);
		SpnXiang.setOnItemSelectedListener(
			new Spinner.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?>parent, View view, int position,long id) {  // 读取位置相位
					Read_XiangRange(position);
				}
	
				public void onNothingSelected(AdapterView<?>parent) {
				}
			});
    }

	/**
	 * Cancel finishes the activity. OK saves the range for the selected position, also saves a
	 * custom slot's angle and name, then commits.
	 */
	public void onClick(View v) {
		if (v == BtoCancel) {
			this.finish();
		}
		if (v == BtoOk) {	// 保存指定相位
            int iXiang;
			SharedPreferences.Editor editor = m_set.edit();
			iXiang = SpnXiang.getSelectedItemPosition();  // 取得指定相位号
			int iVal=SpnRange.getSelectedItemPosition();
			// Built-in entries only save the range, because their angle is fixed by
			// MZxChina.iXiangAngle.
			if(iXiang<8) {	// 体能相位
				editor.putInt(m_strKey[iXiang], iVal);
			} else {
                String stmp,strText;
                switch(iXiang) {
                    case 8: stmp="cusOneAngle"; strText="cusOneText"; break;
                    case 9: stmp="cusTwoAngle"; strText="cusTwoText"; break;
                    default:
                        stmp=String.format("cus%dAngle",iXiang-7);
                        strText=String.format("cus%dText",iXiang-7);
                }
                // Assigned here because onCreate only sets this key for slots that already had a
                // stored angle.
                m_strKey[iXiang] = String.format("cusRange%d",iXiang-8);
                int iAngle = m_set.getInt(stmp,-1);
                int iSel = SpnXiangAngle.getSelectedItemPosition();
                if( iSel == 0 ) {       // 不使用
                    // An angle of -1 and an empty text free the slot; its range key is left as it
                    // was.
                    editor.putInt(stmp,-1);
                    editor.putString(strText,"");
                    m_sXiang[iXiang] = "自定义";
                } else {
                    String strVal = EdtXiang.getText().toString().trim();
                    // A slot with no stored angle needs a one-character name. Returning here
                    // leaves the editor uncommitted, so nothing is saved.
                    if( strVal.length() != 1 && iAngle == -1 ) {
                        Toast.makeText(this,"自定义相位，请输入相位名称！",Toast.LENGTH_LONG).show();
                        return;
                    }
                    // An existing slot keeps its old name when the field is empty or longer than
                    // one character.
                    if( strVal.length() == 1 ) {
                        editor.putString(strText,strVal);
                        m_sXiang[iXiang] = strVal;
                    }
                    // Spinner position minus one is the angle in degrees, so position 91 stores
                    // 90.
                    editor.putInt(stmp,iSel-1);
                    editor.putInt(m_strKey[iXiang], iVal);
                }
			}
			editor.commit();
			Toast.makeText(this,"保存完成！",Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shows the stored values for list position iXiang. A missing range key falls back to position
	 * 3, which is 3 degrees.
	 */
	public void Read_XiangRange(int iXiang) {
		if(iXiang<8) {
			int iSel = m_set.getInt(m_strKey[iXiang],3);
			SpnRange.setSelection(iSel);
			// The built-in angle is shifted by one to skip past the "不使用" entry.
			SpnXiangAngle.setSelection(MZxChina.iXiangAngle[iXiang]+1);
			EdtXiang.setText("");
			SpnXiangAngle.setEnabled(false);
			EdtXiang.setEnabled(false);
		} else {
			SpnXiangAngle.setEnabled(true);
			EdtXiang.setEnabled(true);
			EdtXiang.setText("");
			String strText = (String)SpnXiang.getItemAtPosition(iXiang);
			// An unused custom slot shows "不使用" with a range of 1 degree.
			if(strText.compareTo("自定义") == 0 ) {
				SpnXiangAngle.setSelection(0);
				SpnRange.setSelection(1);
			} else {
                String stmp;
                switch(iXiang) {
                    case 8: stmp="cusOneAngle"; break;
                    case 9: stmp="cusTwoAngle"; break;
                    default: stmp=String.format("cus%dAngle",iXiang-7);
                            strText=String.format("cus%dText",iXiang-7);
                }
                int iSel = m_set.getInt(stmp,-1);
				// If no angle is stored, both spinners keep their current selection.
				if(iSel != -1) {
					SpnXiangAngle.setSelection(iSel+1);
					iSel = m_set.getInt(m_strKey[iXiang],3);
					SpnRange.setSelection(iSel);
				}
			}
		}
	}

    // 设置文字尺寸
    private void UiSetTextSize() {
        // A uisize of 5, which is also the default, leaves every size as laid out. Any other value
        // resizes the buttons, the edit field and both labels, and reaches the adapters through
        // m_iTextSize.
        int size;
        m_iTextSize = 0;
        size = getSharedPreferences("xa_xingming",MODE_PRIVATE).getInt("uisize",5);
        if(size!=5) {
            m_iTextSize = size;
            TextView t = (TextView)findViewById(R.id.TextDefRange);
            TextView tName=(TextView)findViewById(R.id.TextXiang);
            BtoOk.setTextSize(size);
            BtoCancel.setTextSize(size);
            EdtXiang.setTextSize(size);
            t.setTextSize(size);
            tName.setTextSize(size);
        }
    }
}
