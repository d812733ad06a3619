/*
 * Scores name characters against an eight-character stem-and-branch chart and a zodiac sign, using
 * lookup tables read through DataBase. GetWxSz splits the chart into stems and branches and sums
 * each element's weight for the birth month into tgdz.wxsz. It then calls GetTongLei, which splits
 * the five elements into the day element's own group and the rest. The two point methods read
 * those group fields to pick the element a name should carry and turn character matches into a
 * formatted score; Getbaozhiwx separately fills the element counts that GetFindArry reads.
 * GetShengXiao adjusts the instance field sxPoint, which Getsxpoint then formats, so those two
 * must be called in that order.
 */
package com.cyrovan.quname.wxwg;

import android.database.Cursor;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.member.DesBase64;

import java.text.DecimalFormat;

public class BaseWx {

	/**
	 * The computing methods store their results here and read them back, so replacing it through
	 * setTgdz discards earlier results.
	 */
	public TianGanDizhi tgdz = new TianGanDizhi();

	public TianGanDizhi getTgdz() {
		return tgdz;
	}

	public void setTgdz(TianGanDizhi tgdz) {
		this.tgdz = tgdz;
	}

	// 根据八字累计五行数值
	public void GetWxSz(String sbyear) {
		// sbyear needs at least eight characters, alternating stem and branch (stems at even
		// indexes, branches at odd), or the indexing below throws.
		char[] byear = sbyear.toCharArray();
		int j = 0;

		int i;
		for (i = 0; i < 4; i++) { // 读取天干 地支
			this.tgdz.tiangan[i] = String.valueOf(byear[j]);
			this.tgdz.dizhi[i] = String.valueOf(byear[j + 1]);
			j += 2;
		}
		// Each of the eight characters is looked up separately, so a character that appears twice
		// is counted twice.
		for (i = 0; i < 8; i++) {
			String strsql1 = " M_Name='" + byear[i] + "'";
			String strsql = "select * from TianDiQD where " + strsql1;
			// The month branch dizhi[1] picks the cursor column. For example, 寅 gives 1+3 = column
			// 4 and 丑 gives 15. The value is the same on every pass.
			int dizi = GetMonthNum(this.tgdz.dizhi[1].charAt(0));

			Cursor getlist = DataBase.getInstance().execQuery(strsql);

			getlist.moveToFirst();
			while (!getlist.isAfterLast()) {
				// Column 3 holds the row's element, and the month-column value is added to that
				// element's slot in wxsz. The wxsz indexes are 金0, 木1, 水2, 火3, 土4, matching
				// GetNum2WX. A row with any other element adds nothing.
				switch (getlist.getString(3).charAt(0)) {

				case '木':
					this.tgdz.wxsz[1] += getlist.getFloat(dizi);
					break;
				case '火':
					this.tgdz.wxsz[3] += getlist.getFloat(dizi);
					break;
				case '土':
					this.tgdz.wxsz[4] += getlist.getFloat(dizi);
					break;
				case '金':
					this.tgdz.wxsz[0] += getlist.getFloat(dizi);
					break;
				case '水':
					this.tgdz.wxsz[2] += getlist.getFloat(dizi);
					break;
				}
				getlist.moveToNext();
			}
			getlist.close();

		}
		// Runs the grouping step right away, so the group fields reflect the sums just added.
		GetTongLei();
	}

	// 得到同类与异类
	public void GetTongLei() {
		// 同类的标志
		int tongleiRG = WuXingXs(GetTianWX(this.tgdz.tiangan[2].charAt(0)), 1);
		// 日干五行的标志
		int RgWx = WuXingXs(GetTianWX(this.tgdz.tiangan[2].charAt(0)), 0);
		// The day stem tiangan[2] decides both groups. RgWx is the index of its own element and
		// tongleiRG is the index WuXingXs returns with sktag 1. For example, day stem 甲 is 木, so
		// RgWx = 1 and tongleiRG = 2 (水); Tonglei is wxsz[1] + wxsz[2], and 金火土 form the Yilei
		// group.
		this.tgdz.Tonglei = (this.tgdz.wxsz[tongleiRG] + this.tgdz.wxsz[RgWx]);
		this.tgdz.strP_Tonglei = (GetNum2WX(RgWx) + this.tgdz.wxsz[RgWx]
				+ GetNum2WX(tongleiRG) + this.tgdz.wxsz[tongleiRG] + "共"
				+ this.tgdz.Tonglei + "分");
		this.tgdz.strTonglei = (GetNum2WX(RgWx) + GetNum2WX(tongleiRG));
		this.tgdz.IntTongS = tongleiRG;
		this.tgdz.IntTongRg = RgWx;
		float ylwx = 0.0F;
		// The value -1 means no Yilei value has been seen yet, so the first one seeds minsz.
		// Because the comparison is >=, a tie goes to the later index.
		float minsz = -1.0F;
		for (int i = 0; i < 5; i++) {

			if ((i != RgWx) && (i != tongleiRG)) {
				ylwx += this.tgdz.wxsz[i];
				this.tgdz.strYilei += GetNum2WX(i);
				this.tgdz.strP_Yilei += GetNum2WX(i) + this.tgdz.wxsz[i];
				if (minsz == -1.0F)
					minsz = this.tgdz.wxsz[i];
				if (minsz >= this.tgdz.wxsz[i]) {
					this.tgdz.YileiMix = i;
					minsz = this.tgdz.wxsz[i];
				}
			}
		}
		this.tgdz.Yilei = ylwx;
		this.tgdz.strP_Yilei = (this.tgdz.strP_Yilei + " ;共" + ylwx + "分");
	}

	/**
	 * With sktag 0 the result is the element's own index in the wxsz scheme. With sktag 1 the
	 * mapping is 水→0 (金), 火→1 (木), 木→2 (水), 土→3 (火), 金→4 (土). An unrecognized character gives 0 in
	 * both modes.
	 */
	private int WuXingXs(char wxxs, int sktag) {
		int Ret = 0;

		if (sktag == 1) {
			switch (wxxs) {
			case '水':
				Ret = 0;
				break;
			case '火':
				Ret = 1;
				break;
			case '木':
				Ret = 2;
				break;
			case '土':
				Ret = 3;
				break;
			case '金':
				Ret = 4;
			}
		} else {
			switch (wxxs) {
			case '水':
				Ret = 2;
				break;
			case '火':
				Ret = 3;
				break;
			case '木':
				Ret = 1;
				break;
			case '土':
				Ret = 4;
				break;
			case '金':
				Ret = 0;
			}
		}

		return Ret;
	}

	// 获取天干五行
	public char GetTianWX(char strwx) {
		// Any character that is not one of the ten stems gives a blank.
		char Ret = ' ';
		switch (strwx) {
		case '己':
			Ret = '土';
			break;

		case '戊':
			Ret = '土';
			break;

		case '庚':
			Ret = '金';
			break;

		case '辛':
			Ret = '金';
			break;

		case '壬':
			Ret = '水';
			break;

		case '癸':
			Ret = '水';
			break;

		case '甲':
			Ret = '木';
			break;

		case '乙':
			Ret = '木';
			break;

		case '丙':
			Ret = '火';
			break;

		case '丁':
			Ret = '火';
		}

		return Ret;
	}

	public String GetNum2WX(int num) {
		// This is the inverse of the wxsz index scheme; a number outside 0 to 4 gives an empty
		// string.
		String Ret = "";
		switch (num) {
		case 0:
			Ret = "金";
			break;
		case 1:
			Ret = "木";
			break;
		case 2:
			Ret = "水";
			break;
		case 3:
			Ret = "火";
			break;
		case 4:
			Ret = "土";
		}

		return Ret;
	}

	private int GetMonthNum(char dzMonth) {
		int Ret = 0;
		switch (dzMonth) {
		case '寅':
			Ret = 1;
			break;
		case '卯':
			Ret = 2;
			break;
		case '辰':
			Ret = 3;
			break;
		case '巳':
			Ret = 4;
			break;
		case '午':
			Ret = 5;
			break;
		case '未':
			Ret = 6;
			break;
		case '申':
			Ret = 7;
			break;
		case '酉':
			Ret = 8;
			break;
		case '戌':
			Ret = 9;
			break;
		case '亥':
			Ret = 10;
			break;
		case '子':
			Ret = 11;
			break;
		case '丑':
			Ret = 12;
		}
		// The offset turns the result into a cursor column index: 4 for 寅 up to 15 for 丑.
		Ret += 3;
		return Ret;
	}

	/**
	 * With MaxMin equal to 1 this returns the element with the largest wxNum count; any other
	 * value returns the smallest. Ret is overwritten on each match, so a tie goes to the highest
	 * index. The counts come from Getbaozhiwx.
	 */
	public String GetFindArry(int MaxMin) {
		String Ret = "";
		for (int i = 0; i < 5; i++) {
			if (MaxMin == 1) {
				if (this.tgdz.wxNum[i] == getmax(this.tgdz.wxNum))
					Ret = GetNum2WX(i);
			} else {
				if (this.tgdz.wxNum[i] == getmin(this.tgdz.wxNum))
					Ret = GetNum2WX(i);
			}
		}

		return Ret;
	}

	private int getmax(int[] arr) {
		// Starting at 0 gives the true maximum, since the counts are never negative.
		int max = 0;
		for (int i = 0; i < arr.length; i++) {
			if (max < arr[i])
				max = arr[i];
		}
		return max;
	}

	private int getmin(int[] arr) {
		int min = arr[0];
		for (int i = 0; i < arr.length; i++) {
			if (min > arr[i]) {
				min = arr[i];
			}
		}
		return min;
	}

	// 取得五行得分
	public String GSGetWxPoint(wordinfo[] xm) {
		// Reads the group fields written by GetTongLei. Each xm entry whose wuxing equals the
		// wanted element adds 100. When there is no such hit, each entry whose wuxing appears in
		// temstr adds 96 instead.
		double Point = 0.0D;
		double Point1;
		double Point3 = 0.0D;
		String temppoint = null;
		// When the own group outweighs the rest, the wanted element is the weakest Yilei one, and
		// temstr keeps the other Yilei elements.
		if (this.tgdz.Tonglei > this.tgdz.Yilei) { // 取用神方案
			String baozhixi = GetNum2WX(this.tgdz.YileiMix);
			for (int i = 0; i < xm.length; i++) {
				if (xm[i].wuxing.equals(baozhixi)) {
					Point += 100.0D;
				}
			}
			String temstr = "";
			char[] strYilei = this.tgdz.strYilei.toCharArray();
			for (int ii = 0; ii < this.tgdz.strYilei.length(); ii++) {
				if (!String.valueOf(strYilei[ii]).equals(baozhixi)) {
					temstr = temstr + strYilei[ii];
				}
			}
			Point1 = 0.0D;
			Point3 = 80.0D;
			// Any direct hit forces 300 plus the base of 80, and 380/3 is capped at 100. Without
			// hits, one secondary match gives (96+80)/3 = 58.67, which is raised to 68.67. Two
			// matches give 272/3 = 90.67, and none switches the base to 230 for 76.67.
			if ((Point >= 100.0D) || (temstr == null)) {
				Point = 300.0D;
			} else {
				for (int i = 0; i < xm.length; i++) {
					if (temstr.contains(xm[i].wuxing)) {
						Point1 += 96.0D;
					}
				}

				if (Point1 < 96.0D) {
					Point3 = 230.0D;
				}
			}
			Point = Point + Point1 + Point3;
		} else // 取用神方案
		{
			String baozhixi;
			// Otherwise the wanted element is the weaker of the two own-group elements, with the
			// IntTongS one winning a tie, and temstr is the other character of strTonglei.
			if (this.tgdz.wxsz[this.tgdz.IntTongRg] < this.tgdz.wxsz[this.tgdz.IntTongS])
				baozhixi = GetNum2WX(this.tgdz.IntTongRg);
			else {
				baozhixi = GetNum2WX(this.tgdz.IntTongS);
			}
			for (int i = 0; i < xm.length; i++) {
				if (xm[i].wuxing.equals(baozhixi)) {
					Point += 100.0D;
				}
			}
			String temstr = "";
			char[] strTonglei = this.tgdz.strTonglei.toCharArray();
			if (String.valueOf(strTonglei[0]).equals(baozhixi))
				temstr = String.valueOf(strTonglei[1]);
			else {
				temstr = String.valueOf(strTonglei[0]);
			}
			Point1 = 0.0D;
			Point3 = 80.0D;
			if ((Point >= 100.0D) || (temstr == null)) {
				Point = 300.0D;
			} else {
				for (int i = 0; i < xm.length; i++) {
					if (temstr.contains(xm[i].wuxing)) {
						Point1 += 96.0D;
					}
				}

				if (Point1 < 96.0D) {
					Point3 = 230.0D;
				}
			}
			Point = Point + Point1 + Point3;
		}

		Point /= 3.0D;
		if (Point > 100.0D)
			Point = 100.0D;
		if (Point < 60.0D) {
			Point += 10.0D;
		}
		// The format "0.0#" prints one or two decimals, so 90.5 becomes "90.5" and is padded to
		// "90.50", while "100.0" and "76.67" stay at five characters.
		DecimalFormat df = new DecimalFormat("0.0#");
		temppoint = df.format(Point);
		int len = temppoint.length();
		if (len <= 4)
			temppoint = temppoint + "0";
		return temppoint;
	}

	// 生肖得分
	private int sxPoint = 98;

	/**
	 * Adjusts sxPoint, which starts at 98 and is changed only here and never reset, so repeated
	 * calls on one object keep adding to it.
	 */
	public String GetShengXiao(String strsx, String Ming) {

		Cursor getlist;
		// Single quotes in strsx are doubled so the sign name stays inside the SQL literal.
		String strsql = "select * from shengxiao where SxName='" + strsx.replace("'", "''")
				+ "'  ";

		getlist = DataBase.getInstance().execQuery(strsql);

		String strsxlist = "";
		String strsxji = "";
		// Rows tagged 宜 collect favourable radicals and every other tag collects avoided ones.
		// Each radical is followed by 、, and both lists also appear in the returned text.
		while (getlist.moveToNext()) {

			String strsxtag = getlist.getString(getlist.getColumnIndex("sxTag"));
			if (strsxtag.equals("宜")) {

				strsxlist = strsxlist + getlist.getString(getlist.getColumnIndex("busou")) + "、";
				
			} else {

				strsxji = strsxji + getlist.getString(getlist.getColumnIndex("busou")) + "、";
			}
		}
		getlist.close();

		strsql = "select busou from name where ";
		// An empty Ming skips the radical lookup and leaves sxPoint unchanged.
		if (Ming.length() > 0) {

			for (int i = 0; i < Ming.length(); i++) {
				// Each character of Ming is passed through DesBase64.StrtoBase64Des before it is
				// compared with namechr. The conditions are joined with or, one per character.
				strsql = strsql + " namechr='"
						+ DesBase64.StrtoBase64Des(Ming.substring(i, (i + 1))) + "'  ";
				if ((i + 1) < Ming.length())
					strsql = strsql + " or ";

			}

			getlist = DataBase.getInstance().execQuery(strsql);

			String[] busou = { "0", "0" };
			int ii = 0;
			while (getlist.moveToNext()) {
				// Only the first two rows returned are used, in the query's own order. Missing
				// rows or null radicals stay "0".
				if (ii < 2) {
					busou[ii] = getlist.getString(getlist.getColumnIndex("busou"));
					if (busou[ii] == null){
						busou[ii] = "0";}
				}
				ii++;

			}
			getlist.close();

			// A favourable radical adds 2 and an avoided one subtracts 13, and both can apply, so
			// from 98 one call yields 100, 85 or 87.
			if ((strsxlist.contains(busou[0])) || (strsxlist.contains(busou[1]))) {
				this.sxPoint += 2;
			}
			if ((strsxji.contains(busou[0])) || (strsxji.contains(busou[1])))
				this.sxPoint -= 13;
		}

		return strsx + ":取名宜用字带有：" + strsxlist + "等部首为吉;<br><br>" + strsx
				+ ":取名忌用字带有：" + strsxji + "部首.";
	}

	// 获取生肖得分
	public String Getsxpoint() {
		// An sxPoint of 98 formats as "98.0" and is padded to "98.00"; 100 gives "100.0", which is
		// left unchanged.
		DecimalFormat df = new DecimalFormat("0.0#");
		String temppoint = df.format(this.sxPoint);
		if (temppoint.length() <= 4) {
			temppoint = temppoint + "0";
		}
		return temppoint;
	}

	// 计算八字五行

	public String Getbaozhiwx(String baozhi) {
		// Each character yields at most one element, because GetTianWX's blank is trimmed and
		// GetDiWx gives "" for a non-branch. An &nbsp; after every second character separates the
		// pillars.
		String wxstring = "";
		char[] temp = baozhi.toCharArray();
		for (int i = 0; i < baozhi.length(); i++) {

			wxstring = wxstring
					+ (GetTianWX(temp[i]) + "").trim()
					+ GetDiWx(temp[i]);

			if (((i + 1) % 2) == 0) {
				wxstring = wxstring + "&nbsp;";
			}
		}

		GetWxNum(wxstring);

		return wxstring;
	}

	// 统计五行个数
	private int GetWxNum(String wxnum) {
		// A fresh array on each call, so the counts describe only the latest chart string.
		this.tgdz.wxNum = new int[5];

		char[] mwxnum = wxnum.replaceAll(" ", "").replaceAll("&nbsp;", "")
				.toCharArray();
		for (int i = 0; i < mwxnum.length; i++) {

			switch (mwxnum[i]) {
			case '木':
				this.tgdz.wxNum[1] += 1;
				break;
			case '火':
				this.tgdz.wxNum[3] += 1;
				break;
			case '土':
				this.tgdz.wxNum[4] += 1;
				break;
			case '金':
				this.tgdz.wxNum[0] += 1;
				break;
			case '水':
				this.tgdz.wxNum[2] += 1;
				break;
			}

		}

		// Always returns 0; callers rely only on the wxNum side effect.
		return 0;
	}

	public String GetDiWx(char strDi) {
		char Ret = ' ';
		switch (strDi) {
		case '子':
			Ret = '水';
			break;

		case '丑':
			Ret = '土';
			break;

		case '寅':
			Ret = '木';
			break;

		case '卯':
			Ret = '木';
			break;

		case '辰':
			Ret = '土';
			break;

		case '巳':
			Ret = '火';
			break;

		case '午':
			Ret = '火';
			break;

		case '未':
			Ret = '土';
			break;

		case '申':
			Ret = '金';
			break;

		case '酉':
			Ret = '金';
			break;

		case '戌':
			Ret = '土';
			break;

		case '亥':
			Ret = '水';
		}

		return (Ret + "").trim();
	}

	// 五行对应的数字
	public String GetWX2Num(String num) {
		String Ret = "";
		// Only the first character is read, so an empty string throws.
		switch (num.charAt(0)) {
		case '木':
			Ret = "1、2";
			break;
		case '金':
			Ret = "7、8";
			break;
		case '水':
			Ret = "0、9";
			break;
		case '火':
			Ret = "3、4";
			break;
		case '土':
			Ret = "5、6";
		}

		return Ret;
	}

	// 取得五行得分
	public String sGSGetWxPoint(wordinfo[] xm) {
		// Scores the same way as GSGetWxPoint, except that the fallback test checks temstr for
		// emptiness rather than null.
		double Point = 0.0D;
		double Point1;
		double Point3 = 0.0D;
		String temppoint = null;
		if (this.tgdz.Tonglei > this.tgdz.Yilei) { // 取用神方案
			String baozhixi = GetNum2WX(this.tgdz.YileiMix);
			for (int i = 0; i < xm.length; i++) {
				if (xm[i].wuxing.equals(baozhixi)) {
					Point += 100.0D;
				}
			}
			String temstr = "";
			char[] strYilei = this.tgdz.strYilei.toCharArray();
			for (int ii = 0; ii < this.tgdz.strYilei.length(); ii++) {
				if (!String.valueOf(strYilei[ii]).equals(baozhixi)) {
					temstr = temstr + strYilei[ii];
				}
			}
			Point1 = 0.0D;
			Point3 = 80.0D;
			// temstr is empty only when every Yilei character equals the wanted element, and that
			// case is scored like a direct hit.
			if ((Point >= 100.0D) || (temstr.equals(""))) {
				Point = 300.0D;
			} else {
				for (int i = 0; i < xm.length; i++) {
					if (temstr.contains(xm[i].wuxing)) {
						Point1 += 96.0D;
					}
				}

				if (Point1 < 96.0D) {
					Point3 = 230.0D;
				}
			}
			Point = Point + Point1 + Point3;
		} else // 取用神方案
		{
			String baozhixi;
			if (this.tgdz.wxsz[this.tgdz.IntTongRg] < this.tgdz.wxsz[this.tgdz.IntTongS])
				baozhixi = GetNum2WX(this.tgdz.IntTongRg);
			else {
				baozhixi = GetNum2WX(this.tgdz.IntTongS);
			}
			for (int i = 0; i < xm.length; i++) {
				if (xm[i].wuxing.equals(baozhixi)) {
					Point += 100.0D;
				}
			}
			String temstr = "";
			char[] strTonglei = this.tgdz.strTonglei.toCharArray();
			if (String.valueOf(strTonglei[0]).equals(baozhixi))
				temstr = String.valueOf(strTonglei[1]);
			else {
				temstr = String.valueOf(strTonglei[0]);
			}
			Point1 = 0.0D;
			Point3 = 80.0D;
			if ((Point >= 100.0D) || (temstr.equals(""))) {
				Point = 300.0D;
			} else {
				for (int i = 0; i < xm.length; i++) {
					if (temstr.contains(xm[i].wuxing)) {
						Point1 += 96.0D;
					}
				}

				if (Point1 < 96.0D) {
					Point3 = 230.0D;
				}
			}
			Point = Point + Point1 + Point3;
		}

		Point /= 3.0D;
		if (Point > 100.0D)
			Point = 100.0D;
		if (Point < 60.0D) {
			Point += 10.0D;
		}
		DecimalFormat df = new DecimalFormat("0.0#");
		temppoint = df.format(Point);
		int len = temppoint.length();
		if (len <= 4)
			temppoint = temppoint + "0";
		return temppoint;
	}
}
