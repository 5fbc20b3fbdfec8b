/*
 * Settings screen that fills each spinner with a fixed list of choices, selects the entries saved
 * in the "xa_xingming" preferences, and writes them back only when the set button passes the
 * menu-height check. Most settings are stored as raw spinner positions, so the order of the add
 * calls defines what each saved number means. The two font sizes are stored as sizes and converted
 * by fixed offsets. After a successful save it updates Global.MyMenuHei and returns Ret_Set_Ok to
 * its caller.
 */
package My.MelteNex.XingMingYi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class SetDlg extends Activity implements View.OnClickListener {
	private Spinner SpnLuoJi, SpnFontSize, SpnUiFontSize;
	private Spinner SpnMingGong, SpnMingDu, SpnShenGong, SpnShenDu;
	private Spinner SpnPan, SpnStore, SpnDate;
	
	private Button BtoSet, BtoCancel, BtoDefRange;
	
	private CheckBox Chk12Gong;
	private EditText EdtMenuHei;
	private TextView TxtMenuHei;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);
		
		SpnPan = (Spinner)findViewById(R.id.SpnSetPan);
		SpnLuoJi = (Spinner)findViewById(R.id.SpnLuoJi);
		SpnMingGong = (Spinner) findViewById(R.id.SpnMingGong);
		SpnMingDu = (Spinner) findViewById(R.id.SpnMingDu);
		SpnShenGong = (Spinner) findViewById(R.id.SpnShenGong);
		SpnShenDu = (Spinner) findViewById(R.id.SpnShenDu);
		SpnStore = (Spinner)findViewById(R.id.SpnStore);
		SpnDate = (Spinner)findViewById(R.id.SpnDate);
		BtoSet = (Button) findViewById(R.id.BtoSet);
		BtoCancel = (Button) findViewById(R.id.BtoCancel);
		BtoSet.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);
		BtoDefRange = (Button) findViewById(R.id.BtoDefRange);
		BtoDefRange.setOnClickListener(this);
		
		Chk12Gong = (CheckBox)findViewById(R.id.ChkShow12Gong);
		
		// The index of each added entry is the value saved under its key, so inserting or
		// reordering entries changes the meaning of settings already stored.
		ArrayAdapter<String> aPan = new ArrayAdapter<String>(this,
  			android.R.layout.simple_spinner_item);
		aPan.setDropDownViewResource(
  			android.R.layout.simple_spinner_dropdown_item);
		aPan.add("黄道制");
		aPan.add("赤道制");
		SpnPan.setAdapter(aPan);
		
		ArrayAdapter<String> aLuoJi = new ArrayAdapter<String>(this,
	  			android.R.layout.simple_spinner_item);
		aLuoJi.setDropDownViewResource(
	  			android.R.layout.simple_spinner_dropdown_item);
		aLuoJi.add("罗南计北");
		aLuoJi.add("罗北计南");
		SpnLuoJi.setAdapter(aLuoJi);
		
		ArrayAdapter<String> aMing = new ArrayAdapter<String>(this,
    		android.R.layout.simple_spinner_item);
		aMing.setDropDownViewResource(
    		android.R.layout.simple_spinner_dropdown_item);
		aMing.add("弧角计算");
		aMing.add("按卯时起");
		aMing.add("按日出起");
		SpnMingGong.setAdapter(aMing);
		
		ArrayAdapter<String> aMingDu = new ArrayAdapter<String>( this,
  			android.R.layout.simple_spinner_item);
		aMingDu.setDropDownViewResource(
  			android.R.layout.simple_spinner_dropdown_item);
		aMingDu.add("太阳度数");
		aMingDu.add("折中计算");
		SpnMingDu.setAdapter(aMingDu);
		
		ArrayAdapter<String> aShen = new ArrayAdapter<String>(this,
  			android.R.layout.simple_spinner_item);
		aShen.setDropDownViewResource(
  			android.R.layout.simple_spinner_dropdown_item);
		aShen.add("同月亮");
		aShen.add("弧角计算");
		aShen.add("按酉时起");
		aShen.add("按日落起");
		SpnShenGong.setAdapter(aShen);
		
		ArrayAdapter<String> aShenDu = new ArrayAdapter<String>(this,
	  			android.R.layout.simple_spinner_item);
		aShenDu.setDropDownViewResource(
	  			android.R.layout.simple_spinner_dropdown_item);
		aShenDu.add("月亮度数");
		aShenDu.add("折中计算");
		SpnShenDu.setAdapter(aShenDu);
				
		ArrayAdapter<String> adStore = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item);
		adStore.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
		adStore.add("储存卡");
		adStore.add("手机内");
		SpnStore.setAdapter(adStore);
		
		ArrayAdapter<String> aSelDate = new ArrayAdapter<String>( this,
            android.R.layout.simple_spinner_item);
		aSelDate.setDropDownViewResource(
  				android.R.layout.simple_spinner_dropdown_item);
		aSelDate.add("使用北京时间");
		aSelDate.add("使用真太阳时");
		aSelDate.add("使用地方时");
		SpnDate.setAdapter(aSelDate);
		
		SpnFontSize = (Spinner)findViewById(R.id.SpnFontSize);
		ArrayAdapter<String> adFontSize = new ArrayAdapter<String>(this,
		           android.R.layout.simple_spinner_item);
		adFontSize.setDropDownViewResource(
		            android.R.layout.simple_spinner_dropdown_item);
		// Entries run from 6 to 150, so position p shows size p+6; a saved fontsize of 12 selects
		// position 6.
		for ( int i=6; i<=150; i++ ) {
	    	adFontSize.add( String.format("%d号", i) );
		}
		SpnFontSize.setAdapter(adFontSize);
		
		SpnUiFontSize = (Spinner)findViewById(R.id.SpnUiFontSize);
		ArrayAdapter<String> adUiSize = new ArrayAdapter<String>(this,
	               android.R.layout.simple_spinner_item);
		adUiSize.setDropDownViewResource(
	                android.R.layout.simple_spinner_dropdown_item);
		adUiSize.add("默认");
		// Position 0 is the default entry and position p of 1 or more shows size p+5, which
		// matches the uisize value p+5 written on save.
		for ( int i=6; i<=150; i++ ) {
	 		adUiSize.add( String.format("%d号", i) );
		}
		SpnUiFontSize.setAdapter(adUiSize);
			
		// The same preferences file is read by the other dialogs, which use uisize to size their
		// own text.
		SharedPreferences set = 
		           getSharedPreferences("xa_xingming",MODE_PRIVATE);
		
		// font list starts at size 6; UI list starts with "默认" stored as 5
		SpnFontSize.setSelection(set.getInt("fontsize", Global.G_DefFontSize)-6);
		// A saved uisize of 14 selects position 9, the 14 entry; the default 5 selects position 0.
		SpnUiFontSize.setSelection(set.getInt("uisize", 5)-5);
		SpnPan.setSelection( set.getInt("guidao", 0) );
		SpnLuoJi.setSelection( set.getInt("luoji", 0) );

		// Unlike the other choices, mgong defaults to position 1 when nothing has been saved.
		SpnMingGong.setSelection( set.getInt("mgong", 1) );
		SpnMingDu.setSelection( set.getInt("mingdu", 0) );
		SpnShenGong.setSelection( set.getInt("sgong", 0) );
		SpnShenDu.setSelection( set.getInt("shendu", 0) );
		
		SpnStore.setSelection( set.getInt("istore", 0) );
		SpnDate.setSelection( set.getInt("iDate", 0) );
		
		Chk12Gong.setChecked( set.getBoolean("b12Gong", false) );
		
		EdtMenuHei = (EditText)findViewById(R.id.EdtMenuHei);
		TxtMenuHei = (TextView)findViewById(R.id.TextViewMenuHei);
		// The field starts from the saved menu height, or Global.G_DefMenuHei when none is saved.
		EdtMenuHei.setText( String.format("%d", 
				set.getInt("menuHei", Global.G_DefMenuHei)));
		// Runs after every findViewById above, since it resizes the views looked up here, and it
		// uses the saved uisize rather than the spinner's current choice.
		UiSetTextSize();
	}
	
	/**
	 * Each branch tests one button by identity; cancel finishes without setting a result, so the
	 * caller sees the default canceled result.
	 */
	public void onClick(View v) {
		if ( v == BtoCancel ) finish();
		if ( v == BtoDefRange) {
			 // The range dialog is started without waiting for a result, and this screen stays
			 // open behind it.
			 Intent iet = new Intent(this, DefRangeDlg.class);
			 startActivity(iet);
		}
		if ( v == BtoSet ) {
  			SharedPreferences set =
   				      getSharedPreferences("xa_xingming",MODE_PRIVATE); 
            // All puts go into one editor and nothing is written until commit, so an invalid menu
            // height discards every change made on this screen.
            SharedPreferences.Editor editor = set.edit();
            
 			editor.putInt("fontsize",
 					SpnFontSize.getSelectedItemPosition()+6);
 			editor.putInt("uisize",
 					SpnUiFontSize.getSelectedItemPosition()+5);
 			editor.putInt("guidao", SpnPan.getSelectedItemPosition());
  			editor.putInt("luoji", SpnLuoJi.getSelectedItemPosition());
  			editor.putInt("mgong", SpnMingGong.getSelectedItemPosition());
  			editor.putInt("mingdu", SpnMingDu.getSelectedItemPosition());
  			editor.putInt("sgong", SpnShenGong.getSelectedItemPosition());
  			editor.putInt("shendu", SpnShenDu.getSelectedItemPosition());
  			editor.putInt("istore", SpnStore.getSelectedItemPosition());
  			editor.putInt("iDate", SpnDate.getSelectedItemPosition());
  			
  			editor.putBoolean("b12Gong", Chk12Gong.isChecked());
  			
  			String strIn = EdtMenuHei.getText().toString().trim();
  			// Blank input is rejected with the range message and leaves the dialog open.
  			if ( strIn.length() < 1 ) {
  				Toast
  				.makeText(this, "导航栏高度，数字在 30-400之间！！", Toast.LENGTH_LONG)
  				.show();
  			}
  			else {
  				int n;
  				try {
  					n = Integer.parseInt(strIn);
  				}
  				catch (NumberFormatException e) {
  					// unparsable input falls into the out-of-range message
  					n = 0;
  				}
  				// Only heights from 30 to 400 inclusive are stored; for example 25, or a parse
  				// failure mapped to 0, shows the message and nothing is committed.
  				if ( n>=30 && n<=400 ) {
  					editor.putInt("menuHei", n);
  					// The global is set before commit and finish, so it already holds the new
  					// height by the time the caller handles Ret_Set_Ok.
  					Global.MyMenuHei = n;
  					
  					editor.commit();
  					// The launching intent is returned as the result data, with no extras added
  					// here.
  					setResult(main.Ret_Set_Ok, getIntent());
             		finish();
              	}
              	else {
              		Toast
      				.makeText(this, "导航栏高度，数字在 30-400之间！！", Toast.LENGTH_LONG)
      				.show();
              	}
  			}
		}
	}
	
	/**
	 * Applies the saved UI size to the labels, buttons, checkbox and height field listed below;
	 * with the default value 5 it leaves the layout's sizes untouched.
	 */
	private void UiSetTextSize() {
		SharedPreferences set = 
            getSharedPreferences("xa_xingming",MODE_PRIVATE);
   		// setTextSize takes the value in scaled pixels, so a stored 14 means 14sp.
   		int size = set.getInt("uisize", 5);
   		
   		if ( size != 5 ) {
   			TextView tPanFont = 
   				(TextView)findViewById(R.id.TextViewPanFont); 
   			TextView tUiFont = 
   				(TextView)findViewById(R.id.TextViewUiFont); 
   			TextView tSave = 
   				(TextView)findViewById(R.id.TextViewSave); 
   			
   			TextView txtPan = (TextView) findViewById(R.id.TextSetPan);
   			TextView txtLuoJi = (TextView) findViewById(R.id.TextLuoJI);
    		TextView txtMingGong = (TextView) findViewById(R.id.TxtMingGong);
   			TextView txtMingDu= (TextView) findViewById(R.id.TxtMingDu);
   			TextView txtShenGong = (TextView) findViewById(R.id.TxtShenGong);
   			TextView txtShenDu = (TextView) findViewById(R.id.TxtShenDu);
    		TextView tDate = (TextView)findViewById(R.id.TextViewDate); 
   			
			tPanFont.setTextSize(size);
			tUiFont.setTextSize(size);
   			tSave.setTextSize(size);
   			
 			txtPan.setTextSize(size);
   			txtLuoJi.setTextSize(size);
  			txtMingGong.setTextSize(size);
  			txtMingDu.setTextSize(size);
  			txtShenGong.setTextSize(size);
  			txtShenDu.setTextSize(size);
  			tDate.setTextSize(size);
   			
 			BtoSet.setTextSize(size);
			BtoCancel.setTextSize(size);
			BtoDefRange.setTextSize(size);
			Chk12Gong.setTextSize(size);
			
			EdtMenuHei.setTextSize(size);
			TxtMenuHei.setTextSize(size);
   		}
	}

}
