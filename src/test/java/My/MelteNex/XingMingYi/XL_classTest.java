/*
 * Checks XL_class's extreme and node finders against known events near J2000. Each call takes a
 * start time and a flag and writes the event time in Julian centuries to re[0]; the extreme
 * finders also write the distance to re[1]. The tests multiply re[0] by 36525 to compare in days.
 * Both tests share one XL_class and one result array, and each call overwrites re.
 */
package My.MelteNex.XingMingYi;

import static org.junit.Assert.*;

import org.junit.Test;

/** XL_class's extremes and nodes near J2000; times in days from 2000-01-01 12:00 TT. */
public class XL_classTest {

	private final XL_class m_xl = new XL_class();
	private final double[] re = new double[2];

	@Test
	public void perigeeApogeePerihelionAphelion() {
		// Flag 1 gives the nearest minimum (perigee or perihelion) and flag 0 the maximum; from t
		// = 0 the nearest event may fall before J2000, as at -10.04 days here.
		m_xl.moonMinR(0, 1, re);                          // 1999-12-22 10:58, 356657 km
		assertEquals(-10.04, re[0] * 36525, 0.02);
		assertEquals(356657, re[1], 2);
		m_xl.moonMinR(0, 0, re);                          // 2000-01-04 12:24, 406414 km
		assertEquals(3.02, re[0] * 36525, 0.02);
		assertEquals(406414, re[1], 2);
		m_xl.earthMinR(0, 1, re);                         // 2000-01-03 05:19, 0.98332 AU
		assertEquals(1.72, re[0] * 36525, 0.02);
		assertEquals(0.98332, re[1], 1e-5);
		m_xl.earthMinR(0, 0, re);                         // 1999-07-06 22:53, 1.01672 AU
		assertEquals(-178.55, re[0] * 36525, 0.02);
		assertEquals(1.01672, re[1], 1e-5);
	}

	@Test
	public void ascendingAndDescendingNodes() {
		// This is 0.01 day in Julian centuries, because XL1_calc takes centuries; it is used to
		// sample the latitude just before and just after the returned node.
		double dt = 0.01 / 36525;
		m_xl.moonNode(0, 1, re);                          // 1999-12-24 23:00: the Moon goes north
		assertEquals(-7.54, re[0] * 36525, 0.02);
		// zn 1 is latitude, so an ascending node must take it from below zero to above zero across
		// re[0].
		assertTrue(eph0.XL1_calc(1, re[0] - dt, -1) < 0 && eph0.XL1_calc(1, re[0] + dt, -1) > 0);
		m_xl.moonNode(0, 0, re);                          // 2000-01-08 06:11: it goes south
		assertEquals(6.76, re[0] * 36525, 0.02);
		assertTrue(eph0.XL1_calc(1, re[0] - dt, -1) > 0 && eph0.XL1_calc(1, re[0] + dt, -1) < 0);
	}
}
