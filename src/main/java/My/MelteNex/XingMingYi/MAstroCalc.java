package My.MelteNex.XingMingYi;

//------------------------------------星历计算类---------------------------------------
public class MAstroCalc {
	private double m_lu;					//儒略日
	
	private JD_Calc m_jd=new JD_Calc();
	private eph m_eph=new eph();			//星历计算类

	//--------------------------------------------------------------------------
//	功能:   初始化星历计算类
//	参数:   gDate -- 公元, 时间 被修改为儒略日
//	备注:
//	--------------------------------------------------------------------------
	public void Init( short[] gDate )
	{
		// 1.0/3.0 day is 8 hours. Every other method here reads m_lu, so they all work on this
		// shifted instant.
		m_lu = m_jd.JD(gDate[0], gDate[1], gDate[2] + (gDate[3] + gDate[4]/60.0)/24.0) - 1.0/3.0; //减去 8时 的 时差
	}
	//--------------------------------------------------------------------------
//	功能:   行星计算
//	参数:   xt -- 星体序号, 经 inum 映射为星历计算序号
//		    fHj -- 返回行星的黄经
//		    fHw -- 返回行星的黄纬
//	备注:   映射后序号不在 1..10 时不计算
//	--------------------------------------------------------------------------
	public void pCalc(int xt,double[] fHj,double[] fHw)
	{
		// xt must be 0..13. Entries 7 to 10 map to 0, so the range check below skips them.
		byte[] inum = new byte[]{9,10,1,2,3,4,5,0,0,0,0,6,7,8};
		byte b=inum[xt];
		
		// The second argument counts days from JD 2451545.0 (J2000.0).
		if(b>=1 && b<=10) m_eph.xingX_Num( b,m_lu - 2451545.0 ,fHj,fHw );
	}
	//-----------------------------------------------------------------------------------
	 //功能:   子气,月孛计算
	 //参数:   zij -- 返回子气经度
	 //		   yuej -- 返回月孛经度
	 //备注：   以 1600年1月1日 起算的积日计算
	 //-----------------------------------------------------------------------------------
	public void Ziqi_Yuebei(double[] zij,double[] yuej)
	{
		double ZiQI0=85.92762053;
		double ZiQI1=0.035200938;
		double YQI0=193.110485;
		double YQI1=0.111365843;
		
		double dt1 = m_jd.JD(1600, 1, 1.0);
		double dt2 = m_lu;
		// The cast drops the fraction of a day, and the +1 makes 1600-01-01 day 1.
		long lcount = (long)( dt2 - dt1 + 1.0);	//积日

		// This is linear motion from a base longitude in degrees per day. With lcount 10000 it
		// gives 437.937, which reduces to 77.937.
		double ft2 = ZiQI1*lcount+ZiQI0;
		//规化度数
		ft2 -= Math.floor(ft2/360.0) * 360.0;
		zij[0] = ft2;

		ft2 = YQI1*lcount+YQI0;
		ft2 -= Math.floor(ft2/360.0) * 360.0;
		yuej[0] = ft2;
	}
	//-----------------------------------------------------------------------------------
	 //功能:   罗喉计都 计算
	 //参数:   luoj -- 返回罗睺经度
	 //		   jij -- 返回计都经度
	 //		   flag -- 为0时互换罗睺与计都
	 //-----------------------------------------------------------------------------------
	public void Luohou_Jidou( double[] luoj,double[] jij,byte flag )
	{
		double LOrg = 301.540314;
		double LSc = 0.052953924;

		double dt1 = m_jd.JD(1600, 1, 1.0);
		double dt2 = m_lu;
		double ft2 = LSc*(long)( dt2 - dt1 + 1.0);

		ft2 -= Math.floor(ft2/360.0) * 360.0;
		// Luohou moves backward, so the travelled angle is subtracted. ft2 was already reduced to
		// 0..360, so one +360 brings the result back into range.
		ft2 = LOrg - ft2;
		if(ft2 < 0) ft2+=360.0;

		luoj[0] = ft2;	//罗睺
		ft2+=180.0;
		ft2 -= Math.floor(ft2/360.0) * 360.0;
		jij[0] = ft2;	//计都, 与罗睺相对
		
		if (flag == 0) //互换罗睺计都
		{
			ft2 = luoj[0];
			luoj[0] = jij[0];
			jij[0] = ft2;
		}
	}
	//--------------------------------------------------------------------------
	//	功能:   星的顺伏逆伏
	//	参数:   xt -- 星体序号, 经 inum 映射为星历计算序号
	//			gDate -- 公元, 时间
		    //	返回:   0,没有; 1,顺伏; 2,逆伏
	//-----------------------------------------------------------------------------------
	public int CalcShunNi( int xt,short gDate[] )
	{
	 	double JY = 2451545.0;
		double JD = 36525.0;

		double[] dShun = new double[20] ;		//顺范围
		double[] dNi = new double[20] ;		//逆范围
		byte[] inum = new byte[]{9,10,1,2,3,4,5,0,0,0,0,6,7,8};
		byte b=inum[xt];		//只计算星

		// Only mapped numbers 1..7 are handled; any other star reports 0.
		if(b<1 || b>7) return 0;		//只计算星

		double dt1= m_jd.JD(gDate[0]-3, 1, 1.0);		//从三年前的元旦开始,共计算20个周期
		double dt2=( dt1 - JY)/JD;			//起始元旦的儒略世纪数

		double ft1,re;
		int i;

		for(i=0;i<20;i++)		
		{
			// The second loop passes the opposite flag from the same start, so dShun and dNi come
			// from matching searches.
			if(b>=3) re=m_eph.xingLiu(b,dt2,1);
			else re=m_eph.xingLiu(b,dt2,0);

			// The next search starts cs_xxHH[b-1] later, divided by 36525 to stay in centuries.
			dt2 = re+eph0.cs_xxHH[b-1]/JD;
			ft1 = JD*re + JY;

			ft1 = ft1 - eph0.dt_T(ft1-JY) + 1.0/3.0;//取北京时间

			dShun[i] = ft1;
		}

		dt2=( dt1 - JY)/JD;			//起始元旦的儒略世纪数
		for(i=0;i<20;i++)
		{
			if(b>=3) re=m_eph.xingLiu(b,dt2,0);
			else re=m_eph.xingLiu(b,dt2,1);

			dt2 = re+eph0.cs_xxHH[b-1]/JD;
			ft1 = JD*re + JY;

			ft1 = ft1 - eph0.dt_T(ft1-JY) + 1.0/3.0;//取北京时间

			dNi[i] = ft1;
		}

		// This is not shifted by 8 hours like m_lu, because both tables are already in Beijing
		// time.
		double dStart = m_jd.JD(gDate[0], gDate[1], gDate[2] + (gDate[3] + gDate[4]/60.0)/24.0);

		int result = 0;
		// The loop stops at 19 because dShun[i+1] is read. It relies on dShun[i] < dNi[i] <
		// dShun[i+1]. A time before dShun[0] or past dShun[19] gives 0.
		for(i=0;i<19;i++)	//0 没有
		{
			if ( dStart >= dShun[i] && dStart < dNi[i]) return 2;	 //逆伏
			if ( dStart >= dNi[i] && dStart < dShun[i+1]) return 1;	 //顺伏
		}

		return result ;
	}
	
}
