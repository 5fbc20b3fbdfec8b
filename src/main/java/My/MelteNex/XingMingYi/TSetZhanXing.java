/*
 * Plain settings record of one boolean, eight byte fields and a long, with no methods.
 */
package My.MelteNex.XingMingYi;

class TSetZhanXing
{
	boolean	b12Gong;
	byte	iDate,npos,guidao;
	byte	luoji,mGong,sGong,mingDu,shenDu;
	long    bkcolor;
}
