/*
 * Holds a date and time as separate integer fields.
 */
package My.MelteNex.XingMingYi;

class JD_DateFormat {
	public int Y;
	public int M;
	public int D;
	public int h;
	public int m;
	public int s;
}
