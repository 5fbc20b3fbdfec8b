/*
 * Plain record of four doubles and an int, with no methods.
 */
package My.MelteNex.XingMingYi;

class TTwo_Point
{
	double	A,B,R1,R2;
	int		n;
}
