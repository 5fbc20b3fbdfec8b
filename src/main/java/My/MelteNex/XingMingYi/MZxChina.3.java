package My.MelteNex.XingMingYi;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Chart engine and renderer. Fxpos_add is scratch space shared by the year chart and the rotated
 * chart; each copies its result out before the other can overwrite it.
 */
public class MZxChina {
	public String m_errMsg;
	private Canvas Fpan;
    private int Fpanx;
    private int Fpany;
    private Paint m_paint;
    private int Pan_rangle;

    private int Fwordwid;
    private int Fwordhei;
    private double Fxiustart;
    private int m_clickPan;
    private int m_fontSize;
    private float m_lineWid;
    
	// Relative radii of the chart rings
	private final double[]  E_rangle = {0.14000000059604645, 0.3199999928474426, 0.5199999809265137, 0.8199999928474426,
		0.9700000286102295, 1.0};
	private final String[] GongNan_12 = {"\u547d", "\u8d22", "\u5144", "\u7530", "\u7537", "\u5974", "\u59bb", "\u75be",
		"\u8fc1", "\u5b98", "\u798f", "\u76f8"};
	private final String[] GongNv_12 = {"\u547d", "\u8d22", "\u59d0", "\u7530", "\u7537", "\u5974", "\u592b", "\u75be",
		"\u8fc1", "\u5b98", "\u798f", "\u76f8"};
    private short[] Gda;
    private short[] Gz;
    private double[] Fdtmpsat;
	private TXPosition Fxpos;
	
	private TXPosition Fxpos_add;
	private TXPosition Fxpos_liuPan;
	private TXPosition Fxpos_dongPan;

	private TShowPosData m_xiangLiuPan;
	private TShowPosData m_xiangDongPan;
	
	/**
	 * A value of -1 makes Pan_liunian refuse to run; 1 is set after a year chart and 2 after a
	 * rotated chart.
	 */
	public byte Fselpan;
	
	private final float[] fXianNum;
	
    private TMlInfo Fmingli;
    private TShowPosData m_addXiang;
    private TSetZhanXing Fset;
    private MAstroCalc m_calc;
    private MYiDateEx m_yiConn;
    private TLiuInput m_liu;
    private String m_selShenSha;
    private Canvas m_scCanvas;
    private Rect m_scRect;
    private Paint m_sPaint;

	// Rotates the natal positions to the current hour and recomputes branches and mansions
	private void Calc_DongPan(){
		short[] pdate;
		byte[] igong;
		double[] idu;
		
		pdate = new short[6];
		igong = new byte[1];
		idu = new double[1];
		
		Fxpos_add.CopyData(Fxpos);		
		m_yiConn.Julian2Cal(Fdtmpsat[2], pdate);
		
		double ft1, ft2;
		// Hour and minute become a start angle at 15 degrees per hour and 0.25 per minute; 06:00
		// gives 315-90=225.
		ft1 = 315-pdate[3]*15.0-pdate[4]/4.0;
		if (ft1 < 0) ft1 += 360;
		
		// The offset moves star 0 onto that angle, and every star is shifted by the same amount so
		// their relative positions stay the same.
		ft2 = ft1-Fxpos_add.xing[0].hj;
		if (ft2 < 0) ft2 += 360;
		double fDong = ft2;
		for (int i=0; i<14; i++){
			ft2 = Fxpos_add.xing[i].hj + fDong;
			if (ft2 > 360) ft2 -= 360;
			Fxpos_add.xing[i].hj = ft2;
		}			

		int t1, t2;
		for (int i=0; i<14; i++){
			// A 30-degree sign becomes a branch counted backwards; hj=45 gives 11-1=10, and hj=360
			// gives -1, which wraps to 11.
			t1 = 11 - (int) (Fxpos_add.xing[i].hj / 30.0);
			if (t1 < 0) t1 += 12;
			Fxpos_add.xing[i].zhi = (byte) t1;
			
			t1 = Fxpos_add.xing[i].zhi;
			t2 = 11 - t1;
			if (t2 < 0) t2 += 12;
			// This is the degree inside the sign; hj=45 with branch 10 gives 45-30=15.
			Fxpos_add.xing[i].Rzhi = Fxpos_add.xing[i].hj - t2 * 30.0;
			
			Rad_xiu28(Fxpos_add.xing[i].hj, igong, idu);
			Fxpos_add.xing[i].xiu = igong[0];
			Fxpos_add.xing[i].Rxiu = idu[0];
		}
		
		Fselpan = 2;
		CalcXiangWei(Fxpos_add);
		// Copy after CalcXiangWei so the stored aspects belong to the rotated positions.
		Fxpos_dongPan.CopyData(Fxpos_add);
		m_xiangDongPan.CopyData(m_addXiang);

	}

	// Builds the chart for the given year (flowing-year chart)
	public boolean Pan_liunian(int ashiqu, short[] date){
		short[] nTemp = new short[5];
		int i, i1, i_Year, t1, t2, x2;
		double d_Date, arg, frange, ft1, ft2;
		double[] fj = new double[1];
		double[] fw = new double[1];
		byte[] igong = new byte[1];
		byte bt1a, bt2a;
		double[] idu = new double[1];
		
		if (Fselpan == -1) {
			m_errMsg = "\u8bf7\u5148\u6392\u4e00\u4e2a\u672c\u547d\u76d8\u3002";
			return false;
		}
		
        if (m_yiConn.ChkDate(date) == false){
        	m_errMsg = "\u4e0d\u5b58\u5728\u8fd9\u4e2a\u65e5\u671f\u3002";
        	return false;
        }

        m_clickPan = 0;
        m_selShenSha="";

        m_calc.Init(date);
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
		// Ten bodies are computed, indices 0-6 and then 11-13; 7-10 were filled above with zero
		// latitude.
		for (i=0; i<10; i++){
			m_calc.pCalc(t1, fj, fw);

			Fxpos_add.xing[t1].hj=fj[0];
			Fxpos_add.xing[t1].hw=fw[0];
			t1++;
			if (t1==7) t1=11;
		}

		if (Fset.guidao == 1)
			for(i=0; i<14; i++)
			{	 			
				ft1 = hj_cj(Fxpos_add.xing[i].hj,Fxpos_add.xing[i].hw);
				Fxpos_add.xing[i].hj= ft1;
			}
		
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
		
		t1 = ashiqu;
		// A zone above 12 is taken as negative; 14 becomes -2.
		if (t1 > 12) t1=12-t1;
		
		i1 = t1;
		t1 = 8 - t1;
		m_liu.shiqu = (short) i1;
		
		d_Date = m_yiConn.Cal2Julian(date);
		// This shifts the date by (8 - zone) hours; zone 8 adds nothing and zone -2 adds 10 hours.
		d_Date += t1 / 24.0;
		// This is an age counted from 1, so exactly one tropical year after Fdtmpsat[0] gives 2.
		arg = (d_Date - Fdtmpsat[0]) / 365.2421 + 1;
		if (d_Date < Fdtmpsat[0]){
			m_errMsg = "\u6d41\u5e74\u65f6\u95f4\u5e94\u5927\u4e8e\u51fa\u751f\u65f6\u95f4\u3002";
			return false;
		}
		
		m_yiConn.Julian2Cal(d_Date, nTemp);
		i_Year = nTemp[0];

		if (Fset.iDate > 0) {
			m_yiConn.DateConvert(Fmingli.jingdu, nTemp, Fset.iDate);
			m_yiConn.Cal2Julian(nTemp);
		}
		
		for(i=0; i<5; i++) m_liu.date[i] = nTemp[i];
				
		GetGz(nTemp, m_liu.liuGanZhi);
		
		m_liu.nlRun = m_yiConn.Gong_Nong(m_liu.date, m_liu.nDate);
		// Before the spring solar term the year still counts as the previous one
		t1 = i_Year;
		m_yiConn.GetJieQiDate((short) i_Year, (short) 2, true, nTemp);
		double dtmp1 = m_yiConn.Cal2Julian(nTemp);
		if (d_Date < dtmp1) t1 --;

		int y2 = t1;
		
		m_liu.liuzhu = m_liu.liuGanZhi[0];		
		
		t1 = Gda[0];
		// If the stem-branch index of the Gda year does not match Gz[0], the birth is counted in
		// the previous year.
		if ((t1 + 897 + 6000) % 60 != Gz[0]) t1--;
		
		// Nominal age: the birth year itself counts as 1.
		m_liu.arg = (short) (y2 - t1 + 1);
		
		// Ages 84 or more years past the first palace's span are rejected.
		if (m_liu.arg - Fxpos.xingxian >= 84)
		{
			m_errMsg = "\u5c81\u6570\u8d8a\u754c\u3002";
			return false;
		}

		t1 = (m_liu.arg-1) % 12;
		// The minor period steps back one branch a year from the life palace and repeats every 12
		// years; age 1 lands on the life palace.
		m_liu.xiaoXian = (Fxpos.mgong.zhi - t1 + 12) % 12;

		t1 = (m_liu.liuGanZhi[1] % 12 - Gz[1] % 12 + 12) % 12; 
		m_liu.yueXian = (m_liu.xiaoXian - t1 +12) % 12;
		Fselpan = 1;
		
		double[] cntxian = new double[12];
		double fNum=0;
		for(i=0; i<12; i++)
			cntxian[i] = fXianNum[i];
		
		// The first palace lasts xingxian-1 years, and the remaining palaces take their spans from
		// fXianNum.
		cntxian[0] = Fxpos.xingxian - 1;

		// Find the palace the age falls into
		frange = 1;
		for (i=0; i<12; i++){
			if (arg - frange < cntxian[i]) {
				fNum = arg - frange;
				break;
			}else
				frange = frange + cntxian[i];
		}

		t1 = (Fxpos.mgong.zhi + i) % 12;
		// This gives degrees per year within the palace; a 10-year palace gives 3 degrees per
		// year.
		frange = 30.0 / cntxian[i];
		m_liu.fXian = (float) frange;
		// Position moves backwards through the sector as the years left shrink, plus the sector's
		// base angle.
		ft2 = frange * (cntxian[i] - fNum);
		ft2 += ((11-t1)*30);
		m_liu.hj = (float) ft2;
		
		if (ft2 >= 360) ft2 -= 360; 
		Rad_xiu28(ft2, igong, idu);
		bt1a=igong[0];
		bt2a=(byte) idu[0];
		
		// Split into sign (branch = 11 - sign) and whole degrees inside it.
		t1 = (int) Math.floor(ft2 / 30);
		x2 = (int) Math.floor(ft2 - t1 * 30);
		t1 = 11 - t1;
		
		m_liu.xiu[0] = bt1a;
        m_liu.xiuN[0] = bt2a;
        m_liu.zhi[0] = (byte) t1;
        m_liu.zhiN[0] = (byte) x2;        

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
		
		m_sPaint.setColor(Global.BkColor);
		m_sPaint.setStyle(Paint.Style.FILL);
		m_scCanvas.drawRect(m_scRect, m_sPaint);
		
		m_sPaint.setAntiAlias(true);
		Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		m_paint.setTypeface( font );
		m_paint.setTextSize(m_fontSize);
		// One CJK glyph sets the layout units; the line width is one eighth of its width.
		m_paint.getTextBounds("\u56fd", 0, 1, rc);
		Fwordwid = rc.width();
		Fwordhei = rc.height();
		
		m_lineWid = (float) (Fwordwid / 8.0);
		
		fWid = m_paint.getStrokeWidth();
		m_paint.setStrokeWidth(m_lineWid);

		m_paint.setColor(Color.BLACK);;
		m_paint.setStyle(Paint.Style.STROKE);
		
		for (i=5; i>=0; i--){
			it1 = (int) (Pan_rangle * E_rangle[i]);
			Fpan.drawCircle(Fpanx, Fpany, it1, m_paint);
		}
		
		m_paint.setStyle(Paint.Style.FILL);
		gpind = 11;
		// On Android's y-down canvas, angles grow clockwise. Spokes and branch labels go every 30
		// degrees, and each label sits at the middle of its sector.
		for (i=0; i<360; i+=30){
			m_paint.setColor(Color.BLACK);
			
			// degrees to radians
			ft1 = (double) i * 0.017453292222222222;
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
			
			ft1 = (double)(i+15) * 0.017453292222222222;
			it1 =(int) (Pan_rangle * ((E_rangle[1] - E_rangle[0]) / 2 + E_rangle[0]));
			x1 = (int) (it1 * Math.cos(ft1) + Fpanx);
			y1 = (int) (it1 * Math.sin(ft1) + Fpany);
			x1=x1-Fwordwid/2;
			y1=y1-Fwordhei/2;
						
			// The life palace branch is drawn in red
			if(gpind==Fxpos.mgong.zhi){
				m_paint.setColor(Color.RED);;
			}
			// The baseline is set one glyph height below the top-left corner, so the glyph ends up
			// centred on the point.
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
		byte[] xingju={80, 75, 71, 66, 62, 51, 44, 36, 21, 10, 0};
		
		fWid = m_paint.getStrokeWidth();
		m_paint.setStrokeWidth(m_lineWid);
		
		t1 = 11 - Fxpos.mgong.zhi;
		// Palaces run backwards 30 degrees each from the life palace's sector; branch 11 starts at
		// 30 and branch 10 at 0.
		istart = 30.0 - 30.0 * t1;
		if (istart < 0) istart+=360;
		
		for(int i=0; i<12; i++){
			if(i==0) ixian=1;
			else ixian = Fxpos.xingxian + xingju[i-1];
			
			if (i == 0) m_paint.setColor(Color.RED);
			else m_paint.setColor(Color.BLACK);
			
			if (Fmingli.sex) stmp = GongNan_12[i];
			else stmp = GongNv_12[i];
			
			if (i==0) fJu = Fxpos.xingxian;
			else fJu = fXianNum[12-i];

			t1 = (int) fJu;
			
			int iColor = m_paint.getColor();
			m_paint.setColor(Color.BLACK);
			// One tick per year of the palace
			for(j=0; j<=t1; j++){
				ft2 = (istart- 30.0 / fJu * j) * 0.017453292222222222;
				ft1 = Pan_rangle * E_rangle[4];
				x1 = (int) (Math.cos(ft2) * ft1 + Fpanx);
				y1 = (int) (Math.sin(ft2) * ft1 + Fpany);
				
				ft1 = Pan_rangle * E_rangle[5];
				x2 = (int) (Math.cos(ft2) * ft1 + Fpanx);
				y2 = (int) (Math.sin(ft2) * ft1 + Fpany);
				
				Fpan.drawLine(x1, y1, x2, y2, m_paint);
				
			}
			
			m_paint.setColor(iColor);
			// The name goes a quarter of the way into the sector and the age three quarters of the
			// way.
			ft2 = (istart - 30.0 / 4) * 0.017453292222222222;
			ft1 = Pan_rangle * ((E_rangle[2] - E_rangle[1]) / 2 + E_rangle[1]);
			x1 = (int) (Math.cos(ft2) * ft1 + Fpanx);
			y1 = (int) (Math.sin(ft2) * ft1 + Fpany);
			x1=x1-Fwordwid/2;
			y1=y1-Fwordhei/2;
			Fpan.drawText(stmp, x1, y1+Fwordhei, m_paint);

			stmp = String.format("%02d", ixian);
			ft2 = (istart- 30.0 / 4 * 3) * 0.017453292222222222;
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
		
		// Mansions are laid out backwards from Fxiustart, each one spanning Xiu_rad[i] degrees.
		fstart = 30.0 - Fxiustart;
		if (fstart < 0) fstart += 360;
		
		for(int i=0; i<28; i++){
			stmp = Xiu_28[i];
			
			ft2 = fstart * 0.017453292222222222;
			ft1 = Pan_rangle * E_rangle[3];
			x1 = (int) (Math.cos(ft2) * ft1 + Fpanx);
			y1 = (int) (Math.sin(ft2) * ft1 + Fpany);
			
			ft1 = Pan_rangle * E_rangle[4];
			x2 = (int) (Math.cos(ft2) * ft1 + Fpanx);
			y2 = (int) (Math.sin(ft2) * ft1 + Fpany);
			
			
			Fpan.drawLine(x1, y1, x2, y2, m_paint);
			// Name centred within the mansion's span
			ft1 = Pan_rangle * ((E_rangle[4] - E_rangle[3]) / 2 + E_rangle[3]);
			ft2 = (fstart - Xiu_rad[i] / 2) * 0.017453292222222222;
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

}
