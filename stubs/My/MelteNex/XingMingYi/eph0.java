// Stand-in for the astronomy library's class eph0, which the project embedded and did not ship.
// Only the members the app calls are here; the astronomy is handed on to jsofa
// (jauEpv00, jauMoon98, jauEcm06, jauNut00b).
package My.MelteNex.XingMingYi;

import org.jastronomy.jsofa.JSOFA;

public class eph0 {
	static final double J2000 = 2451545.0;

	// Synodic periods in days, index b-1 (b as in eph.xingX_Num).
	public static final double[] cs_xxHH = {116, 584, 780, 399, 378, 370, 367, 367};

	// Delta T = TT - UT in days; t in days from J2000. Quadratic fit 1900..2050, long-term parabola outside.
	public static double dt_T(double t)
	{
		// The library's dt_T uses a table of cubic fits spanning millennia; here one quadratic and
		// one parabola stand in, so results drift further the further they are from 1900..2050.
		double y = 2000 + t/365.2425, u = (y-1820)/100, x = (y-2000)/100;
		double s = -20 + 32*u*u;
		if (y >= 1900 && y < 2050) s = 60.7 + 59.83*x + 2.38*x*x;
		else if (y >= 2050 && y < 2150) s -= 0.5628*(2150-y);
		return s/86400;
	}

	// ICRS vector p -> {longitude 0..2pi, latitude (rad), length} on the mean ecliptic and equinox
	// of date; t in days TT from J2000.
	static double[] ecl(double[] p, double t)
	{
		double[] q = JSOFA.jauRxp(JSOFA.jauEcm06(J2000, t), p);
		double L = Math.atan2(q[1], q[0]);
		return new double[]{L < 0 ? L+2*Math.PI : L, Math.atan2(q[2], Math.hypot(q[0], q[1])), JSOFA.jauPm(q)};
	}

	// Adds whole turns to angle a to bring it next to the mean longitude m, so longitudes run on
	// without jumps (XL_class solves for t from unreduced angles).
	static double unwrap(double a, double m)
	{
		return a + 2*Math.PI*Math.rint((m-a)/(2*Math.PI));
	}

	// Earth (xt 0), heliocentric, mean ecliptic and equinox of date, geometric; t in Julian
	// centuries TT from J2000. zn 0 longitude (rad, unreduced), 1 latitude (rad), 2 distance (AU).
	// n (number of series terms) is ignored.
	public static double XL0_calc(int xt, int zn, double t, int n)
	{
		double[][] h = new double[2][3], b = new double[2][3];
		JSOFA.jauEpv00(J2000, t*36525, h, b);
		double[] s = ecl(h[0], t*36525);
		return zn == 0 ? unwrap(s[0], 1.75347 + 628.3319653318*t) : s[zn];
	}

	// The Moon, geocentric, mean ecliptic and equinox of date, geometric; t in Julian centuries
	// TT. zn 0 longitude (rad, unreduced), 1 latitude (rad), 2 distance (km). n is ignored.
	public static double XL1_calc(int zn, double t, int n)
	{
		// The library's XL1_calc cuts its series to n terms, and a negative n takes all of them;
		// here the accuracy is always jauMoon98's, whatever n is.
		double[] s = ecl(JSOFA.jauMoon98(J2000, t*36525)[0], t*36525);
		if (zn == 0) return unwrap(s[0], 3.81034 + 8399.70911033384*t);
		return zn == 1 ? s[1] : s[2]*149597870.7;
	}

	// Aberration of the Sun's longitude (rad), -20.49552" scaled by 1/R; t in Julian centuries.
	public static double gxc_sunLon(double t)
	{
		return -20.49552/206264.80624709636/XL0_calc(0, 2, t, 0);
	}

	// Aberration of the Moon's longitude (rad), about -0.70"; t in Julian centuries.
	public static double gxc_moonLon(double t)
	{
		return -3.4e-6;
	}

	// Nutation in longitude (rad), IAU 2000B; t in Julian centuries TT.
	public static double nutationLon2(double t)
	{
		return JSOFA.jauNut00b(J2000, t*36525).dpsi;
	}
}
