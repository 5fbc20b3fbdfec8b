/*
 * Holds five int fields as one plain value, with no behaviour.
 */
package My.MelteNex.XingMingYi;

class TMyMonthData
{
	int y,m,dn,Bd0,Bdn;
}
