/*
 * Dialog activity that edits the date, time and time zone held by the TLiuPan object shared
 * through main.m_liu. onCreate builds the spinner texts with DateItems, applies the optional text
 * size, and selects the entries that match m_liu's current values. onClick either cancels, copies
 * the device's current date and time into the spinners, or writes every spinner position back into
 * m_liu through GetInputData. In the last case it finishes with the result code main.Ret_LiuPan.
 * The returned Intent gets no extras here, so the new values travel only through the shared
 * object.
 */
package My.MelteNex.XingMingYi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Date;

public class LiuPanDlg extends Activity implements View.OnClickListener {
	private Button BtoPai,BtoCancel,BtoNow;
	private Spinner SpnShiQu, SpnY, SpnM, SpnD, SpnH, SpnMinute;
	/**
	 * Same object as main.m_liu, so writes in GetInputData change the caller's data directly.
	 */
	private TLiuPan m_liu;
    private int m_iTextSize=0;
    
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liupan);
        m_liu = main.m_liu;
        setTitle("点星盘中心，切换本命、流年盘、动盘");
        
        BtoPai = (Button)findViewById(R.id.BtoPaiLiu);
        BtoPai.setOnClickListener(this);
        BtoCancel = (Button)findViewById(R.id.BtoCancelLiu);
        BtoCancel.setOnClickListener(this);
        BtoNow = (Button)findViewById(R.id.BtoNow2);
        BtoNow.setOnClickListener(this);
        SpnShiQu = (Spinner)findViewById(R.id.SpnShiQu2);
        SpnY = (Spinner)findViewById(R.id.SpnY2);
        SpnM = (Spinner)findViewById(R.id.SpnM2);
        SpnD = (Spinner)findViewById(R.id.SpnD2);
        SpnH = (Spinner)findViewById(R.id.SpnH2);
        SpnMinute = (Spinner)findViewById(R.id.SpnMinute2);
        // Must follow the lookup of the buttons it resizes, and precede the adapters that copy
        // m_iTextSize.
        UiSetTextSize();
        
        String[][] items = DateItems();
        String sYear[] = items[0], sMonth[] = items[1], sDay[] = items[2];
        String sHour[] = items[3], sMinute[] = items[4], sShiQu[] = items[5];

        MySpinnerAdapter adapterY=new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,sYear);
		adapterY.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterY.g_iTextSize = m_iTextSize;
		SpnY.setAdapter(adapterY);
		MySpinnerAdapter adapterM=new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,sMonth);
        adapterM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterM.g_iTextSize = m_iTextSize;
        SpnM.setAdapter(adapterM);
		MySpinnerAdapter adapterD=new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,sDay);
        adapterD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterD.g_iTextSize = m_iTextSize;
        SpnD.setAdapter(adapterD);
		MySpinnerAdapter adapterH=new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,sHour);
        adapterH.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterH.g_iTextSize = m_iTextSize;
        SpnH.setAdapter(adapterH);
		MySpinnerAdapter adapterMinute=new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,sMinute);
        adapterMinute.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterMinute.g_iTextSize = m_iTextSize;
        SpnMinute.setAdapter(adapterMinute);
        
		MySpinnerAdapter adapterShiQu=new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,sShiQu);
        adapterShiQu.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterShiQu.g_iTextSize = m_iTextSize;
        SpnShiQu.setAdapter(adapterShiQu);
        // Positions are offsets: the year counts from 1800 (2024 gives 224), month and day count
        // from 1, and hour and minute are used directly.
        SpnY.setSelection(m_liu.date[0]-1800);
        SpnM.setSelection(m_liu.date[1]-1);
        SpnD.setSelection(m_liu.date[2]-1);
        SpnH.setSelection(m_liu.date[3]);
        SpnMinute.setSelection(m_liu.date[4]);
        // The time zone is stored as its spinner position; see the index layout in DateItems.
        SpnShiQu.setSelection(m_liu.shiqu);
    }

    // The spinner texts of a date and time zone; InputDlg uses them too.
    static String[][] DateItems()
    {
    	String stmp = "";
        // 301 years, 1800 to 2100. A single loop fills every list while i stays within that list's
        // length.
        String sYear[] = new String[301];
        String sMonth[] = new String[12];
        // The day list always has 31 entries, whatever the month.
        String sDay[] = new String[31];
        String sHour[] = new String[24];
        String sMinute[] = new String[60];
        
        for(int i=1;i<= 301;i++) {
        	stmp=String.format("%d年",1799+i);
            sYear[i-1] = stmp;
            if(i<= 12) {
	        	stmp=String.format("　%d月",i);
	            if( i < 10 ) stmp=" "+stmp;
	            sMonth[i-1] = stmp;
            }
            if( i<=31) {
            	stmp =String.format("　%d日",i);
                if( i < 10 ) stmp=" "+stmp;
                sDay[i-1] = stmp;
            }
            if(i<=24) {
            	stmp =String.format("%d时",i-1);
                // For i <= 10, that is hours 0 to 9, an extra leading space is added, as with
                // months and days below 10.
                if( i <= 10 ) stmp=" "+stmp;
                // Maps hour h to a Global.Dizhi index that changes every two hours, with each odd
                // hour grouped with the next even hour. Hours 23 and 0 give 1, hours 1 and 2 give
                // 2, and hours 21 and 22 give 0.
                int iTmp= (i-1)% 24;
                if( iTmp% 2==1 ) iTmp= (iTmp+1)%24;
                iTmp=(iTmp/2+1)%12;
                stmp += Global.Dizhi[iTmp];
                sHour[i-1] = stmp;
            }
            if( i<= 60 ) {
            	stmp = String.format("　%d分",i-1);
                if( i <= 10 ) stmp=" "+stmp;
                sMinute[i-1] = stmp;
            }
        }

		// Position 0 is 零时区. Positions 1 to 11 are east zones from Global.sqnum[0..10], position
		// 12 is 中十二区, and positions 13 to 23 are west zones from sqnum[0..10].
		String sShiQu[] = new String[24];
		sShiQu[0]="零时区";
		int i;
		for(i=0;i<=22;i++) {
			if(i>=0 && i<=10) {
				stmp=String.format("东%s区",Global.sqnum[i]);
			} else if( i>11 && i<=22 ) {
				stmp=String.format("西%s区",Global.sqnum[i-12]);
			} else if( i == 11 ) {
				stmp="中十二区";
			}
			sShiQu[i+1] = stmp;
		}
		return new String[][] { sYear, sMonth, sDay, sHour, sMinute, sShiQu };
    }

	/**
	 * Cancel returns RESULT_CANCELED. 排盘 finishes only when GetInputData returns true.
	 */
	public void onClick(View v) {
		if (v == BtoCancel) {
			setResult(RESULT_CANCELED,getIntent());
			this.finish();
		}
		if (v == BtoPai) {	// 排盘
			if( GetInputData() ) {
				Intent intent = getIntent();
				setResult(main.Ret_LiuPan,intent);
				finish();
			}
		}
		if( v == BtoNow ) {
			Date datenow = new Date();
			// Date.getYear counts from 1900 and getMonth from 0, so these map straight onto the
			// spinner positions. The time zone spinner is left unchanged.
			SpnY.setSelection( datenow.getYear()+1900-1800 );
			SpnM.setSelection( datenow.getMonth());
			SpnD.setSelection( datenow.getDate()-1);
			SpnH.setSelection( datenow.getHours());
			SpnMinute.setSelection( datenow.getMinutes());
		}
	}
	
	/**
	 * Reverses the offsets applied in onCreate and writes the values into the shared m_liu; it
	 * returns true in every case.
	 */
	private boolean GetInputData()
	{
		m_liu.date[0] = (short)(SpnY.getSelectedItemPosition()+1800);
		m_liu.date[1] = (short)(SpnM.getSelectedItemPosition()+1);
		m_liu.date[2] = (short)(SpnD.getSelectedItemPosition()+1);
		m_liu.date[3] = (short)SpnH.getSelectedItemPosition();
		m_liu.date[4] = (short)SpnMinute.getSelectedItemPosition();
		// The time zone position (0 to 23) fits in a byte.
		m_liu.shiqu = (byte)SpnShiQu.getSelectedItemPosition();
		return true;
	}

    // 设置文字尺寸
    private void UiSetTextSize() {
        int size;
        // A uisize of 5, the default, keeps the layout sizes and leaves m_iTextSize at 0. Other
        // values resize the time zone label and the three buttons, and are passed to the adapters.
        SharedPreferences set = getSharedPreferences("xa_xingming",MODE_PRIVATE);
        TextView tShiQu = (TextView)findViewById(R.id.TextShiQu2);
        m_iTextSize = 0;
        size = set.getInt("uisize",5);
        if(size!=5) {
            m_iTextSize = size;
            tShiQu.setTextSize(size);
            BtoNow.setTextSize(size);
            BtoPai.setTextSize(size);
            BtoCancel.setTextSize(size);
        }
    }
}
