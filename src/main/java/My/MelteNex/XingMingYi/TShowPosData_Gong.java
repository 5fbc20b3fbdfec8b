/*
 * Holds one display slot: a count iTotal and, for each of 14 indices, a serial byte, an int pair,
 * a click byte and two 14-by-14 byte tables. The constructor allocates every array at full size,
 * so ZeroData and CopyData can write by index without allocating. Both methods walk the same 14
 * rows and nested 14 columns.
 */
package My.MelteNex.XingMingYi;

class TShowPosData_Gong
{
	byte	iTotal;
    byte[]	iSerial=new byte[14]; //0-9 星 10地盘 11上 12天盘 13盘
  	int[][]	fPos;
  	byte[]	iClick;
  	byte[][]	iOneXiang; //上日月星象
  	byte[][]	iTwoXiang; //地天星象
  	
  	TShowPosData_Gong()
  	{
  	     fPos=new int[14][2];
		 iClick=new byte[14];
		 iOneXiang=new byte[14][14];
		 iTwoXiang=new byte[14][14];
  	}
	/**
	 * Sets the count and every element to zero in place and keeps the existing arrays.
	 */
	public void ZeroData()
	{
		int i,j;
		
		iTotal=0;
		for(i=0;i<14;i++)
		{
			iSerial[i]=0;
			fPos[i][0]=0; fPos[i][1]=0;
			iClick[i]=0;
			for(j=0;j<14;j++)
			{
				iOneXiang[i][j]=0;
				iTwoXiang[i][j]=0;
			}
		}
	}
	/**
	 * Copies values element by element rather than sharing array references, so later edits to pIn
	 * do not reach this object.
	 */
	public void CopyData(TShowPosData_Gong pIn)
	{
		int i,j;
		
		iTotal=pIn.iTotal;
		for(i=0;i<14;i++)
		{
			iSerial[i]=pIn.iSerial[i];
			fPos[i][0]=pIn.fPos[i][0]; fPos[i][1]=pIn.fPos[i][1];
			iClick[i]=pIn.iClick[i];
			for(j=0;j<14;j++)
			{
				iOneXiang[i][j]=pIn.iOneXiang[i][j];
				iTwoXiang[i][j]=pIn.iTwoXiang[i][j];
			}
		}
	}
  	
}
