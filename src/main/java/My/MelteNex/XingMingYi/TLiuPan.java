/*
 * Holds a five-element date, a 31-char header and a byte; CopyData overwrites all three from
 * another instance.
 */
package My.MelteNex.XingMingYi;

class TLiuPan
{
	short[]	date=new short[5]; //ymsf
	char[]	head=new char[31];
	byte	shiqu;
	
	public void CopyData(TLiuPan in)
	{
		// One loop of 31 covers the header, and the i<5 guard copies the date in the same pass.
		for(int i=0;i<31;i++)
		{
			head[i]=in.head[i];
			if(i<5)
				date[i]=in.date[i];
		}
		shiqu=in.shiqu;
	}
}
