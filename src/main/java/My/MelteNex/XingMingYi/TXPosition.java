/*
 * Holds a full position snapshot: fourteen TXingWei entries, three more TXingWei values (mgong,
 * sgong, fuDian), twelve floats in Gong12, and double, byte, short and boolean scalars. The
 * constructor creates every TXingWei so CopyData can fill them in place. CopyData copies every
 * field from pIn and calls TXingWei.CopyData for the nested objects, so no instance is shared.
 */
package My.MelteNex.XingMingYi;

class TXPosition
{
	TXingWei[] xing=new TXingWei[14];
	TXingWei	mgong,sgong;
	float[]	Gong12=new float[12];
	double	fu,ding,dRiLuo,dRiChu;
	byte	iChuShi,iLuoShi;
	short	xianY,xianD;
	byte	xingxian,nywuxing;
	TXingWei	fuDian;
	boolean	bZhouYe;
	
	public TXPosition()
	{
	    int i;
	    
	    for(i=0;i<14;i++)
	       xing[i]=new TXingWei();
	    mgong=new TXingWei();
	    sgong=new TXingWei();
	    fuDian=new TXingWei();	    
	}
	public void CopyData(TXPosition pIn)
	{
		int i;
		
		// One loop of 14 handles xing, and the i<12 guard copies the 12-element Gong12 in the same
		// pass.
		for(i=0;i<14;i++)
		{
			xing[i].CopyData(pIn.xing[i]);
			if(i<12) Gong12[i]=pIn.Gong12[i];
		}
		
		mgong.CopyData(pIn.mgong);
		sgong.CopyData(pIn.sgong);
		fu=pIn.fu; ding=pIn.ding;
		xingxian=pIn.xingxian;
		xianY=pIn.xianY;
		xianD=pIn.xianD;
		nywuxing=pIn.nywuxing;
		fuDian.CopyData(pIn.fuDian);
		dRiChu=pIn.dRiChu; dRiLuo=pIn.dRiLuo;
		iChuShi=pIn.iChuShi; iLuoShi=pIn.iLuoShi;
		bZhouYe=pIn.bZhouYe;
	}
}
