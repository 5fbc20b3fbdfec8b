package My.MelteNex.XingMingYi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ArrayAdapter;

public class MZxChina {
    private TLiuInput m_liu;
    private int m_fontSize;
    private MYiDateEx m_yiConn;
    private MAstroCalc m_calc;
    private TShowPosData m_benXiang;
    private TShowPosData m_addXiang;
    private TShowPosData m_xiangLiuPan;
    private TShowPosData m_xiangDongPan;
    private TXPosition Fxpos;
    private TXPosition Fxpos_add;
    private TXPosition Fxpos_liuPan;
    private TXPosition Fxpos_dongPan;
    private int m_clickPan;
    private int m_clickInd;
    private Activity	 m_activi;
    public  String m_errMsg;

    private static final String[] Xiu_Wu = {"水", "木", "金", "土", "日", "月", "火", "水", "木", "金", "土", "日", "月", "火", "水", "木", "金", "土", "日", "月", "火", "水", "木", "金", "土", "日", "月", "火"};
    /**
     * There are 26 slots: the first 8 are the built-in aspects and the rest are filled by ReadSet.
     * This array is parallel to chXiangWei and m_iRange.
     */
    public static int[] iXiangAngle = {0, 30, 45, 60, 90, 120, 135, 180, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static String[] chXiangWei ={"守", "夹", "刑", "辅", "关", "拱", "刑", "对", "","","","","","","","", "","","","","","","","","",""};

    public int m_scrWid;
    public int m_scrHei;
    private Canvas Fpan;
    private int Fpanhei;
    private int Fpanwid;
    private int Fpany;
    private int Fpanx;
    private int Fwordwid;
    private int Fwordhei;
    private double Fsuicha;
    private double Fxiustart;
    private ArrayAdapter m_adapter;
    private float m_lineWid;
    private Paint m_paint;
    private double m_xianDate;
    private int m_yaoTop;
    private double m_Erangle_liu;

    private final double[] E_rangle =	{0.14f,  0.32f,  0.52f,  0.82f,  0.97f,  1};
    private int[] 	m_iRange = new int[26];
    private int m_iXiangCount;

    private final String[] Xiu_28 = {"轸", "角", "亢", "氐", "房", "心", "尾", "箕", "斗", "牛", "女", "虚",  "危", "室", "壁", "奎",  "娄", "胃", "昴", "毕", "觜", "参", "井", "鬼", "柳", "星", "张", "翼"};
    /**
     * This array is parallel to Xiu_28 by index.
     */
    private final double[] Xiu_rad = {12.8, 11.0, 10.59, 17.86, 4.8, 8.3, 15.15, 9.0, 23.56, 8.0, 11.67, 10.0, 20.0, 16.75, 12.2, 11.43, 13.0, 12.52,9.03, 15.3, 1.0, 10.52, 30.45, 5.0, 16.0, 7.0, 19.07, 18.0};

    private final String[] X_name = {"太阳", "月亮", "水星", "金星", "火星", "木星", "土星", "罗喉", "计都", "紫气", "月孛", "天王星", "海王星", "冥王星"};
    private final String[] X_nameSim = {"日", "月", "水", "金", "火", "木", "土", "罗", "计", "气", "孛", "天", "海", "冥"};
    private final String[] Wuxing = {"土", "金", "水", "木", "火"};
    private final String[] GongNan_12 = {"命", "财", "兄", "田", "男", "奴", "妻", "疾", "迁", "官", "福", "相"};
    private final String[] GongNv_12 = {"命", "财", "姐", "田", "男", "奴", "夫", "疾", "迁", "官", "福", "相"};

    private final byte[] Gongzhu;
    private final byte[] Duzhu;
    private final double jdtofd;
    private final double fdtojd;
    private final double hcjiao;      //黄赤交角（弧度）
    private final double deg2rad;
    private final double rad2deg;
    private final double[] Shicha;    //全年逐日时差（分）
    private final float[] fXianNum;
    private final int[] iXiangColor;

    private short[] Gda;
    private short[] Nda;
    private short[] Gz;
    private short[] Gda2;
    private double[] Fdtmpsat;
    private byte[] Fscount;

   	private int Pan_rangle;

    private TSetZhanXing		Fset;
    private TMlInfo			Fmingli;      //输入的排盘参数
    public  byte			Fselpan;		//依此选择排盘
    public  Bitmap 		m_scBitmap;
    private Canvas		m_scCanvas;
    private Rect		m_scRect;
    private Paint		m_sPaint;
    private String m_selShenSha;

    public MZxChina(Activity par)
    {
    	Gongzhu = new byte[]{5, 6, 6, 5, 4, 3, 2, 0, 1, 2, 3, 4};
    	Duzhu = new byte[]{5, 3, 6, 0, 1, 4, 2};
    	// These two pairs are degrees-to-radians and radians-to-degrees factors; jdtofd equals
    	// deg2rad.
    	jdtofd = 0.017453292222222222;
    	fdtojd = 57.295780490442965;
    	// This is the obliquity in radians, about 23.44 degrees.
    	hcjiao = 0.40910516968888894;
    	deg2rad = 0.017453292222222222;
    	rad2deg = 57.295780490442965;
    	Shicha = new double[]{-3.4, -3.83, -4.34, -4.8, -5.25, -5.7, -6.14, -6.57, -7.0, -7.4, -7.82, -8.2, -8.66, -9.0,
    			-9.32, -9.67, -10.0, -10.35, -10.67, -10.95, -11.25, -11.52, -11.8, -12.05, -12.28, -12.52, -12.72,
    			-12.92, -13.12, -13.28, -13.47, -13.6, -13.74, -13.85, -13.95, -14.05, -14.14, -14.2, -14.25, -14.28,
    			-14.3, -14.32, -14.32, -14.3, -14.3, -14.26, -14.19, -14.12, -14.05, -13.97, -13.85, -13.75, -13.64,
    			-13.5, -13.36, -13.22, -13.05, -12.9, -12.7, -12.6, -12.52, -12.32, -12.02, -11.92, -11.7, -11.48,
    			-11.25, -11.0, -10.75, -10.5, -10.24, -9.96, -9.7, -9.38, -9.15, -8.86, -8.58, -8.3, -8.0, -7.7, -7.4,
    			-7.01, -6.8, -6.5, -6.2, -5.9, -5.6, -5.28, -5.0, -4.67, -4.35, -4.07, -3.78, -3.48, -3.2, -2.9, -2.62,
    			-2.35, -2.05, -1.75, -1.5, -1.22, -0.95, -0.7, -0.48, -0.19, 0.05, 0.3, 0.5, 0.75, 0.99, 1.18, 1.38,
    			1.6, 1.75, 1.95, 2.14, 2.3, 2.45, 2.6, 2.74, 2.86, 3.0, 3.1, 3.2, 3.26, 3.36, 3.45, 3.52, 3.57, 3.62,
    			3.64, 3.68, 3.7, 3.72, 3.72, 3.7, 3.7, 3.65, 3.62, 3.57, 3.52, 3.45, 3.43, 3.3, 3.24, 3.12, 3.0, 2.9,
    			2.76, 2.64, 2.48, 2.35, 2.2, 2.04, 1.86, 1.7, 1.52, 1.35, 1.15, 0.95, 0.76, 0.56, 0.34, 0.15, 0.05,
    			0.26, 0.46, 0.7, -0.95, -1.12, -1.35, -1.55, -1.76, -2.0, -2.2, -2.6, -2.62, -2.86, -3.04, -3.25, -3.45,
    			-3.66, -3.85, -4.04, -4.23, -4.4, -4.55, -4.75, -5.9, -5.05, -5.2, -5.35, -5.47, -5.6, -5.72, -5.82,
    			-5.92, -6.0, -6.1, -6.17, -6.3, -6.3, -6.35, -6.38, -6.42, -6.44, -6.44, -6.45, -6.44, -6.42, -6.39,
    			-6.35, -6.3, -6.26, -6.17, -6.08, -6.0, -5.9, -5.8, -5.66, -5.52, -5.4, -5.25, -5.07, -4.9, -4.72,
    			-4.52, -4.32, -4.07, -3.9, -3.68, -3.46, -3.22, -3.0, -2.72, -2.46, -2.2, -1.6, -1.67, -1.35, -1.07,
    			-0.76, -0.45, -0.15, 0.17, 0.48, 0.82, 1.15, 1.48, 1.82, 2.15, 3.5, 2.85, 3.2, 3.55, 3.9, 4.26, 4.62,
    			4.96, 5.35, 5.7, 6.04, 6.4, 6.75, 7.12, 7.45, 7.8, 8.15, 8.5, 8.85, 9.17, 9.5, 9.85, 10.15, 10.46, 10.8,
    			11.1, 11.4, 11.7, 12.0, 12.29, 12.57, 12.85, 13.1, 13.35, 13.62, 13.85, 14.1, 14.32, 14.52, 14.74,
    			14.92, 15.1, 15.26, 15.26, 15.6, 15.72, 15.85, 15.95, 16.05, 16.14, 16.22, 16.28, 16.35, 16.36, 16.36,
    			16.4, 16.26, 16.4, 16.35, 16.32, 16.27, 16.2, 16.1, 16.02, 15.9, 15.75, 15.64, 15.5, 15.3, 15.12, 14.94,
    			14.72, 14.5, 14.25, 14.0, 13.75, 13.45, 13.15, 12.85, 12.52, 12.52, 11.85, 11.5, 11.14, 10.75, 10.4,
    			10.0, 9.6, 9.17, 8.75, 8.32, 7.85, 7.44, 6.96, 6.52, 6.05, 5.6, 5.1, 4.62, 4.14, 3.67, 3.15, 2.67, 2.15,
    			1.66, 1.15, 0.0, -0.17, -0.34, -0.84, -1.35, -1.82, -2.3, -2.8};
    	fXianNum = new float[]{0.0f, 10.0f, 11.0f, 15.0f, 8.0f, 7.0f, 11.0f, 4.5f, 4.5f, 4.5f, 5.0f, 5.0f};
    	iXiangColor = new int[]{Color.BLACK, Color.rgb(0, 128, 255), Color.rgb(255, 128, 255), Color.rgb(128, 0, 255),
    			Color.rgb(255, 0, 128), Color.rgb(0, 0, 255), Color.rgb(255, 128, 255), Color.rgb(255, 0, 0), Color.BLACK,
    			Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK,
    			Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK,
    			Color.BLACK};
    	m_iXiangCount = 8;
    	Gda = new short[5];
    	Nda = new short[5];
    	Gz = new short[4];
    	Gda2 = new short[5];
    	Fdtmpsat = new double[3];
    	Fscount = new byte[12];
    	Fmingli = new TMlInfo();
    	Fxpos = new TXPosition();
    	Fxpos_add = new TXPosition();
    	Fxpos_liuPan = new TXPosition();
    	Fxpos_dongPan = new TXPosition();
    	m_benXiang = new TShowPosData();
    	m_addXiang = new TShowPosData();
    	m_xiangLiuPan = new TShowPosData();
    	m_xiangDongPan = new TShowPosData();
    	Fset = new TSetZhanXing();
    	m_calc = new MAstroCalc();
    	m_yiConn = new MYiDateEx();
    	m_liu = new TLiuInput();
    	Fselpan = 0;
    	m_selShenSha = "";
    	m_scBitmap = null;
    	m_scCanvas = null;
    	m_scRect = new Rect();
    	m_sPaint = new Paint();
    	m_activi = par;
    	// This overrides the 0 assigned above, so an instance starts with Fselpan = -1.
    	Fselpan = -1;
    	m_Erangle_liu = E_rangle[3];
    }

    public void ReadSet()
    {
    	int	i, idx;
    	String stmp, str1, str2;

       SharedPreferences settings = m_activi.getSharedPreferences("xa_xingming", 0);
       SharedPreferences settings2 = m_activi.getSharedPreferences("xa_xiangwei", 0);
       Fset.guidao = (byte)settings.getInt("guidao", 0);
       Fset.luoji = (byte)settings.getInt("luoji", 0);
       Fset.mGong = (byte)settings.getInt("mgong", 1);
       Fset.mingDu =(byte)settings.getInt("mingdu", 0);
       Fset.sGong =(byte) settings.getInt("sgong", 0);
       Fset.shenDu =(byte) settings.getInt("shenDu", 0);
       Fset.iDate =(byte) settings.getInt("iDate", 0);

       Fset.b12Gong = settings.getBoolean("b12Gong", false);
       for(i=0; i<8; i++)           //缺省相位的距度
       {
       	stmp = String.format("defRange%d", i);
       	m_iRange[i] = settings2.getInt(stmp, 3);
       }
       // Resetting the count makes repeated calls rewrite the same slots. Those slots are in the
       // static arrays, so every instance sees them.
       m_iXiangCount = 8;
       // Custom aspects are packed after the 8 built-in ones, and an angle of -1 means the slot is
       // skipped, so up to 8 + 18 = 26 entries are filled. m_iRange, chXiangWei and iXiangAngle
       // stay aligned by index.
       for(i=0; i<18; i++)           //自定义相位
       {
       	switch(i)
       	{
       		// The first two custom keys use word names. The rest are cus3..cus18, which is why i+1
       		// is used.
       		case 0:
       			stmp = "cusOneAngle";
       			str1 = "cusOneText";
       			break;
       		case 1:
       			stmp = "cusTwoAngle";
       			str1 = "cusTwoText";
       			break;
       		default:
	       		stmp = String.format("cus%dAngle", i+1);
	       		str1 = String.format("cus%dText", i+1);
	       		break;
       	}
       	str2 = String.format("cusRange%d", i);
       	idx = settings2.getInt(stmp, -1);
       	if(idx>-1)
       	{
       		chXiangWei[m_iXiangCount] = settings2.getString(str1, "相");
       		iXiangAngle[m_iXiangCount] = idx;
       		m_iRange[m_iXiangCount] = settings2.getInt(str2, 3);
       		m_iXiangCount++;
       	}
       }
       m_fontSize = settings.getInt("fontsize",	Global.G_DefFontSize);

    }

    public boolean DateConvert()
    {
    	 boolean		nlrun;
    	 int			itime;
    	 int			i;
    	 short[]		nTemp	= new short[5];
    	 StringBuffer strBuf = new StringBuffer();

    	m_errMsg = "";
    	strBuf.setLength(0);
      if(Fmingli.nlorgl)
	   {
	   	// When nlorgl is set, Fmingli.date is first converted into Gda by Nong_Gong. Its error
	   	// text is passed through to m_errMsg.
	   	if(!m_yiConn.Nong_Gong(Fmingli.date, Gda, Fmingli.nlrun, strBuf))
	   	{
	   		m_errMsg = strBuf.toString();
	   		return(false);
  	      }
	   	if(Gda[0]<1800 || Gda[0]>2100)
	   	{
	   		m_errMsg = "时间越界，年份在1800到2100之间";
	   		return(false);
  	      }

	   	  Fdtmpsat[1] = m_yiConn.Cal2Julian(Gda);
	   	  nlrun = Fmingli.nlrun;
	   	  itime = (8- Fmingli.shiqu);     //与北京时差
	      // Shift to UTC+8 by (8 - shiqu) hours. For example, shiqu = 0 adds 8/24 day.
	      Fdtmpsat[0] = Fdtmpsat[1] + (double)(itime)/24.0;
	     m_yiConn.Julian2Cal(Fdtmpsat[0], Gda);
	   	  // Gda2 keeps the UTC+8 date from before the optional DateConvert adjustment.
	   	  for(i=0; i<5; i++)
	   	  {  Gda2[i] = Gda[i];   }
                       //公历转换
              if(Fset.iDate>0)
              {
           		m_yiConn.DateConvert(Fmingli.jingdu, Gda, Fset.iDate);
          	  }
         for(i=0; i<5; i++)
             nTemp[i] = Gda[i];
		// At hour 23 the lunar date is taken from the following day. Only the copy nTemp is
		// advanced, and Gda keeps the original day.
		if(Gda[3] == 23)   m_yiConn.IncDay(nTemp);
		// The year is checked again because the time-zone shift and the day increment can carry
		// the date across a year boundary.
		if(nTemp[0]<1800 || nTemp[0]>2100)
	   	{
	   		m_errMsg = "公、农历正常转换年份在1800到2100之间";
	   		return(false);
  	    }
	   	nlrun = m_yiConn.Gong_Nong(nTemp, Nda);  	//计算农历
	  }
	  else
	  {
	     if(!m_yiConn.ChkDate(Fmingli.date))
	   {
	   	   m_errMsg = "不存在这个日期";
	   	return(false);
  	   }
	    	  Fdtmpsat[1] = m_yiConn.Cal2Julian(Fmingli.date);
	   	  itime = (8- Fmingli.shiqu);
	      Fdtmpsat[0] = Fdtmpsat[1] + (double)itime/24.0;   //与北京时差
	     m_yiConn.Julian2Cal(Fdtmpsat[0], Gda);
	   	  for(i=0; i<5; i++)
	   	  {  Gda2[i] = Gda[i];   }
                       //公历转换
              if(Fset.iDate>0)
              {
           		m_yiConn.DateConvert(Fmingli.jingdu, Gda, Fset.iDate);
          	  }
           for(i=0; i<5; i++)
             nTemp[i] = Gda[i];
		if(Gda[3] == 23)
		   m_yiConn.IncDay(nTemp);
		if(nTemp[0]<1800 || nTemp[0]>2100)
	   	{
	   		m_errMsg = "公、农历正常转换年份在1800到2100之间";
	   		return(false);
  	      }
	   	nlrun = m_yiConn.Gong_Nong(nTemp, Nda);
	  }
	  // This overwrites the caller's nlrun with the flag returned by Gong_Nong.
	  Fmingli.nlrun = nlrun;
	  // Local mean time offset in minutes at 4 per degree from 120°. For example, jingdu = 116.4
	  // gives -14.4 min, which is -0.01 day in Fdtmpsat[2].
	  float ft1 = (float)((Fmingli.jingdu-120.0)*4.0);
	  Fdtmpsat[2] = Fdtmpsat[0] + (double)(ft1)/1440.0;
	  return(true);
    }

        /**
         * Calculate the ecliptic longitude of the midheaven.
         *
         * @param hjz      ecliptic angle in degrees
         * @param jd       geographic longitude in degrees
         *
         * @return midheaven in degrees, 0 to 360.
         */
        private  double Ztcj(double hjz, double jd) {
            // This relies on Fdtmpsat[0] having been set by DateConvert. The hour is kept before
            // nTemp is overwritten to noon and to 1 January.
            short[] nTemp =new short[5];
            m_yiConn.Julian2Cal(Fdtmpsat[0], nTemp);
            short nHour = nTemp[3];
            nTemp[3] = 12;
            nTemp[4] = 0;
			 double dtmp2 = m_yiConn.Cal2Julian(nTemp);		   //正午的儒略日
			  nTemp[1] = 1;
			  nTemp[2] = 1;
			 double dtmp1 = m_yiConn.Cal2Julian(nTemp);		   //一月初一的儒略日
			  int it1 = (int)(Math.floor(dtmp2) - Math.floor(dtmp1));	  //年内天数
				 // 时差
			 double t2 = (Shicha[(it1+1)%366] - Shicha[it1])*60.0;
			  t2 = t2*((double)nHour/24.0);
			 double t1 = Shicha[it1]*60.0 + t2;
			 // Shicha is in minutes, so t1 is in seconds and /86400 turns it into days. For
			 // example, Shicha[0] = -3.4 moves the time by -204 s.
			 dtmp1 = Fdtmpsat[0] + t1/86400.0;
			 m_yiConn.Julian2Cal(dtmp1, nTemp);
			  int s = nTemp[3];
			  int min = nTemp[4];
            // 0.9175 equals cos(hcjiao) to four places. atan only returns -90..90, so the branches
            // below put cjz back into the same quadrant as hjz.
            double cjz = Math.atan(Math.tan(hjz*deg2rad)*0.9175) * rad2deg;
            if (hjz > 90 && hjz < 270)
                cjz += 180;
            else if (hjz >= 270)
                cjz += 360;
            // Convert the hour to degrees at 15 per hour and the minutes at 1 per 4. For example,
            // 14:20 gives 210 + 5 = 215.
            t1 = s*15+min/4.0;
            // Shift from the 120° meridian used by Beijing time to the longitude jd. A result of
            // exactly 0 becomes 360 here; the final modulo brings it back.
            t2 = (t1-(120-jd));
            if(t2<=0)		t2 += 360.0;
            t1 = 180+cjz+t2;
            return t1-Math.floor(t1/360.0)*360.0;
        }

    /**
     * Converts an ecliptic longitude and latitude in degrees to right ascension in the range
     * 0..360. The cosine tests below resolve the quadrant that atan alone loses.
     */
    private double hj_cj(double hj, double hw) {
        double ret;

        ret = Math.sin(deg2rad*hj)*Math.cos(deg2rad*hw)*
                        Math.cos(hcjiao) - Math.sin(deg2rad*hw)*Math.sin(hcjiao);
        ret = Math.atan(ret/(Math.cos(deg2rad*hw)*Math.cos(deg2rad*hj))) * rad2deg;
        if (Math.cos(deg2rad*hj) >= 0 && ret < 0)
            ret += 360;
        else if(Math.cos(deg2rad*hj) < 0)
            ret += 180;
        return ret;
    }

    /**
     * Same right ascension as the overload above. It also gives the declination via asin,
     * returning both through single-element arrays.
     */
    private void hj_cj(double hj, double hw, double[] cj, double[] cw) 
    {
        double ret;

        ret = Math.sin(deg2rad*hj)*Math.cos(deg2rad*hw)*
                        Math.cos(hcjiao) - Math.sin(deg2rad*hw)*Math.sin(hcjiao);
        ret = Math.atan(ret/(Math.cos(deg2rad*hw)*Math.cos(deg2rad*hj))) * rad2deg;
        if (Math.cos(deg2rad*hj) >= 0 && ret < 0)
            ret += 360;
        else if(Math.cos(deg2rad*hj) < 0)
            ret += 180;
        cj[0] = ret;
        ret = Math.sin(hcjiao)*Math.cos(deg2rad*hw)*Math.sin(deg2rad*hj)+ 
                        Math.cos(hcjiao)*Math.sin(deg2rad*hw);
        cw[0] = Math.asin(ret) * rad2deg;
    }
}
