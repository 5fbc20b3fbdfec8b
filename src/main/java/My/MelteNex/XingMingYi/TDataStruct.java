/*
 * Holds one record as plain fields: fixed-length char buffers, a five-element short date array,
 * boolean flags, location numbers and tag text, with no behaviour.
 */
package My.MelteNex.XingMingYi;

class TDataStruct
{
    char[]	    name=new char[6];
	char[]	    className=new char[7];
    short[]	    date=new short[5];
	boolean	nlrun;
	boolean	nlorgl;
	boolean	sex;
	short	sheng,shi,shiqu;
	float	jingdu,weidu;
	byte	del;
	int		ind;
	char[]	tagText=new char[501];
	int		tagL1,tagL2;
	char[]	tagCh1=new char[10];
	char[]	tagCh2=new char[10];
	char[]   event=new char[21];
	char[]   diname=new char[31];
}
