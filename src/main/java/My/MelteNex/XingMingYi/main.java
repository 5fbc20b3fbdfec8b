/*
 * Main screen of a chart program. It builds a button-and-text layout, then shows a XingZuoPic
 * chart view in its place, and MyInit prepares the storage folders, a default birth record and the
 * registration check. Menu items and buttons open dialogs with startActivityForResult, and
 * onActivityResult branches on the returned result code to draw a natal chart (Pan_benming), a
 * transit chart (Pan_liunian), load a saved record or export files. Most state is held in static
 * fields shared with the dialogs: m_mlin, m_liu, m_panFlag, m_zhanXing and m_iExport. Saving,
 * transit charts, export and further analysis each need m_panFlag, so a natal chart must succeed
 * before any of them.
 */
package My.MelteNex.XingMingYi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;

public class main extends Activity implements View.OnClickListener {
	
	/**
	 * Chart view that becomes the content view in onCreate; it is invalidated after each chart is
	 * recomputed so that it redraws.
	 */
	private XingZuoPic m_view;
	
	//启动参数
	public static View layoutMain;
	/**
	 * Registration is treated as valid only when ChkNumA, ChkNumB and ChkNumC all pass; otherwise
	 * chart inputs are overridden before each computation.
	 */
	public static CSoftReg m_chkSoft;
	public static boolean m_regFlag;    //是否注册
	/**
	 * Set true only after Pan_benming succeeds and cleared before each attempt and in onDestroy;
	 * saving, transit charts, export and the explain button all check it.
	 */
	public static boolean m_panFlag = false;
	public static boolean m_panLiuFlag = false;
	public static TextView m_txtShow;
	/**
	 * Birth record given to Pan_benming; filled with defaults in MyInit and overwritten from a
	 * saved record by PaiData.
	 */
	public static TMlInfo m_mlin = new TMlInfo();  //命例
	/**
	 * Transit date and shiqu given to Pan_liunian; GetLiuInit refills it after every successful
	 * natal chart.
	 */
	public static TLiuPan m_liu = new TLiuPan();    //流盘参数
	
	/**
	 * isText is 0 for a freshly drawn chart and 1 after a saved record is loaded; the save menu
	 * only works while it is 0.
	 */
	private TTextEdit m_text = new TTextEdit();  //评语
	/**
	 * Shared buffer: the save menu fills it before AddData, and ReadData fills it before PaiData.
	 */
	private TDataStruct m_data = new TDataStruct();  //存一个命例
	
	private Button  m_btoPan;
	private Button  m_btoExplain;   //更多解释
	private Button  m_btoCopy;      //文字拷贝
	 
	/**
	 * Time of the last back press that showed the exit toast; 0 at start, so the first press never
	 * exits.
	 */
	private long mExitTime = 0;
	
	/**
	 * Export bit mask: bit 0 asks for the text file and bit 1 for the picture, so 3 exports both
	 * and 2 only the picture.
	 */
	static public int m_iExport;
	/**
	 * External storage root with a trailing slash, or empty when internal storage is used;
	 * ExportFile builds its folder from it.
	 */
	static public String g_sdPath;
	static public MZxChina m_zhanXing = null;
	static public MDataBase m_openData = new MDataBase();
	
	public static int m_iClass = 0;
	/**
	 * -1 while the chart was not loaded from a saved record; Ret_PaiData sets it to the record id.
	 */
	public static int m_selMingId = -1;
	/**
	 * Selection passed to ShowDecDlg and returned through Ret_AutoDec; reset to 0 on every new
	 * chart.
	 */
	static public int m_decSel = 0;
	
	//ActivityForResult返回值
	public static final int Ret_Pai = 100;
    /**
     * onActivityResult switches on these as result codes and ignores the request code, so each
     * dialog must call setResult with one of them to be handled.
     */
    public static final int Ret_PaiData = 101;
    public static final int Ret_RegOk = 104;
    public static final int Ret_AutoDec = 105;
    public static final int Ret_LiuPan = 106;
    public static final int Ret_Set_Ok = 107;
    public static final int Ret_Sel_Export = 200;
    public static final int Ret_PassWord_Ok = 801;
    public static final int Ret_PassWord_Error = 802;
    public static final int Ret_ClearFile = 810;
	
    //显示字体
    private int m_iTextSize = 0;
    /**
     * The TextView's original size in pixels, captured before UiSetTextSize changes it, so the
     * "uisize" value 5 can restore the default.
     */
    private float m_defTextSize = -1;
    
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        layoutMain = getLayoutInflater().inflate(R.layout.main, null);
        // The layout is set as content first so that findViewById can find its views; the chart
        // view then replaces it at the next setContentView.
        setContentView(layoutMain);
        
        m_btoPan = (Button)findViewById(R.id.BtoRetTu);
        m_btoPan.setText("盘式 ");
        m_btoPan.setOnClickListener(this);

 		m_btoExplain = (Button)findViewById(R.id.BtoOtherExplain);
 		m_btoExplain.setText("更多分析 ");
 		m_btoExplain.setOnClickListener(this);

 		m_btoCopy = (Button)findViewById(R.id.BtoCopyText);
 		m_btoCopy.setOnClickListener(this);

 		m_txtShow = (TextView)findViewById(R.id.TxtShowDecText);
 		m_txtShow.setText("");
 		// Must run before UiSetTextSize, which reads this value when "uisize" is 5.
 		m_defTextSize = m_txtShow.getTextSize();
 		UiSetTextSize();
 		
 		
        m_view = new XingZuoPic(this); 
        setContentView(m_view);
        
        // Runs after the views exist, because it sets the title and shows toasts.
        MyInit();
    } 
    
    private void MyInit()
    {
    	// Becomes true only when the external MelteNex folder already exists or mkdirs succeeds.
    	boolean isKa = false;
    	Date date = new Date();
    	String spath = "";
    	SharedPreferences set = this.getSharedPreferences("xa_xingming", Activity.MODE_PRIVATE);
    	m_zhanXing = new MZxChina(this);
    	m_text.isText = 0;
    	// Any "istore" value other than 0 skips external storage, leaving g_sdPath empty and isKa
    	// false.
    	int iStore = set.getInt("istore", 0);
    	g_sdPath = "";
		if (iStore == 0)
		{
		    //创建SD卡目录
	        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) 
	        {
	        	g_sdPath = Environment.getExternalStorageDirectory().getPath() + "/";
	        	spath = Environment.getExternalStorageDirectory().getPath() + "/MelteNex/";
	        	File destDir = new File(spath);
	        	if (!destDir.exists())
	        	{
	        		isKa = destDir.mkdirs();
	        	}else
	        	{
	        		isKa = true;
	        	}
	        }
		}
        // External storage is used only when "istore" is 0, the card is mounted and MelteNex exists
        // or was created. Otherwise the app's private files directory is used.
        if (isKa == false)
        	spath = this.getFilesDir().getAbsolutePath() + "/";
        else
        	spath = Environment.getExternalStorageDirectory().getPath() + "/MelteNex/";

        //数据存储
        m_openData.Create(spath, (byte) 0);
        
        // g_sdPath is filled only when external storage was chosen and mounted, so the export
        // folder is created only in that case.
        if (g_sdPath.length()>=2)
        {
	        spath = g_sdPath + "MelteNex_Export";
	    	File destDir = new File(spath);
	    	if (!destDir.exists())
	    	{
	    		isKa = destDir.mkdirs();
	    	}
        }
		
		// Deprecated Date getters: the year counts from 1900 and the month from 0, so getMonth() 0
		// becomes 1.
		m_mlin.date[0] = (short) (date.getYear()+1900);
		m_mlin.date[1] = (short) (date.getMonth() + 1);
		m_mlin.date[2] = (short) date.getDate();
		m_mlin.date[3] = (short) date.getHours();
		m_mlin.date[4] = (short) date.getMinutes();
		m_mlin.nlorgl = false;
		m_mlin.nlrun = false;
		m_mlin.sex = true;
		// Location saved by onDestroy, defaulting to longitude 120 and latitude 30.
		m_mlin.sheng = (short) set.getInt("sheng",0);
		m_mlin.shi = (short)set.getInt("shi",0);
		m_mlin.jingdu = set.getFloat("jingDu", 120);
		m_mlin.weidu = set.getFloat("weiDu", 30);
		m_mlin.xue = 0;
	 	m_mlin.shiqu = 8;
	 	"某人".getChars(0, 2, m_mlin.name, 0);
	 	"未知地".getChars(0, 3,m_mlin.diname, 0);
	 	
	 	// The transit date starts out equal to the natal date.
	 	for (int j =0; j<5;j++)
	 	{
	 		m_liu.date[j] = m_mlin.date[j];
	 	}
	 	m_liu.shiqu = 8;
	 	
	 	//软件注册验证
		m_regFlag = false;
	 	m_chkSoft = new CSoftReg(this);
		spath = this.getFilesDir().getAbsolutePath() + "/";
		spath = spath + "reg.dat";
		// The registration data is kept in reg.dat in the private files folder; an empty serial
		// only shows a toast and startup continues.
		m_chkSoft.Create(spath);
		if (m_chkSoft.Fsoftsn.length() == 0)
		{
			Toast.makeText(main.this, "无法取得软件系列号,软件无法使用!", Toast.LENGTH_LONG).show();
		}
	 	if (m_chkSoft.ChkNumA() && m_chkSoft.ChkNumB() && m_chkSoft.ChkNumC())
   	 	{
   	 		setTitle("玄奥七政星命3.3");
		 	m_regFlag = true;
   	 		
   	 	}else
   	 	{
   	 		setTitle("玄奥七政星命3.3未注册！");
   	 		Toast.makeText(main.this, getResources().getString(R.string.Id_StartInfo), Toast.LENGTH_LONG).show();
   	 	}
    }
    
    /*
	 * 生成菜单
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Item ids 1 to 7 match the cases in onOptionsItemSelected.
		menu.add(0, 1, 1, "退出");
		menu.add(0, 2, 2, "设置");
		menu.add(0, 3, 3, "保存命例");
		menu.add(0, 4, 4, "流年时间");
		menu.add(0, 5, 5, "导出");
		menu.add(0, 6, 6, "注册");
		menu.add(0, 7, 7, "帮助");
		return super.onCreateOptionsMenu(menu);
	}

	/*
	 * 对菜单选择进行处理
	 */
	public boolean onOptionsItemSelected(MenuItem item)
	{
		 super.onOptionsItemSelected(item);
		 Intent iet;
		 switch(item.getItemId())
		 {
		 
			 case 1:
				 this.finish();
				 break;
			 case 2:
				 iet = new Intent(main.this, SetDlg.class);
				 startActivityForResult(iet, Ret_Set_Ok);
				 break;
			 case 3:
				 //保存命例
				 if (m_panFlag && m_text.isText == 0)
				 {
					 m_data.nlorgl = m_mlin.nlorgl;
					 m_data.nlrun = m_mlin.nlrun;
					 m_data.sex = m_mlin.sex;
					 // Copy lengths 5, 6, 7 and 31 must fit both structures; PaiData copies back
					 // the same lengths.
					 System.arraycopy(m_mlin.date, 0, m_data.date, 0, 5);
					 System.arraycopy(m_mlin.name, 0, m_data.name, 0, 6);
					 System.arraycopy(m_mlin.className, 0, m_data.className, 0, 7);
					 System.arraycopy(m_mlin.diname, 0, m_data.diname, 0, 31);
					 
					try {
				 		// Reads up to 1510 bytes of comment text. trim() strips the trailing zero
				 		// bytes. If the text is longer than tagText, getChars throws, the
				 		// exception is caught and tagText stays zero-filled. If the file is
				 		// missing, tagText keeps its earlier content.
				 		FileInputStream fis = openFileInput("PingYu.txt");
				 		byte[] buf = new byte[1510];
				 		fis.read(buf);
				 		fis.close();
				 		String stmp = new String(buf);
				 		stmp = stmp.trim();
				 		java.util.Arrays.fill(m_data.tagText, (char)0);
				 		stmp.getChars(0, stmp.length(), m_data.tagText, 0);
				 	} catch (Exception e) {
				 		e.printStackTrace();
				 	}
					
					m_data.sheng = m_mlin.sheng;
					m_data.shi = m_mlin.shi;
					m_data.jingdu = m_mlin.jingdu;
					m_data.weidu = m_mlin.weidu;
					m_data.shiqu = m_mlin.shiqu;
					// The xue value travels in tagL1, and PaiData restores it from there.
					m_data.tagL1 = m_mlin.xue;
					// A result of 0 or more from AddData counts as success.
					if (m_openData.AddData(m_data) >= 0)
						Toast.makeText(main.this, "保存成功！", Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(main.this, "保存失败！", Toast.LENGTH_LONG).show();
				 }else
				 {
					Toast.makeText
					 (main.this, "请先点“新建”排一个正确的星盘才能保存！", Toast.LENGTH_LONG).show();
				 }
				 break;
			 case 4:
				 //流年时间
	        	 if (m_panFlag == false)
	        	 {
	 				 Toast.makeText(main.this, "请先点“新建”排一个本命盘！", Toast.LENGTH_LONG).show();
	        		 break;
	        	 }
				 iet = new Intent(main.this, LiuPanDlg.class);
				 startActivityForResult(iet, Ret_LiuPan);
				 break;
			 case 5:
				 //导出命例到指定目录
	             if (m_panFlag && m_zhanXing != null)
	             {
	            	 iet = new Intent(main.this,SelExportDlg.class);
	            	 startActivityForResult(iet, Ret_Sel_Export);
	             }else
	             {
	            	 Toast.makeText(main.this, "请先排一个正确的盘，才能导出！", Toast.LENGTH_LONG).show();
	             }
				 break;
			 case 6:
				 iet = new Intent(main.this,SoftRegDlg.class);
				 // Passes the current flag; the dialog returns the new one under Ret_RegOk.
				 iet.putExtra("reg", m_regFlag);
	        	 startActivityForResult(iet, Ret_RegOk);
	        	 break;
			 case 7:
				 //帮助
				 iet = new Intent(main.this, SoftHelpDlg.class);
				 startActivity(iet);
				 break;
		 }
		 return true;
	}
	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(resultCode)
		{
			case Ret_Sel_Export:
				ExportFile();
				break;
			case Ret_RegOk:
				m_regFlag = data.getBooleanExtra("reg", false);
				if (m_regFlag)
				{
					setTitle("玄奥七政星命3.3");
				}
				break;
			case Ret_PaiData:
				int val = data.getIntExtra("selId", 0);
				m_openData.ReadData(val, m_data);
				m_selMingId = val;
				PaiData(m_data);
				break;
				
			case Ret_AutoDec:
				m_decSel = data.getIntExtra("decSel", 0);
				break;
				
			case Ret_LiuPan:
				 // Without registration the transit year is forced to 1999.
				 if (m_chkSoft.ChkNumA() == false || m_chkSoft.ChkNumB() == false || m_chkSoft.ChkNumC() == false)
				 {
					 m_liu.date[0] = 1999;
				 }
				 m_panLiuFlag = false;
				 if (m_zhanXing.Pan_liunian(m_liu.shiqu, m_liu.date) == false)
				 {
					 Toast.makeText(main.this, m_zhanXing.m_errMsg, Toast.LENGTH_LONG).show();
				 }else
				 {
					 m_panLiuFlag = true;
					 m_txtShow.setText(m_zhanXing.GetDecStr());
					 m_view.invalidate();
				 }
				break;
				
			case Ret_Pai:
				m_iClass = data.getExtras().getInt("className");
				 // Without registration the year becomes 1999 and the location the defaults 120
				 // and 30, whatever the dialog entered.
				 if (m_chkSoft.ChkNumA() == false || m_chkSoft.ChkNumB() == false || m_chkSoft.ChkNumC() == false)
				 {
					 m_mlin.date[0] = 1999;
					 m_mlin.jingdu = 120;
					 m_mlin.weidu = 30;
				 }
				 // Cleared before the attempt, so a failed computation leaves no usable chart.
				 m_panFlag = false;
				 if (!m_zhanXing.Pan_benming(m_mlin))
				 {
					 Toast.makeText(main.this, m_zhanXing.m_errMsg, Toast.LENGTH_LONG).show();
				 }else
				 {
					 m_panFlag = true;
					 m_zhanXing.GetLiuInit(m_liu);  ///主排了之后肯定要初始化流盘的时间
					 // The result is not checked; this call only makes sure a transit chart exists
					 // for the new natal chart.
					 m_zhanXing.Pan_liunian(m_liu.shiqu, m_liu.date); //保证了安内容之后具有流盘
					 
					 m_zhanXing.Fselpan = 0;
					 m_txtShow.setText(m_zhanXing.GetDecStr());
					 m_view.invalidate();
					 
					 m_text.isText = 0;
					 m_selMingId = -1;
					 m_decSel = 0; //原位显示
					 try {
		    			 // Resets the comment file to the prompt text, so a save stores that
		    			 // prompt unless the text is edited in between. Write errors are ignored.
		    			 FileOutputStream fos = openFileOutput("PingYu.txt",Context.MODE_PRIVATE);
						 fos.write("写上你的评语：".getBytes());
			    		 fos.flush();
						 fos.close();
					 	} catch (Exception e) {
						 
				 	}
				 }
				
				break;
				
			case Ret_Set_Ok:
				UiSetTextSize();
				m_view.invalidate();
				break;
				
			default: break;
		}
	}
	
	/**
	 * Copies a saved record into m_mlin, writes its comment to PingYu.txt, sets isText to 1 and
	 * recomputes the charts the way Ret_Pai does. It does not touch m_selMingId, which the caller
	 * sets.
	 */
	private void PaiData(TDataStruct data)
	{
		m_mlin.nlorgl = data.nlorgl;
		m_mlin.nlrun = data.nlrun;
		// One loop of 31 covers every array; the bounds checks stop the shorter arrays at 7, 6 and
		// 5.
		for(int i = 0;i<31;i++)
		{
			m_mlin.diname[i] = data.diname[i];
			
			if(i < 7)
				m_mlin.className[i] = data.className[i];
			if(i < 6)
				m_mlin.name[i] = data.name[i];
			if(i<5)
				m_mlin.date[i] = data.date[i];
		}
		m_mlin.sex = data.sex;
		m_mlin.sheng = data.sheng;
		m_mlin.shi = data.shi;
		m_mlin.jingdu = data.jingdu;
		m_mlin.weidu = data.weidu;
		m_mlin.shiqu = (byte) data.shiqu;
		m_mlin.xue = (byte) data.tagL1;
		
		// The zero-filled tail of tagText becomes NUL characters, and trim() removes them.
		String stmp = String.valueOf(data.tagText).trim();
		m_text.isText = 1;
		try {
			FileOutputStream fos = openFileOutput("PingYu.txt",Context.MODE_PRIVATE);
			fos.write(stmp.getBytes());
    		fos.flush();
		    fos.close();
		} catch (Exception e) {}
		
		 // Same registration override as Ret_Pai, applied after the stored values were copied in.
		 if (m_chkSoft.ChkNumA() == false || m_chkSoft.ChkNumB() == false || m_chkSoft.ChkNumC() == false)
		 {
			 m_mlin.date[0] = 1999;
			 m_mlin.jingdu = 120;
			 m_mlin.weidu = 30;
		 }
		 m_panFlag = false;
		 if (!m_zhanXing.Pan_benming(m_mlin))
		 {
			 Toast.makeText(main.this, m_zhanXing.m_errMsg, Toast.LENGTH_LONG).show();
		 }else
		 {
			 m_panFlag = true;
			 m_zhanXing.GetLiuInit(m_liu);  ///主排了之后肯定要初始化流盘的时间
			 m_zhanXing.Pan_liunian(m_liu.shiqu, m_liu.date); //保证了安内容之后具有流盘
			 
			 m_zhanXing.Fselpan = 0;
			 m_txtShow.setText(m_zhanXing.GetDecStr());
			 m_decSel = 0;
			 m_view.invalidate();
		 }
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
		// The flag is static and would outlive this activity, so it is cleared here.
		m_panFlag = false;
		SharedPreferences set = this.getSharedPreferences("xa_xingming", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = set.edit();
		editor.putInt("sheng", m_mlin.sheng);
		editor.putInt("shi", m_mlin.shi);
		editor.putFloat("jingDu", m_mlin.jingdu);
		editor.putFloat("weiDu", m_mlin.weidu);
		// Saves the location that MyInit reads on the next start.
		editor.commit();
	}
		

	
	//把字体大小统一改一下
	private void UiSetTextSize()
	{
		SharedPreferences set = this.getSharedPreferences("xa_xingming", Activity.MODE_PRIVATE);
		float fontScale = this.getResources().getDisplayMetrics().scaledDensity;
    	m_iTextSize = 0;
    	// A stored 5 means "default": pixels are divided by scaledDensity and rounded, so 42 px at
    	// 3.0 gives 14. setTextSize(int) treats the value as sp.
    	int size = set.getInt("uisize", 5);
    	if (size == 5)
    	{
    		size =  (int)(m_defTextSize/fontScale + 0.5f);
    	}
    	m_iTextSize = size;
 		m_btoPan.setTextSize(size);
 		m_btoExplain.setTextSize(size);
 		m_btoCopy.setTextSize(size);
 		m_txtShow.setTextSize(size);

	}
	
	//文件导出
	private void ExportFile()
	{
		boolean bTxt;
		boolean bPic;
		if ( ((m_iExport) & 1) == 1 ) bTxt = true; else bTxt = false;
		if ( ((m_iExport >> 1) & 1) == 1 ) bPic = true; else bPic = false;
		 
		String sPath = g_sdPath + "MelteNex_Export" + "/";
		int j = 1;
		int i = 0;
		String stmp;
		// Tries name_1.txt, name_2.txt and so on until a name does not exist yet; trim() removes
		// the NUL padding of m_mlin.name.
		do{
			stmp = new String(m_mlin.name);
			stmp = stmp.trim();
			stmp += String.format("_%d.txt", j);
			stmp = sPath + stmp;
			File fi = new File(stmp);
			if (!fi.exists())
				break;
			j++;
		}while(true);
		String sTxt = stmp;
		
		j = 1;
		// Pictures are numbered on their own, so the text and picture numbers can differ.
		do{
			stmp = new String(m_mlin.name);
			stmp = stmp.trim();
			stmp += String.format("_%d.png", j);
			stmp = sPath + stmp;
			File fi = new File(stmp);
			if (!fi.exists())
				break;
			j++;
		}while(true);
		
		String sPic = stmp;
		
		if ( bTxt)
		{
			// Line breaks become CRLF in the exported text.
			if (this.saveFile(m_txtShow.getText().toString().replace("\n", "\r\n"), sTxt))
				i++;
			else
				sTxt = "";
		}else
		{
			// Unselected kinds, like failed ones, are blanked so that the toast lists only the
			// files that were written.
			sTxt = "";
		}
		
		// The picture is the chart bitmap held by the engine.
		if ( bPic)
		{
			if (this.saveMyBitmap(m_zhanXing.m_scBitmap, sPic))
				i++;
			else
				sPic = "";
		}else
		{
			sPic = "";
		}
		
		if (i > 0)
		{
			// Paths that were not written are blank, so the toast can show empty lines.
			stmp = sPic + "\n" + sTxt + "\n" + "以上文件已经成功保存";
		}else
		{
			stmp = "文本或图片文件保存失败！";
		}
		 Toast.makeText(main.this, stmp, Toast.LENGTH_LONG).show();
	}
	
	public boolean saveFile(String toSaveString, String filePath)
	{
    	boolean bRet = false;
		// try-with-resources closes the stream; any exception returns false.
		try (FileOutputStream outStream = new FileOutputStream(filePath)) {
			outStream.write(toSaveString.getBytes());
			outStream.close();
			bRet = true;
		} catch (Exception e) {}
		return bRet;
	}
		
	
	/**
	 * Returns false when the file cannot be opened. A failed flush or close also gives false,
	 * while the compress result is not checked. PNG ignores the quality value 70.
	 */
	public boolean saveMyBitmap(Bitmap bmp, String bitName)
	{
    	boolean bRet = true;
		FileOutputStream fOut = null;
		File f = new File(bitName);
		try {
			fOut = new FileOutputStream(f);
		} catch (Exception e) {
			bRet = false;
		}
		if (fOut == null)
			return false;
		bmp.compress(Bitmap.CompressFormat.PNG, 70, fOut);
		try {
			fOut.flush();
		} catch (Exception e) {
			bRet = false;
		}
		try {
			fOut.close();
		} catch (Exception e) {
			bRet = false;
		}
		return bRet;
	}
	
	public void onClick(View v)
	{
		if (v == m_btoPan)
		{
			// Shows the chart view again.
			setContentView(m_view);
		}
		
		if (v == m_btoExplain)
		{
			if (m_panFlag == false)
			{
				 Toast.makeText(this, "请先排一个正确的星盘！", Toast.LENGTH_SHORT).show();
				 return;
			}
			
			// Sends the engine's info text and the current selection; the chosen selection comes
			// back under Ret_AutoDec.
			Intent ietDec = new Intent(main.this, ShowDecDlg.class);
			StringBuffer strTmp = new StringBuffer();
			m_zhanXing.Pan_Info(strTmp);
			ietDec.putExtra("ClickInfo",strTmp.toString().trim());
			ietDec.putExtra("decSel", m_decSel);
			startActivityForResult(ietDec,Ret_AutoDec);
		}
		if (v == m_btoCopy)
		{
			// 得到剪贴板管理器   
			ClipboardManager cmb = (ClipboardManager)getSystemService
			(Context.CLIPBOARD_SERVICE); 
			// Uses the older android.text.ClipboardManager, which copies plain text only.
			cmb.setText(m_txtShow.getText().toString()); 
			Toast.makeText(main.this, "复制完成！", Toast.LENGTH_LONG).show();
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The first back press, or one more than 3000 ms after the last toast, only shows the
			// toast. A second press within 3 seconds finishes the activity, and back is consumed
			// either way.
			if ((System.currentTimeMillis()-mExitTime) > 3000)
			{
				Toast.makeText(main.this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			}else
			{
				this.finish();
			}
			ret = true;
		}else
		{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
