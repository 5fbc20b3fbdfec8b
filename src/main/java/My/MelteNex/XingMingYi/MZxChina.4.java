package My.MelteNex.XingMingYi;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;

public class MZxChina {
    /**
     * Indexed by aspect code minus 1; only the first 8 entries have text.
     */
    public static String[] chXiangWei = {"守", "夹", "刑", "辅", "关", "拱", "刑", "对", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};

    private Paint m_paint;
    private Canvas Fpan;
    private float m_lineWid;
    /**
     * Ring radii as fractions of Pan_rangle: index 3 is the star ring, 4 the outer end of the
     * house ticks, 5 the rim. The float literals are widened to double, so 0.14f is not exactly
     * 0.14.
     */
    private final double[] E_rangle = {0.14f, 0.32f, 0.52f, 0.82f, 0.97f, 1.00f};   //各环占半径大小
    private int Pan_rangle;
    private final String[] X_nameSim = {"日", "月", "水", "金", "火", "木", "土", "罗", "计", "气", "孛", "天", "海", "冥"};      //十四星名简写

    private TXPosition Fxpos;
    private TXPosition Fxpos_add;
    private TShowPosData m_benXiang;
    private TShowPosData m_addXiang;
    private TSetZhanXing Fset;
    private int m_clickPan;
    private int m_clickInd;
    private double m_Erangle_liu;   //流年时圈

    private int Fwordhei;
    private int Fpanx;
    private int Fpany;
    private int Fwordwid;

    private final int[] iXiangColor;

    private TLiuInput m_liu;

    /**
     * Draws the pan: house lines when b12Gong is set, the mgong tick and label, each star with a
     * leader to its spread-out label, the aspects of a clicked star, and the fuDian dot.
     */
    private void Draw_xing() {
        byte[] cntell = {3, 5, 5};
        double[] dcntell = {0.08, 0.18, 0.25};
        float fWid;
        int i, j, k, m, n, t1, t2, iColor;
        int x1, y1, x2, y2, x11, y11, iCount, w;
        double ft1, ft2, ft3;
        Rect rc = new Rect();
        String stmp, stmp1;
        Path path;
        PathEffect pathEffect;

        // Only the stroke width is restored at the end; colour and style are left as last set.
        fWid = m_paint.getStrokeWidth();
        m_paint.setStrokeWidth(m_lineWid);
        if (Fset.b12Gong) {
            for (i = 0; i < 12; i++) {
                if (i == 0) m_paint.setColor(Color.RED);
                else m_paint.setColor(Color.BLUE);
                // 0.0174532922... converts degrees to radians. Taking 30 - longitude makes
                // longitude run counter-clockwise on the y-down canvas, with 30 at 3 o'clock. For
                // example, 120 gives -90, which points straight up. No wrap is needed here because
                // cos and sin are periodic.
                ft1 = (30f - Fxpos.Gong12[i]) * 0.017453292222222222;
                ft3 = (Pan_rangle * (E_rangle[3]));
                x1 = (int) (Math.cos(ft1) * ft3 + Fpanx);
                y1 = (int) (Math.sin(ft1) * ft3 + Fpany);

                ft3 = (Pan_rangle * (E_rangle[4]));
                x2 = (int) (Math.cos(ft1) * ft3 + Fpanx);
                y2 = (int) (Math.sin(ft1) * ft3 + Fpany);
                Fpan.drawLine(x1, y1, x2, y2, m_paint);
            }
        }
        m_paint.setColor(Color.RED);
        ft1 = (30.0 - Fxpos.mgong.hj) * 0.017453292222222222;
        ft3 = (Pan_rangle * (E_rangle[3]));
        x1 = (int) (Math.cos(ft1) * ft3 + Fpanx);
        y1 = (int) (Math.sin(ft1) * ft3 + Fpany);
        ft3 = (Pan_rangle * (E_rangle[4]));
        x2 = (int) (Math.cos(ft1) * ft3 + Fpanx);
        y2 = (int) (Math.sin(ft1) * ft3 + Fpany);
        m_paint.setStrokeWidth(m_lineWid * 2f);
        Fpan.drawLine(x1, y1, x2, y2, m_paint);
        m_paint.setStrokeWidth(m_lineWid);
        // Rxiu is truncated and padded to two digits, so 5.7 gives "05". The text is placed just
        // left of the centre.
        stmp = String.format("%s%02d", Xiu_28[Fxpos.mgong.xiu], (int) Fxpos.mgong.Rxiu);
        x1 = (Fpanx - Fwordwid - 2);
        y1 = (Fpany - Fwordhei / 2);
        Fpan.drawText(stmp, x1, y1 + Fwordhei, m_paint);
        for (m = 0; m < 12; m++) {
            t1 = m_benXiang.gVal[m].iTotal;
            if (t1 == 1) {
                t2 = (int) Fxpos.xing[m_benXiang.gVal[m].iSerial[0]].Rzhi;//星的落地支
                // For a single star, t2/10 maps t2 in 0..9, 10..19 and 20..29 to slot 2, 1 and 0
                // of the first ring. For example, t2 = 15 gives k = 1. The +3 keeps the left
                // operand of % non-negative up to t2 = 59.
                k = ((2 - t2 / 10) + 3) % 3;
            } else if (t1 == 2) k = 1;
            else if (t1 == 3) k = 2;
            else k = 2;
            j = 0;
            for (n = 0; n < m_benXiang.gVal[m].iTotal; n++) {
                // i must be 0..13: X_nameSim and the colour switch cover 14 stars.
                i = m_benXiang.gVal[m].iSerial[n];
                switch (i) {
                    case 0:
                    case 1:  //日月
                        m_paint.setColor(Color.RED);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:  //五星
                        m_paint.setColor(Color.BLUE);
                        break;
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        m_paint.setColor(Color.rgb(0, 128, 0));
                        break;
                    case 11:
                    case 12:
                    case 13:
                        m_paint.setColor(Color.rgb(255, 255, 128));
                        break;
                }
                ft1 = (30.0 - Fxpos.xing[i].hj);
                if (ft1 < 0f) ft1 += 360f;      //360度黄经
                // This is zhi + 1 wrapped into 0..11; for example, zhi 11 gives 0.
                t1 = (Fxpos.xing[i].zhi + 1) % 12;  //落地支
                ft1 = ft1 * 0.017453292222222222;
                ft3 = (Pan_rangle * (E_rangle[3]));
                x1 = (int) (Math.cos(ft1) * ft3 + Fpanx);
                y1 = (int) (Math.sin(ft1) * ft3 + Fpany);

                //稍拨开星座度
                ft2 = (t1) * 30.0 + 30.0 / cntell[j] * k + 30.0 / cntell[j] / 2.0;
                if (ft2 < 0f) ft2 += 360f;      //360度黄经
                ft1 = ft2 * 0.017453292222222222;
                ft3 = (Pan_rangle * (E_rangle[3] - dcntell[j]));
                x2 = (int) (Math.cos(ft1) * ft3 + Fpanx);
                y2 = (int) (Math.sin(ft1) * ft3 + Fpany);

                // The star's colour is kept here because the leader line is drawn thin and blue,
                // and the label is then drawn in that star's colour.
                iColor = m_paint.getColor();
                m_paint.setColor(Color.BLUE);
                m_paint.setStrokeWidth(m_lineWid / 2f);
                Fpan.drawLine(x1, y1, x2, y2, m_paint);
                m_paint.setStrokeWidth(m_lineWid);
                x1 = (x2 - Fwordwid / 2);
                y1 = (y2 - Fwordhei / 2);
                stmp1 = String.format("%s", X_nameSim[i]);
                m_paint.setColor(iColor);
                Fpan.drawText(stmp1, x1, y1 + Fwordhei, m_paint);
                // Aspect lines are drawn only for the star last clicked, and only when the click
                // was on pan 2.
                if (m_benXiang.gVal[m].iClick[n] == 1 && m_clickInd == i && m_clickPan == 2)
                {
                    iCount = 0;
                    for (w = 0; w < 14; w++) {
                        // A code of 0 means no aspect with star w. Code c indexes both iXiangColor
                        // and chXiangWei at c - 1, so c must lie within both arrays; only codes
                        // 1..8 give a named label.
                        t1 = m_benXiang.gVal[m].iOneXiang[n][w];//相位
                        if (t1 == 0) continue;
                        path = new Path();
                        iCount++;
                        //起点座标
                        ft1 = 30.0 - Fxpos.xing[w].hj;
                        if (ft1 < 0f) ft1 += 360f;      //360度黄经
                        ft1 = ft1 * 0.017453292222222222;
                        ft3 = (Pan_rangle * (E_rangle[3]));
                        x11 = (int) (Math.cos(ft1) * ft3 + Fpanx);
                        y11 = (int) (Math.sin(ft1) * ft3 + Fpany);

                        m_paint.setColor(iXiangColor[t1 - 1]);
                        // The previous effect is kept so the dash does not carry into later
                        // drawing.
                        pathEffect = m_paint.getPathEffect();
                        m_paint.setStyle(Paint.Style.STROKE);
                        m_paint.setPathEffect(new DashPathEffect(new float[]{3, 3}, 0));//总结:DashPathEffect(float intervals[],float phase)实现虚线效果，其中interVals is an array containing an even number of entries (>=2), with the even indices specifying the "on" intervals and the odd indices specifying the "off" intervals.phase is an offset into the intervals array，always < the sum of all the intervals.
                        path.moveTo(x11, y11);//画虚线形
                        path.lineTo(Fpanx, Fpany);
                        Fpan.drawPath(path, m_paint);
                        m_paint.setPathEffect(pathEffect);//清除虚线效果
                        m_paint.setStyle(Paint.Style.FILL);
                        m_paint.setColor(Color.RED);
                        // ft1 still holds star w's angle, so the marker sits on that ray, just
                        // outside ring 2 at 0.55 of the radius.
                        ft3 = (Pan_rangle * (E_rangle[2] + 0.03));
                        x11 = (int) (Math.cos(ft1) * ft3 + Fpanx);
                        y11 = (int) (Math.sin(ft1) * ft3 + Fpany);
                        rc.left = (int) (x11 - Fwordwid * 0.8);
                        rc.right = (int) (x11 + Fwordwid * 0.8);
                        rc.top = (int) (y11 - Fwordhei * 0.8);
                        rc.bottom = (int) (y11 + Fwordhei * 0.8);
                        m_paint.setStyle(Paint.Style.STROKE);
                        // The circle radius is rc.width()/2, about 0.8 of Fwordwid. The vertical
                        // extent of rc only shifts the text.
                        Fpan.drawCircle(rc.left + rc.width() / 2, rc.top + rc.height() / 2, rc.width() / 2, m_paint);
                        m_paint.setStyle(Paint.Style.FILL);
                        stmp1 = chXiangWei[t1 - 1];
                        m_paint.setColor(Color.RED);
                        Fpan.drawText(stmp1, rc.left + rc.width() * (0.2f), rc.top + rc.height() * (0.2f) + Fwordhei, m_paint);
                    }
                    // The solid line from the clicked star to the centre is drawn after the dashes
                    // and only when at least one aspect was found.
                    if (iCount > 0) {
                        ft1 = 30.0 - Fxpos.xing[i].hj;
                        if (ft1 < 0f) ft1 += 360f;      //360度黄经
                        ft1 = ft1 * 0.017453292222222222;
                        ft3 = (Pan_rangle * (E_rangle[3]));
                        x11 = (int) (Math.cos(ft1) * ft3 + Fpanx);
                        y11 = (int) (Math.sin(ft1) * ft3 + Fpany);
                        m_paint.setColor(Color.BLUE);
                        Fpan.drawLine(x11, y11, Fpanx, Fpany, m_paint);
                    }
                }
                // Slots are used from k down to 0, then j moves to the next ring: 5 slots, pulled
                // further in by dcntell[j]. This step also runs after the last star. With k
                // starting at 2, j reaches 3 after the 13th star, so a branch may hold at most 12
                // stars for cntell[j] to stay in range.
                if (--k < 0) {
                    j++;
                    k = (int) cntell[j] - 1;
                }
            }
        }
        // fuDian is marked by a dot on the outer edge of the house ring, with radius Fwordwid/5 in
        // integer division.
        ft1 = 30.0 - Fxpos.fuDian.hj;
        if (ft1 < 0f) ft1 += 360f;      //360度黄经
        ft1 = ft1 * 0.017453292222222222;
        ft3 = (Pan_rangle * (E_rangle[4]));
        x1 = (int) (Math.cos(ft1) * ft3 + Fpanx);
        y1 = (int) (Math.sin(ft1) * ft3 + Fpany);
        m_paint.setColor(Color.rgb(255, 111, 0));
        Fpan.drawCircle(x1, y1, Fwordwid / 5, m_paint);

        m_paint.setStrokeWidth(fWid);
    }

    /**
     * Same layout as Draw_xing, but the stars come from Fxpos_add on the m_Erangle_liu ring, and a
     * green hand marks m_liu.hj. House lines and mgong still come from Fxpos.
     */
    private void Draw_liu_xing() {
        byte[] cntell = {3, 5, 5};
        double[] dcntell = {0.08, 0.18, 0.25};
        float fWid;
        int i, j, k, m, n, t1, t2, iColor;
        int x1, y1, x2, y2, x11, y11, iCount, w;
        double ft1, ft2, ft3;
        Rect rc = new Rect();
        String stmp, stmp1;
        Path path;
        PathEffect pathEffect;

        fWid = m_paint.getStrokeWidth();
        m_paint.setStrokeWidth(m_lineWid);
        if (Fset.b12Gong) {
            for (i = 0; i < 12; i++) {
                if (i == 0) m_paint.setColor(Color.RED);
                else m_paint.setColor(Color.BLUE);
                ft1 = (30f - Fxpos.Gong12[i]) * 0.017453292222222222;
                ft3 = (Pan_rangle * (E_rangle[3]));
                x1 = (int) (Math.cos(ft1) * ft3 + Fpanx);//12条星座宫界线
                y1 = (int) (Math.sin(ft1) * ft3 + Fpany);

                ft3 = (Pan_rangle * (E_rangle[4]));
                x2 = (int) (Math.cos(ft1) * ft3 + Fpanx);
                y2 = (int) (Math.sin(ft1) * ft3 + Fpany);
                Fpan.drawLine(x1, y1, x2, y2, m_paint);
            }
        }
        m_paint.setColor(Color.RED);
        ft1 = (30.0 - Fxpos.mgong.hj) * 0.017453292222222222;
        ft3 = (Pan_rangle * (E_rangle[3]));
        x1 = (int) (Math.cos(ft1) * ft3 + Fpanx);
        y1 = (int) (Math.sin(ft1) * ft3 + Fpany);
        ft3 = (Pan_rangle * (E_rangle[4]));
        x2 = (int) (Math.cos(ft1) * ft3 + Fpanx);
        y2 = (int) (Math.sin(ft1) * ft3 + Fpany);
        m_paint.setStrokeWidth(m_lineWid * 2f);
        Fpan.drawLine(x1, y1, x2, y2, m_paint);
        m_paint.setStrokeWidth(m_lineWid);
        stmp = String.format("%s%02d", Xiu_28[Fxpos.mgong.xiu], (int) Fxpos.mgong.Rxiu);
        x1 = (Fpanx - Fwordwid - 2);
        y1 = (Fpany - Fwordhei / 2);
        Fpan.drawText(stmp, x1, y1 + Fwordhei, m_paint);
        for (m = 0; m < 12; m++) {
            t1 = m_addXiang.gVal[m].iTotal;
            if (t1 == 1) {
                t2 = (int) Fxpos_add.xing[m_addXiang.gVal[m].iSerial[0]].Rzhi;//星的落地支
                k = (2 - t2 / 10 + 3) % 3;
            } else if (t1 == 2) k = 1;
            else if (t1 == 3) k = 2;
            else k = 2;
            j = 0;
            for (n = 0; n < m_addXiang.gVal[m].iTotal; n++) {
                i = m_addXiang.gVal[m].iSerial[n];
                switch (i) {
                    case 0:
                    case 1:  //日月
                        m_paint.setColor(Color.RED);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:  //五星
                        m_paint.setColor(Color.BLUE);
                        break;
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        m_paint.setColor(Color.rgb(0, 128, 0));
                        break;
                    case 11:
                    case 12:
                    case 13:
                        m_paint.setColor(Color.rgb(255, 255, 128));
                        break;
                }
                ft1 = (30.0 - Fxpos_add.xing[i].hj);
                if (ft1 < 0f) ft1 += 360f;      //360度黄经
                t1 = (Fxpos_add.xing[i].zhi + 1) % 12;  //落地支
                ft1 = ft1 * 0.017453292222222222;
                // Star points sit on the m_Erangle_liu ring, and their labels are pulled in from
                // it by dcntell[j].
                ft3 = (Pan_rangle * (m_Erangle_liu));
                x1 = (int) (Math.cos(ft1) * ft3 + Fpanx);
                y1 = (int) (Math.sin(ft1) * ft3 + Fpany);

                //稍拨开星座度
                ft2 = (t1) * 30.0 + 30.0 / cntell[j] * k + 30.0 / cntell[j] / 2.0;
                if (ft2 < 0f) ft2 += 360f;      //360度黄经
                ft1 = ft2 * 0.017453292222222222;
                ft3 = (Pan_rangle * (m_Erangle_liu - dcntell[j]));
                x2 = (int) (Math.cos(ft1) * ft3 + Fpanx);
                y2 = (int) (Math.sin(ft1) * ft3 + Fpany);

                iColor = m_paint.getColor();
                m_paint.setColor(Color.BLUE);
                m_paint.setStrokeWidth(m_lineWid / 2f);
                Fpan.drawLine(x1, y1, x2, y2, m_paint);
                m_paint.setStrokeWidth(m_lineWid);
                m_paint.setColor(iColor);
                x1 = (x2 - Fwordwid / 2);
                y1 = (y2 - Fwordhei / 2);
                stmp1 = X_nameSim[i];
                Fpan.drawText(stmp1, x1, y1 + Fwordhei, m_paint);

                // As in Draw_xing, but only for a click on pan 1.
                if (m_addXiang.gVal[m].iClick[n] == 1 && m_clickInd == i
                        && m_clickPan == 1) {
                    iCount = 0;
                    for (w = 0; w < 14; w++) {
                        t1 = m_addXiang.gVal[m].iOneXiang[n][w];//相位
                        if (t1 == 0) continue;
                        path = new Path();
                        iCount++;
                        //起点座标
                        ft1 = 30.0 - Fxpos_add.xing[w].hj;
                        if (ft1 < 0f) ft1 += 360f;      //360度黄经
                        ft1 = ft1 * 0.017453292222222222;
                        ft3 = (Pan_rangle * (m_Erangle_liu));
                        x11 = (int) (Math.cos(ft1) * ft3 + Fpanx);
                        y11 = (int) (Math.sin(ft1) * ft3 + Fpany);

                        m_paint.setColor(iXiangColor[t1 - 1]);
                        pathEffect = m_paint.getPathEffect();
                        m_paint.setStyle(Paint.Style.STROKE);
                        m_paint.setPathEffect(new DashPathEffect(new float[]{3, 3}, 0));//总结:DashPathEffect(float intervals[],float phase)实现虚线效果，其中interVals is an array containing an even number of entries (>=2), with the even indices specifying the "on" intervals and the odd indices specifying the "off" intervals.phase is an offset into the intervals array，always < the sum of all the intervals.
                        path.moveTo(x11, y11);//画虚线形
                        path.lineTo(Fpanx, Fpany);
                        Fpan.drawPath(path, m_paint);
                        m_paint.setPathEffect(pathEffect);//清除虚线效果
                        m_paint.setStyle(Paint.Style.FILL);
                        m_paint.setColor(Color.RED);
                        ft3 = (Pan_rangle * (E_rangle[2] + 0.03));
                        x11 = (int) (Math.cos(ft1) * ft3 + Fpanx);
                        y11 = (int) (Math.sin(ft1) * ft3 + Fpany);
                        rc.left = (int) (x11 - Fwordwid * 0.8);
                        rc.right = (int) (x11 + Fwordwid * 0.8);
                        rc.top = (int) (y11 - Fwordwid * 0.8);
                        rc.bottom = (int) (y11 + Fwordwid * 0.8);
                        m_paint.setStyle(Paint.Style.STROKE);
                        Fpan.drawCircle(rc.left + rc.width() / 2, rc.top + rc.height() / 2, rc.width() / 2, m_paint);
                        m_paint.setStyle(Paint.Style.FILL);
                        stmp1 = chXiangWei[t1 - 1];
                        m_paint.setColor(Color.RED);
                        Fpan.drawText(stmp1, rc.left + rc.width() * (0.2f), rc.top + rc.height() * (0.2f) + Fwordhei, m_paint);
                    }
                    if (iCount > 0) {
                        ft1 = 30.0 - Fxpos_add.xing[i].hj;
                        if (ft1 < 0f) ft1 += 360f;      //360度黄经
                        ft1 = ft1 * 0.017453292222222222;
                        ft3 = (Pan_rangle * (m_Erangle_liu));
                        x11 = (int) (Math.cos(ft1) * ft3 + Fpanx);
                        y11 = (int) (Math.sin(ft1) * ft3 + Fpany);
                        m_paint.setColor(Color.BLUE);
                        Fpan.drawLine(x11, y11, Fpanx, Fpany, m_paint);
                    }
                }
                if (--k < 0) {
                    j++;
                    k = (int) cntell[j] - 1;
                }
            }
        }
        // The hand runs from ring 3 out to the rim, where E_rangle[5] is 1.0.
        ft2 = m_liu.hj;
        ft2 = 30.0 - ft2;
        if (ft2 < 0) ft2 += 360f;
        ft2 = ft2 * 0.017453292222222222;
        ft3 = (Pan_rangle * E_rangle[3]);
        x1 = (int) (Math.cos(ft2) * ft3 + Fpanx);
        y1 = (int) (Math.sin(ft2) * ft3 + Fpany);
        //流年头上的时针
        ft3 = (Pan_rangle * (E_rangle[5]));
        x2 = (int) (Math.cos(ft2) * ft3 + Fpanx);
        y2 = (int) (Math.sin(ft2) * ft3 + Fpany);
        m_paint.setColor(Color.rgb(0, 128, 0));
        m_paint.setStrokeWidth(m_lineWid * 2f);
        Fpan.drawLine(x1, y1, x2, y2, m_paint);

        m_paint.setStrokeWidth(fWid);
    }
}
