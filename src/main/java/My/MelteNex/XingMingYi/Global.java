/*
 * Holds static values shared across screens: layout sizes and the background colour, which are
 * plain mutable fields, and fixed name tables that turn small integer codes into Chinese text.
 */
package My.MelteNex.XingMingYi;

import android.graphics.Color;

/**
 * Values shared by the chart and the dialogs. The sizes start at the 480x725 base values;
 * XingZuoPic rescales them on its first draw.
 */
public class Global {
	public static int MyMenuHei = 50;
	public static int G_DefFontSize = 20;
	public static int G_DefMenuHei = 50;
	public static int BkColor = Color.rgb(192, 192, 192);

	// Index c%10 of a 60-cycle code: 0 is 癸, 1 is 甲.
	public static final String[] Tiangan = {"癸","甲","乙","丙","丁","戊","己","庚","辛","壬"};
	// Index c%12 of a 60-cycle code: 0 is 亥, 1 is 子.
	public static final String[] Dizhi = {"亥","子","丑","寅","卯","辰","巳","午","未","申","酉","戌"};
	/**
	 * Index n−1 gives the name of n, so 1 reads 一 and 12 reads 十二.
	 */
	public static final String[] sqnum = {"一","二","三","四","五","六","七","八","九","十","十一","十二"};
	// 0 is Sunday.
	public static final String[] Myweek = {"日","一","二","三","四","五","六"};
	// 十二长生, index 0 is 长生.
	public static final String[] G12 = {"长生","沐浴","冠带","临官","帝旺","衰","病","死","墓","绝","胎","养"};
}
