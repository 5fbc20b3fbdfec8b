package My.MelteNex.XingMingYi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 七政四余排盘
 */

public class MZxChina {

	public byte Fselpan;// 选择盘，0：本命
	public int m_scrWid, m_scrHei;// 本页宽度、高度

	private TXPosition Fxpos;// 星曜位置数据

	private short[] Gz;// 四柱干支
	private TMlInfo Fmingli;// 命历数据
	private short[] Gda;
	private double[] Fdtmpsat;
	private double m_xianDate;// 小限对应的儒略日
	private final byte[] Duzhu;// 度主
	private final byte[] Gongzhu;// 宫主
	private TSetZhanXing Fset;// 设置
	private double Fsuicha;// 岁差
	private double Fxiustart;// 二十八宿起点
	private String m_selShenSha;// 用于选择神煞
	private short[] Gda2;
	private MAstroCalc m_calc;
	private MYiDateEx m_yiConn;

	public Bitmap m_scBitmap;
	private Canvas m_scCanvas;
	private Rect m_scRect;

	private int m_clickPan;

	/*
	 * 赤经赤纬转黄经
	 */
	private double cj_hj(double cj, double cw) {
		// Degrees to radians; 0.40910516968888894 rad is the ecliptic obliquity, about 23.44
		// degrees.
		double cjw = cj * 0.017453292222222222;
		double cwr = cw * 0.017453292222222222;
		double hjw = Math.atan((Math.sin(cjw) * Math.cos(cwr)
				* Math.cos(0.40910516968888894) - Math.sin(cwr) * Math.sin(0.40910516968888894))
				/ (Math.cos(cjw) * Math.cos(cwr)))
				* 57.295780490442965;

		// atan only returns -90..90, so the sign of cos(cj) picks the quadrant. For example
		// cj=180, cw=0 gives atan(0)=0, and adding 180 gives 180.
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

		ft1 = Ztcj(Fxpos.xing[0].hj, Fmingli.jingdu);

		// 0.9175 is cos of the obliquity. atan returns -90..90, so ft1 in (90,270) adds 180 and
		// ft1>=270 adds 360. For example ft1=300 gives atan(-1.732/0.9175)=-62.1, which becomes
		// 297.9.
		ft2 = Math.atan(Math.tan(0.017453292222222222 * ft1) / 0.9175) * 57.295780490442965;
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

		ft1 = Ztcj(Fxpos.xing[0].hj, Fmingli.jingdu);

		ft2 = Math.sin(Fmingli.weidu * 0.017453292222222222)
				* Math.cos(0.40910516968888894)
				- Math.cos(Fmingli.weidu * 0.017453292222222222)
						* Math.sin(0.017453292222222222 * ft1) * Math.sin(0.40910516968888894);

		ft3 = (Math.cos(Fmingli.weidu * 0.017453292222222222) * Math.sin(0.017453292222222222
				* ft1) + Math.sin(0.40910516968888894) * ft2)
				/ (Math.cos(0.40910516968888894) * Math.sqrt(1 - ft2 * ft2));

		ft2 = Math.asin(ft3) * 57.295780490442965;

		if (Math.cos(0.017453292222222222 * ft1) > 0) {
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

		dtmps = m_yiConn.Cal2Julian(Gda);
		m_yiConn.GetJieQiDate(Gda[0], (short) 2, true, nTemp);

		dtmpe = m_yiConn.Cal2Julian(nTemp);

		// 年柱
		t1 = nTemp[0];
		if (dtmps < dtmpe)
			t1--;

		// A birth before the term that GetJieQiDate returns for index 2 belongs to the previous
		// year. The +6000 keeps the modulo non-negative. For example 1984 gives 2881%60=1, and
		// 1983 gives 0, which Get_nayin treats as 60.
		Gz[0] = (short) ((t1 + 897 + 6000) % 60);

		// 月柱
		t2 = m_yiConn.GetYue_SanJieQi(Gda, iqi);

		// A stem of 0 counts as 10, and stems 6..10 follow the same rule as 1..5. For example year
		// stem 1 gives (1*2+1)%10=3.
		t1 = Gz[0] % 10;

		if (t1 == 0)
			t1 = 10;

		if (t1 > 5)
			t1 = t1 - 5;

		t1 = (t1 * 2 + 1) % 10;

		// The month index is shifted so the first month is 0, and the stem advances with it; the
		// branch is shifted back afterwards.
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
		t2 = Gda[3];

		if (t1 == 0)
			t1 = 5;

		// An odd hour starts a two-hour branch, so it is rounded up to the even hour; 23 wraps to
		// 0.
		if (t2 % 2 == 1) {
			t2++;
			t2 = t2 % 24;
		}

		// For example day stem 1 and hour 0 give stem 1 and branch 1.
		t1 = (t1 * 2 - 1 + (int) (t2 / 2)) % 10;
		t2 = (int) (t2 / 2 + 1) % 12;

		Gz[3] = m_yiConn.EncGanZhi((short) t1, (short) t2);

	}

	private String Get_sige(byte xindex) {
		byte i;
		// One row per star index 0..10, with two branches per row; -1 marks an empty slot. xindex
		// must be 0..10.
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
		if (xindex >= 0 && xindex <= 6) {
			z = Fxpos.xing[xindex].zhi;

			if (xindex == Gongzhu[z]) {
				str += "垣";
			}

			// The mansion is stepped back one with wrap (0 becomes 27) and then taken mod 7 to
			// index Duzhu.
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

		if (xindex == 2) {
			if ((z == 9 || z == 1 || z == 6)) {
				str += "旺";
			} else if (xindex == 8)
			{
				if (z == 3 || z == 4 || z == 11) {
					str += "旺";
				} else if (wang[xindex][0] == z || wang[xindex][1] == z) {
					str += "旺";
				}
			}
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
		byte[] nayin = { 37, 1, 13, 49, 25 };
		byte i;
		int j, k;
		byte ret = 0;

		// 0 stands for 60. Each odd/even pair shares one nayin, so even values drop to the odd
		// one. If nothing matches, 0 is returned. For example ganzhi=1 matches at i=1 with k=0.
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

		return ret;
	}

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

		Fmingli.CopyData(in);

		m_clickPan = 0;

		ReadSet();

		t1 = Fmingli.shiqu;
		if (t1 > 12)
			t1 = 12 - t1;

		Fmingli.shiqu = (byte) t1;

		if (DateConvert()) {
			m_yiConn.Julian2Cal(Fdtmpsat[0], nTemp);
			m_calc.Init(nTemp);

			Fselpan = 0;// 选择本命盘

			m_selShenSha = "";

			// 岁差
			Fsuicha = (50.27 * (Gda[0] - 1900)) / 3600;
			Fxiustart = 189.37 + Fsuicha;

			// 罗睺计都
			m_calc.Luohou_Jidou(fj, ft, Fset.luoji);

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
			// Ten stars are computed: indices 0..6, then the index jumps to 11..13. Indices 7..10
			// were filled above with hw=0 and state=0.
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

			for (i = 0; i < 5; i++)
				nTemp[i] = Gda2[i];

			m_yiConn.DateConvert(Fmingli.jingdu, nTemp, 1);// 转成地方平太阳时

			ft1 = m_yiConn.Cal2Julian(nTemp);

			// 昼夜
			Fxpos.bZhouYe = ft1 >= Fxpos.dRiChu && ft1 < Fxpos.dRiLuo;

			// 命宫
			if (Fset.mGong == 0)
			{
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

				// Each 30 degrees is one branch, counted in reverse. For example hj=45 gives 10.
				j = 11 - (int) (Fxpos.xing[0].hj / 30);// 起始的地支
				if (j < 0)
					j += 12;

				k = iVal - Gz[3] % 12;// 与时支的差
				if (k < 0)
					k += 12;

				j = (j + k) % 12;

				ft11 = Fxpos.xing[0].hj
						- Math.floor(Fxpos.xing[0].hj / 30.0) * 30;

				// The degree is averaged toward 15. For example 20 becomes 17.5.
				if (Fset.mingDu == 1) {
					ft11 = (15.0 + ft11) / 2;
				}

				Fxpos.mgong.hj = (11 - j) * 30 + ft11;
				Fxpos.mgong.hw = 0;

			}
			// 命宫地支
			t1 = 11 - (int) Math.floor(Fxpos.mgong.hj / 30);
			if (t1 < 0)
				t1 += 12;

			Fxpos.mgong.zhi = (byte) t1;

			t2 = 11 - t1;
			if (t2 < 0)
				t2 += 12;

			// Rzhi is the degree within the branch's 30-degree span.
			Fxpos.mgong.Rzhi = Fxpos.mgong.hj - t2 * 30.0;

			Fxpos.mgong.gong = 0;
			Fxpos.mgong.Rgong = Fxpos.mgong.Rzhi;

			Rad_xiu28(Fxpos.mgong.hj, igong, idu);
			Fxpos.mgong.xiu = igong[0];
			Fxpos.mgong.Rxiu = idu[0];

			for (i = 0; i < 14; i++) {
				// 地支
				t1 = 11 - (int) (Fxpos.xing[i].hj / 30);

				if (t1 < 0)
					t1 += 12;

				Fxpos.xing[i].zhi = (byte) t1;

				t2 = 11 - Fxpos.xing[i].zhi;
				if (t2 < 0)
					t2 += 12;

				Fxpos.xing[i].Rzhi = Fxpos.xing[i].hj - t2 * 30.0;
				// 宫数

				t1 = (int) Fxpos.mgong.zhi - (int) Fxpos.xing[i].zhi;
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

				// The body palace counts the opposite way from the life palace; +24 keeps the
				// value non-negative.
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
				// Adding 720 keeps the sum positive before reducing mod 360. Night swaps the roles
				// of sun and moon.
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
			// Each 3 degrees counts as one year, and the fraction becomes days. For example
			// Rzhi=20 gives 6 years and 243 days, so xianY=16.
			ft1 = Fxpos.xing[0].Rzhi / 3.0;
			t1 = (int) ft1;
			t2 = (int) ((ft1 - t1) * 365.25);

			Fxpos.xianY = (short) (t1 + 10);
			Fxpos.xianD = (short) t2;

			// 推算日期
			m_xianDate = Fdtmpsat[0] + (t1 + 10) * 365.2421;// 小限限数
			m_xianDate += t2;

			// 求年月日
			m_yiConn.Julian2Cal(m_xianDate, dtmp1);
			Fxpos.xingxian = (byte) (dtmp1[0] - Gda[0]);

			// 纳音五行
			Fxpos.nywuxing = Get_nayin(Gz[0]);

			// 得到盘数据的尺寸
			Get_PanData_Size();

			// 计算相位
			CalcXiangWei(Fxpos);

			// 计算动盘
			Calc_DongPan();

			m_scRect.left = 0;
			m_scRect.right = m_scrWid;
			m_scRect.top = 0;
			m_scRect.bottom = m_scrHei;

			// The bitmap is created only once, at the first call's m_scrWid by m_scrHei. A later
			// size change does not recreate it.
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

}
