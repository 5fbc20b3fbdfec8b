// Stand-in for the astronomy library's class JD_Calc, which the project embedded and did not
// ship. Only the member the app calls is here; the astronomy itself is handed on to jsofa
// (see eph and eph0).
package My.MelteNex.XingMingYi;

public class JD_Calc {
	// Julian date of year y, month m, day d (d carries the fraction of the day), Gregorian calendar.
	public double JD(int y, int m, double d)
	{
		if (m <= 2) { y--; m += 12; }
		// This stub is always Gregorian; the library's JD uses the Julian calendar for dates
		// before the reform.
		int a = (int)Math.floor(y/100.0);
		return Math.floor(365.25*(y+4716)) + Math.floor(30.6001*(m+1)) + d + 2 - a + Math.floor(a/4.0) - 1524.5;
	}
}
