package My.MelteNex.XingMingYi;

public class MZxChina {
	private final String[] X_nameSim = { "日", "月", "水", "金", "火", "木", "土",
			"罗", "计", "气", "孛", "天", "海", "冥" };

	private final byte[] Gongzhu;

	private final byte[] Duzhu;

	private final String[] Wuxing = { "土", "金", "水", "木", "火" };

	private double m_xianDate;

	private MYiDateEx m_yiConn;

	public byte Fselpan;

	private TMlInfo Fmingli;

	private TXPosition Fxpos;

	private TSetZhanXing Fset;

	private double[] Fdtmpsat;

	private short[] Gz;

	/**
	 * Builds the plain-text chart report. Fselpan 0 gives the natal header and any other value the
	 * yearly one. Fmingli, Fxpos, Gz (at least 4 entries), Fdtmpsat, m_yiConn and Fset must all be
	 * set before the call.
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

		// Each Gz entry is a position in the 60-step cycle: %10 picks the stem and %12 the branch.
		stmp += String.format("%s%s", Global.Tiangan[Gz[0] % 10],
				Global.Dizhi[Gz[0] % 12]);

		stmp += String.format("（%s）　", Wuxing[Fxpos.nywuxing]);
		stmp += String.format("%s%s　　", Global.Tiangan[Gz[1] % 10],
				Global.Dizhi[Gz[1] % 12]);

		stmp += String.format("%s%s　　", Global.Tiangan[Gz[2] % 10],
				Global.Dizhi[Gz[2] % 12]);

		stmp += String.format("%s%s\n", Global.Tiangan[Gz[3] % 10],
				Global.Dizhi[Gz[3] % 12]);
		
		stmp += "空亡:";
		for (i = 0; i < 4; i++) {
			// Shifts down by one and wraps below zero into 0..59, so xw/10 gives the ten-step
			// group 0..5. For example, Gz 0 becomes 59, group 5, zhi 1; Gz 1 becomes 0, group 0,
			// zhi 11.
			int xw = Gz[i] - 1;
			if (xw < 0)
				xw = ((int) xw) + 60;
			int zhi = 11 - xw / 10 * 2;
			// An odd cycle value shows zhi and an even one shows the next branch, wrapped to
			// 0..11.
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
				new Object[] { Fxpos.xianY, Fxpos.xianD });
		short nTemp[] = new short[5];

		m_yiConn.Julian2Cal(this.m_xianDate, nTemp);
		stmp += String.format("%d-%d-%d出童限\n", new Object[] { nTemp[0], nTemp[1],
				nTemp[2] });

		strInfo += stmp;

		m_yiConn.Julian2Cal(Fdtmpsat[2], nTemp);
		stmp = String.format("地方时:%04d-%02d-%02d %02d:%02d\n\n", new Object[] {
				nTemp[0], nTemp[1], nTemp[2], nTemp[3], nTemp[4] });

		strInfo += stmp;
		strInfo += "命宫:";
		k = (int) Fxpos.mgong.Rxiu;
		// The fraction of a degree becomes truncated minutes, so 12.75 prints as 12:45.
		j = (int) ((Fxpos.mgong.Rxiu - k) * 60.0);
		stmp = String.format("%s%s%02d:%02d ", new Object[] {
				Xiu_28[Fxpos.mgong.xiu], Xiu_Wu[Fxpos.mgong.xiu], k, j });
		k = (int) Fxpos.mgong.Rzhi;
		j = (int) ((Fxpos.mgong.Rzhi - k) * 60.0);
		stmp += String.format("%s%02d:%02d ", new Object[] {
				Global.Dizhi[Fxpos.mgong.zhi], k, j });
		strInfo += stmp;

		// Steps back one mansion, wrapping 0 to 27, before %7 picks the degree ruler. Mansion 0
		// gives 27 % 7 = 6.
		j = Fxpos.mgong.xiu - 1;
		if (j < 0)
			j += 28;
		stmp = String.format("度主:%s  ", new Object[] { X_nameSim[Duzhu[(j % 7)]] });
		strInfo += stmp;

		stmp = String.format("宫主:%s\n", new Object[] { X_nameSim[this.Gongzhu[Fxpos.mgong.zhi]] });

		strInfo += stmp;

		strInfo += "身宫:";

		k = (int) Fxpos.sgong.Rxiu;
		j = (int) ((Fxpos.sgong.Rxiu - k) * 60.0);
		stmp = String.format("%s%s%02d:%02d ", new Object[] {
				Xiu_28[Fxpos.sgong.xiu], Xiu_Wu[Fxpos.sgong.xiu], k, j });
		k = (int) Fxpos.sgong.Rzhi;
		j = (int) ((Fxpos.sgong.Rzhi - k) * 60.0);
		stmp += String.format("%s%02d:%02d ", new Object[] {
				Global.Dizhi[Fxpos.sgong.zhi], k, j });
		strInfo += stmp;

		j = Fxpos.sgong.xiu - 1;
		if (j < 0)
			j += 28;

		stmp = String.format("度主:%s  ", new Object[] { X_nameSim[Duzhu[(j % 7)]] });
		strInfo += stmp;

		stmp = String.format("宫主:%s\n", new Object[] { X_nameSim[this.Gongzhu[Fxpos.sgong.zhi]] });

		strInfo += stmp;

		byte[] Wxing = { -1, -1, 2, 1, 4, 3, 0 };
		byte xingj;
		j = Fxpos.mgong.xiu;
		j--;
		if (j < 0) {
			j += 28;
		}
		// Rulers 0 and 1 have fixed text because Wxing holds -1 for them. The other rulers rotate
		// through the five Wuxing entries modulo 5.
		switch (Duzhu[(j % 7)]) {
		case 0:
			stmp = "恩:金　用:火　仇:土　 难:木\n\n";
			break;
		case 1:
			stmp = "恩:金　用:木　仇:火　难:土\n\n";
			break;
		default:
			xingj = Wxing[Duzhu[(j % 7)]];
			stmp = String.format("恩:%s　用:%s　仇:%s　难:%s\n\n", new Object[] {
					this.Wuxing[(xingj + 4) % 5], this.Wuxing[(xingj + 1) % 5],
					this.Wuxing[(xingj + 2) % 5], this.Wuxing[(xingj + 3) % 5] });
			break;
		}

		strInfo += stmp;

		for (i = 0; i < 14; i++) {
			stmp = String.format("%s:", new Object[] { this.X_nameSim[i] });
			strInfo += stmp;

			// d is the whole degree inside a 30-degree sign and k the whole longitude. j and t are
			// both the minutes. For example, hj 75.5 gives d 15, k 75 and j, t 30.
			d = (int) Math.floor(Fxpos.xing[i].hj
					- Math.floor(Fxpos.xing[i].hj / 30.0D) * 30.0D);
			j = (int) ((Fxpos.xing[i].hj - Math.floor(Fxpos.xing[i].hj)) * 60.0D);
			k = (int) Math.floor(Fxpos.xing[i].hj);
			t = (int) ((Fxpos.xing[i].hj - Math.floor(Fxpos.xing[i].hj)) * 60.0D);

			int rxiu = (int) Fxpos.xing[i].Rxiu;

			int rzhi = (int) ((Fxpos.xing[i].Rxiu - rxiu) * 60.0D);

			stmp = String.format("%s%s%02d:%02d　%s%02d:%02d　%03d:%02d", new Object[] {
					Xiu_28[Fxpos.xing[i].xiu], Xiu_Wu[Fxpos.xing[i].xiu],
					Integer.valueOf(rxiu), Integer.valueOf(rzhi),
					Global.Dizhi[Fxpos.xing[i].zhi], Integer.valueOf(d),
					Integer.valueOf(j), Integer.valueOf(k), Integer.valueOf(t) });
			// A state outside 0..2 appends no marker or padding.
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

			// Only the first 11 bodies get the Get_sige text.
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

		int rzhi = (int) ((Fxpos.fuDian.Rxiu - rxiu) * 60.0D);

		stmp = String.format("%s%s%02d:%02d  %s%02d:%02d  %03d:%02d\n", new Object[] {
				Xiu_28[Fxpos.fuDian.xiu], Xiu_Wu[Fxpos.fuDian.xiu],
				Integer.valueOf(rxiu), Integer.valueOf(rzhi),
				Global.Dizhi[Fxpos.fuDian.zhi], Integer.valueOf(d),
				Integer.valueOf(j), Integer.valueOf(k), Integer.valueOf(t) });

		strInfo += stmp;

		// Indexed by nywuxing, so nywuxing must stay within 0..4.
		byte[] Gu = { 6, 3, 2, 5, 4 };
		byte nywuxing1;
		nywuxing1 = Fxpos.nywuxing;

		stmp = String.format("\n寿元:%s  ",
				new Object[] { X_nameSim[Gu[nywuxing1]] });

		strInfo += stmp;

		// GJ and WW are indexed by the life palace branch, which must stay within 0..11.
		byte[] GJ = { 2, 0, 1, 2, 3, 4, 5, 6, 6, 5, 4, 3 };
		nywuxing1 = GJ[Fxpos.mgong.zhi];

		stmp = String.format("科甲:%s  ", new Object[] { X_nameSim[nywuxing1] });

		strInfo += stmp;

		byte[] WW = { 2, 4, 4, 2, 5, 6, 3, 5, 2, 3, 6, 5 };

		nywuxing1 = WW[Fxpos.mgong.zhi];

		stmp = String.format("赦文:%s\n", new Object[] { X_nameSim[nywuxing1] });

		strInfo += stmp;

		byte[] 岁数 = { 7, 4, 10, 5, 3, 6, 1, 2, 9, 8 };

		// nGan (0..9) and nZhi (0..11) index the 10- and 12-wide tables below.
		byte nGan = (byte) (Gz[0] % 10);
		byte nZhi = (byte) (Gz[0] % 12);
		String[] s39 = { "伤官", "禄元", "催官", "禄神", "喜神" };

		byte[][] shierSui = new byte[5][];

		shierSui[0] = new byte[] { 10, 3, 5, 1, 6, 9, 2, 7, 8, 4 };

		shierSui[1] = new byte[] { 6, 5, 4, 2, 0, 2, 0, 2, 3, 5 };
		shierSui[2] = new byte[] { 8, 3, 2, 0, 7, 5, 9, 10, 6, 1 };
		shierSui[3] = new byte[] { 1, 5, 5, 8, 7, 6, 4, 3, 9, 0 };
		shierSui[4] = new byte[] { 4, 7, 8, 9, 2, 1, 6, 3, 5, 10 };

		for (i = 0; i < 5; i++) {
			byte ts;
			ts = shierSui[i][nGan];
			// A line break follows entries 0 and 3. The others are separated by two spaces.
			if (i % 3 == 0) {
				stmp = String.format("%s:%s\n", new Object[] { s39[i],
						X_nameSim[ts] });
			} else {
				stmp = String.format("%s:%s  ", new Object[] { s39[i],
						X_nameSim[ts] });
			}
			strInfo += stmp;
		}

		// Wraps nZhi-1 into 0..11, after which the formula yields only 5 or 2. nZhi 1 gives 0 and
		// then 5; nZhi 0 gives 11 and then 2.
		j = (byte) (nZhi - 1);

		if (j < 0) {
			j = (byte) (j + 12);
		}

		j = 5 - j / 2 % 2 * 3;

		stmp = String.format("马元:%s  ", new Object[] { X_nameSim[j] });
		strInfo += stmp;
		s39 = new String[] { "爵星", "天马", "地驿", "血支", "血忌", "产星" };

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
				stmp = String.format("%s:%s\n", new Object[] { s39[i],
						X_nameSim[tz] });
			} else {
				stmp = String.format("%s:%s  ", new Object[] { s39[i],
						X_nameSim[tz] });
			}
			strInfo += stmp;
		}

		strInfo += "\n\n";

		// The twelve-palace listing is added only when b12Gong is set.
		if (Fset.b12Gong) {
			String strGong = "";
			byte[] tempb = new byte[1];
			double tempd[] = new double[1];
			for (i = 0; i < 12; i++) {
				byte xiuIndex = 0;
				float tempvalue = Fxpos.Gong12[i];
				stmp = String.format("%02d宫： ", new Object[] { i + 1 });
				// Rad_xiu28 returns the mansion index and the degree offset through the
				// one-element arrays.
				Rad_xiu28(tempvalue, tempb, tempd);
				k = (int) tempd[0];
				j = (int) ((tempd[0] - k) * 60.0D);
				xiuIndex = tempb[0];
				stmp += String.format("%s%02d:%02d　", new Object[] {
						Xiu_28[xiuIndex], k, j });

				// Counts signs backward from branch 11 and wraps by 12. For example, 45.5 gives
				// branch 10 and then 15:30 inside the sign.
				xiuIndex = (byte) (11 - (int) (tempvalue / 30.0));
				if (xiuIndex < 0) {
					xiuIndex = (byte) (xiuIndex + 12);
				}
				tempvalue -= (int) (tempvalue / 30.0) * 30;
				k = (int) tempvalue;
				j = (int) ((tempvalue - k) * 60.0D);

				stmp += String.format("%s%02d:%02d\n", new Object[] {
						Global.Dizhi[xiuIndex], k, j });
				strGong = strGong + stmp;
			}

			strGong = strGong + "\n";

			strInfo = strInfo + strGong;
		}

		return strInfo;
	}
}
