/*
 * Computes a Chinese star chart for one birth record, draws it into an off-screen bitmap, answers
 * taps on it and writes text reports. Pan_benming must succeed first: it reads settings, converts
 * the time with DateConvert, fills natal positions in Fxpos, derives palaces, pillars and limits,
 * groups stars and aspects into m_benXiang, and builds the moved chart via Calc_DongPan.
 * Pan_liunian fills Fxpos_add, m_addXiang and m_liu for a later date, and Change_PanShi restores a
 * saved side chart into that working pair. Fselpan (-1 none, 0 natal, 1 flowing year, 2 moved)
 * steers CalcXiangWei, drawing, Pan_hint and the reports.
 */
package My.MelteNex.XingMingYi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ArrayAdapter;
import android.graphics.Typeface;
import android.graphics.DashPathEffect;
import android.graphics.Path;
import android.graphics.PathEffect;

public class MZxChina {
    /**
     * Flowing-year results written by Pan_liunian (date, lunar date, pillars, age, limit branches
     * and limit position) and read by Out_text_liu, GetLiuNianText, GetShenSha and the green hand
     * that Draw_liu_xing draws.
     */
    private TLiuInput m_liu;
    private int m_fontSize;
    private MYiDateEx m_yiConn;
    private MAstroCalc m_calc;
    /**
     * Natal stars grouped by branch, with glyph centres and aspect codes, filled by CalcXiangWei
     * while Fselpan is 0. Its iTwoXiang part, the natal-to-side-chart aspects, is only filled when
     * a side chart is computed.
     */
    private TShowPosData m_benXiang;
    /**
     * Working grouping for whichever side chart is current. Pan_liunian and Calc_DongPan both
     * write it and then snapshot it into m_xiangLiuPan or m_xiangDongPan, so the last one to run
     * owns it.
     */
    private TShowPosData m_addXiang;
    /**
     * Saved groupings that Change_PanShi copies back into m_addXiang when the shown chart switches
     * between flowing year and moved chart.
     */
    private TShowPosData m_xiangLiuPan;
    private TShowPosData m_xiangDongPan;
    /**
     * Natal positions. Indices 0-13 of xing follow X_name; mgong, sgong and fuDian hold the life
     * palace, the body palace and the day/night point that Pan_benming derives after the bodies.
     */
    private TXPosition Fxpos;
    /**
     * Working positions shared by both side charts; Fxpos_liuPan and Fxpos_dongPan are the saved
     * copies that Change_PanShi restores into it.
     */
    private TXPosition Fxpos_add;
    private TXPosition Fxpos_liuPan;
    private TXPosition Fxpos_dongPan;
    /**
     * Chart of the last tapped star: 2 natal, 1 side chart, 0 after a chart is built. With
     * m_clickInd (the star index) it decides whose aspect lines Draw_xing or Draw_liu_xing show.
     */
    private int m_clickPan;
    private int m_clickInd;
    private Activity	 m_activi;
    /**
     * Message left by DateConvert or Pan_liunian when they return false; only DateConvert clears
     * it, at its start.
     */
    public  String m_errMsg;

    /**
     * Indexed by mansion number like Xiu_28; the seven characters repeat four times, so entry n
     * equals entry n mod 7.
     */
    private static final String[] Xiu_Wu = {"水", "木", "金", "土", "日", "月", "火", "水", "木", "金", "土", "日", "月", "火", "水", "木", "金", "土", "日", "月", "火", "水", "木", "金", "土", "日", "月", "火"};
    /**
     * Aspect angles in degrees, 26 slots. The first eight are fixed and ReadSet writes custom
     * angles from slot 8 on. The array is static, so every instance shares those edits. Angles
     * above 180 never match because XiangWei_Array folds each separation into 0..180.
     */
    public static int[] iXiangAngle = {0, 30, 45, 60, 90, 120, 135, 180, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Labels parallel to iXiangAngle; an aspect code c stored by XiangWei_Array (slot index plus
     * one) is shown as chXiangWei[c - 1].
     */
    public static String[] chXiangWei ={"守", "夹", "刑", "辅", "关", "拱", "刑", "对", "","","","","","","","", "","","","","","","","","",""};

    /**
     * Bitmap size in pixels; must be set before the first successful Pan_benming, which allocates
     * m_scBitmap from these values only once. The chart radius is half of m_scrWid.
     */
    public int m_scrWid;
    public int m_scrHei;
    /**
     * Target canvas for every Draw_ and Out_text method; each public draw method points it at
     * m_scCanvas before drawing.
     */
    private Canvas Fpan;
    private int Fpanhei;
    private int Fpanwid;
    private int Fpany;
    private int Fpanx;
    private int Fwordwid;
    private int Fwordhei;
    /**
     * Precession in degrees: 50.27 arc seconds per year from 1900, so a birth year of 2000 gives
     * 50.27 * 100 / 3600 ≈ 1.396.
     */
    private double Fsuicha;
    /**
     * Longitude where mansion 0 begins, 189.37 plus precession (about 190.77 for 2000). Rad_xiu28
     * and Draw_28xiu add mansion widths from here; with guidao 1 Pan_benming replaces it by its
     * right ascension.
     */
    private double Fxiustart;
    private ArrayAdapter m_adapter;
    private float m_lineWid;
    private Paint m_paint;
    /**
     * Day number at which the limit stored in xianY/xianD ends; GetXianTianText prints its
     * calendar date and Pan_benming derives xingxian from its year.
     */
    private double m_xianDate;
    /**
     * Row just under the last bottom-left line of Out_text, where the ten-column block starts.
     * Out_text_liu reads it without setting it, so it keeps what the latest Out_text call left (0
     * before any).
     */
    private int m_yaoTop;
    /**
     * Ring fraction for side-chart stars and their hit boxes; the constructor sets it to
     * E_rangle[3], so they share the natal star ring.
     */
    private double m_Erangle_liu;

    /**
     * Ring radii as fractions of Pan_rangle, inner to outer: inside [0] the centre disc, [0]-[1]
     * branch labels, [1]-[2] palace names and start ages, stars hang inward from [3], [3]-[4]
     * mansions, [4]-[5] age ticks. Pan_hint classifies taps by the same bands.
     */
    private final double[] E_rangle =	{0.14f,  0.32f,  0.52f,  0.82f,  0.97f,  1};
    /**
     * Orb in whole degrees for each aspect slot, parallel to iXiangAngle; ReadSet defaults every
     * slot to 3.
     */
    private int[] 	m_iRange = new int[26];
    /**
     * Active aspect slots: 8 plus the custom angles ReadSet found. Every aspect loop stops here,
     * so stale custom slots beyond it are ignored.
     */
    private int m_iXiangCount;

    private final String[] Xiu_28 = {"轸", "角", "亢", "氐", "房", "心", "尾", "箕", "斗", "牛", "女", "虚",  "危", "室", "壁", "奎",  "娄", "胃", "昴", "毕", "觜", "参", "井", "鬼", "柳", "星", "张", "翼"};
    /**
     * Mansion widths in degrees, parallel to Xiu_28. They add up to exactly 360, which lets
     * Rad_xiu28 and Draw_28xiu tile the whole circle starting at Fxiustart.
     */
    private final double[] Xiu_rad = {12.8, 11.0, 10.59, 17.86, 4.8, 8.3, 15.15, 9.0, 23.56, 8.0, 11.67, 10.0, 20.0, 16.75, 12.2, 11.43, 13.0, 12.52,9.03, 15.3, 1.0, 10.52, 30.45, 5.0, 16.0, 7.0, 19.07, 18.0};

    /**
     * Body names in the index order used by every xing array: 0-1 sun and moon, 2-6 the five
     * planets, 7-10 the four computed points, 11-13 the outer planets.
     */
    private final String[] X_name = {"太阳", "月亮", "水星", "金星", "火星", "木星", "土星", "罗喉", "计都", "紫气", "月孛", "天王星", "海王星", "冥王星"};
    private final String[] X_nameSim = {"日", "月", "水", "金", "火", "木", "土", "罗", "计", "气", "孛", "天", "海", "冥"};
    /**
     * Element names indexed by Fxpos.nywuxing from Get_nayin and by the rotated offsets in
     * GetXianTianText.
     */
    private final String[] Wuxing = {"土", "金", "水", "木", "火"};
    /**
     * Palace labels by palace number counted from the life palace; GongNv_12 differs in two labels
     * and Draw_12gong picks one list by Fmingli.sex.
     */
    private final String[] GongNan_12 = {"命", "财", "兄", "田", "男", "奴", "妻", "疾", "迁", "官", "福", "相"};
    private final String[] GongNv_12 = {"命", "财", "姐", "田", "男", "奴", "夫", "疾", "迁", "官", "福", "相"};

    /**
     * Gongzhu gives the ruling body (0-6) for each branch 0-11. Duzhu gives the ruling body of a
     * mansion, indexed by (mansion - 1) mod 7 in Get_sige, GetXianTianText, Pan_hint and
     * Duan_1_MingZhu.
     */
    private final byte[] Gongzhu;
    private final byte[] Duzhu;
    private final double jdtofd;
    private final double fdtojd;
    private final double hcjiao;      //黄赤交角（弧度）
    private final double deg2rad;
    private final double rad2deg;
    /**
     * Equation of time in minutes, indexed by day of the year from 0 for 1 January. Ztcj
     * interpolates between an entry and the next one and wraps that next index with % 366.
     */
    private final double[] Shicha;    //全年逐日时差（分）
    /**
     * Years spent in each palace for the age limits. Pan_liunian replaces entry 0 with xingxian -
     * 1 in its copy; Draw_12gong reads entries 1-11 in reverse for palaces 11 down to 1. Entries
     * 1-11 add up to 85.5 years.
     */
    private final float[] fXianNum;
    /**
     * Line colour per aspect code, indexed by code - 1 like chXiangWei; every custom slot draws
     * black.
     */
    private final int[] iXiangColor;

    /**
     * Birth calendar fields (year, month, day, hour, minute) after the shift to UTC+8 and the
     * optional solar-time rewrite; GetGz, the reports and Out_text read it.
     */
    private short[] Gda;
    /**
     * Nda holds the lunar date from Gong_Nong. Gz holds the four pillar codes (year, month, day,
     * hour) from GetGz, each 0-59, read as Tiangan[code % 10] and Dizhi[code % 12].
     */
    private short[] Nda;
    private short[] Gz;
    /**
     * Same time as Gda but taken before the solar-time rewrite; CalcShunNi, GetShiCha and the
     * sunrise and sunset dates use it.
     */
    private short[] Gda2;
    /**
     * Day numbers from DateConvert: [1] the entered time, [0] that time shifted to UTC+8, [2] [0]
     * moved by 4 minutes per degree of longitude away from 120 east.
     */
    private double[] Fdtmpsat;
    private byte[] Fscount;

   	/**
   	 * Chart radius in pixels, half of m_scrWid; Get_PanData_Size sets it and every public draw
   	 * method sets it again.
   	 */
   	private int Pan_rangle;

    private TSetZhanXing		Fset;
    private TMlInfo			Fmingli;      //输入的排盘参数
    /**
     * -1 until the first Pan_benming succeeds; then 0 natal, 1 flowing year, 2 moved chart.
     * Pan_benming returns with 2 because its last step, Calc_DongPan, sets 2, so callers set this
     * public field to pick the chart to show.
     */
    public  byte			Fselpan;		//依此选择排盘
    /**
     * Off-screen chart image, created once by Pan_benming and redrawn in place by each draw
     * method; the public draw methods copy part of it to the caller's canvas.
     */
    public  Bitmap 		m_scBitmap;
    private Canvas		m_scCanvas;
    private Rect		m_scRect;
    private Paint		m_sPaint;
    /**
     * Labels for the tapped branch or mansion, each item ended by "、"; Show_SelectShenSha draws
     * one column per item. Building or switching a chart clears it.
     */
    private String m_selShenSha;

    /**
     * Builds holders and tables but no chart. Fselpan ends at -1, so Pan_liunian refuses to run
     * and Pan_hint ignores taps until Pan_benming succeeds; m_scCanvas and m_paint stay null until
     * Pan_benming and a draw method set them.
     */
    public MZxChina(Activity par)
    {
    	Gongzhu = new byte[]{5, 6, 6, 5, 4, 3, 2, 0, 1, 2, 3, 4};
    	Duzhu = new byte[]{5, 3, 6, 0, 1, 4, 2};
    	jdtofd = 0.017453292222222222;
    	fdtojd = 57.295780490442965;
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
    			-0.26, -0.46, -0.7, -0.95, -1.12, -1.35, -1.55, -1.76, -2.0, -2.2, -2.6, -2.62, -2.86, -3.04, -3.25, -3.45,
    			-3.66, -3.85, -4.04, -4.23, -4.4, -4.55, -4.75, -4.9, -5.05, -5.2, -5.35, -5.47, -5.6, -5.72, -5.82,
    			-5.92, -6.0, -6.1, -6.17, -6.3, -6.3, -6.35, -6.38, -6.42, -6.44, -6.44, -6.45, -6.44, -6.42, -6.39,
    			-6.35, -6.3, -6.26, -6.17, -6.08, -6.0, -5.9, -5.8, -5.66, -5.52, -5.4, -5.25, -5.07, -4.9, -4.72,
    			-4.52, -4.32, -4.07, -3.9, -3.68, -3.46, -3.22, -3.0, -2.72, -2.46, -2.2, -1.6, -1.67, -1.35, -1.07,
    			-0.76, -0.45, -0.15, 0.17, 0.48, 0.82, 1.15, 1.48, 1.82, 2.15, 2.5, 2.85, 3.2, 3.55, 3.9, 4.26, 4.62,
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
    	Fselpan = -1;
    	m_Erangle_liu = E_rangle[3];
    }

    /**
     * Reloads chart options from the "xa_xingming" preferences and aspect options from
     * "xa_xiangwei". It runs at the start of Pan_benming and of every public draw method, so
     * changed settings show on the next draw, while positions already computed keep the options
     * they were built with.
     */
    public void ReadSet()
    {
    	int	i, iAngle;
    	String stmp, str1, str2;

       SharedPreferences settings = m_activi.getSharedPreferences("xa_xingming", Activity.MODE_PRIVATE);
       SharedPreferences settings2 = m_activi.getSharedPreferences("xa_xiangwei", Activity.MODE_PRIVATE);
       Fset.guidao = (byte)settings.getInt("guidao", 0);
       Fset.luoji = (byte)settings.getInt("luoji", 0);
       Fset.mGong = (byte)settings.getInt("mgong", 1);
       Fset.mingDu =(byte)settings.getInt("mingdu", 0);
       Fset.sGong =(byte) settings.getInt("sgong", 0);
       Fset.shenDu =(byte) settings.getInt("shendu", 0);
       Fset.iDate =(byte) settings.getInt("iDate", 0);

       Fset.b12Gong = settings.getBoolean("b12Gong", false);
       // Orbs for the eight fixed aspects come from keys defRange0 to defRange7, 3 when a key is
       // absent.
       for(i=0; i<8; i++)           //缺省相位的距度
       {
       	stmp = String.format("defRange%d", i);
       	m_iRange[i] = settings2.getInt(stmp, 3);
       }
       // Restarting at 8 keeps repeated calls from appending the same custom aspects again.
       m_iXiangCount = 8;
       for(i=0; i<18; i++)           //自定义相位
       {
       	// The first two custom slots use named keys; the rest are numbered from 3, so i = 2 reads
       	// "cus3Angle" and "cus3Text" while its orb key uses i itself, "cusRange2". Eighteen custom
       	// plus eight fixed slots fill the 26-entry tables.
       	switch(i)
       	{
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
       	iAngle = settings2.getInt(stmp, -1);
       	// An absent or negative angle skips the slot, so the aspects found pack into consecutive
       	// slots from 8 with no gaps.
       	if(iAngle>-1)
       	{
       		// Writes into the static tables, so every instance sees the new label and angle.
       		chXiangWei[m_iXiangCount] = settings2.getString(str1, "相");
       		iXiangAngle[m_iXiangCount] = iAngle;
       		m_iRange[m_iXiangCount] = settings2.getInt(str2, 3);
       		m_iXiangCount++;
       	}
       }
       m_fontSize = settings.getInt("fontsize",	Global.G_DefFontSize);

    }

    /**
     * Turns Fmingli.date into Gda, Gda2, Nda and the three day numbers in Fdtmpsat, returning
     * false with m_errMsg on a bad date or a year outside 1800-2100. With nlorgl true the input
     * first goes through Nong_Gong with its leap flag; otherwise ChkDate validates it and it is
     * used directly. Both branches then share the zone shift, the optional rewrite and the lunar
     * conversion.
     */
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
	   	if(!m_yiConn.Nong_Gong(Fmingli.date, Gda, Fmingli.nlrun, strBuf))
	   	{
	   		m_errMsg = strBuf.toString();
	   		return(false);
  	      }
	   	// Checked on the converted date, before any zone shift.
	   	if(Gda[0]<1800 || Gda[0]>2100)
	   	{
	   		m_errMsg = "时间越界，年份在1800到2100之间";
	   		return(false);
  	      }

	   	  Fdtmpsat[1] = m_yiConn.Cal2Julian(Gda);
	   	  nlrun = Fmingli.nlrun;
	   	  // Hours from the entered zone to UTC+8. Example: zone -5 gives 13, so Fdtmpsat[0] =
	   	  // Fdtmpsat[1] + 13/24, thirteen hours later.
	   	  itime = (8- Fmingli.shiqu);     //与北京时差
	      Fdtmpsat[0] = Fdtmpsat[1] + itime/24.0;
	     m_yiConn.Julian2Cal(Fdtmpsat[0], Gda);
	   	  // Gda2 keeps the zone-shifted time from before the optional rewrite below.
	   	  for(i=0; i<5; i++)
	   	  {  Gda2[i] = Gda[i];   }
                       //公历转换
              if(Fset.iDate>0)
              {
           		// iDate 1 or 2 rewrites Gda with a longitude-based correction; Out_text marks
           		// these as (真) and (地).
           		m_yiConn.DateConvert(Fmingli.jingdu, Gda, Fset.iDate);
          	  }
         // The lunar date uses a copy so Gda keeps its hour; from 23:00 the day counts as the next
         // one, matching the day-pillar step in GetGz.
         for(i=0; i<5; i++)
             nTemp[i] = Gda[i];
		if(Gda[3] == 23)   m_yiConn.IncDay(nTemp);
		// Checked again after the step: 23:xx on 31 December 2100 becomes 2101 here and is
		// rejected.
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
	      Fdtmpsat[0] = Fdtmpsat[1] + itime/24.0;   //与北京时差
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
	  // Replaces the entered leap flag with the one Gong_Nong derived, which Out_text then shows.
	  Fmingli.nlrun = nlrun;
	  // Four minutes of time per degree east or west of 120. Example longitude 116.4: (116.4 -
	  // 120) * 4 = -14.4 minutes, so Fdtmpsat[2] = Fdtmpsat[0] - 14.4/1440.
	  float ft1 = (float)((Fmingli.jingdu-120.0)*4.0);
	  Fdtmpsat[2] = Fdtmpsat[0] + ft1/1440.0;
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
            // The hour and the day of the year come from the UTC+8 birth time in Fdtmpsat[0].
            short[] nTemp =new short[5];
            m_yiConn.Julian2Cal(Fdtmpsat[0], nTemp);
            short nHour = nTemp[3];
            nTemp[3] = 12;
            nTemp[4] = 0;
			 // Both day numbers are taken at noon so their floors differ by whole days; 1 January
			 // gives 0.
			 double dtmp2 = m_yiConn.Cal2Julian(nTemp);		   //正午的儒略日
			  nTemp[1] = 1;
			  nTemp[2] = 1;
			 double dtmp1 = m_yiConn.Cal2Julian(nTemp);		   //一月初一的儒略日
			  int it1 = (int)(Math.floor(dtmp2) - Math.floor(dtmp1));	  //年内天数
				 // 时差
			 double t2 = (Shicha[(it1+1)%366] - Shicha[it1])*60.0;
			  // t2 is the change of the equation of time to the next day in seconds, scaled by the
			  // hour. Example day 0 at hour 12: (-3.83 + 3.4) * 60 * 0.5 = -12.9, so t1 = -204 -
			  // 12.9 = -216.9 seconds.
			  t2 = t2*(nHour/24.0);
			 double t1 = Shicha[it1]*60.0 + t2;
			 // Adding t1 seconds to the UTC+8 time gives the hour and minute used below; the date
			 // part is not read.
			 dtmp1 = Fdtmpsat[0] + t1/86400.0;
			 m_yiConn.Julian2Cal(dtmp1, nTemp);
			  int s = nTemp[3];
			  int min = nTemp[4];
            // Projects the ecliptic longitude onto the equator, 0.9175 matching cos(hcjiao). atan
            // returns only -90..90, so 180 is added for 90-270 and 360 from 270 on. Example hjz
            // 100: atan(-5.671 * 0.9175) ≈ -79.1, plus 180 gives ≈ 100.9.
            double cjz = Math.atan(Math.tan(hjz*deg2rad)*0.9175) * rad2deg;
            if (hjz > 90 && hjz < 270)
                cjz += 180;
            else if (hjz >= 270)
                cjz += 360;
            // 15 degrees per hour and a quarter degree per minute turn the clock into an angle;
            // the longitude term measures it from 120 east, and a non-positive value moves into
            // (0, 360].
            t1 = s*15+min/4.0;
            t2 = (t1-(120-jd));
            if(t2<=0)		t2 += 360.0;
            // Adds 180 and the projected Sun, reduced into [0, 360). Example: 12:00 at longitude
            // 120 gives t2 = 180, so the result is cjz itself; Get_tianding and Get_12Gong treat
            // it as a right ascension.
            t1 = 180+cjz+t2;
            return t1-Math.floor(t1/360.0)*360.0;
        }

    /**
     * Right ascension in [0, 360) of ecliptic longitude hj and latitude hw (degrees), through the
     * obliquity hcjiao. The tangent only fixes the angle within 180 degrees, so the sign of
     * cos(hj) picks the half. Example hj 180, hw 0: the quotient is about -0, atan gives 0, and
     * cos < 0 adds 180.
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
     * Same right ascension as the single-result overload, returned in cj[0], plus declination in
     * cw[0] from the asin formula; Get_RiChuLuo takes the Sun's declination from here.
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


	/*
	 * 赤经赤纬转黄经
	 */
	private double cj_hj(double cj, double cw) {
		// Degrees to radians; hcjiao is the ecliptic obliquity in radians, about 23.44
		// degrees.
		double cjw = cj * deg2rad;
		double cwr = cw * deg2rad;
		// The tangent formula yields only -90..90 degrees; the branch below chooses the half
		// circle from the sign of cos(cj).
		double hjw = Math.atan((Math.sin(cjw) * Math.cos(cwr)
				* Math.cos(hcjiao) - Math.sin(cwr) * Math.sin(hcjiao))
				/ (Math.cos(cjw) * Math.cos(cwr)))
				* rad2deg;

		// With cos(cj) non-negative only a negative value is raised by 360 (the empty else leaves
		// the rest); with cos(cj) negative 180 is added, so the result lands in [0, 360).
		if (Math.cos(cjw) >= 0)
			if (hjw < 0)
				hjw += 360;
			else
				;
		else
			hjw += 180;

		return hjw;

	}

	/*
	 * 根据黄经，得到二十八宿信息
	 */

	private void Rad_xiu28(double radnum, byte[] xindex, double[] xrad) {
		int i;
		double ft1, ft2;

		// Writes the mansion holding radnum to xindex[0] and the degrees into it to xrad[0].
		// Starting at Fxiustart, each pass wraps radnum minus the mansion start into [0, 360) and
		// stops at the first mansion whose width exceeds it. Example with Fxiustart 190.76: radnum
		// 200 gives mansion 0 at 9.24; radnum 185 passes 27 mansions and lands in mansion 27 at
		// 185 - 532.76 + 360 = 12.24.
		ft1 = Fxiustart;

		for (i = 0; i < 28; i++) {

			ft2 = radnum - ft1;
			if (ft2 < 0)
				ft2 += 360;

			if (ft2 >= 0 && ft2 < Xiu_rad[i]) {
				xindex[0] = (byte) i;
				xrad[0] = ft2;
				break;
			}

			ft1 += Xiu_rad[i];

		}
		// Reached only when no span matched; callers then get mansion 0 at 0 degrees.
		if (i == 28) {
			xindex[0] = 0;
			xrad[0] = 0;
		}
	}

	/*
	 * 求天定的黄经
	 */
	private double Get_tianding() {
		double ft1, ft2;

		// Inverts the projection used in Ztcj (divide the tangent by 0.9175) with the same
		// quadrant choice, turning the meridian right ascension back into an ecliptic longitude.
		// Example 100.88: atan(-5.203 / 0.9175) ≈ -80, plus 180 gives 100. Pan_benming stores it
		// as Fxpos.ding and Get_12Gong uses it as cusp 9.
		ft1 = Ztcj(Fxpos.xing[0].hj, Fmingli.jingdu);

		ft2 = Math.atan(Math.tan(deg2rad * ft1) / 0.9175) * rad2deg;
		if (ft1 > 90 && ft1 < 270) {
			ft2 += 180;
		} else {
			if (ft1 >= 270)
				ft2 += 360;
		}

		return ft2;
	}

	/* 求赋生 */
	private double Get_fusheng() {
		double ft1, ft2, ft3;

		// Ecliptic longitude from the meridian right ascension, the latitude weidu and the
		// obliquity; ft2 and ft3 are intermediate sines. Pan_benming stores the result as
		// Fxpos.fu, used directly as the life palace when mGong is 0, and Get_12Gong takes it as
		// cusp 0.
		ft1 = Ztcj(Fxpos.xing[0].hj, Fmingli.jingdu);

		ft2 = Math.sin(Fmingli.weidu * deg2rad)
				* Math.cos(hcjiao)
				- Math.cos(Fmingli.weidu * deg2rad)
						* Math.sin(deg2rad * ft1) * Math.sin(hcjiao);

		ft3 = (Math.cos(Fmingli.weidu * deg2rad) * Math.sin(deg2rad
				* ft1) + Math.sin(hcjiao) * ft2)
				/ (Math.cos(hcjiao) * Math.sqrt(1 - ft2 * ft2));

		ft2 = Math.asin(ft3) * rad2deg;

		// asin returns -90..90, so the sign of cos(meridian) picks the half circle; 90 is then
		// added and the sum is brought below 360.
		if (Math.cos(deg2rad * ft1) > 0) {
			if (ft2 < 0)
				ft2 += 360;

		} else
			ft2 = 180 - ft2;

		ft2 += 90;
		if (ft2 >= 360)
			ft2 -= 360;

		return ft2;
	}

	/*
	 * 计算四柱
	 */
	private void GetGz() {
		int t1, t2;
		double dtmps, dtmpe;
		short[] nTemp = new short[5];
		short[][] iqi = new short[3][5];

		// Four pillars of Gda into Gz, the same steps as the two-argument GetGz run on fields
		// instead of arguments.
		dtmps = m_yiConn.Cal2Julian(Gda);
		m_yiConn.GetJieQiDate(Gda[0], (short) 2, true, nTemp);

		dtmpe = m_yiConn.Cal2Julian(nTemp);

		// 年柱
		t1 = nTemp[0];
		// Before the solar-term date from GetJieQiDate(year, 2, true) the birth still counts as
		// the previous year.
		if (dtmps < dtmpe)
			t1--;

		// Codes run 1-59 with 0 standing for the sixtieth, which Get_nayin reads back as 60.
		// Example 1984: (1984 + 6897) % 60 = 1. The extra 6000 keeps the sum positive.
		Gz[0] = (short) ((t1 + 897 + 6000) % 60);

		// 月柱
		t2 = m_yiConn.GetYue_SanJieQi(Gda, iqi);

		// The first month's stem follows from the year stem: 0 becomes 10, 6-10 fold onto 1-5,
		// then doubled plus 1. Example year stem 1 gives 3.
		t1 = Gz[0] % 10;

		if (t1 == 0)
			t1 = 10;

		if (t1 > 5)
			t1 = t1 - 5;

		t1 = (t1 * 2 + 1) % 10;

		// Shifts the month branch so branch 3 is offset 0, advances the stem by that offset and
		// restores the branch. Example year stem 1 and month branch 5: offset 2, stem 5, branch 5.
		t2 -= 3;
		if (t2 < 0)
			t2 += 12;

		t1 = (t1 + t2) % 10;
		t2 = (t2 + 3) % 12;

		Gz[1] = m_yiConn.EncGanZhi((short) t1, (short) t2);

		// 日柱
		Gz[2] = (short) m_yiConn.GetRiZhu(Gda);

		// 子初
		if (Gda[3] == 23)
			Gz[2] = (short) (++Gz[2] % 60);

		// 时柱
		t1 = Gz[2] % 10;
		// The day pillar has already moved to the next day from 23:00. The hour stem follows the
		// day stem (0 counts as 5); an odd hour rounds up to the even hour after it, so 23 and 0
		// give branch 1, 1 and 2 give branch 2. Example day stem 1 at hour 0: stem (2 - 1 + 0) %
		// 10 = 1, branch 1.
		t2 = Gda[3];

		if (t1 == 0)
			t1 = 5;

		if (t2 % 2 == 1) {
			t2++;
			t2 = t2 % 24;
		}

		t1 = (t1 * 2 - 1 + t2 / 2) % 10;
		t2 = (t2 / 2 + 1) % 12;

		Gz[3] = m_yiConn.EncGanZhi((short) t1, (short) t2);

	}

	/**
	 * Dignity labels for body xindex from its branch and, for bodies 0-6, its mansion. The four
	 * tables hold one row per body 0-10 with up to two branches each, -1 meaning none; callers
	 * pass only 0-10. Labels append in a fixed order, so a body can collect several.
	 */
	private String Get_sige(byte xindex) {
		byte i;
		byte[][] miao = { { 7, -1 }, { 11, -1 }, { 7, -1 }, { 10, 5 },
				{ 4, -1 }, { 0, -1 }, { 1, 2 }, { 3, 7 }, { 0, 6 }, { 9, -1 },
				{ 8, -1 } };// 庙
		byte[][] wang = { { 11, 6 }, { 10, -1 }, { -1, -1 }, { 0, 7 },
				{ 2, -1 }, { 8, -1 }, { 4, 5 }, { 4, -1 }, { -1, -1 },
				{ 0, 2 }, { 3, 6 } };// 旺
		byte[][] xi = { { 3, -1 }, { 0, -1 }, { 5, -1 }, { 6, -1 }, { 2, 9 },
				{ 8, -1 }, { 7, -1 }, { 11, -1 }, { 1, -1 }, { 11, -1 },
				{ 4, 0 } };// 喜
		byte[][] le = { { 7, 5 }, { 8, -1 }, { 6, 9 }, { 5, 10 }, { 4, 11 },
				{ 3, 0 }, { 2, 1 }, { -1, -1 }, { 4, -1 }, { -1, -1 },
				{ 10, 1 } };// 乐
		String str = "";
		byte z;// 地支用
		// Only bodies 0-6 occur in Gongzhu and Duzhu, so only they can receive the first two
		// labels.
		if (xindex >= 0 && xindex <= 6) {
			z = Fxpos.xing[xindex].zhi;

			if (xindex == Gongzhu[z]) {
				str += "垣";
			}

			i = (byte) (Fxpos.xing[xindex].xiu - 1);
			if (i < 0)
				i += 28;

			if (xindex == Duzhu[i % 7])
			{
				str += "殿";
			}
		}

		z = Fxpos.xing[xindex].zhi;// 地支
		if (miao[xindex][0] == z || miao[xindex][1] == z) {
			str += "庙";
		}

		// Bodies 2 and 8 take 旺 from fixed three-branch lists instead of their wang rows.
		if (xindex == 2) {
			if ((z == 9 || z == 1 || z == 6)) {
				str += "旺";
			}
		} else if (xindex == 8)
		{
			if (z == 3 || z == 4 || z == 11) {
				str += "旺";
			}
		} else if (wang[xindex][0] == z || wang[xindex][1] == z) {
			str += "旺";
		}

		if (z == xi[xindex][0] || z == xi[xindex][1]) {
			str += "喜";
		}

		if (z == le[xindex][0] || z == le[xindex][1]) {
			str += "乐";
		}

		return str;
	}

	/**
	 * 获得纳音五行序号
	 */
	private byte Get_nayin(int ganzhi) {
		// Element index 0-4 for a pillar code, reading 0 as 60. An even code drops by one so each
		// pair shares a result; the code then matches the base whose forward distance mod 60 is 0,
		// 8, 16, 30, 38 or 46. Example codes 1 and 2 are at distance 0 from base 1, result 1; code
		// 10 becomes 9, distance 8 from base 1, result 1.
		byte[] nayin = { 37, 1, 13, 49, 25 };
		byte i;
		int j, k;
		byte ret = 0;

		if (ganzhi == 0)
			j = 60;
		else
			j = ganzhi;

		// 判断奇偶
		if (j % 2 == 0)
			j--;

		for (i = 0; i < 5; i++) {
			k = j - nayin[i];
			if (k < 0)
				k += 60;

			if (k == 0 || k == 8 || k == 16 || k == 30 || k == 38 || k == 46) {
				ret = i;
				break;
			}
		}

		// Stays 0 when no base matches.
		return ret;
	}

	/**
	 * Builds the natal chart from in, then the moved chart, each step reading what the previous
	 * one left: settings, dates, body positions, the two meridian-based points, cusps, optional
	 * equatorial conversion, pillars, sunrise, palaces, limits, aspects. Returns false only when
	 * DateConvert fails, with m_errMsg set; Fmingli has already been replaced by then.
	 */
	public boolean Pan_benming(TMlInfo in) {
		int i, j, k, t1, t2;
		short[] nTemp = new short[5];
		double ft1, ft2;
		double[] fj = new double[1];
		double[] ft = new double[1];
		double ft11;
		byte[] igong = new byte[1];
		double[] idu = new double[1];
		int iVal = 0;

		// Later steps read Fmingli, not in, and adjust its shiqu and nlrun in place.
		Fmingli.CopyData(in);

		m_clickPan = 0;

		// Settings must load before DateConvert, which reads Fset.iDate.
		ReadSet();

		// A zone above 12 is stored as 12 minus it, so 13 becomes -1 and 20 becomes -8; Out_text
		// prints negative zones as west.
		t1 = Fmingli.shiqu;
		if (t1 > 12)
			t1 = 12 - t1;

		Fmingli.shiqu = (byte) t1;

		if (DateConvert()) {
			// m_calc is initialised with the calendar time of Fdtmpsat[0], the UTC+8 birth time.
			m_yiConn.Julian2Cal(Fdtmpsat[0], nTemp);
			m_calc.Init(nTemp);

			Fselpan = 0;// 选择本命盘

			m_selShenSha = "";

			// 岁差
			Fsuicha = (50.27 * (Gda[0] - 1900)) / 3600;
			Fxiustart = 189.37 + Fsuicha;

			// 罗睺计都
			m_calc.Luohou_Jidou(fj, ft, Fset.luoji);

			// The four computed points get longitudes only; their latitude and state are 0, and
			// Fset.luoji is passed through to Luohou_Jidou.
			Fxpos.xing[7].hj = fj[0];
			Fxpos.xing[8].hj = ft[0];
			Fxpos.xing[7].hw = 0;
			Fxpos.xing[8].hw = 0;

			// 紫气月孛
			m_calc.Ziqi_Yuebei(fj, ft);

			Fxpos.xing[9].hj = fj[0];
			Fxpos.xing[10].hj = ft[0];
			Fxpos.xing[9].hw = 0;
			Fxpos.xing[10].hw = 0;

			Fxpos.xing[7].state = 0;
			Fxpos.xing[8].state = 0;
			Fxpos.xing[9].state = 0;
			Fxpos.xing[10].state = 0;

			// 计算各星黄经黄纬
			t1 = 0;
			// Ten passes fill bodies 0-6 and then 11-13: the index jumps from 7 to 11, leaving the
			// points set above alone. CalcShunNi receives Gda2; states 1 and 2 print as + and - in
			// GetXianTianText.
			for (i = 0; i < 10; i++) {

				m_calc.pCalc(t1, fj, ft);

				Fxpos.xing[t1].hj = fj[0];
				Fxpos.xing[t1].hw = ft[0];

				// 顺逆
				j = m_calc.CalcShunNi(t1, Gda2);

				Fxpos.xing[t1].state = (byte) j;

				t1++;

				if (t1 == 7)
					t1 = 11;

			}

			// 求赋生
			ft1 = Get_fusheng();
			// Both points use the ecliptic Sun and must come before Get_12Gong, which reads
			// Fxpos.ding and calls Get_fusheng again for cusp 0.
			Fxpos.fu = ft1;

			// 求天定
			ft1 = Get_tianding();
			Fxpos.ding = ft1;

			// 12宫
			Get_12Gong();

			// 转换轨道
			if (Fset.guidao == 1) {
				fj[0] = Fxiustart;
				ft1 = hj_cj(fj[0], 0);
				Fxiustart = ft1;

				fj[0] = Fxpos.fu;
				ft1 = hj_cj(fj[0], 0);
				Fxpos.fu = ft1;

				fj[0] = Fxpos.ding;
				ft1 = hj_cj(fj[0], 0);
				Fxpos.ding = ft1;

				for (i = 0; i < 14; i++) {
					j = i;

					fj[0] = Fxpos.xing[j].hj;
					ft = new double[1];
					ft[0] = Fxpos.xing[j].hw;

					ft1 = hj_cj(fj[0], ft[0]);

					Fxpos.xing[j].hj = ft1;
				}
			}

			// 四柱
			GetGz();

			// 日出落
			Get_RiChuLuo();

			// GetGz has just read Gda, and Get_RiChuLuo has filled dRiChu, dRiLuo, iChuShi and
			// iLuoShi. The birth time is now converted with mode 1, the same conversion applied to
			// sunrise and sunset, so the day/night test below compares one time scale.
			for (i = 0; i < 5; i++)
				nTemp[i] = Gda2[i];

			m_yiConn.DateConvert(Fmingli.jingdu, nTemp, 1);// 转成地方平太阳时

			ft1 = m_yiConn.Cal2Julian(nTemp);

			// 昼夜
			Fxpos.bZhouYe = ft1 >= Fxpos.dRiChu && ft1 < Fxpos.dRiLuo;

			// 命宫
			if (Fset.mGong == 0)
			{
				// mGong 0 takes the rising point fu as the life palace. Otherwise the branch
				// starts at the Sun's branch and moves forward by the distance from the hour
				// branch to a target: 4 for mGong 1, the sunrise hour branch for 2; any other
				// value keeps iVal at 0.
				Fxpos.mgong.hj = Fxpos.fu;
				Fxpos.mgong.hw = 0;

			} else {
				switch (Fset.mGong) {
				case 1:
					iVal = 4;
					break;
				case 2:
					iVal = Fxpos.iChuShi;
					break;
				}

				// Longitude to branch: 0-30 is branch 11, 30-60 branch 10, down to 330-360 branch
				// 0; (11 - branch) * 30 is where that sign starts.
				j = 11 - (int) (Fxpos.xing[0].hj / 30);// 起始的地支
				if (j < 0)
					j += 12;

				k = iVal - Gz[3] % 12;// 与时支的差
				if (k < 0)
					k += 12;

				j = (j + k) % 12;

				ft11 = Fxpos.xing[0].hj
						- Math.floor(Fxpos.xing[0].hj / 30.0) * 30;

				if (Fset.mingDu == 1) {
					ft11 = (15.0 + ft11) / 2;
				}

				// Example: Sun at 100 is branch 8; hour branch 7 with target 4 gives k = 9, so
				// branch (8 + 9) % 12 = 5. The Sun's 10 degrees inside its sign carry over: (11 -
				// 5) * 30 + 10 = 190, or 192.5 when mingDu is 1 (midpoint with 15).
				Fxpos.mgong.hj = (11 - j) * 30 + ft11;
				Fxpos.mgong.hw = 0;

			}
			// 命宫地支
			t1 = 11 - (int) Math.floor(Fxpos.mgong.hj / 30);
			// Branch and degree inside the sign, using the same longitude-to-branch rule as above.
			if (t1 < 0)
				t1 += 12;

			Fxpos.mgong.zhi = (byte) t1;

			t2 = 11 - t1;
			if (t2 < 0)
				t2 += 12;

			Fxpos.mgong.Rzhi = Fxpos.mgong.hj - t2 * 30.0;

			// The life palace is palace 0 by definition, so its degree in palace equals its degree
			// in sign.
			Fxpos.mgong.gong = 0;
			Fxpos.mgong.Rgong = Fxpos.mgong.Rzhi;

			Rad_xiu28(Fxpos.mgong.hj, igong, idu);
			Fxpos.mgong.xiu = igong[0];
			Fxpos.mgong.Rxiu = idu[0];

			for (i = 0; i < 14; i++) {
				// 地支
				t1 = 11 - (int) (Fxpos.xing[i].hj / 30);

				// For every body: branch, degree in sign, palace number and mansion. Palace
				// numbers count branches downward from the life palace, so life branch 5 and body
				// branch 8 give (5 - 8 + 12) = 9.
				if (t1 < 0)
					t1 += 12;

				Fxpos.xing[i].zhi = (byte) t1;

				t2 = 11 - Fxpos.xing[i].zhi;
				if (t2 < 0)
					t2 += 12;

				Fxpos.xing[i].Rzhi = Fxpos.xing[i].hj - t2 * 30.0;
				// 宫数

				t1 = Fxpos.mgong.zhi - Fxpos.xing[i].zhi;
				if (t1 < 0)
					t1 += 12;

				Fxpos.xing[i].gong = (byte) t1;
				Fxpos.xing[i].Rgong = Fxpos.xing[i].Rzhi;

				Rad_xiu28(Fxpos.xing[i].hj, igong, idu);
				Fxpos.xing[i].xiu = igong[0];
				Fxpos.xing[i].Rxiu = idu[0];

			}

			// 身宫
			if (Fset.sGong == 0)// 太阴
			{
				// Body palace: sGong 0 copies the Moon, 1 takes cusp 6 from Get_12Gong, 2 and 3
				// start at the Moon's branch and move backward (the life palace moves forward) by
				// the distance from the hour branch to 10 or to the sunset branch. shenDu 1 uses
				// the midpoint with 15, as mingDu does.
				Fxpos.sgong.hj = Fxpos.xing[1].hj;
				Fxpos.sgong.hw = Fxpos.xing[1].hw;

			} else if (Fset.sGong == 1)
			{
				Fxpos.sgong.hj = Fxpos.Gong12[6];
				Fxpos.sgong.hw = 0;

			} else {
				switch (Fset.sGong) {
				case 2:
					iVal = 10;
					break;
				case 3:
					iVal = Fxpos.iLuoShi;
					break;
				}

				j = 11 - (int) (Fxpos.xing[1].hj / 30);
				if (j < 0)
					j += 12;

				k = iVal - Gz[3] % 12;// 与时支的差
				if (k < 0)
					k += 12;

				// Adding 24 before % 12 keeps the difference non-negative; k is at most 11.
				j = (j - k + 24) % 12;

				ft11 = Fxpos.xing[1].hj
						- Math.floor(Fxpos.xing[1].hj / 30) * 30;

				if (Fset.shenDu == 1) {
					ft11 = (15 + ft11) / 2;
				}

				Fxpos.sgong.hj = (11 - j) * 30 + ft11;
				Fxpos.sgong.hw = 0;

			}

			// 身宫地支
			t1 = 11 - (int) Math.floor(Fxpos.sgong.hj / 30);
			// Same branch, degree, palace and mansion steps as the life palace, counted from the
			// life branch.
			if (t1 < 0)
				t1 += 12;

			Fxpos.sgong.zhi = (byte) t1;

			t2 = 11 - t1;
			if (t2 < 0)
				t2 += 12;

			Fxpos.sgong.Rzhi = Fxpos.sgong.hj - t2 * 30.0;

			// 宫数
			t1 = Fxpos.mgong.zhi - Fxpos.sgong.zhi;
			if (t1 < 0)
				t1 += 12;

			Fxpos.sgong.gong = (byte) t1;
			Fxpos.sgong.Rgong = Fxpos.sgong.Rzhi;

			Rad_xiu28(Fxpos.sgong.hj, igong, idu);
			Fxpos.sgong.xiu = igong[0];
			Fxpos.sgong.Rxiu = idu[0];

			// 复点
			if (!Fxpos.bZhouYe)// 夜
			{
				// Night uses life palace + Sun - Moon, day uses life palace + Moon - Sun; adding
				// 720 keeps the sum positive before reducing mod 360. Example by day: 190 + 50 -
				// 100 + 720 = 860, reduced to 140.
				ft2 = Fxpos.mgong.hj + Fxpos.xing[0].hj - Fxpos.xing[1].hj
						+ 720;
				ft2 -= Math.floor(ft2 / 360) * 360;
			} else {
				ft2 = Fxpos.mgong.hj + Fxpos.xing[1].hj - Fxpos.xing[0].hj
						+ 720;
				ft2 -= Math.floor(ft2 / 360) * 360;
			}

			Fxpos.fuDian.hj = ft2;
			Fxpos.fuDian.hw = 0;

			t1 = 11 - (int) (Fxpos.fuDian.hj / 30);
			if (t1 < 0)
				t1 += 12;
			Fxpos.fuDian.zhi = (byte) t1;

			t2 = 11 - t1;
			if (t2 < 0)
				t2 += 12;

			Fxpos.fuDian.Rzhi = Fxpos.fuDian.hj - t2 * 30;

			t1 = Fxpos.mgong.zhi - Fxpos.fuDian.zhi;
			if (t1 < 0)
				t1 += 12;

			Fxpos.fuDian.gong = (byte) t1;
			Fxpos.fuDian.Rgong = Fxpos.fuDian.Rzhi;

			Rad_xiu28(Fxpos.fuDian.hj, igong, idu);
			Fxpos.fuDian.xiu = igong[0];
			Fxpos.fuDian.Rxiu = idu[0];

			// 小限
			short[] dtmp1 = new short[5];
			// Three degrees of the Sun inside its sign make one year, the fraction becoming days.
			// Example Rzhi 10: 3.333 gives 3 years and (0.333 * 365.25) = 121 days, so xianY = 13
			// and xianD = 121.
			ft1 = Fxpos.xing[0].Rzhi / 3.0;
			t1 = (int) ft1;
			t2 = (int) ((ft1 - t1) * 365.25);

			Fxpos.xianY = (short) (t1 + 10);
			Fxpos.xianD = (short) t2;

			// 推算日期
			m_xianDate = Fdtmpsat[0] + (t1 + 10) * 365.2421;// 小限限数
			// m_xianDate is that span after the UTC+8 birth time, years counted as 365.2421 days.
			m_xianDate += t2;

			// 求年月日
			m_yiConn.Julian2Cal(m_xianDate, dtmp1);
			// xingxian is the calendar-year difference to the end date, so it can differ by one
			// from xianY; Draw_12gong and Pan_liunian use it as the life palace's span.
			Fxpos.xingxian = (byte) (dtmp1[0] - Gda[0]);

			// 纳音五行
			Fxpos.nywuxing = Get_nayin(Gz[0]);

			// 得到盘数据的尺寸
			Get_PanData_Size();

			// 计算相位
			CalcXiangWei(Fxpos);

			// 计算动盘
			Calc_DongPan();

			// By now Get_PanData_Size has set radius, centre and glyph size, which CalcXiangWei
			// needed for the natal glyph centres, and Calc_DongPan has left Fselpan at 2.
			m_scRect.left = 0;
			m_scRect.right = m_scrWid;
			m_scRect.top = 0;
			m_scRect.bottom = m_scrHei;

			// The bitmap is allocated only the first time, from the m_scrWid and m_scrHei of that
			// call; later charts redraw into it unchanged in size.
			if (m_scBitmap == null || m_scCanvas == null) {
				m_scBitmap = Bitmap.createBitmap(m_scRect.width(), m_scRect.height(),
						Bitmap.Config.ARGB_8888);
				m_scCanvas = new Canvas();
				m_scCanvas.setBitmap(m_scBitmap);
			}

		} else
			return false;

		return true;
	}

	// Rotates the natal positions to the current hour and recomputes branches and mansions
	private void Calc_DongPan(){
		short[] pdate;
		byte[] igong;
		double[] idu;
		
		pdate = new short[6];
		igong = new byte[1];
		idu = new double[1];
		
		// The moved chart starts from the natal positions, including their palace numbers and
		// states, which this method does not recompute.
		Fxpos_add.CopyData(Fxpos);		
		// Reads hour and minute of the local mean time Fdtmpsat[2].
		m_yiConn.Julian2Cal(Fdtmpsat[2], pdate);
		
		double ft1, ft2;
		// Target angle 315 minus 15 degrees per hour and a quarter per minute, wrapped into range.
		// Example 10:30: 315 - 150 - 7.5 = 157.5.
		ft1 = 315-pdate[3]*15.0-pdate[4]/4.0;
		if (ft1 < 0) ft1 += 360;
		
		// Every body turns by the same amount so the Sun lands on that angle. Example Sun at 100
		// gives a turn of 57.5, moving it to 157.5.
		ft2 = ft1-Fxpos_add.xing[0].hj;
		if (ft2 < 0) ft2 += 360;
		double fDong = ft2;
		for (int i=0; i<14; i++){
			ft2 = Fxpos_add.xing[i].hj + fDong;
			// A sum of exactly 360 is kept; 11 - 12 = -1 then wraps to branch 11, the same branch
			// as 0.
			if (ft2 > 360) ft2 -= 360;
			Fxpos_add.xing[i].hj = ft2;
		}			

		int t1, t2;
		for (int i=0; i<14; i++){
			t1 = 11 - (int) (Fxpos_add.xing[i].hj / 30.0);
			if (t1 < 0) t1 += 12;
			Fxpos_add.xing[i].zhi = (byte) t1;
			
			t1 = Fxpos_add.xing[i].zhi;
			t2 = 11 - t1;
			if (t2 < 0) t2 += 12;
			Fxpos_add.xing[i].Rzhi = Fxpos_add.xing[i].hj - t2 * 30.0;
			
			Rad_xiu28(Fxpos_add.xing[i].hj, igong, idu);
			Fxpos_add.xing[i].xiu = igong[0];
			Fxpos_add.xing[i].Rxiu = idu[0];
		}
		
		// Fselpan must be 2 before CalcXiangWei so it groups into m_addXiang and fills the
		// cross-chart aspects; the results are then saved for Change_PanShi.
		Fselpan = 2;
		CalcXiangWei(Fxpos_add);
		Fxpos_dongPan.CopyData(Fxpos_add);
		m_xiangDongPan.CopyData(m_addXiang);

	}

	// Builds the chart for the given year (flowing-year chart)
	public boolean Pan_liunian(int ashiqu, short[] date){
		// Builds the flowing-year chart for date in zone ashiqu into Fxpos_add, m_addXiang and
		// m_liu, and computes age, limit branches and the position of the age limit on the palace
		// ring. Needs Pan_benming first; returns false with m_errMsg for an invalid date, a date
		// before the birth or an age past the limit range.
		short[] nTemp = new short[5];
		int i, i1, i_Year, t1, t2, rzhi;
		double d_Date, arg, frange, ft1, ft2;
		double[] fj = new double[1];
		double[] fw = new double[1];
		byte[] igong = new byte[1];
		byte bt1a, bt2a;
		double[] idu = new double[1];
		
		// Only -1 means no natal chart exists yet.
		if (Fselpan == -1) {
			m_errMsg = "\u8bf7\u5148\u6392\u4e00\u4e2a\u672c\u547d\u76d8\u3002";
			return false;
		}
		
        if (m_yiConn.ChkDate(date) == false){
        	m_errMsg = "\u4e0d\u5b58\u5728\u8fd9\u4e2a\u65e5\u671f\u3002";
        	return false;
        }

		// Same zone remapping as Pan_benming; i1 keeps the mapped zone for display.
		t1 = ashiqu;
		if (t1 > 12) t1=12-t1;
		
		i1 = t1;
		// Shifts to UTC+8 like DateConvert: 8 minus the zone in hours.
		t1 = 8 - t1;
		d_Date = m_yiConn.Cal2Julian(date);
		d_Date += t1 / 24.0;
		// arg is years since birth plus one, with 365.2421 days per year. Example 30.5 years after
		// birth gives 31.5.
		arg = (d_Date - Fdtmpsat[0]) / 365.2421 + 1;
		if (d_Date < Fdtmpsat[0]){
			m_errMsg = "\u6d41\u5e74\u65f6\u95f4\u5e94\u5927\u4e8e\u51fa\u751f\u65f6\u95f4\u3002";
			return false;
		}
		m_liu.shiqu = (short) i1;
		
		m_yiConn.Julian2Cal(d_Date, nTemp);
		i_Year = nTemp[0];

        m_clickPan = 0;
        m_selShenSha="";

        // m_calc is reinitialised for the flowing date; points and planets then fill Fxpos_add as
        // in Pan_benming, without states.
        m_calc.Init(nTemp);
		m_calc.Luohou_Jidou(fj, fw, Fset.luoji);
		Fxpos_add.xing[7].hj=fj[0];
		Fxpos_add.xing[8].hj=fw[0];
		Fxpos_add.xing[7].hw=0;
		Fxpos_add.xing[8].hw=0;
		
		m_calc.Ziqi_Yuebei(fj, fw);
		Fxpos_add.xing[9].hj=fj[0];
		Fxpos_add.xing[10].hj=fw[0];
		Fxpos_add.xing[9].hw=0;
		Fxpos_add.xing[10].hw=0;		

		// Planets 0-6 and 11-13
		t1 = 0;
		for (i=0; i<10; i++){
			m_calc.pCalc(t1, fj, fw);

			Fxpos_add.xing[t1].hj=fj[0];
			Fxpos_add.xing[t1].hw=fw[0];
			t1++;
			if (t1==7) t1=11;
		}

		// Converts every body with its own latitude; Fxiustart was already converted once in
		// Pan_benming when guidao is 1.
		if (Fset.guidao == 1)
			for(i=0; i<14; i++)
			{	 			
				ft1 = hj_cj(Fxpos_add.xing[i].hj,Fxpos_add.xing[i].hw);
				Fxpos_add.xing[i].hj= ft1;
			}
		
		// Branch, degree in sign and mansion for each body; palace numbers are not recomputed
		// here.
		for (i=0; i<14; i++){
			t1 = 11 - (int) (Fxpos_add.xing[i].hj / 30.0);
			if (t1 < 0) t1 += 12;
			Fxpos_add.xing[i].zhi = (byte) t1;
			
			t1 = Fxpos_add.xing[i].zhi;
			t2 = 11 - t1;
			if (t2 < 0) t2 += 12;
			Fxpos_add.xing[i].Rzhi = Fxpos_add.xing[i].hj - t2 * 30.0;
			
			Rad_xiu28(Fxpos_add.xing[i].hj, igong, idu);
			Fxpos_add.xing[i].xiu = igong[0];
			Fxpos_add.xing[i].Rxiu = idu[0];
		}
		
		// The optional rewrite applies to nTemp, which then feeds the displayed date and the
		// flowing pillars.
		if (Fset.iDate > 0) {
			m_yiConn.DateConvert(Fmingli.jingdu, nTemp, Fset.iDate);
			m_yiConn.Cal2Julian(nTemp);
		}
		
		for(i=0; i<5; i++) m_liu.date[i] = nTemp[i];
				
		// The two-argument GetGz fills the four flowing pillars from nTemp.
		GetGz(nTemp, m_liu.liuGanZhi);
		
		// At hour 23 the lunar date is taken from the following day, as in the natal chart.
		if(nTemp[3] == 23)   m_yiConn.IncDay(nTemp);
		m_liu.nlRun = m_yiConn.Gong_Nong(nTemp, m_liu.nDate);
		// Before the spring solar term the year still counts as the previous one
		t1 = i_Year;
		// The flowing year counts from the same spring solar term as the natal year pillar.
		m_yiConn.GetJieQiDate((short) i_Year, (short) 2, true, nTemp);
		double dtmp1 = m_yiConn.Cal2Julian(nTemp);
		if (d_Date < dtmp1) t1 --;

		int liuYear = t1;
		
		m_liu.liuzhu = m_liu.liuGanZhi[0];		
		
		// The birth year gets the same treatment: when the calendar year's code differs from
		// Gz[0], the birth fell before the term and counts to the year before.
		t1 = Gda[0];
		if ((t1 + 897 + 6000) % 60 != Gz[0]) t1--;
		
		// Age counted in calendar years with 1 for the birth year. Example: birth year 1990,
		// flowing year 2020 gives 31.
		m_liu.arg = (short) (liuYear - t1 + 1);
		
		// Stops once the age runs 84 or more years past the life palace span.
		if (m_liu.arg - Fxpos.xingxian >= 84)
		{
			m_errMsg = "\u5c81\u6570\u8d8a\u754c\u3002";
			return false;
		}

		// The small limit starts at the life branch at age 1 and moves one branch back each year.
		// Example life branch 5 at age 3: (5 - 2 + 12) % 12 = 3.
		t1 = (m_liu.arg-1) % 12;
		m_liu.xiaoXian = (Fxpos.mgong.zhi - t1 + 12) % 12;

		// The month limit moves back from the small limit by the branch distance between the
		// flowing and natal month pillars.
		t1 = (m_liu.liuGanZhi[1] % 12 - Gz[1] % 12 + 12) % 12; 
		m_liu.yueXian = (m_liu.xiaoXian - t1 +12) % 12;
		// Must be 1 before CalcXiangWei so the flowing chart goes into m_addXiang.
		Fselpan = 1;
		
		double[] cntxian = new double[12];
		double fNum=0;
		for(i=0; i<12; i++)
			cntxian[i] = fXianNum[i];
		
		// Years per palace for this person: the life palace spans xingxian - 1, the rest follow
		// fXianNum.
		cntxian[0] = Fxpos.xingxian - 1;

		// Find the palace the age falls into
		frange = 1;
		// Walks the palaces, frange holding the age where the current one starts (1 for the
		// first), and stops where the age falls inside. Example xingxian 13 and arg 31.5: 30.5 is
		// not below 12, 18.5 is not below 10, 8.5 is below 11, so palace 2 with fNum 8.5.
		for (i=0; i<12; i++){
			if (arg - frange < cntxian[i]) {
				fNum = arg - frange;
				break;
			}else
				frange = frange + cntxian[i];
		}

		// The palace branch is the life branch plus i. Degrees per year are 30 / span, and the
		// limit point sits (span - fNum) years from the sign start. Example life branch 5, i 2:
		// branch 7, 30/11 ≈ 2.727, 2.727 * 2.5 + 120 ≈ 126.8.
		t1 = (Fxpos.mgong.zhi + i) % 12;
		frange = 30.0 / cntxian[i];
		m_liu.fXian = (float) frange;
		ft2 = frange * (cntxian[i] - fNum);
		ft2 += ((11-t1)*30);
		m_liu.hj = (float) ft2;
		
		// Wrapped only for the mansion lookup; m_liu.hj keeps the unwrapped value for the green
		// hand.
		if (ft2 >= 360) ft2 -= 360; 
		Rad_xiu28(ft2, igong, idu);
		bt1a=igong[0];
		// The mansion degree is truncated to whole degrees for display.
		bt2a=(byte) idu[0];
		
		t1 = (int) Math.floor(ft2 / 30);
		rzhi = (int) Math.floor(ft2 - t1 * 30);
		t1 = 11 - t1;
		
		m_liu.xiu[0] = bt1a;
        m_liu.xiuN[0] = bt2a;
        m_liu.zhi[0] = (byte) t1;
        m_liu.zhiN[0] = (byte) rzhi;        

		// Aspects for the flowing chart, then snapshots that Change_PanShi can restore.
		CalcXiangWei(Fxpos_add);
		m_xiangLiuPan.CopyData(m_addXiang);
		Fxpos_liuPan.CopyData(Fxpos_add);	
		
		return true;
	}	

	// Clears the canvas and draws the rings, spokes and earthly branches
	private void PanInit(){
		int i, x1,y1,x2,y2, it1, gpind;
		double ft1;
		float fWid;	
		Rect rc = new Rect();
		
		// m_paint is the same object as m_sPaint here (each public draw method assigns it), so
		// colours and styles set on either carry over to later drawing.
		m_sPaint.setColor(Global.BkColor);
		m_sPaint.setStyle(Paint.Style.FILL);
		m_scCanvas.drawRect(m_scRect, m_sPaint);
		
		m_sPaint.setAntiAlias(true);
		Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		m_paint.setTypeface( font );
		m_paint.setTextSize(m_fontSize);
		// One glyph's measured size drives every text offset; lines are an eighth of its width.
		m_paint.getTextBounds("\u56fd", 0, 1, rc);
		Fwordwid = rc.width();
		Fwordhei = rc.height();
		
		m_lineWid = (float) (Fwordwid / 8.0);
		
		fWid = m_paint.getStrokeWidth();
		m_paint.setStrokeWidth(m_lineWid);

		m_paint.setColor(Color.BLACK);;
		m_paint.setStyle(Paint.Style.STROKE);
		
		// Six circles from outer to inner at the E_rangle radii; the last ring, fraction 1, is the
		// chart edge.
		for (i=5; i>=0; i--){
			it1 = (int) (Pan_rangle * E_rangle[i]);
			Fpan.drawCircle(Fpanx, Fpany, it1, m_paint);
		}
		
		m_paint.setStyle(Paint.Style.FILL);
		gpind = 11;
		// Twelve spokes at 30-degree steps, drawn in two pieces so the band between rings 3 and 5
		// stays free for mansion marks and age ticks.
		for (i=0; i<360; i+=30){
			m_paint.setColor(Color.BLACK);
			
			// degrees to radians
			ft1 = i * deg2rad;
			it1 = (int) (Pan_rangle * E_rangle[0]);
			x1 = (int) (it1 * Math.cos(ft1) + Fpanx);
			y1 = (int) (it1 * Math.sin(ft1) + Fpany);
			
			it1 = (int) (Pan_rangle * E_rangle[3]);
			x2 = (int) (it1 * Math.cos(ft1) + Fpanx);
			y2 = (int) (it1 * Math.sin(ft1) + Fpany);
			
			Fpan.drawLine(x1, y1, x2, y2, m_paint);

			it1 = (int) (Pan_rangle * E_rangle[5]);
			x1 = (int) (it1 * Math.cos(ft1) + Fpanx);
			y1 = (int) (it1 * Math.sin(ft1) + Fpany);
			
			it1 = Pan_rangle;
			x2 = (int) (it1 * Math.cos(ft1) + Fpanx);
			y2 = (int) (it1 * Math.sin(ft1) + Fpany);
			
			Fpan.drawLine(x1, y1, x2, y2, m_paint);
			
			// Branch labels sit at each sector's middle between rings 0 and 1. Label 11 is at
			// screen angle 15 and labels rise with the angle, clockwise on the y-down canvas; this
			// matches the star drawers, which place longitude L at screen angle 30 - L, so branch
			// 11 (longitudes 0-30) covers screen angles 30 down to 0.
			ft1 = (i+15) * deg2rad;
			it1 =(int) (Pan_rangle * ((E_rangle[1] - E_rangle[0]) / 2 + E_rangle[0]));
			x1 = (int) (it1 * Math.cos(ft1) + Fpanx);
			y1 = (int) (it1 * Math.sin(ft1) + Fpany);
			x1=x1-Fwordwid/2;
			y1=y1-Fwordhei/2;
						
			// The life palace branch is drawn in red
			if(gpind==Fxpos.mgong.zhi){
				m_paint.setColor(Color.RED);;
			}
			// Adding Fwordhei to the top-left corner gives the baseline, which roughly centres the
			// glyph on the point; the same pattern recurs in every drawer.
			Fpan.drawText(Global.Dizhi[gpind], x1, y1+Fwordhei, m_paint);
			
			gpind++;
			gpind %= 12;
		}
		m_paint.setColor(Color.BLACK);;
		m_paint.setStrokeWidth(fWid);
	}
	
	
	// Draws the twelve palaces with their names, starting ages and age ticks
	private void Draw_12gong(){
		int x1, y1, x2, y2, t1, ixian, j;
		double ft1, ft2, fJu, istart;
		float fWid;
		String stmp;
		// Start ages of palaces 1-11 as offsets from xingxian; each entry is the running total of
		// the fXianNum spans read in reverse. Example xingxian 13: palace 11 starts at 13, palace
		// 10 at 23, palace 9 at 34.
		byte[] xingju={80, 75, 71, 66, 62, 51, 44, 36, 21, 10, 0};
		
		fWid = m_paint.getStrokeWidth();
		m_paint.setStrokeWidth(m_lineWid);
		
		// Screen angle of the life palace's sector edge at its lowest longitude. Example life
		// branch 5: 30 - 180 = -150, wrapped to 210.
		t1 = 11 - Fxpos.mgong.zhi;
		istart = 30.0 - 30.0 * t1;
		if (istart < 0) istart+=360;
		
		// Each next palace is drawn 30 degrees further back, toward higher longitudes and lower
		// branch numbers, the same direction that palace numbers count in Pan_benming.
		for(int i=0; i<12; i++){
			if(i==0) ixian=1;
			else ixian = Fxpos.xingxian + xingju[i-1];
			
			if (i == 0) m_paint.setColor(Color.RED);
			else m_paint.setColor(Color.BLACK);
			
			if (Fmingli.sex) stmp = GongNan_12[i];
			else stmp = GongNv_12[i];
			
			// The life palace spans xingxian years, the others their fXianNum entry. Ticks run
			// from 0 to the whole part of the span at 30/span-degree steps, so a 4.5-year span
			// gets five ticks ending at 26.67 degrees.
			if (i==0) fJu = Fxpos.xingxian;
			else fJu = fXianNum[12-i];

			t1 = (int) fJu;
			
			int iColor = m_paint.getColor();
			m_paint.setColor(Color.BLACK);
			// One tick per year of the palace
			for(j=0; j<=t1; j++){
				ft2 = (istart- 30.0 / fJu * j) * deg2rad;
				ft1 = Pan_rangle * E_rangle[4];
				x1 = (int) (Math.cos(ft2) * ft1 + Fpanx);
				y1 = (int) (Math.sin(ft2) * ft1 + Fpany);
				
				ft1 = Pan_rangle * E_rangle[5];
				x2 = (int) (Math.cos(ft2) * ft1 + Fpanx);
				y2 = (int) (Math.sin(ft2) * ft1 + Fpany);
				
				Fpan.drawLine(x1, y1, x2, y2, m_paint);
				
			}
			
			m_paint.setColor(iColor);
			// The palace name goes a quarter into the sector and the start age three quarters in,
			// both in the band between rings 1 and 2.
			ft2 = (istart - 30.0 / 4) * deg2rad;
			ft1 = Pan_rangle * ((E_rangle[2] - E_rangle[1]) / 2 + E_rangle[1]);
			x1 = (int) (Math.cos(ft2) * ft1 + Fpanx);
			y1 = (int) (Math.sin(ft2) * ft1 + Fpany);
			x1=x1-Fwordwid/2;
			y1=y1-Fwordhei/2;
			Fpan.drawText(stmp, x1, y1+Fwordhei, m_paint);

			stmp = String.format("%02d", ixian);
			ft2 = (istart- 30.0 / 4 * 3) * deg2rad;
			ft1 = Pan_rangle * ((E_rangle[2] - E_rangle[1]) / 2 + E_rangle[1]);
			x1 = (int) (Math.cos(ft2) * ft1 + Fpanx);
			y1 = (int) (Math.sin(ft2) * ft1 + Fpany);
			x1=x1-Fwordwid/2;
			y1=y1-Fwordhei/2;
			Fpan.drawText(stmp, x1, y1+Fwordhei, m_paint);
			
			istart -= 30.0;
			if (istart < 0) istart += 360;
		}
		
		m_paint.setStrokeWidth(fWid);

	}
	
	// Draws the 28 lunar mansions ring
	private void Draw_28xiu(){
		int x1, y1, x2, y2;
		double ft1, ft2, fstart;
		float fWid;
		String stmp;
		
		fWid = m_paint.getStrokeWidth();
		m_paint.setStrokeWidth(m_lineWid);
		
		// Screen angle of mansion 0's starting edge. Example Fxiustart 190.76: 30 - 190.76 wraps
		// to 199.24.
		fstart = 30.0 - Fxiustart;
		if (fstart < 0) fstart += 360;
		
		// Each mansion draws its starting boundary between rings 3 and 4, names its mid-span, and
		// moves back by its width; because the widths total 360 the marks close the circle.
		for(int i=0; i<28; i++){
			stmp = Xiu_28[i];
			
			ft2 = fstart * deg2rad;
			ft1 = Pan_rangle * E_rangle[3];
			x1 = (int) (Math.cos(ft2) * ft1 + Fpanx);
			y1 = (int) (Math.sin(ft2) * ft1 + Fpany);
			
			ft1 = Pan_rangle * E_rangle[4];
			x2 = (int) (Math.cos(ft2) * ft1 + Fpanx);
			y2 = (int) (Math.sin(ft2) * ft1 + Fpany);
			
			
			Fpan.drawLine(x1, y1, x2, y2, m_paint);
			// Name centred within the mansion's span
			ft1 = Pan_rangle * ((E_rangle[4] - E_rangle[3]) / 2 + E_rangle[3]);
			ft2 = (fstart - Xiu_rad[i] / 2) * deg2rad;
			x1 = (int) (Math.cos(ft2) * ft1 + Fpanx);
			y1 = (int) (Math.sin(ft2) * ft1 + Fpany);
			x1=x1-Fwordwid/2;
			y1=y1-Fwordhei/2;
			Fpan.drawText(stmp, x1, y1+Fwordhei, m_paint);

			fstart -= Xiu_rad[i];
			if (fstart < 0) fstart += 360;
		}
		
		m_paint.setStrokeWidth(fWid);
		
	}

    private void Draw_xing() {
        // Slot layout inside one 30-degree sector: three slots just inside ring 3 (0.08 of the
        // radius in), then five at 0.18 and five at 0.25; j is the row, k the slot within it,
        // counting down.
        byte[] cntell = {3, 5, 5};
        double[] dcntell = {0.08, 0.18, 0.25};
        float fWid;
        int i, j, k, m, n, t1, t2, iColor;
        int x1, y1, x2, y2, x11, y11, iCount, w;
        double ft1, ft2, ft3;
        Rect rc = new Rect();
        String stmp, stmp1;
        Path path;
        PathEffect pathEffect;

        fWid = m_paint.getStrokeWidth();
        m_paint.setStrokeWidth(m_lineWid);
        // With b12Gong the twelve cusps from Get_12Gong are marked between rings 3 and 4, cusp 0
        // in red.
        if (Fset.b12Gong) {
            for (i = 0; i < 12; i++) {
                if (i == 0) m_paint.setColor(Color.RED);
                else m_paint.setColor(Color.BLUE);
                // deg2rad converts degrees to radians. Taking 30 - longitude makes
                // longitude run counter-clockwise on the y-down canvas, with 30 at 3 o'clock. For
                // example, 120 gives -90, which points straight up. No wrap is needed here because
                // cos and sin are periodic.
                ft1 = (30f - Fxpos.Gong12[i]) * deg2rad;
                ft3 = (Pan_rangle * (E_rangle[3]));
                x1 = (int) (Math.cos(ft1) * ft3 + Fpanx);
                y1 = (int) (Math.sin(ft1) * ft3 + Fpany);

                ft3 = (Pan_rangle * (E_rangle[4]));
                x2 = (int) (Math.cos(ft1) * ft3 + Fpanx);
                y2 = (int) (Math.sin(ft1) * ft3 + Fpany);
                Fpan.drawLine(x1, y1, x2, y2, m_paint);
            }
        }
        m_paint.setColor(Color.RED);
        // The life palace gets a double-width red mark, and its mansion with whole degrees is
        // written just left of the centre.
        ft1 = (30.0 - Fxpos.mgong.hj) * deg2rad;
        ft3 = (Pan_rangle * (E_rangle[3]));
        x1 = (int) (Math.cos(ft1) * ft3 + Fpanx);
        y1 = (int) (Math.sin(ft1) * ft3 + Fpany);
        ft3 = (Pan_rangle * (E_rangle[4]));
        x2 = (int) (Math.cos(ft1) * ft3 + Fpanx);
        y2 = (int) (Math.sin(ft1) * ft3 + Fpany);
        m_paint.setStrokeWidth(m_lineWid * 2f);
        Fpan.drawLine(x1, y1, x2, y2, m_paint);
        m_paint.setStrokeWidth(m_lineWid);
        stmp = String.format("%s%02d", Xiu_28[Fxpos.mgong.xiu], (int) Fxpos.mgong.Rxiu);
        x1 = (Fpanx - Fwordwid - 2);
        y1 = (Fpany - Fwordhei / 2);
        Fpan.drawText(stmp, x1, y1 + Fwordhei, m_paint);
        for (m = 0; m < 12; m++) {
            // The first slot: a lone body goes by its degree in sign, 0-9 to slot 2, 10-19 to slot
            // 1, 20-29 to slot 0; two bodies start at slot 1, three or more at slot 2.
            t1 = m_benXiang.gVal[m].iTotal;
            if (t1 == 1) {
                t2 = (int) Fxpos.xing[m_benXiang.gVal[m].iSerial[0]].Rzhi;//星的落地支
                k = ((2 - t2 / 10) + 3) % 3;
            } else if (t1 == 2) k = 1;
            else if (t1 == 3) k = 2;
            else k = 2;
            j = 0;
            // Bodies arrive sorted by rising longitude from CalcXiangWei and slots count down, so
            // a higher longitude lands at a smaller screen angle, the same direction as its true
            // place.
            for (n = 0; n < m_benXiang.gVal[m].iTotal; n++) {
                i = m_benXiang.gVal[m].iSerial[n];
                // Colour by group: red for sun and moon, blue for the five planets, green for the
                // computed points, pale yellow for the outer planets.
                switch (i) {
                    case 0:
                    case 1:  //日月
                        m_paint.setColor(Color.RED);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:  //五星
                        m_paint.setColor(Color.BLUE);
                        break;
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        m_paint.setColor(Color.rgb(0, 128, 0));
                        break;
                    case 11:
                    case 12:
                    case 13:
                        m_paint.setColor(Color.rgb(255, 255, 128));
                        break;
                }
                // A thin blue leader runs from the body's true place on ring 3 to its slot.
                ft1 = (30.0 - Fxpos.xing[i].hj);
                if (ft1 < 0f) ft1 += 360f;      //360度黄经
                t1 = (Fxpos.xing[i].zhi + 1) % 12;  //落地支
                ft1 = ft1 * deg2rad;
                ft3 = (Pan_rangle * (E_rangle[3]));
                x1 = (int) (Math.cos(ft1) * ft3 + Fpanx);
                y1 = (int) (Math.sin(ft1) * ft3 + Fpany);

                //稍拨开星座度
                ft2 = (t1) * 30.0 + 30.0 / cntell[j] * k + 30.0 / cntell[j] / 2.0;
                if (ft2 < 0f) ft2 += 360f;      //360度黄经
                ft1 = ft2 * deg2rad;
                ft3 = (Pan_rangle * (E_rangle[3] - dcntell[j]));
                x2 = (int) (Math.cos(ft1) * ft3 + Fpanx);
                y2 = (int) (Math.sin(ft1) * ft3 + Fpany);

                iColor = m_paint.getColor();
                m_paint.setColor(Color.BLUE);
                m_paint.setStrokeWidth(m_lineWid / 2f);
                Fpan.drawLine(x1, y1, x2, y2, m_paint);
                m_paint.setStrokeWidth(m_lineWid);
                x1 = (x2 - Fwordwid / 2);
                y1 = (y2 - Fwordhei / 2);
                stmp1 = String.format("%s", X_nameSim[i]);
                m_paint.setColor(iColor);
                Fpan.drawText(stmp1, x1, y1 + Fwordhei, m_paint);
                // Aspect lines appear only when this body is the last tapped natal body and its
                // click flag is on; Pan_hint sets both.
                if (m_benXiang.gVal[m].iClick[n] == 1 && m_clickInd == i && m_clickPan == 2)
                {
                    iCount = 0;
                    for (w = 0; w < 14; w++) {
                        // Aspect code from XiangWei_Array: 0 for none, otherwise slot plus one.
                        t1 = m_benXiang.gVal[m].iOneXiang[n][w];//相位
                        if (t1 == 0) continue;
                        path = new Path();
                        iCount++;
                        //起点座标
                        ft1 = 30.0 - Fxpos.xing[w].hj;
                        if (ft1 < 0f) ft1 += 360f;      //360度黄经
                        ft1 = ft1 * deg2rad;
                        ft3 = (Pan_rangle * (E_rangle[3]));
                        x11 = (int) (Math.cos(ft1) * ft3 + Fpanx);
                        y11 = (int) (Math.sin(ft1) * ft3 + Fpany);

                        m_paint.setColor(iXiangColor[t1 - 1]);
                        // The previous path effect is kept and restored so later strokes are solid
                        // again.
                        pathEffect = m_paint.getPathEffect();
                        m_paint.setStyle(Paint.Style.STROKE);
                        m_paint.setPathEffect(new DashPathEffect(new float[]{3, 3}, 0));//总结:DashPathEffect(float intervals[],float phase)实现虚线效果，其中interVals is an array containing an even number of entries (>=2), with the even indices specifying the "on" intervals and the odd indices specifying the "off" intervals.phase is an offset into the intervals array，always < the sum of all the intervals.
                        path.moveTo(x11, y11);//画虚线形
                        path.lineTo(Fpanx, Fpany);
                        Fpan.drawPath(path, m_paint);
                        m_paint.setPathEffect(pathEffect);//清除虚线效果
                        m_paint.setStyle(Paint.Style.FILL);
                        m_paint.setColor(Color.RED);
                        // The aspect label is circled just outside ring 2 on the other body's
                        // bearing.
                        ft3 = (Pan_rangle * (E_rangle[2] + 0.03));
                        x11 = (int) (Math.cos(ft1) * ft3 + Fpanx);
                        y11 = (int) (Math.sin(ft1) * ft3 + Fpany);
                        rc.left = (int) (x11 - Fwordwid * 0.8);
                        rc.right = (int) (x11 + Fwordwid * 0.8);
                        rc.top = (int) (y11 - Fwordhei * 0.8);
                        rc.bottom = (int) (y11 + Fwordhei * 0.8);
                        m_paint.setStyle(Paint.Style.STROKE);
                        Fpan.drawCircle(rc.left + rc.width() / 2, rc.top + rc.height() / 2, rc.width() / 2, m_paint);
                        m_paint.setStyle(Paint.Style.FILL);
                        stmp1 = chXiangWei[t1 - 1];
                        m_paint.setColor(Color.RED);
                        Fpan.drawText(stmp1, rc.left + rc.width() * (0.2f), rc.top + rc.height() * (0.2f) + Fwordhei, m_paint);
                    }
                    // A solid blue line from the tapped body to the centre, drawn only when it has
                    // at least one aspect.
                    if (iCount > 0) {
                        ft1 = 30.0 - Fxpos.xing[i].hj;
                        if (ft1 < 0f) ft1 += 360f;      //360度黄经
                        ft1 = ft1 * deg2rad;
                        ft3 = (Pan_rangle * (E_rangle[3]));
                        x11 = (int) (Math.cos(ft1) * ft3 + Fpanx);
                        y11 = (int) (Math.sin(ft1) * ft3 + Fpany);
                        m_paint.setColor(Color.BLUE);
                        Fpan.drawLine(x11, y11, Fpanx, Fpany, m_paint);
                    }
                }
                // When a row's slots run out the next row starts at its last slot.
                if (--k < 0) {
                    j++;
                    k = cntell[j] - 1;
                }
            }
        }
        // The day/night point is a filled orange dot on ring 4, a fifth of a glyph wide.
        ft1 = 30.0 - Fxpos.fuDian.hj;
        if (ft1 < 0f) ft1 += 360f;      //360度黄经
        ft1 = ft1 * deg2rad;
        ft3 = (Pan_rangle * (E_rangle[4]));
        x1 = (int) (Math.cos(ft1) * ft3 + Fpanx);
        y1 = (int) (Math.sin(ft1) * ft3 + Fpany);
        m_paint.setColor(Color.rgb(255, 111, 0));
        Fpan.drawCircle(x1, y1, Fwordwid / 5, m_paint);

        m_paint.setStrokeWidth(fWid);
    }

    /**
     * Side-chart counterpart of Draw_xing: bodies from Fxpos_add and m_addXiang on the
     * m_Erangle_liu ring, aspect lines when the tapped body belongs to the side chart (m_clickPan
     * 1). Cusp marks and the life palace mark still come from the natal Fxpos, so they stay put
     * while the bodies move.
     */
    private void Draw_liu_xing() {
        byte[] cntell = {3, 5, 5};
        double[] dcntell = {0.08, 0.18, 0.25};
        float fWid;
        int i, j, k, m, n, t1, t2, iColor;
        int x1, y1, x2, y2, x11, y11, iCount, w;
        double ft1, ft2, ft3;
        Rect rc = new Rect();
        String stmp, stmp1;
        Path path;
        PathEffect pathEffect;

        fWid = m_paint.getStrokeWidth();
        m_paint.setStrokeWidth(m_lineWid);
        if (Fset.b12Gong) {
            for (i = 0; i < 12; i++) {
                if (i == 0) m_paint.setColor(Color.RED);
                else m_paint.setColor(Color.BLUE);
                ft1 = (30f - Fxpos.Gong12[i]) * deg2rad;
                ft3 = (Pan_rangle * (E_rangle[3]));
                x1 = (int) (Math.cos(ft1) * ft3 + Fpanx);//12条星座宫界线
                y1 = (int) (Math.sin(ft1) * ft3 + Fpany);

                ft3 = (Pan_rangle * (E_rangle[4]));
                x2 = (int) (Math.cos(ft1) * ft3 + Fpanx);
                y2 = (int) (Math.sin(ft1) * ft3 + Fpany);
                Fpan.drawLine(x1, y1, x2, y2, m_paint);
            }
        }
        m_paint.setColor(Color.RED);
        ft1 = (30.0 - Fxpos.mgong.hj) * deg2rad;
        ft3 = (Pan_rangle * (E_rangle[3]));
        x1 = (int) (Math.cos(ft1) * ft3 + Fpanx);
        y1 = (int) (Math.sin(ft1) * ft3 + Fpany);
        ft3 = (Pan_rangle * (E_rangle[4]));
        x2 = (int) (Math.cos(ft1) * ft3 + Fpanx);
        y2 = (int) (Math.sin(ft1) * ft3 + Fpany);
        m_paint.setStrokeWidth(m_lineWid * 2f);
        Fpan.drawLine(x1, y1, x2, y2, m_paint);
        m_paint.setStrokeWidth(m_lineWid);
        stmp = String.format("%s%02d", Xiu_28[Fxpos.mgong.xiu], (int) Fxpos.mgong.Rxiu);
        x1 = (Fpanx - Fwordwid - 2);
        y1 = (Fpany - Fwordhei / 2);
        Fpan.drawText(stmp, x1, y1 + Fwordhei, m_paint);
        for (m = 0; m < 12; m++) {
            t1 = m_addXiang.gVal[m].iTotal;
            if (t1 == 1) {
                // Same slot choice as Draw_xing, from the side-chart body's degree in sign.
                t2 = (int) Fxpos_add.xing[m_addXiang.gVal[m].iSerial[0]].Rzhi;//星的落地支
                k = (2 - t2 / 10 + 3) % 3;
            } else if (t1 == 2) k = 1;
            else if (t1 == 3) k = 2;
            else k = 2;
            j = 0;
            for (n = 0; n < m_addXiang.gVal[m].iTotal; n++) {
                i = m_addXiang.gVal[m].iSerial[n];
                switch (i) {
                    case 0:
                    case 1:  //日月
                        m_paint.setColor(Color.RED);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:  //五星
                        m_paint.setColor(Color.BLUE);
                        break;
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        m_paint.setColor(Color.rgb(0, 128, 0));
                        break;
                    case 11:
                    case 12:
                    case 13:
                        m_paint.setColor(Color.rgb(255, 255, 128));
                        break;
                }
                ft1 = (30.0 - Fxpos_add.xing[i].hj);
                if (ft1 < 0f) ft1 += 360f;      //360度黄经
                t1 = (Fxpos_add.xing[i].zhi + 1) % 12;  //落地支
                ft1 = ft1 * deg2rad;
                ft3 = (Pan_rangle * (m_Erangle_liu));
                x1 = (int) (Math.cos(ft1) * ft3 + Fpanx);
                y1 = (int) (Math.sin(ft1) * ft3 + Fpany);

                //稍拨开星座度
                ft2 = (t1) * 30.0 + 30.0 / cntell[j] * k + 30.0 / cntell[j] / 2.0;
                if (ft2 < 0f) ft2 += 360f;      //360度黄经
                ft1 = ft2 * deg2rad;
                ft3 = (Pan_rangle * (m_Erangle_liu - dcntell[j]));
                x2 = (int) (Math.cos(ft1) * ft3 + Fpanx);
                y2 = (int) (Math.sin(ft1) * ft3 + Fpany);

                iColor = m_paint.getColor();
                m_paint.setColor(Color.BLUE);
                m_paint.setStrokeWidth(m_lineWid / 2f);
                Fpan.drawLine(x1, y1, x2, y2, m_paint);
                m_paint.setStrokeWidth(m_lineWid);
                m_paint.setColor(iColor);
                x1 = (x2 - Fwordwid / 2);
                y1 = (y2 - Fwordhei / 2);
                stmp1 = X_nameSim[i];
                Fpan.drawText(stmp1, x1, y1 + Fwordhei, m_paint);

                if (m_addXiang.gVal[m].iClick[n] == 1 && m_clickInd == i
                        && m_clickPan == 1) {
                    iCount = 0;
                    for (w = 0; w < 14; w++) {
                        t1 = m_addXiang.gVal[m].iOneXiang[n][w];//相位
                        if (t1 == 0) continue;
                        path = new Path();
                        iCount++;
                        //起点座标
                        ft1 = 30.0 - Fxpos_add.xing[w].hj;
                        if (ft1 < 0f) ft1 += 360f;      //360度黄经
                        ft1 = ft1 * deg2rad;
                        ft3 = (Pan_rangle * (m_Erangle_liu));
                        x11 = (int) (Math.cos(ft1) * ft3 + Fpanx);
                        y11 = (int) (Math.sin(ft1) * ft3 + Fpany);

                        m_paint.setColor(iXiangColor[t1 - 1]);
                        pathEffect = m_paint.getPathEffect();
                        m_paint.setStyle(Paint.Style.STROKE);
                        m_paint.setPathEffect(new DashPathEffect(new float[]{3, 3}, 0));//总结:DashPathEffect(float intervals[],float phase)实现虚线效果，其中interVals is an array containing an even number of entries (>=2), with the even indices specifying the "on" intervals and the odd indices specifying the "off" intervals.phase is an offset into the intervals array，always < the sum of all the intervals.
                        path.moveTo(x11, y11);//画虚线形
                        path.lineTo(Fpanx, Fpany);
                        Fpan.drawPath(path, m_paint);
                        m_paint.setPathEffect(pathEffect);//清除虚线效果
                        m_paint.setStyle(Paint.Style.FILL);
                        m_paint.setColor(Color.RED);
                        ft3 = (Pan_rangle * (E_rangle[2] + 0.03));
                        x11 = (int) (Math.cos(ft1) * ft3 + Fpanx);
                        y11 = (int) (Math.sin(ft1) * ft3 + Fpany);
                        rc.left = (int) (x11 - Fwordwid * 0.8);
                        rc.right = (int) (x11 + Fwordwid * 0.8);
                        rc.top = (int) (y11 - Fwordhei * 0.8);
                        rc.bottom = (int) (y11 + Fwordhei * 0.8);
                        m_paint.setStyle(Paint.Style.STROKE);
                        Fpan.drawCircle(rc.left + rc.width() / 2, rc.top + rc.height() / 2, rc.width() / 2, m_paint);
                        m_paint.setStyle(Paint.Style.FILL);
                        stmp1 = chXiangWei[t1 - 1];
                        m_paint.setColor(Color.RED);
                        Fpan.drawText(stmp1, rc.left + rc.width() * (0.2f), rc.top + rc.height() * (0.2f) + Fwordhei, m_paint);
                    }
                    if (iCount > 0) {
                        ft1 = 30.0 - Fxpos_add.xing[i].hj;
                        if (ft1 < 0f) ft1 += 360f;      //360度黄经
                        ft1 = ft1 * deg2rad;
                        ft3 = (Pan_rangle * (m_Erangle_liu));
                        x11 = (int) (Math.cos(ft1) * ft3 + Fpanx);
                        y11 = (int) (Math.sin(ft1) * ft3 + Fpany);
                        m_paint.setColor(Color.BLUE);
                        Fpan.drawLine(x11, y11, Fpanx, Fpany, m_paint);
                    }
                }
                if (--k < 0) {
                    j++;
                    k = cntell[j] - 1;
                }
            }
        }
        // A double-width green hand from ring 3 to the edge at m_liu.hj, the flowing-year limit.
        // It is drawn for the moved chart too, using whatever the latest Pan_liunian stored (0 if
        // none ran).
        ft2 = m_liu.hj;
        ft2 = 30.0 - ft2;
        if (ft2 < 0) ft2 += 360f;
        ft2 = ft2 * deg2rad;
        ft3 = (Pan_rangle * E_rangle[3]);
        x1 = (int) (Math.cos(ft2) * ft3 + Fpanx);
        y1 = (int) (Math.sin(ft2) * ft3 + Fpany);
        //流年头上的时针
        ft3 = (Pan_rangle * (E_rangle[5]));
        x2 = (int) (Math.cos(ft2) * ft3 + Fpanx);
        y2 = (int) (Math.sin(ft2) * ft3 + Fpany);
        m_paint.setColor(Color.rgb(0, 128, 0));
        m_paint.setStrokeWidth(m_lineWid * 2f);
        Fpan.drawLine(x1, y1, x2, y2, m_paint);

        m_paint.setStrokeWidth(fWid);
    }

	/**
	 * Writes the natal text around the chart: name and chart type top left, zone, coordinates,
	 * dates and sunrise/sunset bottom left, pillars bottom right, two rows of ten columns under
	 * the dates, the selected labels top right and the aspect legend at the bottom.
	 */
	private void Out_text(){
		int x,y;		

		//姓名、盘型
		x=3;
		y=5;

		m_paint.setColor(Color.BLACK);
		String str=Fmingli.sex?"男命:":"女命:";
		str=str+String.format("%s", String.valueOf(Fmingli.name).trim());
		Fpan.drawText(str, x, y+Fwordhei, m_paint);
		
	
		y+=Fwordhei+5;	
		// Colour and title follow Fselpan; with any other value str keeps the name line.
		switch(Fselpan){
		case 0:
			m_paint.setColor(Color.rgb(255, 0, 0));
			str="本命盘";
			break;
		case 1:
			m_paint.setColor(Color.rgb(0, 128, 0));
			str="流年盘";
			break;
		case 2:
			m_paint.setColor(Color.rgb(160,128, 0));
			str="动盘";
			break;				
		}
		Fpan.drawText(str, x, y+Fwordhei, m_paint);


		//区时、经纬度
		x=1;y=Fpany+Pan_rangle-Fwordhei*2-3*2;

		str="";
		// Zone text: 0, 12, or east/west with the name from Global.sqnum at index |zone| - 1.
		if(Fmingli.shiqu==0)
			str+="零时区";
		else if(Fmingli.shiqu==12)
			str+="中十二区";
		else{
			if(Fmingli.shiqu>0)
				str+="东";
			else
				str+="西";
			int djq=Math.abs(Fmingli.shiqu);
			str+=String.format("%s区", Global.sqnum[djq-1]);
		}
		y+=Fwordhei+3;
		m_paint.setColor(Color.BLACK);
		Fpan.drawText(str, x, y+Fwordhei, m_paint);
		
		// Degrees and rounded minutes. Example 116.5 gives "116:30".
		str=Fmingli.jingdu>=0?"东经:":"西经:";
		double temp=Math.abs(Fmingli.jingdu);
		int tf=(int)temp;
		long fen=Math.round((temp-tf)*60);
		str+=String.format("%d:%d", tf,fen);
		y+=Fwordhei+2;
		Fpan.drawText(str, x, y+Fwordhei, m_paint);
		
		str=Fmingli.weidu>=0?"北纬:":"南纬:";
		temp=Math.abs(Fmingli.weidu);
		tf=(int)temp;
		fen=Math.round((temp-tf)*60);
		str+=String.format("%d:%d", tf,fen);
		y+=Fwordhei+3;
		Fpan.drawText(str, x, y+Fwordhei, m_paint);
		
		//日期、时辰
		str=String.format("%04d-%02d-%02d %02d:%02d", 
				Gda[0],Gda[1],Gda[2],Gda[3],Gda[4]);
		// iDate 1 and 2 mark the kind of rewrite applied in DateConvert.
		switch(Fset.iDate){
		case 1:
			str+="(真)";
			break;
		case 2:
			str+="(地)";
			break;
		}
		
		// Lunar month in characters (month 1 has its own name, a leap month a prefix) and day,
		// with a prefix for days up to 10.
		String str2="";
		String part = String.format("%s月", m_yiConn.NumToHz(Nda[1]));
		if(Nda[1]==1) part="正月";
		if(Fmingli.nlrun) part="闰"+part;
		str2+=part;
		part = String.format("%s日", m_yiConn.NumToHz(Nda[2]));
		if(Nda[2]<=10) part="初"+part;
		str2+=part;
		// Same odd-hour rule as GetGz: an odd hour rounds up, so 23 maps to branch 1.
		int ihour=Nda[3];
		if(ihour%2==1)
			ihour=(ihour+1)%24;
		str2+= String.format("%s时", Global.Dizhi[(ihour/2+1)%12]);
		str+=str2;
		int week=m_yiConn.GetWeek(Gda);
		str+= String.format(" 星期%s",Global.Myweek[week]);
		
		if(Fxpos.bZhouYe)
			str+="(昼生)";
		else
			str+="(夜生)";			
		y+=Fwordhei+3*2;
		Fpan.drawText(str, x, y+Fwordhei, m_paint);
		
		//真太阳时、日出日落
		short[] dateX=new short[5];
		// The first time shown is Fdtmpsat[1], the entered time before the zone shift.
		m_yiConn.Julian2Cal(Fdtmpsat[1], dateX);
		str=String.format("%04d-%02d-%02d %02d:%02d　", dateX[0],dateX[1],dateX[2],
				dateX[3],dateX[4]);
		m_yiConn.Julian2Cal(Fxpos.dRiChu, dateX);
		str+=String.format("[日出:%d:%d(%s)，",dateX[3],dateX[4],Global.Dizhi[Fxpos.iChuShi]);
		m_yiConn.Julian2Cal(Fxpos.dRiLuo, dateX);
		str+=String.format("日落:%d:%d(%s)]",dateX[3],dateX[4],Global.Dizhi[Fxpos.iLuoShi]);
		y+=Fwordhei+3*2;
		Fpan.drawText(str, x, y+Fwordhei, m_paint);
						
		// Saved so Out_text_liu can place its column block at the same height.
		m_yaoTop=y+Fwordhei;
		
		//卦身
		y=Fpany+Pan_rangle-Fwordhei*2-3;		
	    m_paint.setColor(Color.RED);
		String tiaG;
		if(Fmingli.sex)
			tiaG="乾 ";
		else
			tiaG="坤 ";
		x=Fpanx+Pan_rangle-Fwordwid*8;
		y+=Fwordhei+3;
		Fpan.drawText(tiaG, x, y+Fwordhei, m_paint);	
		
		//四柱
		x=(int)(x+Fwordwid*1.5);
		// Stems in one row and branches in the next, space-separated.
		String gz="",zz="";
		for(int i=0;i<4;i++){
		    String st;
		    	
			if(i<3)
				st=String.format("%s ", Global.Tiangan[Gz[i]%10]);
			else
				st=String.format("%s", Global.Tiangan[Gz[i]%10]);
			gz+=st;
			if(i<3)
				st=String.format("%s ", Global.Dizhi[Gz[i]%12]);
			else
				st=String.format("%s", Global.Dizhi[Gz[i]%12]);
			zz+=st;			
		}
	    Fpan.drawText(gz, x, y+Fwordhei, m_paint);
	    y+=Fwordhei+3;
	    Fpan.drawText(zz, x, y+Fwordhei, m_paint);

	    //天干十神
	    String []chTq={"禄","暗","福","耗","荫","贵","刑","印","囚","权"};
	    // Ten columns of three characters drawn one above another; the third list rotates from the
	    // year stem. Example year stem 3: the first column pairs chTq[0] with chTh[3].
	    String []chTh={"罗","火","孛","木","金","土","月","水","气","计"};	    
	    int niangan=Gz[0]%10;
	    int index=niangan;
	    m_paint.setColor(Color.BLUE);
	    x=1;
	    y=m_yaoTop+5;
	    for(int i=0;i<10;i++){
	    	String chtxt=String.format("天%s%s",chTq[i],chTh[index]);
	    	Fpan.drawText(chtxt.substring(0,1), x, y+Fwordhei+6, m_paint);
	    	Fpan.drawText(chtxt.substring(1,2), x, y+(Fwordhei+6)*2, m_paint);
	    	Fpan.drawText(chtxt.substring(2,3), x, y+(Fwordhei+6)*3+Fwordhei/3, m_paint);
	    	index+=1;
	    	index%=10;
	    	x+=Fwordwid+Fwordwid/4;
	    }
  
	    //六神
	    x+=Fwordwid+Fwordwid/8;
	    String []chLs={"罗","火","孛","木","金","土","月","水","气","计"};
	    String []chLq={"比","劫","食","伤","才","财","杀","官","枭","印",};
	    for(int i=0;i<10;i++){
	    	// For an odd year stem the index simply runs from the stem; for an even one each pair
	    	// swaps. Example stem 4: 4, 3, 6, 5, 8, 7, 0, 9, 2, 1.
	    	if(niangan%2==1)
	    		index=(niangan+i)%10;
	    	else{
	    		if(i%2==0)
	    			index=(niangan+i)%10;
	    		else
	    			index=(niangan+i-2+20)%10;
	    	}
	    	
	    	String chtxt=String.format("%s%s%s",chLq[i],chLs[index],Global.Tiangan[index%10]);
	    	Fpan.drawText(chtxt.substring(0,1), x, y+Fwordhei+6, m_paint);
	    	Fpan.drawText(chtxt.substring(1,2), x, y+(Fwordhei+6)*2, m_paint);
	    	Fpan.drawText(chtxt.substring(2,3), x, y+(Fwordhei+6)*3+Fwordhei/3, m_paint);	    	
	    	x+=Fwordwid+Fwordwid/4;
	    }   
	    
	    //神煞
	    if(m_selShenSha.length()>0)
	    	Show_SelectShenSha();
	    	    
	    //像位
	    x=3;
	    // The legend sits above the bottom menu band, one line higher when custom aspects need a
	    // second line.
	    y=m_scrHei-Global.MyMenuHei-Fwordhei-Fwordhei/2;
	    if(m_iXiangCount>8) y-=Fwordhei;
	    str="0守   30夹   45刑   60辅   90关   120拱   135刑   180对";
	    m_paint.setColor(Color.BLACK);
	    Fpan.drawText(str, x, y+Fwordhei, m_paint);
	    
	    if(m_iXiangCount>8){
	    	str="";
	    	for(int i=8;i<m_iXiangCount;i++)
	    		str+=String.format("%d%s　", iXiangAngle[i],chXiangWei[i]);	    	
	    	y+=Fwordhei;
	    	Fpan.drawText(str, x, y+Fwordhei, m_paint);
	    }
	}

	/**
	 * 重新画面，再初始化命盘各星位置。
	 */
	public void Change_PanShi()
	{
		// Restores the working side chart from its snapshot for the current Fselpan; callers set
		// the public Fselpan first. For the natal chart only the label selection is cleared.
		m_selShenSha = "";

		switch(this.Fselpan)
		{
			case 1://流年

				Fxpos_add.CopyData(Fxpos_liuPan);
				m_addXiang.CopyData(m_xiangLiuPan);
				return;
			case 2://动盘
				Fxpos_add.CopyData(Fxpos_dongPan);
				m_addXiang.CopyData(m_xiangDongPan);
				return;
			default:
		}
	}

	/**
	 * Redraws the natal chart into the off-screen bitmap and copies its top part to can below the
	 * menu band. Needs a successful Pan_benming, which created m_scCanvas; PanInit runs first
	 * because it clears the bitmap and sets glyph size and line width.
	 */
	public void DrawBenMingPan(Canvas can,int wid, int hei, Paint paint)
	{
		Fpan = m_scCanvas;
		m_paint = m_sPaint;
		
		Fpanwid = m_scrWid;
		// The chart area is square, as wide as the screen, with its centre 2 pixels below the
		// radius.
		Fpanhei = m_scrWid;
		
		Pan_rangle = Fpanwid / 2;
		Fpanx = Pan_rangle;
		Fpany = Pan_rangle + 0 + 2;
		
		ReadSet();
		PanInit();
		
		Draw_12gong();
		Draw_28xiu();
		Draw_xing();
		Out_text();//输出命理资料

		int y;
		Rect sRect = new Rect();
		Rect dRect = new Rect();
		
		y = Global.MyMenuHei+2;
		int y1 = 0;
		
		dRect.left = 0 ;
		dRect.right = wid;
		dRect.top = y;
		
		sRect.left = 0 ;
		sRect.right = wid;
		sRect.top = y1;
		
		int iHei;
		// Copies as many rows as fit both the bitmap and the space under the menu. Example
		// m_scrHei 1200, hei 1200, menu 100: dRect.top is 102, so 1098 rows are copied and the
		// bottom 102 are left off.
		if (m_scRect.bottom - y1 > hei - dRect.top)
		{
			iHei = hei - dRect.top;
		}
		else
		{
			iHei = m_scRect.bottom - y1;
		}
		dRect.bottom = dRect.top + iHei;
		sRect.bottom = sRect.top + iHei;

		can.drawBitmap(m_scBitmap, sRect, dRect, paint);
	}
	
	
	/**
	 * 画面：动静盘画面。
	 * @param can
	 * @param wid
	 * @param hei
	 * @param paint
	 */
	public void DrawDongPan(Canvas can,int wid, int hei, Paint paint)
	{
		// Same sequence as DrawBenMingPan, with side-chart bodies from Draw_liu_xing and the natal
		// text from Out_text.
		Fpan = m_scCanvas;
		m_paint = m_sPaint;
		
		Fpanwid = m_scrWid;
		Fpanhei = m_scrWid;
		
		Pan_rangle = Fpanwid / 2;
		Fpanx = Pan_rangle;
		Fpany = Pan_rangle + 0 + 2;
		
		ReadSet();
		PanInit();

		Draw_12gong();
		Draw_28xiu();
		Draw_liu_xing();
		Out_text();

		int y;
		Rect sRect = new Rect();
		Rect dRect = new Rect();
		
		y = Global.MyMenuHei+2;
		int y1 = 0;
		
		dRect.left = 0 ;
		dRect.right = wid;
		dRect.top = y;
		
		sRect.left = 0 ;
		sRect.right = wid;
		sRect.top = y1;
		
		int iHei;
		if (m_scRect.bottom - y1 > hei - dRect.top)
		{
			iHei = hei - dRect.top;
		}
		else
		{
			iHei = m_scRect.bottom - y1;
		}
		dRect.bottom = dRect.top + iHei;
		sRect.bottom = sRect.top + iHei;

		can.drawBitmap(m_scBitmap, sRect, dRect, paint);
		
	}
	
	/**
	 * 画面：流年盘画面。
	 * @param can
	 * @param wid
	 * @param hei
	 * @param paint
	 */
	public void DrawLiuNianPan(Canvas can,int wid, int hei, Paint paint)
	{
		// Same sequence as DrawBenMingPan, with side-chart bodies and the flowing-year text from
		// Out_text_liu.
		Fpan = m_scCanvas;
		m_paint = m_sPaint;
		
		Fpanwid = m_scrWid;
		Fpanhei = m_scrWid;
		
		Pan_rangle = Fpanwid / 2;
		Fpanx = Pan_rangle;
		Fpany = Pan_rangle + 0 + 2;
		
		ReadSet();
		PanInit();
		
		Draw_12gong();
		Draw_28xiu();
		Draw_liu_xing();
		Out_text_liu();

		int y;
		Rect sRect = new Rect();
		Rect dRect = new Rect();
		
		y = Global.MyMenuHei+2;
		int y1 = 0;
		
		dRect.left = 0 ;
		dRect.right = wid;
		dRect.top = y;
		
		sRect.left = 0 ;
		sRect.right = wid;
		sRect.top = y1;
		
		int iHei;
		if (m_scRect.bottom - y1 > hei - dRect.top)
		{
			iHei = hei - dRect.top;
		}
		else
		{
			iHei = m_scRect.bottom - y1;
		}
		dRect.bottom = dRect.top + iHei;
		sRect.bottom = sRect.top + iHei;

		can.drawBitmap(m_scBitmap, sRect, dRect, paint);
		
	}
	
	/**
	 * 画在屏幕上。
	 */
	private void Out_text_liu()
	{
		// Flowing-year counterpart of Out_text: the zone and date come from m_liu; pillars,
		// limits, age and limit position sit bottom right; the column block and legend repeat the
		// natal layout.
		int x = 3;
		int y = 5;
		
		m_paint.setColor(0xFF000000);
		String stmp ;
		if(Fmingli.sex == true)
		{
			stmp= "男命:";

		}
		else
		{
			stmp= "女命:";
		}

		stmp += String.format("%s", String.valueOf(Fmingli.name).trim());

		Fpan.drawText(stmp, x, Fwordhei + y, m_paint);
		y += Fwordhei + 5;
		
		switch(Fselpan)
		{
			case 1://流年盤
				m_paint.setColor(Color.rgb(0, 128, 0) );
				stmp = "流年盘";
				break;
			case 2://動盤
				m_paint.setColor(Color.rgb(160, 128, 0) );
				stmp = "动盘";
				break;
		}

		Fpan.drawText(stmp, x, Fwordhei + y, m_paint);

		x = 1;
		// Starts slightly lower than Out_text (2.6 glyph heights up from the chart bottom) because
		// fewer lines follow.
		y = (int)(this.Fpany+this.Pan_rangle-Fwordhei*2.6);
		int t1 = m_liu.shiqu;
		stmp = "";
		if( t1 == 0)
		{
			stmp += String.format("零时区");
		}
		else if(t1 == 12)
		{
			stmp += String.format( "中十二区");
		}
		else
		{
			if( t1 > 0)
			{
				stmp += "东";
			}
			else
			{
				stmp += "西";
			}
			t1 = Math.abs(t1);
			String str1 = String.format("%s区",
					Global.sqnum[t1 - 1]);
			stmp = stmp + str1;
		}
		
		y += Fwordhei + 3;
		m_paint.setColor( 0xFF000000 );

		Fpan.drawText(stmp, x, Fwordhei + y, m_paint);

		if( Fmingli.jingdu >= 0)
		{
			stmp = "东经:";
		}
		else
		{
			stmp = "西经:";
		}

		double ft1 = Math.abs(Fmingli.jingdu);
		t1 = (int)ft1;
		String str1 = String.format("%d:%d",t1 , Math.round((ft1-t1)*60));
		stmp += str1;
		
		y += Fwordhei+ 2;

		Fpan.drawText(stmp, x, Fwordhei + y, m_paint);
		if( Fmingli.weidu >= 0)
		{
			stmp = "北纬:";
		}
		else
		{
			stmp = "南纬:";
		}

		ft1 = Math.abs(Fmingli.weidu);
		t1 = (int)ft1;
		str1 = String.format("%d:%d",t1 , Math.round((ft1-t1)*60));
		stmp += str1;
		
		y += Fwordhei + 3;

		Fpan.drawText(stmp, x, Fwordhei + y, m_paint);
		// Date fields without zero padding, then the lunar month and day as in Out_text.
		stmp = String.format("%d-%d-%d %d:%d　", m_liu.date[0],m_liu.date[1],m_liu.date[2],m_liu.date[3],m_liu.date[4]);
		
		String stmpT = String.format("%s月", m_yiConn.NumToHz(m_liu.nDate[1]));
		if( m_liu.nDate[1] == 1)
		{
			stmpT = "正月";
		}
		if(m_liu.nlRun == true)
		{
			stmpT = "闰"+stmpT;
		}
		stmp = stmp + stmpT;
		
		stmpT = String.format("%s日", m_yiConn.NumToHz(m_liu.nDate[2]));

		if( m_liu.nDate[2] <= 10)
		{
			stmpT = "初" + stmpT;
		}
		stmp += stmpT;
		
		y += Fwordhei + 6;

		Fpan.drawText(stmp, x, Fwordhei + y, m_paint);
		// The four flowing pillars followed by the small and month limit branches.
		stmp = String.format("%s%s　%s%s　",
				Global.Tiangan[m_liu.liuGanZhi[0]%10],
		Global.Dizhi[m_liu.liuGanZhi[0]%12],
		Global.Tiangan[m_liu.liuGanZhi[1]%10],
		Global.Dizhi[m_liu.liuGanZhi[1]%12]);
		stmp +=	String.format("%s%s　%s%s",
		Global.Tiangan[m_liu.liuGanZhi[2]%10],
		Global.Dizhi[m_liu.liuGanZhi[2]%12],
		Global.Tiangan[m_liu.liuGanZhi[3]%10],
		Global.Dizhi[m_liu.liuGanZhi[3]%12]);
		stmp +=	String.format("(小限:%s　月限:%s)",
				Global.Dizhi[m_liu.xiaoXian],Global.Dizhi[m_liu.yueXian]);

		y += Fwordhei + 6;
		Fpan.drawText(stmp, x, Fwordhei + y, m_paint);

		// The flowing year pillar with a name chosen by its stem.
		String[] nianxing={"罗","火","孛","木","金","土","月","水","气","计"};
		stmp = String.format("%s%s(%s)",Global.Tiangan[m_liu.liuzhu%10],
				Global.Dizhi[m_liu.liuzhu%12],nianxing[m_liu.liuzhu%10]);
		y = (int)(Fpany+Pan_rangle-Fwordhei*2.3);
		x = Fpanx+Pan_rangle-Fwordwid*8 + 5;
		
		m_paint.setColor(Color.rgb(0, 128, 0) );
		y += Fwordhei + 3;
		Fpan.drawText(stmp, x, Fwordhei + y, m_paint);
		
		stmp="年龄:"+String.format("%d岁",m_liu.arg);

		y += Fwordhei + 5;
		Fpan.drawText(stmp, x, Fwordhei + y, m_paint);
		
		// Limit position: mansion and whole degrees in it, then branch and degree inside that
		// sign.
		stmp="行限:";
		stmp += String.format("%s%02d%s%02d",Xiu_28[m_liu.xiu[0]],m_liu.xiuN[0],
				Global.Dizhi[m_liu.zhi[0]],
				m_liu.zhiN[0]);

		y += Fwordhei + 5;
		Fpan.drawText(stmp, x, Fwordhei + y, m_paint);
		
		String[] chTq={"禄","暗","福","耗","荫","贵","刑","印","囚","权"};
		String[] chTh={"罗","火","孛","木","金","土","月","水","气","计"};
		
		m_paint.setColor(Color.BLUE);
		x = 1;
		// m_yaoTop is the value the latest Out_text left.
		y = m_yaoTop+5;
		int i;
		int niangan = Gz[0]%10;
		
		t1 = niangan ;
		
		for(i=0;i<10;i++)
		{
			stmp = String.format("天%s%s",chTq[i],chTh[t1]);

			Fpan.drawText(stmp.substring(0, 1),x, y+6+Fwordhei, m_paint);
			Fpan.drawText(stmp.substring(1, 2),x, y+(6+Fwordhei)*2, m_paint);
			Fpan.drawText(stmp.substring(2, 3),x, y+(6+Fwordhei)*3+Fwordhei/3, m_paint);
			t1++;
			t1%=10;
			x += Fwordwid + Fwordwid/4;
		}
		//十神
		x += Fwordwid + Fwordwid/8;
		String[] chLs={"罗","火","孛","木","金","土","月","水","气","计"};
		String[] chLq={"比","劫","食","伤","才","财","杀","官","枭","印"};
		for(i=0;i<10;i++)
		{
			if((niangan%2)==1)
			{
				t1 = (niangan+i)%10;
			}
			else
			{
				if(i%2==0)
				{
					t1=(niangan+i)%10;
				}
				else
				{
					t1=(niangan+i-2+20)%10;
				}
			}

			stmp = String.format("%s%s%s",chLq[i],chLs[t1],Global.Tiangan[t1%10]);

			Fpan.drawText(stmp.substring(0, 1),x, y+6+Fwordhei, m_paint);
			Fpan.drawText(stmp.substring(1, 2),x, y+(6+Fwordhei)*2, m_paint);
			Fpan.drawText(stmp.substring(2, 3),x, y+(6+Fwordhei)*3+Fwordhei/3, m_paint);
			x += Fwordwid + Fwordwid/4;
		}
		
		if( m_selShenSha.length() > 0 )
		{
			Show_SelectShenSha();
		}
		
		x = 3;
		y = m_scrHei - Global.MyMenuHei  - Fwordhei - (Fwordhei/2);
		
		if( m_iXiangCount > 8)
		{
			y -= Fwordhei;
		}
		stmp = "0守   30夹   45刑   60辅   90关   120拱   135刑   180对";
		m_paint.setColor(Color.BLACK);
		Fpan.drawText(stmp, x, Fwordhei + y, m_paint);
		if( m_iXiangCount > 8)
		{
			stmp = "";
			
			for(i = 8 ; i < m_iXiangCount ; i++ )
			{
				stmp +=String.format("%d%s　",iXiangAngle[i],chXiangWei[i]);
			}
			y += Fwordhei;
			Fpan.drawText(stmp, x, Fwordhei + y, m_paint);
		}
	}
	

	/**
	 * Splits m_selShenSha at each "、" and draws every item as a vertical column, starting at the
	 * top right and moving left one glyph per item; the first item is green, the rest blue. Text
	 * after the last separator is not drawn. Example "A、BC、" draws a column "A" and then a column
	 * "BC".
	 */
	private void Show_SelectShenSha()
	{
		if( m_selShenSha.length() > 0 )
		{
			int x = Fpanwid-Fwordwid-3;
			int y = 3;
			int yOld = y;
			int iCount = 0;
			String stmp ;
			String strVal = m_selShenSha;
			
			do 
			{
				int t1 = strVal.indexOf("、");
				if( t1 < 0 )
				{
					break;
				}
				iCount++;
				stmp = strVal.substring(0,t1);
				strVal = strVal.substring(t1+1,strVal.length());
				
				if( iCount == 1 )
				{
					m_paint.setColor(Color.rgb(0, 128, 0) );
				}
				else
				{
					m_paint.setColor(Color.BLUE);
				}
				for( int j = 0 ; j < stmp.length(); j++ )
				{
					Fpan.drawText(stmp
							.substring(j,j+1), x, y + Fwordhei, m_paint);
					y += Fwordhei + Fwordhei / 4;
				}
				x = x - Fwordwid - Fwordwid / 10;
				y = yOld;
				if( strVal.length() <= 0 )
				{
					break;
				}
				
			} while (true);
		}
	}
	
	/**
	 * 得到盘数据大小。
	 */
	private void Get_PanData_Size()
	{
		// Sets radius, centre and glyph size with a fresh Paint, because m_paint is null until the
		// first draw; CalcXiangWei needs these to place glyph centres before anything is drawn.
		Rect rc = new Rect();
		Paint paint = new Paint();
		
		Pan_rangle = m_scrWid / 2;
		Fpanx = Pan_rangle;
		Fpany = Pan_rangle + 0 + 2;

		Typeface font = Typeface.create(Typeface.DEFAULT,Typeface.NORMAL);
		paint.setTypeface(font);
		paint.setTextSize(m_fontSize);

		paint.getTextBounds("国", 0, "国".length(), rc);
		Fwordwid = rc.width();

		Fwordhei = rc.height();

	}

	/**
	 * Text report of the natal chart: pillars with void branches, limit and its end date, local
	 * time, life and body palaces with rulers, element roles, every body's position and dignities,
	 * the day/night point, fixed derived rulers, and optionally the twelve cusps.
	 */
	public String GetXianTianText() {
		String strInfo, stmp;
		int i, j, k, d, t;
		if (Fselpan == 0) {
			strInfo = "　　　　本命盘信息：\n\n";
		} else {
			strInfo = "　　　　流年盘信息\n";
		}

		stmp = "姓名:" + (String.valueOf(this.Fmingli.name)).trim();
		stmp += String.format("，%s", (String.valueOf(this.Fmingli.diname))
				.trim());

		stmp += "\n";
		if (Fmingli.sex == true) {
			stmp += "乾造:";
		} else {
			stmp += "坤造:";
		}

		stmp += String.format("%s%s", Global.Tiangan[Gz[0] % 10],
				Global.Dizhi[Gz[0] % 12]);

		stmp += String.format("（%s）　", Wuxing[Fxpos.nywuxing]);
		stmp += String.format("%s%s　　", Global.Tiangan[Gz[1] % 10],
				Global.Dizhi[Gz[1] % 12]);

		stmp += String.format("%s%s　　", Global.Tiangan[Gz[2] % 10],
				Global.Dizhi[Gz[2] % 12]);

		stmp += String.format("%s%s\n", Global.Tiangan[Gz[3] % 10],
				Global.Dizhi[Gz[3] % 12]);
		
		// Void branches per pillar: xw is code minus one (0 becomes 59) and 11 - (xw / 10) * 2 is
		// the base branch; odd codes print it, even codes the next branch. Example code 1: xw 0,
		// branch 11; code 11: xw 10, branch 9.
		stmp += "空亡:";
		for (i = 0; i < 4; i++) {
			int xw = Gz[i] - 1;
			if (xw < 0)
				xw = xw + 60;
			int zhi = 11 - xw / 10 * 2;
			if (Gz[i] % 2 == 1) {
				stmp += String.format("（%s）　", Global.Dizhi[zhi]);
			} else {
				stmp += String.format("（%s）　", Global.Dizhi[(zhi + 1) % 12]);
			}
			if (i == 0) {
				stmp += "　";
			}
		}

		stmp += "\n";

		stmp += String.format("童限:%d岁%d天,",
				Fxpos.xianY, Fxpos.xianD);
		short nTemp[] = new short[5];

		m_yiConn.Julian2Cal(this.m_xianDate, nTemp);
		stmp += String.format("%d-%d-%d出童限\n", nTemp[0], nTemp[1],
				nTemp[2]);

		strInfo += stmp;

		m_yiConn.Julian2Cal(Fdtmpsat[2], nTemp);
		stmp = String.format("地方时:%04d-%02d-%02d %02d:%02d\n\n",
				nTemp[0], nTemp[1], nTemp[2], nTemp[3], nTemp[4]);

		strInfo += stmp;
		strInfo += "命宫:";
		// Degrees and minutes from fractional degrees. Example Rxiu 9.24 gives "09:14".
		k = (int) Fxpos.mgong.Rxiu;
		j = (int) ((Fxpos.mgong.Rxiu - k) * 60.0);
		stmp = String.format("%s%s%02d:%02d ",
				Xiu_28[Fxpos.mgong.xiu], Xiu_Wu[Fxpos.mgong.xiu], k, j);
		k = (int) Fxpos.mgong.Rzhi;
		j = (int) ((Fxpos.mgong.Rzhi - k) * 60.0);
		stmp += String.format("%s%02d:%02d ",
				Global.Dizhi[Fxpos.mgong.zhi], k, j);
		strInfo += stmp;

		// The mansion ruler comes from Duzhu at (mansion - 1) mod 7, the palace ruler from Gongzhu
		// at the branch.
		j = Fxpos.mgong.xiu - 1;
		if (j < 0)
			j += 28;
		stmp = String.format("度主:%s  ", X_nameSim[Duzhu[(j % 7)]]);
		strInfo += stmp;

		stmp = String.format("宫主:%s\n", X_nameSim[this.Gongzhu[Fxpos.mgong.zhi]]);

		strInfo += stmp;

		strInfo += "身宫:";

		k = (int) Fxpos.sgong.Rxiu;
		j = (int) ((Fxpos.sgong.Rxiu - k) * 60.0);
		stmp = String.format("%s%s%02d:%02d ",
				Xiu_28[Fxpos.sgong.xiu], Xiu_Wu[Fxpos.sgong.xiu], k, j);
		k = (int) Fxpos.sgong.Rzhi;
		j = (int) ((Fxpos.sgong.Rzhi - k) * 60.0);
		stmp += String.format("%s%02d:%02d ",
				Global.Dizhi[Fxpos.sgong.zhi], k, j);
		strInfo += stmp;

		j = Fxpos.sgong.xiu - 1;
		if (j < 0)
			j += 28;

		stmp = String.format("度主:%s  ", X_nameSim[Duzhu[(j % 7)]]);
		strInfo += stmp;

		stmp = String.format("宫主:%s\n", X_nameSim[this.Gongzhu[Fxpos.sgong.zhi]]);

		strInfo += stmp;

		// Element index per ruling body 2-6; rulers 0 and 1 have fixed lines. The four roles
		// rotate from that index by 4, 1, 2 and 3. Example ruler 4: Wxing gives 4, so Wuxing[3],
		// [0], [1], [2].
		byte[] Wxing = { -1, -1, 2, 1, 4, 3, 0 };
		byte xingj;
		j = Fxpos.mgong.xiu;
		j--;
		if (j < 0) {
			j += 28;
		}
		switch (Duzhu[(j % 7)]) {
		case 0:
			stmp = "恩:金　用:火　仇:土　 难:木\n\n";
			break;
		case 1:
			stmp = "恩:金　用:木　仇:火　难:土\n\n";
			break;
		default:
			xingj = Wxing[Duzhu[(j % 7)]];
			stmp = String.format("恩:%s　用:%s　仇:%s　难:%s\n\n",
					this.Wuxing[(xingj + 4) % 5], this.Wuxing[(xingj + 1) % 5],
					this.Wuxing[(xingj + 2) % 5], this.Wuxing[(xingj + 3) % 5]);
			break;
		}

		strInfo += stmp;

		for (i = 0; i < 14; i++) {
			stmp = String.format("%s:", this.X_nameSim[i]);
			strInfo += stmp;

			// Per body: mansion with degrees and minutes, branch with whole degrees in sign and
			// the minute part, then the full longitude; j and t both hold the minutes of the
			// longitude.
			d = (int) Math.floor(Fxpos.xing[i].hj
					- Math.floor(Fxpos.xing[i].hj / 30.0D) * 30.0D);
			j = (int) ((Fxpos.xing[i].hj - Math.floor(Fxpos.xing[i].hj)) * 60.0D);
			k = (int) Math.floor(Fxpos.xing[i].hj);
			t = (int) ((Fxpos.xing[i].hj - Math.floor(Fxpos.xing[i].hj)) * 60.0D);

			int rxiu = (int) Fxpos.xing[i].Rxiu;

			int rxiuFen = (int) ((Fxpos.xing[i].Rxiu - rxiu) * 60.0D);

			stmp = String.format("%s%s%02d:%02d　%s%02d:%02d　%03d:%02d",
					Xiu_28[Fxpos.xing[i].xiu], Xiu_Wu[Fxpos.xing[i].xiu],
					rxiu, rxiuFen,
					Global.Dizhi[Fxpos.xing[i].zhi], d,
					j, k, t);
			switch (Fxpos.xing[i].state) {
			case 1:
				stmp += "  + ";
				break;
			case 2:
				stmp += "  - ";
				break;
			case 0:
				stmp += "    ";
				break;
			}

			strInfo += stmp;

			// Dignities exist only for bodies 0-10, matching the rows of the Get_sige tables.
			if (i < 11) {
				stmp = Get_sige((byte) i);
				stmp += "\n";
			} else {
				stmp = "\n";
			}

			strInfo += stmp;
		}

		stmp = "福:";

		strInfo += stmp;

		d = (int) Math.floor(Fxpos.fuDian.hj
				- Math.floor(Fxpos.fuDian.hj / 30.0D) * 30.0D);
		j = (int) ((Fxpos.fuDian.hj - Math.floor(Fxpos.fuDian.hj)) * 60.0D);
		k = (int) Math.floor(Fxpos.fuDian.hj);
		t = (int) ((Fxpos.fuDian.hj - Math.floor(Fxpos.fuDian.hj)) * 60.0D);
		int rxiu = (int) Fxpos.fuDian.Rxiu;

		int rxiuFen = (int) ((Fxpos.fuDian.Rxiu - rxiu) * 60.0D);

		stmp = String.format("%s%s%02d:%02d  %s%02d:%02d  %03d:%02d\n",
				Xiu_28[Fxpos.fuDian.xiu], Xiu_Wu[Fxpos.fuDian.xiu],
				rxiu, rxiuFen,
				Global.Dizhi[Fxpos.fuDian.zhi], d,
				j, k, t);

		strInfo += stmp;

		// These rulers come from small tables indexed by the element, by the life branch, by the
		// year stem and by the year branch.
		byte[] Gu = { 6, 3, 2, 5, 4 };

		stmp = String.format("\n寿元:%s  ",
				X_nameSim[Gu[Fxpos.nywuxing]]);

		strInfo += stmp;

		byte[] GJ = { 2, 0, 1, 2, 3, 4, 5, 6, 6, 5, 4, 3 };

		stmp = String.format("科甲:%s  ", X_nameSim[GJ[Fxpos.mgong.zhi]]);

		strInfo += stmp;

		byte[] WW = { 2, 4, 4, 2, 5, 6, 3, 5, 2, 3, 6, 5 };


		stmp = String.format("赦文:%s\n", X_nameSim[WW[Fxpos.mgong.zhi]]);

		strInfo += stmp;

		byte nGan = (byte) (Gz[0] % 10);
		byte nZhi = (byte) (Gz[0] % 12);
		String[] shenShaName = { "伤官", "禄元", "催官", "禄神", "喜神" };

		byte[][] shierSui = new byte[5][];

		shierSui[0] = new byte[] { 10, 3, 5, 1, 6, 9, 2, 7, 8, 4 };

		shierSui[1] = new byte[] { 6, 5, 4, 2, 0, 2, 0, 2, 3, 5 };
		shierSui[2] = new byte[] { 8, 3, 2, 0, 7, 5, 9, 10, 6, 1 };
		shierSui[3] = new byte[] { 1, 5, 5, 8, 7, 6, 4, 3, 9, 0 };
		shierSui[4] = new byte[] { 4, 7, 8, 9, 2, 1, 6, 3, 5, 10 };

		for (i = 0; i < 5; i++) {
			byte ts;
			ts = shierSui[i][nGan];
			// i % 3 == 0 ends a line, so items 0 and 3 each close a printed line.
			if (i % 3 == 0) {
				stmp = String.format("%s:%s\n", shenShaName[i],
						X_nameSim[ts]);
			} else {
				stmp = String.format("%s:%s  ", shenShaName[i],
						X_nameSim[ts]);
			}
			strInfo += stmp;
		}

		// Gives body 5 or 2 depending on the pair the year branch falls in. Example branch 0: (0 -
		// 1 + 12) = 11, 11 / 2 = 5 is odd, so 2; branch 1: 0, so 5.
		j = (byte) (nZhi - 1);

		if (j < 0) {
			j = (byte) (j + 12);
		}

		j = 5 - j / 2 % 2 * 3;

		stmp = String.format("马元:%s  ", X_nameSim[j]);
		strInfo += stmp;
		shenShaName = new String[] { "爵星", "天马", "地驿", "血支", "血忌", "产星" };

		byte[][] shiEr = new byte[6][];
		shiEr[0] = new byte[] { 2, 6, 2, 5, 9, 10, 5, 2, 4, 4, 3, 3 };
		shiEr[1] = new byte[] { 5, 4, 8, 2, 5, 4, 8, 2, 5, 4, 8, 2 };
		shiEr[2] = new byte[] { 4, 5, 2, 3, 4, 5, 2, 3, 4, 5, 2, 3 };
		shiEr[3] = new byte[] { 4, 5, 6, 6, 5, 4, 3, 2, 0, 1, 2, 3 };
		shiEr[4] = new byte[] { 5, 0, 6, 6, 1, 5, 2, 4, 3, 3, 4, 2 };
		shiEr[5] = new byte[] { 4, 3, 2, 5, 4, 3, 2, 5, 4, 3, 2, 5 };

		for (i = 0; i < 6; i++) {
			byte tz;
			tz = shiEr[i][nZhi];
			if (i % 3 == 0) {
				stmp = String.format("%s:%s\n", shenShaName[i],
						X_nameSim[tz]);
			} else {
				stmp = String.format("%s:%s  ", shenShaName[i],
						X_nameSim[tz]);
			}
			strInfo += stmp;
		}

		strInfo += "\n\n";

		// With b12Gong each cusp gets its mansion with degrees and minutes, then its branch with
		// degrees inside that sign.
		if (Fset.b12Gong) {
			String strGong = "";
			byte[] tempb = new byte[1];
			double tempd[] = new double[1];
			for (i = 0; i < 12; i++) {
				byte xiuIndex = 0;
				float tempvalue = Fxpos.Gong12[i];
				stmp = String.format("%02d宫： ", i + 1);
				Rad_xiu28(tempvalue, tempb, tempd);
				k = (int) tempd[0];
				j = (int) ((tempd[0] - k) * 60.0D);
				xiuIndex = tempb[0];
				stmp += String.format("%s%02d:%02d　",
						Xiu_28[xiuIndex], k, j);

				xiuIndex = (byte) (11 - (int) (tempvalue / 30.0));
				if (xiuIndex < 0) {
					xiuIndex = (byte) (xiuIndex + 12);
				}
				tempvalue -= (int) (tempvalue / 30.0) * 30;
				k = (int) tempvalue;
				j = (int) ((tempvalue - k) * 60.0D);

				stmp += String.format("%s%02d:%02d\n",
						Global.Dizhi[xiuIndex], k, j);
				strGong = strGong + stmp;
			}

			strGong = strGong + "\n";

			strInfo = strInfo + strGong;
		}

		return strInfo;
	}

    /**
     * Builds the "、"-ended label list for branch aZhi from the year pillar, natal for charts 0 and
     * 2 and flowing for chart 1. Each rule computes one branch from the year branch or stem and
     * adds its label on a match, so aZhi can collect many labels.
     */
    private void GetShenSha(int aZhi)
    {
        int i, t1, t2 = 0;

        String[] cshensha = new String[] {"太岁、", "天空、", "丧门、", "贯索、", "五鬼、", "月德、", "岁破、",
                "天厄、", "白虎、", "天德、", "天狗、", "病符、"};

        byte nianzhi, niangan;
        byte[] csheng = new byte[] {9, 6, 9, 0, 3};
        byte ganzhi;


        if (Fselpan == 0 || Fselpan == 2) ganzhi = (byte)Gz[0];
        else ganzhi = (byte)m_liu.liuzhu;

        // The first item is chosen by the distance from the element's start branch. Example
        // element 1: start 6, so branch 8 gives G12[2].
        t1 = csheng[Fxpos.nywuxing];
        t1 = aZhi - t1;
        if (t1 < 0) t1 += 12;
        String str = String.format("%s、", Global.G12[t1]);


        nianzhi = (byte)(ganzhi % 12);
        niangan = (byte)(ganzhi % 10);

        // Exactly one of the twelve cycle labels matches: the one at (aZhi - year branch) mod 12.
        for (i = 0; i < 12; i++)
        {
            t1 = (nianzhi + i) % 12;
        	if(aZhi == t1)
        		str+=cshensha[i];
        }

        // Takes branch 10, 6 or 2 as the year branch mod 3 is 0, 1 or 2.
        t1 = 10 - (nianzhi % 3) * 4;
        if(aZhi == t1)
    		str+="的杀、";
        t2 = nianzhi % 4;
        t1 = new byte[] {1, 10, 7, 4}[t2];
        if(t1 == aZhi)
    		str+="咸池、";

        // Entries left unset default to 0, so those year branches or stems point at branch 0; the
        // same holds for the later tables.
        byte[] c2 = new byte[12];
        c2[0] = 2;c2[1] = 9;c2[2] = 10;c2[3] = 11;c2[4] = 6;c2[5] = 7;c2[6] = 8;c2[7] = 3;c2[8] = 4;c2[9] = 5;c2[11] = 1;
        t1 = c2[nianzhi];
        if(t1 == aZhi)
    		str+="飞廉、";

        // Groups the year branches in threes. Example year branch 4: group start 3, so branches 6
        // and 2.
        t1 = (nianzhi / 3 * 3 + 3) % 12;
        if(t1 == aZhi)
    		str+="孤辰、";
        t1 = (nianzhi / 3 * 3 + 11) % 12;
        if(t1 == aZhi)
    		str+="寡宿、";

        byte[] c3 = new byte[10];
        c3[0] = 1;c3[1] = 3;c3[2] = 4;c3[3] = 6;c3[4] = 7;c3[5] = 6;c3[6] = 7;c3[7] = 9;c3[8] = 10;
        t1 = c3[niangan];
        if(t1 == aZhi)
    		str+="禄勋、";
        t1 = new byte[] {2, 4,5, 7, 8, 7, 8, 10, 11, 1}[niangan];
        if(t1 == aZhi)
    		str+="阳刃、";
        t1 = new byte[] {8, 10,11, 1, 2, 1, 2, 4, 5, 7}[niangan];
        if(t1 == aZhi)
    		str+="飞刃、";

        byte[] c6 = new byte[10];
        c6[0] = 9;c6[1] = 11;c6[3] = 2; c6[4] = 3; c6[5] = 2; c6[6] = 3; c6[7] = 5;c6[8] = 6;c6[9] = 8;
        t1 = c6[niangan];
        if(t1 == aZhi)
    		str+="国印、";

        byte[] c7 = new byte[10];
        c7[0] = 6;c7[1] = 8;c7[2] = 9; c7[3] = 10; c7[5] = 2;c7[6] = 1; c7[7] = 2; c7[8] = 3;c7[9] = 4;
        t1 = c7[niangan];
        if(t1 == aZhi)
    		str+="天乙、";

        byte[] c8 = new byte[10];
        c8[0] = 4;c8[1] = 2;c8[2] = 1; c8[4] = 10; c8[5] = 8;c8[6] = 9; c8[7] = 8; c8[8] = 7;c8[9] = 6;
        t1 = c8[niangan];
        if(t1 == aZhi)
    		str+="玉堂、";

        byte[] c9 = new byte[10];
        c9[0] = 4;c9[1] = 6;c9[2] = 7;c9[3] = 9; c9[4] = 10; c9[5] = 9; c9[6] = 10; c9[8] = 11;c9[9] = 3;
        t1 = c9[niangan];
        if(t1 == aZhi)
    		str+="文昌、";

        byte[] c10 = new byte[10];
        c10[1] = 6;c10[2] = 7; c10[3] = 1; c10[4] = 6; c10[5] = 7;c10[6] = 9; c10[7] = 3; c10[8] = 7;c10[9] = 10;
        t1 = c10[niangan];
        if(t1 == aZhi)
    		str+="天厨、";

        byte[] c11 = new byte[12];
        c11[1] = 4;c11[2] = 11; c11[3] = 6; c11[4] = 7; c11[5] = 5;c11[6] = 9; c11[7] = 7; c11[8] = 2;
        c11[9] = 3;c11[10] = 10;c11[11] = 8;
        t1 = c11[nianzhi];
        if(t1 == aZhi)
    		str+="三刑、";
        // Each of these rules mirrors the year branch around a fixed branch, wrapping negatives by
        // 12. Example year branch 4: 9 - 4 = 5.
        t1 = 9 - nianzhi;
        if(t1 < 0) t1 += 12;
        if(t1 == aZhi)
    		str+="六害、";

        t1 = 9 - (nianzhi % 4) * 3;
        if(t1 == aZhi)
    		str+="劫杀、";
        t1 = 3 - (nianzhi % 4) * 3;
        if(t1 < 0) t1 += 12;
        if(t1 == aZhi)
    		str+="亡神、";
        t1 = 5 - nianzhi;
        if(t1 < 0) t1 += 12;
        if(t1 == aZhi)
    		str+="红鸾、";
        t1 = 11 - nianzhi;
        if(t1 < 0) t1 += 12;
        if(t1 == aZhi)
    		str+="天喜、";

        t1 = 0 - nianzhi;
        if(t1 < 0) t1 += 12;
       if(aZhi == t1)
    		str+="血刃、";

        // Example year branch 4: (4 - 11 + 12) = 5, 5 / 2 = 2, plus 7 gives branch 9.
        t1 = nianzhi - 11;
        if(t1 < 0) t1 += 12;
        t1 = (t1 / 2 + 7) % 12;
        if(t1 == aZhi)
    		str+="地解、";

        t1 = 8 - nianzhi;
        if(t1 < 0) t1 += 12;
        if(t1 == aZhi)
    		str+="天哭、";
        t1 = 6 - nianzhi;
        if(t1 < 0) t1 += 12;
        if(t1 == aZhi)
    		str+="披头、";

        t2 = nianzhi % 4;
        t1 = new byte[] {11, 5,2, 8}[t2];
        if(t1 == aZhi)
    		str+="黄幡、";
        t2 = nianzhi % 4;
        t1 = new byte[] {2, 11, 8, 5}[t2];
        if(t1 == aZhi)
    		str+="豹尾、";

        m_selShenSha = str;
    }

    /**
     * Appends the natal report when Fselpan is 0, otherwise the side-chart report.
     */
    public void Pan_Info(StringBuffer ahint)
    {
        if(Fselpan == 0)
            ahint.append(GetXianTianText());
        else
            ahint.append(GetLiuNianText());
    }

    /**
     * Returns 0 for no hit or Fselpan -1, 100 for a star glyph hit (its iClick toggles 0/1, from 0
     * for a star other than the last one tapped), 1 for the centre circle, 2 for the branch ring
     * (fills m_selShenSha), and 4 for the mansion ring.
     */
    public int Pan_hint(int X, int Y, StringBuffer ahint, boolean[] flag)    //与显示盘大小相关
    {
        double dis;
        Rect rc = new Rect();
        boolean bFlag = false;

        // ahint only ever receives a single space here; results come from the return value,
        // flag[0] and m_selShenSha.
        ahint.setLength(0);
        ahint.append(" ");

        if (Fselpan == -1)
        {
            return 0;
        }

        // Converts the tap to bitmap rows, undoing the menu offset the draw methods use.
        Y -= Global.MyMenuHei + 2;
        // ft3 is the distance from the centre. ft2 becomes the counter-clockwise angle with y
        // pointing up: acos gives 0-180, kept above the centre and replaced by 360 minus it below.
        dis = Math.sqrt(Math.pow(Math.abs(X - Fpanx), 2) + Math.pow(Math.abs(Y - Fpany), 2));
        double ft3 = dis;
        dis = Math.acos((X - Fpanx) / dis);
        double ft2 = dis * rad2deg;
        if (Y < Fpany)
        {
            if (dis < 0) ft2 = 180 + ft2;
        }
        else
        {
            if (dis >= 0) ft2 = 360 - ft2;
            else ft2 = 270 - ft2;

        }

        int iy, ix, iw;

        if (Fselpan == 0)
        {

            // Glyph centres come from CalcXingShowPos_Ben, computed with the geometry of the last
            // chart build; the hit box is one glyph each way, edges excluded.
            for (iy = 0; iy < 12 && !bFlag; iy++)
            {
                for (ix = 0; ix < m_benXiang.gVal[iy].iTotal && !bFlag; ix++)
                {
                    int x = m_benXiang.gVal[iy].fPos[ix][0];
                    int y = m_benXiang.gVal[iy].fPos[ix][1];

                    rc.left = x - Fwordwid;
                    rc.top = y - Fwordhei;
                    rc.right = x + Fwordwid;
                    rc.bottom = y + Fwordhei;
                    if (X <= rc.left || X >= rc.right || Y <= rc.top || Y >= rc.bottom) continue;

                    // A star other than the last one tapped starts hidden, so this tap shows its lines.
                    if (m_clickPan != 2 || m_clickInd != m_benXiang.gVal[iy].iSerial[ix]) m_benXiang.gVal[iy].iClick[ix] = 0;
                    m_clickPan = 2;
                    m_clickInd = m_benXiang.gVal[iy].iSerial[ix];

                    bFlag = true;
                    m_benXiang.gVal[iy].iClick[ix] = (byte)((m_benXiang.gVal[iy].iClick[ix] + 1) % 2);
                }

            }

        }

        if (Fselpan == 1 || Fselpan == 2)
        {

            for (iy = 0; iy < 12 && !bFlag; iy++)
            {
                for (ix = 0; ix < m_addXiang.gVal[iy].iTotal && !bFlag; ix++)
                {
                    int x = m_addXiang.gVal[iy].fPos[ix][0];
                    int y = m_addXiang.gVal[iy].fPos[ix][1];
                    rc.left = x - Fwordwid;
                    rc.top = y - Fwordhei;
                    rc.right = x + Fwordwid;
                    rc.bottom = y + Fwordhei;
                    if (X <= rc.left || X >= rc.right || Y <= rc.top || Y >= rc.bottom) continue;

                    // A star other than the last one tapped starts hidden, so this tap shows its lines.
                    if (m_clickPan != 1 || m_clickInd != m_addXiang.gVal[iy].iSerial[ix]) m_addXiang.gVal[iy].iClick[ix] = 0;
                    m_clickPan = 1;
                    m_clickInd = m_addXiang.gVal[iy].iSerial[ix];

                    bFlag = true;
                    m_addXiang.gVal[iy].iClick[ix] = (byte)((m_addXiang.gVal[iy].iClick[ix] + 1) % 2);
                }

            }

        }
        // A star hit wins over the ring tests below.
        if (bFlag)
            return 100;

        if(ft3 >= 0 && ft3 < Pan_rangle * E_rangle[0]){

            flag[0] = true;
            return 1;
        }else if(ft3 >= Pan_rangle * E_rangle[0] && ft3 < Pan_rangle * E_rangle[2]){
            // 360 - ft2 is the clockwise screen angle used when drawing, and each 30 degrees from
            // 0 starts at branch 11. Example tap straight below the centre: ccw 270, screen 90, (3
            // + 11) % 12 = 2, the label PanInit draws there.
            ft2 = 360 - ft2;  // 逆时针, 角坐标转换为当前坐标
            if(ft2 < 0) ft2 += 30;
            iw = (int)Math.floor(ft2 / 30) + 11;
            iw %= 12;

            GetShenSha(iw);
            flag[0] = false;
                return 2;
        }else if(ft3 >= Pan_rangle * E_rangle[3] && ft3 < Pan_rangle * E_rangle[4]){

            // Adding 30 turns the counter-clockwise angle into a longitude, since drawing placed
            // longitude L at screen angle 30 - L. Example tap straight above: ccw 90 gives
            // longitude 120.
            ft2 += 30;
            if(ft2 >= 360) ft2 -= 360;

            byte[] igong = new byte[1];
            double[] idu = new double[1];
            Rad_xiu28(ft2, igong, idu);
            byte bt1 = igong[0];
            // Same (mansion - 1) mod 7 rule as elsewhere; the 280 keeps the sum positive.
            iw = (bt1 - 1 + 280) % 28;
            m_selShenSha = String.format("度主、%s、", X_name[Duzhu[iw % 7]]);
            flag[0] = false;
                return 4;
        }
        return 0;
    }

    /**
     * Assembles ruler and palace texts from string-array resources loaded with
     * ArrayAdapter.createFromResource. Indexes: mansion ruler times 28 plus that body's mansion;
     * palace ruler times 12 plus that body's branch; two items at twice the life branch; then one
     * item per body 0-10 sitting in the life branch. Example ruler 3 in mansion 5: item 89.
     */
    public String Duan_1_MingZhu()
    {
        int rt;
        String strLink = "";
        rt = Fxpos.mgong.xiu - 1;
        if (rt < 0) rt += 28;
        int group = Duzhu[rt % 7];
        rt = group * 28;
        m_adapter = ArrayAdapter.createFromResource(m_activi,
                R.array.id100, android.R.layout.simple_spinner_item);
        strLink += "★命度主：";
        strLink += (String)m_adapter.getItem(Fxpos.xing[group].xiu + rt);
        strLink += "\n\n";

        rt = Fxpos.mgong.zhi;
        int diwuxing = Gongzhu[rt];
        rt = diwuxing * 12;
        m_adapter = ArrayAdapter.createFromResource(m_activi,
                R.array.id500, android.R.layout.simple_spinner_item);
        strLink += "★命宫主：";
        strLink += (String)m_adapter.getItem(Fxpos.xing[diwuxing].zhi + rt);
        strLink += "\n\n";

        m_adapter = ArrayAdapter.createFromResource(m_activi,
                R.array.id1200, android.R.layout.simple_spinner_item);

        rt = Fxpos.mgong.zhi * 2;
        strLink += "★";
        strLink += (String)m_adapter.getItem(rt);
        strLink += "\n";
        strLink += (String)m_adapter.getItem(rt + 1);
        strLink += "\n\n\n";

        m_adapter = ArrayAdapter.createFromResource(m_activi,
                R.array.id700, android.R.layout.simple_spinner_item);

        for(int i = 0; i < 11; i++)
        if(Fxpos.xing[i].zhi == Fxpos.mgong.zhi){
            strLink += "★";
            strLink += (String)m_adapter.getItem(i);
            strLink += "\n";
        }
        strLink += "\n";
        strLink += XingCang();

        strLink += "\n\n";

        return strLink;
    }

    //与命度同躔一宿的星
    public String XingCang()
    {
        // One line for each body in the life palace's mansion; empty when there is none.
        String strLink = "";
        for(int i = 0; i < 14; i++)
            if(Fxpos.xing[i].xiu == Fxpos.mgong.xiu)
                strLink += "★" + X_name[i] + "与命度同躔" + Xiu_28[Fxpos.mgong.xiu] + "宿\n";
        return strLink;
    }

    /**
     * For palaces 1 to 9, one item per body 0-10 in that palace at index palace * 11 + body.
     * Example body 4 in palace 3: item 37.
     */
    public String Duan_2_RuGong()
    {
        String strLink = "";
        String stmp;
        int rt, i, j;
        m_adapter = ArrayAdapter.createFromResource(m_activi,
                R.array.id700, android.R.layout.simple_spinner_item);
        for(i = 1; i < 10; i++){
            stmp = "";
            rt = i * 11;
            for(j = 0; j < 11; j++)
                if(Fxpos.xing[j].gong == i){    //用宫位
                    stmp += "★";
                    stmp += (String)m_adapter.getItem(rt + j);
                    stmp += "\n";
                }
            if(stmp.length() > 0){
                strLink += stmp;
                strLink += "\n";
            }
        }
        strLink += "\n\n";
        return strLink;
    }

    /**
     * Side-chart report: a header (with the limit position for the flowing year), every side-chart
     * body's mansion, branch and longitude, then the four aspect tables.
     */
    private String GetLiuNianText()
    {
        String strInfo = "";   String stmp;
        switch(Fselpan){
            case 1:
                strInfo += "　　　　流年盘信息：";
                stmp = String.format("\n\n行限:%s%02d%s%02d\n\n",
                        Xiu_28[m_liu.xiu[0]], m_liu.xiuN[0], Global.Dizhi[m_liu.zhi[0]], m_liu.zhiN[0]);
                strInfo += stmp;
                break;
            case 2:
                strInfo += "　　　　动盘信息：\n\n";
                break;
        }

        for(int i = 0; i < 14; i++){
            stmp = String.format("%s:", X_nameSim[i]);
            strInfo += stmp;
            int rzhi = (int)Math.floor(Fxpos_add.xing[i].hj - Math.floor(Fxpos_add.xing[i].hj / 30) * 30);
            int rzhiFen = (int)((Fxpos_add.xing[i].hj - Math.floor(Fxpos_add.xing[i].hj)) * 60);
            int du = (int)Math.floor(Fxpos_add.xing[i].hj);
            int duFen = (int)((Fxpos_add.xing[i].hj - Math.floor(Fxpos_add.xing[i].hj)) * 60);
            int rxiu = (int)Fxpos_add.xing[i].Rxiu;
            int rxiuFen = (int)((Fxpos_add.xing[i].Rxiu - rxiu) * 60);
            stmp = String.format("%s%s%02d:%02d　%s%02d:%02d　%03d:%02d\n",
                    Xiu_28[Fxpos_add.xing[i].xiu], Xiu_Wu[Fxpos_add.xing[i].xiu],
                    rxiu, rxiuFen, Global.Dizhi[Fxpos_add.xing[i].zhi], rzhi, rzhiFen, du, duFen);

            strInfo += stmp;
        }
        strInfo += "----------------------------------------------------------------\n";

        strInfo += LiuDongPan_XiangWei_String();
        return strInfo;
    }

	public String Duan_3_FeiGong(){
		// One code per body 0-6; a value above 100 packs two offsets, hundreds and remainder, so
		// 609 gives 6 and 9.
		short Zhu_Gong[]={7,8,609,510,411,300,102};//主飞宫位
		m_adapter = ArrayAdapter.createFromResource(
				m_activi, R.array.id1000,
				android.R.layout.simple_spinner_item);
		String strLink="";
		int gong,t1,t2;
		// For each body in palace gong, the item index is gong * 12 plus the life branch stepped
		// back by the offset. Example life branch 5, code 609, palace 2: branches 8 and 11, items
		// 32 and 35.
		for(gong=0;gong<12;gong++){
			int iAdd=gong*12;//从子宫到亥宫
			for(int i=0;i<7;i++){//七大星循环
				if(Fxpos.xing[i].gong!=gong) continue;//相同才反应飞宫
				if(Zhu_Gong[i]>100){
					// 大于100的值含两个飞宫：百位一个，余数一个
					t1=Zhu_Gong[i]/100;
					t2=Zhu_Gong[i]%100;
					t2=(Fxpos.mgong.zhi-t2+12)%12;//相对的飞宫
					t1=(Fxpos.mgong.zhi-t1+12)%12;//相对的飞宫
					strLink+="★";
					strLink+=(String)m_adapter.getItem(t2+iAdd);
					strLink+="\n\n";
					strLink+="★";
					strLink+=(String)m_adapter.getItem(t1+iAdd);
					strLink+="\n\n"; 
				}else{
					t1=(Fxpos.mgong.zhi-Zhu_Gong[i]+12)%12;//相对的飞宫
					strLink+="★";
					strLink+=(String)m_adapter.getItem(t1+iAdd);
					strLink+="\n\n";         
				}
			}
		}
		return strLink;
	}
	//分析各星相位
	public String Duan_4_XiangWei(){//从检索好的进行选择性填出来
		// Lists each body's natal aspects from m_benXiang, one line per body, then a legend with
		// the custom slots; the inner search stops at the body's single entry.
		int i,j,k,m;
		String strOut="",strLast="";
		strLast="\n(0度=守、30度=夹、45度=刑、60度=辅、90度=关、120度=拱、135度=刑、180度=对";
		for(i=8;i<m_iXiangCount;i++){
				strLast+=String.format("、%d度=%s",iXiangAngle[i],chXiangWei[i]);
		}
		strLast+=")\n";
		for(i=0;i<14;i++){
			boolean bFlag=false;
			for(j=0;j<12;j++){
				for(k=0;k<m_benXiang.gVal[j].iTotal;k++){
					int iX=m_benXiang.gVal[j].iSerial[k];
					if(iX!=i) continue;
					strOut += String.format("%s：",X_name[i]);
					for(m=0;m<14;m++){
						int xiang=m_benXiang.gVal[j].iOneXiang[k][m];
						if(xiang==0) continue;
						strOut += String.format("与%s%s、",X_nameSim[m],chXiangWei[xiang-1]);
					}
					strOut += "\n";
					bFlag=true;
					break;
				}
				if(bFlag==true) break;
			}
		}
		strOut+=strLast;// 加项补充说明
		return strOut;
	}
	/**
	 * Four aspect tables with a legend after each: side chart with itself, side chart against
	 * natal, natal with itself, natal against side chart. The natal-against-side part (iTwoXiang
	 * of m_benXiang) is filled by CalcXiangWei only when a side chart was computed.
	 */
	private String LiuDongPan_XiangWei_String(){
		int i,j,k,m,n;
		String strOut="";
		String strLink="";
		String strLast="";
		String strCha="";
		int xiang=0;
		strLast="\n(0度=守、30度=夹、45度=刑、60度=辅、90度=关、120度=拱、135度=刑、180度=对";
		for(i=8;i<m_iXiangCount;i++){
				strLast+=String.format("、%d度=%s",iXiangAngle[i],chXiangWei[i]);
		}
		strLast+=")\n";
		switch(Fselpan){
		case 1:strCha="流年";break;
		case 2:strCha="动";break;
		}
		for(n=0;n<2;n++){
			switch(n){
			case 0:strLink=String.format("相位关系：（%s盘）\n",strCha);break;
			case 1:strLink=String.format("相位关系：（%s盘 --- 静盘）\n",strCha);break;
			}
			for(i=0;i<14;i++){
				boolean bFlag=false;
				for(j=0;j<12;j++){
					for(k=0;k<m_addXiang.gVal[j].iTotal;k++){
						int iX=m_addXiang.gVal[j].iSerial[k];
						if(iX!=i) continue;
						strLink += String.format("%s：",X_name[i]);
						for(m=0;m<14;m++){
							if(n==0) xiang=m_addXiang.gVal[j].iOneXiang[k][m];
							if(n==1) xiang=m_addXiang.gVal[j].iTwoXiang[k][m];
							if(xiang==0) continue;
							strLink += String.format("与%s%s、",X_nameSim[m],chXiangWei[xiang-1]);
						}
						strLink += "\n";
						bFlag=true;
						break;
					}
					if(bFlag==true) break;
				}
			}
			strLink+=strLast;// 加项补充说明
			strLink+="----------------------------------------------------------------\n";
			strOut+=strLink;
		}
		for(n=0;n<2;n++){
			switch(n){
			case 0:strLink="相位关系：（静盘）\n";break;
			case 1:strLink=String.format("相位关系：（静盘 --- %s盘）\n",strCha);break;
			}
			for(i=0;i<14;i++){
				boolean bFlag=false;
				for(j=0;j<12;j++){
					for(k=0;k<m_benXiang.gVal[j].iTotal;k++){
						int iX=m_benXiang.gVal[j].iSerial[k];
						if(iX!=i) continue;
						strLink += String.format("%s：",X_name[i]);
						for(m=0;m<14;m++){
							if(n==0) xiang=m_benXiang.gVal[j].iOneXiang[k][m];
							if(n==1) xiang=m_benXiang.gVal[j].iTwoXiang[k][m];
							if(xiang==0) continue;
							strLink += String.format("与%s%s、",X_nameSim[m],chXiangWei[xiang-1]);
						}
						strLink += "\n";
						bFlag=true;
						break;
					}
					if(bFlag==true) break;
				}
			}
			strLink+=strLast;// 加项补充说明
			strLink+="----------------------------------------------------------------\n";
			strOut+=strLink;
		}
		return strOut;
	}
	
	//'==========================================
	//'用于输出内容的函数
	
	public String GetDecStr()
	{ String stmp;
	  // The side-chart report is already complete from Pan_Info; the natal chart gets four extra
	  // analysis sections.
	  stmp="";
	  StringBuffer strTmp = new StringBuffer();

	  Pan_Info(strTmp);
	  stmp =  strTmp.toString();
	
	  if(Fselpan == 0)
	  {
	     stmp = stmp + Duan_4_XiangWei();				
	     stmp = stmp + "---------------------------------------------------------" +  '\n';
	     stmp = stmp + Duan_1_MingZhu();	 
	     stmp = stmp + "---------------------------------------------------------" +  '\n';
	     stmp = stmp + Duan_2_RuGong();	
	     stmp = stmp + "---------------------------------------------------------" +  '\n';

		 stmp = stmp + Duan_3_FeiGong();	
	    
	     stmp = stmp + '\n';
	     stmp = stmp + '\n';
	  }
	  
	  return stmp;
	}
	
	
	//;=============================================
	
	private void Get_12Gong()
	{
	  double RAMC;
	  double SinRA;
	  double ASC=0;
	  double ft1;
	  // Cusp 9 is the meridian longitude and cusp 3 is opposite it.
	  ft1 = Fxpos.ding;
	  Fxpos.Gong12[9]=(float) ft1;

	  ft1 = (float) (Fxpos.Gong12[9] + 180.0);
	  Fxpos.Gong12[3]=(float) (ft1 - Math.floor(ft1/360.0)*360.0);

	  RAMC = Ztcj(Fxpos.xing[0].hj, Fmingli.jingdu);
	  // RAMC is rounded to float precision like the stored cusps.
	  RAMC = (float) RAMC;

	  // Five passes fill cusps 10, 11, 0, 1, 2 and their opposites 4, 5, 6, 7, 8; pass 2 takes the
	  // rising point from Get_fusheng as cusp 0.
	  int ind=10;
	  for(int i=0;i<5;i++)
	  {
	 	switch(i)
		{
		case 0:  
	    	SinRA = Math.sin(deg2rad*(RAMC + 30.0));
		    ASC = RAMC + 
		            Math.acos(
		            Math.sin(-
		                 (RAMC+Math.acos(
		                     Math.sin(-
		                        (RAMC + Math.acos(-SinRA*Math.tan(hcjiao)*
		                                            Math.tan(deg2rad*Fmingli.weidu)
		                                   )*rad2deg/3
		                        )*deg2rad
		                    )*Math.tan(hcjiao)*
		                      Math.tan(deg2rad*Fmingli.weidu)
		                ) * rad2deg/3
		            )*deg2rad
		           )*Math.tan(hcjiao)*
		           Math.tan(deg2rad*Fmingli.weidu)
		        )*rad2deg/3;
		    // The nested acos applies the same step three times, each from the previous result.
		    // Divisor 3 is used here and 1.5 in case 1. deg2rad turns degrees into radians
		    // and rad2deg turns them back.
		    ASC = Math.atan(Math.tan(deg2rad*ASC)/Math.cos(hcjiao))*rad2deg ;
	    	break;
	    // Pass 1 uses an offset of 60 and divisor 1.5 in the same nested form as pass 0.
	    case 1:
	    	SinRA = Math.sin(deg2rad*(RAMC + 60.0));
	        ASC = RAMC + 
	                Math.acos(
	                Math.sin(-
	                     (RAMC+Math.acos(
	                         Math.sin(-
	                            (RAMC + Math.acos(-SinRA*Math.tan(hcjiao)*
	                                                Math.tan(deg2rad*Fmingli.weidu)
	                                       )*rad2deg/1.5
	                            )*deg2rad
	                        )*Math.tan(hcjiao)*
	                          Math.tan(deg2rad*Fmingli.weidu)
	                    ) * rad2deg/1.5
	                )*deg2rad
	               )*Math.tan(hcjiao)*
	               Math.tan(deg2rad*Fmingli.weidu)
	            )*rad2deg/1.5;
	        ASC = Math.atan(Math.tan(deg2rad*ASC)/Math.cos(hcjiao))*rad2deg ;
		    break;
	    case 2:
	    	  
		    ASC = (float) Get_fusheng();
			break;
		case 3:
			// Passes 3 and 4 repeat one step three times from RAMC + 180, each step feeding the
			// previous estimate back, with divisor 1.5 for offset 120 and 3 for offset 150.
			SinRA = Math.sin(deg2rad*(RAMC + 120.0));
		    ASC = RAMC + 180.0 - Math.acos(Math.tan(hcjiao)
		                *SinRA*Math.tan(deg2rad*Fmingli.weidu))*rad2deg/1.5  ;
		    

		    ASC = RAMC + 180.0 - Math.acos(Math.sin(deg2rad*ASC)*Math.tan(hcjiao)*
		              Math.tan(deg2rad*Fmingli.weidu))*rad2deg/1.5 ;
		    ASC = RAMC + 180.0 - Math.acos(Math.sin(deg2rad*ASC)*Math.tan(hcjiao)*
		               Math.tan(deg2rad*Fmingli.weidu))*rad2deg/1.5 ;
		    ASC = Math.atan(Math.tan(deg2rad*ASC)/Math.cos(hcjiao))*rad2deg;
		    

			
			break;
		case 4:  
			SinRA = Math.sin(deg2rad*(RAMC + 150.0));
		    ASC = RAMC + 180.0 - Math.acos(Math.tan(hcjiao)*SinRA*Math.tan(deg2rad*Fmingli.weidu))*rad2deg/3 ;
		    ASC = RAMC + 180.0 - Math.acos(Math.sin(deg2rad*ASC)*Math.tan(hcjiao)*
		                 Math.tan(deg2rad*Fmingli.weidu))*rad2deg/3 ;
		    ASC = RAMC + 180.0 - Math.acos(Math.sin(deg2rad*ASC)*Math.tan(hcjiao)* 
		                 Math.tan(deg2rad*Fmingli.weidu))*rad2deg/3 ;
		    ASC = Math.atan(Math.tan(deg2rad*ASC)/Math.cos(hcjiao))*rad2deg ;
		    
		    
			break;
	 	}
	 	// Pass 2 already returns 0-360. For the others the atan result (-90..90) is placed by the
	 	// right ascension offset: non-negative gains 180 when the offset is above 90; negative
	 	// gains 180 below 180, else 360. Example offset 200 with -30 gives 330.
	 	if(i!=2)
	 	{
	 	  ft1 = RAMC + (i+1)*30 ;
	      ft1 = ft1 - Math.floor(ft1/360)*360;
	 
	      if(ASC >= 0)
	      {
	        if(ft1>90)  ASC += 180;
	      } 
	      else if(ft1<180) ASC += 180;
	      else ASC += 360;
	 	}
		ft1 = ASC; 
	    Fxpos.Gong12[ind] =  (float)ft1;

	    
	    
	    ft1 += 180;
	    Fxpos.Gong12[(ind+6)%12] = (float)(ft1 - Math.floor(ft1/360)*360);
	 	ind = (ind+1)%12;
	 }
	 
	}
	

	/**
	 * Same steps as the no-argument GetGz, run on gDate and written to iGanZhi; Pan_liunian uses
	 * it for the flowing date. Example year 2024 after the term: (2024 + 6897) % 60 = 41.
	 */
	private void GetGz(final short[] gDate,short [] iGanZhi)
	{
	  //'== 公历日期转成干支数字，共分为四个部分：年，月，日和时辰
	  //'返回干支值为0到59的数字
	  // '格式如下：
	  // '   0  年
	  //'   1  月
	  //'   2  日
	  //'   3  时辰
	  short [] nTemp = new short[5];
	  int    t1;
	  int    t2;
	  double dtmps,dtmpe;
	  short [][] iqi = new short[3][5] ;
	  //'注意，年必须以立春日为基准
	  dtmps = m_yiConn.Cal2Julian(gDate);
	  m_yiConn.GetJieQiDate(gDate[0], (short)2,true,nTemp);
	  dtmpe = m_yiConn.Cal2Julian(nTemp);
	  t1 = nTemp[0];
	  if (dtmps < dtmpe){   t1 --; }  // '处于立春日前
	  iGanZhi[0] = (short)((t1+ 897 + 6000) % 60);

	  //'== 计算月干支数字
	  t2 = m_yiConn.GetYue_SanJieQi(gDate, iqi); //'月支数
	  t1 = (short) (iGanZhi[0] % 10);
	  if (t1 == 0) {  t1 = 10; }
	  if (t1 > 5) {    t1 -= 5; }

	  t1 = (t1 * 2 + 1) % 10;
	  //'上面求出了第1月的月干起法，下面求出偏移值
	  t2 -= 3;
	  if (t2 < 0) {t2 += 12; }
	  t1 = (t1 + t2) % 10;  //'月干数
	  //'月支数
	  t2 = (t2 + 3) % 12;
	  iGanZhi[1] = m_yiConn.EncGanZhi( (short)t1,(short) t2);

	  //'== 计算日干支
	  iGanZhi[2] = (short) m_yiConn.GetRiZhu( gDate);
	  if (gDate[3] == 23) {      iGanZhi[2]++;   iGanZhi[2] %= 60; }  //'23点起算作次日
	  
	  //'== 计算时干支
	  t1 = (short) (iGanZhi[2] % 10);
	  t2 = gDate[3];
	  if (t1 == 0) { t1 = 5; }
	  if (t2 % 2 == 1) { t2 ++; t2 %= 24; }
	  t1 = (t1 * 2 - 1 + t2 / 2) % 10;
	  t2 = (t2 / 2 + 1) % 12;
	  iGanZhi[3] = m_yiConn.EncGanZhi((short) t1,(short) t2);

	  
	}
	
	/**
	 * Stem distance from rgz to qgz in 0-9, with two more added when the first stem is even and
	 * the distance odd. Example stems 2 and 5: distance 3 becomes 5; stems 1 and 5 give 4.
	 */
	private int Qiulq(int rgz, int qgz)
	{
	  int t1, t2;
	  t1 = rgz % 10;
	  t2 = qgz % 10;
	  if (t2 < t1) {  t2 += 10; }
	  if (((t1 % 2) == 0) && (((t2 - t1) % 2) == 1)) {    t2 += 2; }
	  return (t2 - t1) % 10;
	}
	
	//'求解日出日落时间
	private void Get_RiChuLuo()
	{
	short [] nTemp = new short[5];
	double [] cjVal = new double [1]; 
	double [] cwVal = new double [1];
	double ft1,ft2,ft3;

	// The value from GetShiCha is divided by 60 and subtracted from minute counts below.
	double fcha = m_yiConn.GetShiCha(Gda2) / 60.0;
	hj_cj(Fxpos.xing[0].hj, Fxpos.xing[0].hw,
	                cjVal, cwVal);




	double cw = cwVal[0] ;
	                        
	// The hour angle in degrees comes from the cosine rule with a fixed angle given in radians,
	// the latitude and the Sun's declination; four minutes per degree turn it into time.
	ft1 = Math.cos(1.5856315983888887);
	ft1 = ft1 - Math.sin(deg2rad*Fmingli.weidu) * Math.sin(deg2rad*cw);
	ft1 = ft1 / (Math.cos(deg2rad*Fmingli.weidu) * Math.cos(deg2rad*cw));
	ft1 = Math.acos(ft1) * rad2deg;


	if(ft1 < 0) {   ft1 += 180.0;  } 
  
	ft1 *= 4.0;
	ft2 = (120 - Fmingli.jingdu) * 4.0;

	// Rise is noon minus the hour angle, less the correction, moved by 4 minutes per degree from
	// 120 east. Example hour angle 90, longitude 120, correction 0: 720 - 360 = 360 minutes, 6:00,
	// and sunset at 18:00.
	ft3 = (720 - ft1 - fcha + ft2);  //'日出时刻
	int t1 = (int) (ft3 / 60.0);   int t2 = (int) ft3 % 60;
	nTemp[0] = Gda2[0]; nTemp[1] = Gda2[1]; nTemp[2] = Gda2[2];
	nTemp[3] = (short) t1; nTemp[4] = (short) t2;
	m_yiConn.DateConvert(Fmingli.jingdu, nTemp, 1);
	Fxpos.dRiChu = m_yiConn.Cal2Julian(nTemp);
	// Same odd-hour rule as the hour pillar: 6:00 gives branch 4 and 18:00 branch 10, the fixed
	// targets that mGong 1 and sGong 2 use.
	t1 = nTemp[3];
	if (t1 % 2 == 1) {t1 = (t1 + 1) % 24; }
	Fxpos.iChuShi = (byte)((t1 / 2 + 1) % 12) ;
  
	ft3 = (720 + ft1 - fcha + ft2);  //'日落时刻
	t1 = (int) (ft3 / 60.0);   t2 = (int) ft3 % 60;
	nTemp[0] = Gda2[0]; nTemp[1] = Gda2[1]; nTemp[2] = Gda2[2];
	nTemp[3] = (short) t1; nTemp[4] = (short) t2;
	m_yiConn.DateConvert(Fmingli.jingdu, nTemp, 1);
	Fxpos.dRiLuo = m_yiConn.Cal2Julian(nTemp);
	t1 = nTemp[3];
	if (t1 % 2 == 1) {t1 = (t1 + 1) % 24; }
	Fxpos.iLuoShi = (byte)((t1 / 2 + 1) % 12) ;
  
	}
	
	
	//====================================================================================
	//=========  以下函数计算相位
	//====================================================================================
	private void XiangWei_Array(int xIndex, float fJing,TXPosition xPos, byte [] iArray,boolean bSelf) 
	{
		// Fills iArray with an aspect code for each of the 14 bodies in xPos seen from longitude
		// fJing. The separation is folded into 0-180 and the first slot with angle - orb <=
		// separation < angle + orb wins, stored as slot + 1 (0 for none). Example separation 118
		// with 120 and orb 3 gives code 6. With bSelf false the body's own entry stays 0.
		double ft1;
		for(int i=0;i<14;i++)
		{
		    iArray[i] = 0;
		    if ((xIndex == i) && (!bSelf)) continue;
		    //'两星的黄经差，取0到180度
		   ft1 = Math.abs(fJing - xPos.xing[i].hj);
		    if (ft1 > 180 ) ft1 = 360 - ft1;
		    int j;
		    for(j=0;j<m_iXiangCount;j++)
		    {
		    	int t2 = m_iRange[j];
		    	int n1 = iXiangAngle[j] - t2;
		    	int n2 = iXiangAngle[j] + t2;
		    	if ((ft1 >= n1) && (ft1 < n2))  break;
		    }
		    iArray[i] = (byte) ((j >= m_iXiangCount)?0:j+1) ;
		}
	 
	}

	
	//====================================================================================
	//=========  以下函数计算星曜的显示位置
	//====================================================================================
	  
	private void CalcXingShowPos_Ben()
	{
	  //'计算成员的中心坐标
	  int j;
	  // Computes the same slot positions Draw_xing uses and stores each natal glyph centre, (x2,
	  // y2), in fPos for Pan_hint. Needs Pan_rangle, the centre and the glyph size set beforehand.
	  int k,m,n,i;
	  double ft1, ft3;
	  int x1, y1, x2, y2;
	  
	  byte []cntell={3,5,5};
	  double [] dcntell = {0.08,0.18,0.25};
	  
	  for(m=0;m<12;m++)  //'每个宫位
	  {
	    int t1 = m_benXiang.gVal[m].iTotal;
	    if (t1 == 1)
	    	{
	    		k = (int)Fxpos.xing[ m_benXiang.gVal[m].iSerial[0] ].Rzhi;
	    		k = (2 - k / 10 + 3) % 3;
	    	}
	    else  if (t1 == 2) k = 1;
	    else if(t1==3) k = 2; 
	    else  k = 2;
	    j = 0;
	    for(n=0;n<m_benXiang.gVal[m].iTotal;n++)  //'宫位里的每一个行星
	    {
	      i = m_benXiang.gVal[m].iSerial[n];
	      //'  计算星曜应该放到哪里
	      ft1 = 30.0 - Fxpos.xing[i].hj;
	      if (ft1 < 0.0) ft1 += 360.0;
	      t1 = (Fxpos.xing[i].zhi + 1) % 12;
	      ft1 = ft1 * deg2rad;
	      ft3 = Pan_rangle * E_rangle[3];
	      x1 = (int) (Fpanx + Math.cos(ft1) * ft3);
	      y1 = (int) (Fpany + Math.sin(ft1) * ft3);
	      
	      ft1 = (t1 * 30.0 + (30.0 / cntell[j]) * k + (30.0 / cntell[j]) / 2);
	      ft1 = ft1 * deg2rad;
	      ft3 = Pan_rangle * (E_rangle[3] - dcntell[j]);
	      x2 = (int) (Fpanx + Math.cos(ft1) * ft3);
	      y2 = (int) (Fpany + Math.sin(ft1) * ft3);
	      x1 = x2 - Fwordwid / 2;
	      y1 = y2 - Fwordhei / 2;

	      m_benXiang.gVal[m].fPos[n][0] = x1 + Fwordwid / 2;
	      m_benXiang.gVal[m].fPos[n][1] = y1 + Fwordhei / 2;
	      
	      k--;
	      if (k < 0) {j++;  k = cntell[j] - 1;  }
	    }
	  }

	}
	
	private void CalcXingShowPos_Add() 
	{
		  //'计算成员的中心坐标
		  int j;
		  // Side-chart counterpart of CalcXingShowPos_Ben on the m_Erangle_liu ring, writing
		  // m_addXiang glyph centres.
		  int k,m,n,i;
		  double ft1,ft3;
		  int x1, y1, x2, y2;
		  
		  byte []cntell={3,5,5};
		  double [] dcntell = {0.08,0.18,0.25};
		  
		  for(m=0;m<12;m++)  //'每个宫位
		  {
		    int t1 = m_addXiang.gVal[m].iTotal;
		    if (t1 == 1)
		    	{
		    		k = (int)Fxpos_add.xing[ m_addXiang.gVal[m].iSerial[0] ].Rzhi;
		    		k = (2 - k / 10 + 3) % 3;
		    	}
		    else  if (t1 == 2) k = 1;
		    else if(t1==3) k = 2; 
		    else  k = 2;
		    j = 0;
		    for(n=0;n<m_addXiang.gVal[m].iTotal;n++)  //'宫位里的每一个行星
		    {
		      i = m_addXiang.gVal[m].iSerial[n];
		      //'  计算星曜应该放到哪里
		      ft1 = 30.0 - Fxpos_add.xing[i].hj;
		      if (ft1 < 0.0) ft1 += 360.0;
		      t1 = (Fxpos_add.xing[i].zhi + 1) % 12;
		      ft1 = ft1 * deg2rad;
		      ft3 =Pan_rangle*m_Erangle_liu ;
		      x1 = (int) (Fpanx + Math.cos(ft1) * ft3);
		      y1 = (int) (Fpany + Math.sin(ft1) * ft3);

		      
		      
		      ft1 = (t1 * 30.0 + (30.0 / cntell[j]) * k + (30.0 / cntell[j]) / 2);
		      ft1 = ft1 * deg2rad;
		      ft3 = Pan_rangle*(m_Erangle_liu - dcntell[j]);
		      x2 = (int) (Fpanx + Math.cos(ft1) * ft3);
		      y2 = (int) (Fpany + Math.sin(ft1) * ft3);
		      x1 = x2 - Fwordwid / 2;
		      y1 = y2 - Fwordhei / 2;
		      

		      m_addXiang.gVal[m].fPos[n][0] = x1 + Fwordwid / 2;
		      m_addXiang.gVal[m].fPos[n][1] = y1 + Fwordhei / 2;
		      
		      k--;
		      if (k < 0) {j++;  k = cntell[j] - 1;  }
		    }
		  }

		}

	//==相位数据更新
	private void CalcXiangWei(TXPosition xPos) 
	{
	  // Groups the 14 bodies by branch, sorts each group by rising longitude and fills glyph
	  // centres and aspect codes. Fselpan must be 0, 1 or 2: 0 fills m_benXiang with natal
	  // self-aspects; 1 and 2 fill m_addXiang plus natal-to-side and side-to-natal aspects, where
	  // bSelf true lets a body meet its own moved copy.
	  TXPosition pPos = null;
	  TShowPosData pInfo = null;
		 
	  int i, j, k, t1;
	  int [][] iArr = new int [12][15];

	  switch(Fselpan)
	  {
	  case 0:  //'本命盘
		  pPos = xPos;
		  pInfo = m_benXiang;
		  break;
	  case 1:
      case 2:
		  pPos = xPos;
		  pInfo = m_addXiang;
		  break;
       }
      //'按所在宫位归类星曜，每宫按黄经排序
      pInfo.ZeroData();
      for(i=0;i<12;i++)
      {
        pInfo.gVal[i].iTotal = 0;
      }
      // Column 14 of each row counts the bodies in that branch; 14 bodies always fit in the 14
      // slots before it.
      for(i=0;i<12;i++) iArr[i][14]=0;
      
      for(i=0;i<14;i++)
      {
        t1 = pPos.xing[i].zhi % 12;
        iArr[t1][iArr[t1][14]++] = i;
      }
      for(i=0;i<12;i++)
      {
    	// Exchange sort by longitude, so slot order in the drawers follows the sky.
    	for(j=0;j<iArr[i][14]-1;j++)
    	{
    		for(k=j+1;k<iArr[i][14];k++)
    		{
    			if(pPos.xing[iArr[i][j]].hj>pPos.xing[iArr[i][k]].hj)
    			{
    				t1 = iArr[i][j];
    				iArr[i][j]=iArr[i][k];
    				iArr[i][k]= t1;
    			}
    		}
    	}
      }

      for(i=0;i<12;i++)
      {
         pInfo.gVal[i].iTotal = (byte)iArr[i][14];
         for(j=0;j<iArr[i][14];j++)
         {
            pInfo.gVal[i].iSerial[j] = (byte)iArr[i][j];
         }
      }
      
      if(Fselpan==0)
      {
        CalcXingShowPos_Ben();
        for(i=0;i<12;i++)
        {
          for(j=0;j<m_benXiang.gVal[i].iTotal;j++)
          {
            t1 = m_benXiang.gVal[i].iSerial[j];
              XiangWei_Array(t1, (float)Fxpos.xing[t1].hj,Fxpos,m_benXiang.gVal[i].iOneXiang[j],false);
          }
        }
      }     
      //与另一盘之间的相位------------------------------------------------------------
      if((Fselpan==1) || (Fselpan==2) )
      {
        CalcXingShowPos_Add();
        for(i=0;i<12;i++)
        {
        	for(j=0;j<m_benXiang.gVal[i].iTotal;j++)
        	{
            t1 = m_benXiang.gVal[i].iSerial[j];
            XiangWei_Array(t1, (float)Fxpos.xing[t1].hj,Fxpos_add,m_benXiang.gVal[i].iTwoXiang[j],true);
        	}
        }
        for(i=0;i<12;i++)
        {
          for(j=0;j<m_addXiang.gVal[i].iTotal;j++)
          {
            t1 = m_addXiang.gVal[i].iSerial[j];
              XiangWei_Array(t1, (float)Fxpos_add.xing[t1].hj,Fxpos_add,m_addXiang.gVal[i].iOneXiang[j],false);
              XiangWei_Array(t1, (float)Fxpos_add.xing[t1].hj,Fxpos,m_addXiang.gVal[i].iTwoXiang[j],true);
          }
        }
      
      }
   
	}

	
	/**
	 * Copies 31 characters of diname into pIn.head and sets pIn.date to the calendar date 365 days
	 * after the UTC+8 birth time, at the same hour.
	 */
	public void GetLiuInit(TLiuPan pIn)
	{
		int i ;
		
	    for( i=0;i<31;i++) pIn.head[i] = Fmingli.diname[i];
	    m_yiConn.Julian2Cal(Fdtmpsat[0]+365,pIn.date);
	}
}
