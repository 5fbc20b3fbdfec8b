/*
 * Plain record pairing three short numbers with four string fields.
 */
package My.MelteNex.XingMingYi;

class TJiNianBiao
{
	short	y,iY,iCount;
	String	chaoDai,huangDi,chaoHao,nianHao;
}
