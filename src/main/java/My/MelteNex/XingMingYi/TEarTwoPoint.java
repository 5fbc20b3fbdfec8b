/*
 * Groups eight double fields into one plain value holder with no methods.
 */
package My.MelteNex.XingMingYi;

class TEarTwoPoint
{
	double	x,y,z,D,R1,R2,J,W;
}
