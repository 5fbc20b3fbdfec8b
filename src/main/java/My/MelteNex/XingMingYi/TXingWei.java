/*
 * Holds thirteen fields: four doubles hj to cw, four R-prefixed doubles and five bytes. CopyData
 * overwrites all of them from pIn, and TXPosition uses it for each of its nested entries.
 */
package My.MelteNex.XingMingYi;

class TXingWei
{
	double		hj,hw,cj,cw;
	double		Rzhi,Rgong,Rshan,Rxiu;
	byte		zhi,gong,shan,xiu,state;
	
	public void CopyData(TXingWei pIn)
	{
		hj=pIn.hj; hw=pIn.hw;
		cj=pIn.cj; cw=pIn.cw;
		zhi=pIn.zhi; gong=pIn.gong;
		xiu=pIn.xiu; shan=pIn.shan;
		Rzhi=pIn.Rzhi; Rgong=pIn.Rgong;
		Rxiu=pIn.Rxiu; Rshan=pIn.Rshan;
		state=pIn.state;
	}
}
