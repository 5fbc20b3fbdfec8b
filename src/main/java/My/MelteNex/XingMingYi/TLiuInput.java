/*
 * Input record of two five-element short dates, numeric parameters, a four-element short array and
 * two-byte pairs, with no methods.
 */
package My.MelteNex.XingMingYi;

class TLiuInput
{
	short[]	 date=new short[5]; //ymssf
	short[]	 nDate=new short[5]; //ymssf
	float	 fXian,hj;
	int		 yueXian,xiaoXian;
	short	 arg,shiqu,liuzhu;
	short[]	 liuGanZhi=new short[4]; //月日时分干支
	byte[]	 xiu=new byte[2],xiuN=new byte[2];
	byte[]	 zhi=new byte[2],zhiN=new byte[2];
	boolean	 nlRun;
}
