/*
 * Unit tests of the MYiDateEx calendar engine, run without Android. They cover solar–lunar
 * conversion, solar terms and month branch, day pillar and weekday, Julian days, date checks and
 * time corrections. Dates travel as five shorts built by D (year, month, day, hour, minute), and
 * the engine writes its results into arrays the caller passes in.
 */
package My.MelteNex.XingMingYi;

import static org.junit.Assert.*;

import org.junit.Test;

public class MYiDateExTest {

	private final MYiDateEx m_yi = new MYiDateEx();

	private static short[] D(int y, int m, int d, int h, int mi) {
		return new short[] { (short) y, (short) m, (short) d, (short) h, (short) mi };
	}

	@Test
	public void solarLunarBothWays() {
		short[] n = new short[5], s = new short[5];
		StringBuffer err = new StringBuffer();
		// 2023 年闰二月初一 = 2023-03-22
		assertTrue(m_yi.Gong_Nong(D(2023, 3, 22, 8, 5), n));
		assertArrayEquals(D(2023, 2, 1, 8, 5), n);
		// The boolean argument of Nong_Gong selects the leap month; err collects messages and
		// stays empty through these successes.
		assertTrue(m_yi.Nong_Gong(D(2023, 2, 1, 8, 5), s, true, err));
		assertArrayEquals(D(2023, 3, 22, 8, 5), s);
		assertTrue(m_yi.Nong_Gong(D(2023, 2, 1, 0, 0), s, false, err)); // 非闰二月初一
		assertArrayEquals(D(2023, 2, 20, 0, 0), s);
		// 1999-06-15 10:30 = 农历五月初二
		assertFalse(m_yi.Gong_Nong(D(1999, 6, 15, 10, 30), n));
		assertArrayEquals(D(1999, 5, 2, 10, 30), n);
		assertTrue(m_yi.Nong_Gong(n, s, false, err));
		assertArrayEquals(D(1999, 6, 15, 10, 30), s);
		assertEquals("", err.toString());
	}

	@Test
	public void nonexistentLunarDateRejected() {
		short[] s = new short[5];
		StringBuffer err = new StringBuffer();
		assertFalse(m_yi.Nong_Gong(D(2023, 3, 30, 0, 0), s, false, err)); // 2023 年三月只有 29 天
		assertTrue(err.toString().contains("不存在这个日期"));
	}

	@Test
	public void solarTermsAndMonthBranch() {
		short[] q = new short[5];
		// Term indexes run from 0 = 小寒 through 2 = 立春 to 23 = 冬至 within one calendar year, and
		// seconds are dropped (14:57:03 → 14:57).
		m_yi.GetJieQiDate((short) 1999, (short) 2, true, q); // 立春 14:57:03 北京时间
		assertArrayEquals(D(1999, 2, 4, 14, 57), q);
		m_yi.GetJieQiDate((short) 1999, (short) 0, true, q); // 小寒在同年一月
		assertArrayEquals(D(1999, 1, 6, 3, 17), q);
		m_yi.GetJieQiDate((short) 1999, (short) 23, true, q); // 冬至在同年十二月
		assertArrayEquals(D(1999, 12, 22, 15, 44), q);

		// 芒种 1999-06-06 11:09：之前为巳月（6），之后为午月（7）
		short[][] iqi = new short[3][5];
		// One minute before 芒种 the month is still 巳. iqi holds the start term, the middle term and
		// the next start term, so at 11:09 the rows shift by one.
		assertEquals(6, m_yi.GetYue_SanJieQi(D(1999, 6, 6, 11, 8), iqi));
		assertArrayEquals(D(1999, 5, 6, 7, 1), iqi[0]);
		assertArrayEquals(D(1999, 6, 6, 11, 9), iqi[2]);
		assertEquals(7, m_yi.GetYue_SanJieQi(D(1999, 6, 6, 11, 9), iqi));
		assertArrayEquals(D(1999, 6, 6, 11, 9), iqi[0]);
		assertArrayEquals(D(1999, 6, 22, 3, 49), iqi[1]);
		assertArrayEquals(D(1999, 7, 7, 21, 25), iqi[2]);
		// 元旦在小寒前，属上年大雪起的子月（1）
		assertEquals(1, m_yi.GetYue_SanJieQi(D(1999, 1, 1, 12, 0), iqi));
		assertArrayEquals(D(1998, 12, 7, 16, 2), iqi[0]);
		assertArrayEquals(D(1999, 1, 6, 3, 17), iqi[2]);
	}

	@Test
	public void pillarsAndWeek() {
		assertEquals(55, m_yi.GetRiZhu(D(2000, 1, 1, 12, 0))); // 戊午
		assertEquals(6, m_yi.GetWeek(D(2000, 1, 1, 12, 0))); // 星期六
		assertEquals(35, m_yi.GetRiZhu(D(1999, 6, 15, 10, 30))); // 戊戌
	}

	@Test
	public void julianDatesAndChecks() {
		assertEquals(2451545.0, m_yi.Cal2Julian(D(2000, 1, 1, 12, 0)), 1e-9);
		short[] d = new short[5];
		m_yi.Julian2Cal(m_yi.Cal2Julian(D(1999, 6, 15, 10, 31)), d);
		assertArrayEquals(D(1999, 6, 15, 10, 31), d);
		// Adding one minute as 1/1440 of a day carries over into the next year.
		m_yi.Julian2Cal(m_yi.Cal2Julian(D(1999, 12, 31, 23, 59)) + 1.0 / 1440.0, d);
		assertArrayEquals(D(2000, 1, 1, 0, 0), d);

		short[] n = D(1999, 12, 31, 23, 0);
		m_yi.IncDay(n);
		assertArrayEquals(D(2000, 1, 1, 23, 0), n);

		assertFalse(m_yi.ChkDate(D(1999, 6, 15, 24, 0)));
		assertFalse(m_yi.ChkDate(D(1900, 2, 29, 0, 0)));
		assertTrue(m_yi.ChkDate(D(2000, 2, 29, 23, 59)));

		// GetShiCha answers in seconds: −3.3 min is about −198 s, and +16.4 min is about 984 s.
		int s = m_yi.GetShiCha(D(1999, 1, 1, 12, 0)); // 时差约 -3.3 分
		assertTrue(s > -220 && s < -180);
		s = m_yi.GetShiCha(D(1999, 11, 3, 12, 0)); // 约 +16.4 分
		assertTrue(s > 970 && s < 1000);
		n = D(1999, 6, 15, 0, 5);
		// 116.4°E is 3.6° west of 120°E, which at 4 minutes a degree is 14.4 minutes. 00:05 − 14.4
		// min = 23:50.6, reported as 23:51 on the day before.
		m_yi.DateConvert(116.4, n, 2); // 地方时早 14.4 分，跨到前一天
		assertArrayEquals(D(1999, 6, 14, 23, 51), n);
	}
}
