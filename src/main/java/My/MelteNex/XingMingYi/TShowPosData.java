/*
 * Bundles twelve TShowPosData_Gong slots and forwards ZeroData and CopyData to each slot in index
 * order. The constructor fills every slot, and both methods need this because they call straight
 * into gVal[i].
 */
package My.MelteNex.XingMingYi;

class TShowPosData 
{
	public TShowPosData_Gong[] gVal = new TShowPosData_Gong[12];
	
	public TShowPosData()
	{
		for(int i=0;i<12;i++)
		    gVal[i]=new TShowPosData_Gong();
	}
	public void ZeroData()
	{
		for(int i=0;i<12;i++)
		    gVal[i].ZeroData();
	}
	/**
	 * Each slot copies from the matching slot of pIn, so no slot objects are shared.
	 */
	public void CopyData(TShowPosData pIn)
	{
		for(int i=0;i<12;i++)
		    gVal[i].CopyData(pIn.gVal[i]);
	}
}
