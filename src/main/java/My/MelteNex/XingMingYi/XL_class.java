/*
 * Finds times of astronomical events. Static wrappers mirror Math, and instance methods evaluate
 * Earth and Moon longitudes through eph0 and invert them. Each inverse starts from a linear guess,
 * longitude over mean rate, then applies Newton steps t += (W − f(t))/v, raising the term count
 * passed to eph0 at each step and ending with -1. moonMinR and earthMinR find distance extremes by
 * three successive parabola fits. moonNode finds crossings by slope steps. Both kinds of search
 * write their results into a caller-supplied array of at least two elements.
 */
package My.MelteNex.XingMingYi;

class XL_class
{
    //向下取整
    public static int int2(double v)
    {
        // Floors toward negative infinity before casting, so int2(-1.5) is -2 where (int)-1.5
        // would give -1; the cycle rounding below depends on this for negative offsets.
        return (int)Math.floor(v);
    }
    /**
     * This and the remaining static helpers forward directly to java.lang.Math, so the formulas
     * below can use the short names unqualified.
     */
    public static double sqrt(double x)
    {
        return Math.sqrt(x);
    }
    public static double floor(double x)
    {
        return Math.floor(x);
    }
    public static double fabs(double x)
    {
        return Math.abs(x);
    }
    public static double sin(double x)
    {
        return Math.sin(x);
    }
    public static double cos(double x)
    {
        return Math.cos(x);
    }
    public static double tan(double x)
    {
        return Math.tan(x);
    }
    public static double asin(double x)
    {
        return Math.asin(x);
    }
    public static double acos(double x)
    {
        return Math.acos(x);
    }
    public static double atan(double x)
    {
        return Math.atan(x);
    }
    public static double atan2(double y,double x)
    {
        return Math.atan2(y,x);
    }

    //地球黄经，参数：儒略世纪数t，项数type
    double E_Lon(double t,int type)
    {
         // Passes the term count straight to eph0.XL0_calc with the first two arguments fixed at
         // 0.
         return eph0.XL0_calc(0,0,t,type);
    }
    //月球黄经，参数：儒略世纪数t，项数Errbit
    double M_Lon(double t,int Errbit)
    {
        // Forwards to eph0.XL1_calc with first argument 0; moonNode computes re[1] with the same
        // call.
        return eph0.XL1_calc(0,t,Errbit);
    }

    //地球瞬时运动速度，单位：弧度/儒略世纪
    //E =628.332 +21*sin(1.527 +Bo) +0.44*sin(1.48 +2*Bo)
    //   +0.129*sin(5.82+Bo)*T +0.00055*sin(4.21+Bo)*T^2, Bo=628.307585*T
    double E_v(double t)
    {
        // The mean rate 628.332 is about 2π×100, one revolution per year expressed per Julian
        // century. The sine terms in Bo and 2·Bo add the periodic variation, and the t and t²
        // terms add slowly drifting corrections.
        double r=628.307585*t; //Bo
        double velo;
        velo=628.332 +21.0*sin(1.527+r) + 0.44*sin(1.48+2.0*r);
        velo=velo +0.129*sin(5.82+r)*t +0.00055*sin(4.21+r)*t*t;
        return velo;
    }

    //月球瞬时运动速度，单位：弧度/儒略世纪
    double M_v(double t)
    {
        double r;
        double Rz,r1,r2,r3,r4,r5,r6;
        // Starts from a mean rate of 8399.71 with one large periodic term of 914. Rz then collects
        // eleven smaller sine terms, which are subtracted at the end. M_Lon_t and MS_aLon_t use
        // the result as their derivative.
        r=8399.71-914*sin(0.7848+8328.691425*t+0.0001523*t*t);
        r1= 2.543+15542.7543*t;
        r2=0.1874+ 7214.0629*t;
        r3= 3.140+16657.3828*t;
        r4=4.827+16866.9323*t;
        r5=4.900+23871.4457*t;
        r6=2.590+14914.4523*t;
        Rz=179*sin(r1) +160*sin(r2) +62*sin(r3);
        Rz=Rz+34*sin(r4)+ 22*sin(r5) +12*sin(r6);
        r1=0.230+ 6585.7609*t;
        r2=0.900+25195.624*t;  r3=2.320 -7700.3895*t;  r4=3.880+8956.9934*t;
        r5=0.490+ 7771.3771*t;
        Rz=Rz+7*sin(r1)+5*sin(r2)+5*sin(r3)+5*sin(r4)+5*sin(r5);
        return r-Rz;
    }

    //月日视黄经差
    double MS_aLon(double t,int Mt,int St)
    {
        double r;
        
        // The Moon's longitude plus eph0.gxc_moonLon, minus the Sun's longitude, formed as Earth's
        // longitude plus π plus eph0.gxc_sunLon. No nutation term is added, since it would shift
        // both longitudes equally and cancel in the difference.
        r=M_Lon(t,Mt) +eph0.gxc_moonLon(t);
        r=r-(E_Lon(t,St)+eph0.gxc_sunLon(t)+3.14159265);
          
        return r;
    }

    //太阳视黄经
    double S_aLon(double t,int n)
    {
        // Adding π turns Earth's heliocentric longitude into the Sun's longitude as seen from
        // Earth; the nutation and gxc_sunLon terms are then added.
        return E_Lon(t,n)+eph0.nutationLon2(t)+eph0.gxc_sunLon(t)+3.14159265;
    }

    //已知地球黄经W求儒略世纪数t
    double E_Lon_t(double W)
    {
        // The initial guess treats 1.75347 rad as the longitude at t=0, advancing at the mean rate
        // v. W is not reduced mod 2π, so it selects the revolution: W=1.75347+2π gives
        // t≈2π/628.332≈0.0100 centuries, one year. Two Newton steps follow with the rate from E_v,
        // first at 10 terms and then at -1.
        double t,v=628.3319653318;
        t=(W-1.75347)/v;
        v=E_v(t);
        t+=(W-E_Lon(t,10))/v;
        v=E_v(t);
        t+=(W-E_Lon(t,-1))/v;
        return t;
    }

    //已知月球黄经W求儒略世纪数t
    double M_Lon_t(double W)
    {
        // Same scheme for the Moon: a linear start from 3.81034 rad, one step at the mean rate
        // with 3 terms, then steps at 20 and -1 terms using the rate from M_v.
        double t,v=8399.70911033384;
        t=(W-3.81034)/v;
        t+=(W-M_Lon(t,3))/v;
        v=M_v(t);
        t+=(W-M_Lon(t,20))/v;
        t+=(W-M_Lon(t,-1))/v;
        return t;
    }

    //已知月日视黄经差W求儒略世纪数t
    double MS_aLon_t(double W)
    {
        // v=7771.377 is the mean rate of the Moon–Sun difference, so each 2π added to W moves t by
        // 2π/7771.377≈0.000809 centuries, about 29.53 days. After a cheap first step, the rate
        // M_v−E_v and the larger term pairs (20,10) and then (-1,60) refine the root.
        double t,v=7771.37714500204;
        t=(1.08472+W)/v;
        t+=(W-MS_aLon(t,3,3))/v;
        v=M_v(t)-E_v(t);
        t+=(W-MS_aLon(t,20,10))/v;
        t+=(W-MS_aLon(t,-1,60))/v;
        return t;
    }

    //已知太阳视黄经W求儒略世纪数t
    double S_aLon_t(double W)
    {
        // Mirrors E_Lon_t but subtracts π in the start because S_aLon adds π back; the steps call
        // S_aLon, so the nutation and gxc terms are included in the solve.
        double t,v=628.3319653318;
        t=(W-1.75347-3.14159265)/v;
        v=E_v(t);
        t+=(W-S_aLon(t,10))/v;
        v=E_v(t);
        t+=(W-S_aLon(t,-1))/v;
        return t;
    }

    //已知月日视黄经差W求儒略世纪数t(快速算法)
    double MS_aLon_t2(double W)
    {
        // After the linear start, a closed-form periodic correction shifts t. L then approximates
        // the difference as M_Lon at 20 terms minus a series for the Sun's longitude. One step
        // finishes with a rate whose mean, 7771.38, equals 8399.71−628.33, the Moon's rate minus
        // the Sun's.
        double t,v=7771.37714500204;
        t=(1.08472+W)/v;
        double t2=t*t;
        t-=(-0.00003309*t2+0.10976*cos(0.784758+8328.6914246*t+0.000152292*t2)
                +0.02224*cos(0.1874+7214.0628654*t-0.00021848*t2)-0.03342*cos(4.669257+628.307585*t))/v;
        double L=M_Lon(t,20)-(4.8950632+628.3319653318*t+0.000005297*t*t
                +0.0334166*cos(4.669257+628.307585*t)+0.0002061*cos(2.67823+628.307585*t)*t
                +0.000349*cos(4.6261+1256.61517*t)-9.93868045138889e-05);
        v=7771.38-914*sin(0.7848+8328.691425*t+0.0001523*t*t)-179*sin(2.543+15542.7543*t)
                -160*sin(0.1874+7214.0629*t);
        t+=(W-L)/v;
        return t;
    }

    //已知太阳视黄经W求儒略世纪数t(快速算法)
    double S_aLon_t2(double W)
    {
        // The first correction is a closed form. The final step uses E_Lon at 8 terms plus an
        // arcsecond-sized term, converted to radians by dividing by 206264.806 arcseconds per
        // radian.
        double t,v=628.3319653318;
        t=(W-1.75347-3.14159265)/v;
        t-=(0.000005297*t*t+0.0334166*cos(4.669257+628.307585*t)
                +0.0002061*cos(2.67823+628.307585*t)*t)/v;
        t+=(W-E_Lon(t,8)-3.14159265+(20.5+17.2*sin(2.1824-33.75705*t))/206264.80648278826)/v;
        return t;
    }

    //月亮被照亮部分的比例
    double moonIll(double t)
    {
        double t2=t*t,t3=t2*t,t4=t3*t;
        double D,M,m;
        // dm is π/180: D, M and m are built as degree polynomials in t and then converted to
        // radians.
        double dm=0.017453292500000002;
        D=(297.8502042+445267.1115168*t-0.00163*t2+t3/545868.0-t4/113065000.0)*dm;
        M=(357.5291092+35999.0502909*t-0.0001536*t2+t3/24490000.0)*dm;
        m=(134.9634114+477198.8676313*t+0.008997*t2+t3/69699.0-t4/14712000.0)*dm;
        // The cosine argument is π−D plus a sine-series correction, and (1+cos)/2 maps it to a
        // fraction. Ignoring the small terms, D=0 gives cos π=-1 and a fraction of 0, and D=π
        // gives cos 0=1 and a fraction of 1.
        return (1.0+cos(3.14159265-D+(-6.289*sin(m)+2.1*sin(M)-1.274*sin(2.0*D-m)
                -0.658*sin(2.0*D)-0.214*sin(2.0*m)-0.11*sin(D))*dm))/2.0;
    }

    //月亮视半径，r为地月距离，h为月亮高度角
    double moonRad(double r,double h)
    {
        // 6378.1366 is Earth's equatorial radius in km, so r is taken in km. The factor
        // 1+sin(h)·6378.1366/r enlarges the result as the Moon rises and leaves it unchanged at
        // h=0.
        return 358508231.9609789/r*(1.0+sin(h)*6378.1366/r);
    }

    //月亮近(远)地点，re[0]为时间，re[1]为距离
    void moonMinR(double t,int min,double[] re)
    {
        // a is about 27.55 days in centuries (0.000754402×36525), the spacing between successive
        // events. b is a reference time, for perigee when min is nonzero and for apogee otherwise.
        double a=0.0007544024607802875,b;
        if(min!=0)
            b=-0.00028282546201232033;
        else
            b=9.437645448323066e-05;
        // Rounds (t−b)/a to the nearest integer, so d is the cycle instant closest to t, whether
        // before or after it.
        double d=b+int2((t-b)/a+0.5)*a;
        double r1,r2,r3,dt;
        //逐次用抛物线求极值
        dt=5.4757015742642024e-05;
        // Each stage samples distance at d−dt, d and d+dt and moves to the vertex of the fitted
        // parabola, at offset (r1−r3)/(r1+r3−2r2)·dt/2. dt shrinks from 2 days to 0.5 day to 20
        // minutes while the term count goes from 10 to 20 to -1.
        r1=eph0.XL1_calc(2,d-dt,10);
        r2=eph0.XL1_calc(2,d,10);
        r3=eph0.XL1_calc(2,d+dt,10);
        double d1=d+(r1-r3)/(r1+r3-2.0*r2)*dt/2.0;
        dt=1.3689253935660506e-05;
        r1=eph0.XL1_calc(2,d1-dt,20);
        r2=eph0.XL1_calc(2,d1,20);
        r3=eph0.XL1_calc(2,d1+dt,20);
        double d2=d1+(r1-r3)/(r1+r3-2.0*r2)*dt/2.0;
        dt=3.802570537683474e-07;
        r1=eph0.XL1_calc(2,d2-dt,-1);
        r2=eph0.XL1_calc(2,d2,-1);
        r3=eph0.XL1_calc(2,d2+dt,-1);
        double d3=d2+(r1-r3)/(r1+r3-2.0*r2)*dt/2.0;
        // Moves r2 to the parabola's vertex value, r2−(r3−r1)²/(8(r1+r3−2r2)), using the last
        // samples, taken around d2.
        r2+=(r1-r3)/(r1+r3-2.0*r2)*(r3-r1)/8.0;
        re[0]=d3;
        re[1]=r2;
    }

    //月亮升(降)交点，re[0]为时间，re[1]为黄经
    void moonNode(double t,int asc,double[] re)
    {
        // a is about 27.21 days in centuries, the spacing of successive crossings; b picks the
        // ascending reference when asc is nonzero and the descending one otherwise.
        double a=0.0007450300019164955,b;
        if(asc!=0)
            b=0.0005749486652977413;
        else
            b=0.0009582477754962354;
        double d=b+int2((t-b)/a+0.5)*a;
        double w,w2,v,dt;
        dt=1.3689253935660506e-05;
        // Newton steps on the zero of XL1_calc(1,…). The slope v comes from a forward difference
        // over 0.5 day, then over 0.05 day with 40 terms, and the last step reuses the second
        // slope with the -1 evaluation.
        w=eph0.XL1_calc(1,d,10);
        w2=eph0.XL1_calc(1,d+dt,10);
        v=(w2-w)/dt;
        double d1=d-w/v;
        dt=1.3689253935660508e-06;
        w=eph0.XL1_calc(1,d1,40);
        v=(eph0.XL1_calc(1,d1+dt,40)-w)/dt;
        double d2=d1-w/v;
        re[0]=d2-eph0.XL1_calc(1,d2,-1)/v;
        re[1]=eph0.XL1_calc(0,re[0],-1);
    }

    //地球近(远)日点，re[0]为时间，re[1]为距离
    void earthMinR(double t,int min,double[] re)
    {
        // a is about 365.26 days in centuries; b picks the perihelion reference when min is
        // nonzero and aphelion otherwise, and d becomes the instance nearest t, as in moonMinR.
        double a=0.010000263815468856,b;
        if(min!=0)
            b=4.654346338124572e-05;
        else
            b=0.005051334702258727;
        double d=b+int2((t-b)/a+0.5)*a;
        double r1,r2,r3,dt;
        //逐次用抛物线求极值
        dt=8.213552361396303e-05;
        // Same three-stage parabola search as moonMinR, on eph0.XL0_calc(0,2,…): dt is 3 days, 0.2
        // day and 0.01 day with 10, 80 and -1 terms, and the final line moves r2 to the vertex
        // value.
        r1=eph0.XL0_calc(0,2,d-dt,10);
        r2=eph0.XL0_calc(0,2,d,10);
        r3=eph0.XL0_calc(0,2,d+dt,10);
        double d1=d+(r1-r3)/(r1+r3-2.0*r2)*dt/2.0;
        dt=5.475701574264203e-06;
        r1=eph0.XL0_calc(0,2,d1-dt,80);
        r2=eph0.XL0_calc(0,2,d1,80);
        r3=eph0.XL0_calc(0,2,d1+dt,80);
        double d2=d1+(r1-r3)/(r1+r3-2.0*r2)*dt/2.0;
        dt=2.737850787132101e-07;
        r1=eph0.XL0_calc(0,2,d2-dt,-1);
        r2=eph0.XL0_calc(0,2,d2,-1);
        r3=eph0.XL0_calc(0,2,d2+dt,-1);
        double d3=d2+(r1-r3)/(r1+r3-2.0*r2)*dt/2.0;
        r2+=(r1-r3)/(r1+r3-2.0*r2)*(r3-r1)/8.0;
        re[0]=d3;
        re[1]=r2;
    }
}
