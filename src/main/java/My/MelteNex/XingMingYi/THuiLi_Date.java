/*
 * Holds three int fields for a year, month and day, and nothing more.
 */
package My.MelteNex.XingMingYi;

class THuiLi_Date
{
	int	Hyear,Hmonth,Hday;
}
