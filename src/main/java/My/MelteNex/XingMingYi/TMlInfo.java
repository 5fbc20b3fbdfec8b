/*
 * Holds one record as fixed-length char buffers, a date, flags and location numbers; CopyData
 * overwrites every field from another instance.
 */
package My.MelteNex.XingMingYi;

class TMlInfo
{
	char[]	className=new char[7];
	char[]	name=new char[6];
	char[]	diname=new char[31];
	short[]	date=new short[5]; //ymsf
	boolean	nlorgl,nlrun;
	boolean	sex;
	short	sheng,shi;
	float	jingdu,weidu;
	byte	shiqu,xue;

	public void CopyData(TMlInfo in)
	{
		// The loop runs to the longest buffer, 31, and the guards copy the shorter 7-, 6- and
		// 5-element arrays in the same pass. Elements go into this object's own arrays, so later
		// edits to in do not show here.
		for(int i=0;i<31;i++)
		{
			diname[i]=in.diname[i];
			if(i<7)
				className[i]=in.className[i];
			if(i<6)
				name[i]=in.name[i];
			if(i<5)
				date[i]=in.date[i];
		}
		nlorgl=in.nlorgl; nlrun=in.nlrun;
		sex=in.sex;
		sheng=in.sheng; shi=in.shi;
		jingdu=in.jingdu; weidu=in.weidu;
		shiqu=in.shiqu; xue=in.xue;
	}
}
