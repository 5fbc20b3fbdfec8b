/*
 * Plain holder of sixteen double fields and one string, with no methods.
 */
package My.MelteNex.XingMingYi;

class THourAngle
{
	double	h,x,z,c,c2,c3,H,H1,H2,H3,H4,H0,j,s,h2,h3;
	String sm;
}
