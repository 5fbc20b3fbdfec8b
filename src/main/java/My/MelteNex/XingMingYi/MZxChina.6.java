package My.MelteNex.XingMingYi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * 命理类。
 */
public class MZxChina 
{
	public int m_scrWid;       //屏幕宽度
	public int m_scrHei;       //屏幕高度   
	private short[] Gz;        //年月日时干支
	public static String[] chXiangWei={//相位名
		"守","夹","刑","辅","关","拱","刑","对","","","","","","","","","","","","","","","","","",""
	};
	public static int[] iXiangAngle;
	
	private Paint m_paint;
	private Canvas Fpan;    //画布
	private int Fpanhei;    //盘高
	private int Fpanwid;
	private int Fpany;      //盘位置根据大小计算有中心计算。
	private int Fpanx;
	private int Fwordwid;
	private int Fwordhei;
	private int m_iXiangCount;//标识实际相位个数。
	
	private TMlInfo Fmingli;
	private int Pan_rangle;
	private TXPosition Fxpos_add;//往従星当前位置。
	

	private TXPosition Fxpos_liuPan;  //保存流年盘排列
	private TXPosition	Fxpos_dongPan;		//保存动盘排列
	
	private TShowPosData m_addXiang;  //往従相位数据
	private TShowPosData m_xiangLiuPan;     //保存流年盘相位
	private TShowPosData m_xiangDongPan;    //保存动静            
	
	private MYiDateEx m_yiConn;
	
	private int m_yaoTop;
	private TLiuInput m_liu;
	
	public byte Fselpan;
	private int m_fontSize;
	private String m_selShenSha;

	public Bitmap m_scBitmap;
	private Canvas m_scCanvas;
	private Rect m_scRect;
	private Paint m_sPaint;

	/**
	 * 重新画面，再初始化命盘各星位置。
	 */
	public void Change_PanShi()
	{
		m_selShenSha = "";

		// Only values 1 and 2 copy saved positions and aspects into the current set. Any other
		// value leaves them unchanged.
		switch(this.Fselpan)
		{
			case 1://流年

				Fxpos_add.CopyData(Fxpos_liuPan);
				m_addXiang.CopyData(m_xiangLiuPan);
				return;
			case 2://动盘
				Fxpos_add.CopyData(Fxpos_dongPan);
				m_addXiang.CopyData(m_xiangDongPan);
				return;
			default:
		}
	}

	public void DrawBenMingPan(Canvas can,int wid, int hei, Paint paint)
	{
		// Everything is drawn into the offscreen bitmap first and then copied to the given canvas
		// in one step.
		Fpan = m_scCanvas;
		m_paint = m_sPaint;
		
		Fpanwid = m_scrWid;
		// The height is set to the width, so the chart is square. Its radius is half the width,
		// and its centre sits 2 pixels lower than the radius.
		Fpanhei = m_scrWid;
		
		Pan_rangle = Fpanwid / 2;
		Fpanx = Pan_rangle;
		Fpany = Pan_rangle + 0 + 2;
		
		ReadSet();
		PanInit();
		
		// The draw order matters because later layers paint over earlier ones on the same canvas.
		Draw_12gong();
		Draw_28xiu();
		Draw_xing();
		Out_text();//输出命理资料

		int y;
		Rect sRect = new Rect();
		Rect dRect = new Rect();
		
		y = Global.MyMenuHei+2;
		int y1 = 0;
		
		dRect.left = 0 ;
		dRect.right = wid;
		dRect.top = y;
		
		sRect.left = 0 ;
		sRect.right = wid;
		sRect.top = y1;
		
		int iHei;
		// The copied height is the smaller of the bitmap's drawn height and the space left below
		// the menu, so neither rectangle runs past its source or the screen.
		if (m_scRect.bottom - y1 > hei - dRect.top)
		{
			iHei = hei - dRect.top;
		}
		else
		{
			iHei = m_scRect.bottom - y1;
		}
		dRect.bottom = dRect.top + iHei;
		sRect.bottom = sRect.top + iHei;

		can.drawBitmap(m_scBitmap, sRect, dRect, paint);
	}
	
	
	/**
	 * 画面：动静盘画面。
	 * @param can
	 * @param wid
	 * @param hei
	 * @param paint
	 */
	public void DrawDongPan(Canvas can,int wid, int hei, Paint paint)
	{
		Fpan = m_scCanvas;
		m_paint = m_sPaint;
		
		Fpanwid = m_scrWid;
		Fpanhei = m_scrWid;
		
		Pan_rangle = Fpanwid / 2;
		Fpanx = Pan_rangle;
		Fpany = Pan_rangle + 0 + 2;
		
		ReadSet();
		PanInit();

		Draw_12gong();
		Draw_28xiu();
		Draw_liu_xing();
		Out_text();

		int y;
		Rect sRect = new Rect();
		Rect dRect = new Rect();
		
		y = Global.MyMenuHei+2;
		int y1 = 0;
		
		dRect.left = 0 ;
		dRect.right = wid;
		dRect.top = y;
		
		sRect.left = 0 ;
		sRect.right = wid;
		sRect.top = y1;
		
		int iHei;
		if (m_scRect.bottom - y1 > hei - dRect.top)
		{
			iHei = hei - dRect.top;
		}
		else
		{
			iHei = m_scRect.bottom - y1;
		}
		dRect.bottom = dRect.top + iHei;
		sRect.bottom = sRect.top + iHei;

		can.drawBitmap(m_scBitmap, sRect, dRect, paint);
		
	}
	
	/**
	 * 画面：流年盘画面。
	 * @param can
	 * @param wid
	 * @param hei
	 * @param paint
	 */
	public void DrawLiuNianPan(Canvas can,int wid, int hei, Paint paint)
	{
		Fpan = m_scCanvas;
		m_paint = m_sPaint;
		
		Fpanwid = m_scrWid;
		Fpanhei = m_scrWid;
		
		Pan_rangle = Fpanwid / 2;
		Fpanx = Pan_rangle;
		Fpany = Pan_rangle + 0 + 2;
		
		ReadSet();
		PanInit();
		
		Draw_12gong();
		Draw_28xiu();
		Draw_liu_xing();
		Out_text_liu();

		int y;
		Rect sRect = new Rect();
		Rect dRect = new Rect();
		
		y = Global.MyMenuHei+2;
		int y1 = 0;
		
		dRect.left = 0 ;
		dRect.right = wid;
		dRect.top = y;
		
		sRect.left = 0 ;
		sRect.right = wid;
		sRect.top = y1;
		
		int iHei;
		if (m_scRect.bottom - y1 > hei - dRect.top)
		{
			iHei = hei - dRect.top;
		}
		else
		{
			iHei = m_scRect.bottom - y1;
		}
		dRect.bottom = dRect.top + iHei;
		sRect.bottom = sRect.top + iHei;

		can.drawBitmap(m_scBitmap, sRect, dRect, paint);
		
	}
	
	/**
	 * 画在屏幕上。
	 */
	private void Out_text_liu()
	{
		int x = 3;
		int y = 5;
		
		m_paint.setColor(0xFF000000);
		String stmp ;
		if(Fmingli.sex == true)
		{
			stmp= "男命:";

		}
		else
		{
			stmp= "女命:";
		}

		stmp += String.format("%s", String.valueOf(Fmingli.name).trim());

		Fpan.drawText(stmp, x, Fwordhei + y, m_paint);
		y += Fwordhei + 5;
		
		switch(Fselpan)
		{
			case 1://流年盤
				m_paint.setColor(Color.rgb(0, 128, 0) );
				stmp = "流年盘";
				break;
			case 2://動盤
				m_paint.setColor(Color.rgb(160, 128, 0) );
				stmp = "动盘";
				break;
		}

		Fpan.drawText(stmp, x, Fwordhei + y, m_paint);

		x = 1;
		y = (int)(this.Fpany+this.Pan_rangle-Fwordhei*2.6);
		int t1 = m_liu.shiqu;
		stmp = "";
		if( t1 == 0)
		{
			stmp += String.format("零时区");
		}
		else if(t1 == 12)
		{
			stmp += String.format( "中十二区");
		}
		else
		{
			if( t1 > 0)
			{
				stmp += "东";
			}
			else
			{
				stmp += "西";
			}
			t1 = Math.abs(t1);
			// Zero and +12 are handled above, so here t1 is at least 1 and t1 - 1 is a valid
			// starting index.
			String str1 = String.format("%s区",
					Global.sqnum[t1 - 1]);
			stmp = stmp + str1;
		}
		
		y += Fwordhei + 3;
		m_paint.setColor( 0xFF000000 );

		Fpan.drawText(stmp, x, Fwordhei + y, m_paint);

		if( Fmingli.jingdu >= 0)
		{
			stmp = "东经:";
		}
		else
		{
			stmp = "西经:";
		}

		double ft1 = Math.abs(Fmingli.jingdu);
		t1 = (int)ft1;
		// Decimal degrees are shown as degrees:minutes, so 116.5 prints as "116:30".
		String str1 = String.format("%d:%d",t1 , Math.round((ft1-t1)*60));
		stmp += str1;
		
		y += Fwordhei+ 2;

		Fpan.drawText(stmp, x, Fwordhei + y, m_paint);
		if( Fmingli.weidu >= 0)
		{
			stmp = "北纬:";
		}
		else
		{
			stmp = "南纬:";
		}

		ft1 = Math.abs(Fmingli.weidu);
		t1 = (int)ft1;
		str1 = String.format("%d:%d",t1 , Math.round((ft1-t1)*60));
		stmp += str1;
		
		y += Fwordhei + 3;

		Fpan.drawText(stmp, x, Fwordhei + y, m_paint);
		stmp = String.format("%d-%d-%d %d:%d　", m_liu.date[0],m_liu.date[1],m_liu.date[2],m_liu.date[3],m_liu.date[4]);
		
		String stmpT = String.format("%s月", m_yiConn.NumToHz(m_liu.nDate[1]));
		// Month 1 is always shown as 正月 instead of the numeric form.
		if( m_liu.nDate[1] == 1)
		{
			stmpT = "正月";
		}
		if(m_liu.nlRun == true)
		{
			stmpT = "闰"+stmpT;
		}
		stmp = stmp + stmpT;
		
		stmpT = String.format("%s日", m_yiConn.NumToHz(m_liu.nDate[2]));

		// Days 1 through 10 get the 初 prefix.
		if( m_liu.nDate[2] <= 10)
		{
			stmpT = "初" + stmpT;
		}
		stmp += stmpT;
		
		y += Fwordhei + 6;

		Fpan.drawText(stmp, x, Fwordhei + y, m_paint);
		// Each combined index is split by %10 into a stem and by %12 into a branch, so 13 gives
		// Tiangan[3] and Dizhi[1].
		stmp = String.format("%s%s　%s%s　",
				Global.Tiangan[m_liu.liuGanZhi[0]%10],
		Global.Dizhi[m_liu.liuGanZhi[0]%12],
		Global.Tiangan[m_liu.liuGanZhi[1]%10],
		Global.Dizhi[m_liu.liuGanZhi[1]%12]);
		stmp +=	String.format("%s%s　%s%s",
		Global.Tiangan[m_liu.liuGanZhi[2]%10],
		Global.Dizhi[m_liu.liuGanZhi[2]%12],
		Global.Tiangan[m_liu.liuGanZhi[3]%10],
		Global.Dizhi[m_liu.liuGanZhi[3]%12]);
		stmp +=	String.format("(小限:%s　月限:%s)",
				Global.Dizhi[m_liu.xiaoXian],Global.Dizhi[m_liu.yueXian]);

		y += Fwordhei + 6;
		Fpan.drawText(stmp, x, Fwordhei + y, m_paint);

		String[] nianxing={"罗","火","孛","木","金","土","月","水","气","计"};
		stmp = String.format("%s%s(%s)",Global.Tiangan[m_liu.liuzhu%10],
				Global.Dizhi[m_liu.liuzhu%12],nianxing[m_liu.liuzhu%10]);
		y = (int)(Fpany+Pan_rangle-Fwordhei*2.3);
		x = Fpanx+Pan_rangle-Fwordwid*8 + 5;
		
		m_paint.setColor(Color.rgb(0, 128, 0) );
		y += Fwordhei + 3;
		Fpan.drawText(stmp, x, Fwordhei + y, m_paint);
		
		stmp="年龄:"+String.format("%d岁",m_liu.arg);

		y += Fwordhei + 5;
		Fpan.drawText(stmp, x, Fwordhei + y, m_paint);
		
		stmp="行限:";
		stmp += String.format("%s%02d%s%02d",Xiu_28[m_liu.xiu[0]],m_liu.xiuN[0],
				Global.Dizhi[m_liu.zhi[0]],
				m_liu.zhiN[0]);

		y += Fwordhei + 5;
		Fpan.drawText(stmp, x, Fwordhei + y, m_paint);
		
		String[] cs_1={"禄","暗","福","耗","荫","贵","刑","印","囚","权"};
		String[] cs_2={"罗","火","孛","木","金","土","月","水","气","计"};
		
		m_paint.setColor(Color.BLUE);
		x = 1;
		y = m_yaoTop+5;
		int i;
		int niangan = Gz[0]%10;
		
		t1 = niangan ;
		
		// The labels start at the year stem and wrap modulo 10, so every one of the ten stars is
		// used once.
		for(i=0;i<10;i++)
		{
			stmp = String.format("天%s%s",cs_1[i],cs_2[t1]);

			// The three characters are drawn in a vertical column. The third row gets an extra
			// third of a line of space.
			Fpan.drawText(stmp.substring(0, 1),x, y+6+Fwordhei, m_paint);
			Fpan.drawText(stmp.substring(1, 2),x, y+(6+Fwordhei)*2, m_paint);
			Fpan.drawText(stmp.substring(2, 3),x, y+(6+Fwordhei)*3+Fwordhei/3, m_paint);
			t1++;
			t1%=10;
			x += Fwordwid + Fwordwid/4;
		}
		//十神
		x += Fwordwid + Fwordwid/8;
		String[] cs1={"罗","火","孛","木","金","土","月","水","气","计"};
		String[] cs2={"比","劫","食","伤","才","财","杀","官","枭","印"};
		for(i=0;i<10;i++)
		{
			// For an odd year stem the ten labels follow the stems in order. For an even stem, odd
			// i steps back two, so niangan 2 gives 2,1,4,3,6,5,8,7,0,9.
			if((niangan%2)==1)
			{
				t1 = (niangan+i)%10;
			}
			else
			{
				if(i%2==0)
				{
					t1=(niangan+i)%10;
				}
				else
				{
					// Adding 20 keeps the left operand non-negative before the modulo; for
					// example, niangan 0 and i 1 give (0+1-2+20)%10 = 9 rather than a negative
					// index.
					t1=(niangan+i-2+20)%10;
				}
			}

			stmp = String.format("%s%s%s",cs2[i],cs1[t1],Global.Tiangan[t1%10]);

			Fpan.drawText(stmp.substring(0, 1),x, y+6+Fwordhei, m_paint);
			Fpan.drawText(stmp.substring(1, 2),x, y+(6+Fwordhei)*2, m_paint);
			Fpan.drawText(stmp.substring(2, 3),x, y+(6+Fwordhei)*3+Fwordhei/3, m_paint);
			x += Fwordwid + Fwordwid/4;
		}
		
		if( m_selShenSha.length() > 0 )
		{
			Show_SelectShenSha();
		}
		
		x = 3;
		y = m_scrHei - Global.MyMenuHei  - Fwordhei - (Fwordhei/2);
		
		// The first eight aspects are the fixed text below. When there are more, the footer moves
		// up one line to make room for a second line listing entries 8 onward.
		if( m_iXiangCount > 8)
		{
			y -= Fwordhei;
		}
		stmp = "0守   30夹   45刑   60辅   90关   120拱   135刑   180对";
		m_paint.setColor(Color.BLACK);
		Fpan.drawText(stmp, x, Fwordhei + y, m_paint);
		if( m_iXiangCount > 8)
		{
			stmp = "";
			
			for(i = 8 ; i < m_iXiangCount ; i++ )
			{
				stmp +=String.format("%d%s　",iXiangAngle[i],chXiangWei[i]);
			}
			y += Fwordhei;
			Fpan.drawText(stmp, x, Fwordhei + y, m_paint);
		}
	}
	

	/**
	 * The selection is split on "、", and each piece is drawn as a vertical column, moving
	 * leftward. Only the first piece is green. Text after the last separator is never drawn.
	 */
	private void Show_SelectShenSha()
	{
		if( m_selShenSha.length() > 0 )
		{
			int x = Fpanwid-Fwordwid-3;
			int y = 3;
			int yOld = y;
			int iCount = 0;
			String stmp ;
			String strVal = m_selShenSha;
			
			do 
			{
				// A missing separator ends the loop, so a string with no "、" draws nothing.
				int t1 = strVal.indexOf("、");
				if( t1 < 0 )
				{
					break;
				}
				iCount++;
				stmp = strVal.substring(0,t1);
				strVal = strVal.substring(t1+1,strVal.length());
				
				if( iCount == 1 )
				{
					m_paint.setColor(Color.rgb(0, 128, 0) );
				}
				else
				{
					m_paint.setColor(Color.BLUE);
				}
				for( int j = 0 ; j < stmp.length(); j++ )
				{
					Fpan.drawText(stmp
							.substring(j,j+1), x, y + Fwordhei, m_paint);
					y += Fwordhei + Fwordhei / 4;
				}
				x = x - Fwordwid - Fwordwid / 10;
				y = yOld;
				if( strVal.length() <= 0 )
				{
					break;
				}
				
			} while (true);
		}
	}
	
	/**
	 * 得到盘数据大小。
	 */
	private void Get_PanData_Size()
	{
		Rect rc = new Rect();
		Paint paint = new Paint();
		
		Pan_rangle = m_scrWid / 2;
		Fpanx = Pan_rangle;
		Fpany = Pan_rangle + 0 + 2;

		Typeface font = Typeface.create(Typeface.DEFAULT,Typeface.NORMAL);
		paint.setTypeface(font);
		paint.setTextSize(m_fontSize);

		// The size of one CJK character sets the cell width and height used throughout the layout.
		paint.getTextBounds("国", 0, "国".length(), rc);
		Fwordwid = rc.width();

		Fwordhei = rc.height();

	}

}
