/*
 * Paints a five-cell menu bar across the top, a centered background picture with a red caption,
 * and, once a chart exists, one of three chart panels that main.m_zhanXing draws, chosen by its
 * Fselpan value. onDraw scales the shared sizes on its first run, fits the fonts once, and
 * publishes the view size into main.m_zhanXing. onTouchEvent maps a touch in the bar to a cell and
 * opens the matching screen, then passes the touch point to Pan_hint, which can switch the panel
 * and trigger a redraw. All cooperation goes through static fields of main and Global.
 */
package My.MelteNex.XingMingYi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

public class XingZuoPic extends View
{
	/**
	 * Cell index of the last touch, or -1 when the touch fell outside the bar.
	 */
	public int m_menuId = -1;
	private float m_x;
	private float m_y;
	private int m_wid;
	private int m_hei;
	private Context m_content = null;
	/**
	 * Static, so the first onDraw of any instance clears it and later draws skip the scaling
	 * unless it is set true again.
	 */
	public static boolean m_calSize = true;
	private static final String[] MyMenuName = {"分析","新建","评语","命例","菜单"};

	private boolean m_bFont;
	private int m_iFont;
	private int m_iFontBk;
	private Bitmap	m_bkBmp;
	private boolean m_bBack;
	private Rect m_bkRect = new Rect();
	
	public XingZuoPic(Context context)
	{
		super(context);
		m_content = context;
		m_bFont = false;
		m_iFont = 18;
		BitmapDrawable bmpDraw = (BitmapDrawable) context.getResources().getDrawable(R.drawable.yi);
		m_bkBmp = bmpDraw.getBitmap();
		// The source rectangle starts at pixel 1, so the bitmap's first row and first column are
		// not copied.
		m_bkRect.left = 1;m_bkRect.right = m_bkBmp.getWidth();
		m_bkRect.top = 1;m_bkRect.bottom = m_bkBmp.getHeight();
		m_bBack = true;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * Finds the bar font size by growing the size until the sample text reaches a fifth of the
	 * width or its height plus 6 reaches the bar height, then stepping back one. The caption size
	 * is the first size whose sample reaches the full width, with no step back. Setting m_bFont
	 * makes onDraw call this only once.
	 */
	private void GetMyMenuFont(Canvas canvas , Paint paint)
	{
		Rect rc = new Rect();
		String stmp = "中国家";
		int wid = m_wid/5 ;
		for( m_iFont=1 ;; m_iFont++ )
		{
			paint.setTextSize(m_iFont);
			paint.getTextBounds(stmp, 0, stmp.length(), rc);
			if( rc.width() < wid && rc.height()+6 < Global.MyMenuHei ) continue;
			m_iFont--;
			break;
		}
		
		stmp = "国家探索人生命运　弘扬易学文化国家";
		wid = m_wid ;
		for( m_iFontBk=1 ;; m_iFontBk++ )
		{
			paint.setTextSize(m_iFontBk);
			paint.getTextBounds(stmp, 0, stmp.length(), rc);
			if( rc.width() < wid ) continue;
			m_bFont = true;
			break;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		Paint paint = new Paint();
		Rect rc = new Rect();
		RectF rcF = new RectF();
		m_wid = getWidth();
		m_hei = getHeight();

		main.m_zhanXing.m_scrWid = m_wid;
		main.m_zhanXing.m_scrHei = m_hei;
		if(m_calSize)
		{
			SharedPreferences set = m_content.getSharedPreferences("xa_xingming", Context.MODE_PRIVATE);
			float fWid,fHei;
			// Factors relative to a 480x725 layout: a 720-wide view gives 1.5, so the default font
			// is 30, and a 1450-high view gives 2, so the default bar height is 100.
			fWid = (float) (m_wid * 1.0 / 480.0);
			fHei = (float) (m_hei * 1.0 / 725);

			Global.G_DefFontSize = (int) (20 * fWid);
			Global.G_DefMenuHei = (int) (50 * fHei);
			// A saved "menuHei" preference overrides the computed bar height.
			Global.MyMenuHei = set.getInt("menuHei", Global.G_DefMenuHei);
			Global.BkColor = Color.rgb(192, 192, 192);
			m_calSize = false;
		}
		
		paint.setAntiAlias(true);
		paint.setColor(Global.BkColor);
		paint.setStyle(Paint.Style.FILL);
		Rect r = new Rect(0, 0, getWidth(), getHeight());
		canvas.drawRect(r, paint);
		
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(128, 128, 128));
		canvas.drawRect(0, 0, m_wid, Global.MyMenuHei, paint);
		
		Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		paint.setStyle(Paint.Style.FILL); 
		paint.setTypeface(font);
		if(!m_bFont)
		{
			GetMyMenuFont(canvas,paint);
		}
		paint.setTextSize(m_iFont);

		for(int i=0;i<5;i++)
		{
			// Each cell is a fifth of the width: at 480 wide, cell 2 spans 192 to 288 with corner
			// radius 96/6 = 16.
			int x1 = (m_wid/5) * i;
			int y1 = 0;
			int y2 = Global.MyMenuHei;
			
			rcF.left = x1;
			rcF.top = y1;
			rcF.right = x1 + m_wid/5;
			rcF.bottom = y2;

			paint.setColor(android.graphics.Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);

			int t = m_wid/5/6;
			canvas.drawRoundRect(rcF, t, t, paint);
			
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(android.graphics.Color.WHITE);
			String stmp=MyMenuName[i];
			paint.getTextBounds(stmp, 0, stmp.length(), rc);
			// Centers the label in its cell, and puts the baseline at the text height plus half
			// the spare bar height.
			x1 = ((m_wid/5) - rc.width())/2 + (m_wid/5) * i;
			y1 = rc.height() + (Global.MyMenuHei - rc.height())/2;
			canvas.drawText(MyMenuName[i], x1, y1, paint);
		}
		
		if(m_bBack)
		{
			Rect rcTmp = new Rect();
			paint.setTextSize(m_iFontBk);
			paint.setColor(android.graphics.Color.RED);
			font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
			paint.setTypeface(font);
			String stmp = "探索人生命运　弘扬易学文化";
			paint.getTextBounds(stmp, 0, stmp.length(), rc);
			
			// A square a quarter of the width, centered: for 480x725 it is 120 wide at left 180,
			// top 302.
			int t = m_wid/4;
			rcTmp.left = (m_wid - t)/2;
			rcTmp.right = rcTmp.left + t;
			rcTmp.top = (m_hei - t)/2;
			rcTmp.bottom = rcTmp.top + t;
			
			canvas.drawBitmap(m_bkBmp, m_bkRect, rcTmp, paint);
			
			int x = (m_wid - rc.width())/2;
			int y = rcTmp.bottom + 10;
			canvas.drawText(stmp, x, rc.height()+y, paint);
		}
		
		if( main.m_zhanXing != null && main.m_panFlag == true )
		{
			switch(main.m_zhanXing.Fselpan)
			{
				case 0:
					main.m_zhanXing.DrawBenMingPan(canvas, m_wid, m_hei, paint);
					break;
				case 1:
					main.m_zhanXing.DrawLiuNianPan(canvas, m_wid, m_hei, paint);
					break;
				case 2:
					main.m_zhanXing.DrawDongPan(canvas, m_wid, m_hei, paint);
					break;
				default:
					break;
			}
			// Clearing m_bBack drops the picture from later frames, and invalidate keeps
			// requesting draws while a chart exists.
			m_bBack = false;
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();

		m_x = x;
		m_y = y;
		if( y < 0 || y > Global.MyMenuHei ) m_menuId = -1;
		else
		{
			// The divisor is whole pixels, so at width 480 a touch at x = 300 gives 300/96 = 3.1,
			// which becomes cell 3.
			m_menuId = (int)(x / (m_wid/5));
		}

		switch( m_menuId )
		{
		case 0:
			((Activity)m_content).setContentView(main.layoutMain);
			break;
		case 1:
			Intent iet = new Intent(m_content,InputDlg.class);
			Bundle bud = new Bundle();
			bud.putInt("className", main.m_iClass);
			iet.putExtras(bud);
			((Activity)m_content).startActivityForResult(iet, main.Ret_Pai);
			break;
		case 2:
			if( main.m_panFlag == true)
			{
				iet = new Intent(m_content, PingYu.class);
				iet.putExtra("mingId",main.m_selMingId);
				m_content.startActivity(iet);
			} else {
				Toast.makeText(m_content, "请先排一个正确的星盘！", Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:
			iet = new Intent(m_content,DataRecordDlg.class);
			((Activity)m_content).startActivityForResult(iet,main.Ret_PaiData);
			break;
		case 4:
			((Activity)m_content).openOptionsMenu();
			break;
		default:
			break;
		}
		
		invalidate();
		if( main.m_panFlag == true)
		{
			StringBuffer stmp=new StringBuffer();
			boolean[] flag=new boolean[1];
			// Pan_hint sees every touch, including bar touches; codes 2 and 4 only ask for a
			// redraw, and 1 switches the panel.
			int nRet = main.m_zhanXing.Pan_hint((int)m_x, (int)m_y, stmp, flag);
			if( 2 == nRet || 4 == nRet)
			{invalidate();}
			if( nRet == 1 )
			{
				if( main.m_panFlag == true )
				{
					// Cycles 0, 1, 2, 0: from 2 it becomes 3 % 3 = 0, then the panel text is
					// rebuilt.
					main.m_zhanXing.Fselpan = (byte) ((++main.m_zhanXing.Fselpan)%3);
					main.m_zhanXing.Change_PanShi();
					main.m_txtShow.setText(main.m_zhanXing.GetDecStr());
					invalidate();
				}
				else
					Toast.makeText(m_content, "请先排一个正确的星盘，才可以切换显示本命、流年盘、动盘！", Toast.LENGTH_SHORT).show();
			}
		}
		// The base view's result is returned, so this method does not itself consume the touch.
		return super.onTouchEvent(event);
	}
}
