package My.MelteNex.XingMingYi;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

//中国星命术
public class MZxChina{
	
	public static String []chXiangWei={"守","夹","刑","辅","关","拱","刑","对","","","","","","","","","","","","","","","","","",""};
	public static int []iXiangAngle;
	
	//draw
	private Canvas Fpan;
	private int Fpanx;
	private int Fpany;
	private int Fwordhei;
	private int Fwordwid;
	private int Pan_rangle;
	private Paint m_paint; //画笔
	public int m_scrHei;
	private int m_yaoTop;
	private int m_iXiangCount;
	
	//Input
	private short []Gda;
	private short []Nda;
	private short []Gz;
	private double []Fdtmpsat;
	private TMlInfo Fmingli;
	private TXPosition Fxpos;
	private TSetZhanXing Fset;
	private MYiDateEx m_yiConn;
	public byte Fselpan;//0本命盘1流年盘2动盘
	private String m_selShenSha;

	private void Out_text(){
		int x,y;		

		//姓名、盘型
		x=3;
		y=5;

		m_paint.setColor(Color.BLACK);
		String str=Fmingli.sex?"男命:":"女命:";
		str=str+String.format("%s", String.valueOf(Fmingli.name).trim());
		Fpan.drawText(str, x, y+Fwordhei, m_paint);
		
	
		y+=Fwordhei+5;	
		// Any other value leaves the previous text and colour in place.
		switch(Fselpan){
		case 0:
			m_paint.setColor(Color.rgb(255, 0, 0));
			str="本命盘";
			break;
		case 1:
			m_paint.setColor(Color.rgb(0, 128, 0));
			str="流年盘";
			break;
		case 2:
			m_paint.setColor(Color.rgb(160,128, 0));
			str="动盘";
			break;				
		}
		Fpan.drawText(str, x, y+Fwordhei, m_paint);


		//区时、经纬度
		x=1;y=Fpany+Pan_rangle-Fwordhei*2-3*2;

		str="";
		if(Fmingli.shiqu==0)
			str+="零时区";
		else if(Fmingli.shiqu==12)
			str+="中十二区";
		else{
			if(Fmingli.shiqu>0)
				str+="东";
			else
				str+="西";
			int djq=Math.abs(Fmingli.shiqu);
			// Only magnitudes 1 to 11 reach here, since 0 and 12 are handled above. -12 also lands
			// here and uses the last entry.
			str+=String.format("%s区", Global.sqnum[djq-1]);
		}
		y+=Fwordhei+3;
		m_paint.setColor(Color.BLACK);
		Fpan.drawText(str, x, y+Fwordhei, m_paint);
		
		str=Fmingli.jingdu>=0?"东经:":"西经:";
		double temp=Math.abs(Fmingli.jingdu);
		int tf=(int)temp;
		// Fractional degrees become rounded minutes, e.g. 116.5 gives "116:30".
		long fen=Math.round((temp-tf)*60);
		str+=String.format("%d:%d", tf,fen);
		y+=Fwordhei+2;
		Fpan.drawText(str, x, y+Fwordhei, m_paint);
		
		str=Fmingli.weidu>=0?"北纬:":"南纬:";
		temp=Math.abs(Fmingli.weidu);
		tf=(int)temp;
		fen=Math.round((temp-tf)*60);
		str+=String.format("%d:%d", tf,fen);
		y+=Fwordhei+3;
		Fpan.drawText(str, x, y+Fwordhei, m_paint);
		
		//日期、时辰
		str=String.format("%04d-%02d-%02d %02d:%02d", 
				Gda[0],Gda[1],Gda[2],Gda[3],Gda[4]);
		switch(Fset.iDate){
		case 1:
			str+="(真)";
			break;
		case 2:
			str+="(地)";
			break;
		}
		
		String str2="";
		String part = String.format("%s月", m_yiConn.NumToHz(Nda[1]));
		if(Nda[1]==1) part="正月";
		if(Fmingli.nlrun) part="闰"+part;
		str2+=part;
		part = String.format("%s日", m_yiConn.NumToHz(Nda[2]));
		if(Nda[2]<=10) part="初"+part;
		str2+=part;
		int ihour=Nda[3];
		// Odd hours round up to the next even hour, and 23 wraps to 0. The branch index is then
		// (h/2+1)%12, so 23 or 0 gives 1, 1 or 2 gives 2, and 21 or 22 gives 0.
		if(ihour%2==1)
			ihour=(ihour+1)%24;
		str2+= String.format("%s时", Global.Dizhi[(ihour/2+1)%12]);
		str+=str2;
		int week=m_yiConn.GetWeek(Gda);
		str+= String.format(" 星期%s",Global.Myweek[week]);
		
		if(Fxpos.bZhouYe)
			str+="(昼生)";
		else
			str+="(夜生)";			
		y+=Fwordhei+3*2;
		Fpan.drawText(str, x, y+Fwordhei, m_paint);
		
		//真太阳时、日出日落
		short[] dateX=new short[5];
		m_yiConn.Julian2Cal(Fdtmpsat[1], dateX);
		str=String.format("%04d-%02d-%02d %02d:%02d　", dateX[0],dateX[1],dateX[2],
				dateX[3],dateX[4]);
		m_yiConn.Julian2Cal(Fxpos.dRiChu, dateX);
		str+=String.format("[日出:%d:%d(%s)，",dateX[3],dateX[4],Global.Dizhi[Fxpos.iChuShi]);
		m_yiConn.Julian2Cal(Fxpos.dRiLuo, dateX);
		str+=String.format("日落:%d:%d(%s)]",dateX[3],dateX[4],Global.Dizhi[Fxpos.iLuoShi]);
		y+=Fwordhei+3*2;
		Fpan.drawText(str, x, y+Fwordhei, m_paint);
						
		// Marks the bottom of the header block. The ten-god columns start just below it.
		m_yaoTop=y+Fwordhei;
		
		//卦身
		y=Fpany+Pan_rangle-Fwordhei*2-3;		
	    m_paint.setColor(Color.RED);
		String tiaG;
		if(Fmingli.sex)
			tiaG="乾 ";
		else
			tiaG="坤 ";
		x=Fpanx+Pan_rangle-Fwordwid*8;
		y+=Fwordhei+3;
		Fpan.drawText(tiaG, x, y+Fwordhei, m_paint);	
		
		//四柱
		x=(int)(x+Fwordwid*1.5);
		String gz="",zz="";
		for(int i=0;i<4;i++){
		    String st;
		    	
			if(i<3)
				st=String.format("%s ", Global.Tiangan[Gz[i]%10]);
			else
				st=String.format("%s", Global.Tiangan[Gz[i]%10]);
			gz+=st;
			if(i<3)
				st=String.format("%s ", Global.Dizhi[Gz[i]%12]);
			else
				st=String.format("%s", Global.Dizhi[Gz[i]%12]);
			zz+=st;			
		}
	    Fpan.drawText(gz, x, y+Fwordhei, m_paint);
	    y+=Fwordhei+3;
	    Fpan.drawText(zz, x, y+Fwordhei, m_paint);

	    //天干十神
	    String []chTq={"禄","暗","福","耗","荫","贵","刑","印","囚","权"};
	    String []chTh={"罗","火","孛","木","金","土","月","水","气","计"};	    
	    int niangan=Gz[0]%10;
	    // Starts at the year stem and wraps mod 10 across the ten columns.
	    int index=niangan;
	    m_paint.setColor(Color.BLUE);
	    x=1;
	    y=m_yaoTop+5;
	    for(int i=0;i<10;i++){
	    	String chtxt=String.format("天%s%s",chTq[i],chTh[index]);
	    	// Each label must be exactly three characters. They are drawn one under another as a
	    	// vertical column.
	    	Fpan.drawText(chtxt.substring(0,1), x, y+Fwordhei+6, m_paint);
	    	Fpan.drawText(chtxt.substring(1,2), x, y+(Fwordhei+6)*2, m_paint);
	    	Fpan.drawText(chtxt.substring(2,3), x, y+(Fwordhei+6)*3+Fwordhei/3, m_paint);
	    	index+=1;
	    	index%=10;
	    	x+=Fwordwid+Fwordwid/4;
	    }
  
	    //六神
	    x+=Fwordwid+Fwordwid/8;
	    String []chLs={"罗","火","孛","木","金","土","月","水","气","计"};
	    String []chLq={"比","劫","食","伤","才","财","杀","官","枭","印",};
	    for(int i=0;i<10;i++){
	    	// An odd year stem takes stems in straight order. An even one swaps each pair, so stem
	    	// 4 gives 4,3,6,5,... The +20 keeps the sum non-negative: stem 0 at i=1 gives 19%10=9.
	    	if(niangan%2==1)
	    		index=(niangan+i)%10;
	    	else{
	    		if(i%2==0)
	    			index=(niangan+i)%10;
	    		else
	    			index=(niangan+i-2+20)%10;
	    	}
	    	
	    	String chtxt=String.format("%s%s%s",chLq[i],chLs[index],Global.Tiangan[index%10]);
	    	Fpan.drawText(chtxt.substring(0,1), x, y+Fwordhei+6, m_paint);
	    	Fpan.drawText(chtxt.substring(1,2), x, y+(Fwordhei+6)*2, m_paint);
	    	Fpan.drawText(chtxt.substring(2,3), x, y+(Fwordhei+6)*3+Fwordhei/3, m_paint);	    	
	    	x+=Fwordwid+Fwordwid/4;
	    }   
	    
	    //神煞
	    if(m_selShenSha.length()>0)
	    	Show_SelectShenSha();
	    	    
	    //像位
	    x=3;
	    y=m_scrHei-Global.MyMenuHei-Fwordhei-Fwordhei/2;
	    // More than 8 aspects need a second legend row, so the first row moves up one line to keep
	    // both above the menu.
	    if(m_iXiangCount>8) y-=Fwordhei;
	    str="0守   30夹   45刑   60辅   90关   120拱   135刑   180对";
	    m_paint.setColor(Color.BLACK);
	    Fpan.drawText(str, x, y+Fwordhei, m_paint);
	    
	    if(m_iXiangCount>8){
	    	str="";
	    	// The first 8 aspects are already in the fixed legend string.
	    	for(int i=8;i<m_iXiangCount;i++)
	    		str+=String.format("%d%s　", iXiangAngle[i],chXiangWei[i]);	    	
	    	y+=Fwordhei;
	    	Fpan.drawText(str, x, y+Fwordhei, m_paint);
	    }
	}
	

}
