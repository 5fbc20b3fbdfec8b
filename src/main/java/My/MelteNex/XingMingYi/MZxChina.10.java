package My.MelteNex.XingMingYi;

//命理相关的都放这里；
public class MZxChina {
   
	private int Fwordhei; //星体汉字的宽度，高度
	private int Fwordwid;
	
	//界面属性
	private int Pan_rangle;           //星盘的半径

	private final double[] E_rangle={0.14f,0.32f,0.52f,0.82f,0.97f,1 };

	private int Fpany;
	private int m_iXiangCount;
	private int []m_iRange;
	public static int []iXiangAngle;
	private short [] Gda ;
	private short [] Gda2 ;
	private double [] Fdtmpsat;

	
	private TMlInfo Fmingli;
	
    private MYiDateEx m_yiConn;

	private TXPosition Fxpos;
	private TXPosition Fxpos_add;

	private int Fpanx;
	private TShowPosData m_benXiang;
	private TShowPosData m_addXiang;

	//----------------------------------
	
	public byte Fselpan;
	
	private double m_Erangle_liu;
	
	//'==========================================
	//'用于输出内容的函数
	
	public String GetDecStr()
	{ String stmp;
	  stmp="";
	  StringBuffer strTmp = new StringBuffer();

	  Pan_Info(strTmp);
	  stmp =  strTmp.toString();
	
	  // Only the natal chart (Fselpan 0) adds the analysis sections after Pan_Info.
	  if(Fselpan == 0)
	  {
	     stmp = stmp + Duan_4_XiangWei();				
	     stmp = stmp + "---------------------------------------------------------" +  '\n';
	     stmp = stmp + Duan_1_MingZhu();	 
	     stmp = stmp + "---------------------------------------------------------" +  '\n';
	     stmp = stmp + Duan_2_RuGong();	
	     stmp = stmp + "---------------------------------------------------------" +  '\n';

		 stmp = stmp + Duan_3_FeiGong();	
	    
	     stmp = stmp + '\n';
	     stmp = stmp + '\n';
	  }
	  
	  return stmp;
	}
	
	
	//;=============================================
	
	private void Get_12Gong()
	{
	  double RAMC;
	  double SinRA;
	  double ASC=0;
	  double ft1;
	  ft1 = Fxpos.ding;
	  Fxpos.Gong12[9]=(float) ft1;

	  ft1 = (float) (Fxpos.Gong12[9] + 180.0);
	  // Reduces into 0..360 even for negative input, e.g. -30 becomes 330.
	  Fxpos.Gong12[3]=(float) (ft1 - Math.floor(ft1/360.0)*360.0);

	  RAMC = Ztcj(Fxpos.xing[0].hj, Fmingli.jingdu);
	  RAMC = (float) RAMC;

	  int ind=10;
	  for(int i=0;i<5;i++)
	  {
	 	switch(i)
		{
		case 0:  
	    	SinRA = Math.sin(0.017453292222222222*(RAMC + 30.0));
		    ASC = RAMC + 
		            Math.acos(
		            Math.sin(-
		                 (RAMC+Math.acos(
		                     Math.sin(-
		                        (RAMC + Math.acos(-SinRA*Math.tan(0.40910516968888894)*
		                                            Math.tan(0.017453292222222222*Fmingli.weidu)
		                                   )*57.295780490442965/3
		                        )*0.017453292222222222
		                    )*Math.tan(0.40910516968888894)*
		                      Math.tan(0.017453292222222222*Fmingli.weidu)
		                ) * 57.295780490442965/3
		            )*0.017453292222222222
		           )*Math.tan(0.40910516968888894)*
		           Math.tan(0.017453292222222222*Fmingli.weidu)
		        )*57.295780490442965/3;
		    // The nested acos applies the same step three times, each from the previous result.
		    // Divisor 3 is used here and 1.5 in case 1. The 0.01745… factor turns degrees into
		    // radians and 57.29… turns them back.
		    ASC = Math.atan(Math.tan(0.017453292222222222*ASC)/Math.cos(0.40910516968888894))*57.295780490442965 ;
	    	break;
	    case 1:
	    	SinRA = Math.sin(0.017453292222222222*(RAMC + 60.0));
	        ASC = RAMC + 
	                Math.acos(
	                Math.sin(-
	                     (RAMC+Math.acos(
	                         Math.sin(-
	                            (RAMC + Math.acos(-SinRA*Math.tan(0.40910516968888894)*
	                                                Math.tan(0.017453292222222222*Fmingli.weidu)
	                                       )*57.295780490442965/1.5
	                            )*0.017453292222222222
	                        )*Math.tan(0.40910516968888894)*
	                          Math.tan(0.017453292222222222*Fmingli.weidu)
	                    ) * 57.295780490442965/1.5
	                )*0.017453292222222222
	               )*Math.tan(0.40910516968888894)*
	               Math.tan(0.017453292222222222*Fmingli.weidu)
	            )*57.295780490442965/1.5;
	        ASC = Math.atan(Math.tan(0.017453292222222222*ASC)/Math.cos(0.40910516968888894))*57.295780490442965 ;
		    break;
	    case 2:
	    	  
		    ASC = (float) Get_fusheng();
			break;
		case 3:
			SinRA = Math.sin(0.017453292222222222*(RAMC + 120.0));
		    ASC = RAMC + 180.0 - Math.acos(Math.tan(0.40910516968888894)
		                *SinRA*Math.tan(0.017453292222222222*Fmingli.weidu))*57.295780490442965/1.5  ;
		    

		    ASC = RAMC + 180.0 - Math.acos(Math.sin(0.017453292222222222*ASC)*Math.tan(0.40910516968888894)*
		              Math.tan(0.017453292222222222*Fmingli.weidu))*57.295780490442965/1.5 ;
		    ASC = RAMC + 180.0 - Math.acos(Math.sin(0.017453292222222222*ASC)*Math.tan(0.40910516968888894)*
		               Math.tan(0.017453292222222222*Fmingli.weidu))*57.295780490442965/1.5 ;
		    ASC = Math.atan(Math.tan(0.017453292222222222*ASC)/Math.cos(0.40910516968888894))*57.295780490442965;
		    

			
			break;
		case 4:  
			SinRA = Math.sin(0.017453292222222222*(RAMC + 150.0));
		    ASC = RAMC + 180.0 - Math.acos(Math.tan(0.40910516968888894)*SinRA*Math.tan(0.017453292222222222*Fmingli.weidu))*57.295780490442965/3 ;
		    ASC = RAMC + 180.0 - Math.acos(Math.sin(0.017453292222222222*ASC)*Math.tan(0.40910516968888894)*
		                 Math.tan(0.017453292222222222*Fmingli.weidu))*57.295780490442965/3 ;
		    ASC = RAMC + 180.0 - Math.acos(Math.sin(0.017453292222222222*ASC)*Math.tan(0.40910516968888894)* 
		                 Math.tan(0.017453292222222222*Fmingli.weidu))*57.295780490442965/3 ;
		    ASC = Math.atan(Math.tan(0.017453292222222222*ASC)/Math.cos(0.40910516968888894))*57.295780490442965 ;
		    
		    
			break;
	 	}
	 	if(i!=2)
	 	{
	 	  ft1 = RAMC + (i+1)*30 ;
	      ft1 = ft1 - Math.floor(ft1/360)*360;
	 
	      // atan only returns -90..90 degrees, so 180 or 360 is added to move ASC into the
	      // quadrant implied by RAMC+(i+1)*30. Case 2 takes Get_fusheng as it is and skips this.
	      if(ASC >= 0)
	      {
	        if(ft1>90)  ASC += 180;
	      } 
	      else if(ft1<180) ASC += 180;
	      else ASC += 360;
	 	}
		ft1 = ASC; 
	    Fxpos.Gong12[ind] =  (float)ft1;

	    
	    
	    ft1 += 180;
	    // Each pass fills a cusp and its opposite, so indexes 10, 11, 0, 1, 2 also give 4, 5, 6,
	    // 7, 8. Together with 9 and 3 set above, all 12 entries are written.
	    Fxpos.Gong12[(ind+6)%12] = (float)(ft1 - Math.floor(ft1/360)*360);
	 	ind = (ind+1)%12;
	 }
	 
	}
	

	private void GetGz(final short[] gDate,short [] iGanZhi)
	{
	  //'== 公历日期转成干支数字，共分为四个部分：年，月，日和时辰
	  //'返回干支值为0到59的数字
	  // '格式如下：
	  // '   0  年
	  //'   1  月
	  //'   2  日
	  //'   3  时辰
	  short [] nTemp = new short[5];
	  int    t1;
	  int    t2;
	  double dtmps,dtmpe;
	  short [][] iqi = new short[3][5] ;
	  //'注意，年必须以立春日为基准
	  dtmps = m_yiConn.Cal2Julian(gDate);
	  m_yiConn.GetJieQiDate(gDate[0], (short)2,true,nTemp);
	  dtmpe = m_yiConn.Cal2Julian(nTemp);
	  t1 = nTemp[0];
	  // Before that solar-term date the pillar year is the previous year.
	  if (dtmps < dtmpe){   t1 --; }  // '处于立春日前
	  // Adding 6000, a multiple of 60, changes nothing mod 60 and keeps the sum non-negative for
	  // t1 above -6897.
	  iGanZhi[0] = (short)((t1+ 897 + 6000) % 60);

	  //'== 计算月干支数字
	  t2 = m_yiConn.GetYue_SanJieQi(gDate, iqi); //'月支数
	  t1 = (short) (iGanZhi[0] % 10);
	  if (t1 == 0) {  t1 = 10; }
	  // Folds the year stem into 1..5, so stem 0 counts as 10 and then 5. This gives a first-month
	  // stem of (t1*2+1)%10, e.g. 1→3, 5→1.
	  if (t1 > 5) {    t1 -= 5; }

	  t1 = (t1 * 2 + 1) % 10;
	  //'上面求出了第1月的月干起法，下面求出偏移值
	  t2 -= 3;
	  if (t2 < 0) {t2 += 12; }
	  t1 = (t1 + t2) % 10;  //'月干数
	  //'月支数
	  t2 = (t2 + 3) % 12;
	  iGanZhi[1] = m_yiConn.EncGanZhi( (short)t1,(short) t2);

	  //'== 计算日干支
	  iGanZhi[2] = (short) m_yiConn.GetRiZhu( gDate);
	  // From 23:00 the day pillar counts as the next day, wrapping 59 to 0.
	  if (gDate[3] == 23) {      iGanZhi[2]++;   iGanZhi[2] %= 60; }  //'23点起算作次日
	  
	  //'== 计算时干支
	  t1 = (short) (iGanZhi[2] % 10);
	  t2 = gDate[3];
	  if (t1 == 0) { t1 = 5; }
	  // Odd hours round up to the next even hour, 23 becoming 0. The branch is then t2/2+1 mod 12,
	  // e.g. 0→1, 2→2, 22→0.
	  if (t2 % 2 == 1) { t2 ++; t2 %= 24; }
	  t1 = (t1 * 2 - 1 + t2 / 2) % 10;
	  t2 = (t2 / 2 + 1) % 12;
	  iGanZhi[3] = m_yiConn.EncGanZhi((short) t1,(short) t2);

	  
	}
	
	private int Qiulq(int rgz, int qgz)
	{
	  int t1, t2;
	  t1 = rgz % 10;
	  t2 = qgz % 10;
	  if (t2 < t1) {  t2 += 10; }
	  // Returns 0..9. Example: rgz 12, qgz 5 gives t1=2 and t2=5. The difference 3 is odd with t1
	  // even, so t2=7 and the result is 5.
	  if (((t1 % 2) == 0) && (((t2 - t1) % 2) == 1)) {    t2 += 2; }
	  return (t2 - t1) % 10;
	}
	
	//'求解日出日落时间
	private void Get_RiChuLuo()
	{
	short [] nTemp = new short[5];
	double [] cjVal = new double [1]; 
	double [] cwVal = new double [1];
	double ft1,ft2,ft3;

	double fcha = m_yiConn.GetShiCha(Gda2) / 60.0;
	hj_cj(Fxpos.xing[0].hj, Fxpos.xing[0].hw,
	                cjVal, cwVal);




	double d = cjVal[0], cw = cwVal[0] ;
	                        
	ft1 = Math.cos(1.5856315983888887);
	ft1 = ft1 - Math.sin(0.017453292222222222*Fmingli.weidu) * Math.sin(0.017453292222222222*cw);
	ft1 = ft1 / (Math.cos(0.017453292222222222*Fmingli.weidu) * Math.cos(0.017453292222222222*cw));
	// Math.acos yields NaN when the quotient lies outside -1..1.
	ft1 = Math.acos(ft1) * 57.295780490442965;


	if(ft1 < 0) {   ft1 += 180.0;  } 
  
	// Degrees of angle become minutes of time at 4 minutes per degree. ft2 shifts by the
	// longitude's distance from 120 in the same unit.
	ft1 *= 4.0;
	ft2 = (120 - Fmingli.jingdu) * 4.0;

	// Sunrise is ft1 minutes before 720 (noon) and sunset ft1 after. Example: ft1=360 gives 360,
	// i.e. 6:00 before the fcha and ft2 shifts.
	ft3 = (720 - ft1 - fcha + ft2);  //'日出时刻
	int t1 = (int) (ft3 / 60.0);   int t2 = (int) ft3 % 60;
	nTemp[0] = Gda2[0]; nTemp[1] = Gda2[1]; nTemp[2] = Gda[2];
	nTemp[3] = (short) t1; nTemp[4] = (short) t2;
	m_yiConn.DateConvert(Fmingli.jingdu, nTemp, 1);
	Fxpos.dRiChu = m_yiConn.Cal2Julian(nTemp);
	t1 = nTemp[3];
	if (t1 % 2 == 1) {t1 = (t1 + 1) % 24; }
	Fxpos.iChuShi = (byte)((t1 / 2 + 1) % 12) ;
  
	ft3 = (720 + ft1 - fcha + ft2);  //'日落时刻
	t1 = (int) (ft3 / 60.0);   t2 = (int) ft3 % 60;
	nTemp[0] = Gda2[0]; nTemp[1] = Gda2[1]; nTemp[2] = Gda[2];
	nTemp[3] = (short) t1; nTemp[4] = (short) t2;
	m_yiConn.DateConvert(Fmingli.jingdu, nTemp, 1);
	Fxpos.dRiLuo = m_yiConn.Cal2Julian(nTemp);
	t1 = nTemp[3];
	if (t1 % 2 == 1) {t1 = (t1 + 1) % 24; }
	Fxpos.iLuoShi = (byte)((t1 / 2 + 1) % 12) ;
  
	}
	
	
	//====================================================================================
	//=========  以下函数计算相位
	//====================================================================================
	private void XiangWei_Array(int xIndex, float fJing,TXPosition xPos, byte [] iArray,boolean bSelf) 
	{
		double ft1;
		for(int i=0;i<14;i++)
		{
		    iArray[i] = 0;
		    // When bSelf is false the planet's own slot stays 0.
		    if ((xIndex == i) && (!bSelf)) continue;
		    //'两星的黄经差，取0到180度
		   ft1 = Math.abs(fJing - xPos.xing[i].hj);
		    // Folds the separation to 0..180, e.g. 350 against 10 gives 340, then 20.
		    if (ft1 > 180 ) ft1 = 360 - ft1;
		    int j;
		    for(j=0;j<m_iXiangCount;j++)
		    {
		    	int t2 = m_iRange[j];
		    	int n1 = iXiangAngle[j] - t2;
		    	int n2 = iXiangAngle[j] + t2;
		    	// The first aspect whose band [angle-range, angle+range) holds the separation
		    	// wins. The stored value is its index+1, and 0 means none.
		    	if ((ft1 >= n1) && (ft1 < n2))  break;
		    }
		    iArray[i] = (byte) ((j >= m_iXiangCount)?0:j+1) ;
		}
	 
	}

	
	//====================================================================================
	//=========  以下函数计算星曜的显示位置
	//====================================================================================
	  
	private void CalcXingShowPos_Ben()
	{
	  //'计算成员的中心坐标
	  int j;
	  int k,m,n,i;
	  double ft1, ft3;
	  int x1, y1, x2, y2;
	  
	  byte []cntell={3,5,5};
	  double [] dcntell = {0.08,0.18,0.25};
	  
	  for(m=0;m<12;m++)  //'每个宫位
	  {
	    int t1 = m_benXiang.gVal[m].iTotal;
	    if (t1 == 1)
	    	{
	    		k = (int)Fxpos.xing[ m_benXiang.gVal[m].iSerial[0] ].Rzhi;
	    		// A lone planet's slot comes from Rzhi, e.g. Rzhi 0→2, 10→1, 25→0. Two or more
	    		// start at slot 1 or 2.
	    		k = (2 - k / 10 + 3) % 3;
	    	}
	    else  if (t1 == 2) k = 1;
	    else if(t1==3) k = 2; 
	    else  k = 2;
	    j = 0;
	    for(n=0;n<m_benXiang.gVal[m].iTotal;n++)  //'宫位里的每一个行星
	    {
	      i = m_benXiang.gVal[m].iSerial[n];
	      //'  计算星曜应该放到哪里
	      ft1 = 30.0 - Fxpos.xing[i].hj;
	      if (ft1 < 0.0) ft1 += 360.0;
	      t1 = (Fxpos.xing[i].zhi + 1) % 12;
	      ft1 = ft1 * 0.017453292222222222;
	      // The natal ring sits at 0.82 of the chart radius, e.g. 164 for Pan_rangle 200.
	      ft3 = Pan_rangle * E_rangle[3];
	      x1 = (int) (Fpanx + Math.cos(ft1) * ft3);
	      y1 = (int) (Fpany + Math.sin(ft1) * ft3);
	      
	      // Slots within the house: ring 0 has 3 slots of 10 degrees, so k=2 lands at t1*30+25.
	      ft1 = (t1 * 30.0 + (30.0 / cntell[j]) * k + (30.0 / cntell[j]) / 2);
	      ft1 = ft1 * 0.017453292222222222;
	      ft3 = Pan_rangle * (E_rangle[3] - dcntell[j]);
	      x2 = (int) (Fpanx + Math.cos(ft1) * ft3);
	      y2 = (int) (Fpany + Math.sin(ft1) * ft3);
	      x1 = x2 - Fwordwid / 2;
	      y1 = y2 - Fwordhei / 2;

	      m_benXiang.gVal[m].fPos[n][0] = x1 + Fwordwid / 2;
	      m_benXiang.gVal[m].fPos[n][1] = y1 + Fwordhei / 2;
	      
	      k--;
	      // When a ring's slots are used up, placement moves to the next ring. It has cntell[j]
	      // slots at a radius reduced by dcntell[j].
	      if (k < 0) {j++;  k = cntell[j] - 1;  }
	    }
	  }

	}
	
	private void CalcXingShowPos_Add() 
	{
		  //'计算成员的中心坐标
		  int j;
		  int k,m,n,i;
		  double ft1,ft3;
		  int x1, y1, x2, y2;
		  
		  byte []cntell={3,5,5};
		  double [] dcntell = {0.08,0.18,0.25};
		  
		  for(m=0;m<12;m++)  //'每个宫位
		  {
		    int t1 = m_addXiang.gVal[m].iTotal;
		    if (t1 == 1)
		    	{
		    		k = (int)Fxpos_add.xing[ m_addXiang.gVal[m].iSerial[0] ].Rzhi;
		    		k = (2 - k / 10 + 3) % 3;
		    	}
		    else  if (t1 == 2) k = 1;
		    else if(t1==3) k = 2; 
		    else  k = 2;
		    j = 0;
		    for(n=0;n<m_addXiang.gVal[m].iTotal;n++)  //'宫位里的每一个行星
		    {
		      i = m_addXiang.gVal[m].iSerial[n];
		      //'  计算星曜应该放到哪里
		      ft1 = 30.0 - Fxpos_add.xing[i].hj;
		      if (ft1 < 0.0) ft1 += 360.0;
		      t1 = (Fxpos_add.xing[i].zhi + 1) % 12;
		      ft1 = ft1 * 0.017453292222222222;
		      // The added chart uses m_Erangle_liu as its ring fraction instead of E_rangle[3].
		      ft3 =Pan_rangle*m_Erangle_liu ;
		      x1 = (int) (Fpanx + Math.cos(ft1) * ft3);
		      y1 = (int) (Fpany + Math.sin(ft1) * ft3);

		      
		      
		      ft1 = (t1 * 30.0 + (30.0 / cntell[j]) * k + (30.0 / cntell[j]) / 2);
		      ft1 = ft1 * 0.017453292222222222;
		      ft3 = Pan_rangle*(m_Erangle_liu - dcntell[j]);
		      x2 = (int) (Fpanx + Math.cos(ft1) * ft3);
		      y2 = (int) (Fpany + Math.sin(ft1) * ft3);
		      x1 = x2 - Fwordwid / 2;
		      y1 = y2 - Fwordhei / 2;
		      

		      m_addXiang.gVal[m].fPos[n][0] = x1 + Fwordwid / 2;
		      m_addXiang.gVal[m].fPos[n][1] = y1 + Fwordhei / 2;
		      
		      k--;
		      if (k < 0) {j++;  k = cntell[j] - 1;  }
		    }
		  }

		}

	//==相位数据更新
	private void CalcXiangWei(TXPosition xPos) 
	{
	  TXPosition pPos = null;
	  TShowPosData pInfo = null;
		 
	  int i, j, k, t1;
	  int [][] iArr = new int [12][15];

	  // Only 0, 1 and 2 are handled. Any other value leaves pInfo null.
	  switch(Fselpan)
	  {
	  case 0:  //'本命盘
		  pPos = xPos;
		  pInfo = m_benXiang;
		  break;
	  case 1:
      case 2:
		  pPos = xPos;
		  pInfo = m_addXiang;
		  break;
       }
      //'按所在宫位归类星曜，每宫按黄经排序
      pInfo.ZeroData();
      for(i=0;i<12;i++)
      {
        pInfo.gVal[i].iTotal = 0;
      }
      for(i=0;i<12;i++) iArr[i][14]=0;
      
      for(i=0;i<14;i++)
      {
        t1 = pPos.xing[i].zhi % 12;
        // Column 14 holds each house's planet count and columns 0..13 hold the planet indexes.
        iArr[t1][iArr[t1][14]++] = i;
      }
      for(i=0;i<12;i++)
      {
    	for(j=0;j<iArr[i][14]-1;j++)
    	{
    		for(k=j+1;k<iArr[i][14];k++)
    		{
    			// Sorts each house's planets by ascending hj.
    			if(pPos.xing[iArr[i][j]].hj>pPos.xing[iArr[i][k]].hj)
    			{
    				t1 = iArr[i][j];
    				iArr[i][j]=iArr[i][k];
    				iArr[i][k]= t1;
    			}
    		}
    	}
      }

      for(i=0;i<12;i++)
      {
         pInfo.gVal[i].iTotal = (byte)iArr[i][14];
         for(j=0;j<iArr[i][14];j++)
         {
            pInfo.gVal[i].iSerial[j] = (byte)iArr[i][j];
         }
      }
      
      if(Fselpan==0)
      {
        CalcXingShowPos_Ben();
        for(i=0;i<12;i++)
        {
          for(j=0;j<m_benXiang.gVal[i].iTotal;j++)
          {
            t1 = m_benXiang.gVal[i].iSerial[j];
              XiangWei_Array(t1, (float)Fxpos.xing[t1].hj,Fxpos,m_benXiang.gVal[i].iOneXiang[j],false);
          }
        }
      }     
      //与另一盘之间的相位------------------------------------------------------------
      if((Fselpan==1) || (Fselpan==2) )
      {
        CalcXingShowPos_Add();
        for(i=0;i<12;i++)
        {
        	// m_benXiang is read here as previously grouped. A Fselpan 0 pass must have filled it
        	// first.
        	for(j=0;j<m_benXiang.gVal[i].iTotal;j++)
        	{
            t1 = m_benXiang.gVal[i].iSerial[j];
            XiangWei_Array(t1, (float)Fxpos.xing[t1].hj,Fxpos_add,m_benXiang.gVal[i].iTwoXiang[j],true);
        	}
        }
        for(i=0;i<12;i++)
        {
          for(j=0;j<m_addXiang.gVal[i].iTotal;j++)
          {
            t1 = m_addXiang.gVal[i].iSerial[j];
              XiangWei_Array(t1, (float)Fxpos_add.xing[t1].hj,Fxpos_add,m_addXiang.gVal[i].iOneXiang[j],false);
              // Added-chart planets get aspects to their own chart, skipping self, and to the
              // natal chart with every planet compared.
              XiangWei_Array(t1, (float)Fxpos_add.xing[t1].hj,Fxpos,m_addXiang.gVal[i].iTwoXiang[j],true);
          }
        }
      
      }
   
	}

	
	public void GetLiuInit(TLiuPan pIn)
	{
		int i ;
		
	    for( i=0;i<31;i++) pIn.head[i] = Fmingli.diname[i];
	    // The date is 365 days after Fdtmpsat[0], counted in Julian days.
	    m_yiConn.Julian2Cal(Fdtmpsat[0]+365,pIn.date);
	}

}
