package My.MelteNex.XingMingYi;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.ArrayAdapter;

public class MZxChina {

    private final double[] E_rangle = { 0.14000000059604645, 0.3199999928474426, 0.5199999809265137, 0.8199999928474426,
            0.9700000286102295, 1.0 };

    private final String[] X_nameSim = { "日", "月", "水","金", "火", "木", "土", "罗", "计", "气", "孛", "天", "海", "冥" };

    private final byte[] Gongzhu;
    private final byte[] Duzhu;

    private short[] Gz;
    private TXPosition Fxpos;

    private TXPosition Fxpos_add;

    private TShowPosData m_benXiang,m_addXiang;
    private TLiuInput m_liu;
    public byte Fselpan;

    private String m_selShenSha;

    private int Fwordwid;
    private int Fwordhei;
    private int Pan_rangle;
    private int Fpany;
    private int Fpanx;
    private int m_clickInd,m_clickPan;
    private ArrayAdapter m_adapter;
    private Activity m_activi;

    /**
     * Lists every name whose rule places it on branch aZhi (0..11), each followed by "、", and
     * stores the list in m_selShenSha instead of returning it. Pans 0 and 2 use Gz[0], other pans
     * use m_liu.liuzhu.
     */
    private void GetShenSha(int aZhi)
    {
        int i, t1, t2 = 0;

        String[] cshensha = new String[] {"太岁、", "天空、", "丧门、", "贯索、", "五鬼、", "月德、", "岁破、",
                "天厄、", "白虎、", "天德、", "天狗、", "病符、"};

        byte nianzhi, niangan;
        byte[] csheng = new byte[] {9, 6, 9, 0, 3};
        byte ganzhi;


        if (Fselpan == 0 || Fselpan == 2) ganzhi = (byte)Gz[0];
        else ganzhi = (byte)m_liu.liuzhu;

        // nywuxing must be 0..4 to index csheng. Wrapping keeps the G12 index in 0..11; for
        // example, aZhi 2 with offset 9 gives -7 + 12 = 5.
        t1 = csheng[Fxpos.nywuxing];
        t1 = aZhi - t1;
        if (t1 < 0) t1 += 12;
        String str = String.format("%s、", Global.G12[t1]);


        // The same number reduced mod 12 and mod 10; for example, 25 gives branch 1 and stem 5.
        nianzhi = (byte)(ganzhi % 12);
        niangan = (byte)(ganzhi % 10);

        // Name i sits on branch (nianzhi + i) % 12, so exactly one of these twelve names is added
        // on every call.
        for (i = 0; i < 12; i++)
        {
            t1 = (nianzhi + i) % 12;
        	if(aZhi == t1)
        		str+=cshensha[i];
        }

        // Yields only 10, 6 or 2, so no wrap is needed.
        t1 = 10 - (nianzhi % 3) * 4;
        if(aZhi == t1)
    		str+="的杀、";
        t2 = nianzhi % 4;
        t1 = new byte[] {1, 10, 7, 4}[t2];
        if(t1 == aZhi)
    		str+="咸池、";

        // Entries not assigned stay 0 by Java default, so those indices map to branch 0. The same
        // holds for c3, c6 through c11.
        byte[] c2 = new byte[12];
        c2[0] = 2;c2[1] = 9;c2[2] = 10;c2[3] = 11;c2[4] = 6;c2[5] = 7;c2[6] = 8;c2[7] = 3;c2[8] = 4;c2[9] = 5;c2[11] = 1;
        t1 = c2[nianzhi];
        if(t1 == aZhi)
    		str+="飞廉、";

        // Groups branches in threes; for example, nianzhi 4 gives 3 + 3 = 6 here and (3 + 11) % 12
        // = 2 below.
        t1 = (nianzhi / 3 * 3 + 3) % 12;
        if(t1 == aZhi)
    		str+="孤辰、";
        t1 = (nianzhi / 3 * 3 + 11) % 12;
        if(t1 == aZhi)
    		str+="寡宿、";

        byte[] c3 = new byte[10];
        c3[0] = 1;c3[1] = 3;c3[2] = 4;c3[3] = 6;c3[4] = 7;c3[5] = 6;c3[6] = 7;c3[7] = 9;c3[8] = 10;
        t1 = c3[niangan];
        if(t1 == aZhi)
    		str+="禄勋、";
        t1 = new byte[] {2, 4,5, 7, 8, 7, 8, 10, 11, 1}[niangan];
        if(t1 == aZhi)
    		str+="阳刃、";
        t1 = new byte[] {8, 10,11, 1, 2, 1, 2, 4, 5, 7}[niangan];
        if(t1 == aZhi)
    		str+="飞刃、";

        byte[] c6 = new byte[10];
        c6[0] = 9;c6[1] = 11;c6[3] = 2; c6[4] = 3; c6[5] = 2; c6[6] = 3; c6[7] = 5;c6[8] = 6;c6[9] = 8;
        t1 = c6[niangan];
        if(t1 == aZhi)
    		str+="国印、";

        byte[] c7 = new byte[10];
        c7[0] = 6;c7[1] = 8;c7[2] = 9; c7[3] = 10; c7[5] = 2;c7[6] = 1; c7[7] = 2; c7[8] = 3;c7[9] = 4;
        t1 = c7[niangan];
        if(t1 == aZhi)
    		str+="天乙、";

        byte[] c8 = new byte[10];
        c8[0] = 4;c8[1] = 2;c8[2] = 1; c8[4] = 10; c8[5] = 8;c8[6] = 9; c8[7] = 8; c8[8] = 7;c8[9] = 6;
        t1 = c8[niangan];
        if(t1 == aZhi)
    		str+="玉堂、";

        byte[] c9 = new byte[10];
        c9[0] = 4;c9[1] = 6;c9[2] = 7;c9[3] = 9; c9[4] = 10; c9[5] = 9; c9[6] = 10; c9[8] = 11;c9[9] = 3;
        t1 = c9[niangan];
        if(t1 == aZhi)
    		str+="文昌、";

        byte[] c10 = new byte[10];
        c10[1] = 6;c10[2] = 7; c10[3] = 1; c10[4] = 6; c10[5] = 7;c10[6] = 9; c10[7] = 3; c10[8] = 7;c10[9] = 10;
        t1 = c10[niangan];
        if(t1 == aZhi)
    		str+="天厨、";

        byte[] c11 = new byte[12];
        c11[1] = 4;c11[2] = 11; c11[3] = 6; c11[4] = 7; c11[5] = 5;c11[6] = 9; c11[7] = 7; c11[8] = 2;
        c11[9] = 3;c11[10] = 10;c11[11] = 8;
        t1 = c11[nianzhi];
        if(t1 == aZhi)
    		str+="三刑、";
        t1 = 9 - nianzhi;
        if(t1 < 0) t1 += 12;
        if(t1 == aZhi)
    		str+="六害、";

        t1 = 9 - (nianzhi % 4) * 3;
        if(t1 == aZhi)
    		str+="劫杀、";
        // Gives 3, 0, -3 and -6, which wrap to 3, 0, 9 and 6.
        t1 = 3 - (nianzhi % 4) * 3;
        if(t1 < 0) t1 += 12;
        if(t1 == aZhi)
    		str+="亡神、";
        t1 = 5 - nianzhi;
        if(t1 < 0) t1 += 12;
        if(t1 == aZhi)
    		str+="红鸾、";
        t1 = 11 - nianzhi;
        if(t1 < 0) t1 += 12;
        if(t1 == aZhi)
    		str+="天喜、";

        t1 = 0 - nianzhi;
        if(t1 < 0) t1 += 12;
       if(aZhi == t1)
    		str+="血刃、";

        // For example, nianzhi 0 gives 1, then 1 / 2 + 7 = 7; nianzhi 10 gives 11, then (5 + 7) %
        // 12 = 0.
        t1 = nianzhi - 11;
        if(t1 < 0) t1 += 12;
        t1 = (t1 / 2 + 7) % 12;
        if(t1 == aZhi)
    		str+="地解、";

        t1 = 8 - nianzhi;
        if(t1 < 0) t1 += 12;
        if(t1 == aZhi)
    		str+="天哭、";
        t1 = 6 - nianzhi;
        if(t1 < 0) t1 += 12;
        if(t1 == aZhi)
    		str+="披头、";

        t2 = nianzhi % 4;
        t1 = new byte[] {11, 5,2, 8}[t2];
        if(t1 == aZhi)
    		str+="黄幡、";
        t2 = nianzhi % 4;
        t1 = new byte[] {2, 11, 8, 5}[t2];
        if(t1 == aZhi)
    		str+="豹尾、";

        m_selShenSha = str;
    }

    /**
     * Fselpan 0 gets the base text; any other value gets the flow or moving text.
     */
    public void Pan_Info(StringBuffer ahint)
    {
        if(Fselpan == 0)
            ahint.append(GetXianTianText());
        else
            ahint.append(GetLiuNianText());
    }

    /**
     * Returns 0 for no hit or Fselpan -1, 100 for a star glyph hit (its iClick toggles 0/1), 1 for
     * the centre circle, 2 for the branch ring (fills m_selShenSha), and 4 for the mansion ring.
     */
    public int Pan_hint(int X, int Y, StringBuffer ahint, boolean[] flag)    //与显示盘大小相关
    {
        double dis;
        Rect rc = new Rect();
        boolean bFlag = false;

        ahint.setLength(0);
        ahint.append(" ");

        if (Fselpan == -1)
        {
            return 0;
        }

        // Moves Y into panel coordinates; all hit tests below use the shifted Y.
        Y -= Global.MyMenuHei + 2;
        dis = Math.sqrt(Math.pow(Math.abs(X - Fpanx), 2) + Math.pow(Math.abs(Y - Fpany), 2));
        double ft3 = dis;
        // At the exact centre this is 0/0, giving NaN, but ft3 is 0 then and the centre branch
        // ignores the angle.
        dis = Math.acos((double)(X - Fpanx) / dis);
        // Degrees per radian. The angle ends up counterclockwise from +X, in 0..360.
        double ft2 = dis * 57.295780490442965;
        if (Y < Fpany)
        {
            if (dis < 0) ft2 = 180 + ft2;
        }
        else
        {
            if (dis > 0) ft2 = 360 - ft2;
            else ft2 = 270 - ft2;

        }

        int iy, ix, iw;

        if (Fselpan == 0)
        {

            // Stops at the first hit. Boxes span Fwordwid and Fwordhei each way, with edges
            // excluded.
            for (iy = 0; iy < 12 && !bFlag; iy++)
            {
                for (ix = 0; ix < m_benXiang.gVal[iy].iTotal && !bFlag; ix++)
                {
                    int x = m_benXiang.gVal[iy].fPos[ix][0];
                    int y = m_benXiang.gVal[iy].fPos[ix][1];

                    rc.left = x - Fwordwid;
                    rc.top = y - Fwordhei;
                    rc.right = x + Fwordwid;
                    rc.bottom = y + Fwordhei;
                    if (X <= rc.left || X >= rc.right || Y <= rc.top || Y >= rc.bottom) continue;

                    m_clickPan = 2;
                    m_clickInd = m_benXiang.gVal[iy].iSerial[ix];

                    bFlag = true;
                    m_benXiang.gVal[iy].iClick[ix] = (byte)((m_benXiang.gVal[iy].iClick[ix] + 1) % 2);
                }

            }

        }

        if (Fselpan == 1 || Fselpan == 2)
        {

            for (iy = 0; iy < 12 && !bFlag; iy++)
            {
                for (ix = 0; ix < m_addXiang.gVal[iy].iTotal && !bFlag; ix++)
                {
                    int x = m_addXiang.gVal[iy].fPos[ix][0];
                    int y = m_addXiang.gVal[iy].fPos[ix][1];
                    rc.left = x - Fwordwid;
                    rc.top = y - Fwordhei;
                    rc.right = x + Fwordwid;
                    rc.bottom = y + Fwordhei;
                    if (X <= rc.left || X >= rc.right || Y <= rc.top || Y >= rc.bottom) continue;

                    m_clickPan = 1;
                    m_clickInd = m_addXiang.gVal[iy].iSerial[ix];

                    bFlag = true;
                    m_addXiang.gVal[iy].iClick[ix] = (byte)((m_addXiang.gVal[iy].iClick[ix] + 1) % 2);
                }

            }

        }
        if (bFlag)
            return 100;

        // Radii are fractions of Pan_rangle; for example, 500 gives a centre below 70, a ring from
        // 70 to 260 and a ring from 410 to 485. Gaps return 0.
        if(ft3 >= 0 && ft3 < Pan_rangle * E_rangle[0]){

            flag[0] = true;
            return 1;
        }else if(ft3 >= Pan_rangle * E_rangle[0] && ft3 < Pan_rangle * E_rangle[2]){
            // For example, 45° gives 315, then floor(315 / 30) + 11 = 21, and 21 % 12 = 9.
            ft2 = 360 - ft2;  // 逆时针, 角坐标转换为当前坐标
            if(ft2 < 0) ft2 += 30;
            iw = (int)Math.floor(ft2 / 30) + 11;
            iw %= 12;

            GetShenSha(iw);
            flag[0] = false;
                return 2;
        }else if(ft3 >= Pan_rangle * E_rangle[3] && ft3 < Pan_rangle * E_rangle[4]){

            ft2 += 30;
            if(ft2 >= 360) ft2 -= 360;

            byte[] igong = new byte[1];
            double[] idu = new double[1];
            Rad_xiu28(ft2, igong, idu);
            byte bt1 = igong[0];
            byte bt2 = (byte) (int) idu[0];
            // Adding 280 keeps the result in 0..27 for mansion numbers down to -279; 1 maps to 0
            // and 0 maps to 27.
            iw = (bt1 - 1 + 280) % 28;
            m_selShenSha = String.format("度主、%s、", X_name[Duzhu[iw % 7]]);
            flag[0] = false;
                return 4;
        }
        return 0;
    }

    /**
     * Resource arrays are read as fixed blocks: id100 holds 28 entries per group, id500 12 per
     * group, id1200 two lines per branch (zhi 3 reads items 6 and 7), and id700 one entry per
     * star.
     */
    public String Duan_1_MingZhu()
    {
        int rt;
        String strLink = "";
        rt = Fxpos.mgong.xiu - 1;
        if (rt < 0) rt += 28;
        int group = Duzhu[rt % 7];
        rt = group * 28;
        m_adapter = ArrayAdapter.createFromResource(m_activi,
                R.array.id100, android.R.layout.simple_spinner_item);
        strLink += "★命度主：";
        strLink += (String)m_adapter.getItem(Fxpos.xing[group].xiu + rt);
        strLink += "\n\n";

        rt = Fxpos.mgong.zhi;
        int diwuxing = Gongzhu[rt];
        rt = diwuxing * 12;
        m_adapter = ArrayAdapter.createFromResource(m_activi,
                R.array.id500, android.R.layout.simple_spinner_item);
        strLink += "★命宫主：";
        strLink += (String)m_adapter.getItem(Fxpos.xing[diwuxing].zhi + rt);
        strLink += "\n\n";

        m_adapter = ArrayAdapter.createFromResource(m_activi,
                R.array.id1200, android.R.layout.simple_spinner_item);

        rt = Fxpos.mgong.zhi * 2;
        strLink += "★";
        strLink += (String)m_adapter.getItem(rt);
        strLink += "\n";
        strLink += (String)m_adapter.getItem(rt + 1);
        strLink += "\n\n\n";

        m_adapter = ArrayAdapter.createFromResource(m_activi,
                R.array.id700, android.R.layout.simple_spinner_item);

        for(int i = 0; i < 11; i++)
        if(Fxpos.xing[i].zhi == Fxpos.mgong.zhi){
            strLink += "★";
            strLink += (String)m_adapter.getItem(i);
            strLink += "\n";
        }
        strLink += "\n";
        strLink += XingCang();

        strLink += "\n\n";

        return strLink;
    }

    public String Duan_2_RuGong()
    {
        String strLink = "";
        String stmp;
        int rt, i, j;
        m_adapter = ArrayAdapter.createFromResource(m_activi,
                R.array.id700, android.R.layout.simple_spinner_item);
        // Only gong 1..9 are reported. Entry = gong * 11 + star, so gong 2 with star 4 reads item
        // 26. Empty gongs add nothing.
        for(i = 1; i < 10; i++){
            stmp = "";
            rt = i * 11;
            for(j = 0; j < 11; j++)
                if(Fxpos.xing[j].gong == i){    //用宫位
                    stmp += "★";
                    stmp += (String)m_adapter.getItem(rt + j);
                    stmp += "\n";
                }
            if(stmp.length() > 0){
                strLink += stmp;
                strLink += "\n";
            }
        }
        strLink += "\n\n";
        return strLink;
    }

    private String GetLiuNianText()
    {
        String strInfo = "";   String stmp;
        switch(Fselpan){
            case 1:
                strInfo += "　　　　流年盘信息：";
                stmp = String.format("\n\n行限:%s%02d%s%02d\n\n",
                        Xiu_28[m_liu.xiu[0]], m_liu.xiuN[0], Global.Dizhi[m_liu.zhi[0]], m_liu.zhiN[0]);
                strInfo += stmp;
                break;
            case 2:
                strInfo += "　　　　动盘信息：\n\n";
                break;
        }

        for(int i = 0; i < 14; i++){
            stmp = String.format("%s:", X_nameSim[i]);
            strInfo += stmp;
            // hj 75.5 gives 15 and 30 within its 30° sign, then 75 and 30 overall. Minutes are
            // truncated, not rounded.
            int fen = (int)Math.floor(Fxpos_add.xing[i].hj - Math.floor(Fxpos_add.xing[i].hj / 30) * 30);
            int miao = (int)((Fxpos_add.xing[i].hj - Math.floor(Fxpos_add.xing[i].hj)) * 60);
            int du = (int)Math.floor(Fxpos_add.xing[i].hj);
            int du2 = (int)((Fxpos_add.xing[i].hj - Math.floor(Fxpos_add.xing[i].hj)) * 60);
            int xfen = (int)Fxpos_add.xing[i].Rxiu;
            int xmiao = (int)((Fxpos_add.xing[i].Rxiu - xfen) * 60);
            stmp = String.format("%s%s%02d:%02d　%s%02d:%02d　%03d:%02d\n",
                    Xiu_28[Fxpos_add.xing[i].xiu], Xiu_Wu[Fxpos_add.xing[i].xiu],
                    xfen, xmiao, Global.Dizhi[Fxpos_add.xing[i].zhi], fen, miao, du, du2);

            strInfo += stmp;
        }
        strInfo += "----------------------------------------------------------------\n";

        strInfo += LiuDongPan_XiangWei_String();
        return strInfo;
    }

}
