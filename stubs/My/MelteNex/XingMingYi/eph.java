// Stand-in for the astronomy library's class eph, which the project embedded and did not ship.
// Only the members the app calls are here; the astronomy is handed on to jsofa (jauPlan94,
// jauEpv00, jauMoon98, jauEcm06, jauNut00b). Pluto, which jsofa lacks, comes from its mean
// orbital elements (J2000 elements and rates per century, Keplerian orbit).
package My.MelteNex.XingMingYi;

import org.jastronomy.jsofa.JSOFA;
import org.jastronomy.jsofa.JSOFAException;

public class eph {
	static final double C = 173.1446326846693;	// speed of light, AU/day

	// Heliocentric ICRS position (AU) of body b (1..8) at t days TT from J2000.
	static double[] helio(int b, double t)
	{
		if (b < 8) {
			try { return JSOFA.jauPlan94(eph0.J2000, t, b < 3 ? b : b+1)[0]; }
			catch (JSOFAException e) { throw new IllegalArgumentException(e); }
		}
		double T = t/36525, r = Math.PI/180;
		double a = 39.48211675 - 0.00031596*T, e = 0.24882730 + 0.00005170*T;
		double i = (17.14001206 + 0.00004818*T)*r, L = (238.92903833 + 145.20780515*T)*r;
		double p = (224.06891629 - 0.04062942*T)*r, o = (110.30393684 - 0.01183482*T)*r;
		double M = L-p, E = M;
		for (int k = 0; k < 30; k++) E = M + e*Math.sin(E);
		double x = a*(Math.cos(E)-e), y = a*Math.sqrt(1-e*e)*Math.sin(E), w = p-o;
		double xw = x*Math.cos(w) - y*Math.sin(w), yw = x*Math.sin(w) + y*Math.cos(w);
		double X = xw*Math.cos(o) - yw*Math.cos(i)*Math.sin(o);
		double Y = xw*Math.sin(o) + yw*Math.cos(i)*Math.cos(o), Z = yw*Math.sin(i);
		double eps = 84381.406/3600*r;	// J2000 ecliptic -> equator
		return new double[]{X, Y*Math.cos(eps) - Z*Math.sin(eps), Y*Math.sin(eps) + Z*Math.cos(eps)};
	}

	// Geocentric ICRS direction of body b at t days TT from J2000: light time and annual
	// aberration for the Sun and planets, geometric position for the Moon.
	static double[] geo(int b, double t)
	{
		if (b == 10) return JSOFA.jauMoon98(eph0.J2000, t)[0];
		double[][] h = new double[2][3], v = new double[2][3];
		JSOFA.jauEpv00(eph0.J2000, t, h, v);
		double[] p = new double[3];
		double tau = 0;
		for (int k = 0; k < 2; k++) {
			double[] s = b == 9 ? new double[3] : helio(b, t-tau);
			for (int j = 0; j < 3; j++) p[j] = s[j] - h[0][j];
			tau = JSOFA.jauPm(p)/C;
		}
		for (int j = 0; j < 3; j++) p[j] = p[j]/(tau*C) + v[1][j]/C;
		return p;
	}

	// Geocentric apparent ecliptic longitude L[0] (0..360) and latitude B[0], degrees, ecliptic
	// and equinox of date, of body b = 1 水 2 金 3 火 4 木 5 土 6 天 7 海 8 冥 9 日 10 月, at t days
	// TT from J2000.0.
	public void xingX_Num(int b, double t, double[] L, double[] B)
	{
		double[] s = eph0.ecl(geo(b, t), t);
		double l = Math.toDegrees(s[0] + eph0.nutationLon2(t/36525));
		L[0] = l - Math.floor(l/360)*360;
		B[0] = Math.toDegrees(s[1]);
	}

	static double norm180(double a)
	{
		return a - 360*Math.floor((a+180)/360);
	}

	// Geocentric longitude speed of body b, degrees/day, at t days.
	double speed(int b, double t)
	{
		double[] l1 = new double[1], l2 = new double[1], w = new double[1];
		xingX_Num(b, t-0.01, l1, w);
		xingX_Num(b, t+0.01, l2, w);
		return norm180(l2[0]-l1[0])/0.02;
	}

	// Heliocentric ecliptic longitude of body b minus that of the Earth, degrees -180..180.
	static double hdiff(int b, double t)
	{
		double[][] h = new double[2][3], v = new double[2][3];
		JSOFA.jauEpv00(eph0.J2000, t, h, v);
		return norm180(Math.toDegrees(eph0.ecl(helio(b, t), t)[0] - eph0.ecl(h[0], t)[0]));
	}

	// For b = 1..7: takes the inferior conjunction (水 金) or opposition (火 ... 海) nearest t and
	// returns the station beside it, both in Julian centuries TT from J2000. flag 1: the station
	// while the planet stands west of the Sun (outer planets before the opposition, 水 金 after
	// the conjunction); flag 0: the one east of the Sun. Retrograde motion lies between the two.
	public double xingLiu(int b, double t, int flag)
	{
		double P = eph0.cs_xxHH[b-1], d = t*36525;
		// the planet passes the Earth's heliocentric longitude (faster for 水 金, slower outside)
		d -= hdiff(b, d)/((b < 3 ? 360 : -360)/P);
		for (int k = 0; k < 6; k++) d -= hdiff(b, d)/norm180(hdiff(b, d+0.5) - hdiff(b, d-0.5));
		// walk away from the retrograde middle until the speed turns positive, then bisect
		double h = ((b >= 3) == (flag == 1) ? -P : P)/60, a = d, c = d+h;
		while (speed(b, c) < 0) { a = c; c += h; }
		for (int k = 0; k < 32; k++) {
			double m = (a+c)/2;
			if (speed(b, m) < 0) a = m; else c = m;
		}
		return (a+c)/2/36525;
	}
}
