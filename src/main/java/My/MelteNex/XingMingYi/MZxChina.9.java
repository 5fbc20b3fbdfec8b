package My.MelteNex.XingMingYi;

import android.app.Activity;
import android.widget.ArrayAdapter;

public class MZxChina {
	private ArrayAdapter m_adapter;
	private Activity m_activi;
	private TXPosition Fxpos;  //星位
	public byte Fselpan=0;
	private int m_iXiangCount;
	private TShowPosData m_benXiang;
	private TShowPosData m_addXiang;
	private final String[] X_nameSim = {"日","月","水","金","火","木","土","罗","计","气","孛","天","海","冥"};
	public static String[] chXiangWei={"守","夹","刑","辅","关","拱","刑","对","","","","","","","","","","","","","","","","","",""};
	public static int[] iXiangAngle; //角的大小
	public String Duan_3_FeiGong(){
		short Zhu_Gong[]={7,8,609,510,411,300,102};//主飞宫位
		m_adapter = ArrayAdapter.createFromResource(
				m_activi, R.array.id1000,
				android.R.layout.simple_spinner_item);
		String strLink="";
		int gong,t1,t2;
		for(gong=0;gong<12;gong++){
			// Items are read at gong*12 plus an offset of 0..11, so the id1000 array needs at
			// least 144 entries.
			int iAdd=gong*12;//从子宫到亥宫
			for(int i=0;i<7;i++){//七大星循环
				if(Fxpos.xing[i].gong!=gong) continue;//相同才反应飞宫
				// Values over 100 pack two offsets. For 609, t1=6 and t2=9, and the remainder's
				// text is appended before the hundreds' text.
				if(Zhu_Gong[i]>100){
					// 大于100的值含两个飞宫：百位一个，余数一个
					t1=Zhu_Gong[i]/100;
					t2=Zhu_Gong[i]%100;
					// The +12 keeps the result from going negative before %, as Java's % keeps the
					// dividend's sign. For zhi=2 and t2=9, (2-9+12)%12 gives 5.
					t2=(Fxpos.mgong.zhi-t2+12)%12;//相对的飞宫
					t1=(Fxpos.mgong.zhi-t1+12)%12;//相对的飞宫
					strLink+="★";
					strLink+=(String)m_adapter.getItem(t2+iAdd);
					strLink+="\n\n";
					strLink+="★";
					strLink+=(String)m_adapter.getItem(t1+iAdd);
					strLink+="\n\n"; 
				}else{
					t1=(Fxpos.mgong.zhi-Zhu_Gong[i]+12)%12;//相对的飞宫
					strLink+="★";
					strLink+=(String)m_adapter.getItem(t1+iAdd);
					strLink+="\n\n";         
				}
			}
		}
		return strLink;
	}
	//分析各星相位
	public String Duan_4_XiangWei(){//从检索好的进行选择性填出来
		int i,j,k,m;
		String strOut="",strLast="";
		strLast="\n(0度=守、30度=夹、45度=刑、60度=辅、90度=关、120度=拱、135度=刑、180度=对";
		// Entries 0..7 are already written into the fixed legend, so only extra aspects from index
		// 8 are appended. m_iXiangCount must not exceed the length of chXiangWei or iXiangAngle.
		for(i=8;i<m_iXiangCount;i++){
				strLast+=String.format("、%d度=%s",iXiangAngle[i],chXiangWei[i]);
		}
		strLast+=")\n";
		for(i=0;i<14;i++){
			boolean bFlag=false;
			for(j=0;j<12;j++){
				for(k=0;k<m_benXiang.gVal[j].iTotal;k++){
					int iX=m_benXiang.gVal[j].iSerial[k];
					if(iX!=i) continue;
					strOut += String.format("%s：",X_name[i]);
					for(m=0;m<14;m++){
						int xiang=m_benXiang.gVal[j].iOneXiang[k][m];
						// Zero means no aspect. Other codes are 1-based, hence xiang-1 into
						// chXiangWei.
						if(xiang==0) continue;
						strOut += String.format("与%s%s、",X_nameSim[m],chXiangWei[xiang-1]);
					}
					strOut += "\n";
					bFlag=true;
					// Only the first entry found for star i is printed. This break and the one
					// below stop the search across the remaining houses.
					break;
				}
				if(bFlag==true) break;
			}
		}
		strOut+=strLast;// 加项补充说明
		return strOut;
	}
	private String LiuDongPan_XiangWei_String(){
		int i,j,k,m,n;
		String strOut="";
		String strLink="";
		String strLast="";
		String strCha="";
		int xiang=0;
		strLast="\n(0度=守、30度=夹、45度=刑、60度=辅、90度=关、120度=拱、135度=刑、180度=对";
		for(i=8;i<m_iXiangCount;i++){
				strLast+=String.format("、%d度=%s",iXiangAngle[i],chXiangWei[i]);
		}
		strLast+=")\n";
		// Any Fselpan other than 1 or 2 leaves strCha empty in the headings.
		switch(Fselpan){
		case 1:strCha="流年";break;
		case 2:strCha="动";break;
		}
		// Pass 0 lists aspects within one chart (iOneXiang), and pass 1 lists them against the
		// other chart (iTwoXiang).
		for(n=0;n<2;n++){
			switch(n){
			case 0:strLink=String.format("相位关系：（%s盘）\n",strCha);break;
			case 1:strLink=String.format("相位关系：（%s盘 --- 静盘）\n",strCha);break;
			}
			for(i=0;i<14;i++){
				boolean bFlag=false;
				for(j=0;j<12;j++){
					for(k=0;k<m_addXiang.gVal[j].iTotal;k++){
						int iX=m_addXiang.gVal[j].iSerial[k];
						if(iX!=i) continue;
						strLink += String.format("%s：",X_name[i]);
						for(m=0;m<14;m++){
							if(n==0) xiang=m_addXiang.gVal[j].iOneXiang[k][m];
							if(n==1) xiang=m_addXiang.gVal[j].iTwoXiang[k][m];
							if(xiang==0) continue;
							strLink += String.format("与%s%s、",X_nameSim[m],chXiangWei[xiang-1]);
						}
						strLink += "\n";
						bFlag=true;
						break;
					}
					if(bFlag==true) break;
				}
			}
			strLink+=strLast;// 加项补充说明
			strLink+="----------------------------------------------------------------\n";
			strOut+=strLink;
		}
		for(n=0;n<2;n++){
			switch(n){
			case 0:strLink="相位关系：（静盘）\n";break;
			case 1:strLink=String.format("相位关系：（静盘 --- %s盘）\n",strCha);break;
			}
			for(i=0;i<14;i++){
				boolean bFlag=false;
				for(j=0;j<12;j++){
					for(k=0;k<m_benXiang.gVal[j].iTotal;k++){
						int iX=m_benXiang.gVal[j].iSerial[k];
						if(iX!=i) continue;
						strLink += String.format("%s：",X_name[i]);
						for(m=0;m<14;m++){
							if(n==0) xiang=m_benXiang.gVal[j].iOneXiang[k][m];
							if(n==1) xiang=m_benXiang.gVal[j].iTwoXiang[k][m];
							if(xiang==0) continue;
							strLink += String.format("与%s%s、",X_nameSim[m],chXiangWei[xiang-1]);
						}
						strLink += "\n";
						bFlag=true;
						break;
					}
					if(bFlag==true) break;
				}
			}
			strLink+=strLast;// 加项补充说明
			strLink+="----------------------------------------------------------------\n";
			strOut+=strLink;
		}
		return strOut;
	}
}
