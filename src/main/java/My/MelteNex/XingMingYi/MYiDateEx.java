/*
 * Converts Gregorian dates to and from day counts with integer formulas, and hands lunar dates and
 * solar-term instants to the lunar library. Every method reads or fills a five-element short
 * array. Cal2Julian and Julian2Cal are the common path that the term search, the month-branch
 * lookup and the time shifts all go through.
 */
package My.MelteNex.XingMingYi;

import java.util.List;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;

/**
 * 历法换算：儒略日、星期、日柱、公农历互换、节气、时差。
 * 日期一律为 short[] {年, 月, 日, 时, 分}（公历，格里历）；公农历与节气由 cn.6tail:lunar 计算，
 * 节气时刻为北京时间。
 */
public class MYiDateEx {

	private static final String[] HZ_NUM = { "十", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	// 公历日期的儒略日数（该日正午）；日在范围外时按线性顺延
	private static long DayNumber(int y, int m, int d) {
		// The year is made to start in March so that February comes last: a is 1 only for January
		// and February. For 2000-01-01 this gives a=1, yy=6799, mm=10 and a result of 2451545.
		long a = (14 - m) / 12;
		long yy = y + 4800 - a;
		long mm = m + 12 * a - 3;
		return d + (153 * mm + 2) / 5 + 365 * yy + yy / 4 - yy / 100 + yy / 400 - 32045;
	}

	private static int DaysInMonth(int y, int m) {
		switch (m) {
		case 2:
			return ((y % 4 == 0 && y % 100 != 0) || y % 400 == 0) ? 29 : 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			return 31;
		}
	}

	/** 儒略日（2000-01-01 12:00 为 2451545.0），时分按所给的值线性计入 */
	public double Cal2Julian(short[] d) {
		long jdn = DayNumber(d[0], d[1], d[2]);
		// The day number counts from noon, so −0.5 moves it to midnight; 2000-01-01 06:00 gives
		// 2451545 − 0.5 + 0.25 = 2451544.75.
		return jdn - 0.5 + (d[3] * 60.0 + d[4]) / 1440.0;
	}

	/** 儒略日转公历，四舍五入到分，只写 d[0..4] */
	public void Julian2Cal(double jd, short[] d) {
		// Adding 0.5 goes back to a noon-based count, and rounding to whole minutes before the
		// split means 23:59:59.9 carries into the next day instead of giving minute 1440;
		// 2451544.75 gives day 2451545 and 360 minutes, which is 06:00.
		long mins = Math.round((jd + 0.5) * 1440.0);
		long jdn = Math.floorDiv(mins, 1440L);
		int mod = (int) Math.floorMod(mins, 1440L);

		// This inverts DayNumber: b counts centuries, e counts years within them, f is the day
		// counted from 1 March and m the month counted from March; m/10 is 1 only for January and
		// February, which moves them into the next civil year.
		long a = jdn + 32044;
		long b = (4 * a + 3) / 146097;
		long c = a - 146097 * b / 4;
		long e = (4 * c + 3) / 1461;
		long f = c - 1461 * e / 4;
		long m = (5 * f + 2) / 153;

		d[2] = (short) (f - (153 * m + 2) / 5 + 1);
		d[1] = (short) (m + 3 - 12 * (m / 10));
		d[0] = (short) (100 * b + e - 4800 + m / 10);
		d[3] = (short) (mod / 60);
		d[4] = (short) (mod % 60);
	}

	/** 是否为存在的公历日期，时 0..23，分 0..59 */
	public boolean ChkDate(short[] d) {
		// The year itself is not range-checked; it only decides whether February has 29 days.
		if (d[1] < 1 || d[1] > 12)
			return false;
		if (d[2] < 1 || d[2] > DaysInMonth(d[0], d[1]))
			return false;
		if (d[3] < 0 || d[3] > 23)
			return false;
		if (d[4] < 0 || d[4] > 59)
			return false;
		return true;
	}

	/** 下一天，时分不变 */
	public void IncDay(short[] d) {
		// Month and year roll over only after the day passes the month's length, so 1999-12-31
		// becomes 2000-01-01.
		d[2]++;
		if (d[2] > DaysInMonth(d[0], d[1])) {
			d[2] = 1;
			d[1]++;
			if (d[1] > 12) {
				d[1] = 1;
				d[0]++;
			}
		}
	}

	/** 星期：0 星期日 … 6 星期六 */
	public int GetWeek(short[] d) {
		// For 2000-01-01, 2451546 mod 7 = 6, Saturday; floorMod keeps negative day counts in 0..6.
		return (int) Math.floorMod(DayNumber(d[0], d[1], d[2]) + 1, 7L);
	}

	/** 日柱的六十甲子数（甲子 = 1，癸亥 = 0）；2000-01-01 戊午 = 55 */
	public int GetRiZhu(short[] d) {
		// The next day, 2000-01-02, gives 56; floorMod keeps dates before the reference in 0..59.
		return (int) Math.floorMod(DayNumber(d[0], d[1], d[2]) - 2451545L + 55L, 60L);
	}

	/** 由干（0..9，癸 = 0）支（0..11，亥 = 0）求六十甲子数；阴阳不配时返回 -1 */
	public short EncGanZhi(short gan, short zhi) {
		// A linear scan: gan 1 with zhi 1 returns 1, 甲子. Because c%10 and c%12 always share c's
		// parity, a gan and zhi of different parity match nothing.
		for (short c = 0; c < 60; c++) {
			if (c % 10 == gan && c % 12 == zhi)
				return c;
		}
		return -1;
	}

	/** 1..30 转汉字：一 … 十 十一 … 二十 二十一 … 三十 */
	public String NumToHz(short n) {
		if (n < 1 || n > 30)
			return String.valueOf(n);
		// HZ_NUM has no index 10, so ten is handled on its own; index 0 is reused later for
		// multiples of ten.
		if (n <= 10)
			return n == 10 ? "十" : HZ_NUM[n];
		// 25 gives 二十五, 15 gives 十五 with no leading digit, and 20 gives 二十.
		String s = (n >= 20 ? HZ_NUM[n / 10] : "") + "十";
		if (n % 10 != 0)
			s += HZ_NUM[n % 10];
		return s;
	}

	/** 公历转农历：lunar 得农历年月日，时分照抄；返回该农历月是否闰月 */
	public boolean Gong_Nong(short[] solar, short[] lunar) {
		Lunar nl = Solar.fromYmd(solar[0], solar[1], solar[2]).getLunar();
		lunar[0] = (short) nl.getYear();
		// The library marks a leap month with a negative month number, so the sign is dropped here
		// and returned as the leap flag.
		lunar[1] = (short) Math.abs(nl.getMonth());
		lunar[2] = (short) nl.getDay();
		lunar[3] = solar[3];
		lunar[4] = solar[4];
		return nl.getMonth() < 0;
	}

	/** 农历转公历，时分照抄；农历日期不存在时返回 false，err 中为原因 */
	public boolean Nong_Gong(short[] lunar, short[] solar, boolean leap, StringBuffer err) {
		int y = lunar[0], m = lunar[1], d = lunar[2];
		// Month 1 is named 正 in the messages; other months use NumToHz.
		String mName = (m == 1) ? "正" : NumToHz((short) m);

		if (m < 1 || m > 12 || d < 1 || d > 30) {
			err.append("不存在这个日期");
			return false;
		}
		try {
			// A leap request is refused unless the year's leap month is exactly m.
			if (leap && LunarYear.fromYear(y).getLeapMonth() != m) {
				err.append(String.format("农历%d年没有闰%s月", y, mName));
				return false;
			}
			// Leap months are passed to the library as negative numbers, matching the sign used in
			// Gong_Nong.
			LunarMonth lm = LunarMonth.fromYm(y, leap ? -m : m);
			if (lm == null) {
				err.append("不存在这个日期");
				return false;
			}
			if (d > lm.getDayCount()) {
				err.append(String.format("农历%d年%s%s月只有%d天，不存在这个日期", y, leap ? "闰" : "", mName,
						lm.getDayCount()));
				return false;
			}
			Solar s = Lunar.fromYmd(y, leap ? -m : m, d).getSolar();
			solar[0] = (short) s.getYear();
			solar[1] = (short) s.getMonth();
			solar[2] = (short) s.getDay();
		} catch (RuntimeException e) {
			err.append("农历日期超出可转换的范围");
			return false;
		}
		solar[3] = lunar[3];
		solar[4] = lunar[4];
		return true;
	}

	/**
	 * 某年第 k 个节气的时刻（北京时间，精确到分）：k = 0 小寒，1 大寒，2 立春 … 23 冬至。
	 * exact 为 false 时只给日期，时分为 0。
	 */
	public void GetJieQiDate(short year, short k, boolean exact, short[] out) {
		// 该节气的大致日期：第 k/2+1 月的 6 日（节）或 21 日（中气），取库中最近的一个
		short[] approx = { year, (short) (k / 2 + 1), (short) (k % 2 == 0 ? 6 : 21), 12, 0 };
		double dApprox = Cal2Julian(approx);
		List<Double> jds = LunarYear.fromYear(year).getJieQiJulianDays();
		double best = jds.get(0);
		for (Double jd : jds) {
			// Only a strictly smaller distance replaces best, so on a tie the entry listed first
			// is kept.
			if (Math.abs(jd - dApprox) < Math.abs(best - dApprox))
				best = jd;
		}
		Julian2Cal(best, out);
		if (!exact) {
			out[3] = 0;
			out[4] = 0;
		}
	}

	/**
	 * 按节求月支（寅 = 3 起于立春 … 子 = 1 起于大雪，丑 = 2 起于小寒）。
	 * q[0] 本月起始之节，q[1] 本月中气，q[2] 下一个节（各为 short[5]）。
	 */
	public int GetYue_SanJieQi(short[] d, short[][] q) {
		double jd = Cal2Julian(d);
		short[] tmp = new short[5];
		int year = d[0];
		int k;

		// 从本年大雪往前找，第一个不晚于 d 的节；都晚于 d 时为上年大雪
		for (k = 22; k >= 0; k -= 2) {
			GetJieQiDate((short) year, (short) k, true, tmp);
			if (Cal2Julian(tmp) <= jd)
				break;
		}
		// A date before that year's 小寒 belongs to the previous year's 大雪 month.
		if (k < 0) {
			year--;
			k = 22;
		}

		GetJieQiDate((short) year, (short) k, true, q[0]);
		GetJieQiDate((short) year, (short) (k + 1), true, q[1]);
		// The 节 after 大雪 is 小寒, k = 0 of the following year.
		if (k == 22)
			GetJieQiDate((short) (year + 1), (short) 0, true, q[2]);
		else
			GetJieQiDate((short) year, (short) (k + 2), true, q[2]);
		return (k / 2 + 2) % 12;
	}

	/** 时差（真太阳时 − 平太阳时），秒；d 为北京时间 */
	public int GetShiCha(short[] d) {
		// Julian centuries from J2000, with 8 hours taken off to turn Beijing time into universal
		// time.
		double t = (Cal2Julian(d) - 8.0 / 24.0 - 2451545.0) / 36525.0;
		double l0 = Math.toRadians(280.46646 + 36000.76983 * t + 0.0003032 * t * t);
		double mAno = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
		double e = 0.016708634 - 0.000042037 * t - 0.0000001267 * t * t;
		double eps = Math.toRadians(23.439291 - 0.0130042 * t);
		// y is tan²(ε/2), the obliquity term of the equation-of-time series below.
		double y = Math.tan(eps / 2.0);
		y *= y;
		double eq = y * Math.sin(2 * l0) - 2 * e * Math.sin(mAno) + 4 * e * y * Math.sin(mAno) * Math.cos(2 * l0)
				- 0.5 * y * y * Math.sin(4 * l0) - 1.25 * e * e * Math.sin(2 * mAno);
		// 弧度转时间秒：一整周 = 86400 秒
		return (int) Math.round(eq * 86400.0 / (2 * Math.PI));
	}

	/**
	 * 由北京时间就地换算：kind 2 地方平太阳时，加 (jingdu − 120) × 4 分；
	 * kind 1 真太阳时，再加时差；其余（0 北京时间）不变。
	 */
	public void DateConvert(double jingdu, short[] d, int kind) {
		if (kind != 1 && kind != 2)
			return;
		// Four minutes of time per degree east of 120°E; at 116.4°E the shift is −14.4 minutes.
		double minutes = (jingdu - 120.0) * 4.0;
		if (kind == 1)
			minutes += GetShiCha(d) / 60.0;
		// The result is rounded to the minute by Julian2Cal and overwrites d.
		Julian2Cal(Cal2Julian(d) + minutes / 1440.0, d);
	}
}
